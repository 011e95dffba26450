/*
 * Loads the overview screen's cards through APIHelper's service in viewModelScope and reports each
 * result through LiveData keyed by list slot. Successful loads post a two-element JSONArray to
 * response_success, slot first and payload second, and failures post the slot number followed by a
 * message to respose_failure. getReports finds the CPU and memory report ids, stores them on
 * OPMDelegate.dINSTANCE and starts the CPU utilization request. The memory request is chained only
 * when the CPU slot equals datsetsize minus 2, so datsetsize has to be set before getReports runs.
 * npaSupported separately records in shared preferences whether the network list call answers with
 * data or with error code 6002.
 */
package com.calvodex.opm.android.fragments.overview

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import org.json.JSONTokener
import java.util.Objects

class OverViewViewModel(app: Application) : AndroidViewModel(app) {

    val service: APIHelper.OverviewListApi = APIHelper.getService() //Initializing the overview list API

    var refreshall=true

    /**
     * Success payloads arrive as [slot, data], e.g. [0, severityVsCount] for the alarms card or
     * [4, utilizationArray] for slot 4; lazy means the LiveData is created on first access.
     */
    val response_success by lazy {
        MutableLiveData<JSONArray>()
    }
    /**
     * Failure strings carry the slot as a decimal prefix with no separator, so slot 3 with message
     * "Timeout" becomes "3Timeout".
     */
    val respose_failure by lazy {
        MutableLiveData<String>()
    }
    val testping_success by lazy {
        MutableLiveData<String>()
    }
    val testping_failure by lazy {
        MutableLiveData<String>()
    }
    lateinit var coroutineScope : CoroutineScope

    /**
     * Its keys are the accepted alarm time ranges; getRecentAlarms checks the stored choice
     * against them.
     */
    var timeMapMedium_copy: Map<String, String> = emptyMap()


    /**
     * Number of overview slots; the CPU card is taken to sit at datsetsize - 2 and the memory card
     * right after it, e.g. with 6 slots CPU is 4 and memory is 5.
     */
    var datsetsize = 0
    private var activejob: Job? = null



    /**
     * Stores the result in the "npaEnabled" preferences file under the key of the same name.
     */
    fun npaSupported(){
        val sharedPreferences = OPMDelegate.dINSTANCE.getSharedPreferences("npaEnabled", Context.MODE_PRIVATE)
        viewModelScope.launch {

            try {
                val apiResponse = service.getNetworkList()
                // An empty body changes nothing, and any exception, including a network failure,
                // is swallowed, so the stored flag keeps its previous value.
                if(apiResponse.length > 0){
                    val responseObject =   JSONTokener(apiResponse).nextValue()
                    if (responseObject is JSONObject) {
                        val error = JSONObject(apiResponse).optJSONObject("error");
                        val errorStatusCode = error?.optString("code");
                        // Only error code "6002" turns the flag off; an error object with any
                        // other code, or none, leaves it as it was.
                        if (errorStatusCode == "6002") {
                                with(sharedPreferences.edit()) {
                                    putBoolean("npaEnabled", false)
                                    apply()
                                }
                        } else {
                            var npaVisibility: Boolean = sharedPreferences.getBoolean("npaEnabled", true);

                        }
                    } else if (responseObject is JSONArray) {
                        // A JSON array answer means the list is served, so the flag is turned on.
                        with(sharedPreferences.edit()) {
                            putBoolean("npaEnabled", true)
                            apply()
                        }
                    }
                }

            } catch (e: Exception) {
            }
        }
    }
    fun getRecentAlarms(){
        activejob =  viewModelScope.launch {
            try {
                // Map.contains checks keys, so a stored value that is not a known range falls back
                // to "twfourhours".
                val twfourhours = OPMDelegate.dINSTANCE.readEncryptedValue("twfourhours", "twfourhours").let {
                    if (timeMapMedium_copy.contains(it)) {
                        it
                    } else {
                        "twfourhours"
                    }
                }
                val api_response = APIHelper.getService().getAlarmsToday(time = twfourhours)
            try {
                val apijsonObject = JSONObject(api_response)
                // An error object yields a slot-0 failure; if "error" is present but not an
                // object, requireNonNull throws and the inner catch posts the exception instead.
                if(apijsonObject.has("error")){
                    respose_failure.value = "0"+ Objects.requireNonNull(apijsonObject.optJSONObject("error")).optString("message")
                    return@launch
                }
                val returnjsonarray = JSONArray()
                returnjsonarray.put(0)
                returnjsonarray.put(apijsonObject.optJSONObject("severityVsCount"))
                response_success.value=returnjsonarray
            }catch (e:Exception){
                createcommonErrorPost(e, 0)
            }
            }catch (e:Exception){
                createcommonErrorPost(e, 0)
            }
        }
    }

    // Failure messages are prefixed with the list position they belong to
    private fun createcommonErrorPost(e: Exception, slot: Int) {
        if(e.localizedMessage==null){
            respose_failure.value = slot.toString() + e.javaClass.toString()
        }else
            respose_failure.value = slot.toString() + e.localizedMessage
    }



    /**
     * Used for server-supplied text; a null message is appended as the text "null".
     */
    private fun createcommonErrorPost(message: String?, slot: Int) {
        respose_failure.value = slot.toString() + message
    }

    /**
     * Handles the report list for two slots at once, rp for CPU and rp + 1 for memory, so every
     * failure path below posts to both.
     */
    @Throws(JSONException::class)
    fun parseReportData(response: String, rp: Int) {

        try {

            val thejsonArray = JSONArray(response)

            var item: JSONObject? = null

            // Takes the first entry whose serialized text mentions "Health and Performance"; a
            // non-object entry serializes as "null" and is skipped.
            for (i in 0 until thejsonArray.length()) {
                val candidate = thejsonArray.optJSONObject(i)
                if (candidate.toString().contains(("Health and Performance"))) {
                    item = candidate
                    break
                }
            }
            // Without that entry or its first list item neither utilization request can run, so
            // both slots get "No Data Available".
            if (item == null || item.optJSONArray("list")?.optJSONObject(0) == null) {
                createcommonErrorPost("No Data Available", rp)
                createcommonErrorPost("No Data Available", rp + 1)
                return
            }
            val outerarray = item.optJSONArray("list")
            if(outerarray != null) {
                val healthandpaerfomarce = outerarray.optJSONObject(0)
                if(healthandpaerfomarce!=null){
                val devicedetails = healthandpaerfomarce.optJSONArray("list")

                // If the inner "list" is missing, devicedetails is null and the exception lands in
                // the catch below; a later matching entry overwrites an earlier id, and an absent
                // id is stored as "0".
                for (i in 0 until devicedetails.length()) {
                    if(devicedetails.optJSONObject(i).toString().contains("Devices by CPU Utilization")){
                         OPMDelegate.dINSTANCE.cpuid = devicedetails.optJSONObject(i).optLong("id").toString()
                    }
                    if(devicedetails.optJSONObject(i).toString().contains("Devices by Memory Utilization")){
                        OPMDelegate.dINSTANCE.memoryid = devicedetails.optJSONObject(i).optLong("id").toString()
                    }
                }
                // Starts the CPU request only after both ids are stored, since the chained memory
                // request reads memoryid.
                getCPUUtilization(rp)
                }

            }
        }catch (e: Exception){

            // A body that is not an array is read as an object to surface a server error on both
            // slots; if it is not valid JSON either, this constructor throws out of the method and
            // getReports' catch handles it.
            val responseObject = JSONObject(response)
            val memorySlot=rp+1
            if(responseObject.has("error")){
                // An error without a message posts nothing, leaving both slots without a result.
                if(responseObject.optJSONObject("error") != null && responseObject.optJSONObject("error")?.has("message") == true){
                    createcommonErrorPost(responseObject.optJSONObject("error")?.optString("message"), rp)
                    createcommonErrorPost(responseObject.optJSONObject("error")?.optString("message"), memorySlot)
                }

            }else {
                // Two setValue calls in a row reach an active observer one after the other, each
                // with its own slot prefix.
                respose_failure.value =  rp.toString() + e.javaClass.toString()
                respose_failure.value =  memorySlot.toString() + e.javaClass.toString()
            }

        }

    }

    /**
     * Uses the memory report id stored by parseReportData; before that runs, the id is whatever
     * OPMDelegate holds.
     */
    fun getMemoryUtilization(recyclerposition: Int) {
        activejob =  viewModelScope.launch {
            try {
                val reportId = OPMDelegate.dINSTANCE.memoryid
                val api_response = APIHelper.getService().getUtilization(reportID = reportId)
                try {
                    parseUtilization(api_response, recyclerposition)
                } catch (e: Exception) {
                    createcommonErrorPost(e, recyclerposition)
                }
            } catch (e: Exception) {
                createcommonErrorPost(e, recyclerposition)
            }
        }

    }



    /**
     * A JSON object answer is a status or error message, while a JSON array answer is the
     * utilization data itself.
     */
    private fun parseUtilization(api_response: String, rp: Int) {

        try {
            try {
                val apijsonObject = JSONObject(api_response)
                // A JSON object with neither "result" nor "error", or with one that has no
                // "message", posts nothing for this slot.
                if(apijsonObject.has("result")){
                    if(apijsonObject.optJSONObject("result") != null && apijsonObject.optJSONObject("result")?.has("message") == true){
                        // Server text containing "Data not available" is shown as the same "No
                        // Data Available" wording parseReportData uses.
                        if(apijsonObject.optJSONObject("result")?.optString("message")?.contains("Data not available") == true) {
                            respose_failure.value = rp.toString() + "No Data Available"
                        }else

                        respose_failure.value = rp.toString() + apijsonObject.optJSONObject("result")?.optString("message")
                    }
                } else if(apijsonObject.has("error")){
                    if(apijsonObject.optJSONObject("error") != null && apijsonObject.optJSONObject("error")?.has("message") == true){
                        respose_failure.value = rp.toString() + apijsonObject.optJSONObject("error")?.optString("message")
                    }

                }

            }catch (e:Exception){
                // Not a JSON object: the response is the utilization data array
                        try {
                            // Reached only when the body is not a JSON object; if it is not an
                            // array either, the exception is posted for this slot.
                            val returnjsonarray = JSONArray()
                            returnjsonarray.put(rp)
                            returnjsonarray.put(JSONArray(api_response))
                            response_success.value = returnjsonarray
                        } catch (e:Exception){
                            createcommonErrorPost(e, rp)
                        }
                    }
        }
        finally {
            // Runs on every outcome, so the memory request follows the CPU one even when CPU data
            // failed; e.g. with datsetsize 6, slot 4 chains slot 5, and slot 5 does not match 4,
            // so the chain stops.
            if(rp==datsetsize-2){
                getMemoryUtilization(rp+1);
            }
        }
    }


    /**
     * Fetches the report list and hands it to parseReportData, which fills slot recyclerposition
     * and the one after it.
     */
    fun getReports(recyclerposition: Int) {
        viewModelScope.launch {
            try {
                val api_response = APIHelper.getService().getReportData()
                parseReportData(api_response, recyclerposition)

            } catch (e: Exception) {
                // Exceptions thrown by parseReportData land here too and are posted to both slots.
                if(e.localizedMessage?.length != null) {

                    try {
                        respose_failure.value = recyclerposition.toString()+e.localizedMessage
                        // The second slot's failure is posted 150 ms after the first one.
                        delay(150)
                        try {
                            respose_failure.value =(recyclerposition+1).toString()+e.localizedMessage
                        }catch (e: Exception){
                            e.printStackTrace()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }else{
                    respose_failure.value =recyclerposition.toString()+e.javaClass.toString()
                    delay(150)

                    // postValue queues the value for the main thread instead of setting it at
                    // once.
                    respose_failure.postValue((recyclerposition+1).toString()+e.javaClass.toString())

                }
            }
        }
    }

    /**
     * Posts the down-device list on success, or the server's message, for one slot.
     */
    fun getDownDevices(recyclerposition: Int) {

        try {
            activejob =  viewModelScope.launch {

                try {
                    val api_response = APIHelper.getService().getDownDeviceInputData()
                    try {
                        val apijsonObject = JSONObject(api_response)
                        if(apijsonObject.has("DownDevices")){
                            if(apijsonObject.optJSONObject("DownDevices") !=null) {
                                if (apijsonObject.optJSONObject("DownDevices").has("Details")) {
                                    apijsonObject.optJSONObject("DownDevices").optJSONArray("Details").let {
                                        if(it!=null) {
                                            // Copies the Details entries one by one; a non-object
                                            // entry is put as null.
                                            val downtimearray = JSONArray()
                                            for (i in 0 until it.length()) {
                                                downtimearray.put(it.optJSONObject(i))
                                            }
                                            val returnjsonarray = JSONArray()
                                            returnjsonarray.put(recyclerposition)
                                            returnjsonarray.put(downtimearray)
                                            response_success.value=returnjsonarray
                                        }

                                    }
                                }else if(apijsonObject.optJSONObject("DownDevices").has("message")){
                                    // The message text is nested twice,
                                    // DownDevices.message.message; a DownDevices object with none
                                    // of Details, message or error posts nothing.
                                    if(apijsonObject.optJSONObject("DownDevices").optJSONObject("message") != null && apijsonObject.optJSONObject("DownDevices").optJSONObject("message").has("message")){
                                        apijsonObject.optJSONObject("DownDevices").optJSONObject("message")
                                            ?.optString("message")?.let { respose_failure.value = recyclerposition.toString()+it }
                                    }

                                }else if(apijsonObject.optJSONObject("DownDevices").has("error")){
                                    respose_failure.value = recyclerposition.toString()+Objects.requireNonNull(apijsonObject.optJSONObject("DownDevices").optJSONObject("error")).optString("message")
                                }
                            }

                        }else if(apijsonObject.has("error")){
                            // A top-level error without an object body makes requireNonNull throw,
                            // and the catch below posts the exception.
                            respose_failure.value = recyclerposition.toString()+ Objects.requireNonNull(apijsonObject.optJSONObject("error")).optString("message")
                        }
                    }catch (e:Exception){
                        createcommonErrorPost(e, recyclerposition)
                    }

                }catch (e:Exception){
                    createcommonErrorPost(e, recyclerposition)
                }

            }
        } catch (e: Exception) {
            createcommonErrorPost(e, recyclerposition)
        }

    }

    /**
     * Posts the raw infrastructure view object for the slot; a body that is not a JSON object
     * throws and the catch below posts the error.
     */
    fun getInfraResponse(recyclerposition: Int) {

        try {
            viewModelScope.launch {

                try {
                    val api_response = APIHelper.getService().getInfrastructureView()

                    val returnjsonarray = JSONArray()
                    returnjsonarray.put(recyclerposition)
                    returnjsonarray.put(JSONObject(api_response))
                    response_success.value=returnjsonarray

                }catch (e: Exception){
                    createcommonErrorPost(e, recyclerposition)
                }
            }
        } catch (e: Exception) {
        }

    }

    /**
     * Uses the CPU report id stored by parseReportData and shares parseUtilization's result and
     * chaining logic.
     */
    fun getCPUUtilization(recyclerposition: Int) {
        val cpuSlot=recyclerposition // the CPU slot, so a failed CPU request still chains the memory request as parseUtilization does
        activejob =  viewModelScope.launch {
            try {
                val reportId = OPMDelegate.dINSTANCE.cpuid
                try {
                    val api_response = APIHelper.getService().getUtilization(reportID = reportId)
                    try {
                        parseUtilization(api_response, recyclerposition)

                    } catch (e: Exception) {
                        createcommonErrorPost(e, recyclerposition)
                                   // parseUtilization's finally never runs when the request itself
                                   // fails, so each catch repeats the memory chaining itself.
                                   if(cpuSlot==datsetsize-2){
                                       getMemoryUtilization(cpuSlot+1)
                                   }
                    }
                } catch (e: Exception) {
                    createcommonErrorPost(e, recyclerposition)
                    if(cpuSlot==datsetsize-2){
                        getMemoryUtilization(cpuSlot+1)
                    }
                }
            } catch (e: Exception) {
                createcommonErrorPost(e, recyclerposition)
                if(cpuSlot==datsetsize-2){
                    getMemoryUtilization(cpuSlot+1)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }


}
