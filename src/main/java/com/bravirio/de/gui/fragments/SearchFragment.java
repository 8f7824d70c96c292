/*
 * Runs a compose-and-conversation screen: the user picks or types a recipient number, writes a
 * text and sends it, while earlier messages for that number are listed above the input. The chosen
 * number lives in recipient and recipientInfo, and setRecipient switches the screen between a
 * suggestion list (no recipient) and the message list (recipient set). On send, onClick checks
 * network, credit, text and number, shows the text in a footer bubble with a progress bar, and
 * hands the request to PanelCountDownTimer. Outcomes arrive as Message objects on UiHandler, which
 * dispatches on the BusEvent ordinal. The lifecycle order matters: onCreate, then onCreateView,
 * then onActivityCreated, then onResume.
 */
package com.bravirio.de.gui.fragments;

import android.animation.LayoutTransition;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.SendSmsRequest;
import com.bravirio.de.cache.ContactCache;
import com.bravirio.de.cache.ContactManager;
import com.bravirio.de.cache.PurchasesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.AppUrls;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.events.BitmapHolder;
import com.bravirio.de.events.FinishEventFour;
import com.bravirio.de.gui.dialogs.DeleteElementsDialog;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.MessageDialog;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.dialogs.RegistrationPromptDialog;
import com.bravirio.de.gui.dialogs.SenderNumberDialog;
import com.bravirio.de.gui.dialogs.SupportErrorDialog;
import com.bravirio.de.gui.dialogs.TopupDialog;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.fragments.activities.MessageDetail;
import com.bravirio.de.gui.fragments.adapters.ContactsAdapter3;
import com.bravirio.de.gui.fragments.adapters.MessageDetailAdapter;
import com.bravirio.de.gui.tasks.DeleteSmsListEntriesTask;
import com.bravirio.de.gui.tasks.SaveSmsTask;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.ListItem;
import com.bravirio.de.model.Phone;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.SmsSegmentCounter;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.widgets.MaterialEditText;
import com.bravirio.de.widgets.RoundButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Serves as its own TextWatcher for the message field, click listener for the toolbar and send
 * buttons, focus listener for both input fields, and dismiss listener for the sender-number
 * dialog.
 */
public class SearchFragment extends ListFragment implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, DialogInterface.OnDismissListener {
    private static final String TAG = "A";

    MaterialEditText recipientInput;
    /**
     * The current destination number; null means none has been chosen yet and the suggestion list
     * is shown. If it is still null at send time, onClick builds one from the typed text.
     */
    Phone recipient;
    /**
     * Contact found by formatted number in setRecipient. It stays unchanged when the number has no
     * formatted form. The message adapter receives it at creation and again through setContact
     * after a successful send.
     */
    Contact recipientInfo;
    ContactsAdapter3 suggestionAdapter;
    Animation slideInAnimation;
    ListView messageList;
    RelativeLayout suggestionPanel;
    LinearLayout footerView;
    /**
     * Pixel value of 80 dp, computed once in onCreate. After a receiver error it is used as the
     * footer's height.
     */
    int minHeight;
    /**
     * Footer text view inside footerView. While no send is running it mirrors the message input,
     * and during a send it holds the pending text.
     */
    TextView bubbleText;
    FrameLayout inputLayout;
    private ListView contactList;
    private ImageView addRecipientButton;
    private LinearLayout clearContainer;
    public EditText messageInput;
    public RoundButton sendButton;
    public ImageView contactAvatar;
    private ImageView avatarImage;
    private ImageView deleteButton;
    private ImageView selectAllButton;
    private ImageView infoButton;
    private MessageDetail activity;
    private int accentColor;
    private Contact defaultAvatar;
    private LinearLayout contactContainer;
    private TextView recipientNameText;
    private Animation fadeAnimation;
    private TextView recipientCountText;
    private TextView charCountText;
    private RelativeLayout loadingLayout;
    private SmsSegmentCounter counter;
    private ProgressBar sendProgress;
    /**
     * Text of the message currently being sent. The handler puts it back into the input on failure
     * and clears it on success.
     */
    private String pendingText;
    private LinearLayout progressPanel;
    private TextView progressText;

    /**
     * Blocks a second send while one is running. Each early-exit path in onClick resets it, and
     * the handler clears it when a result arrives.
     */
    private boolean sending = false;
    private boolean showSender;
    /**
     * Used when the send button should appear: the button becomes visible as the fade starts, and
     * the avatar is hidden when it ends.
     */
    Animation.AnimationListener slideInToOutListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
            sendButton.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            contactAvatar.setVisibility(View.GONE);
            isAnimating = false;

        }
    };
    /**
     * True for the whole run of either fade listener, so toggleActionButton never restarts the
     * shared animation or swaps its listener partway through.
     */
    boolean isAnimating = false;
    /**
     * Mirror of slideInToOutListener: the avatar becomes visible as the fade starts, and the send
     * button is hidden when it ends.
     */
    Animation.AnimationListener slideOutToInListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
            contactAvatar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            sendButton.setVisibility(View.GONE);
            isAnimating = false;
        }
    };

    /**
     * Receives results and dialog callbacks. Dialogs and tasks that need to report back are given
     * this handler.
     */
    public UiHandler handler = new UiHandler(this);
    Context appContext;
    /**
     * True between onResume and onPause. The handler only shows dialogs or finishes the activity
     * while this is true, so nothing is shown over a screen in the background.
     */
    private boolean resumed;
    /**
     * Set when an external URL was opened; account data is reloaded on the next resume.
     */
    private boolean launchedExternal = false;
    public MessageDetailAdapter messageAdapter;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * computeSegments returns an array. Element 2 goes to recipientCountText and element 0 to
     * charCountText, just as onCreateView does for the empty string. The clear control is visible
     * only when the text is non-blank. The send button state is then re-evaluated on every edit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int[] stats = counter.computeSegments(s);
        if(AppHelpers.Helpers.isNonBlankText(s)){
            clearContainer.setVisibility(View.VISIBLE);
        } else clearContainer.setVisibility(View.INVISIBLE);
        recipientCountText.setText(new StringBuilder("").append(stats[2]).toString());
        charCountText.setText(new StringBuilder("").append(stats[0]).toString());
        updateSendButton();
        // Skipped while a send is running. That way, clearing the input at send time (setText(""))
        // does not erase the bubble showing the pending text. The layout params are reset to
        // wrap_content so the bubble shrinks or grows with the text.
        if(!sending){
            bubbleText.setText(s);
            final LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            bubbleText.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // messageList must be assigned before setRecipient runs below, because setRecipient
        // toggles its visibility.
        this.messageList = getListView();
        if (getArguments() != null) {
            // The recipient comes from the fragment arguments. Without arguments,
            // setRecipient(null) opens the screen in recipient-entry mode.
            Phone phone = getArguments().getParcelable(IntentExtra.PHONE_TO_SMS.toString());
            setRecipient(phone);
        }else {
            setRecipient(null);
        }

        // The recipient field is visible only when no recipient was passed in, so the keyboard is
        // raised only for a new conversation.
        if(recipientInput.getVisibility() == View.VISIBLE) {
            focusAndShowKeyboard(recipientInput.getEditText());
        }

        LayoutInflater layoutInflater = (LayoutInflater) appContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The footer holds the bubble, avatar and progress bar used to show a message while it is
        // being sent. It is inflated without a parent so the list can own it.
        footerView = (LinearLayout) layoutInflater.inflate(2131427412, null);

        bubbleText = footerView.findViewById(R.id.txt_body);
        avatarImage = footerView.findViewById(R.id.contact_avatar);
        sendProgress = footerView.findViewById(R.id.send_progress);
        // The adapter captures recipientInfo at this moment. This is why setRecipient must run
        // before it is created.
        messageAdapter = new MessageDetailAdapter(activity, this, defaultAvatar, recipientInfo, accentColor);
        // The footer is added before the adapter is set, which older ListView versions require.
        messageList.addFooterView(footerView);
        setListAdapter(messageAdapter);

        suggestionAdapter = new ContactsAdapter3(activity);
        contactList.setAdapter(suggestionAdapter);
        contactList.setOnItemClickListener(new SuggestionClickListener(this));
        // The suggestion list gets its own newly inflated copy of the same layout, because one
        // view cannot sit in two lists.
        contactList.addFooterView(layoutInflater.inflate(2131427412, null));

        scrollToLatest();
        new ListScrollListener(messageList);
        new ListScrollListener(contactList);

        // The dialog is given the handler, so its outcome is delivered as a Message.
        if(!AppPreferences.isCliValidated()){
            MessageDialog messageDialog = new MessageDialog(activity, handler);
            messageDialog.create();
            messageDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be MessageDetail, or this cast throws. The reference is kept for
        // dialogs, the toolbar and finishing.
        activity = (MessageDetail) getActivity();
        appContext = activity.getApplicationContext();
        counter = new SmsSegmentCounter();
        // Registered here and unregistered in onDestroy. Events can therefore arrive before
        // onCreateView has bound any views.
        EventBus.getDefault().register(this);
        accentColor = appContext.getResources().getColor(2131034223);
        defaultAvatar = BravirioUtils.getProfile(appContext);
        slideInAnimation = AnimationUtils.loadAnimation(appContext, R.anim.conversation_slide_in);
        fadeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.conversation_fade);
        float px = 80;
        // 80 dp is scaled to pixels once and reused as the footer's minimum height after a
        // receiver error.
        minHeight = (int) AppHelpers.Helpers.dpToPxScaled(px, appContext);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(2131427379, container, false);
        messageInput = root.findViewById(R.id.edit_text_message);
        messageInput.setOnFocusChangeListener(this);
        // The prefill runs before this fragment is attached as the text watcher, so setting the
        // initial text does not trigger afterTextChanged.
        prefillSender(messageInput);

        sendButton = root.findViewById(R.id.send_message);
        sendButton.setButtonColor(accentColor);
        contactAvatar = root.findViewById(R.id.avatar_contact);
        clearContainer = root.findViewById(R.id.edit_text_clear_container);

        recipientCountText = root.findViewById(R.id.recipientCount);
        charCountText = root.findViewById(R.id.charCount);
        loadingLayout = root.findViewById(R.id.loadingPanel);
        contactList = root.findViewById(R.id.contact_list);

        suggestionPanel = root.findViewById(R.id.suggestion_panel);
        recipientNameText = root.findViewById(R.id.recipientSummary);
        contactContainer = root.findViewById(R.id.contact_to_box);
        addRecipientButton = root.findViewById(R.id.ic_action_add_person);
        addRecipientButton.setOnClickListener(this);
        recipientInput = root.findViewById(R.id.edit_text_recipient);
        recipientInput.getEditText().setOnFocusChangeListener(this);

        progressPanel = root.findViewById(R.id.progress_panel);
        progressText = root.findViewById(R.id.selection_count_text_view);
        selectAllButton = root.findViewById(R.id.select_all_button);
        selectAllButton.setOnClickListener(this);
        deleteButton = root.findViewById(R.id.delete_button);
        deleteButton.setOnClickListener(this);

        root.findViewById(R.id.ic_action_close).setOnClickListener(this);
        infoButton = root.findViewById(R.id.ic_action_info);
        infoButton.setOnClickListener(this);
        infoButton.setVisibility(View.VISIBLE);

        // Seeds both counters with the values for empty text, so they show sensible numbers before
        // the first edit.
        int[] stats = counter.computeSegments("");
        recipientCountText.setText(new StringBuilder("").append(stats[2]).toString());
        charCountText.setText(new StringBuilder("").append(stats[0]).toString());
        FrameLayout relativeLayout = inputLayout = root.findViewById(R.id.composePanel);
        // The animated layout transition on the compose panel is installed only on API 11 and
        // later.
        final boolean sdk11OrLater = AppUtils.isSdkAtLeast(android.os.Build.VERSION_CODES.HONEYCOMB);
        if (sdk11OrLater) {
            LayoutTransition transition = new LayoutTransition();
            relativeLayout.setLayoutTransition(transition);
        }
        messageInput.addTextChangedListener(this);
        sendButton.setOnClickListener(this);
        // The recipient field has its own watcher. The message field uses this fragment.
        recipientInput.getEditText().addTextChangedListener(new SearchTextWatcher(this));
        root.findViewById(R.id.suggestion_header).setBackgroundColor(accentColor);
        Toolbar toolbar = root.findViewById(R.id.toolbar);
        // The toolbar must be installed as the support action bar before getSupportActionBar can
        // return it for configuration.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_message:
                // While registration is pending, only a prompt is shown and sending is never set,
                // so the button can be pressed again later.
                if (AppPreferences.isSkipRegistrationPending()) {
                    RegistrationPromptDialog registrationPrompt = new RegistrationPromptDialog(activity);
                    registrationPrompt.create();
                    registrationPrompt.show();
                } else if (!sending) {
                    sending = true;
                    SendSmsRequest request = new SendSmsRequest(appContext);
                    request.text = messageInput.getText().toString();
                    // The sender is built as "+" followed by the stored prefix and number.
                    request.from = new StringBuilder("+").append(AppPreferences.getCliPrefix()).append(AppPreferences.getCli()).toString();
                    request.type = SendSmsRequest.SenderType.user;
                    if(!BravirioUtils.isNetworkConnected(appContext)){
                        OpenSettingsDialog openSettingsDialog = new OpenSettingsDialog(activity, 2131755590, 2131755589);
                        openSettingsDialog.create();
                        openSettingsDialog.show();
                        sending = false;
                    } else if (AppPreferences.getCredit() <= 0) {
                        TopupDialog dialog = new TopupDialog(activity, null);
                        dialog.create();
                        dialog.show();
                        sending = false;
                    } else if(AppHelpers.Helpers.isBlank(request.text)){
                        ErrorDialog errorDialog = new ErrorDialog(activity, 2131755543);
                        errorDialog.create();
                        errorDialog.show();
                        sending = false;
                    } else {
                        // A chosen recipient with a formatted number wins. Only then is
                        // request.phone set, which the success case in the handler relies on.
                        if(recipient != null && AppHelpers.Helpers.isNotBlank(recipient.formattedNumber)){
                            request.to = new StringBuilder("+").append(recipient.formattedNumber).toString();
                            request.phone = recipient;
                        } else if (!AppHelpers.Helpers.isNonBlankText(recipientInput.getText()) || !PhoneNumberUtils2.isAllowedHomeNumber(recipientInput.getText().toString())) {
                            ErrorDialog errorDialog = new ErrorDialog(activity, 2131755544);
                            errorDialog.create();
                            errorDialog.show();
                            sending = false;
                            break;
                        } else {
                            String formattedDestination = PhoneNumberUtils2.formatHomeNumber(recipientInput.getText().toString());
                            request.to = "+" + formattedDestination;
                            // The raw typed text is kept in request.note, so the success handler
                            // can rebuild the recipient from it when request.phone is null.
                            request.note = recipientInput.getText().toString();
                            recipient = new Phone();
                            recipient.number = recipientInput.getText().toString();
                            recipient.formattedNumber = formattedDestination;
                        }
                        // The final check runs on the "+"-prefixed destination. If it rejects, the
                        // send is abandoned with the same dialog used for a bad typed number.
                        if(PhoneNumberUtils2.isAllowedHomeNumber(request.to)) {
                            sending = true;
                            pendingText = request.text;
                            bubbleText.setText(pendingText);

                            sendProgress.setVisibility(View.VISIBLE);
                            scrollToLatest();
                            BravirioUtils.hideSoftKeyboard(appContext, activity.getCurrentFocus());
                            messageList.setVisibility(View.VISIBLE);
                            contactList.setVisibility(View.GONE);
                            // Adds up the measured heights of the rows currently attached to the
                            // list, skipping null slots, and stops once the list height is
                            // reached. For example, with a 1000 px list and 300 px rows, the total
                            // hits 1200 after four rows and the loop stops.
                            int listHeight = messageList.getHeight();
                            int totalHeight = 0;
                            for (int i = 0; i < messageAdapter.getCount(); i++) {
                                View mView = messageList.getChildAt(i);
                                if (mView != null) {
                                    totalHeight += mView.getMeasuredHeight();
                                    if(totalHeight >= listHeight) break;
                                }
                            }
                            // The footer avatar is hidden when the last row is outgoing and its
                            // extra equals the current short time string. Consecutive outgoing
                            // messages in the same displayed time therefore show one avatar.
                            String timestamp = BravirioUtils.formatTimeShort(System.currentTimeMillis());
                            if (messageAdapter != null && messageAdapter.getCount() > 0) {
                                ListItem smsListItem = messageAdapter.getItem(messageAdapter.getCount() - 1);
                                if (smsListItem != null) {
                                    // getItemViewType returns an index into ItemType.values(), so
                                    // the adapter's view types must follow that enum's order.
                                    MessageDetailAdapter.ItemType phase = MessageDetailAdapter.ItemType.values()[messageAdapter.getItemViewType(messageAdapter.getCount() - 1)];
                                    if (timestamp.equals(smsListItem.extra) && MessageDetailAdapter.ItemType.MESSAGE_OUTGOING == phase) {
                                        avatarImage.setVisibility(View.GONE);
                                    } else {
                                        avatarImage.setVisibility(View.VISIBLE);
                                    }
                                }
                            } else {
                                avatarImage.setVisibility(View.VISIBLE);
                            }
                            // The current widths of the input and the bubble are passed on to
                            // PanelCountDownTimer together with the footer offset.
                            int toWidthB = messageInput.getWidth();
                            int fromWidthJ = bubbleText.getWidth();
                            int padding = footerView.getHeight();
                            boolean isAtBottom = false;
                            // When the rows do not fill the list, top padding pushes the footer
                            // down. For example, a 1000 px list, 600 px of rows and a 150 px
                            // footer give 1000 - 600 - 150 = 250 px of padding. Otherwise the
                            // footer is already at the bottom and isAtBottom is true.
                            if (totalHeight < listHeight) {
                                padding = listHeight - totalHeight - padding;
                                footerView.setPadding(0, padding, 0, 0);
                                footerView.setVisibility(View.VISIBLE);
                                messageList.invalidate();

                            } else {
                                isAtBottom = true;
                                footerView.setVisibility(View.VISIBLE);
                            }
                            // Clearing the input fires afterTextChanged, but sending is true, so
                            // the bubble keeps the pending text.
                            messageInput.setText("");
                            new PanelCountDownTimer(this, 200, 1, isAtBottom, padding, fromWidthJ, toWidthB, request).start();
                        }else{
                            sending = false;
                            ErrorDialog errorDialog = new ErrorDialog(activity, 2131755544);
                            errorDialog.create();
                            errorDialog.show();
                        }
                    }
                }
                break;
            case R.id.ic_action_info:
                // Dismissing the sender-number dialog calls onDismiss, which re-applies the sender
                // prefix to the input.
                SenderNumberDialog numberDialog = new SenderNumberDialog(getContext());
                numberDialog.show();
                numberDialog.setOnDismissListener(this);
                break;
            case R.id.ic_action_add_person:
                // Enters message selection mode, which swaps the header for the selection-count
                // bar.
                setSelectionMode(true);
                break;
            case R.id.select_all_button:
                if(messageAdapter != null) {
                    messageAdapter.selectAll(true);
                }
                break;
            case R.id.delete_button:
                // The delete dialog opens only when at least one message is selected. It receives
                // the handler and the count.
                if(messageAdapter != null && messageAdapter.selectedCount > 0) {
                    DeleteElementsDialog delDialog = new DeleteElementsDialog(activity, handler, messageAdapter.selectedCount);
                    delDialog.create();
                    delDialog.show();
                }
                break;
            case R.id.ic_action_close:
                // Close first leaves selection mode and restores the info button that
                // setSelectionMode hides. Only outside selection mode does it hide the keyboard
                // and finish the activity.
                if (messageAdapter != null && messageAdapter.selectionMode) {
                    setSelectionMode(false);
                    infoButton.setVisibility(View.VISIBLE);
                } else {
                    if (activity.getCurrentFocus() != null) {
                        BravirioUtils.hideSoftKeyboard(appContext, activity.getCurrentFocus());
                    }
                    activity.finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus matters. Focus on the recipient field shows suggestions, and focus on
        // the message field shows the conversation.
        if (hasFocus)
            switch (v.getId()) {
                case R.id.edit_text_recipient:
                    messageList.setVisibility(View.GONE);
                    contactList.setVisibility(View.VISIBLE);
                    break;
                case R.id.edit_text_message:
                    messageList.setVisibility(View.VISIBLE);
                    contactList.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // messageAdapter already exists here, because onActivityCreated runs before the first
        // onResume.
        if (recipient != null) {
            reloadMessages();
        } else {
            messageAdapter.clear();
            loadingLayout.setVisibility(View.GONE);
        }
        // The flag is set when the handler opened an external URL. Coming back triggers one
        // account-data refresh, and the flag is cleared first so later resumes do not repeat it.
        if(launchedExternal) {
            launchedExternal = false;
            GetAccountDataTask task = new GetAccountDataTask(null, new GetAccountDataBuilder(appContext), appContext, false, false, false);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Posting defers the scroll until after the list has laid out its current rows. An empty list
     * needs no scroll.
     */
    private void scrollToLatest() {
        if (messageAdapter.getCount() > 0) {
            messageList.post(new ScrollToLastRunnable(this));
        }
    }

    /**
     * The send button is enabled only for non-blank text plus either a chosen recipient with an
     * allowed formatted number or a typed allowed number. recipientInput is null-checked here,
     * unlike the other views.
     */
    public void updateSendButton() {
        if (AppHelpers.Helpers.isBlankText(messageInput.getText())) {
            toggleActionButton(false);
        } else if(recipient != null && AppHelpers.Helpers.isNotBlank(recipient.formattedNumber) && PhoneNumberUtils2.isAllowedHomeNumber(recipient.formattedNumber)) {
            toggleActionButton(true);
        } else if(recipientInput != null && AppHelpers.Helpers.isNonBlankText(recipientInput.getText()) && PhoneNumberUtils2.isAllowedHomeNumber(recipientInput.getText().toString())) {
            toggleActionButton(true);
        } else {
            toggleActionButton(false);
        }
    }

    public void reloadMessages() {
        // Messages come from PurchasesCache, keyed by the recipient's formatted number. Without a
        // recipient or an adapter, only the loading panel is hidden and the list is scrolled.
        if (messageAdapter != null && recipient != null && AppHelpers.Helpers.isNotBlank(recipient.formattedNumber)) {
            ArrayList<ListItem> messages = PurchasesCache.getInstance().getPurchases(recipient.formattedNumber);
            // The list is rebuilt only when the cached count differs from the adapter's. For
            // example, 5 shown and 6 cached after a send triggers a rebuild, while equal counts
            // leave the list as it is.
            if (messageAdapter.getMessageCount() != messages.size()) {
                // The footer is reset: bubble empty, progress hidden, no padding, and INVISIBLE so
                // the row still keeps its space.
                bubbleText.setText("");
                sendProgress.setVisibility(View.GONE);
                footerView.setPadding(0, 0, 0, 0);
                footerView.setVisibility(View.INVISIBLE);
                final LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                bubbleText.setLayoutParams(layoutParams);

                messageAdapter.setMessages(messages);
                // A rebuild ends selection mode. setRecipient restores the recipient header and
                // hides the selection bar.
                if (messageAdapter.selectionMode) {
                    messageAdapter.clearSelection();
                    setRecipient(recipient);
                    messageAdapter.selectionMode = false;
                }
                messageAdapter.notifyDataSetChanged();
            }
        }
        loadingLayout.setVisibility(View.GONE);
        scrollToLatest();
    }

    /**
     * The parameter shadows the field of the same name and means "show the send button". Both
     * directions share fadeAnimation and only swap its listener. They run only when the target
     * view is already gone and no fade is in progress.
     */
    private void toggleActionButton(boolean sending) {
        if (sending) {
            if (sendButton.getVisibility() == View.GONE && !isAnimating) {
                fadeAnimation.setAnimationListener(slideInToOutListener);
                contactAvatar.startAnimation(fadeAnimation);
            }
        } else if (contactAvatar.getVisibility() == View.GONE && !isAnimating) {
            fadeAnimation.setAnimationListener(slideOutToInListener);
            sendButton.startAnimation(fadeAnimation);
        }
    }

    @Subscribe
    public void onEvent(BitmapHolder holder) {
        // The contactAvatar null check covers events arriving after the EventBus registration in
        // onCreate but before onCreateView has bound the views.
        if (contactAvatar != null && holder.getBitmap() != null) {
            contactAvatar.setImageBitmap(holder.getBitmap());
            avatarImage.setImageBitmap(holder.getBitmap());
        }
    }

    @Subscribe
    public void onEvent(FinishEventFour event) {
        // Only the event whose ordinal is 0 reloads the list. Other values are ignored.
        if (event.event.ordinal() == 0) {
            reloadMessages();
        }
    }

    private void focusAndShowKeyboard(EditText field) {
        // Show the keyboard with a short delay after the field has taken focus.
        field.requestFocus();
        // Focus is also requested in touch mode, so the field holds focus when the delayed
        // runnable raises the keyboard 100 ms later.
        field.requestFocusFromTouch();
        field.postDelayed(new ShowKeyboardRunnable(this, field), 100);
    }

    void setRecipient(Phone profile) {
        // The selection bar is hidden on every call, which is why callers use setRecipient to
        // leave selection mode.
        progressPanel.setVisibility(View.GONE);
        if (profile == null) {
            recipient = null;
            recipientInput.setVisibility(View.VISIBLE);
            contactContainer.setVisibility(View.GONE);
            contactList.setVisibility(View.VISIBLE);
            messageList.setVisibility(View.GONE);
        } else {
            recipient = profile;
            recipientInput.setVisibility(View.GONE);
            contactContainer.setVisibility(View.VISIBLE);
            contactList.setVisibility(View.GONE);
            messageList.setVisibility(View.VISIBLE);
            // The header prefers normalizedNumber, where the success handler stores a matched
            // contact's display name. Otherwise it falls back to the looked-up contact's name, and
            // then to the raw number.
            if(AppHelpers.Helpers.isNotBlank(profile.normalizedNumber)) {
                recipientNameText.setText(profile.normalizedNumber);
            }
            if (AppHelpers.Helpers.isNotBlank(recipient.formattedNumber)) {
                // recipientInfo is looked up only when a formatted number exists. Otherwise it
                // keeps its previous value.
                recipientInfo = ContactManager.getInstance().findContactByNumber(recipient.formattedNumber);
                if (AppHelpers.Helpers.isBlank(profile.normalizedNumber)) {
                    if (recipientInfo != null && AppHelpers.Helpers.isNotBlank(recipientInfo.displayName)) {
                        recipientNameText.setText(recipientInfo.displayName);
                    } else {
                        recipientNameText.setText(profile.number);
                    }
                }
            }
        }
        // The number is copied into the hidden recipient field, so it is already filled if the
        // field is shown again after an error.
        if (profile != null && AppHelpers.Helpers.isNotBlank(profile.number)) {
            recipientInput.setText(profile.number);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        // The info button is hidden in both directions. Only the close action brings it back.
        infoButton.setVisibility(View.GONE);
        if (messageAdapter != null) {
            if (selectionMode) {
                // The bar text is the adapter's selected count followed by a string resource, the
                // same format as updateSelectionCount.
                progressText.setText(messageAdapter.selectedCount + " " + getString(2131755016));
                progressPanel.setVisibility(View.VISIBLE);
                recipientInput.setVisibility(View.GONE);
                contactContainer.setVisibility(View.GONE);
                messageAdapter.selectionMode = true;
            } else {
                // Leaving selection mode clears the selection first. setRecipient then restores
                // whichever recipient view applies and hides the bar.
                messageAdapter.clearSelection();
                setRecipient(recipient);
                messageAdapter.selectionMode = false;
            }
            messageAdapter.notifyDataSetChanged();
        }
    }

    public void updateSelectionCount() {
        // Refreshes the bar text from messageAdapter.selectedCount. It assumes the adapter already
        // exists.
        progressText.setText(messageAdapter.selectedCount + " " + getString(2131755016));
    }

    public void prefillSender(EditText input) {
        // When the message-switch preference is on, the input starts as "From " plus the stored
        // own number and a colon. Otherwise it starts empty.
        showSender = AppPreferences.isMessageSwitch();
        String pre = AppPreferences.getOwnNumber();
        StringBuilder createBuilder = new StringBuilder("Fmessage ");
        createBuilder.append(showSender);
        createBuilder.toString();
        if (showSender) {
            input.setText("From " + pre + ":");
        } else {
            input.setText("");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Re-reads the preferences after the sender-number dialog closes, so a changed setting is
        // applied to the input at once.
        prefillSender(messageInput);
    }

    /**
     * Holds the fragment weakly, so queued messages do not keep a destroyed fragment alive.
     * Messages are dropped once it is gone or when what is not a valid int.
     */
    static class UiHandler extends Handler {
        WeakReference<SearchFragment> activityRef;

        UiHandler(SearchFragment activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SearchFragment act = activityRef.get();

            if (AppHelpers.Helpers.isValidInt(msg.what) && act != null) {
                BusEvent event = BusEvent.fromIndex(msg.what);

                // Dispatches on the ordinal of the BusEvent mapped from msg.what.
                switch (event.ordinal()) {
                    case 50:
                        // Ordinal 50 carries an Exception in obj. sending is cleared first, so
                        // restoring the text below updates the bubble again.
                        act.sending = false;
                        act.loadingLayout.setVisibility(View.GONE);
                        if (act.activity != null) {

                            final Exception exception = (Exception) msg.obj;
                            if (exception != null) {
                                // The network-error helper gets the first chance. Only unhandled
                                // API errors reach the code switch. Each branch acts only while
                                // the fragment is resumed.
                                boolean handled = AppHelpers.Helpers.handleNetworkError(act.appContext, exception, true);
                                if (!handled && AppHelpers.Helpers.isApiErrorWithCode(exception)) {
                                    final int code = ((ApiException) exception).getCode();
                                    switch (code) {
                                        case 402:
                                            if (act.resumed) {
                                                TopupDialog topupDialog = new TopupDialog(act.activity, null);
                                                topupDialog.create();
                                                topupDialog.show();
                                            }
                                            break;
                                        case 422:
                                            if (act.resumed) {
                                                SupportErrorDialog dialog = new SupportErrorDialog(act.activity, String.valueOf(code));
                                                dialog.create();
                                                dialog.show();
                                            }
                                            break;
                                        case 423:
                                            if (act.resumed) {
                                                // Code 423 stores the locked flag, opens
                                                // AccountLocked, sets the FINISH_APP result and
                                                // finishes the host activity.
                                                AppPreferences.setAccountLocked(act.activity.getApplicationContext(), true);
                                                act.activity.startActivity(new Intent(act.activity, AccountLocked.class));
                                                act.activity.setResult(FinishReason.FINISH_APP.ordinal());
                                                act.activity.finish();
                                            }
                                            break;
                                        case 403:
                                            if (act.resumed) {
                                                // The message dialog is given this handler, so its
                                                // outcome comes back here.
                                                MessageDialog messageDialog = new MessageDialog(act.activity, this);
                                                messageDialog.create();
                                                messageDialog.show();
                                            }
                                            break;
                                        default:
                                            if (act.resumed) {
                                                ErrorDialog errorDialog = new ErrorDialog(act.activity, 2131755785);
                                                errorDialog.create();
                                                errorDialog.show();
                                            }
                                            break;
                                    }
                                }
                                // Reverts the list to the cache. This relies on recipient being
                                // set, which onClick ensures before a send starts.
                                act.messageAdapter.setMessages(PurchasesCache.getInstance().getPurchases(act.recipient.formattedNumber));
                                act.messageAdapter.notifyDataSetChanged();
                            }
                            // Puts the unsent text back into the input and collapses the footer,
                            // whether or not an exception was attached.
                            act.messageInput.setText(act.pendingText);
                            act.footerView.setPadding(0, 0, 0, 0);
                            act.footerView.setVisibility(View.INVISIBLE);
                            act.scrollToLatest();
                        }

                        break;
                    case 51:
                        // Ordinal 51 carries the SendSmsRequest that succeeded. The contact cache
                        // is marked unsynced, and pendingText is cleared so it is not restored
                        // later.
                        ContactCache.getInstance().setSynced(false);
                        act.loadingLayout.setVisibility(View.GONE);
                        act.pendingText = "";
                        SendSmsRequest request = (SendSmsRequest) msg.obj;
                        ListItem listItem = new ListItem();
                        Phone profile = request.phone;
                        // request.phone is set only when a chosen recipient was used. Otherwise
                        // the recipient is rebuilt from the typed text in request.note.
                        if (profile != null) {
                            act.setRecipient(request.phone);
                            listItem.title = request.phone.number;
                        } else if(AppHelpers.Helpers.isNotBlank(request.note)) {
                            Phone recipient = new Phone();
                            recipient.number = request.note;
                            recipient.formattedNumber = PhoneNumberUtils2.formatHomeNumber(recipient.number);
                            Contact contact = ContactManager.getInstance().findContactByNumber(recipient.formattedNumber);
                            if(contact != null) {
                                // A matched contact's display name is stored in normalizedNumber,
                                // which setRecipient shows as the header.
                                recipient.normalizedNumber = contact.displayName;
                            }
                            act.recipient = recipient;
                            act.setRecipient(recipient);
                            act.messageAdapter.setContact(act.recipientInfo);
                            act.messageAdapter.notifyDataSetChanged();
                            listItem.title = request.note;
                        }
                        // The saved entry gets the text as key, the current time as sort order,
                        // level 2, and the formatted title as subtitle. SaveSmsTask persists it
                        // off the main thread.
                        listItem.key = request.text;
                        listItem.sortOrder = System.currentTimeMillis();
                        listItem.level = 2;
                        listItem.subtitle = PhoneNumberUtils2.formatHomeNumber(listItem.title);
                        listItem.visible = true;
                        SaveSmsTask task = new SaveSmsTask(act.appContext, listItem);
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        act.sending = false;
                        break;
                    case 57:
                        // Ordinal 57 rejects the receiver. The number is put back into the
                        // recipient field, the text is restored while sending is still true, and
                        // the screen returns to recipient entry with an empty list.
                        ErrorDialog receiverError = new ErrorDialog(act.activity, 2131755544);
                        receiverError.create();
                        receiverError.show();
                        if (act.recipient != null && AppHelpers.Helpers.isNotBlank(act.recipient.number)) {
                            act.recipientInput.setText(act.recipient.number);
                        }
                        act.messageInput.setText(act.pendingText);
                        act.setRecipient(null);
                        act.focusAndShowKeyboard(act.recipientInput.getEditText());
                        act.messageAdapter.clear();
                        act.messageAdapter.notifyDataSetChanged();
                        // The footer is given full width and the minHeight of 80 dp, and stays
                        // invisible until the next send.
                        AbsListView.LayoutParams footerParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, act.minHeight);
                        act.footerView.setLayoutParams(footerParams);
                        act.footerView.setMinimumHeight(act.minHeight);
                        act.footerView.setVisibility(View.INVISIBLE);
                        act.sending = false;
                        break;
                    case 58:
                        act.scrollToLatest();
                        act.loadingLayout.setVisibility(View.GONE);
                        break;
                    case 92:
                        // Ordinal 92 deletes the selected messages on a pool thread. The loading
                        // panel is shown only when there is something to remove.
                        ArrayList<ListItem> toRemove = act.messageAdapter.getSelectedMessages();
                        if (AppHelpers.Helpers.isNonEmptyList(toRemove)) {
                            act.loadingLayout.setVisibility(View.VISIBLE);
                            DeleteSmsListEntriesTask cte = new DeleteSmsListEntriesTask(act.appContext, this, toRemove);
                            cte.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        break;
                    case 93:
                        break;
                    case 122:
                        // Ordinal 122 opens the account URL only if some activity can handle it.
                        // The flag makes onResume reload account data on return.
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(AppUrls.getMyUrl()));
                        if (UiUtils.canResolveIntent(act.appContext, intent)) {
                            act.launchedExternal = true;
                            act.startActivity(intent);
                        }
                        break;
                    case 146:
                        act.loadingLayout.setVisibility(View.GONE);
                        break;
                    case 147:
                        // Ordinal 147 reloads the list, leaves selection mode and hides the
                        // loading panel.
                        act.reloadMessages();
                        act.setSelectionMode(false);
                        act.loadingLayout.setVisibility(View.GONE);
                        break;
                    default:
                        // Any other ordinal just scrolls to the newest row and hides the loading
                        // panel.
                        act.scrollToLatest();
                        act.loadingLayout.setVisibility(View.GONE);
                        break;
                }
            }
        }
    }
}
