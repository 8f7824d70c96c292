/*
 * Paging state; hasMore is true while page < pages, e.g. 2 of 3.
 */
package com.melvinia.beacon.internal.core.model

internal data class BeaconPaging(val page: Int, val pages: Int, val pageSize: Int, val count: Int) {
    fun hasMore(): Boolean {
        return page < pages
    }
}
