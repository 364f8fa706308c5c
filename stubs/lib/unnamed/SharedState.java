// Stand-in for a kotlinx.coroutines shared state object (only its identity is used).
package unnamed;

public final class SharedState {
}
