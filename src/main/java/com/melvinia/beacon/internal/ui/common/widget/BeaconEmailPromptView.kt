/*
 * Collects an email address and turns either a button press or the keyboard's Done action into an
 * AuthAction.Login that carries the typed text. The layout is inflated in init, and the child
 * views are looked up lazily on first use. Callers register a handler through setListener and
 * report validation failures with renderInvalidEmail or renderMissingEmail. The error stays shown
 * until the user types non-empty text.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.beacon.ui.intent.AuthAction
import app.chat.inject.AppHelpers
import org.koin.core.component.inject
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.ui.common.BeaconColours
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.afterTextChanged
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.internal.ui.extensions.applyBeaconTextColour
import com.melvinia.beacon.ui.R

class BeaconEmailPromptView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle), AppHelpers {

  /**
   * Each lookup runs once on first access and is then cached, so it must not run before init has
   * inflated the layout.
   */
  private val saveEmailButton: Button by lazy { findViewById<Button>(R.id.save_email_button) }
  private val emailLayout: TextInputLayout by lazy { findViewById<TextInputLayout>(R.id.email_prompt_layout) }
  private val email: TextInputEditText by lazy { findViewById<TextInputEditText>(R.id.email_prompt_email) }
  private val promptTitle: AppCompatTextView by lazy { findViewById<AppCompatTextView>(R.id.email_prompt_text) }

  // Both resolved lazily from the root scope of the Koin instance
  private val stringResolver: LocalizedStrings by inject()

  private val colours: BeaconColours by inject()

  init {
    LayoutInflater.from(context).inflate(R.layout.hs_beacon_view_email_prompt, this, true)
    email.afterTextChanged { s: Editable -> resetError(email, s) }
  }

  private fun applyStrings() {
    saveEmailButton.text = stringResolver.continueTo
    emailLayout.hint = stringResolver.emailLabel
    promptTitle.text = stringResolver.confirmEmailToViewConversations
  }

  fun setListener(buttonClick: (action: app.beacon.ui.intent.AuthAction) -> Unit) {
    saveEmailButton.setOnClickListener { withAction(buttonClick) }
    email.setOnEditorActionListener { _, actionId, _ ->
      if (actionId == EditorInfo.IME_ACTION_DONE) {
        withAction(buttonClick)
      }
      // Returning false leaves the event unconsumed, so the editor's default handling of the
      // action still runs after the login is sent.
      false
    }
  }

  private fun resetError(editText: EditText, text: Editable) {
    // Errors are cleared only for non-empty text, so deleting the whole address leaves a shown
    // error in place.
    if (text.isNotEmpty()) {
      editText.error = null
      emailLayout.error = null
    }
  }

  /**
   * Android calls this only when the view is inflated from XML, so the colours and strings are
   * applied only in that case.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    saveEmailButton.applyBeaconColor(colours)
    saveEmailButton.applyBeaconTextColour(colours)
    applyStrings()
  }

  private fun withAction(action: (AuthAction) -> Unit) {
    // The text is sent exactly as typed, without trimming. An empty field still produces a Login
    // with an empty string.
    val emailText = email.text.toString()
    action.invoke(AuthAction.Login(emailText))
  }

  fun renderInvalidEmail() {
    emailLayout.error = stringResolver.emailValidationLabel
  }

  fun renderMissingEmail() {
    emailLayout.error = stringResolver.customFieldsValidationLabel
  }
}
