/*
 * Plain JUnit tests of small pieces of package unnamed. They cover MacPrimitiveWrapper over a
 * two-key keyset, DeviceUtils' Poly1305 against a known vector, CookieBackup's hex helpers, and
 * thread-context update and restore over a CombinedContext. hmacKey wraps Tink's HMAC-SHA256 with
 * a 16-byte tag in a KeyEntry, so the wrapper is exercised with real MACs.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.google.crypto.tink.subtle.PrfHmacJce;
import com.google.crypto.tink.subtle.PrfMac;

import org.junit.Test;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.spec.SecretKeySpec;

public class LibraryPiecesTest {
    /** A keyset entry whose primitive is Tink's HMAC-SHA256 with a 16-byte tag. */
    private static KeyEntry hmacKey(int keyId, OutputPrefixType prefixType, int seed) throws GeneralSecurityException {
        byte[] key = new byte[32];
        Arrays.fill(key, (byte) seed);
        // PrfMac truncates the HMAC-SHA256 output to a 16-byte tag; the key is 32 copies of the
        // seed byte.
        com.google.crypto.tink.Mac tink = new PrfMac(new PrfHmacJce("HMACSHA256", new SecretKeySpec(key, "HMAC")), 16);
        KeyEntry entry = new KeyEntry();
        // Adapts Tink's Mac to this package's Mac interface by delegating both calls.
        entry.primitive = new Mac() {
            @Override
            public byte[] computeMac(byte[] data) throws GeneralSecurityException {
                return tink.computeMac(data);
            }

            @Override
            public void verifyMac(byte[] tag, byte[] data) throws GeneralSecurityException {
                tink.verifyMac(tag, data);
            }
        };
        entry.typeUrl = "type.googleapis.com/google.crypto.tink.HmacKey";
        entry.setEnabled();
        entry.setKeyId(keyId);
        // The prefix type decides the bytes put in front of each tag.
        entry.setOutputPrefixType(prefixType);
        return entry;
    }

    @Test
    public void macOfAnyKeyVerifiesAndBadTagsFail() throws Exception {
        KeyEntry tinkKey = hmacKey(0x11223344, OutputPrefixType.TINK, 1);
        KeyEntry legacyKey = hmacKey(7, OutputPrefixType.LEGACY, 2);
        List<KeyEntry> keys = Arrays.asList(tinkKey, legacyKey);
        byte[] data = "Kioskbase".getBytes(Encodings.UTF_8);

        // A LEGACY key's tag starts with 0 and its id 7 as four big-endian bytes (0,0,0,0,7). A
        // TINK key's tag starts with 1 and then 0x11223344.
        byte[] legacyTag = new MacPrimitiveWrapper(new KeysetData(keys, legacyKey)).computeMac(data);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 7}, Arrays.copyOf(legacyTag, 5));
        MacPrimitiveWrapper mac = new MacPrimitiveWrapper(new KeysetData(keys, tinkKey));
        byte[] tag = mac.computeMac(data);
        assertArrayEquals(new byte[]{1, 0x11, 0x22, 0x33, 0x44}, Arrays.copyOf(tag, 5));
        // The wrapper built with tinkKey as primary still verifies the tag made by legacyKey,
        // since verification looks across the keyset.
        mac.verifyMac(tag, data);
        mac.verifyMac(legacyTag, data);

        // Flipping the last bit gives "invalid MAC"; a five-byte tag, prefix only, gives "tag too
        // short".
        tag[tag.length - 1] ^= 1;
        assertEquals("invalid MAC", assertThrows(GeneralSecurityException.class, () -> mac.verifyMac(tag, data)).getMessage());
        assertEquals("tag too short", assertThrows(GeneralSecurityException.class, () -> mac.verifyMac(new byte[5], data)).getMessage());
    }

    @Test
    public void poly1305MatchesRfc8439Vector() {
        // A 32-byte key; the result is the 16-byte tag written as hex.
        byte[] key = CookieBackup.hexToBytes("85d6be7857556d337f4452fe42d506a80103808afb0db2fd4abff6af4149f51b");
        byte[] tag = DeviceUtils.poly1305Mac(key, "Cryptographic Forum Research Group".getBytes(Encodings.UTF_8));
        assertEquals("a8061dc1305136c6c22b8baf0c0127a9", CookieBackup.bytesToHex(tag));
    }

    @Test
    public void hexRoundTripAndRefusals() {
        byte[] bytes = {0, 1, (byte) 0x7f, (byte) 0x80, (byte) 0xff};
        assertEquals("00017f80ff", CookieBackup.bytesToHex(bytes));
        // Uppercase hex is accepted, while odd length ("abc") and non-hex characters ("0g") throw.
        assertArrayEquals(bytes, CookieBackup.hexToBytes("00017F80ff"));
        assertThrows(IllegalArgumentException.class, () -> CookieBackup.hexToBytes("abc"));
        assertThrows(IllegalArgumentException.class, () -> CookieBackup.hexToBytes("0g"));
    }

    @Test
    public void threadContextElementsAreSetAndRestoredInReverse() {
        List<String> log = new ArrayList<>();
        class Named extends ContextElement {
            Named(String name) {
                super(name);
            }

            @Override
            public Object updateThreadContext(ContextChain context) {
                log.add("set " + key);
                return "old " + key;
            }

            @Override
            public void restoreThreadContext(ContextChain context, Object oldState) {
                log.add("restore " + oldState);
            }
        }
        ContextChain context = new CombinedContext(new Named("a"), new Named("b"));
        // Elements are set in order a then b and restored in reverse, each receiving the value its
        // own update returned.
        CookieBackup.restoreThreadContext(context, CookieBackup.updateThreadContext(context, null));
        assertEquals(Arrays.asList("set a", "set b", "restore old b", "restore old a"), log);
    }
}
