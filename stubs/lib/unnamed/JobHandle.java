// Stand-in for kotlinx.coroutines.Job.
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Only isActive and getCancellationException are declared here, unlike kotlinx.coroutines.Job,
 * which also has start, cancel, join, isCompleted and isCancelled.
 */
public interface JobHandle {
    boolean isActive();

    CancellationException getCancellationException();
}
