// Stand-in for Tink's PrimitiveFactory (which primitive a key type makes; type picks the key type).
package unnamed;

public final class PrimitiveFactory {
    public final int type;
    public final Class primitiveClass;

    public PrimitiveFactory(int type, Class primitiveClass) {
        this.type = type;
        this.primitiveClass = primitiveClass;
    }
}
