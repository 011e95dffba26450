/*
 * Shows a settings row with a label and a Switch, followed by a clickable learn-more text that
 * shares the popup state and position. The switch is drawn on only when the caller says
 * notifications are enabled and the shared fireToken is non-empty. Each toggle goes through
 * removePopup. If the custom popup is showing, the toggle only closes it. Otherwise
 * allowSwitchListener checks connectivity and picks one of three actions: update the server
 * setting, fetch a token and register the device, or ask for notification permission. Each of
 * these that goes ahead ends in updateNotificationInAlert, which calls the view model and logs an
 * event when the result is a success.
 */
package com.calvodex.pushnotification.notification.components

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.platform.LocalContext
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.messaging.FirebaseMessaging
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationSettings
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.isNetworkAvailable
import com.calvodex.pushnotification.utils.NotificationUtils.application
import com.calvodex.pushnotification.utils.NotificationUtils.callbacks
import com.calvodex.pushnotification.utils.NotificationUtils.checkForNotificationPermission
import com.calvodex.pushnotification.utils.NotificationUtils.fireToken
import com.calvodex.pushnotification.utils.NotificationUtils.preferences
import com.calvodex.pushnotification.utils.UiUtil
import kotlinx.coroutines.CoroutineScope

@Composable
fun ShowSwitchComposable(
    scope: CoroutineScope,
    viewModel: NotificationViewmodel,
    settings: NotificationSettings,
    isChecked: Boolean,
    customPopupDialogShown: MutableState<Boolean>,
    positionLearnMore: MutableFloatState
) {
    // The cast throws if the composable is hosted outside an Activity; the Activity is needed by
    // checkForNotificationPermission.
    val activity: Activity = LocalContext.current as Activity
    val notificationEnabled = remember {
        mutableStateOf(false)
    }
    // This is reassigned on every recomposition, so the switch never keeps a local toggle. For
    // example, isChecked true with an empty token shows the switch off, and a failed update leaves
    // it where isChecked puts it.
    notificationEnabled.value = isChecked && fireToken != ""
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.padding(
                start = 15.dp,
                top = 0.dp,
                end = 15.dp,
                bottom = 0.dp
            ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = stringResource(R.string.notification_allow_switch),
                modifier = Modifier
                    .weight(9f)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.text_primary),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
            )
            // Remembered on viewModel and settings so recompositions reuse one lambda. Only an
            // APIResultWrapper.Success result logs an event; any other result is ignored.
            val updateNotificationInAlert = remember(viewModel, settings) {
                { enabled: Boolean ->
                    viewModel.updateNotification(enabled, settings) {
                        if (it is APIResultWrapper.Success) {
                            if (enabled) {
                                callbacks.addEvent("ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER")
                            } else {
                                callbacks.addEvent("ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER")

                            }
                        }
                    }
                }
            }
            // onCheckedChange passes the requested new value, not the current one. The lambda is
            // rebuilt only when one of the captured keys changes.
            val removePopup = remember(customPopupDialogShown,updateNotificationInAlert,activity,viewModel) {
                { checked: Boolean ->
                    // While the popup is shown, a toggle only dismisses it
                    if (!customPopupDialogShown.value) {
                        // The showDialog branch resets the alert-shown preference to "false"
                        // before running the permission check, whose callback enables
                        // notifications.
                        allowSwitchListener(checked,showDialog = {
                            preferences.writeEncryptedValue(
                                "notification_alert_shown",
                                "false"
                            )
                            checkForNotificationPermission(activity) {

                                updateNotificationInAlert(true)
                            }
                        }, updateNotifications = updateNotificationInAlert, fetch_and_register_to_server = {
                            val token = FirebaseMessaging.getInstance().getToken()
                            token.addOnSuccessListener {
                                viewModel.registerDevice(
                                    it
                                ) {
                                    updateNotificationInAlert(true)
                                }
                            }
                            FirebaseMessaging.getInstance().getToken().addOnFailureListener {
                            }
                        })
                    } else customPopupDialogShown.value = false
                }
            }
            Switch(
                checked = notificationEnabled.value,
                onCheckedChange = removePopup,
                modifier = Modifier
                    .weight(1f)
                    .padding(
                        start = 0.dp,
                        top = 0.dp,
                        end = 10.dp,
                        bottom = 0.dp
                    ),
                enabled = true,
                colors = UiUtil.switchColorDefaults
            )
        }
        // Receives the same popup flag and learn-more position, so this text and the switch
        // coordinate through customPopupDialogShown.
        AnnotatedClickableText(
            scope,
            customPopupDialogShown,
            positionLearnMore
        )
    }
}

/**
 * Chooses what a toggle does from network availability, the requested state, the presence of a
 * token and the SDK level. Enabling with an existing token and disabling both go straight to
 * updateNotifications.
 */
private fun allowSwitchListener(
    switchChecked: Boolean,
    showDialog: () -> Unit,
    updateNotifications: (Boolean) -> Unit,
    fetch_and_register_to_server: () -> Unit
) {
    val connectivityManager: ConnectivityManager = application.getSystemService(
        Context.CONNECTIVITY_SERVICE
    ) as ConnectivityManager
    // isNetworkAvailable is an extension from the utils package; a false result stops every branch
    // below.
    val connectionState: Boolean = connectivityManager.isNetworkAvailable()
    if (connectionState) {
        if (switchChecked) {
            // An empty token means the device has not been registered yet, so a plain update would
            // have no token to use.
            if (fireToken == "") {
                // Without a token yet: on Android 13+ register directly, otherwise ask for permission first
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // On API 33 (TIRAMISU) and above, the enabled flag is stored before
                    // registration starts.
                    preferences.writeEncryptedValue(
                        "NOTIFICATION_ENABLED",
                        "true"
                    )
                    fetch_and_register_to_server()
                } else {
                    showDialog.invoke()
                }
            } else {
                // A token already exists, so only the server-side setting is turned on.
                updateNotifications(true)
            }
        } else {
            // Disabling never checks the token; it always asks for the setting to be turned off.
            updateNotifications(false)
        }
    } else {
        // When offline, the only result is this short toast; no state or preference is changed, so
        // the switch stays as it was.
        Toast.makeText(
            application,
            "No Internet Connection",
            Toast.LENGTH_SHORT
        )
            .show()
    }
}
