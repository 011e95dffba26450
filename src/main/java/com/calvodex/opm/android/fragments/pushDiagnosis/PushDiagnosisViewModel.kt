/*
 * Runs a step-by-step push-notification diagnosis and keeps the results in an observable list of
 * row models that the UI reads. The init block builds rows for network, device notification
 * settings, notification volume and server reachability, plus a test-notification row when the app
 * build number is above 127316. Each check method is tied to one fixed row index. Each check sets
 * its row to LOADING, waits two seconds, then sets a result state; a stop flag shared with the
 * caller turns a would-be success into IDLE. All checks share buttonString: failures set it to the
 * restart label and the last successful step sets it to done, while the server and
 * test-notification checks run their work on the IO dispatcher in viewModelScope and return before
 * it finishes.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.app.NotificationManager
import android.media.AudioManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.R
import com.calvodex.opm.android.constants.Constants
import com.calvodex.opm.android.fragments.pushDiagnosis.model.PushNotificationModel
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import kotlin.time.Duration.Companion.seconds

class PushDiagnosisViewModel : ViewModel() {

    /**
     * Row states. IDLE is the starting state, and a check also falls back to it when the stop flag
     * is set at the point where it would report success.
     */
    enum class PushDiagnosisState { LOADING, FAILURE, SUCCESS, WARNING, IDLE }

    /**
     * Starts empty and is replaced in init. The row order there fixes the indexes the checks use:
     * 0 network, 1 device, 2 volume, 3 server, 4 test notification.
     */
    var pushNotificationModelData = mutableStateListOf<PushNotificationModel>()

    val service: APIHelper.OverviewListApi

    init {

        // Initialises the API helper only when it has not been set up yet, so the service is
        // fetched from an initialised helper.
        if (!APIHelper.isServiceInitialized()) {
            APIHelper.initialize()
        }

        service = APIHelper.getService()

        val networkModel = PushNotificationModel(
            title = OPMDelegate.dINSTANCE.getString(R.string.networkTitle),
            currentState = PushDiagnosisState.IDLE,
            loadingContent = OPMDelegate.dINSTANCE.getString(R.string.networkLoadingContent),
            warningContent = "",
            troubleShootingContent = mutableListOf(
                OPMDelegate.dINSTANCE.getString(R.string.networkErrorMessage)
            ),
        )

        val deviceModel = PushNotificationModel(
            title = OPMDelegate.dINSTANCE.getString(R.string.deviceNotificationTitle),
            currentState = PushDiagnosisState.IDLE,
            loadingContent = OPMDelegate.dINSTANCE.getString(R.string.deviceNotificationLoadingContent),
            warningContent = OPMDelegate.dINSTANCE.getString(R.string.deviceNotificationWarningContent),
            troubleShootingContent = mutableListOf(),
        )

        val volumeModel = PushNotificationModel(
            title = OPMDelegate.dINSTANCE.getString(R.string.volumeCheckTitle),
            currentState = PushDiagnosisState.IDLE,
            loadingContent = OPMDelegate.dINSTANCE.getString(R.string.volumeCheckLoadingContent),
            warningContent = OPMDelegate.dINSTANCE.getString(R.string.volumeCheckWarningMessage),
            troubleShootingContent = mutableListOf()
        )

        val serverModel = PushNotificationModel(
            title = OPMDelegate.dINSTANCE.getString(R.string.serverReachabilityTitle),
            currentState = PushDiagnosisState.IDLE,
            loadingContent = OPMDelegate.dINSTANCE.getString(R.string.serverReachabilityLoadingContent),
            warningContent = "",
            troubleShootingContent = mutableListOf(
                OPMDelegate.dINSTANCE.getString(R.string.serverReachabilityErrorMessage)
            ),
        )

        // Row order matters, because every check addresses its row by a hard-coded index into this
        // list.
        pushNotificationModelData = mutableStateListOf(
            networkModel,
            deviceModel,
            volumeModel,
            serverModel
        )

        // The fifth row is added only above this build number, so index 4 exists only then;
        // sendTestNotification would fail to find its row otherwise.
        if (OPMDelegate.dINSTANCE.getBuildNumFromApp() > 127316) {
            val testNotificationModel = PushNotificationModel(
                title = OPMDelegate.dINSTANCE.getString(R.string.testNotificationTitle),
                currentState = PushDiagnosisState.IDLE,
                loadingContent = OPMDelegate.dINSTANCE.getString(R.string.testNotificationLoadingContent),
                warningContent = "",
                troubleShootingContent = mutableListOf(
                    OPMDelegate.dINSTANCE.getString(R.string.testNotificationErrorMessage1),
                    OPMDelegate.dINSTANCE.getString(R.string.testNotificationErrorMessage2),
                    OPMDelegate.dINSTANCE.getString(R.string.testNotificationErrorMessage3)
                ),
            )
            pushNotificationModelData.add(testNotificationModel)
        }
    }

    fun changeStateOfDiagnosis(index: Int, pushDiagnosisState: PushDiagnosisState) {
        // Writes a copy back into the slot instead of changing the element in place. A set on the
        // snapshot list is what observers of the list pick up as a change.
        pushNotificationModelData[index] =
            pushNotificationModelData[index].copy(currentState = pushDiagnosisState)
    }

    /**
     * Drives row 0. A connection failure is reported and sets the restart label whatever the stop
     * flag says; only the success path looks at the flag.
     */
    suspend fun networkCheck(isStopButtonClicked: MutableState<Boolean>) {
        changeStateOfDiagnosis(0, PushDiagnosisState.LOADING)
        delay(2.seconds)
        if (OPMUtil.checkNetworkConnection()) {
            if (!isStopButtonClicked.value) {
                changeStateOfDiagnosis(0, PushDiagnosisState.SUCCESS)
            } else {
                changeStateOfDiagnosis(0, PushDiagnosisState.IDLE)
            }
        } else {
            AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NETWORK_CONNECTIVITY_CHECK_FAILURE)
            changeStateOfDiagnosis(0, PushDiagnosisState.FAILURE)
            buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
        }
    }

    /**
     * Starts as the stop label. Checks switch it to restart on failure, or to done after the last
     * step succeeds.
     */
    var buttonString = mutableStateOf(OPMDelegate.dINSTANCE.getString(R.string.stopDiagnosis))

    /**
     * Drives row 1. It fails outright when app notifications are off, or when a Critical channel
     * has importance NONE. It warns, without touching the button or the stop flag, when any other
     * grouped channel is off.
     */
    suspend fun areNotificationsEnabled(
        notificationManager: NotificationManagerCompat,
        isStopButtonClicked: MutableState<Boolean>
    ) {
        changeStateOfDiagnosis(1, PushDiagnosisState.LOADING)
        delay(2.seconds)
        if (notificationManager.areNotificationsEnabled()) {
            // Groups channels by the first keyword their id contains, checked in this order:
            // Critical, Trouble, Attention, Down, and anything else as Clear. Each map value is
            // the channel importance, so a later channel in the same group overwrites an earlier
            // one.
            val notificationChannels = notificationManager.notificationChannels.toList()
            val disabledChannels = mutableMapOf<String, Int>()
            for (channel in notificationChannels) {
                when {
                    channel.id.contains("Critical") -> {
                        disabledChannels["Critical"] = channel.importance
                    }

                    channel.id.contains("Trouble") -> {
                        disabledChannels["Trouble"] = channel.importance
                    }

                    channel.id.contains("Attention") -> {
                        disabledChannels["Attention"] = channel.importance
                    }

                    channel.id.contains("Down") -> {
                        disabledChannels["Down"] = channel.importance
                    }

                    else -> {
                        disabledChannels["Clear"] = channel.importance
                    }
                }
            }

            // A missing Critical entry reads as null, which never equals IMPORTANCE_NONE, so a
            // device without such a channel moves on to the wider check.
            if (disabledChannels["Critical"] == NotificationManager.IMPORTANCE_NONE) {
                AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NOTIFICATION_SETTING_CHECK_FAILURE)
                pushNotificationModelData[1] = pushNotificationModelData[1].copy(
                    troubleShootingContent = mutableListOf(OPMDelegate.dINSTANCE.getString(R.string.deviceNotificationErrorMessage2)),
                )
                changeStateOfDiagnosis(1, PushDiagnosisState.FAILURE)
                buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
                return
            }

            if (disabledChannels.isNotEmpty()) {
                // The loop only looks for the first entry with importance NONE. The message is
                // then built from every such entry, and the method returns.
                for (channel in disabledChannels) {
                    if (channel.value == NotificationManager.IMPORTANCE_NONE) {
                        val disabledNotificationNames =
                            disabledChannels.filter { it.value == NotificationManager.IMPORTANCE_NONE }.keys

                        // Key order follows first insertion into the map. For example, keys
                        // Trouble, Down and Clear all at NONE give: Notifications are disabled for
                        // "Trouble", "Down", and "Clear". A single key gives just "Trouble", and
                        // two keys are joined with " and ".
                        val message = buildString {
                            append("Notifications are disabled for ")
                            append(
                                when (disabledNotificationNames.size) {
                                    1 -> "\"${disabledNotificationNames.first()}\""
                                    2 -> disabledNotificationNames.joinToString(" and ") { "\"$it\"" }
                                    else -> {
                                        val allButLast =
                                            disabledNotificationNames.map { "\"$it\"" }.dropLast(1)
                                        val last = disabledNotificationNames.map { "\"$it\"" }.last()
                                        "${allButLast.joinToString(", ")}, and $last"
                                    }
                                }
                            )
                            append(". Please enable them in your system app-level settings to receive notifications.")
                        }

                        pushNotificationModelData[1] =
                            pushNotificationModelData[1].copy(warningContent = message)

                        changeStateOfDiagnosis(1, PushDiagnosisState.WARNING)
                        return
                    }
                }
            }

            // Reached only when no grouped channel is off, including when no channels exist at
            // all.
            if (!isStopButtonClicked.value) {
                changeStateOfDiagnosis(1, PushDiagnosisState.SUCCESS)
            } else {
                changeStateOfDiagnosis(1, PushDiagnosisState.IDLE)
            }

        } else {
            AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NOTIFICATION_SETTING_CHECK_FAILURE)
            pushNotificationModelData[1] = pushNotificationModelData[1].copy(
                troubleShootingContent = mutableListOf(
                    OPMDelegate.dINSTANCE.getString(R.string.deviceNotificationErrorMessage)
                )
            )
            changeStateOfDiagnosis(1, PushDiagnosisState.FAILURE)
            buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
        }
    }

    /**
     * Drives row 2 from the notification stream volume as a percentage of its maximum. A low
     * volume only warns; it does not fail the diagnosis or change the button.
     */
    suspend fun soundCheck(audioManager: AudioManager, isStopButtonClicked: MutableState<Boolean>) {
        changeStateOfDiagnosis(2, PushDiagnosisState.LOADING)
        delay(2.seconds)
        val streamType = AudioManager.STREAM_NOTIFICATION
        val currentVolume = audioManager.getStreamVolume(streamType)
        val maxVolume = audioManager.getStreamMaxVolume(streamType)
        // Truncated to an int before the comparison. For example, 7 of 15 gives 46.67, so 46
        // warns; 8 of 15 gives 53, which passes; exactly half warns. A maximum of 0 gives NaN,
        // which converts to 0 and warns.
        val currentVolumePercentage = (currentVolume.toFloat() / maxVolume) * 100
        if (currentVolumePercentage.toInt() <= 50) {
            changeStateOfDiagnosis(2, PushDiagnosisState.WARNING)
        } else {
            if (!isStopButtonClicked.value) {
                changeStateOfDiagnosis(2, PushDiagnosisState.SUCCESS)
            } else {
                changeStateOfDiagnosis(2, PushDiagnosisState.IDLE)
            }
        }
    }

    /**
     * Drives row 3. After the wait it launches the request on the IO dispatcher and returns at
     * once, so callers cannot treat the row as settled when this returns.
     */
    suspend fun serverReachabilityCheck(isStopButtonClicked: MutableState<Boolean>) {
        var response = ""
        var exception: Exception? = null
        changeStateOfDiagnosis(3, PushDiagnosisState.LOADING)
        delay(2.seconds)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Any exception from the request lands in the catch below, which marks the row as
                // failed.
                response = OPMUtil.getDummyTask()
                exception = null
                if (exception == null) {
                    // Only judged when a secure context exists or the server is reached over plain http
                    if (OPMDelegate.dINSTANCE.sslContext != null || LoginUtil.INSTANCE.domainString
                            .equals("http", ignoreCase = true)
                    ) {
                        // If neither condition above holds, nothing in this branch runs and the
                        // row stays LOADING.
                        if (OPMUtil.checkNetworkConnection()) {
                            if (!isStopButtonClicked.value) {
                                changeStateOfDiagnosis(3, PushDiagnosisState.SUCCESS)
                                // On builds that have no test-notification row, this is the last
                                // step, so it sets the done label.
                                if (OPMDelegate.dINSTANCE.getBuildNumFromApp() <= 127316) {
                                    buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.done)
                                }
                            } else {
                                changeStateOfDiagnosis(3, PushDiagnosisState.IDLE)
                            }
                        } else {
                            AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_SERVER_REACHABILITY_CHECK_FAILURE)
                            changeStateOfDiagnosis(3, PushDiagnosisState.FAILURE)
                            buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
                        }
                    }
                } else if (exception!!.message == null) {
                    AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_SERVER_REACHABILITY_CHECK_FAILURE)
                    changeStateOfDiagnosis(3, PushDiagnosisState.FAILURE)
                    buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
                } else {
                    if (!isStopButtonClicked.value) {
                        changeStateOfDiagnosis(3, PushDiagnosisState.SUCCESS)
                        if (OPMDelegate.dINSTANCE.getBuildNumFromApp() <= 127316) {
                            buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.done)
                        }
                    } else {
                        changeStateOfDiagnosis(3, PushDiagnosisState.IDLE)
                    }
                }
            } catch (e: Exception) {
                AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_SERVER_REACHABILITY_CHECK_FAILURE)
                exception = e
                changeStateOfDiagnosis(3, PushDiagnosisState.FAILURE)
                buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
            }
        }
    }

    /**
     * Drives row 4 by asking the server to send a test push to this device's stored token. Success
     * is judged only from the message text in the response.
     */
    suspend fun sendTestNotification(isStopButtonClicked: MutableState<Boolean>) {
        // Read before the wait. If it is null, the !! below throws inside the try, and the row is
        // marked failed.
        val fFIREToken = OPMDelegate.dINSTANCE.readEncryptedValue(Constants.fFIRETOKEN, "ENCRYPTION_KEY_PLACEHOLDER")
        changeStateOfDiagnosis(4, PushDiagnosisState.LOADING)
        delay(2.seconds)
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val res = service.sendTestNotification(
                    token = fFIREToken!!,
                    test = true
                )
                // A body that is not valid JSON throws and is caught. A missing result object
                // leaves message null, which fails the comparison. For example,
                // {"result":{"message":"Test Notification Successful"}} succeeds.
                val jsonObject = JSONObject(res).optJSONObject("result")
                val message = jsonObject?.optString("message")
                if (message == "Test Notification Successful") {
                    if (!isStopButtonClicked.value) {
                        // This is the final step of the diagnosis, so a success here logs
                        // completion and sets the done label.
                        AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_NOTIFICATION_DIAGNOSTIC_PROCESS_COMPLETE)
                        changeStateOfDiagnosis(4, PushDiagnosisState.SUCCESS)
                        buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.done)
                    } else {
                        changeStateOfDiagnosis(4, PushDiagnosisState.IDLE)
                    }
                } else {
                    AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_TEST_NOTIFICATION_SEND_FAILURE)
                    changeStateOfDiagnosis(4, PushDiagnosisState.FAILURE)
                    buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
                }
            } catch (e: Exception) {
                AppticsEvents.addEvent(ZAEvents.Notification_Diagnosis.ZA_TEST_NOTIFICATION_SEND_FAILURE)
                changeStateOfDiagnosis(4, PushDiagnosisState.FAILURE)
                buttonString.value = OPMDelegate.dINSTANCE.getString(R.string.restartDiagnosis)
            }
        }
    }
}
