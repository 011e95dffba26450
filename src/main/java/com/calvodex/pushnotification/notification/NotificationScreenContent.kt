/*
 * Builds the notification settings screen from the API result held in notificationSettings,
 * showing a loading view, an error view with retry, or the full settings list. The class keeps the
 * state holders and collaborators given by its caller, and invoke composes the UI from them on
 * every recomposition. On success, the switch and its popup always appear; devices, severities,
 * business hours, sources, alert profiles and the diagnosis button appear only when notifications
 * are enabled and a push token is stored. customPopupDialogShown is shared by the background tap
 * handler, the switch and the popup. Each row that leaves the screen first clears
 * viewModel.updateTriggeredInThisScreen.
 */
package com.calvodex.pushnotification.notification

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.unit.IntOffset
import androidx.navigation.NavController
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.notification.components.CentralBanner
import com.calvodex.pushnotification.notification.components.PopupWindowDialog
import com.calvodex.pushnotification.notification.components.DevicesSourcePart
import com.calvodex.pushnotification.notification.components.ModulesItemView
import com.calvodex.pushnotification.notification.components.RunDiagnosisButtonComponent
import com.calvodex.pushnotification.notification.components.ShowSeverityCompose
import com.calvodex.pushnotification.notification.components.ShowSwitchComposable
import com.calvodex.pushnotification.utils.ErrorView
import com.calvodex.pushnotification.utils.LoadingView
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.getModuleName
import com.calvodex.pushnotification.utils.getWeekdays
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The caller owns every state holder passed in, so values such as the scroll position, popup
 * visibility and tooltip visibility outlive this object's composition and can be changed from
 * outside it.
 */
class NotificationScreenContent (
    val customPopupDialogShown: MutableState<Boolean>,
    private val viewModel: NotificationViewmodel,
    private val scrollState: ScrollState,
    private val notificationSettings: State<APIResultWrapper<NotificationSettings>>,
    private val positionLearnMore: MutableFloatState,
    private val navController: NavController,
    private val severities: Map<String, Int>,
    private val context: Context,
    private val scope: CoroutineScope,
    private val sheetState: ModalBottomSheetState,
    private val showBusinessHourTooltip: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(modifier: Modifier) {

        // Remembered once, so the same source is kept across recompositions; with indication set
        // to null, a tap on the background shows no ripple.
        val interactionSource = remember { MutableInteractionSource() }

        // Tapping any empty part of the screen closes the custom popup; the check only writes the
        // state when the popup is open, which avoids needless state writes.
        val onClick=remember {{
            if(customPopupDialogShown.value) customPopupDialogShown.value=false
        }}

        // imePadding raises the content above the soft keyboard, and the clickable turns the whole
        // area into the dismiss target for the popup.
        Column(modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .clickable(
                interactionSource = interactionSource, indication = null, onClick = onClick
            ), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
        ) {
            // The LoadingMore state draws nothing, so the column stays empty until another state
            // arrives.
            when (val response = notificationSettings.value) {
                is APIResultWrapper.Loading -> LoadingView()
                is APIResultWrapper.Success -> {
                    // The scroll position is held in the caller-supplied scrollState rather than
                    // in state local to this composable.
                    Column(modifier = Modifier
                        .verticalScroll(scrollState), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

                        // The banner appears only while NotificationUtils holds a selected probe
                        // id; a null id hides it.
                        if (NotificationUtils.selectedOPMEEProbeId != null) {
                            CentralBanner(stringResource(R.string.centralBannerPushNotifications))
                        }

                        // This scope is tied to the composition and is handed to the switch; sheet
                        // actions further down use the class-level scope instead.
                        val coroutineScope = rememberCoroutineScope()

                        // The switch and PopupWindowDialog get the same popup flag and
                        // positionLearnMore, so the switch can open the popup and the popup can
                        // use the stored position.
                        ShowSwitchComposable(coroutineScope, viewModel,response.data, response.data.isNotificationEnabled,customPopupDialogShown, positionLearnMore)
                        PopupWindowDialog(customPopupDialogShown, positionLearnMore)
                        // Everything below the switch is hidden while notifications are off or
                        // while NotificationUtils.fireToken is empty.
                        if (response.data.isNotificationEnabled && NotificationUtils.fireToken != "") {
                            Divider(
                                modifier = Modifier.padding(top = 15.dp, bottom = 15.dp), color = colorResource(
                                    id = R.color.tint_grey
                                ), thickness = 2.dp
                            )

                            // advancedFilters is a list of single-purpose maps, each identified by
                            // its first key; keys.first() needs every map to have at least one
                            // key. deviceResource is null when no map is keyed
                            // "pnsSelectedDevices".
                            val deviceResource = response.data.advancedFilters.find { it.keys.first() == "pnsSelectedDevices" }?.let { alertProfile ->
                                alertProfile["pnsSelectedDevices"]
                            }


                            // Every map that is not the device map is treated as a module filter,
                            // in list order.
                            val moduleResource = response.data.advancedFilters.filter { it.keys.first() != "pnsSelectedDevices" }

                            // The devices section is placed here, above the severities, only when
                            // there are no module filters; otherwise it is drawn inside the
                            // sources block further down. In both cases it appears at most once.
                            if (moduleResource.isEmpty() && deviceResource != null) {
                                DevicesSourcePart(deviceResource, viewModel, navController, moduleResource)
                            }


                            val notification_severity_label = stringResource(R.string.notification_severity_label)

                            Text(
                                modifier = Modifier.padding(15.dp, 0.dp, 0.dp, 5.dp),
                                text = notification_severity_label,
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                color = colorResource(id = R.color.text_primary)
                            )


                            // Rows follow the iteration order of the severities map. Each key is a
                            // severity id and each value is a string resource id. A row is checked
                            // when response.data.severities contains its key. Thin dividers go
                            // only between rows: with 3 entries, dividers follow indices 0 and 1
                            // but not 2.
                            for ((index, entry) in severities.entries.withIndex()) {
                                val key = entry.key
                                val value=stringResource(entry.value)
                                ShowSeverityCompose(value, key, response.data.severities.contains(entry.key), customPopupDialogShown, viewModel, navController)
                                if (index < severities.size - 1) {
                                    Divider(modifier = Modifier.padding(start = 15.dp), color = colorResource(
                                        id = R.color.tint_grey
                                    ), thickness = 1.dp)
                                }
                            }
                            // A thick divider closes the severity block.
                            Divider(modifier = Modifier.padding(top= 15.dp,
                                bottom = 15.dp), color = colorResource(
                                id = R.color.tint_grey
                            ), thickness = 2.dp)


                            // The whole business hours block is skipped when businessHour is null.
                            response.data.businessHour?.let { businessHour ->
                                Row(modifier = Modifier.padding(horizontal = 15.dp).padding(bottom = 5.dp), verticalAlignment = Alignment.CenterVertically) {

                                    Text(modifier = Modifier.weight(1f), text = stringResource(R.string.business_hour_label), fontSize = 15.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_medium)), color = colorResource(
                                        id = R.color.text_primary
                                    )
                                    )

                                    Row(verticalAlignment = Alignment.Top) {

                                        // The unbounded ripple gives feedback around the small
                                        // icon; a tap only sets showBusinessHourTooltip, and the
                                        // Popup below reacts to that flag.
                                        Icon(
                                            modifier = Modifier.clickable(
                                                interactionSource = remember { MutableInteractionSource() },
                                                indication = ripple(bounded = false)
                                            ) { showBusinessHourTooltip.value = true },
                                            painter = painterResource(id = R.drawable.question_info),
                                            contentDescription = null,
                                            tint = Color.Unspecified
                                        )
                                        if(showBusinessHourTooltip.value) {
                                            // IntOffset is in pixels, so the popup sits 70 px
                                            // below the top-center anchor; dismissing it clears
                                            // the flag, which removes it on the next
                                            // recomposition.
                                            Popup(alignment = Alignment.TopCenter, offset = IntOffset(0, 70), onDismissRequest = {showBusinessHourTooltip.value=false}) {
                                            }
                                        }
                                    }
                                }
                                // Times are formatted with the given Context, so the displayed
                                // format can follow the device's locale settings.
                                val startTime = NotificationSettings.BusinessHour.getUIFormattedTime(businessHour.startTimeObj, context)
                                val endTime = NotificationSettings.BusinessHour.getUIFormattedTime(businessHour.endTimeObj, context)
                                val time_label=stringResource(R.string.time_label)
                                // showBusinessHour is launched on the class-level scope with
                                // sheetState, so the tap returns at once while the sheet is shown
                                // asynchronously; the days row below does the same.
                                ModulesItemView(time_label,startTime+" - "+ endTime, valueColor = colorResource(id = R.color.text_secondary)) {
                                    scope.launch { viewModel.showBusinessHour(sheetState) }
                                }
                                Divider(modifier = Modifier.padding(start = 15.dp), color = colorResource(
                                    id = R.color.tint_grey
                                ), thickness = 1.dp)
                                val days_label=stringResource(R.string.days_label)
                                // The days value is built by getWeekdays from
                                // businessHour.weekend.
                                ModulesItemView(days_label,getWeekdays(businessHour.weekend), valueColor = colorResource(id = R.color.text_secondary)) {
                                    scope.launch { viewModel.showBusinessHour(sheetState) }
                                }

                                Divider(modifier = Modifier.padding(top= 15.dp,
                                    bottom = 15.dp), color = colorResource(
                                    id = R.color.tint_grey
                                ), thickness = 2.dp)
                            }

                            // This sources block is drawn only when module filters exist; if
                            // device filters also exist, the devices section is drawn first, above
                            // the module rows.
                            if (moduleResource.isNotEmpty()) {
                                if (deviceResource != null) {
                                    DevicesSourcePart(deviceResource, viewModel, navController, moduleResource)
                                }

                                // When a device section is present the title is a fixed English
                                // string; otherwise it comes from resources.
                                val title = if (deviceResource != null) {
                                    "Netflow Sources"
                                } else {
                                    stringResource(R.string.notification_source_label)
                                }

                                Text(
                                    modifier = Modifier.padding(start = 15.dp, top = 0.dp, end = 0.dp, bottom = 5.dp),
                                    text = title,
                                    fontSize = 16.sp,
                                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                                    color = colorResource(id = R.color.text_primary)
                                )


                                // The index from withIndex is discarded; each map's first key
                                // names its module.
                                for ((_, moduleItem) in moduleResource.withIndex()) {
                                    val key = moduleItem.keys.first()
                                    val moduleName = getModuleName(key)
                                    // A module whose key maps to null is treated as an empty list
                                    // and shows as off.
                                    val moduleItemValue = moduleItem[key] ?: emptyList()
                                    // "-99" as the first device name marks the module as turned off, "-9" as all devices selected
                                    val isModuleSelected: Boolean = moduleItemValue.isEmpty() || (moduleItemValue[0].deviceName == "-99")
                                    // Sentinels are read only from the first entry. For example,
                                    // [A, B, C] with ordinary names gives isModuleSelected false
                                    // and isAllModuleSelected false, so the count reads "3"; [] or
                                    // a first name of "-99" reads as off.
                                    val isAllModuleSelected: Boolean = moduleItemValue.isNotEmpty() && (moduleItemValue[0].deviceName == "-9")
                                    // The off check runs first, so a list that could match both
                                    // cases shows as off.
                                    val moduleCount: String = if (isModuleSelected) {
                                        stringResource(R.string.off_text)
                                    } else if (isAllModuleSelected) {
                                        stringResource(R.string.all_text)
                                    } else {
                                        "${moduleItemValue.size}"
                                    }
                                    // Modules that are off use the secondary text color; all
                                    // others, including "all", use the theme button color.
                                    val zeroCountColor: Color =
                                        if (isModuleSelected) colorResource(id = R.color.text_secondary) else colorResource(
                                            id = R.color.theme_button1
                                        )

                                    // Keying on moduleItem gives each row its own lambda, so a row
                                    // never navigates with another module's map after the list
                                    // changes. The flag is cleared before navigating away.
                                    val onClick= remember(viewModel,navController,moduleItem) {{
                                        viewModel.updateTriggeredInThisScreen.value=false
                                        NotificationModuleRoutes.ModuleFilterPageRoute.navigateToModules(navController,  moduleItem)
                                    }}
                                    ModulesItemView(moduleName, moduleCount, valueColor = zeroCountColor, onClick = onClick)

                                    Divider(
                                        color = colorResource(
                                            id = R.color.tint_grey
                                        ), thickness = 1.dp
                                    )
                                }
                            }


                            // A null selectedProfiles hides the alert profile row; an empty list
                            // still shows it as off.
                            val alertProfile :List<AdvancedFilterItem>? = response.data.selectedProfiles

                            alertProfile?.apply {
                                // "-99"/"NONE" marks the profiles as turned off, "-9"/"ALL" as all profiles selected
                                val isModuleSelected: Boolean = this.isEmpty() || (this[0].deviceName == "-99") || (this[0].displayName == "NONE")
                                // For profiles, either deviceName or displayName can carry a
                                // sentinel: "-99" or "NONE" marks them off, and "-9" or "ALL"
                                // marks all of them selected, with the off check winning.
                                val isAllModuleSelected: Boolean = this.isNotEmpty() && ((this[0].deviceName == "-9") || (this[0].displayName == "ALL"))
                                val moduleCount: String = if (isModuleSelected) {
                                    stringResource(R.string.off_text)
                                } else if (isAllModuleSelected) {
                                    stringResource(R.string.all_text)
                                } else {
                                    "${this.size}"
                                }
                                val zeroCountColor: Color =
                                    if (isModuleSelected) colorResource(id = R.color.text_secondary) else colorResource(
                                        id = R.color.theme_button1
                                    )
                                // The profile list is passed to the same filter page as the
                                // modules, wrapped in a single map under the "selectedProfiles"
                                // key.
                                val onClick= remember(viewModel,navController,alertProfile) {{
                                    viewModel.updateTriggeredInThisScreen.value=false
                                    NotificationModuleRoutes.ModuleFilterPageRoute.navigateToModules(navController,  mapOf("selectedProfiles" to alertProfile))
                                }}

                                ModulesItemView("Alert Profiles", moduleCount, valueColor = zeroCountColor, onClick = onClick)


                            }
                            // The thick closing divider appears only when at least one of the
                            // sources block or the profile row was drawn above.
                            if(moduleResource.isNotEmpty() || alertProfile != null ) {
                                Divider(
                                    modifier = Modifier.padding(start = 0.dp, top= 15.dp, end = 0.dp,
                                        bottom = 15.dp), color = colorResource(
                                        id = R.color.tint_grey
                                    ), thickness = 2.dp
                                )
                            }
                            // The flag is cleared before navigation, and the analytics event is
                            // sent after navigate() returns. The lambda is remembered per
                            // viewModel and navController.
                            val onRun = remember (viewModel,navController){
                                {
                                    viewModel.updateTriggeredInThisScreen.value=false
                                    navController.navigate(NotificationModuleRoutes.RunDiagnosisPageRoute)
                                    NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_DIAGNOSIS_STARTED-Notification_Diagnosis")
                                }
                            }
                            RunDiagnosisButtonComponent(Modifier.fillMaxWidth(),onRun)
                        }
                    }

                }

                is APIResultWrapper.Error -> {
                    // Retry asks the view model to refresh; the new result arrives through
                    // notificationSettings and recomposes this screen.
                    val onRetry = remember(viewModel) {
                        {viewModel.refresh()}
                    }
                    // The error view gets the whole Error result along with the retry lambda.
                    ErrorView(response, true, onRetry = onRetry)}
                is APIResultWrapper.LoadingMore -> {}
            }
        }
    }
}
