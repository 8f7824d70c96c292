package com.bravirio.de;

import android.content.Context;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.ServerHosts;
import com.bravirio.de.gui.activities.RegistrationIntro;
import com.bravirio.de.gui.fragments.activities.Node;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

import server.PhoneApiServer;

import static com.bravirio.de.RegistrationTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 15: the settings screen (language, roaming alert, node, logout, API host switch), reached from Main's More tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private AppHost host;
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		Locale.setDefault(locale);
		host.stop();
	}

	private PhoneApiServer.Account logInAndOpenSettings() throws Exception {
		PhoneApiServer.Account anna = host.server.seedAccount("anna@example.com", "secret12", "+4915122222222", 10);
		logIn(host, "anna@example.com", "secret12", "15122222222");
		host.tap("menuSettings"); // the More tab
		host.tap("checkablelayout"); // More: Settings
		return anna;
	}

	@Test
	public void languageGoesToTheServerAndTheRoamingAlertStaysOff() throws Exception {
		PhoneApiServer.Account anna = logInAndOpenSettings();

		host.tap("options_general");
		host.tap("fr_radio_layout");
		host.tap("ok");
		assertEquals("fr", anna.language);
		assertTrue(host.view("roaming_alert").isShown()); // not inside the language request's busy view

		host.tap("roaming_alert");
		host.back();
		host.tap("checkablelayout");
		assertFalse(((CompoundButton) host.view("roaming_alert")).isChecked());
	}

	@Test
	public void nodeChoiceMovesTheAccount() throws Exception {
		// A Canadian SIM at home: the node choice is offered in Canada and Australia.
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimCountryIso("ca");
		shadowOf(telephony).setNetworkCountryIso("ca");
		PhoneApiServer.Account ben = host.server.seedAccount("ben@example.com", "secret34", "+14168234567", 10);
		logIn(host, "ben@example.com", "secret34", "4168234567");
		host.tap("menuSettings");
		host.tap("checkablelayout");

		host.tap("options_notifications");
		assertTrue(host.describe(), host.top() instanceof Node);
		assertTrue(host.texts().containsAll(java.util.Arrays.asList("Toronto", "Montreal", "Vancouver")));
		host.tapText("Montreal");

		assertEquals(102, ben.nodeId);
		assertEquals(102, AppPreferences.getNodeId());
		ViewGroup rows = (ViewGroup) host.view("node_list");
		for (int i = 0; i < rows.getChildCount(); i++) {
			View row = rows.getChildAt(i);
			boolean chosen = "Montreal".contentEquals(((TextView) row.findViewById(R.id.node_text)).getText());
			assertEquals(chosen, ((CheckBox) row.findViewById(R.id.node_checkbox)).isChecked());
		}
	}

	@Test
	public void logoutClosesTheAppAndForgetsTheAccount() throws Exception {
		logInAndOpenSettings();

		host.tap("options_call_billing");
		host.tap("button_positive");

		assertNull(host.top());
		assertFalse(AppPreferences.isRegistered());
		assertTrue(host.launch(null) instanceof RegistrationIntro);
	}

	@Test
	public void apiHostSwitchOpensOnlyWithThePassword() throws Exception {
		logInAndOpenSettings();
		host.touch("options_back_layout");
		host.touch("options_back_layout");
		host.touch("options_back_layout");

		host.type("password", "secret");
		host.tap("unlock_label");
		assertEquals("Wrong Password!", ShadowToast.getTextOfLatestToast());
		assertFalse(host.view("hidden_table").isShown());

		host.type("password", "<api-settings-password>");
		host.tap("unlock_label");
		host.tap("api3_row");
		assertEquals("api3.dialer.example", ServerHosts.apiHost);
		assertEquals("debug", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("APIType", null));
	}
}
