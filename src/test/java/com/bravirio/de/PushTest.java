package com.bravirio.de;

import android.app.Notification;
import android.content.Intent;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.dialogs.FirebaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 19: a new push token is registered with the server; a push shows a notification or an in-app message. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		AppPreferences.setClientId(RuntimeEnvironment.getApplication(), "4915112345678"); // as the registration screen does
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void newTokenIsRegisteredWithTheServer() throws Exception {
		host.messaging().onNewToken("fcm-token-1");
		host.launch(null);
		assertEquals("fcm-token-1", host.server.account(CreditTest.EMAIL).pushTokens.get(0).get("token"));
	}

	@Test
	public void messageShowsNotificationOpeningStart() throws Exception {
		host.push("mp_title", "Bonus", "mp_message", "Your bonus credit is here.");
		Notification notification = host.notifications().get(0);
		assertEquals("Bonus", shadowOf(notification).getContentTitle().toString());
		assertEquals("Your bonus credit is here.", shadowOf(notification).getContentText().toString());
		Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(StartActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void inAppMessageShowsDialogOnNextScreen() throws Exception {
		host.push("type", "in_app", "gcm.notification.title", "Weekend offer",
				"gcm.notification.body", "Calls to Italy half price.", "ok_button_text", "Show me",
				"cancel_button_text", "Later", "cancel_button_enabled", "true", "deeplink", "bravirio://credit");
		host.launch(null);
		assertTrue(ShadowDialog.getLatestDialog() instanceof FirebaseDialog);
		assertTrue(host.texts().toString(), host.texts().contains("Calls to Italy half price."));
	}
}
