package unnamed;

import java.util.Comparator;

import org.json.JSONObject;

/** Orders stored backups by their time ("kedy"), the oldest first. */
public final class BackupComparator implements Comparator<Object> {
    @Override
    public int compare(Object a, Object b) {
        return Long.compare(((JSONObject) a).optLong("kedy"), ((JSONObject) b).optLong("kedy"));
    }
}
