/*
 * Holds the state behind the test-monitor tool: device, probe and monitor lists fetched through
 * APIHelper.service, the user's picks, and the result of a single test poll. getDeviceList,
 * getMonitorList and getTestMonitor each set a loading state, launch on Dispatchers.IO in
 * viewModelScope, wait half a second, return early when there is no active network, call the
 * service, then parse the string body on Main into StateFlows and Compose states. The list fetches
 * report through the shared currentState, while the poll reports through testMonitorCurrentState,
 * errorInPoll and isPollingFailed. getTestMonitor looks up selectedMonitor in monitorList, so
 * getMonitorList must have filled that list for the current deviceName first.
 */
package com.calvodex.opm.android.fragments.testMonitor
import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.datatables.DeviceItem
import com.calvodex.opm.android.datatables.GraphData
import com.calvodex.opm.android.datatables.PerformanceMonitorItem
import com.calvodex.opm.android.datatables.ProbeData
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.io.InterruptedIOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Returns the text after the last dot, or the whole input when it has no dot: "a.b.17" gives "17",
 * "abc" gives "abc", and "abc." gives "". getMonitorList uses it to derive eeprobeId from
 * deviceName.
 */
fun getProbeID(inputString: String): String {
    val lastDotIndex = inputString.lastIndexOf('.')
    return if (lastDotIndex != -1) {
        inputString.substring(lastDotIndex + 1)
    } else {
        inputString
    }
}

class ToolMonitorViewModel : ViewModel() {

    /**
     * The parse methods assign a newly built list rather than changing the current one.
     */
    var deviceList = MutableStateFlow<ArrayList<DeviceItem>>(arrayListOf())
    /**
     * The LazyListState objects live here, so scroll positions last as long as the view model does
     * rather than as long as the composition.
     */
    var deviceListState by mutableStateOf(LazyListState())
    var monitorListState by mutableStateOf(LazyListState())
    var probeListState by mutableStateOf(LazyListState())
    var monitorList = MutableStateFlow<ArrayList<PerformanceMonitorItem>>(arrayListOf())
    var probeList = MutableStateFlow<ArrayList<ProbeData>>(arrayListOf())
    /**
     * Null until the first poll; parseTestMonitor and addData fill it, and a timeout or error
     * leaves an empty map.
     */
    var testMonitorData = MutableStateFlow<MutableMap<String, String>?>(null)
    val service = APIHelper.service
    var selectedDevice by mutableStateOf("")
    /**
     * Unlike the delegated fields, interval and protocol are plain MutableState and are read
     * through .value; getTestMonitor matches protocol to choose graphName.
     */
    var interval= mutableStateOf("")
    var protocol= mutableStateOf("")
    var selectedMonitor by mutableStateOf("")
    var units by mutableStateOf("")
    var eeprobeId by mutableStateOf("")
    var deviceName by mutableStateOf("")
    var isMultiple =mutableStateOf(false)
    var deviceError = mutableStateOf("")
    var monitorError = mutableStateOf("")
    val testMonitorFirstTime = mutableStateOf(true)
    var title = ""
    val graphData = MutableStateFlow(GraphData(ArrayList(), ArrayList(), ArrayList()))
    /**
     * First is the failure flag, second the message shown with it.
     */
    val errorInPoll = mutableStateOf(Pair(false,""))
    /**
     * First is the flag, second the reason lines, each prefixed with a bullet by parseTestMonitor.
     */
    var isPollingFailed = mutableStateOf(kotlin.Pair(false,ArrayList<String>()))
    val isLoading = mutableStateOf(false)
    var searchQuery: String? by mutableStateOf(null)
    /**
     * The writable state stays private; the screen reads searchWidgetState and changes it only
     * through updateSearchWidgetState.
     */
    private val _searchWidgetState: MutableState<SearchWidgetState> = mutableStateOf(value = SearchWidgetState.CLOSED)
    val searchWidgetState: State<SearchWidgetState> = _searchWidgetState

    private val _searchTextState: MutableState<String> = mutableStateOf(value = "")
    val searchTextState: State<String> = _searchTextState

    /**
     * Shared by the device, probe and monitor fetches, so whichever of them writes last decides
     * the value.
     */
    var currentState = MutableStateFlow(ApiResult.LOADING)
    var testMonitorCurrentState = MutableStateFlow(TestMonitorApiResult.LANDING_PAGE)

    fun updateSearchWidgetState(newValue: SearchWidgetState) {
        _searchWidgetState.value = newValue
    }
    fun updateSearchTextState(newValue: String) {
        _searchTextState.value = newValue
    }

    /**
     * LANDING_PAGE is the state before any poll has been started.
     */
    enum class TestMonitorApiResult {
        LOADING, NO_INTERNET, SUCCESS, LANDING_PAGE, TIMEOUT, ERROR
    }

    /**
     * Unlike the other fetches, this one neither waits nor checks connectivity. A null or empty
     * body keeps the previous probe list.
     */
    fun getProbeList() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val tempProbeList = service.getProbes()
                withContext(Dispatchers.Main) {
                    if (!tempProbeList.isNullOrEmpty()) {
                        probeList.value = parseProbeListData(tempProbeList)
                    }
                    currentState.value = ApiResult.SUCCESS
                }
            } catch (e: Exception) {
                // Errors from this call go into deviceError, the same field the device list uses.
                deviceError.value = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
    }

    fun getTestMonitor() {
        // Set before the coroutine starts, so the screen shows loading right away.
        isLoading.value = true
        testMonitorCurrentState.value = TestMonitorApiResult.LOADING
        val cm = OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        viewModelScope.launch(Dispatchers.IO) {
            // Bracketed parts are not part of the monitor title
            val regex = Regex("""\[.*?\]""")
            // The non-greedy pattern removes each bracketed part separately: "CPU Utilization
            // [SNMP] [x]" becomes "CPU Utilization".
            val cleanedStr = regex.replace(selectedMonitor, "").trim()
            val policyName = monitorList.value.find { it.title == cleanedStr }?.policyName
            val graphName = monitorList.value.find { it.title == cleanedStr  && it.protocol== protocol.value}?.graphName
            delay(0.5.seconds)
            // A null activeNetworkInfo means there is no active network, so the poll ends as
            // NO_INTERNET without calling the service.
            cm.activeNetworkInfo ?: run {
                testMonitorCurrentState.value = TestMonitorApiResult.NO_INTERNET
                isLoading.value = false
                return@launch
            }
            try {
                val tempTestMonitor = service.postPollData(deviceName = deviceName, policyName = policyName ?: "", graphName = graphName ?: "")
                withContext(Dispatchers.Main) {
                    // Parsing runs on Main because it writes Compose state and the test data map.
                    parseTestMonitor(tempTestMonitor)
                    testMonitorCurrentState.value = TestMonitorApiResult.SUCCESS
                    isLoading.value = false

                }
            }
            catch (e:InterruptedIOException){
                AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_FAILED)
                testMonitorCurrentState.value = TestMonitorApiResult.TIMEOUT
                // An empty map, not null, replaces the result of any earlier poll.
                testMonitorData.value= mutableMapOf()
                isLoading.value=false
            }
            catch (e: Exception) {
                AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_FAILED)
                errorInPoll.value = Pair(true,e.message.toString())
                testMonitorCurrentState.value = TestMonitorApiResult.ERROR
                testMonitorData.value= mutableMapOf()
                isLoading.value=false
            }
        }
    }

    /**
     * This method never sets SUCCESS itself. On a successful call it runs callback.onDataFetched
     * on Main, even when the body is null or empty, and that callback is the success signal.
     */
    fun getDeviceList(callback: DevicesFetched) {
        currentState.value = ApiResult.LOADING
        val cm = OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        viewModelScope.launch(Dispatchers.IO) {
            delay(0.5.seconds)
            cm.activeNetworkInfo ?: run {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }
            try {
                val tempDeviceList = service.getDevicesList()
                withContext(Dispatchers.Main) {
                    // A null or empty body keeps the previous device list and error text.
                    if (!tempDeviceList.isNullOrEmpty()) {
                        deviceList.value = parseDeviceListData(tempDeviceList)
                        deviceError.value = ""
                    }
                    callback.onDataFetched()
                }
            }
                catch (e:InterruptedIOException){
                currentState.value = ApiResult.TIMEOUT
            }
            catch (e: Exception) {
                deviceError.value = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
    }


    fun getMonitorList() {
        currentState.value = ApiResult.LOADING

        val cm = OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        viewModelScope.launch(Dispatchers.IO) {
            delay(0.5.seconds)
            cm.activeNetworkInfo ?: run {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }
            try {
                // When the stored productContext equals "Probe" (case ignored), the plain endpoint
                // is used; otherwise the login build number picks the endpoint.
                val tempMonitorList = if (OPMDelegate.dINSTANCE.readEncryptedValue("productContext", "Probe").equals("Probe",true)){
                    service.getPerformanceMonitors(deviceName = deviceName)
                }else{
                    val buildNo = LoginModuleUtil.getBuildNo()
                    if (buildNo != null) {
                        // For example, "126132" selects the central call with a probe id and
                        // "126131" the plain call. A non-numeric build throws
                        // NumberFormatException, which the Exception catch reports as ERROR.
                        if (buildNo.toInt() >= 126132) {
                            // The derived probe id is kept in state as well as being sent with the
                            // request.
                            eeprobeId=getProbeID(deviceName)
                            APIHelper.service.getPerformanceMonitorsCentral126132(deviceName = deviceName, eeprobeid = eeprobeId)
                        }
                        else{
                            APIHelper.service.getPerformanceMonitors(deviceName = deviceName)
                        }
                    }else{
                        APIHelper.service.getPerformanceMonitors(deviceName = deviceName)
                    }
                }
                withContext(Dispatchers.Main) {
                    // A null or empty body gives an empty monitor list.
                    if (!tempMonitorList.isNullOrEmpty()) {
                        // parseMonitorListData sets currentState itself, to SUCCESS or to ERROR.
                        monitorList.value = parseMonitorListData(tempMonitorList)
                    } else {
                        monitorList.value = arrayListOf()
                        currentState.value = ApiResult.SUCCESS
                    }
                }
            } catch (e: InterruptedIOException){
                currentState.value = ApiResult.TIMEOUT
            }catch (e: Exception) {
                monitorError.value = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
    }


    /**
     * Fills a new list and returns it; an
     * exception keeps whatever was added before it.
     */
    private fun parseProbeListData(it: String): ArrayList<ProbeData> {
        val newList = arrayListOf<ProbeData>()
        try {
            // This entry goes in before the body is parsed, so even a body that fails to parse
            // yields a list holding it. The body [{"PRIMARY":{...}}] gives two entries.
            newList.add(ProbeData("All Probes","All Probes"))
            val probeData = JSONArray(it)
            for (i in 0 until probeData.length()) {
                // A missing element or one without PRIMARY gives null here. The next call on it
                // then throws NullPointerException, and the catch keeps only the entries added
                // before it.
                val probeObject = probeData.optJSONObject(i)

                val primary = probeObject.optJSONObject("PRIMARY")
                // optString returns "" for a missing key, so probes without these fields get empty
                // strings.
                val probeID = primary.optString("probeID")
                val probeDisplayName = primary.optString("probeDisplayName")
                val data = ProbeData(probeID,probeDisplayName)
                newList.add(data)
            }
        } catch (e: Exception) {
            deviceError.value = e.message.toString()
            currentState.value = ApiResult.ERROR
        }

        return newList
    }


    /**
     * Creates a map only when none exists yet, then puts the pair. A repeated key overwrites its
     * earlier value.
     */
    fun addData(
        key: String,
        value: String
    ) {
        val newMap = (testMonitorData.value ?: mutableMapOf()).apply {
            put(key, value)
        }
        testMonitorData.value = newMap
    }

    /**
     * Reads the poll body in a fixed order: a non-empty reasons array first, then an error object,
     * then data. It returns at the first of these that applies.
     */
    private fun parseTestMonitor(it: String) {
        val testMonitor = testMonitorData.value
        if (testMonitor != null) {
            // The earlier result is cleared in place before new pairs are added.
            testMonitor.clear()
        }
        // This sits outside the try blocks, so a body that isn't a JSON object throws up to
        // getTestMonitor's Exception catch and ends as ERROR.
        val finalJson = JSONObject(it)
        if (finalJson.has("isMultiple")){
            // Any value except the exact string "false" counts as true, for example "true" or "1".
            isMultiple.value = finalJson.optString("isMultiple") != "false"
        }else isMultiple.value =false
        val reasonsArray = finalJson.optJSONArray("reasons")
        if (reasonsArray != null) {
            if (reasonsArray.length() != 0) {
                val reasonsList = arrayListOf<String>()

                for (i in 0 until reasonsArray.length()) {
                    // Each reason becomes one bullet line, so ["timeout"] gives "• timeout".
                    val stringLineItem = "\u2022" + " " + reasonsArray.optString(i)
                    reasonsList.add(stringLineItem)
                }

                isPollingFailed.value = Pair(true, reasonsList)
                return
            }
        }

            try {
                val errorOb = finalJson.optJSONObject("error")
                // An error object without a message records no event and adds no data.
                if (errorOb != null) {
                    if (errorOb.has("message")) {
                        AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_FAILED)
                        val errorValue = errorOb.optString("message")
                        errorInPoll.value = Pair(true,errorValue)
                        return
                    }

                } else {
                    // The success event is recorded whenever there is no error object, even when
                    // the body has no data key.
                    AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_SUCCESFUL)
                    if (finalJson.has("data")) {
                        errorInPoll.value = Pair(false,"")
                        units = finalJson.optString("units")
                        try {
                            val data = finalJson.optJSONArray("data")

                            // Only a one-element data array is read; arrays of zero or several
                            // elements add nothing. A primitive element is stored under
                            // displayName, so data [42] with displayName "CPU" gives {"CPU":"42"},
                            // while an object element copies each of its key/value pairs.
                            if (data != null && data.length()==1){
                                val dataElement = data.optJSONObject(0)
                                if (dataElement==null){
                                    val displayName = finalJson.optString("displayName")
                                    val value = data.optString(0)
                                    addData(displayName, value)
                                    return
                                }else{
                                    val iterator = dataElement.keys()
                                    while (iterator.hasNext()) {
                                        val key = iterator.next()
                                        val value = dataElement.optString(key)
                                        addData(key, value)
                                    }
                                }
                            }

                        } catch (e: Exception) {
                            AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_FAILED)
                            errorInPoll.value = Pair(true,e.message.toString())
                            testMonitorCurrentState.value = TestMonitorApiResult.ERROR
                        }
                    }
                }
            } catch (e: Exception) {
                AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_FAILED)
                errorInPoll.value = Pair(true,e.message.toString())
                testMonitorCurrentState.value = TestMonitorApiResult.ERROR
            }
    }

    /**
     * Same as the probe list: a new list is filled and
     * returned.
     */
    private fun parseDeviceListData(it: String): ArrayList<DeviceItem> {
        // Read once before the loop; both values decide whether probeDisplayName is filled for
        // every device.
        val productContext = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", "Probe")
        val buildNo=LoginModuleUtil.getBuildNo()
        val newList = arrayListOf<DeviceItem>()
        try {
            val deviceListData = JSONArray(it)

            for (i in 0 until deviceListData.length()) {
                // A missing element gives null, and the next call on it throws into the catch,
                // which keeps the devices added so far.
                val dev = deviceListData.optJSONObject(i)
                val displayName = dev.optString("displayName")
                val deviceName = dev.optString("deviceName")
                var probeDisplayName=""
                // probeDisplayName is filled only when productContext isn't "Probe" and the build
                // number is at least 126132; otherwise it stays "". A non-numeric build throws
                // NumberFormatException into the catch.
                if (!productContext.equals("Probe",true)){
                    if (!buildNo.isNullOrEmpty()){
                        if (buildNo.toInt()>=126132){
                            probeDisplayName=  dev.optString("probeDisplayName")
                        }
                    }
                }
                val item = DeviceItem(displayName, deviceName,probeDisplayName)
                newList.add(item)
            }
        } catch (e: Exception) {
            deviceError.value = e.message.toString()
            currentState.value = ApiResult.ERROR
        }
        return newList
    }

    /**
     * Fills a new list; a response lacking performanceMonitors or monitors still
     * counts as SUCCESS with an empty list.
     */
    private fun parseMonitorListData(it: String): ArrayList<PerformanceMonitorItem> {
        val newList = arrayListOf<PerformanceMonitorItem>()
        try {
            val result = JSONObject(it)
            if(result.has("performanceMonitors")) {
                val perfMonitors = result.optJSONObject("performanceMonitors")
                if (perfMonitors != null) {
                    if (perfMonitors.has("monitors")) {
                        val monitors = perfMonitors.optJSONArray("monitors")
                        if (monitors != null) {
                            for (i in 0 until monitors.length()) {
                                val mon = monitors.optJSONObject(i)
                                val monitorName = mon.optString("DISPLAYNAME")
                                // An empty or missing Protocol is shown as "-".
                                val monitorType =
                                    if (mon.optString("Protocol") == "") "-" else mon.optString(
                                        "Protocol"
                                    )
                                val lastPollTime =
                                    if (mon.optString("lastCollectedTime") == "") "-" else mon.optString(
                                        "lastCollectedTime"
                                    )
                                // Takes value from the first data element when it has one, and "-"
                                // otherwise. A data key whose value isn't an array makes
                                // optJSONArray return null, and the chained call then throws into
                                // the catch.
                                var monitorState = if (mon.has("data") && mon.optJSONArray(
                                        "data"
                                    ).optJSONObject(0)?.has("value") == true
                                )
                                    mon.optJSONArray("data").optJSONObject(0).optString(
                                        "value"
                                    ) else "-"
                                if (monitorState == "") monitorState = "-"
                                val policyName = mon.optString("policyName")
                                // graphName and monitorTypeVal are both read from "name".
                                val graphName = mon.optString("name")
                                val monitorTypeVal = mon.optString("name")
                                val interval = mon.optString("interval")
                                newList.add(
                                    PerformanceMonitorItem(
                                        monitorName,
                                        monitorType,
                                        lastPollTime,
                                        monitorState,
                                        monitorTypeVal,
                                        policyName,
                                        graphName,
                                        false,
                                        "",
                                        interval
                                    )
                                )
                            }
                        }
                        // Every path through the parse that doesn't throw ends in SUCCESS with
                        // monitorError cleared; only the catch sets ERROR.
                        currentState.value = ApiResult.SUCCESS
                        monitorError.value = ""
                    } else {
                        currentState.value = ApiResult.SUCCESS
                        monitorError.value = ""
                    }
                } else {
                    currentState.value = ApiResult.SUCCESS
                    monitorError.value = ""
                }
            }
            else{
                currentState.value = ApiResult.SUCCESS
                monitorError.value = ""
            }
        } catch (e: Exception) {
            monitorError.value = e.message.toString()
            currentState.value = ApiResult.ERROR
        }
        return newList
    }

    /**
     * Results for the list fetches; unlike TestMonitorApiResult it has no LANDING_PAGE.
     */
    enum class ApiResult {
        LOADING, NO_INTERNET, ERROR, SUCCESS, TIMEOUT
    }
}
