/*
 * Declares the Retrofit HTTP contract that the app uses to talk to the server, with each method
 * mapping one Kotlin call to one GET or form-encoded POST. Callers pass device, group, policy or
 * paging values, and Retrofit turns them into query strings or form fields. A parameter declared
 * nullable is dropped from the request when null, so one method can serve both a single device and
 * a device group. Methods annotated with a bare GET take their path from the caller through the
 * Url parameter, which lets one method reach several endpoints.
 */
package com.calvodex.fwa.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Every method is a suspend function that returns the raw response body as a String, so any
 * parsing falls to the caller.
 */
interface FwaApiTemplate {

    /**
     * The path starts with a slash, so Retrofit resolves it against the root of the base URL's
     * host rather than appending it to the base path. The operationName field is sent as a form
     * field whose value defaults to "getConfiguration".
     */
    @FormUrlEncoded
    @POST("/mobileNativeLogin?")
    suspend fun fetchServerConfiguration(@Field("operationName") key1:String="getConfiguration"): String

    /**
     * This method takes no arguments, so it sends a bare GET to the license details path.
     */
    @GET("/api/json/admin/licenseDetails")
    suspend fun fetchServerDetails(): String

    /**
     * All three query values are non-null and required, so each request carries snapshotName,
     * snapType and eeProbeID.
     */
    @GET("/api/json/fwainventory/getFWASnapList")
    suspend fun fetchSnapshotDetails(
        @Query("snapshotName") snapshotName: String,
        @Query("snapType") snapType: String,
        @Query("eeProbeID") eeProbeID: String
    ): String

    /* Security Change Detection */
    @GET("/api/json/fwacompliance/getDeviceChanges")
    suspend fun fetchDeviceRuleChanges(
        @Query("DEVICEID") selectedDeviceId: String,
        @Query("timeFrame") timeFrame: String,
        @Query("DateRange") dateRange: Boolean = false,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null
    ): String

    /**
     * This mirrors fetchDeviceRuleChanges, but the device id goes out under the key rid. With only
     * the required values given, for example ("5", "today"), the query is
     * rid=5&timeFrame=today&DateRange=false, and startDate and endDate are left out because they
     * are null.
     */
    @GET("/api/json/fwarulemgmt/getChangeManagementStatsDetails")
    suspend fun fetchChangeManagementStatistics(
        @Query("rid") selectedDeviceId: String,
        @Query("timeFrame") timeFrame: String,
        @Query("DateRange") dateRange: Boolean = false,
        @Query("startDate") startDate: String? = null,
        @Query("endDate") endDate: String? = null
    ): String

    /**
     * The params string is sent whole as one reportParams value, which Retrofit URL-encodes. If
     * the caller gives no report name, the default one is used.
     */
    @GET("/api/json/fwareport/getReportData")
    suspend fun fetchChangesReport(
        @Query("reportName") reportName: String = "Config Changes Report",
        @Query("reportParams") params: String
    ): String

    /**
     * The device id goes out under the key rID, and the config type goes out under cType.
     */
    @GET("/api/json/fwacompliance/getConfigVersions")
    suspend fun fetchConfigVersions(
        @Query("rID") deviceID: String,
        @Query("cType") configType: String
    ): String

    /**
     * When no line number is given, lineNo is sent as 0. Each entry of selectionParams is added as
     * an extra query pair after the named ones.
     */
    @GET("/api/json/fwacompliance/getDiffdetails")
    suspend fun fetchConfigDiffDetails(
        @Query("rID") deviceID: String,
        @Query("lineNo") lineNo: Int = 0,
        @Query("diffAlone") diffAlone: Boolean,
        @QueryMap selectionParams: Map<String, String>
    ): String
    /* ----------------------- */

    /* Inventory */
    @GET("/api/json/fwainventory/getFWAInventoryTabs")
    suspend fun fetchInventoryTabs(@Query("timeFrame") timeFrame: String = "today"): String

    /**
     * The caller supplies the whole endpoint path. When timeFrame is null, that query pair is
     * omitted.
     */
    @GET
    suspend fun fetchInventoryFilters(
        @Url endpoint: String,
        @Query("timeFrame") timeFrame: String?
    ): String

    /**
     * This fetches the details of one inventory resource, keyed by its rid.
     */
    @GET("/api/json/fwainventory/getResourceDetails")
    suspend fun getInventoryResourceDetails(
        @Query("rid") rid: String
    ): String

    /**
     * The endpoint comes from the caller, as it does in fetchInventoryFilters. Unless the caller
     * overrides it, advancedFilters is always sent as the empty JSON object "{}".
     */
    @GET
    suspend fun fetchInventoryList(
        @Url endpoint: String,
        @Query("timeFrame") timeFrame: String?,
        @Query("advancedFilters") advancedFilters: String = "{}"
    ): String
    /* -------- */

    /* Multi Compliance*/
    @GET("/api/json/fwacompliance/getComplianceDashboard")
    suspend fun fetchComplianceDashboard(): String

    /**
     * This is a generic widget fetch: both the path and every query pair come from the caller.
     */
    @GET
    suspend fun fetchWidget(
        @Url endpoint: String,
        @QueryMap params: Map<String, String>
    ): String

    /**
     * This overloads the GET above by parameter list alone. A null resource name or vendor is
     * left out of the form (newer servers take neither).
     */
    @FormUrlEncoded
    @POST("/api/json/fwacompliance/changeWidgetView")
    suspend fun fetchComplianceDashboard(
        @Field("displayName") selectedDeviceName: String,
        @Field("resourceName") selectedDeviceResourceName: String?,
        @Field("deviceType") selectedDeviceVendor: String?,
        @Field("rID") RID: String,
        @Field("reportID") reportId: String,
        @Field("selectedWidgets") selectedWidgets: String
    ): String
    /* -------------------- */


    /* ----- OverviewFragment ------- */
    @GET("/api/json/fwacompliance/getOverviewDetails")
    suspend fun fetchOverviewDetails(
        @Query("isDeviceGroup") isGroup: Boolean? = null,
        @Query("DEVICEID") deviceRID: String? = null,
        @Query("deviceGroupID") groupId: String? = null
    ): String

    /**
     * Each null parameter is omitted (a group has no policy).
     */
    @GET("/api/json/fwacompliance/getOverviewStatisticsCount")
    suspend fun fetchOverviewStatisticsCount(
        @Query("isDeviceGroup") groupFilter: Boolean? = null,
        @Query("DEVICEID") devId: String? = null,
        @Query("deviceGroupID") groupId: String? = null,
        @Query("policyID") policyId: String?
    ): String
    /* --------------------------------- */

    /* ----------- NAT Fragment -------- */
    @GET("/api/json/fwarulemgmt/getNATRulesColList")
    suspend fun fetchNATRulesColList(@Query("DEVICEID") devId: String): String

    /**
     * Paging defaults to 50 rows on page 1. A call such as fetchNATRules("7") therefore requests
     * DEVICEID=7&rows=50&page=1.
     */
    @GET("/api/json/fwarulemgmt/getNATRules")
    suspend fun fetchNATRules(
        @Query("DEVICEID") devId: String,
        @Query("rows") rows: Int = 50,
        @Query("page") currPage: Int = 1
    ): String
    /* --------------------------------- */

    /* ----------- Objects Fragment ---- */
    @GET("/api/json/fwacompliance/getObjectDetails")
    suspend fun fetchObjectInfo(@QueryMap params: Map<String, String>): String

    /**
     * groupFilter is non-null, so isDeviceGroup is always sent. Either rId or deviceGroupID is
     * usually set, and whichever is null is omitted. Sorting defaults to sortByColumn "Starton" in
     * descending order.
     */
    @GET("/api/json/fwacompliance/getObjectOverviewDetails")
    suspend fun fetchObjectDetails(
        @Query("isDeviceGroup") groupFilter: Boolean,
        @Query("rId") devId: String? = null,
        @Query("deviceGroupID") groupId: String? = null,
        @Query("type") objectType: String,
        @Query("rows") rows: Int = 50,
        @Query("page") currPage: Int = 1,
        @Query("sortByColumn") sortByColumn: String = "Starton",
        @Query("sortByType") sortByType: String = "desc",
        @Query("filters") searchCriteria: String? = null
    ): String

    /**
     * This uses the same path as fetchObjectDetails but sends objType instead of type. Both
     * parameters default to null, so a call with no arguments sends no query at all.
     */
    @GET("/api/json/fwacompliance/getObjectOverviewDetails")
    suspend fun fetchObjectDetailsOld(
        @Query("rId") devId: String? = null,
        @Query("objType") objectType: String? = null
    ): String
    /* --------------------------------- */

    @GET("/api/json/fwaenterprise/getProbeDetailsForFwa")
    suspend fun getProbeDetailsForFwa(
        @Query("deviceName") deviceName: String,
        @Query("type") type: String
    ): String

    /**
     * rows and page are sent only when they are non-null. anomalyType defaults to "all", and
     * loadGraph defaults to true.
     */
    @GET("/api/json/fwacompliance/getPolicyOptimization")
    suspend fun getPolicyAnomaliesOverview(
        @Query("isDeviceGroup") isGroupSelected: Boolean? = null,
        @Query("DEVICEID") deviceID: String? = null,
        @Query("deviceGroupID") groupID: String? = null,
        @Query("anomalyType") anomalyType: String = "all",
        @Query("loadGraph") loadGraph: Boolean = true,
        @Query("rows") rows: Int? = null,
        @Query("page") page: Int? = null
    ): String

    /**
     * All three values are required and are sent as rID, policyName and drillDownID.
     */
    @GET("/api/json/fwacompliance/getPolicyAnomalyDetails")
    suspend fun getPolicyAnomalyDetails(
        @Query("rID") rid: String,
        @Query("policyName") policyName: String,
        @Query("drillDownID") drillDownID: String
    ): String

    /**
     * The device id goes out under the key DEVICEID.
     */
    @GET("/api/json/fwacompliance/getStartuRunningConflicts")
    suspend fun fetchStartupRunningConflicts(@Query("DEVICEID") selectedDeviceId: String): String

    /**
     * The report name and the device id are both required query values.
     */
    @GET("/api/json/fwacompliance/lastGen")
    suspend fun fetchStandardComplianceReport(@Query("reportName") reportName: String, @Query("rID") rID: String): String

    /**
     * groupFilter is nullable but has no default, so the caller must pass it, even if only as
     * null, to omit isDeviceGroup. Paging and sorting default to page 1 of 50 rows, sorted by
     * "Starton" in descending order.
     */
    @GET("/api/json/fwacompliance/getpolicyOverview")
    suspend fun fetchSecurityRules(
        @Query("isDeviceGroup") groupFilter: Boolean?,
        @Query("DEVICEID") devId: String? = null,
        @Query("deviceGroupID") groupId: String? = null,
        @Query("policyID") policyId: String? = null,
        @Query("rbbName") rbbFilter: String,
        @Query("_search") isSearching: Boolean, //to check whether we need the search functionality or not
        @Query("rows") rows: Int = 50,
        @Query("page") currPage: Int = 1,
        @Query("sortByColumn") sortByColumn: String = "Starton",
        @Query("sortByType") sortByType: String = "desc",
        @Query("filters") searchCriteria: String? = null
    ): String

    /** Firewall devices for a screen's device picker ([listType] names the screen's list). */
    @GET("/api/json/fwacompliance/getDeviceList")
    suspend fun fetchDevicesList(@Query("listType") listType: String): String

    /** Device groups for the rule management picker (builds from 127130). */
    @GET("/api/json/fwacompliance/getDeviceGroupList")
    suspend fun fetchRuleManagementDeviceGroupList(): String

    /** Details of a rule linked from a rule, object or NAT page (the page's parameter map). */
    @GET("/api/json/fwacompliance/getRuleDetails")
    suspend fun fetchRuleInfo(@QueryMap params: Map<String, String>): String
}
