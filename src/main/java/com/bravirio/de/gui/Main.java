/*
 * Main is the app's tabbed home screen: five menu buttons and a swipeable pager select pages 0 to
 * 4, which onClick maps to favorites, contacts, dialpad, credit overview and more.
 * MainPagerController holds the current page. onPause saves it under "CURRENT_TAB", initViews and
 * onResume read it back, and back handling, search and the toolbar menu all branch on it. onCreate
 * runs one-time preference checks and dialogs, may start push-token registration and a contact
 * lookup whose results return through MainHandler, then calls initViews, then applies any
 * deep-link host by swapping in a new controller and posting a delayed tab switch through the
 * small Runnable classes. MainPagerAdapter creates the page fragments and stores them in Main's
 * fields, so back, search and menu code can reach them.
 */
package com.bravirio.de.gui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.gms.common.GooglePlayServicesUtil;
import app.chat.inject.AppHelpers.Helpers;
import com.bravirio.de.R;
import com.bravirio.de.api.request.RegisterPushTokenRequest;
import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.FinishReason;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.common.MainTab;
import com.bravirio.de.common.MenuAction;
import com.bravirio.de.common.PermissionRequest;
import com.bravirio.de.common.PreferenceKeys;
import com.bravirio.de.common.Screen;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.events.FlagHolder;
import com.bravirio.de.events.GetPaymentProductsEvent;
import com.bravirio.de.events.Stub;
import com.bravirio.de.gui.activities.BaseActivity;
import com.bravirio.de.gui.dialogs.MarketInfoDialog;
import com.bravirio.de.gui.dialogs.PlaceholderDialog;
import com.bravirio.de.gui.dialogs.RatingDialog;
import com.bravirio.de.gui.fragments.ContactsFragment;
import com.bravirio.de.gui.fragments.DialpadFragment;
import com.bravirio.de.gui.fragments.FPurchaseSelection;
import com.bravirio.de.gui.fragments.MoreFragment;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.fragments.activities.AddContact;
import com.bravirio.de.gui.fragments.activities.InviteFriendsActivity;
import com.bravirio.de.gui.tasks.LoadContactTask;
import com.bravirio.de.gui.tasks.LoadData;
import com.bravirio.de.gui.viewpager.MainPagerController;
import com.bravirio.de.listener.BooleanCallback;
import com.bravirio.de.model.Contact;
import com.bravirio.de.task.AppPushConfigureTask;
import com.bravirio.de.task.InviteListTask;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.AppUtils;
import com.bravirio.de.utils.DialinCaller;
import com.bravirio.de.utils.ListPositionStore;
import com.bravirio.de.utils.PermissionHelper;
import com.bravirio.de.utils.PhoneNumberUtils2;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.widgets.CustomViewPager;

import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutionException;

public class Main extends BaseActivity implements View.OnClickListener, BooleanCallback {
    private static final String TAG = Main.class.getSimpleName();
    /**
     * Static, so it counts onCreate calls across every Main instance in the process, not per
     * activity.
     */
    static int launchCount;
    /**
     * Replaced by a new instance when a deep-link host matches in onCreate. Its currentPage drives
     * back handling, the menu and the saved tab.
     */
    public MainPagerController tabListener;
    /**
     * Public so the tab Runnables can switch pages through their owner.
     */
    public CustomViewPager viewPager;
    /**
     * Set by the adapter's getItem and instantiateItem. It stays null until the pager has built
     * that page, which is why callers check for null and isAdded.
     */
    private ContactsFragment favoritesFragment;
    private ContactsFragment contactsFragment;
    private MoreFragment settingsFragment;
    private FPurchaseSelection purchaseFragment;
    private MainPagerAdapter pagerAdapter;
    public SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    private ListPositionStore preferenceHelper;
    private Dialog googleErrorDialog;
    private FragmentManager fragmentManager;
    private String dialNumber;
    /**
     * True only between onResume and onPause. MainHandler creates a DialinCaller only while this
     * is true.
     */
    private boolean resumed;
    /**
     * True between onStart and onStop, and read in initViews.
     */
    private boolean started;
    /**
     * Taken from the RESTARTED intent extra. When true, onCreate skips the rating dialog.
     */
    private boolean restarted = false;
    /**
     * Gets the first chance to handle permission results in onRequestPermissionsResult. It is set
     * by setPermissionHandler or by MainHandler after a contact lookup.
     */
    private DialinCaller permissionHandler = null;
    /**
     * Receives result messages from AppPushConfigureTask and LoadContactTask, which are started in
     * onCreate.
     */
    MainHandler handler2 = new MainHandler(this);


    /**
     * Init view.
     */
    public void initViews() {
        // Each of the five menu views routes to onClick, which selects the matching page.
        findViewById(R.id.menuFavorites).setOnClickListener(this);
        findViewById(R.id.menuContacts).setOnClickListener(this);
        findViewById(R.id.menuKeypad).setOnClickListener(this);
        findViewById(R.id.menuCreditOverview).setOnClickListener(this);
        findViewById(R.id.menuSettings).setOnClickListener(this);

        fragmentManager = getSupportFragmentManager();

        pagerAdapter = new MainPagerAdapter(fragmentManager);
        tabListener = new MainPagerController(this);

        // Restores the tab saved by onPause. When nothing has been saved yet, it defaults to 1,
        // the contacts page.
        tabListener.currentPage = prefs.getInt("CURRENT_TAB", 1);
        // Sends the controller an idle scroll state (0 is ViewPager's idle constant) before the
        // pager is set up.
        tabListener.onPageScrollStateChanged(0);

        viewPager = findViewById(R.id.pager);
        // The adapter must be set before setCurrentItem below, or the restored page has nothing to
        // select.
        viewPager.setAdapter(pagerAdapter);

        viewPager.setPageMargin(0);

        tabListener.getPageChangeListener();
        // Registered before setCurrentItem, so the controller is notified when the restored page
        // differs from the pager's first page.
        viewPager.addOnPageChangeListener(tabListener);

        viewPager.setCurrentItem(tabListener.currentPage);

        // A limit of 10 is above the 5 pages, so once built, no page is destroyed for being off
        // screen and the stored fragment references stay attached.
        viewPager.setOffscreenPageLimit(10);

        // A pending link is opened as an ACTION_VIEW intent and then cleared, so it fires only
        // once.
        if (PendingDeepLink.url != null) {
            Uri data = Uri.parse(PendingDeepLink.url);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(data);
            startActivity(intent);
            PendingDeepLink.url = null;
        }

        if (started) {
            String url = PendingDeepLink.url;
            if (url != null) {
                Uri data = Uri.parse(url);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(data);

                startActivity(intent);
                PendingDeepLink.url = null;
            }
        }

        // Tracking is reset first, so the page is reported as the first screen of a fresh tracking
        // run.
        AnalyticsTracker.getInstance(this).resetTracking();
        this.tabListener.trackCurrentPage();

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On return from the app-settings screen, which was started with Screen.APP_SETTINGS'
        // ordinal as the request code, it asks for the contacts permission group again and reloads
        // data on the thread pool.
        if (requestCode == Screen.APP_SETTINGS.ordinal()) {
            PermissionHelper.requestPermissionGroup(getApplicationContext(), PermissionRequest.CONTACTS.ordinal());
            AsyncTask<Void, Void, Void> executor = new LoadData(getApplicationContext());
            executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        // 9000 is the request code that onCreate passes to the Play services error dialog. When
        // that resolution returns, a dialog still showing is cancelled.
        if (requestCode == 9000) {
            if (googleErrorDialog != null && googleErrorDialog.isShowing())
                googleErrorDialog.cancel();

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the back action.
     */
    @Override
    public void onBackPressed() {
        // On pages 0 and 1, back first closes the fragment's dialpad panel if it is open, and
        // consumes the press. Only when no panel was open does the activity finish.
        if (tabListener.currentPage == 0) {
            if (favoritesFragment != null && favoritesFragment.isAdded()) {
                if (favoritesFragment.dialpadPanel.closeIfOpen()) {
                    return;
                }
            }
        } else if (tabListener.currentPage == 1) {
            if (contactsFragment != null && contactsFragment.isAdded()) {
                if (contactsFragment.dialpadPanel.closeIfOpen()) {
                    return;
                }
            }
        }

        // The result must be set before super.onBackPressed finishes the activity, so the caller
        // receives FINISH_APP.
        setResult(FinishReason.FINISH_APP.ordinal());
        super.onBackPressed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View view) {
        // Set before any setCurrentItem below, so the page-change callbacks that the switch
        // triggers run with the flag already set.
        tabListener.suppressScroll = true;
        tabListener.showMain();
        // Each menu id maps to a fixed page index and a screen name. For example, menuKeypad gives
        // "Dialpad" and page 2. Any other id gets only the two controller calls above.
        switch (view.getId()) {
            case R.id.menuFavorites:
                Helpers.setCurrentScreen(this, "Favorites");
                viewPager.setCurrentItem(0);
                break;

            case R.id.menuContacts:
                Helpers.setCurrentScreen(this, "Contacts");
                viewPager.setCurrentItem(1);
                break;

            case R.id.menuKeypad:
                Helpers.setCurrentScreen(this, "Dialpad");
                viewPager.setCurrentItem(2);
                break;

            case R.id.menuCreditOverview:
                Helpers.setCurrentScreen(this, "Creditoverview");
                viewPager.setCurrentItem(3);

                break;

            case R.id.menuSettings:
                Helpers.setCurrentScreen(this, "More");
                viewPager.setCurrentItem(4);
                break;

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the SIP retry value is 1 before any base-class setup.
        AppPreferences.saveSipRetry(this, 1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The editor is kept in a field and reused by onPause to save the current tab.
        prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        prefsEditor = prefs.edit();
        // The ListPositionStore singleton is initialised with the same preferences that Main uses.
        preferenceHelper = ListPositionStore.getInstance();
        preferenceHelper.init(prefs);

        // Push-token registration runs only when the token has changed and both the client id and
        // the token are non-blank. On success, MainHandler clears the changed flag when it
        // receives APP_PUSH_CONFIGURE_OK.
        if (AppPreferences.isPushTokenChanged() && Helpers.isNotBlank(AppPreferences.clientId)
                && Helpers.isNotBlank(AppPreferences.getPushToken())) {
            Void[] args = {};
            Helpers.executeIfRegistered(getApplicationContext(), new AppPushConfigureTask(getApplicationContext(), handler2, new RegisterPushTokenRequest(getApplicationContext())), args);

        }
        if (getIntent() != null && getIntent().getExtras() != null) {

            Bundle bundle = getIntent().getExtras();
            // Kept in a field because MainHandler uses it to build a DialinCaller when the contact
            // lookup result arrives.
            dialNumber = bundle.getString(IntentExtra.NUMBER_TO_DIAL.toString());
            restarted = bundle.getBoolean(IntentExtra.RESTARTED.toString(), false);
            if (Helpers.isNotBlank(dialNumber)) {
                // The lookup runs on the thread pool and reports back to handler2 as
                // LOAD_CONTACT_RESULT.
                AsyncTask<Void, Void, Boolean> loadContactTask = new LoadContactTask(this, bundle.getString(IntentExtra.NUMBER_TO_DIAL.toString()), handler2);
                loadContactTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // The rating dialog appears at most once. It is considered only on a fresh start (no saved
        // state and not restarted), and only when DISPLAY is set and SHOWN is not. Both flags are
        // flipped before the dialog is shown.
        if (savedInstanceState == null && restarted == false) {
            if (!prefs.getBoolean("DIALOG_RATING_SHOWN", false)
                    && prefs.getBoolean("DIALOG_RATING_DISPLAY", false)) {
                prefs.edit().putBoolean(
                        "DIALOG_RATING_SHOWN", true).apply();
                prefs.edit().putBoolean(
                        "DIALOG_RATING_DISPLAY", false).apply();

                RatingDialog ratingDialog = new RatingDialog(this);
                ratingDialog.build();
                ratingDialog.show();
            }
        }

        // Cleared on the first creation, so later reads of FIRST_LAUNCH return false.
        if (prefs.getBoolean("FIRST_LAUNCH", true)) {
            prefs.edit().putBoolean("FIRST_LAUNCH", false).apply();
        }
        if (prefs.getBoolean(PreferenceKeys.loggedInEventOneTimeKey, true)) {
            prefs.edit().putBoolean(PreferenceKeys.loggedInEventOneTimeKey, false).apply();
        }
        // A non-zero Play services error code, saved in preferences, is turned into Google's error
        // dialog. Its request code, 9000, is matched in onActivityResult.
        if (prefs.getInt("GOOGLE_PLAY_SERVICES_ERROR", 0) != 0) {
            int apiVersion = Build.VERSION.SDK_INT;
            googleErrorDialog = GooglePlayServicesUtil.getErrorDialog(prefs.getInt("GOOGLE_PLAY_SERVICES_ERROR", 0), this, 9000);
            googleErrorDialog.show();
        }

        // Until a home country is set, network availability is checked, with the "network needed"
        // message.
        if (!PhoneNumberUtils2.isHomeCountrySet()) {
            BravirioUtils.ensureNetwork(Main.this, R.string.no_network_available_needed);
        }
        // Shown on every creation while the device is roaming, as long as
        // DIALOG_ROAMING_ALERT_CHECKED is still true (the default).
        if (prefs.getBoolean("DIALOG_ROAMING_ALERT_CHECKED", true) && AppUtils.isRoaming2(this)) {
            MarketInfoDialog marketInfoDialog = new MarketInfoDialog(Main.this);
            marketInfoDialog.build();
            marketInfoDialog.show();
        }
        if (!AppPreferences.isRegistered()) {
            getApplicationContext();
            PlaceholderDialog.isAvailable();
        }

        // Must run before the deep-link handling below, which uses the viewPager and pagerAdapter
        // created here.
        initViews();

        // With the AUTHTOKEN extra, app data is cleared and a new Main is started. This instance
        // is not finished here and continues with the code below.
        if (getIntent().getBooleanExtra("AUTHTOKEN", false)) {
            Helpers.clearAppData(this);
            Intent i = new Intent(this, Main.class);
            startActivity(i);
        }
        // The link's host selects the target page. Each case builds a new controller for that
        // page, adds it as a further page listener, calls onPageSelected on it directly, and posts
        // the real pager switch 100 ms later. An unmatched host leaves the pages unchanged.
        if (getIntent().getData() != null) {
            String test = getIntent().getData().getHost();
            // Data without a host, such as "bravirio:credit", counts as an unknown host.
            switch (test == null ? "" : test) {
                case "contacts":
                    tabListener = new MainPagerController(this);
                    tabListener.currentPage = 1;
                    MainPagerController mPagerListener = tabListener;

                    mPagerListener.onPageScrollStateChanged(0);

                    tabListener.getPageChangeListener();
                    // addOnPageChangeListener adds rather than replaces, so the controller
                    // registered in initViews also keeps receiving page changes.
                    viewPager.addOnPageChangeListener(tabListener);
                    tabListener.onPageSelected(1);
                    viewPager.postDelayed(new ContactsTabRunnable(Main.this), 100);
                    break;

                case "favorites":
                    tabListener = new MainPagerController(this);
                    tabListener.currentPage = 0;
                    mPagerListener = tabListener;
                    mPagerListener.onPageScrollStateChanged(0);

                    tabListener.getPageChangeListener();
                    viewPager.addOnPageChangeListener(tabListener);
                    tabListener.onPageSelected(0);
                    viewPager.postDelayed(new FavoritesTabRunnable(Main.this), 100);
                    break;

                case "dialpad":
                    tabListener = new MainPagerController(this);
                    tabListener.currentPage = 2;
                    mPagerListener = tabListener;

                    tabListener.getPageChangeListener();
                    viewPager.addOnPageChangeListener(tabListener);
                    mPagerListener.onPageScrollStateChanged(0);

                    tabListener.onPageSelected(2);
                    viewPager.postDelayed(new DialpadTabRunnable(Main.this), 100);
                    break;

                case "credit":
                    tabListener = new MainPagerController(this);
                    tabListener.currentPage = 3;
                    mPagerListener = tabListener;
                    mPagerListener.onPageScrollStateChanged(0);

                    tabListener.getPageChangeListener();
                    viewPager.addOnPageChangeListener(tabListener);
                    tabListener.onPageSelected(3);
                    viewPager.postDelayed(new CreditTabRunnable(Main.this), 100);
                    break;

                case "settings":
                    tabListener = new MainPagerController(this);
                    tabListener.currentPage = 4;
                    mPagerListener = tabListener;
                    mPagerListener.onPageScrollStateChanged(0);

                    tabListener.getPageChangeListener();
                    viewPager.addOnPageChangeListener(tabListener);
                    // getItem passes showSettingsTab to MoreFragment.setRefreshPending when it
                    // creates the settings fragment. "settings" sets the flag to false and
                    // "invite" sets it to true.
                    pagerAdapter.showSettingsTab = false;
                    tabListener.onPageSelected(4);
                    viewPager.postDelayed(new SettingsTabLater(Main.this), 100);
                    break;

                case "invite":
                    tabListener = new MainPagerController(this);
                    tabListener.currentPage = 4;
                    mPagerListener = tabListener;
                    mPagerListener.onPageScrollStateChanged(0);

                    tabListener.getPageChangeListener();
                    viewPager.addOnPageChangeListener(tabListener);
                    tabListener.onPageSelected(4);
                    viewPager.postDelayed(new SettingsTabRunnable(Main.this), 100);
                    pagerAdapter.showSettingsTab = true;
                    break;
            }
            // The link is cleared after handling, so later reads of this intent's data in the
            // activity find none.
            viewPager.getAdapter().notifyDataSetChanged();
            getIntent().setData(null);
        }

        launchCount++;

        try {
            // get() waits for InviteListTask to finish before onCreate continues, and stores its
            // result cast to String. If the task is interrupted or fails, the stack trace is
            // printed and defaultValue is left as it was.
            AppPreferences.defaultValue = (String) new InviteListTask(this).execute(new String[0]).get();
        } catch (final InterruptedException e) {
            e.printStackTrace();
        } catch (final ExecutionException e) {
            e.printStackTrace();
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Rebuilt per page. GetPaymentProductsEvent calls invalidateOptionsMenu to rebuild it after payment
        // data changes.
        if (tabListener.currentPage == 0) {
            // Favorites and contacts (pages 0 and 1) get search and add-contact actions, and the
            // invite item is removed.
            menu.removeItem(MenuAction.INVITE_FRIENDS.ordinal());
            menu.add(Menu.NONE, MenuAction.SEARCH.ordinal(), Menu.NONE, getString(R.string.menu_search)).setIcon(
                    R.drawable.ic_menu_search).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, MenuAction.ADD_CONTACT.ordinal(), Menu.NONE, getString(R.string.title_add_contact)).setIcon(
                    R.drawable.ic_action_new).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);

        } else if (tabListener.currentPage == 1) {
            menu.add(Menu.NONE, MenuAction.SEARCH.ordinal(), Menu.NONE, getString(R.string.menu_search)).setIcon(
                    R.drawable.ic_menu_search).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.add(Menu.NONE, MenuAction.ADD_CONTACT.ordinal(), Menu.NONE, getString(R.string.title_add_contact)).setIcon(
                    R.drawable.ic_action_new).setShowAsAction(
                    MenuItem.SHOW_AS_ACTION_ALWAYS);
            menu.removeItem(MenuAction.INVITE_FRIENDS.ordinal());

        } else if (tabListener.currentPage == 2) {
            // The dialpad page only has the invite item removed.
            menu.removeItem(MenuAction.INVITE_FRIENDS.ordinal());

        } else if (tabListener.currentPage == 3) {
            // The credit page drops search and add-contact. The country selector is added only
            // when packages are not loading, isProductsLoading is true, and there is more than one
            // country. In any other case it is removed.
            menu.removeItem(MenuAction.SEARCH.ordinal());
            menu.removeItem(MenuAction.ADD_CONTACT.ordinal());
            if (!PaymentCache.getInstance().isPackagesLoading() && PaymentCache.getInstance().isProductsLoading() && PaymentCache.getInstance().getCountryCount() > 1) {
                menu.add(Menu.NONE, MenuAction.SEARCH_PACKAGES.ordinal(), Menu.NONE, getString(R.string.country_select)).setIcon(
                        R.drawable.ic_menu_search).setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_ALWAYS);
            } else {
                menu.removeItem(MenuAction.SEARCH_PACKAGES.ordinal());
            }
            // The invite item is added only after the settings fragment has been built and reports
            // invites as enabled. The same check applies on page 4.
            if (settingsFragment != null && settingsFragment.isInviteEnabled()) {
                menu.add(Menu.NONE, MenuAction.INVITE_FRIENDS.ordinal(), Menu.NONE, "Invite bonus")
                        .setIcon(R.drawable.ic_email)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        } else if (tabListener.currentPage == 4) {
            menu.removeItem(MenuAction.SEARCH.ordinal());
            menu.removeItem(MenuAction.ADD_CONTACT.ordinal());
            if (settingsFragment != null && settingsFragment.isInviteEnabled()) {
                menu.add(Menu.NONE, MenuAction.INVITE_FRIENDS.ordinal(), Menu.NONE, "Invite bonus")
                        .setIcon(R.drawable.ic_email)
                        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            }
        }

        // Returning true lets the built menu be shown.
        return true;
    }

    /**
     * Listens to the show-offer event.
     *
     * @param event {@link FlagHolder}
     */
    @Subscribe
    public void onEvent(final FlagHolder event) {
        String tag = TAG;
        String logMessage = "ShowOfferEvent: " + event.flag;
        // Refreshes the banner for whichever page is currently selected.
        tabListener.updateBannerForPage(tabListener.currentPage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Item ids are MenuAction ordinals, as added in onCreateOptionsMenu, so fromIndex maps an
        // id back to its action.
        MenuAction action = MenuAction.fromIndex(item.getItemId());
        switch (action) {
            case ADD_CONTACT:
                Intent intent = new Intent(getApplicationContext(), AddContact.class);
                startActivity(intent);
                return true;
            case INVITE_FRIENDS:
                Intent inviteIntent = new Intent(getApplicationContext(), InviteFriendsActivity.class);
                startActivity(inviteIntent);
                return true;
            // Search turns on search mode in the fragment for page 0 or 1, if it is attached. On
            // other pages the item is still reported as handled.
            case SEARCH:
                if (tabListener.currentPage == 0) {
                    if (favoritesFragment != null && favoritesFragment.isAdded()) {
                        favoritesFragment.setSearchMode(true);
                    }
                } else if (tabListener.currentPage == 1) {
                    if (contactsFragment != null && contactsFragment.isAdded()) {
                        contactsFragment.setSearchMode(true);
                    }
                }
                return true;
            default:
                // Every other action, including SEARCH_PACKAGES, is handed to
                // UiUtils.handleMenuItem.
                return UiUtils.handleMenuItem(this, item);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onPause() {


        super.onPause();
        // commit writes synchronously, so onResume and a later initViews read the page that was
        // just left.
        prefsEditor.putInt("CURRENT_TAB", tabListener.currentPage).commit();

        if (getCurrentFocus() != null) {
            BravirioUtils.hideSoftKeyboard(getApplicationContext(), getCurrentFocus());
        }
        // Cleared so that a contact lookup finishing while paused does not create a DialinCaller.
        resumed = false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // When the handler reports that it consumed the result, nothing else runs.
        if (permissionHandler != null && permissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)) {
            return;
        }
        Context context = getApplicationContext();
        PermissionHelper.requestPermissionGroup(context, requestCode);
        // The request code is a PermissionRequest ordinal. Only CONTACTS is acted on, and it
        // reloads data only when the first result is a grant.
        PermissionRequest permission = PermissionRequest.fromIndex(requestCode);
        switch (permission) {
            case CONTACTS:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    AsyncTask<Void, Void, Void> executor = new LoadData(getApplicationContext());
                    executor.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


                }

                break;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {

        super.onResume();
        // The update dialog is delayed by 2000 ms and only scheduled when validation is on, no
        // dialog is already showing and an update is due.
        if (AppPreferences.isValidationEnabled() && !AppUtils.isDialogShowing() && AppUtils.shouldShowUpdateDialog(getApplicationContext())) {
            Handler tHandler = new Handler();
            tHandler.postDelayed(new UpdateSessionRunnable(Main.this), 2000);
        }
        this.resumed = true;

        // A locked account opens AccountLocked and finishes this activity with FINISH_APP. The tab
        // check below still runs.
        if (AppPreferences.isAccountLocked()) {
            startActivity(new Intent(this, AccountLocked.class));
            setResult(FinishReason.FINISH_APP.ordinal());
            finish();
        }

        // When the saved tab differs from the controller's page, the saved value wins and the
        // pager moves to it.
        if (tabListener.currentPage != prefs.getInt("CURRENT_TAB", 1)) {
            tabListener.currentPage = prefs.getInt("CURRENT_TAB", 1);
            viewPager.setCurrentItem(tabListener.currentPage);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStart() {
        super.onStart();
        // Read by initViews. It is reset in onStop.
        this.started = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onStop() {
        super.onStop();
        this.started = false;
    }

    @Subscribe
    public void onEvent(Stub stub) {
    }

    @Subscribe
    public void onEvent(GetPaymentProductsEvent event) {
        String tag = TAG;
        String logMessage = "GetPaymentProductsEvent: " + event.status;
        // Rebuilds the options menu, so the credit page's country selector reflects the new
        // payment state.
        invalidateOptionsMenu();
    }

    /**
     * The handler set here gets first refusal on permission results. MainHandler replaces it after
     * each contact lookup made while resumed.
     */
    public void setPermissionHandler(DialinCaller handler) {
        permissionHandler = handler;
    }


    /**
     * Builds a fragment for each pager position and stores the page fragments in Main's fields.
     * FragmentPagerAdapter calls getItem only for positions it has not built yet.
     */
    public class MainPagerAdapter extends FragmentPagerAdapter implements View.OnClickListener {

        public boolean showFavoritesTab = false;
        /**
         * Read only when getItem creates the settings fragment, so changing it later does not
         * affect a fragment that already exists.
         */
        public boolean showSettingsTab = false;


        /**
         * Constructor
         *
         * @param fa {@link FragmentManager}
         */
        public MainPagerAdapter(FragmentManager fa) {
            super(fa);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public Fragment getItem(int position) {

            // Positions outside MainTab's values become EXCEPTION. Any tab without a case,
            // including EXCEPTION, falls through to a plain contacts fragment at the end.
            MainTab[] tabs = MainTab.values();
            MainTab tab = position >= 0 && position < tabs.length ? tabs[position] : MainTab.EXCEPTION;

            switch (tab) {

                case FAVORITES:
                    // Favorites and contacts are both ContactsFragment and differ only in
                    // favoritesMode. Each registers Main as its search listener.
                    favoritesFragment = new ContactsFragment();
                    favoritesFragment.favoritesMode = true;
                    favoritesFragment.setRetainInstance(true);
                    favoritesFragment.setSearchListener(Main.this);
                    return favoritesFragment;

                case CONTACTS:
                    contactsFragment = new ContactsFragment();
                    contactsFragment.favoritesMode = false;
                    ContactsFragment current = contactsFragment;
                    boolean favoritesTab = showFavoritesTab;
                    contactsFragment.setRetainInstance(true);
                    contactsFragment.setSearchListener(Main.this);
                    return contactsFragment;

                case DIALPAD:
                    DialpadFragment fragment = new DialpadFragment();
                    fragment.setRetainInstance(true);
                    return fragment;
                case PURCHASE:
                    purchaseFragment = new FPurchaseSelection();
                    purchaseFragment.setRetainInstance(true);
                    return purchaseFragment;
                case SETTINGS:
                    settingsFragment = new MoreFragment();
                    settingsFragment.setRetainInstance(true);
                    // Passes showSettingsTab as the refresh-pending state, so an "invite" link
                    // sets it to true and a "settings" link to false.
                    settingsFragment.setRefreshPending(showSettingsTab);
                    return settingsFragment;
                default:
                    break;
            }
            // Fallback for any tab not handled above. It replaces the contactsFragment reference.
            contactsFragment = new ContactsFragment();
            contactsFragment.favoritesMode = false;
            contactsFragment.setRetainInstance(true);
            contactsFragment.setSearchListener(Main.this);
            return contactsFragment;
        }

        /**
         * After a recreation the pager hands back the fragments it kept without calling getItem,
         * so the fields and search listeners are set from what it returns.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof ContactsFragment) {
                ((ContactsFragment) item).setSearchListener(Main.this);
                // Only the FAVORITES position goes to favoritesFragment. A ContactsFragment at any
                // other position is stored as contactsFragment.
                if (position == MainTab.FAVORITES.ordinal()) {
                    favoritesFragment = (ContactsFragment) item;
                } else {
                    contactsFragment = (ContactsFragment) item;
                }
            } else if (item instanceof FPurchaseSelection) {
                purchaseFragment = (FPurchaseSelection) item;
            } else if (item instanceof MoreFragment) {
                settingsFragment = (MoreFragment) item;
            }
            return item;
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public int getCount() {
            // Five pages, matching the indices 0 to 4 used by onClick and the deep links.
            return 5;
        }
    }

    /**
     * MainHandler to forward async tasks events.
     */
    static class MainHandler extends Handler {
        /**
         * A weak reference, so a queued message does not keep a finished Main in memory.
         */
        WeakReference<Main> activityRef;

        MainHandler(Main baseActivity) {
            activityRef = new WeakReference<>(baseActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            Main activity = activityRef.get();
            // Tasks may put an Exception in obj. An API exception with code 403 clears app data.
            Exception e = msg.obj instanceof Exception ? (Exception) msg.obj : null;
            if (e != null && Helpers.isApiException(e)) {
                ApiException ae = (ApiException) e;
                if (Helpers.isValidInt(ae.getCode())) {
                    switch (ae.getCode().intValue()) {
                        case 403:
                            Helpers.clearAppData(activityRef.get());
                            break;
                        default:
                            break;
                    }
                }
            }
            // Events are handled only when the activity is still reachable and the message's what
            // is a valid int. what is mapped to a BusEvent by index.
            if (Helpers.isValidInt(msg.what) && activity != null) {
                BusEvent event = BusEvent.fromIndex(msg.what);
                String tag = TAG;
                String logMessage = "HANDLER MESSAGE RECEIVED: " + event;
                switch (event) {
                    case APP_PUSH_CONFIGURE_OK:
                        // Completes the push-token flow started in onCreate, so a later creation
                        // does not register again.
                        AppPreferences.setPushTokenChanged(activity.getApplicationContext(), false);
                        break;
                    case LOAD_CONTACT_RESULT:
                        // For this event obj carries the found Contact. The DialinCaller is built
                        // only while resumed, using the number taken from the intent in onCreate.
                        Contact contact = (Contact) msg.obj;
                        if (activity.resumed) {
                            activity.permissionHandler = new DialinCaller(activity, contact.displayName, activity.dialNumber, false);
                        }
                        break;
                }
            }

        }

    }

    @Override
    public void onToggled(boolean show) {
        // Swiping is disabled while shown is true (for example, show=true gives
        // setSwipeEnabled(false)) and enabled again when it is false.
        viewPager.setSwipeEnabled(!show);
    }
}
