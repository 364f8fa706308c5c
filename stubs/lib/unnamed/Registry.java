// Stand-in for Tink's MutableMonitoringRegistry (no monitoring client is ever set here).
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class Registry {
    public static final Registry globalInstance = new Registry();
    public static final Scope defaultClient = new Scope();
    public final AtomicReference clientRef = new AtomicReference();
}
