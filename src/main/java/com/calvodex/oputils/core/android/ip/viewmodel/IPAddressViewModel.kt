/*
 * Loads pages of IP address rows from the server, turns them into IPModel items for the adapter,
 * and drives the loading, empty and list visibility of the screen. setUp builds the list URL
 * through Util and sends it with CommonAsyncTask, which answers through onTaskCompleted or
 * onErrorResponse. Page 1 uses the full-screen loader and later pages the lazy-loading flag. The
 * shared swaptoV6 flag picks both the URL and the JSON field names, and the search state switches
 * which list getIpData returns.
 */
package com.calvodex.oputils.core.android.ip.viewmodel

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.calvodex.oputils.core.BR
import androidx.lifecycle.MutableLiveData
import com.calvodex.oputils.core.android.APIResultCallback
import com.calvodex.oputils.core.android.CommonAsyncTask
import com.calvodex.oputils.core.android.ip.adapter.IPAddressAdapter
import com.calvodex.oputils.core.android.ip.model.IPModel
import com.calvodex.oputils.core.android.utilities.Util
import org.json.JSONObject

class IPAddressViewModel : BaseObservable(), APIResultCallback {


    @get:Bindable
    var recyclerVisibility: Boolean = false
        private set

    val adapter: IPAddressAdapter = IPAddressAdapter()
    private val ipData: MutableList<IPModel> = ArrayList()
    private var searchIpData: MutableList<IPModel> = ArrayList()
    private var isSearch = false
    var loadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var emptyVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var lazyLoadingVisibility: MutableLiveData<Boolean> = MutableLiveData()
    var exceptionfromError: MutableLiveData<String> = MutableLiveData()
    var totalPagesObserver: MutableLiveData<Int> = MutableLiveData()
    var responseReceived: MutableLiveData<Boolean> = MutableLiveData()
    var pageNumber = 1


    companion object {
        /**
         * Held in the companion, so one value is shared by every instance; it must not change
         * between sending a request and parsing its reply, since both read it.
         */
        var swaptoV6 = false
    }

    /**
     * Returns the filtered list while a search is active, otherwise the rows of the last loaded
     * page.
     */
    fun getIpData(): MutableList<IPModel> {
        return if (isSearch) searchIpData
        else ipData
    }

    fun setUp(isSearch: Boolean, searchFilterString: String, filterSeverity: String) {
        loadAPIRequest(isSearch, searchFilterString, filterSeverity)
    }


    /**
     * pageNumber decides which indicator is shown: 1 gives the full-screen loader, anything higher
     * only the lazy-loading flag. When Util returns null no request is sent.
     */
    private fun loadAPIRequest(isSearch: Boolean, searchFilterString: String, filterSeverity: String) {
        if (pageNumber == 1) {
            changeLoadingvisibility(true, false)
        } else {
            setLazyLoading(true)
        }
        if (swaptoV6) {
            Util.getIPv6ListUrl(isSearch, searchFilterString, filterSeverity, pageNumber)
                ?.let { CommonAsyncTask.getApiresponse(it, this) }
        } else {
            Util.getIPsListUrl(isSearch, searchFilterString, filterSeverity, pageNumber)
                ?.let { CommonAsyncTask.getApiresponse(it, this) }
        }
        adapter.setIPv6(swaptoV6)
    }


    override fun onTaskCompleted(output: String) {
        if (output.isNotEmpty()) {
            try {
                populateData(JSONObject(output))
            } catch (e: Exception) {
                checkIfLazyLoading(e.message ?: "No Data Available")
            }
        } else {
            checkIfLazyLoading("UnKnown error")
        }
    }

    override fun onErrorResponse(exception: Exception) {
        checkIfLazyLoading(exception.message ?: "No Data Available")
    }

    /**
     * On page 1 the message is published and the empty state shown; on a later page the count is
     * stepped back, e.g. a failed page 3 leaves pageNumber at 2, so a later request asks for page
     * 3 again.
     */
    private fun checkIfLazyLoading(errorMessage: String) {
        if (pageNumber == 1) {
            exceptionfromError.value = errorMessage
            changeLoadingvisibility(false, true)
        } else {
            pageNumber--
            setLazyLoading(false)
        }
    }


    private fun populateData(response: JSONObject?) {
        // Set before any check, so observers learn that a reply arrived even when it carries an
        // error or no rows.
        responseReceived.value = true
        if (response != null) {
            if (response.has("error")) {
                val error = response.optJSONObject("error")
                // If the error entry is not a JSON object, the fallback text is used.
                checkIfLazyLoading(error?.optString("message") ?: "No Data Available")
                return
            }

            if (response.has("total")) {
                // A total that is not a whole number makes toInt throw; onTaskCompleted catches
                // that and routes it through checkIfLazyLoading.
                totalPagesObserver.value = response.optString("total").toInt()
            }

            val mResult = response.optJSONArray("rows")
            if (mResult != null) {
                if (mResult.length() > 0) {
                    // Cleared only when the reply has rows, so ipData then holds only this reply's
                    // rows, and an empty reply leaves the previous rows in place.
                    teardown()
                    for (i in 0 until mResult.length()) {
                        val row = mResult.optJSONObject(i)
                        val ipaddress: String
                        val status: Int
                        // IPv6 rows use different field names than IPv4 rows for the address and
                        // the numeric status.
                        if (swaptoV6) {
                            ipaddress = row.optString("ipv6-address")
                            status = row.optInt("status-int")
                        } else {
                            ipaddress = row.optString("ip-address")
                            status = row.optInt("scan-status-int")
                        }
                        val statusMessage = row.optString("status")
                        val dns = row.optString("ip-to-dns")
                        val macAddress = row.optString("mac-address")
                        ipData.add(IPModel(ipaddress, macAddress, statusMessage, dns, status))
                    }
                    adapter.setPageNumber(pageNumber)
                    adapter.updateData(ipData)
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

    fun teardown() {
        ipData.clear()
    }

    private fun setLazyLoading(isloading: Boolean) {
        lazyLoadingVisibility.value = isloading
    }

    /**
     * Three outcomes: (true, false) shows the loader and hides the empty view and list; (false,
     * false) hides both and shows the list; (false, true) shows the empty view and hides the list.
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
                recyclerVisibility = false
                notifyPropertyChanged(BR.recyclerVisibility)
            } else {
                loadingVisibility.value = false
                emptyVisibility.value = false
                recyclerVisibility = true
                notifyPropertyChanged(BR.recyclerVisibility)
            }
        }
    }

    fun setIsSearch(isSearch: Boolean) {
        this.isSearch = isSearch
        adapter.setIPv6Search(isSearch)
        adapter.updateIPv6DataAfterSearch()
    }

    /**
     * Filters the adapter's search source, not ipData, by a case-insensitive substring match on
     * the address, so "fe80" matches "FE80::1"; notifyChange then refreshes every bound property.
     */
    fun searchIPs(text: String) {
        this.isSearch = true
        searchIpData = adapter.getIpv6SearchData()
            .filter { it.ipaddress.uppercase() .contains(text.uppercase()) }.toMutableList()
        adapter.setIPv6Search(true)
        notifyChange()
    }
}
