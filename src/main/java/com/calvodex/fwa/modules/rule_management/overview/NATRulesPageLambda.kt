/*
 * Defines a lazy-list item that shows nothing but a progress indicator.
 */
package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator

/**
 * The LazyItemScope receiver is needed because fillParentMaxHeight exists only there, sizing the
 * indicator to the list's full height.
 */
val NATRulesPageLambda: @Composable LazyItemScope.() -> Unit = {
    MESProgressIndicator(
        modifier = Modifier.fillParentMaxHeight().fillMaxWidth()
    )
}
