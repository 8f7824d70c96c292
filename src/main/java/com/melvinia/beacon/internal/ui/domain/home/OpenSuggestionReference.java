/*
 * Bound one-argument function on HomeActivity. invoke casts its argument to ArticleUI, rejects
 * null and passes it to openArticle on the stored receiver, while getName and getSignature report
 * the reference as openSuggestion taking an ArticleUI.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import com.melvinia.beacon.internal.ui.model.ArticleUI;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class OpenSuggestionReference extends FunctionReference implements Function1 {
   @Override
   public Object invoke(Object p1) {
      // A non-ArticleUI argument fails on this cast with ClassCastException before the null check
      // runs.
      ArticleUI article = (ArticleUI) p1;
      Intrinsics.checkParameterIsNotNull(article, "p1");
      ((HomeActivity) this.receiver).openArticle(article);
      return Unit.INSTANCE;
   }

   @Override
   public final String getName() {
      return "openSuggestion";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(HomeActivity.class);
   }

   @Override
   public final String getSignature() {
      return "openSuggestion(Lcom/melvinia/beacon/internal/ui/model/ArticleUI;)V";
   }

   OpenSuggestionReference(HomeActivity activity) {
      super(1, activity);
   }
}
