/*
 * Shows the details of one monitor group, whose id and name arrive as the intent extras "id" and
 * "name". onCreate binds the views through initialiseGroupDetailsView and then starts a chain of
 * background tasks. GroupDetailsTask fills the header, chart, outage counts and health text
 * through displayres. It then starts GetAssociatedMonitorTask, which builds the monitor adapter
 * and starts SubGroupsTask, which builds the subgroup adapter and reveals the content. opendraw
 * loads one of those adapters into a single shared sliding-drawer list, so it depends on the chain
 * having already assigned them.
 */
package com.calvodex.apm.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calvodex.apm.R;
import com.calvodex.apm.adapters.MonitorsAdapter;
import com.calvodex.apm.adapters.SubgroupsAdapter;
import com.calvodex.apm.database.DatabaseHandler;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.utils.ResponseFailureException;
import com.calvodex.apm.views.AvailabilityChartView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity whose view fields are shared by the UI callbacks and the AsyncTask inner classes; every
 * view field is assigned in initialiseGroupDetailsView, which must run before displayres or any
 * task callback touches them.
 */
public class DisplayGroupDetails extends AppCompatActivity {

	/**
	 * sliding_drawer is reused for both the associated-monitor list and the subgroup list;
	 * sliding_drawer_health is opened only for the health text and has its own close button.
	 */
	SlidingDrawer sliding_drawer, sliding_drawer_health;
	TextView associated_monitors, sub_groups, unmanagdtxt, scheduledtxt,
			unavailtxt;
	/**
	 * Group id taken from the "id" extra; the three follow-up tasks read it through
	 * DisplayGroupDetails.this.position instead of their own arguments, so it must stay unchanged
	 * while they run.
	 */
	public String position;
	ProgressBar prog_bar;
	LinearLayout linearlayout;
	ScrollView scroll;
	TextView display_percent, health_information, monitor_outages, group_name,
			group_type, subgrp_outages;
	int height = 0, count = 0;
	RelativeLayout relative_layout;
	ImageView avail_img;
	/**
	 * Set to this in onCreate and used as the Context for dialogs, toasts, date formatting and the
	 * list footer view.
	 */
	AppCompatActivity con;

	/**
	 * Pull-to-refresh wrapper around listView; listView is its inner refreshable list, obtained in
	 * initialiseGroupDetailsView.
	 */
	PullToRefreshListView expandableList;
	ListView listView;
	/**
	 * Both adapters stay null until GetAssociatedMonitorTask and SubGroupsTask respectively
	 * complete; they are replaced, never updated in place, on each load.
	 */
	MonitorsAdapter monitor_dataAdapter;
	SubgroupsAdapter subgrp_dataAdapter;
	APIUtil apiUtil = APIUtil.INSTANCE;
	APMUtil apmUtil = APMUtil.INSTANCE;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;
	private Toolbar mToolbar;

	/**
	 * Menu item in the main overflow menu to perform search operation
	 */
	MenuItem searchItem;

	/**
	 * Table helper class to perform DML operations on the database. It also
	 * provides methods to perform search operations using the criteria.
	 */
	DatabaseHandler db;

	/** Instance of the main options menu to be displayed in the screen */
	Menu theMenu;
	DrawerLayout mDrawerLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grpdetails_layout);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		// The toolbar must be installed as the support action bar before
		// initialiseGroupDetailsView and the next lines call getSupportActionBar.
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		APMUtil.applyFontForToolbarTitle(this);
		// Assigned before initialiseGroupDetailsView, which builds the list footer TextView from
		// con.
		con = this;
		Intent int_pos = getIntent();
		// Also receives the subgroup id when a subgroup row reopens this same activity.
		position = int_pos.getStringExtra("id");
		String grp_name = int_pos.getStringExtra("name");
		initialiseGroupDetailsView(grp_name);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Starts the load chain; nothing below the header is populated until it finishes.
		displayList(position);
	}

	/**
	 * Called with the tapped view and branches on its id. Monitors enables pull-to-refresh, binds
	 * monitor_dataAdapter to the inner list, installs refresh and row-click listeners, then opens
	 * the shared drawer. Subgroups disables refresh, binds subgrp_dataAdapter to the wrapper and
	 * installs its click listener. The health text opens the second drawer. Any other id does
	 * nothing.
	 */
	@SuppressWarnings("unchecked")
	public void opendraw(View v) {
		// Close button of the shared drawer; it is shown here and hidden again by the drawer's
		// close listener in initialiseGroupDetailsView.
		Button b = (Button) findViewById(R.id.slider_close_button);

		int viewId = v.getId();
		if (viewId == R.id.associated_monitors_textview) {

			b.setVisibility(View.VISIBLE);

			// Only the monitor list has a refresh task, and the subgroup branch turns refreshing
			// off again because both lists share this view.
			expandableList.setPullToRefreshEnabled(true);

			// Bound on the inner ListView, whereas the subgroup branch binds on the wrapper
			// itself.
			listView.setAdapter(monitor_dataAdapter);
			monitor_dataAdapter.notifyDataSetChanged();

			// Replaced each time the monitor drawer is opened, so only one refresh listener is
			// ever active.
			expandableList
					.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
						@Override
						public void onRefresh(PullToRefreshBase refreshView) {
							Boolean network = apmUtil
									.checkNetworkConnection(getApplicationContext());
							if (network) {
								// Shows when this refresh started, as an abbreviated date and
								// time.
								expandableList
										.setLastUpdatedLabel(DateUtils
												.formatDateTime(
														con,
														System.currentTimeMillis(),
														DateUtils.FORMAT_SHOW_TIME
																| DateUtils.FORMAT_SHOW_DATE
																| DateUtils.FORMAT_ABBREV_ALL));
								RefreshedAssociatedMonitorTask async = new RefreshedAssociatedMonitorTask();
								async.execute();
							} else {
								Toast.makeText(
										con,
										getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								// Without network no task runs, so the refresh indicator has to be
								// finished here; normally RefreshedAssociatedMonitorTask does
								// this.
								expandableList.onRefreshComplete();
							}

						}
					});

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int pos,
						long id) {
					Boolean network = apmUtil
							.checkNetworkConnection(getApplicationContext());
					if (network) {
						// The monitor id and display name come from tags stored on the tapped row
						// view and are sent to DisplayMonitorDetails as the extras "Mid" and
						// "name".
						String monitor_id = v.getTag(R.id.monitors_id)
								.toString();
						Intent intent = new Intent();
						intent.putExtra("Mid", monitor_id);
						intent.putExtra("name",
								v.getTag(R.id.gname).toString());
						intent.setClass(getBaseContext(),
								DisplayMonitorDetails.class);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.no_network, Toast.LENGTH_SHORT).show();
					}
				}
			});
			b.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ack_arrow_down, 0);
			b.setText(" " + getResources().getString(R.string.groupdetails_associatedmonitors));
			sliding_drawer.animateOpen();

		} else if (viewId == R.id.sub_group_text) {

			// Turns off refreshing that the monitor branch may have enabled on the shared list.
			expandableList.setPullToRefreshEnabled(false);

			b.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ack_arrow_down, 0);
			b.setVisibility(View.VISIBLE);
			b.setText(getResources()
					.getString(R.string.groupdetails_subgroups));

			// The list view keeps any monitor click listener set earlier, while this listener is
			// registered on the wrapper.
			expandableList.setAdapter(subgrp_dataAdapter);
			subgrp_dataAdapter.notifyDataSetChanged();

			// A subgroup tap opens a new instance of this same activity with the subgroup's id and
			// name, so drilling down stacks screens that back unwinds one at a time.
			expandableList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> a, View v, int position,
						long id) {
					Boolean network = apmUtil
							.checkNetworkConnection(getApplicationContext());
					if (network) {
						String subgroup_id = v.getTag(R.id.subgrp_id)
								.toString();
						Intent intent = new Intent();
						intent.putExtra("name",
								v.getTag(R.id.gname).toString());
						intent.putExtra("id", subgroup_id);
						intent.setClass(getBaseContext(),
								DisplayGroupDetails.class);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(),
								R.string.no_network, Toast.LENGTH_SHORT).show();
					}
				}
			});

			sliding_drawer.animateOpen();

		} else if (viewId == R.id.health_text) {
			// The health drawer uses a separate close button, slider_close_button2.
			Button b2 = (Button) findViewById(R.id.slider_close_button2);
			b2.setVisibility(View.VISIBLE);
			b2.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.ack_arrow_down, 0);
			b2.setText(getResources().getString(
					R.string.groupdetails_healthtxt));
			sliding_drawer_health.animateOpen();
		}

	}

	/**
	 * Close-button handler for the health drawer; its close listener then restores the dimmed
	 * content and hides the button.
	 */
	public void closed2(View v) {
		sliding_drawer_health.animateClose();
	}

	/**
	 * Close-button handler for the shared list drawer.
	 */
	public void closed(View v) {
		sliding_drawer.animateClose();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Kept so the menu can be reached later; super still decides whether the menu is shown.
		theMenu = menu;
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	// Method used to get the group/subgroup details of the selected group in
	// order to populate the entire group details UI
	public void displayList(String pos) {
		// Without network only a dialog appears: no task starts, the progress bar is never shown
		// and the screen stays unfilled.
		Boolean network = apmUtil.checkNetworkConnection(getApplicationContext());
		if(network){
			GroupDetailsTask async = new GroupDetailsTask();
			async.execute(pos);
		}else{
			apmUtil.showdialog(getResources().getString(R.string.no_network),
					con);
		}
	}

	// Method used to transform density independent pixels to pixels
	public int GetDipsFromPixel(float pixels) {
		// Get the screen's density scale
		final float scale = getResources().getDisplayMetrics().density;
		// Convert the dps to pixels, based on density scale
		return (int) (pixels * scale + 0.5f);
	}

	// A method which parses the json array and extracts a predefined set of a
	// values; used for both group details and its subgroups data
	public void displayres(JSONArray rootarray) {

		// Only the first object of rootarray is read; GroupDetailsTask has already checked its
		// "message" field before calling here.
		String grpdetails, OutagesTxt, groupDetailsTodayAvailPercent, groupDetailsTodaySchedulePercent, groupDetailsTodayUnmanagedPercent, groupDetailsTodayUnavailPercent, avail_status, ouage;
		float groupDetailsTodayAvailPercentValue, groupDetailsTodaySchedulePercentValue, groupDetailsTodayUnmanagedPercentValue, groupDetailsTodayUnavailPercentValue;
		JSONArray jsonInnerArray = null;

		try {
			JSONObject jsonobjl = rootarray.getJSONObject(0);

			// Obtaining JSON value from the particular key
			OutagesTxt = jsonobjl.optString("OUTAGES");
			groupDetailsTodayAvailPercent = jsonobjl
					.optString("TODAYAVAILPERCENT");
			groupDetailsTodaySchedulePercent = jsonobjl
					.optString("TODAYSCHEDDOWNPERCENT");
			groupDetailsTodayUnmanagedPercent = jsonobjl
					.optString("TODAYUNMANGDPERCENT");
			groupDetailsTodayUnavailPercent = jsonobjl
					.optString("TODAYUNAVAILPERCENT");
			grpdetails = jsonobjl.optString("Type");

			// Only the exact type "Monitor Group" is replaced by a localized string; any other
			// type is shown as received.
			if ("Monitor Group".equals(grpdetails))

				grpdetails = getResources().getString(
						R.string.groupdType_monitorGroup);
			else
				grpdetails = jsonobjl.optString("Type");
			group_type.setText(getResources().getString(
					R.string.monitordetails_type)
					+ " : " + grpdetails);

			// optString returns an empty string for a missing key, so a missing percentage makes
			// parseFloat throw. The catch at the end then stops the method with only the type line
			// filled.
			groupDetailsTodayAvailPercentValue = Float
					.parseFloat(groupDetailsTodayAvailPercent);
			groupDetailsTodayUnavailPercentValue = Float
					.parseFloat(groupDetailsTodayUnavailPercent);
			groupDetailsTodaySchedulePercentValue = Float
					.parseFloat(groupDetailsTodaySchedulePercent);
			groupDetailsTodayUnmanagedPercentValue = Float
					.parseFloat(groupDetailsTodayUnmanagedPercent);

			avail_status = jsonobjl.optString("AVAILABILITYSTATUS");

			// Subgroups, if any, come as a json array; null otherwise
			jsonInnerArray = jsonobjl.optJSONArray("SubMonitorGroup");

			String groupDetailsHealthMsg = jsonobjl.optString("HEALTHMESSAGE");

			// Drawing the Availability chart using the view custom class file
			AvailabilityChartView pie = new AvailabilityChartView(this,
					groupDetailsTodayAvailPercentValue,
					groupDetailsTodayUnmanagedPercentValue,
					groupDetailsTodaySchedulePercentValue,
					groupDetailsTodayUnavailPercentValue);

			RelativeLayout.LayoutParams layout = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			layout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			pie.setLayoutParams(layout);
			relative_layout = (RelativeLayout) findViewById(R.id.avail_chart);
			relative_layout.addView(pie);

			// Three cases. An OUTAGES value equal to the outagestxt string means no counts, so
			// both lists are marked empty and made unclickable. A missing SubMonitorGroup means no
			// subgroups, so the monitor count is shown as received. Otherwise the counts are split
			// between monitors and subgroups.
			if (OutagesTxt.equals(getResources().getString(R.string.outagestxt))) {

				subgrp_outages.setText(getResources().getString(
						R.string.outagestxt));
				monitor_outages.setText(getResources().getString(
						R.string.outagestxt));
				sub_groups.setCompoundDrawables(null, null, null, null);
				sub_groups.setText(getResources().getString(
						R.string.groupdetails_nosubgrps));
				sub_groups.setClickable(false);
				associated_monitors.setText(getResources().getString(
						R.string.groupdetails_noassociated_monitors));
				associated_monitors.setClickable(false);
				associated_monitors.setCompoundDrawables(null, null, null, null);
			} else if (jsonInnerArray == null) {
				subgrp_outages.setText(getResources().getString(
						R.string.outagestxt));
				ouage = jsonobjl.optString("OUTAGES");
				monitor_outages.setText(ouage);
				sub_groups.setCompoundDrawables(null, null, null, null);
				sub_groups.setText(getResources().getString(
						R.string.groupdetails_nosubgrps));
				sub_groups.setClickable(false);
			}

			else {
				// OUTAGES must be "down/total" with integers, or the parse throws into the catch.
				// Example: "5/12" with 3 subgroups, 2 of them at severity 1, gives a subgroup line
				// of "2/3". The monitor line becomes (5-2)/(12-3) = "3/9".
				String ou = jsonobjl.optString("OUTAGES");
				String[] s = ou.split("/");
				OutagesTxt = s[0];
				int outagesnumericvalue = Integer.parseInt(OutagesTxt);
				OutagesTxt = s[1];
				int downsize_number = Integer.parseInt(OutagesTxt);
				int subgrpsize = jsonInnerArray.length();
				downsize_number = downsize_number - subgrpsize;
				int outages_subgrps = 0;
				for (int d = 0; d < jsonInnerArray.length(); d++) {
					JSONObject jsonNonEscapeObj = jsonInnerArray.getJSONObject(d);
					int health_number = jsonNonEscapeObj
							.optInt("HEALTHSEVERITY");
					// A subgroup counts as an outage only when HEALTHSEVERITY is exactly 1; a
					// missing key reads as 0.
					if (health_number == 1) {
						outages_subgrps++;
					}
				}
				subgrp_outages.setText(String.valueOf(outages_subgrps) + "/"
						+ String.valueOf(subgrpsize));
				outagesnumericvalue = outagesnumericvalue - outages_subgrps;
				monitor_outages.setText(String.valueOf(outagesnumericvalue)
						+ "/" + String.valueOf(downsize_number));
				if (!monitor_outages.getText().equals(
						getResources().getString(R.string.outagestxt)))
					associated_monitors.setText(getResources().getString(
							R.string.groupdetails_associated_monitors));
				else {
					associated_monitors
							.setText(getResources()
									.getString(
											R.string.groupdetails_noassociated_monitors));
					associated_monitors.setClickable(false);
					associated_monitors.setCompoundDrawables(null, null, null,
							null);
				}
				sub_groups.setText(getResources().getString(
						R.string.groupdetails_subgrp));
			}

			// Shows the raw strings from the response, not the parsed floats, so formatting
			// matches the server's.
			display_percent.setText(groupDetailsTodayAvailPercent + "%");
			unmanagdtxt.setText(groupDetailsTodayUnmanagedPercent + "%");
			unavailtxt.setText(groupDetailsTodayUnavailPercent + "%");
			scheduledtxt.setText(groupDetailsTodaySchedulePercent + "%");

			String formattedGroupDetailsHealthMsg = "";
			String stringsplit[] = groupDetailsHealthMsg.split("<br>");
			for (int bi = 0; bi < stringsplit.length; bi++)
				formattedGroupDetailsHealthMsg = formattedGroupDetailsHealthMsg
						+ stringsplit[bi] + "\n";

			WebView wvdescription2 = (WebView) findViewById(R.id.health_webview);
			WebSettings wsettings2 = wvdescription2.getSettings();
			// A fixed 13px default font size is applied to the health WebView.
			wsettings2.setDefaultFontSize(13);

			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			wsettings2.setFixedFontFamily("Roboto-Light");
			String dataa;

			// Every result gets dark body text (#222), because the background is set to white
			// either way.
			if (APMUtil.INSTANCE.isDarkTheme(this) == 16) {
				dataa = "<html><head><style type=\"text/css\">body{color: #222;}</style></head><body>"
						+ groupDetailsHealthMsg + "</body></html>";
			} else {
				dataa = "<html><head><style type=\"text/css\">body{color: #222;}</style></head><body>"
						+ groupDetailsHealthMsg + "</body></html>";
			}
			// The raw health message is embedded as HTML, so its <br> tags render as line breaks;
			// the base URL is empty.
			wvdescription2.loadDataWithBaseURL("", dataa, "text/html", "UTF-8",
					"");
			// A white background is set so the #222 body text stays readable in any theme.
			wvdescription2.setBackgroundColor(getResources().getColor(
					R.color.color_white));

			// The match is exact and case-sensitive: only "up" and "down" get their icons.
			// Anything else, including a missing key read as an empty string, shows the unknown
			// icon.
			if (avail_status.equals("up")) {
				avail_img.setBackgroundResource(R.drawable.ic_avail);
			}

			else if (avail_status.equals("down")) {
				avail_img.setBackgroundResource(R.drawable.ic_notavail);
			}

			else {
				avail_img.setBackgroundResource(R.drawable.unknown);
			}

		} catch (Exception e) {

			// The exception is swallowed, so views set before the failure keep their values and
			// GroupDetailsTask still goes on to start GetAssociatedMonitorTask.
			e.printStackTrace();
		}
	}

	/**
	 * Binds every view field, sets the group name and screen title, and attaches the drawer
	 * listeners. It needs setContentView and setSupportActionBar to have run first, and uses the
	 * OPM colour for the action bar when the login util reports OPM.
	 */
	public void initialiseGroupDetailsView(String name) {
		sliding_drawer = (SlidingDrawer) findViewById(R.id.sliding_drawer);

		sliding_drawer_health = (SlidingDrawer) findViewById(R.id.sliding_drawer2);

		associated_monitors = (TextView) findViewById(R.id.associated_monitors_textview);
		sub_groups = (TextView) findViewById(R.id.sub_group_text);
		unmanagdtxt = (TextView) findViewById(R.id.unmanagedtxt);
		scheduledtxt = (TextView) findViewById(R.id.scheduledtxt);
		unavailtxt = (TextView) findViewById(R.id.unavailabletxt);
		group_name = (TextView) findViewById(R.id.groupname);
		group_type = (TextView) findViewById(R.id.grouptype);
		avail_img = (ImageView) findViewById(R.id.grp_avail_img);
		group_name.setText(name);
		getSupportActionBar().setTitle(getResources().getString(R.string.monitorgroupdetails));
		if (opmapmLoginUtil.isOPM()) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.opm_theme)));
		}
		health_information = (TextView) findViewById(R.id.health_text);
		prog_bar = (ProgressBar) findViewById(R.id.progressBar);
		display_percent = (TextView) findViewById(R.id.percent_text);
		scroll = (ScrollView) findViewById(R.id.scroll);
		monitor_outages = (TextView) findViewById(R.id.monitor_outages_text);
		linearlayout = (LinearLayout) findViewById(R.id.grp_details_enclosing_layout);
		subgrp_outages = (TextView) findViewById(R.id.sub_grp_outages_text);
		expandableList = (PullToRefreshListView) findViewById(R.id.slider_list);
		listView = expandableList.getRefreshableView();
		// An empty, zero-line footer is added once here, before any adapter is set in opendraw;
		// older platform versions require addFooterView to precede setAdapter.
		TextView tv = new TextView(con);
		tv.setLines(0);
		listView.addFooterView(tv, null, true);

		// Opening the drawer fades the scroll content from full to half opacity over 200 ms.
		// fillAfter keeps it dimmed until the close listener fades it back; the animation listener
		// methods do nothing.
		sliding_drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
			@Override
			public void onDrawerOpened() {
				ScrollView scroll_in_draw_open = (ScrollView) findViewById(R.id.scroll);
				AlphaAnimation animation = new AlphaAnimation(1.0f, 0.5f);
				animation.setDuration(200);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				scroll_in_draw_open.startAnimation(animation);
			}
		});

		// Closing reverses the dim over 200 ms and hides the shared close button that opendraw
		// showed.
		sliding_drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
			@Override
			public void onDrawerClosed() {
				ScrollView scroll_in_draw_close = (ScrollView) findViewById(R.id.scroll);
				AlphaAnimation animation = new AlphaAnimation(0.5f, 1.0f);
				animation.setDuration(200);
				animation.setFillAfter(true);
				animation.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
					}
				});
				scroll_in_draw_close.startAnimation(animation);
				Button b_close = (Button) findViewById(R.id.slider_close_button);
				b_close.setVisibility(View.GONE);
			}
		});

		// Applies the same 200 ms half-opacity dim to the scroll content when the health drawer
		// opens.
		sliding_drawer_health
				.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
					@Override
					public void onDrawerOpened() {
						ScrollView scroll_in_draw_open = (ScrollView) findViewById(R.id.scroll);
						AlphaAnimation animation = new AlphaAnimation(1.0f,
								0.5f);
						animation.setDuration(200);
						animation.setFillAfter(true);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						scroll_in_draw_open.startAnimation(animation);
					}
				});

		// Restores full opacity and hides the health drawer's close button, mirroring the shared
		// drawer's close listener.
		sliding_drawer_health
				.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
					@Override
					public void onDrawerClosed() {
						ScrollView scroll_in_draw_close = (ScrollView) findViewById(R.id.scroll);
						AlphaAnimation animation = new AlphaAnimation(0.5f,
								1.0f);
						animation.setDuration(200);
						animation.setFillAfter(true);
						animation.setAnimationListener(new Animation.AnimationListener() {
							@Override
							public void onAnimationEnd(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationStart(Animation animation) {
							}
						});
						scroll_in_draw_close.startAnimation(animation);

						Button b_close2 = (Button) findViewById(R.id.slider_close_button2);
						b_close2.setVisibility(View.GONE);
					}
				});

	}

	// Up navigation behaves like the back key
	@Override
	public Intent getSupportParentActivityIntent() {
		// Returning null after onBackPressed stops parent-intent navigation, so up also closes an
		// open drawer before leaving.
		onBackPressed();
		return null;
	}

	@Override
	public void onBackPressed() {
		// Back first closes the list drawer, then the health drawer, and only leaves the screen
		// when both are closed. Leaving uses the reverse of onCreate's slide animation.
		if (sliding_drawer.isOpened()) {
			sliding_drawer.animateClose();
		} else if (sliding_drawer_health.isOpened()) {
			sliding_drawer_health.animateClose();
		} else {
			super.onBackPressed();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		}
	}

	/**
	 * First step of the load chain: fetches the group record for the id argument, fills the screen
	 * through displayres, then starts GetAssociatedMonitorTask. Any failure ends the chain with a
	 * dialog and hides the progress bar.
	 */
	@SuppressWarnings("unchecked")
	private class GroupDetailsTask extends AsyncTask<String, Void, JSONObject> {
		/**
		 * Holds the ResponseFailureException message; when it is empty, the generic connectexcep
		 * text is shown instead.
		 */
		String excep = "";

		@Override
		protected void onPreExecute() {
			// The progress bar stays visible across the chained tasks until SubGroupsTask or an
			// error path hides it.
			prog_bar.setVisibility(View.VISIBLE);
		}

		@Override
		protected JSONObject doInBackground(String... position) {
			JSONObject json = null;
			try {
				// Only the first argument is used; displayList passes the group id.
				json = apmUtil.getGroupDetails(position[0],
						getApplicationContext());
			} catch (ResponseFailureException e) {
				excep = e.getMessage();
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {
				if(!excep.equals("")){
					apmUtil.showdialog(excep, con);		
				}else{
				apmUtil.showdialog(getResources().getString(R.string.connectexcep), con);
				}
				prog_bar.setVisibility(View.GONE);
			} else {
				try {
					JSONArray rootarray = jsonUtil.parseresponse(json);
					JSONObject jsonobjl = rootarray.getJSONObject(0);
					String message = jsonobjl.optString("message");
					// An empty "message" field marks success; a non-empty one is shown to the user
					// and stops the chain.
					if (message.equals("")) {
						// Populate the entire group details UI
						displayres(rootarray);
						// An async call to fetch the monitors associated in the
						// selected group
						GetAssociatedMonitorTask async = new GetAssociatedMonitorTask();
						async.execute();

					} else {
						prog_bar.setVisibility(View.GONE);
						apmUtil.showdialog(message, con);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					prog_bar.setVisibility(View.GONE);
					// Parsing failures get the same generic dialog as a missing response.
					apmUtil.showdialog(getResources().getString(R.string.connectexcep), con);
				}
			}
		}

	}

	/**
	 * Second step of the chain: loads the group's monitors and always leaves a non-null adapter
	 * behind, empty if parsing fails, before starting SubGroupsTask. When no response arrives, the
	 * chain stops with a dialog, so the subgroup adapter stays null.
	 */
	@SuppressWarnings("unchecked")
	private class GetAssociatedMonitorTask extends
			AsyncTask<String, Void, JSONObject> {
		String excep = "";

		@Override
		protected JSONObject doInBackground(String... position) {
			JSONObject json = null;
			try {
				// Uses the activity's position field; the task's arguments are ignored and execute
				// is called with none.
				json = apmUtil.getAssociatedMonitors(
						DisplayGroupDetails.this.position,
						getApplicationContext());
			} catch (ResponseFailureException e) {
				excep = e.getMessage();
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			if (json == null) {
				if(!excep.equals("")){
					apmUtil.showdialog(excep, con);		
				}else{
				apmUtil.showdialog(getResources().getString(R.string.connectexcep), con);
				}
				prog_bar.setVisibility(View.GONE);
			} else {
				try {
					ArrayList<JSONObject> mdetails = jsonUtil
							.parsegroupresponse(json);
					monitor_dataAdapter = new MonitorsAdapter(getBaseContext(),
							R.layout.monitors_list_info, mdetails);

				} catch (Exception ex) {
					ex.printStackTrace();
					monitor_dataAdapter = new MonitorsAdapter(getBaseContext(),
							R.layout.monitors_list_info, new ArrayList<JSONObject>());
				}
				
				// Started only after monitor_dataAdapter is assigned, so both adapters exist once
				// SubGroupsTask finishes.
				SubGroupsTask async = new SubGroupsTask();
				async.execute();
			}
		}
	}
	
	/**
	 * Run by pull-to-refresh on the monitor list. It fetches the monitors again without touching
	 * the progress bar; on a parse failure the previous adapter stays bound.
	 */
	private class RefreshedAssociatedMonitorTask extends AsyncTask<String, Void, JSONObject> {
		String excep = "";

		@Override
		protected JSONObject doInBackground(String... position) {
			JSONObject json = null;
			try {
				json = apmUtil.getAssociatedMonitors(
						DisplayGroupDetails.this.position,
						getApplicationContext());
			} catch (ResponseFailureException e) {
				excep = e.getMessage();
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {

			// Done first so the refresh indicator stops on every outcome, including errors.
			expandableList.onRefreshComplete();
			
			if (json == null) {
				if(!excep.equals("")){
					apmUtil.showdialog(excep, con);		
				}else{
				apmUtil.showdialog(getResources().getString(R.string.connectexcep), con);
				}
				
			} else {
				try {
					ArrayList<JSONObject> mdetails = jsonUtil
							.parsegroupresponse(json);
					monitor_dataAdapter = new MonitorsAdapter(getBaseContext(),
							R.layout.monitors_list_info, mdetails);

					// The new adapter has to be rebound here because the field is replaced, and
					// the list still holds the old instance.
					listView.setAdapter(monitor_dataAdapter);

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Last step of the chain: loads subgroups, hides the progress bar and shows the group details
	 * layout. The layout is revealed only when a response arrives, and an empty adapter is used if
	 * parsing fails.
	 */
	@SuppressWarnings("unchecked")
	private class SubGroupsTask extends AsyncTask<String, Void, JSONObject> {
		String excep = "";
		@Override
		protected JSONObject doInBackground(String... position) {
			JSONObject json = null;
			try {
				json = apmUtil.getSubGrps(DisplayGroupDetails.this.position,
						getApplicationContext());
			} catch (ResponseFailureException e) {
				excep = e.getMessage();
				json = null;
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			
			if (json == null) {
				if(!excep.equals("")){
					apmUtil.showdialog(excep, con);		
				}else{
				apmUtil.showdialog(getResources().getString(R.string.connectexcep), con);
				}
				prog_bar.setVisibility(View.GONE);
			} else{
			prog_bar.setVisibility(View.GONE);
			// Content is revealed only here, after all three requests have returned.
			linearlayout.setVisibility(View.VISIBLE);

			try {
				ArrayList<JSONObject> sdetails = jsonUtil
						.parsegroupresponse2(json);

				subgrp_dataAdapter = new SubgroupsAdapter(
						getApplicationContext(), R.layout.grps_list_info,
						sdetails);

			} catch (Exception ex) {
				ex.printStackTrace();
				subgrp_dataAdapter = new SubgroupsAdapter(
						getApplicationContext(), R.layout.grps_list_info,
						new ArrayList<JSONObject>());
			}
		}
	}
	}

}
