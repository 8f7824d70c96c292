/*
 * Suspension state for BeaconRepositoryImpl.fetchCustomFields. It holds one saved value, a
 * progress label and the latest result while the call is paused. On resumption it stores the
 * result and re-enters fetchCustomFields with itself.
 */
package app.chat.data2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.ui.data.BeaconInternalRepository", f = "BeaconInternalRepository.kt", l = 97, m = "getCustomFields")
final class GetCustomFieldsContinuation extends ContinuationImpl {
   Object savedArg;
   int label;
   Object result;
   final BeaconRepositoryImpl repository;

   @Override
   public final Object invokeSuspend(Object $result) {
      this.result = $result;
      // The sign bit tells fetchCustomFields this is a resumption, so it reuses this object.
      this.label |= Integer.MIN_VALUE;
      return this.repository.fetchCustomFields(this);
   }

   GetCustomFieldsContinuation(BeaconRepositoryImpl repository, Continuation completion) {
      super(completion);
      this.repository = repository;
   }
}
