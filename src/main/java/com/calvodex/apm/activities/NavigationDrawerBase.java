/*
 * Hosts a navigation drawer whose expandable list has three groups (view entries, one operations
 * entry and settings entries) and swaps the fragment in content_frame when a child is tapped. Each
 * switch turns off the outgoing fragment's options menu, updates the adapter's highlighted item,
 * the toolbar title and the navigation position stored in the AppDelegate singleton. The logout
 * entry opens a confirmation dialog. It then either clears local data at once or first deregisters
 * through DeRegTaskLogout on a background thread. Both paths end by starting LoginActivity in a
 * fresh task.
 */
package com.calvodex.apm.activities;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.calvodex.apm.R;
import com.calvodex.apm.adapters.NavigationdrawerAdapter;
import com.calvodex.apm.fragments.AboutusFragment;
import com.calvodex.apm.fragments.AlarmsFragment;
import com.calvodex.apm.fragments.InfrastructureFragment;
import com.calvodex.apm.fragments.NavigationDrawerFragments;
import com.calvodex.apm.fragments.NotificationsFragment;
import com.calvodex.apm.fragments.OutagesFragment;
import com.calvodex.apm.fragments.SearchFragment;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.AppDelegate;
import com.calvodex.apm.utils.CursorUtil;
import com.calvodex.apm.utils.ResponseFailureException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigationDrawerBase extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {

    /**
     * Set to this activity in onCreate, so inner listeners, dialogs and the AsyncTask have a
     * Context without qualifying the outer class.
     */
    AppCompatActivity con;
    ActionBarDrawerToggle mDrawerToggle;
    DrawerLayout mDrawerLayout;
    /**
     * Fragment now shown in content_frame; the drawer callbacks toggle its options menu, and each
     * fragment switch replaces it after turning its menu off.
     */
    Fragment currentfrag = null;
    ExpandableListView mDrawerList;
    /**
     * Keeps the highlighted drawer item; the child-click handler reads it back through
     * getSelected() to detect a tap on the entry already shown.
     */
    NavigationdrawerAdapter adapter ;
    ActionBar mActionBar;
    APMUtil apmUtil = APMUtil.INSTANCE;
    int setting = 0;

    /**
     * Shared application state: login key, server and user, notification settings, navigation
     * position and cached counters, all read and reset here.
     */
    AppDelegate appIns = AppDelegate.appdelegateinstance;

    int selected = 1;
    NavigationView mNavigationView;
    /**
     * Set to 0 when a View-group entry is chosen and to 1 for operations or settings entries.
     */
    int settings = 0;
    String mTitle = "";
    /**
     * Drawer labels from R.array.apm; indices 0 to 7 are read below, so the array must hold at
     * least eight entries.
     */
    String drawer []= null;
    /**
     * Reassigned on every fragment switch, because a FragmentTransaction can be committed only
     * once.
     */
    FragmentManager fragmentManager = null;
    FragmentTransaction ft = null;
    SearchView searchView;
    Point point;

    public NavigationDrawerBase() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        fragmentManager = getSupportFragmentManager();
        // Labels are loaded before the drawer list is built, which indexes into this array.
        drawer = getResources().getStringArray(R.array.apm);
        ft = fragmentManager.beginTransaction();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.navigation_drawer_fragment_layout);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        APMUtil.applyFontForToolbarTitle(this);
        con = this;
        mTitle = (String) getTitle();
        mDrawerLayout = (DrawerLayout)findViewById(R.id.drawer_layout);
        mDrawerList = (ExpandableListView) findViewById(R.id.drawer_list);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);

        // Toggle links the toolbar's home icon to the drawer and reacts to open and close so the
        // title and menus follow the drawer state.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                // On close the title of the current section comes back and the fragment's own menu
                // items return.
                getSupportActionBar().setTitle(mTitle);
                if (currentfrag != null) {
                    currentfrag.setHasOptionsMenu(true);
                }

            }

            public void onDrawerOpened(View drawerView) {

                // While open, the toolbar shows the app name and the fragment's menu items are
                // hidden so they cannot be used behind the drawer.
                getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
                InputMethodManager imm = (InputMethodManager) con.getSystemService(INPUT_METHOD_SERVICE);

                if (currentfrag != null) {

                    currentfrag.setHasOptionsMenu(false);
                }

                // getCurrentFocus returns null when no view holds focus, so the keyboard is hidden
                // only when a focused view gives a window token.
                View focused = getCurrentFocus();
                if (focused != null) {
                    imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
                }
            }
        };

        // Set the action bar toggle as the DrawerListener
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Headers map to their child lists by header text, so the three header strings must be
        // distinct or one group's children would overwrite another's.
        List<String> headerVals = new ArrayList<String>();
        HashMap<String, List<String>> childVals = new HashMap<String, List<String>>();

        headerVals.add(getResources().getString(R.string.navigationdrawer_view));
        headerVals.add(getResources().getString(R.string.operations));
        headerVals.add(getResources().getString(R.string.navigationdrawer_setting));
        List<String> viewListData = new ArrayList<>();
        // Labels 0 to 3 form the View group and 4 to 7 the settings group, giving a flat order of
        // 0-3 for View, 4 for advanced search and 5-8 for settings.
        viewListData.add(drawer[0]);
        viewListData.add(drawer[1]);
        viewListData.add(drawer[2]);
        viewListData.add(drawer[3]);
        List<String> operListData = new ArrayList<>();
        operListData.add(getResources().getString(R.string.advanced_search));
        settings = 0;

        List<String> setList = new ArrayList<>();
        setList.add(drawer[4]);
        setList.add(drawer[5]);
        setList.add(drawer[6]);
        setList.add(drawer[7]);

        childVals.put(headerVals.get(0), viewListData);
        childVals.put(headerVals.get(1), operListData);
        childVals.put(headerVals.get(2), setList);
        // One action key per child in that flat order: four view entries, advanced search, then
        // four settings entries, nine in all.
        String[] actions =  new String[] { "groups", "infrastructure", "alarms", "outages", "advance_search", "notifications", "about", "rate","logout"};
        adapter = new NavigationdrawerAdapter(con, childVals, headerVals, actions);
        // The flat index is split into group and child: above 4 means settings (child = index -
        // 5), 4 means operations (child 0), lower means View. With settings just set to 0, the
        // first View entry is highlighted.
        if (settings > 4){
            adapter.setSelected(2, settings-5);
        }else if (settings > 3){
            adapter.setSelected(1, settings-4);

        }
        else{
            adapter.setSelected(0, settings);
        }
        mDrawerList.setAdapter(adapter);

        // All three groups start expanded, and since group clicks are consumed below they stay
        // expanded.
        mDrawerList.expandGroup(0);
        mDrawerList.expandGroup(1);
        mDrawerList.expandGroup(2);
        mDrawerList.setDividerHeight(1);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The starting screen is NavigationDrawerFragments under the same tag each later switch
        // uses, so replace always swaps out the previous one.
        currentfrag = new NavigationDrawerFragments();
        ft.replace(R.id.content_frame, (NavigationDrawerFragments) currentfrag, "addedfragment");
        ft.commit();

        // Stored position 0 pairs with the first drawer label, while the toolbar shows the
        // navigationdrawer_groups string.
        appIns.setnavpos(0, drawer[0]);
        mTitle = getResources().getString(R.string.navigationdrawer_groups);
        getSupportActionBar().setTitle(mTitle);
        // Closing is posted with a delay, so it runs after onCreate returns.
        closeDrawer();


        mDrawerList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true; // This way the expander cannot be collapsed
            }
        });

        mDrawerList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Turns the adapter's flat selected index back into group and child. Example: 6 is
                // at least 5, so group 2 and child 6 - 5 = 1, the second settings entry.
                int groupPos = 0, childPos = 0;
                if (adapter.getSelected() >= 5) {
                    groupPos = 2;
                    childPos = adapter.getSelected() - 5;
                } else if (adapter.getSelected() >= 4) {
                    groupPos = 1;
                    childPos = adapter.getSelected() - 4;
                } else {
                    groupPos = 0;
                    childPos = adapter.getSelected();
                }

                // Tapping the entry already highlighted only closes the drawer; no fragment is
                // rebuilt.
                if (childPos == childPosition && groupPos == groupPosition) {
                    closeDrawer();
                } else {
                    // Rate opens the store listing for this package through a market URI; no
                    // fragment or selection changes.
                    if (groupPosition == 2 && childPosition == 2) {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + con.getPackageName()));
                        startActivity(i);
                    } else if (groupPosition == 2 && childPosition == 3) {
                        // Logout only opens the confirmation dialog; the highlighted entry stays
                        // as it was.
                        logoutaction();
                    } else if (groupPosition == 0 && childPosition == 0) {
                        // Every switch uses the same steps: fresh transaction, outgoing fragment's
                        // menu off, replace under the shared tag, currentfrag updated, commit.
                        NavigationDrawerFragments fragment = new NavigationDrawerFragments();
                        fragmentManager = getSupportFragmentManager();
                        ft = fragmentManager.beginTransaction();
                        currentfrag.setHasOptionsMenu(false);
                        ft.replace(R.id.content_frame, fragment, "addedfragment");
                        currentfrag = fragment;
                        ft.commit();
                    } else if (groupPosition == 0 && childPosition == 1) {
                        InfrastructureFragment fragment = new InfrastructureFragment();
                        fragmentManager = getSupportFragmentManager();
                        ft = fragmentManager.beginTransaction();
                        currentfrag.setHasOptionsMenu(false);
                        currentfrag = fragment;
                        ft.replace(R.id.content_frame, fragment, "addedfragment");
                        ft.commit();
                    } else if (groupPosition == 0 && childPosition == 2) {
                        AlarmsFragment fragment = new AlarmsFragment();
                        fragmentManager = getSupportFragmentManager();
                        ft = fragmentManager.beginTransaction();
                        currentfrag.setHasOptionsMenu(false);
                        currentfrag = fragment;
                        ft.replace(R.id.content_frame, fragment, "addedfragment");
                        ft.commit();
                    } else if (groupPosition == 0 && childPosition == 3) {
                        OutagesFragment fragment = new OutagesFragment();
                        fragmentManager = getSupportFragmentManager();
                        ft = fragmentManager.beginTransaction();
                        currentfrag.setHasOptionsMenu(false);
                        currentfrag = fragment;
                        ft.replace(R.id.content_frame, fragment, "addedfragment");
                        ft.commit();
                    } else if (groupPosition == 2 && childPosition == 0) {
                        // Notifications open only when the stored build string is non-empty and
                        // parses to at least 11500; otherwise the notifications_pushnot dialog
                        // appears. A non-empty value that is not a plain integer makes parseInt
                        // throw NumberFormatException.
                        if (!appIns.getBuild().equals("")) {
                            if (Integer.parseInt(appIns.getBuild()) >= 11500) {
                                NotificationsFragment fragment = new NotificationsFragment();
                                fragmentManager = getSupportFragmentManager();
                                ft = fragmentManager.beginTransaction();
                                currentfrag.setHasOptionsMenu(false);
                                currentfrag = fragment;
                                ft.replace(R.id.content_frame, fragment, "addedfragment");
                                ft.commit();
                                // Selection, title and position change only inside the passing
                                // check, and the chain below has no case for group 2 child 0, so a
                                // refused tap leaves the highlight on the previous entry.
                                adapter.setSelected(groupPosition, childPosition);
                                adapter.notifyDataSetChanged();
                                mTitle = drawer[4];
                                settings = 1;
                                appIns.setnavpos(childPosition + 5, mTitle);
                            } else {
                                apmUtil.showdialog(getResources().getString(R.string.notifications_pushnot), con);
                            }

                        } else {
                            apmUtil.showdialog(getResources().getString(R.string.notifications_pushnot), con);
                        }

                    } else if (groupPosition == 2 && childPosition == 1) {

                        // The About switch itself does not touch the highlight; the matching case
                        // in the chain below sets the highlight and the drawer[5] title.
                        AboutusFragment fragment = new AboutusFragment();
                        fragmentManager = getSupportFragmentManager();
                        ft = fragmentManager.beginTransaction();
                        currentfrag.setHasOptionsMenu(false);
                        currentfrag = fragment;
                        ft.replace(R.id.content_frame, fragment, "addedfragment");
                        ft.commit();
                        settings = 1;
                        // Stored with the previous title here; the chain below stores position 6
                        // again with drawer[5].
                        appIns.setnavpos(childPosition + 5, mTitle);

                    } else if (groupPosition == 1 && childPosition == 0) {
                        // The highlight moves to the search entry before the fragment switch; the
                        // chain below repeats it and stores position 4.
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        SearchFragment fragment = new SearchFragment();
                        fragmentManager = getSupportFragmentManager();
                        ft = fragmentManager.beginTransaction();
                        currentfrag.setHasOptionsMenu(false);
                        currentfrag = fragment;
                        ft.replace(R.id.content_frame, fragment, "addedfragment");
                        ft.commit();
                        settings = 1;
                        appIns.setnavpos(childPosition + 4, mTitle);

                    }
                    // Second pass sets title, settings flag, highlight and stored position for the
                    // entries that switched fragments. Stored positions follow the flat order:
                    // child for View, child + 4 for search, child + 5 for settings.
                    if (childPosition == 0 && groupPosition == 0) {
                        mTitle = drawer[0];
                        settings = 0;
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        appIns.setnavpos(childPosition, mTitle);
                    }
                    else if (childPosition == 1 && groupPosition == 0) {
                        mTitle = drawer[1];
                        settings = 0;
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        appIns.setnavpos(childPosition, mTitle);
                    }
                    else if (childPosition == 2 && groupPosition == 0) {
                        mTitle = drawer[2];
                        settings = 0;
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        appIns.setnavpos(childPosition, mTitle);
                    }
                    else if (childPosition == 3 && groupPosition == 0) {
                        mTitle = drawer[3];
                        settings = 0;
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        appIns.setnavpos(childPosition, mTitle);
                    } else if (childPosition == 1 && groupPosition == 2) {
                        mTitle = drawer[5];
                        settings = 1;
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        appIns.setnavpos(childPosition + 5, mTitle);
                    } else if (childPosition == 0 && groupPosition == 1) {
                        // The search entry leaves the toolbar title empty.
                        mTitle = "";
                        settings = 1;
                        adapter.setSelected(groupPosition, childPosition);
                        adapter.notifyDataSetChanged();
                        appIns.setnavpos(childPosition + 4, mTitle);
                    }

                    // Rate and logout leave the drawer open; every other outcome closes it,
                    // including the refused notifications case.
                    if (!(groupPosition == 2 && childPosition == 3) && !(groupPosition == 2 && childPosition == 2)) {
                        closeDrawer();
                    }
                }
                // Returning true marks the click as handled by this listener.
                return true;
            }
        });

    }

    @Override
    public void onResume(){
        super.onResume();
    }

    /**
     * Prevents the Navigation Drawer from sliding with a finger
     */
    public void locknavigationDrawer() {
        // Both lock methods do nothing when called before onCreate has found the DrawerLayout.
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Allows the Navigation Drawer to slide with a finger
     */
    public void unlocknavigationDrawer() {
        if (mDrawerLayout != null)
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    private void closeDrawer()
    {
        // Closing is posted to the main thread 60 ms later instead of run directly, so it happens
        // after the current click or setup code has returned.
        Handler handler= new Handler();
        handler.postDelayed(new Runnable(){
            @Override
            public void run() {
                mDrawerLayout.closeDrawer(mNavigationView);
            }
        }, 60);

    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver not currently
            // registered, which the catch absorbs.
            unregisterReceiver(broadcastReceiver);
        } catch (IllegalArgumentException e) {
            // The receiver was never registered
        }
    }

    /**
     * Receiver whose onReceive has an empty body; onPause unregisters it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context arg0, Intent intent) {
        }
    };

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so this activity and
        // its fragment stay as they were.
        moveTaskToBack(true);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // All three search callbacks return false, which leaves the SearchView to its default
        // behaviour for submit, text change and close.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onClose() {
        return false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Sync after restore so the drawer icon matches whether the drawer was left open or
        // closed.
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Items not handled by the toggle go to the default handling, where fragments with menus
        // enabled can also receive them.
        return super.onOptionsItemSelected(item);
    }


    public void logoutaction() {
        // Without a connection no dialog is shown, only a short no_network toast.
        if (apmUtil.checkNetworkConnection()) {
            AlertDialog.Builder mBuilder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                mBuilder = new AlertDialog.Builder(con);
            } else {
                mBuilder = new AlertDialog.Builder(con);
            }

            mBuilder.setTitle(getResources().getString(R.string.logoutdialog));
            mBuilder.setMessage(getResources().getString(R.string
                    .logoutdialog_areyousure));
            mBuilder.setNegativeButton(getResources().getString(R.string
                    .logout_cancel), null);

            mBuilder.setPositiveButton(getResources().getString(R.string
                    .logoutdialog), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // The connection is checked again on confirm, since it may have dropped while
                    // the dialog was open.
                    if (apmUtil.checkNetworkConnection()) {
                        // An empty second device id skips deregistration: key, cached tables,
                        // visit counters and this account's notification entry are cleared
                        // locally, and the health and availability flags are left unchanged.
                        if (appIns.getDeviceId_2().equals("")) {
                            appIns.setKey("", "", "");
                            appIns.writeSharedPreferences("key", "");

                            appIns.setnavpos(0, drawer[0]);
                            CursorUtil.INSTANCE.deleteCriticalAlarms();
                            CursorUtil.INSTANCE.deleteWarningAlarms();
                            CursorUtil.INSTANCE.deleteClearAlarms();
                            CursorUtil.INSTANCE.deleteGroupTable();
                            CursorUtil.INSTANCE.deleteOutagesTable();
                            CursorUtil.INSTANCE.deleteTypeTable();
                            appIns.setvisitcritical(0);
                            appIns.setvisitwarning(0);
                            appIns.setvisitclear(0);
                            appIns.setgrp(0);
                            appIns.setinfra(0);
                            appIns.setoutages(0);

                            // Rebuilds notify_jsonarray without the entry for this account. An
                            // entry is dropped only when server, user and port all match, so one
                            // for the same server and user on another port is kept. Entries that
                            // fail to parse are skipped.
                            ArrayList<JSONObject> arrlist = new ArrayList<JSONObject>();
                            for (int i = 0; i < appIns.notify_jsonarray.length(); i++) {
                                try {
                                    JSONObject jsonObject = appIns.notify_jsonarray.getJSONObject(i);
                                    String strServer = jsonObject.optString("server");
                                    String strUser = jsonObject.optString("user");
                                    String strport = jsonObject.optString("port");
                                    if (!(strServer.equals(appIns.getServername()) && strUser.equals(appIns.getUser_2()) && strport.equals(appIns.getPort()))) {
                                        arrlist.add(jsonObject);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Order is critical, warning, clear, up, down, notify-after-logout;
                            // each getter is assumed non-null because toString is called on it.
                            String flag[] = {appIns.getHealth_critical().toString(), appIns.getHealth_warning().toString(),
                                    appIns.getHealth_clear().toString(), appIns.getAvail_up().toString(),
                                    appIns.getAvail_down().toString(), appIns.getNotify_after_logout().toString()};
                            appIns.notify_jsonarray = new JSONArray(arrlist);
                            // Persists this account's notification settings keyed by server, user,
                            // device id and port after the filtered array replaces the shared one.
                            appIns.set_notify_list(appIns.getServername(), appIns.getUser_2(), flag, appIns.getDeviceId_2(), appIns.getPort());

                            Intent i = new Intent();
                            i.setClass(con,
                                    LoginActivity.class);
                            i.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                            // NEW_TASK with CLEAR_TASK starts LoginActivity as the root of a fresh
                            // task, removing this activity from the back stack.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            con.startActivity(i);
                        } else {
                            // With notify-after-logout off, the device is deregistered in the
                            // background before clearing; with it on, logout stays local and no
                            // deregistration call is made.
                            if (!appIns.getNotify_after_logout()) {
                                new DeRegTaskLogout().execute();
                            } else {
                                appIns.setnavpos(0, drawer[0]);
                                CursorUtil.INSTANCE.deleteCriticalAlarms();
                                CursorUtil.INSTANCE.deleteWarningAlarms();
                                CursorUtil.INSTANCE.deleteClearAlarms();
                                CursorUtil.INSTANCE.deleteGroupTable();
                                CursorUtil.INSTANCE.deleteOutagesTable();
                                CursorUtil.INSTANCE.deleteTypeTable();
                                appIns.setvisitcritical(0);
                                appIns.setvisitwarning(0);
                                appIns.setvisitclear(0);
                                appIns.setgrp(0);
                                appIns.setinfra(0);
                                appIns.setoutages(0);
                                ArrayList<JSONObject> arrlist = new ArrayList<JSONObject>();
                                for (int i = 0; i < appIns.notify_jsonarray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = appIns.notify_jsonarray.getJSONObject(i);
                                        String strServer = jsonObject.optString("server");
                                        String strUser = jsonObject.optString("user");
                                        String strport = jsonObject.optString("port");
                                        if (!(strServer.equals(appIns.getServername()) && strUser.equals(appIns.getUser_2()) && strport.equals(appIns.getPort()))) {
                                            arrlist.add(jsonObject);

                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The flags are read into this array before the resets below, so
                                // set_notify_list stores the values that were on at logout.
                                String flag[] = {appIns.getHealth_critical().toString(), appIns.getHealth_warning().toString(),
                                        appIns.getHealth_clear().toString(), appIns.getAvail_up().toString(),
                                        appIns.getAvail_down().toString(), appIns.getNotify_after_logout().toString()};
                                appIns.notify_jsonarray = new JSONArray(arrlist);
                                appIns.set_notify_list(appIns.getServername(), appIns.getUser_2(), flag, appIns.getDeviceId_2(), appIns.getPort());
                                // After storing, the key and all six notification flags are
                                // cleared, so the next session starts with them off.
                                appIns.setKey("", "", "");
                                appIns.writeSharedPreferences("key", "");
                                appIns.sethealth_clear(false);
                                appIns.sethealth_critical(false);
                                appIns.sethealth_warning(false);
                                appIns.setavail_up(false);
                                appIns.setavail_down(false);
                                appIns.setnotify_aftr_logout(false);
                                Intent i = new Intent();
                                i.setClass(con,
                                        LoginActivity.class);
                                i.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                con.startActivity(i);
                            }
                        }
                    } else {
                        apmUtil.showdialog(getResources().getString
                                (R.string.no_network), con);
                    }
                }
            });
            // show() on the builder creates and displays the dialog and returns it.
            AlertDialog alert = mBuilder.show();
            alert.show();
        } else {
            // No-connection toast for the case where the dialog never opens.
            Toast.makeText(con, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deregisters in doInBackground off the main thread, then clears local state on the main
     * thread in onPostExecute. It is started only from logout when a device id exists and
     * notify-after-logout is off.
     */
    private class DeRegTaskLogout extends AsyncTask<String, Void, JSONObject> {

        ProgressDialog pd;
        String excep = "";

        @Override
        protected void onPreExecute() {
            // Non-cancelable spinner, so the user cannot act until onPostExecute dismisses it.
            pd = new ProgressDialog(con);
            pd.setTitle(getResources().getString(R.string.loggingout));
            pd.setMessage(getResources().getString(R.string.progressdialog_pleasewait));
            pd.setCancelable(false);
            pd.setIndeterminate(true);
            pd.show();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject jsonObject = new JSONObject();
            // With no registration id nothing is sent and null is returned; as excep stays empty,
            // onPostExecute shows the connectexcep toast and logout does not proceed.
            if (appIns.getReg_id().equals(""))
                return null;
            try {
                // A ResponseFailureException keeps its message in excep for onPostExecute and
                // returns null. A non-null result counts as success whatever its contents.
                jsonObject = apmUtil.deregdetails();
            } catch (ResponseFailureException pe) {
                excep = pe.getMessage();
                jsonObject = null;
            }
            return jsonObject;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // The dialog is dismissed first on both outcomes so the screen is not left blocked.
            if ((pd != null) && (pd.isShowing())) {
                pd.dismiss();
            }

            // Success runs the same local cleanup as the empty-device-id branch: key, tables and
            // counters cleared, this account's entry dropped, settings saved, then LoginActivity.
            // Health flags keep their values.
            if (jsonObject != null) {
                appIns.setKey("", "", "");
                appIns.writeSharedPreferences("key", "");

                appIns.setnavpos(0, drawer[0]);
                CursorUtil.INSTANCE.deleteCriticalAlarms();
                CursorUtil.INSTANCE.deleteWarningAlarms();
                CursorUtil.INSTANCE.deleteClearAlarms();
                CursorUtil.INSTANCE.deleteGroupTable();
                CursorUtil.INSTANCE.deleteOutagesTable();
                CursorUtil.INSTANCE.deleteTypeTable();
                appIns.setvisitcritical(0);
                appIns.setvisitwarning(0);
                appIns.setvisitclear(0);
                appIns.setgrp(0);
                appIns.setinfra(0);
                appIns.setoutages(0);

                ArrayList<JSONObject> arrlist = new ArrayList<JSONObject>();
                for (int i = 0; i < appIns.notify_jsonarray.length(); i++) {
                    try {
                        JSONObject jsonObject1 = appIns.notify_jsonarray.getJSONObject(i);
                        String strServer = jsonObject1.optString("server");
                        String strUser = jsonObject1.optString("user");
                        String strport = jsonObject1.optString("port");
                        /* Keeping only the entries whose server, user and port don't all match */
                        if (!(strServer.equals(appIns.getServername()) && strUser.equals(appIns.getUser_2()) && strport.equals(appIns.getPort()))) {
                            arrlist.add(jsonObject1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String flag[] = {appIns.getHealth_critical().toString(), appIns.getHealth_warning().toString(),
                        appIns.getHealth_clear().toString(), appIns.getAvail_up().toString(),
                        appIns.getAvail_down().toString(), appIns.getNotify_after_logout().toString()};
                appIns.notify_jsonarray = new JSONArray(arrlist);
                appIns.set_notify_list(appIns.getServername(), appIns.getUser_2(), flag, appIns.getDeviceId_2(), appIns.getPort());

                Intent i = new Intent();
                i.setClass(con,
                        LoginActivity.class);
                i.setFlags(PendingIntent.FLAG_UPDATE_CURRENT);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                con.startActivity(i);

            } else {
                // A server failure shows its message in a dialog; a null result with no message,
                // such as an empty registration id, falls back to the generic connectexcep toast.
                if (!excep.equals("")) {
                    apmUtil.showdialog(excep + "", con);
                } else {
                    Toast.makeText(con, getResources().getString(R.string.connectexcep), Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


}
