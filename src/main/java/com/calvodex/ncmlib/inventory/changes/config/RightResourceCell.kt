/*
 * Draws the right-hand resource name as one centered line that is cut off with an ellipsis. On
 * tap, it shows a tooltip only when the text is at least as wide as its row. The widths are shared
 * through Ref.IntRef holders: this cell writes its own measured width into rightDeviceTextWidth
 * after every layout. It only reads rightDeviceRowWidth, so the caller must fill that value. The
 * caller also owns the interaction source, the coroutine scope and the TooltipState.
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

@Composable
fun RightResourceCell(data: ConfigData, mutableInteractionSource:MutableInteractionSource, rightDeviceTextWidth:Ref.IntRef, coroutineScope: CoroutineScope,rightDeviceRowWidth:Ref.IntRef, tooltipStateDevice: TooltipState) {
    val rightDeviceName = data.rightResourceName
    // onGloballyPositioned comes before padding in the chain, so the recorded width includes the
    // 20dp of horizontal padding. Passing a null indication means a tap shows no ripple.
    Text(
        text = rightDeviceName,
        modifier = Modifier
            .onGloballyPositioned { layoutCoordinates ->
                rightDeviceTextWidth.element = layoutCoordinates.size.width
            }
            .clickable(interactionSource = mutableInteractionSource,
                indication = null,
                onClick = {
                    // Show the full name when the text does not fit in its row
                    coroutineScope.launch {
                        // With a text width of 240 and a row width of 200, the tooltip shows. With
                        // 150 against 200, it does not. If the row width was never set, it stays
                        // at 0, so every tap shows the tooltip.
                        if (rightDeviceTextWidth.element >= rightDeviceRowWidth.element) {
                            // show() suspends, which is why it runs inside the launched coroutine
                            // instead of directly in onClick.
                            tooltipStateDevice.show()
                        }
                    }
                })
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
