/*
 * Callback that reports a clicked position together with a tool identifier.
 */
package com.calvodex.opm.android.interfaces;

public interface ToolsClickListner {
    public void clickedAtPosition(int pos, int toolid);
}
