/*
 * Loads a snapshot's layout from the API service, turns it into tabs and widget definitions, and
 * then builds and decodes the request for each widget. fetchSnapDetails parses the "snapDetails"
 * object into a SnapDetails whose tabs refer to widgets by ID through widgetMap. A widget request
 * merges three things: the widget's own filter selections, the values from getAdditionalParamsMap
 * (global time frame and rid), and any dynamic overrides. parseWidgetResponse then turns the
 * returned text into an error template or passes it to the parser chosen by the widget's type
 * string. SnapWidgetFilter.selectedKey is mutable, so the selection at request time is what gets
 * sent.
 */
package com.calvodex.fwa.modules.inventory.inventoryDetails.models

import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.CommonWidgetDataTemplate
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.DeviceSummaryWidget
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.ScatterPlotGraphWidget
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.TableDataWidget
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import java.io.Serializable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Parsed snapshot layout: widgetMap holds each widget definition under its "id", and each SnapTab
 * lists the IDs of the widgets it shows.
 */
class SnapDetails(
    val widgetMap: Map<String,SnapWidget>,
    val tabList: List<SnapTab>,
    val timeSelectionNeeded: Boolean
) {
    companion object{

        /**
         * Suspends for the network call; any JSON or error-message exception from parseResponse
         * reaches the caller.
         */
        suspend fun fetchSnapDetails(snapshotName: String, snapType: String, eeProbeID: String): SnapDetails {
            val response = FWAUtil.getApiService().fetchSnapshotDetails(snapshotName,snapType,eeProbeID)
            return parseResponse(response)
        }

        /**
         * Fails fast when the server supplies a non-empty "snapDetails.error.message". Otherwise
         * every missing array or object is read as empty, so a bare {"snapDetails":{}} yields no
         * tabs, no widgets and timeSelectionNeeded false.
         */
        private fun parseResponse(_response: String): SnapDetails {
            val snapDetailsObj = JSONObject(_response).getJSONObject("snapDetails")
            val errorObj = snapDetailsObj.optJSONObject("error")
            val errorMessage = errorObj?.optString("message")?:""
            if(errorMessage.isNotEmpty()){
                throw Exception(errorMessage)
            }
            val timeSelectionNeeded = snapDetailsObj.optBoolean("timeSelectionNeeded",false)
            val tabList = mutableListOf<SnapTab>()
            val tabsObj = snapDetailsObj.optJSONObject("tabs")
            val tabsArray = tabsObj?.optJSONArray("tabs")?: JSONArray()
            val tabWidgetObj = tabsObj?.optJSONObject("tabWidgets")
            for(i in (0 until tabsArray.length())){
                val tabObj = tabsArray.getJSONObject(i)
                val associatedWidgetsIdList = mutableListOf<String>()
                // Widget IDs for a tab are looked up in "tabWidgets" under the tab's own "tabid".
                // A tab with no entry gets an empty ID list rather than an error.
                val associatedWidgets = tabWidgetObj?.optJSONArray(tabObj.optString("tabid"))?: JSONArray()
                for(j in (0 until associatedWidgets.length())){
                    val associationID = associatedWidgets.optJSONObject(j).optString("ASSOCIATIONID")
                    associatedWidgetsIdList.add(associationID)
                }
                val order = tabObj.optInt("order")
                val name = tabObj.optString("name")
                tabList.add(SnapTab(order,name,associatedWidgetsIdList))
            }

            val widgetMap = mutableMapOf<String,SnapWidget>()
            val snapListArr = snapDetailsObj.optJSONArray("snapList")?: JSONArray()
            for(i in (0 until snapListArr.length())){
                val snapObj = snapListArr.optJSONObject(i)
                val id = snapObj.optString("id")
                val parameters = mutableListOf<SnapWidgetFilter>()
                val parameterArr = snapObj.optJSONArray("parameters")?: JSONArray()
                for(j in (0 until parameterArr.length())){
                    val parameterObj = parameterArr.getJSONObject(j)
                    val type = parameterObj.optString("paramType")
                    // Entries of type "widgetActions" are skipped, so they never become filters
                    // and never reach the request parameters.
                    if(type=="widgetActions"){
                        continue
                    }
                    val secondLevelParams = parameterObj.optJSONArray("paramData")?: JSONArray()
                    val options = mutableListOf<SnapWidgetFilterOption>()
                    for(m in (0 until secondLevelParams.length())){
                        val secondLevelParam: JSONObject = secondLevelParams.getJSONObject(m)
                        val displayStr = secondLevelParam.optString("value")
                        val key = secondLevelParam.optString("key")
                        options.add(SnapWidgetFilterOption(displayStr,key))
                    }
                    val name = parameterObj.optString("name")
                    val key = parameterObj.optString("param")
                    // The filter's initial "value" becomes its selectedKey, which getFilterParams
                    // later sends as the value for the filter's "param" key.
                    val value = parameterObj.optString("value")
                    parameters.add(SnapWidgetFilter(name,type,key,value,options))
                }
                val name = snapObj.optString("name")
                var apiUrl = snapObj.optString("apiurl")
                // Drop the first 7 characters of the returned API URL
                apiUrl = apiUrl.removeRange(0,7)
                val type = snapObj.optString("type")
                val desc = snapObj.optString("desc")
                val reloadApi = snapObj.optBoolean("timeSelection")
                val parameter = snapObj.optString("parameter")
                // Widgets are keyed by "id", so a later snapList entry with a repeated ID replaces
                // the earlier one.
                widgetMap[id] = SnapWidget(name,id,apiUrl,type,desc,reloadApi,parameter,parameters)
            }
            return SnapDetails(widgetMap,tabList,timeSelectionNeeded)
        }

        /**
         * Dynamic params are added after the computed filters, so they win on a key clash. For
         * example, a dynamicParamsMap of {"page":"3"} replaces the page taken from
         * additionalParamsMap.
         */
        suspend fun fetchWidget(snapWidget: SnapWidget,snapType:String,additionalParamsMap:Map<String,String>,dynamicParamsMap:Map<String,String> = emptyMap(),isWidget: Boolean): String {
            val filterParams = snapWidget.getFilterParams(snapType,additionalParamsMap,isWidget).toMutableMap()
            filterParams.putAll(dynamicParamsMap)
            return FWAUtil.getApiService().fetchWidget(snapWidget.apiURL,filterParams)
        }

    }

    class SnapTab(
        val order: Int,
        val name: String,
        val associatedWidgetIDs: List<String>
    )

    /**
     * Serializable widget definition; "parameter" selects how getFilterParams adds context keys,
     * and "type" selects the parser in parseWidgetResponse.
     */
    class SnapWidget(
        val name: String,
        val id: String,
        val apiURL: String,
        val type: String,
        val description: String,
        val timeSelection: Boolean,
        val parameter: String,
        val parameters: List<SnapWidgetFilter>
    ): Serializable {
        var isReloadRequired = false

        /**
         * Requires additionalParamsMap to hold every key that the branch for this widget reads
         * with !!, such as "rid", "ifCrit", "value", "rows" or "page"; a missing key throws. A
         * parameter value outside the listed cases throws too.
         */
        fun getFilterParams(snapType: String,additionalParamsMap: Map<String,String>,isWidget: Boolean):Map<String,String>{
            val filtersMap = mutableMapOf<String,String>()
            parameters.forEach {
                filtersMap[it.key] = it.selectedKey
            }
            val timeFrame = additionalParamsMap["timeFrame"] ?: "today"
            // The time frame is written under the key of the first "fwatime" filter, overwriting
            // that filter's own selection. Example: a filter with key "period" and timeFrame
            // "yesterday" gives period=yesterday; with no such filter it goes under "timeFrame".
            val timeFrameKey = parameters.find { it.type == "fwatime" }?.key ?: "timeFrame"
            filtersMap[timeFrameKey] = timeFrame
            when(parameter){
                "rid"->{
                    filtersMap["rid"] = additionalParamsMap["rid"]!!
                }
                "interfaceID" -> {
                    filtersMap["interfaceID"] = additionalParamsMap["ifCrit"]!!
                }
                "fwacompleteparam","fwareportparam"->{
                    // Paging keys are added only for "fwacompleteparam" widgets requested with
                    // isWidget true; "fwareportparam" never sends them.
                    if(parameter == "fwacompleteparam" && isWidget){
                        filtersMap["rows"] = additionalParamsMap["rows"]!!
                        filtersMap["page"] = additionalParamsMap["page"]!!
                    }
                    when(snapType){
                        "FirewallRules","FirewallUsers","FirewallService"->{
                            // A rid of "all" is left out so no rid filter is sent. An absent rid
                            // is not "all", so it reaches the !! and throws.
                            if(additionalParamsMap["rid"]!= "all"){
                                filtersMap["rid"] = additionalParamsMap["rid"]!!
                            }
                            filtersMap["value"] = additionalParamsMap["value"]!!
                        }
                        "FirewallInterface"->{
                            // Interface snapshots send the interface criterion twice, once as
                            // "ifCrit" and once as "value".
                            filtersMap["ifCrit"] = additionalParamsMap["ifCrit"]!!
                            filtersMap["value"] = additionalParamsMap["ifCrit"]!!
                        }
                        else->{
                            filtersMap["rid"] = additionalParamsMap["rid"]!!
                        }
                    }
                }
                else->{
                    throw Exception("UnKnown Parameter : $parameter")
                }
            }
            return filtersMap
        }

        /**
         * Turns the raw widget response into a template. Error templates are returned first;
         * otherwise the widget type chooses a dedicated parser.
         */
        fun parseWidgetResponse(_response: String):CommonWidgetDataTemplate{
            val responseObj = JSONObject(_response)
            val widgetTemplate = CommonWidgetDataTemplate(this)
            var errorMessage = responseObj.optString("message")?:""
            val errorMessageBasket = responseObj.optJSONObject("error")?.optString("message")?:""
            // Because && binds tighter than ||, this reads as (no messages and type is
            // complete/report data) OR an empty response. So {} for any widget type, or a
            // complete/report response whose TotalRecords is missing or 0, gets the no-data
            // message.
            if(errorMessage.isEmpty() && errorMessageBasket.isEmpty() && (type == "FWACompleteData" || type == "FWAReportData") || responseObj.length()==0){
                if(responseObj.optInt("TotalRecords",0) == 0){
                    errorMessage = FWAUtil.getApplication().getString(R.string.no_data_available)
                }
            }
            // A top-level "message" (including the no-data text) wins over "error.message" and
            // marks the template as not retryable; only the nested error message allows a retry.
            if(errorMessage.isNotEmpty()){
                widgetTemplate.dataStatus = ApiResult.ERROR
                widgetTemplate.errorMessage = errorMessage
                widgetTemplate.canRetry = false
                return widgetTemplate
            }else if(errorMessageBasket.isNotEmpty()){
                widgetTemplate.dataStatus = ApiResult.ERROR
                widgetTemplate.errorMessage = errorMessageBasket
                widgetTemplate.canRetry = true
                return widgetTemplate
            }
            when(type){
                "FWADeviceSummary"->{
                    return DeviceSummaryWidget.parseResponse(this,responseObj)
                }
                "FWAGraph"->{
                    return ScatterPlotGraphWidget.parseFWAGraphResponse(this,responseObj)
                }
                "FWAReportData"->{
                    return ScatterPlotGraphWidget.parseFWAReportResponse(this,responseObj)
                }
                "FWACompleteData"->{
                    val tableData = responseObj.getJSONObject("widgetAdditionalData")
                    val isTableData = tableData.optBoolean("isTableData",false)
                    val pieChartType = tableData.optString("chartType","text")
                    // Table parsing is used when chartType is "pie" or "bar" or isTableData is
                    // true. Example: chartType absent defaults to "text" and, with isTableData
                    // false, goes to the report parser. A response without "widgetAdditionalData"
                    // throws here.
                    if(pieChartType in listOf("pie","bar") || isTableData){
                        return TableDataWidget.parseFWACompleteDataResponse(this,responseObj)
                    }else{
                        return ScatterPlotGraphWidget.parseFWAReportResponse(this,responseObj)
                    }
                }
                else->{
                    // Unrecognised widget types return a fresh template with widgetType set to 1
                    // instead of throwing.
                    val unknownWidgetTemplate = CommonWidgetDataTemplate(this)
                    unknownWidgetTemplate.widgetType = 1
                    return unknownWidgetTemplate
                }
            }
        }
    }

    /**
     * Serializable filter whose selectedKey can be reassigned to one of its option keys;
     * getFilterParams sends the current selectedKey under "key".
     */
    class SnapWidgetFilter(
        val name: String,
        val type: String,
        val key: String,
        var selectedKey: String,
        val options: List<SnapWidgetFilterOption>
    ): Serializable

    class SnapWidgetFilterOption(
        val displayStr: String,
        val key: String
    ): Serializable

    /**
     * Context for widget requests: the inventory tab chooses which global filter query is read,
     * and otherParams carries caller-supplied keys.
     */
    class WidgetAdditionalParams(
        var snapType: String,
        val inventoryTab: InventoryTab
    ): Serializable {
        var isReloadRequired = false
            private set
        var otherParams = mapOf<String,String>()
        /**
         * otherParams are copied first and then overwritten by "timeFrame" and, for the users,
         * cloud services and used rules tabs, by "rid". With no stored query, "{}" is parsed,
         * giving timeFrame "today" and rid "all". Only the first element of each filter array is
         * used.
         */
        fun getAdditionalParamsMap():Map<String,String>{
            val additionalParamsMap = mutableMapOf<String,String>()
            additionalParamsMap.putAll(otherParams)
            val globalFilterObj = JSONObject(GlobalFilterQueryHolder.getQuery(Constants.getInventoryWidgetFilterKey(inventoryTab),"{}"))
            val timeFrameArr = globalFilterObj.optJSONArray("timeFrame")?: JSONArray()
            additionalParamsMap["timeFrame"] = timeFrameArr.optString(0,"today")
            if(inventoryTab in listOf(InventoryTab.USERS,InventoryTab.CLOUD_SERVICES,InventoryTab.USED_RULES)){
                val rIdArr = globalFilterObj.optJSONArray("rid")?: JSONArray()
                additionalParamsMap["rid"] = rIdArr.optString(0,"all")
            }
            return additionalParamsMap
        }
    }
}
