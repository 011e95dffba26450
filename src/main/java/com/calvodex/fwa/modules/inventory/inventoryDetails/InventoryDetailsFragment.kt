/*
 * Shows a detail page for one inventory entry (device, interface, user, cloud service or used
 * rule), picked by the serialized InventoryTab in the fragment arguments. onCreate copies the
 * identifying argument strings into the view model's propertiesMap. onViewCreated ties a recycler
 * list, snapshot tabs and refresh actions to the view model's loading and reloadPage LiveData, and
 * sends tab changes back through currentSelectedTab. Filters are a JSON string kept in
 * GlobalFilterQueryHolder under a per-tab key; onResume, the time dialog callback and chip clicks
 * compare it with viewModel.appliedWidgetFilter, re-request the current tab when it changed, and
 * rebuild the filter chips and menu icon. The companion functions are shared helpers that open the
 * time dialog or the common filter screen and test a filter JSON for default values.
 */
package com.calvodex.fwa.modules.inventory.inventoryDetails

import android.app.AlertDialog
import android.content.Context
import android.net.ConnectivityManager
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
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayout
import com.calvodex.fwa.R
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.databinding.FwaInventoryDetailsViewpagerLayoutBinding
import com.calvodex.fwa.databinding.FwaViewFilterChipBinding
import com.calvodex.fwa.modules.inventory.inventoryDetails.widgets.WidgetsRecyclerviewAdapter
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryListDevicesModel
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.CommonFilterItem
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.CommonFilterOption
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.CommonFilterType
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.FilterListDataModel
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.GlobalConfigs
import com.calvodex.fwa.utils.layout_utils.FullPageOverlayProgressLoader
import com.calvodex.fwa.utils.layout_utils.initRecyclerview
import com.calvodex.fwa.utils.layout_utils.makeSectionVisible
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.fwa.utils.layout_utils.views.FWACustomSpinner
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import com.calvodex.mes_utils.common.utils.api_utils.getCustomExceptionMessage
import com.calvodex.mes_utils.common.utils.api_utils.isNetworkAvailable
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * inventoryTab is assigned only in onCreate, and only when arguments exist, so every later method
 * that reads it depends on the "inventoryTab" argument having been passed.
 */
class InventoryDetailsFragment : Fragment() {

    lateinit var viewModel: InventoryDeviceDetailsViewModel
    /**
     * Stays null until onCreateOptionsMenu runs; until then updateFilterIcon returns early, and
     * the icon is set once the menu is created.
     */
    private var filterMenuItem: MenuItem? = null
    lateinit var binding: FwaInventoryDetailsViewpagerLayoutBinding
    private lateinit var inventoryTab: InventoryTab

    override fun onCreate(savedInstanceState: Bundle?) {
        // Scoped to this fragment, so propertiesMap, the selected tab and the fetched data outlive
        // a view rebuild, as with any ViewModel.
        viewModel = ViewModelProvider(this)[InventoryDeviceDetailsViewModel::class.java]
        val bundle = arguments
        if (bundle != null) {
            inventoryTab = bundle.getSerializable("inventoryTab") as InventoryTab

            //setting properties map
            val propertiesMap = viewModel.propertiesMap

            viewModel.inventoryTab = inventoryTab
            // Each branch stores the entry's id under its own key, plus a displayName that becomes
            // the action bar subtitle and is handed to the adapter. The !! calls mean the named
            // argument must be present for that tab; only resourceType falls back to an empty
            // string.
            when (inventoryTab) {
                InventoryTab.DEVICES -> {
                    propertiesMap["rid"] = bundle.getString("resourceID")!!
                    propertiesMap["resourceType"] = bundle.getString("resourceType") ?: ""
                    propertiesMap["displayName"] = bundle.getString("resourceName")!!
                }

                InventoryTab.INTERFACES -> {
                    propertiesMap["iid"] = bundle.getString("interfaceID")!!
                    propertiesMap["displayName"] = bundle.getString("interfaceName")!!
                }

                InventoryTab.USERS -> {
                    propertiesMap["userName"] = bundle.getString("userName")!!
                    // Users, cloud services and rules have no separate label, so the id itself is
                    // reused as displayName.
                    propertiesMap["displayName"] = propertiesMap["userName"]!!
                }

                InventoryTab.CLOUD_SERVICES -> {
                    propertiesMap["serviceName"] = bundle.getString("serviceName")!!
                    propertiesMap["displayName"] = propertiesMap["serviceName"]!!
                }

                InventoryTab.USED_RULES -> {
                    propertiesMap["rule"] = bundle.getString("ruleName")!!
                    propertiesMap["displayName"] = propertiesMap["rule"]!!
                }
            }
        }
        // Needed so the framework calls onCreateOptionsMenu and onOptionsItemSelected for this
        // fragment.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FwaInventoryDetailsViewpagerLayoutBinding.inflate(layoutInflater)
        // Tabs stay hidden until a successful response with snapshots builds them in the loading
        // observer.
        binding.tabs.visibility = View.GONE
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs before any currentSelectedTab assignment below.
        viewModel.initParams()
        if (!viewModel.isSnapshotsFetched) {
            // Assigning the property to itself goes through its setter with the unchanged index.
            // The same self-assignment is used below for pull-to-refresh and for filter changes to
            // re-request the current tab.
            viewModel.currentSelectedTab = viewModel.currentSelectedTab
        }

        val navController: NavController = findNavController()

        // The adapter gets a callback into viewModel.applyFilter, the nav controller, the view
        // model's additionalParams, the display name, and two lambdas that it can call later.
        val adapter = WidgetsRecyclerviewAdapter(
            { s -> viewModel.applyFilter(s) },
            navController,
            viewModel.additionalParams,
            viewModel.propertiesMap["displayName"] as String,
            {
                // Returns the client string for the currently selected tab's name, or null when
                // the index is past the end of tabList, for example while the list is still empty.
                val endPoint = viewModel.snapDetails.tabList
                endPoint.getOrNull(viewModel.currentSelectedTab)?.run {
                    FWAUtil.getAPIClientString(this.name)
                }
            }
        ) { viewModel.deviceEEProbeID }
        binding.recyclerViewList.adapter = adapter
        // The divider flag is true only when the divider height resource is greater than zero.
        binding.recyclerViewList.initRecyclerview(
            requireContext(),
            resources.getDimension(R.dimen.widget_preview_list_divider_height) > 0
        )

        // Records whether tabs have been built from snapDetails.tabList. It is shared by the
        // observers and the tab listener below, and reset on errors so the next success rebuilds
        // the tabs.
        var setupTabLayout = false


        binding.swipe2Refresh.setOnRefreshListener {
            // The swipe spinner is cleared at once; the loading observer shows the loader section
            // instead.
            binding.swipe2Refresh.isRefreshing = false
            viewModel.currentSelectedTab = viewModel.currentSelectedTab
        }

        binding.commonError.refreshButton.setOnClickListener {
            // Retrying after an error restarts at the first tab, index 0, not at the tab that
            // failed.
            viewModel.currentSelectedTab = 0
        }

        viewModel.reloadPage.observe(viewLifecycleOwner) {
            if (it) {
                // toMutableList makes a new list instance; ListAdapter ignores submitList calls
                // that pass the list it already holds.
                adapter.submitList(viewModel.data.second.values.toMutableList())
            }
        }

        viewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                binding.makeSectionVisible(binding.commonLoader.section)
                // Empties the list and forces a full redraw so stale widgets are not shown under
                // the loader.
                adapter.submitList(ArrayList())
                adapter.notifyDataSetChanged()
            } else {

                //setting tabs layout when changing tabs
                when (viewModel.data.first) {
                    ApiResult.NO_INTERNET -> {
                        binding.tabs.visibility = View.GONE

                        // Clearing both flags means the next SUCCESS passes the check below and
                        // rebuilds the tabs.
                        viewModel.isSnapshotsFetched = false
                        setupTabLayout = false

                        binding.commonError.setData(R.string.no_network_connectivity)
                        binding.makeSectionVisible(binding.commonError.section)
                    }

                    ApiResult.ERROR -> {
                        binding.tabs.visibility = View.GONE

                        viewModel.isSnapshotsFetched = false
                        setupTabLayout = false

                        binding.commonError.setData(viewModel.exceptionMessage)
                        binding.makeSectionVisible(binding.commonError.section)
                    }

                    ApiResult.SUCCESS -> {
                        // Tabs are built once per successful snapshot fetch; later successes, such
                        // as tab switches, skip this block and only refresh the list.
                        if (!setupTabLayout && viewModel.isSnapshotsFetched) {


                            //hiding tabs if there is no snapshots available for that particular device type..
                            if (viewModel.snapDetails.tabList.isEmpty()) {
                                binding.tabs.visibility = View.GONE
                                binding.searchSeparator.visibility = View.GONE
                                setupTabLayout = false
                            } else {

                                //setting total tabs available for current device type...
                                binding.tabs.removeAllTabs()
                                viewModel.snapDetails.tabList.forEach {
                                    // The false argument adds each tab without selecting it, so
                                    // building the tabs does not fire onTabSelected.
                                    binding.tabs.addTab(
                                        binding.tabs.newTab().setText(
                                            FWAUtil.getAPIClientString(it.name)
                                        ), false
                                    )
                                }
                                binding.tabs.visibility = View.VISIBLE
                                binding.searchSeparator.visibility = View.VISIBLE
                                setupTabLayout = true
                            }
                            // Moves the indicator to the stored index. This also runs when tabList
                            // is empty and the tabs are hidden.
                            binding.tabs.setScrollPosition(
                                viewModel.currentSelectedTab,
                                0f,
                                true,
                                true
                            )
                        }

                        adapter.submitList(viewModel.data.second.values.toMutableList()) {
                            // Runs in the submitList commit callback, so loadSnapshots starts only
                            // after the new list has been applied.
                            lifecycleScope.launch { loadSnapshots(this@InventoryDetailsFragment) }
                        }
                    }

                    else -> {
                        // Any other status keeps the loader visible, and shows the tabs only if
                        // they were already built.
                        binding.tabs.visibility = if (setupTabLayout) View.VISIBLE else View.GONE
                        binding.makeSectionVisible(binding.commonLoader.section)
                    }
                }
            }
        }

        //setting up tabs
        binding.tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Selections are ignored until the tabs have been built, so only user choices on a
                // built tab row change currentSelectedTab and trigger a fetch.
                if (setupTabLayout && tab != null) {
                    viewModel.currentSelectedTab = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fwa_fragment_menu, menu)

        // This page offers only the filter action, not search.
        menu.findItem(R.id.action_search).isVisible = false
        filterMenuItem = menu.findItem(R.id.action_filter)

        // Sets the icon as soon as the menu exists, since earlier updateFilters calls returned
        // early without an item.
        updateFilterIcon()
    }

    private fun updateFilterIcon() {
        if (filterMenuItem == null)
            return

        // Devices and interfaces use the time-filter icons because their filter action opens only
        // the time dialog.
        val nonAppliedIcon = when (inventoryTab) {
            InventoryTab.DEVICES -> {
                R.drawable.time_filter
            }

            InventoryTab.INTERFACES -> {
                R.drawable.time_filter
            }

            else -> {
                R.drawable.ic_filter
            }
        }

        val appliedIcon = when (inventoryTab) {
            InventoryTab.DEVICES -> {
                R.drawable.time_filter_applied
            }

            InventoryTab.INTERFACES -> {
                R.drawable.time_filter_applied
            }

            else -> {
                R.drawable.ic_filter_applied
            }
        }

        // isAnyFilterApplied returns true only when both time and device are at their defaults.
        // For "{}" it is true, so the non-applied icon is shown; a timeFrame other than "today"
        // gives false and the applied icon.
        filterMenuItem?.icon =
            ContextCompat.getDrawable(
                requireContext(),
                if (isAnyFilterApplied(inventoryTab)) nonAppliedIcon else appliedIcon
            )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_filter) {
            when (inventoryTab) {
                // Devices and interfaces get the in-place time dialog, whose callback re-runs the
                // filter check. All other tabs go to the common filter screen, and the check runs
                // again in onResume when the user comes back.
                InventoryTab.DEVICES, InventoryTab.INTERFACES -> openTimeFilterDialog(
                    requireContext(),
                    inventoryTab,
                    { checkForFiltersNUpdate() }
                )

                else -> openFilterFragment(
                    requireContext(),
                    findNavController(),
                    inventoryTab,
                    lifecycleScope
                )
            }

            // Logged right after the open call. openFilterFragment works in a coroutine, so the
            // event can be recorded before navigation happens, or even when the device list fetch
            // fails.
            when (inventoryTab) {
                InventoryTab.DEVICES -> FWAUtil.callback?.addEventToApptics(
                    ZAEvents.FWA_INVENTORY_DEVICE_DETAILS.FILTER_OPENED
                )

                InventoryTab.INTERFACES -> FWAUtil.callback?.addEventToApptics(
                    ZAEvents.FWA_INVENTORY_INTERFACE_DETAILS.FILTER_OPENED
                )

                InventoryTab.USERS -> FWAUtil.callback?.addEventToApptics(
                    ZAEvents.FWA_INVENTORY_USERS_DETAILS.FILTER_OPENED
                )

                InventoryTab.CLOUD_SERVICES -> FWAUtil.callback?.addEventToApptics(
                    ZAEvents.FWA_INVENTORY_CLOUD_SERVICE_DETAILS.FILTER_OPENED
                )

                InventoryTab.USED_RULES -> FWAUtil.callback?.addEventToApptics(
                    ZAEvents.FWA_INVENTORY_USED_RULES_DETAILS.FILTER_OPENED
                )
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return to this page, including back from the filter screen, so filters
        // changed elsewhere are picked up here.
        checkForFiltersNUpdate()
    }

    /**
     * Restores the title and subtitle (onPause clears the subtitle), re-requests the current tab
     * when the stored filter string differs from the global one, then rebuilds the chips.
     */
    private fun checkForFiltersNUpdate() {
        (requireActivity() as AppCompatActivity).supportActionBar?.title = getPageTitle(inventoryTab)
        (requireActivity() as AppCompatActivity).supportActionBar?.subtitle =
            viewModel.propertiesMap["displayName"]!!

        // "{}" is the default when nothing is stored for this tab, which every parser here reads
        // as time "today" and device "all".
        val appliedFilter = GlobalFilterQueryHolder.getQuery(
            Constants.getInventoryWidgetFilterKey(
                inventoryTab
            ), "{}"
        )
        val itsApplied = viewModel.appliedWidgetFilter
        // The first call only records a baseline and triggers no reload, because onViewCreated has
        // already requested the data.
        if (itsApplied == null)
            viewModel.appliedWidgetFilter = appliedFilter
        else if (isTheFiltersChanged(itsApplied, appliedFilter)) {
            viewModel.currentSelectedTab = viewModel.currentSelectedTab
            viewModel.appliedWidgetFilter = appliedFilter
        }

        // Chips and icon are rebuilt on every call, even when nothing changed.
        updateFilters(binding, appliedFilter, requireContext(), inventoryTab, viewModel)
    }

    /**
     * Adds one removable chip for each non-default filter value, counts them and shows or hides
     * the applied-filters section.
     */
    private fun updateFilters(
        binding: FwaInventoryDetailsViewpagerLayoutBinding,
        appliedFilter: String,
        context: Context,
        inventoryTab: InventoryTab,
        viewModel: InventoryDeviceDetailsViewModel
    ) {
        // Clears old chips first, because this method also runs recursively after a chip is
        // removed.
        binding.commonAppliedFilters.appliedFilters.removeAllViews()
        var count = 0
        val appliedFilterJson = JSONObject(appliedFilter)

        for (key in appliedFilterJson.keys()) {
            // Only the first element of each array is read; a missing array or element counts as
            // the default, so it gets no chip.
            if (key == "timeFrame") {
                val internalArray = appliedFilterJson.optJSONArray(key) ?: JSONArray()
                val value = internalArray.optString(0, "today")
                if (value != "today") {
                    count++
                    val label = Constants.timeMapMedium[value]
                    // The chip label comes from timeMapMedium and is null when the stored value is
                    // not one of its keys.
                    val chip = FwaViewFilterChipBinding.inflate(LayoutInflater.from(context))
                    chip.root.text = label
                    chip.root.setOnClickListener {
                        // Logs the click, removes this option from the global query, re-requests
                        // the current tab, then redraws the chips from the returned query.
                        onAppliedFiltersClicked()
                        val filterKey = Constants.getInventoryWidgetFilterKey(inventoryTab)
                        var filterQuery =
                            GlobalFilterQueryHolder.removeFilterOption(filterKey, key, value)
                        viewModel.currentSelectedTab = viewModel.currentSelectedTab

                        //response on canceling the filter...
                        viewModel.appliedWidgetFilter = filterQuery
                        updateFilters(binding, filterQuery, context, inventoryTab, viewModel)
                    }
                    binding.commonAppliedFilters.appliedFilters.addView(chip.root)
                }
            } else if (key == "rid") {
                val internalArray = appliedFilterJson.optJSONArray(key) ?: JSONArray()
                val value = internalArray.optString(0, "all")
                if (value != "all") {
                    count++

                    val devicesMap = GlobalConfigs.commonDevicesList
                    // The label comes from the cached device list. The chip text is null when that
                    // list was never loaded or no device has this rid.
                    val label = devicesMap?.firstOrNull { it.rid == value }
                    val chip = FwaViewFilterChipBinding.inflate(LayoutInflater.from(context))
                    chip.root.text = label?.name
                    chip.root.setOnClickListener {
                        onAppliedFiltersClicked()
                        val filterKey = Constants.getInventoryWidgetFilterKey(inventoryTab)
                        var filterQuery =
                            GlobalFilterQueryHolder.removeFilterOption(filterKey, key, value)
                        viewModel.currentSelectedTab = viewModel.currentSelectedTab

                        //response on canceling the filter...
                        viewModel.appliedWidgetFilter = filterQuery
                        updateFilters(binding, filterQuery, context, inventoryTab, viewModel)
                    }
                    binding.commonAppliedFilters.appliedFilters.addView(chip.root)
                }
            }
        }

        // For example, a non-default timeFrame plus rid "all" gives count 1, so the header shows
        // the filters string followed by "(1)".
        if (count > 0) {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.VISIBLE
            binding.commonAppliedFilters.filtersCount.text = "${getString(R.string.filters)} (${count})"
        } else {
            binding.commonAppliedFilters.appliedFiltersSection.visibility = View.GONE
        }
        // Called last so the menu icon matches the filter that was just drawn.
        updateFilterIcon()
    }

    /**
     * Logs the applied-filter click event for the current tab; no other state changes.
     */
    private fun onAppliedFiltersClicked(){
        when (inventoryTab) {
            InventoryTab.DEVICES -> FWAUtil.callback?.addEventToApptics(
                ZAEvents.FWA_INVENTORY_DEVICE_DETAILS.APPLIED_FILTER_CLICKED
            )

            InventoryTab.INTERFACES -> FWAUtil.callback?.addEventToApptics(
                ZAEvents.FWA_INVENTORY_INTERFACE_DETAILS.APPLIED_FILTER_CLICKED
            )

            InventoryTab.USERS -> FWAUtil.callback?.addEventToApptics(
                ZAEvents.FWA_INVENTORY_USERS_DETAILS.APPLIED_FILTER_CLICKED
            )

            InventoryTab.CLOUD_SERVICES -> FWAUtil.callback?.addEventToApptics(
                ZAEvents.FWA_INVENTORY_CLOUD_SERVICE_DETAILS.APPLIED_FILTER_CLICKED
            )

            InventoryTab.USED_RULES -> FWAUtil.callback?.addEventToApptics(
                ZAEvents.FWA_INVENTORY_USED_RULES_DETAILS.APPLIED_FILTER_CLICKED
            )
        }
    }


    /**
     * Clears the subtitle so it does not stay on the shared action bar for the next screen;
     * checkForFiltersNUpdate sets it again on resume.
     */
    override fun onPause() {
        super.onPause()
        (requireActivity() as AppCompatActivity).supportActionBar?.subtitle = null
    }

    companion object {

        /**
         * Fixed titles used for the action bar and, with " Filter" appended, for the filter screen
         * title.
         */
        fun getPageTitle(inventoryTab: InventoryTab): String {
            return when (inventoryTab) {
                InventoryTab.DEVICES -> {
                    "Device Details"
                }

                InventoryTab.INTERFACES -> {
                    "Interface Details"
                }

                InventoryTab.USERS -> {
                    "User Details"
                }

                InventoryTab.CLOUD_SERVICES -> {
                    "Cloud Service Details"
                }

                InventoryTab.USED_RULES -> {
                    "Used Rule Details"
                }

            }
        }

        /**
         * Shows a single-choice list of timeMapMedium entries, preselected with the stored
         * timeFrame. A different pick overwrites the tab's filter query and then calls
         * onItemSelectionCallback.
         */
        fun openTimeFilterDialog(
            context: Context,
            inventoryTab: InventoryTab,
            onItemSelectionCallback: () -> Unit,
            isExpandedWidget: Boolean = false
        ) {
            val timeMap = Constants.timeMapMedium
            val filterKey = Constants.getInventoryWidgetFilterKey(inventoryTab)
            val filterJson =
                JSONObject(GlobalFilterQueryHolder.getQuery(filterKey, "{}"))
            val timeNestedJson = filterJson.optJSONArray("timeFrame") ?: JSONArray()
            val value = timeNestedJson.optString(0, "today")

            // indexOf gives -1 when the stored value is not a key of the map.
            FWACustomSpinner.showSingleOptionSelectionDialog(
                context,
                "Choose Time",
                timeMap,
                timeMap.keys.indexOf(value)
            ) {
                // The chosen index is mapped back through the same map's key order that was passed
                // to the dialog.
                val timeKey = timeMap.keys.toList()[it]
                // Picking the current value returns early: no store, no callback, no event.
                if (value == timeKey)
                    return@showSingleOptionSelectionDialog

                // A fresh object replaces the whole query, so a stored rid or any other key is
                // dropped and only timeFrame remains.
                val newFilterJson = JSONObject()
                newFilterJson.put("timeFrame", JSONArray(listOf(timeKey)))
                val newQuery = newFilterJson.toString()
                GlobalFilterQueryHolder.setQuery(filterKey, newQuery)
                onItemSelectionCallback()

                // Expanded-widget callers log a single shared event; otherwise the event depends
                // on the tab.
                if (isExpandedWidget) {
                    FWAUtil.callback?.addEventToApptics(
                        ZAEvents.FWA_INVENTORY_WIDGET_EXPANDED.FILTER_APPLIED
                    )
                } else {
                    //Apptics callback for filter selection
                    when (inventoryTab) {
                        InventoryTab.DEVICES -> FWAUtil.callback?.addEventToApptics(
                            ZAEvents.FWA_INVENTORY_DEVICE_DETAILS.FILTER_APPLIED
                        )

                        InventoryTab.INTERFACES -> FWAUtil.callback?.addEventToApptics(
                            ZAEvents.FWA_INVENTORY_INTERFACE_DETAILS.FILTER_APPLIED
                        )

                        InventoryTab.USERS -> FWAUtil.callback?.addEventToApptics(
                            ZAEvents.FWA_INVENTORY_USERS_DETAILS.FILTER_APPLIED
                        )

                        InventoryTab.CLOUD_SERVICES -> FWAUtil.callback?.addEventToApptics(
                            ZAEvents.FWA_INVENTORY_CLOUD_SERVICE_DETAILS.FILTER_APPLIED
                        )

                        InventoryTab.USED_RULES -> FWAUtil.callback?.addEventToApptics(
                            ZAEvents.FWA_INVENTORY_USED_RULES_DETAILS.FILTER_APPLIED
                        )
                    }
                }

            }
        }

        /**
         * Loads and caches the device list if needed, then builds a FilterListDataModel and
         * navigates to the common filter screen. It returns at once because the work runs in
         * lifecycleScope.
         */
        fun openFilterFragment(
            context: Context,
            navController: NavController,
            inventoryTab: InventoryTab,
            lifecycleScope: LifecycleCoroutineScope,
            isExpandedWidget: Boolean = false
        ) {

            lifecycleScope.launch {

                // The device list is fetched once and cached in GlobalConfigs; later calls, and
                // the rid chips in updateFilters, reuse it.
                if (GlobalConfigs.commonDevicesList == null) {
                    val fullPageProgressBar =
                        FullPageOverlayProgressLoader(context)
                    var error = ""
                    var apiResult = ApiResult.ERROR
                    try {

                        val connectivityManager =
                            FWAUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val isOnline = connectivityManager.isNetworkAvailable()

                        // When offline, no request is sent and the loader is never shown; the
                        // error dialog below reports no connectivity.
                        if (!isOnline) {
                            apiResult = ApiResult.ERROR
                            error = context.getString(R.string.no_network_connectivity)
                        } else {
                            fullPageProgressBar.show()
                            val response =
                                FWAUtil.apiService.fetchInventoryList("/api/json/fwainventory/getFWAInventoryDeviceList", null)
                            // A body starting with '[' is taken as the device list. For any other
                            // body the error is error.message, or "" if that path is missing; e.g.
                            // {"error":{"message":"X"}} gives "X" and the dialog.
                            error = if (response[0] == '[') "" else
                                JSONObject(response).optJSONObject("error")
                                    ?.optString("message") ?: ""
                            if (error == "") {
                                GlobalConfigs.commonDevicesList =
                                    InventoryListDevicesModel.parseDataFromJson(response)
                                        .toList() as List<InventoryListDevicesModel>
                                apiResult = ApiResult.SUCCESS
                            } else {
                                apiResult = ApiResult.ERROR
                            }
                        }
                    } catch (e: CancellationException) {
                        fullPageProgressBar.dismiss()
                        throw e
                    } catch (e: Exception) {
                        error = getCustomExceptionMessage(FWAUtil.application, e)
                        apiResult = ApiResult.ERROR
                    }

                    // Dismissed on every non-cancelled path, including the offline one where it
                    // was never shown.
                    fullPageProgressBar.dismiss()

                    // On failure the user sees the message and the function stops without
                    // navigating.
                    if (apiResult != ApiResult.SUCCESS) {
                        val builder: AlertDialog.Builder = AlertDialog.Builder(context)
                        builder.setMessage(error)
                            .setPositiveButton(context.getString(R.string.ok)) { dialog, _ ->
                                dialog.cancel()
                            }
                        builder.create()
                        builder.show()
                        return@launch
                    }
                }

                val filterItems = mutableListOf<CommonFilterItem>()

                // Only user, cloud service and rule pages get a device drop-down: "All" first and
                // preselected, then one option per cached device, stored under "rid" with default
                // "all".
                if (listOf(
                        InventoryTab.USERS,
                        InventoryTab.CLOUD_SERVICES,
                        InventoryTab.USED_RULES
                    ).contains(
                        inventoryTab
                    )
                ) {
                    val options = mutableListOf<CommonFilterOption>()
                    options.add(CommonFilterOption("all", "All", isSelected = true))
                    GlobalConfigs.commonDevicesList?.forEach {
                        options.add(CommonFilterOption(it.rid, it.name))
                    }

                    filterItems += CommonFilterItem(
                        "Device",
                        options,
                        "rid",
                        false,
                        CommonFilterType.FILTER_DROP_DOWN,
                        "all"
                    )
                }

                // Every tab gets the time list, stored under "timeFrame" with default "today", the
                // same defaults that isAnyFilterApplied and updateFilters read.
                run {
                    val options = mutableListOf<CommonFilterOption>()
                    Constants.timeMapMedium.forEach {
                        options.add(CommonFilterOption(it.key, it.value))
                    }
                    filterItems += CommonFilterItem(
                        "Time",
                        options,
                        "timeFrame",
                        false,
                        CommonFilterType.FILTER_LIST,
                        "today"
                    )
                }

                val model = FilterListDataModel(filterItems)

                try {
                    // filterKey is the same key that checkForFiltersNUpdate reads, so the fragment
                    // re-reads it on resume after the filter screen closes.
                    val bundle = Bundle()
                    bundle.putSerializable("filterModel", model)
                    bundle.putString("title", "${getPageTitle(inventoryTab)} Filter")
                    bundle.putString("filterKey", Constants.getInventoryWidgetFilterKey(inventoryTab))
                    bundle.putBoolean("isInventory", true)
                    bundle.putBoolean("isExpandedWidget", isExpandedWidget)
                    bundle.putSerializable("inventoryTab", inventoryTab)
                    navController.navigate(R.id.commonFilterFragment, bundle)
                } catch (e: Exception) {
                    // navigation failures are ignored
                }
            }
        }

        /**
         * Returns true only when the stored time is "today" and the device is "all", with a
         * missing array or element counting as the default. For example, {"rid":["x"]} returns
         * false.
         */
        fun isAnyFilterApplied(inventoryTab: InventoryTab): Boolean {
            val filterKey = Constants.getInventoryWidgetFilterKey(inventoryTab)
            val filterJson =
                JSONObject(GlobalFilterQueryHolder.getQuery(filterKey, "{}"))
            val timeNestedJson = filterJson.optJSONArray("timeFrame") ?: JSONArray()
            val timeValue = timeNestedJson.optString(0, "today")

            val ridNestedJson = filterJson.optJSONArray("rid") ?: JSONArray()
            val ridValue = ridNestedJson.optString(0, "all")

            return timeValue == "today" && ridValue == "all"
        }

        /**
         * Any textual difference counts as a change: "{}" against {"timeFrame":["today"]} returns
         * true even though both parse to the defaults. Equal strings go on to compare their parsed
         * time and device values.
         */
        fun isTheFiltersChanged(appliedFilter: String, newFilter: String): Boolean {
            if (appliedFilter != newFilter) {
                return true
            } else {
                var filterJson =
                    JSONObject(newFilter)

                var timeNestedJson = filterJson.optJSONArray("timeFrame") ?: JSONArray()
                var newTimeValue = timeNestedJson.optString(0, "today")

                var ridNestedJson = filterJson.optJSONArray("rid") ?: JSONArray()
                var newRidValue = ridNestedJson.optString(0, "all")


                filterJson =
                    JSONObject(appliedFilter)

                timeNestedJson = filterJson.optJSONArray("timeFrame") ?: JSONArray()
                var oldTimeValue = timeNestedJson.optString(0, "today")

                ridNestedJson = filterJson.optJSONArray("rid") ?: JSONArray()
                var oldRidValue = ridNestedJson.optString(0, "all")

                return newTimeValue != oldTimeValue ||
                        newRidValue != oldRidValue
            }
        }
    }
}
