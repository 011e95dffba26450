/*
 * Shows a searchable list of the monitors linked to one monitor type, loaded through
 * AssociatedMonitorsViewModel into a swipe-to-refresh recycler. onCreate reads the navigation
 * arguments, onAttach builds the view model and adapter, and onViewCreated wires the observers and
 * starts the first fetch. Each emission of the view model's data is filtered by the search query
 * stored on the view model, stamped with the group image, and shown as a list, an empty notice or
 * an error section through makeVisible. The search box only writes that stored query, so the
 * filter applies when data is next emitted.
 */
package com.calvodex.apm.modules.infrastructure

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
import com.calvodex.apm.modules.infrastructure.adapters.AssociatedMonitorsRecyclerViewAdapter
import com.calvodex.apm.modules.infrastructure.models.AssociatedMonitorsDetails
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview
import com.calvodex.apm.utils.kotlin_extensions.initSearchView
import com.calvodex.apm.utils.kotlin_extensions.makeVisible

class AssociatedMonitorsFragment : Fragment() {

    private var param_monitor_type_name: String? = null
    private var param_monitor_group_name: String? = null
    private var param_monitor_group_image_res: Int? = null
    private lateinit var associatedMonitorsViewModel: AssociatedMonitorsViewModel
    private lateinit var binding: CommonSwipeToRefreshRecyclerLayoutBinding
    private lateinit var associatedMonitorsRecyclerViewAdapter: AssociatedMonitorsRecyclerViewAdapter
    private lateinit var searchItem: MenuItem

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            param_monitor_type_name = it.getString("monitor_type_name")
            param_monitor_group_name = it.getString("monitor_group_name")
            // getInt returns 0 when the key is absent, so this field is non-null whenever
            // arguments exist.
            param_monitor_group_image_res = it.getInt("monitor_group_image_res")
        }

        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    println("back press in gpdtls")
                    findNavController().popBackStack()
                }
            }

        // Passing this ties the callback to the fragment's lifecycle, so it is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment, so the view model and its data outlive view recreation.
        associatedMonitorsViewModel =
            ViewModelProvider(this)[AssociatedMonitorsViewModel::class.java]
        // Created once per attach and reused by every view this fragment inflates; the click
        // reference routes a monitor id to navigation.
        associatedMonitorsRecyclerViewAdapter =
            AssociatedMonitorsRecyclerViewAdapter(::associatedMonitorsClickListener)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CommonSwipeToRefreshRecyclerLayoutBinding.inflate(inflater)
        return binding.root
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewList.adapter = associatedMonitorsRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(requireContext())
        associatedMonitorsViewModel.loading.observe(viewLifecycleOwner) {
            // Only the true case is handled here; the data observer switches away from the loader
            // once a non-loading result arrives.
            if (it) {
                makeVisible(binding, binding.loader.id)
                binding.swipe2Refresh.isRefreshing = false
            }
        }
        binding.swipe2Refresh.setOnRefreshListener {
            // The monitor_type_name argument is required; the !! throws if it was not passed.
            associatedMonitorsViewModel.fetchAssociatedMonitors(param_monitor_type_name!!)
        }
        binding.refreshButton.setOnClickListener {
            associatedMonitorsViewModel.fetchAssociatedMonitors(param_monitor_type_name!!)
        }

        associatedMonitorsViewModel.data.observe(viewLifecycleOwner) { dataFetchState ->
            if (dataFetchState.first == ApiResult.LOADING) {
                return@observe
            }
            if (dataFetchState.second != null) {
                var associatedMonitorsDetails =
                    dataFetchState.second as List<AssociatedMonitorsDetails>
                val searchQuery = associatedMonitorsViewModel.searchQuery
                // The match is case-insensitive, so a query of "db" keeps a monitor named
                // "MyDB-01".
                if (searchQuery != "") {
                    associatedMonitorsDetails =
                        associatedMonitorsDetails.filter {
                            it.display_name.contains(searchQuery, true)
                        }.toMutableList()
                }


                val list =
                    associatedMonitorsDetails.map {
                        // map returns the same objects with their image set in place, so the view
                        // model's items carry the group image too.
                        it.image = param_monitor_group_image_res!!
                        it
                    }.toMutableList()

                // When filtering leaves nothing, submitList is skipped, so the adapter keeps its
                // previous items behind the no-content view.
                if (list.size == 0) {
                    makeVisible(binding, binding.noContentInfo.id)
                    return@observe
                }

                associatedMonitorsRecyclerViewAdapter.submitList(list)
                makeVisible(binding, binding.recyclerViewList.id)
            } else {
                // A null payload means the fetch failed; only NO_INTERNET gets a fixed message,
                // every other state shows the view model's exception text.
                when (dataFetchState.first) {
                    ApiResult.NO_INTERNET -> {
                        binding.infoText.setText(getString(R.string.no_network_connectivity))
                    }

                    else -> {
                        binding.infoText.setText(associatedMonitorsViewModel.exceptionMessage)
                    }
                }
                makeVisible(binding, binding.infoSection.id)
            }
        }

        // Runs on every view creation, so returning to this screen refetches the list.
        associatedMonitorsViewModel.fetchAssociatedMonitors(param_monitor_type_name!!)
    }

    override fun onResume() {
        (activity as AppCompatActivity).supportActionBar?.setTitle(
            param_monitor_group_name
        )
        super.onResume()
    }

    override fun onPause() {
        // searchItem is set by onCreateOptionsMenu, which may not have run yet. Collapsing keeps
        // search from staying expanded after leaving.
        if (this::searchItem.isInitialized) {
            searchItem.collapseActionView()
        }
        super.onPause()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu, menu)

        // The !! fails fast if fragment_menu has no action_search item.
        searchItem = menu.findItem(R.id.action_search)!!
        searchItem.isEnabled = true

        val searchView: SearchView = searchItem.actionView as SearchView
        searchView.queryHint =
            activity?.resources?.getString(R.string.search_monitor)



        searchItem.initSearchView(requireActivity() as AppCompatActivity, searchView)

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true consumes the submit; filtering depends only on the stored query.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                // Trimmed so surrounding spaces do not stop a match; this only stores the query
                // and triggers no fetch.
                associatedMonitorsViewModel.searchQuery =
                    newText.trim()
                return true
            }
        })
    }


    private fun associatedMonitorsClickListener(monitorId: String) {
        findNavController().navigate(
            AssociatedMonitorsFragmentDirections.actionAssociatedMonitorsFragmentToMonitorDetailsFragment(
                monitorId
            )
        )
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up button pops the back stack, the same as the back-press callback.
        if (item.itemId == android.R.id.home) {
            findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
