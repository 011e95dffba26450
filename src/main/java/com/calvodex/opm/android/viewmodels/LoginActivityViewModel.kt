/*
 * Fetches license details and the server's configured-module settings, parses the JSON replies and
 * stores the results as preferences through OPMDelegate.dINSTANCE. loadLicenseDetails and
 * getConfigurationModules each launch a coroutine in viewModelScope, keep it in activejob, and
 * cancel the stored job on an IOException. The module flow ends by posting true to
 * initiateSlider_callback, whether parsing succeeded or setDefaultValueForErrorCondition rewrote
 * each module flag from its stored value. The companion holds a one-time copy of notification
 * preferences into the notification module's store, and a Fragment helper that deregisters
 * notifications on IO before running a logout callback on Main.
 */
package com.calvodex.opm.android.viewmodels

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.opm.android.constants.Constants
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.pushnotification.utils.NotificationUtils
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.common.AppticsUser
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONObject

class LoginActivityViewModel : ViewModel() {

    /**
     * Shared by both loaders: each launch overwrites it, so it refers to whichever job was started
     * last.
     */
    private var activejob: Job? = null
    /**
     * Set only through .value, which must run on the main thread; viewModelScope coroutines run on
     * Main by default, so the parse and error paths can set it directly.
     */
    val initiateSlider_callback: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }
    val registerDevice_callback: MutableLiveData<Boolean> by lazy {
        MutableLiveData<Boolean>()
    }

    companion object {

        /**
         * Runs at most once per install: the done flag is checked first and written at the end.
         */
        fun notificationModuleMigration() {
            val sharedPref = OPMDelegate.dINSTANCE.preferencesUtil.preferences
            if (sharedPref.getBoolean("notification_migration_done", false)) {
                return
            }

            val editor = sharedPref.edit()
            val notificationPref = NotificationUtils.preferences.sharedPref
            val notificationEditor = notificationPref.edit()

            // Old app preference key to the key used by the notification module
            val keyMigrationMap = mapOf(
                Constants.fFIRETOKEN to "Fire_token",
                "deletekey" to "deletekey",
                "Notification_Allowed" to "NOTIFICATION_ALLOWED",
                "notification_enabled" to "NOTIFICATION_ENABLED",
                "notification_alert_shown" to "notification_alert_shown",
                "tone_channel_created" to "tone_channel_created"
            )

            try {
                for ((oldKey, newKey) in keyMigrationMap) {
                    // Values are read as strings; a key stored with another type makes getString
                    // throw, which lands in the catch below.
                    if (sharedPref.contains(oldKey)) {
                        val value = sharedPref.getString(oldKey, null)
                        value?.let {
                            notificationEditor.putString(newKey, it)
                        }
                    }
                }
                // One apply commits all copied keys together; if the loop throws first, none of
                // the queued copies are applied.
                notificationEditor.apply()

            }catch (exception:Exception){
                 AppticsEvents.addEvent(ZAEvents.LOGIN.IllegalArguementException, hashMapOf("Module" to "NotificationMigration"))
            }

            // Written even when copying failed, so a failed migration is not attempted again.
            editor.putBoolean("notification_migration_done", true)
            editor.apply()
        }

        /**
         * Runs in the fragment's lifecycleScope, so the work stops if the fragment is destroyed;
         * the callback gets true when deregistration returned false.
         */
        fun Fragment.logoutWithDeletingFirebaseToken(logout: (exception: Boolean) -> Unit) {
            lifecycleScope.launch() {
                withContext(Dispatchers.IO) {
                    val deregister : Boolean = NotificationUtils.deRegister()
                    withContext(Dispatchers.Main) {
                        logout.invoke(!deregister)
                    }
                }
            }
        }

    }

    fun loadLicenseDetails() {
        // Other exceptions are swallowed and leave the stored license preferences unchanged.
        activejob = viewModelScope.launch {
            val responseLicense: String?
            try {
                responseLicense = APIHelper.service.getLicenseDetails()
                parseLicenseDetails(responseLicense)
            } catch (e: Exception) {
                if (e is IOException) {
                    activejob?.cancel()
                }
            }
        }
    }

    /**
     * optString yields an empty string and optLong yields 0 for missing keys, so absent fields
     * overwrite earlier values with empties.
     */
    private fun parseLicenseDetails(response: String?) {
        if (response == null) return
        try {
            val jsonObject = JSONObject(response)
            val registeredTo = jsonObject.optString("UserName")
            val expiresOn = jsonObject.optString("EvaluationExpiryDate")
            val licenseType = jsonObject.optString("LicenseTypeString")
            val licensedEdition = jsonObject.optString("Edition")
            OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_edition", licensedEdition)
            OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_to", registeredTo)
            OPMDelegate.dINSTANCE.writeSharedPreferences("expires_on", expiresOn)
            OPMDelegate.dINSTANCE.writeSharedPreferences("License_type", licenseType)
            val serverTime = jsonObject.optLong("serverTime")
            OPMDelegate.dINSTANCE.writeSharedPreferences("serverTime", serverTime)
            val buildNumber = jsonObject.optString("BUILD_NUMBER")
            // The dots are stripped before parsing: "12.5.100" becomes "125100" and then 125100. A
            // non-numeric build throws NumberFormatException, which is caught below after the
            // license preferences are already written.
            if (buildNumber.isNotEmpty()) {
                val buildNumberRemovedFromDot = buildNumber.replace(".", "")
                val buildNumberInInt = buildNumberRemovedFromDot.toInt()
                // A build such as "0.0" turns into 0 and is not passed on.
                if (buildNumberInInt != 0) {
                    OPMDelegate.dINSTANCE.setBuildFromLicenseRequest(
                        buildNumberRemovedFromDot,
                        buildNumberInInt
                    )
                }
            }
        } catch (e: Exception) {

        }
    }

    /**
     * Nothing extra happens on clear; viewModelScope cancels its coroutines by itself.
     */
    override fun onCleared() {
    }

    fun getConfigurationModules() {
        activejob = viewModelScope.launch {
            try {
                val response: String? = APIHelper.service.getConfiguredModule()
                parseEnabledModules(response)
            } catch (e: Exception) {
                // Defaults are applied before the cancel, so the UI still receives its callback on
                // network failure.
                setDefaultValueForErrorCondition()
                if (e is IOException) {
                    activejob?.cancel()
                }
            }
        }
    }

    private fun parseEnabledModules(response: String?) {
        // The service reply can be this sentinel text instead of JSON; it is handled like any
        // other failure.
        if (response.equals("exception error", ignoreCase = true)) {
            setDefaultValueForErrorCondition()
            return
        }
        try {
            val configJson = JSONObject(response)
            // Each level (IphoneAuth, then Details) must be present as an object, otherwise
            // defaults apply and nothing below runs.
            if (!configJson.has("IphoneAuth")) {
                setDefaultValueForErrorCondition()
                return
            }
            val iphoneAuth = configJson.optJSONObject("IphoneAuth")
            if (iphoneAuth == null) {
                setDefaultValueForErrorCondition()
                return
            }
            val details = iphoneAuth.optJSONObject("Details")
            if (details == null) {
                setDefaultValueForErrorCondition()
                return
            }
            // productContext is copied only after loadServerDetails has filled UserInfo from the
            // same details.
            UserInfo.loadServerDetails(details)
            NotificationUtils.productContext = UserInfo.productContext
            // Keeps the whole details object as a string under login_response.
            LoginHelper.writeSharedPreferences(
                OPMDelegate.dINSTANCE,
                "login_response",
                details.toString()
            )
            // Flags are kept as strings; a missing key is written as an empty string rather than
            // "false".
            val apmstatus = details.optString("enableAPMModule")
            val nfastatus = details.optString("enableNFAModule")
            val ncmstatus = details.optString("enableNCMModule")
            val iptstatus = details.optString("enableIPAMModule")
            val fwastatus = details.optString("enableFWAModule")
            val storagestatus = details.optString("enableStorageModule")
            val dpistatus = details.optString("enableDPIModule")
            // The success path passes the details; the error path passes null.
            OPMDelegate.dINSTANCE.setSeveritycolors(details)
            getOpmPlusEnterpiseValues(details)
            OPMDelegate.dINSTANCE.writeSharedPreferences("isNFAEnabled", nfastatus)
            // APM counts as enabled only when the flag is "true" and a stored APM key is read back
            // non-empty. Key, role and port are written first, then key and role are read back
            // through readEncryptedValue and pushed into LoginModuleUtil and OPMAPMUTILS.
            if (apmstatus.equals("true", ignoreCase = true)) {
                OPMDelegate.dINSTANCE.writeSharedPreferences("isAPMEnabled", "true")
                LoginHelper.writeSharedPreferences(
                    OPMDelegate.dINSTANCE.applicationContext,
                    "apminopm",
                    details.optString("apm_apiKey")
                )
                LoginHelper.writeSharedPreferences(
                    OPMDelegate.dINSTANCE.applicationContext,
                    "apmroleinopm",
                    details.optString("apm_role")
                )
                LoginHelper.writeSharedPreferences(
                    OPMDelegate.dINSTANCE.applicationContext,
                    "apm_port",
                    details.optString("apm_Port")
                )
                LoginModuleUtil.setApmKeyinOpm(
                    LoginHelper.readEncryptedValue(
                        OPMDelegate.dINSTANCE.applicationContext,
                        "apminopm",
                        ""
                    )
                )
                LoginModuleUtil.setApmRoleinOpm(
                    LoginHelper.readEncryptedValue(
                        OPMDelegate.dINSTANCE.applicationContext,
                        "apmroleinopm",
                        ""
                    )
                )
                // If the getter returns null, the !! throws, and the outer catch switches to the
                // error defaults.
                OPMAPMUTILS.apmAPIKey = LoginModuleUtil.getApmKeyinOpm()!!
                OPMAPMUTILS.apmRole = LoginModuleUtil.getApmRoleinOpm()
                // setDefaultValueForErrorCondition checks this key on later failures.
                OPMDelegate.dINSTANCE.writeSharedPreferences("apm_apikey", OPMAPMUTILS.apmAPIKey)
                if (LoginHelper.readEncryptedValue(
                        OPMDelegate.dINSTANCE.applicationContext,
                        "apminopm",
                        ""
                    ) == ""
                ) {
                    OPMDelegate.dINSTANCE.writeSharedPreferences("isAPMEnabled", "false")
                }
            } else {
                OPMDelegate.dINSTANCE.writeSharedPreferences("isAPMEnabled", "false")
            }
            OPMDelegate.dINSTANCE.writeSharedPreferences("isNCMEnabled", ncmstatus)
            OPMDelegate.dINSTANCE.writeSharedPreferences("isOPUTILSEnabled", iptstatus)
            OPMDelegate.dINSTANCE.writeSharedPreferences("isFWAEnabled", fwastatus)
            OPMDelegate.dINSTANCE.writeSharedPreferences("isSTOEnabled", storagestatus)
            OPMDelegate.dINSTANCE.writeSharedPreferences("isDPIEnabled", dpistatus)
            NotificationUtils.application = OPMDelegate.dINSTANCE
            // optBoolean defaults to false, so token registration is triggered only when the
            // server explicitly enables notifications.
            val isNotificationEnabled = details.optBoolean("notificationEnabled", false)
            if (isNotificationEnabled) {
                NotificationUtils.triggerAutoTokenRegistration(OPMDelegate.dINSTANCE)
            }
            // The analytics user is set only when both ids are non-empty: customer "C1" and user
            // "42" give key "C1_42" with org "C1". Errors here are swallowed so they cannot stop
            // the login flow.
            if (details.has("meTrackCustomerId")) {
                val meTrackCustomerId: String = details.optString("meTrackCustomerId")
                if (meTrackCustomerId.isNotEmpty() && details.has("userId")) {
                    val userId: String = details.optString("userId")
                    if (userId.isNotEmpty()) {
                        try {
                            val key = meTrackCustomerId + "_" + details.optString("userId")
                            AppticsUser.setUserWithOrgId(key, meTrackCustomerId)
                        }catch (exception:Exception){

                        }

                    }
                }
            }
            // Posted last, after every preference above is written, so observers see the complete
            // state.
            initiateSlider_callback.value = true
        } catch (e: Exception) {
            setDefaultValueForErrorCondition()
        }
    }

    /**
     * Writes two independent flags. productType OPMPLUSEnterprise with productContext OPMCentral
     * sets both to "true"; OPMPLUS sets central to "false" and plus-or-enterprise to "true"; any
     * other type sets both to "false".
     */
    private fun getOpmPlusEnterpiseValues(detailObject: JSONObject) {
        if (detailObject.optString("productType") == "OPMPLUSEnterprise"
            && detailObject.optString("productContext") == "OPMCentral"
        ) {
            LoginHelper.writeSharedPreferences(
                OPMDelegate.dINSTANCE.applicationContext,
                "isOpmPlusEnterpriseCentral",
                "true"
            )
        } else {
            LoginHelper.writeSharedPreferences(
                OPMDelegate.dINSTANCE.applicationContext,
                "isOpmPlusEnterpriseCentral",
                "false"
            )
        }
        if (detailObject.optString("productType") == "OPMPLUSEnterprise"
            || detailObject.optString("productType") == "OPMPLUS"
        ) {
            LoginHelper.writeSharedPreferences(
                OPMDelegate.dINSTANCE.applicationContext,
                "isOpmPlusOrEnterprise",
                "true"
            )
        } else {
            LoginHelper.writeSharedPreferences(
                OPMDelegate.dINSTANCE.applicationContext,
                "isOpmPlusOrEnterprise",
                "false"
            )
        }
    }

    /**
     * Every module flag is rewritten with its current stored value, with "false" when absent, so
     * earlier settings are kept when the server reply cannot be used. In both branches the APM
     * flag ends up the same.
     */
    private fun setDefaultValueForErrorCondition() {
        if (OPMDelegate.dINSTANCE.readEncryptedValue("apm_apikey", "").isNotEmpty()) {
            val apmStatusFromPreference =
                OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false")
            OPMDelegate.dINSTANCE.writeSharedPreferences("isAPMEnabled", apmStatusFromPreference)
        } else {
            OPMDelegate.dINSTANCE.writeSharedPreferences(
                "isAPMEnabled",
                OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false")
            )
        }
        OPMDelegate.dINSTANCE.writeSharedPreferences(
            "isNFAEnabled",
            OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false")
        )
        OPMDelegate.dINSTANCE.writeSharedPreferences(
            "isNCMEnabled",
            OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false")
        )
        OPMDelegate.dINSTANCE.writeSharedPreferences(
            "isOPUTILSEnabled",
            OPMDelegate.dINSTANCE.readEncryptedValue("isOPUTILSEnabled", "false")
        )
        OPMDelegate.dINSTANCE.writeSharedPreferences(
            "isFWAEnabled",
            OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled", "false")
        )
        OPMDelegate.dINSTANCE.writeSharedPreferences(
            "isSTOEnabled",
            OPMDelegate.dINSTANCE.readEncryptedValue("isSTOEnabled", "false")
        )
        OPMDelegate.dINSTANCE.writeSharedPreferences(
            "isDPIEnabled",
            OPMDelegate.dINSTANCE.readEncryptedValue("isDPIEnabled", "false")
        )
        // Null is passed here, where the success path passes the server details.
        OPMDelegate.dINSTANCE.setSeveritycolors(null)
        // Posted even on failure, so the login screen always moves on after
        // getConfigurationModules.
        initiateSlider_callback.value = true
    }
}
