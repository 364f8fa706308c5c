// Stand-in for kotlinx.coroutines' list of platform exception handlers.
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExceptionHandlers {
    public static final List<ExceptionHandler> HANDLERS = new CopyOnWriteArrayList<>();
}
