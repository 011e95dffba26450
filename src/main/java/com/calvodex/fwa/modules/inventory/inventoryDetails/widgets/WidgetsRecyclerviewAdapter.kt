/*
 * Renders a list of widgets in a RecyclerView. It picks a view holder for each item from the
 * item's widgetType and lets that holder fill its own view binding. The adapter passes its
 * constructor dependencies down to the holders. Every specialised holder gets the reload callback,
 * and the table and scatter holders also get the NavController, the extra parameters, the display
 * name and the two getters used to build navigation arguments. Several holders clear an item's
 * isReloadRequired flag before invoking the reload callback, so a set flag triggers one request.
 * Any exception during bind is caught centrally and hides only the affected row.
 */
package com.calvodex.fwa.modules.inventory.inventoryDetails.widgets

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.navigation.NavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.databinding.FwaWidgetCommonLoadingNErrorViewBinding
import com.calvodex.fwa.databinding.FwaWidgetDeviceSummaryBinding
import com.calvodex.fwa.databinding.FwaWidgetScatterPlotGraphBinding
import com.calvodex.fwa.databinding.FwaWidgetTableDataBinding
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.api_utils.toSpeedText
import com.calvodex.fwa.utils.api_utils.trafficPercentage2ColorRes
import com.calvodex.fwa.utils.layout_utils.makeMeVisibleAndHideOthers
import com.calvodex.fwa.utils.layout_utils.replaceViewAtIndexWithLayoutParams
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.fwa.utils.layout_utils.setupFilter
import com.calvodex.fwa.utils.ui_utils.AnimationUtils
import com.calvodex.fwa.utils.ui_utils.setupDial
import com.calvodex.fwa.utils.ui_utils.setupGraph
import com.zoho.charts.plot.charts.ZChart

import kotlin.math.max

/**
 * getCurrentTabAsString and getEEProbeID are functions rather than plain values. They are called
 * inside the click listeners, so each tap reads their result at that moment, not the value at the
 * time the adapter was built.
 */
class WidgetsRecyclerviewAdapter(
    private val widgetFilterCallback: (widgetId: String) -> Unit,
    private val navController: NavController,
    private val additionalParams: SnapDetails.WidgetAdditionalParams,
    private val displayName: String,
    private val getCurrentTabAsString :()-> String?,
    private val getEEProbeID: ()-> String?
) : ListAdapter<CommonWidgetDataTemplate, RecyclerView.ViewHolder>(WidgetDiffUtil()) {

    /**
     * The item's widgetType is returned unchanged, so it must equal one of the keys in
     * onCreateViewHolder (3, 2, 100 or 4) to get a specialised holder. Any other value falls
     * through to CommonDefaultViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return getItem(position).widgetType
    }

    /**
     * Fallback holder for unrecognised view types. It is a bare TextView with no layout file.
     */
    class CommonDefaultViewHolder(private val textView: TextView) :
        CustomRecyclerViewViewHolder(textView) {

        override fun bind(position: Int, item: CommonWidgetDataTemplate) {
            // Shows the raw id, the resolved description and the type, joined as "id - description
            // - type".
            textView.text =
                item.snapWidget.id + " - " + FWAUtil.getAPIClientString(item.snapWidget.description) + " - " + item.snapWidget.type

        }
    }

    /**
     * initialization
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The same widgetType also decides which concrete item class the holder casts to in bind.
        // If the two do not match, a ClassCastException is thrown there, and onBindViewHolder
        // catches it.
        return when (viewType) {
            3 -> ScatterPlotGraphViewHolder(
                FwaWidgetScatterPlotGraphBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context,
                widgetReloadCallback = widgetFilterCallback,
                navController = navController,
                additionalParams = additionalParams,
                displayName = displayName,
                getEEProbeID = getEEProbeID,
                getCurrentTabAsString = getCurrentTabAsString
            )
            2 -> DeviceSummaryViewHolder(
                FwaWidgetDeviceSummaryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context,
                widgetReloadCallback = widgetFilterCallback
            )
            // Type 100 reads only fields of CommonWidgetDataTemplate and never casts, so any
            // widget item can be shown in its loading or error state.
            100 -> WidgetCommonLoadingNErrorViewHolder(
                FwaWidgetCommonLoadingNErrorViewBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context,
                widgetReloadCallback = widgetFilterCallback
            )

            // The filter callback is passed by position here and becomes the table holder's
            // widgetReloadCallback.
            4 -> TableWidgetViewHolder(
                FwaWidgetTableDataBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                parent.context,
                widgetFilterCallback,
                navController = navController,
                additionalParams = additionalParams,
                displayName = displayName,
                getEEProbeID = getEEProbeID,
                getCurrentTabAsString = getCurrentTabAsString
            )

            else -> CommonDefaultViewHolder(TextView(parent.context))
        }
    }

    /**
     * Shows a compact preview of a table widget: the header row plus at most three data rows, with
     * the record total in the title. A tap opens the full table screen.
     */
    class TableWidgetViewHolder(
        private val binding: FwaWidgetTableDataBinding,
        private val context: Context,
        private val widgetReloadCallback: (widgetId: String) -> Unit,
        private val navController: NavController,
        private val additionalParams: SnapDetails.WidgetAdditionalParams,
        private val displayName: String,
        private val getEEProbeID: ()-> String?,
        private val getCurrentTabAsString: () -> String?

    ) : CustomRecyclerViewViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        override fun bind(position: Int, item: CommonWidgetDataTemplate) {
            // The cast fails for any item that is not a TableDataWidget. The exception is caught
            // in onBindViewHolder.
            val widget = item as TableDataWidget
            // The flag is cleared before the callback runs. A later rebind of the same item
            // therefore sees false and does not send a second reload request.
            if (widget.widget.isReloadRequired) {
                widget.widget.isReloadRequired = false
                widgetReloadCallback(widget.widget.id)
            }
            binding.content.visibility = View.VISIBLE
            // The record count is appended to the title. For example, a resolved description "Top
            // Hosts" with 42 total records renders "Top Hosts (42)".
            binding.widgetTitle.text =
                FWAUtil.getAPIClientString(widget.snapWidget.description) + " (${widget.totalRecords})"
            // The filter is wired to the reload callback, but its section is then hidden, so the
            // preview card shows no filter controls.
            binding.filter.setupFilter(widget.widget.id, widget.widget.parameters, widgetReloadCallback)
            binding.filter.section.visibility = View.GONE
            // The listener is replaced on every bind and captures the widget of the current item.
            // A recycled holder therefore navigates with its new data, not the data of a previous
            // item.
            binding.section.setOnClickListener {
                onWidgetClicked()
                // The destination receives the same keys that the scatter holder uses. eeProbeID
                // is put in only when the getter returns non-null, so the receiving screen must
                // treat it as optional.
                val bundle = Bundle().apply {
                    putSerializable("widget", widget.widget)
                    putSerializable("additionalParams", additionalParams)
                    putString("displayName", displayName)
                    putString("inventoryDetailsSubTabName", getCurrentTabAsString())
                    getEEProbeID()?.let{
                        putString("eeProbeID", it)
                    }

                }

                // Navigation uses the adapter's single NavController, so the destination id must
                // exist in the graph that controller currently holds.
                navController.navigate(
                    R.id.tableDataWidgetFragment,
                    bundle,
                    AnimationUtils.getDefaultNavOptions()
                )
            }
            widget.chartType
            // The pie chart section is always hidden here, so the preview always renders as rows.
            binding.pieChartSection.visibility = View.GONE
            binding.tableSection.visibility = View.VISIBLE
            // The old rows must be cleared because holders are recycled. Without this, the rows of
            // a previously bound widget would pile up above the new ones.
            binding.tableSection.removeAllViews()
            // The header is put first, so index 0 is the header row and take(3) caps the data
            // rows. A widget with 10 rows previews 4 lines; one with no rows shows only its
            // header.
            listOf(widget.headerDataRow).plus(widget.tableDataRows.take(3))
                .forEachIndexed { index, tableDataRow ->
                    val linearLayout = LinearLayout(context)
                    linearLayout.orientation = LinearLayout.HORIZONTAL

                    // When the header has a single column, percentage rendering is forced off,
                    // whatever isValIndexPercentage() reports.
                    val isOnly1Column = widget.headerDataRow.dataList.size == 1

                    // requiredWidth is the full system screen width minus twice the horizontal
                    // widget padding and twice the card margin. For example, 1080px - 2*16px -
                    // 2*8px = 1032px. It comes from the system display metrics, not from the
                    // measured width of the parent.
                    TableDataWidget.TableViewAdapter.CommonDefaultViewHolder.updateTableViewItem2linearLayout(
                        tableDataRow,
                        linearLayout,
                        context,
                        widget.chartType,
                        isHeader = index == 0,
                        isWidget = true,
                        keyIndex = widget.keyIndex,
                        valIndex = widget.valIndex,
                        requiredWidth = Resources.getSystem().displayMetrics.widthPixels - (2 * context.resources.getDimension(
                            R.dimen.widget_padding_horizontal
                        )).toInt() - (2 * context.resources.getDimension(R.dimen.widget_preview_card_margin_horizontal)).toInt(),
                        isValIndexPercentage = if (isOnly1Column) false else
                            widget.isValIndexPercentage(),
                        maxBarValue = widget.maxBarValue()
                    )
                    // Each row is added in list order, so the header stays at the top of
                    // tableSection.
                    binding.tableSection.addView(linearLayout)
                }
        }

        /**
         * Records one analytics event, chosen by the inventory tab of the additional parameters.
         * Because callback is accessed with ?., nothing is recorded while FWAUtil.callback is
         * null.
         */
        private fun onWidgetClicked() {
            when (additionalParams.inventoryTab) {
                InventoryTab.DEVICES -> {
                    FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_DEVICE_DETAILS.WIDGET_CLICKED)
                }
                InventoryTab.INTERFACES -> {
                    FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_INTERFACE_DETAILS.WIDGET_CLICKED)
                }
                InventoryTab.USERS -> {
                    FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_USERS_DETAILS.WIDGET_CLICKED)
                }
                InventoryTab.CLOUD_SERVICES -> {
                    FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_CLOUD_SERVICE_DETAILS.WIDGET_CLICKED)
                }
                InventoryTab.USED_RULES -> {
                    FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_USED_RULES_DETAILS.WIDGET_CLICKED)
                }
            }
        }
    }

    /**
     * Shows a scatter plot preview with axis titles and one coloured series per y label. A tap
     * opens the full scatter plot screen.
     */
    class ScatterPlotGraphViewHolder(
        private val binding: FwaWidgetScatterPlotGraphBinding,
        private val context: Context,
        private val widgetReloadCallback: (widgetId: String) -> Unit,
        private val navController: NavController,
        private val additionalParams: SnapDetails.WidgetAdditionalParams,
        private val displayName: String,
        private val getEEProbeID: () -> String?,
        private val getCurrentTabAsString: () -> String?
    ) : CustomRecyclerViewViewHolder(binding.root) {
        @SuppressLint("SetTextI18n")
        override fun bind(position: Int, item: CommonWidgetDataTemplate) {
            // Items of any other class fail this cast, and the failure is handled by
            // onBindViewHolder like in the table holder.
            val widget = item as ScatterPlotGraphWidget
            // Same one-shot rule as the table holder: the flag is cleared first, then a single
            // reload is requested.
            if (widget.widget.isReloadRequired) {
                widget.widget.isReloadRequired = false
                widgetReloadCallback(widget.widget.id)
            }
            binding.widgetTitle.text = FWAUtil.getAPIClientString(widget.snapWidget.description)
            binding.content.visibility = View.VISIBLE
            binding.filter.setupFilter(
                widget.widget.id,
                widget.widget.parameters,
                widgetReloadCallback
            )
            // The filter is set up for the reload callback but kept hidden in the preview.
            binding.filter.section.visibility = View.GONE

            binding.xAxisTitle.text = widget.xAxisTitle
            binding.yAxisTitle.text = widget.yAxisTitle
            // A new chart view is built on every bind rather than reused. It is then placed at
            // child index 1 of content, so that position in the layout must stay reserved for the
            // chart.
            val chartView = ZChart(context)
            with(chartView) {
                // One colour is requested per y label, which keeps the colour count equal to the
                // series count. For example, three labels give an array of three colours.
                setupGraph(
                    widget.yAxisList,
                    widget.xAxisValues,
                    Constants.getColorsArray(widget.yLabels.size),
                    widget.yLabels,
                    true,
                    context.resources.displayMetrics
                )
            }
            binding.content.replaceViewAtIndexWithLayoutParams(1, chartView)
            // Builds the same argument keys as the table holder but opens
            // scatterPlotWidgetFragment. Unlike the table holder, no analytics event is logged on
            // this tap.
            binding.section.setOnClickListener {
                val bundle = Bundle().apply {
                    putSerializable("widget", widget.widget)
                    putSerializable("additionalParams", additionalParams)
                    putString("displayName", displayName)
                    putString("inventoryDetailsSubTabName", getCurrentTabAsString())
                    getEEProbeID()?.let{
                        putString("eeProbeID", it)
                    }
                }
                navController.navigate(
                    R.id.scatterPlotWidgetFragment,
                    bundle,
                    AnimationUtils.getDefaultNavOptions()
                )
            }
        }
    }

    /**
     * Shows the loading spinner or the error view for a widget that has no data yet, with a retry
     * button that calls the reload callback.
     */
    class WidgetCommonLoadingNErrorViewHolder(
        private val binding: FwaWidgetCommonLoadingNErrorViewBinding,
        private val context: Context,
        private val widgetReloadCallback: (widgetId: String) -> Unit
    ) : CustomRecyclerViewViewHolder(binding.root) {

        override fun bind(position: Int, item: CommonWidgetDataTemplate) {
            // This holder reads the flag from snapWidget directly because it never casts the item.
            // As elsewhere, the flag is cleared before the reload is requested.
            if (item.snapWidget.isReloadRequired) {
                item.snapWidget.isReloadRequired = false
                widgetReloadCallback(item.snapWidget.id)
            }
            // Both state sections are listed and passed to every state change, so switching to one
            // section also acts on the other.
            val hiddens = arrayOf(
                binding.commonError.section,
                binding.commonLoader.section
            )
            binding.widgetTitle.visibility = View.VISIBLE
            // The item whose name is "fwa.device.summary" gets a fixed title and a minimum height
            // of 90% of the screen height; for example, 2160px gives 1944px. Any other widget
            // resets the minimum height to 0. That reset matters because this holder may be
            // recycled from a device summary row.
            if (item.snapWidget.name == "fwa.device.summary") {
                binding.widgetTitle.text = context.getString(R.string.traffic)
                binding.linearLayout.minimumHeight =
                    (0.9 * Resources.getSystem().displayMetrics.heightPixels).toInt()
            } else {
                binding.widgetTitle.text = FWAUtil.getAPIClientString(item.snapWidget.description)
                binding.linearLayout.minimumHeight = 0
            }
            // Only LOADING and ERROR change the sections. Any other status leaves whatever the
            // previous bind displayed.
            when (item.dataStatus) {
                ApiResult.LOADING -> {
                    binding.commonLoader.section.makeMeVisibleAndHideOthers(*hiddens)
                }

                ApiResult.ERROR -> {
                    // Both the message and the canRetry flag come from the item, and the message
                    // is read with !! on this path.
                    binding.commonError.setData(item.errorMessage!!, item.canRetry)
                    // The retry listener calls the reload callback directly, without checking or
                    // clearing isReloadRequired.
                    binding.commonError.refreshButton.setOnClickListener {
                        widgetReloadCallback(item.snapWidget.id)
                    }
                    binding.commonError.section.makeMeVisibleAndHideOthers(*hiddens)
                }
                else -> {

                }
            }
        }
    }

    /**
     * Fills the device summary card. It shows speed values and traffic dials for most device
     * types, configuration states for four settings, and identity fields such as host name, IP and
     * vendor.
     */
    class DeviceSummaryViewHolder(
        private val binding: FwaWidgetDeviceSummaryBinding,
        private val context: Context,
        private val widgetReloadCallback: (widgetId: String) -> Unit
    ) : CustomRecyclerViewViewHolder(binding.root) {

        override fun bind(position: Int, item: CommonWidgetDataTemplate) {
            val widget = item as DeviceSummaryWidget
            // Both speed boxes use a severity colour at alpha 50 out of 255, giving a translucent
            // tint. IN uses the clear colour and OUT uses the critical colour.
            binding.inSpeed.setBackgroundColor(
                Color.argb(
                    50,
                    Color.red(context.getColor(R.color.severity_clear)),
                    Color.green(context.getColor(R.color.severity_clear)),
                    Color.blue(context.getColor(R.color.severity_clear))
                )
            )
            binding.outSpeed.setBackgroundColor(
                Color.argb(
                    50,
                    Color.red(context.getColor(R.color.severity_critical)),
                    Color.green(context.getColor(R.color.severity_critical)),
                    Color.blue(context.getColor(R.color.severity_critical))
                )
            )
            // This holder passes an extra true to setupFilter and, unlike the table and scatter
            // holders, does not hide the filter section afterwards.
            binding.filter.setupFilter(
                widget.widget.id,
                widget.widget.parameters,
                widgetReloadCallback,
                true
            )

            with(context) {
                val configured = getString(R.string.configured)
                val notConfigured =getString(R.string.not_configured)
                val na = getString(R.string.na)

                // Resources whose type is exactly "Squid" hide the speed and title blocks and show
                // N/A for all four settings. Every other type fills the speeds, the traffic dials
                // and the settings.
                if (widget.resourceType == "Squid") {
                    binding.speedBlock.visibility = View.GONE
                    binding.titleBlock.visibility = View.GONE
                    binding.snmpSettings.text = na
                    binding.excludeHosts.text = na
                    binding.intranetSettings.text = na
                    binding.deviceRule.text = na
                } else {
                    binding.speedBlock.visibility = View.VISIBLE
                    binding.titleBlock.visibility = View.VISIBLE
                    // The unit label is appended to all four titles, so they always show the same
                    // unit.
                    val speedType = FWAUtil.getAPIClientString(widget.speedTypeDisplayRes)
                    binding.inSpeed.text = widget.inVal.toDouble().toSpeedText()
                    binding.inSpeedTitle.text =
                        FWAUtil.getAPIClientString("NFAWidget.IN") + " ($speedType)"
                    binding.outSpeed.text = widget.outVal.toDouble().toSpeedText()
                    binding.outSpeedTitle.text =
                        FWAUtil.getAPIClientString("NFAWidget.OUT") + " ($speedType)"
                    binding.inTrafficTitle.text =
                        FWAUtil.getAPIClientString("webclient.reports.TrafficIN") + " ($speedType)"
                    binding.outTrafficTitle.text =
                        FWAUtil.getAPIClientString("webclient.reports.TrafficOUT") + " ($speedType)"
                    // Each dial gets the percentage and a colour derived from that same
                    // percentage, so the value and the colour cannot disagree.
                    binding.inTraffic.setupDial(
                        widget.inPercentage.toDouble(),
                        widget.inPercentage.toDouble().trafficPercentage2ColorRes()
                    )
                    binding.outTraffic.setupDial(
                        widget.outPercentage.toDouble(),
                        widget.outPercentage.toDouble().trafficPercentage2ColorRes()
                    )
                    // Give both speed texts the same height once their line counts are known
                    binding.inSpeed.post {
                        // post defers this until after layout. Before layout, lineCount does not
                        // yet reflect the wrapped text.
                        val higherLineCount =
                            max(binding.inSpeed.lineCount, binding.outSpeed.lineCount)
                        // Raising minLines on the shorter view aligns the boxes. For example, line
                        // counts of 1 and 2 both become 2.
                        binding.inSpeed.minLines = higherLineCount
                        binding.outSpeed.minLines = higherLineCount
                    }

                    // Shows configured only when managed is 1 and ddId is non-empty, not
                    // configured when managed is 1 with an empty ddId, and N/A for any other
                    // managed value.
                    binding.deviceRule.text =
                        if (widget.managed == 1) (if (widget.ddId.isNotEmpty()) configured else notConfigured) else na
                    // The SNMP check needs virtual to be exactly the string "false" and managed to
                    // be 1; then the value "none" means not configured. Any other virtual value,
                    // such as "true", shows N/A.
                    binding.snmpSettings.text =
                        if (widget.virtual == "false") (if (widget.managed == 1) (if (widget.snmpSettings == "none") notConfigured else configured) else na) else na
                    // Intranet settings and excluded hosts follow the same pattern: managed must
                    // be 1 before their boolean is shown as configured or not configured.
                    binding.intranetSettings.text =
                        if (widget.managed == 1) (if (widget.intranetSettings) configured else notConfigured) else na

                    binding.excludeHosts.text =
                        if (widget.managed == 1) (if (widget.excludeHosts) configured else notConfigured) else na

                }

                // These identity fields are set for every resource type, Squid included.
                binding.hostName.text = widget.deviceName
                binding.ipAddress.text = widget.ipAddress
                binding.type.text = widget.resourceType
                binding.vendor.text = widget.vendorName
                binding.downLinkSpeed.text = widget.downLinkSpeed
                binding.upLinkSpeed.text = widget.upLinkSpeed
                binding.lastPacketReceived.text = widget.lastPacketReceived

                // Each branch tints the status dot and also yields the string resource, so the
                // colour and the label change together. A managed value of 1 gives the clear
                // colour with "managed"; any other value gives the unmanaged colour with "not
                // managed".
                binding.status.text = getString(
                    if (widget.managed == 1) {
                        binding.statusColour.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.severity_clear)
                        )
                        R.string.managed
                    } else {
                        binding.statusColour.backgroundTintList = ColorStateList.valueOf(
                            ContextCompat.getColor(context, R.color.severity_unmanaged)
                        )
                        R.string.not_managed
                    }
                )
                // The virtual value is shown exactly as received, the same string the SNMP check
                // compares with "false".
                binding.virtualDevice.text = widget.virtual
            }
        }
    }

    /**
     * binding to recycler view
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast assumes every holder from onCreateViewHolder extends
        // CustomRecyclerViewViewHolder. Any exception during bind is caught here and logged, and
        // the row is hidden.
        try {
            // The row is made visible first because a recycled holder may still be hidden from an
            // earlier failed bind.
            holder.itemView.visibility = View.VISIBLE
            val viewHolder = holder as CustomRecyclerViewViewHolder
            // getItem returns the item at this position in the list most recently submitted to the
            // ListAdapter, whose differ is WidgetDiffUtil.
            viewHolder.bind(position, getItem(position))
        } catch (exp: Exception) {
            Log.e("WidgetsRecyclerview", "Widget bind failed at position $position", exp)
            holder.itemView.visibility = View.INVISIBLE
        }
    }
}
