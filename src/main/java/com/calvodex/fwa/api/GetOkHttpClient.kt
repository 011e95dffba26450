package com.calvodex.fwa.api

import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.application.ServerConfiguration

import java.io.IOException
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import okio.Buffer

/**
 * Returns an OkHttpClient that accepts every server certificate, with the given [timeout] in seconds.
 * If the SSL setup fails, a default client builder is used instead.
 * LoggingInterceptor add logs to the Request and Response
 */
fun getUnsafeOkHttpClient(timeout: Long): OkHttpClient {
    val builder = try {
        // Create a trust manager that does not validate certificate chains
        val trustAllCerts: Array<TrustManager> = arrayOf(TrustEverythingTrustManager())
        // Install the all-trusting trust manager
        val sslContext = SSLContext.getInstance("SSL")
        sslContext.init(null, trustAllCerts, SecureRandom())

        // Create an ssl socket factory with our all-trusting manager
        val sslSocketFactory = sslContext.socketFactory
        OkHttpClient.Builder()
            .sslSocketFactory(sslSocketFactory, trustAllCerts[0] as X509TrustManager)
            .hostnameVerifier { hostname, session -> hostname == session.peerHost }
    } catch (e: Exception) {
        OkHttpClient.Builder()
    }
    builder.callTimeout(timeout, TimeUnit.SECONDS)
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout, TimeUnit.SECONDS)
        .writeTimeout(timeout, TimeUnit.SECONDS)
    LoggingInterceptor.addLoggingIfNeeded(builder)

    // Adds the apiKey as a header, to the POST body or as a query parameter, depending on the server build
    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()
            val requestBuilder = originalRequest.newBuilder()

            if (ServerConfiguration.buildNumber >= 128100) {
                requestBuilder.header("apiKey", API.apiKey)
            } else if (originalRequest.method == "POST" && originalRequest.body != null) {
                val requestBody = originalRequest.body
                requestBody?.let { requestBody ->
                    val buffer = Buffer().also { requestBody.writeTo(it) }
                    val oldUrl = buffer.readUtf8() + "&apiKey=${API.apiKey}"
                    val mediaType = requestBody.contentType()
                    val newPostBody =
                        oldUrl.toRequestBody(mediaType)

                    requestBuilder.method(
                        originalRequest.method,
                        newPostBody
                    )
                }
            } else {
                val originalHttpUrl: HttpUrl = originalRequest.url
                val url = originalHttpUrl.newBuilder()
                    .addQueryParameter("apiKey", API.apiKey)
                    .build()
                requestBuilder.url(url)
            }

            requestBuilder.header("User-Agent", FWAUtil.currentUserAgent)

            val newRequest = requestBuilder.build()
            return chain.proceed(newRequest)
        }
    })

    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            // Proceed with the original request
            val response = chain.proceed(originalRequest)

            // Inspect the response for success and refresh operation condition
            if (response.isSuccessful && !ServerConfiguration.hasData) {
                // Check if the request URL is not for licenseDetails
                if (!response.request.url.encodedPath.contains("licenseDetails")) {
                    // Launch a coroutine in the global scope
                    try {
                        GlobalScope.launch {
                            refreshLicenseDetails()
                        }
                    } catch (e: Exception) {
                        // Failures to launch the refresh are ignored
                    }
                }
            }

            // Return the original response
            return response
        }
    })

    return builder.build()
}
