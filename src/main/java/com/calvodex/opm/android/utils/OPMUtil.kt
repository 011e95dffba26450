package com.calvodex.opm.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.net.Uri
import android.os.AsyncTask
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.loader.content.AsyncTaskLoader
import androidx.loader.content.CursorLoader

import com.calvodex.opm.R
import com.calvodex.opm.android.activities.LoginActivity
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.constants.Constants
import com.calvodex.opm.android.fragments.AlarmsMainFragment

import module.login.ui.utilities.LoginHelper

import java.io.File
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.net.Socket
import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import java.util.Properties
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLEngine
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509ExtendedTrustManager

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * App-wide helper of the current screens: it builds the server URLs and fetches them through
 * APIUtil (relative paths resolve against the logged-in server), and holds the shared detail-page
 * and alarm-filter state, the colour, menu and local-database helpers. Members that OPMUtilV11
 * already has are handed on to it.
 */
object OPMUtil {

    private val v11 get() = OPMUtilV11.INSTANCE
    private val dbUtil get() = DBUtil.INSTANCE

    /** Detail rows (a JSON array as text) handed from a list to the detail pager. */
    private var detailsData: String? = null
    private var alarmsMainFragment: AlarmsMainFragment? = null
    private val filterObjects = HashMap<Int, AlarmsFilterClass>()

    /** Period keys in the order of the time-filter dropdown (its first entry removed). */
    private val periodKeys = listOf("onehour", "twohours", "fourhours", "sixhours", "eighthours", "twelvehours",
        "twfourhours", "Today", "Yesterday", "last_7_days", "last_30_days", "last_90_days", "thisweek",
        "thismonth", "before_12_hours", "before_24_hours", "before_48_hours")

    /** NFA report periods, in the order their menu titles map to them (JSONUtil.getTimePeriod). */
    private val menuPeriods = listOf("15Minute", "30Minute", "hourly", "6Hour", "today", "yesterday", "daily",
        "Weekly", "Monthly", "Quarterly")

    // ---- general ----

    @JvmStatic
    fun <T> executeAsyncTask(asyncTask: AsyncTask<T, *, *>, vararg params: T) {
        asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, *params)
    }

    fun checkNetworkConnection(): Boolean = v11.checkNetworkConnection()

    fun encodeString(value: String?): String? = v11.encodeString(value)

    /** URL-encodes the value; null stays null and a failed encoding returns the raw value. */
    fun getEncodedString(value: String?): String? = try {
        value?.let { URLEncoder.encode(it, "UTF-8") }
    } catch (e: UnsupportedEncodingException) {
        value
    }

    fun convertToDp(value: Int, displayMetrics: DisplayMetrics): Int = v11.convertToDp(value, displayMetrics)

    /** The message as reported to analytics: connection failures read as a timeout. */
    fun customMessage(message: String?): String {
        val text = message.orEmpty()
        return if (text.contains("SSLProtocolException") || text.contains("ConnectException")) "Request Timed Out" else text
    }

    /**
     * The server's "API key … not associated" reply sends the user back to login; any other
     * message is shown in a dialog on the current screen.
     */
    fun handleException(title: String?, message: String?) {
        val activity = LoginActivity.instance ?: SliderBaseActivity.getInstance() ?: return
        if ("API key received is not associated to any user. Authentication failed.".equals(message, true)) {
            navigateToLogin(activity)
            return
        }
        activity.runOnUiThread {
            UIUtil.INSTANCES.showDialog(activity, title ?: activity.getString(R.string.error_title), message)
        }
    }

    fun navigateToLogin(activity: Activity?) {
        activity ?: return
        val intent = Intent(activity, LoginActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        activity.startActivity(intent)
        activity.finish()
    }

    /** Forgets the stored API key (both preference stores and the session). */
    fun deleteApiKey(context: Context) {
        LoginHelper.writeSharedPreferences(context, "login_api", "")
        OPMDelegate.dINSTANCE.writeSharedPreferences("login_api", "")
        LoginUtil.INSTANCE.setApikey(null)
    }

    fun deleteRecursive(file: File) {
        file.deleteRecursively()
    }

    fun showAlarmFeedback(activity: FragmentActivity) {
        val feedback = AlarmFeedback()
        feedback.activity = activity
        feedback.show(activity.supportFragmentManager, "AlarmFeedback")
    }

    // ---- TLS: a certificate the user has allowed for the current server ----

    /** "true" when the user allowed this server's certificate (pref "ssl_list"), else "". */
    fun isAllowed(): String {
        val login = LoginUtil.INSTANCE
        val server = login.domainString + ":\\" + login.getServerName() + ":" + login.getPort()
        try {
            val list = JSONArray(OPMDelegate.dINSTANCE.readEncryptedValue("ssl_list", null) ?: return "")
            for (i in list.length() - 1 downTo 0) {
                val entry = list.optJSONArray(i) ?: continue
                if (entry.optString(0) == server) return entry.optString(1)
            }
        } catch (e: JSONException) {
        }
        return ""
    }

    /**
     * Trusts the current server's certificate for HttpsURLConnection calls from now on; other hosts
     * keep the platform's check.
     */
    fun trustonce(): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        context.init(null, arrayOf(AllowedServerTrustManager()), SecureRandom())
        HttpsURLConnection.setDefaultSSLSocketFactory(context.socketFactory)
        return context.socketFactory
    }

    /** Back to the platform's socket factory and host name check. */
    fun resetSocketFactory() {
        HttpsURLConnection.setDefaultSSLSocketFactory(APIUtil.INSTANCE.factory)
        HttpsURLConnection.setDefaultHostnameVerifier(APIUtil.INSTANCE.defaultHostNameVerifier)
    }

    // ---- URLs ----

    /**
     * From build 128100 the API key travels in a header (AgentInterceptor), so it is taken out of
     * the URL; requests from the alarm widget keep theirs.
     */
    @JvmOverloads
    fun getModifiedUrl(url: URL?, fromWidget: Boolean = false): String {
        val text = url.toString()
        if (url == null || fromWidget || OPMDelegate.dINSTANCE.getBuildNumFromApp() < 128100) return text
        return withoutParameter(text, "apiKey")
    }

    /** The selected devices go in the request body from build 128330, so they leave the URL. */
    fun getModifiedUrl_SelectedDevices(url: URL): String = withoutParameter(url.toString(), "selectedDevices")

    private fun withoutParameter(url: String, name: String): String =
        url.replace(Regex("([?&])$name=[^&]*&?", RegexOption.IGNORE_CASE), "$1").trimEnd('&', '?')

    /** "path?apiKey=…&name=value…" with every value URL-encoded; null values are left out. */
    private fun url(path: String, vararg params: Pair<String, Any?>): String =
        params.filter { it.second != null }.joinToString("", "$path?apiKey=" + getEncodedString(LoginUtil.INSTANCE.getApikey() ?: "")) {
            "&" + it.first + "=" + getEncodedString(it.second.toString())
        }

    @Throws(ResponseFailureException::class)
    private fun get(path: String, vararg params: Pair<String, Any?>): String? = APIUtil.INSTANCE.getResponse(url(path, *params))

    @Throws(ResponseFailureException::class)
    private fun post(path: String, vararg params: Pair<String, Any?>): String? =
        APIUtil.INSTANCE.getResponseFromPost(url(path, *params))

    /** A light request that tells whether the server answers (its reply never forces a logout). */
    fun getDummyTaskUrl(): String = url("/api/json/admin/getMessagesForPage")

    @Throws(ResponseFailureException::class)
    fun getDummyTask(): String = APIUtil.INSTANCE.getResponse(getDummyTaskUrl())

    // ---- login and server ----

    fun getLoginInputData(userName: String?, password: String?): String = v11.getLoginInputData(userName, password)

    fun getRadiusLoginInputData(userName: String?, password: String?): String =
        getLoginInputData(userName, password) + "&authenticator=RadiusAuthenticator"

    fun getDomainInputData(): String = v11.getDomainInputData()

    @Throws(ResponseFailureException::class)
    fun getLicenseDetails(): String? = get("/api/json/admin/licenseDetails", "isFluidic" to true)

    @Throws(ResponseFailureException::class)
    fun getEnabledDetails(): String? = get("/api/json/admin/getEnabledModules")

    @Throws(ResponseFailureException::class)
    fun getProbes(): String? = get("/api/json/admin/listProbes")

    // ---- dashboard and overview ----

    @Throws(ResponseFailureException::class)
    fun getOverView(): String? = get("/api/json/dashboard/getOverviewList", "TimeFrame" to "Hourly")

    /** The URL file part of today's alarm list; query is "name=value&…". */
    fun getAlarmsToday(query: String): String = url("/api/json/alarm/listAlarms") + "&" + query

    fun getDownDeviceInputData(): String = v11.getDownDeviceInputData()

    @Throws(ResponseFailureException::class, JSONException::class)
    fun getappwidgetData(query: String): JSONObject = JSONObject(APIUtil.INSTANCE.getResponse(getAlarmsToday(query)))

    /** The product's dashboards: one JSON object with defaultDashboards and customDashboards. */
    @Throws(ResponseFailureException::class, JSONException::class)
    fun getDashList(productType: String?): MutableList<Any> =
        mutableListOf(JSONObject(get("/api/json/v2/dashboard/getDashboardList", "productType" to productType)))

    @Throws(ResponseFailureException::class, JSONException::class)
    fun getWidgetsList(dashboardName: String?): JSONObject =
        JSONObject(get("/api/json/v2/dashboard/getDashboardWidgets", "dashboardName" to dashboardName))

    // ---- alarms and events ----

    /** input: the filter part of the query, "&alertType=…&severity=…", or null. */
    @Throws(ResponseFailureException::class)
    fun getAlarmDetails(input: String?): String? =
        APIUtil.INSTANCE.getResponse(url("/api/json/alarm/listAlarms", "isFluidic" to true) + input.orEmpty())

    @Throws(ResponseFailureException::class)
    fun getAlarmDetails(input: String?, page: Int, search: String?): String? = APIUtil.INSTANCE.getResponse(
        url("/api/json/alarm/listAlarms", "isFluidic" to true, "page" to page, "rows" to 50, "searchText" to search) + input.orEmpty())

    @Throws(ResponseFailureException::class)
    fun getEventDetails(input: String?): String? = APIUtil.INSTANCE.getResponse(url("/api/json/events/listEvents") + input.orEmpty())

    /** One alarm with its events (and, on older servers, its notes); looked up by id either way. */
    @Throws(ResponseFailureException::class, UnsupportedEncodingException::class)
    fun getAlarmSpecificResponse(entity: String, fromGroup: Boolean): String? = APIUtil.INSTANCE.getResponse(
        String.format(OPMDelegate.dINSTANCE.getString(R.string.url_alarms_details), LoginUtil.INSTANCE.getApikey(),
            URLEncoder.encode(entity, "UTF-8")))

    /** The events of an alarm-details response. */
    fun insertAlarmDetails(response: String?): ArrayList<Properties> = JSONUtil.INSTANCE.parseAlarmEventsProperties(response)

    @Throws(ResponseFailureException::class)
    fun insertAlarmDetails(rowCount: Int, startIndex: Int, categoryId: Int) = v11.insertAlarmDetails(rowCount, startIndex, categoryId)

    /** The notes of an alarm-details response, or, given an alarm id, fetched for that alarm. */
    @Throws(ResponseFailureException::class, UnsupportedEncodingException::class)
    fun getAlarmNotes(responseOrId: String): ArrayList<Properties> =
        if (responseOrId.trimStart().startsWith("{")) JSONUtil.INSTANCE.parseAlarmNotes(responseOrId)
        else v11.getAlarmNotes(responseOrId)

    @Throws(ResponseFailureException::class)
    fun addAlarmNotes(entity: String, notes: String): String? = v11.addAlarmNotes(entity, notes)

    // ---- devices, monitors, workflows ----

    @Throws(ResponseFailureException::class)
    fun getPingDetails(deviceName: String): String? = v11.getPingDetails(deviceName)

    @Throws(ResponseFailureException::class)
    fun getTraceDetails(deviceName: String): String? = v11.getTraceDetails(deviceName)

    @Throws(ResponseFailureException::class)
    fun getWorkFlowDetails(deviceName: String): String? = v11.getWorkFlowDetails(deviceName)

    @Throws(ResponseFailureException::class)
    fun getWorkFlowDetailsForDevice(deviceName: String?): String? = get("/api/json/workflow/listDeviceWorkflows", "deviceName" to deviceName)

    @Throws(ResponseFailureException::class)
    fun triggerWorkFlow(deviceName: String, workFlowName: String): String? = v11.triggerWorkFlow(deviceName, workFlowName)

    @Throws(ResponseFailureException::class)
    fun executeDeviceWorkFlow(deviceName: String?, workFlowId: String?, triggerType: String?): String? =
        post("/api/json/workflow/executeWorkflow", "deviceName" to deviceName, "wfID" to workFlowId, "triggerType" to triggerType)

    /** With a probe URL (central server), the probe is asked directly with its own key. */
    @Throws(ResponseFailureException::class)
    fun getAvailablityGraphData(deviceName: String, period: String, probeApiKey: String?, probeUrl: String?): String? {
        if (probeUrl.isNullOrEmpty()) return v11.getAvailablityGraphData(deviceName, period)
        return APIUtil.INSTANCE.getResponse(probeUrl + String.format(OPMDelegate.dINSTANCE.getString(R.string.url_availablity_graph),
            probeApiKey, period, getEncodedString(deviceName)))
    }

    @Throws(ResponseFailureException::class)
    fun getCPUUtilization(name: String?): String? = v11.getCPUUtilization(name)

    @Throws(ResponseFailureException::class)
    fun getMemoryUtilization(name: String?): String? = v11.getMemoryUtilization(name)

    @Throws(ResponseFailureException::class)
    fun getDiskUtilization(name: String?): String? = v11.getDiskUtilization(name)

    @Throws(ResponseFailureException::class)
    fun insertDeviceDetails(deviceName: String?): String? = v11.insertDeviceDetails(deviceName)

    @Throws(ResponseFailureException::class)
    fun getLogicalGroupInfo(groupName: String?): String? = get("/api/json/admin/getLogicalGroupInfo", "groupName" to groupName, "period" to 3)

    @Throws(ResponseFailureException::class)
    fun listLogicalGroupMembers(groupName: String?): String? = get("/api/json/admin/listLogicalGroupMembers", "groupName" to groupName)

    @Throws(ResponseFailureException::class)
    fun getInterfaceDetails(interfaceName: String?): String? = get("/api/json/device/getInterfaceSummary", "interfaceName" to interfaceName)

    @Throws(ResponseFailureException::class)
    fun getUrlDetails(urlName: String?, buildNumber: Int): String? =
        get("/api/json/urlmonitor/getUrlMonitorDetails", "name" to urlName, "buildNumber" to buildNumber)

    /** Inventory counts; params ("subTab=…") and filter ("&severity=…") are query parts. */
    @Throws(ResponseFailureException::class, JSONException::class)
    fun getMonitorTypes(params: String?, filter: String?): JSONObject = JSONObject(APIUtil.INSTANCE.getResponse(
        String.format(OPMDelegate.dINSTANCE.getString(R.string.url_monitor_types), LoginUtil.INSTANCE.getApikey(), params.orEmpty(), filter.orEmpty())))

    /** One inventory list (type = tab title); filter is a query part such as "&severity=1,2". */
    @Throws(ResponseFailureException::class, JSONException::class)
    fun getMonitorTypeList(type: String?, filter: String?, businessView: String?, page: Int, search: String?): JSONObject =
        JSONObject(APIUtil.INSTANCE.getResponse(url("/api/json/device/listInventory", "type" to type, "bviewName" to businessView,
            "page" to page, "rows" to 50, "searchText" to search) + filter.orEmpty()))

    val deviceDownData: String?
        @Throws(ResponseFailureException::class) get() = APIUtil.INSTANCE.getResponse(getDownDeviceInputData())

    // ---- flow analysis ----

    @Throws(ResponseFailureException::class)
    fun getFlowAnalysisTabCount(): String? = get("/api/json/nfa/getInventoryCount")

    @Throws(ResponseFailureException::class)
    fun getFlowAnalysisCount(resourceType: String?): String? = get("/api/json/nfa/getInventoryCount", "resourceType" to resourceType)

    @Throws(ResponseFailureException::class)
    fun getAppsList(category: String?, isLayer7: Boolean?, period: String?): String? =
        get("/api/json/nfaapp/listApplications", "category" to category, "isLayer7" to isLayer7, "timeFrame" to period)

    @Throws(ResponseFailureException::class)
    fun getNFAInventoryList(category: String?, deviceId: String?, period: String?, groupKey: String?, filters: String?, groups: String?): String? =
        get("/api/json/nfadevice/listInventory", "category" to category, "deviceID" to deviceId, "timeFrame" to period,
            "groupKey" to groupKey, "filters" to filters, "groups" to groups)

    @Throws(ResponseFailureException::class)
    fun getNFAFilterList(category: String?, period: String?): String? =
        get("/api/json/nfadevice/listInventoryFilters", "category" to category, "timeFrame" to period)

    @Throws(ResponseFailureException::class)
    fun getdeviceGroupList(category: String?, period: String?): String? =
        get("/api/json/nfaipgroup/listGroups", "category" to category, "timeFrame" to period)

    @Throws(ResponseFailureException::class)
    fun getSnapList(deviceId: String?): String? = get("/api/json/nfadevice/getSnapshot", "deviceID" to deviceId)

    @Throws(ResponseFailureException::class)
    fun getSummaryData(period: String?, deviceId: String?, category: String?): String? =
        get("/api/json/nfadevice/getSummary", "timeFrame" to period, "deviceID" to deviceId, "category" to category)

    @Throws(ResponseFailureException::class)
    fun getDeviceTrafficData(isDevice: Boolean, category: String?, deviceIp: String?, period: String?, deviceId: String?,
                             reportType: String?, graphType: String?): String? =
        get("/api/json/nfadevice/getTrafficReport", "isDevice" to isDevice, "category" to category, "deviceIP" to deviceIp,
            "timeFrame" to period, "deviceID" to deviceId, "reportType" to reportType, "graphType" to graphType)

    @Throws(ResponseFailureException::class)
    fun getDeviceTrafficDataNew(isDevice: Boolean, category: String?, deviceIp: String?, period: String?, deviceId: String?,
                                reportType: String?, graphType: String?): String? =
        get("/api/json/v2/nfadevice/getTrafficReport", "isDevice" to isDevice, "category" to category, "deviceIP" to deviceIp,
            "timeFrame" to period, "deviceID" to deviceId, "reportType" to reportType, "graphType" to graphType)

    @Throws(ResponseFailureException::class)
    fun getwlcTrafficData(deviceId: String?, period: String?, reportType: String?, graphType: String?): String? =
        get("/api/json/nfadevice/getWLCTrafficReport", "deviceID" to deviceId, "timeFrame" to period,
            "reportType" to reportType, "graphType" to graphType)

    @Throws(ResponseFailureException::class)
    fun getAlarmData(eventId: String?, type: String?, reportType: String?): String? =
        get("/api/json/nfaalert/getAlarmGraph", "eventID" to eventId, "type" to type, "reportType" to reportType)

    @Throws(ResponseFailureException::class)
    fun getDeviceInterfaceData(isDevice: Boolean, deviceId: String?, period: String?, reportType: String?, direction: String?): String? =
        get("/api/json/nfadevice/listInterfaces", "isDevice" to isDevice, "deviceID" to deviceId, "timeFrame" to period,
            "reportType" to reportType, "direction" to direction)

    @Throws(ResponseFailureException::class)
    fun getApplicationData(period: String?, isLayer7: Boolean, appId: String?, reportType: String?): String? =
        get("/api/json/nfaapp/getApplicationTraffic", "timeFrame" to period, "isLayer7" to isLayer7, "appID" to appId,
            "reportType" to reportType)

    @Throws(ResponseFailureException::class)
    fun getApplicationDataNew(deviceId: String?, reportType: String?, graphType: String?, period: String?, category: String?): String? =
        get("/api/json/nfadevice/getApplications", "deviceID" to deviceId, "reportType" to reportType, "graphType" to graphType,
            "timeFrame" to period, "category" to category)

    @Throws(ResponseFailureException::class)
    fun getAppInfGraphs(period: String?, isLayer7: Boolean, appId: String?, reportType: String?, graphType: String?): String? =
        get("/api/json/nfaapp/getApplicationInterfaces", "timeFrame" to period, "isLayer7" to isLayer7, "appID" to appId,
            "reportType" to reportType, "graphType" to graphType)

    @Throws(ResponseFailureException::class)
    fun getSourceData(category: String?, interfaceId: String?, period: String?, graphTypes: String?, needThreshold: Boolean): String? =
        topN("source", category, interfaceId, period, graphTypes, needThreshold)

    @Throws(ResponseFailureException::class)
    fun getDstData(category: String?, interfaceId: String?, period: String?, graphTypes: String?, needThreshold: Boolean): String? =
        topN("destination", category, interfaceId, period, graphTypes, needThreshold)

    @Throws(ResponseFailureException::class)
    fun getDscpData(category: String?, interfaceId: String?, period: String?, graphTypes: String?, needThreshold: Boolean): String? =
        topN("dscp", category, interfaceId, period, graphTypes, needThreshold)

    @Throws(ResponseFailureException::class)
    private fun topN(report: String, category: String?, interfaceId: String?, period: String?, graphTypes: String?, needThreshold: Boolean) =
        get("/api/json/nfadevice/getTopNReport", "report" to report, "category" to category, "interfaceID" to interfaceId,
            "timeFrame" to period, "graphType" to graphTypes, "needThreshold" to needThreshold)

    /** True for a missing or empty reply or one that carries an error. */
    fun isDataNotAvailable(result: JSONObject?): Boolean = result == null || result.length() == 0 || result.has("error")

    /** The first ten rows of a top-N list; null when there are none. */
    fun parseTopNObject(rows: JSONArray?): JSONArray? {
        if (rows == null || rows.length() == 0) return null
        val top = JSONArray()
        for (i in 0 until minOf(10, rows.length())) top.put(rows.opt(i))
        return top
    }

    // ---- tools ----

    @Throws(ResponseFailureException::class)
    fun getPingResponse(host: String?): String? = post("/api/json/device/getPingResponse", "deviceName" to host)

    @Throws(ResponseFailureException::class)
    fun getTraceRouteResponse(host: String?, maxHops: String?, timeout: String?): String? =
        get("/api/json/tools/traceRoute", "deviceName" to host, "maxHops" to maxHops, "timeout" to timeout)

    @Throws(ResponseFailureException::class)
    fun getDnsResolverResponse(host: String?): String? = get("/api/json/tools/dnsResolver", "ipOrHost" to host)

    /** Same request as the IP-to-MAC screen sends itself (R.string.IpToMac). */
    @Throws(ResponseFailureException::class)
    fun getIpToMacResponse(host: String?, community: String?): String? = APIUtil.INSTANCE.getResponseFromPost(
        url(OPMDelegate.dINSTANCE.getString(R.string.IpToMac), "ipOrHost" to host, "credentialName" to community?.ifEmpty { null }))

    @Throws(ResponseFailureException::class)
    fun getMacToIpResponse(macAddress: String?): String? = get("/api/json/tools/macToIp", "macAddress" to macAddress)

    @Throws(ResponseFailureException::class)
    fun getMacDetailsResponse(macAddress: String?): String? = get("/api/json/tools/macSwitchList", "macAddress" to macAddress)

    @Throws(ResponseFailureException::class)
    fun getIpAddressDetailsResponse(ipAddress: String?): String? = get("/api/json/tools/ipAddressDetails", "ipAddress" to ipAddress)

    @Throws(ResponseFailureException::class)
    fun getDetailsOfConnectedPortResponse(macAddress: String?): String? =
        get("/api/json/tools/connectedPortDetails", "macAddress" to macAddress)

    @Throws(ResponseFailureException::class)
    fun getSubnetList(): String? = get("/api/json/tools/listSubnets")

    @Throws(ResponseFailureException::class)
    fun getMacIplist(subnet: String?): String? = get("/api/json/tools/macIpList", "subnet" to subnet)

    @Throws(ResponseFailureException::class)
    fun getSingleIpAddressResponse(ipAddress: String?, ports: String?): String? =
        get("/api/json/tools/portScan", "ipAddress" to ipAddress, "ports" to ports)

    @Throws(ResponseFailureException::class)
    fun getStartToEndIpAddressResponse(startIp: String?, endIp: String?, port: String?): String? =
        get("/api/json/tools/portScanRange", "startIp" to startIp, "endIp" to endIp, "port" to port)

    @Throws(ResponseFailureException::class)
    fun getSnmpDeviceList(): String? = get("/api/json/tools/snmpDeviceList")

    @Throws(ResponseFailureException::class)
    fun getSnmpCredentials(deviceName: String?): String? = get("/api/json/admin/listCredentials", "deviceName" to deviceName)

    @Throws(ResponseFailureException::class)
    fun getSnmpPing(deviceName: String?, credentialName: String?): String? =
        get("/api/json/tools/snmpPing", "deviceName" to deviceName, "credentialName" to credentialName)

    @Throws(ResponseFailureException::class)
    fun getSystemSnapShotResponse(host: String?, community: String?): String? = systemExplorer("snapshot", host, community)

    @Throws(ResponseFailureException::class)
    fun getSystemDiskSpaceResponse(host: String?, community: String?): String? = systemExplorer("disk", host, community)

    @Throws(ResponseFailureException::class)
    fun getSystemProcessResponse(host: String?, community: String?): String? = systemExplorer("process", host, community)

    @Throws(ResponseFailureException::class)
    fun getSystemSoftwareResponse(host: String?, community: String?): String? = systemExplorer("software", host, community)

    @Throws(ResponseFailureException::class)
    private fun systemExplorer(type: String, host: String?, community: String?) =
        get("/api/json/tools/systemExplorer", "type" to type, "deviceName" to host, "community" to community)

    // ---- detail pager and alarm filters ----

    fun setDetailsData(data: String?) {
        detailsData = data
    }

    fun getDetailsData(): String? = detailsData

    fun setAlarmsMainFragment(fragment: AlarmsMainFragment?) {
        alarmsMainFragment = fragment
    }

    fun getAlarmsMainFragment(): AlarmsMainFragment? = alarmsMainFragment

    /** The filter state of one alarm tab, created empty on first use. */
    fun getFilterObject(position: Int): AlarmsFilterClass = filterObjects.getOrPut(position) { AlarmsFilterClass() }

    fun setFilterObject(position: Int, filter: AlarmsFilterClass) {
        filterObjects[position] = filter
    }

    fun resetAlarmFilterData() {
        filterObjects.clear()
        alarmsMainFragment = null
    }

    /** Dropdown row of a period key (0 when unknown). */
    fun getPosition(timeFilter: String?, context: Context?): Int = periodKeys.indexOf(timeFilter).coerceAtLeast(0)

    // ---- colours ----

    private fun severityColor(code: String): Int =
        OPMDelegate.dINSTANCE.defaultColors.optString(code).let { if (it.isEmpty()) Color.GRAY else Color.parseColor(it) }

    /** Severity name (Critical, Trouble/Major, Attention/Warning, Service Down, Clear, …) to its code. */
    private fun severityCode(name: String): String = when {
        name.contains("Critical", true) -> "1"
        name.contains("Trouble", true) || name.contains("Major", true) -> "2"
        name.contains("Attention", true) || name.contains("Warning", true) -> "3"
        name.contains("Down", true) -> "4"
        name.contains("Clear", true) -> "5"
        name.contains("Unmanaged", true) -> "7"
        else -> "6"
    }

    /** Index in getcommonColors() of each status code 0..8 (unknown codes take the last, grey). */
    private val commonIndex = intArrayOf(7, 1, 2, 0, 4, 5, 3, 6, 7)

    fun getChartColors(count: Int): IntArray = Constants.getColorsArray(count)

    fun getalarmscolor(names: Array<String?>): IntArray = IntArray(names.size) { severityColor(severityCode(names[it].orEmpty())) }

    /** Colours by status: [3, 1, 2, 6, 4, 5, 7, 8], as the server's severity colours. */
    fun getcommonColors(): IntArray =
        intArrayOf(severityColor("3"), severityColor("1"), severityColor("2"), severityColor("6"), severityColor("4"),
            severityColor("5"), severityColor("7"), Color.LTGRAY)

    /** Same order as getcommonColors, in the fixed flow-analysis colours. */
    fun getcommonNFAColors(): IntArray = intArrayOf(Color.parseColor("#E7E05D"), Color.parseColor("#FC5C58"),
        Color.parseColor("#FBAF55"), Color.parseColor("#626262"), Color.parseColor("#AD48AD"), Color.parseColor("#40BC7B"),
        Color.parseColor("#7F7F7F"), Color.LTGRAY)

    fun getColors(statuses: IntArray, isNFA: Boolean): IntArray {
        val palette = if (isNFA) getcommonNFAColors() else getcommonColors()
        return IntArray(statuses.size) { palette[commonIndex.getOrElse(statuses[it]) { 7 }] }
    }

    /** Heat-map colours by status; OpUtils widgets number their states and take the chart palette. */
    fun setcolors(statuses: FloatArray, type: String?): IntArray =
        if (type == "OpUtilsWidget") IntArray(statuses.size) { Constants.COLORS_ARRAY[statuses[it].toInt().mod(Constants.COLORS_ARRAY.size)] }
        else getColors(IntArray(statuses.size) { statuses[it].toInt() }, false)

    fun convertHexTocolors(hexColors: List<String>): IntArray = IntArray(hexColors.size) { Color.parseColor(hexColors[it]) }

    /** The [time, value] points in time order. */
    fun getChartDataAfterSorting(points: JSONArray): JSONArray {
        val list = (0 until points.length()).map { points.opt(it) }
            .sortedBy { (it as? JSONArray)?.optString(0)?.toDoubleOrNull() ?: 0.0 }
        return JSONArray(list)
    }

    // ---- menus and flow-analysis labels ----

    fun setMenuVisibility(visible: Boolean, menu: Menu) {
        for (i in 0 until menu.size()) menu.getItem(i).isVisible = visible
    }

    fun getMenuId(period: String?): Int = menuPeriods.indexOf(period)

    /** Colours the title of the period entry (getMenuId) in the item's sub-menu. */
    fun setMenuSelectedColor(item: MenuItem, menuId: Int) {
        val sub = item.subMenu ?: return
        val color = ContextCompat.getColor(OPMDelegate.dINSTANCE, R.color.link_color)
        for (i in 0 until sub.size()) {
            val entry = sub.getItem(i)
            val title = entry.title.toString()
            val text = SpannableString(title)
            if (getMenuId(JSONUtil.INSTANCE.getTimePeriod(title)) == menuId) {
                text.setSpan(ForegroundColorSpan(color), 0, title.length, 0)
            }
            entry.title = text
        }
    }

    /** The label (string resource) of a flow device by its icon name (rImg). */
    fun getInventoryImage(imageName: String?): Int {
        val name = imageName.orEmpty().lowercase()
        return when {
            name.contains("router") -> R.string.catg_router
            name.contains("switch") -> R.string.catg_switch
            name.contains("firewall") -> R.string.catg_firewall
            name.contains("wlc") || name.contains("wireless") -> R.string.catg_wireless
            else -> R.string.catg_unknw
        }
    }

    // ---- local database (as OPMUtilV11) ----

    fun isInsertNeededForResources(uri: Uri): Boolean = v11.isInsertNeededForResources(uri)

    @Throws(ResponseFailureException::class)
    fun insertDeviceLists() = v11.insertDeviceLists()

    @Throws(ResponseFailureException::class)
    fun getDashBoardViews() = v11.getDashBoardViews()

    fun getDashDeviceCursor(): AsyncTaskLoader<Cursor> = dbUtil.getDashDeviceCursor()

    fun getAddedDeviceCursor(): AsyncTaskLoader<Cursor> = dbUtil.getAddedDeviceCursor()

    fun getShowCategoryCursor(projection: Array<String>): CursorLoader = dbUtil.getShowCategoryCursor(projection)

    fun getDeviceAlarmCount(deviceName: String?): CursorLoader = dbUtil.getAlarmCount(deviceName)

    fun getAlarmCountByCategory(category: String?): AsyncTaskLoader<Cursor> = dbUtil.getAlarmCountByCategory(category)

    fun getDeviceCategoryList(deviceName: String?): CursorLoader = dbUtil.getCategoryDeviceList(deviceName)

    fun getDeviceList(): AsyncTaskLoader<Cursor> = dbUtil.getDeviceList()

    fun getSearchDeviceList(searchQuery: String?, groupId: String?): AsyncTaskLoader<Cursor> = dbUtil.getSearchDeviceList(searchQuery, groupId)

    fun deleteDashDevice(deviceName: String?) = dbUtil.deleteAddedDevice(deviceName)

    fun deleteCompleteDBData(isLogger: Boolean) = v11.deleteCompleteDBData(isLogger)
}

/**
 * Accepts any certificate from the current server (LoginUtil's server name), the one the user
 * allowed; a connection to any other host gets the platform's check.
 */
private class AllowedServerTrustManager : X509ExtendedTrustManager() {
    private val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509ExtendedTrustManager>().first()

    private fun allowed(host: String?) = host != null && host.equals(LoginUtil.INSTANCE.getServerName(), true)

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String, socket: Socket?) {
        if (!allowed((socket as? SSLSocket)?.handshakeSession?.peerHost)) platform.checkServerTrusted(chain, authType, socket)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String, engine: SSLEngine?) {
        if (!allowed(engine?.peerHost)) platform.checkServerTrusted(chain, authType, engine)
    }

    override fun checkServerTrusted(chain: Array<out X509Certificate>, authType: String) =
        platform.checkServerTrusted(chain, authType)

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String, socket: Socket?) =
        platform.checkClientTrusted(chain, authType, socket)

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String, engine: SSLEngine?) =
        platform.checkClientTrusted(chain, authType, engine)

    override fun checkClientTrusted(chain: Array<out X509Certificate>, authType: String) =
        platform.checkClientTrusted(chain, authType)

    override fun getAcceptedIssuers(): Array<X509Certificate> = platform.acceptedIssuers
}
