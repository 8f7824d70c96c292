/*
 * Shows a form that sends an invitation for a name and an email address, and reports the server's
 * answer in a dialog. onCreate binds the views, puts the inviter bonus into the price text and
 * registers this activity as the click listener. onClick checks both fields, runs InviteTask,
 * waits for its result string and turns it into an HTTP status that picks the message to show.
 * After a successful invite it also runs InviteListTask and stores its result in
 * AppPreferences.defaultValue. The history icon opens InviteFriendsHistoryActivity and the close
 * icon finishes the activity.
 */
package com.bravirio.de.gui.fragments.activities;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.chat.inject.AppHelpers.Helpers;

import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.gui.dialogs.SimpleMessageDialog;
import com.bravirio.de.gui.fragments.invites.InviteManager;
import com.bravirio.de.task.InviteListTask;
import com.bravirio.de.task.InviteTask;
import com.bravirio.de.utils.AccountEmails;
import com.bravirio.de.widgets.MaterialEditText;

import java.net.HttpURLConnection;
import java.util.concurrent.ExecutionException;

public class InviteFriendsActivity extends AppCompatActivity implements
		View.OnClickListener {

	private ImageView closeButton;
	private MaterialEditText nameField;
	private MaterialEditText emailField;
	private Button inviteButton;
	private TextView emailErrorText;
	private ImageView backButton;
	private TextView priceText;
	private TextView formErrorText;
	
	/**
	 * Holds the raw result of the last InviteTask. It is set to null before each send, so a failed
	 * wait leaves it null and the status becomes -1.
	 */
	private String responseCode;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_invite:
			// Both fields must be non-blank. If either is blank, the else branch shows both error
			// texts and sends no request.
			if (!Helpers.isBlank(nameField.getText().toString()) && !Helpers.isBlank(emailField.getText().toString())) {
				if (AccountEmails.isValidEmail(emailField.getText().toString())) {
					formErrorText.setVisibility(View.INVISIBLE);
					emailErrorText.setVisibility(View.INVISIBLE);
					
					responseCode = null;
					try {
						final InviteTask inviteTask = new InviteTask(this, nameField.getText().toString(), emailField.getText().toString());
						// get() blocks until the task finishes and returns its result. An
						// interruption or a task exception is only printed, which leaves
						// responseCode null.
						responseCode = inviteTask.execute().get();
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					} catch (ExecutionException e1) {
						e1.printStackTrace();
					}
					// A blank result becomes -1, which matches none of the codes below and leads
					// to the generic retry message. For example, "409" becomes 409 and selects the
					// already-used message. A non-numeric string makes Integer.valueOf throw
					// NumberFormatException.
					int status = Helpers.isNotBlank(responseCode) ? Integer.valueOf(responseCode) : -1;
					// Only status 200 counts as success. It shows the confirmation and then
					// reloads the invite list.
					if (status == HttpURLConnection.HTTP_OK) {
						SimpleMessageDialog dialog = new SimpleMessageDialog(this, getResources().getString(R.string.invite_sent));
						dialog.create();
				        dialog.show();
				        
						try {
							final InviteListTask inviteListTask = new InviteListTask(this);
							// Waits for the reloaded invite list, casts the task result to String
							// and keeps it in the static AppPreferences.defaultValue.
							AppPreferences.defaultValue = (String) inviteListTask.execute().get();
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						} catch (ExecutionException e1) {
							e1.printStackTrace();
						}
					} else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
						SimpleMessageDialog dialog = new SimpleMessageDialog(this, getResources().getString(R.string.invalid_invite_limit_reached));
						dialog.create();
				        dialog.show();
					} else if (status == HttpURLConnection.HTTP_CONFLICT) {
						SimpleMessageDialog dialog = new SimpleMessageDialog(this, getResources().getString(R.string.invalid_invite_already_uses));
						dialog.create();
				        dialog.show();
					} else {
						SimpleMessageDialog dialog = new SimpleMessageDialog(this, getResources().getString(R.string.error_try_again));
						dialog.create();
				        dialog.show();
					}
				} else {
					// The address is non-blank but invalid. The field-level email error is hidden,
					// and the form error text is reused to show the invalid-email message.
					emailErrorText.setVisibility(View.INVISIBLE);
					formErrorText.setVisibility(View.INVISIBLE);
					formErrorText.setText(getResources().getString(R.string.invalid_email_error));
					formErrorText.setVisibility(View.VISIBLE);
				}
			} else {
				// This branch shows both error texts together, whichever of the two fields was
				// blank.
				formErrorText.setVisibility(View.VISIBLE);
				emailErrorText.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.history:
			startActivity(new Intent(this, InviteFriendsHistoryActivity.class));
			break;
		case R.id.close:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.invite_friends_activity);
		
		closeButton = (ImageView) findViewById(R.id.close);
		nameField = (MaterialEditText) findViewById(R.id.m_et_name);
		emailField = (MaterialEditText) findViewById(R.id.m_et_email);
		inviteButton = (Button) findViewById(R.id.btn_invite);
		emailErrorText = (TextView) findViewById(R.id.email_error);
		formErrorText = (TextView) findViewById(R.id.errors);
		backButton = (ImageView) findViewById(R.id.history);
		priceText = (TextView) findViewById(R.id.tv_profit);
		
		// The history icon is tinted with the primary colour. ContextCompat resolves the colour
		// against this activity's theme.
		final int mainColorId = ContextCompat.getColor(this, R.color.primaryColor);
		backButton.setColorFilter(mainColorId);
		// The layout's text holds the placeholder "s1", which is replaced by the bonus formatted
		// as currency.
		String discountText = this.priceText.getText().toString();
		String inviterPrice = InviteManager.getInstance().getInviterBonus();
		String currency = PreferenceManager.getDefaultSharedPreferences(this).getString("CURRENCY", "");
		
		// A bonus string such as "2.5" is parsed with Float.valueOf and formatted by CurrencyUtil.
		// When InviteManager has no bonus, 5.00 is formatted instead.
		if (inviterPrice != null) {
			discountText = discountText.replace("s1", CurrencyUtil.formatCurrencyByPrefs(this, Float.valueOf(inviterPrice)));
		} else {
			String notRequestedMessage = "Not requested value! parsing : " + currency;
			discountText = discountText.replace("s1", CurrencyUtil.formatCurrencyByPrefs(this, 5.00f));
		}
		
		this.priceText.setText(discountText);
		
		// Both error texts start hidden and appear only after a failed check in onClick.
		emailErrorText.setVisibility(View.INVISIBLE);
		formErrorText.setVisibility(View.INVISIBLE);
		
		// The views with the ids close, btn_invite and history share this listener, and onClick
		// tells them apart by view id.
		closeButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
}
