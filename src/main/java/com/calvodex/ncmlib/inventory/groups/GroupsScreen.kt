package com.calvodex.ncmlib.inventory.groups

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Status
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

data class BackupData(val success: Int, val failure: Int, val notBackUp: Int)

data class StartupConflict(val inSync: Int, val conflict: Int, val notAvailable: Int)

data class BaseLineConflict(val inSync: Int, val conflict: Int, val notAvailable: Int)

data class Compliance(val compliant: Int, val violation: Int, val notAvailable: Int)

/** Id of the group whose counters are shown; "-1" before one is expanded. */
var currentlyExpandedGroup by mutableStateOf("-1")

private var groupsCount by mutableStateOf("")

/** The device groups (search by name) and the counters of the expanded one. */
class GroupsViewModel : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _groupsList = MutableStateFlow<APIResultWrapper<List<Group>>>(APIResultWrapper.Loading)
    val groupsList: StateFlow<APIResultWrapper<List<Group>>> = _groupsList.asStateFlow()
    private val _groupDetails = MutableStateFlow<APIResultWrapper<GroupDetails>>(APIResultWrapper.Loading)
    val groupDetails: StateFlow<APIResultWrapper<GroupDetails>> = _groupDetails.asStateFlow()
    var currentSearch = ""
    @Volatile private var groupsRequest = 0
    @Volatile private var detailsRequest = 0

    init {
        fetchDeviceGroupList(true, "", true)
    }

    fun fetchDeviceGroupList(reset: Boolean, search: String, showLoading: Boolean) {
        currentSearch = search
        if (showLoading) _groupsList.value = APIResultWrapper.Loading
        if (reset) currentlyExpandedGroup = "-1"
        val request = ++groupsRequest
        scope.launch {
            val result: APIResultWrapper<List<Group>> = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.listDeviecGroup(jqgrid_id = "DeviceGroups", advancedFilters = "", page = 1,
                    filters = if (search.isEmpty()) "" else generateFilter(search, "DeviceGroup__GROUPNAME")))
                val model = GroupsModel(response)
                if (model.getMessage().isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.getMessage())
                if (request == groupsRequest) groupsCount = model.getRecords()
                APIResultWrapper.Success(model.getGroupsList())
            }
            if (request == groupsRequest) _groupsList.value = result
        }
    }

    fun fetchGroupDetails(id: String) {
        _groupDetails.value = APIResultWrapper.Loading
        val request = ++detailsRequest
        scope.launch {
            val result: APIResultWrapper<GroupDetails> = APIResultWrapper.makeAPICall {
                val model = GroupsDetailsModel(JSONObject(NCMUtil.apiService.listDeviceGroupDetails(id = id)))
                model.getGroupDetails()?.let { APIResultWrapper.Success(it) }
                    ?: APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.getMessage().ifEmpty { "No data available" })
            }
            if (request == detailsRequest) _groupDetails.value = result
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}

/** Device groups with their backup, compliance and conflict counters. */
@Composable
fun GroupsScreen(navController: NavController, viewModel: GroupsViewModel, scaffoldState: ScaffoldState) {
    val groupsList = viewModel.groupsList.collectAsState()
    val searchString = remember { mutableStateOf(viewModel.currentSearch) }
    LaunchedEffect(Unit) {
        drillDown = false
        filterEnabled = false
        searchEnable = true
        searchHint = "Search Group"
        onSearch = ""
    }
    LaunchedEffect(onSearch) {
        if (onSearch == "clear_search" || onSearch.isNotEmpty()) {
            searchString.value = if (onSearch == "clear_search") "" else onSearch
            viewModel.fetchDeviceGroupList(true, searchString.value, true)
            onSearch = ""
        }
    }
    GroupsScreenBoxContent(Ref.BooleanRef(), rememberScrollState(), groupsList, viewModel, navController, searchString)(Modifier)
}

@Composable
fun groupsCountTextView() {
    if (groupsCount.isNotEmpty()) {
        Text("$groupsCount Groups", Modifier.padding(start = 15.dp, top = 10.dp, bottom = 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    }
}

/** A group row; tapping it expands it (loading its counters) or collapses it. */
@Composable
fun GroupItem(group: Group, viewModel: GroupsViewModel, navController: NavController, expanded: Boolean) {
    val interactionSource = remember { MutableInteractionSource() }
    val expandedState = remember { mutableStateOf(expanded) }
    expandedState.value = expanded
    val details by viewModel.groupDetails.collectAsState()
    Column(Modifier.fillMaxWidth().padding(horizontal = 5.dp, vertical = 3.dp).background(colorResource(R.color.app_background), RoundedCornerShape(8.dp))) {
        Row(Modifier.fillMaxWidth().clickable(interactionSource, null) {
            if (expanded) currentlyExpandedGroup = "-1" else {
                currentlyExpandedGroup = group.id
                viewModel.fetchGroupDetails(group.id)
            }
        }.padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(group.title, fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
                if (group.desc.isNotEmpty()) Text(group.desc, color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
            }
            Icon(painterResource(R.drawable.arrow_expand_more), contentDescription = null, modifier = Modifier.rotate(if (expanded) 180f else 0f),
                tint = colorResource(R.color.hint_color))
        }
        if (expanded) {
            Divider(color = colorResource(R.color.divider_color))
            Column(Modifier.padding(horizontal = 15.dp).padding(bottom = 15.dp)) {
                AnimatedContent(details, label = "") {
                    GroupItemDetailsContent(group, viewModel, expandedState, interactionSource, navController)(this, it)
                }
            }
        }
    }
}

/** A counter box: the count over its label, in the status colour when one is given. */
@Composable
fun ItemBox(count: Int, name: String, modifier: Modifier, status: Status?) {
    val color = when (status) {
        Status.SUCCESS -> colorResource(R.color.success_status)
        Status.FAILURE -> colorResource(R.color.failed_text)
        else -> colorResource(R.color.lt_font_black)
    }
    Column(modifier.background(colorResource(R.color.details_page_bg), RoundedCornerShape(6.dp)).padding(10.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Text(count.toString(), fontSize = 18.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = color)
        Text(name, fontSize = 13.sp, color = colorResource(R.color.lt_font_black_light))
    }
}
