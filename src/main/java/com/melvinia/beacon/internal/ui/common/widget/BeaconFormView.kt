package com.melvinia.beacon.internal.ui.common.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.EditText
import android.widget.LinearLayout
import app.beacon.ui.intent.AttachmentAction2
import app.beacon.ui.intent.ChatState
import app.beacon.ui.intent.FormFieldValues
import app.beacon.ui.intent.MissingFields
import app.chat.inject.AppHelpers
import com.melvinia.beacon.internal.core.extensions.isValidEmail
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.ui.common.LocalizedStrings
import com.melvinia.beacon.internal.ui.extensions.afterTextChanged
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import com.melvinia.beacon.ui.R
import org.koin.core.component.inject

/**
 * The contact form: name, email, subject and message fields, one text field per custom field and
 * the attachments of the form. Field changes are reported through the callbacks given to render.
 */
internal class BeaconFormView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), AppHelpers {

    private val stringResolver: LocalizedStrings by inject()
    private val nameField by lazy { findViewById<EditText>(R.id.beacon_form_name) }
    private val emailField by lazy { findViewById<EditText>(R.id.beacon_form_email) }
    private val subjectField by lazy { findViewById<EditText>(R.id.beacon_form_subject) }
    private val messageField by lazy { findViewById<EditText>(R.id.beacon_form_message) }
    private val customFieldsContainer by lazy { findViewById<LinearLayout>(R.id.beacon_form_custom_fields) }
    private val attachmentsView by lazy { findViewById<BeaconAttachmentsView>(R.id.beacon_form_attachments) }

    // custom field -> its text field, in the order the form lists them
    private val customFieldViews: MutableMap<BeaconCustomField, EditText> = LinkedHashMap()
    private var prefilled = false
    private var listenersSet = false

    init {
        orientation = VERTICAL
        inflate(context, R.layout.hs_beacon_view_form, this)
    }

    fun render(
        form: ChatState.Form,
        openFile: (Uri) -> Unit,
        validateName: () -> Unit,
        validateEmail: () -> Unit,
        validateSubject: () -> Unit,
        validateMessage: () -> Unit,
        sendMessage: () -> Unit,
        validateCustomField: (BeaconCustomField, BeaconCustomFieldValue) -> Unit,
        isVisitor: Boolean,
        deleteAttachment: (String) -> Unit = {}
    ) {
        nameField.show(form.formOptions.showName)
        emailField.show(isVisitor)
        subjectField.show(form.formOptions.showSubject)
        nameField.hint = stringResolver.nameLabel
        emailField.hint = stringResolver.emailLabel
        subjectField.hint = stringResolver.subjectLabel
        messageField.hint = stringResolver.messageLabel

        renderCustomFields(form.customFields, validateCustomField)

        // The saved draft or prefill is written into the fields once; later renders keep what the
        // user typed.
        if (!prefilled) {
            prefilled = true
            nameField.setText(form.prefill.name)
            emailField.setText(form.prefill.email)
            subjectField.setText(form.prefill.subject)
            messageField.setText(form.prefill.message)
            customFieldViews.forEach { (field, view) ->
                form.prefill.customFieldValues[field.id]?.let { view.setText(it) }
            }
        }

        if (!listenersSet) {
            listenersSet = true
            nameField.afterTextChanged { validateName() }
            emailField.afterTextChanged { validateEmail() }
            subjectField.afterTextChanged { validateSubject() }
            messageField.afterTextChanged { validateMessage() }
        }

        form.attachments.values.forEach {
            val change = when (it) {
                is AttachmentAction2.AddedAttachment -> it.attachmentState
                is AttachmentAction2.DeletedAttachment -> it.attachmentState
                else -> null
            }
            if (change != null) {
                attachmentsView.render(change, { attachment -> openFile(attachment.toUri()) }, deleteAttachment)
            }
        }
    }

    private fun renderCustomFields(
        fields: List<BeaconCustomField>,
        validateCustomField: (BeaconCustomField, BeaconCustomFieldValue) -> Unit
    ) {
        if (customFieldViews.keys.toList() == fields.filterNot { it.hidden }) return
        customFieldsContainer.removeAllViews()
        customFieldViews.clear()
        fields.filterNot { it.hidden }.forEach { field ->
            val view = EditText(context)
            view.hint = if (field.required) field.name else "${field.name} (${stringResolver.customFieldLeaveBlank})"
            view.afterTextChanged { validateCustomField(field, BeaconCustomFieldValue(field.id, it.toString())) }
            customFieldViews[field] = view
            customFieldsContainer.addView(view)
        }
    }

    fun formFieldValues(): FormFieldValues = FormFieldValues(
        nameField.text.toString(),
        subjectField.text.toString(),
        messageField.text.toString(),
        emailField.text.toString(),
        customFieldViews.mapValues { (field, view) -> BeaconCustomFieldValue(field.id, view.text.toString()) },
        emptyList()
    )

    /**
     * True when every shown field that must be filled is filled; the email must also be valid.
     */
    fun areFieldsValid(): Boolean =
        (nameField.visibility != VISIBLE || nameField.text.isNotBlank()) &&
            (emailField.visibility != VISIBLE || emailField.text.toString().isValidEmail()) &&
            (subjectField.visibility != VISIBLE || subjectField.text.isNotBlank()) &&
            messageField.text.isNotBlank() &&
            customFieldViews.all { (field, view) -> !field.required || view.text.isNotBlank() }

    fun renderMissingFields(missingFields: MissingFields) {
        nameField.error = if (missingFields.isNameMissing) stringResolver.customFieldsRequired(stringResolver.nameLabel) else null
        emailField.error = if (missingFields.isEmailMissing) stringResolver.emailValidationLabel else null
        subjectField.error = if (missingFields.isSubjectMissing) stringResolver.customFieldsRequired(stringResolver.subjectLabel) else null
        messageField.error = if (missingFields.isMessageMissing) stringResolver.customFieldsRequired(stringResolver.messageLabel) else null
        customFieldViews.forEach { (field, view) ->
            view.error = if (missingFields.missingRequiredCustomFields.contains(field)) stringResolver.customFieldsRequired(field.name) else null
        }
    }
}
