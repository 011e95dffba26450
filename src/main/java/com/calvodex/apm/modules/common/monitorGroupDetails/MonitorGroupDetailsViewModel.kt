/*
 * Loads one monitor group's details on a coroutine and publishes the outcome through LiveData.
 * fetchMonitorGroupDetails checks connectivity, calls the API, reads the first entry of
 * response.result, and builds a MonitorGroupDetails only when the code is 4000 and the entry has
 * no message. The companion parser turns the embedded sub-group and monitor JSON array strings
 * into list items, which feed the outage counts. exceptionMessage keeps the server message or
 * exception text from the latest attempt that reached the parsing stage.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.modules.common.monitorGroupDetails.models.MonitorGroupDetails
import com.calvodex.apm.modules.common.monitorGroupDetails.models.MonitorGroupListItem
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

class MonitorGroupDetailsViewModel : ViewModel() {

    /**
     * The second element is non-null only with SUCCESS; NO_INTERNET and ERROR always pair with
     * null.
     */
    val data : MutableLiveData<Pair<ApiResult, MonitorGroupDetails?>> = MutableLiveData()

    /**
     * Starts as true, so observers see a loading state before any fetch completes.
     */
    val loading : MutableLiveData<Boolean> = MutableLiveData(true)

    var exceptionMessage = ""

    /**
     * With simulateLoadingEffect false, neither the loading flag nor the 250 ms delay is touched.
     */
    fun fetchMonitorGroupDetails(groupID : String, simulateLoadingEffect : Boolean = true) {

        if(simulateLoadingEffect) {
            // Set synchronously before launching, because LiveData.setValue has to run on the main
            // thread.
            loading.setValue(true)
        }

        viewModelScope.launch {

            if(simulateLoadingEffect) {
                delay(250)
            }

            try {
                val cm = OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

                if (cm.isNetworkAvailable().not()) {

                    data.setValue(Pair(ApiResult.NO_INTERNET, null))
                }
                else {

                    val response = API.service.fetchMonitorGroupsDetails(groupId = groupID)

                    val json = JSONObject(response)

                    // A missing code falls back to "0", which fails the 4000 check below. A
                    // non-numeric code throws NumberFormatException, which the catch turns into
                    // ERROR.
                    val statusCode = json.optString("response-code", "0").toInt()

                    // Either !! throws NullPointerException when "response" or "result" is absent;
                    // the catch reports this as ERROR.
                    val array = json.optJSONObject("response")!!.optJSONArray("result")!!

                    val monitorObject = array.optJSONObject(0)

                    val message = monitorObject.optStringCaseInsensitive("message", "")

                    exceptionMessage = message

                    // Both conditions are needed: a 4000 code that comes with a non-empty message
                    // is still reported as ERROR.
                    if (statusCode == 4000 && message.isEmpty()) {

                        val monitorGroupDetails = MonitorGroupDetails().apply {
                            this.resourceID = monitorObject.optString("RESOURCEID")
                            this.name = monitorObject.optString("DISPLAYNAME")
                            this.health = monitorObject.optInt("HEALTHSEVERITY", 0)
                            this.type = monitorObject.optString("Type")
                            this.availability = monitorObject.optInt("AVAILABILITYSEVERITY", 0)
                            this.todayAvailability = monitorObject.optDouble("TODAYAVAILPERCENT", 0.0)
                            this.rca = monitorObject.optString("HEALTHMESSAGE")
                            this.subGroupItemsStr = monitorObject.optString("SubMonitorGroup", "[]")
                            this.associatedMonitorsStr = monitorObject.optString("Monitors", "[]")
                        }

                        val subMonitorGroupsList = stringToSubItemsObject(monitorObject.optString("SubMonitorGroup", "[]"))
                        val associatedMonitorsList = stringToSubItemsObject(monitorObject.optString("Monitors", "[]"))

                        // outages are shown as "critical count/total count"
                        monitorGroupDetails.monitorOutages = "${associatedMonitorsList.count{it.healthSeverity == 1}}/${associatedMonitorsList.size}"
                        // For example, five monitors with two at healthSeverity 1 give "2/5". An
                        // empty "[]" gives "0/0".
                        monitorGroupDetails.subgroupOutages = "${subMonitorGroupsList.count{it.healthSeverity == 1}}/${subMonitorGroupsList.size}"

                        data.setValue(Pair(ApiResult.SUCCESS, monitorGroupDetails))
                    }
                    else {
                        data.setValue(Pair(ApiResult.ERROR, null))
                    }
                }

            } catch (e : Exception) {
                // Covers network failures and JSON or parsing failures alike.
                exceptionMessage = getCustomExceptionMessage(e)
                data.setValue(Pair(ApiResult.ERROR, null))
            }

            // Reached after success, error and no-internet outcomes, so the flag set earlier is
            // always cleared.
            if(simulateLoadingEffect)
                loading.setValue(false)
        }
    }

    companion object {
        /**
         * Wraps the raw array text in an object so org.json can parse it as an array. "[]" yields
         * an empty list, and malformed text throws JSONException to the caller.
         */
        fun stringToSubItemsObject (ipStr : String, groups : Boolean = false) : List<MonitorGroupListItem> {

            return JSONObject("{ \"data\" : $ipStr }").getJSONArray("data").run {

                var items = mutableListOf<MonitorGroupListItem>()

                for(i in 0 until this.length()) {

                    val ipObj = this.optJSONObject(i)

                    val resID = ipObj.optString("RESOURCEID")

                    val name = ipObj.optString("DISPLAYNAME")

                    val health = ipObj.optInt("HEALTHSEVERITY", 0)

                    val avl = ipObj.optDouble("TODAYAVAILPERCENT", 0.0)

                    val item = MonitorGroupListItem(resID, name, health, avl)

                    // Sub-group items skip IMAGEPATH when groups is true.
                    if(!groups)
                        item.img = ipObj.optString("IMAGEPATH")

                    items.add(item)
                }

                items
            }
        }
    }
}
