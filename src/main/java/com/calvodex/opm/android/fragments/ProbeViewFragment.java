package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.views.TableViewGrid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows probe servers from the response held by OPMDelegate in a table that scrolls both ways.
 */
public class ProbeViewFragment extends BaseFragment {

    View v = null;
    LinearLayout linearLayout;
    ActionBar actionBar;
    LayoutInflater inflater1;
    View action_layout;
    TextView atitle;
    ActionBar.LayoutParams params;
    Bundle arguments;
    OPMDelegate opmDelegate = OPMDelegate.dINSTANCE;
    String probeResponse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is cached across recreation. On reuse it is detached from any previous parent,
        // and initData does not run again, so the table keeps the data from first creation.
        if (v == null) {
            v = inflater.inflate(R.layout.fragment_probe_details, container, false);
            linearLayout = (LinearLayout) v.findViewById(R.id.probelayout);
            /*Initialize the values here*/
            arguments = getArguments();
            inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            action_layout = inflater1.inflate(R.layout.action_bar, null);
            atitle = (TextView) action_layout.findViewById(R.id.title);
            params = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.START);

            initActionBar();
            initData();
        } else {
            if (((ViewGroup) v.getParent()) != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
        }

        return v;
    }

    /**
     * Expects a JSON array. Only entries with a "PRIMARY" key add a row, as five values in header
     * order. data is a flat list of five cells per row. Invalid JSON is caught with nothing added,
     * so the layout stays empty.
     */
    public void initData() {
        probeResponse = opmDelegate.getProbeData();
        TableViewGrid tableViewGrid = new TableViewGrid(getContext());
        List<String> headerNames = new ArrayList<>();
        List<String> data = new ArrayList<>();
        headerNames.add("Probe Name");
        headerNames.add("Machine Name");
        headerNames.add("Status");
        headerNames.add("Managed Devices");
        headerNames.add("Last Contact Time");
        try {
            JSONArray array = new JSONArray(probeResponse);
            for (int i = 0; i < array.length(); i++) {
                JSONObject probe = array.optJSONObject(i);
                if (probe.has("PRIMARY")) {
                    probe = probe.optJSONObject("PRIMARY");
                    data.add(probe.optString("name"));
                    data.add(probe.optString("natName"));
                    data.add(probe.optString("serverStatus"));
                    data.add(probe.optString("deviceCount"));
                    data.add(probe.optString("lastContact"));
                }
            }
            View child = tableViewGrid.createTableView(headerNames, data, 0, 1);
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            scrollView.addView(child);
            HorizontalScrollView horizontalScrollView = new HorizontalScrollView(getContext());
            horizontalScrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // The horizontal scroller takes the container's own layout params.
            horizontalScrollView.setLayoutParams(linearLayout.getLayoutParams());
            horizontalScrollView.addView(scrollView);
            linearLayout.addView(horizontalScrollView);
        } catch (JSONException e) {

        }

    }

    private void initActionBar() {
        actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            // setDisplayOptions replaces all display flags, so after this only DISPLAY_SHOW_CUSTOM
            // is set.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            atitle.setGravity(Gravity.START);
            try {
                String string = getString(R.string.probe_view_fragment_title);
                atitle.setText(string);
            } catch (Exception e) {
                atitle.setText("Probe Details");

            }
            actionBar.setIcon(null);
            actionBar.setCustomView(action_layout, params);
        }
        ((SliderBaseActivity) getActivity()).hideDrawer();
    }
}
