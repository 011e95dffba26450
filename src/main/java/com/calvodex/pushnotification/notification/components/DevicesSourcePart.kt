/*
 * Builds a settings section that shows which device sources are selected for push notifications,
 * as a heading plus one clickable summary row. The labels depend on whether any other source
 * groups exist. The row's value and colour come from the first item in the device list, which can
 * be an off or all marker. Clicking the row opens either a legacy device picker or the module
 * filter page, and passes the current list under the key "pnsSelectedDevices" in both cases.
 */
package com.calvodex.pushnotification.notification.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.NotificationViewmodel
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.Product

@Composable
fun DevicesSourcePart(
    opManagerDeviceSources: List<AdvancedFilterItem>,
    viewModel: NotificationViewmodel,
    navController: NavController,
    otherSources:List<Map<String, List<AdvancedFilterItem>>>
) {
    // Each of these read-only values is assigned exactly once in both branches below. Kotlin's
    // definite-assignment rule would reject a branch that skipped one of them.
    val heading1: String
    val subTitle1: String
    val subDescription1: String?

    if (otherSources.isEmpty()) {
        heading1 = "Devices"
        subTitle1 = "Choose devices"
       subDescription1 = "Selected sources will only get notified."
    } else {

        heading1 = "OpManager Source"
        subTitle1 = "Device"
        // A null description is passed on as secondaryText, so no description line is supplied
        // when other source groups exist.
        subDescription1 = null
    }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // "-99" marks the devices filter as off, "-9" as all devices
        val isRadioOff = opManagerDeviceSources.isEmpty() || opManagerDeviceSources[0].deviceName == "-99"
        // Only the first element is checked for the markers, so a list that starts with a "-9"
        // item counts as all no matter what follows it.
        val isRadioAll = opManagerDeviceSources.isNotEmpty() && opManagerDeviceSources[0].deviceName == "-9"


        // With three ordinary device items, neither marker matches and the row shows "3".
        val subValue1 = when {
            isRadioOff -> stringResource(R.string.off_text)
            isRadioAll -> stringResource(R.string.all_text)
            else -> opManagerDeviceSources.size.toString()
        }


        // Only the off state is greyed out, while all and counts use the theme colour.
        val subValueColor1 = when {
            isRadioOff -> colorResource(R.color.text_secondary)
            else -> colorResource(R.color.theme_button1)
        }

        Text(
            modifier = Modifier.padding(start = 15.dp),
            text = heading1,
            color = colorResource(R.color.text_primary),
            fontSize = 16.sp,
            fontFamily = FontFamily(Font(R.font.roboto_medium)),
        )


        ModulesItemView(
            title = subTitle1,
            valueText = subValue1,
            secondaryText = subDescription1,
            valueColor = subValueColor1,
            onClick = {
                if ((NotificationUtils.product == Product.OPM || NotificationUtils.product == Product.OPM_PLUS) && (NotificationUtils.buildNoInt < 128665L || NotificationUtils.useOldDevicesUIForOPM)) {
                    // This legacy picker is used only for OPM or OPM_PLUS when the build number is
                    // below 128665 or useOldDevicesUIForOPM is set. Every other product goes to
                    // the module page.
                    NotificationModuleRoutes.LegacyDeviceSelectionPageRoute.navigateToLegacyDevicesSelection(navController, module = mapOf("pnsSelectedDevices" to opManagerDeviceSources))
                } else {
                    // The flag is reset before entering the module filter page, but the legacy
                    // branch leaves it as it is.
                    viewModel.updateTriggeredInThisScreen.value = false
                    NotificationModuleRoutes.ModuleFilterPageRoute.navigateToModules(
                        navController,
                        module = mapOf("pnsSelectedDevices" to opManagerDeviceSources)
                    )
                }
            }
        )

    }

    // The divider sits outside the Column, so it is placed by the caller's layout after the whole
    // section.
    HorizontalDivider(modifier = Modifier.padding(top = 15.dp, bottom = 15.dp), thickness = 2.dp, color = colorResource(R.color.tint_grey))
}
