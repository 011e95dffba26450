/*
 * Fetches inventory data from the API and stores the results in the shared NCMUtil fields. Each
 * function first checks for a network connection, then makes the request, then parses the JSON
 * reply. A stored value is only written when the reply carries no error message. Any failure ends
 * the call silently and leaves the earlier values in place.
 */
package com.calvodex.ncmlib.inventory

import android.content.Context
import android.net.ConnectivityManager
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.inventory.groups.GroupsModel
import com.calvodex.ncmlib.Utils.isNetworkAvailable
import com.calvodex.ncmlib.api.APIResultWrapper
import org.json.JSONObject

/**
 * Finds the tab named "Changes" and stores its "count" string in NCMUtil.changesCount.
 */
suspend fun listInventoryTabs() {
    var networkCallResultString: String
    try {
        val connectivityManager = NCMUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!connectivityManager.isNetworkAvailable()) {
            return
        }
        networkCallResultString = NCMUtil.apiService.listInventoryTabs()
    } catch (exception: Exception) {
        // A failed request leaves changesCount as it was.
        return
    }

    try {
        val jsonObjectWrapperAroundResult = JSONObject(networkCallResultString)
        // An empty error message means the reply is usable.
        if(APIResultWrapper.fetchErrorMessageFromResponse(jsonObjectWrapperAroundResult).isEmpty()){

            val dashBoardTabListResult = jsonObjectWrapperAroundResult.optJSONArray("tabs")
            if(dashBoardTabListResult!=null){
                for (tabCounter in 0 until dashBoardTabListResult.length()){
                    val currentTab = dashBoardTabListResult.optJSONObject(tabCounter)
                    // The name match ignores case, so "CHANGES" also matches. If several tabs
                    // match, the last one wins.
                    if(currentTab.getString("Name").equals("Changes",ignoreCase = true)){
                        NCMUtil.changesCount = currentTab.optString("count")
                    }
                }
            }
        }
    }catch (exception: Exception){
        // A malformed reply also leaves changesCount unchanged.
        return
    }

}

/**
 * Loads the device groups into NCMUtil.deviceGroups as (id, name) pairs. On no network, a failed
 * request or a parse error it returns silently and leaves the stored groups unchanged.
 */
suspend fun getDeviceGroups() {
    var networkCallResultString: String
    try {
        val connectivityManager = NCMUtil.application.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (!connectivityManager.isNetworkAvailable()) {
            return
        }
        // Only page 1 is requested, with empty filters, so later pages are never loaded.
        networkCallResultString = NCMUtil.apiService.listDeviecGroup(jqgrid_id = "DeviceGroups", advancedFilters = "", page = 1, filters = "")
    } catch (exception: Exception) {
        return
    }

    try {
        val groupsModel = GroupsModel(JSONObject(networkCallResultString))
        if (groupsModel.getMessage().isEmpty()) {
            // Replaces the whole list. For example, a group with id "7" and title "Core" becomes
            // Pair("7", "Core").
            NCMUtil.deviceGroups = groupsModel.getGroupsList().map { Pair(it.id, it.title) }
        }
    }catch (exception: Exception){
        return
    }

}
