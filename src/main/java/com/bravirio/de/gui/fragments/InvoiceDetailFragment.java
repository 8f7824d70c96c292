/*
 * Shows one invoice, read as a parcelable from the fragment's arguments, in a detail layout.
 * onCreate caches the host activity and its application context. onCreateView inflates the layout,
 * sets the toolbar title and looks up a row container and a text view for each field. It fills the
 * text of each field and hides rows whose value is blank or can't be formatted. If no arguments
 * were supplied, it finishes the host activity instead.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.chat.inject.AppHelpers.Helpers;
import androidx.fragment.app.Fragment;
import com.bravirio.de.R;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.json.entities.GetInvoiceListEntry;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;

/**
 * Shows the details of a single invoice.
 */
public class InvoiceDetailFragment extends Fragment {
	static final String TAG = InvoiceDetailFragment.class.getName();
	
	/**
	 * Set in onCreate, which runs before onCreateView, so onCreateView can use the activity for
	 * the toolbar and for finish().
	 */
	private Context context;
	private Activity activity;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is attached by the time onCreate runs, so getActivity() returns the host
		// here.
		activity = getActivity();
		context = activity.getApplicationContext();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View v = inflater.inflate(R.layout.invoice_detail, container, false);
        UiUtils.setupToolbarResTitle(activity, R.string.invoice_detail_title, v, null);
        
		// Without arguments there is nothing to show; the else branch closes the whole screen.
		if (getArguments() != null) {
			Bundle args = getArguments();
			// Returns null if the key is missing; the rows then keep their layout defaults, since
			// every fill step below is skipped.
			GetInvoiceListEntry invoice = (GetInvoiceListEntry)args.getParcelable(IntentExtra.INVOICE_DETAIL.toString());
			
			ScrollView invoiceHistoryScrollView = (ScrollView) v.findViewById(R.id.invoice_detail_scrollview);
			
			// Each field has a row container and a text view; the container is the one set to GONE
			// when the value is missing.
			LinearLayout idRow = (LinearLayout)v.findViewById(R.id.invoice_id_row);
			TextView idText = (TextView)v.findViewById(R.id.invoice_id_text);

			LinearLayout transactionIdRow = (LinearLayout)v.findViewById(R.id.invoice_transaction_id_row);
			TextView transactionIdText = (TextView)v.findViewById(R.id.invoice_transaction_id_text);

			LinearLayout dateRow = (LinearLayout)v.findViewById(R.id.invoice_date_row);
			TextView dateText = (TextView)v.findViewById(R.id.invoice_date_text);

			LinearLayout descriptionRow = (LinearLayout)v.findViewById(R.id.invoice_description_row);
			TextView descriptionText = (TextView)v.findViewById(R.id.invoice_description_text);
			
			LinearLayout amountExclVatRow = (LinearLayout)v.findViewById(R.id.invoice_amount_exclvat_row);
			TextView amountExclVatText = (TextView)v.findViewById(R.id.invoice_amount_exclvat_text);

			LinearLayout amountVatRow = (LinearLayout)v.findViewById(R.id.invoice_amount_vat_row);
			TextView amountVatText = (TextView)v.findViewById(R.id.invoice_amount_vat_text);
			
			LinearLayout amountInclVatRow = (LinearLayout)v.findViewById(R.id.invoice_amount_inclvat_row);
			TextView amountInclVatText = (TextView)v.findViewById(R.id.invoice_amount_inclvat_text);

			LinearLayout stateRow = (LinearLayout)v.findViewById(R.id.invoice_state_row);
			TextView stateText = (TextView)v.findViewById(R.id.invoice_state_text);
			
			LinearLayout line1Row = (LinearLayout)v.findViewById(R.id.invoice_line1_row);
			TextView line1Text = (TextView)v.findViewById(R.id.invoice_line1_text);
			
			LinearLayout line2Row = (LinearLayout)v.findViewById(R.id.invoice_line2_row);
			TextView line2Text = (TextView)v.findViewById(R.id.invoice_line2_text);
			
			LinearLayout line3Row = (LinearLayout)v.findViewById(R.id.invoice_line3_row);
			TextView line3Text = (TextView)v.findViewById(R.id.invoice_line3_text);
			
			LinearLayout line4Row = (LinearLayout)v.findViewById(R.id.invoice_line4_row);
			TextView line4Text = (TextView)v.findViewById(R.id.invoice_line4_text);
			
			LinearLayout line5Row = (LinearLayout)v.findViewById(R.id.invoice_line5_row);
			TextView line5Text = (TextView)v.findViewById(R.id.invoice_line5_text);
			
			LinearLayout paymentSourceRow = (LinearLayout)v.findViewById(R.id.invoice_paymentsource_row);
			TextView paymentSourceText = (TextView)v.findViewById(R.id.invoice_paymentsource_text);

			LinearLayout currencyRow = (LinearLayout)v.findViewById(R.id.invoice_currency_row);
			TextView currencyText = (TextView)v.findViewById(R.id.invoice_currency_text);

			LinearLayout websiteRow = (LinearLayout)v.findViewById(R.id.invoice_website_row);
			TextView websiteText = (TextView)v.findViewById(R.id.invoice_website_text);

			LinearLayout extraCreditRow = (LinearLayout)v.findViewById(R.id.invoice_extra_credit_row);
			TextView extraCreditText = (TextView)v.findViewById(R.id.invoice_extra_credit_text);

			// Scratch value reused for each field, so read it only right after it is assigned.
			String s;
			
			if (invoice != null) {
				// Concatenating with an empty string yields a String, so the CharSequence overload
				// of setText is used, not the int resource-id one.
				idText.setText("" + invoice.getId());
				
				transactionIdText.setText("" + invoice.getTransactionId());
				
				// The date row is hidden in three cases: a negative timestamp, a
				// NumberFormatException from formatting, or a blank result. For example, a
				// timestamp of -1 hides the row without calling formatDate.
				if (invoice.timestamp >= 0) {
					try {
						s = BravirioUtils.formatDate(invoice.timestamp);

						if (Helpers.isNotBlank(s)) {
							dateText.setText(s);
						} else {
							dateRow.setVisibility(View.GONE);
						}
					} catch (NumberFormatException e) {
						dateRow.setVisibility(View.GONE);
					}
				} else {
					dateRow.setVisibility(View.GONE);
				}
				
				// Same pattern as the remaining text fields: show a non-blank value, otherwise
				// collapse the row.
				s = invoice.getDescription();

				if (Helpers.isNotBlank(s)) {
					descriptionText.setText(s);
				} else {
					descriptionRow.setVisibility(View.GONE);
				}
				
				// The three amounts have no blank check; each is always formatted with the
				// invoice's own currency.
				amountExclVatText.setText(CurrencyUtil.formatCurrencyWithSymbol(invoice.getAmountExclVat(), invoice.getCurrency()));
				amountVatText.setText(CurrencyUtil.formatCurrencyWithSymbol(invoice.getAmountVat(), invoice.getCurrency()));
				amountInclVatText.setText(CurrencyUtil.formatCurrencyWithSymbol(invoice.getAmountInclVat(), invoice.getCurrency()));

				// Unlike the other rows, this one is set both VISIBLE and GONE, so its state
				// depends only on whether the formatted string is blank.
				s = CurrencyUtil.formatCurrencyWithSymbol(invoice.getExtraCredit(), invoice.getCurrency());

				if (Helpers.isNotBlank(s)) {
					extraCreditRow.setVisibility(View.VISIBLE);
					extraCreditText.setText(s);
				} else {
					extraCreditRow.setVisibility(View.GONE);
				}
				
				s = invoice.getState();

				if (Helpers.isNotBlank(s)) {
					stateText.setText(s);
				} else {
					stateRow.setVisibility(View.GONE);
				}
				
				// Line1 to line5 are handled alike, each row collapsing on its own, so any subset
				// of the five can be shown.
				s = invoice.getLine1();

				if (Helpers.isNotBlank(s)) {
					line1Text.setText(s);
				} else {
					line1Row.setVisibility(View.GONE);
				}

				s = invoice.getLine2();

				if (Helpers.isNotBlank(s)) {
					line2Text.setText(s);
				} else {
					line2Row.setVisibility(View.GONE);
				}

				s = invoice.getLine3();

				if (Helpers.isNotBlank(s)) {
					line3Text.setText(s);
				} else {
					line3Row.setVisibility(View.GONE);
				}

				s = invoice.getLine4();

				if (Helpers.isNotBlank(s)) {
					line4Text.setText(s);
				} else {
					line4Row.setVisibility(View.GONE);
				}

				s = invoice.getLine5();

				if (Helpers.isNotBlank(s)) {
					line5Text.setText(s);
				} else {
					line5Row.setVisibility(View.GONE);
				}

				s = invoice.getPaymentSource();

				if (Helpers.isNotBlank(s)) {
					paymentSourceText.setText(s);
				} else {
					paymentSourceRow.setVisibility(View.GONE);
				}

				// The raw currency value is shown in its own row, separate from its use in
				// formatting the amounts above.
				s = invoice.getCurrency();

				if (Helpers.isNotBlank(s)) {
					currencyText.setText(s);
				} else {
					currencyRow.setVisibility(View.GONE);
				}

				s = invoice.getWebsite();

				if (Helpers.isNotBlank(s)) {
					websiteText.setText(s);
				} else {
					websiteRow.setVisibility(View.GONE);
				}

				// Joins the five lines with newlines; Java string concatenation turns a null line
				// into the text "null".
				String shareText = "";
				shareText += invoice.getLine1();
				shareText += "\n";
				shareText += invoice.getLine2();
				shareText += "\n";
				shareText += invoice.getLine3();
				shareText += "\n";
				shareText += invoice.getLine4();
				shareText += "\n";
				shareText += invoice.getLine5();
				
			}
		} else {
			// Reached only when getArguments() is null; the inflated view is still returned below.
			activity.finish();
		}
		return v;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
