// Stand-in for small library helpers: kotlin.io copyTo, listOf, CoroutineContext.plus, font certificates.
package unnamed;

import android.content.res.Resources;
import android.util.Base64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CommonUtils {
    /** Copies the whole input to output and returns the number of bytes copied. */
    public static long copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = input.read(buffer)) >= 0) {
            output.write(buffer, 0, read);
            total += read;
        }
        return total;
    }

    public static List listOf(Object element) {
        return Collections.singletonList(element);
    }

    /** The context with element added; get finds it before an older item under the same key. */
    public static ContextChain plusContext(ContextItem element, ContextChain context) {
        if (context == EmptyContext.INSTANCE) {
            return element;
        }
        return new CombinedContext(context, element);
    }

    /** The font provider certificates of a string-array resource (Base64 each); none for id 0. */
    public static List<List<byte[]>> loadCertificates(Resources resources, int id) {
        if (id == 0) {
            return Collections.emptyList();
        }
        List<byte[]> certificates = new ArrayList<>();
        for (String text : resources.getStringArray(id)) {
            certificates.add(Base64.decode(text, Base64.DEFAULT));
        }
        return Collections.singletonList(certificates);
    }
}
