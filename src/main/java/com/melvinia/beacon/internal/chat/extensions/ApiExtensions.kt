/*
 * Unwraps a Retrofit response to its body, or throws a ChatApiException built from the parsed
 * error response.
 */
package com.melvinia.beacon.internal.chat.extensions

import com.melvinia.beacon.internal.chat.api.ChatApiException
import com.melvinia.beacon.internal.chat.api.ErrorResponseParser
import retrofit2.Response

@Throws(ChatApiException::class)
internal fun <T> Response<T>.getOrThrow(): T {
  // A successful call with a null body also falls through and throws.
  if (isSuccessful && body() != null) return body()!!

  ErrorResponseParser.parseErrorApi(this)
      .let { throw ChatApiException(it) }
}
