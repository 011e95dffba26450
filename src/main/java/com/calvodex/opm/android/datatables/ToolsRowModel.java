/*
 * Holds one row's title text and an integer image identifier, both public and changeable.
 */
package com.calvodex.opm.android.datatables;

public class ToolsRowModel {

    public String title;
    public int imageId;

    public ToolsRowModel(String title, int imageId) {
        this.title = title;
        this.imageId = imageId;
    }


}
