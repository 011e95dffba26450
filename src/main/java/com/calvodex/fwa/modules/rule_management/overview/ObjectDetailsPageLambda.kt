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
 * fillParentMaxHeight is available only through the LazyItemScope receiver and stretches the
 * indicator to the list's height.
 */
val ObjectDetailsPageLambda: @Composable LazyItemScope.() -> Unit = {
    MESProgressIndicator(
        modifier = Modifier.fillParentMaxHeight().fillMaxWidth()
    )
}
