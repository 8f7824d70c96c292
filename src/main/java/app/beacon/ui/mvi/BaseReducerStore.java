/*
 * Holds a reducer's output in two LiveData streams: state carries ResourceState values, and events
 * carries ViewState values that are each delivered once. Subclasses implement reduce and publish
 * through postState and postEvent. ReducerViewModel reads both streams and relays them.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

/**
 * Base store for reducers: state holds the latest state, and events holds one-off events that
 * each reach only one observer.
 */
public abstract class BaseReducerStore implements Reducer {

   private final MutableLiveData<ResourceState> state;
   private final SingleEventLiveData<ViewState> events;

   public LiveData getState() {
      return state;
   }

   public SingleEventLiveData<ViewState> getEvents() {
      return events;
   }

   public final MutableLiveData<ResourceState> getMutableState() {
      return state;
   }

   public BaseReducerStore() {
      state = new MutableLiveData<>();
      events = new SingleEventLiveData<>();
   }

   public void postEvent(ViewState viewEvent) {
      Intrinsics.checkParameterIsNotNull(viewEvent, "viewEvent");
      events.postValue(viewEvent);
   }

   /**
    * postValue may be called from any thread and takes effect later on the main thread. If several
    * posts arrive before then, observers see only the last one.
    */
   public void postState(ResourceState viewState) {
      Intrinsics.checkParameterIsNotNull(viewState, "viewState");
      state.postValue(viewState);
   }
}
