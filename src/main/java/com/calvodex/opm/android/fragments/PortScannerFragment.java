package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.GetTable;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.views.RobotoEditText;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Port scanner screen with two modes picked by a radio group. layout1 scans a start-to-end address
 * range on one port, and layout2 scans a port range on one address. Both panels use the same view
 * ids, so every lookup is scoped to its panel, and clicks pick a panel by checking which one is
 * visible.
 */
public class PortScannerFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    LinearLayout layout1, layout2;
    View view;
    LinearLayout layout1TopView, layout1BehindView, layout1EmptyView, layout2TopView, layout2BehindView, layout2EmptyView;
    TextView layout1BehindViewIp, layout2BehindViewIp;
    RobotoEditText layout2TopViewIp, layout2TopViewPort, layout1StartIp, layout1EndIp, layout1Port;
    HorizontalScrollView layout1ResultView, layout2ResultView;
    ProgressBar layout1Loader, layout2Loader;
    ImageView layout1ScanButton, layout2ScanButton;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    /**
     * These hold the last submitted inputs, so a retry tap on the empty view resends the same
     * request. portText is also the JSON key read from each range-scan row.
     */
    String startIpText, endIpText, portText, ipAddress, port;
    FrameLayout layout1TransparentView;
    LinearLayout layout2TransparentView;

    /**
     * Each flag stays true until the first valid scan in its panel. After that, focusing the
     * address field reopens the collapsed input area, and the overlay has already been wired.
     */
    boolean flag1 = true, flag2 = true;

    public PortScannerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached across view recreation so inputs and results survive. On
        // reuse it is detached from its old parent, since a view can have only one parent.
        if (view == null) {
            // With a null root, the layout params of the root element are not applied against the
            // container.
            view = inflater.inflate(R.layout.portscanner_layout, null);
            RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radiobutton);
            radioGroup.setOnCheckedChangeListener(this);

            layout1 = (LinearLayout) view.findViewById(R.id.layout1);
            layout2 = (LinearLayout) view.findViewById(R.id.layout2);
            setLayout1();
            setLayout2();
            // initActionBar also runs on every onResume, so returning here reinstalls the custom
            // title.
            initActionBar();
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            parent.removeView(view);
        }
        return view;
    }

    /**
     * Hides the drawer and puts the shared custom title view in the action bar. The bar is left
     * untouched if the inflater service or the support action bar is missing.
     */
    private void initActionBar() {

        ((SliderBaseActivity) requireActivity()).hideDrawer();
        LayoutInflater inflater = (LayoutInflater) requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.action_bar, null);
            ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            TextView atitle = (TextView) view.findViewById(R.id.title);
            ActionBar actionBar = ((SliderBaseActivity) requireActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setCustomView(view, params);
                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setIcon(null);
                atitle.setText(R.string.portScanner);
                atitle.setGravity(Gravity.START);
            }
        }
    }

    /**
     * Binds the range-scan panel. The end-address field is looked up by the id max_hops and the
     * port field by timeout.
     */
    public void setLayout1() {

        layout1TopView = (LinearLayout) layout1.findViewById(R.id.top_view);
        layout1BehindView = (LinearLayout) layout1.findViewById(R.id.behind_view);
        layout1BehindView.setVisibility(View.VISIBLE);
        layout1BehindViewIp = (TextView) layout1.findViewById(R.id.behind_textView);
        layout1BehindViewIp.setOnClickListener(this);

        layout1StartIp = (RobotoEditText) layout1.findViewById(R.id.topview_ip);


        // Scoped to layout1 because layout2 holds views with the same ids.
        layout1EndIp = (RobotoEditText) layout1.findViewById(R.id.max_hops);

        layout1Port = (RobotoEditText) layout1.findViewById(R.id.timeout);

        layout1ScanButton = (ImageView) layout1.findViewById(R.id.button);
        layout1ScanButton.setOnClickListener(this);
        layout1StartIp.setImeOptions(EditorInfo.IME_ACTION_DONE);

        // While focused, the field shows a clear icon only if it has text, and losing focus
        // removes it. After the first scan (flag1 false), focusing also reopens the collapsed
        // input area.
        layout1StartIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String ipaddress = ((EditText) view).getText().toString();
                if (hasFocus) {
                    showKeyboard();
                    if (!flag1) {
                        layout1TopView.setVisibility(View.VISIBLE);
                    }
                    if (ipaddress.equals("")) {
                        layout1StartIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        layout1StartIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, view.getContext().getResources().getDrawable(R.drawable.textfield_closeimage), null);
                    }
                } else {
                    if (!ipaddress.equals("")) {
                        layout1StartIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        });


        layout1StartIp.setHint(getString(R.string.startIpAddress));
        layout1EndIp.setHint(getString(R.string.endIpAddress));
        layout1Port.setHint(getString(R.string.portRange));
        // The two address fields take plain text. The port field keeps the input type from its
        // layout.
        layout1StartIp.setInputType(InputType.TYPE_CLASS_TEXT);
        layout1EndIp.setInputType(InputType.TYPE_CLASS_TEXT);

        layout1ResultView = (HorizontalScrollView) layout1.findViewById(R.id.tableView);

        layout1EmptyView = (LinearLayout) layout1.findViewById(R.id.emptyView);
        TextView content = layout1EmptyView.findViewById(R.id.content);
        content.setOnClickListener(this);

        layout1Loader = (ProgressBar) layout1.findViewById(R.id.loader);

        // The input area starts expanded and collapses to the summary line once a scan starts.
        layout1TopView.setVisibility(View.VISIBLE);

        layout1TransparentView = (FrameLayout) layout1.findViewById(R.id.transparent_view);
    }

    /**
     * Binds the single-address panel. The port field uses the id topview_community. The overlay id
     * transparentview differs from layout1's transparent_view, which lets onClick tell the two
     * overlays apart.
     */
    public void setLayout2() {

        layout2TopView = (LinearLayout) layout2.findViewById(R.id.toplayout);
        layout2BehindView = (LinearLayout) layout2.findViewById(R.id.behind_view);
        layout2BehindView.setVisibility(View.VISIBLE);
        layout2BehindViewIp = (TextView) layout2.findViewById(R.id.behind_textView);
        layout2BehindViewIp.setOnClickListener(this);

        layout2TopViewIp = (RobotoEditText) layout2.findViewById(R.id.topview_ip);
        // Same clear-icon and reopen behaviour as layout1's start address, keyed on flag2.
        layout2TopViewIp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                String ipaddress = ((EditText) view).getText().toString();
                if (hasFocus) {
                    showKeyboard();
                    if (!flag2) {
                        layout2TopView.setVisibility(View.VISIBLE);
                    }
                    if (ipaddress.equals("")) {
                        layout2TopViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    } else {
                        layout2TopViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, view.getContext().getResources().getDrawable(R.drawable.textfield_closeimage), null);
                    }
                } else {
                    if (!ipaddress.equals("")) {
                        layout2TopViewIp.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    }
                }
            }
        });
        layout2TopViewPort = (RobotoEditText) layout2.findViewById(R.id.topview_community);
        layout2TransparentView = (LinearLayout) layout2.findViewById(R.id.transparentview);

        layout2ScanButton = (ImageView) layout2.findViewById(R.id.button);
        layout2ScanButton.setOnClickListener(this);

        layout2TopViewIp.setHint(getString(R.string.tools_ping_ipAddress));
        layout2TopViewPort.setHint(R.string.portRange);

        layout2ResultView = (HorizontalScrollView) layout2.findViewById(R.id.tableView);
        layout2Loader = (ProgressBar) layout2.findViewById(R.id.loader);

        layout2EmptyView = (LinearLayout) layout2.findViewById(R.id.emptyView);
        TextView content = layout2EmptyView.findViewById(R.id.content);
        content.setOnClickListener(this);
    }

    /**
     * Shared ids (button, content) are resolved by checking whether layout1 is visible; otherwise
     * layout2 is assumed.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.behind_view_ip:
                if (layout1.getVisibility() == View.VISIBLE) {
                    layout1TopView.setVisibility(View.VISIBLE);
                    layout1StartIp.setFocusable(true);
                    showKeyboard();

                } else {
                    layout2TopView.setVisibility(View.VISIBLE);
                    showKeyboard();
                }
                break;
            case R.id.button:
                if (layout1.getVisibility() == View.VISIBLE) {
                    String startIp = layout1StartIp.getText().toString();
                    String endIp = layout1EndIp.getText().toString();
                    String port = layout1Port.getText().toString();

                    // Any empty field stops the scan. Every field is asked to flag itself, not
                    // only the empty one.
                    if (startIp.equals("") || endIp.equals("") || port.equals("")) {
                        layout1StartIp.checkTextToNotify();
                        layout1EndIp.checkTextToNotify();
                        layout1Port.checkTextToNotify();
                    } else {
                        hideKeyboard();
                        startIpText = startIp;
                        endIpText = endIp;
                        portText = port;
                        // The overlay is shown and wired only once, on the first valid scan. Later
                        // taps on it collapse the input area.
                        if (flag1) {
                            layout1TransparentView.setVisibility(View.VISIBLE);
                            layout1TransparentView.setBackgroundColor(getResources().getColor(R.color.transparent_background));
                            layout1TransparentView.setOnClickListener(this);

                            flag1 = false;
                        }

                        // Focus is cleared so the focus listener drops the clear icon. Results are
                        // then swapped for the loader until the task finishes.
                        layout1StartIp.clearFocus();
                        layout1ResultView.setVisibility(View.GONE);
                        layout1TopView.setVisibility(View.GONE);
                        layout1Loader.setVisibility(View.VISIBLE);

                        String details = getString(R.string.endIpAddress) + " (" + layout1StartIp.getText().toString() + ")" + "  " + getString(R.string.portRange) + " (" + port + ")";
                        layout1BehindViewIp.setText(details);
                        // Arguments are positional (start, end, port) and are read by index in
                        // doInBackground.
                        new StartToEndIPAddressDataProcessor().execute(startIp, endIp, port);
                    }
                } else {
                    String ipaddress = layout2TopViewIp.getText().toString();
                    String port = layout2TopViewPort.getText().toString();
                    if (ipaddress.equals("") || port.equals("")) {
                        layout2TopViewIp.checkTextToNotify();
                        layout2TopViewPort.checkTextToNotify();
                    } else {
                        hideKeyboard();
                        if (flag2) {
                            layout2TransparentView.setVisibility(View.VISIBLE);
                            layout2TransparentView.setOnClickListener(this);
                            flag2 = false;
                        }
                        // Stored only after validation, so a retry resends the last accepted
                        // input.
                        this.ipAddress = ipaddress;
                        this.port = port;
                        layout2TopViewIp.clearFocus();
                        layout2ResultView.setVisibility(View.GONE);
                        layout2TopView.setVisibility(View.GONE);
                        layout2Loader.setVisibility(View.VISIBLE);
                        String details = getString(R.string.portRange) + " (" + ipaddress + ")";
                        layout2BehindViewIp.setText(details);
                        // Argument order is address, then port range.
                        new SingleIpAddressDataProcessor().execute(ipaddress, port);
                    }
                }
                break;
            // Retry resends the stored inputs without rereading the fields. Edits made since the
            // last scan are ignored until the scan button is pressed.
            case R.id.content:
                if (layout1.getVisibility() == View.VISIBLE) {
                    layout1EmptyView.setVisibility(View.GONE);
                    layout1Loader.setVisibility(View.VISIBLE);
                    new StartToEndIPAddressDataProcessor().execute(startIpText, endIpText, portText);
                } else {
                    layout2EmptyView.setVisibility(View.GONE);
                    layout2Loader.setVisibility(View.VISIBLE);
                    new SingleIpAddressDataProcessor().execute(ipAddress, port);
                }
                break;
            // A tap on the dimmed area collapses layout1's input area.
            case R.id.transparent_view:
                hideKeyboard();
                layout1StartIp.clearFocus();
                layout1TopView.setVisibility(View.GONE);
                break;

            case R.id.transparentview:
                hideKeyboard();
                layout2TopViewIp.clearFocus();
                layout2TopView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The checked button is looked up inside the group. Only one panel is left visible, which
        // is what onClick relies on.
        RadioButton radioButton = (RadioButton) radioGroup.findViewById(checkedId);
        hideKeyboard();
        switch (radioButton.getId()) {
            case R.id.radiobutton1:
                layout2.setVisibility(View.GONE);
                layout1.setVisibility(View.VISIBLE);
                break;
            case R.id.radiobutton2:
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        hideKeyboard();
    }

    @Override
    public void onResume() {
        super.onResume();
        {
            initActionBar();
        }
    }


    /**
     * Fetches range-scan results off the main thread. A ResponseFailureException is kept so
     * onPostExecute can show its message.
     */
    class StartToEndIPAddressDataProcessor extends AsyncTask<String, Void, String> {
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {

            try {
                return opmUtil.getStartToEndIpAddressResponse(strings[0], strings[1], strings[2]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException = e;
            }

            // A null result with no stored exception is reported as no network.
            return null;
        }

        /**
         * Ends loading in layout1 by showing the empty view with msg. A tap on its content
         * retries.
         */
        void set(String msg) {
            TextView emptyMessage = layout1EmptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(msg);
            layout1Loader.setVisibility(View.GONE);
            layout1EmptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // The task can finish after the fragment is detached. getString and getContext need it
            // attached, so the result is dropped in that case.
            if (isAdded()) {
                if (response != null) {
                    try {
                        // Expected shape is {"result": {"Port-Scan-Result": [...]}}. A missing
                        // level or a parse error shows the no-data message. An empty array reaches
                        // the table builder with no rows.
                        JSONObject jsonObject = new JSONObject(response).optJSONObject("result");
                        if (jsonObject != null) {
                            JSONArray detailsArray = jsonObject.optJSONArray("Port-Scan-Result");
                            if (detailsArray != null) {
                                ArrayList<ArrayList<String>> listViewDataList = new ArrayList<ArrayList<String>>();
                                for (int i = 0; i < detailsArray.length(); i++) {
                                    ArrayList<String> listViewData = new ArrayList<String>();
                                    JSONObject detail = detailsArray.getJSONObject(i);
                                    listViewData.add(0, detail.optString("ip-address"));
                                    listViewData.add(1, detail.optString("dns-name"));
                                    // A row's port status is keyed by the entered port text. For
                                    // example, port "80" reads detail["80"], and optString gives
                                    // "" when the key is absent.
                                    listViewData.add(2, detail.optString(portText));
                                    listViewDataList.add(i, listViewData);
                                }
                                // Three headers, matching the three values per row. The port
                                // header repeats the scanned port, e.g. "[80]".
                                String[] columns = {getString(R.string.tools_ping_ipAddress), getString(R.string.tools_ping_dnsName), getString(R.string.port_hint) + " [" + portText + "]"};
                                float[] weightValues = {0.2f, 0.4f, 0.4f};
                                GetTable getTable = new GetTable();
                                // Earlier results are removed so only one table is shown.
                                layout1ResultView.removeAllViews();
                                layout1ResultView.addView(getTable.getTableView(listViewDataList, weightValues, columns, getContext(), new boolean[]{false, false, false, false}, null));
                                layout1Loader.setVisibility(View.GONE);
                                layout1ResultView.setVisibility(View.VISIBLE);
                            } else {
                                set(getString(R.string.tools_noData));
                            }
                        } else {
                            set(getString(R.string.tools_noData));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        set(getString(R.string.tools_noData));
                    }

                } else {

                    if (responseFailureException != null) {
                        set(responseFailureException.getMessage());
                    } else {
                        set(getString(R.string.tools_noNetwork));
                    }
                }
            }
        }
    }

    /**
     * Same flow as the range task, for one address and a port range. Here any null result shows
     * the no-network message, and the stored exception is not displayed.
     */
    class SingleIpAddressDataProcessor extends AsyncTask<String, Void, String> {
        ResponseFailureException responseFailureException;

        @Override
        protected String doInBackground(String... strings) {

            try {
                return opmUtil.getSingleIpAddressResponse(strings[0], strings[1]);
            } catch (ResponseFailureException e) {
                e.printStackTrace();
                responseFailureException = e;
            }

            return null;
        }

        void set(String msg) {
            TextView emptyMessage = layout2EmptyView.findViewById(R.id.emptyMessage);
            emptyMessage.setText(msg);
            layout2Loader.setVisibility(View.GONE);
            layout2EmptyView.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            if (isAdded()) {
                if (response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response).optJSONObject("result");
                        if (jsonObject != null) {
                            JSONArray detailsArray = jsonObject.optJSONArray("Port-Scan-Result");
                            if (detailsArray != null) {
                                ArrayList<ArrayList<String>> listViewDataList = new ArrayList<ArrayList<String>>();
                                for (int i = 0; i < detailsArray.length(); i++) {
                                    ArrayList<String> listViewData = new ArrayList<String>();
                                    JSONObject detail = detailsArray.getJSONObject(i);
                                    // Four values per row, in header order: port, response time,
                                    // status, service name.
                                    listViewData.add(0, detail.optString("Port-no"));
                                    listViewData.add(1, detail.optString("Resp-Time"));
                                    listViewData.add(2, detail.optString("Port-Status"));
                                    listViewData.add(3, detail.optString("Service-Name"));
                                    listViewDataList.add(i, listViewData);
                                }
                                String[] columns = {getString(R.string.port_hint), getString(R.string.tools_snmpPing_responseTime), getString(R.string.tools_dnsResolver_status), getString(R.string.serviceName)};
                                float[] weightValues = {0.2f, 0.4f, 0.4f, 0.4f};
                                GetTable getTable = new GetTable();
                                layout2ResultView.removeAllViews();
                                layout2ResultView.addView(getTable.getTableView(listViewDataList, weightValues, columns, getContext(), new boolean[]{false, false, false, false}, null));
                                layout2Loader.setVisibility(View.GONE);
                                layout2ResultView.setVisibility(View.VISIBLE);
                            } else {
                                set(getString(R.string.tools_noData));
                            }
                        } else {
                            set(getString(R.string.tools_noData));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        set(getString(R.string.tools_noData));
                    }

                } else {
                    set(getString(R.string.tools_noNetwork));
                }
            }
        }
    }
}
