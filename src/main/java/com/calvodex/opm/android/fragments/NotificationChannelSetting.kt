/*
 * Shows and edits one notification channel's settings: whether notifications for it are on,
 * whether they arrive silently, and which tone they play. The channel name, on/off status, tone
 * name and server response come in as fragment arguments and are copied into the
 * PushNotificationModel. The Compose screen then reads its state back from that model. The on/off
 * switch goes to the server through the model and reports progress in a snackbar, falling back to
 * a toast once showSnackBar is lowered. The silent and tone settings change only system
 * NotificationChannels: each deletes every matching channel and creates a replacement under a new
 * id ending in a random UUID. The tone picker runs through resultLauncher, and the channel it is
 * for waits in the model's settingToneForSeverity until the result arrives.
 */
package com.calvodex.opm.android.fragments

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.NotificationActivity
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.net.URLDecoder
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Must be hosted by NotificationActivity, because its action bar and updatefragment flag are
 * reached through casts that throw with any other host.
 */
class NotificationChannelSetting : BaseFragment() {

    /**
     * Fragment-scoped model, assigned in onViewCreated; every composable and the picker callback
     * read it, so none of them may run before that.
     */
    private lateinit var viewModel: PushNotificationModel
    lateinit var act: NotificationActivity
    /**
     * Cached system NotificationManager, filled lazily from the activity by whichever of
     * setSilent, setTone, getDefaultUi or createChannelWithRequiredTone runs first.
     */
    private var notifManager: NotificationManager? = null
    /**
     * Raw server response taken from the arguments and handed back unchanged to
     * updateNotificationSetting whenever the on/off switch is tapped.
     */
    private var notificationResponse: String? = null
    /**
     * Shared by the SnackbarHost and the two suspend helpers at the bottom, which post the loading
     * and offline messages into it.
     */
    var snackbarHostState = SnackbarHostState()
    /**
     * Last toast shown, kept so onDestroyView can cancel it; it stays uninitialized until the
     * first non-empty toastMessage, hence the isInitialized check there.
     */
    lateinit var mainToast: Toast

    /**
     * Channel display name from the arguments, kept so onResume can put it back on the action bar.
     */
    var severityGlobal = ""
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val supportActionBar = (requireActivity() as NotificationActivity).supportActionBar!!
        act = activity as NotificationActivity
        act.fragmentName = "ChannelSettings"
            val composeView = ComposeView(requireContext())
        composeView.apply {
            // The lambda runs at composition, after onViewCreated has assigned viewModel, so
            // reading the model inside it does not touch an uninitialized lateinit.
            setContent {

                arguments?.let {
                    // getBoolean yields false for an absent key, so a missing status shows the
                    // channel as switched off.
                    val status = it.getBoolean("severitySettingStatus")
                    val channelName = it.getString("severitySetting")
                    severityGlobal = channelName.toString()
                    val channelToneName = it.getString("severitySettingTone")
                    notificationResponse = it.getString("notification_response")

                    supportActionBar.setTitle(channelName)
                    // Both names must be present; otherwise nothing is drawn and the screen stays
                    // blank.
                    if(channelToneName != null && channelName != null) {
                        // Seeds the model from the arguments before the screen draws, so the
                        // switch and the tone row start from the values the caller passed.
                        viewModel.toneName.value = channelToneName
                        viewModel.sBoolean.value = status
                        ChannelSettingScreen(channelName, status, channelToneName)
                    }
                }
            }
        }
        return composeView
    }


    /**
     * Stacks the on/off switch, the silent switch, the tone row and the feedback area; the silent
     * and tone rows hide themselves depending on the model's flags. The coroutine scope belongs to
     * this composition, so snackbar jobs end when the screen leaves.
     */
    @Composable
    private fun ChannelSettingScreen(severityType: String, status: Boolean, toneName: String) {
        val coroutineScope = rememberCoroutineScope()
        val interactionSource = remember { MutableInteractionSource() }
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
            Column(
                modifier = Modifier
                    .padding(0.dp, 0.dp, 0.dp, 0.dp)
                    .background(colorResource(R.color.color_white))
                    .fillMaxHeight(1f)
                    .fillMaxWidth(1f)
                    .clickable(
                        interactionSource = interactionSource,
                        indication = null
                    ) {
                        // Swallows taps on the background
                    },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ShowSwitchComposable(severityType, coroutineScope)
                ShowSilentComposable(severityType, coroutineScope)
                ShowToneComposable(severityType)
                ShowComposeSnackbar()
            }
        }
    }

    /**
     * Runs during composition whenever showSnackBar is false. Example: a toastMessage containing
     * "successfully" shows a long toast and sets act.updatefragment to true; any other non-empty
     * text sets it to false; an empty message shows nothing and leaves the flag alone.
     */
    private fun showToastComposable() {
        val strMessage = viewModel.toastMessage.value
        if (strMessage != "") {
            mainToast = Toast.makeText(context, strMessage, Toast.LENGTH_LONG)
            mainToast.show()
            // Matching ignores case and accepts any of three success markers.
            act.updatefragment = strMessage.contains("successfully", true) || strMessage.contains("更新しました", true) || strMessage.contains("更新成功", true)
        }
    }

    /**
     * Draws either the snackbar host or the toast path, never both. showSnackBar is raised before
     * each server request or offline notice, and switchOnCheckedNoNetwork lowers it again.
     */
    @Composable
    private fun ShowComposeSnackbar() {
        if (viewModel.showSnackBar.value)
            // The host draws only messages posted into snackbarHostState. Its modifiers pin it to
            // the bottom centre with 15dp of clearance.
            SnackbarHost(snackbarHostState, modifier = Modifier
                .fillMaxSize()
                .wrapContentSize(Alignment.BottomCenter)
                .padding(0.dp, 0.dp, 0.dp, 15.dp), snackbar = { snackbarData: SnackbarData ->
                val text = snackbarData.visuals.message
                this@NotificationChannelSetting.setCustomSnackBar(text)
            })
        else {
            showToastComposable()
        }
    }

    /**
     * Wraps the message in a Material snackbar inset by 15dp on each side.
     */
    @Composable
    private fun setCustomSnackBar(message: String) {
        Snackbar(
            modifier = Modifier.padding(15.dp, 0.dp, 15.dp, 0.dp)
        )
        {

            snackBarText(message)
        }
    }

    /**
     * The switch is bound to sBoolean and does not flip itself; its position changes only when the
     * model writes sBoolean.
     */
    @Composable
    private fun ShowSwitchComposable(severityType: String, coroutineScope: CoroutineScope) {
        Row(
            modifier = Modifier.padding(15.dp, 0.dp, 15.dp, 0.dp), horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {

            Text(
                text = "Notifications", modifier = Modifier
                    .weight(9f)
                    .align(Alignment.CenterVertically),
                color = colorResource(R.color.compose_severity_choose),
                fontSize = 16.sp
            )

            Switch(
                checked = viewModel.sBoolean.value, onCheckedChange = { isChecked ->
                    if (OPMUtil.checkNetworkConnection()) {
                        // A tap while the previous request's job is still active is ignored, so
                        // only one update runs at a time.
                        if (viewModel.activejob == null || !viewModel.activejob!!.isActive) {
                            viewModel.showSnackBar.value = true
                            // customproperty is reused across events; only this key is set before
                            // each one.
                            customproperty["channel_display_name"] = severityType
                            // isChecked only picks which analytics event is logged;
                            // updateNotificationSetting receives sBoolean as it stands before the
                            // tap.
                            if (isChecked == true) {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_UPDATE_SEVERITY_ON_CLICKED, customproperty.asJson())
                            } else{
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_UPDATE_SEVERITY_OFF_CLICKED, customproperty.asJson())
                            }
                            viewModel.updateNotificationSetting(notificationResponse, severityType, viewModel.sBoolean.value, context)
                            // Launched in the composition's scope so the suspending showSnackbar
                            // does not block the click handler.
                            coroutineScope.launch {
                                viewModel.switchOnCheckedSave(this@NotificationChannelSetting)
                            }
                        }
                    } else {
                        // Offline: the snackbar area is turned on for the notice, nothing is sent,
                        // and sBoolean keeps its value.
                        viewModel.showSnackBar.value = true
                        coroutineScope.launch {
                            viewModel.switchOnCheckedNoNetwork(this@NotificationChannelSetting)
                        }
                    }
                }, modifier = Modifier
                    .weight(1f)
                    .padding(0.dp, 0.dp, 10.dp, 0.dp), enabled = true, colors = SwitchDefaults.colors(
                    checkedThumbColor = colorResource(
                        R.color.switch_thumb_color_checked
                    ),
                    checkedTrackColor = colorResource(R.color.trackColor_checked),
                    uncheckedThumbColor = colorResource(R.color.switch_thumb_color_unchecked),
                    uncheckedTrackColor = colorResource(R.color.trackColor_unchecked)
                )
            )
        }
        Divider(
            modifier = Modifier.padding(15.dp, 0.dp, 0.dp, 15.dp),
            thickness = 0.25.dp,
            color = colorResource(R.color.compose_divider_color)
        )
    }

    /**
     * Finds the system channel whose display name equals severity, taking the first match, and
     * returns its importance. Example: a channel named Critical, stored under Critical plus a UUID
     * at IMPORTANCE_LOW, yields 2. When no name matches, severity itself is tried as an id; if
     * that also fails, or below Android O, the result is 0.
     */
    private fun checkSilentorNot(severity: String): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Fetched through OPMDelegate.dINSTANCE on every call instead of the notifManager
            // field, so it does not depend on that field being filled.
            val notificationManager = OPMDelegate.dINSTANCE.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var checkChannelId = severity
            val notificationChannels = notificationManager.notificationChannels
            for (channel in notificationChannels) {
                if (channel.name == severity) {
                    checkChannelId = channel.id
                    break
                }
            }
            val currentChannel = notificationManager.getNotificationChannel(checkChannelId)
            currentChannel?.importance ?: 0
        } else {
            0
        }
    }

    /**
     * Runs on each composition: a channel found at IMPORTANCE_LOW turns silentBoolean on, but
     * nothing here ever sets it back to false; setSilent does that.
     */
    @Composable
    private fun ShowSilentComposable(severityType: String, coroutineScope: CoroutineScope) {
        val checkSilentorNot = checkSilentorNot(severityType)
        if (checkSilentorNot == NotificationManager.IMPORTANCE_LOW) {
            viewModel.silentBoolean.value = true
        }
        // The silent row exists only on Android O and later, and only while notifications are on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (viewModel.sBoolean.value == true) {
                Row(
                    modifier = Modifier.padding(15.dp, 0.dp, 15.dp, 0.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {

                    Text(
                        text = stringResource(R.string.notification_deliver_silently),
                        modifier = Modifier
                            .weight(9f)
                            .align(Alignment.CenterVertically),
                        color = colorResource(R.color.compose_severity_choose),
                        fontSize = 16.sp
                    )

                    Switch(checked = viewModel.silentBoolean.value, onCheckedChange = { isChecked ->
                        if (OPMUtil.checkNetworkConnection() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            setSilent(severityType, isChecked)
                        }
                    }, modifier = Modifier
                        .weight(1f)
                        .padding(0.dp, 0.dp, 10.dp, 0.dp), enabled = true, colors = SwitchDefaults.colors(
                        checkedThumbColor = colorResource(
                            R.color.switch_thumb_color_checked
                        ),
                        checkedTrackColor = colorResource(R.color.trackColor_checked),
                        uncheckedThumbColor = colorResource(R.color.switch_thumb_color_unchecked),
                        uncheckedTrackColor = colorResource(R.color.trackColor_unchecked)
                    )
                    )
                }
                Divider(
                    modifier = Modifier.padding(15.dp, 0.dp, 0.dp, 15.dp),
                    thickness = 0.25.dp,
                    color = colorResource(R.color.compose_divider_color)
                )
            }
        }
    }

    /**
     * Returns the channel's sound, or null when it has none. The id must name an existing channel;
     * otherwise reading sound throws, and setSilent's catch absorbs the exception.
     */
    private fun getCurrentsoundUri(id: String, notifManager: NotificationManager): Uri? {
        val soundUri: Uri?
        soundUri = if (notifManager.getNotificationChannel(id).sound == null) {
            null
        } else {
            notifManager.getNotificationChannel(id).sound
        }
        return soundUri
    }


    //delete the current channel and create a new one with the chosen silent setting
    private fun setSilent(channelName: String, isSilent: Boolean) {
        // An app cannot change the importance of an existing channel, so silence is applied by
        // replacing the channel. The new id gets a random UUID suffix because recreating a deleted
        // id brings back the old channel's settings.
        try {
            val unique_id = UUID.randomUUID()
            var uri: Uri? = null
            if (notifManager == null) {
                notifManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // i advances only when nothing is deleted, because the list is fetched again on
                // each pass and a deletion shifts later channels down. Example: ids [A,
                // Critical-x, B] with channelName Critical: i=0 skips A, i=1 deletes Critical-x,
                // the refetched list is [A, B], and i=1 now checks B.
                var i = 0
                while (i < notifManager!!.notificationChannels.size) {
                    val channel = notifManager!!.notificationChannels[i]
                    // Matches any id that contains the name, e.g. Critical followed by any UUID.
                    // The sound of the last deleted match is carried over to the new channel.
                    if (channel.id.contains(channelName)) {
                        //get current sound uri
                        uri = getCurrentsoundUri(channel.id, notifManager!!)
                        notifManager?.deleteNotificationChannel(channel.id)
                    } else {
                        i++
                    }
                }
                // Silent means IMPORTANCE_LOW (2), the level checkSilentorNot treats as silent;
                // audible means IMPORTANCE_HIGH (4).
                val channel: NotificationChannel = if (isSilent) {
                    NotificationChannel(channelName + unique_id, channelName, NotificationManager.IMPORTANCE_LOW)
                } else {
                    NotificationChannel(channelName + unique_id, channelName, NotificationManager.IMPORTANCE_HIGH)
                }
                if (!isSilent) {
                    channel.enableVibration(true)
                }
                // uri stays null when no channel matched, which leaves the new channel with no
                // sound.
                channel.setSound(
                    uri, AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
                )
                notifManager?.createNotificationChannel(channel)
                // Raised only after the replacement channel exists.
                act.updatefragment = true
                // Written only on success; after any exception the catch below skips this, so the
                // switch keeps its old position.
                viewModel.silentBoolean.value = isSilent
                customproperty["channel_display_name"] = channelName
                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DELIVER_SILENTLY, customproperty.asJson())
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Shown only on Android O and later, while notifications are on and not silent. Both the whole
     * row and the arrow icon open the ringtone picker.
     */
    @Composable
    private fun ShowToneComposable(severityType: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (viewModel.sBoolean.value == true) {
                if (!viewModel.silentBoolean.value) {
                    val interactionSource = remember { MutableInteractionSource() }
                    Row(
                        modifier = Modifier
                            .padding(15.dp, 0.dp, 0.dp, 15.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null
                            ) {
                                setTone(severityType)
                            }, horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    )
                    {

                        Text(
                            text = "Tone", modifier = Modifier.weight(2.0f), color = colorResource(R.color.compose_severity_choose),
                            fontSize = 16.sp,textAlign = TextAlign.Start
                        )

                        Row(modifier = Modifier.weight(4.0f),                                                                                                                                                      horizontalArrangement = Arrangement.End,     verticalAlignment = Alignment.CenterVertically
                            ) {

                            // Long tone names end in an ellipsis; softWrap false keeps them on a
                            // single line despite maxLines 2.
                            Text(
                                textAlign = TextAlign.End,
                                text = viewModel.toneName.value, modifier = Modifier.weight(7.0f), color = colorResource(R.color.secondaryText),
                                fontSize = 16.sp, overflow = TextOverflow.Ellipsis, softWrap = false , maxLines = 2
                            )

                            Icon(
                                imageVector = Icons.Default.KeyboardArrowRight,
                                contentDescription = null,
                                modifier = Modifier
                                    .weight(1.0f)
                                    .size(24.dp)
                                    .padding(0.dp, 0.dp, 10.dp, 0.dp)
                                    .clickable(
                                        onClick = { setTone(severityType) }
                                    ),
                                tint = Color(153, 153, 153)
                            )
                        }

                    }
                    Divider(
                        modifier = Modifier.padding(15.dp, 0.dp, 0.dp, 15.dp),
                        thickness = 0.25.dp,
                        color = colorResource(R.color.compose_divider_color)
                    )
                }
            }
        }


    }

    /**
     * Opens the system ringtone picker with the channel's current sound preselected;
     * resultLauncher applies the chosen tone later. The channel name is parked in the model first,
     * because the result callback has no other way to know which channel it is for.
     */
    private fun setTone(severityType: String) {
        try {
            var uri: Uri? = Uri.parse("")
            if (notifManager == null) {
                notifManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            }
            if (notifManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Only prints each channel's name and importance to standard output; nothing is
                // changed.
                val channels: MutableList<NotificationChannel> = notifManager!!.notificationChannels
                for (i in channels.indices) {
                    val notificationChannelName = channels[i].name
                    val notificationChannelImportance = channels[i].importance
                    val string = "sdLs= $notificationChannelName--$notificationChannelImportance"
                    println(string)
                }
                if (notifManager!!.getNotificationChannel("") != null) {
                    uri = notifManager?.getNotificationChannel("")?.sound
                }
            }
            // On Android O and later, getDefaultUi replaces this value with the named channel's
            // sound or the default notification sound; below O the value is passed through
            // unchanged.
            val existingUri = getDefaultUi(uri!!, severityType)
            val intent = Intent(RingtoneManager.ACTION_RINGTONE_PICKER)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select ringtone for notifications:")
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true)
            // Marks the current sound as selected in the picker, which also offers silent and
            // default entries.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, existingUri as Parcelable)
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_ALL)
            viewModel.settingToneForSeverity = severityType
            resultLauncher.launch(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Resolves the sound of the channel whose display name equals channelName, and the last match
     * wins. Falls back to the default notification sound when that channel has none. Below Android
     * O it returns currentUri unchanged.
     */
    private fun getDefaultUi(currentUri: Uri, channelName: String): Uri {
        var uri: Uri? = currentUri
        if (notifManager == null) {
            notifManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (notifManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var id = ""
            val channels: MutableList<NotificationChannel> = notifManager!!.notificationChannels
            for (i in channels.indices) {
                val channel = channels[i]
                if (channel.name == channelName) {
                    id = channels[i].id
                }
            }
            if (notifManager!!.getNotificationChannel(id)?.sound != null) {
                uri = notifManager!!.getNotificationChannel(id)?.sound

            } else {
                uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            }
        }
        return uri!!
    }

    /**
     * Registered in a property initializer, so registration happens while the fragment is being
     * constructed, which the Activity Result API requires. A cancelled picker returns a non-OK
     * code and leaves the channel untouched.
     */
    var resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val data = result.data
            // Handle the Intent
            if (viewModel.settingToneForSeverity != "") {
                createChannelWithRequiredTone(viewModel.settingToneForSeverity, data)
            }
        }
    }

    /**
     * Replaces every system channel whose display name equals channelName with one new
     * IMPORTANCE_HIGH channel that vibrates and plays the picked tone, then refreshes the tone
     * label from it. Unlike setSilent it matches names exactly. The new channel is always audible,
     * which is consistent with the tone row being hidden while the channel is silent.
     */
    private fun createChannelWithRequiredTone(channelName: String, data: Intent?) {
        val unique_id = UUID.randomUUID()
        if (notifManager == null) {
            notifManager = requireActivity().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var i = 0
            // Same delete-without-advancing walk as in setSilent, since the list is fetched again
            // after each deletion.
            while (i < notifManager!!.notificationChannels.size) {
                val channel = notifManager!!.notificationChannels[i]
                if (channel.name == channelName) {
                    notifManager?.deleteNotificationChannel(channel.id)
                } else {
                    i++
                }
            }
            // The picker's chosen sound; it is null when the user picks the silent entry, which
            // leaves the channel with no sound.
            val uri = data?.getParcelableExtra<Parcelable>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)?.toString()
            val mChannel = NotificationChannel(channelName + unique_id, channelName, NotificationManager.IMPORTANCE_HIGH)
            val attributes = AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build()
            mChannel.enableVibration(true)
            // A data URI on the result Intent, when present, takes precedence over the picked-URI
            // extra.
            if (data?.data == null) {
                mChannel.setSound(uri?.let { Uri.parse(it) }, attributes)
            } else {
                mChannel.setSound(Uri.parse(data.data.toString()), attributes)
            }
            notifManager?.createNotificationChannel(mChannel)
            // The label is read back through the model from the new channel id and URL-decoded
            // before display.
            viewModel.toneName.value = context?.let { URLDecoder.decode(viewModel.getsoundName(channelName + unique_id, it)) }.toString()
            customproperty["channel_display_name"] = channelName
            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_TONE_CHANGED_SUCCESFULLY, customproperty.asJson())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoped to this fragment, so the model survives configuration changes but is not shared
        // with other fragments of the activity.
        viewModel = ViewModelProvider(this).get(PushNotificationModel::class.java)

    }

    /**
     * Analytics properties reused by every event on this screen; only channel_display_name is ever
     * set, and it is overwritten before each event.
     */
    var customproperty = HashMap<String, String>()
    /**
     * Restores the activity's general notifications title and cancels any toast still showing, so
     * neither outlives this screen.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val supportActionBar = (requireActivity() as NotificationActivity).supportActionBar!!
        supportActionBar.setTitle(getString(R.string.actionbar_notifications))
        if (this::mainToast.isInitialized) {
            mainToast.cancel()
        }

    }

    /**
     * Puts the channel name back on the action bar each time the screen resumes, for example after
     * returning from the ringtone picker.
     */
    override fun onResume() {
        super.onResume()
        val supportActionBar = (requireActivity() as NotificationActivity).supportActionBar!!
        supportActionBar.setTitle(severityGlobal)

    }

}

/** The message line of the channel screen's snackbar. */
@Composable
private fun snackBarText(message: String) {
    Text(text = message)
}

/** Tells the user the switch change is being sent; the model clears showSnackBar when the server answers. */
internal suspend fun PushNotificationModel.switchOnCheckedSave(fragment: NotificationChannelSetting) {
    fragment.snackbarHostState.showSnackbar(fragment.getString(R.string.loading))
}

/** Offline: nothing is sent; the snackbar says so, then the toast path takes over again. */
internal suspend fun PushNotificationModel.switchOnCheckedNoNetwork(fragment: NotificationChannelSetting) {
    // showSnackbar suspends until the snackbar is dismissed, so the next line runs only after the
    // notice has gone.
    fragment.snackbarHostState.showSnackbar(fragment.getString(R.string.no_network_connectivity))
    showSnackBar.value = false
}
