/*
 * Observes a changing list of chat events: on each change the list, with null treated as an empty
 * list, is converted into UI chat items through the store's mapper, stored in the ChatStore, and
 * then the store emits its state.
 */
package com.melvinia.beacon.internal.chat.domain.chat;

import androidx.lifecycle.Observer;

import com.melvinia.beacon.internal.chat.model.UiModelsKt;

import java.util.List;

import kotlin.collections.EmptyList;

final class ChatEventsObserver<T> implements Observer {
    final ChatStore chatStore;

    @Override
    public void onChanged(Object o) {
        List list = (List) o;
        chatStore.setChatItems(UiModelsKt.convertToChatEventUis(list == null ? EmptyList.INSTANCE : list, chatStore.getMapper()));
        chatStore.emitStateEvent();
    }

    ChatEventsObserver(ChatStore chatStore) {
        this.chatStore = chatStore;
    }
}
