/*
 * Builds the Compose Material 3 theme for the push notification screens. Every color comes from
 * app color resources and goes into a light color scheme, and text selection colors are
 * overridden. The content passed in is drawn inside MaterialTheme, with the selection colors
 * provided to it.
 */
package com.calvodex.pushnotification.utils.ui

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.res.colorResource
import com.calvodex.pushnotification.R

/**
 * Custom Material 3 theme for Push Notification SDK
 */
@Composable
fun NotificationTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // A light scheme is built on every call. Primary, primaryContainer and secondary all read one
    // resource, so changing that resource recolors all three.
    val colors = lightColorScheme(
        primary = colorResource(id = R.color.theme_action_bar),
        onPrimary = colorResource(id = R.color.theme_text),
        primaryContainer = colorResource(id = R.color.theme_action_bar),
        secondary = colorResource(id = R.color.theme_action_bar),
        onSecondary = colorResource(id = R.color.theme_text),
        background = colorResource(id = R.color.tint_surface),
        onBackground = colorResource(id = R.color.text_primary),
        surface = colorResource(id = R.color.tint_surface),
        onSurface = colorResource(id = R.color.text_primary)
    )

    // The selection handle and the highlight share one resource, and the highlight is drawn at 40%
    // opacity.
    val customTextSelectionColors = TextSelectionColors(
        handleColor = colorResource(id = R.color.theme_button1),
        backgroundColor = colorResource(id = R.color.theme_button1).copy(alpha = 0.4f)
    )

    MaterialTheme(
        colorScheme = colors,
        typography = Typography(),
    ) {
        // Providing the colors inside MaterialTheme means that, for the content below, this value
        // replaces the selection colors MaterialTheme supplies.
        CompositionLocalProvider(
            LocalTextSelectionColors provides customTextSelectionColors
        ) {
            content()
        }
    }
}
