package com.bravirio.de;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.bravirio.de.api.request.AuthenticatingLoginBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.activities.RegistrationIntro;
import com.bravirio.de.task.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Jobs 1, 2 and 24: the start routes by registration, and a deep link opens its tab. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Logs in through the app's own LoginTask, as the registration screen does, and marks the user registered. */
	static void register(AppHost host, String email, String password) throws Exception {
		host.server.seedAccount(email, password, "+4915112345678", 10);
		Context context = RuntimeEnvironment.getApplication();
		AuthenticatingLoginBuilder builder = new AuthenticatingLoginBuilder();
		builder.username = email;
		builder.password = password;
		new LoginTask(new Handler(Looper.getMainLooper()), builder, context, false).execute();
		host.settle();
		AppPreferences.setRegistered(context, true);
	}

	/** Job 2: a first run opens the onboarding; Continue asks for the SIM's country, and OK goes on to Main unregistered. */
	@Test
	public void firstRunOpensOnboarding() throws Exception {
		assertTrue(host.launch(null) instanceof RegistrationIntro);
		host.tap("linearLayout_continue");
		assertTrue(host.texts().contains("Germany"));
		host.tap("button_positive");
		assertTrue(host.describe(), host.top() instanceof Main);
		assertEquals("DE", AppPreferences.getCountry2LetterCode());
		assertTrue(AppPreferences.isSkipRegistration());
	}

	@Test
	public void registeredUserLandsOnMain() throws Exception {
		register(host, "anna@example.com", "secret12");
		assertTrue(host.launch(null) instanceof Main);
	}

	/** Main's FINISH_APP result closes the launcher too. */
	@Test
	public void backOnMainClosesTheApp() throws Exception {
		register(host, "anna@example.com", "secret12");
		host.launch(null);
		host.back();
		assertNull(host.describe(), host.top());
	}

	@Test
	public void deepLinkOpensItsTab() throws Exception {
		register(host, "anna@example.com", "secret12");
		Main main = (Main) host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://credit")));
		assertEquals(3, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		// Data without a host opens Main too.
		assertTrue(host.describe(), host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio:credit"))) instanceof Main);
	}
}
