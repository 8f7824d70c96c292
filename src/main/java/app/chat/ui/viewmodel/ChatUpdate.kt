package app.chat.ui.viewmodel

import app.beacon.ui.mvi.ResourceState
import com.melvinia.beacon.internal.chat.common.k_2
import com.melvinia.beacon.internal.chat.model.ChatItemUi

/**
 * Initial, MissingEmail and Created hold identical fields; only the subtype tells them apart.
 */
sealed class ChatUpdate : ResourceState {

  data class Initial(
    val events: List<ChatItemUi>,
    val fields: ChatState.Initial
  ) : ChatUpdate()

  data class MissingEmail(
    val events: List<ChatItemUi>,
    val fields: ChatState.Initial
  ) : ChatUpdate()

  data class Created(
    val events: List<ChatItemUi>,
    val fields: ChatState.Initial
  ) : ChatUpdate()

  data class Started(
    val events: List<ChatItemUi>,
    val fields: ChatState.Started
  ) : ChatUpdate()

  data class Finished(
    val reason: k_2.b_2,
    val emailTranscriptEnabled: Boolean
  ) : ChatUpdate()

  /**
   * Extends ResourceState.ErrorState rather than ChatUpdate, so a when over ChatUpdate never
   * includes it.
   */
  class UpdateFailure(
    error: Throwable
  ) : ResourceState.ErrorState(error)
}
