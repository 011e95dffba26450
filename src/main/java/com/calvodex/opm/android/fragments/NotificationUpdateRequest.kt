/*
 * A Volley POST request that sends form parameters, with the URL and parameter map passed in as
 * Ref holders.
 */
package com.calvodex.opm.android.fragments

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import kotlin.jvm.internal.Ref

class NotificationUpdateRequest(
    url: Ref.ObjectRef<String>,
    private val postParam: Ref.ObjectRef<HashMap<String, String>>,
    private val fragment: NotificationFragment,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url.element, listener, errorListener) {

    /**
     * Volley calls this while building the body, so whatever map postParam.element holds at that
     * moment is form-encoded; a null or empty map sends no body.
     */
    override fun getParams(): MutableMap<String, String>? {
        return postParam.element
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // The user agent always goes in, and the API key only when the build number is 128100 or
        // more.
        val params = HashMap<String, String>()
        params["User-Agent"] = fragment.userAgent

        // The API key header is sent only to builds 128100 and later
        if (OPMDelegate.dINSTANCE.buildNumFromApp >= 128100) {
            params["apiKey"] = APIHelper.apiKey
        }

        return params
    }
}
