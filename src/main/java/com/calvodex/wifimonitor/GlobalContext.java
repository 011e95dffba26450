package com.calvodex.wifimonitor;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calvodex.wifimonitor.brain.custom_objects.WifiPoT;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application's base class. It keeps, for the life of the process, the Wi-Fi analyzer's
 * choices (menu, band, signal filter, details) and its last scan, so its screens find them again,
 * and the one Volley queue of the app.
 */
public class GlobalContext extends Application {
    private RequestQueue requestQueue;

    /** Last scan: the networks seen, by BSSID. */
    private HashMap<String, ArrayList<WifiPoT>> mapWifiPoT = new HashMap<>();
    /** 1 analyzer, 2 surveyor. */
    private int currentMode;
    /** The menu entry in use, by MEAnalyzer_ChannelGraph's codes (1 analyzer, 2 surveyor). */
    private int currentMenuSelection;
    /** 0 is 2.4 GHz, 1 is 5 GHz. */
    private int currentBandSelection;
    /** 0 all, 1 best, 2 good, 3 weak signals; the graphs start with the best. */
    private int currentSignalsShownSelection = 1;
    /** 1 hides the network details, any other value shows them. */
    private int currentShowDetailsSelection;
    private boolean appInForeground;
    private boolean backPressed;
    private boolean stopScanInAnalyzer;
    private boolean show5InchSurveyorNote;
    /** Stretches the channel axis on small screens; nothing turns it on. */
    private boolean shouldZoom;

    /** Queues a Volley request on the app's queue, made on first use. */
    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        requestQueue.add(request);
    }

    public HashMap<String, ArrayList<WifiPoT>> getMapWifiPoT() {
        return mapWifiPoT;
    }

    public void setMapWifiPoT(HashMap<String, ArrayList<WifiPoT>> mapWifiPoT) {
        this.mapWifiPoT = mapWifiPoT;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public int getCurrentMenuSelection() {
        return currentMenuSelection;
    }

    public void setCurrentMenuSelection(int currentMenuSelection) {
        this.currentMenuSelection = currentMenuSelection;
    }

    public int getCurrentBandSelection() {
        return currentBandSelection;
    }

    public void setCurrentBandSelection(int currentBandSelection) {
        this.currentBandSelection = currentBandSelection;
    }

    public int getCurrentSignalsShownSelection() {
        return currentSignalsShownSelection;
    }

    public void setCurrentSignalsShownSelection(int currentSignalsShownSelection) {
        this.currentSignalsShownSelection = currentSignalsShownSelection;
    }

    public int getCurrentShowDetailsSelection() {
        return currentShowDetailsSelection;
    }

    public void setCurrentShowDetailsSelection(int currentShowDetailsSelection) {
        this.currentShowDetailsSelection = currentShowDetailsSelection;
    }

    public boolean isAppInForeground() {
        return appInForeground;
    }

    public void setAppInForeground(boolean appInForeground) {
        this.appInForeground = appInForeground;
    }

    public boolean isBackPressed() {
        return backPressed;
    }

    public void setBackPressed(boolean backPressed) {
        this.backPressed = backPressed;
    }

    public boolean isStopScanInAnalyzer() {
        return stopScanInAnalyzer;
    }

    public void setStopScanInAnalyzer(boolean stopScanInAnalyzer) {
        this.stopScanInAnalyzer = stopScanInAnalyzer;
    }

    public void setShow5InchSurveyorNote(boolean show5InchSurveyorNote) {
        this.show5InchSurveyorNote = show5InchSurveyorNote;
    }

    public boolean isShouldZoom() {
        return shouldZoom;
    }
}
