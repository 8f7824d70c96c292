/*
 * Publishes an event by asking ChatEventRepository.fetchEvent for the given string; the
 * repository's result is dropped, so the caller gets COROUTINE_SUSPENDED while the fetch is
 * suspended and Unit when it returns without suspending.
 */
package app.chat.usecase;

import app.chat.data.ChatEventRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class EventPublishUseCase {
    private final ChatEventRepository eventRepository;

    public EventPublishUseCase(ChatEventRepository chatEventRepository) {
        this.eventRepository = chatEventRepository;
    }

    public final Object publish(String str, Continuation<? super Unit> continuation) {
        return this.eventRepository.fetchEvent(str, continuation) == CoroutineSingletons.COROUTINE_SUSPENDED ? CoroutineSingletons.COROUTINE_SUSPENDED : Unit.INSTANCE;
    }
}
