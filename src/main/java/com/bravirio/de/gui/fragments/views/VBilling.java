/*
 * A billing-address form view that inflates its layout into itself, loads the stored address in
 * the background and submits edits through UpdateBillingAddressTask. On construction, init finds
 * the views and fills the gender and account-type spinners with (key, label) pairs. It then starts
 * a ContactListLoader thread and runs a BillingAddressTask on the thread-pool executor. The
 * BillingHandler field is given to both tasks and either fills the form from a
 * BillingAddressResponse, shows a saved toast, or shows an ErrorDialog built from an ApiException.
 * Submitting builds an AccountDetails from non-empty inputs only. Company and VAT fields appear
 * only for a business account whose country is in countryCodes.
 */
package com.bravirio.de.gui.fragments.views;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSpinner;

import app.chat.inject.AppHelpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.GetBillingAddressBuilder;
import com.bravirio.de.api.request.UpdateAddressRequest;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.fragments.AccountSettingsFragment;
import com.bravirio.de.json.entities.BillingAddressResponse;
import com.bravirio.de.model.AccountDetails;
import com.bravirio.de.task.BillingAddressTask;
import com.bravirio.de.task.UpdateBillingAddressTask;
import com.bravirio.de.widgets.MaterialEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class VBilling
        extends RelativeLayout
        implements View.OnClickListener
{

    /**
     * Upper-case codes checked by updateCompanyFields; the selected country key is upper-cased
     * before the lookup, so "de" matches "DE".
     */
    static final String[] countryCodes = {
            "AT",
            "BE",
            "BG",
            "CH",
            "CY",
            "CZ",
            "DE",
            "DK",
            "EE",
            "EL",
            "ES",
            "FI",
            "FR",
            "GB",
            "HR",
            "HU",
            "IE",
            "IT",
            "LT",
            "LU",
            "LV",
            "MT",
            "NL",
            "PL",
            "PT",
            "RO",
            "SE",
            "SI",
            "SK"
    };

    /**
     * Built with this view but keeps only a weak reference to it, and is passed to both background
     * tasks started here.
     */
    BillingHandler handler = new BillingHandler(this);
    /**
     * Used by the handler to build dialogs and toasts; PairSpinnerAdapter casts it to Activity, so
     * it must be an Activity context.
     */
    Context         context;
    private AppCompatSpinner  genderSpinner;
    private MaterialEditText  firstNameField;
    private MaterialEditText  lastNameField;
    private MaterialEditText  streetField;
    private MaterialEditText  streetNumberField;
    private MaterialEditText  cityField;
    private MaterialEditText  postalCodeField;
    /**
     * Package-visible, like the other non-private views here; the static updateCompanyFields
     * reaches them through the view it is given.
     */
    MaterialEditText companyNameField;
    Spinner         countrySpinner;
    Spinner         accountTypeSpinner;
    private MaterialEditText  taxNumberField;
    TextView        taxPrefixView;
    LinearLayout    companyLayout;
    private Button submitButton;

    /**
     * Each constructor passes its arguments to RelativeLayout and then runs init, so every
     * inflation path starts the same loading tasks.
     */
    public VBilling(Context paramContext)
    {
        super(paramContext);
        init(paramContext);
    }

    public VBilling(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public VBilling(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
    {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    // Company name and VAT number only apply to business accounts in the listed countries
    static void updateCompanyFields(VBilling billing) {
        // Reads the key (first) of the selected pair in both spinners. For example, account type
        // "business" with country "de" upper-cases to "DE", matches the list, shows the company
        // block and sets the tax prefix to "DE".
        Pair<String, String> accountTypePair = ((PairSpinnerAdapter) billing.accountTypeSpinner.getAdapter()).getPair(billing.accountTypeSpinner.getSelectedItemPosition());
        Pair<String, String> countryPair = ((PairSpinnerAdapter) billing.countrySpinner.getAdapter()).getPair(billing.countrySpinner.getSelectedItemPosition());
        if (accountTypePair.first.equals("business")
                && Arrays.asList(countryCodes).contains(countryPair.first.toUpperCase())) {
            billing.companyLayout.setVisibility(VISIBLE);
            billing.taxPrefixView.setText(countryPair.first.toUpperCase());
            billing.companyNameField.setVisibility(VISIBLE);
        } else {
            // Both company views are hidden with GONE; onClick sends company name and tax number
            // only while companyLayout is VISIBLE, so these are then left out of the save.
            billing.companyLayout.setVisibility(GONE);
            billing.companyNameField.setVisibility(GONE);
        }
    }

    /**
     * Copies each non-null, non-empty string from the response into its field and leaves the
     * others untouched, so a missing value never blanks what is already in the form.
     */
    private void fillForm(final BillingAddressResponse billingAddressResponse) {
        if(null != billingAddressResponse.getFirstName() && !billingAddressResponse.getFirstName().isEmpty()){
            firstNameField.setText(billingAddressResponse.getFirstName());
        }
        if(null != billingAddressResponse.getLastName() && !billingAddressResponse.getLastName().isEmpty()){
            lastNameField.setText(billingAddressResponse.getLastName());
        }
        if(null != billingAddressResponse.getStreet() && !billingAddressResponse.getStreet().isEmpty()){
            streetField.setText(billingAddressResponse.getStreet());
        }
        if(null != billingAddressResponse.getStreetNumber() && !billingAddressResponse.getStreetNumber().isEmpty()){
            streetNumberField.setText(billingAddressResponse.getStreetNumber());
        }
        if(null != billingAddressResponse.getCity() && !billingAddressResponse.getCity().isEmpty()){
            cityField.setText(billingAddressResponse.getCity());
        }
        if(null != billingAddressResponse.getPostalCode() && !billingAddressResponse.getPostalCode().isEmpty()){
            postalCodeField.setText(billingAddressResponse.getPostalCode());
        }
        if(null != billingAddressResponse.getCompanyName() && !billingAddressResponse.getCompanyName().isEmpty()){
            companyNameField.setText(billingAddressResponse.getCompanyName());
        }
        if(null != billingAddressResponse.getGender() && !billingAddressResponse.getGender().isEmpty()){
            // findPosition returns 0 for an unknown key, so an unrecognised gender, country or
            // account type selects the first item; for gender and account type that is the
            // empty-key placeholder.
            this.genderSpinner.setSelection(((PairSpinnerAdapter) genderSpinner.getAdapter()).findPosition(billingAddressResponse.getGender()));
        }
        if(null != billingAddressResponse.getCountry() && !billingAddressResponse.getCountry().isEmpty()){
            this.countrySpinner.setSelection(((PairSpinnerAdapter) countrySpinner.getAdapter()).findPosition(billingAddressResponse.getCountry()));
        }
        if(null != billingAddressResponse.getAccountType() && !billingAddressResponse.getAccountType().isEmpty()){
            this.accountTypeSpinner.setSelection(((PairSpinnerAdapter) accountTypeSpinner.getAdapter()).findPosition(billingAddressResponse.getAccountType()));
        }
        // The prefix view shows the country code and the field holds only the rest. For example,
        // country "DE" with tax number "de123456" upper-cases to "DE123456", matches, and the
        // field gets "123456".
        if(null != billingAddressResponse.getTaxNumber() && !billingAddressResponse.getTaxNumber().isEmpty() && null != billingAddressResponse.getCountry() && !billingAddressResponse.getCountry().isEmpty()){
            taxPrefixView.setText(billingAddressResponse.getCountry());
            if(billingAddressResponse.getTaxNumber().toUpperCase().startsWith(billingAddressResponse.getCountry())){
                taxNumberField.setText(billingAddressResponse.getTaxNumber().substring(billingAddressResponse.getCountry().length()));

            }else{
                // A number not starting with the country code is shown whole; onClick still puts
                // the prefix in front of it on save while the company block is visible.
                taxNumberField.setText(billingAddressResponse.getTaxNumber());
            }
        }

    }

    private void init(Context paramContext)
    {
        this.context = paramContext;
        // Inflates with a null parent; the result is attached at the end with addView, where -1
        // for both width and height is MATCH_PARENT.
        View localView = ((LayoutInflater)paramContext.getSystemService("layout_inflater")).inflate(R.layout.merge_content_account_billing, null);
        this.genderSpinner = ((AppCompatSpinner) localView.findViewById(R.id.gender_spinner));
        this.firstNameField = ((MaterialEditText)localView.findViewById(R.id.first_name_field));
        this.lastNameField = ((MaterialEditText)localView.findViewById(R.id.last_name_field));
        this.streetField = ((MaterialEditText)localView.findViewById(R.id.street_field));
        this.streetNumberField = ((MaterialEditText)localView.findViewById(R.id.street_number_field));
        this.cityField = ((MaterialEditText)localView.findViewById(R.id.city_field));
        this.postalCodeField = ((MaterialEditText)localView.findViewById(R.id.postal_code_field));
        this.companyNameField = ((MaterialEditText)localView.findViewById(R.id.company_name_field));
        this.countrySpinner = ((Spinner)localView.findViewById(R.id.country_spinner));
        this.accountTypeSpinner = ((Spinner)localView.findViewById(R.id.account_type_spinner));
        this.taxNumberField = ((MaterialEditText)localView.findViewById(R.id.tax_number_field));
        this.taxPrefixView = ((TextView)localView.findViewById(R.id.tax_prefix));
        this.companyLayout = ((LinearLayout)localView.findViewById(R.id.company_layout));
        this.submitButton = (Button)localView.findViewById(R.id.submit_button);
        this.submitButton.setOnClickListener(this);
        // The pair key is what gets sent and matched, and the label is what the user sees. The
        // first gender and account-type entries have an empty key and act as a placeholder that
        // onClick skips.
        ArrayList<Pair<String, String>> genderItems = new ArrayList<>();
        genderItems.add(new Pair<>("", context.getString(R.string.unspecified)));
        genderItems.add(new Pair<>("f", context.getString(R.string.female)));
        genderItems.add(new Pair<>("m", context.getString(R.string.male)));
        PairSpinnerAdapter genderSpinnerAdapter = new PairSpinnerAdapter(context, genderItems);
        genderSpinner.setAdapter(genderSpinnerAdapter);
        ArrayList<Pair<String, String>> accountTypeItems = new ArrayList<>();
        accountTypeItems.add(new Pair<>("", context.getString(R.string.account_settings_account_type)));
        accountTypeItems.add(new Pair<>("residential", context.getString(R.string.residential)));
        accountTypeItems.add(new Pair<>("business", context.getString(R.string.business)));
        PairSpinnerAdapter accountTypeSpinnerAdapter = new PairSpinnerAdapter(context, accountTypeItems);
        accountTypeSpinner.setAdapter(accountTypeSpinnerAdapter);
        // One BillingSpinnerListener built with this view is shared by the account-type and
        // country spinners.
        BillingSpinnerListener spinnerListener = new BillingSpinnerListener(this);
        accountTypeSpinner.setOnItemSelectedListener(spinnerListener);
        // The country adapter starts with an empty list, so getCount is 0 until setItems replaces
        // it.
        PairSpinnerAdapter countrySpinnerAdapter = new PairSpinnerAdapter(context);
        countrySpinner.setAdapter(countrySpinnerAdapter);
        countrySpinner.setOnItemSelectedListener(spinnerListener);
        // Runs a ContactListLoader built with this view on a new plain thread, alongside the
        // address task below.
        Thread localThread = new Thread(new ContactListLoader(this));
        localThread.start();
        GetBillingAddressBuilder billingAddressBuilder = new GetBillingAddressBuilder(paramContext);
        BillingAddressTask billingAddressTask = new BillingAddressTask(handler, billingAddressBuilder, paramContext);
        Void[] arrayOfVoid3 = new Void[0];
        // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor; the empty Void array is its parameter list.
        billingAddressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrayOfVoid3);
        addView(localView, -1, -1);
    }

    @Override
    public void onClick(View paramView)
    {
        // Only the submit button is handled; any other id falls to the empty default.
        switch (paramView.getId())
        {
            default:
                break;
            case R.id.submit_button:
                // Only non-empty values are set on AccountDetails; a field cleared in the form is
                // left unset rather than sent as an empty string.
                AccountDetails accountDetails = new AccountDetails();
                if(!firstNameField.getText().toString().isEmpty()){
                    accountDetails.setFirstName(firstNameField.getText().toString());
                }
                if(!lastNameField.getText().toString().isEmpty()){
                    accountDetails.setLastName(lastNameField.getText().toString());
                }
                if(!streetField.getText().toString().isEmpty()){
                    accountDetails.setStreet(streetField.getText().toString());
                }
                if(!streetNumberField.getText().toString().isEmpty()){
                    accountDetails.setStreetNumber(streetNumberField.getText().toString());
                }
                if(!cityField.getText().toString().isEmpty()){
                    accountDetails.setCity(cityField.getText().toString());
                }
                if(!postalCodeField.getText().toString().isEmpty()){
                    accountDetails.setPostalCode(postalCodeField.getText().toString());
                }
                // Company name and tax number are sent only while the company block is visible.
                // The tax number is the prefix plus the typed digits, for example "DE" + "123456"
                // = "DE123456".
                if(this.companyLayout.getVisibility() == VISIBLE && !companyNameField.getText().toString().isEmpty()){
                    accountDetails.setCompanyName(companyNameField.getText().toString());
                }
                if(this.companyLayout.getVisibility() == VISIBLE && !taxNumberField.getText().toString().isEmpty()){
                    accountDetails.setTaxNumber(taxPrefixView.getText().toString()+taxNumberField.getText().toString());
                }
                // Spinner pairs with an empty or null key, such as the placeholders, are not sent.
                Pair<String, String> genderPair = ((PairSpinnerAdapter)genderSpinner.getAdapter()).getPair(genderSpinner.getSelectedItemPosition());
                if(null != genderPair.first && !genderPair.first.isEmpty()){
                    accountDetails.setGender(genderPair.first);
                }
                Pair<String, String> countryPair = ((PairSpinnerAdapter)countrySpinner.getAdapter()).getPair(countrySpinner.getSelectedItemPosition());
                if(null != countryPair.first && !countryPair.first.isEmpty()){
                    accountDetails.setCountry(countryPair.first);
                }
                Pair<String, String> accountTypePair = ((PairSpinnerAdapter)accountTypeSpinner.getAdapter()).getPair(accountTypeSpinner.getSelectedItemPosition());
                if(null != accountTypePair.first && !accountTypePair.first.isEmpty()){
                    accountDetails.setAccountType(accountTypePair.first);
                }

                // The task gets the handler, so its outcome is processed in
                // BillingHandler.handleMessage.
                UpdateAddressRequest updateAddressRequest = new UpdateAddressRequest(context, accountDetails);
                UpdateBillingAddressTask updateBillingAddressTask = new UpdateBillingAddressTask(handler, updateAddressRequest, context);
                Void[] arrayOfVoid = new Void[0];
                updateBillingAddressTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, arrayOfVoid);
                break;
        }
    }

    /**
     * Adapter over (key, label) pairs that displays only the label and lets callers map between
     * key and position. It overrides getCount and both view methods itself, because the
     * ArrayAdapter superclass is never given the items.
     */
    public class PairSpinnerAdapter extends ArrayAdapter {
        private Activity activity;
        private ArrayList<Pair<String,String>> items;

        public PairSpinnerAdapter(Context context) {
            super(context, R.layout.purchase_dropdown_item);
            // Casts the context to Activity for its layout inflater; a non-Activity context throws
            // ClassCastException here.
            this.activity = (Activity) context;
            this.items = new ArrayList<>();
        }

        public PairSpinnerAdapter(Context context, ArrayList<Pair<String,String>> items) {
            super(context, R.layout.purchase_dropdown_item);
            this.activity = (Activity) context;
            // Stores the caller's list itself rather than a copy.
            this.items = items;
        }

        /**
         * Replaces the whole list and calls notifyDataSetChanged so the spinner redraws with the
         * new items.
         */
        public void setItems(ArrayList<Pair<String,String>> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public View getDropDownView(int position, View row, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            // Inflates a fresh row on every call and ignores the recycled view passed in.
            row = inflater.inflate(R.layout.widget_spinner_dropdown_element, parent, false);
            TextView textView = (TextView) row.findViewById(R.id.spinner_item_text);
            textView.setText(items.get(position).second);
            return row;
        }

        @Override
        public View getView(int position, View row, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(R.layout.widget_spinner_element, parent, false);
            // The widget_spinner_element root is cast directly to TextView, so that layout's root
            // must be a TextView.
            TextView textView = (TextView) row;
            textView.setText(items.get(position).second);
            return row;
        }

        public Pair<String,String> getPair(int position){
            return items.get(position);
        }

        /**
         * Linear search by key. For keys ["", "f", "m"], "m" gives 2, while an unknown "x" gives
         * 0, the same as a match on the first item.
         */
        public int findPosition(String key){
            for ( int i = 0; i < items.size(); i++){
                if(items.get(i).first.equals(key)) return i;
            }
            return 0;
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the view. It holds the
     * view only weakly, so a pending message does not keep a discarded view in memory.
     */
    static class BillingHandler extends Handler {
        WeakReference<VBilling> billingRef;

        BillingHandler(VBilling view) {
            billingRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message paramMessage)
        {
            VBilling fragment = billingRef.get();
            // Messages whose what fails isValidInt, or that arrive after the view was collected,
            // are dropped.
            if (AppHelpers.Helpers.isValidInt(paramMessage.what) && fragment != null)
            {
                BusEvent busEvent = BusEvent.fromIndex(paramMessage.what);
                String logTag = AccountSettingsFragment.class.getSimpleName();
                String logMessage = "HANDLER MESSAGE RECEIVED: " + busEvent;
                // Dispatches on the ordinal of the BusEvent decoded from what.
                switch (busEvent.ordinal()) {
                    case 164:
                        // This case expects an ApiException in obj; only its first error's message
                        // is examined.
                        ApiException apiException = (ApiException) paramMessage.obj;
                        // A first message containing "not a valid VAT" is replaced by the
                        // localized VAT-invalid string. Other non-empty messages are shown as they
                        // are; with no errors, or a null or empty message, the dialog reads
                        // "Error".
                        if (apiException.getErrors().size() > 0 && apiException.getErrors().get(0).getMessage() != null && apiException.getErrors().get(0).getMessage().contains("not a valid VAT")) {
                            ErrorDialog errorDialog = new ErrorDialog(fragment.context, fragment.getResources().getString(R.string.vat_number_invalid));
                            errorDialog.create();
                            errorDialog.show();
                            break;
                        } else if (apiException.getErrors().size() > 0 && apiException.getErrors().get(0).getMessage() != null && !apiException.getErrors().get(0).getMessage().isEmpty()) {
                            ErrorDialog errorDialog = new ErrorDialog(fragment.context, apiException.getErrors().get(0).getMessage());
                            errorDialog.create();
                            errorDialog.show();
                            break;
                        }else{
                            ErrorDialog errorDialog = new ErrorDialog(fragment.context, "Error");
                            errorDialog.create();
                            errorDialog.show();
                        }
                        break;
                    case 165:
                        // Shows the localized saved toast.
                        Toast.makeText(fragment.context, fragment.context.getString(R.string.account_settings_saved), Toast.LENGTH_SHORT).show();
                        break;
                    case 163:
                        // Expects a BillingAddressResponse in obj and copies it into the fields
                        // through fillForm.
                        fragment.fillForm((BillingAddressResponse) paramMessage.obj);
                    default:
                        break;
                }
            }
        }
    }
}
