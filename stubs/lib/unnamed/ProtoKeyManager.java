// Stand-in for Tink's AesSivKeyManager (a key type manager picked by type).
package unnamed;

public final class ProtoKeyManager {
    public final Class keyClass;
    public final PrimitiveFactory[] factories;
    public final int type;

    public ProtoKeyManager(Class keyClass, PrimitiveFactory[] factories, int type) {
        this.keyClass = keyClass;
        this.factories = factories;
        this.type = type;
    }
}
