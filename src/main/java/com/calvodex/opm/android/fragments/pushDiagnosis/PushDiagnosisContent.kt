/*
 * Renders the push diagnosis screen through a callable object: invoking an instance inside a
 * composition builds a Scaffold and draws PushDiagnosisContentLambda within it. The scroll state,
 * the shared stop/refresh flag and the notification data are remembered here and passed down with
 * the constructor's values.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import com.calvodex.opm.R

class PushDiagnosisContent(
    private val viewModel: PushDiagnosisViewModel,
    private val shouldTestNotificationStepBeAdded: Boolean,
    private val diagnosis: PushDiagnosis
) {

    /**
     * Declared as the invoke operator so a holder can call the instance like a composable
     * function.
     */
    @Composable
    operator fun invoke() {
        val scrollState = rememberScrollState()
        val context = LocalContext.current
        // Passed as the MutableState itself so PushDiagnosisContentLambda shares one flag, starting false
        // and kept across recompositions.
        val isRefreshing = remember {
            mutableStateOf(false)
        }
        // An unkeyed remember reads the view model property once on first composition, so later
        // reassignments of that property are not seen.
        val notificationModelData = remember {
            viewModel.pushNotificationModelData
        }

        // The Scaffold's insets go to the callable that PushDiagnosisContentLambda returns.
        Scaffold(
            containerColor = colorResource(id = R.color.home_card_background)
        ) { paddingValues ->
            PushDiagnosisContentLambda(
                scrollState = scrollState,
                pushNotificationData = notificationModelData,
                isStopButtonClicked = isRefreshing,
                context = context,
                shouldTestNotificationStepBeAdded = shouldTestNotificationStepBeAdded,
                pushDiagnosis = diagnosis,
                viewModel = viewModel
            )(paddingValues)
        }
    }
}
