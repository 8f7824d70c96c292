/*
 * Binds one ArticleUI to a callback at construction. A click on any view this listener is attached
 * to passes that same article to the callback, and the clicked view itself is ignored.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import android.view.View;

import com.melvinia.beacon.internal.ui.model.ArticleUI;

import kotlin.jvm.functions.Function1;

final class ArticleClickListener implements View.OnClickListener {
   final Function1 callback;
   final ArticleUI article;

   ArticleClickListener(Function1 callback, ArticleUI article) {
      this.callback = callback;
      this.article = article;
   }

   @Override
   public final void onClick(View it) {
      callback.invoke(article);
   }
}
