/*
 * Shows the left version number on one ellipsized line and opens its tooltip on tap. During
 * layout, the text writes its own width into a ref created in this composition. A tap launches
 * leftVersionTooltipBlock with that width, the row width ref owned by the caller and the version
 * tooltip state.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material3.TooltipState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.ui.theme.NCMTypography
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class LeftVersionText(
    private val data: ConfigData,
    private val mutableInteractionSource: MutableInteractionSource,
    private val coroutineScope: CoroutineScope,
    private val leftVersionRowWidth: Ref.IntRef,
    private val tooltipStateVersion: TooltipState

) {
    @Composable
    operator fun invoke() {
        // Because this ref is not remembered, recomposition replaces it; until the next layout
        // pass writes into it, its element is 0, and that 0 is what a tap would pass.
        val leftVersionWidth = Ref.IntRef()
        val leftVersionNo = data.leftVersionNo
        Text(
            text = leftVersionNo,
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    leftVersionWidth.element = coordinates.size.width
                }
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null,
                    onClick = {
                        coroutineScope.launch {
                            leftVersionTooltipBlock(
                                leftVersionWidth,
                                leftVersionRowWidth,
                                tooltipStateVersion
                            )
                        }
                    }
                )
                .padding(start = 10.dp, end = 10.dp),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                color = colorResource(R.color.lt_font_black),
                fontSize = 15.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular
            )
        )
    }
}
