// Stand-in for the Kotlin standard library (StringsKt.startsWith), merged here under its own name.
package unnamed;

public final class TextUtils2 {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }
}
