/*
 * Renders a centred error message with an optional title and an optional retry button for Compose
 * screens. Both public MESErrorSection overloads pass their values to the private ErrorPage. One
 * overload derives the text from an APIResultWrapper.Error, and the other takes a ready-made
 * string. ErrorPage compares the text with a fixed invalid-API-key message. On a match it calls
 * apiExpiredCallback and shows a localized re-login string instead. Retry clicks reach the
 * caller's onRefresh, always with false.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Maps NO_DATA and NO_INTERNET to localized strings, and shows the wrapper's own message for any
 * other errorType. It must be composable because stringResource only works during composition.
 */
@Composable
private fun getErrorMsg(apiResult: APIResultWrapper.Error): String {
    return when (apiResult.errorType) {
        APIResultWrapper.ErrorType.NO_DATA -> {
            stringResource(R.string.no_data_available)
        }
        APIResultWrapper.ErrorType.NO_INTERNET -> {
            stringResource(R.string.no_network_connectivity)
        }
        else -> {
            apiResult.message
        }
    }
}

/**
 * Whether the retry button shows defaults to the error wrapper's own flag, so callers override it
 * only when needed.
 */
@Composable
fun MESErrorSection(
    apiResult: APIResultWrapper.Error,
    modifier: Modifier? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    colors: ButtonColors = ButtonDefaults
        .outlinedButtonColors()
        .copy(contentColor = MESColors.themeButton1),
    retryButtonNeeded: Boolean = apiResult.retryButtonNeeded,
    buttonText: String? = null,
    apiExpiredCallback: () -> Unit,
    onRefresh: (Boolean) -> Unit,
) {
    ErrorPage(
        errorText = getErrorMsg(apiResult),
        buttonText = buttonText,
        modifier = modifier,
        backgroundColor = backgroundColor,
        apiExpiredCallback = apiExpiredCallback,
        colors = colors,
        retryButtonNeeded = retryButtonNeeded
    ) {
        onRefresh(false)
    }
}

/**
 * Unlike the wrapper overload, this one accepts a title and shows the retry button unless told
 * otherwise.
 */
@Composable
fun MESErrorSection(
    errorMessage: String,
    title: String? = null,
    buttonText: String? = null,
    modifier: Modifier? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    colors: ButtonColors = ButtonDefaults
        .outlinedButtonColors()
        .copy(contentColor = MESColors.themeButton1),
    apiExpiredCallback: () -> Unit,
    retryButtonNeeded: Boolean = true,
    onRefresh: (Boolean) -> Unit,
) {
    ErrorPage(
        errorText = errorMessage,
        title = title,
        buttonText = buttonText,
        modifier = modifier,
        backgroundColor = backgroundColor,
        apiExpiredCallback = apiExpiredCallback,
        colors = colors,
        retryButtonNeeded = retryButtonNeeded
    ) {
        onRefresh(false)
    }
}

@Composable
private fun ErrorPage(
    errorText: String?,
    title: String? = null,
    buttonText: String? = null,
    modifier: Modifier? = null,
    backgroundColor: Color = MaterialTheme.colorScheme.surface,
    apiExpiredCallback: () -> Unit,
    colors: ButtonColors,
    retryButtonNeeded: Boolean = true,
    onRetry: () -> Unit,
) {
    // An invalid API key notifies the caller and shows a re-login message instead
    LaunchedEffect(key1 = errorText){
        // Because the effect is keyed on errorText, the callback runs when the page enters
        // composition with this text or the text changes to it, not on every recomposition.
        if (errorText == "Specified apiKey is not valid. Authentication failed.") apiExpiredCallback()
    }
    var message = errorText
    // The comparison is exact, so any difference in wording or case leaves the raw message on
    // screen. This swap runs on every composition, separately from the effect above.
    if (errorText == "Specified apiKey is not valid. Authentication failed.") message =
        LocalContext.current.getString(R.string.invalid_apikey_please_re_login)
    // A caller-supplied modifier replaces the whole default chain, including fill, background and
    // padding, so backgroundColor has no effect then. With the defaults, the extra 70dp bottom
    // padding on top of 25dp shifts the centred content upward.
    Column(
        modifier = modifier ?: Modifier
            .fillMaxSize()
            .background(backgroundColor)
            .padding(25.dp)
            .padding(bottom = 70.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only the string overload can supply a title, so errors passed as APIResultWrapper.Error
        // never show one.
        if (title != null) Text(
            modifier = Modifier.padding(bottom = 10.dp),
            text = title,
            style = MESTypography.titleTextStyle,
            color = MESColors.textPrimary,
            textAlign = TextAlign.Center
        )
        Text(
            modifier = Modifier.padding(bottom = 10.dp),
            text = message!!,
            style = MESTypography.contentTextStyle,
            color = MESColors.textSecondary,
            textAlign = TextAlign.Center
        )
        if (retryButtonNeeded) {
            // All five elevation states are zero so the button stays flat. The border takes the
            // content colour so the outline matches the label.
            OutlinedButton(
                onClick = onRetry,
                colors = colors,
                elevation = ButtonDefaults.buttonElevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp),
                border = BorderStroke(1.dp, colors.contentColor)
            ) {
                // Without buttonText, the localized retry label is used.
                Text(
                    text = buttonText ?: stringResource(R.string.retry),
                    fontFamily = MESTypography.fontFamilyRobotoMedium,
                    style = MESTypography.buttonTextStyle,
                )
            }
        }

    }
}

/**
 * Previews the string overload with the no-data text and the default retry button. The empty
 * trailing lambda is onRefresh.
 */
@Composable
@Preview
private fun ErrorPagePreview() {
    Surface(color = MaterialTheme.colorScheme.surface) {
        MESErrorSection(
            errorMessage = stringResource(R.string.no_data_available),
            apiExpiredCallback = {}
        ) {}
    }
}
