/*
 * Shows the "critical" alarms from AlarmsViewModel as an outage list, drops entries whose type
 * display name is "Monitor Group", and narrows the rest by the current search text. The view
 * model's loading and data maps, keyed by the category string, feed two observers that use
 * makeVisible to switch the shared layout between loader, list, empty-state and info panels.
 * Swipe-to-refresh, the refresh button and each view creation call fetchAlarms. The search view
 * only stores the trimmed query in the view model, and the data observer reads it when results
 * arrive. Tapping a row opens monitor details for that row's id.
 */
package com.calvodex.apm.modules.outages

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.CommonSwipeToRefreshRecyclerLayoutBinding
import com.calvodex.apm.modules.alarms.AlarmsViewModel
import com.calvodex.apm.modules.alarms.adapters.AlarmsRecyclerViewAdapter
import com.calvodex.apm.modules.alarms.models.AlarmDetails
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview
import com.calvodex.apm.utils.kotlin_extensions.initSearchView
import com.calvodex.apm.utils.kotlin_extensions.makeVisible

class OutagesFragment : Fragment() {

    private lateinit var binding: CommonSwipeToRefreshRecyclerLayoutBinding
    private lateinit var alarmsViewModel: AlarmsViewModel
    /**
     * The adapter is a fragment property, so the same instance is reattached whenever the view is
     * recreated; its callback forwards the clicked id to navigation.
     */
    private val alarmsRecyclerViewAdapter = AlarmsRecyclerViewAdapter { id ->
        outagesClickListener(id)
    }
    /**
     * Key into the view model's loading, data and exceptionMessage maps and the argument to
     * fetchAlarms; if a map lacks this key, the ?.observe calls register nothing.
     */
    private val alarmCategoryStatus = "critical"
    /**
     * Assigned only in onCreateOptionsMenu, so onPause guards its use because it may not be
     * initialized yet.
     */
    private lateinit var searchItem: MenuItem

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment and obtained in onAttach so it exists before onViewCreated
        // registers observers.
        alarmsViewModel = ViewModelProvider(this)[AlarmsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CommonSwipeToRefreshRecyclerLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without this the fragment's onCreateOptionsMenu is not called and no search item is
        // created.
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // Back press finishes the whole activity instead of popping the navigation stack; tying
        // the callback to this fragment removes it when the fragment is destroyed.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    requireActivity().finish()
                }
            }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only true values act: the loader is shown and the swipe spinner is stopped so a single
        // progress indicator appears; false is ignored because the data observer replaces the
        // loader.
        alarmsViewModel.loading[alarmCategoryStatus]?.observe(viewLifecycleOwner) {
            if (it) {
                makeVisible(binding, binding.loader.id)
                binding.swipe2Refresh.isRefreshing = false
            }
        }

        binding.swipe2Refresh.setOnRefreshListener {
            alarmsViewModel.fetchAlarms(alarmCategoryStatus)
        }

        binding.refreshButton.setOnClickListener {
            alarmsViewModel.fetchAlarms(alarmCategoryStatus)
        }

        alarmsViewModel.data[alarmCategoryStatus]?.observe(viewLifecycleOwner) {
            // LOADING emissions are skipped so the loader stays on screen until a final result
            // arrives.
            if (it.first == ApiResult.LOADING) {
                return@observe
            }
            if (it.second != null) {
                val list = (it.second as List<AlarmDetails>)
                val currentSearchQuery = alarmsViewModel.searchQuery


                // exclude monitor groups in Outages
                val filteredList = list.filter { alarm ->
                    alarm.typeDisplayName != "Monitor Group"
                }

                // An empty query keeps every non-group alarm; otherwise the name or short message
                // must contain the query ignoring case, e.g. "db" keeps an alarm named
                // "DB-Primary".
                val finalList =
                    if (currentSearchQuery != "") {
                        filteredList.filter { alarm ->
                            alarm.name.contains(
                                currentSearchQuery,
                                ignoreCase = true
                            ) || alarm.shortMsg.contains(currentSearchQuery, ignoreCase = true)
                        }
                    } else {
                        filteredList
                    }

                // When nothing survives filtering, including when every alarm is a monitor group,
                // the empty panel is shown and the adapter is not given the empty list.
                if (finalList.isEmpty()) {
                    makeVisible(binding, binding.noContentInfo.id)
                } else {
                    alarmsRecyclerViewAdapter.submitList(finalList)
                    makeVisible(binding, binding.recyclerViewList.id)
                }
            } else {
                // A null payload is a failure: no connectivity gets a fixed string, and any other
                // result shows the stored exception message.
                makeVisible(binding, binding.infoSection.id)
                if (it.first == ApiResult.NO_INTERNET) {
                    binding.infoText.text = getString(R.string.no_network_connectivity)
                } else {
                    // For the demo-disabled message the refresh button is also hidden.
                    if (alarmsViewModel.exceptionMessage[alarmCategoryStatus]?.contains("This feature is disabled for online demo") == true) {
                        binding.infoText.text = alarmsViewModel.exceptionMessage[alarmCategoryStatus]
                        binding.refreshButton.visibility = View.GONE
                    } else {
                        binding.infoText.text = alarmsViewModel.exceptionMessage[alarmCategoryStatus]
                    }
                }
            }
        }
        binding.recyclerViewList.adapter = alarmsRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(
            requireContext()
        )
        // Fetches on every view creation, so returning to this screen reloads the list.
        alarmsViewModel.fetchAlarms(alarmCategoryStatus)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu, menu)
        searchItem = menu.findItem(R.id.action_search)
        // The menu item's action view must be a SearchView or this cast throws.
        val searchView = searchItem.actionView as SearchView
        searchView.queryHint = activity?.resources?.getString(R.string.search_monitor_outages)
        searchItem.initSearchView(requireActivity() as AppCompatActivity, searchView)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Stores the query without re-filtering; the visible list changes only when the data
            // observer runs again.
            override fun onQueryTextChange(newText: String): Boolean {
                alarmsViewModel.searchQuery = newText.trim()
                return true
            }
        })
    }

    private fun outagesClickListener(monitorID: String) {
        // The monitor id travels as the "resource_id" argument built by OutagesFragmentDirections.
        findNavController().navigate(OutagesFragmentDirections.actionNavOutagesToMonitorDetailsFragment(monitorID))
    }

    override fun onPause() {
        // The catch absorbs the failure when searchItem was never initialized because no menu was
        // created.
        try {
            // collapse the searchView when the fragment is left
            searchItem.collapseActionView()
        } catch (_: Exception) {
        }
        super.onPause()
    }
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            // The toolbar home button finishes the activity, just as back press does.
            android.R.id.home -> {
                activity?.finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

}
