package com.bravirio.de;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import server.PhoneApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 7: the server's call list, grouped by day; calls older than 90 days are left out. */
@RunWith(RobolectricTestRunner.class)
public class CallHistoryTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CallTest.registerInGermany(host);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** A call the network recorded through the account's dial-in for the destination, made some time ago. */
	private Instant call(String destination, int seconds, Duration ago) throws Exception {
		PhoneApiServer.Dialin dialin = host.server.seedDialin(CallTest.EMAIL, destination, null);
		PhoneApiServer.Call call = host.server.simulateCall(CallTest.EMAIL, dialin.dialinNumber, seconds);
		call.epochSeconds = Instant.now().minus(ago).getEpochSecond();
		return Instant.ofEpochSecond(call.epochSeconds);
	}

	private static String day(Instant when) {
		return new SimpleDateFormat("dd. MMMM", Locale.getDefault()).format(Date.from(when));
	}

	@Test
	public void callListIsShownGroupedByDay() throws Exception {
		Instant today = call(CallTest.TURKISH_MOBILE, 95, Duration.ZERO);
		call("+33612345678", 30, Duration.ofMinutes(1));
		Instant earlier = call(CallTest.TURKISH_MOBILE, 600, Duration.ofDays(3));
		Instant old = call("+33612345678", 60, Duration.ofDays(100));
		host.launch(null);
		host.tap("menuSettings");
		host.tap("rlCallList");

		List<String> seen = CallTest.seen(host);
		int first = seen.indexOf(day(today));
		assertTrue(seen.toString(), first > 0);
		assertEquals(Arrays.asList(day(today), CallTest.TURKISH_MOBILE), seen.subList(first, first + 2));
		assertTrue(seen.get(first + 2).endsWith("2 Min (€ 0.40)"));
		assertEquals("+33612345678", seen.get(first + 3));
		assertTrue(seen.get(first + 4).endsWith("1 Min (€ 0.10)"));
		assertEquals(Arrays.asList(day(earlier), CallTest.TURKISH_MOBILE), seen.subList(first + 5, first + 7));
		assertTrue(seen.get(first + 7).endsWith("10 Min (€ 2.00)"));
		assertEquals(first + 8, seen.size());
		assertFalse(seen.contains(day(old)));
	}
}
