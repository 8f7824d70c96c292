package com.bravirio.de;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.HotlineCountry;
import com.bravirio.de.gui.activities.AutomaticCallForward;
import com.bravirio.de.gui.fragments.activities.AccountLocked;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.PhoneApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: a call through a dial-in number, from the dialpad, a contact and an intercepted call. */
@RunWith(RobolectricTestRunner.class)
public class CallTest {

	static final String EMAIL = "anna@example.com";
	static final String TURKISH_MOBILE = "+905321234567";
	private AppHost host;

	/** A registered user in Germany, as onboarding (country, dial codes) and the login screen leave the app. */
	static void registerInGermany(AppHost host) throws Exception {
		StartTest.register(host, EMAIL, "secret12");
		Context c = RuntimeEnvironment.getApplication();
		AppPreferences.setCountry2LetterCode(c, "DE");
		AppPreferences.setCountry3LetterCode(c, "DEU");
		AppPreferences.setCliPrefix(c, "49");
		AppPreferences.setCli(c, "15112345678");
		AppPreferences.setClientId(c, "4915112345678");
		AppPreferences.saveCodes(c, new String[]{"00"}, new String[]{"0"});
	}

	/** The number the system dialler was last asked to call. */
	static String dialled(AppHost host) {
		Intent call = host.outside.isEmpty() ? null : host.outside.get(host.outside.size() - 1);
		return call == null || !Intent.ACTION_CALL.equals(call.getAction()) ? null : call.getData().getSchemeSpecificPart();
	}

	/** The texts the user sees on the screen (not those of pager pages beside it). */
	static List<String> seen(AppHost host) {
		List<String> out = new ArrayList<>();
		seen(host.screen(), out);
		return out;
	}

	private static void seen(View view, List<String> out) {
		if (view == null || !view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).length() > 0 && view.getGlobalVisibleRect(new Rect())) out.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) seen(((ViewGroup) view).getChildAt(i), out);
	}

	/** The system's NEW_OUTGOING_CALL broadcast; returns the number the call goes on with (null: cancelled). */
	private String outgoingCall(String number) throws Exception {
		final String[] result = new String[1];
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(
				new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, number), null,
				new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) { result[0] = getResultData(); }
				}, null, Activity.RESULT_OK, number, null);
		host.settle();
		return result[0];
	}

	private void dialpadCall(String number) throws Exception {
		host.tap("menuKeypad");
		host.type("dialpad_numberfield_textfield", number);
		host.tap("dialpad_call_button");
	}

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		registerInGermany(host);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void dialpadCallGoesThroughDialinAndUpdatesCredit() throws Exception {
		host.launch(null);
		dialpadCall(TURKISH_MOBILE);

		PhoneApiServer.Dialin dialin = host.server.account(EMAIL).dialins.get(0);
		assertEquals(TURKISH_MOBILE, dialin.destinationNumber);
		assertEquals(dialin.dialinNumber, dialled(host));

		// The phone connects and hangs up after 95 s; the network bills two minutes.
		TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		host.server.simulateCall(EMAIL, dialin.dialinNumber, 95);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		host.settle();
		assertTrue(host.texts().contains("€ 9.60"));
	}

	@Test
	public void interceptedCallIsForwardedThroughDialin() throws Exception {
		host.launch(null);
		assertNull(outgoingCall(TURKISH_MOBILE));
		assertTrue(host.top() instanceof AutomaticCallForward);
		host.tap("auto_forward_status_call");

		String dialin = host.server.account(EMAIL).dialins.get(0).dialinNumber;
		assertEquals(dialin, dialled(host));
		// The app's own call to the dial-in number goes through untouched.
		assertEquals(dialin, outgoingCall(dialin));
	}

	@Test
	public void contactDetailNumberCallsThroughDialin() throws Exception {
		host.contacts.add("Ayse Yilmaz", false, TURKISH_MOBILE);
		host.launch(null);
		host.tap("menuContacts");
		host.tapText("Ayse Yilmaz");
		host.tapText(TURKISH_MOBILE);

		PhoneApiServer.Dialin dialin = host.server.account(EMAIL).dialins.get(0);
		assertEquals("Ayse Yilmaz", dialin.name);
		assertEquals(dialin.dialinNumber, dialled(host));
	}

	@Test
	public void offlineCallGoesThroughTheHotlineWithTheExitCode() throws Exception {
		host.launch(null);
		// The phone loses its data connections.
		ConnectivityManager net = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		for (NetworkInfo info : net.getAllNetworkInfo()) {
			shadowOf(net).setNetworkInfo(info.getType(), ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					info.getType(), 0, false, NetworkInfo.State.DISCONNECTED));
		}
		shadowOf(net).setActiveNetworkInfo(null);
		dialpadCall(TURKISH_MOBILE);

		// The home country's hotline, a pause, then the number with the exit code and '#'.
		assertEquals(HotlineCountry.fromCountryCode("DE").getNumber() + ",00905321234567#", dialled(host));
		assertTrue(host.server.account(EMAIL).dialins.isEmpty());
	}

	@Test
	public void serverRefusalsShowTheAppsScreens() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		host.launch(null);
		// 422: a destination the service does not serve: the app offers the normal call instead.
		dialpadCall("+5511987654321");
		assertTrue(seen(host).contains(c.getString(R.string.common_option_close)));
		host.back();
		// 402: not enough credit for a minute: the top-up dialog.
		host.server.account(EMAIL).credit = 0.1;
		dialpadCall(TURKISH_MOBILE);
		assertTrue(seen(host).contains(c.getString(R.string.alert_topup_msg)));
		host.back();
		// 423: the account is locked: the locked-account screen replaces Main.
		host.server.lock(EMAIL, true);
		dialpadCall(TURKISH_MOBILE);
		assertTrue(host.top() instanceof AccountLocked);
		assertTrue(AppPreferences.isAccountLocked());
		assertNull(dialled(host));
		assertTrue(host.server.account(EMAIL).dialins.isEmpty());
	}
}
