// Stand-in for androidx.core.content.FileProvider (roots from its paths meta-data).
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.FileRoots;

/** Serves, read-only, the files under its roots by content://authority/root/path URIs. */
public class FileProvider extends ContentProvider {
    /** The roots of authority, as its FILE_PROVIDER_PATHS meta-data names them (cache-path only). */
    public static FileRoots getPathStrategy(Context context, String authority, int flags) {
        FileRoots roots = new FileRoots(authority);
        PackageManager manager = context.getPackageManager();
        ProviderInfo info = manager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        try (XmlResourceParser paths = info.loadXmlMetaData(manager, "android.support.FILE_PROVIDER_PATHS")) {
            if (paths == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
            for (int type = paths.next(); type != XmlPullParser.END_DOCUMENT; type = paths.next()) {
                if (type == XmlPullParser.START_TAG && paths.getName().equals("cache-path")) {
                    File root = new File(context.getCacheDir(), paths.getAttributeValue(null, "path"));
                    roots.roots.put(paths.getAttributeValue(null, "name"), root.getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return roots;
    }

    /** The path without a trailing slash. */
    public static String removeTrailingSlash(String path) {
        return path.length() > 0 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** The file a URI names, which must stay inside its root. */
    File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getEncodedPath();
        int slash = path.indexOf('/', 1);
        File root = slash < 0 ? null : (File) getPathStrategy(getContext(), uri.getAuthority(), 0).roots.get(Uri.decode(path.substring(1, slash)));
        if (root == null) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        try {
            File file = new File(root, Uri.decode(path.substring(slash + 1))).getCanonicalFile();
            if (file.getPath().startsWith(removeTrailingSlash(root.getPath()) + "/")) {
                return file;
            }
        } catch (IOException e) {
            // Reported below as outside the root.
        }
        // The library throws SecurityException when the path leaves its root; this stub throws
        // FileNotFoundException, also when the canonical path fails.
        throw new FileNotFoundException("Resolved path jumped beyond configured root");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The library opens with the access the mode string asks for; this stub ignores mode and
        // always opens read-only.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file;
        try {
            file = fileFor(uri);
        } catch (FileNotFoundException e) {
            return null;
        }
        // The library honours projection, defaulting to these two columns; this stub ignores it
        // and always returns both.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_display_name", "_size"}, 1);
        cursor.addRow(new Object[]{file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return uri.getPath().endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // The library deletes the file and returns 1 or 0; this stub throws instead.
        throw new UnsupportedOperationException("No external deletes");
    }
}
