package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravirio.de.gui.fragments.activities.Account;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.bravirio.de.CreditTest.EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 11: auto top-up is switched on the account screen, and the billing address is kept on the server. */
@RunWith(RobolectricTestRunner.class)
public class AccountBillingTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void openAccount() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("checkablelayout");
		host.tap("options_user");
		assertTrue(host.describe(), host.top() instanceof Account);
	}

	@Test
	public void autoTopUpSwitchesOnAndOff() throws Exception {
		host.server.seedAutotopupCard(EMAIL, "Anna Berg", "4111111111111111");
		openAccount();
		host.tap("expense_footer_continue_layout");
		assertTrue(host.describe(), host.texts().contains("Auto top-up is off") && host.texts().contains("VISA XXXX1111"));

		host.tap("expense_panel_save_layout");
		assertTrue(host.describe(), host.texts().contains("Auto top-up is on"));
		assertTrue(host.server.account(EMAIL).autotopupEnabled);

		host.tap("expense_panel_save_layout");
		assertTrue(host.describe(), host.texts().contains("Auto top-up is off"));
		assertFalse(host.server.account(EMAIL).autotopupEnabled);
	}

	@Test
	public void autoTopUpIsHiddenWithoutAPaymentMethod() throws Exception {
		openAccount();
		assertFalse(host.view("expense_footer").isShown());
	}

	@Test
	public void billingAddressIsSavedAndShownAgain() throws Exception {
		openAccount();
		host.type("first_name_field", "Anna");
		host.type("last_name_field", "Berg");
		host.type("street_field", "Hauptstr.");
		host.type("street_number_field", "5");
		host.type("postal_code_field", "10115");
		host.type("city_field", "Berlin");
		host.tap("submit_button");
		assertEquals("Billing address saved", ShadowToast.getTextOfLatestToast());
		assertEquals("Berlin", host.server.account(EMAIL).address.get("city"));

		host.back();
		host.tap("options_user");
		assertTrue(host.describe(), host.texts().contains("Hauptstr.") && host.texts().contains("10115"));
	}

	@Test
	public void invalidVatNumberIsRefused() throws Exception {
		openAccount();
		((Spinner) host.view("account_type_spinner")).setSelection(2); // business
		host.settle();
		Spinner countries = (Spinner) host.view("country_spinner");
		for (int i = 0; i < countries.getCount(); i++) {
			if (((TextView) countries.getAdapter().getView(i, null, countries)).getText().toString().equals("Deutschland")) countries.setSelection(i);
		}
		host.settle();
		host.type("company_name_field", "Berg GmbH");
		host.type("tax_number_field", "12");
		host.tap("submit_button");
		assertTrue(host.describe(), host.texts().contains("The VAT number is not valid"));
		assertFalse(host.server.account(EMAIL).address.containsKey("tax_number"));
	}
}
