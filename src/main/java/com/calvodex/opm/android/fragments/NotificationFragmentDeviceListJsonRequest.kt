/*
 * Builds a Volley GET request for a JSON object whose headers carry the fragment's user agent and,
 * on newer app builds, an API key; the result goes to the listeners passed in.
 */
package com.calvodex.opm.android.fragments

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONObject

class NotificationFragmentDeviceListJsonRequest(
    s: String?,
    private val fragment: NotificationFragment,
    listener: Response.Listener<JSONObject?>?,
    listener1: Response.ErrorListener?
) : JsonObjectRequest(
    Request.Method.GET, s,
    null, listener, listener1
) {
    override fun getHeaders(): MutableMap<String, String> {
        val headers: MutableMap<String, String> = HashMap()
        headers["User-Agent"] = fragment.userAgent
        // Builds numbered 128100 or higher also send the apiKey header; lower builds send
        // User-Agent alone.
        if (OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128100)
            headers["apiKey"] = APIHelper.getApiKey()
        return headers
    }
}
