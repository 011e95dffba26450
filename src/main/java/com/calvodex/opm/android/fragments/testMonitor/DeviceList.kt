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

/**
 * The fragment must be created through newInstance. viewModel is only assigned there, not stored
 * in the arguments, so reading the lateinit property before that assignment throws.
 */
@Suppress("DEPRECATION")
class DeviceList : Fragment() {

    companion object {
        fun newInstance(viewModel: ToolMonitorViewModel): DeviceList {
            val deviceList = DeviceList()
            deviceList.viewModel = viewModel
            return deviceList
        }
    }

    /**
     * This is the same instance the caller passed to newInstance. Search, device and probe state
     * all live in it.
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
        return ComposeView(requireContext()).apply {
            setContent {

                // The host must be a SliderBaseActivity that has an action bar. Both the cast and
                // the !! throw otherwise.
                val activity = requireActivity() as SliderBaseActivity
                activity.supportActionBar!!.hide()
                // The value is asserted non-null with !! everywhere it is passed on. A null here
                // fails at the first fetch callback.
                val productName =
                    OPMDelegate.dINSTANCE.readEncryptedValue("productContext", "Probe")
                val tenantId = LoginModuleUtil.getBuildNo()

                val searchWidgetState by viewModel.searchWidgetState
                val searchTextState by viewModel.searchTextState
                val currentState = viewModel.currentState.collectAsState()
                val devices = viewModel.deviceList.collectAsState()
                val probeList = viewModel.probeList.collectAsState()

                val serviceCount = remember {
                    mutableStateOf(0)
                }

                val isSheetVisible = remember {
                    mutableStateOf(false)
                }

                // With skipHalfExpanded the sheet moves only between Hidden and Expanded.
                val modalBottomSheetState = rememberModalBottomSheetState(
                    initialValue = ModalBottomSheetValue.Hidden,
                    skipHalfExpanded = true
                )

                // The device fetch starts the chain. When devices arrive, devicesCalled runs the
                // probe and summary requests in turn.
                viewModel.getDeviceList(object : DevicesFetched {
                    override fun onDataFetched() {
                        devicesCalled(productName!!, tenantId, viewModel)
                    }

                })

                Scaffold(topBar = {
                    MainAppBar(
                        searchWidgetState = searchWidgetState,
                        searchTextState = searchTextState,
                        onTextChange = {
                            viewModel.updateSearchTextState(it)
                            viewModel.searchQuery = it
                        },
                        onCloseClicked = {
                            viewModel.updateSearchTextState("")
                            viewModel.updateSearchWidgetState(SearchWidgetState.CLOSED)
                            viewModel.searchQuery = null
                        },
                        onSearchClicked = {
                            viewModel.updateSearchWidgetState(SearchWidgetState.OPENED)
                        },
                        activity = requireActivity(),
                        title = stringResource(id = R.string.select_a_device),
                        hint = stringResource(id = R.string.common_search_hint_text),
                        viewModel = viewModel,
                        serviceCount = serviceCount,
                        isSheetVisible = isSheetVisible,
                        modalBottomSheetState = modalBottomSheetState,
                        currentState = currentState.value,
                        probeList = devices.value,
                        constant = "Device"
                    )
                }) {
                    Column(
                        modifier = Modifier
                            .background(colorResource(id = (R.color.white)))
                            .padding(it)
                            .fillMaxSize(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Every ApiResult value has a branch, so each fetch state shows either the
                        // list, a loader or a retryable error.
                        when (currentState.value) {
                            ToolMonitorViewModel.ApiResult.SUCCESS -> {
                                DeviceListScreen(
                                    viewModel = viewModel,
                                    devices = devices.value,
                                    activity = requireActivity(),
                                    probeList = probeList.value,
                                    searchWidgetState = searchWidgetState,
                                    productName = productName!!,
                                    tenantId = tenantId,
                                    isSheetVisible = isSheetVisible,
                                    modalBottomSheetState = modalBottomSheetState,
                                    supportActionbar = activity.supportActionBar!!
                                )
                            }

                            ToolMonitorViewModel.ApiResult.NO_INTERNET -> {
                                ErrorScreen(
                                    text = stringResource(id = R.string.tools_noNetwork)
                                ) {
                                    // Retry repeats the whole chain, so probes and the summary are
                                    // fetched again as well.
                                    viewModel.getDeviceList(object : DevicesFetched {
                                        override fun onDataFetched() {
                                            devicesCalled(productName!!, tenantId, viewModel)
                                        }
                                    })
                                }
                            }

                            ToolMonitorViewModel.ApiResult.ERROR -> {
                                ErrorScreen(
                                    text = viewModel.deviceError.value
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
                                    text = stringResource(id = R.string.request_timeout)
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
 * Each request starts only from the callback of the previous one: the probe check, then the probe
 * list, then the summary. The summary reads level1Id, which it expects to be set by the time the
 * probe list has been fetched.
 */
private fun devicesCalled(
    productName: String,
    tenantId: String,
    viewModel: ToolMonitorViewModel
) {
    viewModel.isProbeListCalled(
        object : ProbeFetched {
            override fun onProbeFetched() {
                viewModel.getProbeList(productName, tenantId, object : ProbeFetched {
                    override fun onProbeFetched() {
                        // The two "" arguments and null leave those filters unset, so the summary
                        // is filtered only by product, level1Id and tenant.
                        viewModel.getDeviceDownSummaryForFilter(
                            productName,
                            viewModel.level1Id.value,
                            "",
                            "",
                            null,
                            tenantId
                        )
                    }

                })
            }

        },productName ,tenantId
    )
}
