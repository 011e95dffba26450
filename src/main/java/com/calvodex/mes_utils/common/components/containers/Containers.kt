package com.calvodex.mes_utils.common.components.containers

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.ui.theme.MESColors
import kotlinx.coroutines.launch

/**
 * A LazyColumn with a "go to top" button that shows once the first item has scrolled away, and an
 * optional [collapsibleContent] above it (search bar, chips) that hides while the list scrolls
 * down and comes back when it scrolls up. With [autoScrollToItemAtList] the list returns to its
 * first item whenever its content is replaced by fewer items (a new search or filter).
 */
@Composable
fun LazyColumnWithGoToTopFABAndCollapseOnScroll(
    modifier: Modifier = Modifier,
    showGoToTopFAB: Boolean = true,
    lazyListState: LazyListState = rememberLazyListState(),
    collapsibleContent: (@Composable (Modifier) -> Unit)? = null,
    collapseOnScroll: Boolean = true,
    autoScrollToItemAtList: Boolean = false,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    fabVerticalPaddingFromEdges: Dp = 20.dp,
    content: LazyListScope.() -> Unit
) {
    val scope = rememberCoroutineScope()
    val showFab by remember { derivedStateOf { lazyListState.firstVisibleItemIndex > 0 } }
    val showTop by remember(collapseOnScroll) {
        derivedStateOf { !collapseOnScroll || !lazyListState.isScrollInProgress || lazyListState.lastScrolledBackward || lazyListState.firstVisibleItemIndex == 0 }
    }
    val itemCount = lazyListState.layoutInfo.totalItemsCount
    val lastCount = remember { intArrayOf(itemCount) }
    LaunchedEffect(itemCount) {
        if (autoScrollToItemAtList && itemCount < lastCount[0]) lazyListState.scrollToItem(0)
        lastCount[0] = itemCount
    }
    Box(modifier = modifier) {
        Column(Modifier.fillMaxWidth()) {
            if (collapsibleContent != null) {
                AnimatedVisibility(visible = showTop, enter = fadeIn(), exit = fadeOut()) {
                    collapsibleContent(Modifier.fillMaxWidth())
                }
            }
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f, fill = false)
                    .fillMaxHeight(),
                state = lazyListState,
                contentPadding = contentPadding,
                userScrollEnabled = enabled,
                content = content
            )
        }
        if (showGoToTopFAB) {
            AnimatedVisibility(
                visible = showFab,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(end = 20.dp, bottom = fabVerticalPaddingFromEdges),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                FloatingActionButton(
                    onClick = { scope.launch { lazyListState.animateScrollToItem(0) } },
                    containerColor = MESColors.tintSurface,
                    contentColor = MESColors.themeButton1
                ) {
                    Icon(Icons.Default.KeyboardArrowUp, contentDescription = "Go to top")
                }
            }
        }
    }
}

/**
 * A horizontally scrolling [content] (it gets the modifier to scroll with [scrollState]) with an
 * arrow at each end that shows while more lies that way and scrolls by a page when tapped.
 */
@Composable
fun HorizontalScrollWithArrows(
    modifier: Modifier = Modifier,
    scrollState: ScrollState,
    arrowBackgroundColor: Color,
    arrowTint: Color,
    content: @Composable (Modifier) -> Unit
) {
    val scope = rememberCoroutineScope()
    Box(modifier = modifier) {
        content(Modifier.fillMaxWidth())
        if (scrollState.canScrollBackward) {
            IconButton(
                onClick = { scope.launch { scrollState.animateScrollTo(scrollState.value - scrollState.viewportSize) } },
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .background(arrowBackgroundColor)
            ) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowLeft, contentDescription = null, tint = arrowTint) }
        }
        if (scrollState.canScrollForward) {
            IconButton(
                onClick = { scope.launch { scrollState.animateScrollTo(scrollState.value + scrollState.viewportSize) } },
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .background(arrowBackgroundColor)
            ) { Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null, tint = arrowTint) }
        }
    }
}
