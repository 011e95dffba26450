/*
 * Requests graph data for one device and policy, parses the JSON reply and publishes the pieces
 * through LiveData for the screen to observe. getGraphData checks for an active network, then
 * starts a coroutine that makes the API call on the IO dispatcher and parses the reply on the main
 * thread. It fills the consolidated statistics, the axis titles and the series values, and signals
 * the outcome through noDataAvailable, timeout or errorAccured. The title, xTitle and yTitle
 * properties are assigned before graphData is set, so an observer of graphData can read them.
 */
package com.calvodex.opm.android.viewmodels

import android.content.Context
import android.net.ConnectivityManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.datatables.ConsolidatedValues
import com.calvodex.opm.android.datatables.GraphData
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import java.io.InterruptedIOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

class GraphDataViewModel : ViewModel() {

    /**
     * Holds the series names, the x values shared by every series and one y list per series, all
     * from the last reply that parsed.
     */
    val graphData = MutableLiveData<GraphData>()
    /**
     * These are plain properties, not LiveData, so nothing is notified when they change; they are
     * read alongside graphData.
     */
    var title=""
    var xTitle=""
    var yTitle=""
    val timeout=MutableLiveData<Boolean>()
    val isLoading=MutableLiveData<Boolean>()
    val noDataAvailable=MutableLiveData<Boolean>()
    val isNetworkAvailable = MutableLiveData<Boolean>()
    val isVPNConnected = MutableLiveData<Boolean>()
    /**
     * The first value is the error flag and the second is the exception message, which may be
     * null.
     */
    val errorAccured = MutableLiveData<Pair<Boolean,String?>>()
    val consolidatedValues=MutableLiveData<ArrayList<ConsolidatedValues>>()

    /**
     * Call this from the main thread, because LiveData value assignment requires it. An empty
     * eeprobeId selects the non-central endpoint.
     */
    fun getGraphData(deviceName: String, policyName: String, index: String, period : String, eeprobeId : String) {
        var isAvailable=false
        isLoading.value=true
        val connectivityManager = OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null activeNetworkInfo means no network is active, and no request is made.
        connectivityManager.activeNetworkInfo?.let {
            isAvailable=true
        } ?: run {
            isNetworkAvailable.value = true
            isNetworkAvailable.value = false
        }
        if(isAvailable) {
            isVPNConnected.value = true
            isNetworkAvailable.value = true
            // The coroutine runs on Main so that every LiveData assignment after withContext
            // happens on the main thread; only the network call moves to IO.
            viewModelScope.launch(Dispatchers.Main) {
                try {


                    val result = if (eeprobeId == "") {
                        withContext(Dispatchers.IO) {
                        APIHelper.service.getGraphData(APIHelper.apiKey, deviceName, policyName, index, period, false)

                        }
                    } else {
                        withContext(Dispatchers.IO) {
                        APIHelper.service.getGraphData_central(APIHelper.apiKey,deviceName, policyName, index, period, false,eeprobeId)
                        }
                    }





                        // A reply without displayName counts as no data, even if it has graphData.
                        var jsonObject=JSONObject(result)

                        if(jsonObject.has("displayName")){
                            title=jsonObject.optString("displayName")

                            if(jsonObject.has("consolidatedValues")){
                                val consolidatedJsonArray=jsonObject.optJSONArray("consolidatedValues")
                                val consolidatedArraylist=ArrayList<ConsolidatedValues>()
                                consolidatedJsonArray?.let {
                                    for(count in 0 until consolidatedJsonArray.length()){
                                        val consolidatedJsonobject=consolidatedJsonArray.optJSONObject(count)
                                        val seriesName=consolidatedJsonobject.optString("seriesName")
                                        val maxVal=consolidatedJsonobject.optString("maxVal")
                                        val minVal=consolidatedJsonobject.optString("minVal")
                                        val avgVal=consolidatedJsonobject.optString("avgVal")
                                        // optString returns an empty string for any missing
                                        // statistic, so a ConsolidatedValues entry is still added.
                                        val percentile=consolidatedJsonobject.optString("95thperc")
                                        consolidatedArraylist.add(ConsolidatedValues(seriesName,maxVal,minVal,avgVal,percentile))
                                    }
                                }
                                consolidatedValues.value=consolidatedArraylist
                            }
                            if (jsonObject.has("xyTitles")) {
                                // The first element is the x axis title and the second is the y
                                // axis title.
                                xTitle=jsonObject.optJSONArray("xyTitles").optString(0)
                                yTitle=jsonObject.optJSONArray("xyTitles").optString(1)
                            }

                            if(jsonObject.has("graphData")){
                                val graphDataValues=ArrayList<ArrayList<Double>>()
                                val graphSeriesArray=jsonObject.optJSONArray("graphData")
                                val xaxischeck=ArrayList<Double>();
                                val yaxischeck=ArrayList<ArrayList<Double>>()
                                val messagecheck=ArrayList<String>();

                                graphSeriesArray?.let {
                                    // Each element is an object with a seriesname and a data array
                                    // of [x, y] pairs. For example, series A [[1,5],[2,7]] and
                                    // series B [[1,3],[2,4]] give x [1.0, 2.0] and y [[5.0, 7.0],
                                    // [3.0, 4.0]]. The x values of B are ignored, so its y values
                                    // line up with A's x values only by position.
                                    for (count in 0 until graphSeriesArray.length()) {
                                        val graphSeriesJson = graphSeriesArray.optJSONObject(count)
                                        val name = graphSeriesJson.optString("seriesname")
                                        var graphData = graphSeriesJson.optJSONArray("data")
                                        messagecheck.add(name);
                                        val data: ArrayList<Double> = ArrayList()
                                        graphData?.let {
                                            for (counts in 0 until graphData.length()) {
                                                // getJSONArray throws if an entry is not an array;
                                                // the generic catch then reports it through
                                                // errorAccured.
                                                val graphDataJson = graphData.getJSONArray(counts)

                                                // The x axis values are taken from the first series only
                                                if (count == 0) {
                                                    xaxischeck.add(graphDataJson.optDouble(0))
                                                }
                                                data.add(graphDataJson.optDouble(1))

                                            }
                                        }
                                        yaxischeck.add(data)
                                    }
                                }
                                graphData.value=GraphData(messagecheck,xaxischeck,yaxischeck)

                                // This is false even when the graphData array is empty.
                                noDataAvailable.value=false
                            }
                            else{noDataAvailable.value=true}
                        }
                        else{
                            noDataAvailable.value=true
                        }


                            isLoading.value = false


                } catch (ex: InterruptedIOException) {
                    ex.printStackTrace()
                    timeout.value = true
                }
                catch (ex: Exception) {
                    errorAccured.value = Pair(true,ex.message)
                        ex.printStackTrace()

                }
            }
        }
    }
}
