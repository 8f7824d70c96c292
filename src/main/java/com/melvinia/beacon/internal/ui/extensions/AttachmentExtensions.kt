/*
 * Extension helpers for attachments. They open a local file in an outside viewer through a
 * FileProvider content URI with read access granted. They also work out a document's extension
 * from several sources and reject extensions found in a fixed blocklist. Both isValidExtension and
 * nameWithExtension rely on extension(), so a change to its fallbacks changes validation and
 * naming too.
 */
package com.melvinia.beacon.internal.ui.extensions

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.documentfile.DocumentFile as AttachmentFile
import java.io.File

fun Activity.openFile(file: File, ifFails: (Exception) -> Unit) {
    try {
        // The authority is the package name plus a fixed suffix; getUriForFile throws if the file
        // lies outside the provider's configured paths, and that exception reaches ifFails.
        val uri = FileProvider.getUriForFile(applicationContext, applicationContext.applicationContext.packageName + ".hs.beacon.attachmentsProvider", file)
        val extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Without this grant the receiving app cannot read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val fileType = if (mimeType != null && mimeType.isNotEmpty()) mimeType else "*/*"

        intent.setDataAndType(uri, fileType)
        // If no app can handle the intent, ActivityNotFoundException is thrown and passed to
        // ifFails.
        startActivityForResult(intent, 1010)
    } catch (e: Exception) {
        ifFails(e)
    }
}

// Falls back to the MIME type's extension, then to the text after the first dot of the name
fun AttachmentFile.extension(): String = extension.takeUnless { it.isNullOrEmpty() }
        ?: MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType).takeUnless { it.isNullOrEmpty() }
        ?: name.let {
            if (it.contains(".", true)) {
                // For example "report.tar.gz" yields "tar.gz", not "gz".
                it.substring(it.indexOf(".") + 1)
            } else {
                ""
            }
        }


fun Intent?.getDataUri() = this?.data

fun Uri.isContentScheme() = scheme == ContentResolver.SCHEME_CONTENT

fun Uri.isFileScheme() = scheme == ContentResolver.SCHEME_FILE

/**
 * The lowercasing means "EXE" is rejected the same as "exe".
 */
fun String.isValidAttachmentExtension() = !invalidExtensions.contains(this.toLowerCase())

fun AttachmentFile.isValidExtension() = extension().isValidAttachmentExtension()

/**
 * A name with no dot and no derivable extension ends up with a trailing dot, such as "photo.".
 */
fun AttachmentFile.nameWithExtension() = if (name.contains(".", true)) name else "$name.${extension()}"

// File extensions that are rejected as attachments
private val invalidExtensions = arrayOf("gzquar", "zix", "swf", "sys", "lnk", "js", "com", "ozd", "ws", "aru", "bat", "drv", "pif", "bin", "dev", "vexe", "386", "php3", "vb", "vxd", "pcx", "dxz", "sop", "boo", "cla", "cih", "s7p", "exe_renamed", "smtmp", "hlw", "dyz", "fag", "dlb", "mfu", "lik", "dyv", "bxz", "wsc", "ska", "dllx", "fjl", "txs", "cfxxe", "xdu", "spam", "iws", "nls", "cxq", "dbd", "xlv", "tko", "bhx", "atm", "vzr", "lkh", "hsq", "bmw", "ssy", "aepl", "dx", "lok", "plc", "bqf", "pr", "aut", "capxml", "exe", "dmg")
