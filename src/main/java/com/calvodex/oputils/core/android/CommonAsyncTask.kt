/*
 * Sends HTTP requests through the shared Retrofit service in OPUtil and reports each outcome to a
 * caller-supplied callback. Each public method builds a URL, enqueues the call and returns at
 * once, so results reach the caller only through the callback. Most calls take their scheme, host
 * and port from OPUtil's stored settings; validateServerCredentials takes them from its arguments
 * instead. A successful response passes its body text to onTaskCompleted. A non-2xx status or a
 * transport failure is wrapped in an Exception and passed to onErrorResponse.
 */
package com.calvodex.oputils.core.android

import android.net.Uri
import okhttp3.ResponseBody
import org.json.JSONException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object CommonAsyncTask {
    var callback: APIResultCallback? = null
    var callbackWithId: APIResultCallbackWithId? = null
    var result: String? = null

    /**
     * Builds the URL from the given server, port and scheme rather than OPUtil's stored values,
     * then issues a GET.
     */
    fun validateServerCredentials(servername: String, portNo: String, domain: String, urlString: String, callback: APIResultCallback): String? {
        val url = buildServerUrl(servername, portNo, domain, urlString)
        val call = OPUtil.apiService.getApiResponse(url)

        // Asynchronous: the request runs later, and this method does not wait for it.
        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    try {
                        // A missing body is delivered as an empty string rather than null.
                        callback.onTaskCompleted(response.body()?.string() ?: "")
                    } catch (e: JSONException) {
                        callback.onErrorResponse(e)
                    }
                } else {
                    // A non-2xx reply is reported with only its status code, e.g. "Error: 404";
                    // the body is not read.
                    callback.onErrorResponse(Exception("Error: ${response.code()}"))
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                // Network or conversion failures arrive here, wrapped so the callback always
                // receives an Exception.
                callback.onErrorResponse(Exception(t))
            }
        })

        // Returned before the request completes, so this is not this call's response.
        return result
    }


    /**
     * GET against the stored server settings in OPUtil.
     */
    fun getApiresponse(urlString: String, callback: APIResultCallback): String? {
        val url = buildUrl(urlString)
        val call = OPUtil.apiService.getApiResponse(url)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    try {
                        callback.onTaskCompleted(response.body()?.string() ?: "")
                    } catch (e: JSONException) {
                        callback.onErrorResponse(e)
                    }
                } else {
                    callback.onErrorResponse(Exception("Error: ${response.code()}"))
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                callback.onErrorResponse(Exception(t))
            }
        })

        return result
    }

    /**
     * POST with no request body, against the stored server settings.
     */
    fun getApiresponsePost(urlString: String, callback: APIResultCallback): String? {
        val url = buildUrl(urlString)
        val call = OPUtil.apiService.getApiResponsePost(url)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    try {
                        callback.onTaskCompleted(response.body()?.string() ?: "")
                    } catch (e: JSONException) {
                        callback.onErrorResponse(e)
                    }
                } else {
                    callback.onErrorResponse(Exception("Error: ${response.code()}"))
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                callback.onErrorResponse(Exception(t))
            }
        })

        return result
    }


    /**
     * GET whose results carry reqId, so one callback can tell concurrent requests apart;
     * exceptions thrown by onTaskCompleted are not caught here.
     */
    fun getApiresponseWithId(urlString: String, callback: APIResultCallbackWithId, reqId: String): String? {
        val url = buildUrl(urlString)
        val call = OPUtil.apiService.getApiResponse(url)

        call.enqueue(object : Callback<ResponseBody?> {
            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                if (response.isSuccessful) {
                    callback.onTaskCompleted(response.body()?.string() ?: "", reqId)
                } else {
                    callback.onErrorResponse(Exception("Error: ${response.code()}"), reqId)
                }
            }

            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                callback.onErrorResponse(Exception(t), reqId)
            }
        })

        return result
    }

    private fun buildUrl(urlString: String): String {
        val builder: Uri.Builder = Uri.Builder()
        builder.scheme(OPUtil.domainString)
        builder.encodedAuthority(OPUtil.serverName + ":" + OPUtil.serverPort)
        builder.encodedPath(urlString).build()
        return builder.toString()
    }

    /**
     * The port goes into the authority through string interpolation, so any type works, such as a
     * String or an Int.
     */
    private fun buildServerUrl(servername: String, portno: Any, domain: String, urlString: String): String {
        val builder: Uri.Builder = Uri.Builder()
        builder.scheme(domain)
        builder.encodedAuthority("$servername:$portno")
        builder.encodedPath(urlString).build()
        return builder.toString()
    }
}
