/*
 * Drives a contact detail panel that slides up over the main screen, with the scroll position as
 * the single input to its animation. showContact resets per-contact flags and starts
 * ContactDetailLoadTask and the photo load. The panel turns visible only once both dataReady and
 * photoReady are set, after which ResizeRunnable sizes the spacer and scrolls it open.
 * onScrollChanged maps scrollY onto translations, alphas, font size and status bar colour, and
 * closes the panel when the user drags below set thresholds. Favourite taps flip the flag at once,
 * run ChangeFavoriteTask and roll back through MessageHandler on failure.
 */
package com.bravirio.de.gui.fragments.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bravirio.de.R;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BusEvent;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.dialogs.RegistrationPromptDialog;
import com.bravirio.de.gui.fragments.activities.MessageDetail;
import com.bravirio.de.gui.tasks.ChangeFavoriteTask;
import com.bravirio.de.gui.tasks.ContactDetailLoadTask;
import com.bravirio.de.listener.BooleanCallback;
import com.bravirio.de.model.Contact;
import com.bravirio.de.model.Phone;
import com.bravirio.de.task.DeleteDialinTask;
import com.bravirio.de.utils.AnalyticsTracker;
import com.bravirio.de.utils.ColorPalettes;
import com.bravirio.de.utils.DialinCaller;
import com.bravirio.de.utils.BravirioUtils;
import app.chat.inject.AppHelpers;

import java.lang.ref.WeakReference;

public class ContactDetailView implements ObservableScrollViewCallbacks, View.OnClickListener {

	/**
	 * Static, so the shown contact is shared by every ContactDetailView; MessageHandler compares
	 * against it to decide whether a rolled-back favourite is still on screen.
	 */
	private static Contact currentContact;
	private final Main activity;
	private Context context;	
	private final RelativeLayout container;
	private final BooleanCallback callback;
	private AnalyticsTracker.CallSource callSource;
	
	/**
	 * Separate from Contact.favorite; only setFavorite changes it, and onScrollChanged sets it
	 * false when the panel hides.
	 */
	private boolean starred = false;
	private Window window = null;

    private static final String TAG = ContactDetailView.class.getSimpleName();
    
    private int scrollY;
    private boolean initialScroll = true;
	/**
	 * Guards animateClose against starting a second timer; ScrollCountDownTimer.onFinish and
	 * showContact clear it.
	 */
	boolean scrollAnimating = false;

	/**
	 * Both readiness flags must be true before the panel is shown; whichever becomes true second
	 * attaches ResizeRunnable.
	 */
	boolean photoReady = false;
	boolean dataReady = false;
	/**
	 * Set by the first call tap with a non-blank number and cleared only in showContact, so each
	 * shown contact starts at most one call.
	 */
	private boolean detailOpening = false;		// avoid double processing
	/**
	 * Blocks further favourite taps until MessageHandler receives the task's OK or NOK event.
	 */
	private boolean favoriteBusy = false;
	/**
	 * The contact whose favourite flag was last toggled, and its flag before the toggle.
	 */
	private Contact favoriteContact = null;
	private boolean favoritePrevious = false;
	
    /**
     * Passed to both background tasks, which report load and favourite results through it.
     */
    MessageHandler handler = new MessageHandler(this);
	
	// Layout stuff
	private int toolbarHeight;
	/**
	 * Pixel sizes, package-private so ResizeRunnable and ScrollCountDownTimer can compute scroll
	 * targets from them.
	 */
	int headerMaxHeight;
	int headerMinHeight;
	private final int slideDistance;
	int screenHeight;
	int statusBarHeight;
	private int titleBgColor;
    private int statusBarPrimaryColor;
    /**
     * Shade 700 of the title colour's palette, used once the panel is scrolled past
     * headerMaxHeight.
     */
    private int statusBarDarkColor;

    ImageView photo;
	View photoOverlay;
	private View closeArea;
	ObservableScrollView scrollView;
	TextView titleView;
	RelativeLayout contentPanel;
	LinearLayout headerLayout;
	private LinearLayout phonesLayout;
	LinearLayout optionsLayout;
	private RelativeLayout bottomBar;
	ImageButton favoriteButton;
	View spacer;
	
	private LinearLayout actionsLayout;

	private final DisplayImageOptions imageOptions;
    private ImageLoader imageLoader;

	@SuppressLint("NewApi")
	public ContactDetailView(View v, Activity a, RelativeLayout container, BooleanCallback callback, AnalyticsTracker.CallSource callSource) {
		this.activity = (Main) a;
		this.context = a.getApplicationContext();
		this.container = container;
		this.callback = callback;
		this.callSource = callSource;

		toolbarHeight = (int) AppHelpers.Helpers.dpToPxScaled(40,context);			// Actual height of title bar
		headerMaxHeight = (int) AppHelpers.Helpers.dpToPxScaled(1500,context);			// Maximum height of image part of header
		headerMinHeight = (int) AppHelpers.Helpers.dpToPxScaled(200,context);			// Minimum height of image part of header
		slideDistance = (int) AppHelpers.Helpers.dpToPxScaled(96,context);			// Slide distance of the buttons on the main pages
		screenHeight = BravirioUtils.getScreenHeight(a);							// Available height of screen
		
		// Find status bar height
		int statusBarId = a.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// An id of 0 means the platform resource was not found, and the height then stays 0.
		statusBarHeight = (statusBarId > 0) ? a.getResources().getDimensionPixelSize(statusBarId) : 0;	
    	// Only a starting value; showContact replaces it with shade 500 of the contact's title
    	// colour.
    	titleBgColor =	this.context.getResources().getColor(R.color.fg_teal500);
        
        // Set up layout references
        photo = (ImageView) a.findViewById(R.id.image);
        photoOverlay = a.findViewById(R.id.photoOverlay);
        closeArea = a.findViewById(R.id.closeArea);
        scrollView = (ObservableScrollView) a.findViewById(R.id.contactScrollView);
        titleView = (TextView) a.findViewById(R.id.title);
        contentPanel = (RelativeLayout) a.findViewById(R.id.contentPanel);
        headerLayout = (LinearLayout) a.findViewById(R.id.headerLayout);
        phonesLayout = (LinearLayout) a.findViewById(R.id.phones);
        optionsLayout = (LinearLayout) a.findViewById(R.id.options);
        bottomBar = (RelativeLayout) a.findViewById(R.id.bottom_bar);
        favoriteButton = (ImageButton) a.findViewById(R.id.favoriteBtn);
        favoriteButton.setOnClickListener(this);
        spacer = a.findViewById(R.id.spacerlayout);
		actionsLayout = (LinearLayout) a.findViewById(R.id.actionsLayout);
		
        // listeners
        closeArea.setOnClickListener(this);
        
        // Flag status bar for update
        if (Build.VERSION.SDK_INT >= 21) {
			// window is assigned only on API 21 and later, and onScrollChanged touches it only
			// under the same check.
			this.window = a.getWindow();
        	window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// read the primary dark color from the theme
			final TypedArray styledAttributes = a.getTheme().obtainStyledAttributes(
					new int[]{R.attr.colorPrimaryDark });
			// Falls back to 0 when the theme lacks colorPrimaryDark; onScrollChanged scales this
			// colour's brightness.
			this.statusBarPrimaryColor = styledAttributes.getColor(0, 0);
			styledAttributes.recycle();
		}

        // Set up image options
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.showImageOnLoading(0);												// Image from resources
		builder.cacheInMemory(true);											// Cache image in memory
		// false turns disk caching off; only the memory cache is used.
		builder.cacheOnDisk(false);											// Cache image on disk
		builder.imageScaleType(ImageScaleType.EXACTLY_STRETCHED);		// Scale
		builder.bitmapConfig(Bitmap.Config.RGB_565);								// Byte allocation per pixel
		this.imageOptions = builder.build();
        
        // Get the ImageLoader instance
        this.imageLoader = ImageLoader.getInstance();

	}
	
	@Override
	public void onClick(View v) {
		// Message and call buttons carry their data in the view tag: a Phone for messaging, a
		// String number for calling.
		switch(v.getId()) {
		case R.id.closeArea:
			animateClose();
			break;
		case R.id.favoriteBtn:
			if (!favoriteBusy) {
				Contact contact = currentContact;
				if(contact!=null){
					favoriteBusy = true;
					favoriteContact = contact;
					// Saved so a NOK result can restore this contact's flag even after another
					// contact is shown.
					favoritePrevious = contact.favorite;
					contact.favorite = (contact.favorite) ? false : true;
					updateFavoriteIcon(contact.favorite);
					// The email, when present, takes priority over source for the site check
					// below.
					String contactSource = (contact.email != null) ? contact.email : contact.source;
					int sortKey = currentContact.sortKey;
					// For contacts from this source the favourite is forced off right after the
					// toggle and DeleteDialinTask runs with the sortKey as its id, so a tap never
					// leaves them starred.
					if ((contactSource != null) && (contactSource.equals("www.bravirio.com"))) {
						// Turn off the dialin
						currentContact.favorite = false;
						updateFavoriteIcon(currentContact.favorite);
						AppPreferences.loaded = true;
						new DeleteDialinTask(context, String.valueOf(sortKey)).execute();
					}
					// The panel starts closing on every toggle, before the task result arrives.
					closeIfOpen();
					// Sends currentContact, the same object as contact here; the task answers
					// through handler with an OK or NOK event.
					new ChangeFavoriteTask(context, handler, currentContact).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					// USAGE TRACKING
					if (contact.favorite) { AnalyticsTracker.getInstance(this.context).trackAddFavorite(); }
				}
			}
			break;
		case R.id.messageBtn:
		case R.id.messageOptionBtn:
		case R.id.phone_list_item_image:	// a number row's icon (ContactDetailLoadTask)
			animateClose();
			// The tag must be a Phone; the panel is already closing when the message screen
			// starts.
			Phone phoneToMsg = (Phone) v.getTag();
			Intent i = new Intent(context, MessageDetail.class);
			i.putExtra(IntentExtra.PHONE_TO_SMS.toString(), phoneToMsg);
			activity.startActivity(i);
			break;
		case R.id.phoneOptionBtn:
		case R.id.phoneMainBtn:
		case R.id.content_detail_layout:	// a number row (ContactDetailLoadTask)
			// If the user is not registered, we prompt for that.
			if (AppPreferences.isSkipRegistrationPending()) {
				RegistrationPromptDialog regPromptDialog = new RegistrationPromptDialog(activity);
				regPromptDialog.create();
				regPromptDialog.show();
			} else {
				animateClose();
				if (!detailOpening) {
					// The tag here is the number string; a blank number leaves detailOpening
					// unset, so a later tap can still call.
					String number = (String) v.getTag();
					if(AppHelpers.Helpers.isNotBlank(number)){
						detailOpening = true;
						container.setVisibility(View.VISIBLE);
						// Call handling is handed to the activity as its permission handler, after
						// the container has been made visible.
						activity.setPermissionHandler(new DialinCaller(activity, currentContact.displayName, number,false));
						AnalyticsTracker.getInstance(this.context).trackCall(callSource);
					}
				}
			}
			break;
		}
	}

	// Called when we get a selection or when we close.
	private void animateClose() {
		if (!scrollAnimating) {
			scrollAnimating = true;
			// The listener returns false, so touches still reach the scroll view during the close.
			scrollView.setOnTouchListener(new PassThroughTouchListener(this));
   		    
   		    int curScrollY	= scrollY;
   		    
			// Scroll from the current position back to the closed position
			new ScrollCountDownTimer(this, (long) ((curScrollY+screenHeight-headerMaxHeight)/9.0f), 1).start();

		}
	}
	
	public boolean closeIfOpen() {
		// Returns true whenever the panel is visible, even if a close is already running and
		// animateClose does nothing.
		if (contentPanel.getVisibility() == View.VISIBLE) {
			animateClose();
			return true;
		}
		return false;
	}
	
	public boolean isFavorite() { return starred; }

	public boolean isOpen() { return contentPanel.getVisibility() == View.VISIBLE; }

	public void showContact(Contact contact,int titleColor) {
		com.bravirio.de.utils.analytics.AnalyticsTracker.trackScreen("Contact Detail");
		
		// Callbacks are re-attached here because onScrollChanged detaches them when the panel
		// hides.
		scrollView.setScrollViewCallbacks(this);
		// initialScroll suppresses the close checks until the opening scroll from ResizeRunnable
		// reaches the open position.
		initialScroll	= true;
		scrollAnimating	= false;
		photoReady		= false;
		dataReady		= false;
		detailOpening	= false;
		favoriteBusy	= false;
		
		currentContact = contact;

		titleBgColor = ColorPalettes.findShadeInPalettes(titleColor, 500);
		statusBarDarkColor = ColorPalettes.findShadeInPalettes(titleColor, 700);

		// Set the name heading and star
		titleView.setText(currentContact.displayName);
		// Contacts whose sortKey equals Contact.defaultType get no favourite button.
		if (contact.sortKey != Contact.defaultType) {
			favoriteButton.setVisibility(View.VISIBLE);
			updateFavoriteIcon(currentContact.favorite);
		} else {
			favoriteButton.setVisibility(View.GONE);
		}
		
		// Set the header overlay to be transparent
		photoOverlay.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, titleColor));

		// Load the data and render with the call back
		new ContactDetailLoadTask(activity, currentContact, handler, phonesLayout, headerLayout, optionsLayout,
				titleBgColor, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// Get resource for image
		Uri photoUri =  ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, currentContact.sortKey);
		String photoUrl = null;
		if ((photoUri != null) && (AppHelpers.Helpers.isNotBlank(photoUri.toString()))) {
			Uri personPhotoUri = Uri.withAppendedPath(photoUri, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
			if (personPhotoUri != null) {
				photoUrl = personPhotoUri.toString(); 
			}
		}
		// Load the image into the PhotoView
		if (AppHelpers.Helpers.isNotBlank(photoUrl)) {
			if (this.imageLoader == null) {
				this.imageLoader = ImageLoader.getInstance();
			}
			try {
		    	this.imageLoader.displayImage(photoUrl, photo, this.imageOptions,new ImageLoadCallback(this));
			} catch (Exception e) { e.printStackTrace(); }
		}
	}

	public void setFavorite(boolean enabled) { 
		starred = enabled;
		// Notifies the owner's BooleanCallback on every call, even when the value does not change.
		callback.onToggled(enabled);
	}
	
	void updateImageSize() {
		// Same gating as CONTACT_DETAIL_LOADED in MessageHandler, so whichever readiness signal
		// comes last attaches ResizeRunnable and shows the panel.
		if (dataReady && photoReady) {
			ScrollUtils.addOnGlobalLayoutListener(scrollView, new ResizeRunnable(this));
			contentPanel.setVisibility(View.VISIBLE);
		}
	}

	public void updateFavoriteIcon(boolean starred) {
		if (starred) favoriteButton.setImageResource(R.drawable.details_favorite);
		else favoriteButton.setImageResource(R.drawable.details_not_favorite);
	}

	@Override
	public void onScrollChanged(int y, boolean arg1, boolean arg2) {
		// With T = headerMaxHeight - screenHeight + headerMinHeight, the first time scrollY
		// reaches T the opening is done and that event is skipped; afterwards, dropping below T
		// starts a close, and dropping below headerMaxHeight - screenHeight hides the panel.
		// Example: 4500, 1920 and 600 give T = 3180 and a hide point of 2580.
		scrollY	= y;
		
		// Wait for ResizeRunnable to complete, which signals initial resize has happened
		if (initialScroll && scrollY >= headerMaxHeight - screenHeight + headerMinHeight) {
			initialScroll = false;
			return;
		}
		
		if (!initialScroll) {
			if (scrollY < headerMaxHeight - screenHeight + headerMinHeight) {
				animateClose();
			}
			if(scrollY<headerMaxHeight - screenHeight){
				scrollView.setScrollViewCallbacks(null);
				contentPanel.setVisibility(View.GONE);
				// Clears starred and tells the callback the panel is gone.
				setFavorite(false);
			}
		}
		
		float parsedElevation	= headerMinHeight - toolbarHeight;
		int newHeadHeight		= headerMaxHeight + headerMinHeight;
		// -contentHeight equals headerMaxHeight + headerMinHeight - toolbarHeight, where the title
		// bar turns opaque; e.g. 4500+600-120 = 4980.
		int contentHeight		= toolbarHeight - newHeadHeight;
		float ratio				= 0;
		
		// Valid range: 
		// headerMaxHeight > y > toolbarHeight
		ViewHelper.setTranslationY(photoOverlay, headerMaxHeight-scrollY);	// change top position of the photo overlay
		
		// The photo follows the scroll one to one until scrollY reaches headerMaxHeight, then
		// moves at half speed.
		if (scrollY <= headerMaxHeight) {
			// Positive
			ViewHelper.setTranslationY(photo, (headerMaxHeight-scrollY));

		} else {
			// Negative
			ViewHelper.setTranslationY(photo, (headerMaxHeight-scrollY)/2);	
		}

		// Move the title and favorite button path as headerMaxHeight is being scrolled 
		ViewHelper.setTranslationY(titleView, ScrollUtils.getFloat(headerMaxHeight-(float)scrollY, toolbarHeight-headerMinHeight, headerMaxHeight));
		ViewHelper.setTranslationY(favoriteButton, ScrollUtils.getFloat(headerMaxHeight-(float)scrollY, toolbarHeight-headerMinHeight, headerMaxHeight));
		
		// Gradually transition the title background color
		if ((int)scrollY > -contentHeight) 	titleView.setBackgroundColor(ScrollUtils.getColorWithAlpha(1, titleBgColor));
		else								titleView.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, titleBgColor));
		
		// Changed the opacity as the photo slides upward
		ratio = ScrollUtils.getFloat((float)(scrollY-headerMaxHeight)/parsedElevation, 0.3f, 1.0f);
		photoOverlay.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, titleBgColor));
		
		// Change opacity as photo slides off screen
		ratio = (float)((scrollY-headerMaxHeight)+screenHeight) / screenHeight;
		ratio = ScrollUtils.getFloat(ratio, 0, 1);
		closeArea.setBackgroundColor(ScrollUtils.getColorWithAlpha(ratio, 0xff000000));
		
		// Change font size as we scroll
		float fontSize = 30 - (scrollY-headerMaxHeight)*13/parsedElevation;
		fontSize = ScrollUtils.getFloat(fontSize, 17, 30);
		titleView.setTextSize(fontSize);
		
		// Increase favorite button as we scroll
		int size = (int) AppHelpers.Helpers.dpToPxScaled(10+fontSize,context);
		ViewGroup.LayoutParams params = favoriteButton.getLayoutParams();
		params.height = size;
		params.width = size;
		favoriteButton.setLayoutParams(params);
		
		// Change the status bar color
		if (Build.VERSION.SDK_INT >= 21) {
			// Ratio is clamped to 1 near the closed end, keeping full brightness; at 0, past
			// headerMaxHeight, the palette dark colour replaces the darkened theme colour.
			ratio = (headerMaxHeight - scrollY)/(float)(screenHeight-statusBarHeight);
			ratio = ScrollUtils.getFloat(ratio, 0.0f, 1.0f);
			if (ratio <= 0) this.window.setStatusBarColor(statusBarDarkColor);
			else {
				float[] hsv = new float[3];
				Color.colorToHSV(statusBarPrimaryColor, hsv);
				hsv[2] *= ratio;
				this.window.setStatusBarColor(Color.HSVToColor(hsv));
			}
		}
		
		// Add some slide for the buttons on the main pages
		float offset = 0;
		// 0 while closed, reaching -slideDistance once scrollY passes the closed position by
		// slideDistance, which lifts bottom bar, tabs and actions.
		offset += headerMaxHeight-(float)scrollY-screenHeight;
		offset = ScrollUtils.getFloat(offset,-slideDistance,0.0f);
		ViewHelper.setTranslationY(bottomBar, offset);
		ViewHelper.setTranslationY(activity.tabListener.tabView, offset);
		ViewHelper.setTranslationY(actionsLayout, offset);
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {}

	@Override
	public void onDownMotionEvent() {}

	/**
	 * Static with a weak reference, so queued results never keep the view alive; messages for a
	 * collected view are dropped.
	 */
	public static class MessageHandler extends Handler{
    	WeakReference<ContactDetailView> activityRef;
    	
    	MessageHandler(ContactDetailView fragmentReference){
    		this.activityRef = new WeakReference<ContactDetailView>(fragmentReference);
    	}
    	
    	@Override
		public void handleMessage(Message msg) {
    		ContactDetailView target = activityRef.get();
    		// msg.what is mapped through BusEvent.fromIndex; invalid values and unlisted events
    		// are ignored.
    		if(AppHelpers.Helpers.isValidInt(msg.what)&&target!=null){
    			BusEvent event = BusEvent.fromIndex(msg.what);
    			switch (event) {
				case CONTACT_DETAIL_LOADED:
					target.dataReady = true;
					// dataReady was just set, so this only waits on photoReady, as updateImageSize
					// does.
					if (target.dataReady && target.photoReady) {
						// Post the runnable to reset the scroll position
						ObservableScrollView pane = target.scrollView;
						ScrollUtils.addOnGlobalLayoutListener(pane, new ResizeRunnable(target));
						target.contentPanel.setVisibility(View.VISIBLE);
					}
					break;
				case CONTACT_FAVORITE_CHANGED_OK:
					// Success keeps the already flipped flag and only unlocks the button.
					target.favoriteBusy = false;
					break;
				case CONTACT_FAVORITE_CHANGED_NOK:
					target.favoriteBusy = false;
					// Restores the toggled contact; the icon changes only if it is still shown.
					Contact changed = target.favoriteContact;
					if (changed != null) {
						changed.favorite = target.favoritePrevious;
						if (changed == currentContact) {
							target.updateFavoriteIcon(changed.favorite);
						}
					}
					break;
				default:
					break;
				}
    		}
    	}
    }
}
