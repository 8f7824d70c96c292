/*
 * Lists chat events exposed as ViewState values. Only agent assignment and local file opening
 * carry data, and the other events are singleton objects compared by identity.
 */
package app.chat.ui.viewmodel

import android.net.Uri
import app.beacon.ui.mvi.ViewState
import com.melvinia.beacon.internal.chat.model.AuthorUi

internal sealed class ChatEvent : ViewState {

  object EventOpened : ChatEvent()

  object EventLoaded : ChatEvent()

  object EventTyping : ChatEvent()

  object EventIdle : ChatEvent()

  object EventLoading : ChatEvent()

  object EventClosed : ChatEvent()

  object EventDisconnected : ChatEvent()

  object EventReconnected : ChatEvent()

  data class EventAgentAssigned(
    val agent: AuthorUi
  ) : ChatEvent()

  data class EventLocalFileOpened(val uri: Uri): ChatEvent()
}
