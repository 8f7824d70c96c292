/*
 * Publishing contract with one channel for one-shot events and another for state.
 */
package app.beacon.ui.mvi;

public interface StoreOutput {

   void postEvent(ViewState viewEvent);

   void postState(ResourceState viewState);

}
