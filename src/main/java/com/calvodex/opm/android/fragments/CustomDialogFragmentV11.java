/*
 * Shows the result of a ping, trace or workflow request for one device in a dialog without a title
 * bar. onCreateView inflates the layout, looks up its views, prepares layout params and then reads
 * the device name and action id from the arguments. If a network connection is available,
 * DeviceMenuTask runs performTask off the main thread; performTask calls the matching request and
 * records the menu title and, for ping and trace, the JSON key of the response. onPostExecute
 * hides the loading view and either shows an empty message and reports the failure, or fills the
 * list with workflow entries or with one row per line of ping or trace output.
 */
package com.calvodex.opm.android.fragments;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.calvodex.opm.R;
import com.calvodex.opm.android.adapters.PingTraceAdapter;
import com.calvodex.opm.android.adapters.WorkFlowAdapterV11;
import com.calvodex.opm.android.utils.OPMUtilV11;
import com.calvodex.opm.android.utils.ResponseFailureException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDialogFragmentV11 extends DialogFragment {
    View parentView = null;
    View loadView = null;
    OPMUtilV11 opmUtil = OPMUtilV11.INSTANCE;
    LinearLayout.LayoutParams textLayoutParams;
    LinearLayout.LayoutParams seperatorLayoutParams;
    /**
     * Set by performTask for ping and trace only; setPingTraceDetails uses it to pick the object
     * that holds the output.
     */
    String responseKey = null;
    String deviceName = null;
    View laodingView = null;
    TextView displayName = null;
    TextView menuName = null;
    /**
     * Title of the chosen action, written by performTask and shown in menuName once the task
     * finishes.
     */
    String menu = "";

    ListView pingTraceMenuListView = null;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        parentView = inflater.inflate(R.layout.layout_menu_response_v11, null);
        initFragment();
        setLayoutParams();
        initData();

        return parentView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the dialog's content is set, so it is applied here on the
        // freshly created dialog.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    private void initData() {
        final Bundle arguments = getArguments();
        // Without arguments no task starts, and the loading view keeps its initial state.
        if (arguments == null) {
            return;
        }
        deviceName = arguments.getString(getString(R.string.key_dev_devicename));
        // The int stored under key_dev_ip becomes the action id that performTask compares against
        // R.id values.
        int id = arguments.getInt(getString(R.string.key_dev_ip));

        // With no connection the task is never started, so the name, title and list stay unfilled.
        if (!opmUtil.checkNetworkConnection()) {
            return;
        }

        opmUtil.executeAsyncTask(new DeviceMenuTask(id), new Void[0]);
    }

    private void initFragment() {
        loadView = parentView.findViewById(R.id.pageLoadingView);
        displayName = (TextView) parentView.findViewById(R.id.disp_name);
        menuName = (TextView) parentView.findViewById(R.id.menu_name);
        pingTraceMenuListView = (ListView) parentView.findViewById(R.id.work_flow_list);
    }

    private void setLayoutParams() {
        textLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are converted through convertToDp: 15 on the left and right and 10 on top, with
        // a separator height of 1.
        int margin = opmUtil.convertToDp(15, getResources().getDisplayMetrics());
        int topPadding = opmUtil.convertToDp(10, getResources().getDisplayMetrics());
        textLayoutParams.setMargins(margin, topPadding, margin, 0);

        int height = opmUtil.convertToDp(1, getResources().getDisplayMetrics());
        seperatorLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        int seperatorMargin = opmUtil.convertToDp(15, getResources().getDisplayMetrics());
        int seperatorTopPadding = opmUtil.convertToDp(10, getResources().getDisplayMetrics());
        seperatorLayoutParams.setMargins(seperatorMargin, seperatorTopPadding, seperatorMargin, 0);
    }

    private void setEmptyView() {
        final View emptyView = parentView.findViewById(R.id.emptyView);
        TextView emptyMessage = (TextView) emptyView.findViewById(R.id.emptyMessage);
        emptyMessage.setText(getString(R.string.no_data_found));
        pingTraceMenuListView.setEmptyView(emptyView);
    }

    /**
     * Runs on the background thread. It picks the request by action id and also writes menu and
     * responseKey, which onPostExecute reads afterwards. An id matching none of the three cases
     * returns null, which is treated as no data.
     */
    private String performTask(final int id) throws ResponseFailureException {
        String details = null;
        switch (id) {
            case R.id.action_workflow:
                details = opmUtil.getWorkFlowDetails(deviceName);
                menu = getString(R.string.work_flow_title);
                break;
            case R.id.action_trace:
                details = opmUtil.getTraceDetails(deviceName);
                responseKey = getString(R.string.key_trace_response);
                menu = getString(R.string.trace_title);
                break;
            case R.id.action_ping:
                details = opmUtil.getPingDetails(deviceName);
                responseKey = getString(R.string.key_ping_response);
                menu = getString(R.string.ping_title);
                break;
        }
        return details;
    }

    /**
     * Expects details to be a JSON array, and each element becomes one workflow row. A parse
     * failure is only printed and leaves the list without an adapter.
     */
    private void setWorkFlowDetails(String details) {
        ArrayList<JSONObject> workFlowJSONList = new ArrayList<JSONObject>();
        try {
            JSONArray workFlowList = new JSONArray(details);
            for (int i = 0; i < workFlowList.length(); i++) {
                workFlowJSONList.add(workFlowList.getJSONObject(i));
            }
            WorkFlowAdapterV11 adapter = new WorkFlowAdapterV11(getActivity(), workFlowJSONList, deviceName, this);
            pingTraceMenuListView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setPingTraceDetails(String details) {
        ArrayList<JSONObject> pingTraceJSONList = new ArrayList<JSONObject>();
        try {
            // Expects an object keyed by responseKey whose inner object holds the output text
            // under the key_details string. The text is split on newlines and blank lines are
            // dropped: "a\n\nb" gives two rows, "a" and "b", each a JSONObject with that single
            // key.
            JSONObject response = new JSONObject(details);
            JSONObject detailsObj = response.getJSONObject(responseKey);
            String array = detailsObj.getString(getString(R.string.key_details));
            String menushow[] = array.split("\n");
            for (int i = 0; i < menushow.length; i++) {
                if (menushow[i].length() > 0) {
                    JSONObject findMenuObj = new JSONObject();
                    findMenuObj.put(getString(R.string.key_details), menushow[i]);
                    pingTraceJSONList.add(findMenuObj);
                    PingTraceAdapter adapter = new PingTraceAdapter(getActivity(), pingTraceJSONList);
                    pingTraceMenuListView.setAdapter(adapter);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * As an inner class, the task reads and writes the fragment's fields directly; the weak
     * reference is checked before any of them are touched after the background work.
     */
    public class DeviceMenuTask extends AsyncTask<Void, Void, String> {
        WeakReference<Fragment> weakReference = null;
        int id;
        ResponseFailureException exception = null;

        public DeviceMenuTask(final int id) {
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the loading view
            // appears before the request starts.
            loadView.setVisibility(View.VISIBLE);
            weakReference = new WeakReference<Fragment>(CustomDialogFragmentV11.this);
        }

        @Override
        protected String doInBackground(Void... param) {
            try {
                // A ResponseFailureException is kept for onPostExecute to report, while any other
                // exception is only printed; in both cases null is returned.
                return performTask(id);
            } catch (ResponseFailureException e) {
                exception = e;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String details) {
            super.onPostExecute(details);

            if (weakReference.get() == null) {
                return;
            }

            // Skips all UI work once the dialog is no longer attached to an activity, because
            // getString and the views depend on it.
            if (getActivity() == null || !isAdded()) {
                return;
            }

            loadView.setVisibility(View.GONE);
            displayName.setText(deviceName);
            menuName.setText(menu);
            // Null details means the request failed or returned nothing. The empty view is
            // attached to the list, and if a ResponseFailureException was caught, its title and
            // message go to handleException.
            if (details == null) {
                setEmptyView();
                if (exception != null) {
                    opmUtil.handleException(exception.getTitle(), exception.getMessage());
                }
                return;
            }

            // Only the workflow action is parsed as a JSON array; ping and trace both go through
            // the line-splitting parser.
            if (id == R.id.action_workflow) {
                setWorkFlowDetails(details);
            } else {
                setPingTraceDetails(details);
            }
        }

    }
}
