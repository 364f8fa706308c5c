// Stand-in for material BottomSheetBehavior's StateSettlingTracker runnable.
package unnamed;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/** Ends the settling of the bottom sheet held by owner: its state becomes the target state. */
public final class SheetStateTask implements Runnable {
    public final int role;
    public final KioskSettings owner;

    public SheetStateTask(int role, KioskSettings owner) {
        this.role = role;
        this.owner = owner;
    }

    @Override
    public void run() {
        BottomSheetBehavior behavior = (BottomSheetBehavior) owner.delegate;
        behavior.state = behavior.targetState;
    }
}
