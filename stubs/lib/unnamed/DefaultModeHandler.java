// Stand-in for the library's default mode helper (mode 0).
package unnamed;

public final class DefaultModeHandler implements ModeHandler {
}
