/*
 * Answers DocumentFile queries for a plain java.io.File. The extension and MIME type are taken
 * from the text after the name's last dot, and reads go through a FileInputStream.
 */
package app.documentfile;

import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

class FileDocumentFile extends DocumentFile {
    private File file;

    FileDocumentFile(DocumentFile parent, File file) {
        super(parent);
        this.file = file;
    }

    @Override
    public boolean canRead() {
        return file.canRead();
    }

    @Override
    public String getExtension() {
        String fileName = file.getName();
        int lastDotIndex = fileName.lastIndexOf('.');
        // Requires the dot to come after the first character, so a.tar.gz gives gz, while .nomedia
        // and README give an empty string.
        if (lastDotIndex > 0) {
            return fileName.substring(lastDotIndex + 1);
        }
        else {
            return "";
        }
    }

    @Override
    public String getName() {
        return file.getName();
    }

    @Override
    public String getMimeType() {
        if (file.isDirectory()) {
            return null;
        } else {
            String fileName = file.getName();
            int lastDotIndex = fileName.lastIndexOf('.');
            // Unlike getExtension, this accepts a leading dot and lowercases the extension, so
            // PHOTO.JPG looks up jpg. No dot, or an unknown extension, falls through to
            // application/octet-stream.
            if (lastDotIndex >= 0) {
                String extension = fileName.substring(lastDotIndex + 1).toLowerCase();
                String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                if (mime != null) {
                    return mime;
                }
            }
            return "application/octet-stream";
        }
    }

    @Override
    public long getLength() {
        return file.length();
    }

    @Override
    public InputStream openInputStream2() throws FileNotFoundException {
        return new FileInputStream(file);
    }

}
