/*
 * Shows a paged, searchable and filterable list of ports in a switch-to-ports screen, with a ports
 * filter chosen from the string passed in the navigation arguments. The fragment holds the query
 * state (search flag, encoded search string and filter severity) and hands it to
 * PortViewModel.setUp whenever data must be loaded. The view model's LiveData then drives the
 * loading, empty, lazy-loading and error views. Search submit, search collapse, filter choice,
 * pull-to-refresh and retry each reset the view model and reload. Scrolling past the end loads the
 * next page until the reported page total is reached.
 */
package com.calvodex.oputils.core.android.switches

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.MenuItemCompat
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.calvodex.oputils.core.R
import com.calvodex.oputils.core.android.OPUtil
import com.calvodex.oputils.core.android.commonfiles.CommonFilterDelegate
import com.calvodex.oputils.core.android.commonfiles.CommonFilterType
import com.calvodex.oputils.core.android.commonfiles.FilterPopUpWindow
import com.calvodex.oputils.core.android.ip.adapter.LoadMoreDataDelegate
import com.calvodex.oputils.core.android.ports.PortViewModel
import com.calvodex.oputils.core.android.subnets.model.SubnetModel
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentPortBinding
import com.zoho.apptics.oputils.ZAEvents
import java.net.URLEncoder

/**
 * Implements the filter, search-text and load-more callbacks itself, so the filter popup, the
 * SearchView and the list adapter all report back to this one object.
 */
class SwitchToPortsFragment : BaseFragment(), CommonFilterDelegate, SearchView.OnQueryTextListener, LoadMoreDataDelegate {


    lateinit var filterMenuItem: MenuItem
    lateinit var searchMenuItem: MenuItem
    lateinit var binding: FragmentPortBinding
    private val data: List<SubnetModel> = mutableListOf()

    /**
     * The search flag, search string and severity below are the query state passed to every
     * viewModel.setUp call, so each reload keeps the search and filter that are currently active.
     */
    var isSearch = false
    var isFilterApplied = false
    private val args: SwitchToPortsFragmentArgs by navArgs()
    /**
     * Created directly rather than through a ViewModelProvider, so it belongs to this fragment
     * instance.
     */
    var viewModel = PortViewModel()
    var searchFilterString: String = ""
    private lateinit var loadingLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var lazyLoadingLayout: LinearLayout
    private lateinit var errorMessage: TextView
    private lateinit var filterPopUp: FilterPopUpWindow
    private lateinit var retryButton: MaterialButton
    private lateinit var noNetworkretryButton: MaterialButton
    /**
     * Starts at 1 and is replaced by the total that totalPagesObserver reports; loadMoreData
     * compares the page number against it.
     */
    var totalPages = 1
    var filterSeverity = ""
    /**
     * Runs the delayed pull-to-refresh work; onDestroyView clears its queue so a pending refresh
     * cannot reach the binding after the view is gone.
     */
    private val refreshHandler = Handler()

    companion object {
        fun newInstance() = SwitchToPortsFragment()
    }


    /**
     * Builds the popup, binding and adapter wiring first, because setupFragment and observeUI read
     * the layouts assigned here. The no-network layout in particular must be set before
     * setupFragment runs, since setupFragment touches it.
     */
    @SuppressLint("NotifyDataSetChanged", "ClickableViewAccessibility")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The navigation filter string is given to the popup so it can open with the same filter
        // the screen was launched with.
        filterPopUp = FilterPopUpWindow(filterString = args.filterstring)

        binding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_port, container, false)
        initActionBar("Ports")
        binding.lifecycleOwner = this
        // Lets the adapter call loadMoreData on this fragment when more rows are needed.
        viewModel.adapter.delegate = this
        binding.portRecyclerview.setLayoutManager(LinearLayoutManager(context))
        binding.portRecyclerview.adapter = viewModel.adapter
        binding.portViewModel = viewModel

        filterPopUp.context = context
        filterPopUp.delegate = this
        filterPopUp.filterType = CommonFilterType.PORT
        filterPopUp.title = "Ports Filter"
        filterPopUp.setPopUpWindow()
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        // Called with no retry flag, so the first load reads its severity and selected popup row
        // from the navigation arguments.
        setupFragment(args)
        observeUI()

        // For  options to the App Bar to invoke its callback `onCreateOptionsMenu()`
        setHasOptionsMenu(true)

        // Back finishes the whole activity instead of popping the navigation stack; the callback
        // is tied to the view lifecycle, so it is removed with the view.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                requireActivity().finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
        requireActivity().window.navigationBarColor = Color.BLACK
        return binding.root
    }

    override fun onDestroyView() {
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    /**
     * Collapsing the search action here fires onMenuItemActionCollapse, which clears the search
     * and reloads the list without it.
     */
    override fun onPause() {
        super.onPause()
        searchMenuItem.collapseActionView()
    }


    /**
     * Reassigns the same views as onCreateView and also sets lazyLoadingLayout, which only this
     * method assigns. It then connects each visibility LiveData to its layout and wires the retry
     * and refresh actions.
     */
    private fun observeUI() {
        errorMessage = binding.emptyView.errorMessage
        retryButton = binding.emptyView.retryButton
        noNetworkretryButton = binding.noNetwork.retryButton
        noNetworkLayout = binding.noNetwork.root
        emptyLayout = binding.emptyView.root
        loadingLayout = binding.loadingView.root
        lazyLoadingLayout = binding.lazyLoadingView.root


        // Tapping the no-network view retries with the current query state rather than the values
        // from the arguments.
        noNetworkLayout.setOnClickListener {
            setupFragment(args = args, retry = true)
        }
        viewModel.loadingVisibility.observe(viewLifecycleOwner) { state ->
            loadingLayout.visibility = if (state) View.VISIBLE else View.GONE
        }
        viewModel.emptyVisibility.observe(viewLifecycleOwner) { state ->
            emptyLayout.visibility = if (state) View.VISIBLE else View.GONE
        }
        viewModel.lazyLoadingVisibility.observe(viewLifecycleOwner) { state ->
            lazyLoadingLayout.visibility = if (state) View.VISIBLE else View.GONE
        }
        // The retry click listener is set again each time a new error message arrives, and it
        // reloads with the current state.
        viewModel.exceptionfromError.observe(viewLifecycleOwner) {
            errorMessage.text = it
            retryButton.setOnClickListener {
                setupFragment(args = args, retry = true)
            }
        }
        binding.refreshLayout.setOnRefreshListener {
            // The reload is held back by 1000 ms. It then restarts from page 1 and turns the
            // refresh spinner off.
            refreshHandler.postDelayed({
                viewModel.pageNumber = 1
                setupFragment(args = args, retry = true)
                binding.refreshLayout.isRefreshing = false
            }, 1000)
        }
        viewModel.totalPagesObserver.observe(viewLifecycleOwner) { total ->
            totalPages = total
        }
    }

    /**
     * A null retry means the first load, which derives the severity from the navigation arguments.
     * Any non-null retry keeps whatever severity a filter choice has already set.
     */
    private fun setupFragment(args: SwitchToPortsFragmentArgs, retry: Boolean? = null) {

        if (Util.isDeviceOnline(activity)) {
            noNetworkLayout.visibility = View.GONE
            // Clears the view model before loading, so the new results replace the old list
            // instead of being added to it.
            viewModel.tearDown()
            if (retry == null) {
                filterSeverity = args.filterstring
                // The raw filter string set on the line before is replaced at once by its mapped
                // severity. For example, "Transient" becomes "2".
                filterSeverity = getSeverity()
                // Picks the popup row to mark as selected and logs the matching analytics event.
                // For example, "Available" selects row 3, while an empty or unknown string selects
                // row 1 and logs nothing.
                val index = when {
                    args.filterstring == "Used" -> {
                        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.switch2PortsUsedBarGraph)
                        1
                    }
                    args.filterstring == "Transient" -> {
                        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.switch2PortsTransientBarGraph)
                        2
                    }
                    args.filterstring == "Available" -> {
                        OPUtil.addAppticsEvent(ZAEvents.PagesVisited.switch2PortsAvailableBarGraph)
                        3
                    }
                    else -> 1
                }
                filterPopUp.adapter.selectedIndex = index
                viewModel.setUp(
                    isSearch = isSearch,
                    searchFilterString = searchFilterString,
                    severity = filterSeverity,
                    args = args
                )
            } else {
                viewModel.setUp(
                    isSearch = isSearch,
                    searchFilterString = searchFilterString,
                    severity = filterSeverity,
                    args = args
                )
            }
        } else {
            // Even when offline, the severity from the arguments is kept on the first call so a
            // later retry loads with it.
            if (retry == null) {
                filterSeverity = getSeverity()
            }
            noNetworkLayout.visibility = View.VISIBLE
            binding.portRecyclerview.visibility = View.GONE
        }
    }

    /**
     * Maps the navigation filter string to the severity value the view model expects: "Used" gives
     * "1", "Transient" gives "2", "Available" gives "5", and anything else gives an empty string,
     * which means no filter.
     */
    private fun getSeverity(): String {
        return when {
            args.filterstring == "Used" -> {
                "1"
            }
            args.filterstring == "Transient" -> {
                "2"
            }
            args.filterstring == "Available" -> {
                "5"
            }
            else -> {
                ""
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.toolbar_actions, menu)
        val item = menu.findItem(R.id.search_action)

        // The search and filter items are stored only if the menu contains them. applyFilter and
        // the expand listener rely on filterMenuItem having been set here.
        item?.let {
            searchMenuItem = item

            val searchView: SearchView = searchMenuItem.actionView as SearchView
            searchView.setOnQueryTextListener(this)
            searchView.maxWidth = Int.MAX_VALUE
            val closeButton = searchView.findViewById(R.id.search_close_btn) as ImageView
            closeButton.setColorFilter(resources.getColor(R.color.text_tertiary))

            val item1 = menu.findItem(R.id.filter_action)
            item1?.let {
                filterMenuItem = item1

                // The filter icon shows the applied state whenever the screen was opened with a
                // non-empty filter string.
                if (args.filterstring != "") {
                    filterMenuItem.setIcon(R.drawable.filter_applied_oputil)
                } else {
                    filterMenuItem.setIcon(R.drawable.filter)
                }
                MenuItemCompat.setOnActionExpandListener(
                    searchMenuItem,
                    object : MenuItemCompat.OnActionExpandListener {

                        // While the search field is open, the filter action is hidden and the
                        // action bar and search field are restyled. The styling runs only while a
                        // context is attached, because it reads resources and fonts.
                        override fun onMenuItemActionExpand(item: MenuItem) : Boolean {
                            filterMenuItem.setVisible(false)
                            val activity = (activity as AppCompatActivity)
                            if (activity.supportActionBar != null) {
                                activity
                                    .supportActionBar!!.setBackgroundDrawable(
                                        ColorDrawable(
                                            resources.getColor(R.color.tint_surface)
                                        )
                                    )
                            }
                            if (context != null) {
                                val searchEditText = searchView.findViewById( R.id.search_src_text )as EditText
                                searchEditText.setTextColor(resources.getColor(R.color.text_primary))
                                searchEditText.setHintTextColor(resources.getColor(R.color.text_tertiary))
                                searchView.setBackgroundColor(resources.getColor(R.color.tint_surface))
                                searchEditText.hint = "Search by Switch Name/IP"
                                searchEditText.typeface =
                                    ResourcesCompat.getFont(context!!, R.font.roboto_regular)
                                searchEditText.textSize = 20F
                                searchEditText.setOnFocusChangeListener { view, _ ->
                                    val curText = (view as EditText).text.toString()
                                }
                                binding.searchSeparator.visibility = View.VISIBLE
                            }
                            return true
                        }

                        // Closing the search restores the filter action and the bar colour. It
                        // then drops the search text and reloads page 1, keeping the current
                        // severity.
                        override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                            filterMenuItem.setVisible(true)
                            val activity = (activity as AppCompatActivity)
                            if (activity.supportActionBar != null) {
                                activity
                                    .supportActionBar!!.setBackgroundDrawable(
                                        ColorDrawable(
                                            resources.getColor(R.color.theme_action_bar)
                                        )
                                    )
                            }
                            OPUtil.addAppticsEvent(ZAEvents.Switches.search)
                            isSearch = false
                            searchFilterString = ""
                            viewModel.pageNumber = 1
                            viewModel.tearDown()
                            viewModel.setUp(isSearch, "", filterSeverity, args)
                            binding.searchSeparator.visibility = View.GONE
                            return true
                        }
                    })
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search_action -> { }
            R.id.filter_action -> {
                if (context != null) {
                    filterPopUp.showPopup()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Wraps the query in a single "contains" rule on the switch name and URL-encodes it as UTF-8.
     * It then restarts paging from page 1 with that search. Returning false lets the SearchView
     * carry out its default submit handling.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        query?.let {
            val string =
                "{\"groupOp\":\"AND\",\"rules\":[{\"field\":switch-name,\"op\":\"cn\",\"data\":$query}]}"
            val encodedString = URLEncoder.encode(string, "UTF-8")
            isSearch = true
            searchFilterString = encodedString
            viewModel.pageNumber = 1
            viewModel.tearDown()
            viewModel.setUp(isSearch, encodedString, filterSeverity, args)
        }
        return false
    }

    /**
     * Returning true here means typing alone triggers no load; results change only on submit.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        return true
    }

    /**
     * Called by the popup with the chosen severity. It reloads from page 1, keeps any active
     * search, closes the popup and updates the filter icon. An empty severity counts as no filter.
     */
    override fun applyFilter(severity: String) {

        filterSeverity = severity
        viewModel.tearDown()
        viewModel.pageNumber = 1
        viewModel.setUp(isSearch, searchFilterString, filterSeverity, args)
        filterPopUp.popupWindow.dismiss()
        if (filterSeverity != "") {
            filterMenuItem.setIcon(R.drawable.filter_applied_oputil)
            isFilterApplied = true
        } else {
            filterMenuItem.setIcon(R.drawable.filter)
            isFilterApplied = false
        }
    }

    override fun loadMoreData() {
        // The page number is advanced before the check. For example, with totalPages 3 and
        // pageNumber 3, it becomes 4, which fails the check, so no request is made.
        viewModel.pageNumber = viewModel.pageNumber + 1

        if (viewModel.pageNumber <= totalPages) {

            viewModel.setUp(isSearch, searchFilterString, filterSeverity, args)
        }
    }
}
