/*
 * Renders each thread of a conversation as a list row: the adapter inflates one row layout and
 * hands every row to a ThreadViewHolder, built with the conversation ID, the attachment callback
 * and the localized strings. On each bind the holder fills the author area by author kind, then
 * the relative date, the body as formatted text with tappable links, and one inflated text view
 * per attachment with its own click listener. Holders are reused across rows, so each author
 * branch sets the visibility of the views it depends on instead of relying on earlier state.
 */
package com.melvinia.beacon.internal.ui.domain.conversation

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.common.adapter.LoadMoreAdapter
import com.melvinia.beacon.internal.ui.common.widget.ParticipantAvatarView
import com.melvinia.beacon.internal.ui.extensions.formatTextAsHtmlWithImages
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.relativeTime
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.model.BeaconAttachment
import com.melvinia.beacon.internal.ui.model.BeaconThreadAuthor
import com.melvinia.beacon.internal.ui.model.BeaconThreadUI
import com.melvinia.beacon.ui.R

internal class ConversationThreadAdapter(
    private val conversationId: String,
    private val attachmentClick: (BeaconAttachment, String) -> Unit,
    private val stringResolver: LocalizedStrings
) :
    LoadMoreAdapter<BeaconThreadUI>(
        NoOpThreadUIHandler.INSTANCE,
        true
    ) {

    override fun createContentViewHolder(parent: ViewGroup): ItemViewHolder<BeaconThreadUI> {
        // attachToRoot false makes inflate return the row itself, unattached, which is what a
        // holder must wrap.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.hs_beacon_item_conversation, parent, false)
        return ThreadViewHolder(view, attachmentClick, conversationId, stringResolver)
    }

    /**
     * Reports the same layout ID that createContentViewHolder inflates, so the resource ID doubles
     * as the content view type.
     */
    override val contentViewType: Int
        get() = R.layout.hs_beacon_item_conversation

    class ThreadViewHolder(
        private val view: View,
        private val attachmentClick: (BeaconAttachment, String) -> Unit,
        private val conversationId: String,
        private val stringResolver: LocalizedStrings
    ) :
        ItemViewHolder<BeaconThreadUI>(view) {

        private val ownerImage: ParticipantAvatarView =
            view.findViewById(R.id.conversation_owner_image)
        private val ownerLabel: TextView = view.findViewById(R.id.conversation_owner_label)
        private val messagedReceived: TextView = view.findViewById(R.id.conversation_thread_sent)
        private val threadDate: TextView = view.findViewById(R.id.conversation_thread_date)
        private val body: TextView = view.findViewById(R.id.conversation_thread_body)
        private val attachments: LinearLayout = view.findViewById(R.id.conversation_attachments)

        override fun bind(thread: BeaconThreadUI, itemClick: ((BeaconThreadUI) -> Unit)) {
            // The notice is the received text, one space, then the waiting text, and only the
            // received part is bolded: with a 7-character received string the span covers indices
            // 0 to 7, leaving the space and the rest plain.
            val mr = SpannableStringBuilder("${stringResolver.received} ${stringResolver.waitingForAnAnswer}")
            mr.setSpan(
                StyleSpan(Typeface.BOLD),
                0,
                stringResolver.received.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )

            messagedReceived.text = mr

            when (val author = thread.author) {
                is BeaconThreadAuthor.Self -> {
                    // Only the first thread carries the "received" notice
                    val showMR = adapterPosition == 0
                    ownerImage.visibility = View.GONE
                    ownerLabel.text = stringResolver.you
                    ownerLabel.visibility = View.VISIBLE

                    messagedReceived.show(showMR)
                }
                is BeaconThreadAuthor.Customer -> {
                    // Hidden explicitly because a reused holder may still show the notice from an
                    // earlier Self row.
                    messagedReceived.visibility = View.GONE
                    ownerImage.renderOrInitials(author.initials, author.image)
                    ownerImage.visibility = View.VISIBLE

                    if (author.name != null) {
                        ownerLabel.text = author.name
                        ownerLabel.visibility = View.VISIBLE
                    } else {
                        // Without a name only the label is hidden; the avatar is still shown.
                        ownerLabel.hide()
                    }
                }

                is BeaconThreadAuthor.Unknown -> {
                    // Unknown authors get no avatar, label or notice, so only the date, body and
                    // attachments appear.
                    messagedReceived.visibility = View.GONE
                    ownerImage.visibility = View.GONE
                    ownerLabel.visibility = View.GONE
                }
            }

            threadDate.text = thread.createdAt.relativeTime(stringResolver.justNow)
            val bodyString = thread.body

            // An empty body hides the text view; a non-empty one gets LinkMovementMethod so links
            // respond to taps, and the HTML and image formatting runs only after the raw text is
            // assigned.
            if (bodyString.isEmpty()) {
                body.hide()
            } else {
                body.text = bodyString
                body.movementMethod = LinkMovementMethod.getInstance()
                body.formatTextAsHtmlWithImages()
                body.show()
            }
            val attachmentList = thread.attachments
            if (attachmentList.isNotEmpty()) {
                // Clears rows left from a previous bind of this reused holder before adding one
                // per attachment.
                attachments.removeAllViews()

                // Each row is inflated with the container as parent for its layout parameters but
                // unattached, then appended, so rows keep the list's order.
                attachmentList.forEach { attachment ->
                    val attachmentView = LayoutInflater.from(view.context).inflate(
                        R.layout.hs_beacon_view_conversation_attachment,
                        attachments,
                        false
                    ) as AppCompatTextView
                    with(attachmentView) {
                        text = attachment.filename
                        setOnClickListener(
                            AttachmentClickListener(
                                attachment,
                                this@ThreadViewHolder,
                                attachmentList,
                                attachmentClick,
                                conversationId
                            )
                        )
                    }
                    attachments.addView(attachmentView)
                }

                attachments.visibility = View.VISIBLE
            } else {
                // With no attachments the container is only hidden; its earlier children are not
                // removed.
                attachments.visibility = View.GONE
            }
        }
    }
}
