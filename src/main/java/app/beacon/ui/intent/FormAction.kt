/*
 * Lists every action the contact form can dispatch, as one sealed Action hierarchy. Validate
 * actions each carry one field's current value, while SaveForm and SendMessage carry the whole
 * FormFieldValues.
 */
package app.beacon.ui.intent

import android.net.Uri
import app.beacon.ui.mvi.Action
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.ui.model.BeaconCustomField

internal sealed class FormAction : Action {
    object PickAttachment : FormAction()
    object ClearAttachment : FormAction()
    object Cancel : FormAction()
    object Reset : FormAction()

    data class AttachmentSelected(val fileUri: Uri) : FormAction()

    data class ValidateName(val name: String) : FormAction()
    data class ValidateSubject(val subject: String) : FormAction()
    data class ValidateMessage(val message: String) : FormAction()
    data class ValidateEmail(val email: String) : FormAction()
    /**
     * Carries the field definition together with the entered value, unlike the other Validate
     * actions, which carry only a string.
     */
    data class ValidateCustomField(
        val field: BeaconCustomField,
        val value: BeaconCustomFieldValue
    ) : FormAction()

    /**
     * SaveForm and SendMessage hold the same payload, so a handler tells them apart only by their
     * class.
     */
    data class SaveForm(
        val formFieldValues: FormFieldValues
    ) : FormAction()

    data class SendMessage(
        val formFieldValues: FormFieldValues
    ) : FormAction()
}
