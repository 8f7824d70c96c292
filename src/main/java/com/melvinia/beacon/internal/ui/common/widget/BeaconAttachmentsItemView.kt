/*
 * Row view for one attachment. bind fills in the file name and formatted size, and wires a delete
 * button that reports the file name and a row click that reports the attachment. It then picks an
 * icon by media type. Images get a bitmap thumbnail sized from dimension resources with a
 * transparent tint, falling back to the generic icon on IOException. Other recognised types get a
 * type drawable tinted with a type colour, and unrecognised types get the generic tinted icon.
 * Child views are looked up with findViewById on every bind, so the row's layout must already
 * contain them.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.media.ThumbnailUtils
import android.net.Uri
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melvinia.beacon.ui.R
import app.beacon.ui.intent.Attachment
import app.chat.attachments.FileSizeFormatter
import java.io.IOException

internal class BeaconAttachmentsItemView @JvmOverloads constructor(
	context: Context,
	attrs: AttributeSet? = null,
	defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

	/**
	 * Set by bind; because it is lateinit, reading it before the first bind throws.
	 */
	lateinit var attachment: Attachment

	fun bind(
		attachment: Attachment,
		deleteClick: (name: String) -> Unit,
		itemClick: (attachment: Attachment) -> Unit
	) {
		this.attachment = attachment

		val attachmentFileName = findViewById<TextView>(R.id.attachmentFileName)
		attachmentFileName.text = attachment.fileName

		val attachmentItemFileSize = findViewById<TextView>(R.id.attachmentItemFileSize)
		attachmentItemFileSize.text = FileSizeFormatter.formatBytes(attachment.documentFileCompat.length)

		// Forced visible on each bind, whatever state the button had before.
		findViewById<FrameLayout>(R.id.attachmentsItemDelete).visibility = View.VISIBLE
		findViewById<FrameLayout>(R.id.attachmentsItemDelete).setOnClickListener {
			deleteClick(attachment.fileName)
		}
		setOnClickListener { itemClick(attachment) }

		setupMediaTypeIcon(attachment)
	}

	private fun setDefaultIcon() {
		findViewById<ImageView>(R.id.attachmentItemIcon).setImageResource(R.drawable.hs_beacon_ic_media_type_attachment)
		findViewById<ImageView>(R.id.attachmentItemIcon).setColorFilter(
			ContextCompat.getColor(
				context,
				R.color.hs_beacon_attachment_icon
			)
		)
	}

	private fun setIconWithThumbnail(fileUri: Uri) {
		try {
			val thumbnailWidth =
				context.resources.getDimension(R.dimen.hs_beacon_message_attachment_thumbnail_width)
			val thumbnailHeight =
				context.resources.getDimension(R.dimen.hs_beacon_message_attachment_thumbnail_height)
			// The whole image is decoded, then scaled and centre-cropped to the thumbnail size. An
			// IOException while reading the URI falls back to the default icon.
			val fullSizeBitmap =
				MediaStore.Images.Media.getBitmap(context.contentResolver, fileUri)
			val thumbnailBitmap =
				ThumbnailUtils.extractThumbnail(
					fullSizeBitmap,
					thumbnailWidth.toInt(),
					thumbnailHeight.toInt()
				)
			findViewById<ImageView>(R.id.attachmentItemIcon).setImageBitmap(thumbnailBitmap)
			findViewById<ImageView>(R.id.attachmentItemIcon).setColorFilter(
				ContextCompat.getColor(
					context,
					R.color.hs_beacon_transparent
				)
			)
		} catch (e: IOException) {
			setDefaultIcon()
		}
	}

	private fun setupMediaTypeIcon(item: Attachment) {
		val attachmentItemIcon = findViewById<ImageView>(R.id.attachmentItemIcon)

		// The order of checks decides the icon when several type flags are true. For example, an
		// item that is both isDocument and isText gets the Word icon, because isDocument is
		// checked first.
		val colorRes = when {
			item.isPdf -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_pdf)
				R.color.hs_beacon_pdf_attachment
			}
			item.isImage -> {
				// The image and unknown branches set their own icon and tint, so they return
				// before the shared tint at the end.
				setIconWithThumbnail(item.toUri())
				return
			}
			item.isSpreadsheet -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_excel)
				R.color.hs_beacon_excel_attachment
			}
			item.isVideo -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_video)
				R.color.hs_beacon_attachment_icon
			}
			item.isAudio -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_audio)
				R.color.hs_beacon_attachment_icon
			}
			item.isPresentation -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_ppt)
				R.color.hs_beacon_ppt_attachment
			}
			item.isCode -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_code)
				R.color.hs_beacon_attachment_icon
			}
			item.isDocument -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_word)
				R.color.hs_beacon_word_attachment
			}
			item.isArchive -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_zip)
				R.color.hs_beacon_attachment_icon
			}
			item.isText -> {
				attachmentItemIcon.setImageResource(R.drawable.hs_beacon_ic_media_type_text)
				R.color.hs_beacon_attachment_icon
			}
			else -> {
				setDefaultIcon()
				return
			}
		}

		attachmentItemIcon.setColorFilter(ContextCompat.getColor(context, colorRes))
	}

}
