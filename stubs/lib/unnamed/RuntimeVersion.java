// Stand-in for the Kotlin standard library's Java version check.
package unnamed;

public final class RuntimeVersion {
    /** The major Java version ("1.8" gives 8, "17" gives 17), or null when unknown. */
    public static final Integer javaMajorVersion = parse(System.getProperty("java.specification.version"));

    static Integer parse(String version) {
        if (version == null) {
            return null;
        }
        String major = version.startsWith("1.") ? version.substring(2) : version;
        int dot = major.indexOf('.');
        try {
            return Integer.valueOf(dot < 0 ? major : major.substring(0, dot));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
