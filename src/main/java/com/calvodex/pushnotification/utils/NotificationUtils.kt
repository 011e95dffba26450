/*
 * Holds push-notification setup: day and module-name helpers for filter screens, plus the
 * NotificationUtils singleton. The host sets application, callbacks, preferences (through
 * initSharedPreferences) and the API service (through setApiData) before use, and sets product,
 * which decides which severities and channels exist. checkForNotificationPermission asks for
 * permission, either through the API 33+ runtime request, whose result goes to
 * handleNotificationPermissionRequestResult, or through a dialog; both lead to onRegisterToken,
 * which fetches the Firebase token and registers it in a background coroutine. Token deletion,
 * deRegister and clearValues undo this, and a network callback retries a failed deletion.
 */
package com.calvodex.pushnotification.utils

import com.calvodex.pushnotification.notification.AdvancedFilterItem
import com.calvodex.pushnotification.notification.InterfaceItem
import com.calvodex.pushnotification.notification.SourceItem
import java.time.DayOfWeek
import java.util.Locale
import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.messaging.FirebaseMessaging
import com.calvodex.pushnotification.R
import com.calvodex.pushnotification.api.APIResultWrapper
import com.calvodex.pushnotification.api.ApiTemplate
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import retrofit2.Retrofit
import com.calvodex.pushnotification.notification.RegistrationModel
import com.calvodex.pushnotification.notification.registerDeviceRequest
import org.json.JSONObject

/**
 * Returns the days missing from weekDays in Monday-first enum order, title-cased; MONDAY to FRIDAY
 * gives ["Saturday", "Sunday"].
 */
fun getWeekend(weekDays: List<DayOfWeek>):List<String>{
    return (DayOfWeek.entries.toSet() - weekDays.toSet()).map {
        it.name.lowercase().replaceFirstChar { it.titlecase(Locale.getDefault()) }
    }
}
/**
 * Builds a short label for the days not excluded, in Sunday-first order, and excluded names must
 * match exactly. ["Saturday", "Sunday"] gives "Mon, Tue, Wed, Thu, Fri", no exclusions give
 * "Everyday", and excluding all seven gives an empty string.
 */
fun getWeekdays(excludedDays: List<String>): String {
    val allDays = listOf(
        "Sunday", "Monday", "Tuesday", "Wednesday",
        "Thursday", "Friday", "Saturday"
    )

    val selectedDays = allDays.filter { !excludedDays.contains(it) }

    return if (selectedDays.size == 7) {
        "Everyday"
    } else {
        selectedDays.joinToString(", ") { it.take(3) }
    }
}
/**
 * Parses excluded day names in any case and returns the remaining DayOfWeek values, Monday first.
 * Names that are not days are dropped, so ["sunday", "Holiday"] excludes only SUNDAY.
 */
fun getSelectedWeekDays(excludedDays: List<String>): List<DayOfWeek> {
    val selected = excludedDays.mapNotNull {
        try {
            DayOfWeek.valueOf(it.uppercase())
        } catch (e: Exception) {
            null
        }
    }.toSet()

    return DayOfWeek.entries.filter { !selected.contains(it) }
}
/**
 * Maps a module display name to its preference key; getModuleName maps back, but it returns
 * unknown keys unchanged where this function returns null.
 */
fun getModuleKey(moduleName:String): String?{
    return when(moduleName){
        "Interface"-> "pnsSelectedInterface"
        "Devices"->"pnsSelectedDevices"
        "IP Groups"->"pnsSelectedIPGroups"
        "Access Points"->"pnsSelectedAccessPoints"
        "Access Point Groups"-> "pnsSelectedAccessPointGroups"
        "Interface Groups"-> "pnsSelectedInterfaceGroups"
        "SSID Groups"-> "pnsSSIDGroups"
        else->null


    }
}
/**
 * Groups filters by routerName in order of first appearance and drops items without one. Each
 * group becomes an InterfaceItem named after the router, with one SourceItem per filter, so two
 * filters on router "R1" and one on "R2" give two items; probeName below holds the router name.
 */
fun convertAdvancedFilterToInterfaceItems(advancedFilters: List<AdvancedFilterItem>): List<InterfaceItem> {
    return advancedFilters
        .filter { it.routerName != null }
        .groupBy { it.routerName!! }
        .map { (probeName, items) ->

            val sources = items.map { item ->
                SourceItem(
                    displayName = item.displayName,
                    id = item.deviceName,
                    probeName = item.probeDisplayName
                )
            }

            InterfaceItem(
                device = probeName,
                list = sources
            )
        }
}
fun getModuleName(key: String): String {

    return when (key) {

        "pnsSelectedInterface" -> "Interface"

        "selectedProfiles" ->  "Alert Profiles"
        "pnsSelectedIPGroups" ->  "IP Groups"

        "pnsSelectedDevices" -> "Devices"

        "pnsSelectedAccessPoints" ->  "Access Points"

        "pnsSelectedAccessPointGroups" ->  "Access Point Groups"

        "pnsSSIDGroups" ->  "SSID Groups"

        "pnsSelectedInterfaceGroups" -> "Interface Groups"

        else -> key
    }
}

object NotificationUtils {
    /**
     * The host must set these lateinit fields before most methods run; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callbacks: NotificationsCallbacks
    lateinit var application: Application
    lateinit var preferences: PreferencesUtil

    internal lateinit var apiService: ApiTemplate
    private var retrofit: Retrofit? = null

    // For APIs
    var apiKey: String = ""

    var buildNoStr: String = "0"

    var isDemo: Boolean = false
    var timeZone = ""

    var product: Product = Product.NFA

    var productContext = ""

    /**
     * Passed to requestPermissions and matched in handleNotificationPermissionRequestResult to
     * pick out this request's result.
     */
    const val NOTIFICATION_PERMISSION_REQUEST_CODE = 1001

    /**
     * Minimum product build number that supports push notifications.
     * This will be used to check for version compatibility.
     */
    const val NOTIFICATION_ENABLED_BUILD_NO = 128665

    var useOldDevicesUIForOPM = true
    var targetActivityClassName: String = ""

    var selectedOPMEEProbeId: String? = null

    /**
     * At most one callback is registered at a time, and it stays set until a token deletion
     * succeeds.
     */
    private var networkCallback: ConnectivityManager.NetworkCallback? = null
    /**
     * SupervisorJob keeps one failed registration from cancelling the scope for later launches;
     * the work runs on the IO dispatcher.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val severityCritical = Pair("1", R.string.notification_severity_critical)
    private val severityTrouble = Pair("2", R.string.notification_severity_trouble)
    private val severityAttention = Pair("3", R.string.notification_severity_attention)
    private val severityDown = Pair("4", R.string.notification_severity_down)
    private val severityClear = Pair("5", R.string.notification_severity_clear)

    /**
     * Severity key to display-name resource. Products outside the two groups get an empty map, so
     * no channels are created for them.
     */
    val severitiesToStringResMap: Map<String, Int>
        get() = when (product) {
            Product.NFA, Product.FWA -> mapOf(
                severityCritical,
                severityTrouble,
                severityAttention
            )

            Product.OPM_PLUS, Product.OPM -> mapOf(
                severityCritical,
                severityTrouble,
                severityAttention,
                severityDown,
                severityClear
            )

            else -> emptyMap()
        }

    val channelCritical = Pair("Critical", "1")
    val channelTrouble = Pair("Trouble", "2")
    val channelAttention = Pair("Attention", "3")
    val channelDown = Pair("Down", "4")
    val channelClear = Pair("Clear", "5")

    val notificationChannelKeyToSeverityKeyMap: Map<String, String>
        get() = when (product) {
            Product.NFA, Product.FWA -> mapOf(
                channelCritical,
                channelTrouble,
                channelAttention
            )

            Product.OPM_PLUS, Product.OPM -> mapOf(
                channelCritical,
                channelTrouble,
                channelAttention,
                channelDown,
                channelClear
            )

            else -> emptyMap()
        }

    /**
     * Reverse lookup from severity to channel base id, so "2" gives "Trouble". A key absent for
     * the current product, such as "4" under NFA, makes first throw NoSuchElementException.
     */
    fun getNotificationChannelIdForSeverityKey(severityKey: String) =
        notificationChannelKeyToSeverityKeyMap.entries.first { it.value == severityKey }.key


    fun checkNetworkConnection(): Boolean {
        val connectivityManager =
            application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return connectivityManager.isNetworkAvailable()
    }

    /**
     * Build number of the current product, or 0 if it cannot be parsed.
     */
    val buildNoInt: Long get() = buildNoStr.toLongOrNull() ?: 0

    /**
     * Case-insensitive substring test, so "Central Server" and "central" both count.
     */
    fun isCentralServer() = productContext.contains("central", true)

    fun isAPIServiceInitialized(): Boolean {
        return ::apiService.isInitialized
    }

    fun setApiData(retrofit: Retrofit) {
        this.retrofit = retrofit
        this.apiService = retrofit.create(ApiTemplate::class.java)
    }

    @Suppress("SpellCheckingInspection")
    fun initSharedPreferences(applicationContext: Context) {
        preferences = PreferencesUtil(
            applicationContext,
            "Notification_Pref"
        )
    }

    /**
     * On API 33 and above, the argument is ignored and the real POST_NOTIFICATIONS grant is
     * returned; below that, allowed is returned unchanged.
     */
    fun checkPermission(allowed: Boolean = true): Boolean {
        var x = allowed
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            x = if (ContextCompat.checkSelfPermission(
                    application,
                    android.Manifest.permission.POST_NOTIFICATIONS
                ) != PackageManager.PERMISSION_GRANTED
            ) false else true
        }
        return x
    }

    fun writeFireToken(token: String) =
        preferences.writeEncryptedValue("Fire_token", token)

    /**
     * Reads the stored token; it is empty when none was saved, or after clearValues or a dialog
     * Cancel.
     */
    val fireToken: String
        get() = preferences.readEncryptedValue("Fire_token", "")

    /**
     * @param force // If force is true, then token is registered again,
     * even if a previous token was already registered.
     */
    fun onRegisterToken(
        force: Boolean = false,
        onRegistrationSuccess: () -> Unit = { }
    ) {
        val tokenTask = FirebaseMessaging.getInstance().token
        tokenTask.addOnSuccessListener { token ->
            when {
                // Acts when the token differs from the stored one or when force is set. The token
                // is only sent for builds at or above NOTIFICATION_ENABLED_BUILD_NO or the OPM
                // products, and when it is not sent, onRegistrationSuccess is not called. Either
                // way, the alert is marked as shown.
                preferences.readEncryptedValue("Fire_token", "") != token || force -> {
                    if (buildNoInt >= NOTIFICATION_ENABLED_BUILD_NO
                        || product == Product.OPM
                        || product == Product.OPM_PLUS
                    ) {
                        registerDevice(token, onRegistrationSuccess)
                    }
                    preferences.writeEncryptedValue("notification_alert_shown", "true")
                }

                else -> {
                    //Fire token is already stored/ registered in backend
                    onRegistrationSuccess.invoke()
                }
            }
        }
        // Resetting the flag lets checkForNotificationPermission show its prompt again after a
        // failed token fetch.
        FirebaseMessaging.getInstance().token.addOnFailureListener {
            preferences.writeEncryptedValue(
                "notification_alert_shown",
                "false"
            )
        }
    }

    /**
     * Returns whether userTimeZoneId matches the device zone and, if not, a label built from the
     * raw offset, which ignores daylight saving. Asia/Kolkata, at 19800000 ms, gives "Asia/Kolkata
     * (GMT+05:30).". America/St_Johns, at -12600000 ms, gives hours -3 through truncating division
     * and minutes 30 through abs, so "GMT-03:30". An unknown id resolves to GMT, which gives
     * "GMT.".
     */
    fun getTimeZoneString(userTimeZoneId: String): Pair<Boolean, String> {
        val remoteTimeZone = TimeZone.getTimeZone(userTimeZoneId)
        val localTimeZone = TimeZone.getDefault()
        val isSameTimeZone = localTimeZone.id == remoteTimeZone.id
        val remoteTimeZoneString = if (!isSameTimeZone) {
            // Get the raw offset in milliseconds
            val offsetMillis = remoteTimeZone.rawOffset

            // Convert the offset to hours and minutes
            val offsetSeconds = offsetMillis / 1000
            val offsetHours = offsetSeconds / 3600
            val offsetMinutes = Math.abs((offsetSeconds % 3600) / 60)

            if (offsetHours == 0 && offsetMinutes == 0) remoteTimeZone.id + "."
            else {
                // Format the offset as "GMT+HH:MM" or "GMT-HH:MM"
                val offsetString = String.format(
                    Locale.US,
                    "GMT%+03d:%02d",
                    offsetHours,
                    offsetMinutes
                )
                // Get a readable name for the time zone
                "${remoteTimeZone.id} ($offsetString)."
            }
        } else ""

        return Pair(isSameTimeZone, remoteTimeZoneString)
    }

    fun registerDevice(
        token: String,
        onRegistrationSuccess: () -> Unit = { }
    ) {
        scope.launch { registerDeviceRequest(token, onRegistrationSuccess) }
    }

    /**
     * Registers quietly only when both the permission and the app-wide notification switch allow
     * it; below API 33, the stored NOTIFICATION_ALLOWED flag decides the permission part.
     * forceRegister defaults to true, so an unchanged token is sent again.
     */
    fun triggerAutoTokenRegistration(
        context: Context,
        forceRegister: Boolean = true,
        onRegistrationSuccess: () -> Unit = { }
    ) {
        val isNotificationPermissionAllowed =
            preferences.readEncryptedValue("NOTIFICATION_ALLOWED", "false") == "true"
        val hasPermission = checkPermission(isNotificationPermissionAllowed)
        val notificationEnabled =
            NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (hasPermission && notificationEnabled) {
            onRegisterToken(forceRegister, onRegistrationSuccess)
        }
    }

    /**
     * Prompts once per stored flag: the flag is written before prompting, so the prompt does not
     * repeat until a token fetch fails. onAllow runs only from the dialog's Allow button, not on
     * the API 33+ paths.
     */
    fun checkForNotificationPermission(
        activity: Activity,
        onAllow: () -> Unit = { }
    ) {
        // Ensure notification channels are created
        NotificationToneHelperFunctions.createNotificationChannelsIfNeeded(activity)
        // Channels were created above, so products and builds that return here still have them.
        if (buildNoInt < NOTIFICATION_ENABLED_BUILD_NO
            && product != Product.OPM
            && product != Product.OPM_PLUS
        ) {
            return
        }

        val notificationsShown =
            preferences.readEncryptedValue("notification_alert_shown", "false") == "true"
        if (notificationsShown) {
            return
        }

        preferences.writeEncryptedValue("notification_alert_shown", "true")

        // The runtime request result arrives at the activity, which must forward it to
        // handleNotificationPermissionRequestResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!checkPermission()) {
                preferences.writeEncryptedValue("NOTIFICATION_ALLOWED", "false")
                if (ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.POST_NOTIFICATIONS
                    ) != PackageManager.PERMISSION_GRANTED
                )
                    ActivityCompat.requestPermissions(
                        activity,
                        arrayOf(Manifest.permission.POST_NOTIFICATIONS),
                        NOTIFICATION_PERMISSION_REQUEST_CODE
                    )
            } else {
                onRegisterToken()
                preferences.writeEncryptedValue("NOTIFICATION_ALLOWED", "true")
            }
            return
        }

        // Below API 33 there is no runtime permission, so a non-cancelable dialog records the
        // user's choice.
        val builder = MaterialAlertDialogBuilder(activity).setCancelable(false)
        builder.setTitle(
            when (product) {
                Product.NFA -> "NetFlow Analyzer would like to send you notifications"
                Product.FWA -> "Firewall Analyzer would like to send you notifications"
                Product.OPM, Product.OPM_PLUS -> "OpManager would like to send you notifications"
                Product.APM -> "Applications Manager would like to send you notifications"
                Product.NCM -> "Network Configuration Manager would like to send you notifications"
                Product.OPUTILS -> "OPUtils would like to send you notifications"
            }
        )
        builder.setMessage("Notifications will be received by the app through Firebase Cloud Messaging Service by Google")
            .setPositiveButton("Allow") { _, _ ->
                onRegisterToken()
                onAllow()
                preferences.writeEncryptedValue("NOTIFICATION_ALLOWED", "true")
            }
            .setNegativeButton("Cancel") { _, _ ->
                preferences.writeEncryptedValue("Fire_token", "")
                preferences.writeEncryptedValue("NOTIFICATION_ALLOWED", "false")
            }
        builder.show()
    }

    fun handleNotificationPermissionRequestResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onRegisterToken()
                preferences.writeEncryptedValue("NOTIFICATION_ALLOWED", "true")
            } else {
                preferences.writeEncryptedValue("NOTIFICATION_ALLOWED", "false")
            }
        }
    }

    /**
     * On failure, the "deletekey" marker is set to "null" and a network callback retries once a
     * connection appears; on success, the marker is cleared and the callback removed.
     */
    fun forceDeleteFirebaseToken() {
        FirebaseMessaging.getInstance().deleteToken()
            .addOnFailureListener {
                preferences.writeEncryptedValue("deletekey", "null")
                val connectivityManager =
                    application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                registerNetworkCallbackForDeletion(connectivityManager)
            }
            .addOnSuccessListener {
                preferences.writeEncryptedValue("deletekey", "")
                unregisterNetworkCallback()
            }
    }

    /**
     * Retries a deletion whose last attempt left the "null" marker, immediately when a network is
     * available and otherwise through the network callback.
     */
    fun tryDeletingFireTokenIfLastFailed() {
        if (preferences.readEncryptedValue("deletekey", "") == "null") {
            val connectivityManager: ConnectivityManager =
                application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (connectivityManager.isNetworkAvailable()) {
                forceDeleteFirebaseToken()
            } else {
                registerNetworkCallbackForDeletion(connectivityManager)
            }
        }
    }

    /**
     * The early return keeps a single callback. Android calls onAvailable for networks that
     * already match, so registering while online retries at once, and each newly available network
     * retries again until deletion succeeds.
     */
    private fun registerNetworkCallbackForDeletion(connectivityManager: ConnectivityManager) {
        if (networkCallback != null) {
            return
        }

        // Retry the token deletion once a network becomes available
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                forceDeleteFirebaseToken()
            }
        }

        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) // Check for full connectivity
            .build()

        connectivityManager.registerNetworkCallback(request, networkCallback!!)
    }

    private fun unregisterNetworkCallback() {
        if (networkCallback != null) {
            try {
                val connectivityManager =
                    application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                connectivityManager.unregisterNetworkCallback(networkCallback!!)
                // Cleared only after a successful unregister; exceptions are swallowed and leave
                // the field as it was.
                networkCallback = null
            } catch (ex: Exception) {
                return
            }
        }
    }

    /**
     * @return true if the de-registration request succeeded, else false
     */
    suspend fun deRegister(): Boolean {
        // Returns true only when the server reply has an empty message, and in that case local
        // values are kept. An empty stored token, an error reply or any exception clears local
        // values and returns false; any other result from makeAPICall returns false without
        // clearing.
        return try {
            val cacheKey = preferences.readEncryptedValue("Fire_token", "")
            if (cacheKey.isNotEmpty()) {
                when (val deRegister = APIResultWrapper.makeAPICall(false) {
                    val reply = RegistrationModel(JSONObject(apiService.deRegisterToken(cacheKey)))
                    if (reply.message.isEmpty()) APIResultWrapper.Success(reply.result)
                    else APIResultWrapper.Error(message = reply.message)
                }) {
                    is APIResultWrapper.Success -> {
                        return true
                    }

                    is APIResultWrapper.Error -> clearValues()
                    else -> {}
                }
            } else clearValues()
            false
        } catch (e: Exception) {
            clearValues()
            false
        }
    }

    /**
     * Resets configuration fields to defaults, clears the stored token, cancels every notification
     * the app has posted and drops any pending deletion callback; preferences, callbacks and the
     * API service stay set.
     */
    fun clearValues() {
        apiKey = ""
        isDemo = false
        buildNoStr = "0"
        targetActivityClassName = ""
        product = Product.NFA
        preferences.writeEncryptedValue("Fire_token", "")
        if (::application.isInitialized) {
            application.getSystemService(Context.NOTIFICATION_SERVICE).run {
                if (this is NotificationManager?)
                    this?.cancelAll() // cancel all notification
            }
        }
        unregisterNetworkCallback()
    }
}
