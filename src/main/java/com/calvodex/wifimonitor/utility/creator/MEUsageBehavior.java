package com.calvodex.wifimonitor.utility.creator;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local usage counts of the analyzer (options chosen, exports) and the time spent in it and on the
 * signal graphs, kept in the app's preferences.
 */
public class MEUsageBehavior {
    private static MEUsageBehavior instance;
    private final SharedPreferences preferences;
    private long analyzerStartTime;
    private long graphSignalStartTime;

    private MEUsageBehavior(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("com.calvodex.wifimonitor.usage", Context.MODE_PRIVATE);
    }

    public static synchronized MEUsageBehavior getInstance(Context context) {
        if (instance == null) {
            instance = new MEUsageBehavior(context);
        }
        return instance;
    }

    private void increment(String key) {
        preferences.edit().putLong(key, preferences.getLong(key, 0) + 1).apply();
    }

    /** Adds the time since start (ms) to key; nothing when no start was set. */
    private void addTimeSince(String key, long start) {
        if (start > 0) {
            preferences.edit().putLong(key, preferences.getLong(key, 0) + (System.currentTimeMillis() - start)).apply();
        }
    }

    public void incrementCount24GHzOption() { increment("count_24ghz_option"); }
    public void incrementCount5GhzOption() { increment("count_5ghz_option"); }
    public void incrementCountAllSignalsOption() { increment("count_all_signals_option"); }
    public void incrementCountBestSignalsOption() { increment("count_best_signals_option"); }
    public void incrementCountGoodSignalsOption() { increment("count_good_signals_option"); }
    public void incrementCountShowDetailsOption() { increment("count_show_details_option"); }
    public void incrementExportCountAnalyzerEmail() { increment("export_count_analyzer_email"); }
    public void incrementExportCountAnalyzerGallery() { increment("export_count_analyzer_gallery"); }

    public void setAnalyzerStartTime(long time) { analyzerStartTime = time; }
    public void setGraphSignalStartTime(long time) { graphSignalStartTime = time; }

    public void processAnalyzerUsageEnded() {
        addTimeSince("analyzer_usage_ms", analyzerStartTime);
        analyzerStartTime = 0;
    }

    public void processGraphSignalEnd() {
        addTimeSince("graph_signal_usage_ms", graphSignalStartTime);
        graphSignalStartTime = 0;
    }
}
