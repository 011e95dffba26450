/*
 * Suspends for three seconds, then moves the registration state to LoadingMore; cancelling the
 * coroutine before then skips the update.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import kotlinx.coroutines.delay

internal suspend fun NotificationViewmodel.showLoadingAfterRegisterDelay() {
    delay(3000)
    _registrationState.value = APIResultWrapper.LoadingMore("")
}
