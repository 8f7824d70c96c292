/*
 * Continuation for ChatRepositoryImpl.loadChatEvents. It holds the paging state while a page
 * request is suspended: the events gathered so far, the cursor, the chat id, the page size and the
 * page index.
 */
package com.melvinia.beacon.internal.chat.api;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melvinia.beacon.internal.chat.api.RemoteChatApiClient", f = "RemoteChatApiClient.kt", l = {84, 90}, m = "getChatEventsWithPagination")
/* compiled from: RemoteChatApiClient.kt */
final class GetChatEventsWithPaginationContinuation extends ContinuationImpl {
	java.lang.Object result;
	int label;

	final ChatRepositoryImpl client;
	java.lang.Object events;
	java.lang.Object cursor;
	java.lang.Object chatId;
	int pageSize;
	int pageIndex;

	GetChatEventsWithPaginationContinuation(ChatRepositoryImpl chatRepositoryImpl, Continuation continuation) {
		super(continuation);
		client = chatRepositoryImpl;
	}

	@Override
	public final java.lang.Object invokeSuspend(java.lang.Object $result) {
		this.result = $result;
		this.label |= Integer.MIN_VALUE;
		// Setting label's sign bit before calling back marks this as a resumption, so the zero and
		// null arguments are not taken as fresh input.
		return this.client.loadChatEvents(0, null, this);
	}
}
