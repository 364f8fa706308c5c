// Stand-in for androidx.fragment.app.FragmentManager (its state flags and store).
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FragmentStateHolder {
    /** The host it is attached to, or null. */
    public Object host;
    public boolean stateSaved;
    public boolean stopped;
    public Object nonConfig;
    public final Store fragmentStore = new Store();

    /** Stand-in for androidx.fragment.app.FragmentStore. */
    public static final class Store {
        public final ArrayList<Object> added = new ArrayList<>();

        public List<Object> getFragments() {
            return new ArrayList<>(added);
        }
    }
}
