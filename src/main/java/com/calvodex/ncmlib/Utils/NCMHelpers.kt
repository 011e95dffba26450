package com.calvodex.ncmlib.Utils

import android.content.Context
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import com.calvodex.ncmlib.NavigationLib.drillDown
import com.calvodex.ncmlib.NavigationLib.isFromAlarms
import com.calvodex.ncmlib.NavigationLib.isModule
import com.calvodex.ncmlib.R
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import com.calvodex.ncmlib.inventory.devices.deviceDetails.Operations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.devOperations
import com.calvodex.ncmlib.inventory.devices.deviceDetails.lastSelectedSNMPProfile
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

enum class Status { SUCCESS, FAILURE, NOT_BACKED_UP }

object NCMConstants {
    const val SUCCESS = "SUCCESS"
    const val LOADING_INDICATOR = "LOADING_INDICATOR"
}

private fun statusOf(status: String) = status.lowercase()

/** Icon of a backup status: success, failure, or not backed up. */
fun GetBackupIcon(status: String): Int = when {
    statusOf(status).startsWith("success") -> R.drawable.ic_success
    statusOf(status).startsWith("fail") -> R.drawable.ic_failed
    else -> R.drawable.ic_version
}

fun getComplianceStatusIcon(status: String): Int = when (statusOf(status)) {
    "compliant" -> R.drawable.ic_success
    "violation", "non-compliant", "noncompliant" -> R.drawable.ic_failed
    else -> R.drawable.ic_version
}

fun getComplianceTint(status: String): Int = when (statusOf(status)) {
    "compliant" -> R.color.success_status
    "violation", "non-compliant", "noncompliant" -> R.color.failed_text
    else -> R.color.hint_color
}

/** Colour of an operation status: green success, red failure, blue while running, grey else. */
fun getStatusColor(status: String): Color = when {
    statusOf(status).startsWith("success") -> Color(0xFF2E7D32)
    statusOf(status).startsWith("fail") -> Color(0xFFD32F2F)
    statusOf(status).contains("progress") || statusOf(status).contains("running") -> Color(0xFF1976D2)
    else -> Color(0xFF9E9E9E)
}

fun getLastOperationBGcolor(status: String): Color = getStatusColor(status).copy(alpha = 0.25f)

fun getLastOperationBorder(status: String): Color = getStatusColor(status)

private var anyOngoingOperations = false

/** True while a device operation started from a snackbar is running. */
fun isAnyOngoingOperations(): Boolean = anyOngoingOperations

fun setAnyOngoingOperations(value: Boolean) { anyOngoingOperations = value }

fun clickedEvent(operation: Operations) = NCMUtil.callbacks.addEvent("ZA_${operation.name}_CLICKED-DEVICES")

fun successEvent(operation: Operations) = NCMUtil.callbacks.addEvent("ZA_${operation.name}_SUCCESS-DEVICES")

fun failureEvent(operation: Operations) = NCMUtil.callbacks.addEvent("ZA_${operation.name}_FAILURE-DEVICES")

/** Shows the operation's progress text again (the "Loading" snackbar). */
fun SnackbarTextAction(snackbarHostState: SnackbarHostState, text: String): suspend CoroutineScope.() -> Unit = {
    snackbarHostState.showSnackbar(text, "Loading")
}

/** Runs the last device operation again and shows its outcome. */
fun LastOperationAction(
    operation: Pair<String, Operations>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState,
    snackbarVisibilityState: MutableState<Boolean>
): suspend CoroutineScope.() -> Unit = {
    snackbarVisibilityState.value = true
    val result = devOperations(operation.first, operation.second, lastSelectedSNMPProfile.ifEmpty { null })
    snackbarVisibilityState.value = false
    scope.launch {
        snackbarHostState.currentSnackbarData?.dismiss()
        when (result) {
            is APIResultWrapper.Success -> snackbarHostState.showSnackbar(result.data.toString(), "Success")
            is APIResultWrapper.Error -> snackbarHostState.showSnackbar(result.message, "Failure")
            else -> {}
        }
    }
}

/** Plain values of a VulnerabilitiesFilters, as the list requests take them. */
data class VulFilterValues(val exploit: Boolean, val severity: String, val time: String, val dgId: String)

/**
 * Filters of a vulnerability list: exploits only, a severity code ("4" critical ..), a time span
 * ("last_7_days" or "from,to" dates) and a device group (id to name; "1" is all groups).
 */
class VulnerabilitiesFilters(
    val exploit: MutableState<Boolean>,
    val severity: MutableState<String>,
    val time: MutableState<String>,
    val deviceGroup: MutableState<Pair<String, String>> = mutableStateOf(Pair("1", "All Device Groups"))
) {
    fun removeStates() = VulFilterValues(exploit.value, severity.value, time.value, deviceGroup.value.first)

    /** Chip labels of the filters that are set. */
    fun labels(): List<String> = listOfNotNull(
        if (exploit.value) "Exploits" else null,
        severity.value.takeIf { it.isNotEmpty() }?.let { severityLabel(it) },
        time.value.takeIf { it.isNotEmpty() }?.let { if (it == "last_7_days") "Last 7 Days" else it.replace(",", " - ") },
        deviceGroup.value.takeIf { it.first != "1" }?.second
    )

    /** Clears the filter whose chip shows this label. */
    fun removeFilter(label: String) {
        when {
            label.equals("exploits", true) -> exploit.value = false
            severity.value.isNotEmpty() && label.equals(severityLabel(severity.value), true) -> severity.value = ""
            label.equals("Last 7 Days", true) || label == time.value.replace(",", " - ") -> time.value = ""
            label == deviceGroup.value.second -> deviceGroup.value = Pair("1", "All Device Groups")
        }
    }

    fun isFilterChanged(): Boolean = labels().isNotEmpty()

    /** True when the summary cards show every set filter: critical, exploits, the last 7 days; all device groups. */
    fun summaryCovers(): Boolean = (severity.value.isEmpty() || severity.value == "4") &&
        (time.value.isEmpty() || time.value == "last_7_days") && deviceGroup.value.first == "1"

    companion object {
        fun severityLabel(code: String) = when (code) { "1" -> "Low"; "2" -> "Moderate"; "3" -> "Important"; "4" -> "Critical"; else -> code }
    }
}

/** Resets the drill-down state of the library when the app starts. */
object NCMDrillDownHandlers {
    fun registerDrillDown() {
        drillDown = false
        isFromAlarms = false
        isModule = false
    }
}

/**
 * Encrypted preference store of the library, kept in the push library's store of the same kind.
 * Lists are stored as JSON arrays, so their order survives.
 */
class PreferencesUtil(applicationContext: Context, preferenceFileName: String) {
    private val store = com.calvodex.pushnotification.utils.PreferencesUtil(applicationContext, preferenceFileName)

    fun readEncryptedList(key: String, defValue: HashSet<String>): List<String> =
        store.readEncryptedValue(key, "").let { if (it.isEmpty()) defValue.toList() else Gson().fromJson(it, Array<String>::class.java).toList() }

    fun writeEncryptedList(key: String, list: List<String>): List<String> {
        store.writeEncryptedValue(key, Gson().toJson(list))
        return list
    }

    fun readEncryptedDeviceList(key: String): List<DeviceForSharedPref> =
        Gson().fromJson(store.readEncryptedValue(key, "[]"), Array<DeviceForSharedPref>::class.java).toList()

    fun writeEncryptedDeviceList(key: String, list: List<DeviceForSharedPref>): ArrayList<DeviceForSharedPref> {
        store.writeEncryptedValue(key, Gson().toJson(list))
        return ArrayList(list)
    }
}

/** True while the active network is a mobile, Wi-Fi or VPN connection. */
fun android.net.ConnectivityManager.isNetworkAvailable(): Boolean {
    val capabilities = getNetworkCapabilities(activeNetwork) ?: return false
    return listOf(android.net.NetworkCapabilities.TRANSPORT_CELLULAR, android.net.NetworkCapabilities.TRANSPORT_WIFI,
        android.net.NetworkCapabilities.TRANSPORT_VPN).any { capabilities.hasTransport(it) }
}
