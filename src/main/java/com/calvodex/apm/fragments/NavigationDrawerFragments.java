/*
 * Loads monitor groups in the background and shows them in a pull-to-refresh list, with a search
 * box in the options menu that filters by name. Two modes are chosen by opmapmLoginUtil.isOPM().
 * In the non-OPM mode, groups fetched from the server are written to a local table, read back as a
 * Cursor, and shown through a GroupsAdapter whose filter requeries the content provider. In the
 * OPM mode, the parsed JSON array is shown directly through a GroupsJsonAdapter. onCreateView
 * calls displayList, which runs a FragmentsTask, and each pull-to-refresh runs another;
 * onPostExecute then hands the cursor and the shared result array to populatelistview.
 */
package com.calvodex.apm.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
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
import com.calvodex.apm.activities.DisplayGroupDetails;
import com.calvodex.apm.activities.NavigationDrawerBase;
import com.calvodex.apm.adapters.GroupsAdapter;
import com.calvodex.apm.adapters.GroupsJsonAdapter;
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
 * Also registered as a ViewPager page listener, but every page callback is empty, so only the
 * list, search and task logic do any work.
 */
public class NavigationDrawerFragments extends Fragment implements ViewPager.OnPageChangeListener {

    private LayoutInflater inflater1;
    View actionbar_inflate;
    public int position;
    public ViewPager viewpager;
    private ActionBar actionBar;
    private TextView actionBarTitle;
    private TextView action_subtitle;
    private ActionBar.LayoutParams param;
    Activity context;
    LinearLayout nondroplayout;
    private LinearLayout dashmainlayout;
    private TextView atitle;
    RelativeLayout dropdownlayout;
    TextView txt, txt2;
    ImageView empty_img;
    RelativeLayout emptyview_layout;
    ProgressBar bar;
    private PullToRefreshListView mPullRefreshListView;
    NavigationDrawerBase con;

    ListView listView, grplistView;
    /**
     * Set to 1 by pull-to-refresh so the next task contacts the server even when cached rows
     * exist; doInBackground resets it to 0 before fetching.
     */
    int pull = 0;
    static final int MENU_MANUAL_REFRESH = 0;

    String server = null;
    MenuItem searchItem, search_criteria;
    SearchView searchView;
    Boolean search_view_open = false;
    /**
     * Null until the first non-OPM populatelistview call, and set back to null by cleanupCursor.
     * Whether it is null decides if populatelistview builds a new adapter or only swaps the
     * cursor.
     */
    GroupsAdapter dataAdapter1 = null;
    APIUtil apiUtil = APIUtil.INSTANCE;
    APMUtil apmUtil = APMUtil.INSTANCE;
    /**
     * Tracks the cursor currently shown, so it can be released from activity management and closed
     * when a newer cursor replaces it.
     */
    Cursor group_cursor = null;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    FragmentsTask task = new FragmentsTask();
    /**
     * Only the first task run shows the full-screen progress bar; later runs rely on the
     * pull-to-refresh spinner.
     */
    int first = 1;
    /**
     * Holds the last parsed server response. It starts as an empty array, and a failed or offline
     * fetch leaves the previous value in place for onPostExecute to read.
     */
    JSONArray result = new JSONArray();
    OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;
    private GroupsJsonAdapter groupsJsonAdapter = null;

    public NavigationDrawerFragments() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the non-OPM mode enables the options menu and casts the host to
        // NavigationDrawerBase, so in OPM mode searchItem, searchView and con stay null.
        if (!opmapmLoginUtil.isOPM()) {
            server = AppDelegate.appdelegateinstance.getServername();
            con = (NavigationDrawerBase) getActivity();
            setHasOptionsMenu(true);
        }
        context = getActivity();

    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_menu, menu);


        // ---------------------------- SEARCHVIEW ---------------------------

        searchItem = menu.findItem(R.id.action_search);
        searchItem.setEnabled(true);
        searchView = (SearchView) MenuItemCompat.getActionView(searchItem);

        searchView.setQueryHint(getResources().getString(R.string.search_monitor_group));
        SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
            public boolean onQueryTextChange(String newText) {
                if (null != dataAdapter1) {
                    // Filtering runs only while no refresh is in progress, because the adapter's
                    // cursor is replaced when a refresh ends.
                    if (!mPullRefreshListView.isRefreshing()) {
                        dataAdapter1.getFilter().filter(newText);

                    }
                }
                // Any non-empty query turns pull-to-refresh off. It is switched back on only when
                // the search item collapses.
                if (newText.length() > 0) {

                    if (mPullRefreshListView != null) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    }

                }

                return true;

            }

            public boolean onQueryTextSubmit(String query) {
                // Submitting does no extra search, since filtering already happens on each change;
                // it only hides the keyboard from the focused window.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                // Hide the soft keyboard.
                imm.hideSoftInputFromWindow(
                        context.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                return true;
            }
        };
        searchView.setOnQueryTextListener(queryTextListener);
        MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                // Clearing the text with submit false still fires onQueryTextChange, so the filter
                // reruns with an empty constraint and the full list returns before pull mode is
                // restored.
                searchView.setQuery("", false);
                searchView.clearFocus();
                con.unlocknavigationDrawer();
                search_view_open = false;
                if (mPullRefreshListView != null) {
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                }


                return true;
            }

            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {

                // The navigation drawer stays locked while the search view is expanded and is
                // unlocked again on collapse.
                con.locknavigationDrawer();
                search_view_open = true;
                return true;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layout, container, false);
        bar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        txt = (TextView) rootView.findViewById(R.id.emptytxt);
        empty_img = (ImageView) rootView.findViewById(R.id.empty_img);
        emptyview_layout = (RelativeLayout) rootView.findViewById(R.id.empty_view_layout);
        mPullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.frame_content);
        grplistView = mPullRefreshListView.getRefreshableView();
        // In OPM mode the action bar gets a custom view from apm_dropdown_layout. Its dropdown and
        // dashboard sections are hidden, leaving only the title and subtitle.
        if(opmapmLoginUtil.isOPM()) {
            inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            actionbar_inflate = inflater1.inflate(R.layout.apm_dropdown_layout, null);
            nondroplayout = (LinearLayout) actionbar_inflate.findViewById(R.id.non_drop_layout);
            dropdownlayout = (RelativeLayout) actionbar_inflate.findViewById(R.id.alarmselector);
            dropdownlayout.setVisibility(View.GONE);
            dashmainlayout = (LinearLayout) actionbar_inflate.findViewById(R.id.dash_main_layout);
            dashmainlayout.setVisibility(View.GONE);
            actionBarTitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_title);
            action_subtitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_sub_title);
            param = new ActionBar.LayoutParams(ActionBar.LayoutParams.FILL_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            initActionBar();
        }
        // The first load starts as soon as the views exist, so bar, txt and mPullRefreshListView
        // must be bound above before the task uses them.
        displayList();

        return rootView;
    }

    private void initActionBar() {

        actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();

        // getSupportActionBar can return null when the activity has no action bar; in that case
        // the custom title is skipped.
        if (actionBar != null) {

            actionBar.setIcon(null);
            actionBar.setCustomView(actionbar_inflate, param);
            actionBar.setDisplayShowTitleEnabled(true);
            SpannableString s = new SpannableString(context.getResources().getString(R.string.APM));
            actionBarTitle.setText(s);
            action_subtitle.setText(context.getResources().getString(R.string.navigationdrawer_groups));
        }
    }

    public void displayList() {

        // Pull stays disabled until the first task's onPostExecute re-enables it, so a second task
        // cannot start while the first load is running.
        mPullRefreshListView.setPullToRefreshEnabled(false);
        task = new FragmentsTask();
        task.execute("");

        mPullRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // When offline, a refresh shows a toast and ends the spinner without
                        // starting a task. This leaves the pull flag and the current list
                        // unchanged.
                        if (apmUtil.checkNetworkConnection(context)) {

                            pull = 1;
                            // The last-updated label is stamped before the fetch starts, using the
                            // abbreviated date and time of the moment of the pull.
                            String label = DateUtils.formatDateTime(context, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                            mPullRefreshListView.setLastUpdatedLabel(label);
                            task = new FragmentsTask();
                            task.execute("");
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                            mPullRefreshListView.onRefreshComplete();

                        }

                    }
                });

    }

    /**
     * The three ViewPager callbacks are intentionally empty.
     */
    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }


    public void searchListener() {

        // Must be called only after dataAdapter1 is created. Each constraint becomes a LIKE
        // pattern, so typing "web" queries rows whose name matches "%web%", ordered by health
        // ascending.
        dataAdapter1.setFilterQueryProvider(new FilterQueryProvider() {

            public Cursor runQuery(CharSequence constraint) {

                String[] projection = new String[]{"_id", "name", "health", "uptime", "outage"};
                String[] args = {"%" + constraint.toString() + "%"};
                String order = "health ASC";
                String where = "name like ?";
                CursorLoader cursorLoader = new CursorLoader(
                        context,
                        DBContract.MONITORGRPS_URI,
                        projection,
                        where,
                        args,
                        order);

                // loadInBackground runs the query synchronously on the filter's worker thread
                // rather than through a LoaderManager.
                Cursor cursor = cursorLoader.loadInBackground();


                // The adapter's previous cursor is released from activity management before the
                // filtered cursor takes its place, so the activity no longer requeries or closes
                // it.
                if (dataAdapter1 != null) {
                    Cursor expiredCursor = dataAdapter1.getCursor();
                    if (expiredCursor != null) {
                        context.stopManagingCursor(expiredCursor);
                    }
                }
                // Recording the filtered cursor here lets the next populatelistview swap release
                // and close it.
                group_cursor = cursor;
                return cursor;

            }

        });
    }

    /**
     * Closes the adapter's cursor and drops the adapter, so the next populatelistview rebuilds it
     * from scratch. It also clears any search text left from the old data.
     */
    void cleanupCursor() {
        if (dataAdapter1 != null) {
            Cursor expiredCursor = dataAdapter1.getCursor();
            if (expiredCursor != null) {
                context.stopManagingCursor(expiredCursor);
                expiredCursor.close();
            }
            dataAdapter1 = null;
            searchView.setQuery("", false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the non-OPM mode owns a cursor-backed adapter that needs closing.
        if (!opmapmLoginUtil.isOPM()) {
            cleanupCursor();
        }
    }

    /**
     * Flag fields record the outcome for onPostExecute. handle is 1 for either a server error or
     * no network, ch is 1 only for no network, and excep carries the server error message.
     */
    private class FragmentsTask extends AsyncTask<String, Void, Cursor> {
        int handle = 0;
        String excep = "";
        int ch = 0;

        /**
         * Search is disabled for the length of the load, so the filter cannot query the table
         * while it is being rewritten.
         */
        protected void onPreExecute() {
            if (searchItem != null) {
                searchItem.setEnabled(false);
            }
            if (first == 1) {
                bar.setVisibility(View.VISIBLE);
                first = 0;
            }
        }

        protected Cursor doInBackground(String... urls) {

            JSONObject response;
            ArrayList<JSONObject> list = new ArrayList<JSONObject>();
            Cursor cursor = null;
            // In non-OPM mode the cached table is read first. In OPM mode cursor stays null, so
            // count is 0 and every run with network fetches from the server.
            if(!opmapmLoginUtil.isOPM()) {
                cursor = CursorUtil.INSTANCE.getMonitorGroups();
            }
            if (apmUtil.checkNetworkConnection(context)) {
                int count = 0;
                if (cursor != null) {
                    count = cursor.getCount();
                }

                // The server is contacted only on a pull or an empty cache. For example, with 5
                // cached rows and pull 0, the cached cursor is returned without a request.
                if (pull == 1 || count == 0) {
                    pull = 0;
                    try {

                        // Adapter observers are switched off while the table is deleted and
                        // refilled; populatelistview switches them back on.
                        if (null != dataAdapter1) {
                            dataAdapter1.disableObservers();
                        }
                        response = apmUtil.getGroups(context.getApplicationContext());

                        if (response != null) {
                            JSONArray monitorgroups = jsonUtil.parseresponse(response);
                            result = monitorgroups;
                            if(!opmapmLoginUtil.isOPM()) {
                                // The whole table is replaced rather than merged. Each object's
                                // DISPLAYNAME, OUTAGES, HEALTHSEVERITY, RESOURCEID and
                                // TODAYAVAILPERCENT values are passed to insertGrp, with opt
                                // getters supplying empty or zero for missing keys.
                                CursorUtil.INSTANCE.deleteGroupTable();
                                for (int i = 0; i < monitorgroups.length(); i++) {
                                    JSONObject jobj = monitorgroups.optJSONObject(i);
                                    list.add(jobj);
                                }

                                String threat;
                                String name;
                                int health;
                                String severity;
                                int avail;

                                for (int j = 0; j < list.size(); j++) {

                                    JSONObject jobj1 = list.get(j);
                                    name = jobj1.optString("DISPLAYNAME");
                                    threat = jobj1.optString("OUTAGES");
                                    health = jobj1.optInt("HEALTHSEVERITY");
                                    severity = jobj1.optString("RESOURCEID");
                                    avail = jobj1.optInt("TODAYAVAILPERCENT");

                                    CursorUtil.INSTANCE.insertGrp(severity, name, health, threat, avail);
                                }
                                if (cursor != null) {
                                    cursor.close();
                                }
                                // The old cursor is closed and the table is requeried, so the
                                // returned cursor reflects the freshly inserted rows.
                                cursor = CursorUtil.INSTANCE.getMonitorGroups();
                            }

                        }

                    }
                    catch (ResponseFailureException rfe) {
                        // The exception text is kept for the error dialog. handle marks the run as
                        // failed, and non-OPM mode returns whatever the table currently holds.
                        excep = rfe.getMessage();

                        handle = 1;
                        if(!opmapmLoginUtil.isOPM()) {
                            if (cursor != null) {
                                cursor.close();
                            }
                            return CursorUtil.INSTANCE.getMonitorGroups();
                        }
                    }

                }
            } else {
                // When offline, both flags are set and the cached cursor, if any, is returned
                // unchanged for display.
                ch = 1;
                handle = 1;
                if(!opmapmLoginUtil.isOPM()) {
                    return cursor;
                }

            }
            return cursor;
        }

        protected void onPostExecute(Cursor result) {

            if (searchItem != null) {
                searchItem.setEnabled(true);
            }

            // The spinners are cleared and pull is re-enabled on every outcome, including when the
            // fragment is no longer shown.
            bar.setVisibility(View.GONE);
            mPullRefreshListView.setPullToRefreshEnabled(true);
            mPullRefreshListView.onRefreshComplete();
            // If the fragment is hidden or detached, the cursor is closed and nothing is shown,
            // because the adapter and views cannot take it.
            if (!isVisible() || isDetached() || !isAdded()) {
                if (result != null) {
                    result.close();
                }
            } else {
                // On error, a server failure shows a dialog with the server message, or a generic
                // connection message when the message is empty; no network shows a toast.
                if (handle == 1) {
                    if (ch != 1) {

                        if (!excep.equals("")) {
                            apmUtil.showdialog(excep,context);
                        } else {


                            apmUtil.showdialog(getResources().getString(R.string.connectexcep), context);
                        }
                    }

                    if (ch == 1) {
                        Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT)
                                .show();
                    }

                    bar.setVisibility(View.GONE);
                    if(!opmapmLoginUtil.isOPM()) {
                        // A getGrp value of 1 is set after any successful load. In that case the
                        // empty view says there are no groups rather than no network. The
                        // no-network empty text appears only when offline before any success.
                        if (AppDelegate.appdelegateinstance.getGrp() == 1) {
                            empty_img.setBackgroundResource(R.drawable.nogrps);
                            txt.setText(getResources().getString(R.string.monitorgrpstxt));
                        } else if (ch == 1) {
                            empty_img.setBackgroundResource(R.drawable.ic_no_network);
                            txt.setText(getResources().getString(R.string.no_network));
                        } else if (ch != 1 && AppDelegate.appdelegateinstance.getGrp() != 1) {

                            empty_img.setBackgroundResource(R.drawable.nogrps);
                            txt.setText(getResources().getString(R.string.monitorgrpstxt));
                        }
                    }
                    // Even after an error, the cached cursor (non-OPM) or the previous JSON result
                    // (OPM) is still shown.
                    populatelistview(result, NavigationDrawerFragments.this.result);
                } else {
                    try {
                        if(!opmapmLoginUtil.isOPM()) {
                            // Records that groups loaded successfully at least once; the error
                            // branch reads this flag to choose its empty-view text.
                            AppDelegate.appdelegateinstance.setgrp(1);
                            empty_img.setBackgroundResource(R.drawable.nogrps);
                            txt.setText(getResources().getString(R.string.monitorgrpstxt));
                            populatelistview(result, NavigationDrawerFragments.this.result);
                        }
                        if (NavigationDrawerFragments.this.result != null) {
                            if (NavigationDrawerFragments.this.result.length() > 0) {
                                JSONObject obj = NavigationDrawerFragments.this.result.optJSONObject(0);
                                // A server reply whose first element carries a Message or message
                                // key is treated as a notice. Its text becomes the empty-view
                                // message, and the capitalised key wins when both are present.
                                if (obj.has("Message") || obj.has("message")) {
                                    String mess = obj.optString("Message");
                                    if (mess.isEmpty()) {
                                        mess = obj.optString("message");
                                    }
                                    empty_img.setBackgroundResource(R.drawable.nogrps);
                                    txt.setText(mess);
                                } else if (opmapmLoginUtil.isOPM()) {
                                    populatelistview(result, NavigationDrawerFragments.this.result);
                                }
                            } else {
                                empty_img.setBackgroundResource(R.drawable.nogrps);
                                txt.setText(getResources().getString(R.string.monitorgrpstxt));
                            }
                        } else {
                            empty_img.setBackgroundResource(R.drawable.nogrps);
                            txt.setText(getResources().getString(R.string.monitorgrpstxt));
                        }

                        bar.setVisibility(View.GONE);
                    }catch (Exception e){

                    }
                }
            }
        }

        /**
         * Three paths. OPM mode builds a new JSON adapter on every call. The first cursor load, or
         * the first on a recreated list view, creates the GroupsAdapter, footer, empty view and
         * click handler. Later loads only swap the cursor.
         */
        public void populatelistview(Cursor result, JSONArray jsnarr) {
            bar.setVisibility(View.GONE);

            // A zero-line footer adds no visible content; it is attached only on the
            // adapter-building path below.
            TextView footerView = new TextView(context);
            footerView.setLines(0);
            // This re-enables the observers switched off in doInBackground, before the new data is
            // bound.
            if (null != dataAdapter1) {
                dataAdapter1.enableObservers();
            }
            if(opmapmLoginUtil.isOPM()) {
                if (jsnarr != null) {
                    if (jsnarr.length() > 0) {
                        // A new JSON adapter and click listener are created on every OPM call. The
                        // old adapter is simply replaced, since it owns no cursor.
                        groupsJsonAdapter = new GroupsJsonAdapter(context, jsnarr);
                        grplistView.setAdapter(groupsJsonAdapter);
                        grplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (apmUtil.checkNetworkConnection(context)) {
                                    // The group id and name are read from view tags that the
                                    // adapter sets, and are passed to DisplayGroupDetails as the
                                    // id and name extras.
                                    String grpid = view.getTag(R.id.grp_id).toString();
                                    String grpname = view.getTag(R.id.gname).toString();
                                    Intent i = new Intent();
                                    i.putExtra("id", grpid);
                                    i.putExtra("name", grpname);
                                    i.setClass(context, DisplayGroupDetails.class);
                                    startActivity(i);
                                } else {
                                    Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        groupsJsonAdapter.notifyDataSetChanged();

                    } else {
                        empty_img.setBackgroundResource(R.drawable.nogrps);
                        txt.setText(getResources().getString(R.string.monitorgrpstxt));
                    }
                } else {

                    empty_img.setBackgroundResource(R.drawable.nogrps);
                    txt.setText(getResources().getString(R.string.monitorgrpstxt));
                }
            }else if ((null == dataAdapter1 || grplistView.getAdapter() == null) && !opmapmLoginUtil.isOPM()) {

                // Any previous adapter cursor is closed and the search text is cleared before the
                // new cursor is recorded.
                cleanupCursor();
                group_cursor = result;

                // The footer and empty view are set before setAdapter; on older Android versions,
                // addFooterView after setAdapter throws.
                grplistView.addFooterView(footerView, null, true);
                grplistView.setEmptyView(emptyview_layout);

                grplistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (apmUtil.checkNetworkConnection()) {
                            String grpid = view.getTag(R.id.grp_id).toString();
                            String grpname = view.getTag(R.id.gname).toString();
                            Intent i = new Intent();
                            i.putExtra("id", grpid);
                            i.putExtra("name", grpname);
                            i.setClass(context, DisplayGroupDetails.class);
                            startActivity(i);
                        } else {
                            Toast.makeText(context, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                dataAdapter1 = new GroupsAdapter(context, result);
                // The filter provider is installed right after the adapter exists, because
                // searchListener dereferences dataAdapter1.
                searchListener();
                grplistView.setAdapter(dataAdapter1);
                // Handing the cursor to the activity lets it deactivate and requery the cursor
                // with the activity's lifecycle until it is released.
                context.startManagingCursor(group_cursor);

                dataAdapter1.notifyDataSetChanged();

            } else {

                // When only swapping, the previous cursor is released and closed before the
                // adapter takes the new one, so exactly one managed cursor stays open.
                if (group_cursor != null) {
                    context.stopManagingCursor(group_cursor);
                    group_cursor.close();
                }

                dataAdapter1.changeCursor(result);
                group_cursor = result;

                context.startManagingCursor(group_cursor);
                dataAdapter1.notifyDataSetChanged();
            }
        }
    }

}
