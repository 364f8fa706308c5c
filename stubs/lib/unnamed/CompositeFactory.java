// Stand-in for protobuf's CompositeMessageInfoFactory.
package unnamed;

public final class CompositeFactory implements MessageInfoFactory {
    public MessageInfoFactory[] factories;
}
