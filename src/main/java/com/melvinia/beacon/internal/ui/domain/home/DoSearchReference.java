/*
 * Bound two-argument function on HomeActivity. invoke unpacks a query string and a page number,
 * rejects a null query and calls dispatchSearch on the stored receiver, while the reflection
 * methods report the reference as doSearch taking a String and an int.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class DoSearchReference extends FunctionReference implements Function2 {
   @Override
   public Object invoke(Object p1, Object p2) {
      String query = (String) p1;
      // The page arrives boxed, so any Number is accepted and narrowed with intValue; for example,
      // 2L becomes 2.
      int page = ((Number) p2).intValue();
      Intrinsics.checkParameterIsNotNull(query, "p1");
      ((HomeActivity) this.receiver).dispatchSearch(query, page);
      return Unit.INSTANCE;
   }

   @Override
   public final String getName() {
      return "doSearch";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(HomeActivity.class);
   }

   @Override
   public final String getSignature() {
      return "doSearch(Ljava/lang/String;I)V";
   }

   DoSearchReference(HomeActivity activity) {
      super(2, activity);
   }
}
