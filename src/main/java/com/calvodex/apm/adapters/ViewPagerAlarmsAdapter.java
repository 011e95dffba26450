/*
 * Supplies the three pages of a ViewPager that list critical, warning and clear alarms at page
 * indexes 0, 1 and 2; the string forms "0", "1" and "2" are passed to GetAlarmsTask and used as
 * keys. The constructor inflates one view per page up front, finds each page's pull-to-refresh
 * list and wires its refresh listener, and instantiateItem then reuses those views and starts a
 * GetAlarmsTask for the page. The task fetches alarms in the background and binds them in
 * onPostExecute along one of two paths chosen by opmapmLoginUtil.isOPM(). In OPM mode the parsed
 * JSON array is kept in alarmResponses and shown through AlarmsJsonAdapter; otherwise rows are
 * cached per page through CursorUtil and shown through a cursor-backed AlarmsAdapter that also
 * supports name search. The shared int flags pull, pulltoref and first carry state from the
 * refresh listeners to the next task that is created.
 */
package com.calvodex.apm.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FilterQueryProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.loader.content.CursorLoader;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calvodex.apm.R;
import com.calvodex.apm.activities.DisplayAlarmDetails;
import com.calvodex.apm.activities.StickyPullToRefreshListView;
import com.calvodex.apm.database.DBContract;
import com.calvodex.apm.fragments.AlarmsFragment;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.CursorUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewPagerAlarmsAdapter extends PagerAdapter{

	Activity activity;
	/**
	 * JSON-backed adapters, one per page, used only in OPM mode; a new one is built on each load
	 * whose response holds real alarm rows.
	 */
	private AlarmsJsonAdapter clearJsonAdapter;
	private AlarmsJsonAdapter criticalJsonAdapter;
	private AlarmsJsonAdapter warningJsonAdapter;
	ListView clearListView,criticalListView,warningListView;
	/**
	 * pull and pulltoref are set to 1 by a refresh listener just before it creates a task;
	 * pulltoref is read and reset by the task constructor, and pull is reset in onPreExecute.
	 * currentpos is the page index that adapterchanges and enableptr act on, and it is set through
	 * setcurrentpos.
	 */
	int visit1 = 0,visit2=0,visit3 = 0,pull = 0,pulltoref = 0,currentpos = 0;
	Context cont;
	AlarmsFragment alarm_activity;
	/**
	 * Holders for the non-OPM layout; they stay null in OPM mode, which is why the search helpers
	 * below check them for null.
	 */
	StickyPullToRefreshListView criticalListViewHolder,warningListViewHolder,clearListViewHolder ;
	/**
	 * Cursor-backed adapters per page, used only outside OPM mode; null until the first load for
	 * the page binds, and reset to null by cleanUpCursor so that the next load rebuilds the
	 * adapter.
	 */
	AlarmsAdapter critical = null , warning = null , clear = null;
	APIUtil apiUtil = APIUtil.INSTANCE;
	/**
	 * The cursor each non-OPM page currently shows; it is registered with the activity through
	 * startManagingCursor and is replaced on every reload or search.
	 */
	Cursor curcritical = null,clearcur = null,warningcur = null;
	APMUtil apmUtil = APMUtil.INSTANCE; 
	JSONUtil jsonUtil = JSONUtil.INSTANCE;
	SparseArray<View> slaListItem;
	/**
	 * Gate for showing the progress bar in onPreExecute; setListView sets it back to 1 for every
	 * new task.
	 */
	int first = 1;
	private JSONArray resultArray;
	private String[] titles = null;
	String servername = null;
	OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;
	/**
	 * Last parsed response per page, keyed "0", "1" or "2"; it is written in doInBackground and
	 * read in onPostExecute on the OPM path.
	 */
	private HashMap<String, JSONArray> alarmResponses = new HashMap<String, JSONArray>();
	/**
	 * Page index to inflated page view; it is filled once by setTotalViews, and the same view
	 * objects are added to and removed from the pager each time a page is instantiated or
	 * destroyed.
	 */
	private SparseArray<View> alarmsHashView;
	PullToRefreshListView opmCriticalListViewHolder, opmWarningListViewHolder, opmClearListViewHolder;

	public ViewPagerAlarmsAdapter(Activity activity, AlarmsFragment alarm_activity)
	{
		// The array length fixes getCount at three, so every page index used below is 0, 1 or 2.
		titles=new String[3];
		titles[0] = activity.getResources().getString(R.string.health_notify_critical) ;

		titles[1] = activity.getResources().getString(R.string.health_notify_warning);
		titles[2] = activity.getResources().getString(R.string.health_notify_clear);
		if (!opmapmLoginUtil.isOPM()) {
			servername = AppDelegate.appdelegateinstance.getServername();
		}
		this.activity=activity;
		this.alarm_activity = alarm_activity;
		// The order of these three calls matters: getListViewHolder reads the views that
		// setTotalViews stores, and enablePullToRefresh uses the holders that getListViewHolder
		// assigns.
		alarmsHashView = new SparseArray<View>();
		setTotalViews();
		getListViewHolder();
		enablePullToRefresh();
	}

	/**
	 * getListViewHolder for the corresponding Tab views
	 */
	private void getListViewHolder() {
		// Each pass handles one page view; the i checks send the list to the critical, warning or
		// clear fields.
		for (int i = 0; i < 3; i++) {
			View headerView = alarmsHashView.get(i);
			if (opmapmLoginUtil.isOPM()) {
				// The cast expects opm_alarm_list to hold a PullToRefreshListView under
				// alarm_listview; a different widget there would throw ClassCastException here.
				PullToRefreshListView slaListView = (PullToRefreshListView) headerView.findViewById(R.id.alarm_listview);

				if (i == 0) {
					opmCriticalListViewHolder = slaListView;
					criticalListView = opmCriticalListViewHolder.getRefreshableView();
					// A one-pixel-high footer drawn as a colored line under the last row; passing
					// false for isSelectable keeps taps on it from reaching the item click
					// listener.
					View bottomView = new View(activity);
					bottomView.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					bottomView.setBackgroundColor(Color
							.parseColor("#c8c8c8"));
					criticalListView.addFooterView(bottomView, null,
							false);
				}
				if (i == 1) {
					opmWarningListViewHolder = slaListView;
					warningListView = opmWarningListViewHolder.getRefreshableView();
					View bottomView = new View(activity);
					bottomView.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					bottomView.setBackgroundColor(Color
							.parseColor("#c8c8c8"));
					warningListView.addFooterView(bottomView, null,
							false);
				}
				if (i == 2) {
					opmClearListViewHolder = slaListView;
					clearListView = opmClearListViewHolder.getRefreshableView();
					View bottomView = new View(activity);
					bottomView.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					bottomView.setBackgroundColor(Color
							.parseColor("#c8c8c8"));
					clearListView.addFooterView(bottomView, null,
							false);
				}
			} else {
				// The non-OPM layout, alarm_list_layout, must hold a StickyPullToRefreshListView
				// under the same id for this cast.
				StickyPullToRefreshListView slaListView = (StickyPullToRefreshListView) headerView.findViewById(R.id.alarm_listview);

				if (i == 0) {
					criticalListViewHolder = slaListView;
					criticalListView = criticalListViewHolder
							.getRefreshableView();
					View bottomView = new View(activity);
					bottomView.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					bottomView.setBackgroundColor(Color
							.parseColor("#c8c8c8"));
					criticalListView.addFooterView(bottomView, null,
							false);
				}
				if (i == 1) {
					warningListViewHolder = slaListView;
					warningListView = warningListViewHolder
							.getRefreshableView();
					View bottomView = new View(activity);
					bottomView.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					bottomView.setBackgroundColor(Color
							.parseColor("#c8c8c8"));
					warningListView.addFooterView(bottomView, null,
							false);
				}
				if (i == 2) {
					clearListViewHolder = slaListView;
					clearListView = clearListViewHolder
							.getRefreshableView();
					View bottomView = new View(activity);
					bottomView.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.MATCH_PARENT, 1));
					bottomView.setBackgroundColor(Color
							.parseColor("#c8c8c8"));
					clearListView.addFooterView(bottomView, null,
							false);
				}
			}
		}
	}

	/**
	 * Enable pull to refresh for the listviews in the tabs
	 */
	private void enablePullToRefresh() {
		// Both branches wire the same behaviour to different holder types: page 0 runs the task
		// with "0", page 1 with "1" and page 2 with "2".
		if (opmapmLoginUtil.isOPM()) {
			opmCriticalListViewHolder
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// With no network the spinner is stopped right away through
							// onRefreshComplete and no task runs, so the list keeps what it shows.
							if (apmUtil.checkNetworkConnection(activity
									.getApplicationContext())) {
								// These flags must be set before new GetAlarmsTask, because the
								// constructor copies pulltoref into refresh and clears it; setting
								// pulltoref after the task is built would not force a fetch for
								// it.
								pull = 1;
								View view = alarmsHashView.get(0);
								// The label shows the current time as the time of the last
								// refresh, abbreviated, with date and time.
								opmCriticalListViewHolder
										.setLastUpdatedLabel(DateUtils.formatDateTime(
												activity,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
								pulltoref = 1;
								// A refresh uses plain execute, while instantiateItem uses the
								// thread pool on newer APIs.
								new GetAlarmsTask(view).execute("0");
							} else {
								Toast.makeText(
										activity,
										activity.getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								opmCriticalListViewHolder.onRefreshComplete();
							}
						}
					});

			opmClearListViewHolder
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							// The view is looked up before the network check; on the offline path
							// it goes unused.
							View view = alarmsHashView.get(2);
							if (apmUtil.checkNetworkConnection(activity
									.getApplicationContext())) {
								pulltoref = 1;
								opmClearListViewHolder
										.setLastUpdatedLabel(DateUtils.formatDateTime(
												activity,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
								pull = 1;
								new GetAlarmsTask(view).execute("2");
							} else {
								Toast.makeText(
										activity,
										activity.getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								opmClearListViewHolder.onRefreshComplete();
							}
						}
					});

			opmWarningListViewHolder
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							View view = alarmsHashView.get(1);
							if (apmUtil.checkNetworkConnection(activity
									.getApplicationContext())) {
								pulltoref = 1;
								opmWarningListViewHolder
										.setLastUpdatedLabel(DateUtils.formatDateTime(
												activity,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
								pull = 1;
								new GetAlarmsTask(view).execute("1");
							} else {
								Toast.makeText(
										activity,
										activity.getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								opmWarningListViewHolder.onRefreshComplete();
							}
						}
					});
		} else {
			criticalListViewHolder
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							if (apmUtil.checkNetworkConnection(activity
									.getApplicationContext())) {
								pull = 1;
								View view = alarmsHashView.get(0);
								criticalListViewHolder
										.setLastUpdatedLabel(DateUtils.formatDateTime(
												activity,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
								pulltoref = 1;
								new GetAlarmsTask(view).execute("0");
							} else {
								Toast.makeText(
										activity,
										activity.getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								criticalListViewHolder.onRefreshComplete();
							}
						}
					});

			clearListViewHolder
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							View view = alarmsHashView.get(2);
							if (apmUtil.checkNetworkConnection(activity
									.getApplicationContext())) {
								pulltoref = 1;
								clearListViewHolder
										.setLastUpdatedLabel(DateUtils.formatDateTime(
												activity,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
								pull = 1;
								new GetAlarmsTask(view).execute("2");
							} else {
								Toast.makeText(
										activity,
										activity.getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								clearListViewHolder.onRefreshComplete();
							}
						}
					});

			warningListViewHolder
					.setOnRefreshListener(new OnRefreshListener<ListView>() {

						@Override
						public void onRefresh(
								PullToRefreshBase<ListView> refreshView) {
							View view = alarmsHashView.get(1);
							if (apmUtil.checkNetworkConnection(activity
									.getApplicationContext())) {
								pulltoref = 1;
								warningListViewHolder
										.setLastUpdatedLabel(DateUtils.formatDateTime(
												activity,
												System.currentTimeMillis(),
												DateUtils.FORMAT_SHOW_TIME
														| DateUtils.FORMAT_SHOW_DATE
														| DateUtils.FORMAT_ABBREV_ALL));
								pull = 1;
								new GetAlarmsTask(view).execute("1");
							} else {
								Toast.makeText(
										activity,
										activity.getResources().getString(
												R.string.no_network),
										Toast.LENGTH_SHORT).show();
								warningListViewHolder.onRefreshComplete();
							}
						}
					});
		}
	}

	private FrameLayout initiateListView(){
		FrameLayout frame = new FrameLayout(activity);
		StickyPullToRefreshListView clearListViewHolder = new StickyPullToRefreshListView(activity);
		frame.addView(clearListViewHolder);
		return frame;

	}

	private void setTotalViews()
	{
		for (int i = 0; i < 3; i++) {
			// Each page gets its own inflation with a null parent; the view is attached later by
			// instantiateItem through container.addView.
			LayoutInflater inflater = LayoutInflater.from(activity);
			View headerView = null;
			if (opmapmLoginUtil.isOPM()) {
				headerView = inflater.inflate(R.layout.opm_alarm_list, null);
			} else {
				headerView = inflater.inflate(R.layout.alarm_list_layout, null);
			}
			alarmsHashView.put(i, headerView);
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		// The view comes from alarmsHashView rather than being inflated here, so a page that the
		// pager destroys and instantiates again keeps its list, adapter and empty view, and only a
		// new task runs.
		View layout = alarmsHashView.get(position);

		// A load task starts each time a page is instantiated, whether or not data is already on
		// screen; the task decides between cache and network.
		if(position==0){
			GetAlarmsTask task = new GetAlarmsTask(layout);
			// Above Honeycomb, AsyncTask.execute runs tasks one at a time, so the thread pool lets
			// the pages that the pager creates together load in parallel.
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			{
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0" );
			}
			else
			{
				task.execute("0");
			}

		}
		if(position==1){
			GetAlarmsTask task1 = new GetAlarmsTask(layout);

			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			{
				task1.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1");
			}
			else
			{
				task1.execute("1");
			}
		}

		if(position==2){
			GetAlarmsTask task2 = new GetAlarmsTask(layout);  
			if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
			{
				task2.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "2");

			}
			else
			{
				task2.execute("2");
			}
		}
		// Returning the view itself as the key object is what lets isViewFromObject compare with
		// equals.
		container.addView(layout);
		return layout;
	}

	@Override
	public int getCount() {
		return titles.length;
	}

	/**
	 * Only detaches the view; it stays in alarmsHashView and is added back by the next
	 * instantiateItem for the same position.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException for any position outside 0 to 2.
	 */
	public CharSequence getPageTitle(int pos)
	{
		return titles[pos];	
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	/**
	 * An asyntask to fetch alarms from server
	 *
	 */
	private class GetAlarmsTask extends AsyncTask<String, Void, Cursor> {

		/**
		 * Only one of listview and opmListview is assigned, depending on the mode when setListView
		 * runs.
		 */
		StickyPullToRefreshListView listview;
		PullToRefreshListView opmListview;
		ProgressBar prog;
		/**
		 * Message of a ResponseFailureException; left empty otherwise, which makes onPostExecute
		 * fall back to the generic connect error text.
		 */
		String excep = "";
		String pos = null;
		Cursor cur = null;
		/**
		 * Set to 1 when the server call failed or there was no network; onPostExecute then shows a
		 * dialog or a toast.
		 */
		int handle = 0;
		TextView emptyviewtext;
		ImageView emptyview_img;
		/**
		 * Set to 1 only on the no-network path, to tell that case apart from a server failure.
		 */
		int ch = 0;
		RelativeLayout emptyview_layout;
		/**
		 * Alarm objects with headerId added, collected before they are written to the page's
		 * table.
		 */
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		int refresh = 0;

		public GetAlarmsTask(View view)
		{
			// setListView runs here, on the thread that builds the task, so the page's widgets are
			// found and its pull-to-refresh is turned off before execute is called.
			refresh = pulltoref;
			pulltoref = 0;
			setListView(view);
		}

		@Override
		protected void onPreExecute() {

			// Search stays off while a load runs; onPostExecute turns it back on in every case,
			// OPM mode included.
			if (!opmapmLoginUtil.isOPM()) {
				alarm_activity.disableSearch();
			}
			// execute calls onPreExecute at once on the calling thread, right after the
			// constructor has set first to 1, so this check normally passes.
			if (first == 1) {

				// pull is set by a pull-to-refresh and cleared here, so only the load started by
				// that pull hides the progress bar.
				if (pull == 0) {
					prog.setVisibility(View.VISIBLE);
					first = 0;
				}
				pull = 0;

			}

		}

		@Override
		protected Cursor doInBackground(String... params) {
			// pos stays set after this method, and onPostExecute relies on it to pick the page to
			// bind.
			pos = params[0];

			// Outside OPM mode the cached rows are read first, so that they can be shown if no
			// fetch happens; the adapter's observers are switched off here and switched back on in
			// onPostExecute whether or not the fragment is showing.
			if (!opmapmLoginUtil.isOPM()) {
				if (pos.equals("0")) {
					cur = CursorUtil.INSTANCE.getCriticalAlarms();
					if (critical != null) {
						critical.disableObservers();
					}
				} else if (pos.equals("1")) {
					cur = CursorUtil.INSTANCE.getWarningAlarms();
					if (warning != null) {
						warning.disableObservers();
					}
				} else if (pos.equals("2")) {
					cur = CursorUtil.INSTANCE.getClearAlarms();
					if (clear != null) {
						clear.disableObservers();
					}
				}
			}
			// In OPM mode cur is still null here, so its count is taken as 0 and every OPM task
			// calls the server.
			if (apmUtil.checkNetworkConnection(activity
					.getApplicationContext())) {
				// Cached rows are reused unless a pull to refresh was requested
				if (refresh == 1 || (cur != null ? cur.getCount() : 0) == 0) {
					// The refresh flag is taken over by the task when it is created and cleared
					// here before the request, so after one pull only the task started by that
					// pull forces a network fetch. Other tabs loading at the same time still read
					// their cached rows.
					refresh = 0;
					JSONObject response = null;
					try {
						// The page index string is passed straight to getAlarms as the alarm type
						// to fetch.
						response = apmUtil.getAlarms(params[0], activity.getApplicationContext());
						if (response != null) {
							JSONArray alarmsArray = jsonUtil.parseresponse(response);
							resultArray = alarmsArray;
							// The stored array is what the OPM branch of onPostExecute shows; a
							// failed call leaves the previous entry for this page in place.
							alarmResponses.put(params[0], alarmsArray);

							if (!opmapmLoginUtil.isOPM()) {
								JSONObject alarmObject = alarmsArray.optJSONObject(0);
								// When the first object is the server's no-alarms message, nothing
								// is added to list, so the steps below empty the page's table and
								// the new cursor has no rows, which brings up the empty view.
								if (alarmObject != null && !alarmObject.optString("Message").equals(activity.getResources().getString(R.string.alarms_emptyview_text))) {
									for (int i = 0; i < alarmsArray.length(); i++) {
										JSONObject jsonObject = alarmsArray.optJSONObject(i);
										// headerId is the MODTIME day formatted as day, month and
										// year digits and then parsed as a number, so rows from
										// the same day share one header value; a leading zero in
										// the day is lost in the parse.
										String headerIdString = (String) DateFormat.format("ddMMyyyy", jsonObject.optLong("MODTIME"));
										try {
											// If the put fails the stack trace is printed and the
											// row is still added; jobj.optLong("headerId") then
											// yields 0 for it.
											jsonObject.put("headerId", Long.parseLong(headerIdString));
										} catch (NumberFormatException e) {
											e.printStackTrace();
										} catch (JSONException e) {
											e.printStackTrace();
										}
										list.add(jsonObject);
									}
								}
								// The cached cursor is closed before its table is deleted and
								// rewritten, and a new cursor is queried afterwards.
								if (cur != null) {
									cur.close();
								}
								// Each page's table is fully replaced, delete then insert, so rows
								// that the server no longer returns disappear.
								if (pos.equals("0")) {
									CursorUtil.INSTANCE.deleteCriticalAlarms();
									for (int num = 0; num < list.size(); num++) {
										JSONObject jobj = list.get(num);
										String id = jobj.optString("RESOURCEID");
										String name = jobj.optString("DISPLAYNAME");
										String catg = jobj.optString("TYPE");
										String image = jobj.optString("IMAGEPATH");
										long modtime = jobj.optLong("MODTIME");
										String msg = jobj.optString("SHORTMESSAGE");
										long headerId = jobj.optLong("headerId");
										CursorUtil.INSTANCE.insertAlarmsCritical(id, name, catg, image, modtime, msg,headerId);

									}
									cur = CursorUtil.INSTANCE.getCriticalAlarms();
								} else if (pos.equals("1")) {
									CursorUtil.INSTANCE.deleteWarningAlarms();
									for (int num = 0; num < list.size(); num++) {
										JSONObject jobj = list.get(num);
										String id = jobj.optString("RESOURCEID");
										String name = jobj.optString("DISPLAYNAME");
										String catg = jobj.optString("TYPE");
										long modtime = jobj.optLong("MODTIME");
										String msg = jobj.optString("SHORTMESSAGE");
										long headerId = jobj.optLong("headerId");
										String image = jobj.optString("IMAGEPATH");
										CursorUtil.INSTANCE.insertAlarmsWarning(id, name, catg, image, modtime, msg,headerId);

									}
									cur = CursorUtil.INSTANCE.getWarningAlarms();

								} else if (pos.equals("2")) {
									CursorUtil.INSTANCE.deleteClearAlarms();
									for (int num = 0; num < list.size(); num++) {
										JSONObject jobj = list.get(num);

										String id = jobj.optString("RESOURCEID");
										String name = jobj.optString("DISPLAYNAME");
										String catg = jobj.optString("TYPE");
										long modtime = jobj.optLong("MODTIME");
										String msg = jobj.optString("SHORTMESSAGE");
										long headerId = jobj.optLong("headerId");
										String image = jobj.optString("IMAGEPATH");
										CursorUtil.INSTANCE.insertAlarmsClear(id, name, catg, image, modtime, msg,headerId);

									}
									cur = CursorUtil.INSTANCE.getClearAlarms();
								}
							}
						}
					} catch (ResponseFailureException e) {
						// On a server failure, non-OPM pages fall back to whatever rows the table
						// already holds, and onPostExecute still binds them after showing the
						// error.
						excep = e.getMessage();
						handle = 1;
						if (!opmapmLoginUtil.isOPM()) {
							if (cur != null) {
								cur.close();
							}
							if (pos.equals("0")) {
								cur = CursorUtil.INSTANCE.getCriticalAlarms();
							} else if (pos.equals("1")) {
								cur = CursorUtil.INSTANCE.getWarningAlarms();

							} else if (pos.equals("2")) {
								cur = CursorUtil.INSTANCE.getClearAlarms();
							}
						}
						return cur;
					}
				}
			} else {
				// Offline path: no request is made, and the cached rows are reopened and returned
				// so that the list can still show them.
				ch = 1;
				handle = 1;
				if (!opmapmLoginUtil.isOPM()) {
					if (cur != null) {
						cur.close();
					}
					if (pos.equals("0")) {
						cur = CursorUtil.INSTANCE.getCriticalAlarms();
					} else if (pos.equals("1")) {
						cur = CursorUtil.INSTANCE.getWarningAlarms();

					} else if (pos.equals("2")) {
						cur = CursorUtil.INSTANCE.getClearAlarms();
					}
				}
				return cur;
			}
			// Reached when the cache had rows and no refresh was asked for, and also after any
			// fetch; in OPM mode this is null.
			return cur;

		}

		@Override
		protected void onPostExecute(Cursor result) {
			// The progress bar is hidden before the visibility check, so it never stays on even
			// when the fragment is gone.
			alarm_activity.enableSearch();
			prog.setVisibility(View.GONE);
			// UI updates are skipped when the fragment is hidden, detached or not added. In that
			// case the progress bar is still hidden, the returned cursor is closed and the tab's
			// adapter observers are turned back on.
			if(!(alarm_activity.isVisible()&&!alarm_activity.isDetached()&& alarm_activity.isAdded()))
			{
				if (result != null) {
					result.close();
				}
				if (pos.equals("0") && critical != null) {
					critical.enableObservers();
				} else if (pos.equals("1") && warning != null) {
					warning.enableObservers();
				} else if (pos.equals("2") && clear != null) {
					clear.enableObservers();
				}
			}
			if((alarm_activity.isVisible()&&!alarm_activity.isDetached()&& alarm_activity.isAdded()))
			{
				// A server failure (ch is 0) brings up a dialog with the exception message, or the
				// connectexcep text when the message was empty; no network (ch is 1) brings up
				// only a toast.
				if(handle==1)
				{
					if(ch!=1)
					{
						if(!excep.equals(""))
						{
							apmUtil.showdialog(excep, activity);

						}
						else
						{
							apmUtil.showdialog(activity.getResources().getString(R.string.connectexcep), activity);

						}

					}
					if(ch==1)
					{
						Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
					}
				}
				prog.setVisibility(View.GONE);
				// The empty view prepared here only appears when the list has no rows. When the
				// page's visit flag in AppDelegate is 1, the no-alarm image and text are used even
				// offline; otherwise offline shows the no-network image, and online shows the
				// no-alarm image again.
				if (!opmapmLoginUtil.isOPM()) {
					if (pos.equals("0")) {
						if (AppDelegate.appdelegateinstance.getVisitcritical() == 1) {
							emptyview_img
									.setBackgroundResource(R.drawable.no_critical_alarm);
							emptyviewtext.setText(activity.getResources()
									.getString(R.string.alarms_emptyview_text));

						} else {
							if (ch == 1) {
								emptyview_img
										.setBackgroundResource(R.drawable.ic_no_network);
								emptyviewtext.setText(activity.getResources()
										.getString(R.string.no_network));
							} else {
								if (ch != 1
										&& AppDelegate.appdelegateinstance
										.getVisitcritical() != 1) {
									emptyview_img
											.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext
											.setText(activity
													.getResources()
													.getString(
															R.string.alarms_emptyview_text));
								}
							}
						}
					} else if (pos.equals("1")) {
						if (AppDelegate.appdelegateinstance.getVisitwarning() == 1) {
							emptyview_img
									.setBackgroundResource(R.drawable.no_critical_alarm);
							emptyviewtext.setText(activity.getResources()
									.getString(R.string.alarms_emptyview_text));

						} else {
							if (ch == 1) {
								emptyview_img
										.setBackgroundResource(R.drawable.ic_no_network);
								emptyviewtext.setText(activity.getResources()
										.getString(R.string.no_network));
							} else {
								if (ch != 1
										&& AppDelegate.appdelegateinstance
										.getVisitwarning() != 1) {
									emptyview_img
											.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext
											.setText(activity
													.getResources()
													.getString(
															R.string.alarms_emptyview_text));
								}
							}
						}

					} else if (pos.equals("2")) {
						if (AppDelegate.appdelegateinstance.getVisitclear() == 1) {
							emptyview_img
									.setBackgroundResource(R.drawable.noalarm);
							emptyviewtext.setText(activity.getResources()
									.getString(R.string.alarms_emptyview_text));

						} else {
							if (ch == 1) {
								emptyview_img
										.setBackgroundResource(R.drawable.ic_no_network);
								emptyviewtext.setText(activity.getResources()
										.getString(R.string.no_network));
							} else {
								if (ch != 1
										&& AppDelegate.appdelegateinstance
										.getVisitclear() != 1) {
									emptyview_img
											.setBackgroundResource(R.drawable.noalarm);
									emptyviewtext
											.setText(activity
													.getResources()
													.getString(
															R.string.alarms_emptyview_text));
								}
							}
						}

					}
				}

				if (pos.equals("0")) {
					if (!opmapmLoginUtil.isOPM()) {
						// setListView turned pull-to-refresh off when the task was built, so it is
						// turned back on here once the load is done, whatever the result.
						criticalListViewHolder.onRefreshComplete();
						criticalListViewHolder.setPullToRefreshEnabled(true);
						if (critical != null) {
							critical.enableObservers();
						}
						// First bind for this page: it sets the empty view and click listener
						// once, then creates the adapter; later loads only swap the cursor.
						if (critical == null) {
							curcritical = result;
							criticalListView.setEmptyView(emptyview_layout);
							criticalListView
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											if (apmUtil
													.checkNetworkConnection(activity
															.getApplicationContext())) {
												// The row view must carry an alarm_id tag, set by
												// the adapter, which becomes the alarmid extra for
												// DisplayAlarmDetails; details open only with a
												// network connection.
												String tag = view
														.getTag(R.id.alarm_id)
														.toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(activity,
														DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(
														activity,
														activity.getResources()
																.getString(
																		R.string.no_network),
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});

							critical = new AlarmsAdapter(activity, result);
							criticalListView.setAdapter(critical);
							// Must come after the adapter is created, since searchListener
							// installs its FilterQueryProvider on this adapter.
							searchListener(pos);
							critical.notifyDataSetChanged();
							activity.startManagingCursor(curcritical);

						} else {
							// Later loads release the cursor now shown from activity management
							// and close it before swapping in the new one, so that only the latest
							// cursor is managed.
							if (curcritical != null) {
								activity.stopManagingCursor(curcritical);
								curcritical.close();
							}
							critical.changeCursor(result);
							curcritical = result;
							activity.startManagingCursor(curcritical);
						}
					} else {
						opmCriticalListViewHolder.onRefreshComplete();
						opmCriticalListViewHolder.setPullToRefreshEnabled(true);
						// Starts from an empty array so that a page with no stored response takes
						// the length-zero branch and shows the default empty text.
						JSONArray array = new JSONArray();
						if (pos.equals("0")) {
							if (alarmResponses.containsKey(pos)) {
								array = alarmResponses.get(pos);
							}
						}
						if (array != null) {
							if (array.length() > 0) {
								JSONObject obj = array.optJSONObject(0);
								// A first object that holds a Message key is treated as a status
								// reply rather than an alarm, and its text is shown in the empty
								// view.
								if (obj.has("Message")) {
									emptyview_img
											.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext.setText(obj.optString("Message"));
									criticalListView.setEmptyView(emptyview_layout);

								} else {
									// Each load builds a new JSON adapter and listener; the
									// previous adapter is simply replaced.
									criticalJsonAdapter = new AlarmsJsonAdapter(activity, array);
									criticalListView.setAdapter(criticalJsonAdapter);
									criticalJsonAdapter.notifyDataSetChanged();
									criticalListView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											if (apmUtil.checkNetworkConnection(activity.getApplicationContext())) {
												String tag = view.getTag(R.id.alarm_id).toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(activity, DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							} else {
								// A response that parsed to an empty array shows the standard
								// no-alarm text.
								emptyview_img
										.setBackgroundResource(R.drawable.no_critical_alarm);
								emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
								criticalListView.setEmptyView(emptyview_layout);

							}
						} else {
							emptyview_img
									.setBackgroundResource(R.drawable.no_critical_alarm);
							emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
						}
					}

				} else if (pos.equals("1")) {
					if (!opmapmLoginUtil.isOPM()) {
						warningListViewHolder.onRefreshComplete();
						warningListViewHolder.setPullToRefreshEnabled(true);
						if (warning != null) {
							warning.enableObservers();
						}
						if (warning == null) {
							warningcur = result;

							warningListView.setEmptyView(emptyview_layout);
							warningListView
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											if (apmUtil
													.checkNetworkConnection(activity
															.getApplicationContext())) {
												String tag = view
														.getTag(R.id.alarm_id)
														.toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(activity,
														DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(
														activity,
														activity.getResources()
																.getString(
																		R.string.no_network),
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});

							warning = new AlarmsAdapter(activity, result);
							warningListView.setAdapter(warning);
							searchListener(pos);
							warning.notifyDataSetChanged();

							activity.startManagingCursor(warningcur);

						} else {
							if (warningcur != null) {
								activity.stopManagingCursor(warningcur);
								warningcur.close();
							}
							warning.changeCursor(result);
							warningcur = result;
							activity.startManagingCursor(warningcur);
						}
					} else {
						opmWarningListViewHolder.onRefreshComplete();
						opmWarningListViewHolder.setPullToRefreshEnabled(true);
						JSONArray array = new JSONArray();
						if (pos.equals("1")) {
							if (alarmResponses.containsKey(pos)) {
								array = alarmResponses.get(pos);
							}
						}

						if (array != null) {
							if (array.length() > 0) {
								JSONObject obj = array.optJSONObject(0);
								if (obj.has("Message")) {
									emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext.setText(obj.optString("Message"));
									warningListView.setEmptyView(emptyview_layout);
								} else {
									warningJsonAdapter = new AlarmsJsonAdapter(activity, array);
									warningListView.setAdapter(warningJsonAdapter);
									warningJsonAdapter.notifyDataSetChanged();
									warningListView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											if (apmUtil.checkNetworkConnection(activity.getApplicationContext())) {
												String tag = view.getTag(R.id.alarm_id).toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(activity, DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							} else {
								emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
								emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
								warningListView.setEmptyView(emptyview_layout);
							}
						} else {
							emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
							emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
							warningListView.setEmptyView(emptyview_layout);
						}
					}

				} else if (pos.equals("2")) {
					if (!opmapmLoginUtil.isOPM()) {
						clearListViewHolder.onRefreshComplete();
						clearListViewHolder.setPullToRefreshEnabled(true);
						if (clear != null) {
							clear.enableObservers();
						}
						if (clear == null) {
							clearcur = result;

							clearListView.setEmptyView(emptyview_layout);
							clearListView
									.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											if (apmUtil
													.checkNetworkConnection(activity
															.getApplicationContext())) {
												String tag = view
														.getTag(R.id.alarm_id)
														.toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(activity,
														DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(
														activity,
														activity.getResources()
																.getString(
																		R.string.no_network),
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});

							clear = new AlarmsAdapter(activity, result);
							// The footer is added before setAdapter; older ListView versions only
							// accept footer views that are added before an adapter is set.
							TextView footer = new TextView(activity);
							footer.setLines(1);

							clearListView.addFooterView(footer);
							clearListView.setAdapter(clear);
							searchListener(pos);
							clear.notifyDataSetChanged();

							activity.startManagingCursor(clearcur);

						} else {
							if (clearcur != null) {
								activity.stopManagingCursor(clearcur);
								clearcur.close();
							}
							clear.changeCursor(result);
							clearcur = result;
							activity.startManagingCursor(clearcur);
						}
					} else {
						opmClearListViewHolder.onRefreshComplete();
						opmClearListViewHolder.setPullToRefreshEnabled(true);
						JSONArray array = new JSONArray();
						if (pos.equals("2")) {
							if (alarmResponses.containsKey(pos)) {
								array = alarmResponses.get(pos);
							}
						}

						if (array != null) {
							if (array.length() > 0) {
								JSONObject obj = array.optJSONObject(0);
								// The same status-message check as the other pages; the clear page
								// also uses the no_critical_alarm image in OPM mode.
								if (obj.has("Message")) {
									emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext.setText(obj.optString("Message"));
									clearListView.setEmptyView(emptyview_layout);
								} else {
									clearJsonAdapter = new AlarmsJsonAdapter(activity, array);
									clearListView.setAdapter(clearJsonAdapter);
									clearJsonAdapter.notifyDataSetChanged();
									clearListView.setOnItemClickListener(new OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
											if (apmUtil.checkNetworkConnection(activity.getApplicationContext())) {
												String tag = view.getTag(R.id.alarm_id).toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(activity, DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(activity, activity.getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
								} else {
									emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
									clearListView.setEmptyView(emptyview_layout);

								}
							} else {
							emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
							emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
							clearListView.setEmptyView(emptyview_layout);

						}
					}
				} else {
					prog.setVisibility(View.GONE);
					try {
						if (!opmapmLoginUtil.isOPM()) {
							if (pos.equals("0")) {
								AppDelegate.appdelegateinstance
										.setvisitcritical(1);
							} else if (pos.equals("1")) {
								AppDelegate.appdelegateinstance.setvisitwarning(1);
							} else if (pos.equals("2")) {
								AppDelegate.appdelegateinstance.setvisitclear(1);
							}

							if (pos.equals("0")) {
								criticalListViewHolder.onRefreshComplete();
								criticalListViewHolder.setPullToRefreshEnabled(true);
								if (critical != null) {
									critical.enableObservers();
								}
								if (critical == null) {
									curcritical = result;
									emptyview_img.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext.setText(activity.getResources().getString(R.string.alarms_emptyview_text));
									criticalListView.setEmptyView(emptyview_layout);
									criticalListView.setOnItemClickListener(new OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position, long id) {
											if (apmUtil
													.checkNetworkConnection(activity
															.getApplicationContext())) {
												String tag = view
														.getTag(R.id.alarm_id)
														.toString();
												Intent intent = new Intent();
												intent.putExtra("alarmid", tag);
												intent.setClass(
														activity,
														DisplayAlarmDetails.class);
												activity.startActivity(intent);
											} else {
												Toast.makeText(
														activity,
														activity.getResources()
																.getString(
																		R.string.no_network),
														Toast.LENGTH_SHORT)
														.show();
											}

										}
									});

									critical = new AlarmsAdapter(activity, result);
									TextView footer = new TextView(activity);
									footer.setLines(1);

									criticalListView.addFooterView(footer);
									criticalListView.setAdapter(critical);
									searchListener(pos);
									critical.notifyDataSetChanged();
									activity.startManagingCursor(curcritical);

								} else {
									if (curcritical != null) {
										activity.stopManagingCursor(curcritical);
										curcritical.close();
									}
									critical.changeCursor(result);
									curcritical = result;
									activity.startManagingCursor(curcritical);

								}
							} else if (pos.equals("1")) {
								warningListViewHolder.onRefreshComplete();
								warningListViewHolder.setPullToRefreshEnabled(true);
								if (warning != null) {
									warning.enableObservers();
								}
								if (warning == null) {
									warningcur = result;
									emptyview_img
											.setBackgroundResource(R.drawable.no_critical_alarm);
									emptyviewtext
											.setText(activity
													.getResources()
													.getString(
															R.string.alarms_emptyview_text));
									warningListView.setEmptyView(emptyview_layout);
									warningListView
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													if (apmUtil
															.checkNetworkConnection(activity
																	.getApplicationContext())) {
														String tag = view
																.getTag(R.id.alarm_id)
																.toString();
														Intent intent = new Intent();
														intent.putExtra("alarmid",
																tag);
														intent.setClass(
																activity,
																DisplayAlarmDetails.class);
														activity.startActivity(intent);
													} else {
														Toast.makeText(
																activity,
																activity.getResources()
																		.getString(
																				R.string.no_network),
																Toast.LENGTH_SHORT)
																.show();
													}

												}
											});

									warning = new AlarmsAdapter(activity, result);
									warningListView.setAdapter(warning);
									searchListener(pos);
									warning.notifyDataSetChanged();

									activity.startManagingCursor(warningcur);

								} else {
									if (warningcur != null) {
										activity.stopManagingCursor(warningcur);
										warningcur.close();
									}
									warning.changeCursor(result);
									warningcur = result;
									activity.startManagingCursor(warningcur);
								}
							} else if (pos.equals("2")) {
								clearListViewHolder.onRefreshComplete();
								clearListViewHolder.setPullToRefreshEnabled(true);
								if (clear != null) {
									clear.enableObservers();

								}
								if (clear == null) {
									clearcur = result;

									emptyview_img
											.setBackgroundResource(R.drawable.noalarm);
									emptyviewtext
											.setText(activity
													.getResources()
													.getString(
															R.string.alarms_emptyview_text));
									clearListView.setEmptyView(emptyview_layout);
									clearListView
											.setOnItemClickListener(new OnItemClickListener() {

												@Override
												public void onItemClick(
														AdapterView<?> parent,
														View view, int position,
														long id) {
													if (apmUtil
															.checkNetworkConnection(activity
																	.getApplicationContext())) {
														String tag = view
																.getTag(R.id.alarm_id)
																.toString();
														Intent intent = new Intent();
														intent.putExtra("alarmid",
																tag);
														intent.setClass(
																activity,
																DisplayAlarmDetails.class);
														activity.startActivity(intent);
													} else {
														Toast.makeText(
																activity,
																activity.getResources()
																		.getString(
																				R.string.no_network),
																Toast.LENGTH_SHORT)
																.show();
													}

												}
											});

									clear = new AlarmsAdapter(activity, result);
									TextView footer = new TextView(activity);
									footer.setLines(1);
									clearListView.addFooterView(footer);
									clearListView.setAdapter(clear);
									searchListener(pos);
									clear.notifyDataSetChanged();
									activity.startManagingCursor(clearcur);

								} else {

									if (clearcur != null) {
										activity.stopManagingCursor(clearcur);
										clearcur.close();
									}
									clear.changeCursor(result);
									clearcur = result;
									activity.startManagingCursor(clearcur);
								}

							}
						}


					}catch(Exception e)
					{

					}

				}
			}

		}

		/**
		 * Finds the progress bar, empty-view text, image and layout inside the page view; the
		 * task's onPreExecute and onPostExecute rely on these lookups finding each view.
		 */
		private void setListView(View view) {
			if (opmapmLoginUtil.isOPM()) {
				opmListview = (PullToRefreshListView) view.findViewById(R.id.alarm_listview);
				// Pull-to-refresh stays off while the load runs, which stops a second refresh from
				// starting a task for the same page before this one finishes.
				opmListview.setPullToRefreshEnabled(false);
			} else {
				listview = (StickyPullToRefreshListView) view.findViewById(R.id.alarm_listview);
				listview.setPullToRefreshEnabled(false);
			}
			prog = (ProgressBar) view.findViewById(R.id.progressBar);
			emptyviewtext = (TextView) view.findViewById(R.id.emptytxt);
			emptyview_img = (ImageView) view.findViewById(R.id.empty_img);
			emptyview_layout = (RelativeLayout) view
					.findViewById(R.id.empty_view_layout);
			first = 1;
		}
	}

	/**
	 * Filters only the page given by currentpos. A non-empty search text also switches that page's
	 * pull-to-refresh off, and enableptr turns it back on. In OPM mode the cursor adapters and
	 * sticky holders are never assigned, so this call changes nothing there.
	 */
	public void adapterchanges(String strtext)
	{

		if(currentpos==0)
		{ if(critical!=null)
		{
			// Filtering is skipped while a refresh is running, since the task is about to replace
			// the adapter's cursor.
			if(!criticalListViewHolder.isRefreshing())
				critical.getFilter().filter(strtext);

		}
			if(strtext.length()>0)
			{
				if(criticalListViewHolder!=null)
				{
					criticalListViewHolder.setMode(Mode.DISABLED);
				}

			}
		}
		if(currentpos==1)
		{ if(warning!=null)
		{
			if(!warningListViewHolder.isRefreshing())
				warning.getFilter().filter(strtext);

		}
			if(strtext.length()>0)
			{
				if(warningListViewHolder!=null)
				{
					warningListViewHolder.setMode(Mode.DISABLED);
				}

			}
		}
		if(currentpos==2)
		{ if(clear!=null)
		{
			if(!clearListViewHolder.isRefreshing())
				clear.getFilter().filter(strtext);

		}
			if(strtext.length()>0)
			{
				if(clearListViewHolder!=null)
				{
					clearListViewHolder.setMode(Mode.DISABLED);
				}

			}
		}
	}

	/**
	 * Must be kept in step with the pager's selected page, or adapterchanges and enableptr act on
	 * the wrong list.
	 */
	public void setcurrentpos(int pos)
	{
		currentpos = pos;
	}

	/**
	 * Installs a name search on the page's cursor adapter, which must already exist because
	 * setFilterQueryProvider is called on it directly; it is only called right after the adapter
	 * is created.
	 */
	public void searchListener(String pos)
	{
		if(pos.equals("0"))
		{
			critical.setFilterQueryProvider(new FilterQueryProvider() {
				@Override
				public Cursor runQuery(CharSequence query) {

					// The projection matches the columns that AlarmsAdapter binds, _id included,
					// which CursorAdapter requires.
					String[] col = {
							"_id",
							"name",
							"category",
							"imgpath",
							"modtime",
							"msg","headerid"};

					// The query text is wrapped for a contains match: typing db gives the argument
					// %db%, which matches any name containing db. Results are newest first by
					// modtime.
					String[] arg={"%"+query.toString()+"%"};

					CursorLoader cursorLoader = new CursorLoader(
							activity,
							DBContract.ALARMS1_URI,
							col,
							"name like ?",
							arg,
							"modtime DESC");

					// loadInBackground runs the query on the current thread; the adapter's filter
					// calls runQuery off the main thread, so this does not block the UI.
					Cursor cur = cursorLoader.loadInBackground();
					if(critical!=null)
					{
						// The cursor now shown is released from activity management, because the
						// adapter swaps in the filtered cursor once filtering completes.
						Cursor prevcur = critical.getCursor();
						if(prevcur!=null)
							activity.stopManagingCursor(prevcur);
					}

					// The page's cursor field follows the filtered cursor so that the next load
					// closes this one.
					curcritical = cur;

					return cur;
				}
			});
		}
		if(pos.equals("1"))
		{
			warning.setFilterQueryProvider(new FilterQueryProvider() {
				@Override
				public Cursor runQuery(CharSequence query) {

					String[] col = {
							"_id",
							"name",
							"category",
							"imgpath",
							"modtime",
							"msg","headerid"};

					String[] arg={"%"+query.toString()+"%"};

					CursorLoader cursorLoader = new CursorLoader(
							activity,
							DBContract.ALARMS2_URI,
							col,
							"name like ?",
							arg,
							"modtime DESC");

					Cursor cur = cursorLoader.loadInBackground();

					if(warning!=null)
					{
						Cursor prevcur = warning.getCursor();
						if(prevcur!=null)
							activity.stopManagingCursor(prevcur);
					}
					warningcur = cur;					
					return cur;
				}
			});
		}
		if(pos.equals("2"))
		{
			clear.setFilterQueryProvider(new FilterQueryProvider() {
				@Override
				public Cursor runQuery(CharSequence query) {

					String[] col = {
							"_id",
							"name",
							"category",
							"imgpath",
							"modtime",
							"msg","headerid"};

					String[] arg={"%"+query.toString()+"%"};

					CursorLoader cursorLoader = new CursorLoader(
							activity,
							DBContract.ALARMS3_URI,
							col,
							"name like ?",
							arg,
							"modtime DESC");

					Cursor cur = cursorLoader.loadInBackground();
					if(clear!= null)
					{
						Cursor prevcur = clear.getCursor();
						if(prevcur!=null)
							activity.stopManagingCursor(prevcur);
					}

					clearcur = cur;
					return cur;
				}
			});
		}
	}

	/**
	 * Restores pull-down refresh on the current page after adapterchanges switched it off for a
	 * search.
	 */
	public void enableptr()
	{
		if(currentpos==0)
		{
			if(criticalListViewHolder!=null)
			{
				criticalListViewHolder.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
		}
		if(currentpos==1)
		{
			if(warningListViewHolder!=null)
			{
				warningListViewHolder.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
		}
		if(currentpos==2)
		{
			if(clearListViewHolder!=null)
			{
				clearListViewHolder.setMode(Mode.PULL_DOWN_TO_REFRESH);
			}
		}
	}
	/**
	 * Releases and closes the page adapter's cursor and drops the adapter, so that the next
	 * completed load for that page takes the first-bind path and builds a new adapter, listener
	 * and filter. An unknown pos, or a page with no adapter, leaves everything as it is.
	 */
	public void cleanUpCursor(String pos)
	{
		if(pos.equals("0"))
		{
			if(critical!=null)
			{
				Cursor tmp = critical.getCursor();
				if(tmp!=null)
				{
					activity.stopManagingCursor(tmp);
					tmp.close();
				}
				critical = null;
			}
		}
		if(pos.equals("1"))
		{
			if(warning!=null)
			{
				Cursor tmp = warning.getCursor();
				if(tmp!=null)
				{
					activity.stopManagingCursor(tmp);
					tmp.close();
				}
				warning = null;
			}
		}
		if(pos.equals("2"))
		{
			if(clear!=null)
			{
				Cursor tmp = clear.getCursor();
				if(tmp!=null)
				{
					activity.stopManagingCursor(tmp);
					tmp.close();
				}
				clear = null;
			}
		}

	}

}
