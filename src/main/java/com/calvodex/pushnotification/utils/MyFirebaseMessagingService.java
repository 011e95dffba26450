/*
 * Handles Firebase Cloud Messaging callbacks: token refreshes and incoming data messages. A new
 * token triggers registration through NotificationUtils, but only when an API key is set and the
 * encrypted NOTIFICATION_ENABLED preference reads "true". A data message is turned into a
 * JSONObject and posted as a system notification. Its channel is chosen by keywords in the title,
 * and tapping it opens the configured target activity. Exceptions during message handling are
 * swallowed, so a bad payload simply produces no notification.
 */
package com.calvodex.pushnotification.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvodex.pushnotification.R;

import java.util.HashMap;
import java.util.Random;

import kotlin.Unit;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCM Service";
    int flagUpdateCurrent;

    private NotificationManager notifManager;

    @Override
    public void onNewToken(String token) {
        // The passed token is not used; registerNotification fetches the current token itself.
        registerNotification();
    }

    public void registerNotification() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            if (!NotificationUtils.INSTANCE.getApiKey().isEmpty()) {
                String enabled = NotificationUtils.preferences.readEncryptedValue("NOTIFICATION_ENABLED", "false");
                if (enabled.equalsIgnoreCase("true")) {
                    // The Kotlin callback must return Unit, hence the lambda yielding
                    // Unit.INSTANCE.
                    NotificationUtils.INSTANCE.registerDevice(token, () -> Unit.INSTANCE);
                }

            }
        });
        // A separate getToken call carries the failure listener, which only prints the stack
        // trace.
        FirebaseMessaging.getInstance().getToken().addOnFailureListener(e -> {
            e.printStackTrace();
        });
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            // Messages are dropped when no API key is configured or the data map is empty.
            if (!NotificationUtils.INSTANCE.getApiKey().isEmpty()) {
                if (!message.getData().isEmpty()) {
                    createNotification(new JSONObject(message.getData()));
                }
            }
        } catch (Exception ignored) {
        }
    }

    private void createNotification(JSONObject obj) {
        try {
            // Critical is the default channel base name when the title matches none of the
            // keywords below.
            String channeltype = (String) NotificationUtils.INSTANCE.getChannelCritical().getFirst();
            Random random = new Random();
            // The random int is both the notification id and the PendingIntent request code, so
            // each message usually shows as a separate notification with its own intent instead of
            // replacing an earlier one.
            int m = random.nextInt();
            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // FLAG_IMMUTABLE is needed because newer Android versions reject PendingIntents
            // created without a mutability flag.
            flagUpdateCurrent = PendingIntent.FLAG_IMMUTABLE;

            // The keywords are checked in order and are case-sensitive, and the first match wins.
            // A title such as "Critical Down" goes to the critical channel.
            if (obj.optString("title").contains("Critical")) {
                channeltype = (String) NotificationUtils.INSTANCE.getChannelCritical().getFirst();
            } else if (obj.optString("title").contains("Trouble")) {
                channeltype = (String) NotificationUtils.INSTANCE.getChannelTrouble().getFirst();
            } else if (obj.optString("title").contains("Attention")) {
                channeltype = (String) NotificationUtils.INSTANCE.getChannelAttention().getFirst();
            } else if (obj.optString("title").contains("Down")) {
                channeltype = (String) NotificationUtils.INSTANCE.getChannelDown().getFirst();
            } else if (obj.optString("title").contains("Clear")) {
                channeltype = (String) NotificationUtils.INSTANCE.getChannelClear().getFirst();
            }

            // Replaces the base name with the id of the first registered channel containing it. If
            // no channel matches, the base name is used unchanged as the channel id.
            for (int i = 0; i < notifManager.getNotificationChannels().size(); i++) {
                NotificationChannel item = notifManager.getNotificationChannels().get(i);
                if (item.getId().contains(channeltype)) {
                    channeltype = item.getId();
                    break;
                }
            }


            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channeltype);
            // The target activity is resolved by class name at runtime; if the class is not found,
            // the exception is caught below and no notification is shown.
            Intent intent = new Intent(this, Class.forName(NotificationUtils.INSTANCE.getTargetActivityClassName()));
            // Starts the activity in a fresh task with the existing back stack cleared.
            intent.setFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("detail_id", obj.optString(getString(R.string.notification_detail_id)));
            intent.putExtra("alarmtype", obj.optString("title"));
            // Only an exact title match marks the intent as a test notification.
            if (obj.optString("title").equals("Test Notification")) {
                intent.putExtra("test_notification", "true");
            }

            PendingIntent pIntent = PendingIntent.getActivity(this, m, intent, flagUpdateCurrent);
            builder.setContentTitle(obj.optString("title"))
                    .setSmallIcon(getNotificationIcon(builder)) // notification icon
                    .setContentText(obj.optString("body")) // message for notification
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setAutoCancel(true) // clear notification after click
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(obj.optString("body")));
            builder.setContentIntent(pIntent);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("ZAEvents_Notifications_Received", channeltype);
            Notification mNotification = builder.build();
            notifManager.notify(m, mNotification);
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the accent colour on the builder as a side effect, then returns the app's notification
     * icon resource.
     */
    private int getNotificationIcon(NotificationCompat.Builder notificationBuilder) {
        notificationBuilder.setColor(4688383);
        return UiUtilKt.getAppIconForNotification();
    }

}
