// Stand-in for the Kotlin standard library (kotlin.text functions the app calls).
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Text helpers of the app: blank checks, trimming, splitting and the command name. */
public final class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    public static CharSequence trim(String text) {
        return text.trim();
    }

    public static String trimEnd(String text, char c) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) {
            end--;
        }
        return text.substring(0, end);
    }

    public static String take(String text, int count) {
        return text.length() <= count ? text : text.substring(0, count);
    }

    /** Splits on any of the delimiters; with none given the whole text is one part. */
    public static List<String> split(String text, char[] delimiters) {
        List<String> parts = new ArrayList<>();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    parts.add(text.substring(start, i));
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(text.substring(start));
        return parts;
    }

    public static int indexOf(String text, char c, int fromIndex) {
        return text.indexOf(c, fromIndex);
    }

    /** The command without its ":argument" part, e.g. "odomkni_docasne:10" gives "odomkni_docasne". */
    public static String commandName(String command) {
        int colon = command.indexOf(':');
        return colon < 0 ? command : command.substring(0, colon);
    }
}
