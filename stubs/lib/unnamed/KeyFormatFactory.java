// Stand-in for Tink's KeyTypeManager.KeyFactory (parses, checks and fills a key format).
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyFormatFactory {
    ProtoMessage parseKeyFormat(ByteSequence serializedFormat) throws ProtoParseException;

    void validateKeyFormat(ProtoMessage format) throws GeneralSecurityException;

    ProtoMessage createKey(ProtoMessage format) throws GeneralSecurityException;
}
