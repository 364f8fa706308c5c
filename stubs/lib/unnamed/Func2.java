// Stand-in for kotlin.jvm.functions.Function2.
package unnamed;

public interface Func2 {
    Object invoke(Object first, Object second);
}
