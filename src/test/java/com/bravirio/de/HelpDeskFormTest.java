package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import server.BeaconApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 30: the help-desk contact form (a custom field, an attachment), from Support -> the SDK's home -> send a message. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskFormTest {

	static final String BEACON = "BEACON_ID_DEFAULT";

	private AppHost host;
	private int order;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.helpDesk.seedSample(BEACON).customFieldsEnabled = true;
		order = host.helpDesk.seedCustomField(BEACON, "Order number", "singleline", true);
		// Support -> the help-desk button -> the ask tab's "send a message".
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		host.tap("btnLiveChat");
		await("Ask");
		host.tapText("Ask");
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

	private void fill(String email, String orderNumber) throws Exception {
		host.type("beacon_form_name", "Anna");
		host.type("beacon_form_email", email);
		host.type("beacon_form_subject", "Credit");
		host.type("beacon_form_message", "My credit is gone");
		host.type("beacon_form_custom_fields", orderNumber);
	}

	@Test
	public void messageIsSentAndStored() throws Exception {
		fill("anna@example.com", "A-17");
		host.pickFile("receipt.pdf", "%PDF-1.4 receipt"); // in the system's document picker
		host.tap("beacon_message_attachment");
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, host.outside.get(host.outside.size() - 1).getAction());
		host.tap("beacon_message_send");
		for (int i = 0; i < 30 && !host.texts().contains("We're on it!"); i++) host.settle();
		assertTrue(host.describe() + " " + host.helpDesk.requests, host.texts().contains("We're on it!"));
		BeaconApiServer.Conversation sent = host.helpDesk.customerByEmail(BEACON, "anna@example.com").conversations.get(0);
		assertEquals("Credit", sent.subject);
		assertEquals("Anna", sent.name);
		assertEquals("My credit is gone", sent.threads.get(0).body);
		assertEquals("receipt.pdf", sent.threads.get(0).attachments.get(0).filename);
		assertEquals("%PDF-1.4 receipt", new String(sent.threads.get(0).attachments.get(0).data, StandardCharsets.UTF_8));
		assertEquals(order + "=A-17", sent.fields.get(0).get("id") + "=" + sent.fields.get(0).get("value"));
	}

	@Test
	public void toolbarArrowGoesUpToTheHelpDeskHome() throws Exception {
		host.up();
		assertEquals(com.melvinia.beacon.internal.ui.domain.home.HomeActivity.class, host.top().getClass());
	}

	@Test
	public void badEmailAndEmptyRequiredFieldAreRefusedByTheForm() throws Exception {
		fill("anna-at-example", "");
		host.tap("beacon_message_send");
		EditText email = (EditText) host.view("beacon_form_email");
		for (int i = 0; i < 30 && email.getError() == null; i++) host.settle();
		assertNotNull(email.getError());
		assertEquals("Order number is required", String.valueOf(((EditText) ((android.view.ViewGroup) host.view("beacon_form_custom_fields")).getChildAt(0)).getError()));
		assertNull(host.helpDesk.customerByEmail(BEACON, "anna-at-example"));
		assertTrue(host.view("beacon_form_message").isShown());
	}
}
