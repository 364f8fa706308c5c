// Stand-in for material's SideSheetBehavior (its state while settling).
package com.google.android.material.sidesheet;

public class SideSheetBehavior {
    /** 5 = hidden, as the library starts. */
    public int state = 5;
    /** The state a settling sheet ends in. */
    public int targetState = 5;
}
