package com.calvodex.mes_utils.common.api

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** State of one server call as the Compose screens show it: loading, data (with paging) or an error. */
sealed class APIResultWrapper<out T> {

    class Loading(val message: String? = null) : APIResultWrapper<Nothing>()

    class Success<T>(val data: T) : APIResultWrapper<T>() {
        var successType: SuccessType = SuccessType.NORMAL
        /** The last page loaded into [data] (1-based). */
        var currentPaginationPage = 1
            private set
        private var totalCount = 0
        private var pageSize = PAGE_SIZE
        private var onNextPage: ((Int) -> Unit)? = null

        /** Turns paging on: [total] records in all, [onNextPage] loads the given page. */
        fun enablePagination(total: Int, pageSize: Int = PAGE_SIZE, onNextPage: (Int) -> Unit): Success<T> {
            totalCount = total
            this.pageSize = pageSize
            this.onNextPage = onNextPage
            return this
        }

        /** Asks for the next page when one remains and none is loading. */
        fun paginationRequest() = paginationRequest(currentPaginationPage * pageSize)

        /** As [paginationRequest], with the number of records already shown. */
        fun paginationRequest(loadedCount: Int) {
            val next = onNextPage ?: return
            if (successType == SuccessType.PAGINATION || loadedCount >= totalCount) return
            successType = SuccessType.PAGINATION
            next(currentPaginationPage + 1)
        }

        /** A Success holding [data] (this one plus the next page) that keeps the paging state. */
        fun copyWithMetaData(data: T): Success<T> = Success(data).also {
            it.totalCount = totalCount
            it.pageSize = pageSize
            it.onNextPage = onNextPage
            it.currentPaginationPage = currentPaginationPage + 1
        }
    }

    class Error(
        val errorType: ErrorType,
        val message: String,
        showRetry: Boolean = true
    ) : APIResultWrapper<Nothing>() {
        val retryButtonNeeded = showRetry

        companion object {
            fun createAPIError(message: String) = Error(ErrorType.API_ERROR, message)
        }
    }

    enum class ErrorType { API_ERROR, NO_DATA, NO_INTERNET }

    enum class SuccessType { NORMAL, PAGINATION }

    companion object {
        const val PAGE_SIZE = 50

        /**
         * Runs [block] off the main thread: no network gives a NO_INTERNET error, an exception an
         * API_ERROR with its readable message. [isFirstPage] false marks a next-page call.
         */
        suspend fun <T> makeAPICall(
            application: Application,
            isFirstPage: Boolean = true,
            block: suspend () -> APIResultWrapper<T>
        ): APIResultWrapper<T> = withContext(Dispatchers.IO) {
            val connectivity = application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (!connectivity.isNetworkAvailable()) return@withContext Error(ErrorType.NO_INTERNET, "", isFirstPage)
            try {
                block()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Error(ErrorType.API_ERROR, getCustomExceptionMessage(application, e))
            }
        }

        /** The server's error message ({"error":{"message":…}}), or "" when the reply is no error. */
        fun fetchErrorMessageFromResponse(response: JSONObject): String =
            response.optJSONObject("error")?.optString("message").orEmpty()
    }
}
