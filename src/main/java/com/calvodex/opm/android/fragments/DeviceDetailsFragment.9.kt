package com.calvodex.opm.android.fragments

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.PerformanceListAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.viewmodels.PerformanceListViewModel
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.util.Properties
import module.login.ui.utilities.LoginModuleUtil

class DeviceDetailsFragment : BaseFragment() , ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener,
    TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener,
    GetTable.ClickedTableCell, ProbesslListener {


    private var product_context: String? = null
    private var deviceName: String? = null

    private var sub_loadingView: View? = null

    private var properties: Properties? = null


    /**
     * Performance Monitors
     */

    private var isPerformanceSelected = false
    private var pViewModel: PerformanceListViewModel? = null
    private var performanceList: RecyclerView? = null
    private var performanceListAdapter: PerformanceListAdapter? = null

    /**
     * Row indices whose poll is in flight. The same index can be added twice. The list is cleared
     * after those rows are redrawn on new data, no network or a poll timeout.
     */
    private val currentPollingMonitors = ArrayList<Int>()
    private var istoastshown: Boolean = false


    /**
     * Shows the performance monitor list
     */
    private fun showPerformanceMonitor() {
        performanceList!!.visibility = View.VISIBLE
        AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Performance_Monitor_Clicked)

        // deviceName and product_context must be set before this runs, because the !! calls throw
        // on null.
        performanceListAdapter =
            PerformanceListAdapter(
                context = this,
                deviceName = deviceName!!,
                productCode = product_context!!,
                callPolling = { index, monitorName, monitorAttribute, monitorType ->
                    if (LoginModuleUtil.isDemoSelected()) {
                        val alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
                        alertDialogBuilder.setCustomTitle(
                            UIUtil.INSTANCES.getAlertDialogTitle(
                                context,
                                getString(R.string.error)
                            )
                        )
                            .setMessage(properties!!.getProperty("webclient.api.demoopmanager.notauthmsg"))
                        // In demo mode no poll is sent. The row is only rebound so the clicked
                        // item is redrawn.
                        alertDialogBuilder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }

                        val dialog = alertDialogBuilder.create()
                        // The dialog buttons can only be styled once the dialog is showing, so
                        // this runs in the show listener.
                        dialog.setOnShowListener {

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(resources.getColor(R.color.darkmode_blue))

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 17f
                        }
                        dialog.show()
                        // The message view is looked up after show(). The cast throws if the view
                        // is not found.
                        val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                        tv.textSize = 17f
                        performanceListAdapter!!.notifyItemChanged(index)
                    } else {
                        currentPollingMonitors.add(index)
                        istoastshown = true
                        // pViewModel is created in initPerformanceViewModel(), which runs after
                        // the adapter is built. This lambda only runs later, on a row click.
                        pViewModel!!.postPollDetails(
                            index,
                            deviceName!!,
                            monitorName!!,
                            monitorType!!
                        )
                    }
                    false
                }
            )
        // The adapter is attached before the observers are registered, because they call
        // performanceListAdapter!!.
        performanceList!!.layoutManager = LinearLayoutManager(context)
        performanceList!!.adapter = performanceListAdapter

        // Observers use viewLifecycleOwner, so they are removed when this fragment's view is
        // destroyed.
        initPerformanceViewModel()
        initPObservers()
    }

    private fun initPObservers() {


        pViewModel!!.isLoading.observe(viewLifecycleOwner) {
            // Loading state only toggles views while the performance tab is selected.
            if (isPerformanceSelected) {
                if (it) {

                    sub_loadingView!!.visibility = View.VISIBLE
                    performanceList!!.visibility = View.GONE
                } else {

                    sub_loadingView!!.visibility = View.GONE
                    performanceList!!.visibility = View.VISIBLE
                }
            }

        }

        pViewModel!!.mData.observe(viewLifecycleOwner) {
            if (isPerformanceSelected) {
                // Data arriving while a poll is running is ignored, so the list is not replaced
                // mid-poll.
                if (pViewModel!!.isPollingLD()) {
                    // nothing to update while polling
                } else {
                    if (it.isNullOrEmpty()) {
                        showMessage(resources.getString(R.string.no_data_found))
                    } else {
                        performanceList!!.visibility = View.VISIBLE

                        hideMessageLayout()
                        // The list is submitted first, then the polled rows are redrawn with the
                        // new values.
                        performanceListAdapter!!.submitList(it)

                        // After a poll finishes, only the rows that were polled are notified.
                        for (index in currentPollingMonitors) {
                            performanceListAdapter!!.notifyItemChanged(index)
                        }
                        // The indices are cleared so a later update does not redraw the same rows
                        // again.
                        currentPollingMonitors.clear()
                    }
                }
            }
        }


        pViewModel!!.noNetwork.observe(viewLifecycleOwner) {
            if (it) {
                val alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
                alertDialogBuilder.setCustomTitle(
                    UIUtil.INSTANCES.getAlertDialogTitle(context, getString(R.string.error))
                ).setMessage(getString(R.string.no_network))
                alertDialogBuilder.setPositiveButton("OK") { dialog, _ ->
                    dialog.dismiss()
                }

                val dialog = alertDialogBuilder.create()
                dialog.setOnShowListener {

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(resources.getColor(R.color.darkmode_blue))

                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 17f
                }
                dialog.show()
                val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                tv.textSize = 17f

                // The pending rows are redrawn so they leave their polling state when the network
                // fails.
                for (index in currentPollingMonitors) {
                    performanceListAdapter!!.notifyItemChanged(index)
                }
                currentPollingMonitors.clear()
                // The flag is reset to false because LiveData resends its last value to new
                // observers. Leaving it true would show this dialog again.
                pViewModel!!.noNetwork.value = false
            }
        }
        //shows the reported error message, if any
        pViewModel!!.errorAccrued.observe(viewLifecycleOwner) {
            // A message is shown only when the flag is true and a message is present.
            if(it.first && it.second != null) {
                showMessage(it.second!!)
            }
        }
        pViewModel!!.apply {
            errorInPoll.observe(viewLifecycleOwner) {
                /**
                 * when an error is occurred in polling
                 */
                if (isPerformanceSelected) {
                    // Poll errors are shown only while the performance tab is selected.
                    showMessage(it.second)
                }

            }

            pollTimeOut.observe(viewLifecycleOwner) {
                if (isPerformanceSelected) {
                    /**
                     * When Polling is timed out
                     */
                    if (it) {
                        val alertDialogBuilder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
                        alertDialogBuilder.setCustomTitle(
                            UIUtil.INSTANCES.getAlertDialogTitle(context, getString(R.string.error))
                        ).setMessage(getString(R.string.server_timeout))
                        alertDialogBuilder.setPositiveButton("OK") { dialog, _ ->
                            dialog.dismiss()
                        }

                        val dialog = alertDialogBuilder.create()
                        dialog.setOnShowListener {

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                                .setTextColor(resources.getColor(R.color.darkmode_blue))

                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).textSize = 17f
                        }
                        dialog.show()
                        val tv = dialog.findViewById<View>(android.R.id.message) as TextView
                        tv.textSize = 17f

                        // On timeout the pending rows are redrawn and then forgotten, the same as
                        // on no network.
                        for (index in currentPollingMonitors) {
                            performanceListAdapter!!.notifyItemChanged(index)
                        }

                        currentPollingMonitors.clear()

                    }
                }
            }

            //when data is unavailable
            isDataAvailable.observe(viewLifecycleOwner) {
                /***
                 * when the data is not available in the device
                 */
            }
            //when polling is failed due to network
            isNetworkAvailable.observe(viewLifecycleOwner) {
                /***
                 * when there is no network
                 */
            }

            isPollingFailed.observe(viewLifecycleOwner) {
                /**
                 *  when polling api failed
                 */
            }
            timeout.observe(viewLifecycleOwner) {
                /***
                 * when the polled request is timed out
                 */
            }
            polledValue.observe(viewLifecycleOwner) {
                /**
                 * when poll request is completed
                 */
            }
        }
    }


}
