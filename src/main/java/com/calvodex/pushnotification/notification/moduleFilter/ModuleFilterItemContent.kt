/*
 * Renders one row of a lazy list of module filter items: a label, an options icon, and an animated
 * details panel that the icon opens. A single remembered expanded flag drives the row. It selects
 * the background colour, controls whether the details are visible, and is handed to
 * ModuleFilterItemDetails along with the row's item, the selected list and the snackbar and
 * confirmation state. The row's position in filteredList decides which corners are rounded and
 * whether a divider follows it.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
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
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.NotificationViewmodel

import kotlinx.coroutines.CoroutineScope

@Composable
fun LazyItemScope.ModuleFilterItemContent(
    index:Int,
    filteredList: List<AdvancedFilterItem>,
    selectedList:List<AdvancedFilterItem>,
    interactionSource: MutableInteractionSource,
    viewmodel: NotificationViewmodel,
    moduleName:String,
    scope: CoroutineScope,
    snackbarHostState:SnackbarHostState,
    showAlertProfileConfirmation:MutableState<Boolean>
    ) {
        // Each row has its own state, starting at false. Because it is held with remember rather
        // than saved, it returns to false whenever the row leaves composition, for example when it
        // is scrolled out of the list.
        val isExpanded = remember { mutableStateOf(false) }
        // The index must be valid for filteredList. The outer corners and the divider are decided
        // by filteredList's bounds as well.
        val item = filteredList[index]
        // The expanded colour fills the same corner shape as the collapsed one, so a highlighted
        // first or last row keeps its rounded edges.
        val background = if(isExpanded.value){
            colorResource(R.color.theme_button3)
        }else{
            colorResource(R.color.tint_surface)
        }

        // first and last rows get rounded outer corners
        val shape = when(index){
            // Index 0 is checked first, so a single-row list (lastIndex 0) gets only its top
            // corners rounded. An empty filteredList has lastIndex -1, which no index matches.
            0-> RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp, bottomStart = 0.dp, bottomEnd = 0.dp)
            filteredList.lastIndex-> RoundedCornerShape(topStart = 0.dp, topEnd = 0.dp, bottomStart = 12.dp, bottomEnd = 12.dp)
            else -> RoundedCornerShape(0.dp)
        }

        Row (Modifier
            .background(background, shape)
            .padding(start = 10.dp), verticalAlignment = Alignment.CenterVertically) {
            // The probe name is appended in parentheses when present: displayName "A" with
            // probeDisplayName "B" shows "A (B)", and a null probe name shows just "A". Weight 1f
            // lets the label take the leftover width, which keeps the icon at the end of the row.
            Text(text = item.displayName+if(item.probeDisplayName==null) "" else " (${item.probeDisplayName})", modifier = Modifier.weight(1f).padding(vertical = 16.dp), color = colorResource(R.color.text_primary), fontSize = 15.sp, fontFamily = FontFamily(Font(R.font.roboto_regular)))
            Row(verticalAlignment = Alignment.Top) {
                Icon(painter = painterResource(R.drawable.more_option_icon), contentDescription = null, modifier = Modifier
                    .padding(end = 10.dp)
                    .clickable(interactionSource = interactionSource, indication = null) {
                        isExpanded.value = true
                    }, tint = Color.Unspecified)
                // The offset lambdas return pixels, not dp. The panel enters by sliding down from
                // 40 px above its place and leaves by sliding back up to that point, taking 400 ms
                // each way.
                AnimatedVisibility(isExpanded.value,
                    enter = slideInVertically(animationSpec = tween(
                        durationMillis = 400, easing = FastOutSlowInEasing,
                    )){-40},
                    exit = slideOutVertically(animationSpec = tween(
                        durationMillis = 400, easing = FastOutSlowInEasing
                    )){-40}) {
                    // The same MutableState instance is passed on, so the details panel reads and
                    // can write the flag that this row uses for colour and visibility.
                    ModuleFilterItemDetails(isExpanded, viewmodel, moduleName,selectedList ,item, scope, snackbarHostState, showAlertProfileConfirmation)
                }
            }
        }

        // Dividers go only between rows. For 3 filtered items, indices 0 and 1 get one and the
        // last does not.
        if(index<filteredList.size-1){
            // The background is applied before the padding, so the 10 dp inset at the start is
            // filled with tint_surface and only the rest of the line is drawn in grey.
            Divider(modifier = Modifier
                .background(colorResource(R.color.tint_surface))
                .padding(start = 10.dp), color = colorResource(R.color.tint_grey), thickness = 1.dp)
        }
}
