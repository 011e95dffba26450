/*
 * Shows the details of one subnet in a recycler list and in pie charts with hand-built legend
 * rows: an availability chart, plus either an IPv6 NIC chart or an IPv4 DNS chart whose content is
 * picked with a spinner. onCreateView inflates the data-bound layout, caches the state layouts,
 * then calls setupFragment, which checks connectivity and asks SubnetDetailsViewModel to load the
 * nav-arg id and probeID. loadUI then subscribes to the view model's LiveData to switch the
 * loading, empty and error layouts and to rebuild each chart on every emission. The static
 * SubnetViewModel.swaptoV6 flag is read once per view creation and decides which second chart and
 * which headers appear.
 */
package com.calvodex.oputils.core.android.subnets.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter
import com.calvodex.oputils.core.android.subnets.viewmodel.SubnetDetailsViewModel
import com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentSubnetsdetailsBinding
import com.zoho.apptics.oputils.ZAEvents
import com.zoho.charts.model.data.ChartData
import com.zoho.charts.plot.charts.ZChart
import com.zoho.charts.plot.plotdata.PiePlotOptions

class SubnetsDetailsFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, and also passed explicitly into loadUI, whose parameter shadows
     * this field.
     */
    lateinit var binding: FragmentSubnetsdetailsBinding
    /**
     * Supplies the subnet id and probeID that setupFragment hands to viewModel.setUp on each load
     * or retry.
     */
    private val args: SubnetsDetailsFragmentArgs by navArgs()
    /**
     * Set by the spinner's touch listener and cleared by the first selection that follows, so
     * selections made by code, like the initial setSelection, never reach createIPchart.
     */
    var isSpinnerTouched = false
    /**
     * Held by the fragment instance rather than the view, so a recreated view attaches the same
     * adapter object to the new recycler.
     */
    var adapter = IPDetailsAdapter()
    /**
     * This and the following lateinit views come from included layouts and must be assigned in
     * onCreateView before setupFragment or loadUI touches them.
     */
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var errorMessage: TextView
    /**
     * Created with the fragment instance and bound to the layout as detailsVM, so binding
     * expressions and the observers in loadUI share one state.
     */
    var viewModel = SubnetDetailsViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Logged on every view creation, so returning to this screen counts again.
        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.subnetsDetails)
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_subnetsdetails,
            container,
            false
        )
        initActionBar("Subnet Details")
        binding.detailsVM = viewModel
        binding.detailsRecycler.layoutManager = LinearLayoutManager(context)
        binding.detailsRecycler.adapter = adapter
        // Without a lifecycle owner, binding expressions on detailsVM's LiveData would not update.
        binding.lifecycleOwner = this
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        // The load starts before observers are registered; LiveData hands its latest value to an
        // observer when it subscribes, so an early result is not lost.
        setupFragment()
        loadUI(binding)
        // Registered with viewLifecycleOwner, so the callback is removed when this view is
        // destroyed and does not pile up across recreations.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().navigateUp()
            }

        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        requireActivity().window!!.navigationBarColor = Color.BLACK


        return binding.root
    }

    /**
     * Offline shows the no-network layout and hides the recycler area without starting a load;
     * online hides that layout and calls setUp, passing the literal 0 as its third argument.
     */
    private fun setupFragment() {
        val isOnline = Util.isDeviceOnline(activity)
        if (isOnline) {
            noNetworkLayout.visibility = View.GONE
            viewModel.setUp(args.id, context, 0, args.probeID)
        } else {
            noNetworkLayout.visibility = View.VISIBLE
            binding.recyclerLayout.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun loadUI(binding: FragmentSubnetsdetailsBinding) {

        // Each observer maps a Boolean to VISIBLE or GONE; a false value hides the layout entirely
        // instead of leaving blank space.
        viewModel.loadingVisibility.observe(viewLifecycleOwner) {
            loadingLayout.visibility = if (it) View.VISIBLE else View.GONE
        }

        viewModel.emptyVisibility.observe(viewLifecycleOwner) {
            emptyLayout.visibility = if (it) View.VISIBLE else View.GONE
        }

        // Every emission re-inits the chart and clears the legend container, so the number of
        // legend rows always matches the latest dataset: three entries give three rows.
        viewModel.availchartData.observe(viewLifecycleOwner) {
            binding.availabilityPie.init()
            val chart = binding.availabilityPie.getChart()
            binding.availabilityPie.tooltipView.setEnable(false)
            binding.availabilityPie.legend.setEnable(false)
            // Only a non-null dataset is drawn here; the null case is handled after this block.
            it?.apply {
                chart.getDescription().setText("")
                binding.availLegendLayout.removeAllViewsInLayout()
                binding.availLegendLayout.visibility = View.VISIBLE
                chart.getNoDataPaint()?.color = resources.getColor(R.color.text_primary)
                // With zero entries, no data is set and the legend is hidden, so the chart shows
                // its no-data state in the text_primary color set above.
                if (it.entryCount > 0) {
                    var data: ChartData<*> = ChartData(it)
                    data.setDrawValues(false)
                    it.setDrawValues(false)

                    chart.setData(data, true)
                    val plotOptions =
                        chart.getPlotOptions(ZChart.ChartType.PIE) as PiePlotOptions
                    // Draws a full pie with no hole, no inner or outer ring and no slice labels,
                    // because each value appears in a legend row instead.
                    plotOptions.mRotationAngle = -90f
                    plotOptions.isInnerRingEnabled = false
                    plotOptions.isOuterRingEnabled = false
                    plotOptions.mDrawHole = false
                    plotOptions.setDrawEntryLabel(false)
                    plotOptions.mHoleRadiusPercent = 0f
                    it.setNeedLegend(false)
                    binding.availabilityPie.updateContainerLayout()

                    // Colors are read by entry index, so the dataset must supply at least
                    // entryCount colors, or the loop throws IndexOutOfBounds.
                    val colorsList = it.getColors()
                    for (i in 0 until it.entryCount) {
                        // The legend value is y truncated toward zero, so an entry of 12.7 shows
                        // as 12.
                        binding.availLegendLayout.addView(
                            addLegendLayout(
                                it.getEntryForIndex(i).label,
                                it.getEntryForIndex(i).y.toInt(),
                                colorsList[i]
                            )
                        )
                    }
                    chart.invalidate()
                } else {
                    binding.availLegendLayout.visibility = View.GONE
                    chart.invalidate()
                }
            }

            // A null dataset hides the legend and redraws the chart, which is left without data.
            if (it == null) {
                binding.availLegendLayout.visibility = View.GONE
                chart.invalidate()

            }
        }
        // Same flow as the availability chart, except that the empty and null cases install a new
        // no-data paint of size 35 in text_primary instead of only recoloring the existing one.
        viewModel.dnschartData.observe(viewLifecycleOwner) {
            binding.dnsPie.init()
            val chart = binding.dnsPie.getChart()
            binding.dnsPie.tooltipView.setEnable(false)
            binding.dnsPie.legend.setEnable(false)
            it?.apply {
                chart.getDescription().setText("")
                binding.dnsLegendLayout.visibility = View.VISIBLE
                binding.dnsLegendLayout.removeAllViewsInLayout()
                if (it.entryCount > 0) {

                    val data: ChartData<*> = ChartData(it)


                    it.setDrawValues(false)

                    chart.setData(data, true)
                    val plotOptions = chart.getPlotOptions(ZChart.ChartType.PIE) as PiePlotOptions
                    plotOptions.mRotationAngle = -90f
                    plotOptions.isInnerRingEnabled = false
                    plotOptions.isOuterRingEnabled = false
                    plotOptions.mDrawHole = false
                    plotOptions.mHoleRadiusPercent = 0f
                    plotOptions.setDrawEntryLabel(false)
                    it.setNeedLegend(false)
                    binding.dnsPie.updateContainerLayout()

                    val colorsList = it.getColors()
                    for (i in 0 until it.entryCount) {
                        binding.dnsLegendLayout.addView(
                            addLegendLayout(
                                it.getEntryForIndex(i).label,
                                it.getEntryForIndex(i).y.toInt(),
                                colorsList[i]
                            )
                        )
                    }

                    chart.invalidate()
                } else {
                    binding.dnsLegendLayout.visibility = View.GONE
                    val paint = Paint()
                    paint.color = resources.getColor(R.color.text_primary)
                    paint.setTextSize(35f)
                    chart.setNoDataPaint(paint)
                    chart.invalidate()
                }

            }

            it ?: run {
                binding.dnsLegendLayout.visibility = View.GONE
                val paint = Paint()
                paint.color = resources.getColor(R.color.text_primary)
                paint.setTextSize(35f)
                chart.setNoDataPaint(paint)
                chart.invalidate()
            }
        }
        // Evaluated once when the view is built, so changing swaptoV6 later has no effect until
        // the view is created again.
        if(SubnetViewModel.swaptoV6){
            binding.dnsSpinner.visibility = View.GONE
            binding.dnsV6Header.visibility = View.VISIBLE
            binding.nicLayout.visibility = View.VISIBLE
            binding.availHeader.text = "Subnet Usage"
            binding.header.text = "IPv6 Subnet Summary"


            // The NIC observer is only registered in IPv6 mode, so in IPv4 mode nicchartData
            // emissions are never drawn.
            viewModel.nicchartData.observe(viewLifecycleOwner) {
                binding.nicPie.init()
                val chart = binding.nicPie.getChart()
                binding.nicPie.tooltipView.setEnable(false)
                binding.nicPie.legend.setEnable(false)
                it?.apply {

                    chart.getDescription().setText("")
                    binding.nicLegendLayout.removeAllViewsInLayout()
                    binding.nicLegendLayout.visibility = View.VISIBLE

                    chart.getNoDataPaint()?.color = resources.getColor(R.color.text_primary)

                        if (it.entryCount > 0) {

                            val data: ChartData<*> = ChartData(it)
                            it.setDrawValues(false)

                            chart.setData(data, true)
                            val plotOptions = chart.getPlotOptions(ZChart.ChartType.PIE) as PiePlotOptions
                            plotOptions.mRotationAngle = -90f
                            plotOptions.isInnerRingEnabled = false
                            plotOptions.setDrawEntryLabel(false)
                            plotOptions.isOuterRingEnabled = false
                            plotOptions.mDrawHole = false
                            plotOptions.mHoleRadiusPercent = 0f

                            it.setNeedLegend(false)
                            binding.nicPie.updateContainerLayout()

                            val colorsList = it.getColors()
                            for (i in 0 until it.entryCount) {
                                binding.nicLegendLayout.addView(
                                    addLegendLayout(
                                        it.getEntryForIndex(i).label,
                                        it.getEntryForIndex(i).y.toInt(),
                                        colorsList[i]
                                    )
                                )
                            }

                            chart.invalidate()
                        } else {
                            binding.nicLegendLayout.visibility = View.GONE
                            chart.invalidate()
                        }
                }

                it ?: run {
                    binding.nicLegendLayout.visibility = View.GONE
                    chart.invalidate()
                }
            }
        }
        else{
            binding.dnsV6Header.visibility = View.GONE
            binding.dnsSpinner.visibility = View.VISIBLE
            binding.nicLayout.visibility = View.GONE
            val spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(
                requireContext(),
                R.layout.custom_spinner_selected_item,
                resources.getStringArray(R.array.details_piechart_chooser)
            )
            spinnerAdapter.setDropDownViewResource(R.layout.custom_spinner_dropdown_item)
            binding.dnsSpinner.adapter = spinnerAdapter
            binding.dnsSpinner.setPopupBackgroundResource(R.color.tint_surface)
            // Passing false selects without animation; the listener still ignores it because
            // isSpinnerTouched is false at this point.
            binding.dnsSpinner!!.setSelection(0, false)
            // Mark user interaction so that only user-made selections rebuild the chart
            binding.dnsSpinner!!.setOnTouchListener(OnTouchListener { v, event ->
                isSpinnerTouched = true
                // Calling performClick keeps accessibility click handling working, and returning
                // false lets the spinner go on to handle the touch and open its popup.
                binding.dnsSpinner.performClick()
                false
            })
            binding.dnsSpinner.onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    if (isSpinnerTouched) {
                        // Despite its name, this holds the selected item's text, not its position,
                        // and that text is what createIPchart receives.
                        val selectedItemPosition = spinnerAdapter.getItem(position)
                        // Cleared before the rebuild, so each touch allows at most one chart
                        // request, even if a later selection is made by code.
                        isSpinnerTouched = false
                        viewModel.createIPchart(false, selectedItemPosition!!, 2)
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }
        }
        // Retrying repeats the connectivity check, so staying offline simply shows the no-network
        // layout again.
        noNetworkretryButton.setOnClickListener {
            setupFragment()
        }

        // Each error message replaces the shown text and sets the retry listener again; the latest
        // listener wins, and every listener runs setupFragment.
        viewModel.exceptionfromError.observe(viewLifecycleOwner, Observer {
            errorMessage.text = it
            retryButton.setOnClickListener {
                setupFragment()
            }
        })
    }
    /**
     * Builds one legend row with a label, an integer value and a color swatch tinted with the
     * slice color; it never returns null, although the type allows it.
     */
    private fun addLegendLayout(
        itemLabel: String,
        itemValue: Int,
        color: Int
    ): View? {
        val container =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // With a null parent, layout_ attributes on the row's root are ignored, and the row takes
        // the default layout params of availLegendLayout, dnsLegendLayout or nicLegendLayout when
        // added.
        var legendView = container.inflate(R.layout.piechart_legend, null) as ViewGroup
        val text = legendView.findViewById<TextView>(R.id.label_text)
        text.setTextColor(resources.getColor(R.color.text_primary))
        val valText = legendView.findViewById<TextView>(R.id.value_text)
        valText.setTextColor(resources.getColor(R.color.text_primary))
        val colorView = legendView.findViewById<View>(R.id.color_view)
        text.text = itemLabel
        valText.text = itemValue.toString()
        // Tinting the swatch background gives each row its slice color, so colorsList and the
        // pie's colors stay visually matched.
        colorView.background.setTint(color)
        return legendView
    }
}
