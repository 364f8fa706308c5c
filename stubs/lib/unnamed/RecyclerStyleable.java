// Stand-in for androidx.recyclerview's R.styleable.RecyclerView.
package unnamed;

public final class RecyclerStyleable {
    /**
     * The attributes in the library's order (0 orientation, 9 reverseLayout, 10 spanCount, 11
     * stackFromEnd). The library's own attributes are not in this app's resources, so their ids are
     * 0 and read back as the defaults.
     */
    public static final int[] ATTRS = {android.R.attr.orientation, android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability, 0, 0, 0, 0, 0, 0, 0, 0, 0};
}
