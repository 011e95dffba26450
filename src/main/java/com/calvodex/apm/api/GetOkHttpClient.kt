/*
 * Builds the OkHttpClient behind API. It sets up TLS, applies one timeout in seconds to the call,
 * connect, read and write phases, and then chains three interceptors that run in the order they
 * are added. The first sets a fixed User-Agent. The second rewrites the URL and adds an
 * Authorization header when OPMAPMUTILS reports a build number. The third rejects some endpoints
 * by role before the request goes out. The build-number flag and the role are read from
 * OPMAPMUTILS on each request, not when the client is built.
 */
package com.calvodex.apm.api

import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getModifiedUrl
import java.io.IOException
import java.net.URL
import java.security.SecureRandom
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

fun getUnsafeOkHttpClient(timeout: Long): OkHttpClient {
    val builder =
        try {
            val trustEverythingTrustManager = TrustEverythingTrustManager()
            // An SSLContext supplied by OPMAPMUTILS takes priority; only when that is null is a
            // new context created and initialised with the trust manager above.
            val sslFactory = OPMAPMUTILS.sslContext ?: SSLContext.getInstance("SSL")
                .apply { init(null, arrayOf(trustEverythingTrustManager), SecureRandom()) }
                .socketFactory

            OkHttpClient.Builder()
                .sslSocketFactory(sslFactory, trustEverythingTrustManager)
                .hostnameVerifier { s, sslSession -> s == sslSession.peerHost }
        } catch (e: Exception) {
            // If any TLS setup step throws, the builder keeps OkHttp's default socket factory and
            // hostname verifier.
            OkHttpClient.Builder()
        }
    // OkHttp treats 0 as no timeout; an apmTimeout of 999 ms divides down to 0 in API.initialize.
    builder.callTimeout(timeout, TimeUnit.SECONDS)
        .connectTimeout(timeout, TimeUnit.SECONDS)
        .readTimeout(timeout, TimeUnit.SECONDS)
        .writeTimeout(timeout, TimeUnit.SECONDS)
    LoggingInterceptor.addLoggingIfNeeded(builder)
    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request().newBuilder()
                .addHeader("User-Agent", "OpManagerMobileAppAndroid")
                .build()
            return chain.proceed(request)
        }
    })

    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()
            val url = request.url
            val newRequest = try {
                // Without a build number, the request passes through with the same URL and
                // headers.
                if (OPMAPMUTILS.apmBuildNumberIsPresent) {

                    // The URL returned by getModifiedUrl replaces the request URL, and header()
                    // replaces any earlier Authorization value with the API key.
                    val asURL = URL(getModifiedUrl(url.newBuilder().build().toUrl()))

                    request.newBuilder()
                        .header(
                            "Authorization",
                            OPMAPMUTILS.apmAPIKey
                        )
                        .url(asURL).build()
                } else {
                    chain.request().newBuilder().build()
                }
            } catch (e: Exception) {
                chain.request().newBuilder().build()
            }
            return chain.proceed(newRequest)
        }


    })
    builder.addInterceptor(object : Interceptor {
        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            val request = chain.request()

            // An empty role skips every check; roles are compared ignoring case, while paths are
            // matched by case-sensitive substring.
            if (OPMAPMUTILS.apmRole.isNotEmpty()) {
                println("role in ok httpclient" + OPMAPMUTILS.apmRole)
                if (OPMAPMUTILS.apmRole.equals("demo",true)) {
                    if (request.url.encodedPath.contains("ListDashboards") || request.url.encodedPath.contains("ListActions") || request.url.encodedPath.contains(
                            "Ping"
                        ) || request.url.encodedPath.contains("ManageMonitor") || request.url.encodedPath.contains(
                            "UnmanageMonitor"
                        ) || request.url.encodedPath.contains("PollNow") || request.url.encodedPath.contains(
                            "AlarmAction"
                        )
                    ) {
                        // The IOException stops the chain before any network call, and it reaches
                        // the suspend caller as the request's failure.
                        throw IOException("This feature is disabled for online demo. It is available when you download and install the software for evaluation or in production.")
                    }
                } else if (OPMAPMUTILS.apmRole.equals("users",true)) {
                    if (request.url.encodedPath.contains("ManageMonitor") || request.url.encodedPath.contains(
                            "UnmanageMonitor"
                        ) || request.url.encodedPath.contains("ListDashboards") || request.url.encodedPath.contains(
                            "ListActions"
                        )
                    ) {
                        throw IOException("Access Denied to perform this operation")
                    }
                } else if (OPMAPMUTILS.apmRole.equals("operator",true)) {
                    if (request.url.encodedPath.contains("ListActions")) {
                        throw IOException("Access Denied")
                    }
                }
            }
            // The response is returned as received, whether or not it succeeded.
            val response = chain.proceed(request)

            if (!response.isSuccessful) {
            }

            return response
        }
    })



    return builder.build()
}
