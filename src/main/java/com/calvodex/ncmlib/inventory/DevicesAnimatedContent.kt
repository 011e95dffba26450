/*
 * Renders the device inventory body for one state of a device-list result: a loading view, a
 * scrollable list of devices, or an error view. When filters are set, the applied-filter chips are
 * shown above the loading and error views. Content picks the branch from the devList snapshot,
 * while the list rows come from populateContent, which reads the deviceList state and the shared
 * search and filter states. Removing or clearing a filter works in a fixed order: it writes the
 * new list to selectedFilters, asks the view model to refetch, then mirrors the list into
 * NCMUtil.selectedFilters and updates the filter-applied flag. Analytics events are recorded for
 * go-to-top clicks and filter removal.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.calvodex.ncmlib.NavigationLib.setFilterApplied
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.ShowAppliedFilters
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Device
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.calvodex.ncmlib.inventory.devices.filters.generateFilterQueryURL
import com.zoho.apptics.ncm.ZAEvents

import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class DevicesAnimatedContent(private val devList: APIResultWrapper<List<Device>>,private val viewModel: DeviceViewModel,private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,private val scrollStateLandscape: LazyListState, private val deviceList: State<APIResultWrapper<List<Device>>>, private val searchString: MutableState<String>, private val navController: NavHostController, private val scope: CoroutineScope, private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>, private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,private val selectedDeviceForSNMPOperation: MutableState<Device?>, private val showUpdateHostNameBottomSheet: ModalBottomSheetState, private val snackbarHostState: SnackbarHostState) {
    @Composable
  fun Content(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The branch is chosen from the constructor value devList, not from the deviceList state.
        // Any other subtype falls into the empty else branch and renders nothing.
        when (devList) {
            is APIResultWrapper.Loading -> {
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The chip composable gets a mutable copy of the list, so changes reach the
                    // state only through the two callbacks.
                    if (selectedFilters.value.isNotEmpty()){
                        ShowAppliedFilters(
                            selectedFilters.value.toMutableList(),
                            onClearAllClick = { clearAppliedFilters(viewModel, selectedFilters) },
                            onCrossClick = { removeAppliedFilter(viewModel, selectedFilters, it) }
                        )
                    }
                    LoadingView()
                }
            }

            is APIResultWrapper.Success ->{
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    // The go-to-top button is offered only while the search field is hidden.
                    LazyColumnWithGoToTopFABAndCollapseOnScroll(
                        modifier = Modifier.fillMaxSize(),
                        state = scrollStateLandscape,
                        showFab = !showSearchField,
                        onFabClick = {
                            goToTopClicked()
                        },
                        content = { populateContent(deviceList,searchString,selectedFilters,navController,viewModel,scope,snackbarVisibilityState,snackbarTextState,selectedDeviceForSNMPOperation,showUpdateHostNameBottomSheet,snackbarHostState,devList) }
                    )
                }
            }

            is APIResultWrapper.Error -> {
                Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                    if (selectedFilters.value.isNotEmpty()){
                        ShowAppliedFilters(
                            selectedFilters.value.toMutableList(),
                            onClearAllClick = { clearAppliedFilters(viewModel, selectedFilters) },
                            onCrossClick = { removeAppliedFilter(viewModel, selectedFilters, it) }
                        )
                    }
                    // Retry refreshes using whatever search text is current at the time of the
                    // click.
                    ErrorView(devList, true) { refreshDevices(viewModel, searchString) }
                }
            }
            else ->{}
        }
    }

    /**
     * The state is emptied first, so the next recomposition drops the chips. fetchDeviceList is
     * called without a filters argument here, unlike in removeAppliedFilter.
     */
    private fun clearAppliedFilters(viewModel: DeviceViewModel, selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>) {
                    selectedFilters.value = listOf()
                    viewModel.fetchDeviceList(true)
                    NCMUtil.selectedFilters = selectedFilters.value.toMutableList()
                    // After clearing, the size is 0, so this always passes false.
                    setFilterApplied(NCMUtil.selectedFilters.size != 0)
                }

    /**
     * Example: with filters [A, B], removing A leaves [B], the query is generated from [B] and the
     * flag stays true. Removing the last one leaves [] and sets the flag to false. If the pair is
     * not present, the list is unchanged but a refetch still happens.
     */
    private fun removeAppliedFilter(
        viewModel: DeviceViewModel,
        selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
        it: Pair<String, Pair<String, String>>
    ) {
        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_REMOVE_APPLIED_FILTER)
        val shallowCopy = selectedFilters.value.toMutableList()
        // remove drops only the first element equal to the given pair.
        shallowCopy.remove(it)
        // Observers are notified by assigning a list with different contents; mutating the old
        // list in place would not change the state.
        selectedFilters.value = shallowCopy
        viewModel.fetchDeviceList(
            true,
            filters = generateFilterQueryURL(selectedFilters.value)
        )
        // The state value and NCMUtil.selectedFilters now refer to the same list object.
        NCMUtil.selectedFilters = shallowCopy
        setFilterApplied(NCMUtil.selectedFilters.size != 0)
    }

    private fun goToTopClicked() {
        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_GO_TO_TOP_CLICKED)
    }

    /**
     * Passes the current search text so the reload keeps the active search.
     */
    private fun refreshDevices(viewModel: DeviceViewModel, searchString: MutableState<String>) {
        viewModel.refresh(searchString.value)
    }

    // Builds the list rows once the device list has loaded successfully.
    private fun LazyListScope.populateContent(
        deviceList: State<APIResultWrapper<List<Device>>>,
        searchString: MutableState<String>,
        selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>,
        navController: NavHostController,
        viewModel: DeviceViewModel,
        scope: CoroutineScope,
        snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
        snackbarTextState: Ref.ObjectRef<MutableState<String>>,
        selectedDeviceForSNMPOperation: MutableState<Device?>,
        showUpdateHostNameBottomSheet: ModalBottomSheetState,
        snackbarHostState: SnackbarHostState,
        devList: APIResultWrapper<List<Device>>,
    ) {
        // This reads the deviceList state rather than devList, so if the two disagree no rows are
        // emitted even though Content took its Success branch.
        if (deviceList.value is APIResultWrapper.Success) {
            // The no-devices item is added only when there is neither a search nor any filter,
            // regardless of how many devices loaded.
            if (searchString.value == "" && selectedFilters.value.isEmpty()) {
                item { noDevicesItem(navController, viewModel) }
            }

            if (selectedFilters.value.isNotEmpty()) {
                item { appliedFiltersItem(viewModel, selectedFilters) }
            }

            // A clear item appears when either a search or a filter is active. For example, with a
            // search of "sw" and no filters, the clear item shows but the chips item does not.
            if (searchString.value.isNotEmpty() || selectedFilters.value.isNotEmpty()) {
                item {
                    clearFiltersItem(viewModel)
                }
            }

            item {
                headerItem()
            }

            // One row per device index: three devices give indices 0, 1 and 2. The cast repeats
            // the Success check above, and each row reads its device from deviceList by index.
            items((deviceList.value as APIResultWrapper.Success<List<Device>>).data.size) { it ->
                deviceRowItem(
                    it,
                    deviceList,
                    navController,
                    scope,
                    snackbarVisibilityState,
                    snackbarTextState,
                    selectedDeviceForSNMPOperation,
                    showUpdateHostNameBottomSheet,
                    snackbarHostState,
                    viewModel,
                )
            }

            // The footer always comes last and is given the devList snapshot, not the state.
            item {
                errorFooterItem(devList)
            }
        }
    }
}
