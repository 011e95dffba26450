/*
 * Shows a details bottom sheet: a header row with the item name and a close icon, a subtitle, a
 * divider, and then a body chosen from the view model's current result. An error shows an error
 * section whose refresh calls the caller's fetch, loading shows a progress indicator, and success
 * shows a scrolling list. Each list entry is either a plain string or a key/value pair, and every
 * entry is followed by a divider. This composable never calls fetch on its own, so the caller must
 * start the first load.
 */
package com.calvodex.fwa.modules.common.object_details

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.ui.common.components.fwa_page.FWAErrorSection
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.components.DialogCloseIcon
import com.calvodex.mes_utils.common.components.KeyValuePair
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.components.mes_page.MESProgressIndicator

/**
 * itemName is the large header text and title is the smaller line below it. Closing is handled by
 * the caller through closeIconClicked.
 */
@Composable
fun CommonObjectDetailsBottomSheetContent(
    modifier: Modifier = Modifier,
    viewModel: CommonObjectDetailsViewModel,
    fetch: () -> Unit,
    title: String,
    itemName: String,
    closeIconClicked: () -> Unit
) {

    Column(
        modifier = modifier
            .background(MaterialTheme.colorScheme.surface),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        Row(
            modifier = Modifier
                .padding(horizontal = 15.dp)
                .padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {

            // weight(1f) gives the name all the width the close icon does not use. A long name
            // therefore wraps instead of pushing the icon out of the row.
            Text(
                text = itemName,
                modifier = Modifier
                    .weight(1f),
                color = FWAColors.textPrimary,
                fontSize = 20.sp,
                style = FWATypography.titleTextStyle
            )

            DialogCloseIcon(onClick = { closeIconClicked() })

        }

        Text(
            text = title,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp)
                .padding(top = 5.dp, bottom = 16.dp),
            color = FWAColors.textPrimary,
            style = FWATypography.subtitleTextStyle
        )

        ListItemDivider(
            thickness = getDividerThickness(3f)
        )

        // The when has no else branch, so a value matching none of the three cases draws nothing
        // below the divider.
        when (val state = viewModel.data.value) {

            is APIResultWrapper.Error -> {
                FWAErrorSection(
                    apiResult = state,
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 20.dp),
                    onRefresh = {
                        fetch.invoke()
                    }
                )
            }

            is APIResultWrapper.Loading -> {

                MESProgressIndicator(modifier = Modifier.fillMaxSize())

            }

            is APIResultWrapper.Success -> {

                // The generic List<Any> is not checked at runtime; only the Success type is. The
                // entries are type-tested one by one below.
                val data = (viewModel.data.value as APIResultWrapper.Success<List<Any>>).data

                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(bottom = 80.dp)
                        ,
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    data.forEach { item ->

                        when (item) {
                            is String -> {
                                Text(
                                    text = item,
                                    modifier = Modifier.fillMaxWidth().padding(horizontal = 15.dp, vertical = 11.dp),
                                    color = FWAColors.textPrimary
                                )
                            }

                            is Pair<*, *> -> {

                                // Both halves of the pair are cast to String. The key is passed
                                // through FWAUtil.getAPIClientString before display, and each
                                // "<br>" in the value becomes a line break, so "A<br>B" shows on
                                // two lines.
                                KeyValuePair(
                                    key = FWAUtil.getAPIClientString(item.first as String),
                                    value = (item.second as String).replace(
                                        "<br>",
                                        "\n"
                                    ),
                                    modifier = Modifier.padding(horizontal = 15.dp, vertical = 11.dp),
                                    keyTextColor = FWAColors.textSecondary,
                                    valueTextColor = FWAColors.textPrimary,
                                    keyWeight = 0.5f
                                )

                            }
                        }

                        // This runs after every entry, including the last one. The start inset of
                        // 15dp lines it up with the row text.
                        ListItemDivider(
                            modifier = Modifier.padding(start = 15.dp)
                        )

                    }

                }

            }
        }


    }

}
