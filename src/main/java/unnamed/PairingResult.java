package unnamed;

/** Outcome of a pairing attempt: the message to show and whether the device is paired. */
public final class PairingResult {
    public final String message;
    public final boolean success;

    public PairingResult(String message, boolean success) {
        this.message = message;
        this.success = success;
    }
}
