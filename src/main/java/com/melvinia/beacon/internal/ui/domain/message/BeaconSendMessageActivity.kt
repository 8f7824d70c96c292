/*
 * Runs the send-a-message screen, which shows a contact form, a loading view, an error view or a
 * sent confirmation, switching between them as the presenter's states reach renderState. User
 * input goes back as FormAction dispatches: field checks, SendMessage with the form values,
 * attachment picks and results, and SaveForm on pause. A collapsing app bar follows keyboard
 * visibility, and AppBarOffsetListener swaps the expanded header content for a collapsed title.
 * Views are lazy findViewById lookups, so they must not be used before setContentView in onCreate.
 */
package com.melvinia.beacon.internal.ui.domain.message

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.beacon.ui.mvi.ResourceState
import app.beacon.ui.mvi.StoreViewModel
import app.beacon.ui.mvi.ViewState
import app.chat.inject.AppHelpers
import app.beacon.ui.intent.AttachmentErrorEvent
import app.beacon.ui.intent.AttachmentAction2 as AttachmentState
import app.beacon.ui.intent.SendReply
import app.beacon.ui.intent.FormAction.AttachmentSelected
import app.beacon.ui.intent.FormAction.ClearAttachment
import app.beacon.ui.intent.FormAction.PickAttachment
import app.beacon.ui.intent.FormAction.SaveForm
import app.beacon.ui.intent.FormAction.SendMessage
import app.beacon.ui.intent.FormAction.ValidateCustomField
import app.beacon.ui.intent.FormAction.ValidateEmail
import app.beacon.ui.intent.FormAction.ValidateMessage
import app.beacon.ui.intent.FormAction.ValidateName
import app.beacon.ui.intent.FormAction.ValidateSubject
import app.beacon.ui.intent.ChatState.Attachment
import app.beacon.ui.intent.ChatState.Empty
import app.beacon.ui.intent.ChatState.Error
import app.beacon.ui.intent.ChatState.Failure
import app.beacon.ui.intent.ChatState.Form
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.melvinia.beacon.BeaconDataStore
import com.melvinia.beacon.internal.core.data.SharedPreferencesBeaconStore
import com.melvinia.beacon.internal.core.model.BeaconCustomFieldValue
import com.melvinia.beacon.internal.core.model.invalidBeaconContactForm
import com.melvinia.beacon.internal.ui.common.BeaconBaseActivity
import com.melvinia.beacon.internal.ui.common.widget.AgentsHeaderView
import com.melvinia.beacon.internal.ui.common.widget.BeaconComposerBottomBar
import com.melvinia.beacon.internal.ui.common.widget.BeaconErrorView
import com.melvinia.beacon.internal.ui.common.widget.BeaconFormView
import com.melvinia.beacon.internal.ui.common.widget.BeaconLoadingView
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColor
import com.melvinia.beacon.internal.ui.extensions.applyBeaconColorWhenOnLightBackground
import com.melvinia.beacon.internal.ui.extensions.applyBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.applyReducedAlphaBeaconTextColour
import com.melvinia.beacon.internal.ui.extensions.collapse
import com.melvinia.beacon.internal.ui.extensions.expand
import com.melvinia.beacon.internal.ui.extensions.getDataUri
import com.melvinia.beacon.internal.ui.extensions.hide
import com.melvinia.beacon.internal.ui.extensions.hideKeyboard
import com.melvinia.beacon.internal.ui.extensions.openFileFromUri
import com.melvinia.beacon.internal.ui.extensions.openFileSelector
import com.melvinia.beacon.internal.ui.extensions.show
import com.melvinia.beacon.internal.ui.extensions.snack
import com.melvinia.beacon.internal.ui.model.BeaconCustomField
import com.melvinia.beacon.model.emptyPreFilledForm
import com.melvinia.beacon.ui.R
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import kotlin.math.abs

class BeaconSendMessageActivity : BeaconBaseActivity() {

    /**
     * Turns raw app bar offsets into three states and calls onStateChanged only when the state
     * changes, not on every scroll frame.
     */
    abstract class AppBarOffsetListener : AppBarLayout.OnOffsetChangedListener {

        enum class OffsetState {
            EXPANDED,
            COLLAPSED,
            IDLE
        }

        /**
         * Starts as IDLE, so a first offset between the ends sends no callback; the first offset
         * of 0 or of full collapse does.
         */
        private var currentState = OffsetState.IDLE

        abstract fun onStateChanged(
            appBarLayout: AppBarLayout,
            state: OffsetState
        )

        /**
         * Offsets run from 0 down to minus totalScrollRange. With a range of 200, offsets 0, -50,
         * -200, -200 give EXPANDED, IDLE and COLLAPSED callbacks, and the repeated -200 gives
         * none.
         */
        override fun onOffsetChanged(appBarLayout: AppBarLayout, i: Int) {
            currentState = when {
                i == 0 -> {
                    if (currentState != OffsetState.EXPANDED) {
                        onStateChanged(appBarLayout, OffsetState.EXPANDED)
                    }
                    OffsetState.EXPANDED
                }

                // abs makes the negative offset comparable with the positive scroll range; >= also
                // treats any overshoot as collapsed.
                abs(i) >= appBarLayout.totalScrollRange -> {
                    if (currentState != OffsetState.COLLAPSED) {
                        onStateChanged(appBarLayout, OffsetState.COLLAPSED)
                    }
                    OffsetState.COLLAPSED
                }

                else -> {
                    if (currentState != OffsetState.IDLE) {
                        onStateChanged(appBarLayout, OffsetState.IDLE)
                    }
                    OffsetState.IDLE
                }
            }
        }
    }

    /**
     * The named qualifier picks the message store out of the several StoreViewModel bindings Koin
     * may hold.
     */
    override val presenter: StoreViewModel by viewModel(named("message"))
    private val beaconStore: BeaconDataStore by inject()

    private val composerBottomBar: BeaconComposerBottomBar by lazy { findViewById<BeaconComposerBottomBar>(R.id.composerBottomBar) }
    private val agentsHeader: AgentsHeaderView by lazy { findViewById<AgentsHeaderView>(R.id.agentsHeader) }
    private val formView: BeaconFormView by lazy { findViewById<BeaconFormView>(R.id.formView) }

    private val sentView: View by lazy { findViewById<View>(R.id.sentView) }
    private val titleView: TextView by lazy { findViewById<TextView>(R.id.titleView) }
    private val detailView: TextView by lazy { findViewById<TextView>(R.id.detailView) }
    private val avatarView: ImageView by lazy { findViewById<ImageView>(R.id.avatarView) }
    private val sendButton: Button by lazy { findViewById<Button>(R.id.sendButton) }

    private val loadingView: BeaconLoadingView by lazy { findViewById<BeaconLoadingView>(R.id.loadingView) }
    private val errorView: BeaconErrorView by lazy { findViewById<BeaconErrorView>(R.id.errorView) }
    private val appBarLayout: AppBarLayout by lazy { findViewById<AppBarLayout>(R.id.appBarLayout) }
    private val collapsingToolbar: CollapsingToolbarLayout by lazy { findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbar) }
    private val toolbarExpandedContent: View by lazy { findViewById<View>(R.id.toolbarExpandedContent) }
    private val expandedTitleView: TextView by lazy { findViewById<TextView>(R.id.expandedTitleView) }
    private val headerTextView: TextView by lazy { findViewById<TextView>(R.id.headerTextView) }
    private val footerTextView: TextView by lazy { findViewById<TextView>(R.id.footerTextView) }
    /**
     * Makes the first Form render expand the bar once; later Form states leave the user's collapse
     * alone. It is a plain field, so a recreated activity expands again.
     */
    private var initialExpansionDone: Boolean = false

    init {
        // The initial form state is built here but not kept.
        Form(
            emptyList(), emptyList(), invalidBeaconContactForm(), emptyMap(), AppHelpers.Helpers.emptyStatusFlags(), false,
            emptyPreFilledForm()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.hs_beacon_activity_send_message)
        val title = stringResolver().sendAMessage
        // Collapsing shows the screen title in the bar and hides the header, footer and agents;
        // expanding shows them again.
        appBarLayout.addOnOffsetChangedListener(object : AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: AppBarOffsetListener.OffsetState) {
                when (state) {
                    AppBarOffsetListener.OffsetState.EXPANDED -> showContent()
                    AppBarOffsetListener.OffsetState.COLLAPSED -> showLoadingTitle(title)
                    AppBarOffsetListener.OffsetState.IDLE -> Unit
                }
            }
        })

        collapsingToolbar.title = title
        setSupportActionBar(toolbar)
        setupBackNavigation()
        applyThemeColours()
        bindHeaderText()

        // An open keyboard collapses the bar so the form keeps room; closing it expands the bar.
        KeyboardVisibilityEvent.setEventListener(
            this,
            object : KeyboardVisibilityEventListener {
                override fun onVisibilityChanged(isOpen: Boolean) {
                    setToolbarExpanded(!isOpen)
                }
            }
        )

        agentsHeader.setGravity(Gravity.CENTER)

        sendButton.setOnClickListener(BackClickListener(this))

        updateNavigationIcon()
        // The attachment is cleared only on a fresh start, so a recreated activity keeps the
        // attachment it had.
        if (savedInstanceState == null) {
            presenter.dispatch(ClearAttachment)
        }
    }

    override fun applyThemeColours() {
        super.applyThemeColours()

        expandedTitleView.applyBeaconTextColour(colours())
        headerTextView.applyBeaconTextColour(colours())
        footerTextView.applyReducedAlphaBeaconTextColour(colours())

        collapsingToolbar.setCollapsedTitleTextColor(colours().getTextColor())
        collapsingToolbar.setBackgroundColor(colours().getPrimaryColor())
        appBarLayout.setBackgroundColor(colours().getPrimaryColor())
        collapsingToolbar.setContentScrimColor(colours().getPrimaryColor())
        sendButton.applyBeaconColor(colours())
        sendButton.applyBeaconTextColour(colours())
        avatarView.applyBeaconColorWhenOnLightBackground(colours())
    }

    @SuppressLint("SetTextI18n")
    override fun bindHeaderText() {
        title = stringResolver().sendAMessage
        headerTextView.text = stringResolver().howCanWeHelp
        footerTextView.text = stringResolver().responseTime
        expandedTitleView.text = stringResolver().sendAMessage
        sendButton.text = stringResolver().previousMessages
        titleView.text = stringResolver().weAreOnIt
        // Joins three resolved strings with single spaces into one confirmation paragraph.
        detailView.text = "${stringResolver().messageConfirmationText} ${stringResolver().viewAndUpdateMessage} ${stringResolver().previousMessages}"
    }

    override fun renderState(state: ResourceState) {

        when (state) {
            // Loading and empty resources both show only the spinner and close the keyboard.
            ResourceState.LoadingState, ResourceState.EmptyState -> {
                loadingView.hideKeyboard()
                sentView.hide()
                formView.hide()
                errorView.hide()
                loadingView.show()
                composerBottomBar.hide()
            }

            is Empty -> {
                // Empty here is the chat state shown after a send: the bar is collapsed and
                // pinned, and the sent confirmation replaces the form.
                updateNavigationIcon()
                appBarLayout.collapse()
                // scrollFlags 0 stops the toolbar from scrolling. Its height is fixed to the
                // toolbar's own height, or to the dimen when there is no toolbar. The params are
                // assigned back so the layout applies them.
                with(collapsingToolbar.layoutParams as AppBarLayout.LayoutParams) {
                    scrollFlags = 0
                    val toolbarHeight = toolbar?.height ?: resources.getDimensionPixelSize(R.dimen.hs_beacon_toolbar_height)
                    height = toolbarHeight
                    collapsingToolbar.layoutParams = this
                }

                sentView.hideKeyboard()
                sentView.show()

                loadingView.hide()
                formView.hide()
                errorView.hide()
                composerBottomBar.hide()
                // Reports success to the caller that started this screen through start.
                setResult(Activity.RESULT_OK)
            }

            is Form -> {
                showFormState()

                // The flag is set before expanding, so a re-entrant Form render cannot expand
                // twice.
                if (!initialExpansionDone) {
                    initialExpansionDone = true
                    setToolbarExpanded(true)
                }

                // The smart cast to Form makes Kotlin pick the private renderState(Form) overload,
                // not this method again, so there is no recursion.
                renderState(state)
            }

            is Error -> showError(state) { onStart() }

            is Failure -> showError(state) { presenter.dispatch(ClearAttachment) }

            is AttachmentState.IdleAttachment -> {
                // Shown as a snackbar over the form, without changing which views are visible.
                formView.snack(stringResolver().maxAttachmentsReached)
            }

            is Attachment -> {
                // The form is shown again first so the snackbar naming the failed file has a
                // visible view to attach to.
                val detail = state.attachmentFileName
                showFormState()
                formView.snack(stringResolver().uploadingAttachmentError(detail))
            }

            is ResourceState.ErrorState -> showError(state, null)
        }
    }

    /**
     * Shows the form and composer and hides the other three views. Called for both form and
     * attachment-error states.
     */
    private fun showFormState() {
        sentView.hide()
        loadingView.hide()
        errorView.hide()
        formView.show()
        composerBottomBar.show()
    }

    private fun updateNavigationIcon() {
        // When the navigation handler says this activity may not be shown as one to go back from,
        // the back button is removed; otherwise the action bar's up button is turned on.
        if (!navigationHandler.canShowActivity(this)) {
            hideBackButton()
        } else {
            supportActionBar?.apply {
                setDisplayHomeAsUpEnabled(true)
                setHomeButtonEnabled(true)
            }
        }
    }

    /**
     * Rebinds the whole form from the state on each render. Each validation callback reads the
     * current field value from formView at call time, not from the state.
     */
    private fun renderState(state: Form) {
        agentsHeader.renderAgentsOrHide(state.agents)
        formView.render(
            state,
            { openFile(it) },
            { presenter.dispatch(ValidateName(formView.formFieldValues().name)) },
            { presenter.dispatch(ValidateEmail(formView.formFieldValues().email)) },
            { presenter.dispatch(ValidateSubject(formView.formFieldValues().subject)) },
            { presenter.dispatch(ValidateMessage(formView.formFieldValues().message)) },
            { dispatchFormFieldValues() },
            { field, value ->
                dispatchCustomField(field, value)
            },
            beaconStore.isVisitor(),
            AttachmentStateHandler(this)
        )

        // The composer gets whether attachments are allowed, a flag that is true only when exactly
        // 3 attachments are added, and whether the fields are valid right now. Its send action
        // dispatches the same SendMessage as the form.
        composerBottomBar.render(
            state.formOptions.allowAttachments,
            state.addedAttachmentCount() == 3,
            formView.areFieldsValid(),
            { presenter.dispatch(PickAttachment) },
            { dispatchFormFieldValues() }
        )

        // Run after render so the missing-field marks sit on the newly bound fields.
        formView.renderMissingFields(state.missingFields)
    }

    /**
     * Expanding also makes the expanded content and title visible. Collapsing only moves the bar
     * and leaves their visibility to the offset listener.
     */
    private fun setToolbarExpanded(isExpanded: Boolean) {
        if (isExpanded) {
            toolbarExpandedContent.visibility = View.VISIBLE
            expandedTitleView.show()
            appBarLayout.expand()
        } else {
            appBarLayout.collapse()
        }
    }

    private fun showContent() {
        collapsingToolbar.title = " "
        headerTextView.visibility = View.VISIBLE
        footerTextView.visibility = View.VISIBLE
        agentsHeader.visibility = View.VISIBLE
    }

    private fun showLoadingTitle(loadingTitle: String) {
        collapsingToolbar.title = loadingTitle
        headerTextView.visibility = View.INVISIBLE
        footerTextView.visibility = View.INVISIBLE
        agentsHeader.visibility = View.INVISIBLE
    }

    /**
     * All content views and the composer are hidden so only the error view shows. A null callback
     * means the error has no retry action.
     */
    private fun showError(
        error: ResourceState.ErrorState,
        callback: (() -> Unit)?
    ) {
        formView.hideKeyboard()
        sentView.hide()

        loadingView.hide()
        formView.hide()
        composerBottomBar.hide()
        errorView.showError(error, callback)
    }

    /**
     * Reads the form's current values at send time and dispatches them in one SendMessage action.
     */
    private fun dispatchFormFieldValues() {
        val formFieldValues = formView.formFieldValues()
        presenter.dispatch(SendMessage(formFieldValues))
    }

    private fun dispatchCustomField(field: BeaconCustomField, value: BeaconCustomFieldValue) {
        presenter.dispatch(ValidateCustomField(field, value))
    }

    /**
     * The cast picks the Activity extension openFileFromUri, not the companion function of the
     * same name.
     */
    private fun openFile(uri: Uri) {
        (this as Activity).openFileFromUri(uri)
    }

    companion object {
        // Accessors for the Java lambdas of this screen.
        @JvmStatic
        fun openFileFromUri(activity: BeaconSendMessageActivity, uri: Uri) = activity.openFile(uri)

        @JvmStatic
        fun dispatchEmailChange(activity: BeaconSendMessageActivity) =
            activity.presenter.dispatch(ValidateEmail(activity.formView.formFieldValues().email))

        @JvmStatic
        fun dispatchMessageChange(activity: BeaconSendMessageActivity) =
            activity.presenter.dispatch(ValidateMessage(activity.formView.formFieldValues().message))

        @JvmStatic
        fun dispatchPickAttachment(activity: BeaconSendMessageActivity) = activity.presenter.dispatch(PickAttachment)

        @JvmStatic
        fun dispatchFormFieldValues(activity: BeaconSendMessageActivity) = activity.dispatchFormFieldValues()

        @JvmStatic
        fun applyToolbarExpanded(activity: BeaconSendMessageActivity, isExpanded: Boolean) = activity.setToolbarExpanded(isExpanded)

        @JvmStatic
        fun start(context: Activity) {
            val intent = Intent(context, BeaconSendMessageActivity::class.java)
            context.startActivityForResult(intent, 1003)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results for request code 1009 that come back OK are handled, and only when the
        // intent has a data URI. That URI is dispatched as the selected attachment.
        val isAttachmentRequest = requestCode == 1009
        val isOkResultCode = resultCode == Activity.RESULT_OK

        if (isAttachmentRequest && isOkResultCode) {
            data.getDataUri()?.let { presenter.dispatch(AttachmentSelected(it)) }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Adds the quit menu on top of whatever the base class inflates.
        menuInflater.inflate(R.menu.hs_beacon_quit, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onPause() {
        // The current field values are saved before super.onPause, while the form views still hold
        // the user's input.
        presenter.dispatch(SaveForm(formView.formFieldValues()))
        super.onPause()
    }

    /**
     * One-off events: SendReply opens the file selector, and an attachment error shows its message
     * as a snackbar. An error with a null message shows nothing.
     */
    override fun handleEvent(event: ViewState) {
        when (event) {
            is SendReply -> openFileSelector()
            is AttachmentErrorEvent -> event.error.message?.let { formView.snack(it) }
        }
    }
}
