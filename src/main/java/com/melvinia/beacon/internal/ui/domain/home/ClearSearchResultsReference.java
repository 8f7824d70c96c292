/*
 * Bound reference to HomeActivity.clearSearchResults usable as a Function0. invoke calls the
 * method on the activity given to the constructor, which the superclass keeps as receiver.
 * getName, getOwner and getSignature describe the target to Kotlin reflection.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KDeclarationContainer;

final class ClearSearchResultsReference extends FunctionReference implements Function0 {
   @Override
   public Object invoke() {
      ((HomeActivity) this.receiver).clearSearchResults();
      return Unit.INSTANCE;
   }

   @Override
   public final String getName() {
      return "clearSearchResults";
   }

   @Override
   public final KDeclarationContainer getOwner() {
      return Reflection.getOrCreateKotlinClass(HomeActivity.class);
   }

   @Override
   public final String getSignature() {
      return "clearSearchResults()V";
   }

   ClearSearchResultsReference(HomeActivity activity) {
      super(0, activity);
   }
}
