/*
 * Lists alarms in a swipeable, tabbed pager where each tab's position doubles as its loader id.
 * onCreateLoader turns that id into a severity filter, and onLoadFinished hands the cursor back to
 * the adapter under the same id. A search action view in the options menu sets searchString, and
 * every restart of the current tab's loader then queries by severity plus that text. Collapsing
 * the search or clearing its text resets searchString to null, restores pull-to-refresh and
 * reloads the unfiltered tab. The inflated view is kept in parentView, so returning to the
 * fragment reuses the pager instead of rebuilding it.
 */
package com.calvodex.opm.android.fragments;

import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivityV11;
import com.calvodex.opm.android.adapters.AlarmsPagerAdapterV11;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.views.ZoomPageTransformer;

public class AlarmsFragmentV11 extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, ViewPager.OnPageChangeListener, MenuItemCompat.OnActionExpandListener, SearchView.OnQueryTextListener {
    OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
    View parentView = null;
    ViewPager viewPager = null;
    AlarmsPagerAdapterV11 alarmsPagerAdapter = null;
    String searchString = null;
    String categoryName = null;

    /**
     * Set when the search action view collapses and cleared when it expands, so onQueryTextChange
     * ignores empty text after a collapse and leaves the reload to onMenuItemActionCollapse.
     */
    private boolean isCollapsed = false;

    SearchView searchView = null;
    MenuItem menuItem = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // On the first call the layout is inflated and tab 0's loader is started. Later calls
        // detach the cached view from its old parent, because a View can have only one parent and
        // the container must be able to add it again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_alarm_list_v11, null);
            initFragment();
            getLoaderManager().restartLoader(0, null, this);
        } else {
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        }
        initActionBar();
        return parentView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu_v11, menu);
        addSearchViewListener(menu.findItem(R.id.menu_action_search));
    }

    private void addSearchViewListener(MenuItem item) {
        if (item == null) {
            return;
        }
        menuItem = item;
        searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);

        // If searchString survived a rebuild of the menu, the action view is reopened with that
        // query so the visible text matches what the loaders still use; passing false restores the
        // text without submitting it again.
        if (searchString != null) {
            MenuItemCompat.expandActionView(menuItem);
            searchView.setQuery(searchString, false);
        }
        // The listener is attached only after setQuery, so restoring the text does not feed a
        // change callback back into this fragment.
        searchView.setOnQueryTextListener(this);
    }

    private void initActionBar() {
        SliderBaseActivityV11 sliderBaseActivityV11 = (SliderBaseActivityV11) getActivity();
        ActionBar actionBar = sliderBaseActivityV11.getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setTitle(getString(R.string.alarms_title));
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
    }

    /**
     * Asks the adapter to refresh its first tab, passing true where initFragment passes false for
     * the initial selection.
     */
    public void reloadData() {
        if (alarmsPagerAdapter != null) {
            alarmsPagerAdapter.onPageSelected(0, true);
        }
    }

    private void initFragment() {
        viewPager = (ViewPager) parentView.findViewById(R.id.alarm_list_pager);
        alarmsPagerAdapter = new AlarmsPagerAdapterV11(this);
        viewPager.setAdapter(alarmsPagerAdapter);
        // Keeps up to five pages on each side of the current one alive, so swiping between tabs
        // does not recreate their lists.
        viewPager.setOffscreenPageLimit(5);
        // Marks tab 0 as selected in the adapter up front, since the pager does not call
        // onPageSelected for the page it starts on.
        alarmsPagerAdapter.onPageSelected(0, false);
        viewPager.setPageTransformer(true, new ZoomPageTransformer());

        TabLayout tabLayout = (TabLayout) parentView.findViewById(R.id.tabs);

        viewPager.addOnPageChangeListener(this);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Gives false before the options menu has created the search view.
     */
    public boolean isSearchViewOpened() {
        if (searchView == null) {
            return false;
        }
        return searchView.isShown();
    }

    public void closeSearchView() {
        if (menuItem == null) {
            return;
        }
        MenuItemCompat.collapseActionView(menuItem);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle arg1) {
        // Loader id equals tab position. Id 0 gets a null severity and ids 1 to 3 get "1" to "3",
        // so tab 2 queries severity "2". With an active search the same severity goes to the
        // two-argument query, so searching on tab 0 passes a null severity with the text.
        String severity = getSeverity(id);

        if (searchString != null) {
            return opmUtil.getAlarmDetails(severity, searchString);
        }

        CursorLoader loader = null;

        switch (id) {
            case 0:
                loader = opmUtil.getAlarmDetails(null);
                break;
            case 1:
                loader = opmUtil.getAlarmDetails(severity);
                break;
            case 2:
                loader = opmUtil.getAlarmDetails(severity);
                break;
            case 3:
                loader = opmUtil.getAlarmDetails(severity);
                break;
        }
        // When no search is active, an id outside 0 to 3 leaves loader null.
        return loader;
    }

    /**
     * Ids other than 1, 2 or 3 map to null.
     */
    private String getSeverity(int id) {
        String severity = null;
        switch (id) {
            case 1:
                severity = "1";
                break;
            case 2:
                severity = "2";
                break;
            case 3:
                severity = "3";
                break;
        }
        return severity;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The loader id selects which tab's list receives the cursor.
        alarmsPagerAdapter.swapCursor(loader.getId(), cursor);

        // While a search is active, pull-to-refresh and the footer are turned off for the filtered
        // results; otherwise refresh is enabled again.
        if (alarmsPagerAdapter != null && searchString != null) {
            alarmsPagerAdapter.hideRefresh();
            alarmsPagerAdapter.diableFooterView();
        } else {
            alarmsPagerAdapter.enableRefresh();
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (alarmsPagerAdapter != null) {
            alarmsPagerAdapter.setSelectedPosition(position);
        }
        // Each tab change restarts the loader whose id is the new position, so that tab's query
        // runs again, still using searchString if a search is open.
        getLoaderManager().restartLoader(position, null, this);
    }

    @Override
    public boolean onMenuItemActionCollapse(MenuItem item) {
        if (alarmsPagerAdapter != null) {
            alarmsPagerAdapter.enableRefresh();
        }
        // Clearing searchString before the restart makes onCreateLoader build the unfiltered query
        // for the current tab.
        searchString = null;
        getLoaderManager().restartLoader(viewPager.getCurrentItem(), null, this);
        isCollapsed = true;
        return true;
    }

    @Override
    public boolean onMenuItemActionExpand(MenuItem item) {
        isCollapsed = false;
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Acts only when the text is emptied while the search view is open and the fragment is not
        // being removed; typing non-empty text does nothing until submit. Returning false lets the
        // SearchView keep its default handling.
        if (!isCollapsed && !isRemoving() && newText.length() == 0
                && viewPager != null) {
            searchString = null;
            if (alarmsPagerAdapter != null) {
                alarmsPagerAdapter.enableRefresh();
                getLoaderManager().restartLoader(viewPager.getCurrentItem(), null, this);
            }

        }
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // An empty submission is ignored. Otherwise the query is stored and the current tab
        // reloads with it, and other tabs pick it up when they are selected.
        if (query.length() > 0 && viewPager != null) {
            searchString = query;
            getLoaderManager().restartLoader(viewPager.getCurrentItem(), null, this);
        }
        return false;
    }

}
