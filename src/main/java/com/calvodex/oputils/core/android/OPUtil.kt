/*
 * Holds process-wide settings for talking to a server in one singleton: credentials, the parts of
 * the server address, a build number and a probe id. It also turns these into request URLs.
 * setApiData must run before apiService is read, and initSharedPreferences must run before the
 * encrypted read or write methods; otherwise the lateinit access throws. Work it cannot do alone
 * goes to the main-app callback. Each callback-backed method does nothing without a callback,
 * except getAPIHeaderData, which throws.
 */
package com.calvodex.oputils.core.android

import android.content.Context
import java.net.URL
import javax.net.ssl.SSLSocketFactory
import retrofit2.Retrofit

object OPUtil {
    /**
     * Fixed at 60 and only exposed through getServerTimeout; the unit is up to whoever reads it.
     */
    private val serverTimeout: Long = 60
    private var apiKey: String = ""
    private var userName: String = ""
    @JvmField var domainString: String = ""
    @JvmField var serverName: String = ""
    @JvmField var serverPort: String = ""
    private var isAllowed: String = ""
    /**
     * Null means no probe id. appendeeProbeId adds nothing for null, empty or the literal text
     * "null".
     */
    @JvmField var eeProbeID: String? = null
    /**
     * getModifiedUrl parses this as an integer, and empty or non-numeric text counts as 0.
     */
    private var buildNoStr: String = ""
    private var sslContext: SSLSocketFactory? = null

    /**
     * Assigned only by initSharedPreferences.
     */
    private lateinit var sharedPreferences: PreferencesUtil
    private var mainAppCallback: MainAppCallback? = null

    lateinit var apiService: ApiService
    private var retrofit: Retrofit? = null

    /**
     * lateinit, so reading it before assignment throws.
     */
    lateinit var application: Context

    fun getServerTimeout(): Long {
        return serverTimeout
    }

    fun getApiKey(): String {
        return apiKey
    }

    fun setApiKey(apiKey: String) {
        OPUtil.apiKey = apiKey
    }

    fun getUserName(): String {
        return userName
    }

    fun setUserName(userName: String) {
        OPUtil.userName = userName
    }

    fun getDomainString(): String {
        return domainString
    }

    fun setDomainString(domainString: String) {
        OPUtil.domainString = domainString
    }

    fun getServerName(): String {
        return serverName
    }

    fun setServerName(serverName: String) {
        OPUtil.serverName = serverName
    }

    fun getServerPort(): String {
        return serverPort
    }

    fun setServerPort(serverPort: String) {
        OPUtil.serverPort = serverPort
    }

    fun isAllowed(): String {
        return isAllowed
    }

    fun setAllowed(allowed: String) {
        this.isAllowed = allowed
    }

    fun getSslContext(): SSLSocketFactory? {
        return sslContext
    }

    fun setSslContext(sslContext: SSLSocketFactory?) {
        OPUtil.sslContext = sslContext
    }

    fun getEeProbeID(): String? {
        return eeProbeID
    }

    fun setEeProbeID(eeProbeID: String?) {
        OPUtil.eeProbeID = eeProbeID
    }

    fun setApiData(retrofit: Retrofit) {
        // Answers come back on the main thread, where the view models set their LiveData (Retrofit's default on a
        // device; said here so it holds wherever the platform is not detected).
        OPUtil.retrofit = retrofit.newBuilder().callbackExecutor { android.os.Handler(android.os.Looper.getMainLooper()).post(it) }.build()
        // The proxy is created from the rebuilt Retrofit, so every call it makes delivers results
        // through the main-thread executor above.
        apiService = OPUtil.retrofit!!.create(ApiService::class.java)
    }

    fun getBuildNoStr(): String {
        return buildNoStr
    }

    fun setBuildNoStr(buildNoStr: String) {
        this.buildNoStr = buildNoStr
    }

    fun getServerBaseURL(): String {
        // If any address part is missing, the callback is asked to reload preferences, and the URL
        // is then built from whatever the fields hold afterwards.
        if (domainString.isEmpty() || serverName.isEmpty() || serverPort.isEmpty() || serverPort.toInt() == 0) {
            loadPreference()
        }
        return "$domainString://$serverName:$serverPort"
    }

    fun setMainAppCallback(callback: MainAppCallback) {
        mainAppCallback = callback
    }

    fun appendeeProbeId(url: String): String {
        var generatedUrl = url
        if (!eeProbeID.isNullOrEmpty()) {
            // this is to avoid -> eeProbeID=null
            if (eeProbeID == "null") {
                return generatedUrl
            }
            // Example: with eeProbeID "7", "a/b?x=1" becomes "a/b?x=1&eeProbeID=7" and "a/b"
            // becomes "a/b?eeProbeID=7".
            val prefixChar: String = if (generatedUrl.contains("?")) "&" else "?"
            generatedUrl = "$generatedUrl${prefixChar}eeProbeID=$eeProbeID"
            return generatedUrl
        }
        return generatedUrl

    }

    fun appendAPI(url: String): String {
        val start = if (url.contains("?")) "&" else "?"
        // Nothing is encoded. Example: "a?x=1" with apiKey "k" gives "a?x=1&apiKey=k".
        return "$url${start}apiKey=$apiKey"
    }

    fun getModifiedUrl(url: URL): String {
        // Newer builds: strip apiKey from the query and append eeProbeID instead
        if ((this.buildNoStr.toIntOrNull() ?: 0) >= 128100) {
            val stringBuilder = StringBuilder()
            if (!url.query.isNullOrEmpty()) {
                // Any parameter whose text contains "apiKey" is dropped. Example: query
                // "apiKey=k&x=1" keeps "x=1&", and once the trailing "&" is trimmed the URL ends
                // "?x=1", before eeProbeID is appended.
                val queryParams = url.query.split("&".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                for (eachValue in queryParams) {
                    if (!eachValue.contains("apiKey")) stringBuilder.append("$eachValue&")
                }
                var urlString = url.toString()
                    .replace(url.query, stringBuilder.toString())
                if (urlString.endsWith("&")) urlString = urlString.substring(0, urlString.length - 1)
                return if (eeProbeID != null) appendeeProbeId(urlString) else urlString
            }
            // A URL without a query is returned unchanged, and no eeProbeID is appended.
            return url.toString()
        }
        // For builds below 128100, or an unparsable build number, apiKey is appended unless
        // "apiKey" already appears anywhere in the URL.
        return if (!url.toString().contains("apiKey")) appendAPI(url.toString()) else url.toString()
    }

    fun addAppticsEvent(eventName: String) {
        mainAppCallback?.addAppticsEvents(eventName)
    }

    fun loadPreference() {
        mainAppCallback?.loadPreference()
    }

    fun getAPIHeaderData(): APIHeaderData {
        // Unlike the other callback-backed methods, this fails when no callback is set instead of
        // silently yielding nothing.
        return mainAppCallback?.getAPIHeaderData()
            ?: throw IllegalStateException("MainAppCallback not initialized")
    }

    fun writeSharedPreferences(key: String, value: String) {
        sharedPreferences.writeEncryptedValue(key, value)
    }

    fun initSharedPreferences(applicationContext: Context) {
        // The file name is fixed, so calling this again opens the same store.
        sharedPreferences = PreferencesUtil(applicationContext, "oputils_core_shared_preferences")
    }

    fun readEncryptedValue(key: String, defaultValue: String) =
        sharedPreferences.readEncryptedValue(key, defaultValue)
}
