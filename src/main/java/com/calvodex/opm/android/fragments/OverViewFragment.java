/*
 * Runs a dashboard screen with a two-card pager (alarm severity counts, then down-device details)
 * above a grid of product tiles. Loading is a chain. onCreateView starts dummyTask, whose success
 * calls getViewPagerData(0). Page 0 then requests page 1, and page 1 calls CallOverView, which
 * either fetches the overview list in OverViewTask or reuses the list cached in OPMDelegate.
 * loadItems filters that list and QueryProduct binds both adapters. The network callbacks share
 * dataobject, dataArray, widgeterrorlist, overList and dashSelector, which the adapters read once
 * the chain finishes; failures go to callMessage or showNoNetwork, which show a tappable retry
 * view.
 */
package com.calvodex.opm.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.adapters.CustomPagerAdapter;
import com.calvodex.opm.android.adapters.ProductAdapter;
import com.calvodex.opm.android.datatables.Product;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as both the swipe-refresh listener, where onRefresh forces a fresh fetch, and the
 * pull-action listener of the custom refresh layout.
 */
public class OverViewFragment extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener {

    RecyclerView pRecyclerView;
    RecyclerView.LayoutManager pGridLayoutManager;
    ProductAdapter pAdapter;
    List<Product> productList;
    NestedScrollView scrollfull;
    /**
     * Receives a new Product instance each time one is built, so the stored products never share
     * an object.
     */
    Product p;
    ViewPager viewPager;
    ImageView image1, image2;
    TextView dashboardText;
    ViewPager.OnPageChangeListener pageChangeListener;
    private View v;
    ImageView searchAct;
    TextView actionBarTitle;
    LinearLayout fullPage;
    UIUtil uiUtil = UIUtil.INSTANCES;
    /**
     * Product-type keys kept parallel to overList: index i of both lists describes the same grid
     * tile, and ProductAdapter receives them together.
     */
    ArrayList<String> dashSelector = new ArrayList<>();
    List overView = null;
    /**
     * Holds the raw JSON element strings after OverViewTask runs; loadItems then replaces it with
     * the header text of each tile shown.
     */
    List<String> overList = null;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    ActionBar actionBar = null;
    View loadingView = null;
    /**
     * Number of columns in the product grid.
     */
    int spanCount = 3;
    CustomPagerAdapter customPagerAdapter;
    ActionBarRefreshLayout refreshLayout = null;
    OverViewTask overViewTask ;
    View emptyView = null;
    List<Product> products_storage = new ArrayList<>();
    ItemOffsetDecoration itemOffsetDecoration;
    dummyTask dTask;
    Context context;
    /**
     * Severity counts from the page-0 response; it stays at its last value if that response lacks
     * severityVsCount.
     */
    JSONObject dataobject;
    /**
     * Down-device rows from the page-1 response, rebuilt from an empty array on each page-1
     * success callback.
     */
    JSONArray dataArray;
    /**
     * One status slot per pager card (0 alarms, 1 down devices): "NOERROR" on a good response,
     * otherwise the text from widgeterrorParsing. A Volley error does not write a slot, so it
     * keeps its earlier value.
     */
    String[] widgeterrorlist = {"",""};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a return to this fragment reuses the same tree without
        // refetching. The else branch detaches it from its old parent because a view can belong to
        // only one parent.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_product, container, false);
            initViews();
            clickListeners();
            // Content stays hidden behind the loading view until QueryProduct or an error view
            // replaces it.
            fullPage.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            if (opmUtil.checkNetworkConnection()) {
                senddummyforSSL();
            } else {
                showNoNetwork();
            }
        } else {
            ViewGroup parent = (ViewGroup) v.getParent();
            if (parent != null)
                parent.removeView(v);
        }
        return v;
    }

    /**
     * A new dummyTask is created on each call because an AsyncTask instance can execute only once.
     */
    private void senddummyforSSL() {
        dTask = new dummyTask();
        dTask.execute();
    }

    /**
     * Builds the URL from LoginUtil's scheme, host and port, with a path for alarms (page 0) or
     * down devices (page 1). Page 0 leads to page 1 whether it succeeds or fails. Page 1 ends in
     * CallOverView unless the fragment is detached, context is null or the response is null. The
     * grid therefore loads only after both cards have been attempted.
     */
    private void getViewPagerData(final int pageIndex) {
        URL dummyurl = null;
        try {
            if (pageIndex == 0) {
                dummyurl = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), opmUtil.getAlarmsToday("isFluidic=true&isWebclient=true&alertType=ActiveAlarms&period=twfourhours"));
            } else {
                dummyurl = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), opmUtil.getDownDeviceInputData());
            }
        } catch (MalformedURLException e) {
        }
        String url = String.valueOf(dummyurl);
        JsonObjectRequest jsonobjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers callbacks even after the fragment is removed; without this guard
                // the resource and view calls below could fail on a detached fragment.
                if (!isAdded()) return;
                if(context == null || response == null){
                    return;
                }
                if (pageIndex == 0) {
                    // The presence of severityVsCount marks page 0 as successful; any other shape
                    // is turned into an error text for slot 0.
                    if(response.has("severityVsCount")){
                        widgeterrorlist[0] ="NOERROR";
                        dataobject = response.optJSONObject("severityVsCount");
                    }else{
                        widgeterrorParsing(response,pageIndex);
                    }
                    // Page 1 is requested next regardless of how page 0 was parsed.
                    getViewPagerData(1);
                } else {
                    // Starting from a new array keeps rows from an earlier refresh from piling up.
                    dataArray = new JSONArray();
                    if(response.has("DownDevices")){
                        JSONObject downDevices=response.optJSONObject("DownDevices");
                        if(downDevices!=null)
                        {
                            // Success needs DownDevices, then Details, then an array. Each missing
                            // level records an error text in slot 1 instead.
                            if(downDevices.has("Details")){
                                JSONArray jsonArray = downDevices.optJSONArray("Details");
                                if(jsonArray !=null){
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        dataArray.put(jsonArray.optJSONObject(i));
                                    }
                                    widgeterrorlist[1] ="NOERROR";
                                }else{
                                    widgeterrorParsing(response,pageIndex);
                                }
                            }else{
                                widgeterrorParsing(response,pageIndex);
                            }
                        }else{
                            widgeterrorParsing(response,pageIndex);
                        }
                    }else{
                        widgeterrorParsing(response,pageIndex);
                    }
                    // Once page 1 is handled, the chain moves on to the product grid whatever the
                    // parse outcome.
                    CallOverView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // A failed page 0 still continues to page 1, leaving slot 0 unchanged.
                if (pageIndex == 0){
                    getViewPagerData(1);
                }
                else if (pageIndex == 1)
                {
                    // Every branch for page 1 continues to CallOverView, so the grid still loads
                    // after a network failure on the second card.
                    if(error != null){
                        String errorName = error.getClass().getName();
                        if (errorName.equalsIgnoreCase("com.android.volley.TimeoutError")) {
                            CallOverView();
                        } else {
                            CallOverView();
                        }
                    }else{
                        CallOverView();
                    }
                }
                else {
                    // Reached only for a page index other than 0 or 1.
                    callMessage(getResources().getString(R.string.unknown_host_msg));
                }
            }
        });
        // Caching is disabled so each refresh returns live counts.
        jsonobjectRequest.setShouldCache(false);
        // Over https the request is queued only once an SSL context exists. Otherwise dummyTask
        // runs again, and its success restarts the chain at page 0, not at the page that was asked
        // for.
        if (LoginUtil.INSTANCE.domainString.equalsIgnoreCase("https")) {
            if (OPMDelegate.dINSTANCE.sslContext != null) {
                OPMDelegate.dINSTANCE.addToRequestQueue(jsonobjectRequest);
            } else {
                if (opmUtil.checkNetworkConnection()) {
                    senddummyforSSL();
                } else {
                    showNoNetwork();
                }
            }
        } else {
            OPMDelegate.dINSTANCE.addToRequestQueue(jsonobjectRequest);
        }
    }
    /**
     * Picks the message for slot pageIndex in this order: error.message, then
     * DownDevices.message.message, then a generic fallback. Example:
     * {"error":{"message":"Denied"}} gives "Denied", while {"DownDevices":{"message":{}}} gives
     * "Unable to fetch details".
     */
    private void widgeterrorParsing(JSONObject response,int pageIndex){
        if(response.has("error")){
            JSONObject error=response.optJSONObject("error");
            if(error!=null)
            {
                if(error.has("message")){
                    widgeterrorlist[pageIndex]=error.optString("message");
                }else{
                    widgeterrorlist[pageIndex]="Unable to fetch details";
                }
            }else{
                widgeterrorlist[pageIndex]="Unable to fetch details";
            }
        }else if(response.has("DownDevices")){
            JSONObject downDevices=response.optJSONObject("DownDevices");
            if(downDevices!=null)
            {
                if(downDevices.has("message")){
                    JSONObject downDevicesMessage=downDevices.optJSONObject("message");
                    if(downDevicesMessage!=null){
                        if(downDevicesMessage.has("message")){
                            widgeterrorlist[pageIndex]=downDevicesMessage.optString("message");
                        }else{
                            widgeterrorlist[pageIndex]="Unable to fetch details";
                        }
                    }else{
                        widgeterrorlist[pageIndex]="Unable to fetch details";
                    }
                }else{
                    widgeterrorlist[pageIndex]="Unable to fetch details";
                }
            }else{
                widgeterrorlist[pageIndex]="Unable to fetch details";
            }
        }else{
            widgeterrorlist[pageIndex]="Unable to fetch details";
        }
    }

    /**
     * A new adapter is made each time, so the cards reflect the latest data and status slots; the
     * adapter also receives this fragment.
     */
    private void setAdapter(JSONObject dataobject,JSONArray dataArray) {
        customPagerAdapter = new CustomPagerAdapter(getContext(),dataobject,dataArray,this,widgeterrorlist);
        viewPager.setAdapter(customPagerAdapter);

    }

    /**
     * Wires both refresh listeners, then a pager listener that swaps the two indicator dots.
     */
    private void clickListeners() {
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPullActionListener(this);

        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int currentPage) {
                // getResources needs an attached fragment, so late page events are ignored.
                if(!isAdded()) return;
                // Only two dots exist; any other page index leaves them as they are.
                if (currentPage == 0) {
                    image1.setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected));
                    image2.setImageDrawable(getResources().getDrawable(R.drawable.indicator_unselected));
                } else if (currentPage == 1) {
                    image1.setImageDrawable(getResources().getDrawable(R.drawable.indicator_unselected));
                    image2.setImageDrawable(getResources().getDrawable(R.drawable.indicator_selected));
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Looks up the views and sets up the pager so neighbouring cards stay partly visible.
     */
    private void initViews() {
        Context context = getContext();
        if (context == null) return;

        refreshLayout = v.findViewById(R.id.refresh_pull);
        uiUtil.setColorScheme(refreshLayout);
        emptyView = v.findViewById(R.id.emptyView);
        scrollfull = v.findViewById(R.id.scrollfull);
        pRecyclerView = v.findViewById(R.id.product_rview);
        itemOffsetDecoration = new ItemOffsetDecoration(getContext(), R.dimen.spacing);
        pRecyclerView.addItemDecoration(itemOffsetDecoration);

        viewPager = v.findViewById(R.id.card_viewpager);
        // The padding values are raw pixels. Together with setClipToPadding(false), the side
        // padding lets neighbouring cards show at the edges.
        viewPager.setPadding(80, 80, 80, 0);

        viewPager.setPageTransformer(true, new ViewPager.PageTransformer() {
            public void transformPage(View view, float position) {
                // Multiplying by zero makes the rotation always 0, so pages slide without turning;
                // the transformer only sets outline clipping.
                view.setRotationY(position * 0);
                view.setClipToOutline(true);
            }
        });
        // Gap in pixels between adjacent cards.
        viewPager.setPageMargin(45);
        viewPager.setClipToPadding(false);
        image1 = v.findViewById(R.id.intro_indicator_0);
        image2 = v.findViewById(R.id.intro_indicator_1);

        fullPage = v.findViewById(R.id.full_layout);
        loadingView = v.findViewById(R.id.pageLoadingView);
        dashboardText = v.findViewById(R.id.dashboard_text);
        dashboardText.setPadding(60, 0, 60, 0);
    }

    /**
     * Saves every menu title, then scans the first five items for the alarms title. This needs at
     * least five menu items. checkslection ends as one plus the index scanned last: an alarms item
     * at index 2 gives 3, and a match at index 4 or no match gives 5. A value of 5 pushes
     * AlarmsMainFragment onto the back stack. Otherwise the tab was selected, and a type of
     * "Alarms" also replaces the content without back-stack history.
     */
    public void goToAlarmFragment(String type, String query_Parting) {
        SliderBaseActivity sliderBaseActivity = (SliderBaseActivity) getActivity();
        if (sliderBaseActivity != null) {
            BottomNavigationView navigation = sliderBaseActivity.getNavigation();
            Menu menu = navigation.getMenu();
            List<String> menulist = new ArrayList<>();
            int checkslection = 0;
            for (int i = 0; i < menu.size(); i++) {
                String menutext = menu.getItem(i).getTitle().toString();
                menulist.add(i,menutext);
            }
            for (int temp = 0; temp <= 4; temp++) {
                checkslection = checkslection + 1;
                String menutext = menu.getItem(temp).getTitle().toString();
                if(menutext.equals(getString(R.string.alarms_title))){
                    int itemId = menu.getItem(temp).getItemId();
                    navigation.setSelectedItemId(itemId);
                    break;
                }
            }
            if(checkslection == 5){
                // The arguments ask the alarms screen for a filtered list over the same
                // twfourhours period that the page-0 request uses.
                Bundle bundle = new Bundle();
                bundle.putString("list", "filter");
                bundle.putString("filtertype", query_Parting);
                bundle.putString("timefilter", "twfourhours");
                BaseFragment fragment = new AlarmsMainFragment();
                fragment.setArguments(bundle);
                // Item 0 gets the dashboard icon and title colour so it looks unselected while
                // alarms are shown.
                Drawable icon = getResources().getDrawable(R.drawable.ic_dashboard_b);
                menu.getItem(0).setIcon(icon);
                SpannableString spanString = new SpannableString(getString(R.string.dashboard_text));
                spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_primary_text)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                menu.getItem(0).setTitle(spanString);
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.addToBackStack(null);
                ft.commit();
                // Runs the commit at once, so the menu changes below apply with the new fragment
                // already in place.
                fragmentManager.executePendingTransactions();
            }else{
                if(type.equalsIgnoreCase("Alarms")){
                    Bundle bundle = new Bundle();
                    bundle.putString("list", "filter");
                    bundle.putString("filtertype", query_Parting);
                    bundle.putString("timefilter", "twfourhours");
                    BaseFragment fragment = new AlarmsMainFragment();
                    fragment.setArguments(bundle);
                    Drawable icon = getResources().getDrawable(R.drawable.ic_dashboard_b);
                    menu.getItem(0).setIcon(icon);
                    SpannableString spanString = new SpannableString(getString(R.string.dashboard_text));
                    spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_primary_text)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    menu.getItem(0).setTitle(spanString);
                    switchContent(fragment);
                }
            }
            // Restores the saved titles, because setTitle above replaced item 0's title. In the 5
            // case item 0 then gets its coloured title again, only while attached, since getString
            // needs a context.
            for (int i = 0; i < menu.size(); i++) {
                String menutext = menulist.get(i);
                menu.getItem(i).setTitle(menutext);
                if(checkslection == 5){
                    if(i == 0){
                        if (isAdded()) {
                            SpannableString spanString = new SpannableString(getString(R.string.dashboard_text));
                            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.list_primary_text)), 0, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            menu.getItem(0).setTitle(spanString);
                        }
                    }
                }
            }

        }
    }

    /**
     * Opens device details for deviceObj's "name" (optString gives "" when it is absent). The
     * arguments are an acknowledgement flag, position 0 and source code 2, and the transaction is
     * added to the back stack.
     */
    public void goToDeviceDetailFragment(JSONObject deviceObj) {
        DeviceDetailsFragment deviceDetailsFragment = new DeviceDetailsFragment();
        Bundle bundle = new Bundle();

        bundle.putString(getString(R.string.key_dev_devicename), deviceObj.optString("name"));

        bundle.putBoolean(getString(R.string.key_ack_message), true);

        bundle.putInt("position", 0);

        bundle.putInt(getResources().getString(R.string.From_Fragment), 2);
        deviceDetailsFragment.setArguments(bundle);
        FragmentActivity sliderBaseActivity = getActivity();
        // Without an activity there is no fragment manager to commit to, so nothing happens.
        if(sliderBaseActivity == null){
            return;
        }
        FragmentTransaction ft = sliderBaseActivity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, deviceDetailsFragment).addToBackStack(null);
        ft.commit();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Shows the empty view with a no-network text. A tap runs onRetry and replaces any click
     * listener set earlier.
     */
    private void showNoNetwork() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        fullPage.setVisibility(View.GONE);
        TextView emptyText = emptyView.findViewById(R.id.emptyMessage);
        TextView content = emptyView.findViewById(R.id.content);
        content.setText(R.string.Refresh);
        emptyText.setText(R.string.no_network);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
    }

    /**
     * Shows the loading view at once and checks connectivity again after 500 ms. The Handler uses
     * the looper of the calling thread, here the main thread of the click.
     */
    private void onRetry() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can fire after the fragment is gone, so it stops there.
                if (!isAdded()) return;
                checkNetworkConnection();
            }
        }, 500);
    }

    private void checkNetworkConnection() {
        if (opmUtil.checkNetworkConnection()) {
            senddummyforSSL();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Setting overview_once to true makes CallOverView fetch again instead of reusing the cached
     * list. The spinner is cleared at once while loading continues in the background.
     */
    private void shuffle() {
        opmDelegate.setOverview_once(true);
        checkNetworkConnection();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The action bar is also rebuilt in onResume, so returning to this fragment restores its
        // custom bar.
        initActionBar();
    }

    /**
     * Requires the host to be a SliderBaseActivity. It installs a custom bar with the app name and
     * a search icon, then shows the bottom navigation.
     */
    private void initActionBar() {
        if (getActivity() == null || getContext() == null) return;
        SliderBaseActivity activity = (SliderBaseActivity) getActivity();
        actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View v = inflater.inflate(R.layout.action_bar, null);
            searchAct = v.findViewById(R.id.searchActivity);
            searchAct.setVisibility(View.VISIBLE);
            ActionBar.LayoutParams layout = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionBarTitle = v.findViewById(R.id.title);
            actionBarTitle.setText(R.string.app_name);
            actionBarTitle.setGravity(Gravity.START);

            actionBar.setIcon(null);
            actionBar.setCustomView(v, layout);
            actionBar.setDisplayShowTitleEnabled(true);
            searchAct.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), StartRunActivity.class);
                    // SINGLE_TOP makes Android reuse an existing StartRunActivity at the top of
                    // the stack instead of stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
            });
            activity.showNavigation();
        }
    }


    /**
     * The overview_once flag selects a background fetch; otherwise the list stored by an earlier
     * OverViewTask is passed to loadItems.
     */
    public void CallOverView() {
        if (opmDelegate.isOverview_once()) {
            overViewTask = new OverViewTask();
            overViewTask.execute();
        } else {
            try {
                loadItems(opmDelegate.getProductList());
            } catch (Exception ex) {

            }
        }
    }

    @Override
    public void onRefresh() {
        shuffle();
    }

    /**
     * Pull-up is never consumed.
     */
    @Override
    public boolean onPullUpAction() {
        return false;
    }

    /**
     * True while the scroll content is not at its top, because -1 asks whether it can still scroll
     * upward.
     */
    @Override
    public boolean onPullDownAction() {
        return scrollfull.canScrollVertically(-1);
    }

    /**
     * Opens MonitorTabDetails titled "Down Devices" with apply set and no filter.
     */
    public void goToDownDevicesFragment() {
        Bundle bool_array = new Bundle();
        bool_array.putString("title", "Down Devices");
        bool_array.putBoolean("apply", true);
        bool_array.putString("filter", null);

        BaseFragment monTabDetails = new MonitorTabDetails();
        monTabDetails.setArguments(bool_array);
        switchContentFragment(monTabDetails);
    }

    /**
     * message must be non-null. "server not reachable" gets a retry that calls trustonce and
     * restarts dummyTask directly. Any other text gets a retry through onRetry, which checks
     * connectivity first. Each call replaces the empty view's previous click listener.
     */
    public void callMessage(String message) {
        if(message.equalsIgnoreCase("server not reachable")){
            fullPage.setVisibility(View.GONE);
            TextView emptyText = emptyView.findViewById(R.id.emptyMessage);
            emptyText.setText(message);
            TextView content = emptyView.findViewById(R.id.content);
            content.setText(R.string.Refresh);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadingView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    OPMUtil.INSTANCE.trustonce();
                    senddummyforSSL();
                }
            });
        }else{
            // An authentication failure gets a relogin hint added to its text.
            if(message.contains("Specified apiKey is not valid. Authentication failed")){
                message = message + "\n"+" Please Relogin ."  ;

            }
            fullPage.setVisibility(View.GONE);
            TextView emptyText = emptyView.findViewById(R.id.emptyMessage);
            emptyText.setText(message);
            TextView content = emptyView.findViewById(R.id.content);
            content.setText(R.string.Refresh);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRetry();
                }
            });
        }
    }

    /**
     * Loads the overview product list in a background thread.
     */
    private class OverViewTask extends AsyncTask<Void, Void, String> {

        /**
         * This field hides the fragment's loadingView, which is why onPostExecute names
         * OverViewFragment.this.loadingView.
         */
        View loadingView = null;
        WeakReference<Fragment> weakReference = null;
        Exception exception = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            // Has four outcomes: null with no exception when getOverView returns null; the raw
            // text when it contains both "error" and "message"; "available" after each array
            // element is stored as a string in overList; or null with the exception kept.
            // AsyncTask makes the overList write visible to onPostExecute.
            String response = null;
            try {
                response = opmUtil.getOverView();
                if (response == null) return null;
                if (!(response.contains("error") && response.contains("message"))) {
                    List<String> overViewList = new ArrayList<>();
                    JSONArray master = new JSONArray(response);
                    for (int i = 0; i < master.length(); i++) {
                        overViewList.add(master.optString(i));
                    }
                    overList = overViewList;
                    response = "available";
                }
            } catch (Exception ex) {
                exception = ex;
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // Views are only touched while the fragment is attached.
            if (!isAdded()) return;
            super.onPostExecute(response);
            OverViewFragment.this.loadingView.setVisibility(View.GONE);
            // First tries to read the exception message as JSON error.message, for example
            // {"error":{"message":"Denied"}} shows "Denied". JSON without error shows "server not
            // reachable", and non-JSON text is shown as is. A null result with no exception is
            // treated as no network.
            if (response == null) {
                if(exception != null){
                    if(exception.getMessage() != null) {
                        try {
                            JSONObject jdata = new JSONObject(exception.getMessage());
                            if (jdata.has("error")){
                                callMessage(Objects.requireNonNull(jdata.optJSONObject("error")).optString("message"));
                            }else{
                                callMessage("server not reachable");
                            }
                        }catch (Exception jsonEx){
                            callMessage(Objects.requireNonNull(exception.getMessage()));
                        }
                    }else{
                        callMessage("server not reachable");
                    }
                }else{
                    showNoNetwork();
                }
            } else if (response.equalsIgnoreCase("available")) {
                super.onPostExecute(response);
                try {
                    // Caching the list in the delegate lets a later CallOverView skip the fetch
                    // while overview_once is false.
                    opmDelegate.setProductList(overList);
                    loadItems(overList);
                } catch (SQLException ex) {
                }
            } else {
                // The raw error text is parsed for error.message; text that is not a JSON object
                // shows a generic message.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("error"))
                        callMessage(Objects.requireNonNull(jsonObject.optJSONObject("error")).optString("message"));
                } catch (JSONException ex) {
                    callMessage("Unable to fetch details");
                }
            }
        }
    }


    /**
     * Runs a first request on a background thread before any pager call. Success continues to
     * getViewPagerData(0) only if an SSL context exists or the scheme is http; otherwise it shows
     * "server not reachable", whose retry calls trustonce. A thrown exception shows its message.
     */
    private class dummyTask extends AsyncTask<Void, Void, String> {

        View loadingView = null;
        WeakReference<Fragment> weakReference = null;
        Exception exception = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Void... strings) {
            String response = null;
            try {
                response = opmUtil.getDummyTask();

                exception = null;
            } catch (Exception ex) {
                exception = ex;
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            if (exception == null) {
                if (OPMDelegate.dINSTANCE.sslContext != null || LoginUtil.INSTANCE.domainString.equalsIgnoreCase("http")) {
                    // Connectivity is checked again because it may have dropped while the task
                    // ran.
                    if (opmUtil.checkNetworkConnection()) {
                        getViewPagerData(0);
                    } else {
                        showNoNetwork();
                    }
                } else {
                    callMessage("server not reachable");
                }
            } else {
                if(exception.getMessage() != null) {
                    callMessage(exception.getMessage());
                }else{
                    callMessage("server not reachable");
                }
            }
        }
    }

    /**
     * Element 0 always becomes the header tile with type "OPM". Later elements named NFA, FWA,
     * NCM, OPUTILS, Storage or DPI (any case) are kept only when their encrypted flag reads "true"
     * (default "false"); other names are always kept. Example: hdr, NCM, X with NCM off gives
     * dashSelector ["OPM","X"]. A JSON error stops the loop before QueryProduct.
     */
    private void loadItems(List array) throws SQLException {
        // The argument may be the same list as overList. Reassigning the field first leaves array
        // pointing at the old contents while the headers go into the new list.
        overList = new ArrayList<>();
        dashSelector = new ArrayList<>();
        products_storage = new ArrayList<>();
        try {
            for (int i = 0; i < array.size(); i++) {
                JSONObject jsonobject = new JSONObject(array.get(i).toString());

                if (i == 0) {
                    dashSelector.add("OPM");
                    overList.add(jsonobject.optString("header"));
                    p = new Product();
                    p.displayName = jsonobject.optString("header");
                    p.productType = "OPM";
                    p.pResponse = jsonobject.toString();
                    products_storage.add(p);
                } else {

                    if (jsonobject.optString("dataDName").equalsIgnoreCase("NFA")) {
                        String nfa = OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled","false");
                        if(nfa.equalsIgnoreCase("true")){
                            products_storage.add(getProduct(jsonobject));
                        }
                    }else if (jsonobject.optString("dataDName").equalsIgnoreCase("FWA")) {
                        String fwa = OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled","false");
                        if(fwa.equalsIgnoreCase("true")){
                            products_storage.add(getProduct(jsonobject));
                        }
                    }
                    else if (jsonobject.optString("dataDName").equalsIgnoreCase("NCM")) {
                        String ncm = OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled","false");
                        if(ncm.equalsIgnoreCase("true")){
                            products_storage.add(getProduct(jsonobject));
                        }
                    }else if (jsonobject.optString("dataDName").equalsIgnoreCase("OPUTILS")){
                        String oputils = OPMDelegate.dINSTANCE.readEncryptedValue("isOPUTILSEnabled","false");
                        if(oputils.equalsIgnoreCase("true")){
                            products_storage.add(getProduct(jsonobject));
                        }
                    }
                    else if (jsonobject.optString("dataDName").equalsIgnoreCase("Storage")){
                        String storage = OPMDelegate.dINSTANCE.readEncryptedValue("isSTOEnabled","false");
                        if(storage.equalsIgnoreCase("true")){
                            products_storage.add(getProduct(jsonobject));
                        }
                    }else if (jsonobject.optString("dataDName").equalsIgnoreCase("DPI")) {
                        String dpi = OPMDelegate.dINSTANCE.readEncryptedValue("isDPIEnabled","false");
                        if(dpi.equalsIgnoreCase("true")){
                            products_storage.add(getProduct(jsonobject));
                        }
                    }
                    else{
                        products_storage.add(getProduct(jsonobject));
                    }

                }
            }
            // The filtered products, header included, are stored in the delegate before the views
            // are bound.
            opmDelegate.setProduct_storage(products_storage);
            QueryProduct();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Also appends to dashSelector and overList, which keeps them aligned with the tiles; call it
     * only for a product that will be added.
     */
    private Product getProduct(JSONObject jsonobject) {
        dashSelector.add(jsonobject.optString("dataDName"));
        overList.add(jsonobject.optString("header"));
        p = new Product();
        p.displayName = jsonobject.optString("header");
        p.productType = jsonobject.optString("dataDName");
        p.pResponse = jsonobject.toString();
        return p;
    }

    /**
     * Binds the pager with the data from getViewPagerData, reveals the page and builds a grid with
     * spanCount columns. Nested scrolling is turned off so the outer NestedScrollView scrolls the
     * whole page.
     */
    public void QueryProduct() throws SQLException, JSONException {
        setAdapter(dataobject,dataArray);
        fullPage.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        pRecyclerView.setNestedScrollingEnabled(false);
        pRecyclerView.setHasFixedSize(true);
        pGridLayoutManager = new GridLayoutManager(getActivity(), spanCount);
        pRecyclerView.setLayoutManager(pGridLayoutManager);
        pAdapter = new ProductAdapter(getActivity(), getContext(), this, overList, dashSelector);
        pRecyclerView.setAdapter(pAdapter);
    }

    /**
     * Gives each tile the same offset on all four sides, so adjacent tiles sit two offsets apart.
     * With a spacing of 8 px that is 16 px between tiles and 8 px at the edges.
     */
    private class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            // Converts the dimension resource to whole pixels for the current screen density.
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

    /**
     * cancel(true) may interrupt the fetch thread, and a cancelled AsyncTask calls onCancelled
     * instead of onPostExecute.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (overViewTask != null) {
            overViewTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        initActionBar();
        super.onResume();
    }

    /**
     * Stores the activity as context, which the Volley response check needs to be non-null.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.context  = activity;
    }

    /**
     * Replaces the content without back-stack history and runs the transaction at once.
     */
    public void switchContent(Fragment fragment) {
        FragmentTransaction ft1 = fragmentManager.beginTransaction();
        ft1.replace(R.id.container, fragment);
        ft1.commit();
        fragmentManager.executePendingTransactions();
    }
}
