/*
 * Three registration outcomes; RegistrationModel.status returns SUCCESS.
 */
package com.calvodex.pushnotification.notification

enum class RegistrationState {
    NONE, SUCCESS, FAILURE
}
