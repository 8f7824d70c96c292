package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.bravirio.de.gui.fragments.activities.PhoneLibTest;
import com.bravirio.de.gui.fragments.activities.UIElements;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 25: the debug screens: device info (UIElements) and the phone-number check (PhoneLibTest). */
@RunWith(RobolectricTestRunner.class)
public class DebugScreensTest {

	private AppHost host;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
	}

	@After
	public void tearDown() {
		host.stop();
	}

	@Test
	public void deviceInfoShowsTheScreen() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("actionlayout");
		assertTrue(host.describe(), host.top() instanceof UIElements);
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.startsWith("Screen size: ")));
	}

	@Test
	public void numberCheckFormatsANumber() throws Exception {
		PhoneLibTest screen = Robolectric.buildActivity(PhoneLibTest.class).setup().get(); // a debug screen no other screen opens
		host.settle();
		((TextView) screen.findViewById(R.id.NumberCheckPhone)).setText("+49 30 1234567");
		screen.findViewById(R.id.NumberCheckButton).performClick();
		assertEquals("+49301234567", ((TextView) screen.findViewById(R.id.NumberCheckE164)).getText().toString());
		assertEquals("FIXED_LINE", ((TextView) screen.findViewById(R.id.NumberCheckNumberType)).getText().toString());
		assertEquals("9", ((TextView) screen.findViewById(R.id.NumberCheckLength)).getText().toString()); // 30 1234567, not the country code
		assertEquals("YES", ((TextView) screen.findViewById(R.id.NumberCheckPossible)).getText().toString());
		assertEquals("NO", ((TextView) screen.findViewById(R.id.NumberCheckShortNumber)).getText().toString());
	}
}
