/*
 * Shows the list of monitor types: it loads them on a background task and displays them either
 * from a local database cursor (non-OPM login) or straight from a parsed JSON array (OPM login).
 * displayList starts a GetFragmentsTask and sets pull-to-refresh to start a new one.
 * doInBackground chooses between the cached rows and a network fetch, and in non-OPM mode it
 * rewrites the local type table from the response. onPostExecute reports errors and then calls
 * populateListMonitortypes. The first populate builds the cursor adapter and its search filter;
 * later ones swap in the new cursor and close the old one.
 */
package com.calvodex.apm.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calvodex.apm.R;
import com.calvodex.apm.activities.DisplayInfrastructureDetails;
import com.calvodex.apm.activities.NavigationDrawerBase;
import com.calvodex.apm.adapters.InfrastructureAdapter;
import com.calvodex.apm.adapters.InfrastructureJsonAdapter;
import com.calvodex.apm.database.DBContract;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.CursorUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment to display APM monitor type details.
 */
public class InfrastructureFragment extends Fragment implements ViewPager.OnPageChangeListener  {

	/**
	 * The hosting activity, captured in onCreate; used for toasts, system services and the
	 * startManagingCursor/stopManagingCursor calls.
	 */
	Activity context;
	public int position;
	TextView txt, txt2;
	ProgressBar progress_bar;
	private PullToRefreshListView mPullRefreshListView;
	ListView listViewtype;
	RelativeLayout emptyview_layout;
	ImageView empty_img;
	static final int MENU_MANUAL_REFRESH = 0;
	/**
	 * Set to 1 by pull-to-refresh so the next task fetches from the network even when cached rows
	 * exist; doInBackground resets it to 0 when it takes the network path.
	 */
	int pull = 0;
	Boolean search_view_open = false;
	MenuItem searchItem, search_criteria;
	SearchView searchView;
	InfrastructureAdapter dataAdapter2 = null;
	APIUtil apiUtil = APIUtil.INSTANCE;
	APMUtil apmUtil = APMUtil.INSTANCE;
	Cursor infrastructure_cursor = null;
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	JSONArray resultArray;
	static int page;
	/**
	 * Replaced each time a load starts, because an AsyncTask instance can be executed only once.
	 */
	GetFragmentsTask task = new GetFragmentsTask();
	NavigationDrawerBase activity;
	private ActionBar actionBar;
	private TextView actionBarTitle;
	private TextView action_subtitle;
	private View actionbar_inflate;
	private LayoutInflater inflater1;
	private RelativeLayout dropdownlayout;
	private LinearLayout dashmainlayout, nondroplayout;
	private ActionBar.LayoutParams param;
	private InfrastructureJsonAdapter infrastructureJsonAdapter;
	/**
	 * Stays 1 until the first task's onPreExecute shows the progress bar, so only the initial load
	 * shows the spinner; refreshes rely on the pull indicator.
	 */
	int first = 1;
	/**
	 * isOPM() on this instance picks between the cursor-backed mode and the JSON-backed mode
	 * throughout the fragment.
	 */
	OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		// Only non-OPM mode keeps the drawer activity and gets an options menu; the search
		// listeners below call activity, so they depend on this cast.
		if (!opmapmLoginUtil.isOPM()) {
			activity = (NavigationDrawerBase) getActivity();
			setHasOptionsMenu(true);
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_layout, container, false);
		progress_bar = (ProgressBar) v.findViewById(R.id.progressBar);
		txt = (TextView) v.findViewById(R.id.emptytxt);
		empty_img = (ImageView) v.findViewById(R.id.empty_img);
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.frame_content);
		emptyview_layout = (RelativeLayout) v.findViewById(R.id.empty_view_layout);
		listViewtype = mPullRefreshListView.getRefreshableView();
		// In OPM mode a custom action bar view is built with its dropdown and dashboard sections
		// hidden, leaving only the title and subtitle that initActionBar fills in.
		if (opmapmLoginUtil.isOPM()) {
			inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			actionbar_inflate = inflater1.inflate(R.layout.apm_dropdown_layout, null);
			nondroplayout = (LinearLayout) actionbar_inflate.findViewById(R.id.non_drop_layout);
			dropdownlayout = (RelativeLayout) actionbar_inflate.findViewById(R.id.alarmselector);
			dropdownlayout.setVisibility(View.GONE);
			dashmainlayout = (LinearLayout) actionbar_inflate.findViewById(R.id.dash_main_layout);
			dashmainlayout.setVisibility(View.GONE);
			actionBarTitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_title);
			action_subtitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_sub_title);
			param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,ActionBar.LayoutParams.WRAP_CONTENT,Gravity.CENTER);
			initActionBar();
		}
			// A load starts on every view creation, whichever mode is active.
			displayList();

		return v;
	}

	/**
	 * Needs actionbar_inflate, param and both title views from onCreateView; if the activity has
	 * no support action bar, nothing is changed.
	 */
	private void initActionBar() {
		actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null) {
			actionBar.setIcon(null);
			actionBar.setCustomView(actionbar_inflate,param);
			actionBar.setDisplayShowTitleEnabled(true);
			final SpannableString c = new SpannableString(context.getResources().getString(
					R.string.APM));
			actionBarTitle.setText(c);
			action_subtitle.setText(context.getResources().getString(R.string.navigationdrawer_infrastructure));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_menu, menu);
		searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(getResources().getString(R.string.search_monitor_types));
		SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextChange(String query) {
				// Filtering is skipped while a refresh is running, because the task may be
				// replacing the adapter's cursor at that moment.
				if (dataAdapter2 != null && !mPullRefreshListView.isRefreshing())
					dataAdapter2.getFilter().filter(query);
				// A non-empty query turns pull-to-refresh off so a refresh cannot replace the
				// filtered results; clearing the text does not turn it back on, only collapsing
				// the search item does.
				if (query.length() > 0) {
					if (mPullRefreshListView!=null)
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				return true;
			}

			@Override
			public boolean onQueryTextSubmit(String query) {
				// Hides the keyboard using the currently focused view's window token.
				InputMethodManager imm = (InputMethodManager) context.getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		};
		searchView.setOnQueryTextListener(queryTextListener);

		MenuItemCompat.OnActionExpandListener expandListener = new MenuItemCompat.OnActionExpandListener() {

			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Collapsing clears the query, which passes "" to onQueryTextChange and restores
				// the unfiltered list; it then unlocks the drawer and re-enables pulling.
				searchView.setQuery("", false);
				searchView.clearFocus();
				search_view_open = false;
				activity.unlocknavigationDrawer();
				if (mPullRefreshListView!=null)
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
				return true;
			}

			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				search_view_open = true;
				// The drawer stays locked while the search field is open.
				activity.locknavigationDrawer();

				return true;
			}
		};
		// Set the expand listener on the search item
		MenuItemCompat.setOnActionExpandListener(searchItem, expandListener);

	}

	// *************************************************************************************************************************
	/**
	 * Function to display monitor types details in APM.
	 * */

	public void displayList() {

		// Pulling stays off until onPostExecute turns it on again, so a second task cannot start
		// while the first is loading.
		mPullRefreshListView.setPullToRefreshEnabled(false);
		task = new GetFragmentsTask();
		task.execute("");

		// Set a listener to be invoked when the list should be refreshed.
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshBase refreshView) {
				// With no connection, a toast is shown and the refresh indicator is stopped
				// without starting a task.
				Boolean status = apmUtil.checkNetworkConnection(context);
				if (status) {

					// Forces the network path in doInBackground; without it, a non-empty cache
					// would be returned again unchanged.
					pull = 1;
					// Update the LastUpdatedLabel
					mPullRefreshListView.setLastUpdatedLabel(DateUtils.formatDateTime(
							context, System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL));
					task = new GetFragmentsTask();
					task.execute("");

				} else {

					Toast.makeText(context,
							getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
							.show();
					mPullRefreshListView.onRefreshComplete();
				}

			}
		});
	}

	// ****************************************************************************************************************
	/**
	 * Task to load the monitor types and populate the list.
	 * */

	private class GetFragmentsTask extends AsyncTask<String, Void, Cursor> {

		/**
		 * handle = 1 marks the error path in onPostExecute, ch = 1 marks that the device was
		 * offline, and excep holds the server failure message ("" means none was given).
		 */
		String excep = "";
		int ch = 0;
		int handle = 0;

		@Override
		protected void onPreExecute() {

			// Search stays disabled while a load runs and is re-enabled in onPostExecute.
			if (searchItem != null) {
				searchItem.setEnabled(false);
			}
			if (first == 1) {
				progress_bar.setVisibility(View.VISIBLE);
				first = 0;
			}
		}

		@Override
		protected Cursor doInBackground(String... params) {

			ArrayList<JSONObject> types = new ArrayList<JSONObject>();
			Cursor type_cursor = null;
			// Non-OPM mode reads the cached monitor types from the local table first; in OPM mode
			// there is no cursor, so the count below stays 0.
			if (!opmapmLoginUtil.isOPM()) {
				type_cursor = CursorUtil.INSTANCE.getMonitorTypes();
			}

			Boolean status = apmUtil.checkNetworkConnection(context);
			if (status) {
				int l = 0;
				if (type_cursor != null)
					l = type_cursor.getCount();
				// The network is used only when a refresh was requested or nothing is cached. For
				// example, 5 cached rows with pull == 0 return the cached cursor without a
				// request, while in OPM mode l is always 0, so every online load fetches.
				if (pull == 1 || l == 0) { // -----pulled from network----
					pull = 0;
					try {
						// Adapter observers are paused while the table is deleted and refilled;
						// populateListMonitortypes turns them back on.
						if (dataAdapter2 != null) {
							dataAdapter2.disableObservers();
						}

						JSONObject infrastructure = apmUtil
								.getMonitorTypes(context.getApplicationContext());
						if (infrastructure != null) {
							JSONArray arraya = jsonUtil.parseresponse(infrastructure);
							// Kept in a field because the OPM branch of populateListMonitortypes
							// displays this array directly.
							resultArray = arraya;

							for (int oo = 0; oo < arraya.length(); oo++) {
								types.add(arraya.optJSONObject(oo));

							}
						}
						if (!opmapmLoginUtil.isOPM()) {
							// The table is cleared and rebuilt from the response. If the response
							// was null, types is empty and the table ends up empty. A missing
							// HEALTHSEVERITY is stored as 0.
							CursorUtil.INSTANCE.deleteTypeTable();
							for (int j = 0; j < types.size(); j++) {
								JSONObject obj = types.get(j);
								String name = obj.optString("DISPLAYNAME");
								String subgroup = obj.optString("SUBGROUP");
								String outage = obj.optString("OUTAGES");
								String image = obj.optString("IMAGE");
								int health = obj.optInt("HEALTHSEVERITY", 0);

								CursorUtil.INSTANCE.insertType(0, name, subgroup, image, outage, health);

							}
							// The old cursor is closed and the table is queried again so the
							// returned cursor reflects the rows just inserted.
							if (type_cursor != null)
								type_cursor.close();
							type_cursor = CursorUtil.INSTANCE.getMonitorTypes();
						}
					} catch (ResponseFailureException e) {
						// On a server failure the message is kept for the dialog, and non-OPM mode
						// still returns a fresh query of the local table so the list can show
						// whatever it holds.
						excep = e.getMessage();
						handle = 1;
						if (!opmapmLoginUtil.isOPM()) {
							if (type_cursor != null)
								type_cursor.close();
							return CursorUtil.INSTANCE.getMonitorTypes();
						}
					}
				}
			} else {
				// Offline: both flags are set and the cached cursor is returned, which is null in
				// OPM mode.
				ch = 1;
				handle = 1;
				if (!opmapmLoginUtil.isOPM())
					return type_cursor;
			}

			return type_cursor;
		}

		@Override
		protected void onPostExecute(Cursor result) {

			if (searchItem != null) {
				searchItem.setEnabled(true);
			}
			progress_bar.setVisibility(View.GONE);
			// Pulling is re-enabled and the refresh indicator stopped whatever the outcome, before
			// checking whether the fragment can still show anything.
			mPullRefreshListView.setPullToRefreshEnabled(true);
			mPullRefreshListView.onRefreshComplete();


				// The UI is updated only while the fragment is visible and attached; otherwise the
				// unused cursor is closed here.
				if (isVisible()
						&& !isDetached() && isAdded()) {
					// Error path: when online, a dialog shows the server message, or the generic
					// connection text when excep is empty; when offline, only a no-network toast
					// appears.
					if (handle == 1) {
						if (ch != 1) {
							if (!excep.equals("")) {
								apmUtil.showdialog(excep, context);
							}else {
								apmUtil.showdialog(getResources().getString(R.string.connectexcep), context);
							}
						}

						if (ch == 1) {

							Toast.makeText(context,
									getResources().getString(R.string.no_network),
									Toast.LENGTH_SHORT).show();
						}
						progress_bar.setVisibility(View.GONE);
						if (!opmapmLoginUtil.isOPM()) {
							// getInfra() becomes 1 after a successful non-OPM load (set below).
							// Once that has happened, the empty view says there are no types even
							// on error; before that, an offline error shows the no-network image
							// and text.
							if (AppDelegate.appdelegateinstance.getInfra() == 1) {
								empty_img.setBackgroundResource(R.drawable.notypes);
								txt.setText(getResources().getString(R.string.monitortypestxt));
							} else {
								if (ch == 1) {
									empty_img.setBackgroundResource(R.drawable.ic_no_network);
									txt.setText(getResources().getString(R.string.no_network));
								} else if (ch != 1 && AppDelegate.appdelegateinstance.getInfra() != 1) {
									empty_img.setBackgroundResource(R.drawable.notypes);
									txt.setText(getResources().getString(R.string.monitortypestxt));
								}

							}
							// Even after an error, whatever cursor came back (cached or freshly
							// queried) is still shown.
							populateListMonitortypes(result, resultArray);
						} else
							populateListMonitortypes(result, resultArray);

					} else {
						try {
							if (!opmapmLoginUtil.isOPM()) {
								// Records that a load succeeded, which changes the empty-view text
								// chosen on later errors.
								AppDelegate.appdelegateinstance.setinfra(1);
								empty_img.setBackgroundResource(R.drawable.notypes);
								txt.setText(getResources().getString(R.string.monitortypestxt));
								populateListMonitortypes(result, resultArray);
								progress_bar.setVisibility(View.GONE);
							} else
								populateListMonitortypes(result, resultArray);

						} catch (Exception e) {

						}

					}
				} else if (result != null) {
					result.close();
				}


		}

		/**
		 * Non-OPM mode binds the cursor to InfrastructureAdapter; OPM mode binds the JSON array to
		 * InfrastructureJsonAdapter, or shows a message when there is nothing to list.
		 */
		public void populateListMonitortypes(Cursor result, JSONArray arrays) {
			progress_bar.setVisibility(View.GONE);
			if (!opmapmLoginUtil.isOPM()) {
				if (dataAdapter2 != null) {
					// Resumes the observers paused in doInBackground before the new cursor is
					// attached.
					dataAdapter2.enableObservers();
				}

				TextView tv = new TextView(context);
				tv.setLines(0);

				// The first call creates the adapter, the blank footer, the search filter, the
				// empty view and the click handler, and hands the cursor to the activity. Later
				// calls stop managing and close the previous cursor, then swap in the new one.
				if (dataAdapter2 == null) {
					listViewtype.addFooterView(tv, null, true);
					infrastructure_cursor = result;
					dataAdapter2 = new InfrastructureAdapter(context, infrastructure_cursor);

					searchListener();
					listViewtype.setEmptyView(emptyview_layout);
					listViewtype.setAdapter(dataAdapter2);
					listViewtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
							Boolean status = apmUtil.checkNetworkConnection();
							if (status) {

								// Opening details relies on the adapter having tagged each row
								// with R.id.mon_types (type name) and the image view with an
								// Integer tag; both are passed as extras.
								String s = itemView.getTag(R.id.mon_types).toString();
								Intent toy = new Intent();
								ImageView imgView = (ImageView) itemView.findViewById(R.id.mon_type_img);
								toy.putExtra("typename", s);
								toy.putExtra("img", (Integer) imgView.getTag());
								toy.setClass(context, DisplayInfrastructureDetails.class);
								startActivity(toy);

							} else {
								Toast.makeText(context,
										getResources().getString(R.string.no_network),
										Toast.LENGTH_SHORT).show();
							}
						}
					});



					context.startManagingCursor(infrastructure_cursor);
				} else {
					if (infrastructure_cursor != null) {
						context.stopManagingCursor(infrastructure_cursor);
						infrastructure_cursor.close();
					}
					dataAdapter2.changeCursor(result);
					infrastructure_cursor = result;

					context.startManagingCursor(infrastructure_cursor);
				}
				dataAdapter2.notifyDataSetChanged();
			} else if (arrays != null) {
					if(arrays.length()>0) {
						JSONObject object = arrays.optJSONObject(0);
						if (object.has("Message") || object.has("message")) {
							String message = object.optString("Message");
							if (message.isEmpty()) {
								message = object.optString("message");
							}
							empty_img.setBackgroundResource(R.drawable.notypes);
							txt.setText(message);
						} else {
							infrastructureJsonAdapter = new InfrastructureJsonAdapter(context,
									arrays);
							listViewtype.setAdapter(infrastructureJsonAdapter);
							listViewtype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long id) {
									Boolean status = apmUtil.checkNetworkConnection(context);
									if (status) {

										String s = itemView.getTag(R.id.mon_types).toString();
										Intent toy = new Intent();
										ImageView imgView = (ImageView) itemView.findViewById(R.id.mon_type_img);
										toy.putExtra("typename", s);
										toy.putExtra("img", (Integer) imgView.getTag());
										toy.setClass(context, DisplayInfrastructureDetails.class);
										startActivity(toy);

									} else {
										Toast.makeText(context,
												getResources().getString(R.string.no_network),
												Toast.LENGTH_SHORT).show();
									}
								}
							});
						}
					}else {
						empty_img.setBackgroundResource(R.drawable.notypes);
						txt.setText(getResources().getString(R.string.monitortypestxt));
					}
			} else {
				empty_img.setBackgroundResource(R.drawable.notypes);
				txt.setText(getResources().getString(R.string.monitortypestxt));
			}
		}
	}



	/**
	 * Search runs a LIKE query on the name column with the typed text wrapped in %. For example,
	 * "ap" becomes "%ap%" and matches any name containing "ap".
	 */
	public void searchListener() {

		dataAdapter2.setFilterQueryProvider(new FilterQueryProvider() {

			@Override
			public Cursor runQuery(CharSequence constraint) {

				String[] PROJECTION = new String[]{"_id",
						"name",
						"imgpath",
						"downcount",
						"outage",
						"category"};

				String where = "name like ?";

				String[] selectionArgs = new String[]{"%" + constraint.toString() + "%"};

				Uri MONITOR_TYPES_URI = DBContract.MONITORTYPES_URI;
				CursorLoader cursorLoader = new CursorLoader(context, MONITOR_TYPES_URI,
						PROJECTION, where, selectionArgs, null);
				// The query runs synchronously on the filter's worker thread rather than through a
				// loader callback.
				Cursor cursor = cursorLoader.loadInBackground();
				if (dataAdapter2 != null) {
					Cursor oldC = dataAdapter2.getCursor();
					if (oldC != null) {
						// The adapter's current cursor is released from activity management, and
						// the filtered cursor is stored so the next populate closes it.
						context.stopManagingCursor(oldC);
					}
				}
				infrastructure_cursor = cursor;
				return cursor;
			}
		});
	}

	/**
	 * Closes the adapter's cursor, drops the adapter and clears the search query, so a later
	 * populate would build a fresh adapter.
	 */
	void cleanupCursor() {
		if (null != dataAdapter2) {
			Cursor oldC = dataAdapter2.getCursor();
			if (oldC != null) {
				context.stopManagingCursor(oldC);
				oldC.close();
			}
			dataAdapter2 = null;
			searchView.setQuery("", false);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only non-OPM mode holds a cursor and adapter to release.
		if (!opmapmLoginUtil.isOPM())
			cleanupCursor();

	}

	/**
	 * The ViewPager callbacks do nothing; changing pages does not trigger a reload.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

	}

}
