// Stand-in for androidx.core.view.ContentInfoCompat.
package unnamed;

public final class ContentInfoWrapper {
    public final ContentInfoAccess compat;

    public ContentInfoWrapper(KioskSettings compat) {
        this.compat = compat;
    }

    @Override
    public String toString() {
        return compat.toString();
    }
}
