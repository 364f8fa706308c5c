// Stand-in for Tink's failure helper: throws GeneralSecurityException without declaring it.
package unnamed;

import java.security.GeneralSecurityException;

public final class Validator {
    public static void fail(String message) {
        Validator.<RuntimeException>sneakyThrow(new GeneralSecurityException(message));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
