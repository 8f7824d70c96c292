package com.bravirio.de;

import androidx.viewpager.widget.ViewPager;

import com.bravirio.de.gui.Main;
import com.melvinia.beacon.internal.chat.api.ChatApiService;
import com.melvinia.beacon.internal.chat.inject.modules.ChatRealtimeModuleKt;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ChatApiServer;

/** Job 34: live chat from Support -> the help-desk home -> chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private AppHost host;
	private ChatApiServer chat;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		chat = ChatApiServer.start();
		ChatApiService.Factory.setBaseUrl(chat.baseUrl());
		ChatRealtimeModuleKt.setPusherServer(chat.pusher.host());
	}

	@After
	public void tearDown() {
		chat.stop();
		host.stop();
	}

	/** From the app's start to the help-desk home's chat. */
	static void openChat(AppHost host) throws Exception {
		StartTest.register(host, "anna@example.com", "secret12");
		Main main = (Main) host.launch(null);
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(4);
		host.settle();
		host.tap("third");
		host.tap("btnLiveChat");
		System.out.println("SCREEN " + host.describe());
		host.snapshot("chat-1");
	}

	@Test
	public void startSendEndHistory() throws Exception {
		openChat(host);
	}
}
