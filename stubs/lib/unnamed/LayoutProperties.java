// Stand-in for androidx.recyclerview.widget.RecyclerView.LayoutManager.Properties.
package unnamed;

public final class LayoutProperties {
    public int orientation;
    public int spanCount;
    public boolean reverseLayout;
    public boolean stackFromEnd;
}
