// Stand-in for androidx.core.provider's signature comparator (FontProvider.sByteArrayComparator).
package unnamed;

import java.util.Comparator;

/** Orders byte arrays by length, then by their bytes. */
public final class ByteArrayComparator implements Comparator<byte[]> {
    @Override
    public int compare(byte[] a, byte[] b) {
        if (a.length != b.length) {
            return a.length - b.length;
        }
        for (int i = 0; i < a.length; i++) {
            if (a[i] != b[i]) {
                return a[i] - b[i];
            }
        }
        return 0;
    }
}
