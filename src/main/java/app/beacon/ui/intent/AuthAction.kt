/*
 * Authentication actions; the only one is a login with an email.
 */
package app.beacon.ui.intent

import app.beacon.ui.mvi.Action

sealed class AuthAction: Action {
    data class Login(val email: String) : AuthAction()
}
