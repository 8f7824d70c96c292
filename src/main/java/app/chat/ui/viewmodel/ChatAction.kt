/*
 * Defines every input a chat screen can send as an Action value. Inputs with no data are singleton
 * objects, and the rest are data classes that carry a message, a failed item id, an email, a file
 * Uri or an attachment.
 */
package app.chat.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.LifecycleOwner
import app.beacon.ui.mvi.Action
import com.melvinia.beacon.internal.chat.model.ChatMediaUi

internal sealed class ChatAction : Action {

  object ActionOpen : ChatAction()

  object ActionReload : ChatAction()

  data class ActionLifecycleStart(
    val lifecycleOwner: LifecycleOwner
  ) : ChatAction()

  data class ActionSendMessage(val message: String) : ChatAction()

  /**
   * Retrying a message and retrying an attachment are separate actions, and each one is keyed by
   * the failed item's id string.
   */
  data class ActionResendFailedMessage(val id: String) : ChatAction()

  data class ActionResendFailedAttachment(val id: String) : ChatAction()

  data class ActionSaveEmail(val email: String) : ChatAction()

  data class ActionSendSelectedAttachment(val fileUri: Uri) : ChatAction()

  data class ActionOpenAttachment(val attachment: ChatMediaUi) : ChatAction()

  object ActionSubmit : ChatAction()

  object ActionTap : ChatAction()

  object ActionCancel : ChatAction()

  object ActionClose : ChatAction()

  object ActionDismiss : ChatAction()
}
