/*
 * Hands a URL to the system DownloadManager, saving it in the public Downloads folder, and calls
 * back once a completion broadcast arrives. startDownload stores the caller's callback in
 * downloadCompleteCallback and registers the nested CallbackReceiver before enqueuing. The
 * receiver unregisters itself on its first completion broadcast and then runs whatever callback is
 * stored at that moment, so a later startDownload replaces the earlier callback.
 */
package com.melvinia.beacon.internal.chat.common.media

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import com.melvinia.beacon.internal.ui.extensions.imageUrlNameAndExtension

internal class AttachmentDownloader(private val context: Context) {

  var downloadCompleteCallback: (() -> Unit)? = null

  fun startDownload(
      url: String,
      onDownloadComplete: () -> Unit
  ) {
    this.downloadCompleteCallback = onDownloadComplete
    context.registerReceiver(receiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    val uri = Uri.parse(url)
    val request = DownloadManager.Request(uri)
    val newFileName = url.imageUrlNameAndExtension()

    // When the URL yields no name, the literal "download" is used for both the notification title
    // and the saved file name.
    if (newFileName == null) {
      request.setTitle("download")
    } else {
      request.setTitle(newFileName)
    }

    request.allowScanningByMediaScanner()
    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)

    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, newFileName ?: "download")
    downloadManager.enqueue(request)
  }

  private val receiver: BroadcastReceiver = CallbackReceiver(this)

  internal class CallbackReceiver(private val enclosing: AttachmentDownloader) : BroadcastReceiver() {

    override fun onReceive(
        context: Context,
        intent: Intent
    ) {
      val action = intent.action
      if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
        context.unregisterReceiver(this)
        enclosing.downloadCompleteCallback?.invoke()
      }
    }
  }
}
