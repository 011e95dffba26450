package com.calvodex.opm.android.widgets.alarmWidget

import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.viewmodels.Alarm
import kotlin.jvm.internal.Ref

/** The alarm widget's request to the given alarms service (central or probe), with the widget's filters. */
class AlarmWidgetCalls(private val service: APIHelper.OverviewListApi) {
    /** Answers AlarmWidgetDataFinal or the server's error message; the token is the paging token (first page when empty). */
    suspend fun getAPI(
        selectedTime: String?, selectedEventType: String?, selectedAcknowledgement: String?, selectedCategory: String?,
        selectedProbe: String?, selectedGroupID: String?, selectedSeverity: String?, token: String
    ): Any? = fetchApiDataBody(
        selectedSeverity ?: "All", Ref.ObjectRef<String>().apply { element = "" }, arrayListOf(),
        selectedTime, selectedEventType, selectedAcknowledgement, selectedCategory, selectedProbe, selectedGroupID, service
    )
}

/** The result of [AlarmWidgetCalls.getAPI] as the repository takes it: the data, or the error text. */
fun alarmApiExecution(api: Any?, list: ArrayList<Alarm>): Any = api ?: ""
