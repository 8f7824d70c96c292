/*
 * Shows chat items in a RecyclerView. submitEvents hands a list to an AsyncListDiffer, which diffs
 * it with ItemDiffCallback and publishes currentList, and every count, view-type and bind call
 * reads that list. The view-holder factory picks a view type for each item and builds holders
 * wired with the five callbacks. onBindViewHolder then dispatches on the item's class and after
 * that on the holder's class.
 */
package com.melvinia.beacon.internal.chat.domain.chat.attachment

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melvinia.beacon.internal.chat.model.ChatEventUi
import com.melvinia.beacon.internal.chat.model.ChatItemUi
import com.melvinia.beacon.internal.chat.model.ChatMediaUi
import com.melvinia.beacon.internal.chat.model.ChatUnfurledMediaUi

internal class ChatAdapter(
    private val viewHolderFactory: ChatViewHolderFactory = ChatViewHolderFactory(),
    private val messageFailToDeliverCallback: (chatCell: ChatItemUi) -> Unit,
    private val attachmentFinishedLoading: (chatEventUi: Int) -> Unit,
    private val onOpenAttachment: (chatEventUi: ChatMediaUi) -> Unit,
    private val attachmentUploadFailsListener: (chatEventUi: ChatMediaUi) -> Unit,
    private val onImageTap: (url: String, view: View) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Owns the displayed list; the positions RecyclerView passes in index into its currentList, so
     * reads must go through the differ rather than through any list kept separately.
     */
    private val differ = AsyncListDiffer(this, ItemDiffCallback)

    /**
     * Events are passed in to this class where they're bound to the view,
     * or if diffing discovers there are no changes then binding is bypassed.
     *
     * Diffing is done on a background thread courtesy of [AsyncListDiffer].
     */
    fun submitEvents(events: List<ChatItemUi>) {
        differ.submitList(events)
    }

    override fun getItemCount() = differ.currentList.size

    /**
     * The type comes from the factory, so onCreateViewHolder later receives a type that the same
     * factory can build.
     */
    override fun getItemViewType(position: Int): Int {
        val event = differ.currentList[position]
        return viewHolderFactory.getViewType(event)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        viewHolderFactory.createViewHolder(
            parent,
            viewType,
            messageFailToDeliverCallback,
            attachmentFinishedLoading,
            onOpenAttachment,
            attachmentUploadFailsListener,
            onImageTap
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val event = differ.currentList[position]

        // An item that matches none of these three classes is not bound here.
        when (event) {
            is ChatEventUi -> bindViewHolder(event, holder)
            is ChatMediaUi -> bindViewHolder(event, holder)
            is ChatUnfurledMediaUi -> bindViewHolder(event, holder)
        }
    }

    /**
     * Binds the [holder] to the given [ChatEventUi].
     */
    private fun bindViewHolder(chatEventUi: ChatEventUi, holder: RecyclerView.ViewHolder) {
        // Holder checks run in order, so a holder that is an instance of several listed classes is
        // bound by the first match; any other holder throws.
        when (holder) {
            is ChatEventViewHolder2 -> holder.bind(chatEventUi)
            is ChatEventViewHolder -> holder.bind(chatEventUi)
            is ChatLineItemViewHolder -> holder.bind(chatEventUi)
            else -> throw IllegalArgumentException("Unsupported View Holder")
        }
    }

    /**
     * Binds the [holder] to the given [ChatMediaUi].
     */
    private fun bindViewHolder(chatMediaUi: ChatMediaUi, holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ChatMediaViewHolder2 -> holder.bind(chatMediaUi)
            is ChatMediaViewHolder -> holder.bind(chatMediaUi)
            is ChatCustomerAttachmentViewHolder -> holder.bind(chatMediaUi)
            is ChatImageViewHolder -> holder.bind(chatMediaUi)
            else -> throw IllegalArgumentException("Unsupported View Holder")
        }
    }

    /**
     * Unlike the two overloads above, a holder that matches neither class is left unbound without
     * an error.
     */
    private fun bindViewHolder(chatMediaUi: ChatUnfurledMediaUi, holder: RecyclerView.ViewHolder) {
        when (holder) {
            is ChatUnfurledMediaViewHolder2 -> holder.bind(chatMediaUi)
            is ChatUnfurledMediaViewHolder -> holder.bind(chatMediaUi)
        }
    }

    /**
     * Lets the differ decide which rows are kept, moved, changed or replaced.
     */
    object ItemDiffCallback : DiffUtil.ItemCallback<ChatItemUi>() {
        override fun areItemsTheSame(
            oldChatEventUi: ChatItemUi,
            newChatEventUi: ChatItemUi
        ): Boolean {
            // A message that updates the agent typing event counts as the same item.
            return oldChatEventUi.id == newChatEventUi.id ||
                (oldChatEventUi.isAgentTypingEvent && newChatEventUi.isUpdatingATypingMessage)
        }

        /**
         * Delegates content equality to the item itself; a false result makes the adapter rebind
         * an item that was judged the same.
         */
        override fun areContentsTheSame(oldEvent: ChatItemUi, newEvent: ChatItemUi): Boolean =
            oldEvent.areContentsTheSame(newEvent)
    }
}
