/*
 * Keeps the licence management screen's top bar title as one reusable composable lambda.
 */
package com.calvodex.opm.android.fragments

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow

import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMTypography

internal object `ComposableSingletons$LicenceManagementFragmentKt` {
  /**
   * The title is read from string resources, so it follows the app's locale, and it is cut with an
   * ellipsis after one line.
   */
  val licenceManagementTitle: @Composable () -> Unit = {
        Text(text = stringResource(id = R.string.license_management_title), color =
            colorResource(id = R.color.top_bar_text), overflow = TextOverflow.Ellipsis,
            maxLines = 1, style = OPMTypography.titleLarge)
      }
}
