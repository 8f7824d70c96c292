/*
 * Shows a collapsible list of attachment rows, one per file name, and keeps the rows in `root` in
 * step with the `attachments` map. Each call to `render` applies one `AttachmentChange`. `Added`
 * inflates a row, or rebinds the row that already has that file name. `Deleted` removes the row.
 * The whole view turns visible when its first row is added and gone when its last row is removed,
 * and the title is refreshed with the current map size. Clicking the header toggles the list and
 * turns the arrow icon.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.chat.inject.AppHelpers
import app.beacon.ui.intent.Attachment
import app.beacon.ui.intent.AttachmentChange
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

internal class BeaconAttachmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppHelpers {

    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * These lookups find children that the inflate in `onFinishInflate` adds, so they must not be
     * read before that runs; `lazy` keeps the first result.
     */
    private val root by lazy { findViewById<LinearLayout>(R.id.attachments_root) }
    private val expandablePanel by lazy { findViewById<View>(R.id.attachments_header) }
    private val expandableIcon by lazy { findViewById<View>(R.id.attachments_expand_icon) }
    private val attachmentsTitle by lazy { findViewById<TextView>(R.id.attachments_title) }

    /**
     * Keys must match the rows held in `root`: a second `Added` with the same file name rebinds
     * the existing row instead of adding another.
     */
    var attachments: MutableMap<String, BeaconAttachmentsItemView> = HashMap()
    private val stringResolver: LocalizedStrings by inject()

    fun getAttachments(): List<Attachment> {
        return attachments.map { it.value.attachment }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        inflate(context, R.layout.hs_beacon_view_beacon_attachments, this)

        expandablePanel.setOnClickListener {
            // Each click flips the list, and the icon turns 180 degrees per click, so two clicks
            // bring it back to where it started.
            if (root.visibility == View.VISIBLE) {
                root.hide()
            } else {
                root.show()
            }

            expandableIcon.animate().rotationBy(180f).apply {
                duration = 200L
            }
        }
    }

    fun render(
        attachmentState: AttachmentChange,
        itemClick: (Attachment) -> Unit,
        deleteClick: (key: String) -> Unit
    ) {
        renderAttachment(attachmentState, itemClick, deleteClick)
    }

    fun totalAttachments() = attachments.keys.size

    private fun addAttachmentView(view: View) {
        // The caller has already put the new entry in the map, so the title counts it: with 2
        // entries stored, adding a third shows a count of 3.
        updateTitle()

        // Root had no children, show this view
        if (root.childCount == 0) {
            this.visibility = View.VISIBLE
        }
        root.addView(view)
    }

    private fun removeAttachmentView(view: View) {
        root.removeView(view)

        // At this point the map still holds the removed entry, so the count shown here is one too
        // high; `deleteAttachment` calls `updateTitle` again after removing the key.
        if (root.childCount == 0) {
            this.visibility = View.GONE
        } else {
            updateTitle()
        }
    }

    private fun addAttachment(
        attachment: Attachment,
        onDeleteClick: (key: String) -> Unit,
        onItemClick: (Attachment) -> Unit
    ) {
        // Lookup is by file name only, so a repeated `Added` only refreshes the row's binding.
        var item = attachments[attachment.fileName]
        if (item == null) {
            // `attachToRoot` is false, so the row is not added to this view; `addAttachmentView`
            // puts it into `root` instead.
            item = inflater.inflate(
                R.layout.hs_beacon_item_attachment,
                this,
                false
            ) as BeaconAttachmentsItemView
            attachments[attachment.fileName] = item

            addAttachmentView(item)
        }

        item.bind(
            attachment = attachment,
            deleteClick = onDeleteClick,
            itemClick = onItemClick
        )
    }

    private fun deleteAttachment(attachmentDeleted: AttachmentChange.Deleted) {
        val key = attachmentDeleted.fileName
        val item = attachments[key]
        // An unknown file name changes nothing except the title refresh below.
        if (item != null) {
            removeAttachmentView(item)
            attachments.remove(key)
        }

        updateTitle()
    }

    private fun renderAttachment(
        attachmentChange: AttachmentChange,
        onItemClick: (Attachment) -> Unit,
        onDeleteClick: (key: String) -> Unit
    ) {
        when (attachmentChange) {
            is AttachmentChange.Deleted -> {
                deleteAttachment(attachmentChange)
            }
            is AttachmentChange.Added -> {
                addAttachment(attachmentChange.attachment, onDeleteClick, onItemClick)
            }
        }
    }

    private fun updateTitle() {
        attachmentsTitle.text = stringResolver.attachmentsSectionTitle(attachments.size)
    }
}
