/*
 * Builds an OkHttpClient from either the builder prepared in the first try block or, if that block
 * throws, a plain builder. It then applies a single timeout value to all limits and adds three
 * interceptors.
 */
package com.calvodex.opm.android.utils

import android.content.Context
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import okhttp3.OkHttpClient

/**
 * timeout is in seconds and applies to the call, connect, read and write limits alike. With 30,
 * for example, the whole call is capped at 30 s, so no single phase can run past that.
 */
fun getUnsafeOkHttpClient(timeout: Long, appContext: Context): OkHttpClient {
    val okHttpClientBuilder: OkHttpClient.Builder = try {
        // Create a trust manager that does not validate certificate chains
        val trustAllCerts = TrustEverythingTrustManager()
        // Install the all-trusting trust manager
        val sslContext: SSLContext = SSLContext.getInstance("SSL")
        sslContext.init(null, arrayOf<TrustManager>(trustAllCerts), SecureRandom())
        // Create an ssl socket factory with our all-trusting manager
        val sslSocketFactory = sslContext.socketFactory
        OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory,
                trustAllCerts
            )
            .hostnameVerifier { hostname, session -> hostname == session.peerHost }
    } catch (_: Exception) {
        OkHttpClient.Builder()
    }

    // Any exception while configuring is swallowed, and build still runs with whatever settings
    // were applied before it.
    try {
        okHttpClientBuilder.apply {
            callTimeout(timeout, TimeUnit.SECONDS)
            connectTimeout(timeout, TimeUnit.SECONDS)
            readTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)
        }
        // Application interceptors see requests in the order they are added here and see responses
        // in reverse order.
        okHttpClientBuilder.addInterceptor(RemoveCookieInterceptor())
        okHttpClientBuilder.addInterceptor(AgentInterceptor())
        okHttpClientBuilder.addInterceptor(ResponseCodeInterceptor(appContext))
    } catch (_: Exception) {
    }
    return okHttpClientBuilder.build()
}
