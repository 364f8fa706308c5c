package unnamed;

/** One stored cookie backup as the backups screen and the diagnostics show it. */
public final class BackupEntry {
    public final String name;
    public final String address;
    public final long time;
    public final long validUntil;
    public final int items;
    public final boolean service;

    public BackupEntry(String name, String address, long time, long validUntil, int items, boolean service) {
        this.name = name;
        this.address = address;
        this.time = time;
        this.validUntil = validUntil;
        this.items = items;
        this.service = service;
    }
}
