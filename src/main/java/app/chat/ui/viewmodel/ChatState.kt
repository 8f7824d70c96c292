package app.chat.ui.viewmodel

import com.melvinia.beacon.internal.chat.common.k_2
import com.melvinia.beacon.internal.chat.model.AuthorUi
import com.melvinia.beacon.internal.ui.model.BeaconAgent

/**
 * Initial and Started are also carried inside ChatUpdate as its fields payload.
 */
sealed class ChatState {

  object StateIdle : ChatState()

  data class Started(
    val attachmentsEnabled: Boolean,
    val assignedAgent: AuthorUi
  ) : ChatState()

  data class Initial(
    val agents: List<BeaconAgent>
  ) : ChatState()

  data class Finished(
    val reason: k_2.b_2
  ) : ChatState()
}
