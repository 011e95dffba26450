/*
 * Shows a table of IP and MAC address rows for one subnet, with a subnet picker above it. On first
 * view creation a SubnetListDataProcessor fetches the subnet list, prepends the "all" and "others"
 * choices, and starts a MacIpListDataProcessor for "all". Picking a subnet in the popup calls Set,
 * which cancels any running table task and starts a new one with the raw subnet key. Both tasks
 * report failures through the same error view, whose message view doubles as a retry button.
 * Tapping a table row opens MacAddressDetailsFragment with that row's IP and MAC values.
 */
package com.calvodex.opm.android.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.interfaces.Setfunctions;
import com.calvodex.opm.android.utils.GetTable;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.ListPopUpWindow;
import com.zoho.apptics.analytics.AppticsEvents;
import com.zoho.apptics.analytics.ZAEvents;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MacIpListFragment extends BaseFragment implements View.OnClickListener, Setfunctions, GetTable.ClickedTableCell {

    /**
     * Built once and reused on later onCreateView calls; setRetainInstance keeps this instance, so
     * the cached views survive configuration changes.
     */
    View view;
    HorizontalScrollView tableView;
    ProgressBar loader;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    LinearLayout errorView;
    ConstraintLayout textViewLayout;
    TextView subnetTextView;
    /**
     * Holds the raw subnet keys shown in the popup: "all" and "others" first, then the server's
     * subnets in server order.
     */
    ArrayList<String> subnetList = new ArrayList<>();
    ListPopUpWindow listPopUpWindow;
    ActionBar actionBar;
    View action_bar;
    TextView actionbarTitle;
    ActionBar.LayoutParams actionBarLayoutParams;
    /**
     * Table rows in the column order ip, mac, dns name, device type; clickedCellAt reads columns 0
     * and 1, so that order must match the keys in MacIpListDataProcessor.
     */
    ArrayList<ArrayList<String>> listData = new ArrayList<>();
    /**
     * The only table task that is kept; it is cancelled before each replacement so a stale
     * response cannot overwrite the newer table.
     */
    MacIpListDataProcessor macIpListTask;
    /**
     * Raw key of the selected subnet, which can differ from the localized label in subnetTextView;
     * retries send this key, not the label text.
     */
    String subnetKey;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the fragment instance, and with it the cached view and the loaded data, across
        // activity recreation.
        setRetainInstance(true);
    }

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data loading and listener setup happen only on the first call; later calls reuse the
        // retained view.
        if (view == null) {
            view = inflater.inflate(R.layout.traceroutebehind_layout,null);
            textViewLayout = view.findViewById(R.id.textView_layout);
            subnetTextView = view.findViewById(R.id.behind_view_ip);
            loader = view.findViewById(R.id.loader);
            tableView = view.findViewById(R.id.tableView);
            ((LinearLayout)view.findViewById(R.id.behind_view)).setVisibility(View.VISIBLE);
            TextView hintView = view.findViewById(R.id.behind_textView);
            hintView.setVisibility(View.GONE);
            errorView = view.findViewById(R.id.emptyView);
            ((TextView)errorView.findViewById(R.id.content)).setOnClickListener(this);
            subnetTextView.setOnClickListener(this);
            loader.setVisibility(View.VISIBLE);
            // Starts the chain: its onPostExecute sets subnetKey to "all" and then starts the
            // first table load.
            new SubnetListDataProcessor().execute();
            LayoutInflater mInflater = (LayoutInflater)Objects.requireNonNull(getContext()).getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_bar = Objects.requireNonNull(mInflater).inflate(R.layout.action_bar,null);
            actionBarLayoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            actionbarTitle = action_bar.findViewById(R.id.title);
            initActionBar();
        } else {
            // A reused view may still be attached to its previous container, and a view with a
            // parent cannot be added to another one.
            if((ViewGroup) view.getParent() != null)
                ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    /**
     * Runs from onCreateView and again from onResume, so the custom title is restored whenever the
     * fragment returns to the foreground.
     */
    private void initActionBar(){
        actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if(actionBar != null) {
            // The custom action bar view must be detached from any earlier parent before
            // setCustomView can attach it again.
            if (action_bar.getParent() instanceof ViewGroup)
                ((ViewGroup) action_bar.getParent()).removeView(action_bar);
            actionBar.setCustomView(action_bar, actionBarLayoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            actionbarTitle.setText(getResources().getString(R.string.tools_macIpList));
            actionbarTitle.setGravity(Gravity.START);
        }
        ((SliderBaseActivity) Objects.requireNonNull(getActivity())).hideDrawer();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.behind_view_ip:
                // The label stays empty until the subnet list has loaded, so the picker cannot
                // open on an empty list.
                if (!subnetTextView.getText().toString().equals(""))
                    PopUpWindow();
                break;
            // Retry from the error view: with a subnet label present it reloads the table for
            // subnetKey; otherwise the subnet list never loaded, so that is fetched again.
            case R.id.content:String subnet = subnetTextView.getText().toString();
                errorView.setVisibility(View.GONE);
                loader.setVisibility(View.VISIBLE);
                if(!subnet.equals("")) {
                    // The 500 ms delay leaves the loader visible briefly before the request
                    // starts.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(macIpListTask != null)
                                macIpListTask.cancel(true);
                            macIpListTask = new MacIpListDataProcessor();
                            macIpListTask.execute(subnetKey);
                        }
                    }, 500);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new SubnetListDataProcessor().execute();
                        }
                    }, 500);
                }
                break;
        }
    }

    public void PopUpWindow() {
        listPopUpWindow = new ListPopUpWindow(getContext(), view, subnetList, this, getString(R.string.subnets));
    }

    /**
     * Receives the chosen subnet key from the popup. "all" and "others" get localized labels, and
     * any other key is shown as it is.
     */
    @Override
    public void Set(String subnet, int pos) {
        // The label is localized, but the request still uses the raw subnet key
        String subnetLabel = subnet;
        if(subnet.equals("all"))
            subnetLabel = Objects.requireNonNull(getContext()).getString(R.string.tools_macIpList_all);
        else if(subnet.equals("others"))
            subnetLabel = Objects.requireNonNull(getContext()).getString(R.string.tools_macIpList_others);
        subnetTextView.setText(subnetLabel);
        subnetKey = subnet;
        tableView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        loader.setVisibility(View.VISIBLE);
        // cancel(true) means AsyncTask will not call onPostExecute for the old task, so only the
        // newest selection fills the table.
        if(macIpListTask != null)
            macIpListTask.cancel(true);
        macIpListTask = new MacIpListDataProcessor();
        macIpListTask.execute(subnet);
        // listPopUpWindow is set in PopUpWindow, which runs before the popup can report a
        // selection.
        listPopUpWindow.popupWindow.dismiss();
        AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools_MacIpList.SubnetSelected);
    }

    @Override
    public void clickedCellAt(int rowIndex, int colIndex, String value) {
        AppticsEvents.INSTANCE.addEvent(ZAEvents.Tools_MacIpList.ShowMacAddressDetails);
        Bundle bundle = new Bundle();
        bundle.putString("ip", listData.get(rowIndex).get(0));
        bundle.putString("macAddress", listData.get(rowIndex).get(1));
        MacAddressDetailsFragment macAddressDetailsFragment = new MacAddressDetailsFragment();
        macAddressDetailsFragment.setArguments(bundle);
        switchContentFragment(macAddressDetailsFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        initActionBar();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fetches the subnet list in the background and, on success, seeds the picker and starts the
     * first table load.
     */
    class SubnetListDataProcessor extends AsyncTask<Void, Void, String> {
        /**
         * Set on the worker thread when the request fails, and read in onPostExecute so its
         * message can be shown.
         */
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(Void... voids) {
            try {
                return opmUtil.getSubnetList();
            } catch (ResponseFailureException rfe) {
                rfe.printStackTrace();
                responseFailureException = rfe;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Skips all UI work once the fragment is detached, because getString and getResources
            // need an attached fragment.
            if(isAdded()) {
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // An "error" object with a "message" wins over any result and is shown as
                        // it is.
                        if (jsonObject.has("error")) {
                            JSONObject errorObject = jsonObject.optJSONObject("error");
                            if (errorObject != null && errorObject.has("message")) {
                                set(errorObject.optString("message"));
                                return;
                            }
                        }
                        JSONObject jsonResult = jsonObject.optJSONObject("result");
                        if (jsonResult != null) {
                            JSONArray subnets = jsonResult.optJSONArray("subnets");
                            // An empty or missing "subnets" array counts as no data, so the picker
                            // stays hidden.
                            if (subnets != null && subnets.length() > 0) {
                                // Example: a server array ["A","B"] becomes
                                // ["all","others","A","B"], and the table loads for "all".
                                ArrayList<String> subnetList = new ArrayList<>();
                                subnetList.add("all");
                                subnetList.add("others");
                                for (int i = 0; i < subnets.length(); i++) {
                                    subnetList.add(subnets.optString(i));
                                }
                                MacIpListFragment.this.subnetList = subnetList;
                                subnetTextView.setText(getResources().getString(R.string.tools_macIpList_all));
                                subnetKey = "all";
                                textViewLayout.setVisibility(View.VISIBLE);
                                if (macIpListTask != null)
                                    macIpListTask.cancel(true);
                                macIpListTask = new MacIpListDataProcessor();
                                macIpListTask.execute("all");
                            } else
                                set(getString(R.string.tools_noData));
                        } else
                            set(getString(R.string.tools_noData));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        set(getString(R.string.tools_noData));
                    }
                } else {
                    // A null result means the request threw; with no active network the no-network
                    // text is shown, otherwise the exception message or a generic no-data text.
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(cm != null && cm.getActiveNetworkInfo()==null)
                        set(getString(R.string.tools_noNetwork));
                    else
                        set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.NoData));
                }
            }
        }

        /**
         * Hides the loader and shows the error view with the given text; tapping that text calls
         * onClick and retries.
         */
        public void set(String message) {
            loader.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            TextView tv = errorView.findViewById(R.id.emptyMessage);
            tv.setText(message);
        }
    }

    /**
     * Fetches MAC/IP rows for the subnet key passed as the first execute argument and renders them
     * with GetTable.
     */
    class MacIpListDataProcessor extends AsyncTask<String, Void, String> {
        ResponseFailureException responseFailureException;
        int reqCount;

        @Override
        protected String doInBackground(String... strings) {
            try {
                return opmUtil.getMacIplist(strings[0]);
            } catch (ResponseFailureException rfe) {
                rfe.printStackTrace();
                responseFailureException = rfe;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if(isAdded()) {
                if (result != null) {
                    JSONArray array = null;
                    try {
                        // The rows may come under "result" or under "rows"; "result" is checked
                        // first and wins when both are present.
                        JSONObject rootObj = new JSONObject(result);
                        if (rootObj.has("error")) {
                            JSONObject errorObject = rootObj.optJSONObject("error");
                            if (errorObject != null && errorObject.has("message")) {
                                set(errorObject.optString("message"));
                                return;
                            }
                        }
                        if (rootObj.has("result")) {
                            array = rootObj.optJSONArray("result");
                        } else if (rootObj.has("rows")) {
                            array = rootObj.optJSONArray("rows");
                        }
                    } catch (JSONException e) {
                        // Malformed JSON shows no-data and returns early, so array stays unused.
                        e.printStackTrace();
                        set(getString(R.string.tools_noData));
                        return;
                    }
                    if (array != null) {
                        // listData is replaced only when an array is present, so an error response
                        // leaves the previous rows for clickedCellAt.
                        listData = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object;
                            // Array entries that are not JSON objects are skipped, so listData can
                            // hold fewer rows than the array.
                            if ((object = array.optJSONObject(i)) != null) {
                                ArrayList<String> row = new ArrayList<>();
                                String[] keys = {"ip-address","mac-address", "dnsname", "device-type"};
                                for (String key : keys) {
                                    String value;
                                    // A missing key and an empty value both become the "  -"
                                    // placeholder, so every row has exactly four cells.
                                    if (!(value = object.optString(key)).equals(""))
                                        row.add(value);
                                    else
                                        row.add("  -");
                                }
                                listData.add(row);
                            }
                        }
                        // An array with no object entries ends up as the no-data message, not an
                        // empty table.
                        if (!listData.isEmpty()) {
                            String[] header = {getString(R.string.tools_ping_ipAddress), getString(R.string.tools_macAddressResolver_macAddress), getString(R.string.tools_ping_dnsName), getString(R.string.tools_maciplist_type)};
                            float[] breadth = {0.4f, 0.4f, 0.6f, 0.3f};
                            // Clears the previous table before adding the newly built one.
                            tableView.removeAllViews();
                            GetTable table = new GetTable();
                            tableView.addView(table.getTableView(listData, breadth, header, getContext(),new boolean[]{false, true,false,false},MacIpListFragment.this));
                            loader.setVisibility(View.GONE);
                            tableView.setVisibility(View.VISIBLE);
                        } else {
                            set(getString(R.string.tools_noData));
                        }
                    } else {
                        set(getString(R.string.tools_noData));
                    }
                } else {
                    ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(cm != null && cm.getActiveNetworkInfo()==null)
                        set(getString(R.string.tools_noNetwork));
                    else
                        set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.tools_noData));
                }
            }
        }

        public void set(String message) {
            loader.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
            TextView tv = errorView.findViewById(R.id.emptyMessage);
            tv.setText(message);
        }
    }
}
