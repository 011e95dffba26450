/*
 * Draws the Apply button of the interface picker. A tap closes the confirm dialog and rebuilds the
 * backed-up notification setting with the picker's current interface selection. If that selection
 * differs from the backup, the tap sends the update and logs the result against the module name.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.InterfaceItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.ZAEvents

/**
 * The list must be an APIResultWrapper.Success by the time Apply is tapped, because the click
 * handler casts it and a different subtype throws ClassCastException.
 */
class SelectInterfaceApplyButton(
    private val interactionSource: MutableInteractionSource,
    private val viewmodel: NotificationViewmodel,
    private val list: APIResultWrapper<List<InterfaceItem>>,
    private val backupInterfaceList: State<List<InterfaceItem>?>,
    private val moduleName: String,
    private val showConfirmDialog: MutableState<Boolean>
    ) {
    @Composable
    operator fun invoke(){
        // The lambda is rebuilt only when one of the four keys changes. The showConfirmDialog and
        // interactionSource values it uses are captured from the composition that built it.
        val onApply = remember(viewmodel, list, backupInterfaceList, moduleName) {
            {
                // Both the local dialog flag and the viewmodel's flag are cleared, and this runs
                // whether or not an update is then sent.
                showConfirmDialog.value = false
                viewmodel.setShowConfirmDialog(false)
                // Each advanced-filter map that holds "pnsSelectedInterface" is replaced by a
                // one-entry map with the current selection, so its other keys are dropped. For
                // example, [{a:1}, {pnsSelectedInterface:x, b:2}] becomes [{a:1},
                // {pnsSelectedInterface:new}].
                val newNotificationSetting = viewmodel.backupNotificationSetting.copy(
                    advancedFilters = viewmodel.backupNotificationSetting.advancedFilters.map {
                        if (it.containsKey("pnsSelectedInterface")) mapOf(
                            "pnsSelectedInterface" to viewmodel.getSelectedAdvancedFilterInter(
                                (list as APIResultWrapper.Success).data
                            )
                        ) else it
                    }
                )

                // The data is compared to the backup with equals. If the two are equal, nothing is
                // sent and no event is logged.
                if (backupInterfaceList.value != (list as APIResultWrapper.Success).data) viewmodel.updateNotification(
                    true,
                    newNotificationSetting,
                    "Interface"
                ) { state ->
                    ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceUpdateResultEvent(
                        state, moduleName
                    )
                }
            }
        }
        // Clickable comes before padding, so the 8dp padding is part of the tap target. A null
        // indication means no ripple is shown.
        Box(
            modifier = Modifier
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = onApply
                )
                .padding(8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            Text(
                text = "Apply",
                color = colorResource(id = R.color.theme_button1),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        }
    }
}
