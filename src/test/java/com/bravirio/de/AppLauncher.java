package com.bravirio.de;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import server.BeaconApiServer;
import server.ChatApiServer;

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
 * connects and ends after SECONDS; the network bills the seeded account), sms:FROM (the text the SMS gateway sent last arrives on the phone from FROM), back, up (the toolbar's navigation arrow on top), rotate (the top activity is recreated), wait (two seconds pass, for the app's threads too),
 * push:KEY=VALUE,... (the push service delivers a data message to the app's messaging service; {chat}, {event} and
 * {conversation} stand for the last chat's id, its last event's id and the last hdconversation's id), token:TOKEN (a new push token),
 * notification (the user taps the newest notification), notification-reply:TEXT (answers in its reply field),
 * notification-action:TITLE (taps its action, e.g. Mark as read), widget (the app's widget on the home screen: its texts
 * and picture), widget-tap:ID (the user taps that view of the widget), file:NAME:TEXT (the next file picker is answered
 * with that document); server seeds: voucher:CODE:AMOUNT, invoice:AMOUNT (a top-up booked for the seeded account),
 * card:LAST4 (its saved auto top-up card), news:SUBJECT:BODY:HOURS[:ACTION:BUTTON] (e.g. goto_topuppage), hdconversation:EMAIL:SUBJECT:FILE (a help-desk
 * conversation of the last helpdesk: site with that file attached); the chat's agent: agent:join, agent:typing,
 * agent:say:TEXT, agent:leave. After each step it prints the foreground activity, its visible texts, the last intent
 * sent outside the app (e.g. the system dialler's call) and the notifications shown, and saves target/screens/step-N.png.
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
			String email = null, beacon = null;
			BeaconApiServer.Conversation conversation = null;
			int n = 0;
			for (String step : steps) {
				if (step.startsWith("seed:")) {
					String[] a = step.substring(5).split(":");
					email = a[0];
					host.server.seedAccount(a[0], a[1], a[2], Double.parseDouble(a[3]));
				} else if (step.startsWith("contact:")) {
					host.contacts.add(step.substring(8, step.lastIndexOf(':')), false, step.substring(step.lastIndexOf(':') + 1));
				} else if (step.startsWith("helpdesk:")) {
					host.helpDesk.seedSample(beacon = step.substring(9));
				} else if (step.startsWith("link:")) {
					start = new Intent(Intent.ACTION_VIEW, Uri.parse(step.substring(5)));
				}
			}
			host.launch(start);
			report(host, n++, "start", host.screen());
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
				else if (step.startsWith("push:")) {
					ChatApiServer.Chat chat = host.chat.lastChat();
					String fields = step.substring(5).replace("{conversation}", conversation == null ? "" : conversation.id);
					if (chat != null) fields = fields.replace("{chat}", chat.id).replace("{event}", chat.events.get(chat.events.size() - 1).get("id").asText());
					host.push(fields.split("[,=]"));
				} else if (step.startsWith("token:")) { host.messaging().onNewToken(step.substring(6)); host.settle(); }
				else if (step.equals("notification")) host.tapNotification();
				else if (step.startsWith("notification-reply:")) host.reply(host.notifications().get(host.notifications().size() - 1), step.substring(19));
				else if (step.startsWith("notification-action:")) host.action(host.notifications().get(host.notifications().size() - 1), step.substring(20));
				else if (step.equals("widget")) host.widget();
				else if (step.startsWith("widget-tap:")) {
					host.widget().findViewById(RuntimeEnvironment.getApplication().getResources().getIdentifier(step.substring(11), "id", RuntimeEnvironment.getApplication().getPackageName())).performClick();
					host.settle();
				} else if (step.startsWith("file:")) host.pickFile(step.substring(5, step.indexOf(':', 5)), step.substring(step.indexOf(':', 5) + 1));
				else if (step.startsWith("voucher:")) host.server.seedVoucher(step.split(":")[1], Double.parseDouble(step.split(":")[2]));
				else if (step.startsWith("invoice:")) host.server.topUp(email, Double.parseDouble(step.substring(8)));
				else if (step.startsWith("card:")) host.server.seedAutotopupCard(email, email, step.substring(5));
				else if (step.startsWith("news:")) {
					String[] a = step.split(":");
					server.PhoneApiServer.News item = host.server.seedNews(a[1], a[2], Long.parseLong(a[3]) * 3600);
					if (a.length > 5) { item.action = a[4]; item.actionText = a[5]; }
				} else if (step.startsWith("hdconversation:")) {
					String[] a = step.split(":");
					conversation = host.helpDesk.seedConversation(beacon, a[1], a[2], "The file " + a[3] + " is attached.");
					host.helpDesk.seedThreadAttachment(conversation.id, conversation.threads.get(0).id, a[3],
							java.net.URLConnection.guessContentTypeFromName(a[3]), ("This is " + a[3] + ".").getBytes(java.nio.charset.StandardCharsets.UTF_8));
				} else if (step.startsWith("agent:")) host.agent(step.substring(6));
				else if (step.equals("back")) host.back();
				else if (step.equals("up")) host.up();
				else if (step.equals("rotate")) host.recreate();
				else if (step.equals("wait")) { Thread.sleep(2000); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); host.settle(); }
				else throw new IllegalArgumentException("unknown step " + step);
				report(host, n++, step, step.equals("widget") ? host.widget() : host.screen());
			}
		} finally {
			host.stop();
		}
	}

	/** Prints the step's result and saves the picture of the screen (or of the widget). */
	private static void report(AppHost host, int n, String step, View screen) throws Exception {
		StringBuilder shown = new StringBuilder();
		for (Notification note : host.notifications()) shown.append(" [").append(note.extras.getCharSequence(Notification.EXTRA_TITLE)).append(": ").append(note.extras.getCharSequence(Notification.EXTRA_TEXT)).append("]");
		System.out.println("[" + n + "] " + step + " -> " + host.describe() + (host.outside.isEmpty() ? "" : " outside: " + outside(host.outside.get(host.outside.size() - 1)))
				+ (shown.length() == 0 ? "" : " notifications:" + shown) + (step.equals("widget") ? " widget: " + AppHost.texts(screen) : "") + " (" + host.snapshot("step-" + n, screen) + ")");
	}

	private static String outside(Intent intent) {
		return intent.getAction() + (intent.getData() == null ? "" : " " + intent.getData().getSchemeSpecificPart());
	}
}
