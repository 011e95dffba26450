/*
 * Shows a paged, searchable and filterable list of ports in a RecyclerView, backed by a
 * PortViewModel whose LiveData drives the loading, empty, lazy-loading and error views. Each full
 * reload calls tearDown and then setUp with three fields: the search flag, the encoded search
 * string and the severity filter. Search, filter, refresh, retry and paging all read or write
 * those fields. The fragment acts as the filter popup's delegate, the SearchView's query listener
 * and the view model adapter's load-more delegate, so user actions arrive through applyFilter,
 * onQueryTextSubmit and loadMoreData.
 */
package com.calvodex.oputils.core.android.ports

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.graphics.Color
import android.graphics.drawable.ColorDrawable

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.button.MaterialButton
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.commonfiles.CommonFilterDelegate
import com.calvodex.oputils.core.android.commonfiles.CommonFilterType
import com.calvodex.oputils.core.android.commonfiles.FilterPopUpWindow
import com.calvodex.oputils.core.android.ip.adapter.LoadMoreDataDelegate
import com.calvodex.oputils.core.android.subnets.model.SubnetModel
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentPortBinding
import com.zoho.apptics.oputils.ZAEvents

import java.net.URLEncoder

class PortFragment : BaseFragment(), CommonFilterDelegate, SearchView.OnQueryTextListener,
    LoadMoreDataDelegate {
    private val data: List<SubnetModel> = ArrayList()
    lateinit var binding: FragmentPortBinding
    var portsadapter: PortsAdapter = PortsAdapter()
    lateinit var viewModel: PortViewModel
    val filterPopUp = FilterPopUpWindow()
    lateinit var searchMenuItem: MenuItem
    lateinit var filterMenuItem: MenuItem
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    private lateinit var errorMessage: TextView
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var lazyLoadingLayout: LinearLayout
    /**
     * True while the search action view is expanded or after a query is submitted; reset to false
     * when the search view collapses.
     */
    var isSearch = false
    var isFilterApplied = false
    /**
     * Holds the URL-encoded JSON rule set from the last submitted query, or an empty string when
     * no search is active. The collapse handler checks it to decide whether the list must be
     * reloaded.
     */
    var searchFilterString = ""
    /**
     * An empty string means no severity filter; it is changed only through applyFilter and is
     * passed to every setUp call.
     */
    var filterSeverity = ""
    /**
     * Upper page bound for lazy loading. It stays 1 until the view model publishes a count through
     * totalPagesObserver.
     */
    var totalPages = 1
    /**
     * Runs the delayed pull-to-refresh reload; its pending work is cleared in onDestroyView.
     */
    private val refreshHandler = Handler()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.ports)
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_port, container, false)
        binding.portRecyclerview.layoutManager = LinearLayoutManager(context)
        binding.portRecyclerview.adapter = portsadapter
        binding.lifecycleOwner = this
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        lazyLoadingLayout = binding.lazyLoadingView.root
        initActionBar("Ports")
        // If viewModel was assigned earlier, reading it succeeds and the existing model is rebound
        // without reloading. If it is still uninitialized, reading the lateinit property throws,
        // and the catch creates a model, loads the first data through setupFragment and then
        // observes it.
        try {
            binding.portViewModel = viewModel
            observeUI()
        } catch (e: Exception) {
            viewModel = PortViewModel()
            binding.portViewModel = viewModel
            setupFragment()
            observeUI()
        }
        // Runs after the try/catch, so viewModel is initialized by this point and lazy-load
        // requests from its adapter reach loadMoreData.
        viewModel.adapter.delegate = this
        filterPopUp.context = context
        filterPopUp.delegate = this
        filterPopUp.filterType = CommonFilterType.PORT
        filterPopUp.title = "Ports Filter"
        filterPopUp.setPopUpWindow()
        // Without this call the framework would not invoke onCreateOptionsMenu, and the search and
        // filter items would never be created.
        setHasOptionsMenu(true)
        // The callback is bound to the view lifecycle, so it is removed with the view. Back
        // finishes the whole activity rather than returning within it. The custom exit animation
        // is applied only when the package name contains the checked prefix.
        requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity!!.finish()
                    if (context != null && context!!.packageName.contains("com.calvodex.opm")) {
                        requireActivity().overridePendingTransition(
                            R.anim.default_enter,
                            R.anim.default_exit
                        )
                    }
                }
        })

        requireActivity().window.navigationBarColor = Color.BLACK
        return binding.root
    }

    override fun onDestroyView() {
        // Drops any pending refresh so setupFragment and the binding are not touched after the
        // view is gone.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // The isSearch guard ensures searchMenuItem was already assigned. Collapsing fires
        // onMenuItemActionCollapse, which clears the search state and reloads if a query had been
        // submitted.
        if (isSearch) {
            searchMenuItem.collapseActionView()
        }
    }

    private fun observeUI() {
            // Tapping the no-network view re-checks connectivity and reloads when the device is
            // online.
            noNetworkLayout.setOnClickListener {
                setupFragment()
            }
        viewModel.loadingVisibility.observe(viewLifecycleOwner) { loading ->
            loadingLayout.visibility = if (loading) View.VISIBLE else View.GONE
        }
        viewModel.emptyVisibility.observe(viewLifecycleOwner) { visibility ->
            emptyLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        }
        viewModel.lazyLoadingVisibility.observe(viewLifecycleOwner) { visibility ->
            lazyLoadingLayout.visibility = if (visibility) View.VISIBLE else View.GONE
        }
        // The retry listener is attached each time an error message arrives, so the button works
        // only after the first error.
        viewModel.exceptionfromError.observe(viewLifecycleOwner) {
            errorMessage.text = it
            retryButton.setOnClickListener { setupFragment() }
        }
        binding.refreshLayout.setOnRefreshListener {
            // The reload is delayed by 1000 ms, and the spinner is stopped only after
            // setupFragment has started it.
            refreshHandler.postDelayed({
                setupFragment()
                binding.refreshLayout.isRefreshing = false
            }, 1000)
        }
        viewModel.totalPagesObserver.observe(viewLifecycleOwner) {
            totalPages = it
        }
    }

    private fun setupFragment() {
        // When offline, the list is hidden and no request is made. When online, the old results
        // are torn down and a load starts with the current search and filter state, whatever page
        // number the view model already holds.
        val isNetworkConnected = Util.isDeviceOnline(activity)
        if (isNetworkConnected) {
            noNetworkLayout.visibility = View.GONE
            binding.portRecyclerview.visibility = View.VISIBLE
            viewModel.tearDown()
            viewModel.setUp(isSearch, searchFilterString, filterSeverity)
        } else {
            noNetworkLayout.visibility = View.VISIBLE
            binding.portRecyclerview.visibility = View.GONE
            // No network page need to visible
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.toolbar_actions, menu)
        val searchItem = menu.findItem(R.id.search_action)
        // The expand and collapse listener is attached only when both the search item and the
        // filter item exist in the inflated menu.
        if (searchItem != null) {
            searchMenuItem = searchItem
            val searchView = searchMenuItem.actionView as SearchView
            searchView.setOnQueryTextListener(this)
            // Lets the expanded search view take the full toolbar width instead of being capped.
            searchView.maxWidth = Int.MAX_VALUE
            (searchView.findViewById<View>(R.id.search_close_btn) as ImageView).setColorFilter(resources.getColor(R.color.text_tertiary))
            val filterItem = menu.findItem(R.id.filter_action)
            if (filterItem != null) {
                filterMenuItem = filterItem
                // Restores the filter icon state when the menu is recreated, because
                // isFilterApplied outlives the menu.
                if (isFilterApplied) {
                    filterMenuItem.setIcon(R.drawable.filter_applied_oputil)
                } else {
                    filterMenuItem.setIcon(R.drawable.filter)
                }
                MenuItemCompat.setOnActionExpandListener(
                    searchMenuItem,
                    object : MenuItemCompat.OnActionExpandListener {
                        // While searching, the filter item is hidden and pull-to-refresh is
                        // disabled. As a result, only query submission and collapse can reload the
                        // list in this state.
                        override fun onMenuItemActionExpand(menuItem: MenuItem): Boolean {
                            filterMenuItem.isVisible = false
                            binding.refreshLayout.isEnabled = false
                            binding.refreshLayout.isRefreshing = false
                            if ((activity as AppCompatActivity).supportActionBar != null) {
                                (activity as AppCompatActivity).supportActionBar!!
                                    .setBackgroundDrawable(
                                        ColorDrawable(
                                            resources.getColor(
                                                R.color.tint_surface
                                            )
                                        )
                                    )
                            }
                            // All SearchView restyling and setting isSearch happen only while the
                            // fragment has a context. Without a context, expanding leaves isSearch
                            // unchanged.
                            if (context != null) {
                                val searchEditText =
                                    searchView.findViewById<View>(androidx.appcompat.R.id.search_src_text) as EditText
                                searchEditText.setTextColor(resources.getColor(R.color.text_primary))
                                searchEditText.setHintTextColor(resources.getColor(R.color.text_tertiary))
                                searchView.setBackgroundColor(resources.getColor(R.color.tint_surface))
                                searchView.findViewById<View>(R.id.search_plate)
                                    .setBackgroundColor(0)
                                searchEditText.hint = "Search ifIndex or Port No"
                                // The tint is applied from Q on, where textCursorDrawable can be
                                // read.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                                    val textCursorDrawable = searchEditText.textCursorDrawable
                                    textCursorDrawable?.setTint(
                                        resources.getColor(
                                            R.color.theme_button1
                                        )
                                    )
                                }
                                searchEditText.typeface = ResourcesCompat.getFont(context!!, R.font.roboto_regular)
                                searchEditText.textSize = 20f
                                searchEditText.onFocusChangeListener = object: View.OnFocusChangeListener {
                                    override fun onFocusChange(v: View?, hasFocus: Boolean) {
                                        val text = (v as EditText).text.toString()
                                    }
                                    }
                                binding.searchSeparator.visibility = View.VISIBLE
                                // Set on expand even before any query is entered, so paging and
                                // retries in this state pass true with the still-empty search
                                // string.
                                isSearch = true

                            }
                            return true
                        }

                        override fun onMenuItemActionCollapse(menuItem: MenuItem): Boolean {
                            filterMenuItem.isVisible = true
                            binding.refreshLayout.isEnabled = true
                            if ((activity as AppCompatActivity).supportActionBar != null) {
                                (activity as AppCompatActivity).supportActionBar!!
                                    .setBackgroundDrawable(
                                        ColorDrawable(
                                            resources.getColor(
                                                R.color.theme_action_bar
                                            )
                                        )
                                    )
                            }
                            // The list is reloaded only if a query had been submitted. For
                            // example, expanding and collapsing without submitting leaves the list
                            // and page untouched. After a submitted search, the list returns to
                            // page 1 with no search but with the same severity filter.
                            if (searchFilterString != "") {
                                OPUtil.addAppticsEvent(ZAEvents.Ports.search)
                                viewModel.pageNumber = 1
                                viewModel.tearDown()
                                viewModel.setUp(false, "", filterSeverity)
                            }
                            // Cleared after the reload so later paging and filter calls no longer
                            // carry the search.
                            isSearch = false
                            searchFilterString = ""
                            binding.searchSeparator.visibility = View.GONE
                            return true
                        }
                    })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_action -> {
            } R.id.filter_action -> {
            if (context != null) {
                OPUtil.addAppticsEvent(ZAEvents.Ports.openFilter)
                filterPopUp.showPopup()
            }
        }
        }
        // Both items fall through to the superclass, so this method never reports an item as
        // consumed itself.
        return super.onOptionsItemSelected(item)
    }
    override fun onQueryTextChange(newText: String?): Boolean {
        // Text changes are consumed without searching; a request is made only on submit.
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            // The query text is placed into an OR group of two contains rules, one on the
            // connected port ifIndex and one on the connected switch port. The whole JSON is then
            // URL-encoded as UTF-8 before it is stored and sent.
            val encodedSearchJson: String = URLEncoder.encode(
                "{\"groupOp\":\"OR\",\"rules\":[{\"field\":connected-port-ifindex,\"op\":\"cn\",\"data\":$query},{\"field\":connected-switch-port,\"op\":\"cn\",\"data\":$query}]}",
                "UTF-8"
            )
            isSearch = true
            searchFilterString = encodedSearchJson
            // Resets paging so the search results start from page 1.
            viewModel.pageNumber = 1
            viewModel.tearDown()
            viewModel.setUp(true, encodedSearchJson, filterSeverity)
        }
        // Returning false leaves the SearchView's default submit handling in place after the
        // search has started.
        return false
    }

    override fun applyFilter(severity: String) {
        // The new severity is combined with any active search, and the list is restarted at page
        // 1. The popup is dismissed after the reload has started.
        filterSeverity = severity
        viewModel.tearDown()
        viewModel.pageNumber = 1
        viewModel.setUp(isSearch, searchFilterString, filterSeverity)
        filterPopUp.popupWindow.dismiss()
        // An empty severity means the filter was cleared, so the plain icon is restored and no
        // filter event is logged.
        if (severity != "") {
            filterMenuItem.setIcon(R.drawable.filter_applied_oputil)
            OPUtil.addAppticsEvent(ZAEvents.Ports.filterApplied)
            isFilterApplied = true
        } else {
            filterMenuItem.setIcon(R.drawable.filter)
            isFilterApplied = false
        }
    }

    override fun loadMoreData() {
        // The page number is incremented before the bound check, so it keeps growing past the last
        // page. For example, with totalPages 3 and pageNumber 3, it becomes 4, 4 <= 3 fails, and
        // no request is made.
        viewModel.pageNumber++
        if (viewModel.pageNumber <= totalPages) viewModel.setUp(isSearch, searchFilterString, filterSeverity)
    }

}
