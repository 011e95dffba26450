/*
 * Shows a step-by-step push notification diagnosis screen and starts each check based on the step
 * states held in PushDiagnosisViewModel. RunDiagnosisScreen reads the view model's observable step
 * list and draws one PushNotificationCustomRow per step. On every composition it launches the
 * check for the first IDLE step whose predecessor has passed, in the order network, notifications,
 * sound, server reachability, then a fifth job when NotificationUtils.buildNoStr parses above
 * 127316. A shared Job holder and the isStopButtonClicked flag go to every launcher and to
 * DiagnosisButtonContent, and a true flag stops every launch branch from matching. When all steps
 * are SUCCESS or WARNING, a divider and NotificationNoteContent fade in, and some failing steps
 * offer buttons that open notification settings or a prefilled support mail.
 */
package com.calvodex.pushnotification.rundiagnosis

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.StartOffset
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ripple.RippleAlpha
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.RippleConfiguration
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.calvodex.pushnotification.NotificationModuleRoutes
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.rundiagnosis.PushDiagnosisViewModel.PushDiagnosisState
import com.calvodex.pushnotification.utils.NotificationUtils
import com.calvodex.pushnotification.utils.components.PushToolbar
import com.calvodex.pushnotification.utils.getCustomShape
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref
import androidx.compose.material.ExperimentalMaterialApi

/**
 * The view model is scoped to this route's back stack entry.
 */
fun NavGraphBuilder.runDiagnosisScreen(){
    // Each composition of this destination asks viewModel() for the model, so the same
    // PushDiagnosisViewModel and its step states come back for as long as that entry lives.
    composable<NotificationModuleRoutes.RunDiagnosisPageRoute> {
        RunDiagnosisScreen(model = viewModel())
    }
}

/**
 * Integer.parseInt throws NumberFormatException if buildNoStr is not a plain integer, and the
 * exception would propagate out of this composition. The step list must hold at least four
 * entries, because the launch chain reads indexes 0 to 3 directly.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun RunDiagnosisScreen(modifier: Modifier = Modifier, model: PushDiagnosisViewModel) {
    // The test notification step only exists for server builds above 127316
    val isNotificationStepBeAdded: Boolean = Integer.parseInt(NotificationUtils.buildNoStr) > 127316
    // A plain holder, not Compose state: writing its element does not trigger recomposition. The
    // same holder object is handed to every launcher and to DiagnosisButtonContent, so they all
    // see one shared slot.
    val job = remember { Ref.ObjectRef<Job?>() }
    val scrollState = rememberScrollState()
    val onBack = LocalOnBackPressedDispatcherOwner.current
    val context = LocalContext.current
    // While true, none of the launch branches below match, so no further step starts until
    // something sets it back to false.
    val isStopButtonClicked = remember{ mutableStateOf(false)}
    // This is the view model's live list, not a copy. Compose tracks reads of it here, so changes
    // made through the list recompose the screen and re-evaluate which step to launch.
    val notifications = remember { model.pushNotificationModelData }
    // The Scaffold gets zero contentWindowInsets, and the column below pads start, end and bottom
    // by the larger of the system-bar and display-cutout insets. For example, a 24dp cutout
    // against a 0dp bar gives 24dp.
    val systemBarInsets = WindowInsets.systemBars.asPaddingValues()
    val notchInsets = WindowInsets.displayCutout.asPaddingValues()
    val layoutDirection = LocalLayoutDirection.current
    Scaffold(
        modifier = modifier, topBar = {
            PushToolbar(
                title = stringResource(R.string.pushNotificationDiagnosis),
                onNavigationClick = {
                    onBack?.onBackPressedDispatcher?.onBackPressed()
                },
                navigationIcon = Icons.AutoMirrored.Filled.ArrowBack,
            )
        }, containerColor = colorResource(id = R.color.tint_surface), contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp)
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .padding(
                    start = maxOf(
                        systemBarInsets.calculateStartPadding(layoutDirection),
                        notchInsets.calculateStartPadding(layoutDirection)
                    ),
                    end = maxOf(
                        systemBarInsets.calculateEndPadding(layoutDirection),
                        notchInsets.calculateEndPadding(layoutDirection)
                    ),
                    bottom = maxOf(
                        systemBarInsets.calculateBottomPadding(),
                        notchInsets.calculateBottomPadding()
                    )
                )
        ) {
            // This is the only weighted child, so it gets all the height left after the divider
            // and bottom column are measured, whatever the 0.9 value is, and it scrolls inside
            // that space.
            Column(
                modifier = Modifier
                    .weight(0.9f)
                    .verticalScroll(scrollState)
            ) {
                // The loop runs over a copy so that list changes during composition do not disturb
                // it. The live list is still passed in so each row can tell whether it is the last
                // one.
                notifications.toList().forEachIndexed { index, pushNotificationModel ->
                    PushNotificationCustomRow(
                        model = pushNotificationModel, index,
                        pushNotificationModel.currentState,
                        notifications
                    )
                }
                // Only the first matching branch composes. Step 0 has no predecessor. Steps 2 and
                // 3 accept SUCCESS or WARNING from the step before, while steps 1 and 4 need a
                // plain SUCCESS before them. Compose cancels a branch's LaunchedEffect coroutine
                // once that branch stops matching, for example when its step leaves IDLE.
                if (!isStopButtonClicked.value && notifications[0].currentState == PushDiagnosisState.IDLE) {
                    LaunchedEffect(Unit) {
                        launchNetworkCheck(job,model,isStopButtonClicked)
                    }
                } else if(!isStopButtonClicked.value && notifications[1].currentState == PushDiagnosisState.IDLE && notifications[0].currentState == PushDiagnosisState.SUCCESS) {
                    // The manager is built from the composition's context and handed to the
                    // notification check.
                    val notificationManager = NotificationManagerCompat.from(context)
                    LaunchedEffect(Unit) {
                        launchNotificationCheck(job, model, notificationManager, isStopButtonClicked)
                    }
                }
                else if(!isStopButtonClicked.value && notifications[2].currentState == PushDiagnosisState.IDLE && (notifications[1].currentState == PushDiagnosisState.SUCCESS || notifications[1].currentState == PushDiagnosisState.WARNING)){
                    // With states SUCCESS, WARNING, IDLE, IDLE, the first two branches fail and
                    // this one launches the sound check with the system AudioManager.
                    val audio = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

                    LaunchedEffect(Unit) {
                        launchSoundCheck(job,model,audio,isStopButtonClicked)
                    }
                }
                else if(!isStopButtonClicked.value && notifications[3].currentState == PushDiagnosisState.IDLE && (notifications[2].currentState == PushDiagnosisState.SUCCESS || notifications[2].currentState == PushDiagnosisState.WARNING)){
                    // This branch needs step 2 to have passed, with or without a warning, before
                    // server reachability starts.
                    LaunchedEffect(Unit) {
                        launchServerReachabilityCheck(job,model,isStopButtonClicked)
                    }
                }else if(Integer.parseInt(NotificationUtils.buildNoStr) > 127316 && !isStopButtonClicked.value && notifications[3].currentState == PushDiagnosisState.SUCCESS && isNotificationStepBeAdded && notifications[4].currentState == PushDiagnosisState.IDLE){
                    // This is reached only when the build number parses above 127316. The && chain
                    // short-circuits before notifications[4] is read, so a four-step list is never
                    // indexed at 4 on builds at or below that number.
                    LaunchedEffect(Unit) {
                        startDiagnosisJob(job, model, isStopButtonClicked)
                    }
                }
            }
            // The copy serves as the effect key. A new list that is not equal to the previous one
            // restarts the effect, so scrollToLoading runs after step changes rather than on every
            // recomposition.
            val currentNotifications = notifications.toList()
            LaunchedEffect(currentNotifications) {
                scrollToLoading(notifications,scrollState)
            }
            // This is true only when every step is SUCCESS or WARNING, so a FAILURE anywhere keeps
            // the divider and note hidden. On an empty list, all() returns true.
            val isCompleted = notifications.all {
                model ->
                (model.currentState == PushDiagnosisState.SUCCESS || model.currentState == PushDiagnosisState.WARNING)
            }
            AnimatedVisibility(
                visible = isCompleted,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                HorizontalDivider(
                    modifier = Modifier
                        .fillMaxWidth(),
                    color = colorResource(id = R.color.tint_grey)
                )
            }
            Column {
                AnimatedVisibility(
                    visible = isCompleted,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    NotificationNoteContent()
                }
                // Zero ripple alpha in every interaction state hides the touch ripple for the
                // buttons DiagnosisButtonContent draws, while their clicks still work.
                CompositionLocalProvider(LocalRippleConfiguration provides RippleConfiguration(color = Color.Unspecified, rippleAlpha = RippleAlpha(0f, 0f, 0f, 0f))) {
                    DiagnosisButtonContent(
                        model,
                        job,
                        isStopButtonClicked, onBack
                    )
                }
            }
        }
    }
}


/**
 * Draws one step: a 50dp status circle, a bordered card beside it, and a dashed line to the next
 * row. Every branch in this function reads the separate state parameter, which callers fill with
 * model.currentState.
 */
@Composable
private fun PushNotificationCustomRow(
    model: PushNotificationModel,
    index: Int,
    state: PushDiagnosisState,
    notifications: SnapshotStateList<PushNotificationModel>
) {
    val inactiveCardColor = colorResource(id = R.color.text_disabled)
    val severityClear = colorResource(R.color.severity_clear)
    // Holds the rotation angle in degrees that the loader image reads. Because it is remembered
    // state, the last angle is kept between LOADING periods.
    val rotation = remember { mutableFloatStateOf(0f) }
    // Starts from the rotation value at first composition, which is 0.
    val animationValue = remember { Animatable(rotation.floatValue) }
    val context = LocalContext.current
    // The effect is keyed on state. Entering LOADING starts an endless spin, and any later state
    // change cancels that coroutine, freezing the angle where it stopped. Other states launch
    // nothing.
    LaunchedEffect(state) {
        if (state == PushDiagnosisState.LOADING) {
            // Each cycle runs linearly from the starting value to 360 degrees beyond it in 1000
            // ms, then restarts. For example, a spin resumed at 137 runs 137 to 497 each cycle,
            // which looks the same on screen.
            animationValue.animateTo(
                targetValue = rotation.floatValue + 360f,
                animationSpec = infiniteRepeatable(
                    animation = tween(durationMillis = 1000, easing = LinearEasing),
                    repeatMode = RepeatMode.Restart,
                    initialStartOffset = StartOffset(0)
                )
            ) {
                // Copies each animation frame into rotation, so the Image below recomposes with
                // the new angle.
                rotation.floatValue = value
            }
        }
    }
    // Padding comes before drawBehind, so the drawing coordinates begin at the padded content, not
    // the outer edge.
    Row(
        modifier = Modifier
            .padding(start = 15.dp, top = 20.dp, end = 10.dp)
            .drawBehind {
                // Dashed connector from this step's circle down to the next step
                if (index != notifications.toList().lastIndex)
                    // At x = 25dp the line passes through the centre of the 50dp circle. It runs
                    // from this row's content top to 20dp past its bottom, the next row's top
                    // padding, so it reaches the next circle. The dash and gap lengths, 25 and 10,
                    // are pixels rather than dp.
                    drawLine(
                        color = if (state == PushDiagnosisState.SUCCESS || state == PushDiagnosisState.WARNING) {
                            severityClear
                        } else inactiveCardColor,
                        start = Offset(25.dp.toPx(), 0f),
                        end = Offset(25.dp.toPx(), this.size.height + 20.dp.toPx()),
                        strokeWidth = 2.dp.toPx(),
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(25f, 10f), 0f)
                    )
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The opaque tint_surface square under the tinted circle hides the connector where it
        // passes behind the circle, because the line is drawn behind the whole row.
        Box(
            modifier = Modifier
                .background(colorResource(R.color.tint_surface))
                .background(
                    when (state) {
                        PushDiagnosisState.LOADING, PushDiagnosisState.IDLE -> Color.Transparent
                        PushDiagnosisState.SUCCESS -> {
                            if (isSystemInDarkTheme()) {
                                severityClear.copy(0.2f)
                            } else {
                                severityClear.copy(0.1f)
                            }
                        }
                        PushDiagnosisState.WARNING -> {
                            if (isSystemInDarkTheme()) {
                                colorResource(R.color.dashboard_yellow_orange).copy(0.2f)
                            } else {
                                colorResource(R.color.dashboard_yellow_orange).copy(0.1f)
                            }
                        }
                        else -> {
                            if (isSystemInDarkTheme()) {
                                colorResource(R.color.dashboard_new_york_pink).copy(0.2f)
                            } else {
                                colorResource(R.color.dashboard_new_york_pink).copy(0.1f)
                            }
                        }
                    }, CircleShape
                )
                .size(50.dp)
                .border(
                    width = 1.dp, colorResource(R.color.tint_grey), CircleShape
                ),
            contentAlignment = Alignment.Center
        ) {
            when (state) {
                PushDiagnosisState.LOADING -> {
                    Image(
                        painter = painterResource(R.drawable.loader),
                        contentDescription = "",
                        modifier = Modifier
                            .size(22.dp)
                            .rotate(rotation.floatValue)
                    )
                }
                PushDiagnosisState.SUCCESS -> {
                    Icon(
                        painter = painterResource(R.drawable.notification_clear),
                        contentDescription = "",
                        tint = colorResource(id = R.color.severity_clear)
                    )
                }
                PushDiagnosisState.WARNING -> {
                    Icon(
                        painter = painterResource(R.drawable.notification_warning),
                        contentDescription = "",
                        tint = colorResource(id = R.color.text_orange)
                    )
                }
                PushDiagnosisState.IDLE -> {
                    // IDLE shows the 1-based step number; for example, index 2 shows 3.
                    Text(
                        text = (index + 1).toString(),
                        color = colorResource(id = R.color.text_tertiary),
                        fontSize = 16.sp
                    )
                }
                else -> {
                    Icon(
                        painter = painterResource(R.drawable.notification_failed),
                        contentDescription = "",
                        tint = colorResource(R.color.severity_critical)
                    )
                }
            }
        }
        // Clip comes after border and before background, so the background and content are cut to
        // the custom shape while the border is drawn from that same shape.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .fillMaxWidth()
                .border(
                    width = 1.dp,
                    color = colorResource(R.color.tint_grey),
                    shape = getCustomShape(context)
                )
                .clip(getCustomShape(context))
                .background(
                    when (state) {
                        // WARNING and FAILURE cards get the light grey background, which
                        // TroubleShootAndWarningContent also paints under its own column.
                        PushDiagnosisState.WARNING, PushDiagnosisState.FAILURE -> colorResource(R.color.tint_light_grey)
                        else -> colorResource(R.color.tint_surface)
                    }
                )
        ) {
            when (state) {
                // LOADING shows loadingContent in the button colour, while SUCCESS and IDLE below
                // both show the title. IDLE uses the regular font in tertiary colour.
                PushDiagnosisState.LOADING -> {
                    Text(
                        text = model.loadingContent,
                        modifier = Modifier
                            .padding(start = 24.dp)
                            .padding(vertical = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.theme_button1),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        )
                    )
                }
                PushDiagnosisState.SUCCESS -> {
                    Text(
                        text = model.title,
                        modifier = Modifier
                            .padding(start = 24.dp)
                            .padding(vertical = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.text_primary),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium))
                        )
                    )
                }
                PushDiagnosisState.WARNING, PushDiagnosisState.FAILURE -> {
                    TroubleShootAndWarningContent(model)
                }
                PushDiagnosisState.IDLE -> {
                    Text(
                        text = model.title,
                        modifier = Modifier
                            .padding(start = 24.dp)
                            .padding(vertical = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.text_tertiary),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )
                }
            }
        }
    }
}

/**
 * Builds the expanded card body: the title, a label, then either the warning text or each
 * troubleshooting line, and for two steps an action link. It branches on model.currentState rather
 * than the row's state. Titles are matched against English literals in some places and string
 * resources in others, so the text must match exactly for those branches to fire.
 */
@Composable
private fun TroubleShootAndWarningContent(model: PushNotificationModel) {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(start = 24.dp)
            .padding(vertical = 15.dp)
            .background(colorResource(id = R.color.tint_light_grey)),
    ) {
        Text(
            text = model.title,
            style = TextStyle(
                color = colorResource(id = R.color.text_primary),
                fontSize = 16.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium))
            )
        )
        // The label reads "Note" only for the title that exactly equals the volume-check literal;
        // every other title gets "Troubleshoot".
        Text(
            text = if (model.title == "Volume Check (Optional)") "Note" else "Troubleshoot",
            modifier = Modifier.padding(top = 15.dp),
            style = TextStyle(
                color = colorResource(id = R.color.text_secondary),
                fontSize = 14.sp,
                fontFamily = FontFamily(Font(R.font.roboto_medium)),
                textDecoration = TextDecoration.Underline
            )
        )
        // A WARNING shows its single warningContent. Any other state, including FAILURE, lists
        // troubleShootingContent line by line, and an empty list shows nothing under the label.
        if (model.currentState == PushDiagnosisState.WARNING) {
            Text(
                text = model.warningContent,
                modifier = Modifier.padding(top = 8.dp, end = 14.dp),
                style = TextStyle(
                    color = colorResource(id = R.color.text_secondary),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                )
            )
        } else {
            model.troubleShootingContent.forEach { content ->
                if (model.title != "Test Notification") {
                    Text(
                        text = content,
                        modifier = Modifier.padding(top = 8.dp, end = 14.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.text_secondary),
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_regular))
                        )
                    )
                } else {
                    Row(
                        modifier = Modifier.padding(top = 8.dp, end = 14.dp),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Each line is built with a string annotation tagged "Website Link" over
                        // the websiteLink constant, so a tap offset can be mapped back to that
                        // text.
                        val linkString = buildAnnotatedString {
                            append(content)
                            val websiteLink =
                                "https://fcm.googleapis.com/fcm/send"
                            val startIndex = content.indexOf(websiteLink)
                            val endIndex = startIndex + websiteLink.length
                            addStringAnnotation(
                                tag = "Website Link",
                                annotation = websiteLink,
                                start = startIndex,
                                end = endIndex
                            )
                            // The underline is applied only when the link text is actually found
                            // in the line.
                            if(startIndex >= 0){
                                addStyle(
                                    style = SpanStyle(textDecoration = TextDecoration.Underline),
                                    start = startIndex,
                                    end = endIndex
                                )
                            }
                        }
                        // A bullet is drawn before each line here, which the plain Text branch
                        // above does not do.
                        Text(
                            text = "\u2022",
                            modifier = Modifier.padding(end = 5.dp),
                            style = TextStyle(
                                color = colorResource(id = R.color.text_secondary),
                                fontSize = 14.sp,
                            )
                        )
                        ClickableText(
                            text = linkString,
                            style = TextStyle(
                                color = colorResource(id = R.color.text_secondary),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                lineHeight = 20.sp,
                                textAlign = TextAlign.Left
                            ),
                            onClick = { offset ->
                                // Tapping the link copies it to the clipboard
                                if(linkString.contains("https")) {
                                    // The offset is the tapped character index, and the range
                                    // offset to offset returns the annotations covering it. A tap
                                    // outside the link span finds none and does nothing. Otherwise
                                    // the first annotation's item, the link text, goes to the
                                    // clipboard as a plain-text clip labelled "Website Link".
                                    linkString.getStringAnnotations(
                                        tag = "Website Link",
                                        start = offset,
                                        end = offset
                                    ).firstOrNull()?.let {
                                        val clipboardManager =
                                            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                        val clipData =
                                            ClipData.newPlainText("Website Link", it.item)
                                        clipboardManager.setPrimaryClip(clipData)
                                    }
                                }
                            }
                        )
                    }
                }
            }
        }
        // The action is shown only for the device-notification and test-notification steps, which
        // are matched by string resource.
        val isButtonVisible =
            model.title == stringResource(R.string.deviceNotificationTitle) || model.title == stringResource(
                R.string.testNotificationTitle
            )
        if (isButtonVisible) {
            val buttonText =
                when (model.title == stringResource(R.string.deviceNotificationTitle)) {
                    true -> "TURN ON"
                    false -> "MAIL US"
                }
            // The interaction source is remembered so it survives recomposition. With a null
            // indication, the click shows no visual feedback.
            val clickableInteractionSource = remember {
                MutableInteractionSource()
            }
            Text(
                text = buttonText,
                modifier = Modifier
                    .padding(top = 15.dp)
                    .clickable(interactionSource = clickableInteractionSource,null){
                        // The comparison uses the same resource loaded through the application
                        // context. The device-notification step opens settings; any other visible
                        // case, the test-notification step, opens the mail draft.
                        when (model.title == NotificationUtils.application.getString(R.string.deviceNotificationTitle)) {
                            true -> callNotificationSettings(context)
                            false -> callSupportMail(context)
                        }
                    },
                style = TextStyle(
                    color = colorResource(id = R.color.theme_button1),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    letterSpacing = 1.25.sp
                )
            )
        }
    }
}

/**
 * Sets every step back to IDLE by index through changeStateOfDiagnosis, looping over a copy so
 * those updates do not disturb the iteration. If the stop flag is false at the next composition,
 * step 0 being IDLE makes the screen launch the network check again.
 */
fun resetStates(viewModel : PushDiagnosisViewModel) {
    viewModel.pushNotificationModelData.toList().forEachIndexed { index, model ->
        viewModel.changeStateOfDiagnosis(
            index,
            PushDiagnosisState.IDLE
        )
    }
}

/**
 * Opens a mail draft to the product's support address, with a subject from resources and a body
 * that embeds the product display name. trimIndent strips the shared leading indentation from the
 * body.
 */
private fun callSupportMail(context: Context){
    val subject = NotificationUtils.application.getString(R.string.emailSubject)
    val body = """
                Dear Support Team,

                I hope this message finds you well. I am currently experiencing an issue where I am unable to receive push notifications. During troubleshooting, I came across the following message:
                
                Ensure that outbound connections on TCP port 443 are open for the ${NotificationUtils.product.displayName} server to the domains,
                1) fcm.googleapis.com
                2) oauth2.googleapis.com
                3) firebaseinstallations.googleapis.com
                Please confirm that an outbound rule for port 443 is configured in the firewall.
                
                I understand the steps indicated in the message above and have verified my network settings. Despite this, the issue persists. I would appreciate your assistance in further diagnosing and resolving this matter.
                
                Thank you very much for your support.
                
                Best regards,
                
                Sent from my Android
            """.trimIndent()
    // ACTION_SENDTO with a bare mailto: URI limits the handlers to mail apps, and the chooser lets
    // the user pick one.
    Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
        putExtra(Intent.EXTRA_EMAIL, arrayOf(NotificationUtils.product.supportMail))
        putExtra(Intent.EXTRA_SUBJECT, subject)
        putExtra(Intent.EXTRA_TEXT, body)
        // NO_HISTORY drops the mail activity from history once the user leaves it. MULTIPLE_TASK
        // with NEW_DOCUMENT opens it as its own document task.
        this.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
    }.also {
        // Any exception from startActivity is swallowed, for example when no app can handle the
        // intent, so the tap then does nothing.
        try {
            context.startActivity(Intent.createChooser(it, "Choose an Email client :"))
        }
        catch (ex : Exception){ }
    }
}

/**
 * Opens the system per-app notification settings page for this package, using
 * ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE. As with the mail intent, a failure to
 * start it is ignored.
 */
private fun callNotificationSettings(context: Context){
    Intent().also{
        it.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS;
        it.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName);
        try {
            context.startActivity(it)
        }
        catch (ex : Exception){ }
    }
}
