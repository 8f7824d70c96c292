package com.bravirio.de;

import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import server.BeaconApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 32: read a conversation and download an attachment of it. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskThreadTest {

	private final AppHost host = new AppHost();

	public HelpDeskThreadTest() throws Exception {
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** The threads are shown; tapping an attachment downloads it and opens it through the SDK's file provider. */
	@Test
	public void threadsAreShownAndAnAttachmentIsDownloaded() throws Exception {
		BeaconApiServer.Conversation lost = HelpDeskConversationTest.openHelpDesk(host);
		BeaconApiServer.Thread answer = host.helpDesk.agentReply(lost.id, "Casey Wren", "Here is your invoice");
		host.helpDesk.seedThreadAttachment(lost.id, answer.id, "invoice.pdf", "application/pdf", "%PDF-1.4 invoice".getBytes(StandardCharsets.UTF_8));
		HelpDeskConversationTest.openLostCredit(host);
		assertTrue(host.texts().contains("Here is your invoice"));
		host.tapText("invoice.pdf");
		for (int i = 0; i < 30 && host.outside.isEmpty(); i++) host.settle();
		Intent view = host.outside.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("content://com.bravirio.de.hs.beacon.attachmentsProvider/hs_beacon_downloads", view.getData().toString().replaceAll("/[^/]*$", ""));
		assertEquals("application/pdf", view.getType());
		// The provider's hs_beacon_downloads path is the cache's beacon folder.
		File downloaded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beacon/" + view.getData().getLastPathSegment());
		assertEquals("%PDF-1.4 invoice", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
	}
}
