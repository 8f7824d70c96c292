/*
 * View model that wraps one Reducer and mirrors its output. Its own state and events mediators
 * relay whatever the reducer, seen as a BaseReducerStore, posts. dispatch hands each action to the
 * reducer together with the state currently held. State starts as LoadingState, so the first
 * dispatch finds a value.
 */
package app.beacon.ui.mvi;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import kotlin.jvm.internal.Intrinsics;

public final class ReducerViewModel extends StoreViewModel {
   private final MediatorLiveData<ViewState> events;
   private final Reducer reducer;
   private final MediatorLiveData<ResourceState> state;

   @Override
   public MediatorLiveData<ViewState> getEvents() {
      return this.events;
   }

   @Override
   public void dispatch(Action action) {
      Intrinsics.checkParameterIsNotNull(action, "action");
      Reducer currentReducer = this.reducer;
      Object currentState = this.getState().getValue();
      // A null state throws NullPointerException instead of reaching the reducer. The LoadingState
      // set in the constructor keeps the state non-null until something stores null.
      if (currentState == null) {
         Intrinsics.throwNpe();
         throw null;
      } else {
         Intrinsics.checkExpressionValueIsNotNull(currentState, "viewState.value!!");
         currentReducer.reduce(action, (ResourceState) currentState);
      }
   }

   @Override
   public MediatorLiveData<ResourceState> getState() {
      return this.state;
   }

   public ReducerViewModel(Reducer reducer) {
      super();
      Intrinsics.checkParameterIsNotNull(reducer, "reducer");
      this.reducer = reducer;
      this.state = new MediatorLiveData<>();
      this.events = new MediatorLiveData<>();
      this.getState().setValue(ResourceState.LoadingState.INSTANCE);
      // Both casts require the reducer to extend BaseReducerStore. Any other Reducer fails here
      // with ClassCastException.
      this.getState().addSource(((BaseReducerStore) this.reducer).getState(), (Observer) (new ViewStateObserver<>(this)));
      this.getEvents().addSource((LiveData) ((BaseReducerStore) this.reducer).getEvents(), (Observer) (new ViewEventObserver<>(this)));
   }
}
