/*
 * A dial-pad view in which key buttons edit a NumberEditText at its cursor, and the call button
 * looks up a contact for the typed number before handing a DialinCaller to the Main activity. init
 * inflates the layout, runs findViews, then bindListeners, which needs the views findViews
 * assigns. Every text change is reported to the StringCallback from setListener, so it must be set
 * before the field first changes; setMainActivity must be called before the call, call-log or
 * messages paths run. The call button starts a LoadContactTask carrying the DialpadHandler field,
 * and the handler uses the stored lookupNumber for the ordinal-40 event. onUpdate, registered on
 * the field as its listener, fills the field from the clipboard when the text is dialable.
 */
package com.bravirio.de.gui.fragments.views;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.Toast;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.cache.DdiCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.dialogs.RegistrationPromptDialog;
import com.bravirio.de.gui.fragments.activities.AddContact;
import com.bravirio.de.gui.fragments.activities.CallList;
import com.bravirio.de.gui.fragments.activities.MessageActivity;
import com.bravirio.de.gui.tasks.LoadContactTask;
import com.bravirio.de.listener.StringCallback;
import com.bravirio.de.listener.UpdateListener;
import com.bravirio.de.model.Contact;
import com.bravirio.de.utils.DialinCaller;
import com.bravirio.de.utils.NumberEditText;
import com.bravirio.de.utils.BravirioUtils;

import java.lang.ref.WeakReference;

public class VDialpad extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, TextWatcher, View.OnTouchListener, UpdateListener
{

    private static final String TAG = "VDialpad";

    private View rootView;
    private Main mainActivity;
    private Context context;
    public NumberEditText numberInput;
    private StringCallback listener;
    public ImageView button1, 
                    button2, 
                    button3, 
                    button4, 
                    button5, 
                    button6, 
                    button7, 
                    button8, 
                    button9, 
                    button0,  
                    starButton, 
                    hashButton,
                    backspaceButton,
                    callLogButton;
    private ImageView addContactButton;
    public ImageButton callButton;
    public ImageButton messageButton;
    /**
     * Number captured when the call button starts a lookup; the handler dials it and uses it as
     * the display name when the contact has none.
     */
    private String lookupNumber;
    /**
     * Public flag set when a lookup starts; while it is true, a call-button press only resets the
     * button tint.
     */
    public boolean lookupInProgress = false;

    /**
     * Passed to LoadContactTask; keeps only a weak reference to this view.
     */
    DialpadHandler handler = new DialpadHandler(this);
    /**
     * Looked up in findViews and read in onUpdate.
     */
    ClipboardManager clipboard;

    public VDialpad(Context context)
    {
        super(context);
        init(context);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Runs after every edit, including the setText calls in appendDigit, backspace and
        // onUpdate; listener must already be set, since it is called without a check.
        listener.onValue(numberInput.getText().toString());

        if (AppHelpers.Helpers.isNonBlankText(numberInput.getText()))
        {
            // INVISIBLE rather than GONE keeps the space of the backspace and add-contact icons
            // while the field is empty.
            backspaceButton.setVisibility(View.VISIBLE);
            addContactButton.setVisibility(View.VISIBLE);
        }
        else
        {
            backspaceButton.setVisibility(View.INVISIBLE);
            addContactButton.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        // Clears any error shown on the field as soon as its text is about to change.
        numberInput.setError(null);
    }

   @Override
    public void onClick(View view)
    {
        // Digit, star and hash keys all go through appendDigit, which inserts at the cursor rather
        // than at the end.
        int id = view.getId();

        switch (id)
        {
            case R.id.dialpad_button_0:
                appendDigit("0");
                break;
                
            case R.id.dialpad_button_1:
                appendDigit("1");
                break;
                
            case R.id.dialpad_button_2:
                appendDigit("2");
                break;
                
            case R.id.dialpad_button_3:
                appendDigit("3");
                break;

            case R.id.dialpad_button_4:
                appendDigit("4");
                break;

            case R.id.dialpad_button_5:
                appendDigit("5");
                break;
                
            case R.id.dialpad_button_6:
                appendDigit("6");
                break;

            case R.id.dialpad_button_7:
                appendDigit("7");
                break;

            case R.id.dialpad_button_8:
                appendDigit("8");
                break;

            case R.id.dialpad_button_9:
                appendDigit("9");
                break;

            case R.id.dialpad_button_hash:
                appendDigit("#");
                break;

            case R.id.dialpad_button_star:
                appendDigit("*");
                break;

            case R.id.dialpad_button_calllog:
                // While registration is still pending, both the call log and the call button show
                // a registration prompt instead of acting.
                if (AppPreferences.isSkipRegistrationPending())
                {
                    RegistrationPromptDialog registerDialog = new RegistrationPromptDialog(mainActivity);
                    registerDialog.create();
                    registerDialog.show();
                }
                else
                {
                    context.startActivity(new Intent(context, CallList.class));
                }
                break;

            case R.id.dialpad_call_button:
                if (AppPreferences.isSkipRegistrationPending())
                {
                    RegistrationPromptDialog registerDialog = new RegistrationPromptDialog(mainActivity);
                    registerDialog.create();
                    registerDialog.show();
                }
                else if (!lookupInProgress)
                {
                    // Reached only when no lookup is running, so repeated presses do not start
                    // parallel lookups.
                    Editable numberStr = numberInput.getText();

                    /* Check non-blank */
                    if (AppHelpers.Helpers.isNonBlankText(numberStr))
                    {
                        // Typing exactly this sequence (surrounding whitespace trimmed) and
                        // pressing call toggles the local dial-in numbers preference instead of
                        // dialling; the preference defaults to true.
                        if (AppHelpers.Helpers.equalsTrimmed(numberStr, "*385+4#"))
                        {
                            /* Toggle local dial-in numbers */
                            SharedPreferences localPrefs = PreferenceManager.getDefaultSharedPreferences(context);

                            if (localPrefs.getBoolean(PreferenceKeys.localDialinNumbersKey, true))
                            {
                                // Turning the preference off also clears DdiCache. The break here
                                // leaves the switch, so the colour filter below is not reapplied
                                // on this path.
                                localPrefs.edit().putBoolean(PreferenceKeys.localDialinNumbersKey, false).apply();
                                // Clear cache
                                DdiCache.getInstance(context).clear();

                                ErrorDialog errorDialog = new ErrorDialog(mainActivity, R.string.ddi_disable);
                                errorDialog.create();
                                errorDialog.show();
                                break;
                            }
                            else
                            {
                                localPrefs.edit().putBoolean(PreferenceKeys.localDialinNumbersKey, true).apply();
                                Toast.makeText(context, R.string.ddi_enable, Toast.LENGTH_LONG).show();
                                break;
                            }
                        }
                        else
                        {
                            // Both values are set before the task starts, because DialpadHandler
                            // reads lookupNumber when it handles the ordinal-40 event.
                            lookupInProgress = true;
                            lookupNumber = numberStr.toString();
                            /* Look up the contact before calling */
                            LoadContactTask loadContactTask = new LoadContactTask(mainActivity, lookupNumber, handler);
                            loadContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                            String logTag = TAG;
                        }
                    }
                }

                // Reached by every path through this case except the two preference-toggle
                // branches, which break earlier.
                callButton.setColorFilter(Color.WHITE);
                break;

            case R.id.dialpad_numberfield_addcontact:
                Intent addContactIntent = new Intent(context, AddContact.class);
                // Passes the current text as the phone number extra for AddContact.
                addContactIntent.putExtra(IntentExtra.ADD_CONTACT_PHONE_NUMBER.toString(), numberInput.getText().toString());
                context.startActivity(addContactIntent);
                break;

            case R.id.dialpad_numberfield_backspace:
                /* Handle backspaces */
                if (AppHelpers.Helpers.isNonBlankText(numberInput.getText()))
                {
                    // Deletes the character before the cursor. For example, "12934" with the
                    // cursor at 3 becomes "12" + "34" = "1234"; at the end, "123" with the cursor
                    // at 3 becomes "12". With the cursor at 0, nothing is deleted.
                    int startPos = numberInput.getSelectionStart();

                    /* Check if there's stuff to be deleted */
                    if (startPos > 0)
                    {
                        String editNumberStr = numberInput.getText().toString();
                        String newNumberStr = "";

                        if (startPos < editNumberStr.length())
                        {
                            newNumberStr = editNumberStr.substring(0, startPos - 1) + editNumberStr.substring(startPos, editNumberStr.length());
                        }
                        else if (startPos == editNumberStr.length())
                        {
                            newNumberStr = editNumberStr.substring(0, startPos - 1);
                        }

                        numberInput.setText(newNumberStr);
                        // The cursor moves back one position, to where the deleted character
                        // stood.
                        numberInput.setSelection(startPos - 1);
                    }
                }

                break;

            case R.id.dialpad_numberfield_textfield:
                // Tapping the field itself only clears its error.
                numberInput.setError(null);
                break;

            case R.id.dialpad_button_call_list:
                mainActivity.startActivity(new Intent(mainActivity, MessageActivity.class));
                break;
        }
    }

    @Override
    public boolean onLongClick(View view)
    {
        // Long-pressing 0 inserts "+" at the cursor, and long-pressing backspace empties the
        // field; returning true marks the long press as handled, so no click follows it.
        int id = view.getId();

        switch (id)
        {
            case R.id.dialpad_button_0:
                appendDigit("+");
                break;

            case R.id.dialpad_numberfield_backspace:

                numberInput.setText("");
                numberInput.setSelection(0);
                break;
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Always reports the touch as consumed.
        return true;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    @Override
    public void onUpdate()
    {
        // Replaces the whole field with the clipboard's first item when it is dialable, and
        // empties the field otherwise; a first item without text counts as "" and also empties it.
        // For example, "+4930123" is kept, while "+49 30 123" is rejected because of its spaces.
        if (clipboard.getPrimaryClip() != null)
        {
            ClipData.Item pasteData;
            pasteData = clipboard.getPrimaryClip().getItemAt(0);
            CharSequence pasteText = pasteData.getText();
            String pasteNumber = pasteText == null ? "" : pasteText.toString();

            if (isDialable(pasteNumber))
            {
                numberInput.setText(pasteData.getText());
            }
            else
            {
                numberInput.setText("");
            }
        }
    }

    public void bindListeners()
    {
        // Every key, the field and the action buttons share this view as their click listener;
        // only 0 and backspace also get long-click handling.
        BravirioUtils.setClickListeners(this, new View[]{button1, button2, button3, button4, button5, button6, button7, button8, button9, button0, starButton, hashButton, backspaceButton, callLogButton, addContactButton, numberInput, callButton, messageButton});

        BravirioUtils.setLongClickListeners(this, new View[]{button0, backspaceButton});

        // Registers this view as the field's TextWatcher, which drives afterTextChanged and
        // beforeTextChanged.
        numberInput.addTextChangedListener(this);
    }

    public void findViews()
    {
        numberInput = (NumberEditText) rootView.findViewById(R.id.dialpad_numberfield_textfield);
        // Also fetches the clipboard service and registers this view as the field's update
        // listener, so onUpdate can fill the field.
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps the field selectable, so the user can place the cursor that appendDigit and
        // backspace read.
        numberInput.setTextIsSelectable(true);

        numberInput.addListener(this);
        numberInput.requestFocus();

        button1 = (ImageView) rootView.findViewById(R.id.dialpad_button_1);
        button2 = (ImageView) rootView.findViewById(R.id.dialpad_button_2);
        button3 = (ImageView) rootView.findViewById(R.id.dialpad_button_3);
        button4 = (ImageView) rootView.findViewById(R.id.dialpad_button_4);
        button5 = (ImageView) rootView.findViewById(R.id.dialpad_button_5);
        button6 = (ImageView) rootView.findViewById(R.id.dialpad_button_6);
        button7 = (ImageView) rootView.findViewById(R.id.dialpad_button_7);
        button8 = (ImageView) rootView.findViewById(R.id.dialpad_button_8);
        button9 = (ImageView) rootView.findViewById(R.id.dialpad_button_9);
        button0 = (ImageView) rootView.findViewById(R.id.dialpad_button_0);

        starButton = (ImageView) rootView.findViewById(R.id.dialpad_button_star);
        hashButton = (ImageView) rootView.findViewById(R.id.dialpad_button_hash);

        backspaceButton = (ImageView) rootView.findViewById(R.id.dialpad_numberfield_backspace);
        callLogButton = (ImageView) rootView.findViewById(R.id.dialpad_button_calllog);
        addContactButton = (ImageView) rootView.findViewById(R.id.dialpad_numberfield_addcontact);
        callButton = (ImageButton) rootView.findViewById(R.id.dialpad_call_button);
        callButton.setColorFilter(Color.WHITE);
        messageButton = (ImageButton) rootView.findViewById(R.id.dialpad_button_call_list);

        TableLayout table = (TableLayout) rootView.findViewById(R.id.dialpad_tablelayout);
    }

    public void setMainActivity(Main mainActivity)
    {
        // Must be set before the call, call-log or messages buttons are used, since those paths
        // and the handler use mainActivity.
        this.mainActivity = mainActivity;
    }

    public VDialpad(Context context, AttributeSet paramAttributeSet)
    {
        super(context, paramAttributeSet);
        init(context);
    }

    private void init(Context context)
    {
        // Casts to Activity, so the view must be created with an Activity context; the value is
        // stored as a plain Context.
        this.context = (Activity) context;
        rootView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.merge_content_dialpad, null);
        rootView.setVisibility(VISIBLE);

        // findViews must run first, because bindListeners attaches listeners to the views it
        // assigns.
        findViews();
        bindListeners();

        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        addView(rootView, -1, -2);
    }

    private void appendDigit(String digit)
    {
        // Inserts at the selection start. For example, "1234" with the cursor at 2 and digit "9"
        // gives "12" + "9" + "34" = "12934".
        int startPos = numberInput.getSelectionStart();

        String editNumberStr = numberInput.getText().toString();
        String newNumberStr = "";

        /* Check if in the middle of string */
        if (startPos < editNumberStr.length())
        {
            newNumberStr = editNumberStr.substring(0, startPos)
                + digit
                + editNumberStr.substring(startPos, editNumberStr.length());
        }
        else if (startPos == editNumberStr.length())
        {
            newNumberStr = editNumberStr + digit;
        }

        numberInput.setText(newNumberStr);
        // Places the cursor just past the inserted character, at 3 in the example; setText has
        // already fired afterTextChanged, so the listener saw the new number first.
        numberInput.setSelection(startPos + 1);
    }

    public VDialpad(Context context, AttributeSet paramAttributeSet, int paramInt)
    {
        super(context, paramAttributeSet, paramInt);
        init(context);
    }

    public boolean isDialable(String paramString)
    {
        // True only for non-blank text made solely of digits, '*', '+' and '#'. The regex strips
        // those characters, and any leftover fails the check: "*100#" passes, while "12-34" leaves
        // "-" and fails.
        if (AppHelpers.Helpers.isBlank(paramString))
            return false;
        return paramString.replaceAll("[0-9\\*\\+\\#]", "").length() == 0;
    }

    public void setListener(StringCallback paramStringCallback)
    {
        // Must be set before the field's text first changes, since afterTextChanged calls it on
        // every change.
        this.listener = paramStringCallback;
    }


    public static class DialpadHandler extends Handler {
        WeakReference<VDialpad> dialpadRef;

        DialpadHandler(VDialpad paramGui)
        {
            this.dialpadRef = new WeakReference<>(paramGui);
        }

        @Override
        public void handleMessage(Message paramMessage)
        {
            // Holds the dialpad weakly; messages are dropped when what is invalid or the view has
            // been collected.
            VDialpad dialpad = this.dialpadRef.get();

            if (!AppHelpers.Helpers.isValidInt(paramMessage.what) || dialpad == null)
                return;

            BusEvent event = BusEvent.fromIndex(paramMessage.what);
            String logTag = VDialpad.TAG;
            String logMessage = "HANDLER MESSAGE RECEIVED: " + event;

            // Switches on the ordinal of the BusEvent decoded from what; only ordinal 40 is acted
            // on.
            switch (event.ordinal())
            {
                case 40:
                    // Expects a Contact in obj. Its display name is used when not blank; otherwise
                    // the typed number itself is shown.
                    Contact contact = (Contact) paramMessage.obj;

                    String displayName = AppHelpers.Helpers.isNotBlank(contact.displayName) ? contact.displayName : dialpad.lookupNumber;

                    if (dialpad.context != null)
                    {
                        // Builds a DialinCaller with that name and the stored lookupNumber and
                        // installs it on the main activity through setPermissionHandler.
                        dialpad.mainActivity.setPermissionHandler(new DialinCaller(dialpad.mainActivity, displayName, dialpad.lookupNumber, false));
                    }

                    break;
            }

        }
    }
}
