/*
 * Suspends for five seconds, then sets the registration state to LoadingMore, unless the coroutine
 * is cancelled first.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import kotlinx.coroutines.delay

internal suspend fun NotificationViewmodel.showLoadingAfterUpdateDelay() {
    delay(5000)
    _registrationState.value = APIResultWrapper.LoadingMore("")
}
