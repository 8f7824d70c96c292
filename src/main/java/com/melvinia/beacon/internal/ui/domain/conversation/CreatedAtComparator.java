/*
 * Sorts conversation threads by creation date in descending order, for the reducer that builds
 * thread display items.
 */
package com.melvinia.beacon.internal.ui.domain.conversation;

import com.melvinia.beacon.internal.ui.model.BeaconConversationThread;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

// Orders threads by creation date, newest first
public final class CreatedAtComparator<T> implements Comparator<T> {
   @Override
   public final int compare(T first, T second) {
      // Passing second before first reverses the order; compareValues treats a null date as
      // smaller, so threads without a date sort last.
      return ComparisonsKt.compareValues(((BeaconConversationThread)second).getCreatedAt(), ((BeaconConversationThread)first).getCreatedAt());
   }
}
