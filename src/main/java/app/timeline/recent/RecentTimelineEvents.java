/*
 * Keeps a process-wide, insertion-ordered set of timeline events shared through INSTANCE, and
 * returns at most the 15 most recently added.
 */
package app.timeline.recent;

import com.melvinia.beacon.internal.ui.model.TimelineEvent;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public final class RecentTimelineEvents
{
  public static final RecentTimelineEvents INSTANCE = new RecentTimelineEvents();
  private static final Set<TimelineEvent> events = new LinkedHashSet<>();

  private RecentTimelineEvents() {}

  public final void clear()
  {
    events.clear();
  }

  public final void addEvent(TimelineEvent paramTimelineEvent)
  {
    // Adding an event that is already present changes nothing, because LinkedHashSet keeps the
    // first insertion position.
    events.add(paramTimelineEvent);
  }

  public final List<TimelineEvent> getLatestEvents()
  {
    int i = events.size();
    // keep only the 15 most recent events
    if (i > 15)
      return CollectionsKt.drop(events, i - 15);
    return CollectionsKt.toList(events);
  }
}
