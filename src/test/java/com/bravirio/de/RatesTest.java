package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import com.bravirio.de.cache.RatesCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 13: the rates list shows the home country's tariff per country in cents, and search finds a country. */
@RunWith(RobolectricTestRunner.class)
public class RatesTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void searchFindsTheRatesOfACountry() throws Exception {
		CreditTest.signedIn(host);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("animatedPanel");
		assertTrue(host.describe(), host.texts().contains("Austria"));

		host.menu("Search");
		host.type("search_input", "Fra");
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("France") && texts.contains("3.0 ¢") && texts.contains("10.0 ¢"));
		assertFalse(texts.toString(), texts.contains("Austria"));
	}

	/** Before registration the rates come from the SIM country's public list. */
	@Test
	public void unregisteredUserSeesTheRates() throws Exception {
		RatesCache.getInstance().setRatesLoaded(false);
		RatesCache.getInstance().setSelectedLoaded(false);
		host.launch(null);
		host.tap("linearLayout_continue");
		host.tap("button_positive");
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("animatedPanel");
		assertTrue(host.describe(), host.texts().contains("Austria"));
	}
}
