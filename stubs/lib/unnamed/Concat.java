// Stand-in for the Kotlin standard library (string concatenation helpers).
package unnamed;

public final class Concat {
    public static String three(String first, String second, String third) {
        return first + second + third;
    }

    public static String withInt(String text, int value) {
        return text + value;
    }
}
