/*
 * Holds the severity and device filter selections and turns them into request parameters.
 * Selection is kept in mutable isSelected flags on the nested data classes, so deepCopy builds
 * fresh lists and element copies, and without edits only such a copy. generateRequestParams joins
 * selected values with commas and looks up each category's parameter name through
 * LegacyDeviceSelectionViewModel. hasSameSelectedFilters compares two states by what is selected,
 * ignoring order and counts.
 */
package com.calvodex.pushnotification.notification.legacy.fragments

data class FilterState(
    val severityInfoList: MutableList<SeverityInfo>,
    val advancedFilterCategories: List<DeviceFilterCategory>
) {
    /**
     * Adds selected severities to selected device items across all categories; selections inside
     * an item's severityCounts are not counted. For example, 2 selected severities plus 1 item in
     * one category and 2 in another give 5.
     */
    val selectedFiltersSize: Int
        get() {
            val severitySelected = severityInfoList.count { it.isSelected }
            val advancedSelected = advancedFilterCategories.sumOf { cat -> cat.items.count { it.isSelected } }
            return severitySelected + advancedSelected
        }

    /**
     * Copies every list and element, so flipping isSelected on the result leaves this state
     * untouched. With reset = true, every flag is cleared, including those in nested
     * severityCounts, while labels and counts stay.
     */
    fun deepCopy(reset: Boolean = false): FilterState {
        return copy(
            severityInfoList = severityInfoList.map {
                if (reset) it.copy(isSelected = false) else it.copy()
            }.toMutableList(),
            advancedFilterCategories = advancedFilterCategories.map { category ->
                category.copy(
                    items = category.items.map { item ->
                        val newSeverityCounts = item.severityCounts.map { severity ->
                            if (reset) severity.copy(isSelected = false) else severity.copy()
                        }
                        if (reset) {
                            item.copy(isSelected = false, severityCounts = newSeverityCounts)
                        } else {
                            item.copy(severityCounts = newSeverityCounts)
                        }
                    }
                )
            }
        )
    }

    /**
     * A copy with one applied filter (a SeverityInfo or a DeviceFilterItem, as the applied-filter
     * chips hand them back) deselected; a device item is deselected in every category.
     */
    fun without(item: Any): FilterState = deepCopy().also { copy ->
        when (item) {
            is SeverityInfo -> copy.severityInfoList.find { it.label == item.label && it.status == item.status }?.isSelected = false
            is DeviceFilterCategory.DeviceFilterItem -> copy.advancedFilterCategories.forEach { category ->
                category.items.find { it.name == item.name }?.isSelected = false
            }
        }
    }

    /**
     * Unlike selectedFiltersSize, a selection inside an item's severityCounts also makes this
     * true.
     */
    fun isAnyFilterSelected(): Boolean {
        return severityInfoList.any { it.isSelected } ||
                advancedFilterCategories.any { category ->
                    category.items.any { it.isSelected || it.severityCounts.any { it.isSelected } }
                }
    }

    fun generateRequestParams(): Map<String, String> {
        val params = mutableMapOf<String, String>()

        // Selected statuses 1 and 3 become severity = "1,3", in list order.
        val selectedSeverity = severityInfoList.filter { it.isSelected }.map { it.status }
        if (selectedSeverity.isNotEmpty()) {
            params["severity"] = selectedSeverity.joinToString(",")
        }

        advancedFilterCategories.forEach { category ->
            val selectedItems = category.items.filter { it.isSelected }.map { it.name }

            if (selectedItems.isNotEmpty()) {
                // Categories with no known parameter name are dropped. If two categories map to
                // the same name, only the later one's values remain.
                val paramName = LegacyDeviceSelectionViewModel.getCategoryParamName(category.name)
                paramName?.let {
                    params[it] = selectedItems.joinToString(",")
                }
            }
        }

        return params
    }

    /**
     * Compares sets, so order and duplicates don't matter; counts and nested severityCounts are
     * ignored.
     */
    fun hasSameSelectedFilters(other: FilterState): Boolean {
        val thisSeverity = severityInfoList.filter { it.isSelected }
            .map { it.status to it.label }.toSet()
        val otherSeverity = other.severityInfoList.filter { it.isSelected }
            .map { it.status to it.label }.toSet()
        if (thisSeverity != otherSeverity) return false

        // Compare selected advanced filter items per category
        val thisCategoryMap = buildCategorySelectionMap(this)
        val otherCategoryMap = buildCategorySelectionMap(other)
        return thisCategoryMap == otherCategoryMap
    }

    /**
     * Categories with nothing selected are left out, so an empty category equals an absent one; a
     * repeated category name keeps its last entry.
     */
    private fun buildCategorySelectionMap(state: FilterState): Map<String, Set<String>> {
        return state.advancedFilterCategories.map { category ->
            category.name to category.items.filter { it.isSelected }.map { it.name }.toSet()
        }.filter { it.second.isNotEmpty() }.toMap()
    }

    data class DeviceFilterCategory(
        val name: String,
        val items: List<DeviceFilterItem>
    ) {
        data class DeviceFilterItem(
            val name: String,
            val count: Int,
            val severityCounts: List<SeverityInfo>,
            var isSelected: Boolean = false
        )
    }

    data class SeverityInfo(
        val label: String,
        val status: Int,
        val count: Int,
        var isSelected: Boolean = false
    )
}
