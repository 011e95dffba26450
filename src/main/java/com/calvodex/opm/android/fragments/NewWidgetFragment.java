/*
 * Shows one product's dashboard as a vertical list of widget cards, loading it in stages. DashList
 * fetches the product's dashboards in the background, InsertDashTab and FillDashBoardinTab turn
 * them into a dashboard selector, and FromTabListLoader starts WidgetsList for the chosen
 * dashboard name held in sd. setupAdapter orders the returned widgets by row and then column,
 * FetchFromWidgetTable fills the adapter with loading placeholders, and GetResponse then requests
 * each widget's data. GenerateView replaces each placeholder with a built view or a message
 * bitmap. jpos, mapping widget id to adapter position, routes every asynchronous response to its
 * row, and the placeholder bitmaps come from onResume.
 */
package com.calvodex.opm.android.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.NewDashGridAdapter;
import com.calvodex.opm.android.datatables.DashboardTable;
import com.calvodex.opm.android.datatables.Product;
import com.calvodex.opm.android.datatables.WidgetTable;
import com.calvodex.opm.android.fragments.overview.OverViewFragment;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.utils.UtilsKt;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as both refresh listener and pull-action listener for the same refresh layout: onRefresh
 * reloads the current dashboard through shuffle, and onPullDownAction reports whether the list can
 * still scroll upward.
 */
public class NewWidgetFragment extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Kept across onCreateView calls, so a recreated view reuses this hierarchy and whatever it
     * already shows instead of loading everything again.
     */
    View parentView = null;
    TextView dashboard_selection;
    List<Product> products = new ArrayList<>();
    List<Product> products_storage = new ArrayList<>();
    List<DashboardTable> dashboard_storage = new ArrayList<>();
    List<WidgetTable> widgettable_storage = new ArrayList<>();
    /**
     * Filled by InsertDashTab with the dashboardName of every dashboard it adds, plus the DPI
     * dashboard name in that case.
     */
    ArrayList<String> cf;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * Internal dashboard names, kept index-aligned with spinnerList; FromTabListLoader turns a
     * selected index into sd by reading this list.
     */
    List<String> parseList = new ArrayList<>();

    /**
     * Display names shown in the action-bar dropdown list and in the selection dialog, in the same
     * order as parseList.
     */
    List<String> spinnerList = new ArrayList<>();

    TextView atitle;

    String title = null;
    @Nullable
    View loadingView = null;
    /**
     * Name of the dashboard being shown. It is passed to WidgetsList and the adapter, and matched
     * against DashboardTable names to find the widgets that belong to it.
     */
    String sd;

    /**
     * Holds one null slot per displayed widget; FetchFromWidgetTable refills it on each load
     * before handing it to the adapter.
     */
    private final List<JSONObject> twidgetdata = new ArrayList<>();

    /**
     * Same sizing as twidgetdata: one null entry per displayed widget, rebuilt by each
     * FetchFromWidgetTable call.
     */
    private final List<String> i_ExtradataList = new ArrayList<>();
    /**
     * GenerateView appends each raw response string here, or null when it gets none; the shown
     * code never clears it.
     */
    List<String> extradataList = new ArrayList<>();
    LinearLayoutManager gridLayoutManager;

    @Nullable
    ActionBarRefreshLayout actionBarRefreshLayout = null;
    JSONObject jsonObject;
    JSONObject response1;

    List<String> widgetTitles = new ArrayList<>();
    NewDashGridAdapter mAdapter;
    List<String> for_Staggered;
    @Nullable
    View emptyView = null;
    /**
     * Set after the first addItemDecoration so later dashboard loads, which reuse the same
     * RecyclerView, do not add the spacing again.
     */
    private boolean flagDecoration = false;
    WidgetTable widgetTable;
    /**
     * bm1 is the no-data placeholder, drawn in onResume and used for every widget whose request
     * fails or returns nothing usable.
     */
    Bitmap bm = null;
    Bitmap bme = null;
    Bitmap bm1 = null;
    /**
     * Drawn in onResume from the internal-API message; GenerateView uses it when the data carries
     * an "error" object.
     */
    Bitmap internalErrorBitmap = null;
    /**
     * Loading placeholder drawn in onResume; FetchFromWidgetTable seeds every row with it until
     * that widget's response arrives.
     */
    Bitmap bmloading = null;
    @Nullable
    View viewloading = null;
    /**
     * bitmap_Adapter1 and lostofview each get one entry per displayed widget, in adapter order,
     * and are passed to the adapter with those initial values.
     */
    List<Bitmap> bitmap_Adapter = new ArrayList<>();
    List<Bitmap> bitmap_Adapter1 = new ArrayList<>();
    List<View> lostofview = new ArrayList<>();
    int order = 0;
    /**
     * Widget id to adapter position for the dashboard currently loading. FromTabListLoader clears
     * it on each load, so responses for ids that are not on the new dashboard find no position and
     * are dropped.
     */
    HashMap<String, Integer> jpos = new HashMap<>();
    boolean iswidget = true;
    /**
     * Second-stage request URL built from a response's "apiUrl" plus query parameters, then
     * fetched by a recursive GetResponse call.
     */
    String ncmdata;
    private int widgetCount;

    TextView actionbar_sub_title;
    ActionBar actionBar;
    View dropdownview;
    LinearLayout dashmainlayout;

    ActionBar.LayoutParams actionBarParams;
    LinearLayout nondroplayout;
    ImageView imageView;
    RelativeLayout alarm_dropdown_layout;

    @Nullable
    RecyclerView recyclerView;
    ItemOffsetDecoration itemDecoration;

    WidgetsList widgetsList;
    DashList dashList;
    JSONObject finalresponse;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;

    /**
     * Index of the last dashboard chosen while online. It drives the first load in
     * FillDashBoardinTab, the highlighted list row and the retry after a failed switch.
     */
    int position_save = 0;
    UIUtil uiUtil = UIUtil.INSTANCES;

    FrameLayout transparent_layout;
    CardView cardView;
    /**
     * Preselected index for the selection dialog. It is recomputed by matching the header text on
     * each open, and keeps its old value when nothing matches.
     */
    int selected_position = 0;

    LayoutInflater inflater1;
    Activity activity;

    /**
     * Whole-screen pixel size from the system display metrics, not the fragment's own size. Card
     * widths, placeholder bitmaps and the list card all use it.
     */
    int width, height;
    Product p;

    /**
     * The fragment framework recreates fragments through a public no-argument constructor; in that
     * case context_fromhome starts null and onCreateView falls back to requireContext().
     */
    public NewWidgetFragment() {
    }

    /**
     * Keeps the given context for toasts, resources, the adapter and the layout manager in place
     * of the fragment's own.
     */
    public NewWidgetFragment(Context context) {
        this.context_fromhome = context;
    }

    Context context_fromhome;
    /**
     * productType and productTitle come from the "type" and "Title" arguments; productType picks
     * the product and dashboard list, and productTitle chooses which dashboard groups
     * InsertDashTab keeps.
     */
    String productType, productTitle, response;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Read on every call, including the reuse path, so later layout math uses the current
        // screen size.
        width = Resources.getSystem().getDisplayMetrics().widthPixels;
        height = Resources.getSystem().getDisplayMetrics().heightPixels;
        if (context_fromhome == null) {
            context_fromhome = requireContext();
        }
        // Only the first call builds and loads the page. Later calls return the same view after
        // detaching it from its previous parent, since a view can belong to only one parent at a
        // time.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_new_widget, null);
            activity = this.getActivity();

            // initViews must run first: clickListeners attaches to the refresh layout, the header
            // and the overlay that it looks up.
            initViews();
            clickListeners();

            // Arguments are required; a fragment created without them throws here when getString
            // is called on a null bundle.
            Bundle bundle = this.getArguments();
            productType = bundle.getString("type");
            productTitle = bundle.getString("Title");

            // The in-page selector stays hidden until WidgetsList returns a non-empty widget list,
            // which makes it visible.
            dashboard_selection = parentView.findViewById(R.id.dashdropdown);
            dashboard_selection.setVisibility(View.GONE);
            dashboard_selection.setCompoundDrawablePadding(20);
            dashboard_selection.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dashboard_category_dropdown, 0);

            // Opens a single-choice dialog over the dashboard names instead of the inline card
            // list.
            dashboard_selection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HashMap<String, String> keyValues = new LinkedHashMap<>();

                    // Builds keys "0", "1", … in list order and finds the entry whose name equals
                    // the current header text, ignoring case, so the dialog opens with it
                    // selected.
                    for (int i = 0; i < spinnerList.size(); i++) {
                        keyValues.put(String.valueOf(i), spinnerList.get(i));
                        if (dashboard_selection.getText().toString().equalsIgnoreCase(spinnerList.get(i))) {
                            selected_position = i;
                        }
                    }
                    // The callback receives the chosen index. Because a LinkedHashMap keeps
                    // insertion order, index i maps back to key "i"; choosing the third entry
                    // gives key "2", which loads parseList.get(2).
                    OverViewFragment.Companion.showSingleOptionSelectionDialog(dashboard_selection.getText().toString(), requireContext(), getString(R.string.choose_dashboard), keyValues, selected_position, selectionKey -> {
                        cardView.setVisibility(View.GONE);
                        String key = (String) keyValues.keySet().toArray()[selectionKey];
                        // Both position_save and the header text change only on the online path;
                        // offline, the retry reloads position_save, which still names the
                        // previously loaded dashboard.
                        if (opmUtil.checkNetworkConnection()) {
                            FromTabListLoader(Integer.valueOf(key));
                            dashboard_selection.setText(keyValues.get(key));
                            position_save = Integer.valueOf(key);
                        } else {

                            // Offline: list and overlay are hidden and the empty view becomes the
                            // retry button.
                            recyclerView.setVisibility(View.GONE);
                            transparent_layout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    onRetry1(position_save);
                                }
                            });
                        }
                        return null;
                    });
                }
            });

            // The first network check decides between starting the dashboard load and showing the
            // empty view, with the dropdown arrow and selector hidden until a retry succeeds.
            boolean isConnected = opmUtil.checkNetworkConnection();
            if (isConnected) {
                cardView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                initFragment();
            } else {
                cardView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                dashboard_selection.setVisibility(View.GONE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            }
        } else {
            ((SliderBaseActivity) getActivity()).supportInvalidateOptionsMenu();
            // Reuse path: the options menu is refreshed, and the kept view is removed from any old
            // container so the framework can attach it again.
            ViewGroup parent = (ViewGroup) parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        }

        return parentView;
    }

    /**
     * These listeners are attached once per view build; initViews must already have found the
     * views.
     */
    private void clickListeners() {
        actionBarRefreshLayout.setOnRefreshListener(this);
        actionBarRefreshLayout.setPullActionListener(this);

        // The header lives in the action-bar custom view. Tapping it toggles the dashboard card
        // together with a see-through overlay; offline, it shows the retry view and a toast
        // instead.
        dashmainlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isConnected = opmUtil.checkNetworkConnection();
                if (isConnected) {
                    if (cardView.getVisibility() == View.VISIBLE) {
                        cardView.setVisibility(View.GONE);
                        transparent_layout.setVisibility(View.GONE);
                    } else {
                        cardView.setVisibility(View.VISIBLE);
                        transparent_layout.setVisibility(View.VISIBLE);
                        // Half opacity lets the page show dimly under the open card.
                        transparent_layout.setAlpha((float) 0.5);
                    }
                } else {
                    loadingView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onRetry1(position_save);
                        }
                    });
                    Toast.makeText(context_fromhome, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Tapping outside the card, on the overlay, closes both the overlay and the card.
        transparent_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transparent_layout.setVisibility(View.GONE);
                cardView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Looks up every view that later code uses directly, and inflates the action-bar header layout
     * that initActionBar installs. Parts that depend on dashboard data start hidden.
     */
    private void initViews() {
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        loadingView.setVisibility(View.VISIBLE);
        emptyView = parentView.findViewById(R.id.emptyView);

        cardView = parentView.findViewById(R.id.select_dashboard);
        cardView.setVisibility(View.GONE);

        // The header is inflated without a parent because it is later set as the action bar's
        // custom view.
        inflater1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        dropdownview = inflater1.inflate(R.layout.dropdown_layout, null);
        dashmainlayout = dropdownview.findViewById(R.id.dash_main_layout);
        actionbar_sub_title = dropdownview.findViewById(R.id.dash_sub_title);
        imageView = dropdownview.findViewById(R.id.dash_drop);
        imageView.setVisibility(View.GONE);
        // The header stretches across the action bar and aligns to its start.
        actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.START);

        nondroplayout = dropdownview.findViewById(R.id.non_drop_layout);
        nondroplayout.setVisibility(View.GONE);

        alarm_dropdown_layout = dropdownview.findViewById(R.id.alarmselector);
        alarm_dropdown_layout.setVisibility(View.GONE);

        transparent_layout = parentView.findViewById(R.id.transparent_layout);

        // The list starts hidden and shows only after FetchFromWidgetTable has set an adapter.
        recyclerView = parentView.findViewById(R.id.my_recycler_view);
        recyclerView.setScrollBarSize(0);

        actionBarRefreshLayout = parentView.findViewById(R.id.swipeToRefresh);
        uiUtil.setColorScheme(actionBarRefreshLayout);

        loadingView = parentView.findViewById(R.id.pageLoadingView);
        loadingView.setVisibility(View.VISIBLE);

        // A fixed size and a 20-item view cache keep built widget views alive during scrolling.
        // With no item animator, notifyItemChanged swaps a placeholder for content without any
        // animation.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setItemAnimator(null);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Pull-to-refresh handler. It reloads the widgets of the current dashboard sd without fetching
     * the dashboard list again.
     */
    private void shuffle() {
        dashboard_selection.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        if (opmUtil.checkNetworkConnection()) {
            emptyView.setVisibility(View.GONE);
            // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so an older result
            // cannot overwrite the reload that starts next.
            if (dashList != null && dashList.getStatus() == Status.RUNNING) {
                dashList.cancel(true);
            }
            if (widgetsList != null && widgetsList.getStatus() == Status.RUNNING) {
                widgetsList.cancel(true);
            }
            // An AsyncTask instance can run only once, so each reload creates a new WidgetsList.
            widgetsList = new WidgetsList();
            widgetsList.execute(sd);
        } else {
            loadingView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onRetry1(position_save);
                }
            });
            Toast.makeText(context_fromhome, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }
        // The refresh spinner is dismissed at once; progress from here on shows through the page's
        // loading view.
        actionBarRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Turns a widget-list response into WidgetTable rows ordered by grid position and passes them
     * to FetchFromWidgetTable. A response with neither "widgetList" nor "message" leaves the
     * screen as it is.
     */
    void setupAdapter(JSONObject response1) throws JSONException, SQLException {
        // This can run after the view is gone; without an activity or list there is nothing to
        // fill.
        if (getActivity() == null || recyclerView == null || response1 == null) {
            return;
        }
        // A "widgetList" array means success; a "message" instead is a server-side explanation
        // shown in the empty view.
        if (response1.has("widgetList")) {
            JSONArray widgetList = response1.optJSONArray("widgetList");
            DashboardTable dash = new DashboardTable();
            // Finds the DashboardTable named sd. With no match, dash ends as the last stored
            // dashboard, or as a fresh empty DashboardTable when storage is empty.
            for (int l = 0; l < dashboard_storage.size(); l++) {
                dash = dashboard_storage.get(l);
                if (dash.getDashboardName().equals(sd)) {
                    break;
                }
            }
            // Replaced rather than cleared, so only this response's widgets remain.
            widgettable_storage = new ArrayList<>();
            widgetCount = widgetList.length();

            // Groups widgets by row: the "y" value, read as a string with "0" when absent.
            Map<Integer, List<JSONObject>> groupedWidgets = new HashMap<>();

            for (int i = 0; i < widgetList.length(); i++) {
                JSONObject widget = widgetList.getJSONObject(i);
                // A "y" or "x" value that is not an integer string throws NumberFormatException
                // out of this method.
                String yValue = widget.optString("y", "0");
                int yKey = Integer.parseInt(yValue);
                groupedWidgets.computeIfAbsent(yKey, k -> new ArrayList<>()).add(widget);
            }

            // Each row is sorted by its "x" column. Example: {y:0,x:6}, {y:1,x:0}, {y:0,x:0} group
            // as row 0 [x6, x0] and row 1 [x0], and row 0 becomes [x0, x6].
            for (List<JSONObject> widgets : groupedWidgets.values()) {
                widgets.sort((a, b) -> {
                    int xA = Integer.parseInt(a.optString("x", "0"));
                    int xB = Integer.parseInt(b.optString("x", "0"));
                    return Integer.compare(xA, xB);
                });
            }

            // HashMap keys have no order, so rows are sorted explicitly; the example above
            // flattens to (0,0), (0,6), (1,0).
            List<Integer> sortedKeys = new ArrayList<>(groupedWidgets.keySet());
            Collections.sort(sortedKeys);

            // Flattened list in row-then-column order; this is the order rows appear in the
            // adapter.
            JSONArray sortedWidgetList = new JSONArray();
                for (int key : sortedKeys) {
                    for (JSONObject w : groupedWidgets.get(key)) {
                        sortedWidgetList.put(w);
                    }
                }

            // Missing fields become empty strings through optString, so every widget still yields
            // a WidgetTable tied to dash.
            for (int i = 0; i < sortedWidgetList.length(); i++) {
                JSONObject widget = sortedWidgetList.optJSONObject(i);
                String id = widget.optString("id");
                String desc = widget.optString("desc");
                String name = widget.optString("name");
                String type = widget.optString("type");
                String widgetID = widget.optString("widgetID");
                String widgetUniqueName = widget.optString("widgetUniqueName");
                String colId = widget.optString("colID");
                widgetTable = new WidgetTable(dash, id, desc, name, colId, widgetID, type, widgetUniqueName);
                // The list starts empty and i rises from zero, so add(i, …) appends.
                widgettable_storage.add(i, widgetTable);
            }
            FetchFromWidgetTable();
        } else if (response1.has("message")) {
            if (response1.has("message")) {
                loadingView.setVisibility(View.GONE);
                ((TextView) (emptyView.findViewById(R.id.emptyMessage))).setText(response1.optString("message"));
                TextView btn = emptyView.findViewById(R.id.content);
                btn.setText(R.string.Refresh);

                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

                // onRetry restarts from initFragment, so the dashboard list is fetched again as
                // well.
                emptyView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            }
        }
    }

    /**
     * Fetches one widget's data and routes the result to its adapter row. widgetId is the id or
     * URL to request, widgetIDNew the id used for the jpos lookup, and finalResponse the
     * first-stage response when isNCM is true. A response holding "apiUrl" triggers a second, NCM
     * request.
     */
    private void GetResponse(String widgetId, boolean isNCM, String widgetIDNew, JSONObject finalResponse, String type) throws MalformedURLException {

        String url = "";
        // NCM mode formats the nfadata URL from what follows "/client" when present. Example:
        // "/api/x/client/abc".split("/client") gives ["/api/x", "/abc"], so "/abc" is used.
        // Otherwise the whole value is used.
        if (isNCM) {
            if (widgetId.contains("/client")) {

                String[] arrOfStr = widgetId.split("/client");
                url = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_nfadata_values), arrOfStr[1]);
            } else {

                url = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_nfadata_values), widgetId);
            }
        } else {
            // Plain widget data is requested by widget id and the user's API key.
            url = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_widgetdata), widgetId, LoginUtil.INSTANCE.getApikey());
        }
        // For "Live" widgets a stop-realtime request is sent first, as a separate call; its result
        // and any failure are ignored. The widget data request below is sent either way.
        if (type.equals("Live")) {
            String encodedWidgetId = null;
            if (widgetId != null) {
                encodedWidgetId = OPMUtil.INSTANCE.encodeString(widgetId);
            }
            String stopRealTimeUrl = String.format(OPMDelegate.dINSTANCE.getString(R.string.url_live_stoprealtime),
                    LoginUtil.INSTANCE.getApikey(), encodedWidgetId);
            // Protocol, host and port come from the login session; the formatted string becomes
            // the URL's file part.
            URL fullURL = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), stopRealTimeUrl);
            Call<String> call = APIHelper.service.getWithUrl(fullURL.toString());
            call.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {

                }
            });
        }

        // Retrofit's enqueue runs the request asynchronously; on Android the callbacks are
        // delivered on the main thread, which is why they can update the adapter.
        URL fullURL = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), url);
        Call<String> call = APIHelper.service.getWithUrl(fullURL.toString());
        // Every path that finds a row position puts something into it: built content, the no-data
        // bitmap, or the error bitmap. Paths that find nothing leave the loading bitmap.
        call.enqueue(new Callback<String>() {
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx status shows the no-data bitmap below. A null body makes the
                // JSONObject constructor throw, and the catch shows the same bitmap.
                if (response.isSuccessful()) {
                    String s = response.body();
                    try {
                        // Parsed before the detach check; if the fragment is gone, the parsed
                        // object is simply dropped.
                        JSONObject Response = new JSONObject(s);
                        // Responses that arrive after the fragment is detached are dropped.
                        if (!isAdded() || context_fromhome == null) {
                            return;
                        }

                        // Any occurrence of "apiUrl" in the text marks a redirect: the real data
                        // must be fetched from the URL it holds. If the widget-id key or
                        // "WidgetData" array is missing, nothing is added and the row keeps its
                        // loading bitmap.
                        if (Response.toString().contains("apiUrl")) {
                            // The response is keyed by the widget id, so its entry is looked up
                            // under that id.
                            if (Response.has(""+ widgetId)) {
                                JSONObject WidgetData = Response.optJSONObject("" + widgetId);

                                if (WidgetData.has("WidgetData")) {

                                    if (WidgetData.has("WidgetData")) {

                                        JSONArray widgetDataList = WidgetData.optJSONArray("WidgetData");

                                        if (widgetDataList != null) {
                                            // Only the first element of "WidgetData" is used as
                                            // the redirect description.
                                            JSONObject param = widgetDataList.optJSONObject(0);

                                            if (param != null) {
                                                if (param.has("apiUrl")) {
                                                    // The first response is kept in finalresponse and
                                                    // passed along, so the second stage can use it as
                                                    // the data to render.
                                                    ncmdata = param.optString("apiUrl");
                                                    finalresponse = Response;
                                                    // Two specific list ids also get the jqgrid flag and
                                                    // an encoded advancedFilters JSON with a fixed
                                                    // change-type value; every other id only gets the
                                                    // API key.
                                                    if (param.optString("id").equals("DEConfigsChangeAuthList")) {
                                                        ncmdata = ncmdata + "?jqgridLoad=true&apiKey=" + LoginUtil.INSTANCE.getApikey() + "&advancedFilters=" + opmUtil.getEncodedString("{\"NCMVersion__CHANGE_TYPE\":[\"0\"]}");
                                                    } else if (param.optString("id").equals("DEConfigsChangeUnAuthList")) {
                                                        ncmdata = ncmdata + "?jqgridLoad=true&apiKey=" + LoginUtil.INSTANCE.getApikey() + "&advancedFilters=" + opmUtil.getEncodedString("{\"NCMVersion__CHANGE_TYPE\":[\"1\"]}");
                                                    } else if (param.optString("id").equals("DEBackupScheduleList")) {
                                                        ncmdata = ncmdata + "?apiKey=" + LoginUtil.INSTANCE.getApikey();
                                                    } else {
                                                        ncmdata = ncmdata + "?apiKey=" + LoginUtil.INSTANCE.getApikey();
                                                    }
                                                    // Recursion with isNCM true: the URL goes in
                                                    // widgetId, while widgetIDNew stays the original
                                                    // widget id so the second response still finds its
                                                    // row in jpos.
                                                    GetResponse(ncmdata, true, widgetId, finalresponse, type);
                                                }
                                            } else {
                                                // No usable first element: the no-data bitmap goes
                                                // into this widget's row.
                                                mAdapter.addData(bm1, jpos.get(widgetId), null, null);
                                            }
                                        } else if (Response.toString().contains("apiUrl")) {
                                            // Taken only if "WidgetData" is present but not an
                                            // array; the response is rendered directly as non-NCM
                                            // data.
                                            GenerateCommon(Response.toString(), widgetIDNew, Response, false);
                                        } else {
                                            mAdapter.addData(bm1, jpos.get(widgetId), null, null);
                                        }
                                    } else {
                                        mAdapter.addData(bm1, jpos.get(widgetId), null, null);
                                    }
                                }
                            }
                        } else {
                            // No redirect. In NCM mode the first-stage response is rendered as
                            // data, keyed by the widget id, with this second response passed as
                            // key. Otherwise this response is the data, and finalResponse, null on
                            // a first-stage call, is passed as key.
                            if (isNCM) {
                                GenerateCommon(finalResponse.toString(), widgetIDNew, Response, true);
                            } else {
                                GenerateCommon(Response.toString(), widgetIDNew, finalResponse, false);
                            }
                        }
                    } catch (Exception e) {
                        // Unparseable widget data shows the no-data placeholder
                        Integer position = jpos.get(widgetIDNew);
                        // Covers parse errors and any exception thrown while building the view;
                        // the row falls back to no-data only while the fragment is attached and
                        // the id still has a position.
                        if (isAdded() && position != null) {
                            mAdapter.addData(bm1, position, null, null);
                            mAdapter.notifyItemChanged(position);
                        }
                    }

                } else if (isAdded() && context_fromhome != null) {
                    // A failed status for a widget no longer in jpos, for example after a
                    // dashboard switch, is dropped.
                    Integer position = jpos.get(widgetIDNew);
                    if (position != null) {
                        mAdapter.addData(bm1, position, null, null);
                        mAdapter.notifyItemChanged(position);
                    }
                }
            }

            // Transport failures such as timeouts or lost connections put the no-data bitmap into
            // the row.
            public void onFailure(Call<String> call, Throwable t) {
                if (isAdded() && context_fromhome != null) {
                    if (t instanceof Exception) {
                        Integer position = jpos.get(widgetIDNew);
                        if (position != null) {
                            mAdapter.addData(bm1, position, null, null);
                        }
                    }
                }
            }
        });
    }


    /**
     * Selects the widgets of dashboard sd, builds the adapter with a loading placeholder for each
     * displayable one, and then requests each one's data. mAdapter is assigned before any request
     * is made because every response callback writes into it.
     */
    public void FetchFromWidgetTable() throws SQLException, JSONException {
        for (int i = 0; i < dashboard_storage.size(); i++) {
            DashboardTable dash = dashboard_storage.get(i);
            if (dash.getDashboardName().equals(sd)) {
                break;
            }
        }
        List<WidgetTable> widgetTableList = new ArrayList<>();
        // Keeps only widgets whose dashboard name equals sd.
        for (int i = 0; i < widgettable_storage.size(); i++) {
            WidgetTable widget = widgettable_storage.get(i);
            if (widget.getDashBoard().getDashboardName().equals(sd)) {
                widgetTableList.add(widget);
            }
        }

        for (int i = 0; i < widgetTableList.size(); i++) {
        }
        // widgetCount is overwritten with the count after filtering.
        widgetCount = widgetTableList.size();
        try {
            // An empty dashboard shows No_Widgets with no button, but the method continues and
            // builds an empty adapter; the counter == 0 check below shows the message again.
            if (widgetTableList.size() == 0) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ((TextView) (emptyView.findViewById(R.id.emptyMessage))).setText(R.string.No_Widgets);
                recyclerView.setVisibility(View.GONE);
                TextView btn = emptyView.findViewById(R.id.content);
                btn.setVisibility(View.GONE);
            }
            // Per-load lists are rebuilt or cleared here so their sizes match this dashboard's row
            // count.
            List<String> widgetId = new ArrayList<>();
            int counter = 0;
            widgetTitles = new ArrayList<>();

            // Replaced rather than cleared, so a list an earlier adapter received keeps its
            // contents.
            bitmap_Adapter1 = new ArrayList<>();
            lostofview.clear();
            twidgetdata.clear();
            i_ExtradataList.clear();

            // The nine types listed get no row and no request. All other types get a row in the
            // order set by setupAdapter.
            for (int i = 0; i < widgetTableList.size(); i++) {
                WidgetTable widget = widgetTableList.get(i);
                String Type = widget.getType();

                // Matching ignores case, so "bargraph" is skipped just as "BarGraph" is.
                if (!Type.equalsIgnoreCase("BarGraph") && !Type.equalsIgnoreCase("GoogleMap") && !Type.equalsIgnoreCase("BusinessView") && !Type.equalsIgnoreCase("Dial") && !Type.equalsIgnoreCase("Rack") && !Type.equalsIgnoreCase("Germs") && !Type.equalsIgnoreCase("Floor") && !Type.equalsIgnoreCase("Dynamic") && !Type.equalsIgnoreCase("Layer2map")) {
                    String Name = widget.getName();
                    widgetTitles.add(Name);
                    // i - (i - counter) equals counter, so rows are numbered consecutively over
                    // displayed widgets only. Example: types [Table, Dial, Chart] give Table→0 and
                    // Chart→1, with Dial skipped. A repeated id keeps only its last position.
                    jpos.put(widget.getId(), (i - (i - counter)));
                    widgetId.add(widget.getId());
                    // Each row starts as the loading bitmap, with a null view, data and extra
                    // entry; GenerateView later fills the row.
                    lostofview.add(viewloading);
                    bitmap_Adapter1.add(bmloading);
                    twidgetdata.add(null);
                    i_ExtradataList.add(null);
                    counter++;
                }
            }
            // The adapter receives these lists, jpos and the row count; addData calls later place
            // content by position.
            mAdapter = new NewDashGridAdapter(getActivity(), sd, context_fromhome, NewWidgetFragment.this, bitmap_Adapter1, counter, widgetTitles, jpos, widgetId, twidgetdata, i_ExtradataList, lostofview);

            gridLayoutManager = new LinearLayoutManager(context_fromhome);
            recyclerView.setLayoutManager(gridLayoutManager);
            loadingView.setVisibility(View.GONE);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setVisibility(View.VISIBLE);
            // itemDecoration is created anew in FromTabListLoader, but only the instance present
            // on the first load is added.
            if (!flagDecoration) {
                recyclerView.addItemDecoration(itemDecoration);
                flagDecoration = true;
            }

            // Same type filter as above, inverted, so requests go out only for widgets that
            // received a row and jpos entry.
            for (int i = 0; i < widgetTableList.size(); i++) {
                WidgetTable widget = widgetTableList.get(i);
                String WidgetID = widget.getId();
                String Type = widget.getType();

                if (Type.equalsIgnoreCase("BarGraph") || Type.equalsIgnoreCase("GoogleMap") || Type.equalsIgnoreCase("BusinessView") || Type.equalsIgnoreCase("Dial") || Type.equalsIgnoreCase("Rack") || Type.equalsIgnoreCase("Germs") || Type.equalsIgnoreCase("Floor") || Type.equalsIgnoreCase("Dynamic") || Type.equalsIgnoreCase("Layer2map")) {
                } else {
                    GetResponse(WidgetID, false, WidgetID, null, Type);
                }
            }

            // Also covers dashboards whose widgets are all excluded types: the centred No_Widgets
            // message uses a size from R.integer.incompatible_size.
            if (counter == 0) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                TextView text = emptyView.findViewById(R.id.emptyMessage);
                text.setText(R.string.No_Widgets);
                text.setTextSize(getResources().getInteger(R.integer.incompatible_size));
                text.setGravity(Gravity.CENTER);
                recyclerView.setVisibility(View.GONE);
                TextView btn = emptyView.findViewById(R.id.content);
                btn.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Background fetch of one dashboard's widget list by name. A ResponseFailureException is kept
     * so onPostExecute can show its message; any other failure yields null and the NoData message.
     */
    private class WidgetsList extends AsyncTask<String, Void, JSONObject> {

        /**
         * Set on the worker thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground completes.
         */
        ResponseFailureException exception = null;

        @Override
        protected void onPreExecute() {
            loadingView.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }


        /**
         * The varargs hold the dashboard name passed to execute(sd).
         */
        @Override
        protected JSONObject doInBackground(String... sd) {
            try {
                // The result is also stored in the fragment's jsonObject field.
                jsonObject = opmUtil.getWidgetsList(sd[0]);
                return jsonObject;
            } catch (ResponseFailureException exception) {
                this.exception = exception;
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Three outcomes: a server failure shows its message with a Refresh retry; a non-empty
         * object shows the selector and fills the list; a null or empty object shows NoData.
         */
        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The view may be gone by now, and every branch below touches it.
            if (!isAdded()) return;
            if (exception != null) {
                TextView exceptionmsg = emptyView.findViewById(R.id.emptyMessage);
                exceptionmsg.setText(OPMDelegate.dINSTANCE.getCustomMessageFromException(exception));
                TextView contentmsg = emptyView.findViewById(R.id.content);
                contentmsg.setText(context_fromhome.getResources().getString(R.string.Refresh));
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                recyclerView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                dashboard_selection.setVisibility(View.GONE);
            } else if (jsonObject != null && jsonObject.length() != 0) {
                try {
                    dashboard_selection.setVisibility(View.VISIBLE);

                    setupAdapter(jsonObject);

                } catch (JSONException | SQLException e) {
                    e.printStackTrace();
                }
            } else {
                ((TextView) (emptyView.findViewById(R.id.emptyMessage))).setText(context_fromhome.getResources().getString(R.string.NoData));
                ((TextView) (emptyView.findViewById(R.id.content))).setText(context_fromhome.getResources().getString(R.string.Refresh));
                // Here the loading view is hidden and the retry reloads from the dashboard list.
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            }
        }
    }

    /**
     * Passes its arguments straight to GenerateView in the same order.
     */
    private void GenerateCommon(String Data, String sourceID, JSONObject finalResponse, boolean isNCM) throws SQLException, JSONException {
        GenerateView(Data, sourceID, finalResponse, isNCM);
    }

    /**
     * Builds a widget view from response and stores it, or a placeholder, at the row of the widget
     * id. The id is the last top-level key of the response. key is either the first-stage response
     * (NCM) or null; with a key present, an "error" object turns the row into the internal-error
     * bitmap.
     */
    public void GenerateView(String response, String source, JSONObject key, boolean isNCM) throws SQLException, JSONException {
        View view = null;
        String key_n = null;
        JSONObject param = new JSONObject();
        // Reset on every call.
        for_Staggered = new ArrayList<String>();
        if (response != null) {
            // A null response leaves param empty, so key_n stays null and no row is found: the row
            // keeps its loading bitmap.
            param = new JSONObject(response);
            extradataList.add(response);
        } else {
            extradataList.add(null);
        }

        // Example: {"123":{…}} gives key_n "123". With several keys, the last in iteration order
        // wins.
        Iterator<String> iterator = param.keys();
        while (iterator.hasNext()) {
            key_n = iterator.next();
        }
        // The NCM overload receives the first-stage response text. Otherwise three tap callbacks
        // open the alarm list, the inventory devices or the down-devices page.
        if (isNCM) {
            view = UIUtil.INSTANCES.widgetview(source, param, iswidget, activity, key.toString());
        } else {
            // Each tap callback returns Unit.INSTANCE because it implements a Kotlin function type
            // from Java.
            view = UIUtil.INSTANCES.widgetview(source, param, iswidget, activity, response, (alarmSeverity, alarmGroupName) -> {
                String severityString = "";
                // Severity codes 1 to 5 map to the alarm page's severity names; any other code
                // passes an empty string.
                switch (alarmSeverity) {
                    case 1:
                        severityString = "Critical";
                        break;
                    case 2:
                        severityString = "Trouble";
                        break;
                    case 3:
                        severityString = "Attention";
                        break;
                    case 4:
                        severityString = "Service Down";
                        break;
                    case 5:
                        severityString = "Clear";
                        break;
                }
                UtilsKt.goToAlarmFragment(requireFragmentManager(), (SliderBaseActivity) activity, alarmGroupName, "noTimeFilterNeeded", severityString, true);
                return Unit.INSTANCE;
            }, deviceAlarmGroupName -> {
                // With a resolved group name, the inventory filter becomes
                // "&groupName=<name>&severity=1,2,3,4"; otherwise only the severity part is sent.
                String modifiedGroupName = UtilsKt.getGroupName(deviceAlarmGroupName);
                String filter = modifiedGroupName != null ? "&groupName=" + modifiedGroupName + "&severity=1,2,3,4" : "&severity=1,2,3,4";
                UtilsKt.gotoInventoryDevices(filter, NewWidgetFragment.this);
                return Unit.INSTANCE;
            }, downDeviceAlarmGroupname -> {
                String modifiedGroupName = UtilsKt.getGroupName(downDeviceAlarmGroupname);
                String filter = modifiedGroupName != null ? "groupName=" + modifiedGroupName : "";
                UtilsKt.goToDownDevicesFragment(getActivity(), filter);
                return Unit.INSTANCE;
            });
        }

        // Outcomes by case: no view gives the error bitmap if key holds an "error" object,
        // otherwise no-data; a view with a key gives the error bitmap or the view with param and
        // key text; a view without a key gets sized layout parameters and is stored with param.
        if (jpos != null) {
            if (jpos.get(key_n) != null) {
                int position = jpos.get(key_n);

                // widgetview returned null, so no content could be built for this data.
                if (view == null) {
                    if (key != null) {
                        // An "error" value that is not a JSON object leaves the row unchanged.
                        if (key.has("error")) {
                            if (jpos.get(key_n) != null) {
                                JSONObject errorParam = key.optJSONObject("error");
                                if (errorParam != null) {
                                    String errorMsg = errorParam.optString("message");
                                    mAdapter.addData(internalErrorBitmap, jpos.get(key_n), null, null);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        } else {
                            if (jpos.get(key_n) != null) {
                                mAdapter.addData(bm1, jpos.get(key_n), null, null);
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    } else {

                        if (jpos.get(key_n) != null) {
                            mAdapter.addData(bm1, jpos.get(key_n), null, null);
                            mAdapter.notifyItemChanged(position);
                        }
                    }
                } else {
                    // A key exists only on the NCM path, so here the first-stage response text
                    // goes with the view.
                    if (key != null) {
                        if (key.has("error")) {
                            if (jpos.get(key_n) != null) {
                                JSONObject errorParam = key.optJSONObject("error");
                                if (errorParam != null) {
                                    String errorMsg = errorParam.optString("message");
                                    mAdapter.addData(internalErrorBitmap, jpos.get(key_n), null, null);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        } else {
                            // The view keeps whatever layout parameters widgetview gave it.
                            if (jpos.get(key_n) != null) {
                                mAdapter.addData(view, jpos.get(key_n), param, key.toString());
                                mAdapter.notifyItemChanged(position);
                            }
                        }
                    } else {

                        // Non-NCM path with a built view. The widget's "Name" and "WidgetType"
                        // decide its height.
                        if (jpos.get(key_n) != null) {
                            // getJSONObject throws JSONException when key_n's value is not an
                            // object; GetResponse's catch then shows the no-data bitmap.
                            JSONObject json = new JSONObject(response);
                            JSONObject extraMapData = json.getJSONObject(key_n);
                            String widgetName = extraMapData.optString("Name");
                            String widgetTypeName = extraMapData.optString("WidgetType");


                            // This one name and type pair gets a fixed 450-pixel height; every
                            // other widget wraps its content. All use full screen width.
                            if (widgetName.equals("NFADB.DevSummary") && widgetTypeName.equals("DeviceTree")) {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, 450);
                                view.setLayoutParams(layoutParams);
                            } else {
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
                                view.setLayoutParams(layoutParams);
                            }

                            // Since key is null in this branch, isNCM is false whenever the caller
                            // is GetResponse, so the second call stores the view without key text.
                            if (jpos != null && jpos.get(key_n) != null) {
                                if (isNCM) {
                                    mAdapter.addData(view, position, param, key.toString());
                                    mAdapter.notifyItemChanged(position);
                                } else {
                                    mAdapter.addData(view, position, param, null);
                                    mAdapter.notifyItemChanged(position);
                                }
                            }
                        }
                    }
                }
            }
        }

    }


    @Override
    public void onRefresh() {
        shuffle();
    }

    @Override
    public boolean onPullDownAction() {
        // canScrollVertically(-1) is true while the list is not at its top; the result goes back
        // to ActionBarRefreshLayout.
        return recyclerView.canScrollVertically(-1);
    }

    /**
     * Always false for the pull-up action.
     */
    @Override
    public boolean onPullUpAction() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Full reload from the dashboard list: resolves product p first, because InsertDashTab builds
     * DashboardTable entries from it, then replaces any running task with a new DashList.
     */
    private void initFragment() {
        loadingView.setVisibility(View.VISIBLE);
        try {
            // Lookup failures are only printed, leaving p as it was, possibly null.
            QueryProduct(productType);
        } catch (SQLException | JSONException e) {
            e.printStackTrace();
        }

        // Both tasks are cancelled so neither older result can land after the new dashboard list.
        if (widgetsList != null && widgetsList.getStatus() == Status.RUNNING) {
            widgetsList.cancel(true);
        }
        if (dashList != null && dashList.getStatus() == Status.RUNNING) {
            dashList.cancel(true);
        }

        dashList = new DashList();
        dashList.execute(productType);
    }

    /**
     * Background fetch of the dashboard list for a product type. On success it hands the list to
     * InsertDashTab, which goes on to select and load a dashboard.
     */
    private class DashList extends AsyncTask<String, String, List> {
        /**
         * Not read by the shown code.
         */
        WeakReference<Fragment> weakReference = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        ResponseFailureException exception = null;

        /**
         * The parameter is the product type passed to execute(productType).
         */
        @Override
        protected List doInBackground(String... Product) {
            try {
                return opmUtil.getDashList(Product[0]);
            } catch (ResponseFailureException exception) {
                this.exception = exception;
                return null;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * A server failure shows its message with a Refresh retry; a non-empty list is processed;
         * anything else only makes the empty view visible.
         */
        @Override
        protected void onPostExecute(List response) {
            super.onPostExecute(response);
            // Unlike WidgetsList, this callback does not check isAdded before touching views.
            if (exception != null) {
                ((TextView) (emptyView.findViewById(R.id.emptyMessage))).setText(OPMDelegate.dINSTANCE.getCustomMessageFromException(exception));
                ((TextView) (emptyView.findViewById(R.id.content))).setText(R.string.Refresh);
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                dashboard_selection.setVisibility(View.GONE);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onRetry();
                    }
                });
            } else if (response != null && response.size() != 0) {

                // Parse failures in the dashboard data end here and show NoData with a retry.
                try {
                    InsertDashTab(response);
                } catch (Exception e) {
                    e.printStackTrace();
                    ((TextView) (emptyView.findViewById(R.id.emptyMessage))).setText(R.string.NoData);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onRetry();
                        }
                    });
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Installs the inflated header as the action bar's custom view with the given title, turns on
     * the up arrow and hides the activity's drawer.
     */
    private void initActionBar(String title) {
        this.title = title;
        ActionBar actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        this.actionBar = actionBar;
        if (actionBar != null) {

            // DISPLAY_SHOW_CUSTOM alone replaces all other display flags, so the two setters below
            // turn title and up-arrow display back on.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            atitle = dropdownview.findViewById(R.id.dash_title);
            atitle.setText(this.title);
            actionBar.setCustomView(dropdownview, actionBarParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ((SliderBaseActivity) getActivity()).hideDrawer();
        }

    }

    /**
     * Picks the product whose type equals the argument; with several matches the last wins, and
     * with none p is unchanged.
     */
    public void QueryProduct(String type) throws SQLException, JSONException {
        products_storage = opmDelegate.getProduct_storage();
        for (int i = 0; i < products_storage.size(); i++) {
            Product product = products_storage.get(i);
            // Matching is exact and case-sensitive, unlike the widget type checks.
            if (product.getProductType().equals(type)) {
                p = product;
            }
        }
    }

    //Network Status handler
    private void onRetry() {
        // Shows loading straight away; the reload runs half a second later and only if the
        // fragment is still attached.
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        // A Handler created without a Looper uses the calling thread's looper, here the main
        // thread, so initFragment runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {
                    initFragment();
                }
            }
        }, 500L);
    }

    /**
     * Same delayed retry, but it reloads only the widgets of the dashboard at position rather than
     * the whole dashboard list.
     */
    private void onRetry1(int position) {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isAdded()) {

                    FromTabListLoader(position);
                }
            }
        }, 500L);
    }

    /**
     * Builds dashboard_storage from the first list element, a JSONObject whose "defaultDashboards"
     * and "customDashboards" values are JSON array strings, then fills the selector.
     */
    public void InsertDashTab(List response) throws JSONException, SQLException {
        // Assumes a non-empty list holding a JSONObject; DashList checks size before calling.
        JSONObject data = (JSONObject) response.get(0);
        DashboardTable dash = null;
        // optString gives "" for a missing key, and new JSONArray("") throws JSONException, which
        // DashList turns into the NoData view.
        JSONArray defaultDashboards = new JSONArray(data.optString("defaultDashboards"));
        JSONArray customDashboards = new JSONArray(data.optString("customDashboards"));
        cf = new ArrayList<String>();
        dashboard_storage = new ArrayList<>();

        // Without arguments nothing is added and the selector ends up empty, unless the DPI case
        // below applies.
        if (getArguments() != null) {
            int position = this.getArguments().getInt("tabposition");
            int counter = 0;
            // "Custom" keeps only custom dashboards and "Overview" only default ones; any other
            // title keeps defaults followed by customs. Example: 2 defaults and 1 custom fill
            // positions 0, 1 and 2.
            if (productTitle.equalsIgnoreCase("Custom")) {
                for (int j = 0; j < customDashboards.length(); j++) {
                    JSONObject params = customDashboards.optJSONObject(j);
                    String dashboardname = params.optString("dashboardName");
                    String displayname = params.optString("displayName");
                    String customDashboardName = params.optString("dashboardName");
                    cf.add(customDashboardName);
                    dash = new DashboardTable(p, dashboardname, displayname, "");
                    // Inserting at counter, which starts from 0, keeps this call's dashboards in
                    // the order the server listed them.
                    dashboard_storage.add(counter, dash);
                    counter++;
                }
            } else if (productTitle.equalsIgnoreCase("Overview")) {
                // Same as the custom loop, but over the default dashboards.
                for (int j = 0; j < defaultDashboards.length(); j++) {
                    JSONObject params = defaultDashboards.optJSONObject(j);
                    String dashboardname = params.optString("dashboardName");
                    String displayname = params.optString("displayName");
                    String defaultDashboardName = params.optString("dashboardName");
                    cf.add(defaultDashboardName);
                    dash = new DashboardTable(p, dashboardname, displayname, "");
                    dashboard_storage.add(counter, dash);
                    counter++;
                }
            } else {
                // Defaults come first, so customs continue from the counter the defaults left.
                for (int j = 0; j < defaultDashboards.length(); j++) {
                    JSONObject params = defaultDashboards.optJSONObject(j);
                    String dashboardname = params.optString("dashboardName");
                    String displayname = params.optString("displayName");
                    String defaultDashboardName = params.optString("dashboardName");
                    cf.add(defaultDashboardName);
                    dash = new DashboardTable(p, dashboardname, displayname, "");
                    dashboard_storage.add(counter, dash);
                    counter++;
                }
                for (int j = 0; j < customDashboards.length(); j++) {
                    JSONObject params = customDashboards.optJSONObject(j);
                    String dashboardname = params.optString("dashboardName");
                    String displayname = params.optString("displayName");
                    String customDashboardName = params.optString("dashboardName");
                    cf.add(customDashboardName);
                    dash = new DashboardTable(p, dashboardname, displayname, "");
                    dashboard_storage.add(counter, dash);
                    counter++;
                }
            }
        }
        // For a product displayed as "DPI", the list is replaced by one dashboard named from a
        // string resource and shown as "Summary".
        if (p != null && p.displayName != null && p.displayName.equalsIgnoreCase("DPI")) {
            dashboard_storage = new ArrayList<>();
            cf.add(getString(R.string.dashboard_newwidget_dpi_dashboard_name));
            dash = new DashboardTable(p, getString(R.string.dashboard_newwidget_dpi_dashboard_name), "Summary", "");
            dashboard_storage.add(0, dash);
        }
        // productType is passed again so FillDashBoardinTab resolves p for itself.
        FillDashBoardinTab(productType);
    }

    /**
     * Rebuilds the index-aligned name lists, loads the saved position, and recreates the dashboard
     * list inside the card with its height and click handling.
     */
    public void FillDashBoardinTab(String type) throws SQLException {
        parseList = new ArrayList<String>();
        spinnerList = new ArrayList<String>();
        products_storage = opmDelegate.getProduct_storage();
        for (int i = 0; i < products_storage.size(); i++) {
            Product product = products_storage.get(i);
            if (product.getProductType().equals(type)) {
                p = product;
            }
        }
        // j moves in step with i, so after the loop it equals dashboard_storage.size(); j == 0
        // below means there were no dashboards.
        int j = 0;
        for (int i = 0; i < dashboard_storage.size(); i++) {
            // Keeps only dashboards whose product display name equals that of p.
            if (dashboard_storage.get(j).getProduct().displayName.equals(p.displayName)) {
                parseList.add(dashboard_storage.get(j).getDashboardName());
                spinnerList.add(dashboard_storage.get(j).getDisplayName());
            }
            j++;
        }
        // The first load uses position_save, which is 0 unless a dashboard was already chosen, so
        // the initial page matches the spinner entry set below.
        FromTabListLoader(position_save);
        // The header texts are set after the load starts; an empty list leaves them unchanged.
        if (spinnerList.size() > 0) {
            actionbar_sub_title.setText(spinnerList.get(position_save));
            dashboard_selection.setText(spinnerList.get(position_save));
        }
        imageView.setVisibility(View.VISIBLE);
        // Built anew on each call, and bound to this call's spinnerList.
        ListView lv = new ListView(context_fromhome);
        lv.setDivider(null);
        lv.setAdapter(new ArrayAdapter<String>(context_fromhome, android.R.layout.simple_list_item_1, spinnerList) {
            @NonNull
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = view.findViewById(android.R.id.text1);
                // Rows are recoloured whenever they bind: the saved position gets the fixed
                // highlight colour, the rest the normal list colour, all at 16sp.
                if (position == position_save) {
                    int rgb = Color.rgb(67, 139, 253);
                    tv.setTextColor(rgb);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.list_primary_text));
                }
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                return view;
            }
        });
        // Walks backward so removing a child does not shift the indexes still to check, and lists
        // from earlier calls do not pile up in the card.
        for (int k = cardView.getChildCount() - 1; k >= 0; k--) {
            if (cardView.getChildAt(k) instanceof ListView) {
                cardView.removeViewAt(k);
            }
        }
        cardView.addView(lv);

        // Set CardView height dynamically based on content
        int itemHeight = (int) context_fromhome.getResources().getDimension(R.dimen.listview_item_height);
        int totalListHeight = spinnerList.size() * itemHeight;
        int maxListHeight = itemHeight * 5; // show up to 5 items before scrolling
        // Example with a 48-pixel row: 3 dashboards give 144 pixels, 8 dashboards are capped at
        // 240 pixels, and the list scrolls.
        int cardHeight = totalListHeight > maxListHeight ? maxListHeight : totalListHeight;
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.height = cardHeight;
        layoutParams.width = width;
        cardView.setLayoutParams(layoutParams);
        // With exactly one dashboard the arrow hides and the header stops responding. Any other
        // count, including zero, shows the arrow and lets the card open.
        if (spinnerList.size() == 1) {
            imageView.setVisibility(View.GONE);
            dashmainlayout.setClickable(false);
        } else {
            imageView.setVisibility(View.VISIBLE);
            dashmainlayout.setClickable(true);
        }

        // Online, the tapped dashboard loads and becomes the saved position. Offline, the empty
        // view retries that position. Either way the header shows the tapped name and the card
        // closes.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                boolean isConnected = opmUtil.checkNetworkConnection();
                if (isConnected) {
                    FromTabListLoader(position);
                    position_save = position;
                } else {
                    recyclerView.setVisibility(View.GONE);
                    transparent_layout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            onRetry1(position);
                        }
                    });
                }
                actionbar_sub_title.setText(spinnerList.get(position));
                dashboard_selection.setText(spinnerList.get(position));
                imageView.setVisibility(View.VISIBLE);
                // Only rows currently laid out are reset; rows that bind later are coloured by
                // getView, which highlights position_save instead.
                for (int j = 0; j < lv.getChildCount(); j++) {
                    TextView tv = lv.getChildAt(j).findViewById(android.R.id.text1);
                    tv.setTextColor(getResources().getColor(R.color.list_primary_text));
                }
                TextView tv = view.findViewById(android.R.id.text1);
                tv.setSelected(true);
                int rgb = Color.rgb(67, 139, 253);
                tv.setTextColor(rgb);
                cardView.setVisibility(View.GONE);
            }
        });
        // There were no dashboards. The earlier FromTabListLoader call has already shown
        // No_Widgets, since parseList was empty then; "0" is added only after that.
        if (j == 0) {
            parseList.add("0");
            cardView.setVisibility(View.GONE);
        }
    }

    /**
     * Starts loading the dashboard at tabposition, which must be a valid index into parseList.
     * Offline, or with no dashboards, it shows the empty view with a full retry.
     */
    public void FromTabListLoader(int tabposition) {
        // Cleared before anything else, so responses still arriving for the previous dashboard no
        // longer find a row.
        jpos.clear();
        boolean isConnected = opmUtil.checkNetworkConnection();
        if (isConnected) {
            // Here the retry reloads everything through initFragment, since there is no dashboard
            // to pick.
            if (parseList.size() == 0) {
                loadingView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                ((TextView) (emptyView.findViewById(R.id.emptyMessage))).setText(R.string.No_Widgets);
                emptyView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        onRetry();
                    }
                });
                transparent_layout.setVisibility(View.GONE);
            } else {
                // sd is set here and read later by setupAdapter, FetchFromWidgetTable and the
                // adapter.
                sd = parseList.get(tabposition);
                emptyView.setVisibility(View.GONE);
                transparent_layout.setVisibility(View.GONE);
                // A new decoration is created on every load, though FetchFromWidgetTable adds one
                // only once.
                itemDecoration = new ItemOffsetDecoration(context_fromhome, R.dimen.spacing);
                // Cancelling keeps an older task's result from replacing this load.
                if (widgetsList != null && widgetsList.getStatus() == Status.RUNNING) {
                    widgetsList.cancel(true);
                }
                if (dashList != null && dashList.getStatus() == Status.RUNNING) {
                    dashList.cancel(true);
                }
                widgetsList = new WidgetsList();
                widgetsList.execute(sd);
            }
        } else {
            loadingView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    onRetry();
                }
            });
            transparent_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds spacing only below each card, at twice the given offset. Example: an 8-pixel spacing
     * dimension gives 16 pixels under every item and nothing on the other sides.
     */
    private static class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private final int mItemOffset;

        public ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        public ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // set() overwrites any offsets from the super call.
            outRect.set(0, 0, 0, mItemOffset * 2);
        }
    }

    /**
     * Each resume redraws three placeholder bitmaps at screen width: no-data and internal-error at
     * widgetNoDataHeight, loading at widgetheight. Rows filled later use these versions.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A TextView that is never attached must be measured and laid out by hand before draw()
        // can render it into a bitmap.
        TextView noDataTextView = new TextView(getContext());
        noDataTextView.setText(R.string.NoData);
        noDataTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        noDataTextView.setTextColor(getResources().getColor(R.color.list_primary_text));
        RelativeLayout.LayoutParams layoutHostErrorParams = new RelativeLayout.LayoutParams(width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight));
        layoutHostErrorParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int paddingLeft = width / 3;
        int paddingTop = (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight) / 3;
        noDataTextView.setPadding(paddingLeft, paddingTop, 0, 0);
        noDataTextView.setLayoutParams(layoutHostErrorParams);
        noDataTextView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noDataTextView.layout(0, 0, width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight));
        // ARGB_8888 keeps an alpha channel, so the area outside the text stays transparent. Text
        // starts a third of the width from the left and a third of the height from the top; on a
        // 1080-pixel screen that is 360 pixels in.
        bm1 = Bitmap.createBitmap(width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm1);
        noDataTextView.draw(c);

        TextView noDataTextView_1 = new TextView(getContext());
        noDataTextView_1.setText(R.string.this_api_is_internal);
        noDataTextView_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        noDataTextView_1.setTextColor(getResources().getColor(R.color.list_primary_text));
        RelativeLayout.LayoutParams layoutHostErrorParams_1 = new RelativeLayout.LayoutParams(width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight));
        layoutHostErrorParams_1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int paddingLeft_1 = width / 3;
        int paddingTop_1 = (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight) / 3;
        noDataTextView_1.setPadding(paddingLeft_1, paddingTop_1, 0, 0);
        noDataTextView_1.setLayoutParams(layoutHostErrorParams);
        noDataTextView_1.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noDataTextView_1.layout(0, 0, width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight));
        // Same drawing as bm1, with the internal-API message as text.
        internalErrorBitmap = Bitmap.createBitmap(width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight), Bitmap.Config.ARGB_8888);
        Canvas noDataCanvas_1 = new Canvas(internalErrorBitmap);
        noDataTextView_1.draw(noDataCanvas_1);

        TextView noDataTextView_2 = new TextView(getContext());
        noDataTextView_2.setText(R.string.loading_image);
        noDataTextView_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        noDataTextView_2.setTextColor(getResources().getColor(R.color.list_primary_text));
        RelativeLayout.LayoutParams layoutHostErrorParams_2 = new RelativeLayout.LayoutParams(width, (int) getContext().getResources().getDimension(R.dimen.widgetheight));
        layoutHostErrorParams_2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int paddingLeft_2 = width / 3;
        int paddingTop_2 = (int) getContext().getResources().getDimension(R.dimen.widgetheight) / 2;
        noDataTextView_2.setPadding(paddingLeft_2, paddingTop_2, 0, 0);
        noDataTextView_2.setLayoutParams(layoutHostErrorParams);
        noDataTextView_2.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noDataTextView_2.layout(0, 0, width, (int) getContext().getResources().getDimension(R.dimen.widgetheight));
        // The loading text sits half the widget height down instead of a third.
        bmloading = Bitmap.createBitmap(width, (int) getContext().getResources().getDimension(R.dimen.widgetheight), Bitmap.Config.ARGB_8888);
        Canvas noDataCanvas_2 = new Canvas(bmloading);
        noDataTextView_2.draw(noDataCanvas_2);

        // The dashboard card always starts closed after a resume.
        cardView.setVisibility(View.GONE);
    }

    /**
     * Renders eMsg centred with no padding into a screen-wide, widgetNoDataHeight bitmap. The
     * result is also stored in bme, so each call replaces the previous one.
     */
    public Bitmap errorImage(String eMsg) {
        TextView noDataTextView_1 = new TextView(getContext());
        noDataTextView_1.setText(eMsg);
        noDataTextView_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        noDataTextView_1.setGravity(Gravity.CENTER);
        noDataTextView_1.setTextColor(getResources().getColor(R.color.list_primary_text));
        RelativeLayout.LayoutParams layoutHostErrorParams_1 = new RelativeLayout.LayoutParams(width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight));
        layoutHostErrorParams_1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        int paddingLeft_1 = 0;
        int paddingTop_1 = 0;
        noDataTextView_1.setPadding(paddingLeft_1, paddingTop_1, 0, 0);
        noDataTextView_1.setLayoutParams(layoutHostErrorParams_1);
        noDataTextView_1.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        noDataTextView_1.layout(0, 0, width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight));
        bme = Bitmap.createBitmap(width, (int) getContext().getResources().getDimension(R.dimen.widgetNoDataHeight), Bitmap.Config.ARGB_8888);
        Canvas noDataCanvas_1 = new Canvas(bme);
        noDataTextView_1.draw(noDataCanvas_1);
        return bme;
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Runs only once onResume has drawn the loading bitmap. It then drops bitmap references
        // and cancels background tasks; parentView is kept for reuse.
        if (bmloading != null) {
            bmloading = null;
            bitmap_Adapter = null;
            bitmap_Adapter1 = null;
            bm = null;
            bm1 = null;
            if (widgetsList != null && widgetsList.getStatus() == Status.RUNNING) {
                widgetsList.cancel(true);
            }

            if (dashList != null && dashList.getStatus() == Status.RUNNING) {
                dashList.cancel(true);
            }
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the AsyncTasks are cancelled; pending widget data requests still complete, and
        // their callbacks check isAdded.
        if (widgetsList != null && widgetsList.getStatus() == Status.RUNNING) {
            widgetsList.cancel(true);
        }

        if (dashList != null && dashList.getStatus() == Status.RUNNING) {
            dashList.cancel(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Same cancellation as onPause, for when the fragment stops without a pause having
        // cancelled them.
        if (widgetsList != null && widgetsList.getStatus() == Status.RUNNING) {
            widgetsList.cancel(true);
        }
        if (dashList != null && dashList.getStatus() == Status.RUNNING) {
            dashList.cancel(true);
        }
    }
}
