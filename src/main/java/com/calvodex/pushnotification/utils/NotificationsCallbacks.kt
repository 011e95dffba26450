/*
 * Contract for the host app: event logging, dependency setup, login redirect returning a Boolean,
 * and mapping a severity to a color string.
 */
package com.calvodex.pushnotification.utils

import android.app.Application
import androidx.fragment.app.FragmentActivity

interface NotificationsCallbacks {
    fun addEvent(event: String, extraEventInfo: HashMap<String, Any>? = null)
    fun initializeDependencies(application: Application)
    fun navigateToLoginIfNotLoggedIn(activity: FragmentActivity): Boolean
    fun getSeverityColorString(severity: String): String
}
