/*
 * Shows one table widget full-screen, with paging, search and filter chips. The fragment reads the
 * widget and its parameters from its arguments and sends every fetch to the nested ViewModel. The
 * ViewModel publishes a CommonWidgetDataTemplate through LiveData, and its dataStatus decides
 * which of the loader, error or content sections is shown. When the adapter asks for more rows,
 * the fragment calls back in, and the ViewModel appends the next page to the rows it already
 * holds. The ViewModel also keeps the search query, page number, total count and applied filter;
 * on each resume the fragment compares that filter with the global filter holder and reloads when
 * the two differ.
 */
package com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.expanded

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.databinding.FwaFragmentTableDataWidgetBinding
import com.calvodex.fwa.databinding.FwaViewFilterChipBinding
import com.calvodex.fwa.modules.inventory.inventoryDetails.InventoryDetailsFragment
import com.calvodex.fwa.modules.inventory.inventoryDetails.models.SnapDetails
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.CommonWidgetDataTemplate
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.TableDataWidget
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.TableDataWidget.TableRow
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.TableDataWidget.TableViewAdapter
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.fwa.utils.layout_utils.initRecyclerview
import com.calvodex.fwa.utils.layout_utils.initSearchView
import com.calvodex.fwa.utils.layout_utils.makeMeVisibleAndHideOthers
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.fwa.utils.layout_utils.setupFilter
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class TableDataWidgetFragment : Fragment() {

    /**
     * Holds the paging state for a single widget: a reset fetch starts again from page 1 and
     * replaces the data, while any other fetch requests the next page and appends its rows.
     */
    class TableDataWidgetViewModel : ViewModel() {

        /**
         * Used as the default query for fetchWidgetData, and overwritten by every fetch that gets
         * past the end-of-data check, including with an empty string.
         */
        var currentSearchQuery = ""
        /**
         * Starts at 1; a load-more call increments it before its request is built.
         */
        private var currentPaginationPage = 1

        /**
         * Stays null until the first checkForFilterChangeNUpdate, which seeds it with the current
         * global query so that the first resume does not count as a filter change.
         */
        var appliedWidgetFilter: String? = null

        val data = MutableLiveData<CommonWidgetDataTemplate?>()
        /**
         * Updated only by a successful reset fetch; while it is 0, any load-more call returns
         * early because any row count is >= 0.
         */
        private var totalRecords = 0
        /**
         * The previous request is cancelled before each launch, so only the newest request writes
         * to data.
         */
        private var activeWidgetJob: Job? = null
        /**
         * Read by the fragment so that it scrolls to the top once after a reset succeeds, then
         * cleared there.
         */
        var isReset = true

        fun fetchWidgetData(
            snapWidget: SnapDetails.SnapWidget,
            snapType: String,
            additionalParamsMap: Map<String, String>,
            eeProbeID: String?,
            reset: Boolean,
            searchQuery: String = currentSearchQuery
        ) {

            // A fresh template that is posted as-is on reset, and reused as the error state when
            // the request fails.
            val widget = TableDataWidget(snapWidget)

            val finalFilters = mutableMapOf<String, String>()
            eeProbeID?.let { finalFilters["eeProbeID"] = it }
            this.isReset = reset

            if (reset) {
                currentPaginationPage = 1
                data.value = widget
            } else {
                // On load-more the current row count is taken from the loaded table; null data
                // counts as zero rows.
                val currentResults =
                    if (data.value == null) listOf() else (data.value as TableDataWidget).tableDataRows

                val newItemsCount = currentResults.size
                // Example: with 50 rows loaded and totalRecords 120, page 2 is requested; once 120
                // rows are loaded, the call returns and sends no request.
                if (newItemsCount >= totalRecords) {
                    return
                }

                currentPaginationPage++
                data.value!!.dataStatus = ApiResult.LOADING_MORE
                // Setting the same instance again makes LiveData notify observers, which then see
                // LOADING_MORE; changing the field alone would not.
                data.value = data.value
            }

            currentSearchQuery = searchQuery
            if (searchQuery.isNotEmpty()) {
                // cdSearch is sent only when a query is given, so an empty query fetches the rows
                // without search.
                finalFilters["cdSearch"] = searchQuery
            }
            // Page size is fixed at 50 rows, the same unit that totalRecords is compared against.
            finalFilters["rows"] = "50"
            finalFilters["page"] = currentPaginationPage.toString()

            activeWidgetJob?.cancel()

            activeWidgetJob = viewModelScope.launch {

                try {

                    // Network is checked before the request; without it the error is shown with
                    // retry enabled, and no request is made.
                    val connectivityManager =
                        FWAUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    if (!connectivityManager.isNetworkAvailable()) {
                        widget.dataStatus = ApiResult.ERROR
                        widget.errorMessage = FWAUtil.application.getString(R.string.no_network_connectivity)
                        widget.canRetry = true
                        data.value = widget
                        return@launch
                    }

                    val narrativeString = SnapDetails.fetchWidget(
                        snapWidget,
                        snapType,
                        additionalParamsMap,
                        finalFilters,
                        false
                    )

                    // Both branches below cast the parsed template to TableDataWidget.
                    val template = snapWidget.parseWidgetResponse(narrativeString)
                    if (reset) {
                        data.value = template
                        if (template.dataStatus == ApiResult.SUCCESS) {
                            // totalRecords is taken only on SUCCESS, so a failed reset keeps the
                            // previous total.
                            totalRecords = (template as TableDataWidget).totalRecords
                        }
                    } else {
                        // Old rows come first and new rows follow, and then every row is
                        // renumbered from 0; for example, 50 old plus 50 new rows get the indexes
                        // 0 to 99.
                        val oldTemplate = data.value as TableDataWidget
                        template as TableDataWidget
                        val allTableRows = mutableListOf<TableRow>()
                        allTableRows.addAll(oldTemplate.tableDataRows)
                        allTableRows.addAll(template.tableDataRows)
                        allTableRows.forEachIndexed { index, it ->
                            it.index = index
                        }
                        template.tableDataRows = allTableRows
                        // The new template, now holding every row, replaces the old one, so its
                        // status and totals become current.
                        data.value = template
                    }

                } catch (e: Exception) {
                    if (e is CancellationException) {
                        //no need to do anything. the previous job is cancelled intentionally when a new fetch starts
                    } else {
                        // Any other failure replaces data with the fresh widget, so on a failed
                        // load-more the rows already shown give way to the error state.
                        widget.dataStatus = ApiResult.ERROR
                        widget.errorMessage = FWAUtil.application.getCustomExceptionMessage(e)
                        widget.canRetry = true
                        data.value = widget
                    }
                }
            }
        }

    }

    /**
     * Set from the arguments in onCreate; it supplies the id, parameters and description used by
     * the filter and the title.
     */
    private lateinit var widget: SnapDetails.SnapWidget

    private var inventoryDetailsSubTabName: String? = null

    /**
     * Both menu items are assigned in onCreateOptionsMenu, which is why updateFilterIcon and
     * collapseSearchActionView guard their use.
     */
    private lateinit var filterItem: MenuItem
    private lateinit var searchItem: MenuItem

    /**
     * The four mutually exclusive sections handed to makeMeVisibleAndHideOthers, so that showing
     * one hides the rest.
     */
    private lateinit var mainViews: Array<out View>

    /**
     * Provides the inventory tab, snapType and extra request parameters for every fetch and every
     * filter lookup.
     */
    private lateinit var additionalParams: SnapDetails.WidgetAdditionalParams

    private var eeProbeID: String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Makes the fragment take part in the options menu, so that search and filter items are
        // inflated.
        setHasOptionsMenu(true)

        super.onCreate(savedInstanceState)
        arguments?.let {
            // displayName must be present in the arguments; a missing value throws here.
            displayName = it.getString("displayName")!!
            inventoryDetailsSubTabName = it.getString("inventoryDetailsSubTabName")
            widget = it.getSerializable("widget") as SnapDetails.SnapWidget
            additionalParams = it.getSerializable("additionalParams") as SnapDetails.WidgetAdditionalParams
            eeProbeID = it.getString("eeProbeID")
        }

        // The ViewModel is scoped to this fragment, so its paging state and data outlive view
        // recreation.
        if (!this::viewModel.isInitialized)
            viewModel = ViewModelProvider(this)[TableDataWidgetViewModel::class.java]
    }

    private lateinit var displayName: String

    private lateinit var viewModel: TableDataWidgetViewModel

    private lateinit var binding: FwaFragmentTableDataWidgetBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FwaFragmentTableDataWidgetBinding.inflate(layoutInflater)

        // The header and row adapters differ only in their third argument and in the row adapter's
        // callback; both widths are the screen width minus the horizontal widget padding.
        headerAdapter = TableViewAdapter(
            requireContext(),
            false,
            true,
            TableDataWidget.ChartType.NULL,
            0,
            1,
            Resources.getSystem().displayMetrics.widthPixels
                    - requireContext().resources.getDimension(R.dimen.widget_padding_horizontal).toInt(),
            false,
            "",
            false
        )

        recyclerAdapter = TableViewAdapter(
            requireContext(),
            false,
            false,
            TableDataWidget.ChartType.NULL,
            0,
            1,
            Resources.getSystem().displayMetrics.widthPixels
                    - requireContext().resources.getDimension(R.dimen.widget_padding_horizontal).toInt(),
            false,
            "",
            false
        ) {
            // Whenever the adapter invokes this callback, a next page is requested only while the
            // data is in SUCCESS, so a page that is loading or has failed does not start another
            // request.
            val currentData = viewModel.data.value
            if (currentData?.dataStatus == ApiResult.SUCCESS) {
                fetchWidgetData(reset = false)
            }
        }

        mainViews = arrayOf(
            binding.content,
            binding.commonError.section,
            binding.commonLoader.section,
            binding.inPageLoader
        )

        return binding.root
    }

    private lateinit var recyclerAdapter: TableViewAdapter

    private lateinit var headerAdapter: TableViewAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The full-page loader is shown until the first data arrives.
        makeMeVisibleAndHideOthers(binding.commonLoader.section, *mainViews)

        binding.commonError.refreshButton.setOnClickListener {
            // Retry keeps the current search query; a plain fetchWidgetData() would clear it.
            fetchWidgetData(searchQuery = viewModel.currentSearchQuery)
        }

        binding.filter.setupFilter(widget.id, widget.parameters, {

            // The widget is marked as needing a reload when its filter changes.
            widget.isReloadRequired = true

            // The search is kept only while the search view is expanded; otherwise the default
            // empty query clears it.
            if (searchItem.isActionViewExpanded)
                fetchWidgetData(searchQuery = viewModel.currentSearchQuery)
            else
                fetchWidgetData()
        })

        binding.headerView.setAdapter(headerAdapter)
        binding.recyclerView.setAdapter(recyclerAdapter)
        binding.recyclerView.initRecyclerview(requireContext(), false)

        binding.widgetTitle.text = FWAUtil.getAPIClientString(widget.description)

        // Observing with viewLifecycleOwner stops updates when the view is destroyed; null values
        // are ignored.
        viewModel.data.observe(viewLifecycleOwner) {
            it?.let {
                populateData2View(it)
            }
        }

        // When the ViewModel already holds successful data, for example after view recreation, no
        // new fetch is made and the observer shows the cached data.
        if (viewModel.data.value?.dataStatus != ApiResult.SUCCESS) {
            fetchWidgetData()
        }

        // Both the outer scroll view and the list are scrolled, because the list sits inside the
        // scroll view.
        binding.fab.setOnClickListener {
            binding.scrollView.smoothScrollTo(0, 0)
            binding.recyclerView.scrollToPosition(0)
        }

        // The go-to-top button is re-evaluated on every scroll.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateGotoTopFABVisibility()
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.fwa_fragment_menu, menu)

        searchItem = menu.findItem(R.id.action_search)
        filterItem = menu.findItem(R.id.action_filter)

        updateFilterIcon()

        val searchView: SearchView = searchItem.actionView as SearchView
        searchView.queryHint = activity?.resources?.getString(R.string.search)
        // With the maximum width, the expanded search view can take up the whole toolbar.
        searchView.maxWidth = Integer.MAX_VALUE

        // The filter item is hidden while search is expanded and shown again when it collapses.
        searchItem.initSearchView(requireActivity() as AppCompatActivity, searchView, {
            filterItem.isVisible = false
        }, {
            filterItem.isVisible = true
        })

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {

            override fun onQueryTextSubmit(query: String): Boolean {

                val trimmedQuery = query.trim()
                // Blank or whitespace-only submissions are ignored, and returning false leaves the
                // event to the default handling.
                if (trimmedQuery.isNotEmpty()) {
                    onSearchQuerySubmitted(trimmedQuery)
                    searchView.clearFocus()
                    return true
                }

                return false
            }

            override fun onQueryTextChange(query: String): Boolean {
                // Typing alone never fetches; only clearing the text after a search was applied
                // resets the list to the unsearched rows.
                if (query.isEmpty() && viewModel.currentSearchQuery.isNotEmpty()) {
                    onSearchQuerySubmitted("")
                }

                return true
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        val itemId = item.itemId

        if (itemId == R.id.action_filter) {

            // Devices and interfaces tabs use a time filter dialog; other tabs navigate to a
            // filter screen.
            if (additionalParams.inventoryTab == InventoryTab.DEVICES || additionalParams.inventoryTab == InventoryTab.INTERFACES) {
                InventoryDetailsFragment.openTimeFilterDialog(
                    requireContext(),
                    additionalParams.inventoryTab,
                    {
                        // Calling onResume again re-runs the title setup and the filter
                        // comparison, so the choice made in the dialog takes effect at once.
                        onResume()
                    },
                    true
                )
            } else InventoryDetailsFragment.openFilterFragment(
                requireContext(),
                findNavController(),
                additionalParams.inventoryTab,
                lifecycleScope
            )

            return true

        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {

        (activity as AppCompatActivity).supportActionBar?.setTitle(displayName)
        (activity as AppCompatActivity).supportActionBar?.setSubtitle(inventoryDetailsSubTabName)

        // Must run on every resume because the filter screen changes the global holder while this
        // fragment is paused.
        checkForFilterChangeNUpdate()

        // Checks the go-to-top button again, since the list position may have changed while
        // paused.
        updateGotoTopFABVisibility()

        super.onResume()
    }

    fun onSearchQuerySubmitted(query: String) {

        // Avoids a reload when there was no search before and there is none now.
        if (viewModel.currentSearchQuery.isEmpty() && query.isEmpty()) return

        fetchWidgetData(true, query)
    }


    private fun checkForFilterChangeNUpdate() {

        // An empty JSON object is used when no filter is stored for this tab.
        val currentFilterQuery = GlobalFilterQueryHolder.getQuery(
            Constants.getInventoryWidgetFilterKey(
                additionalParams.inventoryTab
            ), "{}"
        )

        if (viewModel.appliedWidgetFilter == null) viewModel.appliedWidgetFilter = currentFilterQuery
        // On a change the search view is collapsed, the list is reloaded from page 1 with the
        // current query, and the new filter is recorded so that the next resume does not reload
        // again.
        if (InventoryDetailsFragment.isTheFiltersChanged(viewModel.appliedWidgetFilter!!, currentFilterQuery)) {
            collapseSearchActionView()
            fetchWidgetData(reset = true, viewModel.currentSearchQuery)
            viewModel.appliedWidgetFilter = currentFilterQuery
        }

        // The chips and the icon are refreshed on every call, whether or not the filter changed.
        updateAppliedFilters(currentFilterQuery)
        updateFilterIcon()
    }

    private fun updateFilterIcon() {
        if (!this::filterItem.isInitialized) return

        // Devices and interfaces use time-filter icons; other tabs use the generic filter icons.
        val timeIconNormal = if (additionalParams.inventoryTab == InventoryTab.DEVICES
            || additionalParams.inventoryTab == InventoryTab.INTERFACES
        ) R.drawable.time_filter else R.drawable.ic_filter

        val timeIconFiltersApplied = if (additionalParams.inventoryTab == InventoryTab.DEVICES
            || additionalParams.inventoryTab == InventoryTab.INTERFACES
        ) R.drawable.time_filter_applied else R.drawable.ic_filter_applied

        filterItem.icon = ContextCompat.getDrawable(
            requireContext(),
            if (!InventoryDetailsFragment.isAnyFilterApplied(additionalParams.inventoryTab))
                timeIconFiltersApplied else timeIconNormal
        )
    }

    private fun updateAppliedFilters(filterQuery: String) {

        // Chips are rebuilt from scratch each time, so removed filters disappear.
        binding.commonAppliedFilters.appliedFilters.removeAllViews()

        var count = 0

        val parsedJSON = JSONObject(filterQuery)
        val keys = parsedJSON.keys()
        keys.forEach { key ->

            if (key == "timeFrame") {

                val timeFrame = parsedJSON.optJSONArray(key) ?: JSONArray()
                // Only the first element is used; a missing array defaults to today, and today is
                // treated as no filter, giving no chip and no count.
                val timeFrameValue = timeFrame.optString(0, "today")
                if (timeFrameValue == "today") return@forEach

                count++

                val mappedTimeString = Constants.timeMapMedium[timeFrameValue]

                val chip = FwaViewFilterChipBinding.inflate(LayoutInflater.from(context))
                chip.root.text = mappedTimeString
                // Tapping the chip removes that option from the global holder and re-runs the
                // check, which reloads the list and rebuilds the chips.
                chip.root.setOnClickListener {
                    val filterKey = Constants.getInventoryWidgetFilterKey(additionalParams.inventoryTab)
                    GlobalFilterQueryHolder.removeFilterOption(filterKey, key, timeFrameValue)
                    checkForFilterChangeNUpdate()
                }

                binding.commonAppliedFilters.appliedFilters.addView(chip.root)
            } else if (key == "rid") {

                val rids = parsedJSON.optJSONArray(key) ?: JSONArray()
                // A missing or all device filter adds no chip; otherwise the chip text is the
                // matching device name from the global list, or null when none matches.
                val rid = rids.optString(0, "all")
                if (rid == "all") return@forEach

                count++

                val deviceName = GlobalConfigs.commonDevicesList?.find { d -> d.rid == rid }?.name

                val chip = FwaViewFilterChipBinding.inflate(LayoutInflater.from(context))
                chip.root.text = deviceName
                chip.root.setOnClickListener {
                    val filterKey = Constants.getInventoryWidgetFilterKey(additionalParams.inventoryTab)
                    GlobalFilterQueryHolder.removeFilterOption(filterKey, key, rid)
                    checkForFilterChangeNUpdate()
                }

                binding.commonAppliedFilters.appliedFilters.addView(chip.root)
            }
        }

        // The section is shown only when at least one chip was added, with the count in its title.
        if (count > 0) {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.VISIBLE
            binding.commonAppliedFilters.filtersCount.text = getString(R.string.filters) + " ($count)"
        } else
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.GONE
    }

    override fun onPause() {

        (requireActivity() as AppCompatActivity).supportActionBar?.setSubtitle(null)

        // Search is collapsed when leaving, so the action view is not left expanded.
        collapseSearchActionView()

        super.onPause()
    }

    private fun collapseSearchActionView() {
        try {
            // On an uninitialised lateinit property this throws, and the exception is swallowed.
            searchItem.collapseActionView()
        } catch (e: Exception) {
            // searchItem may not be initialized yet
        }
    }

    private fun updateGotoTopFABVisibility() {

        // Posting lets the check run after the pending layout; canScrollVertically(-1) is false
        // when the list is already at the top.
        binding.recyclerView.post {

            if (!binding.recyclerView.canScrollVertically(-1)) {
                binding.fab.hide()
            } else {
                binding.fab.show()
            }
        }
    }

    /**
     * The defaults start from page 1 with no search, so callers that want to keep the query must
     * pass it.
     */
    private fun fetchWidgetData(reset: Boolean = true, searchQuery: String = "") {
        viewModel.fetchWidgetData(widget, additionalParams.snapType, additionalParams.getAdditionalParamsMap(), eeProbeID, reset, searchQuery)
    }

    private fun populateData2View(data: CommonWidgetDataTemplate) {

        when (data.dataStatus) {
            ApiResult.LOADING -> {
                // The loader covers the content during a fresh load, and the adapter's paginated
                // size is reset for the new list.
                makeMeVisibleAndHideOthers(binding.commonLoader.section, *mainViews)

                recyclerAdapter.resetOldPaginatedSize()
            }
            ApiResult.LOADING_MORE -> {
                // No other sections are passed, so the content stays visible with the in-page
                // loader shown alongside it.
                makeMeVisibleAndHideOthers(binding.inPageLoader)
            }
            ApiResult.ERROR -> {
                makeMeVisibleAndHideOthers(binding.commonError.section, *mainViews)
                // The title is shown without the record count on error.
                binding.widgetTitle.text = FWAUtil.getAPIClientString(widget.description)

                // Every path that sets ERROR here also sets errorMessage, which makes the non-null
                // assertion hold.
                binding.commonError.setData(data.errorMessage!!, true)
            }
            ApiResult.SUCCESS -> {

                data as TableDataWidget

                // True when the header has exactly one cell; such tables never show values as
                // percentages.
                val singleRowTable = data.headerDataRow.dataList.size == 1

                // The title includes the total record count, for example "Devices (120)".
                binding.widgetTitle.text = "${FWAUtil.getAPIClientString(widget.description)} (${data.totalRecords})"

                recyclerAdapter.chartType = data.chartType
                recyclerAdapter.keyIndex = data.keyIndex
                recyclerAdapter.valIndex = data.valIndex
                recyclerAdapter.isValIndexPercentage = if (singleRowTable) false else data.isValIndexPercentage()

                val maxValue = data.maxBarValue()
                recyclerAdapter.maxBarValue = maxValue

                recyclerAdapter.isSingleColumnTable = singleRowTable
                headerAdapter.isSingleColumnTable = singleRowTable

                // The list scrolls to the top only on the first success after a reset; appended
                // pages keep the scroll position.
                if(viewModel.isReset) {
                    viewModel.isReset = false
                    binding.scrollView.smoothScrollTo(0, 0)
                    binding.recyclerView.scrollToPosition(0)
                }

                // The header adapter always receives a single-item list holding the header row.
                headerAdapter.submitList(listOf(data.headerDataRow))
                recyclerAdapter.submitList(data.tableDataRows)

                makeMeVisibleAndHideOthers(binding.content, *mainViews)

                // The filter bar becomes visible only once data has loaded successfully.
                binding.filter.root.visibility = View.VISIBLE
            }
            else -> {}
        }
    }
}
