/*
 * Shows a Compose screen for picking a device to test-monitor, backed by a ToolMonitorViewModel
 * that is shared with the rest of the flow. On first composition the fragment asks the view model
 * for the device list. Its callback, devicesCalled, then either loads probes or marks the state
 * SUCCESS. The view model's currentState then decides between the list, an error screen with
 * retry, or a spinner. DeviceListScreen filters devices by the selected probe and the search
 * query. Tapping a row stores the choice and resets per-device state in the view model, then
 * replaces this fragment with MonitorList.
 */
package com.calvodex.opm.android.fragments.testMonitor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.Fragment
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.utils.OPMDelegate
import module.login.ui.utilities.LoginModuleUtil
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import com.calvodex.opm.android.datatables.DeviceItem
import com.calvodex.opm.android.datatables.ProbeData
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Hosts the device picker; it keeps no data of its own beyond the view model reference, so every
 * selection and search value lives in viewModel.
 */
@Suppress("DEPRECATION")
class DeviceList : Fragment() {

    companion object {
        /**
         * Sets the view model on the new fragment; this is the only place in the shown code that
         * assigns it.
         */
        fun newInstance(viewModel: ToolMonitorViewModel): DeviceList {
            val deviceList = DeviceList()
            deviceList.viewModel = viewModel
            return deviceList
        }
    }

    /**
     * Must be assigned, normally via newInstance, before onCreateView runs; reading a lateinit
     * property that was never set throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: ToolMonitorViewModel

    @OptIn(
        ExperimentalMaterialApi::class,
        ExperimentalMaterial3Api::class
    )
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Returns a ComposeView instead of inflating XML; everything visible is built inside
        // setContent.
        return ComposeView(requireContext()).apply {
            setContent {

                // The host must be a SliderBaseActivity or the cast throws; its action bar is
                // hidden because MainAppBar draws the top bar instead, and the same bar is passed
                // down to DeviceListScreen.
                val activity = requireActivity() as SliderBaseActivity
                activity.supportActionBar!!.hide()
                // productName and tenantId feed checkCentralServerAndBuild, which decides whether
                // probe loading and probe display are used.
                val productName =
                    OPMDelegate.dINSTANCE.readEncryptedValue("productContext", "Probe")
                val tenantId = LoginModuleUtil.getBuildNo()

                // Property delegation makes these reads state observations, so typing or opening
                // search recomposes this content.
                val searchWidgetState by viewModel.searchWidgetState
                val searchTextState by viewModel.searchTextState
                // collectAsState turns the view model's flows into Compose state; changing
                // currentState swaps the screen chosen below.
                val currentState = viewModel.currentState.collectAsState()
                val devices = viewModel.deviceList.collectAsState()
                val probeList = viewModel.probeList.collectAsState()

                // Starts at 0 and is handed to MainAppBar as topBarHeight; nothing else here reads
                // or writes it.
                val serviceCount = remember {
                    mutableStateOf(0)
                }

                // Shared with both MainAppBar and DeviceListScreen so the app bar and the list
                // agree on whether the probe sheet is open.
                val isSheetVisible = remember {
                    mutableStateOf(false)
                }

                // skipHalfExpanded makes the sheet move only between hidden and fully expanded.
                val modalBottomSheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                )

                // Keyed on Unit, so the fetch runs once when this content enters composition and
                // not on each recomposition; the retry handlers below repeat the same call.
                LaunchedEffect(Unit) {
                viewModel.getDeviceList(object : DevicesFetched {
                    override fun onDataFetched() {
                        // Runs after the device fetch; it either starts the probe fetch or sets
                        // currentState to SUCCESS.
                        devicesCalled(productName!!, tenantId, viewModel)
                    }

                })
                }

                // Each search callback updates both the displayed text state and searchQuery,
                // because the list filter reads searchQuery, not the text state.
                Scaffold(topBar = {
                    MainAppBar(
                        searchWidgetState = searchWidgetState,
                        searchTextState = searchTextState,
                        onTextChange = {
                            viewModel.updateSearchTextState(it)
                            viewModel.searchQuery = it
                        },
                        onBackClicked = {
                            viewModel.updateSearchTextState("")
                            viewModel.updateSearchWidgetState(SearchWidgetState.CLOSED)
                            viewModel.searchQuery = null
                        },
                        onSearchTriggered = {
                            viewModel.updateSearchWidgetState(SearchWidgetState.OPENED)
                        },
                        requireActivity = requireActivity(),
                        appBarTitle = stringResource(id = R.string.select_a_device),
                        searchBarTitle = stringResource(id = R.string.common_search_hint_text),
                        viewModel = viewModel,
                        topBarHeight = serviceCount,
                        isModalBottomSheetOpen = isSheetVisible,
                        bottomSheetState = modalBottomSheetState,
                        currentState = currentState.value,
                        dataList = devices.value,
                        type = "Device"
                    )
                }) {
                    // padding(it) applies the Scaffold's inner padding so the content does not sit
                    // under the top bar.
                    Column(
                        modifier = Modifier
                            .background(colorResource(id = (R.color.white)))
                            .padding(it)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        when (currentState.value) {
                            ToolMonitorViewModel.ApiResult.SUCCESS -> {
                                // Only SUCCESS shows the list; devices and probes come from the
                                // collected state values at this recomposition.
                                DeviceListScreen(
                                    viewModel = viewModel,
                                    deviceList = devices.value,
                                    requireActivity = requireActivity(),
                                    probeList = probeList.value,
                                    searchWidgetState = searchWidgetState,
                                    product_context = productName!!,
                                    buildnumber = tenantId,
                                    isModalBottomSheetOpen = isSheetVisible,
                                    bottomSheetState = modalBottomSheetState,
                                    actionBar = activity.supportActionBar!!
                                )
                            }

                            ToolMonitorViewModel.ApiResult.NO_INTERNET -> {
                                // Retry repeats the full fetch chain, including devicesCalled,
                                // exactly like the initial LaunchedEffect.
                                ErrorScreen(
                                    message = stringResource(id = R.string.tools_noNetwork)
                                ) {
                                    viewModel.getDeviceList(object : DevicesFetched {
                                        override fun onDataFetched() {
                                            devicesCalled(productName!!, tenantId, viewModel)
                                        }
                                    })
                                }
                            }

                            ToolMonitorViewModel.ApiResult.ERROR -> {
                                // Unlike the other error branches, the message comes from the view
                                // model's deviceError instead of a string resource.
                                ErrorScreen(
                                    message = viewModel.deviceError.value
                                ) {
                                    viewModel.getDeviceList(object : DevicesFetched {
                                        override fun onDataFetched() {
                                            devicesCalled(productName!!, tenantId, viewModel)
                                        }
                                    })
                                }
                            }

                            ToolMonitorViewModel.ApiResult.TIMEOUT -> {
                                ErrorScreen(
                                    message = stringResource(id = R.string.request_timeout)
                                ) {
                                    viewModel.getDeviceList(object : DevicesFetched {
                                        override fun onDataFetched() {
                                            devicesCalled(productName!!, tenantId, viewModel)
                                        }
                                    })
                                }
                            }

                            ToolMonitorViewModel.ApiResult.LOADING -> {
                                ShowLoadingScreen()
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Lists devices inside the probe bottom sheet and filters them by selected probe and search text.
 * Each row shows a radio icon, a display name and, on a qualifying central server, the probe name.
 * The highlighted row is the one matching viewModel.selectedDevice and deviceName.
 */
@Composable
fun DeviceListScreen(
    viewModel: ToolMonitorViewModel,
    deviceList: ArrayList<DeviceItem>,
    requireActivity: FragmentActivity,
    probeList: ArrayList<ProbeData>,
    searchWidgetState: SearchWidgetState,
    product_context: String,
    buildnumber: String?,
    isModalBottomSheetOpen: MutableState<Boolean>,
    bottomSheetState: ModalBottomSheetState,
    actionBar: ActionBar
    ) {
    // The literal "All Probes" acts as the no-filter value; the filter below compares against the
    // same literal, so both must change together.
    val selectedProbe = remember { mutableStateOf("All Probes") }
    // coroutineScope and interactionSource are created here but not used elsewhere in this
    // function.
    val coroutineScope = rememberCoroutineScope()
    val interactionSource = remember { MutableInteractionSource() }

    // toSet removes duplicate display names, so two probes with the same name count once.
    val probeNames: Set<String> = probeList.map { it.probeDisplayName }.toSet()
    // True only for 1 to 5 distinct names; for example 3 names gives true, while 0 or 6 gives
    // false.
    val showList = !(probeNames.isEmpty() || probeNames.size > 5)

    ProbeListBottomSheet(
        probeNames.toList(),viewModel, bottomSheetState, showList,isModalBottomSheetOpen, selectedProbe
    ) {
    Column(
        modifier = Modifier.background(colorResource(id = R.color.white)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,

        ) {
        // Tests the unfiltered list, so a search or probe filter that matches nothing gives an
        // empty list, not this error screen.
        if (deviceList.size == 0) {
            ErrorScreen(
                message = stringResource(R.string.noDevicesFound)
            ) {
                viewModel.getDeviceList(object : DevicesFetched {
                    override fun onDataFetched() {
                        devicesCalled(product_context, buildnumber, viewModel)

                    }

                })

            }
        } else {

            // Recomputed on every recomposition; a device is kept only if it passes both the probe
            // condition and the search condition.
            val filteredDeviceList = deviceList.filter { device ->
                // condition 1: on a central server with a probe selected, the device must belong to that probe
                val deviceNameCondition = if (checkCentralServerAndBuild(
                        product_context,
                        buildnumber
                    ) && selectedProbe.value != "All Probes"
                ) {
                    // For example, with "Probe A" selected, a device whose probeName is "Probe A"
                    // passes and any other fails.
                    device.probeName == selectedProbe.value
                } else {
                    true // No probe filter applies, consider it as a match
                }

                // condition 2: Check if the display name contains the search query
                val probeIdCondition = viewModel.searchQuery?.let {
                    // Case-insensitive substring match: query "rou" matches "Router-1"; a null
                    // query matches all devices.
                    device.displayName.contains(
                        it,
                        ignoreCase = true
                    )
                } ?: true

                // Return true if both conditions are satisfied
                deviceNameCondition && probeIdCondition
            }


            // Scroll state lives in the view model, so the list position survives when this
            // composable leaves and re-enters.
            LazyColumn(
                modifier = if (checkCentralServerAndBuild(
                        product_context,
                        buildnumber
                    )
                ) Modifier.padding(top = 10.dp) else Modifier,
                state = viewModel.deviceListState
            ) {
                // Rows are addressed by index into filteredDeviceList; the index drives the click
                // target and the row colour.
                items(filteredDeviceList.size) { it ->
                    Row(
                        Modifier
                            .fillMaxWidth()
                            .heightIn(min = 44.dp)
                            .clickable {
                                AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_DEVICE_SELECTED)
                                // Passes the index into the filtered list, not the full list, so
                                // the tapped row maps to the right device.
                                onDeviceClicked(
                                    viewModel = viewModel,
                                    filteredDevicesList = filteredDeviceList,
                                    it,
                                    requireActivity = requireActivity,
                                    actionBar = actionBar
                                )
                                // Set after onDeviceClicked; commit is asynchronous, so this still
                                // takes effect before MonitorList builds its view.
                                viewModel.testMonitorCurrentState.value =
                                    ToolMonitorViewModel.TestMonitorApiResult.LANDING_PAGE
                            }
                            .background(
                                if (it % 2 != 0) colorResource(id = R.color.white) else colorResource(
                                    id = R.color.feedback_solid_color
                                )
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically

                    ) {
                        // A row counts as selected only when both display name and device name
                        // match, so two devices sharing a display name are not both marked.
                        Icon(
                            painter = if (viewModel.selectedDevice == filteredDeviceList[it].displayName
                                && viewModel.deviceName == filteredDeviceList[it].deviceName
                            ) {
                                painterResource(id = R.drawable.ic_radio_button_filled)
                            } else {
                                painterResource(id = R.drawable.ic_radio_button_unchecked)
                            },
                            contentDescription = null,
                            modifier = Modifier
                                .padding(start = 17.dp)
                                .size(20.dp)
                                .clickable(
                                    interactionSource = remember { MutableInteractionSource() },
                                    indication = null
                                ) {
                                    AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_DEVICE_SELECTED)
                                    onDeviceClicked(
                                        viewModel = viewModel,
                                        filteredDevicesList = filteredDeviceList,
                                        it,
                                        requireActivity = requireActivity,
                                        actionBar = actionBar
                                    )
                                    viewModel.testMonitorCurrentState.value =
                                        ToolMonitorViewModel.TestMonitorApiResult.LANDING_PAGE
                                },
                            tint = if (viewModel.selectedDevice == filteredDeviceList[it].displayName
                                && viewModel.deviceName == filteredDeviceList[it].deviceName
                            ) {
                                colorResource(id = R.color.RadioButtonSelected)
                            } else {
                                colorResource(id = R.color.radio_unselected)
                            },

                            )

                        // Selected rows switch both colour and font weight, using the same
                        // two-field match as the icon.
                        Text(
                            text = filteredDeviceList[it].displayName,
                            modifier = Modifier.padding(
                                start = 12.dp, top = 12.5.dp, bottom = 12.5.dp
                            ),
                            style = TextStyle(
                                color = if (viewModel.selectedDevice == filteredDeviceList[it].displayName
                                    && viewModel.deviceName == filteredDeviceList[it].deviceName
                                    ) {
                                    colorResource(id = R.color.RadioButtonSelected)
                                } else {
                                    colorResource(id = R.color.primaryText)
                                },
                                fontSize = 16.sp,
                                fontFamily = FontFamily(
                                    Font(
                                        if (viewModel.selectedDevice == filteredDeviceList[it].displayName
                                            && viewModel.deviceName == filteredDeviceList[it].deviceName
                                        ) R.font.roboto_medium else R.font.roboto_regular
                                    )
                                )
                            )
                        )

                        // Probe names are shown only on a qualifying central server, the same
                        // condition that enables probe filtering.
                        if (checkCentralServerAndBuild(product_context, buildnumber)) {

                            Row(
                                modifier = Modifier.fillMaxWidth(),
                                horizontalArrangement = Arrangement.End,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = filteredDeviceList[it].probeName,
                                    modifier = Modifier.padding(end = 15.dp),
                                    style = TextStyle(
                                        fontSize = 14.sp, fontFamily = FontFamily(
                                            Font(
                                                R.font.roboto_regular
                                            )
                                        )
                                    ),
                                    color = colorResource(id = R.color.secondaryText)
                                )
                            }
                        }
                    }
                }
            }
        }
        }
    }

}

/**
 * Full-screen centred spinner used while currentState is LOADING.
 */
@Composable
fun ShowLoadingScreen() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        CircularProgressIndicator(
            modifier = Modifier.align(Alignment.Center),
            color = colorResource(
                id = R.color.login_bg_color
            ),
            strokeWidth = 2.dp
        )
    }
}

/**
 * Records the tapped device in the view model, clears search and per-monitor state, then swaps in
 * MonitorList. data is an index into filteredDevicesList and must be in range or the lookup
 * throws.
 */
fun onDeviceClicked(
    viewModel: ToolMonitorViewModel,
    filteredDevicesList: List<DeviceItem>,
    data: Int,
    requireActivity: FragmentActivity,
    actionBar: ActionBar
) {
    val fragment = MonitorList.newInstance(viewModel)
    viewModel.updateSearchTextState("")
    viewModel.selectedDevice = filteredDevicesList[data].displayName
    viewModel.deviceName = filteredDevicesList[data].deviceName
    // Clears the previous monitor choice, interval, protocol and polled data so MonitorList starts
    // without values left over from another device.
    viewModel.selectedMonitor = ""
    viewModel.searchQuery = null
    viewModel.interval.value = ""
    viewModel.protocol.value = ""
    viewModel.updateSearchWidgetState(SearchWidgetState.CLOSED)
    viewModel.testMonitorData.value = null
    // Polling error flags go back to false with an empty message or list.
    viewModel.errorInPoll.value = Pair(first = false, second = "")
    viewModel.isPollingFailed.value = Pair(first = false, second = arrayListOf())

    // replace removes this fragment from R.id.container; no addToBackStack call is made here.
    requireActivity.supportFragmentManager.beginTransaction()
        .setCustomAnimations(
            R.anim.slide_in_right,
            R.anim.fadeout
        )
        .replace(R.id.container, fragment)
        .commit()
}

/**
 * Draws a rounded chip with the selected probe name and a down arrow; tapping it opens the probe
 * bottom sheet.
 */
@Composable
fun filterPopup(
    text: MutableState<String>,
    bottomSheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    interactionSource: MutableInteractionSource,
    isModalBottomSheetOpen: MutableState<Boolean>
) {
    Row(
        modifier = Modifier
            .padding(start = 15.dp, top = 15.dp)
            .border(BorderStroke(1.dp, Color.Transparent), shape = RoundedCornerShape(16.dp))
            .background(
                colorResource(id = R.color.probeFilterColor),
                shape = RoundedCornerShape(16.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null) {
                // The flag is set before the sheet animates, so observers see it open right away.
                isModalBottomSheetOpen.value = true
                // show suspends until the sheet finishes opening, so the analytics event is logged
                // only after that; if the coroutine is cancelled first, the event is not logged.
                coroutineScope.launch {
                    bottomSheetState.show()
                    AppticsEvents.addEvent(ZAEvents.Tools_TestMonitor.ZA_TESTACTION_PROBE_DROPDOWN_CLICKED)
                }
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = text.value,
            modifier = Modifier.padding(
                start = 10.dp,
                top = 8.dp,
                bottom = 8.dp
            ),
            color = colorResource(id = R.color.probeTextColor),
            style = TextStyle(
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_regular))
            ),
        )

        Icon(
            imageVector = Icons.Filled.KeyboardArrowDown,
            contentDescription = "",
            modifier = Modifier
                .padding(start = 5.dp, end = 10.dp)
                .size(20.dp),
            tint = colorResource(id = R.color.probeIconColor)
        )

    }
}


/**
 * Continuation after the device list arrives: qualifying central servers go on to load probes, and
 * every other setup marks the screen SUCCESS at once.
 */
fun devicesCalled(
    product_context: String,
    buildnumber: String?,
    viewModel: ToolMonitorViewModel,
) {
    if (checkCentralServerAndBuild(product_context, buildnumber)) {
        viewModel.getProbeList()
    } else {
        viewModel.currentState.value = ToolMonitorViewModel.ApiResult.SUCCESS
    }
}

 /**
  * True only when the product is "OPMCentral", compared without case, and the build number is
  * non-null, non-empty and at least 126132. For example, ("opmcentral", "126200") gives true,
  * while ("OPMCentral", "126000") or ("OPMCentral", null) gives false.
  */
 fun checkCentralServerAndBuild(product_context: String, buildnumber: String?): Boolean {
    if (product_context.equals(
            "OPMCentral",
            ignoreCase = true
        ) && buildnumber != null
    ) {
        // toInt throws NumberFormatException when a non-empty build number is not a decimal
        // integer.
        if (buildnumber.isNotEmpty() && buildnumber.toInt() >= 126132) {
            return true
        }
    }
        return false
    }
