/*
 * Draws the full-width, rounded diagnosis button, sending clicks to DiagnosisStopClickHandler and
 * drawing the label with DiagnosisButtonLabel. Both get the same viewModel and diagnosis, so
 * viewModel.buttonString decides both the label text and which click branch runs.
 * isStopButtonClicked is passed through only so the handler can set it.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.calvodex.opm.R

// Diagnosis button composable
class DiagnosisButton(
    private val viewModel: PushDiagnosisViewModel,
    private val diagnosis: PushDiagnosis,
    private val isStopButtonClicked: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // Each recomposition builds a new handler and label object. They keep only the references
        // passed to them, so this costs allocations and nothing else.
        Button(
            onClick = DiagnosisStopClickHandler(viewModel, diagnosis, isStopButtonClicked),
            modifier = Modifier
                .padding(horizontal = 10.dp, vertical = 15.dp)
                .fillMaxWidth()
                .heightIn(min = 50.dp),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.diagnosisButton)),
            content = { DiagnosisButtonLabel(viewModel, diagnosis)(this) }
        )
    }
}
