package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host (README): mvn test -Dtest=AppLauncher -Dsteps="STEP;STEP;..."
 * Steps: seed:EMAIL:PASSWORD:PHONE:CREDIT (an account in the stub server), link:URI (start with
 * deep-link data), helpdesk:BEACON_ID (a sample help site in the help-desk stub), tap:ID, text:TEXT (tap a visible text), type:ID=TEXT, submit:ID (enter key in a field), touch:ID (touch and lift),
 * taplink:ID (the first link in a text), menu:TITLE (an options-menu item), open:URI (a link opened from
 * outside the app, e.g. bravirio://voucher/RedeemBonusCodeOutApp/CODE), back, wait. After each
 * step it prints the foreground activity and its visible texts and saves target/screens/step-N.png.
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
			int n = 0;
			for (String step : steps) {
				if (step.startsWith("seed:")) {
					String[] a = step.substring(5).split(":");
					host.server.seedAccount(a[0], a[1], a[2], Double.parseDouble(a[3]));
				} else if (step.startsWith("helpdesk:")) {
					host.helpDesk.seedSample(step.substring(9));
				} else if (step.startsWith("link:")) {
					start = new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5)));
				}
			}
			host.launch(start);
			report(host, n++, "start");
			for (String step : steps) {
				if (step.isEmpty() || step.startsWith("seed:") || step.startsWith("helpdesk:") || step.startsWith("link:")) continue;
				if (step.startsWith("tap:")) host.tap(step.substring(4));
				else if (step.startsWith("text:")) host.tapText(step.substring(5));
				else if (step.startsWith("type:")) host.type(step.substring(5, step.indexOf('=')), step.substring(step.indexOf('=') + 1));
				else if (step.startsWith("submit:")) host.submit(step.substring(7));
				else if (step.startsWith("touch:")) host.touch(step.substring(6));
				else if (step.startsWith("taplink:")) host.tapLink(step.substring(8));
				else if (step.startsWith("menu:")) host.menu(step.substring(5));
				else if (step.startsWith("open:")) host.open(new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5))));
				else if (step.equals("back")) host.back();
				else if (step.equals("wait")) host.settle();
				else throw new IllegalArgumentException("unknown step " + step);
				report(host, n++, step);
			}
		} finally {
			host.stop();
		}
	}

	private static void report(AppHost host, int n, String step) throws Exception {
		System.out.println("[" + n + "] " + step + " -> " + host.describe() + " (" + host.snapshot("step-" + n) + ")");
	}
}
