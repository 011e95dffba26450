package com.calvodex.opm.android.fragments

import android.app.Activity
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.container.ChartContainer
import com.zoho.charts.plot.formatter.ValueFormatter
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.plotdata.BarPlotOptions
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.recognizer.ScrollEventRecognizer
import com.zoho.charts.shape.IShape
import java.net.MalformedURLException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var statusText: TextView? = null
    private var nameText: TextView? = null
    private var typeText: TextView? = null
    private var chartContainer: ChartContainer? = null
    private var descriptionText: TextView? = null
    private var membercountText: TextView? = null
    private var alertcountText: TextView? = null
    private var gridPL: LinearLayout? = null
    lateinit var colors: IntArray
    private var options: LinearLayout? = null
    private var barChart: ZChart? = null
    private lateinit var deviceName: String

    /**
     * Clears highlights before scrolling, then redraws; does nothing unless event, chart and
     * recognizer are all present.
     */
    class SimplePanHandler : ChartEventHandler {
        override fun execute(event: MotionEvent?, shape: IShape?, chart: ZChart?, recognizer: EventRecognizer?) {
            if (chart != null && event != null && recognizer != null) {
                // Panning only applies while entries are selected or the chart is zoomed
                if (chart.lastSelectedEntries != null || chart.getViewPortHandler().getScaleX() != 1f || chart.getViewPortHandler().getScaleY() != 1f) {
                    chart.highlightShapes.clear()
                    chart.scrollPlot(event, recognizer as ScrollEventRecognizer?)
                    chart.plotAffected()
                    chart.invalidate()
                }
            }
        }

    }

    private fun getMerakiSummary() {
        try {
            // A MalformedURLException is caught here and does not reach the caller.
            fetchProbeDetails(deviceName, 16)
        } catch (e: MalformedURLException) {
        }

    }

    @Throws(MalformedURLException::class)
    private fun callnutanix_details() {
        // Unlike getMerakiSummary, a MalformedURLException here reaches the caller.
        fetchProbeDetails(deviceName, 10)
    }

    @Throws(JSONException::class)
    private suspend fun displayAvailabiltyGraph(result: String) {
        barChart = chartContainer?.chart as ZChart
        val mapJsonObject = JSONObject(result)
        var array = JSONArray()
        val values: MutableList<FloatArray> = ArrayList()
        val datasets: MutableList<ArrayList<DataSet>> = ArrayList()
        val colorList: MutableList<Int> = ArrayList()
        val format = SimpleDateFormat("HH:mm")
        val xLabels = ArrayList<String>()
        val datasetZoho = ArrayList<DataSet>()
        // Without DashBoardDetails or its data node the array stays empty, so no series, labels or
        // legend rows are built.
        if (mapJsonObject.has("DashBoardDetails")) {
            val distribution = mapJsonObject.optJSONObject("DashBoardDetails").optJSONObject("Distribution")
            if (distribution.has("data")) {
                val data = distribution.optJSONObject("data")
                array = data.optJSONArray("chartData")
            }
        }
        val length = array.length()
        val titles = arrayOfNulls<String>(length)
        val boolcolors = IntArray(length)
        // Chart data is built off the main thread, the chart itself on it
        withContext(Dispatchers.Default) {
            for (i in 0 until array.length()) {
                val series = array.optJSONObject(i)
                titles[i] = series.optString("name")
                boolcolors[i] = 1
                val points = series.optJSONArray("data") ?: JSONArray()
                val seriesValues = FloatArray(points.length())
                val entries = ArrayList<Entry>()
                for (j in 0 until points.length()) {
                    // A point that is not an array is skipped; its seriesValues slot stays 0 and
                    // its index gets no entry.
                    val point = points.optJSONArray(j) ?: continue
                    // Only the first series supplies x labels, so all series are indexed by point
                    // position against those labels. Each point is [epochMillis, value], e.g. [t,
                    // 3.5] becomes Entry(j, 3.5) with label t as HH:mm.
                    if (i == 0) {
                        xLabels.add(format.format(Date(point.optLong(0))))
                    }
                    seriesValues[j] = point.optDouble(1).toFloat()
                    entries.add(Entry(j.toDouble(), point.optDouble(1)))
                }
                values.add(seriesValues)
                val dataSet = DataSet(entries, titles[i])
                // Colors cycle by index; with 4 colors the fifth series (i = 4) reuses colors[0].
                val seriesColor = colors[i % colors.size]
                dataSet.setColor(seriesColor)
                colorList.add(seriesColor)
                datasetZoho.add(dataSet)
                datasets.add(arrayListOf(dataSet))
            }
            withContext(Dispatchers.Main) {
                // optString never returns null, so every titles slot is filled before this cast.
                @Suppress("UNCHECKED_CAST")
                createBarChart(values, xLabels, titles as Array<String>, colors, boolcolors, datasetZoho, datasets as ArrayList<ArrayList<DataSet>>, colorList.toIntArray())
            }
        }
    }

    private fun createBarChart(values: MutableList<FloatArray>, xLabels: ArrayList<String>, titles: Array<String>, colors: IntArray, boolcolors: IntArray, datasetZoho: ArrayList<DataSet>, datasets: ArrayList<ArrayList<DataSet>>, color: IntArray): ZChart? {
        // With no chart, nothing is built and null is returned.
        if (barChart != null) {
            barChart!!.initChartProperties()
            val data = ChartData(datasetZoho)
            data.setValueTextColor(Color.WHITE)
            data.setDrawValues(false)
            barChart!!.setData(data, true)
            // The built-in legend is hidden; the grid of rows from setupGridLayout takes its
            // place.
            if(chartContainer != null && chartContainer!!.legend != null) {
                chartContainer!!.legend.setEnabled(false)
                chartContainer!!.legend?.setEnabled(false)
                chartContainer!!.legend?.setVisibility(View.GONE)
            }

            val plotOptions = barChart!!.plotOptions
            val bOptions = if (plotOptions != null) plotOptions[ZChart.ChartType.BAR] else null
            val barPlotOptions = (bOptions as BarPlotOptions)
            // Bars are stacked with a fixed 60px width and 50px between bars.
            barPlotOptions.isStack = true
            barPlotOptions.barMaxWidPx = 60F
            barPlotOptions.barMinWidPx = 60F
            barPlotOptions.barSpacePx = 50F
            barPlotOptions.setDrawValueAboveBar(false)

            val x = barChart!!.getXAxis()
            x.setPosition(XAxis.XAxisPosition.BOTTOM)
            // A granularity of 1 gives one label per entry index, which the formatter below maps
            // to a time.
            x.setGranularity(1F)

            x.setEnabled(true)
            x.setLabelRotationAngle(0F)
            x.setDrawLabels(true)
            x.setTextSize(10F)

            val yAxis = barChart!!.createYAxis()
            yAxis!!.setLabelCount(6, AxisBase.LabelCountType.AUTO)
            yAxis.setEnabled(true)
            yAxis.setTextSize(10F)

            val metrics1 = Resources.getSystem().displayMetrics
            val width1 = metrics1.widthPixels
            val height1 = metrics1.heightPixels
                x.textColor = resources.getColor(R.color.list_primary_text)
                yAxis.textColor = resources.getColor(R.color.list_primary_text)

            // Integer division runs before multiplying: on a 1080x1920 screen this gives 972 x
            // 1280 (1920 / 3 = 640, times 2).
            val layoutParams1 = RelativeLayout.LayoutParams(
                    width1 - width1 / 10,
                    height1 / 3 * 2
            )

            layoutParams1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
            barChart!!.layoutParams = layoutParams1
            barChart!!.scrollEventListener.handler = SimplePanHandler()
            barChart!!.getXAxis().setValueFormatter(object : ValueFormatter {
                override fun getFormattedValue(value: Double): String {
                    val index = value.toInt()
                    // An index outside the first series' labels gets a blank label.
                    return if (index in xLabels.indices) xLabels[index] else ""
                }
            })
            barChart!!.setRotated(false)
            val gridLayout = GridLayout(context)
            setupGridLayout(gridLayout, titles, boolcolors, values, color, datasets)
            // gridPL must already be set, or this throws.
            gridPL!!.addView(gridLayout)
        }
        return barChart
    }

    /**
     * Rebuilds every legend row from the shared boolcolors array, which the row click handlers
     * change in place.
     */
    fun setupGridLayout(gridLayout: GridLayout, titles: Array<String>, boolcolors: IntArray, values: MutableList<FloatArray>, color: IntArray, datasets: ArrayList<ArrayList<DataSet>>) {
        gridLayout.removeAllViews()
        gridLayout.columnCount = 2
        for (i in titles.indices) {
            val li = LinearLayout(context)
            li.gravity = Gravity.CENTER_VERTICAL
            li.orientation = LinearLayout.HORIZONTAL
            val widthPixels = Resources.getSystem().displayMetrics.widthPixels
            // Each row takes half the screen width less the bullet size and 20px; with 1080px and
            // a 30px bullet that is 540 - 30 - 20 = 490.
            val param = widthPixels / 2 - resources.getDimension(R.dimen.bullet).toInt() - 20
            val llParam = LinearLayout.LayoutParams(
                    param,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            llParam.setMargins(10, 20, 10, 20)
            li.layoutParams = llParam
            li.setPadding(30, 0, 0, 0)
            val v = View(context)
            val params = LinearLayout.LayoutParams(
                    resources.getDimension(R.dimen.bullet).toInt(),
                    resources.getDimension(R.dimen.bullet).toInt()
            )
            params.gravity = Gravity.CENTER
            v.layoutParams = params
            v.setBackgroundResource(R.drawable.radio_circle)
            // The cast relies on radio_circle being a shape drawable so its fill can take the
            // series color.
            val shapeDrawable = v.background as GradientDrawable
            shapeDrawable.setColor(color[i])
            if (boolcolors[i] == 1) {
                li.background = resources.getDrawable(R.drawable.ll_selected)
            } else {
                li.background = resources.getDrawable(R.drawable.ll_unselected)
                // Any flag other than 1 is normalized to 0, meaning deselected.
                boolcolors[i] = 0
            }
            li.addView(v)
            val nameText = TextView(context)

            nameText.setPadding(50, 0, 20, 0)
            nameText.text = titles[i]
                nameText.setTextColor(resources.getColor(R.color.list_primary_text))

            nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
            li.addView(nameText)
            var selected = 0
            for (state in boolcolors) {
                if (state == 1) {
                    selected++
                }
            }
            // The count is captured when the rows are built; because every click rebuilds the
            // grid, it stays current.
            val selectedCount = selected
            li.setOnClickListener {
                // The last selected series cannot be deselected
                if (selectedCount == 1 && boolcolors[i] == 1) {
                    return@setOnClickListener
                }
                // The dataset is removed or added with a zero animation duration.
                boolcolors[i] = (if (boolcolors[i] == 0) 1 else 0)
                if (boolcolors[i] == 0)
                    barChart?.removeDataSet(datasets[i][0], 0L)
                else
                    barChart?.addDataSet(datasets[i][0], 0L)
                // Rebuilding refreshes the row backgrounds and the captured selected count.
                setupGridLayout(gridLayout, titles, boolcolors, values, color, datasets)
            }
            gridLayout.addView(li)
        }
    }

    @Throws(JSONException::class)
    private suspend fun displayGroupInfo(result: String?) {
        // If result is null or has no GroupDetails, every field is set to an empty string.
        var statusText = ""
        var name = ""
        var type = ""
        var description = ""
        var membercount = ""
        var alertcount = ""
        if (result != null) {
            val obj = JSONObject(result)
            if (obj.has("GroupDetails")) {
                val group = obj.optJSONObject("GroupDetails")
                statusText = group.optString("statusLabel")
                name = group.optString("groupDisplayName")
                type = group.optString("groupType")
                description = group.optString("description")
                val totalMember=group.optString("count")
                val downMember=group.optString("statusChangeCount")
                // The down count is always red; the total is black when isDarkTheme returns 16 and
                // white otherwise.
                membercount = if (OPMDelegate.dINSTANCE.isDarkTheme(activity as Activity?) === 16) {
                    "<font color='red'>$downMember</font> / <font color='black'> $totalMember</font>"
                } else {
                    "<font color='red'>$downMember</font> / <font color='white'> $totalMember</font>"
                }
                alertcount = group.optString("alertCount")
            }
        }
        // The views are written on the main thread; each getter must return a non-null view.
        withContext(Dispatchers.Main) {
            getStatusText()!!.setText(statusText)
            getNameText()!!.setText(name)
            getTypeText()!!.setText(type)
            getDescriptionText()!!.setText(description)
            getMembercountText()!!.setText(Html.fromHtml(membercount))
            getAlertcountText()!!.setText(alertcount)
        }
    }
}
