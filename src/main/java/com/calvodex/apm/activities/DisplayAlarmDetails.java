/*
 * Shows one alarm and lets the user acknowledge, unacknowledge or clear it. onCreate binds the
 * views, keeps the alarm id from the "alarmid" extra, and starts AlarmDetailsTask, which fetches
 * the alarm in the background and fills the views. That task also stores pick, alarm_id and
 * attrid, which the pick and clear tasks send, so those actions need the details to have loaded
 * first. Each action task shows a blocking progress dialog and calls the server off the main
 * thread. On response code "4000" it shows the server's message and runs AlarmDetailsTask again to
 * refresh the screen.
 */
package com.calvodex.apm.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.calvodex.apm.R;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisplayAlarmDetails extends AppCompatActivity
{
	Menu theMenu;
	WebView alarm_details_webview;
	/**
	 * ATTRIBUTEID of the loaded alarm, set by AlarmDetailsTask and sent with pick and clear
	 * requests.
	 */
	String attrid;
	/**
	 * Set to this in onCreate; the tasks use it as the context for dialogs and toasts.
	 */
	AppCompatActivity activity;
	TextView alarm_technician,alarm_time,alarm_type,alarm_status, alarm_name;
	Button acknowledge_button;
	LinearLayout layout_2;
	ProgressBar prog_bar;
	/**
	 * Alarm id from the launching intent, used only to fetch the details.
	 */
	String intent_id;
	ImageView alarm_health_img;

	APIUtil apiUtil=APIUtil.INSTANCE;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	APMUtil apmUtil=APMUtil.INSTANCE;
	AppDelegate appIns = AppDelegate.appdelegateinstance;
	MenuItem searchItem;
	/**
	 * 1 when TECHNICIAN is "None", so the next action acknowledges; 0 otherwise, so the next
	 * action unacknowledges. AlarmDetailsTask assigns it.
	 */
	int pick=0;
	/**
	 * RESOURCEID of the loaded alarm, sent with pick and clear requests.
	 */
	String alarm_id;
	OPMAPMLoginUtil opmapmLoginUtil=OPMAPMLoginUtil.aInstance;
	private Toolbar mToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alarmdetails);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		APMUtil.applyFontForToolbarTitle(this);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.alarmdetails);

		if(opmapmLoginUtil.isOPM())
		{
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.opm_theme)));
		}
		Intent intent = getIntent();
		intent_id= intent.getStringExtra("alarmid");
		// Views are bound and activity is set before getalarmdata, because the task's onPreExecute
		// shows prog_bar and its onPostExecute shows dialogs through activity.
		initialiseAlarmView();
		activity = this;
		getalarmdata();
	}


	@Override public boolean onCreateOptionsMenu(Menu menu)
	{
		theMenu = menu;
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
    public Intent getSupportParentActivityIntent() {
       onBackPressed();
       return null;
    }
	@Override
	public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	public void getalarmdata() {
		// The fetch checks connectivity itself in the background, so no check is made here.
		new AlarmDetailsTask().execute();
	}

	/**
	 * Takes a View so it matches the layout onClick handler form; the network check runs first, so
	 * no progress dialog appears when offline.
	 */
	public void clearalarm(View v) {
		if(apmUtil.checkNetworkConnection(getApplicationContext())) {
			new AlarmClearOperationsTask().execute();
		} else {
			Toast.makeText(getBaseContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}
	public void pickalarm(View v) {
		if(apmUtil.checkNetworkConnection(getApplicationContext())) {
			new AlarmPickOperationsTask().execute();
		} else {
			Toast.makeText(getBaseContext(), R.string.no_network, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Sends an acknowledge or unacknowledge request depending on pick, and on success flips the
	 * button label.
	 */
	private class AlarmPickOperationsTask extends AsyncTask<Void,Void,JSONObject>
	{
		ProgressDialog pd;
		String excep = "";

		@Override
		protected void onPreExecute()
		{
			// Dialogs use the Holo dark theme from Honeycomb on; older versions get the default
			// theme.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				pd = new ProgressDialog(activity,ProgressDialog.THEME_HOLO_DARK);
			}
			else
			{
				pd = new ProgressDialog(activity);
			}
			// The title follows the current button label: while it reads the acknowledge text,
			// this request acknowledges.
			if(acknowledge_button.getText().toString().equals(getResources().getString(R.string.acknowledgealarm)))
				pd.setTitle(getResources().getString(R.string.acknowledgealarmdialog));
			else
				pd.setTitle(getResources().getString(R.string.unacknowledgealarmdialog));
			pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
			// Not cancelable, so the user waits for the request; onPostExecute dismisses it.
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params)
		{
			JSONObject obj = null;
			try {
				// pick is only ever set to 0 or 1, so exactly one of the two requests runs.
				if(pick==1)
					obj =apmUtil.performPickAlarmOperation(alarm_id,attrid, getApplicationContext());
				if(pick==0)
					obj =apmUtil.performUnPickAlarmOperation(alarm_id,attrid, getApplicationContext());
			} catch (ResponseFailureException e) {
				// Kept so onPostExecute can show the server's failure text; a null result with an
				// empty excep gets the generic connection message instead.
				excep = e.getMessage();
				return obj;
			}
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			String message="";
			if(pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			if (result == null) {
				if(!excep.equals(""))
				apmUtil.showdialog(excep, activity);
				else
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
			}
			else
			{
				JSONArray intagent = jsonUtil.parseresponse(result);

				try
				{
					// Throws JSONException when the parsed array is empty or its first entry is
					// not an object. That shows the generic connection message.
					JSONObject array = intagent.getJSONObject(0);
					message = array.optString("message");
					// Any code other than "4000" counts as a failure, and its message is shown in
					// a dialog.
					if(!(result.optString("response-code").equals("4000")))
					{
						apmUtil.showdialog(message+"", activity);
					}
					else
					{
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						// The refresh runs asynchronously; when it finishes it sets the button
						// label again from TECHNICIAN, after the immediate toggle below.
						new AlarmDetailsTask().execute();
						if((acknowledge_button.getText().toString().equals(getResources().getString(R.string.acknowledgealarm))))
						{
							acknowledge_button.setText(getResources().getString(R.string.unacknowledgealarm));
						}
						else
						acknowledge_button.setText(getResources().getString(R.string.acknowledgealarm));
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
				}

			}
		}
	}

	/**
	 * Clears the alarm identified by alarm_id and attrid, and refreshes the details on success.
	 */
	private class AlarmClearOperationsTask extends AsyncTask<Void,Void,JSONObject>
	{
		ProgressDialog pd;
		String excep = "";

		@Override
		protected void onPreExecute()
		{
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				pd = new ProgressDialog(activity,ProgressDialog.THEME_HOLO_DARK);
			}
			else
			{
				pd = new ProgressDialog(activity);
			}
				pd.setTitle(getResources().getString(R.string.clearalarmdialog));

			pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
			pd.setCancelable(false);
			pd.setIndeterminate(true);
			pd.show();
		}

		@Override
		protected JSONObject doInBackground(Void... params)
		{
			JSONObject obj = null;
			try {
					obj =apmUtil.performClearAlarmOperation(alarm_id,attrid, getApplicationContext());
			} catch (ResponseFailureException e) {
				excep = e.getMessage();
				return obj;
			}
			return obj;
		}

		@Override
		protected void onPostExecute(JSONObject result)
		{
			String message="";
			if(pd != null && pd.isShowing()) {
				pd.dismiss();
			}

			if (result == null) {
				if(!excep.equals(""))
					apmUtil.showdialog(excep, activity);
				else
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
			}
			else
			{
				JSONArray intagent = jsonUtil.parseresponse(result);
				try
				{
					// Handled as in the pick task: an empty response, or one whose first entry is
					// not an object, leads to the generic message.
					JSONObject array = intagent.getJSONObject(0);
					message = array.optString("message");
					if(!(result.optString("response-code").equals("4000")))
					{
						apmUtil.showdialog(message+"", activity);
					}
					else
					{
						Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
						new AlarmDetailsTask().execute();
					}

				} catch (JSONException e)
				{
					e.printStackTrace();
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
				}

			}
		}
	}

	private class AlarmDetailsTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Set to 1 when there is no network, so onPostExecute shows a no-network toast instead of
		 * an error dialog.
		 */
		int check = 0;
		String excep = "";
		@Override
		protected void onPreExecute()
		{
			prog_bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject joballarm = null;
			if(apmUtil.checkNetworkConnection(getApplicationContext())) {
				 try {
					joballarm = apmUtil.getAlarmData(intent_id,getApplicationContext());
				} catch (ResponseFailureException e) {
					this.excep = e.getMessage();
					 return  joballarm;
				}
			} else {
				check = 1;
		    }
			return joballarm;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			
			// Three outcomes: a failed fetch shows the server text or the generic message, no
			// network shows a toast, and data fills the views.
			if (result == null && check != 1) {
				if(!excep.equals(""))
					apmUtil.showdialog(excep, activity);
				else
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
			} else if (result == null && check == 1) {
					Toast.makeText(activity, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
				prog_bar.setVisibility(View.GONE);
				return;
			} else {
				prog_bar.setVisibility(View.GONE);
				layout_2.setVisibility(View.VISIBLE);
				try {
					String name, status, technician = null, typename;
					long modtime = 0, timestamp;
					int severity;
					JSONArray arr = jsonUtil.parseresponse(result);
					// optJSONObject returns null when there is no first entry; the exception that
					// follows is caught below and shows the generic message.
					JSONObject obj = arr.optJSONObject(0);
					name = obj.optString("DISPLAYNAME");
					typename = obj.optString("TYPEDISPLAYNAME");
					status = obj.optString("STATUS");

					// Known status words become localized strings; any other value is shown as
					// received.
					if ("critical".equalsIgnoreCase(status)) {
						status = getResources().getString(R.string.alarmType_critical);
					} else if ("warning".equalsIgnoreCase(status)) {
						status = getResources().getString(R.string.alarmType_warning);
					} else if ("clear".equalsIgnoreCase(status)) {
						status = getResources().getString(R.string.alarmType_clear);
					}
					// Passed to Date as epoch milliseconds; a missing value gives 0, the epoch
					// itself.
					modtime = obj.optLong("MODTIME");
					technician = obj.optString("TECHNICIAN");
					// For "None", the button offers acknowledge, the localized none text is shown,
					// and pick becomes 1.
					if (technician.equals("None")) {
						acknowledge_button.setText(R.string.acknowledgealarm);
						technician = getResources().getString(R.string.none);
						pick=1;
					} else {
						pick=0;
						acknowledge_button.setText(R.string.unacknowledgealarm);
					}
					// optInt gives 0 when the field is missing, which falls through to the red
					// icon.
					severity = obj.optInt("HEALTHSEVERITY");
					String s=obj.optString("MESSAGE");
					 alarm_id=obj.optString("RESOURCEID");
					attrid=obj.optString("ATTRIBUTEID");
					prog_bar.setVisibility(View.GONE);
					layout_2.setVisibility(View.VISIBLE);
					WebSettings websettings = alarm_details_webview.getSettings();
					websettings.setDefaultFontSize(13);
					alarm_details_webview.setWebChromeClient(new WebChromeClient() {
						public void onProgressChanged(WebView view, int progress) {
							// WebView progress runs from 0 to 100 and Activity.setProgress expects
							// 0 to 10000, so 50 percent becomes 5000.
							activity.setProgress(progress * 100);
						}
					});
					getSupportActionBar().setDisplayHomeAsUpEnabled(true);
					websettings.setFixedFontFamily("Roboto-Light");
					// The body text is dark in either UI mode, because the background is set to
					// white below.
					if(APMUtil.INSTANCE.isDarkTheme(activity)== Configuration.UI_MODE_NIGHT_NO){
						s = "<html><head><style type=\"text/css\">body{color: #222;}"
								+ "</style></head><body>"
								+ s
								+ "</body></html>";
					}else {
						s = "<html><head><style type=\"text/css\">body{color: #222;}"
								+ "</style></head><body>"
								+ s
								+ "</body></html>";
					}
					// The message HTML is loaded as data, typed text/html in UTF-8, rather than
					// fetched from a URL.
					alarm_details_webview.loadDataWithBaseURL("",s,"text/html","UTF-8","");
					alarm_details_webview.setBackgroundColor(getResources().getColor(R.color.color_white));
					// The pattern comes from a string resource and is formatted in the default
					// locale.
					DateFormat dtFormat = new SimpleDateFormat(getResources().getString(R.string.alarms_timeformat), Locale.getDefault());
					timestamp = modtime;
					Date dtTime = new Date(timestamp);
					String date = dtFormat.format(dtTime);

					alarm_name.setText(name);

						// Severity 5 shows green, 4 the warning icon, and any other value red.
						if(severity==5)
						{
							alarm_health_img.setImageResource(R.drawable.green);
						}
						else if (severity==4) {
							alarm_health_img.setImageResource(R.drawable.warning);
						}
						else {
							alarm_health_img.setImageResource(R.drawable.red);
						}

					alarm_type.setText(typename);
					alarm_status.setText(status);
					alarm_time.setText(date);
					alarm_technician.setText(technician);
				} catch (Exception e) {
					e.printStackTrace();
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), activity);
				}
			}
			// Reached after both the error-dialog path and the success path; the no-network path
			// hides the bar itself before returning.
			prog_bar.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run before any task starts, since the tasks read these views.
	 */
	public void initialiseAlarmView() {
		alarm_name = (TextView) findViewById(R.id.alarm_name);
		alarm_type = (TextView) findViewById(R.id.alarm_type_name);
		prog_bar=(ProgressBar)findViewById(R.id.prog_bar);
		layout_2=(LinearLayout)findViewById(R.id.alarmlayout);
		alarm_status = (TextView) findViewById(R.id.alarm_status_text);
		acknowledge_button = (Button) findViewById(R.id.ack_button);
		alarm_time = (TextView) findViewById(R.id.alarm_time_text);
		alarm_technician = (TextView) findViewById(R.id.alarm_tech_text);
		alarm_health_img=(ImageView)findViewById(R.id.alarm_status);
		alarm_details_webview = (WebView) findViewById(R.id.alarm_root_Cause);
	}


}
