/*
 * Shows a searchable, pull-to-refresh list of infrastructure groups loaded by
 * InfrastructureViewModel, and opens the associated monitors screen when a row is tapped. The view
 * model and adapter are created in onAttach, so both exist before onViewCreated attaches them to
 * the binding that onCreateView inflates. onViewCreated observes a loading flag and a data triple,
 * then starts the first fetch. In the triple, the first element is the ApiResult status and the
 * second is the list or null. The search box only stores the trimmed query in the view model, and
 * the data observer applies it whenever data is emitted.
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
import com.calvodex.apm.modules.infrastructure.adapters.InfrastructureRecyclerViewAdapter
import com.calvodex.apm.modules.infrastructure.models.InfrastructureDetails
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview
import com.calvodex.apm.utils.kotlin_extensions.initSearchView
import com.calvodex.apm.utils.kotlin_extensions.makeVisible

class InfrastructureFragment : Fragment() {

    private lateinit var searchItem: MenuItem
    private lateinit var infrastructureViewModel: InfrastructureViewModel
    private lateinit var binding: CommonSwipeToRefreshRecyclerLayoutBinding

    private lateinit var infrastructureRecyclerViewAdapter : InfrastructureRecyclerViewAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
         binding =
            CommonSwipeToRefreshRecyclerLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The provider is scoped to this fragment, so the view model belongs to this fragment
        // rather than to the activity.
        infrastructureViewModel =
            ViewModelProvider(this).get(InfrastructureViewModel::class.java)
        infrastructureRecyclerViewAdapter = InfrastructureRecyclerViewAdapter(infrastructureClickListener = {
            type: String, group_name: String, image: Int->
            infrastructureClickListener(type,group_name,image)
        })

    }

    /**
     * The tapped row's type, group name and image resource travel through the generated directions
     * and arrive as the destination's arguments.
     */
    private fun infrastructureClickListener(type: String, group_name: String, image: Int) {
        findNavController().navigate(InfrastructureFragmentDirections.actionNavInfrastructureToAssociatedMonitorsFragment(type,group_name,image))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)
        super.onCreate(savedInstanceState)
        // The callback starts enabled and is tied to this fragment's lifecycle, so while it is
        // active, back closes the whole activity instead of popping the navigation stack.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewList.adapter = infrastructureRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(requireContext())

        // Only true is handled. It shows the loader and stops the swipe spinner so both indicators
        // never show at once. When the value is false, nothing changes here, and the data observer
        // replaces the loader with a result view.
        infrastructureViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                makeVisible(binding, binding.loader.id)
                binding.swipe2Refresh.isRefreshing = false
            }
        }

        binding.swipe2Refresh.setOnRefreshListener {
            infrastructureViewModel.fetchInfrastructures()
        }

        binding.refreshButton.setOnClickListener {
            infrastructureViewModel.fetchInfrastructures()
        }
        infrastructureViewModel.data.observe(viewLifecycleOwner) { triple ->
            if (triple.first == ApiResult.LOADING) return@observe

            if (triple.second != null) {
                var infrastructureList = triple.second as MutableList<InfrastructureDetails>
                val searchQuery = infrastructureViewModel.searchQuery

                // The filter is a case-insensitive substring match on display_name, so the query
                // "db" keeps "MyDB Cluster". An empty query keeps every item.
                if (searchQuery != "") {
                    infrastructureList =
                        infrastructureList
                            .filter { (it.display_name).contains(searchQuery, true) }
                            .toMutableList()
                }

                // When the filter or the source leaves no items, the no-content view is shown and
                // the adapter keeps its previous list.
                if (infrastructureList.isEmpty()) {
                    makeVisible(binding, binding.noContentInfo.id)
                    return@observe
                }
                infrastructureRecyclerViewAdapter.submitList(infrastructureList)
                makeVisible(binding, binding.recyclerViewList.id)
            } else {
                // With no list, the info section shows either the fixed no-network text or the
                // view model's exception message.
                if (triple.first == ApiResult.NO_INTERNET) {
                    binding.infoText.text = getString(R.string.no_network_connectivity)
                } else {
                    binding.infoText.text = infrastructureViewModel.exceptionMessage
                }
                makeVisible(binding, binding.infoSection.id)
            }
        }

        // The first fetch is started only after both observers are registered, so its results
        // reach this view.
        infrastructureViewModel.fetchInfrastructures()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.fragment_menu, menu)
        searchItem = menu.findItem(R.id.action_search)
        searchItem.isEnabled = true
        val viewSearch = searchItem.actionView as SearchView
        viewSearch.queryHint = activity?.resources?.getString(R.string.search_monitor_types)
        searchItem.initSearchView(requireActivity() as AppCompatActivity, viewSearch)
        viewSearch.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(s: String): Boolean {
                infrastructureViewModel.searchQuery = s.trim()
                return true
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })
    }

    /**
     * If the menu was never created, searchItem is uninitialized and the access throws; the catch
     * swallows that case. Otherwise the search view is collapsed before the screen pauses.
     */
    override fun onPause() {
        try {
            searchItem.collapseActionView()
        } catch (_: Exception) {
        }
        super.onPause()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                activity?.finish()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
