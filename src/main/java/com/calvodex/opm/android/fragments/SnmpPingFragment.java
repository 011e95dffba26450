/*
 * Lets the user pick an SNMP device and a credential from lists fetched in the background, run an
 * SNMP ping against that pair, and show nine result fields. onCreateView builds the input
 * controls, opens the device popup and starts the device-list load. Choosing a device through Set
 * starts a credential load for that device's "name". The ping button starts SnmpPingTask, and the
 * first ping also builds the result area once, guarded by startFlag. The field id decides which
 * list the popup shows and how Set reads a selection, and devicesArray stays index-aligned with
 * devicesData so device_position maps a shown name back to its device record.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.interfaces.Setfunctions;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.CustomTypefaceSpan;
import com.calvodex.opm.android.views.ListPopUpWindow;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for every tappable view it wires up and as the selection callback
 * (Set) for ListPopUpWindow, so both paths share the id, device_position and list fields below.
 */
public class SnmpPingFragment extends BaseFragment implements View.OnClickListener, Setfunctions{
    ImageView snmpButton;
    ProgressBar loader;
    ImageView deviceListButton, credentialListButton, reloadDevicesButton, reloadCredentialsButton;
    View view = null;
    View action_bar;
    ActionBar actionBar;
    ActionBar.LayoutParams p;
    /**
     * Shared helper that performs the blocking network requests, called only from the background
     * methods of the two tasks.
     */
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    TextView actionbarTitle, topViewIp, topViewCredential, carrierTextView, data1, data2, data3, data4, data5, data6, data7, data8, data9;
    LinearLayout topLayout, transparentView, emptyView, list_emptyView, loading, list_view;
    ConstraintLayout result_layout;
    ProgressBar credentialLoader, deviceLoader;
    /**
     * id is 0 when the popup and a selection concern devices and 1 when they concern credentials;
     * device_position indexes devicesArray for the device picked last.
     */
    int id = 0, device_position = 0;
    /**
     * Stays true until the first ping; it gates the one-time setBehindView call and decides what a
     * popup dismissal reveals.
     */
    boolean startFlag = true;
    SnmpPingTask snmpTask;
    SnmpListTask deviceListTask, credentialListTask;
    /**
     * device_name holds the device record's "name" value, not the display text in topViewIp; this
     * is what the ping request receives.
     */
    String device_name, credential_name;
    ListPopUpWindow listPopUpWindow;
    ArrayList<String> credentialData = new ArrayList<>();
    /**
     * Display names in the same order as the records kept in devicesArray, so position n in the
     * popup is record n in the array.
     */
    ArrayList<String> devicesData = new ArrayList<>();
    JSONArray devicesArray = new JSONArray();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated tree is kept across onCreateView calls so loaded lists and results survive
        // the fragment returning; a reused view must first be detached from its old parent,
        // because Android rejects adding a view that already has a parent.
        if (view == null) {
            view = inflater.inflate(R.layout.snmp_layout, container, false);
            action_bar = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.action_bar, null);
            p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionbarTitle = action_bar.findViewById(R.id.title);
            // Order matters: setTopView sets deviceLoader, used by getDeviceList, and popUpWindow
            // sets listPopUpWindow, loading and list_view, which the device task's onPostExecute
            // touches.
            setTopView();
            popUpWindow();
            getDeviceList();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    private void setTopView() {
        topLayout = view.findViewById(R.id.toplayout);
        // The input row stays hidden until the first popup is dismissed, when setInputView shows
        // it.
        topLayout.setVisibility(View.GONE);
        transparentView = view.findViewById(R.id.transparentview);
        topViewIp = view.findViewById(R.id.topview_ip);
        topViewIp.setMaxLines(1);
        topViewCredential = view.findViewById(R.id.topview_credential);
        topViewCredential.setMaxLines(1);
        snmpButton = view.findViewById(R.id.snmpbutton);

        deviceListButton = view.findViewById(R.id.devices_list);
        deviceLoader = view.findViewById(R.id.devices_loader);
        // Tints the indeterminate spinner with the theme colour; the credential spinner below gets
        // the same treatment.
        deviceLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_color), PorterDuff.Mode.SRC_IN);
        reloadDevicesButton = view.findViewById(R.id.reload_devices);

        credentialListButton = view.findViewById(R.id.credentials_list);
        credentialLoader = view.findViewById(R.id.credentials_loader);
        credentialLoader.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.theme_color), PorterDuff.Mode.SRC_IN);
        reloadCredentialsButton = view.findViewById(R.id.reload_credentials);

        deviceListButton.setOnClickListener(this);
        credentialListButton.setOnClickListener(this);
        reloadDevicesButton.setOnClickListener(this);
        reloadCredentialsButton.setOnClickListener(this);
        topViewIp.setOnClickListener(this);
        topViewCredential.setOnClickListener(this);
        snmpButton.setOnClickListener(this);
    }

    /**
     * Builds the result area lazily; it runs only on the first ping because startFlag is cleared
     * right after the call.
     */
    private void setBehindView() {
        transparentView.setOnClickListener(this);
        LinearLayout behindLayout = view.findViewById(R.id.behindlayout);
        carrierTextView = behindLayout.findViewById(R.id.behind_carrier_view);
        carrierTextView.setVisibility(View.VISIBLE);
        carrierTextView.setOnClickListener(this);
        TextView resultHeader = view.findViewById(R.id.pingheader2);
        result_layout = view.findViewById(R.id.result);
        loader = view.findViewById(R.id.loader);
        emptyView = view.findViewById(R.id.emptyView);
        TextView emptyMessage = emptyView.findViewById(R.id.content);
        // Tapping the empty-result message retries the ping with the last device_name and
        // credential_name after a 500 ms delay, cancelling any ping still in flight first.
        emptyMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setLoader(2);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (snmpTask != null) {
                            snmpTask.cancel(true);
                        }
                        snmpTask = new SnmpPingTask();
                        snmpTask.execute(device_name, credential_name);
                    }
                }, 500);
            }
        });

        TextView title1 = view.findViewById(R.id.title1);
        TextView title2 = view.findViewById(R.id.title2);
        TextView title3 = view.findViewById(R.id.title3);
        TextView title4 = view.findViewById(R.id.title4);
        TextView title5 = view.findViewById(R.id.title5);
        TextView title6 = view.findViewById(R.id.title6);
        TextView title7 = view.findViewById(R.id.title7);
        TextView title8 = view.findViewById(R.id.title8);
        TextView title9 = view.findViewById(R.id.title9);

        // Labels follow the same order as the keys array in SnmpPingTask.onPostExecute, so title n
        // describes data n.
        resultHeader.setText(R.string.tools_snmpPing_snmpDetails);
        title1.setText(R.string.tools_dnsResolver_status);
        title2.setText(R.string.tools_ping_ipAddress);
        title3.setText(R.string.tools_ping_dnsName);
        title4.setText(R.string.tools_snmpPing_responseTime);
        title5.setText(R.string.tools_snmpPing_location);
        title6.setText(R.string.tools_snmpPing_contacts);
        title7.setText(R.string.tools_snmpPing_systemName);
        title8.setText(R.string.tools_snmpPing_systemType);
        title9.setText(R.string.tools_macAddressResolver_systemDescription);

        data1 = view.findViewById(R.id.data1);
        data2 = view.findViewById(R.id.data2);
        data3 = view.findViewById(R.id.data3);
        data4 = view.findViewById(R.id.data4);
        data5 = view.findViewById(R.id.data5);
        data6 = view.findViewById(R.id.data6);
        data7 = view.findViewById(R.id.data7);
        data8 = view.findViewById(R.id.data8);
        data9 = view.findViewById(R.id.data9);

        behindLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Installs the custom title view in the host activity's action bar and hides the drawer;
     * requireActivity throws if the fragment is not attached.
     */
    private void initActionBar() {
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setCustomView(action_bar, p);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(R.string.tools_snmpPing);
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) requireActivity()).hideDrawer();
    }

    /**
     * Starts a device-list load ("0"), replacing any earlier device task; it runs on the thread
     * pool, so it can overlap a credential load.
     */
    public void getDeviceList() {
        deviceLoader.setVisibility(View.VISIBLE);
        if (deviceListTask != null) {
            deviceListTask.cancel(true);
        }
        deviceListTask = new SnmpListTask();
        deviceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.topview_ip:
                // Tapping a field opens its list when the list button is shown; when the reload
                // button is shown instead, a load failed earlier and the tap behaves like reload.
                if (deviceListButton.getVisibility() == View.VISIBLE) {
                    id = 0;
                    popUpWindow();
                } else if (reloadDevicesButton.getVisibility() == View.VISIBLE) {
                    onClick(reloadDevicesButton);
                }
                break;
            case R.id.topview_credential:
                if (credentialListButton.getVisibility() == View.VISIBLE) {
                    id = 1;
                    popUpWindow();
                } else if (reloadCredentialsButton.getVisibility() == View.VISIBLE) {
                    onClick(reloadCredentialsButton);
                }
                break;
            case R.id.devices_list:
                id = 0;
                popUpWindow();
                break;
            case R.id.credentials_list:
                id = 1;
                popUpWindow();
                break;
            case R.id.snmpbutton:
                // The ping runs only when both fields hold text; otherwise a dialog asks for the
                // missing choice, device first.
                String deviceName = topViewIp.getText().toString();
                String credentialName = topViewCredential.getText().toString();
                if (!deviceName.isEmpty()) {
                    if (!credentialName.isEmpty()) {
                        if (startFlag) {
                            setBehindView();
                            startFlag = false;
                        }
                        carrierTextView.setText(getString(R.string.tools_snmpPing_credential) + " (" + credentialName + ")");
                        transparentView.setVisibility(View.GONE);
                        topViewCredential.setVisibility(View.GONE);
                        setLoader(2);
                        // The device name sent comes from the stored record, not the field text;
                        // for example, device_position 2 reads the "name" of the third record kept
                        // after filtering.
                        JSONObject jsonObject = devicesArray.optJSONObject(device_position);
                        if (jsonObject.has("name")) {
                            device_name = jsonObject.optString("name");
                            credential_name = credentialName;
                        }
                        if (snmpTask != null) {
                            snmpTask.cancel(true);
                        }
                        snmpTask = new SnmpPingTask();
                        snmpTask.execute(device_name, credentialName);
                    } else {
                        showIndicationDialog(getString(R.string.tools_snmpPing_selectCredential));
                    }
                } else {
                    showIndicationDialog(getString(R.string.tools_snmpPing_selectDevice));
                }
                break;
            case R.id.behind_carrier_view:
                id = 1;
                popUpWindow();
                break;
            // A tap on the transparent overlay closes the credential overlay without changing the
            // choice.
            case R.id.transparentview:
                transparentView.setVisibility(View.GONE);
                topViewCredential.setVisibility(View.GONE);
                break;
            case R.id.reload_devices:
                setLoader(0);
                // Reload shows the device spinner at once, then starts a fresh device task 500 ms
                // later, cancelling the previous one.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (deviceListTask != null) {
                            deviceListTask.cancel(true);
                        }
                        deviceListTask = new SnmpListTask();
                        deviceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
                    }
                }, 500);
                break;
            // R.id.content here is the retry text inside the popup's empty view, registered in
            // popUpWindow; the result area's text with the same id has its own listener, so only
            // the popup's reaches this case.
            case R.id.content:
                setLoader(0);
                list_emptyView.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        if (deviceListTask != null) {
                            deviceListTask.cancel(true);
                        }
                        deviceListTask = new SnmpListTask();
                        deviceListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "0");
                    }
                }, 500);
                break;
            case R.id.reload_credentials:
                // Credentials can be reloaded only once a device list is loaded, and the request
                // uses the "name" of the currently selected device record.
                if (deviceListButton.getVisibility() == View.VISIBLE) {
                    setLoader(1);
                    JSONObject jsonObject = devicesArray.optJSONObject(device_position);
                    if (jsonObject.has("name")) {
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (credentialListTask != null) {
                                    credentialListTask.cancel(true);
                                }
                                credentialListTask = new SnmpListTask();
                                credentialListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", jsonObject.optString("name"));
                            }
                        }, 500);
                    }
                }
                break;
        }
    }

    /**
     * Shows a dismissible dialog whose title is the message in the bundled Roboto font; it has
     * only an OK button.
     */
    private void showIndicationDialog(String message) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());
        builder.setCancelable(true);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");
        SpannableString spannableString = new SpannableString(message);
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString
                .length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setPositiveButton(getString(R.string.button_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setTitle(spannableString);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Shows one spinner and hides the related controls: 0 is the device row, 1 the credential row,
     * 2 the result area, which must already exist through setBehindView; any other value changes
     * nothing.
     */
    private void setLoader(int i) {
        switch (i) {
            case 0:
                deviceListButton.setVisibility(View.GONE);
                reloadDevicesButton.setVisibility(View.GONE);
                deviceLoader.setVisibility(View.VISIBLE);
                break;
            case 1:
                credentialListButton.setVisibility(View.GONE);
                reloadCredentialsButton.setVisibility(View.GONE);
                credentialLoader.setVisibility(View.VISIBLE);
                break;
            case 2:
                emptyView.setVisibility(View.GONE);
                result_layout.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Called from the first popup dismissal, before any ping, to reveal the input row with the
     * tool's action bar.
     */
    private void setInputView() {
        initActionBar();
        topLayout.setVisibility(View.VISIBLE);
    }

    public void popUpWindow() {
        // Returns early when the fragment is detached, since requireContext would throw; each call
        // builds a new popup over the list chosen by id.
        if (!isAdded()) {
            return;
        }
        listPopUpWindow = new ListPopUpWindow(requireContext(), view, id == 0 ? devicesData : credentialData, this, id == 0 ? getString(R.string.tools_snmpPing_selectDevice) : getString(R.string.tools_snmpPing_selectCredential));
        loading = listPopUpWindow.layout.findViewById(R.id.pageLoadingView);
        list_emptyView = listPopUpWindow.layout.findViewById(R.id.emptyView);
        TextView emptyMessage = list_emptyView.findViewById(R.id.content);
        emptyMessage.setOnClickListener(this);
        list_view = listPopUpWindow.layout.findViewById(R.id.list_view);
        // An empty device list means the load is still running or has failed, so the popup opens
        // on its loading view; the task's result later replaces it.
        if (id == 0 && devicesData.isEmpty()) {
            loading.setVisibility(View.VISIBLE);
        }
        // Before the first ping, dismissal reveals the input screen; after it, closing the device
        // list brings back the credential overlay for the next choice.
        listPopUpWindow.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (isAdded()) {
                    if (startFlag) {
                        setInputView();
                    } else if (id == 0) {
                        topViewCredential.setVisibility(View.VISIBLE);
                        transparentView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void Set(String name, int position) {
        // A device choice fills the field, clears the old credential and loads that device's
        // credentials; any other id is a credential choice shown in the field and overlay.
        if(id== 0){
            JSONObject jsonObject = devicesArray.optJSONObject(position);
            // Rows whose record lacks "name" are ignored, but the popup is still dismissed below.
            if (jsonObject != null && jsonObject.has("name")) {
                topViewIp.setText(name);
                topViewCredential.setText("");
                setLoader(1);
                device_position = position;
                if (credentialListTask != null) {
                    credentialListTask.cancel(true);
                }
                credentialListTask = new SnmpListTask();
                credentialListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "1", jsonObject.optString("name"));
            }
        } else {
            credential_name = name;
            reloadCredentialsButton.setVisibility(View.GONE);
            credentialLoader.setVisibility(View.GONE);
            credentialListButton.setVisibility(View.VISIBLE);
            topViewCredential.setText(name);
            if (topViewCredential.getVisibility() == View.GONE) {
                topViewCredential.setVisibility(View.VISIBLE);
                transparentView.setVisibility(View.VISIBLE);
            }
        }
        // Every selection closes the popup, which fires the dismiss listener set in popUpWindow.
        listPopUpWindow.popupWindow.dismiss();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first ping the action bar is set up on popup dismissal instead, so here it is
        // reinstalled only afterwards.
        if (!startFlag) {
            initActionBar();
        }
    }

    // "0" loads the device list; anything else loads the credentials of the device given as second argument
    class SnmpListTask extends AsyncTask<String, Void, String> {
        /**
         * Set on the background thread and read in onPostExecute to choose the parser; AsyncTask
         * makes fields written in doInBackground visible to onPostExecute.
         */
        int type = 0;
        /**
         * Kept so the UI can show the failure's own message when the response is null.
         */
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {
            try {
                switch (strings[0]) {
                    case "0":
                        type = 0;
                        return opmUtil.getSnmpDeviceList();
                    default:
                        type = 1;
                        return opmUtil.getSnmpCredentials(strings[1]);
                }
            } catch (ResponseFailureException responseFailureException) {
                responseFailureException.printStackTrace();
                this.responseFailureException= responseFailureException;
            }
            // A null result means the request failed; onPostExecute then checks connectivity to
            // pick the message.
            return null;
        }

        /**
         * Failure display: for credentials it shows the reload button and ignores message; for
         * devices it puts message in the popup's empty view and swaps the list button for reload.
         */
        void set(int type, String message) {
            if (type != 0) {
                loading.setVisibility(View.GONE);
                credentialLoader.setVisibility(View.GONE);
                credentialListButton.setVisibility(View.GONE);
                reloadCredentialsButton.setVisibility(View.VISIBLE);
            } else {
                loading.setVisibility(View.GONE);
                list_emptyView.setVisibility(View.VISIBLE);
                TextView emptyMessage = list_emptyView.findViewById(R.id.emptyMessage);
                emptyMessage.setText(message);
                deviceLoader.setVisibility(View.GONE);
                deviceListButton.setVisibility(View.GONE);
                reloadDevicesButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The task can finish after the fragment is detached, when getString and the views
            // would no longer be usable.
            if (isAdded()) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        if (type != 0) {
                            // Keeps only entries that have "credentialName" and preselects the
                            // first; for example, [{credentialName:"a"},{}] gives ["a"] and the
                            // field shows "a".
                            if (jsonObject.has("snmp")) {
                                ArrayList<String> tempList = new ArrayList<>();
                                JSONArray array = jsonObject.getJSONArray("snmp");
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject temp = array.optJSONObject(i);
                                    if (temp != null && temp.has("credentialName")) {
                                        tempList.add(temp.optString("credentialName"));
                                    }
                                }
                                if (!tempList.isEmpty()) {
                                    credentialData = tempList;
                                    credentialLoader.setVisibility(View.GONE);
                                    reloadCredentialsButton.setVisibility(View.GONE);
                                    credentialListButton.setVisibility(View.VISIBLE);
                                    topViewCredential.setText(tempList.get(0));
                                } else {
                                    set(type, "");
                                }
                            } else {
                                set(type, "");
                            }
                        } else {
                            // A server error message is shown in the popup as it is, and parsing
                            // stops there.
                            if (jsonObject.has("error")) {
                                JSONObject errorJson = jsonObject.optJSONObject("error");
                                if (errorJson != null && errorJson.has("message")) {
                                    set(type, errorJson.optString("message"));
                                    return;
                                }
                            }
                            if (jsonObject.has("result")) {
                                JSONObject resultJson = jsonObject.optJSONObject("result");
                                if (resultJson.has("deviceList")) {
                                    ArrayList<String> tempList = new ArrayList<>();
                                    JSONArray array = resultJson.getJSONArray("deviceList");
                                    // Entries missing "name" or "displayName" are removed from the
                                    // array itself; i-- keeps the index on the element that
                                    // shifted in, so for [A, bad, C] removing at 1 leaves C
                                    // checked at 1, giving [A, C] aligned with two display names.
                                    for (int i = 0; i < array.length(); i++) {
                                        JSONObject temp = array.optJSONObject(i);
                                        if (temp != null && temp.has("name") && temp.has("displayName")) {
                                            tempList.add(temp.getString("displayName"));
                                        } else {
                                            array.remove(i--);
                                        }
                                    }
                                    if (!tempList.isEmpty()) {
                                        devicesArray = array;
                                        devicesData = tempList;
                                        deviceLoader.setVisibility(View.GONE);
                                        reloadDevicesButton.setVisibility(View.GONE);
                                        deviceListButton.setVisibility(View.VISIBLE);
                                        // Pushes the new names into the popup already open from
                                        // onCreateView and swaps its loading view for the list.
                                        listPopUpWindow.setData(devicesData);
                                        loading.setVisibility(View.GONE);
                                        list_view.setVisibility(View.VISIBLE);
                                    } else {
                                        set(type, getString(R.string.NoData));
                                    }
                                } else {
                                    set(type, getString(R.string.NoData));
                                }
                            } else {
                                set(type, getString(R.string.NoData));
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        set(type, getString(R.string.NoData));
                    }
                } else {
                    // For device loads, no active network gives the no-network text, otherwise the
                    // exception's message or NoData; credential failures only show the reload
                    // button.
                    if (type == 0) {
                        ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conMgr != null && conMgr.getActiveNetworkInfo() == null) {
                            set(type, getString(R.string.no_network));
                        } else {
                            String failureMessage = responseFailureException !=null ? responseFailureException.getMessage(): getString(R.string.NoData);
                            set(type, failureMessage);
                        }
                    } else {
                        set(type, "");
                    }

                }
            }
        }
    }

    /**
     * Runs the ping for a device name and credential name passed as two arguments, then fills the
     * nine result fields or shows a message in the result area's empty view.
     */
    class SnmpPingTask extends AsyncTask<String, Void, String> {
        ResponseFailureException responseFailureException;
        @Override
        protected String doInBackground(String... strings) {
            try {
                return opmUtil.getSnmpPing(strings[0], strings[1]);
            } catch (ResponseFailureException responseFailureException) {
                responseFailureException.printStackTrace();
                this.responseFailureException= responseFailureException;
            }
            return null;
        }

        /**
         * Hides the spinner and shows message in the result empty view, whose text also acts as
         * the retry control.
         */
        void Set(String message) {
            loader.setVisibility(View.GONE);
            TextView emptyMessage = emptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(message);
            emptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject resultJson = jsonObject.optJSONObject("result");
                        if (resultJson != null) {
                            JSONObject snmpPing = resultJson.optJSONObject("snmpPing");
                            if (snmpPing != null) {
                                // Keys follow the order of data1 to data9; optString returns an
                                // empty string for a missing key, so a missing or empty value
                                // shows as "-".
                                String[] details = new String[]{"msg", "ipaddress", "dnsname", "responsetime", "location", "contact", "sysname", "systype", "sysdesc"};
                                ArrayList<String> dataList = new ArrayList<>();
                                for (int i = 0; i < details.length; i++) {
                                    String data = snmpPing.optString(details[i]);
                                    if(data.isEmpty()){
                                        data = "-";
                                    }
                                    dataList.add(i, data);
                                }
                                data1.setText(dataList.get(0));
                                data2.setText(dataList.get(1));
                                data3.setText(dataList.get(2));
                                data4.setText(dataList.get(3));
                                data5.setText(dataList.get(4));
                                data6.setText(dataList.get(5));
                                data7.setText(dataList.get(6));
                                data8.setText(dataList.get(7));
                                data9.setText(dataList.get(8));
                                loader.setVisibility(View.GONE);
                                emptyView.setVisibility(View.GONE);
                                result_layout.setVisibility(View.VISIBLE);
                                // An analytics event is recorded only when a result is actually
                                // displayed.
                                AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools.SNMPPing);
                            } else {
                                Set(getString(R.string.tools_noData));
                            }
                        } else {
                            Set(getString(R.string.tools_noData));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Set(getString(R.string.tools_noData));
                    }
                } else {
                    // A null response means the request failed: no active network gives the
                    // no-network text, otherwise the exception's message or the no-data text.
                    ConnectivityManager conMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (conMgr != null && conMgr.getActiveNetworkInfo() == null) {
                        Set(getString(R.string.tools_noNetwork));
                    } else {
                        String failureMessage = responseFailureException !=null ? responseFailureException.getMessage(): getString(R.string.tools_noData);
                        Set(failureMessage);
                    }
                }
            }
        }
    }
}
