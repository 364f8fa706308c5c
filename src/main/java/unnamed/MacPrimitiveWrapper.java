/*
 * Computes and checks MACs over a keyset. computeMac uses the primary key and puts that key's ID
 * bytes in front of the tag. verifyMac first tries keys whose 5-byte prefix matches the tag's
 * start, against the rest of the tag, then keys with an empty prefix, against the whole tag.
 * LEGACY keys get a fixed suffix appended to the data before the MAC is computed or checked.
 */
package unnamed;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.List;

public final class MacPrimitiveWrapper implements Mac {
    public final KeysetData keysetHandle;
    public final Monitor computeMonitor;
    public final Monitor verifyMonitor;

    public MacPrimitiveWrapper(KeysetData keysetHandle) {
        Monitor monitor = DeviceUtils.doNothingMonitor;
        this.keysetHandle = keysetHandle;
        // For a non-empty keyset, the keyset info is validated and a client scope is resolved,
        // falling back to the registry default; both monitors are the do-nothing monitor in every
        // case.
        if (!keysetHandle.keyCollection.keys.isEmpty()) {
            Scope scope = (Scope) Registry.globalInstance.clientRef.get();
            scope = scope == null ? Registry.defaultClient : scope;
            DeviceUtils.validateKeysetInfo(keysetHandle);
            scope.getClass();
            this.computeMonitor = monitor;
            this.verifyMonitor = monitor;
            return;
        }
        this.computeMonitor = monitor;
        this.verifyMonitor = monitor;
    }

    @Override
    public final void verifyMac(byte[] tag, byte[] data) {
        int length = tag.length;
        Monitor monitor = this.verifyMonitor;
        // A tag needs at least 6 bytes: a 5-byte key prefix plus a body; 5 bytes or fewer are
        // rejected.
        if (length > 5) {
            byte[] prefix = Arrays.copyOf(tag, 5);
            byte[] tagBody = Arrays.copyOfRange(tag, 5, tag.length);
            for (KeyEntry entry : (List<KeyEntry>) keysetHandle.getEntriesForPrefix(prefix)) {
                // LEGACY keys verify over data plus the legacy suffix, matching how computeMac
                // builds the input.
                byte[] input = entry.outputPrefixType.equals(OutputPrefixType.LEGACY) ? CookieBackup.concatBytes(data, LegacyConstants.legacySuffix) : data;
                try {
                    ((Mac) entry.primitive).verifyMac(tagBody, input);
                    monitor.getClass();
                    return;
                } catch (GeneralSecurityException e) {
                    // A failed match is logged, and the next candidate key is tried.
                    LegacyConstants.logger.info("tag prefix matches a key, but cannot verify: " + e);
                }
            }
            // Raw keys check the whole tag, including its first 5 bytes, against the plain data.
            for (KeyEntry rawEntry : (List<KeyEntry>) keysetHandle.getEntriesForPrefix(CookieBackup.emptyBytes)) {
                try {
                    ((Mac) rawEntry.primitive).verifyMac(tag, data);
                    monitor.getClass();
                    return;
                } catch (GeneralSecurityException e) {
                }
            }
            monitor.getClass();
            Validator.fail("invalid MAC");
        } else {
            monitor.getClass();
            Validator.fail("tag too short");
        }
    }

    @Override
    public final byte[] computeMac(byte[] data) throws GeneralSecurityException {
        Monitor monitor = this.computeMonitor;
        KeyEntry entry = this.keysetHandle.primary;
        // The data gets the legacy suffix for a LEGACY primary key, so that verifyMac's matching
        // branch accepts the tag.
        byte[] input = entry.outputPrefixType.equals(OutputPrefixType.LEGACY) ? CookieBackup.concatBytes(data, LegacyConstants.legacySuffix) : data;
        try {
            byte[] prefix = Arrays.copyOf(entry.keyIdBytes, entry.keyIdBytes.length);
            byte[] mac = ((Mac) entry.primitive).computeMac(input);
            // Tag layout is the primary key's ID bytes followed by the MAC, for example 5 prefix
            // bytes plus the MAC bytes.
            byte[] result = CookieBackup.concatBytes(prefix, mac);
            monitor.getClass();
            return result;
        } catch (GeneralSecurityException e) {
            monitor.getClass();
            throw e;
        }
    }
}
