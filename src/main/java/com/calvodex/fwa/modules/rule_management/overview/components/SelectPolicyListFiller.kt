/*
 * Provides a lazy-list item that draws nothing and only reserves vertical space sized against the
 * enclosing list.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The fraction applies to the list's visible height, so a 1000px viewport gives a 700px spacer.
 */
internal object SelectPolicyListFiller {

    // Filler item taking 70% of the list's height
    val content: @Composable LazyItemScope.() -> Unit = {
        Spacer(modifier = Modifier.fillParentMaxHeight(0.7f))
    }
}
