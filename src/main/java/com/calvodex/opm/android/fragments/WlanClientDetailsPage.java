/*
 * Shows a details table for one WLAN client, chosen by the SSID and device name passed in the
 * fragment arguments. Data comes from an activity-scoped WlanClientDetailViewModel. One observer
 * on its row list shows the table and one on its error message shows the empty view, whose content
 * text requests the data again. Column headers come from a string array, and each is swapped for a
 * property value when the OPMDelegate properties hold that key. The action bar title is the SSID,
 * the view is built once and cached, and onDestroy clears the model.
 */
package com.calvodex.opm.android.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.calvodex.opm.R;
import com.calvodex.opm.android.activities.SliderBaseActivity;
import com.calvodex.opm.android.activities.StartRunActivity;
import com.calvodex.opm.android.utils.GetTable;
import com.calvodex.opm.android.utils.OPMDelegate;
import com.calvodex.opm.android.viewmodels.WlanClientDetailViewModel;

import java.util.ArrayList;
import java.util.Properties;

public class WlanClientDetailsPage extends BaseFragment {
    View parentView = null;
    HorizontalScrollView storelayout;
    ActionBar actionBar;
    ActionBar.LayoutParams p;
    LayoutInflater inflater1;
    View action_layout;
    TextView atitle;
    WlanClientDetailViewModel model;
    View loadingView = null, emptyView = null;
    /**
     * Replaced in onCreateView by the delegate's properties and used only to look up header names.
     */
    public Properties properties = new Properties();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated on the first call only, and later calls return the same cached
        // view.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_wlan_client_details_page, null);
            properties = OPMDelegate.dINSTANCE.getProperties();
            // Order matters: the custom title view must exist before initActionBar uses it, and
            // the views must be found before initData registers observers that touch them.
            initViewActionBar();
            initActionBar();
            initViews();
            initData();
        }
        return parentView;
    }

    private void initViews() {
        storelayout = parentView.findViewById(R.id.wlc_clientlist);
        loadingView = parentView.findViewById(R.id.wlan_client_loadingPage);
        emptyView = parentView.findViewById(R.id.wlan_client_emptyPage);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        // Scoped to the activity, so the model outlives this fragment and is shared with other
        // fragments of the same activity; onDestroy clears it for that reason.
        model = ViewModelProviders.of(requireActivity()).get(WlanClientDetailViewModel.class);
        model.columnNames = getResources().getStringArray(R.array.wlc_client_details);
        // Replace column names with their localized property values where available
        for (int i = 0; i < model.columnNames.length; i++) {
            String value = properties.getProperty(model.columnNames[i]);
            // For example, a header key with no matching property is kept as the raw array entry.
            model.columnNames[i] = value != null ? properties.getProperty(model.columnNames[i]) : model.columnNames[i];
        }
        Bundle bundle = getArguments();
        // Without arguments no request is made and no observer is registered, so the loading view
        // stays visible.
        if (bundle != null) {
            String client_ssid = bundle.getString("client_ssid");
            String client_deviceName = bundle.getString("client_deviceName");
            model.requestSSID_data(client_ssid, client_deviceName);
            // The observers are tied to this fragment's lifecycle and receive updates only while
            // it is started.
            model.mutablelistdata.observe(this, new Observer<ArrayList<ArrayList<String>>>() {
                @Override
                public void onChanged(ArrayList<ArrayList<String>> arrayList) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    storelayout.setVisibility(View.VISIBLE);
                    drawTable(arrayList, model.columnNames);
                }
            });
            model.errorMessage.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String s) {
                    loadingView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    storelayout.setVisibility(View.GONE);
                    TextView message = emptyView.findViewById(R.id.emptyMessage);
                    message.setText(s);
                    TextView content = emptyView.findViewById(R.id.content);
                    // The tap shows the loading view and requests the data again; the result
                    // reaches the observers above.
                    content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadingView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            model.requestSSID_data(client_ssid, client_deviceName);
                        }
                    });
                }
            });
        }
    }

    private void drawTable(ArrayList<ArrayList<String>> arrayList, String[] rowHeader) {
        GetTable table = new GetTable();
        table.multilines = true;
        table.nutanixtype = 1;
        // Width weights for three columns, which must match the length of the header array.
        float[] coulumnWidth = {0.35F, 0.4F, 0.3F};
        storelayout.removeAllViews();
        View view = table.getTableView(arrayList, coulumnWidth, rowHeader, getContext(), new boolean[]{false, false, false}, null);
        storelayout.addView(view);
    }

    private void initViewActionBar() {
        inflater1 = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        action_layout = inflater1.inflate(R.layout.action_bar, null);
        atitle = action_layout.findViewById(R.id.title);
        p = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    }

    private void initActionBar() {
        Bundle bundle = getArguments();
        // The host may be a SliderBaseActivity or a StartRunActivity; if the first cast fails, the
        // second one is tried.
        try {
            actionBar = ((SliderBaseActivity) getActivity()).getSupportActionBar();
        } catch (Exception e) {
            actionBar = ((StartRunActivity) getActivity()).getSupportActionBar();
        }
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(true);
            // setDisplayOptions with one flag replaces every display option, so the title flag set
            // just above is cleared and only the custom view is shown.
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            atitle.setText(bundle != null ? bundle.getString("client_ssid") : null);
            actionBar.setIcon(null);
            actionBar.setCustomView(action_layout, p);
            atitle.setGravity(Gravity.START);
        }
        // Only a SliderBaseActivity has the drawer to hide; under any other host the failed cast
        // is ignored.
        try {
        	((SliderBaseActivity) getActivity()).hideDrawer();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The model lives in the activity scope, so it is cleared here when this fragment goes
        // away.
        model.clear();
    }
}
