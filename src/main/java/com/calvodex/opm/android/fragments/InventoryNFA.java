/*
 * Shows a list for one category (devices, interfaces, groups, services or Layer4/Layer7
 * applications) and lets the user narrow it in two ways: locally with a search box, and on the
 * server with a filter popup. The first onCreateView builds the view once, then calls
 * initFragment, initListeners, initData and initActionBar in that order. InventoryTask fetches the
 * list off the main thread, keeps the raw response in resultJson and passes the parsed array to
 * setDeviceListAdapter. Search matches names in resultJson. Filter selections live as boolean
 * arrays on the shared OPMDelegate instance, are copied when the popup opens, and become bracketed
 * parameter strings sent with a new fetch.
 */
package com.calvodex.opm.android.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.NFAAppsAdapter;
import com.calvodex.opm.android.adapters.NFAInventoryDropDownAdapterV12;
import com.calvodex.opm.android.adapters.NFAInventoryListAdapter;
import com.calvodex.opm.android.interfaces.Setfunctions;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.RecyclerItemClickListener;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.views.RobotoEditText;

import java.util.Arrays;
import java.util.Properties;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InventoryNFA extends BaseFragment implements RecyclerItemClickListener.OnItemClickListener, ActionBar.OnNavigationListener,
        MenuItemCompat.OnActionExpandListener, View.OnTouchListener, ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, SearchView.OnQueryTextListener, Setfunctions {


    /**
     * Root view, inflated only once. Later onCreateView calls return the same tree, so adapters,
     * listeners and scroll position carry over when the fragment's view is recreated.
     */
    private View parentView = null;
    /**
     * Adapter for every category except Layer4 and Layer7. setDeviceListAdapter replaces it on
     * each call. onQueryTextChange only searches while it is non-null.
     */
    private NFAInventoryListAdapter inventoryAdapter = null;
    /**
     * Adapter used only for the Layer4 and Layer7 application lists. setSearch checks it together
     * with inventoryAdapter to tell whether any data has been shown yet.
     */
    NFAAppsAdapter appsAdapter = null;
    private RecyclerView deviceRecycler = null;
    JSONUtil jutil = JSONUtil.INSTANCE;
    private ActionBarRefreshLayout  refreshLayout = null;
    private LinearLayout loadingView = null;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * Category string that drives almost every branch, always through exact equals checks against
     * values such as "Devices", "Interfaces", "Layer4", "Layer7", "Services", "IPGroups" and
     * "InterfaceGroups". Without arguments it holds the localized all-devices label from onCreate.
     */
    private String category = null;
    MenuItem menuItem = null;
    /**
     * Last non-empty query from the menu SearchView. When it is set, addSearchViewListener expands
     * the search item again and resubmits the query after the menu is rebuilt.
     */
    private String searchString=null;
    /**
     * Device id from the fragment arguments. initData and both apply methods pass it to every
     * inventory request.
     */
    private String deviceId = null;
    /**
     * True only when the fragment was created without an arguments bundle. Only
     * setActionbarListAdapter reads it.
     */
    private boolean isForAllDevices = true;
    /**
     * Group key from the arguments, sent with each getNFAInventoryList call.
     */
    private String groupKey = null;
    /**
     * Time window sent with every list and filter request. Nothing in this class changes it from
     * hourly.
     */
    String timePeriod = "hourly";
    private boolean isABStandard = true;
    private LinearLayoutManager layoutManager = null;
    NFAInventoryDropDownAdapterV12 abDropdownAdapter = null;
    View actionbar_inflate;
    SliderBaseActivity activity = null;
    /**
     * isPullToRefresh is set by onRefresh so InventoryTask shows the swipe spinner instead of the
     * full-page loading view. onPostExecute clears it.
     */
    boolean isPullToRefresh = false,isapply = false;
    /**
     * A new popup is created on each initPopupWindow call. The listeners inside that call close
     * over this field, so they act on whichever popup was created last.
     */
    PopupWindow popupWindow = null;
    /**
     * Filter definitions from the server, replaced by InventoryTask on its background thread and
     * read by initPopupWindow. It starts empty, so until a filter response arrives the lookup of
     * mainFilters throws JSONException and the popup is dismissed by the catch block.
     */
    JSONObject filterObject = new JSONObject();
    Toolbar toolbar = null;
    ActionBar.LayoutParams actionBarLayoutParams;
    TextView actionBarTitle,action_subtitle;
    /**
     * Raw text of the last non-null inventory response. Search reparses it each time, so the
     * visible adapter never limits what a search can find.
     */
    String resultJson = null;
    LinearLayout deviceLayout, groupLayout, nondroplayout, dashmainlayout, search_layout;
    FloatingActionButton filter;
    TextView deviceTitle,groupTitle,m_subtitle;
    private Menu menu;
    TextView apply, reset;
    boolean isfilterApplied = false;
    RobotoEditText searchedit;
    ImageView movetoTop, searchArrowIcon, clearicon;
    Typeface varel_regular, monserrat_semiBold;
    LinearLayout filterImageLayout;
    ImageView flowFilter;
    RelativeLayout dropdownlayout;
    UIUtil uiUtil = UIUtil.INSTANCES;
    String filterparam = null;
    String groupparam = null;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    /**
     * oldBoxArray and oldButtonArray are copies of the group and button selections, taken when the
     * popup opens. A copy is taken only if the stored array length matches the current number of
     * filters; otherwise the field keeps its previous value, which may be null. The close, dismiss
     * and apply paths compare the live arrays against these copies.
     */
    boolean []oldBoxArray;
    boolean []oldButtonArray;
    /**
     * Label lookup, replaced in onCreateView by the delegate's properties. A filter title with an
     * entry here is shown by that entry's value; otherwise the raw title is shown.
     */
    public Properties properties = new Properties();
    /**
     * Set by the close icon and by both apply methods so the popup's dismiss listener returns at
     * once instead of running the change check a second time. initPopupWindow resets it to false.
     */
    boolean bool_close = false;
    /**
     * Read from the "filter" argument. For categories other than Devices it decides whether filter
     * definitions are fetched at all. It also decides whether the filter icon comes back when the
     * search box loses focus.
     */
    boolean filterFLag =false;
    View emptyView;
    @SuppressLint("RtlHardcoded")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Both typefaces are loaded from assets on every call, even when the cached view is
        // reused, because they are used below and by later dialogs.
        varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Medium.ttf");
        properties = OPMDelegate.dINSTANCE.getProperties();
        // Only the first call builds the view. Order matters: initFragment binds every view that
        // initListeners, initData and initActionBar touch, and initActionBar installs the custom
        // view that initFragment inflates.
        if(parentView == null){
            parentView =  inflater.inflate(R.layout.inventory_fragment_v12, null);
            initFragment();
            initListeners();
            initData(category);
            initActionBar();
        }  else {
            // A reused root may still be attached to the previous container. It must be detached
            // before it is returned, because a view can have only one parent and adding it again
            // would throw.
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null){
                parent.removeView(parentView);
            }
        }
        // This field is set after initActionBar has run, which is why initActionBar casts
        // getActivity() itself instead of using the field.
        activity = (SliderBaseActivity) getActivity();
        return parentView;
    }

    /**
     * Wires the search box, its arrow and clear icons, the filter entry and the list's scroll
     * behaviour. Every listener assumes initFragment has already bound these views.
     */
    private void initListeners() {
        // This entry hides the keyboard and opens the popup with no network check; the floating
        // button checks the network first.
        filterImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                initPopupWindow();
            }
        });
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key triggers a search. Returning false leaves the
                // action unconsumed so the default handling still runs.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    deviceRecycler.setVisibility(View.VISIBLE);
                    if(searchedit.getText().length()==0)
                    {
                        clearicon.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                    // setSearch with an empty string matches every row, because a quoted empty
                    // pattern is found at position 0. Submitting an empty box therefore restores
                    // the full list.
                    setSearch(String.valueOf(searchedit.getText()));
                    hideKeyboard();
                }
                return false;
            }
        });
        searchArrowIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceRecycler.setVisibility(View.VISIBLE);
                // An empty box loses focus here, which fires the focus listener and may bring the
                // filter icon back before the search runs.
                if(searchedit.getText().toString().equals(""))
                {
                    searchedit.clearFocus();
                }
                setSearch(String.valueOf(searchedit.getText()));
                hideKeyboard();
            }
        });
        // Clearing the text fires the TextWatcher. With length 0 it reruns setSearch(""), so the
        // full list comes back without a separate call.
        clearicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchedit.setText("");
                flowFilter.setVisibility(View.VISIBLE);
            }
        });
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // While the box has focus the filter entry is hidden. It returns on focus loss
                // only if the fragment was opened with the filter flag and the box is empty.
                if(hasFocus) {
                    filterImageLayout.setVisibility(View.GONE);
                }else{
                    if(filterFLag){
                        if(searchedit.getText().toString().equals("")) {
                            filterImageLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });

        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box triggers a search as the text changes. Typing other text
                // just shows the clear icon; matching waits for the search key or the arrow.
                if(searchedit.getText().toString().length()==0)
                {
                    clearicon.setVisibility(View.INVISIBLE);
                    flowFilter.setVisibility(View.VISIBLE);
                    setSearch(String.valueOf(searchedit.getText()));
                }else{
                    clearicon.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {   }
        });
        deviceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @SuppressLint("WrongConstant")
            int scrollDy;
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy );
                scrollDy = dy;
                // Reaching the top of the list always brings the search bar back, whatever the
                // state of the scroll.
                if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0)
                {
                    search_layout.setVisibility(View.VISIBLE);;
                }
                deviceRecycler.setVisibility(View.VISIBLE);;
            }
            @SuppressLint("WrongConstant")
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
            {
                super.onScrollStateChanged(recyclerView, newState);
                if(getActivity()!=null)
                {
                    // Any change in scroll state hides the keyboard and the clear icon. The
                    // activity check avoids working without a host.
                    hideKeyboard();
                }
                clearicon.setVisibility(View.INVISIBLE);
                // While a fling settles, the search bar is made visible whatever the first visible
                // position is.
                if(newState == RecyclerView.SCROLL_STATE_SETTLING)
                {
                    int firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    if (firstItemPosition == 0)
                    {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        search_layout.setVisibility(View.VISIBLE);
                    }
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING )
                {
                }else {
                    // On idle the bar shows at the top, hides after a final downward step and
                    // shows after an upward one. Example: a drag that ends with dy = 12 hides it,
                    // and one that ends with dy = -8 shows it.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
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

    @SuppressLint("ClickableViewAccessibility")
    private void initActionBar()
    {
        // Uses the host's support action bar, so the host must be a SliderBaseActivity; the cast
        // throws otherwise.
        ActionBar actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setIcon(null);
            // Puts the title view inflated in initFragment into the action bar, full width and
            // centred, in place of the app icon.
            actionBar.setCustomView(actionbar_inflate, actionBarLayoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            SpannableString actionBarTitleSpan = new SpannableString(getContext().getString(R.string.bottom_navigation_netflow_label));
            // One span covers the whole title, so the medium typeface applies to every character.
            actionBarTitleSpan.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, actionBarTitleSpan.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            actionBarTitle.setText(actionBarTitleSpan);
            // Subtitle shows the current category. onResume calls this method again, which sets
            // the subtitle again.
            action_subtitle.setText(category);
        }
        ((SliderBaseActivity)getActivity()).hideDrawer();
    }
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // With no arguments the category falls back to the all-devices label. Any arguments bundle
        // clears isForAllDevices and supplies deviceId, category, groupKey and the filter flag.
        Bundle bundle = getArguments();
        category = getString(R.string.all_devices);
        if (bundle != null)
        {
            deviceId = bundle.getString("device_id");
            category = bundle.getString("category");
            groupKey = bundle.getString("groupkey");
            filterFLag = bundle.getBoolean("filter");
            isForAllDevices = false;
        }
        super.onCreate(bundle);
    }

    private void initData(String category)
    {
        // Without a connection the no-network view is shown and any spinner is stopped, so no
        // request starts.
        if(!opmUtil.checkNetworkConnection()){
            showNoNetwork();
            refreshLayout.setRefreshing(false);
            return;
        }
        // The task takes its parameters in this order: category, device id, filter parameter,
        // group parameter. doInBackground actually sends the filter strings held on the delegate,
        // not these last two.
        OPMUtil.executeAsyncTask(new InventoryTask(), new String[]{category, deviceId,filterparam,groupparam});
    }
    private void initFragment()
    {
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        emptyView = parentView.findViewById(R.id.emptyView);
        deviceRecycler = parentView.findViewById(R.id.device_recycler_list);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        deviceRecycler.setHasFixedSize(true);
        deviceRecycler.setItemAnimator(new DefaultItemAnimator());
        // Row taps are routed through RecyclerItemClickListener to onItemClick and onItemLongClick
        // below.
        deviceRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), deviceRecycler, this));
        layoutManager = new LinearLayoutManager(getActivity());
        deviceRecycler.setLayoutManager(layoutManager);
        refreshLayout = parentView.findViewById(R.id.swipetorefresh);
        searchedit =parentView.findViewById(R.id.search_edit);
        // Lets the custom edit text call back into Set, which drops focus from an empty box.
        searchedit.delegate = this;
        searchArrowIcon =  parentView.findViewById(R.id.search_arrow);
        search_layout = parentView.findViewById(R.id.search_layout);
        clearicon = parentView.findViewById(R.id.clearicon);
        flowFilter = parentView.findViewById(R.id.alarmfilter_icon);
        if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
            flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
        }
        filterImageLayout = parentView.findViewById(R.id.filter_layout);
        // The selection arrays live on the delegate singleton, so the icon shows filters chosen on
        // an earlier visit before any popup is opened.
        if(CheckIsFilterApplied()){
            if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_applied));
            }else{
                flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));                }
        }
        else
        {
            if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
            }else{
                flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
            }
        }
        uiUtil.setColorScheme(refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setPullActionListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; initActionBar attaches it to the action bar later with the
        // layout params built below.
        actionbar_inflate = layoutInflater.inflate(R.layout.dropdown_layout, null);
        nondroplayout = actionbar_inflate.findViewById(R.id.non_drop_layout);
        dropdownlayout = actionbar_inflate.findViewById(R.id.alarmselector);
        // The dropdown and dashboard parts of the shared layout are hidden, leaving only the title
        // and subtitle.
        dropdownlayout.setVisibility(View.GONE);
        dashmainlayout = actionbar_inflate.findViewById(R.id.dash_main_layout);
        dashmainlayout.setVisibility(View.GONE);
        actionBarTitle = actionbar_inflate.findViewById(R.id.actionbar_title);
        action_subtitle = actionbar_inflate.findViewById(R.id.actionbar_sub_title);
        actionBarTitle.setTypeface(monserrat_semiBold);
        action_subtitle.setTypeface(varel_regular);
        action_subtitle.setText(category);
        actionBarLayoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        filter = parentView.findViewById(R.id.filter_fab);
        // Group and application categories have no server filter, so their filter entry is hidden.
        if (category.equals("IPGroups") ||category.equals("InterfaceGroups")||category.equals("Layer4") ||category.equals("Layer7"))
        {
            filterImageLayout.setVisibility(View.GONE);
        }
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the filter layout tap, the floating button refuses to open the popup
                // offline and shows a toast instead.
                if(opmUtil.checkNetworkConnection()) {
                    initPopupWindow();
                }else{
                    Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    @Override
    public void onItemClick(View view, int position, RecyclerView.Adapter adapter) {
        JSONObject deviceObj = new JSONObject();
        if(searchedit.hasFocus()){
            hideKeyboard();
        }
        // The cast must match the adapter that setDeviceListAdapter installed for this category:
        // NFAAppsAdapter for Layer4 and Layer7, NFAInventoryListAdapter for everything else.
        if(category.equals("Layer4") || category.equals("Layer7")) {
            deviceObj = ((NFAAppsAdapter) adapter).getJsonObjectAtPosition(position);
        }else{
            deviceObj = ((NFAInventoryListAdapter) adapter).getJsonObjectAtPosition(position);
        }
        if (deviceObj != null) {
            // The row's JSON becomes an Intent only to carry its extras, which are passed on as
            // the next fragment's arguments.
            Intent deviceIntent = jutil.getIntentFromInventoryList(deviceObj, category);
            int status = 0;
            // A missing, empty or non-numeric wlcStatus leaves status at 0. For example "1" opens
            // the traffic view, while "0" or "abc" opens the details view.
            String strStatus = deviceObj.optString("wlcStatus");
            if(strStatus!=null&&strStatus.length()>0) {
                try {
                    status = Integer.parseInt(strStatus);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            // Application rows always open app details and lock the drawer, whatever their status.
            if(category.equals("Layer4") || category.equals("Layer7"))
            {
                NFAAppDetails  details=new NFAAppDetails ();
                details.setArguments(deviceIntent.getExtras());
                switchContentFragment(details);
                activity.lockDrawer();
            }else{
                // Status 1 opens the traffic fragment without locking the drawer; any other value
                // opens the details fragment and locks it.
                if(status == 1) {
                    BaseFragment fragment = new NFATrafficFragment();
                    fragment.setArguments(deviceIntent.getExtras());
                    switchContentFragment(fragment);
                }
                else{
                    BaseFragment fragment = new NFAInventoryDetails();
                    fragment.setArguments(deviceIntent.getExtras());
                    switchContentFragment(fragment);
                    activity.lockDrawer();
                }
            }
        }

    }
    @Override
    public void onItemLongClick(View view, int position) {

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search menu is inflated here, and its search item is wired to this fragment before
        // the menu state is refreshed.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.search_menu, menu);
        this.menu = menu;
        addSearchViewListener(menu.findItem(R.id.menu_action_search));
        updateOptionMenu();
    }

    private void addSearchViewListener(MenuItem menuItem) {
        // A menu without the search item is ignored, leaving menuItem as it was.
        if(menuItem == null) return;
        this.menuItem = menuItem;
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
        MenuItemCompat.setOnActionExpandListener(menuItem, this);
        // After a menu rebuild, an earlier query is restored. setQuery with submit set to true
        // calls onQueryTextSubmit, which searches again.
        if(searchString != null)
        {
            MenuItemCompat.expandActionView(menuItem);
            searchView.setQuery(searchString,true);
        }
        searchView.setOnQueryTextListener(this);
    }

    private void updateOptionMenu() {
        if(menu != null){
            // Calls onPrepareOptionsMenu directly instead of asking the host to invalidate the
            // menu. It is only possible once onCreateOptionsMenu has stored the menu.
            onPrepareOptionsMenu(menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_filter:
                initPopupWindow();
                return  true;
            // Returning false for the search item leaves its default handling, expanding the
            // action view, to the framework.
            case R.id.menu_action_search:
                return false;
            default:
                updateOptionMenu();
        }
        return true;
    }
    @SuppressLint("SetTextI18n")
    private void initPopupWindow()
    {
        try {
            // Reset so that closing the new popup by an outside touch or back runs the change
            // check in the dismiss listener, unless the close icon or apply sets it again first.
            bool_close = false;
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the flow_filter container only so its layout params are resolved.
            // The popup window hosts it, so it is not attached.
            final View popupView = layoutInflater.inflate(R.layout.nfa_inventory_filter, (ViewGroup)parentView.findViewById(R.id.flow_filter), false);
            //Create a window with our parameters
            popupWindow = new PopupWindow(popupView,LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setTouchable(true);
            popupWindow.setFocusable(true);
            // Outside touches are allowed and intercepted below. They dismiss the popup, which
            // goes through the dismiss listener's change check.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setContentView(popupView);
            //Initialize the elements of our window, install the handler
            popupWindow.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                        popupWindow.dismiss();
                        return true;
                    }
                    return false;
                }
            });
            apply = popupView.findViewById(R.id.filter_apply);
            reset = popupView.findViewById(R.id.filter_reset);
            popupView.setVisibility(View.VISIBLE);
            toolbar =  popupView.findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.actionbar_title_color));
            // Title reads as the category followed by the localized word for filter, all in the
            // medium typeface.
            SpannableString spanString = new SpannableString(category + " " +getString(R.string.filter));
            spanString.setSpan(new CustomTypefaceSpan("", monserrat_semiBold), 0, spanString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            toolbar.setTitle(spanString);
            Drawable icon = getResources().getDrawable(R.drawable.ic_close);
            icon.setColorFilter(Color.parseColor("#FFFFFF"), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(icon);
            deviceLayout =  popupView.findViewById(R.id.filter_by_device);
            groupLayout =  popupView.findViewById(R.id.filter_by_devicegroup);
            groupTitle = popupView.findViewById(R.id.device_group);
            deviceTitle = popupView.findViewById(R.id.devices);
            groupTitle.setTypeface(monserrat_semiBold);
            deviceTitle.setTypeface(monserrat_semiBold);
            // Filter buttons are laid out three per row. Each cell is a LinearLayout holding a
            // single Button, a structure that reset and cancel rely on when they read
            // getChildAt(0).
            final GridLayout gridLayout = new GridLayout(getActivity());
            gridLayout.setColumnCount(3);
                // Each mainFilters entry gives two strings: actualTitle, the label shown on the
                // button, and key, which ends up in the request. Despite the names,
                // deviceValueArray holds labels and deviceTitleArray holds keys.
                JSONObject filters = filterObject.getJSONObject("mainFilters");
                JSONArray deviceFilters = filters.getJSONArray("value");
                int deviceFiltersLength =  deviceFilters.length();
                String[] deviceValueArray = new String[deviceFiltersLength];
                final String[] deviceTitleArray = new String[deviceFiltersLength];
                JSONObject deviceFilterObject;
                if (deviceFiltersLength > 0) {
                    for (int i = 0; i < deviceFiltersLength; i++) {
                        deviceFilterObject = deviceFilters.optJSONObject(i);
                        // A null entry leaves null slots at that index; the button built for it
                        // then shows the text "null".
                        if (deviceFilterObject != null) {
                            deviceValueArray[i] = deviceFilterObject.optString("actualTitle");
                            deviceTitleArray[i] = deviceFilterObject.optString("key");
                        }
                    }
                }
                // For categories other than Devices both section headings are relabelled: the
                // category name for the buttons and the interface-type label for the checkboxes.
                if(!category.equals("Devices")) {
                    deviceTitle.setText(category);
                    String title = getString(R.string.interface_type);
                    groupTitle.setText(title);
                }
                // When the stored array's length differs from the current filter count (first
                // open, the server list changed, or the one-element reset), an all-false array
                // replaces it and no copy is taken. Example: 5 filters and a stored length of 1
                // give a new boolean[5].
                if(category.equals("Devices")){
                    if(opmDelegate.getSelectedDevicesbuttons().length!=deviceFiltersLength) {
                        boolean[] selectedDevicesbuttons = new boolean[deviceFiltersLength];
                        opmDelegate.setSelectedDevicesbuttons(selectedDevicesbuttons);
                        deviceTitle.setText(category);
                    }else{
                        boolean []selectedDevicesbuttons =  opmDelegate.getSelectedDevicesbuttons();
                        // Element-by-element copy, so later toggles on the delegate's array do not
                        // change this copy.
                        oldButtonArray = new boolean[opmDelegate.getSelectedDevicesbuttons().length];
                        for (int i=0;i<oldButtonArray.length ;i++){
                            oldButtonArray[i] = selectedDevicesbuttons[i];
                        }
                    }
                }else{
                    if(opmDelegate.getSelectedInterfacesbuttons().length!=deviceFiltersLength)
                    {
                        boolean []selectedInterfacesbuttons = new boolean[deviceFiltersLength];
                        opmDelegate.setSelectedInterfacesbuttons(selectedInterfacesbuttons);
                    }else{
                        boolean []selectedInterfacesbuttons =  opmDelegate.getSelectedInterfacesbuttons();
                        oldButtonArray = new boolean[opmDelegate.getSelectedInterfacesbuttons().length];
                        for (int i=0; i< oldButtonArray.length; i++){
                            oldButtonArray[i] = selectedInterfacesbuttons[i];
                        }
                    }
                }
                JSONArray groupFilters=null;
                if(category.equals("Interfaces")) {
                    // Interfaces take their checkbox list from the first element of Filters; every
                    // other category reads group.value. A missing key gives null here, and the
                    // NullPointerException is caught at the bottom, which dismisses the popup.
                    groupFilters = filterObject.optJSONArray("Filters").optJSONObject(0).optJSONArray("value");
                }else{
                    groupFilters = filterObject.optJSONObject("group").optJSONArray("value");
                }
                int groupFilterslength = groupFilters.length();
                String[] gTitleArray = new String[groupFilterslength];
                final String[] gkeyArray = new String[groupFilterslength];
                JSONObject groupfilterObject;
                if (groupFilterslength > 0) {
                    for (int i = 0; i < groupFilterslength; i++) {
                        // Unlike the button loop, group entries are not null-checked; a null entry
                        // throws and ends the popup build through the catch block.
                        groupfilterObject = groupFilters.optJSONObject(i);
                        gTitleArray[i] = groupfilterObject.optString("actualTitle");
                        gkeyArray[i]= groupfilterObject.optString("key");
                    }
                }
                if(category.equals("Devices")) {
                    // Same length rule as for buttons, plus a null check, since the stored group
                    // array may never have been set.
                    if(opmDelegate.getSelectedDevicesGroups()==null||opmDelegate.getSelectedDevicesGroups().length!=groupFilterslength) {
                        boolean[] selectedGroups = new boolean[groupFilterslength];
                        opmDelegate.setSelectedDevicesGroups(selectedGroups);
                    }else{
                        boolean []selectedDevicesGroups =  opmDelegate.getSelectedDevicesGroups();
                        oldBoxArray = new boolean[opmDelegate.getSelectedDevicesGroups().length];
                        for (int i=0;i<oldBoxArray.length ;i++){
                            oldBoxArray[i] = selectedDevicesGroups[i];
                        }
                    }
                }else {
                    if(opmDelegate.getSelectedInterfacesGroups()==null||opmDelegate.getSelectedInterfacesGroups().length!=groupFilterslength) {
                        boolean[] selectedGroups = new boolean[groupFilterslength];
                        opmDelegate.setSelectedInterfacesGroups(selectedGroups);
                    }else{
                        boolean []selectedInterfacesGroups =  opmDelegate.getSelectedInterfacesGroups();
                        oldBoxArray = new boolean[opmDelegate.getSelectedInterfacesGroups().length];
                        for (int i=0;i<oldBoxArray.length ;i++){
                            oldBoxArray[i] = selectedInterfacesGroups[i];
                        }
                    }
                }
                // One-element arrays so the anonymous listeners below can change the counters.
                // They start as the number of stored selections for this category.
                final int[] devices_count = {0};
                final int[] groups_count = {0};
                if(category.equals("Devices")){
                    boolean []selectedDevicesbuttons  = opmDelegate.getSelectedDevicesbuttons();
                    for (boolean devices: selectedDevicesbuttons) {
                        if (devices) {
                            devices_count[0]++;
                        }
                    }
                }else{
                    boolean []selectedDevicesbuttons  = opmDelegate.getSelectedInterfacesbuttons();
                    for (boolean devices: selectedDevicesbuttons) {
                        if (devices) {
                            devices_count[0]++;
                        }
                    }
                }

                for (int i = 0;i < deviceFiltersLength; i++) {
                    boolean []selectedDevicesbuttons;
                    if(category.equals("Devices")) {
                        selectedDevicesbuttons = opmDelegate.getSelectedDevicesbuttons();
                    }else{
                        selectedDevicesbuttons = opmDelegate.getSelectedInterfacesbuttons();
                    }
                    // Resources.getSystem() gives the full physical screen width. Each cell is a
                    // third of it minus 15 px; a 1080 px screen gives 345 px.
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
                    final LinearLayout linearLayout = new LinearLayout(getContext());
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setPadding(30,15,30,15);
                    final LinearLayout.LayoutParams lparams;
                    if(category.equals("Devices")) {
                        lparams = new LinearLayout.LayoutParams( ( screenWidth / 3) - 15, LinearLayout.LayoutParams.WRAP_CONTENT);
                    }else{
                        // Interface cells are fixed at 44 dp, so on a density of 2.75 the height
                        // is 121 px. Device cells wrap their content instead.
                        lparams = new LinearLayout.LayoutParams( ( screenWidth / 3) - 15, (int)(density * 44.0F));
                    }
                    linearLayout.setLayoutParams(lparams);
                    //create button
                    final Button btnTag = new Button(getContext());
                    btnTag.setPadding(15, 10, 15, 10);
                    if(category.equals("Devices")) {
                        btnTag.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                    }else{
                        btnTag.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.MATCH_PARENT));
                    }
                    final int position = i;
                    // The initial look comes from the stored selection, so a reopened popup shows
                    // earlier choices.
                    if(selectedDevicesbuttons[i]) {
                        btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                        btnTag.setTextColor(getResources().getColor(R.color.list_primary_text));
                    }else {
                        btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                        btnTag.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                    }
                    // Label is the properties value for this title when one exists, else the title
                    // itself.
                    if(properties.getProperty(deviceValueArray[i])!= null){
                        btnTag.setText(properties.getProperty(deviceValueArray[i]));
                    }else{
                        btnTag.setText(deviceValueArray[i]);
                    }
                    // A null transformation method keeps the label's own case instead of the
                    // button's default all-caps.
                    btnTag.setTransformationMethod(null);
                    btnTag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    btnTag.setEllipsize(TextUtils.TruncateAt.END);
                    btnTag.setMaxLines(1);
                    btnTag.setTypeface(varel_regular);
                    // Each tap reads the delegate array again instead of the copy captured at
                    // build time. After a reset the next tap therefore selects, and the look and
                    // the stored value stay in step.
                    btnTag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(category.equals("Devices")){
                                if(opmDelegate.getSelectedDevicesbuttons()[position]){
                                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                                    btnTag.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                                    opmDelegate.setDevicesButtonvalue(position,false);
                                    devices_count[0]--;
                                }else{
                                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                                    btnTag.setTextColor(getResources().getColor(R.color.list_primary_text));
                                    opmDelegate.setDevicesButtonvalue(position,true);
                                }
                            }else{
                                if(opmDelegate.getSelectedInterfacesbuttons()[position]){
                                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                                    btnTag.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                                    opmDelegate.setInterfacesButtonvalue(position,false);
                                    devices_count[0]--;
                                }else{
                                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                                    btnTag.setTextColor(getResources().getColor(R.color.list_primary_text));
                                    opmDelegate.setInterfacesButtonvalue(position,true);
                                }
                            }
                        }
                    });
                    linearLayout.addView(btnTag);
                    gridLayout.addView(linearLayout);
                }
                deviceLayout.addView(gridLayout);
                for (int i = 0;i < groupFilterslength; i++) {
                    boolean []delegatearray;
                    if(category.equals("Devices")) {
                        delegatearray = opmDelegate.getSelectedDevicesGroups();
                    }else{
                        delegatearray = opmDelegate.getSelectedInterfacesGroups();
                    }
                    final CheckBox finalCheckBox = new CheckBox(getContext());
                    if(properties.getProperty(gTitleArray[i])!=null){
                        finalCheckBox.setText(properties.getProperty(gTitleArray[i]));
                    }else{
                        finalCheckBox.setText(gTitleArray[i]);
                    }
                    finalCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
                    finalCheckBox.setTypeface(varel_regular);
                    Drawable checkboxIcon = getResources().getDrawable(R.drawable.checkbox_drawable);
                    // The checkbox id is its index, matching its position in groupLayout and in
                    // the delegate's group array.
                    finalCheckBox.setId(i);
                    final int position = i;
                    if (delegatearray[i]) {
                        finalCheckBox.setChecked(true);
                        finalCheckBox.setTextColor(getResources().getColor(R.color.list_primary_text));
                        checkboxIcon.setColorFilter(getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
                        finalCheckBox.setButtonDrawable(checkboxIcon);
                    }else{
                        finalCheckBox.setChecked(false);
                        finalCheckBox.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                        checkboxIcon.setColorFilter(getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
                        finalCheckBox.setButtonDrawable(checkboxIcon);
                    }
                    // The direction of each toggle comes from delegatearray, the array reference
                    // fetched when this box was built. The framework has already flipped the box's
                    // checked state before onClick runs. Devices only recolour the text;
                    // interfaces also retint the box icon.
                    finalCheckBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(category.equals("Devices")) {
                                if (delegatearray[position]) {
                                    opmDelegate.setDevicesGroups(position, false);
                                    finalCheckBox.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                                    groups_count[0]--;
                                } else {
                                    opmDelegate.setDevicesGroups(position, true);
                                    finalCheckBox.setTextColor(getResources().getColor(R.color.list_primary_text));
                                }
                            }else{
                                if (delegatearray[position]) {
                                    opmDelegate.setInterfacesGroups(position, false);
                                    finalCheckBox.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
                                    checkboxIcon.setColorFilter(getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
                                    finalCheckBox.setButtonDrawable(checkboxIcon);
                                    groups_count[0]--;
                                } else {
                                    opmDelegate.setInterfacesGroups(position, true);
                                    finalCheckBox.setTextColor(getResources().getColor(R.color.list_primary_text));
                                    checkboxIcon.setColorFilter(getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
                                    finalCheckBox.setButtonDrawable(checkboxIcon);
                                }
                            }
                        }
                    });
                    if(groups_count[0]>0){
                        if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                            flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_applied));
                        }else{
                            flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));                }
                        }

                    groupLayout.addView(finalCheckBox);
                }
            // Reset clears every button and checkbox, both on screen and in the delegate. Devices
            // use the unselected button drawable and the shared checkbox styling; interfaces use a
            // bordered drawable and only uncheck. It then recounts from the delegate arrays.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(category.equals("Devices")){
                        for (int i = 0; i < gridLayout.getChildCount(); i++) {
                            LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(i);
                            Button btnView = (Button) rowLayout.getChildAt(0);
                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                            btnView.setTextColor(getContext().getResources().getColor(R.color.list_thirdnary_text));
                            opmDelegate.setDevicesButtonvalue(i,false);
                            devices_count[0]--;
                        }
                        for (int i = 0; i < groupLayout.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) groupLayout.getChildAt(i);
                            checkBox.setChecked(false);
                            setFilterSelectedColor(false,checkBox);
                            opmDelegate.setDevicesGroups(i,false);
                            groups_count[0]--;
                        }
                    }else{
                        for (int i = 0; i < gridLayout.getChildCount(); i++) {
                            LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(i);
                            Button btnView = (Button) rowLayout.getChildAt(0);
                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                            opmDelegate.setInterfacesButtonvalue(i,false);
                            devices_count[0]--;
                        }
                        for (int i = 0; i < groupLayout.getChildCount(); i++) {
                            CheckBox checkBox = (CheckBox) groupLayout.getChildAt(i);
                            checkBox.setChecked(false);
                            opmDelegate.setInterfacesGroups(i,false);
                            groups_count[0]--;
                        }
                    }
                    // Both counters are zeroed and rebuilt from the delegate arrays, which gives 0
                    // when every clear above succeeded.
                    groups_count[0] =0;
                    devices_count[0] =0;
                    boolean[]BufferbooleanArray;
                    if(category.equals("Devices")){
                        BufferbooleanArray = opmDelegate.getSelectedDevicesbuttons();}
                    else{
                        BufferbooleanArray = opmDelegate.getSelectedInterfacesbuttons();
                    }
                    for (boolean aBooleanArray : BufferbooleanArray) {
                        if (aBooleanArray) {
                            devices_count[0]++;
                        }
                    }
                    if(category.equals("Devices")){
                        BufferbooleanArray = opmDelegate.getSelectedDevicesGroups(); }
                    else{
                        BufferbooleanArray = opmDelegate.getSelectedInterfacesGroups();
                    }
                    for (boolean aBooleanArray : BufferbooleanArray) {
                        if (aBooleanArray) {
                            groups_count[0]++;
                        }
                    }
                }
            });
            // Passes the key arrays, not the labels, so the request carries server keys. The
            // category picks which delegate arrays and parameter fields are used.
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(category.equals("Devices")){
                        applyMethod_Devices(deviceTitleArray,gkeyArray);
                    }else{
                        applyMethod_Interfaces(deviceTitleArray,gkeyArray);
                    }
                }
            });
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks this close so the dismiss listener does not repeat the check after the
                    // popup is dismissed from here.
                    bool_close = true;
                    boolean []bufferButtonArray,bufferBoxArray;
                    if(category.equals("Devices")){
                        bufferButtonArray = opmDelegate.getSelectedDevicesbuttons();
                        bufferBoxArray=opmDelegate.getSelectedDevicesGroups();
                    }else{
                        bufferButtonArray = opmDelegate.getSelectedInterfacesbuttons();
                        bufferBoxArray=opmDelegate.getSelectedInterfacesGroups();
                    }
                    // CompareArrays treats a missing copy plus a selection with nothing set as
                    // unchanged. In that case, or when both arrays equal their copies, the popup
                    // is simply dismissed with no prompt.
                    if(!CompareArrays(oldButtonArray,bufferButtonArray)||!CompareArrays(oldBoxArray,bufferBoxArray)){
                        if(!checkArrays(oldButtonArray,bufferButtonArray)&&!checkArrays(oldBoxArray,bufferBoxArray)){
                            boolean []currentGroups;
                            boolean []currentButtons;
                            if(category.equals("Devices")){
                                currentGroups = opmDelegate.getSelectedDevicesGroups();
                                currentButtons=opmDelegate.getSelectedDevicesbuttons();
                                if(checkArrays(oldButtonArray,currentButtons)&&checkArrays(oldBoxArray,currentGroups)){
                                    boolean []buttonarray = new boolean[1];
                                    buttonarray[0] = false;
                                    opmDelegate.setSelectedDevicesbuttons(buttonarray);
                                    opmDelegate.setSelectedDevicesGroups(new boolean[]{false});
                                    popupWindow.dismiss();
                                }else{
                                    popupWindow.dismiss();
                                }
                            }else{
                                currentGroups = opmDelegate.getSelectedInterfacesGroups();
                                currentButtons=opmDelegate.getSelectedInterfacesbuttons();
                                if(checkArrays(oldButtonArray,currentButtons)&&checkArrays(oldBoxArray,currentGroups)){
                                    boolean []buttonarray = new boolean[1];
                                    buttonarray[0] = false;
                                    opmDelegate.setSelectedInterfacesbuttons(buttonarray);
                                    opmDelegate.setSelectedInterfacesGroups(new boolean[]{false});
                                    popupWindow.dismiss();
                                }else{
                                    popupWindow.dismiss();
                                }
                            }
                        }else if(category.equals("Devices")) {
                            MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity,getString(R.string.filter_alert_title), getString(R.string.filter_alert_message));
                            alertDialogBuilder.setPositiveButton(getString(R.string.nfa_filter_apply_changes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyMethod_Devices(deviceTitleArray, gkeyArray);
                                }
                            });
                            alertDialogBuilder.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Cancel walks every cell. With no copy it clears any selected
                                    // button. Otherwise it reselects buttons the copy had on and
                                    // unselects ones the copy had off, touching only the indices
                                    // that differ.
                                    boolean []OnCancelButton = opmDelegate.getSelectedDevicesbuttons();
                                    boolean []OnCancelBox = opmDelegate.getSelectedDevicesGroups();
                                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                                        LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(i);
                                        Button btnView = (Button) rowLayout.getChildAt(0);
                                        if(oldButtonArray==null){
                                            if(OnCancelButton[i]){
                                                btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                                opmDelegate.setDevicesButtonvalue(i,false);}
                                        }else if(oldButtonArray[i]&&!OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border));
                                            opmDelegate.setDevicesButtonvalue(i,true);
                                        }else if(!oldButtonArray[i]&&OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                            opmDelegate.setDevicesButtonvalue(i,false);
                                        }
                                    }
                                    // Checkboxes are restored by the same rules; without a copy,
                                    // any checked box is cleared.
                                    for (int i = 0; i < groupLayout.getChildCount(); i++)
                                    {
                                        CheckBox checkBox = (CheckBox) groupLayout.getChildAt(i);
                                        if(oldBoxArray==null){
                                            if(OnCancelBox[i]) {
                                                checkBox.setChecked(false);
                                                opmDelegate.setDevicesGroups(i, false);
                                            }
                                        }else if(oldBoxArray[i]&&!OnCancelBox[i]){
                                            checkBox.setChecked(true);
                                            opmDelegate.setDevicesGroups(i,true);
                                        }else if(!oldBoxArray[i]&&OnCancelBox[i]){
                                            checkBox.setChecked(false);
                                            opmDelegate.setDevicesGroups(i,false);
                                        }
                                    }
                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            // The dialog's buttons and message view exist only once it is shown,
                            // so their colour, size and typeface are set in the show callback.
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg)
                                {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    TextView text = alertDialog.findViewById(android.R.id.message);
                                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    TextView button_pos=alertDialog.findViewById(android.R.id.button1);
                                    TextView button_neg=alertDialog.findViewById(android.R.id.button2);
                                    text.setTypeface(varel_regular);
                                    button_pos.setTypeface(varel_regular);
                                    button_neg.setTypeface(varel_regular);
                                }
                            });
                            // Window animation and blur flag are set on the dialog's window before
                            // it appears.
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                            alertDialog.show();
                        }else {
                            // The interfaces dialog uses the same Apply and Cancel logic on the
                            // interface arrays, with a fixed title and message instead of string
                            // resources.
                            MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());
                            alertDialogBuilder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(),"Message"));
                            alertDialogBuilder.setMessage("Filters has been changed");
                            alertDialogBuilder.setPositiveButton(getString(R.string.nfa_filter_apply_changes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyMethod_Interfaces(deviceTitleArray, gkeyArray);
                                }
                            });
                            alertDialogBuilder.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    boolean []OnCancelButton = opmDelegate.getSelectedInterfacesbuttons();
                                    boolean []OnCancelBox = opmDelegate.getSelectedInterfacesGroups();
                                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                                        LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(i);
                                        Button btnView = (Button) rowLayout.getChildAt(0);
                                        if(oldButtonArray==null){
                                            if(OnCancelButton[i]){
                                                btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                                opmDelegate.setInterfacesButtonvalue(i,false);}
                                        }else if(oldButtonArray[i]&&!OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border));
                                            opmDelegate.setInterfacesButtonvalue(i,true);
                                        }else if(!oldButtonArray[i]&&OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                            opmDelegate.setInterfacesButtonvalue(i,false);
                                        }
                                    }
                                    for (int i = 0; i < groupLayout.getChildCount(); i++)
                                    {
                                        CheckBox checkBox = (CheckBox) groupLayout.getChildAt(i);
                                        if(oldBoxArray==null){
                                            if(OnCancelBox[i]) {
                                                checkBox.setChecked(false);
                                                opmDelegate.setInterfacesGroups(i, false);
                                            }
                                        }else if(oldBoxArray[i]&&!OnCancelBox[i]){
                                            checkBox.setChecked(true);
                                            opmDelegate.setInterfacesGroups(i,true);
                                        }else if(!oldBoxArray[i]&&OnCancelBox[i]){
                                            checkBox.setChecked(false);
                                            opmDelegate.setInterfacesGroups(i,false);
                                        }
                                    }
                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg)
                                {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    TextView text = alertDialog.findViewById(android.R.id.message);
                                    TextView button_pos=alertDialog.findViewById(android.R.id.button1);
                                    TextView button_neg=alertDialog.findViewById(android.R.id.button2);
                                    button_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    button_neg.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    text.setTypeface(varel_regular);
                                    button_pos.setTypeface(varel_regular);
                                    button_neg.setTypeface(varel_regular);
                                }
                            });
                            alertDialog.show();
                            // The message size is set after show(), once the dialog's content view
                            // holds the message view.
                            TextView alertbody = alertDialog.findViewById(android.R.id.message);
                            alertbody.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                        }
                    }else {
                        popupWindow.dismiss();
                    }
                }
            });
            // Runs on every dismissal, including outside touches and back. It does nothing after
            // the close icon or apply, because both set bool_close first.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void onDismiss()
                {
                    boolean []bufferButtonArray,bufferBoxArray;
                    if(bool_close){
                        return;
                    }
                    if(category.equals("Devices")){
                        bufferButtonArray = opmDelegate.getSelectedDevicesbuttons();
                        bufferBoxArray=opmDelegate.getSelectedDevicesGroups();
                    }else{
                        bufferButtonArray = opmDelegate.getSelectedInterfacesbuttons();
                        bufferBoxArray=opmDelegate.getSelectedInterfacesGroups();
                    }
                    // Same change check as the close icon. Here it runs after the popup has
                    // already gone, so the dialog decides whether the kept selections are applied
                    // with a new fetch or rolled back to the copy.
                    if(!CompareArrays(oldButtonArray,bufferButtonArray)||!CompareArrays(oldBoxArray,bufferBoxArray)){
                        if(!checkArrays(oldButtonArray,bufferButtonArray)&&!checkArrays(oldBoxArray,bufferBoxArray)){
                            boolean []currentGroups;
                            boolean []currentButtons;
                            if(category.equals("Devices")){
                                currentGroups = opmDelegate.getSelectedDevicesGroups();
                                currentButtons=opmDelegate.getSelectedDevicesbuttons();
                                if(checkArrays(oldButtonArray,currentButtons)&&checkArrays(oldBoxArray,currentGroups)){
                                    boolean []buttonarray = new boolean[1];
                                    buttonarray[0] = false;
                                    opmDelegate.setSelectedDevicesbuttons(buttonarray);
                                    opmDelegate.setSelectedDevicesGroups(new boolean[]{false});
                                    popupWindow.dismiss();
                                }else{
                                    popupWindow.dismiss();
                                }
                            }else{
                                currentGroups = opmDelegate.getSelectedInterfacesGroups();
                                currentButtons=opmDelegate.getSelectedInterfacesbuttons();
                                if(checkArrays(oldButtonArray,currentButtons)&&checkArrays(oldBoxArray,currentGroups)){
                                    boolean []buttonarray = new boolean[1];
                                    buttonarray[0] = false;
                                    opmDelegate.setSelectedInterfacesbuttons(buttonarray);
                                    opmDelegate.setSelectedInterfacesGroups(new boolean[]{false});
                                    popupWindow.dismiss();
                                }else{
                                    popupWindow.dismiss();
                                }
                            }
                        }else if(category.equals("Devices")) {
                            MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity,getString(R.string.filter_alert_title), getString(R.string.filter_alert_message));
                            alertDialogBuilder.setPositiveButton(getString(R.string.nfa_filter_apply_changes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyMethod_Devices(deviceTitleArray, gkeyArray);
                                }
                            });
                            alertDialogBuilder.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    boolean []OnCancelButton = opmDelegate.getSelectedDevicesbuttons();
                                    boolean []OnCancelBox = opmDelegate.getSelectedDevicesGroups();
                                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                                        LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(i);
                                        Button btnView = (Button) rowLayout.getChildAt(0);
                                        if(oldButtonArray==null){
                                            if(OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                            opmDelegate.setDevicesButtonvalue(i,false);}
                                        }else if(oldButtonArray[i]&&!OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border));
                                            opmDelegate.setDevicesButtonvalue(i,true);
                                        }else if(!oldButtonArray[i]&&OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                            opmDelegate.setDevicesButtonvalue(i,false);
                                        }
                                    }
                                    for (int i = 0; i < groupLayout.getChildCount(); i++)
                                    {
                                        CheckBox checkBox = (CheckBox) groupLayout.getChildAt(i);
                                        if(oldBoxArray==null){
                                            if(OnCancelBox[i]){
                                            checkBox.setChecked(false);
                                            opmDelegate.setDevicesGroups(i,false);}
                                        }else if(oldBoxArray[i]&&!OnCancelBox[i]){
                                            checkBox.setChecked(true);
                                            opmDelegate.setDevicesGroups(i,true);
                                        }else if(!oldBoxArray[i]&&OnCancelBox[i]){
                                            checkBox.setChecked(false);
                                            opmDelegate.setDevicesGroups(i,false);
                                        }
                                    }
                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg)
                                {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    TextView text = alertDialog.findViewById(android.R.id.message);
                                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    TextView button_pos=alertDialog.findViewById(android.R.id.button1);
                                    TextView button_neg=alertDialog.findViewById(android.R.id.button2);
                                    text.setTypeface(varel_regular);
                                    button_pos.setTypeface(varel_regular);
                                    button_neg.setTypeface(varel_regular);
                                }
                            });
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                            alertDialog.show();
                        }else {
                            MaterialAlertDialogBuilder alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity());
                            alertDialogBuilder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(getContext(),"Message"));
                            alertDialogBuilder.setMessage("Filters has been changed");
                            alertDialogBuilder.setPositiveButton(getString(R.string.nfa_filter_apply_changes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    applyMethod_Interfaces(deviceTitleArray, gkeyArray);
                                }
                            });
                            alertDialogBuilder.setNegativeButton(getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    boolean []OnCancelButton = opmDelegate.getSelectedInterfacesbuttons();
                                    boolean []OnCancelBox = opmDelegate.getSelectedInterfacesGroups();
                                    for (int i = 0; i < gridLayout.getChildCount(); i++) {
                                        LinearLayout rowLayout = (LinearLayout) gridLayout.getChildAt(i);
                                        Button btnView = (Button) rowLayout.getChildAt(0);
                                        if(oldButtonArray==null){
                                            if(OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                            opmDelegate.setInterfacesButtonvalue(i,false);}
                                        }else if(oldButtonArray[i]&&!OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border));
                                            opmDelegate.setInterfacesButtonvalue(i,true);
                                        }else if(!oldButtonArray[i]&&OnCancelButton[i]){
                                            btnView.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_border_unselect));
                                            opmDelegate.setInterfacesButtonvalue(i,false);
                                        }
                                    }
                                    for (int i = 0; i < groupLayout.getChildCount(); i++)
                                    {
                                        CheckBox checkBox = (CheckBox) groupLayout.getChildAt(i);
                                        if(oldBoxArray==null){
                                            if(OnCancelBox[i]){
                                            checkBox.setChecked(false);
                                            opmDelegate.setInterfacesGroups(i,false);}
                                        }else if(oldBoxArray[i]&&!OnCancelBox[i]){
                                            checkBox.setChecked(true);
                                            opmDelegate.setInterfacesGroups(i,true);
                                        }else if(!oldBoxArray[i]&&OnCancelBox[i]){
                                            checkBox.setChecked(false);
                                            opmDelegate.setInterfacesGroups(i,false);
                                        }
                                    }
                                    dialog.dismiss();
                                    popupWindow.dismiss();
                                }
                            });
                            AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface arg)
                                {
                                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.darkmode_blue));
                                    TextView text = alertDialog.findViewById(android.R.id.message);
                                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    TextView button_pos=alertDialog.findViewById(android.R.id.button1);
                                    TextView button_neg=alertDialog.findViewById(android.R.id.button2);
                                    button_pos.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    button_neg.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                                    text.setTypeface(varel_regular);
                                    button_pos.setTypeface(varel_regular);
                                    button_neg.setTypeface(varel_regular);
                                }
                            });
                            alertDialog.show();
                            TextView alertbody = alertDialog.findViewById(android.R.id.message);
                            alertbody.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
                            alertDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
                            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                        }
                    }else {
                        popupWindow.dismiss();
                    }

                }
            });

            // Shows the full-size popup over this fragment's root.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 100, 100);
        }catch (NullPointerException | JSONException ex){
            if(popupWindow!=null) {
                popupWindow.dismiss();
            }
        }
    }
    /**
     * Keeps the check state, text colour and box tint in step. Selected uses the primary text
     * colour, unselected the third-level colour.
     */
    private void setFilterSelectedColor(boolean isChecked,CheckBox checkboxval)
    {
        if (isChecked)
        {
            checkboxval.setChecked(true);
            checkboxval.setTextColor(getResources().getColor(R.color.list_primary_text));
            Drawable checkboxIcon = getResources().getDrawable(R.drawable.checkbox_drawable,null);
            checkboxIcon.setColorFilter(getResources().getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP);
            checkboxval.setButtonDrawable(checkboxIcon);
        }else {
            checkboxval.setChecked(false);
            checkboxval.setTextColor(getResources().getColor(R.color.list_thirdnary_text));
            Drawable checkboxIcon = getResources().getDrawable(R.drawable.checkbox_drawable);
            checkboxIcon.setColorFilter(getResources().getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP);
            checkboxval.setButtonDrawable(checkboxIcon);
        }
    }
    @SuppressLint("ObsoleteSdkInt")
    private void applyMethod_Interfaces(String deviceTitleArray[],String gkeyArray[])
    {
        // Set first so the dismiss call below does not send the dismiss listener into its change
        // check.
        bool_close = true;
        StringBuilder filterBuilder;
        StringBuilder groupBuilder;
        boolean []bufferButtonArray = opmDelegate.getSelectedInterfacesbuttons();
        boolean []bufferBoxArray=opmDelegate.getSelectedInterfacesGroups();
        // A fetch starts only if the buttons or the groups differ from the copies taken at open; a
        // missing copy or a length change also counts as a difference.
        if (checkArrays(oldButtonArray,bufferButtonArray)||checkArrays(oldBoxArray,bufferBoxArray)){
            filterBuilder = new StringBuilder();
            groupBuilder= new StringBuilder();
            filterBuilder=appendFilterParam(filterBuilder,deviceTitleArray);
            groupBuilder=appendGroupParam(groupBuilder,gkeyArray);
            filterparam = filterBuilder.toString();
            groupparam = groupBuilder.toString();
            // The delegate fields must be written before the task runs, because doInBackground
            // sends the interface parameters from the delegate rather than from its own arguments.
            opmDelegate.interfaceFilterParam = filterparam;
            opmDelegate.interfaceGroupParam = groupparam;
            OPMUtil.executeAsyncTask(new InventoryTask(), new String[]{category, deviceId,filterBuilder.toString(),groupBuilder.toString()});
            popupWindow.dismiss();
        }else{
            popupWindow.dismiss();
        }
    }
    @SuppressLint("ObsoleteSdkInt")
    private void applyMethod_Devices(String deviceTitleArray[],String gkeyArray[])
    {
        // Same flow as applyMethod_Interfaces but on the device arrays and the device parameter
        // fields of the delegate.
        bool_close = true;
        StringBuilder filterBuilder;
        StringBuilder groupBuilder;
        boolean []bufferButtonArray = opmDelegate.getSelectedDevicesbuttons();
        boolean []bufferBoxArray=opmDelegate.getSelectedDevicesGroups();
        if (checkArrays(oldButtonArray,bufferButtonArray)||checkArrays(oldBoxArray,bufferBoxArray)){
            filterBuilder = new StringBuilder();
            groupBuilder= new StringBuilder();
            filterBuilder=appendFilterParam(filterBuilder,deviceTitleArray);
            groupBuilder=appendGroupParam(groupBuilder,gkeyArray);
            filterparam = filterBuilder.toString();
            groupparam = groupBuilder.toString();
            // Stored on the delegate so later fetches, and other instances of this fragment, send
            // the same device filter until the next apply.
            opmDelegate.deviceFilterParam = filterparam;
            opmDelegate.deviceGroupParam = groupparam;
            OPMUtil.executeAsyncTask(new InventoryTask(), new String[]{category, deviceId,filterBuilder.toString(),groupBuilder.toString()});
            popupWindow.dismiss();
        }else{
            popupWindow.dismiss();
        }
    }
    /**
     * Returns true when the two arrays count as the same. A null first array matches a second
     * array with no true value; two arrays match when Arrays.equals holds. A null second array
     * never matches. Example: null against [false,false] gives true, and null against [false,true]
     * gives false.
     */
    private boolean CompareArrays(boolean []array1, boolean[] array2)
    {
        if (array1 == null&&array2!=null)
        {
            String string = Arrays.toString(array2);
            if(string.contains("true")){
                return false;
            }
            else{
                return true;
            }
        }
        else if (array1 != null && array2 != null)
        {
            if (Arrays.equals(array1, array2))
            {
                return true;
            }
            return false;
        }
        return  false;
    }
    /**
     * True when any button or any group checkbox is selected for this category, read from the
     * delegate arrays. It drives the filter icon and whether an empty list keeps the search bar.
     */
    private boolean CheckIsFilterApplied()
    {
        boolean []bufferButtonArray;
        if(category.equals("Devices")){
            bufferButtonArray =opmDelegate.getSelectedDevicesbuttons();
        }
        else{
            bufferButtonArray = opmDelegate.getSelectedInterfacesbuttons();
        }
        boolean filterApplied = false;
        for (boolean filters: bufferButtonArray) {
            if (filters) {
                filterApplied = true;
                break;
            }
        }
        if(filterApplied){
            return true;
        }else {
            if(category.equals("Devices")){
                bufferButtonArray =opmDelegate.getSelectedDevicesGroups();}
            else{
                bufferButtonArray = opmDelegate.getSelectedInterfacesGroups();}
            filterApplied = false;
            for (boolean filters: bufferButtonArray) {
                if (filters) {
                    filterApplied = true;
                    break;
                }
            }
            if(filterApplied){
                return true;
            }else{
                return false;
            }
        }
    }
    /**
     * Builds a bracketed list of keys for the selected groups, indexed by the delegate array, so
     * the key array must be at least as long. Interfaces quote each key; other categories do not.
     * Example: keys [3,7,9] with the last two selected give "[,7,9]", and removing index 1 leaves
     * "[7,9]".
     */
    private StringBuilder appendGroupParam(StringBuilder gparam,String deviceGroupValue[])
    {
        boolean []groupindexarray;
        if(category.equals("Devices")) {
            groupindexarray = opmDelegate.getSelectedDevicesGroups();                }
        else{
            groupindexarray =  opmDelegate.getSelectedInterfacesGroups(); }
        gparam.append("[");
        for (int i = 0; i < groupindexarray.length; i++)
        {
            if (groupindexarray[i])
            {
                if (category.equals("Interfaces")) {
                    gparam.append(",").append("\"").append(deviceGroupValue[i]).append("\"");
                }else{
                    gparam.append(",").append(deviceGroupValue[i]);
                }
            }
        }
        gparam.append("]");
        // An empty selection leaves "[]", length 2, so only a non-empty list has its leading comma
        // removed.
        if (gparam.length() > 2) { gparam.deleteCharAt(1);}
        return gparam;
    }
    /**
     * Returns true when the selection changed: a null old array with a non-null new one, a
     * different length, or different contents. Callers pass the delegate arrays as newArray, which
     * must not be null here.
     */
    private boolean checkArrays(boolean []oldArray,boolean []newArray){
        if(oldArray == null && newArray != null){
            return true;
        }
        else{
            if(oldArray.length != newArray.length){
                return true;
            }
            else{
                if(!Arrays.equals(oldArray,newArray)){
                    return true;
                }
            }
        }
        return  false;
    }
    /**
     * Builds a bracketed list of the selected button keys, always quoted. Example: keys a, b, c
     * with the first and last selected give ["a","c"]. It follows the same leading-comma rule as
     * appendGroupParam.
     */
    private StringBuilder appendFilterParam(StringBuilder fparam,String deviceFiltersTitle[])
    {
        boolean []filterindexarray;
        if(category.equals("Devices")) {
            filterindexarray = opmDelegate.getSelectedDevicesbuttons();
        }else{
            filterindexarray =  opmDelegate.getSelectedInterfacesbuttons();
        }
        fparam.append("[");
        for (int i = 0; i < filterindexarray.length; i++)
        {
            if (filterindexarray[i])
            {
                fparam.append(",").append("\"").append(deviceFiltersTitle[i]).append("\"");
            }
        }
        fparam.append("]");
        if (fparam.length() > 2)
        {
            fparam.deleteCharAt(1);
        }
        return fparam;
    }
    @Override
    public void onRefresh()
    {
        // Offline, the pull ends at once and the no-network view replaces the list.
        if(!opmUtil.checkNetworkConnection())
        {
            showNoNetwork();
            refreshLayout.setRefreshing(false);
            return;
        }else if(searchedit.length()>0)
        {
            // While the search box holds text, the pull is cancelled, and refresh stays disabled
            // until a search is run or the box is cleared.
            refreshLayout.setEnabled(false);
            refreshLayout.setRefreshing(false);
        }else
        {
            // The flag makes InventoryTask use the swipe spinner. The loading view is also shown
            // before the fetch starts.
            isPullToRefresh = true;
            loadingView.setVisibility(View.VISIBLE);
            initData(category);
        }
    }
    @Override
    public boolean onPullDownAction(){
        // Reports whether the list is scrolled away from its top: false when it has no children or
        // item 0 is fully visible, true otherwise.
        if(layoutManager.getChildCount() == 0){
            return false;
        }
        return layoutManager.findFirstCompletelyVisibleItemPosition() != 0;
    }
    @Override
    public boolean onPullUpAction(){
        return false;
    }
private JSONArray setSearch(String text)
{
    // Re-enabled here because onRefresh disables refresh while the box has text. onQueryTextChange
    // turns it off again after this call.
    refreshLayout.setEnabled(true);
    // Nothing has been shown yet, so there is nothing to search and the method returns null.
    if (inventoryAdapter == null && appsAdapter == null) {
    }
    else
    {
        try {
            // The search reparses the last raw response, so it always sees the full list and never
            // just the previous matches.
            JSONObject rootJson = new JSONObject(resultJson);
            String searchName;
            JSONArray inventoryJsonArray ;
            JSONArray finalArr = new JSONArray();
            // An empty root object leaves the screen unchanged.
            if ( rootJson.length() > 0)
            {
                inventoryJsonArray = jutil.getInventoryJSONArray(resultJson, category);
                for (int i = 0; i < inventoryJsonArray.length(); i++)
                {
                    JSONObject devObj = inventoryJsonArray.optJSONObject(i);
                    // Application rows match on AppName; every other category matches on Name.
                    if(category.equals("Layer7") || category.equals("Layer4")){
                        searchName = devObj.optString("AppName");
                    }else {
                        searchName = devObj.optString("Name");
                    }
                    // Pattern.quote makes the text literal, and CASE_INSENSITIVE plus find() gives
                    // a case-blind substring match. For example "eth" matches "ETH0-uplink", and
                    // "a.b" matches only a literal "a.b".
                    if (searchName != null &&Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE).matcher(searchName).find())
                    {
                        finalArr.put(devObj);
                    }
                }
                // Only a non-empty query with no matches shows the no-data view. An empty query
                // falls through and rebuilds the adapter with every row.
                if (finalArr.length() == 0 && text.length() != 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    TextView emptyMessageView = emptyView.findViewById(R.id.emptyMessage);
                    emptyMessageView.setText(getString(R.string.NoData));
                    TextView contentMessageView = emptyView.findViewById(R.id.content);
                    contentMessageView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    deviceRecycler.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    deviceRecycler.setVisibility(View.VISIBLE);
                    setDeviceListAdapter(finalArr, category, false);
                }
            }
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    return null;
}
    @Override
    public boolean onQueryTextChange(String newText) {
        // A non-empty query searches only once the inventory adapter exists. Refresh is then
        // disabled, after setSearch has just enabled it.
        if (newText.length() > 0) {
            searchString = newText;
            if (inventoryAdapter != null) {
                JSONArray jsonArray = setSearch(newText);
                // setSearch has shown the matches or the no-data view itself and returns null
                if (jsonArray != null) setDeviceListAdapter(jsonArray, category, false);
            }
            if(refreshLayout!=null)
            refreshLayout.setEnabled(false);
        }else{
            // An emptied query rebuilds the list from the full response without matching anything.
            setDeviceListAdapter(jutil.getInventoryJSONArray(resultJson, category),category,false);
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // A submitted query searches again and turns refresh back on; an empty submit only hides
        // the keyboard.
        if(query.length()>0) {
            searchString = query;
            JSONArray jsonArray = new JSONArray();
            jsonArray = setSearch(searchString);
            if (jsonArray != null) setDeviceListAdapter(jsonArray,category,false);
            if(refreshLayout!=null)
            refreshLayout.setEnabled(true);
        }
        hideKeyboard();
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    /**
     * Fetches one category's list, and the filter definitions where the category uses them. A
     * ResponseFailureException is kept in ex on the background thread and reported on the main
     * thread.
     */
    private class InventoryTask extends AsyncTask<String, Void, String>{
        ResponseFailureException ex;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A pull-triggered fetch shows the swipe spinner; any other fetch shows the full-page
            // loading view.
            if(isPullToRefresh){
                refreshLayout.setRefreshing(true);
            }else{
                loadingView.setVisibility(View.VISIBLE);

            }
        }
        @Override
        protected String doInBackground(String... params)
        {
            String category = params[0];
            String deviceId = params[1];
            String filterparam = params[2];
            String groupparam = params[3];
            String filterResponseText = null ;
            String inventoryResponseText = null;
            try
            {
                // Layer4, Layer7 and Services go to the apps endpoint with different second
                // arguments and fetch no filters. Devices always fetch filters. Other categories
                // send the interface filter parameters.
                switch (category)
                {
                    case "Layer4":
                        inventoryResponseText = opmUtil.getAppsList(category, false, timePeriod);
                        break;
                    case "Layer7":
                        inventoryResponseText = opmUtil.getAppsList(category, true, timePeriod);
                        break;
                    case "Services":
                        inventoryResponseText = opmUtil.getAppsList(category, null, timePeriod);
                        break;
                    case "Devices":
                        // The inventory is requested before the filters, so a failed filter
                        // request still leaves a fetched list in inventoryResponseText.
                        inventoryResponseText = opmUtil.getNFAInventoryList(category,deviceId,timePeriod,groupKey,opmDelegate.deviceFilterParam,opmDelegate.deviceGroupParam);
                        filterResponseText = opmUtil.getNFAFilterList(category, timePeriod);
                        filterObject = new JSONObject(filterResponseText);
                        break;
                    default:
                        inventoryResponseText = opmUtil.getNFAInventoryList(category,deviceId,timePeriod,groupKey,opmDelegate.interfaceFilterParam,opmDelegate.interfaceGroupParam);
                        if(filterFLag){
                            filterResponseText = opmUtil.getNFAFilterList(category, timePeriod);
                        }else{
                            // With no filter flag the text is null, and building a JSONObject from
                            // null throws; the broad catch below absorbs it, so filterObject keeps
                            // its previous value.
                            filterResponseText = null;
                        }
                        filterObject = new JSONObject(filterResponseText);
                        break;
                }
            }
            catch (ResponseFailureException e)
            {
                // Kept for onPostExecute. Any other exception is dropped with no message, leaving
                // the response null.
                ex = e;
            }
            catch (Exception e)
            {
            }

            if(inventoryResponseText != null)
            {
                // Only a non-null response replaces resultJson, so a failed fetch keeps the
                // previous data searchable.
                resultJson = inventoryResponseText;
            }

            return inventoryResponseText;
        }
        @Override
        protected void onPostExecute(String response)
        {
            // The fragment may have been detached while the request ran; without this check, view
            // and resource calls would fail.
            if(isAdded()){
                isPullToRefresh = false;
                if(refreshLayout.isRefreshing()){
                    refreshLayout.setRefreshing(false);
                }
                // A reported failure shows its message in the empty view with a refresh hint, and
                // a tap on the empty view retries.
                if(ex != null){
                    opmUtil.handleException(ex.getTitle(), ex.getMessage());
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    TextView emptyMessageView = emptyView.findViewById(R.id.emptyMessage);
                    emptyMessageView.setText(OPMDelegate.dINSTANCE.getCustomMessageFromException(ex));
                    TextView contentMessageView = emptyView.findViewById(R.id.content);
                    contentMessageView.setText(R.string.Refresh);

                    deviceRecycler.setVisibility(View.GONE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            onRetry();
                        }
                    });
                    return;
                }

                if(response!= null) {
                    if (response.length() > 0) {
                        JSONObject dataObj;
                        JSONArray dataReceived = new JSONArray();
                        // Application responses carry their rows in a data array. A parse failure
                        // leaves the array empty, which leads to the empty view.
                        if(category.equals("Layer4") || category.equals("Layer7"))
                        {
                            try {
                                dataObj = new JSONObject(response);
                                dataReceived = dataObj.optJSONArray("data");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }else{
                            dataReceived = jutil.getInventoryJSONArray(response, category);
                        }
                        setDeviceListAdapter(dataReceived,  category, true);
                    }
                }
            }
        }
        /**
         * Builds the dropdown adapter lazily, only in all-devices mode and only once.
         */
        private void setActionbarListAdapter() {
            if (isForAllDevices) {
                if (abDropdownAdapter == null) {
                    String[] menuArray = getResources().getStringArray(R.array.dropdown_menus);
                    abDropdownAdapter = new NFAInventoryDropDownAdapterV12(getActivity(), -1, menuArray);
                }
            }
        }
    }
    private void setDeviceListAdapter(JSONArray data,final String category,boolean isRefresh) {
        // The loading and empty views are hidden before the null check, so a null array just
        // clears them and leaves the list as it was.
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (deviceRecycler == null||data==null) {
            return;
        }
        if(category.equals("Layer4") || category.equals("Layer7"))
        {
            // A new adapter is made on each call, then given the same data through changeCursor
            // before redrawing.
            appsAdapter = new NFAAppsAdapter(getActivity(), data);
            deviceRecycler.setAdapter(appsAdapter);
            deviceRecycler.setVisibility(View.VISIBLE);
            appsAdapter.changeCursor(data);
            appsAdapter.notifyDataSetChanged();
            if(CheckIsFilterApplied()){
                if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_applied));
                }else{
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));                }
            }
            else
            {
                if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
                }else{
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
                }
            }
            // An empty application list always shows the empty view. The inventory branch below
            // does so only when the search box is empty, because setSearch handles an empty search
            // result itself.
            if (data.length() == 0)setEmptyView(data.length());

        }
        else
        {
            inventoryAdapter = new NFAInventoryListAdapter(getActivity(), data, category);
            deviceRecycler.setAdapter(inventoryAdapter);
            deviceRecycler.setVisibility(View.VISIBLE);
            inventoryAdapter.setCategory(category);
            inventoryAdapter.changeCursor(data);
            inventoryAdapter.notifyDataSetChanged();
            if(data.length() == 0 && searchedit.length() == 0) {
                setEmptyView(data.length());
            }
            // The filter icon is refreshed after each load so it reflects the selections held on
            // the delegate.
            if(CheckIsFilterApplied()){
                if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_applied));
                }else{
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_applied));                }
            }
            else
            {
                if(OPMDelegate.dINSTANCE.isDarkTheme(getActivity()) == Configuration.UI_MODE_NIGHT_YES){
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.dark_filter_normal));
                }else{
                    flowFilter.setImageDrawable(getResources().getDrawable(R.drawable.filter_normal));
                }
            }
        }
    }
    private void setEmptyView(int length)
    {
        // Zero or a negative length shows the empty state; any other length does nothing.
        if (length<=0)
        {
            setActionBarTitle();
            emptyView = parentView.findViewById(R.id.emptyView);
            TextView emptyMessageView;
            TextView contentMessageView;
            int errorMsgIndex;
            // The message is no-network when offline and no-data otherwise; both show the refresh
            // hint.
            if (!opmUtil.checkNetworkConnection())
            {
                contentMessageView = emptyView.findViewById(R.id.content);
                contentMessageView.setText(R.string.Refresh);
                errorMsgIndex = R.string.no_network;
            }
            else
            {
                contentMessageView = emptyView.findViewById(R.id.content);
                contentMessageView.setText(R.string.Refresh);
                errorMsgIndex = R.string.NoData;
            }
            search_layout.setVisibility(View.VISIBLE);
            emptyMessageView = emptyView.findViewById(R.id.emptyMessage);
            emptyMessageView.setText(getString(errorMsgIndex));
            deviceRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // The search bar stays visible when a filter or a search produced the empty result, so
            // the user can still change them; otherwise it is hidden.
            if(!CheckIsFilterApplied()) {
                if (searchedit.length() == 0) {
                    search_layout.setVisibility(View.GONE);
                }
            }
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onRetry();
                }
            });
        }
    }

    /**
     * After a 500 ms delay it fetches again, provided the fragment is still attached. The Handler
     * is created on the calling thread, which is the main thread for these tap callbacks.
     */
    private void onRetry()
    {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isAdded()){
                    initData(category);
                }
            }
        }, 500);
    }
    private void setActionBarTitle()
    {
        getActivity();
    }
    /**
     * Builds a dialog builder themed with AlertDialogCustom by wrapping the given activity's
     * context.
     */
    public MaterialAlertDialogBuilder getAlertDialogBuilder(Activity activity)
    {
        return new MaterialAlertDialogBuilder(new ContextThemeWrapper(activity, R.style.AlertDialogCustom));
    }
    @Override
    public void onResume()
    {
        // The custom action bar view is installed again on every resume. Focus moves from the
        // search box to the list so the keyboard does not reopen.
        initActionBar();
        searchedit.clearFocus();
        deviceRecycler.requestFocus();
        super.onResume();
    }
    /**
     * Replaces the list and the search bar with a no-network message; a tap on it retries through
     * onRetry.
     */
    public void showNoNetwork(){
        emptyView.setVisibility(View.VISIBLE);
        search_layout.setVisibility(View.GONE);
        TextView emptyMessageView = emptyView.findViewById(R.id.emptyMessage);
        emptyMessageView.setText(getString(R.string.no_network));
        TextView contentMessageView = emptyView.findViewById(R.id.content);
        contentMessageView.setText(R.string.Refresh);
        loadingView.setVisibility(View.GONE);
        deviceRecycler.setVisibility(View.GONE);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onRetry();
            }
        });
    }
    /**
     * Returning true lets the search action view collapse and expand without further handling.
     */
    @Override public boolean onMenuItemActionCollapse(MenuItem menuItem) {
        return true;
    }
    @Override public boolean onMenuItemActionExpand(MenuItem menuItem) {
        return true;
    }
    @Override public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        return false;
    }

    /**
     * Callback from the search edit text through its delegate field. Both arguments are ignored;
     * an empty box just loses focus, which fires the focus listener.
     */
    @Override
    public void Set(String s, int i) {
        if(searchedit.getText().toString().equals(""))
        {
            searchedit.clearFocus();
        }
    }
}
