/*
 * Wraps a parsed ErrorApi as a throwable so callers can branch on its HTTP status (401 or 404) and
 * print it framed by hash marks.
 */
package com.melvinia.beacon.internal.chat.api;

import com.melvinia.beacon.internal.chat.model.ErrorApi;

public final class ChatApiException extends Throwable {

	private final ErrorApi error;

	public ChatApiException(ErrorApi error) {
		super();
		this.error = error;
	}

	public final boolean isUnauthorized() {
		return error.getStatus() == 401;
	}

	public final boolean isNotFound() {
		return error.getStatus() == 404;
	}

	@Override
	public String toString() {
		return "##### " + error + " #####";
	}
}
