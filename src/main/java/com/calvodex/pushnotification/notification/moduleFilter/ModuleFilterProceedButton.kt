/*
 * Renders a clickable "Proceed" label that confirms a change to a module's notification switch. A
 * click hides the alert profile confirmation, inverts the shared switch state, then calls
 * moduleFilterComposableUpdateSwitchValue. That function reads the new value to pick a marker
 * filter, writes it into a copy of the viewmodel's backup settings and passes the copy to
 * updateNotification, whose callback logs a source-status event. The caller owns the MutableState
 * holders, so the switch must be flipped before the update reads it.
 */
package com.calvodex.pushnotification.notification.moduleFilter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.ZAEvents
import com.calvodex.pushnotification.utils.getModuleKey

internal class ModuleFilterProceedButton(private val moduleName: String,
                                       private val viewmodel: NotificationViewmodel,
                                       private val allowComposeSwitch: MutableState<Boolean>,
                                       private val showAlertProfileConfirmation: MutableState<Boolean>,
                                       private val showConfirmationDialog: MutableState<Boolean>) {

    @Composable
    operator fun invoke() {
        // Remembered so the same interaction source survives recomposition; with a null indication
        // the click shows no ripple.
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // Hides the alert profile confirmation, flips the switch and applies the new value
        val onClick = remember(moduleName, viewmodel) {
            {
                showAlertProfileConfirmation.value = false
                // Must run before the update call, which picks ALL or NONE from this new value.
                allowComposeSwitch.value = !allowComposeSwitch.value
                moduleFilterComposableUpdateSwitchValue(moduleName, viewmodel, allowComposeSwitch, showConfirmationDialog)
            }
        }
        Box(
            modifier = Modifier
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
                .padding(8.dp)
        ) {
            Text(
                text = "Proceed",
                color = colorResource(R.color.theme_button1),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
            )
        }
    }

}

/**
 * Saves a module switched on as "all sources" ("-9"/ALL) and switched off as "none" ("-99"/NONE);
 * other modules keep their selections.
 */
internal fun moduleFilterComposableUpdateSwitchValue(
    moduleName: String,
    viewmodel: NotificationViewmodel,
    allowComposeSwitch: MutableState<Boolean>,
    showConfirmationDialog: MutableState<Boolean>
) {
    showConfirmationDialog.value = false
    val marker = if (allowComposeSwitch.value) AdvancedFilterItem("ALL", "-9") else AdvancedFilterItem("NONE", "-99")
    val settings = viewmodel.backupNotificationSetting
    val key = getModuleKey(moduleName)
    // Alert Profiles are stored in selectedProfiles rather than advancedFilters, so that whole
    // list becomes the single marker.
    val newSettings = if (moduleName == "Alert Profiles") settings.copy(selectedProfiles = listOf(marker))
    else settings.copy(advancedFilters = settings.advancedFilters.map {
        // With a null key no entry matches and the list is unchanged; a matching map is replaced
        // by one holding only that key, so its other keys are dropped.
        if (key != null && it.containsKey(key)) mapOf(key to listOf(marker)) else it
    })
    viewmodel.updateNotification(true, newSettings, moduleName) {
        // Logs the callback's argument together with the switch value read when the callback runs.
        ZAEvents.NOTIFICATION_SOURCE_CHANGE.updateSourceStatusEvent(it, allowComposeSwitch.value, moduleName)
    }
}
