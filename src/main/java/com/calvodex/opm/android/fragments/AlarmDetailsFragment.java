/*
 * Shows one alarm's details, its recent events and its notes, and lets the user acknowledge,
 * unacknowledge, clear, delete, ping, trace and annotate it. onCreateView builds the view once and
 * works out the alarm entity and device name from the arguments, the shared details JSON or the
 * delegate's current selection. initData then starts AlarmDetailsTask, whose onPostExecute fills
 * the header, severity colour, option visibility and events list. Floating-menu and notes-dialog
 * actions go through sendPostRequest, and the notes tab reloads through sendGetRequest; both
 * success callbacks return early once the fragment is no longer added. On tablets the
 * activity-scoped AlarmsViewModel chooses the shown alarm and receives refresh bumps after
 * successful actions, while fields such as entity, alarmid, isFabOpen and showUnAckMenu are state
 * that all these paths read and rewrite.
 */
package com.calvodex.opm.android.fragments;

import static com.calvodex.opm.android.utils.OPMDelegate.currentAlarmSelectionDeviceName;
import static com.calvodex.opm.android.utils.OPMDelegate.currentAlarmSelectionEntity;
import static com.calvodex.opm.android.utils.OPMDelegate.dINSTANCE;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.utils.APIHelper;
import com.calvodex.opm.android.utils.ApiResult;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.LoginUtil;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.calvodex.opm.android.viewmodels.AlarmsViewModel;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.ExpandableTextView;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;
import com.zoho.apptics.remoteconfig.AppticsRemoteConfig;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Properties;

import module.login.ui.utilities.LoginHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment is its own refresh listener, pull-action listener and click listener. Every
 * floating option text and the fab route into onClick, and the swipe layout routes into onRefresh
 * and onPullDownAction; onBackStackChanged has an empty body.
 */
public class AlarmDetailsFragment extends BaseFragment implements ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, FragmentManager.OnBackStackChangedListener {

    View emptyView;
    LinearLayout alarmDetail_mainLayout;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    TabLayout tabLayout;
    FrameLayout eventsFrame;
    FrameLayout notesFrame;
    ActionBarRefreshLayout alarm_details_list_refresh_layout = null;
    String entity;
    ActionBar actionBar = null;
    ActionBar.LayoutParams actionBarParams;
    View action;
    View parentView = null;

    LinearLayout eventsListView = null;
    LinearLayout notesListView = null;

    /**
     * JSON array parsed from OPMUtil's details data. It is only set when the "fragment" argument
     * names one of the three list screens, and it is read at index listposition to find the chosen
     * alarm's entity and device name.
     */
    JSONArray alarmList;
    int listposition;
    String eventtype;
    /**
     * The most recent details task. initData replaces it on each load, and onDetach cancels
     * whatever task the field holds at that point.
     */
    AlarmDetailsTask alarmDetailsTask;

    TextView pingText, traceText, clearText, ackText, unackText, technician;
    UIUtil uiUtil = UIUtil.INSTANCES;

    FloatingActionButton plusIcon;
    String deviceName;
    AlertDialog notesAlertDialog = null;
    Typeface varel_regular, monserrat_semiBold;
    boolean isToReloadAlarms = false;
    TextView alarmSeverity = null;

    SendAlarmNotes sendAlarmNotes;

    /**
     * Notes parsed from the last details reply, or from the notes GET in onPostExecute's place on
     * newer servers. The notes tab shows this list directly when the server build is below the
     * notes-endpoint threshold.
     */
    ArrayList<Properties> notesProperties = null;
    View divider;
    LinearLayout floatingOptionsLayout;
    boolean disAbleClear = false;
    View loadingView;
    View notes_loadingView;
    String alarmid;
    TextView alarmCategory;
    /**
     * True when the alarm counts as acknowledged. setAcknowlegementStatus sets it from the reply's
     * "who" field and the ack and unack replies flip it; it decides which one of ackText and
     * unackText the floating menu shows.
     */
    boolean showUnAckMenu;
    View severity_status;
    String alarmStatus = "1";
    ImageView addNotes = null;
    boolean isTaskRunning = false;
    /**
     * Server build number read from encrypted storage. setNotesList parses it to decide whether
     * each note row gets its edit and delete menu.
     */
    String buildnumber;
    /**
     * Whether the floating options menu is open. animateFAB flips it. The tab listener also closes
     * the menu inline and sets it false, and sendGetNotesAPI forces it true so that its animateFAB
     * call takes the closing branch.
     */
    boolean isFabOpen = false;

    private ScrollView scrollView = null;
    FrameLayout transparent_layout;
    private Animation fab_open, fab_close, fab_forward, fab_backward;
    boolean isPullDown = false;
    ScrollView alarm_details_scrollView;
    /**
     * Name of the screen that opened this one, read from the arguments. It selects how entity and
     * deviceName are found in onCreateView, whether the device name comes from the reply's source
     * field, and which extras callToDevice forwards.
     */
    String fragment = "OPMAlarmsFragment";
    AlarmsViewModel alarmsViewModel;
    final String userAgent = "OpManagerMobileAppAndroid";
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    String product_context;
    /**
     * Set in onPostExecute from EVENTTYPE and category, to "NFA" or "OPM". NCM and FWA events
     * leave it unchanged. The display-name click ignores taps while it is null, and callToDevice
     * uses it to pick the NFA inventory screen.
     */
    String deviceType;

    boolean isFromNotification = false;

    private boolean isTab = false;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tablet check is cached once here. The divider handling, the view-model observers and
        // the stale-reply check read this field, while setMessageView asks the delegate directly.
        isTab = dINSTANCE.isTablet();
    }

    @Override
    public View onCreateView(@Nullable final LayoutInflater layoutInflater, @Nullable final ViewGroup viewGroup, @Nullable final Bundle bundle) {

        // The layout is inflated only on the first call. Later calls reuse parentView and first
        // detach it from its old parent, because Android throws IllegalStateException when a view
        // that already has a parent is added again.
        if (parentView == null) {

            // The action bar is taken from either supported host activity; with any other host the
            // field stays null.
            if (getActivity() instanceof StartRunActivity) {
                actionBar = ((StartRunActivity) (getActivity())).getSupportActionBar();
            } else if (getActivity() instanceof SliderBaseActivity) {
                actionBar = ((SliderBaseActivity) (getActivity())).getSupportActionBar();
            }

            parentView = layoutInflater.inflate(R.layout.layout_alarm_details, null, false);
            emptyView = parentView.findViewById(R.id.emptyView);
            loadingView = parentView.findViewById(R.id.pageLoadingView);
            notes_loadingView = parentView.findViewById(R.id.notes_loading);
            eventsFrame = parentView.findViewById(R.id.Frame_Events);

            notesFrame = parentView.findViewById(R.id.Frame_Notes);
            alarm_details_scrollView = parentView.findViewById(R.id.device_scroll_view);
            // The details stay hidden until AlarmDetailsTask renders a reply, so the old alarm or
            // blank fields do not show while loading.
            alarm_details_scrollView.setVisibility(View.GONE);

            // Only the tablet layout has the vertical divider. On phones divider stays null, and
            // setVisibilityOfDivider checks isTab before touching it.
            if (isTab)
                divider = parentView.findViewById(R.id.vertical_divider);

            setVisibilityOfDivider(View.GONE);

            alarm_details_list_refresh_layout = parentView.findViewById(R.id.dash_swipelayout);
            uiUtil.setColorScheme(alarm_details_list_refresh_layout);
            alarm_details_list_refresh_layout.setOnRefreshListener(this);
            alarm_details_list_refresh_layout.setPullActionListener(this);

            technician = parentView.findViewById(R.id.alarm_technician);
            plusIcon = parentView.findViewById(R.id.fab);
            transparent_layout = parentView.findViewById(R.id.transparent_layout);
            // Scoping the ViewModel to the activity lets the tablet list pane and this pane share
            // the current alarm, the load state and the refreshList counter.
            alarmsViewModel = new ViewModelProvider(requireActivity()).get(AlarmsViewModel.class);

            // The half-transparent overlay appears only while the menu is open, so a tap outside
            // the options closes the menu.
            transparent_layout.setOnClickListener(v -> {
                if (isFabOpen) {
                    animateFAB();
                    transparent_layout.setAlpha(1.0f);
                }
            });
            buildnumber = LoginHelper.INSTANCE.readEncryptedValue(requireActivity(), "build_no", "");
            // An empty stored value becomes "0" so that Integer.parseInt in setNotesList gets a
            // number. For example, "0" parses to 0, which is below 127101, so the note rows get no
            // action menu.
            if (buildnumber.equals(""))
                buildnumber = "0";
            alarmDetail_mainLayout = parentView.findViewById(R.id.alarmDetail_mainLayout);
            alarmDetail_mainLayout.setOnClickListener(v -> {
                if (isFabOpen)
                    animateFAB();
            });

            Bundle arguments = getArguments();
            if (arguments != null) {
                // Screens opened with isFromNPA show the action bar here, and onDestroyView hides
                // it again.
                if (arguments.getBoolean("isFromNPA")) {
                    actionBar.show();
                }
            }
            isFromNotification = set_isFromNotifications(arguments);

            // Three screens hand over a position into the shared details JSON, and for them the
            // array is parsed once here; a null details string becomes an empty array. With no
            // arguments at all, the delegate's current selection supplies the entity and device
            // name.
            if (arguments != null) {
                if (Objects.requireNonNull(arguments.getString("fragment", "")).equalsIgnoreCase("OPMAlarmsFragment") || Objects.requireNonNull(arguments.getString("fragment", "")).equalsIgnoreCase("search") || Objects.requireNonNull(arguments.getString("fragment", "")).equalsIgnoreCase("AlarmsFragment1")) {
                    try {
                        String detailsData = OPMUtil.INSTANCE.getDetailsData();
                        if (detailsData != null) {
                            alarmList = new JSONArray(detailsData);
                        } else alarmList = new JSONArray("[]");
                        listposition = arguments.getInt("position");
                        entity = arguments.getString(getResources().getString(R.string.key_alarm_entity), "");
                    } catch (JSONException ignored) {
                    }
                }
                // OPMAlarmsFragment reads both values from the array entry and falls back from
                // deviceName to source. AlarmsFragment1 passes only the entity, and the device
                // name is filled later from the reply. Any other screen reads both from the array.
                // If alarmList was never parsed, the NullPointerException path leaves both empty,
                // and initData then looks for the entity argument.
                fragment = arguments.getString("fragment", "");
                try {
                    if (fragment.equalsIgnoreCase("OPMAlarmsFragment")) {
                        JSONObject jsonObject = alarmList.getJSONObject(listposition);
                        entity = jsonObject.optString("entity");
                        if (jsonObject.has("deviceName")) {
                            deviceName = jsonObject.optString("deviceName");
                        } else {
                            deviceName = jsonObject.optString("source");
                        }
                    } else if (fragment.equalsIgnoreCase("AlarmsFragment1")) {
                        entity = (arguments.getString("entity"));
                        deviceName = "";
                    } else {
                        deviceName = alarmList.getJSONObject(listposition).optString("deviceName");
                        entity = alarmList.getJSONObject(listposition).getString("entity");
                    }
                } catch (JSONException e) {
                    deviceName = "";
                    entity = "";
                } catch (NullPointerException e) {
                    deviceName = "";
                    entity = "";
                }
            } else {
                entity = currentAlarmSelectionEntity;
                deviceName = currentAlarmSelectionDeviceName;
            }

            LayoutInflater mInflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action = mInflater.inflate(R.layout.action_bar, null);
            actionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.START);

            // Without a connection the no-network message is shown, and tapping it retries through
            // onRetry.
            if (opmUtil.checkNetworkConnection()) {
                initData();
            } else {
                showNoNetwork();
            }

            monserrat_semiBold = Typeface.createFromAsset(requireContext().getAssets(), "fonts/Roboto-Medium.ttf");
            transparent_layout.setVisibility(View.GONE);

            try {
                // The remote-config fetch runs on its own thread so that its call does not hold up
                // view creation. A non-null value is cached in shared preferences, and any failure
                // is dropped.
                new Thread(() -> {
                    try {
                        String val = AppticsRemoteConfig.INSTANCE.fetchValue("InstantFeedBack_Alarms", true);
                        if (val != null) {
                            dINSTANCE.writeSharedPreferences("instant_feedback_remote_value", val);
                        }
                    } catch (Exception ignored) {
                    }
                }).start();
            } catch (Exception ignored) {

            }

        } else {
            ViewGroup p = (ViewGroup) parentView.getParent();
            if (p != null) {
                p.removeView(parentView);
            }
        }

        return parentView;
    }

    /**
     * Undoes the action-bar show from onCreateView for isFromNPA launches. Any exception, such as
     * a null action bar, is swallowed so that super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            Bundle args = getArguments();
            if (args != null) {
                boolean isNPA = args.getBoolean("isFromNPA");
                if (isNPA) {
                    actionBar.hide();
                }
            }
        } catch (Exception ignored) {

        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observers are attached here rather than in onCreateView because
        // getViewLifecycleOwner is only available once the view exists.
        initObservers();
    }

    /**
     * Both observers act only on tablets, where the list pane drives this pane. LOADING shows the
     * loader and hides the old details and empty view; MAINPAGE_LOADING hides the details, empty
     * view and divider without a loader; any other state changes nothing.
     */
    private void initObservers() {
        alarmsViewModel.getCurrentState().observe(getViewLifecycleOwner(), state -> {
            if (!isTab)
                return;
            switch (state) {
                case LOADING:
                    loadingView.setVisibility(View.VISIBLE);
                    alarm_details_scrollView.setVisibility(View.GONE);
                    setVisibilityOfDivider(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    break;
                case MAINPAGE_LOADING:
                    setVisibilityOfDivider(View.GONE);
                    alarm_details_scrollView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    break;
            }
        });
        alarmsViewModel.getCurrentAlarm().observe(getViewLifecycleOwner(), alarm -> {
            if (!isTab)
                return;
            // alarmid is set before initData because onPostExecute on tablets drops any reply
            // whose id differs from it. A late reply for the previously selected alarm therefore
            // cannot overwrite the newly chosen one.
            entity = alarm.getEntity();
            deviceName = alarm.getDeviceName();
            alarmid = alarm.getAlarmId();
            listposition = alarm.getPosition();
            transparent_layout.setAlpha(1.0f);
            transparent_layout.setVisibility(View.GONE);
            initData();
        });
    }

    /**
     * Opens CustomDialogFragment for ping, traceroute or workflow. The clicked view id is passed
     * under the key_dev_ip key, together with the device name, the notification flag and a label
     * naming the action. Without a connection, only an alert is shown.
     */
    private void showResponseDialog(int actionId, String actionPlace) {

        if (opmUtil.checkNetworkConnection()) {
            CustomDialogFragment responseDialog = new CustomDialogFragment();
            Bundle arg = new Bundle();
            arg.putString(getString(R.string.key_dev_devicename), deviceName);
            arg.putInt(getString(R.string.key_dev_ip), actionId);
            arg.putBoolean(getString(R.string.from_notification_to_alarmdetail_page), isFromNotification);
            arg.putString("action_place", actionPlace);
            responseDialog.setArguments(arg);
            responseDialog.show(fragmentManager, "nn");
        } else {
            uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), getString(R.string.no_network));
        }
    }

    /**
     * Action ids 100 (add note), 101 (update note) and 102 (delete note) are plain numbers. The other ids are the
     * view ids of the floating option texts. Any id not listed here returns before a URL is built,
     * and no request is sent.
     */
    private void sendPostRequest(final int actionId, String entity, String notes) throws MalformedURLException {
        // The page loader is shown at once, and only the Retrofit callbacks hide it again.
        loadingView.setVisibility(View.VISIBLE);
        if (entity != null) {
            entity = OPMUtil.INSTANCE.encodeString(entity);
            // note text goes into the query string, so it is encoded like the entity
            if (notes != null) {
                notes = OPMUtil.INSTANCE.encodeString(notes);
            }
            // Ids 100 and 101 format the api key, the target id and the note text, while 102 and
            // the alarm actions format only the api key and an id. For editing and deleting, the
            // entity parameter carries the note id from the notes popup; for adding a note and for
            // alarm actions, it carries the alarm entity.
            String COMPLETE_URL = "";
            if (actionId == 100) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_add_notes), LoginUtil.INSTANCE.getApikey(), entity, notes);
            } else if (actionId == 101) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_update_notes), LoginUtil.INSTANCE.getApikey(), entity, notes);
            } else if (actionId == 102) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_delete_notes), LoginUtil.INSTANCE.getApikey(), entity);
            } else if (actionId == R.id.unack_text) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_unack), LoginUtil.INSTANCE.getApikey(), entity);
            } else if (actionId == R.id.clear_text) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_clear), LoginUtil.INSTANCE.getApikey(), entity);
            } else if (actionId == R.id.action_delete) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_delete), LoginUtil.INSTANCE.getApikey(), entity);
            } else if (actionId == R.id.ack_text) {
                COMPLETE_URL = String.format(opmDelegate.getString(R.string.url_alarm_ack), LoginUtil.INSTANCE.getApikey(), entity);
            } else {
                return;
            }
            // URL(protocol, host, port, file) joins the scheme, server name and port with the
            // formatted path. It throws MalformedURLException for an unknown protocol, which every
            // caller catches and ignores.
            URL url = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), COMPLETE_URL);
            APIHelper.service.postWithUrl(url.toString()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    // Replies that arrive after the fragment has left its activity are dropped,
                    // because getString and the views below need an attached fragment.
                    if (!AlarmDetailsFragment.this.isAdded()) {
                        return;
                    }
                    try {
                        loadingView.setVisibility(View.GONE);
                        // animateFAB toggles the menu, so it is called only to close an open one
                        // (a note edited or deleted from its own menu leaves the menu closed).
                        if (isFabOpen) animateFAB();
                        // The body is parsed as one JSON object and then checked for several
                        // independent shapes in turn: error, AlarmOperation, result, and then
                        // either ackMessage or notesStatus. One reply may match more than one of
                        // them. A null body or invalid JSON throws, and the outer catch ends
                        // handling silently.
                        JSONObject json = new JSONObject(response.body());
                        if (json.has("error")) {
                            JSONObject error = json.optJSONObject("error");
                            String message = error.optString("message");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            if (actionId == R.id.ack_text) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_FAILED);
                            }
                            if (actionId == R.id.unack_text) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_FAILED);
                            }
                            if (actionId == R.id.clear_text) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_FAILED);
                            }
                            if (actionId == R.id.action_delete) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_FAILED);
                            }
                            if (actionId == 100) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_FAILED);
                            }
                            if (actionId == 101) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_EDITNOTES_FAILED);
                            }
                            if (actionId == 102) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETENOTE_FAILED);
                            }

                        }
                        // For AlarmOperation replies, only the first detail whose result is
                        // "success" (in any case) shows a toast, and then the loop stops. Entries
                        // with other results show nothing.
                        if (json.has("AlarmOperation")) {
                            JSONObject jsonObject = json.optJSONObject("AlarmOperation");
                            if (jsonObject != null && jsonObject.has("Details")) {
                                JSONArray array = jsonObject.optJSONArray("Details");
                                if (array != null) {
                                    for (int i = 0, detailsCount = array.length(); i < detailsCount; i++) {
                                        JSONObject details = array.optJSONObject(i);
                                        if (details != null) {
                                            String result = details.optString("result");
                                            if (result.equalsIgnoreCase("success")) {
                                                Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        if (getContext() == null) {
                            return;
                        }

                        // The result message is matched against app strings to decide which views
                        // change. Ack, unack and clear use exact equality, and the three note
                        // messages use contains. An empty message stops here; any other message is
                        // shown in a dialog, and the ack/unack option is re-chosen from
                        // showUnAckMenu.
                        if (json.has("result")) {
                            String message = json.optJSONObject("result").optString("message");
                            if (message == null || message.equals("")) {
                                return;
                            }

                            if (message.equals(getString(R.string.ack_success_message))) {
                                showUnAckMenu = true;
                                technician.setText(LoginUtil.INSTANCE.userName);
                                // Incrementing the shared refreshList counter, for example from 3
                                // to 4, is the change that observers of the list see. The same
                                // bump follows unack, tablet deletes and tablet clears.
                                alarmsViewModel.getRefreshList().setValue(alarmsViewModel.getRefreshList().getValue() + 1);
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_SUCCESFUL);
                                dINSTANCE.refresh_alarms_after_action = true;
                            } else if (message.equals(getString(R.string.unack_success_message))) {
                                showUnAckMenu = false;
                                technician.setText(getString(R.string.alarm_unAcknowledged));
                                alarmsViewModel.getRefreshList().setValue(alarmsViewModel.getRefreshList().getValue() + 1);
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_SUCCESFUL);
                                dINSTANCE.refresh_alarms_after_action = true;
                            } else if (message.equals(getString(R.string.alarm_clear_message))) {
                                // After a successful clear, the severity label reads as cleared,
                                // the clear option is hidden and the status bar takes the clear
                                // colour; disAbleClear records this.
                                disAbleClear = true;
                                alarmSeverity.setText(getString(R.string.action_clear));
                                TextView textView = parentView.findViewById(R.id.clear_text);
                                textView.setVisibility(View.GONE);
                                severity_status.setBackgroundColor(getResources().getColor(R.color.status_clear));
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_SUCCESFUL);
                                dINSTANCE.refresh_alarms_after_action = true;
                            } else if (message.equals(getString(R.string.alarm_notes_succes))) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_SUCCESFUL);
                                transparent_layout.setVisibility(View.GONE);
                                // Selecting the notes tab at index 1 reloads the notes through
                                // onTabSelected, so the changed note appears. If the notes tab is
                                // already selected, select() goes to onTabReselected, which
                                // reloads through sendGetNotesAPI instead.
                                Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                            } else if (message.contains(getString(R.string.alarm_notes_update_succes))) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_EDITNOTES_SUCCESFUL);
                                transparent_layout.setVisibility(View.GONE);
                                Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                            } else if (message.contains(getString(R.string.alarm_notes_delete_succes))) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETENOTE_SUCCESFUL);
                                transparent_layout.setVisibility(View.GONE);
                                Objects.requireNonNull(tabLayout.getTabAt(1)).select();
                            }
                            showDialog(getString(R.string.alarm_alert_dialogue_title), message);
                            if (showUnAckMenu) {
                                ackText.setVisibility(View.GONE);
                                unackText.setVisibility(View.VISIBLE);
                            } else {
                                unackText.setVisibility(View.GONE);
                                ackText.setVisibility(View.VISIBLE);
                            }
                        }
                        // Delete replies carry ackMessage. For the delete action the delegate
                        // flags are set so that the alarm list reloads. On tablets the refresh
                        // counter is bumped and this pane stays, while on phones the back stack is
                        // popped immediately to leave the deleted alarm's page.
                        if (json.has("ackMessage")) {
                            String message = json.optString("ackMessage");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                            if (actionId == R.id.action_delete) {
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_SUCCESFUL);
                                if (isFabOpen) animateFAB();
                                dINSTANCE.alarmmainpage = true;
                                dINSTANCE.alarms_to_detailpage = false;
                                dINSTANCE.refresh_alarms_after_action = true;
                                if (isTab) {
                                    alarmsViewModel.getRefreshList().setValue(alarmsViewModel.getRefreshList().getValue() + 1);
                                } else
                                    fragmentManager.popBackStackImmediate();

                                dINSTANCE.track_action_count(getActivity());
                            }
                        } else if (json.has("notesStatus")) {
                            String message = json.optString("notesStatus");
                            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
                        }

                        // The clear-clicked event is logged here, after any reply including an
                        // error one, rather than in onClick. Tablets also bump the refresh counter
                        // for a clear at this point.
                        try {
                            HashMap<String, String> customParams = new HashMap<>();
                            if (actionId == R.id.clear_text) {
                                customParams.put("AlarmsDetailPage", "Clear");
                                if (isTab)
                                    alarmsViewModel.getRefreshList().setValue(alarmsViewModel.getRefreshList().getValue() + 1);
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_CLICKED, HashMapAsJsonKt.asJson(customParams));
                            }
                        } catch (Exception ignored) {
                        }
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    loadingView.setVisibility(View.GONE);

                    HashMap<String, String> customParams = new HashMap<>();
                    String errorMessage;
                    if (t.getLocalizedMessage() != null) {
                        errorMessage = t.getLocalizedMessage();
                    } else if (t.getMessage() != null) {
                        errorMessage = t.getMessage();
                    } else {
                        errorMessage = getString(R.string.error_title);
                    }
                    customParams.put("Alarm Details Actions Failed", opmUtil.customMessage(errorMessage));
                    if (actionId == R.id.ack_text) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_FAILED, HashMapAsJsonKt.asJson(customParams));
                    }
                    if (actionId == R.id.unack_text) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_FAILED, HashMapAsJsonKt.asJson(customParams));
                    }
                    if (actionId == R.id.clear_text) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_CLEAR_FAILED, HashMapAsJsonKt.asJson(customParams));
                    }
                    if (actionId == R.id.action_delete) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_FAILED, HashMapAsJsonKt.asJson(customParams));
                    }
                    if (actionId == 100) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_FAILED);
                    }

                    if (getContext() == null) {
                        return;
                    }

                    // With a connection the error text itself is shown; without one, the
                    // no-network string is shown instead.
                    if (opmUtil.checkNetworkConnection()) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

        }

    }

    /**
     * isFabOpen is forced to true so that the following animateFAB always takes its closing branch
     * and resets the overlay, background and options after the notes reload starts. No request is
     * made until a details reply has supplied alarmid.
     */
    private void sendGetNotesAPI() {
        isFabOpen = true;
        if (alarmid != null) {
            try {
                sendGetRequest(101, alarmid);
                animateFAB();
            } catch (MalformedURLException ignored) {
            }
        }
    }

    /**
     * Dismissing the dialog records an action through track_action_count. The listener is set
     * after show(), which still catches the dismissal because that can only happen after a tap.
     */
    private void showDialog(String title, String message) {
        //SetupDialogBuilder
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        String mesageTextview = message;
        builder.setMessage(mesageTextview).setTitle(title).setPositiveButton("Okay", (dialog1, which) -> dialog1.dismiss());
        AlertDialog dialog = builder.create();

        //SetupDialogStyle
        dialog.setOnShowListener(arg0 -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.pop_up_button_color)));
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> dINSTANCE.track_action_count(getActivity()));
    }

    /**
     * Only action 101, listing notes, builds a request. Its format takes the id first and the api
     * key second, the reverse of the POST URLs. Callers pass alarmid, so the entity parameter here
     * holds the alarm id from the details reply.
     */
    private void sendGetRequest(int action, String entity) throws MalformedURLException {
        notes_loadingView.setVisibility(View.VISIBLE);
        if (action == 101) { //getNotes
            //GetAlarmNotes
            String endPoint = "";
            String COMPLETE_URL = "";
            endPoint = dINSTANCE.getString(R.string.get_notes_list_126115);
            COMPLETE_URL = String.format(endPoint, entity, LoginUtil.INSTANCE.getApikey());

            URL url = new URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.getServerName(), LoginUtil.INSTANCE.getPort(), COMPLETE_URL);
            APIHelper.service.getWithUrl(url.toString()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                    if (!AlarmDetailsFragment.this.isAdded()) {
                        return;
                    }
                    // The page loader and the notes loader are hidden here.
                    loadingView.setVisibility(View.GONE);
                    notes_loadingView.setVisibility(View.GONE);
                    try {
                        // parseAlarmNotes_126115 turns the body into note properties, and on
                        // success the notes frame replaces the events frame. A parse error is
                        // ignored and leaves both frames as they were.
                        notesProperties = JSONUtil.INSTANCE.parseAlarmNotes_126115(response.body());
                        setNotesList(notesProperties);
                        notesFrame.setVisibility(View.VISIBLE);
                        eventsFrame.setVisibility(View.GONE);
                    } catch (Exception ignored) {
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                    loadingView.setVisibility(View.GONE);
                    notes_loadingView.setVisibility(View.GONE);
                    HashMap<String, String> customParams = new HashMap<>();
                    String errorMessage;
                    if (t.getLocalizedMessage() != null) {
                        errorMessage = t.getLocalizedMessage();
                    } else if (t.getMessage() != null) {
                        errorMessage = t.getMessage();
                    } else {
                        errorMessage = getString(R.string.error_title);
                    }
                    customParams.put("List Notes Failed", opmUtil.customMessage(errorMessage));

                    if (getContext() == null) {
                        return;
                    }

                    if (opmUtil.checkNetworkConnection()) {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (getContext() != null) {
                            Toast.makeText(getContext(), getContext().getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            });

        }

    }

    /**
     * Binds the floating option texts and the tab layout and registers their listeners. It runs on
     * every initData, so the tabs are removed and added again each time with the events tab first,
     * and the events frame is made visible.
     */
    private void initFragment(Bundle arguments) {
        eventsListView = parentView.findViewById(R.id.events_lists);
        notesListView = parentView.findViewById(R.id.notes_list);

        // Tapping the events or notes list closes an open floating menu.
        eventsListView.setOnClickListener(v -> {
            if (isFabOpen) {
                isFabOpen = true;
                animateFAB();
            }
        });

        notesListView.setOnClickListener(v -> {
            if (isFabOpen) {
                isFabOpen = true;
                animateFAB();
            }
        });

        floatingOptionsLayout = parentView.findViewById(R.id.floatingOptions);
        pingText = parentView.findViewById(R.id.ping_text);
        traceText = parentView.findViewById(R.id.trace_text);
        clearText = parentView.findViewById(R.id.clear_text);
        ackText = parentView.findViewById(R.id.ack_text);
        unackText = parentView.findViewById(R.id.unack_text);
        TextView addNotesText = parentView.findViewById(R.id.notes_text);
        TextView delteText = parentView.findViewById(R.id.action_delete);
        TextView workflow = parentView.findViewById(R.id.action_workflow);

        workflow.setVisibility(View.GONE);

        // The fab animations are loaded here, so animateFAB and the tab listener rely on
        // initFragment having run before the menu is toggled.
        fab_open = AnimationUtils.loadAnimation(getContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getContext(), R.anim.fab_close);
        fab_forward = AnimationUtils.loadAnimation(getContext(), R.anim.fab_forward);
        fab_backward = AnimationUtils.loadAnimation(getContext(), R.anim.fab_backward);

        pingText.setOnClickListener(this);
        traceText.setOnClickListener(this);
        clearText.setOnClickListener(this);
        ackText.setOnClickListener(this);
        unackText.setOnClickListener(this);
        addNotesText.setOnClickListener(this);
        delteText.setOnClickListener(this);
        workflow.setOnClickListener(this);
        plusIcon.setOnClickListener(this);
        eventsFrame.setVisibility(View.VISIBLE);
        tabLayout = parentView.findViewById(R.id.tabs);
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.alarm_detail_events_title)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.alarm_detail_notes_title)));

        ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
        int count = slidingTabStrip.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup tabView = (ViewGroup) slidingTabStrip.getChildAt(i);
            int tabChildCount = tabView.getChildCount();
            for (int j = 0; j < tabChildCount; j++) {
                View tabViewChild = tabView.getChildAt(j);
            }
        }

        // Changing tabs first closes an open menu inline and then swaps frames. On the notes tab,
        // servers with a build number of at least 126115 fetch notes from the notes endpoint using
        // alarmid, and older servers show the notes parsed from the details reply.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isFabOpen) {
                    setTextviewVisibilty(false);
                    plusIcon.startAnimation(fab_backward);
                    isFabOpen = false;
                    parentView.setBackground(getActivity().getResources().getDrawable(R.color.color_white));
                }
                if (tabLayout.getSelectedTabPosition() == 0) {
                    notesFrame.setVisibility(View.GONE);
                    eventsFrame.setVisibility(View.VISIBLE);
                } else if (tabLayout.getSelectedTabPosition() == 1) {
                    if (dINSTANCE.getBuildNumFromApp() >= 126115) {
                        if (alarmid != null) {
                            try {
                                sendGetRequest(101, alarmid);
                            } catch (MalformedURLException ignored) {
                            }
                        }
                    } else {
                        setNotesList(notesProperties);
                        notesFrame.setVisibility(View.VISIBLE);
                        eventsFrame.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the already selected notes tab refreshes the notes and closes the menu
            // through sendGetNotesAPI.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tabLayout.getSelectedTabPosition() == 1) {
                    sendGetNotesAPI();
                }
            }
        });
        // The options menu is rebuilt so that it matches the newly bound alarm.
        requireActivity().supportInvalidateOptionsMenu();

    }

    /**
     * Shows or hides the options block and only one of ack and unack, chosen by showUnAckMenu. The
     * other of the two keeps whatever visibility the response handlers last gave it.
     */
    private void setTextviewVisibilty(boolean isVisible) {
        if (!isVisible) {
            floatingOptionsLayout.setVisibility(View.GONE);
            if (showUnAckMenu) {
                unackText.setVisibility(View.GONE);

            } else {
                ackText.setVisibility(View.GONE);

            }
        } else {
            if (showUnAckMenu) {
                unackText.setVisibility(View.VISIBLE);

            } else {
                ackText.setVisibility(View.VISIBLE);
            }
            floatingOptionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The entity is found in this order: the field already set by onCreateView or the observer,
     * then the entity argument, which also supplies the position. With neither, the details and
     * the empty view are both hidden and no request is made, which leaves the pane blank.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if (entity == null || entity.equals("")) {
            if (bundle != null && !(bundle.getString(getResources().getString(R.string.key_alarm_entity), "").equals(""))) {
                entity = (bundle.getString(getResources().getString(R.string.key_alarm_entity), ""));
                listposition = bundle.getInt("position");
            } else {
                alarm_details_scrollView.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                return;
            }
        }

        if (opmUtil.checkNetworkConnection()) {
            alarm_details_scrollView.setVisibility(View.VISIBLE);
            setVisibilityOfDivider(View.VISIBLE);
            initFragment(bundle);
            // Only the presence of the from_group key matters, not its value. It switches
            // AlarmDetailsTask to the group form of the details request.
            if (bundle != null && bundle.containsKey("from_group")) {
                alarmDetailsTask = new AlarmDetailsTask(entity, true);
            } else
                alarmDetailsTask = new AlarmDetailsTask(entity, false);
            alarmDetailsTask.execute();
        } else {

            showNoNetwork();
        }
    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }

    /**
     * Returns true while the details can still scroll upward, that is, while they are not at the
     * top. The -1 argument asks about the upward direction.
     */
    @Override
    public boolean onPullDownAction() {
        return alarm_details_scrollView.canScrollVertically(-1);
    }

    /**
     * The swipe spinner is stopped at once rather than when the data arrives, and the page loader
     * shown by AlarmDetailsTask reports the progress instead.
     */
    @Override
    public void onRefresh() {
        if (alarm_details_list_refresh_layout == null) {
            return;
        }
        isPullDown = true;
        transparent_layout.setVisibility(View.GONE);
        if (opmUtil.checkNetworkConnection()) {
            alarm_details_list_refresh_layout.setRefreshing(false);
            initData();
        } else {
            alarm_details_list_refresh_layout.setRefreshing(false);
            showNoNetwork();
        }
    }

    /**
     * Chooses the screen to open for the alarm's source. NFA events go to NFAInventoryDetails with
     * a category taken from the entity, alarms in the URL category go to GeneralDetailsFragment,
     * and all others go to DeviceDetailsFragment. Each screen replaces the container and is added
     * to the back stack. An empty display name does nothing.
     */
    private void callToDevice(final View view, final JSONObject tempObj) {
        TextView tempView = (TextView) view;

        if (tempView.getText().length() > 0) {
            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DEVICE_DETAILS);
            if (deviceType.equalsIgnoreCase("NFA")) {
                String categoryType = null;
                if (tempObj.has("entity")) {
                    String entity = tempObj.optString("entity");
                    // The NFA category comes from the second "_" part of the entity and needs at
                    // least three parts. For example, "a_11_b" splits to parts[1] = "11", which
                    // gives "IPGroups". Anything else leaves category null.
                    String[] parts = entity.split("_");
                    if (parts.length > 2) {
                        if ((parts[1]).equalsIgnoreCase("10")) {
                            categoryType = "Interfaces";
                        } else if ((parts[1]).equalsIgnoreCase("11")) {
                            categoryType = "IPGroups";
                        } else if ((parts[1]).equalsIgnoreCase("12")) {
                            categoryType = "Devices";
                        }
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("category", categoryType);
                bundle.putString("device_ip", deviceName);
                bundle.putString("device_id", deviceName);
                if (tempObj.has("displayName")) {
                    bundle.putString("actionTitle", tempObj.optString("displayName"));
                }
                bundle.putString("fragment", "AlarmsDetailPage");
                NFAInventoryDetails fragment1 = new NFAInventoryDetails();
                fragment1.setArguments(bundle);
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.container, fragment1);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else if (alarmCategory.getText().toString().equalsIgnoreCase("URL")) {
                GeneralDetailsFragment generalDetailsFragment = new GeneralDetailsFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.key_dev_devicename), deviceName);
                bundle.putInt("position", listposition);
                bundle.putInt(getResources().getString(R.string.From_Fragment), 2);
                bundle.putString("fragment", "from_alarm_detail_page");
                generalDetailsFragment.setArguments(bundle);
                final FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, generalDetailsFragment).addToBackStack(null).commit();
                fragmentManager.executePendingTransactions();
            } else {
                DeviceDetailsFragment device = new DeviceDetailsFragment();
                Bundle arg = new Bundle();
                arg.putString(getString(R.string.key_dev_devicename), deviceName);
                arg.putBoolean(getString(R.string.key_ack_message), true);
                arg.putInt("position", listposition);
                // Only the search source forwards its fragment name. Every source sets
                // From_Fragment to 2, and LogicalGroup alarms add the "Groups" type.
                if (fragment.equalsIgnoreCase("search")) {
                    arg.putInt(getResources().getString(R.string.From_Fragment), 2);
                    arg.putString("fragment", fragment);

                } else arg.putInt(getResources().getString(R.string.From_Fragment), 2);

                if (alarmCategory.getText().toString().equalsIgnoreCase("LogicalGroup")) {
                    arg.putString("type", "Groups");
                }
                device.setArguments(arg);
                final FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.container, device).addToBackStack(null).commit();
                fragmentManager.executePendingTransactions();
            }


        }
    }



    /**
     * On a tablet with case_tablet false, the loader and details are hidden and no message
     * appears, so the pane is left blank. Otherwise the message and a Refresh label are shown, a
     * message containing "Server Down or Server" is centred vertically, and tapping the empty view
     * retries.
     */
    private void setMessageView(final String msg, Boolean case_tablet) {
        if (dINSTANCE.isTablet() && !case_tablet) {
            loadingView.setVisibility(View.GONE);
            alarm_details_scrollView.setVisibility(View.GONE);
            plusIcon.hide();
            return;
        }
        setVisibilityOfDivider(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        TextView message_view = emptyView.findViewById(R.id.emptyMessage);
        message_view.setText(msg);
        if (msg.contains("Server Down or Server")) {
            message_view.setGravity(Gravity.CENTER_VERTICAL);
        }
        ((TextView) emptyView.findViewById(R.id.content)).setText(R.string.Refresh);
        emptyView.setVisibility(View.VISIBLE);
        alarm_details_scrollView.setVisibility(View.GONE);
        plusIcon.hide();
        emptyView.setOnClickListener(view -> onRetry());

    }

    private void setVisibilityOfDivider(int visibilityState) {
        if (isTab) {
            divider.setVisibility(visibilityState);
        }
    }

    private void hideMessageView() {
        emptyView.setVisibility(View.GONE);
        alarm_details_scrollView.setVisibility(View.VISIBLE);
        plusIcon.show();
    }

    /**
     * Fetches one alarm's details off the main thread and renders them in onPostExecute. The
     * entity and the group flag are copied when the task is built, so a later change to the
     * fragment's entity does not affect a task that is already running.
     */
    private class AlarmDetailsTask extends AsyncTask<Void, Void, String> {
        String local_entity;
        boolean local_value_from_group;
        private View eventsLoadingView = null;
        private View notesLoadingView = null;
        private WeakReference<Fragment> weakReference = null;
        private ResponseFailureException exception = null;

        AlarmDetailsTask(String entity, final boolean value_from_group) {
            this.local_entity = entity;
            this.local_value_from_group = value_from_group;
            eventsLoadingView = parentView.findViewById(R.id.progress_bar);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            setVisibilityOfDivider(View.VISIBLE);
            alarm_details_scrollView.setVisibility(View.GONE);
            // The weak reference lets onPostExecute tell whether the fragment is still reachable
            // before touching its views.
            weakReference = new WeakReference<>(AlarmDetailsFragment.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            // UnsupportedEncodingException falls through to a null result, which is shown as no
            // data. A ResponseFailureException is kept so that onPostExecute can report it.
            try {
                return opmUtil.getAlarmSpecificResponse(local_entity, local_value_from_group);
            } catch (UnsupportedEncodingException ignored) {
            } catch (ResponseFailureException e) {
                exception = e;
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Stops when the fragment is gone or no longer added, because the view work below
            // needs a context.
            if (weakReference.get() == null | !AlarmDetailsFragment.this.isAdded()) {
                return;
            }
            eventsLoadingView.setVisibility(View.GONE);
            ArrayList<Properties> list = null;
            // Server failures pass true so that tablets still see the message; only the no-data
            // path passes false.
            Boolean case_tablet = true;
            // Outside notifications, the exception's custom message is shown. For notification
            // launches, a failure event is logged first. The message view then appears only when
            // the active network is not a VPN; over a VPN, handling falls through to the
            // null-result branch and its NoData path.
            if (exception != null) {
                try {
                    if (!(isFromNotification)) {

                        setMessageView(dINSTANCE.getCustomMessageFromException(exception), case_tablet);
                        return;
                    } else {

                        HashMap<String, String> customParams = new HashMap<>();
                        customParams.put("Notification_Traversal_Failed", OPMUtil.INSTANCE.customMessage(Objects.requireNonNull(exception.getMessage())));
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.NOTIFICATION.ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_FAILED, HashMapAsJsonKt.asJson(customParams));

                        ConnectivityManager connectivityManager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        Network nw = connectivityManager.getActiveNetwork();
                        NetworkCapabilities nwCapabilities = connectivityManager.getNetworkCapabilities(nw);
                        if (!nwCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                            setMessageView(getString(R.string.notification_alarmlist_error_message), case_tablet);
                            return;
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            // A null result is handled here. Passing false means tablets get a blank pane and
            // phones get the NoData message.
            if (result == null) {

                setMessageView(getResources().getString(R.string.NoData), false);
                return;

            }
            if (isFromNotification) {
                AppticsEvents.INSTANCE.addEvent(ZAEvents.NOTIFICATION.ZA_NOTIFY_TRAVERSED_TO_ALARMS_DETAILS_SUCCESS);
            }


            try {

                // Events and notes are both taken from this one reply. notesProperties is what
                // older servers show on the notes tab.
                list = opmUtil.insertAlarmDetails(result);
                notesProperties = opmUtil.getAlarmNotes(result);
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("error")) {
                    JSONObject error = jsonObject.optJSONObject("error");
                    String message = error.optString("message");
                    setMessageView(message, case_tablet);
                    return;
                }
                // On tablets, a reply whose id differs from the selected alarmid belongs to an
                // alarm that is no longer chosen, and it is dropped before any view changes.
                if (isTab) {
                    if (alarmid != null && !alarmid.equals("") && !alarmid.equals(jsonObject.optString("id"))) {
                        return;
                    }
                }
                String who = jsonObject.optString("who");
                TextView message = parentView.findViewById(R.id.alarm_message);
                message.setText(jsonObject.optString("message"));
                setAcknowlegementStatus(who);

                // The alarm id from the reply is what the notes requests use later.
                alarmid = jsonObject.optString("id");
                severity_status = parentView.findViewById(R.id.status_color);
                String statusNum = jsonObject.optString("statusNum");

                if (local_value_from_group) {
                    alarmDetailsTask = new AlarmDetailsTask(entity, true);
                    // For group loads from AlarmsFragment1, entity is replaced with the entity
                    // given in the reply.
                    if (fragment.equalsIgnoreCase("AlarmsFragment1")) {
                        entity = jsonObject.optString("entity");
                    }
                }

                // statusNum values "1" to "5" use the delegate's default colour stored under the
                // same key. "5" also hides the clear option, and any other value uses the info
                // colour. For example, "5" gives defaultColors["5"] and no clear option, while "9"
                // gives status_info with the clear option shown.
                switch (statusNum) {
                    case "1":
                        severity_status.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("1")));
                        break;
                    case "2":
                        severity_status.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("2")));
                        break;
                    case "3":
                        severity_status.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("3")));
                        break;
                    case "4":
                        severity_status.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("4")));
                        break;
                    case "5":
                        severity_status.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("5")));
                        TextView textView = parentView.findViewById(R.id.clear_text);
                        textView.setVisibility(View.GONE);
                        break;
                    default:
                        severity_status.setBackgroundColor(getResources().getColor(R.color.status_info));
                        break;
                }
                // Any status other than "5" shows the clear option again, because this pane can be
                // reused for another alarm after a "5" hid it.
                if (!(statusNum.equals("5"))) {
                    TextView clearText = parentView.findViewById(R.id.clear_text);
                    clearText.setVisibility(View.VISIBLE);
                }

                final TextView displayName = parentView.findViewById(R.id.display_name);
                final String text = jsonObject.optString("displayName");
                displayName.setText(text);

                displayName.setCompoundDrawablePadding(20);
                // This branch runs only when the reply has EVENTTYPE and the screen was not opened
                // for the NetworkPath category. NFA traffic and SNMP events get the open icon and
                // the NFA type. NCM and FWA events get neither. Security settings, SelfMonitoring
                // and Probe get the OPM type without an icon, and everything else gets the icon
                // and the OPM type.
                if (jsonObject.has("EVENTTYPE") && (getArguments() == null || !Objects.equals(getArguments().getString("category"), "NetworkPath"))) {
                    eventtype = jsonObject.optString("EVENTTYPE");

                    if (eventtype.equalsIgnoreCase("NFA_TRAFFIC") || eventtype.equalsIgnoreCase("NFA_SNMP")) {
                        displayName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open, 0);
                        deviceType = "NFA";
                    } else if (eventtype.equalsIgnoreCase("NCM_EVENT") || eventtype.equalsIgnoreCase("FWA_Normal") || eventtype.equalsIgnoreCase("FWA_Anomaly")) {
                        // NCM and FWA events have no device page to open
                    } else if (jsonObject.optString("category").equalsIgnoreCase("Security settings") || jsonObject.optString("category").equalsIgnoreCase("SelfMonitoring") || jsonObject.optString("category").equalsIgnoreCase("Probe")) {
                        deviceType = "OPM";
                    } else {
                        displayName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.open, 0);
                        deviceType = "OPM";
                    }
                    // In the central product context, ping, trace and clear are shown only for
                    // builds of at least 128345, and the acknowledge option is hidden for NFA, NCM
                    // and FWA events.
                    product_context = dINSTANCE.readEncryptedValue("productContext", getResources().getString(R.string.opm_productcontext_default_value));
                    if (product_context.equalsIgnoreCase(getResources().getString(R.string.opm_productcontext_central))) {
                        if (dINSTANCE.getBuildNumFromApp() >= 128345) {
                            pingText.setVisibility(View.VISIBLE);
                            traceText.setVisibility(View.VISIBLE);
                            clearText.setVisibility(View.VISIBLE);
                        } else {
                            pingText.setVisibility(View.GONE);
                            traceText.setVisibility(View.GONE);
                            clearText.setVisibility(View.GONE);
                        }
                        if (eventtype.equalsIgnoreCase("NFA_TRAFFIC") || eventtype.equalsIgnoreCase("NFA_SNMP") || eventtype.equalsIgnoreCase("NCM_EVENT") || eventtype.equalsIgnoreCase("FWA_Normal") || eventtype.equalsIgnoreCase("FWA_Anomaly")) {
                            ackText.setVisibility(View.GONE);
                        }
                    }
                }

                // Screens opened for the NetworkPath category never offer ping or trace, whatever
                // the event type.
                if (getArguments() != null && Objects.equals(getArguments().getString("category"), "NetworkPath")) {
                    pingText.setVisibility(View.GONE);
                    traceText.setVisibility(View.GONE);
                }
                LinearLayout displayNameLayout = parentView.findViewById(R.id.displayNameLayout);
                // The listener captures this reply's JSON, so a tap routes by the category of the
                // alarm rendered at that time. Taps do nothing for the Security settings,
                // SelfMonitoring and Probe categories, or while deviceType is null.
                displayNameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (deviceType != null) {
                            if ((jsonObject.optString("category").equalsIgnoreCase("Security settings") || jsonObject.optString("category").equalsIgnoreCase("SelfMonitoring") || jsonObject.optString("category").equalsIgnoreCase("Probe"))) {
                                return;
                            }
                            callToDevice(displayName, jsonObject);
                        }

                    }
                });
                alarmSeverity = parentView.findViewById(R.id.alarm_status);
                alarmSeverity.setText(jsonObject.optString("stringseverity"));
                alarmCategory = parentView.findViewById(R.id.alarm_category);
                alarmCategory.setText(jsonObject.optString("category"));
                alarmStatus = jsonObject.optString("stringseverity");

                TextView alarm_time = parentView.findViewById(R.id.alarm_time);
                alarm_time.setText(jsonObject.optString("strModTime"));
                technician.setText(who);
                // AlarmsFragment1 supplies no device name, so the reply's source field fills it
                // for later actions and navigation.
                if (fragment != null) {
                    if (fragment.equalsIgnoreCase("AlarmsFragment1")) {
                        deviceName = (jsonObject.optString("source"));
                    }
                }
            } catch (Exception ignored) {
            }

            // This runs even if the parsing above threw part way through. With a null list
            // setEventsList does nothing, but the details are still revealed and the fab is shown.
            try {
                setEventsList(list);
                loadingView.setVisibility(View.GONE);
                alarm_details_scrollView.setVisibility(View.VISIBLE);
                setVisibilityOfDivider(View.VISIBLE);
                plusIcon.show();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * Only the exact text "Unacknowledge" counts as not acknowledged. For example, "Unacknowledge"
     * gives false, while a technician's name gives true.
     */
    private void setAcknowlegementStatus(String string) {
        showUnAckMenu = !(string.equals("Unacknowledge"));
    }

    /**
     * A null list changes nothing. An empty list shows the empty view when the connection check
     * passes and the no-network view otherwise. At most the first five events are inflated, so
     * eight events show five. Each row hides its category and takes its colour from
     * setEventsStatus.
     */
    private void setEventsList(ArrayList<Properties> list) {

        if (list != null) {
            eventsListView.removeAllViews();

            if (list.size() == 0) {
                if (opmUtil.checkNetworkConnection()) {
                    parentView.findViewById(R.id.events_empty_view).setVisibility(View.VISIBLE);
                    return;
                } else {
                    parentView.findViewById(R.id.events_no_network_view).setVisibility(View.VISIBLE);
                    return;
                }
            } else {
                parentView.findViewById(R.id.events_empty_view).setVisibility(View.GONE);
            }
            eventsListView.removeAllViews();
            int temp = list.size();
            if (list.size() > 5) {
                temp = 5;
            }

            for (int i = 0; i < temp; i++) {
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                View view = mInflater.inflate(R.layout.layout_device_alarm_list, null);

                ExpandableTextView alarm_message = view.findViewById(R.id.alarm_message);
                LinearLayout category_layout = view.findViewById(R.id.category_layout);
                category_layout.setVisibility(View.GONE);
                TextView category = view.findViewById(R.id.category_text);
                TextView lastupdated = view.findViewById(R.id.alarm_lastupdated);
                category.setVisibility(View.GONE);

                final View status_color = view.findViewById(R.id.status_color);
                Properties properties = list.get(i);
                alarm_message.setText(properties.getProperty(getString(R.string.key_events_text)));
                category.setText(properties.getProperty("category"));
                lastupdated.setText(properties.getProperty(getString(R.string.key_events_time)));
                eventsListView.addView(view);

                setEventsStatus(status_color, properties.getProperty(getString(R.string.key_alarm_status)));


            }
        }
    }

    /**
     * The popup carries the note's text and id into showAlertDialog. Edit opens the dialog
     * prefilled with that text, and delete opens the confirmation form; both send the note id as
     * the target.
     */
    private void showPopupMenu(View anchor, String notes, String noteId) {
        PopupMenu popupMenu = new PopupMenu(requireContext(), anchor);

        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.notes_action_popup_menu, popupMenu.getMenu());

        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int itemId = item.getItemId();

                if (itemId == R.id.action_edit_notes) {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_EDITNOTES_CLICKED);
                    showAlertDialog(true, false, notes, noteId, false, 0);
                    return true;
                } else if (itemId == R.id.action_delete_notes) {
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETENOTE_CLICKED);
                    showAlertDialog(false, true, notes, noteId, false, 0);
                    return true;
                }

                return false;
            }
        });
        popupMenu.show();
    }

    /**
     * Resetting the state to NONE on stop keeps an old LOADING or MAINPAGE_LOADING value from
     * being replayed to the observers when the view comes back.
     */
    @Override
    public void onStop() {
        super.onStop();
        alarmsViewModel.getCurrentState().setValue(ApiResult.NONE);
    }

    /**
     * The notes loader is always hidden and the old rows always cleared first, so a null list
     * leaves an empty notes area without an empty-state view. An empty list hides the no-network
     * view and shows the empty view. At most five notes are shown, and the per-note menu appears
     * only when buildnumber parses to at least 127101.
     */
    private void setNotesList(ArrayList<Properties> list) {
        notes_loadingView.setVisibility(View.GONE);
        notesListView.removeAllViews();
        if (list != null) {

            if (list.size() == 0) {
                parentView.findViewById(R.id.notes_no_network_view).setVisibility(View.GONE);
                parentView.findViewById(R.id.notes_empty_view).setVisibility(View.VISIBLE);
                return;
            }

            parentView.findViewById(R.id.notes_empty_view).setVisibility(View.GONE);
            parentView.findViewById(R.id.notes_no_network_view).setVisibility(View.GONE);
            int temp = list.size();
            if (list.size() > 5) {
                temp = 5;
            }

            for (int i = 0; i < temp; i++) {
                LayoutInflater mInflater = LayoutInflater.from(getActivity());
                View view = mInflater.inflate(R.layout.layout_device_alarm_list, null);

                TextView alarm_message = view.findViewById(R.id.alarm_message);
                TextView lastupdated = view.findViewById(R.id.alarm_lastupdated);
                View status_color = view.findViewById(R.id.status_color);
                status_color.setVisibility(View.GONE);
                Properties properties = list.get(i);

                if (Integer.parseInt(buildnumber) >= 127101) {
                    ImageView notesActionMore = view.findViewById(R.id.notes_action_more);
                    notesActionMore.setVisibility(View.VISIBLE);
                    notesActionMore.setOnClickListener(v -> {
                        try {
                            // Each row's listener captures its own Properties, so the popup edits
                            // or deletes the note on that row. Rows without note text open no
                            // menu.
                            if (properties.getProperty(getString(R.string.key_notes)) != null) {
                                showPopupMenu(notesActionMore, properties.getProperty(getString(R.string.key_notes)), properties.getProperty("noteID"));
                            }
                        } catch (Exception ignored) {
                        }
                    });
                }

                alarm_message.setText(properties.getProperty(getString(R.string.key_notes)));
                lastupdated.setText(properties.getProperty(getString(R.string.key_notes_time)));
                notesListView.addView(view);


            }
        }
    }

    /**
     * Maps the event's status text to the default colour keys: attention to 3, clear to 5, trouble
     * to 2, critical to 1, down to 4, and anything else to 7. A null status throws at equals, and
     * the catch leaves the row uncoloured.
     */
    private void setEventsStatus(View status_color, String status) {
        try {
            if (status.equals(getString(R.string.alarms_status_attention))) {
                status_color.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("3")));
                return;
            } else if (status.equals(getString(R.string.alarm_status_clear))) {
                status_color.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("5")));
                return;
            } else if (status.equals(getString(R.string.alarms_status_trouble))) {
                status_color.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("2")));
                return;
            } else if (status.equals(getString(R.string.alarms_status_critical))) {
                status_color.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("1")));
                return;
            } else if (status.equals(getString(R.string.alarms_status_down))) {
                status_color.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("4")));
                return;
            }
            status_color.setBackgroundColor(Color.parseColor(dINSTANCE.defaultColors.getString("7")));
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onBackStackChanged() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Toggles the floating menu. Opening shows the options, greys the background, shows the
     * half-transparent overlay and turns the fab forward; closing reverses each of these steps.
     * Closing returns early without a host activity, and isFabOpen then stays true.
     */
    public void animateFAB() {
        if (isFabOpen) {

            if (getActivity() == null) return;
            parentView.setBackground(getActivity().getResources().getDrawable(R.color.color_white));
            setTextviewVisibilty(false);
            plusIcon.startAnimation(fab_backward);
            transparent_layout.setAlpha(1.0f);
            transparent_layout.setVisibility(View.GONE);
            isFabOpen = false;
        } else {
            setTextviewVisibilty(true);
            parentView.setBackground(requireActivity().getResources().getDrawable(R.color.lightgrey));
            transparent_layout.setAlpha(0.5f);
            transparent_layout.setVisibility(View.VISIBLE);
            plusIcon.startAnimation(fab_forward);
            isFabOpen = true;
        }
    }

    /**
     * One dialog serves adding, editing and deleting a note and deleting the alarm, chosen by the
     * flags. Edit fills in the old text and labels the button UPDATE; both delete modes hide the
     * text field and show a prompt. While notesAlertDialog is non-null, a further call shows
     * nothing, and the dismiss listener clears the field.
     */
    private void showAlertDialog(boolean isEdit, boolean isDelete, String OldText, String id, boolean isDelete_alarm, final int actionId) {

        if (notesAlertDialog == null) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(requireContext());
            final LayoutInflater editTextInflater = getLayoutInflater();
            final View linearLayout = editTextInflater.inflate(R.layout.add_edit_notes_dialog, null);
            TextInputEditText finalEditText = linearLayout.findViewById(R.id.add_edit_note_text);
            finalEditText = linearLayout.findViewById(R.id.add_edit_note_text);
            TextInputEditText finalEditText1 = finalEditText;
            TextView add_notes_title = linearLayout.findViewById(R.id.add_edit_note_title);
            TextView delteText = linearLayout.findViewById(R.id.delete_text);
            ConstraintLayout parentLayout = linearLayout.findViewById(R.id.parent_layout);
            builder.setView(linearLayout);
            finalEditText.requestFocus();
            builder.setMessage(null);
            builder.setCancelable(true);
            String positive = getString(R.string.alert_builder_ok_button_text);

            if (isEdit) {
                add_notes_title.setText("Edit Note");
                finalEditText.setText(OldText);
                if (OldText.length() > 0) {
                    finalEditText.requestFocus();
                    finalEditText.setSelection(OldText.length());
                }
                positive = "UPDATE";
            }

            if (isDelete) {
                add_notes_title.setText("Delete Note");
                delteText.setVisibility(View.VISIBLE);
                finalEditText.setVisibility(View.GONE);
            }

            if (isDelete_alarm) {
                add_notes_title.setText("Delete Alarm");
                delteText.setText("Do you want to Delete Alarm?");
                delteText.setVisibility(View.VISIBLE);
                finalEditText.setVisibility(View.GONE);
            }

            final String finalPositive = positive;
            final String finalId = id;
            builder.setPositiveButton(finalPositive, (dialogInterface, i) -> {
                String value = finalEditText1.getText().toString();
                // Empty text makes adding or editing stop without a request, although the dialog
                // still closes. Both delete modes ignore the text.
                if (!isDelete_alarm && !isDelete && ("".equalsIgnoreCase(value) || value.length() == 0)) {
                    return;
                }
                if (!opmUtil.checkNetworkConnection()) {
                    uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), getString(R.string.no_network));
                    return;
                }
                try {
                    if (isEdit) {
                        sendPostRequest(101, finalId, value);
                    } else if (isDelete) {
                        sendPostRequest(102, finalId, value);
                    } else if (isDelete_alarm) {
                        AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_DELETE_CLICKED);
                        // Deleting the alarm passes the delete option's view id as the action,
                        // which sendPostRequest maps to the alarm-delete URL for the current
                        // entity.
                        sendPostRequest(actionId, entity, null);
                    } else {
                        sendPostRequest(100, entity, value);
                    }
                } catch (Exception ignored) {
                }
                finalEditText1.setText("");
            });

            builder.setNegativeButton(R.string.cancel_button_uppercase, (dialogInterface, i) -> {
                finalEditText1.setText("");
                dialogInterface.dismiss();
            });

            // Without a context the dialog is never created, so notesAlertDialog stays null and a
            // later call can build it again.
            if (getContext() == null) return;
            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

            notesAlertDialog = builder.create();
            notesAlertDialog.setOnShowListener(dialogInterface -> {
                Typeface tf = Typeface.createFromAsset(requireContext().getAssets(), "fonts/Roboto-Medium.ttf");
                notesAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(getContext().getResources().getColor(R.color.darkmode_blue));

                notesAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(getContext().getResources().getColor(R.color.darkmode_blue));
                notesAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
                notesAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15);
                notesAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(tf);
                notesAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(tf);

            });
            finalEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            // The keyboard opens together with the dialog so the note can be typed straight away.
            notesAlertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


            notesAlertDialog.setOnDismissListener(dialogInterface -> {
                notesAlertDialog = null;
            });
            notesAlertDialog.show();

        }

        if (notesAlertDialog != null) {
            Window window = notesAlertDialog.getWindow();
            if (window == null) return;
        }

    }

    /**
     * Dispatches each floating option by its view id. Ping and traceroute close the menu and open
     * the response dialog, while workflow opens it without closing the menu. Clear, acknowledge
     * and unacknowledge post at once with no confirmation. Adding a note and deleting the alarm go
     * through showAlertDialog, and the fab toggles the menu.
     */
    @Override
    public void onClick(View view) {
        HashMap<String, String> customParams = new HashMap<>();
        switch (view.getId()) {
            case R.id.ping_text: {
                customParams.put("AlarmsDetailPage", "Ping");

                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_CLICKED, HashMapAsJsonKt.asJson(customParams));
                animateFAB();
                showResponseDialog(view.getId(), "AlarmsDetailPage_Ping");

            }
            break;
            case R.id.action_workflow:
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.Workflow);
                showResponseDialog(view.getId(), "AlarmsDetailPage_Workflow");
                break;
            case R.id.trace_text: {
                customParams.put("AlarmsDetailPage", "Traceroute");

                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_CLICKED, HashMapAsJsonKt.asJson(customParams));
                animateFAB();
                showResponseDialog(view.getId(), "AlarmsDetailPage_Traceroute");

            }
            break;
            case R.id.clear_text:
                try {
                    sendPostRequest(view.getId(), entity, null);
                } catch (Exception ignored) {
                }
                break;
            case R.id.ack_text: {
                customParams.put("AlarmsDetailPage", "Acknowledge");
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ACK_CLICKED, HashMapAsJsonKt.asJson(customParams));
                try {
                    sendPostRequest(view.getId(), entity, null);
                } catch (Exception ignored) {
                }

            }
            break;
            case R.id.unack_text: {
                customParams.put("AlarmsDetailPage", "UnAcknowledge");
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_UNACK_CLICKED, HashMapAsJsonKt.asJson(customParams));

                try {
                    sendPostRequest(view.getId(), entity, null);
                } catch (Exception ignored) {
                }
            }
            break;
            case R.id.notes_text: {
                customParams.put("AlarmsDetailPage", "AddNotes");
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_ADDNOTES_CLICKED, HashMapAsJsonKt.asJson(customParams));
                showAlertDialog(false, false, "", "", false, 0);

            }
            break;
            case R.id.action_delete:
                showAlertDialog(false, false, "", "", true, view.getId());
                break;
            case R.id.fab:
                animateFAB();
                break;
        }
    }

    /**
     * Cancelling the details task with interruption means AsyncTask calls onCancelled instead of
     * onPostExecute, so no rendering runs against a detached fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (alarmDetailsTask != null) {
            alarmDetailsTask.cancel(true);
        }
    }

    /**
     * Posts a note through OPMUtil.addAlarmNotes and, after a non-null reply, loads the entity's
     * notes, all in the background. onPostExecute reports an exception through handleException, a
     * null reply as no data and an error key as a dialog. Otherwise it refreshes the notes list,
     * shows the result message and reloads the details through initData.
     */
    public class SendAlarmNotes extends AsyncTask<Void, Void, String> {
        String alarmAddMessage;
        String notes;
        ArrayList<Properties> notesList = null;
        WeakReference<Fragment> weakReference = null;
        ResponseFailureException exception = null;

        public SendAlarmNotes(String notes) {
            this.notes = notes;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadingView.setVisibility(View.VISIBLE);
            weakReference = new WeakReference<>(AlarmDetailsFragment.this);
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {

                alarmAddMessage = opmUtil.addAlarmNotes(entity, notes);
                if (alarmAddMessage != null && alarmAddMessage.contains("")) {
                    notesList = opmUtil.getAlarmNotes(entity);
                }
                return alarmAddMessage;

            } catch (UnsupportedEncodingException ignored) {
            } catch (ResponseFailureException e) {
                exception = e;
            }
            return alarmAddMessage;
        }

        @Override
        protected void onPostExecute(String aBoolean) {
            super.onPostExecute(aBoolean);
            if (weakReference.get() == null | !AlarmDetailsFragment.this.isAdded()) {
                return;
            }

            loadingView.setVisibility(View.GONE);
            if (exception != null) {
                opmUtil.handleException(exception.getTitle(), OPMDelegate.dINSTANCE.getCustomMessageFromException(exception));
                return;

            } else if (aBoolean == null) {
                uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), getString(R.string.tools_noData));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(alarmAddMessage);
                    if (jsonObject.has("error")) {
                        String errMsg = jsonObject.getJSONObject("error").getString("message");
                        uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), errMsg);
                        return;
                    }

                    String errorMessage = "";
                    if (jsonObject.has("result")) {
                        errorMessage = jsonObject.optJSONObject("result").optString("message");
                    }
                    setNotesList(notesList);
                    uiUtil.showDialog(getActivity(), getString(R.string.alarm_alert_dialogue_title), errorMessage);
                    initData();
                    transparent_layout.setVisibility(View.GONE);
                } catch (JSONException ignored) {
                }
            }
        }
    }

    /**
     * Replaces the details with the no-network message, and tapping anywhere on the empty view
     * retries.
     */
    private void showNoNetwork() {
        emptyView.setVisibility(View.VISIBLE);
        alarm_details_scrollView.setVisibility(View.GONE);
        TextView message = emptyView.findViewById(R.id.emptyMessage);
        ((TextView) emptyView.findViewById(R.id.content)).setText(R.string.Refresh);
        message.setText(R.string.no_network);
        loadingView.setVisibility(View.GONE);
        emptyView.setOnClickListener(v -> onRetry());
    }

    /**
     * Shows the loader, then runs initData again after 500 ms. If the fragment is no longer added
     * by then, initData is skipped.
     */
    private void onRetry() {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded()) {
                    initData();
                }
            }
        }, 500);
    }

    /**
     * The flag is stored as a string, and only "true" in any case counts. For example, "TRUE"
     * gives true, and a missing key falls back to "false", which gives false.
     */
    public boolean set_isFromNotifications(Bundle args) {
        boolean isFromNotification = false;
        if (args != null) {
            String actionType = args.getString(getResources().getString(R.string.from_notification_to_alarmdetail_page), "false");
            isFromNotification = actionType.equalsIgnoreCase("true");
            return isFromNotification;
        } else {
            return false;
        }
    }
}
