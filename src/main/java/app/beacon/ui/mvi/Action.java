/*
 * Marker interface for inputs that a Reducer handles; it declares no members.
 */
package app.beacon.ui.mvi;

public interface Action {
}
