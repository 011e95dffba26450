/*
 * Loads a paged list of ports from the API and drives the list screen's loading, lazy-loading,
 * empty and error states. A setUp call picks either the general ports URL or a per-switch details
 * URL. It marks page 1 as a full load and later pages as a lazy load, then hands the request to
 * CommonAsyncTask with this object as the callback. Successful rows become PortModel items pushed
 * to the shared adapter, and every failure goes through checkIfLazyLoading, which reacts by page
 * number.
 */
package com.calvodex.oputils.core.android.ports

import android.view.View
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvodex.oputils.core.BR
import androidx.lifecycle.MutableLiveData
import com.calvodex.oputils.core.android.APIResultCallback
import com.calvodex.oputils.core.android.CommonAsyncTask
import com.calvodex.oputils.core.android.switches.SwitchToPortsFragmentArgs
import com.calvodex.oputils.core.android.utilities.Util
import org.json.JSONArray
import org.json.JSONObject

class PortViewModel: BaseObservable(), APIResultCallback {

    /**
     * 1-based page requested next; the adapter copies it to decide between replacing and
     * appending, and a failed later page rolls it back by one.
     */
    var pageNumber = 1
    var loadingVisibility :MutableLiveData<Boolean> = MutableLiveData()
    var emptyVisibility :MutableLiveData<Boolean> = MutableLiveData()
    var lazyLoadingVisibility :MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Set only when page 1 fails, carrying the failure message.
     */
    var exceptionfromError : MutableLiveData<String?> = MutableLiveData()
    // Bound to the recycler's visibility in the layout
    @get:Bindable
    var recyclerVisibility : Int = 0
        set(value) {
            field = value
            notifyPropertyChanged(BR.recyclerVisibility)
        }
    /**
     * Holds only the rows of the latest response: populateData clears it before each fill, while
     * the adapter keeps the running list.
     */
    val portData: MutableList<PortModel> = ArrayList()
    var totalPagesObserver :MutableLiveData<Int> = MutableLiveData()
    val adapter: PortsAdapter = PortsAdapter()


    fun setUp (isSearch: Boolean, searchFilterString:String, filterSeverity: String) {
        loadAPIRequest (isSearch, searchFilterString, filterSeverity)
    }
    private fun  loadAPIRequest(isSearch: Boolean, searchFilterString:String, filterSeverity: String) {
        if (this.pageNumber == 1) {
            changeLoadingvisibility(true, false)
        } else {
            setLazyLoading(true)
        }
        val str = Util.getPortsListUrl(isSearch, searchFilterString, filterSeverity, pageNumber)
        if (str != null) {
            CommonAsyncTask.getApiresponse(str, this)
        }
    }

    //to call device details API
    fun setUp(isSearch :Boolean,searchFilterString:String,severity: String, args: SwitchToPortsFragmentArgs){
        loadAPIRequest(isSearch,searchFilterString,severity,args)
    }

    private fun loadAPIRequest(isSearch: Boolean, searchFilterString:String,filterSeverity: String,args: SwitchToPortsFragmentArgs) {
        if(this.pageNumber == 1) {
            changeLoadingvisibility(true, false)
        }
        else
            setLazyLoading(true)
        // The page is always appended to the details URL; filters are added only for a search with
        // a non-empty filter string.
        var str = Util.getPortDetailsRequest(args.id, "", filterSeverity) + "&page=$pageNumber"
        if (isSearch && searchFilterString.isNotEmpty()) str += "&filters=$searchFilterString"
        if (str != null) {
            CommonAsyncTask.getApiresponse(str, this)
        }
    }




    override fun onTaskCompleted(output: String) {
        if (output.isNotEmpty()) {
            try {
                val jsonObject = JSONObject(output)
                populateData(jsonObject)
            } catch (e: Exception) {
                // Malformed JSON, a non-numeric "total" or a row that is not an object all throw
                // here and are treated as a failed page.
                checkIfLazyLoading(e.message?:"No Data Available")
            }
        } else {
                checkIfLazyLoading("UnKnown error")
        }
    }

    /**
     * This is handled like any other failure, according to the page number.
     */
    override fun onErrorResponse(exception: Exception) {
        checkIfLazyLoading(exception.message ?: "UnKnown error")
    }
    private fun checkIfLazyLoading(errorMessage: String) {
        // Example: if page 1 fails, the empty state is shown with the message; if page 3 fails,
        // pageNumber drops to 2 and only the bottom spinner hides, leaving rows already shown in
        // place.
        if(this.pageNumber == 1) {
            this.exceptionfromError.value = errorMessage
            changeLoadingvisibility(false, true)
        }
        else
        {
            this.pageNumber --
            setLazyLoading(false)
        }
    }

    private fun populateData(response: JSONObject) {
        if (response.has("error")) {
            val errorObj = response.optJSONObject("error")
            checkIfLazyLoading(errorObj?.optString("message") ?: "No Data Available")
        }
        else
        {
            if(response.has("total")){
                this.totalPagesObserver.value = response.optString("total").toInt()
            }

            var dataArray: JSONArray? = null
            // Rows come either under "rows" or under "result"
            if(response.has("rows")){
                dataArray = response.optJSONArray("rows")
            }
            else{
                dataArray = response.optJSONArray("result")
            }
            if (dataArray != null) {
                // Cleared before the length check, so an empty array also leaves portData empty
                // while being reported as No Data Available.
                tearDown()
                if (dataArray.length() > 0) {
                    for (i in 0 until dataArray.length()) {
                        var obj = dataArray.optJSONObject(i)
                        // Missing keys yield an empty string or 0, which the item view model shows
                        // as " - " and the adapter colours as no status.
                        val model = PortModel(obj.optString("connected-port-ifindex"),obj.optString("connected-switch-port"),obj.optString("connected-port-speed"),obj.optString("connected-port-ifname"),obj.optString("scan-status"),obj.optInt("scan-status-int"),obj.optString("switch-name"))
                        portData.add(model)
                    }
                    // The adapter replaces its list on page 1 and otherwise appends; for example,
                    // 3 shown plus 2 new inserts a range starting at 3 of size 2.
                    adapter.pageNumber = pageNumber
                    adapter.updateData(this.portData)
                    if (pageNumber == 1) {
                        changeLoadingvisibility(false, false)
                    } else {
                        setLazyLoading(false)
                    }
                } else {
                    checkIfLazyLoading("No Data Available")
                }
            } else {
                checkIfLazyLoading("No Data Available")
            }
        }
    }


    fun tearDown() {
        portData.clear()
    }

    private fun setLazyLoading(isloading: Boolean) {
        lazyLoadingVisibility.value = isloading
    }

    private fun changeLoadingvisibility(isloading: Boolean, errorOccured: Boolean) {
        // An error wins over isloading: the spinner hides, the empty view shows and the recycler
        // is gone.
        if (errorOccured) {
            loadingVisibility.value = false
            emptyVisibility.value = true
            recyclerVisibility = View.GONE
            notifyPropertyChanged(BR.recyclerVisibility)
        } else {
            if (isloading) {
                loadingVisibility.value = true
                emptyVisibility.value = false
                recyclerVisibility = View.GONE
                notifyPropertyChanged(BR.recyclerVisibility)
            } else {
                loadingVisibility.value = false
                emptyVisibility.value = false
                recyclerVisibility = View.VISIBLE
                notifyPropertyChanged(BR.recyclerVisibility)
            }
        }
    }


}
