/*
 * Loads the details of one port and exposes them as a sorted list of label and value pairs,
 * together with visibility state. setUp must run first because it stores the context that
 * populateData later needs for resources. loadData then turns on the loading state and sends the
 * request, and the result comes back through onTaskCompleted or onErrorResponse. Each outcome ends
 * in changeLoadingvisibility, which sets the loading, empty and recycler flags together.
 */
package com.calvodex.oputils.core.android.ports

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

import org.json.JSONObject

class PortDetailsViewModel : BaseObservable(), APIResultCallback {
    lateinit var context: Context
    var id: String? = null
    var loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var emptyVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var exceptionfromError: MutableLiveData<String> = MutableLiveData()
    val headertext by lazy {
        MutableLiveData<String>()
    }
    @get:Bindable
    val data: List<DetailsModel> = ArrayList()
    @get:Bindable
    val adapter = IPDetailsAdapter()
    @get:Bindable
    var recyclerVisibility: Boolean = false
        private set
    fun setUp(args: PortDetailsFragmentArgs, context: Context?) {
        this.context = context!!
        loadData(args)
    }
    private fun loadData(args: PortDetailsFragmentArgs) {
        changeLoadingvisibility(true, false)
        // If no request can be built, nothing is sent and the loading state stays on.
        val portDetails = Util.getPortDetailsRequest(args.id, args.ifIndex, "")
        if (portDetails != null) {
            CommonAsyncTask.getApiresponse(portDetails, this)
        }
    }

    override fun onTaskCompleted(output: String) {
        if (output.isNotEmpty()) {
            try {
                populateData(JSONObject(output))
                // populateData may already have switched to the error state, for example when the
                // result array is missing, so the success state is applied only if the empty view
                // was not turned on.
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
    private fun populateData(result: JSONObject) {
        val listData = ArrayList<DetailsModel>()
        val typedArray = context.resources.obtainTypedArray(R.array.details_list)
        val jsonArray = result.optJSONArray("result")
        // Entries 6 and 7 of details_list hold the port detail labels and their response keys
        val keyid = typedArray.getResourceId(6, 0)
        val valueid = typedArray.getResourceId(7, 0)
        val keys: Array<String>?
        val values: Array<String>?
        if (keyid > 0) {
            keys = context.resources.getStringArray(keyid)
            values = context.resources.getStringArray(valueid)
        } else {
            keys = null
            values = null
        }
        if (jsonArray != null) {
            // The header is the index followed by the name in brackets, so an ifindex of 3 and an
            // ifname of eth0 give "3 (eth0)".
            if (jsonArray.optJSONObject(0).has("connected-port-ifname")) {
                headertext.value = jsonArray.optJSONObject(0).optString("connected-port-ifindex") + " (" + jsonArray.optJSONObject(0).optString(
                    "connected-port-ifname"
                ) + ")"
            }
            val json = jsonArray.optJSONObject(0)
            if (keys != null && values != null) {
                // Exactly 19 pairs are read, so both string arrays need at least 19 entries,
                // matched by position: keys[i] labels the response field named values[i].
                for (i in 0 until 19) {
                    val value = json.optString(values[i])
                    if (value != null) {
                        listData.add(DetailsModel(keys[i], value))
                    } else {
                        listData.add(DetailsModel(keys[i], "-"))
                    }
                }
                // Sorting by non-emptiness in descending order puts filled fields first, and the
                // sort is stable, so the values "", "up", "" become "up", "", "".
                val distinctData = listData.sortedWith(compareByDescending { it.value.isNotEmpty() })
                adapter.updateData(distinctData)
            } else {
                exceptionfromError.value = "UnKnown error"
                changeLoadingvisibility(false, true)
            }
        } else {
            exceptionfromError.value = "No Data Available"
            changeLoadingvisibility(false, true)
        }
        typedArray.recycle()
    }

    override fun onErrorResponse(exception: Exception) {
        exceptionfromError.value = exception.message
        changeLoadingvisibility(false, true)
    }
    /**
     * The argument pairs used here map as follows: (true, false) shows only loading, (false,
     * false) shows only the recycler, and (false, true) shows only the empty view.
     */
    private fun changeLoadingvisibility(isloading: Boolean, errorOccured: Boolean) {
        if (errorOccured) {
            loadingVisibility.value = isloading
            emptyVisibility.value = errorOccured
            recyclerVisibility = isloading
            notifyPropertyChanged(BR.recyclerVisibility)
        } else {
            if (isloading) {
                loadingVisibility.value = isloading
                emptyVisibility.value = errorOccured
                recyclerVisibility = errorOccured
                notifyPropertyChanged(BR.recyclerVisibility)
            } else {
                loadingVisibility.value = isloading
                emptyVisibility.value = errorOccured
                recyclerVisibility = !isloading
                notifyPropertyChanged(BR.recyclerVisibility)
            }

        }

    }
}
