/*
 * Clears the view model's update-failure flag, then suspends while the bottom sheet opens.
 */
package com.calvodex.pushnotification.notification

import androidx.compose.material.ModalBottomSheetState

suspend fun showSheetAfterUpdateFailure(viewModel: NotificationViewmodel, sheetState: ModalBottomSheetState) {
    viewModel.updateNotificationFailed.value = false

    sheetState.show()
}
