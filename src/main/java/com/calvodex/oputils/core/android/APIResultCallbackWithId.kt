/*
 * Same results as APIResultCallback, each tagged with the caller's request ID.
 */
package com.calvodex.oputils.core.android

interface APIResultCallbackWithId {
    fun onTaskCompleted(output: String, reqId: String)
    fun onErrorResponse(exception: Exception, reqId: String)
}
