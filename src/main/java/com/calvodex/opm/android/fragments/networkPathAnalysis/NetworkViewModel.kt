/*
 * Holds the UI state for a network path analysis screen and turns server JSON into that state.
 * Each fetch method sets a LOADING value at once, looks up the ConnectivityManager, then launches
 * on Dispatchers.IO and hands the work to overViewListFragmentController together with this view
 * model. The parse methods take a JSON string and fill Compose state and StateFlows, ending in
 * SUCCESS or ERROR. Path data becomes a list of Nodee objects whose per-connection lists line up
 * by index, plus a NodeDetails per hop and a NetworkPathDetails header, while availability data
 * becomes one bar DataSet per time segment plus a filler up to 24 hours. The selection flags are
 * Compose state and showPathOnly resets them together.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.graphics.RectF
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.DeviceDetailsFragment
import kotlin.jvm.internal.Ref
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.shape.AxisObject
import java.io.InterruptedIOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Coroutines are launched in viewModelScope, so work still running is cancelled when the view
 * model is cleared.
 */
class NetworkViewModel : ViewModel() {
    val service = APIHelper.service
    val startingNode = mutableStateOf("")
    /**
     * Starts as "Last 24 Hours", the one key marked true in filterSelection; getNetworkPathData
     * maps this label, and any value other than Today, Yesterday or Custom, to the period "Last 24
     * hours".
     */
    val filterType = mutableStateOf("Last 24 Hours")
    /**
     * Holds the "source:destination" strings read from the response's destinationUnreachablePaths
     * array; parseNetworkData empties and refills it before reading pathDetails, where each edge
     * is checked against it.
     */
    val destinationReachablePaths = mutableListOf<String>()
    val filterSelection: MutableState<Map<String, Boolean>> = mutableStateOf(
        mapOf(
            "Last 24 Hours" to true,
            "Today" to false,
            "Yesterday" to false,
            "Custom" to false
        )
    )
    val customSelectedData = mutableStateOf("")
    val panGraphCoordinates = mutableFloatStateOf(0f)
    val verticalScrollAllowed = mutableStateOf(true)
    /**
     * Starts with one empty string; parseNetworkData clears it and adds the name of every hop
     * whose nodeLocation is "end", and the loop that appends end nodes skips empty names.
     */
    val endingNode = mutableListOf("")

    /**
     * Rebuilt by parseNetworkData: a new source is added by assigning a copied list, while further
     * edges of a known source and the appended end nodes go into the current list in place.
     */
    var nodes = MutableStateFlow<MutableList<Nodee>>(mutableListOf())

    /**
     * Filled in place by parsePathAlarmsData, which clears the same list instance before adding.
     */
    var pathAlarms = MutableStateFlow<MutableList<PathAlarms>>(mutableListOf())

    val savedShapes = mutableStateOf<List<AxisObject>>(mutableListOf())
    val availabilityLegend = mutableStateListOf(true, true, true, true)
    val latencyLegend = mutableStateListOf(true, true, true, true)
    val packetLossLegend = mutableStateListOf(true, true, true, true)


    val latencyDummyGraph = mutableStateOf(false)
    val packetLossDummyGraph = mutableStateOf(false)

    var yMaximumValueLatency = 0.0
    var yMaximumValuePacketLoss = 0.0

    var formattedSelectedDate = mutableStateOf("")

    val viewInPathGraphClicked = mutableStateOf(false)

    var xMaximumValue = 0.0

    /**
     * GraphState drives the availability, latency and packet loss charts; ApiResult drives
     * currentState and alarmCurrentState; BottomSheetState drives bottomSheetState.
     */
    enum class GraphState { LOADING, SUCCESS, ERROR, TIMEOUT }
    enum class ApiResult { LOADING, SUCCESS, NO_INTERNET, ERROR, TIMEOUT }
    enum class BottomSheetState { LOADING, SUCCESS, ERROR, API_INTERNAL }

    var availabilityTimelineGraphState = MutableStateFlow(GraphState.LOADING)
    var latencyGraphState = MutableStateFlow(GraphState.LOADING)
    var packetLossGraphState = MutableStateFlow(GraphState.LOADING)

    var currentState = MutableStateFlow(ApiResult.LOADING)
    var bottomSheetState = MutableStateFlow(BottomSheetState.LOADING)
    var alarmCurrentState = MutableStateFlow(ApiResult.LOADING)
    var alarmError = mutableStateOf("")
    /**
     * Replaced by a copy one entry longer for every hop parsed, so each hop is a new value for
     * collectors of this flow.
     */
    var allNodeDetails = MutableStateFlow<MutableList<NodeDetails>>(mutableListOf())
    /**
     * Written on the main thread by getMoMarkerInfoData; openMoDetails reads its name, which is
     * null until a marker response has been parsed.
     */
    var moMarketInfo = mutableStateOf<MOMarkerInfo?>(null)


    val nodeSelected = mutableStateOf(false)
    val pathSelected = mutableStateOf(false)
    val timeFilterSelected = mutableStateOf(false)

    var latencyRect: RectF? = null
    var packetLossRect: RectF? = null
    var zoomIndicatorRect: RectF? = null


    /**
     * Keyed by Boolean, so it can hold at most two entries.
     */
    val shouldDisplayTime = mutableMapOf<Boolean, String>()

    /** True while the details sheet shows a selection; when the sheet hides, showPathOnly clears it. */
    val nodeStateLiveData = mutableStateOf(false)

    /**
     * Raises the flag that showPathOnly lowers again.
     */
    fun nodeUnselected() {
        nodeStateLiveData.value = true
    }

    /**
     * Resets the graph with the current node list first, then drops the node and path selection
     * and the selected path name.
     */
    fun showPathOnly() {
        resetNetworkGraph(nodes.value)
        nodeSelected.value = false
        pathSelected.value = false
        selectedPath.value = ""
        nodeStateLiveData.value = false
    }

    /** Fetches the graph again for the time filter chosen in the sheet (a custom date as yyyy-MM-dd). */
    fun getNetworkPathData(moID: String, probeId: String?, date: String?) {
        // For example "Custom" becomes "customDate" and "Today" stays "Today"; the period strings
        // are what the fetch receives, not the filter labels.
        val period = when (filterType.value) {
            "Today" -> "Today"
            "Yesterday" -> "Yesterday"
            "Custom" -> "customDate"
            else -> "Last 24 hours"
        }
        // The date is forwarded only for "customDate"; for the other periods it is replaced by
        // null even if the caller passed one.
        getNetworkGraphData(moID, period, if (period == "customDate") date else null, eeProbeID = probeId)
    }

    /** Opens the details of the device shown in the sheet, over this screen (Back returns here). */
    fun openMoDetails(activity: FragmentActivity) {
        val fragment = DeviceDetailsFragment()
        fragment.arguments = Bundle().apply {
            // If no marker info has been loaded, the device name stored in the bundle is null.
            putString(activity.getString(R.string.key_dev_devicename), moMarketInfo.value?.name)
            putBoolean(activity.getString(R.string.key_ack_message), false)
            putString("fragment", "DetailsFragment")
            putBoolean("fromNPA", true)
            putString("type", activity.getString(R.string.devices))
        }
        activity.supportFragmentManager.beginTransaction().add(R.id.container, fragment).addToBackStack(null).commit()
    }

    /**
     * Ref.ObjectRef is a mutable holder whose element starts as null; the two-argument
     * parseMoMarkerData fills it, and whatever it leaves there is returned.
     */
    private fun parseMoMarkerDataAsync(jsonString: String): MOMarkerInfo? =
        Ref.ObjectRef<MOMarkerInfo?>().also { parseMoMarkerData(jsonString, it) }.element

    /**
     * The flag comes first here, so this calls the parseLatencyData overload that takes the
     * Boolean before the String, not the public parseLatencyData(String, Boolean).
     */
    private fun parseLatencyDataWork(isLatency: Boolean, jsonString: String) = parseLatencyData(isLatency, jsonString)

    fun getMoMarkerInfoData(
        name: String,
        eeProbeID: String? = null
    ) {
        // Set on the calling thread before the coroutine starts, so the sheet shows loading
        // immediately.
        bottomSheetState.value = BottomSheetState.LOADING

        viewModelScope.launch(Dispatchers.IO) {
            // The request is made only after a one-second wait inside the coroutine.
            delay(1.seconds)

            try {
                // Execute API call
                val result = service.getMOMarkerInfo(moID = name, eeProbeID = eeProbeID)

                // The result is written on the main thread because moMarketInfo is Compose state.
                withContext(Dispatchers.Main) {
                    moMarketInfo.value = parseMoMarkerData(result)
                }

            } catch (e: InterruptedIOException) {
                // Timeouts arrive as InterruptedIOException (SocketTimeoutException extends it);
                // they and any other exception below end in the same ERROR state.
                bottomSheetState.value = BottomSheetState.ERROR
            } catch (e: Exception) {
                bottomSheetState.value = BottomSheetState.ERROR
            }
        }
    }



    /**
     * Cleared to an empty string by showPathOnly.
     */
    val selectedPath = mutableStateOf("")

    val secondGraphTitles = mutableStateOf<Map<String, List<String>>>(emptyMap())
    val thirdGraphTitles = mutableStateOf<Map<String, List<String>>>(emptyMap())

    /**
     * parseAvailabilityData clears and refills this list instance instead of assigning a new one.
     */
    val availabilityDataSet = mutableStateOf(SnapshotStateList<DataSet>())
    var latencyEntries = mutableListOf<Entry>()
    val latencyDataSet = mutableStateOf(SnapshotStateList<DataSet>())
    val packetLossDataSet = mutableStateOf(SnapshotStateList<DataSet>())
    var packetLossEntries = mutableListOf<Entry>()
    /**
     * Also carries the "Data not available" text while currentState is SUCCESS, so a SUCCESS with
     * a non-empty message means an empty result.
     */
    val networkError = mutableStateOf("")
    val availabilityError = mutableStateOf("")
    val latencyError = mutableStateOf("")
    val packetLossError = mutableStateOf("")

    fun getPathAlarms(
        name: String,
        eeProbeID: String? = null
    ) {
        // Set before the coroutine starts; the parsed alarms and the final state are produced
        // later by parsePathAlarmsData.
        alarmCurrentState.value = ApiResult.LOADING

        // Looked up on the calling thread and passed to the controller along with this view model,
        // the alarm owner name and the optional probe id.
        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        viewModelScope.launch(Dispatchers.IO) {
            overViewListFragmentController.fetchPathAlarmsController(
                connectivityManager,
                this@NetworkViewModel,
                name,
                eeProbeID
            )
        }
    }

    fun getNetworkGraphData(
        moID: String,
        period: String,
        date: String? = null,
        time: Long? = null,
        eeProbeID: String? = null
    ) {
        // Set before launching, so the screen shows loading even before the IO work starts.
        currentState.value = ApiResult.LOADING
        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        viewModelScope.launch(Dispatchers.IO) {
            overViewListFragmentController.fetchNetworkGraphDataController(
                connectivityManager,
                this@NetworkViewModel,
                date,
                time,
                moID,
                period,
                eeProbeID
            )
        }
    }

    /**
     * Placeholder header of empty strings with null probe fields; parseNetworkData replaces it in
     * both the no-data and the normal branch, and leaves it alone on an error object.
     */
    var networkGraphData =
        NetworkPathDetails("", "", "", "", "", "", "", "")

    /**
     * viewModelScope runs on Dispatchers.Main.immediate, so when this is called on the main thread
     * the block runs inline and the returned value is the one parseMoMarkerDataAsync produced;
     * getMoMarkerInfoData calls it inside withContext(Dispatchers.Main).
     */
    fun parseMoMarkerData(jsonString: String): MOMarkerInfo? {
        var returnMoMarkerInfo: MOMarkerInfo? = null
        viewModelScope.launch {
            returnMoMarkerInfo = parseMoMarkerDataAsync(jsonString)
        }

        return returnMoMarkerInfo
    }


    fun parsePathAlarmsData(jsonString: String): MutableList<PathAlarms> {
        // Alarm state goes back to LOADING for the whole parse and only leaves it in the try or
        // catch below.
        alarmCurrentState.value = ApiResult.LOADING
        viewModelScope.launch {
            // Emptied in place so alarms from an earlier response do not remain.
            pathAlarms.value.clear()

            try {
                val getAlarmsArray = JSONArray(jsonString)
                for (i in 0..<getAlarmsArray.length()) {
                    // An element that is not a JSON object makes the cast throw; the catch then
                    // reports ERROR, and alarms already added before that element stay in the
                    // list.
                    val unitObject = getAlarmsArray.opt(i) as JSONObject
                    val numericSeverity = unitObject.optString("numericSeverity")
                    val severityString = unitObject.optString("severityString")
                    val statusStr = unitObject.optString("statusStr")
                    val displayName = unitObject.optString("displayName")
                    val message = unitObject.optString("message")
                    val deviceName = unitObject.optString("deviceName")
                    val statusNum = unitObject.optString("statusNum")
                    // optLong gives 0 when modTimeLong is missing or not numeric; the other fields
                    // fall back to an empty string.
                    val modTimeLong = unitObject.optLong("modTimeLong")
                    val modTime = unitObject.optString("modTime")
                    val alarmId = unitObject.optString("alarmId")
                    val category = unitObject.optString("category")
                    val entity = unitObject.optString("entity")
                    val who = unitObject.optString("who")
                    val data = PathAlarms(
                        numericSeverity,
                        severityString,
                        statusStr,
                        displayName,
                        message,
                        deviceName,
                        statusNum,
                        modTimeLong,
                        modTime,
                        alarmId,
                        category,
                        entity,
                        who
                    )
                    pathAlarms.value.add(data)
                }

                alarmCurrentState.value = ApiResult.SUCCESS
            } catch (_: Exception) {
                // On failure the top-level "message" field is shown; if the text is not a JSON
                // object at all, the message becomes an empty string.
                alarmError.value = runCatching { JSONObject(jsonString).optString("message") }.getOrDefault("")
                alarmCurrentState.value = ApiResult.ERROR
            }
        }
        // Returns the same list instance that pathAlarms holds, so the caller sees later changes
        // made to it.
        return pathAlarms.value
    }

    fun parseNetworkData(jsonString: String): MutableList<Nodee> {
        // currentState stays LOADING until one of the three branches below, or the catch, sets its
        // final value.
        currentState.value = ApiResult.LOADING
        viewModelScope.launch {
            // The lists are emptied at the start of every parse, so results never accumulate
            // across calls.
            nodes.value.clear()
            allNodeDetails.value.clear()
            endingNode.clear()
            destinationReachablePaths.clear()
            try {
                val json = JSONObject(jsonString)

                // optString returns an empty string when "ERROR" is absent, so ordinary responses
                // fall through to the checks after this one.
                val errorMessage = json.optString("ERROR")

                // A no-data response still ends in SUCCESS with an empty node list; only
                // networkError and the header tell the screen there is nothing to draw.
                if (errorMessage == "NO_DATA_FOUND") {
                    networkError.value = "Data not available for selected time"

                    val networkPathDetails = json.optJSONObject("networkPathDetails")
                    val pathName = networkPathDetails?.optString("pathName")
                    val pathDestinationPort = networkPathDetails?.optString("pathDestinationPort")
                    val pathStatus = networkPathDetails?.optString("pathStatus")
                    val pathSource = networkPathDetails?.optString("pathSource")
                    val pathDestination = networkPathDetails?.optString("pathDestination")
                    val moId = networkPathDetails?.optString("moID")
                    val pathDisplayName = networkPathDetails?.optString("pathDisplayName")
                    val pathSourceDisplayName =
                        networkPathDetails?.optString("pathSourceDisplayName")
                    // If networkPathDetails is absent, the !! throws and the outer catch turns the
                    // parse into ERROR; an empty probe id or probe name becomes null through
                    // takeIf.
                    val probeId = networkPathDetails?.optString("probeID")!!
                        .takeIf { it.isNotEmpty() }
                    val probeDisplayName = networkPathDetails?.optString("probeDisplayName")!!
                        .takeIf { it.isNotEmpty() }

                    networkGraphData = NetworkPathDetails(
                        pathName ?: "",
                        pathDestinationPort ?: "",
                        pathStatus ?: "",
                        pathSource ?: "",
                        pathDestination ?: "",
                        moId ?: "",
                        pathDisplayName ?: "",
                        pathSourceDisplayName ?: "",
                        probeId,
                        probeDisplayName
                    )

                    currentState.value = ApiResult.SUCCESS
                } else if (json.optJSONObject("error") != null) {
                    // An "error" object with a message, for example {"error":{"message":"x"}},
                    // sets networkError to "x" and ends in ERROR without touching the node lists.
                    val error = json.optJSONObject("error")
                    val errorMessage = error?.optString("message")

                    networkError.value = errorMessage.toString()
                    currentState.value = ApiResult.ERROR

                } else {
                    // Cleared so a message left over from an earlier no-data or error response is
                    // not shown with real data.
                    networkError.value = ""
                    val nodeDetails = json.optJSONArray("nodeDetails")

                    // Hops are read before pathDetails because the start and end names collected
                    // here decide startOrEnd for each edge below.
                    if (nodeDetails != null) {
                        for (i in 0..<nodeDetails.length()) {
                            val detailObject = nodeDetails.optJSONObject(i)
                            // Missing text fields show as "NA", while a missing packet loss
                            // becomes "0" so it can still be read as a number.
                            val maxRTT = detailObject.optString("maxRTT").ifEmpty { "NA" }
                            val nodeName = detailObject.optString("nodeName").ifEmpty { "NA" }
                            val avgRTT = detailObject.optString("avgRTT").ifEmpty { "NA" }
                            val nodeDisplayName =
                                detailObject.optString("nodeDisplayName").ifEmpty { "NA" }
                            val minRTT = detailObject.optString("minRTT").ifEmpty { "NA" }
                            val packetLossPercent =
                                detailObject.optString("packetLossPercent").ifEmpty { "0" }
                            val status = detailObject.optString("status").ifEmpty { "NA" }
                            val nodeLocation =
                                detailObject.optString("nodeLocation").ifEmpty { "NA" }

                            // Three-valued: null when the key is missing, otherwise the boolean
                            // from the response.
                            val destinationReachable =
                                if (detailObject.has("destinationReachable")) {
                                    detailObject.optBoolean("destinationReachable")
                                } else null

                            // ASName falls back to an empty string, but moName falls back to null,
                            // so the two are told apart differently downstream.
                            val asName =
                                if (detailObject.has("ASName")) {
                                    detailObject.optString("ASName")
                                } else ""

                            val moName =
                                if (detailObject.has("moName")) {
                                    detailObject.optString("moName")
                                } else null

                            val nodeDetailsdata = NodeDetails(
                                maxRTT,
                                nodeName,
                                avgRTT,
                                nodeDisplayName,
                                minRTT,
                                packetLossPercent,
                                status,
                                nodeLocation,
                                destinationReachable,
                                asName,
                                moName
                            )
                            // If several hops are marked "start", the last one read wins; every
                            // hop marked "end" is collected.
                            if (nodeDetailsdata.nodeLocation == "start") startingNode.value =
                                nodeDetailsdata.nodeName
                            if (nodeDetailsdata.nodeLocation == "end") endingNode.add(
                                nodeDetailsdata.nodeName
                            )
                            // Copy, add and reassign makes the flow see a new list for each hop.
                            val updatedNodeDetails = allNodeDetails.value.toMutableList()
                            updatedNodeDetails.add(nodeDetailsdata)
                            allNodeDetails.value = updatedNodeDetails
                        }
                    }

                    val unreachAble = json.optJSONArray("destinationUnreachablePaths")

                    if (unreachAble != null) {
                        for (i in 0..<unreachAble.length()) {
                            // Entries are kept as the raw strings, which are compared below
                            // against "source:destination".
                            destinationReachablePaths.add(unreachAble.optString(i))
                        }
                    }

                    // Each pathDetails entry is one edge from a source to a single destination.
                    val pathDetails = json.optJSONArray("pathDetails")
                    if (pathDetails != null) {
                        for (i in 0..<pathDetails.length()) {
                            val pathDetail = pathDetails.optJSONObject(i)
                            val nodeSource = pathDetail.optString("source")
                            // Each edge starts as single-element lists so that, if the source is
                            // already known, element 0 can be moved into the existing node's
                            // lists.
                            val nodeDestination = mutableListOf(pathDetail.optString("destination"))
                            val timeOutHopCount =
                                mutableListOf(pathDetail.optString("timeOutHopCount").ifEmpty { "NA" })
                            val packetLossPercent =
                                mutableListOf(pathDetail.optDouble("packetLossPercent"))
                            val likelyPathCount =
                                mutableListOf(pathDetail.optDouble("likelyPathCount"))
                            val maxRTT = mutableListOf(pathDetail.optString("maxRTT").ifEmpty { "NA" })
                            val minRTT = mutableListOf(pathDetail.optString("minRTT").ifEmpty { "NA" })
                            val avgRTT = mutableListOf(pathDetail.optString("avgRTT").ifEmpty { "NA" })

                            // True when the edge's source is the starting hop or one of the ending
                            // hops, so it depends on the nodeDetails pass above.
                            val isStarting =
                                pathDetail.optString("source") == startingNode.value || endingNode.contains(
                                    pathDetail.optString("source")
                                )

                            // For an edge from A to B this is "A:B"; the edge is marked
                            // unreachable only when that exact string was listed in
                            // destinationUnreachablePaths.
                            val reachability =
                                pathDetail.optString("source") + ":" + pathDetail.optString("destination")
                            val isUnreachable = mutableListOf<Boolean>(
                                if (destinationReachablePaths.contains(reachability)) true else false
                            )

                            // One selection flag per connection, aligned by index with
                            // connections.
                            val pathSelected = mutableListOf(mutableStateOf(false))

                            val nodeIsSelected = mutableStateOf(false)

                            val nodeObjectData = Nodee(
                                name = nodeSource,
                                connections = nodeDestination,
                                timeOutHopCount = timeOutHopCount,
                                packetLossPercent = packetLossPercent,
                                likelyPathCount = likelyPathCount,
                                maxRTT = maxRTT,
                                avgRTT = avgRTT,
                                minRTT = minRTT,
                                startOrEnd = isStarting,
                                pathSelected = pathSelected,
                                nodeSelected = nodeIsSelected,
                                isPathUnreachable = isUnreachable
                            )


                            // A source seen before gets this edge appended to its existing node
                            // rather than a second node with the same name.
                            if (nodes.value.any { nodeObjectData.name == it.name }) {
                                val allNode =
                                    nodes.value.firstOrNull { it.name == pathDetail.optString("source") }
                                if (allNode != null) {
                                    // All per-connection lists share one index: if node A has
                                    // connections [B] and an edge A to C arrives, the index is 1,
                                    // so connections[1] is C and pathSelected[1], the RTT lists,
                                    // the packet loss and the unreachable flag at index 1 all
                                    // describe C.
                                    val pathDestinationSize = allNode.pathSelected.size
                                    allNode.connections.add(
                                        pathDestinationSize,
                                        nodeDestination[0]
                                    )
                                    allNode.pathSelected.add(
                                        pathDestinationSize,
                                        mutableStateOf(false)
                                    )
                                    allNode.timeOutHopCount.add(
                                        pathDestinationSize,
                                        timeOutHopCount[0]
                                    )
                                    allNode.packetLossPercent.add(
                                        pathDestinationSize,
                                        packetLossPercent[0]
                                    )
                                    allNode.likelyPathCount.add(
                                        pathDestinationSize,
                                        likelyPathCount[0]
                                    )
                                    allNode.maxRTT.add(pathDestinationSize, maxRTT[0])
                                    allNode.minRTT.add(pathDestinationSize, minRTT[0])
                                    allNode.avgRTT.add(pathDestinationSize, avgRTT[0])
                                    allNode.isPathUnreachable.add(
                                        pathDestinationSize,
                                        isUnreachable[0]
                                    )
                                }

                            } else {
                                // Only new sources replace nodes.value with a copied list; merged
                                // edges above change the existing Nodee in place.
                                val updatedNodes = nodes.value.toMutableList()
                                updatedNodes.add(nodeObjectData)
                                nodes.value = updatedNodes
                            }

                        }

                        // Each ending hop is appended as a node with no outgoing connections and
                        // startOrEnd set, so the graph has a node for every destination end.
                        for (node in endingNode.filter { it.isNotEmpty() }) {

                            val emptyNode = Nodee(
                                name = node,
                                connections = mutableListOf(),
                                timeOutHopCount = mutableListOf(""),
                                packetLossPercent = mutableListOf(),
                                likelyPathCount = mutableListOf(),
                                maxRTT = mutableListOf(""),
                                avgRTT = mutableListOf(""),
                                minRTT = mutableListOf(""),
                                startOrEnd = true,
                                pathSelected = mutableListOf(mutableStateOf(false)),
                                nodeSelected = mutableStateOf(false),
                                isPathUnreachable = mutableListOf(false)
                            )
                            // lastIndex + 1 is the list size, so this appends at the end of the
                            // current list in place.
                            nodes.value.add(
                                nodes.value.lastIndex + 1,
                                emptyNode
                            )
                        }
                    }

                    // The header is read the same way as in the no-data branch, with the same !!
                    // failure when networkPathDetails is missing.
                    val networkPathDetails = json.optJSONObject("networkPathDetails")
                    val pathName = networkPathDetails?.optString("pathName")
                    val pathDestinationPort = networkPathDetails?.optString("pathDestinationPort")
                    val pathStatus = networkPathDetails?.optString("pathStatus")
                    val pathSource = networkPathDetails?.optString("pathSource")
                    val pathDestination = networkPathDetails?.optString("pathDestination")
                    val moId = networkPathDetails?.optString("moID")
                    val pathDisplayName = networkPathDetails?.optString("pathDisplayName")
                    val pathSourceDisplayName =
                        networkPathDetails?.optString("pathSourceDisplayName")
                    val probeId = networkPathDetails?.optString("probeID")!!
                        .takeIf { it.isNotEmpty() }
                    val probeDisplayName = networkPathDetails?.optString("probeDisplayName")!!
                        .takeIf { it.isNotEmpty() }

                    networkGraphData = NetworkPathDetails(
                        pathName ?: "",
                        pathDestinationPort ?: "",
                        pathStatus ?: "",
                        pathSource ?: "",
                        pathDestination ?: "",
                        moId ?: "",
                        pathDisplayName ?: "",
                        pathSourceDisplayName ?: "",
                        probeId,
                        probeDisplayName
                    )
                    // SUCCESS is set only after nodes, hop details and header are all filled.
                    currentState.value = ApiResult.SUCCESS
                }


            } catch (e: Exception) {
                // An exception without a message gives networkError the text "null".
                networkError.value = e.message.toString()
                currentState.value = ApiResult.ERROR
            }
        }
        // From the main thread the coroutine has already finished here because Main.immediate runs
        // it inline; from another thread this may be the list before parsing finishes.
        return nodes.value
    }

    fun getLatencyPacketLossGraph(
        moID: String,
        period: String,
        date: String? = null,
        instance: String,
        eeProbeID: String? = null
    ) {
        // Only the exact string "latency" selects the latency chart; any other instance value is
        // treated as packet loss.
        if (instance == "latency") {
            latencyGraphState.value = GraphState.LOADING
        } else {
            packetLossGraphState.value = GraphState.LOADING
        }

        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        viewModelScope.launch(Dispatchers.IO) {
            overViewListFragmentController.fetchLatencyPacketLossGraph(
                instance,
                connectivityManager,
                this@NetworkViewModel,
                moID,
                period,
                date,
                eeProbeID
            )

        }
    }

    /**
     * Sets the matching chart to LOADING and runs the actual parsing in a coroutine on
     * viewModelScope.
     */
    fun parseLatencyData(jsonString: String, isLatency: Boolean) {
        if (isLatency) {
            latencyGraphState.value = GraphState.LOADING
        } else {
            packetLossGraphState.value = GraphState.LOADING
        }
        viewModelScope.launch {
            parseLatencyDataWork(isLatency, jsonString)
        }
    }

    fun getDate(dateString: String): Date? {
        // Uses the same pattern, locale and Asia/Kolkata zone as the text built in
        // parseAvailabilityData, so that text parses back to the same instant, to the second.
        val format = SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.getDefault())
        format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
        // SimpleDateFormat.parse throws ParseException on text that does not match; inside
        // parseAvailabilityData that lands in its catch.
        val returnValue = format.parse(dateString)
        return returnValue
    }


    fun getAvailabilityData(
        moID: String,
        period: String,
        date: String? = null,
        eeProbeID: String? = null
    ) {
        availabilityTimelineGraphState.value = GraphState.LOADING
        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        viewModelScope.launch(Dispatchers.IO) {
            overViewListFragmentController.fetchAvailabilityTimelineGraph(
                connectivityManager,
                this@NetworkViewModel,
                date,
                moID,
                period,
                eeProbeID
            )
        }
    }

    /**
     * Runs synchronously on the caller's thread, unlike the other parse methods, and returns the
     * same list instance held by availabilityDataSet.
     */
    fun parseAvailabilityData(jsonString: String): SnapshotStateList<DataSet> {
        availabilityTimelineGraphState.value = GraphState.LOADING
        // Cleared first, so an error response leaves the chart with no segments.
        availabilityDataSet.value.clear()
        try {
            val availabilityAPITimeMap = mutableMapOf<String, Pair<String, String>>()
            val json = JSONObject(jsonString)
            // An error object sets the availability message and ERROR and skips the data entirely.
            if (json.optJSONObject("error") != null) {
                val error = json.optJSONObject("error")
                val errorMessage = error?.optString("message")

                availabilityError.value = errorMessage.toString()
                availabilityTimelineGraphState.value = GraphState.ERROR
            } else {
                val availabilityData = json.optJSONArray("availability")
                if (availabilityData != null) {
                    for (i in 0..<availabilityData.length()) {
                        // Each element is text of the form "status,epochMillis,epochMillis"; fewer
                        // than three parts or a non-numeric time throws and the catch reports
                        // ERROR.
                        val split = availabilityData.opt(i).toString()
                            .split(",")
                        val status = split[0]
                        val endTime = split[1]
                        val startTime = split[2]

                        val format = SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.getDefault())
                        format.timeZone = TimeZone.getTimeZone("Asia/Kolkata")
                        // The epoch values are turned into display text here; milliseconds are
                        // dropped by the pattern, so later durations are whole seconds.
                        val startTimeText = format.format(startTime.toLong())
                        val endTimeText = format.format(endTime.toLong())

                        // Unknown statuses map to an empty label; the mapped label is also used as
                        // the series name.
                        val populateStatus = when (status) {
                            "UP" -> {
                                "Up"
                            }

                            "DownTime" -> {
                                "Down"
                            }

                            "OnHold" -> {
                                "On Hold"
                            }

                            "Not Monitored" -> {
                                "Not Monitored"
                            }

                            else -> ""
                        }

                        // Keyed by the formatted value from the second field, so two segments with
                        // the same text overwrite each other and the later one is kept.
                        availabilityAPITimeMap[endTimeText] =
                            Pair(populateStatus, startTimeText)
                    }

                    // Sorting parses each key back to a Date, putting the segments in time order
                    // of that second field before they are stacked.
                    val sortedByTimeMap =
                        availabilityAPITimeMap.toList().sortedBy { (key, _) ->
                            getDate(key)
                        }.toMap()
                    var addValues = 0.0
                    for ((keyValue, pairR) in sortedByTimeMap) {
                        val dataOfTime = mutableListOf<Entry>()
                        val text =
                            arrayListOf(
                                keyValue,
                                pairR.second
                            )
                        val start = getDate(pairR.second)
                        val end = getDate(keyValue)
                        if (start != null && end != null) {
                            // The hours are the time from the third field minus the time from the
                            // second: for 08:00:00 AM and 10:00:00 AM on the same day that is
                            // 7200000 ms, giving 2.0.
                            val hours = (start.time - end.time) / 3600000.0
                            addValues += hours
                            val entry = Entry(
                                "0",
                                hours
                            )
                            // The two time texts ride on the entry as objectData, and the status
                            // label is used for both the entry and its DataSet.
                            entry.objectData = text
                            entry.label = pairR.first
                            dataOfTime.add(entry)
                            availabilityDataSet.value.add(DataSet(dataOfTime, pairR.first, ZChart.ChartType.BAR))
                        }
                    }

                    // Fills the bar up to 24 hours: segments totalling 20.5 hours give a "Dummy"
                    // entry of 3.5; an empty availability array gives 24, and a negative value
                    // results if the segments exceed 24 hours.
                    val dummyEntry = Entry("0", 24 - addValues)
                    dummyEntry.label = "Dummy"
                    availabilityDataSet.value.add(
                        DataSet(
                            listOf<Entry>(dummyEntry),
                            "Dummy",
                            ZChart.ChartType.BAR
                        )
                    )


                }
                // Also reached when the availability array is missing, which leaves the chart
                // empty but in SUCCESS, with no Dummy entry.
                availabilityTimelineGraphState.value = GraphState.SUCCESS
            }
        } catch (e: Exception) {
            // As with the network error, an exception without a message shows as the text "null".
            availabilityError.value = e.message.toString()
            availabilityTimelineGraphState.value = GraphState.ERROR
        }
        return availabilityDataSet.value
    }


    /**
     * Header of the analysed path; parseNetworkData sets the two probe fields to null when the
     * response gives them as empty strings.
     */
    data class NetworkPathDetails(
        val pathName: String,
        val pathDestinationPort: String,
        val pathStatus: String,
        val pathSource: String,
        val pathDestination: String,
        val moID: String,
        val pathDisplayName: String,
        val pathSourceDisplayName: String,
        val probeID: String? = null,
        val probeDisplayName: String? = null
    )
}
