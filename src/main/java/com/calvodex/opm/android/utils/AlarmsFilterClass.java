/*
 * Mutable holder for the alarm filter screen's state: JSON filter data, saved severities, checkbox
 * flag lists, infrastructure values, spinner and list positions, and a group name. Every setter
 * stores the reference it is given, and every getter returns the stored object itself. As a
 * result, callers that change a returned list or JSONObject change this holder's state. The
 * defaults are empty collections, positions of 0, an empty group, a null filter parameter, null
 * saved severity, alaramonce true and the apply flag false.
 */
package com.calvodex.opm.android.utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlarmsFilterClass {
    private JSONObject filteredData = new JSONObject();
    /**
     * Public and null until set, so it can be read or replaced without the accessors.
     */
    public JSONArray savedSeverity;
    private boolean alaramonce = true;
    /**
     * Stored as a primitive but exposed as Boolean.
     */
    private boolean alarm_apply_value = false;
    private List<String> infraList = new ArrayList<>();
    private List<Boolean> monitor_SavedFilters_Severity_Ack_Time = new ArrayList<>();
    private List<Boolean> savedFilters_Severity_Ack_Time = new ArrayList<>();

    private JSONObject detailsObject = new JSONObject();
    private boolean alarm_checkboxmodified = false;

    private List<String> savedFilters_InfraValue = new ArrayList<>();
    private List<Boolean> savedFilters_Infrastructure = new ArrayList<>();

    private int spinnerPosition = 0;

    private int position = 0;
    /**
     * Starts as null, unlike group, which starts empty.
     */
    private String alarm_filterparam;


    private String group="";


    public JSONArray getSavedSeverity() {
        return savedSeverity;
    }

    public void setSavedSeverity(JSONArray savedSeverity) {
        this.savedSeverity = savedSeverity;
    }

    public JSONObject getFilterData() {
        return filteredData;
    }

    public void setFilterData(JSONObject filteredobject){
        this.filteredData = filteredobject;
    }

    public boolean isAlaramonce() {
        return alaramonce;
    }

    public void setAlaramonce(boolean value) {
        this.alaramonce = value;
    }


    /**
     * Returns the boxed value of the primitive field, so it is never null.
     */
    public Boolean getAlarm_apply_value() {
        return alarm_apply_value;
    }

    /**
     * Passing null throws NullPointerException when the value is unboxed into the primitive field.
     */
    public void setAlarm_apply_value(Boolean value) {
        alarm_apply_value = value;
    }

    public String getAlarm_filterparam() {
        return alarm_filterparam;
    }

    public void setAlarm_filterparam(String alarm_filterparam) {
        this.alarm_filterparam = alarm_filterparam;
    }

    public List<String> getInfraList() {
        return infraList;
    }

    /**
     * Replaces the list reference; the previous list is not cleared.
     */
    public void setInfraList(List<String> infralist) {
        infraList = infralist;
    }

    /**
     * Reads the list position field, which is separate from spinnerPosition.
     */
    public int getSelectedPosition() {
        return position;
    }
    public void setSelectedPosition(int pos) {
        position =pos ;
    }

    public List<Boolean> getMonitor_SavedFilters_Severity_Ack_Time() {
        return monitor_SavedFilters_Severity_Ack_Time;
    }

    public void setMonitor_SavedFilters_Severity_Ack_Time(List<Boolean> monitor_SavedFilters_Val) {
        monitor_SavedFilters_Severity_Ack_Time =monitor_SavedFilters_Val;
    }

    public List<Boolean> getSavedFilters_Severity_Ack_Time() {
        return savedFilters_Severity_Ack_Time;
    }

    public void setSavedFilters_Severity_Ack_Time(List<Boolean> savedFilters_val) {
        savedFilters_Severity_Ack_Time =savedFilters_val;
    }

    public JSONObject getDetailsObject() {
        return detailsObject;
    }

    /**
     * The parameter name matches setFilterData's, but this setter writes detailsObject rather than
     * filteredData.
     */
    public void setDetailsObject(JSONObject filteredobject) {
        detailsObject=filteredobject;
    }

    public boolean isAlarm_checkboxmodified() {
        return alarm_checkboxmodified;
    }

    public void setAlarm_checkboxmodified(boolean value) {
        alarm_checkboxmodified =value;
    }

    public List<String> getSavedFilters_InfraValue() {
        return savedFilters_InfraValue;
    }

    public void setSavedFilters_InfraValue(List<String> savedfilter) {
        savedFilters_InfraValue=savedfilter;
    }

    public List<Boolean> getSavedFilters_Infrastructure() {
        return savedFilters_Infrastructure;
    }


    public void setSavedFilters_Infrastructure(List<Boolean> savedFilters) {
        savedFilters_Infrastructure=savedFilters;
    }

    public int getSpinnerPosition() {
        return spinnerPosition;
    }

    /**
     * Stores the spinner index with no range check.
     */
    public void setSpinnerPosition(int position) {
        spinnerPosition=position;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String viewGroup) {
        group=viewGroup;
    }

}
