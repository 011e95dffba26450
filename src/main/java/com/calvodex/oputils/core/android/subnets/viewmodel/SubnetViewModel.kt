/*
 * Drives a subnet or switch list screen through data binding and LiveData. setUp stores the title
 * and sends a first request, usually a summary. Responses come back through onTaskCompleted or
 * onErrorResponse, and populateData tells a summary from a list by its keys, publishes the summary
 * and then asks for the list through loadAPIRequest. List rows become SubnetModel items in
 * subnetList, searchSubnets filters them into a second list, and changeLoadingvisibility moves the
 * screen between loading, error and loaded states.
 */
package com.calvodex.oputils.core.android.subnets.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvodex.oputils.core.BR
import androidx.lifecycle.MutableLiveData
import com.calvodex.oputils.core.android.APIResultCallback
import com.calvodex.oputils.core.android.CommonAsyncTask
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.subnets.adapter.SubnetsAdapter
import com.calvodex.oputils.core.android.subnets.model.SubnetModel
import com.calvodex.oputils.core.android.utilities.Util
import org.json.JSONObject
import java.util.ArrayList

class SubnetViewModel : BaseObservable(), APIResultCallback {
    /**
     * When true, subnetData serves the filtered search list instead of the full list; setUp resets
     * it to false.
     */
    var isSearch = false
    var fragmentTitle: String? = null
    /**
     * Request stage: setUp sets it to 1, a summary response or a failed first request sets it to
     * 2, and a parsed row list sets it to 0. After an API error, populateData only requests the
     * list again while it is 1.
     */
    var requesttrack = 0
    /**
     * Message for the error screen, taken from exceptions, API error objects or the fixed "No Data
     * Available" text.
     */
    var exceptionfromError: MutableLiveData<String?>
    var summaryobject: MutableLiveData<JSONObject>
    /**
     * Holds the last summary response; reading it before any summary has arrived throws, because
     * it is lateinit.
     */
    lateinit var summaryJSONObject:JSONObject

    var loadingVisibility: MutableLiveData<Boolean>

    var emptyVisibility: MutableLiveData<Boolean>

    /**
     * Changed only through changeLoadingvisibility, which then notifies BR.recyclerVisibility.
     */
    @get:Bindable
    var recyclerVisibility = true
        private set

    // Summary is never shown for the central server without a selected probe
    @get:Bindable
    var summaryVisibilty: Boolean = false
        get() = if (OPUtil.readEncryptedValue("productContext", "probe") == "OPMCentral" && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null")) {
            false
        } else field
        private set
    /**
     * Full list from the last response that had rows; tearDown empties it before each refill.
     */
    private val subnetList: MutableList<SubnetModel> = ArrayList()
    private var searchSubnetData: List<SubnetModel> = ArrayList()
    /**
     * Decides whether the summary appears in the loaded state. It is cleared when the summary
     * request fails, and while searching in IPv4 mode.
     */
    var showSummary = true

    @get:Bindable
    val adapter = SubnetsAdapter()

    /**
     * Bindings re-read this only when BR.subnetData or notifyChange fires, so changing isSearch
     * alone does not switch the list shown.
     */
    @get:Bindable
    val subnetData: List<SubnetModel>
        get() = if (isSearch) searchSubnetData else subnetList

    /**
     * Any exception while parsing, including one thrown while reading rows in populateData, ends
     * in the error state with the exception message.
     */
    override fun onTaskCompleted(output: String) {
        try {
            val json = JSONObject(output)
            populateData(json)
        } catch (e: Exception) {
            exceptionfromError.value = e.message
            changeLoadingvisibility(false, true)
        }
    }

    private fun populateData(json: JSONObject?) {
        if (json == null) {
            return
        }

        // Only a failed first-stage request outside central mode without a probe goes on to load
        // the list. Any other API error leaves the screen in the error state.
        if (json.has("error")) {
            exceptionfromError.value =
                    json.optJSONObject("error")?.optString("message")
            changeLoadingvisibility(false, true)
            // The summary request failed, so load the list without it
            if (requesttrack == 1 && !(OPUtil.readEncryptedValue("productContext", "probe") == "OPMCentral" && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null"))) {
                showSummary = false
                requesttrack = 2
                loadAPIRequest(fragmentTitle)
                return
            }
        } else {

            // A response with exclude-port-count or subnet-count is taken as a summary. It is
            // published to summaryobject and the list is requested next, with requesttrack at 2 so
            // a later error does not repeat the retry.
            if (json.has("exclude-port-count")) {
                summaryJSONObject=json
                summaryobject.value =json
                requesttrack=2
                loadAPIRequest(fragmentTitle)
                return
            }

            if (json.has("subnet-count")) {
                requesttrack = 2
                summaryJSONObject=json
                summaryobject.value = json
                loadAPIRequest(fragmentTitle)
                return
            }

            // Anything else is treated as a list response.
            requesttrack = 0
            val rowArray = json.optJSONArray("rows")
            if (rowArray != null) {
                if (rowArray.length() > 0) {
                    // Old rows are dropped only when the new response has rows. An empty or
                    // missing rows array keeps the previous list and shows "No Data Available".
                    tearDown()
                    val lr = rowArray.length()
                    // These are declared outside the loop, so a field a branch does not set
                    // carries over from the previous row. For example, switch rows never set
                    // subnetID. usageInt is reset to 0 for each row.
                    var subnetAddress = ""
                    var subnetSize = ""
                    var subnetUsed = ""
                    var subnetUsage = ""
                    var subnetAvailable = ""
                    var subnetLastScanned = ""
                    var subnetID = ""
                    var usageInt = 0
                    var probeiD: String? = null
                    for (i in 0 until lr) {
                        usageInt = 0
                        // IPv4 subnets: usedPercentage is floored, so "45.7" gives "45%" and
                        // usageInt 45. An empty value leaves subnetUsage empty and usageInt 0. A
                        // non-numeric value throws, and onTaskCompleted reports it.
                        if (fragmentTitle.equals("Subnets", ignoreCase = true) && swaptoV6 == false) {
                            val obj = rowArray.optJSONObject(i)
                            subnetAddress = obj.optString("subnet-address-cidr")
                            subnetSize = obj.optString("subnet-size")
                            subnetUsed = obj.optString("usedCount")
                            subnetUsage = obj.optString("usedPercentage")
                            if (subnetUsage.length > 0) {
                                val subnet_usage = subnetUsage.toFloat().toDouble()
                                Math.ceil(subnet_usage)
                                val floor_val = Math.floor(subnet_usage).toFloat()
                                var usage_str = floor_val.toInt()
                                    .toString()
                                usage_str = "$usage_str%"
                                subnetUsage=usage_str
                                usageInt=(Math.floor(subnet_usage).toFloat().toInt())
                            }
                            subnetAvailable = obj.optString("availableCount")
                            subnetLastScanned = obj.optString("last-scan-time")
                            subnetID = obj.optString("subnet-address")
                            probeiD = obj.optString("ProbeId")
                        } else if (fragmentTitle.equals("Subnets") && swaptoV6 == true) {
                            val obj = rowArray.optJSONObject(i)
                            val subnet_name = obj.optString("subnet-name")
                            val subnet_address = obj.optString("addressprefix")
                            val prefixlen = obj.optString("prefixlen")
                            subnetAddress = if (subnet_name.length > 0) {
                                "$subnet_name/$prefixlen"
                            } else {
                                "$subnet_address/$prefixlen"
                            }
                            subnetSize = obj.optString("totalCount")
                            subnetUsed = obj.optString("usedCount")
                            subnetUsage = obj.optString("usage")
                            val temp = subnetUsage
                            subnetUsage = "$subnetUsage%"
                            usageInt=temp.toInt()
                            subnetAvailable = obj.optString("availableCount")
                            subnetLastScanned = obj.optString("last-scan-time")
                            subnetID = obj.optString("subnetid")

                        } else if (fragmentTitle?.equals("Switches", ignoreCase = true) == true) {
                            val obj = rowArray.optJSONObject(i)
                            subnetAddress = obj.optString("switch-name")
                            subnetSize = obj.optString("total-count")
                            subnetUsed = obj.optString("used-count")
                            subnetUsage = obj.optString("usedPercentage")
                            if (subnetUsage.length > 0) {
                                val subnet_usage = subnetUsage.toFloat().toDouble()
                                Math.ceil(subnet_usage)
                                val floor_val = Math.floor(subnet_usage).toFloat()
                                var usage_str = floor_val.toInt()
                                    .toString()
                                usage_str = "$usage_str%"
                                subnetUsage=usage_str
                                usageInt=(Math.floor(subnet_usage).toFloat().toInt())
                            }
                            subnetAvailable = obj.optString("available-count")
                            subnetLastScanned = obj.optString("last-scan-time")
                            probeiD = obj.optString("ProbeId")
                        }
                        // For example, used "12" with size "256" gives "(12 out of 256 IPs)" for
                        // Subnets and "(12 out of 256 ports)" for any other title.
                        val subnetUsedCount:String =
                            if (fragmentTitle.equals("Subnets", ignoreCase = true)) "(" + subnetUsed + " out of " + subnetSize + " IPs)" else "(" + subnetUsed + " out of " + subnetSize + " ports)"

                        val dm = SubnetModel()
                        dm.title = subnetAddress
                        dm.subnetSize= subnetSize
                        dm.subnetUsed= subnetUsedCount
                        dm.subnetAvailable=subnetAvailable
                        dm.usageInt=usageInt
                        dm.subnetUsage=subnetUsage
                        dm.subnetLastScanned=subnetLastScanned
                        dm.subnetId=subnetID
                        dm.probeId=probeiD
                        subnetList.add(dm)
                    }
                    // The list changed, so notify bindings first. Then show the list, and show the
                    // summary according to showSummary and swaptoV6.
                    notifyPropertyChanged(BR.subnetData)
                    changeLoadingvisibility(false, false)
                } else {
                    exceptionfromError.value = "No Data Available"
                    changeLoadingvisibility(false, true)
                }
            } else {
                exceptionfromError.value = "No Data Available"
                changeLoadingvisibility(false, true)
            }
        }
    }

    /**
     * Transport failures skip the summary retry path and go straight to the error state.
     */
    override fun onErrorResponse(exception: Exception) {
        exceptionfromError.value = exception.message
        changeLoadingvisibility(false, true)
    }

    /**
     * The LiveData holders start with null values; the list starts visible and the summary starts
     * allowed.
     */
    init{
        exceptionfromError = MutableLiveData()
        exceptionfromError.value
        summaryobject=MutableLiveData()
        loadingVisibility= MutableLiveData()
        loadingVisibility.value
        emptyVisibility= MutableLiveData()
        emptyVisibility.value
        recyclerVisibility = true
        showSummary = true  
    }

    /**
     * In central mode without a probe, the first request is the same list request that
     * loadAPIRequest would send, so there is no summary stage unless that response carries summary
     * keys. Otherwise the summary request goes first. A null title sends nothing.
     */
    fun setUp(fragmentTitle: String?) {
        this.fragmentTitle = fragmentTitle
        isSearch = false
        val prodcuctcontext = OPUtil.readEncryptedValue("productContext", "probe")
        if (fragmentTitle == "Subnets") {
            if (fragmentTitle != null) {
                requesttrack = 1
                if (prodcuctcontext == "OPMCentral" && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null")) {
                    val request = Util.subnetRequestCentral
                    if (request != null) {
                        CommonAsyncTask.getApiresponse(request, this)
                    }

                } else {
                    val request = Util.subnetSummary
                    if (request != null) {
                        CommonAsyncTask.getApiresponse(request, this)
                    }
                }
            }
        } else {
            if (fragmentTitle != null) {
                requesttrack = 1
                if (prodcuctcontext == "OPMCentral" && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null")) {
                    val request = Util.getOPUtilsRequest("Switches")
                    if (request != null) {
                        CommonAsyncTask.getApiresponse(request, this)
                    }

                } else {
                    val request = Util.switchSummary
                    if (request != null) {
                        CommonAsyncTask.getApiresponse(request, this)
                    }

                }
            }
        }
        // Switches to loading. If no request was sent because the title or the request was null,
        // the screen stays in this state.
        changeLoadingvisibility(true, false)
    }

    /**
     * Sends the second-stage list request, chosen from the stored fragmentTitle. Subnets use the
     * IPv4 or IPv6 request according to swaptoV6, and any other title goes as is to
     * getOPUtilsRequest.
     */
    private fun loadAPIRequest(fragmentTitle: String?) {
        changeLoadingvisibility(true, false)
        if (this.fragmentTitle != null) {
            if (this.fragmentTitle == "Subnets") {
                if (OPUtil.readEncryptedValue("productContext", "probe") == "OPMCentral" && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null")) {
                    val request = Util.subnetRequestCentral
                    if (request != null) {
                        CommonAsyncTask.getApiresponse(request, this)

                    }
                } else {
                    val request = Util.getSubnetsRequest(swaptoV6)
                    if (request != null) {
                        CommonAsyncTask.getApiresponse(request, this)

                    }
                }

            } else {
                val request = Util.getOPUtilsRequest(this.fragmentTitle!!)
                if (request != null) {
                    CommonAsyncTask.getApiresponse(request, this)

                }
            }
        }
    }
 
    /**
     * There are three states. If errorOccured is set, the empty view is shown and the list and
     * summary take the value of isloading, which callers pass as false. If only isloading is set,
     * the list, summary and empty view are hidden. If neither is set, the list is shown and the
     * summary follows showSummary, except for IPv6 subnets, where it is hidden. The
     * summaryVisibilty getter can still force false.
     */
    fun changeLoadingvisibility(isloading: Boolean, errorOccured: Boolean) {
        if (errorOccured) {
            loadingVisibility.value = isloading
            emptyVisibility.value = errorOccured
            recyclerVisibility = isloading
            summaryVisibilty = isloading
            notifyPropertyChanged(BR.recyclerVisibility)
            notifyPropertyChanged(BR.summaryVisibilty)
        } else if (isloading) {
            loadingVisibility.value = isloading
            emptyVisibility.value = errorOccured
            recyclerVisibility = errorOccured
            summaryVisibilty = errorOccured
            notifyPropertyChanged(BR.recyclerVisibility)
            notifyPropertyChanged(BR.summaryVisibilty)
        } else {
            loadingVisibility.value = isloading
            emptyVisibility.value = errorOccured
            recyclerVisibility = !isloading
            if (fragmentTitle == "Subnets") {
                if (swaptoV6) {
                    summaryVisibilty = false
                    notifyPropertyChanged(BR.summaryVisibilty)
                } else {
                    summaryVisibilty = showSummary
                    notifyPropertyChanged(BR.summaryVisibilty)
                }
            } else {
                summaryVisibilty = showSummary
                notifyPropertyChanged(BR.summaryVisibilty)
            }
            notifyPropertyChanged(BR.recyclerVisibility)
        }
    }

    /**
     * Clears only the full list; searchSubnetData keeps its last result.
     */
    fun tearDown() {
        subnetList.clear()
    }

    /**
     * Entering or leaving search: IPv4 mode restores the summary flag, and the binding switches
     * lists. Visibility is not recomputed here.
     */
    fun setIsSearch(isSearch: Boolean) {
        if (!swaptoV6) {
            this.showSummary = true
        }
        this.isSearch = isSearch
        notifyPropertyChanged(BR.subnetData)
    }

    fun searchSubnets(text: String) {
        if (!swaptoV6) {
            this.showSummary = false
        }
        isSearch = true

        val subnetsData = ArrayList<SubnetModel>()
        for (model in subnetList) {
            if (model.title?.uppercase()?.contains(text.uppercase()) == true) {
                subnetsData.add(model)
            }
        }
        searchSubnetData = subnetsData
        notifyChange()

        if (searchSubnetData.size == 0) {
            exceptionfromError.value = "No Data Available"
            changeLoadingvisibility(false, true)
        } else {
            changeLoadingvisibility(false, false)
        }
    }

    /**
     * This overload only shows or hides the summary, leaving the list, loading and empty views
     * untouched.
     */
    fun changeLoadingvisibility(dashviewvisibility: Boolean) {
            summaryVisibilty = dashviewvisibility
            notifyPropertyChanged(BR.summaryVisibilty)

    }
    companion object{
        /**
         * Shared by every instance. It selects the IPv6 parsing branch and the IPv6 subnet
         * request, and hides the summary for Subnets.
         */
        var swaptoV6: Boolean = false
    }
}
