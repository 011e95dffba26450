/*
 * Shows a device's configuration-change history as a scrolling list grouped by date, with loading,
 * error and search-result states. The class keeps the list state, view model, result state and
 * search text handed in by the caller. Its invoke composable reads the current APIResultWrapper
 * and picks which view to draw. On success, entries are sorted newest first and grouped under
 * sticky date headers, over a dashed vertical line whose dashes move with scrolling. The
 * file-level opt-in is what allows stickyHeader to be used.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.showSearchField
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LazyColumnWithGoToTopFABAndCollapseOnScroll
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.Paginate
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.configChange.models.ConfigChangesModel
import com.calvodex.ncmlib.ui.theme.NCMTypography

/**
 * Every input comes from the caller, and the class adds no state of its own, so scroll position
 * and search text live in the caller's objects.
 */
class ConfigChangesScreenContent(
    private val listState: LazyListState,
    private val viewModel: ConfigChangesViewModel,
    private val changesList: State<APIResultWrapper<List<ConfigChangesModel.ConfigChangeItemModel>>>,
    private val searchString: MutableState<String>,
    private val lineColor: Color,
    private val navController: NavController,
) {

    /**
     * As an operator, invoke lets an instance be called like a composable function.
     */
    @Composable
    operator fun invoke(it: Modifier) {

        // The remember keys are viewModel and listState, so the lambda is rebuilt only when one of
        // them changes. searchString.value is read when the lambda runs, so a fetch always uses
        // the latest search text.
        val loadNextPage: () -> Unit = remember(viewModel, listState) {
            {
                // totalRecords is a string that is parsed here, so a next page is only requested
                // when more than 10 records exist. For example, "8" fetches nothing and "25"
                // fetches.
                if (10 < viewModel.totalRecords.toInt()) {
                    // The first visible index is stored in the view model before the load-more
                    // request starts.
                    viewModel.currentListPosition = listState.firstVisibleItemIndex
                    // The retry action passes true as its first argument, but this call passes
                    // false and also sets isLoadMore.
                    viewModel.fetchConfigChangesList(false, searchString.value, isLoadMore = true)
                }
            }
        }
        // Paginate receives the current result and the callback on every recomposition.
        listState.Paginate(changesList.value, loadNextPage)

        val changesListResult =
            changesList.value

        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(colorResource(id = R.color.details_page_bg)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Any state other than Loading, Success or Error falls to the empty else branch and
            // draws nothing below the background.
            when (changesListResult) {
                is APIResultWrapper.Loading -> {
                    LoadingView()
                }

                is APIResultWrapper.Success -> {
                    // The count banner appears only when the view model has a total and a search
                    // is active. For example, total "3" with search "rtr" shows "3 Results Found".
                    if (viewModel.totalRecords != "" && searchString.value.isNotEmpty() && searchString.value != ""
                    ) {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // Only the exact string "1" uses the singular, so "0" reads "0 Results
                            // Found".
                            val resultsText = if (viewModel.totalRecords == "1")
                                "Result Found"
                            else
                                "Results Found"

                            Text(
                                text = (viewModel.totalRecords + " " + resultsText),
                                modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp),
                                color = colorResource(id = R.color.lt_font_black_light),
                                fontSize = 14.sp
                            )
                            Divider(
                                color = colorResource(id = R.color.blue_divider_color),
                                thickness = 1.dp
                            )
                        }
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(top = 5.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // zIndex 1 keeps this blank text above the list. Its 25dp width spans the
                        // dashed line, which is drawn at x = 15dp.
                        Text(
                            text = " ",
                            fontSize = 15.sp,
                            // Covers the top of the dashed line above the list
                            modifier = Modifier
                                .zIndex(1f)
                                .align(Alignment.TopStart)
                                .background(colorResource(id = R.color.details_page_bg))
                                .width(25.dp).padding(bottom = 5.dp),
                            fontFamily = NCMTypography.fontFamilyRobotoMedium,
                        )
                        val dashedLineThickness = 1.dp
                        val dashedLineSize: Dp = 4.dp
                        // Reading firstVisibleItemScrollOffset inside the draw lambda ties the
                        // drawing to scrolling, so each scroll redraws the line. The dash pattern
                        // repeats every 8dp (4dp on, 4dp off), and the scroll offset in pixels is
                        // used as the phase. At density 2 the period is 16px, so an offset of 20px
                        // gives the same pattern as an offset of 4px.
                        val drawBlock: DrawScope.() -> Unit = remember(listState, lineColor) {
                            {
                                val height = this.size.height
                                val dashedLineSizePx = dashedLineSize.toPx()
                                // The line runs from the top to the full drawn height of the list,
                                // at a fixed 15dp from the start edge.
                                drawLine(
                                    color = lineColor,
                                    start = Offset(15.dp.toPx(), 0f),
                                    end = Offset(15.dp.toPx(), height),
                                    strokeWidth = dashedLineThickness.toPx(),
                                    pathEffect = PathEffect.dashPathEffect(
                                        intervals = floatArrayOf(
                                            dashedLineSizePx,
                                            dashedLineSizePx
                                        ),
                                        phase = listState.firstVisibleItemScrollOffset.toFloat()
                                    )
                                )
                            }
                        }

                        val goToTopFABAction: () -> Unit = remember {
                            {

                            }
                        }
                        // changesListResult is one of the keys and is a new object for each
                        // result, so the item-building lambda is recreated whenever the data
                        // changes.
                        val content: LazyListScope.() -> Unit = remember(changesList, navController, changesListResult) {
                            {
                                // The state is checked again here because the list runs this
                                // lambda later, when it builds its items.
                                if (changesList.value is APIResultWrapper.Success) {
                                    val currentResult =
                                        changesList.value as APIResultWrapper.Success

                                    // A stable descending sort followed by groupBy, which keeps
                                    // first-seen key order, makes the groups come out newest
                                    // first. For example, items [B1, A1, B2] with date A after
                                    // date B sort to [A1, B1, B2] and group as A: [A1], B: [B1,
                                    // B2].
                                    val sortedData =
                                        currentResult.data.sortedByDescending { it.date }


                                    val groupData = sortedData.groupBy {
                                        it.date
                                    }

                                    // The loop's changesList parameter hides the class property,
                                    // so inside this loop it means only the items for one date.
                                    groupData.forEach { (date, changesList) ->
                                        stickyHeader {
                                            ConfigChangesDateHeader(date = date)
                                        }

                                        items(changesList) {
                                            ConfigChangeItems(
                                                changesList = it,
                                                navController = navController
                                            )
                                        }
                                    }

                                    // The footer is added after every group and receives the whole
                                    // result wrapper, not a single group.
                                    item {
                                        ConfigChangesFooter(changesList = changesListResult)
                                    }
                                }
                            }
                        }
                        // The 100dp bottom padding leaves space after the last item. The go-to-top
                        // button is shown only while the search field is hidden.
                        LazyColumnWithGoToTopFABAndCollapseOnScroll(
                            state = listState,
                            contentPadding = PaddingValues(bottom = 100.dp),
                            modifier = Modifier
                                .fillMaxSize()
                                .drawBehind(drawBlock),
                            showFab = !showSearchField,
                            onFabClick = goToTopFABAction,
                            content = content
                        )
                    }
                }

                is APIResultWrapper.Error -> {
                    val errorState =
                        changesListResult

                    // Retry resets the stored list position to 0 and requests the list again,
                    // passing true and the current search text.
                    val changesBtnAction: () -> Unit = remember(viewModel) {
                        {
                            viewModel.currentListPosition = 0
                            viewModel.fetchConfigChangesList(true, searchString.value)
                        }
                    }
                    // The retry action is passed into the error view together with the error
                    // state.
                    ErrorView(errorState, true, onRetry = changesBtnAction)
                }

                else -> {}
            }
        }
    }
}
