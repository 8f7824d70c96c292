package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import com.bravirio.de.gui.Main;
import com.bravirio.de.gui.fragments.activities.RedeemBonusCode;
import com.bravirio.de.gui.fragments.activities.RedeemBonusCodeInApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.bravirio.de.CreditTest.EMAIL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 10: a bonus code is redeemed once, from the credit tab or a voucher link; others are refused. */
@RunWith(RobolectricTestRunner.class)
public class VoucherTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.server.seedVoucher("GIFT5", 5);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void redeem(String code) throws Exception {
		host.type("codeInput", code);
		host.tap("btEnterCode");
	}

	@Test
	public void codeAddsItsCreditOnceThenIsRefusedAsUsed() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://credit")));
		host.tap("bonusCodeButton");
		assertTrue(host.top() instanceof RedeemBonusCodeInApp);

		redeem("GIFT5");
		assertTrue(host.describe(), host.texts().contains("Your code has been redeemed."));
		host.back();
		redeem("GIFT5");
		assertTrue(host.describe(), host.texts().contains("This code has already been redeemed."));
		host.back();

		host.back();
		assertTrue(host.top() instanceof Main);
		assertEquals("€ 15.00", CreditTest.balance(host));
		assertEquals(15.0, host.server.account(EMAIL).credit, 0.001);
	}

	@Test
	public void unknownCodeIsRefused() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://credit")));
		host.tap("bonusCodeButton");
		redeem("NOSUCHCODE");
		assertTrue(host.describe(), host.texts().contains("The code could not be redeemed."));
		assertEquals(10.0, host.server.account(EMAIL).credit, 0.001);
	}

	@Test
	public void voucherLinkBringsItsCode() throws Exception {
		host.open(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://voucher/RedeemBonusCodeOutApp/GIFT5")));
		assertTrue(host.top() instanceof RedeemBonusCode);
		host.tap("btEnterCode");
		assertTrue(host.describe(), host.texts().contains("Your code has been redeemed."));
		assertEquals(15.0, host.server.account(EMAIL).credit, 0.001);
	}

	@Test
	public void topUpBonusCodeShowsTheWaitingBonus() throws Exception {
		host.server.seedBonusVoucher("PLUS10", 10);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://credit")));
		host.tap("bonusCodeButton");
		redeem("PLUS10");
		assertTrue(host.describe(), host.view("renew_card").isShown());
		assertEquals(10.0, host.server.account(EMAIL).credit, 0.001);
	}
}
