/*
 * Renders the body of a change-details list entry. It unwraps a successful result and stacks a
 * change summary, the diff actions, optional diffs against the previous and base versions, and a
 * tappable Configuration header, with dividers between them. The caller owns the state objects:
 * this item writes annotationVisibility and isViewVisible from layout positions and flips
 * isConfigurationVisible on taps. It only reads animateAngle, to turn the expand arrow. It must be
 * invoked only once the result is a Success and change is set.
 */
package com.calvodex.ncmlib.inventory.changes.changeDetails

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.changes.Change
import com.calvodex.ncmlib.ui.theme.NCMTypography
import com.zoho.apptics.ncm.ZAEvents

/**
 * Holds the loaded result, the screen height in pixels used for the visibility ratios, and state
 * holders shared with the enclosing screen, so changes written here recompose whatever else reads
 * them.
 */
class ChangeDetailsItem(
    private val cData: APIResultWrapper<ChangeDetailsData>,
    private val change: Change?,
    private val screenHeight: Int,
    private val navController: NavController,
    private val interactionSource: MutableInteractionSource,
    private val annotationVisibility: MutableState<Boolean>,
    private val isConfigurationVisible: MutableState<Boolean>,
    private val isViewVisible: MutableState<Boolean>,
    private val animateAngle: State<Float>,
) {
    @Composable
    operator fun invoke(
        item: LazyItemScope,
    ) {
        // Precondition: any wrapper other than Success makes this cast throw, and a null change
        // makes the summary call below throw too.
        val data = (cData as APIResultWrapper.Success<ChangeDetailsData>).data
        val summaryData = data.summaryData
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Visibility depends on how far the element sits from the bottom of the screen
            ChangeSummaryView(summaryData, change!!, modifier = Modifier.onGloballyPositioned { coordinates ->
                val boundsInRoot = coordinates.boundsInRoot()
                // The ratio is the distance from the summary's top to the screen bottom divided by
                // its height, in Float. With screenHeight 2000 and height 100, top 1000 gives
                // 10.0, so true; top 1200 gives 8.0, so false. It is recomputed on every
                // reposition, such as scrolling.
                annotationVisibility.value =
                    (screenHeight - boundsInRoot.top) / boundsInRoot.height >= 8.3
            })
            Divider(
                color = colorResource(R.color.blue_divider_color), thickness = 2.dp
            )
            DiffWithActions(data,navController)
            Divider(
                color = colorResource(R.color.blue_divider_color), thickness = 2.dp
            )
            // With no previous diff this section and its preceding divider collapse to nothing;
            // the trailing lambda is an empty callback.
            data.diffWithPrev?.let {
                DiffWithView(it, true,navController) {

                }
            }
            // The divider sits inside the let, so a missing base diff leaves no doubled divider.
            data.diffWithBase?.let {
                Divider(
                    color = colorResource(R.color.blue_divider_color), thickness = 2.dp
                )
                DiffWithView(it, false,navController) {

                }
            }
            Divider(
                color = colorResource(R.color.blue_divider_color), thickness = 2.dp
            )
            // Tapping anywhere on the row toggles the section without a ripple, sharing the
            // interaction source with the arrow.
            Row(
                modifier = Modifier
                    .padding(15.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        isConfigurationVisible.value = !isConfigurationVisible.value
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Picks the dark or light artwork; the untinted Icon below keeps its own colours.
                val painter = if (isSystemInDarkTheme()) {
                    painterResource(R.drawable.configuration_dark)
                } else {
                    painterResource(R.drawable.configuration)
                }

                Icon(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .size(30.dp),
                    tint = Color.Unspecified

                )
                Text(
                    text = "Configuration",
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        val boundsInRoot = coordinates.boundsInRoot()
                        // Same ratio as the summary, measured on this label, so isViewVisible
                        // turns false once the header rises far enough that ten or so of its
                        // heights fit below it.
                        isViewVisible.value =
                            (screenHeight - boundsInRoot.top) / boundsInRoot.height >= 8.3
                    },
                    color = colorResource(R.color.lt_font_black),
                    fontSize = 16.sp,
                    style = NCMTypography.titleTextStyle16
                )
                // Takes the leftover width so the arrow sits at the row's end.
                Spacer(Modifier.weight(1f))
                Icon(
                    painter = painterResource(R.drawable.arrow_expand_more),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 5.dp)
                        .rotate(animateAngle.value)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // The state is checked before the flip, so the analytics event is
                            // logged only on expanding. The arrow's own clickable takes the tap,
                            // so the row's toggle does not also run.
                            if (!isConfigurationVisible.value) {
                                NCMUtil.callbacks.addEvent(ZAEvents.CHANGE_DETAILS.ZA_SHOW_CONFIGURATION)
                            }
                            isConfigurationVisible.value = !isConfigurationVisible.value

                        },
                    tint = colorResource(R.color.hint_color)
                )
            }
        }

    }
}
