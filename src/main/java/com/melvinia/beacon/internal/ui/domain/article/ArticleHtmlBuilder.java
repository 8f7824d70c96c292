/*
 * Wraps an article's body text in a fixed HTML page for a web view: a static head and container
 * prefix, the body with two link rewrites, and a closing suffix.
 */
package com.melvinia.beacon.internal.ui.domain.article;

import com.melvinia.beacon.internal.core.model.BeaconArticleDetails;

import kotlin.text.StringsKt;

public final class ArticleHtmlBuilder {
    /**
     * The head loads the stylesheet from the app's raw resources and fixes the viewport scale at
     * 1.0; the body lands inside the fullArticle element.
     */
    private static String htmlPrefix = "<!doctype html>\n            <html>\n            <head>\n            <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0'>\n            <link rel='stylesheet' type='text/css' href='file:///android_res/raw/hs_beacon_article.css'>\n            </head>\n            <body>\n                <div class=\"c-article-container\">\n                    <article id=\"fullArticle\">";
    private static String htmlSuffix = "</article>\n            </div>\n            </body>\n            </html>";

    // Protocol-relative image sources get https, in-page anchors are prefixed with the article URL
    public final String buildHtml(BeaconArticleDetails beaconArticleDetails) {
        return htmlPrefix + StringsKt.replace(StringsKt.replace(beaconArticleDetails.getText(), "src=\"//", "src=\"https://", false), "<a href=\"#", '<' + "a href=\"" + beaconArticleDetails.getUrl() + "#\"", false) + htmlSuffix;
    }
}
