/*
 * Shows details for one application as two tabbed pages, a graph page and an interface page, and
 * sets the action bar title from the "app_name" argument. The view is built once and reused; each
 * page fragment gets the same arguments as this fragment. A time-period menu stores the chosen
 * period and passes it to the page currently shown. When the user swipes, the period is read back
 * from the new page, falling back to "LastHour".
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.views.CustomTypefaceSpan;

import java.util.HashMap;

public class NFAAppDetails extends BaseFragment implements ViewPager.OnPageChangeListener {

	private ActionBar ab = null;
    private TabLayout slidingTabs = null;
     private ViewPager pager = null;
     RelativeLayout dropdownlayout;
     LinearLayout nondroplayout;
     View actionbar_inflate;
    LinearLayout dashmainlayout;
     AppsPagerAdapter pagerAdapter = null;
     /**
      * Index of the visible page, kept by onPageSelected and used when a menu selection is passed
      * to that page.
      */
     private int pagerPosition = 0;
    TextView action_subtitle,actionBarTitle;
    Typeface robotoMedium,varel_regular;
    /**
     * Period key used to highlight the menu item and passed to the visible page; "LastHour" is
     * also the fallback in onPageSelected.
     */
    String timePeriod = "LastHour";
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    Menu menu = null;
    ActionBar.LayoutParams actionBarLayoutParams;
    Intent intent = null;
    private View parentView = null;
    private SliderBaseActivity activity = null;
    private Bundle savedInstanceState = null;
    private String deviceName = null;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // The view hierarchy, tabs and adapter are built only once; a reused view is first removed
        // from its old parent, since a view can have only one parent.
        if(parentView == null) {
            parentView = inflater.inflate(R.layout.inventory_details, null);
            robotoMedium = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            initViews();
            setTabStripProps();
        } else {
            if(parentView.getParent() != null)
                ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
         // Runs on every view creation, so the custom title view is attached again after the
         // fragment returns.
         initActionbar();
        return parentView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Arguments are kept as the saved bundle only on a fresh creation. "app_name" supplies the
        // action bar title.
        if(savedInstanceState == null) {
            this.savedInstanceState = getArguments();
        }
        deviceName = getArguments().getString("app_name");
        super.onCreate(savedInstanceState);
    }

    /**
     * Puts the custom view from initViews into the action bar and sets its title to deviceName;
     * initViews must have run first so that actionbar_inflate and actionBarTitle exist.
     */
    private void initActionbar(){
        ab = ((SliderBaseActivity)getActivity()).getSupportActionBar();
        if(ab != null) {
            ab.setIcon(null);

            ab.setCustomView(actionbar_inflate, actionBarLayoutParams);
            ab.setDisplayShowTitleEnabled(true);
            SpannableString s = new SpannableString(getContext().getString(R.string.bottom_navigation_netflow_label));
            s.setSpan(new CustomTypefaceSpan("", robotoMedium), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            actionBarTitle.setText(deviceName);
        }
        ((SliderBaseActivity)getActivity()).hideDrawer();

    }

    /**
     * Only the plain title part of the inflated dropdown_layout stays visible; its dropdown and
     * dashboard sections are hidden.
     */
    public void initViews() {
        slidingTabs = parentView.findViewById(R.id.tabs);
        pager = parentView.findViewById(R.id.inventory_pager);
        actionbar_inflate = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dropdown_layout, null);
        nondroplayout = actionbar_inflate.findViewById(R.id.non_drop_layout);
        dropdownlayout = actionbar_inflate.findViewById(R.id.alarmselector);
        dropdownlayout.setVisibility(View.GONE);
        dashmainlayout = actionbar_inflate.findViewById(R.id.dash_main_layout);
        dashmainlayout.setVisibility(View.GONE);
        actionBarTitle = actionbar_inflate.findViewById(R.id.actionbar_title);
        actionBarTitle.setTypeface(robotoMedium);
        actionBarLayoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }


    private void setTabStripProps() {
        // With a limit of 1, the page on each side of the current one stays created.
        pager.setOffscreenPageLimit(1);
        pagerAdapter = new AppsPagerAdapter(getChildFragmentManager());

        pager.setAdapter(pagerAdapter);
        pager.addOnPageChangeListener(this);
        slidingTabs.setupWithViewPager(pager);
        slidingTabs.setBackgroundColor(getResources().getColor(R.color.theme_color));

        // Only affects tabs that have a custom view containing R.id.tab; a tab with no custom view
        // is skipped.
        slidingTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if(v != null) {
                    TextView textView = v.findViewById(R.id.tab);
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setBackgroundColor(getContext().getResources().getColor(R.color.login_bg_color));
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View v = tab.getCustomView();
                if(v != null) {
                    TextView textView = v.findViewById(R.id.tab);
                    textView.setTextColor(Color.parseColor("#80ffffff"));
                    textView.setBackgroundColor(getContext().getResources().getColor(R.color.theme_color));
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }



    /**
     * Builds the pages from the appdetail_tabs titles; the tab count comes from that array, and
     * getFragment creates pages only for positions 0 and 1.
     */
    public class AppsPagerAdapter extends FragmentPagerAdapter {

        /**
         * Keyed by tab title. An entry is added when a page is instantiated, created or restored,
         * and removed when the page is destroyed.
         */
        private final HashMap<String, BaseFragment> fragmentMap = new HashMap<>();
        String[] arr = getResources().getStringArray(R.array.appdetail_tabs);

        public AppsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return arr[position];
        }

        @Override
        public int getCount() {
            return arr.length;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // After a restore the superclass can return a fragment it already holds without
            // calling getItem, so the map is also filled here.
            Object item = super.instantiateItem(container, position);
            if(item instanceof BaseFragment)
                fragmentMap.put(arr[position], (BaseFragment) item);
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment = null;
             String name = arr[position];
             fragment = getFragment(position);
             fragmentMap.put(name,fragment);
             return fragment;
        }

        /**
         * Position 0 gives the graph page and position 1 gives the interface page; any other
         * position gives null, which is then given no arguments.
         */
        private BaseFragment getFragment(int position) {
            BaseFragment fragment = null;

            switch (position) {

                case 0:
                    fragment = new NFAAppGraphFragment();
                    break;
                case 1:
                    fragment = new NFAAppInterfaceFragment();
                    break;
            }
            if(fragment != null) {
                fragment.setArguments(getArguments());
            }
            return fragment;
        }

        /**
         * Returns null when the page at that position has not been created yet or has been
         * destroyed.
         */
        BaseFragment getSelectedFragment(int position) {
            String name = arr[position];
            return fragmentMap.get(name);
        }

        @Override
        public void destroyItem(@NonNull View container, int position, @NonNull Object object) {
            // Removes the entry after the page is destroyed, so getSelectedFragment does not
            // return a destroyed page.
            super.destroyItem(container,position,object);
            String name = arr[position];
            fragmentMap.remove(name);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu m, MenuInflater inflater) {
        // Item 0 of the inflated menu is the one colored to show the selected period.
        inflater.inflate(R.menu.time_period, m);
        opmUtil.setMenuVisibility(true, m);
        this.menu = m;
        opmUtil.setMenuSelectedColor(menu.getItem(0), opmUtil.getMenuId(timePeriod));
        updateOptionMenu();
    }

    private void updateOptionMenu() {
        if (menu != null)
            onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Any item other than home is a time-period choice: its title becomes a period key, which
        // goes to the visible page and updates the highlight.
        if (item.getItemId() != android.R.id.home) {
            String title = (String) item.getTitle();
            timePeriod = JSONUtil.INSTANCE.getTimePeriod(title);
            pagerAdapter.getSelectedFragment(pagerPosition).setTimePeriod(timePeriod);
            opmUtil.setMenuSelectedColor(menu.getItem(0), opmUtil.getMenuId(timePeriod));
            updateOptionMenu();
        } else {
            // Home navigates back; both branches report the item as handled.
            onBackPressed();
            return true;
        }
        return true;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        pagerPosition = position;
        BaseFragment selected = pagerAdapter.getSelectedFragment(position);
        timePeriod = selected != null ? selected.getTimePeriod() : null;
        if (timePeriod == null)
            timePeriod = "LastHour";

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
