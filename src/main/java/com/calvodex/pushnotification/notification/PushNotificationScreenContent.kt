/*
 * Renders the notification screen body and turns the view model's update results into snackbar
 * feedback. In demo mode it shows only a fixed error view. Otherwise, when the update was started
 * from this screen, the current result picks a snackbar action, and a successful result also
 * closes the bottom sheet. The body is then wrapped in a swipe-to-refresh container that calls the
 * view model's refresh. Every state holder comes from the caller through the constructor, so
 * changes made here are seen by the caller.
 */
package com.calvodex.pushnotification.notification

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.navigation.NavController
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.ErrorView
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.SwipeDown2Refresh
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class PushNotificationScreenContent(private val viewModel: NotificationViewmodel,
private val scope: CoroutineScope, private val snackbarHostState: SnackbarHostState,
private val sheetState: ModalBottomSheetState,
private val updateNotificationState: State<APIResultWrapper<String>>,
private val customPopupDialogShown: MutableState<Boolean>, private val scrollState: ScrollState,
private val notificationSettings: State<APIResultWrapper<NotificationSettings>>,
private val positionLearnMore: MutableFloatState, private val navController: NavController,
private val severities: Map<String, Int>, private val context: Context,
private val showBusinessHourTooltip: MutableState<Boolean>) {
@Composable
fun Content() {
    // In demo mode neither the update feedback nor the refresh container is composed.
    if (NotificationUtils.isDemo) {
        ErrorView(
            APIResultWrapper.Error(
                APIResultWrapper.ErrorType.API_ERROR,
                "This functionality is disabled for online demo. Please download our 30 day trial edition to try this functionality"
            ),
            false
        ) {}
    } else {
        // Only react to update results started from this screen
        if (viewModel.updateTriggeredInThisScreen.value) {
            // Reading the value here subscribes this composition to the update result, so each new
            // result recomposes and re-evaluates the branches below.
            val updateNotificationState = this.updateNotificationState.value
            // Each effect is keyed on the result object, so it fires once per new result. Its work
            // is launched in the passed-in scope rather than the effect's own, so it keeps running
            // even if the effect leaves composition.
            when (updateNotificationState) {
                is APIResultWrapper.Error -> LaunchedEffect(updateNotificationState) { scope.launch(
                    block = run {
                        action@{
                            snackbarHostState.currentSnackbarData?.dismiss()

                            snackbarHostState.showSnackbar(getErrorMessage(updateNotificationState))
                        }
                    }
                ) }
                // An indefinite snackbar stays up until something dismisses it, such as the Error,
                // LoadingMore or Success branch.
                APIResultWrapper.Loading -> LaunchedEffect(updateNotificationState) { scope.launch(
                    block = run {
                        action@{
                            snackbarHostState.showSnackbar(
                                NotificationUtils.application.getString(R.string.it_might_take_a_while),
                                duration = SnackbarDuration.Indefinite
                            )
                        }
                    }
                ) }
                is APIResultWrapper.LoadingMore -> {
                    // This runs directly during composition rather than inside an effect, so it
                    // dismisses any shown snackbar on every recomposition while the result stays
                    // in this state.
                    snackbarHostState.currentSnackbarData?.dismiss()
                }
                is APIResultWrapper.Success -> LaunchedEffect(sheetState, updateNotificationState) { scope.launch(
                    block = run {
                        action@{
                            snackbarHostState.currentSnackbarData?.dismiss()

                            // showSnackbar suspends until the snackbar is dismissed or times out,
                            // so the sheet below hides only after the message is gone.
                            snackbarHostState.showSnackbar(updateNotificationState.data)
                            sheetState.hide()
                        }
                    }
                ) }
            }
        }
        // Remembered per view model so SwipeDown2Refresh receives the same callback instance
        // across recompositions.
        val onRefresh = remember(viewModel) {
            {
                viewModel.refresh()
            }
        }

        SwipeDown2Refresh(
            onRefresh,
            swipeRefreshContent(
                customPopupDialogShown,
                viewModel,
                scrollState,
                notificationSettings,
                positionLearnMore,
                navController,
                severities,
                context,
                scope,
                sheetState,
                showBusinessHourTooltip
            )
        )
    }
}
}
