// Stand-in for a lifecycle observer (androidx.lifecycle DefaultLifecycleObserver's start and stop).
package unnamed;

public interface LifecycleCallbacks {
    void onStarted();

    void onStopped();
}
