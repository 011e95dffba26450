/*
 * Sorts the current screen width and height, read in dp from the composition's configuration, into
 * three size classes that callers can branch on.
 */
package com.calvodex.mes_utils.common.utils

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/*
*     Usage:
*     val widthClass = CurrentScreen.getScreenWidthSizeClass()
*     val heightClass = CurrentScreen.getScreenHeightSizeClass()
*     if (widthClass == CurrentScreen.Size.Compact) {
*        // Compact
*     } else if (widthClass == CurrentScreen.Size.Medium) {
*         // Medium
*     } else {
*         // Expanded
*     }
* */
object CurrentScreen {
    /**
     * The getter is composable because it reads a composition local, so callers pick up new values
     * after a configuration change such as rotation.
     */
    @get:Composable
    private val height
        get() = LocalConfiguration.current.screenHeightDp

    @get:Composable
    private val width
        get() = LocalConfiguration.current.screenWidthDp

    @Composable
    fun getScreenWidthSizeClass(): Size {
        // Widths below 600 are Compact, 600 to 839 are Medium and 840 or more are Expanded, so a
        // 700 dp width is Medium.
        return when {
            width.dp < 600.dp -> Size.Compact
            width.dp < 840.dp -> Size.Medium
            else -> Size.Expanded
        }
    }

    @Composable
    fun getScreenHeightSizeClass(): Size {
        // Heights use their own bounds, so a 480 dp height is already Medium.
        return when {
            height.dp < 480.dp -> Size.Compact
            height.dp < 900.dp -> Size.Medium
            else -> Size.Expanded
        }
    }

    enum class Size {
        Compact,
        Medium,
        Expanded
    }
}
