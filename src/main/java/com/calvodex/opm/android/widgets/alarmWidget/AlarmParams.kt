package com.calvodex.opm.android.widgets.alarmWidget

import androidx.glance.action.ActionParameters

/**
 * Defines keys for passing parameters within the app widget's action system.
 * 
 * This object contains Glance actions parameter keys used to store and retrieve
 * various widget state values as strings for easy access and type safety.
 */
object AlarmParams {
    /** Key for storing the currently selected time range filter */
    val selectedTime = ActionParameters.Key<String>("selectedTime")
    
    /** Key for storing the currently selected event type filter */
    val selectedEventType = ActionParameters.Key<String>("selectedEventType")
    
    /** Key for storing the currently selected acknowledgement status filter */
    val selectedAcknowledgement = ActionParameters.Key<String>("selectedAcknowledgement")
    
    /** Key for storing the currently selected category filter */
    val selectedCategory = ActionParameters.Key<String>("selectedCategory")
    
    /** Key for storing the currently selected probe filter */
    val selectedProbe = ActionParameters.Key<String>("selectedProbe")
    
    /** Key for storing the currently selected probe name for display */
    val selectedProbeName = ActionParameters.Key<String>("selectedProbeName")
    
    /** Key for storing the currently selected group name for display */
    val selectedGroupName = ActionParameters.Key<String>("selectedGroupName")
    
    /** Key for storing the currently selected group ID filter */
    val selectedGroupID = ActionParameters.Key<String>("selectedGroupID")
    
    /** Key for storing the currently selected severity filter */
    val selectedSeverity = ActionParameters.Key<String>("selectedSeverity")
}
