package com.calvodex.opm.android.activities;

/**
 * The main screen's bottom-navigation tabs, in the fixed order SliderBaseActivity lists them;
 * createLaunchFragmentIntent sends one as its ordinal.
 */
public enum MainNavItem {
    DASHBOARD, ALARMS, MONITORING, APM, FLOW_ANALYSIS, NCM, OPUTILS, FIREWALL, TOOLS
}
