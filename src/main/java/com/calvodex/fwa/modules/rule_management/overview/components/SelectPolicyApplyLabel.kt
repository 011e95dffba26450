/*
 * Holds a row-scoped composable that renders one uppercased text, meant as the slot content of a
 * button or other row container.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import com.calvodex.fwa.ui.theme.FWATypography

/**
 * As a val in an object, the lambda is created once and shared by every caller.
 */
internal object SelectPolicyApplyLabel {

    // Label of the apply button
    val content: @Composable RowScope.() -> Unit = {
        Text(
            text = "Apply".uppercase(),
            style = FWATypography.buttonTextStyle,
            fontFamily = FWATypography.fontFamilyRobotoMedium
        )
    }
}
