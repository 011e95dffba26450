package com.calvodex.ncmlib.firmwareVulnerabilities.versionDistribution

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.VulFilterValues
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.SummaryTop
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulListEffects
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulSummaryViewModel
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.VulnerabilityCounts
import com.calvodex.ncmlib.firmwareVulnerabilities.allVulnerabilities.filter.VulnerabilityScreen
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A firmware version in use: its vendor, series, devices running it and their vulnerabilities. */
data class VersionDistributionItem(val id: String, val vendor: String, val version: String, val series: String, val deviceCount: Int, val vulnerabilityCount: Int)

/** Firmware versions with vulnerabilities; search matches the version. */
class VersionDistributionViewModel : VulSummaryViewModel() {
    private val _list = MutableStateFlow<APIResultWrapper<List<VersionDistributionItem>>>(APIResultWrapper.Loading)
    val versionDistributionList: StateFlow<APIResultWrapper<List<VersionDistributionItem>>> = _list.asStateFlow()
    private var page = 1
    @Volatile private var generation = 0
    override val filters get() = NCMUtil.versionDistributionFilters

    init {
        refresh()
    }

    override fun refresh() {
        getVersionDistributionList(isFilterApplied = true)
        loadCounts()
    }

    override suspend fun countsResponse() = NCMUtil.apiService.getFirmVulnVersionDistDashCount()

    fun setCurrentListPosition(position: Int) {
        currentListPosition = position
    }

    fun getVersionDistributionList(filter: VulFilterValues = filters.removeStates(), isFilterApplied: Boolean, search: String = searchKey, isLoadMore: Boolean = false) {
        searchKey = search
        val shown = (_list.value as? APIResultWrapper.Success)?.data ?: emptyList()
        if (isLoadMore) {
            if (shown.size >= (totalRecords.toIntOrNull() ?: 0)) return
            page++
            (_list.value as? APIResultWrapper.Success)?.successType = APIResultWrapper.SuccessType.PAGINATION
        } else {
            page = 1
            generation++
            fetchedWith = filter
            syncSelection()
            if (isFilterApplied) _list.value = APIResultWrapper.Loading
        }
        val requestPage = page
        val requestGen = generation
        scope.launch {
            val result = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getFirmVulVersionDashTable(exploit = filter.exploit, severity = filter.severity, dgId = filter.dgId,
                    page = requestPage, time = filter.time, filters = if (search.isEmpty()) "" else generateFilter(search, "VERSION")))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                if (requestGen == generation) totalRecords = response.optString("records", "0")
                val rows = response.optJSONArray("rows")
                val list = List(rows?.length() ?: 0) {
                    rows!!.getJSONObject(it).run {
                        VersionDistributionItem(optString("id"), optString("VENDOR"), optString("VERSION"), optString("SERIES"), optInt("DEVICECOUNT"), optInt("VULCOUNT"))
                    }
                }
                APIResultWrapper.Success(if (isLoadMore) shown + list else list)
            }
            if (requestGen == generation) _list.value = result
        }
    }
}

@Composable
fun VersionDistributionScreen(navController: NavController, viewModel: VersionDistributionViewModel, scaffoldState: ScaffoldState) {
    val searchString = remember { mutableStateOf(viewModel.searchKey) }
    VulListEffects(navController, viewModel, VulnerabilityScreen.VERSION_DISTRIBUTION, "Search Version")
    AppToolbar(navController, scaffoldState) {
        VersionDistributionBoxContent(Ref.BooleanRef(), rememberScrollState(), viewModel, rememberLazyListState(viewModel.currentListPosition), viewModel.topLevelSelection,
            viewModel.counts.collectAsState(), navController, viewModel.versionDistributionList.collectAsState(), viewModel.discovered.collectAsState(), searchString)(Modifier)
    }
}

@Composable
fun VersionDistributionHeader(
    viewModel: VersionDistributionViewModel,
    searchString: MutableState<String>,
    topLevelSelection: State<List<SummaryTop>>,
    counts: State<APIResultWrapper<VulnerabilityCounts>>
) {
    Text("${viewModel.totalRecords} ${if (viewModel.searchKey.isEmpty()) "Versions" else "Results Found"}", Modifier.padding(15.dp, 10.dp),
        color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One version; a tap opens its vulnerabilities. */
@Composable
fun VersionDistributionRow(result: APIResultWrapper.Success<List<VersionDistributionItem>>, navController: NavController, index: Int) {
    val item = result.data.getOrNull(index) ?: return
    Row(Modifier.fillMaxWidth().clickable {
        val filters = NCMUtil.versionDistributionFilters
        val arg = ExposedDevDetailsNavItem(null, filters.severity.value, filters.exploit.value, filters.deviceGroup.value.first, null, item.vendor, item.version, true)
        navController.navigate(Screen.ExpDevVulnerabilities.route + "/" + Uri.encode(Gson().toJson(arg)))
    }.padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text("${item.vendor} ${item.version}", fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text("${item.series} · ${item.deviceCount} devices", color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
        }
        Text("${item.vulnerabilityCount}", fontSize = 18.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.failed_text))
    }
    Divider(color = colorResource(R.color.blue_divider_color))
}

@Composable
fun VersionDistributionFooter(result: APIResultWrapper.Success<List<VersionDistributionItem>>) {
    if (result.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
}
