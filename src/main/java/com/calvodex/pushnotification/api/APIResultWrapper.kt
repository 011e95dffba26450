package com.calvodex.pushnotification.api

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.getCustomExceptionMessage
import com.calvodex.pushnotification.utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONException
import org.json.JSONObject

sealed class APIResultWrapper<out T : Any> {

    enum class ErrorType {
        API_ERROR, // When the API call returns an error
        NO_INTERNET, // When there is no internet connection in a device
        EXCEPTION,  // When there is a code related exception
        NO_DATA_AVAILABLE // When no data is present in a successful response
    }

    enum class SuccessType {
        NORMAL, // When there is no pagination result loaded
        PAGINATION, // When a pagination result is being loaded
        SILENT_REFRESH, // When data is refreshed in background without a loader
        PAGINATION_FAILURE // When a pagination result fails to load while existing data is kept
    }

    object Loading : APIResultWrapper<Nothing>()

    data class Error constructor(
        val errorType: ErrorType = ErrorType.API_ERROR,
        val message: String,
        val exception: Exception = java.lang.Exception(),
        val retryButtonNeeded: Boolean = true
    ) : APIResultWrapper<Nothing>()

    data class LoadingMore<T : Any>(val data: T) : APIResultWrapper<T>()

    data class Success<T : Any>(val data: T, var successType: SuccessType = SuccessType.NORMAL, var paginationError: Error = Error(ErrorType.API_ERROR, "")) :
        APIResultWrapper<T>() {

        private var hasPagination = false
        /**
         * -1 marks pagination as not yet enabled.
         */
        private var totalRecords = -1
        private var currentPaginationPage = -1
        private var paginationCallback: (nextPage: Int) -> Unit = {}

        fun enablePagination(totalRecords: Int, paginationCallback: (nextPage: Int) -> Unit) : APIResultWrapper<T> {
            if(hasPagination) return this // Pagination already enabled
            hasPagination = true
            this.totalRecords = totalRecords
            this.currentPaginationPage =  1
            this.paginationCallback = paginationCallback
            return this
        }

        fun paginationRequest() {
            if(!hasPagination) return // Pagination is not enabled
            if(successType != SuccessType.NORMAL) return // Pagination request should only be requested in normal mode
            // Pages hold 50 records. With totalRecords 120, pages 2 and 3 get requested, then
            // 3*50=150 >= 120 stops further requests.
            if(currentPaginationPage*50 >= totalRecords) return // No more result is present
            // The counter advances before the callback runs, so a page whose load fails is not
            // requested again from here.
            paginationCallback(++currentPaginationPage)
        }

        /**
         * Carries pagination state over to new data; successType and paginationError reset to
         * their defaults.
         */
        fun <T : Any> copyWithMetaData(data : T) : Success<T> {
            val successWrapper = Success(data)
            successWrapper.hasPagination = hasPagination
            successWrapper.totalRecords = totalRecords
            successWrapper.currentPaginationPage = currentPaginationPage
            successWrapper.paginationCallback = paginationCallback
            return successWrapper
        }
    }

    companion object{

        /**
         * Makes the API call [apiCallFunction] and returns its APIResultWrapper. Unless [simulatedAPIDelay] is false, the result is returned no sooner than a minimum time.
         * If there is no internet, returns an Error with [ErrorType.NO_INTERNET].
         * Any code related Exception is wrapped as an Exception Error.
         */
        suspend fun <T:Any> makeAPICall(simulatedAPIDelay: Boolean = true, apiCallFunction : suspend ()->APIResultWrapper<T> ) : APIResultWrapper<T> {
            return try {
                val connManager = NotificationUtils.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connManager.isNetworkAvailable()) {
                    val apiCallStartTime = System.currentTimeMillis()
                    val apiWrapperResult = apiCallFunction()
                    // The result is returned right away, with no minimum loading time.
                    if(!simulatedAPIDelay) return apiWrapperResult
                    val apiCallTimeTaken = System.currentTimeMillis()-apiCallStartTime
                    // A call taking 150 ms waits another 250 ms; one taking 400 ms or longer waits
                    // nothing.
                    val delayRequired = kotlin.math.max(0L,400L-apiCallTimeTaken)
                    delay(delayRequired) // Keeps the loading state for a minimum time
                    apiWrapperResult
                } else {
                    delay(300L) // Keeps the loading state for a minimum time
                    Error(ErrorType.NO_INTERNET, "No Network Connectivity", retryButtonNeeded = true)
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Error(
                    ErrorType.EXCEPTION,
                    getCustomExceptionMessage(e),
                    e
                )
            }
        }

        /**
         * Fetches and Returns error message from an API response.
         * Searches for "message" or "error" key
         */
        @Throws(JSONException::class)
        fun fetchErrorMessageFromResponse(response: JSONObject): String {
            if (response.has("error")) {
                // A string error is returned as is. An object error yields its "message", or ""
                // when that key is absent. Any other type gives "".
                return when (val errorValue = response["error"]) {
                    is String -> errorValue
                    is JSONObject -> errorValue.optString("message")
                    else -> ""
                }
            }
            // "message" is read only when it is the sole key; any other response without "error"
            // gives an empty string.
            return if (response.length() == 1)
                response.optString("message", "")
            else
                ""
        }
    }
}
