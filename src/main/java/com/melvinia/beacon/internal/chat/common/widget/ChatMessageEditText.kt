/*
 * EditText that lets the keyboard insert PNG, GIF, JPEG or WebP images and hands their content URI
 * to listener. onCreateInputConnection advertises those MIME types and wraps the connection so
 * that each commit passes through onCommitContentListener. That listener rejects other types, asks
 * for read permission when the keyboard grants it, and only then forwards the URI.
 */
package com.melvinia.beacon.internal.chat.common.widget

import android.content.ClipDescription
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import com.melvinia.beacon.ui.R
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.inputmethod.EditorInfoCompat
import androidx.core.view.inputmethod.InputConnectionCompat

internal class ChatMessageEditText(
  context: Context,
  attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs, R.attr.editTextStyle) {

  companion object {
    private val SUPPORTED_MIME_TYPES = arrayOf("image/png", "image/gif", "image/jpeg", "image/webp")
  }

  var listener: AvatarContentListener? = null

  private val onCommitContentListener =
      InputConnectionCompat.OnCommitContentListener { inputContentInfo, flags, _ ->
        if (hasNoSupportedMimeType(inputContentInfo.description)) {
          return@OnCommitContentListener false
        }
        // Returning false on a failed permission request tells the keyboard the content was not
        // accepted; true is returned even if listener is null.
        if (supportsRequestFlag(flags)) {
          try {
            inputContentInfo.requestPermission()
          } catch (e: Exception) {
            return@OnCommitContentListener false
          }
        }
        listener?.onAvatarContentReceived(inputContentInfo.contentUri)
        true
      }

  fun supportsRequestFlag(flag: Int): Boolean {
    // With the read-grant bit set on API 25 or later this is true; with flags 0, or on any API
    // below 25, it is false.
    val supportedFlags = flag and InputConnectionCompat.INPUT_CONTENT_GRANT_READ_URI_PERMISSION != 0
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1 && supportedFlags
  }

  fun hasNoSupportedMimeType(description: ClipDescription) =
      SUPPORTED_MIME_TYPES
          .filter {
            description.hasMimeType(it)
          }.isEmpty()

  override fun onCreateInputConnection(editorInfo: EditorInfo): InputConnection? {
    val ic = super.onCreateInputConnection(editorInfo) ?: return null
    EditorInfoCompat.setContentMimeTypes(editorInfo, SUPPORTED_MIME_TYPES)

    return InputConnectionCompat.createWrapper(ic, editorInfo, onCommitContentListener)
  }
}
