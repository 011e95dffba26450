package com.calvodex.opm.android.utils

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Keeps server sessions out of the API calls: requests go without cookies (the API key
 * identifies the user) and cookies set by the server are dropped from the reply.
 */
class RemoveCookieInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request().newBuilder().removeHeader("Cookie").build())
        return response.newBuilder().removeHeader("Set-Cookie").build()
    }
}
