/*
 * A ViewModel that reads and updates which alarm severities send push notifications, and keeps a
 * per-severity on/off switch in the default shared preferences. updateNotificationSetting turns a
 * status name into a severity code from 1 to 5 and toggles that code in the list built from the
 * stored switches. It then sends either a comma-separated list through updateNotificationsCommon
 * or a JSON settingProps payload, chosen by the build number reported by OPMDelegate. Results
 * reach the UI through Compose state (toastMessage, showSnackBar, sBoolean), and
 * setToSharedPreference then stores the switch under the lowercased status. Each network call runs
 * in viewModelScope and is recorded in the shared activejob.
 */
package com.calvodex.opm.android.fragments

import android.app.NotificationManager
import android.content.Context
import android.media.RingtoneManager
import android.os.Build
import android.preference.PreferenceManager
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

class PushNotificationModel : ViewModel() {
    var settingToneForSeverity = ""
    /**
     * Severity code "1" to "5" that updateNotificationSetting derives from the status name and
     * reuses in every later step of that call.
     */
    var severity = ""
    /**
     * Switch value after an update; a server result message sets it to the inverse of userConsent,
     * and it is then written to preferences.
     */
    var sBoolean = mutableStateOf(false)
    var showSnackBar = mutableStateOf(false)
    /**
     * Keeping the ScrollState inside Compose state means that assigning a new one through
     * scrollState recomposes whatever reads it.
     */
    private val scrollStateHolder = mutableStateOf(ScrollState(0))

    var scrollState: ScrollState
        get() = scrollStateHolder.value
        set(value) {
            scrollStateHolder.value = value
        }
    var toneName = mutableStateOf("")
    /**
     * Most recently launched network coroutine; each coroutine's finally block cancels it only
     * while it still refers to that same coroutine, so a newer job assigned in the meantime keeps
     * running.
     */
    var activejob: Job? = null
    /**
     * Properties attached to analytics events; this class only ever adds or overwrites keys, so
     * values remain from earlier calls.
     */
    var customproperty = HashMap<String, String>()

    val toastMessage = mutableStateOf("")

    /**
     * Receives the raw settings response from getNotificationSettingFromServer; viewModelScope
     * runs on the main dispatcher, so setting value directly is allowed.
     */
    val getNotificationSettingResponse by lazy {
        MutableLiveData<String>()
    }

    val getNotificationSettingFailure by lazy {
        MutableLiveData<String>()
    }

    var silentBoolean = mutableStateOf(false)

    /**
     * Reads the JSON object stored under "tone_pref", keyed by severity code; for example
     * {"2":"chime"} gives "chime" for "2" and "default" for "3", and a missing preference also
     * gives "default".
     */
    private fun getToneFromPreferences(applicationContext: Context?, severity: String): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val tone = sharedPreferences.getString("tone_pref", null)
        if (tone != null) {
            val toneRef = JSONObject(tone)
            if (toneRef.has(severity)) {
                return toneRef.optString(severity)
            }
        }
        return "default"
    }

    /**
     * notificationResponse is the settings JSON fetched earlier; when it is null, only a failure
     * toast is shown and no request is sent.
     */
    fun updateNotificationSetting(
        notificationResponse: String?,
        status: String?,
        userConsent: Boolean,
        applicationContext: Context?
    ) {
        // "Critical" maps to 1, "Trouble" to 2, "Attention" to 3 and "Down" to 4; any other
        // status, null included, maps to 5.
        if (status.equals("Critical")) {
            severity = "1"
        } else if (status.equals("Trouble")) {
            severity = "2"
        } else if (status.equals("Attention")) {
            severity = "3"
        } else if (status.equals("Down")) {
            severity = "4"
        } else {
            severity = "5"
        }
        var notificationEnabled: Boolean
        var jsonObject: JSONObject? = null;
        val newJsonObject = JSONObject()
        if (notificationResponse != null) {
            jsonObject = JSONObject(notificationResponse)
            val settingProps = jsonObject.optJSONObject("settingProps")
            var pnsSeverityProps = settingProps?.optJSONObject("pnsSeverityProps")
            // optBoolean yields false when the key is absent.
            notificationEnabled = jsonObject.optBoolean("notificationEnabled")
            val stringBuilder = getSelectedDevices(jsonObject)
            val severityString = getSeverityFromPreferences(applicationContext)
            val mutableArrayList = ArrayList<String>()
            var severityCodes: List<String> = mutableListOf()
            if (severityString.isNotEmpty()) {
                // The stored list always ends with a comma, so "1,3," is trimmed to "1,3" and
                // split into ["1","3"]; an empty string is never split, which leaves the list
                // empty.
                var trimmedSeverityString = severityString.substring(0, severityString.length - 1)
                severityCodes = trimmedSeverityString.split(",").toMutableList()
            }
            for (item in severityCodes) {
                mutableArrayList.add(item)
            }
            // check tells whether the current severity was already enabled: a found code is
            // removed, which switches it off, and an absent one is appended below, which switches
            // it on.
            var check = 0
            var severityList = ""
            try {
                for (i in mutableArrayList.indices) {
                    if (mutableArrayList[i].equals(severity)) {
                        check += 1
                        mutableArrayList.removeAt(i)
                    }
                }
            } catch (e: Exception) {
            }
            // The tone entry for this severity is dropped first and put back only when the
            // severity is being enabled, so the props hold it only in the "on" case.
            if (settingProps != null && pnsSeverityProps != null) {
                pnsSeverityProps.remove(severity)
            }
            var toneForSeverity = getToneFromPreferences(applicationContext, severity)

            if (check == 0) {
                mutableArrayList.add(severity)
                if (pnsSeverityProps != null) {
                    pnsSeverityProps.put(severity, toneForSeverity)
                }

            }
            // When the server response has no pnsSeverityProps, a plain string is sent in its
            // place: "{}" with consent, otherwise something like "{2:default}" built by
            // interpolation.
            if (pnsSeverityProps == null) {
                if (userConsent) {
                    newJsonObject.put("pnsSeverityProps", "{}")
                } else {
                    newJsonObject.put("pnsSeverityProps", "{${severity}:${toneForSeverity}}")
                }
            } else {
                newJsonObject.put("pnsSeverityProps", pnsSeverityProps)
            }

            // Joins the codes with commas and no trailing comma, for example ["1","3","2"] becomes
            // "1,3,2".
            for (i in mutableArrayList.indices) {
                if (i == mutableArrayList.size - 1) {
                    severityList = severityList + mutableArrayList[i]
                } else {
                    severityList = severityList + mutableArrayList[i] + ","
                }
            }
            // An empty list is sent as "all", except on one specific build number, where a single
            // space is sent.
            if (OPMDelegate.dINSTANCE.getBuildNumFromApp() != 128168) {
                if (severityList == "") severityList = "all"
            } else {
                if (severityList == "") severityList = " "
            }
            // Older builds take the severity list, newer ones the per-severity props as JSON
            if (OPMDelegate.dINSTANCE.getBuildNumFromApp() < 128261) {
                updateNotificationsCommon(
                    severityList, notificationEnabled, stringBuilder, status,
                    applicationContext, userConsent
                )
            } else {
                // Cancels any request still running from this path before the new request replaces
                // it.
                activejob?.cancel()
                activejob = viewModelScope.launch {
                    try {
                        // newJsonObject holds only pnsSeverityProps, and that object is sent as a
                        // string in settingProps along with the flag and device list.
                        val response = APIHelper.service.updateNotification_127257(
                            notificationEnabled = notificationEnabled,
                            selectedDevices = stringBuilder.toString(),
                            settingProps = newJsonObject.toString()
                        )
                        val jsonObject = JSONObject(response)
                        // An error reply shows its message and logs a failure event; return@launch
                        // skips the preference write, so the stored switch stays unchanged.
                        if (jsonObject.has("error")) {
                            val error = jsonObject.optJSONObject("error")
                            if (error != null) {
                                if (error.has("message")) {
                                    val errorMessageOnReadApi = error.optString("message")
                                    customproperty["UPDATE_REQUEST_FAILED"] =
                                        OPMUtil.customMessage(errorMessageOnReadApi)
                                    toastMessage.value = errorMessageOnReadApi
                                    showSnackBar.value = false
                                    AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)

                                }
                            }
                            return@launch
                        }
                        // The success event is logged only when this encrypted flag reads "true";
                        // when the flag is unset, the default "false" applies.
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("NOTIFICATION DISALLOW FEEDBACK SHOWN", "false") == "true")
                        { AppticsEvents.addEvent( ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS) }
                        // A suspension point; if the job is cancelled during the second, the UI
                        // and preferences below are not updated.
                        delay(1000)


                        if (jsonObject.has("result")) {
                            val result = jsonObject.optJSONObject("result")
                            if (result != null) {
                                if (result.has("message")) {
                                    toastMessage.value = result.optString("message")
                                    // sBoolean changes only when the result carries a message;
                                    // otherwise the previous value is still written to preferences
                                    // below.
                                    sBoolean.value = !userConsent
                                    showSnackBar.value = false
                                }
                            }
                        }
                        if (status != null) {
                            setToSharedPreference(sBoolean.value, status, applicationContext)
                        }
                    } catch (e: Exception) {
                        // Rethrowing lets cancellation triggered by a newer request end this
                        // coroutine without showing a toast.
                        if (e is CancellationException) throw e

                        if (e.message != null) {
                            toastMessage.value = e.message.toString()
                            showSnackBar.value = false
                        } else {
                            toastMessage.value = e.javaClass.toString()
                            showSnackBar.value = false
                        }

                    } finally {
                        if (activejob === coroutineContext[Job]) activejob?.cancel()
                    }
                }
            }
        } else {
            showSnackBar.value = false
            toastMessage.value = "Updating the notifications settings: Failed "
        }
    }
    /**
     * Sends the severity list as a comma string; the UI is updated as a success only when both
     * status and userConsent are non-null, otherwise the result is shown as "Unknown Error".
     */
    private fun updateNotificationsCommon(
        severity: String,
        notificationEnabled: Boolean,
        selectedDevicesFromResponse: StringBuilder,
        status: String?,
        applicationContext: Context?,
        userConsent: Boolean?
    ) {
        activejob = viewModelScope.launch {
            try {
                val response = APIHelper.service.updateNotification(
                    severity = severity,
                    notificationEnabled = notificationEnabled,
                    selectedDevices = selectedDevicesFromResponse.toString()
                )
                // The inner try covers parsing and UI updates, and the outer one covers the
                // request itself; both log a failure event carrying the status and show the
                // exception text.
                try {
                    val jsonObject = JSONObject(response)
                    if (jsonObject.has("error")) {
                        val error = jsonObject.optJSONObject("error")
                        if (error != null) {
                            if (error.has("message")) {
                                val errorMessageOnReadApi = error.optString("message")
                                customproperty["UPDATE_REQUEST_FAILED"] =
                                    OPMUtil.customMessage(errorMessageOnReadApi)
                                toastMessage.value = errorMessageOnReadApi
                                showSnackBar.value = false
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)

                            }
                        }
                        return@launch
                    }
                    delay(1000)
                    // As in the newer path, a reply with neither error nor result still reaches
                    // the preference write with the current sBoolean.
                    if (jsonObject.has("result")) {
                        val result = jsonObject.optJSONObject("result")
                        if (result != null) {
                            if (result.has("message")) {
                                if (status != null && userConsent != null) {
                                    sBoolean.value = !userConsent
                                    showSnackBar.value = false
                                    toastMessage.value = result.optString("message")
                                    // The success event carries the status name, for example
                                    // "Critical", under UPDATE_REQUEST_SUCCESS.
                                    customproperty["UPDATE_REQUEST_SUCCESS"] = status
                                    AppticsEvents.addEvent(
                                        ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS,
                                        customproperty.asJson()
                                    )
                                } else {
                                    showSnackBar.value = false
                                    toastMessage.value = "Unknown Error"
                                    AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)
                                }

                            }
                        }
                    }
                    if (status != null) {
                        setToSharedPreference(sBoolean.value, status, applicationContext)
                    }
                } catch (e: Exception) {
                    customproperty["UPDATE_REQUEST_FAILED"] = status ?: ""
                    AppticsEvents.addEvent(
                        ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED,
                        customproperty.asJson()
                    )
                    if (e.message != null) {
                        toastMessage.value = e.message.toString()
                        showSnackBar.value = false
                    } else {
                        toastMessage.value = e.javaClass.toString()
                        showSnackBar.value = false
                    }
                }
            } catch (e: Exception) {
                customproperty["UPDATE_REQUEST_FAILED"] = status ?: ""
                AppticsEvents.addEvent(
                    ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED,
                    customproperty.asJson()
                )
                if (e.message != null) {
                    toastMessage.value = e.message.toString()
                    showSnackBar.value = false
                } else {
                    toastMessage.value = e.javaClass.toString()
                    showSnackBar.value = false
                }
            } finally {
                if (activejob === coroutineContext[Job]) activejob?.cancel()
            }
        }
    }

    /**
     * Stores the switch under the lowercased status, so "Critical" becomes the "critical" key read
     * by getSeverityFromPreferences; apply writes asynchronously.
     */
    fun setToSharedPreference(
        switchValue: Boolean,
        severityType: String,
        applicationContext: Context?
    ) {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val editor = sharedPreferences.edit()
        val severityString = severityType.lowercase(Locale.ROOT)
        editor.putBoolean(severityString, switchValue)
        editor.apply()

    }
    /**
     * Builds a comma-terminated code list in the fixed order 1 to 5, whatever order the switches
     * were set in; critical and down on give "1,4,", and a missing key counts as off.
     */
    fun getSeverityFromPreferences(applicationContext: Context?): String {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
        val critical = "critical".let { sharedPreferences.getBoolean(it, false) }
        val trouble = "trouble".let { sharedPreferences.getBoolean(it, false) }
        val down = "down".let { sharedPreferences.getBoolean(it, false) }
        val clear = "clear".let { sharedPreferences.getBoolean(it, false) }
        val attention = "attention".let { sharedPreferences.getBoolean(it, false) }
        var severityList = ""
        if (critical) {
            severityList = severityList + "1" + ","
        }
        if (trouble) {
            severityList = severityList + "2" + ","
        }
        if (attention) {
            severityList = severityList + "3" + ","
        }
        if (down) {
            severityList = severityList + "4" + ","
        }
        if (clear) {
            severityList = severityList + "5" + ","
        }
        return severityList
    }

    /**
     * Joins the "selectedDevices" array with commas, for example ["a","b"] gives "a,b"; an absent
     * or empty array gives "all".
     */
    private fun getSelectedDevices(jsonObject: JSONObject): StringBuilder {

        val jsonarray: JSONArray?;
        var stringBuilder = StringBuilder()
        jsonarray = jsonObject.optJSONArray("selectedDevices")
        val list = ArrayList<String>()
        if (jsonarray != null && jsonarray.length() != 0) {
            for (i in 0..jsonarray.length() - 1) {
                val string = jsonarray.optString(i)
                list.add(string)
            }
        }
        var i = 0
        val selectedDevicesFromResponse = list
        while (i < selectedDevicesFromResponse.size) {
            stringBuilder.append(selectedDevicesFromResponse[i]).append(",")
            ++i
        }

        // substring drops the trailing comma added after the last device.
        if (selectedDevicesFromResponse.size == 0) {
            stringBuilder.append("all")
        } else
            stringBuilder=  StringBuilder(stringBuilder.substring(0, stringBuilder.length - 1))
        return stringBuilder
    }

    /**
     * Publishes either the raw response or the error text (the exception class name when there is
     * no message) through the two LiveData fields; activejob is overwritten without cancelling an
     * earlier job.
     */
    fun getNotificationSettingFromServer() {


        activejob = viewModelScope.launch {
            try {
                val response = APIHelper.service.getNotificationSettingsFromServer()
                getNotificationSettingResponse.value = response
            } catch (e: Exception) {
                if (e.message != null) {
                    getNotificationSettingFailure.value = e.message
                } else {
                    getNotificationSettingFailure.value = e.javaClass.toString()
                }
            } finally {
                if (activejob === coroutineContext[Job]) activejob?.cancel()
            }
        }
    }
    /**
     * On API 26 and above, looks up the notification channel whose id is the severity string and
     * returns its sound's ringtone title; below that level, or when the channel has no sound, it
     * returns "default".
     */
    fun getsoundName(severity: String,applicationContext: Context):String{
        try {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val notificationManager = OPMDelegate.dINSTANCE.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
               if(notificationManager.getNotificationChannel(severity).sound!=null)
               {   val uri=notificationManager.getNotificationChannel(severity).sound
                 return RingtoneManager.getRingtone(applicationContext, uri).getTitle(applicationContext)}
            }
            return "default"
        }
        catch (e:Exception){
            // Any failure returns an empty string, including a null channel when no channel with
            // that id exists.
            return ""
        }
    }
    fun findLastIndex(text: String, target: Char): Int {
        // Index of the last occurrence of target, or -1 if absent
        val length = text.length
        var index = -1
        // Scans the whole string forward and keeps the latest match, so "a,b,c" with ',' gives 3.
        for (i in 0 until length) {
            if (text[i] == target) index = i
        }
        return index
    }
}
