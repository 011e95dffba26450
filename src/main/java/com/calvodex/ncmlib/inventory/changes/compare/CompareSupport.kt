package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import android.util.Log
import androidx.compose.foundation.Indication
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.inventory.changes.config.CompareVersions
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Route of the diff viewer that the compare screen opens. */
const val COMPARE_SHOW_SCREEN = "compareShowScreen"

object appTypography {
    val compareStyle = TextStyle(fontSize = 15.sp, fontFamily = NCMTypography.fontFamilyRobotoMedium, letterSpacing = 1.25.sp)
}

@Composable
fun spacer_size_16dp() {
    Spacer(Modifier.size(16.dp))
}

suspend fun dismissKeyboardProgramgatically(bottomSheetState: ModalBottomSheetState) {
    bottomSheetState.hide()
}

/** Loads the devices again after "Too many requests" and opens the sheet. */
fun tooManyRequestsRetry(viewModel: CompareViewModel, context: Context, initialRequest: Boolean, scope: CoroutineScope, dl: ArrayList<CompareDevices>, sheet: ModalBottomSheetState) {
    viewModel.getCompareDevicesData(context, viewModel.currentIp, viewModel.compareIp, initialRequest, object : DevicesDataCallback {
        override fun onSuccess(value: ArrayList<CompareDevices>) {
            dl.clear()
            dl.addAll(value)
        }

        override fun onError(error: String) {
            Log.e("TAG", "onError: $error")
        }
    })
}

/** Opens the device sheet of the left (COMPARE_version1) or right (COMPARED_version1) side. */
fun openCloseBottomSheetDevicesByType(field: String, viewModel: CompareViewModel, scope: CoroutineScope, sheet: ModalBottomSheetState) {
    if (field == "COMPARE_version1") selectDevice1Ip(viewModel, scope, sheet) else selectSecondDeviceIp(viewModel, scope, sheet)
}

/** Opens the version sheet of the left (COMPARE_version1.1) or right side. */
fun openCloseBottomSheetVersionsByType(versions: ArrayList<CompareVersions>, field: String, viewModel: CompareViewModel, scope: CoroutineScope, sheet: ModalBottomSheetState) {
    if (field == "COMPARE_version1.1") selectDevice1Version(viewModel, versions, scope, sheet) else selectSecondDeviceVersion(viewModel, versions, scope, sheet)
}

/**
 * A picker field: its icon, the picked value (dataList[0]), and the dropdown icon or a spinner while
 * loading; a red border marks an error. Taps count only when saveInteractionSource allows.
 */
@Composable
fun CustomTextView(
    modifier: ArrayList<CompareVersions>?,
    interactionSource: MutableInteractionSource,
    indication: Indication?,
    dataList: ArrayList<String>,
    painterForDevice: Painter,
    painterForVersion: Painter?,
    isLoadingDevices: Boolean,
    saveInteractionSource: Boolean,
    isError: Boolean,
    onClick: () -> Unit
) {
    Row(
        Modifier.fillMaxWidth().padding(end = 15.dp)
            .border(1.dp, if (isError) Color.Red else colorResource(R.color.search_bar_border), RoundedCornerShape(4.dp))
            .clickable(interactionSource, indication, enabled = saveInteractionSource && !isLoadingDevices) { onClick() }
            .padding(12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(painterForDevice, contentDescription = null, tint = colorResource(R.color.hint_color), modifier = Modifier.size(20.dp))
        Text(dataList.firstOrNull() ?: "", Modifier.weight(1f).padding(horizontal = 10.dp), color = colorResource(R.color.lt_font_black), fontSize = 15.sp)
        if (isLoadingDevices) CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        else painterForVersion?.let { Icon(it, contentDescription = null, tint = colorResource(R.color.hint_color)) }
    }
}

/** The compare screen's body for the devices' load state. */
@Composable
fun CompareDevicesConfigContent(
    interactionSource: MutableInteractionSource,
    navControllerCompareDevices: NavController,
    coroutineScope: CoroutineScope,
    scaffoldState: ScaffoldState,
    viewModel: CompareViewModel,
    context: Context,
    sheetState: ModalBottomSheetState,
    fromChange: Boolean,
    currentState: State<CompareViewModel.ApiResult>,
    compareState: State<ArrayList<CompareDevices>>,
    deviceList: State<ArrayList<CompareVersions>>,
    listOfCurrentVersions: State<ArrayList<CompareVersions>>
) {
    when (currentState.value) {
        CompareViewModel.ApiResult.LOADING -> ShowLoadingScreen()
        CompareViewModel.ApiResult.SUCCESS -> CompareScreen(compareState.value, viewModel, context, deviceList.value, listOfCurrentVersions.value,
            sheetState, coroutineScope, androidx.compose.foundation.layout.PaddingValues(), navControllerCompareDevices, scaffoldState, fromChange)
        CompareViewModel.ApiResult.TOO_MANY_REQUESTS -> TooManyRequests(coroutineScope, sheetState, viewModel, context, compareState.value, !viewModel.compareLoadedOnce)
        else -> ErrorScreen(coroutineScope, sheetState, viewModel, currentState.value, viewModel.errorMessage, context, compareState.value, true)
    }
}
