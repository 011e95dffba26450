/*
 * Shows a device's performance monitors in a RecyclerView, backed by PerformanceListViewModel.
 * onCreateView inflates the binding, reads the device name from the arguments, creates the view
 * model (which starts the list request), wires the retry button and builds the adapter. getArgs
 * must run before initViewModel and the adapter, since both read the lateinit deviceName. The
 * adapter calls pollClicked, which records the position and asks the view model to post poll
 * details.
 */
package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.PerformanceListAdapter
import com.calvodex.opm.android.datatables.PerformanceMonitorItem
import com.calvodex.opm.android.viewmodels.PerformanceListViewModel
import com.calvodex.opm.databinding.FragmentPerformanceMonitorsBinding

class PerformanceMonitorsFragment : BaseFragment() {
    lateinit var binding : FragmentPerformanceMonitorsBinding
    lateinit var viewModel: PerformanceListViewModel
    lateinit var deviceName : String
    lateinit var adpter: PerformanceListAdapter
    /**
     * Positions of every poll request made, in click order; the same position is added again on
     * each repeat click.
     */
    val currentPollingMonitors = ArrayList<Int>()
    /**
     * -1 means no monitor has been polled yet.
     */
    var lastPollledPosition = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_performance_monitors, container, false)
        getArgs()
        initViewModel()
        initObserver()
        initListeners()

        // Built after getArgs so deviceName is set; the third argument is passed as an empty
        // string.
        adpter = PerformanceListAdapter(this,deviceName,"", this::pollClicked)
        binding.recyclerview.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = adpter
            setHasFixedSize(true)
        }

        return binding.root
    }

    private fun initListeners() {
        binding.retryButton.setOnClickListener {
            // Retry uses the one-argument overload, while the first load in initViewModel passes
            // false explicitly.
            viewModel.getPerformanceList(deviceName)
        }
    }

    private fun getArgs() {
        // If the key is missing, get returns null and toString turns it into the text "null"
        // rather than throwing.
        deviceName = requireArguments().get(getString(R.string.key_dev_devicename)).toString()
    }

    override fun onResume() {
        super.onResume()
    }

    private fun initObserver() {
    }

    /**
     * Hides the list and loading view and shows the message panel; the retry button is shown only
     * when retryEnabled is true.
     */
    private fun showMessage(msg:String, retryEnabled: Boolean) {
        binding.recyclerview.visibility = View.GONE
        binding.messageLayout.visibility = View.VISIBLE
        binding.emptyMessage.text = msg
        binding.subLoadingView.root.visibility = View.GONE
        if (retryEnabled) {
            binding.retryButton.visibility = View.VISIBLE
        }else {
            binding.retryButton.visibility = View.GONE
        }
    }

    private fun hideMessageLayout() {
        binding.messageLayout.visibility = View.GONE
        binding.recyclerview.visibility = View.VISIBLE
        binding.subLoadingView.root.visibility = View.GONE
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(this).get(PerformanceListViewModel::class.java)
        viewModel.getPerformanceList(deviceName, false)
    }

    /**
     * Always returns false after handing the position, device, policy and graph names to the view
     * model.
     */
    fun pollClicked(position:Int, policyName:String, item: PerformanceMonitorItem, graphName:String) : Boolean {
        currentPollingMonitors.add(position)
        viewModel.postPollDetails(position, deviceName, policyName, graphName)
        lastPollledPosition = position
        return false
    }
}
