package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import server.BeaconApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 33: reply to a conversation, with an attachment; a draft is kept when the reply screen is left. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskReplyTest {

	private final AppHost host = new AppHost();

	public HelpDeskReplyTest() throws Exception {
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void aDraftIsKeptAndTheReplySent() throws Exception {
		BeaconApiServer.Conversation lost = HelpDeskConversationTest.openHelpDesk(host);
		HelpDeskConversationTest.openLostCredit(host);
		host.tap("conversationOpenReplyButton");
		host.type("compose_edit_text", "Thanks, half a draft");
		host.back();
		host.tap("conversationOpenDraftReplyButton");
		assertTrue(host.describe(), host.texts().contains("Thanks, half a draft"));
		host.type("compose_edit_text", "Thanks, it works again");
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "topup.png");
		Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		host.tap("beacon_message_attachment");
		host.answerOutside(new Intent().setData(Uri.fromFile(photo)));
		host.tap("beacon_message_send");
		HelpDeskConversationTest.await(host, "Thanks, it works again");
		BeaconApiServer.Thread reply = lost.threads.get(lost.threads.size() - 1);
		assertEquals("Thanks, it works again", reply.body);
		assertEquals("topup.png", reply.attachments.get(0).filename);
	}
}
