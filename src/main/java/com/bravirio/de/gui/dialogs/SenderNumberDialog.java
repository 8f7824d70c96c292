/*
 * Shows a titled switch and saves every change at once. onCreate inflates the layout and fills the
 * texts. It then reads the saved state from the default-preferences key check, which counts as
 * true when never set, and only after that attaches the listener. onCheckedChanged writes each new
 * state both through AppPreferences.setMessageSwitch and to the check key.
 */
package com.bravirio.de.gui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;

public class SenderNumberDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {
    private TextView titleView;
    private SwitchCompat switchView;
    private TextView messageView;
    private boolean isChecked;
    private Context context;

    public SenderNumberDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.isChecked = isChecked;
        String debugText = "onCheckedChanged " + isChecked;
        // The same value goes to two stores. apply() writes the check key asynchronously, unlike
        // the commit() calls in the other dialogs.
        AppPreferences.setMessageSwitch(context,this.isChecked);
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("check", this.isChecked).apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sender_number_layout);
        titleView = findViewById(R.id.dialog_id_receiverTitle);
        switchView = findViewById(R.id.dialog_id_receiverSwitch);
        messageView = findViewById(R.id.dialog_id_receiverMessage);
        titleView.setText(R.string.send_number_title);
        messageView.setText(R.string.send_number_message);



        // The default of true means the switch starts on until the user changes it. Setting the
        // switch before the listener is attached keeps this restore from being written back as a
        // change.
        isChecked = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("check", true);
        switchView.setChecked(isChecked);
        String debugText = "SenderNumb " + isChecked;


        switchView.setOnCheckedChangeListener(this);
    }
}
