/*
 * Shows one device's performance monitors as RecyclerView rows. Tapping a row opens a graph
 * screen, and tapping poll hands the item to the callback. The companion flag isPPolling is shared
 * by every row and adapter instance. It is set when a poll starts, and further poll taps are
 * ignored until a create or bind finds no item with isPolling set. Rows are matched by title, and
 * a change in isPolling counts as a content change.
 */
package com.calvodex.opm.android.adapters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.calvodex.opm.R
import com.calvodex.opm.android.datatables.PerformanceMonitorItem
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.GraphdataFragment
import com.calvodex.opm.databinding.PerformanceMonitorsItemBinding

/**
 * The callback gets the bound position, policy name, item and graph name, and its Boolean result
 * is not used here.
 */
class PerformanceListAdapter(
    val fragment: BaseFragment,
    val deviceName: String,
    val productType:String,
    val pollClickedCallBack: (Int,String, PerformanceMonitorItem,String) -> Boolean,
) : ListAdapter<PerformanceMonitorItem, PerformanceListAdapter.ViewHolder>(DiffUtilCallback()) {

    inner class ViewHolder(val binding: PerformanceMonitorsItemBinding) : RecyclerView.ViewHolder(binding.root)

    companion object{
        // Shared across all rows: blocks a second poll while one is running
        @JvmStatic
        var isPPolling :Boolean = false
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            PerformanceMonitorsItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        // Creating a row clears the shared poll lock when no item is polling.
        if (currentList.none { it.isPolling }) isPPolling =false
        return ViewHolder(binding)
    }


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val monitor = getItem(position)
        val binding = holder.binding

        binding.apply {
            titleText.text = monitor.title
            protocolValue.text = monitor.protocol
            lastPolledValue.text = monitor.lastPolledAt
            polledValueValue.text = monitor.polledValue

            // The spinner replaces the poll button only while the item's isPolling is true, so the
            // button comes back only once the list's item no longer has isPolling set.
            if (monitor.isPolling) {
                monitor.isPolling = true
                poll.visibility = View.GONE
                pollLoading.visibility = View.VISIBLE
            }else{

                // Binding an idle row releases the shared lock once no item is polling.
                if (currentList.none { it.isPolling }) isPPolling =false

                pollLoading.visibility = View.GONE
                poll.visibility = View.VISIBLE
            }
            // This check runs after the polling branch, so for the central product type the poll
            // button stays hidden in either state; the match ignores case and fails when the
            // fragment has no context.
            if (productType.equals(fragment.context?.getString(R.string.opm_productcontext_central),true)){
                poll.visibility = View.GONE
            }


            // Graph identity travels in the argument bundle, while the probe id is set directly on
            // the new fragment.
            itemContainer.setOnClickListener {
                val args = Bundle().apply {
                    putString(fragment.getString(R.string.key_dev_devicename), deviceName)
                    putString(fragment.getString(R.string.policyName_key),monitor.policyName)
                    putString(fragment.getString(R.string.index_key), monitor.index)
                    putString(fragment.getString(R.string.title_of_the_graph), monitor.title)
                }
                val g = GraphdataFragment()
                g.eeprobeId = monitor.eeprobeid
                g.arguments = args
                fragment.switchContentFragment(g)
            }

            // The lock is set before the callback runs, so a second poll tap on any row is
            // ignored.
            poll.setOnClickListener {
                if(!isPPolling) {
                    poll.visibility = View.GONE
                    pollLoading.visibility = View.VISIBLE
                    isPPolling = true

                    pollClickedCallBack(position,monitor.policyName, monitor, monitor.graphName)

                    getCurrentList()
                }
            }
        }
    }

    class DiffUtilCallback : DiffUtil.ItemCallback<PerformanceMonitorItem>() {
        override fun areItemsTheSame(
            oldItem: PerformanceMonitorItem,
            newItem: PerformanceMonitorItem
        ): Boolean {
            // Monitors with equal titles are treated as the same row.
            return oldItem.title  == newItem.title
        }

        override fun areContentsTheSame(
            oldItem: PerformanceMonitorItem,
            newItem: PerformanceMonitorItem

        ): Boolean {
            // A differing isPolling forces a rebind that swaps the button and the spinner.
            return (oldItem == newItem && oldItem.isPolling==newItem.isPolling)
        }
    }
}
