package com.calvodex.ncmlib.inventory.groups.groupDetails.backupStatus

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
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
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning.GroupDeviceListViewModel
import com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning.StartupVSRunningItemView
import com.zoho.apptics.ncm.ZAEvents

/**
 * Devices of a group by backup status (success, failure, not_backed_up) or, with compliance, by
 * compliance status (Compliant, Violation, NA).
 */
class BackupStatusViewModel(private val groupId: String, private val status: String, private val compliance: Boolean) : GroupDeviceListViewModel() {
    init {
        refresh()
    }

    override suspend fun request(): String =
        if (compliance) NCMUtil.apiService.getComplianceTable(page = 1, jqgrid_id = "CompliancePopupTable", status = status, dgId = groupId)
        else NCMUtil.apiService.backupStatus(status = status, id = groupId, page = 1, filters = "")
}

@Composable
fun BackupStatusScreen(navController: NavController, groupId: String?, selectedItem: String?, scaffoldState: ScaffoldState, compliance: Boolean = false) {
    val model = viewModel<BackupStatusViewModel>(factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = BackupStatusViewModel(groupId ?: "", selectedItem ?: "", compliance) as T
    })
    val list = model.conflictList.collectAsState()
    LaunchedEffect(Unit) {
        drillDown = true
        searchEnable = false
        filterEnabled = false
    }
    AppToolbar(navController, scaffoldState) {
        Column(Modifier.fillMaxSize()) {
            when (val data = list.value) {
                is APIResultWrapper.Error -> ErrorView(data, true) { model.refresh() }
                is APIResultWrapper.Success -> LazyColumn(Modifier.fillMaxSize()) {
                    item {
                        Text("${model.totalRecords} Devices · ${selectedItem?.replace('_', ' ')}", Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                            color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
                        Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
                    }
                    items(data.data.size) {
                        StartupVSRunningItemView(data.data[it]) {
                            NCMUtil.callbacks.addEvent(ZAEvents.GROUPS_DETAILS.ZA_DEVICE_DETAILS_CLICKED)
                            navController.navigate(Screen.DeviceDetails.route + "/" + data.data[it].id + "/false")
                        }
                        Divider(color = colorResource(R.color.blue_divider_color), thickness = 2.dp)
                    }
                }
                else -> LoadingView()
            }
        }
    }
}
