@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.ncmlib.inventory.changes.config

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Divider
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.PlainTooltip
import androidx.compose.material3.TooltipBox
import androidx.compose.material3.TooltipDefaults
import androidx.compose.material3.TooltipScope
import androidx.compose.material3.TooltipState
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.common.CustomAlertDialogBuilderContent
import com.google.gson.Gson
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * The side-by-side diff viewer. With argJson (a ConfigNavData) it fetches that diff; without, it
 * shows the diff the compare screen fetched.
 */
@Composable
fun ConfigDiffScreen(navController: NavController, argJson: String?) {
    val viewModel = viewModel<AllConfigViewModel>()
    val argObj = remember(argJson) {
        argJson?.let { Gson().fromJson(it, ConfigNavData::class.java) } ?: ConfigDataManager.navData ?: ConfigNavData(false, "", "", "", "")
    }
    LaunchedEffect(argJson) { viewModel.getConfigData(if (argJson != null) argObj else null) }
    val currentState = viewModel.currentState.collectAsState()
    val dataState = viewModel.data.collectAsState()
    val goToTopVisible = remember { mutableStateOf(false) }
    ConfigDiffViewContent(currentState, if (argJson != null) "true" else "false", viewModel, goToTopVisible, navController, dataState, argObj, LocalContext.current)(PaddingValues())
}

suspend fun leftDeviceTooltipBlock(textWidth: Ref.IntRef, rowWidth: Ref.IntRef, tooltipState: TooltipState) {
    if (textWidth.element >= rowWidth.element) tooltipState.show()
}

suspend fun leftVersionTooltipBlock(textWidth: Ref.IntRef, rowWidth: Ref.IntRef, tooltipState: TooltipState) {
    if (textWidth.element >= rowWidth.element) tooltipState.show()
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TooltipScope.ToolTipContent(text: String) {
    PlainTooltip { Text(text) }
}

/** Header with both sides' names and versions, the filter dialog, and the filtered lines. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfigScreen(viewModel: AllConfigViewModel, goToTopVisible: MutableState<Boolean>, navController: NavController, data: ConfigData, isPrev: Boolean) {
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val interactionSource = remember { MutableInteractionSource() }
    val previousScrollPosition = remember { mutableStateOf(0) }
    val showFilters = remember { mutableStateOf(false) }
    val leftDeviceRowWidth = remember { Ref.IntRef() }
    val leftVersionRowWidth = remember { Ref.IntRef() }
    val rightDeviceRowWidth = remember { Ref.IntRef() }
    val rightVersionRowWidth = remember { Ref.IntRef() }
    val rightDeviceTextWidth = remember { Ref.IntRef() }
    val rightVersionTextWidth = remember { Ref.IntRef() }
    val leftDeviceTooltip = rememberTooltipState()
    val leftVersionTooltip = rememberTooltipState()
    val rightDeviceTooltip = rememberTooltipState()
    val rightVersionTooltip = rememberTooltipState()
    val positionProvider = TooltipDefaults.rememberPlainTooltipPositionProvider()
    LaunchedEffect(listState) { ConfigScreenScrollEffect(listState, goToTopVisible, viewModel, previousScrollPosition)() }

    Box(Modifier.fillMaxSize()) {
        Column(Modifier.fillMaxSize()) {
            Row(Modifier.fillMaxWidth().padding(vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.onGloballyPositioned { leftDeviceRowWidth.element = it.size.width }) {
                        TooltipBox(positionProvider, { with(LeftDeviceTooltip(data)) { invoke() } }, leftDeviceTooltip) {
                            LeftDeviceNameText(data, interactionSource, scope, leftDeviceRowWidth, leftDeviceTooltip)()
                        }
                    }
                    Box(Modifier.onGloballyPositioned { leftVersionRowWidth.element = it.size.width }) {
                        TooltipBox(positionProvider, { with(LeftVersionTooltip(data)) { invoke() } }, leftVersionTooltip) {
                            LeftVersionText(data, interactionSource, scope, leftVersionRowWidth, leftVersionTooltip)()
                        }
                    }
                }
                Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                    Box(Modifier.onGloballyPositioned { rightDeviceRowWidth.element = it.size.width }) {
                        TooltipBox(positionProvider, { RightResourceTooltip(data) }, rightDeviceTooltip) {
                            RightResourceCell(data, interactionSource, rightDeviceTextWidth, scope, rightDeviceRowWidth, rightDeviceTooltip)
                        }
                    }
                    Box(Modifier.onGloballyPositioned { rightVersionRowWidth.element = it.size.width }) {
                        TooltipBox(positionProvider, { RightVersionTooltip(data) }, rightVersionTooltip) {
                            RightVersionCell(data, interactionSource, rightVersionTextWidth, scope, rightVersionRowWidth, rightVersionTooltip)
                        }
                    }
                }
                Icon(Icons.Default.FilterList, contentDescription = "Filters", modifier = Modifier.padding(end = 10.dp).clickable { showFilters.value = true })
            }
            Text(if (isPrev) "Compared with the previous version" else "${viewModel.landscapeData.size} lines",
                Modifier.padding(start = 15.dp, bottom = 5.dp), color = colorResource(R.color.lt_font_black_light), fontSize = 13.sp)
            Divider(color = colorResource(R.color.divider_color))
            LazyColumn(Modifier.fillMaxSize(), state = listState) {
                items(viewModel.landscapeData.size) { LandscapeRowCell(it, viewModel) }
            }
        }
        if (goToTopVisible.value) {
            FloatingActionButton(onClick = { scope.launch { listState.animateScrollToItem(0) } },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp).size(44.dp), backgroundColor = colorResource(R.color.app_background)) {
                Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Go to top")
            }
        }
    }
    if (showFilters.value) {
        val diffOnly = remember { mutableStateOf(viewModel.diffOnlyClicked.value) }
        val allLines = remember { mutableStateOf(viewModel.allLinesClicked.value) }
        val added = remember { mutableStateOf(viewModel.added.value) }
        val modified = remember { mutableStateOf(viewModel.modified.value) }
        val deleted = remember { mutableStateOf(viewModel.deleted.value) }
        Dialog(onDismissRequest = { showFilters.value = false }) {
            CustomAlertDialogBuilderContent(interactionSource, { showFilters.value = false }, diffOnly, viewModel, allLines, added, modified, deleted,
                viewModel.countOf("diffNewLine").toString(), viewModel.countOf("diffModifiedLine").toString(), viewModel.countOf("diffDeletedLine").toString(),
                scope, listState, listState)
        }
    }
}

/** One diff line: its number, then the left and right text in their line colours. */
@Composable
fun LandscapeCustomRow(left: String, rowCount: String, right: String, leftColor: Color, rightColor: Color, viewModel: AllConfigViewModel) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 5.dp, vertical = 1.dp)) {
        Text(rowCount, Modifier.weight(0.1f), color = colorResource(R.color.hint_color), fontSize = 11.sp, fontFamily = FontFamily.Monospace)
        Text(left, Modifier.weight(0.45f).background(leftColor.copy(alpha = 0.08f)), color = leftColor, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
        Text(right, Modifier.weight(0.45f).padding(start = 4.dp).background(rightColor.copy(alpha = 0.08f)), color = rightColor, fontSize = 11.sp, fontFamily = FontFamily.Monospace)
    }
}

/** The diff could not be loaded: the message and a Retry that fetches the same two sides again. */
@Composable
fun ErrorScreen(leftConfigId: String, leftConfigType: String, rightConfigId: String, rightConfigType: String, viewModel: AllConfigViewModel, context: Context) {
    ErrorView(APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, viewModel.errorMessage.ifEmpty { "Unable to load the configurations" }), true) {
        viewModel.getConfigData(ConfigNavData(false, leftConfigId, leftConfigType, rightConfigId, rightConfigType))
    }
}
