/*
 * Actions that set the current page number or reset it.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action

sealed class PageAction: Action {
    class PageChanged(val page: Int): PageAction()
    object ResetPage: PageAction()
}
