/*
 * Holds one widget's data: identifying strings, two snapshot URLs and eleven JSON values, eight
 * arrays and three objects, each set and read through plain accessors. No constructor logic
 * exists, so every field starts null until a setter fills it. Java serialization writes the
 * strings and URLs by default, while the custom writeObject and readObject carry the JSON fields
 * as text in a fixed order. The getter and setter names mostly follow the field names, with the
 * exception noted on widgetDataObject.
 */
package com.calvodex.opm.android.datatables;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class WidgetDataTable implements Serializable {
    /**
     * Getters hand back the live JSON objects, not copies, so changing a returned array or object
     * changes this holder. JSON values are not Serializable: writeObject writes them as JSON text
     * and readObject parses them back.
     */
    private transient JSONArray dataArray;
    private transient JSONArray chartData;
    private transient JSONArray graphData;
    private transient JSONArray columnList;
    private transient JSONArray columnModelList;
    private transient JSONObject detailsDict;
    private transient JSONObject severityLevel;
    private transient JSONObject widgetDataDict;
    private transient JSONArray heatMapSeverityArray;
    private transient JSONArray heatMapListArray;
    private transient JSONArray deviceTreeDataArray;
    private String wid;
    private String period;
    private String name;
    private String widgetName;
    private String widgetType;
    private String dashBoardName;
    /**
     * URL is Serializable, so both snapshot URLs travel through defaultWriteObject together with
     * the string fields.
     */
    private URL snapshotURLLandScape;
    private URL snapshotURLPortrait;
    /**
     * Read and written through getWidgetDataList and setWidgetDataList rather than accessors named
     * after this field.
     */
    private String widgetDataObject;
    private String widgetDataObject2;

    public String getDashBoardName() {
        return dashBoardName;
    }

    public void setDashBoardName(String dashBoardName) {
        this.dashBoardName = dashBoardName;
    }

    public String getWid() {
        return wid;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public JSONObject getWidgetDataDict() {
        return widgetDataDict;
    }

    public void setWidgetDataDict(JSONObject widgetDataDict) {
        this.widgetDataDict = widgetDataDict;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWidgetName() {
        return widgetName;
    }

    public void setWidgetName(String widgetName) {
        this.widgetName = widgetName;
    }

    public String getWidgetType() {
        return widgetType;
    }

    public void setWidgetType(String widgetType) {
        this.widgetType = widgetType;
    }

    public JSONArray getDataArray() {
        return dataArray;
    }

    public void setDataArray(JSONArray dataArray) {
        this.dataArray = dataArray;
    }

    public JSONArray getChartData() {
        return chartData;
    }

    public void setChartData(JSONArray chartData) {
        this.chartData = chartData;
    }

    public JSONArray getGraphData() {
        return graphData;
    }

    public void setGraphData(JSONArray graphData) {
        this.graphData = graphData;
    }

    public JSONArray getColumnList() {
        return columnList;
    }

    public void setColumnList(JSONArray columnList) {
        this.columnList = columnList;
    }

    public JSONArray getColumnModelList() {
        return columnModelList;
    }

    public void setColumnModelList(JSONArray columnModelList) {
        this.columnModelList = columnModelList;
    }

    public JSONObject getDetailsDict() {
        return detailsDict;
    }

    public void setDetailsDict(JSONObject detailsDict) {
        this.detailsDict = detailsDict;
    }

    public URL getSnapshotURLLandScape() {
        return snapshotURLLandScape;
    }

    public void setSnapshotURLLandScape(URL snapshotURLLandScape) {
        this.snapshotURLLandScape = snapshotURLLandScape;
    }

    public URL getSnapshotURLPortrait() {
        return snapshotURLPortrait;
    }

    public void setSnapshotURLPortrait(URL snapshotURLPortrait) {
        this.snapshotURLPortrait = snapshotURLPortrait;
    }

    public JSONArray getHeatMapSeverityArray() {
        return heatMapSeverityArray;
    }

    public void setHeatMapSeverityArray(JSONArray heatMapSeverityArray) {
        this.heatMapSeverityArray = heatMapSeverityArray;
    }

    public JSONArray getHeatMapListArray() {
        return heatMapListArray;
    }

    public void setHeatMapListArray(JSONArray heatMapListArray) {
        this.heatMapListArray = heatMapListArray;
    }

    public JSONArray getDeviceTreeDataArray() {
        return deviceTreeDataArray;
    }

    public void setDeviceTreeDataArray(JSONArray deviceTreeDataArray) {
        this.deviceTreeDataArray = deviceTreeDataArray;
    }

    public JSONObject getSeverityLevel() {
        return severityLevel;
    }

    public void setSeverityLevel(JSONObject severityLevel) {
        this.severityLevel = severityLevel;
    }

    public String getWidgetDataList() {
        return widgetDataObject;
    }

    public void setWidgetDataList(String widgetDataObject) {
        this.widgetDataObject = widgetDataObject;
    }

    public String getWidgetDataObject2() {
        return widgetDataObject2;
    }

    public void setWidgetDataObject2(String widgetDataObject2) {
        this.widgetDataObject2 = widgetDataObject2;
    }

    /**
     * Writes the non-transient fields first, then one string per JSON field; a null field is
     * written as a null reference, so the stream always holds exactly eleven entries after the
     * default fields and readObject can consume them one by one.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        // Must come first so that defaultReadObject in readObject finds the ordinary fields at the
        // start of the stream.
        out.defaultWriteObject();
        // The order of this array must match the readJson calls in readObject one for one; adding,
        // removing or reordering a JSON field means changing both places, or values land in the
        // wrong fields.
        for (Object json : new Object[]{dataArray, chartData, graphData, columnList, columnModelList, detailsDict,
                severityLevel, widgetDataDict, heatMapSeverityArray, heatMapListArray, deviceTreeDataArray}) {
            // toString gives compact JSON text, for example an array holding 1 and "a" becomes
            // [1,"a"]; a null field stays a null reference rather than the text null.
            out.writeObject(json == null ? null : json.toString());
        }
    }

    /**
     * Mirror of writeObject: restores the ordinary fields, then reads back the eleven JSON texts
     * in the same order they were written.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Each cast assumes the text parses to the expected kind; object text arriving in an array
        // slot would throw ClassCastException here instead of InvalidObjectException.
        dataArray = (JSONArray) readJson(in);
        chartData = (JSONArray) readJson(in);
        graphData = (JSONArray) readJson(in);
        columnList = (JSONArray) readJson(in);
        columnModelList = (JSONArray) readJson(in);
        detailsDict = (JSONObject) readJson(in);
        severityLevel = (JSONObject) readJson(in);
        widgetDataDict = (JSONObject) readJson(in);
        heatMapSeverityArray = (JSONArray) readJson(in);
        heatMapListArray = (JSONArray) readJson(in);
        deviceTreeDataArray = (JSONArray) readJson(in);
    }

    /**
     * Reads one string from the stream and turns it back into JSON; nextValue returns a JSONArray
     * for text starting with [ and a JSONObject for text starting with {.
     */
    private static Object readJson(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String text = (String) in.readObject();
        try {
            // A null entry, written for a field that was never set, comes back as null without any
            // parsing.
            return text == null ? null : new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            // Parse failures are rethrown as InvalidObjectException, a subclass of IOException, so
            // they surface through the IOException that readObject declares.
            throw new InvalidObjectException(e.getMessage());
        }
    }
}
