/*
 * Manages Android notification channels, one per severity, and the sound and importance each one
 * carries. Channel ids start with a base id taken from NotificationUtils' severity maps. Android
 * keeps a channel's sound and importance fixed once it is created, so a change deletes every
 * channel whose id contains that base and creates a new one with a random UUID suffix. Lookups
 * therefore find the current channel by substring match rather than by exact id. The maps depend
 * on NotificationUtils.product, so product, application, preferences and callbacks must be set
 * before any call.
 */
package com.calvodex.pushnotification.utils

import android.content.Context
import android.content.Intent
import android.app.NotificationChannel
import android.app.NotificationManager
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.core.content.edit
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.NotificationUtils.application
import com.calvodex.pushnotification.utils.NotificationUtils.callbacks
import com.calvodex.pushnotification.utils.NotificationUtils.getNotificationChannelIdForSeverityKey
import com.calvodex.pushnotification.utils.NotificationUtils.notificationChannelKeyToSeverityKeyMap
import com.calvodex.pushnotification.utils.NotificationUtils.preferences
import com.calvodex.pushnotification.utils.NotificationUtils.severitiesToStringResMap
import java.net.URLDecoder
import java.util.UUID
import kotlin.text.Charsets

object NotificationToneHelperFunctions {
    fun createNotificationChannelsIfNeeded(context: Context)
    {
        val sharedPref=preferences.sharedPref

        // Runs only while the stored flag is not the string "true". The flag is written after the
        // loop, so later calls return without touching channels. Channels made here use the bare
        // base id, such as "Critical".
        if (sharedPref.getString("tone_channel_created",false.toString()) != true.toString()) {
            val notifManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Severities without a name resource get no channel
            notificationChannelKeyToSeverityKeyMap.forEach { (notificationChannelKey, severityKey) ->
                severitiesToStringResMap[severityKey]?.let { nameRes ->
                    val channel = NotificationChannel(
                        /* id = */ notificationChannelKey,
                        /* name = */ context.getString(nameRes),
                        /* importance = */ NotificationManager.IMPORTANCE_HIGH
                    )
                    channel.enableVibration(true)
                    channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
                    notifManager.createNotificationChannel(channel)
                }
            }
            sharedPref.edit {
                putString("tone_channel_created",true.toString())
            }
        }

    }
    /**
     * Switches a severity's channel between silent and sounding: when it is true the new channel
     * has low importance, and when false it has high importance with vibration; both keep the old
     * channel's sound. The method then stores it in the view model and reports the change through
     * callbacks. Any exception ends the method quietly; an unknown severityKey makes
     * getNotificationChannelIdForSeverityKey throw before anything is deleted.
     */
    fun createChannelWithSilentTone(severityKey:String,it:Boolean,notifManager: NotificationManager,viewModel: NotificationViewmodel){
        try {
            val notificationChannelId = getNotificationChannelIdForSeverityKey(severityKey)
            // A fresh suffix is needed on each call, because recreating a deleted id would bring
            // back that channel's old settings.
            val newChannelNumber= UUID.randomUUID()

            // Stays null if no channel matches, so the new channel then has no sound; with several
            // matches, the last one's sound wins.
            var existingUri: Uri? = null
            // Keep the current sound and remove the old channels of this severity
            notifManager.notificationChannels.forEach { eachNotificationChannel ->
                if (eachNotificationChannel.id.contains(notificationChannelId)) {
                    val channel = notifManager.getNotificationChannel(eachNotificationChannel.id)
                    existingUri = channel?.sound
                    notifManager.deleteNotificationChannel(eachNotificationChannel.id)
                }
            }
            val updatedChannel =
            if(it) {
                NotificationChannel(
                    /* id = */ notificationChannelId+newChannelNumber.toString(),
                    /* name = */ application.getString(severitiesToStringResMap[severityKey]!!),
                    /* importance = */ NotificationManager.IMPORTANCE_LOW


                )
            }
            else{
                NotificationChannel(
                    /* id = */ notificationChannelId+newChannelNumber.toString(),
                    /* name = */ application.getString(severitiesToStringResMap[severityKey]!!),
                    /* importance = */ NotificationManager.IMPORTANCE_HIGH
                ).also {
                    it.enableVibration(true)
                }
            }

            updatedChannel.setSound(
                existingUri,
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )


            notifManager.createNotificationChannel(updatedChannel)




            viewModel.silentBoolean.value = it
            callbacks.addEvent("ZA_NOTIFICATION_TONE_UPDATED-NOTIFICATION_REGISTER",Constants.getAppticsCustomProperty(mapOf(
                "severity" to notificationChannelId,
                "isSilent" to it.toString())))
        }
        catch (e:Exception)
        {}
    }
    /**
     * Rebuilds a severity's channel with the tone from a ringtone picker result, then refreshes
     * the view model's tone title from the new channel. defaultChannelId is the base id to
     * replace, and severityKey picks the display name and the view model entry. Nothing is caught
     * here, so exceptions reach the caller.
     */
    fun createChannelWithRequiredTone(defaultChannelId:String,severityKey:String,data: Intent?,notifManager: NotificationManager,viewModel: NotificationViewmodel,context: Context){
        val newChannelNumber= UUID.randomUUID()

        notifManager.notificationChannels.forEach { eachNotificationChannel ->
            if (eachNotificationChannel.id.contains(defaultChannelId)) {
                notifManager.deleteNotificationChannel(eachNotificationChannel.id)
            }
        }
        val newChannelName=defaultChannelId+newChannelNumber
        val updatedChannel =
            NotificationChannel(
                /* id = */ newChannelName,
                /* name = */ application.getString(severitiesToStringResMap[severityKey]!!),
                /* importance = */ NotificationManager.IMPORTANCE_HIGH
            )

        val audioAttributes = AudioAttributes
            .Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        updatedChannel.enableVibration(true)
        // API 33 added the typed getParcelableExtra; older versions use the untyped form.
        val pickedUri=if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.TIRAMISU) data?.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI,Uri::class.java)
        else data?.getParcelableExtra<Uri>(RingtoneManager.EXTRA_RINGTONE_PICKED_URI)


        // Fallback order is the picker's URI, then the intent's data URI, then the system default
        // notification sound, so a result with neither still gets a sound.
        val notificationSound = pickedUri
            ?: data?.data
            ?: RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        updatedChannel.setSound(
            notificationSound,
            audioAttributes
        )


        notifManager.createNotificationChannel(updatedChannel)
        // Read back after creation, so the title comes from the channel the system actually
        // stored.
        val newTone= getCurrentNotificationTone(severityKey,context)
        viewModel.tones[severityKey]=newTone
        viewModel.updateTone(severityKey)
        callbacks.addEvent("ZA_NOTIFICATION_TONE_UPDATED-NOTIFICATION_REGISTER",Constants.getAppticsCustomProperty(mapOf(
            "severity" to defaultChannelId,
            "isSilent" to false.toString())))
    }
    /**
     * Returns the importance of the current channel for the severity, or 0 when no channel id
     * contains its base id; 0 equals NotificationManager.IMPORTANCE_NONE.
     */
    fun checkChannelIsSilentOrNot(severityKey: String):Int{
        val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationChannelId=getAssociatedNotificationChannelIdFromNotificationManager(severityKey,notificationManager)
        return if(notificationManager.getNotificationChannel(notificationChannelId)!= null)
        {
            val notificationChannel=notificationManager.getNotificationChannel(notificationChannelId)

            notificationChannel?.importance!!
        }else{0}


    }

    /**
     * Gives the ringtone title of the current channel's sound. It returns "default" when there is
     * no channel, no sound or no ringtone for the URI, and an empty string if anything throws, for
     * example for an unknown severityKey.
     */
    fun getCurrentNotificationTone(severityKey: String,context: Context):String {
        return try {
            var toneName=""
            val notificationManager = application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannelId=getAssociatedNotificationChannelIdFromNotificationManager(severityKey,notificationManager)
            val soundUri = notificationManager.getNotificationChannel(notificationChannelId)
            if(soundUri!=null) {
                if (soundUri.sound!=null) {
                    val ringtone = RingtoneManager.getRingtone(context, soundUri.sound)
                    if(ringtone!=null) {
                        toneName = ringtone.getTitle(context)
                    }
                    else {
                        toneName = "default"
                    }
                }
                else {
                    toneName = "default"
                }
            }
            else {
                toneName = "default"
            }
            toneName
        } catch (e: Exception) {
            ""
        }
    }
    /**
     * Finds the first channel whose id contains the base id, such as "Critical" followed by a
     * UUID. It returns an empty string when none matches and throws NoSuchElementException for a
     * severity key absent from the current product's map.
     */
    fun getAssociatedNotificationChannelIdFromNotificationManager(severityKey: String,notificationManager: NotificationManager):String{
        val notificationChannelId=getNotificationChannelIdForSeverityKey(severityKey)
        return notificationManager.notificationChannels.firstOrNull { it.id.contains(notificationChannelId) }?.id?:""
    }
    /**
     * Opens the system app-details screen for this package, identified by a "package:" URI built
     * from the package name.
     */
    fun showAppNotificationSettings(context: Context){
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}
