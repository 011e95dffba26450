/*
 * Supplies two row-scoped composable lambdas for the toolbar: one that emits nothing and one that
 * lays out two time choosers side by side.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvodex.mes_utils.ui.theme.MESColors

/**
 * Composable lambdas used by the MES toolbar.
 */
object ComposableSingletonsMESToolbar {
  /**
   * Emits no content, so it can fill a RowScope slot that should stay blank.
   */
  internal val emptyRow: @Composable RowScope.() -> Unit = @Composable {
  }
  /**
   * Both choosers show the same fixed label and ignore selection; they differ only in
   * isShowingWholeLabel.
   */
  internal val timeChoosers: @Composable RowScope.() -> Unit = @Composable {
    MESToolBarChooser(
      modifier = Modifier,
      currentSelection = "Last 12 Hours",
      onSelect = { },
      isShowingWholeLabel = true,
      textColor = MESColors.themeText
    )
    // Keeps a 10 dp horizontal gap between the two choosers.
    Spacer(modifier = Modifier.width(10.dp))
    MESToolBarChooser(
      modifier = Modifier,
      currentSelection = "Last 12 Hours",
      onSelect = { },
      isShowingWholeLabel = false,
      textColor = MESColors.themeText
    )
  }
}
