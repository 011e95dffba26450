/*
 * Handles Firebase Cloud Messaging events: a new token is sent to the monitoring server, and data
 * messages are shown as system notifications. Both paths require loginvalue to be true in default
 * preferences, which LoginUtil.clearLoginValues sets to false. Registration also requires
 * notification_enabled to read true. The server address comes from LoginUtil's shared scheme, host
 * and port, and the registration result is written back through OPMDelegate. Each notification is
 * routed to a channel by a severity word in its title, opens SliderBaseActivity with the alarm
 * details, and is recorded as an analytics event.
 */
package com.calvodex.opm.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "FCM Service";
    /**
     * PendingIntent flags; set to FLAG_IMMUTABLE before each notification is built.
     */
    int flagUpdateCurrent;

    /**
     * The new token argument is not used; registerNotification fetches the token again.
     */
    @Override
    public void onNewToken(String s) {
        registerNotification();
    }

    /**
     * Created on the first notification and reused afterwards.
     */
    private NotificationManager notifManager;

    /**
     * Sends the current token only when the user is logged in and notifications are enabled. The
     * success and failure listeners are attached to two separate getToken tasks.
     */
    public void registerNotification() {
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(token -> {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean loginValue = pref.getBoolean("loginvalue", false);
            // A missing value reads as "false", so no registration happens until a login or a
            // successful registration has stored "true".
            String enabled = OPMDelegate.dINSTANCE.readEncryptedValue("notification_enabled","false");
            if(loginValue && enabled.equalsIgnoreCase("true")) {
                sendRegistrationToServer(token);
            }
        });
        FirebaseMessaging.getInstance().getToken().addOnFailureListener(e -> {
            e.printStackTrace();
        });
    }

    private void sendRegistrationToServer(final String token) {
        try {
            if (token != null) {
                String tokenUrl = OPMDelegate.dINSTANCE.getString(R.string.register_device_token);
                URL deviceTokenUrl = null;
                try{
                    deviceTokenUrl = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), tokenUrl );
                }catch (MalformedURLException e){
                }
                Map<String, String> paramsMap = new HashMap<String, String>();

                // Servers whose build number is below 128100 also receive the API key in the form;
                // newer servers get only the token and the platform flag.
                if (OPMDelegate.dINSTANCE.getBuildNumFromApp() < 128100){
                    String apiKey = LoginUtil.INSTANCE.getApikey();
                    paramsMap.put("apiKey", apiKey);
                }
                paramsMap.put("deviceToken", token);
                paramsMap.put("isAndroid", "True");

                // Retrofit calls onResponse for any HTTP reply, including error statuses. Error
                // statuses and transport failures clear the token and the flag.
                APIHelper.service.postRaw(deviceTokenUrl.toString(),paramsMap).enqueue(new Callback<String>() {
                    public void onResponse(Call<String> call, Response<String> response) {
                        // A 2xx status stores the token under Constants.fFIRETOKEN and marks
                        // notifications as enabled.
                        if (response.isSuccessful()) {
                            OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, token);
                            OPMDelegate.dINSTANCE.writeSharedPreferences("notification_enabled","true");
                        } else {
                            OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, "");
                            OPMDelegate.dINSTANCE.writeSharedPreferences("notification_enabled","false");
                        }
                    }
                    public void onFailure(Call<String> call, Throwable t) {
                        OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, "");
                        OPMDelegate.dINSTANCE.writeSharedPreferences("notification_enabled","false");
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only messages with a data payload are handled. Messages with empty data are ignored, and any
     * exception is logged and dropped.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            boolean loginValue = pref.getBoolean("loginvalue", false);
            if (loginValue) {
                if (remoteMessage.getData().size() > 0) {
                    // The data map becomes a JSONObject, from which title, body and the detail id
                    // are read later.
                    JSONObject payload = new JSONObject(remoteMessage.getData());

                    createNotification(payload);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void createNotification( JSONObject payload) {
        try {
            String channelId = getResources().getString(R.string.default_notification_channel_id);
            String notification_summary = payload.optString("title");

            // One random value serves as both the notification id and the PendingIntent request
            // code, so a new alert normally does not replace an earlier one.
            SecureRandom random = new SecureRandom();
            int id = random.nextInt();

            if (notifManager == null) {
                notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            flagUpdateCurrent = PendingIntent.FLAG_IMMUTABLE;

            // The first matching word wins; for example "Critical Down" goes to the critical
            // channel. A title with none of these words stays on the default channel.
            if (payload.optString("title").contains("Critical")) {
                channelId = getResources().getString(R.string.default_notification_channel_id);
            } else if (payload.optString("title").contains("Trouble")) {
                channelId = getResources().getString(R.string.default_notification_channel_id1);
            } else if (payload.optString("title").contains("Attention")) {
                channelId = getResources().getString(R.string.default_notification_channel_id2);
            } else if (payload.optString("title").contains("Down")) {
                channelId = getResources().getString(R.string.default_notification_channel_id3);
            } else if (payload.optString("title").contains("Clear")) {
                channelId = getResources().getString(R.string.default_notification_channel_id4);
            }

            // An existing channel whose id contains the chosen id replaces it, so channels
            // registered under longer ids are reused.
            for (int i = 0; i < notifManager.getNotificationChannels().size(); i++) {
                NotificationChannel channel = notifManager.getNotificationChannels().get(i);
                if (channel.getId().contains(channelId)) {
                    channelId = channel.getId();
                    break;
                }
            }
            NotificationCompat.Builder mbuilder = new NotificationCompat.Builder(this, channelId);
            Intent mintent = new Intent(this, SliderBaseActivity.class);

            // Opening the notification starts a fresh task, clearing any screens left from
            // earlier.
            mintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            mintent.putExtra("detail_id", payload.optString(getString(R.string.notification_detail_id)));
            mintent.putExtra("alarmtype", payload.optString("title"));
            PendingIntent pintent = PendingIntent.getActivity(this, id, mintent, flagUpdateCurrent);
            mbuilder.setContentTitle(payload.optString("title"))
                    .setSmallIcon(getNotificationIcon(mbuilder)).setContentText(payload.optString("body"))
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(payload.optString("body")));
            // A "Test Notification" has no tap action.
            if (!payload.optString("title").equals("Test Notification")) {
                mbuilder.setContentIntent(pintent);
            }

            // The severity is picked in the same order as the channel. Any other title is recorded
            // in full.
            String alarmSeverity = "";
            if (payload.optString("title").contains("Critical")) {
                alarmSeverity = "Critical";
            } else if (payload.optString("title").contains("Trouble")) {
                alarmSeverity = "Trouble";
            } else if (payload.optString("title").contains("Attention")) {
                alarmSeverity = "Attention";
            } else if (payload.optString("title").contains("Down")) {
                alarmSeverity = "Down";
            } else if (payload.optString("title").contains("Clear")) {
                alarmSeverity = "Clear";
            }else{
                alarmSeverity = notification_summary;
            }
            HashMap<String, String> attribute = new HashMap();
            attribute.put("ZAEvents_Notifications_Received", alarmSeverity);
            JSONObject attributeAsJson = HashMapAsJsonKt.asJson(attribute);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Notifications.Received, attributeAsJson);

            Notification notification = mbuilder.build();
            notifManager.notify(id, notification);

        }catch (Exception e){
        }
    }

    /**
     * Sets the accent colour on the builder as a side effect before returning the icon id.
     */
    private int getNotificationIcon(NotificationCompat.Builder mBuilder) {
        mBuilder.setColor(0x4789FF);
        return R.drawable.ic_notification_icon;

    }
}
