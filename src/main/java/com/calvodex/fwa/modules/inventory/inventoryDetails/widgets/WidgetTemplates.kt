package com.calvodex.fwa.modules.inventory.inventoryDetails.widgets

import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import kotlinx.coroutines.CancellationException
import org.json.JSONArray
import org.json.JSONObject

/**
 * One widget of an inventory details tab: its snapshot definition and the state of its data.
 * [widgetType] picks the view: 100 loading or error, 1 unknown, 2 device summary, 3 graph, 4 table.
 */
open class CommonWidgetDataTemplate(val snapWidget: SnapDetails.SnapWidget) {
    var widgetType = 100
    var dataStatus = ApiResult.LOADING
    var errorMessage: String? = null
    var canRetry = true
}

/** A view holder of the widget list, bound to its widget. */
abstract class CustomRecyclerViewViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(position: Int, item: CommonWidgetDataTemplate)
}

/** Widgets are the same by id; a reloaded widget is a new template, so contents compare by identity. */
class WidgetDiffUtil : DiffUtil.ItemCallback<CommonWidgetDataTemplate>() {
    override fun areItemsTheSame(oldItem: CommonWidgetDataTemplate, newItem: CommonWidgetDataTemplate) =
        oldItem.snapWidget.id == newItem.snapWidget.id

    override fun areContentsTheSame(oldItem: CommonWidgetDataTemplate, newItem: CommonWidgetDataTemplate) = oldItem === newItem
}

/** The device summary: identity, state, settings and current traffic of a firewall device. */
class DeviceSummaryWidget(val widget: SnapDetails.SnapWidget) : CommonWidgetDataTemplate(widget) {
    var deviceName = ""
    var ipAddress = ""
    var resourceType = ""
    var vendorName = ""
    var managed = 0
    var virtual = "false"
    var ddId = ""
    var snmpSettings = "none"
    var intranetSettings = false
    var excludeHosts = false
    var downLinkSpeed = ""
    var upLinkSpeed = ""
    var lastPacketReceived = ""
    /** The i18n key of the traffic unit (e.g. "Mbps"). */
    var speedTypeDisplayRes = ""
    var inVal = 0f
    var outVal = 0f
    var inPercentage = 0f
    var outPercentage = 0f

    init {
        widgetType = 2
    }

    companion object {
        fun parseResponse(widget: SnapDetails.SnapWidget, response: JSONObject): CommonWidgetDataTemplate {
            val json = response.optJSONObject("deviceSummary") ?: response
            return DeviceSummaryWidget(widget).apply {
                dataStatus = ApiResult.SUCCESS
                deviceName = json.optString("deviceName")
                ipAddress = json.optString("ipAddress")
                resourceType = json.optString("resourceType")
                vendorName = json.optString("vendorName")
                managed = json.optInt("managed")
                virtual = json.optString("virtual", "false")
                ddId = json.optString("ddId")
                snmpSettings = json.optString("snmpSettings", "none")
                intranetSettings = json.optBoolean("intranetSettings")
                excludeHosts = json.optBoolean("excludeHosts")
                downLinkSpeed = json.optString("downLinkSpeed")
                upLinkSpeed = json.optString("upLinkSpeed")
                lastPacketReceived = json.optString("lastPacketReceived")
                speedTypeDisplayRes = json.optString("speedType", "Mbps")
                inVal = json.optDouble("inVal", 0.0).toFloat()
                outVal = json.optDouble("outVal", 0.0).toFloat()
                inPercentage = json.optDouble("inPercentage", 0.0).toFloat()
                outPercentage = json.optDouble("outPercentage", 0.0).toFloat()
            }
        }
    }
}

/**
 * A line graph: one series per y label over the x values (times in milliseconds). The server
 * sends {"xAxisTitle", "yAxisTitle", "xAxisValues":[..], "series":[{"name", "values":[..]}]}.
 */
class ScatterPlotGraphWidget(val widget: SnapDetails.SnapWidget) : CommonWidgetDataTemplate(widget) {
    var xAxisTitle = ""
    var yAxisTitle = ""
    var xAxisValues: List<Double> = listOf()
    var yLabels: List<String> = listOf()
    var yAxisList: List<List<Double>> = listOf()

    init {
        widgetType = 3
    }

    companion object {
        fun parseFWAGraphResponse(widget: SnapDetails.SnapWidget, response: JSONObject): CommonWidgetDataTemplate =
            parse(widget, response.optJSONObject("graphData") ?: response)

        fun parseFWAReportResponse(widget: SnapDetails.SnapWidget, response: JSONObject): CommonWidgetDataTemplate =
            parse(widget, response.optJSONObject("widgetAdditionalData")?.takeIf { it.has("series") } ?: response)

        private fun parse(widget: SnapDetails.SnapWidget, json: JSONObject): CommonWidgetDataTemplate {
            val graph = ScatterPlotGraphWidget(widget)
            val series = json.optJSONArray("series") ?: JSONArray()
            val xValues = json.optJSONArray("xAxisValues") ?: JSONArray()
            if (series.length() == 0 || xValues.length() == 0) {
                return graph.apply {
                    dataStatus = ApiResult.ERROR
                    errorMessage = FWAUtil.getAPIClientString("webclient.reports.view.nodata")
                    canRetry = false
                }
            }
            graph.xAxisTitle = json.optString("xAxisTitle")
            graph.yAxisTitle = json.optString("yAxisTitle")
            graph.xAxisValues = (0 until xValues.length()).map { xValues.optDouble(it) }
            graph.yLabels = (0 until series.length()).map { series.getJSONObject(it).optString("name") }
            graph.yAxisList = (0 until series.length()).map { i ->
                val values = series.getJSONObject(i).optJSONArray("values") ?: JSONArray()
                (0 until values.length()).map { values.optDouble(it) }
            }
            graph.dataStatus = ApiResult.SUCCESS
            return graph
        }

        /** Loads one graph widget for its expanded page; failures come back in [template]. */
        suspend fun fetchWidgetData(
            eeProbeID: String?,
            widget: SnapDetails.SnapWidget,
            snapType: String,
            additionalParamsMap: Map<String, String>,
            template: CommonWidgetDataTemplate
        ): CommonWidgetDataTemplate = try {
            val response = SnapDetails.fetchWidget(
                widget, snapType, additionalParamsMap,
                eeProbeID?.let { mapOf("eeProbeID" to it) } ?: emptyMap(), false
            )
            widget.parseWidgetResponse(response)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            template.apply {
                dataStatus = ApiResult.ERROR
                errorMessage = FWAUtil.application.getCustomExceptionMessage(e)
                canRetry = true
            }
        }
    }
}
