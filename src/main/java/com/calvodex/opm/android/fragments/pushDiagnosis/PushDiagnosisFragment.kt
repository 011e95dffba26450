/*
 * Hosts a push-notification diagnosis screen inside NotificationActivity as a Compose view, driven
 * by a PushDiagnosisViewModel created when the view is built. Each diagnosis step is drawn by
 * PushNotificationCustomRow from a PushNotificationModel and a PushDiagnosisState: a numbered or
 * iconed circle, a connecting line painted behind the row, and a bordered card whose colours and
 * text follow the state. Steps in FAILURE or WARNING hand their card body to
 * TroubleShootAndWarningContent, which can show a link line and an action button. The fragment
 * sets the action bar title on create and resume and puts back the notifications title when its
 * view is destroyed. It also offers an email-client chooser, an app notification settings launcher
 * and a reset of every step to IDLE.
 */
package com.calvodex.opm.android.fragments.pushDiagnosis

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.ActionBar
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.Fragment

import com.calvodex.opm.R
import com.calvodex.opm.android.activities.NotificationActivity
import com.calvodex.opm.android.fragments.pushDiagnosis.model.PushNotificationModel
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate

import kotlinx.coroutines.Job

class PushDiagnosis : Fragment() {
    /**
     * Cached by initActionBar. It is null when the host activity has no support action bar.
     */
    var actionBar: ActionBar? = null
    /**
     * Cancelled in onDestroyView when it has been set.
     */
    var job: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Casting here means the fragment may only be hosted by NotificationActivity; any other
        // host throws ClassCastException before a view is returned.
        val activity = activity as NotificationActivity
        // A fresh view model is built on every view creation rather than fetched from a
        // ViewModelProvider, so it lives only as long as this view's composition holds it.
        val pushDiagnosisVM = PushDiagnosisViewModel()
        activity.fragmentName = getString(R.string.pushNotificationDiagnosis)
        initActionBar()
        // A strict comparison: build 127316 gives false and 127317 gives true. The flag is
        // computed once per view creation and passed unchanged into the content.
        val isOPMNewBuild =
            OPMDelegate.dINSTANCE.getBuildNumFromApp() > 127316

        return ComposeView(requireContext()).apply {
            setContent {
                PushDiagnosisContent(
                    pushDiagnosisVM,
                    isOPMNewBuild,
                    this@PushDiagnosis
                )
            }
        }
    }

    /**
     * Ensures APIHelper is initialised each time the fragment becomes visible. Any exception from
     * initialize is swallowed, so the screen still shows and a later onStart will try again.
     */
    override fun onStart() {
        super.onStart()
        if (!APIHelper.isServiceInitialized()) {
            try {
                APIHelper.initialize()
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Renders one diagnosis step: a 50dp status circle on the left and a bordered card on the
     * right, both chosen by state. The row's index and the whole step list go to the line drawer,
     * so the drawing can depend on where this row sits in the list.
     */
    @Composable
    fun PushNotificationCustomRow(
        pushNotificationModel: PushNotificationModel,
        pushNotificationIndex: Int,
        state: PushDiagnosisViewModel.PushDiagnosisState,
        pushNotificationData: SnapshotStateList<PushNotificationModel>
    ) {

        val lineColor = colorResource(id = R.color.loadingLine)
        val successLineColor = colorResource(id = R.color.successLine)
        // Holds the current spin angle that the LOADING image reads through its rotate modifier.
        // Remembered so the angle survives recomposition.
        val rotate = remember { mutableFloatStateOf(0f) }
        // Seeded from the angle's starting value of 0, so the animation and the displayed angle
        // begin in step.
        val rotationAnimate = remember { Animatable(rotate.floatValue) }
        val context = LocalContext.current
        // Keyed on state, so a state change cancels the running rotation coroutine and starts a
        // new one with the new state.
        LaunchedEffect(key1 = state) {
            pushNotificationRotation(state, rotationAnimate, rotate)
        }
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
            modifier = Modifier
                .padding(start = 15.dp, top = 20.dp, end = 10.dp)
                .drawBehind {
                    // PushNotificationLineDrawer is built with the row's data and colours, and the
                    // result is invoked with the row's DrawScope. It therefore paints under the
                    // circle and card on each draw pass.
                    PushNotificationLineDrawer(
                        pushNotificationIndex,
                        pushNotificationData,
                        state,
                        lineColor,
                        successLineColor
                    )(this)
                }
        ) {
            // IDLE and LOADING share the neutral background. Only the three finished outcomes get
            // a distinct circle colour.
            val circleContainer = when (state) {
                PushDiagnosisViewModel.PushDiagnosisState.IDLE -> {
                    colorResource(R.color.diagnosisColor)
                }

                PushDiagnosisViewModel.PushDiagnosisState.LOADING -> {
                    colorResource(R.color.diagnosisColor)
                }

                PushDiagnosisViewModel.PushDiagnosisState.SUCCESS -> {
                    colorResource(R.color.circleSuccessBackground)
                }

                PushDiagnosisViewModel.PushDiagnosisState.FAILURE -> {
                    colorResource(R.color.circleFailureBackground)
                }

                PushDiagnosisViewModel.PushDiagnosisState.WARNING -> {
                    colorResource(R.color.circleWarningBackground)
                }
            }
            val circleBorderColor = colorResource(R.color.diagnosisBorderColor)
            Box(
                modifier = Modifier
                    .background(circleContainer, CircleShape)
                    .size(50.dp)
                    .border(
                        BorderStroke(width = 1.dp, color = circleBorderColor),
                        CircleShape
                    ),
                contentAlignment = Alignment.Center
            ) {
                when (state) {
                    PushDiagnosisViewModel.PushDiagnosisState.IDLE -> {
                        // Shows a 1-based step number: index 0 shows "1" and index 2 shows "3".
                        Text(
                            text = "${pushNotificationIndex + 1}",
                            color = colorResource(R.color.circleIndexColor),
                            fontSize = 16.sp
                        )
                    }

                    PushDiagnosisViewModel.PushDiagnosisState.LOADING -> {
                        // Picks the dark or light loader drawable from isNightMode so the spinner
                        // contrasts with the theme.
                        val pushNotificationRowIcon =
                            if (isNightMode(context)) R.drawable.loader_dark
                            else R.drawable.loader

                        Image(
                            painter = painterResource(id = pushNotificationRowIcon),
                            contentDescription = "",
                            modifier = Modifier
                                .size(22.dp)
                                .rotate(rotate.floatValue)
                        )
                    }

                    PushDiagnosisViewModel.PushDiagnosisState.SUCCESS -> {
                        Icon(
                            painter = painterResource(id = R.drawable.notification_clear),
                            contentDescription = "",
                            tint = colorResource(R.color.successIcon)
                        )
                    }

                    PushDiagnosisViewModel.PushDiagnosisState.FAILURE -> {
                        Icon(
                            painter = painterResource(id = R.drawable.notification_failed),
                            contentDescription = "",
                            tint = colorResource(R.color.failureIcon)
                        )
                    }

                    PushDiagnosisViewModel.PushDiagnosisState.WARNING -> {
                        Icon(
                            painter = painterResource(id = R.drawable.notification_warning),
                            contentDescription = "",
                            tint = colorResource(R.color.warningIcon)
                        )
                    }
                }
            }
            // FAILURE and WARNING share the failure tint so both outcomes draw attention. IDLE,
            // LOADING and SUCCESS keep the neutral card colour.
            val rowContainer = when (state) {
                PushDiagnosisViewModel.PushDiagnosisState.FAILURE -> {
                    colorResource(R.color.diagnosisFailureColor)
                }

                PushDiagnosisViewModel.PushDiagnosisState.WARNING -> {
                    colorResource(R.color.diagnosisFailureColor)
                }

                else -> {
                    colorResource(R.color.diagnosisColor)
                }
            }
            // Border, then clip, then background, all using the same getCustomShape outline. The
            // fill is cut to the bordered shape instead of spilling past its corners.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .padding(start = 10.dp)
                    .fillMaxWidth()
                    .border(
                        width = 1.dp,
                        color = colorResource(R.color.diagnosisBorderColor),
                        shape = getCustomShape(context)
                    )
                    .clip(getCustomShape(context))
                    .background(rowContainer)
            ) {
                when (state) {
                    PushDiagnosisViewModel.PushDiagnosisState.IDLE -> {
                        Text(
                            text = pushNotificationModel.title,
                            modifier = Modifier
                                .padding(start = 24.dp)
                                .padding(vertical = 15.dp),
                            style = TextStyle(
                                color = colorResource(R.color.idleText),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    }

                    // While loading, the card shows loadingContent instead of the title, in the
                    // accent colour and medium weight.
                    PushDiagnosisViewModel.PushDiagnosisState.LOADING -> {
                        Text(
                            text = pushNotificationModel.loadingContent,
                            modifier = Modifier
                                .padding(start = 24.dp)
                                .padding(vertical = 15.dp),
                            style = TextStyle(
                                color = colorResource(R.color.startDiagnosisColor),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                        )
                    }

                    PushDiagnosisViewModel.PushDiagnosisState.SUCCESS -> {
                        Text(
                            text = pushNotificationModel.title,
                            modifier = Modifier
                                .padding(start = 24.dp)
                                .padding(vertical = 15.dp),
                            style = TextStyle(
                                color = colorResource(R.color.successText),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                        )
                    }

                    // FAILURE and WARNING share one body. That body reads the model's own
                    // currentState, not this row's state argument, to decide between warning and
                    // troubleshooting text.
                    PushDiagnosisViewModel.PushDiagnosisState.FAILURE -> {
                        TroubleShootAndWarningContent(pushNotificationModel)
                    }

                    PushDiagnosisViewModel.PushDiagnosisState.WARNING -> {
                        TroubleShootAndWarningContent(pushNotificationModel)
                    }
                }
            }
        }
    }

    /**
     * Builds the card body for a failed or warned step: the title, an underlined heading, then
     * either the warning text or the troubleshooting lines. Device and test notification steps
     * also get a clickable action label at the end.
     */
    @Composable
    fun TroubleShootAndWarningContent(pushNotificationModel: PushNotificationModel) {
        val context = LocalContext.current
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
            modifier = Modifier
                .padding(start = 24.dp)
                .padding(vertical = 15.dp)
                .background(colorResource(R.color.diagnosisFailureColor))
        ) {
            Text(
                text = pushNotificationModel.title,
                style = TextStyle(
                    color = colorResource(R.color.successText),
                    fontSize = 16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                )
            )
            // An exact, case-sensitive title match. Only that step's heading reads "Note"; every
            // other step reads "Troubleshoot".
            val troubleShootText = if (pushNotificationModel.title == "Volume Check (Optional)") {
                "Note"

            } else {
                "Troubleshoot"

            }
            Text(
                text = troubleShootText,
                modifier = Modifier
                    .padding(top = 15.dp),
                style = TextStyle(
                    color = colorResource(R.color.secondaryText),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)),
                    textDecoration = TextDecoration.Underline
                )
            )
            // A WARNING model shows its single warningContent string. Any other state falls
            // through to the per-line troubleshooting list.
            if (pushNotificationModel.currentState == PushDiagnosisViewModel.PushDiagnosisState.WARNING) {

                Text(
                    text = pushNotificationModel.warningContent,
                    modifier = Modifier
                        .padding(top = 8.dp, end = 14.dp),
                    style = TextStyle(
                        color = colorResource(R.color.secondaryText),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                    )
                )
            } else {

                // One element is emitted per troubleshooting line, and an empty list shows nothing
                // under the heading. Only the step titled exactly "Test Notification" gets
                // bulleted clickable rows.
                pushNotificationModel.troubleShootingContent.forEach { content ->
                    if (pushNotificationModel.title != "Test Notification") {
                        Text(
                            text = content,
                            modifier = Modifier
                                .padding(top = 8.dp, end = 14.dp),
                            style = TextStyle(
                                color = colorResource(R.color.secondaryText),
                                fontSize = 14.sp,
                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                            )
                        )
                    } else {
                        Row(
                            modifier = Modifier
                                .padding(top = 8.dp, end = 14.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top
                        ) {
                            // This literal is the only link the string is searched for. Other URLs
                            // in the line stay plain text.
                            val url = "https://fcm.googleapis.com/fcm/send"
                            val annotatedString = buildAnnotatedString {
                                // indexOf finds only the first occurrence and returns -1 when it
                                // is absent. For example, if the link starts at index 10, the span
                                // runs from 10 to 10 plus the link length, ending just past its
                                // last character.
                                val startIndex = content.indexOf(url)
                                val endIndex = startIndex + url.length
                                append(content)

                                // Only the link text itself is annotated and underlined
                                if (startIndex >= 0) {
                                    addStringAnnotation(
                                        "Website Link",
                                        url, start = startIndex, end = endIndex
                                    )

                                    addStyle(
                                        style = SpanStyle(textDecoration = TextDecoration.Underline),
                                        start = startIndex,
                                        end = endIndex
                                    )
                                }
                            }
                            // A bullet drawn as its own Text, so wrapped lines of the
                            // ClickableText stay aligned after the bullet.
                            Text(
                                text = "\u2022",
                                modifier = Modifier.padding(end = 5.dp),
                                style = TextStyle(
                                    color = colorResource(R.color.secondaryText),
                                    fontSize = 14.sp
                                )
                            )
                            // Clicks pass the tapped character offset to the WebsiteLinkCopier
                            // built from this annotated string and context. Any "Website Link"
                            // annotation at that offset can then be looked up.
                            ClickableText(
                                text = annotatedString, style = TextStyle(
                                    color = colorResource(R.color.secondaryText),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                                    textAlign = TextAlign.Left,
                                    lineHeight = 20.sp
                                ), onClick = { offset ->
                                    WebsiteLinkCopier(annotatedString, context)(offset)
                                }
                            )
                        }
                    }
                }
            }

            // The action label appears only for the device notification and test notification
            // steps. Their titles are compared with the string resources, not with literals.
            if (pushNotificationModel.title == getString(R.string.deviceNotificationTitle)
                || pushNotificationModel.title == getString(R.string.testNotificationTitle)
            ) {
                // The device step gets "TURN ON"; the only other title that passes the check
                // above, the test notification step, gets "MAIL US".
                val deviceTroubleShootText =
                    if (pushNotificationModel.title == getString(R.string.deviceNotificationTitle)) "TURN ON"
                    else  "MAIL US"
                // Remembered so the clickable keeps one interaction source across recompositions.
                // With indication set to null, tapping shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Text(
                    text = deviceTroubleShootText,
                    modifier = Modifier
                        .padding(top = 15.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null
                        ) {
                            // Builds a PushNotificationTitleAction from the model, this fragment
                            // and the context, then invokes it on each tap.
                            PushNotificationTitleAction(
                                pushNotificationModel, this@PushDiagnosis, context
                            )()
                        },
                    style = TextStyle(
                        color = colorResource(R.color.startDiagnosisColor),
                        fontSize = 14.sp,
                        letterSpacing = 1.25.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_medium))
                    ),
                )
            }
        }
    }

    /**
     * Sets every step back to IDLE through the view model. It loops over a copy of the list, so
     * the number of steps visited is fixed even if changeStateOfDiagnosis changes the live list.
     */
    fun resetStates(viewModel: PushDiagnosisViewModel) {
        viewModel.pushNotificationModelData.toList().forEachIndexed { index, _ ->
            viewModel.changeStateOfDiagnosis(index, PushDiagnosisViewModel.PushDiagnosisState.IDLE)
        }
    }

    /**
     * Opens a chooser of email apps with the recipient, subject and a prefilled message about
     * missed notifications. If no activity can handle it, the exception is swallowed and nothing
     * happens.
     */
    fun callSupportMail(activityContext: Context) {
        val supportMailSubject = getString(R.string.emailSubject)

        // SENDTO with a bare mailto: URI limits the handlers to email clients. The recipient comes
        // from EXTRA_EMAIL instead of the URI.
        val mailIntent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")).apply {
            putExtra(Intent.EXTRA_EMAIL, arrayOf("support@vendor.example"))
            putExtra(Intent.EXTRA_SUBJECT, supportMailSubject)
            putExtra(
                Intent.EXTRA_TEXT,
                "Dear Support Team, I hope this message finds you well. I am currently facing an issue where I am unable to receive notifications. Upon investigation, I came across the following error message:\nEnsure that TCP ports 5228, 443, 5229, and 5230 are opened in the OpManager server, and confirm that an outbound rule for ports 5228, 443, 5229 and 5230 has been added to the firewall. As a result, I am reaching out to seek your assistance in resolving this matter. Could you please provide guidance on how to open TCP ports 5228, 443, 5229, and 5230 in the OpManager server and ensure the presence of outbound rules for these ports in the firewall?\nI appreciate your prompt attention to this matter and look forward to your assistance.\nThank you,\n\nSent from my Android"
            )
            // NO_HISTORY, NEW_DOCUMENT and MULTIPLE_TASK start the mail client in a separate task
            // that is not kept in the back stack.
            addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
        }
        val chooserIntent = Intent.createChooser((mailIntent),"Choose an Email client :")
        try {
            activityContext.startActivity(chooserIntent)
        } catch (_: Exception) {
        }
    }

    /**
     * Opens the system screen for this app's notification settings and silently ignores a failure
     * to start it.
     */
    fun callNotificationSettings(activityContext: Context) {
        val intent = Intent()
        println(Build.VERSION.SDK_INT)
        // Below Android 8.0, the app-specific notification settings action does not exist, so it
        // falls back to the app details page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
            intent.setData(Uri.fromParts("package", activityContext.packageName, null))
        } else {
            // From Android 8.0 on, the notification settings action identifies the app through
            // EXTRA_APP_PACKAGE instead of a data URI.
            intent.action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activityContext.packageName)
        }

        try {
            activityContext.startActivity(intent)
        } catch (_: java.lang.Exception) {
        }
    }

    /**
     * Uses a safe cast and safe calls, so if the fragment is detached or the host has no support
     * action bar, the title is simply not set.
     */
    private fun initActionBar() {
        actionBar = (activity as NotificationActivity?)?.supportActionBar
        actionBar?.setTitle(getString(R.string.pushNotificationDiagnosis))
    }

    /**
     * Puts back the notifications title when leaving this screen. The !! means the host must have
     * a support action bar at this point, or this throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val activity = requireActivity() as NotificationActivity
        val supportActionBar = activity.supportActionBar!!
        job?.cancel()
        supportActionBar.setTitle(getString(R.string.actionbar_notifications))
    }

    /**
     * Reapplies the title whenever the fragment returns to the foreground, since onCreateView does
     * not run again on resume.
     */
    override fun onResume() {
        super.onResume()
        initActionBar()
    }

}
