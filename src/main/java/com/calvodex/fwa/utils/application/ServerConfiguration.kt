package com.calvodex.fwa.utils.application

/** The logged-in server's settings the firewall screens depend on (build number gates API forms). */
object ServerConfiguration {
    @get:JvmName("buildNumber")
    var buildNumber = 0L

    fun getBuildNumber(): Long = buildNumber

    var productName = ""
    /** True once the app has passed the server's settings (FWAUtil.setServerConfig). */
    var hasData = false
}
