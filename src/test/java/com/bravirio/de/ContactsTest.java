package com.bravirio.de;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6: device contacts listed and searched, a contact added, a favourite toggled. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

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

	/** The user waits for the screen's animations to end. */
	private void pause() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		host.settle();
	}

	private static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** Contacts with numbers abroad are listed (numbers at home are not the app's business). */
	@Test
	public void deviceContactsWithForeignNumbersAreListedAndSearchable() throws Exception {
		host.contacts.add("Jean Dupont", false, "+33612345678");
		host.contacts.add("Hans Meier", false, "+493012345678");
		host.contacts.add("Ayse Yilmaz", false, CallTest.TURKISH_MOBILE);
		host.contacts.add("Marie Jeanne Jeanneret", false, "+41791234567");
		host.launch(null);
		host.tap("menuContacts");
		List<String> seen = CallTest.seen(host);
		assertTrue(seen.containsAll(Arrays.asList("Ayse Yilmaz", "Jean Dupont")));
		assertTrue(seen.indexOf("Ayse Yilmaz") < seen.indexOf("Jean Dupont"));
		assertFalse(seen.contains("Hans Meier"));

		host.menu(string(R.string.menu_search));
		host.type("search_field", "jea");
		seen = CallTest.seen(host);
		assertTrue(seen.contains("Jean Dupont"));
		assertFalse(seen.contains("Ayse Yilmaz"));
		assertEquals(1, Collections.frequency(seen, "Marie Jeanne Jeanneret")); // two of its words match: listed once

		// A rotation recreates Main; the search works on the tabs it kept.
		host.recreate();
		host.menu(string(R.string.menu_search));
		host.type("search_field", "ayse");
		seen = CallTest.seen(host);
		assertTrue(seen.toString(), seen.contains("Ayse Yilmaz") && !seen.contains("Jean Dupont"));
	}

	@Test
	public void addedContactIsStoredOnTheDeviceAndListed() throws Exception {
		host.launch(null);
		host.tap("menuContacts");
		host.menu(string(R.string.title_add_contact));
		host.type("field_main_name", "Lena Berg");
		host.type("field_extra", "+436641234567");
		host.tap("btnAddContact");

		assertEquals(Collections.singletonList("Lena Berg"), host.contacts.names(false));
		assertTrue(CallTest.seen(host).contains("Lena Berg"));
	}

	@Test
	public void favouriteToggleIsStoredAndShownOnFavouritesTab() throws Exception {
		host.contacts.add("Ayse Yilmaz", false, CallTest.TURKISH_MOBILE);
		host.launch(null);
		host.tap("menuContacts");
		host.tapText("Ayse Yilmaz");
		host.tap("favoriteBtn");
		pause();
		assertEquals(Collections.singletonList("Ayse Yilmaz"), host.contacts.names(true));
		host.tap("menuFavorites");
		pause();
		assertTrue(CallTest.seen(host).contains("Ayse Yilmaz"));

		host.tapText("Ayse Yilmaz");
		host.tap("favoriteBtn");
		pause();
		assertEquals(Collections.emptyList(), host.contacts.names(true));
		List<String> seen = CallTest.seen(host);
		assertTrue(seen.contains(string(R.string.label_no_favorites)));
		assertFalse(seen.contains("Ayse Yilmaz"));
	}
}
