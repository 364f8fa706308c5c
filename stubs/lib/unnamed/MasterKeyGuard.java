// Stand-in for AndroidX security MasterKeys' lock around master key creation.
package unnamed;

public final class MasterKeyGuard {
    public static final Object LOCK = new Object();
}
