package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedButton
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowLeft
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.NavigationLib.NCMTopBar
import com.calvodex.ncmlib.NavigationLib.hideTopBar
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.launch

/**
 * A screen's frame: the library's top bar above the content when the host hides its own (screens
 * that draw their toolbar set hideTopBar), so the bar is drawn once either way.
 */
@Composable
fun AppToolbar(
    controller: NavController,
    scaffoldState: ScaffoldState,
    showProbe: Boolean = false,
    onProbeClick: () -> Unit = {},
    content: @Composable () -> Unit
) {
    Column(Modifier.fillMaxSize()) {
        if (hideTopBar) NCMTopBar(controller, scaffoldState, showProbe, onProbeClick)
        Box(Modifier.weight(1f)) { content() }
    }
}

@Composable
fun LoadingView(modifier: Modifier = Modifier.fillMaxSize()) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(41.dp), color = colorResource(R.color.topBarBackground))
    }
}

/** The error's message, with a Retry button when showRetry is set. */
@Composable
fun ErrorView(error: APIResultWrapper.Error, showRetry: Boolean = false, modifier: Modifier = Modifier, onRetry: () -> Unit) {
    Box(modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 10.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(error.message, color = colorResource(R.color.lt_font_black), textAlign = TextAlign.Center)
            if (showRetry) {
                Spacer(Modifier.size(15.dp))
                OutlinedButton(onClick = onRetry, shape = RoundedCornerShape(20.dp), border = BorderStroke(1.dp, colorResource(R.color.selected_text_color))) {
                    Text("Retry", color = colorResource(R.color.selected_text_color))
                }
            }
        }
    }
}

/** A list with a go-to-top button that shows once the list is scrolled (and showFab allows). */
@Composable
fun LazyColumnWithGoToTopFABAndCollapseOnScroll(
    modifier: Modifier = Modifier,
    state: LazyListState,
    showFab: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    onFabClick: () -> Unit = {},
    content: LazyListScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    Box(modifier) {
        LazyColumn(Modifier.fillMaxSize(), state = state, contentPadding = contentPadding, content = content)
        if (showFab && state.firstVisibleItemIndex > 0) {
            FloatingActionButton(
                onClick = { onFabClick(); scope.launch { state.animateScrollToItem(0) } },
                modifier = Modifier.align(Alignment.BottomEnd).padding(16.dp).size(44.dp),
                backgroundColor = colorResource(R.color.app_background)
            ) { Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Go to top") }
        }
    }
}

/**
 * A search box: every change goes to onSearchTermChanged and onQueryChanged; clearing it runs
 * onSearchClosed.
 */
@Composable
fun Searchbar(
    query: String,
    onSearchTermChanged: (String) -> Unit,
    onQueryChanged: (String) -> Unit,
    onSearchClosed: () -> Unit,
    isDeviceListScreen: Boolean,
    modifier: Modifier = Modifier,
    focusable: Boolean = true
) {
    Row(
        modifier.fillMaxWidth().border(1.dp, colorResource(R.color.search_bar_border), RoundedCornerShape(8.dp)).padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(Icons.Default.Search, contentDescription = null, tint = colorResource(R.color.hint_color))
        Box(Modifier.weight(1f).padding(horizontal = 8.dp)) {
            if (query.isEmpty()) Text("Search", color = colorResource(R.color.hint_color), fontSize = 15.sp)
            BasicTextField(
                value = query,
                onValueChange = { onSearchTermChanged(it); onQueryChanged(it); if (it.isEmpty()) onSearchClosed() },
                singleLine = true,
                enabled = focusable || isDeviceListScreen,
                textStyle = TextStyle(color = colorResource(R.color.lt_font_black), fontSize = 15.sp),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }
}

/** Chips of the applied filters with "Clear All"; nothing when none is applied. */
@Composable
fun ShowAppliedFilters(
    selectedFilters: List<Pair<String, Pair<String, String>>>,
    onClearAllClick: () -> Unit,
    onCrossClick: (Pair<String, Pair<String, String>>) -> Unit
) {
    if (selectedFilters.isEmpty()) return
    val interactionSource = remember { MutableInteractionSource() }
    LazyRow(Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        items(selectedFilters.size) { AppliedFilterChip(selectedFilters, interactionSource, onCrossClick, it) }
        item {
            Text("Clear All", Modifier.padding(start = 5.dp).clickable(interactionSource, null) { onClearAllClick() },
                color = colorResource(R.color.selected_text_color), fontSize = 14.sp)
        }
    }
}

/** Snackbar host whose snackbars are drawn by MakeSnackBarContent (status icon, TRY AGAIN). */
@Composable
fun MakeSnackBar(hostState: SnackbarHostState, message: String, visible: MutableState<Boolean>, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    SnackbarHost(hostState, modifier.padding(horizontal = 16.dp, vertical = 16.dp)) { data ->
        androidx.compose.material.Snackbar(Modifier.padding(horizontal = 8.dp)) {
            MakeSnackBarContent(data, interactionSource, hostState, message, visible, scope)()
        }
    }
}

/** Content that scrolls sideways, with arrows that scroll it while more lies that way. */
@Composable
fun HorizontalScrollWithArrows(scrollState: ScrollState, content: @Composable () -> Unit) {
    val scope = rememberCoroutineScope()
    Box(Modifier.fillMaxWidth()) {
        content()
        if (scrollState.value > 0) {
            Icon(Icons.Default.KeyboardArrowLeft, contentDescription = "Scroll left",
                modifier = Modifier.align(Alignment.CenterStart).clickable { scope.launch { scrollState.animateScrollTo(scrollState.value - 300) } })
        }
        if (scrollState.value < scrollState.maxValue) {
            Icon(Icons.Default.KeyboardArrowRight, contentDescription = "Scroll right",
                modifier = Modifier.align(Alignment.CenterEnd).clickable { scope.launch { scrollState.animateScrollTo(scrollState.value + 300) } })
        }
    }
}

/** Measures viewToMeasure without width limit and hands its width to content. */
@Composable
fun MeasureUnconstrainedViewWidth(viewToMeasure: @Composable () -> Unit, content: @Composable (Dp) -> Unit) {
    SubcomposeLayout { constraints ->
        val width = subcompose("view", viewToMeasure)[0].measure(Constraints()).width.toDp()
        val placeable = subcompose("content") { content(width) }[0].measure(constraints)
        layout(placeable.width, placeable.height) { placeable.place(0, 0) }
    }
}

/** Search text the app accepts: not blank. */
fun String.isValidString(): Boolean = isNotBlank()

@JvmName("isValidStringOf")
fun isValidString(text: String): Boolean = text.isValidString()

/** Chips of filter labels; a chip's cross removes that filter. */
@Composable
fun AppliedFilterChipRow(labels: List<String>, onClearAllClick: () -> Unit, onRemove: (String) -> Unit) {
    ShowAppliedFilters(labels.map { Pair(it, Pair(it, it)) }, onClearAllClick) { onRemove(it.first) }
}
