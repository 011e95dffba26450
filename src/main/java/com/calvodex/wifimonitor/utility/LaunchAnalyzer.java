package com.calvodex.wifimonitor.utility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calvodex.wifimonitor.brain.mode_analyzer.MEAnalyzer_ChannelGraph;

/**
 * Opens the Wi-Fi analyzer from the host app (Tools). The isOPM extra makes the analyzer skip the
 * stand-alone app's splash and mode choice, and its menu button return to the host.
 */
public class LaunchAnalyzer {
    private final Context context;

    public LaunchAnalyzer(Context context) {
        this.context = context;
    }

    public void startAnalyzer() {
        Intent intent = new Intent(context, MEAnalyzer_ChannelGraph.class);
        intent.putExtra("isOPM", true);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
