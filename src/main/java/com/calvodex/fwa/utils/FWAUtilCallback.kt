package com.calvodex.fwa.utils

/** What the firewall library asks of the app hosting it; every hook may be left out. */
interface FWAUtilCallback {
    fun addEventToApptics(event: String) {}
    fun addEventToApptics(event: String, properties: HashMap<String, String>) = addEventToApptics(event)
    /** The server refused the session's API key: the app logs the user out. */
    fun onAPIKeyExpired() {}
    /** A link in a report was tapped. */
    fun urlClicked(url: String) {}
}
