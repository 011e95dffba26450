/*
 * Shows one tab of a paged alarm list with text search, a full-screen filter popup, removable
 * filter chips and long-press actions, and on tablets feeds a details pane through an
 * activity-scoped view model. Loading runs SelectTab, checkInsideConnection and FromTabListLoader,
 * which choose a query string, and then Listalarms, which starts the ListAlarms background task;
 * its result goes to FillCard or to the empty and error screens. The filter popup edits the tab's
 * AlarmsFilterClass object. Applying it goes through showappliedFilters for the chips and
 * appyMethod, which turns the selections into query parameters and reloads. Paging shares page,
 * pagerisLoading and totalRecords between the scroll listener and the task, and loaded pages build
 * up in the delegate's alarmPageResponses entry for the tab.
 */
package com.calvodex.opm.android.fragments;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.slidingpanelayout.widget.SlidingPaneLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.adapters.AlarmListAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.interfaces.AlarmClickedCallback;
import com.calvodex.opm.android.interfaces.Setfunctions;
import com.calvodex.opm.android.utils.AlarmsFilterClass;
import com.calvodex.opm.android.utils.ApiResult;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.RecyclerListener;
import com.calvodex.opm.android.utils.RecyclerTouchListener;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.ToolbarActionModeCallback;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.utils.UtilsKt;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.calvodex.opm.android.viewmodels.Alarm;
import com.calvodex.opm.android.viewmodels.AlarmsViewModel;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.views.RobotoEditText;
import com.calvodex.opm.android.views.RobotoTextView;
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidgetReceiver;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import module.login.ui.utilities.LoginHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the refresh layout's pull and refresh listener and as the Setfunctions delegate that
 * the search box calls through Set. Most fields below are state shared by the load path, the
 * filter popup and the background task. Their values carry over between view creations because the
 * instance is retained.
 */
public class OPMAlarmsFragment extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, Setfunctions {
    /**
     * Shared utility instance, used here for the network check, the per-position filter objects
     * and the alarm fetch itself.
     */
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    //String
    StringBuilder severityparams, categoryparams, ackparams;
    /**
     * Server build number from encrypted storage. An empty value becomes "0" so the later
     * Integer.parseInt calls don't throw, and values at or above 127118 select the newer dropdown
     * and period arrays.
     */
    String buildnumber;
    //View
    ActionBarRefreshLayout alarm_list_refresh_layout = null;
    /**
     * Inflated once in onCreateView and reused on later calls, which works because the fragment
     * instance is retained.
     */
    View parentView = null;
    UIUtil uiUtil = UIUtil.INSTANCES;
    LinearLayoutManager llm = null;
    boolean expand = true;
    /**
     * Non-null while the multi-select toolbar is showing; onListItemSelect starts it on the first
     * selected row and setActionModeNull clears it.
     */
    ActionMode actionMode;
    //Recycler
    RecyclerView alarmRecycler = null;
    /**
     * Loading and empty/error screens, swapped with the list during loads, errors and empty
     * results.
     */
    View loadingView = null;
    View internal_loading = null;
    View emptyView = null;
    //Delegate
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    AlarmListAdapter alarmListAdapter;
    /**
     * Rows of the most recent page received; FillCard hands it to the delegate for searching and
     * uses its length for the title count.
     */
    JSONArray listalarms = new JSONArray();
    ActionBar actionBar = null;
    /**
     * Read to choose "&severity=" over "&statusNum=" for severity codes and to enable
     * acknowledgement handling in the filters.
     */
    boolean alarms = true;
    //View
    LinearLayout search_layout, appliedFiltersLayout, selectedFiltersScrollviewlayout, pageination_error_message_layout;
    HorizontalScrollView appliedFilterScrollView;
    //spinner
    String[] filterdropdown;
    RobotoTextView filtersCountText;
    ImageView clearicon, searchAct;
    ImageView searchArrowIcon;
    TextView t;
    View view = null;
    Toolbar toolbar = null;
    TextView apply = null;
    TextView reset = null;
    //Relative Layout
    RelativeLayout dropdownlayout;

    //font
    Typeface monserrat_semiBold, monserrat_bottom_navigation;
    PopupWindow popupWindow = null;
    //Edittext
    RobotoEditText searchedit;

    //----- variables used to control the filter screen-----//
    LinearLayout mainlayout = null;
    /**
     * Time-period part of the query, such as "&period=Today", built from the spinner or from the
     * arguments; appyMethod appends it and then resets it to empty.
     */
    String tp = "";
    /**
     * Title of the tab being loaded, set by FromTabListLoader and used for the "title(count)" text
     * in the action bar view.
     */
    String s = null;
    /**
     * alertType parameter for the current tab, set by FromTabListLoader; appyMethod starts the
     * filter query with it, using an empty string when it is null.
     */
    String mfilter = null;
    Spinner spinner1 = null;
    boolean isPullDown = false;
    /**
     * Distinct severity labels collected from the details object when the popup opens; index k
     * here matches slot k of the severity/acknowledgement flag list.
     */
    JSONArray jsonArray2 = new JSONArray();
    JSONObject filterData = new JSONObject();
    /**
     * Last filter query built by appyMethod; a pull-to-refresh reuses it, while a normal load
     * resets it to null in FromTabListLoader.
     */
    String for_refresh = null;
    /**
     * Set by onRefresh and cleared by FillCard after a page is shown; while set, FromTabListLoader
     * keeps the previous query and the popup keeps saved selections.
     */
    boolean refresh = false;
    int curAlarmpos = 0;
    /**
     * Non-empty when the screen was opened with a "list" argument. The first filled page then
     * opens the filter popup, which applies the argument-driven filters by itself and clears this
     * value so it happens once.
     */
    String autofilter = "";
    /**
     * Severity name from the "filtertype" argument; when autofilter is set, appyMethod maps it to
     * a single severity code.
     */
    String filtertype = "";
    /**
     * Set by appyMethod so the popup's dismiss listener returns at once instead of comparing and
     * prompting about unsaved edits; initiatePopupWindow clears it on each open.
     */
    boolean bool_close = false;
    /**
     * True from a long press until the action dialog is cancelled or setActionModeNull runs; while
     * set, the filter icon is ignored and row taps toggle selection.
     */
    public boolean isLongpressed = false;
    String selectedDeviceName = null;
    private boolean isTab = false;
    /**
     * 1-based page number sent with each request. The scroll listener raises it at the end of the
     * list and failed page loads lower it again; every new search, filter apply or refresh sets it
     * back to 1.
     */
    int page = 1;
    /**
     * Encoded search text of the last started request, written by the ListAlarms constructor; null
     * means no search.
     */
    String editString = null;
    /**
     * Stops a second next-page request while one is in flight; set by the scroll listener and
     * cleared in onPostExecute.
     */
    boolean pagerisLoading = false;
    String errorMsg = "";
    /**
     * True when the "timefilter" argument is "noTimeFilterNeeded" in any case; it then keeps
     * period parameters and the preselected period out of the filters.
     */
    Boolean isFromOverallSummary = false;

    AlarmClickedCallback alarmClickedClaback;
    String[] alarmDropdown_List;
    String[] alarmDropdown_List_displaynames;
    ImageView alarmFilter;
    LinearLayout alarmRecyclerLayout;
    AlarmsViewModel alarmsViewModel;
    int allow;
    int count_alarms;
    int currentPosition;
    LinearLayout dash_main_layout;
    FragmentContainerView detailsView;
    LinearLayout filterImageLayout;
    /**
     * Filter selections and applied query for this tab, taken from opmUtil by position and handed
     * back in onResume; replaced with a fresh object when the screen is opened from a list link or
     * a notification.
     */
    AlarmsFilterClass filterObject;
    int firstVisibleInListview;
    FloatingActionButton floatingActionButton;
    ProgressBar idPBLoading;
    ImageView imageView;
    JSONArray infraStructureJSonArray;
    List<Boolean> infrastructureList;
    boolean isreset;
    /**
     * Background load in progress, if any; a new load, a tab switch, a refresh and onDetach each
     * cancel it while it is running.
     */
    ListAlarms list;
    ListView lv;
    LinearLayout nondroplayout;
    ActionBar.LayoutParams p;
    TextView pagination_error_message;
    private int previousFocus;
    /**
     * Rows currently backing the list, including appended pages; the long-press dialog reads a
     * row's statusNum from here by position, and setActionModeNull rebuilds the adapter from it.
     */
    private JSONArray resultResponse;
    String selectedPopup;
    /**
     * Flags saved by showappliedFilters so a chip removal can clear the matching entry: severities
     * first, then acknowledge and unacknowledge at the last two indices.
     */
    List<Boolean> severityAckList;
    JSONArray severityJSonArray;
    SlidingPaneLayout sliderPanlayout;
    /**
     * Value of "total" from the latest response for each tab, sized to the tab count; the scroll
     * listener requests another page only while page is below this value.
     */
    int[] totalRecords;
    Typeface varel_regular;
    View viewdropdown;
    /**
     * Full display width in pixels; each severity button in the filter grid gets a third of it
     * minus 15.
     */
    int width;

    /**
     * Asks the launcher to pin the alarm widget when none is placed and pin requests are
     * supported; any exception is swallowed so the promotion can't break a load. onPostExecute
     * calls this behind a preference flag.
     */
    public static void promoteWidget(Context context) {
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

            ComponentName myProvider = new ComponentName(context, AlarmWidgetReceiver.class);

            // One or more widget ids for this provider means the widget is already on the home
            // screen.
            boolean isWidgetPlaced = appWidgetManager.getAppWidgetIds(myProvider).length > 0;

            if (!isWidgetPlaced && appWidgetManager.isRequestPinAppWidgetSupported()) {
                appWidgetManager.requestPinAppWidget(myProvider, null, null);
            }
        } catch (Exception ignored) {}
    }

    /**
     * Retaining the instance keeps parentView and the loaded state across configuration changes,
     * which the reuse branch in onCreateView relies on.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablet mode is read once here and decides whether the details pane and view model are
        // touched anywhere below.
        isTab = OPMDelegate.dINSTANCE.isTablet();
        setRetainInstance(true);
        setHasOptionsMenu(false);
    }

    /**
     * Builds the view on the first call and reuses it on later calls; either way it then sets the
     * tab allowance and may wipe saved filters when the arguments ask for a reset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onCreateView(inflater, container, savedInstanceState);
        // Reallocated on each call, so totals from earlier loads start at zero again until a
        // response arrives.
        totalRecords = new int[OPMDelegate.dINSTANCE.adapter.titleList.length];

        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_alarm_list, container, false);
            // Scoped to the activity so the details pane and this list share the same alarm,
            // position and load state.
            alarmsViewModel = new ViewModelProvider(requireActivity()).get(AlarmsViewModel.class);
            initView();
            llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            alarmRecycler.setLayoutManager(llm);
            alarmRecycler.setFocusable(true);
            // Restores the highlighted row on tablets; the highlight itself is posted because no
            // rows are laid out yet.
            setSelectedAlarmBG(curAlarmpos);
            idPBLoading = parentView.findViewById(R.id.idPBLoading);
            pageination_error_message_layout = parentView.findViewById(R.id.pageination_error_message_layout);
            pagination_error_message = parentView.findViewById(R.id.pageination_error_message1);

            floatingActionButton = (FloatingActionButton) parentView.findViewById(R.id.fab);
            floatingActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alarmRecycler.scrollToPosition(0);
                }
            });

            // Arguments decide the tab, and with "flag" set they also supply the group, the list
            // link and the time filter.
            Bundle args = getArguments();
            if (args != null) {
                currentPosition = args.getInt("position");
                boolean isAlarmDetails = args.getBoolean("flag");
                // Starts from the saved filter object for this position, so filters survive
                // leaving and returning to the tab.
                filterObject = opmUtil.getFilterObject(currentPosition);
                if (isAlarmDetails) {
                    String isFromDashboard = args.getString("timefilter");
                    if (isFromDashboard != null) {
                        isFromOverallSummary = (isFromDashboard.equalsIgnoreCase("noTimeFilterNeeded"));
                    }
                    autofilter = args.getString("list");
                    filtertype = args.getString("filtertype");
                    // A list link or a notification id gets a clean filter object so older saved
                    // selections don't mix with the link's filters.
                    if (autofilter != null || args.getString(getResources().getString(R.string.notification_detail_id)) != null) {
                        filterObject = new AlarmsFilterClass();
                    }
                    // The group is the part of "groupId" before the first dash, for example
                    // "12-core" gives "12"; a missing value gives an empty group, and "groupName"
                    // replaces it when "groupID" is set and not "All".
                    filterObject.setGroup(args.getString("groupId", "").split("-")[0]);
                    try {
                        if (!Objects.equals(args.getString("groupID"), "All") && !Objects.equals(args.getString("groupID"), null)) {
                            filterObject.setGroup(args.getString("groupName"));
                        }
                    } catch (Exception ignored) {}
                }
            }

            buildnumber = LoginHelper.INSTANCE.readEncryptedValue(requireActivity(), "build_no", "");
            if (buildnumber.equals("")) {
                buildnumber = "0";
            }
            // Example: build "127200" picks the newer dropdown array, while "0" from an empty
            // value picks the old one.
            if (Integer.parseInt(buildnumber) >= 127118) {
                filterdropdown = getResources().getStringArray(R.array.android_dropdown_arrays);
            } else {
                filterdropdown = getResources().getStringArray(R.array.android_dropdown_arrays_old);
            }
            // Before an adapter and rows exist this yields RecyclerView.NO_POSITION, which is -1.
            firstVisibleInListview = llm.findFirstVisibleItemPosition();
            clickListeners();
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
            monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
            width = Resources.getSystem().getDisplayMetrics().widthPixels;
            lv = new ListView(getContext());
            lv.setDivider(null);
            Resources res = getResources();
            alarmDropdown_List = res.getStringArray(R.array.alarms_dropdown);
            // Tab titles come from the delegate's tab adapter when present, so indexes match the
            // visible tabs; the resource array is only the fallback.
            alarmDropdown_List_displaynames = opmDelegate.adapter != null ? opmDelegate.adapter.titleList : res.getStringArray(R.array.alarms_dropdown_displaylist);

            // A list link loads tab 0 whatever position was passed; a null "list" argument also
            // takes this branch, because only the empty string counts as no link here.
            if (!Objects.equals(autofilter, "")) {
                SelectTab(0, lv);
            } else {
                SelectTab(currentPosition, lv);
            }

            // At the root of the back stack the list gets the paddingBottom dimension as its
            // bottom margin; inside a back stack entry it gets 10 pixels.
            int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();

            if (count == 0) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) alarmRecycler.getLayoutParams();
                marginLayoutParams.setMargins(0, 10, 0, (int) getResources().getDimension(R.dimen.paddingBottom));
                alarmRecycler.setLayoutParams(marginLayoutParams);
            } else {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) alarmRecycler.getLayoutParams();
                marginLayoutParams.setMargins(0, 10, 0, 10);
                alarmRecycler.setLayoutParams(marginLayoutParams);
            }
        } else {
            // A reused view may still be attached to the container from the previous creation; it
            // must be removed first because a view can have only one parent.
            if (((ViewGroup) parentView.getParent()) != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }

        // allow is 2 for the first tab and 3 for every other tab.
        if (currentPosition == 0) {
            allow = 2;
        } else {
            allow = 3;
        }
        // With "shouldReset" the spinner position and all saved severity, acknowledgement and
        // category flags are cleared; the inflated layout only supplies a spinner to reset and is
        // never attached.
        boolean isReset = getArguments().getBoolean("shouldReset");
        if (isReset) {
            View view = inflater.inflate(R.layout.alarm_layout_filter, (ViewGroup) parentView.findViewById(R.id.alarmfilter), false);
            spinner1 = view.findViewById(R.id.spinner1);
            filterObject.setSpinnerPosition(0);
            spinner1.setSelection(0);
            for (int i = 0; i < filterObject.getSavedFilters_Severity_Ack_Time().size(); i++) {
                filterObject.getSavedFilters_Severity_Ack_Time().set(i, false);
            }
            for (int i = 0; i < filterObject.getSavedFilters_Infrastructure().size(); i++) {
                filterObject.getSavedFilters_Infrastructure().set(i, false);
            }
        }
        return parentView;
    }

    /**
     * Tablet only: on a later message-loop turn it removes the highlight from the view model's
     * previous position, highlights pos and remembers pos; indexes are child indexes of the
     * attached rows, and any exception is ignored.
     */
    private void setSelectedAlarmBG(int pos) {
        if (isTab) {
            alarmRecycler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        curAlarmpos = alarmsViewModel.getPrevPosition();
                        if (alarmRecycler.getChildCount() > curAlarmpos) {
                            alarmRecycler.getChildAt(curAlarmpos).findViewById(R.id.acard_view).setBackground(null);
                        }
                        // The child-count checks skip positions whose rows aren't attached at that
                        // moment.
                        if (alarmRecycler.getChildCount() > pos) {
                            alarmRecycler.getChildAt(pos).findViewById(R.id.acard_view).setBackgroundColor(getResources().getColor(R.color.search_background));
                        }
                        curAlarmpos = pos;
                    } catch (Exception ignored) {}
                }
            }, 1);
        }
    }

    /**
     * Wires row clicks for the tablet details pane and subscribes to the view model; on phones the
     * click callback does nothing.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        alarmClickedClaback = new AlarmClickedCallback() {
            @Override
            public void onClick(Alarm alarm, int position) {
                // On tablets a tap shows the pane, publishes the alarm and moves the highlight,
                // clearing the old row only when a different position was tapped.
                if (isTab) {
                    setVisibilityOfDetailsView(View.VISIBLE);
                    alarmsViewModel.updateCurrentAlarm(alarm);
                    if (position != alarmsViewModel.getPrevPosition()) {
                        removeAlarmBG(alarmsViewModel.getPrevPosition());
                    }
                    alarmsViewModel.setPrevPosition(position);
                }
            }
        };
        // Observers are registered here because they need the view lifecycle owner, which exists
        // only once the view is created.
        initObservers();
        // A reused view keeps its adapter, so the new callback instance is handed to it here; an
        // adapter built later by FillCard gets it through its constructor.
        if (alarmListAdapter != null) {
            alarmListAdapter.setAlarmClickedCallback(alarmClickedClaback);
        }
        // Posted so the scroll happens after the list has laid out its rows.
        if (isTab) {
            alarmRecycler.postDelayed(() -> alarmRecycler.scrollToPosition(0), 1);
        }
    }

    /**
     * Clears the highlight on the attached child at index i; nothing happens when fewer children
     * are attached.
     */
    private void removeAlarmBG(int i) {
        if (alarmRecycler.getChildCount() > i) {
            alarmRecycler.getChildAt(i).findViewById(R.id.acard_view).setBackground(null);
        }
    }

    /**
     * Both observers stop when the view is destroyed; a non-zero refresh counter reloads the
     * current tab, while 0 is ignored.
     */
    private void initObservers() {
        alarmsViewModel.getChangeSelectedAlarmBG().observe(getViewLifecycleOwner(), this::setSelectedAlarmBG);
        alarmsViewModel.getRefreshList().observe(getViewLifecycleOwner(), refresh -> {
            if (refresh != 0) {
                reloadData();
            }
        });
    }

    /**
     * Binds views and sets the initial state in which only the loading view is visible; on a
     * tablet layout without the sliding pane it returns early and leaves the remaining views
     * unbound.
     */
    private void initView() {
        mainlayout = (LinearLayout) parentView.findViewById(R.id.ttr);
        alarmRecycler = parentView.findViewById(R.id.alarm_list);
        searchedit = parentView.findViewById(R.id.search_edit);
        searchedit.delegate = this;
        searchedit.setHint("Search Alarms By Source");
        searchArrowIcon = parentView.findViewById(R.id.search_arrow);
        search_layout = parentView.findViewById(R.id.search_layout);
        appliedFiltersLayout = parentView.findViewById(R.id.applied_filters_layout);
        appliedFilterScrollView = parentView.findViewById(R.id.applied_filters_scrollview);
        selectedFiltersScrollviewlayout = parentView.findViewById(R.id.selected_filters_layout);
        filtersCountText = parentView.findViewById(R.id.filters_count_text);
        alarmFilter = parentView.findViewById(R.id.alarmfilter_icon);
        if (isTab) {
            sliderPanlayout = parentView.findViewById(R.id.sliding_pane_layout);
            if (sliderPanlayout == null) {
                return;
            }
            // Locked so the user can't swipe the details pane; it is shown and hidden only through
            // setVisibilityOfDetailsView.
            sliderPanlayout.setLockMode(SlidingPaneLayout.LOCK_MODE_LOCKED);
            detailsView = parentView.findViewById(R.id.details_container);
        }
        // Dark theme swaps in the dark version of the normal filter icon.
        if (OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES) {
            alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
        }
        clearicon = parentView.findViewById(R.id.clearicon);
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        emptyView = parentView.findViewById(R.id.emptyView);
        view = parentView.findViewById(R.id.alarmfilter);
        // Action bar custom view holding the tab title and a shortcut icon; inflated without a
        // parent because initActionBar places it in the action bar.
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        viewdropdown = inflater.inflate(R.layout.dropdown_layout, null);
        searchAct = viewdropdown.findViewById(R.id.searchActivity);
        searchAct.setVisibility(View.VISIBLE);
        dash_main_layout = viewdropdown.findViewById(R.id.dash_main_layout);
        t = viewdropdown.findViewById(R.id.alarm_selectedtext);

        alarm_list_refresh_layout = parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(alarm_list_refresh_layout);
        p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        filterImageLayout = parentView.findViewById(R.id.filter_layout);
        alarmRecyclerLayout = parentView.findViewById(R.id.recycler_layout);
        dash_main_layout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        alarmRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        // SINGLE_TOP reuses StartRunActivity when it is already on top instead of stacking another
        // copy.
        searchAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), StartRunActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * No-op on phones, where detailsView is never bound.
     */
    private void setVisibilityOfDetailsView(int visibility) {
        if (isTab) {
            detailsView.setVisibility(visibility);
        }
    }

    /**
     * Publishes the load state for the details pane, but only on tablets and only when this
     * fragment's tab is the view model's current tab; it is posted so the update runs after the
     * current call chain.
     */
    private void updateCurrentState(ApiResult res) {
        if (isTab) {
            if (alarmsViewModel.getCurrentTab() == currentPosition) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        alarmsViewModel.getCurrentState().setValue(res);
                    }
                }, 1);
            }
        }
    }

    /**
     * All listeners are registered inside one try block, so an exception part way through leaves
     * the later listeners unregistered.
     */
    private void clickListeners() {
        try {
            alarm_list_refresh_layout.setOnRefreshListener(this);
            alarm_list_refresh_layout.setPullActionListener(this);
            // Tapping the refresh layout or the list area drops search focus; the list-area taps
            // also show the list, the filter icon and the pane again.
            alarm_list_refresh_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchedit.clearFocus();
                }
            });
            alarmRecyclerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearicon.setVisibility(View.INVISIBLE);
                    alarmRecycler.setVisibility(View.VISIBLE);
                    setVisibilityOfDetailsView(View.VISIBLE);
                    alarmFilter.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
            });
            mainlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clearicon.setVisibility(View.INVISIBLE);
                    alarmRecycler.setVisibility(View.VISIBLE);
                    setVisibilityOfDetailsView(View.VISIBLE);
                    alarmFilter.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
            });

            // The search action resets to page 1 and reloads; the typed text is read later by the
            // ListAlarms constructor through getSearchedString. Returning false lets the
            // keyboard's default handling continue.
            searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_.Search);
                        alarmRecycler.setVisibility(View.VISIBLE);
                        setVisibilityOfDetailsView(View.VISIBLE);
                        // An empty search moves focus to the list so the focus listener can
                        // restore the filter icon and pull-to-refresh.
                        if (searchedit.getText().toString().equals("")) {
                            searchedit.clearFocus();
                            alarmRecyclerLayout.requestFocus();
                        }
                        page = 1;
                        FromTabListLoader(currentPosition);
                        hideKeyboard();
                    }
                    return false;
                }
            });
            // The arrow icon runs the same search as the keyboard's search action.
            searchArrowIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alarmRecycler.setVisibility(View.VISIBLE);
                    setVisibilityOfDetailsView(View.VISIBLE);
                    if (searchedit.getText().toString().equals("")) {
                        searchedit.clearFocus();
                        alarmRecyclerLayout.requestFocus();
                    }
                    page = 1;
                    FromTabListLoader(currentPosition);
                    hideKeyboard();
                }
            });
            // Clearing resets the search state and reloads page 1 without a search term.
            clearicon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    searchedit.setText("");
                    mainlayout.setVisibility(View.VISIBLE);
                    alarmFilter.setVisibility(View.VISIBLE);
                    editString = null;
                    page = 1;
                    FromTabListLoader(currentPosition);
                }
            });
            // While the box has focus the filter icon is hidden and pull-to-refresh is off; losing
            // focus restores them only when the box is empty, so a pending search keeps the filter
            // icon hidden.
            searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean isFocused) {
                    if (isFocused) {
                        filterImageLayout.setVisibility(View.GONE);
                        alarm_list_refresh_layout.setEnabled(false);
                        showKeyboard();
                    } else {
                        // Losing focus with text still in the box leaves the filter icon hidden
                        // and refresh disabled.
                        if (searchedit.getText().toString().equals("")) {
                            filterImageLayout.setVisibility(View.VISIBLE);
                            alarm_list_refresh_layout.setEnabled(true);
                        }
                        hideKeyboard();
                    }
                }
            });

            // Ignored during long-press selection so the filter popup can't open on top of
            // selection mode.
            filterImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLongpressed) {
                        hideKeyboard();
                        initiatePopupWindow();
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_.OpenFilter);
                    }
                }
            });
            // Typing only reveals the clear icon; a request starts when the text becomes empty,
            // reloading page 1 without a search, or when the user presses search.
            searchedit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (Objects.requireNonNull(searchedit.getText()).toString().isEmpty()) {
                        clearicon.setVisibility(View.INVISIBLE);
                        alarmFilter.setVisibility(View.VISIBLE);
                        mainlayout.setVisibility(View.VISIBLE);
                        editString = null;
                        page = 1;
                        FromTabListLoader(currentPosition);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // Drives navigation visibility, the search bar, the scroll-to-top button and next-page
            // loading.
            alarmRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
                // Vertical delta of the last scroll event; positive means the list moved towards
                // later rows.
                int lastDy;

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    lastDy = dy;
                    // Navigation is hidden during selection; otherwise it shows at the root of the
                    // back stack and hides inside it.
                    if (isLongpressed) {
                        try {
                            ((SliderBaseActivity) getActivity()).hideDrawer();
                        } catch (Exception ignored) {}
                    } else {
                        int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                        if (count == 0) {
                            ((SliderBaseActivity) getActivity()).showNavigation();
                        } else {
                            ((SliderBaseActivity) getActivity()).hideDrawer();
                        }
                    }
                    // Whenever the first row is fully visible the search bar comes back.
                    if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                    // Remembered so setActionModeNull can return to this row after rebuilding the
                    // adapter.
                    previousFocus = llm.findFirstCompletelyVisibleItemPosition();
                    alarmRecycler.setVisibility(View.VISIBLE);
                    if (searchedit.getText().length() != 0) {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                    // at the bottom of the list: load the next page
                    if (!recyclerView.canScrollVertically(1)) {
                        // Example: page 1 and a total of 3 means pages 2 and 3 can still be
                        // requested; the loading flag stops repeated scroll events from asking for
                        // page 2 twice.
                        if (page < totalRecords[currentPosition] && !pagerisLoading) {
                            idPBLoading.setVisibility(View.VISIBLE);
                            idPBLoading.setPadding(0, 0, 0, 100);
                            pageination_error_message_layout.setVisibility(View.GONE);
                            page++;
                            // Offline, the increment is undone so the next scroll to the end asks
                            // for the same page again, and a footer message is shown instead of a
                            // request.
                            if (opmUtil.checkNetworkConnection()) {
                                pagerisLoading = true;
                                FromTabListLoader(currentPosition);
                            } else {
                                idPBLoading.setVisibility(View.GONE);
                                pageination_error_message_layout.setVisibility(View.VISIBLE);
                                errorMsg = getString(R.string.loading_failed) + getString(R.string.no_network);
                                pagination_error_message.setText(errorMsg);
                                pageination_error_message_layout.setPadding(0, 0, 0, 100);
                                page--;
                            }
                        }
                    }
                }

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (getActivity() != null) {
                        hideKeyboard();
                    }
                    // lastDy holds the last scroll delta and is positive while moving down the list.
                    // When settling, moving down hides the search bar and shows the scroll-to-top
                    // button, moving up does the reverse, and at the top the bar always shows.
                    if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                            search_layout.setVisibility(View.VISIBLE);
                            return;
                        }
                        if (lastDy > 0) {
                            search_layout.setVisibility(View.GONE);
                            floatingActionButton.show();
                        } else {
                            search_layout.setVisibility(View.VISIBLE);
                            floatingActionButton.hide();
                        }
                    } else if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                        // Idle state, neither settling nor dragging: same search-bar rule, without
                        // touching the scroll-to-top button.
                        if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                            search_layout.setVisibility(View.VISIBLE);
                        } else if (lastDy > 0) {
                            search_layout.setVisibility(View.GONE);
                        } else {
                            search_layout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Taps act only in selection mode, where they toggle the row; the first long press
            // enters selection through the action dialog, and later long presses toggle like taps.
            alarmRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), alarmRecycler, new RecyclerListener() {
                        @Override
                        public void onClick(View view, int position) {
                            if (isLongpressed) {
                                if (actionMode != null) {
                                    onListItemSelect(position);
                                }
                            }
                        }

                        @Override
                        public void onLongClick(View view, int position) {
                            if (isLongpressed) {
                                if (actionMode != null) {
                                    onListItemSelect(position);
                                }
                            } else {
                                // Entering selection disables refresh and search and closes any
                                // swiped-open row before the action dialog opens.
                                isLongpressed = true;
                                alarm_list_refresh_layout.setEnabled(false);
                                searchedit.setEnabled(false);
                                search_layout.setEnabled(false);
                                alarmListAdapter.closeSwipe();
                                CreatePopupWindow(position);
                                // Device name of the long-pressed row is kept for the actions; a
                                // position with no row object leaves the previous value in place.
                                JSONObject eachrow = ((AlarmListAdapter) alarmRecycler.getAdapter()).getJsonObjectAtPosition(position);
                                if (eachrow != null) {
                                    selectedDeviceName = eachrow.optString("deviceName");
                                }
                            }
                        }
                    })
            );
        } catch (Exception e) {}
    }

    /**
     * Shows the long-press action dialog for row pos: Add notes, Acknowledge, Unacknowledge, Clear
     * when allowed, then Delete. Choosing an item starts selection mode with that row; cancelling
     * by button or back ends long-press mode and re-enables search and refresh.
     */
    private void CreatePopupWindow(final int pos) {
        if (getContext() == null) {
            return;
        }
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(getContext(), R.layout.text_view);
        itemAdapter.add(getResources().getString(R.string.add_notes));
        itemAdapter.add(getResources().getString(R.string.action_ack));
        itemAdapter.add(getResources().getString(R.string.action_un_ack));
        // When the row object is absent, statusNum stays 0, no Clear item is added, and the height
        // keeps the 150 it would lose for a cleared alarm.
        int statusNumber = 0;
        JSONObject jsonObject = resultResponse.optJSONObject(pos);
        if (jsonObject != null) {
            statusNumber = jsonObject.optInt("statusNum");
            // a cleared alarm (status 5) cannot be cleared again
            if (statusNumber != 5) {
                itemAdapter.add(getResources().getString(R.string.action_clear));
            }
        }
        itemAdapter.add(getResources().getString(R.string.alarm_delete));
        builder.setNegativeButton(getResources().getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                isLongpressed = false;
                searchedit.setEnabled(true);
                search_layout.setEnabled(true);
                alarm_list_refresh_layout.setEnabled(true);
                dialogInterface.dismiss();
            }
        });
        // The chosen label is stored before onListItemSelect so the action mode's menu item can
        // show it; the switch below only sends an analytics event for the action.
        builder.setAdapter(itemAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedPopup = itemAdapter.getItem(which);
                onListItemSelect(pos);
                HashMap<String, String> eventData = new HashMap<>();
                // Without a Clear row (status 5 or central), the row after Unacknowledge is Delete.
                if (which >= 3 && itemAdapter.getPosition(getResources().getString(R.string.action_clear)) < 0) which++;
                switch (which) {
                    case 0:
                        eventData.put("MultiSelect", "AddNotes");
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.AddNotes, HashMapAsJsonKt.asJson(eventData));
                        break;
                    case 1:
                        eventData.put("MultiSelect", "Acknowledge");
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Acknowledge, HashMapAsJsonKt.asJson(eventData));
                        break;
                    case 2:
                        eventData.put("MultiSelect", "UnAcknowledge");
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Unacknowledge, HashMapAsJsonKt.asJson(eventData));
                        break;
                    case 3:
                        eventData.put("MultiSelect", "Clear");
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Clear, HashMapAsJsonKt.asJson(eventData));
                        break;
                    case 4:
                        eventData.put("MultiSelect", "Delete");
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_LongPress.Delete, HashMapAsJsonKt.asJson(eventData));
                        break;
                }
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isLongpressed = false;
                searchedit.setEnabled(true);
                search_layout.setEnabled(true);
                alarm_list_refresh_layout.setEnabled(true);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        // Height starts from an integer resource and grows on dense screens: at 480 dpi it gets 50
        // more and at 640 dpi 100 more, while a cleared alarm, whose dialog has no Clear row,
        // takes 150 off.
        int height = getResources().getInteger(R.integer.alert_dialog_height);
        if (getResources().getDisplayMetrics().densityDpi > 420 && getResources().getDisplayMetrics().densityDpi < 500) {
            height = height + 50;
        }
        if (getResources().getDisplayMetrics().densityDpi > 560) {
            height = height + 100;
        }
        if (statusNumber == 5) {
            height = height - 150;
        }
        // In the central product context, Clear is removed after the dialog is showing and the
        // height shrinks by a further 100.
        String productContext = opmDelegate.readEncryptedValue("productContext", getResources().getString(R.string.opm_productcontext_default_value));
        if (productContext.equalsIgnoreCase(getResources().getString(R.string.opm_productcontext_central))) {
            itemAdapter.remove(getResources().getString(R.string.action_clear));
            height = height - 100;
        }
        dialog.getWindow().setLayout(getResources().getInteger(R.integer.alert_dialog_width), height);
        // Cancel button stretched to the dialog width, with the theme's blue text at 14sp.
        Button negBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negBtn.setTextColor(getResources().getColor(R.color.darkmode_blue));
        negBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) negBtn.getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        negBtn.setLayoutParams(layoutParams);
    }

    /**
     * Toggles the row in the adapter and mirrors the selection in the shared
     * Constants.selectedStringBuilder as a comma-separated list of the ids toggleSelection
     * returns. It then starts or finishes the action mode as the selection becomes non-empty or
     * empty and sets the title to the selected count; exceptions are swallowed.
     */
    private void onListItemSelect(int position) {
        try {
            String posn = alarmListAdapter.toggleSelection(position);
            if (Constants.selectedStringBuilder == null) {
                Constants.selectedStringBuilder = new StringBuilder();
            }
            if (Constants.selectedStringBuilder.length() == 0) {
                Constants.selectedStringBuilder.append(posn);
            } else {
                // Searching the list padded with commas at both ends matches whole ids only, and
                // the match index equals the id's start in the unpadded builder. Example: in
                // "a,b,c" removing "b" finds 2, deleting gives "a,,c", then the comma before goes,
                // giving "a,c"; removing "a" finds 0 and the following comma goes, giving "b,c".
                int index = ("," + Constants.selectedStringBuilder + ",").indexOf("," + posn + ",");
                if (index != -1) {
                    Constants.selectedStringBuilder.delete(index, index + posn.length());
                    int beforeIndex = index - 1;
                    if (beforeIndex >= 0 && Constants.selectedStringBuilder.charAt(beforeIndex) == ',') {
                        Constants.selectedStringBuilder.deleteCharAt(beforeIndex);
                    }
                    if (index == 0 && Constants.selectedStringBuilder.length() > 0 && Constants.selectedStringBuilder.charAt(index) == ',') {
                        Constants.selectedStringBuilder.deleteCharAt(index);
                    }
                } else {
                    // An id not yet in the list is appended after a comma.
                    Constants.selectedStringBuilder.append(",");
                    Constants.selectedStringBuilder.append(posn);
                }
            }
            boolean hasCheckedItems = alarmListAdapter.getSelectedCount() > 0;
            try {
                ((SliderBaseActivity) getActivity()).hideDrawer();
            } catch (Exception ignored) {}
            // The first selected item starts the action mode and the last deselected one finishes
            // it.
            if (hasCheckedItems && actionMode == null) {
                AppCompatActivity compatActivity = (AppCompatActivity) getActivity();
                if (compatActivity != null) {
                    actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ToolbarActionModeCallback(getActivity(), alarmListAdapter, this));
                }
            } else if (!hasCheckedItems && actionMode != null) {
                actionMode.finish();
            }
            // Title shows the number of selected rows; the first menu item shows the chosen action
            // label in the primary text colour.
            if (actionMode != null) {
                Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
                SpannableStringBuilder SS = new SpannableStringBuilder(selectedPopup);
                SS.setSpan(font, 0, SS.length(), 0);
                String selectedCount = String.valueOf(alarmListAdapter.getSelectedCount());
                SS = new SpannableStringBuilder(selectedCount);
                SS.setSpan(font, 0, SS.length(), 0);
                MenuItem item = actionMode.getMenu().getItem(0);
                SpannableString spanString = new SpannableString(selectedPopup);
                int color = getContext().getResources().getColor(R.color.list_primary_text);
                spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
                item.setTitle(spanString);
                actionMode.setTitle(String.valueOf(SS));
            }
        } catch (Exception e) {}
    }

    /**
     * Entry point for loading a tab, used by onCreateView and onRefresh.
     */
    private void SelectTab(final int position, final ListView lv) {
        checkInsideConnection(position, lv);
    }

    /**
     * Shows the loading screen, then either loads the tab and installs the tab-switch handler on
     * lv, or shows the offline screen with a retry button; exceptions are swallowed.
     */
    private void checkInsideConnection(final int position, final ListView lv) {
        try {
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            mainlayout.setVisibility(View.GONE);
            setVisibilityOfDetailsView(View.GONE);
            alarmRecycler.setVisibility(View.GONE);
            updateCurrentState(ApiResult.MAINPAGE_LOADING);
            if (opmUtil.checkNetworkConnection()) {
                FromTabListLoader(position);
                // Clicking a different tab in the dropdown resets the filter icon, recolours the
                // entries, cancels a running load and loads that tab; clicking the current tab
                // does nothing.
                lv.setOnItemClickListener((parent, view, pos, id) -> {
                    if (pos != currentPosition) {
                        alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
                        t.setText(alarmDropdown_List_displaynames[pos]);
                        loadingView.setVisibility(View.VISIBLE);
                        alarmRecycler.setVisibility(View.GONE);
                        setVisibilityOfDetailsView(View.GONE);
                        updateCurrentState(ApiResult.LOADING);
                        search_layout.setVisibility(View.GONE);
                        mainlayout.setVisibility(View.GONE);
                        for (int i = 0; i < lv.getChildCount(); i++) {
                            TextView text = lv.getChildAt(i).findViewById(android.R.id.text1);
                            text.setTextColor(Color.BLACK);
                        }
                        TextView tv = view.findViewById(android.R.id.text1);
                        tv.setTextColor(Color.rgb(67, 139, 253));
                        // During a refresh alaramonce is cleared, otherwise set; while set, the
                        // next popup open rebuilds its selections from fresh response data.
                        if (refresh) {
                            filterObject.setAlaramonce(false);
                        } else {
                            filterObject.setAlaramonce(true);
                        }
                        filterObject.setAlarm_apply_value(false);
                        // Cancelled so a late result for the old tab can't replace the new tab's
                        // rows.
                        if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
                            list.cancel(true);
                        }
                        ((SliderBaseActivity) getActivity()).showNavigation();
                        if (alarmListAdapter != null) {
                            alarmListAdapter.modifyClickable(true);
                        }
                        // Loads the clicked tab while currentPosition still holds the old one, so
                        // position and currentPosition can differ inside FromTabListLoader.
                        FromTabListLoader(pos);
                    }
                });
            } else {
                showNoNetwork(getResources().getString(R.string.no_network));
            }
        } catch (Exception e) {}
    }

    /**
     * Reloads the current tab with the filter and search state already in place; called by the
     * view model refresh observer and by onResume.
     */
    public void reloadData() {
        FromTabListLoader(currentPosition);
    }

    /**
     * Blocks every touch on the activity window; hideLoader must be called afterwards to make it
     * interactive again.
     */
    public void showLoader() {
        requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void hideLoader() {
        requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public void finishActionMode() {
        if (actionMode != null) {
            actionMode.finish();
        }
    }

    /**
     * Chooses the query for the tab at position and starts the load through Listalarms. Applied
     * filters reuse their saved parameter string, a refresh reuses for_refresh, and otherwise the
     * query is just the tab's alertType, with position 1 loading without one. Nothing happens
     * while the fragment isn't added.
     */
    private void FromTabListLoader(final int position) {
        // Set first so the title and the later comparisons use this tab's name.
        s = alarmDropdown_List_displaynames[position];
        if (isAdded()) {
            // Query values for every tab, index-aligned with the titles of the
            // alarms_dropdown_displaylist resource.
            String[] dropdown_List = getResources().getStringArray(R.array.alarms_dropdown_display_values);
            List<String> tempDroplist = new ArrayList<>();
            String[] alarms_dropdown_list = getContext().getResources().getStringArray(R.array.alarms_dropdown_displaylist);
            // module tabs are only kept when the module is enabled
            for (int index = 0; index < alarms_dropdown_list.length; index++) {
                // Entries for disabled modules are dropped, so dropdown_List lines up with the
                // visible tabs whose titles (alarmDropdown_List_displaynames) s and position use.
                if (alarms_dropdown_list[index].equalsIgnoreCase("NFA")) {
                    if (!OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false").equalsIgnoreCase("false")) {
                        tempDroplist.add(dropdown_List[index]);
                    }
                } else if (alarms_dropdown_list[index].equalsIgnoreCase("NCM")) {
                    if (!OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false").equalsIgnoreCase("false")) {
                        tempDroplist.add(dropdown_List[index]);
                    }
                } else if (alarms_dropdown_list[index].equalsIgnoreCase("Firewall")) {
                    if (!OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled", "false").equalsIgnoreCase("false")) {
                        tempDroplist.add(dropdown_List[index]);
                    }
                } else if (alarms_dropdown_list[index].equalsIgnoreCase("Storage")) {
                    if (!OPMDelegate.dINSTANCE.readEncryptedValue("isSTOEnabled", "false").equalsIgnoreCase("false")) {
                        tempDroplist.add(dropdown_List[index]);
                    }
                } else {
                    tempDroplist.add(dropdown_List[index]);
                }
            }
            // Copies the kept values back into an array; with NFA disabled, for example, every
            // value after NFA moves one index down to match the visible tabs.
            dropdown_List = new String[tempDroplist.size()];
            for (int index = 0; index < tempDroplist.size(); index++) {
                dropdown_List[index] = tempDroplist.get(index);
            }
            // A list link ignores previously applied filters, so this load takes the plain tab
            // path and the popup then applies the link's filters.
            if (!Objects.equals(autofilter, "")) {
                filterObject.setAlarm_apply_value(false);
            }
            // Applied filters: the saved parameter string already holds the whole filter query,
            // and only mfilter is refreshed here when currentPosition isn't 1.
            if (filterObject.getAlarm_apply_value()) {
                if (currentPosition != 1) {
                    mfilter = "&alertType=" + dropdown_List[currentPosition];
                }
                String for_refresh = filterObject.getAlarm_filterparam();
                Listalarms(for_refresh);
            } else {
                // A normal load forgets the previous query and the selected categories; a refresh
                // keeps both.
                if (!refresh) {
                    for_refresh = null;
                    List<String> infralist = new ArrayList<String>();
                    filterObject.setInfraList(infralist);
                }
                if (for_refresh == null) {
                    // Position 1 sends an empty query and clears mfilter, so that tab loads
                    // without an alertType.
                    if (position == 1) {
                        Listalarms("");
                        mfilter = "";
                    } else {
                        String alertType = "";
                        if (currentPosition != 1) {
                            // s was set from this same title at the top, so this branch adds the
                            // tab's alertType, "&alertType=" followed by dropdown_List[position].
                            if (s.equals(alarmDropdown_List_displaynames[position])) {
                                alertType = "&alertType=" + dropdown_List[position];
                                mfilter = alertType;
                            } else {
                                alertType = "&alertType=";
                            }
                        }
                        Listalarms(alertType);
                    }
                } else {
                    // Refresh path: the stored query is reused as is; position 1 clears mfilter,
                    // and other tabs set mfilter to their alertType before the load.
                    if (position == 1) {
                        Listalarms(for_refresh);
                        mfilter = "";
                    } else {
                        if (s.equals(alarmDropdown_List_displaynames[position])) {
                            mfilter = "&alertType=" + dropdown_List[position];
                            Listalarms(for_refresh);
                        }
                    }
                }
            }
        }
    }

    /**
     * Puts the dropdown view into the action bar with the delegate's current tab title, adding
     * "(count)" when alarms were counted, for example "Title(12)", and hides the keyboard.
     */
    private void initActionBar() {
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            if (count_alarms == 0) {
                t.setText(alarmDropdown_List_displaynames[opmDelegate.getalarmTabposition()]);
            } else {
                String cur = alarmDropdown_List_displaynames[opmDelegate.getalarmTabposition()] + "(" + count_alarms + ")";
                t.setText(cur);
            }
            actionBar.setIcon(null);
            actionBar.setCustomView(viewdropdown, p);
            actionBar.setDisplayShowTitleEnabled(true);

            dropdownlayout = viewdropdown.findViewById(R.id.alarmselector);
            nondroplayout = viewdropdown.findViewById(R.id.non_drop_layout);

            nondroplayout.setVisibility(View.GONE);

            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(alarmRecycler.getWindowToken(), 0);

        }
        ((SliderBaseActivity) getActivity()).showNavigation();
    }

    /**
     * Builds and shows the full-screen filter popup. It derives severity labels and category keys
     * from the details object, restores or initialises the flag lists on filterObject, and wires
     * the spinner, severity buttons, category and acknowledgement boxes, reset and apply. On
     * dismiss it keeps applied changes, or asks whether to apply or discard edits and restores a
     * snapshot when discarded. A null value or JSON error closes the popup.
     */
    private void initiatePopupWindow() {
        try {
            // Fresh state for this open: no pending reset, dismiss prompt enabled, empty parameter
            // builders.
            isreset = false;
            bool_close = false;
            severityparams = new StringBuilder();
            categoryparams = new StringBuilder();
            ackparams = new StringBuilder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.alarm_layout_filter, (ViewGroup) parentView.findViewById(R.id.alarmfilter), false);
            popupWindow = new PopupWindow(view, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setContentView(view);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 100, 100);
            // A touch outside the popup dismisses it, which runs the dismiss listener and its
            // change check.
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

            Typeface externalFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");

            SpannableString s = new SpannableString(getContext().getResources().getString(R.string.alarms_filter_title));
            s.setSpan(new CustomTypefaceSpan("", externalFont), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            Drawable close_icon = getResources().getDrawable(R.drawable.ic_close);

            close_icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            toolbar = view.findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
            toolbar.setTitle(s);
            toolbar.setNavigationIcon(close_icon);
            spinner1 = view.findViewById(R.id.spinner1);
            // Shows the saved spinner position in the primary text colour; other rows keep the
            // layout's colour.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_alarm, filterdropdown) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View row = super.getView(position, convertView, parent);
                    TextView tv = (TextView) row.findViewById(R.id.spinnerTarget);
                    if (position == filterObject.getSpinnerPosition()) {
                        if (isAdded()) {
                            tv.setTextColor(getResources().getColor(R.color.list_primary_text));
                        }
                    }
                    return row;
                }
            };
            spinner1.setAdapter(adapter);
            apply = view.findViewById(R.id.filter_apply);
            reset = view.findViewById(R.id.filter_reset);

            LinearLayout infra = view.findViewById(R.id.filter_by_infrastructure);
            LinearLayout severity = view.findViewById(R.id.filter_by_severity);
            final LinearLayout ack_lay = view.findViewById(R.id.acknowledgement_layout);
            TextView ack_text = view.findViewById(R.id.ack_label);

            // Category keys of the details object, filled below; finalJsonArray1 later refers to
            // it for apply, chips and link-driven selection.
            final JSONArray finalJsonArray = new JSONArray();
            jsonArray2 = new JSONArray();
            // filter state before the popup was opened, restored when the changes are discarded
            final List<String> storedInfraValues = new ArrayList<>();
            final List<Boolean> storedSeverityAckTime = new ArrayList<>();
            final List<Boolean> storedInfrastructure = new ArrayList<>();
            final List<String> storedInfraList = new ArrayList<>();
            // Spinner position at open time, restored when edits are discarded.
            int spinnerPosition = filterObject.getSpinnerPosition();

            filterData = filterObject.getFilterData();

            // While alaramonce is set (on a non-refresh tab switch, cleared by appyMethod) the
            // details object is replaced with the latest response data and the category-modified
            // mark is cleared.
            if (alarms) {
                if (filterObject.isAlaramonce()) {
                    filterObject.setDetailsObject(filterData);
                    filterObject.setAlarm_checkboxmodified(false);
                }
            }

            if (alarms) {
                JSONObject jsonObjectDetails = filterObject.getDetailsObject();
                // Each key whose value is an array becomes a category at its key index; the
                // objects in those arrays add their "label" values as severities, each once across
                // all arrays.
                Iterator<?> keys = jsonObjectDetails.keys();
                int i = 0;
                int j = 0;
                while (keys.hasNext()) {
                    String key = (String) keys.next();
                    if (jsonObjectDetails.has(key)) {
                        JSONArray value = jsonObjectDetails.optJSONArray(key);
                        if (value != null) {
                            for (int k = 0; k < value.length(); k++) {
                                JSONObject jsonObject1 = value.optJSONObject(k);
                                // Presence is tested by substring search in the array's JSON text
                                // rather than by exact match.
                                if (!jsonArray2.toString().contains(jsonObject1.optString("label"))) {
                                    jsonArray2.put(j, jsonObject1.optString("label"));
                                    j++;
                                }
                            }
                            finalJsonArray.put(i, key);
                        }
                    }
                    i++;
                }
                String[] infraCategory = new String[finalJsonArray.length()];
                // Saved so changeFilterIcon can rebuild chips without reopening the popup.
                filterObject.savedSeverity = jsonArray2;

                List<String> temp_infraList = new ArrayList<>();
                List<String> temp_infraList1 = new ArrayList<>();
                List<String> list = new ArrayList<>();

                for (i = 0; i < finalJsonArray.length(); i++) {
                    infraCategory[i] = finalJsonArray.optString(i);
                    temp_infraList1.add(i, infraCategory[i]);
                }

                // While alaramonce is set the categories are rewritten from a HashSet, so their
                // order follows set iteration rather than response order.
                if (filterObject.isAlaramonce()) {
                    HashSet<String> countryWithNoDupes = new HashSet<>(temp_infraList1);
                    ArrayList<String> uniqueCountry = new ArrayList<>();
                    uniqueCountry.addAll(countryWithNoDupes);

                    for (i = 0; i < uniqueCountry.size(); i++) {
                        finalJsonArray.put(i, uniqueCountry.get(i));
                    }
                } else {
                    boolean b = false;
                    // b becomes true when there is at least one severity slot, alarms were counted
                    // and no category change was marked; the loop tests this once.
                    for (i = 0; i < filterObject.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                        if (count_alarms != 0 && !filterObject.isAlarm_checkboxmodified()) {
                            b = true;
                            break;
                        }
                    }
                    // Looks for any set severity flag, ignoring the two acknowledgement slots.
                    boolean severitySelected = false;
                    for (i = 0; i < filterObject.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                        if (filterObject.getSavedFilters_Severity_Ack_Time().get(i)) {
                            severitySelected = true;
                            break;
                        }
                    }
                    // Only acknowledgement flags set: categories are rewritten in set order, as
                    // while alaramonce is set.
                    if (!severitySelected) {
                        int size = filterObject.getSavedFilters_Severity_Ack_Time().size();
                        if (filterObject.getSavedFilters_Severity_Ack_Time().get(size - 2) || filterObject.getSavedFilters_Severity_Ack_Time().get(size - 1)) {
                            HashSet<String> countryWithNoDupes = new HashSet<>(temp_infraList1);
                            ArrayList<String> uniqueCountry = new ArrayList<>();
                            uniqueCountry.addAll(countryWithNoDupes);
                            for (j = 0; j < uniqueCountry.size(); j++) {
                                finalJsonArray.put(j, uniqueCountry.get(j));
                            }
                        }
                    }
                    // Categories are collected once per selected severity, or per severity slot
                    // when none is selected, then deduplicated, so the rewrite holds the distinct
                    // keys in set order; when only acknowledgement flags are set, nothing is
                    // collected here.
                    if (b) {
                        if (filterObject.getSavedFilters_Severity_Ack_Time().contains(true)) {
                            for (i = 0; i < filterObject.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                                if (filterObject.getSavedFilters_Severity_Ack_Time().get(i)) {
                                    temp_infraList.addAll(temp_infraList1);
                                }
                            }
                            HashSet<String> removeDuplicates = new HashSet<>(temp_infraList);
                            list.addAll(removeDuplicates);
                            for (i = 0; i < list.size(); i++) {
                                finalJsonArray.put(i, list.get(i));
                            }
                        } else {
                            for (i = 0; i < filterObject.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                                temp_infraList.addAll(temp_infraList1);
                            }
                            HashSet<String> removeDuplicates = new HashSet<>(temp_infraList);
                            list.addAll(removeDuplicates);
                            for (i = 0; i < list.size(); i++) {
                                finalJsonArray.put(i, list.get(i));
                            }
                        }
                    } else {
                        // b false: categories are rewritten in set order.
                        HashSet<String> countryWithNoDupes = new HashSet<>(temp_infraList1);
                        ArrayList<String> uniqueCountry = new ArrayList<>();
                        uniqueCountry.addAll(countryWithNoDupes);
                        for (i = 0; i < uniqueCountry.size(); i++) {
                            finalJsonArray.put(i, uniqueCountry.get(i));
                        }
                    }
                }
            }

            // The snapshot is taken only while alaramonce is clear, that is once saved selections
            // exist; Close, cancel or an unchanged dismiss restores it.
            if (alarms && !filterObject.isAlaramonce()) {
                for (int i = 0; i < filterObject.getSavedFilters_InfraValue().size(); i++) {
                    storedInfraValues.add(i, filterObject.getSavedFilters_InfraValue().get(i));
                }
                for (int j = 0; j < filterObject.getSavedFilters_Severity_Ack_Time().size(); j++) {
                    storedSeverityAckTime.add(j, filterObject.getSavedFilters_Severity_Ack_Time().get(j));
                }
                for (int k = 0; k < filterObject.getSavedFilters_Infrastructure().size(); k++) {
                    storedInfrastructure.add(k, filterObject.getSavedFilters_Infrastructure().get(k));
                }
                for (int l = 0; l < filterObject.getInfraList().size(); l++) {
                    storedInfraList.add(l, filterObject.getInfraList().get(l));
                }
            }
            ack_text.setVisibility(View.VISIBLE);

            // severities followed by the two acknowledgement flags
            List<Boolean> severityAckTime = new ArrayList<>();
            // Example: four severity labels give six slots, with index 4 for acknowledge and index
            // 5 for unacknowledge.
            int all_severity_ack = jsonArray2.length() + 2;

            if (filterObject.isAlaramonce()) {

                Bundle bundle = getArguments();

                // Without refresh every slot starts false, then the "selectedSeverity" argument
                // marks severities by digit; "1,3" marks Critical and Attention when those labels
                // exist. Digits are tested with contains.
                if (!refresh) {
                    for (int j = 0; j < all_severity_ack; j++) {
                        severityAckTime.add(false);
                    }
                    List<String> list = new ArrayList<String>();
                    if (jsonArray2 != null) {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            list.add(jsonArray2.getString(i));
                        }
                    }
                    if (bundle != null && bundle.getString("selectedSeverity") != null) {
                        String severityValue = bundle.getString("selectedSeverity");
                        if (severityValue != null) {
                            if (severityValue.contains("1")) {
                                int index = list.indexOf("Critical");
                                if (index != -1) {
                                    severityAckTime.remove(index);
                                    severityAckTime.add(index, true);
                                }
                            }
                            if (severityValue.contains("2")) {
                                int index = list.indexOf("Trouble");
                                if (index != -1) {
                                    severityAckTime.remove(index);
                                    severityAckTime.add(index, true);
                                }
                            }
                            if (severityValue.contains("3")) {
                                int index = list.indexOf("Attention");
                                if (index != -1) {
                                    severityAckTime.remove(index);
                                    severityAckTime.add(index, true);
                                }
                            }
                            if (severityValue.contains("4")) {
                                int index = list.indexOf("Service Down");
                                if (index != -1) {
                                    severityAckTime.remove(index);
                                    severityAckTime.add(index, true);
                                }
                            }
                        }
                    }
                } else {
                    // During a refresh the saved flags are reused when there are any, keeping the
                    // user's selection.
                    if (!filterObject.getSavedFilters_Severity_Ack_Time().isEmpty()) {
                        severityAckTime = filterObject.getSavedFilters_Severity_Ack_Time();
                    } else {
                        for (int j = 0; j < all_severity_ack; j++) {
                            severityAckTime.add(false);
                        }
                    }
                }
            } else {
                // With alaramonce clear the popup works on filterObject's own list, so the edits
                // below change the saved flags directly.
                severityAckTime = filterObject.getSavedFilters_Severity_Ack_Time();
            }
            final List<Boolean> final_SavedFilters_Severity_Ack_Time = severityAckTime;

            // Spinner selection: without a list link it is 0 while alaramonce is set and the saved
            // position otherwise; with a link, while alaramonce is set, it comes from the
            // arguments.
            if (Objects.equals(autofilter, "")) {
                if (filterObject.isAlaramonce()) {
                    filterObject.setSpinnerPosition(0);
                    spinner1.setSelection(0);
                } else {
                    spinner1.setSelection(filterObject.getSpinnerPosition());
                }
            } else {
                if (filterObject.isAlaramonce()) {
                    Bundle bundle1 = getArguments();
                    if (bundle1.getString("timefilter") != null) {
                        // A time filter containing a category selects that category instead of a
                        // period; "...&category=Router" gives ["Router"].
                        if (bundle1.getString("timefilter").contains("category")) {
                            List<String> temp_list = new ArrayList<>();
                            temp_list.add(bundle1.getString("timefilter").split("&category=")[1]);
                            filterObject.setInfraList(temp_list);
                        } else {
                            // A comma-separated "categoryFilter" becomes a trimmed list; "Router,
                            // Switch" gives ["Router", "Switch"].
                            if (bundle1.getString("categoryFilter") != null) {
                                String cat = bundle1.getString("categoryFilter");
                                String[] arrsplit = cat.split(",");
                                for (int i = 0; i < arrsplit.length; i++) {
                                    arrsplit[i] = arrsplit[i].trim();
                                }
                                if (bundle1.getString("categoryFilter") != null) {
                                    filterObject.setInfraList(List.of(arrsplit));
                                }
                            } else {
                                if (!isFromOverallSummary) {
                                    // Offset by one because spinner position 0 is the no-period
                                    // choice the code uses for All.
                                    filterObject.setSpinnerPosition((OPMUtil.INSTANCE.getPosition(bundle1.getString("timefilter"), getContext()) + 1));
                                    spinner1.setSelection(OPMUtil.INSTANCE.getPosition(bundle1.getString("timefilter"), getContext()) + 1);
                                }
                            }
                        }
                    } else {
                        filterObject.setSpinnerPosition(8);
                        spinner1.setSelection(8);
                    }
                } else {
                    spinner1.setSelection(filterObject.getSpinnerPosition());
                }
            }

            // Builds tp for the link-driven apply. A time filter with a category is kept as given;
            // otherwise the acknowledgement argument sets the last two flags and the time filter
            // becomes a period. A missing time filter or missing arguments give "&period=Today" at
            // spinner position 8.
            if (!Objects.equals(autofilter, "") && !isFromOverallSummary) {
                Bundle args = getArguments();
                if (args != null) {
                    if (args.getString("timefilter") != null) {
                        if (args.getString("timefilter").contains("category")) {
                            tp = args.getString("timefilter");
                        } else {
                            String acknowledgeFlter = args.getString("acknowledgementFilter");
                            if (acknowledgeFlter != null) {
                                // Example: "acknowledge" gives [..., true, false], "unacknowledge"
                                // gives [..., false, true], and any other value clears both.
                                if (acknowledgeFlter.equalsIgnoreCase("acknowledge")) {
                                    final_SavedFilters_Severity_Ack_Time.set((final_SavedFilters_Severity_Ack_Time.toArray().length - 1), false);
                                    final_SavedFilters_Severity_Ack_Time.set((final_SavedFilters_Severity_Ack_Time.toArray().length - 2), true);
                                } else if (acknowledgeFlter.equalsIgnoreCase("unacknowledge")) {
                                    final_SavedFilters_Severity_Ack_Time.set((final_SavedFilters_Severity_Ack_Time.toArray().length - 2), false);
                                    final_SavedFilters_Severity_Ack_Time.set((final_SavedFilters_Severity_Ack_Time.toArray().length - 1), true);
                                } else {
                                    final_SavedFilters_Severity_Ack_Time.set((final_SavedFilters_Severity_Ack_Time.toArray().length - 2), false);
                                    final_SavedFilters_Severity_Ack_Time.set((final_SavedFilters_Severity_Ack_Time.toArray().length - 1), false);
                                }
                            }
                            // An empty time filter, "all" or "null" means no period, at spinner
                            // position 0.
                            if (args.getString("timefilter").equalsIgnoreCase("") || args.getString("timefilter").equalsIgnoreCase("all") || args.getString("timefilter").equalsIgnoreCase("null")) {
                                tp = "";
                                filterObject.setSpinnerPosition(0);
                            } else {
                                tp = "&period=" + args.getString("timefilter");
                                filterObject.setSpinnerPosition((OPMUtil.INSTANCE.getPosition(args.getString("timefilter"), getContext()) + 1));
                            }
                        }
                    } else {
                        tp = "&period=Today";
                        filterObject.setSpinnerPosition(8);
                    }
                } else {
                    tp = "&period=Today";
                    filterObject.setSpinnerPosition(8);
                }
            }
            if (isAdded()) {
                // Each selection stores the spinner position and rebuilds tp from the label,
                // mapping display labels to the server's period tokens; the Today label, for
                // example, gives "&period=Today". A label with no mapping is appended unchanged,
                // and All clears tp.
                spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    // Holds the item selected when the listener is created, and afterwards the
                    // latest non-All label.
                    String firstItem = String.valueOf(spinner1.getSelectedItem());

                    @Override
                    public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                        // Selecting All clears the period and stores position 0.
                        boolean isAll = spinner1.getSelectedItem().equals(getResources().getString(R.string.alarms_filter_dropdown_all));
                        if (isAll) {
                            tp = "";
                            filterObject.setSpinnerPosition(0);
                        } else {
                            firstItem = String.valueOf(spinner1.getSelectedItem());
                            filterObject.setSpinnerPosition(spinner1.getSelectedItemPosition());
                            boolean temp = firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_all));
                            if (temp) {
                                tp = "";
                            } else {
                                tp = "&period=";
                                if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last1hour))) {
                                    firstItem = "onehour";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last2hour))) {
                                    firstItem = "twohours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last4hour))) {
                                    firstItem = "fourhours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last6hour))) {
                                    firstItem = "sixhours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last8hour))) {
                                    firstItem = "eighthours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last12hour))) {
                                    firstItem = "twelvehours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_last24hour))) {
                                    firstItem = "twfourhours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_today))) {
                                    firstItem = "Today";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_yesterday))) {
                                    firstItem = "Yesterday";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_7days))) {
                                    firstItem = "last_7_days";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_30days))) {
                                    firstItem = "last_30_days";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_90days))) {
                                    firstItem = "last_90_days";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_month))) {
                                    firstItem = "thismonth";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_lastweek))) {
                                    firstItem = "thisweek";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_before_12_hours))) {
                                    firstItem = "before_12_hours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_before_24_hours))) {
                                    firstItem = "before_24_hours";
                                } else if (firstItem.equalsIgnoreCase(getResources().getString(R.string.alarms_filter_dropdown_before_48_hours))) {
                                    firstItem = "before_48_hours";
                                }
                                tp = tp + firstItem;
                            }
                        }
                        // The selected item is drawn in the primary text colour.
                        TextView tv1 = (TextView) selectedItemView.findViewById(R.id.spinnerTarget);
                        tv1.setTextColor(getResources().getColor(R.color.list_primary_text));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
            }

            Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf");
            int arrrayLen = jsonArray2.length();

            // Severity buttons in a three-column grid, one per label, each toggling the flag at
            // its own index.
            final GridLayout layout = new GridLayout(getContext());
            layout.setColumnCount(3);

            for (int a = 0; a < arrrayLen; a++) {
                // Label shown with only its first letter upper case; "SERVICE DOWN" becomes
                // "Service down".
                String s1 = jsonArray2.optString(a).substring(0, 1).toUpperCase() + jsonArray2.optString(a).substring(1, jsonArray2.optString(a).length()).toLowerCase();
                float scale = this.getContext().getResources().getDisplayMetrics().density;
                final LinearLayout lay = new LinearLayout(getContext());
                lay.setOrientation(LinearLayout.HORIZONTAL);
                lay.setPadding(30, 15, 30, 15);
                lay.setLayoutParams(new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(width / 3 - 15, ViewGroup.LayoutParams.WRAP_CONTENT)));
                final Button btnTag = new Button(getContext());
                btnTag.setPadding(15, 10, 15, 10);
                btnTag.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Initial look follows the flag at the label's index.
                if (final_SavedFilters_Severity_Ack_Time.get(a)) {
                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                    btnTag.setTextColor(getResources().getColor(R.color.list_primary_text));
                } else {
                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                    btnTag.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                }
                btnTag.setText(s1);
                btnTag.setMaxLines(2);
                btnTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                btnTag.setTransformationMethod(null);
                btnTag.setEllipsize(TextUtils.TruncateAt.END);
                btnTag.setTypeface(font);
                final int finalA = a;
                btnTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current state is read from filterObject's list and the new value is
                        // written to the popup's list, which is then stored on filterObject so
                        // both refer to the same list.
                        List<Boolean> SavedFilters_Severity_Ack_Time = filterObject.getSavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (SavedFilters_Severity_Ack_Time.get(finalA)) {
                            btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                            final_SavedFilters_Severity_Ack_Time.set(finalA, false);
                            filterObject.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            btnTag.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                        } else {
                            btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                            final_SavedFilters_Severity_Ack_Time.set(finalA, true);
                            filterObject.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            btnTag.setTextColor(getResources().getColor(R.color.list_primary_text));
                        }
                    }
                });
                lay.addView(btnTag);
                layout.addView(lay);
            }
            severity.addView(layout);
            // Category flags: all false while alaramonce is set; otherwise each key takes the flag
            // it had under the same name, because key order can change between opens. If "Router"
            // moved from index 2 to 0, its saved true flag moves with it.
            final List<Boolean> final_SavedFilters_Infrastructure = new ArrayList<>();

            if (alarms) {
                if (filterObject.isAlaramonce()) {
                    for (int j = 0; j < finalJsonArray.length(); j++) {
                        final_SavedFilters_Infrastructure.add(false);
                    }
                } else {
                    for (int j = 0; j < finalJsonArray.length(); j++) {
                        if (filterObject.getSavedFilters_InfraValue().contains(finalJsonArray.get(j))) {
                            int index = filterObject.getSavedFilters_InfraValue().indexOf(finalJsonArray.get(j));
                            final_SavedFilters_Infrastructure.add(j, filterObject.getSavedFilters_Infrastructure().get(index));
                        } else {
                            final_SavedFilters_Infrastructure.add(j, false);
                        }
                    }
                }
            }

            // Category boxes are built from the keys; their initial checked state comes from the
            // selected category names, not from these flags.
            List<String> selectedInfraList = filterObject.getInfraList();
            List<String> list2 = new ArrayList<String>();
            createInfrastructure(infra, finalJsonArray, font, selectedInfraList, list2, final_SavedFilters_Infrastructure);

            // acknowledge / unacknowledge check boxes follow the severity entries
            for (int a = arrrayLen, b = 0; a < all_severity_ack; a++, b++) {
                final CheckBox finalCb_ack = new CheckBox(getContext());
                finalCb_ack.setTypeface(font);
                Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.checkbox_drawable);
                unwrappedDrawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                finalCb_ack.setButtonDrawable(unwrappedDrawable);
                // Ids 0 and 1: the box at slot arrrayLen is Acknowledge and the next one
                // Unacknowledge.
                finalCb_ack.setId(b);
                finalCb_ack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                if (a == arrrayLen) {
                    finalCb_ack.setText(R.string.action_ack);
                } else {
                    finalCb_ack.setText(R.string.action_un_ack);
                }
                if (final_SavedFilters_Severity_Ack_Time.get(a)) {
                    setFilterSelectedColor(true, finalCb_ack);
                } else {
                    setFilterSelectedColor(false, finalCb_ack);
                }
                final int finalA = a;
                finalCb_ack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Toggles the slot according to filterObject's current flags and stores
                        // the list back.
                        List<Boolean> SavedFilters_Severity_Ack_Time = filterObject.getSavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (SavedFilters_Severity_Ack_Time.get(finalA)) {
                            final_SavedFilters_Severity_Ack_Time.set(finalA, false);
                            setFilterSelectedColor(false, finalCb_ack);
                        } else {
                            final_SavedFilters_Severity_Ack_Time.set(finalA, true);
                            setFilterSelectedColor(true, finalCb_ack);
                        }
                        filterObject.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                    }
                });
                ack_lay.addView(finalCb_ack);
            }

            // Stores the flag list the popup works on before any edit.
            filterObject.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);

            final JSONArray finalJsonArray1 = finalJsonArray;
            final JSONArray finalJsonArray2 = jsonArray2;

            GradientDrawable drawable = new GradientDrawable();
            drawable.setStroke(3, getResources().getColor(R.color.list_secondary_text));
            drawable.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});

            // Reset clears every control and flag, the selected categories and the group, and sets
            // isreset so that apply and dismiss treat the filters as cleared.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner1.setSelection(0);
                    for (int i = 0; i < severity.getChildCount(); i++) {
                        for (int j = 0; j < layout.getChildCount(); j++) {
                            LinearLayout newLay = (LinearLayout) layout.getChildAt(j);
                            if (newLay != null) {
                                Button button = (Button) newLay.getChildAt(0);
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                                button.setTextColor(getContext().getResources().getColor(R.color.list_thirdnary_text));
                                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                            }
                        }

                    }
                    for (int a = 0; a < infra.getChildCount(); a++) {
                        CheckBox newLay = (CheckBox) infra.getChildAt(a);
                        newLay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        setFilterSelectedColor(false, newLay);
                    }
                    for (int a = 0; a < ack_lay.getChildCount(); a++) {
                        CheckBox newLay = (CheckBox) ack_lay.getChildAt(a);
                        newLay.setTypeface(font);
                        newLay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                        setFilterSelectedColor(false, newLay);
                    }
                    // all_severity_ack covers the severities and both acknowledgement slots.
                    for (int k = 0; k < all_severity_ack; k++) {
                        final_SavedFilters_Severity_Ack_Time.set(k, false);
                    }
                    filterObject.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                    for (int k = 0; k < final_SavedFilters_Infrastructure.size(); k++) {
                        final_SavedFilters_Infrastructure.set(k, false);
                    }
                    filterObject.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                    List<String> list = new ArrayList<String>();
                    filterObject.setInfraList(list);
                    filterObject.setGroup("");
                    isreset = true;
                }
            });
            // Apply resets to page 1, rebuilds the chips, builds and runs the query, then
            // dismisses; appyMethod sets bool_close so the dismiss listener skips the change
            // prompt. An exception in appyMethod is swallowed and the popup still closes.
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    page = 1;
                    showappliedFilters(all_severity_ack, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray2, finalJsonArray1);
                    try {
                        appyMethod(all_severity_ack, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray2, finalJsonArray1);
                    } catch (Exception e) {}
                    popupWindow.dismiss();
                }
            });
            // With a list link the categories named in the arguments are checked and apply is
            // clicked by code; autofilter is then cleared so later opens behave normally.
            if (!Objects.equals(autofilter, "")) {
                if (getArguments() != null && getArguments().getString("timefilter") != null) {
                    // Matching is case-insensitive; "&category=router" checks the key "Router".
                    if (getArguments().getString("timefilter").contains("category")) {
                        String cat = getArguments().getString("timefilter").split("&category=")[1];
                        for (int i = 0; i < finalJsonArray1.length(); i++) {
                            if (finalJsonArray1.optString(i).equalsIgnoreCase(cat)) {
                                final_SavedFilters_Infrastructure.set(i, true);
                            }
                        }
                        filterObject.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                    } else if (getArguments().getString("categoryFilter") != null) {
                        String cat = getArguments().getString("categoryFilter");
                        String[] arrsplit = cat.split(",");
                        for (int i = 0; i < arrsplit.length; i++) {
                            arrsplit[i] = arrsplit[i].trim();
                        }
                        if (getArguments().getString("categoryFilter") != null) {
                            filterObject.setInfraList(List.of(arrsplit));
                        }
                        // A key ends up checked when any argument name matches it: it is set false
                        // for each non-matching name before a match, and the break keeps a later
                        // name from undoing a match.
                        for (int j = 0; j < finalJsonArray1.length(); j++) {
                            for (int k = 0; k < arrsplit.length; k++) {
                                if (arrsplit[k].equalsIgnoreCase(finalJsonArray1.getString(j))) {
                                    final_SavedFilters_Infrastructure.set(j, true);
                                    break;
                                }
                                final_SavedFilters_Infrastructure.set(j, false);
                            }
                        }
                        filterObject.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                    }
                }
                apply.performClick();
                autofilter = "";
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
            // Copied into a final variable for use inside the dismiss listener.
            final int spinnerposition = spinnerPosition;
            // On dismiss it does nothing after an apply; otherwise it works out whether anything
            // changed since opening and either asks to apply or discard, or restores the snapshot
            // when nothing changed.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (bool_close) {
                        return;
                    }
                    // A reset without apply clears the flags here, so the comparison below sees
                    // the cleared state.
                    if (isreset) {
                        for (int k = 0; k < all_severity_ack; k++) {
                            final_SavedFilters_Severity_Ack_Time.set(k, false);
                        }
                        for (int k = 0; k < final_SavedFilters_Infrastructure.size(); k++) {
                            final_SavedFilters_Infrastructure.set(k, false);
                        }
                        filterObject.setSpinnerPosition(0);
                        filterObject.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                        filterObject.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                        List<String> list = new ArrayList<String>();
                        filterObject.setInfraList(list);
                    }
                    // infraListChanged starts true and becomes false only when the selected
                    // category list has the same size as at open and no new names. Stored ["A"]
                    // with current ["A"] gives false; current ["A","B"] stays true.
                    boolean flag = false;
                    boolean spinnerChanged = false;
                    boolean infraListChanged = true;
                    // When no snapshot was taken, any set flag counts as a change.
                    if (storedSeverityAckTime.size() != 0) {
                        for (int i = 0; i < storedSeverityAckTime.size(); i++) {
                            if (storedSeverityAckTime.get(i) != final_SavedFilters_Severity_Ack_Time.get(i)) {
                                flag = true;
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < final_SavedFilters_Severity_Ack_Time.size(); j++) {
                            if (final_SavedFilters_Severity_Ack_Time.get(j)) {
                                flag = true;
                                break;
                            }
                        }
                    }
                    if (spinnerposition != filterObject.getSpinnerPosition()) {
                        spinnerChanged = true;
                    }
                    // A null category list leaves infraListChanged true.
                    if (filterObject.getInfraList() != null && filterObject.getInfraList().size() == storedInfraList.size()) {
                        List<String> changedInfraList = new ArrayList<>();
                        changedInfraList.addAll(filterObject.getInfraList());
                        changedInfraList.removeAll(storedInfraList);
                        infraListChanged = !changedInfraList.isEmpty();
                    }
                    // Any of the three changes brings up the apply-or-discard prompt.
                    if (flag | infraListChanged | spinnerChanged) {
                        MaterialAlertDialogBuilder materialBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());
                        materialBuilder.setMessage("Filters has been changed");
                        materialBuilder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(), "Message"));
                        materialBuilder.setPositiveButton("Apply changes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                page = 1;
                                showappliedFilters(all_severity_ack, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray2, finalJsonArray1);
                                try {
                                    appyMethod(all_severity_ack, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray2, finalJsonArray1);
                                } catch (Exception e) {}
                                popupWindow.dismiss();
                            }
                        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Close restores every saved value from the snapshot taken when
                                // the popup opened.
                                filterObject.setSavedFilters_Severity_Ack_Time(storedSeverityAckTime);
                                filterObject.setSavedFilters_Infrastructure(storedInfrastructure);
                                filterObject.setInfraList(storedInfraList);
                                filterObject.setSavedFilters_InfraValue(storedInfraValues);
                                filterObject.setSpinnerPosition(spinnerposition);
                                popupWindow.dismiss();
                            }
                        });
                        final AlertDialog alertDialog = materialBuilder.create();
                        // Touching outside can't cancel the prompt; the back key cancels it, which
                        // discards like Close.
                        alertDialog.setCanceledOnTouchOutside(false);
                        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                filterObject.setSavedFilters_Severity_Ack_Time(storedSeverityAckTime);
                                filterObject.setSavedFilters_Infrastructure(storedInfrastructure);
                                filterObject.setInfraList(storedInfraList);
                                filterObject.setSavedFilters_InfraValue(storedInfraValues);
                                filterObject.setSpinnerPosition(spinnerposition);
                                popupWindow.dismiss();
                            }
                        });
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                Button nbutton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                                nbutton.setTextColor(getResources().getColor(R.color.darkmode_blue));
                                Button pButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                                pButton.setTextColor(getResources().getColor(R.color.darkmode_blue));
                                TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                                TextView posBtn = (TextView) alertDialog.findViewById(android.R.id.button1);
                                TextView negBtn = (TextView) alertDialog.findViewById(android.R.id.button2);
                                posBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                negBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                                messageText.setTypeface(varel_regular);
                                posBtn.setTypeface(varel_regular);
                                negBtn.setTypeface(varel_regular);
                            }
                        });
                        alertDialog.show();
                        // The message size is set after show because the dialog's message view
                        // exists only once the dialog has been shown.
                        TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                        messageText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                    } else {
                        filterObject.setSavedFilters_Severity_Ack_Time(storedSeverityAckTime);
                        filterObject.setSavedFilters_Infrastructure(storedInfrastructure);
                        filterObject.setInfraList(storedInfraList);
                        filterObject.setSavedFilters_InfraValue(storedInfraValues);
                        filterObject.setSpinnerPosition(spinnerposition);
                        popupWindow.dismiss();
                    }
                }
            });
        } catch (NullPointerException | JSONException exception) {
            // A null value or malformed details data during the build closes the popup when it was
            // already created.
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Rebuilds the applied-filter chips from the given flags and labels in this order: period,
     * group, selected severities, selected categories, Unacknowledge, Acknowledge. It also saves
     * the arrays and lists for chip removal, and after a reset it clears the chips instead.
     */
    private void showappliedFilters(int severity_ack, List<Boolean> SavedFilters_Severity_Ack_Time, List<Boolean> SavedFilters_Infrastructure, JSONArray OriginalSeverityListArray, JSONArray OriginalInfraListArray) {
        // categoryparams is null until the popup or an apply has created it.
        int categoryLength = (categoryparams != null) ? categoryparams.length() : 0;
        // shouldReset sets the spinner to 0, so no period chip is built.
        if (getArguments().getBoolean("shouldReset")) {
            filterObject.setSpinnerPosition(0);
        }
        // From the popup severity_ack is at least 2, so chips are rebuilt unless a reset happened;
        // from changeFilterIcon it is the size of the flag list.
        if ((severity_ack > 0 || categoryLength > 0) && (!isreset)) {
            this.severityJSonArray = OriginalSeverityListArray;
            this.infraStructureJSonArray = OriginalInfraListArray;
            this.severityAckList = SavedFilters_Severity_Ack_Time;
            this.infrastructureList = SavedFilters_Infrastructure;
            appliedFiltersLayout.setVisibility(View.GONE);
            appliedFilterScrollView.scrollTo(0, 0);
            if (selectedFiltersScrollviewlayout.getChildCount() > 0) {
                selectedFiltersScrollviewlayout.removeAllViews();
            }
            // Numbered from 1 as chips are added; a period and two severities end with the header
            // "Filters (3)".
            int isScrollableCount = 0;
            try {
                if (filterObject.getSpinnerPosition() > 0) {
                    String selectedFilter = filterdropdown[filterObject.getSpinnerPosition()];
                    try {
                        createTextView(selectedFilter, ++isScrollableCount);
                    } catch (Exception e) {}
                }
            } catch (Exception e) {}
            if (!"".equals(filterObject.getGroup())) {
                String text = filterObject.getGroup();
                createTextView(text, ++isScrollableCount);
            }
            // Only the severity slots; the last two slots are the acknowledgement flags handled
            // below.
            for (int j = 0; j < severity_ack - 2; j++) {
                if (SavedFilters_Severity_Ack_Time.get(j)) {
                    String text = OriginalSeverityListArray.optString(j);
                    createTextView(text, ++isScrollableCount);
                }
            }
            for (int k = 0; k < SavedFilters_Infrastructure.size(); k++) {
                if (SavedFilters_Infrastructure.get(k)) {
                    String text = OriginalInfraListArray.optString(k);
                    createTextView(text, ++isScrollableCount);
                }
            }
            if (SavedFilters_Severity_Ack_Time.get((severity_ack - 1))) {
                String text = "UnAcknowledge";
                createTextView(text, ++isScrollableCount);
            }
            if (SavedFilters_Severity_Ack_Time.get((severity_ack - 2))) {
                String text = "Acknowledge";
                createTextView(text, ++isScrollableCount);
            }
        } else {
            if (isreset) {
                if (selectedFiltersScrollviewlayout.getChildCount() > 0) {
                    selectedFiltersScrollviewlayout.removeAllViews();
                }
                appliedFiltersLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds one removable chip with the text and updates the "Filters (n)" header; tapping a chip
     * hides it and reloads without that filter.
     */
    private void createTextView(String text, int isScrollableCount) {
        RobotoTextView textView;
        // Callers pass pre-incremented counts starting at 1, so the header is updated on every
        // call.
        if (isScrollableCount > 0) {
            appliedFiltersLayout.setVisibility(View.VISIBLE);
            filtersCountText.setText("Filters (" + isScrollableCount + ")");
        }
        textView = new RobotoTextView(getContext());
        LinearLayout.LayoutParams textView_layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
        textView_layoutParams.rightMargin = 20;
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(13);
        textView.setPadding(40, 0, 30, 0);
        if (OPMDelegate.dINSTANCE.isDarkTheme(requireActivity()) == Configuration.UI_MODE_NIGHT_YES) {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_dark, 0);
        } else {
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.close_light, 0);
        }
        textView.setCompoundDrawablePadding(10);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.applied_filter_text_color));
        textView.setLayoutParams(textView_layoutParams);

        textView.setBackgroundResource(R.drawable.selected_filters_corners);
        selectedFiltersScrollviewlayout.addView(textView);
        RobotoTextView finalTextView = textView;
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finalTextView.setVisibility(View.GONE);
                AppticsEvents.INSTANCE.addEvent(ZAEvents.Alarms_.ZA_FILTER_CHANGED_IN_ALARMS_PAGE);
                reloadDatawithNewFilters(finalTextView.getText().toString());
            }
        });
    }

    /**
     * Removes the filter named by a tapped chip and reapplies. It recounts visible chips for the
     * header, clears the group, severity, category, acknowledgement or period entry whose label
     * equals the text ignoring case, then runs appyMethod on page 1.
     */
    private void reloadDatawithNewFilters(String text) {
        severityAckList = filterObject.getSavedFilters_Severity_Ack_Time();
        infrastructureList = filterObject.getSavedFilters_Infrastructure();
        // Hidden chips stay in the layout, so only visible ones are counted.
        int chipsCount = 0;
        for (int j = 0; j < selectedFiltersScrollviewlayout.getChildCount(); j++) {
            if (selectedFiltersScrollviewlayout.getChildAt(j).getVisibility() == View.VISIBLE) {
                chipsCount++;
            }
        }
        if (chipsCount == 0) {
            filtersCountText.setText("");
            try {
                appliedFiltersLayout.setVisibility(View.GONE);
            } catch (Exception e) {}
        } else {
            appliedFiltersLayout.setVisibility(View.VISIBLE);
            filtersCountText.setText("Filters (" + chipsCount + ")");
        }
        if (text.equalsIgnoreCase(filterObject.getGroup())) {
            filterObject.setGroup("");
        }
        // Every severity and category whose label matches is cleared, so one chip clears both when
        // a severity and a category share a name.
        for (int k = 0; k < severityJSonArray.length(); k++) {
            if (text.equalsIgnoreCase(severityJSonArray.optString(k))) {
                severityAckList.set(k, false);
            }
        }
        for (int l = 0; l < infraStructureJSonArray.length(); l++) {
            if (text.equalsIgnoreCase(infraStructureJSonArray.optString(l))) {
                infrastructureList.set(l, false);
            }
        }
        // Copied before removal so the list on filterObject is replaced rather than changed in
        // place; only the first matching name is removed.
        if (filterObject.getInfraList() != null && filterObject.getInfraList().size() > 0) {
            List<String> infraList = new ArrayList<>(filterObject.getInfraList());
            for (int m = 0; m < infraList.size(); m++) {
                if (text.equalsIgnoreCase(infraList.get(m))) {
                    infraList.remove(m);
                    break;
                }
            }
            filterObject.setInfraList(infraList);
        }
        filterObject.setSavedFilters_Infrastructure(infrastructureList);
        // Acknowledge and Unacknowledge clear the second-last and last slots.
        if (text.equalsIgnoreCase("acknowledge")) {
            severityAckList.set((severityAckList.size() - 2), false);
        } else if (text.equalsIgnoreCase("unacknowledge")) {
            severityAckList.set((severityAckList.size() - 1), false);
        } else {
            // Any other text is checked against the period labels; a match clears tp and sets the
            // spinner back to 0.
            for (int n = 0; n < filterdropdown.length; n++) {
                if (filterdropdown[n].equalsIgnoreCase(text)) {
                    tp = "";
                    if (spinner1 != null) {
                        spinner1.setSelection(0);
                    }
                    filterObject.setSpinnerPosition(0);
                }
            }
        }
        try {
            page = 1;
            // Length is the label count plus 2, the same slot count the popup uses.
            appyMethod((severityJSonArray.length() + 2), severityAckList, infrastructureList, severityJSonArray, infraStructureJSonArray);
        } catch (Exception e) {}
    }

    /**
     * Checks or unchecks the box and colours its text and button with the primary or tertiary text
     * colour.
     */
    private void setFilterSelectedColor(boolean isFilterApplied, CheckBox newLay) {
        if (isFilterApplied) {
            newLay.setChecked(true);
            newLay.setTextColor(getResources().getColor(R.color.list_primary_text));
            Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.checkbox_drawable, null);
            unwrappedDrawable.setColorFilter(getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
            newLay.setButtonDrawable(unwrappedDrawable);
        } else {
            newLay.setChecked(false);
            newLay.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
            Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.checkbox_drawable);
            unwrappedDrawable.setColorFilter(getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
            newLay.setButtonDrawable(unwrappedDrawable);
        }
    }

    /**
     * Adds one check box per category key to infra; for_refresh holds the names to show as
     * selected and infralist collects every key. Afterwards it stores the keys as saved values,
     * stores the flag list and restores the selected-name list.
     */
    private void createInfrastructure(LinearLayout infra, JSONArray jsonArray, Typeface font, List<String> for_refresh, List<String> infralist, List<Boolean> final_SavedFilters_Infrastructure) throws JSONException {
        for (int j = 0; j < jsonArray.length(); j++) {
            final CheckBox cb = new CheckBox(getContext());
            final String checkboxtext = jsonArray.optString(j);
            cb.setText(checkboxtext);
            // Key order in infralist matches the flag indexes, which lets later opens carry flags
            // over by name.
            infralist.add(checkboxtext);
            cb.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            cb.setPadding(5, 10, 5, 10);
            cb.setTypeface(font);
            //Initialize Id and set Listener
            cb.setId(j);

            // Checked when the key equals a selected name exactly, including case.
            boolean isSelected = false;
            for (int k = 0; k < filterObject.getInfraList().size(); k++) {
                if (jsonArray.optString(j).equals(filterObject.getInfraList().get(k))) {
                    isSelected = true;
                    break;
                }
            }
            setFilterSelectedColor(isSelected, cb);
            final int finalJ = j;
            // A click reads the saved flag at this index, writes the popup's flag, and adds or
            // removes the name in a copy of the selected list, so the stored list is replaced on
            // each click.
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<Boolean> SavedFilters_Infrastructure = filterObject.getSavedFilters_Infrastructure();
                    isreset = false;
                    List<String> temp_infrastructureToApply = new ArrayList<>(filterObject.getInfraList());
                    if (SavedFilters_Infrastructure.get(finalJ)) {
                        final_SavedFilters_Infrastructure.set(finalJ, false);
                        cb.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                        Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.checkbox_drawable);
                        unwrappedDrawable.setColorFilter(getContext().getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
                        cb.setButtonDrawable(unwrappedDrawable);
                        temp_infrastructureToApply.remove(checkboxtext);
                        filterObject.setInfraList(temp_infrastructureToApply);
                    } else {
                        final_SavedFilters_Infrastructure.set(finalJ, true);
                        cb.setTextColor(getResources().getColor(R.color.list_primary_text));
                        temp_infrastructureToApply.add(checkboxtext);
                        Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.checkbox_drawable);
                        unwrappedDrawable.setColorFilter(getContext().getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
                        cb.setButtonDrawable(unwrappedDrawable);
                        filterObject.setInfraList(temp_infrastructureToApply);
                    }
                    filterObject.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                }
            });
            infra.addView(cb);
        }
        // for_refresh is the list taken from filterObject before the boxes were built.
        filterObject.setSavedFilters_InfraValue(infralist);
        filterObject.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
        filterObject.setInfraList(for_refresh);
    }

    /**
     * Filters rows locally, keeping rows whose displayName, deviceName or message contains the
     * text, ignoring case. Pattern.quote makes characters such as "." literal, so "a.b" only
     * matches "a.b", and empty text keeps every row. With a null array it only shows the list.
     */
    private void FilterAlarmAdapter(final JSONArray jsonArray, final Editable editable) {
        alarmRecycler.setVisibility(View.VISIBLE);
        if (jsonArray != null) {
            JSONArray searchAlarms = new JSONArray();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                if (Pattern.compile(Pattern.quote(editable.toString()), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("displayName")).find() || Pattern.compile(Pattern.quote(editable.toString()), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("deviceName")).find() || Pattern.compile(Pattern.quote(editable.toString()), Pattern.CASE_INSENSITIVE).matcher(jsonObject.optString("message")).find()) {
                    searchAlarms.put(jsonObject);
                }
            }
            // Non-empty text with no match shows the no-data screen.
            if (editable.length() != 0 && searchAlarms.length() == 0) {
                alarmRecycler.setVisibility(View.GONE);
                setVisibilityOfDetailsView(View.GONE);
                updateCurrentState(ApiResult.ERROR);
                emptyView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                mainlayout.setVisibility(View.GONE);
                TextView view = emptyView.findViewById(R.id.emptyMessage);
                TextView retry = emptyView.findViewById(R.id.content);
                retry.setVisibility(View.GONE);
                view.setText(R.string.NoData);
            } else {
                // Empty text with no rows hides the list without showing the empty screen.
                if (searchAlarms.length() == 0) {
                    alarmRecycler.setVisibility(View.GONE);
                    setVisibilityOfDetailsView(View.GONE);
                    updateCurrentState(ApiResult.ERROR);
                    mainlayout.setVisibility(View.GONE);
                } else {
                    setVisibilityOfDetailsView(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    alarmRecycler.setNestedScrollingEnabled(false);
                    alarmListAdapter = new AlarmListAdapter(searchAlarms, this, getActivity(), alarmClickedClaback);
                    alarmRecycler.setVisibility(View.VISIBLE);
                    mainlayout.setVisibility(View.VISIBLE);
                    alarmRecycler.setAdapter(alarmListAdapter);
                    // The title count uses the unfiltered array length, not the number of matches.
                    count_alarms = jsonArray.length();
                    String cur = s + "(" + jsonArray.length() + ")";
                    t.setText(cur);
                }
            }
            // Tablets receive the matched rows, or an empty array when nothing matched.
            if (isTab) {
                alarmsViewModel.updateAlarmsList(currentPosition, searchAlarms);
            }
        }
    }

    /**
     * While selection mode is active, ends it by rebuilding the adapter from resultResponse, which
     * drops the selection marks, then returns to the remembered row and re-enables search and
     * refresh.
     */
    public void setActionModeNull() {
        if (actionMode != null) {
            isLongpressed = false;
            alarmListAdapter = new AlarmListAdapter(resultResponse, this, getActivity(), alarmClickedClaback);
            if (isTab) {
                setVisibilityOfDetailsView(View.VISIBLE);
                alarmsViewModel.updateAlarmsList(currentPosition, resultResponse);
            }
            alarmRecycler.setAdapter(alarmListAdapter);
            alarmRecycler.scrollToPosition(previousFocus);
            alarmListAdapter.notifyDataSetChanged();
            search_layout.setVisibility(View.VISIBLE);
            searchedit.setEnabled(true);
            alarm_list_refresh_layout.setEnabled(true);
            actionMode = null;
        }
    }

    /**
     * Starts a background load for the given query after picking the tab's alarm type; a running
     * load is cancelled first, and offline shows the offline screen instead.
     */
    private void Listalarms(String for_refresh) {
        String alarmType;
        Bundle bundle = getArguments();

        // The alertType of the selected tab, from the visible tabs (module tabs of disabled
        // modules are left out, so positions past them shift); Active and All load ActiveAlarms.
        String[] tabValues = OPMDelegate.dINSTANCE.adapter.valueList;
        if (OPMDelegate.selectedAlarmTabPosition >= 2 && OPMDelegate.selectedAlarmTabPosition < tabValues.length) {
            alarmType = tabValues[OPMDelegate.selectedAlarmTabPosition];
        } else {
            alarmType = "ActiveAlarms";
        }
        // With "flag" set, every "ActiveAlarms" in the query is replaced by the chosen alarm type.
        if (bundle.getBoolean("flag")) {
            for_refresh = for_refresh.replace("ActiveAlarms", alarmType);
        }
        if (opmUtil.checkNetworkConnection()) {
            if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
                list.cancel(true);
            }
            // The task takes the page and search text when constructed, so later changes don't
            // alter this request.
            list = new ListAlarms(for_refresh, OPMAlarmsFragment.this);
            list.execute();
        } else {
            showNoNetwork(getResources().getString(R.string.no_network));
        }
    }

    /**
     * A pull-up is never handled here.
     */
    @Override
    public boolean onPullUpAction() {
        return false;
    }

    /**
     * Pull-to-refresh reloads page 1 of the current tab. Offline it shows the offline screen;
     * online it stops the spinner at once, cancels a running load, sets refresh so the current
     * query is kept, and rebuilds the tab dropdown with the current tab highlighted.
     */
    @Override
    public void onRefresh() {
        page = 1;
        if (alarm_list_refresh_layout != null) {
            isPullDown = true;
            setVisibilityOfDetailsView(View.GONE);
            if (!opmUtil.checkNetworkConnection()) {
                t.setText(alarmDropdown_List_displaynames[currentPosition]);
                alarm_list_refresh_layout.setRefreshing(false);
                showNoNetwork(getResources().getString(R.string.no_network));
            } else {
                alarm_list_refresh_layout.setRefreshing(false);
                emptyView.setVisibility(View.GONE);
                if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
                    list.cancel(true);
                }
                if (alarms) {
                    refresh = true;
                    final ListView lv = new ListView(getContext());
                    lv.setDivider(null);
                    Resources res = getResources();
                    alarmDropdown_List = res.getStringArray(R.array.alarms_dropdown);
                    alarmDropdown_List_displaynames = opmDelegate.adapter != null ? opmDelegate.adapter.titleList : res.getStringArray(R.array.alarms_dropdown_displaylist);
                    // The current tab is drawn blue and the other tabs black.
                    ArrayAdapter<String> dropdown = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, alarmDropdown_List_displaynames) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View row = super.getView(position, convertView, parent);
                            int tabOpt = currentPosition;
                            TextView tv = (TextView) row.findViewById(android.R.id.text1);
                            if (position == tabOpt) {
                                tv.setTextColor(Color.rgb(67, 139, 253));
                            } else {
                                tv.setTextColor(Color.BLACK);
                            }
                            return row;
                        }
                    };
                    lv.setAdapter(dropdown);
                    SelectTab(currentPosition, lv);
                }
            }
        }
    }

    /**
     * Reports whether the list can still scroll up.
     */
    @Override
    public boolean onPullDownAction() {
        return alarmRecycler.canScrollVertically(-1);
    }

    /**
     * Shows the bottom navigation.
     */
    public void callDropView() {
        ((SliderBaseActivity) getActivity()).showNavigation();
    }

    /**
     * Called back by the search box; an empty box loses focus, which restores the filter icon and
     * refresh.
     */
    @Override
    public void Set(String editString, int itemClicked) {
        if (searchedit.getText().toString().equals("")) {
            searchedit.clearFocus();
        }
    }

    /**
     * Puts the typed text, escaped for JSON and percent-encoded, between a fixed percent-encoded
     * prefix and suffix. Returns null when the box is empty, meaning no search.
     */
    private String getSearchedString() {
        if (searchedit.getText() != null && !searchedit.getText().toString().isEmpty()) {
            // JSONObject.quote escapes the text and wraps it in quotes, which the substring
            // removes, and Uri.encode then percent-encodes it; typed a"b becomes a\"b and then
            // a%5C%22b.
            String quoted = JSONObject.quote(searchedit.getText().toString());
            return "%7B%22groupOp%22%3A%22AND%22%2C%22rules%22%3A%5B%7B%22field%22%3A%22displayName%22%2C%22op%22%3A%22cn%22%2C%22data%22%3A%22" + Uri.encode(quoted.substring(1, quoted.length() - 1)) + "%22%7D%5D%7D";
        } else {
            return null;
        }
    }

    /**
     * Shows a page of rows. No rows shows the no-data screen and clears the selected categories;
     * otherwise page 1 replaces the tab's stored rows and later pages append to them, and the
     * adapter is rebuilt over the stored array. It then opens the link-driven filter popup,
     * updates the title count and opens a notified alarm once.
     */
    private void FillCard(JSONArray jsonArray) {
        floatingActionButton.show();
        try {
            mainlayout.setVisibility(View.VISIBLE);
            listalarms = jsonArray;
            // Delegate copy of the last page, used for searching.
            opmDelegate.setAlarmlist_for_search(listalarms);
            alarmRecycler.setNestedScrollingEnabled(false);
            if (isTab) {
                alarmsViewModel.updateAlarmsList(currentPosition, listalarms);
            }
            if (listalarms.length() == 0) {
                loadingView.setVisibility(View.GONE);
                setVisibilityOfDetailsView(View.GONE);
                TextView view = emptyView.findViewById(R.id.emptyMessage);
                view.setText(R.string.NoData);
                TextView retry = emptyView.findViewById(R.id.content);
                retry.setVisibility(View.GONE);
                alarmRecycler.setVisibility(View.GONE);
                setVisibilityOfDetailsView(View.GONE);
                updateCurrentState(ApiResult.ERROR);
                emptyView.setVisibility(View.VISIBLE);
                // With applied filters the search bar stays visible above the empty screen.
                if (filterObject.getAlarm_apply_value()) {
                    search_layout.setVisibility(View.VISIBLE);
                    hideKeyboard();
                }
                List<String> temp_infralist = new ArrayList<String>();
                filterObject.setInfraList(temp_infralist);
            } else {
                // Later pages: the adapter is built over the tab's combined array, and
                // resultResponse points to it so long-press lookups see the appended rows.
                if (page != 1) {
                    opmDelegate.getalarmTabposition();
                    idPBLoading.setVisibility(View.GONE);
                    // append the new page to the rows already loaded for this tab
                    int totalLengthOfArray = OPMDelegate.dINSTANCE.alarmPageResponses.get(currentPosition).length();
                    for (int i = 0; i < listalarms.length(); i++) {
                        OPMDelegate.dINSTANCE.alarmPageResponses.get(currentPosition).put((totalLengthOfArray + i), listalarms.get(i));
                    }
                    resultResponse = OPMDelegate.dINSTANCE.alarmPageResponses.get(currentPosition);
                    alarmListAdapter = new AlarmListAdapter(OPMDelegate.dINSTANCE.alarmPageResponses.get(currentPosition), this, getActivity(), alarmClickedClaback);
                } else {
                    try {
                        // Page 1 replaces the tab's stored array; an exception here leaves the
                        // previous adapter in place.
                        OPMDelegate.dINSTANCE.alarmPageResponses.set(currentPosition, listalarms);
                        alarmListAdapter = new AlarmListAdapter(OPMDelegate.dINSTANCE.alarmPageResponses.get(currentPosition), this, getActivity(), alarmClickedClaback);
                    } catch (Exception e) {}
                }
                alarmRecycler.setAdapter(alarmListAdapter);
                // After returning from a detail screen the list goes back to the remembered row;
                // otherwise it scrolls to (page - 1) * 100, so page 3 goes to row 200.
                if (OPMDelegate.dINSTANCE.alarms_to_detailpage) {
                    alarmRecycler.scrollToPosition(previousFocus);
                    search_layout.setVisibility(View.GONE);
                    OPMDelegate.dINSTANCE.alarms_to_detailpage = false;
                } else {
                    alarmRecycler.scrollToPosition((page - 1) * 100);
                    search_layout.setVisibility(View.VISIBLE);
                }
                // Refresh mode ends once a page has been shown.
                refresh = false;
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                alarmRecycler.setVisibility(View.VISIBLE);
                setVisibilityOfDetailsView(View.VISIBLE);
                idPBLoading.setVisibility(View.GONE);
                pageination_error_message_layout.setVisibility(View.GONE);
                alarmRecyclerLayout.requestFocus();
            }
            // A null list argument counts as no link from here on.
            if (autofilter == null) {
                autofilter = "";
            }
            // With a list link the filter popup opens, applies the link's filters and clears
            // autofilter.
            if (!Objects.equals(autofilter, "")) {
                filterImageLayout.performClick();
            }

            // The count shown is the number of rows in the latest page.
            count_alarms = listalarms.length();
            String cur = s + "(" + count_alarms + ")";
            t.setText(cur);
            Bundle bundle = getArguments();
            if (bundle != null) {
                // A notification id opens that alarm through the adapter once, and the argument is
                // then cleared so later loads don't reopen it; nothing happens while the fragment
                // isn't resumed.
                if (bundle.getString(getString(R.string.notification_detail_id)) != null) {
                    if (isAdded() && isResumed()) {
                        String openAlarmId = bundle.getString(getString(R.string.notification_detail_id));
                        alarmListAdapter.callMethod(jsonArray, openAlarmId, this);
                        bundle.putString(getString(R.string.notification_detail_id), null);
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Restores the chips and filter icon and hands filterObject back to the per-position store.
     * When the delegate's alarmmainpage flag is set, it reloads and sets alarms_to_detailpage so
     * FillCard returns to the remembered row. A pending refresh_alarms_after_action request
     * triggers a full refresh, and onPause clears that request.
     */
    @Override
    public void onResume() {
        try {
            changeFilterIcon();
            alarmRecyclerLayout.requestFocus();
            super.onResume();
            // Stored on every resume so a later onCreateView for this position gets the same
            // object back.
            opmUtil.setFilterObject(currentPosition, filterObject);
            if (!searchedit.getText().toString().equals("")) {
                filterImageLayout.setVisibility(View.GONE);
            }
            if (OPMDelegate.dINSTANCE.alarmmainpage) {
                OPMDelegate.dINSTANCE.alarms_to_detailpage = true;
                OPMDelegate.dINSTANCE.alarmmainpage = false;
                reloadData();
                OPMDelegate.dINSTANCE.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {}
        if (OPMDelegate.dINSTANCE.refresh_alarms_after_action) {
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        OPMDelegate.dINSTANCE.refresh_alarms_after_action = false;
        super.onPause();
    }

    /**
     * Only after filters were applied: it rebuilds the chips from saved flags and shows the
     * applied icon when any flag, a period or a group is set, otherwise the normal icon; dark
     * theme uses the dark versions.
     */
    private void changeFilterIcon() {
        if (filterObject.getAlarm_apply_value()) {
            int darkMode;
            JSONArray jsonArray = new JSONArray();
            // Category labels are rebuilt from the saved key list for the chips.
            List<String> savedInfraValues = filterObject.getSavedFilters_InfraValue();
            if (savedInfraValues != null) {
                for (int i = 0; i < filterObject.getSavedFilters_InfraValue().size(); i++) {
                    try {
                        jsonArray.put(i, (filterObject.getSavedFilters_InfraValue().get(i)));
                    } catch (JSONException jsonException) {}
                }
            }
            // Any set flag, a non-zero spinner position or a non-empty group counts as an applied
            // filter.
            if (filterObject.getSavedFilters_Severity_Ack_Time().contains(true) | filterObject.getSavedFilters_Infrastructure().contains(true) | filterObject.getSpinnerPosition() != 0 | !Objects.equals(filterObject.getGroup(), "")) {
                showappliedFilters(filterObject.getSavedFilters_Severity_Ack_Time().size(), filterObject.getSavedFilters_Severity_Ack_Time(), filterObject.getSavedFilters_Infrastructure(), filterObject.getSavedSeverity(), jsonArray);
                darkMode = OPMDelegate.dINSTANCE.isDarkTheme(requireActivity());
                if (darkMode == Configuration.UI_MODE_NIGHT_YES) {
                    alarmFilter.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.dark_filter_applied));
                } else {
                    alarmFilter.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.filter_applied));
                }
            } else {
                darkMode = OPMDelegate.dINSTANCE.isDarkTheme(requireActivity());
                if (darkMode == Configuration.UI_MODE_NIGHT_YES) {
                    alarmFilter.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.dark_filter_normal));
                } else {
                    alarmFilter.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.filter_normal));
                }
            }
        }

    }

    /**
     * Turns the given flags into a filter query and loads with it. It saves or clears the flags,
     * then appends severity codes, categories, the acknowledgement flag, the period and the group
     * to mfilter; the result is stored as the applied query and for refresh, and the icon is
     * updated.
     */
    public void appyMethod(int Length, List<Boolean> SavedFilters_Severity_Ack_Time, List<Boolean> SavedFilters_Infrastructure, JSONArray severity, JSONArray infra_category) throws Exception {
        severityparams = new StringBuilder();
        categoryparams = new StringBuilder();
        ackparams = new StringBuilder();
        // Keeps the popup's dismiss listener from prompting after this apply.
        bool_close = true;
        if (!isreset) {
            filterObject.setAlarm_checkboxmodified(false);
            // Marks a category change when some index holds true in both the saved list and the
            // given list.
            for (int j = 0; j < filterObject.getSavedFilters_Infrastructure().size(); j++) {
                if (filterObject.getSavedFilters_Infrastructure().get(j) == SavedFilters_Infrastructure.get(j)) {
                    if ((filterObject.getSavedFilters_Infrastructure().get(j))) {
                        filterObject.setAlarm_checkboxmodified(true);
                        break;
                    }
                }
            }
            filterObject.setSavedFilters_Severity_Ack_Time(SavedFilters_Severity_Ack_Time);
            filterObject.setSavedFilters_Infrastructure(SavedFilters_Infrastructure);
        } else {
            // After a reset every flag, the spinner position and the selected category names are
            // cleared.
            for (int k = 0; k < Length; k++) {
                SavedFilters_Severity_Ack_Time.set(k, false);
            }
            for (int k = 0; k < SavedFilters_Infrastructure.size(); k++) {
                SavedFilters_Infrastructure.set(k, false);
            }
            filterObject.setSpinnerPosition(0);
            filterObject.setSavedFilters_Severity_Ack_Time(SavedFilters_Severity_Ack_Time);
            filterObject.setSavedFilters_Infrastructure(SavedFilters_Infrastructure);
            List<String> list = new ArrayList<String>();
            filterObject.setInfraList(list);
            filterObject.setAlarm_checkboxmodified(false);
        }
        alarmRecycler.setVisibility(View.GONE);
        setVisibilityOfDetailsView(View.GONE);
        search_layout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Later popup opens keep saved selections instead of rebuilding them from fresh data.
        filterObject.setAlaramonce(false);
        // Labels in list form so indexOf can find a severity's slot.
        List<String> severity_original = new ArrayList<String>(severity.length());
        for (int j = 0; j < severity.length(); j++) {
            severity_original.add(severity.optString(j));
        }

        // severity codes sent to the server: 1 critical, 2 trouble, 3 attention, 4 service down, 5 clear, 6 info, 7 unknown
        for (int i = 0; i < severity.length(); i++) {
            // Without a link, each selected severity adds its code. With a link the loop stops
            // after its first pass: filtertype maps to one code and marks that severity's slot
            // when present, "critical" adding 1; an unknown filtertype without a
            // "selectedSeverity" argument clears slot 0.
            boolean noAutoFilter = Objects.equals(autofilter, "");
            if (noAutoFilter) {
                if (SavedFilters_Severity_Ack_Time.get(i)) {
                    if (severity.optString(i).equalsIgnoreCase("Service Down")) {
                        severityparams.append("4" + ",");
                    } else if (severity.optString(i).equalsIgnoreCase("critical")) {
                        severityparams.append("1" + ",");
                    } else if (severity.optString(i).equalsIgnoreCase("clear")) {
                        severityparams.append("5" + ",");
                    } else if (severity.optString(i).equalsIgnoreCase("attention")) {
                        severityparams.append("3" + ",");
                    } else if (severity.optString(i).equalsIgnoreCase("info")) {
                        severityparams.append("6" + ",");
                    } else if (severity.optString(i).equalsIgnoreCase("unknown")) {
                        severityparams.append("7" + ",");
                    } else if (severity.optString(i).equalsIgnoreCase("trouble")) {
                        severityparams.append("2" + ",");
                    }
                }
            } else {
                if (filtertype.equalsIgnoreCase("Service Down")) {
                    int index = severity_original.indexOf("Service Down");
                    if ((index < SavedFilters_Severity_Ack_Time.size()) && (index >= 0)) {
                        SavedFilters_Severity_Ack_Time.set(severity_original.indexOf("Service Down"), true);
                        severityparams.append("4" + ",");
                    } else {
                        severityparams.append("4" + ",");
                    }
                } else if (filtertype.equalsIgnoreCase("critical")) {
                    int index = severity_original.indexOf("Critical");
                    if ((index < SavedFilters_Severity_Ack_Time.size()) && (index >= 0)) {
                        SavedFilters_Severity_Ack_Time.set(severity_original.indexOf("Critical"), true);
                        severityparams.append("1" + ",");
                    } else {
                        severityparams.append("1" + ",");
                    }
                } else if (filtertype.equalsIgnoreCase("attention")) {
                    int index = severity_original.indexOf("Attention");
                    if ((index < SavedFilters_Severity_Ack_Time.size()) && (index >= 0)) {
                        SavedFilters_Severity_Ack_Time.set(severity_original.indexOf("Attention"), true);
                        severityparams.append("3" + ",");
                    } else {
                        severityparams.append("3" + ",");
                    }
                } else if (filtertype.equalsIgnoreCase("trouble")) {
                    int index = severity_original.indexOf("Trouble");
                    if ((index < SavedFilters_Severity_Ack_Time.size()) && (index >= 0)) {
                        SavedFilters_Severity_Ack_Time.set(severity_original.indexOf("Trouble"), true);
                        severityparams.append("2" + ",");
                    } else {
                        severityparams.append("2" + ",");
                    }
                } else {
                    Bundle bundle = getArguments();
                    if (bundle != null) {
                        if (bundle.getString("selectedSeverity") == null) {
                            SavedFilters_Severity_Ack_Time.set(i, false);
                            break;
                        }
                    }
                }
                break;
            }
        }
        // With a link, category flags are cleared unless the link carried a category in its time
        // filter or a categoryFilter.
        if (!Objects.equals(autofilter, "")) {
            filterObject.setSavedFilters_Severity_Ack_Time(SavedFilters_Severity_Ack_Time);
            Bundle bundle_passed_from_dashboard = getArguments();
            if (bundle_passed_from_dashboard != null) {
                String timeFilter = bundle_passed_from_dashboard.getString("timefilter");
                if (timeFilter == null || !timeFilter.contains("category")) {
                    if (!(bundle_passed_from_dashboard.getString("categoryFilter") != null)) {
                        for (int k = 0; k < SavedFilters_Infrastructure.size(); k++) {
                            SavedFilters_Infrastructure.set(k, false);
                        }
                        filterObject.setSavedFilters_Infrastructure(SavedFilters_Infrastructure);
                    }
                }
            } else {
                for (int k = 0; k < SavedFilters_Infrastructure.size(); k++) {
                    SavedFilters_Infrastructure.set(k, false);
                }
                filterObject.setSavedFilters_Infrastructure(SavedFilters_Infrastructure);
            }
        }
        // The query starts with the tab's alertType, if any.
        String mfilters = mfilter != null ? mfilter : "";
        Bundle from_filter = getArguments();

        if (severityparams.length() > 0) {
            // Trailing comma dropped: "1,3," gives "&severity=1,3".
            String slevel = severityparams.substring(0, severityparams.length() - 1);
            String sev;
            if (alarms) {
                sev = "&severity=" + slevel;
            } else {
                sev = "&statusNum=" + slevel;
            }
            mfilters = mfilters + sev;
            HashMap<String, String> map = new HashMap<>();
            // Analytics records one severity, the first code found checking 1 through 7;
            // "&severity=3,1" records Critical.
            if (sev.contains("1")) {
                map.put("serverity", "Critical");
            } else if (sev.contains("2")) {
                map.put("serverity", "Trouble");
            } else if (sev.contains("3")) {
                map.put("serverity", "Attention");
            } else if (sev.contains("4")) {
                map.put("serverity", "Down");
            } else if (sev.contains("5")) {
                map.put("serverity", "Clear");
            } else if (sev.contains("6")) {
                map.put("serverity", "info");
            } else if (sev.contains("7")) {
                map.put("serverity", "Unknown");
            }
            AppticsEvents.INSTANCE.addEvent(ZAEvents.Filter.AlarmFilterApplied, HashMapAsJsonKt.asJson(map));
        }
        // The "selectedSeverity" argument is added only when no severity parameter is present yet.
        if (from_filter != null && from_filter.getString("selectedSeverity") != null) {
            String sev = "&severity=" + from_filter.getString("selectedSeverity");
            if (!mfilters.contains("severity")) {
                mfilters = mfilters + sev;
            }
        }
        // Selected category keys joined by commas; Router and Switch give
        // "&category=Router,Switch".
        for (int e = 0; e < filterObject.getSavedFilters_Infrastructure().size(); e++) {
            if ((filterObject.getSavedFilters_Infrastructure().get(e))) {
                categoryparams.append(infra_category.optString(e)).append(",");
            }
        }
        String infravalue = "";
        if (categoryparams.length() > 0) {
            infravalue = "&category=" + categoryparams.substring(0, categoryparams.length() - 1);
            mfilters = mfilters + infravalue;
        }
        String acknowledge = "";
        // Only unacknowledge gives isAcknowledge=false, only acknowledge gives true, and both or
        // neither add nothing.
        if (alarms) {
            if (SavedFilters_Severity_Ack_Time.get(Length - 1)) {
                if (!SavedFilters_Severity_Ack_Time.get(Length - 2)) {
                    ackparams.append(false);
                }
            } else {
                if (SavedFilters_Severity_Ack_Time.get(Length - 2)) {
                    ackparams.append(true);
                }
            }
        }

        if (ackparams.length() > 0) {
            acknowledge = "&isAcknowledge=" + ackparams.substring(0, ackparams.length());
            mfilters = mfilters + acknowledge;
        }

        // tp is added unless it equals the All label, the screen came from the overall summary, or
        // it equals the category part.
        if (!tp.equals(getResources().getString(R.string.alarms_filter_dropdown_all)) && !isFromOverallSummary && !tp.equalsIgnoreCase(infravalue)) {
            mfilters = mfilters + tp;
        }
        // A reset on tab 1 sends an empty query.
        if (isreset) {
            if (currentPosition == 1) {
                mfilters = "";
            }
        }
        // A non-zero spinner position adds its period when no period is in the query yet; position
        // 8 adds "&period=" plus entry 8 of the build-specific period array.
        if (filterObject.getSpinnerPosition() != 0) {
            if (!mfilters.contains("period")) {
                String timedropdown[] = null;
                if (Integer.parseInt(buildnumber) >= 127118) {
                    timedropdown = getResources().getStringArray(R.array.android_filter_dropdown_arrays);
                } else {
                    timedropdown = getResources().getStringArray(R.array.android_filter_dropdown_arrays_old);
                }
                String period = "&period=" + timedropdown[filterObject.getSpinnerPosition()];
                mfilters = mfilters + period;
            }
        }

        // With a group set, the id derived from the "groupId" argument and a non-"All" "groupID"
        // argument are each appended when present.
        if (!Objects.equals(filterObject.getGroup(), "")) {
            String groupId = UtilsKt.getGroupID(getArguments().getString("groupId", ""));
            if (!Objects.equals(groupId, "")) {
                groupId = "&groupID=" + groupId;
                mfilters = mfilters + groupId;
            }
            try {
                String groupID = from_filter.getString("groupID", "All");
                if (!Objects.equals(groupID, "All")) {
                    groupId = "&groupID=" + groupID;
                    mfilters = mfilters + groupId;
                }
            } catch (Exception e) {}
        }
        // Marks filters as applied so later loads reuse this query through FromTabListLoader.
        filterObject.setAlarm_apply_value(true);
        filterObject.setAlarm_filterparam(mfilters);
        Listalarms(mfilters);
        for_refresh = mfilters;
        changeFilterIcon();
        // Cleared so a later apply only adds a period chosen again or taken from the spinner
        // position.
        tp = "";
    }

    /**
     * Shows or hides the bottom navigation; exceptions, such as when no activity is attached, are
     * ignored.
     */
    public void bottom(boolean visibility) {
        try {
            if (visibility) {
                ((SliderBaseActivity) getActivity()).showNavigation();
            } else {
                ((SliderBaseActivity) getActivity()).hideDrawer();
            }
        } catch (Exception e) {}

    }

    /**
     * Also drops search focus, which lets the focus listener restore the filter icon when the box
     * is empty.
     */
    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        searchedit.clearFocus();
    }

    /**
     * A running load is cancelled so it doesn't finish against a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
            list.cancel(true);
        }
    }

    /**
     * Shows the error screen with the message and a Refresh button wired to onRetry, hiding the
     * list, search bar and details pane.
     */
    private void showNoNetwork(String message) {
        emptyView.setVisibility(View.VISIBLE);
        TextView view = emptyView.findViewById(R.id.emptyMessage);
        TextView retry = emptyView.findViewById(R.id.content);
        retry.setText(R.string.Refresh);
        view.setText(message);
        loadingView.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        alarmRecycler.setVisibility(View.GONE);
        setVisibilityOfDetailsView(View.GONE);
        updateCurrentState(ApiResult.ERROR);
        search_layout.setVisibility(View.GONE);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * Shows the loading screen and retries the tab load after 500 ms, using the dropdown list
     * built in onCreateView.
     */
    private void onRetry() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        alarmRecycler.setVisibility(View.GONE);
        setVisibilityOfDetailsView(View.GONE);
        search_layout.setVisibility(View.GONE);
        updateCurrentState(ApiResult.MAINPAGE_LOADING);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInsideConnection(currentPosition, lv);
            }
        }, 500);
    }

    /**
     * Loads one page in the background. doInBackground fetches and parses the response into rows
     * or an error, and onPostExecute shows the rows, the empty screen, or a full-screen or footer
     * error depending on whether page 1 failed.
     */
    private class ListAlarms extends AsyncTask<Void, Void, JSONArray> {
        String input;
        OPMAlarmsFragment alarmsFragment;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        String message = "";
        /**
         * Page number at creation, used to tell first-page failures from next-page failures.
         */
        int page_internal = 0;
        String searchText;

        ListAlarms(String input, OPMAlarmsFragment alarmsFragment) {
            this.input = input;
            this.alarmsFragment = alarmsFragment;
            page_internal = page;
            // Also updates the fragment's editString.
            searchText = editString = getSearchedString();
            // Checked in onPostExecute before any view is touched.
            weakReference = new WeakReference<>(this.alarmsFragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            emptyView.setVisibility(View.GONE);
        }

        /**
         * Returns the rows; it returns null with message set on an error object or malformed JSON,
         * null with exception set on a response failure, and plain null for no response or an
         * empty row list.
         */
        @Override
        protected JSONArray doInBackground(Void... voids) {
            try {
                // Passes the fragment's current page field together with the search text.
                String alarmDetails = opmUtil.getAlarmDetails(input, page, searchText);
                if (alarmDetails == null) {
                    return null;
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(alarmDetails);
                        JSONArray listofalarms = null;
                        // The total is stored even when the response also carries an error.
                        if (jsonObject.has("total")) {
                            totalRecords[currentPosition] = Integer.parseInt(jsonObject.optString("total"));
                        }
                        if (jsonObject.has("error")) {
                            JSONObject jsonObject1 = jsonObject.optJSONObject("error");
                            if (jsonObject1 != null) {
                                if (jsonObject1.has("message")) {
                                    message = jsonObject1.optString("message");
                                    // An authentication failure message gets a hint to sign in
                                    // again.
                                    if (message.contains("Specified apiKey is not valid. Authentication failed")) {
                                        message = message + "\n Please Relogin .";
                                    }
                                } else {
                                    return null;
                                }
                            }
                            return null;
                        } else {
                            // Rows come from "rows" or "List", whichever is present.
                            if (jsonObject.has("rows")) {
                                jsonObject = new JSONObject(alarmDetails);
                                listofalarms = jsonObject.optJSONArray("rows");
                            } else if (jsonObject.has("List")) {
                                jsonObject = new JSONObject(alarmDetails);
                                listofalarms = jsonObject.optJSONArray("List");
                            }
                            if (listofalarms == null) {
                                return null;
                            }
                            if (listofalarms.length() > 0) {
                                jsonObject = new JSONObject(alarmDetails);
                                JSONObject detailsObject = jsonObject.optJSONObject("Details");
                                // Details for the filter options are kept only for unfiltered
                                // loads, so the popup lists options from the unfiltered result.
                                if (!filterObject.getAlarm_apply_value()) {
                                    filterObject.setFilterData(detailsObject);
                                }
                            } else {
                                return null;
                            }
                            return listofalarms;
                        }
                    } catch (JSONException e) {
                        message = e.toString();
                    }
                }
            } catch (ResponseFailureException e) {
                exception = e;
            }
            return null;
        }

        /**
         * Clears the page-loading flag first so scrolling can request again, then updates views
         * only while the fragment is still added.
         */
        @Override
        protected void onPostExecute(JSONArray jsonArray) {
            super.onPostExecute(jsonArray);
            pagerisLoading = false;
            if (weakReference.get() != null) {
                if (alarmsFragment.isAdded()) {
                    floatingActionButton.hide();
                    if (exception != null) {
                        // A first-page failure replaces the screen with the error and a Refresh
                        // button.
                        if (page_internal == 1) {
                            TextView message = emptyView.findViewById(R.id.emptyMessage);
                            if (exception.getMessage() == null) {
                                message.setText(exception.getClass().getName());
                            } else {
                                message.setText(OPMDelegate.dINSTANCE.getCustomMessageFromException(exception));
                            }
                            TextView content = emptyView.findViewById(R.id.content);
                            content.setText(R.string.Refresh);
                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            setVisibilityOfDetailsView(View.GONE);
                            search_layout.setVisibility(View.GONE);
                            hideKeyboard();
                            content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRetry();
                                }
                            });
                            mainlayout.setVisibility(View.GONE);
                            return;
                        }
                        // A later-page failure rolls page back: after page 3 fails, page is 2 and
                        // the next scroll asks for 3 again, while the rows already shown stay.
                        page = page_internal - 1;
                        idPBLoading.setVisibility(View.GONE);
                        pageination_error_message_layout.setVisibility(View.VISIBLE);
                        pageination_error_message_layout.setPadding(0, 0, 0, 100);
                        errorMsg = getString(R.string.loading_failed) + exception.getMessage();
                        pagination_error_message.setText(errorMsg);
                        return;
                    } else if (jsonArray == null) {
                        // Error message with no rows: the full error screen for page 1, a footer
                        // error for later pages.
                        if (!message.isEmpty()) {
                            if (page_internal == 1) {
                                showNoNetwork(message);
                            } else {
                                page = page_internal - 1;
                                pagerisLoading = false;
                                idPBLoading.setVisibility(View.GONE);
                                pageination_error_message_layout.setVisibility(View.VISIBLE);
                                pageination_error_message_layout.setPadding(0, 0, 0, 100);
                                String pageError = getString(R.string.loading_failed) + message;
                                pagination_error_message.setText(pageError);
                            }
                            hideKeyboard();
                        } else {
                            // No message and no rows: shows the no-alarms screen with a zero
                            // count.
                            TextView view = emptyView.findViewById(R.id.emptyMessage);
                            view.setText(R.string.NoAlarms);
                            TextView Retry = emptyView.findViewById(R.id.content);
                            Retry.setText(R.string.Refresh);
                            listalarms = new JSONArray();
                            alarmRecycler.setVisibility(View.GONE);
                            updateCurrentState(ApiResult.ERROR);
                            if (filterObject.getAlarm_apply_value()) {
                                search_layout.setVisibility(View.VISIBLE);
                                hideKeyboard();
                            }
                            count_alarms = 0;
                            String cur = s + "(0)";
                            t.setText(cur);
                            loadingView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            setVisibilityOfDetailsView(View.GONE);
                            Retry.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRetry();
                                }
                            });
                            mainlayout.setVisibility(View.GONE);
                            search_layout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // The rows become the list's backing data; for later pages FillCard
                        // replaces this with the combined array.
                        resultResponse = jsonArray;
                        FillCard(jsonArray);
                        floatingActionButton.hide();
                    }
                    // After the first promotion attempt the preference is stored as "true", so
                    // later loads skip it.
                    SharedPreferences prefs = requireContext().getSharedPreferences("opm_preferences", Context.MODE_PRIVATE);
                    String isWidgetPromotion = prefs.getString("AlarmWidgetPromotion", "false");
                    if ("false".equals(isWidgetPromotion)) {
                        promoteWidget(getContext());
                        prefs.edit().putString("AlarmWidgetPromotion", "true").apply();
                    }
                }
            }
        }
    }

}
