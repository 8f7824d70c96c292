/*
 * Shows up to five participant avatars from a list, filling slots in a fixed order and hiding the
 * unused ones. The slot views come from a layout inflated in onFinishInflate and are looked up
 * lazily by id, so renderParticipants must run after inflation.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.model.BeaconConversationParticipant
import com.melvinia.beacon.ui.R

internal class ParticipantsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val avatarFive: ParticipantAvatarView by lazy {
        findViewById<ParticipantAvatarView>(R.id.previous_message_participant_five)
    }

    private val avatarFour: ParticipantAvatarView by lazy {
        findViewById<ParticipantAvatarView>(R.id.previous_message_participant_four)
    }

    private val avatarThree: ParticipantAvatarView by lazy {
        findViewById<ParticipantAvatarView>(R.id.previous_message_participant_three)
    }

    private val avatarTwo: ParticipantAvatarView by lazy {
        findViewById<ParticipantAvatarView>(R.id.previous_message_participant_two)
    }

    private val avatarOne: ParticipantAvatarView by lazy {
        findViewById<ParticipantAvatarView>(R.id.previous_message_participant_one)
    }

    private fun showAndRenderAvatarView(
        agent: BeaconConversationParticipant, avatarView: ParticipantAvatarView
    ) {
        // Re-shows a slot that an earlier, shorter list hid; renderOrInitials may still hide it
        // again when the participant has neither an image nor initials.
        avatarView.show()
        avatarView.renderOrInitials(agent.initials, agent.image)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_participants, this)
    }

    fun renderParticipants(agents: List<BeaconConversationParticipant>) {
        // Slots fill from five down to one, so the first participant goes into avatarFive. With
        // two participants, five and four are shown and three, two and one are hidden; any
        // participant after the fifth is not shown.
        listOf(
            avatarFive, avatarFour, avatarThree, avatarTwo, avatarOne
        ).forEachIndexed { idx, container ->
            if (idx < agents.size) {
                showAndRenderAvatarView(agents[idx], container)
            } else {
                container.hide()
            }
        }
    }
}
