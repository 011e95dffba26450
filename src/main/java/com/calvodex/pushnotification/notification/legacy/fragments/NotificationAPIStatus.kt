/*
 * Closed set of states for a notification API request, where only Error carries data: its message.
 */
package com.calvodex.pushnotification.notification.legacy.fragments

sealed class NotificationAPIStatus {
    object None : NotificationAPIStatus()
    object Loading : NotificationAPIStatus()
    data class Error(val message: String) : NotificationAPIStatus()
    object Success : NotificationAPIStatus()
}
