/*
 * Runs the reply composer inside an expanded, hideable bottom sheet and wires it to a
 * StoreViewModel. User input becomes dispatched actions: LoadForm on a fresh start,
 * AttachmentSelected after picking a file, SendReply, and CloseScreen on back. The store answers
 * through render for lasting states and handleEvent for one-off events. A kept text watcher lets
 * the editor be filled from a draft or message without triggering it. The companion exposes static
 * accessors so code outside the class can reach the editor, draft saving, sending and file
 * actions.
 */
package com.melvinia.beacon.internal.ui.domain.conversation.reply

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.common.widget.BeaconAttachmentsView
import com.melvinia.beacon.internal.ui.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.ui.common.widget.BeaconErrorView
import com.melvinia.beacon.internal.ui.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.ui.extensions.afterTextChanged
import com.melvinia.beacon.internal.ui.extensions.getDataUri
import com.melvinia.beacon.internal.ui.extensions.getIntentStringExtra
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.hideKeyboard
import com.melvinia.beacon.internal.ui.extensions.openFileFromUri
import com.melvinia.beacon.internal.ui.extensions.openFileSelector
import com.melvinia.beacon.internal.ui.extensions.setTextAndSelect
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.internal.ui.extensions.toSpannableStringBuilder
import com.melvinia.beacon.ui.R

import app.beacon.ui.intent.AttachmentAction2 as AttachmentAction
import app.beacon.ui.intent.AttachmentErrorEvent
import app.beacon.ui.intent.CloseReplyScreen
import app.beacon.ui.intent.FormState
import app.beacon.ui.intent.OpenReplyScreen
import app.beacon.ui.intent.ReplyAction.AttachmentSelected
import app.beacon.ui.intent.ReplyAction.CloseScreen
import app.beacon.ui.intent.ReplyAction.LoadForm
import app.beacon.ui.intent.ReplyAction.SendReply
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState

import kotlinx.android.synthetic.main.hs_beacon_activity_compose_reply.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class BeaconComposeReplyActivity : BeaconBaseActivity() {

    /**
     * Resolved by Koin with the "compose_reply" qualifier; the store override below returns this
     * same instance.
     */
    private val reducer: StoreViewModel by viewModel(named("compose_reply"))
    private val scrollView by bindView<ScrollView>(R.id.message_container)
    private val editText by bindView<AppCompatEditText>(R.id.compose_edit_text)
    private val titleView by bindView<TextView>(R.id.compose_heading)
    private val composerBottomBar by bindView<BeaconComposerBottomBar>(R.id.composer_bottom_bar)
    private val attachmentsView by bindView<BeaconAttachmentsView>(R.id.attachments_view)
    private val loadingView by bindView<BeaconLoadingView>(R.id.compose_loading_view)
    private val errorView by bindView<BeaconErrorView>(R.id.compose_error_view)
    private val bottomSheet by bindView<FrameLayout>(R.id.bottom_sheet)
    private lateinit var validationWatcher: TextWatcher
    /**
     * Holds the attachment map last drawn, so render redraws attachments only when the state's map
     * differs; it starts empty in init.
     */
    private var attachments: Map<String, AttachmentAction>

    init {
        attachments = mapOf()
    }

    override val store: StoreViewModel
        get() = reducer

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hs_beacon_activity_compose_reply)
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        bottomSheetBehavior.apply {
            state = BottomSheetBehavior.STATE_EXPANDED
            isHideable = true

            setBottomSheetCallback(BottomSheetStateListener(this@BeaconComposeReplyActivity))
        }

        touch_outside.setOnClickListener(BottomSheetCloseListener(this))

        // The returned watcher is kept so updateComposeText can detach it while setting text from
        // code.
        validationWatcher =
                editText.afterTextChanged(ReplyTextChangedHandler(this@BeaconComposeReplyActivity))
        bindViews()

        // Loads only on a first start, since a view model from viewModel survives recreation and
        // keeps its state; dispatching again would reload over it.
        if (savedInstanceState == null) {
            store.dispatch(LoadForm(messageId))
        }
    }

    override fun render(state: ResourceState) {
        when (state) {
            is FormState.Form -> {
                // The second flag is true only when exactly three attachments are counted, so a
                // count of 3 gives true and 2 or 4 give false.
                composerBottomBar.render(
                    state.formOptions.allowAttachments,
                    state.countAttachments() == 3,
                    state.formValid,
                    DismissReplyAction(this),
                    SendReplyAction(this)
                )

                val onNewAttachment = AttachmentAddedHandler(this)
                val onAttachmentState = AttachmentStateHandler(this)

                // Only entries whose action is AddedAttachment or DeletedAttachment carry a state
                // to draw; any other action yields null and is skipped.
                if (attachments != state.attachments) {
                    attachments = state.attachments
                    attachments.forEach {
                        val localResult = when (it.value) {
                            is AttachmentAction.AddedAttachment -> (it.value as AttachmentAction.AddedAttachment).attachmentState
                            is AttachmentAction.DeletedAttachment -> (it.value as AttachmentAction.DeletedAttachment).attachmentState
                            else -> null
                        }

                        if (localResult != null) {
                            attachmentsView.render(
                                localResult,
                                onNewAttachment,
                                onAttachmentState
                            )
                        }
                    }
                }

                val message = state.message
                val draft = state.draft

                // A non-empty draft wins over the message, and updateComposeText writes only into
                // an empty editor, so text the user has already typed is never replaced.
                if (draft.isEmpty()) {
                    updateComposeText(message)
                } else {
                    updateComposeText(draft)
                }
            }
            is FormState.Sent -> {
                setResult(Activity.RESULT_OK)
                closeActivity()
            }
            is FormState.Sending -> {
                // While sending, only the loader stays visible and the keyboard is closed; the
                // form and error views are hidden.
                loadingView.show()
                loadingView.hideKeyboard()
                errorView.hide()
                scrollView.hide()
                composerBottomBar.hide()
            }
            is FormState.FormFailure -> {
                // The failure state and SendReplyClickAction go to the error view, while the
                // loader and bottom bar are hidden.
                errorView.show()
                errorView.showError(
                    state,
                    SendReplyClickAction(this)
                )
                loadingView.hide()
                loadingView.hideKeyboard()
                composerBottomBar.hide()
            }
            is AttachmentAction.IdleAttachment -> {
                // This state only shows the max-attachments message; the form views are left as
                // they are.
                attachmentsView.snack(stringResolver().maxAttachmentsReached)
            }
            else -> {
            }
        }
    }

    override fun handleEvent(event: ViewState) {
        when (event) {
            is CloseReplyScreen -> {
                // hasDraft true maps to RESULT_SENT (100) and false to RESULT_FAILED (101) for the
                // caller that started this screen.
                setResult(if (event.hasDraft) RESULT_SENT else RESULT_FAILED)
                closeActivity()
            }
            is OpenReplyScreen -> {
                scrollView.show()
                composerBottomBar.show()
                errorView.hide()
                loadingView.hide()

                // Restores the form views hidden by Sending or FormFailure and sets the editor's
                // error text to the add-your-message string.
                editText.error = stringResolver().addYourMessageHere
            }
            is AttachmentErrorEvent -> {
                // An error with a null message shows nothing.
                event.error.message?.let {
                    attachmentsView.snack(it)
                }
            }
        }
    }

    /**
     * Called from onCreate after setContentView, so the bound views exist when the hint and title
     * are set.
     */
    public override fun bindViews() {
        editText.hint = stringResolver().addYourMessageHere
        titleView.text = stringResolver().addReply
    }

    /**
     * overridePendingTransition right after finish makes the close slide down instead of using the
     * default exit animation.
     */
    private fun closeActivity() {
        finish()
        overridePendingTransition(R.anim.hs_beacon_slide_in_down, R.anim.hs_beacon_slide_out_down)
    }

    /**
     * Only hands the current text and message id to the store as CloseScreen; this method does not
     * finish the activity itself.
     */
    private fun setDraft() {
        val content = editText.text.toString()
        store.dispatch(CloseScreen(messageId, content))
    }

    /**
     * Reads the id that start put into the intent under EXTRA_MESSAGE_KEY.
     */
    private val messageId: String
        get() = getIntentStringExtra(EXTRA_MESSAGE_KEY)

    private fun openFileFromUri(uri: Uri) {
        (this as Activity).openFileFromUri(uri)
    }

    private fun openFileSelector() {
        (this as Activity).openFileSelector()
    }

    private fun updateComposeText(message: String) {
        val newSpannableString = message.toSpannableStringBuilder()
        // The editor counts as empty when its text is null or has zero length.
        val isEditTextEmpty = editText.text == null || editText.text?.isEmpty() == true

        // The watcher is removed around the programmatic fill so it does not react to this text,
        // then added back so later typing is handled again.
        if (isEditTextEmpty && editText.text != newSpannableString) {
            editText.removeTextChangedListener(validationWatcher)

            editText.setTextAndSelect(message)

            editText.addTextChangedListener(validationWatcher)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for the SELECT_FILE request with RESULT_OK count, and a result with no data
        // URI dispatches nothing.
        if (requestCode == SELECT_FILE && resultCode == Activity.RESULT_OK) {
            val uri = data.getDataUri()
            uri?.let { attachmentUri ->
                store.dispatch(AttachmentSelected(attachmentUri))
            }
        }
    }

    /**
     * super is not called, so back only saves the draft through the store and the screen stays
     * open until render or handleEvent closes it.
     */
    override fun onBackPressed() {
        setDraft()
    }

    companion object {

        private const val EXTRA_MESSAGE_KEY: String = "com.melvinia.beacon.ui.EXTRA_MESSAGE"
        /**
         * Used by start and exposed through getRequestCode so the launching activity can match
         * this screen's result.
         */
        private const val REQUEST_CODE: Int = 99
        const val RESULT_SENT: Int = 100
        const val RESULT_FAILED: Int = 101

        /**
         * Launches for a result, so the RESULT_OK, RESULT_SENT or RESULT_FAILED value set on close
         * reaches the caller's onActivityResult.
         */
        fun start(context: Activity, messageId: String) {
            val intent = Intent(
                context,
                BeaconComposeReplyActivity::class.java
            ).putExtra(EXTRA_MESSAGE_KEY, messageId)

            context.startActivityForResult(
                intent,
                REQUEST_CODE
            )
        }

        @JvmStatic
        fun getRequestCode(): Int {
            return REQUEST_CODE
        }

        @JvmStatic
        fun getEditTextFor(activity: BeaconComposeReplyActivity): AppCompatEditText =
            activity.editText

        @JvmStatic
        fun closeScreenFor(activity: BeaconComposeReplyActivity) =
            activity.setDraft()

        /**
         * Attachments come from the attachments view's current list, not from the map kept in
         * render.
         */
        @JvmStatic
        fun submitReply(activity: BeaconComposeReplyActivity, message: String) =
            activity.store.dispatch(SendReply(activity.messageId, message, activity.attachmentsView.getAttachments()))

        @JvmStatic
        fun openFileSelectorFor(activity: BeaconComposeReplyActivity) =
            activity.openFileSelector()

        @JvmStatic
        fun openFileFromUriFor(activity: BeaconComposeReplyActivity, uri: Uri) =
            activity.openFileFromUri(uri)

        /**
         * Request code that onActivityResult checks before dispatching a picked file's URI.
         */
        const val SELECT_FILE = 1009
    }
}
