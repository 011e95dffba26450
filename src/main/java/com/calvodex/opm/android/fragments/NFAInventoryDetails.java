/*
 * Shows a tabbed flow-analytics detail screen for one selected item, with a custom action bar
 * title and a time-period menu. onCreate copies the arguments bundle into the savedInstanceState
 * field, and onCreateView reads that field later, so onCreate must run first. For the "Devices"
 * category, onCreateView starts SnapShotTask, which fetches a snapshot list, stores report URLs
 * and parameters in the shared OPMDelegate.dINSTANCE maps and only then builds the tabs. Other
 * categories build the tabs at once. The pager adapter creates one child fragment per tab title
 * and keys it by that title, and a menu pick passes its time period to the page on screen.
 */
package com.calvodex.opm.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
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

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.views.ZoomOutPageTransformer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fragment acts as the pager's page-change listener, so it can track the selected page and
 * read that page's time period.
 */
public class NFAInventoryDetails extends BaseFragment implements ViewPager.OnPageChangeListener {

    private TabLayout slidingTabs = null;
    private ViewPager pager = null;
    private ActionBar ab = null;
    private View parentView = null;
    /**
     * Stays null until setTabStripProps runs, so the menu handler and clearFragmentMemory check
     * for null before using it.
     */
    InventoryPagerAdapter pagerAdapter = null;
    /**
     * Holds the fragment arguments, not the instance state Android saves: onCreate sets it only
     * when there is no saved state, and otherwise it stays null.
     */
    private Bundle savedInstanceState = null;
    private String deviceCategory = null;
    private boolean isDevice = false;
    /**
     * Index of the selected page, set in onPageSelected and used by onOptionsItemSelected to find
     * the page that gets a new time period.
     */
    private int pagerPosition = 0;
    Menu menu = null;
    String deviceName = null;
    String rName = null;
    /**
     * The default period, also restored in onPageSelected when a page reports null.
     */
    String timePeriod = "LastHour";
    BaseFragment fragment = null;
    /**
     * Shared instance whose report-URL maps SnapShotTask fills in.
     */
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    private View loadingView = null, emptyView = null;
    ProbeArray array = new ProbeArray();

    TextView actionBarTitle, action_subtitle;
    ActionBar.LayoutParams actionBarLayoutParams;
    LinearLayout nondroplayout;
    RelativeLayout dropdownlayout;
    LinearLayout dashmainlayout;
    View actionbar_inflate;
    Typeface varel_regular, monserrat_semiBold;

    private FragmentActivity myContext;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Takes a view from an earlier creation out of its old parent. parentView is then replaced
        // by a fresh inflation below, so the old view is not reused.
        if (parentView != null) {
            if ((ViewGroup) parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        // Both typefaces are loaded from assets each time the view is created. They style the
        // action bar title (medium) and subtitle (regular).
        varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        parentView = inflater.inflate(R.layout.inventory_details, container, false);
        slidingTabs = parentView.findViewById(R.id.tabs);
        loadingView = parentView.findViewById(R.id.inventory_loading);
        emptyView = parentView.findViewById(R.id.emptyViewDevices);
        pager = parentView.findViewById(R.id.inventory_pager);

        // Needs deviceCategory, which onCreate sets from the arguments. isDevice then decides
        // between the snapshot path and direct tab setup, and the menu visibility.
        checkIsForDevice();

        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with no root, so its XML layout params are not applied.
        // actionBarLayoutParams supplies them when initActionbar calls setCustomView.
        actionbar_inflate = inflator.inflate(R.layout.dropdown_layout, null);
        nondroplayout = actionbar_inflate.findViewById(R.id.non_drop_layout);
        dropdownlayout = actionbar_inflate.findViewById(R.id.alarmselector);
        // The dropdown selector and dashboard parts are hidden, so the custom bar shows only the
        // plain title and subtitle.
        dropdownlayout.setVisibility(View.GONE);
        dashmainlayout = actionbar_inflate.findViewById(R.id.dash_main_layout);
        dashmainlayout.setVisibility(View.GONE);
        actionBarTitle = actionbar_inflate.findViewById(R.id.actionbar_title);
        actionBarTitle.setSingleLine();
        actionBarTitle.setEllipsize(TextUtils.TruncateAt.END);
        action_subtitle = actionbar_inflate.findViewById(R.id.actionbar_sub_title);
        actionBarTitle.setTypeface(monserrat_semiBold);
        action_subtitle.setTypeface(varel_regular);
        action_subtitle.setText("");
        actionBarLayoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        // Must come after actionbar_inflate and actionBarLayoutParams are built above, since
        // initActionbar installs both into the action bar.
        initActionbar();

        if(this.savedInstanceState != null){
            String device_id=this.savedInstanceState.getString("device_id","");
            // Probe data is parsed into array only in central mode when the probe-selected flag is
            // the string "false". Objects.equals lets a null flag simply fail the test.
            if (opmDelegate.isCentral() && getArguments() != null && Objects.equals(opmDelegate.getIsProbeSelected(), "false"))
            {
                array.parseData(OPMDelegate.dINSTANCE.getProbeData(), getArguments());
            }
            // A missing or empty device_id skips both paths, so the pager never gets an adapter
            // and no tabs appear.
            if(!device_id.equalsIgnoreCase("")) {
                // Device views wait for the snapshot fetch, and SnapShotTask.onPostExecute calls
                // setTabStripProps when it succeeds. Other categories set up the tabs right away.
                if (isDevice)
                    OPMUtil.executeAsyncTask(new SnapShotTask(device_id), new String[0]);
                else {
                    setTabStripProps();
                }
            }

        }


        return parentView;
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a FragmentActivity, or this cast throws ClassCastException.
        myContext = (FragmentActivity) activity;
        super.onAttach(activity);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Shows the empty-state layout and writes the message into its emptyMessage text. A null
     * message falls back to the NoData string.
     */
    private void constructEmptyLayout(final LinearLayout lay, String Message, int drawableResource) {
        lay.setVisibility(View.VISIBLE);
        TextView emptyText = lay.findViewById(R.id.emptyMessage);
        String message = Message != null ? Message : getString(R.string.NoData);
        emptyText.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here, because the bundle is read without a check. With a
        // saved state none of these fields are filled, and deviceCategory stays null.
        if (savedInstanceState == null) {
            this.savedInstanceState = getArguments();
            this.deviceCategory = this.savedInstanceState.getString("category");
            this.deviceName = this.savedInstanceState.getString("device_name");
            this.rName = this.savedInstanceState.getString("device_rname");
        }
        // Without this, onCreateOptionsMenu would not be called and the time-period menu would not
        // appear.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the adapter, attaches it and the page listener to the pager, and links the tab strip
     * to it. Any exception inside is caught and ignored.
     */
    private void setTabStripProps() {
        try {
            slidingTabs = parentView.findViewById(R.id.tabs);
            // Keeps one page on each side of the current one. Pages further away may be torn down,
            // so getSelectedFragment can return null for them.
            pager.setOffscreenPageLimit(1);
            pager.setPageTransformer(true, new ZoomOutPageTransformer());
            // The child fragment manager makes the pages owned by this fragment.
            // clearFragmentMemory removes them through the same manager.
            this.pagerAdapter = new InventoryPagerAdapter(getChildFragmentManager());
            pager.setAdapter(this.pagerAdapter);
            pager.addOnPageChangeListener(this);
            // setupWithViewPager builds one tab per adapter page, using getPageTitle for the
            // label.
            slidingTabs.setupWithViewPager(pager);
            slidingTabs.setBackgroundColor(getResources().getColor(R.color.theme_color));

            slidingTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {

                    // Only tabs with a custom view are restyled, to white text on login_bg_color.
                    // Tabs without one are left as they are.
                    View view = tab.getCustomView();
                    if(view != null) {
                        TextView title = (TextView) view.findViewById(R.id.tab);
                        title.setTextColor(Color.parseColor("#ffffff"));
                        title.setBackgroundColor(getContext().getResources().getColor(R.color.login_bg_color));
                    }

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    View view = tab.getCustomView();
                    if(view != null) {
                        TextView title = (TextView) view.findViewById(R.id.tab);
                        // "#80ffffff" is translucent white, which sets unselected tab text apart
                        // from the opaque white of the selected tab.
                        title.setTextColor(Color.parseColor("#80ffffff"));
                        title.setBackgroundColor(getContext().getResources().getColor(R.color.theme_color));
                    }
                }
            });


        } catch (Exception e) {

        }

    }


    /**
     * Only the exact string "Devices" sets the flag. Nothing here sets it back to false.
     */
    public void checkIsForDevice() {
        if (this.deviceCategory != null) {
            if (this.deviceCategory.equals("Devices")) {
                this.isDevice = true;
            }
        }
    }


    /**
     * The "fragment" argument picks the host type. "Search" expects StartRunActivity, and
     * "AlarmsDetailPage", "PreviewPage" or anything else (default "s") expects SliderBaseActivity,
     * whose drawer is then hidden. getArguments() must be non-null.
     */
    private void initActionbar() {

        String screen = getArguments().getString("fragment", "s");
        if(screen.equalsIgnoreCase("Search"))
        {
            if((StartRunActivity) getActivity() != null) {
                ab = ((StartRunActivity) getActivity()).getSupportActionBar();
                if (ab != null) {

                    ab.setIcon(null);
                    ab.setCustomView(actionbar_inflate, actionBarLayoutParams);
                    ab.setDisplayShowTitleEnabled(true);
                    SpannableString netflowTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_netflow_label));
                    netflowTitle.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, netflowTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // The Search screen titles the bar with the device name and also calls
                    // ab.show().
                    actionBarTitle.setText(deviceName);
                    action_subtitle.setVisibility(View.GONE);

                    //Enable the default theme
                    ab.show();

                }
                else
                {
                    return;
                }
            }
            else
            {
                return;
            }
        }
        else if(screen.equalsIgnoreCase("AlarmsDetailPage") || screen.equalsIgnoreCase("PreviewPage")) {

            if((SliderBaseActivity) getActivity() != null) {
                ab = ((SliderBaseActivity) getActivity()).getSupportActionBar();
                if (ab != null) {

                    ab.setIcon(null);
                    ab.setCustomView(actionbar_inflate, actionBarLayoutParams);
                    ab.setDisplayShowTitleEnabled(true);
                    SpannableString netflowTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_netflow_label));
                    netflowTitle.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, netflowTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    // Alarm detail and preview screens take the title from the "actionTitle"
                    // argument, not the device name.
                    actionBarTitle.setText(getArguments().getString("actionTitle"));
                    action_subtitle.setVisibility(View.GONE);

                }
            }
            else
            {
                return;
            }

            ((SliderBaseActivity) getActivity()).hideDrawer();
        }
        else {
            if((SliderBaseActivity) getActivity() != null) {
                ab = ((SliderBaseActivity) getActivity()).getSupportActionBar();
                if (ab != null) {

                    ab.setIcon(null);
                    ab.setCustomView(actionbar_inflate, actionBarLayoutParams);
                    ab.setDisplayShowTitleEnabled(true);
                    SpannableString netflowTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_netflow_label));
                    netflowTitle.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, netflowTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    actionBarTitle.setText(deviceName);
                    action_subtitle.setVisibility(View.GONE);

                }
            }
            else
            {
                return;
            }

            ((SliderBaseActivity) getActivity()).hideDrawer();
        }
    }

    /**
     * Example: for titles [A, B, C], category "Devices" removes index 0 and gives [B, C], while
     * any other category removes index 1 and gives [A, C]. A null category keeps all three. The
     * array needs at least two entries for the removals.
     */
    public ArrayList<String> getTabsTitles() {
        String tabTitles[] = getResources().getStringArray(R.array.slidetabs_title);
        ArrayList<String> title = new ArrayList<String>();
        for (int i = 0; i < tabTitles.length; i++) {
            title.add(tabTitles[i]);
        }

        if (getCategory() != null) {
            if (getCategory().equals("Devices")) {
                title.remove(0);
            } else {
                title.remove(1);
            }
        }

        return title;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        pagerPosition = position;
        // Returns null if the page at this position has not been built yet or was dropped from the
        // adapter's map. In that case timePeriod keeps its previous value.
        BaseFragment fragment = pagerAdapter.getSelectedFragment(position);
        if (fragment != null) {
            timePeriod = fragment.getTimePeriod();
            if (timePeriod == null) {
                timePeriod = "LastHour";
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Time period menu; its visibility depends on whether this is a device view
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.time_period, menu);
        // isDevice is passed so OPMUtil can set which menu items are visible.
        OPMUtil.INSTANCE.setMenuVisibility(isDevice, menu);
        // Kept so updateOptionMenu can run onPrepareOptionsMenu again later.
        this.menu = menu;
    }

    /**
     * Does nothing before onCreateOptionsMenu has stored a menu.
     */
    private void updateOptionMenu(){
        if(this.menu != null){
            onPrepareOptionsMenu(this.menu);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId() != android.R.id.home) {
            String title = (String) item.getTitle();
            // The item title is turned into a time-period key by JSONUtil, so the title text must
            // be one that JSONUtil recognises.
            this.timePeriod = JSONUtil.INSTANCE.getTimePeriod(title);
            // fetch the current active fragment
            fragment = this.pagerAdapter != null ? this.pagerAdapter.getSelectedFragment(this.pagerPosition) : null;
            // call the fragment interface to set the time period
            if (fragment != null) {
                // Only the page on screen gets the new period. Other pages keep theirs until they
                // are selected and report their own in onPageSelected.
                fragment.setTimePeriod(timePeriod);
            }
            return true;
        }
        else
        {
            // The home (up) button is handled as a back press.
            onBackPressed();
            return true;
        }
    }

    /**
     * get the category of the fragment
     */
    private String getCategory() {
        // With no stored bundle, the category counts as "Devices", so getTabsTitles drops the
        // first tab. With a bundle that has no "category" key, the result is null and no tab is
        // dropped.
        if (this.savedInstanceState != null) {
            return savedInstanceState.getString("category");
        }
        return "Devices";

    }

    /**
     * Network Flow Analytics fragment for the given tab title
     */
    public BaseFragment getFragment(String fragmentName, Bundle savedInstanceState) {
        BaseFragment fragment = null;
        // Bundle's copy constructor copies the mappings, so the reportType added below goes only
        // into this page's bundle and not the shared arguments.
        final Bundle bundle = new Bundle(savedInstanceState);
        // Tab titles are matched against localized strings, so slidetabs_title must hold the same
        // texts. A title that matches none gets a null fragment.
        if (fragmentName.equals(this.getString(R.string.summary))) {
            fragment = new NFASummaryFragment();
        }

        else if (fragmentName.equals(this.getString(R.string.interfaces))) {
            fragment = new NFAInterfacesFragment();
        }
        else if (fragmentName.equals(this.getString(R.string.traffic))) {
            fragment = new NFATrafficFragment();
        }
        else if (fragmentName.equals(this.getString(R.string.application))) {
            fragment = new NFAApplicationFragment();
        }

        else if (fragmentName.equals(this.getString(R.string.topn_source))) {
            // The three top-N tabs share NFATopReports, and reportType tells them apart. The
            // values "source", "Destination" and "dscp" are passed with their case as written.
            bundle.putString("reportType", "source");
            fragment = new NFATopReports();
        }

        else if (fragmentName.equals(this.getString(R.string.topn_destination))) {
            bundle.putString("reportType", "Destination");

            fragment = new NFATopReports();
        }

        else if (fragmentName.equals(this.getString(R.string.topn_qos))) {
            bundle.putString("reportType", "dscp");
            fragment = new NFATopReports();
        }


        if (fragment != null) {
                fragment.setArguments(bundle);
        }

        return fragment;
    }


    /**
     * For each page the adapter has created: clearMemory, onDetach and removal through the child
     * fragment manager that holds the pages; then one back-stack pop. The host has to be a
     * SliderBaseActivity.
     */
    private void clearFragmentMemory() {
        if (pagerAdapter != null) {
            // Goes over every tab position, but only pages still in the adapter's map are cleaned
            // up. The others return null and are skipped.
            int limit = pagerAdapter.getCount();
            for (int i = 0; i < limit; i++) {
                BaseFragment fragment = pagerAdapter.getSelectedFragment(i);
                if (fragment == null) {
                    continue;
                }
                // Each page has its memory cleared and is detached, then removed in a separate
                // transaction. commit() schedules each removal and does not run it at once.
                fragment.clearMemory();
                fragment.onDetach();
                FragmentManager fm = getChildFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
            }
            ((SliderBaseActivity) NFAInventoryDetails.this.getActivity()).getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void clearMemory() {
        // Ends up popping one back-stack entry on the host activity, which is cast to
        // SliderBaseActivity. This only happens once an adapter exists.
        this.clearFragmentMemory();
    }

    /**
     * titleList is fixed when the adapter is built, so the tab set does not change for its
     * lifetime. fragmentMap maps each title to the page built for it, so two equal titles would
     * share one entry.
     */
    public class InventoryPagerAdapter extends FragmentPagerAdapter {
        private final ArrayList<String> titleList;
        private final HashMap<String, BaseFragment> fragmentMap;

        public InventoryPagerAdapter(FragmentManager fm) {
            super(fm);
            // Reads the category through getTabsTitles, so the stored arguments decide which tabs
            // exist.
            this.titleList = getTabsTitles();
            fragmentMap = new HashMap<>();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titleList.get(position);
        }

        @Override
        public int getCount() {
            return this.titleList.size();
        }

        @Override
        public Fragment getItem(int index) {
            String fragmentName = this.titleList.get(index);
            // FragmentPagerAdapter calls getItem only when its manager has no page for that
            // position. fragmentMap therefore knows only the pages this adapter instance built.
            BaseFragment fragment = getFragment(fragmentName, savedInstanceState);
            fragmentMap.put(fragmentName, fragment);
            return fragment;
        }

        /**
         * Returns null for a position whose page was never built or was removed in destroyItem.
         */
        public BaseFragment getSelectedFragment(int index) {
            String fragmentName = this.titleList.get(index);
            return fragmentMap.get(fragmentName);
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            // When called, this drops the page's entry, so getSelectedFragment returns null for
            // that position until getItem builds the page again.
            String fragmentName = this.titleList.get(position);
            fragmentMap.remove(fragmentName);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Show SnapShot View
     */
    class SnapShotTask extends AsyncTask<String, Void, String> {

        /**
         * Holds the device_id from onCreateView, which is passed to getSnapList as the request
         * argument.
         */
        String reportType;
        /**
         * Set on the background thread if the request fails, and checked first in onPostExecute.
         */
        ResponseFailureException ex;

        public SnapShotTask(String label) {
            reportType = label;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The pager stays hidden and the loading view shows until a result arrives.
            pager.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        protected String doInBackground(String... params) {
            String value = null;
            try {
                // Runs off the main thread. A ResponseFailureException is stored rather than
                // thrown, and value stays null.
                value = OPMUtil.INSTANCE.getSnapList(reportType);
            } catch (ResponseFailureException e) {
                ex = e;
            }
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            // The fragment may have been detached while the request ran, and then getString,
            // getResources and the views cannot be used safely.
            if (!NFAInventoryDetails.this.isAdded()) {
                return;
            }
            // show the server error in the empty view
            if (ex != null) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                String message = OPMDelegate.dINSTANCE.getCustomMessageFromException(ex);
                constructEmptyLayout((LinearLayout) emptyView, message, R.drawable.ic_server_error);
                return;
            }

            // A null result with no exception shows the empty view with the default NoData text.
            if(result == null){
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                constructEmptyLayout((LinearLayout) emptyView, null, R.drawable.ic_nodata);
                return;
            }

            try {
                JSONObject resultJson = new JSONObject(result);

                // Tabs are only set up when the response has a snapDetails object holding a
                // non-empty snapList array.
                if(resultJson.has("snapDetails"))
                {
                    JSONObject snap1json = resultJson.optJSONObject("snapDetails");
                    if(snap1json != null)
                    {
                        if(snap1json.has("snapList"))
                        {
                            JSONArray snapArray = snap1json.optJSONArray("snapList");

                            if(snapArray != null && snapArray.length() != 0)
                            {
                                // Both maps are replaced with new empty ones on each successful
                                // fetch, so entries from an earlier device do not carry over into
                                // these two maps.
                                OPMDelegate.dINSTANCE.reportUrls =new HashMap<>();
                                OPMDelegate.dINSTANCE.reportUrl_parameters =new HashMap<>();
                                for(int m=0;m<snapArray.length();m++)
                                {
                                    // Names are compared without regard to case, and the routers
                                    // and interface variants of a report go under the same
                                    // localized key. For example, "opm.interface.topsource" is
                                    // stored under snapshot_source. A later entry with the same
                                    // key overwrites an earlier one.
                                    if(snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.device.traffic"))
                                    {
                                        opmDelegate.reportUrls.put(getString(R.string.snapshot_traffic), snapArray.optJSONObject(m).optString("apiurl"));
                                        opmDelegate.reportUrl_parameters.put(getString(R.string.snapshot_traffic),snapArray.optJSONObject(m).optString("parameter"));
                                    }
                                    else if(snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.routers.application") || snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.interface.application"))
                                    {
                                        opmDelegate.reportUrls.put(getString(R.string.snapshot_application), snapArray.optJSONObject(m).optString("apiurl"));
                                        opmDelegate.reportUrl_parameters.put(getString(R.string.snapshot_application),snapArray.optJSONObject(m).optString("parameter"));
                                        // The application, source, destination and QoS reports
                                        // also store their "parameters" array under the same key.
                                        opmDelegate.reportUrl_parameters_additional.put(getString(R.string.snapshot_application),snapArray.optJSONObject(m).optJSONArray("parameters"));
                                    }
                                    else if(snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.routers.topsource") || snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.interface.topsource"))
                                    {
                                        opmDelegate.reportUrls.put(getString(R.string.snapshot_source), snapArray.optJSONObject(m).optString("apiurl"));
                                        opmDelegate.reportUrl_parameters.put(getString(R.string.snapshot_source),snapArray.optJSONObject(m).optString("parameter"));
                                        opmDelegate.reportUrl_parameters_additional.put(getString(R.string.snapshot_source),snapArray.optJSONObject(m).optJSONArray("parameters"));
                                    }
                                    else if(snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.routers.topdest") || snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.interface.topdest"))
                                    {
                                        opmDelegate.reportUrls.put(getString(R.string.snapshot_destination), snapArray.optJSONObject(m).optString("apiurl"));
                                        opmDelegate.reportUrl_parameters.put(getString(R.string.snapshot_destination),snapArray.optJSONObject(m).optString("parameter"));
                                        opmDelegate.reportUrl_parameters_additional.put(getString(R.string.snapshot_destination),snapArray.optJSONObject(m).optJSONArray("parameters"));
                                    }
                                    else if(snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.routers.topqos") || snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.interface.topqos"))
                                    {
                                        opmDelegate.reportUrls.put(getString(R.string.snapshot_qos), snapArray.optJSONObject(m).optString("apiurl"));
                                        opmDelegate.reportUrl_parameters.put(getString(R.string.snapshot_qos),snapArray.optJSONObject(m).optString("parameter"));
                                        opmDelegate.reportUrl_parameters_additional.put(getString(R.string.snapshot_qos),snapArray.optJSONObject(m).optJSONArray("parameters"));
                                    }
                                    else if(snapArray.optJSONObject(m).getString("name").equalsIgnoreCase("opm.device.interface.traffic"))
                                    {
                                        opmDelegate.reportUrls.put(getString(R.string.snapshot_interface), snapArray.optJSONObject(m).optString("apiurl"));
                                        opmDelegate.reportUrl_parameters.put(getString(R.string.snapshot_interface),snapArray.optJSONObject(m).optString("parameter"));
                                    }
                                }

                                // The tabs are set up only after the URL maps are filled, so pages
                                // built by the adapter are created after this data is in place.
                                slidingTabs.setBackgroundColor(getResources().getColor(R.color.success));
                                pager.setVisibility(View.VISIBLE);
                                loadingView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                setTabStripProps();
                            }
                        }
                    }

                }
                else if (resultJson.has("error")) {
                    // An error object with a message shows that message in the empty view. An
                    // "error" value that is not an object gives a null here and goes to the catch
                    // below.
                    if (resultJson.optJSONObject("error").has("message")) {
                        String message = Objects.requireNonNull(resultJson.optJSONObject("error")).optString("message");
                        loadingView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        constructEmptyLayout((LinearLayout) emptyView, message, R.drawable.ic_nodata);

                        return;
                    }
                }
            }
            catch (Exception e){
                // Any failure while parsing shows the pager and hides the loading and empty views.
                // This includes malformed JSON, a snapList entry with no "name", or a non-object
                // entry. The tabs are not set up unless setTabStripProps had already run.
                pager.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                return;
            }
        }
    }


}
