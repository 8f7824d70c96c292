/*
 * Suspended state for MessageCountChecker.checkMessageCount: it keeps the resumed value, a label
 * and one saved object between suspensions, and on resume re-enters that method with itself as the
 * continuation.
 */
package app.chat.realtime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.realtime.MessageCountChecker", f = "MessageCountChecker.kt", l = {45, 47, 54}, m = "recursiveMessageCountCheck")
final class RecursiveCountCheckContinuation extends ContinuationImpl {
    Object result;
    int label;
    Object savedState;
    final MessageCountChecker outer;

    @Override
    @Nullable
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Sets the sign bit on label while keeping its lower bits, as the chat push continuations
        // do; unlike them, the re-entry passes no argument besides this continuation.
        this.label |= Integer.MIN_VALUE;
        return outer.checkMessageCount(this);
    }

    RecursiveCountCheckContinuation(MessageCountChecker checker, Continuation completion) {
        super(completion);
        this.outer = checker;
    }
}
