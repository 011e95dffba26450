/*
 * Draws the body of a Material snackbar, using the snackbar's action label as a status tag rather
 * than as a button caption. The label picks a leading icon or spinner and also sets the
 * ongoing-operations flag through setAnyOngoingOperations. The message text follows, and tapping
 * it dismisses the snackbar. Only the "Failure" label adds a second row with TRY AGAIN and CLOSE.
 * TRY AGAIN looks up the last operation and, when there is one, launches a snackbar text action
 * and a rerun of that operation, then dismisses the current snackbar.
 */
package com.calvodex.ncmlib.Utils

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarData
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.devices.deviceDetails.getLastOperation

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Holds everything the snackbar body needs, and is used by constructing it and then calling it, as
 * in MakeSnackBarContent(...)(). Most fields exist only to be passed on when retrying.
 * snackbarHostState and snackbarTextState go to SnackbarTextAction. scope, snackbarHostState and
 * snackbarVisibilityState go to LastOperationAction. The one interactionSource is shared by all
 * three clickable texts, so presses on any of them are reported to the same source.
 */
class MakeSnackBarContent(
    val snackbarData: SnackbarData,
    val interactionSource: MutableInteractionSource,
    val snackbarHostState: SnackbarHostState,
    val snackbarTextState: String,
    val snackbarVisibilityState: MutableState<Boolean>,
    val scope: CoroutineScope
) {

    @Composable
    operator fun invoke() {

        // Stacks the status row above the optional action row, with 15dp of padding above and
        // below the whole block.
        Column(
            modifier =
            Modifier
                .wrapContentHeight()
                .padding(vertical = 15.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            // Puts the status indicator to the left of the message. Top alignment makes a
            // multi-line message start level with the icon.
            Row(
                modifier = Modifier.wrapContentHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {

                // setAnyOngoingOperations is called during composition, so it runs again each time
                // this branch recomposes, not once per snackbar. The three finished states set the
                // flag to false and "Loading" sets it to true. A label matching none of the four,
                // including null, draws no indicator and leaves the flag unchanged, so the message
                // starts at the row's left edge. "FailureWithoutAction" draws the same icon as
                // "Failure", but the action row below checks only for "Failure" and is skipped.
                when (snackbarData.actionLabel) {

                    "Success" -> {

                        /**
                         * Change the ongoing operations status to false
                         */

                        setAnyOngoingOperations(false)

                        /**
                         * Input the success icon to the snack bar
                         */

                        Icon(
                            painter = painterResource(id = R.drawable.ic_success),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            tint = colorResource(id = R.color.success_status)
                        )

                    }

                    "Failure" -> {

                        /**
                         * Change the ongoing operations status to false
                         */

                        setAnyOngoingOperations(false)

                        /**
                         * Input the failed icon to the snack bar
                         */

                        Icon(
                            painter = painterResource(id = R.drawable.ic_failed),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(24.dp),
                            tint = colorResource(id = R.color.icon_tint_onSecondary)
                        )


                    }

                    "FailureWithoutAction" -> {

                        /**
                         * Change the ongoing operations status to false
                         */

                        setAnyOngoingOperations(false)

                        /**
                         * Input the failed icon to the snack bar
                         */

                        Icon(
                            painter = painterResource(id = R.drawable.ic_failed),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(top = 2.dp)
                                .size(24.dp),
                            tint = colorResource(id = R.color.icon_tint_onSecondary)
                        )

                    }

                    "Loading" -> {

                        /**
                         * Change the ongoing operations status to true as the operations
                         * is in progress
                         */

                        setAnyOngoingOperations(true)

                        /**
                         * Input the loading circular progress indicator to the snack bar
                         */

                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(24.dp)
                                .align(Alignment.CenterVertically),
                            strokeWidth = 2.dp
                        )

                    }


                }

                /**
                 * Input the message to the snack bar
                 */

                Text(
                    text = snackbarData.message,
                    modifier = Modifier
                        .padding(horizontal = 10.dp)
                        .padding(top = 1.5.dp)
                        .clickable(
                            interactionSource = interactionSource,
                            indication = null,
                            onClick = {
                                snackbarData.dismiss()
                            }
                        ),
                    fontSize = 15.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                    style = MaterialTheme.typography.body2
                )

            }

            /**
             * Input the retry and close actions to the snack bar on failure
             */

            if (snackbarData.actionLabel == "Failure") {

                // fillMaxWidth with Arrangement.End pushes the two actions to the right edge, with
                // TRY AGAIN to the left of CLOSE. The 16dp top padding separates them from the
                // message row.
                Row(
                    modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(top = 16.dp, bottom = 1.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top
                ) {

                    // Padding comes before clickable here, so the 16dp horizontal padding sits
                    // outside the tappable area. dismiss runs whether or not getLastOperation
                    // returned an operation, so with none found the tap only closes the snackbar.
                    Text(
                        text = "TRY AGAIN",
                        modifier =
                        Modifier
                            .padding(horizontal = 16.dp)
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {

                                    val operation = getLastOperation()

                                    if (operation != null) {

                                        // Launched in a new scope on the main dispatcher, not in
                                        // the passed-in scope. launch returns at once, so the
                                        // click handler does not wait for this coroutine before
                                        // dismissing.
                                        CoroutineScope(Dispatchers.Main).launch(
                                            block = SnackbarTextAction(
                                                snackbarHostState,
                                                snackbarTextState
                                            )
                                        )

                                        // Runs on the Default dispatcher, away from the main
                                        // thread. It receives the operation found above together
                                        // with the scope, host state and visibility state. The two
                                        // coroutines run on different dispatchers, so this code
                                        // sets no order between them.
                                        CoroutineScope(Dispatchers.Default).launch(
                                            block = LastOperationAction(
                                                operation,
                                                scope,
                                                snackbarHostState,
                                                snackbarVisibilityState
                                            )
                                        )

                                    }

                                    snackbarData.dismiss()

                                }
                            ),
                        color = colorResource(id = R.color.snack_bar_action),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            fontStyle = FontStyle.Normal,
                            letterSpacing = 1.25.sp
                        )
                    )

                    // Here clickable comes before padding, so unlike TRY AGAIN, the 16dp start
                    // padding is part of the tappable area. It only dismisses and leaves the
                    // ongoing-operations flag alone, since the "Failure" branch has already set it
                    // to false.
                    Text(
                        text = "CLOSE",
                        modifier =
                        Modifier
                            .clickable(
                                interactionSource = interactionSource,
                                indication = null,
                                onClick = {
                                    snackbarData.dismiss()
                                }
                            )
                            .padding(start = 16.dp),
                        color = colorResource(id = R.color.snack_bar_action),
                        style = TextStyle(
                            fontSize = 14.sp,
                            fontFamily = FontFamily(Font(R.font.roboto_medium)),
                            fontStyle = FontStyle.Normal,
                            letterSpacing = 1.25.sp
                        )
                    )

                }

            }

        }

    }

}
