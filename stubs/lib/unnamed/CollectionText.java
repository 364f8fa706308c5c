// Stand-in for the Kotlin standard library's joinToString (its $default form).
package unnamed;

public final class CollectionText {
    /**
     * Joins the items with separator, each turned to text by transform (or its own text when
     * transform is null). Bit 0 of defaultsMask asks for the default separator ", ", bit 5 for no
     * transform; the other defaults (no prefix, postfix or limit) are what this always does.
     */
    public static String joinToString(Iterable<?> items, String separator, Func1 transform, int defaultsMask) {
        if ((defaultsMask & 1) != 0) {
            separator = ", ";
        }
        if ((defaultsMask & 32) != 0) {
            transform = null;
        }
        StringBuilder sb = new StringBuilder();
        int count = 0;
        for (Object item : items) {
            if (++count > 1) {
                sb.append(separator);
            }
            sb.append(transform != null ? transform.invoke(item) : item);
        }
        return sb.toString();
    }
}
