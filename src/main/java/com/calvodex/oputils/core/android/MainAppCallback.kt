/*
 * Lets the host app reload preferences, supply header data and log events.
 */
package com.calvodex.oputils.core.android

interface MainAppCallback {
    fun loadPreference()
    fun getAPIHeaderData(): APIHeaderData
    fun addAppticsEvents(eventName: String?)
}
