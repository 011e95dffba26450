/*
 * Pairs a view with its TableViewGrid in one immutable holder so both can be returned together.
 */
package com.calvodex.opm.android.fragments;

import android.view.View;

import com.calvodex.opm.android.views.TableViewGrid;

public class TableViewResult {
    public final View view;
    public final TableViewGrid tableViewGrid;

    public TableViewResult(final View view, final TableViewGrid tableViewGrid) {
        this.view = view;
        this.tableViewGrid = tableViewGrid;
    }


}
