package com.calvodex.ncmlib.api

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.pushnotification.utils.getCustomExceptionMessage
import com.calvodex.ncmlib.Utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import org.json.JSONException
import org.json.JSONObject

/**
 * State of one request of this library: loading, its data, or its error. Same shape as the push
 * library's wrapper (com.calvodex.pushnotification.api), whose makeAPICall needs that library's
 * own application holder; this one uses NCMUtil.application.
 */
sealed class APIResultWrapper<out T : Any> {

    enum class ErrorType { API_ERROR, NO_INTERNET, EXCEPTION, NO_DATA_AVAILABLE }

    /** PAGINATION marks a shown list while its next page loads. */
    enum class SuccessType { NORMAL, PAGINATION }

    object Loading : APIResultWrapper<Nothing>()

    data class LoadingMore<T : Any>(val data: T) : APIResultWrapper<T>()

    data class Error(val errorType: ErrorType = ErrorType.API_ERROR, val message: String) : APIResultWrapper<Nothing>()

    data class Success<T : Any>(val data: T, var successType: SuccessType = SuccessType.NORMAL) : APIResultWrapper<T>()

    companion object {
        /**
         * Runs [apiCallFunction]; offline gives a NO_INTERNET error and a thrown exception an
         * EXCEPTION error. With [simulatedDelay] the result comes no sooner than 400 ms.
         */
        suspend fun <T : Any> makeAPICall(simulatedDelay: Boolean = true, apiCallFunction: suspend () -> APIResultWrapper<T>): APIResultWrapper<T> {
            return try {
                val connManager = NCMUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                if (connManager.isNetworkAvailable()) {
                    val start = System.currentTimeMillis()
                    val result = apiCallFunction()
                    if (simulatedDelay) delay(kotlin.math.max(0L, 400L - (System.currentTimeMillis() - start)))
                    result
                } else {
                    Error(ErrorType.NO_INTERNET, "No Network Connectivity")
                }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Error(ErrorType.EXCEPTION, getCustomExceptionMessage(e))
            }
        }

        /** The "error" text (or its "message") of a response; a lone "message" key counts too. */
        @Throws(JSONException::class)
        fun fetchErrorMessageFromResponse(response: JSONObject): String {
            if (response.has("error")) {
                return when (val errorValue = response["error"]) {
                    is String -> errorValue
                    is JSONObject -> errorValue.optString("message")
                    else -> ""
                }
            }
            return if (response.length() == 1) response.optString("message", "") else ""
        }
    }
}
