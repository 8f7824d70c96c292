package com.bravirio.de;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.bravirio.de.fcm.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melvinia.beacon.internal.chat.domain.chat.events.StartChatUseCase;
import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity;

import app.chat.inject.KoinService;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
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
	private MyFirebaseMessagingService service;
	private BeaconApiServer.Conversation conversation;
	private final Context app = RuntimeEnvironment.getApplication();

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
		host.top().startActivity(new Intent(host.top(), BeaconConversationsActivity.class));
		host.settle();
		host.type("email_prompt_email", "anna@example.com");
		host.tap("save_email_button");
		for (int i = 0; i < 30 && !host.texts().contains("Lost credit"); i++) host.settle();
		service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
		service.onNewToken("fcm-token-1");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private static RemoteMessage push(String... keyValues) {
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyValues.length; i += 2) bundle.putString(keyValues[i], keyValues[i + 1]);
		return new RemoteMessage(bundle);
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	/** Lets the SDK's background work (coroutines, requests) run until the condition holds. */
	private void await(BooleanSupplier condition) throws Exception {
		for (int i = 0; i < 30 && !condition.getAsBoolean(); i++) host.settle();
		assertTrue(host.helpDesk.requests.toString(), condition.getAsBoolean());
	}

	private void conversationPush() {
		host.helpDesk.agentReply(conversation.id, "Alex", "Your credit is back.");
		service.onMessageReceived(push("twi_action", "BEACON_CONVERSATION_REPLY", "conversationId", conversation.id,
				"twi_title", "Alex replied", "twi_body", "Your credit is back."));
	}

	/** The user types a reply into the notification's reply action; the system sends it with the typed text. */
	private void replyTo(Notification notification, String text) throws Exception {
		Notification.Action reply = action(notification, true);
		Bundle typed = new Bundle();
		typed.putCharSequence(reply.getRemoteInputs()[0].getResultKey(), text);
		Intent results = new Intent();
		RemoteInput.addResultsToIntent(reply.getRemoteInputs(), results, typed);
		reply.actionIntent.send(app, 0, results);
	}

	private static Notification.Action action(Notification notification, boolean reply) {
		for (Notification.Action a : notification.actions) if ((a.getRemoteInputs() != null) == reply) return a;
		throw new AssertionError("no such action");
	}

	/** Job 36: an agent's reply arrives as a push and shows its notification. */
	@Test
	public void conversationPushShowsNotification() throws Exception {
		conversationPush();
		Notification notification = notifications().get(0);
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
		service.onMessageReceived(push("twi_action", "BEACON_CHAT_AGENT_REPLY", "chatId", chat.id,
				"eventId", chat.events.get(chat.events.size() - 1).get("id").asText(), "twi_body", "Which number do you call?", "agentDisplayName", "Alex Agent"));
		await(() -> !notifications().isEmpty());
		Notification notification = notifications().get(0);
		assertEquals("Which number do you call?", shadowOf(notification).getContentText().toString());
		replyTo(notification, "+39 06 1234");
		await(() -> chat.events.get(chat.events.size() - 1).get("rawBody").asText().equals("+39 06 1234"));
	}

	/** Job 37: the reply typed into the notification reaches the conversation (the push token with it); mark as read clears it. */
	@Test
	public void replyFromNotificationReachesServer() throws Exception {
		conversationPush();
		Notification notification = notifications().get(0);
		replyTo(notification, "Thank you!");
		BeaconApiServer.Customer anna = host.helpDesk.customerByEmail(BEACON, "anna@example.com");
		await(() -> anna.pushTokens.containsValue("fcm-token-1"));
		assertEquals("Thank you!", conversation.threads.get(conversation.threads.size() - 1).body);
		action(notification, false).actionIntent.send();
		host.settle();
		assertTrue(notifications().isEmpty());
	}
}
