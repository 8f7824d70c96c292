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

/** Job 17: the news feed opens from More and shows the server's items with the time left, and a hidden item stays hidden. */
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
		host.tap("rlAppNewsfeed");
		assertTrue(host.describe(), host.top() instanceof AppNewsfeed);
		assertTrue(host.texts().toString(), host.texts().contains("Cheap calls to Spain") && host.texts().contains("Invite a friend"));
		// an hour left shows as 00:59:59 or 01:00:00, not in milliseconds
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("0(0:59:\\d\\d|1:00:00)")));

		host.tap("iv_newsfeed_button"); // the first row's hide button
		assertFalse(host.texts().toString(), host.texts().contains("Cheap calls to Spain"));
		assertTrue(host.texts().contains("Invite a friend"));

		host.back();
		host.tap("rlAppNewsfeed"); // reloaded from the server, the item stays hidden
		assertFalse(host.texts().toString(), host.texts().contains("Cheap calls to Spain"));
		assertTrue(host.texts().toString(), host.texts().contains("Invite a friend"));
	}
}
