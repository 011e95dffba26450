/*
 * Shows a list of monitor outages in one of two modes chosen by opmapmLoginUtil.isOPM(). In the
 * non-OPM mode a background task caches server outages in a local table through CursorUtil and
 * shows the resulting cursor in a sticky pull-to-refresh list through a filterable OutagesAdapter,
 * with a search item in the options menu. In OPM mode the parsed JSON objects are shown directly
 * through OutagesJsonAdapter, under a custom action bar view. Control runs from onCreateView to
 * displayList, which starts GetFragmentsTask; its doInBackground fetches or reads the data and its
 * onPostExecute hands the result to populateListMonitoroutages. The refresh listeners, the task
 * and the adapter share the pull and first flags, resultArray, dataAdapter3 and outages_cursor.
 */
package com.calvodex.apm.fragments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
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
import com.calvodex.apm.activities.DisplayMonitorDetails;
import com.calvodex.apm.activities.NavigationDrawerBase;
import com.calvodex.apm.activities.StickyPullToRefreshListView;
import com.calvodex.apm.adapters.OutagesAdapter;
import com.calvodex.apm.adapters.OutagesJsonAdapter;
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
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the monitor outages, from the local database for APM and from the JSON response for OPM.
 */
public class OutagesFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Host activity captured in onCreate; it supplies system services, resources and cursor
     * management, so it must be set before onCreateView runs.
     */
    Activity context;
    /**
     * Cast only in non-OPM mode and null otherwise. The search expand and collapse listeners call
     * it, which works because the options menu is only enabled in that same mode.
     */
    NavigationDrawerBase activity;
    ProgressBar bar;
    TextView txt, txt2;
    ImageView empty_img;
    /**
     * JSON outages kept by the last fetch, with monitor groups removed; populateListMonitoroutages
     * reads it in OPM mode. It keeps its previous value, or null, when a run does not fetch.
     */
    ArrayList<JSONObject> resultArray;
    ListView listViewout;
    private OutagesJsonAdapter outagesJsonAdapter = null;
    MenuItem searchItem;
    /**
     * Set to 1 by the pull-to-refresh handlers so the next run fetches from the server even when
     * the cache already has rows; doInBackground resets it to 0 once it commits to a fetch.
     */
    int pull = 0;
    /**
     * Only one of these two list widgets is bound, depending on the mode; the other stays null.
     */
    private PullToRefreshListView mOutagePullToRefreshList;
    private StickyPullToRefreshListView mPullRefreshListView3;
    private TextView actionBarTitle, action_subtitle;
    private ActionBar actionBar;
    private View actionbar_inflate;
    private ActionBar.LayoutParams param;
    private RelativeLayout dropdownlayout;
    private LinearLayout nondroplayout;
    private LinearLayout dashmainlayout;
    private LayoutInflater inflater1;
    static final int MENU_MANUAL_REFRESH = 0;
    RelativeLayout emptyview_layout;
    public int position;
    /**
     * Cursor adapter for non-OPM mode. While it is null, populateListMonitoroutages builds the
     * list from scratch; once set, later runs only swap its cursor. cleanupCursor sets it back to
     * null.
     */
    OutagesAdapter dataAdapter3 = null;
    SearchView searchView;
    APIUtil apiUtil = APIUtil.INSTANCE;
    static int page;
    APMUtil apmUtil = APMUtil.INSTANCE;
    /**
     * Cursor last handed to the adapter, by a filter query or by a load. It is closed before the
     * next one replaces it.
     */
    Cursor outages_cursor = null;
    Boolean search_view_open = false;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    /**
     * The current load. An AsyncTask instance can run only once, so every reload cancels this one
     * and creates a new instance.
     */
    GetFragmentsTask task = new GetFragmentsTask();
    /**
     * Stays 1 until the first onPreExecute, so the progress bar shows only on the initial load;
     * later loads rely on the pull-to-refresh indicator.
     */
    int first = 1;

    OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;

    /**
     * Captures the host activity. Only in non-OPM mode is the activity treated as the navigation
     * drawer host and the options menu enabled, so search exists only in that mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        if (!opmapmLoginUtil.isOPM()) {
            activity = (NavigationDrawerBase) getActivity();

            this.setHasOptionsMenu(true);
        }
    }

    /**
     * Inflates the layout for the current mode and binds listViewout to the inner list of its
     * pull-to-refresh widget. The OPM branch also inflates a custom action bar view with its
     * dropdown and dashboard sections hidden. The views are then bound and the first load starts.
     */
    @Override
    public View onCreateView(LayoutInflater i, ViewGroup parent, Bundle savedInstanceState) {
        View mLinearLayout = null;
        if (opmapmLoginUtil.isOPM()) {
            mLinearLayout = i.inflate(R.layout.outage_frame, parent, false);
            this.mOutagePullToRefreshList = (PullToRefreshListView) mLinearLayout.findViewById(R.id.frame_content3);
            listViewout = this.mOutagePullToRefreshList.getRefreshableView();
            inflater1 = (LayoutInflater) context
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            actionbar_inflate = inflater1.inflate(
                    R.layout.apm_dropdown_layout, null);
            nondroplayout = ((LinearLayout) actionbar_inflate
                    .findViewById(R.id.non_drop_layout));
            dropdownlayout = ((RelativeLayout) actionbar_inflate
                    .findViewById(R.id.alarmselector));
            dropdownlayout.setVisibility(View.GONE);
            dashmainlayout = (LinearLayout) actionbar_inflate
                    .findViewById(R.id.dash_main_layout);
            dashmainlayout.setVisibility(View.GONE);
            actionBarTitle = ((TextView) actionbar_inflate
                    .findViewById(R.id.actionbar_title));
            action_subtitle = ((TextView) actionbar_inflate
                    .findViewById(R.id.actionbar_sub_title));
            param = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

            // Must run after the lines above, because it reads actionbar_inflate, param and both
            // title views.
            initActionBar();

        } else {
            mLinearLayout = i.inflate(R.layout.fragment_layout_withsticky, parent, false);
            mPullRefreshListView3 = (StickyPullToRefreshListView) mLinearLayout.findViewById(R.id.frame_content3);
            listViewout = mPullRefreshListView3.getRefreshableView();

        }
        // These ids are looked up in whichever layout was inflated, so both layouts must contain
        // the progress bar and the empty-state views.
        bar = (ProgressBar) mLinearLayout.findViewById(R.id.progressBar);
        txt2 = (TextView) mLinearLayout.findViewById(R.id.emptytxt);
        empty_img = (ImageView) mLinearLayout.findViewById(R.id.empty_img);
        emptyview_layout = (RelativeLayout) mLinearLayout.findViewById(R.id.empty_view_layout);
        // displayList starts a task at once, so the list and the empty-state views must already be
        // bound here.
        displayList();
        return mLinearLayout;
    }

    /**
     * Replaces the action bar content with the custom view and sets its title and the outages
     * subtitle. Nothing happens when the activity has no support action bar.
     */
    private void initActionBar() {
        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setIcon(null);
            actionBar.setCustomView(actionbar_inflate, param);
            actionBar.setDisplayShowTitleEnabled(true);
            SpannableString s = new SpannableString(
                    context.getResources().getString(R.string.APM));
            actionBarTitle.setText(s);

            action_subtitle.setText(context.getResources().getString(
                    R.string.navigationdrawer_outages));
        }
    }

    /**
     * Builds the search item that filters the cursor list by monitor name, and locks the
     * navigation drawer while the search view is expanded.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.fragment_menu, menu);
        searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getResources().getString(R.string.search_down_monitors));

        // Each keystroke filters the adapter through the provider installed by searchListener.
        // Filtering is skipped while a refresh is running. Any non-empty text disables
        // pull-to-refresh, so the list cannot reload under an active filter; collapsing the search
        // view enables it again.
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                // this is the adapter that will be filtered

                if (dataAdapter3 != null) {
                    if (!mPullRefreshListView3.isRefreshing()) //check if ListView is refreshing. IF refreshing cannot filter
                        dataAdapter3.getFilter().filter(newText);
                }
                if (newText.length() > 0) {//If text is typed in searchview these lines will disable Pull to refresh
                    if (mPullRefreshListView3 != null)
                        mPullRefreshListView3.setMode(PullToRefreshBase.Mode.DISABLED);
                }

                return true;
            }

            // Submitting only hides the keyboard, because filtering already happened as the text
            // changed.
            public boolean onQueryTextSubmit(String query) {

                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                return true;
            }
        };

        searchView.setOnQueryTextListener(queryTextListener);

        // Expanding sets search_view_open and locks the drawer. Collapsing clears the query,
        // restores pull-down refresh, unlocks the drawer and drops focus.
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                searchView.setQuery("", false);
                if (mPullRefreshListView3 != null)
                    mPullRefreshListView3.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                search_view_open = false;

                activity.unlocknavigationDrawer();
                searchView.clearFocus();
                return true; // Return true to collapse action view
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                search_view_open = true;
                activity.locknavigationDrawer();
                return true; // Return true to expand action view
            }
        });

    }

    /**
     * Attaches a refresh listener to whichever list widget is active. Pull is disabled here and
     * only enabled again by onPostExecute, so a user cannot pull during the first load. The method
     * then starts a fresh load.
     */
    public void displayList() {
        if (opmapmLoginUtil.isOPM()) {
            mOutagePullToRefreshList.setPullToRefreshEnabled(false);
            mOutagePullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    // With a network, the handler sets pull so the task bypasses the cache, stamps
                    // the last-updated label with the current date and time, and restarts the
                    // task. Offline, it shows a toast and ends the refresh indicator at once,
                    // leaving the list as it was.
                    if (apmUtil.checkNetworkConnection(context)) {
                        pull = 1;
                        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        mOutagePullToRefreshList.setLastUpdatedLabel(label);
                        // The running task is cancelled before its field is replaced, so two loads
                        // do not both deliver results. Cancelling a task that has already finished
                        // has no effect.
                        task.cancel(true);
                        task = new GetFragmentsTask();
                        task.execute("3");
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        mOutagePullToRefreshList.onRefreshComplete();
                    }
                }
            });
        } else {
            mPullRefreshListView3.setPullToRefreshEnabled(false);
            mPullRefreshListView3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                    if (apmUtil.checkNetworkConnection(context)) {
                        pull = 1;
                        String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
                                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                        | DateUtils.FORMAT_ABBREV_ALL);
                        mPullRefreshListView3.setLastUpdatedLabel(label);
                        task.cancel(true);
                        task = new GetFragmentsTask();
                        task.execute("3");
                    } else {
                        Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        mPullRefreshListView3.onRefreshComplete();
                    }
                }
            });
        }
        // Initial load, started whichever mode was set up above.
        task.cancel(true);
        task = new GetFragmentsTask();
        task.execute("3");

    }

    /**
     * Installs the query used by dataAdapter3's filter. The typed text is wrapped as a LIKE
     * pattern, so "web" becomes "%web%" and matches any name that contains it. Rows come back
     * newest modtime first.
     */
    public void searchListener() {
        dataAdapter3.setFilterQueryProvider(new FilterQueryProvider() {

            @Override
            public Cursor runQuery(CharSequence constraint) {
                // The index noted beside each column is its position in the returned cursor.
                String[] t = {
                        "_id", // 0
                        "name", // 1
                        "imgpath", // 2
                        "headerid", // 3
                        "modtime", // 4
                        "category"

                };
                String str = "name like ?";

                String[] arguments = new String[1];
                arguments[0] = "%" + constraint.toString() + "%";
                CursorLoader loader = new CursorLoader(context,
                        DBContract.OUTAGES_URI, t, str, arguments, "modtime DESC");

                // Runs the query synchronously on the thread that called runQuery.
                Cursor cursor = loader.loadInBackground();

                // Stops activity management of the adapter's current cursor before the filter
                // result replaces it. The new cursor is recorded in outages_cursor so
                // populateListMonitoroutages can close it on the next load.
                if (dataAdapter3 != null) {
                    Cursor temp = dataAdapter3.getCursor();
                    if (temp != null)
                        context.stopManagingCursor(temp);
                }
                outages_cursor = cursor;

                return cursor;

            }

        });
    }

    /**
     * Closes the adapter's cursor and drops the adapter, so a later populate rebuilds it, then
     * clears the search text. Nothing happens if the adapter was never created. searchView must
     * already exist whenever the adapter does.
     */
    void cleanupCursor() {
        if (dataAdapter3 != null) {
            Cursor temp = dataAdapter3.getCursor();
            if (temp != null) {
                context.stopManagingCursor(temp);
                temp.close();
            }
            dataAdapter3 = null;
            searchView.setQuery("", false);
        }
    }

    /**
     * Only the non-OPM mode holds a cursor, so only that mode needs cleanup.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!opmapmLoginUtil.isOPM())
            cleanupCursor();
    }

    /**
     * Loads outages off the main thread. It returns a cursor over the cached table in non-OPM mode
     * and null in OPM mode; the JSON results travel through resultArray instead. handle is set to
     * 1 on the offline or failure path, ch to 1 when offline, and excep holds the server's failure
     * message. These fields belong to one run only, because every load uses a new instance.
     */
    private class GetFragmentsTask extends
            AsyncTask<String, Void, Cursor> {
        String excep = "";
        int ch = 0;
        int handle = 0;

        /**
         * Search is disabled while loading, so the filter cannot query the table while it is being
         * rewritten; onPostExecute enables it again.
         */
        @Override
        protected void onPreExecute() {
            if (searchItem != null) // check that search menu item has been initialized or not
                searchItem.setEnabled(false);
            if (first == 1) {
                bar.setVisibility(View.VISIBLE);
                first = 0;
            }
        }

        /**
         * Reads the cached outages first, then fetches from the server only if online and either a
         * pull refresh was asked for or the cache is empty. OPM mode always has a null cursor,
         * which counts as empty, so it fetches on every online run. For example, with 5 cached
         * rows and pull still 0, nothing is fetched, handle stays 0 and the cached cursor is
         * returned unchanged.
         */
        @Override
        protected Cursor doInBackground(String... params) {
            ArrayList<JSONObject> outagesJson = new ArrayList<JSONObject>(); // creates a new array list and stores the outage details

            Cursor cursor = null;
            if (!opmapmLoginUtil.isOPM()) {
                cursor = CursorUtil.INSTANCE.getOutages(); //from database

            }

            if (apmUtil.checkNetworkConnection(context)) {

                if (pull == 1 || (cursor != null ? cursor.getCount() : 0) == 0) {
                    pull = 0;
                    try {
                        // Observers are turned off while the table is deleted and rewritten, so
                        // the list does not redraw from half-written data;
                        // populateListMonitoroutages turns them back on.
                        if (dataAdapter3 != null)
                            dataAdapter3.disableObservers();

                        JSONObject json = apmUtil.getMonitorOutages(context.getApplicationContext()); //gets the JSON to be displayed in  List
                        if (json != null) {
                            JSONArray jarr = jsonUtil.parseresponse(json);

                            // The cache is emptied before the new rows go in, so the table holds
                            // only the latest response.
                            if (!opmapmLoginUtil.isOPM())
                                CursorUtil.INSTANCE.deleteOutagesTable();

                            // Each object gets a headerid built from its MODTIME as ddMMyyyy
                            // digits parsed into a long. Every outage from the same local day
                            // shares one id, which groups them under one sticky header. parseLong
                            // drops a leading zero, so days 01 to 09 give seven digits instead of
                            // eight.
                            for (int n = 0; n < jarr.length(); n++)// adds a header id to each outage and skips monitor groups
                            {
                                JSONObject jsonObject = jarr.optJSONObject(n);

                                int STATUS = jsonObject.optInt("HEALTHSEVERITY");

                                int AVAILSTATUS = jsonObject.optInt("AVAILABILITYSEVERITY");

                                long INSERTTIMEINMILLIS = jsonObject.optLong("MODTIME");

                                String TYPEDISPLAYNAME = jsonObject.optString("TYPEDISPLAYNAME");
                                String DISPLAYDATE = (String) DateFormat.format("ddMMyyyy", INSERTTIMEINMILLIS); //converts time to ddmmyyyy format(groups by days)
                                // If headerid cannot be stored, the error is only logged and the
                                // object is still kept; later optLong("headerid") then yields 0.
                                try {
                                    jsonObject.put("headerid", Long.parseLong(DISPLAYDATE));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Objects whose TYPEDISPLAYNAME is "Monitor Group", in any letter
                                // case, are left out; every other object is kept.
                                if (!TYPEDISPLAYNAME
                                        .equalsIgnoreCase("Monitor Group"))
                                    outagesJson.add(jsonObject);

                            }
                        }
                        // A copy of the kept objects. If the server returned null JSON, this
                        // becomes an empty list.
                        resultArray = new ArrayList<JSONObject>(outagesJson);

                        // Each kept outage is written to the cache. LASTALARMTIME is preferred and
                        // MODTIME is the fallback; if both are empty the time is 0. A non-empty
                        // value must be numeric text for parseLong.
                        if (!opmapmLoginUtil.isOPM()) {
                            for (int y = 0; y < outagesJson.size(); y++) {
                                JSONObject jsonObject = (JSONObject) outagesJson
                                        .get(y);
                                String NAME = jsonObject
                                        .optString("DISPLAYNAME");
                                String Last_Alarm_Time = jsonObject
                                        .optString("LASTALARMTIME");
                                long LASTALARM;
                                if (Last_Alarm_Time == null
                                        || Last_Alarm_Time.equals(""))
                                    Last_Alarm_Time = jsonObject
                                            .optString("MODTIME");
                                if (!(Last_Alarm_Time == null || Last_Alarm_Time
                                        .equals("")))
                                    LASTALARM = Long.parseLong(Last_Alarm_Time);
                                else
                                    LASTALARM = 0;
                                String MID = jsonObject.optString("RESOURCEID");

                                long DISPLAYDATE1 = jsonObject
                                        .optLong("headerid");
                                String STATUS1 = jsonObject.optString("TYPE");
                                String IMGpath = jsonObject.optString("IMAGEPATH");
                                CursorUtil.INSTANCE.insertOutages(MID, NAME, STATUS1, IMGpath,
                                        LASTALARM, DISPLAYDATE1);
                            }
                            // The earlier cursor is closed and the table queried again, so the
                            // returned cursor reflects the rows just written.
                            if (cursor != null)
                                cursor.close();
                            cursor = CursorUtil.INSTANCE.getOutages(); //done storing the outages details in the database
                        }
                    } catch (ResponseFailureException e) {
                        excep = e.getMessage();
                        handle = 1;
                        if (!opmapmLoginUtil.isOPM()) {
                            if (cursor != null)
                                cursor.close();
                            cursor = CursorUtil.INSTANCE.getOutages(); //from database
                        }
                    }

                }

            } else {
                // Offline path: both flags are set so onPostExecute shows the no-network toast,
                // and the cache is read again for display.
                ch = 1;
                handle = 1;
                {

                    if (!opmapmLoginUtil.isOPM()) {
                        if (cursor != null)
                            cursor.close();
                        cursor = CursorUtil.INSTANCE.getOutages(); //from database
                    }


                }

            }
            return cursor;
        }

        /**
         * Always re-enables search, hides the progress bar, re-enables pull and ends the refresh
         * indicator. It updates the list only while the fragment is visible and added; otherwise
         * it closes the cursor, since nothing else will take it. handle 1 shows either a dialog
         * with the server message or a generic connection message, or, when offline, a toast. It
         * then picks the empty-state text and shows whatever data there is. On success it records
         * the outages flag in AppDelegate.
         */
        @Override
        protected void onPostExecute(Cursor cursor) {
            if (searchItem != null)
                searchItem.setEnabled(true);
            bar.setVisibility(View.GONE);

            if (opmapmLoginUtil.isOPM()) {
                mOutagePullToRefreshList.setPullToRefreshEnabled(true);
                mOutagePullToRefreshList.onRefreshComplete();
            } else {
                mPullRefreshListView3.setPullToRefreshEnabled(true);
                mPullRefreshListView3.onRefreshComplete();
            }

            if (isVisible() && !isDetached() && isAdded()) {
                if (handle == 1) {
                    if (ch != 1) {
                        if (!excep.equals("")) {
                            APMUtil.INSTANCE.showdialog(excep, context);

                        } else {
                            apmUtil.showdialog(
                                    getResources().getString(
                                            R.string.connectexcep), context);

                        }
                    }
                    if (ch == 1) {
                        Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();

                    }
                    bar.setVisibility(View.GONE);
                    if (!opmapmLoginUtil.isOPM()) {


                        // The empty-state text depends on state. If the outages flag is 1 from an
                        // earlier successful load, the normal no-outages text shows even now.
                        // Otherwise offline shows the no-network image and text, and a server
                        // failure shows the literal "No Monitor Outages".
                        if (AppDelegate.appdelegateinstance.getOutages() == 1) {
                            empty_img.setBackgroundResource(R.drawable.nooutages);
                            txt2.setText(getResources().getString(R.string.monitoroutagestxt));
                        } else if (ch == 1) {
                            empty_img.setBackgroundResource(R.drawable.ic_no_network);
                            txt2.setText(getResources().getString(R.string.no_network));
                        } else if (ch != 1 && AppDelegate.appdelegateinstance.getOutages() != 1) {
                            empty_img.setBackgroundResource(R.drawable.nooutages);
                            txt2.setText("No Monitor Outages");
                        }
                        populateListMonitoroutages(cursor, resultArray);

                    } else
                        populateListMonitoroutages(cursor, resultArray);

                } else {
                    try {
                        if (!opmapmLoginUtil.isOPM()) {
                            AppDelegate.appdelegateinstance.setoutages(1);
                            empty_img.setBackgroundResource(R.drawable.nooutages);
                            txt2.setText(getResources().getString(R.string.monitoroutagestxt));
                        }
                        populateListMonitoroutages(cursor, resultArray);
                        bar.setVisibility(View.GONE);

                    } catch (Exception e) {
                    }

                }
            } else if (cursor != null) {
                cursor.close();
            }

        }

        /**
         * In non-OPM mode, the first call builds the footer divider, the adapter, the search
         * provider, the empty view and the click handler; later calls only swap the new cursor
         * into the existing adapter. In OPM mode a first object carrying a message key is treated
         * as a server message and shows the empty state. Otherwise a new OutagesJsonAdapter is
         * built on every call.
         */
        public void populateListMonitoroutages(Cursor outages_cursor, ArrayList<JSONObject> mon_Outages2) {
            bar.setVisibility(View.GONE);

            if (!opmapmLoginUtil.isOPM()) {
                if (dataAdapter3 != null)
                    dataAdapter3.enableObservers();
                TextView t = new TextView(context);
                t.setLines(0);
                if (dataAdapter3 == null) {
                    View footer1 = new View(context);
                    // The footer is a one-pixel grey divider row, added as not selectable.
                    footer1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                    footer1.setBackgroundColor(Color.parseColor("#c8c8c8"));

                    listViewout.addFooterView(footer1, null, false);
                    // Pull is enabled again here as well, since the list is being created for the
                    // first time.
                    mPullRefreshListView3.setPullToRefreshEnabled(true);
                    dataAdapter3 = new OutagesAdapter(context,
                            outages_cursor);
                    searchListener();
                    listViewout.setEmptyView(emptyview_layout);
                    listViewout.setAdapter(dataAdapter3);

                    // A tap opens DisplayMonitorDetails with the name and Mid extras taken from
                    // tags on the row view, so the adapter must set the out_id and gname tags on
                    // every row. With no network, only a toast is shown.
                    listViewout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                                View v, int position, long id) {
                            if (apmUtil.checkNetworkConnection()) {
                                String MId = v.getTag(R.id.out_id).toString();
                                Intent redIntent = new Intent();
                                redIntent.putExtra("name", v.getTag(R.id.gname).toString());
                                redIntent.putExtra("Mid", MId);
                                redIntent.setClass(context, DisplayMonitorDetails.class);
                                startActivity(redIntent);
                            } else {
                                Toast.makeText(
                                        context,
                                        getResources().getString(
                                                R.string.no_network),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                } else {

                    // The previous cursor, which may have come from a search filter, is released
                    // and closed before the new one is swapped in.
                    if (OutagesFragment.this.outages_cursor != null) {
                        context.stopManagingCursor(OutagesFragment.this.outages_cursor);
                        OutagesFragment.this.outages_cursor.close();

                    }
                    dataAdapter3.changeCursor(outages_cursor);
                    OutagesFragment.this.outages_cursor = outages_cursor;
                    // The new cursor is tied to the activity's lifecycle and becomes the one
                    // closed on the next swap.
                    context.startManagingCursor(OutagesFragment.this.outages_cursor);
                }

                dataAdapter3
                        .notifyDataSetChanged();
            } else {

                if (mon_Outages2 != null) {
                    if (mon_Outages2.size() > 0) {
                        JSONObject jobj = mon_Outages2.get(0);
                        // Either capitalisation of the key counts as a message response, and no
                        // list is shown for it.
                        if (jobj.has("Message") || jobj.has("message")) {
                            String str = "";
                            if (jobj.optString("Message").isEmpty())
                                str = jobj.optString("message");

                            empty_img.setBackgroundResource(R.drawable.nooutages);
                            txt2.setText(getResources().getString(R.string.monitoroutagestxt));

                            emptyview_layout.setVisibility(View.VISIBLE);
                            return;
                        }

                        emptyview_layout.setVisibility(View.GONE);
                        // The footer count check keeps the divider from being added again when the
                        // JSON list is rebuilt.
                        if (listViewout.getFooterViewsCount() == 0) {
                            View footer1 = new View(context);
                            footer1.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 1));
                            footer1.setBackgroundColor(Color.parseColor("#c8c8c8"));

                            listViewout.addFooterView(footer1, null, false);
                        }

                        outagesJsonAdapter = new OutagesJsonAdapter(context, mon_Outages2);
                        listViewout.setAdapter(outagesJsonAdapter);

                        listViewout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View v, int position, long id) {
                                if (apmUtil.checkNetworkConnection(context)) {
                                    String MId = v.getTag(R.id.out_id).toString();
                                    Intent redIntent = new Intent();
                                    redIntent.putExtra("name", v.getTag(R.id.gname).toString());
                                    redIntent.putExtra("Mid", MId);
                                    redIntent.setClass(context, DisplayMonitorDetails.class);
                                    startActivity(redIntent);
                                } else {
                                    Toast.makeText(
                                            context,
                                            getResources().getString(
                                                    R.string.no_network),
                                            Toast.LENGTH_SHORT).show();
                                }

                            }
                        });
                    }
                    else {

                        // An empty list, and a null list just below, both show the same no-outages
                        // empty state.
                        empty_img.setBackgroundResource(R.drawable.nooutages);
                        txt2.setText(getResources().getString(R.string.monitoroutagestxt));

                        emptyview_layout.setVisibility(View.VISIBLE);
                    }
                } else {

                    empty_img.setBackgroundResource(R.drawable.nooutages);
                    txt2.setText(getResources().getString(R.string.monitoroutagestxt));

                    emptyview_layout.setVisibility(View.VISIBLE);


                }

            }
        }

    }

    /**
     * These page-change callbacks are required by ViewPager.OnPageChangeListener. The fragment
     * takes no action on page scrolls, scroll state changes or page selection.
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {
    }

}
