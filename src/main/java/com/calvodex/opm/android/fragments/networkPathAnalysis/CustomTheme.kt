/*
 * Wraps content in a MaterialTheme whose only customized color is the surface, choosing the dark
 * or the light palette. darkTheme defaults to the system setting, and callers can force either
 * one.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private val LightColorPalette = lightColors(
    surface = Color(0xFFFFFFFF)
)

private val DarkColorPalette = darkColors(
    surface = Color(0xFF373737)
)

@Composable
fun MyCustomTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    val colors = if (darkTheme) DarkColorPalette else LightColorPalette

    MaterialTheme(
        colors = colors,
        content = content
    )
}
