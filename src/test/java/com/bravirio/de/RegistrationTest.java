package com.bravirio.de;

import android.app.Activity;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.fragments.activities.PasswordRecoveryRegistration;
import com.bravirio.de.gui.fragments.activities.RegistrationNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.PhoneApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 3, 4 and 16: register (the number checked by SMS), log in (also with Facebook) and reset the password, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	static String text(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** From the start to the registration screen, where a phone number (without its country's dial code) is checked. */
	static void enterPhone(AppHost host, String nationalNumber) throws Exception {
		host.launch(null);
		host.tap("linearLayout_regular_register");
		host.type("text_phone", nationalNumber);
		host.tap("button_register");
	}

	static void enterCredentials(AppHost host, String email, String password) throws Exception {
		host.type("text_email", email);
		host.type("text_password", password);
		host.tap("button_continue");
	}

	/** Confirms the app's question to check the number by SMS; returns the text the SMS gateway sent to the phone. */
	static String requestCode(AppHost host) throws Exception {
		host.tap("button_negative");
		return host.server.textMessages().get(host.server.textMessages().size() - 1).text;
	}

	/** The number is checked by SMS: the gateway's SMS with the code arrives on the phone. */
	static void verifyBySms(AppHost host) throws Exception {
		host.receiveSms("+4917699999999", requestCode(host));
	}

	/** Logs in to an account of the stub server from the app's start, as a user does; returns the screen it lands on. */
	static Activity logIn(AppHost host, String email, String password, String nationalNumber) throws Exception {
		enterPhone(host, nationalNumber);
		enterCredentials(host, email, password);
		verifyBySms(host); // a number that has made no calls yet is checked on a new device
		return host.top();
	}

	@Test
	public void newAccountWithItsNumberCheckedBySmsLandsOnMain() throws Exception {
		enterPhone(host, "15111111111");
		String sms = requestCode(host);
		assertEquals("+4915111111111", host.server.textMessages().get(0).destination);
		String wrong = sms.replaceAll("\\D", "").equals("1111") ? "2222" : "1111";
		for (int i = 1; i <= 4; i++) host.type("text_digit_" + i, wrong.substring(i - 1, i));
		host.tap("button_submit_code");
		assertTrue(host.texts().contains(text(R.string.errors_TOOL008)));
		assertFalse(host.view("text_email").isShown());
		assertNull(AppPreferences.getValidatedCliWithoutCountryCode());

		host.receiveSms("+4917699999999", sms);
		assertEquals("15111111111", AppPreferences.getValidatedCliWithoutCountryCode().replaceAll("\\D", ""));
		enterCredentials(host, "neu@example.com", "geheim12");

		assertTrue(host.describe(), host.top() instanceof Main);
		PhoneApiServer.Account account = host.server.account("neu@example.com");
		assertEquals("+4915111111111", account.phone);
		assertEquals("geheim12", account.password);
		assertTrue(AppPreferences.isRegistered());
	}

	@Test
	public void loginLandsOnMainOnlyWithTheRightPassword() throws Exception {
		host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		enterPhone(host, "15122222222");

		enterCredentials(host, "anna@example.com", "wrong123");
		assertTrue(host.top() instanceof RegistrationNew);
		assertTrue(host.texts().contains(text(R.string.errors_RULE001)));

		enterCredentials(host, "anna@example.com", "secret12");
		verifyBySms(host);
		assertTrue(host.describe(), host.top() instanceof Main);
	}

	@Test
	public void takenEmailIsNotRegisteredAgain() throws Exception {
		host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		enterPhone(host, "15133333333");
		verifyBySms(host);

		enterCredentials(host, "anna@example.com", "other123");

		assertTrue(host.top() instanceof RegistrationNew);
		assertTrue(host.texts().contains(text(R.string.errors_RULE001)));
		assertEquals(1, host.server.accounts().size());
	}

	@Test
	public void facebookLoginShowsTheAppsError() throws Exception {
		host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		enterPhone(host, "15122222222");

		host.tap("button_continue_layout");

		assertTrue(host.texts().contains(text(R.string.login_failed)));
		assertTrue(host.top() instanceof RegistrationNew);
	}

	@Test
	public void passwordResetMailGoesOnlyToAnAccount() throws Exception {
		host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		enterPhone(host, "15122222222");
		host.type("text_email", "ana@example.com");
		host.tapLink("link_log_in");
		assertTrue(host.top() instanceof PasswordRecoveryRegistration);

		host.tap("reset_button");
		assertTrue(host.texts().contains(text(R.string.error_password_reset_not_found)));
		host.tap("button_positive");

		host.type("reenter_email", "anna@example.com");
		host.tap("reset_button");
		assertTrue(host.texts().contains(text(R.string.error_password_reset_success)));
		assertEquals(1, host.server.account("anna@example.com").passwordResets);
	}
}
