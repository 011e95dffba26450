/*
 * Renders a push-notification diagnosis screen in Compose: a scrolling list of step rows, then a
 * summary header with details, then a retry button. The rows come from a snapshot list that the
 * step actions update through the view model. On each recomposition an if/else chain checks the
 * step states in order and launches at most one step in a LaunchedEffect, so a step starts only
 * after the one before it reports SUCCESS (or WARNING, for some steps). The shared
 * isStopButtonClicked flag stops any new step from launching while it is true, and retry clears
 * it. The list needs at least four entries, and five when the test-notification step can be
 * reached.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.content.Context
import android.media.AudioManager
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.pushDiagnosis.PushDiagnosisViewModel.PushDiagnosisState
import com.calvodex.opm.android.fragments.pushDiagnosis.model.PushNotificationModel
import com.calvodex.opm.android.utils.OPMDelegate

/**
 * Holds the state and helpers the screen needs; invoke takes PaddingValues so an instance can be
 * passed where padding-taking content is expected.
 */
internal class PushDiagnosisContentLambda(
    private val scrollState: ScrollState,
    private val pushNotificationData: SnapshotStateList<PushNotificationModel>,
    private val isStopButtonClicked: MutableState<Boolean>,
    private val context: Context,
    private val shouldTestNotificationStepBeAdded: Boolean,
    private val pushDiagnosis: PushDiagnosis,
    private val viewModel: PushDiagnosisViewModel
) {
    @OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Fills the area left inside paddingValues, so the content does not overlap the
        // surrounding bars.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(paddingValues),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // This is the only weighted child, so it takes all the height left after the summary
            // and button column are measured, and it scrolls with the shared scrollState.
            Column(
                modifier = Modifier
                    .weight(.9f)
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Iterates over a copy, so list changes made while the rows compose don't disturb
                // the loop. Reading the list still makes this part recompose when entries change.
                // Each row also gets the whole list.
                pushNotificationData.toList().forEachIndexed { index, it ->
                    pushDiagnosis.PushNotificationCustomRow(
                        it, index, it.currentState, pushNotificationData
                    )
                }

                // Step 0 (network check) starts while its state is IDLE and stop is not set. The
                // effect is keyed on Unit, so it does not restart while this branch stays
                // selected. Once the state leaves IDLE, the next branch can match. This reads
                // index 0, so an empty list throws here.
                if (!isStopButtonClicked.value && pushNotificationData[0].currentState == PushDiagnosisState.IDLE) {
                    LaunchedEffect(key1 = Unit, block = {
                        pushDiagnosis.startNetworkCheck(
                            viewModel, isStopButtonClicked
                        )
                    })
                } else if (!isStopButtonClicked.value && pushNotificationData[1].currentState == PushDiagnosisState.IDLE && pushNotificationData[0].currentState == PushDiagnosisState.SUCCESS) {
                    // The notification check needs SUCCESS from step 0; a WARNING there matches
                    // none of the branches, so the chain stops.
                    val notificationManagerCompat = NotificationManagerCompat.from(context)
                    LaunchedEffect(key1 = Unit, block = {
                        pushDiagnosis.startNotificationCheck(
                            viewModel, notificationManagerCompat, isStopButtonClicked
                        )
                    })
                } else if (!isStopButtonClicked.value && pushNotificationData[2].currentState == PushDiagnosisState.IDLE && (pushNotificationData[1].currentState == PushDiagnosisState.SUCCESS || pushNotificationData[1].currentState == PushDiagnosisState.WARNING)) {
                    // The sound check accepts SUCCESS or WARNING from step 1; the AudioManager is
                    // fetched during composition and passed into the action.
                    val audioManager =
                        context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
                    LaunchedEffect(key1 = Unit, block = {
                        SoundCheckAction(
                            pushDiagnosis, viewModel, audioManager, isStopButtonClicked
                        ).start()
                    })
                } else if (!isStopButtonClicked.value && pushNotificationData[3].currentState == PushDiagnosisState.IDLE && (pushNotificationData[2].currentState == PushDiagnosisState.SUCCESS || pushNotificationData[2].currentState == PushDiagnosisState.WARNING)) {
                    // Server reachability runs after step 2 ends in SUCCESS or WARNING, the same
                    // rule as the sound check.
                    LaunchedEffect(key1 = Unit, block = {
                        ServerReachabilityAction(
                            pushDiagnosis, viewModel, isStopButtonClicked
                        ).start()
                    })
                }
                else if (OPMDelegate.dINSTANCE.getBuildNumFromApp() > 127316 && !isStopButtonClicked.value && pushNotificationData[3].currentState == PushDiagnosisState.SUCCESS && shouldTestNotificationStepBeAdded && pushNotificationData[4].currentState == PushDiagnosisState.IDLE) {
                    // The test-notification step needs an app build number above 127316, SUCCESS
                    // (not WARNING) from step 3, and shouldTestNotificationStepBeAdded. Because &&
                    // short-circuits, index 4 is only read after those checks pass. So a
                    // four-entry list is fine when the flag is false.
                    LaunchedEffect(key1 = Unit, block = {
                        TestNotificationAction(
                            pushDiagnosis, viewModel, isStopButtonClicked
                        ).start()
                    })
                }
            }

            // The key is a fresh copy of the list, so the effect restarts whenever the contents
            // differ from the last composition. It then scrolls to the bottom so the newest row
            // stays in view.
            LaunchedEffect(key1 = pushNotificationData.toList(), block = {
                scrollState.animateScrollTo(scrollState.maxValue)
            })

            // Shown once every step has finished with success or a warning.
            val summaryVisible = pushNotificationData.all { it.currentState == PushDiagnosisState.SUCCESS || it.currentState == PushDiagnosisState.WARNING }

            // The header and the details below both use summaryVisible, so they fade in together.
            // Example: SUCCESS, WARNING, SUCCESS, SUCCESS shows them, while any IDLE entry hides
            // them. An empty list also makes all() true.
            AnimatedVisibility(
                visible = summaryVisible,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                // The full-width band uses the card colour to mark the summary off from the
                // scrolling rows above.
                Box(Modifier.fillMaxWidth().background(colorResource(R.color.monitors_card_color))) {
                    Text(
                        text = stringResource(id = R.string.action_type_summary),
                        modifier = Modifier.padding(16.dp),
                        fontSize = MaterialTheme.typography.titleMedium.fontSize,
                        fontWeight = FontWeight.Medium,
                        color = colorResource(id = R.color.font_darker)
                    )
                }

            }

            // This column is not weighted, so it keeps its natural height at the bottom and the
            // weighted list above shrinks to fit.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AnimatedVisibility(
                    visible = summaryVisible,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Builds the content object and invokes it with this AnimatedVisibility scope
                    // as its receiver.
                    AnimatedDiagnosisContent(pushDiagnosis)(this)
                }

                // Setting every ripple alpha to zero removes the press ripple for the retry button
                // inside.
                CompositionLocalProvider(
                    LocalRippleConfiguration provides RippleConfiguration(
                        color = Color.Unspecified,
                        rippleAlpha = RippleAlpha(0f, 0f, 0f, 0f)
                    )
                ) {
                    // The shadowed band pins the button to the bottom end and separates it from
                    // the content above.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .shadow(10.dp)
                            .background(colorResource(id = R.color.activity_bg_color))
                            .padding(16.dp),
                        contentAlignment = Alignment.BottomEnd
                    ) {
                        // The click order matters. Cancelling pushDiagnosis.job first keeps a
                        // running step from writing states after the reset. Clearing the flag lets
                        // the branch conditions pass again. If resetStates returns step 0 to IDLE,
                        // the first branch launches the network check on the next recomposition.
                        Button(
                            modifier = Modifier
                                .shadow(2.dp, RoundedCornerShape(4.dp))
                                .defaultMinSize(minHeight = 48.dp, minWidth = 120.dp),
                            shape = RoundedCornerShape(4.dp),
                            colors = ButtonDefaults.buttonColors(containerColor =  colorResource(id = R.color.snmp_details_accent)),
                            onClick = {
                                pushDiagnosis.job?.cancel()
                                isStopButtonClicked.value = false
                                pushDiagnosis.resetStates(viewModel)
                            }
                        ) {
                            // The white label on the accent colour is the only content of the
                            // button.
                            Text(
                                text = stringResource(id = R.string.retry),
                                modifier = Modifier.padding(vertical = 8.dp),
                                fontSize = MaterialTheme.typography.titleMedium.fontSize,
                                fontWeight = FontWeight.Medium,
                                color = colorResource(id = R.color.white)
                            )
                        }
                    }
                }
            }
        }
    }
}
