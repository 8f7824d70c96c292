package com.bravirio.de.gui.fragments.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirio.de.R;
import com.bravirio.de.common.IntentExtra;
import com.bravirio.de.a.endpoints.ApiEndpoints;
import com.bravirio.de.gui.dialogs.OpenSettingsDialog;
import com.bravirio.de.gui.fragments.activities.WebViewActivity;
import com.bravirio.de.model.NewsItem;
import com.bravirio.de.utils.BravirioUtils;
import com.bravirio.de.utils.UiUtils;
import com.bravirio.de.utils.analytics.AnalyticsEvent;

class MenuActionClickListener implements View.OnClickListener {
  MenuActionClickListener(final NewsfeedAdapter owner, final NewsItem item) {
    this.owner = owner;
    this.item = item;
  }

  final NewsfeedAdapter owner;
  final NewsItem item;

  @Override
  public void onClick(View v) {
    // actionType must be non-null, because equalsIgnoreCase is called on it.
    String action = item.actionType;
    if (action.equalsIgnoreCase("goto_contacts")) {
      // Saves tab 0 as the current tab, then finishes the activity.
      owner.preferences.edit().putInt("CURRENT_TAB", 0).apply();
      owner.activity.finish();
    } else if (action.equalsIgnoreCase("goto_topuppage")) {
      if (BravirioUtils.isNetworkConnected(owner.activity.getApplicationContext())) {
        Intent intent = new Intent(owner.activity, WebViewActivity.class);
        // The web view gets the add-credit URL, the auth parameters as POST data, and a string
        // resource id as its title.
        intent.putExtra(IntentExtra.WEBVIEW_URL.toString(), ApiEndpoints.getAddCreditUrl());
        intent.putExtra(IntentExtra.WEBVIEW_POST.toString(),
                ApiEndpoints.getAuthParams(owner.activity.getApplicationContext()));

        intent.putExtra(
                IntentExtra.WEBVIEW_TITLE.toString(), R.string.top_up_dialog_title);

        owner.activity.startActivity(intent);
      } else {
        OpenSettingsDialog dialog =
                new OpenSettingsDialog(owner.activity, R.string.no_connection_message_2, R.string.no_connection_message_1);
        dialog.create();
        dialog.show();
      }
    } else if (action.equalsIgnoreCase("open_ratedialog")) {
      // The rating analytics event is sent before the store listing opens.
      AnalyticsEvent analyticsEvent = new AnalyticsEvent(owner.activity.getApplicationContext());
      analyticsEvent.setCategory("Rating");
      analyticsEvent.setAction("Ok");
      analyticsEvent.send();

      owner.activity.startActivity(
              new Intent(
                      Intent.ACTION_VIEW,
                      Uri.parse(
                              new StringBuilder("market://details?id=")
                                      .append(owner.activity.getApplicationContext().getPackageName())
                                      .toString())));
    } else if (action.equalsIgnoreCase("open_invitiedialog")) {
      UiUtils.shareApp(owner.activity.getApplicationContext());
    } else if (action.startsWith("http://") || action.startsWith("https://")) {

      // This prefix check is case-sensitive, unlike the keyword matches above.
      if (BravirioUtils.isNetworkConnected(owner.activity.getApplicationContext())) {
        Intent intent = new Intent(owner.activity.getApplicationContext(), WebViewActivity.class);
        intent.putExtra(IntentExtra.WEBVIEW_URL.toString(), action);
        intent.putExtra(IntentExtra.WEBVIEW_POST.toString(),
                ApiEndpoints.getAuthParams(owner.activity.getApplicationContext()));

        intent.putExtra(
                IntentExtra.WEBVIEW_TITLE.toString(), R.string.top_up_info);

        owner.activity.startActivity(intent);

      } else {
        OpenSettingsDialog dialog =
                new OpenSettingsDialog(owner.activity, R.string.no_connection_message_2, R.string.no_connection_message_1);
        dialog.create();
        dialog.show();
      }
    }

  }
}
