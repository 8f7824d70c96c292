/*
 * Marker throwable with no fields; because it extends Throwable directly, catch (Exception) misses
 * it.
 */
package com.melvinia.beacon.internal.ui.domain.home;

public final class HomeLoadException extends Throwable {
}
