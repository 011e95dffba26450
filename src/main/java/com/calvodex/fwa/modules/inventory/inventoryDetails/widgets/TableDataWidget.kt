/*
 * Turns a JSON report response into a table model and draws its rows as horizontal LinearLayouts
 * inside a RecyclerView. parseFWACompleteDataResponse reads the column names, chart settings and
 * cell strings into a TableDataWidget. isValIndexPercentage and maxBarValue then derive the bar
 * scaling from the header and the data rows. TableViewAdapter hands those settings to each
 * CommonDefaultViewHolder, whose bind clears its row layout and rebuilds one child view per shown
 * cell through updateTableViewItem2linearLayout. Key cells become text, numeric value cells in
 * chart tables become progress bars, and other columns appear only when isWidget is false.
 */
package com.calvodex.fwa.modules.inventory.inventoryDetails.widgets

import android.content.Context
import android.content.res.Resources
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.databinding.FwaViewBandwidthHorizontalIndicatorBinding
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.layout_utils.views.ExpandableTextView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds one parsed table: the header row, the data rows, the key and value column positions and
 * the chart type. tableDataRows and headerDataRow are lateinit. On the no-data path only the
 * header is set, so maxBarValue must not be called on an ERROR result.
 */
class TableDataWidget(val widget: SnapDetails.SnapWidget) : CommonWidgetDataTemplate(widget) {

    /**
     * The renderer only checks for NULL, so BAR and PIE both draw bars in the value column.
     */
    enum class ChartType { NULL, BAR, PIE }

    lateinit var tableDataRows : List<TableRow>
    lateinit var headerDataRow : TableRow
    var chartType: ChartType = ChartType.NULL
    /**
     * Column positions within each row's dataList; the defaults match the parser's fallbacks for
     * absent keys.
     */
    var keyIndex: Int = 0
    var valIndex: Int = 1
    /**
     * Count reported by the server, or the number of parsed rows when the response has no
     * TotalRecords.
     */
    var totalRecords: Int = 0

    init {
        // Table data widget type
        widgetType = 4
    }

    companion object {

        /**
         * Returns a SUCCESS table, or an ERROR one with the no-data message and canRetry false
         * when rows are absent. A missing widgetAdditionalData or colList, a non-array row, or a
         * row with fewer cells than colList throws the declared JSONException.
         */
        @Throws(JSONException::class)
        fun parseFWACompleteDataResponse(widget: SnapDetails.SnapWidget, response: JSONObject): CommonWidgetDataTemplate {
            val dataSource = TableDataWidget(widget)
            dataSource.dataStatus = ApiResult.SUCCESS
            val widgetAdditionalData = response.getJSONObject("widgetAdditionalData")
            val chartType = widgetAdditionalData.optString("chartType")
            // Matching is case-sensitive, so "Bar", or a response without the key, yields NULL.
            dataSource.chartType = when {
                chartType.equals("bar") -> {
                    ChartType.BAR
                }
                chartType.equals("pie") -> {
                    ChartType.PIE
                }
                else -> {
                    ChartType.NULL
                }
            }
            dataSource.keyIndex = widgetAdditionalData.optInt("keyIndex" , 0)
            dataSource.valIndex = widgetAdditionalData.optInt("valueIndex" , 1)
            // The column names form the header row, and their count fixes how many cells are read
            // from each data row, so any extra cells in a row are dropped.
            val colList = widgetAdditionalData.getJSONArray("colList")
            val colListArray = ArrayList<String>()
            for (i in 0 until colList.length()) {
                val eachCol = colList.getString(i)
                colListArray.add(eachCol)
            }
            dataSource.headerDataRow = TableRow(0, colListArray)
            val mutableTableData = ArrayList<TableRow>()
            /**
             * Actual Data rows
             */
            val data = response.optJSONArray("data") ?: JSONArray()
            // Returns before any data row is built, which leaves tableDataRows unset.
            if (data.length() == 0) {
                dataSource.dataStatus = ApiResult.ERROR
                dataSource.errorMessage = FWAUtil.getAPIClientString("webclient.reports.view.nodata")
                dataSource.canRetry = false
                return dataSource
            }
            // Data row indices start at 0 like the header's. The index drives diff identity and
            // the alternating background, so rows 0, 2 and 4 are the shaded ones.
            for (i in 0 until data.length()) {
                val eachRowData = ArrayList<String>()
                val rowData = data.getJSONArray(i)
                for (j in colListArray.indices) {
                    val eachRowItem = rowData.getString(j)
                    eachRowData.add(eachRowItem)
                }
                val eachTableRow = TableRow(i,eachRowData)
                mutableTableData.add(eachTableRow)
            }
            dataSource.tableDataRows = mutableTableData
            dataSource.totalRecords = response.optInt("TotalRecords" , mutableTableData.size)
            return dataSource
        }
    }

    /**
     * Rows count as the same item when their index matches. ListAdapter then rebinds only those
     * whose cell strings changed.
     */
    class WidgetDiffUtil : DiffUtil.ItemCallback<TableRow>() {
        override fun areItemsTheSame(oldItem: TableRow, newItem: TableRow): Boolean {
            return oldItem.index == newItem.index
        }
        override fun areContentsTheSame(oldItem: TableRow, newItem: TableRow): Boolean {
            // This compares values in order, including repeat counts.
            return oldItem.dataList == newItem.dataList
        }

    }

    /**
     * Rendering options are copied into each holder when it is created. Changing chartType,
     * keyIndex, valIndex, isValIndexPercentage or maxBarValue on the adapter later reaches only
     * holders created afterwards. requiredWidth defaults to the full screen width in pixels.
     */
    class TableViewAdapter(
        private val context: Context,
        private val isWidget: Boolean,
        private val isHeader: Boolean = false,
        var chartType: ChartType,
        var keyIndex: Int = 0,
        var valIndex: Int = 1,
        private val requiredWidth: Int = Resources.getSystem().displayMetrics.widthPixels,
        var isValIndexPercentage : Boolean,
        var maxBarValue: String,
        var isSingleColumnTable: Boolean,
        private val paginationLoadMoreCallback : () -> Unit = {}
    ) : ListAdapter<TableRow, TableViewAdapter.CommonDefaultViewHolder>(WidgetDiffUtil()) {


        // Item count at the last load-more request, so the callback does not fire again while the
        // list length stays the same.
        private var oldPaginatedSize: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonDefaultViewHolder {
            // LinearLayout defaults to horizontal orientation, so the cells line up side by side.
            val widgetLinearLayout = LinearLayout(context)
            return CommonDefaultViewHolder(
                widgetLinearLayout,
                context,
                isWidget,
                isHeader,
                chartType,
                keyIndex,
                valIndex,
                requiredWidth,
                isValIndexPercentage,
                maxBarValue
            )
        }

        override fun onBindViewHolder(holder: CommonDefaultViewHolder, position: Int) {
            holder.bind(getItem(position))
            // With 50 items, binding position 49 fires the callback once and stores 50. Rebinding
            // 49 does nothing until the list grows, say to 100, when binding 99 fires again. Lists
            // under 50 items never request more.
            if (itemCount >= 50 && position == itemCount-1) {
                if (oldPaginatedSize != itemCount) {
                    oldPaginatedSize = itemCount
                    paginationLoadMoreCallback()
                }
            }
        }
        // Clearing the stored count lets the next bind of the last item fire the callback even
        // when the new list has the same size as at the last request.
        fun resetOldPaginatedSize() {
            oldPaginatedSize = 0
        }

        class CommonDefaultViewHolder(
            private val linearLayout: LinearLayout,
            private val context: Context,
            private val isWidget: Boolean,
            private val isHeader: Boolean,
            private val chartType: ChartType,
            private val keyIndex: Int,
            private val valIndex: Int,
            private val requiredWidth: Int,
            private val isValIndexPercentage: Boolean,
            private val maxBarValue: String
        ) : RecyclerView.ViewHolder(linearLayout) {

            fun bind(item: TableRow) {
                // Recycled holders still carry the previous row's children, so they are removed
                // before rebuilding.
                linearLayout.removeAllViews()
                updateTableViewItem2linearLayout(
                    tableRow = item,
                    linearLayout = linearLayout,
                    context = context,
                    chartType = chartType,
                    isHeader = isHeader,
                    isWidget = isWidget,
                    keyIndex = keyIndex,
                    valIndex = valIndex,
                    requiredWidth = requiredWidth,
                    isValIndexPercentage = isValIndexPercentage,
                    maxBarValue = maxBarValue
                )
            }

            companion object {

                /**
                 * Appends one child per shown cell in column order, then styles the row. keyIndex
                 * is checked first, so if it equals valIndex that column is text. In widget mode
                 * every other column gets no view, so a preview row shows at most two cells.
                 */
                fun updateTableViewItem2linearLayout(
                    tableRow: TableRow,
                    linearLayout: LinearLayout,
                    context: Context,
                    chartType: ChartType,
                    isHeader: Boolean,
                    isWidget: Boolean,
                    keyIndex: Int,
                    valIndex: Int,
                    requiredWidth: Int = Resources.getSystem().displayMetrics.widthPixels,
                    isValIndexPercentage: Boolean,
                    maxBarValue: String
                ) {
                    for (i in tableRow.dataList.indices) {
                        val viewType = when (i) {
                            keyIndex -> {
                                "text"
                            }
                            valIndex -> {
                                // Bars are drawn only for numeric cells in data rows of a chart
                                // table. The header's value column is always text.
                                if (chartType == ChartType.NULL || isHeader || tableRow.dataList[i].toDoubleOrNull() == null) {
                                    "text"
                                } else {
                                    "bar"
                                }
                            }
                            else -> {
                                // The expanded view shows every remaining column as plain text.
                                if (!isWidget) {
                                    "text"
                                } else {
                                    ""
                                }
                            }
                        }
                        when (viewType) {
                            "text" -> {
                                linearLayout.addView(
                                    generateExpandableTextView(
                                        string = tableRow.dataList[i],
                                        context = context,
                                        isHeader = isHeader,
                                        isWidget = isWidget,
                                        requiredWidth = requiredWidth,
                                        numberOfColumns = tableRow.dataList.size
                                    )
                                )
                            }
                            "bar" -> {
                                linearLayout.addView(
                                    generateBarView(
                                        context = context,
                                        value = tableRow.dataList[i].toDouble(),
                                        isWidget = isWidget,
                                        requiredWidth = requiredWidth,
                                        isValIndexPercentage = isValIndexPercentage,
                                        maxBarValue = maxBarValue,
                                        numberOfColumns = tableRow.dataList.size
                                    )
                                )
                            }
                            else -> {
                                // do nothing
                            }
                        }
                    }
                    linearLayout.gravity = Gravity.CENTER_VERTICAL
                    // In the expanded view a tap on the row calls callOnClick on each child, which
                    // runs whatever click listener that child has.
                    if (!isWidget) {
                        linearLayout.setOnClickListener {
                            linearLayout.children.forEach {
                                it.callOnClick()
                            }
                        }
                        // Data rows with even index get a light grey tint. Other rows and the
                        // header are set transparent, since a recycled layout keeps the previous
                        // row's background. Widget rows never have their background set here.
                        if(tableRow.index%2 == 0 && !isHeader) {
                            linearLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.tint_light_grey))
                        }
                        else {
                            linearLayout.setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
                        }
                    }
                    val horizontalPadding = if(isWidget){
                        0
                    }else {
                        context.resources.getDimensionPixelSize(R.dimen.widget_padding_horizontal)
                    }
                    // Header rows drop only the top padding and keep the bottom one.
                    val verticalPadding = if(isWidget){
                        context.resources.getDimensionPixelSize(R.dimen.widget_preview_table_row_padding_vertical)
                    }else {
                        context.resources.getDimensionPixelSize(R.dimen.widget_expanded_table_row_padding_vertical)
                    }
                    linearLayout.setPadding(
                        horizontalPadding,
                        if (isHeader) 0 else verticalPadding,
                        horizontalPadding,
                        verticalPadding
                    )

                }

                /**
                 * Builds one bar cell from the inflated indicator layout: a text label plus a
                 * progress indicator, split by weights.
                 */
                private fun generateBarView(
                    context: Context,
                    value: Double,
                    isWidget: Boolean,
                    requiredWidth: Int = Resources.getSystem().displayMetrics.widthPixels,
                    isValIndexPercentage: Boolean,
                    maxBarValue: String,
                    numberOfColumns: Int
                ) : View {
                    val bandwidthBinding: FwaViewBandwidthHorizontalIndicatorBinding =
                        FwaViewBandwidthHorizontalIndicatorBinding.inflate(
                            LayoutInflater.from(context)
                        )

                    // Progress is stored at 100 times the percent. A percentage value of 42.5
                    // gives 4250. A raw value of 30 against maxBarValue "120.0" gives
                    // 30/120*100*100 = 2500.
                    bandwidthBinding.indicator.progress =
                        if (isValIndexPercentage) {
                            (value * 100).toInt()
                        }
                        else {
                            (value/maxBarValue.toDouble()*100*100).toInt()
                        }
                    // Integer division brings progress back to whole percent, for example 2500
                    // becomes 25.
                    val indicatorProgress = bandwidthBinding.indicator.progress / 100
                    bandwidthBinding.indicator.setIndicatorColor(
                        ContextCompat.getColor(
                            context,
                            when ((indicatorProgress / 20) + 1) {
                                1 -> {
                                    R.color.dashboard_blueberry
                                }
                                2 -> {
                                    R.color.dashboard_apple_green
                                }
                                3 -> {
                                    R.color.dashboard_naples_yellow
                                }
                                4 -> {
                                    R.color.dashboard_yellow_orange
                                }
                                else -> {
                                    R.color.dashboard_indian_red
                                }
                            }
                        )
                    )
                    if (isWidget) {
                        bandwidthBinding.bandwidth.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.widget_preview_table_font_size)
                        )
                        bandwidthBinding.bandwidth.maxLines = 1
                        bandwidthBinding.bandwidth.ellipsize = TextUtils.TruncateAt.END
                    }
                    else{
                        bandwidthBinding.bandwidth.setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            context.resources.getDimension(R.dimen.widget_expanded_table_font_size)
                        )
                    }
                    // A percentage label shows the parsed double, for example "42.5 %". Raw values
                    // are cut to an integer, so 30.9 shows as "30".
                    bandwidthBinding.bandwidth.text = if(isValIndexPercentage) "$value %"else "${value.toInt()}"
                    bandwidthBinding.root.layoutParams =
                        if (isWidget) {
                            // In the preview the bar takes half of requiredWidth, the same width a
                            // text cell gets there.
                            LinearLayout.LayoutParams(
                                (requiredWidth / 2),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            )
                        }
                        else {
                            LinearLayout.LayoutParams(
                                getSuitableColWidthAccording2ScreenWidth(requiredWidth, numberOfColumns),
                                ViewGroup.LayoutParams.WRAP_CONTENT
                            ).apply {
                                // 15dp is converted to pixels for the current density. It is
                                // doubled into a right padding on the bar's root so the bar keeps
                                // a gap from the next column.
                                val smallMarginPixels = TypedValue.applyDimension(
                                    TypedValue.COMPLEX_UNIT_DIP,
                                    15f,
                                    context.resources.displayMetrics
                                ).toInt()
                                bandwidthBinding.root.setPadding(0, 0, 2 * smallMarginPixels, 0)
                            }
                        }
                    // With weightSum 10 the label and indicator split 4:6 in the preview and
                    // 4.5:5.5 in the expanded view.
                    bandwidthBinding.section.weightSum = 10f
                    bandwidthBinding.bandwidth.gravity = Gravity.CENTER
                    if (isWidget) {
                        (bandwidthBinding.bandwidth.layoutParams as LinearLayout.LayoutParams).weight = 4f
                        // Assigning the params object back after changing its weight makes the
                        // view request a new layout.
                        bandwidthBinding.bandwidth.layoutParams = bandwidthBinding.bandwidth.layoutParams
                        (bandwidthBinding.indicator.layoutParams as LinearLayout.LayoutParams).weight = 6f
                        bandwidthBinding.indicator.layoutParams = bandwidthBinding.indicator.layoutParams
                    }
                    else {
                        (bandwidthBinding.bandwidth.layoutParams as LinearLayout.LayoutParams).weight = 4.5f
                        bandwidthBinding.bandwidth.layoutParams = bandwidthBinding.bandwidth.layoutParams
                        (bandwidthBinding.indicator.layoutParams as LinearLayout.LayoutParams).weight = 5.5f
                        bandwidthBinding.indicator.layoutParams = bandwidthBinding.indicator.layoutParams
                    }
                    return bandwidthBinding.root
                }

                private fun generateExpandableTextView(
                    string: String,
                    context: Context,
                    isHeader: Boolean,
                    isWidget: Boolean,
                    requiredWidth: Int,
                    numberOfColumns: Int
                ) : ExpandableTextView {
                    // Headers wrap fully, preview cells keep to one line and expanded cells to
                    // two, with an ellipsis after that.
                    val expandableTextView = ExpandableTextView(context).apply {
                        text = string
                        if (isHeader) {
                            setTextColor(ContextCompat.getColor(context, R.color.text_table_header))
                            setCustomMaxLines(Int.MAX_VALUE)
                        }
                        else {
                            setTextColor(ContextCompat.getColor(context, R.color.text_primary))
                            if (isWidget) {
                                setCustomMaxLines(1)
                            } else {
                                setCustomMaxLines(2)
                            }
                        }
                        ellipsize = TextUtils.TruncateAt.END
                        // A single-column table gives its cell the whole requiredWidth. Otherwise
                        // preview cells take half of it and expanded cells take the computed
                        // column width.
                        layoutParams = if (numberOfColumns == 1) {
                            LinearLayout.LayoutParams(requiredWidth, WRAP_CONTENT)
                        } else {
                            if (isWidget) {
                                LinearLayout.LayoutParams(requiredWidth/2, WRAP_CONTENT)
                            } else {
                                LinearLayout.LayoutParams(
                                    getSuitableColWidthAccording2ScreenWidth(requiredWidth, numberOfColumns),
                                    WRAP_CONTENT
                                )
                            }
                        }
                        if (isWidget) {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimension(R.dimen.widget_preview_table_font_size)
                            )
                        } else {
                            setTextSize(
                                TypedValue.COMPLEX_UNIT_PX,
                                context.resources.getDimension(R.dimen.widget_expanded_table_font_size)
                            )
                        }
                        // 40 is raw pixels, not dp, giving a fixed right gap after each column.
                        setPadding(0, 0, 40, 0)
                        // Because the cell is not clickable, taps land on the row layout, whose
                        // listener then calls each cell's click through callOnClick.
                        isClickable = false
                    }
                    return expandableTextView
                }
                /**
                 * Estimates how many columns fit from screenWidth/450, which is integer division,
                 * plus 0.2. At 1080 px that is 2 + 0.2 = 2.2. Three or four columns then get
                 * 1080/2.2 = 490 px each, making the row wider than the screen. Two columns get
                 * 1080/2 = 540 px.
                 */
                private fun getSuitableColWidthAccording2ScreenWidth(screenWidth: Int,totalNumberOfColumns:Int): Int {
                    val numberOfColumns3TimesRule = screenWidth/450 + .20
                    if (numberOfColumns3TimesRule < totalNumberOfColumns) {
                        return (screenWidth/numberOfColumns3TimesRule).toInt()
                    }
                    return screenWidth/totalNumberOfColumns
                }
            }
        }
    }

    /**
     * A row's identity for diffing, with its cells in column order. The header also uses index 0.
     */
    class TableRow(var index: Int,val dataList: List<String>)

    /**
     * The value column counts as a percentage when its header text contains %, such as "Usage
     * (%)". Throws if headerDataRow is unset or has no cell at valIndex.
     */
    fun isValIndexPercentage() = headerDataRow.dataList[valIndex].contains("%")

    /**
     * Starts at 1.0, so when every value is below 1 the divisor stays 1. Cells that are missing or
     * not numeric are skipped by the catch. For example, 30, "n/a" and 120 give "120.0", which
     * generateBarView parses back to a double.
     */
    fun maxBarValue(): String{
        var maxBarValue: Double = 1.0
        tableDataRows.forEach { row ->
            try {
                val value = row.dataList[valIndex].toDouble()
                if (value > maxBarValue) {
                    maxBarValue = value
                }
            }
            catch (e: Exception) {
                // do nothing
            }
        }
        return maxBarValue.toString()
    }
}
