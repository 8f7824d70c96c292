package com.melvinia.beacon.internal.chat.common.widget;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ThrottledRunner {
    private final long intervalMillis;
    private long lastRunTime;

    public ThrottledRunner(long intervalMillis) {
        this.intervalMillis = intervalMillis;
        // The clock starts at construction, so calls within the first interval are skipped too.
        this.lastRunTime = System.currentTimeMillis();
    }

    // Runs the code only when more than the interval has passed since the last run
    public final void runThrottled(Function0<Unit> code) {
        Intrinsics.checkParameterIsNotNull(code, "code");
        long now = System.currentTimeMillis();
        // The check is strictly greater. With a 500 ms interval, a call 500 ms later is skipped
        // and one at 501 ms runs. If the wall clock moves back, runs wait.
        if (now - lastRunTime > intervalMillis) {
            lastRunTime = now;
            code.invoke();
        }
    }
}
