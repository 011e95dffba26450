/*
 * Pairs a title with a list of ToolsRowModel rows; the constructor keeps the given list itself, so
 * later changes to that list show through.
 */
package com.calvodex.opm.android.datatables;

import java.util.ArrayList;

public class ToolsMainModel {

    public String title;

    public ArrayList<ToolsRowModel> data;

    public ToolsMainModel(String title, ArrayList<ToolsRowModel> data) {
        this.title = title;
        this.data = data;
    }

}
