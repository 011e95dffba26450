/*
 * Describes one widget placed on a dashboard: string identifiers, name, description, column, type
 * and unique name, plus a reference to its owning DashboardTable. It can be created empty and
 * filled through setters, or filled all at once by the eight-argument constructor. Serializing it
 * also writes the referenced dashboard, so DashboardTable has to be serializable for that to
 * succeed.
 */
package com.calvodex.opm.android.datatables;

import java.io.Serializable;

public class WidgetTable implements Serializable {

    private String id;

    private String desc;

    private String name;

    private String colID;

    private String widgetID;

    private String type;

    private String widgetUniqueName;

    /**
     * Holds the same DashboardTable instance that was passed in, not a copy, so several widgets
     * can share one dashboard object.
     */
    private DashboardTable dashBoard;

    /**
     * Leaves every field null, including the dashboard reference.
     */
    public WidgetTable() {

    }

    public DashboardTable getDashBoard() {
        return dashBoard;
    }

    public void setDashBoard(DashboardTable dashBoard) {
        this.dashBoard = dashBoard;
    }

    /**
     * The dashboard comes first, then the seven strings in field order from id to
     * widgetUniqueName.
     */
    public WidgetTable(DashboardTable dashBoard, String id, String desc, String name, String colID, String widgetID, String type, String widgetUniqueName) {
        this.dashBoard = dashBoard;
        this.id = id;
        this.desc = desc;
        this.name = name;
        this.colID = colID;
        this.widgetID = widgetID;
        this.type = type;
        this.widgetUniqueName = widgetUniqueName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColID() {
        return colID;
    }

    public void setColID(String colID) {
        this.colID = colID;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidgetUniqueName() {
        return widgetUniqueName;
    }

    public void setWidgetUniqueName(String widgetUniqueName) {
        this.widgetUniqueName = widgetUniqueName;
    }
}
