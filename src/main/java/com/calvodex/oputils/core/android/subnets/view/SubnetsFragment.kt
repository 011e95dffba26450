/*
 * Shows either a list of subnets or a list of switches, chosen by the "title" argument, with a
 * three-value summary header, search, pull-to-refresh and, for subnets, an IPv4/IPv6 swap. The
 * fragment inflates a data-bound layout, binds it to a SubnetViewModel, and observes that view
 * model's loading, empty, error and summary LiveData to switch overlay layouts and fill the
 * header. setupFragment is the reload path used by retry, refresh, swap and search collapse: it
 * tears the view model down and sets it up again when online, and otherwise shows the no-network
 * layout. Header and swap-item visibility follow one repeated rule: product context "OPMCentral"
 * without a probe ID, IPv6 mode on subnets, or empty data hides them. The IPv6 choice lives in the
 * static SubnetViewModel.swaptoV6, so it is shared by all instances and outlives any one view
 * model.
 */
package com.calvodex.oputils.core.android.subnets.view

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Looper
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
import com.calvodex.oputils.core.android.subnets.adapter.SubnetsAdapter
import com.calvodex.oputils.core.android.subnets.model.SubnetModel
import com.calvodex.oputils.core.android.subnets.viewmodel.SubnetViewModel
import com.calvodex.oputils.core.android.utilities.BaseFragment
import com.calvodex.oputils.core.android.utilities.Util
import com.calvodex.oputils.core.databinding.FragmentSubnetsBinding
import com.zoho.apptics.oputils.ZAEvents

class SubnetsFragment : BaseFragment(), SearchView.OnQueryTextListener {
    private val data = mutableListOf<SubnetModel>()
    private var title: String? = null
    lateinit var binding: FragmentSubnetsBinding
    /**
     * Public and lateinit so a caller can assign it before onViewCreated; if nobody does,
     * onViewCreated catches the access failure and creates its own.
     */
    lateinit var subnetViewModel: SubnetViewModel
    var subnetsAdapter = SubnetsAdapter()
    /**
     * Last query passed to onQueryTextSubmit; the error retry button reruns it while the view
     * model is in search mode.
     */
    var query: String? = ""
    /**
     * Bound to the main looper so the delayed refresh touches views on the UI thread;
     * onDestroyView clears it.
     */
    private val refreshHandler = android.os.Handler(Looper.getMainLooper())

    private lateinit var noNetworkLayout: LinearLayout
    private lateinit var emptyLayout: LinearLayout
    private lateinit var loadingLayout: LinearLayout
    private lateinit var lazyLoadingLayout: LinearLayout

    private lateinit var errorMessage: TextView
    private lateinit var retryButton: MaterialButton

    private lateinit var noNetworkretryButton: MaterialButton

    lateinit var searchMenuItem: MenuItem
    lateinit var swapMenuItem: MenuItem

    var fragmentTitle: String? = null

    /**
     * Read again in onViewCreated; onViewCreated, the empty-view rule on search collapse, the swap
     * toggle and the switches branch of onResume compare against this copy.
     */
    var product_contexxt: String? = null

    /**
     * Read once when the fragment object is built, before any view exists; the empty-view observer
     * and the menu code compare against this copy.
     */
    val product_context = OPUtil.readEncryptedValue("productContext", "probe")

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_subnets,
            container,
            false
        )

        // Lets LiveData used in the layout's binding expressions update the views while the
        // fragment is alive.
        binding.lifecycleOwner = this

        val view = binding.root

        binding.oputilsRecycler.layoutManager = LinearLayoutManager(context)

        binding.oputilsRecycler.adapter = subnetsAdapter

        errorMessage = binding.emptyView.errorMessage

        retryButton = binding.emptyView.retryButton

        noNetworkretryButton = binding.noNetwork.retryButton

        noNetworkLayout = binding.noNetwork.root

        emptyLayout = binding.emptyView.root

        loadingLayout = binding.loadingView.root

        setHasOptionsMenu(true)

        // Back finishes the whole host activity rather than popping the fragment.
        val callback: OnBackPressedCallback =
            object : OnBackPressedCallback(true /* enabled by default */) {
                override fun handleOnBackPressed() {
                    activity!!.finish()
                    // The custom exit animation is applied only when the package name contains
                    // "com.calvodex.opm".
                    if (context?.packageName?.contains("com.calvodex.opm") == true) {
                        requireActivity().overridePendingTransition(
                            R.anim.default_enter, R.anim.default_exit
                        )
                    }
                }
            }

        // Registered against viewLifecycleOwner, so the callback is removed automatically when
        // this view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        requireActivity().window.navigationBarColor = Color.BLACK

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing argument leaves fragmentTitle null; the Kotlin nullable equals below then
        // returns false, so a null title takes the switches path.
        fragmentTitle = arguments?.getString("title")

        product_contexxt = OPUtil.readEncryptedValue("productContext", "probe")

        // Case-sensitive match against the subnets title resource picks subnets mode; anything
        // else is treated as switches.
        if (fragmentTitle.equals(getString(R.string.title_subnets), ignoreCase = false)) {
            if (product_contexxt == "OPMCentral") {
                // Both a real null and the literal string "null" count as "no probe selected" here
                // and in every later check.
                if (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null") {
                    initActionBar(getString(R.string.title_subnets))
                } else {
                    binding.collapsingToolbar.visibility = View.VISIBLE
                    initActionBar("${getString(R.string.title_subnets)} IPv4")
                }
            } else {
                binding.collapsingToolbar.visibility = View.VISIBLE
                initActionBar("${getString(R.string.title_subnets)} IPv4")
            }
        } else {
            if (product_contexxt == "OPMCentral") {
                if (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null") {
                    binding.collapsingToolbar.visibility = View.GONE
                } else {
                    binding.collapsingToolbar.visibility = View.VISIBLE
                }
            } else {
                binding.collapsingToolbar.visibility = View.VISIBLE
            }
            initActionBar(getString(R.string.title_switches))
        }

        // If subnetViewModel was never assigned, reading it throws
        // UninitializedPropertyAccessException. The catch then builds a new view model and loads
        // data. An injected view model is reused without a reload.
        try {
            binding.subnetViewModel = subnetViewModel
            observeUI()
            // Only when a summary was already published is it replaced with summaryJSONObject,
            // which makes the summary observer below rebind the header from that object.
            if (subnetViewModel.summaryobject.value != null) {
                subnetViewModel.summaryobject.value = subnetViewModel.summaryJSONObject
            }

        } catch (e: Exception) {
            subnetViewModel = SubnetViewModel()
            binding.subnetViewModel = subnetViewModel
            setupFragment()
            observeUI()
        }
    }

    /**
     * Wires every view-model observer and click or refresh listener. It runs once per view, after
     * binding.subnetViewModel is set.
     */
    private fun observeUI() {

        // Loading and the collapsing header are mutually exclusive: showing the loading layout
        // always hides the header.
        subnetViewModel.loadingVisibility.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                binding.collapsingToolbar.visibility = View.GONE
            } else {
                binding.collapsingToolbar.visibility = View.VISIBLE
            }
            loadingLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // Hiding the empty view does not restore the header on its own. It stays hidden for
        // "OPMCentral" without a probe, for empty subnetData, or for subnets in IPv6 mode, and is
        // shown only otherwise.
        subnetViewModel.emptyVisibility.observe(viewLifecycleOwner) { visible ->
            if (visible) {
                binding.collapsingToolbar.visibility = View.GONE

            } else {
                if ((product_context == "OPMCentral") && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null")) {
                    binding.collapsingToolbar.visibility = View.GONE
                } else if (subnetViewModel.subnetData.isEmpty() || (SubnetViewModel.swaptoV6 && fragmentTitle.equals(getString(R.string.title_subnets), ignoreCase = false))) {
                    binding.collapsingToolbar.visibility = View.GONE
                } else {
                    binding.collapsingToolbar.visibility = View.VISIBLE
                }
            }
            emptyLayout.visibility = if (visible) View.VISIBLE else View.GONE
        }

        // The no-network retry always does a full reload, whatever the search state.
        noNetworkretryButton.setOnClickListener {
            setupFragment()
        }

        // Each error message replaces the retry listener, so a retry repeats the last search while
        // searching and otherwise reloads everything.
        subnetViewModel.exceptionfromError.observe(viewLifecycleOwner) {
            errorMessage.text = it
            retryButton.setOnClickListener {
                if (subnetViewModel.isSearch) {
                    // query is null only if something external cleared it; in that case the retry
                    // does nothing.
                    if (query != null) {
                        subnetViewModel.searchSubnets(query!!)
                    }
                } else {
                    setupFragment()
                }
            }
        }

        // The reload is deferred by 1000 ms, and the spinner is cleared only after setupFragment
        // has been called.
        binding.refreshLayout.setOnRefreshListener {
            refreshHandler.postDelayed({
                setupFragment()
                binding.refreshLayout.isRefreshing = false
            }, 1000)
        }


        // This observer compares the title with the literal "Subnets", ignoring case, and not with
        // the string resource. It logs a page-visit event on each emission, even a null one, and
        // fills the labels only for a non-null summary.
        subnetViewModel.summaryobject.observe(viewLifecycleOwner) {
            if (fragmentTitle.equals("Subnets", ignoreCase = true)) {
                OPUtil.addAppticsEvent(ZAEvents.PagesVisited.subnets)
                if (it != null) {
                    with(binding) {
                        firstLabel.text = getString(R.string.total_subnets)
                        secondLabel.text = getString(R.string.total_ips)
                        thirdLabel.text = getString(R.string.ips_usage)

                        // Missing keys give empty text, because optString returns "" instead of
                        // throwing.
                        secondValue.text = it.optString("totalCount")
                        firstValue.text = it.optString("subnet-count")
                        // Keeps the text before the first "%": "42.5%" gives "42.5", a value
                        // without "%" is kept whole, and "" stays "".
                        thirdValue.text = it.optString("percentage").split("%")[0]

                        second.setImageDrawable(resources.getDrawable(R.drawable.summary_ip))
                        // Tinting the drawable returned by getDrawable can also tint other users
                        // of that cached drawable unless it is mutated; switches mode sets its
                        // icons without a tint.
                        second.drawable.setTint(resources.getColor(R.color.theme_button1))

                        first.setImageDrawable(resources.getDrawable(R.drawable.summary_subnets))
                        first.drawable.setTint(resources.getColor(R.color.theme_button1))

                        third.setImageDrawable(resources.getDrawable(R.drawable.summary_usage))
                        third.drawable.setTint(resources.getColor(R.color.theme_button1))
                    }
                }
            } else {
                OPUtil.addAppticsEvent(ZAEvents.PagesVisited.switches)
                if (it != null) {
                    with(binding) {
                        firstLabel.text = getString(R.string.total_switch)
                        secondLabel.text = getString(R.string.total_ports)
                        thirdLabel.text = getString(R.string.port_usage)

                        firstValue.text = it.optString("switch-count")
                        secondValue.text = it.optString("total-count")
                        thirdValue.text = it.optString("percentage").split("%")[0]

                        first.setImageDrawable(resources.getDrawable(R.drawable.summary_switch))
                        second.setImageDrawable(resources.getDrawable(R.drawable.summary_port))
                        third.setImageDrawable(resources.getDrawable(R.drawable.summary_usage))
                    }
                }
            }
            // Values autosize between 16 and 18 in steps of 1, and labels between 14 and 15; unit
            // 1 is TypedValue.COMPLEX_UNIT_DIP. This runs for null summaries as well.
            binding.firstValue.setAutoSizeTextTypeUniformWithConfiguration(16, 18, 1, 1)
            binding.secondValue.setAutoSizeTextTypeUniformWithConfiguration(16, 18, 1, 1)
            binding.thirdValue.setAutoSizeTextTypeUniformWithConfiguration(16, 18, 1, 1)

            binding.firstLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 15, 1, 1)
            binding.secondLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 15, 1, 1)
            binding.thirdLabel.setAutoSizeTextTypeUniformWithConfiguration(14, 15, 1, 1)
        }
    }

    /**
     * Offline, the no-network overlay is shown, the toolbar image and list are hidden, and the
     * view model is left untouched.
     */
    private fun setupFragment() {
        val deviceOnline = Util.isDeviceOnline(activity)
        if (deviceOnline) {
            noNetworkLayout.visibility = View.GONE
            // The teardown has to come before setUp so that the fresh load starts from a cleared
            // view model; fragmentTitle tells setUp which list to fetch.
            subnetViewModel.tearDown()
            binding.appBar.setExpanded(true)
            subnetViewModel.setUp(fragmentTitle)
            // Forces every binding expression to be evaluated again against the reset view model.
            binding.invalidateAll()
        }
        else {
            noNetworkLayout.visibility = View.VISIBLE
            binding.toolbarImage.visibility = View.GONE
            binding.oputilsRecycler.visibility = View.GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.toolbar_actions, menu)

        // If the search item is missing, the menu setup stops here and searchMenuItem stays
        // uninitialized. Each later findItem miss likewise stops the rest of the setup.
        val searchItem = menu.findItem(R.id.search_action) ?: return
        searchMenuItem = searchItem
        val searchView = searchMenuItem.actionView as SearchView
        searchView.setOnQueryTextListener(this)
        // Without this, the expanded SearchView would be capped at its default width instead of
        // filling the toolbar.
        searchView.maxWidth = Int.MAX_VALUE

        val searchCloseButton = searchView.findViewById<View>(R.id.search_close_btn) as ImageView
        val closeButtonColor = resources.getColor(R.color.text_tertiary)
        searchCloseButton.setColorFilter(closeButtonColor)


        val filterItem = menu.findItem(R.id.filter_action) ?: return
        filterItem.isVisible = false

        // Swap is offered only for subnets, and in "OPMCentral" only when a probe ID is set.
        if (fragmentTitle.equals("Subnets", ignoreCase = true)) {
            val swapItem = menu.findItem(R.id.swap_action) ?: return
            swapMenuItem = swapItem
            swapMenuItem.isVisible = true
            if (product_context == "OPMCentral") {
                if (OPUtil.eeProbeID != null && OPUtil.eeProbeID != "null") {
                    swapMenuItem.isVisible = true
                } else {
                    swapMenuItem.isVisible = false
                }
            }
        } else {
            val swapItem = menu.findItem(R.id.swap_action) ?: return
            swapMenuItem = swapItem
            swapMenuItem.isVisible = false
        }

        // Search-field styling is done on expand, and on collapse either a reload or a restore of
        // the pre-search state.
        MenuItemCompat.setOnActionExpandListener(searchMenuItem, object : MenuItemCompat.OnActionExpandListener {

            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // While searching, the header is hidden and pull-to-refresh is disabled, so a
                // refresh cannot reload the full list over the search results.
                binding.collapsingToolbar.visibility = View.GONE

                binding.refreshLayout.isEnabled = false
                binding.refreshLayout.isRefreshing = false

                if ((activity as AppCompatActivity).supportActionBar != null) {
                    val actionBarColor = resources.getColor(R.color.tint_surface)
                    (activity as AppCompatActivity).supportActionBar!!.setBackgroundDrawable(ColorDrawable(actionBarColor))
                }

                if (context != null) {

                    // This view id comes from the appcompat library, because the text field
                    // belongs to the AppCompat SearchView.
                    val et: EditText = searchView.findViewById(androidx.appcompat.R.id.search_src_text)

                    //to set the text color
                    val textColor = resources.getColor(R.color.text_primary)
                    et.setTextColor(textColor)

                    //to set the hint color
                    val hintTextColor = resources.getColor(R.color.text_tertiary)
                    et.setHintTextColor(hintTextColor)

                    //to change the searchview background color
                    val bgColor = resources.getColor(R.color.tint_surface)
                    searchView.setBackgroundColor(bgColor)


                    //to remove the search plate background
                    val searchPlate: View = searchView.findViewById(R.id.search_plate)
                    searchPlate.setBackgroundColor(Color.TRANSPARENT)

                    //to set the cursor color
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        val cursorColor = resources.getColor(R.color.theme_button1)
                        et.textCursorDrawable?.setTint(cursorColor)
                    }


                    //to set the hint text
                    if (fragmentTitle.equals("Subnets", ignoreCase = true)) {
                        et.hint = "Search by Subnet Address"
                    } else {
                        et.hint = "Search by Switch Name/IP"
                    }

                    et.setTypeface(ResourcesCompat.getFont(context!!, R.font.roboto_regular))
                    et.textSize = 20F

                    et.setOnFocusChangeListener { v, hasFocus ->
                        val query = (v as EditText).text.toString()
                    }

                    // Swapping IP versions during a search is blocked by hiding the item until
                    // collapse.
                    swapMenuItem.isVisible = false

                    binding.searchSeparator.visibility = View.VISIBLE

                    binding.appBar.setExpanded(false)

                    // Passing false here is meant to hide the loading overlay; through the loading
                    // observer that also hides the header.
                    subnetViewModel.changeLoadingvisibility(false)

                }

                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {

                // Same header rule as the empty-view observer. The header is restored only with
                // data, a probe in OPMCentral, and, for subnets, the IPv4 list.
                if (!subnetViewModel.subnetData.isEmpty() && (product_contexxt != "OPMCentral" || (OPUtil.eeProbeID != null && OPUtil.eeProbeID != "null")) && !(SubnetViewModel.swaptoV6 && fragmentTitle.equals(getString(R.string.title_subnets), ignoreCase = false))) {
                    binding.collapsingToolbar.visibility = View.VISIBLE
                } else {
                    binding.collapsingToolbar.visibility = View.GONE
                }

                // Refresh is re-enabled unconditionally, undoing the disable done on expand.
                binding.refreshLayout.isEnabled = true

                if ((activity as AppCompatActivity).supportActionBar != null) {
                    val actionBarColor = resources.getColor(R.color.theme_action_bar)
                    (activity as AppCompatActivity).supportActionBar!!.setBackgroundDrawable(ColorDrawable(actionBarColor))
                }

                // isSearch is true when a search actually ran. In that case the full list is
                // reloaded and, outside IPv6, the summary is flagged to show again.
                if (subnetViewModel.isSearch) {

                    OPUtil.addAppticsEvent(ZAEvents.Subnets.search)

                    if (!SubnetViewModel.swaptoV6) {
                        subnetViewModel.showSummary = true
                    }

                    binding.searchSeparator.visibility = View.GONE

                    swapMenuItem.isVisible = fragmentTitle.equals("Subnets", ignoreCase = false)

                    if (product_context == "OPMCentral") {
                        if (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null") {
                            swapMenuItem.isVisible = false
                        }
                    }

                    setupFragment()

                } else {

                    // No search ran, so the flag is cleared and the existing list is kept without
                    // a reload.
                    subnetViewModel.setIsSearch(false)

                    binding.searchSeparator.visibility = View.GONE

                    swapMenuItem.isVisible = fragmentTitle.equals("Subnets", ignoreCase = false)

                    if (product_context == "OPMCentral") {
                        if (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null") {
                            swapMenuItem.isVisible = false
                        }
                    }

                    binding.appBar.setExpanded(true)

                    // In that case, false goes to changeLoadingvisibility in IPv6 subnets mode and
                    // true for switches or IPv4 subnets.
                    if (subnetViewModel.showSummary) {
                        if (fragmentTitle.equals("Subnets", ignoreCase = false)) {
                            if (SubnetViewModel.swaptoV6) {
                                subnetViewModel.changeLoadingvisibility(false)
                            } else {
                                subnetViewModel.changeLoadingvisibility(true)
                            }

                        } else {
                            subnetViewModel.changeLoadingvisibility(true)

                        }
                    }

                }

                return true
            }
        })

    }

    /**
     * Runs after invalidateOptionsMenu. The icon shows the other version: v4 while IPv6 is active
     * and v6 otherwise. The item is hidden for "OPMCentral" without a probe.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val item = menu.findItem(R.id.swap_action)
        if (SubnetViewModel.swaptoV6) {
            item.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.v4))
        } else {
            item.setIcon(ContextCompat.getDrawable(requireContext(), R.drawable.v6))
        }
        // Case-sensitive "Subnets" match, so any other title, null included, hides the swap item
        // here.
        swapMenuItem.isVisible = fragmentTitle.equals("Subnets", ignoreCase = false)
        if (product_context == "OPMCentral") {
            if (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null") {
               item.isVisible = false
            }
        }
        super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.swap_action) {
            // The toggle flips the shared static flag, so every SubnetViewModel sees the new IP
            // version.
            SubnetViewModel.swaptoV6 = !SubnetViewModel.swaptoV6
            if (SubnetViewModel.swaptoV6) {
                binding.collapsingToolbar.visibility = View.GONE
                initActionBar("${getString(R.string.title_subnets)} IPv6")
            } else {
                // Coming back to IPv4 restores the header only when data exists and, in
                // "OPMCentral", only when a probe is set. The swap analytics event is logged only
                // on this direction.
                if (!subnetViewModel.subnetData.isEmpty() && (product_contexxt != "OPMCentral" || (OPUtil.eeProbeID != null && OPUtil.eeProbeID != "null"))) {
                    binding.collapsingToolbar.visibility = View.VISIBLE
                } else {
                    binding.collapsingToolbar.visibility = View.GONE
                }
                initActionBar("${getString(R.string.title_subnets)} IPv4")
                OPUtil.addAppticsEvent(ZAEvents.Subnets.swap)
            }

            // Reload with the new version, then invalidate the menu so onPrepareOptionsMenu
            // updates the icon and the visibility.
            setupFragment()
            item.isVisible = true
            requireActivity().invalidateOptionsMenu()

        }
        return super.onOptionsItemSelected(item)
    }



    /**
     * Searches run only on submit. Returning false leaves the SearchView to carry out its default
     * submit handling, such as closing the keyboard.
     */
    override fun onQueryTextSubmit(query: String?): Boolean {
        if (query != null) {
            subnetViewModel.searchSubnets(query)
            this.query = query
        }
        return false
    }

    /**
     * Returning true marks the change as handled, so typing alone triggers no search.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        return true
    }

    override fun onDestroyView() {
        // Drops a pending delayed refresh so it cannot touch binding after the view is gone.
        refreshHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Collapsing the search here runs onMenuItemActionCollapse, which may start a reload if a
        // search was active.
        searchMenuItem.collapseActionView()

        // When the empty view is up, loading is forced off so both overlays are never shown
        // together.
        if (subnetViewModel.emptyVisibility.value == true) {
            binding.subnetViewModel?.changeLoadingvisibility(false)
        }
    }

    override fun onResume() {
        super.onResume()
        // This check ignores case, unlike the one in onViewCreated. The product context is read
        // fresh from storage here rather than from the cached fields.
        if (fragmentTitle.equals(getString(R.string.title_subnets), ignoreCase = true)) {
            if (OPUtil.readEncryptedValue(
                    "productContext", "probe"
                ) == "OPMCentral"
            ) {
                // Without a probe in "OPMCentral", the plain title is used and the header is
                // hidden, whatever the IP version.
                if (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null") {
                    binding.collapsingToolbar.visibility = View.GONE
                    initActionBar(getString(R.string.title_subnets))
                } else if (SubnetViewModel.swaptoV6) {
                    binding.collapsingToolbar.visibility = View.GONE
                    initActionBar("${getString(R.string.title_subnets)} IPv6")
                } else {
                    // In IPv4, the header reappears only when subnetData holds rows.
                    if (subnetViewModel.subnetData.isEmpty()) {
                        binding.collapsingToolbar.visibility = View.GONE
                    } else {
                        binding.collapsingToolbar.visibility = View.VISIBLE
                    }
                    initActionBar("${getString(R.string.title_subnets)} IPv4")
                }
            } else if (SubnetViewModel.swaptoV6) {
                binding.collapsingToolbar.visibility = View.GONE
                initActionBar("${getString(R.string.title_subnets)} IPv6")
            } else {
                if (subnetViewModel.subnetData.isEmpty()) {
                    binding.collapsingToolbar.visibility = View.GONE
                } else {
                    binding.collapsingToolbar.visibility = View.VISIBLE
                }
                initActionBar("${getString(R.string.title_subnets)} IPv4")
            }

        } else {
            // Switches mode decides header visibility from subnetViewModel.subnetData.
            if ((product_contexxt == "OPMCentral") && (OPUtil.eeProbeID == null || OPUtil.eeProbeID == "null")) {
                binding.collapsingToolbar.visibility = View.GONE
            } else if (subnetViewModel.subnetData.isEmpty()) {
                binding.collapsingToolbar.visibility = View.GONE
            } else {
                binding.collapsingToolbar.visibility = View.VISIBLE
            }
            initActionBar(getString(R.string.title_switches))
        }

        // Same guard as in onPause: an empty result suppresses the loading overlay when the
        // fragment becomes visible again.
        if (subnetViewModel.emptyVisibility.value == true) {
            binding.subnetViewModel?.changeLoadingvisibility(false)
        }
    }

}
