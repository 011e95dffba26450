/*
 * Shows the details of one switch: a recycler list backed by an IPDetailsAdapter, and a stacked
 * bar chart of port counts split into used, transient and available. onCreateView inflates the
 * binding, caches the loading, empty and no-network layouts, and reuses or creates the view model.
 * observeUI then ties the view model's LiveData to those layouts. onViewCreated rebuilds the chart
 * on each barChartData emission, draws count and percentage labels over the bars, and installs a
 * tap handler that opens the ports screen filtered by the tapped bar. The shared state is
 * switchname and viewModel.totalCount: both are read when the handler is built, and totalCount is
 * also read when the labels are placed.
 */
package com.calvodex.oputils.core.android.switches

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.button.MaterialButton
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter
import com.calvodex.oputils.core.android.subnets.view.SubnetsDetailsFragmentArgs
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentSwitchDetailsBinding
import com.zoho.apptics.oputils.ZAEvents
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.ShapeGenerator.TextShapeGenerator
import com.zoho.charts.plot.charts.SingleChart
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.components.AxisBase
import com.zoho.charts.plot.components.XAxis
import com.zoho.charts.plot.components.YAxis
import com.zoho.charts.plot.handlers.ChartEventHandler
import com.zoho.charts.plot.plotdata.BarPlotOptions
import com.zoho.charts.plot.recognizer.EventRecognizer
import com.zoho.charts.plot.utils.MPPointF
import com.zoho.charts.shape.IPlotObject
import com.zoho.charts.shape.IShape
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import kotlin.math.roundToInt

class SwitchDetailsFragment : BaseFragment() {

    /**
     * Although the type is SubnetsDetailsFragmentArgs, only its id and probeID are read, and both
     * go to viewModel.setUp.
     */
    private val args:SubnetsDetailsFragmentArgs by navArgs()

    lateinit var viewModel: SwitchDetailsViewModel
    lateinit var binding: FragmentSwitchDetailsBinding
    var adapter: IPDetailsAdapter = IPDetailsAdapter()
    private lateinit var loadingLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var errorMessage: TextView
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    /**
     * The switchname observer overwrites this. The tap handler receives the String by value when
     * it is constructed, so a later change only reaches the handler after the next barChartData
     * emission builds a new one.
     */
    var switchname=""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.switchesDetails)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_switch_details, container, false)
        initActionBar(getString(R.string.switch_details))
        binding.setLifecycleOwner(this)
        binding.detailsRecycler.setLayoutManager(LinearLayoutManager(context))
        binding.detailsRecycler.setAdapter(adapter)
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root



        // Pops the navigation stack instead of the default back behaviour. The callback is tied to
        // viewLifecycleOwner, so it is removed when this view is destroyed.
        val backPressCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,backPressCallback)

        // An uninitialized view model means a fresh start: create it and load the data
        try {
            // Reading an unset lateinit viewModel throws, which sends control into the catch. When
            // the model is already set, for example when the view is rebuilt from the back stack,
            // its existing LiveData is rebound and shown without calling setupFragment.
            binding.setDetailsVM(viewModel)
            observeUI()
        }
        catch (e: Exception) {
            viewModel = SwitchDetailsViewModel()
            adapter = IPDetailsAdapter()
            binding.setDetailsVM(viewModel)
            observeUI()
            setupFragment()
        }
        requireActivity().window.navigationBarColor = Color.BLACK


        return binding.root
    }

    private fun setupFragment(){
        // The connection is checked on each call, including retries. When offline, the no-network
        // layout replaces the recycler area and setUp is not called at all.
        if (Util.isDeviceOnline(activity)) {
            noNetworkLayout.visibility = View.GONE
            viewModel.setUp(args.id, context,args.probeID)
        } else {
            noNetworkLayout.visibility = View.VISIBLE
            binding.recyclerLayout.visibility = View.GONE
        }
    }

    private fun observeUI()
    {
        // Retry reruns the connectivity check, so tapping it while still offline keeps the
        // no-network layout shown.
        noNetworkretryButton.setOnClickListener { setupFragment()}

        viewModel.loadingVisibility.observe(viewLifecycleOwner){
            val loadingVisibility: Boolean = it
            loadingLayout.visibility=if(loadingVisibility){View.VISIBLE}else{View.GONE}
        }

        viewModel.emptyVisibility.observe(viewLifecycleOwner){
            val emptyVisibility: Boolean = it
            emptyLayout.visibility=if(emptyVisibility){View.VISIBLE}else{View.GONE}
        }

        // Each error emission sets the message and reassigns the retry listener. A new assignment
        // replaces the previous listener, so repeated errors never stack handlers.
        viewModel.exceptionfromError.observe(viewLifecycleOwner){
            val exception = it
            errorMessage.text = exception
            retryButton.setOnClickListener {
                setupFragment()
            }
        }

        viewModel.switchname.observe(viewLifecycleOwner){
            switchname=it
        }

    }

    /**
     * init must run before chart is read from the binding on the next line.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {


        binding.portAvailBarChart.init()
        val chart:ZChart = binding.portAvailBarChart.chart

        binding.portAvailBarChart.tooltipView.setEnable(false)
        binding.portAvailBarChart.legend.setEnable(false)

        // Every emission builds a fresh ChartData, re-applies all axis and bar options, and
        // replaces the tap handler. As a result, the handler always captures the current
        // switchname and totalCount.
        viewModel.barChartData.observe(viewLifecycleOwner){

            // This list is only used for its size, which makes labelCount 3, one tick per
            // category.
            val xAxisValueList = java.util.ArrayList<String>()
            xAxisValueList.add(getString(R.string.used))
            xAxisValueList.add(getString(R.string.transient_key))
            xAxisValueList.add(getString(R.string.Available))

            val barData = ChartData(it)
            barData.setDrawValues(false)
            chart.setData(barData, true)

            val xAxis = chart.xAxis
            xAxis.scaleType = AxisBase.ScaleType.ORDINAL
            xAxis.position = XAxis.XAxisPosition.BOTTOM
            xAxis.textColor =resources.getColor(R.color.text_primary)
            xAxis.setDrawGridLines(false)
            xAxis.setAvoidFirstLastClipping(false)
            xAxis.textSize = 13F
            xAxis.labelCount = xAxisValueList.size
            xAxis.setDrawLabels(true)
            xAxis.setEnabled(true)
            xAxis.setDrawAxisLine(true)

            //for y axis
            val yAxis = chart.createYAxis(YAxis.AxisDependency.LEFT)
            yAxis.scaleType = AxisBase.ScaleType.LINEAR
            yAxis.isInverted = false

            yAxis.spaceTop=40F
            yAxis.labelRotationAngle=45F
            yAxis.setDrawGridLines(false)
            yAxis.setDrawLabels(false)
            yAxis.setDrawAxisLine(false)

            // The cast assumes the chart holds plot options for BAR. Setting both min and max
            // width to 150 px fixes every bar at that width, and isStack places data sets that
            // share an x on one bar.
            val barPlotOptions = chart.plotOptions[ZChart.ChartType.BAR] as BarPlotOptions
            barPlotOptions.setDrawValueAboveBar(false)
            barPlotOptions.showStackSumValue =false
            barPlotOptions.setFitBars(true)
            barPlotOptions.barMinWidPx =150F
            barPlotOptions.barMaxWidPx =150F
            barPlotOptions.barSpacePx =100F
            barPlotOptions.isStack=true


            chart.tapEventListener.handler = SingleBarTapHandlerBarChart(switchname,findNavController(),viewModel.totalCount)


            // onShapesPrepared rebuilds the label list on every layout pass, so labels follow
            // resizing. onPostDraw paints them after the chart, keeping them on top.
            chart.setPreRenderCallBack(object : SingleChart.PreRenderCallBack{

                private val labelShape = mutableListOf<IShape>()
                private val labelPaint = Paint()
                private val labelPaint2 = Paint()

                override fun onPreDraw(zChart: ZChart, canvas: Canvas, paint: Paint) {}

                override fun onShapesPrepared(zChart: ZChart, hashMap: HashMap<ZChart.ChartType, IPlotObject>) {
                    labelShape.clear()
                    prepareLabelShapes()
                }

                override fun onPostDraw(zChart: ZChart, canvas: Canvas, paint: Paint) {
                    canvas.restore()
                    for (shape in labelShape) {
                        shape.draw(canvas,paint)
                    }
                }

                // Builds the port count and percentage labels drawn above each bar
                private fun prepareLabelShapes() {
                    // scaledDensity makes the text sizes below follow the user's font scale. The
                    // later density!! and context!! require the fragment to be attached while the
                    // chart renders.
                    val density = context?.resources?.displayMetrics?.scaledDensity
                    // One pair of labels is made for each entry in the "Gray" set. The entry's x
                    // value picks the set whose count is shown.
                    val dataSet = chart.data.getDataSetByLabel("Gray", true)


                    val roboto = ResourcesCompat.getFont(context!!, R.font.roboto_regular)
                    val robotomedium = ResourcesCompat.getFont(context!!, R.font.roboto_medium)


                    labelPaint.textSize = 15F * density!!
                    labelPaint2.textSize = 13F * density

                    labelPaint.color = resources.getColor(R.color.text_primary)
                    labelPaint.typeface=robotomedium

                    labelPaint2.color = resources.getColor(R.color.text_primary)
                    labelPaint2.typeface=roboto


                    val xTransformer = chart.getXTransformer()
                    val point = MPPointF.getInstance(0.5f, 1f)

                    val leftAxis = chart.getYTransformer(dataSet.axisIndex)
                    val values = dataSet.values
                    for (value in values)
                    {
                        // x 0 maps to "Used", x 1 to "Transient" and any other x to "Available",
                        // matching the x-axis order.
                        val dataSet =if (value.x.toDouble() == 0.0){
                            chart.data.getDataSetByLabel("Used", true)
                        }else{
                            if (value.x.toDouble() == 1.0){
                                chart.data.getDataSetByLabel("Transient", true)
                            }else{
                                chart.data.getDataSetByLabel("Available", true)
                            }
                        }

                        val xPixel = xTransformer.getPixelForValue(value.x)
                        // Every label is placed at the pixel height of totalCount, not at the
                        // height of its own bar, so all labels line up in one row.
                        val yPixel = leftAxis.getPixelForValue(viewModel.totalCount.toFloat())

                        // The count is the first y of the chosen set. For example, y 12 gives "12
                        // Ports".
                        val intText = dataSet.values.first().y.toInt().toString()+" Ports"

                        // The count text sits 60 px above the reference height, and the percentage
                        // sits 10 px above it, so the count appears above the percentage.
                        labelShape.add(TextShapeGenerator.generateShapeForTextAt(intText, xPixel, yPixel-60F, point,0F, Float.NaN, labelPaint))

                        var percentText="0%"

                        try {
                            // With totalCount 48 and y 12, 12/48 × 100 = 25 gives "(25%)". When
                            // both are zero, 0/0 is NaN, roundToInt throws, and the text stays
                            // "0%".
                            percentText="("+((dataSet.values.first().y/viewModel.totalCount)*100).roundToInt()+"%)"
                        }catch (e:Exception){
                        }

                        labelShape.add(TextShapeGenerator.generateShapeForTextAt(percentText, xPixel, yPixel-10F, point,0F, Float.NaN, labelPaint2))

                    }

                }

            })

            chart.invalidate()

        }

    }

    /**
     * Takes its three values at construction, so it works from a snapshot rather than reading the
     * fragment.
     */
    class SingleBarTapHandlerBarChart(val switchName: String,val findNavController: NavController,val totalCount: Int):
        ChartEventHandler {
        override fun execute(event: MotionEvent?, shape: IShape?, zChart: ZChart?, recognizer: EventRecognizer?) {
            val x: Float? = event?.x
            val y = event?.y

            // A missing event or chart ends the tap without any action.
            if (zChart!=null&&x != null&&y!=null)
            {
                val entry: Entry = zChart.getEntryByTouchPoint(x,y)

                // A "Gray" entry whose y equals totalCount is ignored. For example, with a total
                // of 48, a tap on Gray y 48 does nothing, while a tap on Gray y 30, or on any
                // other set, navigates.
                if (!(entry.label=="Gray"&&entry.y.toInt()==totalCount)){

                    val bundle = Bundle()

                    bundle.putString("id",switchName)
                    // The tapped entry's x string becomes the filter that the ports screen
                    // receives, alongside the switch name passed as "id".
                    bundle.putString("filterstring",entry.xString)

                    findNavController.navigate(R.id.switch2portsFragment,bundle)
                }

            }


        }

    }

}
