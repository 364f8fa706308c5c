// Stand-in for the Kotlin standard library (String.toIntOrNull).
package unnamed;

public final class NumberParser {
    /** The decimal int in text, or null when it is not one (or does not fit). */
    public static Integer toIntOrNull(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
