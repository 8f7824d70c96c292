/*
 * Copies each state a reducer publishes into the owning ReducerViewModel's state mediator.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.Observer;

final class ViewStateObserver<T> implements Observer {
   final ReducerViewModel store;

   @Override
   public void onChanged(Object t) {
      ResourceState it = (ResourceState) t;
      if ((Object) this.store.getState() instanceof ResourceState.ErrorState) {
         ((ResourceState.ErrorState) (Object) this.store.getState()).isBeaconError();
         throw sneakyThrow(((ResourceState.ErrorState) (Object) this.store.getState()).getError());
      } else {
         // setValue fits here because mediator source callbacks arrive on the main thread, and the
         // value reaches the view model's observers at once.
         this.store.getState().setValue(it);
      }
   }

   ViewStateObserver(ReducerViewModel store) {
      this.store = store;
   }

   // Rethrows the given throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <E extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws E {
      throw (E) throwable;
   }
}
