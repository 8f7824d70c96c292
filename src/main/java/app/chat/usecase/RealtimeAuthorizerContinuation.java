/*
 * Holds the suspended state of PusherAuthenticator.authenticate: savedChannel, savedSocketId and
 * savedResult keep values across the suspension, and resuming stores the result, sets the label's
 * sign bit to mark a resumption and re-enters authenticate with null for both arguments and this
 * frame.
 */
package app.chat.usecase;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.realtime.usecase.RealtimeAuthorizerUseCase", f = "RealtimeAuthorizerUseCase.kt", l = {30}, m = "invoke")
final class RealtimeAuthorizerContinuation extends ContinuationImpl {
    Object result;
    int label;
    final PusherAuthenticator authenticator;
    Object savedChannel;
    Object savedResult;
    Object savedSocketId;

    RealtimeAuthorizerContinuation(PusherAuthenticator pusherAuthenticator, Continuation continuation) {
        super(continuation);
        this.authenticator = pusherAuthenticator;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.authenticator.authenticate(null, null, this);
    }
}
