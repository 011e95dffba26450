package com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.details

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.NCMTopBar
import com.calvodex.ncmlib.NavigationLib.subTitle
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.firmwareVulnerabilities.exposedDevices.ExposedDevDetailsNavItem
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A vulnerability of an exposed device, or of a firmware version (with the affected host). */
data class ExpDevVulnerabilityItem(
    val id: String?, val cveId: String, val severity: String, val vulType: List<String>, val baseScore: String,
    val hostname: String?, val series: String?, val model: String, val exploit: Boolean
)

/** The vulnerabilities of one exposed device, or of one firmware version (isVersionDistribution). */
class ExpDevVulnerabilitiesViewModel(private val expDev: ExposedDevDetailsNavItem) : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _list = MutableStateFlow<APIResultWrapper<List<ExpDevVulnerabilityItem>>>(APIResultWrapper.Loading)
    val vulnerabilitiesList: StateFlow<APIResultWrapper<List<ExpDevVulnerabilityItem>>> = _list.asStateFlow()

    init {
        refresh()
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    fun refresh() {
        _list.value = APIResultWrapper.Loading
        scope.launch {
            _list.value = APIResultWrapper.makeAPICall {
                val api = NCMUtil.apiService
                val response = JSONObject(
                    if (expDev.isVersionDistribution) api.getFirmVulVersionSubTable(osVersion = expDev.version, severity = expDev.severity, vendor = expDev.vendor,
                        exploit = expDev.exploit, dgId = expDev.dgId)
                    else api.getFirmVulExposedDeviceVul(exploit = expDev.exploit, severity = expDev.severity, dgId = expDev.dgId, rsId = expDev.rsId ?: "")
                )
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                val rows = response.optJSONArray("vulnerabilities")
                APIResultWrapper.Success(List(rows?.length() ?: 0) {
                    rows!!.getJSONObject(it).run {
                        val types = optJSONArray("vulType")
                        ExpDevVulnerabilityItem(optString("id").ifEmpty { null }, optString("cveId"), optString("severity"),
                            List(types?.length() ?: 0) { t -> types!!.optString(t) }, optString("baseScore"),
                            optString("hostname").ifEmpty { null }, optString("series").ifEmpty { null }, optString("model"), optBoolean("exploit"))
                    }
                })
            }
        }
    }
}

/** The library's top bar; the subtitle names the device or version. */
@Composable
fun ScaffoldTopBar(navController: NavController, scaffoldState: ScaffoldState, scope: CoroutineScope) {
    NCMTopBar(navController, scaffoldState)
}

@Composable
fun ScreenContent(
    viewModel: ExpDevVulnerabilitiesViewModel,
    expDev: ExposedDevDetailsNavItem,
    navController: NavController,
    source: MutableInteractionSource,
    btmViewModel: DevFirmwareViewModel,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    selected: MutableState<ExpDevVulnerabilityItem?>
) {
    DisposableEffect(expDev) {
        subTitle = expDev.hostName ?: "${expDev.vendor} ${expDev.version}"
        onDispose { subTitle = "" }
    }
    VulnerabilityListView(viewModel, expDev, navController, source) { item, _ ->
        selected.value = item
        scope.launch { sheetState.show() }
    }
}

/** The list for one load state; a row tap goes to onClick. */
@Composable
fun VulnerabilityListContent(
    viewModel: ExpDevVulnerabilitiesViewModel,
    source: MutableInteractionSource,
    expDev: ExposedDevDetailsNavItem,
    onClick: (ExpDevVulnerabilityItem, Int) -> Unit,
    state: APIResultWrapper<List<ExpDevVulnerabilityItem>>
) {
    when (state) {
        is APIResultWrapper.Success -> LazyColumn(Modifier.fillMaxSize()) {
            item {
                Text("${state.data.size} Vulnerabilities", Modifier.padding(15.dp, 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
                Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
            }
            items(state.data.size) { index ->
                val item = state.data[index]
                if (expDev.isVersionDistribution) Column(Modifier.padding(15.dp)) { VersionDistVulListItem(item, source) { onClick(item, index) } }
                else DeviceVulListItem(item) { onClick(item, index) }
                Divider(color = colorResource(R.color.blue_divider_color))
            }
        }
        is APIResultWrapper.Error -> ErrorView(state, true) { viewModel.refresh() }
        else -> LoadingView()
    }
}
