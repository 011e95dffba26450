/*
 * Shows a paged, searchable list of network interfaces fetched in the background, plus a
 * full-screen filter popup for severity and device type. onCreateView builds the view once, reads
 * the arguments and wires the listeners. checkNetworkConnection then hands off to initFragment,
 * which either redisplays a saved list, runs MonitorTypeFilter to fetch the filter facets before
 * GetTabList, or goes straight to GetTabList; each GetTabList result flows into setAdapter, which
 * replaces or appends rows in totalMonitorTypes. The filter choices live in one Boolean list kept
 * on the OPMDelegate singleton, with the severity flags first and the device-type flags after
 * them. apply_method turns that list into a query string in filtervariable, and only GetTabList
 * tasks created afterwards pick it up.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.tabs.TabLayout;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.MonitorListAdapter;
import com.calvodex.opm.android.interfaces.Setfunctions;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.views.Horizontalbarchart;
import com.calvodex.opm.android.views.RobotoEditText;
import com.calvodex.opm.android.views.VerticalTextView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own swipe-refresh listener and pull-action listener, and it is the
 * Setfunctions callback that initViews assigns to the search field's delegate, so one instance
 * owns all list, search and filter state.
 */
public class MonitoringInterfaces extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener,Setfunctions {

    /**
     * Screen width in pixels, taken from the system display metrics in onCreateView; CreateChart
     * uses 80% of it as the full length of every device-type bar and as the width of each chart.
     */
    private int width;
    RecyclerView recyclerView;
    LinearLayout dashmainlayout,mainlayout;
    View actionbar_inflate;
    RelativeLayout dropdownlayout;
    LinearLayout nondroplayout;
    ActionBar.LayoutParams actionBarParams;
    TextView titleView;
    TextView action_subtitle;
    private View parentView;
    ActionBarRefreshLayout actionBarRefreshLayout;
    UIUtil uiUtil = UIUtil.INSTANCES;
    ActionBar actionBar;
    Toolbar toolbar = null;
    PopupWindow popupWindow = null;
    ImageView clearicon,searchArrowIcon,alarmFilter;
    LinearLayoutManager linearlayoutManager;
    /**
     * Facet object that may hold "bySeverity" and "byType" keys; initiatePopupWindow parses it
     * from filterobject or restores it from the delegate, and createSeverityView, CreateAdvanced
     * and apply_method all read it.
     */
    JSONObject filterJson;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    /**
     * title comes from the "title" argument and serves both as the request type for GetTabList and
     * as the switch in initFragment that decides whether facets must be fetched first.
     */
    String title,mainTypes = null;
    ProgressBar idPBLoading;
    LinearLayout pageination_error_message_layout;
    TextView pagination_error_message;
    View loadingView = null;
    View emptyView = null;
    TextView apply = null;
    TextView reset = null;
    /**
     * Device-type names selected in the filter, each followed by a comma; apply_method rebuilds it
     * and drops the trailing comma when it builds the query.
     */
    StringBuilder typeparams = new StringBuilder();
    View pop_layout;

    /**
     * Both flags are set to true by onRefresh when a pull-to-refresh reload starts.
     */
    boolean isPullDown = false,refresh = false;
    /**
     * Holds the most recent list object passed to setAdapter, then the accumulated rows after
     * merging.
     */
    JSONObject interface_list = new JSONObject();
    /**
     * Parallel lists: severitylabels[i] is shown with the count severityValues[i], and index i of
     * the shared selection list belongs to that same severity.
     */
    List<String> severitylabels = new ArrayList<>();
    List<Integer> severityValues = new ArrayList<>();
    /**
     * severityvaraible holds only the "&severity=..." fragment and is handed to MonitorTypeFilter;
     * filtervariable holds the full filter query and is handed to GetTabList when it is
     * constructed.
     */
    String subnetname,bview_name,severityvaraible,filtervariable;
    /**
     * Set to true by the close button and by apply_method, so the popup's dismiss listener, which
     * runs on every dismiss call, returns at once instead of asking about unsaved changes a second
     * time.
     */
    boolean bool_close = false;
    /**
     * page starts at 1 and moves up one per scroll-triggered load; totalRecords comes from the
     * response's "total"; length is the number of filter checkbox slots, severities plus device
     * types.
     */
    int totalRecords = 0,page = 1,length;
    /**
     * Rows collected across all loaded pages; page 1 replaces it and each later page appends to
     * its "rows" array.
     */
    JSONObject totalMonitorTypes = new JSONObject();
    /**
     * True while a next-page request is in flight, so the scroll listener does not start a second
     * request for the same page; GetTabList clears it in onPostExecute.
     */
    boolean pagerisLoading = false;
    LinearLayout severityLayout,filterImageLayout,monitor_interface_recycler_layout,search_layout;
    RobotoEditText searchedit;
    TabLayout tabLayout;
    int finalLen1;
    GetTabList getTabList;
    MonitorTypeFilter mTf;
    LinearLayout lone;
    View filter1;
    /**
     * True after Reset is pressed and until the next severity or type click; apply_method, the
     * close button and the dismiss listener all force every flag to false while it is set.
     */
    boolean isreset;
    /**
     * Severity codes picked in the filter, each followed by a comma; initiatePopupWindow recreates
     * it each time the popup opens and apply_method appends to it.
     */
    StringBuilder severityparams;
    /**
     * Working copy of the selection flags while the popup is open: index 0 to finalLen1_i-1 are
     * severities, and the device types follow in descending-count order.
     */
    List<Boolean> finalSelectedcheckbox;
    /**
     * JSON text of the facet response kept by CallTabDetails; initiatePopupWindow parses it when
     * the delegate says fresh facets are to be used.
     */
    String filterobject;
    Typeface varel_regular,monserrat_semiBold;
    /**
     * From the "apply" argument (false when absent); when true, initFragment redisplays the list
     * saved in the delegate instead of fetching facets, and apply_method sets it back to false.
     */
    Boolean bool_apply;
    List<JSONObject> ljson;


    /**
     * The framework recreates fragments through their public no-argument constructor, so this must
     * stay and must take no arguments.
     */
    public MonitoringInterfaces() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The inflated view is cached in parentView, so the setup below runs only on the first call;
     * later calls return the same view with its list, search text and listeners intact.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.parentView == null) {
            // Inflated without attaching to the container; the framework attaches the returned
            // view itself.
            this.parentView = inflater.inflate(R.layout.fragment_monitor_tab_details, container, false);
            initViews();
            // Must be set before any chart is built, since CreateChart scales every band by this
            // width.
            width= Resources.getSystem().getDisplayMetrics().widthPixels;

            // The arguments have to be read before setSubTitle and checkNetworkConnection, because
            // both depend on title and the load path depends on the "apply" flag.
            readContent();
            clickListeners();

            // Kept in a field so the scroll listener can ask it for the first fully visible
            // position.
            linearlayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
            recyclerView.setLayoutManager(linearlayoutManager);

            // Both fonts are loaded before initActionBar, which styles the title with
            // monserrat_semiBold; varel_regular is used later for the confirmation dialogs.
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            opmDelegate.setMonitorinterface(opmDelegate.isMonitorinterface());
            setSubTitle();
            initActionBar();
            // Called last, because it can start a load whose result touches the views, adapter and
            // layout manager set up above.
            checkNetworkConnection();
        } else {
            // A view can have only one parent, so the cached view is detached from its old
            // container before the framework attaches it again.
            if (((ViewGroup) this.parentView.getParent()) != null)
                ((ViewGroup) this.parentView.getParent()).removeView(this.parentView);
        }
        return this.parentView;
    }

    /**
     * Set subtitle
     */
    private void setSubTitle() {
        action_subtitle.setText(title);
    }

    /**
     * Every search path and pull-to-refresh restarts at page 1 with a fresh GetTabList, while the
     * scroll listener moves forward one page at a time; the search text goes to the server each
     * time, so no search is done on rows already loaded.
     */
    private void clickListeners() {
        actionBarRefreshLayout.setOnRefreshListener(this);
        actionBarRefreshLayout.setPullActionListener(this);

        // Tapping the area around the list hides the clear icon and the keyboard and shows the
        // filter icon again.
        monitor_interface_recycler_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearicon.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                alarmFilter.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

        // Only the keyboard's search action triggers a query; other editor actions fall through
        // because the method returns false.
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Records an analytics event for the search before the request starts.
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Monitoring_Interfaces.Search);
                    recyclerView.setVisibility(View.VISIBLE);
                    // Moving focus to the list container lets the focus listener restore the
                    // filter button when the field is empty.
                    searchedit.clearFocus();
                    monitor_interface_recycler_layout.requestFocus();

                    if (searchedit.getText().length() == 0) {
                        clearicon.setVisibility(View.INVISIBLE);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }

                    // Shows the loading view and hides both the list and the empty view until
                    // setAdapter or an error handler swaps them.
                    loadingView.setVisibility(View.VISIBLE);
                    mainlayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);

                    // Reset to 1 so setAdapter replaces totalMonitorTypes rather than appending
                    // the search result to the rows already loaded.
                    page = 1;
                    getTabList = new GetTabList(title, page, searchedit.getText().toString());
                    getTabList.execute();
                    hideKeyboard();

                }

                return false;
            }
        });

        clearicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires onTextChanged, whose empty-text branch reloads the
                // unfiltered first page.
                searchedit.setText("");
                alarmFilter.setVisibility(View.VISIBLE);
            }
        });
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The filter button is hidden while the search field has focus and comes back only
                // when focus leaves an empty field, so a field holding a query keeps the button
                // hidden.
                if (hasFocus) {
                    filterImageLayout.setVisibility(View.GONE);
                } else {
                    if (searchedit.getText().toString().equals("")) {
                        filterImageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // Same query as the keyboard search action, except that focus is dropped only when the
        // field is empty.
        searchArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Monitoring_Interfaces.Search);
                recyclerView.setVisibility(View.VISIBLE);
                if (searchedit.getText().toString().equals("")) {
                    searchedit.clearFocus();
                    monitor_interface_recycler_layout.requestFocus();
                }

                loadingView.setVisibility(View.VISIBLE);
                mainlayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                page = 1;
                getTabList = new GetTabList(title, page, searchedit.getText().toString());
                getTabList.execute();
                hideKeyboard();
            }
        });

        filterImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                initiatePopupWindow();
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Monitoring_Interfaces.OpenFilter);
            }
        });


        // Only clearing the field triggers a request; typing characters just shows the clear icon,
        // and the search runs on the explicit search action.
        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchedit.getText().toString().length() == 0) {
                    // Re-enables pull-to-refresh, which onRefresh turns off while the field holds
                    // text.
                    actionBarRefreshLayout.setEnabled(true);
                    clearicon.setVisibility(View.INVISIBLE);
                    alarmFilter.setVisibility(View.VISIBLE);

                    loadingView.setVisibility(View.VISIBLE);
                    mainlayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    page = 1;
                    // An empty query string is passed here, so the request returns the unfiltered
                    // list again from page 1.
                    getTabList = new GetTabList(title, page, searchedit.getText().toString());
                    getTabList.execute();
                } else {
                    clearicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // scrollDy keeps the dy of the latest scroll step so onScrollStateChanged can tell whether
        // the user was moving down (positive) or up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollDy;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollDy = dy;
                recyclerView.setVisibility(View.VISIBLE);
                if (searchedit.getText().length() != 0) {
                    clearicon.setVisibility(View.VISIBLE);
                }
                // A next page is requested only when no page load is in flight, the list cannot
                // scroll further down, and page is still below totalRecords; for example, page 2
                // with totalRecords 5 requests page 3, while page 5 requests nothing.
                if (!pagerisLoading && !recyclerView.canScrollVertically(1) && (page < totalRecords)) {   //scroll down 
                    idPBLoading.setVisibility(View.VISIBLE);
                    pageination_error_message_layout.setVisibility(View.GONE);
                    // page moves forward before the request; if that request fails, GetTabList
                    // sets page back to page_inside - 1 so the next scroll to the bottom tries the
                    // same page again.
                    page = page + 1;
                    pagerisLoading = true;
                    getTabList = new GetTabList(title, page, searchedit.getText().toString());
                    getTabList.execute();
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() != null) {
                    hideKeyboard();
                }
                clearicon.setVisibility(View.INVISIBLE);
                alarmFilter.setVisibility(View.VISIBLE);
                // RecyclerView state 2 is SCROLL_STATE_SETTLING and 1 is SCROLL_STATE_DRAGGING, so
                // the search bar is shown or hidden after a fling or when scrolling stops, never
                // during a drag.
                if (newState == 2) {
                    // At the top of the list the search bar is always shown; otherwise a last step
                    // downward hides it and a last step upward shows it.
                    if (linearlayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    } else if (scrollDy > 0) {
                        search_layout.setVisibility(View.GONE);
                    } else {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                } else if (newState != 1) {
                    if (linearlayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    } else if (scrollDy > 0) {
                        search_layout.setVisibility(View.GONE);
                    } else {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Callback from the search field, reached through the delegate set in initViews; the arguments
     * are ignored and an empty field just loses focus, which brings the filter button back.
     */
    @Override
    public void Set(String str, int i) {
        if (searchedit.getText().toString().equals("")) {
            searchedit.clearFocus();
        }
    }

    /**
     * Filter the JsonObject
     * @param modIobject
     */
    private void FilterInterfaceTabDetails(JSONObject modIobject, Editable ss) {

        modIobject = getFilteredList(modIobject, ss);

        // getCount returns 0 for a null object, which covers getFilteredList's null return when
        // the input has no "rows".
        int i = getCount(modIobject);
        if (i == 0 && ss.length() != 0) {
            mainlayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
            TextView emptycontent = (TextView) emptyView.findViewById(R.id.content);
            emptycontent.setVisibility(View.GONE);
            emptyMessage.setText(R.string.NoData);
        } else {
            mainlayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);

            recyclerView.setNestedScrollingEnabled(false);
            MonitorListAdapter monitorListAdapter = new MonitorListAdapter(getActivity(), modIobject, getContext(), this, title, subnetname, bview_name, i);
            recyclerView.setAdapter(monitorListAdapter);

        }


    }

    /**
     * Filing the JSONObject for searching
     */
    private JSONObject getFilteredList(JSONObject modIobject, Editable s) {
        JSONObject filterlist = new JSONObject();
        int n = 0;
        JSONArray filterrows = new JSONArray();
        if (modIobject.has("rows")) {
            JSONArray rows = modIobject.optJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject main = null;
                main = rows.optJSONObject(i);

                Pattern pattern = null;
                Pattern pattern1 = null;
                Pattern pattern2 = null;

                pattern = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
                pattern1 = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);
                pattern2 = Pattern.compile(Pattern.quote(s.toString()), Pattern.CASE_INSENSITIVE);

                Matcher matcher = pattern.matcher(main.optString("interfaceDisplayName"));
                Matcher matcher1 = pattern1.matcher(main.optString("deviceName"));
                Matcher matcher2 = pattern2.matcher(main.optString("type"));

                if (matcher.find() || matcher1.find() || matcher2.find()) {

                    try {
                        // n counts the rows kept so far, so the result array is dense and keeps
                        // the source order; for example, matches at source rows 1 and 4 land at
                        // indexes 0 and 1.
                        filterrows.put(n, main);
                        n = n + 1;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (filterrows != null) {
                try {
                    filterlist.put("rows", filterrows);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return filterlist;
        }
        return null;
    }

    /**
     * Get values from the fragment arguments
     */
    private void readContent() {
        // Requires arguments to be set; a missing "apply" key reads as false through
        // Bundle.getBoolean, and the missing string keys read as null.
        title = getArguments().getString("title");
        mainTypes =getArguments().getString("filter");
        subnetname =getArguments().getString("subnet");
        bview_name =getArguments().getString("bview_name");
        bool_apply = getArguments().getBoolean("apply");


    }

    /**
     * Initialize the views
     */
    private void initViews() {

        recyclerView = (RecyclerView) this.parentView.findViewById(R.id.monitorlist_recycler);
        actionBarRefreshLayout = (ActionBarRefreshLayout) this.parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(actionBarRefreshLayout);
        idPBLoading = (ProgressBar) this.parentView.findViewById(R.id.idPBLoading); 
        pageination_error_message_layout = (LinearLayout) this.parentView.findViewById(R.id.pageination_error_message_layout);
        pagination_error_message = (TextView) this.parentView.findViewById(R.id.pageination_error_message1);

        // Inflated with no parent because initActionBar installs it as the action bar's custom
        // view, which supplies its layout parameters.
        actionbar_inflate = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dropdown_layout, null);

        nondroplayout = (LinearLayout)actionbar_inflate.findViewById(R.id.non_drop_layout);
        dropdownlayout = (RelativeLayout) actionbar_inflate.findViewById(R.id.alarmselector);
        dashmainlayout = (LinearLayout) actionbar_inflate.findViewById(R.id.dash_main_layout);
        titleView = (TextView) actionbar_inflate.findViewById(R.id.actionbar_title);
        action_subtitle = (TextView) actionbar_inflate.findViewById(R.id.actionbar_sub_title);

        actionBarParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        searchedit = (RobotoEditText)this.parentView.findViewById(R.id.search_edit);
        // Lets the search field call Set on this fragment.
        searchedit.delegate = MonitoringInterfaces.this;
        searchArrowIcon = (ImageView)this.parentView.findViewById(R.id.search_arrow);
        search_layout = (LinearLayout) this.parentView.findViewById(R.id.search_layout);
        alarmFilter = (ImageView)this.parentView.findViewById(R.id.alarmfilter_icon);
        // In night mode the filter icon starts in its dark form; changeFilterIcon later picks the
        // applied or normal form for the current theme.
        if (opmDelegate.isDarkTheme(requireActivity()) == Configuration.UI_MODE_NIGHT_YES) {
            alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
        }
        clearicon = (ImageView)this.parentView.findViewById(R.id.clearicon);
        filter1 =  this.parentView.findViewById(R.id.monitorfilter);
        loadingView = this.parentView.findViewById(R.id.pageLoadingView);
        emptyView = this.parentView.findViewById(R.id.emptyView);
        mainlayout = (LinearLayout) this.parentView.findViewById(R.id.ttr);
        filterImageLayout = (LinearLayout)this.parentView.findViewById(R.id.filter_layout);
        monitor_interface_recycler_layout = (LinearLayout)this.parentView.findViewById(R.id.recycler_layout);
        // Starting state: only the loading view is visible, and the list container and filter
        // container stay hidden until a load result or an error handler changes them.
        dropdownlayout.setVisibility(View.GONE);
        dashmainlayout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        filter1.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Network Connectivity Check
     */
    private void checkNetworkConnection() {
        // Single entry point for the first load, retry, pull-to-refresh and applying filters; with
        // no connection it shows the empty view with the default no-network message.
        if (opmUtil.checkNetworkConnection()) {
            initFragment();

        } else {
            showNoNetwork("");
        }
    }

    /**
     * Network Failure case
     * @param message
     */
    public void showNoNetwork(String message) {
        // Also shows server error messages for a failed first page; an empty message means the
        // default no-network text, and tapping the empty view starts a retry.
        recyclerView.setVisibility(View.VISIBLE);
        mainlayout.setVisibility(View.GONE);

        emptyView.setVisibility(View.VISIBLE);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        TextView textView = (TextView) emptyView.findViewById(R.id.content);
        textView.setText(R.string.Refresh);

        if (message.equalsIgnoreCase("")) {
            emptyMessage.setText(R.string.no_network);
        } else {
            emptyMessage.setText(message);
        }
        loadingView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * Retry Button
     */
    private void onRetry() {
        // Shows the loader at once, then checks again after 500 ms; the isAdded guard skips the
        // check if the fragment has been detached during the delay.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // Created with no arguments on the UI thread, so it posts to the main looper and the
        // delayed check can touch views.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    checkNetworkConnection();
                }
            }
        }, 500);
    }

    /**
     * Initializing popupwindow for  filter
     */
    private void initiatePopupWindow() {
        // Builds a new popup every time it opens and resets the per-session state first. It loads
        // the facets and sizes the selection list to severities plus device types, then takes a
        // snapshot (tempselected) that the close button and the dismiss listener compare against
        // to detect changes. A NullPointerException anywhere in the build dismisses whatever popup
        // exists.
        try {

            bool_close = false;
            finalSelectedcheckbox = new ArrayList<Boolean>();
            isreset = false;
            severityparams = new StringBuilder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            // The filter container is passed only so the layout gets matching layout parameters;
            // attachToRoot is false, so the popup window owns the view.
            pop_layout = inflater.inflate(R.layout.monitor_layout_filter, (ViewGroup) this.parentView.findViewById(R.id.monitorfilter), false);

            popupWindow = new PopupWindow(pop_layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setContentView(pop_layout);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // A touch outside the popup dismisses it, which runs the dismiss listener and its
            // unsaved-change check.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            LinearLayout lout = (LinearLayout) pop_layout.findViewById(R.id.a1View);
            // Clears device-type rows left from an earlier opening before new ones are added.
            lout.removeAllViews();

            apply = (TextView) pop_layout.findViewById(R.id.filter_apply);
            reset = (TextView) pop_layout.findViewById(R.id.filter_reset);

            pop_layout.setVisibility(View.VISIBLE);

            Typeface monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            SpannableString spannableString = new SpannableString(getString(R.string.interface_filter));
            spannableString.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            toolbar = (Toolbar) pop_layout.findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
            toolbar.setTitle(spannableString);
            Drawable closeIcon = getResources().getDrawable(R.drawable.ic_close);
            closeIcon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(closeIcon);

            severityLayout = (LinearLayout) pop_layout.findViewById(R.id.filter_by_severity);

            tabLayout = (TabLayout) pop_layout.findViewById(R.id.tabs);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.device_type)));

            // While the delegate flag is set, the facets are parsed from the latest
            // MonitorTypeFilter response and saved to the delegate; after apply_method clears the
            // flag, the saved copy is reused so the selection indexes keep matching. A parse
            // failure returns before the popup is shown.
            if (opmDelegate.isMonitorinterface()) {
                try {
                    filterJson = new JSONObject(filterobject);
                    opmDelegate.setMonitor_interface_saveFilterJSONObject(filterJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }

            } else {
                filterJson = opmDelegate.getMonitor_interface_saveFilterJSONObject();
            }

            // The TabLayout's first child is its tab strip; each tab's TextView gets the medium
            // font.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        ((TextView) tabViewChild).setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf"));
                    }
                }
            }
            severitylabels = new ArrayList<String>();
            severityValues = new ArrayList<Integer>();

            if (filterJson.has("bySeverity")) {
                try {
                    JSONArray commonJsonarray = filterJson.optJSONArray("bySeverity");
                    for (int i = 0; i < commonJsonarray.length(); i++) {
                        JSONObject jsonObject = commonJsonarray.optJSONObject(i);
                        // The label "Service Went Down" is shortened to "Service Down", which is
                        // the spelling setcommonGradient and apply_method look for.
                        if (jsonObject.optString("Label").equals("Service Went Down")) {
                            severitylabels.add(i, "Service Down");
                            severityValues.add(i, jsonObject.optInt("Count"));
                        } else {
                            severitylabels.add(i, jsonObject.optString("Label"));
                            severityValues.add(i, jsonObject.optInt("Count"));
                        }
                    }

                } catch (Exception e) {
                    // bySeverity is not an array: read it as a label -> count object
                    JSONObject byseverity = filterJson.optJSONObject("bySeverity");
                    Iterator keysIterator = byseverity.keys();
                    for (int i = 0; keysIterator.hasNext(); i++) {
                        String monitorError = (String) keysIterator.next();
                        severitylabels.add(i, monitorError);
                        severityValues.add(i, byseverity.optInt(monitorError));
                    }
                }
            }

            // Same fresh-or-restore rule as for filterJson: fresh labels and counts are saved,
            // otherwise the saved ones replace what was just parsed, so the index order matches
            // the saved selection flags.
            if (opmDelegate.isMonitorinterface()) {
                opmDelegate.setMonitoring_interface_copySeverity(severitylabels);
                opmDelegate.setMonitoring_interface_copySeverityValues(severityValues);
            } else {
                severitylabels = opmDelegate.getMonitoring_interface_copySeverity();
                severityValues = opmDelegate.getMonitoring_interface_copySeverityValues();
            }
            int finalLen1 = severitylabels.size();
            // The slot count is severities plus device types; for example, 5 severities and 3
            // types give length 8, with the types at indexes 5 to 7 and finalLen1_i set to 5.
            if (filterJson.has("byType")) {
                JSONObject filterObj = filterJson.optJSONObject("byType");
                try {
                    int thisSize = filterObj.length();
                    this.finalLen1_i = finalLen1;
                    length = finalLen1 + thisSize;
                    // With fresh facets, every flag starts false and is saved; otherwise the saved
                    // flags are copied, so the saved list must hold at least length entries.
                    if (opmDelegate.isMonitorinterface()) {

                        for (int i = 0; i < length; i++) {
                            finalSelectedcheckbox.add(false);
                        }
                        opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    } else {
                        for (int i = 0; i < length; i++) {
                            finalSelectedcheckbox.add(i, opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time().get(i));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // CreateAdvanced also replaces finalSelectedcheckbox with a new copy of the saved
                // flags before drawing the type rows.
                lout.addView(CreateAdvanced(filterJson.optJSONObject("byType"), this.finalLen1_i));
            }
            // Snapshot of the saved flags as the popup opens; the close button and the dismiss
            // listener compare it with the current flags and restore it when changes are
            // discarded.
            ArrayList<Boolean> tempselected = new ArrayList<Boolean>();
            for (int i = 0; i < length; i++) {
                tempselected.add(i, opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time().get(i));
            }

            HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
            scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);

            LinearLayout severityContainer = new LinearLayout(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (Resources.getSystem().getDisplayMetrics().widthPixels), (int) (Resources.getSystem().getDisplayMetrics().heightPixels / 4));
            severityContainer.setLayoutParams(layoutParams);
            severityContainer.setOrientation(LinearLayout.HORIZONTAL);

            // Severity bars go inside a horizontal scroll view so a long list of severities can
            // scroll sideways within the severity section.
            final LinearLayout finalLinearLayout = createSeverityView(severitylabels, severityValues, lout);
            scrollView.addView(finalLinearLayout);
            severityLayout.addView(scrollView);
            severityLayout.setPadding(0, 15, 0, 0);

            final LinearLayout finalFinalLinearLayout = finalLinearLayout;
            final List<String> finalSeveritylabels = severitylabels;
            final List<Integer> finalSeverityValues = severityValues;
            // Reset clears every flag, saves the result and redraws both the severity bars and the
            // type rows; isreset stays true until a bar or row is clicked, so a later apply or
            // close also treats all flags as cleared.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int l = 0; l < length; l++) {
                        finalSelectedcheckbox.set(l, false);
                    }
                    opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    isreset = true;
                    finalFinalLinearLayout.removeAllViews();
                    scrollView.removeAllViews();
                    scrollView.addView(createSeverityView(finalSeveritylabels, finalSeverityValues, lout));
                    lone.removeAllViews();
                    if (filterJson.has("byType")) {
                        LinearLayout byTypeLayout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1_i);
                        lout.removeAllViews();
                        lout.addView(byTypeLayout);
                    }
                }
            });
            final List<String> finalSeveritylabels1 = severitylabels;
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // apply_method sets bool_close first, so the dismiss below does not ask about
                    // unsaved changes.
                    apply_method(finalSeveritylabels1);
                    popupWindow.dismiss();
                }
            });

            // Close button click
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before any dismiss call so the dismiss listener returns at once and the
                    // change check here is the only one.
                    bool_close = true;
                    if (isreset) {
                        for (int l = 0; l < length; l++) {
                            finalSelectedcheckbox.set(l, false);
                        }
                        opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    }
                    // Compares the opening snapshot with the current flags position by position
                    // and stops at the first difference, which opens the confirmation dialog.
                    boolean check = false;
                    for (int i = 0; i < tempselected.size(); i++) {
                        if (tempselected.get(i) != finalSelectedcheckbox.get(i)) {
                            check = true;
                            break;
                        } else {
                            check = false;
                        }
                    }

                    if (check) {

                        MaterialAlertDialogBuilder builder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());
                        AlertDialog.Builder alertDialogBuilder = builder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(), "Message"));
                        alertDialogBuilder.setMessage("Filters has been changed");
                        // "Apply changes" runs the same path as the Apply button; "Close" writes
                        // the opening snapshot back to the delegate, discarding the clicks made in
                        // this session.
                        alertDialogBuilder.setPositiveButton("Apply changes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        apply_method(finalSeveritylabels1);
                                        popupWindow.dismiss();
                                    }
                                }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(tempselected);
                                popupWindow.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // Button colours and fonts are set in the show listener because the
                        // dialog's buttons and message view exist only once the dialog is shown.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialogInterface) {
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                TextView messageView = alertDialog.findViewById(android.R.id.message);
                                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                TextView btnYes = alertDialog.findViewById(android.R.id.button1);
                                TextView btnNo = alertDialog.findViewById(android.R.id.button2);
                                messageView.setTypeface(varel_regular);
                                btnYes.setTypeface(varel_regular);
                                btnNo.setTypeface(varel_regular);
                            }
                        });
                        alertDialog.show();
                    } else {
                        // With nothing changed, the snapshot is written back unchanged and the
                        // popup closes.
                        opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(tempselected);
                        popupWindow.dismiss();
                    }
                }
            });

            // Runs on every dismissal, including outside touches and the back key; after close or
            // apply it returns at once because bool_close is set, otherwise it performs the same
            // change check as the close button.
            this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public void onDismiss() {

                    if (bool_close) {
                        return;
                    }
                    if (isreset) {
                        for (int l = 0; l < length; l++) {
                            finalSelectedcheckbox.set(l, false);
                        }
                        opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    }
                    boolean check = false;
                    for (int i = 0; i < tempselected.size(); i++) {

                        if (tempselected.get(i) != finalSelectedcheckbox.get(i)) {
                            check = true;
                            break;
                        } else {
                            check = false;
                        }
                    }
                    if (check) {
                        MaterialAlertDialogBuilder builder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());
                        AlertDialog.Builder alertDialogBuilder = builder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(), "Message"));
                        alertDialogBuilder.setMessage("Filters has been changed");
                        alertDialogBuilder.setPositiveButton("Apply changes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface arg0, int arg1) {
                                        apply_method(finalSeveritylabels1);
                                        popupWindow.dismiss();
                                    }
                                }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(tempselected);
                                popupWindow.dismiss();
                            }
                        });
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface arg) {
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                TextView messageView = alertDialog.findViewById(android.R.id.message);
                                TextView btnYes = alertDialog.findViewById(android.R.id.button1);
                                TextView btnNo = alertDialog.findViewById(android.R.id.button2);
                                messageView.setTypeface(varel_regular);
                                btnYes.setTypeface(varel_regular);
                                btnNo.setTypeface(varel_regular);
                            }
                        });
                        alertDialog.show();
                        // The message text size is set again here, right after show, once the
                        // message view exists.
                        TextView messageView = alertDialog.findViewById(android.R.id.message);
                        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

                    } else {

                        opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(tempselected);
                        popupWindow.dismiss();
                    }

                }
            });


            // Shown centred over the fragment's root view; with match-parent size it covers the
            // screen.
            this.popupWindow.showAtLocation(this.parentView, Gravity.CENTER, 100, 100);
        } catch (NullPointerException e) {
            if (popupWindow != null){
                popupWindow.dismiss();
            }
        }

    }

    /**
     * Set the condition for filtering of bar
     * @param selected
     * @param checkBox
     * @param textView
     */
    private void setFilterSelectedColor(boolean selected, CheckBox checkBox, TextView textView) {
        // Sets the checkbox state and tints both the checkbox and its label: primary text colour
        // when selected, tertiary when not.
        if (selected) {
            checkBox.setChecked(true);
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable, null);
            drawable.setColorFilter(getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
            checkBox.setButtonDrawable(drawable);
            textView.setTextColor(getResources().getColor(R.color.list_primary_text));
        } else {
            checkBox.setChecked(false);
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
            drawable.setColorFilter(getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
            checkBox.setButtonDrawable(drawable);
            textView.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
        }
    }

    /**
     * Initializing the view for severity
     * @param labels
     * @param severityValues
     * @param lout
     */
    private LinearLayout createSeverityView(List<String> labels, List<Integer> severityValues, LinearLayout lout) {
        // Severity rows are added from the last label to the first, and the strip is then rotated
        // 180 degrees, which turns it around on both axes. Each bar's selection and colour come
        // from the flag at that severity's own index k, and each click also rebuilds the
        // device-type rows so their charts follow the new severity choice.
        final LinearLayout finalLinearLayout;
        LinearLayout.LayoutParams layoutParams;

        finalLinearLayout = new LinearLayout(getContext());
        layoutParams = new LinearLayout.LayoutParams((int) (Resources.getSystem().getDisplayMetrics().widthPixels), (int) (Resources.getSystem().getDisplayMetrics().heightPixels / 4));
        finalLinearLayout.setLayoutParams(layoutParams);
        finalLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        int k = labels.size() - 1;
        for (int i = 0; i < labels.size(); i++, k--) {
            final View rowView = LayoutInflater.from(getContext()).inflate(R.layout.layout_monitor_viewlayout, null);
            final LinearLayout composite = rowView.findViewById(R.id.composite);
            final LinearLayout composite1 = rowView.findViewById(R.id.composite1);
            // The tallest bar is scaled against the largest count; Collections.max needs a
            // non-empty count list, which holds here because the loop runs only when there are
            // labels.
            int maxValue = Collections.max(severityValues);
            //setting bar height and width
            final View view = new View(getContext());
            // Height is a quarter of the strip width times count / max, in integer arithmetic; for
            // example, width 1080 gives 270, so a count of 30 against a max of 60 is 135 px. A
            // zero max or a result below 1 becomes 1 px, so every bar stays visible.
            int bar_height = maxValue == 0 ? 1 : (int) (finalLinearLayout.getLayoutParams().width / 4 * severityValues.get(k) / maxValue);
            if (bar_height < 1) {
                bar_height = 1;
            }
            view.setLayoutParams(new LinearLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.bar_width), bar_height));
            VerticalTextView severityLabel = (VerticalTextView) rowView.findViewById(R.id.severity_label);

            severityLabel.setText(labels.get(k));
            severityLabel.setLayoutParams(new LinearLayout.LayoutParams((int) getActivity().getResources().getDimension(R.dimen.bar_width),
                    (int) (Resources.getSystem().getDisplayMetrics().heightPixels)));

            TextView severityCount = (TextView) rowView.findViewById(R.id.severityvalue);
            severityCount.setText(String.valueOf(severityValues.get(k)));
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
            drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            checkBox.setButtonDrawable(drawable);
            composite.addView(view);
            final GradientDrawable gdDefault = new GradientDrawable();

            // Selected severities are drawn in their own colour through setcommonGradient;
            // unselected ones use the default grey.
            if ((boolean) finalSelectedcheckbox.get(k)) { //Condition for Filter Checkbox selection
                setFilterSelectedColor(true, checkBox, severityLabel);
                setcommonGradient(labels, k, view, gdDefault);
            } else {
                setFilterSelectedColor(false, checkBox, severityLabel);
                gdDefault.setColor(getResources().getColor(R.color.defaultbarcolor));
                view.setBackgroundDrawable(gdDefault);
            }
            finalLinearLayout.addView(rowView);
            finalLinearLayout.setRotation(180);
            // Captured as the severity index, the same index the shared selection list uses for
            // this bar.
            final int finalI = k;
            // Toggles based on the flag saved in the delegate, updates the working copy and saves
            // it. The type rows are rebuilt because CreateChart shows only the selected severities
            // inside each type bar.
            composite1.setOnClickListener(new View.OnClickListener() {
                // Listener for Severity bar  selection
                @Override
                public void onClick(View v) {
                    List<Boolean> tempSelected = opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time();
                    isreset = false;
                    if ((boolean) tempSelected.get(finalI)) {
                        setFilterSelectedColor(false, checkBox, severityLabel);
                        gdDefault.setColor(getResources().getColor(R.color.defaultbarcolor));
                        view.setBackgroundDrawable(gdDefault);
                        finalSelectedcheckbox.set(finalI, false);
                    } else {
                        setFilterSelectedColor(true, checkBox, severityLabel);
                        setcommonGradient(labels, finalI, view, gdDefault);
                        finalSelectedcheckbox.set(finalI, true);
                    }

                    opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    LinearLayout byTypeLayout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1_i);
                    lout.removeAllViews();
                    lout.addView(byTypeLayout);

                }
            });
            // Same toggle as tapping the bar, so the checkbox and the bar area stay in step.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Boolean> tempSelected = opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time();
                    isreset = false;
                    if ((boolean) tempSelected.get(finalI)) {
                        setFilterSelectedColor(false, checkBox, severityLabel);
                        gdDefault.setColor(getResources().getColor(R.color.defaultbarcolor));
                        view.setBackgroundDrawable(gdDefault);
                        finalSelectedcheckbox.set(finalI, false);
                    } else {
                        setFilterSelectedColor(true, checkBox, severityLabel);
                        setcommonGradient(labels, finalI, view, gdDefault);
                        finalSelectedcheckbox.set(finalI, true);
                    }
                    opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    LinearLayout byTypeLayout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1_i);
                    lout.removeAllViews();

                    lout.addView(byTypeLayout);

                }
            });
        }
        return finalLinearLayout;
    }

    /**
     * Initializing Colors for Severity
     * @param labels
     * @param position
     * @param view
     * @param gdDefault
     */
    private void setcommonGradient(List<String> labels, int position, View view, GradientDrawable gdDefault) {
        // Matches labels ignoring case against six names and reads the colour from the delegate's
        // defaultColors under keys "1" to "5" and "7". Other labels, such as "info", keep the
        // drawable's current colour. Any exception from a missing key or a bad colour string is
        // swallowed before the background is set, so the view keeps its previous background.
        try {

            if (labels.get(position).equalsIgnoreCase("CRITICAL")) {
                gdDefault.setColor(Color.parseColor(opmDelegate.defaultColors.getString("1")));
            } else if (labels.get(position).equalsIgnoreCase("TROUBLE")) {
                gdDefault.setColor(Color.parseColor(opmDelegate.defaultColors.getString("2")));
            } else if (labels.get(position).equalsIgnoreCase("ATTENTION")) {
                gdDefault.setColor(Color.parseColor(opmDelegate.defaultColors.getString("3")));
            } else if (labels.get(position).equalsIgnoreCase("Service Down")) {
                gdDefault.setColor(Color.parseColor(opmDelegate.defaultColors.getString("4")));
            } else if (labels.get(position).equalsIgnoreCase("CLEAR")) {
                gdDefault.setColor(Color.parseColor(opmDelegate.defaultColors.getString("5")));
            } else if (labels.get(position).equalsIgnoreCase("UNKNOWN")) {
                gdDefault.setColor(Color.parseColor(opmDelegate.defaultColors.getString("7")));
            }

            view.setBackgroundDrawable(gdDefault);
        } catch (Exception e) {

        }

    }

    /**
     * Apply Button
     * @param severityLabels
     */
    private void apply_method(List<String> severityLabels) {
        // Builds the filter query from the saved flags. Clearing the delegate's monitor-interface
        // flag makes later popups restore facets from the delegate, so the flag indexes stay
        // valid. It stores the query and then reloads through checkNetworkConnection, and
        // GetTabList picks the query up from filtervariable.
        bool_close = true;
        List<Boolean> tempSelected = new ArrayList<>();
        // After Reset, an all-false list of the full length replaces the saved flags, so no
        // severity or type reaches the query.
        if (isreset) {
            for (int i = 0; i < length; i++) {
                tempSelected.add(i, false);
            }
            opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(tempSelected);
        } else {
            tempSelected = opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time();
        }
        opmDelegate.setMonitorinterface(false);
        // Only the first severityLabels.size() flags are severities; each selected label adds its
        // code, for example Critical and Attention give "1,3,".
        for (int i = 0; i < severityLabels.size(); i++) {
            if ((boolean) tempSelected.get(i)) {
                if (severityLabels.get(i).equalsIgnoreCase("Service Down")) {
                    severityparams.append("4,");
                } else if (severityLabels.get(i).equalsIgnoreCase("critical")) {
                    severityparams.append("1,");
                } else if (severityLabels.get(i).equalsIgnoreCase("clear")) {
                    severityparams.append("5,");
                } else if (severityLabels.get(i).equalsIgnoreCase("attention")) {
                    severityparams.append("3,");
                } else if (severityLabels.get(i).equalsIgnoreCase("info")) {
                    severityparams.append("6,");
                } else if (severityLabels.get(i).equalsIgnoreCase("unknown")) {
                    severityparams.append("7,");
                } else if (severityLabels.get(i).equalsIgnoreCase("trouble")) {
                    severityparams.append("2,");
                }
            }

        }

        // Type totals are computed again and sorted by GetList in the same descending order
        // CreateAdvanced uses, so flag finalLen1_i + r names the r-th sorted type; for example,
        // types A(2), B(7) and C(4) sort to B, C, A, and the flag at finalLen1_i + 1 selects C.
        if (filterJson.has("byType")) {
            typeparams = new StringBuilder();
            JSONObject filterObj = filterJson.optJSONObject("byType");
            Iterator keysIterator = filterObj.keys();
            List<String> severityTypes = new ArrayList<>();
            List<Integer> severityTypeCount = new ArrayList<>();
            List<JSONArray> jsonArrayList = new ArrayList<>();
            while (keysIterator.hasNext()) {
                String monitorError = (String) keysIterator.next();
                severityTypes.add(monitorError);
            }
            for (int k = 0; k < filterObj.length(); k++) {
                JSONArray monitorTypes = filterObj.optJSONArray(severityTypes.get(k));
                jsonArrayList.add(monitorTypes);
                int sum = 0;
                JSONObject count = null;
                for (int j = 0; j < filterObj.optJSONArray(severityTypes.get(k)).length(); j++) {
                    count = filterObj.optJSONArray(severityTypes.get(k)).optJSONObject(j);
                    sum = sum + count.optInt("Count");
                }
                severityTypeCount.add(sum);
            }

            severityTypes = GetList(jsonArrayList.size(), severityTypeCount, severityTypes);

            int resettCount = 0;
            for (int i = finalLen1_i; i < (finalLen1_i + filterObj.length()); i++, resettCount++) {
                if ((boolean) tempSelected.get(i)) {
                    typeparams = typeparams.append(severityTypes.get(resettCount) + ",");
                }
            }
        }

        opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(tempSelected);
        String filter = "";
        // The trailing comma is cut and spaces become '+'; for example, "1,3," becomes
        // "&severity=1,3". The severity fragment is also kept alone for MonitorTypeFilter.
        if (severityparams.length() > 0) {
            filter = filter + "&severity=" + severityparams.substring(0, severityparams.length() - 1).replaceAll(" ", "+");
            severityvaraible = "&severity=" + severityparams.substring(0, severityparams.length() - 1).replaceAll(" ", "+");

        } else {
            // Null tells the next MonitorTypeFilter that no severity is selected.
            severityvaraible = null;
        }
        // Type names get the same treatment; for example, "Router,Switch A," becomes
        // "&type=Router,Switch+A".
        if (typeparams !=null && typeparams.length() > 0) {
            filter = filter + "&type=" + typeparams.substring(0, typeparams.length() - 1).replaceAll(" ", "+");
        }

        // The query string and the "applied" flag are kept on the delegate so other code reading
        // it sees the filter that is in effect.
        opmDelegate.setMonitor_interface_filterparam(filter);
        opmDelegate.setMonitor_interfaces_apply_value(true);
        changeFilterIcon();
        // Cleared so initFragment fetches facets and the list again instead of redisplaying the
        // saved unfiltered list.
        bool_apply = false;
        filtervariable = filter;
        loadingView.setVisibility(View.VISIBLE);
        mainlayout.setVisibility(View.GONE);
        checkNetworkConnection();

    }

    /**
     * Sort the labels by their counts, largest first
     * @param size
     * @param count
     * @param labels
     * @return
     */
    private List<String> GetList(int size, List<Integer> count, List<String> labels) {
        // Bubble sort by count, largest first, swapping labels at the same time as counts. Equal
        // counts keep their order because only a strictly smaller earlier count is swapped. Both
        // lists are changed in place and the labels list is returned.
        for (int i = 0; i < size; i++) {
            for (int j = 1; j < (size - i); j++) {
                if (count.get(j - 1) < count.get(j)) {
                    int temp = count.get(j - 1);
                    count.set(j - 1, count.get(j));
                    count.set(j, temp);

                    String tempname = labels.get(j - 1);
                    labels.set(j - 1, labels.get(j));
                    labels.set(j, tempname);
                }
            }
        }
        return labels;
    }


    /**
     * Largest device-type total from the latest CreateAdvanced run; every type bar is scaled
     * against it, so the biggest type fills the bar.
     */
    int mAX;
    /**
     * Number of severity entries, which is also the index of the first device-type flag in the
     * shared selection list.
     */
    int finalLen1_i;

    /**
     * Build the filter view for the device types
     * @param jsonObject
     * @param len1
     * @return
     */
    private LinearLayout CreateAdvanced(JSONObject jsonObject, final int len1) {
        TextView name;
        TextView value;

        if (jsonObject == null)
            return null;

        lone = new LinearLayout(getContext());
        lone.setPadding(5, 5, 0, 0);
        lone.setOrientation(LinearLayout.VERTICAL);

        List<String> labels = new ArrayList<String>();
        List<Integer> counts = new ArrayList<Integer>();
        List<JSONArray> labelsCount = new ArrayList<JSONArray>();

        // Labels keep the JSONObject's key order until the sort below reorders labels, counts and
        // arrays together.
        Iterator iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            labels.add(s);
            labelsCount.add(jsonObject.optJSONArray(s));
        }
        int len = labels.size();
        JSONArray jsonArray;
        int sum = 0;
        int count;
        // Each type's total is the sum of the "Count" fields in its array; for example,
        // [{Count:2},{Count:5}] gives 7.
        for (int i = 0; i < len; i++) {
            jsonArray = null;
            sum = 0;
            jsonArray = labelsCount.get(i);
            count = jsonArray.length();
            for (int j = 0; j < count; j++) {
                sum = sum + labelsCount.get(i).optJSONObject(j).optInt("Count");
            }
            counts.add(sum);
        }
        len = labelsCount.size();
        // Same descending, order-keeping bubble sort as GetList; apply_method depends on this
        // order matching to map flags back to type names.
        for (int i = 0; i < len; i++) {
            for (int j = 1; j < (len - i); j++) {
                if (counts.get(j - 1) < counts.get(j)) {
                    JSONArray jsonobject = labelsCount.get(j - 1);
                    labelsCount.set(j - 1, labelsCount.get(j));
                    labelsCount.set(j, jsonobject);

                    int tempcount = counts.get(j - 1);
                    counts.set(j - 1, counts.get(j));
                    counts.set(j, tempcount);

                    String tempname = labels.get(j - 1);
                    labels.set(j - 1, labels.get(j));
                    labels.set(j, tempname);
                }
            }
        }

        finalSelectedcheckbox = new ArrayList<Boolean>();
        // byType must have at least one key, because Collections.max throws on an empty list.
        mAX = Collections.max(counts);
        for (int k = 0; k < length; k++) {
            finalSelectedcheckbox.add(k, opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time().get(k));
        }
        for (int i = 0; i < len; i++) {

            final View rowView = LayoutInflater.from(getContext()).inflate(R.layout.advanced_filter_model, null);
            final FrameLayout frameLayout = (FrameLayout) rowView.findViewById(R.id.bar_chart);
            name = (TextView) rowView.findViewById(R.id.name);
            value = (TextView) rowView.findViewById(R.id.value);
            final CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkBox);
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
            drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
            checkBox.setButtonDrawable(drawable);

            final int finalI = i;
            name.setTextColor(getResources().getColor(R.color.list_primary_text));
            // Type flags sit after the severity flags, so row i reads index i + len1.
            if ((boolean) finalSelectedcheckbox.get(finalI + len1)) {

                setFilterSelectedColor(true, checkBox, name);
            } else {

                setFilterSelectedColor(false, checkBox, name);
            }

            final int n = labelsCount.get(i).length();
            // A type with an empty array gets no row or chart; its flag stays in place and keeps
            // its index.
            if (n == 0) {
                continue;
            }
            Horizontalbarchart horizontalbarchart = null;
            horizontalbarchart = CreateChart(finalSelectedcheckbox.get(finalI + len1), mAX, counts, i, n, labelsCount.get(i));
            horizontalbarchart.setPadding(0, 0, 0, 0);
            frameLayout.addView(horizontalbarchart);
            name.setText(labels.get(i));
            value.setText(String.valueOf(counts.get(i)));
            lone.addView(rowView);


            final List<JSONArray> finalLabelsCount = labelsCount;
            final List<Integer> finalCounts = counts;
            final TextView finalName = name;
            // Tapping the row toggles based on the flag saved in the delegate, rebuilds this row's
            // chart in the new state, then saves the working copy.
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.removeAllViews();
                    isreset = false;
                    Horizontalbarchart horizontalbarchart = null;
                    if ((boolean) opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time().get(finalI + len1)) {
                        finalSelectedcheckbox.set(finalI + len1, false);
                        setFilterSelectedColor(false, checkBox, finalName);
                        horizontalbarchart = CreateChart(false, mAX, finalCounts, finalI, n, finalLabelsCount.get(finalI));
                    } else {
                        finalSelectedcheckbox.set(finalI + len1, true);
                        setFilterSelectedColor(true, checkBox, finalName);
                        horizontalbarchart = CreateChart(true, mAX, finalCounts, finalI, n, finalLabelsCount.get(finalI));
                    }
                    opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    frameLayout.addView(horizontalbarchart);

                }
            });
            final List<JSONArray> finalLabelsCount1 = labelsCount;
            final List<Integer> finalCounts1 = counts;
            final TextView finalName1 = name;
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frameLayout.removeAllViews();
                    isreset = false;
                    Horizontalbarchart horizontalbarchart = null;
                    if ((boolean) opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time().get(finalI + len1)) {
                        finalSelectedcheckbox.set(finalI + len1, false);
                        setFilterSelectedColor(false, checkBox, finalName1);
                        horizontalbarchart = CreateChart(false, mAX, finalCounts1, finalI, n, finalLabelsCount1.get(finalI));
                    } else {
                        finalSelectedcheckbox.set(finalI + len1, true);
                        setFilterSelectedColor(true, checkBox, finalName1);
                        horizontalbarchart = CreateChart(true, mAX, finalCounts1, finalI, n, finalLabelsCount.get(finalI));
                    }
                    opmDelegate.setMonitor_Interfaces_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    frameLayout.addView(horizontalbarchart);
                }
            });

        }
        return lone;
    }

    /**
     * Initialization of Chart
     * @param selected
     * @param mAX
     * @param counts
     * @param finalI
     * @param n
     * @param jsonArray
     * @return
     */
    private Horizontalbarchart CreateChart(Boolean selected, int mAX, List<Integer> counts, int finalI, int n, JSONArray jsonArray) {
        // values gets one slot per entry plus a final slot for the remainder mAX - sum, so every
        // type bar covers the same total length. For example, with mAX 10, counts 3 and 2, and no
        // severity selected, values are [3, 2, 5].
        List<Integer> status = new ArrayList<>();
        float[] values = new float[0];
        int[] colors = new int[0];
        // The status-to-palette lookup below maps status 1 to index 2, 2 to 5, 3 to 0, 4 to 3, 5
        // to 4 and 7 to 1; any other status leaves its slot at the array's initial value.
        int color[] = {Color.rgb(255, 248, 127), //warning
                Color.rgb(218, 218, 218), //unknown
                Color.rgb(239, 154, 154), //critical -red
                Color.rgb(179, 157, 219), //servicedown
                Color.rgb(165, 214, 167), //clear
                Color.rgb(255, 204, 128), //trouble -orange
                Color.rgb(241, 223, 183)}; //info color

        for (int i = 0; i < n; i++) {
            status.add(jsonArray.optJSONObject(i).optInt("Count"));
        }
        values = new float[status.size() + 1];
        List<String> cList = new ArrayList<>();
        // cList holds the labels of the selected severities; when it is non-empty, only those
        // severities add length to the bar.
        for (int i = 0; i < severitylabels.size(); i++) {
            if (finalSelectedcheckbox.get(i)) {
                cList.add(severitylabels.get(i));
            }
        }
        for (int i = 0; i < values.length; i++) {
            values[i] = 0;
        }
        int sum = 0;
        // Each entry is matched by label against severitylabels: an unselected severity takes a
        // zero-width slot, a selected one takes its count, and an entry that matches no severity
        // takes no slot. The pos check keeps writes inside values.
        if (cList.size() > 0) {
            int pos = 0;
            for (int j = 0; j < jsonArray.length(); j++) {

                for (int i = 0; i < severitylabels.size(); i++) {
                    if (pos < values.length && jsonArray.optJSONObject(j).optString("Label").equals(severitylabels.get(i))) {
                        if (!finalSelectedcheckbox.get(i)) {
                            values[pos] = 0;
                            sum = (int) (sum + values[pos]);
                            pos++;
                            continue;
                        }
                        if (jsonArray.optJSONObject(j).optString("Label").equals(severitylabels.get(i))) {
                            values[pos] = jsonArray.optJSONObject(j).optInt("Count");
                            sum = (int) (sum + values[pos]);
                            pos++;

                        }
                    }
                }
            }
        } else {
            // With no severity selected, every entry counts in array order.
            for (int j = 0; j < n; j++) {

                values[j] = jsonArray.optJSONObject(j).optInt("Count");
                sum = (int) (sum + values[j]);
            }
        }
        // The trailing slot fills the bar out to mAX; for example, mAX 10 and selected counts
        // adding to 6 leave 4.
        values[status.size()] = mAX - sum;
        Horizontalbarchart horizontalbarchart = new Horizontalbarchart(getContext());
        if (n == 0) {
            colors = new int[1];
        } else {
            colors = new int[jsonArray.length() + 1];
        }
        float[] categoricalBandBoundaries = new float[0];


        // A selected type is coloured by status. When a severity filter is active, only entries
        // whose label is in cList get colour and the rest are grey; the 10000 marker flags slots
        // that no label has assigned yet.
        if (selected) {
            if (cList.size() > 0) {
                int tempColor[] = new int[colors.length];
                for (int z = 0; z < colors.length - 1; z++) {
                    tempColor[z] = 10000;
                }
                for (int ii = 0; ii < cList.size(); ii++) {
                    for (int i = 0; i < colors.length - 1; i++) {

                        int severitytype = jsonArray.optJSONObject(i).optInt("Status");
                        if (jsonArray.optJSONObject(i).optString("Label").equals(cList.get(ii))) {

                            if (severitytype == 1) {
                                colors[i] = color[2];
                            } else if (severitytype == 2) {
                                colors[i] = color[5];
                            } else if (severitytype == 3) {
                                colors[i] = color[0];
                            } else if (severitytype == 4) {
                                colors[i] = color[3];
                            } else if (severitytype == 5) {
                                colors[i] = color[4];
                            } else if (severitytype == 7) {
                                colors[i] = color[1];
                            }
                            tempColor[i] = i;

                        } else if (tempColor[i] == 10000) {
                            colors[i] = getResources().getColor(R.color.defaultbarcolor);
                            tempColor[i] = i;
                        }

                    }
                }
            } else {
                for (int i = 0; i < colors.length - 1; i++) {

                    int severitytype = jsonArray.optJSONObject(i).optInt("Status");

                    if (severitytype == 1) {
                        colors[i] = color[2];
                    } else if (severitytype == 2) {
                        colors[i] = color[5];
                    } else if (severitytype == 3) {
                        colors[i] = color[0];
                    } else if (severitytype == 4) {
                        colors[i] = color[3];
                    } else if (severitytype == 5) {
                        colors[i] = color[4];
                    } else if (severitytype == 7) {
                        colors[i] = color[1];
                    }

                }

            }
            // Each value is scaled to 80% of the screen width and the band boundaries are running
            // totals; for example, with width 1000 and mAX 10, values [3, 2, 5] become [240, 160,
            // 400] with boundaries [240, 400, 800].
            float[] floats = new float[values.length];
            categoricalBandBoundaries = new float[values.length];
            for (int ii = 0; ii < values.length; ii++) {
                floats[ii] = (width - width * 2 / 10) * values[ii] / mAX;
            }

            for (int j = 0; j < values.length; j++) {
                float bandSum = 0;
                for (int i = 0; i <= j; i++) {
                    bandSum = bandSum + floats[i];
                }
                categoricalBandBoundaries[j] = bandSum;
            }
            // The trailing remainder slot is always drawn in the default grey.
            colors[colors.length - 1] = getResources().getColor(R.color.defaultbarcolor);
        } else {
            // An unselected type becomes one grey band spanning 80% of the width; the colour array
            // filled first is replaced by a single-entry array before use.
            if (n == 0) {
                colors = new int[1];
            } else {
                colors = new int[n + 1];
            }
            for (int i = 0; i < colors.length; i++) {

                colors[i] = getResources().getColor(R.color.defaultbarcolor);
            }
            categoricalBandBoundaries = new float[2];
            values = new float[2];
            colors = new int[1];
            categoricalBandBoundaries[0] = width * 8 / 10;
            values[0] = (float) mAX;
            values[1] = (float) 0;
            categoricalBandBoundaries[1] = 0;
            colors[colors.length - 1] = getResources().getColor(R.color.defaultbarcolor);

        }
        horizontalbarchart.setData(values, categoricalBandBoundaries, colors, false, false);
        // Each chart is the full screen width and 60 px tall.
        horizontalbarchart.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, 60));
        return horizontalbarchart;
    }

    /**
     * Initialize the Fragment
     */
    private void initFragment() {
        // Reached after a delay from onRetry and from async callbacks, so it stops if the fragment
        // is no longer attached.
        if (!isAdded()) {
            return;
        }

        // The monitoring-interfaces tab needs facets before its list unless a saved filtered list
        // is being redisplayed; any other title loads the list directly with no facets.
        if (title.equals(getString(R.string.monitoring_interface_s))) {
            ljson = new ArrayList<>();
            if (bool_apply) {
                setAdapter(opmDelegate.getMonitor_interface_save_Filter_List());
            } else {
                // Passing false sends the "subTab=interfaces" parameter; the task calls
                // CallTabDetails with the facets when it succeeds.
                mTf = new MonitorTypeFilter(false);
                mTf.execute();
            }
        } else {
            CallTabDetails(null);
        }
    }

    /**
     * Initialize the ActionBar
     */
    private void initActionBar() {
        // Assumes the host activity is a SliderBaseActivity. It runs on create and on every
        // resume, so the custom title view is put back whenever the fragment returns.
        actionBar =((SliderBaseActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setIcon(null);
            actionBar.setCustomView(actionbar_inflate, actionBarParams);
            actionBar.setDisplayShowTitleEnabled(true);
            Spannable title = new SpannableString(getContext().getString(R.string.bottom_navigation_monitoring_label));
            title.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, title.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleView.setText(title);
            ((SliderBaseActivity)getActivity()).hideDrawer();
        }
    }

    /**
     * Count the rows of the JSONObject
     */
    public int getCount(JSONObject jsonobject) {
        // Returns the number of entries in "rows"; a null object or one without "rows" counts as
        // 0.
        int i = 0;
        if (jsonobject == null) {
            return i;
        }
        if (jsonobject.has("rows")) {
            return jsonobject.optJSONArray("rows").length();
        }
        return i;
    }

    @Override
    public boolean onPullDownAction() {
        // True while the list can still scroll up, meaning the list is not at its top.
        return recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }

    @Override
    public void onRefresh() {
        // While the search field holds text, pull-to-refresh is turned off and the spinner stops,
        // so a search result is never reloaded this way; clearing the field turns it back on.
        // Otherwise the first page is reloaded through checkNetworkConnection.
        page = 1;
        if (actionBarRefreshLayout == null) {
            return;
        }
        if (searchedit.length()>0){
            actionBarRefreshLayout.setEnabled(false);
            actionBarRefreshLayout.setRefreshing(false);
        }else {
            isPullDown = true;
            actionBarRefreshLayout.setRefreshing(false);
            emptyView.setVisibility(View.GONE);
            refresh = true;
            checkNetworkConnection();
        }

    }

    /**
     * Filling JsonObject to adapter for printing data
     * @param jsonobject
     */
    private void setAdapter(JSONObject jsonobject) {
        // Page 1 replaces the accumulated rows; later pages append theirs. The record count
        // assumes 100 rows per earlier page, so page 3 with 40 new rows gives (3-1)*100+40 = 240.
        // If either rows array is missing, the count stays at 100.
        this.interface_list = jsonobject;
        int noofRecords = 100;
        loadingView.setVisibility(View.GONE);

        if (page != 1) {
            int newcount = 0;
            idPBLoading.setVisibility(View.GONE);
            JSONArray dataArray = interface_list.optJSONArray("rows");
            JSONArray totalrows = totalMonitorTypes.optJSONArray("rows");
            if (dataArray != null && totalrows != null) {
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject innerObject = dataArray.optJSONObject(i);
                    totalrows.put(innerObject);
                }
                try {
                    totalMonitorTypes.put("rows", totalrows);
                    newcount = (page - 1) * 100 + getCount(jsonobject);
                    noofRecords = newcount;
                } catch (Exception e) {

                }
            }
        } else {
            totalMonitorTypes = jsonobject;
            noofRecords = getCount(jsonobject);
        }
        interface_list = totalMonitorTypes;
        // The accumulated list is saved on the delegate so initFragment can show it again without
        // a new request when the "apply" argument is set.
        opmDelegate.setMonitor_interface_save_Filter_List(interface_list);
        // No rows: show "No data" with a tap-to-retry empty view; the search bar is kept visible
        // when a filter has been applied so the user can still change the query.
        if (noofRecords == 0) {
            TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
            TextView textView = (TextView) emptyView.findViewById(R.id.content);
            emptyMessage.setText(R.string.NoData);
            textView.setText(R.string.Refresh);

            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            if (opmDelegate.getMonitor_interfaces_apply_value()){
                search_layout.setVisibility(View.VISIBLE);
            }
            opmDelegate.setMonitor_interface_save_Filter_List(jsonobject);
            mainlayout.setVisibility(View.GONE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        } else {

            recyclerView.setVisibility(View.VISIBLE);

            mainlayout.setVisibility(View.VISIBLE);

            // Scrolls to the first row of the newest page, for example position 200 for page 3,
            // and then installs a new adapter over all accumulated rows.
            recyclerView.scrollToPosition((page-1)*100);
            MonitorListAdapter monitorListAdapter = new MonitorListAdapter(getActivity(), totalMonitorTypes, getContext(), this, title, subnetname, bview_name, noofRecords);
            recyclerView.setAdapter(monitorListAdapter);

            emptyView.setVisibility(View.GONE);
            monitor_interface_recycler_layout.requestFocus();
        }
    }

    /**
     * Calling the Interface for Monitor details
     * @param jsonObject
     */
    private void CallTabDetails(JSONObject jsonObject) {
        // Keeps the facet response as text for the next popup and always starts a fresh first page
        // with no search text.
        if (jsonObject != null) {
            filterobject = jsonObject.toString();
        }

        page = 1;
        getTabList = new GetTabList(title, page, null);
        getTabList.execute();
    }

    @Override
    public void onResume() {
        // On every resume, focus leaves the search field, the filter icon is updated to match the
        // saved flags, and the custom action bar is installed again.
        super.onResume();
        searchedit.clearFocus();
        monitor_interface_recycler_layout.requestFocus();
        changeFilterIcon();
        initActionBar();
    }

    /**
     * Shows the "filter applied" icon when any saved flag is true, in the form that matches the
     * current theme.
     */
    private void changeFilterIcon() {
        if (opmDelegate.getMonitor_Interfaces_SavedFilters_Severity_Ack_Time().contains(true)) {
            if (OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES) {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_applied));
            } else {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));
            }
        } else {
            if (OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES) {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
            } else {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
            }
        }
    }

    @Override
    public void onDetach() {
        // Cancels any running task; a cancelled AsyncTask calls onCancelled instead of
        // onPostExecute, so it does not update views after detach.
        super.onDetach();
        if (getTabList != null && getTabList.getStatus() == AsyncTask.Status.RUNNING) {
            getTabList.cancel(true);
        }
        if (mTf != null && mTf.getStatus() == AsyncTask.Status.RUNNING) {
            mTf.cancel(true);
        }
    }

    /**
     * Asyn task for calling monitor type list method
     */
    private class MonitorTypeFilter extends AsyncTask<Void, Void, JSONObject> {


        /**
         * Background fetch of the filter facets, whose result is handed to CallTabDetails to start
         * the list load.
         */
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        JSONObject monitortypes = new JSONObject();
        String params, sname;
        boolean flag;

        /**
         * true sends no parameters and false limits the request to the interfaces sub-tab; the
         * severity fragment is read now, so later filter changes do not affect a task already
         * built.
         */
        MonitorTypeFilter(boolean flag) {
            if (flag) {
                this.params = "";
            } else {
                this.params = "subTab=interfaces";
            }
            this.sname = severityvaraible;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            try {
                monitortypes = opmUtil.getMonitorTypes(this.params,this.sname);
                return monitortypes;
            } catch (ResponseFailureException e) {
                // A server failure is kept for onPostExecute to show; a JSON failure falls through
                // to a null result, which is shown as the empty view.
                exception = e;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject monitortypes) {
            super.onPostExecute(monitortypes);
            // The task can finish after the fragment is detached, and then its views must not be
            // touched.
            if (!isAdded()) {
                return;
            }

            // The failure message from the delegate goes into the empty view and the search bar is
            // hidden.
            if (this.exception != null) {
                ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(OPMDelegate.dINSTANCE.getCustomMessageFromException(exception));
                ((TextView) emptyView.findViewById(R.id.content)).setText(R.string.Refresh);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                search_layout.setVisibility(View.GONE);
                if (!opmDelegate.getMonitor_interfaces_apply_value()){
                    search_layout.setVisibility(View.GONE);
                }
                mainlayout.setVisibility(View.GONE);
                return;
            }
            // A null or empty facet object stops the load and leaves the empty view showing.
            if (monitortypes == null || monitortypes.length() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                if (!opmDelegate.getMonitor_interfaces_apply_value()){
                    search_layout.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                return;
            }

            CallTabDetails(monitortypes);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Asyn Task For getting monitor tab list using details
     */
    private class GetTabList extends AsyncTask<Void, Void, JSONObject> {
        /**
         * Background load of one list page. The filter query and bview name are read when the task
         * is built, so a filter applied later affects only tasks created after it.
         */
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        String sname,bviewlist,type;
        JSONObject monitortypes = new JSONObject();
        int page_inside = 0;
        String editString;

        GetTabList(String type, int page, String editString) {
            this.type = type;
            this.sname = filtervariable;
            this.bviewlist = bview_name;
            page_inside = page;
            this.editString = editString;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject response = null;
            try {
                // Sends the list type, filter query, bview name, page number and search text; a
                // JSON failure falls through and returns the null response.
                response = opmUtil.getMonitorTypeList(type, sname,bviewlist,page_inside,editString);
                return response;

            } catch (ResponseFailureException e) {
                exception = e;
                return null;
            } catch (JSONException e) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject typesdetails) {
            super.onPostExecute(typesdetails);
            // Cleared before the attach check so the scroll listener can request pages again even
            // if this result is thrown away.
            pagerisLoading = false;
            if (!isAdded()) {
                return;
            }

            if (exception != null) {
                // A failed first page replaces the content with a retry view; a failed later page
                // keeps the rows already loaded, rolls page back and shows the error under the
                // list.
                if (page_inside == 1){
                    ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(OPMDelegate.dINSTANCE.getCustomMessageFromException(exception));
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    ((TextView) emptyView.findViewById(R.id.content)).setText(R.string.Refresh);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRetry();
                        }
                    });
                    search_layout.setVisibility(View.GONE);
                    mainlayout.setVisibility(View.GONE);
                }else{
                    page = page_inside -1;
                    pagerisLoading = false;

                    idPBLoading.setVisibility(View.GONE);
                    pageination_error_message_layout.setVisibility(View.VISIBLE);
                    pagination_error_message.setText(exception.getMessage());
                }
                return;
            }
            // A null response without a server failure shows "No data" with a tap-to-retry empty
            // view.
            if (typesdetails == null) {
                ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(R.string.NoData);
                ((TextView) emptyView.findViewById(R.id.content)).setText(R.string.Refresh);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                if (!opmDelegate.getMonitor_interfaces_apply_value()){
                    search_layout.setVisibility(View.GONE);
                }
                loadingView.setVisibility(View.GONE);
                return;
            }
            // An "error" object in the body is treated like a failure: a first page shows its
            // message through showNoNetwork, and a later page rolls back and shows it under the
            // list.
            if (typesdetails.has("error")) {
                JSONObject jsonObject = typesdetails.optJSONObject("error");
                String errormessage = Objects.requireNonNull(jsonObject).optString("message");
                if (page_inside == 1){
                    showNoNetwork(errormessage);
                }else {
                    page = page_inside -1;
                    pagerisLoading = false;

                    idPBLoading.setVisibility(View.GONE);
                    pageination_error_message_layout.setVisibility(View.VISIBLE);
                    pagination_error_message.setText(errormessage);
                }
                return;
            }

            // The response must carry a numeric "total"; the scroll listener keeps requesting
            // pages while page is below it.
            totalRecords = Integer.parseInt(typesdetails.optString("total"));
            // The page is stored on the delegate and read back for setAdapter, which merges it
            // with the pages already loaded.
            opmDelegate.setMonitor_interfaces_objects(typesdetails);
            setAdapter(opmDelegate.getMonitor_interfaces_objects());
        }
    }

}
