/*
 * Shows Wi-Fi scan results in a grid, plus a status message about scan availability when there is
 * no data. The host passes a map of access-point lists through setMapWifiPoT. onViewCreated then
 * sets up the grid and its adapter before calling initializeGraph. initializeGraph either shows
 * the status text, when no map has been set, or flattens the map's lists into one list for the
 * adapter. initializeGraph only runs automatically at view creation, so a map supplied later shows
 * only after initializeGraph is called again.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.plandisplay.MENetworksMetadataAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WifiScanFragment extends Fragment
{
    /**
     * Stays null until setMapWifiPoT gets a non-null map; while null, initializeGraph takes the
     * status-message branch.
     */
    HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;

    private MENetworksMetadataAdapter adapterAllNetworksMetadata;
    /**
     * Updated on every scroll callback to the adapter index of the first visible grid cell.
     */
    public int gridviewFirstPosition;

    View WifiScan = null;
    public TextView connect = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        WifiScan = inflater.inflate(R.layout.activity_meanalyzer__wifi_scan,container,false);
        return WifiScan;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initializeGridView assigns connect and the adapter, which initializeGraph
        // dereferences, so reversing these calls would hit a null connect.
        initializeGridView();
        initializeGraph();
    }


    public void setMapWifiPoT(HashMap<String,ArrayList<WifiPoT>> mapWifiPoT)
    {
        // HashMap.clone is shallow, so later key changes by the caller are not seen, but the lists
        // and WifiPoT objects stay shared. A null argument keeps whatever map was held before.
        if(mapWifiPoT!=null)
        this.mapWifiPoT = (HashMap<String,ArrayList<WifiPoT>>) mapWifiPoT.clone();
    }

    private void initializeGridView()
    {
        connect = (TextView) WifiScan.findViewById(R.id.connectivity);
        GridView gridViewNetworksMetadata = (GridView) WifiScan.findViewById(R.id.gridViewNetworksMetadata);
        gridViewNetworksMetadata.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                gridviewFirstPosition = firstVisibleItem;
            }
        });

        // The adapter starts with an empty list and is filled only by refreshWifiMetadata in
        // initializeGraph.
        adapterAllNetworksMetadata = new MENetworksMetadataAdapter(getActivity(),new ArrayList<>());
        adapterAllNetworksMetadata.isShowAlias = true;
        gridViewNetworksMetadata.setAdapter(adapterAllNetworksMetadata);
    }

    public  int getSharedValue(String key)
    {
        int defaultValue = -1;
        // Values are stored as strings. A missing key yields "-1", so the result is -1. A stored
        // non-numeric string makes Integer.valueOf throw NumberFormatException.
        SharedPreferences sharedPref = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        String value = sharedPref.getString(key,String.valueOf(defaultValue));
        return Integer.valueOf(value);
    }


    public void initializeGraph()
    {
        // Skipped before onCreateView has run or while the fragment is detached from its activity.
        if(WifiScan!=null && getActivity()!=null)
        {
            WifiManager wifiManager = null;
            wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if(mapWifiPoT==null)
            {
                // Only a stored value of 1 hides the message. For example, a missing "SCAN" key
                // gives -1, so the scanning-disabled text is shown.
                int set = getSharedValue("SCAN");
                if (wifiManager.isScanAlwaysAvailable() || wifiManager.isWifiEnabled())
                {
                    if (set == 1) {
                        connect.setVisibility(View.GONE);
                    } else {
                        connect.setText(getResources().getString(R.string.scanning_disabled));
                        connect.setVisibility(View.VISIBLE);
                    }
                }
                else
                {
                    connect.setText("Check the WiFi Scanning Availablility");
                    connect.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                // With data present, the status text is hidden whatever the Wi-Fi state.
                WifiScan.findViewById(R.id.connectivity).setVisibility(View.GONE);
            }
            // An empty map leaves the adapter's current contents unchanged.
            if(mapWifiPoT!=null && mapWifiPoT.size()>0)
            {
                // Flatten all scanned access points into one list for the adapter
                ArrayList<WifiPoT> wifipoitns = new ArrayList<WifiPoT>();
                Set<String> set = mapWifiPoT.keySet();
                if(set!=null)
                {
                    for (String str : set) {
                        // Null keys, null or empty lists and null entries are skipped. The
                        // resulting order follows HashMap iteration, which is unspecified.
                        if (str != null)
                        {
                            ArrayList<WifiPoT> list = mapWifiPoT.get(str);
                            if (list != null && list.size() > 0)
                            {
                                for (int j = 0; j < list.size(); j++)
                                {
                                    WifiPoT mWifiPoT = list.get(j);
                                    if (mWifiPoT != null)
                                        wifipoitns.add(mWifiPoT);
                                }
                            }
                        }
                    }
                    if(adapterAllNetworksMetadata!=null)
                    {
                       adapterAllNetworksMetadata.refreshWifiMetadata(wifipoitns);
                    }
                }
            }
        }
    }
}
