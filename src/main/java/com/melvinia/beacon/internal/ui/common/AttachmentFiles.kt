/*
 * Turns attachment URIs into upload parts, local copies and downloaded files, using the injected
 * AttachmentCopier for file access and LocalizedStrings for error text. Uploads read the URI's
 * path directly as a file. Local copies are checked for size and extension before any bytes are
 * copied. Downloads stream a response body into a uniquely named file in the Beacon cache folder.
 */
package com.melvinia.beacon.internal.ui.common

import android.net.Uri
import app.beacon.ui.intent.Attachment
import com.melvinia.beacon.internal.ui.extensions.extension
import com.melvinia.beacon.internal.ui.extensions.isValidExtension
import com.melvinia.beacon.internal.ui.extensions.nameWithExtension
import com.melvinia.beacon.internal.ui.model.AttachmentError
import com.melvinia.beacon.internal.ui.model.FileTooLarge
import com.melvinia.beacon.internal.ui.model.IOError
import com.melvinia.beacon.internal.ui.model.InvalidExtension
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okio.buffer
import okio.sink
import java.io.File
import java.io.FileNotFoundException

internal class AttachmentFiles(
    private val fileSystem: AttachmentCopier,
    private val stringResolver: LocalizedStrings
) {

    @Throws(FileNotFoundException::class)
    fun createMultipartPart(
        fileUri: Uri,
        fileNameProvided: String?,
        formDataName: String
    ): MultipartBody.Part {
        val documentFile = fileSystem.getDocumentFile(fileUri)
        val fileName = fileNameProvided ?: documentFile.nameWithExtension()
        val path = fileUri.path
        // A null path or an unreadable document fails here with FileNotFoundException, before any
        // request body exists.
        if (path == null || !documentFile.canRead()) {
            throw FileNotFoundException("Could not read attachment $fileName")
        }
        val mimeType: String = documentFile.mimeType
        val requestFile = RequestBody.create(MediaType.parse(mimeType), File(path))
        return MultipartBody.Part.createFormData(formDataName, fileName, requestFile)
    }

    fun clearCache() {
        fileSystem.recreateBeaconFolder(fileSystem.getFilesDir())
    }

    fun downloadToTempFile(filename: String, body: ResponseBody): File {
        val cacheDir = fileSystem.getCacheDir()
        val beaconDownloadFolder = fileSystem.ensureBeaconFolder(cacheDir)

        // Splits on the last dot only, so "report.v2.pdf" gives "report.v2" and "pdf"; with no dot
        // the suffix becomes a bare ".".
        val nameAndExtension = if (filename.contains(".")) {
            listOf(filename.substringBeforeLast("."), filename.substringAfterLast("."))
        } else {
            listOf(filename, "")
        }
        // createTempFile puts random digits between prefix and suffix, so "a.pdf" becomes
        // something like "a__123.pdf" in the Beacon cache folder.
        val file = File.createTempFile(
            nameAndExtension[0].padEnd(3, '_'),
            ".${nameAndExtension[1]}",
            beaconDownloadFolder
        )

        val source = body.source()
        // The nested finally blocks close the file sink and then the response source, even when a
        // read or write throws.
        try {
            val sink = file.sink().buffer()
            try {
                val bufferedSink = sink.buffer()
                // Each pass reads up to 8 KiB into the sink's buffer and writes out whole
                // segments; -1 ends the body, and the flush writes the partial remainder.
                while (true) {
                    val read = source.read(bufferedSink, 8 * 1024)
                    sink.emitCompleteSegments()
                    if (read == -1L) {
                        break
                    }
                }
                sink.flush()
            } finally {
                sink.close()
            }
        } finally {
            source.close()
        }

        return file
    }

    suspend fun copyAttachmentLocally(fileUri: Uri): Attachment {
        val documentFile = fileSystem.getDocumentFile(fileUri)
        // Validation runs before copying, so an oversized or disallowed file is never copied;
        // 10485760 is 10 × 1024 × 1024 bytes.
        try {
            // 10 MB limit
            if (documentFile.length > 10485760L) {
                throw FileTooLarge(stringResolver.attachmentSizeErrorText, documentFile)
            }

            if (!documentFile.isValidExtension()) {
                throw InvalidExtension(
                    stringResolver.invalidAttachmentExtension(
                        documentFile.extension()
                    ),
                    documentFile
                )
            }
        } catch (e: AttachmentError) {
            // AttachmentError instances pass through unchanged; any other exception from reading
            // the length or extension becomes a generic IOError.
            throw e
        } catch (e: Exception) {
            throw IOError(stringResolver.attachmentErrorText)
        }

        return try {
            // The Attachment pairs the temporary copy's URI string with the original document.
            val intermediateUri = fileSystem.copyToTempFile(fileUri)
            val originalFile = Attachment(intermediateUri.toString(), documentFile)
            originalFile
        } catch (e: RuntimeException) {
            throw IOError(stringResolver.attachmentErrorText)
        }
    }
}
