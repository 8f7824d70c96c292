/*
 * Copies each event from a reducer's event stream into the owning ReducerViewModel's events
 * mediator, on the main thread.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.Observer;

final class ViewEventObserver<T> implements Observer {
   final ReducerViewModel store;

   @Override
   public void onChanged(Object t) {
      ViewState it = (ViewState) t;
      this.store.getEvents().setValue(it);
   }

   ViewEventObserver(ReducerViewModel store) {
      this.store = store;
   }
}
