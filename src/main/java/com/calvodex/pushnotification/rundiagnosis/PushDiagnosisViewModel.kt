/*
 * Runs a short series of push-notification health checks and publishes each result as Compose
 * state for a diagnosis screen. Every check lives in one observable list at a fixed position:
 * network, notification permission and channels, notification volume and server reachability, plus
 * a test-notification row on builds above the threshold. Each suspend check sets its row to
 * LOADING, waits two seconds, then writes SUCCESS, WARNING, FAILURE or IDLE through
 * changeStateOfDiagnosis. The caller's isStopButtonClicked flag is read only on the success paths,
 * where it turns SUCCESS into IDLE. buttonString is the shared label that failures switch to the
 * restart text and the final successful check switches to the done text.
 */
package com.calvodex.pushnotification.rundiagnosis

import android.app.NotificationManager
import android.content.Context
import android.media.AudioManager
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.isNetworkAvailable
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class PushDiagnosisViewModel : ViewModel() {

    /**
     * WARNING is set only by the channel and volume checks, and neither of them changes
     * buttonString. Every FAILURE is paired with the restart label. IDLE is both the starting
     * state and the result when the user stopped the run.
     */
    enum class PushDiagnosisState {
        LOADING,
        FAILURE,
        SUCCESS,
        WARNING,
        IDLE
    }

    /**
     * Starts as the stop text while checks run. Any failure replaces it with the restart text, and
     * the last check to succeed replaces it with the done text.
     */
    var buttonString = mutableStateOf(NotificationUtils.application.getString(R.string.stopDiagnosis))

    /**
     * The checks address rows by hard-coded position (0 to 3, and 4 from init), so reordering or
     * inserting entries here shifts every check onto the wrong row.
     */
    var pushNotificationModelData = mutableStateListOf(
        PushNotificationModel(
            NotificationUtils.application.getString(R.string.networkTitle),
            PushDiagnosisState.IDLE,
            NotificationUtils.application.getString(R.string.networkLoadingContent),
            "",
            listOf(
                NotificationUtils.application.getString(
                    R.string.networkErrorMessage,
                    NotificationUtils.product.displayName
                )
            )
        ),
        PushNotificationModel(
            NotificationUtils.application.getString(R.string.deviceNotificationTitle),
            PushDiagnosisState.IDLE,
            NotificationUtils.application.getString(R.string.deviceNotificationLoadingContent),
            NotificationUtils.application.getString(
                R.string.deviceNotificationWarningContent,
                NotificationUtils.product.displayName
            ),
            emptyList()
        ),
        PushNotificationModel(
            NotificationUtils.application.getString(R.string.volumeCheckTitle),
            PushDiagnosisState.IDLE,
            NotificationUtils.application.getString(R.string.volumeCheckLoadingContent),
            NotificationUtils.application.getString(
                R.string.volumeCheckWarningMessage,
                NotificationUtils.product.displayName
            ),
            emptyList()
        ),
        PushNotificationModel(
            NotificationUtils.application.getString(R.string.serverReachabilityTitle),
            PushDiagnosisState.IDLE,
            NotificationUtils.application.getString(R.string.serverReachabilityLoadingContent),
            "",
            listOf(
                NotificationUtils.application.getString(
                    R.string.serverReachabilityErrorMessage,
                    NotificationUtils.product.displayName
                )
            )
        )
    )

    /**
     * buildNoStr must parse as an Int, because toInt throws otherwise and the ViewModel cannot be
     * constructed.
     */
    init {
        // Builds above this number also run the test notification check
        if (NotificationUtils.buildNoStr.toInt() > 127316) {
            val user = PushNotificationModel(
                NotificationUtils.application.getString(R.string.testNotificationTitle),
                PushDiagnosisState.IDLE,
                NotificationUtils.application.getString(R.string.testNotificationLoadingContent),
                "",
                listOf(
                    NotificationUtils.application.getString(
                        R.string.testNotificationErrorMessage1,
                        NotificationUtils.product.displayName
                    ),
                    NotificationUtils.application.getString(
                        R.string.testNotificationErrorMessage2,
                        NotificationUtils.product.displayName
                    ),
                    NotificationUtils.application.getString(
                        R.string.testNotificationErrorMessage2_1
                    ),
                    NotificationUtils.application.getString(
                        R.string.testNotificationErrorMessage3,
                        NotificationUtils.product.displayName
                    )
                )
            )
            // Appended last, so this row is index 4, which sendTestNotification writes to. On
            // builds at or below the threshold the row is absent, and index 4 would be out of
            // range.
            pushNotificationModelData.add(user)
        }
    }

    /**
     * Replaces the element with a copy instead of mutating it, so the snapshot list registers a
     * set and observers recompose. Other fields of the row are carried over unchanged.
     */
    fun changeStateOfDiagnosis(index: Int, pushDiagnosisState: PushDiagnosisState) {
        pushNotificationModelData[index] = pushNotificationModelData[index].copy(currentState = pushDiagnosisState)
    }

    suspend fun networkCheck(isStopButtonClicked: MutableState<Boolean>) {
        changeStateOfDiagnosis(0, PushDiagnosisState.LOADING)
        val connectivityManager =
            NotificationUtils.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The delay keeps LOADING visible. If the calling coroutine is cancelled here, the row is
        // left in LOADING.
        delay(2.seconds)
        if (connectivityManager.isNetworkAvailable()) {
            if (!isStopButtonClicked.value) {
                changeStateOfDiagnosis(0, PushDiagnosisState.SUCCESS)
            } else {
                changeStateOfDiagnosis(0, PushDiagnosisState.IDLE)
            }
        } else {
            // The failure branch ignores the stop flag, so a lost network is reported even after
            // the user pressed stop.
            NotificationUtils.callbacks.addEvent("ZA_NETWORK_CONNECTIVITY_CHECK_FAILURE-Notification_Diagnosis")
            changeStateOfDiagnosis(0, PushDiagnosisState.FAILURE)
            buttonString.value = NotificationUtils.application.getString(R.string.restartDiagnosis)
        }
    }

    suspend fun areNotificationsEnabled(
        notificationManager: NotificationManagerCompat,
        isStopButtonClicked: MutableState<Boolean>
    ) {
        changeStateOfDiagnosis(1, PushDiagnosisState.LOADING)
        delay(2.seconds)
        val isEnabled = notificationManager.areNotificationsEnabled()

        // mutableMapOf keeps insertion order, so each bucket stays at the position of its first
        // matching channel. That order is the order in which names appear in the warning text
        // below.
        val channelStatus = mutableMapOf<String, Int>()
        // Channels are bucketed by the first matching id fragment, in this order; channels of no
        // severity are skipped. A later channel in the same bucket overwrites an earlier one.
        notificationManager.notificationChannels.forEach { channel ->
            when {
                channel.id.contains(NotificationUtils.channelCritical.first) ->
                    channelStatus[NotificationUtils.channelCritical.first] = channel.importance

                channel.id.contains(NotificationUtils.channelTrouble.first) ->
                    channelStatus[NotificationUtils.channelTrouble.first] = channel.importance

                channel.id.contains(NotificationUtils.channelAttention.first) ->
                    channelStatus[NotificationUtils.channelAttention.first] = channel.importance

                channel.id.contains(NotificationUtils.channelDown.first) ->
                    channelStatus[NotificationUtils.channelDown.first] = channel.importance

                channel.id.contains(NotificationUtils.channelClear.first) ->
                    channelStatus[NotificationUtils.channelClear.first] = channel.importance
            }
        }

        if (isEnabled) {
            // This compares against 0, which is IMPORTANCE_NONE. If no channel matched the
            // critical fragment, the lookup is null, null != 0 is true, and the check proceeds as
            // if the critical channel were enabled.
            if (channelStatus[NotificationUtils.channelCritical.first] != 0) {
                // The critical bucket already passed the test above, so any bucket found here with
                // IMPORTANCE_NONE is one of the other four.
                if (channelStatus.values.any { it == NotificationManager.IMPORTANCE_NONE }){
                    val disabledChannels =
                        channelStatus.filter { it.value == NotificationManager.IMPORTANCE_NONE }.keys

                    // The size is at least 1 because any() just matched. Two keys A and B give "A"
                    // and "B" (each quoted), and three keys give "A", "B", and "C" with a serial
                    // comma.
                    val disableChannelText = when(disabledChannels.size){
                        1 -> "\"${disabledChannels.first()}\""
                        2 -> disabledChannels.joinToString(" and ") { "\"$it\"" }
                        else -> {
                            val quotedChannels = disabledChannels.map { "\"$it\"" }
                            quotedChannels.dropLast(1).joinToString(", ") + ", and " + quotedChannels.last()
                        }
                    }

                    // This sentence is a fixed English literal written into warningContent, unlike
                    // the other texts, which come from string resources. The return that follows
                    // skips the stop-flag branch.
                    pushNotificationModelData[1] = pushNotificationModelData[1].copy(warningContent = "Notifications are disabled for $disableChannelText. Please enable them in your system app-level settings to receive notifications.")
                    changeStateOfDiagnosis(1, PushDiagnosisState.WARNING)
                    return
                }
                if (!isStopButtonClicked.value) {
                    changeStateOfDiagnosis(1, PushDiagnosisState.SUCCESS)
                } else {
                    changeStateOfDiagnosis(1, PushDiagnosisState.IDLE)
                }
            } else {
                NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_SETTING_CHECK_FAILURE-Notification_Diagnosis")
                val disableMessage = NotificationUtils.application.getString(
                    R.string.deviceNotificationErrorMessage2
                )
                // Overwrites the whole troubleshooting list with the single message for a disabled
                // critical channel.
                pushNotificationModelData[1] = pushNotificationModelData[1].copy(troubleShootingContent = listOf(disableMessage))
                changeStateOfDiagnosis(1, PushDiagnosisState.FAILURE)
                buttonString.value =
                    NotificationUtils.application.getString(R.string.restartDiagnosis)
            }
        } else {
            // The app-wide switch being off takes precedence over every channel result, which were
            // gathered but are not consulted on this path.
            NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_SETTING_CHECK_FAILURE-Notification_Diagnosis")
            val disableMessage = NotificationUtils.application.getString(
                R.string.deviceNotificationErrorMessage,
                NotificationUtils.product.displayName
            )
            // Uses a different resource from the critical-channel case, formatted with the product
            // display name.
            pushNotificationModelData[1] = pushNotificationModelData[1].copy(troubleShootingContent = listOf(disableMessage))
            changeStateOfDiagnosis(1, PushDiagnosisState.FAILURE)
            buttonString.value =
                NotificationUtils.application.getString(R.string.restartDiagnosis)
        }
    }

    suspend fun soundCheck(
        audioManager: AudioManager,
        isStopButtonClicked: MutableState<Boolean>
    ) {
        changeStateOfDiagnosis(2, PushDiagnosisState.LOADING)
        delay(2.seconds)
        val currentNotificationVolume =
            audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
        val maxNotificationVolume =
            audioManager.getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION)
        // The ratio is truncated to an int, so a volume of 3 of 7 gives 42 and warns, while 4 of 7
        // gives 57 and passes. A maximum of 0 makes 0/0 NaN, which toInt turns into 0, so it
        // warns.
        val volumePercentage =
            (currentNotificationVolume.toFloat() / maxNotificationVolume.toFloat() * 100).toInt()
        // Exactly half, such as 5 of 10, still warns.
        if (volumePercentage <= 50) {
            changeStateOfDiagnosis(2, PushDiagnosisState.WARNING)
        } else {
            if (!isStopButtonClicked.value) {
                changeStateOfDiagnosis(2, PushDiagnosisState.SUCCESS)
            } else {
                changeStateOfDiagnosis(2, PushDiagnosisState.IDLE)
            }

        }
    }

    suspend fun serverReachabilityCheck(
        isStopButtonClicked: MutableState<Boolean>
    ) {
        changeStateOfDiagnosis(3, PushDiagnosisState.LOADING)
        delay(2.seconds)
        // The request runs in viewModelScope on the IO dispatcher, and this function returns as
        // soon as it is launched. Cancelling the caller does not cancel the request; only clearing
        // the ViewModel does.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    NotificationUtils.apiService.getMessagesForPage()
                if (response.isSuccessful) {
                    if (!isStopButtonClicked.value) {
                        changeStateOfDiagnosis(3, PushDiagnosisState.SUCCESS)
                        // This is the same threshold init uses, so the done label is set here only
                        // when no test-notification row follows.
                        if (NotificationUtils.buildNoStr.toInt() <= 127316) {
                            buttonString.value =
                                NotificationUtils.application.getString(R.string.done)
                        }
                    } else {
                        changeStateOfDiagnosis(3, PushDiagnosisState.IDLE)
                    }
                } else {
                    // Any non-success response counts as unreachable. Its body is not examined.
                    NotificationUtils.callbacks.addEvent("ZA_SERVER_REACHABILITY_CHECK_FAILURE-Notification_Diagnosis")
                    changeStateOfDiagnosis(3, PushDiagnosisState.FAILURE)
                    buttonString.value =
                        NotificationUtils.application.getString(R.string.restartDiagnosis)
                }
            } catch (e: Exception) {
                // Rethrowing keeps viewModelScope cancellation from being reported as a server
                // failure.
                if (e is CancellationException) throw e
                NotificationUtils.callbacks.addEvent("ZA_SERVER_REACHABILITY_CHECK_FAILURE-Notification_Diagnosis")
                changeStateOfDiagnosis(3, PushDiagnosisState.FAILURE)
                buttonString.value =
                    NotificationUtils.application.getString(R.string.restartDiagnosis)
            }
        }
    }

    suspend fun sendTestNotification(
        isStopButtonClicked: MutableState<Boolean>
    ) {
        // The token is read before the row shows LOADING and is passed to the request unchanged.
        val token = NotificationUtils.preferences
            .readEncryptedValue("Fire_token", "")
        changeStateOfDiagnosis(4, PushDiagnosisState.LOADING)
        delay(2.seconds)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response =
                    NotificationUtils.apiService.sendTestNotification(token, true)
                // A body that is not valid JSON makes this constructor throw, which the catch
                // below reports as a send failure.
                val jsonObject = JSONObject(response)
                val result = jsonObject.optJSONObject("result")
                // Only an exact match on result.message counts as success. A missing result object
                // gives null, which fails the comparison and falls to the failure branch.
                if (result?.optString("message") == "Test Notification Successful") {
                    if (!isStopButtonClicked.value) {
                        // The completion event is logged only here, when the last check succeeds
                        // and the run was not stopped.
                        NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_DIAGNOSTIC_PROCESS_COMPLETE-Notification_Diagnosis")
                        changeStateOfDiagnosis(4, PushDiagnosisState.SUCCESS)
                        buttonString.value =
                            NotificationUtils.application.getString(R.string.done)
                    } else {
                        changeStateOfDiagnosis(4, PushDiagnosisState.IDLE)
                    }
                } else {
                    NotificationUtils.callbacks.addEvent("ZA_TEST_NOTIFICATION_SEND_FAILURE-Notification_Diagnosis")
                    changeStateOfDiagnosis(4, PushDiagnosisState.FAILURE)
                    buttonString.value =
                        NotificationUtils.application.getString(R.string.restartDiagnosis)
                }
            } catch (e: Exception) {
                // As in the reachability check, cancellation is passed through rather than
                // recorded as a failed test notification.
                if (e is CancellationException) throw e
                NotificationUtils.callbacks.addEvent("ZA_TEST_NOTIFICATION_SEND_FAILURE-Notification_Diagnosis")
                changeStateOfDiagnosis(4, PushDiagnosisState.FAILURE)
                buttonString.value =
                    NotificationUtils.application.getString(R.string.restartDiagnosis)
            }
        }
    }

}
