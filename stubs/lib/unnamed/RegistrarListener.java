// Stand-in for the listener an AbstractRegistrar registers (only its type is used).
package unnamed;

public interface RegistrarListener {
}
