package unnamed;

public final class ResourceHelper extends CookieBackup {
    public ResourceHelper() {
        // Passes 0 to the CookieBackup constructor and adds nothing else.
        super(0);
    }
}
