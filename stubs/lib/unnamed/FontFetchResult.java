// Stand-in for androidx.core.provider.FontsContractCompat.FontFamilyResult.
package unnamed;

public final class FontFetchResult {
    /** 0 when found, 1 when the provider's certificates did not match. */
    public final int statusCode;
    public final FontEntry[] fonts;

    public FontFetchResult(int statusCode, FontEntry[] fonts) {
        this.statusCode = statusCode;
        this.fonts = fonts;
    }
}
