/*
 * Wraps the shared MES page and error-section composables so that FWA screens get a fixed reaction
 * to an expired API key: every wrapper passes a lambda that calls onAPIKeyExpired on
 * FWAUtil.callback. Because of the ?. call, nothing happens when that callback is null. Each
 * overload forwards its other arguments unchanged, only renaming a few of them.
 */
package com.calvodex.fwa.ui.common.components.fwa_page

import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.mes_page.MESErrorSection
import com.calvodex.mes_utils.common.components.mes_page.MESPage
import com.calvodex.mes_utils.common.components.mes_page.MaterialSearchController
import com.calvodex.mes_utils.ui.theme.MESColors

/**
 * Error view built from a plain message and an optional title. The retry button is shown unless
 * the caller passes false.
 */
@Composable
fun FWAErrorSection(
    errorMessage: String,
    title: String? = null,
    modifier: Modifier? = null,
    color: Color = MaterialTheme.colorScheme.surface,
    buttonColors: ButtonColors = ButtonDefaults.outlinedButtonColors(),
    showRetryButton: Boolean = true,
    onRefresh: (shouldNavigateBackOnFailure: Boolean) -> Unit
) {
    // The color argument becomes backgroundColor and buttonColors becomes colors. The onRefresh
    // flag (shouldNavigateBackOnFailure) passes through untouched.
    MESErrorSection(
        errorMessage = errorMessage,
        title = title,
        modifier = modifier,
        backgroundColor = color,
        colors = buttonColors,
        apiExpiredCallback = {
            FWAUtil.callback?.onAPIKeyExpired()
        },
        retryButtonNeeded = showRetryButton,
        onRefresh = onRefresh
    )
}

/**
 * Error view built from an APIResultWrapper.Error. By default the error's own retryButtonNeeded
 * decides whether retry is offered, and the outlined button's content color is replaced with
 * MESColors.themeButton1.
 */
@Composable
fun FWAErrorSection(
    apiResult: APIResultWrapper.Error,
    modifier: Modifier? = null,
    color: Color = MaterialTheme.colorScheme.surface,
    buttonColors: ButtonColors = ButtonDefaults.outlinedButtonColors().copy(contentColor = MESColors.themeButton1),
    showRetryButton: Boolean = apiResult.retryButtonNeeded,
    onRefresh: (shouldNavigateBackOnFailure: Boolean) -> Unit
) {
    // The whole error object is passed on instead of a message and title, so no title parameter
    // exists here.
    MESErrorSection(
        apiResult = apiResult,
        modifier = modifier,
        backgroundColor = color,
        colors = buttonColors,
        retryButtonNeeded = showRetryButton,
        apiExpiredCallback = {
            FWAUtil.callback?.onAPIKeyExpired()
        },
        onRefresh = onRefresh
    )
}

/**
 * Page without a toolbar. The content slot receives a Modifier supplied by MESPage and should
 * apply it.
 */
@Composable
fun FWAPage(
    apiResult: APIResultWrapper<*>,
    onRefresh: (shouldNavigateBackOnFailure: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    color: Color = MaterialTheme.colorScheme.surface,
    showBackButton: Boolean = true,
    content: @Composable (ModifierForAPIResult: Modifier) -> Unit,
) {
    MESPage(
        apiResult = apiResult,
        onRefresh = onRefresh,
        modifier = modifier,
        color = color,
        showBackButton = showBackButton,
        onAPIKeyExpired = {
            FWAUtil.callback?.onAPIKeyExpired()
        },
        content = content
    )
}

/**
 * Adds a toolbar slot that also receives a Modifier from MESPage. Here showBackButton comes before
 * color, the reverse of the overload above, so callers should use named arguments.
 */
@Composable
fun FWAPage(
    apiResult: APIResultWrapper<*>,
    onRefresh: (shouldNavigateBackOnFailure: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    color: Color = MaterialTheme.colorScheme.surface,
    toolbar: @Composable (ModifierForToolbarAndAPIResult: Modifier) -> Unit,
    content: @Composable (ModifierForAPIResult: Modifier) -> Unit,
) {
    MESPage(
        apiResult = apiResult,
        onRefresh = onRefresh,
        modifier = modifier,
        showBackButton = showBackButton,
        onAPIKeyExpired = {
            FWAUtil.callback?.onAPIKeyExpired()
        },
        color = color,
        toolbar = toolbar,
        content = content
    )
}

/**
 * Same as the toolbar overload, plus a MaterialSearchController handed straight to MESPage.
 */
@Composable
fun FWAPage(
    apiResult: APIResultWrapper<*>,
    searchController: MaterialSearchController,
    onRefresh: (shouldNavigateBackOnFailure: Boolean) -> Unit,
    modifier: Modifier = Modifier,
    showBackButton: Boolean = true,
    color: Color = MaterialTheme.colorScheme.surface,
    toolbar: @Composable (ModifierForToolbarAndAPIResult: Modifier) -> Unit,
    content: @Composable (ModifierForAPIResult: Modifier) -> Unit,
) {
    // This MESPage overload names the expiry callback apiExpiredCallback rather than
    // onAPIKeyExpired.
    MESPage(
        apiResult = apiResult,
        searchController = searchController,
        onRefresh = onRefresh,
        modifier = modifier,
        showBackButton = showBackButton,
        apiExpiredCallback = {
            FWAUtil.callback?.onAPIKeyExpired()
        },
        color = color,
        toolbar = toolbar,
        content = content
    )
}
