/*
 * Holds one composable lambda that shows the error section with the no-network message taken from
 * string resources.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvodex.itom_common.R

/**
 * Composable lambdas used by the error section.
 */
object ComposableSingletonsErrorSection {
  /**
   * The retry and network-status callbacks are empty lambdas, so triggering either one from this
   * section has no effect.
   */
  internal val noNetworkErrorSection: @Composable () -> Unit = @Composable {
    MESErrorSection(
      message = stringResource(id = R.string.no_network_connectivity),
      onRetry = { },
      onNetworkStatusChange = { }
    )
  }
}
