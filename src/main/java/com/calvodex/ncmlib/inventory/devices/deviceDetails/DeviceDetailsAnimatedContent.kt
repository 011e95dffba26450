/*
 * Renders the device-details body for the current state of the summary request, choosing the view
 * by the APIResultWrapper variant: a loading view, a scrollable summary with actions, a
 * config-changes link and firmware vulnerabilities on success, or an error view with retry. The
 * caller owns all UI state (loading, success and managed flags, snackbar holders, bottom-sheet
 * choice) and passes it to the constructor, and this class only writes to it. The invoke operator
 * takes the current devdata and is called with an AnimatedContentScope. Actions report progress
 * and results through the snackbar. Hostname updates and vulnerability taps open the shared modal
 * bottom sheet after choosing its content.
 */
package com.calvodex.ncmlib.inventory.devices.deviceDetails

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController

import com.google.gson.Gson
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.NavigationLib.Screen
import com.calvodex.ncmlib.NavigationLib.setSearchText
import com.calvodex.ncmlib.NavigationLib.setSystemInfoVisible
import com.calvodex.ncmlib.Utils.ErrorView
import com.calvodex.ncmlib.Utils.LoadingView
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.firmware.DevFirmwareViewModel
import com.zoho.apptics.ncm.ZAEvents

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The snackbar holders are Ref.ObjectRef wrappers, so each use reads .element at that moment and
 * picks up whichever MutableState the ref holds then.
 */
internal class DeviceDetailsAnimatedContent(
    private val colState: ScrollState,
    private val viewModel: DeviceDetailsViewmodel,
    private val isLoading: MutableState<Boolean>,
    private val navController: NavController,
    private val scope: CoroutineScope,
    private val interactionSource: MutableInteractionSource,
    private val vulnDetailsViewModel: DevFirmwareViewModel,
    private val bottomSheetState: ModalBottomSheetState,
    private val isSuccess: MutableState<Boolean>,
    private val isManaged: MutableState<Boolean>,
    private val snackbarHostState: SnackbarHostState,
    private val snackbarVisibilityState: Ref.ObjectRef<MutableState<Boolean>>,
    private val snackbarTextState: Ref.ObjectRef<MutableState<String>>,
    private val bottomSheetContent: MutableState<BottomSheet>,
    private val firmwareVuLData: State<APIResultWrapper<List<DevFirmWareVulnerability>>>,
) {
    /**
     * As an operator, an instance can be called like a function. Each recomposition re-runs the
     * when below for the devdata passed in.
     */
    @Composable
    operator fun invoke(
        animatedContentScope: AnimatedContentScope,
        devdata: APIResultWrapper<DevSummaryData>,
    ) {
        Column {
            when (devdata) {

                is APIResultWrapper.Loading -> {
                    // The flags are written during composition, so they are set again on every
                    // recomposition while in this state.
                    isLoading.value = true
                    LoadingView()
                }

                is APIResultWrapper.Success -> {
                    Column(
                        modifier = Modifier
                            .verticalScroll(colState),

                        ) {
                        // Only the Success branch sets isSuccess; the Error and other branches
                        // change isLoading alone, so isSuccess keeps its last value there.
                        isSuccess.value = true
                        isLoading.value = false
                        // Both lambdas are remembered so SummaryView gets the same instances
                        // across recompositions. The first maps a null managed flag to false. The
                        // second scrolls the column back to the top and is rebuilt only when scope
                        // or colState changes.
                        SummaryView(
                            remember {
                                { isManaged.value = it ?: false }
                            },
                            devdata.data,
                            navController,
                            remember(scope, colState) {
                                {
                                    scope.launch {
                                        colState.animateScrollTo(0)
                                    }
                                    // Without this, the lambda's last expression would be the Job
                                    // returned by launch; Unit keeps its result type Unit.
                                    Unit
                                }
                            }
                        )

                        // isManaged.value is read here, so a change made through SummaryView's
                        // callback recomposes ActionsView. Any showing snackbar is dismissed first
                        // because showSnackbar waits for the current one to finish, and the new
                        // message would otherwise queue behind it.
                        ActionsView(isManaged.value,
                            onAction = { operation, message ->
                                snackbarHostState.currentSnackbarData?.dismiss()
                                if (operation == Operations.UPDATE_HOSTNAME) {
                                    scope.launch {
                                        // The content is set before show() so the sheet opens with
                                        // the hostname form rather than whatever it showed last.
                                        bottomSheetContent.value = BottomSheet.UPDATE_HOSTNAME
                                        bottomSheetState.show()
                                    }
                                } else {
                                    snackbarVisibilityState.element.value = true
                                    // The message gets a trailing ellipsis as a progress hint,
                                    // e.g. "Backup" is shown as "Backup...".
                                    snackbarTextState.element.value = "$message..."
                                    // This uses a new Main scope, not the composition scope, so
                                    // the progress snackbar is not tied to this composable's
                                    // lifetime.
                                    CoroutineScope(Dispatchers.Main).launch {
                                        snackbarHostState.showSnackbar(snackbarTextState.element.value)
                                    }
                                    // Runs the operation off the main thread, then reports the result
                                    CoroutineScope(Dispatchers.Default).launch {
                                        // The operation runs on Dispatchers.Default, and its
                                        // String result becomes the final snackbar text.
                                        // Visibility is cleared before the result is posted.
                                        val result = viewModel.performOperation(operation)
                                        snackbarVisibilityState.element.value = false
                                        // Posting through the composition scope dismisses the
                                        // progress snackbar, which may still be showing, so the
                                        // result appears at once.
                                        scope.launch {
                                            snackbarHostState.currentSnackbarData?.dismiss()
                                            snackbarHostState.showSnackbar(result)
                                        }
                                    }
                                }
                            })

                        // This tappable card leads to the config-changes screen. The background
                        // sits between two paddings, so the outer 5dp is margin and the inner
                        // padding is space inside the card.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 5.dp)
                                .background(
                                    colorResource(id = R.color.device_details_fg),
                                    RoundedCornerShape(8.dp)
                                )
                                .padding(horizontal = 10.dp, vertical = 15.dp)
                                .clickable(interactionSource, null) {
                                    // The shared search text is cleared before navigating, so the
                                    // next screen starts with no filter.
                                    setSearchText("")
                                    NCMUtil.callbacks.addEvent(
                                        ZAEvents.DEVICE_DETAILS.ZA_CONFIG_CHANGES_CLICKED
                                    )
                                    // The route carries the device's resource ID as a path
                                    // segment, e.g. resourceID 42 gives the ConfigChanges route
                                    // followed by "/42".
                                    navController.navigate(Screen.ConfigChanges.route + "/" + viewModel.resourceID)
                                },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {

                            Icon(
                                painter = painterResource(
                                    if (isSystemInDarkTheme()) {
                                        // The icon follows the system theme, and Color.Unspecified
                                        // keeps the drawable's own colours untinted.
                                        R.drawable.config_changes_dark
                                    } else R.drawable.config_changes
                                ),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .size(30.dp),
                                tint = Color.Unspecified
                            )

                            Text(
                                text = "Config Changes",
                                color = colorResource(id = R.color.lt_font_black),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )

                            // The weighted spacer takes the remaining width and pushes the arrow
                            // to the row's end.
                            Spacer(modifier = Modifier.weight(1f))

                            // The expand-more arrow is rotated -90 degrees so it points right,
                            // like a navigation chevron.
                            Icon(
                                painter = painterResource(id = R.drawable.arrow_expand_more),
                                contentDescription = null,
                                modifier = Modifier
                                    .padding(end = 5.dp)
                                    .rotate(-90f), tint = colorResource(id = R.color.hint_color)
                            )

                        }

                        // Reading firmwareVuLData.value here subscribes this composition to the
                        // vulnerability result, so a new result redraws the section.
                        FirmwareVulView(firmwareVuLData.value,
                            viewModel,
                            Modifier
                                .padding(top = 3.dp, bottom = 15.dp)
                                .padding(horizontal = 5.dp),

                            { vulnerability ->

                                scope.launch {
                                    // The selection is stored before the content switch and
                                    // show(), so the details sheet opens with this vulnerability
                                    // already set.
                                    vulnDetailsViewModel.setSelectedVulnerability(vulnerability)
                                    bottomSheetContent.value = BottomSheet.VULNERABILITY_DETAILS
                                    bottomSheetState.show()
                                }
                            }, {

                                NCMUtil.callbacks.addEvent(
                                    ZAEvents.DEVICE_DETAILS.ZA_FIRMWARE_VUL_VIEW_ALL
                                )

                                setSearchText("")
                                // The list passed to view-all is serialized to JSON and
                                // URI-encoded, so characters such as "/" in the data cannot split
                                // the route into extra path segments.
                                navController.navigate(
                                    route = Screen.DevFirmwareVul.route + "/" + Uri.encode(Gson().toJson(it))
                                )
                            })
                    }
                }

                is APIResultWrapper.Error -> {
                    // Loading is cleared so the error view replaces the loading state.
                    isLoading.value = false

                    if (devdata.errorType == APIResultWrapper.ErrorType.NO_INTERNET) {
                        // With no connectivity the system-info area is hidden. Other error types
                        // leave it as it was.
                        setSystemInfoVisible(false)
                    }
                    ErrorView(devdata, true, Modifier.padding(vertical = 20.dp)) {
                        // Retrying asks the view model to refresh. A new devdata state then flows
                        // back into this composable.
                        viewModel.refresh()
                    }
                }

                else -> {
                    // Any other state draws nothing and only clears the loading flag.
                    isLoading.value = false

                }
            }
        }

    }


}
