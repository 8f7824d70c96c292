package com.bravirio.de;

import android.content.Intent;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.fragments.activities.Account;
import com.bravirio.de.gui.fragments.activities.AccountLocked;
import com.bravirio.de.gui.fragments.activities.OtherAppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PhoneApiServer;

import static com.bravirio.de.RegistrationTest.logIn;
import static com.bravirio.de.RegistrationTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 14, 16 and 20: the account screen (e-mail, password and its reset, phone number and its SIP credentials), the locked account, the companion app. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private AppHost host;
	private PhoneApiServer.Account anna;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		anna = host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		logIn(host, "anna@example.com", "secret12", "15122222222");
		host.tap("menuSettings"); // the More tab
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void openAccount() throws Exception {
		host.tap("checkablelayout"); // More: Settings
		host.tap("options_user");
	}

	@Test
	public void emailAndPasswordChange() throws Exception {
		openAccount();
		assertTrue(host.describe(), host.top() instanceof Account);
		host.tap("expense_expiry_panel_date");
		host.tap("password_recovery"); // the reset mail goes to the account's address
		host.tap("reset_button");
		assertEquals(1, anna.passwordResets);
		host.tap("button_positive");
		host.back(); // the open section closes

		host.tap("credit_card_layout");
		host.type("card_holder_name", "anna.neu@example.com");
		host.tap("button_contacts");
		host.tap("button_positive");
		assertEquals("anna.neu@example.com", anna.email);

		host.tap("expense_expiry_panel_date");
		host.type("number_account", "neues123");
		host.type("card_number", "neues123");
		host.tap("button_service");
		assertEquals("neues123", anna.password);
	}

	@Test
	public void takenEmailAndUnequalPasswordsAreRefused() throws Exception {
		host.server.seedAccount("ben@example.com", "secret34", "+4915155555555", 0);
		openAccount();

		host.tap("credit_card_layout");
		host.type("card_holder_name", "ben@example.com");
		host.tap("button_contacts");
		assertTrue(host.texts().contains(text(R.string.password_change_error)));
		assertEquals("anna@example.com", anna.email);
		host.back();
		host.back(); // the open section closes

		host.tap("expense_expiry_panel_date");
		host.type("number_account", "neues123");
		host.type("card_number", "neues124");
		host.tap("button_service");
		assertTrue(host.texts().contains(text(R.string.label_number_error)));
		assertEquals("secret12", anna.password);
	}

	@Test
	public void lockedAccountOpensTheLockedScreen() throws Exception {
		host.server.lock("anna@example.com", true);

		openAccount();

		assertTrue(host.describe(), host.top() instanceof AccountLocked);
		assertTrue(AppPreferences.isAccountLocked());
	}

	@Test
	public void addedNumberGetsItsSipCredentials() throws Exception {
		openAccount();

		host.tap("expense_phone_layout");
		host.type("card_phone_number", "15144444444");
		host.tap("button_calls");

		assertTrue(anna.phoneNumbers.stream().anyMatch(n -> "+4915144444444".equals(n.get("number"))));
		assertEquals("4915144444444", AppPreferences.getSipUser());
		assertEquals(anna.sipPasswords.get("4915144444444"), AppPreferences.getSipPassword());
	}

	@Test
	public void companionAppInfoOpensItsStoreListing() throws Exception {
		host.tap("addInputRow"); // More: Other apps
		assertTrue(host.describe(), host.top() instanceof OtherAppInfo);

		host.tap("app_install_button");

		Intent store = host.outside.get(host.outside.size() - 1);
		assertEquals("market://details?id=com.bravirio.de.sip", store.getDataString());
		assertFalse(host.view("app_open_button").isShown());
	}
}
