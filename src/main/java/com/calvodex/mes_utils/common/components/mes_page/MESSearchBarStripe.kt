/*
 * Composables for the header of a list page: a full-width column with a search row (a search bar
 * plus an optional filter icon) and, below it, a strip of applied filters, along with a separate
 * results-count label. Search text, the selected category and the filter model all come from the
 * caller. Every edit, category pick, filter click and filter-option change goes back to the caller
 * through its callback. The same filterModel chooses the filter icon and feeds the applied-filters
 * strip, so both always reflect one model.
 */
package com.calvodex.mes_utils.common.components.mes_page

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.itom_common.R
import com.calvodex.mes_utils.common.components.ListSearchBar
import com.calvodex.mes_utils.common.components.ListSearchBarCategory
import com.calvodex.mes_utils.common.components.filter.filter_page.MESAppliedFilters
import com.calvodex.mes_utils.common.components.filter.filter_page.models.CommonFilterListModel
import com.calvodex.mes_utils.common.utils.debounceClickable
import com.calvodex.mes_utils.common.utils.itomStringPlaceHolder
import com.calvodex.mes_utils.ui.theme.MESColors

@Composable
fun MESSearchBarStripe(
    modifier: Modifier = Modifier,
    searchText: String?,
    categories: Map<String, ListSearchBarCategory> = mapOf(),
    placeHolderText: String,
    onValueChange: (String) -> Unit,
    selectedCategory: String? = null,
    onCategorySelected: ((String) -> Unit)? = null,
    onFilterClick: (() -> Unit)? = null,
    filterModel: CommonFilterListModel? = null,
    filterContent: (@Composable RowScope.() -> Unit)? = null,
    showFilterOptions: Boolean = false,
    onFilterOptionsUpdated: (Boolean) -> Unit,
) {
    // True only when filterModel is non-null and its isEmpty() returns false, so a null model
    // counts the same as an empty one.
    val filterApplied: Boolean = filterModel?.isEmpty()?.not() ?: false

    // Used below to turn 24.sp into dp, so the icon's width follows the user's font scale rather
    // than staying fixed.
    val density = LocalDensity.current

    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Search Bar
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp)
                .padding(start = 15.dp, end = 5.dp)
                .height(IntrinsicSize.Min),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // weight(1f) gives the search bar all the width the filter icon leaves over. A null
            // value from the bar is passed on as "", so onValueChange always receives a String.
            ListSearchBar(
                searchQuery = searchText,
                modifier = Modifier
                    .padding(end = 7.dp)
                    .weight(1f),
                placeholderText = placeHolderText,
                onValueChange = { onValueChange(it ?: "") },
                categories = categories,
                selectedCategory = selectedCategory,
                onCategorySelected = onCategorySelected
            )

            // The icon appears only when a click handler is given. Without it, the search bar
            // takes the whole row.
            if (onFilterClick != null) {
                // fillMaxHeight works with the row's IntrinsicSize.Min height, so the icon is as
                // tall as the search bar. The drawable switches to the applied variant whenever
                // filterApplied is true.
                Image(
                    painter = painterResource(id = if (filterApplied) R.drawable.common_ic_filter_applied_dark else R.drawable.common_ic_filter_dark),
                    contentDescription = stringResource(id = R.string.filter),
                    modifier = Modifier
                        .debounceClickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = ripple(
                                bounded = false
                            ), onClick = onFilterClick
                        )
                        .padding(start = 11.dp, end = 10.dp)
                        .width(with(density) { 24.sp.toDp() })
                        .fillMaxHeight()
                )
            }

        }

        // Always composed, even when filterModel is null. showFilterOptions is passed on as
        // showReset, and option changes reach the caller through onFilterOptionsUpdated.
        MESAppliedFilters(
            modifier = Modifier
                .padding(bottom = 5.dp)
                .fillMaxWidth(),
            extraContent = filterContent,
            showReset = showFilterOptions,
            model = filterModel,
            onOptionUpdated = onFilterOptionsUpdated
        )

    }
}

/**
 * Shows a result count in one of two formats. Only one of the two string resources is read,
 * depending on isPlaceholderFormat.
 */
@Composable
fun MESResultsFoundText(
    modifier: Modifier = Modifier,
    isPlaceholderFormat: Boolean,
    resultsCount: Int,
    labelResId: Int,
) {
    // With isPlaceholderFormat true and resultsCount 12, "12" is put into the results_found format
    // and labelResId is ignored. With false, the label is "12", a space, then the labelResId
    // string.
    val label = if (isPlaceholderFormat) itomStringPlaceHolder(
        format = stringResource(id = R.string.results_found),
        resultsCount.toString()
    ) else "$resultsCount ${stringResource(labelResId)}"

    Text(
        text = label,
        color = MESColors.textSecondary,
        modifier = modifier
            .padding(horizontal = 15.dp),
        style = MaterialTheme.typography.bodySmall
    )
}
