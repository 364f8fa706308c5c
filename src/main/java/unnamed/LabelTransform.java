package unnamed;

/** Role 1: a BackupEntry's label for the diagnostics and the backups screen. */
public final class LabelTransform implements Func1 {
    public final int role;

    public LabelTransform(int role) {
        this.role = role;
    }

    @Override
    public Object invoke(Object value) {
        BackupEntry entry = (BackupEntry) value;
        return entry.service ? entry.name + " (servisná)" : entry.name;
    }
}
