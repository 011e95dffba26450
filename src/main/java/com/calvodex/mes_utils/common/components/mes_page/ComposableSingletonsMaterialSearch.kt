/*
 * Provides one row-scoped composable lambda for the search component that renders the back-to-list
 * text, with color and style taken from the MES theme.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.ui.theme.MESColors
import com.calvodex.mes_utils.ui.theme.MESTypography

/**
 * Composable lambdas used by the material search.
 */
object ComposableSingletonsMaterialSearch {
  internal val backToListText: @Composable RowScope.() -> Unit = @Composable {
    // The button text style is copied with only fontFamily replaced by fontFamilyRobotoMedium, so
    // all other settings from buttonTextStyle are kept.
    Text(
      text = stringResource(id = R.string.back_to_list),
      color = MESColors.themeButton1,
      style = MESTypography.buttonTextStyle.copy(
          fontFamily = MESTypography.fontFamilyRobotoMedium
      )
    )
  }
}
