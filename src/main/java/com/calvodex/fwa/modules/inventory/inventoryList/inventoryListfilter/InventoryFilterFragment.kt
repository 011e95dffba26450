/*
 * Builds a filter screen for one inventory tab. It loads filter definitions through
 * InventoryFilterViewModel, shows each multi-select filter as a titled group of checkboxes, and on
 * some tabs adds a time-range dropdown. Checkbox listeners write the user's choices straight into
 * the option objects of the loaded FilterListDataModel. Applying turns that model into a JSON
 * query stored in GlobalFilterQueryHolder under a per-tab key, and stores the time range under a
 * shared key. Every fetch result goes through the data observer, which restores either the saved
 * or an empty selection before rebuilding the checkboxes, and leaving asks for confirmation when
 * choices differ from what is stored.
 */
package com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.fwa.api.ApiResult
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.databinding.FwaFilterListFragmentBinding
import com.calvodex.fwa.databinding.FwaListItemMultiChoiceListBinding
import com.calvodex.fwa.databinding.FwaViewFilterMultiSelectionBinding
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.CommonFilterItem
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.CommonFilterOption
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.FilterListDataModel
import com.calvodex.fwa.utils.Constants
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.getFilterConfirmOnExitDialog
import com.calvodex.fwa.utils.layout_utils.makeMeVisibleAndHideOthers
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import org.json.JSONObject

class InventoryFilterFragment : Fragment() {

    private lateinit var binding: FwaFilterListFragmentBinding

    private var title: String? = null
    /**
     * Read from the "inventoryTab" argument in onCreate; every key getter and time-filter decision
     * below depends on it, so it must be set before any of them is used.
     */
    private lateinit var inventoryTab: InventoryTab

    /**
     * The range chosen in the dropdown but not yet saved; every fetch uses it, and it reaches
     * GlobalFilterQueryHolder only when the filter is applied.
     */
    private lateinit var lastSelectedTimeFilter: String

    /**
     * Content, loader and error sections, passed together to makeMeVisibleAndHideOthers on each
     * state change of the data observer.
     */
    private lateinit var allViews: Array<View>

    /**
     * Only the users, cloud services and used rules tabs show a time range; devices and interfaces
     * always fetch with "today". The when covers every InventoryTab, so a new tab must be given a
     * value here.
     */
    private val isTimeFilterRequired: Boolean
        get() {
            return when (inventoryTab) {
                InventoryTab.DEVICES -> false
                InventoryTab.INTERFACES -> false
                InventoryTab.USERS -> true
                InventoryTab.CLOUD_SERVICES -> true
                InventoryTab.USED_RULES -> true
            }
        }

    /**
     * Falls back to "{}" when nothing is stored, so the JSONObject built from it in setSelection
     * always parses to an object.
     */
    private val getAdvancedFilterJson: String
        get() {
            val previousJSONString = GlobalFilterQueryHolder.getQuery(optionFilterKey)
            return if (previousJSONString.isEmpty()) "{}" else previousJSONString
        }

    private lateinit var inventoryFilterViewModel: InventoryFilterViewModel

    /**
     * Recomputed from inventoryTab on each access, for example "users-filters" for USERS.
     */
    private val optionFilterKey: String
        get() {
            return getOtherFilterKeyForInventoryTab(inventoryTab)
        }

    /**
     * The same key is returned for every tab, so a range saved from one tab is the stored range
     * that the others compare against.
     */
    private val timeFilterKey: String
        get() {
            return getTimeFilterKeyForInventoryTab(inventoryTab)
        }

    companion object {

        /**
         * Maps known option keys to display labels: under "Rule__Status", "deny" gives "Denied"
         * and any other key "Allowed"; under the usage keys, "L20" and "20-80" have labels and any
         * other key gives ">80% Traffic". For any other mainKey the server's actualTitle is used.
         */
        private fun getFilterOptionString(mainKey: String, optionKey: String, defaultTitle: String): String {
            return when (mainKey) {
                "Rule__Status" -> {
                    if (optionKey == "deny") "Denied" else "Allowed"
                }

                "User__Usage", "Cloud__Usage" -> when (optionKey) {
                    "L20" -> "< 20% Traffic"
                    "20-80" -> "20-80% Traffic"
                    else -> ">80% Traffic"
                }

                "firewallStatus" -> {
                    if (optionKey == "clear") "Flows ok" else "No Logs > 60 mins"
                }

                else -> {
                    defaultTitle
                }
            }
        }

        private fun getFilterKeyPrefixForInventoryTab(inventoryTab: InventoryTab): String {
            return when (inventoryTab) {
                InventoryTab.DEVICES -> "devices"
                InventoryTab.INTERFACES -> "interfaces"
                InventoryTab.USERS -> "users"
                InventoryTab.CLOUD_SERVICES -> "cloud_services"
                InventoryTab.USED_RULES -> "used_services"
            }
        }

        fun getOtherFilterKeyForInventoryTab(inventoryTab: InventoryTab): String {
            return getFilterKeyPrefixForInventoryTab(inventoryTab) + "-filters"
        }

        /**
         * Returns the same key for every tab.
         */
        fun getTimeFilterKeyForInventoryTab(inventoryTab: InventoryTab): String {
            return "inventory_time"
        }

        /**
         * Expects an object with an optional "mainFilters" object and a required "Filters" array;
         * a missing "Filters" makes getJSONArray throw JSONException. The main filter, when
         * present, comes first, then the entries of "Filters" in order.
         */
        fun parseFilterResponseFromJSON(_response: String): FilterListDataModel {
            val response = JSONObject(_response)
            val list = ArrayList<CommonFilterItem>()

            var commonFilterItem: CommonFilterItem

            val mainFilter = response.optJSONObject("mainFilters")
            // An absent or empty mainFilters object adds no item.
            if (mainFilter != null && mainFilter.length() > 0) {
                commonFilterItem = getFilterObject(mainFilter)
                list.add(commonFilterItem)

            }
            val filterList = response.getJSONArray("Filters")
            for (i in 0..<filterList.length()) {
                val filter = filterList.getJSONObject(i)
                commonFilterItem = getFilterObject(filter)
                list.add(commonFilterItem)
            }

            return FilterListDataModel(list)
        }

        /**
         * Each filter needs "name", "key" and a "value" array whose entries need "key", or
         * getString and getJSONArray throw; a missing "actualTitle" yields an empty string from
         * optString, and a missing "count" becomes 0. Every item is built with option counts
         * shown.
         */
        private fun getFilterObject(mainFilter: JSONObject): CommonFilterItem {
            val title = mainFilter.getString("name")

            val key = mainFilter.getString("key")

            val list = ArrayList<CommonFilterOption>()

            val array = mainFilter.getJSONArray("value")

            var common: CommonFilterOption

            for (j in 0..<array.length()) {
                val item = array.getJSONObject(j)
                val _key = item.getString("key")
                val _name = item.optString("actualTitle")

                val optionTitle = getFilterOptionString(key, _key, _name)

                common = CommonFilterOption(_key, optionTitle, item.optInt("count", 0))
                list.add(common)
            }
            val commonFilterItem = CommonFilterItem(
                title,
                list,
                key,
                true,
                isOptionCountNeeded = true
            )
            return commonFilterItem
        }
    }

    /**
     * Reads the arguments, creates the view model and chooses the starting time range, in that
     * order, since the last two need inventoryTab.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            title = it.getString("title")
            inventoryTab = it.getSerializable("inventoryTab") as InventoryTab
        }

        // tabType is set right after creation so the view model knows which tab it is fetching
        // for.
        if (!this::inventoryFilterViewModel.isInitialized) {
            inventoryFilterViewModel = ViewModelProvider(this)[InventoryFilterViewModel::class.java]
            inventoryFilterViewModel.tabType = inventoryTab
        }

        // Uses the saved range with "today" as the fallback, or just "today" on tabs without a
        // time filter.
        lastSelectedTimeFilter = if (isTimeFilterRequired) {
            GlobalFilterQueryHolder.getQuery(timeFilterKey, "today")
        } else {
            "today"
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FwaFilterListFragmentBinding.inflate(layoutInflater)
        setHasOptionsMenu(true)

        allViews = arrayOf(binding.content, binding.commonLoader.section, binding.commonError.section)
        if (title != null) {
            (requireActivity() as AppCompatActivity).supportActionBar?.title = title
        }


        // Bound to the view lifecycle, so the callback goes away with the view; while active it
        // replaces the default back behaviour with confirmPageExit.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            confirmPageExit()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Retry refetches with the range currently chosen, not the stored one.
        binding.commonError.refreshButton.setOnClickListener {
            inventoryFilterViewModel.fetchData(lastSelectedTimeFilter)
        }
        binding.timeFilter.section.isVisible = isTimeFilterRequired

        binding.timeFilter.let { section ->
            section.title.text = "Time"
            section.filterDropdown.tag = "timeFrame"
            section.filterDropdown.setArrayData(
                "Choose Time",
                Constants.timeMapSmall,
                lastSelectedTimeFilter
            )

            // Choosing the range already selected does nothing. A new range refetches, and when
            // the data arrives the observer clears selections unless the new range matches the
            // stored one.
            section.filterDropdown.setOnSectionCallback { key, clickedEntry ->
                if (lastSelectedTimeFilter == clickedEntry.key) return@setOnSectionCallback

                lastSelectedTimeFilter = clickedEntry.key
                inventoryFilterViewModel.fetchData(lastSelectedTimeFilter)
            }
        }



        binding.filterApply.setOnClickListener {
            applyCurrentFilter()
        }

        // Resets the range to "today" and refetches; the lambda passed to fetchData calls
        // setSelection with no query, so every option ends up unchecked instead of restored from
        // the store.
        binding.filterReset.setOnClickListener {
            binding.timeFilter.filterDropdown.setSelectedKey("today")
            lastSelectedTimeFilter = "today"
            inventoryFilterViewModel.fetchData(lastSelectedTimeFilter) {
                setSelection()
            }
        }

        // The pair holds the load state first and the parsed model second; the model is read again
        // later through data.value by setSelection, applyCurrentFilter and isFiltersChanged.
        inventoryFilterViewModel.data.observe(viewLifecycleOwner) {
            when (it.first) {
                ApiResult.LOADING -> {
                    binding.commonLoader.section.makeMeVisibleAndHideOthers(*allViews)
                }

                ApiResult.ERROR -> {
                    binding.commonError.setData(inventoryFilterViewModel.exceptionMessage)
                    binding.commonError.section.makeMeVisibleAndHideOthers(*allViews)
                }

                else -> {
                    binding.content.makeMeVisibleAndHideOthers(*allViews)

                    // Saved option selections were made against the stored time range. They are
                    // restored on tabs without a time filter, or while the selected range still
                    // matches it, with "today" as the default. Otherwise they are cleared, since
                    // the options and counts now come from a different range.
                    val isSameTimeFilter = !isTimeFilterRequired || GlobalFilterQueryHolder.areTheQueriesSame(
                        timeFilterKey,
                        lastSelectedTimeFilter,
                        "today"
                    )

                    if (isSameTimeFilter) {
                        setSelection(getAdvancedFilterJson)
                    } else {
                        setSelection()
                    }
                }
            }
        }

        // Runs after the observer is registered so the loading state and the result reach it.
        inventoryFilterViewModel.fetchData(lastSelectedTimeFilter)
    }

    /**
     * The default "{}" selects nothing. Does nothing until a model has loaded; otherwise it
     * updates the model's selection from the query and rebuilds the checkbox list from it.
     */
    private fun setSelection(query: String = "{}") {
        inventoryFilterViewModel.data.value?.second?.let {
            it.updateSelectionFromJSON(JSONObject(query))
            updateUiWithSelection(it)
        }

    }

    /**
     * Saves the option query and, on tabs that use it, the time range, then logs a per-tab event.
     * Navigates up in every case, including when no model has loaded and nothing was saved.
     */
    private fun applyCurrentFilter() {
        if (inventoryFilterViewModel.data.value?.second != null) {
            GlobalFilterQueryHolder.setQuery(
                optionFilterKey,
                inventoryFilterViewModel.data.value!!.second!!.generateJsonQueryString("{}")
            )

            if (isTimeFilterRequired) {
                GlobalFilterQueryHolder.setQuery(
                    timeFilterKey,
                    lastSelectedTimeFilter
                )
            }

            // Events are sent only when FWAUtil.callback is set; the safe call skips them
            // otherwise.
            when (inventoryTab) {
                InventoryTab.DEVICES -> FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_DEVICES.FILTER_APPLIED)
                InventoryTab.INTERFACES -> FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_INTERFACES.FILTER_APPLIED)
                InventoryTab.USERS -> FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_USERS.FILTER_APPLIED)
                InventoryTab.CLOUD_SERVICES -> FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_CLOUD_SERVICES.FILTER_APPLIED)
                InventoryTab.USED_RULES -> FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_USED_RULES.FILTER_APPLIED)
            }
        }
        findNavController().navigateUp()
    }

    /**
     * OK applies and leaves; cancel leaves without saving, so the stored queries stay as they
     * were.
     */
    private fun confirmPageExit() {
        if (isFiltersChanged()) {
            requireContext().getFilterConfirmOnExitDialog(
                okAction = {
                    applyCurrentFilter()
                },
                cancelAction = {
                    findNavController().navigateUp()
                }

            )
        } else {
            findNavController().navigateUp()
        }
    }

    /**
     * Compares the current query with the stored one, using "{}" and "today" as defaults for
     * missing values, and reports no change when no model has loaded. Example: on the users tab
     * with nothing stored, no boxes checked and "today" selected, both comparisons match and the
     * page closes without a dialog.
     */
    private fun isFiltersChanged(): Boolean {
        return if (inventoryFilterViewModel.data.value?.second == null) {
            false
        } else {
            val isSameOtherFilter = GlobalFilterQueryHolder.areTheQueriesSame(
                optionFilterKey,
                inventoryFilterViewModel.data.value!!.second!!.generateJsonQueryString("{}"),
                "{}"
            )
            val isSameTimeFilter = GlobalFilterQueryHolder.areTheQueriesSame(
                timeFilterKey,
                lastSelectedTimeFilter,
                "today"
            )
            // The time range counts only on tabs that show it; elsewhere its comparison is
            // ignored.
            if (isTimeFilterRequired) {
                !isSameOtherFilter || !isSameTimeFilter
            } else {
                !isSameOtherFilter
            }
        }


    }

    /**
     * Clears and rebuilds the whole filter group each time, skipping items that are not
     * multi-select or have no options.
     */
    private fun updateUiWithSelection(data: FilterListDataModel) {
        binding.filterGroup.removeAllViews()
        data.filters.forEach { commonFilterItem ->
            if (commonFilterItem.isMultiSelect) {
                if (commonFilterItem.options.isNotEmpty()) {
                    val section = FwaViewFilterMultiSelectionBinding.inflate(layoutInflater)
                    section.title.text = commonFilterItem.title

                    commonFilterItem.options.forEach { commonFilterOption ->
                        val view = FwaListItemMultiChoiceListBinding.inflate(layoutInflater)
                        // With counts shown, an option labelled "Denied" with count 5 reads
                        // "Denied (5)".
                        view.checkBox.text = if (!commonFilterItem.isOptionCountNeeded) {
                            commonFilterOption.title
                        } else {
                            commonFilterOption.title + " (" + commonFilterOption.count + ")"
                        }
                        view.checkBox.isChecked = commonFilterOption.isSelected
                        // The listener writes into the model's option, so the model always holds
                        // the live choices that applying and isFiltersChanged read; it is attached
                        // after isChecked is set, so the initial state is not written back.
                        view.checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                            commonFilterOption.isSelected = isChecked
                        }
                        section.filterList.addView(view.root)
                    }
                    binding.filterGroup.addView(section.root)

                }
            }
        }
    }

    /**
     * The toolbar home arrow takes the same path as the back button, so changes are confirmed
     * either way.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                confirmPageExit()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
