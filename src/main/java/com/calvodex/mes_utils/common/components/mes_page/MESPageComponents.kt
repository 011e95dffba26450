package com.calvodex.mes_utils.common.components.mes_page

import android.content.SharedPreferences
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.mes_utils.R
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography
import org.json.JSONArray

@Composable
fun MESProgressIndicator(modifier: Modifier = Modifier, indicatorSize: Dp = 40.dp, strokeWidth: Dp = 3.dp) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(Modifier.size(indicatorSize), color = MESColors.themeButton1, strokeWidth = strokeWidth)
    }
}

/** The small loader at the end of a list while its next page loads. */
@Composable
fun MESPaginationIndicator(modifier: Modifier = Modifier) {
    MESProgressIndicator(modifier.padding(vertical = 12.dp), indicatorSize = 24.dp, strokeWidth = 2.dp)
}

/** Icons of the page toolbars. */
object MESToolbar {
    val backIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack
    val hamBurgerIcon: ImageVector = Icons.Filled.Menu
}

/** A page's toolbar: navigation icon (none when null), title, subtitle and actions. */
@Composable
fun MESToolbar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    navigationIcon: ImageVector? = MESToolbar.backIcon,
    onBackClick: () -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {}
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.primary)
            .padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (navigationIcon != null) {
            IconButton(onClick = onBackClick) {
                Icon(navigationIcon, contentDescription = null, tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
        Column(
            Modifier
                .weight(1f)
                .padding(start = if (navigationIcon == null) 15.dp else 5.dp)
        ) {
            Text(title, color = MaterialTheme.colorScheme.onPrimary, fontSize = 20.sp, maxLines = 1,
                overflow = TextOverflow.Ellipsis, style = MESTypography.titleTextStyle)
            if (subtitle != null) Text(subtitle, color = MaterialTheme.colorScheme.onPrimary, maxLines = 1,
                overflow = TextOverflow.Ellipsis, style = MESTypography.subtitleTextStyle)
        }
        Row(verticalAlignment = Alignment.CenterVertically, content = actions)
    }
}

/** A toolbar drop-down label (e.g. the time range) that opens its chooser on a tap. */
@Composable
fun MESToolBarChooser(
    modifier: Modifier = Modifier,
    currentSelection: String,
    onSelect: () -> Unit,
    isShowingWholeLabel: Boolean = true,
    textColor: Color = MESColors.themeText
) {
    Row(modifier = modifier.clickable(onClick = onSelect), verticalAlignment = Alignment.CenterVertically) {
        Text(if (isShowingWholeLabel) currentSelection else currentSelection.take(3), color = textColor,
            maxLines = 1, style = MESTypography.subtitleTextStyle)
        Icon(Icons.Default.KeyboardArrowDown, contentDescription = null, tint = textColor)
    }
}

/**
 * Draws a call's state: a loader, an error section (retry calls onRefresh(false); an error
 * without retry shows a back button when [showBackButton], which calls onRefresh(true)) or
 * [content] for the data.
 */
@Composable
fun MESPageDefaultRenderer(
    apiResult: APIResultWrapper<*>,
    modifier: Modifier = Modifier,
    onRefresh: (Boolean) -> Unit,
    color: Color = MaterialTheme.colorScheme.surface,
    isEnabled: Boolean = true,
    apiExpiredCallback: () -> Unit,
    showBackButton: Boolean = false,
    content: @Composable (Modifier) -> Unit
) {
    when (apiResult) {
        is APIResultWrapper.Loading -> MESProgressIndicator(modifier.fillMaxSize().background(color))
        is APIResultWrapper.Error -> {
            val back = !apiResult.retryButtonNeeded && showBackButton
            MESErrorSection(
                apiResult = apiResult,
                modifier = modifier.fillMaxSize().background(color).padding(25.dp),
                retryButtonNeeded = isEnabled && (apiResult.retryButtonNeeded || back),
                buttonText = if (back) stringResource(R.string.go_back) else null,
                apiExpiredCallback = apiExpiredCallback,
                onRefresh = { onRefresh(back) }
            )
        }
        is APIResultWrapper.Success<*> -> content(modifier)
    }
}

@Composable
fun MESPage(
    apiResult: APIResultWrapper<*>,
    onRefresh: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    showBackButton: Boolean = true,
    onAPIKeyExpired: () -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    MESPageDefaultRenderer(apiResult, modifier, onRefresh, color, true, onAPIKeyExpired, showBackButton, content)
}

@Composable
fun MESPage(
    apiResult: APIResultWrapper<*>,
    onRefresh: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    onAPIKeyExpired: () -> Unit,
    color: Color = MaterialTheme.colorScheme.surface,
    toolbar: @Composable (Modifier) -> Unit,
    content: @Composable (Modifier) -> Unit
) {
    Column(modifier) {
        toolbar(Modifier.fillMaxWidth())
        MESPageDefaultRenderer(apiResult, Modifier.weight(1f), onRefresh, color, true, onAPIKeyExpired, showBackButton, content)
    }
}

/** Pull down to refresh around [content]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SwipeDown2Refresh(modifier: Modifier = Modifier, onRefresh: () -> Unit, content: @Composable (Modifier) -> Unit) {
    PullToRefreshBox(isRefreshing = false, onRefresh = onRefresh, modifier = modifier) {
        content(Modifier.fillMaxSize())
    }
}

/**
 * State of a page's material search: the view opened from the toolbar, the typed query, the
 * parameter searched by ([supportedParams] key to label) and the recent searches, kept in
 * [mesLoginPreference] under [sharedPreferenceKey]. A submitted query reaches [searchCallBack]
 * as (parameter, query); an empty query as (parameter, "").
 */
class MaterialSearchController(
    private var searchCallBack: (Pair<String, String>) -> Unit,
    private val sharedPreferenceKey: String,
    supportedParams: Map<String, String>,
    private val mesLoginPreference: SharedPreferences
) {
    var searchParams: Map<String, String> = supportedParams
        private set
    val selectedParamKey: MutableState<String> = mutableStateOf(supportedParams.keys.firstOrNull() ?: "")
    val searchQuery: MutableState<String?> = mutableStateOf(null)
    val isSearchBarFocussed = mutableStateOf(false)
    val isSearchViewExpanded = mutableStateOf(false)
    val searchHistory = mutableStateListOf<String>().apply {
        val saved = JSONArray(mesLoginPreference.getString(sharedPreferenceKey, "[]") ?: "[]")
        for (i in 0 until saved.length()) add(saved.optString(i))
    }

    fun updateSearchQuery(query: String?) {
        searchQuery.value = query?.takeIf { it.isNotBlank() }
        searchQuery.value?.let { q ->
            searchHistory.remove(q)
            searchHistory.add(q)
            while (searchHistory.size > 10) searchHistory.removeAt(0)
            saveHistory()
        }
        searchCallBack(selectedParamKey.value to (searchQuery.value ?: ""))
    }

    fun closeSearchView() {
        isSearchBarFocussed.value = false
        isSearchViewExpanded.value = false
        if (searchQuery.value != null) updateSearchQuery(null)
    }

    fun clearRecentSearchesHistory() {
        searchHistory.clear()
        saveHistory()
    }

    fun updateCallback(searchCallBack: (Pair<String, String>) -> Unit, supportedParams: Map<String, String>) {
        this.searchCallBack = searchCallBack
        searchParams = supportedParams
        if (selectedParamKey.value !in supportedParams) selectedParamKey.value = supportedParams.keys.firstOrNull() ?: ""
    }

    private fun saveHistory() {
        mesLoginPreference.edit().putString(sharedPreferenceKey, JSONArray(searchHistory.toList()).toString()).apply()
    }
}
