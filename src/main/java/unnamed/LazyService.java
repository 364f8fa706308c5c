/*
 * Looks up the named system service on the first get and returns that kept object afterwards.
 */
package unnamed;

import android.content.Context;

/** A system service looked up on first use. */
public final class LazyService {
    public final Context context;
    public final String name;
    private Object service;

    public LazyService(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public Object get() {
        // A null lookup is not kept, so the next get asks again.
        if (this.service == null) {
            this.service = this.context.getSystemService(this.name);
        }
        return this.service;
    }
}
