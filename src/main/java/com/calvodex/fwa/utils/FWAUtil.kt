package com.calvodex.fwa.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.calvodex.fwa.api.FwaApiTemplate
import com.calvodex.fwa.utils.application.ServerConfiguration
import com.calvodex.itom_common.utils.ITOMCommonUtil
import com.calvodex.itom_common.utils.ITOMCommonUtilCallback
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.mes_utils.common.api.GlobalFilterQueryHolder
import retrofit2.Retrofit
import java.util.Locale

/**
 * The firewall library's link to the app: the application, the server's HTTP service (from the
 * app's Retrofit, which adds the session key), the app's hooks and the server's settings.
 */
object FWAUtil {
    private var app: Application? = null
    private var service: FwaApiTemplate? = null
    private var exportComplianceReport = false

    @get:JvmName("application")
    val application: Application
        get() = app ?: throw IllegalStateException("FWAUtil.init was not called")

    fun getApplication(): Application = application

    @get:JvmName("apiService")
    val apiService: FwaApiTemplate
        get() = service ?: throw IllegalStateException("FWAUtil.setApiData was not called")

    fun getApiService(): FwaApiTemplate = apiService

    var callback: FWAUtilCallback? = null
        private set
    var currentUserAgent = ""
        private set
    var timeZone = ""
        private set
    var timeFormat = "dd MMM yyyy hh:mm a z"
        private set

    /** Shows the export (PDF) icon on the compliance standards. */
    val enableExportComplianceReportFeature: Boolean
        get() = exportComplianceReport

    fun setEnableExportComplianceReportFeature(enable: Boolean) {
        exportComplianceReport = enable
    }

    fun init(application: Application, userAgent: String, callback: FWAUtilCallback?) {
        app = application
        currentUserAgent = userAgent
        this.callback = callback
        ITOMCommonUtil.init(application, object : ITOMCommonUtilCallback {
            override fun addEventToApptics(event: String, properties: HashMap<String, String>?) {
                if (properties == null) callback?.addEventToApptics(event) else callback?.addEventToApptics(event, properties)
            }

            override fun onAPIKeyExpired() {
                callback?.onAPIKeyExpired()
            }
        })
    }

    fun setServerConfig(buildNumber: String, timeZone: String, timeFormat: String, productName: String) {
        ServerConfiguration.buildNumber = buildNumber.toLongOrNull() ?: 0L
        ServerConfiguration.productName = productName
        ServerConfiguration.hasData = true
        this.timeZone = timeZone
        this.timeFormat = timeFormat
    }

    fun setApiData(retrofit: Retrofit) {
        service = retrofit.create(FwaApiTemplate::class.java)
        ITOMCommonUtil.setApiData(retrofit)
    }

    /** Forgets the session's server settings, cached devices and applied filters. */
    fun onLogout() {
        ServerConfiguration.buildNumber = 0L
        ServerConfiguration.hasData = false
        GlobalConfigs.clear()
        GlobalFilterQueryHolder.clear()
    }

    fun getUserLocale(): String = Locale.getDefault().toString()

    fun getCurrentLoginPreferences(): SharedPreferences =
        application.getSharedPreferences("fwa_login_preferences", Context.MODE_PRIVATE)

    /** OPM central with all probes selected: only the inventory's devices and interfaces apply. */
    fun isOPMCentralAllProbeMode(): Boolean =
        UserInfo.OPM.isOPMCentralServer() && UserInfo.selectedOPMEEProbeId.let { it.isNullOrEmpty() || it == "All Probes" }

    /** The text of one of the server's client i18n keys; keys without text read as themselves. */
    fun getAPIClientString(key: String): String = CLIENT_STRINGS[key] ?: key

    /** English texts of the server's client i18n keys the firewall screens use. */
    private val CLIENT_STRINGS = mapOf(
        "NFAWidget.IN" to "IN",
        "NFAWidget.OUT" to "OUT",
        "NFAWidget.App" to "Application",
        "NFAWidget.Devname" to "Device Name",
        "NFAWidget.Dst" to "Destination",
        "NFAWidget.Src" to "Source",
        "fwa.device.summary" to "Device Summary",
        "fwa.rule.service" to "Service",
        "fwa.webclient.destination.interface" to "Destination Interface",
        "fwa.webclient.devicerule.checkpoint.logtrack" to "Track",
        "jsp.approval.Schedule" to "Schedule",
        "opstor.inventory.address" to "Address",
        "opstor.inventory.netappsdk.raid.mapped" to "Mapped",
        "opstor.inventory.snapshot.volume.parent" to "Source",
        "webclient.WAN.SourceInterface" to "Source Interface",
        "webclient.admin.alarmesc.ruleTitle" to "Rule",
        "webclient.admin.eventlog.configrule.source" to "Source",
        "webclient.admin.proxy.serverauth" to "Authentication",
        "webclient.admin.traps.action" to "Action",
        "webclient.cctv.description" to "Description",
        "webclient.common.appmanager.type.text" to "Type",
        "webclient.fault.event.displayName" to "Source",
        "webclient.fwa.comment" to "Comment",
        "webclient.fwa.destination.zone" to "Destination Zone",
        "webclient.fwa.duplicate.object.associate.rules" to "Associated Rules",
        "webclient.fwa.natrules.dst.port.translate" to "Destination Port Translation",
        "webclient.fwa.natrules.src.port.translate" to "Source Port Translation",
        "webclient.fwa.object.type" to "Object Type",
        "webclient.fwa.policy.applied.on" to "Applied On",
        "webclient.fwa.policy.log.interval" to "Log Interval",
        "webclient.fwa.policy.log.level" to "Log Level",
        "webclient.fwa.policy.schedule.timeout" to "Schedule Timeout",
        "webclient.fwa.policy.traffic.shaper" to "Traffic Shaper",
        "webclient.fwa.rule.num.id" to "Rule Number / ID",
        "webclient.fwa.source.zone" to "Source Zone",
        "webclient.graph.type" to "Type",
        "webclient.inventory.direction" to "Direction",
        "webclient.inventory.policyname" to "Policy Name",
        "webclient.ip" to "IP",
        "webclient.ipsla.rttDashboard.Destination" to "Destination",
        "webclient.map.sort.details" to "Details",
        "webclient.reports.TrafficIN" to "Traffic IN",
        "webclient.reports.TrafficOUT" to "Traffic OUT",
        "webclient.reports.view.nodata" to "No data available",
    )
}
