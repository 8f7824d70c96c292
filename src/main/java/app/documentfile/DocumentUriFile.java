/*
 * Answers DocumentFile queries for a document Uri by passing the context and Uri to
 * DocumentFileUtils for readability, name, length and MIME type. Reads are opened through the
 * ContentResolver.
 */
package app.documentfile;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;

import java.io.FileNotFoundException;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.KITKAT)
class DocumentUriFile extends DocumentFile {
    private Context context;
    private Uri uri;

    DocumentUriFile(DocumentFile parent, Context context, Uri uri) {
        super(parent);
        this.context = context;
        this.uri = uri;
    }

    @Override
    public boolean canRead() {
        return DocumentFileUtils.canRead(context, uri);
    }

    @Override
    public String getExtension() {
        String type = DocumentFileUtils.getMimeType(context, uri);
        // The extension comes from the MIME type, so image/png gives png, and an unknown or null
        // type gives null.
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
    }

    @Override
    public String getName() {
        return DocumentFileUtils.getName(context, uri);
    }

    @Override
    public String getMimeType() {
        return DocumentFileUtils.getMimeType(context, uri);
    }

    @Override
    public long getLength() {
        return DocumentFileUtils.getLength(context, uri);
    }

    @Override
    public InputStream openInputStream2() throws FileNotFoundException {
        return context.getContentResolver().openInputStream(uri);
    }

}
