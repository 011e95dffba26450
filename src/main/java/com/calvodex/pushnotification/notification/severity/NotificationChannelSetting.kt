/*
 * Builds the notification settings screen for one severity and registers it as a typed navigation
 * destination. The route's arguments reach ChannelSettingScreen, which seeds the view model's tone
 * map and on/off flag. It then lays out a toolbar above a scrollable body padded for system bars
 * and display cutouts. The body stacks three rows that share view model state: an on/off switch
 * that sends the updated severity list, a silent switch shown only while enabled, and a tone row
 * shown only while enabled and not silent. The tone row opens the system ringtone picker, whose
 * result comes back through an activity-result launcher that rebuilds the severity's channel,
 * while registration state changes drive snackbars.
 */
package com.calvodex.pushnotification.notification.severity

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material.SnackbarDuration
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.navigation.toRoute
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.MakeSnackBar
import com.calvodex.pushnotification.utils.NotificationToneHelperFunctions
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.UiUtil
import com.calvodex.pushnotification.utils.components.PushToolbar
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Registers the destination on the caller's graph; the same view model instance is passed to every
 * screen built from it, so state such as tones and sBoolean is shared with whoever owns that view
 * model.
 */
fun NavGraphBuilder.notificationChannelSettingScreen(viewModel: NotificationViewmodel) {
        composable<NotificationModuleRoutes.NotificationChannelSettingRoute> { backStackEntry ->

            // Convert the NavBackStackEntry to the route data class
            val args = backStackEntry.toRoute<NotificationModuleRoutes.NotificationChannelSettingRoute>()

            // The route's severity string becomes the toolbar title, while severityKey is the
            // identifier used for preferences, channel lookup and the view model maps.
            ChannelSettingScreen(status = args.status, severityType = args.severity, severityKey = args.severityKey, viewModel = viewModel)

        }
    }


/**
 * Notification channels need API 26, so the screen is restricted to Android O and above; every row
 * below reads or rebuilds NotificationChannel objects.
 */
@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun ChannelSettingScreen(
    modifier: Modifier = Modifier,
    status: Boolean,
    severityType: String,
    severityKey: String,
    viewModel: NotificationViewmodel
) {
    // The context is used both to read the saved tone and to get the NotificationManager that the
    // child composables use.
    val context = LocalContext.current
    val onBackPressedDispatcher = LocalOnBackPressedDispatcherOwner.current

    // Insets are read as padding values so the body can keep clear of whichever of the system bars
    // or the cutout reaches further into each edge.
    val systemPadding = WindowInsets.systemBars.asPaddingValues()
    val cutoutPadding = WindowInsets.displayCutout.asPaddingValues()
    val layoutDirection = LocalLayoutDirection.current

    // One NotificationManager is fetched here and passed down, so the launcher, the silent switch
    // and the picker all work on the same service handle.
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    // The result is a displayable tone name that ShowToneComposable later reads from
    // viewModel.tones; it may be null.
    val toneFromPrefs = NotificationToneHelperFunctions.getCurrentNotificationTone(severityKey, context)
    // This runs on every recomposition, so the displayed tone is refreshed from preferences each
    // time, while the notification switch takes the route's status only once.
    val statusApplied = rememberSaveable(severityKey) { mutableStateOf(false) }
    // When no tone is found, neither the tone map nor sBoolean is seeded, so the switch keeps
    // whatever value the view model already held. Because statusApplied is saved per severityKey,
    // it survives rotation and the user's toggle is not overwritten, while opening a different
    // severity resets it and reapplies that route's status.
    if (toneFromPrefs != null) {
        viewModel.tones[severityKey] = toneFromPrefs
        if (!statusApplied.value) {
            viewModel.sBoolean.value = status
            statusApplied.value = true
        }
    }
    Column(
        modifier = modifier
    ) {
        // Back is delegated to the activity's dispatcher; if no dispatcher owner is present the
        // safe calls make the click do nothing.
        PushToolbar(
            modifier = Modifier,
            title = severityType,
            onNavigationClick = { onBackPressedDispatcher?.onBackPressedDispatcher?.onBackPressed() },
            navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
        )
        // Each side takes the larger of the two insets, e.g. a system start inset of 0dp and a
        // landscape cutout of 32dp gives 32dp. Top is 0dp because the toolbar already sits above,
        // and weight(1f) lets the body fill the height left under the toolbar.
        ChannelSettingComposable(
            viewModel, modifier = Modifier
                .weight(1f)
                .padding(
                    start = maxOf(
                        systemPadding.calculateStartPadding(layoutDirection),
                        cutoutPadding.calculateStartPadding(layoutDirection)
                    ),
                    top = 0.dp,
                    end = maxOf(
                        systemPadding.calculateEndPadding(layoutDirection),
                        cutoutPadding.calculateEndPadding(layoutDirection)
                    ),
                    bottom = maxOf(
                        systemPadding.calculateBottomPadding(),
                        cutoutPadding.calculateBottomPadding()
                    ),
                ), severityType, severityKey, notificationManager
        )
    }
}

/**
 * Hosts the three setting rows, the ringtone result handling and the snackbar that reports the
 * view model's registration state.
 */
@Composable
private fun ChannelSettingComposable(
    viewModel: NotificationViewmodel,
    modifier: Modifier,
    severityType: String,
    severityKey: String,
    notificationManager: NotificationManager
) {
    val coroutine = rememberCoroutineScope()
    val context: Context = LocalContext.current
    // The host state and the two snackbar states are remembered so recomposition does not discard
    // a showing snackbar.
    val snackBarHostState = remember { SnackbarHostState() }
    val snackBarStatus = remember { mutableStateOf("") }
    val snackbarVisibilityState = remember { mutableStateOf(false) }
    // Reading the collected value each recomposition makes it the key of the LaunchedEffect below,
    // so each new state object restarts that effect.
    val registrationState = viewModel.registrationState.collectAsState().value
    /**
     * A Ringtone Picker launcher to choose the allowed ringtone for the notification.
     */
    val ringtoneLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                /*
                        Here, the resultCode will be:
                        1. RESULT_OK - If the job was successful
                        2. RESULT_CANCELED - If the user cancelled selection
                        */
                val resultIntent: Intent? = activityResult.data
                // The result is applied only after openRingtonePicker has recorded a severity in
                // the view model, and a cancelled pick never reaches here because of the RESULT_OK
                // check. The channel id is derived from severityKey, not from the stored severity,
                // and the result intent is passed on even when it is null.
                if (viewModel.settingToneForSeverity != "") {
                    val notificationChannelId =
                        NotificationUtils.getNotificationChannelIdForSeverityKey(severityKey)
                    NotificationToneHelperFunctions.createChannelWithRequiredTone(
                        notificationChannelId,
                        severityKey,
                        resultIntent,
                        notificationManager,
                        viewModel,
                        context
                    )
                }
            }
        }
    val selectedTone = remember { mutableStateOf<String?>(null) }
    // Keyed on Unit, this effect is set up once; its onDispose clears selectedTone when the
    // composable leaves composition.
    DisposableEffect(Unit) {
        onDispose {
            selectedTone.value = null
        }
    }
    // Bottom-centre alignment lets the snackbar overlay the lower edge of the scrolling rows
    // instead of being laid out after them.
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.BottomCenter
    ) {
        // This runs once per registration state change. Each launch dismisses the current
        // snackbar first, so only the latest message remains.
        LaunchedEffect(registrationState) {
        // Loading shows an indefinite snackbar that stays until the next state dismisses it;
        // Success shows data.toString() briefly; Error shows the message for longer; LoadingMore
        // only removes whatever is showing.
        when (registrationState) {
            is APIResultWrapper.Loading -> {
                coroutine.launch {
                    snackBarHostState.currentSnackbarData?.dismiss()
                    snackBarHostState.showSnackbar("Updating...", "Loading", SnackbarDuration.Indefinite)
                }
            }
            is APIResultWrapper.Success -> {
                coroutine.launch {
                    snackBarHostState.currentSnackbarData?.dismiss()
                    snackBarHostState.showSnackbar(registrationState.data.toString(), "Success", SnackbarDuration.Short)
                }
            }
            is APIResultWrapper.Error -> {
                coroutine.launch {
                    snackBarHostState.currentSnackbarData?.dismiss()
                    snackBarHostState.showSnackbar(registrationState.message, "Failure", SnackbarDuration.Long)
                }
            }
            is APIResultWrapper.LoadingMore -> {
                snackBarHostState.currentSnackbarData?.dismiss()
            }
        }
        }
        // Vertical scrolling keeps all rows reachable when the padded body is shorter than their
        // combined height, such as in landscape.
        Column(
            modifier = Modifier
                .background(colorResource(R.color.tint_surface))
                .fillMaxHeight()
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(start = 0.dp, top = 0.dp, end = 0.dp, bottom = 0.dp)
        ) {
            // Order matters: ShowSilentComposable writes silentBoolean during composition, and
            // ShowToneComposable reads it right after, so in one pass the tone row sees the value
            // derived from the current toneStates entry.
            ShowSwitchComposable(severityType, coroutine, severityKey, viewModel)
            ShowSilentComposable(severityKey, viewModel, notificationManager)
            ShowToneComposable(
                severityType,
                severityKey,
                viewModel,
                notificationManager,
                ringtoneLauncher
            )
        }
        // The text and visibility states passed here are created above and are not changed
        // anywhere in this composable.
        MakeSnackBar(snackBarHostState,
            snackbarTextState = snackBarStatus.value,
            snackbarVisibilityState = snackbarVisibilityState,
            modifier = Modifier.align(Alignment.BottomCenter))

    }
}

/**
 * Builds a system ringtone picker intent that preselects the severity's current channel sound and
 * launches it through the launcher, which applies the result.
 */
private fun openRingtonePicker(
    severityKey: String,
    severityType: String,
    notificationManager: NotificationManager,
    viewModel: NotificationViewmodel,
    ringtoneLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    try {
        var currentNotificationTone: Uri? = Uri.parse("")
        val channelId: String = NotificationToneHelperFunctions.getAssociatedNotificationChannelIdFromNotificationManager(severityKey, notificationManager) ?: ""
        // When the channel exists, its sound is used; a channel without a sound falls back to the
        // system default notification URI, so the picker always highlights an entry for an
        // existing channel.
        if (notificationManager.getNotificationChannel(channelId) != null) {
            currentNotificationTone = notificationManager.getNotificationChannel(channelId)?.sound
                ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        }
        val tosend: Intent
        tosend = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
        tosend.putExtra(
            RingtoneManager.EXTRA_RINGTONE_TITLE,
            "Select ringtone for notifications:"
        )
        // Silent and default entries are offered, and TYPE_ALL lists every ringtone kind the
        // system picker knows rather than only notification sounds.
        tosend.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
        tosend.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
        // The cast selects the Parcelable overload of putExtra, since Uri is Parcelable and the
        // value may be null.
        tosend.putExtra(
            RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,
            currentNotificationTone as Parcelable?
        )
        tosend.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL)
        // This must be set before launch because the launcher callback checks
        // settingToneForSeverity before rebuilding the channel.
        viewModel.settingToneForSeverity = severityType
        ringtoneLauncher.launch(tosend)
    } catch (e: Exception) {
    }
}

/**
 * Renders the on/off row for this severity and, on toggle, sends a new severity list to the
 * server. The checked state comes only from sBoolean; this lambda never writes sBoolean itself.
 */
@Composable
private fun ShowSwitchComposable(
    severityType: String,
    coroutine: CoroutineScope,
    severityKey: String,
    viewModel: NotificationViewmodel
) {
    /**
     * A Row Composable to show the Title and the switch.
     */
            Row(
                modifier = Modifier.padding(
                    start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp
                )
            ) {
                Text(
                    text = "Notifications",
                    modifier = Modifier
                        .weight(9f)
                        .align(Alignment.CenterVertically),
                    color = colorResource(R.color.text_primary),
                    fontSize = 16.sp
                )
                // Online, a toggle is ignored while a previous update job is still active, so
                // updates cannot overlap. Offline, only the snackbar flag is raised.
                Switch(
                    checked = viewModel.sBoolean.value,
                    onCheckedChange = { checked ->
                        if(NotificationUtils.checkNetworkConnection()) {
                            if(viewModel.activejob == null || !viewModel.activejob!!.isActive) {
                                viewModel.showSnackBar.value = true
                                // The key is removed and then re-added only when checked, so it
                                // appears at most once. Example: backup [a, b], key b, unchecked
                                // gives [a]; key c, checked gives [a, b, c].
                                val backupSeverities = viewModel.backupNotificationSetting.severities.filter { it != severityKey }.toMutableList()
                                if (checked) backupSeverities.add(severityKey)

                                // The request sends a copy of the backup settings with only
                                // severities replaced; the backup object itself is not changed
                                // here.
                                viewModel.updateNotification(notificationSettings = viewModel.backupNotificationSetting.copy(severities = backupSeverities)) {
                                    if(it is APIResultWrapper.Success<*>) {
                                        // On success only, an analytics event records the
                                        // direction and the sorted, comma-joined list, e.g.
                                        // "a,b,c" for the example above.
                                        NotificationUtils.callbacks.addEvent(
                                            if (checked)
                                                "ZA_NOTIFICATION_SEVERITY_ON-NOTIFICATION_SOURCE_CHANGE"
                                            else
                                                "ZA_NOTIFICATION_SEVERITY_OFF-NOTIFICATION_SOURCE_CHANGE"
                                            , Constants.getAppticsCustomProperty(
                                                mapOf("severity" to severityKey, "updated" to backupSeverities.sorted().joinToString(","))
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        else
                            viewModel.showSnackBar.value = true
                    },
                    enabled = true,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                    colors = UiUtil.switchColorDefaults
                )
            }
            // The divider is inset on the start side only and leaves 15dp below before the next
            // row.
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = 15.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 15.dp
                ),
                thickness = 1.dp,
                color = colorResource(R.color.tint_grey)
            )
}

/**
 * Renders the "deliver silently" row and keeps silentBoolean in step with the per-severity tone
 * state.
 */
@Composable
private fun ShowSilentComposable(
    severityKey: String,
    viewModel: NotificationViewmodel,
    notificationManager: NotificationManager
) {
    // A severity with no toneStates entry uses a freshly built default ToneState.
    val toneState = viewModel.toneStates[severityKey] ?: NotificationViewmodel.ToneState("",true)
    // This runs on every recomposition, so the toneStates entry is the source of truth;
    // silentBoolean only moves after that entry changes.
    viewModel.silentBoolean.value = toneState.isSilent
            // The silent row and its divider are hidden entirely while notifications for this
            // severity are off.
            if (viewModel.sBoolean.value) {
            Row(
                modifier = Modifier.padding(
                    start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp
                )
            ) {
                Text(
                    text = stringResource(R.string.notification_deliver_silently),
                    modifier = Modifier
                        .weight(9f)
                        .align(Alignment.CenterVertically),
                    color = colorResource(R.color.text_primary),
                    fontSize = 16.sp
                )
                Switch(
                    checked = viewModel.silentBoolean.value,
                    onCheckedChange = { checked ->
                        if(NotificationUtils.checkNetworkConnection()) {
                            // The channel is rebuilt with or without sound first, then updateTone
                            // is called for the same key; offline, the toggle does nothing and
                            // shows no message.
                            NotificationToneHelperFunctions.createChannelWithSilentTone(severityKey, checked, notificationManager, viewModel)

                            viewModel.updateTone(severityKey)
                        }
                    },
                    enabled = true,
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp),
                    colors = UiUtil.switchColorDefaults
                )
            }
            HorizontalDivider(
                modifier = Modifier.padding(
                    start = 15.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = 15.dp
                ),
                thickness = 1.dp,
                color = colorResource(R.color.tint_grey)
            )
            }
}

/**
 * Renders the clickable tone row, shown only while notifications are on and not silent, that opens
 * the ringtone picker.
 */
@Composable
private fun ShowToneComposable(
    severityType: String,
    severityKey: String,
    viewModel: NotificationViewmodel,
    notificationManager: NotificationManager,
    ringtoneLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
            if (viewModel.sBoolean.value && !viewModel.silentBoolean.value) {
                // The interaction source is remembered so it survives recomposition; with
                // indication null, the click draws no ripple.
                val interactionSource = remember { MutableInteractionSource() }

                Row(
                    modifier = Modifier
                        .padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 15.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // The picker receives the display name severityType, which the
                            // launcher callback later checks in the view model.
                            openRingtonePicker(
                                severityKey,
                                severityType,
                                notificationManager, viewModel, ringtoneLauncher
                            )
                        },
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The label takes 2 of 6 weight units, leaving 4 for the tone name and arrow
                    // group.
                    Text(
                        text = "Tone",
                        modifier = Modifier
                            .weight(2f),
                        color = colorResource(R.color.text_primary),
                        fontSize = 16.sp,
                        textAlign = TextAlign.Start
                    )
                    Row(
                        modifier = Modifier.weight(4f),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The tone name comes from viewModel.tones, seeded from preferences in
                        // ChannelSettingScreen; long names wrap to two lines and then end with an
                        // ellipsis.
                        Text(
                            text = viewModel.tones[severityKey] ?: "",
                            modifier = Modifier
                                .weight(7f),
                            color = colorResource(R.color.text_secondary),
                            fontSize = 16.sp,
                            textAlign = TextAlign.End,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2,

                            )
                        // The arrow takes 1 of 8 weight units inside the group, against 7 for the
                        // name, and is capped at 24dp.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                            contentDescription = null,
                            modifier = Modifier
                                .weight(1f)
                                .size(24.dp)
                                .padding(
                                    start = 0.dp,
                                    top = 0.dp,
                                    end = 10.dp,
                                    bottom = 0.dp
                                ),
                            tint = Color(0xff999999)
                        )
                    }
                }
            }
}
