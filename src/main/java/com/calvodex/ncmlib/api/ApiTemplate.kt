/*
 * Declares the management server's JSON API as a Retrofit service interface, with one suspend
 * method per request that returns the raw response body as a String for callers to parse. Retrofit
 * builds the implementation from the annotations. Callers run the methods inside a coroutine and
 * get a value only for a successful response: a non-2xx status throws an HttpException and
 * transport failures throw an IOException. Every apiKey argument defaults to NCMUtil.apiKey, and
 * that default is read again on each call. GET methods put their parameters in the query string,
 * and form-encoded POSTs put them in the request body.
 */
package com.calvodex.ncmlib.api

import com.calvodex.ncmlib.Utils.NCMUtil
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

interface ApiTemplate {
    /**
     * Calling listChanges(advancedFilters = "a", page = 3, filters = "f") sends these query
     * parameters in declaration order: apiKey, TIME_FILTER_FIELD=NCMVersion__TIMESTAMP,
     * TIME_DURATION=7Days, jqgridLoad=true, jqgrid_id=Changes, advancedFilters=a, _search=false,
     * rows=100, page=3, filters=f. hw_search_filters and sord default to null, and Retrofit leaves
     * null query values out of the URL entirely.
     */
    @GET("/api/json/ncmconfig/listAllConfigs")
    suspend fun listChanges(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("TIME_FILTER_FIELD") timeFilter: String = "NCMVersion__TIMESTAMP",
        @Query("TIME_DURATION") timeDuration: String = "7Days",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "Changes",
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters: String? = null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * versionId has no default, so every call must supply it.
     */
    @GET("/api/json/ncmconfig/getConfigFileDetails")
    suspend fun getConfigFileDetails(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("versionId") versionId: String
    ): String

    /**
     * The device is identified by a query parameter named deviceId, while most device calls in
     * this interface call it RESOURCEID.
     */
    @GET("/api/json/ncmdevice/devSummary")
    suspend fun getDevSummary(@Query("apiKey") key: String = NCMUtil.apiKey, @Query("deviceId") id:String): String

    /**
     * The path has no leading slash, so Retrofit resolves it against the base URL's path, while
     * the slash-led paths resolve from the host root. The two forms reach the same place only when
     * the base URL has no path beyond the host.
     */
    @GET("api/json/ncmdevice/getConfigContents")
    suspend fun getConfigList(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("RESOURCEID") resourceId: String,
        @Query("FileType") fileType: String
    ): String

    /**
     * The key is the only parameter, so a call with no arguments is complete.
     */
    @GET("/api/json/ncmdevice/listConfigFilters")
    suspend fun getConfigFilters(@Query("apiKey") key: String = NCMUtil.apiKey): String

    /**
     * This is also a relative path without a leading slash, resolved against the base URL's path
     * as described for getConfigList.
     */
    @GET("api/json/ncmdevice/getResources")
    suspend fun getDeviceList(@Query("apiKey") key: String = NCMUtil.apiKey): String

    @FormUrlEncoded
    @POST("/mobileNativeLogin?")
    suspend fun fetchServerConfiguration(@Field("operationName") key1: String = "getConfiguration", @Field("apiKey") key: String = NCMUtil.apiKey): String

    /**
     * With its defaults this posts exactly the same path and fields as fetchServerConfiguration,
     * so the two requests are identical unless a caller passes a different operationName.
     */
    @FormUrlEncoded
    @POST("/mobileNativeLogin?")
    suspend fun getConfiguredModule(@Field("operationName") key1: String = "getConfiguration", @Field("apiKey") key: String = NCMUtil.apiKey): String

    /**
     * This is a plain GET whose only parameter is the key.
     */
    @GET("/api/json/admin/licenseDetails")
    suspend fun fetchServerDetails(@Query("apiKey") key: String = NCMUtil.apiKey): String

    /**
     * Two configurations are compared, each given as a type plus an identifier, and all four
     * values are required. The path has no leading slash, so it resolves against the base URL's
     * path.
     */
    @GET("api/json/ncmconfig/getConflictDiffdetails")
    suspend fun getConfigData(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("LEFT_CONFIG_TYPE") left_config_type: String,
        @Query("LEFT_CONFIG_ID") left_config_id: String,
        @Query("RIGHT_CONFIG_TYPE") right_config_type: String,
        @Query("RIGHT_CONFIG_ID") right_config_id: String
    ): String

    @POST("/api/json/ncmdevice/stopOperation")
    @FormUrlEncoded
    suspend fun stopOperation(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("RESOURCEID") id: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String

    /**
     * This uses the same three fields as stopOperation, and eeProbeID is sent only when it is
     * non-null.
     */
    @POST("/api/json/ncmdevice/unmanage")
    @FormUrlEncoded
    suspend fun unmanage(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("RESOURCEID") id: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String

    /**
     * The blank line after the annotations has no effect; it posts the same field layout as
     * unmanage.
     */
    @POST("/api/json/ncmdevice/manage")
    @FormUrlEncoded

    suspend fun manage(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("RESOURCEID") id: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String

    @POST("/api/json/ncmdevice/updateDNS")
    @FormUrlEncoded
    suspend fun updateDNS(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("RESOURCEID") id: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String

    /**
     * Here the identifier is sent under RESOURCEIDS rather than RESOURCEID, and the String goes
     * into the form unchanged.
     */
    @POST("/api/json/ncmdevice/updateIpAddress")
    @FormUrlEncoded
    suspend fun updateIpAddress(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("RESOURCEIDS") id: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String

    /**
     * isFluidic defaults to true and is sent as the text true. The Kotlin name isFludic is used
     * only for named arguments, because the field name on the wire comes from the annotation.
     */
    @POST("/api/json/alarm/acknowledgeAlarm")
    @FormUrlEncoded
    suspend fun acknowledgeAlarm(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("entity") entity: String,
        @Field("isFluidic") isFludic: Boolean = true
    ): String

    @POST("/api/json/alarm/unAcknowledgeAlarm")
    @FormUrlEncoded
    suspend fun unAcknowledgeAlarm(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("entity") entity: String,
        @Field("isFluidic") isFludic: Boolean = true
    ): String

    /**
     * The alarm is addressed by alarmId here, whereas the acknowledge and unacknowledge calls send
     * an entity field.
     */
    @POST("/api/json/alarm/clearAlarm")
    @FormUrlEncoded
    suspend fun clearAlarm(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("alarmId") alarmId: String,
        @Field("isFluidic") isFludic: Boolean = true
    ): String

    /**
     * Only the key and alarmId are posted; unlike clearAlarm, no isFluidic field is sent.
     */
    @POST("/api/json/alarm/deleteAlarm")
    @FormUrlEncoded
    suspend fun deleteAlarm(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("alarmId") alarmId: String
    ): String

    @GET("/api/json/alarm/alarmProperties")
    suspend fun fetchAlarmProperties(@Query("apiKey") key: String = NCMUtil.apiKey, @Query("alarmId") alarmId: String): String

    /**
     * alertType comes first and has no default, so a positional first argument fills it. page
     * defaults to 1 here, unlike the grid calls where callers must supply it. Each entry of
     * additionalFilterQueries is appended after the fixed parameters, URL-encoded by Retrofit, and
     * an empty map adds nothing. sortByColumn and sortByType default to modTime and desc.
     */
    @GET("/api/json/alarm/listAlarms")
    suspend fun fetchAlarms(
        @Query("alertType") alertType: String,
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("isFluidic") isFluidic: Boolean = true,
        @Query("isWebclient") isWebclient: Boolean = false,
        @Query("isNotes") isNotes: Boolean = true,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int = 1,
        @Query("sortByColumn") sortByColumn: String = "modTime",
        @Query("sortByType") sortByType: String = "desc",
        @Query("filters") filters: String,
        @QueryMap additionalFilterQueries: Map<String, String>
    ): String

    /**
     * The note text is posted in the form body, not in the URL, together with the owning alarmId.
     */
    @POST("/api/json/alarm/addNotes")
    @FormUrlEncoded
    suspend fun addNote(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("alarmId") alarmId: String,
        @Field("notes") notes: String
    ): String

    /**
     * An existing note is addressed by noteID rather than by the alarmId that addNote uses. Fields
     * are written in parameter order, so notes comes before noteID in the body.
     */
    @POST("/api/json/alarm/updateAlarmNote")
    @FormUrlEncoded
    suspend fun updateNote(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("notes") notes: String,
        @Field("noteID") notesId: String
    ): String

    /**
     * Deletion needs only the note's identifier and the key.
     */
    @POST("/api/json/alarm/deleteAlarmNote")
    @FormUrlEncoded
    suspend fun deleteNote(@Field("apiKey") key: String = NCMUtil.apiKey, @Field("noteID") notesId: String): String

    @GET("/api/json/alarm/getAnnotation")
    suspend fun fetchAnnotations(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("alarmId") alarmId: String
    ): String

    /**
     * The grid listings share one shape: jqgridLoad=true, a default jqgrid_id, _search=false and
     * rows=100, while page and filters come from the caller. Here sord defaults to asc.
     */
    @GET("/api/json/ncmsettings/allSchedules")
    suspend fun getAllSchedulesList(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "DEAllSchedulesList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    /**
     * This has the same parameter set and defaults as getAllSchedulesList; only the path and the
     * default jqgrid_id, DEScheduleAudit, differ.
     */
    @GET("/api/json/ncmsettings/getscheduleAudit?")
    suspend fun getscheduleAudit(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "DEScheduleAudit",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    /**
     * The schedule identifier is posted unchanged under the field name scheduleIds.
     */
    @POST("/api/json/ncmsettings/runSchedule")
    @FormUrlEncoded
    suspend fun runSchedule(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("scheduleIds") id: String
    ): String

    /**
     * ACTION_TYPE has no default, so the caller always states the action text posted alongside
     * SCHEDULE_ID.
     */
    @POST("/api/json/ncmbackup/enableSceduleConfig")
    @FormUrlEncoded
    suspend fun enableScheduleConfig(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("SCHEDULE_ID") id: String,
        @Field("ACTION_TYPE") action: String
    ): String

    @GET("/api/json/ncmdevice/listDevicesFilters")
    suspend fun getDeviceFilters(@Query("apiKey") key: String = NCMUtil.apiKey): String

    /**
     * jqgrid_id, Status and DG_ID all lack defaults here, so the caller picks which grid is
     * loaded; the other grid parameters keep their usual defaults.
     */
    @GET("/api/json/ncmcompliance/getCompliancePopupTable")
    suspend fun getComplianceTable(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String,
        @Query("Status") status: String,
        @Query("DG_ID") dgId: String
    ): String

    @GET("/api/json/ncmdevice/listInventoryTabs")
    suspend fun listInventoryTabs(@Query("apiKey") key: String = NCMUtil.apiKey): String


    /**
     * This is a v2 path, and jqgrid_id has no default, so one method serves several device grids.
     * A null hw_search_filters is left out of the URL.
     */
    @GET("/api/json/v2/ncmdevice/listAllDevices")
    suspend fun listAllDevices(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String,
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters: String? = null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String,
    ): String

    /**
     * status and DEVICE_GROUP_ID are required. The search parameters are sent with their defaults
     * even though _search defaults to false, and searchField defaults to
     * NCMResource__RESOURCENAME.
     */
    @GET("/api/json/ncmdevice/backupStatus")
    suspend fun backupStatus(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("status") status: String,
        @Query("DEVICE_GROUP_ID") id: String,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("searchField") searchField: String = "NCMResource__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "backupStatus",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * This method and the four after it differ only in path and default jqgrid_id. Each takes the
     * group as DG_ID, sends no jqgridLoad, and defaults searchField to NCMDevices__RESOURCENAME,
     * unlike backupStatus.
     */
    @GET("/api/json/ncmdevice/configNotBackedUp")
    suspend fun notBackedUpConflicts(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEConflictNAList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    @GET("/api/json/ncmdevice/baseRunningNoConflict")
    suspend fun baseRunningInSync(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEBaseRunningConflictNAList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    @GET("/api/json/ncmdevice/baseRunningConflict")
    suspend fun baseRunningConflict(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEBaseRunningConflictList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    @GET("/api/json/ncmdevice/configNoConflicts")
    suspend fun inSyncConflicts(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DENoConflictList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    @GET("/api/json/ncmdevice/configConflicts")
    suspend fun conflictConflicts(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("DG_ID") id: String,
        @Query("searchField") searchField: String = "NCMDevices__RESOURCENAME",
        @Query("searchString") searchString: String = "",
        @Query("searchOper") searchOper: String = "eq",
        @Query("jqgrid_id") jqgrid_id: String = "DEConflictsList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * sidx and sord default to NCMVersion__TIMESTAMP and desc, and TIME_FILTER_FIELD names the
     * same column. deviceId, page and filters are required, and the trailing comma in the
     * parameter list is valid Kotlin.
     */
    @GET("/api/json/v2/ncmconfig/getDevChanges")
    suspend fun getDevChanges(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "NCMDevChangeList",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("filters") filters: String,
        @Query("deviceId") deviceId: String,
        @Query("TIME_FILTER_FIELD") timeFilter: String = "NCMVersion__TIMESTAMP",
        @Query("sord") sord: String = "desc",
        @Query("sidx") sidx: String = "NCMVersion__TIMESTAMP",
    ): String

    /**
     * This has the same parameters and defaults as listAllDevices, including a caller-chosen
     * jqgrid_id and an optional hw_search_filters that is omitted when null.
     */
    @GET("/api/json/v2/ncmdevice/getUnManagedDevices")
    suspend fun getUnManagedDevices(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String,
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters: String? = null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String = "asc",
        @Query("filters") filters: String
    ): String

    /**
     * AUTHORIZE_CHANGES is a Boolean sent as true or false, and MESSAGE_BOX carries the caller's
     * text. Every field except the key is required.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmconfig/exeAuthorize")
    suspend fun exeAuthorize(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("VERSION_ID") versionId: String,
        @Field("AUTHORIZE_CHANGES") isAuthorize: Boolean,
        @Field("MESSAGE_BOX") msg: String
    ): String

    /**
     * apiKey is the last parameter here, so gridId and gridTableId can be passed by position. The
     * query string lists gridId, gridTableId and then apiKey, in that order.
     */
    @GET("/api/json/ncmclient/getApiClientGrid")
    suspend fun getApiClientGrid(
        @Query("gridId") gridId: String,
        @Query("gridTableId") gridTableId: String,
        @Query("apiKey") key: String = NCMUtil.apiKey
    ): String

    /**
     * FILTER_OBJECT is posted as a ready-made String, so the caller must serialise the filter
     * before calling.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/updateNCMInvFilters")
    suspend fun updateNCMInvFilters(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("FILTER_OBJECT") filterObjects: String,
        @Field("SUB_FILTER_TYPE") subFilterType: String
    ): String

    /**
     * The address to check is sent under IPADDRESS.
     */
    @GET("/api/json/ncmdevice/isIPAvailable")
    suspend fun isIPAvailable(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("IPADDRESS") ip: String
    ): String

    /**
     * jqgrid_id defaults to Changes, the same default listChanges uses, so callers who want
     * another grid must pass it. filters comes before sord here, and the query string follows that
     * order.
     */
    @GET("/api/json/ncmdevice/listDeviceGroup")
    suspend fun listDeviecGroup(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("jqgrid_id") jqgrid_id: String = "Changes",
        @Query("advancedFilters") advancedFilters: String,
        @Query("hw_search_filters") hw_search_filters: String? = null,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("filters") filters: String,
        @Query("sord") sord: String? = null
    ): String

    @GET("/api/json/ncmdevice/listDeviceGroupDetails")
    suspend fun listDeviceGroupDetails(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("dGroupId") id: String
    ): String

    @GET("/api/json/ncmcompliance/getFirmwareVulnerabilityGridSeverityCount")
    suspend fun getFirmwareVulnerabilityGridSeverityCount(
        @Query("apiKey") key: String = NCMUtil.apiKey
    ): String

    /**
     * This call has no filters or jqgrid_id parameter. resourceId and page are required, and sord
     * is omitted unless it is set.
     */
    @GET("/api/json/ncmcompliance/getSnapshotFirmwareVulnerabilityDetails")
    suspend fun getSnapshotFirmwareVulnerabilityDetails(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("resourceId") resourceId: String,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null
    ): String

    @GET("/api/json/ncmcompliance/getNCMFirmwareVulListAllSubGrid")
    suspend fun getNCMFirmwareVulListAllSubGrid(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("vulId") vulId: String
    ): String

    /**
     * The CVE is sent as CVEID here and in getCveDetailsForFirmwareVulnerability, but as CVE_ID in
     * the search-tool call.
     */
    @GET("/api/json/ncmcompliance/getCveAffectedDeviceDetails")
    suspend fun getCveAffectedDeviceDetails(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgrid_id") jqgrid_id: String = "FirmwareVulnerabilityCveDetailsGrid",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("CVEID") cveId: String,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String,
    ): String

    @GET("/api/json/ncmcompliance/getCveDetailsForFirmwareVulnerabilityCveSearchTool")
    suspend fun getCveDetailsForFirmwareVulnerabilityCveSearchTool(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("CVE_ID") cveId: String
    ): String

    @GET("/api/json/ncmcompliance/getCveDetailsForFirmwareVulnerability")
    suspend fun getCveDetailsForFirmwareVulnerability(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("CVEID") cveId: String
    ): String

    @GET("/api/json/ncmcompliance/getFirmVulnExposedDeviceDashCount")
    suspend fun getFirmVulnExposedDeviceDashCount(
        @Query("apiKey") key: String = NCMUtil.apiKey
    ): String

    /**
     * EXPLOIT, SEVERITY, DG_ID, page, TIME_DURATION and filters have no defaults, so all six must
     * be supplied.
     */
    @GET("/api/json/ncmcompliance/getFirmVulnExposedDevicesList")
    suspend fun getFirmVulnExposedDevicesList(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgrid_id") jqgrid_id: String = "FirmVulnExposedDevicesList",
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("DG_ID") dgId: String,
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("TIME_DURATION") time: String,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    @GET("/api/json/ncmcompliance/getFirmVulnVersionDistDashCount")
    suspend fun getFirmVulnVersionDistDashCount(
        @Query("apiKey") key: String = NCMUtil.apiKey
    ): String

    /**
     * This call takes no paging parameters, and all five lookup values must be given.
     */
    @GET("/api/json/ncmcompliance/getFirmVulVersionSubTable")
    suspend fun getFirmVulVersionSubTable(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("osVer") osVersion: String,
        @Query("SEVERITY") severity: String,
        @Query("vendor") vendor: String,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("DG_ID") dgId: String
    ): String

    /**
     * Two overloads share this path. This one pages with pageNo and viewsPerPage, which defaults
     * to 100, instead of page and rows. Five of its parameters lack defaults, so a call with no
     * arguments cannot match it and getFirmVulnDetails() resolves to the overload below.
     */
    @GET("/api/json/ncmcompliance/getFirmVulnDetails")
    suspend fun getFirmVulnDetails(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("pageNo") page: Int,
        @Query("searchkey") searchKey: String,
        @Query("TIME_DURATION") time: String,
        @Query("viewsPerPage") pagination: Int = 100
    ): String

    /**
     * This key-only overload sends just apiKey, so the request carries no filter or paging
     * parameters.
     */
    @GET("/api/json/ncmcompliance/getFirmVulnDetails")
    suspend fun getFirmVulnDetails(
        @Query("apiKey") key: String = NCMUtil.apiKey
    ): String

    /**
     * This takes the same exploit, severity, group and duration inputs as
     * getFirmVulnExposedDevicesList, with jqgrid_id defaulting to FirmVulVersionDashGrid.
     */
    @GET("/api/json/ncmcompliance/getFirmVulVersionDashTable")
    suspend fun getFirmVulVersionDashTable(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("jqgridLoad") jqgridLoad: Boolean = true,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("DG_ID") dgId: String,
        @Query("jqgrid_id") jqgrid_id: String = "FirmVulVersionDashGrid",
        @Query("_search") _search: Boolean = false,
        @Query("rows") rows: Int = 100,
        @Query("page") page: Int,
        @Query("TIME_DURATION") time: String,
        @Query("sord") sord: String? = null,
        @Query("filters") filters: String
    ): String

    /**
     * The device is named by rsId, alongside the same EXPLOIT, SEVERITY and DG_ID filters used by
     * the dashboard grids.
     */
    @GET("/api/json/ncmcompliance/getFirmVulExposedDeviceVul")
    suspend fun getFirmVulExposedDeviceVul(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("EXPLOIT") exploit: Boolean,
        @Query("SEVERITY") severity: String,
        @Query("DG_ID") dgId: String,
        @Query("rsId") rsId: String
    ): String

    /**
     * TIME_DURATION defaults to last_7_days here, a different value from the 7Days default in
     * listChanges.
     */
    @GET("/api/json/ncmcompliance/getFirmVulDiscoverDashWidgetCount")
    suspend fun getFirmVulDiscoverDashWidgetCount(
        @Query("apiKey") key: String = NCMUtil.apiKey,
        @Query("TIME_DURATION") timeDuration: String = "last_7_days"
    ): String

    @GET
    suspend fun fetchScheduleReport(
        @Url endpoint: String,
        @Query("apiKey") key: String = NCMUtil.apiKey
    ): String

    /**
     * DEVICE_IDS carries the identifier string unchanged, and eeProbeID is dropped from the form
     * when it is null.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmbackup/exeBackup")
    suspend fun exeBackup(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("DEVICE_IDS") id: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String

    @GET("/api/json/ncmdevice/deviceSNMPPreRender")
    suspend fun deviceSNMPPreRender( @Query("apiKey") key: String = NCMUtil.apiKey): String


    /**
     * ComponentSelection defaults to SpecificDevice. SELECTEDDEVICES and SELECTEDPROFILES have no
     * defaults and are posted as the strings given.
     */
    @FormUrlEncoded
    @POST("/api/json/ncmdevice/updateHostUsingSNMP")
    suspend fun updateHostUsingSNMP(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("ComponentSelection") componentSelection: String = "SpecificDevice",
        @Field("SELECTEDDEVICES") selectedDevices: String,
        @Field("SELECTEDPROFILES") selectedProfiles: String,
        @Field("eeProbeID") eeProbeID: String? = null
    ): String


    /**
     * The target is named by deviceName rather than by an identifier, and the reply comes back as
     * unparsed text.
     */
    @FormUrlEncoded
    @POST("/api/json/device/getPingResponse")
    suspend fun getPingResponse(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("deviceName")deviceName: String
    ): String


    /**
     * This posts the same form as getPingResponse, to the trace path.
     */
    @FormUrlEncoded
    @POST("/api/json/device/getTraceResponse")
    suspend fun getTraceResponse(
        @Field("apiKey") key: String = NCMUtil.apiKey,
        @Field("deviceName")deviceName: String
    ): String
}
