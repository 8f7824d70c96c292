package com.melvinia.beacon.internal.ui.extensions

import android.text.Editable
import android.text.Html
import org.xml.sax.XMLReader
import java.util.ArrayDeque

/**
 * Renders HTML lists for Html.fromHtml: each item on its own line, indented by nesting depth,
 * with a bullet or its number. From N on Html handles ul/ol/li itself, so the list tags are
 * first renamed (replaceHtmlListTagsWithCustomListTags) to reach this handler; before N they
 * arrive under their own names.
 */
internal class HtmlListTagHandler : Html.TagHandler {

    private class ListLevel(val ordered: Boolean) {
        var itemCount = 0
    }

    private val levels = ArrayDeque<ListLevel>()

    override fun handleTag(opening: Boolean, tag: String, output: Editable, xmlReader: XMLReader?) {
        when (tag.lowercase().removePrefix(CUSTOM_PREFIX)) {
            "ul", "ol" -> if (opening) {
                levels.push(ListLevel(ordered = tag.endsWith("ol", ignoreCase = true)))
            } else {
                levels.poll()
                startNewLine(output)
            }
            "li" -> if (opening) {
                startNewLine(output)
                val level = levels.peek()
                output.append(INDENT.repeat(maxOf(levels.size - 1, 0)))
                output.append(if (level != null && level.ordered) "${++level.itemCount}. " else "\u2022 ")
            } else {
                startNewLine(output)
            }
        }
    }

    private fun startNewLine(output: Editable) {
        if (output.isNotEmpty() && output[output.length - 1] != '\n') {
            output.append('\n')
        }
    }

    companion object {
        private const val CUSTOM_PREFIX = "hs_"
        private const val INDENT = "    "
        private val listTag = Regex("<(/?)(ul|ol|li)(?=[\\s/>])", RegexOption.IGNORE_CASE)

        fun replaceHtmlListTagsWithCustomListTags(html: String): String =
            html.replace(listTag) { "<${it.groupValues[1]}$CUSTOM_PREFIX${it.groupValues[2]}" }
    }
}
