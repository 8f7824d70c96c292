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
import static org.junit.Assert.assertTrue;

/** Jobs 3 and 16: register, log in (also with Facebook) and reset the password, from the app's start. */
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

	/** Logs in to an account of the stub server from the app's start, as a user does; returns the screen it lands on. */
	static Activity logIn(AppHost host, String email, String password, String nationalNumber) throws Exception {
		enterPhone(host, nationalNumber);
		enterCredentials(host, email, password);
		return host.top();
	}

	@Test
	public void newAccountLandsOnMain() throws Exception {
		enterPhone(host, "15111111111");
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
		assertTrue(host.describe(), host.top() instanceof Main);
	}

	@Test
	public void takenEmailIsNotRegisteredAgain() throws Exception {
		host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		enterPhone(host, "15133333333");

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
