package com.calvodex.fwa.modules.inventory.inventoryList.inventoryListfilter.models

import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

enum class CommonFilterType { FILTER_LIST, FILTER_DROP_DOWN }

/** One option of a filter: its server [key], label and count, and whether it is selected. */
class CommonFilterOption(
    val key: String,
    val title: String,
    val count: Int = 0,
    var isSelected: Boolean = false
) : Serializable

/**
 * One filter of a filter page: its options under the server [key]; [defaultKey] is the option
 * selected when nothing is applied (none for multi-select filters).
 */
class CommonFilterItem(
    val title: String,
    val options: List<CommonFilterOption>,
    val key: String,
    val isMultiSelect: Boolean,
    val filterType: CommonFilterType = CommonFilterType.FILTER_LIST,
    val defaultKey: String? = null,
    val isOptionCountNeeded: Boolean = false
) : Serializable {
    fun unSelectAll() = options.forEach { it.isSelected = false }
}

/**
 * The filters of a filter page. A selection is kept as a JSON object of filter key to the array
 * of selected option keys, e.g. {"timeFrame":["last7"],"rid":["12"]}.
 */
class FilterListDataModel(val filters: List<CommonFilterItem>) : Serializable {

    /** The query of the default selection ("{}" when no filter has a default). */
    val defaultQuery: String
        get() = JSONObject().apply {
            filters.forEach { f -> f.defaultKey?.let { put(f.key, JSONArray(listOf(it))) } }
        }.let { if (it.length() == 0) "{}" else it.toString() }

    /** Selects what [query] holds; a filter it leaves out goes back to its default. */
    fun updateSelectionFromJSON(query: JSONObject) {
        filters.forEach { filter ->
            val selected = query.optJSONArray(filter.key)?.let { arr -> (0 until arr.length()).map { arr.optString(it) } }
                ?: listOfNotNull(filter.defaultKey)
            filter.options.forEach { it.isSelected = it.key in selected }
        }
    }

    /** The query of the current selection, or [emptyQuery] when nothing is selected. */
    fun generateJsonQueryString(emptyQuery: String): String {
        val json = JSONObject()
        filters.forEach { filter ->
            val selected = filter.options.filter { it.isSelected }.map { it.key }
            if (selected.isNotEmpty()) json.put(filter.key, JSONArray(selected))
        }
        return if (json.length() == 0) emptyQuery else json.toString()
    }

    /** Keeps the option labels of this page (e.g. "Inventory", "USERS") for the chips of the applied filters. */
    fun cacheDisplayValues(module: String, page: String) {
        displayValues["$module-$page"] = filters.flatMap { f -> f.options.map { "${f.key}:${it.key}" to it.title } }.toMap()
    }

    companion object {
        private val displayValues = HashMap<String, Map<String, String>>()

        /** The label of option [optionKey] of filter [filterKey] as last loaded for the page. */
        fun getCachedDisplayValue(module: String, page: String, filterKey: String, optionKey: String): String? =
            displayValues["$module-$page"]?.get("$filterKey:$optionKey")
    }
}
