/*
 * Drives the main screen's five-tab header, tab bar and banner from ViewPager callbacks. While the
 * pager scrolls, onPageScrolled blends the title, the content offset, the colour, alpha and scale
 * of the two tab icons involved, and the indicator position between the left page and the next
 * one. When scrolling goes idle, onPageScrollStateChanged snaps everything to currentPage,
 * refreshes the banner through updateBannerForPage and schedules a delayed handler message.
 * showBanner styles the single shared banner layout as either a free-call or a top-up discount
 * banner and attaches its click listeners. A BannerHandler holds the controller weakly, runs the
 * top-up countdown once per second and handles messages that switch tabs or report the current
 * screen.
 */
package com.bravirio.de.gui.viewpager;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.bravirio.de.R;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.MainTab;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.dialogs.FreeCallDialog;
import com.bravirio.de.gui.dialogs.TopupDiscountDialog;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.analytics.AnalyticsTracker;
import com.bravirio.de.widgets.MaterialEditText;

import app.chat.inject.AppHelpers.Helpers;

import java.lang.ref.WeakReference;

import com.nineoldandroids.view.ViewHelper;

/**
 * Controller for all the {@link Main} UI components related to the view pager and
 * animations.
 */
public class MainPagerController implements ViewPager.OnPageChangeListener {
    
    private static final String LOG_TAG = MainPagerController.class.getSimpleName();
    
    /**
     * Selects the banner look, countdown behaviour and the dismissed flag and click action that
     * the two banner listeners apply.
     */
    enum BannerType {
        FREE_CALL_DISCOUNT, TOPUP_DISCOUNT
    }
    
    // Main activity context
    final Main mainActivity;
    
    // View objects
    public Toolbar toolbar;
    public TextView titleText;
    public LinearLayout contentLayout;
    public RelativeLayout searchBarLayout;
    public MaterialEditText searchField;
    public View indicatorView;
    public View tabView;
    public ImageView iconFavorites;
    public ImageView iconContacts;
    public ImageView iconMessages;
    public ImageView iconPurchase;
    public ImageView iconMore;
    
    /**
     * Package-private so BannerDismissListener can hide it. Both banner types reuse this one
     * layout.
     */
    RelativeLayout bannerLayout;
    private TextView bannerActionText;
    private ImageView bannerCloseButton;
    
    public int screenWidth;
    /**
     * Last position reported by onPageScrolled, starting at 1. When scrolling goes idle it decides
     * which tab is highlighted, which banner is shown and which screen is reported.
     */
    public int currentPage = 1;
    /**
     * Pixel offset read from a dimension resource. A scroll of at least twice this value swaps the
     * title to the next page's text.
     */
    public int scrollThreshold;
    /**
     * While true, onPageScrolled still records currentPage but skips all animation.
     * onPageScrollStateChanged sets it for the length of its idle reset.
     */
    public boolean suppressScroll = false;
    
    private final SharedPreferences preferences;
    /**
     * Whole seconds left in the top-up offer. It is set when a countdown starts and decremented on
     * every handler tick, and once it is zero or below the banner shows 00:00:00.
     */
    private long remainingSeconds = 0;
    /**
     * Prevents a second chain of countdown messages from starting. The handler clears it when it
     * stops re-posting.
     */
    private boolean countdownRunning = false;
    /**
     * True while the free-call banner is showing. A countdown tick that sees it set stops, so it
     * never writes top-up text over that banner.
     */
    private boolean freeCallBanner = false;
    /**
     * Format the countdown fills with the offer percentage and the remaining time.
     * updateBannerForPage picks it according to whether INVOICE_COUNT is positive.
     */
    private String bannerFormat;

    
    /**
     * Width of one tab, one fifth of the screen, and every indicator position is a multiple of it.
     * For example, a 1080 px screen gives 216 px.
     */
    private int tabWidth;
    private final int accentColor;

    
    /**
     * Created during field initialisation, before the constructor body runs. It is passed to the
     * dialogs that updateBannerForPage opens.
     */
    BannerHandler handler = new BannerHandler(this);
    
    /**
     * Must run after the activity's layout is in place, because every view is fetched with
     * findViewById and then used at once by resetTabIcons, the title typeface and resetToMain.
     */
    public MainPagerController(Main mainActivity) {
        this.mainActivity = mainActivity;
        
        // Get the screen width in pixels
        screenWidth = BravirioUtils.getScreenWidth(mainActivity);
        tabWidth = screenWidth / 5;
        
        // Both resources are read once. accentColor tints the selected icon, and each scroll
        // colour blend starts from it.
        scrollThreshold = mainActivity.getResources().getDimensionPixelOffset(2131100038);
        accentColor = mainActivity.getResources().getColor(2131034223);
        
        preferences = PreferenceManager.getDefaultSharedPreferences(mainActivity
                .getApplicationContext());
        
        // Get UI components
        toolbar = (Toolbar) mainActivity.findViewById(R.id.toolbar);
        titleText = (TextView) mainActivity.findViewById(R.id.text_title);
        contentLayout = (LinearLayout) mainActivity.findViewById(R.id.main_content);
        searchBarLayout = (RelativeLayout) mainActivity.findViewById(R.id.search_bar);
        searchField = (MaterialEditText) mainActivity.findViewById(R.id.search_field);
        ImageView searchCancel = (ImageView) mainActivity.findViewById(R.id.button_cancel_search);
        indicatorView = mainActivity.findViewById(R.id.tab_indicator);
        
        // Tab grid layout
        RelativeLayout tabBarLayout = (RelativeLayout) mainActivity.findViewById(R.id
                .tab_bar_layout);
        tabView = tabBarLayout;
        iconFavorites = (ImageView) mainActivity.findViewById(R.id.tab_favorites);
        iconContacts = (ImageView) mainActivity.findViewById(R.id.tab_contacts);
        iconMessages = (ImageView) mainActivity.findViewById(R.id.tab_messages);
        iconPurchase = (ImageView) mainActivity.findViewById(R.id.tab_purchase);
        iconMore = (ImageView) mainActivity.findViewById(R.id.tab_more);
        
        // Initialize tab icons
        resetTabIcons();
        
        // Banner components
        bannerLayout = (RelativeLayout) mainActivity.findViewById(R.id.main_banner_layout);
        bannerActionText = (TextView) mainActivity.findViewById(R.id.text_banner_action);
        bannerCloseButton = (ImageView) mainActivity.findViewById(R.id.image_banner_close);
        
        // Set typeface for large title text
        titleText.setTypeface(Typeface.createFromAsset(mainActivity.getAssets(), "Roboto_Light" +
                ".ttf"), Typeface.BOLD);
        
        // Hide keyboard and search bar, show the main content
        resetToMain();
    }
    
    /**
     * ViewPager calls this repeatedly during a drag or settle with the left-hand page index, the
     * fraction from 0 to 1 scrolled toward the next page, and the same distance in pixels.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Recorded even while suppressed, so the idle handling always snaps to the latest
        // position.
        currentPage = position;
        
        if (suppressScroll) {
            return;
        }
        
        // The current tab's icon moves from accentColor toward 189 in each channel, and the next
        // tab's icon moves the other way. At positionOffset 0.5, each channel of both colours is
        // half the accent channel plus 94.5, so the two icons meet at the same colour midway.
        float col1 = positionOffset * 189;
        float col2 = (1 - positionOffset) * 189;
        
        int currentColor = Color.rgb((int) ((1 - positionOffset) * Color.red(accentColor) + col1),
                (int) ((1 - positionOffset) * Color.green(accentColor) + col1),
                (int) (((1 - positionOffset) * Color.blue(accentColor)) + col1));
        int nextColor = Color.rgb((int) ((positionOffset * Color.red(accentColor)) + col2),
                (int) ((positionOffset * Color.green(accentColor)) + col2),
                (int) (((positionOffset * Color.blue(accentColor)) + col2)));
        
        // grow runs from 1 at offset 0 to 1 + 1/6.9, about 1.145, at offset 1, and shrink runs the
        // reverse. mid rises from 0.75 to 1 and alphaDecrease falls from 1 to 0.75, which matches
        // the 0.75 alpha that resetTabIcons gives to unselected icons.
        float grow = positionOffset / 6.9f + 1f;
        float shrink = (1 - positionOffset) / 6.9f + 1f;
        float mid = positionOffset * 0.25f + 0.75f;
        float alphaDecrease = 1 - positionOffset * 0.25f;
        
        // Fade the next page title in over the second half of the scroll
        float alphaMainTitle = ScrollUtils.getFloat((positionOffset - 0.5f) * 2, 0, 1);
        
        // Each case animates the tab at position together with the tab to its right. All five
        // cases follow one pattern and differ only in their icons, title strings and the base
        // offset of the indicator.
        switch (position) {
            case 0:
                // Brings back the content if the search bar was showing. showMain returns at once
                // when the content is already visible.
                showMain();
                // Resting offsets of exactly 0 or 1 skip the animation, so a settled page keeps
                // the styling set when scrolling went idle.
                if (positionOffset > 0 && positionOffset < 1) {
                    // At twice scrollThreshold pixels or more, the title switches to the next
                    // page's text and the content slides in from the right at screenWidth minus
                    // the pixels. Below that, the current title stays and the content moves left
                    // at double speed. Example with a 48 px threshold: at 60 px the content sits
                    // at -120, and at 96 px the title changes and the content sits at screenWidth
                    // - 96.
                    if (positionOffsetPixels >= scrollThreshold * 2) {
                        titleText.setText(2131755012);
                        ViewHelper.setTranslationX(contentLayout, (float) screenWidth - positionOffsetPixels);
                        ViewHelper.setAlpha(titleText, alphaMainTitle);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    } else {
                        titleText.setText(2131755011);
                        ViewHelper.setTranslationX(contentLayout, positionOffsetPixels * -2.0f);
                        ViewHelper.setAlpha(titleText, 1f);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    }
                    iconFavorites.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                    iconContacts.setColorFilter(nextColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconFavorites, alphaDecrease);
                    ViewHelper.setAlpha(iconContacts, mid);
                    ViewHelper.setScaleX(iconFavorites, shrink);
                    ViewHelper.setScaleY(iconFavorites, shrink);
                    ViewHelper.setScaleX(iconContacts, grow);
                    ViewHelper.setScaleY(iconContacts, grow);
                    
                    // The indicator travels one fifth of the page distance, so a full swipe of
                    // screenWidth pixels moves it one tabWidth. The division is integer division.
                    if (positionOffsetPixels > 0) {
                        ViewHelper.setTranslationX(indicatorView, positionOffsetPixels / 5);
                    }
                }
                break;
            case 1:
                showMain();
                if (positionOffset > 0 && positionOffset < 1) {
                    if (positionOffsetPixels >= scrollThreshold * 2) {
                        titleText.setText(2131755024);
                        ViewHelper.setTranslationX(contentLayout, (float) screenWidth - positionOffsetPixels);
                        ViewHelper.setAlpha(titleText, alphaMainTitle);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    } else {
                        titleText.setText(2131755012);
                        ViewHelper.setTranslationX(contentLayout, positionOffsetPixels * -2.0f);
                        ViewHelper.setAlpha(titleText, 1f);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    }
                    iconContacts.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                    iconMessages.setColorFilter(nextColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconContacts, alphaDecrease);
                    ViewHelper.setAlpha(iconMessages, mid);
                    ViewHelper.setScaleX(iconContacts, shrink);
                    ViewHelper.setScaleY(iconContacts, shrink);
                    ViewHelper.setScaleX(iconMessages, grow);
                    ViewHelper.setScaleY(iconMessages, grow);
                    
                    if (positionOffsetPixels > 0) {
                        // Same movement, starting one tab width to the right.
                        ViewHelper.setTranslationX(indicatorView, tabWidth + (positionOffsetPixels / 5));
                    }
                }
                break;
            case 2:
                showMain();
                if (positionOffset > 0 && positionOffset < 1) {
                    // From this tab onward, the search bar is also hidden explicitly on every
                    // scrolling frame.
                    searchBarLayout.setVisibility(View.GONE);
                    if (positionOffsetPixels >= scrollThreshold * 2) {
                        titleText.setText(2131755025);
                        ViewHelper.setTranslationX(contentLayout, (float) screenWidth - positionOffsetPixels);
                        ViewHelper.setAlpha(titleText, alphaMainTitle);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    } else {
                        titleText.setText(2131755024);
                        ViewHelper.setTranslationX(contentLayout, positionOffsetPixels * -2.0f);
                        ViewHelper.setAlpha(titleText, 1f);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    }
                    iconMessages.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                    iconPurchase.setColorFilter(nextColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconMessages, alphaDecrease);
                    ViewHelper.setAlpha(iconPurchase, mid);
                    ViewHelper.setScaleX(iconMessages, shrink);
                    ViewHelper.setScaleY(iconMessages, shrink);
                    ViewHelper.setScaleX(iconPurchase, grow);
                    ViewHelper.setScaleY(iconPurchase, grow);
                    
                    if (positionOffsetPixels > 0) {
                        ViewHelper.setTranslationX(indicatorView, tabWidth * 2 + (positionOffsetPixels /
                                5));
                    }
                }
                break;
            case 3:
                showMain();
                if (positionOffset > 0 && positionOffset < 1) {
                    searchBarLayout.setVisibility(View.GONE);
                    if (positionOffsetPixels >= scrollThreshold * 2) {
                        titleText.setText(2131755030);
                        ViewHelper.setTranslationX(contentLayout, (float) screenWidth - positionOffsetPixels);
                        ViewHelper.setAlpha(titleText, alphaMainTitle);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    } else {
                        titleText.setText(2131755025);
                        ViewHelper.setTranslationX(contentLayout, positionOffsetPixels * -2.0f);
                        ViewHelper.setAlpha(titleText, 1f);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    }
                    iconPurchase.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                    iconMore.setColorFilter(nextColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconPurchase, alphaDecrease);
                    ViewHelper.setAlpha(iconMore, mid);
                    ViewHelper.setScaleX(iconPurchase, shrink);
                    ViewHelper.setScaleY(iconPurchase, shrink);
                    ViewHelper.setScaleX(iconMore, grow);
                    ViewHelper.setScaleY(iconMore, grow);
                    
                    if (positionOffsetPixels > 0) {
                        ViewHelper.setTranslationX(indicatorView, tabWidth * 3 + (positionOffsetPixels /
                                5));
                    }
                }
                break;
            case 4:
                showMain();
                // This is the last tab, so there is no icon to its right to brighten; only the
                // current icon dims and shrinks.
                if (positionOffset > 0 && positionOffset < 1) {
                    searchBarLayout.setVisibility(View.GONE);
                    if (positionOffsetPixels >= scrollThreshold * 2) {
                        titleText.setText(2131755025);
                        ViewHelper.setTranslationX(contentLayout, (float) screenWidth - positionOffsetPixels);
                        ViewHelper.setAlpha(titleText, alphaMainTitle);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    } else {
                        titleText.setText(2131755030);
                        ViewHelper.setTranslationX(contentLayout, positionOffsetPixels * -2.0f);
                        ViewHelper.setAlpha(titleText, 1f);
                        ViewHelper.setScaleX(titleText, 1f);
                        ViewHelper.setScaleY(titleText, 1f);
                    }
                    iconMore.setColorFilter(currentColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconMore, alphaDecrease);
                    ViewHelper.setScaleX(iconMore, shrink);
                    ViewHelper.setScaleY(iconMore, shrink);
                    
                    if (positionOffsetPixels > 0) {
                        ViewHelper.setTranslationX(indicatorView, tabWidth * 4 + (positionOffsetPixels /
                                5));
                    }
                }
                break;
        }
    }
    
    /**
     * Make sure keyboard and search bar are hidden
     */
    private void resetToMain() {
        
        // Hide keyboard
        final View currentFocus = mainActivity.getCurrentFocus();
        // Runs only when a view holds focus. Unlike showMain, this checks no window token and
        // leaves the search text as it is.
        if (currentFocus != null) {
            BravirioUtils.hideSoftKeyboard(mainActivity.getApplicationContext(), currentFocus);
        }
        
        searchBarLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
        // Undoes any translation, alpha or scale left over from a mid-scroll frame of
        // onPageScrolled.
        ViewHelper.setTranslationX(contentLayout, 0f);
        ViewHelper.setAlpha(titleText, 1f);
        ViewHelper.setScaleX(titleText, 1f);
        ViewHelper.setScaleY(titleText, 1f);
    }
    
    /**
     * The handler also checks this on every countdown tick, so dismissing the banner or reaching
     * the offer's expiry ends the countdown.
     */
    @SuppressWarnings("ConstantConditions") private boolean isTopupActive() {
        // Topup banner visible if offer is enabled, has not been dismissed and offer timer has
        // not yet expired
        return !AppPreferences.isDismissedTopupDiscount() && AppPreferences.isOfferEnabled() &&
                AppPreferences.getOfferExpire() > System.currentTimeMillis();
    }
    
    /**
     * Returns early when the content is already visible, which keeps the calls on every
     * onPageScrolled frame cheap. Otherwise it hides the keyboard, clears the search query and
     * swaps the search bar for the content.
     */
    public void showMain() {
        if (contentLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        
        // Hide keyboard if required
        final View currentFocus = mainActivity.getCurrentFocus();
        // The keyboard is hidden only for a focused view that has a window token.
        if (currentFocus != null && currentFocus.getWindowToken() != null) {
            BravirioUtils.hideSoftKeyboard(mainActivity.getApplicationContext(), currentFocus);
        }
        
        searchField.setText("");
        searchBarLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Only the idle state does any work. Once a drag or a programmatic page change settles, every
     * icon is reset and the one at currentPage is then highlighted.
     */
    @Override
    public void onPageScrollStateChanged(final int state) {
        
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // Blocks onPageScrolled animation while the views are reset and the settled tab is
            // styled.
            suppressScroll = true;
            // The reset must come before the switch below, because the switch highlights just one
            // icon on top of the dimmed defaults.
            resetTabIcons();
            resetToMain();
            
            // Update banner
            updateBannerForPage(currentPage);
            
            switch (currentPage) {
                case 0:
                    titleText.setText(2131755011);
                    iconFavorites.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconFavorites, 1f);
                    // 1.1449275 equals 1 + 1/6.9, the scale that grow reaches at the end of a
                    // scroll, so the settled icon matches the last animated frame.
                    ViewHelper.setScaleX(iconFavorites, 1.1449275f);
                    ViewHelper.setScaleY(iconFavorites, 1.1449275f);
                    ViewHelper.setTranslationX(indicatorView, 0);
                    break;
                case 1:
                    titleText.setText(2131755012);
                    iconContacts.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconContacts, 1f);
                    ViewHelper.setScaleX(iconContacts, 1.1449275f);
                    ViewHelper.setScaleY(iconContacts, 1.1449275f);
                    ViewHelper.setTranslationX(indicatorView, tabWidth);
                    break;
                case 2:
                    titleText.setText(2131755024);
                    iconMessages.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconMessages, 1f);
                    ViewHelper.setScaleX(iconMessages, 1.1449275f);
                    ViewHelper.setScaleY(iconMessages, 1.1449275f);
                    ViewHelper.setTranslationX(indicatorView, tabWidth * 2);
                    break;
                case 3:
                    titleText.setText(2131755025);
                    iconPurchase.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconPurchase, 1f);
                    ViewHelper.setScaleX(iconPurchase, 1.1449275f);
                    ViewHelper.setScaleY(iconPurchase, 1.1449275f);
                    ViewHelper.setTranslationX(indicatorView, tabWidth * 3);
                    break;
                case 4:
                    titleText.setText(2131755030);
                    iconMore.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
                    ViewHelper.setAlpha(iconMore, 1f);
                    ViewHelper.setScaleX(iconMore, 1.1449275f);
                    ViewHelper.setScaleY(iconMore, 1.1449275f);
                    ViewHelper.setTranslationX(indicatorView, tabWidth * 4);
                    break;
            }
            
            // Rebuilds the options menu for the tab now showing.
            mainActivity.invalidateOptionsMenu();
            
            suppressScroll = false;
            
            // Send analytics activity after 2.5 seconds.
            handler.removeMessages(BusEvent.SEND_GA_ACTIVITY.ordinal());
            // Removing any pending copy first restarts the 2.5 s delay, so a quick run of page
            // changes leaves just one message pending.
            handler.sendEmptyMessageDelayed(BusEvent.SEND_GA_ACTIVITY.ordinal(), 2500);
        }
    }
    
    /**
     * Puts all five icons back in the unselected state with the same fixed tint, 0.75 alpha and
     * scale 1. Both the scroll blends and the idle highlight start from this state.
     */
    void resetTabIcons() {
        iconFavorites.setColorFilter(-4342339, PorterDuff.Mode.SRC_IN);
        iconContacts.setColorFilter(-4342339, PorterDuff.Mode.SRC_IN);
        iconMessages.setColorFilter(-4342339, PorterDuff.Mode.SRC_IN);
        iconPurchase.setColorFilter(-4342339, PorterDuff.Mode.SRC_IN);
        iconMore.setColorFilter(-4342339, PorterDuff.Mode.SRC_IN);
        
        // Dim icons and reset their scale
        ViewHelper.setAlpha(iconFavorites, 0.75f);
        ViewHelper.setAlpha(iconContacts, 0.75f);
        ViewHelper.setAlpha(iconMessages, 0.75f);
        ViewHelper.setAlpha(iconPurchase, 0.75f);
        ViewHelper.setAlpha(iconMore, 0.75f);
        ViewHelper.setScaleX(iconFavorites, 1f);
        ViewHelper.setScaleY(iconFavorites, 1f);
        ViewHelper.setScaleX(iconContacts, 1f);
        ViewHelper.setScaleY(iconContacts, 1f);
        ViewHelper.setScaleX(iconMessages, 1f);
        ViewHelper.setScaleY(iconMessages, 1f);
        ViewHelper.setScaleX(iconPurchase, 1f);
        ViewHelper.setScaleY(iconPurchase, 1f);
        ViewHelper.setScaleX(iconMore, 1f);
        ViewHelper.setScaleY(iconMore, 1f);
        
    }
    
    /**
     * Left empty; page-dependent work is done when scrolling goes idle instead.
     */
    @Override
    public void onPageSelected(int position) {
        
    }
    
    /**
     * Reports a screen name for currentPage. Positions outside 0 to 4 report nothing.
     */
    public void trackCurrentPage() {
        switch (currentPage) {
            case 0:
                AnalyticsTracker.trackScreen("Favorites");
                break;
            case 1:
                AnalyticsTracker.trackScreen("Contacts");
                break;
            case 2:
                AnalyticsTracker.trackScreen("Messages");
                break;
            case 3:
                AnalyticsTracker.trackScreen("Purchase");
                break;
            case 4:
                AnalyticsTracker.trackScreen("More");
                break;
        }
    }
    
    /**
     * Picks the countdown format, then shows or hides the banner for the given tab and may open a
     * dialog. Each dialog flag is stored in AppPreferences when that dialog opens, so later calls
     * skip it.
     */
    public void updateBannerForPage(int position) {
        // Banner text format depends on outstanding invoices
        if (preferences.getInt("INVOICE_COUNT", 0) > 0) {
            bannerFormat = mainActivity.getResources().getString(2131755127);
        } else {
            bannerFormat = mainActivity.getResources().getString(2131755126);
        }
        
        // Show or hide banner
        switch (position) {
            // Case 0 has no break, so Favorites falls through and shares the Contacts logic.
            case 0:
                // Favorites
            case 1:
                // Contacts: free call dialog for new customer
                if (AppPreferences.isNewCustomer()) {
                    if (!AppPreferences.isDismissedFreeCall()) {
                        showBanner(BannerType.FREE_CALL_DISCOUNT);
                    } else {
                        bannerLayout.setVisibility(View.GONE);
                    }
                    // Decided separately from the banner's dismissed flag. The flag is set after
                    // show, so later visits to these tabs skip the dialog.
                    if (!AppPreferences.isFreeCallDialogDisplayed()) {
                        FreeCallDialog dialog = new FreeCallDialog(this.mainActivity, handler);
                        dialog.create();
                        dialog.show();
                        AppPreferences.setFreeCallDialogDisplayed(mainActivity.getApplicationContext
                                (), true);
                    }
                } else {
                    // Customers who are not new see no banner on these two tabs, even while a
                    // top-up offer is active.
                    bannerLayout.setVisibility(View.GONE);
                }
                break;
            case 2:
                // Messages
                if (isTopupActive()) {
                    showBanner(BannerType.TOPUP_DISCOUNT);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                break;
            case 3:
                // Purchase
                boolean topupAvailable =
                        !AppPreferences.isTopupDiscountDialogDisplayed() && AppPreferences
                                .isOfferEnabled() &&
                                AppPreferences.getOfferExpire() > System.currentTimeMillis() &&
                                AppPreferences.getInvoiceCount() == 0;
                
                // Only show dialog if it hasn't been displayed already, the offer is running and
                // user has no outstanding invoice
                if (topupAvailable) {
                    // Marked as displayed before the dialog is built. Unlike the banner check,
                    // this condition ignores the dismissed flag and requires zero invoices.
                    AppPreferences.setTopupDiscountDialogDisplayed(mainActivity
                            .getApplicationContext(), true);
                    TopupDiscountDialog dialog = new TopupDiscountDialog(this.mainActivity,
                            handler);
                    dialog.create();
                    dialog.show();
                }
                // The banner is decided on its own, so it can show even when the dialog is
                // skipped.
                if (isTopupActive()) {
                    showBanner(BannerType.TOPUP_DISCOUNT);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                break;
            case 4:
                // More
                if (isTopupActive()) {
                    showBanner(BannerType.TOPUP_DISCOUNT);
                } else {
                    bannerLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
    
    /**
     * Styles the shared banner for the given type, attaches new close and action listeners bound
     * to that type, and makes the banner visible. The listeners are replaced on every call, so the
     * type shown last decides what both buttons do.
     */
    private void showBanner(BannerType type) {
        
        switch (type) {
            case FREE_CALL_DISCOUNT:
                // Setting this makes a running countdown stop at its next tick.
                freeCallBanner = true;
                bannerLayout.setBackgroundResource(2131165319);
                bannerActionText.setCompoundDrawablesWithIntrinsicBounds(2131165524, 0, 0, 0);
                bannerActionText.setText(mainActivity.getResources().getString(2131755125));
                break;
            case TOPUP_DISCOUNT:
                freeCallBanner = false;
                bannerLayout.setBackgroundResource(2131165320);
                bannerActionText.setCompoundDrawablesWithIntrinsicBounds(2131166279, 0, 0, 0);
                
                // Only start text countdown if it isn't already running
                if (!countdownRunning) {
                    countdownRunning = true;
                    // Whole seconds until expiry, truncated toward zero; for example, an expiry
                    // 90,500 ms away gives 90. This branch runs only from tabs that first checked
                    // isTopupActive.
                    remainingSeconds = (AppPreferences.getOfferExpire() - System.currentTimeMillis())
                            / 1000;
                    // Sends the first tick at once, and each tick then re-posts itself every
                    // second.
                    handler.sendEmptyMessage(BusEvent.BANNER_TOPUP_COUNT.ordinal());
                }
                break;
        }
        
        bannerCloseButton.setOnClickListener(new BannerDismissListener(this, type));
        bannerActionText.setOnClickListener(new BannerActionListener(this, type));
        bannerLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Countdown handler
     */
    static class BannerHandler extends Handler {
        
        /**
         * Weak, so delayed messages do not keep the controller, and the activity it holds,
         * reachable. A message that arrives after the controller is collected is dropped.
         */
        WeakReference<MainPagerController> controllerRef;
        
        BannerHandler(MainPagerController controller) {
            this.controllerRef = new WeakReference<>(controller);
        }
        
        @Override
        public void handleMessage(Message msg) {
            // Only a what value that Helpers.isValidInt accepts goes on to the BusEvent lookup.
            if (!Helpers.isValidInt(msg.what)) {
                return;
            }
            
            final MainPagerController controller = controllerRef.get();
            if (controller == null) {
                return;
            }
            
            // Events are matched by their position in BusEvent
            int ordinal = BusEvent.fromIndex(msg.what).ordinal();
            
            // Cases are raw ordinal numbers, so reordering BusEvent changes which branch a message
            // reaches. Messages sent in this file use BusEvent ordinals as what.
            switch (ordinal) {
                case 11:
                    // These two branches switch the pager to the contacts tab or the purchase tab
                    // by MainTab ordinal.
                    controller.mainActivity.viewPager.setCurrentItem(MainTab.CONTACTS.ordinal());
                    break;
                case 12:
                    controller.mainActivity.viewPager.setCurrentItem(MainTab.PURCHASE.ordinal());
                    break;
                case 123:
                    // Only update while the topup offer is active and the banner isn't the free
                    // call banner
                    if (controller.isTopupActive() && !controller.freeCallBanner) {
                        // At zero or below, the text shows 00:00:00 instead of a negative
                        // duration, and ticks keep coming until the condition above fails.
                        if (controller.remainingSeconds > 0) {
                            controller.bannerActionText.setText(String.format(controller
                                    .bannerFormat, AppPreferences.getOfferPercentage() + "%",
                                    BravirioUtils.formatDuration(controller.remainingSeconds)));
                        } else {
                            controller.bannerActionText.setText(String.format(controller
                                    .bannerFormat, AppPreferences.getOfferPercentage() + "%", "00:00:00"));
                        }
                        // The next tick is posted before the decrement, so the value shown on this
                        // tick is the one just formatted.
                        this.sendEmptyMessageDelayed(BusEvent.BANNER_TOPUP_COUNT.ordinal(), 1000);
                        controller.remainingSeconds--;
                    } else {
                        // Clearing the flag lets a later showBanner start a fresh countdown.
                        controller.countdownRunning = false;
                    }
                    break;
                case 64:
                    // Reads currentPage when the message is delivered, so it reports the tab
                    // showing at that moment.
                    controller.trackCurrentPage();
                    break;
            }
        }
        
    }
    
    /**
     * Returns the controller itself, which already implements ViewPager.OnPageChangeListener, so
     * the pager can register it.
     */
    public ViewPager.OnPageChangeListener getPageChangeListener() {
        return this;
    }
    
}
