// Stand-in for a library helper picked by mode (CookieBackup.createHelper): 0 default, 1 alternate.
package unnamed;

public interface ModeHandler {
}
