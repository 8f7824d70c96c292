/*
 * Handles an action against the current state. reduce returns nothing, so its results must be
 * published some other way.
 */
package app.beacon.ui.mvi;

public interface Reducer {
   void reduce(Action action, ResourceState viewState);
}
