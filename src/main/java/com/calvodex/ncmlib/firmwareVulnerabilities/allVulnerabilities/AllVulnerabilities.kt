package com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.onFilterClicked
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.NavigationLib.searchText
import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.AppliedFilterChipRow
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.VulFilterValues
import com.calvodex.ncmlib.Utils.VulnerabilitiesFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulDevice
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.details.VulnerabilitiesDeviceViewModel
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.calvodex.ncmlib.ui.theme.getSeverityColor
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

enum class SummaryTop { ALL, CRITICAL, EXPLOITS, DISCOVERED }

data class VulnerabilityCounts(val all: Int, val critical: Int, val exploits: Int)

data class AllVulnerabilityItem(
    val id: String, val cveId: String, val severity: String, val type: String, val baseScore: String,
    val exploit: Boolean, val affectedDevices: Int, val publishedOn: String
)

/** Whether the summary cards show; they give way to an open search and to filters they cannot show. */
val summaryViewVisibility: MutableState<Boolean> = mutableStateOf(true)

/**
 * A vulnerability list with summary cards (All, Critical, Exploits, Discovered in the last 7 days)
 * that set its filters; search text and filters go with every request.
 */
abstract class VulSummaryViewModel : ViewModel() {
    protected val scope = CoroutineScope(Dispatchers.IO)
    val topLevelSelection = mutableStateOf(mutableListOf(SummaryTop.ALL))
    private val _counts = MutableStateFlow<APIResultWrapper<VulnerabilityCounts>>(APIResultWrapper.Loading)
    val counts: StateFlow<APIResultWrapper<VulnerabilityCounts>> = _counts.asStateFlow()
    private val _discovered = MutableStateFlow<APIResultWrapper<Int>>(APIResultWrapper.Loading)
    val discovered: StateFlow<APIResultWrapper<Int>> = _discovered.asStateFlow()
    var totalRecords = "-1"
    var searchKey = ""
    var currentListPosition = 0
        @JvmName("assignCurrentListPosition") set

    /** The filters this list is fetched with, kept in NCMUtil. */
    abstract val filters: VulnerabilitiesFilters

    /** The filter values of the last first-page fetch. */
    protected var fetchedWith: VulFilterValues? = null

    abstract fun refresh()

    protected abstract suspend fun countsResponse(): String

    fun loadCounts() {
        scope.launch {
            val response = APIResultWrapper.makeAPICall(false) { APIResultWrapper.Success(JSONObject(countsResponse())) }
            _counts.value = when (response) {
                is APIResultWrapper.Success -> response.data.let { APIResultWrapper.Success(VulnerabilityCounts(it.optInt("all"), it.optInt("critical"), it.optInt("exploits"))) }
                is APIResultWrapper.Error -> response
                else -> APIResultWrapper.Loading
            }
            _discovered.value = when (response) {
                is APIResultWrapper.Success -> if (response.data.has("discovered")) APIResultWrapper.Success(response.data.optInt("discovered")) else
                    APIResultWrapper.makeAPICall(false) { APIResultWrapper.Success(JSONObject(NCMUtil.apiService.getFirmVulDiscoverDashWidgetCount()).optInt("count")) }
                is APIResultWrapper.Error -> response
                else -> APIResultWrapper.Loading
            }
        }
    }

    /** Sets or clears the filter of a summary card (ALL clears them all) and fetches again. */
    fun topSelectionChanged(selected: SummaryTop) {
        val f = filters
        when (selected) {
            SummaryTop.ALL -> { f.exploit.value = false; f.severity.value = ""; f.time.value = "" }
            SummaryTop.CRITICAL -> f.severity.value = if (f.severity.value == "4") "" else "4"
            SummaryTop.EXPLOITS -> f.exploit.value = !f.exploit.value
            SummaryTop.DISCOVERED -> f.time.value = if (f.time.value == "last_7_days") "" else "last_7_days"
        }
        refresh()
    }

    /** Cards selected after the filters; ALL when none applies. */
    protected fun syncSelection() {
        val f = filters
        topLevelSelection.value = mutableListOf<SummaryTop>().apply {
            if (f.severity.value == "4") add(SummaryTop.CRITICAL)
            if (f.exploit.value) add(SummaryTop.EXPLOITS)
            if (f.time.value == "last_7_days") add(SummaryTop.DISCOVERED)
            if (isEmpty()) add(SummaryTop.ALL)
        }
        setFilterApplied(f.isFilterChanged())
    }

    /** Fetches again when the filters changed since the last fetch (back from the filter screen). */
    fun refreshIfFiltersChanged() {
        if (fetchedWith != filters.removeStates()) refresh()
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}

class AllVulnerabilitiesViewModel : VulSummaryViewModel() {
    private val _list = MutableStateFlow<APIResultWrapper<List<AllVulnerabilityItem>>>(APIResultWrapper.Loading)
    val vulnerabilitiesList: StateFlow<APIResultWrapper<List<AllVulnerabilityItem>>> = _list.asStateFlow()
    private var page = 1
    @Volatile private var generation = 0
    override val filters get() = NCMUtil.vulnerabilitiesFilters

    init {
        refresh()
    }

    override fun refresh() {
        getFirmwareList(isRefresh = true)
        loadCounts()
    }

    override suspend fun countsResponse() = NCMUtil.apiService.getFirmwareVulnerabilityGridSeverityCount()

    fun getFirmwareList(isRefresh: Boolean, filters: VulFilterValues = this.filters.removeStates(), isLoadMore: Boolean = false) {
        val shown = (_list.value as? APIResultWrapper.Success)?.data ?: emptyList()
        if (isLoadMore) {
            if (shown.size >= (totalRecords.toIntOrNull() ?: 0)) return
            page++
            (_list.value as? APIResultWrapper.Success)?.successType = APIResultWrapper.SuccessType.PAGINATION
        } else {
            page = 1
            generation++
            fetchedWith = filters
            syncSelection()
            if (isRefresh) _list.value = APIResultWrapper.Loading
        }
        val requestPage = page
        val requestGen = generation
        scope.launch {
            val result = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getFirmVulnDetails(exploit = filters.exploit, severity = filters.severity, page = requestPage,
                    searchKey = searchKey, time = filters.time))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                if (requestGen == generation) totalRecords = response.optString("totalCount", "0")
                val rows = response.optJSONArray("vulnerabilities")
                val list = List(rows?.length() ?: 0) {
                    rows!!.getJSONObject(it).run {
                        AllVulnerabilityItem(optString("id"), optString("cveId"), optString("severity"), optString("type"), optString("baseScore"),
                            optBoolean("exploit"), optInt("affectedDevices"), optString("publishedOn"))
                    }
                }
                APIResultWrapper.Success(if (isLoadMore) shown + list else list)
            }
            if (requestGen == generation) _list.value = result
        }
    }
}

/** Search, filter and return handling shared by the three vulnerability lists. */
@Composable
fun VulListEffects(navController: NavController, viewModel: VulSummaryViewModel, screen: VulnerabilityScreen, hint: String) {
    LaunchedEffect(Unit) {
        drillDown = false
        searchEnable = true
        filterEnabled = true
        searchHint = hint
        onSearch = ""
        viewModel.refreshIfFiltersChanged()
    }
    LaunchedEffect(showSearchField) {
        summaryViewVisibility.value = !showSearchField && viewModel.filters.summaryCovers()
        if (showSearchField && screen == VulnerabilityScreen.ALL_VULNERABILITIES && searchText.isEmpty()) searchText = "CVE-"
    }
    LaunchedEffect(onSearch) {
        if (onSearch == "clear_search" || onSearch.isNotEmpty()) {
            viewModel.searchKey = if (onSearch == "clear_search" || onSearch == "CVE-") "" else onSearch
            viewModel.refresh()
            onSearch = ""
        }
    }
    LaunchedEffect(onFilterClicked) {
        if (onFilterClicked) {
            onFilterClicked = false
            navController.navigate(Screen.VulFilterScreen.route + "/" + screen.name)
        }
    }
}

@Composable
fun AllVulnerabilitiesScreen(navController: NavController, allVulnerabilitiesViewModel: AllVulnerabilitiesViewModel, scaffoldState: ScaffoldState) {
    val model = allVulnerabilitiesViewModel
    val searchString = remember { mutableStateOf(model.searchKey) }
    VulListEffects(navController, model, VulnerabilityScreen.ALL_VULNERABILITIES, "Search CVE ID")
    AppToolbar(navController, scaffoldState) {
        AllVulnerabilitiesScreenBoxContent(Ref.BooleanRef(), rememberScrollState(), model, rememberLazyListState(model.currentListPosition), navController,
            model.vulnerabilitiesList.collectAsState(), model.topLevelSelection, model.counts.collectAsState(), model.discovered.collectAsState(), searchString)(Modifier)
    }
}

/** The summary cards; a tap on one sets or clears its filter. */
@Composable
fun VulSummaryView(
    shownFrom: VulnerabilityScreen,
    topLevelSelection: List<SummaryTop>,
    counts: APIResultWrapper<VulnerabilityCounts>,
    discovered: APIResultWrapper<Int>,
    onTopSelectionChanged: (SummaryTop) -> Unit
) {
    val c = (counts as? APIResultWrapper.Success)?.data
    val d = (discovered as? APIResultWrapper.Success)?.data
    val unit = if (shownFrom == VulnerabilityScreen.ALL_VULNERABILITIES) "Vulnerabilities" else if (shownFrom == VulnerabilityScreen.EXPOSED_DEVICES) "Devices" else "Versions"
    LazyRow(Modifier.fillMaxWidth().padding(10.dp)) {
        items(SummaryTop.values().size) { i ->
            val top = SummaryTop.values()[i]
            val count = when (top) { SummaryTop.ALL -> c?.all; SummaryTop.CRITICAL -> c?.critical; SummaryTop.EXPLOITS -> c?.exploits; SummaryTop.DISCOVERED -> d }
            val label = when (top) { SummaryTop.ALL -> "All $unit"; SummaryTop.CRITICAL -> "Critical"; SummaryTop.EXPLOITS -> "Exploits"; SummaryTop.DISCOVERED -> "Last 7 Days" }
            val selected = top in topLevelSelection
            Column(Modifier.padding(end = 8.dp)
                .border(1.dp, colorResource(if (selected) R.color.selected_text_color else R.color.divider_color), RoundedCornerShape(8.dp))
                .background(colorResource(if (selected) R.color.selected_tab_background else R.color.app_background), RoundedCornerShape(8.dp))
                .clickable { onTopSelectionChanged(top) }.padding(horizontal = 14.dp, vertical = 10.dp)) {
                Text(count?.toString() ?: "-", fontSize = 18.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
                Text(label, fontSize = 13.sp, color = colorResource(R.color.lt_font_black_light))
            }
        }
    }
}

/** Chips of the set filters, with Clear All. */
@Composable
fun ShowAppliedVulFilters(vulnerabilityFilters: VulnerabilitiesFilters, clearAllFilters: () -> Unit, removeFilter: (String) -> Unit) {
    val labels = vulnerabilityFilters.labels()
    if (labels.isNotEmpty() && !summaryViewVisibility.value) AppliedFilterChipRow(labels, clearAllFilters, removeFilter)
}

@Composable
fun AllVulnerabilitiesSearchHeader(vulViewModel: AllVulnerabilitiesViewModel, searchString: MutableState<String>) {
    Text("${vulViewModel.totalRecords} ${if (vulViewModel.searchKey.isEmpty()) "Vulnerabilities" else "Results Found"}",
        Modifier.padding(15.dp, 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One vulnerability; a tap opens the devices it affects. */
@Composable
fun AllVulnerabilityItemRow(containerValue: APIResultWrapper.Success<List<AllVulnerabilityItem>>, navController: NavController, index: Int) {
    val item = containerValue.data.getOrNull(index) ?: return
    Row(Modifier.fillMaxWidth().clickable {
        navController.navigate(Screen.VulnerabilitiesDevice.route + "/" + item.cveId + "/" + Uri.encode(Gson().toJson(item)))
    }.padding(15.dp), verticalAlignment = Alignment.Top) {
        Box(Modifier.padding(top = 6.dp, end = 10.dp).size(10.dp).background(getSeverityColor(item.severity)))
        Column(Modifier.weight(1f)) {
            Text(item.cveId, fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text("${VulnerabilitiesFilters.severityLabel(item.severity)} · ${item.type} · ${if (item.exploit) "Exploit available" else "No known exploit"}",
                color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
            Text("${item.affectedDevices} devices · published ${item.publishedOn}", color = colorResource(R.color.lt_font_black_light), fontSize = 13.sp)
        }
        Text(item.baseScore, fontSize = 15.sp, color = colorResource(R.color.lt_font_black))
    }
    Divider(color = colorResource(R.color.blue_divider_color))
}

@Composable
fun AllVulnerabilitiesFooter(containerValue: APIResultWrapper.Success<List<AllVulnerabilityItem>>) {
    if (containerValue.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
}

/** Devices affected by one CVE (route VulnerabilitiesDevice/{cveId}/{vulnerability JSON}). */
@Composable
fun VulnerabilitiesDeviceScreen(navController: NavController, data: String?, data2: String?, scaffoldState: ScaffoldState) {
    val viewModel = viewModel<VulnerabilitiesDeviceViewModel>(factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = VulnerabilitiesDeviceViewModel(data ?: "") as T
    })
    val item = remember(data2) { runCatching { Gson().fromJson(data2, AllVulnerabilityItem::class.java) }.getOrNull() }
    val deviceList = viewModel.deviceList.collectAsState()
    LaunchedEffect(Unit) {
        drillDown = true
        searchEnable = false
        filterEnabled = false
    }
    Column(Modifier.fillMaxWidth()) {
        Column(Modifier.fillMaxWidth().padding(15.dp)) {
            Text(data ?: "", fontSize = 18.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            if (item != null) {
                KeyValueView("Severity", VulnerabilitiesFilters.severityLabel(item.severity), modifier = Modifier.padding(top = 6.dp))
                KeyValueView("Type", item.type, modifier = Modifier.padding(top = 6.dp))
                KeyValueView("Base Score", item.baseScore, modifier = Modifier.padding(top = 6.dp))
            }
            Text("${viewModel.totalRecords} Affected Devices", Modifier.padding(top = 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
        }
        Divider(color = colorResource(R.color.blue_divider_color))
        androidx.compose.animation.AnimatedContent(deviceList.value, label = "") {
            VulnerabilitiesDeviceListContent(data, viewModel, navController)(this, it)
        }
    }
}

/** One affected device; a tap opens its details. */
@Composable
fun DeviceListItem(device: VulDevice, navController: NavController) {
    Column(Modifier.fillMaxWidth().clickable { navController.navigate(Screen.DeviceDetails.route + "/" + device.id + "/false") }.padding(15.dp)) {
        Text(device.hostname, fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
        KeyValueView("Vendor / Version", "${device.vendor} / ${device.version}", modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Series / Model", "${device.series} / ${device.model}", modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Reported", device.reported, modifier = Modifier.padding(top = 6.dp))
    }
    Divider(color = colorResource(R.color.blue_divider_color))
}
