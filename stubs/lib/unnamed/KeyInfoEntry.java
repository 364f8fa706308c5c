// Stand-in for Tink's MonitoringKeysetInfo.Entry (one key of a keyset listing).
package unnamed;

public final class KeyInfoEntry {
    public final Token status;
    public final int id;
    public final String keyType;
    public final String keyPrefix;

    public KeyInfoEntry(Token status, int id, String keyType, String keyPrefix) {
        this.status = status;
        this.id = id;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }
}
