/*
 * Builds the home panel that lets a user start a chat, send a message or open previous messages.
 * On inflation it adds its own layout as children. It then fills every label from injected
 * localized strings and paints titles, toolbar extensions and images with the injected beacon
 * colours. Callers attach the three click handlers through setClickListeners and control
 * visibility through renderContent. renderContent rebinds all text and colours, shows or hides the
 * optional entries, and hands the agent list to the agents view.
 */
package com.melvinia.beacon.internal.ui.domain.home

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.common.ThemeColours
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColour
import com.melvinia.beacon.internal.ui.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.applyReducedAlphaBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.model.BeaconAgent
import com.melvinia.beacon.ui.R
import kotlinx.android.synthetic.main.hs_beacon_view_ask_chooser.view.*
import org.koin.core.component.inject

@Suppress("UsePropertyAccessSyntax")
internal class AskChooserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppHelpers {

    private val strings: LocalizedStrings by inject()
    private val beaconColour: BeaconColours by inject()
    private val tintAlpha = 128  // alpha (0-255) of the image background tint

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The layout must be inflated before bindContent, because every synthetic view reference
        // below resolves against these children.
        inflate(context, R.layout.hs_beacon_view_ask_chooser, this)
        bindContent()
    }

    private fun bindContent() {
        homeAskTitle.text = strings.startConversation
        homeAskSubTitle.text = strings.whatMethodWorks

        homeAskPreviousMessagesButton.text = strings.previousMessages

        homeAskChooseChatTitle.text = strings.chatButtonLabel
        homeAskChooseChatDescription.text = strings.chatButtonDescription
        homeAskChooseChatImage.contentDescription = strings.chatButtonLabel

        homeAskChooseEmailTitle.text = strings.messageButtonLabel
        homeAskChooseEmailDescription.text = strings.noTimeToWait
        homeAskChooseEmailImage.contentDescription = strings.messageButtonLabel

        applyImageTint(homeAskChooseEmailImage, beaconColour)
        applyImageTint(homeAskChooseChatImage, beaconColour)

        homeAskToolBarExtension.applyBeaconColour(beaconColour)
        homeAskToolBarExtensionBehindMessage.applyBeaconColour(beaconColour)
        homeAskTitle.applyBeaconTextColour(beaconColour)
        homeAskSubTitle.applyReducedAlphaBeaconTextColour(beaconColour)
    }

    private fun applyImageTint(
        view: ImageView,
        colours: BeaconColours
    ) {
        // The image itself takes the beacon colour, while its background gets a half-transparent
        // tint of the pressed colour.
        view.applyBeaconColor(beaconColour)
        (colours as ThemeColours).let {
            // setAlphaComponent replaces only the alpha byte. For example, a pressed colour of
            // 0xFF2060A0 becomes 0x802060A0.
            val tint = ColorUtils.setAlphaComponent(it.pressedColor, tintAlpha)
            view.backgroundTintList = ColorStateList.valueOf(tint)
        }
    }

    fun setClickListeners(
        messageOnClick: () -> Unit,
        chatOnClick: () -> Unit,
        previousMessageOnClick: () -> Unit
    ) {
        // These views are the ones added in onFinishInflate, so this method must be called after
        // inflation.
        homeAskPreviousMessagesButton.setOnClickListener { previousMessageOnClick() }
        homeAskChatChooseChat.setOnClickListener { chatOnClick() }
        homeAskChooseEmail.setOnClickListener { messageOnClick() }
    }

    fun renderContent(
        showChat: Boolean,
        showPreviousMessages: Boolean,
        agents: List<BeaconAgent>
    ) {
        // Rebinding here reapplies strings and colours, so the values read from the injected
        // objects at render time replace the ones set during inflation.
        bindContent()

        // The message option is always shown; only the chat option and the previous-messages
        // button depend on the flags.
        homeAskChooseEmailContainer.show(true)
        homeAskChatChooseChatContainer.show(showChat)
        homeAskPreviousMessagesButton.show(showPreviousMessages)

        homeAskAgents.renderAgentsOrHide(agents)
    }
}
