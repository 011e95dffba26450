/*
 * Loads a subnet's detail fields and then up to three pie charts through a chain of asynchronous
 * requests, publishing the results as LiveData and bindable properties for a view. setUp stores
 * the context, id and probe ID and sends the details request, and every response arrives in
 * onTaskCompleted, which picks a parser from verticalPosition. After the details are parsed,
 * createIPchart requests the availability chart, and each parsed chart requests the next: DNS
 * status, then NIC only for IPv6. Because verticalPosition and chartType are overwritten before
 * each request and read when its answer arrives, only one request may be outstanding at a time.
 */
package com.calvodex.oputils.core.android.subnets.viewmodel

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvodex.oputils.core.BR
import androidx.lifecycle.MutableLiveData
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.APIResultCallback
import com.calvodex.oputils.core.android.CommonAsyncTask
import com.calvodex.oputils.core.android.ip.adapter.IPDetailsAdapter
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.android.utilities.commondetails.DetailsModel
import com.zoho.charts.model.data.DataSet
import com.zoho.charts.model.data.Entry
import com.zoho.charts.plot.charts.ZChart
import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as its own API callback, so the instance handed to CommonAsyncTask receives both the
 * success and the failure of every request it sends.
 */
class SubnetDetailsViewModel : BaseObservable(), APIResultCallback {
    lateinit var id: String
    lateinit var probeID: String
    /**
     * Also selects how onTaskCompleted parses the next response; createIPchart sets it to 3 for
     * the NIC chart, which falls into the else branch there.
     */
    var verticalPosition: Int = 0//1-AVAILChart,2-DNSCHart,0-SubnetDetails
    /**
     * Name of the chart last requested; parsePieData uses it to choose the colors, the target
     * LiveData and the next request.
     */
    var chartType = ""
    lateinit var context: Context
    var loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var emptyVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var exceptionfromError: MutableLiveData<String> = MutableLiveData()
    /**
     * Read once when the instance is built; it decides between the v6 and v4 requests and whether
     * a NIC chart follows the DNS chart.
     */
    var ipv6 = SubnetViewModel.swaptoV6
    val availchartData = MutableLiveData<DataSet>()
    val dnschartData = MutableLiveData<DataSet>()
    val nicchartData = MutableLiveData<DataSet>()
    val dnsChartItemPosition = MutableLiveData<Int>()
    /**
     * Backing list filled by populateData; detailList exposes it unsorted, while the adapter
     * receives a copy sorted by value.
     */
    private val detailsList: MutableList<DetailsModel> = arrayListOf()
    val adapter = IPDetailsAdapter()
    /**
     * Plain bindable property rather than LiveData, so every change must be followed by
     * notifyPropertyChanged, as changeLoadingvisibility does.
     */
    @get:Bindable
    var recyclerVisibility = false
        private set
    @get:Bindable
    val detailList: List<DetailsModel>
        get() = detailsList
    var resultString: MutableLiveData<String> = MutableLiveData(null)
    var chartONEdata: MutableLiveData<String> = MutableLiveData(null)
    var chartTWOdata: MutableLiveData<String> = MutableLiveData(null)


    override fun onTaskCompleted(output: String) {
            // Positions 1 and 2 pass chartType because createIPchart set it just before the
            // request; an empty response skips parsing, which also ends the chain of chart
            // requests.
            when (verticalPosition) {
                1 -> {
                    if (!output.isNullOrEmpty()) parsePieData(output, chartType)
                }
                2 -> {
                    if (!output.isNullOrEmpty()) parsePieData(output, chartType)
                }
                0 -> {
                    if (!output.isNullOrEmpty()) {
                        try {
                            populateData(JSONObject(output))
                            // The error branches of populateData only return from that method, so
                            // the availability request still starts after an error has been shown.
                            createIPchart(ipv6, "Availability", 1)
                            // Skipped when populateData already showed the empty state, so that
                            // state is not replaced by the list.
                            if (emptyVisibility.value != true) changeLoadingvisibility(false, false)
                        } catch (e: Exception) {
                            exceptionfromError.value = e.message
                            changeLoadingvisibility(false, true)
                        }
                    } else {
                        exceptionfromError.value = "UnKnown error"
                        changeLoadingvisibility(false, true)
                    }
                }
                else -> {
                    // Passes NIC instead of chartType; in parsePieData that value reaches the else
                    // branches, posting to nicchartData for IPv6 and to dnschartData otherwise.
                    if (!output.isNullOrEmpty()) parsePieData(output, "NIC")
                }
            }
    }

    /**
     * Turns a result array of label and count pairs into a pie DataSet, posts it, or null when
     * there are no pairs, to the LiveData chosen by chartType, then requests the next chart.
     */
    private fun parsePieData(output: String, chartType: String) {
        // Thirty entries cycling the same six severity colors five times, applied to every chart
        // except availability.
        val colors = listOf(
                context.resources.getColor(R.color.severity_critical),
                context.resources.getColor(R.color.severity_trouble),
                context.resources.getColor(R.color.severity_attention),
                context.resources.getColor(R.color.severity_service_down),
                context.resources.getColor(R.color.severity_clear),
                context.resources.getColor(R.color.severity_unmanaged),
                context.resources.getColor(R.color.severity_critical),
                context.resources.getColor(R.color.severity_trouble),
                context.resources.getColor(R.color.severity_attention),
                context.resources.getColor(R.color.severity_service_down),
                context.resources.getColor(R.color.severity_clear),
                context.resources.getColor(R.color.severity_unmanaged),
                context.resources.getColor(R.color.severity_critical),
                context.resources.getColor(R.color.severity_trouble),
                context.resources.getColor(R.color.severity_attention),
                context.resources.getColor(R.color.severity_service_down),
                context.resources.getColor(R.color.severity_clear),
                context.resources.getColor(R.color.severity_unmanaged),
                context.resources.getColor(R.color.severity_critical),
                context.resources.getColor(R.color.severity_trouble),
                context.resources.getColor(R.color.severity_attention),
                context.resources.getColor(R.color.severity_service_down),
                context.resources.getColor(R.color.severity_clear),
                context.resources.getColor(R.color.severity_unmanaged),
                context.resources.getColor(R.color.severity_critical),
                context.resources.getColor(R.color.severity_trouble),
                context.resources.getColor(R.color.severity_attention),
                context.resources.getColor(R.color.severity_service_down),
                context.resources.getColor(R.color.severity_clear),
                context.resources.getColor(R.color.severity_unmanaged)
        )

        // Four colors used only for the availability chart, assigned to slices in their sorted
        // order.
        val colorsSet = listOf(
                context.resources.getColor(R.color.severity_critical),
                context.resources.getColor(R.color.severity_clear),
                context.resources.getColor(R.color.severity_trouble),
                context.resources.getColor(R.color.severity_service_down)
        )

        val entries: MutableList<Entry> = mutableListOf()
        val labels: MutableList<String> = mutableListOf()


        val jsonResponse = JSONObject(output)
        // Keyed by label, so a repeated label keeps only its last count.
        val pieChartData: HashMap<String, Long> = hashMapOf()

        val array = jsonResponse.optJSONArray("result")

        array?.let { jsonArray ->
            if (jsonArray.length() > 0) {
                for (index in 0 until jsonArray.length()) {

                    // Each element is read as a two-item array with the label at 0 and the count
                    // at 1; a missing count reads as 0.
                    val subArray: JSONArray = jsonArray.optJSONArray(index)
                    val value = subArray.optLong(1)
                    val key = subArray.optString(0)


                    pieChartData[key] = value

                }
                // Sorts labels in descending string order and keeps that order in the associated
                // map; labels Up and Down with counts 5 and 2 become entry "0" with 5 labelled Up,
                // then entry "1" with 2 labelled Down.
                val sortedChartData = pieChartData.entries.sortedByDescending { map -> map.key }
                        .associate { it.key to it.value }

                sortedChartData.let { mapData ->
                    for (index in 0 until mapData.size) {

                        // The slice index, as a string, is the entry's first argument and the
                        // count its second; the label is set afterwards.
                        val entry = Entry(index.toString(), mapData.values.toList()[index])
                        entry.label = mapData.keys.toList()[index]
                        entries.add(entry)

                    }
                }

                val dataSet = DataSet(entries, "", ZChart.ChartType.PIE)

                when (chartType) {
                    "Availability" -> dataSet.colors = colorsSet.toList()

                    else -> {
                        dataSet.colors = colors
                    }
                }
                when (chartType) {
                    "Availability" -> {
                        // postValue delivers the value on the main thread later, so the observer
                        // may see it after this method has already sent the next request.
                        availchartData.postValue(dataSet)

                    }
                    "DNS Status" -> {
                        dnschartData.postValue(dataSet)
                    }

                    else -> {
                        // NIC and any other chart type go to nicchartData only for IPv6; IPv4
                        // reuses dnschartData.
                        if (ipv6)
                            nicchartData.postValue(dataSet)
                        else
                            dnschartData.postValue(dataSet)
                    }
                }


            } else {
                // An empty result array posts null to the same target that a filled one would use.
                when (chartType) {
                    "Availability" -> availchartData.postValue(null)
                    "DNS Status" -> dnschartData.postValue(null)
                    else -> {
                        if (ipv6)
                            nicchartData.postValue(null)
                        else
                            dnschartData.postValue(null)
                    }
                }
            }

        } ?: when (chartType) {
            "Availability" -> availchartData.postValue(null)
            "DNS Status" -> dnschartData.postValue(null)
            else -> {
                if (ipv6)
                    nicchartData.postValue(null)
                else
                    dnschartData.postValue(null)
            }
        }

        // Runs whether or not data was found, so the chain continues: Availability leads to DNS
        // Status, DNS Status leads to NIC only for IPv6, and NIC ends it.
        when (chartType) {
            "Availability" -> createIPchart(ipv6, "DNS Status", 2)
            "DNS Status" -> {
                if (ipv6) createIPchart(ipv6, "NIC", 3)
            }
        }
    }

    /**
     * Fills the details list either from a rows array, reading ten fixed fields of the first row,
     * or from a result object, reading every configured field; each failure path sets the error
     * text, shows the empty state and returns.
     */
    private fun populateData(response: JSONObject?) {

        response?.let { responseObj ->

            val check = responseObj.has("error")

            // An error object takes precedence over any data in the same response.
            if (check) {
                exceptionfromError.value = responseObj.optJSONObject("error").optString("message")
                changeLoadingvisibility(false, true)
                return
            }else {

                val check = responseObj.has("rows")

                if (check) {
                    val rowArray = responseObj.optJSONArray("rows")
                    if (rowArray != null) {
                        // Only the first row is used; further rows are ignored.
                        val row = rowArray.optJSONObject(0)

                        if (row.length() > 0) {


                            // details_list holds IDs of string arrays: entries 2 and 3 give the
                            // display names and the JSON keys for the rows format.
                            val typedArray = context.resources.obtainTypedArray(R.array.details_list)


                            val detailsValues = typedArray.getResourceId(2, 0)
                            val detailsKeys = typedArray.getResourceId(3, 1)
                            // Recycled as soon as both IDs are read, since nothing else is taken
                            // from the typed array.
                            typedArray.recycle()
                            var detailsValuesArray: Array<String>? = null
                            var detailsKeysArray: Array<String>? = null


                            // A zero ID means the values entry was not found, which leaves both
                            // arrays null and leads to the no-data branch.
                            if (detailsValues > 0) {
                                detailsValuesArray = context.resources.getStringArray(detailsValues)
                                detailsKeysArray = context.resources.getStringArray(detailsKeys)

                            }


                            if (detailsValuesArray != null && detailsKeysArray != null) {


                                // Exactly ten fields are read, so both arrays need at least ten
                                // entries; shorter ones throw, which onTaskCompleted catches.
                                for (index in 0 until 10) {

                                    // A key missing from the row yields an empty string rather
                                    // than an exception.
                                    val statusValue = row.optString(detailsKeysArray[index])

                                    detailsList.add(DetailsModel(detailsValuesArray[index], statusValue))

                                }
                                // Sorted by the value string, not numerically: 9 comes before 10
                                // because the character 9 is greater than 1.
                                val list = detailsList.sortedWith(compareByDescending { it.value }).toList()
                                adapter.updateData(list)

                            } else {
                                exceptionfromError.value = "No Data Available"
                                changeLoadingvisibility(false, true)
                                return
                            }

                        } else {
                            exceptionfromError.value = "No Data Available"
                            changeLoadingvisibility(false, true)
                            return
                        }
                    } else {
                        exceptionfromError.value = "No Data Available"
                        changeLoadingvisibility(false, true)
                        return
                    }

                } else {
                    // Without rows, the data is read from a result object using entries 8 and 9 of
                    // details_list.
                    val resultObject = responseObj.optJSONObject("result")
                    resultObject?.let { object1 ->
                        if (object1.length() > 0) {


                            val typedArray = context.resources.obtainTypedArray(R.array.details_list)


                            val detailsValues = typedArray.getResourceId(8, 0)
                            val detailsKeys = typedArray.getResourceId(9, 1)
                            typedArray.recycle()
                            var detailsValuesArray: Array<String>? = null
                            var detailsKeysArray: Array<String>? = null


                            if (detailsValues > 0) {
                                detailsValuesArray = context.resources.getStringArray(detailsValues)
                                detailsKeysArray = context.resources.getStringArray(detailsKeys)

                            }


                            if (detailsValuesArray != null && detailsKeysArray != null) {


                                // Every display name is read, so the keys array must be at least
                                // as long as the values array.
                                for (index in detailsValuesArray.indices) {

                                    val statusValue = object1.optString(detailsKeysArray[index])

                                    detailsList.add(DetailsModel(detailsValuesArray[index], statusValue))

                                }
                                val list = detailsList.sortedWith(compareByDescending { it.value }).toList()
                                adapter.updateData(list)

                            } else {
                                exceptionfromError.value = "No Data Available"
                                changeLoadingvisibility(false, true)
                                return
                            }

                        } else {
                            exceptionfromError.value = "No Data Available"
                            changeLoadingvisibility(false, true)
                            return
                        }

                    } ?: run {
                        exceptionfromError.value = "No Data Available"
                        changeLoadingvisibility(false, true)
                        return
                    }

                }
            }

        }
    }

    /**
     * Any failed request, including a chart request, shows the empty state with the exception's
     * message.
     */
    override fun onErrorResponse(exception: Exception) {
        exceptionfromError.value = exception.message

        changeLoadingvisibility(false, true)
    }


    /**
     * Must run before any other call, because it sets the lateinit context, id and probeID that
     * the request and parse methods read; a null context throws here.
     */
    fun setUp(id: String, context: Context?, verticalPosition: Int, probeID: String) {
        this.context = context!!
        this.id = id
        this.probeID = probeID
        this.verticalPosition = verticalPosition
        loadApiRequest(id, probeID)
    }

    private fun loadApiRequest(id: String, probeID: String) {

        // Shows the spinner and hides both the list and the empty view before sending; a null
        // request string sends nothing and leaves the spinner on.
        changeLoadingvisibility(true, false)

        if (ipv6) {
            val apiRequestData: String? = Util.getOputilsDetailsRequest("Subnet_v6_Details", id, probeID)
            apiRequestData?.let { request ->
                CommonAsyncTask.getApiresponse(
                        request,
                        this
                )
            }

        } else {

            val apiRequestData: String? = Util.getOputilsDetailsRequest("SubnetDetails", id, probeID)
            apiRequestData?.let { request ->
                CommonAsyncTask.getApiresponse(
                        request,
                        this
                )
            }
        }

    }

    /**
     * Records chartType and verticalPosition before sending so that onTaskCompleted can route the
     * response; the ipv6 parameter, not the field, picks the request.
     */
    fun createIPchart(ipv6: Boolean, chartType: String, verticalPosition: Int) {

        this.chartType = chartType
        this.verticalPosition = verticalPosition
        when (verticalPosition) {
            1 -> {
                if (ipv6) {
                    val apiRequestData = Util.getOputilsDetailsRequest("Availability_v6", id, probeID)

                    apiRequestData?.let {
                        CommonAsyncTask.getApiresponse(it, this)
                    }
                } else {
                    // For IPv4 the chart name itself is the request name, which is Availability
                    // when called from onTaskCompleted.
                    val apiRequestData = Util.getOputilsDetailsRequest(chartType, id, probeID)

                        apiRequestData?.let {
                            CommonAsyncTask.getApiresponse(it, this)
                        }

                }

            }
            2 -> {
                if (!ipv6) {
                    // IPv4 DNS uses a separate chart request built from a name that Util maps from
                    // chartType.
                    val chartName = Util.getChartNameFoRequest(chartType)

                    val apiRequestData = Util.getSubnetChartRequest(chartName, id, probeID)
                    apiRequestData?.let { request ->
                        CommonAsyncTask.getApiresponse(request, this)
                    }
                } else {
                    val apiRequestData = Util.getOputilsDetailsRequest("DNS_v6", id, probeID)
                    apiRequestData?.let { request ->
                        CommonAsyncTask.getApiresponse(request, this)
                    }
                }

            }
            else -> {
                // Only IPv6 has a NIC request; for IPv4 nothing is sent and the chain stops.
                if (ipv6) {
                    val apiRequestData = Util.getOputilsDetailsRequest("NIC_v6", id, probeID)
                    apiRequestData?.let { request ->
                        CommonAsyncTask.getApiresponse(request, this)
                    }
                }

            }
        }
    }




    /**
     * Sets loading and empty as LiveData and list visibility as a bindable field; the list shows
     * when both arguments are false and hides when exactly one is true, while both true would show
     * it, a combination no call here uses.
     */
    private fun changeLoadingvisibility(loadingVisible: Boolean, emptyVisible: Boolean) {
        if(emptyVisible){
            loadingVisibility.value = loadingVisible
            emptyVisibility.value = emptyVisible
            recyclerVisibility=loadingVisible
            notifyPropertyChanged(BR.recyclerVisibility)
        }else{
            if(loadingVisible){
                loadingVisibility.value = loadingVisible
                emptyVisibility.value = emptyVisible
                recyclerVisibility=emptyVisible
                notifyPropertyChanged(BR.recyclerVisibility)
            }else{
                loadingVisibility.value = loadingVisible
                emptyVisibility.value = emptyVisible
                recyclerVisibility=!loadingVisible
                notifyPropertyChanged(BR.recyclerVisibility)
            }
        }


    }

}
