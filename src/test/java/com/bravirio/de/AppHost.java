package com.bravirio.de;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ContentProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bravirio.de.common.AppConfig;
import com.bravirio.de.common.ServerHosts;
import com.bravirio.de.db.helpers.CountriesDatabaseHelper;

import androidx.appcompat.widget.Toolbar;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HttpsURLConnection;

import server.PhoneApiServer;
import server.BeaconApiServer;
import server.ChatApiServer;
import com.melvinia.beacon.internal.chat.api.ChatApiService;
import com.melvinia.beacon.internal.chat.inject.modules.ChatRealtimeModuleKt;
import com.melvinia.beacon.internal.ui.api.BeaconUiApiService;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, as Android would do it, for the launcher and the tests: starts the stub API
 * server on this machine and points the app's own host settings (the debug API host switch) at it,
 * starts the manifest's LAUNCHER activity, starts the activities the app asks for, hands results
 * back to the caller of startActivityForResult, and reads the screen.
 */
public class AppHost {

	public final PhoneApiServer server;
	/** The help-desk SDK's REST server (each host's SDK graph builds its client anew). */
	public final BeaconApiServer helpDesk = BeaconApiServer.start();
	/** The live chat's REST and Pusher servers; an ended chat goes to the help desk. */
	public final ChatApiServer chat = ChatApiServer.start(helpDesk);
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Integer> requests = new ArrayList<>();
	/** The device's contacts and call log. */
	public final DeviceContacts contacts = DeviceContacts.install();
	/** Intents the app started for other apps (e.g. the system dialler's ACTION_CALL), oldest first. */
	public final List<Intent> outside = new ArrayList<>();
	/** The request code of the last intent in {@link #outside}, when started for a result. */
	private int outsideRequest = -1;
	private final List<ServiceController<? extends Service>> services = new ArrayList<>();
	private int startId;

	public AppHost() throws Exception {
		server = PhoneApiServer.start();
		HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory());
		AppConfig.environment = AppConfig.Environment.DEBUG_INTERFACE_3;
		ServerHosts.apiHost = server.host();
		ServerHosts.myHost = server.host();
		ServerHosts.interfaceHost = server.host();
		ServerHosts.verifyHost = server.host();
		BeaconUiApiService.Companion.setBaseUrl(helpDesk.baseUrl());
		ChatApiService.Factory.setBaseUrl(chat.baseUrl());
		ChatRealtimeModuleKt.setPusherServer(chat.pusher.host());
		// Each host is a new process: the SDK's graph (ChatInjection) and its chat database, built once a process, are
		// built anew, with this application, when the providers below start.
		java.lang.reflect.Field graph = app.chat.inject.ChatInjection.ChatInjectionHolder.class.getDeclaredField("koin");
		java.lang.reflect.Field database = com.melvinia.beacon.internal.chat.data.local.db.ChatDatabase.class.getDeclaredField("INSTANCE");
		graph.setAccessible(true);
		graph.set(null, null);
		database.setAccessible(true);
		database.set(null, null);
		for (org.koin.core.module.Module module : app.chat.inject.ChatInjection.ChatInjectionHolder.getDefaultModules()) module.setLoaded(false);
		// countries.db goes where Android keeps the app's databases (/data/data/<package>/databases/,
		// CountriesDatabaseHelper.databasePath); on this device that is the application's folder.
		File databases = RuntimeEnvironment.getApplication().getDatabasePath(CountriesDatabaseHelper.databaseName).getParentFile();
		databases.mkdirs();
		CountriesDatabaseHelper.databasePath = databases.getPath() + "/";
		// The phone holds a German SIM on a German network.
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("de");
		shadowOf(telephony).setNetworkCountryIso("de");
		// Android creates the manifest's content providers when the app's process starts.
		Application app = RuntimeEnvironment.getApplication();
		ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
		for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
			Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
		}
	}

	public void stop() {
		server.stop();
		helpDesk.stop();
		chat.stop();
	}

	/** Starts the manifest's LAUNCHER activity, optionally with deep-link data. */
	public Activity launch(Intent extra) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The user grants what the app asks for.
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		ResolveInfo info = app.getPackageManager().resolveActivity(main, 0);
		Intent intent = extra != null ? extra : new Intent();
		intent.setClassName(app, info.activityInfo.name);
		start(intent, null);
		settle();
		return top();
	}

	/** Opens a link as Android does for a browser or another app: the activity whose intent filter matches it. */
	public Activity open(Intent link) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
		ResolveInfo info = app.getPackageManager().resolveActivity(link, 0);
		if (info == null) throw new IllegalArgumentException("no activity handles " + link);
		start(new Intent(link).setClassName(app, info.activityInfo.name), null);
		settle();
		return top();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent, Integer requestCode) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		// FLAG_ACTIVITY_CLEAR_TOP: an activity of that class in the task finishes with all above it (settle destroys them after the new one starts).
		for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < stack.size(); i++) {
			if (stack.get(i).get().getClass() == cls) for (int j = i; j < stack.size(); j++) stack.get(j).get().finish();
		}
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
		stack.add(controller);
		requests.add(requestCode);
		controller.setup();
	}

	/** The top activity is destroyed and created again from its saved state, as a rotation does. */
	public void recreate() throws Exception {
		stack.get(stack.size() - 1).recreate();
		settle();
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Lets the main looper and the app's background tasks run, then follows started and finished activities. */
	public void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int round = 0, quiet = 0; round < 600 && quiet < 8; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25)); // the clock moves on
			drawFrame();

			boolean changed = false;
			Activity top = top();
			// One list holds the activities started from any context, with their request codes.
			ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
			ResolveInfo own = next == null || next.intent.getComponent() != null ? null : top.getPackageManager().resolveActivity(next.intent, 0);
			if (own != null && top.getPackageName().equals(own.activityInfo.packageName)) next.intent.setClassName(top, own.activityInfo.name); // the app's own link
			if (next != null && next.intent.getComponent() != null) {
				start(next.intent, next.requestCode >= 0 ? next.requestCode : null);
				changed = true;
			} else if (next != null) {
				outside.add(next.intent);
				outsideRequest = next.requestCode;
				if (pick != null && (Intent.ACTION_OPEN_DOCUMENT.equals(next.intent.getAction()) || Intent.ACTION_GET_CONTENT.equals(next.intent.getAction()))) {
					shadowOf(top).callOnActivityResult(outsideRequest, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pick)));
					pick = null;
				}
				changed = true;
			} else if (runServices()) {
				changed = true;
			} else if (destroyFinished()) {
				changed = true;
			}
			boolean busy = changed || pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
			quiet = busy ? 0 : quiet + 1;
			if (!changed) Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Bitmap frame;

	/** Draws the window on top as the device's display does each frame (scrollers and pagers move on in draw). */
	private void drawFrame() {
		View view = screen();
		if (view == null || view.getWidth() == 0 || view.getHeight() == 0) return;
		if (frame == null || frame.getWidth() != view.getWidth() || frame.getHeight() != view.getHeight()) {
			frame = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		}
		draw(view, new Canvas(frame));
	}

	/** Draws as ViewRootImpl does: the drawing time that the children's animations read (View.getDrawingTime()) is the clock's. */
	private static void draw(View view, Canvas canvas) {
		Object attachInfo = ReflectionHelpers.getField(view, "mAttachInfo");
		if (attachInfo != null) ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		view.draw(canvas);
	}

	/** Runs the app's services as Android would: started ones get their start command, stopped ones are destroyed. */
	@SuppressWarnings("unchecked")
	private boolean runServices() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = shadowOf(app).getNextStartedService();
		if (intent != null && intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName())) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
			ServiceController<? extends Service> running = null;
			for (ServiceController<? extends Service> s : services) if (s.get().getClass() == cls) running = s;
			if (running == null) {
				running = Robolectric.buildService(cls, intent).create();
				services.add(running);
			}
			running.withIntent(intent).startCommand(0, ++startId);
			return true;
		}
		for (ServiceController<? extends Service> s : services) {
			if (shadowOf(s.get()).isStoppedBySelf()) {
				services.remove(s);
				s.destroy();
				return true;
			}
		}
		return false;
	}

	/** The other app (e.g. a document picker) finishes with RESULT_OK and this data for the last intent in {@link #outside}. */
	public void answerOutside(Intent data) throws Exception {
		shadowOf(top()).callOnActivityResult(outsideRequest, Activity.RESULT_OK, data);
		settle();
	}

	private File pick;

	/** The user will pick a document of this name and text in the next file picker the app opens. */
	public void pickFile(String name, String text) throws Exception {
		pick = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Files.write(pick.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	private FirebaseMessagingService messaging;

	/** The app's declared messaging service (its MESSAGING_EVENT filter), as the push service starts it. */
	public FirebaseMessagingService messaging() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		if (messaging == null) messaging = (FirebaseMessagingService) Robolectric.buildService(Class.forName(app.getPackageManager().resolveService(
				new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo.name).asSubclass(Service.class)).create().get();
		return messaging;
	}

	/** The push service delivers a data message with these keys and values to the app. */
	public void push(String... keyValues) throws Exception {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
		messaging().onMessageReceived(new RemoteMessage(bundle));
		settle();
	}

	/** The notifications in the status bar, newest last. */
	public List<Notification> notifications() {
		List<Notification> out = new ArrayList<>();
		for (android.service.notification.StatusBarNotification n : statusBar()) out.add(n.getNotification());
		return out;
	}

	private List<android.service.notification.StatusBarNotification> statusBar() {
		List<android.service.notification.StatusBarNotification> shown = new ArrayList<>(java.util.Arrays.asList(notificationManager().getActiveNotifications()));
		shown.sort(java.util.Comparator.comparingLong(android.service.notification.StatusBarNotification::getPostTime));
		return shown;
	}

	private static NotificationManager notificationManager() {
		return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** The user taps the newest notification: its content intent is sent, and an auto-cancel one goes, as the system does. */
	public void tapNotification() throws Exception {
		List<android.service.notification.StatusBarNotification> shown = statusBar();
		android.service.notification.StatusBarNotification newest = shown.get(shown.size() - 1);
		newest.getNotification().contentIntent.send();
		if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) notificationManager().cancel(newest.getTag(), newest.getId());
		settle();
	}

	/** The user types a reply into the notification's reply action; the system sends it with the typed text. */
	public void reply(Notification notification, String text) throws Exception {
		for (Notification.Action reply : notification.actions) {
			if (reply.getRemoteInputs() == null) continue;
			Bundle typed = new Bundle();
			typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), text);
			Intent results = new Intent();
			RemoteInput.addResultsToIntent(reply.getRemoteInputs(), results, typed);
			reply.actionIntent.send(RuntimeEnvironment.getApplication(), 0, results);
			settle();
			return;
		}
		throw new IllegalArgumentException("no reply action");
	}

	/** The user taps the notification's action with this title. */
	public void action(Notification notification, String title) throws Exception {
		for (Notification.Action a : notification.actions) {
			if (title.contentEquals(a.title)) {
				a.actionIntent.send();
				settle();
				return;
			}
		}
		throw new IllegalArgumentException("no action " + title);
	}

	private int widgetId = -1;

	/** The app's home-screen widget (its APPWIDGET_UPDATE receiver's initialLayout), placed on the home screen on first call. */
	public View widget() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		if (widgetId < 0) {
			ResolveInfo provider = app.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), PackageManager.GET_META_DATA).get(0);
			android.content.res.XmlResourceParser info = app.getResources().getXml(provider.activityInfo.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
			while (info.next() != org.xmlpull.v1.XmlPullParser.START_TAG) ;
			widgetId = shadowOf(widgets).createWidget(Class.forName(provider.activityInfo.name).asSubclass(AppWidgetProvider.class),
					info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
			settle();
		}
		View view = shadowOf(widgets).getViewFor(widgetId);
		view.measure(View.MeasureSpec.makeMeasureSpec(app.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view;
	}

	/** The chat stand-in's agent acts in the chat started last, once the app listens on its channel: join, typing, say:TEXT, leave. */
	public void agent(String act) throws Exception {
		ChatApiServer.Chat c = chat.lastChat();
		for (int i = 0; i < 40 && !chat.pusher.subscribed("presence-chat-" + c.id); i++) settle();
		for (int i = 0; i < 5; i++) settle();
		// Animations (the typing dots restart each time they end) get frames as the clock moves on, as on a device, not again and again at one instant.
		ShadowChoreographer.setPaused(true);
		List<String> before = texts();
		if (act.equals("join")) chat.agentJoins(c.id);
		else if (act.equals("typing")) chat.agentTyping(c.id, true);
		else if (act.startsWith("say:")) chat.agentSays(c.id, act.substring(4));
		else if (act.equals("leave")) chat.agentLeaves(c.id);
		else throw new IllegalArgumentException("unknown agent step " + act);
		// The event comes over the socket: the main looper runs what it posts, the clock standing still (typing shows for 2.2 s).
		for (int i = 0; i < 40 && texts().equals(before); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
	}

	/** Destroys the highest activity in the task that has finished (one that started another and finished goes on below it); false when none has. */
	private boolean destroyFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) if (stack.get(i).get().isFinishing()) { finish(i); return true; }
		return false;
	}

	private void finish(int index) {
		ActivityController<? extends Activity> done = stack.remove(index);
		Integer requestCode = requests.remove(index);
		ShadowActivity shadow = shadowOf(done.get());
		int resultCode = shadow.getResultCode();
		Intent data = shadow.getResultIntent();
		done.pause().stop().destroy();
		Activity caller = index == 0 ? null : stack.get(index - 1).get();
		if (caller != null && requestCode != null) {
			shadowOf(caller).callOnActivityResult(requestCode, resultCode, data);
		}
	}

	/** The window on top: a showing dialog, else the top activity's. */
	public View screen() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) return dialog.getWindow().getDecorView();
		return top() == null ? null : top().getWindow().getDecorView();
	}

	public View view(String idName) {
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
		View screen = screen();
		View found = screen == null ? null : onScreen(screen, id);
		if (found == null && top() != null) found = onScreen(top().getWindow().getDecorView(), id);
		if (found == null) throw new IllegalArgumentException("no view " + idName + " on " + describe());
		return found;
	}

	/** The view with this id that the user sees (e.g. on the current pager page), else the first one. */
	private static View onScreen(View root, int id) {
		List<View> all = new ArrayList<>();
		find(root, id, all);
		for (View v : all) if (v.isShown() && v.getGlobalVisibleRect(new android.graphics.Rect())) return v;
		return all.isEmpty() ? null : all.get(0);
	}

	private static void find(View view, int id, List<View> out) {
		if (view.getId() == id) out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), id, out);
		}
	}

	/** The user scrolls the view's container until the view is on the screen. */
	private void scrollTo(View v) throws Exception {
		v.requestRectangleOnScreen(new android.graphics.Rect(0, 0, v.getWidth(), v.getHeight()), true);
		settle();
	}

	/** The view with this id as the user can reach it: shown, scrolled to when below the fold. */
	private View shownView(String idName) throws Exception {
		View v = view(idName);
		if (v.isShown() && !v.getGlobalVisibleRect(new android.graphics.Rect())) scrollTo(v);
		if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) throw new IllegalArgumentException("view " + idName + " is not shown on " + describe());
		return v;
	}

	public void tap(String idName) throws Exception {
		shownView(idName).performClick();
		settle();
	}

	/** Taps the text the user sees: its clickable view, or its row in a list. */
	public void tapText(String text) throws Exception {
		View target = null;
		for (View v : shown(screen())) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.getGlobalVisibleRect(new android.graphics.Rect())) {
				target = v;
				break;
			}
		}
		for (View v : target != null ? new ArrayList<View>() : shown(screen())) {
			if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) { // below the fold: the user scrolls to it
				scrollTo(v);
				target = v;
				break;
			}
		}
		if (target == null) throw new IllegalArgumentException("no text " + text + " on " + describe());
		for (View v = target; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.isClickable()) { // a row with its own click listener takes the tap, as on a device
				v.performClick();
				break;
			}
			if (v.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				break;
			}
		}
		settle();
	}

	private static List<View> shown(View root) {
		List<View> out = new ArrayList<>();
		if (root == null || !root.isShown()) return out;
		out.add(root);
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) out.addAll(shown(group.getChildAt(i)));
		}
		return out;
	}

	/** Taps the navigation arrow of the toolbar shown on top (its navigation button, e.g. Up). */
	public void up() throws Exception {
		for (View bar : shown(screen())) {
			if (!(bar instanceof Toolbar) || ((Toolbar) bar).getNavigationIcon() == null) continue;
			for (View button : shown(bar)) {
				if (button instanceof ImageButton && ((ImageButton) button).getDrawable() == ((Toolbar) bar).getNavigationIcon()) {
					button.performClick();
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no toolbar arrow on " + describe());
	}

	/** Picks the options-menu item with this title from the top activity's toolbars. */
	public void menu(String title) throws Exception {
		List<Toolbar> bars = new ArrayList<>();
		toolbars(top().getWindow().getDecorView(), bars);
		for (Toolbar bar : bars) {
			Menu menu = bar.getMenu();
			for (int i = 0; i < menu.size(); i++) {
				if (title.contentEquals(menu.getItem(i).getTitle())) {
					menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
					settle();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no menu item " + title + " on " + describe());
	}

	private static void toolbars(View view, List<Toolbar> out) {
		if (view instanceof Toolbar) out.add((Toolbar) view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) toolbars(group.getChildAt(i), out);
		}
	}

	/** Types into a field as a user does: the field takes the focus, then gets the text. */
	public void type(String idName, String text) throws Exception {
		EditText field = editText(shownView(idName));
		field.requestFocus();
		// Robolectric's Activity.getCurrentFocus answers from its own record: keep it the window's.
		if (top() != null) shadowOf(top()).setCurrentFocus(top().getWindow().getCurrentFocus());
		field.setText(text);
		settle();
	}

	/** The view itself if it is an EditText, else the first EditText inside it (a compound field). */
	private static EditText editText(View view) {
		if (view instanceof EditText) return (EditText) view;
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				EditText found = editText(group.getChildAt(i));
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Presses the keyboard's enter key in a text field (e.g. to run a search). */
	public void submit(String idName) throws Exception {
		View v = editText(shownView(idName));
		v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_ENTER));
		v.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_ENTER));
		settle();
	}

	/** A finger touches the view and lifts (for views that act on touches, not clicks). */
	public void touch(String idName) throws Exception {
		View v = shownView(idName);
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	/** Taps the first link (ClickableSpan) in a text view's text. */
	public void tapLink(String idName) throws Exception {
		TextView text = (TextView) view(idName);
		ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.getText().length(), ClickableSpan.class);
		if (links.length == 0) throw new IllegalArgumentException("no link in " + idName);
		links[0].onClick(text);
		settle();
	}

	/** An SMS from {@code from} arrives: the SMS_RECEIVED broadcast with one 3GPP SMS-DELIVER PDU (UCS-2 text). */
	public void receiveSms(String from, String body) throws Exception {
		String digits = from.replaceAll("[^0-9]", "");
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(0x00);                          // no service centre address
		pdu.write(0x04);                          // SMS-DELIVER, no more messages
		pdu.write(digits.length());
		pdu.write(0x91);                          // international number
		pdu.write(semiOctets(digits));
		pdu.write(0x00);                          // protocol identifier
		pdu.write(0x08);                          // UCS-2
		pdu.write(semiOctets("24010112000000")); // service centre time stamp
		pdu.write(text.length);
		pdu.write(text);
		Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		sms.putExtra("format", "3gpp");
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		settle();
	}

	private static byte[] semiOctets(String digits) {
		if (digits.length() % 2 == 1) digits += "F";
		byte[] out = new byte[digits.length() / 2];
		for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt("" + digits.charAt(2 * i + 1) + digits.charAt(2 * i), 16);
		return out;
	}

	public void back() throws Exception {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) dialog.onBackPressed();
		else if (top() != null) top().onBackPressed();
		settle();
	}

	/** The visible texts of the window on top. */
	public List<String> texts() {
		View screen = screen();
		return texts(screen != null && screen.isShown() ? screen : null);
	}

	/** The visible texts of a view (e.g. the home-screen widget). */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		if (view != null) collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
		}
	}

	public String describe() {
		return (top() == null ? "no activity" : top().getClass().getName()) + " " + texts();
	}

	/** Draws the window on top into target/screens/NAME.png. */
	public File snapshot(String name) throws Exception {
		return snapshot(name, screen());
	}

	/** Draws the view into target/screens/NAME.png. */
	public File snapshot(String name, View view) throws Exception {
		if (view == null) return null;
		int w = Math.max(view.getWidth(), 1), h = Math.max(view.getHeight(), 1);
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		draw(view, new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
