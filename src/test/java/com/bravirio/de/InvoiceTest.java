package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import com.bravirio.de.gui.fragments.activities.InvoiceListDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

/** Job 12: the account's invoices are listed, and one opens with its amounts. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceTest {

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

	@Test
	public void invoiceOpensWithItsAmounts() throws Exception {
		host.server.topUp(CreditTest.EMAIL, 20);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("hiddenPanel");

		host.tapText("Credit 20.00 EUR");
		assertTrue(host.top() instanceof InvoiceListDetail);
		List<String> texts = host.texts();
		assertTrue(texts.toString(), texts.contains("€ 16.81") && texts.contains("€ 3.19") && texts.contains("€ 20.00") && texts.contains("paid"));
	}
}
