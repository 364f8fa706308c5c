// Stand-in for the library's alternate mode helper (mode 1).
package unnamed;

public final class AlternateModeHandler implements ModeHandler {
}
