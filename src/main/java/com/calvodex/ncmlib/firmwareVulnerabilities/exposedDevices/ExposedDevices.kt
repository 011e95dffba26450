package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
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
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Devices running firmware with vulnerabilities; search matches the hostname. */
class ExposedDevicesViewModel : VulSummaryViewModel() {
    private val _list = MutableStateFlow<APIResultWrapper<List<ExposedDevicesItem>>>(APIResultWrapper.Loading)
    val exposedDevicesList: StateFlow<APIResultWrapper<List<ExposedDevicesItem>>> = _list.asStateFlow()
    private var page = 1
    @Volatile private var generation = 0
    override val filters get() = NCMUtil.exposedDeviceFilters

    init {
        refresh()
    }

    override fun refresh() {
        getExposedDevicesList(isRefresh = true)
        loadCounts()
    }

    override suspend fun countsResponse() = NCMUtil.apiService.getFirmVulnExposedDeviceDashCount()

    fun getExposedDevicesList(searchKey: String = this.searchKey, isRefresh: Boolean, loadMore: Boolean = false, removeStates: VulFilterValues = filters.removeStates()) {
        this.searchKey = searchKey
        val shown = (_list.value as? APIResultWrapper.Success)?.data ?: emptyList()
        if (loadMore) {
            if (shown.size >= (totalRecords.toIntOrNull() ?: 0)) return
            page++
            (_list.value as? APIResultWrapper.Success)?.successType = APIResultWrapper.SuccessType.PAGINATION
        } else {
            page = 1
            generation++
            fetchedWith = removeStates
            syncSelection()
            if (isRefresh) _list.value = APIResultWrapper.Loading
        }
        val requestPage = page
        val requestGen = generation
        scope.launch {
            val result = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getFirmVulnExposedDevicesList(exploit = removeStates.exploit, severity = removeStates.severity,
                    dgId = removeStates.dgId, page = requestPage, time = removeStates.time, filters = if (searchKey.isEmpty()) "" else generateFilter(searchKey, "HOSTNAME")))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                if (requestGen == generation) totalRecords = response.optString("records", "0")
                val rows = response.optJSONArray("rows")
                val list = List(rows?.length() ?: 0) {
                    rows!!.getJSONObject(it).run {
                        ExposedDevicesItem(optString("id"), optString("HOSTNAME"), optString("VENDOR"), optString("VERSION"), optString("SERIES"), optString("MODEL"), optInt("VULCOUNT"))
                    }
                }
                APIResultWrapper.Success(if (loadMore) shown + list else list)
            }
            if (requestGen == generation) _list.value = result
        }
    }
}

@Composable
fun ExposedDevicesScreen(navigationController: NavController, exposedDevicesViewModel: ExposedDevicesViewModel, scaffoldState: ScaffoldState) {
    val model = exposedDevicesViewModel
    val searchString = remember { mutableStateOf(model.searchKey) }
    VulListEffects(navigationController, model, VulnerabilityScreen.EXPOSED_DEVICES, "Search Hostname")
    AppToolbar(navigationController, scaffoldState) {
        ExposedDevicesScreenContent(Ref.BooleanRef(), rememberScrollState(), model, rememberLazyListState(), model.topLevelSelection, model.counts.collectAsState(),
            navigationController, model.exposedDevicesList.collectAsState(), model.discovered.collectAsState(), searchString)(Modifier)
    }
}

/** The count header of the list. */
fun exposedDevicesScreenItemOne(
    viewModel: ExposedDevicesViewModel,
    searchString: MutableState<String>,
    topLevelSelection: State<List<SummaryTop>>,
    counts: State<APIResultWrapper<VulnerabilityCounts>>
): @Composable LazyItemScope.() -> Unit = {
    Text("${viewModel.totalRecords} ${if (searchString.value.isEmpty() && viewModel.searchKey.isEmpty()) "Exposed Devices" else "Results Found"}",
        Modifier.padding(15.dp, 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One device row; a tap opens its vulnerabilities. */
fun exposedDevicesScreenItemTwo(list: APIResultWrapper.Success<List<ExposedDevicesItem>>, navController: NavController): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = list.data[index]
    Row(Modifier.fillMaxWidth().clickable {
        val filters = NCMUtil.exposedDeviceFilters
        val arg = ExposedDevDetailsNavItem(item.id, filters.severity.value, filters.exploit.value, filters.deviceGroup.value.first, item.hostName, item.vendor, item.version, false)
        navController.navigate(Screen.ExpDevVulnerabilities.route + "/" + Uri.encode(Gson().toJson(arg)))
    }.padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(item.hostName, fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text("${item.vendor} ${item.version}", color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
            Text("${item.series} / ${item.model}", color = colorResource(R.color.lt_font_black_light), fontSize = 13.sp)
        }
        Text("${item.vulnerabilityCount}", fontSize = 18.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.failed_text))
    }
    Divider(color = colorResource(R.color.blue_divider_color))
}

/** Under the rows: a spinner while the next page loads. */
fun exposedDevicesScreenItemThree(list: APIResultWrapper.Success<List<ExposedDevicesItem>>): @Composable LazyItemScope.() -> Unit = {
    if (list.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
}
