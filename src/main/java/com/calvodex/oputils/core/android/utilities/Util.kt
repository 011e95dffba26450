/*
 * Builds server request URLs by reading a format-string resource through OPUtil.application and
 * filling its placeholders with OPUtil.getApiKey() plus call-specific ids, flags and page numbers.
 * Some builders append optional query parameters only when a filter value is non-empty. Several
 * detail and chart builders switch to a separate "central" format string that takes an extra probe
 * ID whenever one is supplied. The object also caches Typefaces in a map shared by both
 * getTypeFace overloads, maps chart display labels to request names, checks connectivity and
 * URL-encodes strings.
 */
package com.calvodex.oputils.core.android.utilities

import android.content.Context
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

object Util {

    /**
     * Keyed by font name and written by both getTypeFace overloads. Entries are only ever added,
     * so each name resolves to the font it was first stored with.
     */
    private val fonts = HashMap<String, Typeface>()

    /**
     * Being a getter, this rebuilds the string from the resource and current API key on every
     * access rather than caching it.
     */
    val subnetRequestCentral: String get() {
        return  String.format(OPUtil.application.getString(R.string.url_listallsubnetsCentral), OPUtil.getApiKey())
    }

    fun getSubnetsRequest(ipv6: Boolean): String {
        if (ipv6) {
            return String.format(OPUtil.application.getString(R.string.url_listallsubnets_v6), OPUtil.getApiKey())
        }
        return String.format(OPUtil.application.getString(R.string.url_listallsubnets), OPUtil.getApiKey())
    }

    val switchSummary: String get() {
        return String.format(OPUtil.application.getString(R.string.url_switch_summary), OPUtil.getApiKey())
    }

    val subnetSummary: String get() {
        return String.format(OPUtil.application.getString(R.string.url_subnet_summary), OPUtil.getApiKey())
    }


    /**
     * Matching ignores case, so "subnets" and "SUBNETS" both select the subnet list. Any other
     * value, including an empty string, falls through to the license-detail URL.
     */
    fun getOPUtilsRequest(type: String): String {
        if (type.equals("Subnets", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_listallsubnets), OPUtil.getApiKey())
        } else if (type.equals("Switches", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_all_switches), OPUtil.getApiKey())
        }
        return String.format(OPUtil.application.getString(R.string.url_license_detail), OPUtil.getApiKey())
    }


    /**
     * The format receives the API key, isSearch as "true" or "false", the severity and the page
     * number as text. Filters are appended unencoded only when searching with a non-empty filter;
     * for example, isSearch=true with "a" ends in "&filters=a", while isSearch=false drops the
     * filter.
     */
    fun getIPsListUrl(isSearch: Boolean, searchFilterString: String, filterSeverity: String, pageNumber: Int): String {
        var urlString = String.format(OPUtil.application.getString(R.string.url_listallipaddress), OPUtil.getApiKey(), isSearch.toString(), filterSeverity, pageNumber.toString())

        if (isSearch && searchFilterString.length > 0) {

            urlString = urlString + "&filters=" + searchFilterString


        }
        return urlString
    }

    fun getIPv6ListUrl(isSearch: Boolean, searchFilterString: String, filterSeverity: String, pageNumber: Int): String {
        var urlString = String.format(OPUtil.application.getString(R.string.url_list_ip_v6), OPUtil.getApiKey(), isSearch.toString(), pageNumber.toString())
        // Severity is added as a "status" parameter only when non-empty, rather than being a
        // format placeholder as in getIPsListUrl.
        if (filterSeverity.length > 0 ) {
            urlString = urlString + "&status=" + filterSeverity

        }
        return urlString
    }


    /**
     * Both optional parameters are appended after the formatted base, filters first, then
     * severity; for example, a search for "x" with severity "Critical" ends in
     * "&filters=x&severity=Critical".
     */
    fun getPortsListUrl(isSearch: Boolean, searchFilterString: String, filterSeverity: String, pageNumber: Int): String {
        var urlString = String.format(OPUtil.application.getString(R.string.url_all_ports), OPUtil.getApiKey(), isSearch.toString(), pageNumber.toString())

        if (isSearch && searchFilterString.length > 0) {

            urlString = urlString + "&filters=" + searchFilterString

        }

        if (filterSeverity != "") {

            urlString = "$urlString&severity=$filterSeverity"

        }
        return urlString
    }

    /**
     * Returns null for any type it does not recognise, so callers must handle a null URL.
     */
    fun getOputilsDetailsRequest(type: String, id: String?, probeID: String? = null ): String? {
        if (type.equals("SubnetDetails", ignoreCase = true)) {
            // A probe ID counts as absent when it is null, empty or the literal text "null". In
            // that case the non-central format is used with only the API key and id.
            return if(probeID.isNullOrEmpty() || probeID == "null") {
                String.format(OPUtil.application.getString(R.string.url_list_subnets_detail), OPUtil.getApiKey(), id)
            }
            else {
                String.format(OPUtil.application.getString(R.string.url_list_subnets_detail_central), OPUtil.getApiKey(), id, probeID)
            }
        } else if (type.equals("Subnet_v6_Details", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_list_subnets_v6_detail), OPUtil.getApiKey(), id)
        } else if (type.equals("IPDetails", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_list_ip_detail), OPUtil.getApiKey(), id)
        } else if (type.equals("SwitchDetails", ignoreCase = true)) {
            // The switch-detail variant is chosen from the stored product context compared with
            // "OPMCentral", not from probeID. probeID is passed to the central format exactly as
            // given.
            if (OPUtil.readEncryptedValue(Constants.PRODUCTCONTEXT, "probe") == "OPMCentral") {
                return String.format(OPUtil.application.getString(R.string.url_list_switch_detail_central), OPUtil.getApiKey(), id, probeID)
            } else {
                return String.format(OPUtil.application.getString(R.string.url_list_switch_detail), OPUtil.getApiKey(), id)
            }

        } else if (type.equals("Availability", ignoreCase = true)) {
            // This follows the same absent-probe rule as SubnetDetails, choosing between the plain
            // and central availability chart formats.
            return if(probeID.isNullOrEmpty() || probeID == "null"){
                 String.format(OPUtil.application.getString(R.string.url_list_subnets_chart_availability), OPUtil.getApiKey(), id)
            }
            else {
                String.format(OPUtil.application.getString(R.string.url_list_subnets_chart_availability_central), OPUtil.getApiKey(), id, probeID)
            }
        } else if (type.equals("Availability_v6", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_list_subnets_v6_chart_availability), OPUtil.getApiKey(), id)
        } else if (type.equals("NIC_v6", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_list_subnets_v6_chart_nic), OPUtil.getApiKey(), id)
        } else if (type.equals("DNS_v6", ignoreCase = true)) {
            return String.format(OPUtil.application.getString(R.string.url_list_subnets_v6_chart_dns), OPUtil.getApiKey(), id)
        } else {
            return null
        }
    }




    /**
     * All four values are always formatted in, so an empty filterseverity still fills its
     * placeholder.
     */
    fun getPortDetailsRequest(switchname: String?, ifIndex: String?, filterseverity: String): String {
        return String.format(OPUtil.application.getString(R.string.url_list_port_detail), OPUtil.getApiKey(), switchname, ifIndex, filterseverity)
    }


    fun getAllIPAMAlerts(): String {

        return String.format(OPUtil.application.getString(R.string.url_all_ipam_alerts), OPUtil.getApiKey())
    }

    fun getAllSPMAlerts(): String {

        return String.format(OPUtil.application.getString(R.string.url_all_spm_alerts), OPUtil.getApiKey())
    }


    /**
     * For Alarm IPAM Filter
     */
    fun getAlarmIPAMFilterRequest(): String {
        return String.format(OPUtil.application.getString(R.string.url_alarm_filter_subnet_list), OPUtil.getApiKey())
    }

    /**
     * For Alarm IPAM Filter CheckBox
     */
    fun getAlarmIPAMFilterCheckBoxRequest(subnetID: String): String {


        return String.format(OPUtil.application.getString(R.string.url_alarm_filter_subnet_check_box), OPUtil.getApiKey(), subnetID)
    }

    /**
     * For Alarm SPM Filter
     */
    fun getAlarmSPMFilterRequest(): String {
        return String.format(OPUtil.application.getString(R.string.url_alarm_filter_switch_list), OPUtil.getApiKey())
    }

    /**
     * For Alarm SPM Filter CheckBox
     */
    fun getAlarmSPMFilterCheckBoxRequest(subnetID: String): String {
        return String.format(OPUtil.application.getString(R.string.url_alarm_filter_switch_check_box), OPUtil.getApiKey(), subnetID)
    }


    /**
     * On a cache miss, the font is loaded from the assets path "fonts/<fontName>" and stored under
     * the bare name. Later calls, from either overload, return that same instance.
     */
    fun getTypeFace(fontName: String, context: Context): Typeface? {
        var font = fonts.get(fontName)
        if (font == null) {
            font = Typeface.createFromAsset(context.assets, "fonts/$fontName")
            fonts.put(fontName, font)
        }
        return font
    }


    /**
     * Labels are matched exactly and case-sensitively. For example, "NIC Type" becomes "NICTYPE",
     * while any unlisted label, including "Availability", yields "Availability".
     */
    fun getChartNameFoRequest(chartType: String): String {
        return when (chartType) {
            "Reserved IPs" -> {
                "RESERVATION"
            }

            ("DNS Status") -> {
                "DNS"
            }

            ("Device Type") -> {
                "DEVICETYPE"
            }
            ("NIC Type") -> {
                "NICTYPE"
            }
            ("Authenticity Status") -> {
                "AUTHENTICITY"
            }
            ("AD Status") -> {
                "ADSTATUS"
            }

            else -> {
                "Availability"
            }
        }
    }

    /**
     * The chart type fills the placeholder after the id. The central format is used only when a
     * real probe ID is present, using the same null/empty/"null" test as getOputilsDetailsRequest.
     */
    fun getSubnetChartRequest(chartType: String, id: String, probeID: String? = null): String {
        return if (probeID.isNullOrEmpty() || probeID == "null"){
            String.format(OPUtil.application.getString(R.string.url_list_subnets_chart_dns), OPUtil.getApiKey(), id, chartType)
        }
        else{
            String.format(OPUtil.application.getString(R.string.url_list_subnets_chart_dns_central), OPUtil.getApiKey(), id, chartType, probeID)
        }
    }

    /**
     * The activity must be non-null because of the !! assertion. The method returns true only when
     * an active network exists and has a cellular, Wi-Fi or VPN transport; any other transport on
     * the active network yields false.
     */
    fun isDeviceOnline(activity: FragmentActivity?): Boolean {

        val connectivityManager = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = connectivityManager.activeNetwork
        if (activeNetwork != null) {
            val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)!!
            return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        } else return false


    }

    /**
     * Only GET_DOMAIN fills this format; unlike the other builders, no API key is inserted.
     */
    fun getDomainInputData(): String {
        return String.format(OPUtil.application.getString(R.string.url_domain), Constants.GET_DOMAIN)
    }

    /**
     * On a cache miss, this loads R.font.roboto_medium whatever fontName is and caches it under
     * that name. A name already cached by the asset-loading overload returns that asset font
     * instead.
     */
    fun getTypeFace(fontName: String) : Typeface{
        return fonts.getOrElse(fontName) {
            ResourcesCompat.getFont(OPUtil.application.applicationContext, R.font.roboto_medium)!!.apply {
                fonts[fontName] = this
            }
        }
    }

    /**
     * URLEncoder applies form encoding, so a space becomes "+". If the UTF-8 charset is reported
     * as unsupported, the method returns null instead of throwing.
     */
    fun encodeString(param: String?): String? {
        return try {
            URLEncoder.encode(param, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            null
        }

    }

}
