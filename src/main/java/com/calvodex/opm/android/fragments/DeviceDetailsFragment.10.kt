package com.calvodex.opm.android.fragments

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.PerformanceListAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.viewmodels.PerformanceListViewModel
import com.calvodex.opm.android.views.ActionBarRefreshLayout

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
    RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var deviceName: String? = null
    private var product_context: String? = null
    private var prbkey: String? = null
    /**
     * Observers update the performance views only while this is true.
     */
    private var isPerformanceSelected = false
    private var istoastshown: Boolean = false
    private var tabLayout: TabLayout? = null
    private var performanceListAdapter: PerformanceListAdapter? = null
    private var performanceList: RecyclerView? = null
    private var detailLayout: LinearLayout? = null
    private var sub_emptyView: View? = null
    private var sub_loadingView: View? = null
    private var fabAction: FloatingActionButton? = null
    private var first: Boolean = false
    private var second: Boolean = false
    private var pViewModel: PerformanceListViewModel? = null

    /**
     * Adapter positions of monitors whose poll is in progress.
     */
    private val currentPollingMonitors = ArrayList<Int>()
    private fun initPerformanceViewModel(){

        pViewModel = ViewModelProvider(this).get(PerformanceListViewModel::class.java)
        // In the central context a request goes out only with a probe key or when the probe flag
        // is the string "true"; otherwise nothing is loaded. Other contexts always load with an
        // empty key.
        if (product_context.equals(resources.getString(R.string.opm_productcontext_central), true)) {
            if(prbkey!=null)
                pViewModel!!.getPerformanceList(deviceName!!,false, prbkey!!)
            else if(OPMDelegate.dINSTANCE.isProbeSelected=="true"){
                pViewModel!!.getPerformanceList(deviceName!!,false,"")
            }
        } else {
                pViewModel!!.getPerformanceList(deviceName!!,false, "")
        }



    }
    /**
     * Same routing as initPerformanceViewModel, but lets the caller force a refresh.
     */
    private fun updatePerformanceViewModel(forceRefresh: Boolean){

        if (product_context.equals(resources.getString(R.string.opm_productcontext_central), true)) {
            if(prbkey!=null)
            pViewModel!!.getPerformanceList(deviceName!!,forceRefresh, prbkey!!)
            else if(OPMDelegate.dINSTANCE.isProbeSelected=="true"){
                pViewModel!!.getPerformanceList(deviceName!!,forceRefresh,"")
            }
        } else {
            pViewModel!!.getPerformanceList(deviceName!!,forceRefresh, "")
        }
    }

 private fun initPObservers() {
        pViewModel!!.isProgress.observe(viewLifecycleOwner, Observer {
            // Progress changes are ignored while another tab is shown.
            if (isPerformanceSelected) {
                if (it) {
                    sub_loadingView!!.visibility = View.VISIBLE
                    performanceList!!.visibility= View.GONE


                } else {
                    sub_loadingView!!.visibility= View.GONE

                }
            }
        })

        pViewModel!!.data.observe(viewLifecycleOwner, Observer {
            first = true
            // Views are reset to the list state first, then hidden again below when the data is
            // null or empty.
            hideMessageLayout()
            if (isPerformanceSelected) {
                if (it == null)
                    performanceList!!.visibility = View.GONE
                else {

                    if (it.first == null || it.first!!.size == 0) {
                        if (second &&!first) {
                            updatePerformanceViewModel(false)

                        }
                        performanceList!!.visibility = View.GONE
                    } else {
                        this.performanceListAdapter?.updateAdapter(it.first!!)
                        performanceList!!.visibility = View.VISIBLE
                    }
                    // Only shows the message if a caller set istoastshown; clearing it below
                    // limits this to one toast per flagged load.
                    showToast(it.second)
                }
            }

            istoastshown = false
        })

        // A false value means the load gave nothing to show; a true value only ends the
        // pull-to-refresh.
        pViewModel!!.errorMessage.observe(viewLifecycleOwner, Observer { it ->
            onCompletePulltoRefresh()
            if (isPerformanceSelected) {
                if (!it)
                    showMessage(getString(R.string.no_data_found))
            }
            istoastshown = false
        })

        pViewModel!!.errorInPoll.observe(viewLifecycleOwner, Observer {
            if (it.first && it.second != null) {

                val alertdialog= UIUtil.INSTANCES.getAlertDialogBuilder(activity as Activity)

                //custom title view instead of the default dialog title
               alertdialog.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(context,
                   resources.getString(R.string.error))).setMessage(it.second)
               alertdialog.setPositiveButton("OK") { p0, p1 -> p0.dismiss() }
                val dialog = alertdialog.create()
                // Buttons only exist once the dialog is shown, so they are styled from the show
                // listener rather than right after create().
                dialog.setOnShowListener {dia->
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.darkmode_blue))
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
                    //to change default positive button color to the one given above
                }

                // These are adapter positions still marked as polling; each row is redrawn to
                // leave that state, then the list is cleared so a later poll outcome does not
                // redraw them again.
                for (integer in currentPollingMonitors) { //notify the adapter that polling is completed
                    performanceListAdapter!!.notifyItemChanged(integer)
                }
                currentPollingMonitors.clear()
                dialog.show()

                //for setting size of error dialog message
                val textView = dialog.findViewById<View>(android.R.id.message) as TextView
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,17f)


                // Resetting to (false, "") keeps a re-attached observer from showing this dialog
                // again for the same failure; the reset itself is ignored because its first value
                // is false.
                pViewModel!!.errorInPoll.value = Pair(false, "")

            }
        })

        pViewModel!!.pollTimeOut.observe(viewLifecycleOwner, Observer {
            if (it) {
                val alertdialog = UIUtil.INSTANCES.getAlertDialogBuilder(activity as Activity)
                alertdialog.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(context,
                    resources.getString(R.string.error))).setMessage(getString(R.string.request_timeout))
                alertdialog.setPositiveButton("OK") { p0, p1 -> p0.dismiss() }
                val dialog = alertdialog.create()
                dialog.setOnShowListener {dia->
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.darkmode_blue))
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP,17f)
                }
                dialog.show()

                //for setting size of error dialog message
                val textView = dialog.findViewById<View>(android.R.id.message) as TextView
                textView.setTextSize(
                    TypedValue.COMPLEX_UNIT_SP,17f)



                for(integer in currentPollingMonitors){ //notify the adapter that polling is completed
                    performanceListAdapter!!.notifyItemChanged(integer)

                }
                currentPollingMonitors.clear()
                // Resetting to false keeps a re-attached observer from showing the timeout dialog
                // again.
                pViewModel!!.pollTimeOut.value=false
            }
        })



        pViewModel!!.noDataLiveData.observe(viewLifecycleOwner, Observer {
            if (isPerformanceSelected) {
                if (!it)
                    showMessage(getString(R.string.no_data_found))
            }
        })
        pViewModel!!.noNetworkLiveData.observe(viewLifecycleOwner, Observer {
            if (isPerformanceSelected) {
                if (!it)
                    showMessage(getString(R.string.no_network))
            }
        })
        pViewModel!!.isPollingFailed().observe(viewLifecycleOwner, Observer {

                if (isPerformanceSelected) {
                if(it.first){
                    val failedList=it.second
                    val builder =
                        MaterialAlertDialogBuilder(requireContext())
                    val view = layoutInflater.inflate(R.layout.message_dialog, null)
                    builder.setView(view)
                    // Size is in raw pixels, not dp.
                    view.layoutParams = ViewGroup.LayoutParams(500, 500)
                    val ok = view.findViewById<MaterialButton>(R.id.okBtn)
                    val first = view.findViewById<TextView>(R.id.first)
                    first.visibility = View.VISIBLE
                    val second = view.findViewById<TextView>(R.id.second)
                    second.visibility = View.VISIBLE
                    val third = view.findViewById<TextView>(R.id.third)
                    third.visibility = View.VISIBLE
                    val fourth = view.findViewById<TextView>(R.id.fourth)
                    fourth.visibility = View.VISIBLE
                    val fifth = view.findViewById<TextView>(R.id.fifth)
                    fifth.visibility = View.VISIBLE

                    // Only the first five failures fit the dialog; any entries past index 4 are
                    // dropped, and rows without an entry keep the layout's own text.
                    for (i in failedList.indices) {
                        when (i) {
                            0 -> first.text = failedList[i]
                            1 -> second.text = failedList[i]
                            2 -> third.text = failedList[i]
                            3 -> fourth.text = failedList[i]
                            4 -> fifth.text = failedList[i]
                        }
                    }

                    val dialog: Dialog = builder.create()
                    dialog.show()
                    val window: Window? = dialog.window

                    // The window is only available after show(); a transparent background lets the
                    // custom layout draw its own shape.
                    window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                    ok.setOnClickListener {
                        dialog.dismiss()
                    }


                    for (integer in currentPollingMonitors) { //notify the adapter that polling is completed
                        performanceListAdapter!!.notifyItemChanged(integer)

                    }
                    currentPollingMonitors.clear()
                    // Reset with an empty list so the dialog is not shown again when the observer
                    // re-attaches.
                    pViewModel!!.isPollingFailed().value = Pair(false, arrayListOf())

                }}

        })

        // Hides both loading and list before the timeout message so neither shows behind it.
        pViewModel!!.isTimeOut().observe(viewLifecycleOwner, Observer {
            if (isPerformanceSelected&&it) {
                    sub_loadingView!!.visibility = View.GONE
                    performanceList!!.visibility= View.GONE
                showMessage(getString(R.string.request_timeout))

            }
        })

        // Toasts are dropped unless istoastshown is set and the fragment is still attached to a
        // context.
        pViewModel!!.toastMessage.observe(viewLifecycleOwner, Observer {
            if (istoastshown && it != null && context != null)
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
        })


    }

    /**
     * Shows res only when istoastshown is set, res is non-null and a context is attached.
     */
    private fun showToast(res: String?) {
        if (istoastshown) {
            if (res != null && context != null)
                Toast.makeText(context, res, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Switches back to the list after a message or loading state.
     */
    private fun hideMessageLayout() {
        sub_emptyView!!.visibility = View.GONE
        performanceList!!.visibility= View.VISIBLE
        sub_loadingView?.visibility= View.GONE
    }


    private fun showMessage(msg: String) {

        try {
            sub_loadingView?.visibility= View.GONE
            performanceList!!.visibility= View.GONE
            detailLayout!!.visibility= View.GONE
            sub_emptyView!!.visibility = View.VISIBLE


            (sub_emptyView!!.findViewById(R.id.emptyMessage) as TextView).text = msg

            fabAction?.hide()
            // Retry uses the probe key when present, else an empty key, without rechecking the
            // product context or probe flag.
            sub_emptyView!!.findViewById<TextView>(R.id.content).setOnClickListener {
                hideMessageLayout()
                if(prbkey!=null)
                    pViewModel!!.getPerformanceList(deviceName!!,false, prbkey!!)
                else
                    pViewModel!!.getPerformanceList(deviceName!!,false, "")


            }
            // The tabs stay visible so the user can leave the empty view.
            tabLayout!!.visibility = View.VISIBLE

        } catch (e: Exception) {
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onPause() {
        super.onPause()
    }

}
