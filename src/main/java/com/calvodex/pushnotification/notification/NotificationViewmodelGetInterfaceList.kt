/*
 * Fetches the interface list for multi-selection and publishes the outcome to the view model's
 * interface-list state. The call result is Success with the list, Error NO_DATA_AVAILABLE when the
 * list is empty, or API_ERROR carrying the response message. A backup copy of the list is stored
 * on the view model first. When startLoading is true, an analytics event matching the outcome is
 * logged before the result is published.
 */
package com.calvodex.pushnotification.notification

import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.utils.Constants
import com.calvodex.pushnotification.utils.NotificationUtils
import kotlinx.coroutines.CoroutineScope

@Suppress("UNCHECKED_CAST")
internal class NotificationViewmodelGetInterfaceList(private val startLoading: Boolean, private val viewmodel: NotificationViewmodel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val response = try {
            APIResultWrapper.makeAPICall {
                val apiResponse = viewmodel.apiService.listDevForMultiSel()
                val interfaceModelNew = InterfaceModelNew(apiResponse)
                if (interfaceModelNew.getMessage().isEmpty()) {
                    // Selected IDs are collected from the "pnsSelectedInterface" entries of every
                    // advanced filter and flattened into one list; filters without that key are
                    // skipped by mapNotNull.
                    viewmodel._backupInterfaceList.value = interfaceModelNew.getInterfaceList(viewmodel.backupNotificationSetting.advancedFilters.mapNotNull { it["pnsSelectedInterface"] }.flatten()).map(InterfaceItem::deepCopy)
                    // On Success the published data is a second mapped copy, a separate list from
                    // the one stored as backup.
                    if (viewmodel._backupInterfaceList.value.isEmpty()) APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA_AVAILABLE, message = "No Data Available") else APIResultWrapper.Success(data = viewmodel._backupInterfaceList.value.map(InterfaceItem::deepCopy))
                } else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, message = interfaceModelNew.getMessage())
            }
        } catch (exception: Exception) {
            // Any exception from the call ends the method here, so _interfaceList keeps its
            // previous value.
            return
        }
        try {
            if (startLoading) {
                if (response is APIResultWrapper.Success<List<InterfaceItem>>)
                    NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_SOURCE_FETCH_SUCCESS-NOTIFICATION_SOURCE_CHANGE", Constants.getAppticsCustomProperty(mapOf("module" to "Interface")))
                else if (response is APIResultWrapper.Error) {
                    if (response.errorType == APIResultWrapper.ErrorType.NO_DATA_AVAILABLE)
                        NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_SOURCE_FETCH_NODATA-NOTIFICATION_SOURCE_CHANGE", Constants.getAppticsCustomProperty(mapOf("module" to "Interface")))
                    else
                        NotificationUtils.callbacks.addEvent("ZA_NOTIFICATION_SOURCE_FETCH_FAILED-NOTIFICATION_SOURCE_CHANGE", Constants.getAppticsCustomProperty(mapOf("module" to "Interface")))
                }
            }
            // Published whether or not startLoading is set; exceptions here are swallowed.
            viewmodel._interfaceList.value = response

        } catch (exception: Exception) {
        }
    }
}
