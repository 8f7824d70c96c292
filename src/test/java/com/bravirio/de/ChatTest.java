package com.bravirio.de;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.melvinia.beacon.internal.ui.domain.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import server.ChatApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 34: live chat from Support -> the help-desk home -> chat, kept in the chat's Room database. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	static final String GREETING = "Hi there! You can begin by asking your question below. Someone will be with you shortly.";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		host.helpDesk.seedSample(HelpDeskTest.BEACON);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Main -> more tab -> Support -> the help-desk home -> chat; the first message brings the email prompt. */
	static void openChat(AppHost host) throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		host.tap("btnLiveChat");
		for (int i = 0; i < 30 && !host.view("homeAskChatChooseChat").isShown(); i++) host.settle();
		host.tapText("Ask");
		host.tap("homeAskChatChooseChat");
		say(host, "Hello, my calls drop");
		await(host, "Got it. Real quick, what’s your email address? We’ll use it for any follow-up messages.");
	}

	/** The email answers the prompt: the chat starts on the chat server; a second message follows. */
	static ChatApiServer.Chat startChat(AppHost host) throws Exception {
		openChat(host);
		android.widget.EditText input = (android.widget.EditText) host.view("chatComposeMessageInput");
		for (int i = 0; i < 15 && input.getInputType() != (android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS); i++) host.settle();
		say(host, "anna@example"); // the prompt checks the address: no chat starts, it still asks
		// (its error text is one of two events posted at once from two threads; the later one shows)
		for (int i = 0; i < 5; i++) host.settle();
		assertEquals(null, host.chat.lastChat());
		assertEquals(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, input.getInputType());
		say(host, "anna@example.com");
		await(host, "Thanks! Someone from our team will jump into the chat soon.");
		say(host, "Since Monday");
		await(host, "Since Monday");
		return host.chat.lastChat();
	}

	/** The chat server's agent takes the chat; the app hears it over its Pusher channel. */
	static void agentJoins(AppHost host) throws Exception {
		host.agent("join");
		await(host, "Connected to Alex Agent");
	}

	static void say(AppHost host, String text) throws Exception {
		host.type("chatComposeMessageInput", text);
		host.tap("chatComposeSendContainer");
	}

	/** Lets the chat's background work (coroutines, sockets) go on until the text shows. */
	static void await(AppHost host, String text) throws Exception {
		for (int i = 0; i < 15 && !host.texts().contains(text); i++) host.settle();
		assertTrue(text + " not on " + host.describe(), host.texts().contains(text));
	}

	/** The user picks a file in the system's document picker. */
	private void attach(File file) throws Exception {
		host.tap("chatAttachmentIcon");
		Intent picker = host.outside.get(host.outside.size() - 1);
		assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
		shadowOf(host.top()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		for (int i = 0; i < 3; i++) host.settle();
	}

	static List<String> stored(String sql) {
		List<String> out = new ArrayList<>();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("chatDB").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery(sql, null)) {
			while (c.moveToNext()) out.add(c.getString(0));
		}
		db.close();
		return out;
	}

	/** Leaving a chat goes up to the help-desk home: Return home from an ended chat, back in a new one; the next chat greets anew. */
	@Test
	public void leaveChatAndStartNext() throws Exception {
		startChat(host);
		host.back();
		host.tap("end_chat");
		host.tap("chatEndedReturnHomeButton");
		assertEquals(HomeActivity.class, host.top().getClass());

		host.tapText("Ask");
		host.tap("homeAskChatChooseChat");
		await(host, GREETING);
		assertTrue(host.view("chatComposeMessageInput").isShown());
		host.back();
		assertEquals(HomeActivity.class, host.top().getClass());
	}

	@Test
	public void startSendAttachMinimiseReopenEnd() throws Exception {
		ChatApiServer.Chat chat = startChat(host);
		assertEquals("anna@example.com", chat.customer.get("displayName").asText());
		assertEquals("Hello, my calls drop", chat.events.get(0).get("rawBody").asText());

		assertEquals("Since Monday", chat.events.get(1).get("rawBody").asText());
		assertTrue(stored("SELECT body || '/' || status FROM Event").contains("Since Monday/sent"));

		// Minimised while no agent has joined: reopened, the chat still waits, under its header.
		host.back();
		host.tap("hide_chat");
		host.tap("homeAskChatChooseChat");
		await(host, "We’ll be with you soon");

		agentJoins(host); // attachments are offered once an agent has joined

		File photo = new File(host.top().getCacheDir(), "photo.png");
		java.nio.file.Files.write(photo.toPath(), new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10 });
		attach(photo);
		assertEquals("photo.png", chat.events.get(2).get("attachments").get(0).get("name").asText());
		assertEquals("[photo.png/Finished]", stored("SELECT name || '/' || status FROM Attachment").toString());

		// Over 10 MB: refused before anything is sent.
		File big = new File(host.top().getCacheDir(), "big.png");
		try (RandomAccessFile f = new RandomAccessFile(big, "rw")) { f.setLength(10 * 1024 * 1024 + 1); }
		attach(big);
		await(host, "Attachments may be no larger than 10MB");
		assertEquals(3, chat.events.size());

		// Minimise, then reopen from the home: the history comes from the database.
		host.back();
		host.tap("hide_chat");
		host.tap("homeAskChatChooseChat");
		androidx.recyclerview.widget.RecyclerView list = (androidx.recyclerview.widget.RecyclerView) host.view("chatHistoryRecycler");
		for (int i = 0; i < 15 && list.getAdapter().getItemCount() < 8; i++) host.settle();
		assertEquals(stored("SELECT id FROM Event").size(), list.getAdapter().getItemCount());
		assertTrue(list.getAdapter().getItemCount() >= 8);

		host.back();
		host.tap("end_chat");
		await(host, "Chat ended");
		assertTrue(chat.ended());
		// Its transcript is kept as a conversation of the customer.
		host.tap("chatEndedViewConversationButton");
		await(host, "Hello, my calls drop");
	}
}
