/*
 * Shows a filter screen for the FilterListDataModel passed in the fragment arguments, with
 * checkbox, radio and dropdown sections built from the model. The isSelected flag of each option
 * in the model holds the selection, and every UI listener writes straight into it. When the view
 * is created, the query saved under filterKey in GlobalFilterQueryHolder sets the starting
 * selection. Apply turns the model back into a query, stores it under filterKey and navigates up,
 * while Reset reloads the model from an empty JSON object. Back and the home arrow compare the
 * current query with the stored one to decide whether to ask before leaving.
 */
package com.calvodex.fwa.modules.common.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.android.material.checkbox.MaterialCheckBox
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.databinding.FwaFilterListFragmentBinding
import com.calvodex.fwa.databinding.FwaListItemMultiChoiceListBinding
import com.calvodex.fwa.databinding.FwaListItemSingleChoiceListBinding
import com.calvodex.fwa.databinding.FwaViewFilterDropdownBinding
import com.calvodex.fwa.databinding.FwaViewFilterMultiSelectionBinding
import com.calvodex.fwa.modules.inventory.inventoryList.commonInventoryList.models.InventoryTab
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.CommonFilterType
import com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models.FilterListDataModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.getFilterConfirmOnExitDialog
import com.calvodex.fwa.utils.layout_utils.makeMeVisibleAndHideOthers
import com.calvodex.fwa.utils.layout_utils.setData
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import org.json.JSONObject

class CommonFilterFragment : Fragment() {

    private lateinit var binding: FwaFilterListFragmentBinding
    private var title: String? = null
    /**
     * Source of truth for the selection; setSelection overwrites its flags and the view listeners
     * change them one option at a time.
     */
    private lateinit var filterModel: FilterListDataModel
    /**
     * Key under which this screen's query is read from and written to GlobalFilterQueryHolder; the
     * argument is required, since the !! below throws when it is absent.
     */
    private lateinit var filterKey: String
    private var isAlarm: Boolean = false
    private var isInventory: Boolean = false
    private lateinit var inventoryTab: InventoryTab
    private var isExpandedWidget: Boolean = false
    /**
     * The three sections passed to makeMeVisibleAndHideOthers, so the content, loader and error
     * views are switched as a group.
     */
    private lateinit var allViews: Array<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Get arguments from the bundle
        arguments?.let {
            title = it.getString("title")
            filterModel = it.getSerializable("filterModel") as FilterListDataModel
            filterKey = it.getString("filterKey")!!
            isAlarm = it.getBoolean("isAlarm", false)
            isInventory = it.getBoolean("isInventory", false)
            isExpandedWidget = it.getBoolean("isExpandedWidget", false)
            // Falls back to DEVICES when the argument is missing or is not an InventoryTab,
            // because the safe cast then yields null.
            inventoryTab =
                it.getSerializable("inventoryTab") as? InventoryTab ?: InventoryTab.DEVICES
        }
    }

    /**
     * An empty stored query becomes "{}" so that JSONObject in setSelection always gets a
     * parseable object.
     */
    private fun getGetFilterJson(): String {
        val query = GlobalFilterQueryHolder.getQuery(filterKey)
        return if (query.isEmpty()) "{}" else query.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FwaFilterListFragmentBinding.inflate(layoutInflater)
        // Needed so that onOptionsItemSelected receives the home arrow click.
        setHasOptionsMenu(true)

        allViews = arrayOf(
            binding.content,
            binding.commonLoader.section,
            binding.commonError.section
        )

        title?.let {
            (requireActivity() as AppCompatActivity).supportActionBar?.title = it
        }
        binding.timeFilter.section.visibility = View.GONE

        //custom onbackpressed
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner
        ) {
            confirmPageExit()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Shows the error state when no filter has any option, e.g. two filters with zero options
        // each; the buttons then get no listeners.
        if (filterModel.filters.isEmpty() || filterModel.filters.none { it.options.isNotEmpty() }) {
            binding.commonError.setData("No Filters available", false)
            makeMeVisibleAndHideOthers(binding.commonError.section, *allViews)
            return
        }

        makeMeVisibleAndHideOthers(binding.content, *allViews)
        setSelection(getGetFilterJson())

        binding.filterApply.setOnClickListener {
            applyCurrentFilter()
        }
        // Resets only the model and the UI to an empty selection; the stored query keeps its value
        // until Apply is pressed.
        binding.filterReset.setOnClickListener {
            setSelection()
        }
    }

    // Handle action bar item clicks here
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                confirmPageExit()
                true // Event is handled
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * The default "{}" gives every filter an empty selection when the model is updated from it.
     */
    private fun setSelection(query: String = "{}") {
        this.filterModel.updateSelectionFromJSON(JSONObject(query))
        updateUiWithSelection(this.filterModel)
    }

    private fun updateUiWithSelection(data: FilterListDataModel) {
        // Clears the old sections first, so calling this again after Reset does not duplicate
        // them.
        binding.filterGroup.removeAllViews()
        data.filters.forEach { item ->
            if (item.options.isNotEmpty()) {
                if (item.filterType == CommonFilterType.FILTER_LIST) {
                    // The radio listener below reaches its sibling buttons through this container.
                    // It casts the container's first child (filterBinding.root) and that view's
                    // second child to LinearLayout, and every child of the latter to RadioButton,
                    // so this nesting must be kept.
                    val container = LinearLayout(context)
                    val filterBinding = FwaViewFilterMultiSelectionBinding.inflate(layoutInflater)

                    filterBinding.title.text = item.title
                    item.options.forEach { option ->
                        if (item.isMultiSelect) {
                            val listItemMultiChoiceListBinding =
                                FwaListItemMultiChoiceListBinding.inflate(layoutInflater).apply {
                                    // With counts enabled, an option titled "Active" with count 3
                                    // shows as "Active (3)".
                                    this.checkBox.text = if (item.isOptionCountNeeded) {
                                        "${option.title} (${option.count})"
                                    } else {
                                        option.title
                                    }
                                    this.checkBox.isChecked = option.isSelected
                                    this.checkBox.setOnClickListener {
                                        // Only the model is updated here; nothing is stored until
                                        // Apply.
                                        option.isSelected = (it as MaterialCheckBox).isChecked

                                    }
                                }
                            filterBinding.filterList.addView(listItemMultiChoiceListBinding.root)
                        } else {
                            val listItemSingleChoiceListBinding =
                                FwaListItemSingleChoiceListBinding.inflate(layoutInflater).apply {
                                    this.radiobutton.text = if (item.isOptionCountNeeded) {
                                        "${option.title} (${option.count})"
                                    } else {
                                        option.title
                                    }
                                    this.radiobutton.isChecked = option.isSelected
                                    this.radiobutton.setOnClickListener {
                                        // unselect options in current ui
                                        item.unSelectAll()
                                        container.getChildAt(0)
                                            .let { it as LinearLayout }
                                            .getChildAt(1).let { it as LinearLayout }.children.forEach {
                                                (it as RadioButton).isChecked = false
                                            }

                                        // select current option in model
                                        option.isSelected = true

                                        (it as RadioButton).isChecked = true
                                    }
                                }
                            filterBinding.filterList.addView(listItemSingleChoiceListBinding.root)
                        }
                    }
                    filterBinding.root.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    container.addView(filterBinding.root)

                    binding.filterGroup.addView(container)
                } else if (item.filterType == CommonFilterType.FILTER_DROP_DOWN) {
                    val container = LinearLayout(context)
                    val filterBinding = FwaViewFilterDropdownBinding.inflate(layoutInflater)

                    filterBinding.title.text = item.title
                    filterBinding.filterDropdown.tag = item.key

                    // Maps option key to title for the dropdown. If several options are selected
                    // the last one becomes defaultKey; if none is, defaultKey keeps its initial
                    // value.
                    val arr = mutableMapOf<String, String>()
                    var defaultKey = ""
                    item.options.forEach { option ->
                        arr[option.key] = option.title
                        if (option.isSelected) defaultKey = option.key
                    }
                    filterBinding.filterDropdown.setArrayData(
                        "Choose ${item.title}",
                        arr,
                        defaultKey
                    )
                    // The model is cleared first, then the option whose key matches the chosen
                    // entry is selected; if no key matches, the filter ends with nothing selected.
                    filterBinding.filterDropdown.setOnSectionCallback { _, otherValueArr ->
                        item.unSelectAll()
                        item.options.firstOrNull { it.key == otherValueArr.key }?.run {
                            isSelected = true
                        }
                    }

                    filterBinding.root.layoutParams =
                        LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                    container.addView(filterBinding.root)

                    binding.filterGroup.addView(container)
                }
            }
        }
    }

    private fun applyCurrentFilter() {
        // Builds the query from the current model flags, starting from an empty JSON object.
        val queryJson = filterModel.generateJsonQueryString("{}")
        GlobalFilterQueryHolder.setQuery(filterKey, queryJson)
        // Analytics events are sent after navigateUp has been called, still within this same
        // click.
        findNavController().navigateUp()

        // Events are sent only for inventory screens; the expanded-widget event takes precedence
        // over the per-tab events.
        if (isInventory) {
            if (isExpandedWidget) {
                FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_WIDGET_EXPANDED.FILTER_APPLIED)
            } else
                when (inventoryTab) {
                    InventoryTab.DEVICES -> {
                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_DEVICE_DETAILS.FILTER_APPLIED)
                    }

                    InventoryTab.INTERFACES -> {
                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_INTERFACE_DETAILS.FILTER_APPLIED)
                    }

                    InventoryTab.USERS -> {
                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_USERS_DETAILS.FILTER_APPLIED)
                    }

                    InventoryTab.CLOUD_SERVICES -> {
                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_CLOUD_SERVICE_DETAILS.FILTER_APPLIED)
                    }

                    InventoryTab.USED_RULES -> {
                        FWAUtil.callback?.addEventToApptics(ZAEvents.FWA_INVENTORY_USED_RULES_DETAILS.FILTER_APPLIED)
                    }
                }
        }
    }

    /**
     * If the selection differs, the dialog gets two callbacks: one applies the filter, the other
     * leaves without storing it.
     */
    private fun confirmPageExit() {
        if (isFiltersChanged()) {
            getFilterConfirmOnExitDialog(
                requireContext(),
                { applyCurrentFilter() },
                { findNavController().navigateUp() }
            )
        } else findNavController().navigateUp()
    }

    /**
     * The comparison is left to GlobalFilterQueryHolder.areTheQueriesSame, which also receives the
     * model's defaultQuery along with the stored key and the freshly built query.
     */
    private fun isFiltersChanged(): Boolean {
        val queryJson = filterModel.generateJsonQueryString("{}")
        return !GlobalFilterQueryHolder.areTheQueriesSame(
            filterKey,
            queryJson,
            filterModel.defaultQuery
        )
    }
}
