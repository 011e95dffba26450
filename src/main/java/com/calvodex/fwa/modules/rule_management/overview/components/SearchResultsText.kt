/*
 * Renders a one-line search result count label in the secondary text color at 14sp, or renders
 * nothing when hidden.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography

@Composable
fun SearchResultsText(
    count: Int,
    title: String,
    isHidden: Boolean,
    showCountOnly: Boolean,
    modifier: Modifier = Modifier
) {
    // Returning early emits no Text at all, so the hidden label takes up no layout space.
    if (isHidden) return

    // For example, count 3 with title "Rules" shows "3 Rules", while showCountOnly shows "3
    // Results Found" and ignores title.
    val displayText = if (showCountOnly) "$count Results Found" else "$count $title"

    Text(
        text = displayText,
        modifier = modifier,
        color = FWAColors.textSecondary,
        fontSize = 14.sp,
        fontFamily = FWATypography.fontFamilyRobotoRegular
    )
}
