/*
 * Shows the call-rate list with a search filter, and a header of cards for the selected countries
 * followed by an SMS rate card. onCreate grabs the activity and registers on EventBus,
 * onCreateView finds the views, and onActivityCreated builds the adapter, header and footer.
 * onResume either starts a rates task or redraws from RatesCache. Results arrive two ways:
 * RatesHandler receives task messages, and EventBus delivers LoadRatesEvent and
 * GetPaymentProductsEvent; every path ends in updateRates and hides the loading overlay. Typing
 * re-filters the adapter, and tapping a rate opens a purchase screen.
 */
package com.bravirio.de.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.ListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.PaymentOptionsRequest;
import com.bravirio.de.api.request.RatesRequest;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.events.LoadRatesEvent;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.gui.dialogs.ErrorDialog;
import com.bravirio.de.gui.fragments.activities.PurchasePackages;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;
import com.bravirio.de.gui.fragments.adapters.CallHistoryAdapter;
import com.bravirio.de.gui.fragments.adapters.RatesAdapter;
import com.bravirio.de.json.entities.PaymentPackagesEntry;
import com.bravirio.de.json.entities.RatesEntry;
import com.bravirio.de.task.PaymentOptionsTask;
import com.bravirio.de.task.RatesListTask;
import com.bravirio.de.task.RatesPreRegisterTask;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.ListPositionStore;
import com.bravirio.de.utils.ListScrollListener;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.widgets.MaterialEditText;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment showing the list of call rates with a search panel and a header
 * holding the rates of the selected countries and the SMS rate.
 */
public class RatesFragment extends ListFragment implements AdapterView.OnItemClickListener, View.OnClickListener, TextWatcher {

    private static final String TAG = "com.bravirio.de.gui.fragments.Q";

    public LinearLayout searchBar;
    public RelativeLayout searchPanel;
    public MaterialEditText searchInput;
    public ImageView clearButton;
    public Toolbar toolbar;

    /**
     * Created only in onActivityCreated and null before that, which is why updateRates checks it
     * before touching any view.
     */
    public RatesAdapter ratesAdapter;
    Activity activity;
    Context appContext;
    private View rootView;
    private RelativeLayout loadingOverlay;
    private ListView listView;
    private LinearLayout progressView;
    private LinearLayout ratesList;
    private TextView summaryText;
    /**
     * Saves the scroll position in onPause and restores it in onResume; it is given progressView
     * and ListType.RATES when built.
     */
    private ListScrollListener listLoader;

    /**
     * hideAnimation runs on the search panel when search closes and showAnimation on the search
     * bar when it opens; each carries its own listener set in onCreateView.
     */
    private Animation hideAnimation;
    private Animation showAnimation;
    Animation fadeAnimation;

    /**
     * Holds this fragment only through a WeakReference, so a task that outlives the fragment does
     * not keep it reachable; messages arriving after collection are dropped.
     */
    RatesHandler handler = new RatesHandler(this);

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the programmatic clears in onClick and onItemClick, and
        // re-filters by the whole current text, not just the change.
        String filterTerm = searchInput.getText().toString();
        ratesAdapter.loadRates(filterTerm);
        ratesAdapter.notifyDataSetChanged();
        // Position 0 is the header view added in onActivityCreated, so 1 jumps to the first rate
        // row.
        listView.setSelection(1);
    }

    /**
     * Runs after onCreate and onCreateView, so activity, appContext and progressView, all needed
     * below, are already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.listView = getListView();
        // Below Honeycomb the vertical scrollbar is switched on explicitly.
        if (!AppUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
            this.listView.setVerticalScrollBarEnabled(true);
        }

        listLoader = new ListScrollListener(appContext, listView, progressView, 32,
                CallHistoryAdapter.GroupHolder.class, ListPositionStore.ListType.RATES, true);

        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated without a parent; only ratesList and summaryText are kept, and updateRates
        // fills them later.
        View viewToUse = inflater.inflate(R.layout.rate_header, null);
        ratesList = (LinearLayout) viewToUse.findViewById(R.id.selected_rates_container);
        summaryText = (TextView) viewToUse.findViewById(R.id.explanationSummary);

        LinearLayout footer = new LinearLayout(appContext);
        // Blank footer one third of the screen height, e.g. 640 px on a 1920 px tall screen,
        // leaving empty space after the last rate.
        footer.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.FILL_PARENT, BravirioUtils.getScreenHeight(activity) / 3));

        ratesAdapter = new RatesAdapter(activity, listView, listLoader);
        // Header and footer are added before setAdapter, which older Android versions require for
        // addHeaderView.
        listView.addHeaderView(viewToUse);
        listView.addFooterView(footer);
        listView.setAdapter(ratesAdapter);

        listView.setOnItemClickListener(this);
    }

    /**
     * Only the clear button is wired here; clearing the text first fires afterTextChanged with an
     * empty term, then the panel is hidden.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_button:
                searchInput.setText("");
                toggleSearch(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        this.appContext = activity.getApplicationContext();
        // Registering this early means both onEvent methods can run before onActivityCreated has
        // built the adapter; updateRates guards for that.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.rates_fragment, container, false);

        UiUtils.setupToolbarResTitle(activity, R.string.title_rates, rootView, null);

        loadingOverlay = (RelativeLayout) rootView.findViewById(R.id.overlay_container);
        progressView = (LinearLayout) rootView.findViewById(R.id.progress);
        // The progress row starts hidden; listLoader receives this view in onActivityCreated.
        progressView.setVisibility(View.GONE);

        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        searchBar = (LinearLayout) rootView.findViewById(R.id.search_bar);
        searchPanel = (RelativeLayout) rootView.findViewById(R.id.search_panel);
        searchInput = (MaterialEditText) rootView.findViewById(R.id.search_input);
        searchInput.addTextWatcher(this);

        clearButton = (ImageView) rootView.findViewById(R.id.clear_button);
        clearButton.setOnClickListener(this);

        hideAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_up);
        fadeAnimation = AnimationUtils.loadAnimation(appContext, R.anim.fade_in);
        showAnimation = AnimationUtils.loadAnimation(appContext, R.anim.slide_up);

        hideAnimation.setAnimationListener(new MenuRevealAnimationListener(this));
        showAnimation.setAnimationListener(new ContentSwapAnimationListener(this));
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(LoadRatesEvent loadEvent) {
        new StringBuilder("LoadRatesEvent: ").append(loadEvent.event).toString();

        TextView euroText = ((TextView) rootView.findViewById(R.id.euro_title));
        euroText.setText(String.format(appContext.getResources().getString(R.string.euro_title),
                CurrencyUtil.findCurrency(AppPreferences.getCurrency()).symbol, AppPreferences.getCurrency()));

        switch (loadEvent.event) {
            case LOAD_RATES:
                updateRates();
                break;
            default:
                break;
        }
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * List positions are one higher than adapter positions because of the header row. A non-blank
     * isDealPrice opens PurchasePackages with the rate's cca3 code; any other rate opens
     * PurchaseSelection. Either way the search text is cleared, which reloads the adapter, and an
     * open panel is closed.
     */
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        RatesEntry rate = ratesAdapter.getItem(position - 1);
        if (rate != null && Helpers.isNotBlank(rate.isDealPrice)) {
            Intent purchasePackages = new Intent(appContext, PurchasePackages.class);
            purchasePackages.putExtra(IntentExtra.PURCHASE_PACKAGES_COUNTRY_CODE.toString(), rate.getCca3());
            activity.startActivity(purchasePackages);
        } else if (rate != null) {
            startActivity(new Intent(appContext, PurchaseSelection.class));
        }
        searchInput.setText("");
        if (searchPanel.getVisibility() == View.VISIBLE) {
            toggleSearch(false);
        }
    }


    public void onPause() {
        super.onPause();
        // Pairs with restorePosition in onResume.
        listLoader.saveCurrentPosition();
    }

    public void onResume() {
        super.onResume();

        // The current item count is passed so the stored position is restored against the list as
        // it is now.
        listLoader.restorePosition(ratesAdapter.getCount());

        // Fetches only when neither full nor selected rates are cached and ensureNetwork passes;
        // registered users get RatesListTask, others RatesPreRegisterTask. If only the selected
        // rates are cached, neither branch runs.
        if (!RatesCache.getInstance().isRatesLoaded() && !RatesCache.getInstance().isSelectedLoaded()) {
            if (BravirioUtils.ensureNetwork(activity, R.string.none_rates)) {
                // Registered users go through RatesListTask (their account's rates) and others
                // through RatesPreRegisterTask. Both report back through handler.
                if (!AppPreferences.isRegistered()) {
                    new RatesPreRegisterTask(handler, appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                } else {
                    new RatesListTask(handler, new RatesRequest(appContext), appContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            }
        } else {
            if (RatesCache.getInstance().isRatesLoaded()) {
                updateRates();
            }
        }

        // Payment options are requested only when no product or package load is already running;
        // the task gets a null handler, so RatesHandler receives nothing from it.
        if (!PaymentCache.getInstance().isProductsLoading() && !PaymentCache.getInstance().isPackagesLoading()) {
            Helpers.executeIfRegistered(appContext, new PaymentOptionsTask(null, new PaymentOptionsRequest(appContext), appContext), new Void[0]);
        }
    }

    /**
     * Returns the lowest applicable price per minute for the given rate and list of packages, taking
     * both landline and mobile prices into account.
     *
     * @param item coverage rate
     * @param packages applicable packages for this coverage rate
     * @return lowest price per minute
     */
    private float cheapestPrice(RatesEntry item, ArrayList<PaymentPackagesEntry> packages) {
        // Starts from the lower of landline and mobile, e.g. landline 150 and mobile 130 give 130.
        float startPrice = item.getLandline();
        if(startPrice > item.getMobile()) {
            startPrice = item.getMobile();
        }
        if(Helpers.isEmptyList(packages)) {
            return startPrice;
        } else {
            for(PaymentPackagesEntry entry : packages) {
                // Package price per second scaled to a minute: price 120 for 60 seconds gives 120
                // / 60 * 60 = 120, which beats 130 and becomes the result.
                float value = entry.getPrice() / entry.getAllowanceSeconds() * 60;
                if(startPrice > value) {
                    startPrice = value;
                }
            }
            return startPrice;
        }
    }

    /**
     * Fills the header with one card per selected country rate followed by the SMS rate card,
     * then refreshes the rates list.
     */
    public void updateRates() {

        // A null adapter means onActivityCreated has not run yet, so earlier events and messages
        // leave the header untouched.
        if(ratesAdapter != null) {
            // With at least one country in PaymentCache the fixed countries hint is shown;
            // otherwise the plain hint is formatted with the currency hint.
            int selected = (PaymentCache.getInstance().getCountryCount() > 0) ? R.string.selected_hint_countries
                    : R.string.selected_hint;
            if (selected == R.string.selected_hint) {
                summaryText.setText(String.format(activity.getResources().getString(selected), CurrencyUtil.getCurrencyHint(AppPreferences.getCurrency())));
            } else {
                summaryText.setText(R.string.selected_hint_countries);
            }
            ArrayList<RatesEntry> items = RatesCache.getInstance().getSelectedRates();
            // Old cards are removed first, so repeated calls rebuild the header instead of
            // stacking duplicates.
            ratesList.removeAllViews();
            ratesList.setBackgroundColor(appContext.getResources().getColor(R.color.white));
            for (RatesEntry item : items) {
                View selectedRate = activity.getLayoutInflater().inflate(R.layout.rate_item, null);
                ImageView icon = (ImageView)  selectedRate.findViewById(R.id.icon_flag);
                try {
                    // The flag is found by resource name, e.g. cca3 DEU gives r_deu. A missing
                    // drawable makes getIdentifier return 0 and getDrawable throw, and the catch
                    // hides the flag while keeping its space.
                    int resID = activity.getResources().getIdentifier("r_" + item.getCca3().toLowerCase(Locale.ROOT) , "drawable", activity.getPackageName());
                    Drawable image = activity.getResources().getDrawable(resID);
                    icon.setImageDrawable(image);
                }
                catch(Exception fileNotFound) {
                    icon.setVisibility(View.INVISIBLE);
                }

                ((TextView) selectedRate.findViewById(R.id.rate_title)).setText(item.countryName);

                // Equal landline and mobile prices use the single-price text, otherwise the
                // calling text; both show cheapestPrice using this country's packages from
                // PaymentCache.
                if(Helpers.floatsEqualSafe(item.getLandline(), item.getMobile())) {
                    ((TextView) selectedRate.findViewById(R.id.rate_description)).setText(String.format(appContext.getResources().getString(R.string.rate_description),
                                CurrencyUtil.formatMinorWithPrefs(appContext, cheapestPrice(item, PaymentCache.getInstance().getPackagesByCountry().get(item.getCca3()))))
                    );
                } else {
                    ((TextView) selectedRate.findViewById(R.id.rate_description)).setText(String.format(appContext.getResources().getString(R.string.rate_description_calling),
                            CurrencyUtil.formatMinorWithPrefs(appContext, cheapestPrice(item, PaymentCache.getInstance().getPackagesByCountry().get(item.getCca3())))));
                }

                // add buy icon if we have any packages for the selected country
                if(PaymentCache.getInstance().getPackagesByCountry().containsKey(item.getCca3())) {
                    selectedRate.findViewById(R.id.buy_icon).setVisibility(View.VISIBLE);
                    selectedRate.setOnClickListener(new CountrySelectListener(this, item));
                } else {
                    selectedRate.setOnClickListener(new PurchaseSelectionClickListener(this));
                }

                ratesList.addView(selectedRate);
            }
            // The SMS card is always added, but it is filled in and clickable only when sorted
            // rates exist, using the SMS price of the first sorted rate.
            View smsSelected = activity.getLayoutInflater().inflate(R.layout.rate_item, null);
            if(Helpers.isNonEmptyList(RatesCache.getInstance().getSortedRates())) {
                Drawable d = DrawableCompat.wrap(appContext.getResources().getDrawable(R.drawable.icon_sms));
                ColorStateList colorStateList = ColorStateList.valueOf(appContext.getResources().getColor(R.color.rate_title));
                // setTintList needs API 21, so older devices show the icon untinted.
                if(android.os.Build.VERSION.SDK_INT >=android.os.Build.VERSION_CODES.LOLLIPOP){
                    d.setTintList(colorStateList);
                }
                ImageView icon = (ImageView) smsSelected.findViewById(R.id.icon_flag);
                icon.setImageDrawable(d);

                ((TextView) smsSelected.findViewById(R.id.rate_title)).setText(appContext.getResources().getString(R.string.sms_rate));
                ((TextView) smsSelected.findViewById(R.id.rate_description)).setText(
                        CurrencyUtil.formatMinorWithPrefs(appContext, RatesCache.getInstance().getSortedRates().get(0).getSms())
                );
                smsSelected.setOnClickListener(new PurchaseSelectionButtonListener(this));
            }
            ratesList.addView(smsSelected);
            // Reloads with a null term rather than the search field's text.
            ratesAdapter.loadRates(null);
            ratesAdapter.notifyDataSetChanged();
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides the search panel. Opens the soft keyboard when opening
     * the search panel and hides it when closing.
     *
     * @param show true to show the search panel, false to hide it
     */
    public void toggleSearch(boolean show) {
        if (show) {
            searchInput.setHint(R.string.search_hint_rates);
            // The search menu item's id is the ordinal of MenuAction.SEARCH_RATES.
            toolbar.getMenu().removeItem(MenuAction.SEARCH_RATES.ordinal());
            searchBar.startAnimation(showAnimation);
            searchInput.requestFocus();
            BravirioUtils.showSoftKeyboard(appContext, activity.getCurrentFocus());
        } else {
            // Closing only starts the animation and hides the keyboard; this method changes no
            // view visibility itself.
            searchPanel.startAnimation(hideAnimation);
            BravirioUtils.hideSoftKeyboard(appContext, activity.getCurrentFocus());
        }
    }

    @Subscribe
    public void onEvent(GetPaymentProductsEvent result) {
        new StringBuilder("GetPaymentProductsEvent: ").append(result.status).toString();

        // Nothing happens until rates are loaded; after that an OK status redraws, and the overlay
        // is hidden for any status.
        if(RatesCache.getInstance().isRatesLoaded()) {
            switch(result.status) {
                case OK:
                    updateRates();
                    break;
                default:
                    break;
            }
            loadingOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Receives results of RatesListTask and RatesPreRegisterTask. The no-argument Handler
     * constructor binds it to the Looper of the thread that creates the fragment.
     */
    static class RatesHandler extends Handler {
        WeakReference<RatesFragment> fragment;

        RatesHandler(RatesFragment f) {
            super();
            fragment = new WeakReference<RatesFragment>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            final RatesFragment f = fragment.get();
            // Messages with a what code that fails isValidInt, or arriving after the fragment was
            // collected, are ignored.
            if (!Helpers.isValidInt(msg.what) || f == null) {
                return;
            }

            BusEvent eventType = BusEvent.fromIndex(msg.what);
            new StringBuilder().append("HANDLER MESSAGE RECEIVED: ").append(eventType).toString();

            // Any valid message ends loading, whether it reports success or failure.
            f.loadingOverlay.setVisibility(View.GONE);

            switch(eventType) {
                case RATES_LIST_OK:
                    f.updateRates();
                    break;
                case RATES_LIST_NOK:
                    final Exception result = (Exception)msg.obj;
                    // When handleNetworkError returns false, the generic rates error dialog is
                    // shown.
                    if (!Helpers.handleNetworkError(f.appContext, result, true)) {
                        ErrorDialog dialog = new ErrorDialog(f.activity, R.string.error_loading_rates);
                        dialog.create();
                        dialog.show();
                    }
                default:
                    break;
            }
        }
    }
}
