package com.calvodex.pushnotification.notification

import android.content.Context
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.MakeSnackBar
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.components.PushToolbar
import com.calvodex.pushnotification.utils.getSelectedWeekDays
import java.time.DayOfWeek
import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope

/**
 * Start destination of the push module: the settings page with the business-hours sheet over it.
 */
fun NavGraphBuilder.pushNotificationScreen(
    viewModel: NotificationViewmodel,
    navController: NavController,
    closePage: () -> Unit
) = composable<NotificationModuleRoutes.PushNotificationSettingsRoute> {
    PushNotificationScreen(viewModel, navController, closePage)
}

@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun PushNotificationScreen(viewModel: NotificationViewmodel, navController: NavController, closePage: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val snackbarHostState = remember { SnackbarHostState() }
    val notificationSettings = viewModel.notificationSetting.collectAsState()
    val updateNotificationState = viewModel.registrationState.collectAsState()
    // The sheet edits these; each opening starts them from the saved business hours (10:00-18:00,
    // every day, until settings arrive).
    val selectedFrom = remember { mutableStateOf(LocalTime.of(10, 0)) }
    val selectedTo = remember { mutableStateOf(LocalTime.of(18, 0)) }
    val selectedDays = remember { mutableStateOf(DayOfWeek.entries.toList()) }
    val savedHours = (notificationSettings.value as? APIResultWrapper.Success)?.data?.businessHour
    LaunchedEffect(sheetState.isVisible) {
        if (sheetState.isVisible) savedHours?.let {
            selectedFrom.value = it.startTimeObj
            selectedTo.value = it.endTimeObj
            selectedDays.value = getSelectedWeekDays(it.weekend)
        }
    }
    val hasUnsavedChanges = {
        savedHours != null && (selectedFrom.value != savedHours.startTimeObj || selectedTo.value != savedHours.endTimeObj
                || selectedDays.value.toSet() != getSelectedWeekDays(savedHours.weekend).toSet())
    }
    LaunchedEffect(Unit) { viewModel.refresh() }

    val sheetContent = TimeAndDaysSheetContent(
        viewModel, rememberScrollState(), sheetState, hasUnsavedChanges, updateNotificationState,
        selectedFrom, selectedTo, selectedDays
    )
    ModalBottomSheetLayout(sheetContent = { with(sheetContent) { invoke() } }, sheetState = sheetState) {
        Box(modifier = Modifier.fillMaxSize()) {
            Column {
                PushToolbar(
                    title = stringResource(R.string.actionbar_notifications),
                    onNavigationClick = closePage,
                    navigationIcon = Icons.AutoMirrored.Filled.ArrowBack
                )
                PushNotificationScreenContent(
                    viewModel, scope, snackbarHostState, sheetState, updateNotificationState,
                    remember { mutableStateOf(false) }, rememberScrollState(), notificationSettings,
                    remember { mutableFloatStateOf(0f) }, navController, NotificationUtils.severitiesToStringResMap,
                    context, remember { mutableStateOf(false) }
                ).Content()
            }
            MakeSnackBar(snackbarHostState, "", remember { mutableStateOf(false) }, Modifier.align(Alignment.BottomCenter))
        }
    }
}

/**
 * The pull-to-refresh body of the settings page.
 */
@OptIn(ExperimentalMaterialApi::class)
internal fun swipeRefreshContent(
    customPopupDialogShown: MutableState<Boolean>,
    viewModel: NotificationViewmodel,
    scrollState: ScrollState,
    notificationSettings: State<APIResultWrapper<NotificationSettings>>,
    positionLearnMore: MutableFloatState,
    navController: NavController,
    severities: Map<String, Int>,
    context: Context,
    scope: CoroutineScope,
    sheetState: ModalBottomSheetState,
    showBusinessHourTooltip: MutableState<Boolean>
): @Composable (Modifier) -> Unit {
    val content = NotificationScreenContent(
        customPopupDialogShown, viewModel, scrollState, notificationSettings, positionLearnMore,
        navController, severities, context, scope, sheetState, showBusinessHourTooltip
    )
    return { modifier -> content(modifier) }
}

internal fun getErrorMessage(error: APIResultWrapper.Error): String = error.message
