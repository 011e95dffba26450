package com.calvodex.apm.utils

import android.app.Activity
import com.calvodex.apm.R
import javax.net.ssl.SSLSocketFactory

/**
 * this class maintains some important constants
 * */
object OPMAPMUTILS {
    /*
     * One shared instance (Java reaches it as OPMAPMUTILS.INSTANCE); reading any lateinit field
     * here before it is assigned throws UninitializedPropertyAccessException.
     */

    /** whether the build number is known */
    var apmBuildNumberIsPresent = false

    /** domain part of the server url */
    lateinit var apmDomainString: String

    /** server port */
    lateinit var apmPort: String

    /** servername */
    lateinit var apmServerName: String

    /** APM build number */
    var apmBuildNumber: String = ""

    /** default system timeout */
    lateinit var apmTimeout: String

    /** API key */
    lateinit var apmAPIKey: String

    /** role of the user */
    lateinit var apmRole: String


    /**
     * SSL socket factory used for connections to the server
     */
    var sslContext: SSLSocketFactory? = null

    /**
     * Must be assigned before getServerBaseURL runs or appDelegate is first read.
     */
    lateinit var activity: Activity

    /** The activity when one is set, else null. */
    fun activityOrNull(): Activity? = if (::activity.isInitialized) activity else null

    /**
     * always returns current server url
     * */
    fun getServerBaseURL(): String {
        val urlWithPlaceholder = activity.getString(R.string.url_protocol_server)
        // The resource string needs three placeholders, filled in this order: server name, port,
        // domain string.
        return String.format(
            urlWithPlaceholder, apmServerName, apmPort, apmDomainString
        )
    }
}
