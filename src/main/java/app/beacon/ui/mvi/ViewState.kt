/*
 * Marker type for view states; IdleViewState is its only shown value.
 */
package app.beacon.ui.mvi

interface ViewState {

    object IdleViewState : ViewState
}
