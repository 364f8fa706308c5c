// Stand-in for protobuf's GeneratedMessageLite.Builder (a message built by setters on instance).
package unnamed;

public class ProtoBuilder {
    public Object instance;

    public ProtoBuilder(Object instance) {
        this.instance = instance;
    }

    /** Messages here are not shared before build(), so nothing needs copying. */
    public void copyOnWrite() {
    }

    public Object build() {
        return instance;
    }
}
