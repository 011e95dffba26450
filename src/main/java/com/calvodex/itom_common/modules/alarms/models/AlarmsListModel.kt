/*
 * Turns alarm API JSON into two things: a page of alarm ids with a total, and the filter page
 * model for the alarm list. parse builds a DataModel for each row and passes it to a
 * caller-supplied callback, keeping only the ids itself. parseAlarmFilterData splits
 * comma-separated prior selections into lists. It then asks getAlarmsFilterItem for the period,
 * severity, acknowledgement and category items, and for one item per remaining selected key. Each
 * item is built with its options' isSelected already set from those selections. UIModel mirrors
 * DataModel, with MutableState wrappers on the fields that can change while shown.
 */
package com.calvodex.itom_common.modules.alarms.models

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.calvodex.itom_common.R
import com.calvodex.itom_common.utils.common.ItomProductType
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterOption
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterTypes
import com.calvodex.mes_utils.common.components.filter.filter_page.models.MultiSelectionRenderingMode
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonArray
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import com.calvodex.mes_utils.common.utils.api_utils.optStringOrNull

import org.json.JSONObject

/**
 * Holds only alarm ids, in response order. total is read from the "records" field rather than
 * counted, so it can differ from alarms.size.
 */
class AlarmsListModel(
    var alarms: MutableList<String>,
    val total: Int
){
    companion object{
        /**
         * Calls updateRepository once per row, in array order, before that row's id is appended.
         * The callback's owner therefore holds the full models while this object holds only their
         * ids.
         */
        fun parse(response: JSONObject,updateRepository : (DataModel)->Unit): AlarmsListModel{
            val alarmsList = ArrayList<String>()
            // A missing "records" field gives the default "0" and so a total of 0. A present but
            // non-numeric string makes toInt throw NumberFormatException.
            val total = response.optString("records","0").toInt()
            response.optJSONArray("rows").forEachJsonObject{
                // Field names are remapped: deviceName comes from "displayName" and sourceRid from
                // "deviceName". categoryI18 comes from "category" and category from
                // "categoryString". Absent string fields become empty strings through optString,
                // while probeDisplayName stays null. A missing "statusNum" gives severity 0.
                val dataModel = DataModel(
                    id = it.optString("alarmId"),
                    entity = it.optString("entity"),
                    severity = it.optInt("statusNum"),
                    deviceName = it.optString("displayName"),
                    sourceRid = it.optString("deviceName"),
                    time_elapsed = it.optString("prettyTime"),
                    categoryI18 = it.optString("category"),
                    who = it.optString("who"),
                    category = it.optString("categoryString"),
                    eventType = it.optString("eventtype"),
                    alarmcode = it.optString("alarmcode"),
                    technician = it.optString("technician"),
                    probeDisplayName = it.optStringOrNull("probeDisplayName"),
                    message = it.optString("message")
                )
                updateRepository.invoke(dataModel)
                // Ids are appended as they come, so a repeated alarmId shows up twice in the list.
                alarmsList.add(dataModel.id)
            }
            return AlarmsListModel(
                alarms = alarmsList,
                total = total
            )
        }

        /**
         * selection maps a filter key to a comma-separated value string. displayStrings is only
         * used to label the values of keys outside the four fixed filters.
         */
        fun parseAlarmFilterData(
            response : JSONObject,
            selection : Map<String,String>? = null,
            displayStrings : Map<String,String> = mapOf()
        ): CommonFilterListModel{
            val filterItems = ArrayList<CommonFilterTypes>()

            // Comma separated selections split into lists, empty ones dropped
            val selectionLists : MutableMap<String,List<String>> = mutableMapOf()
            selection?.forEach { (key, value) ->
                val selectedKeys = value.split(",").filter { it.isNotEmpty() }.ifEmpty { null }
                selectedKeys?.let {
                    selectionLists[key] = selectedKeys
                }
            }

            // Period has no counts, so only the selection map is passed.
            filterItems.add( getAlarmsFilterItem("period", selectionMap = selectionLists) )

            // A missing object falls back to an empty one, so every optInt below returns 0.
            val severityVsCount = response.optJSONObject("severityVsCount") ?: JSONObject()
            // Response labels are mapped onto the option keys "1" to "7" that the severity branch
            // looks up. For example, {"Critical": 4} makes option "1" show a count of 4.
            val severityItemCount = mapOf(
                "1" to severityVsCount.optInt("Critical"),
                "2" to severityVsCount.optInt("Trouble"),
                "3" to severityVsCount.optInt("Attention"),
                "4" to severityVsCount.optInt("Service Down"),
                "5" to severityVsCount.optInt("Clear"),
                "6" to severityVsCount.optInt("Info"),
                "7" to severityVsCount.optInt("Unknown"),
            )
            filterItems.add( getAlarmsFilterItem("severity",severityItemCount,selectionLists) )
            // The acknowledgement item is left out only for the firewall analyzer product. Every
            // other product gets it.
            if (UserInfo.currentProduct!=ItomProductType.FIREWALL_ANALYZER){
                // Both "Acknowledge" and "Unacknowledge" must be present as integer strings.
                // Otherwise toInt throws and no filter model is returned.
                val ack = response.optString("Acknowledge").toInt()
                val unAck = response.optString("Unacknowledge").toInt()
                val acknowledgementCountMap = mapOf(
                    "ack" to ack,
                    "un_ack" to unAck
                )
                filterItems.add( getAlarmsFilterItem("isAcknowledge", acknowledgementCountMap , selectionLists) )
            }
            // Each key of "Details" is a category whose count is the sum of the "value" fields in
            // its array. For example, "Server": [{"value":3},{"value":2}] gives Server a count of
            // 5.
            val categoryCountMap = mutableMapOf<String,Int>()
            (response.optJSONObject("Details") ?: JSONObject()).forEachJsonArray { key, jsonArray ->
                var value = 0
                jsonArray.forEachJsonObject {
                    value += it.optInt("value",0)
                }
                categoryCountMap[key] = value
            }

            // The category branch always returns a MultiSelectionView, which is why this cast
            // matches. The item ends up empty only when "Details" has no keys and no category was
            // selected.
            val categoryFilterItem = getAlarmsFilterItem("category",categoryCountMap,selectionLists) as CommonFilterTypes.MultiSelectionView
            if (categoryFilterItem.options.isNotEmpty())
                filterItems.add(categoryFilterItem)

            // Keys such as "groupID" get an item built purely from the selected values, in the
            // map's iteration order, after the fixed filters.
            selectionLists.filterNot {
                listOf("period","severity","isAcknowledge","category").contains(it.key)
            }.forEach {
                val filterKey = it.key
                filterItems.add(
                    getAlarmsFilterItem(filter = filterKey, selectionMap = selectionLists, displayStrings = displayStrings)
                )
            }

            return CommonFilterListModel(filterItems, false)
        }


        /**
         * Builds one filter item by name. The known names get fixed option sets, and any other
         * name gets an item made from its selected values. Every branch returns a new item with
         * fresh option state.
         */
        private fun getAlarmsFilterItem(
            filter : String,
            countMap : Map<String, Int>? = null,
            selectionMap : Map<String, List<String>>? = null,
            displayStrings : Map<String,String> = mapOf()
        ): CommonFilterTypes {
            when(filter){
                "period" -> {
                    val options = ArrayList<CommonFilterOption>()
                    // "all" starts selected, so a model built without a period selection shows all
                    // time.
                    options.add(
                        CommonFilterOption(
                            key = "all",
                            displayResId = R.string.all,
                            isSelected = mutableStateOf(true)
                        )
                    )
                    options.add(CommonFilterOption("onehour",R.string.onehour))
                    options.add(CommonFilterOption("twohours",R.string.twohours))
                    options.add(CommonFilterOption("fourhours",R.string.fourhours))
                    options.add(CommonFilterOption("sixhours",R.string.sixhours))
                    options.add(CommonFilterOption("eighthours",R.string.eighthours))
                    options.add(CommonFilterOption("twelvehours",R.string.twelvehours))
                    options.add(CommonFilterOption("twfourhours",R.string.twfourhours))
                    options.add(CommonFilterOption("Today",R.string.Today))
                    options.add(CommonFilterOption("Yesterday",R.string.Yesterday))
                    options.add(CommonFilterOption("last_7_days",R.string.last_7_days))
                    options.add(CommonFilterOption("last_30_days",R.string.last_30_days))
                    options.add(CommonFilterOption("last_90_days",R.string.last_90_days))
                    options.add(CommonFilterOption("thisweek",R.string.thisweek))
                    options.add(CommonFilterOption("thismonth",R.string.thismonth))
                    options.add(CommonFilterOption("before_12_hours",R.string.before_12_hours))
                    options.add(CommonFilterOption("before_24_hours",R.string.before_24_hours))
                    options.add(CommonFilterOption("before_48_hours",R.string.before_48_hours))

                    val timeFilterItem = CommonFilterTypes.SingleSelectionDropDown(
                        title = R.string.time,
                        options = options,
                        key = "period",
                        defaultSelected = "all"
                    ).apply {
                        isOptionCountNeeded = false
                    }

                    // Selection is exclusive: only the option whose key equals the first selected
                    // value stays on. An unrecognised value leaves every option off, including
                    // "all".
                    if (selectionMap != null && selectionMap.containsKey("period")){
                        val periodKey = selectionMap["period"]?.first()

                        timeFilterItem.options.forEach {
                            it.isSelected.value = periodKey == it.key
                        }
                    }

                    return timeFilterItem

                }
                "severity" ->{
                    val options = ArrayList<CommonFilterOption>()
                    // The first four severities always appear, even with a count of 0. Clear, Info
                    // and Unknown appear only when their count is above 0, because the elvis binds
                    // before the comparison.
                    options.add(CommonFilterOption("1",R.string.critical,count =  countMap?.get("1") ?: 0))
                    options.add(CommonFilterOption("2",R.string.trouble,count =  countMap?.get("2") ?: 0))
                    options.add(CommonFilterOption("3",R.string.attention,count = countMap?.get("3") ?: 0))
                    options.add(CommonFilterOption("4",R.string.service_down,count = countMap?.get("4") ?: 0))
                    if (countMap?.get("5")?: 0 >0)
                        options.add(CommonFilterOption("5",R.string.clear,count = countMap?.get("5") ?: 0))
                    if (countMap?.get("6")?: 0 >0)
                        options.add(CommonFilterOption("6",R.string.info,count =  countMap?.get("6") ?: 0))
                    if (countMap?.get("7")?: 0 >0)
                        options.add(CommonFilterOption("7",R.string.unknown,count = countMap?.get("7") ?: 0))

                    val severityFilters = CommonFilterTypes.MultiSelectionView(
                        title = R.string.by_severity,
                        options = options,
                        key = "severity",
                        renderingMode = MultiSelectionRenderingMode.LIST
                    ).apply {
                        isOptionCountNeeded = true
                    }

                    // Options are matched by key. A selected severity whose option was omitted
                    // because its count was 0 is not restored.
                    if (selectionMap!=null && selectionMap.containsKey("severity")){
                        val selectedSeverities = selectionMap["severity"] ?: emptyList()
                        severityFilters.options.forEach { option ->
                            option.isSelected.value = selectedSeverities.any { severityInSelection ->
                                option.key == severityInSelection
                            }
                        }
                    }

                    return severityFilters
                }
                "isAcknowledge" -> {
                    // Missing counts default to 0.
                    val ackCount = countMap?.get("ack") ?: 0
                    val unAckCount = countMap?.get("un_ack") ?: 0
                    val options = listOf(
                        CommonFilterOption(
                            key = "ack",
                            displayResId = R.string.acknowledge,
                            count = ackCount
                        ),
                        CommonFilterOption(
                            key = "un_ack",
                            displayResId = R.string.unacknowledge,
                            count = unAckCount
                        )
                    )

                    return CommonFilterTypes.MultiSelectionView(
                        title = R.string.by_acknowledgement,
                        options = options,
                        key = "isAcknowledge",
                        renderingMode = MultiSelectionRenderingMode.LIST
                    ).apply {
                        isOptionCountNeeded = true
                        // A single selected option maps to "true"/"false"; anything else means no filter
                        resultHandler = {item->
                            val selectedValues = (item as CommonFilterTypes.MultiSelectionView).options.filter {
                                it.isSelected.value
                            }
                            if (selectedValues.size!=1)
                                null
                            else{
                                if (selectedValues.first().key == "ack") "true" else "false"
                            }
                        }
                    }.also{ filterItem ->
                        if (selectionMap!=null && selectionMap.containsKey("isAcknowledge")){
                            // Incoming selections use "true"/"false", the reverse of
                            // resultHandler's output. Only a single value is honoured: "true"
                            // selects ack, and any other single value selects un_ack.
                            if (selectionMap["isAcknowledge"]?.size==1){
                                if (selectionMap["isAcknowledge"]?.first()=="true")
                                    filterItem.options.firstOrNull { it.key == "ack" }?.let {
                                        it.isSelected.value = true
                                    }
                                else
                                    filterItem.options.firstOrNull { it.key == "un_ack" }?.let {
                                        it.isSelected.value = true
                                    }
                            }
                        }
                    }

                }
                "category" ->{
                    // Selected categories missing from the counts are added with count 0, so a
                    // prior selection stays visible and can be cleared.
                    val convertedCountMap = countMap?.toMutableMap() ?: mutableMapOf()
                    val presentCategories = convertedCountMap.keys.toList()
                    selectionMap?.get("category")?.forEach {
                        if (!presentCategories.contains(it))
                            convertedCountMap[it] = 0
                    }

                    // A category's name is used both as its option key and as its display string.
                    val options = ArrayList<CommonFilterOption>().apply {
                        convertedCountMap.forEach {
                            add(
                                CommonFilterOption(
                                    key = it.key,
                                    displayString = it.key,
                                    count = it.value
                                )
                            )
                        }
                    }.toMutableList()

                    // Highest counts first
                    options.sortBy { it.count }

                    // Reversing the ascending sort gives descending counts. Because sortBy is
                    // stable, equal counts end up in reverse insertion order. For example, {A:2,
                    // B:5, C:0} yields B, A, C.
                    options.reverse()


                    // The title changes for OPMANAGER only. Options and keys are identical either
                    // way.
                    val titleId = if (UserInfo.currentProduct == ItomProductType.OPMANAGER) R.string.by_infrastructure else R.string.by_category
                    return CommonFilterTypes.MultiSelectionView(
                        title = titleId,
                        options = options,
                        key = "category",
                        renderingMode = MultiSelectionRenderingMode.LIST
                    ).apply {
                        isOptionCountNeeded = true
                    }.also { filterItem ->
                        if (selectionMap != null && selectionMap.containsKey("category")) {
                            // Every selected category was added to the options above, so each one
                            // finds a match here.
                            selectionMap["category"]?.forEach { categoryInSelection ->
                                filterItem.options.firstOrNull { it.key == categoryInSelection }?.let {
                                    it.isSelected.value  = true
                                }
                            }
                        }
                    }

                }
                else -> {
                    // There are no counts for these keys, so the options are exactly the
                    // previously selected values, all preselected. A label is looked up in
                    // displayStrings and falls back to the raw value.
                    val options = selectionMap?.get(filter) ?: emptyList()
                    val optionsList = options.map { option ->
                        CommonFilterOption(key = option, displayString = displayStrings[option] ?: option).apply {
                            isSelected.value = true
                        }
                    }
                    // Exactly one of titleRes and titleString is non-null. "groupID" uses a string
                    // resource, and any other key is shown as its raw name.
                    val titleRes = if (filter == "groupID") R.string.by_group else null
                    val title = if (titleRes==null) filter else null
                    return CommonFilterTypes.MultiSelectionView(
                        title = titleRes,
                        titleString = title,
                        options = optionsList,
                        key = filter,
                        renderingMode = MultiSelectionRenderingMode.LIST
                    ).apply {
                        isOptionCountNeeded = false
                    }
                }
            }
        }
    }
    /**
     * One parsed alarm row, as passed to the callback in parse. Severity holds the numeric
     * "statusNum" code, with 0 when it is absent.
     */
    data class DataModel(
        val id : String,
        val entity: String,
        val deviceName : String,
        val sourceRid : String,
        val probeDisplayName : String?,
        val categoryI18 : String,
        val category: String,
        val eventType: String,
        val alarmcode: String,
        val severity : Int,
        val time_elapsed : String,
        val technician : String,
        val who : String,
        val message: String,
    )
    /**
     * Display form of an alarm. The fields wrapped in MutableState can be updated in place, and
     * Compose readers of them recompose. deleted marks a removed row without taking it out of its
     * list.
     */
    data class UIModel(
        val id : String,
        val entity : String,
        val deviceName : String,
        val sourceRid: String,
        val severity: MutableState<Int>,
        val categoryI18 : String,
        val probeDisplayName: String?,
        val category : String,
        val eventType : String,
        val alarmcode : String,
        val timeElapsed : MutableState<String>,
        val technician : MutableState<String>,
        val who : MutableState<String>,
        val message: MutableState<String>,
        var deleted : MutableState<Boolean>
    ){
        /**
         * Only the exact value "Unacknowledge" counts as unacknowledged. Any other value of who,
         * including a technician's name, counts as acknowledged.
         */
        val isAcknowledged: Boolean
            get() = who.value != "Unacknowledge"
    }
}
