package com.calvodex.ncmlib.schedule

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.inventory.devices.deviceDetails.generateFilter
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

data class Schedule(val id: String, val name: String, val type: String, val enabled: Boolean, val lastExecution: String, val nextExecution: String, val deviceCount: String)

data class ScheduleAudit(val id: String, val scheduleName: String, val executedAt: String, val status: String, val message: String)

/** Backup schedules and their audit, each a paged list with search; runs and enables schedules. */
class SchedulesViewmodel : ViewModel() {
    private val scope = CoroutineScope(Dispatchers.IO)
    private val _schedulesList = MutableStateFlow<APIResultWrapper<List<Schedule>>>(APIResultWrapper.Loading)
    val schedulesList: StateFlow<APIResultWrapper<List<Schedule>>> = _schedulesList.asStateFlow()
    private val _auditList = MutableStateFlow<APIResultWrapper<List<ScheduleAudit>>>(APIResultWrapper.Loading)
    val auditList: StateFlow<APIResultWrapper<List<ScheduleAudit>>> = _auditList.asStateFlow()
    var currentListPosition = 0
    var totalRecords = "-1"
    var auditListPosition = 0
    var auditTotalRecords = "-1"
    private var schedulePage = 1
    private var auditPage = 1
    private var scheduleSearch = ""
    private var auditSearch = ""
    private var scheduleLoadMoreJob: Job? = null
    private var auditLoadMoreJob: Job? = null

    init {
        fetchScheduleList(true)
        fetchScheduleAudit(onRefresh = true)
    }

    /** Reloads (clearList) or loads the next page; sortOrder and searchField default to asc and the name. */
    fun fetchScheduleList(clearList: Boolean, scheduleSearchString: String? = null, sortOrder: String? = null, searchField: String? = null, loadMore: Boolean = false) {
        val shown = (_schedulesList.value as? APIResultWrapper.Success)?.data ?: emptyList()
        scheduleSearchString?.let { scheduleSearch = it }
        if (loadMore) {
            if (shown.size >= (totalRecords.toIntOrNull() ?: 0)) return
            if (scheduleLoadMoreJob?.isActive == true) return
            schedulePage++
            (_schedulesList.value as? APIResultWrapper.Success)?.successType = APIResultWrapper.SuccessType.PAGINATION
        } else {
            schedulePage = 1
            if (clearList) _schedulesList.value = APIResultWrapper.Loading
        }
        val filter = if (scheduleSearch.isEmpty()) "" else generateFilter(scheduleSearch, searchField ?: "SCHEDULENAME")
        val page = schedulePage
        val job = scope.launch {
            _schedulesList.value = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getAllSchedulesList(page = page, sord = sortOrder ?: "asc", filters = filter))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                totalRecords = response.optString("records", "0")
                val list = rows(response.optJSONArray("rows")) {
                    Schedule(it.optString("id"), it.optString("SCHEDULENAME"), it.optString("TYPE"), it.optString("STATUS") == "Enabled",
                        it.optString("LASTEXECUTED"), it.optString("NEXTEXECUTION"), it.optString("DEVICECOUNT"))
                }
                APIResultWrapper.Success(if (loadMore) shown + list else list)
            }
        }
        if (loadMore) scheduleLoadMoreJob = job
    }

    fun fetchScheduleAudit(onRefresh: Boolean, loadMore: Boolean = false, searchString: String = "") {
        val shown = (_auditList.value as? APIResultWrapper.Success)?.data ?: emptyList()
        auditSearch = searchString
        if (loadMore) {
            if (shown.size >= (auditTotalRecords.toIntOrNull() ?: 0)) return
            if (auditLoadMoreJob?.isActive == true) return
            auditPage++
        } else {
            auditPage = 1
            if (onRefresh) _auditList.value = APIResultWrapper.Loading
        }
        val filter = if (searchString.isEmpty()) "" else generateFilter(searchString, "SCHEDULENAME")
        val page = auditPage
        val job = scope.launch {
            _auditList.value = APIResultWrapper.makeAPICall {
                val response = JSONObject(NCMUtil.apiService.getscheduleAudit(page = page, filters = filter))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error)
                auditTotalRecords = response.optString("records", "0")
                val list = rows(response.optJSONArray("rows")) {
                    ScheduleAudit(it.optString("id"), it.optString("SCHEDULENAME"), it.optString("EXECUTEDAT"), it.optString("STATUS"), it.optString("MESSAGE"))
                }
                APIResultWrapper.Success(if (loadMore) shown + list else list)
            }
        }
        if (loadMore) auditLoadMoreJob = job
    }

    private fun <T> rows(array: JSONArray?, map: (JSONObject) -> T): List<T> = List(array?.length() ?: 0) { map(array!!.getJSONObject(it)) }

    /** Runs the schedule now (run) or enables/disables it; returns success and the message. */
    suspend fun scheduleAction(schedule: Schedule, run: Boolean): Pair<Boolean, String> {
        val result = APIResultWrapper.makeAPICall(false) {
            val response = JSONObject(if (run) NCMUtil.apiService.runSchedule(id = JSONArray().put(schedule.id).toString())
                else NCMUtil.apiService.enableScheduleConfig(id = schedule.id, action = if (schedule.enabled) "disable" else "enable"))
            val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
            if (error.isEmpty() && response.optBoolean("isSuccess")) APIResultWrapper.Success(response.optString("statusMsg"))
            else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error.ifEmpty { response.optString("statusMsg") })
        }
        if (result is APIResultWrapper.Success) {
            fetchScheduleList(false)
            fetchScheduleAudit(onRefresh = false, searchString = auditSearch)
        }
        return if (result is APIResultWrapper.Success) Pair(true, result.data) else Pair(false, (result as? APIResultWrapper.Error)?.message ?: "")
    }

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }
}

/** Backup schedules and their audit trail in two tabs, with a details sheet. */
@Composable
fun ScheduleScreen(viewModel: SchedulesViewmodel, navController: NavHostController, scaffoldState: ScaffoldState) {
    val tab = remember { mutableStateOf(0) }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val searchString = remember { mutableStateOf("") }
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarTextState = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val snackbarVisibilityState = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) } }
    val selectedSchedule = remember { mutableStateOf(Schedule("", "", "", false, "", "", "")) }
    val selectedAudit = remember { mutableStateOf(ScheduleAudit("", "", "", "", "")) }
    val schedulesList = viewModel.schedulesList.collectAsState()
    val auditList = viewModel.auditList.collectAsState()
    val scheduleListState = rememberLazyListState()
    val auditListState = rememberLazyListState()
    LaunchedEffect(Unit) {
        drillDown = false
        filterEnabled = false
        searchEnable = true
        searchHint = "Search Schedule"
        onSearch = ""
    }
    LaunchedEffect(onSearch) {
        if (onSearch == "clear_search" || onSearch.isNotEmpty()) {
            searchString.value = if (onSearch == "clear_search") "" else onSearch
            viewModel.fetchScheduleList(clearList = true, scheduleSearchString = searchString.value)
            viewModel.fetchScheduleAudit(onRefresh = true, searchString = searchString.value)
            onSearch = ""
        }
    }
    if (sheetState.isVisible) BackHandler { scope.launch { sheetState.hide() } }
    AppToolbar(navController, scaffoldState) {
        ModalBottomSheetLayout(
            sheetContent = {
                Column(Modifier.fillMaxWidth().padding(15.dp)) {
                    if (tab.value == 0) {
                        val s = selectedSchedule.value
                        Text(s.name, fontSize = 20.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.title_text_color))
                        KeyValueView("Type", s.type, modifier = Modifier.padding(top = 10.dp))
                        KeyValueView("Status", if (s.enabled) "Enabled" else "Disabled", modifier = Modifier.padding(top = 6.dp))
                        KeyValueView("Devices", s.deviceCount, modifier = Modifier.padding(top = 6.dp))
                        KeyValueView("Last Run", s.lastExecution, modifier = Modifier.padding(top = 6.dp))
                        KeyValueView("Next Run", s.nextExecution, modifier = Modifier.padding(top = 6.dp))
                    } else {
                        val a = selectedAudit.value
                        Text(a.scheduleName, fontSize = 20.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.title_text_color))
                        KeyValueView("Executed At", a.executedAt, modifier = Modifier.padding(top = 10.dp))
                        KeyValueView("Status", a.status, modifier = Modifier.padding(top = 6.dp))
                        KeyValueView("Result", a.message, modifier = Modifier.padding(top = 6.dp))
                    }
                }
            },
            sheetState = sheetState,
            sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
        ) {
            Box(Modifier.fillMaxSize()) {
                Column(Modifier.fillMaxSize()) {
                    TabRow(tab.value, backgroundColor = colorResource(R.color.app_background)) {
                        Tab(tab.value == 0, { tab.value = 0 }, text = { Text("Schedules") })
                        Tab(tab.value == 1, { tab.value = 1 }, text = { Text("Audit") })
                    }
                    if (tab.value == 0) {
                        ScheduleScreenContent(scheduleListState, viewModel, schedulesList, searchString, scope, sheetState, snackbarVisibilityState,
                            snackbarTextState, snackbarHostState, selectedSchedule)(Modifier)
                    } else {
                        ScheduleAuditListContent(auditListState, viewModel, auditList, searchString, scope, sheetState, selectedAudit)(Modifier)
                    }
                }
                MakeSnackBar(snackbarHostState, snackbarTextState.element.value, snackbarVisibilityState.element, Modifier.align(Alignment.BottomCenter))
            }
        }
    }
}

@Composable
fun ScheduleListHeader(viewModel: SchedulesViewmodel, searchString: MutableState<String>) {
    Text("${viewModel.totalRecords} ${if (searchString.value.isEmpty()) "Schedules" else "Results Found"}", Modifier.padding(15.dp, 10.dp),
        color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One schedule; a tap shows its details, the menu runs it now or enables/disables it. */
@Composable
fun ScheduleListItem(
    scheduleListResult: APIResultWrapper.Success<List<Schedule>>,
    scope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    snackbarHostState: SnackbarHostState,
    viewModel: SchedulesViewmodel,
    selectedSchedule: MutableState<Schedule>,
    index: Int
) {
    val schedule = scheduleListResult.data.getOrNull(index) ?: return
    val menu = remember { mutableStateOf(false) }
    fun act(run: Boolean) {
        menu.value = false
        snackbarTextState.element.value = if (run) "Executing ${schedule.name}..." else "Updating ${schedule.name}..."
        snackbarVisibilityState.element.value = true
        scope.launch {
            launch { snackbarHostState.showSnackbar(snackbarTextState.element.value, "Loading") }
            val (ok, message) = viewModel.scheduleAction(schedule, run)
            snackbarVisibilityState.element.value = false
            snackbarHostState.currentSnackbarData?.dismiss()
            snackbarHostState.showSnackbar(message, if (ok) "Success" else "FailureWithoutAction")
        }
    }
    Row(Modifier.fillMaxWidth().clickable {
        selectedSchedule.value = schedule
        scope.launch { bottomSheetState.show() }
    }.padding(15.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(schedule.name, fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text("${schedule.type} · ${if (schedule.enabled) "Enabled" else "Disabled"}", color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
            Text("Next run: ${schedule.nextExecution}", color = colorResource(R.color.lt_font_black_light), fontSize = 13.sp)
        }
        Box {
            Icon(Icons.Default.MoreVert, contentDescription = "Schedule actions", modifier = Modifier.clickable { menu.value = true })
            DropdownMenu(menu.value, { menu.value = false }) {
                DropdownMenuItem({ act(true) }) { Text("Execute Now") }
                DropdownMenuItem({ act(false) }) { Text(if (schedule.enabled) "Disable" else "Enable") }
            }
        }
    }
    Divider(color = colorResource(R.color.blue_divider_color))
}

@Composable
fun ScheduleListFooter(scheduleListResult: APIResultWrapper.Success<List<Schedule>>) {
    if (scheduleListResult.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
}

/** "Load More" while schedules remain, for servers that do not page by scrolling. */
@Composable
fun ScheduleListLoadMore(scheduleListResult: APIResultWrapper.Success<List<Schedule>>, viewModel: SchedulesViewmodel, allScheduleListState: LazyListState) {
    if (NCMUtil.buildNoStr.toInt() < 127132 && scheduleListResult.data.size < (viewModel.totalRecords.toIntOrNull() ?: 0)) {
        Text("Load More", Modifier.fillMaxWidth().clickable {
            viewModel.currentListPosition = allScheduleListState.firstVisibleItemIndex
            viewModel.fetchScheduleList(false, null, null, null, true)
        }.padding(15.dp), color = colorResource(R.color.selected_text_color))
    }
}

@Composable
fun ScheduleAuditHeaderItem(viewModel: SchedulesViewmodel, searchString: MutableState<String>) {
    Text("${viewModel.auditTotalRecords} ${if (searchString.value.isEmpty()) "Executions" else "Results Found"}", Modifier.padding(15.dp, 10.dp),
        color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One execution of a schedule; a tap shows its details. */
@Composable
fun ScheduleAuditItems(auditList: List<ScheduleAudit>, scope: CoroutineScope, bottomSheetState: ModalBottomSheetState, selectedAudit: MutableState<ScheduleAudit>, listPosition: Int) {
    val audit = auditList.getOrNull(listPosition) ?: return
    Column(Modifier.fillMaxWidth().clickable {
        selectedAudit.value = audit
        scope.launch { bottomSheetState.show() }
    }.padding(15.dp)) {
        Text(audit.scheduleName, fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
        Text("${audit.executedAt} · ${audit.status}", color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    }
    Divider(color = colorResource(R.color.blue_divider_color))
}

@Composable
fun ScheduleAuditFooter(auditList: List<ScheduleAudit>) {
    if (auditList.isEmpty()) Text("No executions yet", Modifier.padding(15.dp), color = colorResource(R.color.lt_font_black_light))
}

/** "Load More" while audit entries remain, for servers that do not page by scrolling. */
@Composable
fun ScheduleAuditTrailer(auditList: List<ScheduleAudit>, viewModel: SchedulesViewmodel, auditListState: LazyListState, searchString: MutableState<String>) {
    if (NCMUtil.buildNoStr.toInt() < 127132 && auditList.size < (viewModel.auditTotalRecords.toIntOrNull() ?: 0)) {
        Text("Load More", Modifier.fillMaxWidth().clickable {
            viewModel.auditListPosition = auditListState.firstVisibleItemIndex
            viewModel.fetchScheduleAudit(onRefresh = false, loadMore = true, searchString = searchString.value)
        }.padding(15.dp), color = colorResource(R.color.selected_text_color))
    }
}
