/*
 * Fixed set of product identifiers, each holding a display name and a support mail string;
 * getAppIconForNotification in UiUtil matches every constant to an icon.
 */
package com.calvodex.pushnotification.utils

enum class Product(val displayName: String, val supportMail: String) {
    NFA("Netflow Analyzer","team1-help@company.example"),
    APM("Applications Manager","team2-help@company.example"),
    FWA("Firewall Analyzer","team3-help@company.example"),
    OPM("OpManager","team4-help@company.example"),
    OPM_PLUS("OpManager Plus","team5-help@company.example"),
    NCM("Network Configuration Manager","team6-help@company.example"),
    OPUTILS("OpUtils","team7-help@company.example"),
}
