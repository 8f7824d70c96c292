/*
 * Suspension state for BeaconRepositoryImpl.fetchAgents. It holds two saved values, a progress
 * label and the latest result while the call is paused. On resumption it stores the result and
 * re-enters fetchAgents with itself.
 */
package app.chat.data2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.data.BeaconInternalRepository", f = "BeaconInternalRepository.kt", l = 89, m = "getAgentAvatars")
final class GetAgentAvatarsContinuation extends ContinuationImpl {
   Object savedArg;
   Object savedArg2;
   int label;
   Object result;
   final BeaconRepositoryImpl repository;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit tells fetchAgents this is a resumption, so it continues with this object
      // instead of starting over.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchAgents(this);
   }

   GetAgentAvatarsContinuation(BeaconRepositoryImpl repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }
}
