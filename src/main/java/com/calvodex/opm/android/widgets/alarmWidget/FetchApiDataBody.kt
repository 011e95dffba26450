package com.calvodex.opm.android.widgets.alarmWidget

import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.widgets.model.AlarmWidgetData
import com.calvodex.opm.android.widgets.model.AlarmWidgetDataFinal
import com.calvodex.opm.android.widgets.model.SeverityVsCount
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.withTimeout
import org.json.JSONObject

/**
 * Core API data fetching function for alarm widget data.
 * 
 * This function handles the actual API communication to fetch alarm data from the
 * server based on the provided filter parameters. It maps the filter parameters,
 * applies a timeout and transforms the API response into the
 * [AlarmWidgetDataFinal] format.
 * 
 * The function returns either the alarm data or the error message reported by the API.
 * 
 * @param selectedSeverity Severity level filter, mapped to numeric codes ("1" for Critical, etc.)
 * @param errorMessage Holder for the error message reported by the API
 * @param dataList List that receives the parsed alarms
 * @param selectedTime Time range filter ("All", "null" or a specific value)
 * @param selectedEventType Event type filter ("All", "null" or a specific value)
 * @param selectedAcknowledgement Acknowledgement status filter ("All", "null", "Acknowledge" or other)
 * @param selectedCategory Alarm category filter ("All", "null" or a specific value)
 * @param selectedProbe Probe filter ("All Probes", "null" or a specific probe)
 * @param selectedGroupID Group ID filter for filtering by device group
 * @return [AlarmWidgetDataFinal] object containing processed alarm data,
 *         or an error message string if the API reports an error
 */
internal suspend fun fetchApiDataBody(
    selectedSeverity: String,
    errorMessage: Ref.ObjectRef<String>,
    dataList: ArrayList<AlarmWidgetData>,
    selectedTime: String?,
    selectedEventType: String?,
    selectedAcknowledgement: String?,
    selectedCategory: String?,
    selectedProbe: String?,
    selectedGroupID: String?,
    service: APIHelper.OverviewListApi = APIHelper.service
): Any? {
    // Initialize parsed data variables that will be populated from API response
    val troubleCountString = Ref.ObjectRef<String>().apply { element = "" }
    // The counts stay "" when the response has no "severityVsCount" object. Only blank fields
    // inside it become "0".
    val attentionCountString = Ref.ObjectRef<String>().apply { element = "" }
    val criticalCountString = Ref.ObjectRef<String>().apply { element = "" }
    val serviceDownCountString = Ref.ObjectRef<String>().apply { element = "" }

    if (!APIHelper.isServiceInitialized()) {
        APIHelper.initialize()
    }

    // Selected severity with its names converted to the numeric codes the API expects
    val convertedSelectedSeverityString = Ref.ObjectRef<String?>()
    convertedSelectedSeverityString.element = selectedSeverity

    // A name is replaced wherever it appears and separators are kept, so a value holding
    // "Critical" and "Service Down" becomes the same text with "1" and "4". "All", "null" and
    // empty pass through unchanged.
    if (!convertedSelectedSeverityString.element.isNullOrEmpty() && convertedSelectedSeverityString.element != "null" && convertedSelectedSeverityString.element != "All") {
        val severityNameToCode = mapOf(
            "Critical" to "1",
            "Trouble" to "2",
            "Attention" to "3",
            "Service Down" to "4"
        )
        // No name is contained in another, so the order of replacement does not change the result.
        for ((key, value) in severityNameToCode) {
            if (convertedSelectedSeverityString.element != null) {
                if (convertedSelectedSeverityString.element!!.contains(key)) {
                    convertedSelectedSeverityString.element = convertedSelectedSeverityString.element!!.replace(key, value)
                }
            }
        }
    }

    // Use coroutine timeout to prevent hanging on network calls
    withTimeout(60000L) {
        // Prepare optional parameters - convert "All" and null values to null for API filtering

        val inputSelectedTime = if (selectedTime == "All" || selectedTime == "null") {
            null
        }else{
            selectedTime
        }

        val inputEventType = if (selectedEventType == "All" || selectedEventType == "null") {
            null
        }else{
            selectedEventType
        }

        val inputAcknowledgement = if (selectedAcknowledgement == "All" || selectedAcknowledgement == "null") {
            null
        }else {
            // Any value other than "Acknowledge" filters for unacknowledged alarms.
            if(selectedAcknowledgement == "Acknowledge") true else false
        }

        val inputCategory = if (selectedCategory == "All" || selectedCategory == "null"){
            null
        }else{
            selectedCategory
        }

        // The probe filter uses "All Probes" as its catch-all, not "All".
        val inputSelectedProbe = if (selectedProbe == "All Probes" || selectedProbe == "null"){
            null
        }else{
            selectedProbe
        }

        val inputGroupID = if (selectedGroupID == "All" || selectedGroupID == "null" || selectedGroupID==null){
            null
        }else{
            // A group ID that is not numeric throws NumberFormatException here. The null check
            // above is what allows the non-null call.
            selectedGroupID.toLong()
        }

        // The check is repeated because "All" and "null" skip the mapping above and must still
        // become null here.
        val inputSelectedSeverity = if(convertedSelectedSeverityString.element.isNullOrEmpty() || convertedSelectedSeverityString.element == "null" || convertedSelectedSeverityString.element == "All") null else convertedSelectedSeverityString.element

        // The request runs inside the 60-second timeout. On expiry TimeoutCancellationException
        // propagates and nothing is returned.
        val response = service.getAlarmsForWidget(
            selectedTime = inputSelectedTime,
            eventType = inputEventType,
            selectedAcknowledgement = inputAcknowledgement,
            category = inputCategory,
            selectedProbe = inputSelectedProbe,
            groupID = inputGroupID,
            selectedSeverity = inputSelectedSeverity,
        )

        // Parse the JSON response to extract alarm data
        val jsonObject = JSONObject(response)

        if (jsonObject.optJSONObject("error") != null) {
            // An error object without "message" leaves the holder empty, so the result below is
            // still built as data.
            jsonObject.optJSONObject("error")?.let { error ->
                errorMessage.element = error.optString("message")
            }
        } else {
            // Extract severity counts from the response - handle empty strings gracefully
            jsonObject.optJSONObject("severityVsCount")?.let { counts ->
                troubleCountString.element = counts.optString("Trouble").ifBlank { "0" }
                attentionCountString.element = counts.optString("Attention").ifBlank { "0" }
                criticalCountString.element = counts.optString("Critical").ifBlank { "0" }
                serviceDownCountString.element = counts.optString("Service Down").ifBlank { "0" }
            }
            // The holder comes from the caller, so any earlier message is cleared here. The return
            // below treats an empty message as success.
            errorMessage.element =""

            jsonObject.optJSONArray("List")?.let { jsonArray ->
                val listSize = jsonArray.length()
                for (i in 0 until listSize) {
                    // Entries that are not JSON objects are skipped, not added as empty alarms.
                    jsonArray.optJSONObject(i)?.let { alarm ->
                        // Extract alarm details and create WidgetData instances
                        dataList.add(
                            AlarmWidgetData(
                                statusStr = alarm.optString("statusStr"),
                                displayName = alarm.optString("displayName"),
                                message = alarm.optString("message"),
                                entity = alarm.optString("entity")
                            )
                        )
                    }
                }
            }
        }
    }

    // Return structured data - SeverityVsCount and DataList
    return if (errorMessage.element == "") {
        // The alarms are appended to the caller's list, which is never cleared here.
        AlarmWidgetDataFinal(
            SeverityVsCount(
                troubleCountString.element, attentionCountString.element, criticalCountString.element, serviceDownCountString.element),
            dataList)
    }else{
        errorMessage.element
    }
}
