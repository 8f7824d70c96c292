/*
 * Wraps a concurrent string-keyed map where put stores any value, cast to Any, under its key.
 */
package app.properties

import java.util.concurrent.ConcurrentHashMap

data class Properties(
    private val data: MutableMap<String, Any> = ConcurrentHashMap(),
) {
    fun <T> put(key: String, value: T): Unit = data.set(key, value as Any)
}
