package com.bravirio.de;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bravirio.de.cache.PaymentCache;
import com.bravirio.de.cache.RatesCache;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.db.ContactDao;
import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.fragments.activities.PurchasePackagesInApp;
import com.bravirio.de.gui.fragments.activities.WebViewAccountLocked;
import com.bravirio.de.gui.fragments.activities.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.net.ssl.HttpsURLConnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: the credit tab shows the account's credit; buying credit goes through the web checkout. */
@RunWith(RobolectricTestRunner.class)
public class CreditTest {

	static final String EMAIL = "anna@example.com", PASSWORD = "secret12";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** A registered user with 10.00 EUR, with the home country onboarding stores (Germany). */
	static void signedIn(AppHost host) throws Exception {
		// Robolectric keeps the app's static caches from earlier tests; a new app process starts without them.
		PaymentCache cache = PaymentCache.getInstance();
		cache.setProductsLoading(false);
		cache.setPackagesLoading(false);
		cache.setPurchasedLoading(false);
		cache.setMethodsLoading(false);
		cache.setLoadError(null);
		RatesCache.getInstance().setRatesLoaded(false);
		RatesCache.getInstance().setSelectedLoaded(false);
		StartTest.register(host, EMAIL, PASSWORD);
		Context context = RuntimeEnvironment.getApplication();
		ContactDao.loadCountries(context, () -> { }); // onboarding downloads the country database
		host.settle();
		AppPreferences.setCountry2LetterCode(context, "DE");
		AppPreferences.setCountry3LetterCode(context, "DEU");
		AppPreferences.setCliPrefix(context, "49");
		AppPreferences.setCli(context, "15112345678");
	}

	static String balance(AppHost host) {
		return ((TextView) host.view("balance")).getText().toString();
	}

	/** What the WebView gets for the page it was told to open: the URL posted with the intent's form data. */
	static String page(Intent webView) throws Exception {
		HttpsURLConnection c = (HttpsURLConnection) new URL(webView.getStringExtra(IntentExtra.WEBVIEW_URL.toString())).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(webView.getStringExtra(IntentExtra.WEBVIEW_POST.toString()).getBytes(StandardCharsets.UTF_8));
		}
		return new String((c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()).readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void checkoutLeavesCreditUntilTheServerBooksAPayment() throws Exception {
		signedIn(host);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://credit")));
		assertEquals("€ 10.00", balance(host));

		host.tapText("€ 20.00");
		assertTrue(host.top() instanceof WebViewActivity);
		Intent checkout = host.top().getIntent();
		assertEquals("https://" + host.server.host() + "/app/android/add-credit?preselect_product=credit_20",
				checkout.getStringExtra(IntentExtra.WEBVIEW_URL.toString()));
		String page = page(checkout);
		assertTrue(page, page.contains("Account: " + EMAIL) && page.contains("credit_20") && page.contains("unpaid"));

		host.back();
		assertTrue(host.top() instanceof Main);
		assertEquals("€ 10.00", balance(host));

		host.server.topUp(EMAIL, 20); // the billing service books the payment
		host.tap("update");
		assertEquals("€ 30.00", balance(host));
	}

	@Test
	public void countryPackageOpensItsOwnCheckout() throws Exception {
		String id = host.server.seedPackage("AUT", 100, 30, "days", 4.99, 1);
		signedIn(host);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://credit")));

		host.tapText("Austria from 3.0 ct/min"); // the rate beats the package's 5.0
		assertTrue(host.describe(), host.top() instanceof PurchasePackagesInApp);
		assertTrue(host.describe(), host.texts().contains("€ 4.99"));

		host.tap("PurchaseSingleLayout");
		assertTrue(host.describe(), host.top() instanceof WebViewAccountLocked); // the checkout outside Main
		assertEquals("https://" + host.server.host() + "/app/android/add-credit?preselect_product=" + id,
				host.top().getIntent().getStringExtra(IntentExtra.WEBVIEW_URL.toString()));
	}
}
