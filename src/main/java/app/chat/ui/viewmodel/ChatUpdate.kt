/*
 * Wraps chat results as ResourceState values. Four updates pair the chat item list with a
 * ChatState snapshot, and only the started one uses StateStarted. The finished update carries no
 * items.
 */
package app.chat.ui.viewmodel

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.chat.common.ChatStateManager
import com.melvinia.beacon.internal.chat.model.ChatItemUi

internal sealed class ChatUpdate : ResourceState {

  data class UpdateInitial(
    val events: List<ChatItemUi>,
    val fields: ChatState.StateInitial
  ) : ChatUpdate()

  data class UpdateMissingEmail(
    val events: List<ChatItemUi>,
    val fields: ChatState.StateInitial
  ) : ChatUpdate()

  data class UpdateCreated(
    val events: List<ChatItemUi>,
    val fields: ChatState.StateInitial
  ) : ChatUpdate()

  data class UpdateStarted(
    val events: List<ChatItemUi>,
    val fields: ChatState.StateStarted
  ) : ChatUpdate()

  data class UpdateFinished(
    val reason: ChatStateManager.EndReason,
    val emailTranscriptEnabled: Boolean
  ) : ChatUpdate()

  /**
   * Extends ResourceState.ErrorState, not ChatUpdate, so a type check or a when branch on
   * ChatUpdate does not match it.
   */
  class UpdateFailure(
    error: Throwable
  ) : ResourceState.ErrorState(error)
}
