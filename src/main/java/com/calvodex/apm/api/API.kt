/*
 * Holds one process-wide Retrofit service. It is built over the client from getUnsafeOkHttpClient,
 * with the base URL and timeout read from OPMAPMUTILS. initialize must run before service is read,
 * because reading an unset lateinit property throws; isServiceInitialized lets callers check
 * first. Calling initialize again replaces client, retrofit and service.
 */
package com.calvodex.apm.api

import com.calvodex.apm.utils.OPMAPMUTILS
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

object API {

    private val appDelegate = OPMAPMUTILS

    private lateinit var client: OkHttpClient
    private lateinit var retrofit: Retrofit
    lateinit var service: ApiTemplate
    fun isServiceInitialized(): Boolean = ::service.isInitialized

    fun initialize() {
        // apmTimeout holds milliseconds ("40000"); the client takes seconds.
        client = getUnsafeOkHttpClient(appDelegate.apmTimeout.toLong() / 1000)
        retrofit = Retrofit.Builder()
            .baseUrl(appDelegate.getServerBaseURL())
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(client)
            .build()
        service = retrofit.create(ApiTemplate::class.java)
    }

    const val DELAY: Long = 250
    const val DELAY_ACTION: Long = 250
    /**
     * Read on every access, so a key changed in OPMAPMUTILS takes effect on the next call.
     */
    val apiKey: String
        get() = OPMAPMUTILS.apmAPIKey
}
