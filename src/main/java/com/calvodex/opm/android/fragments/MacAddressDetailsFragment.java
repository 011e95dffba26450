/*
 * Shows the details of one MAC address in three sections: the IP address details, the connected
 * port details, and a table of the switches where the address was seen. onCreateView inflates the
 * layout once and binds the views. After a 500 ms delay it starts three AsyncTasks in parallel.
 * Each task fills only its own section, or shows that section's message view when the response is
 * missing, unparsable or empty. The tasks share the fragment's view fields and the opmUtil
 * repository. Because the instance is retained and the root view is cached, the requests are sent
 * only when the view is first built.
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.adapters.ToolsMultiViewAdapter;
import com.calvodex.opm.android.utils.GetTable;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GetTable.ClickedTableCell so that it can be passed as the tap listener for the switch
 * table that MacDetailsDataProcessor builds.
 */
public class MacAddressDetailsFragment extends BaseFragment implements GetTable.ClickedTableCell {

    /**Repository object for dealing with the database tables and HTTP requests */
    OPMUtil opmUtil = OPMUtil.INSTANCE;

    /**
     *     Functional Flow:
     *         1. `IpDetailsDataProcessor` - fetches the IP address details for view1 (called with the IP address), sets them to the data fields and displays the result view.
     *         2. `MacDetailsDataProcessor` - fetches the list of switches for view3 (called with the MAC address) and displays it as a table.
     *         3. `DetailsOfConnectedPortDataProcessor` - fetches the connected port details for view2 (called with the MAC address) and displays them in the recycler view.
     */

    /**
     *     Root view of the fragment
     */
    View view;

    /**
     *     Views of the MacAddressDetails screen: view1 (IP address details), view2 (connected port details), view3 (list of switches)
     */
    RecyclerView recyclerView;
    /**
     * Created empty in setView23 and filled later by DetailsOfConnectedPortDataProcessor with
     * two-column rows of label and value.
     */
    ToolsMultiViewAdapter adapter;
    /**
     * Becomes visible only after IpDetailsDataProcessor has parsed a "result" object. Until then
     * loader1 or emptyView1 is shown instead.
     */
    ConstraintLayout resultView1;
    /**
     * Holds at most the single table view added by MacDetailsDataProcessor.
     */
    HorizontalScrollView tableContainer;

    /**
     * Loader,No result View for View(1,2,3), view1 - IP address details, view2 - connected port details, view3 - list of switches
     */
    LinearLayout loader1, loader2, loader3, emptyView1, emptyView2, emptyView3;

    /**
     * Header titles of the sections
     */
    TextView header1, header2, header3;

    /**
     * main data fields of view1 which are filled from the IP address details response
     */
    TextView data1, data2, data3, data4, data5,data6, data7, data8, data9,data10;

    /**
     * #######################################################################################################
     *  Overridden methods for the class
     */

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep this fragment instance across configuration changes
        setRetainInstance(true);
    }

    /**
     * Builds the view only on the first call and keeps it in the view field. On later calls, such
     * as after a configuration change of the retained fragment, it returns that same view after
     * detaching it from its old parent, so no new requests are sent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Return the existing view if it is already created
        if (this.view==null){


            // Set content
            view=inflater.inflate(R.layout.macaddressdetails_layout, null);

            // initialize and extract the fields
            header1 = view.findViewById(R.id.headerTitle1);
            header2 = view.findViewById(R.id.headerTitle2);
            header3 = view.findViewById(R.id.headerTitle3);
            loader1 = view.findViewById(R.id.loadingView1);
            loader2 = view.findViewById(R.id.loadingView2);
            loader3 = view.findViewById(R.id.loadingView3);
            emptyView1 = view.findViewById(R.id.messageView1);
            emptyView2 = view.findViewById(R.id.messageView2);
            emptyView3 = view.findViewById(R.id.messageView3);

            // If not initialized, parse the mac address / ip address and throw requests to the server into the worker thread
            Bundle arguments = getArguments();

            // Load the values from argument instance of the fragment and make a request to server
            Bundle finalArguments = arguments;
            // The fragment needs an arguments Bundle with "ip" and "macAddress" keys. A missing
            // key yields null, which is passed unchanged to the tasks. The IP address goes only to
            // IpDetailsDataProcessor; the MAC address goes to the other two tasks.
            final String ipAddress = finalArguments.getString("ip"), macAddress = finalArguments.getString("macAddress");

            // The no-argument Handler binds to the calling thread's looper, the main thread here.
            // The runnable therefore runs on the main thread 500 ms after onCreateView, which is
            // where AsyncTask.executeOnExecutor must be called.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Invoke  calls in parallel
                    new IpDetailsDataProcessor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ipAddress);
                    // THREAD_POOL_EXECUTOR lets the three requests run concurrently; plain execute
                    // would queue them one after another on AsyncTask's serial executor.
                    new MacDetailsDataProcessor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, macAddress);
                    new DetailsOfConnectedPortDataProcessor().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, macAddress);
                }
            }, 500);

            // Set view variables
            setView1();
            // setView1 and setView23 run synchronously, well before the delayed runnable fires. So
            // data1–data10, resultView1, adapter, recyclerView and tableContainer are all assigned
            // before any onPostExecute reads them.
            setView23();

            // Set custom action bar as actionBar
            initActionBar();
        }else{
            // Reuse the existing view
            ViewGroup parent = (ViewGroup) view.getParent();

            if (parent != null)
                // Remove the existing view from root to avoid the error: "The specified child already has a parent"
                parent.removeView(view);
        }
        // The same View instance is returned on every call, which is why it must have no parent at
        // this point.
        return this.view;
    }

    /**
     *     Custom action bar set up method.
     *     This method initialize the action bar from the scratch.
     */
    private void initActionBar(){
        // Inflate custom action_bar.xml file to action Bar
        LayoutInflater inflator = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null root, so the layout attributes of the XML root are not applied. The
        // width, height and centered gravity come from layoutParams instead.
        View customView = inflator.inflate(R.layout.action_bar, null);
        // Customize the action bar layout attributes here...
        final ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        TextView titleTextView = customView.findViewById(R.id.title);
        // Assumes the host activity is a SliderBaseActivity; any other host fails on this cast.
        androidx.appcompat.app.ActionBar actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Finally attach the action bar to activity
            actionBar.setCustomView(customView, layoutParams);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setIcon(null);
            // The title is set on the TextView inside the custom view, and only when the activity
            // has a support action bar.
            titleTextView.setText(getResources().getString(R.string.tools_macAddressResolver_macAddressDetails));
            titleTextView.setGravity(Gravity.START);
        }
    }

    /**
     *     Set up the GUI views here...
     */
    void setView1(){

        // set up the views for view1
        view.setBackgroundColor(getResources().getColor(R.color.color_white));
        // resultView1 is only looked up here; its visibility is changed later, on success, by
        // IpDetailsDataProcessor.
        resultView1 = view.findViewById(R.id.ping_result_view);
        // The labels title1–title10 pair by position with data1–data10, which
        // IpDetailsDataProcessor fills in the same order. For example, title1 gets the MAC address
        // label and data1 gets "mac-address", and title10 gets the system description label and
        // data10 gets "system-description".
        TextView pingHeader2 = view.findViewById(R.id.pingheader2),
                ipAddress = view.findViewById(R.id.title1), ipAddressHead = view.findViewById(R.id.title2),
                oidText = view.findViewById(R.id.title3), sysNameText = view.findViewById(R.id.title4),
                nicText = view.findViewById(R.id.title5),dnsNameText = view.findViewById(R.id.title6),
                scanTimeText = view.findViewById(R.id.title7), sysLocationText = view.findViewById(R.id.title8),
                statusText = view.findViewById(R.id.title9),sysDescText = view.findViewById(R.id.title10);
        sysDescText.setVisibility(View.VISIBLE);

        // Set the labels of the view
        pingHeader2.setText(getString(R.string.tools_macAddressDetails_title1));
        ipAddress.setText(getString(R.string.tools_macAddressResolver_macAddress));
        ipAddressHead.setText(getString(R.string.tools_ping_ipAddress));
        oidText.setText(getString(R.string.tools_macAddressDetails_sysOID));
        sysNameText.setText(getString(R.string.tools_macAddressDetails_sysName));
        nicText.setText(getString(R.string.tools_maciplist_type));
        dnsNameText.setText(getString(R.string.tools_ping_dnsName));
        scanTimeText.setText(getString(R.string.tools_macAddressDetails_lastUpdatedTime));
        sysLocationText.setText(getString(R.string.tools_macAddressDetails_sysLocation));
        statusText.setText(getString(R.string.tools_dnsResolver_status));
        sysDescText.setText(getString(R.string.tools_macAddressDetails_sysDescription));

        // properties
        data1 = view.findViewById(R.id.data1);
        data2 = view.findViewById(R.id.data2);
        data3 = view.findViewById(R.id.data3);
        data4 = view.findViewById(R.id.data4);
        data5 = view.findViewById(R.id.data5);
        data6 = view.findViewById(R.id.data6);
        data7 = view.findViewById(R.id.data7);
        data8 = view.findViewById(R.id.data8);
        data9 = view.findViewById(R.id.data9);
        data10 = view.findViewById(R.id.data10);
        // The tenth label and its value field are both set visible explicitly, sysDescText above
        // and data10 here.
        data10.setVisibility(View.VISIBLE);
    }

    void setView23(){

        // set up the views for view23 (list of switche's table & Connected port details)
        adapter = new ToolsMultiViewAdapter(new ArrayList<>());
        recyclerView = view.findViewById(R.id.mac_details_recyclerView);

        // A span count of 1 with vertical orientation gives a plain single-column list of
        // label/value rows.
        GridLayoutManager manager = new GridLayoutManager(getContext(),1,GridLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        // tableContainer is only looked up here; MacDetailsDataProcessor fills it and makes it
        // visible when switch rows exist.
        tableContainer = view.findViewById(R.id.tableContainer);
    }

    /**
     * Shows the tapped cell's text as a short toast. The row and column indexes are not used.
     */
    @Override
    public void clickedCellAt(int row, int column, String data) {
        Toast.makeText(getContext(), data, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The custom action bar is applied again on every resume, not only when the view is first
        // built.
        initActionBar();
    }

    /**
     * #######################################################################################################
     * #######################################################################################################
     * Data fetching and processing classes
     */

    /**
     * Fetch the list of switches details and process.
     */
    @SuppressLint("StaticFieldLeak")
    class MacDetailsDataProcessor extends AsyncTask<String,Void,String>{

        /**
         * Set in doInBackground and read in onPostExecute. AsyncTask makes writes in
         * doInBackground visible to onPostExecute on the main thread.
         */
        ResponseFailureException responseFailureException;
        @Override
        protected String doInBackground(String... macAddress) {
            try {
                // Only the first vararg is used; execution passes exactly one MAC address.
                return opmUtil.getMacDetailsResponse(macAddress[0]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException=e;
            }
            // A null return is how onPostExecute learns that the request failed.
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Skips all UI work if the fragment was detached while the request ran. getResources
            // and getString would throw when it is not attached.
            if (isAdded()){
                // Parse response and set values to table
                if (response != null) {
                    try {
                        JSONObject currentObject = new JSONObject(response);
                        // optJSONArray returns null when "rows" is missing or is not an array.
                        // That case falls through to the no-records message.
                        JSONArray array = currentObject.optJSONArray("rows");
                        if (array != null) {
                            ArrayList<ArrayList<String>> portDetailsMainList = new ArrayList<>();
                            JSONObject individialObject;
                            int length = array.length();
                            for (int i = 0; i < length; i++) {
                                // Entries that are not JSON objects are skipped. For a missing
                                // key, optString yields an empty string, so each kept row always
                                // has five cells.
                                individialObject = array.optJSONObject(i);
                                if (individialObject != null) {
                                    // The cell order must match portDetailsHeader: switch, MAC
                                    // address, VLAN, port, interface name.
                                    ArrayList<String> detailsListSub = new ArrayList<>(); // sub list in which item details are contained
                                    detailsListSub.add(0, individialObject.optString("connected-switch"));
                                    detailsListSub.add(1, individialObject.optString("mac-address"));
                                    detailsListSub.add(2, individialObject.optString("vlan-name"));
                                    detailsListSub.add(3, individialObject.optString("connected-switch-port"));
                                    detailsListSub.add(4, individialObject.optString("connected-port-ifname"));
                                    // all items of a switch has been added,
                                    portDetailsMainList.add(detailsListSub);
                                }
                            }
                            // A "rows" array that is empty, or holds no objects, leaves the list
                            // empty. That shows the no-records message rather than an empty table.
                            if (portDetailsMainList.size() > 0) {
                                //header of the array with respective the individual sub list of the row in main array list
                                String[] portDetailsHeader = {getResources().getString(R.string.tools_macAddressDetails_switch), getResources().getString(R.string.tools_macAddressResolver_macAddress) ,getResources().getString(R.string.tools_macAddressDetails_vlan), getResources().getString(R.string.tools_macAddressDetails_port),getResources().getString(R.string.toolsmacAddressDetails_ifName)};

                                // set the table view
                                float[] colWidth = new float[]{0.4f, 0.4f, 0.4f, 0.4f, 0.4f}; // colWidth should equal to respective header size

                                // A HorizontalScrollView accepts only one child, so any previous
                                // table is removed before the new one is added.
                                tableContainer.removeAllViews();
                                // Passing this fragment as the listener routes cell taps to
                                // clickedCellAt.
                                tableContainer.addView(new GetTable().getTableView(portDetailsMainList, colWidth, portDetailsHeader, getContext(), new boolean[]{false, false, false, false, false, false}, MacAddressDetailsFragment.this));

                                // On success the loader is hidden and the table shown; emptyView3
                                // stays hidden.
                                loader3.setVisibility(View.GONE);
                                tableContainer.setVisibility(View.VISIBLE);
                            } else {
                                set(getString(R.string.tools_macAddressDetails_noRecords));
                            }
                        } else set(getString(R.string.tools_macAddressDetails_noRecords));
                    } catch (JSONException exception) {
                        exception.printStackTrace();
                        set(getString(R.string.tools_macAddressDetails_noRecords));
                    }
                } else {
                    // A null response means the request failed. With no active network the
                    // no-network message is shown. Otherwise the exception's message is shown, or
                    // the no-records text if no exception was recorded.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                        set(getString(R.string.tools_noNetwork));
                    } else {
                        set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.tools_macAddressDetails_noRecords));
                    }
                }
            }
        }
        /**
         * Shared fallback for every failure path of the switch table: it hides loader3 and shows
         * emptyView3 with the given text, and tableContainer stays hidden.
         */
        void set(String message) {
            loader3.setVisibility(View.GONE);
            emptyView3.setVisibility(View.VISIBLE);
            ((TextView) emptyView3.findViewById(R.id.message)).setText(message);
        }
    }

    /**
     * Fetch Detail of Connected Port (details of Switch) Details and process.
     */
    @SuppressLint("StaticFieldLeak")
    class DetailsOfConnectedPortDataProcessor extends AsyncTask<String,Void,String>{

        /**
         * Holds the failure from doInBackground so onPostExecute can show its message.
         */
        ResponseFailureException responseFailureException;
        @Override
        protected String doInBackground(String... macAddress) {
            try {
                // Only the first vararg, the MAC address, is sent.
                return opmUtil.getDetailsOfConnectedPortResponse(macAddress[0]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Skips the UI update if the fragment is no longer attached when the response arrives.
            if (isAdded()){
                if (response != null) {
                    try {
                        JSONObject currentObj = new JSONObject(response);
                        // The connected port fields live under a nested "result" object. If it is
                        // missing, the connected port message is shown.
                        currentObj = currentObj.optJSONObject("result");
                        if (currentObj != null) {
                            // textFromJson and textFromXml are parallel arrays of 15 entries.
                            // Index i pairs a response key with its label, for example i=0 pairs
                            // "ip-address" with the switch IP address label. The loop is bounded
                            // by textFromJson.length, so both arrays must keep the same length and
                            // order.
                            String[] textFromJson = {"ip-address", "mac-address", "dnsname", "last-scan-time", "system-description", "oid", "connected-switch", "system-location","vlan-name", "connected-switch-port", "connected-port-ifname", "location", "connected-port-ifindex", "connected-port-speed", "connected-port-ifdesc"};
                            String[] textFromXml = {getResources().getString(R.string.tools_macAddressDetails_switchIpAddress), getResources().getString(R.string.tools_macAddressDetails_switchMac), getResources().getString(R.string.tools_macAddressDetails_switchDnsName), getResources().getString(R.string.tools_macAddressDetails_lastScanTime), getResources().getString(R.string.tools_macAddressDetails_switchDescription), getResources().getString(R.string.tools_macAddressDetails_switchOid), getResources().getString(R.string.tools_macAddressDetails_switchName), getResources().getString(R.string.tools_macAddressDetails_switchLocation),getResources().getString(R.string.tools_macAddressDetails_vlan), getResources().getString(R.string.tools_macAddressDetails_portNo), getResources().getString(R.string.toolsmacAddressDetails_ifName), getResources().getString(R.string.tools_macAddressDetails_deviceLocation), getResources().getString(R.string.tools_macAddressDetails_ifIndex), getResources().getString(R.string.tools_macAddressDetails_portSpeed), getResources().getString(R.string.tools_macAddressDetails_portDescription)};
                            ArrayList<ArrayList<String>> portDetails = new ArrayList<>();
                            for (int i = 0; i < textFromJson.length; i++) {
                                ArrayList<String> eachRow = new ArrayList<>();
                                eachRow.add(textFromXml[i]);
                                String info = currentObj.optString(textFromJson[i]);
                                // Missing or empty values are shown as "-". For example, a
                                // response without "vlan-name" gives the row [VLAN label, "-"].
                                if (info.isEmpty()) info = "-";
                                eachRow.add(info);
                                portDetails.add(eachRow);
                            }
                            // setData replaces whatever the adapter held with the 15 label/value
                            // rows, one row per key.
                            adapter.setData(portDetails);
                            loader2.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        } else {
                            set(getString(R.string.tools_macAddressDetails_connectedPortMessage));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        set(getString(R.string.tools_macAddressDetails_connectedPortMessage));
                    }
                } else {
                    // On failure, a missing active network takes priority over the recorded
                    // exception message. If neither applies, the general no-data text is used.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                        set(getString(R.string.tools_noNetwork));
                    } else {
                        set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.NoData));
                    }
                }
            }
        }
        /**
         * Failure display for the connected port section: it hides loader2 and shows emptyView2
         * with the message, and recyclerView stays hidden.
         */
        void set(String message) {
            loader2.setVisibility(View.GONE);
            emptyView2.setVisibility(View.VISIBLE);
            ((TextView) emptyView2.findViewById(R.id.message)).setText(message);
        }
    }

    /**
     * Fetch Ip Address details and process.
     */
    @SuppressLint("StaticFieldLeak")
    class IpDetailsDataProcessor extends AsyncTask<String,Void,String> {

        /**
         * Holds the failure from doInBackground so onPostExecute can show its message.
         */
        ResponseFailureException responseFailureException;
        @Override
        protected String doInBackground(String... ipAddress) {
            try {
                // The IP address from the arguments is the only input; the MAC address is not used
                // here.
                return opmUtil.getIpAddressDetailsResponse(ipAddress[0]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException=e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Nothing is touched if the fragment was detached before the response arrived.
            if (isAdded()){
                if (response != null) {
                    try {
                        JSONObject root = new JSONObject(response),currentObject;
                        // The fields are read from the nested "result" object. If it is missing,
                        // the no-data message is shown.
                        currentObject = root.optJSONObject("result");
                        if (currentObject != null) {
                            // The key order fixes the index of each value: temp[i] ends up in
                            // data(i+1). For example, "status" at index 8 fills data9.
                            String[] temp = {"mac-address","ip-address","oid","system-name","nic-type","dnsname","last-scan-time","location","status","system-description"};
                            ArrayList<String> data = new ArrayList<>();
                            for (int i = 0; i < temp.length; i++) {
                                String info = currentObject.optString(temp[i]);
                                // An empty or missing value becomes "-", so data always ends up
                                // with exactly ten entries.
                                if (info.isEmpty()) info = "-";
                                // Since i always equals the current size, add(i, info) simply
                                // appends.
                                data.add(i, info);
                            }
                            // Set values to fields
                            data1.setText(data.get(0));//mac address
                            data2.setText(data.get(1));//ip address
                            data3.setText(data.get(2));//oid
                            data4.setText(data.get(3));//sysname
                            data5.setText(data.get(4));//nic type
                            data6.setText(data.get(5));//dnsName
                            data7.setText(data.get(6));//last scan time
                            data8.setText(data.get(7));//location
                            data9.setText(data.get(8));//status
                            data10.setText(data.get(9));//sysDesc
                            loader1.setVisibility(View.GONE);
                            // header1 is hidden only on success. On any failure path it stays
                            // visible above the message.
                            header1.setVisibility(View.GONE);
                            resultView1.setVisibility(View.VISIBLE);
                        } else {
                            set(getString(R.string.tools_noData));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        set(getString(R.string.tools_noData));
                    }
                } else {
                    // With no active network the no-network text is shown. Otherwise the
                    // exception's message is shown, or the general no-data text if none was
                    // recorded.
                    ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                    if (connectivityManager != null && connectivityManager.getActiveNetworkInfo() == null) {
                        set(getString(R.string.tools_noNetwork));
                    } else {
                        set(responseFailureException != null ? responseFailureException.getMessage() : getString(R.string.NoData));
                    }
                }
            }
        }

        /**
         * Failure display for the IP details section: it hides loader1 and shows emptyView1 with
         * the message, and resultView1 stays hidden.
         */
        void set(String message) {
            loader1.setVisibility(View.GONE);
            emptyView1.setVisibility(View.VISIBLE);
            ((TextView) emptyView1.findViewById(R.id.message)).setText(message);
        }
    }
}
