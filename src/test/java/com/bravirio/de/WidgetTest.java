package com.bravirio.de;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.gui.fragments.activities.PurchaseSelection;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 23: the home-screen widget shows the credit, and its buttons open the app. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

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
	public void showsCreditAndOpensTheApp() throws Exception {
		View widget = host.widget();
		String credit = ((TextView) widget.findViewById(R.id.widget_credit)).getText().toString();
		assertTrue(credit, credit.contains("10.00"));

		widget.findViewById(R.id.widget_call_button).performClick();
		Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(StartActivity.class.getName(), call.getComponent().getClassName());
		widget.findViewById(R.id.widget_credit_text).performClick();
		Intent purchase = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(PurchaseSelection.class.getName(), purchase.getComponent().getClassName());
	}
}
