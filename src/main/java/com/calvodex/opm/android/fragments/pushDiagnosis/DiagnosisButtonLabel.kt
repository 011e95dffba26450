/*
 * Renders the diagnosis button's text directly from viewModel.buttonString and colors it by the
 * action it offers.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.sp
import com.calvodex.opm.R

// Show diagnosis button text
class DiagnosisButtonLabel(private val viewModel: PushDiagnosisViewModel, private val diagnosis: PushDiagnosis) {
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // The text is stopDiagnosisColor only when it equals the stopDiagnosis string resource.
        // Every other label, such as start, restart or done, gets startDiagnosisColor.
        Text(
            text = viewModel.buttonString.value,
            style = TextStyle(
                color = if (viewModel.buttonString.value.equals(diagnosis.getString(R.string.stopDiagnosis))) colorResource(R.color.stopDiagnosisColor) else colorResource(
                    R.color.startDiagnosisColor
                ), fontSize = 14.sp, fontFamily = FontFamily(Font(R.font.roboto_medium)),
                letterSpacing = 1.25.sp
            )
        )
    }

}
