/*
 * Checks each response, except those from the getMessagesForPage endpoint, for an
 * authentication-failure error code and, when it finds one, calls the forced-logout listener
 * registered through the companion object. The body is read fully into a string and inspected only
 * when the status is 200. It is then rebuilt from that string, so later consumers can still read
 * it.
 */
package com.calvodex.opm.android.utils

import android.content.Context
import module.login.ui.utilities.ForcedLogoutListener
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody
import org.json.JSONObject

class ResponseCodeInterceptor(private val appContext: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        // Responses on this path are returned as they are, and their body is never read.
        return if (chain.request().url.encodedPath.contains("/api/json/admin/getMessagesForPage")) {
            response
        } else {
            val responseString = response.body?.string() ?: ""
            if (response.code == 200) {
                try {
                    // A body that is not a JSON object throws here and passes through unchanged.
                    val data = JSONObject(responseString)
                    // The IphoneAuth.Details.errorcode shape is checked first. The top-level error
                    // object, where either errorcode or code counts, is checked only when
                    // IphoneAuth is absent.
                    if (data.has("IphoneAuth")) {
                        data.optJSONObject("IphoneAuth")?.also {
                            it.takeIf { it.has("Details") }?.let {
                                it.optJSONObject("Details").let {
                                    if (it.has("errorcode") && it.optString("errorcode") == "AUTHENTICATION_FAILURE") {
                                        logoutListener?.onForceLogout()
                                    }
                                }
                            }
                        }
                    } else if (data.has("error")) {
                        data.optJSONObject("error")?.let {
                            if (it.optString("errorcode") == "AUTHENTICATION_FAILURE" || it.optString("code") == "AUTHENTICATION_FAILURE") {
                                logoutListener?.onForceLogout()
                            }
                        }
                    }
                } catch (e: Exception) {
                }
            }
            // The body has been consumed above, so it is rebuilt from the read string
            response.newBuilder().body(
                ResponseBody.create(response.body?.contentType(), responseString)
            ).build()
        }
    }

    companion object {
        /**
         * Shared by all instances; while it is unset, authentication failures are detected but
         * nothing happens.
         */
        private var logoutListener: ForcedLogoutListener? = null

        @JvmStatic
        fun setLogoutListener(listener: ForcedLogoutListener) {
            logoutListener = listener
        }
    }
}
