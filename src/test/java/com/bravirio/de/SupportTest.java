package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import com.bravirio.de.gui.fragments.activities.Support;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 21: the support screen sends a message with the log by email, and opens the help-desk. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		assertTrue(host.describe(), host.top() instanceof Support);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void sendsMessageWithLogByEmail() throws Exception {
		host.tap("btnContactMessage");
		assertTrue(host.view("etSupportMessage").isShown());
		host.type("etSupportMessage", "My calls drop after a minute.");
		host.tap("btnSend");
		Intent chooser = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).startsWith("My calls drop after a minute."));
		Uri log = email.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(String.valueOf(log), log != null && new File(log.getPath()).exists());
	}
}
