// Stand-in for the factory an AbstractRegistrar starts with (only its type is used).
package unnamed;

public class RegistrarFactory {
}
