/*
 * Shows one device metric as a chart, with a time-period spinner, a legend that toggles series,
 * and a block of consolidated statistics. onCreateView reads the arguments, installs a custom
 * action bar title, creates the view model and asks it for "Today", registers the LiveData
 * observers, then wires the views. The observers draw the chart, the legend and the
 * min/max/average/95th block, or they swap the content for a message layout with a retry button.
 * Every fetch (spinner, retry, pull-to-refresh) sends the same device, policy, index and probe id
 * with the chosen period key.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.setUpLegend
import com.calvodex.opm.android.utils.setupGraph
import com.calvodex.opm.android.viewmodels.GraphDataViewModel
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.databinding.FragmentGraphdataBinding
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.container.ChartContainer

/**
 * Implements the pull-action listener so the refresh layout can ask this fragment about pull
 * gestures; see onPullDownAction and onPullUpAction.
 */
class GraphdataFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener {
    lateinit var binding: FragmentGraphdataBinding
    /**
     * These lateinit fields are filled in getArgs, so reading them before onCreateView has run
     * throws.
     */
    private lateinit var policyName: String
    private lateinit var deviceName: String
    private lateinit var index: String
    private var titleFromArgs = ""
    /**
     * Public and never assigned in this class, so each fetch sends whatever value it holds, which
     * is "" unless a caller sets it before onCreateView triggers the first fetch.
     */
    var eeprobeId: String = ""
    /**
     * Assigned only by the spinner callback; refresh and retry read the spinner's selected key
     * directly instead of this field.
     */
    private lateinit var period: String
    /**
     * The only value that changes behaviour is "true", which limits the first chart drawn for a
     * data set to its first series.
     */
    private lateinit var fromTestMonitor: String
    private lateinit var viewModel: GraphDataViewModel
    private lateinit var atitle: TextView
    private lateinit var action: View
    private lateinit var actionLayoutParams: ActionBar.LayoutParams
    /**
     * Keys are the period codes sent to the view model, and values are the labels shown in the
     * spinner; "Today" is used as both key and label.
     */
    private val spinnerKeys = mapOf<String, String>("twelvehours" to "Last 12 Hours",
        "twfourhours" to "Last 24 Hours",
        "Today" to "Today",
        "Yesterday" to "Yesterday",
        "thisweek" to "This Week",
        "Last_30_Days" to "Last 30 Days",
        "Last_Month" to "Last Month")

    /**
     * Indexed by series position, so series i keeps palette entry i in both the full chart and the
     * legend-filtered chart.
     */
    private val COLORS_ARRAY :List<Int> = listOf( Color.rgb(87, 200, 245),
        Color.rgb(63, 188, 72),
        Color.rgb(209, 167, 68),
        Color.rgb(124, 135, 248),
        Color.rgb(66, 203, 189),
        Color.rgb(246, 116, 101),
        Color.rgb(192, 144, 252),
        Color.rgb(223, 141, 141),
        Color.rgb(87, 147, 241),
        Color.rgb(255, 186, 80),
        Color.rgb(255, 226, 110),
        Color.rgb(87, 200, 245),
        Color.rgb(152, 196, 31),
        Color.rgb(203, 110, 170),
        Color.rgb(109, 121, 237),
        Color.rgb(62, 169, 210),
        Color.rgb(197, 184, 112),
        Color.rgb(222, 108, 108),
        Color.rgb(86, 234, 247),
        Color.rgb(160, 160, 203),
        Color.rgb(208, 215, 35))
    val periodKeys = HashMap<String, String>()

    /**
     * Runs once per fragment instance, so recreating only the view (for example, returning from
     * the back stack) logs no second event.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppticsEvents.addEvent(ZAEvents.PerformanceMonitor.PERFORMANACE_MONITOR_DETAILS_OPENED)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root and the framework attaches
        // it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_graphdata, container, false)
        // The order matters: getArgs fills titleFromArgs for initToolbar and the arguments for the
        // first fetch, and initViewModel must set viewModel before the observers and views read
        // it.
        getArgs()
        initToolbar()
        initViewModel()
        initObservers()
        initViews()
        return binding.root
    }
    private fun initToolbar() {
        // Inflated with no parent; the layout params are supplied later when the view is set as
        // the action bar's custom view.
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        action = inflater.inflate(R.layout.action_bar, null)
        actionLayoutParams = ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START)
        atitle = action.findViewById(R.id.title)
        atitle.setText(titleFromArgs)
        var ab: ActionBar?
        if(activity is SliderBaseActivity) {
            ab = (activity as SliderBaseActivity).supportActionBar
        } else {
            ab = (activity as StartRunActivity).supportActionBar
        }
        // Assigning displayOptions replaces all flags with show-custom only; the later
        // setDisplayShowTitleEnabled(true) adds the title flag back on top of it.
        ab?.displayOptions = ActionBar.DISPLAY_SHOW_CUSTOM
        atitle.gravity = Gravity.START
        ab?.setCustomView(action, actionLayoutParams)
        ab?.setDisplayShowTitleEnabled(true)

    }
    private fun initViews() {
        // Fills the axis titles with the view model's current values; the isLoading observer
        // refreshes them once a fetch finishes.
        binding.xAxisTitle.text = viewModel.xTitle
        binding.yAxisTitle.text = viewModel.yTitle
        binding.timeSpinner.tag = ""
        // "Today" is preselected to match the period of the first fetch made in initViewModel.
        binding.timeSpinner.setArrayData("Time Filter",spinnerKeys,"Today")
        binding.refreshLayout.setOnRefreshListener { refreshData() }
        binding.refreshLayout.setPullActionListener(this)
        // A selection stores the period, clears any message, logs the filter event and fetches the
        // new period.
        binding.timeSpinner.setOnSectionCallback{_,data ->
            period = data.key
            hideMessageLayout()
            AppticsEvents.addEvent(ZAEvents.PerformanceMonitor.PERFORMANACE_MONITOR_DETAILS_FILTER_APPLIED)
            viewModel.getGraphData(deviceName, policyName, index, period,eeprobeId)}
        // Hides the message first; the isLoading observer then shows the loader while the fetch
        // runs.
        binding.retryButton.setOnClickListener{
            binding.messageLayout.visibility = View.GONE
            viewModel.getGraphData(deviceName, policyName, index,binding.timeSpinner.getSelectedKey().key,eeprobeId)
        }
    }
    /**
     * The refresh indicator is cleared right away; from here on, progress is shown by the loading
     * view that the isLoading observer toggles.
     */
    private fun refreshData(){
        viewModel.getGraphData(deviceName, policyName, index,binding.timeSpinner.getSelectedKey().key,eeprobeId)
        binding.messageLayout.visibility = View.GONE
        binding.refreshLayout.isRefreshing = false

    }
    private fun initObservers() {
        // A null result or an empty x-axis shows the no-data message; any other result rebuilds
        // the chart and then the legend.
        viewModel.graphData.observe(viewLifecycleOwner) { graphData ->
            if (graphData == null || (graphData != null && graphData.xAxisData.isEmpty())) {
                showMessage(resources.getString(R.string.tools_noData), true)
            } else {
                binding.content.visibility = View.VISIBLE
                binding.yAxisTitle.visibility = View.VISIBLE
                hideMessageLayout()
                // One color is taken per label; with 3 labels this gives palette entries 0, 1 and
                // 2.
                val colors_temp = getColors(graphData.yLabels.size)
                try {
                    // The old chart is removed so that repeated emissions replace the chart
                    // instead of stacking charts.
                    binding.chartLayout.removeAllViews()
                    var chartContainer: ChartContainer = ChartContainer(context)
                    var mChart: ZChart = chartContainer.chart
                    val singleDataset = ArrayList<ArrayList<Double>>()
                    val singleLabel = ArrayList<String>()
                    // Data with an empty yAxisData or yLabels list throws here, and the catch
                    // below turns that into the no-data message.
                    singleDataset.add(graphData.yAxisData[0])
                    singleLabel.add(graphData.yLabels[0])
                    mChart.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )

                    // With fromTestMonitor "true", only series 0 and its label are plotted, but
                    // the colors list keeps its full length.
                    context?.resources?.let { res ->
                        mChart.setupGraph(
                            if (fromTestMonitor != "true") graphData.yAxisData else singleDataset,
                            graphData.xAxisData, colors_temp,
                            if (fromTestMonitor != "true") graphData.yLabels else singleLabel,
                            false,
                            res.displayMetrics
                        )
                    }

                    binding.chartLayout.addView(mChart)
                } catch (e: Exception){
                    showMessage(resources.getString(R.string.tools_noData), true)
                    // Returning here skips the legend setup, so a failed chart leaves no legend
                    // wired to stale data.
                    return@observe
                }
                //setting the legendas


                binding.legend.setUpLegend(
                    requireContext(),
                    graphData.yLabels,
                    colors_temp,
                    false,
                    false,
                    fromTestMonitor
                ) {
                    // The callback receives one checked flag per label. For example, flags [true,
                    // false, true] keep series 0 and 2, each with its own palette color 0 and 2,
                    // so colors stay stable while toggling.
                    val selectedData = ArrayList<ArrayList<Double>>()
                    val selectedLabels = ArrayList<String>()
                    val selectedColors = ArrayList<Int>()
                    it.forEachIndexed { index, isChecked ->
                        if (isChecked) {
                            selectedData.add(graphData.yAxisData[index])
                            selectedLabels.add(graphData.yLabels[index])
                            selectedColors.add(colors_temp[index])
                        }
                    }
                    binding.chartLayout.removeAllViews()
                    // The filtered chart is a bare ZChart without a container, so an explicit
                    // minimum height is set on it.
                    var mChart = ZChart(context)
                    mChart.setupGraph(
                        selectedData,
                        graphData.xAxisData,
                        selectedColors,
                        selectedLabels,
                        false,
                        mChart.context.resources.displayMetrics
                    )
                    // 380 dp is converted to pixels; at a density of 2.0 this gives 760 px.
                    mChart.minimumHeight =
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP,
                            380f, resources.displayMetrics
                        ).toInt()
                    binding.chartLayout.addView(mChart)

                }
            }
        }
        // Each item becomes a row of series name, min, max, avg and 95th percentile, in that
        // column order.
        viewModel.consolidatedValues.observe(viewLifecycleOwner) {
            // Update UI with the fetched data
            binding.yAxisTitle.visibility = View.VISIBLE
            binding.content.visibility = View.VISIBLE
            val rowsArray = ArrayList<ArrayList<String>>()
            it.forEachIndexed { _, item ->
                var rowTemp = ArrayList<String>()
                rowTemp.add(item.seriesName)
                rowTemp.add(item.min)
                rowTemp.add(item.max)
                rowTemp.add(item.avg)
                rowTemp.add(item.perc95)
                rowsArray.add(rowTemp)
            }
            val colNameArray =
                resources.getStringArray(R.array.consolidatedValues)
            // A column header is replaced by a property value when the properties hold that header
            // as a key; otherwise the resource text stays.
            val prop = OPMDelegate.dINSTANCE.properties
            for (i in colNameArray.indices) {
                if (prop!!.getProperty(colNameArray[i]) != null) {
                    colNameArray[i] = prop.getProperty(colNameArray[i])
                }
            }
            // One weight and one alignment flag per column, five in all, to match the five fields
            // of each row.
            val colWeigtArray = floatArrayOf(0.35f,0.25f,0.25f,0.25f,0.3f)
            val GT = GetTable()
            var isAlignCenterArray = booleanArrayOf(false,false,false,false,false)
            GT.multilines = true
            // The old table is cleared so that repeated emissions don't stack tables.
            binding.HSVConsolidatedValues.removeAllViews()

            // Exactly one series is shown as a two-by-two card of min/max and average/95th. Zero
            // rows or several rows go to the table branch instead.
            if(rowsArray.size == 1) {
                binding.HSVConsolidatedValues.visibility = View.GONE
                binding.composeView.setContent {
                    Surface(
                        modifier = Modifier.padding(start = 10.dp, top = 0.dp, end = 10.dp, bottom = 15.dp).border(1.dp, colorResource(R.color.graphDataConsolidatedValuesBorderColor), RoundedCornerShape(8.dp)),
                        color = colorResource(R.color.graphDataConsolidatedValuesColor)
                    ) {
                        Column(verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start) {
                            Row(modifier = Modifier.fillMaxWidth().height(60.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically) {
                                    Column(modifier = Modifier.weight(1f),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally) {
                                        // Row indices 1 to 4 follow the order in which the row was
                                        // built: min, max, avg, then 95th percentile.
                                        Text(text = rowsArray[0][1],
                                            style = TextStyle(fontSize = 16.sp, color = colorResource(R.color.primaryText), fontFamily = FontFamily(Font(R.font.roboto_medium))))
                                        Text(text = "Minimum",
                                            style = TextStyle(fontSize = 14.sp, color = colorResource(R.color.secondaryText), fontFamily = FontFamily(Font(R.font.roboto_regular))))
                                    }
                                    Divider(modifier = Modifier.fillMaxHeight().width(0.25.dp),
                                        color = ComposeColor(87, 200, 245))
                                    Column(modifier = Modifier.weight(1f),
                                        verticalArrangement = Arrangement.Center,
                                        horizontalAlignment = Alignment.CenterHorizontally) {
                                        Text(text = rowsArray[0][2],
                                            style = TextStyle(fontSize = 16.sp, color = colorResource(R.color.primaryText), fontFamily = FontFamily(Font(R.font.roboto_medium))))
                                        Text(text = "Maximum",
                                            style = TextStyle(fontSize = 14.sp, color = colorResource(R.color.secondaryText), fontFamily = FontFamily(Font(R.font.roboto_regular))))
                                    }
                            }
                            Divider(modifier = Modifier.fillMaxWidth(),
                                color = ComposeColor(87, 200, 245),
                                thickness = 0.25.dp)
                            Row(modifier = Modifier.fillMaxWidth().height(60.dp),
                                horizontalArrangement = Arrangement.SpaceEvenly,
                                verticalAlignment = Alignment.CenterVertically) {
                                Column(modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text(text = rowsArray[0][3],
                                        style = TextStyle(fontSize = 16.sp, color = colorResource(R.color.primaryText), fontFamily = FontFamily(Font(R.font.roboto_medium))))
                                    Text(text = "Average",
                                        style = TextStyle(fontSize = 14.sp, color = colorResource(R.color.secondaryText), fontFamily = FontFamily(Font(R.font.roboto_regular))))
                                }
                                Divider(modifier = Modifier.fillMaxHeight().width(0.25.dp),
                                    color = ComposeColor(87, 200, 245))
                                Column(modifier = Modifier.weight(1f),
                                    verticalArrangement = Arrangement.Center,
                                    horizontalAlignment = Alignment.CenterHorizontally) {
                                    Text(text = rowsArray[0][4],
                                        style = TextStyle(fontSize = 16.sp, color = colorResource(R.color.primaryText), fontFamily = FontFamily(Font(R.font.roboto_medium))))
                                    Text(text = "95th Percentile",
                                        style = TextStyle(fontSize = 14.sp, color = colorResource(R.color.secondaryText), fontFamily = FontFamily(Font(R.font.roboto_regular))))
                                }
                            }
                        }
                    }
                }
            } else {
                // Clears any card left by a previous single-series emission before the table is
                // shown.
                binding.composeView.setContent {}
                binding.HSVConsolidatedValues.visibility = View.VISIBLE
                binding.HSVConsolidatedValues.addView(
                    GT.getTableView(
                        rowsArray,
                        colWeigtArray,
                        colNameArray,
                        context,
                        isAlignCenterArray,
                        null
                    )
                )
            }
        }
        // While a fetch runs, the chart area and y-axis title are hidden; when it ends, the title
        // and axis titles come from the view model.
        viewModel.isLoading.observe(viewLifecycleOwner) {
            if (it) {
                binding.yAxisTitle.visibility = View.GONE
                binding.content.visibility = View.GONE
                binding.subLoadingView.root.visibility=View.VISIBLE
            } else {
                binding.subLoadingView.root.visibility=View.GONE
                // An empty view model title falls back to the title passed in the arguments.
                if(viewModel.title.length == 0){
                    atitle.setText(titleFromArgs)
                } else if(viewModel.title == ""){
                    atitle.setText(titleFromArgs)
                }else{
                    atitle.setText(viewModel.title)
                }
                binding.xAxisTitle.text = viewModel.xTitle
                binding.yAxisTitle.text = viewModel.yTitle
            }
        }
        // Only a true value acts here; false leaves whatever the graph observer has shown.
        viewModel.noDataAvailable.observe(viewLifecycleOwner) {
            if (it) {
                showMessage(resources.getString(R.string.tools_noData), true)
            }
        }
        // The spinner stays hidden until hideMessageLayout runs again, on the next data or filter
        // change.
        viewModel.isNetworkAvailable.observe(viewLifecycleOwner) {
            if (!it) {
                binding.timeSpinner.visibility = View.GONE
                val errorMsg = resources.getString(R.string.no_network)
                showMessage(errorMsg, true)
            }
        }
        viewModel.timeout.observe(viewLifecycleOwner) {
            if (it) showMessage(resources.getString(R.string.request_timeout), true)
        }
        // The message appears only when the flag is true and a text is present.
        viewModel.errorAccured.observe(viewLifecycleOwner) {
            if (it.first && it.second != null) {
                showMessage(it.second!!, true)
            }
        }
    }


    /**
     * Hides the chart, the y-axis title and the loader, so the message replaces all content. Every
     * caller in this class passes true, so the retry button is always shown.
     */
    private fun showMessage(msg: String, isButtonVisible: Boolean) {
        binding.content.visibility = View.GONE
        binding.yAxisTitle.visibility = View.GONE
        binding.subLoadingView.root.visibility=View.GONE
        binding.messageLayout.visibility = View.VISIBLE
        binding.emptyMessage.text= msg
        if (isButtonVisible) {
            binding.retryButton.visibility = View.VISIBLE
        } else {
            binding.retryButton.visibility = View.GONE
        }
    }

    /**
     * Also restores the spinner that the network observer hides.
     */
    private fun hideMessageLayout() {
        binding.yAxisTitle.visibility = View.VISIBLE
        binding.content.visibility = View.VISIBLE
        binding.messageLayout.visibility = View.GONE
        binding.timeSpinner.visibility = View.VISIBLE
    }
    /**
     * Produces an endless, lazy sequence that replays the receiver; it stays finite only because
     * getColors applies take.
     */
    private fun <T> Sequence<T>.repeat(): Sequence<T> = sequence {
        while (true) {
            yieldAll(this@repeat)
        }
    }
    /**
     * Cycles the palette to give one color per series. With 21 palette entries, count = 23 gives
     * entries 0..20 and then entries 0 and 1 again; count = 0 gives an empty list.
     */
    private fun getColors(count: Int):List<Int> {
        return COLORS_ARRAY.asSequence().repeat().take(count).toList()
    }

    /**
     * Bundle.get(...).toString() turns a missing key into the text "null", not into an exception.
     */
    private fun getArgs() {
        deviceName = requireArguments().get(getString(R.string.key_dev_devicename)).toString()
        index = requireArguments().get(getString(R.string.index_key)).toString()
        policyName = requireArguments().get(getString(R.string.policyName_key)).toString()
        titleFromArgs = requireArguments().get(getString(R.string.title_of_the_graph)).toString()
        // A missing flag becomes "", which counts as not "true", so all series are plotted.
        fromTestMonitor = requireArguments().getString("fromTestMonitor").orEmpty()
        // Sets the framework action bar title, which is separate from the support action bar set
        // up in initToolbar.
        activity?.actionBar?.title=titleFromArgs
    }
    private fun initViewModel() {
        // The view model is scoped to the fragment and outlives view recreation. Even so, each
        // onCreateView fetches "Today" again.
        viewModel = ViewModelProvider(this)[GraphDataViewModel::class.java]
        viewModel.getGraphData(deviceName, policyName, index, "Today",eeprobeId)
    }

    /**
     * Returns true while the scroll view can still scroll toward its top (direction -1), that is,
     * while the content is not at its top.
     */
    override fun onPullDownAction(): Boolean =
        binding.scrollView.canScrollVertically(-1)


    /**
     * No pull-up action is ever reported.
     */
    override fun onPullUpAction(): Boolean = false
}
