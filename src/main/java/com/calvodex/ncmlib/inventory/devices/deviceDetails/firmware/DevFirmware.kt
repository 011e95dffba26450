package com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DevFirmWareVulnerability
import com.calvodex.ncmlib.inventory.devices.deviceDetails.FirmwareVulItemView
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.inventory.devices.deviceDetails.selectedVulnerability
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Published details of one CVE. */
data class CveDetails(val description: String, val publishedOn: String, val vector: String, val solution: String, val references: List<String>)

/** The vulnerability picked for the details sheet and its CVE details, kept until the sheet closes. */
class DevFirmwareViewModel : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private var detailsJob: Job? = null
    private val _details = MutableStateFlow<APIResultWrapper<CveDetails>>(APIResultWrapper.Loading)
    val details: StateFlow<APIResultWrapper<CveDetails>> = _details.asStateFlow()
    private var loadedCve = ""

    fun setSelectedVulnerability(vulnerability: DevFirmWareVulnerability) {
        selectedVulnerability = vulnerability
    }

    fun clearCacheDetailsData() {
        loadedCve = ""
        _details.value = APIResultWrapper.Loading
    }

    fun getCveDetails(cveId: String) {
        if (cveId == loadedCve && _details.value is APIResultWrapper.Success) return
        loadedCve = cveId
        _details.value = APIResultWrapper.Loading
        detailsJob?.cancel()
        detailsJob = scope.launch {
            val result = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getCveDetailsForFirmwareVulnerability(cveId = cveId))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                val d = response.optJSONObject("cveDetails")
                if (error.isNotEmpty() || d == null) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error.ifEmpty { "No data available" })
                val refs = d.optJSONArray("references")
                APIResultWrapper.Success(CveDetails(d.optString("description"), d.optString("publishedOn"), d.optString("vector"),
                    d.optString("solution"), List(refs?.length() ?: 0) { refs!!.optString(it) }))
            }
            if (isActive) _details.value = result
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}

/** Sheet with one vulnerability, its CVE details and references, and its affected devices link. */
@Composable
fun FirmWareVulnerabilityDetailsBottomSheet(
    vulnerability: DevFirmWareVulnerability,
    viewModel: DevFirmwareViewModel,
    bottomSheetState: ModalBottomSheetState,
    navController: NavController,
    logUrlClick: () -> Unit
) {
    val details = viewModel.details.collectAsState()
    val scope = rememberCoroutineScope()
    val uriHandler = LocalUriHandler.current
    LaunchedEffect(vulnerability.cveId) { viewModel.getCveDetails(vulnerability.cveId) }
    Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState()).padding(15.dp)) {
        Text(vulnerability.cveId, fontSize = 20.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.title_text_color))
        Divider(Modifier.padding(vertical = 10.dp), color = colorResource(R.color.divider_color))
        KeyValueView("Severity", vulnerability.severity, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Type", vulnerability.type, modifier = Modifier.padding(top = 6.dp))
        KeyValueView("Base Score", vulnerability.baseScore, modifier = Modifier.padding(top = 6.dp))
        when (val d = details.value) {
            is APIResultWrapper.Success -> {
                KeyValueView("Published On", d.data.publishedOn, modifier = Modifier.padding(top = 6.dp))
                KeyValueView("Vector", d.data.vector, modifier = Modifier.padding(top = 6.dp))
                Text(d.data.description, Modifier.padding(top = 10.dp), color = colorResource(R.color.lt_font_black))
                if (d.data.solution.isNotEmpty()) Text("Solution: " + d.data.solution, Modifier.padding(top = 10.dp), color = colorResource(R.color.lt_font_black))
                d.data.references.forEach { url ->
                    Text(url, Modifier.padding(top = 8.dp).clickable { logUrlClick(); uriHandler.openUri(url) }, color = colorResource(R.color.selected_text_color), fontSize = 14.sp)
                }
            }
            is APIResultWrapper.Error -> ErrorView(d, true) { viewModel.clearCacheDetailsData(); viewModel.getCveDetails(vulnerability.cveId) }
            else -> LoadingView(Modifier.padding(20.dp))
        }
        Text("View Affected Devices", Modifier.padding(top = 15.dp).clickable {
            scope.launch { bottomSheetState.hide() }
            navController.navigate(Screen.VulnerabilitiesDevice.route + "/" + vulnerability.cveId + "/" + Uri.encode(Gson().toJson(vulnerability)))
        }, color = colorResource(R.color.selected_text_color), fontFamily = NCMTypography.fontFamilyRobotoMedium)
    }
}

/** All vulnerabilities of a device (the list comes as JSON in the route); a tap opens the sheet. */
@Composable
fun DevFirmwareVulScreen(navController: NavController, listJson: String?) {
    val list = remember(listJson) { Gson().fromJson(listJson ?: "[]", Array<DevFirmWareVulnerability>::class.java).toList() }
    val viewModel = viewModel<DevFirmwareViewModel>()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val scope = rememberCoroutineScope()
    LaunchedEffect(Unit) {
        drillDown = true
        searchEnable = false
        filterEnabled = false
    }
    if (sheetState.isVisible) BackHandler { scope.launch { sheetState.hide() } }
    ModalBottomSheetLayout(
        sheetContent = {
            selectedVulnerability?.let { FirmWareVulnerabilityDetailsBottomSheet(it, viewModel, sheetState, navController) {} }
                ?: Text("", Modifier.padding(1.dp))
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 10.dp)) {
            item {
                Row(Modifier.padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                    Text("${list.size} Vulnerabilities", color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
                }
            }
            items(list) { item ->
                FirmwareVulItemView(item, true) {
                    viewModel.setSelectedVulnerability(item)
                    scope.launch { sheetState.show() }
                }
            }
        }
    }
}
