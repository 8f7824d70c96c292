/*
 * Forwards a click on a related-article row to the callback with the row's tag, which bind sets to
 * that article's id.
 */
package com.melvinia.beacon.internal.ui.domain.article

import android.view.LayoutInflater
import android.view.View

internal class RelatedArticleClickListener(
    viewHolder: ArticleDetailsAdapter.ViewHolder,
    inflater: LayoutInflater,
    private val callback: (String) -> Unit
) : View.OnClickListener {

    override fun onClick(view: View) {
        callback(view.tag as String)
    }
}
