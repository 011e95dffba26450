/*
 * Renders the groups screen body by switching on the API result in groupsList. It shows a loading
 * view, a scrollable list of groups, or an error view with a retry. A successful list expands its
 * first group and asks the view model for that group's details. Retry asks the view model to
 * refetch with the current search text.
 */
package com.calvodex.ncmlib.inventory.groups

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlin.jvm.internal.Ref

internal class GroupsScreenBoxContent(
    private val refreshingState: Ref.BooleanRef,
    private val scrollState: ScrollState,
    private val groupsList: State<APIResultWrapper<List<Group>>>,
    private val viewModel: GroupsViewModel,
    private val navController: NavController,
    private val searchString: MutableState<String>
) :
    @Composable (Modifier) -> Unit {
    @Composable
    override fun invoke(it: Modifier) {
        // Vertical scrolling through scrollState is enabled only when refreshingState.element is
        // false at the moment the modifier is built; children sit at the bottom center.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(
                    scrollState,
                    Orientation.Vertical,
                    enabled = !refreshingState.element
                )
                .background(colorResource(id = R.color.details_page_bg)),
            contentAlignment = Alignment.BottomCenter
        ) {
            // Each new groupsList.value becomes a new target, so moving between loading, success
            // and error is animated.
            AnimatedContent(targetState = groupsList.value, label = "") { grplist ->
                Column(modifier = Modifier.fillMaxWidth()) {
                    when (grplist) {
                        is APIResultWrapper.Loading -> LoadingView()
                        is APIResultWrapper.Success -> {
                            // Seeded from grplist.data the first time this branch composes, then
                            // kept across recompositions of the same content.
                            val groups = remember {
                                mutableStateOf(grplist.data)
                            }
                            LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(bottom = 16.dp)
                            ) {
                                item {
                                    groupsCountTextView()
                                }
                                // Group rows follow the header item; it is the index into
                                // groups.value.
                                items(groups.value.size) {
                                    val group = groups.value[it]
                                    // Expand the first group when none is expanded yet
                                    if (it == 0 && currentlyExpandedGroup == "-1") {
                                        // Runs during composition; with a first group id of "g1",
                                        // currentlyExpandedGroup becomes "g1" and
                                        // fetchGroupDetails("g1") runs once, because later passes
                                        // no longer see "-1".
                                        currentlyExpandedGroup = group.id
                                        viewModel.fetchGroupDetails(group.id)
                                    }
                                    // Only the row whose id equals currentlyExpandedGroup gets
                                    // true.
                                    GroupItem(
                                        group,
                                        viewModel,
                                        navController,
                                        group.id == currentlyExpandedGroup
                                    )
                                }
                            }
                        }

                        is APIResultWrapper.Error -> {
                            // searchString.value is read when retry is tapped, so the refetch uses
                            // the search text of that moment.
                            ErrorView(grplist, true,
                                    onRetry = {
                                        viewModel.fetchDeviceGroupList(true,
                                                searchString.value, true)
                                    })
                        }

                        else -> {}
                    }
                }
            }
        }
    }
}
