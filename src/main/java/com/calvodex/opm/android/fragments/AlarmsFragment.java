/*
 * Shows a list of alarms fetched from the server, with an action bar dropdown that picks an alert
 * type, a text search, a filter popup, and long-press selection that opens an action mode.
 * FromTabListLoader or appyMethod builds a query string, Listalarms starts a ListAlarms task, and
 * its rows pass through FillCard into an AlarmListAdapter; each new load cancels one still
 * running. Filter choices live in the shared OPMDelegate singleton as parallel lists: flags,
 * offered and chosen category labels, the time-spinner position, an applied flag and the last
 * applied query. These outlast one popup opening and feed later loads. The search box only narrows
 * the last fetched array locally, and selected rows are kept as a comma-separated string in
 * Constants.selectedStringBuilder. onCreateView must find views before wiring listeners, and must
 * load the dropdown arrays before selecting a tab.
 */
package com.calvodex.opm.android.fragments;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.AlarmListAdapter;
import com.calvodex.opm.android.constants.Constants;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.RecyclerListener;
import com.calvodex.opm.android.utils.RecyclerTouchListener;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.ToolbarActionModeCallback;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.CustomTypefaceSpan;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the swipe-refresh listener (onRefresh) and the pull-action listener of its
 * ActionBarRefreshLayout. onPullDownAction reports whether the list can still scroll up, and
 * onPullUpAction always returns false.
 */
public class AlarmsFragment extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Shared helper used for every network check and for the blocking alarm request made in
     * ListAlarms.
     */
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    ActionBarRefreshLayout alarm_list_refresh_layout = null;
    /**
     * Current background load. Listalarms, tab changes, onRefresh and onDetach cancel it while it
     * is RUNNING, so an older response cannot replace a newer one.
     */
    ListAlarms list;
    View parentView = null;
    AlarmListAdapter alarmListAdapter;
    EditText searchedit;
    LinearLayout search_layout, filterImageLayout, alarmRecyclerLayout;
    UIUtil uiUtil = UIUtil.INSTANCES;
    LinearLayoutManager llm = null;
    /**
     * First fully visible row seen in the last scroll event; setActionModeNull scrolls back to it
     * after rebuilding the adapter.
     */
    private int previousFocus;
    boolean expand = true;
    RelativeLayout dropdownlayout;
    ListView lv;
    CardView cardView;
    /**
     * Dropdown arrays loaded from resources. The display-name array is indexed by tab position and
     * runs parallel to alarms_dropdown_display_values, which FromTabListLoader uses for the
     * alertType value.
     */
    String[] alarmDropdown_List;
    String[] alarmDropdown_List_displaynames;
    int firstVisibleInListview;
    View viewdropdown;
    ActionBar.LayoutParams p;
    FrameLayout transparent_layout;
    LinearLayout dash_main_layout;
    TextView t;
    RecyclerView alarmRecycler = null;
    View loadingView = null;
    View emptyView = null;
    /**
     * Shared singleton that holds the tab position, filter flags, category lists, spinner position
     * and applied query across popup openings and reloads.
     */
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    /**
     * Last fetched rows; the search box filters this array locally instead of fetching. It starts
     * empty, so a search before the first load yields an empty adapter.
     */
    JSONArray listalarms = new JSONArray();
    ActionBar actionBar = null;
    /**
     * Starts true. While true, the popup builds category and ack filters, and appyMethod sends
     * severities as &severity rather than &statusNum.
     */
    boolean alarms = true;
    View view = null;
    Toolbar toolbar = null;
    TextView apply = null, reset = null;
    Typeface varel_regular;
    ImageView clearicon, alarmFilter, imageView;
    PopupWindow popupWindow = null;
    LinearLayout mainlayout = null;
    /**
     * Period part of the query: empty for All, otherwise "&period=" plus a code from the spinner,
     * such as "&period=onehour".
     */
    String tp = "";
    /**
     * Display name of the current tab, used as the title prefix before the alarm count in
     * brackets.
     */
    String s = null;
    /**
     * Tab part of the query that appyMethod starts from: empty for tab 1, otherwise "&alertType="
     * plus the tab's display value.
     */
    String mfilter = null;
    Spinner spinner1 = null;
    ActionMode actionMode;
    Typeface monserrat_bottom_navigation, monserrat_semiBold;
    /**
     * Recreated on each popup opening, so appyMethod appends only that popup's choices; each entry
     * ends with a comma that appyMethod trims.
     */
    StringBuilder severityparams;
    StringBuilder categoryparams;
    StringBuilder ackparams;
    boolean isPullDown = false;
    LinearLayout nondroplayout;
    /**
     * Row count of the last load. It is shown in the title, and the popup uses it to decide
     * whether to narrow the category list.
     */
    int count_alarms;
    /**
     * Severity keys from the server's Details object, in the order the popup draws them; index i
     * matches flag i in the saved severity/ack list.
     */
    JSONArray jsonArray2 = new JSONArray();
    JSONObject filterData = new JSONObject();
    /**
     * Last applied query. While refresh is true, FromTabListLoader reloads with it instead of the
     * plain tab query; a non-refresh tab load clears it.
     */
    String for_refresh = null;
    /**
     * Set by the popup's Reset button and cleared by any later edit; while still set, apply and
     * close treat the popup as fully cleared.
     */
    boolean isreset;
    /**
     * Set by pull-to-refresh and cleared by FillCard after a non-empty result; while set, tab
     * loads keep the last applied query and category list.
     */
    boolean refresh = false;
    /**
     * Values from the fragment arguments "list" and "filtertype". A non-empty autofilter opens tab
     * 0 and opens the filter popup after the first load. It then applies the matching severity and
     * is cleared.
     */
    String autofilter = "";
    String filtertype = "";
    /**
     * Set by appyMethod and by Close in the toolbar's changes dialog, so the popup's dismiss
     * listener skips its change check.
     */
    boolean bool_close = false;
    /**
     * True from a first long press until the action dialog is cancelled or the action mode ends;
     * it blocks the filter popup and pull-to-refresh.
     */
    public boolean isLongpressed = false;
    int width;
    /**
     * Label of the action picked in the long-press dialog; it becomes the title of the action
     * mode's first menu item.
     */
    String selectedPopup;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this instance and its fields, including parentView, across activity re-creation,
        // which lets onCreateView hand back the view it already built.
        setRetainInstance(true);
    }


    /**
     * Builds the view tree only once per instance. Later calls detach the existing tree from its
     * old parent and return it, since a view can have only one parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.layout_alarm_list, container, false);
            // Must run first, because every following step uses the views it finds.
            initView();
            llm = new LinearLayoutManager(getActivity(), LinearLayout.VERTICAL, false);
            alarmRecycler.setLayoutManager(llm);
            alarmRecycler.setFocusable(true);
            final Bundle args = getArguments();
            if (args != null) {
                autofilter = args.getString("list");
                filtertype = args.getString("filtertype");
            }
            firstVisibleInListview = llm.findFirstVisibleItemPosition();
            clickListeners();
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Varela-Regular.otf");
            monserrat_semiBold = Typeface.createFromAsset(getContext().getAssets(), "fonts/Montserrat-SemiBold.otf");
            // Full screen width in pixels, used as the width of the dropdown card.
            width = (int) (Resources.getSystem().getDisplayMetrics().widthPixels);
            // List of alert types shown inside cardView as the action bar dropdown. It is created
            // here and used again by onRetry and by the dropdown title tap.
            lv = new ListView(getContext());
            lv.setDivider(null);
            Resources res = getResources();
            alarmDropdown_List = res.getStringArray(R.array.alarms_dropdown);
            alarmDropdown_List_displaynames = res.getStringArray(R.array.alarms_dropdown_displaylist);
            // Runs after both arrays are loaded, because the adapter reads the display names.
            setDropDownAdapter_content();
            // An auto filter from the arguments always starts on tab 0; otherwise the tab stored
            // in the delegate from an earlier visit is reopened.
            if (!Objects.equals(autofilter, "")) {
                SelectTab(0, lv);
            } else {
                SelectTab(opmDelegate.getalarmTabposition(), lv);
            }
            // Runs after SelectTab, because FromTabListLoader stores the tab position the title is
            // read from.
            initActionBar();
            initFragment();
            // Filters the still-empty listalarms, which sets an empty adapter and a title ending
            // in (0) until the load started by SelectTab returns.
            checkNetworkConnection();

        } else {
            if ((ViewGroup) parentView.getParent() != null) {
                ((ViewGroup) parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    /**
     * Looks up the views and sets the start state, in which only the loading view is visible; the
     * list, search bar and main layout appear once a load finishes. The dropdown layout is
     * inflated without a parent because initActionBar sets it as the action bar's custom view with
     * the layout params p.
     */
    private void initView() {
        mainlayout = (LinearLayout) parentView.findViewById(R.id.ttr);
        alarmRecycler = (RecyclerView) parentView.findViewById(R.id.alarm_list);
        transparent_layout = (FrameLayout) parentView.findViewById(R.id.transparent_layout);
        searchedit = (EditText) parentView.findViewById(R.id.search_edit);
        search_layout = (LinearLayout) parentView.findViewById(R.id.search_layout);
        alarmFilter = (ImageView) parentView.findViewById(R.id.alarmfilter_icon);
        clearicon = (ImageView) parentView.findViewById(R.id.clearicon);
        loadingView = parentView.findViewById(R.id.pageLoadingView);
        emptyView = parentView.findViewById(R.id.emptyView);
        view = parentView.findViewById(R.id.alarmfilter);
        imageView = (ImageView) parentView.findViewById(R.id.drop);
        cardView = (CardView) parentView.findViewById(R.id.select_dashboard);
        viewdropdown = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dropdown_layout, null);
        dash_main_layout = (LinearLayout) viewdropdown.findViewById(R.id.dash_main_layout);
        t = (TextView) viewdropdown.findViewById(R.id.alarm_selectedtext);
        alarm_list_refresh_layout = (ActionBarRefreshLayout) parentView.findViewById(R.id.dash_swipelayout);
        uiUtil.setColorScheme(alarm_list_refresh_layout);
        p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        filterImageLayout = (LinearLayout) parentView.findViewById(R.id.filter_layout);
        alarmRecyclerLayout = (LinearLayout) parentView.findViewById(R.id.recycler_layout);
        dash_main_layout.setVisibility(View.GONE);
        view.setVisibility(View.GONE);
        alarmRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the dropdown list and sizes its card to five rows high and full screen width; for
     * example, a 96 px row height gives a 480 px tall card.
     */
    private void setDropDownAdapter_content() {
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, alarmDropdown_List_displaynames) {
            @Override
            @NonNull
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The highlighted row is read from the delegate each time a row is drawn, so
                // redrawing after a tab change moves the blue highlight to the new tab.
                int p = opmDelegate.getalarmTabposition();
                TextView t = (TextView) view.findViewById(android.R.id.text1);
                if (position == p) {
                    t.setTextColor(Color.rgb(67, 139, 253));
                } else {
                    t.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        lv.setAdapter(arrayAdapter);
        // Adds the list to the card, which the dropdown title tap shows and hides.
        cardView.addView(lv);

        int h = (int) getResources().getDimension(R.dimen.listview_item_height);
        int height = h * 5;
        ViewGroup.LayoutParams params = cardView.getLayoutParams();
        params.height = height;
        params.width = width;
        cardView.setLayoutParams(params);
    }


    /**
     * Wires all listeners on the list screen; it runs once after initView, when the views exist
     * but no data has loaded.
     */
    private void clickListeners() {
        alarm_list_refresh_layout.setOnRefreshListener(this);
        alarm_list_refresh_layout.setPullActionListener(this);
        // Tapping the list area ends a search session: it hides the clear icon and the keyboard
        // and shows the list and the filter icon.
        alarmRecyclerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearicon.setVisibility(View.INVISIBLE);
                alarmRecycler.setVisibility(View.VISIBLE);
                alarmFilter.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
        });
        // The search key narrows the last fetched rows locally, and no request is made. Returning
        // false leaves the key event to the default handling.
        searchedit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    alarmRecycler.setVisibility(View.VISIBLE);
                    searchedit.clearFocus();
                    alarmRecyclerLayout.requestFocus();
                    FilterAlarmAdapter(listalarms, searchedit.getText());
                    if (searchedit.getText().length() == 0) {
                        clearicon.setVisibility(View.INVISIBLE);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }
                    hideKeyboard();
                }
                return false;
            }
        });


        // Clearing the text triggers the text watcher below, which re-runs the filter and restores
        // every row.
        clearicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchedit.setText("");
                alarmFilter.setVisibility(View.VISIBLE);
            }
        });

        // When the box gains focus while empty, the list is hidden while the user types; with
        // existing text, the clear icon stays visible.
        searchedit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (searchedit.getText().toString().equals("")) {
                        if (searchedit.getText().toString().length() == 0) {
                            clearicon.setVisibility(View.INVISIBLE);
                            alarmFilter.setVisibility(View.VISIBLE);
                        } else {
                            clearicon.setVisibility(View.VISIBLE);
                        }

                        alarmRecycler.setVisibility(View.GONE);
                    } else {
                        clearicon.setVisibility(View.VISIBLE);
                    }

                }

            }
        });

        // The filter popup is blocked while rows are being selected.
        filterImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isLongpressed) {
                    hideKeyboard();
                    initiatePopupWindow();
                }


            }
        });

        searchedit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an emptied box re-filters, restoring all rows; non-empty text waits for the
                // search key. Pull-to-refresh, which onRefresh turns off while text is present, is
                // turned back on here unless selection is active.
                if (searchedit.getText().toString().length() == 0) {
                    clearicon.setVisibility(View.INVISIBLE);
                    alarmFilter.setVisibility(View.VISIBLE);
                    FilterAlarmAdapter(listalarms, searchedit.getText());
                    if (!isLongpressed) {
                        alarm_list_refresh_layout.setEnabled(true);
                    }
                } else {
                    clearicon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Any scroll closes the dropdown card and its overlay. It also shows the bottom
        // navigation, or hides the drawer while selection is active.
        alarmRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical delta of the last scroll event, positive when the list moves toward later
            // rows.
            int dy1;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                dy1 = dy;
                cardView.setVisibility(View.GONE);
                transparent_layout.setVisibility(View.GONE);
                if (isLongpressed) {
                    ((SliderBaseActivity) getActivity()).hideDrawer();
                } else {
                    ((SliderBaseActivity) getActivity()).showNavigation();
                }
                // The search bar returns whenever the first row is fully visible.
                if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                    search_layout.setVisibility(View.VISIBLE);
                }
                previousFocus = llm.findFirstCompletelyVisibleItemPosition();
                alarmRecycler.setVisibility(View.VISIBLE);
                if (searchedit.getText().length() != 0) {
                    clearicon.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (getActivity() != null) {
                    hideKeyboard();
                }

                // When a fling settles or scrolling stops, the search bar is hidden if the last
                // step moved toward later rows and shown otherwise; at the top it is always shown.
                // For example, dy1 = 14 away from the top hides it and dy1 = -6 shows it. While
                // dragging, nothing changes.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {

                    if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    } else {
                        if (dy1 > 0) {
                            search_layout.setVisibility(View.GONE);
                        } else {
                            search_layout.setVisibility(View.VISIBLE);
                        }

                    }
                } else if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (llm.findFirstCompletelyVisibleItemPosition() == 0) {
                        search_layout.setVisibility(View.VISIBLE);
                    } else {
                        if (dy1 > 0) {
                            search_layout.setVisibility(View.GONE);
                        } else {
                            search_layout.setVisibility(View.VISIBLE);
                        }

                    }
                }

            }

        });
        // Touch handling for rows: a tap only toggles a row while the action mode is open. The
        // first long press enters selection mode, and later long presses toggle rows.
        alarmRecycler.addOnItemTouchListener(new RecyclerTouchListener(getContext(), alarmRecycler, new RecyclerListener() {
            @Override
            public void onClick(View view, int position) {

                if (isLongpressed && actionMode != null) {
                    onListItemSelect(position);

                }


            }

            @Override
            public void onLongClick(View view, int position) {

                if (isLongpressed) {
                    if (actionMode != null) {
                        onListItemSelect(position);
                    }
                } else {
                    // Entering selection mode turns off refresh and search and closes any swiped
                    // row before the action dialog opens.
                    isLongpressed = true;
                    alarm_list_refresh_layout.setEnabled(false);
                    searchedit.setEnabled(false);
                    search_layout.setEnabled(false);
                    alarmListAdapter.closeSwipe();
                    CreatePopupWindow(position);
                    JSONObject jsonObject = new JSONObject();
                    // The adapter here is the one set by FilterAlarmAdapter or FillCard, so
                    // position refers to its current rows, which may be search-filtered.
                    AlarmListAdapter adapter = (AlarmListAdapter) alarmRecycler.getAdapter();
                    jsonObject = adapter.getJsonObjectAtPosition(position);
                    if (jsonObject != null) {
                        // The pressed row's deviceName is kept in selectedDeviceName.
                        selectedDeviceName = jsonObject.optString("deviceName");
                    }
                }
            }
        }));


    }

    /**
     * Shows the long-press action dialog with four actions. Picking one stores its label and
     * selects the pressed row, which opens the action mode. Cancel and back both leave selection
     * mode and turn search and refresh back on.
     */
    private void CreatePopupWindow(final int position) {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(getContext());
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.text_view);
        arrayAdapter.add(getResources().getString(R.string.add_notes));
        arrayAdapter.add(getResources().getString(R.string.action_ack));
        arrayAdapter.add(getResources().getString(R.string.action_un_ack));
        arrayAdapter.add(getResources().getString(R.string.action_clear));

        builderSingle.setNegativeButton(getResources().getString(R.string.cancel_button), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isLongpressed = false;
                searchedit.setEnabled(true);
                search_layout.setEnabled(true);
                alarm_list_refresh_layout.setEnabled(true);
                dialog.dismiss();
            }
        });

        // Picking an item closes the dialog without cancelling it, so isLongpressed stays true and
        // selection mode continues.
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                selectedPopup = arrayAdapter.getItem(which);
                onListItemSelect(position);
            }
        });

        builderSingle.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isLongpressed = false;
                searchedit.setEnabled(true);
                search_layout.setEnabled(true);
                alarm_list_refresh_layout.setEnabled(true);
            }
        });
        final AlertDialog alertDialog = builderSingle.create();
        alertDialog.show();
        // Base height from resources, raised by 50 for densities from 421 to 499 dpi and by 100
        // above 560 dpi; 500 to 560 dpi get no change. For example, a 480 dpi screen with a base
        // of 800 gets 850.
        int dialogHeight = getResources().getInteger(R.integer.alert_dialog_height);
        if (getResources().getDisplayMetrics().densityDpi > 420 && getResources().getDisplayMetrics().densityDpi < 500) {
            dialogHeight = dialogHeight + 50;
        }
        if (getResources().getDisplayMetrics().densityDpi > 560) {
            dialogHeight = dialogHeight + 100;
        }
        // Size and button styling are applied after show(), once the dialog's window and buttons
        // exist.
        alertDialog.getWindow().setLayout(getResources().getInteger(R.integer.alert_dialog_width), dialogHeight);
        Button negativeButton = alertDialog.getButton(android.app.AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(getResources().getColor(R.color.theme_color));
        // Stretches the Cancel button across the dialog width.
        LinearLayout.LayoutParams negativeButtonLL = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
        negativeButtonLL.width = ViewGroup.LayoutParams.MATCH_PARENT;
        negativeButton.setLayoutParams(negativeButtonLL);
    }

    /**
     * Toggles the row in the adapter and keeps Constants.selectedStringBuilder as a
     * comma-separated list of selected values. A value already present is removed together with
     * one neighbouring comma; otherwise it is appended after a comma.
     */
    private void onListItemSelect(int position) {
        String selectedStrings = alarmListAdapter.toggleSelection(position);
        if (Constants.selectedStringBuilder == null) {
            Constants.selectedStringBuilder = new StringBuilder();
        }
        if (Constants.selectedStringBuilder.length() == 0) {
            Constants.selectedStringBuilder.append(selectedStrings);
        } else {
            // Padding both strings with commas makes the search match whole entries only, and the
            // found index equals the entry's start in the unpadded builder. For "a,b,c" and "b",
            // index is 2: deleting "b" leaves "a,,c", and removing the comma at 1 gives "a,c".
            int index = ("," + Constants.selectedStringBuilder + ",").indexOf("," + selectedStrings + ",");
            if (index != -1) {
                Constants.selectedStringBuilder.delete(index, selectedStrings.length() + index);
                if (index - 1 >= 0 && Constants.selectedStringBuilder.charAt(index - 1) == ',') {
                    Constants.selectedStringBuilder.deleteCharAt(index - 1);
                }
                // Trims a comma left at either end: removing "a" from "a,b" leaves ",b", whose
                // leading comma is then removed.
                int slen = Constants.selectedStringBuilder.length() - 1;
                if (index == 0 && Constants.selectedStringBuilder.length() > 0 && Constants.selectedStringBuilder.charAt(index) == ',') {
                    Constants.selectedStringBuilder.deleteCharAt(index);
                }
                if (index > 0 && slen >= 0 && Constants.selectedStringBuilder.charAt(slen) == ',') {
                    Constants.selectedStringBuilder.deleteCharAt(slen);
                }
            } else {
                Constants.selectedStringBuilder.append(",");
                Constants.selectedStringBuilder.append(selectedStrings);
            }
        }

        // Starts the action mode on the first selected row and finishes it when the last row is
        // deselected.
        boolean hasCheckedItems = alarmListAdapter.getSelectedCount() > 0 ? true : false;
        ((SliderBaseActivity) getActivity()).hideDrawer();
        if (hasCheckedItems && actionMode == null) {
            actionMode = ((AppCompatActivity) getActivity()).startSupportActionMode(new ToolbarActionModeCallback(getActivity(), alarmListAdapter, this));
        } else if (!hasCheckedItems && actionMode != null) {
            actionMode.finish();

        }
        // Titles the action mode with the selection count, such as "3", and names its first menu
        // item after the chosen action.
        if (actionMode != null) {
            Typeface face = Typeface.createFromAsset(getContext().getAssets(), "fonts/Varela-Regular.otf");
            SpannableStringBuilder decInfo1 = new SpannableStringBuilder(selectedPopup);
            decInfo1.setSpan(face, 0, decInfo1.length(), 0);
            String s = String.valueOf(alarmListAdapter.getSelectedCount());
            SpannableStringBuilder decInfo2 = new SpannableStringBuilder(s);
            decInfo2.setSpan(face, 0, decInfo2.length(), 0);
            actionMode.getMenu().getItem(0).setTitle(selectedPopup);
            actionMode.setTitle(String.valueOf(decInfo2));
        }
    }


    /**
     * Makes the dropdown title toggle the alert-type card. Opening it needs a network connection,
     * adds a half-transparent overlay that closes the card on tap, and ends any search input. When
     * no adapter exists yet, the current tab is loaded instead of opening the card.
     */
    private void initFragment() {
        t.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opmUtil.checkNetworkConnection()) {
                    if (cardView.getVisibility() == View.VISIBLE) {
                        cardView.setVisibility(View.GONE);
                        ((SliderBaseActivity) getActivity()).showNavigation();
                        transparent_layout.setVisibility(View.GONE);
                        if (alarmListAdapter != null) {
                            // Rows are made unclickable while the card is open and clickable again
                            // when it closes.
                            alarmListAdapter.modifyClickable(true);
                        }
                    } else {
                        transparent_layout.setVisibility(View.VISIBLE);
                        transparent_layout.setAlpha(0.5f);
                        transparent_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cardView.setVisibility(View.GONE);
                                transparent_layout.setVisibility(View.GONE);
                                ((SliderBaseActivity) getActivity()).showNavigation();
                            }
                        });
                        if (searchedit.hasFocus()) {
                            searchedit.clearFocus();
                            alarmRecycler.setVisibility(View.VISIBLE);
                            alarmRecycler.requestFocus();
                            hideKeyboard();
                        }
                        if (alarmListAdapter != null) {
                            if (listalarms.length() == 0) {
                                mainlayout.setVisibility(View.GONE);
                            }
                            cardView.setVisibility(View.VISIBLE);
                            alarmListAdapter.modifyClickable(false);
                        } else {
                            checkInsideConnection(opmDelegate.getalarmTabposition(), lv);
                        }

                    }
                } else {
                    Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * With a connection it filters the current rows; otherwise it shows the no-network view.
     */
    private void checkNetworkConnection() {
        if (opmUtil.checkNetworkConnection()) {
            FilterAlarmAdapter(listalarms, searchedit.getText());
        } else {
            showNoNetwork();
        }
    }

    private void SelectTab(int tabPosition, ListView lv) {
        checkInsideConnection(tabPosition, lv);


    }

    /**
     * Shows the loading view, loads the tab and installs the tab-change listener on the given
     * list; without a connection it shows the no-network view instead.
     */
    private void checkInsideConnection(int tabPosition, ListView lv) {
        loadingView.setVisibility(View.VISIBLE);
        if (opmUtil.checkNetworkConnection()) {
            FromTabListLoader(tabPosition);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Picking the current tab does nothing. Another tab resets the filter icon and
                    // title, hides the list and moves the highlight. It then loads that tab
                    // without the applied filter.
                    if (i != opmDelegate.getalarmTabposition()) {
                        alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_icon));
                        t.setText(alarmDropdown_List_displaynames[i]);
                        loadingView.setVisibility(View.VISIBLE);
                        alarmRecycler.setVisibility(View.GONE);
                        search_layout.setVisibility(View.GONE);
                        mainlayout.setVisibility(View.GONE);
                        // Recolours only the rows currently drawn; rows drawn later take their
                        // colour from the adapter, which reads the tab position FromTabListLoader
                        // stores.
                        for (int j = 0; j < lv.getChildCount(); j++) {
                            View v = lv.getChildAt(j);
                            TextView t = (TextView) v.findViewById(android.R.id.text1);
                            t.setTextColor(Color.BLACK);
                        }

                        TextView t = (TextView) view.findViewById(android.R.id.text1);
                        t.setTextColor(Color.rgb(67, 139, 253));
                        cardView.setVisibility(View.GONE);

                        // During a refresh the popup keeps its saved Details; otherwise the next
                        // popup opening starts again from the new tab's Details.
                        if (refresh) {
                            opmDelegate.setAlaramonce(false);

                        } else {
                            opmDelegate.setAlaramonce(true);
                        }

                        // Clearing the applied flag makes FromTabListLoader build the plain tab
                        // query rather than reuse the saved filter query.
                        opmDelegate.setAlarm_apply_value(false);
                        if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
                            list.cancel(true);
                        }


                        ((SliderBaseActivity) getActivity()).showNavigation();
                        transparent_layout.setVisibility(View.GONE);
                        if (alarmListAdapter != null) {
                            alarmListAdapter.modifyClickable(true);
                        }
                        FromTabListLoader(i);

                    }
                }
            });
        } else {
            showNoNetwork();
        }
    }

    /**
     * Builds the query for a tab, starts the load and then stores the tab in the delegate, so any
     * tab it reads before that last line is the previous one.
     */
    private void FromTabListLoader(int tabPosition) {
        s = alarmDropdown_List_displaynames[tabPosition];
        String[] dispalynames = getResources().getStringArray(R.array.alarms_dropdown_display_values);
        // An auto filter starts from the plain tab query; appyMethod adds its severity later.
        if (!Objects.equals(autofilter, "")) {

            opmDelegate.setAlarm_apply_value(false);

        }
        // With a filter applied, the saved full query is reloaded, and mfilter is rebuilt from the
        // previously stored tab for the next apply.
        if (opmDelegate.getAlarm_apply_value()) {
            String fill = "&alertType=";
            fill = fill + dispalynames[opmDelegate.getalarmTabposition()];
            mfilter = fill;
            Listalarms(opmDelegate.getAlarm_filterparam());
        } else {
            // A normal tab load forgets the last applied query and the chosen categories; a
            // refresh keeps both.
            if (!refresh) {
                for_refresh = null;
                final List<String> reset_infra = new ArrayList<String>();
                opmDelegate.setInfraList(reset_infra);
            }
            String at = "";
            // During a refresh, the last applied query is sent again. Tab 1 sets mfilter to an
            // empty string; any other tab sets it to "&alertType=" plus its display value.
            if (for_refresh != null) {
                if (tabPosition == 1) {
                    Listalarms(for_refresh);
                    mfilter = at;
                } else {
                    at = "&alertType=";
                    if (s.equals(alarmDropdown_List_displaynames[tabPosition])) {
                        at = at + dispalynames[tabPosition];
                        mfilter = at;
                        Listalarms(for_refresh);
                    }

                }

            } else {
                // Without a stored query, tab 1 loads with an empty query and every other tab
                // loads with its alertType part only.
                if (tabPosition == 1) {
                    Listalarms(at);
                    mfilter = at;
                } else {
                    at = "&alertType=";
                    if (s.equals(alarmDropdown_List_displaynames[tabPosition])) {
                        at = at + dispalynames[tabPosition];
                        mfilter = at;
                        Listalarms(at);
                    }
                }
            }

        }
        opmDelegate.setalarmTabposition(tabPosition);
    }

    /**
     * Puts the dropdown layout into the activity's action bar with the title "name(count)", or
     * just the name while the count is 0; for example, a display name D with 12 rows gives
     * "D(12)". It also hides the keyboard and shows the bottom navigation.
     */
    private void initActionBar() {
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            if (count_alarms == 0) {
                t.setText(alarmDropdown_List_displaynames[opmDelegate.getalarmTabposition()]);
            } else {
                final String concatinate = alarmDropdown_List_displaynames[opmDelegate.getalarmTabposition()] + "(" + count_alarms + ")";
                t.setText(concatinate);
            }
            actionBar.setIcon(null);
            actionBar.setCustomView(viewdropdown, p);
            actionBar.setDisplayShowTitleEnabled(true);
            dropdownlayout = (RelativeLayout) viewdropdown.findViewById(R.id.alarmselector);
            nondroplayout = (LinearLayout) viewdropdown.findViewById(R.id.non_drop_layout);
            nondroplayout.setVisibility(View.GONE);
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(alarmRecycler.getWindowToken(), 0);
        }
        ((SliderBaseActivity) getActivity()).showNavigation();
    }


    /**
     * Builds and shows the filter popup from scratch on every opening. Filter state is read from
     * opmDelegate and copied into store..store3 as a snapshot. The state is then edited, and on
     * close it is either applied, restored from the snapshot, or confirmed through a dialog. An
     * exception while building is logged and closes a popup already shown.
     */
    private void initiatePopupWindow() {
        // Per-opening state: no reset pending, the dismiss check enabled, and empty query
        // builders.
        try {
            isreset = false;
            bool_close = false;
            severityparams = new StringBuilder();
            categoryparams = new StringBuilder();
            ackparams = new StringBuilder();
            LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.alarm_layout_filter, (ViewGroup) parentView.findViewById(R.id.alarmfilter), false);
            popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            popupWindow.setContentView(layout);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            // The popup is shown before its content is filled, so the rest of this method fills a
            // visible layout, and any exception dismisses it. A touch outside it dismisses it
            // directly.
            popupWindow.showAtLocation(parentView, Gravity.CENTER, 100, 100);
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
            Typeface font1 = Typeface.createFromAsset(getContext().getAssets(), "fonts/Varela-Regular.otf");
            SpannableString s = new SpannableString("Alarm Filter");
            s.setSpan(new CustomTypefaceSpan("", font1), 0, s.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            Drawable upArrow = getResources().getDrawable(R.drawable.ic_close);

            toolbar = (Toolbar) layout.findViewById(R.id.tool_bar);
            toolbar.setTitleTextColor(getResources().getColor(R.color.color_white));
            toolbar.setTitle(s);
            toolbar.setNavigationIcon(upArrow);
            spinner1 = (Spinner) layout.findViewById(R.id.spinner1);
            String[] filterdropdown = getResources().getStringArray(R.array.android_dropdown_arrays);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.spinner_alarm, filterdropdown) {
                @Override
                @NonNull
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView t = (TextView) view.findViewById(R.id.spinnerTarget);
                    if (position == opmDelegate.getPosition()) {
                        t.setTextColor(getResources().getColor(R.color.list_primary_text));
                    }
                    return view;
                }
            };
            spinner1.setAdapter(adapter);
            apply = (TextView) layout.findViewById(R.id.filter_apply);
            reset = (TextView) layout.findViewById(R.id.filter_reset);
            final LinearLayout linearLayout = (LinearLayout) layout.findViewById(R.id.filter_by_infrastructure);
            LinearLayout linearLayout1 = (LinearLayout) layout.findViewById(R.id.filter_by_severity);
            LinearLayout acknowledgement_layout = (LinearLayout) layout.findViewById(R.id.acknowledgement_layout);
            TextView ackLabel = (TextView) layout.findViewById(R.id.ack_label);
            JSONArray jsonArray1 = new JSONArray();
            jsonArray2 = new JSONArray();
            List<String> store1 = new ArrayList<String>();
            List<Boolean> store = new ArrayList<Boolean>();
            List<Boolean> store2 = new ArrayList<Boolean>();
            List<String> store3 = new ArrayList<String>();
            final int spinnerposition = opmDelegate.getPosition();
            filterData = opmDelegate.getFilterData();
            // On the first opening after a tab load, the latest Details from the server becomes
            // the popup's source and the modified flag is cleared. Later openings keep the earlier
            // source, so saved flags stay aligned with their keys.
            if (alarms) {
                if (opmDelegate.isAlaramonce()) {
                    opmDelegate.setDetailsObject(filterData);
                    opmDelegate.setAlarm_checkboxmodified(false);
                }
            }
            if (alarms) {
                final JSONObject DetailsObject = opmDelegate.getDetailsObject();
                // Each Details key whose value is an array becomes a severity stored at index t of
                // jsonArray2, and the labels of its entries become that severity's categories in
                // Imp. For {"critical":[{"label":"A"},{"label":"B"}],"trouble":[{"label":"A"}]}
                // this gives keys critical and trouble, with critical→[A,B] and trouble→[A]. A key
                // without an array still advances t, and JSONArray.put pads the gap with null.
                Iterator<String> severitycommon = DetailsObject.keys();
                HashMap<String, List<String>> Imp = new HashMap<String, List<String>>();
                int t = 0;
                while (severitycommon.hasNext()) {
                    String key = severitycommon.next();
                    if (DetailsObject.has(key)) {
                        JSONArray detail_inside = DetailsObject.optJSONArray(key);
                        List<String> KeyValue = new ArrayList<String>();
                        if (detail_inside != null) {
                            for (int i = 0; i < detail_inside.length(); i++) {
                                JSONObject detail_leaf = detail_inside.optJSONObject(i);
                                KeyValue.add(detail_leaf.optString("label"));
                            }
                            Imp.put(key, KeyValue);
                            jsonArray2.put(t, key);
                        }
                    }
                    t++;
                }
                // Builds jsonArray1, the category labels offered as checkboxes, each label once;
                // passing through a HashSet removes duplicates but does not keep their order.
                List<String> new_infrastructure_dup = new ArrayList<String>();
                List<String> fake = new ArrayList<String>();
                List<String> new_infrastructure = new ArrayList<String>();
                // Later openings, with rows loaded and no category change, narrow the labels to
                // those of the selected severities, or to all severities when no flag is set.
                // Other cases offer the labels of every severity.
                if (!opmDelegate.isAlaramonce()) {
                    boolean reset = false;
                    // The loop only checks that at least one severity slot exists in the list,
                    // which holds the severities plus two ack slots.
                    for (int i = 0; i < opmDelegate.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                        if (count_alarms != 0) {
                            if (!opmDelegate.isAlarm_checkboxmodified()) {
                                reset = true;
                                break;
                            }
                        }
                    }
                    if (reset) {
                        // contains(true) also sees the two ack slots, so with only an ack box
                        // checked nothing is collected. With flags [true,false,false,false] and
                        // keys [critical,trouble], only critical's labels [A,B] are offered.
                        if (opmDelegate.getSavedFilters_Severity_Ack_Time().contains(true)) {
                            for (int i = 0; i < opmDelegate.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                                if (opmDelegate.getSavedFilters_Severity_Ack_Time().get(i)) {
                                    String selection = jsonArray2.optString(i);
                                    new_infrastructure_dup.addAll(Imp.get(selection));
                                }
                            }
                            Set<String> new_infrastructure_set = new HashSet<String>(new_infrastructure_dup);
                            new_infrastructure.addAll(new_infrastructure_set);
                            for (int i = 0; i < new_infrastructure.size(); i++) {
                                jsonArray1.put(i, new_infrastructure.get(i));
                            }
                        } else {
                            for (int i = 0; i < opmDelegate.getSavedFilters_Severity_Ack_Time().size() - 2; i++) {
                                String selection = jsonArray2.optString(i);
                                new_infrastructure_dup.addAll(Imp.get(selection));
                            }
                            Set<String> new_infrastructure_set = new HashSet<String>(new_infrastructure_dup);
                            new_infrastructure.addAll(new_infrastructure_set);
                            for (int i = 0; i < new_infrastructure.size(); i++) {
                                jsonArray1.put(i, new_infrastructure.get(i));
                            }
                        }
                    } else {
                        for (int i = 0; i < jsonArray2.length(); i++) {
                            String selection = jsonArray2.optString(i);
                            fake.addAll(Imp.get(selection));
                        }
                        Set<String> fake_set = new HashSet<String>(fake);
                        List<String> mainvalues = new ArrayList<String>();
                        mainvalues.addAll(fake_set);
                        for (int i = 0; i < mainvalues.size(); i++) {
                            jsonArray1.put(i, mainvalues.get(i));
                        }
                    }

                } else {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        String selection = jsonArray2.optString(i);
                        fake.addAll(Imp.get(selection));
                    }
                    Set<String> fake_set = new HashSet<String>(fake);
                    List<String> mainvalues = new ArrayList<String>();
                    mainvalues.addAll(fake_set);
                    for (int i = 0; i < mainvalues.size(); i++) {
                        jsonArray1.put(i, mainvalues.get(i));
                    }

                }
            }
            if (alarms) {
                // Snapshot for Close: copies of the saved category labels, flags, category flags
                // and chosen labels. They are taken only on later openings and stay empty on the
                // first.
                if (!opmDelegate.isAlaramonce()) {
                    for (int i = 0; i < opmDelegate.getSavedFilters_InfraValue().size(); i++) {
                        store1.add(i, opmDelegate.getSavedFilters_InfraValue().get(i));
                    }
                    for (int i = 0; i < opmDelegate.getSavedFilters_Severity_Ack_Time().size(); i++) {
                        store.add(i, opmDelegate.getSavedFilters_Severity_Ack_Time().get(i));
                    }
                    for (int i = 0; i < opmDelegate.getSavedFilters_Infrastructure().size(); i++) {
                        store2.add(i, opmDelegate.getSavedFilters_Infrastructure().get(i));
                    }
                    for (int i = 0; i < opmDelegate.getInfraList().size(); i++) {
                        store3.add(i, opmDelegate.getInfraList().get(i));
                    }
                }

            }

            ackLabel.setVisibility(View.VISIBLE);
            List<Boolean> local_SavedFilters_Severity_Ack_Time = new ArrayList<Boolean>();
            // The flag list holds one slot per severity plus two ack slots, Acknowledge at
            // length-2 and UnAcknowledge at length-1; two severities give length 4.
            int length = jsonArray2.length() + 2;
            // Flags start all false on a first opening outside a refresh. During a refresh they
            // reuse the saved list when it is non-empty, and on later openings they come from the
            // delegate.
            if (opmDelegate.isAlaramonce()) {
                if (!refresh) {
                    for (int i = 0; i < length; i++) {
                        local_SavedFilters_Severity_Ack_Time.add(false);
                    }

                } else {
                    if (opmDelegate.getSavedFilters_Severity_Ack_Time().size() != 0) {
                        local_SavedFilters_Severity_Ack_Time = opmDelegate.getSavedFilters_Severity_Ack_Time();
                    } else {
                        for (int i = 0; i < length; i++) {
                            local_SavedFilters_Severity_Ack_Time.add(false);
                        }
                    }
                }

            } else {
                local_SavedFilters_Severity_Ack_Time = opmDelegate.getSavedFilters_Severity_Ack_Time();
            }
            // Spinner start on a first opening: 0, or 8 with an auto filter, which goes together
            // with the "&period=Today" period set below. Otherwise the saved position is used.
            if (Objects.equals(autofilter, "")) {
                if (opmDelegate.isAlaramonce()) {
                    opmDelegate.setPosition(0);
                    spinner1.setSelection(0);
                } else {
                    spinner1.setSelection(opmDelegate.getPosition());
                }
            } else {
                if (opmDelegate.isAlaramonce()) {
                    opmDelegate.setPosition(8);
                    spinner1.setSelection(8);
                } else {
                    spinner1.setSelection(opmDelegate.getPosition());
                }
            }
            if (!Objects.equals(autofilter, "")) {
                tp = "&period=" + "Today";
                opmDelegate.setPosition(8);
            }
            // Maps the chosen label to the period part of the query: "Last 2 Hours" gives
            // "&period=twohours", and "All" gives an empty tp and position 0. A label not in the
            // switch is sent as it is. The position is saved for the next opening and for the
            // change checks.
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                String firstItem = String.valueOf(spinner1.getSelectedItem());

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    isreset = false;
                    if (spinner1.getSelectedItem().equals("All")) {
                        tp = "";
                        opmDelegate.setPosition(0);
                    } else {
                        firstItem = String.valueOf(spinner1.getSelectedItem());
                        opmDelegate.setPosition(spinner1.getSelectedItemPosition());
                        if (firstItem.equals("All")) {
                            tp = "";
                        } else {
                            tp = "&period=";
                            switch (firstItem) {
                                case "Last 1 Hour":
                                    firstItem = "onehour";
                                    break;
                                case "Last 2 Hours":
                                    firstItem = "twohours";
                                    break;
                                case "Last 4 Hours":
                                    firstItem = "fourhours";
                                    break;
                                case "Last 6 Hours":
                                    firstItem = "sixhours";
                                    break;
                                case "Last 8 Hours":
                                    firstItem = "eighthours";
                                    break;
                                case "Last 12 Hours":
                                    firstItem = "twelvehours";
                                    break;
                                case "Last 24 Hours":
                                    firstItem = "twfourhours";
                                    break;
                                case "Today":
                                    firstItem = "Today";
                                    break;
                            }
                            tp = tp + firstItem;
                        }
                    }
                    TextView changecolor = (TextView) view.findViewById(R.id.spinnerTarget);
                    changecolor.setTextColor(getResources().getColor(R.color.list_primary_text));

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg) {
                }
            });
            final List<Boolean> final_SavedFilters_Severity_Ack_Time = local_SavedFilters_Severity_Ack_Time;
            final Typeface font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Varela-Regular.otf");
            final int len = jsonArray2.length();
            int trace = 0;
            GridLayout gridLayout = new GridLayout(getContext());
            gridLayout.setColumnCount(3);
            // One button per severity in a three-column grid. The label has its first letter
            // upper-cased and the rest lower-cased, so "CRITICAL" shows as "Critical". An empty
            // key makes substring throw, which the outer catch turns into a dismissed popup.
            for (int i = 0; i < len; i++) {
                final int finalI = trace;
                String s1 = jsonArray2.optString(trace).substring(0, 1).toUpperCase() + jsonArray2.optString(trace).substring(1, jsonArray2.optString(trace).length()).toLowerCase();
                LinearLayout buttonCell = new LinearLayout(getContext());
                buttonCell.setOrientation(LinearLayout.HORIZONTAL);
                buttonCell.setPadding(30, 30, 38, 30);
                buttonCell.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                final Button btnTag = new Button(getContext());
                btnTag.setPadding(0, 0, 0, 0);
                btnTag.setLayoutParams(new LinearLayoutCompat.LayoutParams(LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT));
                // The button's selected look comes from the flag at its index.
                if (local_SavedFilters_Severity_Ack_Time.get(trace)) {
                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                    btnTag.setTextColor(getResources().getColor(R.color.black));
                } else {
                    btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                    btnTag.setTextColor(getResources().getColor(R.color.black));
                }
                btnTag.setText(s1);
                btnTag.setTransformationMethod(null);
                btnTag.setTextSize(getResources().getDimension(R.dimen.button_name));
                btnTag.setTypeface(font);
                // Flips the flag read from the delegate's list at this index and pushes the edited
                // flag list back; any edit cancels a pending reset.
                btnTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final List<Boolean> fsc1 = opmDelegate.getSavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (fsc1.get(finalI)) {
                            btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                            final_SavedFilters_Severity_Ack_Time.set(finalI, false);
                            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            btnTag.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            btnTag.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_selected));
                            final_SavedFilters_Severity_Ack_Time.set(finalI, true);
                            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            btnTag.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                });
                buttonCell.addView(btnTag);
                gridLayout.addView(buttonCell);
                trace++;
            }
            linearLayout1.addView(gridLayout);
            List<Boolean> local_SavedFilters_Infrastructure = new ArrayList<Boolean>();
            // Category flags are all false on a first opening. Otherwise each offered label takes
            // the saved flag at its position in the saved label list, or false if it was not
            // offered before. Saved labels [A,B] with flags [false,true] and offered [B,C] give
            // [true,false].
            if (alarms) {
                if (opmDelegate.isAlaramonce()) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        local_SavedFilters_Infrastructure.add(false);
                    }
                } else {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        if (opmDelegate.getSavedFilters_InfraValue().contains(jsonArray1.get(i))) {
                            int index = opmDelegate.getSavedFilters_InfraValue().indexOf(jsonArray1.get(i));
                            local_SavedFilters_Infrastructure.add(i, opmDelegate.getSavedFilters_Infrastructure().get(index));
                        } else {
                            local_SavedFilters_Infrastructure.add(i, false);
                        }
                    }
                }
            }
            final List<Boolean> final_SavedFilters_Infrastructure = local_SavedFilters_Infrastructure;
            List<String> infraList=opmDelegate.getInfraList();
            List<String> infravalues=new ArrayList<String>();
          // Adds the category checkboxes and stores the labels, flags and chosen labels in the
          // delegate.
          createInfrastructure(linearLayout, jsonArray1, font, infraList, infravalues, final_SavedFilters_Infrastructure);
            // Adds the two ack checkboxes for the slots after the severities; the first is
            // labelled Acknowledge and the second UnAcknowledge.
            for (int i = trace, j = 0; i < length; i++, j++) {
                final int finalI = i;
                final CheckBox cb_ack = new CheckBox(getContext());
                final CheckBox finalCb_ack = cb_ack;
                cb_ack.setTypeface(font);
                Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
                drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                cb_ack.setButtonDrawable(drawable);
                cb_ack.setTextSize(getResources().getDimension(R.dimen.button_name));
                cb_ack.setId(j);
                if (i == length - 2) {
                    cb_ack.setText(R.string.Acknowledge);
                } else {
                    cb_ack.setText(R.string.UnAcknowledge);
                }
                if (local_SavedFilters_Severity_Ack_Time.get(i)) {
                    cb_ack.setTextColor(getResources().getColor(R.color.black));
                    cb_ack.setChecked(true);
                } else {
                    cb_ack.setTextColor(getResources().getColor(R.color.black));
                    cb_ack.setChecked(false);
                }
                // Flips the ack flag at its slot, based on the value in the delegate's list, and
                // saves the flag list.
                cb_ack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final List<Boolean> fsc1 = opmDelegate.getSavedFilters_Severity_Ack_Time();
                        isreset = false;
                        if (fsc1.get(finalI)) {
                            final_SavedFilters_Severity_Ack_Time.set(finalI, false);
                            finalCb_ack.setTextColor(getResources().getColor(R.color.black));
                        } else {
                            final_SavedFilters_Severity_Ack_Time.set(finalI, true);
                            finalCb_ack.setTextColor(getResources().getColor(R.color.black));
                        }
                        opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                    }
                });
                acknowledgement_layout.addView(cb_ack);

            }
            // Stores the working flag list in the delegate before any listener runs, since the
            // listeners read their current value from there.
            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
            final JSONArray finalJsonArray1 = jsonArray1;
            final JSONArray finalJsonArray = jsonArray2;
            final GradientDrawable gdDefault = new GradientDrawable();
            gdDefault.setStroke(3, getResources().getColor(R.color.list_secondary_text));
            gdDefault.setCornerRadii(new float[]{10, 10, 10, 10, 10, 10, 10, 10});
            // Reset clears the spinner, button looks, checkboxes, every flag and the chosen
            // labels. It sets isreset so apply and close treat the popup as fully cleared until
            // another edit.
            reset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    spinner1.setSelection(0);
                    for (int i = 0; i < linearLayout1.getChildCount(); i++) {
                        for (int j = 0; j < gridLayout.getChildCount(); j++) {
                            LinearLayout child = (LinearLayout) gridLayout.getChildAt(j);
                            if (child != null) {
                                Button button = (Button) child.getChildAt(0);
                                button.setBackgroundDrawable(getResources().getDrawable(R.drawable.filter_button_unselected));
                            }
                        }
                    }
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        CheckBox c = (CheckBox) linearLayout.getChildAt(i);
                        c.setChecked(false);
                        c.setTextSize(getResources().getDimension(R.dimen.button_name));

                    }
                    for (int i = 0; i < acknowledgement_layout.getChildCount(); i++) {
                        CheckBox c = (CheckBox) acknowledgement_layout.getChildAt(i);
                        c.setChecked(false);
                        c.setTypeface(font);
                        c.setTextSize(getResources().getDimension(R.dimen.button_name));
                    }
                    for (int i = 0; i < length; i++) {
                        final_SavedFilters_Severity_Ack_Time.set(i, false);
                    }
                    opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                    for (int i = 0; i < final_SavedFilters_Infrastructure.size(); i++) {
                        final_SavedFilters_Infrastructure.set(i, false);
                    }
                    opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                    final List<String> reset = new ArrayList<String>();
                    opmDelegate.setInfraList(reset);
                    isreset = true;
                }
            });
            // Apply builds the query and reloads; appyMethod sets bool_close, so the dismiss that
            // follows skips its change check.
            apply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    appyMethod(length, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray, finalJsonArray1);
                    popupWindow.dismiss();
                }
            });
            // An auto filter is applied at once while the popup opens, then cleared, so later
            // openings behave normally.
            if (!Objects.equals(autofilter, "")) {
                apply.performClick();
                autofilter = "";
            }
            // Close compares the current state with the snapshot. It counts as changed if a flag
            // changed (or, with no snapshot, any flag is set), the spinner position changed, or
            // the chosen labels differ in size or content. Any change asks whether to apply or
            // close; otherwise the snapshot is restored and the popup dismissed.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean allow = false, allow1 = false, allow2=false;
                    if (isreset) {
                        for (int i = 0; i < length; i++) {
                            final_SavedFilters_Severity_Ack_Time.set(i, false);
                        }
                        for (int i = 0; i < final_SavedFilters_Infrastructure.size(); i++) {
                            final_SavedFilters_Infrastructure.set(i, false);
                        }
                        opmDelegate.setPosition(0);
                        opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                        opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                        final List<String> reset = new ArrayList<String>();
                        opmDelegate.setInfraList(reset);
                    }
                    if (store.size() != 0) {
                        for (int i = 0; i < store.size(); i++) {
                            if (store.get(i) != final_SavedFilters_Severity_Ack_Time.get(i)) {
                                allow = true;
                                break;
                            }
                        }
                    } else {
                        for (int i = 0; i < final_SavedFilters_Severity_Ack_Time.size(); i++) {
                            if (final_SavedFilters_Severity_Ack_Time.get(i)) {
                                allow = true;
                                break;
                            }
                        }
                    }
                    if(spinnerposition!= opmDelegate.getPosition()){
                        allow2=true;
                    }
                    // Same size with different content also counts: snapshot [A] and current [B]
                    // leave [B] after removeAll, so the labels changed.
                    if (opmDelegate.getInfraList() != null && opmDelegate.getInfraList().size() == store3.size()) {
                        List<String> tempList = new ArrayList<String>();
                        for (int i = 0; i < opmDelegate.getInfraList().size(); i++) {
                            tempList.add(opmDelegate.getInfraList().get(i));
                        }
                        tempList.removeAll(store3);
                        if (!tempList.isEmpty()) {
                            allow1 = true;
                        }
                    } else {
                        allow1 = true;
                    }
                    if (allow | allow1 | allow2) {
                        AlertDialog.Builder builder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity(), "Message", "Filters has been changed");
                        builder.setPositiveButton("Apply changes", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        appyMethod(length, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray, finalJsonArray1);
                                        popupWindow.dismiss();
                                    }
                                }
                        ).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Close restores the snapshot, including the spinner position, and
                                // sets bool_close so the popup's dismiss listener does not ask
                                // again.
                                opmDelegate.setSavedFilters_Severity_Ack_Time(store);
                                opmDelegate.setSavedFilters_Infrastructure(store2);
                                opmDelegate.setInfraList(store3);
                                opmDelegate.setSavedFilters_InfraValue(store1);
                                opmDelegate.setPosition(spinnerposition);
                                bool_close = true;
                                popupWindow.dismiss();
                            }
                        });
                        final AlertDialog alertDialog = builder.create();
                        // Colours and fonts of the dialog's message and buttons are set in onShow,
                        // when those views exist.
                        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow(DialogInterface dialog) {
                                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_color));
                                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_color));
                                TextView t = (TextView) alertDialog.findViewById(android.R.id.message);
                                TextView t1 = (TextView) alertDialog.findViewById(android.R.id.button1);
                                TextView t2 = (TextView) alertDialog.findViewById(android.R.id.button2);
                                t.setTypeface(varel_regular);
                                t1.setTypeface(varel_regular);
                                t2.setTypeface(varel_regular);

                            }
                        });
                        alertDialog.show();
                    } else {
                        opmDelegate.setSavedFilters_Severity_Ack_Time(store);
                        opmDelegate.setSavedFilters_Infrastructure(store2);
                        opmDelegate.setInfraList(store3);
                        opmDelegate.setSavedFilters_InfraValue(store1);
                        opmDelegate.setPosition(spinnerposition);
                        popupWindow.dismiss();
                    }
                }
            });
            // Runs on every dismiss, including those made by the buttons. bool_close is set by
            // appyMethod and by Close in the changes dialog, so the change check is then skipped.
            // Otherwise the same check as the toolbar close is used.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (!bool_close) {
                        boolean allow = false, allow1 = false, allow2=false;
                        if (isreset) {
                            for (int i = 0; i < length; i++) {
                                final_SavedFilters_Severity_Ack_Time.set(i, false);
                            }
                            for (int i = 0; i < final_SavedFilters_Infrastructure.size(); i++) {
                                final_SavedFilters_Infrastructure.set(i, false);
                            }
                            opmDelegate.setPosition(0);
                            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
                            opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                            final List<String> reset = new ArrayList<String>();
                            opmDelegate.setInfraList(reset);
                        }
                        if (store.size() != 0) {
                            for (int i = 0; i < store.size(); i++) {
                                if (store.get(i) != final_SavedFilters_Severity_Ack_Time.get(i)) {
                                    allow = true;
                                    break;
                                }
                            }
                        } else {
                            for (int i = 0; i < final_SavedFilters_Severity_Ack_Time.size(); i++) {
                                if (final_SavedFilters_Severity_Ack_Time.get(i)) {
                                    allow = true;
                                    break;
                                }
                            }
                        }
                        if(spinnerposition!= opmDelegate.getPosition()){
                            allow2=true;
                        }
                        if (opmDelegate.getInfraList() != null && opmDelegate.getInfraList().size() == store3.size()) {
                            List<String> tempList = new ArrayList<String>();
                            tempList.addAll(opmDelegate.getInfraList());
                            tempList.removeAll(store3);
                            if (!tempList.isEmpty()) {
                                allow1 = true;
                            }
                        } else {
                            allow1 = true;
                        }
                    if (allow | allow1 | allow2) {
                            AlertDialog.Builder builder = UIUtil.INSTANCES.getAlertDialogBuilder(getActivity(), "Message", "Filters has been changed");
                            builder.setPositiveButton("Apply changes", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            appyMethod(length, final_SavedFilters_Severity_Ack_Time, final_SavedFilters_Infrastructure, finalJsonArray, jsonArray1);
                                            popupWindow.dismiss();
                                        }
                                    }
                            ).setNegativeButton("Close", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    opmDelegate.setSavedFilters_Severity_Ack_Time(store);
                                    opmDelegate.setSavedFilters_Infrastructure(store2);
                                    opmDelegate.setInfraList(store3);
                                    opmDelegate.setSavedFilters_InfraValue(store1);
                                    opmDelegate.setPosition(spinnerposition);
                                    popupWindow.dismiss();
                                }
                            });
                            final AlertDialog alertDialog = builder.create();
                            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                                @Override
                                public void onShow(DialogInterface dialog) {
                                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.theme_color));
                                    alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.theme_color));
                                    TextView t = (TextView) alertDialog.findViewById(android.R.id.message);
                                    TextView t1 = (TextView) alertDialog.findViewById(android.R.id.button1);
                                    TextView t2 = (TextView) alertDialog.findViewById(android.R.id.button2);
                                    t.setTypeface(varel_regular);
                                    t1.setTypeface(varel_regular);
                                    t2.setTypeface(varel_regular);

                                }
                            });
                            alertDialog.show();
                        } else {
                            opmDelegate.setSavedFilters_Severity_Ack_Time(store);
                            opmDelegate.setSavedFilters_Infrastructure(store2);
                            opmDelegate.setInfraList(store3);
                            opmDelegate.setSavedFilters_InfraValue(store1);
                            opmDelegate.setPosition(spinnerposition);
                            popupWindow.dismiss();
                        }
                    }
                }
            });
        } catch (Exception e1) {
            // Any failure while building, such as a JSON error or an empty severity key, is
            // printed, and the popup is closed if it is showing.
            e1.printStackTrace();
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Adds one checkbox per offered category label, checked when the label is in the delegate's
     * chosen list. It records the labels in offered order as the saved label list that the next
     * opening uses to map flags back. A click flips the flag at that index and adds or removes the
     * label in the chosen list, so an unchecked A with chosen [] gives flag true and chosen [A].
     */
    private void createInfrastructure(LinearLayout linearLayout, JSONArray jsonArray1, Typeface font, List<String> infraList, List<String> infravalues, List<Boolean> final_SavedFilters_Infrastructure) throws JSONException {

            for (int i = 0; i < jsonArray1.length(); i++) {
                final int finalI = i;
                final CheckBox cb = new CheckBox(getContext());
                final CheckBox finalCb = cb;
                final String checkboxtext = jsonArray1.optString(i);
                cb.setText(checkboxtext);
                infravalues.add(checkboxtext);
                cb.setTextSize(getResources().getDimension(R.dimen.button_name));
                cb.setTypeface(font);
                Drawable drawable = getResources().getDrawable(R.drawable.checkbox_drawable);
                drawable.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.SRC_ATOP);
                cb.setButtonDrawable(drawable);
                cb.setId(i);
                boolean set = true;
                // Compares the label with each chosen label; a match checks the box.
                for (int i1 = 0; i1 < opmDelegate.getInfraList().size(); i1++) {
                    if(jsonArray1.optString(i).equals(opmDelegate.getInfraList().get(i1))){
                        cb.setChecked(true);
                        cb.setTextColor(getResources().getColor(R.color.black));
                        set = false;
                        break;
                    }
                }
                if(set){
                    cb.setChecked(false);
                    cb.setTextColor(getResources().getColor(R.color.black));
                }
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        final List<Boolean> fs_infrastructure = opmDelegate.getSavedFilters_Infrastructure();
                        isreset = false;
                        List<String> infraList=opmDelegate.getInfraList();
                        if (fs_infrastructure.get(finalI)) {
                            final_SavedFilters_Infrastructure.set(finalI, false);
                            finalCb.setTextColor(getResources().getColor(R.color.black));
                            infraList.remove(checkboxtext);
                        } else {
                            final_SavedFilters_Infrastructure.set(finalI, true);
                            finalCb.setTextColor(getResources().getColor(R.color.black));
                            infraList.add(checkboxtext);

                        }
                        opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
                    }
                });
                linearLayout.addView(cb);
            }
        // Stores the label order, the flags and the chosen list in the delegate once all boxes
        // exist.
        opmDelegate.setSavedFilters_InfraValue(infravalues);
        opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
        opmDelegate.setInfraList(infraList);
    }

    /**
     * Rebuilds the adapter from rows whose displayName or deviceName contains the text, ignoring
     * case. Pattern.quote makes the text literal, so "a.b" matches only a real dot, and empty text
     * matches every row. The title count stays the total number of rows, so 5 matches out of 40
     * still show "(40)".
     */
    private void FilterAlarmAdapter(JSONArray result, Editable text) {
        alarmRecycler.setVisibility(View.VISIBLE);
        // A null array leaves the list and title unchanged.
        if (result != null) {

            JSONArray fl = new JSONArray();
            JSONObject filt;
            for (int i = 0; i < result.length(); i++) {
                filt = result.optJSONObject(i);
                if (Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE).matcher(filt.optString("displayName")).find() || Pattern.compile(Pattern.quote(text.toString()), Pattern.CASE_INSENSITIVE).matcher(filt.optString("deviceName")).find()) {
                    fl.put(filt);
                }
            }

            alarmRecycler.setNestedScrollingEnabled(false);
            // A new adapter drops any row selection.
            alarmListAdapter = new AlarmListAdapter(fl, this, getActivity());
            alarmRecycler.setAdapter(alarmListAdapter);

            count_alarms = result.length();
            String concatinate = s + "(" + result.length() + ")";
            t.setText(concatinate);
        }
    }
    /**
     * Last non-null load result, kept unfiltered for setActionModeNull.
     */
    private JSONArray resultResponse;
    String selectedDeviceName;
    /**
     * When an action mode is open, leaves selection mode by rebuilding the adapter from the last
     * load, which drops selections and any search narrowing. It then scrolls back to previousFocus
     * and re-enables search and refresh before clearing actionMode.
     */
    public void setActionModeNull() {
        if (actionMode != null) {
            isLongpressed = false;
            alarmListAdapter=new AlarmListAdapter(resultResponse,this,getActivity());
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
     * Starts a load with the given query after cancelling any running one; a cancelled AsyncTask
     * does not run onPostExecute, so its result is ignored. Without a connection it shows the
     * no-network view.
     */
    private void Listalarms(String filterparam) {
        if (opmUtil.checkNetworkConnection()) {
            if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
                list.cancel(true);
            }
            list = new ListAlarms(filterparam, this);
            list.execute();
        } else {
            showNoNetwork();
        }
    }


    /**
     * Pull-to-refresh: with search text present it is turned off and stopped, and the text watcher
     * turns it back on when the box empties. Otherwise the spinner stops at once and the current
     * tab reloads in refresh mode, which keeps the last applied query.
     */
    @Override
    public void onRefresh() {
        if (alarm_list_refresh_layout != null) {
            if (searchedit.length() > 0) {
                alarm_list_refresh_layout.setEnabled(false);
                alarm_list_refresh_layout.setRefreshing(false);
            } else {
                isPullDown = true;
                if (opmUtil.checkNetworkConnection()) {
                    alarm_list_refresh_layout.setRefreshing(false);
                    emptyView.setVisibility(View.GONE);
                    loadingView.setVisibility(View.GONE);
                    if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
                        list.cancel(true);
                    }
                    if (alarms) {
                        // refresh stays true until FillCard gets rows, so FromTabListLoader reuses
                        // for_refresh.
                        refresh = true;
                        // The arrays and a separate ListView with the same adapter are built for
                        // this call, and SelectTab attaches the tab listener to that list.
                        ListView lv = new ListView(getContext());
                        lv.setDivider(null);
                        Resources res = getResources();
                        alarmDropdown_List = res.getStringArray(R.array.alarms_dropdown);
                        alarmDropdown_List_displaynames = res.getStringArray(R.array.alarms_dropdown_displaylist);
                        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, alarmDropdown_List_displaynames) {
                            @Override
                            @NonNull
                            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                                View view = super.getView(position, convertView, parent);
                                int p = opmDelegate.getalarmTabposition();
                                TextView t = (TextView) view.findViewById(android.R.id.text1);
                                if (position == p) {
                                    t.setTextColor(Color.rgb(67, 139, 253));
                                } else {
                                    t.setTextColor(Color.BLACK);
                                }
                                return view;
                            }
                        };
                        lv.setAdapter(arrayAdapter);
                        SelectTab(opmDelegate.getalarmTabposition(), lv);
                    }
                } else {
                    // Without a connection, the title drops its count.
                    t.setText(alarmDropdown_List_displaynames[opmDelegate.getalarmTabposition()]);
                    alarm_list_refresh_layout.setRefreshing(false);
                    showNoNetwork();
                }
            }
        }
    }


    /**
     * True while the list is not at its top, that is, while it can still scroll up.
     */
    @Override
    public boolean onPullDownAction() {
        return alarmRecycler.canScrollVertically(-1);
    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }


    public void callDropView() {
        cardView.setVisibility(View.GONE);
        transparent_layout.setVisibility(View.GONE);
        ((SliderBaseActivity) getActivity()).showNavigation();

    }


    /**
     * Background load of one query: doInBackground makes the request and returns the rows array,
     * and onPostExecute updates the views on the UI thread only while the fragment is added.
     */
    private class ListAlarms extends AsyncTask<Void, Void, JSONArray> {
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;
        String input;
        AlarmsFragment alarmsFragment;

        ListAlarms(String input, AlarmsFragment alarmsFragment) {
            this.input = input;
            this.alarmsFragment = alarmsFragment;
            weakReference = new WeakReference<>(this.alarmsFragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected JSONArray doInBackground(Void... params) {
            // Returns null for a null response, a response without "rows" or "List", an empty
            // array or unparsable JSON. A ResponseFailureException is kept for onPostExecute,
            // which shows its message.
            try {
                String response = opmUtil.getAlarmDetails(input);
                if (response == null) {
                    return null;
                } else {
                    try {
                        JSONArray array = null;
                        JSONObject responseObject = new JSONObject(response);
                        if (responseObject.has("rows")) {
                            array = new JSONObject(response).optJSONArray("rows");
                        } else if (responseObject.has("List")) {
                            array = new JSONObject(response).optJSONArray("List");
                        }


                        if (array == null) {
                            return null;
                        } else {
                            if (array.length() > 0) {
                                // The Details object supplies the filter popup's severities and
                                // categories; it is stored only while no filter is applied, so the
                                // options come from an unfiltered load.
                                JSONObject severity = new JSONObject(response).optJSONObject("Details");
                                if (!opmDelegate.getAlarm_apply_value()) {
                                    opmDelegate.setFilterData(severity);
                                }
                                return array;
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (ResponseFailureException e) {
                exception = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONArray response) {
            super.onPostExecute(response);
            if (weakReference.get() != null && alarmsFragment.isAdded()) {

                // A failed request shows its message with a Refresh hint, and tapping the empty
                // view retries.
                if (exception != null) {
                    TextView textView = (TextView) emptyView.findViewById(R.id.emptyMessage);
                    textView.setText(exception.getMessage());
                    TextView refresh = (TextView) emptyView.findViewById(R.id.content);
                    refresh.setText(R.string.Refresh);
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    search_layout.setVisibility(View.GONE);
                    hideKeyboard();
                    emptyView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onRetry();
                        }
                    });
                    mainlayout.setVisibility(View.GONE);
                } else {
                    // No rows: a NoData view with a Refresh hint and a title ending in (0), where
                    // tapping retries; with a filter applied, the search bar stays visible.
                    if (response == null) {
                        ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(R.string.NoData);
                        TextView refresh = (TextView) emptyView.findViewById(R.id.content);
                        refresh.setText(R.string.Refresh);
                        loadingView.setVisibility(View.GONE);
                        alarmRecycler.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        if (opmDelegate.getAlarm_apply_value()) {
                            search_layout.setVisibility(View.VISIBLE);
                            hideKeyboard();
                        }
                        count_alarms = 0;
                        String temp = s + "(0)";
                        t.setText(temp);
                        emptyView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                onRetry();
                            }
                        });
                    } else {

                        // Kept for setActionModeNull before the rows are shown.
                        resultResponse=response;
                        FillCard(response);

                    }
                }
            }
        }
    }


    /**
     * Shows a load result: it stores the rows as the search source here and in the delegate, sets
     * a new adapter and ends refresh mode. With an auto filter pending, it opens the filter popup,
     * which applies the filter at once. The title ends with the row count, for example "(12)" for
     * 12 rows.
     */
    private void FillCard(JSONArray response) {
        mainlayout.setVisibility(View.VISIBLE);
        listalarms = response;
        opmDelegate.setAlarmlist_for_search(response);
        alarmRecycler.setNestedScrollingEnabled(false);
        // Empty array: a NoData view without the retry hint, and the chosen categories are
        // cleared.
        if (listalarms.length() == 0) {
            loadingView.setVisibility(View.VISIBLE);
            ((TextView) emptyView.findViewById(R.id.emptyMessage)).setText(R.string.NoData);
            TextView Tap = (TextView) emptyView.findViewById(R.id.content);
            Tap.setVisibility(View.GONE);
            alarmRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            if (opmDelegate.getAlarm_apply_value()) {
                search_layout.setVisibility(View.VISIBLE);
                hideKeyboard();
            }
            final List<String> reset_infra = new ArrayList<String>();
            opmDelegate.setInfraList(reset_infra);

        } else {
            alarmListAdapter = new AlarmListAdapter(response, this,getActivity());
            alarmRecycler.setAdapter(alarmListAdapter);
            // Ends refresh mode, so the next tab load forgets the last applied query.
            refresh = false;
            loadingView.setVisibility(View.GONE);
            search_layout.setVisibility(View.VISIBLE);
            alarmRecycler.setVisibility(View.VISIBLE);
            alarmRecyclerLayout.requestFocus();
        }

        if (!Objects.equals(autofilter, "")) {
            filterImageLayout.performClick();
        }
        count_alarms = response.length();
        t.setText(s + "(" + response.length() + ")");


    }

    /**
     * Each time the fragment resumes, puts its dropdown back in the action bar, updates the filter
     * icon and moves focus off the search box.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onResume() {
        initActionBar();
        changeFilterIcon();
        searchedit.clearFocus();
        alarmRecyclerLayout.requestFocus();


        super.onResume();
    }


    /**
     * With a filter applied, shows the notify icon when the time position is not 0 or any
     * severity, ack or category flag is set, and the plain icon otherwise. Position 3 with no
     * flags still gives the notify icon; without an applied filter the icon is left as it is.
     */
    private void changeFilterIcon() {
        boolean anySeverityOrAck, anyCategory;
        if (opmDelegate.getAlarm_apply_value()) {
            anySeverityOrAck = opmDelegate.getSavedFilters_Severity_Ack_Time().contains(true);
            anyCategory = opmDelegate.getSavedFilters_Infrastructure().contains(true);
            if (((opmDelegate.getPosition() == 0) ? false : true) | (anySeverityOrAck | anyCategory)) {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_notify));
            } else {
                alarmFilter.setImageDrawable(getResources().getDrawable(R.drawable.ic_filter_icon));
            }
        }
    }


    /**
     * Turns the popup state into a query and reloads. The query is mfilter followed by &severity
     * (or &statusNum), &category, &isAcknowledge and the period, each added only when non-empty.
     * On tab 1 with critical checked, Acknowledge only and "Last 1 Hour", the result is
     * "&severity=1&isAcknowledge=true&period=onehour".
     */
    public void appyMethod(int length, final List<Boolean> final_SavedFilters_Severity_Ack_Time, List<Boolean> final_SavedFilters_Infrastructure, JSONArray finalJsonArray, JSONArray finalJsonArray1) {
        bool_close = true;
        // Without a pending reset, the modified flag is set when some position is true in both the
        // saved and the new category flags, and the new flags are stored. With a reset, every
        // flag, the spinner position and the chosen labels are cleared.
        if (!isreset) {
            opmDelegate.setAlarm_checkboxmodified(false);
            for (int i = 0; i < opmDelegate.getSavedFilters_Infrastructure().size(); i++) {
                if (opmDelegate.getSavedFilters_Infrastructure().get(i) == final_SavedFilters_Infrastructure.get(i)) {
                    if (opmDelegate.getSavedFilters_Infrastructure().get(i)) {
                        opmDelegate.setAlarm_checkboxmodified(true);
                        break;
                    }
                }
            }
            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
            opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
        } else {
            for (int i = 0; i < length; i++) {
                final_SavedFilters_Severity_Ack_Time.set(i, false);
            }
            for (int i = 0; i < final_SavedFilters_Infrastructure.size(); i++) {
                final_SavedFilters_Infrastructure.set(i, false);
            }
            opmDelegate.setPosition(0);
            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
            opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
            final List<String> reset = new ArrayList<String>();
            opmDelegate.setInfraList(reset);

            opmDelegate.setAlarm_checkboxmodified(false);
        }
        alarmRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // Marks the popup as opened before, so the next opening keeps its Details and takes a
        // snapshot.
        opmDelegate.setAlaramonce(false);
        // With an auto filter, only the severity equal to filtertype, ignoring case, is flagged
        // and added: Service Down 4, critical 1, attention 3, trouble 2. Otherwise each flagged
        // severity adds its code: Service Down 4, critical 1, clear 5, attention 3, info 6,
        // unknown 7, trouble 2; other names add nothing.
        for (int i = 0; i < finalJsonArray.length(); i++) {
            if (!Objects.equals(autofilter, "")) {
                if (finalJsonArray.optString(i).equalsIgnoreCase(filtertype)) {
                    if (filtertype.equalsIgnoreCase("Service Down")) {
                        severityparams.append("4" + ",");
                    } else if (filtertype.equalsIgnoreCase("critical")) {
                        severityparams.append("1" + ",");
                    } else if (filtertype.equalsIgnoreCase("attention")) {
                        severityparams.append("3" + ",");
                    } else if (filtertype.equalsIgnoreCase("trouble")) {
                        severityparams.append("2" + ",");
                    }
                    final_SavedFilters_Severity_Ack_Time.set(i, true);


                } else {
                    final_SavedFilters_Severity_Ack_Time.set(i, false);
                }
            } else {
                if (final_SavedFilters_Severity_Ack_Time.get(i)) {
                    if (finalJsonArray.optString(i).equalsIgnoreCase("Service Down")) {
                        severityparams.append("4" + ",");
                    } else if (finalJsonArray.optString(i).equalsIgnoreCase("critical")) {
                        severityparams.append("1" + ",");
                    } else if (finalJsonArray.optString(i).equalsIgnoreCase("clear")) {
                        severityparams.append("5" + ",");
                    } else if (finalJsonArray.optString(i).equalsIgnoreCase("attention")) {
                        severityparams.append("3" + ",");
                    } else if (finalJsonArray.optString(i).equalsIgnoreCase("info")) {
                        severityparams.append("6" + ",");
                    } else if (finalJsonArray.optString(i).equalsIgnoreCase("unknown")) {
                        severityparams.append("7" + ",");
                    } else if (finalJsonArray.optString(i).equalsIgnoreCase("trouble")) {
                        severityparams.append("2" + ",");
                    }
                }
            }
        }
        // An auto filter also stores the new severity flags and clears every category.
        if (!Objects.equals(autofilter, "")) {
            opmDelegate.setSavedFilters_Severity_Ack_Time(final_SavedFilters_Severity_Ack_Time);
            for (int i = 0; i < final_SavedFilters_Infrastructure.size(); i++) {
                final_SavedFilters_Infrastructure.set(i, false);
            }
            opmDelegate.setSavedFilters_Infrastructure(final_SavedFilters_Infrastructure);
        }
        String filterparam = mfilter;
        // Drops the last comma, so "1,2," becomes "&severity=1,2".
        if (severityparams.length() > 0) {
            String sp = severityparams.substring(0, severityparams.length() - 1);
            if (alarms) {
                sp = "&severity=" + sp;
            } else {
                sp = "&statusNum=" + sp;
            }
            filterparam = filterparam + sp;
        }
        // Categories come from the delegate's flags and the offered labels at the same index, for
        // example "&category=A,B".
        for (int i = 0; i < opmDelegate.getSavedFilters_Infrastructure().size(); i++) {
            if (opmDelegate.getSavedFilters_Infrastructure().get(i)) {
                categoryparams.append(finalJsonArray1.optString(i)).append(",");
            }
        }

        if (categoryparams.length() > 0) {
            String cp = categoryparams.substring(0, categoryparams.length() - 1);
            cp = "&category=" + cp;
            filterparam = filterparam + cp;

        }
        // Ack slots: UnAcknowledge alone sends isAcknowledge=false, Acknowledge alone sends true,
        // and both or neither send nothing.
        if (alarms) {
            if (final_SavedFilters_Severity_Ack_Time.get(length - 1)) {
                if (!final_SavedFilters_Severity_Ack_Time.get(length - 2)) {
                    ackparams.append(false);
                }
            } else {
                if (final_SavedFilters_Severity_Ack_Time.get(length - 2)) {
                    ackparams.append(true);
                }
            }
        }
        if (ackparams.length() > 0) {
            String ap = ackparams.substring(0, ackparams.length());
            ap = "&isAcknowledge=" + ap;
            filterparam = filterparam + ap;

        }

        // tp is empty for All, so no period is added in that case.
        if (!tp.equals("All")) {
            filterparam = filterparam + tp;
        }
        // Marks the filter as applied and saves the query, which later loads of the same tab
        // reuse; for_refresh keeps it for pull-to-refresh.
        opmDelegate.setAlarm_apply_value(true);
        opmDelegate.setAlarm_filterparam(filterparam);
        Listalarms(filterparam);

        for_refresh = filterparam;


        changeFilterIcon();
    }

    /**
     * Shows the bottom navigation for true and hides the drawer for false.
     */
    public void bottom(boolean b) {
        if (b) {
            ((SliderBaseActivity) getActivity()).showNavigation();

        } else {
            ((SliderBaseActivity) getActivity()).hideDrawer();
        }

    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
    }

    /**
     * Cancels a running load when the fragment leaves its activity, so its result is not
     * delivered.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (list != null && list.getStatus() == AsyncTask.Status.RUNNING) {
            list.cancel(true);
        }
    }


    /**
     * Shows the no-network message with a tap-to-retry hint and hides the list, search bar and
     * main layout; tapping retries.
     */
    private void showNoNetwork() {
        emptyView.setVisibility(View.VISIBLE);
        TextView textView = (TextView) emptyView.findViewById(R.id.emptyMessage);
        TextView refresh = (TextView) emptyView.findViewById(R.id.content);
        refresh.setText(R.string.tap_to_retry);
        textView.setText(R.string.no_network);
        loadingView.setVisibility(View.GONE);
        mainlayout.setVisibility(View.GONE);
        alarmRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetry();
            }
        });
    }

    /**
     * Shows the loading view and, after 500 ms, reloads the stored tab and reinstalls the tab
     * listener on the dropdown list.
     */
    private void onRetry() {
        loadingView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        alarmRecycler.setVisibility(View.GONE);
        search_layout.setVisibility(View.GONE);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkInsideConnection(opmDelegate.getalarmTabposition(), lv);
            }
        }, 500);

    }


}
