/*
 * Keeps one composable lambda that draws the progress indicator filling all the space its parent
 * allows.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Composable lambdas used by the MES page.
 */
object ComposableSingletonsMESPage {
  /**
   * As an object property, this is created once and every caller shares the same lambda.
   */
  internal val progressIndicator: @Composable () -> Unit = @Composable {
    MESProgressIndicator(modifier = Modifier.fillMaxSize())
  }
}
