/*
 * Holds the chosen filter values as strings; time, event type, acknowledgement and category stay
 * fixed, while probe, group and severity can be reassigned.
 */
package com.calvodex.opm.android.widgets.model

data class FiltersApplied(
    val selectedTime: String,
    val selectedEventType: String,
    val selectedAcknowledgement: String,
    val selectedCategory: String,
    var selectedProbeID: String,
    var selectedProbeName: String,
    var selectedGroupName: String,
    var selectedGroupID: String,
    var selectedSeverity: String
)
