package com.calvodex.opm.android.activities

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import com.calvodex.opm.android.fragments.probeSelection.isNetworkAvailableAndConnected
import com.calvodex.opm.android.utils.APIHelper
import java.io.InterruptedIOException
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds
import org.json.JSONArray
import org.json.JSONObject

private var categoryErrorMessage = ""

private var groupErrorMessage = ""

private var probeErrorMessage = ""

private var probeState = mutableStateOf(STATE.LOADING)

private var groupState = mutableStateOf(STATE.LOADING)

private var categoryState = mutableStateOf(STATE.LOADING)

private var currentPaginationPage = mutableIntStateOf(1)

private var totalNumberOfPages = mutableIntStateOf(0)

private var totalRecords = mutableIntStateOf(0)

private var searchText = mutableStateOf("")

/**
 * Example: "core" gives
 * {"groupOp":"AND","rules":[{"field":"groupDisplayName","op":"cn","data":"core"}]}; the query goes
 * in unchanged, so an empty string still yields one rule.
 */
@Suppress("UNCHECKED_CAST")
fun generateFilter(searchQuery: String): String {
    return JSONObject().apply {
        put("groupOp", "AND")
        put("rules", JSONArray().apply {
            put(JSONObject().apply {
                put("field", "groupDisplayName")
                put("op", "cn")
                put("data", searchQuery)
            })
        })
    }.toString()
}

@Suppress("UNCHECKED_CAST")
suspend fun fetchCategoryFromApi(categoryList: MutableState<List<String>>) : List<String> {
    val options = mutableListOf<String>()
    // The list is cleared and LOADING set before the delay, so the UI shows loading during the
    // one-second wait.
    categoryList.value = emptyList()
    categoryState.value = STATE.LOADING
    if (!APIHelper.isServiceInitialized()) {
        APIHelper.initialize()
    }
    // Wait a second before checking the network and calling the API
    delay(1.seconds)
    if (!isNetworkAvailableAndConnected()) {
        categoryState.value = STATE.NO_INTERNET
        return options
    }
    return try {
        categoryErrorMessage = ""
        val response = APIHelper.getService()?.getAlarmsForWidget() as String
        val details = JSONObject(response).optJSONObject("Details")
        details?.let {
            val keys: Iterator<String?> = details.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                options.add(key!!)
            }
        }
        options.add(0, "All")
        categoryState.value = STATE.SUCCESS
        options
    } catch (io: InterruptedIOException) {
        categoryState.value = STATE.TIMEOUT
        options
    } catch (e: Exception) {
        // Unlike a timeout, other failures still offer "All", along with any keys added before the
        // failure.
        options.add(0, "All")
        categoryErrorMessage = e.message.toString()
        categoryState.value = STATE.ERROR
        options
    }
}

@Suppress("UNCHECKED_CAST")
suspend fun fetchGroupListFromApi(groupOptions : MutableState<List<GroupData>>, filters: String? = null) : List<GroupData> {
    // Only the first page clears the list and shows LOADING; later pages leave existing groups in
    // place.
    if (currentPaginationPage.intValue == 1) {
        groupOptions.value = mutableListOf()
        groupState.value = STATE.LOADING
    }
    if (!APIHelper.isServiceInitialized()) {
        APIHelper.initialize()
    }
    // Wait a second before checking the network and calling the API
    delay(1.seconds)
    val options = mutableListOf<GroupData>()
    if(!isNetworkAvailableAndConnected()) {
        groupState.value = STATE.NO_INTERNET
        return options
    }
     return try {
         groupErrorMessage = ""
         val response = APIHelper.getService()?.getLogicalGroups(
            pageSize = currentPaginationPage.intValue,
            searchString = filters
        ) as String
        val rows = JSONObject(response).optJSONArray("rows")
        // When "rows" is absent, an empty list is returned and groupState keeps its previous
        // value.
        rows?.let {
            // An empty page is reported as an error on any page, not only the first.
            if (rows.length() == 0) {
                groupErrorMessage = "No Groups found"
                groupState.value = STATE.ERROR
                return options
            }
            for(i in 0 until rows.length()) {
                val group = rows.opt(i) as JSONObject
                val groupType = group.optString("groupType")
                val groupID = group.optString("groupID")
                val groupDisplayName = group.optString("groupDisplayName")
                val groupName = group.optString("groupName")
                val displayGroupType = group.optString("displayGroupType")
                options.add(GroupData(groupType, groupID, groupDisplayName, groupName, displayGroupType))
            }
            // "All" is offered only on the first page of an unfiltered search; the row-count check
            // always passes here because empty pages returned above.
            if (currentPaginationPage.intValue == 1 && searchText.value == "" && rows.length() != 0) {
                options.add(0, GroupData("", "All", "All", "", ""))
            }
            // "records" and "total" default to 0 when missing, which optInt guarantees.
            totalRecords.intValue = JSONObject(response).optInt("records")
            totalNumberOfPages.intValue = JSONObject(response).optInt("total")
            groupState.value = STATE.SUCCESS
        }
        options
    } catch (io : InterruptedIOException) {
        groupState.value = STATE.TIMEOUT
        options
    }
    catch (e: Exception) {
        groupErrorMessage = e.message.toString()
        groupState.value = STATE.ERROR
        options
    }
}

suspend fun fetchProbeListFromApi(probeOptions: MutableState<List<ProbeData>>) : List<ProbeData> {
    probeOptions.value = ArrayList()
    probeState.value = STATE.LOADING
    if (!APIHelper.isServiceInitialized()) {
        APIHelper.initialize()
    }
    // Wait a second before checking the network and calling the API
    delay(1.seconds)
    var options = mutableListOf<ProbeData>()
    if(!isNetworkAvailableAndConnected()) {
        probeState.value = STATE.NO_INTERNET
        return options
    }
    return try {
        probeErrorMessage = ""
        val response = APIHelper.getService()?.getProbesListV2Format() as String
        JSONArray(response).apply {
            for (i in 0 until this.length()) {
                val probeData = this.opt(i) as JSONObject
                val severity = probeData.optString("severity")
                val serverStatus = probeData.optString("serverStatus")
                val deviceCount = probeData.optString("deviceCount")
                val probeID = probeData.optString("probeID")
                val probeDisplayName = probeData.optString("probeDisplayName")
                val natProtocol = probeData.optString("natProtocol")
                val natName = probeData.optString("natName")
                val natPort = probeData.optString("natPort")
                options.add(ProbeData(severity, serverStatus, deviceCount, probeID, probeDisplayName, natProtocol, natName, natPort))
            }
            // Probes with severity "5" go first
            options = options.sortedWith<ProbeData> { p1, p2 -> compareValues((p2.severity == "5"), p1.severity == "5") }.toMutableList()
            // Added after sorting so "All Probes" always stays at index 0.
            options.add(0, ProbeData(probeID = "All Probes", probeDisplayName = "All Probes"))
        }
        probeState.value = STATE.SUCCESS
        options
    } catch (io : InterruptedIOException) {
        probeState.value = STATE.TIMEOUT
        options
    }
    catch (e: Exception) {
        probeErrorMessage = e.message.toString()
        probeState.value = STATE.ERROR
        options
    }
}
