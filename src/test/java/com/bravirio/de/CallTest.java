package com.bravirio.de;

import android.content.Context;
import android.content.Intent;

import com.bravirio.de.common.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 5: a call through a dial-in number. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class CallTest {

	static final String EMAIL = "anna@example.com";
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
	public void dialpadCallGoesThroughDialin() throws Exception {
		host.launch(null);
		host.tap("menuKeypad");
		host.type("dialpad_numberfield_textfield", "+905321234567");
		host.tap("dialpad_call_button");
		System.out.println("C " + host.describe());
		System.out.println("dialins " + host.server.account(EMAIL).dialins.size());
		System.out.println("outside " + host.outside + " " + (host.outside.isEmpty() ? "" : host.outside.get(0).getData().getSchemeSpecificPart()));
	}

	@Test
	public void interceptedCallIsForwarded() throws Exception {
		host.launch(null);
		Intent call = new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "+905321234567");
		final String[] result = {"unset"};
		RuntimeEnvironment.getApplication().sendOrderedBroadcast(call, null, new android.content.BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) { result[0] = getResultData(); }
		}, null, android.app.Activity.RESULT_OK, "+905321234567", null);
		host.settle();
		System.out.println("R " + result[0] + " " + host.describe());
		System.out.println("dialins " + host.server.account(EMAIL).dialins.size());
		host.tap("auto_forward_status_call");
		System.out.println("R2 " + host.describe());
		System.out.println("outside " + host.outside + " " + (host.outside.isEmpty() ? "" : host.outside.get(0).getData().getSchemeSpecificPart()));
	}

	@Test
	public void contactDetailCall() throws Exception {
		host.contacts.add("Ayse Yilmaz", false, "+905321234567");
		host.launch(null);
		host.tap("menuContacts");
		android.widget.ListView list = (android.widget.ListView) host.view("contact_list");
		System.out.println("K count " + list.getAdapter().getCount() + " " + host.describe());
		host.snapshot("contacts");
		android.graphics.Rect r = new android.graphics.Rect();
		System.out.println("LIST children " + list.getChildCount() + " shown " + list.isShown() + " vis " + list.getGlobalVisibleRect(r) + " " + r + " h " + list.getHeight());
		for (android.view.View v = list; v != null; v = v.getParent() instanceof android.view.View ? (android.view.View) v.getParent() : null) System.out.println("  up " + v);
		if (list.getChildCount() > 0) { android.view.View c = list.getChildAt(0); c.getGlobalVisibleRect(r); System.out.println("ROW " + c + " " + r); }
		host.tapText("Ayse Yilmaz");
		System.out.println("K2 " + host.describe());
		host.snapshot("detail");
		host.tapText("+905321234567");
		System.out.println("K3 " + host.describe());
		System.out.println("outside " + host.outside + " " + (host.outside.isEmpty() ? "" : host.outside.get(0).getData().getSchemeSpecificPart()));
	}
}
