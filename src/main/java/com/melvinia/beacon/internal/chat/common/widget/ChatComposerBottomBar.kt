/*
 * Composer strip at the bottom of the chat that collects either an email address or a chat message
 * and reports what the user does to the caller through lambdas. bind must run after init has
 * inflated the layout, and it wires every listener at once. Each send path (Shift+Enter, the
 * editor action and the send button) goes through sendIfNotBlank, while the text watcher drives
 * updateSendButton to restyle the send button. The remaining methods let the owner clear, read,
 * flag errors on and show progress for the input.
 */
package com.melvinia.beacon.internal.chat.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.InputType
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.addTextWatcher
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.extensions.toSpannableStringBuilder
import com.melvinia.beacon.internal.ui.extensions.typingListener
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_view_composer_chat_bottom_bar.view.*
import org.koin.core.component.inject

internal class ChatComposerBottomBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
  defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes), AppHelpers {

  private val strings by inject<LocalizedStrings>()
  private val colors by inject<BeaconColours>()

  init {
    // Inflation is skipped in the layout editor preview, so the synthetic child views exist only
    // at run time.
    if (!isInEditMode) {
      View.inflate(context, R.layout.hs_beacon_view_composer_chat_bottom_bar, this)
    }
  }

  fun bind(
    allowAttachments: Boolean,
    attachmentClick: () -> Unit,
    isEmailMode: Boolean,
    isTyping: (Boolean) -> Unit,
    sendClick: () -> Unit,
    mediaSelected: (Uri) -> Unit
  ) {
    // Email mode is a single-line address field; message mode allows up to five lines with
    // sentence capitalisation and autocorrect.
    if (isEmailMode) {
      chatComposeMessageInput.hint = strings.chatEmailHint
      chatComposeMessageInput.inputType =
          InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
      chatComposeMessageInput.maxLines = 1
    } else {
      chatComposeMessageInput.hint = strings.sendAMessage
      chatComposeMessageInput.inputType =
          InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE or
              InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_AUTO_CORRECT
      chatComposeMessageInput.maxLines = 5
    }

    // Shift + Enter sends the message
    chatComposeMessageInput.setOnKeyListener { _, keyCode, event ->
      if (event.action == KeyEvent.ACTION_DOWN &&
          keyCode == KeyEvent.KEYCODE_ENTER &&
          event.isShiftPressed
      ) {
        sendIfNotBlank(sendClick)
        true
      } else {
        false
      }
    }

    // Only an IME_NULL action carrying an ACTION_UP key event sends; a call with a null keyEvent
    // compares null to ACTION_UP and returns false.
    chatComposeMessageInput.setOnEditorActionListener { _, actionId, keyEvent ->
      if (actionId == EditorInfo.IME_NULL &&
          keyEvent?.action == KeyEvent.ACTION_UP
      ) {
        sendIfNotBlank(sendClick)
        true
      } else {
        false
      }
    }

    chatAttachmentIcon.contentDescription = strings.attachFile

    if (allowAttachments) {
      chatAttachmentIcon.show()
      chatAttachmentIcon.setOnClickListener { attachmentClick() }
    } else {
      chatAttachmentIcon.visibility = View.GONE
    }

    chatComposeSendIcon.contentDescription = strings.messageSubmitLabel

    // Typing reports and send-button restyling are wired only in message mode, so in email mode
    // the send button keeps whatever look it already has.
    if (!isEmailMode) {
      chatComposeMessageInput.addTextWatcher {
        isTyping(it.isNotEmpty())
        updateSendButton(it)
      }

      chatComposeMessageInput.typingListener(2000L, isTyping)
    }

    chatComposeSendContainer.setOnClickListener {
      sendIfNotBlank(sendClick)
    }

    chatComposeProgress.applyBeaconColor(colors)

    // Content that the input reports through its AvatarContentListener is forwarded unchanged to
    // mediaSelected.
    chatComposeMessageInput.listener = object : AvatarContentListener {
      override fun onAvatarContentReceived(uri: Uri) {
        mediaSelected(uri)
      }
    }
  }

  /**
   * Empty text disables and unfocuses the send card, giving it a transparent background and the
   * disabled icon; any character, even a space, enables it in the primary colour.
   */
  fun updateSendButton(editable: Editable) {
    if (editable.isEmpty()) {
      val transparent = ContextCompat.getColor(chatComposeSendContainer.context, R.color.hs_beacon_transparent)
      chatComposeSendContainer.isEnabled = false
      chatComposeSendContainer.isFocusable = false
      chatComposeSendContainer.setCardBackgroundColor(transparent)
      chatComposeSendIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hs_beacon_chat_send_disabled))
    } else {
      chatComposeSendContainer.isEnabled = true
      chatComposeSendContainer.isFocusable = true
      chatComposeSendContainer.setCardBackgroundColor(ColorStateList.valueOf(colors.primaryColor))
      chatComposeSendIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.hs_beacon_chat_send_enabled))
    }
  }

  fun sendIfNotBlank(
    action: () -> Unit
  ) {
    // Whitespace-only or null text is ignored: "  " does not call action, while " hi" does.
    if (!chatComposeMessageInput.text.isNullOrBlank()) {
      action()
    }
  }

  fun clearInput() {
    // Clearing also drops any error set by showError.
    chatComposeMessageInput.text?.clear()
    chatComposeMessageInput.error = null
  }

  fun showError(errorMessage: String) {
    chatComposeMessageInput.error = errorMessage.toSpannableStringBuilder()
  }

  fun setLoading(loading: Boolean) {
    chatComposeProgress.show(loading)
  }

  fun getText(): String {
    return chatComposeMessageInput.text.toString()
  }
}
