/*
 * Renders one navigation row for a MESNav.MESNavItem and navigates when the row is tapped. The
 * constructor supplies the item, its checked state, two text colours and an optional arrow angle.
 * Content builds the passed modifier up with click handling, background and padding, then lays out
 * the icon, title and optional expand arrow in a Row. A tap always reports the item's id, and it
 * navigates only when the item has a screen.
 */
package com.calvodex.ncmlib.NavigationLib

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.ncmlib.R

/**
 * checked selects both the highlighted background and selectedTextColor. A null endArrowAngle
 * means no expand arrow is drawn.
 */
class NavItemContentBody(
    private val modifier: Modifier,
    private val interactionSource: MutableInteractionSource,
    private val onItemClicked: (MESNav.MESNavId) -> Unit,
    private val navItem: MESNav.MESNavItem,
    private val navController: NavController,
    private val checked: Boolean,
    private val selectedTextColor: Color,
    private val textColor: Color,
    private val endArrowAngle: Float?
) {
    @Composable
    fun Content() {
        // Modifier order matters here. Because clickable and background come before padding, the
        // tap target and the rounded background both cover the 8dp padded area.
        modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = remember(onItemClicked, navItem, navController) {
                    {
                        // The id is reported even for items without a screen, so such rows can
                        // still react to taps through the callback.
                        onItemClicked(navItem.id)
                        if (navItem.screen != null) {
                            // The destination is the screen's parentId when present, otherwise its
                            // own route.
                            navController.navigate(
                                navItem.screen.parentId ?: navItem.screen.route
                            ) {
                                // popUpTo always uses the item's own route, even when navigating
                                // to parentId. Popping it inclusively with saveState, together
                                // with launchSingleTop, keeps a single copy of that destination
                                // instead of stacking repeats on each tap.
                                popUpTo(navItem.screen.route) { saveState = true; inclusive = true }
                                launchSingleTop = true
                            }
                        }
                    }
                }
            )
            .background(
                if (checked) {
                    // A checked row uses the selected_tab_background resource; otherwise it blends
                    // into the theme background.
                    colorResource(id = R.color.selected_tab_background)
                } else {
                    MaterialTheme.colors.background
                }, shape = RoundedCornerShape(4.dp)
            )
            .padding(8.dp)
            .let {
                // The fully built modifier reaches the Row through let. The value let returns is
                // discarded.
                Row(
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = it
                ) {
                    // The icon is optional. Without it, the 10dp spacer still indents the title.
                    navItem.icon?.let { icon ->
                        Icon(
                            painter = painterResource(id = icon),
                            modifier = Modifier.size(30.dp),
                            tint = if (checked) selectedTextColor else textColor,
                            contentDescription = null
                        )
                    }
                    Spacer(modifier = Modifier.width(10.dp))
                    // weight(1f) lets the title take all leftover width, which pushes the arrow to
                    // the row's end.
                    Text(
                        text = navItem.title,
                        modifier = Modifier
                            .padding(end = 10.dp)
                            .weight(1f),
                        color = if (checked) selectedTextColor else textColor,
                        fontSize = 15.sp
                    )
                    // The arrow appears only when an angle is given, rotated by that many degrees.
                    // It is tinted with textColor even on a checked row, unlike the icon and
                    // title.
                    endArrowAngle?.let { angle ->
                        Icon(
                            painter = painterResource(R.drawable.arrow_expand_more),
                            tint = textColor,
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 7.dp)
                                .size(18.dp)
                                .rotate(angle)
                        )
                    }
                }
            }
    }
}
