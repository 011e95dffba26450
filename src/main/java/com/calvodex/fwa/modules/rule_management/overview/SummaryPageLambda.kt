/*
 * Defines a lazy-list item that draws a 5 dp vertical gap followed by a horizontal divider line.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness

val SummaryPageLambda: @Composable LazyItemScope.() -> Unit = {
    Spacer(modifier = Modifier.height(5.dp))
    ListItemDivider(modifier = Modifier.padding(start = 15.dp), thickness = getDividerThickness(1f))
}
