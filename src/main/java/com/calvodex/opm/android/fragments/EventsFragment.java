/*
 * Shows a list of events fetched in the background, lets the user narrow it with a local text
 * search, and opens a full-screen filter popup whose choices become the query string for the next
 * fetch. Loading runs from onCreateView through checkInsideConnection and Listevents into the
 * ListEvents task, whose result lands in FillEventCard or in the empty view. Filter state lives in
 * the shared OPMDelegate singleton as parallel lists: severity flags indexed by the severity keys
 * of a saved Details object, category flags and their label strings indexed by the popup's label
 * order, and the checked labels. The popup snapshots that state on opening and edits it live. It
 * then either commits it through applyMethod or restores the snapshot on close. Pull-to-refresh
 * repeats the last loaded or applied query held in for_refresh.
 */
package com.calvodex.opm.android.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.EventListAdapter;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own refresh and pull listener for the swipe layout, and as a click listener whose
 * only handled id is R.id.fab.
 */
public class EventsFragment extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    OPMUtil opmUtil = OPMUtil.INSTANCE;
    ActionBarRefreshLayout dashBarRefreshLayout = null;
    View parentView = null;
    EventListAdapter eventListAdapter;
    UIUtil uiUtil = UIUtil.INSTANCES;
    LinearLayoutManager llm = null;
    RecyclerView eventRecycler = null;
    View loadingView = null, emptyView = null;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    /**
     * Full result of the last successful fetch. The search box always filters this array, not the
     * subset on screen, so both narrowing and widening a search start from all events.
     */
    JSONArray listevents = new JSONArray();
    ActionBar actionBar = null;
    /**
     * Number of events in the last shown result. It sets the action bar title and, when non-zero,
     * lets the popup limit the offered categories to the selected severities.
     */
    int count_alarms;
    boolean alarms = true;
    ImageView eventFilter;
    View view = null;
    Toolbar toolbar = null;
    TextView apply = null;
    TextView reset = null;
    PopupWindow popupWindow = null;
    LinearLayout mainlayout = null;
    /**
     * Period part of the query: empty for "All", otherwise "&period=" plus a token from the
     * spinner. It is kept across popup openings and appended by applyMethod.
     */
    String tp = "";
    String lastSearch = null;
    /**
     * Prefix placed before every query built in applyMethod; null is treated as an empty prefix.
     */
    String mfilter = null;
    EditText searchedit;
    Spinner spinner1 = null;
    ImageView clearicon;
    boolean isPullDown = false;
    /**
     * Severity keys of the saved Details object in the order keys() yields them; index k here
     * matches index k of the saved severity flags.
     */
    JSONArray jsonArray2 =new JSONArray();
    JSONObject filterData =new JSONObject();
    Typeface varel_regular;
    LinearLayout search_layout;
    /**
     * Query string of the last load or apply, reused by pull-to-refresh so that a refresh keeps
     * the active filters.
     */
    String for_refresh = null;
    /**
     * isreset becomes true when the popup's Reset button is pressed and false again when any other
     * control is touched. refresh becomes true on the first pull-to-refresh and makes a first-time
     * popup reuse the saved severity flags.
     */
    boolean isreset,refresh =false;
    /**
     * Query pieces collected by applyMethod. They are created anew each time the popup opens, so
     * applyMethod depends on initiatePopupWindow having run first.
     */
    StringBuilder severityparams,categoryparams,ackparams;
    TextView titleView;
    ActionBar.LayoutParams listParams;
    View viewdropdown;
    LinearLayout filterImageLayout, eventRecyclerLayout;
    /**
     * The current fetch task, kept so that a new load, a refresh or onDetach can cancel one that
     * is still running.
     */
    ListEvents listEvents;
    /**
     * True while the list is dimmed by animateFAB.
     */
    boolean isFabOpen = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The inflated view is cached in parentView, so setup, font loading and the first network
        // load happen only on the first call. Later calls reuse the same hierarchy together with
        // its listeners and data.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_alarm_list, container, false);
            // initViews must run before the layout manager and listeners below, because it is what
            // looks up eventRecycler, the search views and the refresh layout.
            initViews();
            llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            eventRecycler.setLayoutManager(llm);
            eventRecycler.setFocusable(true);
            clickListeners();

            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Varela-Regular.otf");
            initActionBar();
            // Starts the first load, or shows the no-network view with tap to retry.
            checkInsideConnection();
        } else if ((ViewGroup) parentView.getParent() != null) {
            ((ViewGroup) parentView.getParent()).removeView(parentView);
        }
        // Returns the same cached view every time. When it is reused, the branch above has already
        // detached it from its old parent, because adding a view that still has a parent throws
        // IllegalStateException.
        return parentView;
    }

    /**
     * Looks up views from parentView and wires the swipe layout to this fragment for both refresh
     * and pull checks. It leaves the screen in its loading state: list, search bar, filter area
     * and main layout hidden, and the loading view shown.
     */
    private void initViews() {
        dashBarRefreshLayout = parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(dashBarRefreshLayout);
        dashBarRefreshLayout.setOnRefreshListener(this);
        dashBarRefreshLayout.setPullActionListener(this);
        mainlayout = parentView.findViewById(R.id.ttr);
        eventRecycler = parentView.findViewById(R.id.alarm_list);
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        emptyView = parentView.findViewById(R.id.emptyView);
        view = parentView.findViewById(R.id.alarmfilter);
        searchedit = parentView.findViewById(R.id.search_edit);
        search_layout = parentView.findViewById(R.id.search_layout);
        eventFilter = parentView.findViewById(R.id.alarmfilter_icon);
        clearicon = parentView.findViewById(R.id.clearicon);
        LayoutInflater alayoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The action bar view is inflated without a parent, so it has no layout params of its own;
        // listParams, built below, supplies them when initActionBar installs it.
        viewdropdown = alayoutInflater.inflate(R.layout.action_bar,null,false);
        titleView = viewdropdown.findViewById(R.id.title);
        listParams = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);
        filterImageLayout = parentView.findViewById(R.id.filter_layout);
        eventRecyclerLayout = parentView.findViewById(R.id.recycler_layout);


        // Every load path starts from this state. FillEventCard, or the task's empty and error
        // branches, later decide what becomes visible.
        view.setVisibility(View.GONE);
        eventRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }



    /**
     * Registers the list and search handlers. Text search is local and only filters listevents
     * without fetching anything; the filter icon opens the popup, which does fetch.
     */
    private void clickListeners() {
        // Tapping the list area ends a search session: the keyboard closes and the list and filter
        // icon come back.
        eventRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearicon.setVisibility(View.INVISIBLE);
                eventRecycler.setVisibility(View.VISIBLE);
                eventFilter.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });

        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs the filter. Typing alone does not, except
                // that clearing the text restores the full list through the text watcher.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    eventRecycler.setVisibility(View.VISIBLE);
                    searchedit.clearFocus();
                    eventRecyclerLayout.requestFocus();
                    // Filters the full listevents, not the rows currently shown, using the text as
                    // typed.
                    FilterEventAdapter(listevents, searchedit.getText());
                    hideKeyboard();
                    if (searchedit.getText().length() == 0) {
                        clearicon.setVisibility(View.INVISIBLE);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                }
                // Returning false lets the default editor handling run after this one.
                return false;
            }
        });
        clearicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the text watcher, which re-enables pull-to-refresh and
                // rebuilds the adapter with all events.
                searchedit.setText("");
                eventFilter.setVisibility(View.VISIBLE);
            }
        });
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus with empty text, the list is hidden until a search runs; with
                // text already present, only the clear icon is shown.
                if (hasFocus) {
                    if (searchedit.getText().toString().equals("")) {
                        if (searchedit.getText().toString().length() == 0) {
                            clearicon.setVisibility(View.INVISIBLE);
                            eventFilter.setVisibility(View.VISIBLE);
                        } else {
                            clearicon.setVisibility(View.VISIBLE);
                        }
                        eventRecycler.setVisibility(View.GONE);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        eventFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                initiatePopupWindow();
            }
        });
        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filtering happens here only when the box becomes empty. An empty pattern matches
                // every row, so the full list comes back. Pull-to-refresh, which onRefresh turns
                // off while text is present, is allowed again.
                if (searchedit.getText().toString().length() == 0) {
                    clearicon.setVisibility(View.INVISIBLE);
                    eventFilter.setVisibility(View.VISIBLE);
                    dashBarRefreshLayout.setEnabled(true);
                    FilterEventAdapter(listevents, searchedit.getText());
                } else {
                    clearicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        eventRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the most recent scroll step: positive toward later items, negative
            // toward the top.
            int lastDy;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastDy = dy;
                // Reaching the very top, with item 0 fully visible, always brings the search bar
                // back.
                if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                    search_layout.setVisibility(View.VISIBLE);
                }
                ((SliderBaseActivity) getActivity()).showNavigation();
                eventRecycler.setVisibility(View.VISIBLE);
                if (searchedit.getText().length() != 0) {
                    clearicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Hiding the keyboard is skipped while the fragment has no activity.
                if(getActivity() != null)
                    hideKeyboard();



                clearicon.setVisibility(View.INVISIBLE);
                eventFilter.setVisibility(View.VISIBLE);


                // The numeric states are RecyclerView's SCROLL_STATE_SETTLING (2),
                // SCROLL_STATE_DRAGGING (1) and SCROLL_STATE_IDLE (0). While settling or idle, the
                // search bar follows the last delta: it is hidden for dy 0 or downward scrolling
                // and shown for upward scrolling, so a fling toward the top with dy -12 shows it.
                // Dragging leaves the bar as it is.
                if (newState == 2) {
                    if (lastDy == 0) {
                        search_layout.setVisibility(View.GONE);
                    } else if (lastDy > 0) {
                        search_layout.setVisibility(View.GONE);
                    } else {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                } else if (newState == 1) {

                } else {
                    if (lastDy == 0) {
                        search_layout.setVisibility(View.GONE);
                    } else if (lastDy > 0) {
                        search_layout.setVisibility(View.GONE);
                    } else {
                        search_layout.setVisibility(View.VISIBLE);
                    }

                }
            }
        });
    }

    /**
     * Loads events only when OPMUtil reports a connection; otherwise the empty view offers tap to
     * retry.
     */
    private void checkInsideConnection() {
        if (opmUtil.checkNetworkConnection()) {
            FromTabListLoader();
        } else {
            showNoNetwork();
        }
    }

    /**
     * Reuses the empty view for the no-network message and makes a tap on it call onRetry.
     */
    private void showNoNetwork() {
        emptyView.setVisibility(View.VISIBLE);
        TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
        TextView emptyContent = emptyView.findViewById(R.id.content);
        emptyContent.setText(R.string.tap_to_retry);
        emptyMessage.setText(R.string.no_network);
        loadingView.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    onRetry();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the loading state at once, then checks the connection again after 500 ms. The Handler
     * is created on the calling thread, which is the main thread for these click callbacks, so the
     * check also runs there.
     */
    private void onRetry() throws InterruptedException {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInsideConnection();
            }
        }, 500);
    }


    /**
     * Loads with the query last saved in OPMDelegate, so filters applied before the view was
     * recreated still hold. The same query goes into for_refresh for later pulls.
     */
    private void FromTabListLoader() {
        loadingView.setVisibility(View.VISIBLE);
        mainlayout.setVisibility(View.GONE);
        for_refresh = opmDelegate.getEvents_filterparam();
        Listevents(opmDelegate.getEvents_filterparam());
    }

    /**
     * Installs the custom title view and sets its text from count_alarms: 0 gives "Events" and 25
     * gives "Events(25)". It runs on creation and on every resume, so the title follows the latest
     * count.
     */
    private void initActionBar() {
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            if (count_alarms == 0)
                titleView.setText("Events");
            else
                titleView.setText("Events("+count_alarms+")");
            actionBar.setIcon(null);
            // The custom view takes the place of the default title, laid out with listParams.
            actionBar.setCustomView(viewdropdown,listParams);
            actionBar.setDisplayShowTitleEnabled(true);
        }
        ((SliderBaseActivity) getActivity()).showNavigation();
    }

    /**
     * Builds the filter popup from the saved Details object and the saved choices in OPMDelegate.
     * Severity keys become toggle buttons, the labels under them become category checkboxes, and
     * the spinner picks a period. Each toggle writes through to OPMDelegate at once, so the
     * snapshots store, store1, store2 and store3 taken here are what Close restores, while Apply
     * passes the live state to applyMethod. Any exception while building is only printed.
     */
    private void initiatePopupWindow() {

        try {
            // Each opening starts with no pending reset and with empty query builders for
            // applyMethod.
            isreset = false;
            severityparams = new StringBuilder();
            categoryparams = new StringBuilder();
            ackparams = new StringBuilder();
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.alarm_layout_filter,
                    (ViewGroup) parentView.findViewById(R.id.alarmfilter), false);
            popupWindow = new PopupWindow(
                    layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setContentView(layout);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 100, 100);
            // Because outside touches are enabled, a touch outside the content arrives as
            // ACTION_OUTSIDE and closes the popup without the change check that the close icon
            // performs.
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });

            Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Varela-Regular.otf");

            String title = "Event Filter";

            SpannableString titleText = new SpannableString(title);
            titleText.setSpan(new CustomTypefaceSpan("", font1), 0, titleText.length(),
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // ic_close becomes the toolbar's navigation icon; its click handler at the end of this
            // method acts as Close.
            Drawable unwrappedDrawable = getResources().getDrawable(R.drawable.ic_close);
            toolbar = layout.findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            toolbar.setTitle(titleText);
            toolbar.setNavigationIcon(unwrappedDrawable);

            // Period choices come from the android_dropdown_arrays string array. Position 0 is
            // what first-time openings and Reset select, and changeFilterIcon treats it as no
            // period filter.
            spinner1 = (Spinner) layout.findViewById(R.id.spinner1);
            String[] filterdropdown = getResources().getStringArray(R.array.android_dropdown_arrays);
            ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_alarm, filterdropdown) {

                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView t2 = (TextView) view.findViewById(R.id.spinnerTarget);
                    // Only the item whose position matches OPMDelegate.getPosition gets the
                    // primary text color; other items keep the color from the spinner layout.
                    if (position == opmDelegate.getPosition()) {
                        t2.setTextColor(getResources().getColor(R.color.list_primary_text));
                    }
                    return view;
                }
            };
            spinner1.setAdapter(myAdapter);
            apply = (TextView) layout.findViewById(R.id.filter_apply);
            this.reset = (TextView) layout.findViewById(R.id.filter_reset);
            final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.filter_by_infrastructure);
            final LinearLayout linearLayout1 = (LinearLayout) layout.findViewById(R.id.filter_by_severity);
            final LinearLayout acknowledgement_layout = (LinearLayout) layout.findViewById(R.id.acknowledgement_layout);

            // jsonArray1 collects category labels and jsonArray2 severity keys. The saved severity
            // flags are indexed by positions in jsonArray2, and the category flags by positions in
            // jsonArray1.
            final JSONArray jsonArray1 = new JSONArray();
            jsonArray2 = new JSONArray();
            final List<String> store1 = new ArrayList<>();
            List<Boolean> store = new ArrayList<>();
            final List<Boolean> store2 = new ArrayList<>();
            final List<String> store3 = new ArrayList<>();
            // Period position as it was when the popup opened; Close compares against it and
            // restores it.
            int spinnerposition = opmDelegate.getEvents_position();
            filterData = opmDelegate.getEvents_filterData();


            // Until the first apply, the newest Details from the server becomes the popup's source
            // and the category-modified flag is cleared. After an apply the earlier Details object
            // is kept, so the saved severity flags keep pointing at the same keys even if a later
            // fetch returned different ones.
            if (opmDelegate.isEventonce()) {
                opmDelegate.setEvents_DetailsObject(filterData);
                opmDelegate.setEvent_infra_checkboxmodified(false);
            }

            JSONObject DetailsObject = opmDelegate.getEvents_DetailsObject();
            Iterator<String> severitycommon = DetailsObject.keys();
            int index = 0;

            // Generating values for the category label based on infra labels
            HashMap<String, List<String>> valuesByKey = new HashMap<String, List<String>>();
            // Each Details key is a severity whose value is an array of objects with a label. For
            // {"critical":[{"label":"Server"},{"label":"Router"}],"clear":[{"label":"Server"}]}
            // this gives jsonArray2 ["critical","clear"] in key order, and valuesByKey maps
            // critical to [Server, Router] and clear to [Server].
            while(severitycommon.hasNext()){

                String key = severitycommon.next();
                JSONArray detail_inside = DetailsObject.optJSONArray(key);
                List<String> KeyValue = new ArrayList<String>();
                String value;
                // If a key's value is not an array, optJSONArray returns null and this loop
                // throws, which ends in the outer catch.
                for(int j = 0; j < detail_inside.length();j++){
                    JSONObject detail_leaf = detail_inside.optJSONObject(j);
                    value = detail_leaf.optString("label");
                    KeyValue.add(value);

                }
                valuesByKey.put(key, KeyValue);
                jsonArray2.put(index,key);
                index++;


            }

            List<String> new_infrastructure_dup = new ArrayList<>();
            List<String> allValues = new ArrayList<>();
            List<String> new_infrastructure = new ArrayList<>();

            List<String> mainvalues = new ArrayList<>();

            boolean reset = false;
            // Chooses which category labels to offer. The loop condition does not depend on i, so
            // reset is true exactly when saved severity flags exist, the last result had events
            // and no category was checked at the last apply. In that case, if some severity is
            // selected, only the labels under the selected severities are offered; in every other
            // case the union of all labels is offered.
            if(!opmDelegate.isEventonce()){
                for(int i =0; i < opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().size(); i++){
                    if(count_alarms != 0 && !opmDelegate.isEvent_infra_checkboxmodified()){
                        reset = true;
                        break;
                    }
                }
                if(reset){
                    if(opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().contains(true)){

                        for(int k =0; k < opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().size();k++) {
                            if (opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().get(k)) {
                                String selection = jsonArray2.optString(k);
                                new_infrastructure_dup.addAll(valuesByKey.get(selection));
                            }
                        }
                        // Duplicates are removed through a HashSet, whose iteration order is not
                        // the input order. With critical selected in the example above, the
                        // offered labels are Server and Router in whatever order the set yields.
                        Set<String> new_infrastructure_set = new HashSet<>(new_infrastructure_dup);
                        new_infrastructure.addAll(new_infrastructure_set);
                        for (int k = 0; k < new_infrastructure.size(); k++) {
                            jsonArray1.put(k, new_infrastructure.get(k));
                        }
                    }
                    else {

                        // With no severity selected, the de-duplicated union of all labels is
                        // offered, as in the first-time case.
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            String selection = jsonArray2.optString(k);
                            allValues.addAll(valuesByKey.get(selection));
                        }
                        Set<String> fake_set = new HashSet<>(allValues);
                        mainvalues.addAll(fake_set);
                        for (int p = 0; p < mainvalues.size(); p++) {
                            jsonArray1.put(p, mainvalues.get(p));
                        }
                    }
                }
                else {
                    for (int k = 0; k < jsonArray2.length(); k++) {
                        String selection = jsonArray2.optString(k);
                        allValues.addAll(valuesByKey.get(selection));
                    }
                    Set<String> fake_set = new HashSet<>(allValues);
                    mainvalues.addAll(fake_set);
                    for (int p = 0; p < mainvalues.size(); p++) {
                        jsonArray1.put(p, mainvalues.get(p));
                    }
                }
            }
            else {
                for (int k = 0; k < jsonArray2.length(); k++) {
                    String selection = jsonArray2.optString(k);
                    allValues.addAll(valuesByKey.get(selection));

                }
                Set<String> fake_set = new HashSet<>(allValues);
                mainvalues.addAll(fake_set);
                for(int p = 0; p < mainvalues.size(); p++){
                    jsonArray1.put(p, mainvalues.get(p));
                }
            }


            // Snapshots of the saved state are copied element by element into new lists: store1
            // holds labels, store the severity flags, store2 the category flags and store3 the
            // checked labels. Close can restore them after the live lists are edited. On a
            // first-time opening they stay empty.
            if(!opmDelegate.isEventonce()) {
                for (int k = 0; k < opmDelegate.getEvents_SavedFilters_InfraValue().size(); k++) {
                    store1.add(k,opmDelegate.getEvents_SavedFilters_InfraValue().get(k));
                }
                for (int k = 0; k < opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().size(); k++) {
                    store.add(k,opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().get(k));
                }
                for (int k = 0; k < opmDelegate.getEvents_SavedFilters_Infrastructure().size(); k++) {
                    store2.add(k,opmDelegate.getEvents_SavedFilters_Infrastructure().get(k));
                }
                for (int k = 0; k < opmDelegate.getEvents_infralist().size(); k++) {
                    store3.add(k,opmDelegate.getEvents_infralist().get(k));
                }
            }
            // The acknowledgement section is always hidden.
            acknowledgement_layout.setVisibility(View.GONE);
            // Severity details
            List<Boolean> local_SavedFilters_Severity_Ack_Time = new ArrayList<Boolean>();
            final List<Boolean> final_SavedFilters_Severity_Ack_Time;
            int i;
            final int length =jsonArray2.length();

            // On a first-time opening the severity flags start all false, one per key. After a
            // pull-to-refresh a non-empty saved list is reused, and after an apply the saved list
            // is always reused. The button loop reads one flag per key, so the chosen list needs
            // at least jsonArray2.length() entries.
            if (opmDelegate.isEventonce()) {
                if (!refresh) {
                    for (i = 0; i < length; i++) {
                        local_SavedFilters_Severity_Ack_Time.add(false);
                    }
                } else {

                    if(opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().size() != 0) {
                        local_SavedFilters_Severity_Ack_Time = opmDelegate.getEvents_SavedFilters_Severity_Ack_Time();
                    }
                    else {
                        for (i = 0; i < length; i++) {
                            local_SavedFilters_Severity_Ack_Time.add(false);
                        }
                    }
                }
            } else {
                local_SavedFilters_Severity_Ack_Time = opmDelegate.getEvents_SavedFilters_Severity_Ack_Time();
            }

            // A first-time opening forces the period back to the first spinner entry and saves
            // position 0; otherwise the saved position is shown.
            if (opmDelegate.isEventonce()) {
                opmDelegate.setEvents_position(0);
                spinner1.setSelection(0);
            } else {
                spinner1.setSelection(opmDelegate.getEvents_position());
            }
            // Translates the chosen period into tp. "All" clears it, and each listed label becomes
            // "&period=" plus a token, so "Last 2 Hours" gives "&period=twohours". Any other label
            // is appended as it stands, so "Today" gives "&period=Today". The position is saved in
            // OPMDelegate at once, which is why Close restores spinnerposition to undo it.
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                // Holds the label last handled; it is replaced on every non-"All" selection before
                // being translated.
                String firstItem = String.valueOf(spinner1.getSelectedItem());


                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    isreset = false;
                    if (spinner1.getSelectedItem().equals("All")) {
                        tp = "";
                        opmDelegate.setEvents_position(0);

                    } else {
                        firstItem = String.valueOf(spinner1.getSelectedItem());
                        opmDelegate.setEvents_position(spinner1.getSelectedItemPosition());

                        if (firstItem.equals("All")) {
                            tp = "";
                        } else {
                            tp = "&period=";
                            if (firstItem.equals("Last 1 Hour")) {
                                firstItem = "onehour";
                            } else if (firstItem.equals("Last 2 Hours")) {
                                firstItem = "twohours";
                            } else if (firstItem.equals("Last 4 Hours")) {
                                firstItem = "fourhours";
                            } else if (firstItem.equals("Last 6 Hours")) {
                                firstItem = "sixhours";
                            } else if (firstItem.equals("Last 8 Hours")) {
                                firstItem = "eighthours";
                            } else if (firstItem.equals("Last 12 Hours")) {
                                firstItem = "twelvehours";
                            } else if (firstItem.equals("Last 24 Hours")) {
                                firstItem = "twfourhours";
                            } else if (firstItem.equals("Today")) {
                                firstItem = "Today";
                            }
                            tp += firstItem;
                        }
                    }

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg) {
                }
            });
            // From here on, this list is the one that the severity buttons, Reset, Apply and Close
            // all edit.
            final_SavedFilters_Severity_Ack_Time = local_SavedFilters_Severity_Ack_Time;
            // Severity details Done


            Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Varela-Regular.otf");
            int length1 = jsonArray2.length();
            GridLayout gridLayout = new GridLayout(getContext());
            gridLayout.setColumnCount(3);
            for (i = 0; i < length1; i++) {
                // Button text is the key with only its first letter in upper case, so "SERVICE
                // DOWN" becomes "Service down". An empty key would make substring throw and end in
                // the outer catch.
                String s1 = jsonArray2.optString(i).substring(0, 1).toUpperCase() + jsonArray2.optString(i).substring(1, jsonArray2.optString(i).length()).toLowerCase();
                final LinearLayout ll = new LinearLayout(getContext());
                ll.setOrientation(LinearLayout.HORIZONTAL);
                ll.setPadding(30, 30, 38, 30);
                ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

                final Button btnTag = new Button(getContext());
                btnTag.setPadding(0, 0, 0, 0);
                // Labels of fewer than 10 characters get the normal width and longer ones the
                // large width, so "Critical" (8) is normal and "Service down" (12) is large.
                if(s1.length() < 10) {
                    btnTag.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.filter_button_width), (int) getResources().getDimension(R.dimen.filter_button_height)));
                }
                else {
                    btnTag.setLayoutParams(new LinearLayout.LayoutParams((int) getResources().getDimension(R.dimen.filter_button_width_large), (int) getResources().getDimension(R.dimen.filter_button_height)));
                }
                // Each button starts selected or unselected from the flag at the same index as its
                // key.
                if (local_SavedFilters_Severity_Ack_Time.get(i)) {
                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                    btnTag.setTextColor(getResources().getColor(R.color.button_text_selected));
                } else {
                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                    btnTag.setTextColor(getResources().getColor(R.color.button_text_unselected));
                }
                btnTag.setText(s1);
                btnTag.setTransformationMethod(null);
                btnTag.setTextSize(getResources().getDimension(R.dimen.button_name));
                btnTag.setTypeface(font);
                final int finalI = i;
                btnTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The current state is read from the list held by OPMDelegate, and the new
                        // state is written into the popup's list and then stored back. The
                        // delegate's copy and the button therefore stay in step after each tap.
                        List<Boolean> fsc1 = opmDelegate.getEvents_SavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (fsc1.get(finalI)) {
                            btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                            final_SavedFilters_Severity_Ack_Time.set(finalI, false);
                            opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            btnTag.setTextColor(getResources().getColor(R.color.button_text_unselected));

                        } else {
                            btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                            final_SavedFilters_Severity_Ack_Time.set(finalI, true);
                            opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            btnTag.setTextColor(getResources().getColor(R.color.button_text_selected));
                        }
                    }
                });
                ll.addView(btnTag);
                gridLayout.addView(ll);
            }
            linearLayout1.addView(gridLayout);

            final List<Boolean> local_SavedFilters_Infrastructure = new ArrayList<Boolean>();
            final List<Boolean> final_SavedFilters_Infrastructure;


            // On a first-time opening the category flags start all false. Otherwise each offered
            // label takes the flag saved for that same label, found through its position in the
            // saved label list, so choices survive even when the HashSet gives a different order.
            // For example, saved labels [Router, Server] with flags [false, true] and offered
            // [Server, Router] give [true, false]. Labels not seen before start unchecked.
            if(opmDelegate.isEventonce()) {
                for (int m = 0; m < jsonArray1.length(); m++) {
                    local_SavedFilters_Infrastructure.add(false);
                }
            }
            else
            {
                for(int m = 0; m < jsonArray1.length(); m++){
                    if(opmDelegate.getEvents_SavedFilters_InfraValue().contains(jsonArray1.get(m))){
                        int p = opmDelegate.getEvents_SavedFilters_InfraValue().indexOf(jsonArray1.get(m));
                        local_SavedFilters_Infrastructure.add(m,opmDelegate.getEvents_SavedFilters_Infrastructure().get(p));
                    }
                    else {
                        local_SavedFilters_Infrastructure.add(m, false);
                    }
                }

            }

            final_SavedFilters_Infrastructure = local_SavedFilters_Infrastructure;

            // Category
            final List<String> infraList = opmDelegate.getEvents_infralist();
            List<String> infravalues = new ArrayList<>();

            for (i = 0; i < jsonArray1.length(); i++) {

                // One checkbox is made per offered label, with its index as the view id.
                CheckBox cb = new CheckBox(getContext());
                final String checkboxtext = jsonArray1.optString(i);
                cb.setText(checkboxtext);
                infravalues.add(checkboxtext);
                cb.setTextSize(getResources().getDimension(R.dimen.button_name));
                cb.setTypeface(font);
                cb.setButtonDrawable(R.drawable.checkbox_drawable);
                cb.setId(i);
                boolean set = true;
                // The checked state comes from membership in the saved checked-label list, not
                // from the flag list built above.
                for (int j = 0; j < opmDelegate.getEvents_infralist().size(); j++) {
                    if (jsonArray1.optString(i).equals(opmDelegate.getEvents_infralist().get(j))) {
                        cb.setChecked(true);
                        cb.setTextColor(getResources().getColor(R.color.button_text_selected));
                        set = false;
                        break;
                    }
                }

                if (set) { // If none of the selected values in infralist match the current checkbox
                    cb.setChecked(false);
                    cb.setTextColor(getResources().getColor(R.color.button_text_unselected));
                }

                final int finalI = i;
                final CheckBox finalCb = cb;
                // Toggles based on the delegate's flag at this index and mirrors the change in the
                // popup's flag list and in the text color. It also adds or removes the label in
                // the checked-label list, which Close compares with store3.
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final List<Boolean> fs_infrastructure = opmDelegate.getEvents_SavedFilters_Infrastructure();
                        isreset = false;
                        final List<String> infraList = opmDelegate.getEvents_infralist();
                        if (fs_infrastructure.get(finalI)) {
                            final_SavedFilters_Infrastructure.set(finalI, false);
                            finalCb.setTextColor(getResources().getColor(R.color.button_text_unselected));
                            infraList.remove(checkboxtext);
                        } else {
                            final_SavedFilters_Infrastructure.set(finalI, true);
                            finalCb.setTextColor(getResources().getColor(R.color.button_text_selected));
                            infraList.add(checkboxtext);
                        }
                        opmDelegate.setEvents_SavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                    }
                });
                linearLayout.addView(cb);

            }
            // Stores the labels in their current order, so that the label list and the flag list
            // saved next share one indexing for the next opening and for applyMethod.
            opmDelegate.setEvents_SavedFilters_InfraValue(infravalues);
            opmDelegate.setEvents_SavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
            opmDelegate.setEvents_infralist(infraList);
            // Category Done

            int id = 0;
            for (int k = length1; k < length1; k++) {
                final CheckBox cb_ack = new CheckBox(getContext());
                cb_ack.setTypeface(font);
                cb_ack.setButtonDrawable(R.drawable.checkbox_drawable);
                cb_ack.setTextSize(getResources().getDimension(R.dimen.button_name));
                cb_ack.setId(id);

                if (k == length1 - 2) {
                    cb_ack.setText(R.string.Acknowledge);
                } else {
                    cb_ack.setText(R.string.UnAcknowledge);
                }

                if (local_SavedFilters_Severity_Ack_Time.get(k)) {
                    cb_ack.setTextColor(getResources().getColor(R.color.button_text_selected));
                    cb_ack.setChecked(true);
                } else {
                    cb_ack.setTextColor(getResources().getColor(R.color.button_text_unselected));
                    cb_ack.setChecked(false);
                }
                final int finalI = k;
                cb_ack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Boolean> fsc1 = opmDelegate.getEvents_SavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (fsc1.get(finalI)) {
                            final_SavedFilters_Severity_Ack_Time.set(finalI, false);
                            cb_ack.setTextColor(getResources().getColor(R.color.button_text_unselected));
                        } else {
                            final_SavedFilters_Severity_Ack_Time.set(finalI, true);
                            cb_ack.setTextColor(getResources().getColor(R.color.button_text_selected));
                        }
                        opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                    }
                });
                acknowledgement_layout.addView(cb_ack);
                id++;
            }
            // Saves the severity flags chosen above, so that a first-time list of falses is in
            // OPMDelegate before any button reads it by index.
            opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);

            final JSONArray finalJsonArray1 = jsonArray1;
            final JSONArray finalJsonArray = jsonArray2;

            GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setStroke(3, getResources().getColor(R.color.list_secondary_text));
            gdDefault.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
            // Reset clears the whole form at once: the period goes back to the first entry, all
            // buttons and checkboxes show as unselected, every flag becomes false and no labels
            // stay checked. isreset stays true, so that Close or Apply clear everything again
            // before they run.
            this.reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinner1.setSelection(0);

                    for (int i = 0; i < linearLayout1.getChildCount(); i++) {
                        for (int j = 0; j < gridLayout.getChildCount(); j++) {
                            LinearLayout child;
                            child = (LinearLayout) gridLayout.getChildAt(j);
                            if (child != null) {
                                Button button;
                                button = (Button) child.getChildAt(0);
                                button.setTextColor(getResources().getColor(R.color.button_text_unselected));
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                            }
                        }
                    }

                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        CheckBox c;
                        c = (CheckBox) linearLayout.getChildAt(i);
                        c.setChecked(false);
                        c.setTextColor(getResources().getColor(R.color.button_text_unselected));
                        c.setTextSize(getResources().getDimension(R.dimen.button_name));
                    }

                    for (int i = 0; i < acknowledgement_layout.getChildCount(); i++) {
                        CheckBox c;
                        c = (CheckBox) acknowledgement_layout.getChildAt(i);
                        c.setTextColor(getResources().getColor(R.color.button_text_unselected));
                        c.setChecked(false);
                        c.setTypeface(font);
                        c.setButtonDrawable(R.drawable.checkbox_drawable);
                        c.setTextSize(getResources().getDimension(R.dimen.button_name));
                    }

                    for(int i = 0 ; i < length;i++){
                        final_SavedFilters_Severity_Ack_Time.set(i,false);
                    }
                    opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);

                    for(int i = 0; i < final_SavedFilters_Infrastructure.size(); i++){
                        final_SavedFilters_Infrastructure.set(i,false);
                    }
                    opmDelegate.setEvents_SavedFilters_Infrastructure(final_SavedFilters_Infrastructure);

                    List<String> reset = new ArrayList<>();
                    opmDelegate.setEvents_infralist(reset);
                    isreset = true;
                }
            });
            // Apply passes the popup's lists and both key arrays to applyMethod, which starts a
            // fetch, and then closes the popup.
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        applyMethod(length, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray, finalJsonArray1);
                        popupWindow.dismiss();
                }
            });
            // Close first repeats the reset if one is pending, then checks for changes against the
            // opening snapshots. A change is any differing severity flag, a differing period
            // position, or a checked-label list whose size differs from store3 or that holds a
            // label store3 lacks. With a change, the user chooses between applying and discarding.
            // Discarding, or closing with no change, restores every snapshot and the period
            // position.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    boolean allow = false;
                    boolean allow1 = false;
                    boolean allow2 = false;

                        if (isreset) {
                            for (int k = 0; k < length; k++) {
                                final_SavedFilters_Severity_Ack_Time.set(k, false);
                            }
                            for (int k = 0; k < final_SavedFilters_Infrastructure.size(); k++) {
                                final_SavedFilters_Infrastructure.set(k, false);
                            }
                            opmDelegate.setEvents_position(0);
                            opmDelegate.setEvents_position(0);
                            opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            opmDelegate.setEvents_SavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                            List<String> reset = new ArrayList<>();
                            opmDelegate.setEvents_infralist(reset);
                        }

                        for (int s = 0; s < store.size(); s++) {
                            if (store.get(s) != final_SavedFilters_Severity_Ack_Time.get(s)) {
                                allow = true;
                            break;
                            }
                        }
                        if (spinnerposition!= opmDelegate.getEvents_position()) {
                            allow2 =true;
                        }
                        // Example: store3 [Server] and the current list [Router] have equal size,
                        // but removing store3's labels leaves Router, so the categories count as
                        // changed.
                        if (opmDelegate.getEvents_infralist()!= null&& opmDelegate.getEvents_infralist().size() == store3.size()) {
                        List<String> tempList = new ArrayList<>();
                        for (int s = 0; s < opmDelegate.getEvents_infralist().size(); s++) {
                            tempList.add(opmDelegate.getEvents_infralist().get(s));
                        }
                        tempList.removeAll(store3);
                        if (!tempList.isEmpty()) {
                            allow1 = true;
                        }
                    } else {
                        allow1 = true;
                    }
                    if (allow | allow1 | allow2) {

                        final AlertDialog.Builder builder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity(), "Message", "Filters has been changed");
                        builder.setPositiveButton("Apply changes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                applyMethod(length, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray, finalJsonArray1);
                                popupWindow.dismiss();
                            }

                        }).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Putting the snapshot lists back undoes the edits that the
                                // buttons and checkboxes wrote to OPMDelegate while the popup was
                                // open.
                                opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(store);
                                opmDelegate.setEvents_SavedFilters_Infrastructure(store2);
                                opmDelegate.setEvents_infralist(store3);
                                opmDelegate.setEvents_SavedFilters_InfraValue(store1);
                                opmDelegate.setEvents_position(spinnerposition);
                                popupWindow.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    } else {
                        opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(store);
                        opmDelegate.setEvents_SavedFilters_Infrastructure(store2);
                        opmDelegate.setEvents_infralist(store3);
                        opmDelegate.setEvents_SavedFilters_InfraValue(store1);
                        opmDelegate.setEvents_position(spinnerposition);
                        popupWindow.dismiss();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Commits the popup's choices, turns them into a query string and starts a fetch with it.
     * length is the number of severity keys, and the two JSON arrays give the key and the label
     * for each flag index. It uses the builders created when the popup opened and marks the first
     * apply as done through setEventonce(false).
     */
    private void applyMethod(int length, List<Boolean> final_SavedFilters_Severity_Ack_Time, List<Boolean> final_SavedFilters_Infrastructure, JSONArray finalJsonArray, JSONArray finalJsonArray1) {
        if (!isreset) {
            // The category-modified flag ends up true when some index is true in both the
            // delegate's list and the popup's list, that is, when a category is checked. The
            // popup's category logic reads this flag on its next opening.
            opmDelegate.setEvent_infra_checkboxmodified(false);
            for(int k = 0; k < opmDelegate.getEvents_SavedFilters_Infrastructure().size(); k++) {
                if (opmDelegate.getEvents_SavedFilters_Infrastructure().get(k) == final_SavedFilters_Infrastructure.get(k)) {
                    if(opmDelegate.getEvents_SavedFilters_Infrastructure().get(k)) {
                        opmDelegate.setEvent_infra_checkboxmodified(true);
                        break;
                    }
                }
            }
            opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
            opmDelegate.setEvents_SavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
        } else {
            // After Reset, everything is cleared again, including the period position and the
            // checked labels, and the category-modified flag is set to false.
            for (int k = 0; k < length; k++) {
                final_SavedFilters_Severity_Ack_Time.set(k, false);
            }
            for (int k = 0; k < final_SavedFilters_Infrastructure.size(); k++) {
                final_SavedFilters_Infrastructure.set(k, false);
            }

            opmDelegate.setEvents_position(0);
            opmDelegate.setEvents_SavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
            opmDelegate.setEvents_SavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
            List<String> reset = new ArrayList<>();
            opmDelegate.setEvents_infralist(reset);
            opmDelegate.setEvent_infra_checkboxmodified(false);
        }
        // Shows the loading state while the fetch runs.
        eventRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        opmDelegate.setEventonce(false);
        // Each selected severity key maps to a numeric code, matched without regard to case:
        // Service Down 4, critical 1, clear 5, attention 3, info 6, unknown 7, trouble 2. A key
        // not in this list adds nothing. Each code is followed by a comma, and the last comma is
        // cut off below.
        for (int k = 0; k < finalJsonArray.length(); k++) {
            if (final_SavedFilters_Severity_Ack_Time.get(k) == true) {
                if (finalJsonArray.optString(k).equalsIgnoreCase("Service Down")) {
                severityparams.append("4" + ",");
                } else if (finalJsonArray.optString(k).equalsIgnoreCase("critical")) {
                    severityparams.append("1" + ",");
                } else if (finalJsonArray.optString(k).equalsIgnoreCase("clear")) {
                    severityparams.append("5" + ",");
                } else if (finalJsonArray.optString(k).equalsIgnoreCase("attention")) {
                    severityparams.append("3" + ",");
                } else if (finalJsonArray.optString(k).equalsIgnoreCase("info")) {
                    severityparams.append("6" + ",");
                } else if (finalJsonArray.optString(k).equalsIgnoreCase("unknown")) {
                    severityparams.append("7" + ",");
                } else if (finalJsonArray.optString(k).equalsIgnoreCase("trouble")) {
                    severityparams.append("2" + ",");
                }
            }
        }

        // Pieces are appended in a fixed order: prefix, severities, categories, acknowledgement,
        // period.
        String filterparam = mfilter != null ? mfilter : "";

        // Example: with critical and clear selected the builder holds "1,5,", so the query gains
        // "&statusNum=1,5".
        if (severityparams.length() > 0) {
            String sp = severityparams.substring(0, severityparams.length() - 1);
            sp = "&statusNum=" + sp;
            filterparam += sp;
        }

        // Each checked category adds its label from finalJsonArray1 at the same index, so checking
        // Server gives "&category=Server".
        for (int k = 0; k < opmDelegate.getEvents_SavedFilters_Infrastructure().size(); k++) {
            if (opmDelegate.getEvents_SavedFilters_Infrastructure().get(k) == true) {
                categoryparams.append(finalJsonArray1.optString(k)).append(",");
            }
        }

        if (categoryparams.length() > 0) {
            String cp = categoryparams.substring(0, categoryparams.length() - 1);
            cp = "&category=" + cp;
            filterparam += cp;
        }

        if (ackparams.length() > 0) {
            String ap = ackparams.substring(0, ackparams.length());
            ap = "&isAcknowledge=" + ap;
            filterparam += ap;
        }

        // tp is empty for "All", so this step appends only a chosen period, such as
        // "&period=onehour".
        if (!tp.equals("All")) {
            filterparam += tp;
        }

        // The final query, for example "&statusNum=1&category=Server&period=onehour", is fetched
        // now. It is also saved in OPMDelegate, so a reload after recreation uses it, and in
        // for_refresh for pull-to-refresh.
        Listevents(filterparam);
        opmDelegate.setEvents_apply_value(true);

        opmDelegate.setEvents_filterparam(filterparam);
        for_refresh = filterparam;
        // The icon is set from the flags here, and then set again by changeFilterIcon, which also
        // takes a non-zero period position into account.
        boolean check = opmDelegate.getEvents_SavedFilters_Infrastructure().contains(true)|opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().contains(true);
        if (check)
            eventFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_notify));
        else
            eventFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_icon));

        changeFilterIcon();
    }

    /**
     * Shows the events from result whose displayname or text contains the typed text, ignoring
     * case. Pattern.quote makes the text literal, so "a.b" matches only that exact string, and
     * empty text matches every event. A new adapter is built on each call.
     */
    private void FilterEventAdapter(JSONArray result, Editable e) {
        eventRecycler.setVisibility(View.VISIBLE);
        JSONArray fl = new JSONArray();
        int i = 0;
        while (i < result.length()) {
            JSONObject filt = result.optJSONObject(i);
            if (Pattern.compile(Pattern.quote(e.toString()), Pattern.CASE_INSENSITIVE).matcher(filt.optString("displayname")).find() ||
                    Pattern.compile(Pattern.quote(e.toString()), Pattern.CASE_INSENSITIVE).matcher(filt.optString("text")).find()) {
                fl.put(filt);
            }
            i++;
        }
        eventRecycler.setNestedScrollingEnabled(false);
        EventListAdapter adapter = new EventListAdapter(fl, getContext());
        eventRecycler.setAdapter(adapter);
        // count_alarms is taken from the full result, not from the number of matches, so a later
        // initActionBar shows the full count.
        count_alarms = result.length();


    }

    /**
     * Starts a fetch with the given query, first cancelling one that is still running so only the
     * newest result is shown; AsyncTask does not call onPostExecute for a cancelled task. Without
     * a connection, the no-network view is shown instead.
     */
    private void Listevents(String filterparam) {
        if (opmUtil.checkNetworkConnection()) {
            if (listEvents != null) {
                if (listEvents.getStatus() == AsyncTask.Status.RUNNING)
                    listEvents.cancel(true);
            }
            listEvents = new ListEvents(filterparam, null);
            listEvents.execute();
            mainlayout.setVisibility(View.GONE);
        } else {
            showNoNetwork();
        }
    }

    @Override
    public void onRefresh() {
        if (dashBarRefreshLayout != null) {
            // While search text is present, pulling does nothing and the gesture is turned off;
            // the text watcher turns it back on when the box is emptied.
            if (searchedit.length() > 0) {
                dashBarRefreshLayout.setEnabled(false);
                dashBarRefreshLayout.setRefreshing(false);

            } else {
                isPullDown = true;
                if (opmUtil.checkNetworkConnection()) {
                    // The refresh spinner stops at once and the loading view is hidden, so the
                    // list area stays blank until the result arrives.
                    dashBarRefreshLayout.setRefreshing(false);
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    if (listEvents != null) {
                        if (listEvents.getStatus() == AsyncTask.Status.RUNNING)
                            listEvents.cancel(true);
                    }

                    // refresh is set just before the check, so the pull always repeats
                    // for_refresh, the last loaded or applied query.
                    refresh = true;
                    mainlayout.setVisibility(View.GONE);
                    if(refresh) {
                        Listevents(for_refresh);
                    }
                    else {
                        Listevents(null);
                    }
                } else {
                    dashBarRefreshLayout.setRefreshing(false);
                    mainlayout.setVisibility(View.GONE);
                    showNoNetwork();
                }
            }
        }
    }

    /**
     * Returns true while the list can still scroll toward its top, that is, whenever the first
     * item is not fully at the top.
     */
    @Override
    public boolean onPullDownAction() {
        return eventRecycler.canScrollVertically(-1);
    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }

    /**
     * Handles only R.id.fab, and only when a connection is present; without one, any click shows a
     * short no-network toast.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        int id = v.getId();

        if (opmUtil.checkNetworkConnection()) {
            switch (id) {
                case R.id.fab:
                    animateFAB();
                    break;
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Toggles isFabOpen, dimming the list to 20% opacity while open and restoring full opacity on
     * the next call.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void animateFAB() {
        if (isFabOpen) {
            isFabOpen = false;
            eventRecycler.setAlpha(1f);
        } else {
            eventRecycler.setAlpha(0.2f);
            isFabOpen = true;
        }
    }

    /**
     * Stores the response as the new base for text search and shows it. An empty array shows the
     * no-data view. Otherwise a new adapter is set, and both the title and count_alarms take the
     * array length, so 7 rows give "Events(7)".
     */
    private void FillEventCard(JSONArray response) {
        listevents = response;

        mainlayout.setVisibility(View.VISIBLE);
        if(listevents.length() == 0){

            loadingView.setVisibility(View.GONE);
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(R.string.NoData);
            TextView emptyContent = emptyView.findViewById(R.id.content);
            emptyContent.setText(R.string.Refresh);
            mainlayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The checked-label list is emptied, so the next popup shows no category as checked.
            List<String> reset_infra = new ArrayList<>();
            opmDelegate.setEvents_infralist(reset_infra);
        }
        else {
            eventRecycler.setNestedScrollingEnabled(false);
            EventListAdapter adapter = new EventListAdapter(response, getContext());
            eventRecycler.setAdapter(adapter);
            eventRecycler.setVisibility(View.VISIBLE);
            eventRecyclerLayout.requestFocus();
            count_alarms = response.length();

            String events_title = "Events("+response.length()+")";
            titleView.setText(events_title);
        }
    }

    /**
     * Restores the title and the filter icon, moves focus off the search box, and undoes any
     * dimming left by animateFAB before calling the base class.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        initActionBar();
        searchedit.clearFocus();
        eventRecyclerLayout.requestFocus();
        changeFilterIcon();
        if(isFabOpen)
            animateFAB();
        super.onResume();
    }

    /**
     * Shows the notify icon when a period other than the first entry is chosen or any severity or
     * category flag is true, and the plain icon otherwise. For example, period position 2 with no
     * flags set still shows the notify icon.
     */
    private void changeFilterIcon() {
        boolean check = opmDelegate.getEvents_SavedFilters_Infrastructure().contains(true)|opmDelegate.getEvents_SavedFilters_Severity_Ack_Time().contains(true);
        if (opmDelegate.getEvents_position() != 0 | check) {
            eventFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_notify));
        }
        else
            eventFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_icon));
    }

    /**
     * Shows the navigation when b is true and hides the drawer otherwise; both calls depend on the
     * host being a SliderBaseActivity.
     */
    public void bottom(boolean b){
        if (b){
            ((SliderBaseActivity) getActivity()).showNavigation();
        }
        else {
            ((SliderBaseActivity) getActivity()).hideDrawer();
        }
    }

    /**
     * Fetches events off the main thread through getEventDetails and hands the rows to the
     * fragment's views in onPostExecute. As an inner class, it reads and writes the fragment's
     * fields directly.
     */
    private class ListEvents extends AsyncTask<Void, Void, JSONArray> {
        WeakReference<Fragment> weakReference = null;
        String input, sp;
        /**
         * Set when the request fails; onPostExecute checks it before looking at the result.
         */
        ResponseFailureException exception = null;

        ListEvents(String input, String sp) {
            this.input = input;
            this.sp = sp;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            JSONArray jsonArray = null;
            String response = null;
            try {
                response = opmUtil.getEventDetails(input);
                // isCancelled is checked after the network call and before each parse step, so a
                // task cancelled by a newer load skips parsing and does not write to OPMDelegate.
                if(!isCancelled()) {
                    if (response == null) {
                        return null;
                    } else {
                        try {
                            if(!isCancelled()) {
                                // The array is read from "rows" when the response has that key,
                                // and from "List" otherwise.
                                if (new JSONObject(response).has("rows")) {
                                    jsonArray = new JSONObject(response).getJSONArray("rows");
                                } else {
                                    jsonArray = new JSONObject(response).getJSONArray("List");
                                }
                                // Only a non-empty array is returned, and its Details object is
                                // first saved as the popup's filter source. An empty array, a
                                // cancelled task or a JSON error all yield null, which
                                // onPostExecute shows as no data.
                                if (!isCancelled() && jsonArray.length() > 0) {
                                    JSONObject severity = new JSONObject(response).optJSONObject("Details");
                                    opmDelegate.setEvents_filterData(severity);
                                    return jsonArray;
                                }
                            }else {
                                return null;
                            }
                        } catch (JSONException e) {
                            return null;
                        }
                    }
                }
                // Cancelled or empty results are reported as no data
                jsonArray = null;
            } catch (ResponseFailureException e) {
                // A failed request keeps its exception so that the message can be shown.
                jsonArray = null;
                exception = e;
            }
            return jsonArray;
        }

        @Override
        protected void onPostExecute(JSONArray response) {
            super.onPostExecute(response);
            // There are three outcomes. A failure shows the exception message with tap to retry. A
            // null result shows no data, a zero count and tap to retry. Rows go to FillEventCard.
            if (exception != null) {

                TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                emptyMessage.setText(exception.getMessage());
                TextView emptyContent = emptyView.findViewById(R.id.content);
                emptyContent.setText(R.string.Refresh);
                loadingView.setVisibility(View.GONE);
                mainlayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            onRetry();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                if (response == null) {

                    loadingView.setVisibility(View.GONE);
                    titleView.setText("Events(0)");
                    TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
                    emptyMessage.setText(getString(R.string.NoData));
                    TextView emptyContent = emptyView.findViewById(R.id.content);
                    emptyContent.setText(R.string.Refresh);
                    count_alarms = 0;
                    // Once a filter has been applied, the search bar is shown even when there is
                    // no data.
                    if (opmDelegate.getEvents_apply_value()) {
                        search_layout.setVisibility(View.VISIBLE);
                        hideKeyboard();
                    }
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                onRetry();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    FillEventCard(response);
                }
            }
        }
    }

    /**
     * Cancels a running fetch so that its result is not delivered after the fragment loses its
     * host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (listEvents != null) {
            if (listEvents.getStatus() == AsyncTask.Status.RUNNING)
                listEvents.cancel(true);
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }
}
