/*
 * Static helpers that turn a picked Uri into a file path, delete a file or folder tree, and format
 * byte counts.
 */
package sid.soepic.mythemer.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.util.Locale;

public class Utils {

    /**
     * The file path of a picked Uri: a file: Uri, a document of the external storage provider, or
     * a content: Uri whose provider tells its file path; else the Uri's own path.
     */
    public static String getPath(Context context, Uri uri) throws URISyntaxException {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            // A document id such as "primary:Download/a.mtz" gives "Download/a.mtz", and so a path
            // under external storage. The limit of 2 keeps later colons in the path, and an id
            // without a colon is used whole.
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            return Environment.getExternalStorageDirectory() + "/" + split[split.length - 1];
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            // A null cursor or an empty one falls through to the Uri's own path; a provider
            // without the data column makes getColumnIndexOrThrow throw.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        }
        return uri.getPath();
    }

    /** Removes a file, or a folder with all it holds. */
    public static boolean deleteTheme(File file) {
        // Returns false rather than throwing when something can't be removed.
        return FileUtils.deleteQuietly(file);
    }

    /** A size for people: "512 B", "1.5 KB", "2.0 MB". */
    public static String getReadableSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        // Divides while another unit is left: 1536 gives 1.5 KB, 2097152 gives 2.0 MB, and
        // anything past TB stays in TB. Locale.US keeps the decimal point a dot.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }
}
