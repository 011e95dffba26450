/*
 * Shows the Wi-Fi access points held in a map of WifiPoT lists as a bar chart of signal strength,
 * filtered by band (2.4 or 5 GHz) and by one signal category: best, good, weak or all. A caller
 * hands data in through setMapWifiPoT, and each redraw in initializeGraph copies that map,
 * flattens it into one list, regroups it with MEWiFiManager.processWifiStatsIntoMap, filters it
 * into name/value pairs and passes them to BarChart. The band and category choices are stored in
 * the GlobalContext application object, so a recreated fragment restores them in
 * initializeControlVariables. Every control change sets the flags, restyles the controls and
 * redraws, and a self-reposting Runnable on the main looper redraws every 20 seconds until
 * onDestroy removes it.
 */
package com.calvodex.wifimonitor.brain.mode_analyzer;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calvodex.wifimonitor.GlobalContext;
import com.calvodex.wifimonitor.R;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;
import com.calvodex.wifimonitor.brain.wifimanager.MEWiFiManager;
import com.calvodex.wifimonitor.drawing.BarChart;
import com.calvodex.wifimonitor.drawing.HolderClass;
import com.calvodex.wifimonitor.utility.MEWiFiUtility;
import com.calvodex.wifimonitor.utility.creator.MEUsageBehavior;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class SignalGraphFragment extends Fragment {

    /**
     * Root of the inflated layout; every findViewById in this class goes through it, so nothing
     * here may run before onCreateView assigns it.
     */
    private View channelGraph;

    // Signal Graph
    ImageView best;
    ImageView good;
    ImageView weak;
    ImageView all;
    /**
     * Main-looper handler, so the periodic redraw in backgroundProcess runs on the UI thread and
     * may touch views directly.
     */
    private Handler handlerWifiScan = new Handler(Looper.getMainLooper());

    /**
     * Latest input from setMapWifiPoT. It is only read here, so every redraw starts again from the
     * same input.
     */
    private HashMap<String, ArrayList<WifiPoT>> mapWifiPoT1 = null;
    /**
     * Working map: a copy of mapWifiPoT1 taken at each redraw, then replaced by the regrouped map
     * in processScanResult. Both assignments are non-null, so once data has been processed,
     * initializeGraph stops showing the scan-status messages.
     */
    private HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = null;
    /**
     * Flat list of every non-null WifiPoT in mapWifiPoT, rebuilt on each redraw and fed to
     * processScanResult.
     */
    private ArrayList<WifiPoT> arrayWifiPoT = null;
    /**
     * Bars for the chart, built in step with arrayNetworkNames, so entry i and name i describe the
     * same access point.
     */
    private ArrayList<HolderClass> barEntry;
    private ArrayList<String> arrayNetworkNames;
    private Spinner spinner;
    public TextView connect = null;
    ArrayAdapter<String> spinAdapter;
    private TextView frequency2_4;
    private TextView frequency5;
    LinearLayout datapage ;
    private BarChart barChart;

    /**
     * Category flags. Each click listener sets exactly one of the four and clears the rest;
     * initializeControlVariables sets one and relies on the others starting false.
     */
    Boolean showBest = false;
    Boolean showWeak = false;
    Boolean showGood = false;
    Boolean showAll = false;
    /**
     * Mirrors the band stored in GlobalContext: 0 means 2.4 GHz, and any other value means 5 GHz.
     */
    Boolean is24GHz = false;



    // Constructor
    public SignalGraphFragment() {

    }


    // Setter
    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT1) {
        // A null argument keeps the previous data. HashMap.clone is shallow, so the map is new but
        // the WifiPoT lists inside it are the caller's own lists.
        if (mapWifiPoT1 != null) {
            this.mapWifiPoT1 = (HashMap<String, ArrayList<WifiPoT>>) mapWifiPoT1.clone();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops backgroundProcess from reposting itself and calling initializeGraph after the
        // fragment is destroyed.
        handlerWifiScan.removeCallbacks(backgroundProcess);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees the chart's bitmap memory when the view goes away; the next onViewCreated builds a
        // new BarChart through initializePage.
        if (barChart!=null){
            if (barChart.barBitmap!=null)
            {
                barChart.barBitmap.recycle();
            }

            if (barChart.bitMap!=null)
            {
                barChart.bitMap.recycle();
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        channelGraph = inflater.inflate(R.layout.signalgraphfragmentlayout, container, false);
        channelGraph.setBackgroundColor(getResources().getColor(R.color.color_white));

        best = channelGraph.findViewById(R.id.button_img_interference_best);
        good = channelGraph.findViewById(R.id.button_img_good_signals);
        weak = channelGraph.findViewById(R.id.button_img_weak_signals);
        all = channelGraph.findViewById(R.id.button_img_signal_all);

        return channelGraph;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so channelGraph and the four button ImageViews already exist.
        initializePage();
    }

    private void initializePage(){

        // The order matters. initializespinner assigns spinner, connect and datapage, which
        // initializeControlVariables and initializeGraph use. The chart must exist before
        // initializeGraph, or the signal-unit label is hidden and no bars are set.
        initializespinner();
        initializeControlVariables();
        initializeButtonListeners();
        // The chart starts empty; initializeGraph supplies its entries.
        barChart = new BarChart(getActivity(), channelGraph, new ArrayList<>());
        initializeGraph();
    }

    public Bitmap GetGraphasImagetoExport()
    {
        // Needs onViewCreated to have run, because barChart is only assigned in initializePage.
        return barChart.getGraphasBitmap();
    }

    private void initializeControlVariables(){
        // Restores the saved band. For 5 GHz it also moves the spinner to index 1, which matches
        // the order of the labels in initializespinner.
        int currentSelection = ((GlobalContext) getActivity().getApplication()).getCurrentBandSelection();
        switch (currentSelection){
            case 0:
                is24GHz = true;
                break;
            default:
                is24GHz = false;
                spinner.setSelection(1);
                break;
        }

        // Decodes the stored category: 1 is best, 0 is all, 3 is weak, and any other value, 2
        // included, is good. The panel ids differ: all is panel 4 but stored as 0.
        if (((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection()==1)
        {
            showBest = true;
            processcontrolpanel(1);
        }
        else
        if (((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection()==0)
        {
            showAll = true;
            processcontrolpanel(4);
        }
        else  if (((GlobalContext) getActivity().getApplication()).getCurrentSignalsShownSelection()==3)
        {
            showWeak = true;
            processcontrolpanel(3);
        }
        else{
            showGood = true;
            processcontrolpanel(2);
        }
    }

    /**
     * Restyles the four category buttons. The chosen one gets its active drawable, a blue SRC_ATOP
     * tint and a blue label; the other three get inactive drawables, no tint and the primary text
     * color. An id outside 1 to 4 changes nothing.
     */
    private void processcontrolpanel(int id){
        switch (id){
            case 1:
                best.setImageResource(R.drawable.signal_best);
                all.clearColorFilter();
                best.setColorFilter(best.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP );
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(getResources().getColor(R.color.blue));
                ((ImageView) channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good_inactive);
                good.clearColorFilter();
                ((TextView) channelGraph.findViewById(R.id.text_good_signals)).setTextColor(getResources().getColor(R.color.list_primary_text));
                ((ImageView) channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak_inactive);
                weak.clearColorFilter();
                ((TextView) channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(getResources().getColor(R.color.list_primary_text));
                ((ImageView) channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all_inactive);
                all.clearColorFilter();
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(getResources().getColor(R.color.list_primary_text));
                break;
            case 2:
                best.setImageResource(R.drawable.signal_best_inactive);
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(getResources().getColor(R.color.list_primary_text));
                all.clearColorFilter();
                best.clearColorFilter();
                ((ImageView) channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good);
                good.setColorFilter(good.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP );
                ((TextView) channelGraph.findViewById(R.id.text_good_signals)).setTextColor(getResources().getColor(R.color.blue));
                ((ImageView) channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak_inactive);
                weak.clearColorFilter();
                ((TextView) channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(getResources().getColor(R.color.list_primary_text));
                ((ImageView) channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all_inactive);
                all.clearColorFilter();
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(getResources().getColor(R.color.list_primary_text));
                break;
            case 3:
                best.setImageResource(R.drawable.signal_best_inactive);
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(getResources().getColor(R.color.list_primary_text));
                best.clearColorFilter();
                ((ImageView) channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good_inactive);
                good.clearColorFilter();
                ((TextView) channelGraph.findViewById(R.id.text_good_signals)).setTextColor(getResources().getColor(R.color.list_primary_text));
                weak.setImageResource(R.drawable.signal_weak);
                weak.setColorFilter(weak.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP );
                ((TextView) channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(getResources().getColor(R.color.blue));
                ((ImageView) channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all_inactive);
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(getResources().getColor(R.color.list_primary_text));
                all.clearColorFilter();
                break;
            case 4:
                best.setImageResource(R.drawable.signal_best_inactive);
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_best)).setTextColor(getResources().getColor(R.color.list_primary_text));
                ((ImageView) channelGraph.findViewById(R.id.button_img_good_signals)).setImageResource(R.drawable.signal_good_inactive);
                ((TextView) channelGraph.findViewById(R.id.text_good_signals)).setTextColor(getResources().getColor(R.color.list_primary_text));
                ((ImageView) channelGraph.findViewById(R.id.button_img_weak_signals)).setImageResource(R.drawable.signal_weak_inactive);
                ((TextView) channelGraph.findViewById(R.id.text_weak_signals)).setTextColor(getResources().getColor(R.color.list_primary_text));
                ((ImageView) channelGraph.findViewById(R.id.button_img_signal_all)).setImageResource(R.drawable.signal_all);
                all.setColorFilter(all.getContext().getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP );
                ((TextView) channelGraph.findViewById(R.id.text_signal_interference_all)).setTextColor(getResources().getColor(R.color.blue));
                best.clearColorFilter();
                good.clearColorFilter();
                weak.clearColorFilter();
                break;
        }
    }

    /**
     * The listeners sit on the layout rows rather than the ImageViews, so a tap on either the icon
     * or its label selects the category.
     */
    private void initializeButtonListeners() {
        channelGraph.findViewById(R.id.layout_signal_interference).setOnClickListener(buttonClickListenerBestSsids);
        channelGraph.findViewById(R.id.layout_signal_good).setOnClickListener(buttonClickListenerGoodSsids);
        channelGraph.findViewById(R.id.layout_weak_signals).setOnClickListener(buttonClickListenerWeakSsids);
        channelGraph.findViewById(R.id.layout_signal_all).setOnClickListener(buttonClickListenerAllSsids);
    }
    private void initializespinner() {
         // Besides the band controls, this assigns connect and datapage, the status text and data
         // panel that initializeGraph toggles.
         connect  = channelGraph.findViewById(R.id.connectivity);
         datapage = channelGraph.findViewById(R.id.data_page);
        spinner = channelGraph.findViewById(R.id.spinnerNode);
        // Spinner Drop down elements
        List<String> categories = new ArrayList<>();
                categories.add("2.4 Ghz");
        categories.add("5 Ghz  ");
        // This adapter is not attached to the spinner. setfrequencySelector only uses it for
        // getPosition, which gives the right index because it holds the same labels in the same
        // order as the attached adapter. getPosition matches with equals, so the trailing spaces
        // in "5 Ghz  " must match exactly.
        spinAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categories);

        // Drop down layout style
        spinAdapter.setDropDownViewResource(R.layout.spinner_dropdown_layout);
        frequency2_4 = channelGraph.findViewById(R.id.frequency24);
        frequency5 = channelGraph.findViewById(R.id.frequency5);
         // set24GHz stores the band and redraws; setfrequencySelector then restyles the two tabs
         // from the stored value.
         frequency5.setOnClickListener(view -> {
                set24GHz(false);
                setfrequencySelector();
        });
         frequency2_4.setOnClickListener(view -> {
                set24GHz(true);
                setfrequencySelector();

        });

        ArrayAdapter<String>adaptor = new ArrayAdapter<>(getActivity(), R.layout.spinner_item, categories);

        // Drop down layout style
        adaptor.setDropDownViewResource(R.layout.spinner_dropdown_layout);

        // attaching data adapter to spinner
        spinner.setAdapter(adaptor);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions 0 and 1 follow the order in which categories were added: 2.4 GHz, then
                // 5 GHz.
                switch (i) {
                    case 0:
                        set24GHz(true);
                        break;
                    case 1:
                        set24GHz(false);
                        break;
                    default:
                        return;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    // Gives the tabs and spinner their first styling from the stored band.
    setfrequencySelector();

    }
    /**
     * Reads the band from GlobalContext rather than from is24GHz, so the choice must be stored
     * first, as set24GHz does. It also syncs is24GHz and the spinner position: 0 for "2.4 Ghz" and
     * 1 for "5 Ghz  ".
     */
    private void setfrequencySelector(){
        if (((GlobalContext) getActivity().getApplication()).getCurrentBandSelection()==0)
        {
        is24GHz=true;
        spinner.setSelection(spinAdapter.getPosition("2.4 Ghz"));
        frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_24));
        frequency2_4.setTextColor(getResources().getColor(R.color.whitecolor));
        frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_5));
        frequency5.setTextColor(getResources().getColor(R.color.unselected_text_color));
    }else{
        is24GHz=false;
        spinner.setSelection(spinAdapter.getPosition("5 Ghz  "));
        frequency2_4.setBackground(getResources().getDrawable(R.drawable.frequency_border_unselected_24));
        frequency2_4.setTextColor(getResources().getColor(R.color.unselected_text_color));
        frequency5.setBackground(getResources().getDrawable(R.drawable.frequency_border_selected_5));
        frequency5.setTextColor(getResources().getColor(R.color.whitecolor));
    }
    }
    /**
     * The preference is stored as a string. A missing key falls back to "-1" and gives -1; a
     * non-numeric value makes Integer.valueOf throw NumberFormatException.
     */
    public int getSharedValue(String name){
        SharedPreferences latestPreference = getActivity().getSharedPreferences("com.calvodex.wifimonitor.sharedpreferences", Context.MODE_PRIVATE);
        return Integer.valueOf(latestPreference.getString(name, String.valueOf(-1)));

    }
    public void initializeGraph() {
        // Leaves early when there is no view or no activity, for example when the periodic
        // runnable fires before the view exists or after the fragment is detached.
        if (channelGraph == null || getActivity() == null || getActivity().getApplicationContext()==null) {
            return;
        }
        WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Status messages appear only while no data has been processed. If Wi-Fi is off and
        // always-available scanning is off, a check-availability text is shown. Otherwise a SCAN
        // preference of 1 shows the data page, and any other value, including the missing-key -1,
        // shows the scanning-disabled string.
        if (mapWifiPoT == null) {
            int flag = getSharedValue("SCAN");
            if (!wifiManager.isScanAlwaysAvailable()&&!wifiManager.isWifiEnabled()){
                connect.setText("Check the WiFi Scanning Availablility");
                connect.setVisibility(View.VISIBLE);
                datapage.setVisibility(View.GONE);
            }
            else if (flag==1)
            {
                connect.setVisibility(View.GONE);
                datapage.setVisibility(View.VISIBLE);
            }else {

                connect.setText(getResources().getString(R.string.scanning_disabled));
                connect.setVisibility(View.VISIBLE);
                datapage.setVisibility(View.GONE);
            }
        }  else
        {
            connect.setVisibility(View.GONE);
            datapage.setVisibility(View.VISIBLE);
        }


        // With no input data the method stops after the status step, and the chart keeps whatever
        // entries it last received.
        if (mapWifiPoT1 == null || mapWifiPoT1.size() <= 0)
        {
            return;
        }
        // Copies again on every redraw because processScanResult replaces mapWifiPoT with a
        // regrouped map. Starting from mapWifiPoT1 each time keeps one redraw's band and best
        // filtering from carrying into the next.
        mapWifiPoT = (HashMap<String, ArrayList<WifiPoT>>) mapWifiPoT1.clone();
        // Flattening must come first, because populateGraphDataset calls processScanResult, which
        // reads arrayWifiPoT.
        convertMapIntoArray();
        populateGraphDataset();

        if (barChart != null) {
            channelGraph.findViewById(R.id.signalUnit).setVisibility(View.VISIBLE);
            barChart.setbarchartValue(barEntry);
        }
        else
        {
           channelGraph.findViewById(R.id.signalUnit).setVisibility(View.GONE);

        }

    }

    /**
     * Skips null or empty keys, null or empty lists and null entries. The result follows HashMap
     * iteration order, and empty input yields an empty list rather than null, so processScanResult
     * still proceeds.
     */
    private void convertMapIntoArray() {
        arrayWifiPoT = new ArrayList<>();
        if (mapWifiPoT == null || mapWifiPoT.size() <= 0)
        {
            return;
        }

        Set<String> setKeys = mapWifiPoT.keySet();

        if (setKeys == null || setKeys.size() <= 0)
        {
            return;
        }

        for(String key : setKeys) {
            if (key == null || key.length() <= 0)
            {
                continue;
            }
            ArrayList<WifiPoT> arrayWifiPoTTemp = mapWifiPoT.get(key);
            if (arrayWifiPoTTemp == null || arrayWifiPoTTemp.size() <= 0)
            {
                continue;
            }

            Iterator<WifiPoT> iter = arrayWifiPoTTemp.iterator();

            if (iter == null)
            {
                continue;
            }


            while (iter.hasNext()) {
                WifiPoT tempWifiPot = iter.next();
                if (tempWifiPot == null)
                {
                    continue;
                }
                arrayWifiPoT.add(tempWifiPot);
            }
        }
    }

    /**
     * Regroups the flat list, then walks every key's list and keeps the entries that pass the band
     * and category filters, collecting bars and labels in matching order.
     */
    private void populateGraphDataset() {
        if (mapWifiPoT == null)
        {
        return;
        }
        // If regrouping yields nothing, mapWifiPoT keeps the plain copy made in initializeGraph
        // and the filters below run on that instead.
        processScanResult();
        Set<String> setKeys = mapWifiPoT.keySet();

        if (setKeys == null)
        {
            return;
        }

        arrayNetworkNames = new ArrayList<>();

        ArrayList<WifiPoT> arrayBestWifiPots = new ArrayList<>();

        barEntry = new ArrayList<>();

        // Must Filter out the BSSIDs based on whether it is Best, Good, Weak or All
        for(String key : setKeys) {
            if (key == null)
            {
                continue;
            }
            ArrayList<WifiPoT> arrayWifiPoTTempOrig = mapWifiPoT.get(key);

            if (arrayWifiPoTTempOrig == null)
            {
                continue;
            }

            // In best mode only the first entry of each key's list is used, in whatever order
            // processWifiStatsIntoMap left it. For example, a key with three entries gives at most
            // one bar in best mode and up to three otherwise.
            int noIters = arrayWifiPoTTempOrig.size();

            if (showBest == false) {
                // Choose all of them
            }
            else {
                // Choose only one, which is the first one
                noIters = 1;
            }

            // Keeps best mode from calling get(0) on an empty list, which would throw
            // IndexOutOfBoundsException.
            if (arrayWifiPoTTempOrig.size() == 0) {
                noIters = 0;
            }

            for(int index = 0; index < noIters; index++) {
                WifiPoT tempWifiPot = arrayWifiPoTTempOrig.get(index);

                if (tempWifiPot == null) {
                    continue;
                }

                // Filter according to 2.4 / 5 GHz selection criteria
                int channel = MEWiFiManager.getChannelForMHzFrequency(tempWifiPot.getFrequencyMHz());

                // The 2.4 GHz mode keeps channels that isChannel24GHz accepts. The 5 GHz mode
                // keeps every other channel, including any the helper does not class as 2.4 GHz.
                if ((is24GHz && MEWiFiUtility.isChannel24GHz(channel)) ||
                        ((is24GHz == false) && (MEWiFiUtility.isChannel24GHz(channel) == false))) {
                    // Continue the filtration criteria

                } else {
                    continue;
                }

                // The all and best modes keep every entry that passed the band filter. Each label
                // is the alias when it is non-empty and the SSID otherwise, added in the same step
                // as the entry so the indexes stay aligned.
                if (showAll || showBest) {

                    arrayBestWifiPots.add(tempWifiPot);

                    if (tempWifiPot.getAlias()!=null&&tempWifiPot.getAlias().length()>0){
                        arrayNetworkNames.add(tempWifiPot.getAlias());
                    }
                    else {
                        arrayNetworkNames.add(tempWifiPot.getSsid());
                    }
                }

                // The split is at -78 dBm: -78 counts as weak, and -77 counts as good.
                if (showWeak && tempWifiPot.getSignalLeveldBm() <= -78) {
                    arrayBestWifiPots.add(tempWifiPot);
                    if (tempWifiPot.getAlias()!=null&&tempWifiPot.getAlias().length()>0){
                        arrayNetworkNames.add(tempWifiPot.getAlias());
                    }
                    else {
                        arrayNetworkNames.add(tempWifiPot.getSsid());
                    }

                }else if (showGood && tempWifiPot.getSignalLeveldBm() > -78) {
                    arrayBestWifiPots.add(tempWifiPot);
                    if (tempWifiPot.getAlias()!=null&&tempWifiPot.getAlias().length()>0){
                        arrayNetworkNames.add(tempWifiPot.getAlias());
                    }
                    else {
                        arrayNetworkNames.add(tempWifiPot.getSsid());
                    }

                }
            }
        }

        // Above is just a preparation of the 2 arrays for processing to produce the Dataset

        if (arrayBestWifiPots == null || arrayBestWifiPots.size() <= 0) {
            return;
        }

        // Passes the index so populatePlotDataFromWifiPoT can take the label at the same position
        // in arrayNetworkNames.
        for(int index = 0; index < arrayBestWifiPots.size(); index++) {
            WifiPoT tempWifiPot = arrayBestWifiPots.get(index);
            populatePlotDataFromWifiPoT(tempWifiPot, index);
        }
    }

    /**
     * Adds 100 to the signal level after casting it to int, so -65 dBm becomes a bar of 35 and
     * -100 dBm a bar of 0.
     */
    private void populatePlotDataFromWifiPoT(WifiPoT tempWifiPot, int index) {
        if (tempWifiPot == null) {
            return;
        }

        // The bar value is the signal level shifted by 100 dBm
        barEntry.add(new HolderClass(arrayNetworkNames.get(index),(int) tempWifiPot.getSignalLeveldBm() + 100));
    }

    /**
     * Regroups arrayWifiPoT for the current band and best flag. A null list, or a null or empty
     * result, leaves mapWifiPoT unchanged.
     */
    private void processScanResult() {
        HashMap<String, ArrayList<WifiPoT>> currentWifiPoTMap = new HashMap<>();
        if (arrayWifiPoT == null)
        {
            return;
        }

        currentWifiPoTMap = MEWiFiManager.processWifiStatsIntoMap(arrayWifiPoT, is24GHz, showBest);

        if (currentWifiPoTMap == null || currentWifiPoTMap.size() <= 0) {
            return;
        }


        // Stores the result in a new HashMap, so mapWifiPoT does not share its top-level map with
        // the returned one.
        mapWifiPoT = new HashMap<>(currentWifiPoTMap);

    }

    /**
     * Stores the band as 0 or 1 in GlobalContext, counts the choice in the usage statistics, then
     * redraws with the new filter.
     */
    private void set24GHz(boolean on){
        if(on){
            is24GHz=true;
            ((GlobalContext) getActivity().getApplication()).setCurrentBandSelection(0);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount24GHzOption();
        }else{
            is24GHz=false;
            ((GlobalContext) getActivity().getApplication()).setCurrentBandSelection(1);
            MEUsageBehavior.getInstance(getActivity().getApplicationContext()).incrementCount5GhzOption();
        }
        initializeGraph();
    }
    /**
     * Each category listener sets exactly one flag, restyles the panel and stores the category
     * code (best 1, good 2, weak 3, all 0) that initializeControlVariables decodes. It then
     * redraws.
     */
    private View.OnClickListener buttonClickListenerBestSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBest = true;
            showWeak = false;
            showGood = false;
            showAll = false;
            processcontrolpanel(1);
            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(1);
            initializeGraph();
        }
    };

    private View.OnClickListener buttonClickListenerGoodSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBest = false;
            showWeak = false;
            showGood = true;
            showAll = false;
            processcontrolpanel(2);
            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(2);
            initializeGraph();
        }
    };

    private View.OnClickListener buttonClickListenerWeakSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBest = false;
            showWeak = true;
            showGood = false;
            showAll = false;
            processcontrolpanel(3);
            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(3);
            initializeGraph();
        }
    };

    private View.OnClickListener buttonClickListenerAllSsids = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showBest = false;
            showWeak = false;
            showGood = false;
            showAll = true;
            processcontrolpanel(4);
            ((GlobalContext) getActivity().getApplication()).setCurrentSignalsShownSelection(0);
            initializeGraph();
        }
    };


    /**
     * Once posted, it redraws and reposts itself every 20000 ms on the main looper. Catching both
     * Error and Exception keeps the cycle going even when a redraw throws; only removeCallbacks in
     * onDestroy ends it.
     */
    public Runnable backgroundProcess = new Runnable() {
        @Override
        public void run() {
            try {
                initializeGraph();
                handlerWifiScan.postDelayed(backgroundProcess, 20000);
            } catch (Error e) {
                handlerWifiScan.postDelayed(backgroundProcess, 20000);
            } catch (Exception e) {
                handlerWifiScan.postDelayed(backgroundProcess, 20000);
            }
        }
    };
}
