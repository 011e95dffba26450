package com.calvodex.ncmlib.inventory.changes.changeDetails

import android.net.Uri
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.authorizeEnabled
import com.calvodex.ncmlib.NavigationLib.bottomSheetOpen
import com.calvodex.ncmlib.NavigationLib.changeDetailsViewModel
import com.calvodex.ncmlib.NavigationLib.closeBottomSheet
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.MakeSnackBar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.inventory.changes.config.ConfigDiffScreen
import com.calvodex.ncmlib.inventory.changes.config.ConfigNavData
import com.calvodex.ncmlib.inventory.devices.deviceDetails.KeyValueView
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject

/** A version compared with this one: its id and number and the lines added, modified, deleted. */
data class DiffData(val versionId: String, val versionNo: String, val currentVersionId: String, val added: Int, val modified: Int, val deleted: Int)

data class ChangeDetailsData(
    val summaryData: List<Pair<String, String>>,
    val diffWithPrev: DiffData?,
    val diffWithBase: DiffData?,
    val content: String,
    val baselineVer: String,
    val versionId: String,
    val fileType: String,
    val running: String,
    val startup: String,
    val versionNo: String
)

/** Parses getConfigFileDetails: summary, diffs with the previous and baseline versions, content. */
class ChangeDetailsModel(response: JSONObject) {
    val message = APIResultWrapper.fetchErrorMessageFromResponse(response)
    private val details = response.optJSONObject("details") ?: JSONObject()
    val versionId: String = details.optString("versionId")
    val summaryData: List<Pair<String, String>> = details.optJSONObject("summary")?.let { s -> s.keys().asSequence().map { Pair(it, s.optString(it)) }.toList() } ?: emptyList()
    val diffWithPrev = diff(details.optJSONObject("diffWithPrev"))
    val diffWithBase = diff(details.optJSONObject("diffWithBase"))
    val content: String = details.optString("content")
    val baselineVer: String = details.optString("baselineVer")
    val fileType: String = details.optString("fileType")
    val running: String = details.optString("running")
    val startup: String = details.optString("startup")
    val versionNo: String = details.optString("versionNo")

    private fun diff(d: JSONObject?) = d?.let {
        DiffData(it.optString("versionId"), it.optString("versionNo"), versionId, it.optInt("added"), it.optInt("modified"), it.optInt("deleted"))
    }
}

/** Splits a configuration into parts of 40 lines, one list item each. */
fun splitTextIntoChunks(text: String): List<String> = text.lines().chunked(40).map { it.joinToString("\n") }

/** Details of one change (route ChangeDetails/{change JSON}), with its authorize sheet. */
@Composable
fun ChangeDetailsScreen(navController: NavController, changeJson: String?, scaffoldState: ScaffoldState) {
    val change = remember(changeJson) { Gson().fromJson(changeJson, Change::class.java) }
    val viewModel = viewModel<ChangeDetailsViewModel>(factory = object : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = ChangeDetailsViewModel(change.id) as T
    })
    changeDetailsViewModel = viewModel
    val data = viewModel.data.collectAsState()
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val snackbarHostState = remember { SnackbarHostState() }
    val snackbarTextState = remember { mutableStateOf("") }
    val snackbarVisibilityState = remember { mutableStateOf(false) }
    val isConfigurationVisible = remember { mutableStateOf(false) }
    val shouldScrollDown = remember { mutableStateOf(false) }
    val lazyListState = rememberLazyListState()
    val interactionSource = remember { MutableInteractionSource() }
    LaunchedEffect(Unit) {
        drillDown = true
        searchEnable = false
        filterEnabled = false
        authorizeEnabled = -1
    }
    LaunchedEffect(sheetState.isVisible) { bottomSheetOpen = sheetState.isVisible }
    LaunchedEffect(closeBottomSheet) {
        if (closeBottomSheet) {
            sheetState.hide()
            closeBottomSheet = false
        }
    }
    LaunchedEffect(shouldScrollDown.value) {
        if (shouldScrollDown.value && isConfigurationVisible.value) lazyListState.animateScrollToItem(1)
        shouldScrollDown.value = false
    }
    if (sheetState.isVisible) BackHandler { scope.launch { sheetState.hide() } }
    val isAuthorized = if (authorizeEnabled == -1) change.isAuthorized else authorizeEnabled == 1
    ModalBottomSheetLayout(
        sheetContent = {
            ChangeDetailsBottomSheetContent(sheetState, change.copy(isAuthorized = isAuthorized), snackbarHostState, snackbarTextState,
                snackbarVisibilityState, viewModel)(this)
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) {
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.fillMaxSize()) {
                Box(Modifier.weight(1f)) {
                    AnimatedContent(data.value, label = "") {
                        ChangeDetailsAnimatedContent(viewModel, change, isConfigurationVisible, lazyListState, navController, interactionSource, shouldScrollDown)(this, it)
                    }
                }
                Button(
                    onClick = { scope.launch { sheetState.show() } },
                    modifier = Modifier.fillMaxWidth().padding(15.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(R.color.fill_button_color))
                ) { Text(if (isAuthorized) "Unauthorize" else "Authorize", color = colorResource(R.color.white)) }
            }
            MakeSnackBar(snackbarHostState, snackbarTextState.value, snackbarVisibilityState, Modifier.align(Alignment.BottomCenter))
        }
    }
}

/** The header item of the details list: summary, diffs and the Configuration toggle. */
@Composable
fun LazyItemScope.ChangeDetailsHeaderContent(
    change: Change,
    navController: NavController,
    interactionSource: MutableInteractionSource,
    cData: APIResultWrapper<ChangeDetailsData>,
    isConfigurationVisible: MutableState<Boolean>,
    isDiffLoading: MutableState<Boolean>,
    isDiffCalculated: MutableState<Boolean>,
    animatedFloat: Float,
    screenHeightDp: Int
) {
    val annotationVisibility = remember { mutableStateOf(true) }
    val isViewVisible = remember { mutableStateOf(true) }
    val angle = rememberUpdatedState(animatedFloat)
    ChangeDetailsItem(cData, change, screenHeightDp, navController, interactionSource, annotationVisibility, isConfigurationVisible, isViewVisible, angle)(this)
}

@Composable
fun ChangeSummaryView(summary: List<Pair<String, String>>, change: Change, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(15.dp)) {
        Text(change.hostName, fontSize = 18.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
        summary.forEach { (key, value) -> KeyValueView(key, value, modifier = Modifier.padding(top = 8.dp)) }
    }
}

/** Running, startup and baseline versions of the device, and the link to compare configurations. */
@Composable
fun DiffWithActions(data: ChangeDetailsData, navController: NavController) {
    Column(Modifier.fillMaxWidth().padding(15.dp)) {
        KeyValueView("This Version", "${data.versionNo} (${data.fileType})")
        KeyValueView("Running", data.running, modifier = Modifier.padding(top = 8.dp))
        KeyValueView("Startup", data.startup, modifier = Modifier.padding(top = 8.dp))
        KeyValueView("Baseline", data.baselineVer, modifier = Modifier.padding(top = 8.dp))
        Text("Compare with another version", Modifier.padding(top = 12.dp).clickable { navController.navigate(Screen.CompareDevice.route) },
            color = colorResource(R.color.selected_text_color), fontFamily = NCMTypography.fontFamilyRobotoMedium)
    }
}

/** Lines added, modified and deleted against the previous (isPrev) or baseline version; a tap shows the diff. */
@Composable
fun DiffWithView(diff: DiffData, isPrev: Boolean, navController: NavController, onClick: () -> Unit) {
    Column(Modifier.fillMaxWidth().clickable {
        val arg = ConfigNavData(isPrev, diff.versionId, "VERSION", diff.currentVersionId, "VERSION")
        navController.navigate(Screen.ChangeDetailsConfigs.route + "/" + Uri.encode(Gson().toJson(arg)))
        onClick()
    }.padding(15.dp)) {
        Text(if (isPrev) "Diff with previous version (${diff.versionNo})" else "Diff with baseline version (${diff.versionNo})",
            fontSize = 16.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.lt_font_black))
        Row(Modifier.padding(top = 6.dp)) {
            Text("+${diff.added} added", color = colorResource(R.color.addedLineColor), fontSize = 14.sp)
            Text("  ~${diff.modified} modified", color = colorResource(R.color.modifiedLineColor), fontSize = 14.sp)
            Text("  -${diff.deleted} deleted", color = colorResource(R.color.deletedLineColor), fontSize = 14.sp)
        }
    }
}

/** The diff of a change's version with another (route ChangeDetailsConfigs/{ConfigNavData JSON}). */
@Composable
fun ChangeDetailsConfigsScreen(navController: NavController, viewModel: ChangeDetailsViewModel, url: String?) {
    LaunchedEffect(Unit) { drillDown = true }
    ConfigDiffScreen(navController, url)
}
