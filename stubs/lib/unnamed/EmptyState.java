// Stand-in for kotlinx.coroutines.Empty (a job state with no handlers).
package unnamed;

public final class EmptyState implements StateMarker {
    public final boolean isActive;

    public EmptyState(boolean isActive) {
        this.isActive = isActive;
    }
}
