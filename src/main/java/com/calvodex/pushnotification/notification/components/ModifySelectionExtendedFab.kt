/*
 * Two composables draw the same white "modify selection" icon and label.
 * ModifySelectionExtendedFab only lays them out in a row and has no click handling or container of
 * its own. ModifySelectionFab wraps them in a themed Material 3 extended FAB that calls onClick
 * and reads the caller's LazyListState to decide whether the label shows.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.pushnotification.R

@Composable
fun ModifySelectionExtendedFab(modifier: Modifier) {
    // All sizing, background and click behaviour come from the caller's modifier, since this row
    // adds none.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.modify_selection),
            contentDescription = null,
            tint = colorResource(R.color.text_white)
        )
        // The 12dp start padding is the gap after the icon, and the 4dp end padding keeps the
        // label off the edge.
        Text(
            text = stringResource(R.string.modify_selection),
            modifier = Modifier.padding(start = 12.dp, top = 0.dp, end = 4.dp, bottom = 0.dp),
            color = colorResource(R.color.text_white),
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium))
        )
    }
}

@Composable
fun ModifySelectionFab(modifier: Modifier = Modifier, listState: LazyListState, onClick: () -> Unit) {
    // Expanded only while the list is scrolled to (near) its top
    val expanded = remember {
        // derivedStateOf recomposes only when the Boolean flips, not on every scrolled pixel.
        derivedStateOf {
            // The offset is in pixels, so index 0 with offset 30 is expanded, while index 0 with
            // offset 50, or index 1 with any offset, collapses the button to its icon.
            listState.firstVisibleItemIndex == 0 &&
                    listState.firstVisibleItemScrollOffset < 50
        }
    }
    // Zero default and pressed elevation draws the button flat, with no shadow.
    ExtendedFloatingActionButton(
        text = {
            Text(
                text = stringResource(R.string.modify_selection),
                color = colorResource(R.color.text_white),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        },
        icon = {
            Icon(
                painter = painterResource(R.drawable.modify_selection),
                contentDescription = null,
                tint = colorResource(R.color.text_white)
            )
        },
        onClick = { onClick() },
        modifier = modifier, expanded = expanded.value, containerColor = colorResource(R.color.theme_button1),
        contentColor = colorResource(R.color.text_white),
        elevation = FloatingActionButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp
        )
    )
}
