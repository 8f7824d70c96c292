/*
 * Answers DocumentFile queries for a content Uri through the ContentResolver. The resolver's MIME
 * type also yields the extension, while the name and size come from one-column queries on the
 * media columns. Reads open a stream on the Uri.
 */
package app.documentfile;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class ContentUriFile extends DocumentFile {
    private Context context;
    private Uri uri;

    ContentUriFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public boolean canRead() {
        try {
            // Readability is tested by opening and closing a stream. FileNotFoundException is an
            // IOException, so a Uri that can't be opened gives false.
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            inputStream.close();
            return true;
        } catch (IOException ex) {
            return false;
        }
    }

    @Override
    public String getExtension() {
        String type = context.getContentResolver().getType(uri);
        // Returns null when the type is null or has no known extension. For example, image/png
        // gives png.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

    @Override
    public String getName() {
        ContentResolver contentResolver = context.getContentResolver();
        String fileName = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, new String[] { MediaStore.MediaColumns.DISPLAY_NAME }, null, null, null);
            // moveToFirst is false for an empty result, and the isNull check skips a null column,
            // so both leave fileName null. Any exception, including one from a null cursor, is
            // caught with the same result.
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                fileName = cursor.getString(0);
            }
        } catch (Exception e) {
            String msg = "Failed query: " + e;
        } finally {
            // The cursor is closed on every path, including after a failed query.
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileName;
    }

    @Override
    public String getMimeType() {
        return context.getContentResolver().getType(uri);
    }

    @Override
    public long getLength() {
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = null;
        // Stays 0 when the size is absent or null or the query fails, so 0 can mean unknown as
        // well as an empty file.
        long fileLength = 0;
        try {
            cursor = contentResolver.query(uri, new String[] { MediaStore.MediaColumns.SIZE }, null, null, null);
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                fileLength = cursor.getLong(0);
            }
        }
        catch (Exception ex) {
            String msg = "Failed query: " + ex;
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return fileLength;
    }

    @Override
    public InputStream openInputStream2() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

}
