package com.bravirio.de;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melvinia.beacon.internal.core.model.BeaconScreenSelector;
import com.melvinia.beacon.internal.ui.domain.article.BeaconArticleActivity;
import com.melvinia.beacon.internal.ui.domain.home.HomeActivity;
import com.melvinia.beacon.model.BeaconScreens;
import com.melvinia.beacon.ui.BeaconActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import server.BeaconApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 26-29: the help-desk SDK opened from Support: home, navigation, search, articles. */
@RunWith(RobolectricTestRunner.class)
public class HelpDeskTest {

	/** The beacon SupportFragment opens for an English-speaking user. */
	static final String BEACON = "BEACON_ID_DEFAULT";

	private AppHost host;
	private BeaconApiServer.Beacon beacon;

	@Before
	public void setUp() throws Exception {
		host = new AppHost();
		CreditTest.signedIn(host);
		beacon = host.helpDesk.seedSample(BEACON);
		beacon.labels.put("searchLabel", "Search our help");
	}

	@After
	public void tearDown() {
		host.stop();
	}

	/** Main -> more tab -> Support -> the help-desk button. */
	private void openHelpDesk() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third");
		host.tap("btnLiveChat");
		await("Redeem a voucher");
	}

	/** Lets the SDK's background work (coroutines) finish until the text shows. */
	private void await(String text) throws Exception {
		for (int i = 0; i < 30 && !host.texts().contains(text); i++) host.settle();
		assertTrue(text + " not on " + host.describe() + " " + host.helpDesk.requests, host.texts().contains(text));
	}

	private void search(String terms) throws Exception {
		host.type("answersSearchView", terms);
		host.submit("answersSearchView");
		for (int i = 0; i < 30 && host.view("answersArticleRecycler").isShown() && articles().isEmpty(); i++) host.settle();
	}

	private List<String> articles() {
		RecyclerView list = (RecyclerView) host.view("answersArticleRecycler");
		if (!list.isShown()) return Collections.emptyList();
		List<String> texts = host.texts();
		texts.retainAll(host.helpDesk.beacon(BEACON).articles.values().stream().map(a -> a.name).collect(java.util.stream.Collectors.toList()));
		return texts;
	}

	private String articleHtml() {
		WebView web = (WebView) host.view("articleView");
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void supportOpensHomeWithConfigSuggestionsAndAskChooser() throws Exception {
		openHelpDesk();
		assertTrue(host.top() instanceof HomeActivity);
		assertEquals("Search our help", ((TextView) host.view("answersSearchView")).getHint().toString());
		assertEquals(java.util.Arrays.asList("Redeem a voucher", "How to buy credit"), articles());
		// Email is offered (chat also needs an agent online on the chat server); no earlier conversations, so no previous messages.
		assertTrue(host.view("homeAskChooseEmailContainer").getVisibility() == View.VISIBLE);
		assertTrue(host.view("homeAskPreviousMessagesButton").getVisibility() != View.VISIBLE);
	}

	@Test
	public void navigationRequestOpensTheArticleItNames() throws Exception {
		host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("bravirio://settings")));
		host.tap("third"); // Support sets the beacon up
		String id = beacon.articles.values().iterator().next().id;
		host.top().startActivity(new Intent(host.top(), BeaconActivity.class).putExtra(BeaconActivity.KEY_SCREEN_SELECTOR,
				new BeaconScreenSelector(BeaconScreens.ARTICLE_SCREEN, Collections.singletonList(id))));
		await("How to buy credit");
		assertTrue(host.describe(), host.top() instanceof BeaconArticleActivity);
		assertTrue(articleHtml().contains("Open the credit tab and choose an amount."));
	}

	@Test
	public void searchReturnsMatchingArticlesPageByPage() throws Exception {
		for (int i = 1; i <= 5; i++) host.helpDesk.seedArticle(BEACON, "Credit tip " + i, "<p>More about credit.</p>");
		openHelpDesk();
		search("credit");
		// Title matches first, five a page; the article that only mentions credit in its body comes on page 2.
		List<String> shown = articles();
		assertEquals(host.describe(), java.util.Arrays.asList("How to buy credit", "Credit tip 1"), shown.subList(0, 2));
		RecyclerView list = (RecyclerView) host.view("answersArticleRecycler");
		assertTrue(list.getAdapter().getItemCount() < 7); // one page of five (and the loading footer)
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		for (int i = 0; i < 30 && !host.helpDesk.requests.contains("GET /v1/" + BEACON + "/docs/search?query=credit&page=2"); i++) host.settle();
		host.settle();
		list.scrollToPosition(list.getAdapter().getItemCount() - 1);
		host.settle();
		assertTrue(host.describe(), articles().containsAll(java.util.Arrays.asList("Credit tip 5", "Redeem a voucher")));
	}

	@Test
	public void searchWithNoMatchShowsTheEmptyState() throws Exception {
		openHelpDesk();
		search("roaming");
		assertTrue(articles().isEmpty());
		assertTrue(host.describe(), host.view("answersMessageView").isShown());
	}

	@Test
	public void articleShowsItsBodyAndOpensALinkedArticle() throws Exception {
		openHelpDesk();
		host.tapText("Redeem a voucher");
		await("Redeem a voucher");
		assertTrue(host.top() instanceof BeaconArticleActivity);
		assertTrue(articleHtml().contains("Enter the voucher code on the credit tab."));

		// The body links to another article: it opens on the card stack.
		BeaconApiServer.Article credit = beacon.articles.values().iterator().next();
		WebView web = (WebView) host.view("articleView");
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, credit.url);
		await("How to buy credit");
		assertTrue(articleHtml().contains("Open the credit tab and choose an amount."));

		host.back();
		assertTrue(host.describe(), host.top() instanceof HomeActivity);
	}
}
