package com.bravirio.de;

import android.content.Context;

import com.bravirio.de.api.request.CreateAccountBuilder;
import com.bravirio.de.common.AppPreferences;
import com.bravirio.de.common.BuildCodes;
import com.bravirio.de.error.ApiException;
import com.bravirio.de.network.ConnectionWrapper;
import com.bravirio.de.utils.PhoneNumberUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Rules of the shared layers that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class LayersTest {

	/** CallReceiver takes over an outgoing call only for a long number outside the home country. */
	@Test
	public void onlyLongForeignNumbersAreForwarded() {
		AppPreferences.setCountry2LetterCode(RuntimeEnvironment.getApplication(), "DE");
		assertFalse(PhoneNumberUtils2.isForbiddenNumber("*100#"));
		assertFalse(PhoneNumberUtils2.isForbiddenNumber("11833"));
		assertFalse(PhoneNumberUtils2.isForbiddenNumber("+4930123456"));
		assertTrue(PhoneNumberUtils2.isForbiddenNumber("+33123456789"));
	}

	/** A request's body reaches the server, and the server's error comes back with its status and code. */
	@Test
	public void serverErrorsArriveWithTheirCodes() throws Exception {
		AppHost host = new AppHost();
		try {
			host.server.seedAccount("anna@example.com", "secret12", "+4915112345678", 10);
			Context context = RuntimeEnvironment.getApplication();
			CreateAccountBuilder builder = new CreateAccountBuilder();
			builder.email = "anna@example.com";
			builder.password = "other123";
			builder.device = "phone";
			builder.language = "de";
			builder.phoneNumber = "+4915199999999";
			builder.build();
			new ConnectionWrapper().sendRequest(context, builder, false);
			fail("a taken email is refused");
		} catch (ApiException e) {
			assertEquals(422, (int) e.getCode());
			assertEquals(BuildCodes.emailUsedCode, e.getErrors().get(0).getCode());
		} finally {
			host.stop();
		}
	}
}
