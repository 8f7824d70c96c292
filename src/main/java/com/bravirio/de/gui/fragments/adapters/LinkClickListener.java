package com.bravirio.de.gui.fragments.adapters;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bravirio.de.model.NewsItem;

/** Opens the news item's media link (mediaVideo) in an app that can show it */
class LinkClickListener implements View.OnClickListener {
  LinkClickListener(final NewsfeedAdapter owner, final NewsItem item) {
    this.owner = owner;
    this.item = item;
  }

  final NewsfeedAdapter owner;
  final NewsItem item;

  @Override
  public void onClick(View v) {
    owner.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.mediaVideo)));
  }
}
