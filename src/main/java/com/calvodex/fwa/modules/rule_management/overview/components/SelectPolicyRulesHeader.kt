/*
 * Supplies a lazy-list header item showing the word Rules, using the app's title style with its
 * size overridden to 18sp and the theme's onSurface color, so it follows the active color scheme.
 */
package com.calvodex.fwa.modules.rule_management.overview.components

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.theme.FWATypography

/**
 * The two chained padding modifiers add up to 15dp on the left and right and 19dp above the text,
 * with none below.
 */
internal object SelectPolicyRulesHeader {

    // "Rules" header item of the policy list
    val content: @Composable LazyItemScope.() -> Unit = {
       Text(
           modifier = Modifier.padding(horizontal = 15.dp).padding(top = 19.dp),
           text = "Rules",
           style = FWATypography.titleTextStyle,
           color = MaterialTheme.colorScheme.onSurface,
           fontSize = 18.sp
       )
    }
}
