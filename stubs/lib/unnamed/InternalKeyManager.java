// Stand-in for Tink's KeyTypeManager (a key type with its primitive factories and key factory).
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class InternalKeyManager {
    /** Primitive class -> PrimitiveFactory. */
    public final Map primitiveFactories = new HashMap();

    public abstract KeyFormatFactory keyFactory();

    public abstract String getKeyType();

    public abstract MaterialType keyMaterialType();
}
