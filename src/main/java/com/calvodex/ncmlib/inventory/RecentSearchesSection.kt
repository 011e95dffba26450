/*
 * Shows the device recent-searches panel: a header row with a "Clear" action, a divider, and a
 * lazy list that hands each entry to recentSearchItem. The class holds Compose state and UI
 * controllers supplied by its caller and passes them unchanged to every row, so a row and this
 * panel work on the same search string, filters and history. Clearing empties the in-memory list
 * and the stored "device" history.
 */
package com.calvodex.ncmlib.inventory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceViewModel
import com.zoho.apptics.ncm.ZAEvents
import kotlin.Pair
import kotlin.jvm.internal.Ref

/**
 * focusManager arrives inside a Ref.ObjectRef holder, so every row gets the same holder and sees
 * whatever FocusManager it holds when the row reads it.
 */
class RecentSearchesSection(
    private val interactionSource: MutableInteractionSource,
    private val recentSearches: MutableState<List<String>>,
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: DeviceViewModel,
    private val focusManager: Ref.ObjectRef<FocusManager?>,
    private val searchString: MutableState<String>,
    private val selectedFilters: MutableState<List<Pair<String, Pair<String, String>>>>
) {
    @Composable
    fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(Modifier.padding(bottom = 50.dp)) {
            Row(modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)) {
                Text(
                    "Recent Searches", color = colorResource(id = R.color.lt_font_black_light),
                    fontSize = 14.sp, modifier = Modifier.weight(1f)
                )
                // indication = null turns off the tap ripple, while the shared interactionSource
                // still receives the click interactions.
                Text("Clear",
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null
                    ) {
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_CLEAR_RECENT_SEARCH)
                        // Giving the state a new empty list triggers recomposition, so the
                        // LazyColumn below drops to zero rows and only the header and divider stay
                        // on screen.
                        recentSearches.value = ArrayList<String>()
                        NCMUtil.clearRecentSearches("device")
                    },
                    color = colorResource(id = R.color.search_bar_selected), fontSize = 14.sp)
            }
            Divider(color = colorResource(id = R.color.blue_divider_color), thickness = 1.dp)
            LazyColumn(Modifier.padding(start = 15.dp)) {
                // The row count comes from the current list size, and each row gets only its index
                // plus the shared state. With three searches, recentSearchItem runs for positions
                // 0, 1 and 2.
                items(recentSearches.value.size) {
                    recentSearchItem(

                        position = it,
                        interactionSource,
                        recentSearches,
                        keyboardController,
                        viewModel,
                        focusManager,
                        searchString,
                        selectedFilters
                    )
                }
            }
        }
    }

}
