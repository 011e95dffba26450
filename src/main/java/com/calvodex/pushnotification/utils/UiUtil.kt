/*
 * Shared Compose UI pieces and helpers for the notification screens, plus a lookup from the
 * current product to its notification icon. The composables keep no data of their own, only
 * remembered interaction or refresh state. Callers pass in the filter state, query text, snackbar
 * host or error, and get user actions back through lambdas. ShowAppliedFilters flattens a
 * FilterState into tappable labels, and SearchBar sends every edit, including clearing, through
 * one callback. Colors come from app resources, so these pieces must run inside a composition.
 */
package com.calvodex.pushnotification.utils

import android.content.Context
import android.util.TypedValue
import androidx.compose.material3.SwitchColors
import androidx.compose.material3.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.calvodex.pushnotification.R
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Snackbar
import androidx.compose.material.SnackbarHost
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.legacy.fragments.FilterState

/**
 * Holds the themed switch colors and a private helper that turns a theme attribute into pixels.
 */
object UiUtil {

    val switchColorDefaults: SwitchColors
        /**
         * A composable getter, so the colors are rebuilt from resources on each read. Checked
         * gives a white thumb on a theme_button1 track; unchecked gives a tertiary thumb and
         * border on a disabled track.
         */
        @Composable get() = SwitchDefaults.colors(
            checkedThumbColor = colorResource(id = R.color.text_white),
            checkedTrackColor = colorResource(id = R.color.theme_button1),
            uncheckedThumbColor = colorResource(id = R.color.text_tertiary),
            uncheckedTrackColor = colorResource(id = R.color.text_disabled),
            uncheckedBorderColor = colorResource(id = R.color.text_tertiary)
        )

    /**
     * @param context context to access theme and resources
     * @param attrId id of the attribute that holds dimension
     * @return [Int]
     *
     * This method returns the dimension in pixels
     * It resolves attribute against the theme
     */
    private fun getDimensionFromAttribute(context: Context?, attrId: Int): Int {
        // Scratch holder that resolveAttribute fills with the attribute's resolved data.
        val value = TypedValue()
        // Passing true follows references to the final value; a null context or an attribute the
        // theme lacks skips to return 0.
        if (context?.theme?.resolveAttribute(attrId, value, true) == true) {
            // Converts the packed dimension to whole pixels with the display density, e.g. 16dp at
            // density 2.0 gives 32.
            return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
        }
        return 0
    }
}

/**
 * Draws nothing at all unless isAnyFilterSelected reports a selection.
 */
@Composable
fun ShowAppliedFilters(
    filters: FilterState,
    clearAll: () -> Unit,
    onRemoveFilter: (Any) -> Unit
) {
    // One interaction source is shared by Clear All and every filter label; with indication null,
    // taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    if(filters.isAnyFilterSelected()) {
        // Pairs of display name and the selected severity or device filter item
        val selectedFiltersList = remember(filters) {
            // Order is selected severities first, then selected items of each advanced category in
            // category order; two severities plus one device item gives three labels.
            buildList<Pair<String, Any>> {
                filters.severityInfoList.filter { it.isSelected }.forEach { add(Pair( it.label, it)) }
                filters.advancedFilterCategories.forEach { category ->
                    category.items.filter { it.isSelected }.forEach { add(Pair(it.name,it)) }
                }
            }
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(colorResource(R.color.tint_surface))
                .padding(start = 15.dp, top = 15.dp, bottom = 15.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = "Applied Filters",
                    modifier = Modifier.weight(1f),
                    color = colorResource(R.color.text_primary),
                    fontSize = 14.sp
                )
                // Clear All appears only with two or more selections; a lone filter is removed by
                // tapping its own label.
                if(filters.selectedFiltersSize > 1) {
                    Text(
                        text = "Clear All",
                        modifier = Modifier
                            .padding(end = 15.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                clearAll.invoke()
                            },
                        color = colorResource(R.color.theme_button1),
                        fontSize = 14.sp
                    )
                }

            }
            LazyRow(
                modifier = Modifier.padding(top = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Items are addressed by index with no keys, so each row is identified by its
                // position in the list.
                items(selectedFiltersList.size) { index ->
                    val (filterName, filter) = selectedFiltersList[index]
                    Text(
                        text = filterName,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                // Hands back the original severity or category item as Any, so the
                                // caller must tell the two kinds apart.
                                onRemoveFilter(filter)
                            },
                        color = colorResource(R.color.text_primary),
                        fontSize = 14.sp
                    )
                }
            }
        }
    }
}

@Composable
fun Int.toDp(): Dp {
    // Treats the Int as pixels and divides by density, e.g. 96 at density 3.0 gives 32.dp.
    return this.dp / LocalDensity.current.density
}

@Composable
fun SearchBar(
    query: String,
    onQueryChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    hint:String = "Search"
) {
    // The same shape is used for the background and the outline, so the fill matches the rounded
    // border.
    val shape = RoundedCornerShape(12.dp)

    // Modifier order matters: padding comes before background, so the fill sits inside the outer
    // margin, and the height is fixed at 56dp.
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 15.dp, vertical = 10.dp)
            .background(colorResource(R.color.tint_surface), shape)
            .height(56.dp),
        placeholder = { Text(text = hint,color = colorResource(R.color.text_tertiary)) },
        leadingIcon = { Icon(Icons.Default.Search, contentDescription = null) },
        trailingIcon = {
            if (query.isNotEmpty()) {
                // Clearing goes through onQueryChange with an empty string, so the caller's query
                // state stays the only source of the text.
                IconButton(onClick = { onQueryChange("") }) {
                    Icon(Icons.Default.Clear, contentDescription = "Clear")
                }
            }
        },
        singleLine = true,
        shape = shape,

        colors = OutlinedTextFieldDefaults.colors(
            cursorColor = Color.Gray,

            focusedBorderColor = Color.LightGray,
            unfocusedBorderColor =Color.LightGray
        )
    )
}


/**
 * The when has no else branch, so adding a Product constant stops compilation until it gets an
 * icon here.
 */
fun getAppIconForNotification():Int{
    return when(NotificationUtils.product){
        Product.NFA ->R.drawable.nfa
        Product.APM ->R.drawable.apm
        Product.FWA ->R.drawable.fwa
        Product.OPM ->R.drawable.opm
        Product.OPM_PLUS -> R.drawable.opmplus
        Product.NCM -> R.drawable.ncm
        Product.OPUTILS -> R.drawable.oputils
    }
}

@Composable
fun MakeSnackBar(
    snackbarHostState: SnackbarHostState,
    snackbarTextState: String,
    snackbarVisibilityState: MutableState<Boolean>,
    modifier: Modifier = Modifier
) {
    // Shared by every snackbar shown from this host, so taps on the text show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val scope = rememberCoroutineScope()
    // Shows whatever the given host state is currently displaying; callers trigger it through that
    // state.
    SnackbarHost(
        hostState = snackbarHostState,
        modifier = modifier
    ) { snackBarData ->
        Snackbar(
            modifier =
                Modifier
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                    .wrapContentHeight(),
            action = {}
        ) {
            // The action slot is left empty, so tapping the message text is the only way to close
            // the snackbar early.
            Text(
                text = snackBarData.message,
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null
                ) {
                    // Dismissing finishes the host's pending show call early instead of waiting
                    // for the timeout.
                    snackBarData.dismiss()
                }
            )
        }
    }
}


@Composable
fun LoadingView(modifier: Modifier= Modifier.fillMaxSize()) {
    Box(
        modifier = modifier
        .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // 73dp minus 16dp of padding on each side leaves about a 41dp spinner; align(Center)
        // overrides the box's TopStart alignment.
        CircularProgressIndicator(
                modifier = Modifier
                    .size(73.dp)
                    .padding(16.dp)
                    .align(Alignment.Center),
                color = colorResource(id = R.color.theme_button1)
        )
    }
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun SwipeDown2Refresh(
    onRefresh: () -> Unit,
    content: @Composable (modifier: Modifier) -> Unit
) {
    // refreshing is fixed to false, so the indicator springs back as soon as it is released and
    // onRefresh fires; the caller must show its own loading state.
    val pullRefreshState = rememberPullRefreshState(refreshing = false, onRefresh = onRefresh)
    // zIndex(-1f) draws this box beneath sibling elements in its parent.
    Box(
        modifier = Modifier
            .pullRefresh(pullRefreshState)
            .zIndex(-1f),
        contentAlignment = Alignment.TopStart
    ) {

        // The pull gesture reaches pullRefresh through nested scrolling, so the content needs a
        // scrollable container for a pull to register.
        content(Modifier.fillMaxSize())

        // Declared after the content, so it is drawn on top of it at the top center.
        PullRefreshIndicator(
            refreshing = false,
            state = pullRefreshState,
            modifier = Modifier
                .align(Alignment.TopCenter)
        )
    }
}

@Composable
fun ErrorView(
    error: APIResultWrapper.Error,
    showRetry:Boolean = false,
    modifier: Modifier = Modifier,
    onRetry:()->Unit) {
    // Only these four error types are drawn; any other type leaves the view empty.
    if (error.errorType == APIResultWrapper.ErrorType.API_ERROR
        || error.errorType == APIResultWrapper.ErrorType.NO_INTERNET
        || error.errorType == APIResultWrapper.ErrorType.NO_DATA_AVAILABLE
        || error.errorType == APIResultWrapper.ErrorType.EXCEPTION
    ) {
        var errorMessage = error.message
        // A case-sensitive substring match adds an upgrade hint below the server's message.
        if (error.message.contains("internal operation")) {
            errorMessage += "\n\nWe highly recommend upgrading your server to the latest version to ensure a seamless app experience."
        }

        Box(
            modifier = modifier
                .fillMaxSize()
                .padding(horizontal = 15.dp),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier.padding(vertical = 10.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = errorMessage,
                    color = colorResource(R.color.text_primary),
                    textAlign = TextAlign.Center
                )
                
                // The retry button appears only when showRetry is true, which is off by default.
                if(showRetry){
                    Spacer(modifier = Modifier.size(15.dp))
                    OutlinedButton(
                        onClick = {onRetry.invoke()},
                        shape = RoundedCornerShape(20.dp),
                        border = BorderStroke(1.dp, colorResource(R.color.theme_button1))
                    ) {
                        Text(
                            text = "Retry",
                            color = colorResource(id = R.color.theme_button1)
                        )
                    }
                }
            }

        }
    }
}
