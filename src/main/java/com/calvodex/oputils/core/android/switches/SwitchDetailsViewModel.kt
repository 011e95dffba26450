/*
 * Loads one switch's details through an asynchronous request and turns the JSON reply into two
 * outputs for the screen: a list of named values for the adapter and a stacked bar chart of used,
 * transient and available counts. setUp must run first, because it stores the lateinit context
 * that the parsing and chart code read. The reply arrives through the APIResultCallback methods
 * and goes through populateData and then createarBarChart. Each path ends in
 * changeLoadingvisibility, which keeps the loading, empty and list flags consistent with each
 * other.
 */
package com.calvodex.oputils.core.android.switches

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
import org.json.JSONObject

class SwitchDetailsViewModel : BaseObservable(), APIResultCallback {

    /**
     * Only ever receives the sorted copy of detailsList, never the list itself.
     */
    val adapter: IPDetailsAdapter = IPDetailsAdapter()
    lateinit var context: Context
    /**
     * Filled in resource order by populateData. getDetailList exposes it in this unsorted order.
     */
    private val detailsList: MutableList<DetailsModel> = ArrayList()
    var totalCount = 0
    /**
     * Replaced on each reply with three counts in the order used, transient, available, which
     * createarBarChart reads by index.
     */
    var chartDatalist: MutableList<Int> = ArrayList()

    @Bindable
    fun getDetailList(): List<DetailsModel> {
        return detailsList
    }

    /**
     * Changed only inside changeLoadingvisibility, which always follows the change with
     * notifyPropertyChanged so bound views refresh.
     */
    @get:Bindable
    var recyclerVisibility = false
        private set
    val barChartData: MutableLiveData<ArrayList<DataSet>> = MutableLiveData()
    var loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var emptyVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var exceptionfromError: MutableLiveData<String> = MutableLiveData()
    var switchname: MutableLiveData<String> = MutableLiveData()


    fun setUp(switchName: String, context: Context?, probeID: String) {
        // A null context throws here, before any request is made.
        this.context = context!!
        loadApiRequest(switchName, probeID)
    }

    private fun loadApiRequest(switch: String, probeID: String) {
        // Sets emptyVisibility to false, so the check in onTaskCompleted sees a fresh state for
        // this request.
        changeLoadingvisibility(true, false)
        val request =
            Util.getOputilsDetailsRequest("SwitchDetails", switch, probeID)
        // When no request can be built, nothing is sent and the loading state stays on.
        if (request != null) CommonAsyncTask.getApiresponse(request, this)
    }

    override fun onTaskCompleted(output: String) {
        if (output.isNotEmpty()) {
            try {
                populateData(JSONObject(output))
                // populateData may already have switched to the empty state on an error or missing
                // result. This guard stops that state being overwritten with the loaded one.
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

    private fun populateData(output: JSONObject?) {
        if (output != null) {
            // A reply carrying an error object stops parsing at once, so the list and the chart
            // are left untouched.
            if (output.has("error")) {
                exceptionfromError.value = output.optJSONObject("error").optString("message")
                changeLoadingvisibility(false, true)
                return
            }
            if (output.has("input")) {
                val input = output.optJSONObject("input")
                val switchIP = input.optString("switchIP")
                switchname.value = switchIP
            }
            val result = output.optJSONObject("result")
            if (result != null) {
                // Entry 4 of details_list names the array of display labels, and entry 5 names the
                // parallel array of JSON keys.
                val standardList = context.resources.obtainTypedArray(R.array.details_list)
                val stdName = standardList.getResourceId(4, 0)
                val apiKey = standardList.getResourceId(5, 1)
                standardList.recycle()
                var stdNameArray: Array<String?>? = null
                var apiKeyArray: Array<String?>? = null
                // The labels are loaded only when entry 4 resolves to a nonzero resource id.
                if (stdName > 0) {
                    stdNameArray = context.resources.getStringArray(stdName)
                    apiKeyArray = context.resources.getStringArray(apiKey)
                }
                if (stdNameArray != null && apiKeyArray != null) {
                    // Labels and keys are paired by index, so the key array must be at least as
                    // long as the label array. A key missing from result gives an empty string
                    // through optString.
                    for (i in stdNameArray.indices) {
                        val keyValue = result.optString(apiKeyArray[i])
                        val detailsModel = DetailsModel(stdNameArray[i], keyValue)
                        detailsList.add(detailsModel)
                    }
                    // Sorted in descending order of value before being handed to the adapter.
                    val sortedList = detailsList.sortedWith(compareByDescending { it.value })

                    adapter.updateData(sortedList)
                } else {
                    // Even on this path, execution continues below and the chart is still built.
                    exceptionfromError.value = "No Data Available"
                    changeLoadingvisibility(false, true)
                }
                // optInt gives 0 for any missing count, so absent fields plot as zero-height bars.
                val total = result.optInt("total-count")
                chartDatalist = ArrayList()
                chartDatalist.add(0, result.optInt("used-count"))
                chartDatalist.add(1, result.optInt("transient-count"))
                chartDatalist.add(result.optInt("available-count"))
                createarBarChart(chartDatalist, total)
            } else {
                exceptionfromError.value = "No Data Available"
                changeLoadingvisibility(false, true)
            }
        }
    }

    /**
     * Builds one single-entry data set per category, plus a gray set holding each category's
     * remainder up to the total. For example, with a total of 100 and 30 used, the Used bar shows
     * 30 and its gray entry shows 70.
     */
    private fun createarBarChart(chartData: List<Int>, totalCount: Int) {
        val entry = arrayOf(
            context.resources.getColor(R.color.severity_critical),
            context.resources.getColor(R.color.severity_attention),
            context.resources.getColor(R.color.severity_clear)
        )
        val names: List<Int> =
            listOf<Int>(entry[0], entry[1], entry[2])
        // Every gray entry is built with its category name and then relabelled to this value.
        val grayLab = "Gray"
        var label = ""
        val entriesGray: MutableList<Entry> =
            ArrayList<Entry>()
        val entriesDown: MutableList<Entry> =
            ArrayList<Entry>()
        val entriesInter: MutableList<Entry> =
            ArrayList<Entry>()
        val entriesUp: MutableList<Entry> =
            ArrayList<Entry>()
        this.totalCount = totalCount
        // The loop index selects both the category and its position in chartData, so index 0 must
        // hold used, 1 transient and 2 available.
        for (i in 0..2) {
            when (i) {
                0 -> {
                    label = "Used"
                    entriesDown.add(Entry(label, chartData[i]))
                    val entryG = Entry(label, totalCount - chartData[i])
                    entryG.label = grayLab
                    entriesGray.add(entryG)
                }
                1 -> {
                    label = "Transient"
                    entriesInter.add(Entry(label, chartData[i]))
                    val entryG = Entry(label, totalCount - chartData[i])
                    entryG.label = grayLab
                    entriesGray.add(entryG)
                }
                2 -> {
                    label = "Available"
                    entriesUp.add(Entry(label, chartData[i]))
                    val entryG = Entry(label, totalCount - chartData[i])
                    entryG.label = grayLab
                    entriesGray.add(entryG)
                }
            }
        }
        val grayDs = DataSet(entriesGray, grayLab, ZChart.ChartType.BAR)
        // The gray set takes a theme colour rather than a severity colour, so it reads as the
        // unfilled part of each bar.
        grayDs.setColor(context.resources.getColor(R.color.theme_textbox))
        grayDs.setNeedLegend(false)
        grayDs.setDrawValues(true)
        val dataDown = DataSet(entriesDown, "Used", ZChart.ChartType.BAR)
        dataDown.setNeedLegend(false)
        dataDown.setColor(names[0])
        dataDown.setDrawValues(true)

        val dataInter = DataSet(entriesInter, "Transient", ZChart.ChartType.BAR)
        dataInter.setNeedLegend(false)
        dataInter.setColor(names[1])
        dataInter.setDrawValues(true)

        val dataUp = DataSet(entriesUp, "Available", ZChart.ChartType.BAR)
        dataUp.setNeedLegend(false)
        dataUp.setColor(names[2])
        dataUp.setDrawValues(true)

        // The gray set is added last, after the three coloured sets.
        val data = ArrayList<DataSet>()
        data.add(dataDown)
        data.add(dataInter)
        data.add(dataUp)
        data.add(grayDs)
        // postValue hands the list to observers asynchronously instead of setting it in place.
        barChartData.postValue(data)
    }

    /**
     * Called when the request itself fails rather than returning text. The result is the same
     * empty state with the exception message.
     */
    override fun onErrorResponse(exception: Exception) {
        exceptionfromError.value = exception.message
        changeLoadingvisibility(false, true)
    }

    //updating some of the field values on UI
    private fun changeLoadingvisibility(isLoading: Boolean, isEmpty: Boolean) {
        if (isEmpty) {
            loadingVisibility.value = isLoading
            emptyVisibility.value = isEmpty
            recyclerVisibility = isLoading
            notifyPropertyChanged(BR.recyclerVisibility)
        } else {
            if (isLoading) {
                loadingVisibility.value = isLoading
                emptyVisibility.value = isEmpty
                recyclerVisibility = isEmpty
                notifyPropertyChanged(BR.recyclerVisibility)
            } else {
                loadingVisibility.value = isLoading
                emptyVisibility.value = isEmpty
                recyclerVisibility = !isLoading
                notifyPropertyChanged(BR.recyclerVisibility)
            }
        }
    }
}
