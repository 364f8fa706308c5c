// Stand-in for Tink's Util.randKeyId (a random positive key id).
package unnamed;

import java.security.SecureRandom;

public final class KeyIdGenerator {
    private static final SecureRandom random = new SecureRandom();

    public static int next() {
        int id = 0;
        while (id == 0) {
            id = random.nextInt() & Integer.MAX_VALUE;
        }
        return id;
    }
}
