// Stand-in for androidx.lifecycle.Lifecycle.Event (only its type is used).
package unnamed;

public class StateEvent {
}
