package com.bravirio.de;

import android.content.Intent;

import com.bravirio.de.gui.fragments.activities.BandwidthTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 22: the speed test downloads a file of the chosen size from the interface host and uploads it back. */
@RunWith(RobolectricTestRunner.class)
public class SpeedTestTest {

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
	public void downloadAndUploadSpeedsAreShown() throws Exception {
		host.launch(null);
		// A debug screen no other screen opens: started by its class, as `adb shell am start -n` does.
		host.top().startActivity(new Intent(host.top(), BandwidthTest.class));
		host.settle();
		assertTrue(host.texts().toString(), host.texts().contains("Bandwidth Download: No measurement exists"));
		host.type("bandwidthTestFileSize", "64");
		host.tap("bandwidthStartButton");
		assertEquals(Arrays.asList(64 * 1024), host.server.speedTestUploads);
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("Bandwidth Download: [0-9.E-]+ Mbps")));
		assertTrue(host.texts().toString(), host.texts().stream().anyMatch(t -> t.matches("Bandwidth Upload: [0-9.E-]+ Mbps")));
	}
}
