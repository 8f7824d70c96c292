package com.melvinia.beacon.internal.ui.extensions

import android.app.Activity
import android.app.TaskStackBuilder
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconFileProvider
import java.io.File

internal fun Activity.openFileFromUri(uri: Uri) {
    val file = File(uri.path)
    // getUriForFile throws IllegalArgumentException unless the file lies in a path configured for
    // this provider authority.
    val contentUri = FileProvider.getUriForFile(
        this,
        applicationContext.packageName + BeaconFileProvider.authoritySuffix(),
        file
    )

    val extension = MimeTypeMap.getFileExtensionFromUrl(contentUri.toString())
    val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)

    val intent: Intent =
        Intent(Intent.ACTION_VIEW)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    // Without this grant the chosen app could not read the content URI.
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    intent.setDataAndType(contentUri, if (!mimeType.isNullOrEmpty()) mimeType else "*/*")
    startActivity(Intent.createChooser(intent, "Select an application to open the file"))
}

internal fun Activity.openFileSelector() {
    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    intent.type = "*/*"
    // Only one document can be picked. The result is delivered to onActivityResult with request
    // code 1009.
    startActivityForResult(intent, 1009)
}

/**
 * The return type is non-null, so a missing extra fails here. Use getStringExtraOrEmpty when the
 * extra may be absent.
 */
internal fun Activity.getIntentStringExtra(key: String): String = intent.getStringExtra(key)

internal fun Activity.handleUpFromSecondary() {
    // Throws when no parent activity is declared for this activity.
    val upIntent =
        AppHelpers.Helpers.getParentActivityIntent(this)
            ?: throw IllegalStateException("No Parent Activity Intent")

    if (shouldUpRecreateTask(upIntent)) {
        // This activity is NOT part of this app's task, so create a new task
        // when navigating up, with a synthesized back stack.
        TaskStackBuilder.create(this)
            // Add all of this activity's parents to the back stack
            .addNextIntentWithParentStack(upIntent)
            // Navigate up to the closest parent
            .startActivities()
    } else {
        // This activity is part of this app's task, so simply
        // navigate up to the logical parent activity.
        val intent = upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }
}

/**
 * A utility method to display (and dismiss) an AlertDialog. This wraps a simple AlertDialog.
 */
internal fun Activity.showDialog(title: String, message: String, okButtonText: String = "Okay") {
    val builder = AlertDialog.Builder(this)
    val dialog = builder.create()
    dialog.setTitle(title)
    dialog.setMessage(message)
    dialog.setButton(DialogInterface.BUTTON_POSITIVE, okButtonText) { dialogInterface, _ ->
        dialogInterface.dismiss()
    }
    dialog.show()
}

internal fun Activity.finishWithResult(resultCode: Int) {
    // The result must be set before finish() for the caller to receive it.
    setResult(resultCode)
    finish()
}
