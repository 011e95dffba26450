package com.calvodex.itom_common.utils.common

/** Alarm severities by the server's numbers (1 critical … 7 unknown). */
enum class ItomAlarmsSeverity(val severity: Int) {
    Critical(1), Trouble(2), Attention(3), ServiceDown(4), Clear(5), Info(6), Unknown(7);

    companion object {
        fun fromSeverity(severity: Int): ItomAlarmsSeverity = entries.firstOrNull { it.severity == severity } ?: Unknown
    }
}

/** The product this app build is (see UserInfo.init). */
enum class ItomProductType {
    NONE, OPMANAGER, FIREWALL_ANALYZER, NETWORK_CONFIGURATION_MANAGER, NETFLOW_ANALYZER, OPUTILS, APPLICATIONS_MANAGER
}

/** The licence edition the server reports as "productType" (compared lower-cased). */
enum class ItomProductLicenseType(val type: String) {
    None(""),
    Netflow("netflow"),
    NFA_DE("nfa_de"),
    NFA_STD("nfa_std"),
    NCM("ncm"),
    NCM_EE("ncm_ee"),
    OpUtils("oputils"),
    Firewall("firewall"),
    FirewallDistributed("firewalldistributed"),
    FWA_STD("fwa_std"),
    Essential("essential"),
    Professional("professional"),
    Enterprise("enterprise"),
    Lee("lee"),
    Standard("standard"),
    Lite("lite"),
    OpmMSP("opmmsp"),
    OpmPlus("opmplus"),
    OpmPlusEnterprise("opmplusenterprise")
}

/** The server's role in a distributed setup, from its product context. */
enum class ServerRole { CENTRAL, PROBE, OTHER }
