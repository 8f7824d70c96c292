/*
 * Helpers that turn raw strings into display values for the UI layer: HTML into styled text,
 * preview snippets, initials, conversation-title dates, color ints, and image file types read from
 * names, MIME types or URL paths. Most are independent extension functions. cleanUpPreview builds
 * on fromHtmlCompact, bindPreviewText builds on cleanUpPreview, and initials builds on
 * firstLetterAsCaptial. Nothing here keeps state beyond the constants at the top.
 */
package com.melvinia.beacon.internal.ui.extensions

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.util.Linkify
import android.view.View
import android.widget.TextView
import androidx.core.text.util.LinkifyCompat
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset
import org.threeten.bp.format.DateTimeFormatter

private const val MIME_IMAGE = "image"
private const val MIME_GIF = "image/gif"
private const val GIF = "gif"

private const val PARAM_NAME = "name"
/**
 * PARAM_START, PARAM_NAME and PARAM_END together form the placeholder "{{ name }}" that formatName
 * replaces.
 */
private const val PARAM_START = "{{ "
private const val PARAM_END = " }}"
private val whiteSpacePattern = "\\s+".toRegex()

internal fun String.firstLetterAsCaptial(): String {
    val word = this.trim().substring(0, 1)

    if (word.isEmpty() || !Character.isLowerCase(word[0])) {
        return word
    }

    return word.substring(0, 1).toUpperCase() + word.substring(1)
}

internal fun String.initials(): String {
    return if (isNotBlank()) {
        trim()
            .split(Regex("\\s"))
            .let {
                // A single-word input yields one initial, and two or more words use the first and
                // last word, so "Ada King Lovelace" gives "AL".
                val firstNameInitial = it.first().firstLetterAsCaptial()
                if (it.size == 1) {
                    firstNameInitial
                } else {
                    firstNameInitial + it.last().firstLetterAsCaptial()
                }
            }
    } else {
        ""
    }
}

internal fun String.isExtensionValid(validExtensions: List<String>): Boolean {
    // The extension is everything after the first dot, so "a.tar.gz" yields "tar.gz". A name
    // starting with a dot, such as ".png", fails because the check requires position > 0.
    val dotPosition = this.indexOf('.')
    return if (dotPosition > 0) {
        val extension = this.substring(dotPosition + 1).toLowerCase()
        validExtensions.contains(extension)
    } else false
}

internal fun String.isImage(): Boolean {
    return this.startsWith(MIME_IMAGE)
}

internal fun String.isImageFileExtension(): Boolean {
    return this.indexOf('.')
        .takeIf { it > 0 }
        ?.run { substring(this + 1).toLowerCase() in listOf("bmp", "jpg", "png", "jpeg") }
        ?: false
}

/**
 * The MIME type must match "image/gif" exactly, while the bare extension "gif" matches in any
 * case.
 */
internal fun String.isGif(): Boolean =
    this == MIME_GIF || this.toLowerCase(Locale.ROOT) == GIF

internal fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    } else {
        Html.fromHtml(this)
    }
}

internal fun String.fromHtmlCompact(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this,
            Html.FROM_HTML_MODE_COMPACT
                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_DIV
                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_HEADING
                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST
                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST_ITEM
                or Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    } else {
    Html.fromHtml(this)
    }
}

internal fun String.fromHtml(imageGetter: Html.ImageGetter): Spanned {
    val text = this
    val tagHandler = HtmlListTagHandler()
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Only on API 24 and above are list tags rewritten before parsing, so tagHandler sees the
        // rewritten tags there and the raw markup below.
        Html.fromHtml(
            HtmlListTagHandler.replaceHtmlListTagsWithCustomListTags(text),
            Html.FROM_HTML_MODE_LEGACY,
            imageGetter,
            tagHandler
        )
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(text, imageGetter, tagHandler)
    }
}

internal fun String.linkifyWithoutFromHtml(): Spannable =
    SpannableString(this).apply { LinkifyCompat.addLinks(this, Linkify.ALL) }

/**
 * HTML is reduced to plain text, trimmed, and each whitespace run is collapsed to one space. An
 * ellipsis is appended only when text remains, so blank input stays blank.
 */
internal fun String.cleanUpPreview(): String = this
    .fromHtmlCompact()
    .trim()
    .let {
        it.replace(whiteSpacePattern, " ")
    }
    .let {
        if (it.isNotBlank()) {
            it + "\u2026"
        } else it
    }

internal fun String.formatForConversationTitle(): String {
    // The input must be an ISO-8601 instant that Instant.parse accepts. It is read in UTC, not the
    // device zone.
    return this.run { LocalDateTime.ofInstant(Instant.parse(this), ZoneOffset.UTC) }
        .run {
            // The suffix is quoted as a literal inside the pattern, so day 22 renders as " 22nd"
            // followed by the month name and year. The leading space is part of the output.
            val dayFormatter = DateTimeFormatter.ofPattern(" d'${dayNumberSuffix(dayOfMonth)}' MMMM yyyy")
            dayFormatter.format(this)
        }
}

private fun dayNumberSuffix(day: Int): String {
    return when (day) {
        in 11..13 -> "th"
        else -> when (day % 10) {
            1 -> "st"
            2 -> "nd"
            3 -> "rd"
            else -> "th"
        }
    }
}

internal fun String?.formatName(name: String): String = this
    ?.replace("$PARAM_START$PARAM_NAME$PARAM_END", name)
    ?: ""

internal fun String.imageUrlNameAndExtension(): String? {
    val imageUrlPathSegments = this.split("/")
    // Index 5 is the sixth "/"-separated piece: scheme, empty piece, host, then two more path
    // segments before the file name. Any query after "?" is dropped.
    return if (imageUrlPathSegments.size >= 6) {
        imageUrlPathSegments[5].substringBefore("?")
    } else {
        null
    }
}

internal fun String.imageUrlExtension(): String? {
    val imageUrlPathSegments = this.split("/")
    return if (imageUrlPathSegments.size >= 6) {
        val fileNameWithExtension = imageUrlPathSegments[5].substringBefore("?")
        val dotIndex = fileNameWithExtension.indexOf(".")
        // With no dot, the whole file name is returned as the extension.
        return if (dotIndex != -1) fileNameWithExtension.substring(dotIndex + 1, fileNameWithExtension.length) else fileNameWithExtension
    } else {
        null
    }
}

internal fun bindPreviewText(previewText: String?, previewTV: TextView) {
    val previewTextToBind = previewText?.let { it.cleanUpPreview() }

    // A null input and an input that cleans up to blank both hide the view.
    if (previewTextToBind.isNullOrBlank()) {
        previewTV.visibility = View.GONE
    } else {
        previewTV.text = previewTextToBind
        previewTV.visibility = View.VISIBLE
    }
}

public fun String.parseColor(): Int {
    var color = this
    if (color[0] == '#') { // Use a long to avoid rollovers on #ffXXXXXX
        var baseColor = this.substring(1).toLong(16)
        if (color.length == 7) { // Set the alpha value
            // "#ff0000" becomes 0xff0000 or 0xff000000 = 0xffff0000, which is -65536 as an Int.
            baseColor = baseColor or 0x00000000ff000000
        } else require(color.length == 9) { "Unknown color" }
        return baseColor.toInt()
    }
    throw IllegalArgumentException("Unknown color")
}

fun String.toSpannableStringBuilder() = SpannableStringBuilder(this)
