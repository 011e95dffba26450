/*
 * Hosts the alarm lists as tabbed pages in a ViewPager backed by ViewPagerAlarmsAdapter, with a
 * search box in the options menu that filters the adapter as the query changes. Behaviour splits
 * on OPMAPMLoginUtil.isOPM(): outside OPM mode the host is a NavigationDrawerBase, the search menu
 * is installed, the drawer is locked while search is expanded, and the adapter's cursors are
 * cleaned up on destroy. In OPM mode no menu is created and the fragment installs a custom action
 * bar view instead. Page swipes keep the adapter's current position in step and collapse any open
 * search.
 */
package com.calvodex.apm.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calvodex.apm.R;
import com.calvodex.apm.activities.NavigationDrawerBase;
import com.calvodex.apm.adapters.ViewPagerAlarmsAdapter;
import com.calvodex.apm.utils.APIUtil;
import com.calvodex.apm.utils.APMUtil;
import com.calvodex.apm.utils.JSONUtil;
import com.calvodex.apm.utils.OPMAPMLoginUtil;
import com.calvodex.apm.views.SlidingTabLayout;

public class AlarmsFragment extends Fragment {
	public ViewPager viewpager;
	ViewPagerAlarmsAdapter pageAdapter;
	static final int MENU_MANUAL_REFRESH = 0;
	SlidingTabLayout mSlidingTabLayout;
	ProgressBar bar;
	Activity context;
	private ActionBar actionBar;
	private View actionbar_inflate;
	private TextView actionBarTitle;
	private TextView action_subtitle;
	TextView txt;
	TextView txt2;
	private RelativeLayout dropdownlayout;
	private LinearLayout dashmainlayout;
	private ActionBar.LayoutParams param;
	private LayoutInflater inflater1;
	private LinearLayout nondroplayout;

	SearchView searchView;
	MenuItem searchItem;
	public int position;
	/**
	 * Set by the search item's expand and collapse listeners and read by the page listener; it
	 * stays false in OPM mode because no menu, and so no expand listener, exists there.
	 */
	Boolean search_view_open = false;
    APIUtil apiUtil = APIUtil.INSTANCE;
    APMUtil apmUtil = APMUtil.INSTANCE;
    JSONUtil jsonUtil = JSONUtil.INSTANCE;
    int first = 1;
	/**
	 * Only assigned outside OPM mode; the search callbacks that use it exist only then, since the
	 * options menu is requested only in that branch.
	 */
	NavigationDrawerBase activity;
    OPMAPMLoginUtil opmapmLoginUtil = OPMAPMLoginUtil.aInstance;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		if(!opmapmLoginUtil.isOPM()){
			activity = (NavigationDrawerBase) getActivity();
			// Without this call onCreateOptionsMenu never runs, so in OPM mode searchItem and
			// searchView stay null.
			setHasOptionsMenu(true);
		}
	}
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.fragment_menu, menu);
		searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
		searchView.setQueryHint(context.getResources().getString(R.string.search_alarms));
		
		SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				
				// Submitting only hides the keyboard, because filtering already happens in
				// onQueryTextChange on each change; returning true marks the event handled.
				InputMethodManager inputManager = (InputMethodManager) AlarmsFragment.this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.hideSoftInputFromWindow(AlarmsFragment.this.context.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// The adapter is created in onCreateView, so this guard covers query changes that
				// arrive before it exists.
				if (pageAdapter != null) {
					pageAdapter.adapterchanges(query);
				}
				return true;
			}
		};
		searchView.setOnQueryTextListener(queryListener);
		// The navigation drawer stays locked while the search view is expanded
		MenuItemCompat.setOnActionExpandListener(searchItem, new MenuItemCompat.OnActionExpandListener() {
			@Override
			public boolean onMenuItemActionCollapse(MenuItem item) {
				// Setting an empty query without submitting fires onQueryTextChange with an empty
				// string, which resets the adapter's filter before the drawer is unlocked.
				searchView.setQuery("", false);
				activity.unlocknavigationDrawer();
				search_view_open = false;
				searchView.clearFocus();
				pageAdapter.enableptr();
				return true;
			}
			@Override
			public boolean onMenuItemActionExpand(MenuItem item) {
				// Returning true from both listeners lets the item actually expand or collapse.
				activity.locknavigationDrawer();
				search_view_open = true;
				return true;
			}
		});
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.viewpager_layout, container,false);

		viewpager = (ViewPager) view.findViewById(R.id.viewpager);
		// displayList, called next, raises the limit to 2, so two pages stay loaded on each side
		// of the current one.
		viewpager.setOffscreenPageLimit(1);
		displayList();
		mSlidingTabLayout = (SlidingTabLayout) view.findViewById(R.id.stl_sliding_tabs);
		mSlidingTabLayout.setCustomTabView(R.layout.custom_tab_view,
				R.id.tv_custom_tab);
		// The tab strip is bound only after displayList has set the adapter on the pager.
		mSlidingTabLayout.setViewPager(viewpager);
		mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		mSlidingTabLayout.setDividerColors(getResources().getColor(android.R.color.transparent));
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_indicator));
        // In OPM mode this colour overrides the primary colour set just above.
        if(opmapmLoginUtil.isOPM()){
            mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.opm_theme));
        }
		// In OPM mode this fragment supplies its own action bar view
		if (opmapmLoginUtil.isOPM()) {

			inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated with a null parent because it becomes the action bar's custom view; the
			// dropdown and dashboard parts are then hidden, leaving the title and subtitle.
			actionbar_inflate = inflater1.inflate(R.layout.apm_dropdown_layout, null);
			nondroplayout = (LinearLayout) actionbar_inflate.findViewById(R.id.non_drop_layout);
			dropdownlayout = (RelativeLayout)actionbar_inflate.findViewById(R.id.alarmselector);
			dropdownlayout.setVisibility(View.GONE);
			dashmainlayout = (LinearLayout) actionbar_inflate.findViewById(R.id.dash_main_layout);
			dashmainlayout.setVisibility(View.GONE);
			actionBarTitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_title);
			action_subtitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_sub_title);
			param = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
					ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			// Must run after the fields above are filled, since it reads actionbar_inflate, param
			// and the two title views.
			initActionBar();
		}
		return view;
	}
	private void initActionBar() {
		AppCompatActivity activity = (AppCompatActivity) getActivity();
		actionBar = activity.getSupportActionBar();
		// If the activity has no support action bar, nothing is set and the inflated view goes
		// unused.
		if (actionBar != null) {
			actionBar.setIcon(null);
			actionBar.setCustomView(actionbar_inflate, param);
			actionBar.setDisplayShowTitleEnabled(true);
			SpannableString s = new SpannableString(context.getResources().getString(R.string.APM));
			actionBarTitle.setText(s);
			action_subtitle.setText(context.getResources().getString(R.string.navigationdrawer_alarms));
		}
	}

	public void displayList() {
		viewpager.setOffscreenPageLimit(2);
		// Each call builds a fresh adapter, handing it this fragment as well as the context, and
		// replaces the pager's previous adapter.
		pageAdapter = new ViewPagerAlarmsAdapter(context, this);
		viewpager.setAdapter(pageAdapter);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Uses the pager's current item rather than the callback argument; this and
				// onPageScrolled both keep the adapter told which page is showing.
				final int current = viewpager.getCurrentItem();
				Boolean srch_opn = AlarmsFragment.this.search_view_open;
				pageAdapter.setcurrentpos(current);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				final int current = viewpager.getCurrentItem();
				pageAdapter.setcurrentpos(current);
			}
			@Override
			public void onPageScrollStateChanged(int state) {
				// Any scroll state change, including the start of a drag, collapses an open
				// search, and the collapse listener then clears the query and unlocks the drawer.
				// searchItem is only used when search is open, so it is set here.
				boolean open = AlarmsFragment.this.search_view_open;
				if (open){
					MenuItemCompat.collapseActionView(searchItem);
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		if(!opmapmLoginUtil.isOPM()){
		// Cleanup runs only outside OPM mode, once for each of the keys "0", "1" and "2".
		pageAdapter.cleanUpCursor("0");
		pageAdapter.cleanUpCursor("1");
		pageAdapter.cleanUpCursor("2");}
		// Page listeners are removed before super.onDestroy so the pager stops calling back into
		// this fragment.
		viewpager.clearOnPageChangeListeners();

		super.onDestroy();
	}
	
	/**
	 * The null check covers calls made before the menu is created, or in OPM mode, where it never
	 * is.
	 */
	public void disableSearch() {
		if(searchItem!=null){
			searchItem.setEnabled(false);
		}
	}
	
	public void enableSearch() {
		if(searchItem!=null){
			searchItem.setEnabled(true);
		}
	}
}
