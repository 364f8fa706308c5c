// Stand-in for material SideSheetBehavior's StateSettlingTracker runnable.
package unnamed;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** Ends the settling of the side sheet held by owner: its state becomes the target state. */
public final class SheetTask implements Runnable {
    public final int role;
    public final KioskSettings owner;

    public SheetTask(int role, KioskSettings owner) {
        this.role = role;
        this.owner = owner;
    }

    @Override
    public void run() {
        SideSheetBehavior behavior = (SideSheetBehavior) owner.delegate;
        behavior.state = behavior.targetState;
    }
}
