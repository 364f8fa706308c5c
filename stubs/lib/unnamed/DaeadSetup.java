// Stand-in for Tink's DeterministicAeadConfig static state (registration itself goes through KeyRegistry).
package unnamed;

public final class DaeadSetup {
    public static final int INIT = 0;
}
