// Stand-in for androidx.core.content.res.FontResourcesParserCompat.FontFamilyFilesResourceEntry.
package unnamed;

public final class FontFamilyEntry {
}
