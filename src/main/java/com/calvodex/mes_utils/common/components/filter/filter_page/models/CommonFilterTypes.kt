package com.calvodex.mes_utils.common.components.filter.filter_page.models

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource

/** One option of a filter: its server [key], its label (a string resource or text) and selection. */
class CommonFilterOption(
    val key: String,
    @StringRes displayResId: Int? = null,
    val isSelected: MutableState<Boolean> = mutableStateOf(false),
    val count: Int = 0,
    displayString: String? = null
) {
    @StringRes
    val titleRes: Int? = displayResId
    val titleString: String? = displayString

    val title: String
        @Composable get() = titleString ?: stringResource(titleRes!!)

    fun copy() = CommonFilterOption(key, titleRes, mutableStateOf(isSelected.value), count, titleString)
}

enum class MultiSelectionRenderingMode { LIST }

/** A filter of the filter page: several options to tick, or one to pick from a drop-down. */
sealed class CommonFilterTypes(
    val key: String,
    @StringRes val titleRes: Int?,
    val titleString: String?,
    val options: List<CommonFilterOption>
) {
    /** Show each option's count beside its label. */
    var isOptionCountNeeded = false

    /** Makes the URL value of this filter itself (null = leave it out) instead of the joined keys. */
    var resultHandler: ((CommonFilterTypes) -> String?)? = null

    val title: String
        @Composable get() = titleString ?: stringResource(titleRes!!)

    class MultiSelectionView(
        @StringRes title: Int? = null,
        titleString: String? = null,
        options: List<CommonFilterOption>,
        key: String,
        renderingMode: MultiSelectionRenderingMode = MultiSelectionRenderingMode.LIST
    ) : CommonFilterTypes(key, title, titleString, options) {
        val mode = renderingMode
        /** The options selected by default (a reset selects these). */
        var defaultKeys: List<String> = options.filter { it.isSelected.value }.map { it.key }
            internal set
    }

    class SingleSelectionDropDown(
        @StringRes title: Int? = null,
        titleString: String? = null,
        options: List<CommonFilterOption>,
        key: String,
        defaultSelected: String
    ) : CommonFilterTypes(key, title, titleString, options) {
        val defaultKey = defaultSelected

        init {
            // One option is always picked: the default when none is.
            if (options.none { it.isSelected.value }) options.firstOrNull { it.key == defaultKey }?.isSelected?.value = true
        }
    }

    companion object {
        /** A copy whose options have their own selection state. */
        fun createDeepCopy(commonFilterTypes: CommonFilterTypes): CommonFilterTypes {
            val options = commonFilterTypes.options.map { it.copy() }
            val copy = when (commonFilterTypes) {
                is MultiSelectionView -> MultiSelectionView(commonFilterTypes.titleRes, commonFilterTypes.titleString, options, commonFilterTypes.key, commonFilterTypes.mode)
                    .also { it.defaultKeys = commonFilterTypes.defaultKeys }
                is SingleSelectionDropDown -> SingleSelectionDropDown(commonFilterTypes.titleRes, commonFilterTypes.titleString, options, commonFilterTypes.key, commonFilterTypes.defaultKey)
            }
            copy.isOptionCountNeeded = commonFilterTypes.isOptionCountNeeded
            copy.resultHandler = commonFilterTypes.resultHandler
            return copy
        }
    }
}
