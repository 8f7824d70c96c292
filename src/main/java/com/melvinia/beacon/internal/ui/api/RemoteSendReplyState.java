/*
 * Keeps a suspended BeaconRepositoryImpl call resumable in six object slots; when resumed,
 * invokeSuspend stores the result, flags the label and re-enters setConversationTags with this
 * object as continuation.
 */
package com.melvinia.beacon.internal.ui.api;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.melvinia.beacon.internal.ui.api.RemoteApiClient", f = "RemoteApiClient.kt", l = 192, m = "sendReply")
final class RemoteSendReplyState extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    Object L$0;
    Object L$1;
    Object L$2;
    Object L$3;
    Object L$4;
    Object L$5;
    Object result;
    int label;
    /**
     * Repository whose setConversationTags is called on every resume.
     */
    final BeaconRepositoryImpl this$0;

    RemoteSendReplyState(BeaconRepositoryImpl client, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.this$0 = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells the suspend method that it is being resumed
        this.label |= 0x80000000;
        return this.this$0.setConversationTags(null, null, null, this);
    }
}
