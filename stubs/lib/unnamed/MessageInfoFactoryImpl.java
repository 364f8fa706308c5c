// Stand-in for protobuf's GeneratedMessageInfoFactory and its empty fallback factory (picked by type).
package unnamed;

public final class MessageInfoFactoryImpl implements MessageInfoFactory {
    public static final MessageInfoFactoryImpl GENERATED_INSTANCE = new MessageInfoFactoryImpl(0);
    public final int type;

    public MessageInfoFactoryImpl(int type) {
        this.type = type;
    }
}
