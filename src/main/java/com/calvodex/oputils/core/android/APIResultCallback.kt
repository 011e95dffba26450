/*
 * Receives response text on success, or an exception; JSONException from success is rerouted.
 */
package com.calvodex.oputils.core.android

import org.json.JSONException

interface APIResultCallback {
    @Throws(JSONException::class)
    fun onTaskCompleted(output: String)

    fun onErrorResponse(exception: Exception)
}
