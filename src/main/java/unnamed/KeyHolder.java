/*
 * A KeyAccessor that exposes the key data stored by its AbstractKeyHolder base; cloning returns
 * copy() instead of Object.clone.
 */
package unnamed;

public final class KeyHolder extends AbstractKeyHolder implements KeyAccessor {
    @Override
    public final Object clone() {
        return copy();
    }

    public KeyHolder(KeyData keyData) {
        super(keyData);
    }

    @Override
    public final KeyData getKeyData() {
        return this.keyData;
    }
}
