/*
 * Shows the devices of one group that fall in a chosen startup-vs-running or baseline-vs-running
 * conflict category, and opens device details when a row is tapped. StartupVsRunningConflictScreen
 * gets a StartupVsRunningViewModel built from selectedItem, groupId and isStartup, and sets the
 * shared navigation flags and toolbar subtitle. It then renders model.conflictList as a loading
 * view, an error view with retry, or a lazy list. That list starts with a count header taken from
 * model.totalRecords and then draws one StartupVSRunningItemView per ConflictDataItem. The
 * subtitle follows the lifecycle: it is set on start and cleared on pause and stop.
 */
package com.calvodex.ncmlib.inventory.groups.groupDetails.startupVsRunning

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Divider
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.ComposableLifecycle
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.filterEnabled
import com.calvodex.ncmlib.NavigationLib.searchEnable
import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.NavigationLib.subTitle
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.getStatusColor
import com.calvodex.ncmlib.api.APIResultWrapper
import com.zoho.apptics.ncm.ZAEvents

@Composable
fun StartupVsRunningConflictScreen(
    groupId: String,
    selectedItem: Int?,
    isStartup: Boolean,
    navController: NavController,
    scaffoldState: ScaffoldState
){
    // The factory is how the three arguments reach the ViewModel constructor; viewModel only calls
    // it when the owner holds no instance yet, so later compositions reuse the first model. The
    // unchecked cast assumes the requested class is StartupVsRunningViewModel.
    val model = viewModel<StartupVsRunningViewModel>(
        factory = object: ViewModelProvider.Factory{
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                StartupVsRunningViewModel(selectedItem,groupId,isStartup) as T
        }
    )
    // These shared flags are written on every recomposition, not once, and mark the screen as a
    // drill-down with search and filter off.
    drillDown = true
    searchEnable = false
    filterEnabled = false
    // isStartup picks the wording: true gives "Startup vs Running Conflict" and false gives
    // "Baseline vs Running Conflict".
    subTitle = if(isStartup) "Startup vs Running Conflict" else "Baseline vs Running Conflict"
    ComposableLifecycle(
        onPause = {
            subTitle =""
        }
    ){ _, event ->
        when(event){
            // Restores the subtitle when the screen starts again, for example on return from
            // DeviceDetails after ON_STOP cleared it.
            Lifecycle.Event.ON_START -> {
                subTitle = if(isStartup) "Startup vs Running Conflict" else "Baseline vs Running Conflict"
            }
            Lifecycle.Event.ON_STOP -> {
                subTitle=""
            }
            else -> {}
        }
    }

    val coroutineScope = rememberCoroutineScope()

    // Collecting as state recomposes the screen each time the model emits a new APIResultWrapper.
    val list by model.conflictList.collectAsState()
    val colState = rememberScrollState()
    val listState = rememberLazyListState()

    val col = rememberScrollState()

    AppToolbar(navController, scaffoldState) {
        // The positional arguments to scrollable are enabled = true, reverseDirection = false, the
        // default fling behavior and no interaction source.
        Column(
            modifier = Modifier
                .scrollable(
                    col, Orientation.Vertical,
                    true, false, null,
                    null
                )
                .fillMaxSize()
        ) {
            // AnimatedContent animates each switch between result states. Error retries through
            // model.refresh(), and any other subtype renders nothing.
            AnimatedContent(list, label = "") { data ->
                when (data) {
                    is APIResultWrapper.Loading -> LoadingView()
                    is APIResultWrapper.Error -> ErrorView(data, true) { model.refresh() }
                    is APIResultWrapper.Success -> {
                        val itemList = data.data
                        // listState is remembered outside AnimatedContent, so the same scroll
                        // state is handed back whenever Success content is shown again. The FAB is
                        // hidden while showSearchField is true, and tapping it does nothing.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            onFabClick = {},
                            showFab = !showSearchField
                        ) {
                            item {
                                // The count header is left out while totalRecords is empty.
                                if (model.totalRecords != "") {
                                    Column {
                                        // selectedItem picks the category word. For example,
                                        // totalRecords "12" with selectedItem 1 gives "12
                                        // Violation", while null or any other value leaves "12 "
                                        // with nothing after it.
                                        val text = when (selectedItem) {
                                            0 -> "In Sync"
                                            1 -> "Violation"
                                            2 -> "Not Available"
                                            else -> ""
                                        }
                                        Text(
                                            text = "${model.totalRecords} $text",
                                            modifier = Modifier.padding(
                                                horizontal = 15.dp,
                                                vertical = 10.dp
                                            ),
                                            color = colorResource(id = R.color.lt_font_black_light),
                                            fontSize = 14.sp

                                        )
                                        Divider(
                                            color = colorResource(id = R.color.blue_divider_color),
                                            thickness = 1.dp
                                        )

                                    }
                                }
                            }
                            // Each row indexes into itemList with the position that items
                            // supplies. A click logs the analytics event first and then navigates;
                            // an item with id "42" goes to Screen.DeviceDetails.route +
                            // "/42/false".
                            items(itemList.size){
                                StartupVSRunningItemView(item = itemList[it]){
                                    NCMUtil.callbacks.addEvent(ZAEvents.GROUPS_DETAILS.ZA_DEVICE_DETAILS_CLICKED)
                                    navController.navigate(Screen.DeviceDetails.route + "/" + itemList[it].id + "/false")
                                }
                                // Rows are separated by a 2dp divider, thicker than the 1dp line
                                // under the header.
                                Divider(
                                    color = colorResource(id = R.color.blue_divider_color),
                                    thickness = 2.dp
                                )
                            }
                        }
                    }
                    else -> {}
                }
            }
        }

    }
}

/**
 * Draws one ConflictDataItem as a hostname title over three label and value rows: Type, Last
 * Operation Status and Model. The whole column is clickable and passes taps to onClick with no
 * ripple, because indication is null.
 */
@Composable
fun StartupVSRunningItemView(
    item: ConflictDataItem,
    onClick : () -> Unit
) {
    // The interaction source is remembered so that recomposition keeps the same instance.
    val interactionSource = remember {
        MutableInteractionSource()
    }
    Column (modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 15.dp)
        .padding(horizontal = 15.dp)
        .clickable(interactionSource = interactionSource, indication = null, onClick = { onClick() })
    ){
        Text(
            text = item.hostname,
            color = colorResource(id = R.color.lt_font_black),
            modifier = Modifier.padding(end = 5.dp, bottom = 10.dp),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )

        // With top alignment the label stays level with the first line of the value when a long
        // device type wraps.
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
        ) {
            // Labels and values in these rows split the width by equal weights of one half each.
            Text(
                text = "Type",
                color = colorResource(id = R.color.lt_font_black_light),
                modifier = Modifier.weight(1/2f),
                fontSize = 15.sp
            )
            Text(
                text = item.deviceType,
                color = colorResource(id = R.color.lt_font_black),
                modifier = Modifier.weight(1/2f),
                fontSize = 15.sp
            )
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 10.dp)
        ) {
            Text(
                text = "Last Operation Status",
                color = colorResource(id = R.color.lt_font_black_light),
                modifier = Modifier.weight(1/2f),
                fontSize = 15.sp
            )
            // The status row weights add up to one, 1/2 + 1/20 + 9/20, so the dot slot takes a
            // twentieth of the width and the operation text takes the rest.
            Box(modifier = Modifier.weight(1/20f)) {
                // A 10dp circle colored by getStatusColor from lastOperationStatus, pinned to the
                // start of its slot.
                Box(
                    modifier = Modifier
                        .size(10.dp)
                        .background(
                            getStatusColor(item.lastOperationStatus),
                            CircleShape
                        )
                        .align(Alignment.CenterStart)
                )
            }
            Text(
                text = item.lastOperation,
                color = colorResource(id = R.color.lt_font_black),
                modifier = Modifier
                    .weight(9 / 20f),
                fontSize = 15.sp
            )
        }
        Row(
            verticalAlignment = Alignment.Top,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = "Model",
                color = colorResource(id = R.color.lt_font_black_light),
                modifier = Modifier.weight(1/2f),
                fontSize = 15.sp
            )
            Text(
                text = item.model,
                color = colorResource(id = R.color.lt_font_black),
                modifier = Modifier.weight(1/2f),
                fontSize = 15.sp
            )
        }
    }
}
