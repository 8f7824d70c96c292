package com.bravirio.de;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host (README): mvn test -Dtest=AppLauncher -Dsteps="STEP;STEP;..."
 * Steps: seed:EMAIL:PASSWORD:PHONE:CREDIT (an account in the stub server), lock:EMAIL (the server locks it), contact:NAME:NUMBER (a contact
 * in the device's address book), link:URI (start with
 * deep-link data), helpdesk:BEACON_ID (a sample help site in the help-desk stub), tap:ID, text:TEXT (tap a visible text), type:ID=TEXT, submit:ID (enter key in a field), touch:ID (touch and lift),
 * taplink:ID (the first link in a text), menu:TITLE (an options-menu item), open:URI (a link opened from
 * outside the app, e.g. bravirio://voucher/RedeemBonusCodeOutApp/CODE), start:CLASS (the app's activity of
 * that class, as `adb shell am start -n` starts a debug screen no other screen opens), call:NUMBER (the user
 * dials NUMBER in the phone's own dialler: the NEW_OUTGOING_CALL broadcast), talk:SECONDS (the call last placed
 * connects and ends after SECONDS; the network bills the seeded account), sms:FROM (the text the SMS gateway sent last arrives on the phone from FROM), back, wait (two seconds pass). After each step it prints
 * the foreground activity, its visible texts and the last intent sent outside the app (e.g. the system dialler's
 * call) and saves target/screens/step-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void run() throws Exception {
		AppHost host = new AppHost();
		try {
			String[] steps = System.getProperty("steps", "").split(";");
			Intent start = null;
			String email = null;
			int n = 0;
			for (String step : steps) {
				if (step.startsWith("seed:")) {
					String[] a = step.substring(5).split(":");
					email = a[0];
					host.server.seedAccount(a[0], a[1], a[2], Double.parseDouble(a[3]));
				} else if (step.startsWith("contact:")) {
					host.contacts.add(step.substring(8, step.lastIndexOf(':')), false, step.substring(step.lastIndexOf(':') + 1));
				} else if (step.startsWith("helpdesk:")) {
					host.helpDesk.seedSample(step.substring(9));
				} else if (step.startsWith("link:")) {
					start = new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5)));
				}
			}
			host.launch(start);
			report(host, n++, "start");
			for (String step : steps) {
				if (step.isEmpty() || step.startsWith("seed:") || step.startsWith("helpdesk:") || step.startsWith("link:") || step.startsWith("contact:")) continue;
				if (step.startsWith("tap:")) host.tap(step.substring(4));
				else if (step.startsWith("text:")) host.tapText(step.substring(5));
				else if (step.startsWith("type:")) host.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
				else if (step.startsWith("submit:")) host.submit(step.substring(7));
				else if (step.startsWith("touch:")) host.touch(step.substring(6));
				else if (step.startsWith("taplink:")) host.tapLink(step.substring(8));
				else if (step.startsWith("menu:")) host.menu(step.substring(5));
				else if (step.startsWith("open:")) host.open(new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5))));
				else if (step.startsWith("start:")) { host.top().startActivity(new Intent().setClassName(host.top(), step.substring(6))); host.settle(); }
				else if (step.startsWith("call:")) {
					RuntimeEnvironment.getApplication().sendOrderedBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL)
							.putExtra(Intent.EXTRA_PHONE_NUMBER, step.substring(5)), null, null, null, Activity.RESULT_OK, step.substring(5), null);
					host.settle();
				} else if (step.startsWith("talk:")) {
					TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
					shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
					host.server.simulateCall(email, host.outside.get(host.outside.size() - 1).getData().getSchemeSpecificPart(), Integer.parseInt(step.substring(5)));
					shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
					host.settle();
				}
				else if (step.startsWith("lock:")) host.server.lock(step.substring(5), true);
				else if (step.startsWith("sms:")) host.receiveSms(step.substring(4), host.server.textMessages().get(host.server.textMessages().size() - 1).text);
				else if (step.equals("back")) host.back();
				else if (step.equals("wait")) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); host.settle(); }
				else throw new IllegalArgumentException("unknown step " + step);
				report(host, n++, step);
			}
		} finally {
			host.stop();
		}
	}

	private static void report(AppHost host, int n, String step) throws Exception {
		System.out.println("[" + n + "] " + step + " -> " + host.describe() + (host.outside.isEmpty() ? "" : " outside: " + outside(host.outside.get(host.outside.size() - 1)))
				+ " (" + host.snapshot("step-" + n) + ")");
	}

	private static String outside(Intent intent) {
		return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData().getSchemeSpecificPart());
	}
}
