// Stand-in for kotlinx.coroutines.UndispatchedMarker (its context key).
package unnamed;

public final class UndispatchedKey {
    public static final Object KEY = new Object();
}
