/*
 * Panel shown when a chat ends, with an icon, a heading, an optional description, a return-home
 * button and an optional view-conversation button. init inflates the layout and styles both
 * buttons once. Each public show method then routes through showState to make the view visible and
 * fill its text, and sets which buttons appear and which lambdas their clicks run. Calling a show
 * method again replaces the earlier click listeners.
 */
package com.melvinia.beacon.internal.chat.common.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_chat_view_chat_ended.view.*
import org.koin.core.component.inject

internal class EndChatView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0,
  defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes), AppHelpers {

  private val strings by inject<LocalizedStrings>()
  private val colors by inject<BeaconColours>()

  init {
    inflate(context, R.layout.hs_beacon_chat_view_chat_ended, this)

    chatEndedReturnHomeButton.applyBeaconColor(colors)
    chatEndedReturnHomeButton.text = strings.chatEndCalloutLink
    chatEndedViewConversationButton.text = strings.chatViewConversation
    chatEndedViewConversationButton.setTextColor(colors.primaryColor)
  }

  /**
   * changeListener holds the description text; an empty string hides the description with
   * INVISIBLE, which keeps its space in the layout, rather than GONE.
   */
  private fun showState(
    icon: Int,
    heading: String,
    changeListener: String
  ) {
    visibility = View.VISIBLE
    chatEndedIcon.setImageDrawable(ContextCompat.getDrawable(context, icon))
    chatEndedHeaderText.text = heading
    if (changeListener.isEmpty()) {
      chatEndedDescriptionText.visibility = View.INVISIBLE
    } else {
      chatEndedDescriptionText.text = changeListener
      chatEndedDescriptionText.visibility = View.VISIBLE
    }
  }

  /**
   * Shows the sad icon with the unassigned message and only the return-home button.
   */
  fun showEndedReturnOnly(
    returnHomeClick: () -> Unit
  ) {
    showState(
        R.drawable.hs_beacon_ic_emoji_sad,
        strings.chatEndUnassignedHeading,
        strings.chatEndUnassignedMessage
    )
    chatEndedViewConversationButton.visibility = View.GONE
    chatEndedReturnHomeButton.setOnClickListener {
      returnHomeClick()
    }
  }

  /**
   * Same as showEndedReturnOnly except that the description uses the waiting message.
   */
  fun showEndedWithHome(
    returnHomeClick: () -> Unit
  ) {
    showState(
        R.drawable.hs_beacon_ic_emoji_sad,
        strings.chatEndUnassignedHeading,
        strings.chatEndWaitingMessage
    )
    chatEndedViewConversationButton.visibility = View.GONE
    chatEndedReturnHomeButton.setOnClickListener {
      returnHomeClick()
    }
  }

  /**
   * Shows the success tick with the callout heading; passing false for showCustomMessage gives an
   * empty description, which showState hides.
   */
  fun showEndedWithTick(
    showCustomMessage: Boolean,
    returnHomeClick: () -> Unit,
    viewConversationClick: () -> Unit
  ) {
    val description = if (showCustomMessage) strings.chatEndCalloutMessage else ""
    showState(
        R.drawable.hs_beacon_chat_ic_tick,
        strings.chatEndCalloutHeading,
        description
    )
    // The tick is tinted with the success colour, and both buttons are shown and wired.
    AppHelpers.Helpers.setImageTintListCompat(
        chatEndedIcon,
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.hs_beacon_chat_tick_success_color))
    )
    chatEndedViewConversationButton.visibility = View.VISIBLE
    chatEndedReturnHomeButton.setOnClickListener {
      returnHomeClick()
    }
    chatEndedViewConversationButton.setOnClickListener {
      viewConversationClick()
    }
  }
}
