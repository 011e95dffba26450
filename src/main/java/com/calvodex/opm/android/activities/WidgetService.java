/*
 * Receiver that redraws every CollectionWidget instance with today's alarm counts. onReceive takes
 * a partial wake lock and a goAsync result, stores the context, and pushes the view from
 * getWidgetView, which wires the count cells and either shows a login prompt or starts
 * WidgetAsyncTask. The task fetches JSON off the main thread, populateWidget reduces it to a token
 * or the raw JSON in the "Hey" extra, and RefreshUI redraws all widget ids from that. The wake
 * lock and pending result are released in onReceive when logged out, or in onPostExecute after the
 * fetch.
 */
package com.calvodex.opm.android.activities;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.calvodex.opm.R;
import com.calvodex.opm.android.utils.OPMUtil;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class WidgetService extends BroadcastReceiver {
	private int appWidgetId = 0;
	/**
	 * Static, so shared by every instance; getWidgetView sets it from the "loginvalue" preference
	 * and onReceive reads it right after.
	 */
	static Boolean logincheck = false;
	OPMUtil opmUtil = OPMUtil.INSTANCE;
	int flagUpdateCurrent = 0;
	/**
	 * Kept from onReceive because RefreshUI runs later, from onPostExecute, and needs a context to
	 * reach AppWidgetManager and build views.
	 */
	public Context context1;
	// Held from onReceive until the fetch started there has updated the widget.
	private PendingResult pendingResult;
	/**
	 * Acquired in onReceive and released wherever pendingResult is finished, pairing one acquire
	 * with one release per broadcast.
	 */
	private PowerManager.WakeLock wakeLock;

	public static final String ACTION_CRITICAL = "firstclick";
	public static final String ACTION_DOWN = "twoclick";
	public static final String ACTION_ATTENTION = "threeclick";
	public static final String ACTION_TROUBLE = "fourclick";
	public static final String ACTION_LAUNCH = "launch";


	/**
	 * Builds the first view pushed on each broadcast: icon tint, four cell click intents, then
	 * either a login prompt or a loading state with a fetch started; it also sets logincheck as a
	 * side effect.
	 */
	protected RemoteViews getWidgetView(Context context) {
		RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.collection_widget);
		// Tint the refresh icon to match the night mode
		int flags = context.getResources().getConfiguration().uiMode &
				Configuration.UI_MODE_NIGHT_MASK;
		// With no default branch, an undefined night mode leaves the icon untinted.
		switch (flags) {
			case Configuration.UI_MODE_NIGHT_YES:
				view.setInt(R.id.refresh,"setColorFilter", Color.parseColor("#ffffff"));
				break;
				case Configuration.UI_MODE_NIGHT_NO:
				view.setInt(R.id.refresh,"setColorFilter", Color.parseColor("#000000"));

		}


		flagUpdateCurrent = PendingIntent.FLAG_IMMUTABLE;
		Intent intent = new Intent(context, CollectionWidget.class);
		intent.setAction(ACTION_CRITICAL);
		// All four cell PendingIntents use request code 0 yet stay distinct because their actions
		// differ; with equal actions they would resolve to the same PendingIntent.
		PendingIntent pending = PendingIntent.getBroadcast(context, 0,
				intent, flagUpdateCurrent);
		view.setOnClickPendingIntent(R.id.Alarms, pending);

		 intent = new Intent(context, CollectionWidget.class);
		intent.setAction(ACTION_DOWN);
		pending = PendingIntent.getBroadcast(context, 0,
				intent, flagUpdateCurrent);
		view.setOnClickPendingIntent(R.id.Alarms1, pending);

		 intent = new Intent(context, CollectionWidget.class);
		intent.setAction(ACTION_ATTENTION);
		pending = PendingIntent.getBroadcast(context, 0,
				intent, flagUpdateCurrent);
		view.setOnClickPendingIntent(R.id.Alarms2, pending);

		 intent = new Intent(context, CollectionWidget.class);
		intent.setAction(ACTION_TROUBLE);
		pending = PendingIntent.getBroadcast(context, 0,
				intent, flagUpdateCurrent);
		view.setOnClickPendingIntent(R.id.Alarms3, pending);

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		// A missing preference counts as logged out.
		logincheck = sp.getBoolean("loginvalue", false);


		// Logged out: no fetch runs, the prompt opens LoginActivity on tap, and onReceive finishes
		// the broadcast itself.
		if (!logincheck) {
			Intent intentClick = new Intent(context, LoginActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intentClick, flagUpdateCurrent);
			view.setOnClickPendingIntent(R.id.No_Login, pendingIntent);
			view.setViewVisibility(R.id.success_layout, View.GONE);
			view.setViewVisibility(R.id.No_Login, View.VISIBLE);
			view.setViewVisibility(R.id.widget_progressBar, View.GONE);
			view.setTextViewText(R.id.No_Login, "Please do Login");
			return view;


		} else {

			// Only the progress bar shows until RefreshUI replaces this view.
			view.setViewVisibility(R.id.widget_progressBar, View.VISIBLE);
			view.setViewVisibility(R.id.No_Login, View.GONE);
			view.setViewVisibility(R.id.success_layout, View.GONE);

			Log.d("widget_", " refreshing");

			WidgetAsyncTask mPro = new WidgetAsyncTask();

			// The fetch runs on a background thread, so this loading view is shown while it is in
			// flight.
			mPro.execute();

			return view;
		}

	}

	private class WidgetAsyncTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Fixed query parameters passed to getappwidgetData on every fetch.
		 */
		private String url = "isFluidic=true&isWebclient=true&alertType=ActiveAlarms&period=Today";

		@Override
		protected JSONObject doInBackground(String... params) {
			try {
				// Any exception becomes a null result, which populateWidget shows as "Request
				// Timed Out" when the network check passes.
				return opmUtil.getappwidgetData(url);
			} catch (Exception e) {
				return null;
			}
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A cancelled task skips the redraw but still releases the wake lock and finishes the
			// broadcast below.
			if (!isCancelled()) {
				populateWidget(result);


			}
			// Must run once per onReceive; without it the device stays awake until the timeout and
			// the broadcast is left unfinished.
			wakeLock.release();
			pendingResult.finish();
		}
	}


	/**
	 * Reduces the result to the "Hey" extra, checked in order: no network gives "nonet", null
	 * gives "null", a non-empty "rows" array passes the whole JSON on, an empty "rows" or a
	 * "message" key gives "nodata", an "error" key gives "lower", anything else "null". Example:
	 * {"rows":[]} gives "nodata" and {"error":"x"} gives "lower".
	 */
	private void populateWidget(JSONObject result) {

		Intent intent = new Intent();
		// The action is what RefreshUI's guard checks; the intent is handed to it directly, not
		// broadcast.
		intent.setAction(CollectionWidget.DATA_FETCHED);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Exceptions while classifying or redrawing are swallowed, and the widget keeps whatever
		// view was last pushed.
		try {
			// The network check comes first, so when it fails the result is not looked at and "No
			// Internet Connection" is shown.
			if (opmUtil.checkNetworkConnection()) {
				if (result == null) {
					intent.putExtra("Hey", "null");

					RefreshUI(intent);
				} else {
					if (result.has("rows")) {
						if (result.optJSONArray("rows").length() > 0) {

							intent.putExtra("Hey", result.toString());

							RefreshUI(intent);


						} else {

							intent.putExtra("Hey", "nodata");
							RefreshUI(intent);

						}
					} else {
						if (result.has("message")) {
							intent.putExtra("Hey", "nodata");
							RefreshUI(intent);

						} else {
							if (result.has("error")) {
								intent.putExtra("Hey", "lower");
								RefreshUI(intent);

							}
							else { intent.putExtra("Hey", "null");
								RefreshUI(intent);}
						}

					}
				}
			} else {
				intent.putExtra("Hey", "nonet");

				RefreshUI(intent);


			}

		} catch (Exception ignored) {
		}

	}


	/**
	 * Redraws every CollectionWidget id from the "Hey" token; each view is a fresh RemoteViews, so
	 * all click intents are set again on every update.
	 */
	private void RefreshUI(Intent intent) {


		flagUpdateCurrent=  PendingIntent.FLAG_IMMUTABLE;


		if (!Objects.equals(intent.getAction(), CollectionWidget.DATA_FETCHED)) return;
		String action = intent.getStringExtra("Hey");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context1);
		ComponentName widget = new ComponentName(context1, CollectionWidget.class);
		// All ids of this provider are redrawn, not only appWidgetId.
		int[] ids = appWidgetManager.getAppWidgetIds(widget);
		// The four message tokens show their text in No_Login, which opens LoginActivity on tap,
		// and keep refresh wired to this receiver; any other string is parsed as JSON.
		switch (action) {
			case "nonet":
				if (ids != null && ids.length > 0) {
					for (int id : ids) {
						RemoteViews view = new RemoteViews(context1.getPackageName(), R.layout.collection_widget);
						String text = "No Internet Connection";
						view.setTextViewText(R.id.No_Login, text);
						view.setViewVisibility(R.id.success_layout, View.GONE);
						view.setViewVisibility(R.id.No_Login, View.VISIBLE);
						view.setViewVisibility(R.id.widget_progressBar, View.GONE);
						Intent loginIntent = new Intent(context1, LoginActivity.class);
						PendingIntent loginPendingIntent = android.app.PendingIntent.getActivity(context1, 0, loginIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.No_Login, loginPendingIntent);
						Intent refreshIntent = new Intent(context1, WidgetService.class);
						PendingIntent refreshPendingIntent = android.app.PendingIntent.getBroadcast(context1, 0, refreshIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
						appWidgetManager.updateAppWidget(id, view);

					}

				}
				break;
			case "lower":
				if (ids != null && ids.length > 0) {
					for (int id : ids) {
						RemoteViews view = new RemoteViews(context1.getPackageName(), R.layout.collection_widget);
						String text = "Looks like OpManager is in lower version. \n Upgrade to avail this feature";
						view.setTextViewText(R.id.No_Login, text);
						view.setViewVisibility(R.id.success_layout, View.GONE);
						view.setViewVisibility(R.id.No_Login, View.VISIBLE);
						view.setViewVisibility(R.id.widget_progressBar, View.GONE);
						Intent loginIntent = new Intent(context1, LoginActivity.class);
						PendingIntent loginPendingIntent = android.app.PendingIntent.getActivity(context1, 0, loginIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.No_Login, loginPendingIntent);
						Intent refreshIntent = new Intent(context1, WidgetService.class);
						PendingIntent refreshPendingIntent = android.app.PendingIntent.getBroadcast(context1, 0, refreshIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
						appWidgetManager.updateAppWidget(id, view);

					}

				}
				break;
			case "nodata":
				if (ids != null && ids.length > 0) {
					for (int id : ids) {
						RemoteViews view = new RemoteViews(context1.getPackageName(), R.layout.collection_widget);
						String text = "No Alarms Today";
						view.setTextViewText(R.id.No_Login, text);
						view.setViewVisibility(R.id.success_layout, View.GONE);
						view.setViewVisibility(R.id.No_Login, View.VISIBLE);
						view.setViewVisibility(R.id.widget_progressBar, View.GONE);
						Intent loginIntent = new Intent(context1, LoginActivity.class);
						PendingIntent loginPendingIntent = android.app.PendingIntent.getActivity(context1, 0, loginIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.No_Login, loginPendingIntent);
						Intent refreshIntent = new Intent(context1, WidgetService.class);
						PendingIntent refreshPendingIntent = android.app.PendingIntent.getBroadcast(context1, 0, refreshIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
						appWidgetManager.updateAppWidget(id, view);

					}

				}
				break;
			case "null":
				if (ids != null && ids.length > 0) {
					for (int id : ids) {
						RemoteViews view = new RemoteViews(context1.getPackageName(), R.layout.collection_widget);
						String text = "Request Timed Out";
						view.setTextViewText(R.id.No_Login, text);
						view.setViewVisibility(R.id.success_layout, View.GONE);
						view.setViewVisibility(R.id.No_Login, View.VISIBLE);
						view.setViewVisibility(R.id.widget_progressBar, View.GONE);
						Intent loginIntent = new Intent(context1, LoginActivity.class);
						PendingIntent loginPendingIntent = android.app.PendingIntent.getActivity(context1, 0, loginIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.No_Login, loginPendingIntent);
						Intent refreshIntent = new Intent(context1, WidgetService.class);
						PendingIntent refreshPendingIntent = android.app.PendingIntent.getBroadcast(context1, 0, refreshIntent, flagUpdateCurrent);
						view.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);
						appWidgetManager.updateAppWidget(id, view);

					}

				}
				break;
			default:
				// If parsing fails this empty object stays, has("severityVsCount") is false, and
				// no widget is updated.
				JSONObject object = new JSONObject();

				try {
					object = new JSONObject(action);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (ids != null && ids.length > 0) {
					for (int id : ids) {


						RemoteViews view = new RemoteViews(context1.getPackageName(), R.layout.collection_widget);
						// Counts come from "severityVsCount" and an absent severity shows "0"; for
						// example {"severityVsCount":{"Critical":3,"Trouble":1}} shows 3, 0, 0, 1
						// in Alarms, Alarms1, Alarms2, Alarms3.
						if (object.has("severityVsCount")) {

							if (object.optJSONObject("severityVsCount").has("Critical")) {

								view.setTextViewText(R.id.Alarms, object.optJSONObject("severityVsCount").optString("Critical"));
							} else {
								view.setTextViewText(R.id.Alarms, "0");

							}
							if (object.optJSONObject("severityVsCount").has("Service Down")) {


								view.setTextViewText(R.id.Alarms1, object.optJSONObject("severityVsCount").optString("Service Down"));

							} else {
								view.setTextViewText(R.id.Alarms1, "0");

							}
							if (object.optJSONObject("severityVsCount").has("Attention")) {
								view.setTextViewText(R.id.Alarms2, object.optJSONObject("severityVsCount").optString("Attention"));

							} else {
								view.setTextViewText(R.id.Alarms2, "0");

							}
							if (object.optJSONObject("severityVsCount").has("Trouble")) {

								view.setTextViewText(R.id.Alarms3, object.optJSONObject("severityVsCount").optString("Trouble"));

							} else {
								view.setTextViewText(R.id.Alarms3, "0");

							}


							view.setViewVisibility(R.id.success_layout, View.VISIBLE);
							view.setViewVisibility(R.id.No_Login, View.GONE);
							view.setViewVisibility(R.id.widget_progressBar, View.GONE);

							// Cell clicks are wired again because this view replaces the one built
							// in getWidgetView.
							Intent clickIntent = new Intent(context1, CollectionWidget.class);
							clickIntent.setAction(ACTION_CRITICAL);
							PendingIntent pending = PendingIntent.getBroadcast(context1, 0,
									clickIntent, flagUpdateCurrent);
							view.setOnClickPendingIntent(R.id.Alarms, pending);

							clickIntent = new Intent(context1, CollectionWidget.class);
							clickIntent.setAction(ACTION_DOWN);
							pending = PendingIntent.getBroadcast(context1, 0,
									clickIntent, flagUpdateCurrent);
							view.setOnClickPendingIntent(R.id.Alarms1, pending);

							clickIntent = new Intent(context1, CollectionWidget.class);
							clickIntent.setAction(ACTION_ATTENTION);
							pending = PendingIntent.getBroadcast(context1, 0,
									clickIntent, flagUpdateCurrent);
							view.setOnClickPendingIntent(R.id.Alarms2, pending);


							clickIntent = new Intent(context1, CollectionWidget.class);
							clickIntent.setAction(ACTION_TROUBLE);
							pending = PendingIntent.getBroadcast(context1, 0,
									clickIntent, flagUpdateCurrent);
							view.setOnClickPendingIntent(R.id.Alarms3, pending);


							Intent refreshIntent = new Intent(context1, WidgetService.class);
							PendingIntent refreshPendingIntent = android.app.PendingIntent.getBroadcast(context1, 0, refreshIntent, flagUpdateCurrent);
							view.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent);

							appWidgetManager.updateAppWidget(id, view);


						}
					}
				}

				break;
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A partial wake lock keeps the CPU running until the fetch ends; the timeout lets it
		// release on its own if onPostExecute never runs.
		wakeLock = ((PowerManager) context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "opm:wake_lock");
		wakeLock.acquire(10*60*1000L /*10 minutes*/);
		// goAsync keeps the broadcast alive after onReceive returns, until finish is called.
		pendingResult = goAsync();


		// Set before the fetch starts, since RefreshUI uses it when the fetch ends.
		context1 = context;

		ComponentName widget = new ComponentName(context, CollectionWidget.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		// Updates every instance of the provider through its ComponentName; getWidgetView also
		// sets logincheck, which the check below depends on.
		manager.updateAppWidget(widget, getWidgetView(context));

		// Logged out, no fetch was started: the broadcast is done here.
		if (!logincheck) {
			wakeLock.release();
			pendingResult.finish();
		}



	}

}
