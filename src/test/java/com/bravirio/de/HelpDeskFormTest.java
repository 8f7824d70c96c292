package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.BeaconApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 30: the help-desk contact form, from Support -> the SDK's home -> send a message. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskFormTest {

	static final String BEACON = "BEACON_ID_DEFAULT";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.helpDesk.seedSample(BEACON);
		// Support -> the help-desk button -> the ask tab's "send a message".
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		host.tap("btnLiveChat");
		host.tap("homeAskChooseEmail");
		await("How can we help?");
		for (int i = 0; i < 30 && !host.view("beacon_form_message").isShown(); i++) host.settle();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Lets the SDK's background work (coroutines) finish until the condition holds. */
	private void await(String text) throws Exception {
		for (int i = 0; i < 30 && !host.texts().contains(text); i++) host.settle();
		assertTrue(text + " not on " + host.describe(), host.texts().contains(text));
	}

	private void fill(String email) throws Exception {
		host.type("beacon_form_name", "Anna");
		host.type("beacon_form_email", email);
		host.type("beacon_form_subject", "Credit");
		host.type("beacon_form_message", "My credit is gone");
	}

	@Test
	public void badEmailIsRefusedByTheForm() throws Exception {
		fill("anna-at-example");
		host.tap("beacon_message_send");
		EditText email = (EditText) host.view("beacon_form_email");
		for (int i = 0; i < 30 && email.getError() == null; i++) host.settle();
		assertNotNull(email.getError());
		assertNull(host.helpDesk.customerByEmail(BEACON, "anna-at-example"));
		assertTrue(host.view("beacon_form_message").isShown());
	}
}
