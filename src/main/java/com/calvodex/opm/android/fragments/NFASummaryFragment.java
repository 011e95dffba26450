/*
 * Shows a device's traffic summary: dial charts, utilization bars and labelled detail rows, all
 * filled from JSON fetched off the UI thread. onCreate reads the device fields from the arguments,
 * and onCreateView inflates the layout once and then calls initData. initData checks the network,
 * may parse stored probe data, and then starts GetSummaryTask, which hands the response to
 * parseSummaryReport. onRefresh and setTimePeriod reload through the same path. The flags
 * isPullToRefresh and isExceptionTraced are shared with the task and decide whether a loading
 * spinner or the full loading layout is shown.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.utils.JSONUtil;
import com.calvodex.opm.android.utils.NFAUtilization;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.utils.OPMUtil;
import com.calvodex.opm.android.utils.ResponseFailureException;
import com.calvodex.opm.android.utils.UIUtil;
import com.calvodex.opm.android.views.ActionBarRefreshLayout;
import com.calvodex.opm.android.views.DialChart;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class NFASummaryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ActionBarRefreshLayout.PullActionListener {
    /**
     * deviceId, deviceCategory and timePeriod are the request parameters read in doInBackground;
     * timePeriod stays "today" until setTimePeriod changes it.
     */
    String deviceId = null, deviceName = null, deviceCategory = null, deviceIP = null, timePeriod = "today";
    /**
     * Set true by onRefresh and setTimePeriod and never reset here, so every later load uses the
     * spinner unless the previous load failed.
     */
    boolean isPullToRefresh = false;
    private Typeface varel_regular;
    LinearLayout utilInLayout = null, utilOutLayout = null, loadingLayout = null, summaryLayout = null, emptyLayout = null;
    OPMUtil opmUtil = OPMUtil.INSTANCE;
    UIUtil uiUtil = UIUtil.INSTANCES;
    JSONUtil jUtil = JSONUtil.INSTANCE;
    ScrollView scrollView = null;
    DialChart speedin_chart = null, speedout_chart = null;
    TextView bandwidthIn = null, bandwidthOut = null,
            interface_type = null, samplingRate = null, nBar_cbqs = null, router_ip = null,
            utilInPercentage = null, utilOutPercentage = null,
            name = null, speed = null, alert = null,
            speedInSize=null,speedOutSize=null,speedInText=null,speedOutText=null;
    ActionBar actionbar = null;
    ActionBarRefreshLayout actionbarPullToRefresh = null;
    View parentView = null;
    /**
     * True after a failed fetch. constructEmptyLayout has then hidden the pull-to-refresh layout,
     * so a spinner inside it could not be seen, and the next load uses the full loading layout
     * instead.
     */
    boolean isExceptionTraced = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The inflated view is kept across view recreation and data is not reloaded; on reuse it
        // is detached from its old parent, because a view that still has a parent cannot be added
        // to another.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.nfa_summary_details_v12, null);

            varel_regular = Typeface.createFromAsset(getContext().getAssets(), "fonts/Roboto-Regular.ttf");

            initViews(parentView);
            initData();
        } else {
            ViewGroup parent =  (ViewGroup)parentView.getParent();
            if (parent != null) {
                parent.removeView(parentView);
            }
        }
        // Runs on every view creation, including reuse, so the host's action bar is set up again
        // each time.
        initActionBar();

        return parentView;
    }

    public void initActionBar(){
        // A "fragment" argument equal to "Search" (any case) means the host is cast to
        // StartRunActivity; any other value, or the default "s", casts it to SliderBaseActivity.
        String isSearch = getArguments().getString("fragment", "s");
        if (isSearch.equalsIgnoreCase("Search")) {
            actionbar = ((StartRunActivity) getActivity()).getSupportActionBar();
            actionbar.setDisplayShowTitleEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }else {
            actionbar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
            actionbar.setDisplayShowTitleEnabled(true);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        }
    }

    private void initViews(View view) {
        actionbarPullToRefresh = view.findViewById(R.id.summary_ptr);
        uiUtil.setColorScheme(actionbarPullToRefresh);
        // The pull gesture is disabled here, and this fragment is registered for both pull actions
        // and refresh callbacks.
        actionbarPullToRefresh.setEnabled(false);
        actionbarPullToRefresh.setPullActionListener(this);
        actionbarPullToRefresh.setOnRefreshListener(this);
        scrollView = view.findViewById(R.id.scroll_view);
        utilInLayout = view.findViewById(R.id.util_in_layout);
        utilOutLayout = view.findViewById(R.id.util_out_layout);
        loadingLayout = view.findViewById(R.id.pageLoadingView);
        summaryLayout = view.findViewById(R.id.summary_layout);
        emptyLayout = view.findViewById(R.id.emptyView);

        speedInText = view.findViewById(R.id.speed_in_chart);
        speedOutText = view.findViewById(R.id.speed_out_chart);

        speedInSize = view.findViewById(R.id.speed_in_size);
        speedOutSize = view.findViewById(R.id.speed_out_size);

        speedin_chart = view.findViewById(R.id.speedin_chart);
        speedout_chart = view.findViewById(R.id.speedout_chart);

        bandwidthIn = view.findViewById(R.id.bandwidth_in);
        bandwidthOut = view.findViewById(R.id.bandwidth_out);


        interface_type = view.findViewById(R.id.interface_type);
        samplingRate = view.findViewById(R.id.network_sample_rate);
        nBar_cbqs = view.findViewById(R.id.nbar_cbqs);
        router_ip = view.findViewById(R.id.router_ip);

        speed = view.findViewById(R.id.speed);
        alert = view.findViewById(R.id.alert);
        name = view.findViewById(R.id.name);

        utilInPercentage = view.findViewById(R.id.util_in_percentage);
        utilOutPercentage = view.findViewById(R.id.util_out_percentage);

        // Fonts are applied to the whole tree once all views have been looked up.
        OverrideFonts(getContext(), parentView);
    }

    private void initData() {
        // Without a network the task is never started: a toast and the empty layout with the
        // no-network message are shown, and any running spinner is stopped.
        if (!opmUtil.checkNetworkConnection()) {
            uiUtil.showToastError(getActivity(), getString(R.string.no_network));
            actionbarPullToRefresh.setRefreshing(false);
            constructEmptyLayout(emptyLayout, getString(R.string.no_network), R.drawable.ic_no_network);
            return;
        }

        // In central mode with no probe selected (the stored flag is compared to the string
        // "false"), stored probe data is parsed together with this fragment's arguments before the
        // request; empty probe data is skipped.
        if (OPMDelegate.dINSTANCE.isCentral() && (getArguments() != null && Objects.equals(OPMDelegate.dINSTANCE.getIsProbeSelected(), "false"))) {
            ProbeArray probeArray = new ProbeArray();
            if(!OPMDelegate.dINSTANCE.getProbeData().isEmpty()) {
                probeArray.parseDataforInterfaces(OPMDelegate.dINSTANCE.getProbeData(), getArguments());
            }
        }
        OPMUtil.executeAsyncTask(new GetSummaryTask());

    }

    /**
     * Only one loading indicator is visible at a time: while loading, both the summary and the
     * pull-to-refresh layouts are hidden.
     */
    private void setVisibility(boolean isLoading) {
        if (isLoading) {
            summaryLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            actionbarPullToRefresh.setVisibility(View.GONE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            summaryLayout.setVisibility(View.VISIBLE);
            actionbarPullToRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Device fields must be read here, before onCreateView runs initData, because the task
        // sends deviceId and deviceCategory.
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceId = arguments.getString("device_id");
            deviceName = arguments.getString("device_name");
            deviceCategory = arguments.getString("category");
            deviceIP = arguments.getString("device_ip");
        }
        super.onCreate(arguments);
    }

    /**
     * A null message falls back to the no-data string. The pull-to-refresh layout is hidden so
     * that only the message remains.
     */
    private void constructEmptyLayout(LinearLayout emptyLayout, String errorMessage, int resource) {
        emptyLayout.setVisibility(View.VISIBLE);
        ((TextView) emptyLayout.findViewById(R.id.emptyMessage)).setText(
                errorMessage == null ?
                        getString(R.string.no_data_found)
                        : errorMessage);
        actionbarPullToRefresh.setVisibility(View.GONE);
    }

    private void parseSummaryReport(String response) {
        // A null response, which is what a failed fetch returns, leaves the values from earlier
        // loads on screen.
        if (response == null || response.length() == 0) return;
        JSONObject summaryReport = jUtil.getJSONObject(response);
        setSummaryValues(summaryReport);
        // Only the first traffic entry is shown; a missing or empty array leaves the charts and
        // traffic rows unchanged.
        if(summaryReport.optJSONArray("traffic")!=null){
            JSONArray traffic = summaryReport.optJSONArray("traffic");
            if(traffic.length() != 0){
                setSummaryGraph(traffic.optJSONObject(0));
                setSummaryTrafficValues(traffic.optJSONObject(0));
            }
        }
    }

    private void setSummaryGraph(JSONObject traffic){
        String speedIn = traffic.optString("IN"), speedOut = traffic.optString("OUT");
        String utilizationIn = traffic.optString("UtilIN");
        String utilOutS = traffic.optString("UtilOUT");

        // The dials take the leading number of the speed text rounded, e.g. "12.6 Mbps" gives
        // "12.6" and then 13.
        speedin_chart.setTargetValue(getChartTargetValue(speedIn), "");
        speedout_chart.setTargetValue(getChartTargetValue(speedOut), "");

        // An infinite utilization is shown as zero
        if (utilizationIn.equals("∞"))
            utilizationIn = "0";
        if (utilOutS.equals("∞"))
            utilOutS = "0";

        // Utilization is truncated toward zero for the bar, e.g. "73.9" gives 73, while the label
        // below still shows "73.9 %".
        NFAUtilization NFAIn = new NFAUtilization(getActivity(), null, (int) Double.parseDouble(utilizationIn), 60);
        NFAUtilization NFAOut = new NFAUtilization(getActivity(), null, (int) Double.parseDouble(utilOutS), 60);

        speedInSize.setText(speedIn);
        speedOutSize.setText(speedOut);

        // Old bars are removed first so repeated loads do not stack extra bars in the layout.
        utilInLayout.removeAllViews();
        utilInLayout.addView(NFAIn);

        utilOutLayout.removeAllViews();
        utilOutLayout.addView(NFAOut);

        // "%%" produces a literal percent sign after the raw utilization text.
        utilInPercentage.setText(String.format("%s %%", utilizationIn));
        utilOutPercentage.setText(String.format("%s %%", utilOutS));
    }

    private float getChartTargetValue(String value) {
        return Math.round(Float.valueOf(value.split(" ")[0]));
    }

    private void setSummaryTrafficValues(JSONObject traffic){
        // These setters only ever make rows visible: a row shown by an earlier load keeps its old
        // text if a later response lacks the key.
        String alertValue = traffic.optString("alert", "");
        if (alertValue.length() != 0) {
            alert.setText(alertValue);
            parentView.findViewById(R.id.alert_layout).setVisibility(View.VISIBLE);
        }
        String nameValue = traffic.optString("Name", "");
        if (nameValue.length() != 0) {
            name.setText(nameValue);
            parentView.findViewById(R.id.name_layout).setVisibility(View.VISIBLE);
        }
        String speedValue = traffic.optString("speed", "");
        // The lowercase "speed" key is tried first and "Speed" is used only when it is empty.
        if(speedValue.length() == 0){
            speedValue = traffic.optString("Speed", "");
        }
        if (speedValue.length() != 0) {
            speed.setText(speedValue);
            parentView.findViewById(R.id.speed_layout).setVisibility(View.VISIBLE);
        }
    }

    private void setSummaryValues(JSONObject summaryReport){
        String bandWidthIn = summaryReport.optString("iSpeed", "");
        if (bandWidthIn.length() != 0) {
            bandwidthIn.setText(bandWidthIn);
            parentView.findViewById(R.id.bandwidth_in_layout).setVisibility(View.VISIBLE);
        }
        // Each key below is read exactly as written; an empty value leaves the row untouched.
        String bandWidthOut = summaryReport.optString("0Speed", "");
        if (bandWidthOut.length() != 0) {
            bandwidthOut.setText(bandWidthOut);
            parentView.findViewById(R.id.bandwidth_out_layout).setVisibility(View.VISIBLE);
        }
        String interfaceType = summaryReport.optString("iType", "");
        if (interfaceType.length() != 0) {
            interface_type.setText(interfaceType);
            parentView.findViewById(R.id.interface_type_layout).setVisibility(View.VISIBLE);
        }
        String sampleRate = summaryReport.optString("samplingRate", "");
        if (sampleRate.length() != 0) {
            samplingRate.setText(sampleRate);
            parentView.findViewById(R.id.network_sample_rate_layout).setVisibility(View.VISIBLE);
        }
        String isNbarCbqs = summaryReport.optString("isNBAR", "");
        if (isNbarCbqs.length() != 0) {
            nBar_cbqs.setText(isNbarCbqs);
            parentView.findViewById(R.id.nbar_cbqs_layout).setVisibility(View.VISIBLE);
        }
        String routerIp = summaryReport.optString("rDispName", "");
        if (routerIp.length() != 0) {
            router_ip.setText(routerIp);
            parentView.findViewById(R.id.router_ip_layout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both pull actions return false and do nothing else.
     */
    @Override
    public boolean onPullDownAction() {
        return false;
    }

    @Override
    public boolean onPullUpAction() {
        return false;
    }

    @Override
    public void onRefresh() {
        // Marking a pull refresh makes the task show the spinner instead of replacing the content
        // with the loading layout.
        isPullToRefresh = true;
        initData();
    }

    @Override
    public void setTimePeriod(String period) {
        // The period must be stored before initData, because the task reads timePeriod in
        // doInBackground. The pull layout is made visible again since an earlier failure may have
        // hidden it.
        timePeriod = period;
        isPullToRefresh = true;
        actionbarPullToRefresh.setVisibility(View.VISIBLE);
        initData();
        super.setTimePeriod(period);
    }

    @Override
    public void clearMemory() {
        super.clearMemory();
        deviceName = null;
        deviceId = null;
        deviceCategory = null;
        deviceIP = null;
    }

    /**
     * Walks the view tree recursively, giving each TextView leaf the Roboto font. Each call has
     * its own catch, so a failure at one view is swallowed there and its siblings are still
     * processed.
     */
    private void OverrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    OverrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Regular.ttf"));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Runs one summary fetch: onPreExecute and onPostExecute run on the UI thread and
     * doInBackground runs off it. A new instance is created for each load.
     */
    class GetSummaryTask extends AsyncTask<Void, Void, String> {
        /**
         * Carries a failure from the background thread to onPostExecute, where the UI can be
         * updated.
         */
        ResponseFailureException ex = null;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner is used only for a pull refresh after a successful load; otherwise the
            // content is swapped for the loading layout.
            if (isPullToRefresh && !isExceptionTraced)
                actionbarPullToRefresh.setRefreshing(true);
            else
                setVisibility(true);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                return opmUtil.getSummaryData(timePeriod, deviceId, deviceCategory);
            } catch (ResponseFailureException e) {
                ex = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // If the fragment is no longer attached, nothing is updated; getString would otherwise
            // throw for a detached fragment.
            if (!isAdded()) return;
            actionbarPullToRefresh.setRefreshing(false);
            // This is the negation of the onPreExecute condition, and isExceptionTraced is not
            // changed in between, so the loading layout is hidden exactly when it was shown.
            if (!isPullToRefresh || isExceptionTraced)
                setVisibility(false);
            if (ex != null) {
                // The server's message for the failure is shown in the empty layout, and the flag
                // makes the next load use the full loading layout.
                constructEmptyLayout(emptyLayout, OPMDelegate.dINSTANCE.getCustomMessageFromException(ex), R.drawable.ic_server_error);
                loadingLayout.setVisibility(View.GONE);
                isExceptionTraced = true;
                return;
            }
            // On success the flag is cleared and the empty layout is hidden before the fields are
            // filled.
            isExceptionTraced = false;
            emptyLayout.setVisibility(View.GONE);
            parseSummaryReport(response);
        }
    }
}
