/*
 * Draws one row of a source list under an interface group: a label, a more-options icon, a
 * slide-down options panel and a separator. The class keeps the row's inputs, and its invoke
 * extension can only be called with an AnimatedVisibilityScope receiver, so it is run from inside
 * an animated-visibility block. One MutableState flag drives both the row highlight and the
 * panel's visibility. A click on the icon sets that flag, and the same flag, with the view model,
 * coroutine scope and snackbar host, is passed on to InterfaceOptionsContent. The row index and
 * the parent item decide whether a divider follows.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.notification.InterfaceItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.notification.SourceItem
import kotlinx.coroutines.CoroutineScope

/**
 * The index i must be this row's position in item.list, because the divider check compares it with
 * that list's size.
 */
class DeviceInterfaceListItemVisibility(private val interfaceOptionVisibleState: MutableState<Boolean>, private val i:Int, private val item:InterfaceItem, private val itm:SourceItem, private val interactionSource: MutableInteractionSource, private val moduleName:String, private val viewModel: NotificationViewmodel, private val scope: CoroutineScope, private val snackbarHostState: SnackbarHostState) {

    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // The row background reads the shared flag, so the whole row is highlighted for as
            // long as its options panel is shown.
            Row(
                modifier = Modifier
                    .background(if (interfaceOptionVisibleState.value)colorResource(R.color.theme_button3) else Color.Unspecified)
                    .padding(start = 48.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The label adds the probe name in brackets only when it is non-null, so
                // displayName "Sensor" with probeName "P1" shows "Sensor (P1)", and with a null
                // probe shows just "Sensor".
                Text(
                    itm.displayName + (itm.probeName?.let { " ($it)" } ?: ""),
                    modifier = Modifier
                        .weight(1f)
                        .padding(top = 16.dp, bottom = 16.dp),
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    color = colorResource(R.color.text_primary)
                )


                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // The icon passes indication = null, so a tap draws no ripple, and it uses the
                    // interactionSource supplied by the caller.
                    Icon(
                        painter = painterResource(id = R.drawable.more_option_icon),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .clickable(indication = null, interactionSource = interactionSource) {
                                // This only sets the flag to true. Nothing in this row sets it
                                // back, so closing the panel is left to whatever else holds the
                                // same state.
                                interfaceOptionVisibleState.value = true
                            },
                        tint = Color.Unspecified
                    )



                    // Both the enter and exit slides use a fixed offset of -40 pixels over 400 ms.
                    // The panel comes down from just above its place and goes back up the same
                    // way.
                    AnimatedVisibility(
                        visible = interfaceOptionVisibleState.value,
                        enter = slideInVertically(
                            animationSpec = tween(
                                durationMillis = 400,
                                delayMillis = 0,
                                easing = FastOutSlowInEasing
                            ),
                            initialOffsetY = { -40 }
                        ),
                        exit = slideOutVertically(
                            animationSpec = tween(
                                durationMillis = 400,
                                delayMillis = 0,
                                easing = FastOutSlowInEasing
                            ),
                            targetOffsetY = { -40 }
                        )
                    ) {
                        InterfaceOptionsContent(
                            interfaceOptionVisibleState = interfaceOptionVisibleState,
                            moduleName = moduleName,
                            viewModel = viewModel,
                            sourceItem = itm,
                            scope = scope,
                            snackbarHostState = snackbarHostState
                        )
                    }
                }
            }
            //Divider Line
            if(i < item.list.size - 1){
                Divider(
                    modifier = Modifier.padding(start = 38.dp),
                    color = colorResource(id = R.color.tint_grey),
                    thickness = 1.dp
                )
            }
        }
    }


}
