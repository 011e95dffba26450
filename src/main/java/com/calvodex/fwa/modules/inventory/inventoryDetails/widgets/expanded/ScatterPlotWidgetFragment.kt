/*
 * Shows one inventory widget as a full-screen scatter chart with a legend, filter chips and an
 * action-bar filter entry. onCreate reads the widget, probe id and extra parameters from the
 * arguments. The nested ViewModel fetches the data and publishes a placeholder and then the result
 * through LiveData, which the fragment observes to switch between the loader, error and content
 * sections. onResume compares the globally stored widget filter with the one the ViewModel last
 * saw, refetches when it changed, and then rebuilds the applied-filter chips. Removing a chip
 * edits the global filter store, refetches and redraws the chips.
 */
package com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.expanded

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.databinding.FwaFragmentScatterPlotWidgetBinding
import com.calvodex.fwa.databinding.FwaViewFilterChipBinding
import com.calvodex.fwa.modules.inventory.inventoryDetails.InventoryDetailsFragment
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.CommonWidgetDataTemplate
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.ScatterPlotGraphWidget
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.fwa.utils.layout_utils.makeMeVisibleAndHideOthers
import com.calvodex.fwa.utils.layout_utils.replaceViewAtIndexWithLayoutParams
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.fwa.utils.layout_utils.setUpLegend
import com.calvodex.fwa.utils.layout_utils.setupFilter
import com.calvodex.fwa.utils.ui_utils.setupGraph
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import com.zoho.charts.plot.charts.ZChart
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class ScatterPlotWidgetFragment : Fragment() {
    private lateinit var binding: FwaFragmentScatterPlotWidgetBinding
    private lateinit var viewModel: ScatterPlotWidgetViewModel

    private lateinit var displayName: String
    private var inventoryDetailsSubTabName: String? = null
    private lateinit var widget: SnapDetails.SnapWidget
    private var eeProbeID: String? = null
    private lateinit var additionalParams: SnapDetails.WidgetAdditionalParams

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)

        // Callers must supply displayName, widget and additionalParams; displayName is
        // non-null-asserted, and the lateinit fields are read later in onCreateView,
        // fetchWidgetData and the menu code.
        arguments?.let {
            displayName = it.getString("displayName")!!
            inventoryDetailsSubTabName = it.getString("inventoryDetailsSubTabName")
            widget = it.getSerializable("widget") as SnapDetails.SnapWidget
            eeProbeID = it.getString("eeProbeID")
            additionalParams = it.getSerializable("additionalParams") as SnapDetails.WidgetAdditionalParams
        }

        // The ViewModel is scoped to this fragment, so it and its data survive configuration
        // changes while the view is rebuilt.
        if (!::viewModel.isInitialized) {
            viewModel = ViewModelProvider(this)[ScatterPlotWidgetViewModel::class.java]
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        (activity as AppCompatActivity).supportActionBar?.title = displayName
        (activity as AppCompatActivity).supportActionBar?.subtitle = inventoryDetailsSubTabName
        binding = FwaFragmentScatterPlotWidgetBinding.inflate(layoutInflater)
        binding.widgetTitle.text = FWAUtil.getAPIClientString(widget.description)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val allSections = arrayOf(
            binding.content,
            binding.commonError.section,
            binding.commonLoader.section
        )
        // The loader stays visible until the observer receives a value.
        binding.commonLoader.section.makeMeVisibleAndHideOthers(*allSections)

        binding.commonError.refreshButton.setOnClickListener {
            fetchWidgetData()
        }

        // The observer is bound to the view lifecycle, and LiveData redelivers its last value to a
        // new view, so a kept SUCCESS result is redrawn without a new request.
        viewModel.data.observe(viewLifecycleOwner) {
            when (it?.dataStatus) {
                ApiResult.SUCCESS -> {
                    // The cast depends on successful values being the ScatterPlotGraphWidget
                    // returned by the ViewModel's fetch.
                    val widgetResponse = it as ScatterPlotGraphWidget
                    binding.content.makeMeVisibleAndHideOthers(*allSections)

                    // Configure and show Filter
                    binding.filter.root.visibility = View.VISIBLE
                    // Changing the widget's own filter sets isReloadRequired on the shared widget
                    // object before refetching with it.
                    binding.filter.setupFilter(widgetResponse.widget.id, widgetResponse.widget.parameters, { filters ->
                        widget.isReloadRequired = true
                        fetchWidgetData()
                    })

                    binding.xAxisTitle.text = widgetResponse.xAxisTitle
                    binding.yAxisTitle.text = widgetResponse.yAxisTitle

                    // There is one color per y label, so the chart and the legend give the same
                    // color to each series index.
                    val colors = Constants.getColorsArray(widgetResponse.yLabels.size)

                    // Configure and add graph and legend
                    binding.content.replaceViewAtIndexWithLayoutParams(1, ZChart(context).apply {
                        setupGraph(
                            widgetResponse.yAxisList,
                            widgetResponse.xAxisValues,
                            colors,
                            widgetResponse.yLabels,
                            forPage = false,
                            displayMetrics = resources.displayMetrics
                        )
                    })

                    // The legend reports one flag per series, and the chart is rebuilt with only
                    // the flagged series. For example, [true, false, true] keeps series 0 and 2
                    // together with their own labels and colors, so each series keeps its color.
                    binding.legend.setUpLegend(requireContext(), widgetResponse.yLabels, colors, singleColumnMode = false, isWidget = false) { clickedItems ->
                        val clickedYAxisList = mutableListOf<List<Double>>()
                        val clickedLabels = mutableListOf<String>()
                        val clickedColors = mutableListOf<Any>()

                        // Indexing yAxisList, yLabels and colors by the same index requires the
                        // three lists to be aligned with the flags.
                        clickedItems.forEachIndexed { index, isClicked ->
                            if (isClicked) {
                                clickedYAxisList.add(widgetResponse.yAxisList[index])
                                clickedLabels.add(widgetResponse.yLabels[index])
                                clickedColors.add(colors[index])
                            }
                        }

                        binding.content.replaceViewAtIndexWithLayoutParams(1, ZChart(context).apply {
                            setupGraph(
                                yAxisList = clickedYAxisList,
                                xAxisValues = widgetResponse.xAxisValues,
                                colorsList = clickedColors,
                                yAxisLabels = clickedLabels,
                                forPage = false,
                                displayMetrics = resources.displayMetrics
                            )
                        })
                    }
                }
                ApiResult.LOADING -> {
                    binding.commonLoader.section.makeMeVisibleAndHideOthers(*allSections)
                }
                ApiResult.ERROR -> {
                    binding.commonError.section.makeMeVisibleAndHideOthers(*allSections)
                    // The error section shows the message with the refresh button that is wired
                    // above to refetch.
                    binding.commonError.setData(it.errorMessage!!, isBtnNeeded = true)
                }
                else -> {}
            }
        }

        // Any kept value other than SUCCESS, including none, LOADING or ERROR, starts a fetch when
        // the view is created.
        if (viewModel.data.value?.dataStatus != ApiResult.SUCCESS) {
            fetchWidgetData()
        }
    }

    /**
     * The menu item is held so that updateFilterIcon can change its icon later; it is null until
     * the menu is created, so earlier calls return at once.
     */
    private var filterMenuItem: MenuItem? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.fwa_fragment_menu, menu)
        // The shared menu also contains a search action, which this screen hides.
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem = menu.findItem(R.id.action_filter)
        updateFilterIcon()
    }

    private fun updateFilterIcon() {
        if (filterMenuItem == null) {
            return
        }
        val defaultFilterIcon: Int
        val filterAppliedIcon: Int
        // The devices and interfaces tabs use the time-filter icon pair, and every other tab uses
        // the generic filter pair.
        when (additionalParams.inventoryTab) {
            InventoryTab.DEVICES,
            InventoryTab.INTERFACES -> {
                defaultFilterIcon = R.drawable.time_filter
                filterAppliedIcon = R.drawable.time_filter_applied
            }
            else -> {
                defaultFilterIcon = R.drawable.ic_filter
                filterAppliedIcon = R.drawable.ic_filter_applied
            }
        }
        filterMenuItem!!.icon = ContextCompat.getDrawable(
            requireContext(),
            if (!InventoryDetailsFragment.isAnyFilterApplied(additionalParams.inventoryTab)) {
                filterAppliedIcon
            } else {
                defaultFilterIcon
            }
        )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Devices and interfaces open a time-filter dialog whose callback reruns the onResume
            // filter check. Other tabs navigate to a filter screen, and the change is picked up
            // when this fragment resumes.
            R.id.action_filter -> {
                when (additionalParams.inventoryTab) {
                    InventoryTab.DEVICES,
                    InventoryTab.INTERFACES -> {
                        InventoryDetailsFragment.openTimeFilterDialog(requireContext(), additionalParams.inventoryTab, {
                            onResume()
                        }, isExpandedWidget = true)
                    }
                    else -> {
                        InventoryDetailsFragment.openFilterFragment(requireContext(), findNavController(), additionalParams.inventoryTab, lifecycleScope)
                    }
                }
                // Returning true marks the filter action as handled.
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        // Widget filters are stored as a JSON string under a tab-specific key; "{}" stands for no
        // stored filter and produces no chips.
        val currentFilterKey = Constants.getInventoryWidgetFilterKey(additionalParams.inventoryTab)
        // Filter for the widgets
        val currentWidgetFilter = GlobalFilterQueryHolder.getQuery(
            currentFilterKey,
            default = "{}"
        )
        // On the first resume the filter is only recorded, because onViewCreated has already
        // fetched with it.
        if (viewModel.appliedWidgetFilter == null) {
            // First time being called. Consider previous is also same
            viewModel.appliedWidgetFilter = currentWidgetFilter
        } else if (InventoryDetailsFragment.isTheFiltersChanged(viewModel.appliedWidgetFilter!!, currentWidgetFilter)) {
            // fetch the data and mark it as current
            fetchWidgetData()
            viewModel.appliedWidgetFilter = currentWidgetFilter
        }
        // The chips are rebuilt on every resume, even when the filter is unchanged.
        updateFilters(currentWidgetFilter)
        super.onResume()
    }

    private fun updateFilters(filter: String) {
        // Clearing first keeps repeated calls from duplicating chips.
        binding.commonAppliedFilters.appliedFilters.removeAllViews()
        var appliedFiltersCount = 0
        val filterJSON = JSONObject(filter)
        // Only the "rid" and "timeFrame" keys produce chips and add to the count; other keys are
        // ignored.
        filterJSON.keys().forEach { key ->
            when (key) {
                "rid" -> {
                    val devicesArray = filterJSON.optJSONArray(key) ?: JSONArray()
                    // Only the first element is read. A missing or empty array yields "all", which
                    // means no device filter and no chip.
                    val filteredRID = devicesArray.optString(0, "all")
                    if (filteredRID != "all") {
                        appliedFiltersCount++
                        val deviceName = GlobalConfigs.commonDevicesList?.find { it.rid == filteredRID }?.name
                        FwaViewFilterChipBinding.inflate(LayoutInflater.from(context)).root.apply {
                            text = deviceName
                            setOnClickListener {
                                // The option is removed from the global store under the same tab
                                // key, and the returned filter string is used to redraw the chips
                                // right away.
                                val filterToBeApplied = GlobalFilterQueryHolder.removeFilterOption(Constants.getInventoryWidgetFilterKey(additionalParams.inventoryTab), key, filteredRID)
                                fetchWidgetData()
                                updateFilters(filterToBeApplied)
                            }
                        }.let {
                            binding.commonAppliedFilters.appliedFilters.addView(it)
                        }
                    }
                }
                "timeFrame" -> {
                    val timeFrameArray = filterJSON.optJSONArray(key) ?: JSONArray()
                    // A missing or empty time frame defaults to "today", which counts as no
                    // filter.
                    val filteredTimeFrame = timeFrameArray.optString(0,  "today")
                    if (filteredTimeFrame != "today") {
                        appliedFiltersCount++
                        val timeFrameMedium = Constants.timeMapMedium[filteredTimeFrame]
                        FwaViewFilterChipBinding.inflate(LayoutInflater.from(context)).root.apply {
                            text = timeFrameMedium
                            setOnClickListener {
                                val filterToBeApplied = GlobalFilterQueryHolder.removeFilterOption(Constants.getInventoryWidgetFilterKey(additionalParams.inventoryTab), key, filteredTimeFrame)
                                fetchWidgetData()
                                updateFilters(filterToBeApplied)
                            }
                        }.let {
                            binding.commonAppliedFilters.appliedFilters.addView(it)
                        }
                    }
                }
            }
        }
        // For example, a device set with timeFrame "today" gives one chip and "Filters (1)"; with
        // no chips the section is hidden.
        if (appliedFiltersCount > 0) {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.VISIBLE
            binding.commonAppliedFilters.filtersCount.text = "Filters ($appliedFiltersCount)"
        } else {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.GONE
        }
        // The icon is refreshed after the chips because removing a chip changes the filter state
        // it reflects.
        updateFilterIcon()
    }

    private fun fetchWidgetData() {
        // Every fetch goes through here, using the values captured from the arguments in onCreate.
        viewModel.fetchWidgetData(eeProbeID, widget, additionalParams.snapType, additionalParams.getAdditionalParamsMap())
    }

    override fun onPause() {
        (requireActivity() as AppCompatActivity).supportActionBar?.subtitle = null
        super.onPause()
    }

    // Keeps the widget data and the last applied filter across view recreation
    class ScatterPlotWidgetViewModel : ViewModel() {
        /**
         * This is nullable, and it holds either the placeholder or the fetched result, which the
         * observer tells apart by dataStatus.
         */
        val data = MutableLiveData<CommonWidgetDataTemplate?>()
        /**
         * This is the last filter seen by onResume. Keeping it here lets it survive view
         * recreation, so a rebuilt view does not refetch for an unchanged filter.
         */
        var appliedWidgetFilter: String? = null

        fun fetchWidgetData(eeProbeID: String?, snapWidget: SnapDetails.SnapWidget, snapType: String, additionalParamsMap: Map<String, String>) {
            // A fresh template is built from the widget and published synchronously, so the
            // observer reacts before the request finishes. The same template is then handed to the
            // fetch.
            val widgetModel = CommonWidgetDataTemplate(snapWidget)
            data.value = widgetModel
            // viewModelScope cancels the request when the ViewModel is cleared, and it runs on the
            // main thread, so the result can be assigned to value directly.
            viewModelScope.launch {
                data.value = ScatterPlotGraphWidget.fetchWidgetData(eeProbeID, snapWidget, snapType, additionalParamsMap, widgetModel)
            }
        }
    }
}
