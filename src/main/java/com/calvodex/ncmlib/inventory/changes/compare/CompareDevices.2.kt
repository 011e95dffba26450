package com.calvodex.ncmlib.inventory.changes.compare

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.inventory.changes.config.CompareDevices
import com.calvodex.ncmlib.ui.theme.NCMTypography
import java.util.ArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Clearing alertDialog is the whole effect of this helper; nothing else in the model is touched.
 */
private fun compareDevicesConfigLambda6(
    model: CompareViewModel
) {
    model.alertDialog.value = false
}

private fun compareDevicesConfigLambda16(
    scope: CoroutineScope,
    state: ModalBottomSheetState
) {
    // Dismissal runs in a launched coroutine, so this returns at once without waiting for the
    // sheet or keyboard to finish closing.
    scope.launch {
        dismissKeyboardProgramgatically(state)
    }
}



/**
 * Full-screen "Too many requests" notice with a Retry button; every parameter is passed unchanged
 * to tooManyRequestsRetry when it is tapped.
 */
@Composable
fun TooManyRequests(
    coroutineScope: CoroutineScope,
    bottomSheetState: ModalBottomSheetState,
    viewModel: CompareViewModel,
    context: Context,
    dl: ArrayList<CompareDevices>,
    flag: Boolean
) {
    // verticalScroll comes after fillMaxSize, so the viewport is the full available area and the
    // centered text and button stay reachable by scrolling when the height is too small to show
    // them.
    Row(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Column(
            Modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                "Too many requests",
                Modifier.padding(bottom = 16.dp),
                fontWeight = FontWeight.Medium,
                fontSize = 15.sp,
                fontFamily = NCMTypography.fontFamilyRobotoMedium,
                letterSpacing = 0.14.sp
            )
            Text(
                "Please wait for a while to proceed.",
                Modifier,
                color = colorResource(id = R.color.tinted_black),
                fontSize = 14.sp,
                fontFamily = NCMTypography.fontFamilyRobotoRegular,
                letterSpacing = 0.25.sp
            )
            // Zero elevation plus a transparent background leaves the 1dp border as the only
            // visible outline of the button.
            val elevation = ButtonDefaults.elevation(0.dp)
            val shape = RoundedCornerShape(4.dp)
            val border = BorderStroke(1.dp, color = colorResource(id = R.color.selected_text_color))
            val color = Color.Transparent
            OutlinedButton(
                onClick = {
                    tooManyRequestsRetry(viewModel, context, flag, coroutineScope, dl, bottomSheetState)
                },
                Modifier.padding(top = 32.dp),
                elevation = elevation,
                shape = shape,
                border = border,
                colors = ButtonDefaults.buttonColors(backgroundColor = color)
            ) {
                Text(
                    text = "Retry",
                    fontWeight = FontWeight.Medium,
                    fontSize = 14.sp,
                    fontFamily = NCMTypography.fontFamilyRobotoMedium,
                    letterSpacing = 0.07.sp
                )
            }
        }
    }
}
