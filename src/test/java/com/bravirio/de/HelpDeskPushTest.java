package com.bravirio.de;

import android.app.Notification;
import android.content.Intent;
import android.net.Uri;

import com.melvinia.beacon.internal.chat.domain.chat.events.StartChatUseCase;

import app.chat.inject.KoinService;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import server.BeaconApiServer;
import server.ChatApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 36-37: the help-desk's pushes through the app's one messaging service; reply from a notification, mark as read. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskPushTest {

	static final String BEACON = "BEACON_ID_DEFAULT";

	private AppHost host;
	private BeaconApiServer.Conversation conversation;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.helpDesk.seedSample(BEACON);
		conversation = host.helpDesk.seedConversation(BEACON, "anna@example.com", "Lost credit", "My credit is gone");
		// Support -> the help-desk; the customer confirms the email to see the conversations.
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		host.tap("btnLiveChat");
		HelpDeskConversationTest.openPreviousMessages(host);
		host.type("email_prompt_email", "anna@example.com");
		host.tap("save_email_button");
		for (int i = 0; i < 30 && !host.texts().contains("Lost credit"); i++) host.settle();
		host.messaging().onNewToken("fcm-token-1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Lets the SDK's background work (coroutines, requests) run until the condition holds. */
	private void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) host.settle();
		assertTrue(host.helpDesk.requests.toString(), condition.getAsBoolean());
	}

	private void conversationPush() throws Exception {
		host.helpDesk.agentReply(conversation.id, "Alex", "Your credit is back.");
		host.push("twi_action", "BEACON_CONVERSATION_REPLY", "conversationId", conversation.id,
				"twi_title", "Alex replied", "twi_body", "Your credit is back.");
	}

	/** The push service brings the agent's last answer in the chat. */
	private void chatReplyPush(ChatApiServer.Chat chat, String text) throws Exception {
		host.push("twi_action", "BEACON_CHAT_AGENT_REPLY", "chatId", chat.id,
				"eventId", chat.events.get(chat.events.size() - 1).get("id").asText(), "twi_body", text, "agentDisplayName", "Alex Agent");
	}

	/** Job 36: an agent's reply arrives as a push and shows its notification. */
	@Test
	public void conversationPushShowsNotification() throws Exception {
		conversationPush();
		Notification notification = host.notifications().get(0);
		assertEquals("Alex replied", shadowOf(notification).getContentTitle().toString());
		assertEquals("Your credit is back.", shadowOf(notification).getContentText().toString());
	}

	/** Jobs 36-37 for the live chat: while the chat screen is closed the agent's answer shows as a notification; the reply typed there reaches the chat. */
	@Test
	public void chatPushShowsNotificationAndReplyReachesChat() throws Exception {
		// The chat as the chat screen starts it, for the customer whose email the SDK holds.
		StartChatUseCase start = KoinService.get(StartChatUseCase.class, null, null);
		BuildersKt.runBlocking(Dispatchers.getIO(), (scope, next) -> start.startChat(next));
		ChatApiServer.Chat chat = host.chat.lastChat();
		host.chat.agentJoins(chat.id);
		host.chat.agentSays(chat.id, "Which number do you call?");
		chatReplyPush(chat, "Which number do you call?");
		await(() -> !host.notifications().isEmpty());
		Notification notification = host.notifications().get(0);
		assertEquals("Which number do you call?", shadowOf(notification).getContentText().toString());
		host.reply(notification, "+39 06 1234");
		await(() -> chat.events.get(chat.events.size() - 1).get("rawBody").asText().equals("+39 06 1234"));
	}

	/** Job 36 while the chat is on screen: the agent's answer shows there, and its push shows no notification. */
	@Test
	public void chatPushWhileChatOnScreenShowsNoNotification() throws Exception {
		host.back();
		host.tapText("Ask");
		host.tap("homeAskChatChooseChat");
		ChatTest.say(host, "Which rates apply to Rome?");
		ChatTest.await(host, "Thanks! Someone from our team will jump into the chat soon.");
		ChatApiServer.Chat chat = host.chat.lastChat();
		host.agent("join");
		host.agent("say:Which town exactly do you call?");
		ChatTest.await(host, "Which town exactly do you call?");
		chatReplyPush(chat, "Which town exactly do you call?");
		for (int i = 0; i < 5; i++) host.settle();
		assertTrue(host.notifications().isEmpty());
	}

	/** Job 37: the reply typed into the notification reaches the conversation (the push token with it); mark as read clears it. */
	@Test
	public void replyFromNotificationReachesServer() throws Exception {
		conversationPush();
		Notification notification = host.notifications().get(0);
		host.reply(notification, "Thank you!");
		BeaconApiServer.Customer anna = host.helpDesk.customerByEmail(BEACON, "anna@example.com");
		await(() -> anna.pushTokens.containsValue("fcm-token-1"));
		assertEquals("Thank you!", conversation.threads.get(conversation.threads.size() - 1).body);
		host.action(notification, "Mark as read");
		assertTrue(host.notifications().isEmpty());
	}
}
