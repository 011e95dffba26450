/*
 * Holds library-wide state in one singleton: server address parts, API key, demo and theme flags,
 * filter selections held as Compose state, and the API service built from Retrofit. setApiData
 * must run before apiService is read, and initSharedPreferences must run before any recent-device
 * or recent-search call, because those calls use the lateinit preference stores. Recent devices
 * and recent device searches are cached in memory after the first read. Each change writes the
 * encrypted store and replaces the cache with the list that the write returns. clearData resets
 * the search state, both recent lists and the selected filters.
 */
package com.calvodex.ncmlib.Utils

import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import com.calvodex.ncmlib.NavigationLib.setSearchEnable
import com.calvodex.ncmlib.NavigationLib.setSearchText
import com.calvodex.ncmlib.api.ApiTemplate
import com.calvodex.ncmlib.inventory.devices.deviceDetails.DeviceForSharedPref
import retrofit2.Retrofit
import javax.net.ssl.SSLContext

object NCMUtil {


    // The app's Kotlin code also sets it as a property, so it is public; its JVM accessors are
    // renamed so that the two functions below keep their names.
    var eeProbeID: String? = null
        @JvmName("eeProbeIDValue") get
        @JvmName("assignEeProbeID") set
     fun setEeProbeID(eeProbeID: String?) {
        this.eeProbeID = eeProbeID
    }
    fun getEeProbeID(): String? {
        return eeProbeID
    }

    private var isDark: Boolean = false
    fun setDark(isDark: Boolean) {
        this.isDark = isDark
    }
    fun isDark(): Boolean {
        return isDark
    }

    lateinit var application:Application

    private var retrofit: Retrofit? = null

    private lateinit var preferences: PreferencesUtil
    private lateinit var searchPreferences: PreferencesUtil
    val serverTimeout: Long = 60
    var apiKey: String = ""
    var isDemo: Boolean = true
    var SSLContext: SSLContext? = null
    var domainString: String = ""
    var serverName: String = ""
    var serverPort: String = ""
    private var recentDevice: ArrayList<DeviceForSharedPref> = arrayListOf()
    private var recentSearchInDevices: ArrayList<String> = arrayListOf()

    var selectedFilters: List<Pair<String, Pair<String, String>>> = mutableListOf()
    var vulnerabilitiesFilters: VulnerabilitiesFilters = VulnerabilitiesFilters(
        mutableStateOf(false),
        mutableStateOf(""),
        mutableStateOf("")
    )
    /**
     * The exposed-device and version-distribution filters start on group "1", labelled "All Device
     * Groups". The vulnerability filter has no group value.
     */
    var exposedDeviceFilters: VulnerabilitiesFilters = VulnerabilitiesFilters(
        mutableStateOf(false),
        mutableStateOf(""),
        mutableStateOf(""),
        mutableStateOf(Pair("1", "All Device Groups"))
    )
    var versionDistributionFilters: VulnerabilitiesFilters = VulnerabilitiesFilters(
        mutableStateOf(false),
        mutableStateOf(""),
        mutableStateOf(""),
        mutableStateOf(Pair("1", "All Device Groups"))
    )



    lateinit var callbacks: NCMCallbacks

    var deviceGroups: List<Pair<String, String>> = mutableListOf()

    fun setApiData(
        retrofit: Retrofit,
    ) {
        NCMUtil.retrofit = retrofit

        // apiService is created only here, so reading it before setApiData runs throws because the
        // lateinit is not yet initialized.
        apiService = retrofit.create(ApiTemplate::class.java)
    }

    lateinit var apiService: ApiTemplate

    var buildNoStr = "0"

    var changesCount: String = "-1"

    fun getServerBaseURL(): String{

        // Joins the parts as scheme, "://", host, ":" and port, with no trailing slash. Empty
        // fields stay empty in the result.
        return "$domainString://$serverName:$serverPort"


    }

    /**
     * Both stores must exist before any recent-list method runs. The searches use a separate
     * "SEARCH" store. This call also registers the drill-down handlers.
     */
    fun initSharedPreferences(applicationContext: Context) {
        preferences = PreferencesUtil(applicationContext, "NCM_LIB_Pref")
        searchPreferences = PreferencesUtil(applicationContext, "SEARCH")
        NCMDrillDownHandlers.registerDrillDown()
    }

    fun getRecentDevices(): List<DeviceForSharedPref> {
        // Storage is read again whenever the cache is empty, so a user with no recent devices
        // causes a read on every call.
        if (recentDevice.isEmpty()) {
            recentDevice = preferences.readEncryptedDeviceList("recent_devices").toMutableList()
                .ifEmpty { ArrayList<DeviceForSharedPref>() } as ArrayList<DeviceForSharedPref>
            return recentDevice
        } else {
            return recentDevice
        }
    }

    fun getRecentSearches(key: String): List<String> {
        // Only the "device" key is backed by storage. Any other key returns a new empty list.
        if (key == "device") {
            if (recentSearchInDevices.isEmpty()) {
                recentSearchInDevices = searchPreferences.readEncryptedList("recent_devices", HashSet()).toMutableList()
                    .ifEmpty { ArrayList<String>() } as ArrayList<String>
                return recentSearchInDevices
            } else {
                return recentSearchInDevices
            }
        }else {
            return arrayListOf()
        }
    }

    /**
     * Starts from the stored list (getRecentDevices loads it once). The new device goes in front
     * and duplicates keep their first position, so re-adding a device moves it to the top.
     */
    fun addRecentDevice(device: DeviceForSharedPref) {
        val updatedList = arrayListOf<DeviceForSharedPref>()
        updatedList.addAll(getRecentDevices())
        updatedList.add(0, device)
        val mutableList = removeDuplicatesFromList(updatedList) as ArrayList<DeviceForSharedPref>
        // If the stored list holds at most five entries, the deduplicated list holds at most six.
        // Dropping index 5 then keeps the five newest.
        if (mutableList.size > 5) {
            mutableList.removeAt(5)
        }
        // The list is deduplicated again before the write, and the list that the write returns
        // becomes the cache.
        recentDevice = preferences.writeEncryptedDeviceList("recent_devices", removeDuplicatesFromList(mutableList)) as ArrayList<DeviceForSharedPref>
    }

    fun addRecentSearch(key: String, searchString: String) {
        if (key == "device") {
            val updatedList = arrayListOf<String>()
            // The new search goes first, and searches are not deduplicated. Repeating a search
            // therefore stores it twice.
            updatedList.add(0, searchString)
            updatedList.addAll(getRecentSearches(key))
            val mutableList = updatedList
            // With ten stored searches the list has eleven entries, and removing index 10 drops
            // the oldest one.
            if (mutableList.size > 10) {
                mutableList.removeAt(10)
            }
            recentSearchInDevices = searchPreferences.writeEncryptedList("recent_devices", mutableList).toMutableList()
                .ifEmpty { ArrayList<String>() } as ArrayList<String>
        }
    }
    fun removeRecentDevice(deviceid: String) {
        val updatedList = arrayListOf<DeviceForSharedPref>()
        updatedList.addAll(getRecentDevices())
        // Drops every entry with that id. An unknown id rewrites the list unchanged.
        val mutableList = updatedList.filter { it.id != deviceid }
        recentDevice = preferences.writeEncryptedDeviceList("recent_devices", removeDuplicatesFromList(mutableList)) as ArrayList<DeviceForSharedPref>
    }

    fun clearRecentSearches(key: String) {
        if (key == "device") {
            recentSearchInDevices = searchPreferences.writeEncryptedList("recent_devices", mutableListOf()).toMutableList()
                .ifEmpty { ArrayList<String>() } as ArrayList<String>
        }
    }

    fun clearRecentDevices() {
        recentDevice = preferences.writeEncryptedDeviceList("recent_devices", mutableListOf())
    }

    /**
     * Keeps the first item for each id, in list order. For example, ids [b, a, b] become [b, a],
     * which is why a re-added device stays in front.
     */
    fun removeDuplicatesFromList(list: List<DeviceForSharedPref>): List<DeviceForSharedPref> {
        val uniqueList = HashSet<String>()
        val newList = mutableListOf<DeviceForSharedPref>()

        for (item in list) {
            if (uniqueList.add(item.id)) {
                newList.add(item)
            }
        }

        return newList
    }


    /**
     * Vulnerability, exposed-device and version filters, device groups and server settings are
     * left unchanged.
     */
    fun clearData() {
        setSearchText("")
        setSearchEnable(false)
        clearRecentSearches("device")
        clearRecentDevices()
        selectedFilters = mutableListOf()
    }

}
