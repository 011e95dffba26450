/*
 * Renders the content of a Material snackbar: a status indicator picked from the snackbar's action
 * label, followed by its message text. SnackBarContent is itself a composable function value, so
 * it can be passed wherever a `@Composable () -> Unit` content slot is expected. Invoking it reads
 * the SnackbarData it was built with. Tapping the message dismisses the snackbar through that same
 * SnackbarData, using the caller's interaction source and showing no ripple.
 */
package com.calvodex.pushnotification.utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.SnackbarData
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.pushnotification.R

/**
 * Both fields are fixed at construction, so the message drawn and the snackbar dismissed always
 * come from the same SnackbarData.
 */
class SnackBarContent(
    private val snackbarData: SnackbarData,
    private val interactionSource: MutableInteractionSource,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {

        // The column holds only the single row; its 15.dp vertical padding, added to the wrapped
        // row height, sets the snackbar's visible height.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier.wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The action label selects the leading status indicator
                when (snackbarData.actionLabel) {
                    "Success" -> {
                        // Matching is exact and case-sensitive. Any other label, including null,
                        // draws no indicator, and the text then starts at the row's left edge.
                        Icon(
                            painter = painterResource(R.drawable.ic_success),
                            contentDescription = null,
                            modifier = Modifier
                                .size(24.dp),
                            tint = colorResource(R.color.severity_clear)
                        )
                    }

                    "Failure" -> {
                        // Failure and FailureWithoutAction draw the same icon, tint and offset.
                        // The extra 2.dp top padding places these icons lower than the Success
                        // icon.
                        Icon(
                            painter = painterResource(R.drawable.ic_failed),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(24.dp),
                            tint = colorResource(R.color.text_disabled)
                        )
                    }

                    "FailureWithoutAction" -> {
                        Icon(
                            painter = painterResource(R.drawable.ic_failed),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(24.dp),
                            tint = colorResource(R.color.text_disabled)
                        )
                    }

                    "Loading" -> {
                        // Unlike the icons, which sit at the row's top, the spinner is centred
                        // vertically. The row's verticalAlignment applies only to children without
                        // their own align.
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically),
                            color = colorResource(R.color.theme_button1),
                            strokeWidth = (2).dp
                        )
                    }
                }
                // The click area is only the text, including its padding, not the whole snackbar.
                Text(
                    text = snackbarData.message,
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .padding(top = 1.5.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = remember (snackbarData){ {
                                // Because the lambda is remembered with snackbarData as its key,
                                // the same click handler is reused across recompositions. It is
                                // rebuilt only when a different SnackbarData arrives, so it never
                                // dismisses a stale snackbar.
                                snackbarData.dismiss()
                            }}
                        ),
                    color = colorResource(R.color.text_white),
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    style = MaterialTheme.typography.bodyMedium
                )

            }
        }
    }
}
