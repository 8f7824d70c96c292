/*
 * Wraps a Kotlin no-argument function so that a Java executor, such as the one in
 * BackgroundExecutor, can run it.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

// Adapts a Kotlin function to a Runnable.
final class FunctionRunnable implements Runnable {
  private final Function0<Unit> function;

  FunctionRunnable(@NotNull Function0<Unit> function) {
      super();
      this.function = function;
   }

   @Override
   public final void run() {
      Unit result = this.function.invoke();
      // Kotlin's non-null check on the result; a function that returned null would throw here, on
      // the background thread.
      Intrinsics.checkExpressionValueIsNotNull(result, "invoke(...)");
   }
}
