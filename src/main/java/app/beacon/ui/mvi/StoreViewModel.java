/*
 * Base view model that exposes state and event streams as MediatorLiveData and takes actions
 * through dispatch. action is a final alias for dispatch.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.ViewModel;

public abstract class StoreViewModel extends ViewModel {
   public abstract MediatorLiveData<ViewState> getEvents();

   public abstract void dispatch(Action action);

   /**
    * Same as dispatch.
    */
   public final void action(Action action) {
      dispatch(action);
   }

   public abstract MediatorLiveData<ResourceState> getState();
}
