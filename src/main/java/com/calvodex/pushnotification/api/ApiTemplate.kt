/*
 * Retrofit interface for the server's JSON API: Retrofit builds the implementation, and each
 * method maps to one endpoint. Most methods are suspend functions that hand the raw body back as a
 * String for callers to parse, for example into the access point models. getRequest instead
 * returns a Call that the caller must execute or enqueue, and getMessagesForPage returns the full
 * Response. Paths without a leading slash resolve against the base URL's path, while paths with
 * one resolve from the host root.
 */
package com.calvodex.pushnotification.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiTemplate {

    @GET
    fun getRequest(
        @Url url: String,
        @HeaderMap headers: Map<String, String>
    ): Call<ResponseBody>

    /**
     * Returning Response lets the caller read the status code and error body; a suspend method
     * that returns only the body type throws HttpException on a non-2xx status instead.
     */
    @GET("/api/json/admin/getMessagesForPage")
    suspend fun getMessagesForPage(): Response<ResponseBody>

    /**
     * isAndroid defaults to true, so Android callers pass only the token.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/pnsRegisterDevice")
    suspend fun pnsRegisterDevice(
        @Field("deviceToken") deviceToken: String,
        @Field("isAndroid") isAndroid: Boolean = true
    ): String

    @GET("/api/json/alarm/pnsTestNotification")
    suspend fun sendTestNotification(
        @Query("deviceToken") deviceToken: String,
        @Query("isAndroid") isAndroid: Boolean
    ): String

    @GET("api/json/alarm/pnsGetNotificationSettings")
    suspend fun pnsGetNotificationSettings(): String

    /**
     * Same path as pnsUpdateNotificationSettings, but the enabled flag and selected devices go in
     * the query string and only settingProps goes in the form body.
     */
    @FormUrlEncoded
    @POST("/api/json/alarm/pnsUpdateNotificationSettings")
    suspend fun pnsUpdateNotificationSettingsLegacy(
        @Query("notificationEnabled") notificationEnabled: Boolean,
        @Query("selectedDevices") selectedDevices: String,
        @Field("settingProps") settingProps: String
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/pnsUpdateNotificationSettings")
    suspend fun pnsUpdateNotificationSettings(
        @Field("settingProps") settingProps: String,
        @Field("notificationEnabled") notificationEnabled: Boolean
    ): String

    @FormUrlEncoded
    @POST("/api/json/alarm/pnsDeRegisterDevice")
    suspend fun deRegisterToken(@Field("deviceToken") deviceToken: String): String

    @GET("/api/json/fwainventory/getFWAInventoryDeviceList")
    suspend fun getFWAInventoryDeviceList(): String

    @GET("/api/json/nfadevice/getIndexInterfaceData")
    suspend fun getInterfaceList(
        @Query("TimeFrame") timeFrame: String,
        @Query("DeviceID") deviceID: String,
        @Query("advancedFilters") advancedFilters: String
    ): String

    @GET("/api/json/nfaalert/listAlertProfiles")
    suspend fun listAlertProfiles(@Query("aggregatedAlert") aggregatedAlert: Boolean=false): String

    @GET("api/json/nfaadmin/listSSIDGroup")
    suspend fun listSSIDGroup(): String

    @GET("api/json/nfaadmin/listIntfGroup")
    suspend fun listIntfGroup(@Query("showDetails") showDetails: Boolean=false): String

    @GET("api/json/nfaipgroup/listIPGroup")
    suspend fun listIPGroup(@Query("showDetails") showDetails: Boolean=false): String

    @GET("/api/json/nfadevice/getIndexIntfGroupData")
    suspend fun getIndexIntfGroupData(): String

    @GET("/api/json/nfadevice/getIndexIPGroupData")
    suspend fun getIndexIPGroupData(): String

    /**
     * By default sorts by addedTime descending; each extraParams entry is added as one more query
     * parameter, and an empty map adds none.
     */
    @GET("api/json/v2/device/listDevices")
    suspend fun opmListDevices(
        @Query("sortByColumn") sortByColumn: String = "addedTime",
        @Query("sortByType") sortByType: String = "desc",
        @QueryMap extraParams: Map<String, String> = emptyMap()
    ): String

    @GET("api/json/nfaadmin/listAPGroup")
    suspend fun listAPGroup(): String

    @GET("api/json/nfadevice/listDevForMultiSel")
    suspend fun listDevForMultiSel(): String

    @GET("/api/json/nfadevice/listSSIDGroupIcons")
    suspend fun listSSIDGroupIcons(): String

    @GET("/api/json/nfadevice/listApGroupIcons")
    suspend fun listApGroupIcons(): String

    @GET("/api/json/nfadevice/listApMacIcons")
    suspend fun listApMacIcons(): String

    @GET("api/json/nfadevice/listApMacForMutiSel")
    suspend fun listApMacForMutiSel(): String

    @GET("api/json/enterprise/listProbes")
    suspend fun getProbes():String
}
