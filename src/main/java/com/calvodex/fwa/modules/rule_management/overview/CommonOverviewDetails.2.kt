package com.calvodex.fwa.modules.rule_management.overview

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.fwa.R
import com.calvodex.fwa.apptics.ZAEvents
import com.calvodex.fwa.modules.common.object_details.CommonObjectDetailsBottomSheetContent
import com.calvodex.fwa.modules.common.object_details.CommonObjectDetailsViewModel
import com.calvodex.fwa.modules.rule_management.overview.CommonOverviewDetails.Companion.RowValue
import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel
import com.calvodex.fwa.ui.common.components.fwa_page.BottomSheetHost
import com.calvodex.fwa.ui.common.utils.ToolbarUtil
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.fwa.ui.theme.FWATypography
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.InteractionListener
import com.calvodex.mes_utils.common.components.ListItemDivider
import com.calvodex.mes_utils.common.components.getDividerThickness
import com.calvodex.mes_utils.common.utils.thenIf

@Composable
fun OverviewDetailsScreen(
    pageType: String,
    addOnBackPressedCallback: (InteractionListener) -> Unit,
    itemTitle: String?,
    tableRowData: Map<Pair<String, String>, List<RowValue>>,
    isGroup: Boolean,
    device: String,
    viewModel: CommonObjectDetailsViewModel,
    toolbarUtil: ToolbarUtil
) {
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    // Remembered so the same sheet host, with the density and focus manager read on first
    // composition, survives recomposition; a new host on each pass would lose the open sheet.
    val bottomSheetHost: BottomSheetHost = remember {
        BottomSheetHost(
            density = density,
            focusManager = focusManager
        )
    }

    // Keyed on Unit, so the back handler is registered once while this screen stays in
    // composition, not on every recomposition.
    LaunchedEffect(Unit) {
        addOnBackPressedCallback(bottomSheetHost.defaultBackPressHandler)
    }

    bottomSheetHost.SheetClosure {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .background(FWAColors.tintGrey),
        ) {
            // Any unknown page type falls back to "Overview", so the toolbar reads "Overview
            // Details".
            val titlePage = when (pageType) {
                "security_rule" -> "Security Rule"
                "object_detail" -> "Object"
                "nat_rule" -> "NAT Rule"
                else -> "Overview"
            }
            toolbarUtil.CustomToolbar(
                Modifier.fillMaxWidth(), "$titlePage Details"
            )

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(FWAColors.tintSurface)
                    .padding(15.dp)
            ) {
                // The spacer is only added with a title, so the device line sits flush at the top
                // when there is none.
                itemTitle?.let {
                    Text(
                        it,
                        color = FWAColors.textPrimary,
                        style = FWATypography.titleTextStyle
                    )
                    Spacer(modifier = Modifier.height(5.dp))
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Image(
                        painter = painterResource(id = if (isGroup) R.drawable.ic_device_group else R.drawable.ic_device),
                        contentDescription = null,
                        modifier = Modifier.size(18.dp)
                    )

                    // With no item title, this device or group line takes the title style and acts
                    // as the heading.
                    Text(
                        (if (isGroup) "Group" else "Device") + ": " + device,
                        modifier = Modifier.padding(start = 5.dp),
                        color = FWAColors.textPrimary,
                        style = if (itemTitle != null) FWATypography.subtitleTextStyle else FWATypography.titleTextStyle
                    )
                }
            }
            Column(
                modifier = Modifier
                    .padding(horizontal = 5.dp)
                    .padding(top = 3.dp, bottom = 50.dp)
                    .background(
                        FWAColors.tintSurface,
                        shape = RoundedCornerShape(8.dp)
                    )
                    .padding(vertical = 10.dp)
                    .fillMaxWidth(),
            ) {
                // Each drill-down click logs an analytics event only for the three known page
                // types, fetches data right away, then opens a sheet that a tap outside cannot
                // close but a drag can. The same fetch is passed to the sheet as `additional` so
                // it can run again with identical arguments.
                tableRowData.entries.forEachIndexed { index, pairListEntry ->

                    val objClickListener = { itemName: String, map: Map<String, String>,fnName:String ->
                        when (pageType) {
                            "security_rule" -> FWAUtil.callback?.addEventToApptics(
                                ZAEvents.RULE_MANAGEMENT_OVERVIEW.SECURITY_RULES_DRILL_DOWN_CLICKED
                            )
                            "object_detail" -> FWAUtil.callback?.addEventToApptics(
                                ZAEvents.RULE_MANAGEMENT_OVERVIEW.OBJECT_DETAILS_DRILL_DOWN_CLICKED
                            )
                            "nat_rule" -> FWAUtil.callback?.addEventToApptics(
                                ZAEvents.RULE_MANAGEMENT_OVERVIEW.NAT_RULES_DRILL_DOWN_CLICKED
                            )
                        }

                        val runFunction = {
                            viewModel.fetchData(
                                fnName,
                                map,
                                device,
                                isGroup
                            )
                        }
                        runFunction()
                        bottomSheetHost.showBottomSheet(
                            showHeader = true,
                            cancellable = false,
                            dragDismissal = BottomSheetHost.DragDismissal.ENABLED
                        ) { modifier ->
                            CommonObjectDetailsBottomSheetContent(
                                modifier = modifier,
                                viewModel = viewModel,
                                additional = runFunction,
                                title = "${pairListEntry.key.second} Details",
                                name = itemName,
                                cancel = bottomSheetHost.hideBottomSheet
                            )
                        }
                    }

                    // Both halves take weight 1f, so the label and its values each get half the
                    // width.
                    Row(
                        verticalAlignment = Alignment.Top
                    ) {
                        TableText(
                            pairListEntry.key.second,
                            Modifier
                                .weight(1f)
                                .padding(start = 15.dp)
                        )

                        ValueColumn(
                            Modifier.weight(1f),
                            pairListEntry.key,
                            pairListEntry.value,
                            objClickListener
                        )
                    }
                    // A divider goes between rows only, never after the last one.
                    if (index != tableRowData.size - 1) {
                        ListItemDivider(
                            Modifier.fillMaxWidth(),
                            getDividerThickness(2f)
                        )
                    }
                }
            }
        }
    }

}

@Composable
private fun ValueColumn(
    modifier: Modifier,
    pair: Pair<String, String>,
    list: List<RowValue>,
    objClickListener: (String, Map<String,String> ,String) -> Unit
) {
    // "status" is matched in either case, while logging and action match only lowercase and the
    // port translation keys only uppercase.
    when (pair.first) {
        "status", "STATUS" -> {
            // Only the first value is read, so this branch needs at least one value; an empty list
            // throws here.
            val status = SecurityRulesModel.getActiveStatus(list[0].text)
            Text(
                text = if (status) "Active" else "Inactive",
                modifier = modifier.padding(
                    PaddingValues(
                        start = 0.dp,
                        top = 11.dp,
                        end = 15.dp,
                        bottom = 11.dp
                    )
                ),
                color = if (status) FWAColors.textGreen else FWAColors.textDisabled,
                fontSize = 14.sp,
                fontFamily = FWATypography.fontFamilyRobotoMedium
            )
        }

        in listOf("logging", "action") -> {
            // As with status, only the first value counts and an empty list throws.
            val rowValue = list[0]
            if (pair.first == "logging") TableText(
                if (SecurityRulesModel.getLogging(rowValue.text)) "Enabled" else "Disabled",
                modifier
            )
            else if (pair.first == "action") TableText(
                SecurityRulesModel.getAction(rowValue.text),
                modifier
            )
        }

        in listOf("SRC_PORT_TRANSLATION", "DST_PORT_TRANSLATION") -> {
            // With more than one value they are shown two per row. For example, 4 values become 2
            // rows, each shown as "first → second".
            if (list.size > 1) {
                // Values come in pairs, shown side by side with an arrow between them
                Column(modifier = modifier) {
                    list.chunked(2).forEach {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            it.forEachIndexed() { index, row ->
                                tableTextRenderer(
                                    objClickListener,
                                    row,
                                    PaddingValues(
                                        start = 0.dp,
                                        top = 15.dp,
                                        end = 0.dp,
                                        bottom = 15.dp
                                    )
                                )()

                                // The arrow goes only after the first item of each chunk, between
                                // the pair.
                                if (index == 0) {
                                    Icon(
                                        painter = painterResource(id = R.drawable.ic_arrow_right_long),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .padding(horizontal = 10.dp)
                                            .size(24.dp),
                                        tint = FWAColors.textTertiary
                                    )
                                }
                            }
                        }
                    }
                }
            } else {
                Column(modifier = modifier) {
                    list.forEach { row ->
                        tableTextRenderer(objClickListener, row)()
                    }
                }
            }
        }

        else -> {
            Column(modifier = modifier) {
                list.forEach { row ->
                    tableTextRenderer(objClickListener, row)()
                }
            }

        }
    }
}

/**
 * This returns a composable lambda rather than drawing anything, so callers add `()` to render it.
 * Its default padding matches TableText's own default.
 */
private fun tableTextRenderer(
    objClickListener: (String, Map<String,String>,String) -> Unit,
    rowValue: RowValue,
    paddingValues: PaddingValues = PaddingValues(
        start = 0.dp,
        top = 11.dp,
        end = 15.dp,
        bottom = 11.dp
    )
) = @Composable {
    // Blank or whitespace-only values are shown as "-", but the click at the call below still gets
    // the raw, untrimmed text.
    val data = rowValue.text.trim().ifEmpty { "-" }
    TableText(
        data,
        Modifier,
        paddingValues,
        if (rowValue.clickable) {
            {
                objClickListener(rowValue.text, rowValue.additional, rowValue.functionName)
            }
        } else {
            null
        }
    )
}

@Composable
private fun TableText(
    text: String,
    modifier: Modifier,
    paddingValues: PaddingValues = PaddingValues(start = 0.dp, top = 11.dp, end = 15.dp, bottom = 11.dp),
    onClick: (() -> Unit)? = null
) {
    // "<br>" in server text becomes a real line break.
    Text(
        text.replace("<br>", "\n"), modifier.padding(paddingValues)
            .let {
                // The modifier is passed unchanged when there is no click callback.
                it.thenIf(
                    onClick != null,
                    Modifier.clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {
                        // The clickable modifier is only attached when onClick is non-null, so
                        // this call never runs on a null callback. The null indication means a tap
                        // shows no ripple; the button colour is the only clickable hint.
                        onClick!!()
                    }
                )
            },
        color = onClick?.let { FWAColors.themeButton1 } ?: FWAColors.textPrimary,
        style = FWATypography.contentTextStyle
    )
}
