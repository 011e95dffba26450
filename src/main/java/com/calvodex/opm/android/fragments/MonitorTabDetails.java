/*
 * Shows one inventory list, chosen by the "title" argument (devices, subnets, business views,
 * URLs, down devices or groups), narrows it locally by search text, and on the devices tab offers
 * a filter pop-up whose choices become query parameters for a refetch. startFragment runs
 * MonitorTypeFilter and then GetTabList for devices, or GetTabList alone for other tabs, and each
 * fetch ends in setAdapter or an empty screen. The pop-up keeps one flat list of booleans:
 * severities come first, then each facet group at offsets finalLen to finalLen6, and the list is
 * copied into the shared OPMDelegate after every toggle. apply_method reads that list in the same
 * sorted row order to build the query, so drawing and applying must stay in step.
 */
package com.calvodex.opm.android.fragments;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.calvodex.opm.android.utils.UtilsKt;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.views.Horizontalbarchart;
import com.calvodex.opm.android.views.RobotoEditText;
import com.calvodex.opm.android.views.VerticalTextView;
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesWidgetReceiver;
import com.zoho.applock.AppLockUtil;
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
 * The class is its own swipe-refresh and pull-action listener and the Setfunctions delegate of the
 * search box (initViews sets searchedit.delegate to this), so those widgets call back into
 * onRefresh, onPullDownAction, onPullUpAction and Set.
 */
public class MonitorTabDetails extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, Setfunctions{

    UIUtil uiUtil = UIUtil.INSTANCES;

    // Variable declaration
    private View parentView;
    /**
     * Tab name from the "title" argument; nearly every branch compares it with string resources,
     * and a few compare it with the literals "Down Devices" and "Devices". readIntent must
     * therefore run before setSubTitle, initActionBar, the search filters and any fetch.
     */
    String title;
    Typeface monserrat_semiBold;
    Typeface varel_regular;
    /**
     * Full display width in pixels from the system resources, not the window size; CreateChart
     * scales every bar against it, while createSeverityView and initiatePopupWindow read their own
     * local copies.
     */
    private int width;
    ActionBar actionBar;
    LinearLayout nondroplayout;
    LinearLayout colorlayout;
    RelativeLayout dropdownlayout;
    ImageView clearicon,alarmFilter,searchArrowIcon,addDeviceIcon;
    LinearLayout dashmainlayout, mainlayout,monitorrecycler_layout;
    ActionBar.LayoutParams p;
    View actionbar_inflate;
    TextView actionbar_title,action_subtitle;
    LinearLayout severityLayout;
    /**
     * Facets for the devices filter: bySeverity (an array of Label/Count objects or an object of
     * label to count) plus byCategory, byType, byVendor, byApps, byProtocol, byGroup and
     * byBusinessview, each an object mapping a name to an array of entries with Label, Count and
     * Status. It is parsed from filterobject while the delegate flags a fresh device list,
     * otherwise taken from the delegate's saved copy.
     */
    JSONObject filterJson;
    Toolbar toolbar = null;
    PopupWindow popupWindow = null;
    View pop_layout;
    TextView apply = null, reset = null;
    /**
     * bool_apply comes from the "apply" argument; when it is true, initFragment shows the
     * delegate's saved device list without a network call. devices is set once the facet fetch has
     * been started.
     */
    Boolean bool_apply, devices;
    /**
     * Set to true when the pop-up is closed through the toolbar or the apply path, so its dismiss
     * listener returns early and does not run the change check a second time; it is reset on each
     * opening.
     */
    boolean bool_close = false;
    RobotoEditText searchedit;
    String mainTypes = null;
    View loadingView = null, emptyView = null;
    LinearLayout search_layout;
    /**
     * Comma-terminated value lists that apply_method fills per facet group before trimming the
     * last comma. Each one is rebuilt only when its group is present in filterJson; an absent
     * group keeps whatever content the previous apply left in it.
     */
    StringBuilder categoryparams = new StringBuilder(), typeparams = new StringBuilder(), vendorparams = new StringBuilder(), appsparams = new StringBuilder(), protocolparams = new StringBuilder();
    StringBuilder groupsParams = new StringBuilder(), businessparams = new StringBuilder();
    LinearLayout filterImageLayout, advancedLayout;
    RecyclerView recyclerView;
    ActionBarRefreshLayout actionBarRefreshLayout;
    /**
     * Total number of selection slots, severities plus every facet entry, as counted in
     * initiatePopupWindow; the reset, close and dismiss handlers and CreateAdvanced's copy loop
     * all use it as the bound of the flat selection list.
     */
    int length;
    View filter1, filter2;
    /**
     * Last query string built by apply_method and its "&severity=..." part; the severity part is
     * handed to MonitorTypeFilter so the facet counts are fetched with the same severity choice.
     */
    String filtervariable,severityvaraible;
    boolean isPullDown = false, refresh = false;
    /**
     * Full list last passed to setAdapter. Every search runs over this object rather than over a
     * previous search result, so clearing the text brings all entries back without a refetch.
     */
    JSONObject monitor_list = new JSONObject();
    /**
     * setSubTitle turns subnetname and bview_name into "&subnet=value" and "&bvName=value", and
     * they are sent with the fetch; initActionBar splits them on "=" to get the display name back.
     * groupNameFilter is the Down Devices tab's filter.
     */
    String subnetname, bview_name, groupIDFromArg = null, groupNameFilter = null;
    /**
     * Display names of facet rows, collected whenever CreateAdvanced is called with bool true;
     * setAdapter matches a forwarded category against it and uses the matching index to find the
     * selection slot.
     */
    List<String> names = new ArrayList<>();
    LinearLayoutManager linearlayoutManager;
    /**
     * Severity codes joined by commas in apply_method; it is recreated empty each time the pop-up
     * opens, so codes from an earlier apply are not sent twice.
     */
    StringBuilder severityparams;
    /**
     * severitylabels and severityValues are parallel lists: the label at index i has the count at
     * index i, and index i is also slot i of the flat selection list.
     */
    List<String> severitylabels = new ArrayList<>();
    List<Integer> severityValues = new ArrayList<>();
    /**
     * The flat selection list. Slots 0 to severity count minus one are severities; each facet
     * group then occupies its entry count starting at its finalLen offset. CreateAdvanced replaces
     * this object with a fresh copy of the delegate's saved list, so listeners always write
     * through the field rather than keeping an old reference.
     */
    List<Boolean> finalSelectedcheckbox;
    List<String> severity_names = new ArrayList<>();
    List<JSONObject> ljson;
    GetTabList getTabList;
    MonitorTypeFilter mTf;
    EditText search_editText;
    Activity activity;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    boolean isreset;
    /**
     * finalLen to finalLen6 are the start offsets of byCategory, byType, byVendor, byApps,
     * byProtocol, byGroup and byBusinessview in the flat list. With 5 severities, 3 categories and
     * 2 types, finalLen is 5, finalLen1 is 8 and the vendor group starts at 10. mAX is the largest
     * summed count of the group CreateAdvanced last built and scales its bars.
     */
    int finalLen,finalLen1,finalLen2,finalLen3,finalLen4,finalLen5,finalLen6,mAX;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the view once and keeps it in parentView, so a later view recreation reuses the
     * cached tree and its loaded list instead of fetching again. On the first build the order
     * matters: initViews finds the widgets that clickListeners wires, readIntent sets title before
     * setSubTitle and initActionBar compare it, and the layout manager is attached before
     * startFragment can fill the list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_monitor_tab_details, container, false);
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            OPMDelegate.dINSTANCE.paused = false;
            initViews();// To initialze components
            clickListeners();
            //get values from arguments and initialze it.
            readIntent();
            //To set subtitle based on argument
            setSubTitle();
            //To initiate cutom actionbar
            initActionBar();
            activity = getActivity();
            // The RecyclerView needs a layout manager before it can lay out the adapters that
            // setAdapter and the search filter attach later.
            linearlayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearlayoutManager);
            startFragment();
        } else {
            // A view that still has a parent cannot be added to another container, because
            // ViewGroup.addView throws in that case, so the cached tree is detached from its old
            // parent before it is returned.
            if (parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    //To initialze components
    private void initViews() {
        // List widgets come from parentView. The title, subtitle and add icon live in a separately
        // inflated dropdown_layout, which initActionBar later installs as the action bar's custom
        // view.
        recyclerView = parentView.findViewById(R.id.monitorlist_recycler);    //To handle swipe refresh
        actionBarRefreshLayout = parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(actionBarRefreshLayout);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent because the action bar applies its own layout params (the
        // field p) when the view becomes its custom view.
        actionbar_inflate = inflater.inflate(R.layout.dropdown_layout, null);     //intializing action bar inflate

        nondroplayout = actionbar_inflate.findViewById(R.id.non_drop_layout);
        dropdownlayout = actionbar_inflate.findViewById(R.id.alarmselector);
        dashmainlayout = actionbar_inflate.findViewById(R.id.dash_main_layout);
        p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER); //to intialize action bar layout params
        searchedit = parentView.findViewById(R.id.search_edit);//search edit initialize
        searchedit.delegate = this;
        searchArrowIcon = parentView.findViewById(R.id.search_arrow);
        search_layout = parentView.findViewById(R.id.search_layout);
        // Looked up by the same id as searchedit, but inside search_layout; startFragment enables
        // it through this reference and the error screens in GetTabList disable it.
        search_editText = search_layout.findViewById(R.id.search_edit);        //search layout
        colorlayout = parentView.findViewById(R.id.forcolor);
        alarmFilter = parentView.findViewById(R.id.alarmfilter_icon);
        // isDarkTheme returns a night-mode value that is compared with UI_MODE_NIGHT_YES; in dark
        // mode the filter icon starts in its dark variant, and changeFilterIcon keeps that choice
        // later.
        if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == (Configuration.UI_MODE_NIGHT_YES)) {
            alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
        }
        clearicon = parentView.findViewById(R.id.clearicon);
        actionbar_title = actionbar_inflate.findViewById(R.id.actionbar_title);
        action_subtitle = actionbar_inflate.findViewById(R.id.actionbar_sub_title);
        addDeviceIcon = actionbar_inflate.findViewById(R.id.add_icon);
        filter1 = parentView.findViewById(R.id.monitorfilter);//filter
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        emptyView = parentView.findViewById(R.id.emptyView);
        mainlayout = parentView.findViewById(R.id.ttr);
        filterImageLayout = parentView.findViewById(R.id.filter_layout);
        monitorrecycler_layout = parentView.findViewById(R.id.recycler_layout);
        // Until the first fetch resolves, only the loading view is visible. The list layout,
        // filter area and search bar stay hidden until setAdapter, the scroll listener or an error
        // path shows them.
        dropdownlayout.setVisibility(View.GONE);
        dashmainlayout.setVisibility(View.GONE);
        filter1.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
    }

    private void clickListeners() {
        actionBarRefreshLayout.setOnRefreshListener(this);
        actionBarRefreshLayout.setPullActionListener(this);
        // Tapping the list area outside the items leaves search mode: the clear icon goes away and
        // the keyboard is hidden, but the current search result stays.
        monitorrecycler_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearicon.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.VISIBLE);
                alarmFilter.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int action, KeyEvent event) {
                // Only the keyboard's search action runs the filter; returning false lets the
                // editor also run its default handling for that action.
                if (action == EditorInfo.IME_ACTION_SEARCH) {
                    trackSearchEvent();
                    recyclerView.setVisibility(View.VISIBLE);
                    searchedit.clearFocus();
                    monitorrecycler_layout.requestFocus();
                    if (searchedit.getText().length() == 0) {
                        clearicon.setVisibility(View.INVISIBLE);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                    // Passes the live Editable, so the filter reads the text as it is at the time
                    // of the call.
                    FilterMonitorTabDetails(monitor_list, searchedit.getText());
                    hideKeyboard();
                }
                return false;
            }
        });
        searchArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackSearchEvent();
                recyclerView.setVisibility(View.VISIBLE);
                // Focus is dropped only when the box is empty; with text present, the filter still
                // runs over the full list and the keyboard is hidden.
                if (searchedit.getText().toString().equals("")) {
                    searchedit.clearFocus();
                    monitorrecycler_layout.requestFocus();
                }
                FilterMonitorTabDetails(monitor_list, searchedit.getText());
                hideKeyboard();

            }
        });
        // Emptying the text fires onTextChanged below, which restores the full list, so the clear
        // icon does not need to run the filter itself.
        clearicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchedit.setText("");
                alarmFilter.setVisibility(View.VISIBLE);
            }
        });
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On the devices tab the filter button is hidden while the box has focus. It comes
                // back on blur only if the box is empty, so a text search and the filter pop-up
                // are not in use at the same time.
                if (hasFocus) {
                    if (title.equals(getString(R.string.devices))) {
                        filterImageLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (title.equals(getString(R.string.devices))) {
                        if (searchedit.getText().toString().equals(""))
                            filterImageLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        filterImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // A new pop-up opens only when none is showing; a second tap while one is open is
                // ignored, and a dismissed pop-up is replaced by a freshly built one.
                if (popupWindow != null) {
                    if (!popupWindow.isShowing()) {
                        initiatePopupWindow();
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Monitoring_Devices.OpenFilter);
                    }
                } else {
                    initiatePopupWindow();
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.Monitoring_Devices.OpenFilter);
                }
            }
        });

        //when search text is changed
        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box re-enables pull-to-refresh (onRefresh turns it off while text
                // is present) and restores the full list. Typed text alone only shows the clear
                // icon; filtering waits for the search key or the arrow.
                if (searchedit.getText().toString().length() == 0) {
                    actionBarRefreshLayout.setEnabled(true);
                    clearicon.setVisibility(View.INVISIBLE);
                    alarmFilter.setVisibility(View.VISIBLE);
                    FilterMonitorTabDetails(monitor_list, searchedit.getText());
                } else {
                    clearicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //when scroll changed
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Last vertical scroll delta. A positive value follows a scroll towards later items
            // and makes onScrollStateChanged hide the search bar; zero or negative shows it.
            int lastDy;

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                // The search bar reappears whenever the first item is fully visible, whatever
                // direction the scroll went.
                if (linearlayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    search_layout.setVisibility(View.VISIBLE);
                }
                recyclerView.setVisibility(View.VISIBLE);
                if (searchedit.getText().length() != 0) {
                    clearicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() != null) {
                    hideKeyboard();
                }
                // Every scroll state change hides the keyboard and the clear icon and shows the
                // filter icon, so search controls do not stay up while the list moves.
                clearicon.setVisibility(View.INVISIBLE);
                alarmFilter.setVisibility(View.VISIBLE);
                // When a fling settles or scrolling stops (any state but dragging), the search bar
                // shows at the top of the list or after an upward scroll and hides after a
                // downward one. During a drag it is left as it is. Both branches apply the same
                // rule.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (linearlayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    } else {
                        if (lastDy > 0) {
                            search_layout.setVisibility(View.GONE);
                        } else {
                            search_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (linearlayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    } else {
                        if (lastDy > 0) {
                            search_layout.setVisibility(View.GONE);
                        } else {
                            search_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Callback from the search box through its delegate; it only drops focus when the box is
     * empty, and neither argument is read.
     */
    @Override
    public void Set(String x, int edit_text) {
        if (searchedit.getText().toString().equals("")) {
            searchedit.clearFocus();
        }
    }

    //to filter tab details
    private void FilterMonitorTabDetails(JSONObject monitor_list, Editable text) {
        // Filters the full list, then picks a screen. Text with no hits shows NoData with the
        // content line hidden; otherwise a new adapter is built. With empty text on an empty list,
        // the empty view stays visible over it. A null from getFilteredList counts as 0. Example:
        // text "sw" over two device rows, one with displayName "Switch-A", gives count 1 and an
        // adapter with one row.
        JSONObject json = getFilteredList(monitor_list, text);
        int count = getCount(json);
        if (count == 0 && text.length() != 0) {
            mainlayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            TextView emptyContent = emptyView.findViewById(R.id.content);
            emptyContent.setVisibility(View.GONE);
            emptyMessage.setText(R.string.NoData);

        } else {
            mainlayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(count == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setNestedScrollingEnabled(false);
            MonitorListAdapter adapter = new MonitorListAdapter(getActivity(), json, requireContext(),this,title,subnetname,bview_name,count);
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Builds a new object of the same shape as the input, keeping only entries whose chosen fields
     * contain the search text. The text is wrapped in Pattern.quote and matched case-insensitively
     * with find, so "." or "(" are literal and an empty text matches every entry. Keys and fields
     * depend on title. A null list, or a URL, devices or groups list without its expected key,
     * gives null.
     */
    private JSONObject getFilteredList(JSONObject monitor_list, Editable text) {
        JSONObject returnedObject = new JSONObject();
        JSONArray returnedArray = new JSONArray();
        Pattern pat = null;
        Matcher m = null;
        if (monitor_list != null) {
            if (title.equals(getString(R.string.urls))) {
                // The URLs tab can arrive as "List" (matched on urlName or url) or as "URL" (also
                // matched on DISPLAYNAME). Both results are stored under "List", so getCount finds
                // them under one key.
                if (monitor_list.has("List")) {
                    try {
                        JSONArray urls = monitor_list.optJSONArray("List");
                        JSONObject final_object;
                        int ii = 0;
                        for (int i = 0; i < urls.length(); i++) {
                            final_object = urls.optJSONObject(i);
                            pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                            m = pat.matcher(final_object.optString("urlName"));
                            Matcher n = pat.matcher(final_object.optString("url"));
                            if (m.find() || n.find()) {
                                try {
                                    // ii counts matches, so the result is a dense array in the
                                    // original order; a JSONException from put is ignored and that
                                    // entry is dropped.
                                    returnedArray.put(ii++, final_object);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        try {
                            returnedObject.put("List", returnedArray);
                        } catch (JSONException e) {
                        }
                    } catch (Exception e) {
                    }
                } else if (monitor_list.has("URL")) {
                    try {
                        JSONArray urls = monitor_list.optJSONArray("URL");
                        JSONObject final_object;
                        int ii = 0;
                        for (int i = 0; i < urls.length(); i++) {
                            final_object = urls.optJSONObject(i);
                            pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                            m = pat.matcher(final_object.optString("urlName"));
                            Matcher n = pat.matcher(final_object.optString("url"));
                            Matcher k = pat.matcher(final_object.optString("DISPLAYNAME"));
                            if (m.find() || n.find() || k.find()) {
                                try {
                                    returnedArray.put(ii++, final_object);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        try {
                            returnedObject.put("List", returnedArray);
                        } catch (JSONException e) {
                        }
                    } catch (Exception e) {
                    }
                } else {
                    return null;
                }
            } else if (title.equals(getString(R.string.devices))) {
                // Device rows match on displayName, deviceName or category, so the text "linux"
                // keeps a row whose category is "Linux" even when neither name contains it.
                if (monitor_list.has("rows")) {
                    try {
                        JSONArray rows = monitor_list.optJSONArray("rows");
                        JSONObject final_object;
                        int ii = 0;
                        for (int i = 0; i < rows.length(); i++) {
                            final_object = rows.optJSONObject(i);
                            pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                            m = pat.matcher(final_object.optString("displayName"));
                            Matcher n = pat.matcher(final_object.optString("deviceName"));
                            Matcher p = pat.matcher(final_object.optString("category"));
                            if (m.find() || n.find() || p.find()) {
                                try {
                                    returnedArray.put(ii++, final_object);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        try {
                            returnedObject.put("rows", returnedArray);
                        } catch (JSONException e) {
                        }
                    } catch (Exception e) {
                    }
                } else {
                    return null;
                }
            } else if (title.equals(getString(R.string.business_view))) {
                // A business view list comes either as BusinessView.Details (the views, matched on
                // displayName) or, once a view is opened, as device rows matched like the devices
                // tab. A BusinessView without Details, or neither key, yields an empty object
                // rather than null.
                if (monitor_list.has("BusinessView")) {
                    try {
                        JSONObject businessView = monitor_list.optJSONObject("BusinessView");
                        JSONArray arr;
                        if (businessView.has("Details")) {
                            arr = businessView.optJSONArray("Details");
                            JSONObject final_object;
                            int ii = 0;
                            for (int i = 0; i < arr.length(); i++) {
                                final_object = arr.optJSONObject(i);
                                pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                                m = pat.matcher(final_object.optString("displayName"));
                                if (m.find()) {
                                    try {
                                        returnedArray.put(ii++, final_object);
                                    } catch (JSONException e) {
                                    }
                                }
                            }
                            try {
                                JSONObject filteredBusinessView = new JSONObject();
                                filteredBusinessView.put("Details", returnedArray);
                                returnedObject.put("BusinessView", filteredBusinessView);
                            } catch (JSONException e) {
                            }
                        }
                    } catch (Exception e) {
                    }
                } else if (monitor_list.has("rows")) {
                    try {
                        JSONArray rows = monitor_list.optJSONArray("rows");
                        JSONObject final_object;
                        int ii = 0;
                        for (int i = 0; i < rows.length(); i++) {
                            final_object = rows.optJSONObject(i);
                            pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                            m = pat.matcher(final_object.optString("displayName"));
                            Matcher n = pat.matcher(final_object.optString("deviceName"));
                            Matcher p = pat.matcher(final_object.optString("category"));
                            if (m.find() || n.find() || p.find()) {
                                try {
                                    returnedArray.put(ii++, final_object);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        try {
                            returnedObject.put("rows", returnedArray);
                        } catch (JSONException e) {
                        }
                    } catch (Exception e) {
                    }
                }
            } else if (title.equals(getString(R.string.inventory_groups))) {
                // Groups match on groupDisplayName only and keep the "groups" key.
                if (monitor_list.has("groups")) {
                    try {
                        JSONArray groups = monitor_list.optJSONArray("groups");
                        JSONObject final_object;
                        int ii = 0;
                        for (int i = 0; i < groups.length(); i++) {
                            final_object = groups.optJSONObject(i);
                            pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                            m = pat.matcher(final_object.optString("groupDisplayName"));
                            if (m.find()) {
                                try {
                                    returnedArray.put(ii++, final_object);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        try {
                            returnedObject.put("groups", returnedArray);
                        } catch (JSONException e) {
                        }
                    } catch (Exception e) {
                    }
                } else {
                    return null;
                }
            } else if (title.equals(getString(R.string.subnets))) {
                // Subnets arrive as an object keyed by subnet name; only the key is matched, and
                // matching values are copied unchanged.
                try {
                    Iterator<String> iter = monitor_list.keys();
                    while (iter.hasNext()) {
                        String key = iter.next();
                        pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                        m = pat.matcher(key);
                        if (m.find()) {
                            try {
                                JSONObject value = monitor_list.optJSONObject(key);
                                returnedObject.put(key, value);
                            } catch (JSONException e) {
                            }
                        }
                    }
                } catch (Exception e) {
                }
            } else {
                // Of the remaining titles, only the down devices label is handled. It has two
                // shapes: DownDevices.Details, matched on name or displayName, or a top-level
                // downdevices array, matched on deviceName or displayName. Any other title returns
                // an empty object.
                try {
                    JSONArray matchedDevices=new JSONArray();
                    if (title.equals(getResources().getString(R.string.dashboard_down_label))) {
                        if(monitor_list.has("DownDevices")){
                            JSONObject downDevices = monitor_list.optJSONObject("DownDevices");
                            if (downDevices != null) {
                                if (downDevices.has("Details")) {
                                    JSONArray arr = downDevices.optJSONArray("Details");
                                    if (arr != null) {
                                        int index=0;
                                        for (int i = 0; i < arr.length(); i++) {
                                            String borc = arr.optJSONObject(i).optString("name");
                                            String alarm = arr.optJSONObject(i).optString("displayName");
                                            pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                                            m = pat.matcher(borc);
                                            pat = Pattern.compile(Pattern.quote(text.toString()),Pattern.CASE_INSENSITIVE);
                                            Matcher n = pat.matcher(alarm);
                                            if(m.find() || n.find()){
                                                try {
                                                    matchedDevices.put(index,arr.optJSONObject(i));
                                                    index++;
                                                }
                                                catch (Exception e){

                                                }
                                            }
                                        }
                                        JSONObject filteredDownDevices=new JSONObject();
                                        filteredDownDevices.put("Details",matchedDevices);
                                        returnedObject.put("DownDevices", filteredDownDevices);
                                    }
                                }
                            }
                        }
                        else if(monitor_list.has("downdevices")){
                            JSONArray arr = monitor_list.optJSONArray("downdevices");
                            if (arr != null) {
                                int index=0;
                                for (int i = 0; i < arr.length(); i++) {
                                    String devicename = arr.optJSONObject(i).optString("deviceName");
                                    String alarm = arr.optJSONObject(i).optString("displayName");
                                    pat = Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE);
                                    m = pat.matcher(devicename);
                                    pat = Pattern.compile(Pattern.quote(text.toString()),Pattern.CASE_INSENSITIVE);
                                    Matcher n = pat.matcher(alarm);
                                    if(m.find() || n.find()){
                                        try {
                                            matchedDevices.put(index,arr.optJSONObject(i));
                                            index++;
                                        }
                                        catch (Exception e){

                                        }
                                    }
                                }
                                returnedObject.put("downdevices", matchedDevices);
                            }
                        }

                    }
                } catch (Exception e) {
                }
            }
            return returnedObject;
        }
        return null;
    }

    //to get informations from arguments
    private void readIntent() {
        // getArguments must be non-null here. title must be present, since nearly every later step
        // calls title.equals. getBoolean yields false when "apply" is absent, which makes the
        // devices tab fetch from the network.
        title = getArguments().getString("title");
        mainTypes = getArguments().getString("filter");
        subnetname = getArguments().getString("subnet");
        groupNameFilter = getArguments().getString("groupName");
        bview_name = getArguments().getString("bview_name");
        bool_apply = getArguments().getBoolean("apply");
    }

    //to set subtitle based on argument here in action bar
    private void setSubTitle() {
        if (title.equals(getString(R.string.devices))) {
            this.opmDelegate.setMonitordevice(this.opmDelegate.isMonitordevice());
        }
        // Turns the raw names into query fragments. For subnet "lan1" this gives "&subnet=lan1",
        // which GetTabList sends as its filter and initActionBar splits back to "lan1" for the
        // title.
        if (subnetname != null) {
            subnetname = "&subnet=" + subnetname;
        }
        if (bview_name != null) {
            bview_name = "&bvName=" + bview_name;
        }
        action_subtitle.setText(title);
        // Devices opened for one subnet hide the filter button, because GetTabList then sends the
        // subnet fragment in place of any stored filter string.
        if (title.equals(getString(R.string.devices)) & subnetname != null) {
            action_subtitle.setText(getString(R.string.devices));
            filterImageLayout.setVisibility(View.GONE);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Devices_Page);
        }
        // Every tab except plain devices hides the filter button; URLs, down devices and groups
        // also hide the alarm filter icon. Each branch records its page-view analytics event.
        if (title.equals(getString(R.string.subnets))) {
            filterImageLayout.setVisibility(View.GONE);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Subnets_Page);
        } else if (title.equals(getString(R.string.business_view))) {
            filterImageLayout.setVisibility(View.GONE);
            if (bview_name != null)
                action_subtitle.setText(getString(R.string.devices));
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.BusinessViews_Page);
        } else if (title.equals(getString(R.string.urls))) {
            filterImageLayout.setVisibility(View.GONE);
            alarmFilter.setVisibility(View.GONE);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Urls_Page);
        }else if (title.equals(getString(R.string.down_devices))) {
            filterImageLayout.setVisibility(View.GONE);
            alarmFilter.setVisibility(View.GONE);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.DownDevices_Page);
        }else if (title.equals(getString(R.string.inventory_groups))) {
            filterImageLayout.setVisibility(View.GONE);
            alarmFilter.setVisibility(View.GONE);
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Inventory.Groups_Page);
        }
    }

    //To start Fragment.
    private void startFragment() {
        // Search is re-enabled first because the error screens disable it. The fetch starts only
        // when a network connection is reported; otherwise the no-network screen with retry is
        // shown.
        search_editText.setEnabled(true);
        if (opmUtil.checkNetworkConnection()) {
            this.initFragment();
        } else {
            showNoNetwork();
        }
    }

    //To show no network Screen.
    public void showNoNetwork() {
        // The empty view doubles as the retry button: its message reports no network, and tapping
        // it calls onRetry.
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
        TextView emptyContent = emptyView.findViewById(R.id.content);
        emptyContent.setText(R.string.Refresh);
        emptyMessage.setText(R.string.no_network);
        loadingView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
    }

    /***to start fragmnet after some time *****/
    private void onRetry() {
        // Shows the loading view, waits 500 ms on the main looper and then restarts the fetch. The
        // isAdded check skips the restart if the fragment has left its activity in the meantime,
        // since getString and the views would then fail.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        Handler fragmentHandler = new Handler();
        fragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    startFragment();
                }
            }
        }, 500);
    }

    //to show popup window
    private void initiatePopupWindow() {
        // Builds the devices filter pop-up from scratch on every opening: seven facet tabs, a
        // severity bar strip, and the selected group's rows in dv. Each toggle writes to
        // finalSelectedcheckbox and the delegate. tempSelectedcheckbox holds the state at opening,
        // so closing can detect changes and offer to apply or revert. Any exception while building
        // dismisses the pop-up.
        LinearLayout dv;
        try {
            // Per-opening state is cleared: names is rebuilt by the CreateAdvanced calls with bool
            // true below, and severityparams starts empty for the next apply.
            names = new ArrayList<>();
            bool_close = false;
            finalSelectedcheckbox = new ArrayList<>();
            isreset = false;
            severityparams = new StringBuilder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return;
            }
            // Inflated against the monitorfilter container for its layout params but not attached
            // to it; the pop-up window owns the view.
            pop_layout = inflater.inflate(R.layout.monitor_layout_filter, (ViewGroup) parentView.findViewById(R.id.monitorfilter), false);
            popupWindow = new PopupWindow(pop_layout, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setContentView(pop_layout);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // Because the window is focusable and outside-touchable, a touch outside arrives as
            // ACTION_OUTSIDE and dismisses it, which runs the dismiss listener's change check
            // below.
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
            dv = pop_layout.findViewById(R.id.a1View);
            dv.removeAllViews();
            apply = pop_layout.findViewById(R.id.filter_apply);
            reset = pop_layout.findViewById(R.id.filter_reset);
            pop_layout.setVisibility(View.VISIBLE);
            Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            SpannableString s = new SpannableString(getString(R.string.device_filter));
            s.setSpan(new CustomTypefaceSpan("", font), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            toolbar = pop_layout.findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
            toolbar.setTitle(s);
            Drawable drawable = getResources().getDrawable(R.drawable.ic_close);
            drawable.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(drawable);
            severityLayout = pop_layout.findViewById(R.id.filter_by_severity);
            tabLayout = pop_layout.findViewById(R.id.tabs);
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            // Only the devices tab gets facet tabs and facets; setSubTitle hides the filter button
            // on other tabs, so they do not open this pop-up from it.
            if (title.equals(getString(R.string.devices))) {
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.device_catg)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.device_type)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.device_vendor)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.apps)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.protocol)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.groups)));
                tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.business_view_filter)));
                // While the delegate flags a fresh device list, the facet JSON kept by
                // CallTabDetails is parsed and stored on the delegate. Otherwise the stored copy
                // is reused, so slot offsets match the saved selections. A parse error aborts the
                // opening.
                if (this.opmDelegate.isMonitordevice()) {
                    try {
                        filterJson = new JSONObject(filterobject);
                        this.opmDelegate.setMonitor_SaveFilterJSONObject(filterJson);
                    } catch (JSONException e) {
                        return;
                    }
                } else {
                    filterJson = this.opmDelegate.getMonitor_SaveFilterJSONObject();
                }
            }
            // Walks TabLayout's inner tab strip (its first child) and each tab's TextView to set
            // the font and a 16sp size; this relies on that internal view arrangement.
            ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
            int tabsCount = vg.getChildCount();
            for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                    View tabViewChild = vgTab.getChildAt(i);
                    if (tabViewChild instanceof TextView) {
                        Typeface font1 = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Roboto-Medium.ttf");
                        ((TextView) tabViewChild).setTypeface(font1);
                        ((TextView) tabViewChild).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    }
                }
            }
            severitylabels = new ArrayList<>();
            severityValues = new ArrayList<>();
            if (title.equals(getString(R.string.devices))) {
                try {
                    if (filterJson.has("bySeverity")) {
                        try {
                            JSONArray bySeverityJsonArray = filterJson.optJSONArray("bySeverity");
                            for (int j = 0; j < bySeverityJsonArray.length(); j++) {
                                JSONObject jsonObject = bySeverityJsonArray.optJSONObject(j);
                                // The label "Service Went Down" is stored as "Service Down" so it
                                // matches the names that apply_method and setcommonGradient
                                // compare with.
                                if (jsonObject.optString("Label").equals("Service Went Down")) {
                                    severitylabels.add(j, "Service Down");
                                    severityValues.add(j, jsonObject.optInt("Count"));
                                } else {
                                    severitylabels.add(j, jsonObject.optString("Label"));
                                    severityValues.add(j, jsonObject.optInt("Count"));
                                }
                            }
                        } catch (Exception e) {
                            // bySeverity can also come as an object of label to count
                            JSONObject jsonObject = filterJson.optJSONObject("bySeverity");
                            Iterator<String> iter = jsonObject.keys();
                            int j = 0;
                            while (iter.hasNext()) {
                                String key = iter.next();
                                severitylabels.add(j, key);
                                severityValues.add(j, jsonObject.optInt(key));
                                j++;
                            }
                        }
                    }
                    // Same rule as for filterJson: a fresh list saves its labels and counts on the
                    // delegate; otherwise the saved ones replace what was parsed, so slot i keeps
                    // meaning the same severity across openings.
                    if (this.opmDelegate.isMonitordevice()) {
                        this.opmDelegate.setMonitoring_copySeverity(this.severitylabels);
                        this.opmDelegate.setMonitoring_copySeverityValues(severityValues);
                    } else {
                        this.severitylabels = this.opmDelegate.getMonitoring_copySeverity();
                        severityValues = this.opmDelegate.getMonitoring_copySeverityValues();

                    }
                } catch (Exception e) {
                }
            }
            // size starts at the severity count. Each group below takes the current size as its
            // offset before its entry count is added. Example: 5 severities, byCategory with 3
            // keys and byType with 2 give finalLen 5, finalLen1 8 and size 10.
            int size = severitylabels.size();
            if (title.equals(getString(R.string.devices))) {

                try {
                    // These groups are counted below only when they come as objects instead of arrays
                    filterJson.optJSONArray("byCategory").length();
                    filterJson.optJSONArray("byType").length();
                    filterJson.optJSONArray("byGroup").length();
                    filterJson.optJSONArray("byBusinessview").length();
                } catch (Exception e) {
                    // optJSONArray gives null for an object-valued group, so the first probe
                    // throws and control lands here. This block then counts all seven groups in a
                    // fixed order, including those not probed above; an absent group keeps its
                    // previous offset.
                    if (filterJson.has("byCategory")) {
                        JSONObject byCategory = filterJson.optJSONObject("byCategory");
                        finalLen = size;
                        size += byCategory.length();
                    }
                    if (filterJson.has("byType")) {
                        JSONObject byType = filterJson.optJSONObject("byType");
                        finalLen1 = size;
                        size += byType.length();
                    }
                    if (filterJson.has("byVendor")) {
                        JSONObject byVendor = filterJson.optJSONObject("byVendor");
                        finalLen2 = size;
                        size += byVendor.length();
                    }
                    if (filterJson.has("byApps")) {
                        JSONObject byApps = filterJson.optJSONObject("byApps");
                        finalLen3 = size;
                        size += byApps.length();
                    }
                    if (filterJson.has("byProtocol")) {
                        JSONObject byProtocol = filterJson.optJSONObject("byProtocol");
                        finalLen4 = size;
                        size += byProtocol.length();
                    }
                    if (filterJson.has("byGroup")) {
                        JSONObject byGroup = filterJson.optJSONObject("byGroup");
                        finalLen5 = size;
                        size += byGroup.length();

                    }
                    if (filterJson.has("byBusinessview")) {
                        JSONObject byBusinessview = filterJson.optJSONObject("byBusinessview");
                        finalLen6 = size;
                        size += byBusinessview.length();
                    }
                    // On a fresh list every slot starts false, and the list is saved on the
                    // delegate, which is the source that every toggle and the close check read.
                    length = size;
                    if (this.opmDelegate.isMonitordevice()) {
                        for (int q = 0; q < length; q++) {
                            finalSelectedcheckbox.add(false);
                        }
                        this.opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    } else {
                        for (int q = 0; q < finalSelectedcheckbox.size(); q++) {
                            finalSelectedcheckbox.add(q, this.opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().get(q));
                        }
                    }
                }
            }
            // Switching tabs rebuilds dv for the group at that position (0 is category, 6 is
            // business view) with its own offset. Groups pass val true, so their names are cut at
            // "__"; business views pass false. An empty byGroup just clears dv.
            tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        if (filterJson.has("byCategory")) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byCategory"), finalLen, false);
                            dv.removeAllViews();
                            dv.addView(layout);
                        }
                    } else if (tabLayout.getSelectedTabPosition() == 1) {
                        if (filterJson.has("byType")) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1, false);
                            dv.removeAllViews();
                            dv.addView(layout);
                        }
                    } else if (tabLayout.getSelectedTabPosition() == 2) {
                        if (filterJson.has("byVendor")) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byVendor"), finalLen2, false);
                            dv.removeAllViews();
                            dv.addView(layout);
                        }
                    } else if (tabLayout.getSelectedTabPosition() == 3) {
                        if (filterJson.has("byApps")) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byApps"), finalLen3, false);
                            dv.removeAllViews();
                            dv.addView(layout);
                        }
                    } else if (tabLayout.getSelectedTabPosition() == 4) {
                        if (filterJson.has("byProtocol")) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byProtocol"), finalLen4, false);
                            dv.removeAllViews();
                            dv.addView(layout);
                        }
                    } else if (tabLayout.getSelectedTabPosition() == 5) {
                        if (filterJson.has("byGroup")) {
                            if (Objects.requireNonNull(filterJson.optJSONObject("byGroup")).length() != 0) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byGroup"), finalLen5, false, true);
                                 dv.removeAllViews();
                                 dv.addView(layout);
                            } else {
                                dv.removeAllViews();
                            }
                        }
                    } else if (tabLayout.getSelectedTabPosition() == 6) {
                        if (filterJson.has("byBusinessview")) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byBusinessview"), finalLen6, false, false);
                            dv.removeAllViews();
                            dv.addView(layout);
                        }
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }
            });
            // Builds every present group once with bool true, so names collects all facet row
            // names in group order for setAdapter's forwarded-category match. Each call replaces
            // dv, and the final block leaves the category group showing.
            if (title.equals(getString(R.string.devices))) {
                if (filterJson.has("byCategory")) {
                    LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byCategory"), finalLen, true);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
                if (filterJson.has("byType")) {
                    LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen, true);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
                if (filterJson.has("byVendor")) {
                    LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byVendor"), finalLen, true);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
                if (filterJson.has("byApps")) {
                    LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byApps"), finalLen, true);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
                if (filterJson.has("byProtocol")) {
                    LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byProtocol"), finalLen, true);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
                if (filterJson.has("byGroup")) {
                    if (filterJson.optJSONObject("byGroup").length() != 0) {
                        LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byGroup"), finalLen, true, true);
                        dv.removeAllViews();
                        dv.addView(layout);
                    }
                }
                if (filterJson.has("byBusinessview")) {
                    LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byBusinessview"), finalLen, true, false);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
                LinearLayout layout = null;
                if (filterJson.has("byCategory")) {
                    layout = CreateAdvanced(filterJson.optJSONObject("byCategory"), finalLen, false);
                    dv.removeAllViews();
                    dv.addView(layout);
                }
            }
            // Snapshot of the delegate's selections at opening, length entries long; close and
            // dismiss compare against it, and the dialog's Close button restores it.
            List<Boolean> tempSelectedcheckbox = new ArrayList<>();
            for (int i = 0; i < length; i++) {
                tempSelectedcheckbox.add(i, this.opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().get(i));
            }
            HorizontalScrollView sview = new HorizontalScrollView(getContext());
            sview.setOverScrollMode(View.OVER_SCROLL_NEVER);
            LinearLayout overall = new LinearLayout(getContext());
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            overall.setLayoutParams(new LinearLayout.LayoutParams(width, height / 4));
            overall.setOrientation(LinearLayout.HORIZONTAL);
            // The severity strip sits in a horizontal scroll view so many labels can be swiped
            // through; it also receives dv so its toggles can redraw the current group.
            LinearLayout finalLinearLayout = createSeverityView(severitylabels, severityValues, dv);
            sview.addView(finalLinearLayout);
            severityLayout.addView(sview);

            List finalSeveritylabels = severitylabels;
            List finalSeverityValues = severityValues;
            // Reset clears every slot, saves the cleared list, sets isreset, and rebuilds both the
            // severity strip and the current tab's group. A later apply or close then treats all
            // slots as false.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int i = 0; i < length; i++) {
                        finalSelectedcheckbox.set(i, false);
                    }
                    opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    isreset = true;
                    finalLinearLayout.removeAllViews();
                    sview.removeAllViews();
                    sview.addView(createSeverityView(finalSeveritylabels, finalSeverityValues, dv));
                    if (advancedLayout != null && tabLayout != null) {
                        advancedLayout.removeAllViews();
                        LinearLayout layout = null;
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            if (filterJson.has("byCategory")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byCategory"), finalLen, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            if (filterJson.has("byType")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 2) {

                            if (filterJson.has("byVendor")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byVendor"), finalLen2, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 3) {
                            if (filterJson.has("byApps")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byApps"), finalLen3, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 4) {
                            if (filterJson.has("byProtocol")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byProtocol"), finalLen4, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }

                        } else if (tabLayout.getSelectedTabPosition() == 5) {
                            if (filterJson.has("byGroup")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byGroup"), finalLen5, false, true);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 6) {
                            if (filterJson.has("byBusinessview")) {
                                layout = CreateAdvanced(filterJson.optJSONObject("byBusinessview"), finalLen6, false, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        }
                    }
                }
            });
            List finalSeveritylabels1 = severitylabels;
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // apply_method sets bool_close before the dismiss, so the dismiss listener
                    // does not ask about changes again.
                    apply_method(finalSeveritylabels1);
                    popupWindow.dismiss();
                }
            });
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Close through the toolbar. After a reset, the cleared list is saved first.
                    // At the first slot that differs from the snapshot, a dialog offers to apply
                    // or to close, and Close restores the snapshot.
                    bool_close = true;
                    try {
                        if (isreset) {
                            for (int i = 0; i < length; i++) {
                                finalSelectedcheckbox.set(i, false);
                            }
                            opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                        }


                        for (int k = 0; k < tempSelectedcheckbox.size(); k++) {
                            if (tempSelectedcheckbox.get(k) != finalSelectedcheckbox.get(k)) {
                                MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());
                                // set dialog message
                                alertDialogBuilder
                                        .setMessage("Filters has been changed");
                                String title_alert = "Message";
                                alertDialogBuilder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(), title_alert));
                                alertDialogBuilder
                                        .setPositiveButton("Apply changes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                apply_method(finalSeveritylabels1);
                                                popupWindow.dismiss();
                                            }
                                        })
                                        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(tempSelectedcheckbox);
                                                popupWindow.dismiss();
                                            }
                                        });
                                AlertDialog alertDialog = alertDialogBuilder.create();
                                // Button colours, text sizes and fonts are set in onShow because
                                // the dialog's buttons and message view exist only once it is
                                // shown.
                                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                    @Override
                                    public void onShow(DialogInterface dialog) {
                                        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                        TextView message = alertDialog.findViewById(android.R.id.message);
                                        TextView button1 = alertDialog.findViewById(android.R.id.button1);
                                        TextView button2 = alertDialog.findViewById(android.R.id.button2);
                                        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                        message.setTypeface(varel_regular);
                                        button1.setTypeface(varel_regular);
                                        button2.setTypeface(varel_regular);
                                    }
                                });
                                alertDialog.show();
                                //To change the text size
                                TextView message = alertDialog.findViewById(android.R.id.message);
                                message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);


                                return;
                            }
                        }
                        // No slot changed, so the snapshot, equal to the current state, is saved
                        // back and the pop-up closed.
                        opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(tempSelectedcheckbox);
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        return;
                    }
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Outside touches and the back key arrive here. Closes through the toolbar or
                    // apply have already run the check and set bool_close, so they return at once.
                    if (bool_close)
                        return;
                    if (isreset) {
                        for (int i = 0; i < length; i++) {
                            finalSelectedcheckbox.set(i, false);
                        }
                        opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                    }


                    for (int k = 0; k < tempSelectedcheckbox.size(); k++) {
                        if (tempSelectedcheckbox.get(k) != finalSelectedcheckbox.get(k)) {
                            MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("Filters has been changed");
                            String title_alert = "Message";
                            alertDialogBuilder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(), title_alert));
                            alertDialogBuilder
                                    .setPositiveButton("Apply changes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            apply_method(finalSeveritylabels1);
                                            popupWindow.dismiss();
                                        }
                                    })
                                    .setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(tempSelectedcheckbox);
                                            popupWindow.dismiss();
                                        }
                                    });

                            // create alert dialog
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    TextView message = alertDialog.findViewById(android.R.id.message);
                                    TextView button1 = alertDialog.findViewById(android.R.id.button1);
                                    TextView button2 = alertDialog.findViewById(android.R.id.button2);
                                    message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                    button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                    button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                    message.setTypeface(varel_regular);
                                    button1.setTypeface(varel_regular);
                                    button2.setTypeface(varel_regular);
                                }
                            });
                            alertDialog.show();
                            //To change the text size
                            TextView message = alertDialog.findViewById(android.R.id.message);
                            message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);


                            return;
                        }
                    }
                    // Same outcome as the toolbar path when nothing changed: the snapshot is
                    // stored again.
                    opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(tempSelectedcheckbox);
                }
            });
            // Centre gravity, shifted by 100 px offsets from the centre of the window that holds
            // parentView.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 100, 100);
        } catch (Exception e) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return;
        }
    }

    /**
     * Turns the flat selection list into query parameters. m is the severity label list, so slots
     * 0 to m.size()-1 are severities. Each facet group's keys are sorted by summed count with
     * GetList, the same order CreateAdvanced draws, so the k-th slot of a group maps to the k-th
     * sorted key. The joined string is stored on the delegate and the list is fetched again.
     */
    private void apply_method(List<String> m){
        bool_close = true;
        List<Boolean> temp = new ArrayList<>();
        // After a reset, a new all-false list replaces the selections; otherwise the delegate's
        // saved list is used as it is.
        if (isreset) {
            for (int i = 0; i < length; i++) {
                temp.add(i, false);
            }
            opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(temp);
        } else {
            temp = opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time();
        }
        if (title.equals(getString(R.string.devices))) {
            // Clearing the fresh-list flag makes the next pop-up reuse the saved facets and
            // selections instead of parsing filterobject again.
            opmDelegate.setMonitordevice(false);

        }
        // Severity labels become numeric codes: Critical 1, Trouble 2, Attention 3, Service Down
        // 4, Clear 5, Info 6, Unknown 7; other labels add nothing. With Critical and Trouble
        // checked this yields "1,2," and later "&severity=1,2".
        for (int i = 0; i < m.size(); i++) {
            if (temp.get(i)) {
                if (m.get(i).equalsIgnoreCase("Service Down")) {
                    severityparams.append("4,");
                } else if (m.get(i).equalsIgnoreCase("critical")) {
                    severityparams.append("1,");
                } else if (m.get(i).equalsIgnoreCase("clear")) {
                    severityparams.append("5,");
                } else if (m.get(i).equalsIgnoreCase("attention")) {
                    severityparams.append("3,");
                } else if (m.get(i).equalsIgnoreCase("info")) {
                    severityparams.append("6,");
                } else if (m.get(i).equalsIgnoreCase("unknown")) {
                    severityparams.append("7,");
                } else if (m.get(i).equalsIgnoreCase("trouble")) {
                    severityparams.append("2,");
                }
            }
        }

        if (title.equals(getString(R.string.devices))) {
            // For each group, every key's entry Counts are summed and the keys sorted descending.
            // Example: byCategory {Servers:[{Count:3}], Routers:[{Count:5},{Count:1}]} sums to 3
            // and 6 and sorts to Routers, Servers; with finalLen 5, a true slot 6 appends
            // "Servers,".
            if (filterJson.has("byCategory")) {
                categoryparams = new StringBuilder();

                JSONObject byCategory = filterJson.optJSONObject("byCategory");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byCategory.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byCategory.length(); j++) {
                    c.add(byCategory.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byCategory.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byCategory.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }
                List<String> sortedKeys = GetList(c.size(), CountValues, keys);
                int k = 0;
                for (int i = finalLen; i < finalLen + byCategory.length(); i++) {
                    if (temp.get(i)) {
                        categoryparams.append(sortedKeys.get(k)).append(",");
                    }
                    k++;
                }

            }
            if (filterJson.has("byType")) {
                typeparams = new StringBuilder();
                JSONObject byType = filterJson.optJSONObject("byType");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byType.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byType.length(); j++) {
                    c.add(byType.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byType.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byType.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }
                List<String> sortedKeys = GetList(c.size(), CountValues, keys);
                int k = 0;
                for (int i = finalLen1; i < finalLen1 + byType.length(); i++) {
                    if (temp.get(i)) {
                        typeparams.append(sortedKeys.get(k)).append(",");
                    }
                    k++;
                }

            }
            if (filterJson.has("byVendor")) {
                vendorparams = new StringBuilder();
                JSONObject byVendor = filterJson.optJSONObject("byVendor");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byVendor.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byVendor.length(); j++) {
                    c.add(byVendor.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byVendor.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byVendor.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }
                List<String> sortedKeys = GetList(c.size(), CountValues, keys);


                int k = 0;
                for (int i = finalLen2; i < finalLen2 + byVendor.length(); i++) {
                    if (temp.get(i)) {
                        vendorparams.append(sortedKeys.get(k)).append(",");
                    }
                    k++;
                }
            }
            if (filterJson.has("byApps")) {
                appsparams = new StringBuilder();
                JSONObject byApps = filterJson.optJSONObject("byApps");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byApps.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byApps.length(); j++) {
                    c.add(byApps.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byApps.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byApps.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }
                List<String> sortedKeys = GetList(c.size(), CountValues, keys);
                int k = 0;
                for (int i = finalLen3; i < finalLen3 + byApps.length(); i++) {
                    if (temp.get(i)) {
                        appsparams.append(sortedKeys.get(k)).append(",");
                    }
                    k++;
                }
            }
            if (filterJson.has("byProtocol")) {
                protocolparams = new StringBuilder();
                JSONObject byProtocol = filterJson.optJSONObject("byProtocol");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byProtocol.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byProtocol.length(); j++) {
                    c.add(byProtocol.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byProtocol.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byProtocol.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }

                List<String> sortedKeys = GetList(c.size(), CountValues, keys);
                int k = 0;
                for (int i = finalLen4; i < finalLen4 + byProtocol.length(); i++) {
                    if (temp.get(i)) {
                        protocolparams.append(sortedKeys.get(k)).append(",");
                    }
                    k++;
                }
            }
            if (filterJson.has("byGroup")) {
                groupsParams = new StringBuilder();
                JSONObject byGroup = filterJson.optJSONObject("byGroup");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byGroup.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byGroup.length(); j++) {
                    c.add(byGroup.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byGroup.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byGroup.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }
                List<String> sortedKeys = GetList(c.size(), CountValues, keys);
                int k = 0;
                for (int i = finalLen5; i < finalLen5 + byGroup.length(); i++) {
                    if (temp.get(i)) {
                        // Group keys pass through UtilsKt.getGroupID before joining, so the query
                        // carries that value rather than the displayed key.
                        groupsParams.append(UtilsKt.getGroupID(sortedKeys.get(k))).append(",");
                    }
                    k++;
                }
            }
            if (filterJson.has("byBusinessview")) {
                businessparams = new StringBuilder();
                JSONObject byBusinessview = filterJson.optJSONObject("byBusinessview");
                List<String> keys = new ArrayList<>();
                Iterator<String> iter = byBusinessview.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                }
                List<Integer> CountValues = new ArrayList<>();
                List c = new ArrayList<>();
                for (int j = 0; j < byBusinessview.length(); j++) {
                    c.add(byBusinessview.optJSONArray(keys.get(j)));
                    int overallCount = 0;
                    for (int i = 0; i < byBusinessview.optJSONArray(keys.get(j)).length(); i++) {
                        int count = byBusinessview.optJSONArray(keys.get(j)).optJSONObject(i).optInt("Count");
                        overallCount = overallCount + count;
                    }
                    CountValues.add(overallCount);
                }
                List<String> sortedKeys = GetList(c.size(), CountValues, keys);
                int k = 0;
                for (int i = finalLen6; i < finalLen6 + byBusinessview.length(); i++) {
                    if (temp.get(i)) {
                        businessparams.append(sortedKeys.get(k)).append(",");
                    }
                    k++;
                }
            }
        }
        // Saves the selections used for this apply, so the filter icon and the next pop-up opening
        // read the same values.
        this.opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(temp);
        String s = "";
        String severity = null;
        String category = null,
                type = null,
                app = null,
                protocol = null,
                vendor = null,
                bview = null,
                group =null;
        // Each list drops its trailing comma and, except for groups, turns spaces into '+'.
        // Example: categoryparams "Linux Servers,Routers," becomes
        // "&category=Linux+Servers,Routers". Empty lists add nothing, so no selection gives an
        // empty string.
        if (this.severityparams.length() > 0) {
            severity = "&severity=" + severityparams.substring(0, severityparams.length() - 1).replaceAll(" ", "+");
            s = s + severity;
        }
        if (categoryparams != null && categoryparams.length() > 0) {
            category = "&category=" + categoryparams.substring(0, categoryparams.length() - 1).replaceAll(" ", "+");
            s = s + category;
        }
        if (typeparams != null && typeparams.length() > 0) {
            type = "&type=" + typeparams.substring(0, typeparams.length() - 1).replaceAll(" ", "+");
            s = s + type;
        }
        if (vendorparams != null && vendorparams.length() > 0) {
            vendor = "&vendor=" + vendorparams.substring(0, vendorparams.length() - 1).replaceAll(" ", "+");
            s = s + vendor;
        }
        if (appsparams != null && appsparams.length() > 0) {
            app = "&app=" + appsparams.substring(0, appsparams.length() - 1).replaceAll(" ", "+");
            s = s + app;
        }
        if (protocolparams != null && protocolparams.length() > 0) {
            protocol = "&protocol=" + protocolparams.substring(0, protocolparams.length() - 1).replaceAll(" ", "+");
            s = s + protocol;
        }
        if (groupsParams != null && groupsParams.length() > 0) {
            group = "&groupName=" + groupsParams.substring(0, groupsParams.length() - 1);
            s = s + group;
        }
        if (businessparams != null && businessparams.length() > 0) {
            bview = "&bvName=" + businessparams.substring(0, businessparams.length() - 1).replaceAll(" ", "+");
            s = s + bview;
        }
        // GetTabList reads this string as its filter. The apply flag keeps the search bar visible
        // on the empty screens once a filter has been applied.
        this.opmDelegate.setMonitor_filterparam(s);
        this.opmDelegate.setMonitor_apply_value(true);
        filtervariable= s;
        severityvaraible= severity;
        loadingView.setVisibility(View.VISIBLE);
        mainlayout.setVisibility(View.GONE);
        // Refetches with the new filter and switches the icon to its applied look if anything was
        // selected.
        startFragment();
        changeFilterIcon();

    }
    //to change filter icon based on filters included.
    private void changeFilterIcon() {
        // The applied icon shows when any saved slot is true or a non-empty filter string is
        // stored; otherwise the normal icon shows. Both have a dark-theme variant.
        if (!this.opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().contains(true) &&
                (OPMDelegate.dINSTANCE.getMonitor_filterparam() == null || OPMDelegate.dINSTANCE.getMonitor_filterparam().isEmpty()))
        {   int uiMode = OPMDelegate.dINSTANCE.isDarkTheme(requireActivity());
            if(uiMode == (Configuration.UI_MODE_NIGHT_YES)) {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
            }
            else {
                //normal
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
            }}
        else
        {   int uiMode = OPMDelegate.dINSTANCE.isDarkTheme(requireActivity());
            if(uiMode == (Configuration.UI_MODE_NIGHT_YES)) {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_applied));
            }
            else {
                //applied
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));
            }
        }
    }
    // to create severity view in filter
    private LinearLayout createSeverityView(List<String> severitylabels, List<Integer> severitycount, LinearLayout dv) {
            // Draws one vertical bar per severity. Labels are added from last to first, and the
            // row is then rotated 180 degrees, which puts them back in list order from left to
            // right with every child turned too. Bar height is width/4 × count / max, with a floor
            // of 1 px: for width 1080 and counts 10, 5, 0 the bars are 270, 135 and 1 px. All-zero
            // counts give 1 px bars.
            LinearLayout overall = new LinearLayout(getContext());
            int width = Resources.getSystem().getDisplayMetrics().widthPixels;
            int height = Resources.getSystem().getDisplayMetrics().heightPixels;
            overall.setLayoutParams(new LinearLayout.LayoutParams(width, height / 4));
            overall.setOrientation(LinearLayout.HORIZONTAL);
            severity_names = new ArrayList<String>();
            severity_names.addAll(severitylabels);
            int index = severitylabels.size() - 1;
            for (int i = 0; i < severitylabels.size(); i++, index--) {
                final int finalI = index;
                View view = (LayoutInflater.from(getContext()).inflate(R.layout.layout_monitor_viewlayout, null));
                LinearLayout composite = view.findViewById(R.id.composite);
                LinearLayout composite1 = view.findViewById(R.id.composite1);
                int maxvalue = Collections.max(severitycount);
                View square = new View(getContext());
                int barheight = maxvalue == 0 ? 0 : width / 4 * severitycount.get(index) / maxvalue;

                if (barheight < 1) {
                    barheight = 1;
                }
                square.setLayoutParams(new LinearLayout.LayoutParams((int) requireActivity().getResources().getDimension(R.dimen.bar_width), barheight));
                VerticalTextView label = view.findViewById(R.id.severity_label);
                if (severitylabels.get(index).equals("Unknown")) {
                    label.setText(R.string.severity_label_unknown);
                } else {
                    label.setText(severitylabels.get(index));
                }
                label.setLayoutParams(new LinearLayout.LayoutParams((int) requireActivity().getResources().getDimension(R.dimen.bar_width), height));
                TextView count = view.findViewById(R.id.severityvalue);
                count.setText(String.valueOf(severitycount.get(index)));

                CheckBox checkBox = view.findViewById(R.id.checkBox);
                Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
                drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);

                checkBox.setButtonDrawable(drawable);
                composite.addView(square);
                GradientDrawable gd = new GradientDrawable();
                int attention = Color.rgb(255, 248, 127);
                int clear = Color.rgb(218, 218, 218);
                int trouble = Color.rgb(239, 154, 154);
                int serviceUp = Color.rgb(179, 157, 219);
                int cr = Color.rgb(165, 214, 167);
                int atten = Color.rgb(255, 248, 127);
                int info = Color.rgb(241, 223, 183);
                // finalI is both the label index and the selection slot, since severities occupy
                // the first slots of the flat list.
                if (finalSelectedcheckbox.get(finalI)) {
                    setFilterSelectedColor(true, checkBox, label);
                    setcommonGradient(severitylabels, finalI, square, gd);
                } else {

                    setFilterSelectedColor(false, checkBox, label);
                    gd.setColor(getResources().getColor(R.color.defaultbarcolor));
                    square.setBackgroundDrawable(gd);
                }
                overall.addView(view);
                overall.setRotation(180);

                // Tapping a bar toggles it from the delegate's saved value rather than from the
                // checkbox state. It then saves the list and redraws the current group tab,
                // because CreateChart colours each group bar by the selected severities.
                composite1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Boolean> savedSelections = opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (savedSelections.get(finalI)) {
                            setFilterSelectedColor(false, checkBox, label);
                            gd.setColor(getResources().getColor(R.color.defaultbarcolor));
                            square.setBackgroundDrawable(gd);
                            finalSelectedcheckbox.set(finalI, false);
                        } else {
                            setFilterSelectedColor(true, checkBox, label);
                            setcommonGradient(severitylabels, finalI, square, gd);
                            finalSelectedcheckbox.set(finalI, true);
                        }
                        opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);

                        if (tabLayout.getSelectedTabPosition() == 0) {
                            if (filterJson.has("byCategory")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byCategory"), finalLen, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            if (filterJson.has("byType")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 2) {
                            if (filterJson.has("byVendor")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byVendor"), finalLen2, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 3) {
                            if (filterJson.has("byApps")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byApps"), finalLen3, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 4) {
                            if (filterJson.has("byProtocol")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byProtocol"), finalLen4, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 5) {
                            if (filterJson.has("byGroup")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byGroup"), finalLen5, false, true);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 6) {
                            if (filterJson.has("byBusinessview")) {
                                LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byBusinessview"), finalLen6, false, false);
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        }
                    }
                });
                // Same toggle for the checkbox itself; here a null layout, as for an absent group,
                // leaves dv unchanged instead of clearing it.
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Boolean> savedSelections = opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (savedSelections.get(finalI)) {
                            setFilterSelectedColor(false, checkBox, label);
                            gd.setColor(getResources().getColor(R.color.defaultbarcolor));
                            square.setBackgroundDrawable(gd);
                            finalSelectedcheckbox.set(finalI, false);
                        } else {
                            setFilterSelectedColor(true, checkBox, label);
                            setcommonGradient(severitylabels, finalI, square, gd);
                            finalSelectedcheckbox.set(finalI, true);
                        }
                        opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                        if (tabLayout.getSelectedTabPosition() == 0) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byCategory"), finalLen, false);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 1) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byType"), finalLen1, false);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 2) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byVendor"), finalLen2, false);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 3) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byApps"), finalLen3, false);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 4) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byProtocol"), finalLen4, false);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 5) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byGroup"), finalLen5, false, true);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        } else if (tabLayout.getSelectedTabPosition() == 6) {
                            LinearLayout layout = CreateAdvanced(filterJson.optJSONObject("byBusinessview"), finalLen6, false, false);
                            if (layout != null) {
                                dv.removeAllViews();
                                dv.addView(layout);
                            }
                        }
                    }
                });
            }
            return overall;
        }
    // to set common gradient
    private void setcommonGradient(List<String> truth, int finalI, View square, GradientDrawable gd) {
        // Colours come from the delegate's defaultColors, keyed by the same codes apply_method
        // sends ("1" for Critical to "7" for Unknown). Info has no branch, and any missing key or
        // bad colour string is swallowed, so the bar keeps its background.
        try {
            if (truth.get(finalI).equalsIgnoreCase("CRITICAL")) {
                int critical = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"));
                gd.setColor(critical);
            } else if (truth.get(finalI).equalsIgnoreCase("TROUBLE")) {
                int trouble = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"));
                gd.setColor(trouble);
            } else if (truth.get(finalI).equalsIgnoreCase("ATTENTION")) {
                int attention = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"));
                gd.setColor(attention);
            } else if (truth.get(finalI).equalsIgnoreCase("Service Down")) {
                int serviceUp = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"));
                gd.setColor(serviceUp);
            } else if (truth.get(finalI).equalsIgnoreCase("CLEAR")) {
                int clear = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5"));
                gd.setColor(clear);
            } else if (truth.get(finalI).equalsIgnoreCase("UNKNOWN")) {
                int info = Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7"));
                gd.setColor(info);
            }
            square.setBackgroundDrawable(gd);
        } catch (Exception e) {
        }
    }

    // sorts the keys by their counts in descending order
    private List<String> GetList(int c, List<Integer> CountValues, List<String> keys) {
        // In-place descending bubble sort of keys by count that keeps both lists aligned. Only a
        // smaller count before a larger one swaps, so ties keep their original order. Both lists
        // are changed, and keys is returned. Example: counts 2, 7, 7 with keys a, b, c end as 7,
        // 7, 2 and b, c, a.
        Integer temp;
        String temp1;
        for (int i = 0; i < c; i++) {
            for (int j = 1; j < c - i; j++) {
                if (CountValues.get(j - 1) < CountValues.get(j)) {
                    temp = CountValues.get(j - 1);
                    CountValues.set(j - 1, CountValues.get(j));
                    CountValues.set(j, temp);
                    temp1 = keys.get(j - 1);
                    keys.set(j - 1, keys.get(j));
                    keys.set(j, temp1);
                }
            }
        }
        return keys;
    }

    // to create the advanced filter view for one filter group
    private LinearLayout CreateAdvanced(JSONObject group, int length1, boolean bool) {
        // The three-argument form shows group names unchanged (val false).
        return CreateAdvanced(group,length1,bool,false);
    }

        // to create the advanced filter view for one filter group
        private LinearLayout CreateAdvanced(JSONObject group, int length1, boolean bool, boolean val) {
            // Builds one row per key of a facet group, sorted by summed Count descending like
            // GetList, so row i is the key that apply_method maps to slot length1 + i. Each row
            // gets a stacked bar from CreateChart, the name and the total. It also replaces
            // finalSelectedcheckbox with a copy of the delegate's list, up to this.length slots.
            // bool adds names to the names list; val cuts shown names at "__". Returns null for a
            // null group or any exception.
            if (group == null) {
                return null;
            }
            try {
                 advancedLayout = new LinearLayout(getContext());
                advancedLayout.setPadding(5, 5, 0, 0);
                advancedLayout.setOrientation(LinearLayout.VERTICAL);
                List<String> keys = new ArrayList<>();

                Iterator<String> iter = group.keys();
                List c = new ArrayList();

                while (iter.hasNext()) {
                    String key = iter.next();
                    keys.add(key);
                    JSONArray JSONArray = group.optJSONArray(key);
                    c.add(JSONArray);

                }
                // This local length is the key count and hides the field; the copy loop below uses
                // this.length, the total slot count.
                int length = keys.size();
                List<Integer> CountValues = new ArrayList<>();

                    for (int j = 0; j < length; j++) {
                        int overallCount = 0;
                        for (int i = 0; i < ((JSONArray) c.get(j)).length(); i++) {
                            int count = ((JSONArray) c.get(j)).optJSONObject(i).optInt("Count");
                            overallCount = overallCount + count;
                        }
                        CountValues.add(overallCount);
                    }
                    int c1 = c.size();
                    Integer temp;
                    String temp1;
                    JSONArray torf;
                    if (CountValues.size() > 1) {
                        for (int i = 0; i < c1; i++) {
                            for (int j = 1; j < c1 - i; j++) {
                                if (CountValues.get(j - 1) < CountValues.get(j)) {
                                    torf = (JSONArray) c.get(j - 1);
                                    c.set(j - 1, c.get(j));
                                    c.set(j, torf);
                                    temp = CountValues.get(j - 1);
                                    CountValues.set(j - 1, CountValues.get(j));
                                    CountValues.set(j, temp);
                                    temp1 = keys.get(j - 1);
                                    keys.set(j - 1, keys.get(j));
                                    keys.set(j, temp1);
                                }
                            }
                        }
                    }

                finalSelectedcheckbox = new ArrayList<>();
                // Largest total in the group, so its bar fills the scaled width and the others are
                // drawn in proportion; with totals 9 and 4, mAX is 9.
                if (!CountValues.isEmpty())
                    mAX = Collections.max(CountValues);
                if (opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time() != null) {
                    for (int q = 0; q < this.length; q++) {
                        if (q < opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().size()) {
                            finalSelectedcheckbox.add(q, opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().get(q));
                        }
                    }
                }

                for (int i = 0; i < length; i++) {
                    final int finalIndex = i;
                    final int finalI = length1 + i;
                    View inflate = (LayoutInflater.from(getContext()).inflate(R.layout.advanced_filter_model, null));
                    FrameLayout frameLayout = inflate.findViewById(R.id.bar_chart);
                    TextView name = inflate.findViewById(R.id.name);
                    TextView count = inflate.findViewById(R.id.value);
                    CheckBox checkBox = inflate.findViewById(R.id.checkBox);
                    // Each row starts from the copied saved slot, so reopening the pop-up or
                    // switching tabs shows earlier choices.
                    setFilterSelectedColor(finalSelectedcheckbox.get(length1 + i), checkBox, name);
                    int noOfCount = (((JSONArray) c.get(i)).length());
                    // Keys with an empty entry array get no row on screen, but their slot still
                    // exists, so the offsets of later rows are unaffected.
                    if (noOfCount != 0) {
                        Horizontalbarchart chart = CreateChart(finalSelectedcheckbox.get(length1 + i), mAX, CountValues, i, noOfCount, ((JSONArray) c.get(i)));
                        chart.setPadding(0, 0, 0, 0);
                        frameLayout.addView(chart);
                        if (val){
                        // With val true, a key such as "Core__12" is shown as "Core".
                        name.setText(keys.get(i).split("__")[0]);}
                        else {
                            name.setText(keys.get(i));
                        }
                        count.setText(String.valueOf(CountValues.get(i)));
                        advancedLayout.addView(inflate);
                    }
                    if (bool) {
                        names.add(name.getText().toString());
                    }

                    CheckBox finalCheckBox = checkBox;
                    List finalCountValues = CountValues;
                    List finalC = c;
                    try {
                        // Tapping the row toggles slot finalI from the delegate's saved value,
                        // recolours the checkbox and name, and redraws the bar enabled or plain
                        // before saving the list.
                        inflate.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Horizontalbarchart chart;
                                isreset = false;
                                frameLayout.removeAllViews();
                                if (opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().get(finalI)) {
                                    finalSelectedcheckbox.set(finalI, false);
                                    setFilterSelectedColor(false, finalCheckBox, name);
                                    chart = CreateChart(false, mAX, finalCountValues, finalIndex, noOfCount, ((JSONArray) finalC.get(finalIndex)));
                                } else {
                                    finalSelectedcheckbox.set(finalI, true);
                                    setFilterSelectedColor(true, finalCheckBox, name);
                                    chart = CreateChart(true, mAX, finalCountValues, finalIndex, noOfCount, ((JSONArray) finalC.get(finalIndex)));
                                }
                                opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                                frameLayout.addView(chart);
                            }
                        });
                    } catch (Exception e) {
                        return null;
                    }

                    finalCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Horizontalbarchart chart;
                            frameLayout.removeAllViews();
                            isreset = false;
                            if (opmDelegate.getMonitor_SavedFilters_Severity_Ack_Time().get(finalI)) {
                                finalSelectedcheckbox.set(finalI, false);
                                setFilterSelectedColor(false, finalCheckBox, name);
                                chart = CreateChart(false, mAX, finalCountValues, finalIndex, noOfCount, ((JSONArray) finalC.get(finalIndex)));

                            } else {
                                finalSelectedcheckbox.set(finalI, true);

                                setFilterSelectedColor(true, finalCheckBox, name);
                                chart = CreateChart(true, mAX, finalCountValues, finalIndex, noOfCount, ((JSONArray) finalC.get(finalIndex)));
                            }
                            opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                            frameLayout.addView(chart);
                        }
                    });

                }

                return advancedLayout;
            } catch (Exception e) {

            }
            return null;
        }

    // to set filter selected color
    private void setFilterSelectedColor(boolean selected, CheckBox checkBox, TextView name) {
        // Returns when the fragment is detached, since getResources needs it attached. Selected
        // rows use the primary text colour for the tint and the name; unselected rows use the
        // lighter third colour.
        if(!isAdded())
            return;
        if (selected) {
            checkBox.setChecked(true);
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable, null);
            drawable.setColorFilter(getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
            checkBox.setButtonDrawable(drawable);
            name.setTextColor(getResources().getColor(R.color.list_primary_text));
        } else {
            checkBox.setChecked(false);
            Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
            drawable.setColorFilter(getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
            checkBox.setButtonDrawable(drawable);
            name.setTextColor(getResources().getColor(R.color.list_thirdnary_text));

        }
    }

    //To create Chart
    private Horizontalbarchart CreateChart(Boolean isEnable, int mAX, List CountValues, int index, int noOfCount, JSONArray c) {
        // Builds one stacked horizontal bar for a facet entry. xData has one segment per status
        // item in c, plus a trailing filler that brings every bar to mAX so the bars line up. When
        // severities are selected, only items whose Label matches a selected one keep their Count;
        // with none selected, all counts are used. Enabled bars colour segments by Status;
        // disabled ones draw a single plain bar.
        List<Integer> countofchild = new ArrayList<>();
        Horizontalbarchart chart = null;
        int[] severityColor = {Color.rgb(255, 248, 127), Color.rgb(218, 218, 218), Color.rgb(239, 154, 154), Color.rgb(179, 157, 219), Color.rgb(165, 214, 167), Color.rgb(255, 204, 128), Color.rgb(241, 223, 183)};


        for (int i = 0; i < noOfCount; i++) {
            countofchild.add(c.optJSONObject(i).optInt("Count"));
        }

        float[] xData = new float[countofchild.size()+1];

        List severityontabselected = new ArrayList();
        // Selected severity names are read from the first severitylabels.size() slots of the flat
        // list.
        for (int i = 0; i < severitylabels.size(); i++) {
            if (finalSelectedcheckbox.get(i)) {
                severityontabselected.add(severitylabels.get(i));
            }
        }

        for (int i = 0; i < countofchild.size()+1; i++) {
            xData[i] = 0;
        }

        int sum=0;
        if (severityontabselected.size()>0) {

            int count=0;
            // count is the write cursor: for each item, every matching severity label writes the
            // item's Count if that severity is selected, or 0 if not, and then advances. Example:
            // items Critical 2 and Clear 5, only Critical selected, mAX 9: xData becomes 2, 0 and
            // filler 7.
            for (int j=0; j<c.length(); j++){

                for (int i=0; i<severitylabels.size(); i++){

                    if (count < countofchild.size()+1)
                    if (c.optJSONObject(j).optString("Label").equals(severitylabels.get(i))) {

                        if (finalSelectedcheckbox.get(i)) {
                            if (c.optJSONObject(j).optString("Label").equals(severitylabels.get(i)))
                            {
                                xData[count] = c.optJSONObject(j).optInt("Count");
                                sum = (int) (sum +xData[count]);
                            }
                            count++;
                        } else {
                            xData[count] = 0;
                            count++;

                            sum = (sum +0);
                        }
                    }

                }
            }

        } else {
            for (int i = 0; i < noOfCount; i++) {
                xData[i] = c.optJSONObject(i).optInt("Count");
                sum = (int) (sum + xData[i]);
            }
        }
        // Filler segment that makes each bar total mAX; for the group's largest entry with no
        // severity selected, it is 0.
        xData[countofchild.size()] = mAX - sum;

        chart = new Horizontalbarchart(getContext());
        int yDataColor[];
        if (noOfCount == 0)
            yDataColor = new int[1];
        else
            yDataColor = new int[c.length() + 1];


        if (isEnable) {

            if (severityontabselected.size()>0) {

                // 10000 marks a segment not yet coloured. A segment whose Label is a selected
                // severity gets its Status colour. The first time a segment does not match, it
                // gets the default colour and its mark is replaced by its index, so later
                // non-matching passes leave it alone.
                int[] Red = new int[yDataColor.length];
                for (int a=0; a<yDataColor.length-1; a++){
                    Red[a] = 10000;
                }

                for(int i=0; i<severityontabselected.size(); i++ ){

                    for (int j = 0; j < yDataColor.length-1; j++) {

                        int assigncolor = c.optJSONObject(j).optInt("Status");

                        if (c.optJSONObject(j).optString("Label").equals(severityontabselected.get(i))) {

                            //assing new color
                            if (assigncolor == 1) {

                                // color for critical
                                yDataColor[j] = severityColor[2];

                            } else if (assigncolor == 2) {

                                // Trouble
                                yDataColor[j] = severityColor[5];
                            }
                            else if (assigncolor == 3) {

                                // Attention
                                yDataColor[j] = severityColor[0];
                            }
                            else if (assigncolor == 4) {

                                // Service Down
                                yDataColor[j] = severityColor[3];
                            }
                            else if (assigncolor == 5) {

                                // Clear
                                yDataColor[j] = severityColor[4];
                            }
                            else if (assigncolor == 7) {

                                // Unknown
                                yDataColor[j] = severityColor[1];
                            }
                            Red[j] = j;
                        } else if (Red[j] == 10000) {

                            // assign default color
                            yDataColor[j] = getResources().getColor(R.color.defaultbarcolor);
                            Red[j] = j;
                        }
                    }
                }

            } else {

                // With no severity selected, every segment takes the colour of its Status;
                // statuses without a branch keep the array's initial value.
                for (int j=0; j<yDataColor.length-1; j++) {
                    int assigncolor = c.optJSONObject(j).optInt("Status");

                    //assing new color
                    if (assigncolor == 1)
                    {
                        // color for critical
                        yDataColor[j] = severityColor[2];

                    } else if (assigncolor == 2)
                    {
                        // Trouble
                        yDataColor[j] = severityColor[5];
                    }
                    else if (assigncolor == 3)
                    {
                        // Attention
                        yDataColor[j] = severityColor[0];
                    }
                    else if (assigncolor == 4)
                    {
                        // Service Down
                        yDataColor[j] = severityColor[3];
                    }
                    else if (assigncolor == 5)
                    {
                        // Clear
                        yDataColor[j] = severityColor[4];
                    }
                    else if (assigncolor == 7)
                    {
                        // Unknown
                        yDataColor[j] = severityColor[1];
                    }
                }

            }

            // Usable width is 80 percent of width minus 100 px, shared out in proportion to each
            // value over mAX; offsets are running sums. Example: width 1080 gives 784 px, and
            // values 2, 0, 7 with mAX 9 give widths of about 174.2, 0 and 609.8 and offsets of
            // 174.2, 174.2 and 784.
            float barWidth[] = new float[countofchild.size()+1];
            float barOffset[] = new float[countofchild.size()+1];
            //scale proporition fro max value between width and 99.9
            int maxBarWidth = width - 100;
            for (int i = 0; i < countofchild.size()+1; i++) {
                barWidth[i] = (float) ((maxBarWidth - (maxBarWidth * 2 / 10.0)) * xData[i] / (float) mAX);
            }
            //set offset
            for (int i = 0; i < countofchild.size()+1; i++) {
                float offset = 0;
                for (int j = 0; j <= i; j++) {
                    offset = offset + barWidth[j];
                }
                barOffset[i] = offset;

            }
            // The filler segment always takes the default colour.
            yDataColor[yDataColor.length - 1] = getResources().getColor(R.color.defaultbarcolor);
            chart.setData(xData, barOffset, yDataColor, false, false);
        } else {
            // A plain bar: one value mAX, an offset of 8 × width / 10 in integer arithmetic (864
            // for width 1080), and the default colour.
            int yDataColor2[] = new int[c.length() + 1];
            if (noOfCount == 0)
                yDataColor2 = new int[1];
            for (int i = 0; i < yDataColor2.length; i++) {
                yDataColor2[i] = getResources().getColor(R.color.defaultbarcolor);
            }

            float barWidth[] = new float[2];
            float xData2[] = new float[2];
            yDataColor = new int[1];
            xData2[0] = 8 * width / 10;
            xData2[1] = 0;
            yDataColor[0] = getResources().getColor(R.color.defaultbarcolor);
            barWidth[0] = mAX;
            barWidth[1] = 0;
            chart.setData(barWidth, xData2, yDataColor, false, false);
        }


        // Every bar spans the full width and is a fixed 60 px high.
        chart.setLayoutParams(new LinearLayoutCompat.LayoutParams(width, 60));


        return chart;
    }

    /**
     * Assigned in initiatePopupWindow; the severity strip's listeners read its selected position
     * to redraw the matching group.
     */
    TabLayout tabLayout;
    /**
     * Facet response from MonitorTypeFilter, kept as a string by CallTabDetails;
     * initiatePopupWindow parses it while the delegate flags a fresh device list.
     */
    String filterobject;

    private void initFragment() {
        // Returns when detached. The devices tab either shows the delegate's saved list (apply
        // argument true) or fetches the facets first, after which MonitorTypeFilter starts the
        // list fetch through CallTabDetails. Every other tab fetches its list directly.
        if(!isAdded())
            return;
        //To chck Devices
        if (title.equals(getString(R.string.devices))) {
            //To set json values
            ljson = new ArrayList<>();
            if(bool_apply)
            {
                setAdapter(opmDelegate.getMonitor_SaveFilterList());

            }
            else
            {
                /***CAlling fetch MonitorTypeFilter to fetch Filter Values form server. *******/
                mTf = new MonitorTypeFilter(true);
                mTf.execute();
                // Only marks that the facet fetch for devices has been started.
                devices = true;
            }
        }
        else {
            CallTabDetails(null);
        }

    }

    // To Intialize ActionBar
    private void initActionBar() {
        // The host must be a SliderBaseActivity, as the cast requires. This method runs again from
        // onResume, so the custom title returns after another screen has changed the action bar.
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (title.equals(getString(R.string.devices))) {
            addDeviceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Shows a toast instead of navigating when no active network is reported; a
                    // null ConnectivityManager also opens the add screen.
                    if (cm != null && cm.getActiveNetworkInfo() == null) {
                        Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                    } else {
                        AddDeviceFragment fragment = new AddDeviceFragment();
                        switchContentFragment(fragment);
                    }
                }
            });
        }
        if (actionBar != null) {
            actionBar.setIcon(null);
            actionBar.setCustomView(actionbar_inflate, p);
            actionBar.setDisplayShowTitleEnabled(true);
            SpannableString actionTitle;
            // Subnets and the business view list use the monitoring label. An opened business view
            // or subnet shows the part of its query fragment after the first "=", up to any second
            // "=". For subnets, a "subnetTitle" argument takes precedence when present.
            if (title.equals(getString(R.string.subnets))) {
                actionTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_monitoring_label));
            } else if (title.equals(getString(R.string.business_view))) {
                if (bview_name == null) {
                    actionTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_monitoring_label));
                } else {
                    actionTitle = new SpannableString((bview_name.split("="))[1]);
                }
            } else {
                if (subnetname != null) {
                    try {
                        String subnetTitle = getArguments().getString("subnetTitle");
                        if (subnetTitle == null) {
                            actionTitle = new SpannableString((subnetname.split("="))[1]);
                        } else {
                            actionTitle = new SpannableString(subnetTitle);
                        }
                    }catch (NullPointerException e){
                        actionTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_monitoring_label));
                    }
                } else {
                    actionTitle = new SpannableString(getContext().getString(R.string.bottom_navigation_monitoring_label));
                }
            }
            actionTitle.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, actionTitle.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            actionbar_title.setText(actionTitle);
            ((SliderBaseActivity) getActivity()).hideDrawer();
        }

    }

    //Get COunt
    public int getCount(JSONObject LIST) {
        // Counts entries in the shape getFilteredList produces for the title; null or a missing
        // key gives 0. A business view object with neither key, subnets, and unknown titles fall
        // through to LIST.length(), which for subnets is the number of subnet keys.
        if(LIST!=null) {
            if (title.equals(getString(R.string.urls))) {
                if (LIST.has("List")) {
                    return LIST.optJSONArray("List").length();
                } else if (LIST.has("URL")) {
                    return LIST.optJSONArray("URL").length();
                } else {
                    return 0;
                }
            } else if (title.equals(getString(R.string.devices))) {
                if (LIST.has("rows")) {
                    return LIST.optJSONArray("rows").length();
                } else {
                    return 0;
                }
            } else if (title.equals(getString(R.string.business_view))) {
                if (LIST.has("BusinessView")) {
                    JSONObject businessView = LIST.optJSONObject("BusinessView");
                    if (businessView.has("Details")) {
                        return businessView.optJSONArray("Details").length();
                    } else {
                        return 0;
                    }
                } else if (LIST.has("rows")) {
                    return LIST.optJSONArray("rows").length();
                }

            }else if(title.equals(getResources().getString(R.string.dashboard_down_label)))
            {
                if(LIST.has("DownDevices")){
                    try {
                        JSONObject downDevices = LIST.optJSONObject("DownDevices");
                        if(downDevices!=null && downDevices.has("Details")){
                            return LIST.optJSONObject("DownDevices").optJSONArray("Details").length();
                        }
                        else
                            return 0;
                    }
                    catch (Exception e){
                        return 0;
                    }
                }
                else if(LIST.has("downdevices")){
                    try {
                        JSONArray downDevices = LIST.optJSONArray("downdevices");
                        if (downDevices != null) {
                            return LIST.optJSONArray("downdevices").length();
                        }
                    } catch (Exception e) {
                        return 0;
                    }
                    return 0;
                }
                else
                    return 0;
            }
            else if (title.equalsIgnoreCase(getString(R.string.inventory_groups)))
            {
                if (LIST.has("groups"))
                {
                    return LIST.optJSONArray("groups").length();
                } else {
                    return 0;
                }
            }
            return LIST.length();
        }
        return 0;
    }

    @Override
    public boolean onPullDownAction() {
        // True while the list can still scroll towards its top (direction -1), false once the
        // first item is at the top.
        return recyclerView.canScrollVertically(-1);
    }

    @Override
    public boolean onPullUpAction() {
        // Pull-up actions are never reported.
        return false;
    }

    @Override
    public void onRefresh() {
        // With search text present, pull-to-refresh is switched off and any refresh stopped, since
        // a refetch would replace the searched view; clearing the text turns it back on. Otherwise
        // the spinner stops at once, the empty view is hidden and the fetch restarts.
        if (actionBarRefreshLayout == null) return;
        if (searchedit.length() > 0) {
            actionBarRefreshLayout.setEnabled(false);
            actionBarRefreshLayout.setRefreshing(false);
            return;
        }
        isPullDown = true;
        actionBarRefreshLayout.setRefreshing(false);
        emptyView.setVisibility(View.GONE);
        refresh = true;
        startFragment();
    }

    public static void promoteWidget(Context context) {
        // Asks the launcher to pin the down devices widget only when none is placed and pinning is
        // supported; any exception is ignored, so the list screen is not affected.
        try {
            AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName myProviderName =
                    new ComponentName(context, DownDevicesWidgetReceiver.class);
            int cnt = mAppWidgetManager.getAppWidgetIds(myProviderName).length;
            if (cnt == 0 && mAppWidgetManager.isRequestPinAppWidgetSupported()) {
                mAppWidgetManager.requestPinAppWidget(myProviderName, null, null);
            }
        } catch (Exception ignore) {

        }
    }
    //Shows the fetched list, or the empty screen when it has no entries
    private void setAdapter(JSONObject LIST) {
        // monitor_list is set before anything else, so later searches run over this list. With no
        // entries, the empty screen is shown (the search bar stays on the devices tab), tapping it
        // retries, and the list is cached on the delegate. With entries, the list is cached only
        // for tabs other than URLs, subnets, business views and Down Devices.
        monitor_list = LIST;
        int count = getCount(LIST);
        //If count is zero. It will show EmptyScreen
        if (count == 0) {
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(R.string.NoData);
            TextView emptyContent = emptyView.findViewById(R.id.content);
            emptyContent.setText(R.string.Refresh);
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            if (title.equals(getString(R.string.devices))) {
                search_layout.setVisibility(View.VISIBLE);
            }
            mainlayout.setVisibility(View.GONE);
            opmDelegate.setMonitor_SaveFilterList(LIST);
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onRetry();
                }
            });
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            mainlayout.setVisibility(View.VISIBLE);
            if (title.equals(getString(R.string.urls)) || title.equals(getString(R.string.subnets)) || title.equals(getString(R.string.business_view)) || title.equals("Down Devices")) {
            } else {
                opmDelegate.setMonitor_SaveFilterList(LIST);
            }
            MonitorListAdapter adapter = new MonitorListAdapter(getActivity(), LIST, getContext(), this,title,subnetname,bview_name,count);
            recyclerView.setAdapter(adapter);
            emptyView.setVisibility(View.GONE);
            monitorrecycler_layout.requestFocus();
            if (title.equalsIgnoreCase("Devices")) {
                // The add device icon appears only when the delegate's build number is at least
                // the shown threshold and isCentral is false.
                if(OPMDelegate.dINSTANCE.getBuildNumFromApp() >=999999 && !OPMDelegate.dINSTANCE.isCentral()){
                    addDeviceIcon.setVisibility(View.VISIBLE);
                }
                // Opening and at once dismissing the pop-up builds filterJson, the offsets, names
                // and the selection list, which the forwarded-category handling below relies on.
                filterImageLayout.performClick();
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    if (getArguments() != null) {
                        if (getArguments().getString("category_sent_from_infra") != null) {
                            // The argument is a filter query string.
                            // "&category=Servers&severity=1,2" gives category "Servers", and
                            // "&groupName=ab-cd&severity=1" gives "ab" from the part before "-".
                            // Without "&severity=", everything after "category=" is taken. A
                            // severity part with neither key leaves category empty.
                            String infra = getArguments().getString("category_sent_from_infra");
                            String beforeSeverity = "";
                            String category = "";
                            String groupName = "";
                            if (infra.contains("&severity=")) {
                                beforeSeverity = infra.split("&severity=")[0];
                                if (infra.contains("&category=")) {
                                    category = beforeSeverity.split("&category=")[1];
                                } else if (infra.contains("&groupName=")) {
                                    groupName = beforeSeverity.split("groupName=")[1].split("&")[0];
                                    groupName = groupName.split("-")[0];
                                    category = groupName;
                                }
                            } else {
                                category = getArguments().getString("category_sent_from_infra").split("category=")[1];
                            }
                            // The query is applied when its category matches a collected name
                            // (ignoring case) or when category is empty. It is then stored
                            // verbatim as the filter and the list refetched; otherwise a toast
                            // names the category and nothing else changes.
                            boolean canApply = false;

                            for (int i = 0; i < names.size(); i++) {
                                if (category.equalsIgnoreCase(names.get(i))) {
                                    canApply = true;
                                    break;
                                }
                            }
                            if(category.isEmpty() && !infra.isEmpty()) {
                                canApply = true;
                            }
                            if (canApply) {
                                OPMDelegate.dINSTANCE.setMonitor_filterparam(infra);
                                CallTabDetails(null);
                                opmDelegate.setMonitordevice(false);
                            } else {
                                Toast.makeText(getContext(), "Devices of category " + category + " Not available", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            boolean val = false;
                            if (getArguments() != null) {
                                    int severityCount = severitylabels.size();
                                    if (finalSelectedcheckbox != null && finalSelectedcheckbox.size() != 0) {
                                        if (getArguments().getString("category_sent_from_infra") != null) {
                                            String arguments = getArguments().getString("category_sent_from_infra");
                                            beforeSeverity = "";
                                            category = "";
                                            groupName = "";
                                            if (arguments.contains("&severity=")) {
                                                beforeSeverity = arguments.split("&severity=")[0];
                                                if (arguments.contains("&category=")) {
                                                    category = beforeSeverity.split("&category=")[1];
                                                } else if (arguments.contains("&groupName=")) {
                                                    groupName = beforeSeverity.split("groupName=")[1].split("&")[0];
                                                    groupName = groupName.split("-")[0];
                                                    category = groupName;
                                                }
                                            } else {
                                                category = getArguments().getString("category_sent_from_infra").split("category=")[1];
                                            }
                                            // Mirrors the forwarded filter into the pop-up slots.
                                            // All are cleared, and each severity is set when its
                                            // code digit occurs in the severity part ("1,2" sets
                                            // Critical and Trouble). The first matching name is
                                            // set at severityCount + i, since names was filled in
                                            // the same order as the flat list.
                                            Collections.fill(finalSelectedcheckbox, false);
                                            for (int i = 0; i < severityCount; i++) {
                                                finalSelectedcheckbox.set(i, false);
                                            }
                                            if (arguments.contains("&severity=")) {
                                                String severity = arguments.split("&severity=")[1];
                                                for (int i = 0; i < severityCount; i++) {
                                                    if (severitylabels.get(i).equalsIgnoreCase("Clear")) {
                                                        val = severity.contains("5");
                                                        finalSelectedcheckbox.set(i, val);
                                                    }
                                                    if (severitylabels.get(i).equalsIgnoreCase("Trouble")) {
                                                        val = severity.contains("2");
                                                        finalSelectedcheckbox.set(i, val);
                                                    }
                                                    if (severitylabels.get(i).equalsIgnoreCase("Attention")) {
                                                        val = severity.contains("3");
                                                        finalSelectedcheckbox.set(i, val);
                                                    }
                                                    if (severitylabels.get(i).equalsIgnoreCase("Critical")) {
                                                        val = severity.contains("1");
                                                        finalSelectedcheckbox.set(i, val);
                                                    }
                                                    if (severitylabels.get(i).equalsIgnoreCase("Service Down")) {
                                                        val = severity.contains("4");
                                                        finalSelectedcheckbox.set(i, val);
                                                    }
                                                    if (severitylabels.get(i).equalsIgnoreCase("Unknown")) {
                                                        val = severity.contains("7");
                                                        finalSelectedcheckbox.set(i, val);
                                                    }
                                                }
                                            }
                                            for (int i = 0; i < names.size(); i++)
                                            {
                                                if (category.equalsIgnoreCase(names.get(i)))
                                                {
                                                    finalSelectedcheckbox.set(severityCount + i, true);
                                                    break;
                                                }
                                            }
                                            opmDelegate.setMonitor_SavedFilters_Severity_Ack_Time(finalSelectedcheckbox);
                                        }
                                    }

                                }
                            // Clears the argument so later list loads do not apply it again.
                            getArguments().putString("category_sent_from_infra", null);
                        }
                    }
                    changeFilterIcon();
                    popupWindow.dismiss();
                }

            }
        }
        // Reached on every path, so the loading view never stays over the result.
        loadingView.setVisibility(View.GONE);
    }


    //Starts fetching the list of the current tab
    private void CallTabDetails(JSONObject object) {
        // A non-null facet response is kept for the pop-up; null keeps the previous one. The new
        // task replaces the getTabList reference, which onDetach cancels.
        if (object != null) {
            filterobject = object.toString();
        }
        getTabList = new GetTabList(title);
        getTabList.execute();
    }

    //Fetches the monitor list of the current tab.
    private class GetTabList extends AsyncTask<Void, Void, JSONObject> {
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        JSONObject monitortypes = new JSONObject();
        String type, sname, bviewlist;

        //Initializing values.
        GetTabList(String type) {
            super();
            this.type = type;
            // The Down Devices tab sends its group name argument as the filter; all other tabs
            // send the string stored on the delegate by apply_method or a forwarded category. Both
            // are read on the UI thread when the task is created.
            if(type.equalsIgnoreCase("Down Devices"))
                sname = groupNameFilter;
            else
                sname = opmDelegate.getMonitor_filterparam();
            this.bviewlist = bview_name;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                // A subnet fragment replaces the filter entirely, so devices opened for a subnet
                // ignore stored filters.
                if (subnetname != null) {    /*If user clicks from inventory the subnet argument would be available */
                    sname = subnetname;
                }
                // Runs off the UI thread. A ResponseFailureException is kept so onPostExecute can
                // show its message; a JSON error returns null and ends on the NoData screen.
                monitortypes = opmUtil.getMonitorTypeList(type, sname, bviewlist,0,null);
            } catch (ResponseFailureException e) {
                exception = e;
                return null;
            } catch (JSONException e) {
                return null;
            }
            return monitortypes;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            // Runs on the UI thread and stops when detached. An exception shows its message and
            // null shows NoData, both with retry. URL, subnet, business view and Down Devices
            // results show a server "message" (top-level or inside DownDevices) instead of the
            // list, then offer the widget once. Other tabs cache the result on the delegate unless
            // it has an "error" object, whose message is shown.
            super.onPostExecute(result);

            if (!isAdded())
                return;

            if (exception != null) {
                TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                emptyMessage.setText(exception.getMessage());
                TextView emptyContent = emptyView.findViewById(R.id.content);
                emptyContent.setText(R.string.Refresh);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                loadingView.setVisibility(View.GONE);
                search_layout.setVisibility(View.GONE);
                mainlayout.setVisibility(View.GONE);

            } else {
                if (result == null) {
                    TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                    emptyMessage.setText(R.string.NoData);
                    TextView emptyContent = emptyView.findViewById(R.id.content);
                    emptyContent.setText(R.string.Refresh);
                    // The search bar stays visible once a filter has been applied, since
                    // apply_method sets the apply flag.
                    if (!opmDelegate.getMonitor_apply_value())
                        search_layout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.GONE);

                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRetry();
                        }
                    });
                } else {
                    if (title.equals(getString(R.string.urls)) || title.equals(getString(R.string.subnets)) || title.equals(getString(R.string.business_view)) || title.equals("Down Devices")) {

                        if (result != null){
                            if(result.has("DownDevices"))
                            {
                                JSONObject downDevicesObj = result.optJSONObject("DownDevices");
                                if(downDevicesObj!=null)
                                {
                                    JSONObject messageObj = downDevicesObj.optJSONObject("message");
                                    if(messageObj!=null)
                                    {
                                        String message = messageObj.optString("message");
                                        TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                                        emptyMessage.setText(message);
                                        TextView emptyContent = emptyView.findViewById(R.id.content);
                                        emptyContent.setText(R.string.Refresh);
                                        emptyView.setVisibility(View.VISIBLE);
                                        emptyView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                onRetry();
                                            }
                                        });
                                        loadingView.setVisibility(View.GONE);
                                        // A DownDevices message keeps the search bar in view but
                                        // disables typing, as there is no list to search.
                                        search_layout.setVisibility(View.VISIBLE);
                                        search_editText.setEnabled(false);
                                        mainlayout.setVisibility(View.GONE);
                                    }
                                    else
                                        setAdapter(result);
                                }
                                else
                                    setAdapter(result);
                            }
                            else if (result.has("message")) {
                                String message = result.optString("message");
                                TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                                emptyMessage.setText(message);
                                TextView emptyContent = emptyView.findViewById(R.id.content);
                                emptyContent.setText(R.string.Refresh);
                                emptyView.setVisibility(View.VISIBLE);
                                emptyView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        onRetry();
                                    }
                                });
                                loadingView.setVisibility(View.GONE);
                                //To hide the search layout in case of error.
                                search_layout.setVisibility(View.GONE);
                                // A top-level message hides the search bar and disables typing
                                // along with the list.
                                search_editText.setEnabled(false);
                                mainlayout.setVisibility(View.GONE);
                            } else {
                                setAdapter(result);
                            }
                            SharedPreferences pref = requireContext().getSharedPreferences(
                                    "opm_preferences", Context.MODE_PRIVATE);
                            // The preference holds the strings "true" or "false" and defaults to
                            // "false", so the pin request is made once and the stored flag stops
                            // later ones.
                            String downDevices = pref.getString("DownDevicesWidgetPromotion", "false");
                            if("false".equals(downDevices)){
                                promoteWidget(AppLockUtil.context);
                                pref.edit()
                                        .putString("DownDevicesWidgetPromotion", "true")
                                        .apply();
                            }
                        }
                    } else {
                        if (!result.has("error")) {
                            // Stored on the delegate first and read back from it, so setAdapter
                            // shows exactly what the delegate keeps.
                            opmDelegate.setMonitorObjects(result);
                            setAdapter(opmDelegate.getMonitorObjects());
                        } else {
                            JSONObject errorObj = result.optJSONObject("error");
                            if (errorObj != null) {
                                if (errorObj.has("message")) {
                                    String message = errorObj.optString("message");
                                    TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                                    emptyMessage.setText(message);
                                    TextView emptyContent = emptyView.findViewById(R.id.content);
                                    emptyContent.setText(R.string.Refresh);
                                    emptyView.setVisibility(View.VISIBLE);
                                    emptyView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onRetry();
                                        }
                                    });
                                    loadingView.setVisibility(View.GONE);
                                    //To hide the search layout in case of error.
                                    search_layout.setVisibility(View.GONE);
                                    search_editText.setEnabled(false);
                                    mainlayout.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches the devices filter facets before the list. f true sends an empty parameter and false
     * sends "subTab=interfaces"; sname is the severity fragment from the last apply. A non-empty
     * result goes to CallTabDetails, which keeps it as filterobject and fetches the list. An error
     * or empty result ends on the empty screen without fetching the list.
     */
    private class MonitorTypeFilter extends AsyncTask<Void, Void, JSONObject> {
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        JSONObject monitortypes = new JSONObject();
        String p,sname;
        boolean f;

        MonitorTypeFilter(boolean f) {
            super();
            if (f){
                p = "";
            } else {
                p = "subTab=interfaces";
            }
            this.sname = severityvaraible;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            try {
                monitortypes = opmUtil.getMonitorTypes(p, this.sname);
            } catch (ResponseFailureException e) {
                exception = e;
                return null;
            } catch (JSONException e) {
                return null;
            }
            return monitortypes;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // Once the fragment is detached, the result is dropped without touching views.
            if (!isAdded())
                return;
            if (exception != null) {

                TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                emptyMessage.setText(exception.getMessage());

                TextView emptyContent = emptyView.findViewById(R.id.content);
                emptyContent.setText(R.string.Refresh);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (!opmDelegate.getMonitor_apply_value())
                    search_layout.setVisibility(View.GONE);
                mainlayout.setVisibility(View.GONE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });

            }
            else if (result != null && result.length()!=0) {
                //if Devices got value,we are going to CAll type Details for further Filter Value Fetching from server.
                CallTabDetails(result);
            }else
            {
                TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                emptyMessage.setText(R.string.NoData);

                TextView emptyContent = emptyView.findViewById(R.id.content);
                emptyContent.setText(R.string.Refresh);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                if (!opmDelegate.getMonitor_apply_value())
                    search_layout.setVisibility(View.GONE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            }
        }
    }

    //when MonitorstabDetails is Resumed
    @Override
    public void onResume() {
        // Search focus is dropped, the filter icon refreshed for a filter applied elsewhere, and
        // the action bar's custom view reinstalled.
        super.onResume();
        searchedit.clearFocus();
        monitorrecycler_layout.requestFocus();
        changeFilterIcon();
        initActionBar();
    }

    //When fragment is detached
    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling with interruption stops a running fetch, and onPostExecute will then not run
        // for it; tasks that already finished are left alone.
        if(getTabList!=null && getTabList.getStatus() == AsyncTask.Status.RUNNING  ) {
            getTabList.cancel(true);
        }
        if(mTf!=null && mTf.getStatus() == AsyncTask.Status.RUNNING  ) {
            mTf.cancel(true);
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen is left.
        hideKeyboard();

    }

    private void trackSearchEvent() {
        // Maps title to one of five search events by index, so the two lists must keep the same
        // order. Titles not in the list, such as groups, record the devices event (index 0).
        List<String> tabname = new ArrayList<String>();
        tabname.add(0, getResources().getString(R.string.devices));
        tabname.add(1, getResources().getString(R.string.subnets));
        tabname.add(2, getResources().getString(R.string.business_view));
        tabname.add(3, getResources().getString(R.string.urls));
        tabname.add(4, getResources().getString(R.string.dashboard_down_label));
        int widgetTabSelected = 0;
        if (tabname.contains(title)) {
            widgetTabSelected = tabname.indexOf(title);
        }
        String[] eventName = {ZAEvents.Monitoring_Devices.Search, ZAEvents.Monitoring_Subnets.Search, ZAEvents.Monitoring_BusinessViews.Search, ZAEvents.Monitoring_URLs.Search, ZAEvents.DownDevices.Search};
        AppticsEvents.INSTANCE.addEvent(eventName[widgetTabSelected]);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The pop-up is sized from display metrics at opening, so it is dismissed on a
        // configuration change; dismissing runs its listener, which may show the changes dialog.
        if(popupWindow != null)
            popupWindow.dismiss();
    }
}
