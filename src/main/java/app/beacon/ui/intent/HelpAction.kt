/*
 * Defines the help screen's actions: searching a query by page, loading by signature, opening
 * straight into a search, or opening an article link.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action

sealed class HelpAction : Action {
    object Idle : HelpAction()
    data class DoSearch(val query: String, val page: Int) : HelpAction()
    data class GetBeacon(val signature: String = "") : HelpAction()

    data class OpenToSearch(
        val signature: String,
        val searchTerm: String
    ) : HelpAction()

    data class OpenArticleLink(val url: String) : HelpAction()
}
