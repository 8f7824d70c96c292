/*
 * Turns a Retrofit error response into an ErrorApi. The error body is read as JSON through one
 * shared Moshi instance. When that body is missing, unreadable or not valid, the HTTP status code
 * and reason phrase are used instead. A null response yields unknownErrorApi().
 */
package com.melvinia.beacon.internal.chat.api;

import com.melvinia.beacon.internal.chat.model.ChatApiModelsKt;
import com.melvinia.beacon.internal.chat.model.ErrorApi;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

public final class ErrorResponseParser {

	public static final ErrorResponseParser INSTANCE = null;

	private static final Moshi moshi;

	static {
		// ErrorApi is a Kotlin class, which Moshi reads only through KotlinJsonAdapterFactory.
		moshi = new Moshi.Builder()
			.add(new KotlinJsonAdapterFactory())
			.build();
	}

	public static final ErrorApi parseErrorApi(Response<?> response) {
		if (response != null) {
			ResponseBody body = response.errorBody();
			JsonAdapter<ErrorApi> adapter = moshi.adapter(ErrorApi.class);
			try {
				String json;
				// A missing body is parsed as "{}", so it goes through the same adapter and
				// validity check as a real one.
				if (body == null || (json = body.string()) == null) {
					json = "{}";
				}
				ErrorApi errorApi = adapter.fromJson(json);
				// fromJson returns null for a JSON null literal, and invalidErrorApi() replaces it
				// so isValid() is not called on null.
				if (errorApi == null) {
					errorApi = ChatApiModelsKt.invalidErrorApi();
				}
				if (errorApi.isValid()) {
					return errorApi;
				}
			} catch (IOException | JsonDataException e) {
				// unreadable error body (or one without a status): fall back to the HTTP status and
				// message
			}
			// Reached when parsing throws or the parsed error fails isValid(). For example, a 503
			// with an empty body makes Moshi throw EOFException, which yields ErrorApi(503,
			// message, "").
			return new ErrorApi(response.code(), response.message(), "");
		}
		return ChatApiModelsKt.unknownErrorApi();
	}
}
