/*
 * Draws the left device name as a single ellipsized line that opens its tooltip when tapped. The
 * text records its own laid-out width into a local ref. The click passes that width, the caller's
 * shared row width ref and the tooltip state to leftDeviceTooltipBlock inside a coroutine.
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

class LeftDeviceNameText(
    private val data: ConfigData,
    private val mutableInteractionSource: MutableInteractionSource,
    private val coroutineScope: CoroutineScope,
    private val leftDeviceRowWidth: Ref.IntRef,
    private val tooltipStateDevice: TooltipState
) {
    @Composable
    operator fun invoke() {
        // A new ref is made on every composition and is not remembered; its element stays 0 until
        // a layout pass writes the width, so a tap before layout passes 0.
        val leftDeviceWidth = Ref.IntRef()
        val leftDeviceText = data.leftResourceName
        Text(
            text = leftDeviceText,
            modifier = Modifier
                .onGloballyPositioned { coordinates ->
                    leftDeviceWidth.element = coordinates.size.width
                }
                .clickable(
                    interactionSource = mutableInteractionSource,
                    indication = null,
                    onClick = {
                        coroutineScope.launch {
                            leftDeviceTooltipBlock(
                                leftDeviceWidth,
                                leftDeviceRowWidth,
                                tooltipStateDevice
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
