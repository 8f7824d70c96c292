/*
 * Copies a picked attachment into a private "beacon" folder under the app's files directory and
 * hands back a file URI for the copy. copyToTempFile first asks DocumentPermissions to persist
 * access, then resolves the URI to a DocumentFile through getDocumentFile, then copies it into a
 * temp file inside the folder that ensureBeaconFolder provides. recreateBeaconFolder empties that
 * same folder name under any parent directory it is given.
 */
package com.melvinia.beacon.internal.ui.common;

import android.content.Context;
import android.net.Uri;

import app.documentfile.DocumentFile;

import com.melvinia.beacon.internal.ui.extensions.AttachmentExtensionsKt;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;


public final class AttachmentCopier {

    private final Context context;
    private final DocumentPermissions permissions;

    public AttachmentCopier(Context context,
                            DocumentPermissions permissions) {
        this.context = context;
        this.permissions = permissions;
    }

    /**
     * Content-scheme URIs go through the document provider; any other URI is treated as a plain
     * file path, and a null path fails here with FileNotFoundException.
     */
    public final DocumentFile getDocumentFile(Uri documentUri) throws FileNotFoundException {
        String path = documentUri.getPath();
        if (AttachmentExtensionsKt.isContentScheme(documentUri)) {
            return DocumentFile.fromUri(context, documentUri);
        } else {
            if (path == null) throw new FileNotFoundException("Not found: " + documentUri);
            return DocumentFile.fromFile(new File(path));
        }
    }

    // Called from the Kotlin suspend function copyAttachmentLocally; the copy itself blocks.
    public final Uri copyToTempFile(Uri uri) throws IOException {
        // Try the best to request persistent permissions
        permissions.persistUriPermission(uri);
        // The permission request runs first and only logs on failure, so resolution still goes
        // ahead without a persisted grant.
        DocumentFile file = getDocumentFile(uri);

        if (file.getName() == null) {
            throw new IOException("Exception copying content to file");
        }

        try {
            String fileExtension = "." + AttachmentExtensionsKt.extension(file);
            // The copy is named "hs_", then a random part, then the source extension, and is
            // created in the beacon folder under the files directory.
            File tempFile = File.createTempFile("hs_", fileExtension, ensureBeaconFolder(getFilesDir()));

            file.copyTo(tempFile);
            return Uri.fromFile(tempFile);

        } catch (Exception e) {
            // Every failure in this block, including the folder, extension or copy steps, surfaces
            // as this single IOException message.
            throw new IOException("Exception copying content to file");
        }

    }

    public final File getCacheDir() {
        return context.getCacheDir();
    }

    public final File getFilesDir() {
        return context.getFilesDir();
    }

    /**
     * Deletes only the entries directly inside the folder; the folder itself is kept and returned.
     */
    public final File recreateBeaconFolder(File parentFolder) {
        File file = new File(parentFolder, "beacon/");
        file.mkdir();

        for (File child : file.listFiles()) {
            child.delete();
        }

        return file;
    }

    public final File ensureBeaconFolder(File parentFolder) {
        File file = new File(parentFolder, "beacon/");
        // mkdir creates only the last level, so parentFolder must already exist.
        if (!file.exists()) file.mkdir();

        return file;
    }
}
