package com.bravirio.de;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ChatApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 35: the agent's realtime events (join, typing, message, leave) show in the open chat. */
@RunWith(RobolectricTestRunner.class)
public class RealtimeTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.helpDesk.seedSample(HelpDeskTest.BEACON);
		// The typing dots restart their animation each time it ends: frames come only as the clock
		// moves on (settle's steps), as on a device, not again and again at one instant.
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void agentJoinsTypesAnswersLeaves() throws Exception {
		ChatApiServer.Chat chat = ChatTest.startChat(host);
		ChatTest.agentJoins(host);
		assertEquals("Alex Agent", ((android.widget.TextView) host.view("beaconChatHeaderTitle")).getText().toString());

		host.chat.agentTyping(chat.id, true);
		for (int i = 0; i < 40 && ChatTest.stored("SELECT id FROM Event WHERE type = 'isTypingMessage'").isEmpty(); i++) Thread.sleep(50);
		assertEquals("[AGENT_IS_TYPING_EVENT_ID]", ChatTest.stored("SELECT id FROM Event WHERE type = 'isTypingMessage'").toString());
		host.settle();
		assertTrue(host.view("chatItemLoadingDots").isShown());

		Thread.sleep(2500); // the indicator goes 2.2 s after the last typing event
		host.chat.agentSays(chat.id, "Let me check your line");
		ChatTest.await(host, "Let me check your line");

		host.chat.agentLeaves(chat.id);
		ChatTest.await(host, "Alex Agent has disconnected from the chat. It’s possible they lost their internet connection, so I’m looking for someone else to take over. Sorry for the delay!");
	}
}
