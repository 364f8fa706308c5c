// Stand-in for protobuf's GeneratedMessageLite.Builder (the base of Tink's generated key message builders).
package unnamed;

public abstract class AbstractKeyHolder implements Cloneable {
    public final KeyData keyData;

    protected AbstractKeyHolder(KeyData keyData) {
        this.keyData = keyData;
    }

    /** A shallow copy holding the same key data. */
    public Object copy() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
