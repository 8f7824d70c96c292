package app.documentfile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;

/**
 * Metadata queries on a documents-provider URI, as DocumentUriFile needs them. A failed query
 * gives null or 0.
 */
final class DocumentFileUtils {

    private DocumentFileUtils() {
    }

    static String getName(Context context, Uri uri) {
        return queryForString(context, uri, DocumentsContract.Document.COLUMN_DISPLAY_NAME);
    }

    static String getMimeType(Context context, Uri uri) {
        String type = queryForString(context, uri, DocumentsContract.Document.COLUMN_MIME_TYPE);
        // A directory has no data to read, so it reports no type.
        return DocumentsContract.Document.MIME_TYPE_DIR.equals(type) ? null : type;
    }

    static long getLength(Context context, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { DocumentsContract.Document.COLUMN_SIZE }, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getLong(0);
            }
            return 0;
        } catch (Exception e) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    static boolean canRead(Context context, Uri uri) {
        // Ignore if grant doesn't allow read
        if (context.checkCallingOrSelfUriPermission(uri, android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // Ignore documents without MIME
        return !TextUtils.isEmpty(getMimeType(context, uri));
    }

    private static String queryForString(Context context, Uri uri, String column) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[] { column }, null, null, null);
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
            return null;
        } catch (Exception e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
