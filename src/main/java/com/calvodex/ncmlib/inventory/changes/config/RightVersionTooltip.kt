/*
 * Fills a tooltip with the full right-hand resource name by passing data.rightResourceName to
 * ToolTipContent.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.material3.TooltipScope
import androidx.compose.runtime.Composable

/**
 * Fills a tooltip with the full right-hand version number by passing data.rightVersionNo to
 * ToolTipContent.
 */
@Composable
fun TooltipScope.RightVersionTooltip(data: ConfigData) {
    ToolTipContent(data.rightVersionNo)

}
