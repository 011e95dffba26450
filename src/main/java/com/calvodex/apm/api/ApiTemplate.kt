/*
 * Declares the server endpoints that API.service implements through Retrofit. Every method is a
 * suspend call, and the scalars converter returns the response body as a raw String, so callers do
 * the parsing. Each key parameter defaults to API.apiKey, read when the call is made. GET methods
 * send the key as a query parameter. Form POSTs send it as a form field while the target ids stay
 * in the query string. getProductMeta sends it as an Authorization header. Paths begin with a
 * slash, so Retrofit resolves them from the host root and drops any path in the base URL.
 */
package com.calvodex.apm.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiTemplate {

    @GET("/AppManager/json/ListMonitor")
    suspend fun fetchMonitors(
        @Query("apikey") key: String = API.apiKey,
        @Query("type") type: String,
    ): String

    /**
     * Retrofit leaves out any query parameter whose value is null, so these three optional filters
     * are sent only when a caller passes them.
     */
    @GET("/AppManager/json/ListMonitorGroups")
    suspend fun fetchMonitorGroups(
        @Query("apikey") key: String = API.apiKey,
        @Query("type") type: String? = null,
        @Query("listOnlyParentGroups") listOnlyParentGroups: Boolean? = null,
        @Query("severityDetails") severityDetails: Boolean? = null
    ): String

    @GET("/AppManager/json/ListMGDetails")
    suspend fun fetchMonitorGroupsDetails(
        @Query("apikey") key: String = API.apiKey,
        @Query("groupId") groupId: String
    ): String

    @GET("/AppManager/json/Ping")
    suspend fun pingMonitor(
        @Query("apikey") key: String = API.apiKey,
        @Query("resourceid") resourceID: String
    ): String

    @GET("/AppManager/json/PollNow")
    suspend fun monitorPollNow(
        @Query("apikey") key: String = API.apiKey,
        @Query("resourceid") resourceID: String
    ): String

    /**
     * Retrofit requires at least one form field on a FormUrlEncoded method, and the apikey default
     * supplies it; resourceid still goes on the URL.
     */
    @FormUrlEncoded
    @POST("/AppManager/json/UnmanageMonitor")
    suspend fun unmanageMonitor(
        @Field("apikey") key: String = API.apiKey,
        @Query("resourceid") resourceID: String
    ): String

    @FormUrlEncoded
    @POST("/AppManager/json/ManageMonitor")
    suspend fun manageMonitor(
        @Field("apikey") key: String = API.apiKey,
        @Query("resourceid") resourceID: String
    ): String

    @GET("/AppManager/json/GetMonitorData")
    suspend fun fetchMonitorDetails(
        @Query("apikey") key: String = API.apiKey,
        @Query("resourceid") resourceID: String
    ): String

    @FormUrlEncoded
    @POST("/AppManager/json/AlarmAction")
    suspend fun alarmAction(
        @Field("apikey") key: String = API.apiKey,
        @Query("action") action: String,
        @Query("entity") entity: String
    ): String

    /**
     * Performs the same action as alarmAction but as a GET, with the key, action and entity all in
     * the query string.
     */
    @Deprecated("This was updated to POST request from 15780 build.")
    @GET("/AppManager/json/AlarmAction")
    suspend fun alarmActionGET(
        @Query("apikey") key: String = API.apiKey,
        @Query("action") action: String,
        @Query("entity") entity: String
    ): String

    @GET("/AppManager/json/ListAlarms")
    suspend fun fetchAlarms(
        @Query("apikey") key: String = API.apiKey,
        @Query("type") status: String? = null,
        @Query("resourceid") resourceID: String? = null
    ): String

    /**
     * With encoded = false, Retrofit percent-encodes the search text, so callers pass it raw.
     */
    @GET("/AppManager/json/Search")
    suspend fun advancedSearch(
        @Query("apikey") key: String = API.apiKey,
        @Query(value = "query", encoded = false) query: String
    ): String

    /**
     * Unlike the other endpoints, this path sits outside /AppManager/json, and the key travels in
     * the Authorization header instead of a parameter.
     */
    @GET("/api/v3/productMeta")
    suspend fun getProductMeta(@Header("Authorization") key: String = API.apiKey): String

    /**
     * Asks for every monitor type unless the caller narrows it.
     */
    @GET("/AppManager/json/ListMonitorTypes")
    suspend fun fetchMonitorTypes(
        @Query("apikey") key: String = API.apiKey,
        @Query("type") type: String = "all"
    ): String

    /**
     * deviceType defaults to android; deviceToken and enabledNotifications have no default and
     * must be supplied on every call.
     */
    @FormUrlEncoded
    @POST("/AppManager/json/RegisterForPNS")
    suspend fun registerNotification(
        @Field("apikey") key: String = API.apiKey,
        @Field("deviceType") deviceType: String = "android",
        @Field("deviceToken") firebaseDeviceToken: String,
        @Field("enabledNotifications") enabledNotifications: String
    ): String

    /**
     * Deregistration identifies the device by deviceId, not by the token sent at registration.
     */
    @FormUrlEncoded
    @POST("/AppManager/json/DeRegisterForPNS")
    suspend fun unregisterNotification(
        @Field("apikey") key: String = API.apiKey,
        @Field("deviceType") deviceType: String = "android",
        @Field("deviceId") deviceId: String
    ): String

}
