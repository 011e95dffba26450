package com.calvodex.wifimonitor.utility;

import com.calvodex.wifimonitor.R;

/**
 * The theme the analyzer screens apply (MEAnalyzer_ChannelGraph.setATheme). The host app sets its
 * own theme here before it opens the analyzer; the analyzer's AppTheme otherwise.
 */
public class ThemeSetter {
    private static ThemeSetter instance;
    private int themeid = R.style.AppTheme;

    public static synchronized ThemeSetter getInstance() {
        if (instance == null) {
            instance = new ThemeSetter();
        }
        return instance;
    }

    public int getThemeid() {
        return themeid;
    }

    public void setThemeid(int themeid) {
        this.themeid = themeid;
    }
}
