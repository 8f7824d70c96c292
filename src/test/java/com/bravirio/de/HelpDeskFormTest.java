package com.bravirio.de;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 30: the help-desk contact form, from Support -> the SDK's home -> send a message. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskFormTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		host.helpDesk.seedSample("BEACON_ID_DEFAULT");
		StartTest.register(host, "anna@example.com", "secret12");
		host.launch(null);
		host.tap("menuSettings");
		host.tap("third");
		host.tap("btnLiveChat");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void explore() throws Exception {
		System.out.println("HOME " + host.describe());
		host.tap("homeAskChooseEmail");
		System.out.println("FORM " + host.describe());
		host.snapshot("form");
	}
}
