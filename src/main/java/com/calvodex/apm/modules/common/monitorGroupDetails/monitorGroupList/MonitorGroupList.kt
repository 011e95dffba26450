/*
 * Shows a list that cannot be refreshed, holding either a group's associated monitors or its
 * subgroups, parsed from a string passed in as a navigation argument. onCreate reads the arguments
 * and builds the adapter with its click callback, and onViewCreated then attaches the adapter and
 * submits the parsed items. onResume puts the group name and a content label in the action bar,
 * and onPause clears the label. A tap moves to a monitor or group detail screen depending on the
 * type the adapter reports, while Back and the Up button both pop the back stack.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.monitorGroupList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.databinding.CommonSwipeToRefreshRecyclerLayoutBinding
import com.calvodex.apm.modules.common.monitorGroupDetails.MonitorGroupDetailsViewModel
import com.calvodex.apm.modules.common.monitorGroupDetails.monitorGroupList.adapters.MGListRecyclerViewAdapter
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview

internal class MonitorGroupList : Fragment(){

    private lateinit var binding: CommonSwipeToRefreshRecyclerLayoutBinding
    private lateinit var mgListRecyclerViewAdapter: MGListRecyclerViewAdapter

    /**
     * These are filled from arguments in onCreate; contentType and contentStr are later
     * force-unwrapped, so a missing key throws a NullPointerException.
     */
    private var contentStr: String? = null
    private var contentType: String? = null
    private var contentName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            contentStr = it.getString("content_str")
            contentType = it.getString("content_type")
            contentName = it.getString("content_name")
        }

        // The adapter is built in onCreate, before any view exists, so it is ready for
        // onViewCreated; it hands each clicked item's resourceID and type back to
        // monitorGroupListItemClickListener.
        mgListRecyclerViewAdapter = MGListRecyclerViewAdapter(contentType!!) { resourceID, contentType ->
            monitorGroupListItemClickListener(resourceID, contentType)
        }

        val onBackPressedCallback = object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                System.out.println("back press in gpdtls")
                findNavController().popBackStack()
            }
        }
        // Passing the fragment as lifecycle owner makes the callback act only while the fragment
        // is started, and it is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CommonSwipeToRefreshRecyclerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The whole list comes from the argument string, so pulling to refresh would have nothing
        // to reload.
        binding.swipe2Refresh.isEnabled = false
        binding.recyclerViewList.adapter = mgListRecyclerViewAdapter
        binding.recyclerViewList.apply {

            initRecyclerview(
                requireContext()
            )
        }

        // load data
        val slist = if (contentType == "monitor")
            // "monitor" uses the default parse; any other contentType parses with the extra flag
            // set to true.
            MonitorGroupDetailsViewModel.stringToSubItemsObject(contentStr!!)
            else
            MonitorGroupDetailsViewModel.stringToSubItemsObject(contentStr!!, true)

        mgListRecyclerViewAdapter.submitList(slist)

    }

    /**
     * Setting these on each resume puts them back when the user returns from a detail screen
     * pushed on top.
     */
    override fun onResume() {
        (activity as AppCompatActivity).supportActionBar?.title = contentName
        (activity as AppCompatActivity).supportActionBar?.subtitle = if (contentType == "monitor") getString(R.string.associated_monitors) else getString(
            R.string.subgroups)
        super.onResume()
    }

    override fun onPause() {

        super.onPause()

        // This returns early when the activity has no action bar; the cast itself throws if the
        // host is not an AppCompatActivity.
        val supportActionBar = (activity as AppCompatActivity).supportActionBar ?: return

        // Only the subtitle is cleared; the title is left for the next screen to overwrite.
        supportActionBar.subtitle = null

    }

    /**
     * The parameter hides the field of the same name and carries the type the adapter reports for
     * the tapped row: "monitor" opens monitor details, and any other value opens group details.
     */
    private fun monitorGroupListItemClickListener(resourceID: String, contentType: String) {
        val action = if(contentType=="monitor")
            MonitorGroupListDirections.actionMonitorGroupListToMonitorDetailsFragment(resourceID)
        else
            MonitorGroupListDirections.actionMonitorGroupListToMonitorGroupDetailsFragment(resourceID)

        findNavController().navigate(action)
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // Only the toolbar Up button is handled here; every other item falls through to the
        // superclass.
        when(item.itemId){
            android.R.id.home -> {
                findNavController().popBackStack()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

}
