package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components.DotCardConstraints
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components.TagCardConstraints
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.components.TagParentConstraints
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** The config changes of one device, newest first, ten a page; a search matches the author. */
class ConfigChangesViewModel(private val deviceId: String) : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _changesList = MutableStateFlow<APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>>(APIResultWrapper.Loading)
    val changesList = _changesList.asStateFlow()
    var totalRecords = "0"
    var currentListPosition = 0
    private var page = 1
    private var job: Job? = null

    init {
        fetchConfigChangesList(true, "")
    }

    fun fetchConfigChangesList(reset: Boolean, search: String, isLoadMore: Boolean = false) {
        val shown = (_changesList.value as? APIResultWrapper.Success)?.data ?: emptyList()
        if (isLoadMore) {
            if (job?.isActive == true) return
            if (shown.size >= (totalRecords.toIntOrNull() ?: 0)) return
            page++
            (_changesList.value as? APIResultWrapper.Success)?.successType = APIResultWrapper.SuccessType.PAGINATION
        } else {
            job?.cancel()
            page = 1
            if (reset) _changesList.value = APIResultWrapper.Loading
        }
        job = scope.launch {
            val result = APIResultWrapper.makeAPICall {
                val model = ConfigChangesModel(JSONObject(NCMUtil.apiService.getDevChanges(rows = 10, page = page, deviceId = deviceId,
                    filters = if (search.isEmpty()) "" else generateFilter(search, "NCMVersion__CHANGEDBY"))))
                if (model.message.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, model.message)
                totalRecords = model.records.ifEmpty { "0" }
                APIResultWrapper.Success(if (isLoadMore) shown + model.changes else model.changes)
            }
            if (isActive) _changesList.value = result
        }
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}

/** The config-change timeline of a device (route ConfigChanges/{resourceId}). */
@Composable
fun ConfigChangesScreen(navController: NavController, resourceId: String) {
    val viewModel = viewModel<ConfigChangesViewModel>(factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ConfigChangesViewModel(resourceId) as T
    })
    val searchString = remember { mutableStateOf("") }
    val listState = rememberLazyListState()
    val changesList = viewModel.changesList.collectAsState()
    LaunchedEffect(Unit) {
        drillDown = true
        filterEnabled = false
        searchEnable = true
        searchHint = "Search by user"
        onSearch = ""
    }
    LaunchedEffect(onSearch) {
        if (onSearch == "clear_search" || onSearch.isNotEmpty()) {
            searchString.value = if (onSearch == "clear_search") "" else onSearch
            viewModel.fetchConfigChangesList(true, searchString.value)
            onSearch = ""
        }
    }
    ConfigChangesScreenContent(listState, viewModel, changesList, searchString, colorResource(R.color.hint_color), navController)(Modifier)
}

/** One change on the timeline; a tap opens its details. */
@Composable
fun ConfigChangeItems(changesList: ConfigChangesModel.ConfigChangeItemModel, navController: NavController) {
    val item = changesList
    ConstraintLayout(Modifier.fillMaxWidth().padding(end = 10.dp, bottom = 10.dp).clickable {
        val change = Change(item.id, item.ipAddress, "${item.date} ${item.time}", item.version, item.hostName, item.configType, item.changedBy, item.isAuthorized)
        navController.navigate(Screen.ChangeDetails.route + "/" + Uri.encode(Gson().toJson(change)))
    }) {
        val (tag, card, dot, body, footer) = createRefs()
        Box(Modifier.size(10.dp).background(colorResource(R.color.selected_text_color), CircleShape).constrainAs(tag) {
            top.linkTo(parent.top, margin = 20.dp)
            start.linkTo(parent.start, margin = 10.dp)
        })
        Box(Modifier.background(colorResource(R.color.app_background), RoundedCornerShape(8.dp)).constrainAs(card, TagParentConstraints(tag)))
        Box(Modifier.size(6.dp).background(if (item.isAuthorized) colorResource(R.color.success_status) else colorResource(R.color.failed_text), CircleShape)
            .constrainAs(dot) {
                start.linkTo(card.start, margin = 15.dp)
                top.linkTo(card.top, margin = 21.dp)
            })
        Column(Modifier.constrainAs(body, DotCardConstraints(dot, card))) {
            Text("Version ${item.version} · ${item.configType}", fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text(item.time, color = colorResource(R.color.lt_font_black_light), fontSize = 13.sp)
        }
        Text("${item.changedBy} · ${if (item.isAuthorized) "Authorized" else "Unauthorized"}", Modifier.padding(top = 40.dp).constrainAs(footer, TagCardConstraints(tag, card)),
            color = colorResource(R.color.lt_font_black_light), fontSize = 13.sp)
    }
}

@Composable
fun ConfigChangesDateHeader(date: String) {
    Text(date, Modifier.fillMaxWidth().background(colorResource(R.color.details_page_bg)).padding(start = 30.dp, top = 10.dp, bottom = 5.dp),
        color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium)
}

/** A spinner under the timeline while its next page loads. */
@Composable
fun ConfigChangesFooter(changesList: APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>) {
    if ((changesList as? APIResultWrapper.Success)?.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
}
