/*
 * Provides a hook that getUnsafeOkHttpClient calls; its body leaves the builder unchanged.
 */
package com.calvodex.apm.api

import okhttp3.OkHttpClient

object LoggingInterceptor {
    fun addLoggingIfNeeded(httpClient: OkHttpClient.Builder) {}
}
