/*
 * Runs the login screen of the Android app and, once login succeeds, moves the session into stored
 * settings before opening the main slider screen. onCreate restores the theme, hands this activity
 * to LoginModuleUtil as the login and event callbacks, and shows LoginOnBoardingSliderFragment.
 * onSuccessFulLogin copies server, user and APM details from LoginModuleUtil and LoginHelper into
 * LoginUtil and OPMDelegate, checks the stored build number, then asks the view model for license
 * and module data; the model's initiateSlider_callback finally opens SliderBaseActivity. It also
 * starts background coroutines that seed and queue refresh work for the alarm and down-device
 * home-screen widgets. The remaining overrides mostly turn login-module events into Apptics
 * analytics events.
 */
package com.calvodex.opm.android.activities

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.glance.appwidget.GlanceAppWidgetManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.commonsetting.utils.AppticsSettingsUtil
import com.calvodex.commonsetting.utils.SettingUtil
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.fwa.utils.FWAUtilCallback
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.APIUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.viewmodels.LoginActivityViewModel
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidget
import com.calvodex.opm.android.widgets.alarmWidget.FetchDataWorkerAlarm
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDeviceWidget
import com.calvodex.opm.android.widgets.downDevicesWidget.DownDevicesRepository
import com.calvodex.opm.android.widgets.downDevicesWidget.FetchDataWorkerDownDevices
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetData
import com.calvodex.opm.android.widgets.model.FiltersApplied
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup
import com.calvodex.opm.android.widgets.model.State
import com.calvodex.opm.android.widgets.model.StateGroup
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.pushnotification.utils.NotificationUtils
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import com.zoho.apptics.appupdates.AppticsInAppUpdates
import java.util.Locale
import java.util.regex.Pattern
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import module.login.ui.login.interfaces.EventsMonitoring
import module.login.ui.login.interfaces.SuccessfulLoginInterface
import module.login.ui.main.LoginOnBoardingSliderFragment
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONObject

/** LoginUtil is a Java enum singleton; its fields are read here as an object's. */
private val LoginUtil = com.calvodex.opm.android.utils.LoginUtil.INSTANCE

/**
 * Acts as both SuccessfulLoginInterface and EventsMonitoring, so a single instance receives the
 * login result and every analytics hook from the login module.
 */
class LoginActivity : AppCompatActivity(), SuccessfulLoginInterface, EventsMonitoring {
    var settingUtil = SettingUtil.INSTANCE
    /**
     * Stays null until onCreate finds the loading overlay; getEnabledModuleInfo and
     * onSuccessFulLogin make it visible and guard against null first.
     */
    var progresslayout: RelativeLayout? = null
    /**
     * Assigned in onCreate after the launcher-duplicate check, so onSuccessFulLogin and
     * getEnabledModuleInfo depend on onCreate having reached that point.
     */
    lateinit var model: LoginActivityViewModel
    /**
     * Set by LoginEventsTracker: true only when no API key was present at the time of the check,
     * which makes onSuccessFulLogin run checkFirstRun again once a key exists.
     */
    var valid_device_flag = false
    private var activejob: Job? = null

    /**
     * Nearly all setup sits in one try whose exceptions are caught and dropped, so a failure stops
     * setup at that step; the language event and notification cleanup after the try still run,
     * except after the early return.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_login)
            // With this extra the fragment receives the intent extras right away, and the later
            // plain initLoginFragment call is skipped so the fragment is added only once.
            if (intent.getBooleanExtra("showForceLogoutDialog", false)) {
                println("boolean")
                initLoginFragment(intent.extras)
            }
            val apikey = LoginModuleUtil.apikey
            // A stored API key means the user is already signed in, so an auto-login event is
            // recorded, marked as demo or real by the stored isDemoConnected flag.
            if (apikey != null && apikey.isNotEmpty()) {
                AutoLoginTacker(
                    (LoginHelper.readEncryptedValueForLogin(applicationContext, "isDemoConnected", "false") == "true")
                )
            }
            // Runs before the theme and callbacks are set up; it reads its own preferences and the
            // intent's no_first_run extra.
            checkFirstRun()
            val themeMode = OPMDelegate.dINSTANCE.readEncryptedValue("theme_mode", "-1")
            settingUtil.application = OPMDelegate.dINSTANCE
            // The stored value picks the night mode: "-1" (also the default when nothing is
            // stored) follows the system, "1" forces light, and any other value, for example "2",
            // forces dark.
            if (themeMode.equals("-1", ignoreCase = true)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
            } else if (themeMode.equals("1", ignoreCase = true)) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }
            val window = window
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Colors the status bar from resources after the translucent flag is cleared, so the
            // color is drawn instead of showing the layout beneath.
            window.statusBarColor = resources.getColor(R.color.home_status_bar)
            // Registers this activity with the login module as the receiver of the
            // successful-login callback and of the analytics event callbacks below.
            LoginModuleUtil.callback = this
            LoginModuleUtil.eventcallback = this
            LoginModuleUtil.opmTheme = themeMode
            val packagemanager = packageManager
            // The header sent by the login module is "OPM_ANDROID_" plus the installed
            // versionName; if the package lookup fails, a fixed fallback is used.
            try {
                val packageinfo = packagemanager.getPackageInfo(this.packageName, 0)
                val versionName = packageinfo.versionName
                LoginModuleUtil.productHeader = "OPM_ANDROID_$versionName"
            } catch (e: PackageManager.NameNotFoundException) {
                LoginModuleUtil.productHeader = "OPM_ANDROID_2.8.3"
            }
            LoginModuleUtil.opmTheme = themeMode
            // When the launcher starts this activity on top of a task that already exists, it
            // closes at once so the user returns to the running task; the return also skips the
            // view model, fragment and language steps.
            if (!isTaskRoot
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && intent.action != null
                && intent.action == Intent.ACTION_MAIN
            ) {
                finish()
                return
            }
            model = ViewModelProviders.of(this)[LoginActivityViewModel::class.java]
            // LiveData hands its latest value to each new observer, so resetting it to false after
            // opening the slider keeps a recreated activity from opening it again.
            model.initiateSlider_callback.observe(this, Observer { initiateSlider_clicked: Boolean ->
                if (initiateSlider_clicked) {
                    initiateSlider()
                    model.initiateSlider_callback.value = false
                }
            })
            progresslayout = findViewById<RelativeLayout>(R.id.loading_progress_layout)
            // Covers the normal launch; the force-logout case already added the fragment with the
            // extras at the start of onCreate.
            if (!intent.getBooleanExtra("showForceLogoutDialog", false)) initLoginFragment()
            AppticsInAppUpdates.checkAndShowVersionAlert(this@LoginActivity)
        } catch (exception: Exception) {
        }
        // Records the device display language once; writing "false" afterwards means later
        // launches, which only act on "true", skip it.
        if (OPMDelegate.dINSTANCE.readEncryptedValue("device_language", "true").equals("true")) {
            val localislanguage = Locale.getDefault().displayLanguage
            val localislanguageJson = JSONObject()
            localislanguageJson.put("language", localislanguage)
            AppticsEvents.addEvent("LANGUAGE-DEVICE", localislanguageJson)
            OPMDelegate.dINSTANCE.writeSharedPreferences("device_language", "false")
        }

        // Gives the notification module the application before asking it to retry removing a push
        // token whose last removal failed.
        NotificationUtils.application = application
        NotificationUtils.tryDeletingFireTokenIfLastFailed()
    }


    /**
     * Replaces whatever is in content_frame with a new onboarding fragment, passing the bundle as
     * its arguments only when one is given.
     */
    private fun initLoginFragment(bundle: Bundle? = null) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        val loginFragment = LoginOnBoardingSliderFragment()
        if (bundle != null) {
            loginFragment.arguments = bundle
        }
        fragmentTransaction.replace(R.id.content_frame, loginFragment)
        fragmentTransaction.commit()
    }

    /**
     * Chooses where module configuration comes from based on the build number saved at login: a
     * server call through the view model, or the stored defaults followed by the slider.
     */
    private fun getEnabledModuleInfo() {
        if (progresslayout != null) {
            progresslayout!!.visibility = View.VISIBLE
        }

        val buildNoStr: String? =
            LoginHelper.readEncryptedValue(applicationContext, "build_no", "")
        var buildNo = 0
        // A null or empty stored value leaves buildNo at 0.
        if (!(buildNoStr?.equals("", ignoreCase = true) ?: true)) {
            buildNo = buildNoStr?.toInt() ?: 0
        }
        try {
            // Example: "125488" gives 125488, which is above the threshold, so the modules are
            // requested from the server; "12400" or an empty value (0) takes the default path,
            // which opens the slider directly.
            if (buildNo > 125487) {
             model.getConfigurationModules()
            } else {
                setDefaultValueForErrorCondition()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Resets the cached CPU and memory ids on every resume and publishes this activity through the
     * companion's instance while it is in the foreground.
     */
    override fun onResume() {
        try {
            super.onResume()
            OPMDelegate.dINSTANCE.cpuid = "0"
            OPMDelegate.dINSTANCE.memoryid = "0"
            instance = this
        } catch (e: Exception) {
        }
    }

    /**
     * Clears the companion reference so instance is non-null only between onResume and onPause.
     */
    override fun onPause() {
        try {
            super.onPause()
            instance = null
        } catch (e: Exception) {
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
    }

    /**
     * Called by the login module after authentication; when an API key is present it stores the
     * session, records analytics, checks the server build and starts loading license and module
     * data. The widget refresh at the end runs either way.
     */
    override fun onSuccessFulLogin() {
        // True only when checkFirstRun last ran without an API key; running it again now lets the
        // active-device and unique-user events fire with the key present.
        if (valid_device_flag) {
            checkFirstRun()
        }
        if (LoginModuleUtil.apikey != null) {
            if (progresslayout != null) {
                progresslayout!!.visibility = View.VISIBLE
            }
            // Mirrors the Apptics settings into shared preferences before the session values are
            // written.
            getAppticsSettings()
            LoginUtil.apikey = LoginModuleUtil.apikey
            LoginModuleUtil.buildNo =
                LoginHelper.readEncryptedValue(
                    applicationContext,
                    "build_no",
                    ""
                )
            // The key, build number and product context are written into OPMDelegate's storage,
            // and the product context also into OPUtil's, so other modules read the same values;
            // "Probe" is used when no product context was saved.
            OPMDelegate.dINSTANCE.writeSharedPreferences("login_api", LoginUtil.apikey)
            OPMDelegate.dINSTANCE.writeSharedPreferences("build_no", LoginModuleUtil.buildNo)
            OPMDelegate.dINSTANCE.writeSharedPreferences(
                "productContext",
                LoginHelper.readEncryptedValue(applicationContext, "productContext", "Probe")
            )
            OPUtil.writeSharedPreferences(
                "productContext",
                LoginHelper.readEncryptedValue(applicationContext, "productContext", "Probe")
            )
            LoginModuleUtil.isDemoSelected =
                (LoginHelper.readEncryptedValueForLogin(
                    applicationContext,
                    "isDemoConnected",
                    "false"
                ) == "true")
            val loginInfo =
                LoginHelper.readEncryptedValue(applicationContext, "login_response", "")
            // A missing or malformed login response gives null, which skips the server details,
            // role and APM build number without throwing.
            val data: JSONObject? = runCatching { JSONObject(loginInfo) }.getOrNull()
            if (data != null) {
                UserInfo.loadServerDetails(data)
                if (data.has("userRole")) {
                    OPMDelegate.dINSTANCE.writeSharedPreferences("login_user_role", data.optString("userRole"))
                }
                // With a stored login response this flag follows whether apm_buildNumber is in it;
                // the APM block below may set it again from the stored value.
                if (data.has("apm_buildNumber")) {
                    val apmBuildNumber = data.optString("apm_buildNumber")
                    OPMDelegate.dINSTANCE.writeSharedPreferences("apm_buildNumber", apmBuildNumber)
                    OPMAPMUTILS.apmBuildNumberIsPresent = true
                } else {
                    OPMAPMUTILS.apmBuildNumberIsPresent = false
                }
            }

            // reset the cached cpu and memory ids
            OPMDelegate.dINSTANCE.cpuid = "0"
            OPMDelegate.dINSTANCE.memoryid = "0"
            // Each enabled authentication kind adds its own event, so more than one can be
            // recorded for a single login.
            if (LoginModuleUtil.isRadiusauth) {
                AppticsEvents.addEvent(ZAEvents.LOGIN.Radius)
            }
            if (LoginModuleUtil.isADauth) {
                AppticsEvents.addEvent(ZAEvents.LOGIN.Domain)
            }
            if (LoginModuleUtil.isLocalAuth) {
                AppticsEvents.addEvent(ZAEvents.LOGIN.LocalAuthentication)
            }
            LoginModuleUtil.apmKeyinOpm =
                LoginHelper.readEncryptedValue(
                    applicationContext,
                    "apminopm",
                    ""
                )
            LoginModuleUtil.apmRoleinOpm =
                LoginHelper.readEncryptedValue(
                    applicationContext,
                    "apmroleinopm",
                    ""
                )
            // A non-empty APM key means APM is reachable through this server: OPMAPMUTILS is
            // filled from the login values and the key, port and an apm_is_opm marker are saved
            // for later launches.
            if (LoginModuleUtil.apmKeyinOpm != null && LoginModuleUtil.apmKeyinOpm!!.length > 0) {
                OPMAPMUTILS.activity = this
                OPMAPMUTILS.apmAPIKey = LoginModuleUtil.apmKeyinOpm!!
                OPMAPMUTILS.apmBuildNumber = OPMDelegate.dINSTANCE.readEncryptedValue("apm_buildNumber", "")
                if (!("" == OPMAPMUTILS.apmBuildNumber)) {
                    OPMAPMUTILS.apmBuildNumberIsPresent = true
                } else {
                    OPMAPMUTILS.apmBuildNumberIsPresent = false
                }
                OPMAPMUTILS.apmServerName = LoginModuleUtil.serverName
                OPMAPMUTILS.apmPort =
                    LoginHelper.readEncryptedValue(
                        applicationContext,
                        "apm_port",
                        ""
                    )
                OPMAPMUTILS.apmDomainString = LoginModuleUtil.domainString
                OPMAPMUTILS.apmRole = LoginModuleUtil.apmRoleinOpm
                // The timeout is stored as a string of milliseconds, 40000, that is 40 seconds.
                OPMAPMUTILS.apmTimeout = "40000"
                OPMDelegate.dINSTANCE.writeSharedPreferences("apm_is_opm", "true")
                OPMDelegate.dINSTANCE.writeSharedPreferences("apm_apikey", LoginModuleUtil.apmKeyinOpm)
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "apm_port",
                    LoginModuleUtil.apmPort.toString()
                )
            }
            // A demo login replaces the entered server details with the demo server, its port, the
            // demo user name and https in LoginUtil, LoginModuleUtil and storage; the demo port
            // string must parse as an integer or toInt throws.
            if (LoginModuleUtil.isDemoSelected) {
                LoginUtil.domainString = "https"
                LoginUtil.serverName = LoginModuleUtil.demoServername
                LoginUtil.port = LoginModuleUtil.demoPortNumber.toInt()
                LoginUtil.userName = LoginModuleUtil.getDemoUserName()
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "login_server_name",
                    LoginModuleUtil.demoServername
                )
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "login_port_name",
                    LoginModuleUtil.demoPortNumber
                )
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "login_username",
                    LoginModuleUtil.getDemoUserName()
                )
                OPMDelegate.dINSTANCE.writeSharedPreferences("domain_string", "https")
                OPMDelegate.dINSTANCE.writeSharedPreferences("timeZone", LoginModuleUtil.timeZone)
                OPMDelegate.dINSTANCE.writeSharedPreferences("timeFormat", LoginModuleUtil.timeFormat)
                LoginModuleUtil.serverName = LoginModuleUtil.demoServername
                LoginModuleUtil.port = LoginModuleUtil.demoPortNumber.toInt()
                LoginModuleUtil.userName = LoginModuleUtil.getDemoUserName()
            } else {
                // A real login copies the user's own domain string, server, port and user name
                // into LoginUtil and storage.
                LoginUtil.domainString = LoginModuleUtil.domainString
                LoginUtil.serverName = LoginModuleUtil.serverName
                LoginUtil.port = LoginModuleUtil.port
                LoginUtil.userName = LoginModuleUtil.userName
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "login_server_name",
                    LoginModuleUtil.serverName
                )
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "login_port_name",
                    LoginModuleUtil.port.toString()
                )
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "login_username",
                    LoginModuleUtil.userName
                )
                OPMDelegate.dINSTANCE.writeSharedPreferences(
                    "domain_string",
                    LoginModuleUtil.domainString
                )
            }
            val buildNoStr: String? =
                LoginHelper.readEncryptedValue(applicationContext, "build_no", "")
            var buildNo = 0
            // Same parsing as in getEnabledModuleInfo: null or empty gives 0, otherwise the text
            // is parsed as an integer.
            buildNo = if (buildNoStr.isNullOrEmpty()) {
                0
            } else {
                buildNoStr?.toInt() ?: 0
            }
            try {
                // Builds the API base URL from the values just stored, and the severity colors are
                // set with null before the URL is checked.
                APIHelper.initialize()
                OPMDelegate.dINSTANCE.setSeveritycolors(null);
                // A base URL that contains no "http" at all is treated as an invalid login: stored
                // login values are cleared and the user is sent back to the login screen.
                if (!APIHelper.baseUrl.contains("http") && !APIHelper.baseUrl
                        .contains("https")
                ) {
                    OPMDelegate.dINSTANCE.clearLoginValues()
                    AppticsEvents.addEvent(ZAEvents.LOGIN.IllegalArguementException)
                    OPMUtil.navigateToLogin(this)
                } else {
                    // Values 1 to 12299 show a dialog whose OK button finishes the activity. A
                    // build number of 0 means none is stored; like 12300 and above it loads the
                    // license and the modules, which then open the slider.
                    if (buildNo != 0 && buildNo < 12300) {
                        val builder = AlertDialog.Builder(this)
                        builder.setTitle(this.getString(R.string.alert_title_12300))
                        builder.setMessage(this.getString(R.string.alert_message_12300))
                        builder.setPositiveButton(R.string.button_ok) { dialog, which -> finish() }
                        builder.show()
                    } else {
                        OPMDelegate.dINSTANCE.writeSharedPreferences("ssl_digital_list", "")
                        if (activejob?.isCancelled == true) {
                            activejob?.cancel()
                        }
                        // License details are requested first, then module configuration; the
                        // module step decides whether the slider opens from the server response or
                        // from the stored defaults.
                        model.loadLicenseDetails()
                        getEnabledModuleInfo()
                    }
                    // Default shared preferences are wiped completely and rebuilt with loginvalue
                    // true and first_entry false; checkFirstRun reads loginvalue from this same
                    // store on later launches.
                    val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                    val edit = preferences.edit()
                    edit.clear()
                    edit.putBoolean("loginvalue", true)
                    edit.putBoolean("first_entry", false)
                    edit.apply()
                }
            } catch (e: Exception) {
                // Only an IllegalArgumentException clears the login and returns to the login
                // screen, with the exception name in the event payload; any other exception is
                // ignored here.
                if (e is IllegalArgumentException) {
                    OPMDelegate.dINSTANCE.clearLoginValues()
                    var customPayload: HashMap<String, String> = HashMap()
                    customPayload["exception"] = "IllegalArgumentException"
                    AppticsEvents.addEvent(
                        ZAEvents.LOGIN.IllegalArguementException,
                        customPayload.asJson()
                    );
                    OPMUtil.navigateToLogin(this)
                }
            }

        }


        // After Successful Login calling Alarm and Downdevice Widget data Worker

        val glanceAppWidgetManager = GlanceAppWidgetManager(applicationContext)

        // Runs on a new IO-dispatcher scope not tied to the activity, so it keeps going after the
        // activity finishes. Stored alarm widget data is loaded, and after one second every placed
        // AlarmWidget gets an immediate and a periodic fetch.
        CoroutineScope(Dispatchers.IO).launch {
            val repo = AlarmRepository.INSTANCE
            repo.loadFromDataStore(applicationContext)

            delay(1.seconds)

            val glanceIds = glanceAppWidgetManager.getGlanceIds(AlarmWidget::class.java)
            if (glanceIds.isNotEmpty()) {
                for (id in glanceIds) {
                    // A widget with no saved entry is given the default filter set, a LOADING
                    // state and the current time, saved, and then queued with those filters like
                    // any other widget.
                    var data = repo.getWidgetDataFor(id)
                    if (data == null) {
                        val widgetData = GlanceWidgetDataGroup(
                            id, mutableStateOf(StateGroup.LOADING),
                            FiltersApplied(
                                "All",
                                "All",
                                "All",
                                "All",
                                "All Probes",
                                "All Probes",
                                "All",
                                "All",
                                "All"
                            ),mutableLongStateOf(System.currentTimeMillis())
                        )
                        repo.addWidgetData(widgetData,applicationContext)
                        data = widgetData

                    }
                    // The one-off fetch and the periodic fetch both receive this widget's current
                    // nine filter values, so both show the same selection.
                    FetchDataWorkerAlarm.enqueueWork(
                        applicationContext,
                        id,
                        data.filtersApplied.selectedTime,
                        data.filtersApplied.selectedEventType,
                        data.filtersApplied.selectedAcknowledgement,
                        data.filtersApplied.selectedCategory,
                        data.filtersApplied.selectedProbeID,
                        data.filtersApplied.selectedProbeName,
                        data.filtersApplied.selectedGroupName,
                        data.filtersApplied.selectedGroupID,
                        data.filtersApplied.selectedSeverity
                    )
                    FetchDataWorkerAlarm.enqueuePeriodicWork(
                        applicationContext,
                        id,
                        data.filtersApplied.selectedTime,
                        data.filtersApplied.selectedEventType,
                        data.filtersApplied.selectedAcknowledgement,
                        data.filtersApplied.selectedCategory,
                        data.filtersApplied.selectedProbeID,
                        data.filtersApplied.selectedProbeName,
                        data.filtersApplied.selectedGroupName,
                        data.filtersApplied.selectedGroupID,
                        data.filtersApplied.selectedSeverity
                    )
                }
            }
        }

        // Same pattern as the alarm widgets: load saved down-device data, wait one second, then
        // queue both kinds of fetch for every placed DownDeviceWidget.
        CoroutineScope(Dispatchers.IO).launch {
            val repo = DownDevicesRepository.INSTANCE
            repo.loadDownDevicesFromDataStore(applicationContext)

            delay(1.seconds)

            val glanceIds = glanceAppWidgetManager.getGlanceIds(DownDeviceWidget::class.java)
            if (glanceIds.isNotEmpty()) {
                for (id in glanceIds) {
                    val data = repo.getWidgetDataFor(id)
                    if (data == null) {
                        // A widget with no stored data is saved with no device list and the
                        // LOADING state before its work is queued.
                        val widgetData = DownDeviceGlanceWidgetData(
                            widgetList = null,
                            glanceId = id,
                            mutableStateOf(State.LOADING),
                            mutableLongStateOf(System.currentTimeMillis()),
                            null
                        )
                        repo.addWidgetData(widgetData,applicationContext)
                    }
                    // Down-device work is keyed only by widget id; no filters are passed.
                    FetchDataWorkerDownDevices.enqueueWork(applicationContext, id)
                    FetchDataWorkerDownDevices.enqueuePeriodicWork(
                        applicationContext,
                        id
                    )
                }
            }
        }
    }

    /**
     * Writes each of the three Apptics settings (usage tracking, shake-to-feedback, crash
     * reporting) as the string "true" or "false".
     */
    private fun getAppticsSettings() {
        if (AppticsSettingsUtil.isUsageTrackingEnabled()) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("zanalytics_status", "true")
        } else {
            OPMDelegate.dINSTANCE.writeSharedPreferences("zanalytics_status", "false")
        }
        if (AppticsSettingsUtil.isShakeForFeedbackEnabled()) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("shaketofeedback_status", "true")
        } else {
            OPMDelegate.dINSTANCE.writeSharedPreferences("shaketofeedback_status", "false")
        }
        if (AppticsSettingsUtil.isCrashReportingEnabled()) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("crash_status", "true")
        } else {
            OPMDelegate.dINSTANCE.writeSharedPreferences("crash_status", "false")
        }
    }

    /**
     * Saves edition, licensee, evaluation expiry and license type from a license JSON string, then
     * turns BUILD_NUMBER into an integer; null input does nothing and a parse failure is caught
     * after the four writes already made.
     */
    private fun parseLicenseDetails(result: String?) {
        if (result != null) {
            try {
                val resultJO = JSONObject(result)
                val licensedUser = resultJO.optString("UserName")
                val evaluationExpiry = resultJO.optString("EvaluationExpiryDate")
                val licenseType = resultJO.optString("LicenseTypeString")
                val lti = resultJO.optString("Edition")
                OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_edition", lti)
                OPMDelegate.dINSTANCE.writeSharedPreferences("licensed_to", licensedUser)
                OPMDelegate.dINSTANCE.writeSharedPreferences("expires_on", evaluationExpiry)
                OPMDelegate.dINSTANCE.writeSharedPreferences("License_type", licenseType)
                val buildNumberFull = resultJO.optString("BUILD_NUMBER")
                if (buildNumberFull.isNotEmpty()) {
                    // Dots are removed before parsing: "1.2.3" becomes "123" and the number 123; a
                    // result of 0 is not passed on, and text that is not a number throws and is
                    // caught.
                    val buildNumberFullStr = buildNumberFull.replace(".", "")
                    val buildNumber = buildNumberFullStr.toInt()
                    if (buildNumber != 0) {
                        OPMDelegate.dINSTANCE.setBuildFromLicenseRequest(buildNumberFullStr, buildNumber)
                    }
                }
            } catch (exception: Exception) {
            }
        }
    }

    //Events 
    override fun onTroubleshoot() {
        // This and the EventsMonitoring overrides after it mostly record one Apptics event each;
        // the ones that add a payload or choose between events are described where they start.
        AppticsEvents.addEvent(ZAEvents.LOGIN.TroubleShoot);
    }

    override fun onDemoTried() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.Demo);
    }

    override fun onSelfSignedAllowed() {
        AppticsEvents.addEvent(ZAEvents.SelfSigned.Allowed);
    }

    override fun onSSLExpiryAllowed() {
        AppticsEvents.addEvent(ZAEvents.SSL.ExpiryAllowed);
    }

    override fun onTFAFailed() {
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Failed);
    }

    /**
     * The payload has one entry keyed by the event's own name whose value is the TFA mode, so the
     * mode is sent along with the page-opened event.
     */
    override fun onTFAOpened(tfamode: String) {
        var customEvent: HashMap<String, String> = HashMap()
        customEvent[ZAEvents.TFA.TFA_Page_Opened] = tfamode
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Page_Opened, customEvent.asJson());
    }

    /**
     * Same payload layout as onTFAOpened, keyed by the success event name.
     */
    override fun onTFASuccess(tfamode: String) {
        var customEvent: HashMap<String, String> = HashMap()
        customEvent[ZAEvents.TFA.TFA_Login_Success] = tfamode
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Login_Success, customEvent.asJson());
    }

    override fun onDemoSuccessful() {

    }

    override fun autoLogin() {

    }

    override fun configureTOTP() {
        AppticsEvents.addEvent(ZAEvents.TFA.TFA_Configure_In_Web);
    }

    override fun connectVPN() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_CHECKVPN_CLICKED);
    }

    override fun emailUsClicked() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.email_us_clicked);
    }

    override fun httpsSecurityAlertClosed() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.https_security_recommendation_closed);
    }

    override fun httpsSecurityAlertShown() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.https_security_recommendation_shown);
    }

    override fun onDemoFailure() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_DEMO_FAILURE);
    }

    override fun accountLockedinTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_ACCOUNT_LOCKED_ERROR);
    }

    override fun sessionExpiredTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_SESSION_EXPIRED_ERROR);
    }

    override fun SAMLAuthDetailsReceived() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAML_AUTH_DETAILS_RECEIVED);
    }

    override fun SAMLAuthFailureResponse() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAML_AUTH_FAILURE_RESPONSE);
    }

    override fun SAMLAuthFailureUnknown() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAML_AUTH_FAILURE_UNKNOWN);
    }

    override fun SAMLAuthTokenReceived() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAML_AUTH_TOKEN_RECEIVED);
    }

    override fun SAMLAuthTokenSentViaAPI() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAML_AUTH_TOKEN_SENT_VIA_API);
    }

    override fun SAML_OtherAuthDisabled() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAML_OTHER_AUTH_DISABLED);
    }

    override fun accountLockedinLogin() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_ACCOUNT_LOCKED_ALERT);
    }

    override fun invalidOTPinTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_INVALID_OTP_ERROR);
    }

    override fun updateAppTFA() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_TFA_UPDATE_APP_ERROR);
    }

    override fun visitWebsiteClicked() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.visit_website_clicked);
    }

    override fun serverSaved() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAVE_BUTTON_CLICKED);
    }

    override fun serverSavedSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAVE_BUTTON_SUCCUESSFUL);
    }

    override fun saveSuccessWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_SUCCESS_WITH_VPN);
    }

    override fun saveSuccessNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_SUCCESS_NO_VPN);
    }

    override fun loginSuccessWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_SUCCESS_WITH_VPN);
    }

    override fun loginSuccessNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_SUCCESS_NO_VPN);
    }

    override fun saveErrorWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_FAILURE_WITH_VPN);
    }

    override fun saveErrorNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_SAVE_FAILURE_NO_VPN);
    }

    override fun loginErrorWithVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_FAILURE_WITH_VPN);
    }

    override fun loginErrorNoVPN() {
        AppticsEvents.addEvent(ZAEvents.ZA_VPN.ZA_LOGIN_FAILURE_NO_VPN);
    }

    /**
     * Reduces a raw save error to a short category before sending it, so the event's Error field
     * holds one of a few fixed texts or the original message if nothing matches.
     */
    override fun serverSavedFailure(saveerrorMessage: String) {
        var customPayload: HashMap<String, String> = HashMap()
        var errorMessage = saveerrorMessage
        // The branches are tested in order and the first match wins; for example a message with
        // both "Invalid host" and "Failed to connect" is reported as "Invalid HostName".
        if (saveerrorMessage.contains("Invalid host")) {
            errorMessage = "Invalid HostName"
        } else if (saveerrorMessage.contains("INVALID_PORT") || saveerrorMessage.contains(
                "Invalid URL"
            )
        ) {
            errorMessage = "Invalid PORT NUMBER"
        } else if (saveerrorMessage.contains("failed to connect to") || saveerrorMessage.contains(
                "Failed to connect"
            ) || hasIpAddress(errorMessage)
        ) {
            errorMessage = "Failed to connect to Server"
        } else if (saveerrorMessage.contains("No address associated with hostname") || saveerrorMessage.contains(
                "Unable to resolve host"
            )
        ) {
            errorMessage = "Unable to resolve host : No address associated with hostname"
        } else if (saveerrorMessage.contains("mobileNativeLogin?operationName=getDomainList")) {
            // A message containing this login request path is reported as a protocol problem.
            errorMessage = "Please check whether protocol is http/https"
        } else if (saveerrorMessage.contains("http://") || saveerrorMessage.contains(
                "https://"
            ) || saveerrorMessage.contains("not verified")
        ) {
            // Messages containing an http or https URL or "not verified" are sent with an empty
            // Error value.
            errorMessage = ""
        }
        customPayload["Error"] = errorMessage
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_SAVE_BUTTON_FAILURE, customPayload.asJson())
    }

    override fun loginClicked() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_LOGIN_BUTTON_CLICKED);
    }

    override fun loginSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_LOGIN_BUTTON_SUCCUESSFUL);
    }

    /**
     * Like serverSavedFailure, reduces a login error to a short form before recording it, with the
     * first matching branch winning.
     */
    override fun loginFailure(loginerrormsg: String) {
        var customPayload: HashMap<String, String> = HashMap()
        var errorMessage = loginerrormsg
        if (loginerrormsg.contains("[")) {
            // Anything from the first "[" onward is dropped: "Invalid credentials [401]" becomes
            // "Invalid credentials ", and this branch takes priority over the connection checks.
            errorMessage = loginerrormsg.split("\\[".toRegex()).toTypedArray()[0]
        } else if (loginerrormsg.contains("failed to connect to") || loginerrormsg.contains(
                "Failed to connect"
            )
        ) {
            errorMessage = "Failed to connect to Server"
        } else if (loginerrormsg.contains("No address associated with hostname") || loginerrormsg.contains(
                "Unable to resolve host"
            )
        ) {
            errorMessage = "Unable to resolve host : No address associated with hostname"
        } else if (loginerrormsg.contains("http://") || loginerrormsg.contains(
                "https://"
            ) || loginerrormsg.contains("not verified")
        ) {
            errorMessage = ""
        }

        customPayload["Error"] = errorMessage
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_LOGIN_BUTTON_FAILURE, customPayload.asJson());
    }

    override fun loginPingSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PING_SUCCESSFUL);
    }

    override fun loginPingfailure() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PING_FAILURE);
    }

    /**
     * Records whether this is a central or probe server, then one edition event; the edition is
     * compared ignoring case, so "ENTERPRISE" counts as Enterprise, and an edition not in the list
     * adds no edition event.
     */
    override fun opmLicense(licenseedition: String) {
        val licensecategory =
            resources.getString(R.string.opm_productcontext_default_value)
        OPMDelegate.dINSTANCE.readEncryptedValue("productContext", licensecategory);
        if (OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise() || OPMDelegate.dINSTANCE.isCentral()) {
            AppticsEvents.addEvent(ZAEvents.OpMEnterprise.CentralServer);
        } else {
            AppticsEvents.addEvent(ZAEvents.OpMEnterprise.ProbeServer);
        }

        if (licenseedition.equals("Essential", ignoreCase = true)) {
            AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_OPM_LICENSE_ESSENTIAL_EDITION);
        } else if (licenseedition.equals("Enterprise", ignoreCase = true)) {
            AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_OPM_LICENSE_ENTERPRISE_EDITION);
        } else if (licenseedition.equals("lee", ignoreCase = true)) {
            AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_OPM_LICENSE_LEE_EDITION);
        } else if (licenseedition.equals("OPMPLUS", ignoreCase = true)) {
            AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_OPM_LICENSE_OPMPLUS_EDITION);
        } else if (licenseedition.equals("Standard", ignoreCase = true)) {
            AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_OPM_LICENSE_STANDARD_EDITION);
        } else if (licenseedition.equals("professional", ignoreCase = true)) {
            AppticsEvents.addEvent(ZAEvents.LICENSE.ZA_OPM_LICENSE_PROFESSIONAL_EDITION);
        }
    }

    override fun passWordEncryptionFailureNoSuchAlgorithm() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_NOSUCHALGORITHM);
    }

    override fun passWordEncryptionFailureUnknown() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_UNKNOWN);
    }

    override fun passWordEncryptionInvalidKey() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_FAILURE_INVALIDKEY);
    }

    override fun passWordEncryptionKeyReceived() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_PUBLIC_KEY_RECEIVED);
    }

    override fun passWordEncryptionSuccessful() {
        AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_PASSWORD_ENCRYPTION_SUCCESSFUL);
    }


    /**
     * Opens SliderBaseActivity and finishes this activity, so Back from the slider does not return
     * to the login screen.
     */
    private fun initiateSlider() {
        val initiate_home = Intent(this, SliderBaseActivity::class.java)
        startActivity(initiate_home)
        finish()
    }

    /**
     * Used when the server build is too old for module configuration: each module flag is
     * rewritten with its stored value, or "false" when none is stored, and the slider opens at
     * once.
     */
    private fun setDefaultValueForErrorCondition() {
        val apmkey = OPMDelegate.dINSTANCE.readEncryptedValue("apm_apikey", "")
        if (apmkey.isNotEmpty()) {
            OPMDelegate.dINSTANCE.writeSharedPreferences("isAPMEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false"));
        } else {
            OPMDelegate.dINSTANCE.writeSharedPreferences("isAPMEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isAPMEnabled", "false"));
        }
        OPMDelegate.dINSTANCE.writeSharedPreferences("isNFAEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false"))
        OPMDelegate.dINSTANCE.writeSharedPreferences("isNCMEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false"))
        OPMDelegate.dINSTANCE.writeSharedPreferences("isOPUTILSEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isOPUTILSEnabled", "false"))
        OPMDelegate.dINSTANCE.writeSharedPreferences("isFWAEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled", "false"))
        OPMDelegate.dINSTANCE.writeSharedPreferences("isSTOEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isSTOEnabled", "false"))
        OPMDelegate.dINSTANCE.writeSharedPreferences("isDPIEnabled", OPMDelegate.dINSTANCE.readEncryptedValue("isDPIEnabled", "false"))
        initiateSlider()
    }

    /**
     * Tracks install, upgrade and repeat-launch state by comparing a stored version code with the
     * fixed APP_VERSION_CODE, records the matching Apptics event, and writes the current code back
     * except when it already matched.
     */
    private fun checkFirstRun() {
        // version code of this build, and the marker for a missing saved version
        val APP_VERSION_CODE = 219
        val DOESNT_EXIST = -1
        // An intent with no_first_run set to "true" skips the check once; removing the extra makes
        // the next call on the same intent, such as from onSuccessFulLogin, run normally.
        if (null != intent && intent.hasExtra("no_first_run")
            && intent.getStringExtra("no_first_run") == "true"
        ) {
            intent.removeExtra("no_first_run")
            return
        }
        val prefsName = "opm_installation_file"
        val sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE)
        // The saved code leads to one of four cases: equal returns early; -1 is a fresh install;
        // lower is an upgrade; higher than APP_VERSION_CODE matches no branch and is simply
        // overwritten with APP_VERSION_CODE.
        val savedVersionCode = sharedPref.getInt("version_code", DOESNT_EXIST)
        val isDemoSelected =
            LoginHelper.readEncryptedValueForLogin(applicationContext, "isDemoConnected", "false") == "true"
        // Check for first run or upgrade
        if (APP_VERSION_CODE == savedVersionCode) {
            // For a repeat launch of the same version, login events are checked only if the last
            // login set loginvalue; demo users skip the unique-device check.
            val installed_Prefnce = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            if (installed_Prefnce.getBoolean("loginvalue", false) == true) {
                if (!isDemoSelected) {
                    checkIfDeviceISAddedToPRef("opm_installation_file")
                }
                LoginEventsTracker(isDemoSelected)
            }
            return
        } else if (savedVersionCode == DOESNT_EXIST) {
            // A fresh install records its event and sets the probe promotion flag; login events
            // are not checked because no login has been stored yet.
            AppticsEvents.addEvent(ZAEvents.Installation.Freshly_Installed);
            val mPreferences = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            val sharedPreferences = applicationContext.getSharedPreferences("opm_preferences", MODE_PRIVATE)
            val editor = sharedPreferences.edit()
            // newly installed
            editor.putString("shouldPromotionForProbeBeDisplayed", "true")
            editor.apply()
        } else if (APP_VERSION_CODE > savedVersionCode) {         // Update Ping Event
            // An upgrade records its event, repeats the login checks, enables the probe promotion
            // again and sets both widget promotion flags to "false".
            AppticsEvents.addEvent(ZAEvents.Installation.Update);
            val installed_Prefnce = PreferenceManager.getDefaultSharedPreferences(applicationContext)
            if (installed_Prefnce.getBoolean("loginvalue", false) == true) {
                if (!isDemoSelected) {
                    checkIfDeviceISAddedToPRef("opm_installation_file")
                }
                LoginEventsTracker(isDemoSelected)
            }
            val widgetFirsttimeload = applicationContext.getSharedPreferences("opm_preferences", MODE_PRIVATE)
            val editor = widgetFirsttimeload.edit()
            editor.putString("shouldPromotionForProbeBeDisplayed", "true")
            editor.putString("AlarmWidgetPromotion", "false")
            editor.putString("DownDevicesWidgetPromotion", "false")
            editor.apply()
        }

        // Update the shared preferences with the current version code
        sharedPref.edit().putInt("version_code", APP_VERSION_CODE).apply()
    }


    /**
     * With an API key present it records an active-device event (or demo success for demo) and
     * clears valid_device_flag; with no key it only sets the flag so the check can be repeated
     * after login.
     */
    private fun LoginEventsTracker(isDemoSelected: Boolean):Unit {
        if (!isDemoSelected && !LoginModuleUtil.apikey.isNullOrEmpty()) {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_ACTIVE_DEVICES);
            valid_device_flag = false
        } else if (isDemoSelected && !LoginModuleUtil.apikey.isNullOrEmpty()) {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_DEMO_SUCCESSFUL);
            valid_device_flag = false
        } else {
            valid_device_flag = true
        }

    }

    /**
     * Records auto-login or demo auto-login only when an API key exists; with no key nothing is
     * recorded.
     */
    private fun AutoLoginTacker(isDemoSelected: Boolean):Unit {
        if (!isDemoSelected && !LoginModuleUtil.apikey.isNullOrEmpty()) {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_AUTO_LOGIN);
        } else if (isDemoSelected && !LoginModuleUtil.apikey.isNullOrEmpty()) {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_AUTO_DEMO);
        }
    }

    /**
     * Sends the unique-user event only while no deviceId is stored in the given preferences file,
     * then stores "added", so it fires once until that file is cleared.
     */
    private fun checkIfDeviceISAddedToPRef(prefsName:String):Unit {
        val sharedPref = getSharedPreferences(prefsName, MODE_PRIVATE)
        if (null == sharedPref.getString("deviceId", null)) {
            AppticsEvents.addEvent(ZAEvents.LOGIN.ZA_LOGIN_UNIQUE_VALID_USER);
            sharedPref.edit().putString("deviceId", "added").apply()
        }
    }

    /**
     * Shared helpers that other screens can call without an instance of this activity.
     */
    companion object {
        /**
         * Holds the resumed LoginActivity, or null when it is paused or not running.
         */
        var instance: Activity? = null
        fun hasIpAddress(errorMsg: String?): Boolean {
            val isipv6Check =
                ".*\\/(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|([01])\\d{2}|2[0-4]\\d|25[0-5]).*"
            val pattern = Pattern.compile(isipv6Check);
            // With a null message no matcher is built and the function returns false; matches()
            // must match the whole string, which the leading and trailing ".*" allow.
            val matcher = errorMsg?.let { pattern.matcher(it) }
            return if (matcher != null) {
                matcher.matches()
            } else {
                false
            }
        }

        /**
         * Clears the firewall module's session and resets probe selection everywhere to "All
         * Probes" with no probe id; any exception is caught and dropped, which leaves the
         * remaining steps undone.
         */
        fun onLogout() {
            try {
                FWAUtil.onLogout()
                OPMDelegate.dINSTANCE.writeSharedPreferences("isProbeSelected", false)
                OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeName", "All Probes")
                OPMDelegate.dINSTANCE.writeSharedPreferences("selectedProbeID", "All Probes")
                UserInfo.selectOPMProbe(null)
                NotificationUtils.selectedOPMEEProbeId = null
                OPUtil.eeProbeID = null
                NCMUtil.eeProbeID = null
            } catch (e: Exception) {
            }
        }


        /**
         * Enables the export feature before initialising the firewall module with the app's user
         * agent and an empty callback, then gives it the server build number and time settings.
         */
        fun initFWAModules(application: Application) {
            FWAUtil.setEnableExportComplianceReportFeature(true)
            FWAUtil.init(
                application,
                APIUtil.INSTANCE.userAgent,
                object : FWAUtilCallback {}
            )
            // A missing time zone is sent as an empty string and a missing time format as "dd MMM
            // yyyy hh:mm a z".
            FWAUtil.setServerConfig(
                OPMDelegate.dINSTANCE.getBuildNumFromApp().toString(), LoginModuleUtil.timeZone
                    ?: "", LoginModuleUtil.timeFormat ?: "dd MMM yyyy hh:mm a z",
                "FIREWALL"
            )
        }
    }
}
