/*
 * Holds analytics event names as string constants, grouped by feature into nested objects. Each
 * value is its constant's own name followed by a hyphen and the name of its group.
 * Notification_Diagnosis and NOTIFICATION_REGISTER only hold names. NOTIFICATION_SOURCE_CHANGE
 * also has two helpers that turn an APIResultWrapper outcome into one of its events. They send
 * that event through NotificationUtils.callbacks.addEvent, with the module name wrapped by
 * Constants.getAppticsCustomProperty.
 */
package com.calvodex.pushnotification.utils

import com.calvodex.pushnotification.api.APIResultWrapper

object ZAEvents {

    object Notification_Diagnosis{
        const val ZA_SERVER_REACHABILITY_CHECK_FAILURE          = "ZA_SERVER_REACHABILITY_CHECK_FAILURE-Notification_Diagnosis"
        const val ZA_NETWORK_CONNECTIVITY_CHECK_FAILURE         = "ZA_NETWORK_CONNECTIVITY_CHECK_FAILURE-Notification_Diagnosis"
        const val ZA_NOTIFICATION_SETTING_CHECK_FAILURE         = "ZA_NOTIFICATION_SETTING_CHECK_FAILURE-Notification_Diagnosis"
        const val ZA_TEST_NOTIFICATION_SEND_FAILURE             = "ZA_TEST_NOTIFICATION_SEND_FAILURE-Notification_Diagnosis"
        const val ZA_NOTIFICATION_DIAGNOSTIC_PROCESS_COMPLETE   = "ZA_NOTIFICATION_DIAGNOSTIC_PROCESS_COMPLETE-Notification_Diagnosis"
        const val ZA_NOTIFICATION_DIAGNOSIS_STARTED             = "ZA_NOTIFICATION_DIAGNOSIS_STARTED-Notification_Diagnosis"
        const val ZA_NOTIFICATION_DIAGNOSIS_RESTARTED           = "ZA_NOTIFICATION_DIAGNOSIS_RESTARTED-Notification_Diagnosis"

    }
    object NOTIFICATION_REGISTER {
        const val ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED   = "ZA_NOTIFICATION_REGISTERED_TO_SERVER_FAILED-NOTIFICATION_REGISTER"
        const val ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY= "ZA_NOTIFICATION_REGISTERED_TO_SERVER_SUCCESFULLY-NOTIFICATION_REGISTER"
        const val ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE  = "ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER"
        const val ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE  = "ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE-NOTIFICATION_REGISTER"
        const val ZA_UPDATE_NOTIFICATION_API_FAILED             = "ZA_UPDATE_NOTIFICATION_API_FAILED-NOTIFICATION_REGISTER"
        const val ZA_NOTIFICATION_TONE_UPDATED                  = "ZA_NOTIFICATION_TONE_UPDATED-NOTIFICATION_REGISTER"
    }

    object NOTIFICATION_SOURCE_CHANGE {
        const val ZA_NOTIFICATION_BUSINESS_HRS_UPDATED          = "ZA_NOTIFICATION_BUSINESS_HRS_UPDATED-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SEVERITY_OFF                  = "ZA_NOTIFICATION_SEVERITY_OFF-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SEVERITY_ON                   = "ZA_NOTIFICATION_SEVERITY_ON-NOTIFICATION_SOURCE_CHANGE"
        /**
         * The helpers in this object never send the three fetch events. They use only the enabled,
         * disabled and update-result constants.
         */
        const val ZA_NOTIFICATION_SOURCE_FETCH_FAILED           = "ZA_NOTIFICATION_SOURCE_FETCH_FAILED-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SOURCE_FETCH_SUCCESS          = "ZA_NOTIFICATION_SOURCE_FETCH_SUCCESS-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SOURCE_FETCH_NODATA          = "ZA_NOTIFICATION_SOURCE_FETCH_NODATA-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SOURCE_UPDATE_SUCCESS          = "ZA_NOTIFICATION_SOURCE_UPDATE_SUCCESS-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SOURCE_ENABLED                = "ZA_NOTIFICATION_SOURCE_ENABLED-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SOURCE_DISABLED         = "ZA_NOTIFICATION_SOURCE_DISABLED-NOTIFICATION_SOURCE_CHANGE"
        const val ZA_NOTIFICATION_SOURCE_UPDATE_FAILED          = "ZA_NOTIFICATION_SOURCE_UPDATE_FAILED-NOTIFICATION_SOURCE_CHANGE"

        /**
         * Logs an event for a source toggle only when the call succeeded. For example, a Success
         * result with isEnabled false and moduleName "alerts" records
         * ZA_NOTIFICATION_SOURCE_DISABLED with moduleName set to "alerts".
         */
        fun updateSourceStatusEvent(
            apiResult: APIResultWrapper<*>,
            isEnabled: Boolean,
            moduleName: String,
        ) {
            // The type check works on the star-projected wrapper whatever its payload type. Any
            // result other than Success, including Error, leaves the method without logging, so a
            // failed toggle records no event here.
            if (apiResult is APIResultWrapper.Success) {
                // isEnabled alone decides which of the two event names is logged. Both branches
                // attach the same single-key map, so the module name is the only extra data
                // recorded.
                if (isEnabled)
                    NotificationUtils.callbacks.addEvent(
                        ZA_NOTIFICATION_SOURCE_ENABLED,
                        Constants.getAppticsCustomProperty(
                            mapOf(
                                "moduleName" to moduleName
                            )
                        )
                    )
                else
                    NotificationUtils.callbacks.addEvent(
                        ZA_NOTIFICATION_SOURCE_DISABLED, Constants.getAppticsCustomProperty(
                            mapOf(
                                "moduleName" to moduleName
                            )
                        )
                    )
            }
        }


        /**
         * Maps the outcome of a source update to one event: Success logs UPDATE_SUCCESS, Error
         * logs UPDATE_FAILED, and any other wrapper subtype logs nothing. For example, an Error
         * for moduleName "alerts" records ZA_NOTIFICATION_SOURCE_UPDATE_FAILED with moduleName set
         * to "alerts".
         */
        fun updateSourceUpdateResultEvent(
            apiResult: APIResultWrapper<*>,
            moduleName: String,
        ) {
            if (apiResult is APIResultWrapper.Success) {
                NotificationUtils.callbacks.addEvent(
                    ZA_NOTIFICATION_SOURCE_UPDATE_SUCCESS,
                    Constants.getAppticsCustomProperty(
                        mapOf(
                            "moduleName" to moduleName
                        )
                    )
                )
            } else if (apiResult is APIResultWrapper.Error) {
                // Only the module name goes with the failure event; no detail from the Error
                // itself is passed on.
                NotificationUtils.callbacks.addEvent(
                    ZA_NOTIFICATION_SOURCE_UPDATE_FAILED,
                    Constants.getAppticsCustomProperty(
                        mapOf(
                            "moduleName" to moduleName
                        )
                    )
                )
            }
        }

    }
}
