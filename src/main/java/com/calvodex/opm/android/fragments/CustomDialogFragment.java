/*
 * Fetches and lists workflow, ping or trace results for one device in a dialog, depending on the
 * view id passed in its arguments. onCreateView builds the view once, then initData reads the
 * device name, id and action place, sets the header and, when the network is up, starts
 * DeviceMenuTask. The task runs performTask on a worker thread to call the matching OPMUtil
 * request, then renders the result on the main thread as a workflow list, as ping or trace lines,
 * or as an empty-state message. Ping and trace outcomes are sent as analytics events tagged with
 * the action place, and dismissing the dialog records an action count.
 */
package com.calvodex.opm.android.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.PingTraceAdapter;
import com.calvodex.opm.android.adapters.WorkFlowAdapter;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.extensions.HashMapAsJsonKt;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogFragment extends DialogFragment {
    View parentView = null, loadView = null;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    Bundle bundle;
    /**
     * responseKey is written by performTask on the worker thread and read later by
     * setPingTraceDetails to find the inner result object.
     */
    String responseKey = null, deviceName = null;
    View laodingView = null;
    TextView displayName = null, menuName = null;
    String menu = "", fromwhere_action_clicked;
    ListView pingTraceMenuListView = null;
    /**
     * Set by the caller before the task runs. It selects the device-level workflow request and is
     * also passed to WorkFlowAdapter.
     */
    public boolean isDeviceWorkFLow = false;
    /**
     * Holds the id of the view that opened the dialog; setTitle, performTask and the analytics
     * checks all switch on it.
     */
    int id;
    /**
     * Carries ACTION_PLACE into every success event; failure events build their own map instead.
     */
    HashMap<String, String> customproperty =  new HashMap<>();
    LinearLayout.LayoutParams seperatorLayoutParams, textLayoutParams;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Built once: later calls reuse the cached view and only detach it from its old parent so
        // it can be attached again.
        if (parentView == null){
            parentView = inflater.inflate(R.layout.layout_menu_response, null);
            // Order matters, because initData writes into the views that initFragment looks up.
            initFragment();
            setLayoutParams();
            initData();
        }else {
            if ((ViewGroup)parentView.getParent() != null) {
                ((ViewGroup)parentView.getParent()).removeView(parentView);
            }
        }
        return parentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requestFeature must run before the window's content is set. DialogFragment sets that
        // content later from onCreateView's view, so the title bar is removed here.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    /**
     * With no arguments this returns early, leaving the header blank and starting no request.
     */
    private void initData() {
        bundle = getArguments();
        if (bundle == null)
            return;
        deviceName = bundle.getString(getString(R.string.key_dev_devicename));
        displayName.setText(deviceName);
        // The int stored under the key_dev_ip key is treated as the id of the view that opened the
        // dialog.
        id = bundle.getInt(getString(R.string.key_dev_ip));
        fromwhere_action_clicked = bundle.getString("action_place");
        customproperty.put("ACTION_PLACE", fromwhere_action_clicked);
        setTitle(menuName, id);
        // Without a connection, the empty state shows the no-network text and no task starts, so
        // no analytics event is recorded.
        if (! opmUtil.checkNetworkConnection()) {
            setEmptyView(getString(R.string.tools_noNetwork));
            return;
        }
        OPMUtil.executeAsyncTask(new DeviceMenuTask(id), new Void[0]);

    }

    private void initFragment() {
        ImageView closeButton = (ImageView) parentView.findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomDialogFragment.this.dismiss();
            }
        });
        loadView = parentView.findViewById(R.id.pageLoadingView);
        displayName = (TextView) parentView.findViewById(R.id.disp_name);
        menuName = (TextView) parentView.findViewById(R.id.menu_name);
        pingTraceMenuListView = (ListView) parentView.findViewById(R.id.work_flow_list);
    }

    private void setLayoutParams() {
        textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Text rows get 15 side and 10 top margins, and separators get a full-width line of height
        // 1 with the same margins. Each value is passed through convertToDp with the screen's
        // display metrics.
        int textMargin = opmUtil.convertToDp(15, getResources().getDisplayMetrics());
        int textTopMargin = opmUtil.convertToDp(10, getResources().getDisplayMetrics());
        textLayoutParams.setMargins(textMargin, textTopMargin, textMargin, 0);
        int seperatorHeight = opmUtil.convertToDp(1, getResources().getDisplayMetrics());
        seperatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, seperatorHeight);
        int seperatorMargin = opmUtil.convertToDp(15, getResources().getDisplayMetrics());
        textTopMargin = opmUtil.convertToDp(10, getResources().getDisplayMetrics());
        seperatorLayoutParams.setMargins(seperatorMargin, textTopMargin, seperatorMargin, 0);
    }

    /**
     * Ids other than the workflow, ping and trace views leave the header text unchanged.
     */
    private void setTitle(TextView view, int id) {
        switch (id) {
            case R.id.action_workflow:
                view.setText(getString(R.string.work_flow_title));

                break;
            case R.id.ping_text:
            case R.id.swipe_ping_layout:
                view.setText(getString(R.string.ping_title));
                break;
            case R.id.trace_text:
                view.setText(getString(R.string.trace_title));
                break;
        }
    }

    /**
     * The list shows this view only while it has no adapter or an empty one, so setting a
     * non-empty result adapter later hides it again.
     */
    private void setEmptyView(String message) {
        View emptyView = parentView.findViewById(R.id.emptyView);
        TextView emptyViewMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        emptyViewMessage.setText(message);
        TextView emptyViewContent = (TextView) emptyView.findViewById(R.id.content);
        emptyViewContent.setVisibility(View.GONE);
        pingTraceMenuListView.setEmptyView(emptyView);
    }

    /**
     * Runs the request for one id. onPreExecute and onPostExecute run on the main thread, and
     * doInBackground runs on a worker thread.
     */
    private class DeviceMenuTask extends AsyncTask<Void, Void, String> {
        WeakReference<Fragment> weakReference = null;
        int id;
        ResponseFailureException exception = null;
        DeviceMenuTask(int id) {
            this.id = id;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            loadView.setVisibility(View.VISIBLE);
            // The weak reference lets onPostExecute check whether the fragment has been collected
            // before it touches any views.
            weakReference = new WeakReference<Fragment>(CustomDialogFragment.this);
        }

        @Override
        protected String doInBackground(Void... params) {
            String response = null;
            try {
                // A ResponseFailureException is kept so its message can be shown; any other
                // exception yields a null result and the generic no-data text.
                response = performTask(id);
            } catch (ResponseFailureException e) {
                this.exception = e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // If the fragment is gone or no longer attached, only the ping or trace success event
            // is recorded and no view is updated, because getString and the views need an attached
            // fragment.
            if(weakReference.get() == null){
                if(id ==  R.id.ping_text){
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                }
                if(id ==  R.id.trace_text){
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                }
                return;
            }
            if(getActivity()==null || !isAdded()) {
                if(id ==  R.id.ping_text){
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                }
                if(id ==  R.id.trace_text){
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                }
                return;
            }
            // Workflow results go to the workflow list; every other id that returns a result is
            // treated as ping or trace output.
            loadView.setVisibility(View.GONE);
            if (result != null) {
                if (id == R.id.action_workflow) {
                    setWorkFlowDetails(result);
                    return;
                }
                setPingTraceDetails(result);
                return;
            }
            String message = getString(R.string.tools_noData);
            if (exception != null) {
                message = exception.getMessage();
            }
            setEmptyView(message);
            HashMap<String , String> failedProperty =  new HashMap<>();
            // The event value is customMessage of the text plus "_" and the action place. Only the
            // ping_text and trace_text ids send it, so swipe_ping_layout failures are not
            // reported.
            failedProperty.put("Actions  Failed : " , OPMUtil.INSTANCE.customMessage(message)+"_"+ fromwhere_action_clicked);
            if(id ==  R.id.ping_text){
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_FAILED, HashMapAsJsonKt.asJson(failedProperty));
            }
            if(id ==  R.id.trace_text){
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_FAILED, HashMapAsJsonKt.asJson(failedProperty));
            }
        }
    }

    /**
     * Called on the worker thread. Besides fetching, it sets responseKey for ping and trace, which
     * setPingTraceDetails needs; an unknown type returns null and leads to the no-data state.
     */
    private String performTask(int type) throws ResponseFailureException {
        String response = null;
        switch (type) {
            case R.id.action_workflow:
                // isDeviceWorkFLow chooses the device-level workflow request instead of the
                // default one.
                response = !isDeviceWorkFLow ? opmUtil.getWorkFlowDetails(deviceName) : opmUtil.getWorkFlowDetailsForDevice(deviceName);
                menu = getString(R.string.work_flow_title);
                menu = getString(R.string.work_flow_title);
                break;
            case R.id.ping_text:
            case R.id.swipe_ping_layout:
                response = opmUtil.getPingDetails(deviceName);
                responseKey = getString(R.string.key_ping_response);
                menu = getString(R.string.ping_title);
                break;
            case R.id.trace_text:
                response = opmUtil.getTraceDetails(deviceName);
                responseKey = getString(R.string.key_trace_response);
                menu = getString(R.string.trace_title);
                break;
        }
        return response;
    }

    /**
     * Expects a JSON array of objects and shows one row per object; a malformed array or a
     * non-object element leaves the list without an adapter.
     */
    private void setWorkFlowDetails(String result) {
        ArrayList<JSONObject> jsonObjects = new ArrayList<>();
        JSONArray jsonArray;
        try {
            jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObjects.add(jsonArray.getJSONObject(i));
            }
            pingTraceMenuListView.setAdapter(new WorkFlowAdapter(getActivity(), jsonObjects, deviceName, this , isDeviceWorkFLow));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts either {"error":{"message":...}}, shown as a single row, or an object holding
     * responseKey whose details text is split into one row per non-empty line.
     */
    private void setPingTraceDetails(String result) {
        JSONObject jsonObject = null;
        ArrayList<JSONObject> jsonObjects = new ArrayList<>();
        try {
            jsonObject = new JSONObject(result);
            // An "error" entry without an object holding "message" drops out of this branch, so
            // nothing is shown and no event is sent.
            if (jsonObject.has("error")) {
                JSONObject errorJSONObject = jsonObject.optJSONObject("error");
                if (errorJSONObject != null) {
                    if (errorJSONObject.has("message")) {
                        String errorResponse = errorJSONObject.optString("message");
                        if(id ==  R.id.ping_text){
                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                        }
                        if(id ==  R.id.trace_text){
                            AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                        }
                        JSONObject value = new JSONObject();
                        value.put(getString(R.string.key_details), errorResponse);
                        jsonObjects.add(value);
                        pingTraceMenuListView.setAdapter(new PingTraceAdapter(getActivity(), jsonObjects));
                        return;
                    }
                }
            } else {
                JSONObject innerJSONObject = jsonObject.getJSONObject(responseKey);
                String response = innerJSONObject.getString(getString(R.string.key_details));
                // Example: "Reply 1\n\nReply 2" becomes two rows, and the empty middle line is
                // dropped. The adapter is rebuilt after each line, so the last adapter holds every
                // row.
                String arr[] = response.split("\n");
                for (String line : arr) {
                    if (line.length() > 0) {
                        JSONObject value = new JSONObject();
                        value.put(getString(R.string.key_details), line);
                        jsonObjects.add(value);
                        pingTraceMenuListView.setAdapter(new PingTraceAdapter(getActivity(), jsonObjects));
                    }
                }

                if(id ==  R.id.ping_text){
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                }
                if(id ==  R.id.trace_text){
                    AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_SUCCESFUL, HashMapAsJsonKt.asJson(customproperty));
                }
                return;
            }
        } catch (Exception e) {
            // Any parse or lookup failure, including a missing responseKey object, lands here.
            // Non-empty raw text is shown as one row and becomes the failure message; empty text
            // keeps the exception's message instead.
            String message = e.getLocalizedMessage();
            if (!result.isEmpty()){
                try{
                    JSONObject exceptionResult = new JSONObject();
                    exceptionResult.put(getString(R.string.key_details), result);
                    jsonObjects.add(exceptionResult);
                    pingTraceMenuListView.setAdapter(new PingTraceAdapter(getActivity(), jsonObjects));
                }catch (Exception e1){

                }
                message = result;
            }
            HashMap<String , String> customeproperty1 =  new HashMap<>();
            customeproperty1.put("Actions  Failed : " , OPMUtil.INSTANCE.customMessage(message)+"_"+ fromwhere_action_clicked);
            if(id ==  R.id.ping_text) {
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_FAILED, HashMapAsJsonKt.asJson(customeproperty1));
            }
            if(id ==  R.id.trace_text){
                AppticsEvents.INSTANCE.addEvent(ZAEvents.AlarmDetails.ZA_ALARMDETAILS_TRACE_FAILED, HashMapAsJsonKt.asJson(customeproperty1));
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Counts the action through OPMDelegate each time the dialog closes, whatever the result
        // was.
        OPMDelegate.dINSTANCE.track_action_count(getActivity());
    }
}
