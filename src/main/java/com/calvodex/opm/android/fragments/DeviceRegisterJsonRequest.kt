/*
 * A Volley POST request whose response is parsed into a JSONObject for the caller's listener. The
 * request body is null, so only the URL and the headers built here reach the server.
 */
package com.calvodex.opm.android.fragments

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONObject

class DeviceRegisterJsonRequest(
    url: String,
    private val fragment: NotificationFragment,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonObjectRequest(Request.Method.POST, url, null, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // The returned map becomes the whole header set: the fragment's user agent always, plus
        // the API key when the build number is 128100 or more.
        val headers = HashMap<String, String>()
        headers["User-Agent"] = fragment.userAgent

        // The API key header is sent only to builds 128100 and later
        if (OPMDelegate.dINSTANCE.buildNumFromApp >= 128100) {
            headers["apiKey"] = APIHelper.apiKey
        }

        return headers
    }
}
