package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import com.bravirio.de.gui.fragments.activities.InviteFriendsActivity;
import com.bravirio.de.gui.fragments.activities.InviteFriendsHistoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.PhoneApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 18: an invite is sent; a second one to the same address is refused; the sent invite is listed in the history and resent. */
@RunWith(RobolectricTestRunner.class)
public class InviteTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("addInputRow2");
		assertTrue(host.describe(), host.top() instanceof InviteFriendsActivity);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void invite(String name, String email) throws Exception {
		host.type("m_et_name", name);
		host.type("m_et_email", email);
		host.tap("btn_invite");
	}

	@Test
	public void inviteIsSent() throws Exception {
		invite("Ben", "ben@example.com");
		assertTrue(host.texts().toString(), host.texts().contains("Your invitation was sent."));
		PhoneApiServer.Invite sent = host.server.account(CreditTest.EMAIL).invites.get(0);
		assertEquals("ben@example.com", sent.sentTo);
	}

	@Test
	public void unreachableServerAsksToTryAgain() throws Exception {
		com.bravirio.de.common.ServerHosts.apiHost = "127.0.0.1:1"; // nothing listens there
		invite("Ben", "ben@example.com");
		assertTrue(host.texts().toString(), host.texts().contains(host.top().getString(R.string.error_try_again)));
	}

	@Test
	public void secondInviteToSameAddressIsRefused() throws Exception {
		invite("Ben", "ben@example.com");
		host.back();
		invite("Ben", "ben@example.com");
		assertTrue(host.texts().toString(), host.texts().contains(host.top().getString(R.string.invalid_invite_already_uses)));
		assertEquals(1, host.server.account(CreditTest.EMAIL).invites.size());
	}

	@Test
	public void sentInviteIsListedAndResent() throws Exception {
		invite("Ben", "ben@example.com");
		host.back();
		host.tap("history");
		assertTrue(host.describe(), host.top() instanceof InviteFriendsHistoryActivity);
		assertTrue(host.texts().toString(), host.texts().contains("ben@example.com"));
		host.tap("resendInviteButton");
		assertEquals(1, host.server.account(CreditTest.EMAIL).invites.get(0).resent);
	}
}
