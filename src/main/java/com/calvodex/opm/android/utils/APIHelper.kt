/*
 * Builds one shared Retrofit client for a server whose address comes from encrypted login storage,
 * or from fixed demo values when demo mode is on. It exposes a typed endpoint interface and two
 * blocking raw-URL helpers. initialize() must run before service is read. getSync and postSync run
 * it lazily, but direct readers of service get an UninitializedPropertyAccessException until then.
 * Endpoint defaults read apiKey on every call, so a key stored after login is picked up without
 * rebuilding the client. Each initialize() builds a new Retrofit instance and hands that same
 * instance to four other utility modules.
 */
package com.calvodex.opm.android.utils

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.pushnotification.utils.NotificationUtils

import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil

import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

object APIHelper {
    /**
     * The JVM getter is renamed so the generated accessor does not clash with the explicit
     * getService() below. Java callers therefore see both serviceValue() and getService(), and
     * both return the same instance.
     */
    @get:JvmName("serviceValue")
    lateinit var service: OverviewListApi  // Lateinit to initialize later

    // Kotlin callers also ask for the service and key in accessor form
    fun getService(): OverviewListApi = service
    /**
     * Only initialize() assigns this, and it does so before the Retrofit build. If the build or a
     * port conversion throws, this can already be set while service is not, so
     * isbaseurlInitialized being true does not imply a usable service.
     */
    lateinit var baseUrl: String

    // Retrofit instance, only accessible within APIHelper
    private lateinit var retrofitInstance: Retrofit

    /**
     * Checks the lateinit backing field without reading it. This is the guard getSync and postSync
     * use to decide whether to build the client first.
     */
    fun isServiceInitialized(): Boolean = ::service.isInitialized

    val isbaseurlInitialized : Boolean
        get() = ::baseUrl.isInitialized

    /**
     * A getter with no backing field, so the login module is asked again on each read. A null key
     * becomes an empty string, and that empty value is sent as the apiKey parameter rather than
     * omitted.
     */
    val apiKey: String
        /**
         * The JvmName keeps this getter from colliding with the explicit getApiKey() function on
         * the JVM.
         */
        @JvmName("apiKeyValue") get() = LoginModuleUtil.getApikey() ?: ""

    /**
     * Returns the same per-read value as the property for callers that use function form.
     */
    fun getApiKey(): String = apiKey

    // Define a variable to hold the context
    var appContext: Context? = null

    // Method to set the context
    fun setContext(context: Context) {
        // Keeps the application context rather than the one passed in, so this process-lived
        // object never holds an Activity. initialize() falls back to the delegate when this was
        // never called.
        appContext = context.applicationContext
    }

    // Method to initialize the API service
    fun initialize() {
        // The demo flag is stored as text with default "false", so a missing entry takes the
        // stored-server branch. Only the exact string "true" selects the demo scheme, host and
        // port.
        baseUrl =     if(LoginHelper.readEncryptedValueForLogin(
                OPMDelegate.dINSTANCE,
                "isDemoConnected",
                "false"
            ) == "true") {
            "${LoginModuleUtil.demoDomain}://${LoginModuleUtil.demoServername}:${LoginModuleUtil.demoPortNumber}"
        } else {

            val domainstring: String? = LoginHelper.readEncryptedValueForLogin(
                OPMDelegate.dINSTANCE.applicationContext,
                "domain_string",
                ""
            )
            val servername: String? = LoginHelper.readEncryptedValueForLogin(
                OPMDelegate.dINSTANCE.applicationContext,
                "login_server_name",
                ""
            )


            var portname: String? = LoginHelper.readEncryptedValueForLogin(
                OPMDelegate.dINSTANCE.applicationContext,
                "login_port_name",
                ""
            )


            // Mirrors each non-null stored value into the login module, so other login code sees
            // the same server this client targets.
            if (domainstring != null) {
                LoginModuleUtil.setDomainString(domainstring)
            }

            if (servername != null) {
                LoginModuleUtil.setServerName(servername)
            }

            if (portname != null) {
                // An empty login port falls back to the port saved by the app itself, and that
                // value also ends up in the URL. Example: login port "" and app port "8060" gives
                // setPort(8060) and a URL ending ":8060". If both are empty, setPort is skipped
                // and the URL ends with a bare colon.
                if (portname.isEmpty()) {
                    // Fall back to the port stored by the app itself; it is also used in the URL
                    portname =
                        OPMDelegate.dINSTANCE.readEncryptedValue(
                            "login_port_name",
                            ""
                        )
                    if (portname.isNotEmpty()) {
                        // toInt throws NumberFormatException on non-numeric text, which aborts
                        // initialize before service is assigned.
                        LoginModuleUtil.setPort(portname.toInt())
                    }
                } else {
                    // A non-empty login port is used directly, with the same NumberFormatException
                    // rule as above.
                    LoginModuleUtil.setPort(portname.toInt())
                }
            }
            "${domainstring}://${servername}:${portname}"
        }

        // By default, OkHttpClient uses a 10-second timeout for read and write operations.
        val okHttpClient = getUnsafeOkHttpClient(40, appContext ?: OPMDelegate.dINSTANCE)

        // Create Retrofit instance
        retrofitInstance = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(ScalarsConverterFactory.create())
            .client(okHttpClient)
            .callbackExecutor { command -> Handler(Looper.getMainLooper()).post(command) }
            .build()

        // Create API service
        service = retrofitInstance.create(OverviewListApi::class.java)

        // OP Utils //
        // Set retrofit instance in Util classes

        NotificationUtils.setApiData(retrofitInstance)
        // Passes the same instance to the other modules, including its base URL, client and
        // main-thread callback executor. That executor only affects enqueued Call callbacks, not
        // execute() or suspend calls. Re-running initialize() passes them the newly built
        // instance.
        OPUtil.setApiData(retrofitInstance)
        FWAUtil.setApiData(retrofitInstance)
        NCMUtil.setApiData(retrofitInstance)
    }

    /**
     * Every method returns the raw response body as a String through the scalars converter, and
     * callers parse it themselves. Parameters left null are omitted from the request by Retrofit.
     * Paths with or without a leading slash resolve the same here, because the base URL has no
     * path.
     */
    interface OverviewListApi {
        @GET("/api/json/dashboard/getOverviewList?")
        suspend fun getoverview(
            @Query("apiKey") key: String = apiKey,
            @Query("TimeFrame") timeframe: String = "Hourly"
        ): String

        @GET("/api/json/v2/dashboard/getDashboardList?")
        suspend fun getcustomdashboard(@Query("apiKey") key: String = apiKey): String

        @GET("/api/json/admin/licenseDetails?")
        suspend fun getLicenseDetails(
            @Query("apiKey") key: String = apiKey,
            @Query("isFluidic") time: Boolean = true
        ): String

        /**
         * The only typed call that sends no apiKey. It posts a single form field whose default is
         * getConfiguration.
         */
        @FormUrlEncoded
        @POST("/mobileNativeLogin?")
        suspend fun getConfiguredModule(@Field("operationName") operationName: String = "getConfiguration"): String

        /**
         * period has no default, so callers must always supply it. encoded = false lets Retrofit
         * percent-encode the value.
         */
        @GET("/api/json/alarm/listAlarms?")
        suspend fun getAlarmsToday(
            @Query("apiKey") key: String = apiKey,
            @Query("isFluidic") isFluidic: Boolean = true,
            @Query("alertType") alertType: String = "ActiveAlarms",
            @Query("period", encoded = false) time: String
        ): String

        @GET("/api/json/device/listDevices?")
        suspend fun getDevicesList(@Query("apiKey") key: String = apiKey): String

        @GET("/api/json/discovery/getDownDevices?")
        suspend fun getDownDeviceInputData(@Query("apiKey") key: String = apiKey): String

        @GET("api/json/discovery/getInfrastructureView?")
        suspend fun getInfrastructureView(@Query("apiKey") key: String = apiKey): String

        @GET("api/json/reports/getReportsList?")
        suspend fun getReportData(
            @Query("apiKey") key: String = apiKey,
            @Query("isFavouriteNeeded") isFavouriteNeeded: Boolean = true
        ): String

        /**
         * reportID defaults to null and is then left out of the query entirely. The other defaults
         * request JSON for the "twfourhours" window with top 10.
         */
        @GET("/api/json/reports/getReportsData")
        suspend fun getUtilization(
            @Query("apiKey") key: String = apiKey,
            @Query("reportID") reportID: String? = null,
            @Query("time") time: String = "twfourhours",
            @Query("showType") showType: Int = 1,
            @Query("top") top: Int = 10,
            @Query("viewAs", encoded = false) viewAs: String = "json"
        ): String

        @GET("/api/json/device/getDeviceAssociatedMonitors?")
        suspend fun getPerformanceMonitors(
            @Query("apiKey") key: String = apiKey,
            @Query("name") deviceName: String
        ): String

        /**
         * Same endpoint as getPerformanceMonitors, but it also requires an eeProbeID query
         * parameter.
         */
        @GET("/api/json/device/getDeviceAssociatedMonitors?")
        suspend fun getPerformanceMonitorsCentral126132(
            @Query("apiKey") key: String = apiKey,
            @Query("name") deviceName: String,
            @Query("eeProbeID") eeprobeid : String
        ): String

        @GET("api/json/v2/device/getGraphData")
        suspend fun getGraphData(
            @Query("apiKey") key: String = apiKey,
            @Query("name") deviceName: String,
            @Query("policyName") policyName: String,
            @Query("index") index: String,
            @Query("period") period: String,
            @Query("withMMA") withMMA: Boolean = true
        ): String

        /**
         * Identical to getGraphData except that eeProbeID is required and appended last.
         */
        @GET("api/json/v2/device/getGraphData")
        suspend fun getGraphData_central(
            @Query("apiKey") key: String = apiKey,
            @Query("name") deviceName: String,
            @Query("policyName") policyName: String,
            @Query("index") index: String,
            @Query("period") period: String,
            @Query("withMMA") withMMA: Boolean = true,
            @Query("eeProbeID") eeProbeID : String
        ): String

        /**
         * Sends the key and names as form fields in the POST body rather than in the query string.
         */
        @FormUrlEncoded
        @POST("api/json/device/TestMonitor")
        suspend fun postPollData(
            @Field("apiKey") key: String = apiKey,
            @Field("name") deviceName: String,
            @Field("policyName") policyName: String,
            @Field("graphName") graphName: String
        ): String

        @GET("api/json/admin/listProbes?")
        suspend fun getProbes(@Query("apiKey") key: String = apiKey): String


        /**
         * Nullable fields left null are not sent. type defaults to INTERFACE, while isInterface
         * and eeProbeID are sent only when given.
         */
        @FormUrlEncoded
        @POST("api/json/device/setManaged")
        suspend fun interface_manage(
            @Field("apiKey") key: String = apiKey,
            @Field("name") deviceName: String,
            @Field("manage") manageboolean: Boolean,
            @Field("type") typeName: String? = "INTERFACE",
            @Field("isInterface") isInterface: Boolean? = null,
            @Field("eeProbeID") eeProbeID : String? = null
            ): String

        @FormUrlEncoded
        @POST("/api/json/device/getPingResponse")
        suspend fun getPingResponse(
            @Field("apiKey") key: String = apiKey,
            @Field("deviceName") deviceName: String,
            @Field("fromAddDevice") fromAddDevice: Boolean = true
        ): String

        /**
         * credentialName is sent only when non-null. Both module flags must be passed explicitly.
         */
        @FormUrlEncoded
        @POST("/api/json/discovery/addDevice")
        suspend fun addDevice(
            @Field("apiKey") key : String = apiKey,
            @Field("deviceName") deviceName : String,
            @Field("credentialName") credentials : String? = null,
            @Field("addDeviceToNCM") addToNCM : Boolean,
            @Field("addDeviceToIPAM") addToIPAM : Boolean
        ): String

        @GET("/api/json/admin/GetOpManagerSettings")
        suspend fun getOpManagerSettings(
            @Query("apiKey") key : String = apiKey,
            @Query("fromTab") fromTab: String = "General"): String

        @GET("/api/json/admin/listCredentials?")
        suspend fun listCredentials(@Query("apiKey") key: String = apiKey): String


        @GET("api/json/device/GetSuppressAlarmDetails")
        suspend fun get_suppress(
            @Query("apiKey") key: String = apiKey,
            @Query("name") deviceName: String,
            @Query("type") typeName: String? = "Interfaces"
        ): String

        /**
         * Unlike suppress_interface, this sends no apiKey field; only name, suppressInterval and
         * any non-null optional fields go in the form body.
         */
        @FormUrlEncoded
        @POST("api/json/device/ConfigureSuppressAlarm")
        suspend fun common_suppress(
            @Field( "name", encoded = false) name: String,
            @Field( "suppressInterval") period: String,
            @Field("type", encoded = false) view: String? = null,
            @Field(value = "startTime", encoded = false) start_time: String? = null,
            @Field(value = "endTime", encoded = false) end_time: String? = null,
            @Field(value = "isInterfaceInclude", encoded = false) isInterface: String? = null,
            @Field(value = "eeProbeID", encoded = false) siteName : String? = null
        ): String

        /**
         * Targets the same endpoint as common_suppress but always sends the key, and type defaults
         * to Interfaces. A null period drops suppressInterval from the body.
         */
        @FormUrlEncoded
        @POST("api/json/device/ConfigureSuppressAlarm")
        suspend fun suppress_interface(
            @Field("apiKey") key: String = apiKey,
            @Field("name") name: String,
            @Field("suppressInterval") period: String?,
            @Field("type") typeName: String = "Interfaces"
        ): String

        @GET("/api/json/admin/getLogicalGroupAlerts?")
        suspend fun url_logical_group_alerts(
            @Query("apiKey") key: String = apiKey,
            @Query("groupName") name: String
        ): String

        @GET("/api/json/admin/getLogicalGroupInfo?")
        suspend fun url_logical_group_info(
            @Query("apiKey") key: String = apiKey,
            @Query("groupName") name: String,
            @Query("period") period: String = "3"
        ): String

        @GET("/api/json/alarm/listAlarms?")
        suspend fun getSpecificAlarmsOfDevice(
            @Query("apiKey") key: String = apiKey,
            @Query("deviceName") name: String,
            @Query("isVirtualEntity") isvirtualEntity: String = "true"
        ): String

        @FormUrlEncoded
        @POST("/api/json/alarm/pnsUpdateNotificationSettings?")
        suspend fun updateNotification(
            @Field("apiKey") key: String = apiKey,
            @Field("severity") severity: String,
            @Field("notificationEnabled") notificationEnabled: Boolean,
            @Field("selectedDevices") selectedDevices: String
        ): String


        @FormUrlEncoded
        @POST("/api/json/alarm/pnsUpdateNotificationSettings")
        suspend fun updateNotification_127257(
            @Query("apiKey") key: String = apiKey,
            @Query("notificationEnabled") notificationEnabled: Boolean,
            @Query("selectedDevices") selectedDevices: String,
            @Field("settingProps") settingProps: String
        ): String


        @GET("/api/json/alarm/pnsGetNotificationSettings")
        suspend fun getNotificationSettingsFromServer(@Query("apiKey") key: String = apiKey): String

        @GET("/api/json/alarm/pnsTestNotification")
        suspend fun sendTestNotification(
            @Query("apiKey") key: String = apiKey,
            @Query("deviceToken") token: String,
            @Query("isAndroid") test: Boolean
        ): String

        @GET("/api/json/device/getDeviceNotes")
        suspend fun getCustomFields(
            @Query("apiKey") key: String = apiKey,
            @Query("name") deviceName: String
        ): String

        @GET("/api/json/v2/pathanalysis/listNetworkPaths")
        suspend fun getNetworkList(@Query("apiKey") key: String = apiKey): String

        @GET("/api/json/v2/pathanalysis/getPathwayGraph")
        suspend fun getPathwayGraph(
            @Query("apiKey") key: String = apiKey,
            @Query("date") date: String? = null,
            @Query("time") time: Long? = null,
            @Query("moID") moID: String,
            @Query("period") period: String,
            @Query("eeProbeID") eeProbeID : String ?=null
        ): String

        @GET("/api/json/v2/pathanalysis/getAvailabilityGraph")
        suspend fun getAvailabilityGraph(
            @Query("apiKey") key: String = apiKey,
            @Query("date") date: String? = null,
            @Query("moID") moID: String,
            @Query("period") period: String,
            @Query("eeProbeID") eeProbeID : String ?=null
        ): String

        @GET("/api/json/v2/pathanalysis/getLatencyPacketLossGraph")
        suspend fun getLatencyPacketLossGraph(
            @Query("apiKey") key: String = apiKey,
            @Query("moID") moID: String,
            @Query("instance") instance: String,
            @Query("period") period: String,
            @Query("date") date: String? = null,
            @Query("eeProbeID") eeProbeID: String ?= null
        ): String

        /**
         * All parameters go in the query string, and the POST carries no form fields.
         */
        @POST("/api/json/v2/pathanalysis/manageNetworkPath") //HTTP method should be post
        suspend fun manageNetworkPath(
            @Query("apiKey") key: String = apiKey,
            @Query("moID") moIds: String,
            @Query("manage") isManaged: Boolean,
            @Query("eeProbeID") eeProbeID: String ? = null
        ):String

        @GET("/api/json/admin/getLicenseInfoDetails")
        suspend fun getLicenseInfoDetails(
            @Query("apiKey") key: String = apiKey,
            @Query("type") moduleName: String? = null
        ): String

        @GET("/api/json/admin/getLiteDeviceCountMap")
        suspend fun getLiteDeviceCountMap(
            @Query("apiKey") key: String = apiKey,
        ): String

        /**
         * The Source header defaults to AlarmWidget and is skipped when passed as null. rows and
         * page are strings defaulting to "50" and "1", and groupID and severity are added only
         * when given.
         */
        @GET("/api/json/alarm/listAlarms?")
        suspend fun getAlarmsForWidget(
            @Query("apiKey") key: String = apiKey,
            @Query("isFluidic") isFluidic: Boolean = true,
            @Query("period") selectedTime: String? = null,
            @Query("alertType") eventType: String? = null,
            @Query("isAcknowledge") selectedAcknowledgement: Boolean? = null,
            @Query("category") category: String? = null,
            @Query("rows") rows: String = "50",
            @Query("page") page: String = "1",
            @Query("eeProbeID") selectedProbe : String ?= null,
            @Header("Source") source : String ?= "AlarmWidget",
            @Query("groupID") groupID: Long? = null,
            @Query("severity") selectedSeverity: String? = null
        ): String

        /**
         * Same listing endpoint as getDevicesList with a fixed state filter added by default.
         */
        @GET("/api/json/device/listDevices?")
        suspend fun getDownDevices(
            @Query("apiKey") key : String = apiKey,
            @Query("state") state: String = "2"
        ): String

        @GET("/api/json/admin/listProbes?")
        suspend fun getProbesListV2Format(
            @Query("apiKey") key : String = apiKey,
            @Query("v2Format") v2Format: String = "true"
        ): String

        @GET("/api/json/maps/getMOMarkerInfo?")
        suspend fun getMOMarkerInfo(
            @Query("apiKey") key: String = apiKey,
            @Query("name") moID: String,
            @Query("iconType") iconType: String = "device",
            @Query("eeProbeID") eeProbeID: String ?=null
        ): String

        @GET("/api/json/alarm/listAlarms?")
        suspend fun getPathAlarms(
            @Query("apiKey") key: String = apiKey,  // Default value for apiKey
            @Query("deviceName") name: String,     // Required parameter for device name
            @Query("eeProbeID") eeProbeID: String? = null // Optional parameter with default as null
        ): String


        @FormUrlEncoded
        @POST("/api/json/alarm/pnsUpdateNotificationSettings")
        suspend fun updateNotification_device_in_body(
            @Query("apiKey") key: String = apiKey,
            @Query("notificationEnabled") notificationEnabled: Boolean,
            @Field("settingProps") settingProps: String
        ): String

        /**
         * The argument named pageSize fills the page query parameter, and rows defaults to 100.
         * searchString has no default, so callers must pass a filter value.
         */
        @GET("/api/json/admin/listAllLogicalGroups?")
        suspend fun getLogicalGroups(
            @Query("apiKey") key: String = apiKey,
            @Query("isGroupPage") isGroupPage: Boolean = true,
            @Query("_search") search: Boolean = false,
            @Query("rows") rows: Int = 100,
            @Query("page") pageSize: Int,
            @Query("sortByColumn") sortByColumn: String = "groupDisplayName",
            @Query("sortByType") sortByType: String = "asc",
            @Query("filters") searchString: String
        ): String



        @FormUrlEncoded
        @POST
        fun postRaw(
            @retrofit2.http.Url url: String,
            @FieldMap body: Map<String, String>? = null
        ): Call<String>

        // URL as String
        @POST
        fun postWithUrl(@retrofit2.http.Url url: String): Call<String>

        /**
         * Returns a Call rather than suspending, so getSync can run it with a blocking execute().
         */
        @GET
        fun getRaw(@retrofit2.http.Url url: String): Call<String>

        // URL as String
        @GET
        fun getWithUrl(@retrofit2.http.Url url: String): Call<String>
    }

    /**
     * Builds the client on first use, then blocks the calling thread until the response arrives.
     * On Android's main thread that blocking network call raises NetworkOnMainThreadException.
     * Non-2xx replies come back as a Response, while connection failures are thrown.
     */
    @Throws(Exception::class)
    fun getSync(url: String): Response<String> {
        if (!isServiceInitialized()) {
            initialize()
        }
        val call = service.getRaw(url)
        return call.execute()
    }

    /**
     * Same lazy setup and blocking rules as getSync. Every map entry is sent as a form-encoded
     * field of the POST body.
     */
    @Throws(Exception::class)
    fun postSync(url: String, body: Map<String, String>): Response<String> {
        if (!isServiceInitialized()) {
            initialize()
        }
        val call = service.postRaw(url, body)
        return call.execute()
    }
}
