package com.calvodex.opm.android.fragments

import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.charts.plot.container.ChartContainer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.view.View
import org.json.JSONArray

class DeviceDetailsFragment: BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {
    private val opmUtil = OPMUtil
    private var fragmentType: String? = null
    private var chartContainer: ChartContainer? = null
    private var contentContainer: View? = null
    private var loadingView: View? = null
    var deviceName: String? = null
    private var isFromActivity:Boolean = false

    private var listposition = 0
    private var liststring: String? = null
    private var j: JSONArray? = null
    private var product_context:String? = null

    fun initData(){
        try{
            // Without a passed list, the name comes only from the fragment arguments.
            if(liststring == null){
                if (fragmentType != null) {
                    if (fragmentType.equals(getString(R.string.inventory_groups),true)) {
                        arguments?.let {
                            deviceName = it.getString("deviceName")
                        }
                    }else{
                        arguments?.let {
                            deviceName = it.getString("deviceName")
                        }
                    }
                }else{
                    arguments?.let {
                        deviceName = it.getString("deviceName")
                    }
                }
            }else{
                if(fragmentType!= null){
                    if (fragmentType.equals(getString(R.string.inventory_groups),true)){
                        arguments?.let {
                            // If listposition falls outside the array, optJSONObject returns null,
                            // and the exception ends initData in the catch below.
                            j = JSONArray(liststring)
                            deviceName = if (j!!.optJSONObject(listposition).has("groupName")) j!!.optJSONObject(listposition).optString("groupName") else it.getString("deviceName")
                        }

                    }else{
                        j = JSONArray(liststring)
                        // Name preference is "source", then "deviceName", then "name". If none is
                        // present, optString yields an empty string.
                        if (j!!.optJSONObject(listposition).has("source")) {
                            deviceName = j!!.optJSONObject(listposition).optString("source")
                        } else if (j!!.optJSONObject(listposition).has("deviceName")) {
                            deviceName = j!!.optJSONObject(listposition).optString("deviceName")
                        } else {
                            deviceName = j!!.optJSONObject(listposition).optString("name")
                        }
                    }
                }else{
                    j = JSONArray(liststring)
                    if (j!!.optJSONObject(listposition).has("source")) {
                        deviceName = j!!.optJSONObject(listposition).optString("source")
                    } else if (j!!.optJSONObject(listposition).has("deviceName")) {
                        deviceName = j!!.optJSONObject(listposition).optString("deviceName")
                    } else {
                        deviceName = j!!.optJSONObject(listposition).optString("name")
                    }
                }
            }

            isFromActivity = false

            // Without a network, no fetch runs, including custom fields.
            if (!opmUtil.checkNetworkConnection()) {
                showNoNetwork()
                return
            }
            // Kotlin's nullable equals returns false for a null product_context, so a missing
            // context takes the non-central path.
            if(!product_context.equals(resources.getString(R.string.opm_productcontext_central),true)) callIntermediateMethod()
            else{
                // The flag is stored as the string "true", not as a Boolean.
                val isProbeSelected = OPMDelegate.dINSTANCE.isProbeSelected == "true"
                if(isProbeSelected){
                    // Groups never go through fetchProbeDetails; they always use the parallel
                    // group loader.
                    if (fragmentType!=getString(R.string.inventory_groups))
                        fetchProbeDetails(deviceName, 2)
                    else
                        callIntermediateMethod()
                }else{
                    if (fragmentType!= null) {
                        if (fragmentType!=getString(R.string.inventory_groups))
                            fetchProbeDetails(deviceName, 1)
                        else
                            callIntermediateMethod()
                    }else{
                        fetchProbeDetails(deviceName, 1)
                    }
                }
            }

            // Custom fields are requested for every type except groups, whichever loader ran
            // above.
            if(fragmentType!=getString(R.string.inventory_groups))getCustomFields(deviceName)
        }catch (ignored:Exception){}
    }

    private fun callIntermediateMethod() {
        if (fragmentType.equals(getString(R.string.inventory_groups),true)){
            // Group data is loaded by parallel jobs; the dependent ones wait for their sources
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Default){
                // All seven jobs start at once. job4 to job7 get the Deferred of the job they
                // depend on, so each of them suspends only on its own source.
                val job1 = async { job1() }
                val job2 = async { job2() }
                val job3 = async { job3() }
                val job4 = async { job4(job1) }
                val job5 = async { job5(job1) }
                val job6 = async { job6(job2) }
                val job7 = async { job7(job3) }
                // updateViews runs only after job4, job5 and job6 have completed.
                awaitAll(job4, job5, job6)
                // View updates are switched to the main thread. The jobs themselves run on
                // Dispatchers.Default.
                withContext(Dispatchers.Main){
                    updateViews()
                }
            }
        }else OPMUtil.executeAsyncTask(DeviceDetailsTask())
    }

    private fun makeGroupViewsVisible(){
        System.out.println("ischartVisible: "+ chartContainer?.let { it.visibility == View.VISIBLE }.toString())
        contentContainer?.visibility = View.VISIBLE
        loadingView?.visibility = View.GONE
    }

    private suspend fun getLogicalGroupInfo(){
        try {
            withContext(Dispatchers.IO){
                // The url stays null unless this is a group with a known name.
                val url: String? = if(fragmentType != null && fragmentType.equals(getString(R.string.inventory_groups),true)){
                    val groupName: String? = deviceName
                    if(groupName!=null) APIHelper.getService().url_logical_group_info(APIHelper.getApiKey(), groupName)
                    else null
                }else null
                // setDials runs on the IO dispatcher; only updateDials is moved to the main
                // thread.
                setDials(url)
                withContext(Dispatchers.Main) {
                    updateDials(url)
                }
            }

        }catch (ex: Exception){

        }
    }

}
