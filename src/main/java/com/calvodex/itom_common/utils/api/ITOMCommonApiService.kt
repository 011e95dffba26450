package com.calvodex.itom_common.utils.api

import okhttp3.ResponseBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

/** Server calls of the shared itom screens. */
interface ITOMCommonApiService {
    /** Downloads a generated file (e.g. a PDF report): a form POST to [url], streamed. */
    @Streaming
    @FormUrlEncoded
    @POST
    suspend fun downloadFilePostCall(
        @Url url: String,
        @QueryMap urlParams: Map<String, String>,
        @FieldMap formParams: Map<String, String>
    ): ResponseBody
}
