package com.calvodex.ncmlib.inventory.changes.modalsheet

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.compare.CompareViewModel
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlinx.coroutines.launch

/**
 * The compare screen with its picker sheet: the sheet lists the devices or versions of the field
 * being picked (viewModel.selectedField); a pick sets the field and loads that side's versions.
 */
@Composable
fun CompareDevicesBottomSheet(
    devicesWith: List<CompareDevices>,
    context: Context,
    viewModel: CompareViewModel,
    sheetState: ModalBottomSheetState,
    isScrollEnabled: Boolean,
    lazyList: List<String>,
    listState: LazyListState,
    onCompareAction: @Composable () -> Unit
) {
    val scope = rememberCoroutineScope()
    ModalBottomSheetLayout(
        sheetContent = {
            Column(Modifier.fillMaxWidth().padding(vertical = 10.dp)) {
                Text(viewModel.selectedField.ifEmpty { "Select" }, Modifier.padding(15.dp), fontSize = 18.sp,
                    fontFamily = NCMTypography.fontFamilyRobotoMedium, color = colorResource(R.color.title_text_color))
                Divider(color = colorResource(R.color.divider_color))
                LazyColumn(Modifier.heightIn(max = 400.dp), state = listState, userScrollEnabled = isScrollEnabled || lazyList.size > 5) {
                    items(lazyList) { item ->
                        Text(item, Modifier.fillMaxWidth().clickable {
                            when (viewModel.selectedField) {
                                "Device 1 IP" -> {
                                    viewModel.compareIp = item
                                    viewModel.compareDeviceError = false
                                    devicesWith.find { it.resourceName == item }?.let { viewModel.getCompareVersionDataCompare(context, it.resourceId, viewModel.compareType, "") }
                                }
                                "Device 2 IP" -> {
                                    viewModel.currentIp = item
                                    viewModel.currentDeviceError = false
                                    devicesWith.find { it.resourceName == item }?.let { viewModel.getCompareVersionDataCurrent(context, it.resourceId, viewModel.currentType, "") }
                                }
                                "Device 1 Version" -> viewModel.compareVersion = item
                                "Device 2 Version" -> viewModel.currentVersion = item
                            }
                            scope.launch { sheetState.hide() }
                        }.padding(horizontal = 15.dp, vertical = 14.dp), color = colorResource(R.color.lt_font_black), fontSize = 15.sp)
                    }
                }
            }
        },
        sheetState = sheetState,
        sheetShape = RoundedCornerShape(topStart = 15.dp, topEnd = 15.dp)
    ) { onCompareAction() }
}
