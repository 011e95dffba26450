/*
 * A Volley GET request that returns the response as a string to the caller's listener, sending the
 * fragment's user agent and, past a build threshold, the API key.
 */
package com.calvodex.opm.android.fragments

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate

class DeviceListStringRequest(
    url: String,
    private val fragment: NotificationFragment,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.GET, url, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // The returned map becomes the request's whole header set, so a header must be added here
        // to be sent.
        val headers = HashMap<String, String>()
        headers["User-Agent"] = fragment.userAgent

        // The API key header is sent only to builds 128100 and later
        if (OPMDelegate.dINSTANCE.buildNumFromApp >= 128100) {
            headers["apiKey"] = APIHelper.apiKey
        }

        return headers
    }
}
