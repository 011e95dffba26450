/*
 * Retrofit calls that take a full URL at call time, by GET or bodiless POST, returning the raw
 * body.
 */
package com.calvodex.oputils.core.android

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Url

interface ApiService {
    @GET
    fun getApiResponse(@Url url: String): Call<ResponseBody>

    @POST
    fun getApiResponsePost(@Url url: String): Call<ResponseBody>
}
