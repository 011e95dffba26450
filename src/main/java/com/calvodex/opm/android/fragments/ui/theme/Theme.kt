/*
 * Wraps Compose content in a Material 3 theme whose colour scheme comes from MESColors and whose
 * typography comes from MESTypography, and gives text selection its own colours. darkTheme is
 * accepted but never read, so the same light scheme applies in every case. Screens call OPMTheme
 * around their content to pick up these colours.
 */
package com.calvodex.opm.android.fragments.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

@Composable
fun OPMTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val lightColorScheme = lightColorScheme(
        primary = MESColors.themeActionBar,
        onPrimary = MESColors.themeText,
        primaryContainer = MESColors.themeActionBar,
        secondary = MESColors.themeActionBar,
        onSecondary = MESColors.themeText,
        background = MESColors.tintSurface,
        onBackground = MESColors.textPrimary,
        surface = MESColors.tintSurface,
        onSurface = MESColors.textPrimary,
    )

    // Selection handles use themeButton1, and the highlight behind selected text is the same
    // colour at 40% alpha.
    val lightSelectionTheme = TextSelectionColors(
        handleColor = MESColors.themeButton1,
        backgroundColor = MESColors.themeButton1.copy(alpha = 0.4f)
    )

    MaterialTheme(
        colorScheme = lightColorScheme,
        typography = MESTypography.typography,
    ) {
        // Provided inside MaterialTheme, so these selection colours replace the ones MaterialTheme
        // itself supplies for the content.
        CompositionLocalProvider(
            LocalTextSelectionColors provides lightSelectionTheme
        ) {
            content()
        }
    }
}
