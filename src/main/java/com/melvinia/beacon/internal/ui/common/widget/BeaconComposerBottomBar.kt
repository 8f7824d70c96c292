/*
 * Draws the composer's bottom bar, which has an attachment button and a send button. The
 * constructors read a compose type from XML, and that type picks the send button's label.
 * `onFinishInflate` inflates the layout, colours the send button, starts it disabled and sets the
 * label. `render` then sets the attachment button's visibility and enabled state, the click
 * handlers, and whether send is enabled.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.setEnabledAndApplyBackgroundColor
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

internal class BeaconComposerBottomBar : LinearLayout, AppHelpers {

    enum class ComposeType {
        NEW_MESSAGE,
        REPLY
    }

    private val colours: BeaconColours by inject()
    private val stringResolver: LocalizedStrings by inject()
    private val attachment by lazy { findViewById<ImageView>(R.id.beacon_message_attachment) }
    private val send by lazy { findViewById<Button>(R.id.beacon_message_send) }

    /**
     * This value stays NEW_MESSAGE when the one-argument constructor is used, because that
     * constructor reads no attributes.
     */
    private var composeType: ComposeType = ComposeType.NEW_MESSAGE

    constructor(context: Context) : super(context, null)

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : this(context, attrs, 0)

    @SuppressLint("CustomViewStyleable")
    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val ta: TypedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.hs_beacon_BeaconComposerBottomBar,
            defStyleAttr,
            0
        )
        // The attribute's integer is used as an index into the enum: 0 gives NEW_MESSAGE and 1
        // gives REPLY. When the attribute is absent, the default is NEW_MESSAGE's ordinal.
        val composeTypeIndex = ta.getInt(
            R.styleable.hs_beacon_BeaconComposerBottomBar_hs_beacon_compose_type,
            ComposeType.NEW_MESSAGE.ordinal
        )
        composeType = ComposeType.values()[composeTypeIndex]

        // The TypedArray is returned to the system once the single value has been read.
        ta.recycle()
    }

    /**
     * This needs the inflated layout, because `send` is looked up lazily, so it is called only
     * from `onFinishInflate`.
     */
    private fun applyStrings() {
        when (composeType) {
            ComposeType.NEW_MESSAGE -> {
                send.text = stringResolver.messageSubmitLabel
            }
            ComposeType.REPLY -> {
                send.text = stringResolver.sendMessage
            }
        }
    }

    private fun setListener(
        attachmentClick: () -> Unit,
        sendClick: () -> Unit
    ) {
        attachment.show()
        attachment.setOnClickListener { attachmentClick() }
        send.setOnClickListener { sendClick() }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_composer_bottom_bar, this)

        send.applyBeaconTextColour(colours)
        // Send stays disabled until a `render` call passes `sendEnabled` as true.
        send.setEnabledAndApplyBackgroundColor(isEnabled = false, beaconColours = colours)

        applyStrings()
    }

    fun render(
        showAttachment: Boolean,
        attachmentDisabled: Boolean,
        sendEnabled: Boolean,
        attachmentClick: () -> Unit,
        sendClick: () -> Unit
    ) {
        // Only the shown case wires the attachment click, through `setListener`; hiding sets no
        // listener here.
        if (showAttachment) {
            attachment.show()
            setListener(attachmentClick, sendClick)
        } else {
            attachment.hide()
        }

        // The enabled flag is applied whether or not the attachment button is shown.
        attachment.isEnabled = !attachmentDisabled
        // Send is wired in every case, so it works even with the attachment button hidden. In the
        // shown case this replaces the same handler that `setListener` just set.
        send.setOnClickListener { sendClick() }
        send.setEnabledAndApplyBackgroundColor(isEnabled = sendEnabled, beaconColours = colours)
    }
}
