/*
 * Builds the alarm widget's filter screen in Jetpack Compose. The screen is a form that shows the
 * current acknowledgement, time, event type, probe, group, severity and category choices, plus a
 * modal bottom sheet for picking one of those fields. Tapping a field sends a fixed key to
 * CustomBottomSheet's onFilterSelected, which opens the sheet and, for Probe, Group and Category,
 * starts a fetch from APIHelper's service alongside it. Each fetch reports its progress through
 * the file-level STATE holders and error-message strings, and customBottomSheetOptions reads them
 * to show a loading view, an error view with retry, or the option list. Group paging and search
 * live in file-level state that is reset when the sheet closes. Single-choice picks write the
 * caller's states at once, while severity and category ticks stay in working copies until APPLY.
 */
package com.calvodex.opm.android.activities

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.*
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.networkPathAnalysis.LoadingScreen
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import com.calvodex.opm.android.fragments.probeSelection.isNetworkAvailableAndConnected
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.ncmlib.Utils.isValidString
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.io.InterruptedIOException
import kotlin.jvm.internal.Ref
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject


/**
 * Read by the error view when probeState turns ERROR. It is a plain string, not state, so each
 * fetch writes the message before it writes the state that triggers recomposition.
 */
var probeErrorMessage: String = ""
/**
 * Same role for categories; emptied at the start of each category request.
 */
var categoryErrorMessage: String = ""
/**
 * Same role for groups; also holds "No Groups found" when a page comes back with zero rows.
 */
var groupErrorMessage: String = ""
/**
 * Top-level state, shared by every composition in the process. Each probe fetch moves it from
 * LOADING to SUCCESS, ERROR, NO_INTERNET or TIMEOUT, and customBottomSheetOptions picks its view
 * from it.
 */
var probeState: MutableState<STATE> = mutableStateOf(STATE.LOADING)
/**
 * Set back to LOADING only by a page-1 group request, so loading later pages keeps the current
 * list on screen.
 */
var groupState: MutableState<STATE> = mutableStateOf(STATE.LOADING)
/**
 * Starts at LOADING, so a Category sheet composed before its first fetch finishes shows the
 * loading view.
 */
var categoryState: MutableState<STATE> = mutableStateOf(STATE.LOADING)

/**
 * The sheet's list reads this to add a loading row at its end while a further group page is
 * fetched. Every close sets it back to idle.
 */
var groupPaginationState = mutableStateOf(PAGINATION_STATE.PAGINATION_IDLE)
/**
 * Page numbers are 1-based. Page 1 means a fresh group list: it is cleared, set to LOADING and,
 * when no search text is set, gets an "All" row.
 */
var currentPaginationPage = mutableIntStateOf(1)
/**
 * Filled from the response's "total" field; stays zero until the first group page arrives.
 */
var totalNumberOfPages = mutableIntStateOf(0)
/**
 * Filled from the response's "records" field; reset to zero on every close.
 */
var totalRecords = mutableIntStateOf(0)
/**
 * Group search text. It is bound to the sheet's search field and turned into the request filter by
 * loadGroupOptions, and it is cleared on every close and by the group selection helpers.
 */
var searchText = mutableStateOf("")

/**
 * Hosts the filter form in a Scaffold and, while isBottomSheetVisible is true, a ModalBottomSheet
 * whose content depends on filterText. The sheet opens fully (skipPartiallyExpanded) and leaves
 * composition when hidden. As a result, the option screen's remembered working copies are rebuilt
 * from selectedCategory and selectedSeverity at each opening. The form receives the display names
 * (selectedProbeName, selectedGroupName) rather than the IDs, and selectedAcknowledgement as its
 * acknowledgement state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CustomBottomSheet(
    selectedTime: MutableState<String>,
    selectedEventType: MutableState<String>,
    selectedAcknowledgement: MutableState<String>,
    selectedCategory: List<String>,
    selectedProbe: MutableState<String>,
    selectedProbeName: MutableState<String>,
    selectedGroupName: MutableState<String>,
    selectedGroupID: MutableState<String>,
    optionsMap: Map<String, List<Any>>,
    categoryOptions: MutableState<List<String>>,
    probeOptions: MutableState<List<ProbeData>>,
    groupOptions: MutableState<List<GroupData>>,
    selectedSeverity: List<String>,
    widgetActivity: WidgetActivity,
    onClick: () -> Unit
) {

    // Shared by the sheet's LazyColumn across openings and scrolled back to item 0 on dismiss, so
    // a new option list does not open at the old scroll offset.
    val lazyListState = rememberLazyListState()
    // A single source for the form boxes and the sheet rows. Every clickable that uses it passes
    // indication = null, so taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    val sheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // The sheet composable exists only while this is true. It is set before the show is launched,
    // so the ModalBottomSheet enters composition on the next recomposition.
    val isBottomSheetVisible = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Holds the key sent by the tapped field, such as "Time" or "EventType"; the sheet content
    // maps it to its option key and title.
    val filterText = remember { mutableStateOf("") }
    val isFilterActive = remember { mutableStateOf(false) }

    // Keyed on the scope, the sheet state and the option holders, so the lambda is not rebuilt on
    // each recomposition. For Category, Probe and Group it launches two coroutines: one runs the
    // sheet's show animation and the other fetches options. The fetch waits a second before its
    // network check, so the sheet opens while the list is still LOADING. Time, EventType and
    // Severity only show the sheet, because their options come from optionsMap.
    val onFilterSelected: (String) -> Unit = remember(scope, sheetState, categoryOptions, probeOptions, groupOptions) {
        { filter: String ->
            filterText.value = filter
            isBottomSheetVisible.value = true
            // The show and the load run as separate coroutines, so a slow or failing fetch cannot
            // hold up the show animation. The fetched result reaches the sheet through the option
            // holders.
            when (filter) {
                "Category" -> {
                    scope.launch { 
                        showSheetForCategory(sheetState) 
                    }
                    scope.launch { 
                        loadCategoryOptions(categoryOptions) 
                    }
                }
                "Probe" -> {
                    scope.launch { 
                        showSheetForProbe(sheetState) 
                    }
                    scope.launch { 
                        loadProbeOptions(probeOptions) 
                    }
                }
                "Group" -> {
                    scope.launch { 
                        showSheetForGroup(sheetState) 
                    }
                    scope.launch { 
                        loadGroupOptions(groupOptions) 
                    }
                }
                else -> scope.launch { 
                    showSheetForOtherFilter(sheetState) 
                }
            }
        }
    }

    // Closing the sheet also resets the group pagination and search state
    val onDismiss: () -> Unit = remember(scope, lazyListState) {
        {
            // Runs when the sheet is dismissed by a swipe, a scrim tap or the back key. The list
            // scroll is reset here, after the paging and search values below.
            isBottomSheetVisible.value = false
            isFilterActive.value = false
            groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
            currentPaginationPage.intValue = 1
            totalNumberOfPages.intValue = 0
            totalRecords.intValue = 0
            searchText.value = ""
            // scrollToItem suspends, so it runs in its own coroutine on the main dispatcher; the
            // page and search values are already reset when it starts.
            scope.launch (Dispatchers.Main){
                scrollSheetListToTop(lazyListState)
            }
        }
    }
    if (isBottomSheetVisible.value) {
        // Dismissal by gesture or back press goes through onDismiss. Row picks and the sheet's
        // clear icon use close() inside the content instead.
        ModalBottomSheet(
            onDismissRequest =onDismiss,
            modifier = Modifier.fillMaxWidth(),
            sheetState = sheetState,
            shape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp),
            containerColor = colorResource(R.color.color_white),
        ) {
            // Receives the caller's state holders directly. Single-choice rows write selectedTime,
            // selectedEventType, selectedProbe/selectedProbeName and
            // selectedGroupID/selectedGroupName at once, and APPLY writes the severity and
            // category lists.
            customBottomSheetOptions(optionsMap,filterText,selectedCategory,selectedSeverity,selectedTime,selectedEventType,lazyListState,scope,selectedProbe,selectedGroupName,probeOptions,selectedProbeName,groupOptions,selectedGroupID,categoryOptions,isBottomSheetVisible,interactionSource)
        }

    }
    // The form fills the Scaffold body. The close icon in its top bar ends the activity, not just
    // the sheet.
    Scaffold(
        modifier = Modifier.background(colorResource(R.color.color_white)),
        topBar = {
            customBottomSheetTopBar(widgetActivity)
        },
        content = { paddingValues ->
            customBottomSheetFilterForm(interactionSource,onFilterSelected,selectedSeverity,selectedCategory,selectedAcknowledgement,selectedTime,selectedEventType,selectedProbeName,selectedGroupName,selectedTime,selectedEventType,onClick,paddingValues)
        }
    )
}

/** Shows the sheet; suspends until it is shown. */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun showSheetForCategory(sheetState: SheetState) {
    sheetState.show()
}

/**
 * Same as showSheetForCategory; used when the Probe field is tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun showSheetForProbe(sheetState: SheetState) {
    sheetState.show()
}

/**
 * Same as showSheetForCategory; used when the Group field is tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun showSheetForGroup(sheetState: SheetState) {
    sheetState.show()
}

/**
 * Same as showSheetForCategory; used for the Time, EventType and Severity fields.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal suspend fun showSheetForOtherFilter(sheetState: SheetState) {
    sheetState.show()
}

/**
 * The fetch first empties categoryOptions itself; its result, possibly empty, then replaces the
 * value.
 */
internal suspend fun loadCategoryOptions(categoryOptions: MutableState<List<String>>) {
    categoryOptions.value = fetchCategoryFromApi(categoryOptions)
}

/**
 * Same pattern for probes: the fetch empties the list and sets probeState to LOADING before it
 * waits.
 */
internal suspend fun loadProbeOptions(probeOptions: MutableState<List<ProbeData>>) {
    probeOptions.value = fetchProbeListFromApi(probeOptions)
}

/**
 * Builds the request filter from the current searchText, so a search that calls reload() fetches
 * page 1 for that text. The result holds only the requested page and replaces groupOptions.value.
 */
internal suspend fun loadGroupOptions(groupOptions: MutableState<List<GroupData>>) {
    val filter = generateFilter(searchText.value)
    groupOptions.value = fetchGroupListFromApi(groupOptions, filter)
}

/** Back to the top of the list, for the next opening of the sheet. */
internal suspend fun scrollSheetListToTop(lazyListState: LazyListState) {
    lazyListState.scrollToItem(0, 0)
}












/**
 * Wraps the search text in one rule on groupDisplayName with op "cn", inside an AND group. For
 * "core" the result is
 * {"groupOp":"AND","rules":[{"field":"groupDisplayName","op":"cn","data":"core"}]}. An empty query
 * still yields one rule, with data "". JSONObject escapes quotes and backslashes in the text when
 * serialising.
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

/**
 * Returns the keys of the response's "Details" object as category names, with "All" in front, and
 * reports progress through categoryState. It empties categoryList before waiting, so old names do
 * not show under the loading view. With no network or on timeout it returns an empty list; on
 * other failures it returns just ["All"] with ERROR. Example: Details with keys "Server" and
 * "Router" gives ["All","Server","Router"], in the order keys() yields them.
 */
@Suppress("UNCHECKED_CAST")
suspend fun fetchCategoryFromApi(categoryList: MutableState<List<String>>) : List<String> {
    val options = mutableListOf<String>()
    categoryList.value = emptyList()
    categoryState.value = STATE.LOADING
    // The service is set up lazily, so the first filter sheet opened in a process initialises it.
    if (!APIHelper.isServiceInitialized()) {
        APIHelper.initialize()
    }
    // Wait a second before checking the network and calling the API
    delay(1.seconds)
    // Checked after the one-second delay. With no connection the state ends at NO_INTERNET and no
    // request is made.
    if (!isNetworkAvailableAndConnected()) {
        categoryState.value = STATE.NO_INTERNET
        return options
    }
    return try {
        categoryErrorMessage = ""
        // If getService() returns null, casting that null to String throws, and the generic catch
        // below reports ERROR with the exception's message.
        val response = APIHelper.getService()?.getAlarmsForWidget() as String
        val details = JSONObject(response).optJSONObject("Details")
        // A response without a "Details" object adds no names, leaving only the "All" entry.
        details?.let {
            val keys: Iterator<String?> = details.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                options.add(key!!)
            }
        }
        // Inserted after the loop, so on success "All" is at index 0 whatever the key order.
        options.add(0, "All")
        categoryState.value = STATE.SUCCESS
        options
    } catch (io: InterruptedIOException) {
        categoryState.value = STATE.TIMEOUT
        options
    } catch (e: Exception) {
        options.add(0, "All")
        categoryErrorMessage = e.message.toString()
        categoryState.value = STATE.ERROR
        options
    }
}

/**
 * Fetches one page of logical groups. The page number comes from currentPaginationPage and is sent
 * as the pageSize argument; filters is sent as the search string, or empty when null. Page 1
 * clears groupOptions and sets LOADING first, while later pages leave both alone so the existing
 * list stays visible. Each row becomes a GroupData of groupType, groupID, groupDisplayName,
 * groupName and displayGroupType, and missing fields read as empty strings.
 */
@Suppress("UNCHECKED_CAST")
suspend fun fetchGroupListFromApi(groupOptions : MutableState<List<GroupData>>, filters: String? = null) : List<GroupData> {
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
            searchString = filters ?: ""
        ) as String
        // If the response has no "rows" array, the parsing block below is skipped and an empty
        // list is returned.
        val rows = JSONObject(response).optJSONArray("rows")
        rows?.let {
            // An empty page is reported as an error with this message and an empty result. For
            // page 1 this shows the error view instead of a list.
            if (rows.length() == 0) {
                groupErrorMessage = "No Groups found"
                groupState.value = STATE.ERROR
                return options
            }
            for(i in 0 until rows.length()) {
                // Each element must be a JSON object. Anything else makes the cast throw, and the
                // whole page is reported as ERROR.
                val group = rows.opt(i) as JSONObject
                val groupType = group.optString("groupType")
                val groupID = group.optString("groupID")
                val groupDisplayName = group.optString("groupDisplayName")
                val groupName = group.optString("groupName")
                val displayGroupType = group.optString("displayGroupType")
                options.add(GroupData(groupType, groupID, groupDisplayName, groupName, displayGroupType))
            }
            // The "All" entry, with groupID and display name both "All", is added only to the
            // first page of an unfiltered list. Example: page 1 with empty search and 20 rows
            // gives 21 options; page 2, or any search text, gives only the rows.
            if (currentPaginationPage.intValue == 1 && searchText.value == "" && rows.length() != 0) {
                options.add(0, GroupData("", "All", "All", "", ""))
            }
            // The response text is parsed again for these totals; optInt gives 0 when "records" or
            // "total" is absent.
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

/**
 * Fetches all probes in one request, with no paging. It returns them with severity "5" probes
 * first and an "All Probes" entry at index 0, whose ID and display name are both "All Probes".
 * Like the other fetches, it clears the holder, sets LOADING, waits one second, checks the
 * network, then reports SUCCESS, TIMEOUT or ERROR. The failure paths return an empty list.
 */
suspend fun fetchProbeListFromApi(probeOptions: MutableState<List<ProbeData>>) : List<ProbeData> {
    probeOptions.value = ArrayList()
    probeState.value = STATE.LOADING
    if (!APIHelper.isServiceInitialized()) {
        APIHelper.initialize()
    }
    // Wait a second before checking the network and calling the API
    delay(1.seconds)
    // A var because the sort below replaces it with a new list.
    var options = mutableListOf<ProbeData>()
    if(!isNetworkAvailableAndConnected()) {
        probeState.value = STATE.NO_INTERNET
        return options
    }
    return try {
        probeErrorMessage = ""
        val response = APIHelper.getService()?.getProbesListV2Format() as String
        // The response must be a JSON array of probe objects. An object or malformed text throws
        // and is reported as ERROR.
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
            // Worked order: probes A (severity "1"), B ("5") and C ("5") sort to B, C, A, because
            // compareValues ranks false below true and the arguments are swapped. sortedWith is
            // stable, so each group keeps the server's order. With this entry added, the list
            // reads All Probes, B, C, A.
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

/**
 * A 56 dp title bar for the form. Its clear icon finishes the given activity, leaving without
 * submitting; the icon has no content description.
 */
@Composable
fun customBottomSheetTopBar(activity: WidgetActivity){
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.home_actionbar)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "Alarm Filters",
            modifier = Modifier.padding(start = 15.dp),
            style = TextStyle(
                    color = Color.White,
                    fontSize = 20.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = null,
            modifier = Modifier
                .padding(end = 15.dp)
                .size(24.dp)
                .clickable {
                    activity.finish()
                },
            tint = Color.White
        )
    }
}


/**
 * Stores the acknowledgement value "All". resetFilters also uses it to set several other holders
 * to "All".
 */
private fun onFilterAllSelected(filterType : MutableState<String>){
    filterType.value = "All"
}

/**
 * The stored value is "Acknowledge" while the button reads "Acknowledged". The form highlights the
 * button by comparing against the stored value, so the two strings must stay in step with those
 * checks.
 */
private fun onFilterAcknowledgeSelected(filterType : MutableState<String>){
    filterType.value = "Acknowledge"
}

/**
 * The stored value is "Unacknowledge"; the button label is "Unacknowledged".
 */
private fun onFilterUnacknowledgeSelected(filterType : MutableState<String>){
    filterType.value = "Unacknowledge"
}
/**
 * Forwards the fixed key "Time" to onFilterSelected, which opens the sheet with
 * optionsMap["Time"].
 */
private fun onTimeClicked(
    onTimeRangeClicked : (String) -> Unit
){
    onTimeRangeClicked("Time")
}

/**
 * Sends "EventType" without a space; the sheet maps it to the "Event Type" key used for its title
 * and for the optionsMap lookup.
 */
private fun onEventTypeClicked(
    onEventTypeClicked : (String) -> Unit
){
    onEventTypeClicked("EventType")
}

/**
 * Sends "Probe", which also starts loadProbeOptions.
 */
private fun onProbeClicked(
    onProbeClicked : (String) -> Unit
){
    onProbeClicked("Probe")
}

/**
 * Sends "Group", which also starts loadGroupOptions with the current searchText.
 */
private fun onGroupClicked(
    onGroupClicked : (String) -> Unit
){
    onGroupClicked("Group")
}

/**
 * Used by the plain severity box, shown while the selection is exactly ["All"].
 */
private fun onSeverityAllClicked(
    onSeverityClicked : (String) -> Unit
){
    onSeverityClicked("Severity")
}

/**
 * Used by the chip box when specific severities are selected; it sends the same key as the plain
 * box.
 */
private fun onSeverityListClicked(
    onSeverityClicked : (String) -> Unit
){
    onSeverityClicked("Severity")
}

// Keeps the measured height so the dropdown icon can move to the top once the chips wrap.
private fun onSeverityPositioned(
    severityListHeight : MutableIntState,
    layoutCoordinates: LayoutCoordinates
){
    // The size is in pixels, so the form compares it with 126 px, not a dp value.
    severityListHeight.intValue = layoutCoordinates.size.height
}

/**
 * Each entry of list is a severity name, shown as it is; its chip is edged in the colour that
 * severityObject keeps under the severity's number ("1" Critical to "4" Service Down). An empty
 * list draws no chips.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun SeverityChips(
    list : List<String>,
    severityObject : JSONObject,
    scope : FlowRowScope
){
    list.forEach {
        // parseColor throws IllegalArgumentException for an empty or unknown colour string, and
        // optString returns an empty string for a missing key. So severityObject must hold a
        // colour under each key "1" to "4". Any name other than Critical, Trouble or Attention
        // takes key "4".
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.cardBackgroundColor))
                .border(2.dp, Color(android.graphics.Color.parseColor(severityObject.optString(when (it) { "Critical" -> "1"; "Trouble" -> "2"; "Attention" -> "3"; else -> "4" }))), RoundedCornerShape(20.dp)),
            contentAlignment = Alignment.Center
        ){
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 12.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
        }
    }
}

/**
 * The dropdown icon has its own clickable, so a tap on it is handled here and sends "Severity".
 */
private fun onSeverityIconClicked(
    onSeverityClicked : (String) -> Unit
){
    onSeverityClicked("Severity")
}

/**
 * Used by the plain category box, shown while the selection is exactly ["All"].
 */
private fun onCategoryAllClicked(
    onCategoryClicked : (String) -> Unit
){
    onCategoryClicked("Category")
}

/**
 * Used by the category chip box; same key as the plain box.
 */
private fun onCategoryListClicked(
    onCategoryClicked : (String) -> Unit
){
    onCategoryClicked("Category")
}

// Keeps the measured height so the dropdown icon can move to the top once the chips wrap.
private fun onCategoryPositioned(
    categoryListHeight : MutableIntState,
    layoutCoordinates: LayoutCoordinates
){
    // Measured after the inner 8 dp padding, so this is the chip area's height in pixels.
    categoryListHeight.intValue = layoutCoordinates.size.height
}

/**
 * Draws one rounded chip per category name in the flow row. Unlike the severity chips, these have
 * no coloured border. An empty list draws nothing.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun CategoryChips(
    list : List<String>,
    scope : FlowRowScope
){
    list.forEach {
        Box(
            modifier = Modifier
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(colorResource(R.color.cardBackgroundColor)),
            contentAlignment = Alignment.Center
        ){
            Text(
                text = it,
                modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                style = TextStyle(
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 13.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
        }
    }
}

/**
 * Tap on the category dropdown icon; same key as the box.
 */
private fun onCategoryIconClicked(
    onCategoryClicked : (String) -> Unit
){
    onCategoryClicked("Category")
}

/**
 * Copies the chosen time into periodType and the chosen event type into appliedEventType. Only
 * those two values are copied here.
 */
private fun onApplyFilter(
    currentSelectedTime : MutableState<String>,
    currentSelectedEventType : MutableState<String>,
    currentSelectedFilter : MutableState<String>,
    eventCategory : List<String>,
    periodType : MutableState<String>,
    currentSelectedProbe : MutableState<String>,
    currentSelectedGroup : MutableState<String>,
    appliedEventType : MutableState<String>,
    eventSeverity : List<String>
){
    periodType.value = currentSelectedTime.value
    appliedEventType.value = currentSelectedEventType.value
}

/**
 * Lays out the form as a scrolling column of labelled boxes, each forwarding a fixed key to
 * callback when tapped. A second column is drawn over the bottom edge and holds the Apply and
 * Submit buttons. The boxes display the state holders passed in, so values written by the sheet
 * appear on the next recomposition. severityListHeight and categoryListHeight carry heights
 * measured in one layout pass into the icon alignment of the next frame.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun customBottomSheetFilterForm(
    interactionSource : MutableInteractionSource,
    callback : (String) -> Unit,
    eventSeverity: List<String>,
    eventCategory: List<String>,
    currentSelectedFilter : MutableState<String>,
    currentSelectedTime : MutableState<String>,
    currentSelectedEventType : MutableState<String>,
    currentSelectedProbe : MutableState<String>,
    currentSelectedGroup : MutableState<String>,
    periodType : MutableState<String>,
    appliedEventType : MutableState<String>,
    onSubmitCallback : () -> Unit,
    paddingValues: PaddingValues
) {
    // Starts at 0, so the severity icon is centred until the chip box has been measured once.
    val severityListHeight = remember {
        mutableIntStateOf(0)
    }

    val categoryListHeight = remember {
        mutableIntStateOf(0)
    }

    // Scrolls on its own, apart from the bottom bar. Both columns take paddingValues, so they
    // start below the top bar.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .background(colorResource(id = R.color.color_white))
            .verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = "Acknowledgement",
            modifier = Modifier
                .padding(top = 15.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        // Three equal-weight buttons in a bordered row act as a segmented control for the
        // acknowledgement filter.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        horizontal = 15.dp
                    )
                    .height(44.dp)
                    .border(
                        BorderStroke(
                            1.dp,
                            colorResource(id = R.color.LtSearchBoxBorderColor)
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .clip(RoundedCornerShape(8.dp)),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // Highlighted when currentSelectedFilter holds "All". The colours are derived from
                // that state, so no separate selection flag is kept.
                TextButton(
                    onClick = {
                        onFilterAllSelected(currentSelectedFilter)
                    },
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (currentSelectedFilter.value == "All") colorResource(
                            id = R.color.tab_selection_bg
                        ) else colorResource(id = R.color.app_background),
                        contentColor = if (currentSelectedFilter.value == "All") colorResource(
                            id = R.color.selected_text_color
                        ) else colorResource(id = R.color.lt_font_black_light)
                    )
                ) {
                    Text(
                        text = "All",
                        style = TextStyle(
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_regular
                                )
                            ),
                            fontSize = 14.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                // Vertical 1 dp separators at the row's full 44 dp height.
                Divider(
                    modifier = Modifier
                        .height(44.dp)
                        .width(1.dp),
                    color = colorResource(id = R.color.LtSearchBoxBorderColor)
                )
                TextButton(
                    onClick = {
                        onFilterAcknowledgeSelected(currentSelectedFilter)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (currentSelectedFilter.value == "Acknowledge") colorResource(
                            id = R.color.tab_selection_bg
                        ) else colorResource(id = R.color.app_background),
                        contentColor = if (currentSelectedFilter.value == "Acknowledge") colorResource(
                            id = R.color.selected_text_color
                        ) else colorResource(id = R.color.lt_font_black_light)
                    )
                ) {
                    Text(
                        text = "Acknowledged",
                        style = TextStyle(
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_regular
                                )
                            ),
                            fontSize = 14.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
                Divider(
                    modifier = Modifier
                        .height(44.dp)
                        .width(1.dp),
                    color = colorResource(id = R.color.LtSearchBoxBorderColor)
                )
                TextButton(
                    onClick = {
                        onFilterUnacknowledgeSelected(currentSelectedFilter)
                    },
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxSize(),
                    colors = ButtonDefaults.textButtonColors(
                        backgroundColor = if (currentSelectedFilter.value == "Unacknowledge") colorResource(
                            id = R.color.tab_selection_bg
                        ) else colorResource(id = R.color.app_background),
                        contentColor = if (currentSelectedFilter.value == "Unacknowledge") colorResource(
                            id = R.color.selected_text_color
                        ) else colorResource(id = R.color.lt_font_black_light)
                    )
                ) {
                    Text(
                        text = "Unacknowledged",
                        style = TextStyle(
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_regular
                                )
                            ),
                            fontSize = 14.sp
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }

        Text(
            text = "Time",
            modifier = Modifier
                .padding(top = 15.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )

        // Uses the shared interactionSource with indication = null, so the box reacts to taps
        // without a ripple.
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onTimeClicked(callback)
                }
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 10.dp
                )
                .height(56.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                )
                .border(
                    BorderStroke(
                        1.dp, colorResource(
                            id = R.color.LtSearchBoxBorderColor
                        )
                    ),
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Shows the stored time text as it is; whatever the sheet wrote to
                    // selectedTime appears here.
                    Text(
                        text = currentSelectedTime.value,
                        modifier = Modifier
                            .padding(start = 15.dp),
                        style = TextStyle(
                            color = colorResource(
                                id = R.color.lt_font_black
                            ),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )
                }
                // Fills the rest of the row, so the dropdown icon sits at its end.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 10.dp),
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }
        Text(
            text = "Event Type",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onEventTypeClicked(callback)
                }
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 10.dp
                )
                .height(56.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                )
                .border(
                    BorderStroke(
                        1.dp, colorResource(
                            id = R.color.LtSearchBoxBorderColor
                        )
                    ),
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = currentSelectedEventType.value.toString(),
                        modifier = Modifier
                            .padding(start = 15.dp),
                        style = TextStyle(
                            color = colorResource(
                                id = R.color.lt_font_black
                            ),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )
                }
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 10.dp),
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }

        // The Probe field appears only when OPMDelegate reports isCentral or
        // isOpmPlusCentralEnterprise; otherwise no probe can be picked from this form.
        if(OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
            Text(
                text = "Probe",
                modifier = Modifier
                    .padding(top = 20.dp, start = 15.dp),
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                style = TextStyle(
                    color = colorResource(id = R.color.text_primary),
                    fontSize = 16.sp
                )
            )
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onProbeClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .height(56.dp)
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Shows the probe's display name, because the form is given
                        // selectedProbeName.
                        Text(
                            text = currentSelectedProbe.value,
                            modifier = Modifier
                                .padding(start = 15.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.lt_font_black
                                ),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 10.dp),
                            tint = colorResource(id = R.color.textViewIconColor)
                        )
                    }
                }
            }
        }

        Text(
            text = "Group",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    onGroupClicked(callback)
                }
                .fillMaxWidth()
                .padding(
                    start = 15.dp,
                    end = 15.dp,
                    top = 10.dp
                )
                .height(56.dp)
                .background(
                    colorResource(id = R.color.app_background),
                    RoundedCornerShape(8.dp)
                )
                .border(
                    BorderStroke(
                        1.dp, colorResource(
                            id = R.color.LtSearchBoxBorderColor
                        )
                    ),
                    RoundedCornerShape(8.dp)
                ),
            contentAlignment = Alignment.TopStart
        ) {
            Row(
                modifier = Modifier.fillMaxSize(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Unlike the other boxes, the text takes the remaining width with weight(1f) and
                // the icon follows it, so a long group name cannot push the icon out of the box.
                Text(
                    text = currentSelectedGroup.value,
                    modifier = Modifier
                        .padding(
                            start = 15.dp,
                            end = 15.dp
                        )
                        .weight(1f),
                    style = TextStyle(
                        color = colorResource(
                            id = R.color.lt_font_black
                        ),
                        fontSize = 16.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )
                Icon(
                    painter = painterResource(
                        id = R.drawable.ic_dropdown
                    ),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 10.dp),
                    tint = colorResource(id = R.color.textViewIconColor)
                )
            }
        }
        Text(
            text = "Severity",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        // A selection of exactly ["All"] shows a plain "All" box. Anything else, including an
        // empty list, shows the chip box, which has no chips when the list is empty.
        if( eventSeverity.size == 1 && eventSeverity.contains("All")) {
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onSeverityAllClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .height(56.dp)
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "All",
                            modifier = Modifier
                                .padding(start = 15.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.lt_font_black
                                ),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 10.dp),
                            tint = colorResource(id = R.color.textViewIconColor)
                        )
                    }
                }
            }
        }
        else{
            // heightIn instead of a fixed height lets the box grow as the chips wrap onto more
            // rows.
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onSeverityListClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .heightIn(
                        min = 56.dp
                    )
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(
                        8.dp
                    )
                    .onGloballyPositioned { layoutCoordinates ->
                        onSeverityPositioned(severityListHeight, layoutCoordinates)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                end = 40.dp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // This value is read and parsed each time this branch composes. The
                        // severity chips take their colours from it.
                        val severityObject = JSONObject(OPMDelegate.dINSTANCE.readEncryptedValue("severity_object", null))
                        // weight(1f), together with the row's 40 dp end padding, keeps the chips
                        // clear of the dropdown icon drawn over the box's right edge.
                        FlowRow(
                            modifier = Modifier.weight(1f)
                        ) {
                            SeverityChips(eventSeverity, severityObject, this)
                        }
                    }
                    // Worked example at density 3: the box is at least 56 dp tall including 16 dp
                    // of inner padding, so one chip row measures 40 dp, which is 120 px. That is
                    // below 126, so the icon is centred. A second chip row takes the height past
                    // 126, and the icon moves to the top corner. The height arrives after layout,
                    // so the move shows on the following frame.
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(if (severityListHeight.intValue > 126) Alignment.TopEnd else Alignment.CenterEnd)
                            .clickable (
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onSeverityIconClicked(callback)
                            },
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }

        Text(
            text = "Category",
            modifier = Modifier
                .padding(top = 20.dp, start = 15.dp),
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp
            )
        )
        // Same rule as for severity: exactly ["All"] shows a plain box.
        if(
            eventCategory.size == 1 && eventCategory.contains("All")
        ){
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onCategoryAllClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp
                    )
                    .height(56.dp)
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    ),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxSize(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "All",
                            modifier = Modifier
                                .padding(start = 15.dp),
                            style = TextStyle(
                                color = colorResource(
                                    id = R.color.lt_font_black
                                ),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        Icon(
                            painter = painterResource(
                                id = R.drawable.ic_dropdown
                            ),
                            contentDescription = null,
                            modifier = Modifier.padding(end = 10.dp),
                            tint = colorResource(id = R.color.textViewIconColor)
                        )
                    }
                }
            }
        }
        else{
            // The 100 dp bottom padding sits outside the border. It adds space under the last
            // field so the field can scroll above the Apply/Submit bar that the second column
            // draws over the bottom of the form.
            Box(
                modifier = Modifier
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        onCategoryListClicked(callback)
                    }
                    .fillMaxWidth()
                    .padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 10.dp,
                        bottom = 100.dp
                    )
                    .heightIn(
                        min = 56.dp
                    )
                    .background(
                        colorResource(id = R.color.app_background),
                        RoundedCornerShape(8.dp)
                    )
                    .border(
                        BorderStroke(
                            1.dp, colorResource(
                                id = R.color.LtSearchBoxBorderColor
                            )
                        ),
                        RoundedCornerShape(8.dp)
                    )
                    .padding(
                        8.dp
                    )
                    .onGloballyPositioned { layoutCoordinates ->
                        onCategoryPositioned(categoryListHeight, layoutCoordinates)
                    },
                contentAlignment = Alignment.TopStart
            ) {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                end = 40.dp
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        FlowRow(
                            modifier = Modifier.weight(1f)
                        ) {
                            CategoryChips(eventCategory, this)
                        }
                    }
                    // Same 126 px rule as the severity icon, using categoryListHeight.
                    Icon(
                        painter = painterResource(
                            id = R.drawable.ic_dropdown
                        ),
                        contentDescription = null,
                        modifier = Modifier
                            .size(24.dp)
                            .align(if (categoryListHeight.intValue > 126) Alignment.TopEnd else Alignment.CenterEnd)
                            .clickable (
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                onCategoryIconClicked(callback)
                            },
                        tint = colorResource(id = R.color.textViewIconColor)
                    )
                }
            }
        }
    }
    // The second child of the Scaffold content, drawn on top of the scrolling form;
    // Arrangement.Bottom pushes its white bar to the bottom of the screen.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Column(
            modifier = Modifier
                .background(colorResource(id = R.color.color_white)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            HorizontalDivider(
                modifier = Modifier,
                thickness = 1.dp,
                color = colorResource(id = R.color.tint_grey)
            )
            Row(
                modifier = Modifier.fillMaxWidth().padding(
                    top = 17.dp,
                    end = 15.dp,
                    bottom = 17.dp
                ),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Apply only copies time and event type through onApplyFilter; it neither submits
                // nor closes the screen.
                androidx.compose.material3.TextButton(
                    onClick = {
                        onApplyFilter(currentSelectedTime, currentSelectedEventType, currentSelectedFilter, eventCategory, periodType, currentSelectedProbe, currentSelectedGroup, appliedEventType, eventSeverity)
                    }
                ) {
                    Text(
                        text = "Apply",
                        style = TextStyle(
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        )
                    )
                }
                // Submit calls the caller's onClick; what happens to the chosen filters is up to
                // that callback.
                Button(
                    onClick = {
                        onSubmitCallback()
                    },
                    modifier = Modifier
                        .padding(start = 20.dp),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    shape = RoundedCornerShape(20.dp),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.selected_text_color),
                        contentColor = colorResource(id = R.color.text_white)
                    ),
                    contentPadding = PaddingValues(
                        horizontal = 24.dp,
                        vertical = 10.dp
                    )
                ) {
                    Text(
                        text = "Submit",
                        style = TextStyle(
                            color = colorResource(id = R.color.text_white),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        ),
                        textAlign = TextAlign.Center
                    )
                }
            }
        }
    }
}

// "All" is exclusive with the other options; picking every one of the four options collapses back to "All".
private fun toggleFilterSelection(
    listToToggle: SnapshotStateList<String>,
    optionToToggle: List<*>?,
    index: Int
) {
    // The option is compared and stored as its string form. Worked example: ["All"] then tap
    // "Critical" gives ["Critical"]; tap "Trouble" gives ["Critical","Trouble"]; tap "Critical"
    // again gives ["Trouble"]; tap "Trouble" leaves [] and becomes ["All"].
    if (!listToToggle.contains(optionToToggle?.get(index).toString())) {
        // Picking "All" while other options are ticked keeps only "All": removeIf empties the
        // list, and the add below puts "All" back.
        if (optionToToggle?.get(index).toString() == "All" && listToToggle.isNotEmpty()) {
            listToToggle.removeIf { it != "All" }
        }
        if (optionToToggle?.get(index).toString() != "All" && listToToggle.contains("All")) {
            listToToggle.remove("All")
        }
        listToToggle.add(optionToToggle?.get(index).toString())
    } else {
        listToToggle.remove(optionToToggle?.get(index).toString())
    }
    // The list is never left empty: unticking the last option selects "All".
    if (listToToggle.isEmpty()) {
        listToToggle.add("All")
    }
    // Counts entries after the add. For example, ["Critical","Trouble","Attention"] plus "Service
    // Down" gives 4 and collapses to ["All"]. The sheet's Severity rows call this function.
    if (listToToggle.size == 4) {
        listToToggle.clear()
        listToToggle.add("All")
    }
}

// Toggles one severity; "All" excludes the others and is restored when nothing is left.
private inline fun toggleSeverityItem(selectedList: SnapshotStateList<String>, severities: List<String>?, index: Int) {
    // Same steps as toggleFilterSelection, without the collapse at four entries, so any number of
    // options can stay ticked. The sheet's Category rows call this function.
    if (!selectedList.contains(severities?.get(index).toString())) {
        if (severities?.get(index).toString() == "All" && selectedList.isNotEmpty()) {
            selectedList.removeIf { it != "All" }
        }
        if (selectedList.contains("All") && severities?.get(index).toString() != "All") {
            selectedList.remove("All")
        }
        selectedList.add(severities?.get(index).toString())
    } else {
        selectedList.remove(severities?.get(index).toString())
    }
    if (selectedList.isEmpty()) {
        selectedList.add("All")
    }
}

/**
 * The sheet's content for the field named by filterText: Time and Event Type pick one value and
 * close; Probe and Group pick one from the lists fetched into probeOptions / groupOptions (Group
 * with a search field and further pages as the list scrolls); Severity and Category tick several
 * and write them back on APPLY.
 */
@Composable
fun ColumnScope.customBottomSheetOptions(
    optionsMap: Map<String, List<Any>>,
    filterText: MutableState<String>,
    selectedCategory: List<String>,
    selectedSeverity: List<String>,
    selectedTime: MutableState<String>,
    selectedEventType: MutableState<String>,
    lazyListState: LazyListState,
    scope: CoroutineScope,
    selectedProbe: MutableState<String>,
    selectedGroupName: MutableState<String>,
    probeOptions: MutableState<List<ProbeData>>,
    selectedProbeName: MutableState<String>,
    groupOptions: MutableState<List<GroupData>>,
    selectedGroupID: MutableState<String>,
    categoryOptions: MutableState<List<String>>,
    isBottomSheetVisible: MutableState<Boolean>,
    interactionSource: MutableInteractionSource
) {
    // The content sends "EventType"; the options are listed under "Event Type".
    val key = if (filterText.value == "EventType") "Event Type" else filterText.value
    // Working copies: toggles change only these until APPLY writes them back.
    val selectedItems = remember { mutableStateListOf<String>().apply { addAll(selectedCategory) } }
    // Both copies are remembered inside the sheet, which leaves composition when closed, so each
    // opening starts again from the caller's current lists.
    val selectedSeverities = remember { mutableStateListOf<String>().apply { addAll(selectedSeverity) } }
    // Closes by removing the sheet from composition. It first clears the group paging and search
    // state, so the next Group opening starts at page 1 with no text.
    val close = {
        groupPaginationState.value = PAGINATION_STATE.PAGINATION_IDLE
        currentPaginationPage.intValue = 1
        totalNumberOfPages.intValue = 0
        totalRecords.intValue = 0
        searchText.value = ""
        isBottomSheetVisible.value = false
    }
    // Restarts the current list from page 1 on the main dispatcher. Only Probe, Group and Category
    // reach it, through the error views and the Group search. Any key other than Probe and Group
    // loads categories.
    val reload = {
        currentPaginationPage.intValue = 1
        scope.launch(Dispatchers.Main) {
            when (key) {
                "Probe" -> loadProbeOptions(probeOptions)
                "Group" -> loadGroupOptions(groupOptions)
                else -> loadCategoryOptions(categoryOptions)
            }
        }
    }
    // Kept apart from the rows' source, so the clear icon's presses are tracked on their own.
    val iconInteractionSource = remember { MutableInteractionSource() }
    Row(
        modifier = Modifier
            .height(56.dp)
            .fillMaxWidth()
            .background(colorResource(id = R.color.color_white)),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = when (key) {
                "Time" -> "Select Time"
                "Severity" -> "Select Severities"
                "Event Type" -> "Select Event"
                "Probe" -> "Select Probe"
                "Group" -> "Select Group"
                else -> "Select Categories"
            },
            modifier = Modifier.padding(start = 15.dp),
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 20.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
        // Tapping the icon runs close(). Unapplied Severity or Category ticks are dropped along
        // with the sheet's working copies.
        Icon(
            imageVector = Icons.Filled.Clear,
            contentDescription = null,
            modifier = Modifier
                .padding(end = 15.dp)
                .size(24.dp)
                .clickable(interactionSource = iconInteractionSource, indication = null) { close() },
            tint = colorResource(id = R.color.refresh)
        )
    }
    Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.compose_divider_color), thickness = 1.dp)
    // Only the Group sheet has a search field and paging.
    if (key == "Group") {
        val focusManager = LocalFocusManager.current
        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 15.dp)
                .height(38.dp)
                .fillMaxWidth()
                .border(width = 1.dp, color = FWAColors.textDisabled, shape = RoundedCornerShape(8.dp))
                .padding(horizontal = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(id = R.drawable.ic_toolbar_search), contentDescription = null,
                modifier = Modifier.padding(end = 8.dp), tint = FWAColors.textTertiary)
            // Typing only updates searchText. The list is fetched again when the keyboard's Search
            // action runs reload(), which resets to page 1 and builds the filter from the text.
            BasicTextField(
                value = searchText.value,
                onValueChange = { searchText.value = it },
                modifier = Modifier.fillMaxWidth().weight(1f),
                singleLine = true,
                textStyle = LocalTextStyle.current.copy(color = FWAColors.textPrimary, fontSize = 16.sp),
                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                keyboardActions = KeyboardActions(onSearch = {
                    focusManager.clearFocus()
                    reload()
                }),
                cursorBrush = SolidColor(FWAColors.themeButton1)
            )
        }
        // Further pages load as the end of the list comes into view.
        LaunchedEffect(lazyListState) {
            // The effect is keyed on lazyListState and restarts each time the Group branch enters
            // composition, each time with a fresh Ref.ObjectRef whose element starts as null.
            observePagination(lazyListState, Ref.ObjectRef(), groupOptions)
        }
    }
    // Time, Event Type and Severity have no fetch, so dataStatus is null and the when below falls
    // to the list branch with optionsMap's entries.
    val dataStatus: MutableState<STATE>? = when (key) {
        "Probe" -> probeState
        "Group" -> groupState
        "Category" -> categoryState
        else -> null
    }
    when (dataStatus?.value) {
        STATE.LOADING -> LoadingScreen()
        // Each error view retries through reload(); the message string chosen here matches the
        // fetch that set ERROR.
        STATE.ERROR -> ErrorScreen(when (key) {
            "Probe" -> probeErrorMessage
            "Group" -> groupErrorMessage
            else -> categoryErrorMessage
        }) { reload() }
        STATE.NO_INTERNET -> ErrorScreen(stringResource(id = R.string.tools_noNetwork)) { reload() }
        STATE.TIMEOUT -> ErrorScreen(stringResource(id = R.string.request_timeout)) { reload() }
        else -> {
            // Labels come from the fetched data for Probe, Group and Category and from optionsMap
            // for the other keys; a key missing from optionsMap gives an empty list. For "Time",
            // each entry of optionsMap["Time"] is shown via toString().
            val list: List<String> = when (key) {
                "Probe" -> probeOptions.value.map { it.probeDisplayName }
                "Group" -> groupOptions.value.map { it.groupDisplayName }
                "Category" -> categoryOptions.value
                else -> optionsMap[key]?.map { it.toString() } ?: emptyList()
            }
            // Multi-select sheets show checkboxes and an APPLY button; in the other sheets a tap
            // on a row closes the sheet.
            val multi = key == "Severity" || key == "Category"
            // Category uses selectedItems. Time, Event Type, Probe and Group are also given it,
            // but their clicks never toggle it.
            val ticked = if (key == "Severity") selectedSeverities else selectedItems
            LazyColumn(
                modifier = Modifier.weight(1f).background(colorResource(id = R.color.color_white)).fillMaxWidth(),
                state = lazyListState
            ) {
                // Row indices match probeOptions.value and groupOptions.value, because list is
                // mapped from those same lists in the same order.
                items(count = list.size) { index ->
                    val item = list[index]
                    Row(
                        modifier = Modifier
                            .clickable(interactionSource = interactionSource, indication = null) {
                                // Severity rows call toggleFilterSelection, which collapses to
                                // "All" at four ticks; Category rows call toggleSeverityItem,
                                // which does not collapse.
                                when (key) {
                                    "Severity" -> toggleFilterSelection(ticked, list, index)
                                    "Category" -> toggleSeverityItem(ticked, list, index)
                                    "Time" -> selectedTime.value = item
                                    "Event Type" -> selectedEventType.value = item
                                    "Probe" -> probeOptions.value[index].let {
                                        // The ID is what the caller keeps for its request, and the
                                        // name is what the form shows. Tapping "All Probes" stores
                                        // "All Probes" in both.
                                        selectedProbe.value = it.probeID
                                        selectedProbeName.value = it.probeDisplayName
                                    }
                                    "Group" -> groupOptions.value[index].let {
                                        // Tapping the first row of an unfiltered page 1 stores
                                        // groupID "All" and the name "All".
                                        selectedGroupID.value = it.groupID
                                        selectedGroupName.value = it.groupDisplayName
                                    }
                                }
                                // Single-select picks close at once, which also clears the group
                                // search text and paging state.
                                if (!multi) close()
                            }
                            .fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (multi) {
                            Icon(
                                painter = painterResource(id = if (ticked.contains(item)) R.drawable.ic_round_checkbox else R.drawable.ic_round_uncheckbox),
                                contentDescription = null,
                                tint = colorResource(id = if (ticked.contains(item)) R.color.primary_color else R.color.border_line),
                                modifier = Modifier.padding(top = 12.5.dp, bottom = 12.5.dp, start = 15.dp, end = 10.dp).size(25.dp)
                            )
                        }
                        Text(
                            text = item,
                            modifier = Modifier.padding(15.dp),
                            style = TextStyle(
                                color = colorResource(id = R.color.text_secondary),
                                fontSize = 18.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }
                }
                // The trailing loading row appears only for Group, while a further page loads. The
                // whole list gives way to LoadingScreen only while groupState is LOADING.
                if (key == "Group" && groupPaginationState.value == PAGINATION_STATE.PAGINATION_LOADING) {
                    item { LoadingScreen() }
                }
            }
            if (multi) {
                Divider(modifier = Modifier.fillMaxWidth(), color = colorResource(id = R.color.compose_divider_color), thickness = 1.dp)
                // APPLY overwrites the caller's list in place with the working copy; an empty copy
                // would be written as ["All"]. If the caller's list is not a MutableList, the cast
                // throws ClassCastException.
                Button(
                    onClick = {
                        // The caller's lists are the screen's state lists.
                        val target = (if (key == "Severity") selectedSeverity else selectedCategory) as MutableList<String>
                        target.clear()
                        target.addAll(if (ticked.isEmpty()) listOf("All") else ticked)
                        close()
                    },
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = colorResource(id = R.color.selected_text_color),
                        contentColor = colorResource(id = R.color.text_white)
                    ),
                    shape = RoundedCornerShape(20.dp),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp),
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    contentPadding = PaddingValues(horizontal = 24.dp, vertical = 10.dp)
                ) {
                    Text(text = "APPLY", style = TextStyle(fontSize = 18.sp, fontFamily = FontFamily(Font(R.font.roboto_medium))))
                }
            }
        }
    }
}

// Moved from the pieces BuildFilterItems.kt, LaunchFilterTasks.kt and FilterCallbacksAndChips.kt.
private fun selectValueAndClose(
    valueToSet: MutableState<String>,
    options: List<*>?,
    indexToGet: Int,
    openBottomSheet: MutableState<Boolean>
) {
    // Writes the option's text, which is the string "null" when options is null, and hides the
    // sheet. An index outside options throws.
    valueToSet.value = options?.get(indexToGet).toString()
    openBottomSheet.value = false
}

private fun selectValueAndCloseSecond(
    valueToSet: MutableState<String>,
    options: List<*>?,
    indexToGet: Int,
    openBottomSheet: MutableState<Boolean>
) {
    // Same steps as selectValueAndClose.
    valueToSet.value = options?.get(indexToGet).toString()
    openBottomSheet.value = false
}

private fun selectValueAndCloseThird(
    valueToSet: MutableState<String>,
    options: List<*>?,
    indexToGet: Int,
    openBottomSheet: MutableState<Boolean>
) {
    // Same steps as selectValueAndClose.
    valueToSet.value = options?.get(indexToGet).toString()
    openBottomSheet.value = false
}

private fun onSearchFocusChanged(
    isSearchVisible: MutableState<Boolean>,
    focusState: FocusState
) {
    // Mirrors the field's focus into isSearchVisible: true while focused, false once focus leaves.
    isSearchVisible.value = focusState.isFocused
}

private fun onSearchTextChanged(it: String) {
    // Writes straight into the shared searchText, the value the Group request filter is built
    // from.
    searchText.value = it
}

// Runs the search only for an empty query or a valid one.
private fun onSearchDone(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    coroutineScope: CoroutineScope,
    searchQuery: MutableState<String>
) {
    // Focus is cleared even when the query is rejected. The keyboard is hidden and searchQuery
    // updated only when the query is accepted.
    focusManager.clearFocus()
    if (searchText.value.isEmpty() || isValidString(searchText.value)) {
        keyboardController?.hide()
        // searchQuery gets the text as it is at this moment; later typing does not change it until
        // the next Search.
        coroutineScope.launch { searchQuery.value = searchText.value }
    }
}

/**
 * Clears the shared search text when tapped. It does not reload the list itself.
 */
@Composable
private fun SearchIcon(
    interactionSource: MutableInteractionSource,
    context: AnimatedVisibilityScope
) {
    Icon(
        painter = painterResource(id = R.drawable.close),
        contentDescription = "Search Icon",
        modifier = Modifier.clickable(
            interactionSource = interactionSource,
            indication = null,
        ) { searchText.value = "" },
        tint = colorResource(id = R.color.icon_tint_color)
    )
}

/**
 * Selects this probe only when it has severity "5" or sits at index 0, the "All Probes" row that
 * fetchProbeListFromApi inserts. Any other tap leaves the selection and the sheet unchanged.
 */
private inline fun ProbeData.selectProbe(
    index: Int,
    selectedProbeID: MutableState<String>,
    selectedProbeName: MutableState<String>,
    showProbeSheet: MutableState<Boolean>,
) {
    if (this.severity == "5" || index == 0) {
        selectedProbeID.value = this.probeID
        selectedProbeName.value = this.probeDisplayName
        showProbeSheet.value = false
    }
}

/**
 * Stores this group as the level-one choice, hides that sheet and clears searchText, so the next
 * group list starts unfiltered.
 */
private inline fun GroupData.selectGroupOne(
    selectedGroupLevelOneDisplayName: MutableState<String>,
    selectedGroupLevelOneID: MutableState<String>,
    showGroupSheetLevelOne: MutableState<Boolean>
) {
    selectedGroupLevelOneDisplayName.value = this.groupDisplayName
    selectedGroupLevelOneID.value = this.groupID
    showGroupSheetLevelOne.value = false
    searchText.value = ""
}

/**
 * Same as selectGroupOne, for the level-two holders.
 */
private inline fun GroupData.selectGroupTwo(
    selectedGroupLevelTwoDisplayName: MutableState<String>,
    selectedGroupLevelTwoID: MutableState<String>,
    showGroupSheetLevelTwo: MutableState<Boolean>
) {
    selectedGroupLevelTwoDisplayName.value = this.groupDisplayName
    selectedGroupLevelTwoID.value = this.groupID
    showGroupSheetLevelTwo.value = false
    searchText.value = ""
}

/**
 * Same as selectGroupOne, for the level-three holders.
 */
private inline fun GroupData.selectGroupThree(
    selectedGroupLevelThreeDisplayName: MutableState<String>,
    selectedGroupLevelThreeID: MutableState<String>,
    showGroupSheetLevelThree: MutableState<Boolean>
) {
    selectedGroupLevelThreeDisplayName.value = this.groupDisplayName
    selectedGroupLevelThreeID.value = this.groupID
    showGroupSheetLevelThree.value = false
    searchText.value = ""
}

/**
 * Logs the working list as an analytics event, then copies it into globalList in place and hides
 * the sheet. The event's value is a one-key JSON map holding the list's toString, such as
 * "[Critical, Trouble]". The event is sent before the copy, so it records the selection about to
 * be applied.
 */
private inline fun applySeverityFilter(
    temporaryList: SnapshotStateList<String>,
    globalList: MutableList<String>,
    showSeverityBottomSheet: MutableState<Boolean>,
) {
    AppticsEvents.addEvent(
        ZAEvents.ALARM_WIDGET.WIDGET_SEVERITY_SELECTED,
        hashMapOf("selectedSeverity" to temporaryList.toList().toString()).asJson()
    )
    globalList.clear()
    globalList.addAll(temporaryList)
    showSeverityBottomSheet.value = false
}

/**
 * Discards unapplied ticks by refilling the working list from globalList, then hides the sheet.
 */
private inline fun cancelSeverityFilter(
    temporaryList: MutableList<String>,
    globalList: SnapshotStateList<String>,
    showSeverityBottomSheet: MutableState<Boolean>,
) {
    temporaryList.clear()
    temporaryList.addAll(globalList)
    showSeverityBottomSheet.value = false
}

/**
 * Puts every filter back to its default. filterLoad, eventTypeLoad and both acknowledgement
 * holders get "All", alarmLoad gets "Active Alarm", the severity and category lists become
 * ["All"], and the search text is emptied.
 */
private fun resetFilters(
    filterLoad: MutableState<String>,
    alarmLoad: MutableState<String>,
    eventTypeLoad: MutableState<String>,
    filterSeverity: MutableList<String>,
    probeLoad: MutableState<String>,
    groupLoad: MutableState<String>,
    acknowledgeLoad: MutableState<String>,
    ackLoad: MutableState<String>,
    filterCategory: MutableList<String>
) {
    onFilterAllSelected(filterLoad)
    alarmLoad.value = "Active Alarm"
    onFilterAllSelected(eventTypeLoad)
    filterSeverity.clear()
    filterSeverity.add("All")
    // The probe and group defaults are written only in those two OPMDelegate modes, the same
    // condition under which the form shows the Probe field. Both holders get "All Probes".
    if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
        probeLoad.value = "All Probes"
        groupLoad.value = "All Probes"
    }
    onFilterAllSelected(acknowledgeLoad)
    onFilterAllSelected(ackLoad)
    filterCategory.clear()
    filterCategory.add("All")
    searchText.value = ""
}
