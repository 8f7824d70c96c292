package app.documentfile;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Read-only view of a file reached either by a path or by a content URI. Subclasses differ only in
 * how they look up the name, type, size and data.
 */
public abstract class DocumentFile {
    /**
     * Create a new DocumentFile instance based on the given {@link Uri}
     *
     * @param context The context which can be used to access the uri.
     * @param uri The uri
     * @return The created DocumentFile
     * @throws IllegalArgumentException if the scheme of the uri is something else
     * than file or content, or if a file uri points to a directory
     */
    @TargetApi(19)
    public static DocumentFile fromUri(final Context context, final Uri uri) {
        DocumentFile result;
        // Content URIs served by a documents provider go to DocumentUriFile. Any other content URI
        // is queried directly through MediaStore columns.
        if(ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                result = new DocumentUriFile(null, context, uri);
            } else {
                result = new ContentUriFile(null, context, uri);
            }
        }
        else if("file".equals(uri.getScheme())) {
            File inputFile = new File(uri.getPath());
            // Only an existing directory is rejected here. A path that does not exist yet is
            // accepted and fails later, when it is opened.
            if (inputFile.exists() && inputFile.isDirectory()) {
               throw new IllegalArgumentException("Cannot create a DocumentFileCompat for a directory");
            }
            result = new FileDocumentFile(null, inputFile);
        }
        else {
            throw new IllegalArgumentException("Could not create a DocumentFileCompat for scheme:" + uri.getScheme());
        }
        return result;
    }

    /**
     * Create a new DocumentFile based on a {@link File}
     *
     * @param file The file
     * @return The created DocumentFile
     */
    public static DocumentFile fromFile(File file) {
        return new FileDocumentFile(null, file);
    }

    protected DocumentFile(DocumentFile parent) {
    }
    public abstract long getLength();
    public abstract String getName();
    public abstract String getExtension();
    public abstract String getMimeType();
    public abstract boolean canRead();
    public abstract InputStream openInputStream2() throws FileNotFoundException;

    /**
     * Copy the given {@link DocumentFile} to a {@link java.io.File}
     *
     * @param toFile The destination file
     */
    public void copyTo(File toFile) throws IOException {
        FileOutputStream out = new FileOutputStream(toFile);
        try {
        InputStream in = this.openInputStream2();
        try {
            int read;
            // Copies in 8 KiB chunks, so memory use stays the same whatever the file size.
            byte[] buffer = new byte[8192];
            while((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.flush();
            // Forces the bytes to storage before closing, so the copy is durable once this method
            // returns.
            out.getFD().sync();
        }
        } finally {
            out.close();
        }
    }

}
