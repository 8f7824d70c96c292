/*
 * Authenticates a realtime channel subscription by requesting channel data from ChatApi for a
 * socket id and channel name, then returns that data as JSON. An empty string stands for every
 * failure: missing arguments, a RuntimeException from the call, an empty response, or a first
 * entry whose status is not 200.
 */
package app.chat.usecase

import com.melvinia.beacon.internal.chat.api.ChatApi
import com.melvinia.beacon.internal.chat.model.RealtimeChannelApi
import com.melvinia.beacon.internal.chat.model.RealtimeChannelDataApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import timber.log.Timber

internal class PusherAuthenticator(
    private val chatApiClient: ChatApi,
    moshi: Moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
) {

    private val channelDataAdapter = moshi.adapter(RealtimeChannelDataApi::class.java)

    suspend fun authenticate(channelName: String?, socketId: String?): String {
        if (channelName.isNullOrEmpty() || socketId.isNullOrEmpty()) {
            Timber.e("Auth API not called as channelName or socketId cannot be null.")
            return ""
        }

        return try {
            val response = chatApiClient.getRealtimeChannels(socketId, channelName)
            extractChannelJson(response)
        } catch (e: RuntimeException) {
            Timber.e(e, "Error during pusherAuth: ${e.message}")
            ""
        }
    }

    /**
     * Only the first map value is checked, and any other channels in the response are ignored.
     */
    private fun extractChannelJson(response: Map<String, RealtimeChannelApi>) =
        response.values.takeIf { it.isNotEmpty() }
            ?.first()
            .takeIf { it?.status == 200 }
            ?.let { channelDataAdapter.toJson(it.data) }
            ?: ""
}
