/*
 * Lets a user tick filter values, grouped under one optional main group and a list of sub groups
 * loaded through FilterViewModel, and hands the ticked set back to the previous navigation entry.
 * FiltersScreen drives loading, error retry and back handling. ShowFilters keeps a working copy of
 * the groups, shows group titles on the left and the chosen group's values on the right, and edits
 * the isSelected flags on those value objects in place. The last applied selection lives in
 * NCMUtil.selectedFilters: getCacheSelections copies it onto freshly loaded groups once per screen
 * entry, applyFilter overwrites it, and onBackPressed compares it with the current ticks to choose
 * between leaving directly and asking with a dialog. Results travel back through the previous
 * entry's savedStateHandle under "selected_filters", plus two marker flags when applied.
 */
package com.calvodex.ncmlib.inventory.devices.filters

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CheckboxDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.referentialEqualityPolicy
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.calvodex.ncmlib.NavigationLib.onBackPressed as isBackPressed
import com.calvodex.ncmlib.Utils.AppToolbar
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.Utils.Searchbar
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.R
import com.zoho.apptics.ncm.ZAEvents

/**
 * File-wide flag shared by every FiltersScreen in the process. False means the next successful
 * load should get the stored selection from getCacheSelections; true means the user's ticks must
 * be left alone.
 */
private var isCacheRetained = false

/**
 * Screen entry point. The view model's filterData moves through Loading, Success or Error, and
 * isDevice is only passed through to getFilters for the first load and for retries.
 */
@Composable
fun FiltersScreen(
    navController: NavController,
    isDevice: Boolean,
    viewModel: FilterViewModel,
    scaffoldState: ScaffoldState
) {

    // collectAsState turns the flow into Compose state, so each new wrapper recomposes the when
    // block below.
    val filterData = viewModel.filterData.collectAsState()

    var showConfirmationDialog by remember { mutableStateOf(false) }
    val interactionSource = remember { MutableInteractionSource() }

    // Keyed on Unit, so this runs once when the screen enters composition. Clearing the flag
    // before the load lets the stored selection be reapplied to the data that arrives, even after
    // an earlier visit set the flag.
    LaunchedEffect(Unit) {
        isCacheRetained = false
        viewModel.getFilters(isDevice)
    }

    // Relaunched whenever the shared NavigationLib back flag has a different value at a
    // recomposition. The flag is cleared after handling, so one press is handled once and a later
    // press changes the key again.
    LaunchedEffect(isBackPressed) {
        if (isBackPressed) {
            onBackPressed(viewModel, navController, filterData) { showConfirmationDialog = it }
            isBackPressed = false
        }
    }

    AppToolbar(navController, scaffoldState) {

        Column(
            modifier = Modifier.padding(),
            Arrangement.Top,
            Alignment.Start,
        ) {
            if (isSystemInDarkTheme()) Divider(
                color = colorResource(id = R.color.divider_color),
                thickness = 1.dp
            )

            when (val filters = filterData.value) {
                is APIResultWrapper.Loading -> {
                    LoadingView()
                }
                is APIResultWrapper.Success -> {
                    // Called on every recomposition of the success branch. The isCacheRetained
                    // guard lets only the first call write the stored selection, so later
                    // recompositions don't wipe the user's ticks.
                    getCacheSelections(filters.data)
                    ShowFilters(
                        navController = navController,
                        filters.data,
                        viewModel,
                        changeFilterValue = { filter ->
                            // The reset state becomes the view model's filters, which back and its
                            // dialog read
                            viewModel.setFilters(filter)
                            (filterData.value as APIResultWrapper.Success<Filters>).data.mainFilter?.value?.forEach {
                                it.isSelected = false
                            }
                            (filterData.value as APIResultWrapper.Success<Filters>).data.subFilter?.forEach {
                                it.value.forEach { filterValue ->
                                    filterValue.isSelected = false
                                }
                            }

                        })
                }
                is APIResultWrapper.Error -> {
                    ErrorView(filters,
                        true) {
                            // Retry repeats the same load with the same isDevice value.
                            viewModel.getFilters(isDevice)
                        }
                }
                else -> {}
            }
        }
    }


    // Raised by onBackPressed when the current ticks differ from the last applied set. Apply
    // builds the result from the view model's current data, the objects whose flags the screen
    // edits. Discard closes the dialog and pops without touching NCMUtil.selectedFilters.
    AnimatedVisibility(visible = showConfirmationDialog) {
        AlertDialog(
            onDismissRequest = { showConfirmationDialog = false },
            title = {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = "Apply the changed filters?")
                }
            },
            confirmButton = {
                Button(
                    onClick = {
                        applyFilter(
                            navController,
                            viewModel,
                            (viewModel.filterData.value as APIResultWrapper.Success<Filters>).data
                        )
                    },
                ) {
                    Text("Apply")
                }
            },
            dismissButton = {
                Button(
                    onClick = {
                        showConfirmationDialog = false
                        navController.popBackStack()
                    },
                ) {
                    Text("Discard")
                }
            },
            backgroundColor = colorResource(id = R.color.app_background)
        )
    }

    // System back takes the same path as the NavigationLib flag, so both routes go through the
    // change check.
    BackHandler {
        onBackPressed(viewModel, navController, filterData) { showConfirmationDialog = it }
    }
}

/**
 * Decides how to leave the screen. On a loaded result it compares the stored applied selection
 * with what the current flags select. A difference raises the dialog through the callback;
 * equality hands the unchanged stored list back and pops. Loading, error or null state pops at
 * once. Pops happen only when there is a previous entry, so a root screen stays put.
 */
fun onBackPressed(
    viewModel: FilterViewModel,
    navController: NavController,
    filterData: State<APIResultWrapper<Filters>?>,
    showConfirmationDialog: (Boolean) -> Unit
) {
    val filters = viewModel.filterData.value
    if (filters is APIResultWrapper.Success) {
        // Compares the last applied list with the list getSelectedFilters builds from the view
        // model's current data, ignoring order as areListsEqual does.
        if (!areListsEqual(
                NCMUtil.selectedFilters,
                viewModel.getSelectedFilters(filters.data.copy())
            )
        ) {
            showConfirmationDialog(true)
        } else {
            // Nothing changed, so the last applied list is written back as it is; without a
            // previous entry the ?. chain skips the write.
            NCMUtil.selectedFilters.let {
                navController.previousBackStackEntry?.savedStateHandle?.set(
                    "selected_filters",
                    it
                )
            }
            if (navController.previousBackStackEntry != null) {
                navController.popBackStack()
            }
        }
    } else {
        // Without loaded data there are no ticks to lose, so it leaves without asking.
        if (navController.previousBackStackEntry != null) {
            navController.popBackStack()
        }
    }
}

/**
 * Compares two selection lists regardless of order by sorting each on the first element of its
 * pairs, then comparing position by position with Pair equality. sortedBy is stable, so entries
 * sharing a first element must still appear in the same relative order in both lists. Example:
 * [("a",p),("b",q)] and [("b",q),("a",p)] both sort to a then b and compare equal.
 */
fun areListsEqual(
    list1: List<Pair<String, Pair<String, String>>>,
    list2: List<Pair<String, Pair<String, String>>>
): Boolean {
    // Lists of different sizes can never match, and this check also keeps the index loop below
    // within both lists.
    if (list1.size != list2.size) return false

    // Sort both lists by the first element of the pair
    val sortedList1 = list1.sortedBy { it.first }
    val sortedList2 = list2.sortedBy { it.first }

    // Compare each element of the sorted lists
    for (i in sortedList1.indices) {
        // Pair equality is structural, so the inner pair's two strings are compared too.
        if (sortedList1[i] != sortedList2[i]) return false
    }

    return true
}

/**
 * A top app bar with an empty title whose navigation button forwards taps to onBackPressed.
 */
@Composable
fun TopBar(navController: NavController, onBackPressed: () -> Unit) {
    TopAppBar(
        title = { },
        navigationIcon = {
            IconButton(onClick = {
                onBackPressed()
            }) {
            }
        }
    )
}

/**
 * Two-pane editor for one Filters value. It keeps its own filtersState, the group shown on the
 * right, and listValues, which holds the shown group's values narrowed by search. Ticks write
 * straight into the value objects held by filtersState. RESET replaces filtersState with unticked
 * copies and reports them through changeFilterValue, and Apply passes filtersState to applyFilter.
 */
@Composable
fun ShowFilters(
    navController: NavController,
    data: Filters,
    viewModel: FilterViewModel,
    changeFilterValue: (Filters) -> Unit
) {

    val selectedFilters = NCMUtil.selectedFilters

    // remember without keys keeps the first data passed in, so later arguments don't replace it;
    // only RESET assigns a new value.
    var filtersState by remember { mutableStateOf(data) }
    val interactionSource = remember { MutableInteractionSource() }
    var isExpanded by remember { mutableStateOf(true) }
    val (searchText, setSEarchText) = remember { mutableStateOf("") }

    // Starts on the main group, falling back to the first sub group. Referential equality makes
    // assigning a different group instance count as a change even when it is structurally equal to
    // the old one, which RESET relies on when it switches to the new copies.
    var curSelectedFilterGroup by remember {
        mutableStateOf(
            filtersState.mainFilter ?: filtersState.subFilter?.get(0), referentialEqualityPolicy()
        )
    }

    // Remembered per selected group, so a search can narrow it; another group starts from its
    // full list
    var listValues by remember(curSelectedFilterGroup) { mutableStateOf(curSelectedFilterGroup!!.value) }
    rememberScrollState()


    Scaffold(modifier = Modifier.fillMaxSize(), bottomBar = {
        Column {
            Divider(
                color = colorResource(id = R.color.divider_color),
                thickness = 1.dp
            )

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp, 13.dp),
                horizontalArrangement = Arrangement.End,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    modifier = Modifier.clickable(interactionSource = interactionSource, indication = null) {
                        // Builds unticked copies of the groups. The main group keeps the view
                        // model's oldData group fields but takes its values from filtersState,
                        // while each sub group comes from oldData with every value unticked.
                        val mainFilter = viewModel.oldData.mainFilter?.copy(
                            value = filtersState.mainFilter!!.value.map { it.copy(isSelected = false) }
                        )
                        val subFilter = viewModel.oldData.subFilter?.map { group ->
                            group.copy(value = group.value.map { it.copy(isSelected = false) })
                        }?.toMutableList()
                        filtersState = Filters(mainFilter, subFilter)
                        // The shown group and its list move to the reset copies, so new ticks land in
                        // filtersState
                        curSelectedFilterGroup = (listOfNotNull(filtersState.mainFilter) + filtersState.subFilter.orEmpty())
                            .first { it.key == curSelectedFilterGroup?.key }
                        // Re-runs the current search over the new copies, so the list stays
                        // narrowed to the same query and its rows point at objects inside
                        // filtersState. Example: query "lin" over titles Linux and Windows keeps
                        // only Linux.
                        listValues = curSelectedFilterGroup!!.value.filter { it.title.contains(searchText, true) }
                        // Hands the reset state upward, where the view model takes it and the old
                        // success data is unticked.
                        changeFilterValue(filtersState)
                    },
                    text = "RESET",
                    color = colorResource(id = R.color.selected_text_color),
                    style = TextStyle(
                        fontFamily = FontFamily(Font(R.font.roboto_medium)),
                        fontSize = 14.sp,
                        fontStyle = FontStyle.Normal,
                        letterSpacing = 1.25.sp
                    )
                )
                Spacer(modifier = Modifier.width(21.dp))

                // Apply sends the working filtersState, ticks and reset included, to applyFilter,
                // which pops the screen.
                Button(
                    onClick = {
                        NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_APPLY_FILTER)
                        applyFilter(navController, viewModel, filtersState)
                    },
                    elevation = ButtonDefaults.elevation(defaultElevation = 0.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor = colorResource(id = R.color.fill_button_color)),
                    contentPadding = PaddingValues(horizontal = 29.dp, vertical = 10.dp)
                ) {
                    Text("Apply")
                }
            }
        }
    }) { innerPadding ->
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
            Arrangement.Start,
            Alignment.Top,
        ) {

            // Weights 1 and 2 give the group titles one third of the row width and the values two
            // thirds.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState())
                    .background(colorResource(id = R.color.filter_grey_bg)),
                Arrangement.Top,
                Alignment.Start,
            ) {

                // The main group title. Clicking it changes the shown group, and listValues,
                // remembered with that group as key, restarts from its full list; the search text
                // is not cleared here.
                TitleText(
                    filtersState.mainFilter,
                    isAnythingSelected(filtersState.mainFilter),
                    curSelectedFilterGroup
                ) { filGRp ->
                    curSelectedFilterGroup = filGRp
                }

                // One title per sub group; a sub group click also clears the search and sets the
                // full value list directly.
                filtersState.subFilter?.forEach { filGrp ->
                    TitleText(
                        filGrp,
                        isAnythingSelected(filGrp),
                        curSelectedFilterGroup
                    ) { filGRp ->
                        curSelectedFilterGroup = filGRp
                        //Clear search when moving between subFilters.
                        setSEarchText("")
                        listValues = filGRp.value
                    }
                }
            }

            // The scroll modifier is left off when there is nothing to list: inside a vertical
            // scroll the height is unbounded, and the fillMaxSize box below could not centre its
            // message.
            Column(
                modifier = if (listValues.isNotEmpty()) {
                    Modifier
                        .weight(2f)
                        .verticalScroll(rememberScrollState())
                } else {
                    Modifier.weight(2f)
                },
                Arrangement.Top,
                Alignment.Start,
            ) {

                if (curSelectedFilterGroup != null) {
                    // The search bar appears only for groups with more than ten values: 11 values
                    // show it, while 10 show the 5 dp spacer instead.
                    if (curSelectedFilterGroup != null && (curSelectedFilterGroup?.value?.size ?: 0) > 10) {
                        // Each query change filters the group's full value list by
                        // case-insensitive title match, so widening the query brings values back;
                        // an empty query matches every title.
                        Searchbar(searchText, setSEarchText, onQueryChanged = {
                            listValues = curSelectedFilterGroup!!.value.filter { value ->
                                value.title.contains(it, true)
                            }
                        }, onSearchClosed = {
                        }, true, Modifier
                            .height(75.dp)
                            .padding(top = 15.dp)
                            .padding(bottom = 10.dp)
                            .padding(horizontal = 15.dp), focusable = false)
                    } else {
                        Spacer(modifier = Modifier.height(5.dp))
                    }

                    // Covers both a group with no values and a search that matched none.
                    if (listValues.isNullOrEmpty()) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(horizontal = 15.dp), contentAlignment = Alignment.Center
                        ) {
                            Text(
                                text = "No Filters Available", textAlign = TextAlign.Center
                            )
                        }

                    } else {
                        listValues?.forEach { filterValue ->
                            var checked by remember { mutableStateOf(filterValue.isSelected) }

                            CheckboxDefaults.colors(checkedColor = colorResource(id = R.color.selected_text_color),
                                uncheckedColor = colorResource(id = R.color.hint_color))
                            // The row's remembered state is tied to its position in this loop, not
                            // to the value, so it is re-read from the value each composition.
                            // Otherwise a row reused after switching groups, searching or
                            // resetting could show another value's tick.
                            checked = filterValue.isSelected

                            // A click flips both the Compose state, which redraws the icon and
                            // text colour, and the value's own flag, which getSelectedFilters, the
                            // dot on the group title and the back check read.
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 15.dp, vertical = 10.dp)
                                    .clickable(interactionSource = interactionSource,
                                        indication = null,
                                        onClick = {
                                            checked = !checked
                                            filterValue.isSelected = !filterValue.isSelected
                                        }),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {

                                Icon(
                                    painter = painterResource(
                                        id = if (checked) R.drawable.ic_check_box_filled else R.drawable.ic_check_box
                                    ),
                                    modifier = Modifier
                                        .padding(end = 8.dp)
                                        .size(24.dp), contentDescription = null,
                                    tint = Color.Unspecified
                                )

                                Text(
                                    text = filterValue.title,
                                    modifier = Modifier.padding(bottom = 2.dp),
                                    color = colorResource(id = if (checked) R.color.selected_text_color else R.color.lt_font_black),
                                    fontSize = 15.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }

}

/**
 * Returns true as soon as one value of the group is ticked; a null group or an empty value list
 * gives false.
 */
fun isAnythingSelected(mainFilter: FilterGroup?): Boolean {
    mainFilter?.value?.forEach {
        if (it.isSelected) {
            return true
        }
    }
    return false
}

/**
 * One row in the group list; a null group draws nothing. The row is highlighted when its key
 * matches the shown group's key, so copies made by RESET still match, and a small dot marks groups
 * with any ticked value.
 */
@Composable
fun TitleText(
    filGrp: FilterGroup?, hasSelection: Boolean, selectedFilGrp: FilterGroup?, onClicked: (FilterGroup) -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    filGrp?.let {

        val isSelected = (it.key == selectedFilGrp?.key)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    if (isSelected) MaterialTheme.colors.background else colorResource(id = R.color.filter_grey_bg)
                )
                .padding(vertical = 13.dp)
                .padding(
                    start = 15.dp, end = if (hasSelection) {
                        // With a dot the end padding shrinks from 15 dp to 8 dp, leaving room for
                        // the dot's 5 dp start padding and 4 dp size.
                        8.dp
                    } else {
                        15.dp
                    }
                )
                .clickable(interactionSource = interactionSource, indication = null, onClick = {
                    onClicked(it)
                }),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            // A min intrinsic width limits the text to its widest word, so titles made of several
            // words wrap word by word.
            Text(
                it.title,
                modifier = Modifier.width(IntrinsicSize.Min),
                color = if (isSelected) {
                    colorResource(id = R.color.lt_font_black)
                } else {
                    colorResource(id = R.color.lt_font_black_light)
                },
                fontSize = 15.sp,
                fontFamily = if (isSelected) {
                    FontFamily(Font(R.font.roboto_medium))
                } else {
                    FontFamily(Font(R.font.roboto_regular))
                }
            )

            if (hasSelection) {
                // A 4 dp circle placed 9 dp below the row's top edge, since the row aligns its
                // children to the top.
                Box(
                    modifier = Modifier
                        .padding(start = 5.dp, top = 9.dp)
                        .size(4.dp)
                        .background(
                            color = colorResource(id = R.color.filter_selected),
                            shape = CircleShape
                        )
                )
            }
        }
    }

}


/**
 * Turns the flags in filters into the selection list and stores it as the last applied set. It
 * sends that list back to the previous entry with "is_any_changes" and "is_from_filters" set to
 * true, then pops. When there is no previous entry, the writes and the pop are skipped, though
 * NCMUtil.selectedFilters is still updated.
 */
fun applyFilter(navController: NavController, viewModel: FilterViewModel, filters: Filters) {

    val selectedFilters = viewModel.getSelectedFilters(filters)
    var str = ""
    selectedFilters.forEach { str = "$str${it.first} \n" }
    NCMUtil.callbacks.addEvent(ZAEvents.DEVICES.ZA_APPLY_FILTER)
    // From here on, onBackPressed compares against this list and getCacheSelections restores it.
    NCMUtil.selectedFilters = selectedFilters
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "selected_filters", selectedFilters
    )
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "is_any_changes", true
    )
    navController.previousBackStackEntry?.savedStateHandle?.set(
        "is_from_filters", true
    )
    if (navController.previousBackStackEntry != null) {
        navController.popBackStack()
    }
}

/**
 * Copies the stored selection onto freshly loaded groups once per screen entry. An entry's first
 * string is matched to a group key and the first string of its inner pair to a value key. Every
 * value is overwritten, so values absent from the store end up unticked. Example: with the store
 * [("os", ("lin", x))], only value "lin" in group "os" is ticked.
 */
fun getCacheSelections(filters: Filters) {
    if (!isCacheRetained) {
        val cache = NCMUtil.selectedFilters
        // For the main group, the key comes from filters.mainFilter itself.
        filters.mainFilter?.value?.forEach {
            it.isSelected =
                cache.any { cacheItem -> cacheItem.first == filters.mainFilter?.key && cacheItem.second.first == it.key }
        }

        filters.subFilter?.forEach {
            it.value.forEach { value ->
                value.isSelected =
                    cache.any { cacheItem -> cacheItem.first == it.key && cacheItem.second.first == value.key }
            }
        }
        // Set after the copy, so later calls from recomposition leave user ticks untouched until
        // FiltersScreen clears the flag again.
        isCacheRetained = true
    }
}
