package com.bravirio.de;

import android.content.Context;
import android.widget.EditText;
import android.widget.TextView;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.db.SmsDatabase;
import com.bravirio.de.gui.Main;
import com.bravirio.de.model.ListItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import server.PhoneApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: an SMS sent through the server, stored, listed in its conversation; the credit returned is applied. */
@RunWith(RobolectricTestRunner.class)
public class SmsTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CallTest.registerInGermany(host);
		AppPreferences.setCliValidated(true); // the number was verified by SMS code
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void writeNewMessage(String to, String text) throws Exception {
		host.launch(null);
		host.tap("menuKeypad");
		host.tap("dialpad_button_call_list");
		host.tap("action_button");
		host.type("edit_text_recipient", to);
		host.type("edit_text_message", text);
		host.tap("send_message");
	}

	@Test
	public void smsReachesServerIsStoredAndListedInItsConversation() throws Exception {
		writeNewMessage(CallTest.TURKISH_MOBILE, "Merhaba Ayse");

		PhoneApiServer.Sms sms = host.server.account(CallTest.EMAIL).sms.get(0);
		assertEquals(CallTest.TURKISH_MOBILE, sms.to);
		assertEquals("+4915112345678", sms.from);
		assertEquals("Merhaba Ayse", sms.text);
		List<ListItem> stored = SmsDatabase.loadSms(RuntimeEnvironment.getApplication()).get("905321234567");
		assertEquals("Merhaba Ayse", stored.get(0).key);

		host.back();  // the message list shows the conversation, and opens it
		host.tapText(CallTest.TURKISH_MOBILE);
		assertTrue(CallTest.seen(host).contains("Merhaba Ayse"));

		host.back();
		host.back();  // Main shows the credit the server returned (10.00 - 0.12 for one SMS to Turkey)
		assertTrue(host.top() instanceof Main);
		assertTrue(host.texts().contains("€ 9.88"));
	}

	/** A text of 160 plain characters fills one SMS: one part, none left. */
	@Test
	public void fullSingleSmsCountsAsOnePart() throws Exception {
		host.launch(null);
		host.tap("menuKeypad");
		host.tap("dialpad_button_call_list");
		host.tap("action_button");
		host.type("edit_text_message", new String(new char[160]).replace('\0', 'a'));
		assertEquals("1", ((TextView) host.view("charCount")).getText().toString());
		assertEquals("0", ((TextView) host.view("recipientCount")).getText().toString());
	}

	@Test
	public void smsRefusedForCreditShowsTopupAndKeepsTheText() throws Exception {
		host.server.account(CallTest.EMAIL).credit = 0.05;
		writeNewMessage(CallTest.TURKISH_MOBILE, "Merhaba Ayse");

		Context c = RuntimeEnvironment.getApplication();
		assertTrue(CallTest.seen(host).contains(c.getString(R.string.alert_topup_msg)));
		assertTrue(host.server.account(CallTest.EMAIL).sms.isEmpty());
		host.back();
		assertEquals("Merhaba Ayse", ((EditText) host.view("edit_text_message")).getText().toString());
	}
}
