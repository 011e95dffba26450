package com.calvodex.ncmlib.inventory.changes

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.NavigationLib.onSearch
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.searchHint
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.changeDetails.exeAuthorize
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Config changes of the last seven days: search, load more, authorize from a row. */
@Composable
fun ChangesScreen(hostController: NavHostController, padding: PaddingValues, viewModel: ChangesViewModel, scaffoldState: ScaffoldState) {
    val changesList = viewModel.changesList.collectAsState()
    val searchString = remember { mutableStateOf(viewModel.currentSearchQuery ?: "") }
    val selectedFilters = remember { mutableStateOf<List<Pair<String, Pair<String, String>>>>(emptyList()) }
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarTextState = remember { Ref.ObjectRef<MutableState<String>>().apply { element = mutableStateOf("") } }
    val snackbarVisibilityState = remember { Ref.ObjectRef<MutableState<Boolean>>().apply { element = mutableStateOf(false) } }
    val listState = remember { Ref.ObjectRef<LazyListState>().apply { element = LazyListState(viewModel.currentListPosition) } }
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    LaunchedEffect(Unit) {
        hideTopBar = false
        drillDown = false
        filterEnabled = false
        searchEnable = true
        searchHint = "Search Hostname"
        onSearch = ""
    }
    LaunchedEffect(onSearch) {
        if (onSearch == "clear_search" || onSearch.isNotEmpty()) {
            searchString.value = if (onSearch == "clear_search") "" else onSearch
            viewModel.fetchChangesList(true, searchString.value)
            onSearch = ""
        }
    }
    LaunchedEffect(sheetState.isVisible) { bottomSheetOpen = sheetState.isVisible }
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            sheetState.hide()
            closeBottomSheet = false
        }
    }
    if (sheetState.isVisible) BackHandler { scope.launch { sheetState.hide() } }
    ModalBottomSheetLayout(
        sheetContent = {
            val change = viewModel.authorizeItem
            if (change != null) {
                AuthorizeBottomSheet(sheetState, change, snackbarHostState, snackbarTextState.element, snackbarVisibilityState.element,
                    onAuthorizeClicked = {}, onAuthorizeFailure = {}, onAuthorizeSuccess = { viewModel.fetchChangesList(true, searchString.value) })
            } else Text("", Modifier.height(1.dp))
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        ChangesScreenContent(Ref.BooleanRef(), rememberScrollState(), listState, viewModel, snackbarHostState, snackbarTextState,
            snackbarVisibilityState, changesList, searchString, selectedFilters, hostController, scope, sheetState)(Modifier.padding(padding))
    }
}

/** The count of changes shown above the list. */
@Composable
fun changesHeader(viewModel: ChangesViewModel, searchString: MutableState<String>) {
    val text = if (searchString.value.isEmpty()) "${viewModel.totalRecords} Changes in the last 7 days" else "${viewModel.totalRecords} Results Found"
    Text(text, Modifier.padding(start = 15.dp, top = 10.dp, bottom = 10.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 1.dp)
}

/** One change; a tap opens its details, its action opens the authorize sheet. */
@Composable
fun changesItem(
    index: Int,
    navController: NavHostController,
    scope: CoroutineScope,
    viewModel: ChangesViewModel,
    authorizeBottomSheetState: ModalBottomSheetState,
    changesList: State<APIResultWrapper<List<Change>>>,
    listState: Ref.ObjectRef<LazyListState>,
    snackbarHostState: SnackbarHostState
) {
    val change = (changesList.value as? APIResultWrapper.Success)?.data?.getOrNull(index) ?: return
    Column(Modifier.fillMaxWidth().clickable {
        viewModel.currentListPosition = listState.element.firstVisibleItemIndex
        snackbarHostState.currentSnackbarData?.dismiss()
        navController.navigate(Screen.ChangeDetails.route + "/" + Uri.encode(Gson().toJson(change)))
    }.padding(15.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(change.hostName, Modifier.weight(1f), fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
            Text(if (change.isAuthorized) "UNAUTHORIZE" else "AUTHORIZE", Modifier.clickable {
                viewModel.authorizeItem = change
                scope.launch { authorizeBottomSheetState.show() }
            }, color = colorResource(R.color.selected_text_color), fontSize = 13.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium)
        }
        Text(change.ip, color = colorResource(R.color.lt_font_black_light), fontSize = 14.sp)
        Text("Version ${change.version} · ${change.configType} · ${change.changeBy}", Modifier.padding(top = 6.dp), color = colorResource(R.color.lt_font_black), fontSize = 14.sp)
        Text("${change.capturedOn} · ${if (change.isAuthorized) "Authorized" else "Unauthorized"}", Modifier.padding(top = 4.dp),
            color = colorResource(if (change.isAuthorized) R.color.success_status else R.color.failed_text), fontSize = 13.sp)
    }
    Divider(color = colorResource(R.color.blue_divider_color), thickness = 2.dp)
}

/** A spinner while the next page loads. */
@Composable
fun changesFooter(result: APIResultWrapper<List<Change>>) {
    if ((result as? APIResultWrapper.Success)?.successType == APIResultWrapper.SuccessType.PAGINATION) LoadingView(Modifier.height(60.dp))
}

@Composable
fun MakeSnackBarForAuthorize(snackbarHostState: SnackbarHostState, text: String, visibilityState: MutableState<Boolean>, authorizeItem: Change?) {
    MakeSnackBar(snackbarHostState, text, visibilityState)
}

/**
 * Authorizes an unauthorized change or unauthorizes an authorized one, with a comment. The
 * callbacks get the change's state before the request.
 */
@Composable
fun AuthorizeBottomSheet(
    authorizeBottomSheetState: ModalBottomSheetState,
    change: Change,
    snackbarHostState: SnackbarHostState,
    snackbarTextState: MutableState<String>,
    snackbarVisibilityState: MutableState<Boolean>,
    onAuthorizeClicked: (Boolean?) -> Unit,
    onAuthorizeFailure: (Boolean?) -> Unit,
    onAuthorizeSuccess: (Boolean?) -> Unit
) {
    val scope = rememberCoroutineScope()
    val comment = remember(change) { mutableStateOf("") }
    val action = if (change.isAuthorized) "Unauthorize" else "Authorize"
    Column(Modifier.fillMaxWidth().padding(15.dp)) {
        Text("$action Change", fontSize = 20.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.title_text_color))
        Text("${change.hostName} · Version ${change.version}", Modifier.padding(top = 5.dp), color = colorResource(R.color.lt_font_black_light))
        OutlinedTextField(comment.value, { comment.value = it }, Modifier.fillMaxWidth().padding(vertical = 15.dp), label = { Text("Comment") })
        Button(
            onClick = {
                val wasAuthorized = change.isAuthorized
                onAuthorizeClicked(wasAuthorized)
                snackbarTextState.value = if (wasAuthorized) "Unauthorizing..." else "Authorizing..."
                snackbarVisibilityState.value = true
                scope.launch {
                    authorizeBottomSheetState.hide()
                    launch { snackbarHostState.showSnackbar(snackbarTextState.value, "Loading") }
                    val result = exeAuthorize(change.id, !wasAuthorized, comment.value)
                    snackbarVisibilityState.value = false
                    snackbarHostState.currentSnackbarData?.dismiss()
                    if (result is APIResultWrapper.Success) {
                        onAuthorizeSuccess(wasAuthorized)
                        snackbarHostState.showSnackbar(result.data.toString(), "Success")
                    } else {
                        onAuthorizeFailure(wasAuthorized)
                        snackbarHostState.showSnackbar((result as? APIResultWrapper.Error)?.message ?: "", "FailureWithoutAction")
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.fill_button_color))
        ) { Text(action, color = colorResource(R.color.white)) }
    }
}
