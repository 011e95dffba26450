/*
 * Shows a paged list of subnet IP addresses, either IPv4 or IPv6, and lets the user search,
 * filter, refresh and switch between the two modes. The fragment keeps the UI state: search,
 * filter, paging and whether a request is loading. It hands each request to IPAddressViewModel
 * through teardown followed by setUp, and updates its layouts through that view model's LiveData
 * observers. The choice of IPv4 or IPv6 is held in the static IPAddressViewModel.swaptoV6 flag, so
 * it outlives this fragment. Toolbar items are rebuilt through invalidateOptionsMenu whenever
 * isRequestLoading changes, which disables them until a response or an error arrives.
 */
package com.calvodex.oputils.core.android.ip.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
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
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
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
import com.calvodex.oputils.core.android.ip.viewmodel.IPAddressViewModel
import com.calvodex.oputils.core.android.subnets.model.SubnetModel
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentIpaddressBinding
import com.zoho.apptics.oputils.ZAEvents
import java.net.URLEncoder

/**
 * Serves as the filter popup's delegate, the SearchView query listener and the list adapter's
 * load-more delegate, so all three feed back into the same request state.
 */
class IPAddressFragment : BaseFragment(), CommonFilterDelegate, SearchView.OnQueryTextListener, LoadMoreDataDelegate {


    private lateinit var errorMessage: TextView
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var lazyLoadingLayout: LinearLayout
    lateinit var binding: FragmentIpaddressBinding
    lateinit var searchMenuItem: MenuItem
    lateinit var filterMenuItem: MenuItem
    private var data: List<SubnetModel> = ArrayList()
    lateinit var viewModel: IPAddressViewModel
    /**
     * Picks the filter icon each time the menu is inflated again.
     */
    var isFilterApplied = false
    /**
     * True while the search action view is expanded or an IPv6 search has been submitted; while it
     * is true, menu invalidation is skipped and IPv6 paging stops.
     */
    var isSearch: Boolean = false
    val filterPopUp = FilterPopUpWindow()
    /**
     * URL-encoded rule JSON for an IPv4 search; an empty string means no search is active, and the
     * collapse handler checks for that.
     */
    var searchFilterString: String = ""
    /**
     * Value chosen in the filter popup; an empty string means no filter.
     */
    var filterSeverity: String = ""
    /**
     * Read by onPrepareOptionsMenu to enable or disable the first three menu items.
     */
    var isRequestLoading = false
    /**
     * Upper bound for loadMoreData, taken from the view model's totalPagesObserver.
     */
    var totalPages = 1
    /**
     * A Handler made with no looper is bound to the thread that creates the fragment; its pending
     * work is cleared in onDestroyView.
     */
    private val refreshHandler = Handler()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.IP_Addresses)
        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_ipaddress, container, false)
        initActionBar(getString(R.string.title_ip_v4))
        // Caches the views of the included empty, no-network and loading layouts so observers can
        // toggle them directly.
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        lazyLoadingLayout = binding.lazyLoadingView.root

        // viewModel is lateinit, so reading its adapter before assignment throws; the catch builds
        // the first view model and requests data, while a recreated view reuses the existing view
        // model and adapter without reloading.
        try {
            println(viewModel.adapter.itemCount)
        } catch (ex: Exception) {
            viewModel = IPAddressViewModel()
            setupFragment()
        }
        binding.lifecycleOwner = this
        // Set again on every view creation so load-more calls reach this fragment instance.
        viewModel.adapter.delegate = this
        binding.ipViewModel = viewModel
        binding.oputilsRecycler.layoutManager = LinearLayoutManager(context)
        binding.oputilsRecycler.adapter = viewModel.adapter
        setHasOptionsMenu(true)
        filterPopUp.context = context
        filterPopUp.delegate = this
        // Title and filter type follow the static flag, so the popup matches whichever mode was
        // last chosen.
        filterPopUp.title = if (IPAddressViewModel.swaptoV6) "IPv6 ${getString(R.string.filter)}" else "IPv4 ${getString(R.string.filter)}"
        filterPopUp.filterType = if (IPAddressViewModel.swaptoV6) CommonFilterType.IPV6 else CommonFilterType.IPV4
        filterPopUp.setPopUpWindow()

        observeUI()

        // Tied to the view lifecycle; back finishes the whole activity, and the custom transition
        // runs only when the host package name contains the given prefix.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    activity!!.finish()
                    if (context?.packageName?.contains("com.calvodex.opm")==true) {
                        requireActivity().overridePendingTransition(
                            R.anim.default_enter,
                            R.anim.default_exit
                        )
                    }
                }
            })
        try {
            println(viewModel.adapter.itemCount)
        } catch (ex: Exception) {
            viewModel = IPAddressViewModel()
            setupFragment()
        }
        requireActivity().window.navigationBarColor = Color.BLACK
        return binding.root
    }

    /**
     * Every observer uses viewLifecycleOwner, so each is removed when the view is destroyed and
     * registered again on the next onCreateView.
     */
    private fun observeUI() {
        viewModel.loadingVisibility.observe(viewLifecycleOwner) {
            loadingLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.emptyVisibility.observe(viewLifecycleOwner) {
            emptyLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.lazyLoadingVisibility.observe(viewLifecycleOwner) {
            lazyLoadingLayout.visibility = if (it) View.VISIBLE else View.GONE
        }
        // A response clears the loading flag and rebuilds the menu to re-enable its items, except
        // while searching.
        viewModel.responseReceived.observe(viewLifecycleOwner) {
            if (it) {
                isRequestLoading = false
                if (!isSearch)
                    requireActivity().invalidateOptionsMenu()
            }
        }
        viewModel.totalPagesObserver.observe(viewLifecycleOwner) {
            totalPages = it
        }
        // An error also ends loading; the retry button then repeats setupFragment with the current
        // search, filter and page state.
        viewModel.exceptionfromError.observe(viewLifecycleOwner) {
            isRequestLoading = false
            if (!isSearch)
                requireActivity().invalidateOptionsMenu()
            errorMessage.text = it
            retryButton.setOnClickListener {
                setupFragment()
            }
        }

        noNetworkretryButton.setOnClickListener {
            setupFragment()
        }

        // Waits 1000 ms, reloads from page 1 and hides the spinner once the request starts, not
        // when it finishes.
        binding.refreshLayout.setOnRefreshListener {
            refreshHandler.postDelayed({
                viewModel.pageNumber = 1
                setupFragment()
                binding.refreshLayout.isRefreshing = false
            }, 1000)
        }
    }

    /**
     * Marks a request as loading, then either restarts the view model's load or shows the
     * no-network layout. It never changes pageNumber itself: refresh, swap and filter set it to 1
     * first, while the retry buttons keep the current page.
     */
    private fun setupFragment() {
        isRequestLoading = true
        if (!isSearch)
            requireActivity().invalidateOptionsMenu()
        // postValue is delivered later on the main thread, so observers see false after this call
        // returns.
        viewModel.responseReceived.postValue(false)
        if (Util.isDeviceOnline(activity)) {
            viewModel.loadingVisibility.value = true
            noNetworkLayout.visibility = View.GONE
            // teardown runs before setUp so the new request starts from a cleared view model
            // state.
            viewModel.teardown()
            viewModel.setUp(isSearch, searchFilterString, filterSeverity)
        } else {
            isRequestLoading = false
            if (!isSearch)
                requireActivity().invalidateOptionsMenu()
            noNetworkLayout.visibility = View.VISIBLE
            binding.oputilsRecycler.visibility = View.GONE
        }
    }


    /**
     * Sets the title again from the static flag, which may have changed while the fragment was
     * paused.
     */
    override fun onResume() {
        super.onResume()
        if (IPAddressViewModel.swaptoV6) {
            initActionBar(resources.getString(R.string.title_ip_v6))
        } else {
            initActionBar(resources.getString(R.string.title_ip_v4))
        }
    }

    /**
     * The search listeners and expand/collapse handling are installed only when the search, filter
     * and swap items are all present in the inflated menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.toolbar_actions, menu)
        val searchItem = menu.findItem(R.id.search_action)
        if (searchItem != null) {
            searchMenuItem = searchItem
            val searchView = searchMenuItem.actionView as SearchView
            searchView.setOnQueryTextListener(this)

            // Lets the expanded search view fill the full toolbar width.
            searchView.maxWidth = Int.MAX_VALUE
            val closeImage =
                searchView.findViewById<ImageView>(R.id.search_close_btn)
            closeImage.setColorFilter(resources.getColor(R.color.text_tertiary))
            val filterItem = menu.findItem(R.id.filter_action)
            if (filterItem != null) {
                filterMenuItem = filterItem
                val swapItem = menu.findItem(R.id.swap_action)
                if (swapItem != null) {
                    swapItem.isVisible = true
                    // The menu is inflated again on every invalidateOptionsMenu, so the icon is
                    // restored here from isFilterApplied.
                    if (isFilterApplied) {
                        filterMenuItem.setIcon(R.drawable.filter_applied_oputil)
                    } else {
                        filterMenuItem.setIcon(R.drawable.filter)
                    }
                    MenuItemCompat.setOnActionExpandListener(
                        searchMenuItem,
                        object : MenuItemCompat.OnActionExpandListener {
                            // On expand, filter and swap are hidden and the search field is
                            // restyled; isSearch becomes true only when a context is attached.
                            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                                filterMenuItem.isVisible = false
                                swapItem.isVisible = false
                                if ((activity as AppCompatActivity?)!!.supportActionBar != null) {
                                    (activity as AppCompatActivity?)!!.supportActionBar!!.setBackgroundDrawable(
                                        ColorDrawable(resources.getColor(R.color.tint_surface))

                                    )
                                }
                                if (context != null) {
                                    val searchEditText =
                                        searchView.findViewById<EditText>(androidx.appcompat.R.id.search_src_text)
                                    searchEditText.setTextColor(
                                        resources.getColor(R.color.text_primary)
                                    )
                                    searchEditText.setHintTextColor(
                                        resources.getColor(R.color.text_tertiary)
                                    )
                                    searchView.setBackgroundColor(
                                        resources.getColor(R.color.tint_surface)
                                    )
                                    searchView.findViewById<View>(R.id.search_plate)
                                        .setBackgroundColor(Color.TRANSPARENT)
                                    searchEditText.hint = "Search by IP Address"
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                        searchEditText.textCursorDrawable?.setTint(
                                            resources.getColor(R.color.theme_button1)

                                        )
                                    }
                                    searchEditText.typeface = ResourcesCompat.getFont(
                                        context!!,
                                        R.font.roboto_regular
                                    )
                                    searchEditText.textSize = 20f
                                    searchEditText.onFocusChangeListener =
                                        View.OnFocusChangeListener { v, hasFocus ->
                                            val query =
                                                (v as EditText).text.toString()
                                        }
                                    binding.searchSeparator.visibility = View.VISIBLE;
                                    isSearch = true
                                }
                                return true
                            }

                            // On collapse in IPv4 mode, the list reloads from page 1 without the
                            // search but with the current severity, and only if a search was
                            // submitted. In IPv6 mode, only the view model's search flag is
                            // cleared and no request is made.
                            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                                filterMenuItem.isVisible = true
                                swapItem.isVisible = true
                                binding.refreshLayout.isEnabled = true
                                if ((activity as AppCompatActivity?)!!.supportActionBar != null) {
                                    (activity as AppCompatActivity?)!!.supportActionBar!!.setBackgroundDrawable(
                                        ColorDrawable(resources.getColor(R.color.theme_action_bar))

                                    )
                                }
                                if (!IPAddressViewModel.swaptoV6) {
                                    if (searchFilterString != "") {
                                        OPUtil.addAppticsEvent(ZAEvents.IPAddresses.search)
                                        viewModel.pageNumber = 1
                                        viewModel.teardown()
                                        viewModel.setUp(
                                            false, "",
                                            filterSeverity
                                        )
                                    }
                                } else {
                                    viewModel.setIsSearch(false)
                                }
                                // Search state is cleared after the reload decision, because that
                                // decision reads searchFilterString.
                                isSearch = false
                                searchFilterString = ""
                                binding.searchSeparator.visibility = View.GONE
                                return true
                            }
                        })
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {

            // Swipe refresh stays off while searching and is turned back on in the collapse
            // handler.
            R.id.search_action -> {
                binding.refreshLayout.isEnabled = false
                binding.refreshLayout.isRefreshing = false
            }
            R.id.filter_action -> {
                if (context != null) {
                    OPUtil.addAppticsEvent(ZAEvents.IPAddresses.openFilter)
                    filterPopUp.showPopup()
                }
            }
            // Flips the static mode, rebuilds the popup for the new type, clears any filter and
            // resets the popup selection to index 0. It then reloads page 1 and scrolls to the
            // top.
            R.id.swap_action -> {
                OPUtil.addAppticsEvent(ZAEvents.IPAddresses.swap)
                IPAddressViewModel.swaptoV6 = !IPAddressViewModel.swaptoV6
                if (IPAddressViewModel.swaptoV6) {
                    initActionBar(resources.getString(R.string.title_ip_v6))
                    filterPopUp.title = "IPv6 ${getString(R.string.filter)}"
                    filterPopUp.filterType = CommonFilterType.IPV6
                    filterPopUp.setPopUpWindow()
                } else {
                    initActionBar(resources.getString(R.string.title_ip_v4))
                    filterPopUp.title = "IPv4 ${getString(R.string.filter)}"
                    filterPopUp.filterType = CommonFilterType.IPV4
                    filterPopUp.setPopUpWindow()
                }
                filterSeverity = ""
                isFilterApplied = false
                filterPopUp.adapter.selectedIndex = 0
                viewModel.pageNumber = 1
                setupFragment()
                binding.oputilsRecycler.layoutManager?.scrollToPosition(0)
                requireActivity().invalidateOptionsMenu()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Items are addressed by position 0 to 2, so this depends on the order of items in
     * toolbar_actions.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        if (isRequestLoading) {
            menu.getItem(0).isEnabled = false
            menu.getItem(1).isEnabled = false
            menu.getItem(2).isEnabled = false
        } else {
            menu.getItem(0).isEnabled = true
            menu.getItem(1).isEnabled = true
            menu.getItem(2).isEnabled = true
        }
       val  item = menu.findItem(R.id.swap_action);

        // The swap icon shows the mode the tap switches to: the v4 icon while in IPv6 mode.
        if (IPAddressViewModel.swaptoV6) {
           item.icon =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.v4
                )
        } else {
           item.icon =
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.v6
                )


        }
        super.onPrepareOptionsMenu(menu)
    }

    /**
     * IPv6 passes the raw query to searchIPs. IPv4 puts the query into the data field of a rule
     * JSON, URL-encodes it as UTF-8 (so '{' becomes %7B) and reloads from page 1 with the current
     * severity. Returning false lets SearchView perform its default submit action.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            if (IPAddressViewModel.swaptoV6) {
                viewModel.searchIPs(query)
                isSearch = true
            } else {
                searchFilterString = URLEncoder.encode(
                    "{\"groupOp\":\"AND\",\"rules\":[{\"field\":ip-address,\"op\":\"cn\",\"data\":$query}]}",
                    "UTF-8"
                )
                isSearch = true
                viewModel.teardown()
                viewModel.pageNumber = 1
                viewModel.setUp(isSearch, searchFilterString, filterSeverity)
            }
        }
        return false
    }

    /**
     * Returning true consumes each keystroke, so requests are made only on submit.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        return true
    }

    /**
     * An empty severity clears the filter. Either way the list reloads from page 1 and the popup
     * is dismissed.
     */
    override fun applyFilter(severity: String) {
        filterSeverity = severity
        viewModel.teardown()
        viewModel.pageNumber = 1
        setupFragment()
        filterPopUp.popupWindow.dismiss()
        if (severity != "") {
            filterMenuItem.setIcon(R.drawable.filter_applied_oputil)
            OPUtil.addAppticsEvent(ZAEvents.IPAddresses.filterApplied)
            isFilterApplied = true
        } else {
            filterMenuItem.setIcon(R.drawable.filter)
            isFilterApplied = false
        }
    }

    /**
     * Paging is skipped only for an IPv6 search. Otherwise the page number is increased first and
     * a request is made only while it stays within totalPages. Example: with totalPages 3 and
     * pageNumber 3, it becomes 4 and no request is sent.
     */
    override fun loadMoreData() {
        if (!IPAddressViewModel.swaptoV6 || !isSearch) {
            viewModel.pageNumber += 1
            if (viewModel.pageNumber <= totalPages)
                viewModel.setUp(isSearch, searchFilterString, filterSeverity)
        }
    }

    override fun onDestroyView() {
        // Drops any pending refresh so the delayed runnable cannot touch the binding after the
        // view is gone.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // Collapsing runs the collapse handler, which can start an IPv4 reload and clears the
        // search state.
        if (isSearch) searchMenuItem.collapseActionView()
        data = data

    }


}
