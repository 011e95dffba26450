package com.calvodex.mes_utils.common.components.filter.filter_page.models

/**
 * A data model class to store all the available filters for MES Ui components
 *
 * It holds the filter data (i.e list of available filters) along with the selection state of their options.
 *
 * Additionally, it holds extra fields like [includeDefaultOptions] to control the return field in
 * [asMapOfURLParams]
 *
 * If you want to pass some extra info, then you can use [additionalInfo] of the instance of
 * [CommonFilterListModel]
 *
 *
 * @param filters list of different filters, you can use the list of available filters
 * in [CommonFilterTypes]
 *
 *  @param includeDefaultOptions if set to `true` this will include the default value also
 *  while converting the [filters] into the URL params using [asMapOfURLParams].
 * */
class CommonFilterListModel(
    val filters: List<CommonFilterTypes>,
    val includeDefaultOptions: Boolean
) {

    /**
     * a store for all the additional info required by the consumer while using Filter page.
     * */
    var additionalInfo: MutableMap<String, String> = mutableMapOf()
        /**
         * Callers can change entries but cannot swap the map; only removeAllAdditionalInfo
         * replaces it.
         */
        private set

    /**
     * Assigns a fresh map instead of clearing the old one, so a reference to the previous map
     * still holds its entries.
     */
    fun removeAllAdditionalInfo() {
        additionalInfo = mutableMapOf()
    }

    /**
     * A method to reset the selection to its default value
     *
     * - For [CommonFilterTypes.MultiSelectionView] the selected values will be changed to its [defaultKeys].
     * - For [CommonFilterTypes.SingleSelectionDropDown] the selected values will be changed to its [defaultKey].
     * */
    fun resetSelection(): CommonFilterListModel {

        // Selection is changed in place on this instance's options, not on a copy.
        this.filters.forEach { filterType ->
            when (filterType) {
                is CommonFilterTypes.MultiSelectionView -> {
                    if (filterType.defaultKeys.isEmpty())
                        filterType.options.forEach { option ->
                            option.isSelected.value = false
                        }
                    else
                        filterType.options.forEach { option ->
                            option.isSelected.value =
                                filterType.defaultKeys.contains(option.key)
                        }
                }

                is CommonFilterTypes.SingleSelectionDropDown -> {
                    // If defaultKey matches no option, every option ends up deselected.
                    filterType.options.forEach { option ->
                        option.isSelected.value = option.key == filterType.defaultKey
                    }
                }
            }
        }
        // Returns this same mutated instance so calls can be chained.
        return this
    }

    /**
     * Returns the map of string which can be directly used as URL params
     *
     * This is derived from the filters field whose value is set
     * */
    fun asMapOfURLParams(): Map<String, String> =

        mutableMapOf<String, String>().apply {

            this@CommonFilterListModel.filters.forEach { commonFilterType ->

                val resultHandler = commonFilterType.resultHandler
                // A filter with a resultHandler skips includeDefaultOptions and the selection
                // rules entirely.
                if (resultHandler != null) {
                    //A custom result handler's value is added as it is, skipped only when it is null
                    resultHandler.invoke(commonFilterType)?.let { put(commonFilterType.key, it) }
                    return@forEach
                }

                val paramValue: String =
                    when (commonFilterType) {
                        is CommonFilterTypes.MultiSelectionView -> {
                            // Each kept key gets a trailing comma that dropLast removes, e.g.
                            // selected a and c with no defaults give "a,c". With nothing kept the
                            // string stays empty.
                            commonFilterType.options.joinToString(separator = "") { option ->
                                if ((includeDefaultOptions || !commonFilterType.defaultKeys.contains(
                                        option.key
                                    )) && option.isSelected.value
                                )
                                    option.key + ","
                                else ""
                            }.dropLast(1) //Dropping trailing comma
                        }

                        is CommonFilterTypes.SingleSelectionDropDown -> {
                            // If several options are selected, all their keys are joined, just as
                            // for multi selection.
                            commonFilterType.options.joinToString(separator = "") { option ->
                                if ((includeDefaultOptions || option.key != commonFilterType.defaultKey) && option.isSelected.value)
                                    option.key + ","
                                else ""
                            }.dropLast(1)
                        }
                    }

                //If element is not empty we are adding it into params (if not, not adding it into params map)
                if (paramValue.isNotEmpty())
                    // A later filter with the same key overwrites an earlier entry.
                    put(commonFilterType.key, paramValue)
            }

        }

    /**
     * Returns true if empty
     *
     * Empty is defined by if every filter type is in their default state or not selected their default selection
     * */
    fun isEmpty(): Boolean {
        filters.forEach { filterType ->
            when (filterType) {
                is CommonFilterTypes.MultiSelectionView -> {
                    filterType.options.forEach { option ->
                        if (filterType.defaultKeys.contains(option.key) && !option.isSelected.value)
                            return false
                        else if (!filterType.defaultKeys.contains(option.key) && option.isSelected.value)
                            return false
                    }
                }

                is CommonFilterTypes.SingleSelectionDropDown -> {
                    // Only the first selected option is compared. With none selected the key is
                    // null, so this counts as changed unless defaultKey is null.
                    if (filterType.options.firstOrNull { it.isSelected.value }?.key != filterType.defaultKey)
                        return false
                }
            }
        }
        return true

    }

    /**
     * create a new deep copy of filters and a new instance of its additional info values
     * */
    fun createDeepCopy(): CommonFilterListModel {
        val copiedFilters = this.filters.map {
            CommonFilterTypes.createDeepCopy(commonFilterTypes = it)
        }

        // additionalInfo entries are copied into the new instance's own map, so later edits to one
        // map don't show in the other.
        val newCommonFilterModel =
            CommonFilterListModel(filters = copiedFilters, includeDefaultOptions = this.includeDefaultOptions)

        //Adding all the items from old [additionalInfo] to new [additionalInfo]
        this.additionalInfo.forEach { (key, value) ->
            newCommonFilterModel.additionalInfo[key] = value
        }

        return newCommonFilterModel
    }

    /**
     * Returns true if the contents of this model are same as the [newFilterModel]
     * */
    fun areContentsSame(newFilterModel: CommonFilterListModel): Boolean {
        val currentMap = this.asMapOfURLParams()
        val newMap = newFilterModel.asMapOfURLParams()
        // Same filter keys, and per key the same selected options in any order.
        return currentMap.keys == newMap.keys &&
            currentMap.all { (key, value) -> value?.split(",")?.toSet() == newMap[key]?.split(",")?.toSet() }
    }

    /**
     * If some of values of [oldSelection] (string converted of [CommonFilterListModel.asMapOfURLParams]) matches with
     * keys of [CommonFilterTypes.options] key then the options value is set true.
     *
     * See [CommonFilterTypes.MultiSelectionView] and [CommonFilterTypes.SingleSelectionDropDown]
     *
     * */
    fun restoreSelectionIfAvailable(oldSelection: Map<String, String?>) {
        this.filters.forEach { commonFilterType ->
            when (commonFilterType) {
                is CommonFilterTypes.MultiSelectionView -> {
                    // A missing key or null value deselects every option. Options absent from the
                    // saved string are deselected, including defaults that asMapOfURLParams left
                    // out.
                    val savedValue =
                        oldSelection[commonFilterType.key]?.split(",")?.toSet() ?: setOf()
                    commonFilterType.options.forEach { option ->
                        option.isSelected.value = savedValue.contains(option.key)
                    }
                }

                is CommonFilterTypes.SingleSelectionDropDown -> {
                    // Several saved keys select several options, since nothing limits a drop-down
                    // to one here.
                    val savedValue =
                        oldSelection[commonFilterType.key]?.split(",")?.toSet() ?: setOf()
                    commonFilterType.options.forEach { option ->
                        option.isSelected.value = savedValue.contains(option.key)
                    }
                }
            }
        }
    }

}
