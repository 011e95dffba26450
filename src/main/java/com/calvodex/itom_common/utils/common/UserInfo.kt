/*
 * Holds the signed-in session as process-wide mutable state: connection details, the license,
 * enabled modules, time settings, permissions and severity colors. `init` records the connection
 * and derives `isDemo` and `currentProduct`. `loadServerDetails` then fills the rest from a server
 * JSON response, and `onLogout` clears it again. The nested `MES`, `OPM` and `NmsUtil` objects
 * hold no state of their own. They answer edition and role questions by comparing
 * `loggedInProductLicenseStr` and `serverRole`, so their answers are only meaningful after
 * `loadServerDetails` has run.
 */
package com.calvodex.itom_common.utils.common

import android.app.Application
import com.calvodex.mes_utils.common.utils.api_utils.asStringList
import java.util.TimeZone
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

object UserInfo {

    /**
     * Set only by `init`; reading it before `init` throws `UninitializedPropertyAccessException`.
     */
    internal lateinit var application: Application
        private set
    var serverName = ""
        private set
    var buildNumber = 0L
        private set
    var serverPort = ""
        private set
    var domainString = ""
        private set
    var userName = ""
        private set
    var isDemo = false
    /**
     * Resolved in `init` from the application's package name, not from the server response.
     */
    var currentProduct = ItomProductType.NONE
        private set
    /**
     * Stays null until a response carries "faultSeverityColors"; once set, it has one entry per
     * `ItomAlarmsSeverity`, possibly an empty string.
     */
    var colors: Map<ItomAlarmsSeverity, String>? = null
        private set
    var loggedInProductLicenseStr = ItomProductLicenseType.None
        private set
    var opmTimeZone = TimeZone.getDefault().id
        private set
    var nfaTimeZone = TimeZone.getDefault().id
        private set
    var opmTimeFormat = "d MMM yyyy hh:mm:ss a z"
        private set
    var apiKey = ""
        private set
    var apmApiKey = ""
        private set
    var apmRole = ""
        private set
    var apmPortNumber = ""
        private set
    var containsAPMModule = false
        private set
    var containsNFAModule = true
        private set
    var containsNCMModule = true
        private set
    var containsFWAModule = true
        private set
    var containsDPIModule = true
        private set
    var containsIPAMModule = true
        private set
    var containsStorageModule = true
        private set
    var containsOPMModule = true
        private set
    /**
     * Drives `serverRole` and the `MES` checks; it is publicly writable, unlike most fields here.
     */
    var productContext =""
    /**
     * Null means no list came from the server, which `hasPermission` treats as allow-by-default.
     */
    private var userPermissions: List<String>? = null

    var selectedOPMEEProbeId: String? = null
        /**
         * Every assignment is mirrored into the state flow, so collectors see the new id; a
         * StateFlow does not re-emit a value equal to its current one.
         */
        private set(value) {
            field = value
            _selectedOPMEEProbeIdFlow.value = value
        }
    private val _selectedOPMEEProbeIdFlow = MutableStateFlow<String?>(null)
    val selectedOPMEEProbeIdFlow: StateFlow<String?> = _selectedOPMEEProbeIdFlow

    fun getServerBaseURL(): String {
        return "$domainString://$serverName:$serverPort"
    }

    /**
     * Uses substring matching, case-insensitive, with "central" tested first. So "OPMCentral"
     * gives CENTRAL, and a context containing both words is also CENTRAL.
     */
    val serverRole: ServerRole
        get() {
            return if (productContext.contains("central", true)) ServerRole.CENTRAL
            else if (productContext.contains("probe", true)) ServerRole.PROBE
            else ServerRole.OTHER
        }

    /**
     * With no list loaded, every permission passes except the names in the default block list.
     * Once a list is loaded, only the exact strings it contains pass.
     */
    fun hasPermission(permission: String): Boolean {
        if (userPermissions == null) {
            val isDefaultBlock = listOf(
                "intfGroupRestricted"
            ).contains(permission)
            return !isDefaultBlock
        }
        return userPermissions?.contains(permission) ?: true
    }

    /**
     * Returns fields to an empty state. Module flags become false, whereas their initial values
     * are mostly true. `isDemo`, `currentProduct` and `application` are left as they are.
     */
    fun onLogout() {
        domainString = ""
        serverName = ""
        serverPort = ""
        userName = ""
        apiKey = ""
        buildNumber = 0L
        loggedInProductLicenseStr = ItomProductLicenseType.None
        containsAPMModule = false
        containsNFAModule = false
        containsNCMModule = false
        containsIPAMModule = false
        containsFWAModule = false
        containsStorageModule = false
        containsDPIModule = false
        containsOPMModule = false
        productContext = ""
        apmApiKey= ""
        apmRole = ""
        apmPortNumber = ""
        opmTimeZone = TimeZone.getDefault().id
        nfaTimeZone = TimeZone.getDefault().id
        opmTimeFormat = "dd MMM yyyy hh:mm a z"
        colors = null
        // Goes through the setter so the probe-id flow also emits null.
        selectOPMProbe(null)
        userPermissions = null
    }

    /**
     * Must run before anything reads `application`. It does not touch the license, module or
     * permission fields.
     */
    fun init(
        application: Application,
        domainString: String,
        serverName: String,
        serverPort: String,
        userName: String
    ) {
        this.application = application
        this.domainString = domainString
        this.serverName = serverName
        this.serverPort = serverPort
        this.userName = userName
        // Matching lowercases `serverName`, so a host differing only in case still counts as one
        // of the listed entries.
        isDemo = listOf(
            "site01.example",
            "site02.example",
            "site03.example",
            "site04.example",
            "site05.example",
            "site06.example",
            "site07.example",
            "site08.example",
            "site09.example",
            "site10.example",
            "site11.example",
            "site12.example"
        ).contains(serverName.lowercase())

        val packageName = application.packageName
        // The first substring that matches wins, tested in the order written; a package matching
        // none of them leaves NONE.
        currentProduct = when {
            packageName.contains("com.calvodex.opm") -> ItomProductType.OPMANAGER
            packageName.contains("com.calvodex.firewall") -> ItomProductType.FIREWALL_ANALYZER
            packageName.contains("com.calvodex.ncm") -> ItomProductType.NETWORK_CONFIGURATION_MANAGER
            packageName.contains("com.calvodex.nfa") -> ItomProductType.NETFLOW_ANALYZER
            packageName.contains("com.calvodex.oputils") -> ItomProductType.OPUTILS
            packageName.contains("com.calvodex.apm") -> ItomProductType.APPLICATIONS_MANAGER
            else -> ItomProductType.NONE
        }
    }

    /**
     * The only public way to change the selected probe id, since its setter is private.
     */
    fun selectOPMProbe(selectedProbeId: String?) {
        selectedOPMEEProbeId = selectedProbeId
    }

    /**
     * Every field read here uses the opt* getters, so missing keys never throw. A missing string
     * becomes "" and a missing or non-numeric BUILD_NUMBER becomes 0. `userName` and both time
     * zones fall back to their current values instead.
     */
    fun loadServerDetails(detailsJSONObject: JSONObject) {
        apiKey = detailsJSONObject.optString("apiKey")
        buildNumber = detailsJSONObject.optLong("BUILD_NUMBER")
        userName = detailsJSONObject.optString("userName", userName)

        // `first` throws `NoSuchElementException` when no entry's `type` equals the lowercased
        // "productType", including a missing key compared as "". The catch maps that to None.
        loggedInProductLicenseStr = try {
            ItomProductLicenseType.entries.first {
                it.type == detailsJSONObject.optString("productType").lowercase()
            }
        } catch (e: Exception) {
            ItomProductLicenseType.None
        }

        productContext = detailsJSONObject.optString("productContext")
        // Only the exact string "true" enables a module; a missing key, "false" or "TRUE" all
        // leave it disabled.
        containsAPMModule = detailsJSONObject.optString("enableAPMModule") == "true"
        containsNFAModule = detailsJSONObject.optString("enableNFAModule") == "true"
        containsNCMModule = detailsJSONObject.optString("enableNCMModule") == "true"
        containsIPAMModule = detailsJSONObject.optString("enableIPAMModule") == "true"
        containsFWAModule = detailsJSONObject.optString("enableFWAModule") == "true"
        containsStorageModule = detailsJSONObject.optString("enableStorageModule") == "true"
        containsDPIModule = detailsJSONObject.optString("enableDPIModule") == "true"
        containsOPMModule = detailsJSONObject.optString("enableOPMModule") == "true"

        // When APM is disabled, these three keep whatever was stored before; only `onLogout`
        // clears them.
        if (containsAPMModule) {
            apmApiKey= detailsJSONObject.optString("apm_apiKey")
            apmRole = detailsJSONObject.optString("apm_role")
            apmPortNumber = detailsJSONObject.optString("apm_Port")
        }

        opmTimeZone = detailsJSONObject.optString("timeZone", opmTimeZone).trim()
        nfaTimeZone = detailsJSONObject.optString("nfaTimeZone", nfaTimeZone).trim()
        // The fallback covers a missing key, and the check below covers a value that is present
        // but blank after trimming.
        opmTimeFormat = detailsJSONObject.optString("timeFormat", "dd MMM yyyy hh:mm a z").trim()

        if (opmTimeFormat.isEmpty()) {
            opmTimeFormat = "dd MMM yyyy hh:mm a z"
        }

        // A missing or non-array "userPermissions" yields null, which puts `hasPermission` back
        // into allow-by-default mode.
        userPermissions = detailsJSONObject.optJSONArray("userPermissions")?.asStringList()

        // If the key is absent, `colors` keeps its previous value. If the key is present but not
        // an object, the empty fallback gives every severity an empty string.
        if (detailsJSONObject.has("faultSeverityColors")) {
            val severityColorsObject = detailsJSONObject.optJSONObject("faultSeverityColors") ?: JSONObject()
            colors = ItomAlarmsSeverity.entries.associateWith { severityColorsObject.optString(it.severity.toString()) }
        }
    }

    /**
     * These compare the whole context case-insensitively, not by substring like `serverRole`.
     * "OPMCentral" passes the first check but not the second, yet still yields CENTRAL.
     */
    object MES {

        fun isOPMCentralProductContext(): Boolean {
            return productContext.equals("OPMCentral", true)
        }

        fun isCentralProductContext(): Boolean {
            return productContext.equals("Central", true)
        }

    }

    /**
     * Within this object, `isCentralServer` resolves to its own member, a plain role check that
     * does not exclude the MSP license the way the private one in `NmsUtil` does.
     */
    object OPM {

        fun isFWACentralServer(): Boolean {
            return NmsUtil.isFWADistributed() && isCentralServer()
        }

        fun isFWACollectorServer(): Boolean {
            return NmsUtil.isFWADistributed() && isProbeServer()
        }

        fun isCentralServer(): Boolean {
            return serverRole == ServerRole.CENTRAL
        }

        fun isProbeServer(): Boolean {
            return serverRole == ServerRole.PROBE
        }

        fun isNFACentralServer(): Boolean {
            return NmsUtil.isNetFlowDE() && isCentralServer()
        }

        /**
         * Ignores this object's role check and combines three license-plus-role tests from
         * `NmsUtil`.
         */
        fun isOPMCentralServer(): Boolean {
            return NmsUtil.isOPMPlusCentral() || NmsUtil.isOPMCentral() || NmsUtil.isMSPCentral()
        }

    }

    /**
     * Each check builds a small collection and tests membership of `loggedInProductLicenseStr`.
     * Before `loadServerDetails`, or after a failed match, the value is None, so none of the
     * listed sets match.
     */
    object NmsUtil {

        fun isNetFlow(): Boolean {
            val netflowProducts = listOf(
                ItomProductLicenseType.Netflow,
                ItomProductLicenseType.NFA_DE,
                ItomProductLicenseType.NFA_STD
            )
            return netflowProducts.contains(loggedInProductLicenseStr)
        }

        fun isNetFlowDE(): Boolean {
            val netFlowDE_Products = listOf(
                ItomProductLicenseType.NFA_DE
            )
            return netFlowDE_Products.contains(loggedInProductLicenseStr)
        }

        fun isNFAStdEdition(): Boolean {
            val netFlowSTD_Products = listOf(
                ItomProductLicenseType.NFA_STD
            )
            return netFlowSTD_Products.contains(loggedInProductLicenseStr)
        }

        fun isNCM(): Boolean {
            val ncmProducts = listOf(
                ItomProductLicenseType.NCM,
                ItomProductLicenseType.NCM_EE
            )
            return ncmProducts.contains(loggedInProductLicenseStr)
        }

        fun isNCMEE(): Boolean {
            val ncmEEProducts = listOf(
                ItomProductLicenseType.NCM_EE
            )
            return ncmEEProducts.contains(loggedInProductLicenseStr)
        }

        fun isOpUtils(): Boolean {
            val opUtilsProducts = listOf(
                ItomProductLicenseType.OpUtils
            )
            return opUtilsProducts.contains(loggedInProductLicenseStr)
        }

        fun isFWA(): Boolean {
            val fwaProducts = listOf(
                ItomProductLicenseType.Firewall,
                ItomProductLicenseType.FirewallDistributed,
                ItomProductLicenseType.FWA_STD
            )
            return fwaProducts.contains(loggedInProductLicenseStr)
        }

        fun isFWADistributed(): Boolean {
            val fwaDistributedProducts = listOf(
                ItomProductLicenseType.FirewallDistributed
            )
            return fwaDistributedProducts.contains(loggedInProductLicenseStr)
        }

        fun isFWAStdEdition(): Boolean {
            val fwaStandardEdition = setOf(
                ItomProductLicenseType.FWA_STD
            )
            return fwaStandardEdition.contains(loggedInProductLicenseStr)
        }

        fun isOPM(): Boolean {
            val opmProducts = listOf(
                ItomProductLicenseType.Essential,
                ItomProductLicenseType.Professional,
                ItomProductLicenseType.Enterprise,
                ItomProductLicenseType.Lee,
                ItomProductLicenseType.Standard,
                ItomProductLicenseType.Lite,
                ItomProductLicenseType.OpmMSP
            )
            return opmProducts.contains(loggedInProductLicenseStr)
        }

        /**
         * Despite the name, this also accepts Professional.
         */
        fun isOPMEssential(): Boolean {
            val opmStandardProducts = listOf(
                ItomProductLicenseType.Essential,
                ItomProductLicenseType.Professional
            )
            return opmStandardProducts.contains(loggedInProductLicenseStr)
        }

        fun isOPMStandardEdition(): Boolean {
            val opmEEProducts = listOf(
                ItomProductLicenseType.Standard
            )
            return opmEEProducts.contains(loggedInProductLicenseStr)
        }

        fun isOPMPLUS(): Boolean {
            val opmPlusProducts = listOf(
                ItomProductLicenseType.OpmPlus,
                ItomProductLicenseType.OpmPlusEnterprise
            )
            return opmPlusProducts.contains(loggedInProductLicenseStr)
        }

        fun isOPMPlusEssential(): Boolean {
            val opmPlusEssentialProducts = listOf(
                ItomProductLicenseType.OpmPlus
            )
            return opmPlusEssentialProducts.contains(loggedInProductLicenseStr)
        }

        fun isOPMPlusEE(): Boolean {
            val opmPlusEEProducts = listOf(
                ItomProductLicenseType.OpmPlusEnterprise
            )
            return opmPlusEEProducts.contains(loggedInProductLicenseStr)
        }

        /**
         * Requires both the OpmPlusEnterprise license and a CENTRAL role from `productContext`.
         */
        fun isOPMPlusCentral(): Boolean {
            return isOPMPlusEE() && serverRole == ServerRole.CENTRAL
        }

        fun isOPMPlusProbe(): Boolean {
            return isOPMPlusEE() && serverRole == ServerRole.PROBE
        }

        fun isOPMEE(): Boolean {
            val opmEEProducts = listOf(
                ItomProductLicenseType.Enterprise
            )
            return opmEEProducts.contains(loggedInProductLicenseStr)
        }

        fun isOPMCentral(): Boolean {
            return isOPMEE() && serverRole == ServerRole.CENTRAL
        }

        fun isOPMProbe(): Boolean {
            return isOPMEE() && serverRole == ServerRole.PROBE
        }

        fun isMSPEdition(): Boolean {
            val mspEdition = setOf(
                ItomProductLicenseType.OpmMSP
            )
            return mspEdition.contains(loggedInProductLicenseStr)
        }

        fun isMSPCentral(): Boolean {
            return isMSPEdition() && serverRole == ServerRole.CENTRAL
        }

        fun isMSPProbe(): Boolean {
            return isMSPEdition() && serverRole == ServerRole.PROBE
        }

        fun isOPMCentral_OR_OPMPlusCentral(): Boolean {
            return isOPMCentral() || isOPMPlusCentral()
        }

        fun isOPMProbe_OR_OPMPlusProbe(): Boolean {
            return isOPMProbe() || isOPMPlusProbe()
        }

        fun isOPMEE_OR_OPMPlusEE(): Boolean {
            return isOPMEE() || isOPMPlusEE()
        }

        /**
         * Unlike `OPM.isCentralServer`, this excludes an OpmMSP license on a central server.
         */
        private fun isCentralServer(): Boolean {
            return serverRole == ServerRole.CENTRAL && !isMSPCentral()
        }

        /**
         * True only for a CENTRAL role whose license is none of OpmMSP, Enterprise or
         * OpmPlusEnterprise, for example an NFA_DE license with context "Central".
         */
        fun isNotOpmCentral(): Boolean {
            return isCentralServer() && !isOPMCentral() && !isOPMPlusCentral()
        }

    }

}
