/*
 * Fills conversation list rows from BeaconConversationPreview items. The adapter inflates the
 * conversation item layout for each content row and hands it to a view holder that shares the
 * adapter's string resolver. The holder finds its child views once, then on each bind sets the
 * title, the status line, the last-reply block, the reply count, the agent avatars and a click
 * listener. The received line's visibility is set twice per bind: first in the last-thread block,
 * then by a final when, and the when's result is the one that sticks.
 */
package com.melvinia.beacon.internal.ui.domain.conversations

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.common.adapter.LoadMoreAdapter
import com.melvinia.beacon.internal.ui.common.widget.ParticipantsView
import com.melvinia.beacon.internal.ui.extensions.fromHtml
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.relativeTime
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.model.BeaconConversationPreview
import com.melvinia.beacon.ui.R
import kotlinx.android.extensions.LayoutContainer

internal class ConversationPreviewAdapter(
    itemClick: (BeaconConversationPreview) -> Unit,
    beaconColours: BeaconColours,
    private val stringResolver: LocalizedStrings
) : LoadMoreAdapter<BeaconConversationPreview>(
    itemClick, false
) {

    /**
     * Inflates with the parent so layout params apply, but with attachToRoot false, because the
     * list adds the row view itself.
     */
    override fun createContentViewHolder(parent: ViewGroup):
        ItemViewHolder<BeaconConversationPreview> {
        val inflater = LayoutInflater.from(parent.context)
        val view =
            inflater.inflate(R.layout.hs_beacon_item_conversations, parent, false)
        return ConversationPreviewViewHolder(view, stringResolver)
    }

    /**
     * Returns the same layout id that is inflated above as the content view type.
     */
    override val contentViewType: Int
        get() = R.layout.hs_beacon_item_conversations

    internal class ConversationPreviewViewHolder(
        override val containerView: View,
        private val stringResolver: LocalizedStrings
    ) : ItemViewHolder<BeaconConversationPreview>(containerView), LayoutContainer {

        /**
         * These child views are looked up once per holder and reused on every bind.
         */
        private val receivedText: TextView =
            containerView.findViewById(R.id.conversations_item_received)
        private val lastThreadText: TextView =
            containerView.findViewById(R.id.conversations_item_last_thread)
        private val firstThreadText: TextView =
            containerView.findViewById(R.id.conversations_item_first_thread)
        private val lastUpdatedText: TextView =
            containerView.findViewById(R.id.conversations_item_last_updated)
        private val lastUpdatedLabel: TextView =
            containerView.findViewById(R.id.conversations_item_last_updated_label)
        private val infoLayout: View = containerView.findViewById(R.id.conversations_info_layout)

        private val totalThreadsText: TextView =
            containerView.findViewById(R.id.conversations_item_total_threads)
        private val agentsView: ParticipantsView =
            containerView.findViewById(R.id.conversations_item_agents)

        override fun bind(
            message: BeaconConversationPreview,
            itemClick: (BeaconConversationPreview) -> Unit
        ) {
            // Bolds only the received part of the line, since the span runs from 0 to
            // received.length. For example, if received has 8 characters, characters 0 to 7 are
            // bold, and the space and the waiting text stay regular.
            val boldRecentText =
                SpannableStringBuilder("${stringResolver.received} ${stringResolver.waitingForAnAnswer}")
            boldRecentText.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                stringResolver.received.length,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE
            )
            receivedText.text = boldRecentText
            lastUpdatedLabel.text = stringResolver.lastUpdated

            // A blank subject such as "  " counts as missing. The title then falls back to the
            // first thread's preview converted from HTML, and finally to an empty string.
            val title = message.subject.takeUnless { it.isNullOrBlank() }
                ?: message.firstThread?.preview?.fromHtml() ?: ""
            firstThreadText.text = title

            message.lastThread?.let { thread ->
                receivedText.hide()
                lastThreadText.show()
                infoLayout.show()

                // No preview for the user's own replies or when the sender is unknown
                if (thread.createdBy?.isSelf() != false) {
                    lastThreadText.hide()
                } else {

                    lastThreadText.text = thread.preview
                    lastThreadText.visibility = View.VISIBLE
                }

                // The relative time is given a leading space, and the resolver's justNow string is
                // passed in to relativeTime.
                val updatedRelativeTime =
                    " ${thread.createdAt.relativeTime(
                        stringResolver.justNow
                    )}"
                lastUpdatedText.text = updatedRelativeTime
            } ?: run {
                // With no last thread, the info block and the reply preview are hidden.
                infoLayout.hide()
                lastThreadText.hide()
            }

            // The count appears only when a last thread exists, so a conversation holding only its
            // first message shows no count.
            if (message.lastThread != null) {
                totalThreadsText.show()
                totalThreadsText.text = message.threadCount.toString()
            } else {
                totalThreadsText.hide()
            }

            // The isNullOrEmpty check treats a null agents list and an empty one alike, hiding the
            // avatars in both cases.
            if (!message.agents.isNullOrEmpty()) {
                agentsView.renderParticipants(message.agents)
                agentsView.show()
            } else {
                agentsView.hide()
            }

            when {
                // The branches are checked in order. First by self with no reply: shown. First by
                // self with the last reply by someone else: hidden. First by self otherwise (last
                // by self, or an unknown sender): shown. First by someone else or unknown: hidden.
                // For example, a customer who opened the thread and got an agent's reply takes the
                // second branch.
                message.firstThread?.createdBy?.isSelf() == true &&
                        message.lastThread == null -> {
                    receivedText.show()
                }
                message.firstThread?.createdBy?.isSelf() == true &&
                        message.lastThread?.createdBy?.isSelf() == false -> {
                    receivedText.hide()
                }
                message.firstThread?.createdBy?.isSelf() == true -> {
                    receivedText.show()
                }
                message.firstThread?.createdBy?.isSelf() == false -> {
                    receivedText.hide()
                }
                else -> {
                    receivedText.hide()
                }
            }

            // The listener is set on every bind, so a recycled row stops calling back with its
            // previous item.
            containerView.findViewById<LinearLayout>(R.id.conversation_item_root)
                .setOnClickListener(
                    ConversationPreviewClickListener(itemClick, message)
                )
        }
    }
}
