// Stand-in for the "OrBuilder" interface of Tink's generated key message (protobuf).
package unnamed;

public interface KeyAccessor {
    KeyData getKeyData();
}
