/*
 * Provides the left version tooltip body by passing leftVersionNo to ToolTipContent; being a
 * TooltipScope extension, it runs only inside tooltip content.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

class LeftVersionTooltip(
    private val data: ConfigData,
) {
    @Composable
    operator fun TooltipScope.invoke() {
        ToolTipContent(data.leftVersionNo)
    }
}
