/*
 * Implementers supply event logging, header data, and preference loading through these hooks.
 */
package com.calvodex.ncmlib.Utils

interface NCMCallbacks {
    /**
     * Properties default to null, so callers may pass only an event name.
     */
    fun addEvent(event: String, properties: HashMap<String, Any>? = null)

    fun getAPIHeaderData(): APIHeaderData

    fun loadPreferences()
}
