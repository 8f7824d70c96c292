/*
 * Wraps any Function0 so that its result is discarded and Unit is returned, letting a
 * value-returning action be used where a Unit callback is expected.
 */
package com.melvinia.beacon.internal.ui.domain.home;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class UnitActionWrapper extends Lambda<Unit> implements Function0<Unit> {
   final Function0 action;

   @Override
   public Unit invoke() {
      this.action.invoke();
      return Unit.INSTANCE;
   }

   UnitActionWrapper(Function0 action) {
      super(0);
      this.action = action;
   }
}
