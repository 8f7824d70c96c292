/*
 * After each text change, runs the validation callback and then resetIfNotEmpty on the parent
 * TextInputLayout, but only while the watched EditText has focus, so text set on an unfocused
 * field triggers neither.
 */
package com.melvinia.beacon.internal.ui.common.widget

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.melvinia.beacon.internal.ui.extensions.resetIfNotEmpty

internal class FocusBasedTextWatcher(
    private val editText: EditText,
    private val parentInputLayout: TextInputLayout,
    private val validationEvent: () -> Unit
) : TextWatcher {

    override fun afterTextChanged(text: Editable) {
        if (editText.hasFocus()) {
            validateAndReset(text)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    private fun validateAndReset(text: Editable) {
        validationEvent()
        parentInputLayout.resetIfNotEmpty(text)
    }
}
