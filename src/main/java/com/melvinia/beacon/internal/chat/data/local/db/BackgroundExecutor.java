/*
 * Runs Kotlin functions off the calling thread: execute wraps each one in a FunctionRunnable and
 * queues it on one shared background thread.
 */
package com.melvinia.beacon.internal.chat.data.local.db;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class BackgroundExecutor {
  // Single background thread on which the submitted functions run in order.
  private static final ExecutorService executor = Executors.newSingleThreadExecutor();

  public static final void execute(@NotNull Function0<Unit> f) {
      Intrinsics.checkParameterIsNotNull(f, "f");
      // Returns at once without waiting. If a task throws, the executor replaces its thread, so
      // later tasks still run.
      executor.execute(new FunctionRunnable(f));
   }
}
