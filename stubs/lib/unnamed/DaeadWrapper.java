// Stand-in for Tink's DeterministicAeadWrapper.
package unnamed;

public final class DaeadWrapper {
    public static final DaeadWrapper INSTANCE = new DaeadWrapper();
}
