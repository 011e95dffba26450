package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import android.util.Log
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads its message from viewModel.errorMessage rather than from a parameter.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun TooManyRequests(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    context: Context,
    dl: ArrayList<CompareDevices>,
    initialRequest: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The newline puts the view model's message on its own line under the fixed heading.
            Text(
                text = "Too many requests\n" + viewModel.errorMessage,
                textAlign = androidx.compose.ui.text.style.TextAlign.Center,
            )
            spacer_size_16dp()

            Button(
                onClick = {
                    viewModel.getCompareDevicesData(
                        context = context,
                        currentUid = viewModel.currentIp,
                        previousUid = viewModel.compareIp,
                        initialRequest = initialRequest,
                        callBack = object : DevicesDataCallback {
                            override fun onSuccess(value: ArrayList<CompareDevices>) {
                                dl.clear()
                                dl.addAll(value)
                            }

                            override fun onError(error: String) {
                                Log.e("TAG", "onError: $error")
                            }
                        })
                    coroutineScope.launch {
                        bottomSheetState.show()
                    }
                },
                modifier = Modifier
                    .padding(top = 10.dp),
                enabled = false,
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp,
                    pressedElevation = 0.dp,
                    disabledElevation = 0.dp,
                    hoveredElevation = 0.dp,
                    focusedElevation = 0.dp
                ),
                shape = RoundedCornerShape(4.dp),

                ) {
                Text(
                    text = "Retry",
                    modifier = Modifier.padding(horizontal = 5.dp),
                    color = Color.White,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * Full-size error view with a Retry action. On a successful retry, dl is refilled in place, so
 * whoever holds that list sees the new devices. currentState only chooses the message text.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun ErrorScreen(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    currentState: CompareViewModel.ApiResult,
    errorMessage: String,
    context: Context,
    dl: ArrayList<CompareDevices>,
    initialRequest: Boolean
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 15.dp),
        contentAlignment = Alignment.Center,
    ) {
        // This Column has no fillMaxSize, so its centering comes from the Box's contentAlignment.
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Connectivity problems get a fixed message, other failures show the given one
            Text(
                text = if (currentState == CompareViewModel.ApiResult.NO_INTERNET) "No Network Connectivity" else errorMessage,
                textAlign = TextAlign.Center,
            )
            Spacer(modifier = Modifier.size(16.dp))

            OutlinedButton(
                onClick = {
                    viewModel.getCompareDevicesData(
                        context = context,
                        currentUid = viewModel.currentIp,
                        previousUid = viewModel.compareIp,
                        initialRequest = initialRequest,
                        callBack = object : DevicesDataCallback {
                            override fun onSuccess(value: ArrayList<CompareDevices>) {
                                // Clear before adding so the new result replaces the old rows
                                // instead of being appended to them. The same list object is kept
                                // because the caller holds a reference to it.
                                dl.clear()
                                dl.addAll(value)
                            }

                            // A failed retry is only logged. dl keeps its previous contents.
                            override fun onError(error: String) {
                                Log.e("TAG", "onError: $error")
                            }
                        })
                    coroutineScope.launch {
                        // show() suspends, so it needs a coroutine. It is launched right after the
                        // request call and does not depend on onSuccess or onError, so the sheet
                        // opens whatever the outcome.
                        bottomSheetState.show()
                    }
                },
                modifier = Modifier
                    .padding(top = 10.dp),
                elevation = ButtonDefaults.elevation(
                    defaultElevation = 0.dp
                ),
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, Color(0, 122, 255)),
            ) {
                Text(
                    text = "Retry",
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
