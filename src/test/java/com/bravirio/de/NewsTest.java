package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import com.bravirio.de.gui.fragments.activities.AppNewsfeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 17: the news feed shows the server's items, and a hidden item stays hidden. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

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
	public void hiddenItemStaysHidden() throws Exception {
		host.server.seedNews("Cheap calls to Spain", "Call Spain for 1 cent a minute.", 3600);
		host.server.seedNews("Invite a friend", "Both of you get credit.", 3600);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("filter_action_bar");
		assertTrue(host.describe(), host.top() instanceof AppNewsfeed);
		assertTrue(host.texts().toString(), host.texts().contains("Cheap calls to Spain") && host.texts().contains("Invite a friend"));

		host.tap("iv_newsfeed_button"); // the first row's hide button
		assertFalse(host.texts().toString(), host.texts().contains("Cheap calls to Spain"));
		assertTrue(host.texts().contains("Invite a friend"));

		host.back();
		host.tap("filter_action_bar"); // reloaded from the server, the item stays hidden
		assertFalse(host.texts().toString(), host.texts().contains("Cheap calls to Spain"));
		assertTrue(host.texts().toString(), host.texts().contains("Invite a friend"));
	}
}
