package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.DefaultTaskExecutor;
import com.google.android.material.textfield.TextInputLayout;

import com.melvinia.beacon.internal.ui.domain.conversations.BeaconConversationsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import server.BeaconApiServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Jobs 31-33: previous conversations (with the email prompt), reading one, replying. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskConversationTest {

	static final String BEACON = "BEACON_ID_DEFAULT";

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		openHelpDesk(host);
	}

	/** Anna's and Bob's conversations on the stub, then Support -> the help-desk; returns Anna's. */
	static BeaconApiServer.Conversation openHelpDesk(AppHost host) throws Exception {
		CreditTest.signedIn(host);
		host.helpDesk.seedSample(BEACON);
		BeaconApiServer.Conversation lost = host.helpDesk.seedConversation(BEACON, "anna@example.com", "Lost credit", "My credit is gone");
		host.helpDesk.seedConversation(BEACON, "bob@example.com", "Not mine", "Bob's question");
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		host.tap("btnLiveChat");
		return lost;
	}

	/** The SDK's previous-messages screen, as the chat-ended notification opens it. */
	static void openPreviousMessages(AppHost host) throws Exception {
		host.top().startActivity(new Intent(host.top(), BeaconConversationsActivity.class));
		host.settle();
	}

	/** Previous messages, with Anna's email given at the prompt, then her conversation "Lost credit". */
	static void openLostCredit(AppHost host) throws Exception {
		openPreviousMessages(host);
		host.type("email_prompt_email", "anna@example.com");
		host.tap("save_email_button");
		await(host, "Lost credit");
		host.tapText("Lost credit");
		await(host, "My credit is gone");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	private void await(String text) throws Exception {
		await(host, text);
	}

	static void await(AppHost host, String text) throws Exception {
		for (int i = 0; i < 30 && !host.texts().contains(text); i++) host.settle();
		assertTrue(text + " not on " + host.describe(), host.texts().contains(text));
	}

	/** Without an email the screen asks for one; then the customer's own conversations are listed. */
	@Test
	public void previousConversationsAskForTheEmailFirst() throws Exception {
		openPreviousMessages(host);
		await("Confirm your email address to view your conversations");
		host.type("email_prompt_email", "not-an-email");
		// Each state the screen is sent reaches it before the next is sent (the loading state too).
		ArchTaskExecutor.getInstance().setDelegate(new DefaultTaskExecutor() {
			@Override
			public void postToMainThread(Runnable runnable) {
				CountDownLatch shown = new CountDownLatch(1);
				super.postToMainThread(() -> { runnable.run(); shown.countDown(); });
				try { if (!isMainThread()) shown.await(5, TimeUnit.SECONDS); } catch (InterruptedException e) { throw new IllegalStateException(e); }
			}
		});
		host.tap("save_email_button");
		TextInputLayout prompt = (TextInputLayout) host.view("email_prompt_layout");
		for (int i = 0; i < 30 && prompt.getError() == null; i++) host.settle();
		ArchTaskExecutor.getInstance().setDelegate(null);
		assertNotNull(prompt.getError());
		assertTrue(prompt.isShown());
		host.type("email_prompt_email", "anna@example.com");
		host.tap("save_email_button");
		await("Lost credit");
		assertFalse(host.texts().contains("Not mine"));
	}

	/** An address the help desk does not know yet has no conversations: the empty list. */
	@Test
	public void aNewAddressShowsTheEmptyList() throws Exception {
		openPreviousMessages(host);
		host.type("email_prompt_email", "new@example.com");
		host.tap("save_email_button");
		await("No previous messages found");
	}
}
