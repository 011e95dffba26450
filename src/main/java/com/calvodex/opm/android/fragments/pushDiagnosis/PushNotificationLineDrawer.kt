/*
 * Draws the dashed vertical connector under one push-diagnosis step, coloured by that step's
 * state. As a (DrawScope) -> Unit, it can be passed wherever a Compose draw lambda is expected.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp

import com.calvodex.opm.android.fragments.pushDiagnosis.model.PushNotificationModel

import kotlin.collections.lastIndex

class PushNotificationLineDrawer(
    private val pushNotificationIndex: Int,
    private val pushNotificationData: SnapshotStateList<PushNotificationModel>,
    private val state: PushDiagnosisViewModel.PushDiagnosisState,
    private val loadingLine: Color,
    private val successLine: Color
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        with(scope) {
            // The final step has nothing after it, so it gets no connector; with an empty list
            // lastIndex is -1, so every index still draws.
            if (pushNotificationIndex != pushNotificationData.toList().lastIndex) {
                // WARNING counts as reached and shares the success colour, and any other state
                // falls back to the loading colour.
                val lineColor = when (state) {
                    PushDiagnosisViewModel.PushDiagnosisState.LOADING -> loadingLine
                    PushDiagnosisViewModel.PushDiagnosisState.SUCCESS -> successLine
                    PushDiagnosisViewModel.PushDiagnosisState.WARNING -> successLine
                    else -> loadingLine
                }

                // The line is 2dp wide, 25dp from the left edge, and runs from the top to 20dp
                // past the bottom of the bounds; the 25f and 10f dash and gap lengths are raw
                // pixels, not dp.
                drawLine(
                    color = lineColor,
                    start = Offset(25.dp.toPx(), 0f),
                    end = Offset(25.dp.toPx(), size.height + 20.dp.toPx()),
                    strokeWidth = 2.dp.toPx(),
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(25f, 10f), 0f)
                )
            }
        }
    }
}
