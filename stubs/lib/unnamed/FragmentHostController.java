// Stand-in for androidx.fragment.app.FragmentController.
package unnamed;

/**
 * Holds the fragment manager directly, whereas the androidx FragmentController holds its host
 * callback and reaches the manager through it.
 */
public final class FragmentHostController {
    public final FragmentStateHolder fragmentManager;

    public FragmentHostController(FragmentStateHolder fragmentManager) {
        this.fragmentManager = fragmentManager;
    }
}
