/*
 * Empty marker interface; it declares no methods at all.
 */
package push.notification;

public interface NotificationMarker {
}
