/*
 * Defines the coroutine body for a search. It marks the query and page as loading, runs the search
 * on ioContext, and then renders either the result or an error state for the same query and page.
 */
package com.melvinia.beacon.internal.ui.domain.home

import com.melvinia.beacon.internal.ui.model.SearchResult
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

// Body of the coroutine launched by HomeReducer.handleSearch
internal fun HomeReducer.handleSearchBlock(query: String, page: Int): suspend CoroutineScope.() -> Unit = {
    showLoading(query, page)
    try {
        val searchResult: SearchResult = withContext(ioContext) {
            searchUseCase.search(query, page)
        }
        renderState(searchResult)
    } catch (e: CancellationException) {
        // Rethrown so that cancelling the coroutine ends it instead of being reported as a search
        // error.
        throw e
    } catch (e: Exception) {
        showSearchError(query, page)
    }
}
