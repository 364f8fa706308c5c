// Stand-in for kotlinx.coroutines.internal.ArrayQueue of dispatched calls.
package unnamed;

import java.util.ArrayDeque;

public final class CallQueue extends ArrayDeque<DispatchedCall> {
}
