/*
 * Loads one module's source details through makeAPICall and publishes the wrapped result to the
 * current source list. When startLoading is set, it also logs one analytics event per outcome,
 * tagged with the module name: success, no data, or another failure.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationUtils
import kotlinx.coroutines.sync.withLock

internal suspend fun NotificationViewmodel.loadModuleDetails(
    startLoading: Boolean,
    moduleName: String,
    extraParams: Map<String, String> = mapOf(),
    fromFilters: Boolean = false
) {
    try {
        val items = APIResultWrapper.makeAPICall {
            // The mutex belongs to the view model, so calls that overlap wait here and fetch one
            // at a time.
            mutex.withLock { fetchModuleDetails(moduleName, extraParams, fromFilters) }
        }
        if (startLoading) {
            if (items is APIResultWrapper.Success) {
                NotificationUtils.callbacks.addEvent(
                    event = "ZA_NOTIFICATION_SOURCE_FETCH_SUCCESS-NOTIFICATION_SOURCE_CHANGE",
                    extraEventInfo = Constants.getAppticsCustomProperty(
                        mapOf(
                            "module" to moduleName
                        )
                    )
                )
            } else if (items is APIResultWrapper.Error) {
                // Only NO_DATA_AVAILABLE gets the no-data event. Every other error type falls
                // through to the failed event below, and a result that is neither Success nor
                // Error logs nothing.
                if (items.errorType == APIResultWrapper.ErrorType.NO_DATA_AVAILABLE) {
                    NotificationUtils.callbacks.addEvent(
                        event = "ZA_NOTIFICATION_SOURCE_FETCH_NODATA-NOTIFICATION_SOURCE_CHANGE",
                        extraEventInfo = Constants.getAppticsCustomProperty(
                            mapOf(
                                "module" to moduleName
                            )
                        )
                    )
                } else {
                    NotificationUtils.callbacks.addEvent(
                        event = "ZA_NOTIFICATION_SOURCE_FETCH_FAILED-NOTIFICATION_SOURCE_CHANGE",
                        extraEventInfo = Constants.getAppticsCustomProperty(
                            mapOf(
                                "module" to moduleName
                            )
                        )
                    )
                }
            }
        }
        // This runs whether or not startLoading is set, so Error results are published too, not
        // only successes.
        _currentSourceList.value = items
    } catch (ex: Exception) {
        // Failures are ignored; the current source list keeps its previous value.
    }
}
