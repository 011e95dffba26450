@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.ncmlib.inventory.changes.compare

import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.RippleConfiguration
import androidx.compose.ui.graphics.Color

// Ripple configuration that draws no visible ripple: unspecified color and zero alpha in every state.
private val NoRippleTheme = RippleConfiguration(
    color = Color.Unspecified,
    rippleAlpha = RippleAlpha(
        pressedAlpha = 0.0f,
        focusedAlpha = 0.0f,
        draggedAlpha = 0.0f,
        hoveredAlpha = 0.0f
    )
)
