/*
 * Loads the dashboard's product overview from the API, turns it into Product entries that
 * observers receive through LiveData, and separately fetches a remote-config announcement.
 * fetchproducts runs the request on an IO coroutine and hands the raw text to parseOverview.
 * parseOverview either posts a server error message or splits a JSON array into strings for
 * loadItems. loadItems rebuilds dashSelector, overList and products_storage from scratch, hides
 * feature-gated entries by reading encrypted flags, then stores the list in OPMDelegate and posts
 * it. Every LiveData write goes through postValue, most of them from background threads.
 */
package com.calvodex.opm.android.fragments.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.datatables.Product
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.zoho.apptics.remoteconfig.AppticsRemoteConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class HomeViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Receives a network message, a server error message or a message derived from an exception,
     * and observers cannot tell which source it came from.
     */
    val overview_error_response: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    /**
     * Posted only when loadItems gets through every entry without an exception; a failing entry
     * leaves the previous value in place.
     */
    val overview_success_reposne: MutableLiveData<List<Product>> by lazy { MutableLiveData<List<Product>>() }
    /**
     * Gets null when the announcement value is missing or fetching it throws, so observers must
     * handle null.
     */
    val remoteAnnouncement: MutableLiveData<JSONObject> by lazy { MutableLiveData<JSONObject>() }
    /**
     * Kept parallel to products_storage: entry k is the productType of products_storage[k], and
     * the first entry is "OPM".
     */
    var dashSelector = arrayListOf<String>()

    /**
     * Refers to the same list that parseOverview passes to loadItems, and the OPM header is
     * appended to it while loading.
     */
    lateinit var products: ArrayList<String>
    /**
     * Holds headers added by getProduct only, so the OPM header is absent and overList[k] matches
     * products_storage[k+1].
     */
    var overList: ArrayList<String>? = null
    /**
     * Holds the most recently built Product, because getProduct and the first-entry branch
     * overwrite it on each call.
     */
    var product: Product? = null
    /**
     * Holds the last raw response text; reading it before the first successful request throws
     * because it is lateinit.
     */
    lateinit var result: String
    var opmUtil = OPMUtil
    var store = ""
    var products_storage = mutableListOf<Product>()
    var paused = false
    /**
     * The callback runs on the IO thread after parsing, even when parsing posted a server error or
     * swallowed a loading failure. It is skipped when the request throws or there is no network.
     */
    fun fetchproducts(callback: (() -> Unit)? = null) {
        if (OPMUtil.checkNetworkConnection()) {
            viewModelScope.launch(Dispatchers.IO) {
                try {
                    result = APIHelper.getService()
                            .getoverview()
                    parseOverview(result)
                    callback?.invoke()
                } catch (e: Exception) {
                    val errorMessage = OPMDelegate.dINSTANCE.getCustomMessageFromException(e)
                    overview_error_response.postValue(errorMessage)
                }
            }
        } else
            overview_error_response.postValue("No network connectivity")
    }

    suspend fun getOutput(inst: String, tik: String) {
    }

    private fun parseOverview(response: String) {
        // An object response holding both words anywhere is treated as an error object; an array
        // is parsed as the product list. If it has no "error" object, nothing is posted.
        if (response.trim().startsWith("{") && response.contains("error") && response.contains("message")) {
            val jsonObject = JSONObject(response)
            val errorObject = jsonObject.optJSONObject("error")
            val errorMessage = errorObject?.optString("message")
            if (errorMessage != null)
                overview_error_response.postValue(errorMessage)
        } else {

            val listResponse = arrayListOf<String>()
            // JSONArray throws for a body that is not an array, and that exception reaches
            // fetchproducts' catch, which posts a derived message.
            val arr = JSONArray(response)
            val len = arr.length()
            // optString turns each element into text so that loadItems can parse it again. For
            // example, [{"header":"A"}] becomes the single string {"header":"A"}.
            for (i in 0 until len) listResponse.add(arr.optString(i))

            products = listResponse
            // Failures while storing or loading are swallowed here, so no LiveData changes.
            try {
                OPMDelegate.dINSTANCE.setProductList(products)
                loadItems(products)
            } catch (e: Exception) {
            }

        }
    }

    private fun loadItems(follist: List<String>) {

        var jsonobject: JSONObject

        // Resetting these lists stops repeated fetches from piling up entries from earlier calls.
        overList = ArrayList<String>()
        dashSelector = arrayListOf()
        products_storage = mutableListOf()
        try {
            for (i in follist.indices) {

                // An element that is not a JSON object throws here and stops the loop before
                // anything is stored or posted.
                jsonobject = JSONObject(follist[i].toString())

                when {
                    // The first entry describes OPM itself
                    i == 0 -> {
                        dashSelector.add("OPM")
                        // follist is this same list, but its index range was fixed when the loop
                        // began, so the appended header is never visited.
                        products.add(jsonobject.optString("header"))
                        product = Product()
                        product!!.displayName = jsonobject.optString("header")
                        product!!.productType = "OPM"
                        product!!.pResponse = jsonobject.toString()
                        products_storage.add(product!!)
                    }
                    // Each gated name is compared without regard to case, and its flag defaults to
                    // "false", so a missing flag hides the product. For example, dataDName "ncm"
                    // with no stored isNCMEnabled adds nothing to dashSelector or
                    // products_storage.
                    jsonobject.optString("dataDName").equals("NFA", ignoreCase = true) -> {
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled",
                                        "false").equals("true", ignoreCase = true))
                            getProduct(jsonobject)?.let {
                                products_storage.add(it)
                            }
                    }
                    jsonobject.optString("dataDName").equals("FWA", ignoreCase = true) -> {
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled",
                                        "false").equals("true", ignoreCase = true))
                            getProduct(jsonobject)?.let {
                                products_storage.add(it)
                            }
                    }
                    jsonobject.optString("dataDName").equals("NCM", ignoreCase = true) -> {
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled",
                                        "false").equals("true", ignoreCase = true))
                            getProduct(jsonobject)?.let {
                                products_storage.add(it)
                            }
                    }
                    jsonobject.optString("dataDName").equals("OPUTILS", ignoreCase = true) -> {
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("isOPUTILSEnabled",
                                        "false").equals("true", ignoreCase = true))
                            getProduct(jsonobject)?.let {
                                products_storage.add(it)
                            }
                    }
                    jsonobject.optString("dataDName").equals("Storage", ignoreCase = true) -> {
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("isSTOEnabled",
                                        "false").equals("true", ignoreCase = true))
                            getProduct(jsonobject)?.let {
                                products_storage.add(it)
                            }
                    }
                    jsonobject.optString("dataDName").equals("DPI", ignoreCase = true) -> {
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("isDPIEnabled", "false").equals("true", ignoreCase = true))
                            getProduct(jsonobject)?.let {
                                products_storage.add(it)
                            }
                    }
                    else -> {
                        // Any dataDName not matched above, including an empty one, is always
                        // shown.
                        getProduct(jsonobject)?.let {
                            products_storage.add(it)
                        }

                    }
                }

            }
            // Runs only after the whole loop has finished without throwing.
            OPMDelegate.dINSTANCE.setProduct_storage(products_storage)

            overview_success_reposne.postValue(products_storage)

        } catch (e: Exception) {
        }
    }

    private fun getProduct(jsonobject: JSONObject): Product? {
        // These side effects keep dashSelector and overList in step with products_storage. The
        // method never returns null, so callers' ?.let always adds the product.
        dashSelector.add(jsonobject.optString("dataDName"))
        overList?.add(jsonobject.optString("header"))
        product = Product()
        product!!.displayName = jsonobject.optString("header")
        product!!.productType = jsonobject.optString("dataDName")
        product!!.pResponse = jsonobject.toString()
        return product
    }

    fun fetchAnnouncement() {
        try {
            // Runs on its own thread and asks remote config for the single key "Announcement" with
            // a null default.
            Thread {
                try {
                    AppticsRemoteConfig.fetchValues(hashMapOf(Pair("Announcement", null))) {
                        it.entries.forEach { mutableEntry ->
                            if (mutableEntry.key == "Announcement") {
                                val value = mutableEntry.value
                                // A null value posts null, while a value that is not JSON makes
                                // the JSONObject constructor throw.
                                val jsonObject = if (value != null) JSONObject(value) else null
                                remoteAnnouncement.postValue(jsonObject)
                            }
                        }
                    }
                } catch (e: Exception) {
                    remoteAnnouncement.postValue(null)
                }
            }.start()
        } catch (e: Exception) {
            // Reached only if creating or starting the thread throws.
            remoteAnnouncement.postValue(null)
        }
    }
}
