/*
 * Home-screen widget provider that schedules refreshes and turns taps on the widget's four count
 * cells into an alarms screen. Enabling the widget sends one immediate broadcast to WidgetService
 * and sets a three-minute repeating alarm to it, and disabling cancels that alarm. Each onUpdate
 * wires the refresh button to WidgetService and sends that broadcast once. WidgetService builds
 * the real views, and its cell click intents come back here carrying the four action strings,
 * which onReceive maps to a filter type for SliderBaseActivity.
 */
package com.calvodex.opm.android.activities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.RemoteViews;

import com.calvodex.opm.R;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.Objects;

public class CollectionWidget extends AppWidgetProvider {
	/**
	 * Set to PendingIntent.FLAG_IMMUTABLE before each PendingIntent is created here, so the
	 * starting value of 0 is never passed to one.
	 */
	int flagUpdateCurrent = 0;
	public static final String DATA_FETCHED = "com.wordpress.laaptu.DATA_FETCHED";

	/**
	 * These values equal the action strings WidgetService puts on its cell click intents, so each
	 * tap arrives here with one of them.
	 */
	public static final String ACTION_CRITICAL = "firstclick";
	public static final String ACTION_DOWN = "twoclick";
	public static final String ACTION_ATTENTION = "threeclick";
	public static final String ACTION_TROUBLE = "fourclick";
	public static final String ACTION_REFRESH = "refresh";



	@Override
	public void onDisabled(Context context) {

		Intent serviceIntent = new Intent(context, WidgetService.class);
		serviceIntent.setAction("DO NOTHING ACTION");
		flagUpdateCurrent = PendingIntent.FLAG_IMMUTABLE;
		// Same component, action and request code 0 as the PendingIntent given to the alarm in
		// onEnabled, so the alarm manager matches it and cancel stops the repeating refresh.
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, serviceIntent, flagUpdateCurrent);
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmMgr.cancel(sender);
		super.onDisabled(context);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		flagUpdateCurrent =  PendingIntent.FLAG_IMMUTABLE;


		AppticsEvents.INSTANCE.addEvent(ZAEvents.ZA_TODAY_WIDGET.CREATED);

		Intent intent = new Intent(context, WidgetService.class);
		intent.setAction("DO NOTHING ACTION");
		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				flagUpdateCurrent);


		// Starts a refresh at once through a plain broadcast, separate from the alarm below.
		context.sendBroadcast(intent);


		// ELAPSED_REALTIME alarms do not wake a sleeping device; the first trigger is now and the
		// interval is 1000 * 60 * 3 = 180000 ms.
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime(),
				1000 * 60 * 3, pending);


	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] allWidgetIds) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.collection_widget);
		flagUpdateCurrent = PendingIntent.FLAG_IMMUTABLE;
		// No action is set, so this PendingIntent is distinct from the "DO NOTHING ACTION" one
		// held by the alarm.
		Intent intent = new Intent(context, WidgetService.class);


		PendingIntent pending = PendingIntent.getBroadcast(context, 0, intent,
				flagUpdateCurrent);
		remoteViews.setOnClickPendingIntent(R.id.refresh, pending);


		// The same bare RemoteViews goes to each id, and WidgetService's update then replaces it
		// with the full view.
		for (int widgetId : allWidgetIds) {
			appWidgetManager.updateAppWidget(widgetId, remoteViews);
		}

		// Fires the refresh broadcast once per update so new data is fetched; a cancelled
		// PendingIntent is ignored.
		try {
			pending.send();
		} catch (PendingIntent.CanceledException ignored) {
		}


	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Lets AppWidgetProvider dispatch the standard widget broadcasts to onUpdate, onEnabled,
		// onDisabled and onDeleted before the tap actions are checked.
		super.onReceive(context, intent);

		Intent alarmsIntent = new Intent(context, SliderBaseActivity.class);
		// NEW_TASK is needed to start an activity from a receiver context; CLEAR_TASK makes the
		// alarms screen the only activity in its task.
		alarmsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		alarmsIntent.putExtra("text", "Alarms");


		// Any other action, including the widget system broadcasts, falls through without starting
		// an activity.
		if (Objects.equals(intent.getAction(), ACTION_CRITICAL)) {


			alarmsIntent.putExtra("filtertype", "CRITICAL");

			context.startActivity(alarmsIntent);
		} else if (Objects.equals(intent.getAction(), ACTION_DOWN)) {

			alarmsIntent.putExtra("filtertype", "SERVICE DOWN");

			context.startActivity(alarmsIntent);
		} else if (Objects.equals(intent.getAction(), ACTION_ATTENTION)) {

			alarmsIntent.putExtra("filtertype", "ATTENTION");

			context.startActivity(alarmsIntent);
		} else if (Objects.equals(intent.getAction(), ACTION_TROUBLE)) {

			alarmsIntent.putExtra("filtertype", "TROUBLE");

			context.startActivity(alarmsIntent);
		}

	}


}
