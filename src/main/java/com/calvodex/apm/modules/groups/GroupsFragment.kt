/*
 * Shows the monitor groups in a swipe-to-refresh list backed by GroupsViewModel. The refresh
 * gesture, the retry button and view creation all call fetchGroups. The fragment reacts only
 * through the observed loading and data LiveData, showing the loader, the list, an empty-content
 * note or the info section. The search box only stores the trimmed query on the view model, and
 * each data emission applies it. Tapping a group opens its details screen.
 */
package com.calvodex.apm.modules.groups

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
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.CommonSwipeToRefreshRecyclerLayoutBinding
import com.calvodex.apm.modules.groups.adapters.GroupsRecyclerViewAdapter
import com.calvodex.apm.modules.groups.models.GroupDetails
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview
import com.calvodex.apm.utils.kotlin_extensions.initSearchView
import com.calvodex.apm.utils.kotlin_extensions.makeVisible

class GroupsFragment : Fragment() {
    private lateinit var binding: CommonSwipeToRefreshRecyclerLayoutBinding
    private lateinit var groupsViewModel: GroupsViewModel
    private lateinit var groupsRecyclerViewAdapter: GroupsRecyclerViewAdapter
    private lateinit var searchItem : MenuItem

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = CommonSwipeToRefreshRecyclerLayoutBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is scoped to this fragment, so its data survives configuration changes;
        // it and the adapter are built in onAttach because onViewCreated, which runs later, uses
        // both.
        groupsViewModel = ViewModelProvider(this).get(GroupsViewModel::class.java)
        groupsRecyclerViewAdapter = GroupsRecyclerViewAdapter(::groupClickListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        initActionBar()
        super.onCreate(savedInstanceState)
        // Back finishes the whole activity instead of popping the navigation stack; registering
        // with this fragment as owner removes the callback when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewList.adapter = groupsRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(requireContext())
        // Only a true value acts here, showing the loader and stopping the swipe spinner; the data
        // observer decides what replaces the loader.
        groupsViewModel.loading.observe(viewLifecycleOwner, Observer { isLoading ->
            if (isLoading) {
                binding.makeVisible(binding.loader.id)
                binding.swipe2Refresh.isRefreshing = false
            }
        })

        binding.swipe2Refresh.setOnRefreshListener {
            groupsViewModel.fetchGroups()
        }

        binding.refreshButton.setOnClickListener {
            groupsViewModel.fetchGroups()
        }

        // response pairs an ApiResult status with a payload; apart from LOADING, a non-null
        // payload is shown as the list whatever the status.
        groupsViewModel.data.observe(viewLifecycleOwner, Observer { response ->

            if (response.first == ApiResult.LOADING)
                return@Observer

            if (response.second != null) {
                var groupList =
                    response.second as MutableList<GroupDetails>

                val query = groupsViewModel.searchQuery

                // This is a case-insensitive substring match, e.g. query "db" keeps "Prod DB" and
                // drops "Web"; an empty query keeps the whole list.
                if (query != "") {
                    groupList = groupList.filter { groups ->
                        groups.displayName.contains(query, ignoreCase = true)
                    }
                        .toMutableList()
                }

                // This covers both an empty response and a search with no match; the adapter keeps
                // its previous list here.
                if (groupList.size == 0) {
                    binding.makeVisible(binding.noContentInfo.id)
                    return@Observer
                }

                groupsRecyclerViewAdapter.submitList(groupList)
                binding.makeVisible(binding.recyclerViewList.id)
            } else {
                // With no payload, offline gets a fixed message and any other status shows the
                // view model's exception text.
                if (response.first == ApiResult.NO_INTERNET) {
                    binding.infoText.text = getString(R.string.no_network_connectivity)
                } else {
                    binding.infoText.text = groupsViewModel.exceptionMessage
                }

                binding.makeVisible(binding.infoSection.id)
            }
        })

        // This loads again on every view creation, including a return from the details screen.
        groupsViewModel.fetchGroups()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu, menu)
        searchItem = menu.findItem(R.id.action_search)
        // The menu's search action view must be an androidx SearchView, or this cast throws.
        val searchView: SearchView = searchItem.actionView as SearchView
        searchView.queryHint = activity?.resources?.getString(R.string.search_monitor_group)
        searchItem.initSearchView(requireActivity() as AppCompatActivity,searchView)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(query: String): Boolean {
                // This only stores the query; the list is re-filtered on the next data emission,
                // such as after a refresh.
                groupsViewModel.searchQuery = query.trim()
                return true
            }

        })
    }

    override fun onPause() {

        // The try covers the case where onCreateOptionsMenu has not run and the lateinit
        // searchItem is unset; collapsing closes the search box when the screen is left.
        try {
            searchItem.collapseActionView()
        }catch (e :Exception){

        }
        super.onPause()
    }

    /**
     * The adapter calls this on item clicks; only groupID is forwarded, as the details
     * destination's resource_id argument.
     */
    internal fun groupClickListener(groupID: String, name: String) {
        // sending data to next fragment using argument

        val navController = findNavController()

        //navigating
        val directions =
            GroupsFragmentDirections.actionNavMonitorGroupsToMonitorGroupDetailsFragment(groupID)
        navController.navigate(directions)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow enabled in initActionBar closes the activity, as back does.
        if (item.itemId == android.R.id.home) {
            activity?.finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


    private fun initActionBar() {
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(false)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.title = getString(R.string.monitor_groups)
    }

    /**
     * This reapplies the title and Up arrow, since the action bar belongs to the activity and is
     * shared with other screens.
     */
    override fun onResume() {
        super.onResume()
        initActionBar()
    }
}
