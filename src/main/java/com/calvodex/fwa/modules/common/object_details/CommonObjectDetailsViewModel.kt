/*
 * Loads the detail entries for a firewall object or rule and publishes them in a Compose state
 * that moves between Loading, Success and Error. The NAT case parses details already passed in
 * params and sets the result right away. Every other case calls one of two API methods inside
 * viewModelScope, checks the response for an error message, and then builds either a list of
 * object names or a list of label-key/value pairs.
 */
package com.calvodex.fwa.modules.common.object_details

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.text.HtmlCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.fwa.modules.rule_management.overview.model.SecurityRulesModel
import com.calvodex.fwa.utils.FWAUtil
import com.calvodex.mes_utils.common.api.APIResultWrapper
import com.calvodex.mes_utils.common.utils.api_utils.forEachJsonObject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.Serializable

class CommonObjectDetailsViewModel() : ViewModel() {

    private var job: Job? = null
    /**
     * Starts as Loading, so observers see a loading state before fetchData is first called.
     */
    val data: MutableState<APIResultWrapper<List<Any>>> = mutableStateOf(APIResultWrapper.Loading())

    fun fetchData(
        functionName: String,
        params: Map<String, String>,
        deviceName: String,
        isGroupSelected: Boolean
    ) {

        job?.cancel()

        // NAT object details arrive inline as HTML-encoded JSON, so no API call is needed
        if (functionName == "showObjectDetailsForNAT") {
            val list = arrayListOf<Any>()
            try {
                 // A missing "objDetail" key throws here. Like any parse failure, the exception is
                 // swallowed, the list stays empty, and the Error state below is set.
                 val objDetail = params["objDetail"]!!
                 // The string is decoded to plain text before JSONObject parses it.
                 val objDetailText = HtmlCompat.fromHtml(objDetail, HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

                JSONObject(objDetailText).optJSONArray("ObjDetails").forEachJsonObject {
                    val s = it.optString("objName")
                    list.add(s)
                }
            } catch (e: Exception) {
            }

            // There is no Loading step on this path. An empty list, including one caused by a
            // caught exception, is reported as API_ERROR, while the network path reports NO_DATA.
            data.value =
                if (list.isNotEmpty()) APIResultWrapper.Success(list)
                else APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,"No Data Available")
            return
        }

        data.value = APIResultWrapper.Loading()
        job = viewModelScope.launch {
            data.value = APIResultWrapper.makeAPICall(FWAUtil.application) {
                // Only "showObjectDetails" uses fetchObjectInfo; any other function name is sent
                // as a rule request.
                val resString = if (functionName == "showObjectDetails")
                    FWAUtil.apiService.fetchObjectInfo(params)
                else
                    FWAUtil.apiService.fetchRuleInfo(params)

                val responseJson = JSONObject(resString)
                val errorMessage = APIResultWrapper.fetchErrorMessageFromResponse(responseJson)
                // A non-empty error message ends the block before any parsing.
                if (errorMessage.isNotEmpty()) {
                    return@makeAPICall APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR,errorMessage)
                }

                val list = arrayListOf<Serializable>()

                if (functionName == "showObjectDetails") {
                    responseJson.optJSONArray("ObjDetails").forEachJsonObject {
                        val s = it.optString("objName")
                        list.add(s)
                    }
                } else {
                    // Only the first element of "data" is read; an empty or missing array throws
                    // here.
                    val jsonObject = responseJson.getJSONArray("data").getJSONObject(0)

                    if (isGroupSelected) {
                        // The device row is added only when a group is selected, so it comes first
                        // in the list.
                        list.add(Pair("NFAWidget.Devname", deviceName))
                    }

                    // A blank policy name is skipped, but the six rows after it are always added,
                    // even when their values are empty.
                    jsonObject.optString("policyName").takeIf { it.isNotEmpty() }?.let {
                        list.add(Pair("webclient.inventory.policyname", it))
                    }

                    list.add(Pair("NFAWidget.Src", jsonObject.optString("ruleSrc")))

                    list.add(Pair("webclient.ipsla.rttDashboard.Destination", jsonObject.optString("ruleDst")))

                    list.add(Pair("webclient.WAN.SourceInterface", jsonObject.optString("srcInt")))

                    list.add(Pair("fwa.webclient.destination.interface", jsonObject.optString("dstInt")))

                    list.add(Pair("fwa.rule.service", jsonObject.optString("service")))

                    // The raw action string is mapped through SecurityRulesModel.getAction before
                    // it is stored.
                    list.add(Pair("webclient.admin.traps.action", SecurityRulesModel.getAction(jsonObject.optString("action"))))

                }

                // The rule path always adds at least six rows, so NO_DATA can only come from the
                // object path when "ObjDetails" yields no entries.
                if (list.isNotEmpty())
                    APIResultWrapper.Success(list)
                else APIResultWrapper.Error(APIResultWrapper.ErrorType.NO_DATA,"No Data Available")
            }
        }
    }
}
