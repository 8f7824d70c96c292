/*
 * Screen that checks a phone number for a chosen country with libphonenumber. onCreate starts a
 * LoadSpinnerTask, and its country list comes back through MessageHandler as a SPINNER_UPDATE
 * message. That message fills the spinner and only then registers this fragment as the selection
 * listener. Picking a country stores its code; pressing the check button parses the typed text for
 * that code and writes flags, formats, length, type and region into the result views. Every text
 * edit hides the result layout, so a shown result matches the text it was computed from.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.gui.fragments.adapters.ItemListAdapter;
import com.bravirio.de.gui.tasks.LoadSpinnerTask;
import com.bravirio.de.model.Country;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.UiUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.ShortNumberInfo;

public class NumberCheckFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, TextWatcher {
	private static final String TAG = "G";
	
	private Context context;
	private Activity activity;
	private Spinner countrySpinner;
	private EditText phoneNumberInput;
	private Button checkButton;
	private LinearLayout resultLayout;
	private TextView validView, possibleView, mobileView, fixedLineView, shortNumberView;
	private TextView e164View, internationalView, nationalView, formattedWithCountryView;
	private TextView lengthView, numberTypeView, regionView;
	private ItemListAdapter adapter;
	/**
	 * Written only by onItemSelected and only with a non-blank code, so a blank entry keeps the
	 * previous country. It is null until the first selection.
	 */
	private String selectedCountryCode;
	
	/**
	 * Created at field initialisation, so it already exists when onCreate hands it to
	 * LoadSpinnerTask.
	 */
	protected MessageHandler handler = new MessageHandler(this);
	/**
	 * Static and holding only a weak reference, so queued messages don't keep a destroyed fragment
	 * alive. Messages that arrive after the fragment is collected are dropped.
	 */
	protected static class MessageHandler extends Handler {
		protected WeakReference<NumberCheckFragment> fragment;
		
		protected MessageHandler(NumberCheckFragment fragment) {
			this.fragment = new WeakReference<NumberCheckFragment>(fragment);
		}
		
		@Override
		public void handleMessage(Message msg) {
			if (Helpers.isValidInt(msg.what)) {
				NumberCheckFragment f = fragment.get();
				if (f != null) {
					final Context c = f.context;
					final Activity a = f.activity;
					// msg.what carries a BusEvent index. Only SPINNER_UPDATE is acted on, and
					// every other event falls through to default.
					BusEvent e = BusEvent.fromIndex(msg.what);
					String logMessage = "HANDLER MESSAGE RECEIVED: " + e;
					switch (e) {
						case SPINNER_UPDATE:
							// msg.obj is cast to a Country list. If the list check fails, the
							// spinner keeps no adapter and no listener.
							ArrayList<Country> items = (ArrayList<Country>) msg.obj;
							if (Helpers.isNonEmptyList(items)) {
								f.adapter.setItems(items);
				
								f.countrySpinner.setAdapter(f.adapter);
								// The listener is attached after the adapter, so selection
								// callbacks start only once items exist. The spinner's initial
								// selection then sets selectedCountryCode.
								f.countrySpinner.setOnItemSelectedListener(f);
							}
						break;
	
						default:
						break;
					}
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		activity = getActivity();
		context = activity.getApplicationContext();
		// The adapter starts empty and is filled later from the SPINNER_UPDATE message. The load
		// runs on the thread pool executor, off the UI thread.
		adapter = new ItemListAdapter(context, new ArrayList<Country>());
		(new LoadSpinnerTask(context, handler)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.f_number_check, container, false);
		UiUtils.setupToolbarResTitle(activity, R.string.NUMBER_CHECK_TITLE, rootView, this);
		
		countrySpinner = (Spinner) rootView.findViewById(R.id.NumberCheckCountry);
		
		phoneNumberInput = (EditText) rootView.findViewById(R.id.NumberCheckPhone);
		// With this watcher, any keystroke hides a previously shown result through
		// afterTextChanged.
		phoneNumberInput.addTextChangedListener(this);
		
		checkButton = (Button) rootView.findViewById(R.id.NumberCheckButton);
		checkButton.setOnClickListener(this);

		resultLayout = (LinearLayout) rootView.findViewById(R.id.NumberCheckResultLayout);
		validView = (TextView) rootView.findViewById(R.id.NumberCheckValid);
		possibleView = (TextView) rootView.findViewById(R.id.NumberCheckPossible);
		mobileView = (TextView) rootView.findViewById(R.id.NumberCheckMobile);
		fixedLineView = (TextView) rootView.findViewById(R.id.NumberCheckFixedLine);
		shortNumberView = (TextView) rootView.findViewById(R.id.NumberCheckShortNumber);
		formattedWithCountryView = (TextView) rootView.findViewById(R.id.NumberCheckFormattedWithCountry);
		e164View = (TextView) rootView.findViewById(R.id.NumberCheckE164);
		internationalView = (TextView) rootView.findViewById(R.id.NumberCheckInternational);
		nationalView = (TextView) rootView.findViewById(R.id.NumberCheckNational);
		lengthView = (TextView) rootView.findViewById(R.id.NumberCheckLength);
		numberTypeView = (TextView) rootView.findViewById(R.id.NumberCheckNumberType);
		regionView = (TextView) rootView.findViewById(R.id.PurchaseDialogCountryName);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle arg0) {
		super.onActivityCreated(arg0);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// UiUtils handles the toolbar close click first. Any other view falls through to the
		// check-button branch.
		if (UiUtils.handleCloseClick(activity, v)) {
			return;
		} else if (v.getId() == R.id.NumberCheckButton) {
			String phone = phoneNumberInput.getText().toString();
			boolean valid = !Helpers.isBlank(phone);
			String region = selectedCountryCode;
			// Both the typed number and the selected country code must be non-blank; otherwise the
			// click does nothing.
			valid = valid && !Helpers.isBlank(selectedCountryCode);
			if (valid) {
				PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
				PhoneNumber number = null;
				try {
					// parse throws NumberParseException on unreadable text. That skips every view
					// update below and leaves the result views as they were.
					number = phoneUtil.parse(phone, region);
					// Valid, mobile and possible come from PhoneNumberUtils2 working on the raw
					// text and region. The type, formats, length and region come from the parsed
					// PhoneNumber.
					boolean isValid = PhoneNumberUtils2.isValidNumber(phone, region);
					boolean isMobile = PhoneNumberUtils2.isMobileNumber(phone, region);
					boolean isPossible = PhoneNumberUtils2.isPossibleNumber(phone, region);
					PhoneNumberUtil.PhoneNumberType numberType = phoneUtil.getNumberType(number);
					// FIXED_LINE_OR_MOBILE counts as fixed line, so a number can show YES for both
					// fixed line and mobile.
					boolean isFixedLine = numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE
							|| numberType == PhoneNumberUtil.PhoneNumberType.FIXED_LINE_OR_MOBILE;
					boolean isShortNumber = ShortNumberInfo.getInstance().isValidShortNumberForRegion(number, region);
					String e164 = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164);
					String international = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
					String national = phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.NATIONAL);
					// Passing true keeps the formatting characters in the dialable form shown in
					// formattedWithCountryView.
					String mobileDialing = phoneUtil.formatNumberForMobileDialing(number, region, true);
					// Counts only the national significant digits, without country code or
					// national prefix. For example, +49 30 123456 gives 30123456, length 8.
					int length = phoneUtil.getNationalSignificantNumber(number).length();
					String numberTypeName = numberType.name();
					// This is the region the parsed number belongs to, which can differ from the
					// selected country.
					String regionCode = phoneUtil.getRegionCodeForNumber(number);
					// Each flag is shown as YES/NO in the view of its name.
					resultLayout.setVisibility(View.VISIBLE);
					validView.setText(isValid ? "YES" : "NO");
					possibleView.setText(isPossible ? "YES" : "NO");
					mobileView.setText(isMobile ? "YES" : "NO");
					fixedLineView.setText(isFixedLine ? "YES" : "NO");
					shortNumberView.setText(isShortNumber ? "YES" : "NO");
					e164View.setText(e164);
					internationalView.setText(international);
					nationalView.setText(national);
					formattedWithCountryView.setText(mobileDialing);
					// Appending an empty string turns the int into text. Passing the bare int to
					// setText would be read as a string resource id.
					lengthView.setText(length + "");
					numberTypeView.setText(numberTypeName);
					regionView.setText(regionCode);
				} catch (NumberParseException e) {
					// unparseable input: no result is shown
				}
			}
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes the adapter's items, which is the list set from the SPINNER_UPDATE
		// message.
		Country selected = adapter.getItem(position);
		if (selected != null) {
			if (Helpers.isNotBlank(selected.iso3Code)) {
				selectedCountryCode = selected.iso3Code;
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Hides stale results on any change. The check button must be pressed again to show new
		// ones.
		resultLayout.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int length, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int length, int before) {
		
	}
}
