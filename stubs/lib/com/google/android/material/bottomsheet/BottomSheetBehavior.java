// Stand-in for material's BottomSheetBehavior (its state while settling).
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** 4 = collapsed, as the library starts. */
    public int state = 4;
    /** The state a settling sheet ends in. */
    public int targetState = 4;
}
