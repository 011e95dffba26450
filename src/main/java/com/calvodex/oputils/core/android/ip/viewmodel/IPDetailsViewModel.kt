/*
 * Fetches the details of one IP address by id and turns the reply into label and value pairs for
 * IPDetailsAdapter. setUp stores the id and context and starts the request; CommonAsyncTask then
 * calls onTaskCompleted or onErrorResponse, and populateData maps fields using two string arrays
 * named by the details_list resource. The loading, empty and list states are published through
 * LiveData and a bindable flag, and the header view is made visible only when loading ends without
 * an error.
 */
package com.calvodex.oputils.core.android.ip.viewmodel

import android.content.Context
import android.view.View
import android.widget.TextView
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

class IPDetailsViewModel(val header: TextView) : BaseObservable(), APIResultCallback {

    @get:Bindable
    val data: MutableList<DetailsModel> = ArrayList()
    lateinit var context: Context
    @get:Bindable
    val adapter: IPDetailsAdapter = IPDetailsAdapter()
    var id: String? = null

    @get:Bindable
    var recyclerVisibility: Boolean = false
        private set

    var loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var emptyVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var exceptionfromError: MutableLiveData<String> = MutableLiveData()

    /**
     * The context must be non-null because the !! throws otherwise, and populateData reads the
     * lateinit context, so setUp has to run before any reply arrives.
     */
    fun setUp(id: String?, context: Context?) {
        this.id = id
        this.context = context!!
        loadData(id)
    }

    private fun loadData(id: String?) {
        changeLoadingvisibility(true, false)
        if (this.id != null) {
            Util.getOputilsDetailsRequest("IPDetails", id)
                ?.let { CommonAsyncTask.getApiresponse(it, this) }
        }

    }

    private fun populateData(result: JSONObject) {
        val data = ArrayList<DetailsModel>()
        val mTypedArray = context.resources.obtainTypedArray(R.array.details_list)
        val resultObject = result.optJSONObject("result")
        // Index 0 of details_list names the array of labels and index 1 the array of JSON field
        // names; a keys id of 0 means no array was found, which leads to the error branch below.
        val keysId = mTypedArray.getResourceId(0, 0)
        val valuesId = mTypedArray.getResourceId(1, 1)

        var keysArray: Array<String>? = null
        var valuesArray: Array<String>? = null
        if (keysId > 0) {
            keysArray = context.resources.getStringArray(keysId)
            valuesArray = context.resources.getStringArray(valuesId)
        }

        if (resultObject != null) {
            if (keysArray != null && valuesArray != null) {
                // Labels and field names are paired by position, so the values array needs at
                // least as many entries as the keys array; a missing field gives an empty value
                // through optString.
                for (i in keysArray.indices) {
                    val value = resultObject.optString(valuesArray[i])
                    val key = keysArray[i]
                    data.add(DetailsModel(key, value))
                }
                // Entries that have a value come first
                val sortedData = data.sortedWith(compareByDescending { it.value.isNotEmpty() })
                adapter.updateData(sortedData)
            } else {
                exceptionfromError.value = "UnKnown error"
                changeLoadingvisibility(false, true)
            }
            mTypedArray.recycle()
        } else {
            exceptionfromError.value = "No Data Available"
            changeLoadingvisibility(false, true)
        }
    }

    override fun onTaskCompleted(output: String) {
        if (output.isNotEmpty()) {
            try {
                val jobj = JSONObject(output)
                populateData(jobj)
                // populateData reports its own failures by setting emptyVisibility to true, so the
                // list is shown only when it did not and the reply's message is not the no-data
                // text.
                if (jobj.optString("message") != "Data not available" && emptyVisibility.value != true) {
                    changeLoadingvisibility(false, false)
                }
            } catch (e: Exception) {
                exceptionfromError.value = e.message
                changeLoadingvisibility(false, true)
            }
        } else {
            exceptionfromError.value = "UnKnown error"
            changeLoadingvisibility(false, true)
        }
    }

    override fun onErrorResponse(exception: Exception) {
        exceptionfromError.value = exception.message
        changeLoadingvisibility(false, true)
    }

    fun tearDown() {
    }


    /**
     * Matches the list screen's states, except that ending a load without an error also makes the
     * header visible.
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
                header.visibility = View.VISIBLE
                loadingVisibility.value = isloading
                emptyVisibility.value = errorOccured
                recyclerVisibility = !isloading
                notifyPropertyChanged(BR.recyclerVisibility)
            }
        }
    }

}
