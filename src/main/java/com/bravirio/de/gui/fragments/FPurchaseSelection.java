/*
 * Builds and refreshes a purchase screen showing the balance with remaining package minutes, a
 * slide-down panel of purchased packages, buyable credit products or per-country package cards,
 * and payment method icons. Data is read from the PaymentCache and RatesCache singletons. EventBus
 * events, onResume and onActivityResult rebuild the screen through updatePurchasedPackages,
 * populateProducts and populateCountries, which share cardCount, so their call order decides the
 * card tint shades. One onClick routes taps to dialogs, web checkout screens, package and
 * bonus-code activities, or a credit refresh task, choosing in-app or standalone targets by the
 * host activity's type.
 */
package com.bravirio.de.gui.fragments;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLibCore;
import com.bravirio.de.R;
import com.bravirio.de.api.request.GetAccountCreditBuilder;
import com.bravirio.de.api.request.GetAccountDataBuilder;
import com.bravirio.de.api.request.RatesRequest;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.CurrencyUtil;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.Screen;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.events.LoadCreditEvent;
import com.bravirio.de.events.LoadRatesEvent;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.dialogs.RegistrationPromptDialog;
import com.bravirio.de.gui.fragments.activities.PurchasePackages;
import com.bravirio.de.gui.fragments.activities.PurchasePackagesInApp;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;
import com.bravirio.de.gui.fragments.activities.RedeemBonusCode;
import com.bravirio.de.gui.fragments.activities.RedeemBonusCodeInApp;
import com.bravirio.de.gui.fragments.activities.RegistrationNew;
import com.bravirio.de.gui.fragments.activities.WebViewAccountLocked;
import com.bravirio.de.gui.fragments.activities.WebViewActivity;
import com.bravirio.de.gui.tasks.RegistrationManager;
import com.bravirio.de.json.entities.PaymentPackagesEntry;
import com.bravirio.de.json.entities.PaymentPackagesPurchasedEntry;
import com.bravirio.de.json.entities.PaymentProductEntry;
import com.bravirio.de.json.entities.RatesEntry;
import com.bravirio.de.task.CreditReadTask;
import com.bravirio.de.task.GetAccountDataTask;
import com.bravirio.de.task.RatesListTask;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.widgets.MaterialEditText;

import app.chat.inject.AppHelpers;
import com.nineoldandroids.view.ViewHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Locale;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * The Credit panel.
 */
public class FPurchaseSelection extends Fragment implements View.OnClickListener, TextWatcher {
    private static final String LOG_TAG = FPurchaseSelection.class.getName();

    /**
     * Set in onActivityCreated only when the host is a Main; when non-null it selects the in-app
     * targets (WebViewActivity, RedeemBonusCodeInApp, PurchasePackagesInApp) and the AppsFlyer
     * add-to-cart event.
     */
    private Main mainActivity = null;
    /**
     * Set only when the host is a PurchaseSelection; with mainActivity null it selects
     * WebViewAccountLocked for checkout, and the non-Main branches pick the standalone screens.
     */
    private PurchaseSelection purchaseActivity = null;
    /**
     * Application context taken in onCreate and used for resources, tasks, preferences and
     * intents.
     */
    private Context context;
    private AppCompatActivity activity;

    /**
     * Default shared preferences, read by populateProducts for the offer percentage and expiry.
     */
    private SharedPreferences prefs;

    private LinearLayout countryHeaderLayout, countryListLayout;
    private RelativeLayout loadingLayout;
    private TextView errorText, headerText;
    private TextView balanceText;
    private LinearLayout packagesLayout, productsLayout, offersLayout, activeLayout;
    private ImageView refreshButton;
    /**
     * Shown or hidden by refreshHeader depending on the remaining minutes and the panel state;
     * both reach togglePanel through onClick.
     */
    ImageView expandButton, collapseButton;
    private LinearLayout purchasedPackagesLayout;
    /**
     * Moved vertically by -panelHeight to hide the purchased-packages panel above its resting
     * place, and back to 0 to show it.
     */
    RelativeLayout slidingContainer;

    /**
     * populateProducts sets each icon's visibility from one payment method flag: 1 ideal, 2
     * directDebit, the icon 3 layout creditCard, 4 sofortueberweisung, 5 paypal, 6 paysafe.
     */
    private ImageView paymentIcon1, paymentIcon2, paymentIcon4, paymentIcon5, paymentIcon6;
    private LinearLayout paymentIcon3Layout;
    private Button payButton, bonusCodeButton, registerButton;
    private LinearLayout footerLayout;

    private ImageView timeIcon;
    private RelativeLayout timeLayout;

    private TextView planText;
    private RelativeLayout planLayout;

    /**
     * Loaded in onCreateView and played on the refresh button when a manual credit refresh starts.
     */
    private Animation pulseAnimation;
    /**
     * The host activity's search box, found in onActivityCreated; its text filters the country
     * cards in afterTextChanged, and onClick clears it before leaving for another screen.
     */
    private MaterialEditText searchField;
    /**
     * True while a credit or account reload is running; onClick ignores refresh taps meanwhile,
     * and a LoadCreditEvent with event ordinal 0 clears it.
     */
    private boolean refreshing = false;

    /**
     * Running index into the ColorPalettes shades used for card tints; updatePurchasedPackages
     * resets it to 0 and each card built by the populate methods adds one.
     */
    private int cardCount = 0;

    /**
     * Recomputed by populateProducts whenever it builds product cards; when true, every product
     * card shows "(+N%)" with N taken from offerPercentage.
     */
    private boolean offerActive;
    private int offerPercentage;
    private long offerExpire;

    public void setBusy(boolean busy) {
    }

    //************************************************************
    // Fragment specific
    //************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that is not an AppCompatActivity makes this cast throw ClassCastException.
        activity = (AppCompatActivity) getActivity();
        context = activity.getApplicationContext();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Registration lasts until the matching unregister in onDestroy, so the @Subscribe
        // handlers get events from creation to destruction; greenrobot EventBus rejects a second
        // register of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inflates the layout and caches every view the populate methods use; it binds no data, which
     * waits for onResume, events and activity results.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v;

        pulseAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse);
        // A repeat count of 1 makes the pulse play twice per refresh tap, the first run plus one
        // repeat.
        pulseAnimation.setRepeatCount(1);

        v = inflater.inflate(R.layout.fragment_purchase_selection, container, false);

        refreshButton = (ImageView) v.findViewById(R.id.update);
        // SRC_IN mode paints the background in shade 12 of ColorPalettes while keeping the
        // drawable's own alpha.
        refreshButton.getBackground().setColorFilter(ColorPalettes.getShadeByIndex(12, 200), PorterDuff.Mode.SRC_IN);

        balanceText = (TextView) v.findViewById(R.id.balance);

        productsLayout = (LinearLayout) v.findViewById(R.id.productsLayout);
        offersLayout = (LinearLayout) v.findViewById(R.id.offersLayout);
        activeLayout = (LinearLayout) v.findViewById(R.id.activeLayout);

        errorText = (TextView) v.findViewById(R.id.errorText);
        countryListLayout = (LinearLayout) v.findViewById(R.id.countryListLayout);
        loadingLayout = (RelativeLayout) v.findViewById(R.id.loadingLayout);
        countryHeaderLayout = (LinearLayout) v.findViewById(R.id.countryHeaderLayout);
        headerText = (TextView) v.findViewById(R.id.headerText);

        expandButton = (ImageView) v.findViewById(R.id.expandButton);
        collapseButton = (ImageView) v.findViewById(R.id.collapseButton);
        purchasedPackagesLayout = (LinearLayout) v.findViewById(R.id.purchasedPackagesLayout);
        panelLayout = (LinearLayout) v.findViewById(R.id.panelLayout);
        slidingContainer = (RelativeLayout) v.findViewById(R.id.slidingContainer);

        scrollView = (ScrollView) v.findViewById(R.id.scrollView);
        packagesLayout = (LinearLayout) v.findViewById(R.id.packagesLayout);

        payButton = (Button) v.findViewById(R.id.payButton);
        bonusCodeButton = (Button) v.findViewById(R.id.bonusCodeButton);

        timeIcon = (ImageView) v.findViewById(R.id.timeIcon);
        timeLayout = (RelativeLayout) v.findViewById(R.id.timeLayout);
        planLayout = (RelativeLayout) v.findViewById(R.id.planLayout);

        planText = (TextView) v.findViewById(R.id.planText);

        registerButton = (Button) v.findViewById(R.id.registerButton);

        paymentIcon1 = (ImageView) v.findViewById(R.id.paymentIcon1);
        paymentIcon2 = (ImageView) v.findViewById(R.id.paymentIcon2);
        paymentIcon3Layout = (LinearLayout) v.findViewById(R.id.paymentIcon3Layout);
        paymentIcon4 = (ImageView) v.findViewById(R.id.paymentIcon4);
        paymentIcon5 = (ImageView) v.findViewById(R.id.paymentIcon5);
        paymentIcon6 = (ImageView) v.findViewById(R.id.paymentIcon6);
        footerLayout = (LinearLayout) v.findViewById(R.id.footerLayout);
        // Set Listeners
        BravirioUtils.setClickListeners(this, collapseButton, expandButton,
                payButton, bonusCodeButton, refreshButton, balanceText, registerButton, footerLayout);

        // setStateListAnimator and setElevation exist only from API 21, so older devices keep flat
        // buttons; the elevation is read as an integer resource and passed on as pixels.
        if (AppUtils.isSdkAtLeast(21)) {
            payButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.anim.raise));
            payButton.setElevation(activity.getResources().getInteger(R.integer.card_elevation));

            bonusCodeButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.anim.raise));
            bonusCodeButton.setElevation(activity.getResources().getInteger(R.integer.card_elevation));

            registerButton.setStateListAnimator(AnimatorInflater.loadStateListAnimator(context, R.anim.raise));
            registerButton.setElevation(activity.getResources().getInteger(R.integer.card_elevation));
        }
        return v;
    }

    /**
     * Connects the fragment to its host's search box and title font; it runs after onCreateView
     * and touches only the host's views.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A retained fragment outlives its activity, so a recreated host is taken here.
        activity = (AppCompatActivity) getActivity();
        // Casting to the wrong activity type throws ClassCastException, and the empty catch leaves
        // the field null; the branches below test mainActivity first.
        try {
            mainActivity = (Main) getActivity();
        } catch (Exception e) {
        }

        try {
            purchaseActivity = (PurchaseSelection) getActivity();
        } catch (Exception e) {
        }

        // Both hosts must provide search_field, search_bar and text_title; the text watcher added
        // here drives afterTextChanged.
        if (mainActivity != null) {
            LinearLayout subTitleLayout = (LinearLayout) mainActivity.findViewById(R.id.searchcontainer);

            searchField = (MaterialEditText) mainActivity.findViewById(R.id.search_field);
            searchField.addTextWatcher(this);

            RelativeLayout visibilityLayout = (RelativeLayout) mainActivity.findViewById(R.id.search_bar);
            ImageView searchIcon = (ImageView) mainActivity.findViewById(R.id.button_cancel_search);

            TextView titleText = (TextView) mainActivity.findViewById(R.id.text_title);
            Typeface tf = Typeface.createFromAsset(mainActivity.getAssets(), "Roboto_Light.ttf");
            titleText.setTypeface(tf, Typeface.BOLD);
        } else if (purchaseActivity != null) {
            LinearLayout subTitleLayout = (LinearLayout) purchaseActivity.findViewById(R.id.searchcontainer);

            searchField = (MaterialEditText) purchaseActivity.findViewById(R.id.search_field);
            searchField.addTextWatcher(this);

            RelativeLayout visibilityLayout = (RelativeLayout) purchaseActivity.findViewById(R.id.search_bar);
            ImageView closeSearchButton = (ImageView) purchaseActivity.findViewById(R.id.closeSearchButton);
            closeSearchButton.setOnClickListener(this);

            TextView titleText = (TextView) purchaseActivity.findViewById(R.id.text_title);
            Typeface tf = Typeface.createFromAsset(purchaseActivity.getAssets(), "Roboto_Light.ttf");
            titleText.setTypeface(tf, Typeface.BOLD);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are decoded as Screen indices and result codes as FinishReason ordinals;
        // only the request code affects what happens next.
        Screen reqCode = Screen.fromIndex(requestCode);
        FinishReason resultCodeResolved = FinishReason.fromOrdinal(resultCode);
        String requestCodeLog = "RequestCode: " + reqCode;
        String resultCodeLog = "ActivityResult: " + resultCodeResolved;

        // Request ordinal 2 starts a full account reload on the thread pool; refreshing is raised
        // first, so manual refresh taps are ignored until a LoadCreditEvent with ordinal 0
        // arrives.
        if (reqCode.ordinal() == 2) {
            refreshing = true;
            new GetAccountDataTask(null, new GetAccountDataBuilder(context), context, false, false, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // All three rebuilds run for any request code, in this order because
        // updatePurchasedPackages resets cardCount and the next two keep counting; with two
        // purchased cards the first product card gets shade index 2.
        updatePurchasedPackages();
        populateProducts();
        populateCountries();
    }

    //************************************************************
    // Lifecycle
    //************************************************************
    @Override
    public void onResume() {
        super.onResume();
        if (context != null) {
            refreshHeader();
        }

        // Users who skipped registration get the static preview at once. A package load that has
        // finished with a network error restarts registration, as does any state not matched here.
        // Rebuilding from the caches happens when packages or products report loading and methods
        // or purchased do too.
        if (AppPreferences.isSkipRegistration()) {
            populateProducts();
        } else if (!PaymentCache.getInstance().isPackagesLoading() && PaymentCache.getInstance().getLoadError() != null &&
                AppHelpers.Helpers.isNetworkError(PaymentCache.getInstance().getLoadError())) {
            RegistrationManager.getInstance().startRegistration(context);
        } else if ((PaymentCache.getInstance().isPackagesLoading() || PaymentCache.getInstance().isProductsLoading()) && (PaymentCache.getInstance().isMethodsLoading() || PaymentCache.getInstance().isPurchasedLoading())) {
            // Purchased cards and products are rebuilt only when isProductsLoading reports true,
            // the same condition the populate methods test themselves.
            if (PaymentCache.getInstance().isProductsLoading()) {
                updatePurchasedPackages();
                populateProducts();
            }

            // Rates are requested, through executeIfRegistered, only when neither selected rates
            // nor the rate list are loaded. If the list is loaded the country cards are built now;
            // if only the selected rates are loaded, nothing happens here.
            if (!RatesCache.getInstance().isSelectedLoaded() && !RatesCache.getInstance().isRatesLoaded()) {
                AppHelpers.Helpers.executeIfRegistered(context, new RatesListTask(null, new RatesRequest(context),
                        context), new Void[]{});
            } else if (RatesCache.getInstance().isRatesLoaded()) {
                populateCountries();
            }
        } else {
            RegistrationManager.getInstance().startRegistration(context);
        }
    }

    /**
     * Handles credit load results; only event ordinal 0 ends a refresh, and any other value leaves
     * refreshing set and the header unchanged.
     */
    @Subscribe
    public void onEvent(LoadCreditEvent result) {
        String eventLog = "LoadCreditEvent: " + result.event;

        if (result.event.ordinal() == 0) {
            refreshing = false;
            refreshHeader();
            updatePurchasedPackages();
        }
    }

    /**
     * Rates arriving make the country cards rebuild, but only once isProductsLoading reports true,
     * since the cards combine rates with cached packages.
     */
    @Subscribe
    public void onEvent(LoadRatesEvent result) {
        String eventLog = "LoadRatesEvent: " + result.event;
        if (PaymentCache.getInstance().isProductsLoading()) {
            populateCountries();
        }
    }

    /**
     * Fills the balance header. Skip-registration users see a plan line with the exchange rate for
     * their country code. Other users see the credit, the summed remaining minutes and the count
     * of purchased entries.
     */
    private void refreshHeader() {
        if (AppPreferences.isSkipRegistration()) {
            planLayout.setVisibility(View.VISIBLE);
            timeLayout.setVisibility(View.GONE);

            // The lookup key is the upper-cased three-letter country code; a missing entry leaves
            // the plan text empty.
            CurrencyUtil.ExchangeRate exchangeRate = CurrencyUtil.exchangeRates.get(AppPreferences.getCountry3LetterCode().toUpperCase());
            if (exchangeRate != null) {
                planText.setText(CurrencyUtil.formatCurrency(exchangeRate.rate, exchangeRate.currencyCode));
            } else {
                planText.setText("");
            }
        } else {
            planLayout.setVisibility(View.GONE);
            timeLayout.setVisibility(View.VISIBLE);

            int totalTime = 0;
            int activePackages = 0;

            // Every cached purchased entry counts as one active package and adds its remaining
            // seconds.
            if (PaymentCache.getInstance().getPurchasedCount() > 0) {
                for (PaymentPackagesPurchasedEntry entry : PaymentCache.getInstance().getPurchased()) {
                    totalTime += entry.getRemainingSeconds();
                    activePackages++;
                }
            }

            // The int division yields whole minutes and drops leftover seconds: entries with 3600
            // and 90 seconds give 3690 / 60 = 61, while 59 seconds in total give 0 and hide the
            // time icon.
            int remainingSeconds = totalTime / 60;

            if (remainingSeconds <= 0) {
                timeIcon.setVisibility(View.GONE);
                balanceText.setText(CurrencyUtil.formatCreditWithPrefs(context));
            } else {
                timeIcon.setVisibility(View.VISIBLE);

                // With 61 minutes over 2 packages the text reads "<credit>/61 <minutes>/2";
                // exactly 1 minute uses the singular string.
                if (remainingSeconds > 1) {
                    balanceText.setText(CurrencyUtil.formatCreditWithPrefs(context) + "/" + remainingSeconds + " " +
                            activity.getResources().getString(R.string.minutes) + "/" + activePackages);
                } else {
                    balanceText.setText(CurrencyUtil.formatCreditWithPrefs(context) + "/" + remainingSeconds + " " +
                            activity.getResources().getString(R.string.minute) + "/" + activePackages);
                }
            }

            // With no minutes the bare credit gets the larger 30 size and both panel buttons hide.
            // Otherwise the expand button appears only while the panel is INVISIBLE, and
            // collapseButton keeps its state.
            if (remainingSeconds <= 0) {
                balanceText.setTextSize(30f);
                expandButton.setVisibility(View.GONE);
                collapseButton.setVisibility(View.GONE);
            } else {
                balanceText.setTextSize(20f);
                if (panelLayout.getVisibility() == View.INVISIBLE) {
                    expandButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * One click handler serves the buttons and all generated cards; it dispatches on the view id,
     * and cards without a listed id fall to default, where their tag picks the target.
     */
    @Override
    public void onClick(final View v) {

        // Every tap, including expand and collapse, first needs a network connection; without one
        // the settings dialog opens and the tap does nothing else.
        if (!BravirioUtils.isNetworkConnected(context)) {
            OpenSettingsDialog openSettingsDialog = new OpenSettingsDialog(activity, R.string.no_internet, R.string.no_internet_desc);
            openSettingsDialog.create();
            openSettingsDialog.show();
            return;
        }
        switch (v.getId()) {
            case R.id.payButton:
            case R.id.footerLayout:
                // Skip-registration users get a registration prompt instead of the payment screen.
                if (AppPreferences.isSkipRegistration()) {
                    RegistrationPromptDialog wrongCredentialsDialog = new RegistrationPromptDialog(activity);
                    wrongCredentialsDialog.create();
                    wrongCredentialsDialog.show();
                } else {
                    // Clearing the search first means the country list is unfiltered when the user
                    // comes back.
                    searchField.setText("");
                    setBusy(false);
                    Context ctx = context;
                    try {
                        Intent webviewIntent = null;
                        // The auth params travel under the WEBVIEW_POST extra and the title as a
                        // string resource id. The result returns to onActivityResult under
                        // Screen.PURCHASE_WEBVIEW's ordinal.
                        if (mainActivity != null) {
                            webviewIntent = new Intent(ctx, WebViewActivity.class);
                        } else if (purchaseActivity != null) {
                            webviewIntent = new Intent(ctx, WebViewAccountLocked.class);
                        }
                        webviewIntent.putExtra(IntentExtra.WEBVIEW_URL.toString(), ApiEndpoints.getAddCreditUrl());
                        webviewIntent.putExtra(IntentExtra.WEBVIEW_POST.toString(), ApiEndpoints.getAuthParams(ctx));
                        webviewIntent.putExtra(IntentExtra.WEBVIEW_TITLE.toString(), R.string.purchase_add_credit);
                        startActivityForResult(webviewIntent, Screen.PURCHASE_WEBVIEW.ordinal());
                    } catch (Exception e) {

                    }
                }
                break;
            case R.id.bonusCodeButton:
                if (AppPreferences.isSkipRegistration()) {
                    RegistrationPromptDialog wrongCredentialsDialog = new RegistrationPromptDialog(activity);
                    wrongCredentialsDialog.create();
                    wrongCredentialsDialog.show();
                } else {
                    searchField.setText("");
                    setBusy(false);
                    // The in-app redeem screen is used only under Main; every other host gets the
                    // standalone one.
                    if (mainActivity != null) {
                        activity.startActivity(new Intent(context, RedeemBonusCodeInApp.class));
                    } else {
                        activity.startActivity(new Intent(context, RedeemBonusCode.class));
                    }
                }
                break;
            case R.id.closeSearchButton:
                searchField.setText("");
                setBusy(false);
                break;
            case R.id.expandButton:
                togglePanel(true);
                break;
            case R.id.collapseButton:
                togglePanel(false);
                break;
            case R.id.registerButton:
                activity.startActivity(new Intent(context, RegistrationNew.class));
                break;
            case R.id.balance:
                // With purchased packages, a tap on the balance toggles the panel: it expands when
                // INVISIBLE and collapses otherwise.
                if (PaymentCache.getInstance().getPurchasedCount() > 0) {
                    togglePanel(panelLayout.getVisibility() == View.INVISIBLE);
                    break;
                }
                // Without purchased packages a tap on the balance refreshes it
            case R.id.update:
                // Only one refresh runs at a time, and none for skip-registration users.
                if (refreshing || AppPreferences.isSkipRegistration()) {
                    return;
                }
                refreshing = true;
                refreshButton.startAnimation(pulseAnimation);
                // THREAD_POOL_EXECUTOR lets the task run in parallel instead of waiting behind
                // other AsyncTasks on the default serial executor.
                new CreditReadTask(null, new GetAccountCreditBuilder(context), activity.getApplicationContext(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            default:
                searchField.setText("");
                setBusy(false);
                try {
                    // Generated cards carry either a String tag (a country code or
                    // "TAG_BONUS_CODE") or a PaymentProductEntry; casting a PaymentProductEntry to
                    // String throws ClassCastException, which sends product cards into the catch
                    // block below.
                    String countryTag = (String) v.getTag();
                    if (AppHelpers.Helpers.equalsIgnoreCaseTrimmed(countryTag, "TAG_BONUS_CODE")) {
                        if (mainActivity != null) {
                            activity.startActivity(new Intent(context, RedeemBonusCodeInApp.class));
                        } else {
                            activity.startActivity(new Intent(context, RedeemBonusCode.class));
                        }
                    } else {
                        Intent purchaseIntent;
                        if (mainActivity != null) {
                            purchaseIntent = new Intent(context, PurchasePackagesInApp.class);
                        } else {
                            purchaseIntent = new Intent(context, PurchasePackages.class);
                        }
                        // The tapped card's country code is handed to the package screen as its
                        // extra.
                        purchaseIntent.putExtra(IntentExtra.PURCHASE_PACKAGES_COUNTRY_CODE.toString(), countryTag);
                        activity.startActivity(purchaseIntent);
                    }
                } catch (Exception ex) {
                    try {
                        // Product cards open checkout for the product's id; a blank URL falls back
                        // to the general add-credit URL below.
                        PaymentProductEntry productEntry = (PaymentProductEntry) v.getTag();
                        String checkoutUrl = ApiEndpoints.getAddCreditUrlForProduct(productEntry.getId());

                        Context ctx = context;
                        Intent addCreditIntent = null;
                        if (mainActivity != null) {
                            addCreditIntent = new Intent(ctx, WebViewActivity.class);
                            String purchaseLog = "Purchase ! Task 4.!  currency : " + productEntry.getCurrency() + " price: " + productEntry.getPrice();
                            // The AppsFlyer add-to-cart event is sent only under Main, with the
                            // price converted to a String.
                            HashMap<String, Object> eventValues = new HashMap<>();
                            eventValues.put("af_price", String.valueOf(productEntry.getPrice()));
                            eventValues.put("af_currency", productEntry.getCurrency());
                            AppsFlyerLibCore.instance.trackEvent(ctx, "af_add_to_cart", eventValues);
                        } else if (purchaseActivity != null) {
                            addCreditIntent = new Intent(ctx, WebViewAccountLocked.class);
                        }
                        if (AppHelpers.Helpers.isBlank(checkoutUrl)) {
                            checkoutUrl = ApiEndpoints.getAddCreditUrl();
                        }
                        addCreditIntent.putExtra(IntentExtra.WEBVIEW_URL.toString(), checkoutUrl);
                        addCreditIntent.putExtra(IntentExtra.WEBVIEW_POST.toString(), ApiEndpoints.getAuthParams(context));
                        addCreditIntent.putExtra(IntentExtra.WEBVIEW_TITLE.toString(), R.string.purchase_add_credit);
                        // It uses the same request code as the pay button, so returning from it
                        // also triggers the rebuild in onActivityResult.
                        startActivityForResult(addCreditIntent, Screen.PURCHASE_WEBVIEW.ordinal());

                        // Selection analytics run for every host after checkout starts; the Bundle
                        // event carries the price as a float under "value".
                        AnalyticsTracker.getInstance(context).trackCreditSelection(productEntry.getId());
                        Bundle selectCreditBundle = new Bundle();
                        selectCreditBundle.putString("currency", productEntry.getCurrency());
                        selectCreditBundle.putFloat("value", productEntry.getPrice());
                        AppHelpers.Helpers.logEvent("add_to_cart", selectCreditBundle);
                    } catch (Exception innerEx) {
                        // Any failure in the product path is printed and otherwise ignored.
                        innerEx.printStackTrace();
                    }
                }
        }
    }

    /**
     * Rebuilds purchased cards first and products second to keep cardCount consistent; country
     * cards also need rates, so they wait while RatesCache reports rates not loaded.
     */
    @Subscribe
    public void onEvent(GetPaymentProductsEvent result) {
        String eventLog = "GetPaymentProductsEvent: " + result.status;

        updatePurchasedPackages();
        populateProducts();
        if (RatesCache.getInstance().isRatesLoaded()) {
            populateCountries();
        }
    }

    /**
     * Shows one of three states: the skip-registration preview, the loaded products or packages,
     * or an error. When isProductsLoading is false and there is no load error, only the first
     * lines run, leaving the spinner hidden and productsLayout visible.
     */
    private void populateProducts() {
        loadingLayout.setVisibility(View.GONE);
        headerText.setVisibility(View.VISIBLE);

        productsLayout.setVisibility(View.VISIBLE);

        Exception loadError = PaymentCache.getInstance().getLoadError();
        // Skip-registration users see the packages layout and icons 2 to 6 without any data
        // lookup; paymentIcon1 keeps its previous visibility.
        if (AppPreferences.isSkipRegistration()) {
            errorText.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);
            packagesLayout.setVisibility(View.VISIBLE);
            offersLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.GONE);

            paymentIcon2.setVisibility(View.VISIBLE);
            paymentIcon3Layout.setVisibility(View.VISIBLE);
            paymentIcon4.setVisibility(View.VISIBLE);
            paymentIcon5.setVisibility(View.VISIBLE);
            paymentIcon6.setVisibility(View.VISIBLE);

            footerLayout.setVisibility(View.VISIBLE);
        } else if (PaymentCache.getInstance().isProductsLoading() && loadError == null) {
            errorText.setVisibility(View.GONE);
            activeLayout.setVisibility(View.VISIBLE);

            // When the cache has countries with packages, the packages view replaces the product
            // cards; product cards and offers are built only when getCountryCount is 0.
            if (PaymentCache.getInstance().getCountryCount() > 0) {
                packagesLayout.setVisibility(View.VISIBLE);
                offersLayout.setVisibility(View.GONE);
                productsLayout.setVisibility(View.GONE);

            } else {
                packagesLayout.setVisibility(View.GONE);
                offersLayout.setVisibility(View.VISIBLE);
                productsLayout.setVisibility(View.VISIBLE);
                // An offer needs the enabled flag and a future AppPreferences expiry. The
                // separately read OFFER_EXPIRE preference can still switch it off, so both
                // expiries must lie ahead; an absent OFFER_EXPIRE defaults to 0 and disables the
                // offer.
                offerActive = AppPreferences.isOfferEnabled() && AppPreferences.getOfferExpire() > System.currentTimeMillis();
                offerPercentage = prefs.getInt("OFFER_PERCENTAGE", 0);
                offerExpire = prefs.getLong("OFFER_EXPIRE", 0L);

                if (offerActive && offerExpire < System.currentTimeMillis()) {
                    offerActive = false;
                }

                // Clearing old cards keeps repeated calls from stacking duplicates.
                productsLayout.removeAllViews();

                for (PaymentProductEntry productEntry : PaymentCache.getInstance().getProducts()) {
                    // Inflating with a null parent drops the root's layout params; each card keeps
                    // its PaymentProductEntry as tag for onClick.
                    View creditView = activity.getLayoutInflater().inflate(R.layout.purchase_selection_product_card, null);
                    creditView.setOnClickListener(this);
                    creditView.setTag(productEntry);

                    TextView totalPriceText = (TextView) creditView.findViewById(R.id.totalPriceText);
                    totalPriceText.setText(CurrencyUtil.formatCurrencyWithSymbol(productEntry.getPrice(), productEntry.getCurrency()));

                    if (offerActive) {
                        TextView percentageText = (TextView) creditView.findViewById(R.id.percentageText);
                        percentageText.setText(new StringBuilder("(+").append(offerPercentage).append("%)").toString());
                        creditView.findViewById(R.id.percentageText).setVisibility(View.VISIBLE);
                    } else {
                        creditView.findViewById(R.id.percentageText).setVisibility(View.GONE);
                    }
                    // The tint index is the running cardCount, so a card's shade depends on how
                    // many cards were built before it since the last reset.
                    creditView.findViewById(R.id.rateImage).getBackground().setColorFilter(ColorPalettes.getShadeByIndex(cardCount, 200), PorterDuff.Mode.SRC_IN);
                    productsLayout.addView(creditView);
                    cardCount++;
                }

                // Add bonus code button
                View creditView = activity.getLayoutInflater().inflate(R.layout.purchase_selection_product_card, null);
                // The String tag routes this card to the redeem screen in onClick; it is added
                // after all products and hides its divider as the last card.
                creditView.setOnClickListener(this);
                creditView.setTag("TAG_BONUS_CODE");
                TextView totalPriceText = (TextView) creditView.findViewById(R.id.totalPriceText);
                totalPriceText.setText(R.string.bonus_code);
                ImageView rateImage = (ImageView) creditView.findViewById(R.id.rateImage);
                rateImage.setImageResource(R.drawable.giftsilhouette);
                creditView.findViewById(R.id.rateImage).getBackground().setColorFilter(ColorPalettes.getShadeByIndex(cardCount, 200), PorterDuff.Mode.SRC_IN);
                creditView.findViewById(R.id.dividerView).setVisibility(View.GONE);

                cardCount++;
                productsLayout.addView(creditView);
            }

            // Each icon follows one cached method flag and is recomputed on every call.
            if (PaymentCache.getInstance().getMethodFlags().ideal) {
                paymentIcon1.setVisibility(View.VISIBLE);
            } else {
                paymentIcon1.setVisibility(View.GONE);
            }

            if (PaymentCache.getInstance().getMethodFlags().directDebit) {
                paymentIcon2.setVisibility(View.VISIBLE);
            } else {
                paymentIcon2.setVisibility(View.GONE);
            }

            if (PaymentCache.getInstance().getMethodFlags().creditCard) {
                paymentIcon3Layout.setVisibility(View.VISIBLE);
            } else {
                paymentIcon3Layout.setVisibility(View.GONE);
            }

            if (PaymentCache.getInstance().getMethodFlags().sofortueberweisung) {
                paymentIcon4.setVisibility(View.VISIBLE);
            } else {
                paymentIcon4.setVisibility(View.GONE);
            }

            if (PaymentCache.getInstance().getMethodFlags().paypal) {
                paymentIcon5.setVisibility(View.VISIBLE);
            } else {
                paymentIcon5.setVisibility(View.GONE);
            }

            if (PaymentCache.getInstance().getMethodFlags().paysafe) {
                paymentIcon6.setVisibility(View.VISIBLE);
            } else {
                paymentIcon6.setVisibility(View.GONE);
            }

            footerLayout.setVisibility(View.VISIBLE);

        } else if (loadError != null) {
            // A load error hides the active content, packages, products and footer, and shows the
            // text chosen by errorMessage.
            errorText.setVisibility(View.VISIBLE);
            activeLayout.setVisibility(View.GONE);
            errorText.setText(errorMessage(loadError));

            packagesLayout.setVisibility(View.GONE);
            productsLayout.setVisibility(View.GONE);
            footerLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Builds one card per country that has packages, each tagged with its country code for onClick
     * and the search filter. Countries with selected rates come first, then the rest in the
     * cache's key order.
     */
    private void populateCountries() {
        // Asks the host to rebuild its options menu on every call.
        activity.supportInvalidateOptionsMenu();
        loadingLayout.setVisibility(View.GONE);

        Exception loadError = PaymentCache.getInstance().getLoadError();
        if (PaymentCache.getInstance().isProductsLoading() && loadError == null) {
            if (PaymentCache.getInstance().getCountryCount() > 0) {
                countryHeaderLayout.setVisibility(View.VISIBLE);

                countryListLayout.setVisibility(View.VISIBLE);
                countryListLayout.removeAllViews();

                // LinkedHashMap keeps insertion order, and the containsKey check below keeps
                // selected countries where they were first put: selected rates [FRA] with cache
                // keys [DEU, FRA, ITA] give FRA, DEU, ITA.
                LinkedHashMap<String, ArrayList<PaymentPackagesEntry>> packagesToDisplay = new LinkedHashMap<String, ArrayList<PaymentPackagesEntry>>();

                for (RatesEntry rate : RatesCache.getInstance().getSelectedRates()) {
                    if (PaymentCache.getInstance().getPackagesByCountry().containsKey(rate.getCca3())) {
                        packagesToDisplay.put(rate.getCca3(), PaymentCache.getInstance().getPackagesByCountry().get(rate.getCca3()));
                    }

                }

                for (String countryCode : PaymentCache.getInstance().getPackagesByCountry().keySet()) {
                    if (!packagesToDisplay.containsKey(countryCode)) {
                        packagesToDisplay.put(countryCode, PaymentCache.getInstance().getPackagesByCountry().get(countryCode));
                    }
                }

                int globalCounter = 0;

                for (String countryCode : packagesToDisplay.keySet()) {
                    ArrayList<PaymentPackagesEntry> packagesInCountry = packagesToDisplay.get(countryCode);

                    // The country name shown on the card comes from the last package in the
                    // country's list.
                    PaymentPackagesEntry representativePackage = packagesInCountry.get(packagesInCountry.size() - 1);

                    View countryView = activity.getLayoutInflater().inflate(R.layout.purchase_selection_country_card, null);
                    countryView.setOnClickListener(this);
                    countryView.setTag(countryCode);

                    TextView rateText = (TextView) countryView.findViewById(R.id.rateText);

                    // Cheapest of landline and mobile rate, in cents
                    RatesEntry countryRate = RatesCache.getInstance().getRatesByCode().get(countryCode);
                    float centsPerMinute;
                    if (countryRate != null) {
                        // With landline 0.05 and mobile 0.12 this yields 5.0 and 12.0, and 5.0 is
                        // kept.
                        centsPerMinute = countryRate.getLandline() * 100.0F;
                        if (centsPerMinute > countryRate.getMobile() * 100.0F) {
                            centsPerMinute = countryRate.getMobile() * 100.0F;
                        }
                    } else {
                        // A value of 0 means no rate, so the loop below always takes the first
                        // package's rate.
                        centsPerMinute = 0.0F;
                    }
                    // A package is shown with its price per minute in cents when that is cheaper
                    for (PaymentPackagesEntry packageEntry : packagesInCountry) {
                        // 6000 is 60 seconds times 100 cents, applied to the package's price per
                        // allowance second.
                        float packageRate = 6000.0F * (packageEntry.getPrice() / packageEntry.getAllowanceSeconds());
                        // A package rate replaces the current one only when it is lower, or when
                        // no rate is set yet.
                        if (centsPerMinute > packageRate || centsPerMinute == 0.0F) {
                            centsPerMinute = packageRate;
                        }
                    }

                    // "%.1f" follows the default locale, so the decimal separator depends on the
                    // device, for example "4,0" under a German locale.
                    rateText.setText(new StringBuilder()
                            .append(String.format(context.getResources().getString(R.string.rate_something), representativePackage.countryName,
                                    String.format("%.1f", centsPerMinute))).append(" ").append(context.getResources().getString(R.string.cent_per_minute)).toString());

                    try {
                        Drawable flag;
                        // The drawable name is "r_" plus the lower-cased code, and Locale.ROOT
                        // keeps the lower-casing independent of the device locale. An unknown name
                        // gives id 0, getDrawable then throws Resources.NotFoundException, and the
                        // flag is hidden.
                        int drawableResourceId = activity.getResources().getIdentifier(
                                new StringBuilder("r_").append(countryCode.toLowerCase(Locale.ROOT)).toString(), "drawable", activity.getPackageName());
                        flag = activity.getResources().getDrawable(drawableResourceId);
                        ImageView flagImage = (ImageView) countryView.findViewById(R.id.flag_image);
                        flagImage.setImageDrawable(flag);
                    } catch (Exception e) {
                        countryView.findViewById(R.id.flag_image).setVisibility(View.GONE);
                    }
                    globalCounter++;

                    // The divider is hidden on the card whose position reaches getCountryCount,
                    // which is the last card when that count equals the number of countries shown.
                    if (globalCounter >= PaymentCache.getInstance().getCountryCount()) {
                        countryView.findViewById(R.id.dividerView).setVisibility(View.GONE);
                    }

                    countryListLayout.addView(countryView);
                    cardCount++;
                }
            } else {
                // Without countries with packages, the country header and list are hidden.
                countryHeaderLayout.setVisibility(View.GONE);
                countryListLayout.setVisibility(View.GONE);
            }
        } else if (loadError != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(errorMessage(loadError));

            countryHeaderLayout.setVisibility(View.GONE);
            countryListLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Filters the country cards, reading the text from searchField rather than from s; a blank
     * search shows every card again.
     */
    @Override
    public void afterTextChanged(Editable s) {

        String searchString = searchField.getText().toString();

        if (AppHelpers.Helpers.isBlank(searchString)) {
            for (int i = 0; i < countryListLayout.getChildCount(); i++) {
                countryListLayout.getChildAt(i).setVisibility(View.VISIBLE);
            }
        } else {
            // Every child, the last one included, is shown or hidden by the search text.
            for (int i = 0; i < countryListLayout.getChildCount(); i++) {
                View v = countryListLayout.getChildAt(i);
                try {
                    String tag = (String) v.getTag();
                    // Matching is upper-cased on both sides: a card stays when its country name
                    // contains the text or its tag starts with it, so "de" keeps a card tagged
                    // "DEU". The name comes from the first package, unlike populateCountries,
                    // which uses the last.
                    ArrayList<PaymentPackagesEntry> packageList = PaymentCache.getInstance().getPackagesByCountry().get(tag);
                    PaymentPackagesEntry representativePackage = packageList.get(0);
                    if (representativePackage.countryName.toUpperCase().startsWith(searchString.toUpperCase())
                            || representativePackage.countryName.toUpperCase()
                            .contains(searchString.toUpperCase()) || tag.toUpperCase().startsWith(searchString.toUpperCase())) {
                        v.setVisibility(View.VISIBLE);
                    } else {
                        v.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // While a filter is active, a card whose tag or package list can't be read is
                    // hidden.
                    v.setVisibility(View.GONE);
                }
            }
            // A Handler created here posts to this thread's looper, so the scroll task runs after
            // this pass of visibility changes has finished.
            new Handler().post(new ScrollToBottomTask(this));
        }
    }

    /**
     * Rebuilds the purchased-package cards and sizes the slide-down panel. It also resets
     * cardCount to 0, so it has to run before populateProducts and populateCountries for the tints
     * to line up.
     */
    private void updatePurchasedPackages() {
        int globalCounter = 0;
        cardCount = 0;

        loadingLayout.setVisibility(View.GONE);
        Exception loadError = PaymentCache.getInstance().getLoadError();
        if (PaymentCache.getInstance().isProductsLoading() && loadError == null) {
            if (PaymentCache.getInstance().getPurchasedCount() > 0) {

                purchasedPackagesLayout.removeAllViews();

                for (PaymentPackagesPurchasedEntry activePackageEntry : PaymentCache.getInstance().getPurchased()) {
                    View countryView = activity.getLayoutInflater().inflate(R.layout.purchase_selection_active_card, null);

                    TextView productNameText = (TextView) countryView.findViewById(R.id.productNameText);
                    productNameText.setText(activePackageEntry.displayName);

                    TextView periodText = (TextView) countryView.findViewById(R.id.periodText);
                    periodText.setText(BravirioUtils.toGermanDate(activePackageEntry.getStartDate()) + " - " + BravirioUtils.toGermanDate(activePackageEntry.getEndDate()));

                    TextView remainingTimeText = (TextView) countryView.findViewById(R.id.remainingTimeText);
                    // Remaining and allowance seconds are each divided by 60 to show minutes.
                    remainingTimeText.setText(activity.getResources().getString(R.string.remaining) + " " + activePackageEntry.getRemainingSeconds() / 60 + "/" + (activePackageEntry.getAllowanceSeconds()) / 60);

                    try {
                        Drawable flag;
                        // The flag lookup works as in populateCountries; a missing drawable prints
                        // the stack trace and hides the flag.
                        int drawableResourceId = activity.getResources().getIdentifier(
                                new StringBuilder("r_").append(activePackageEntry.country3Letters.toLowerCase(Locale.ROOT)).toString(), "drawable", activity.getPackageName());
                        flag = activity.getResources().getDrawable(drawableResourceId);
                        ImageView flagImage = (ImageView) countryView.findViewById(R.id.flag_image);
                        flagImage.setImageDrawable(flag);
                    } catch (Exception e) {
                        e.printStackTrace();
                        countryView.findViewById(R.id.flag_image).setVisibility(View.GONE);
                    }
                    globalCounter++;

                    if (globalCounter >= PaymentCache.getInstance().getPurchasedCount()) {
                        // Only the card at position getPurchasedCount, the last one, loses its
                        // divider.
                        countryView.findViewById(R.id.dividerView).setVisibility(View.GONE);
                    }

                    purchasedPackagesLayout.addView(countryView);
                    cardCount++;

                }
                // The panel height is 80 dp per purchased package plus 47 dp, converted by
                // dpToPxScaled; 3 packages give 240 + 47 = 287 dp. On first sizing, panelHeight is
                // 0 and the panel starts collapsed: INVISIBLE and moved up by its full height.
                if (panelHeight == 0) {
                    float pixels = PaymentCache.getInstance().getPurchasedCount() * AppHelpers.Helpers.dpToPxScaled(80, context);
                    panelHeight = (int) (pixels + AppHelpers.Helpers.dpToPxScaled(47, context));

                    ViewHelper.setTranslationY(slidingContainer, -panelHeight);
                    panelLayout.setVisibility(View.INVISIBLE);
                } else {
                    // Later calls keep the current state: an open panel stays at translation 0,
                    // and a closed one moves to the new height so added cards stay hidden.
                    float pixels = PaymentCache.getInstance().getPurchasedCount() * AppHelpers.Helpers.dpToPxScaled(80, context);
                    panelHeight = (int) (pixels + AppHelpers.Helpers.dpToPxScaled(47, context));
                    if (panelLayout.getVisibility() == View.VISIBLE) {
                        ViewHelper.setTranslationY(slidingContainer, 0);
                    } else {
                        ViewHelper.setTranslationY(slidingContainer, -panelHeight);
                    }
                }

            } else {
                // With no purchased packages the panel is GONE; refreshHeader then finds no
                // minutes and hides both panel buttons.
                panelLayout.setVisibility(View.GONE);
            }
        } else if (loadError != null) {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(errorMessage(loadError));

            panelLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Network errors get the no-connection text. An ApiException with a valid integer code is
     * formatted into unable_to_load_2. Anything else gets the generic unable_to_load.
     */
    private String errorMessage(Exception loadError) {
        if (AppHelpers.Helpers.isNetworkError(loadError)) {
            return activity.getResources().getString(R.string.no_connection);
        }
        if (AppHelpers.Helpers.isApiException(loadError)) {
            ApiException ex = (ApiException) loadError;
            if (AppHelpers.Helpers.isValidInt(ex.getCode())) {
                return String.format(activity.getResources().getString(R.string.unable_to_load_2), ex.getCode());
            }
        }
        return activity.getResources().getString(R.string.unable_to_load);
    }

    ScrollView scrollView;

    /**
     * Its visibility is the panel state the other methods read: VISIBLE when open, INVISIBLE when
     * collapsed, GONE when there are no purchased packages.
     */
    LinearLayout panelLayout;

    /**
     * Panel height in pixels; 0 means not yet sized, which makes updatePurchasedPackages start the
     * panel collapsed.
     */
    int panelHeight = 0;

    /**
     * Set when a toggle starts; while it is true, togglePanel ignores new requests.
     */
    boolean isAnimating;

    /**
     * Starts a slide toward the requested state, ignoring requests during an animation or when the
     * panel is already in that state.
     */
    private void togglePanel(boolean shouldExpand) {
        if (isAnimating) {
            return;
        }
        if ((shouldExpand && panelLayout.getVisibility() == View.VISIBLE) || (!shouldExpand && panelLayout.getVisibility() == View.INVISIBLE)) {
            return;
        }

        isAnimating = true;

        // An open panel is collapsed through ExpiryTimer. A closed one is made VISIBLE before
        // RevealTimer starts, since an INVISIBLE view is not drawn while it slides in. Both timers
        // get panelHeight and 1L.
        if (panelLayout.getVisibility() == View.VISIBLE) {
            new ExpiryTimer(this, panelHeight, 1L).start();
        } else {
            panelLayout.setVisibility(View.VISIBLE);
            new RevealTimer(this, panelHeight, 1L).start();
        }
    }

}
