/*
 * Builds the home screen. It shows a row of product tabs, swaps dashboard fragments into
 * R.id.fragmentView as tabs are picked, runs an app-lock recommendation banner and a remote
 * announcement bottom sheet, and hosts a Compose sheet for choosing a probe. HomeViewModel
 * supplies the product, error and announcement LiveData, and the fragment's observers turn them
 * into tabs and into page states through setPageView. Choosing a probe calls onProbeSelected,
 * which refetches products, clears the tabs and reruns initObservers and initActionBar. A paused
 * flag on OPMDelegate, set in onPause, lets onResume reselect the current tab so that its content
 * is rebuilt.
 */
package com.calvodex.opm.android.fragments.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.text.TextUtilsCompat
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.commonsetting.utils.SettingUtil
import com.calvodex.opm.R
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.activities.StartRunActivity
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.NewWidgetFragment
import com.calvodex.opm.android.fragments.overview.OverViewFragment
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

import java.util.Locale

import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.MutableState
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.calvodex.fwa.ui.theme.FWAColors
import com.calvodex.ncmlib.Utils.isValidString
import com.calvodex.opm.android.fragments.networkPathAnalysis.LoadingScreen
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import com.calvodex.opm.android.fragments.testMonitor.ErrorScreen

/**
 * The fragment is its own tab listener. It registers itself on productTabLayout each time the
 * product list arrives. onTabSelected and onTabUnselected restyle the custom tab views and replace
 * the child fragment shown in R.id.fragmentView.
 */
class HomeFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    /**
     * Assigned only inside the first onCreateView. Any use before that throws
     * UninitializedPropertyAccessException, which is why initLoaders, the observers and onResume
     * all run after view creation.
     */
    private lateinit var viewModel: HomeViewModel

    lateinit var searchAct: ImageView
    lateinit var announcement: ImageView
    var loadingview: View? = null
    var securityClose: ImageView? = null
    var actionBar: ActionBar? = null
    /**
     * Holds the inflated root across onCreateView calls. When the fragment's view is recreated,
     * the same tree is returned with its tabs and visibility state intact, instead of being
     * inflated again.
     */
    var v: View? = null
    var fragmentView: FragmentContainerView? = null
    lateinit var productTabLayout: TabLayout
    /**
     * Created in onCreateView so that showAnnouncementDialog can read isShowing before any
     * announcement has been shown. That method replaces it with a fresh sheet each time it opens
     * one.
     */
    lateinit var dialog: BottomSheetDialog
    var applockRecommendationView: LinearLayout? = null
    var horizontalScrollview: HorizontalScrollView? = null
    var tablinearlayout: LinearLayout? = null
    lateinit var actionBarTitle: TextView

    lateinit var roboto_regular: Typeface
    private lateinit var probeViewModel: ProbeSelectionViewModel
    /**
     * Compose state shared with the probe bottom sheet. It is handed to setupProbeIconAndSheet and
     * onProbeSelectedExtension, and the sheet's close icon sets it to false, so every holder reads
     * and writes the same value.
     */
    val showSheet  = mutableStateOf(false)

    /**
     * Receives a pick from the probe sheet. The extension gets the shared showSheet state and a
     * callback. That callback refetches products, and when the fetch completes it clears every tab
     * and rebuilds observers and the action bar on the lifecycle scope. Clearing the tabs is
     * needed because the success observer only creates tabs while tabCount is 0.
     */
    private val onProbeSelected = { probeName: String, probeID: String, isProbeSelected: String ->
        onProbeSelectedExtension(context, probeName, probeID, isProbeSelected, showSheet) {
            viewModel.fetchproducts {
                lifecycleScope.launch {
                    productTabLayout.removeAllTabs()
                    initObservers()
                    initActionBar()
                }
            }
        }
    }

    companion object {
        /**
         * Takes no arguments; all state comes from the view models and OPMDelegate after view
         * creation.
         */
        fun newInstance(): HomeFragment {
            return HomeFragment()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Loaded again on every onCreateView, even when the cached view is reused. It is applied
        // only to the overview tab's label, which is hidden afterwards.
        roboto_regular = Typeface.createFromAsset(requireContext().assets, "fonts/Roboto-Regular.ttf")
        // The layout is inflated and the view models and fetches started only the first time.
        // Later calls reuse v, so products and the announcement are not refetched when the view is
        // recreated.
        if (v == null) {
            v = inflater.inflate(R.layout.home_fragment, container, false)
            loadingview = v?.findViewById<View>(R.id.pageLoadingView)
            // Both view models are scoped to this fragment, so they live as long as the fragment
            // instance that also keeps v.
            viewModel = ViewModelProvider(this).get(HomeViewModel::class.java)
            probeViewModel = ViewModelProvider(this).get(ProbeSelectionViewModel::class.java)
            dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)
            // The announcement is requested only while a network connection exists. Products are
            // requested regardless, and their failure arrives through overview_error_response.
            if (OPMUtil.checkNetworkConnection()) viewModel.fetchAnnouncement()
            viewModel.fetchproducts()
        } else {
            // A View can have only one parent, and adding a view that still has one throws
            // IllegalStateException. The cached root is therefore detached from its previous
            // container before being returned.
            if (v?.parent != null) {
                (v?.parent as ViewGroup).removeView(v)
            }
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initLoaders must run first: it assigns productTabLayout, fragmentView and the banner
        // views that the observers, setPageView and initActionBar rely on, and it puts the page
        // into the loading state.
        initLoaders()
        initObservers()
        initActionBar()
        initClickListeners()
    }

    /**
     * Decides banner visibility from three checks in order: the stored
     * "show_applock_recommendation" flag, the app-lock status, then network availability. Any
     * exception leaves the banner as it was.
     */
    private fun showorHideAppLockRecommendation() {
        try {
            val showRecommendation = OPMDelegate.dINSTANCE
                .readEncryptedValue("show_applock_recommendation", "true")
            // The default is "true", so a missing value shows the banner. Any stored value other
            // than "true" hides it and stops here.
            if (!showRecommendation.equals("true")) {
                applockRecommendationView?.visibility = View.GONE
                return
            }
            // A status of 1 means app lock is already set up. The banner is hidden, an analytics
            // event is logged, and "false" is stored so that later calls stop at the first check.
            if (SettingUtil.INSTANCE.appLockInstance.status == 1) {
                applockRecommendationView?.visibility = View.GONE
                AppticsEvents.addEvent(ZAEvents.ZA_Security_Recommendation.Applock_Already_Exists)
                OPMDelegate.dINSTANCE
                    .writeSharedPreferences("show_applock_recommendation", "false")
                return
            }
            // The banner only appears while the device is online; offline it is hidden, but the
            // stored flag is left untouched.
            if (OPMUtil.checkNetworkConnection()) {
                applockRecommendationView?.visibility = View.VISIBLE
            } else {
                applockRecommendationView?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Both listeners store "false" for the banner flag, so either closing it or acting on it keeps
     * it hidden on later visits.
     */
    private fun initClickListeners() {
        try {
            securityClose?.setOnClickListener {
                OPMDelegate.dINSTANCE
                    .writeSharedPreferences("show_applock_recommendation", "false")
                applockRecommendationView?.visibility = View.GONE
                AppticsEvents.addEvent(ZAEvents.ZA_Security_Recommendation.Close_Clicked)
            }
            // The flag is written before launching the settings screen, so the banner stays hidden
            // even if startSettingsActivity throws, and that exception is swallowed.
            applockRecommendationView?.setOnClickListener {
                OPMDelegate.dINSTANCE
                    .writeSharedPreferences("show_applock_recommendation", "false")
                try {
                    AppticsEvents.addEvent(ZAEvents.ZA_Security_Recommendation.Applock_Clicked)
                    SettingUtil.INSTANCE.appLockInstance.startSettingsActivity(activity)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    internal fun initActionBar() {
        // Returns when the fragment is detached, since requireContext and the activity cast below
        // would otherwise throw.
        if (activity == null || context == null) {
            return
        }
        // Requires the host to be a SliderBaseActivity with a support action bar; the !! throws
        // NullPointerException when there is none.
        actionBar = (activity as SliderBaseActivity).supportActionBar!!
        actionBar?.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM)
        val inflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // A new custom view is inflated on every call, so the listeners and the probe icon are
        // attached afresh each time and the previous custom view is discarded by setCustomView.
        val customView: View = inflater.inflate(R.layout.action_bar, null)
        val probIconLayout = customView.findViewById<LinearLayout>(R.id.probeLayout)

        if (actionBar != null){
            // Wires the probe icon inside probeLayout to the shared sheet state, the probe view
            // model and onProbeSelected. The trailing lambda re-runs initActionBar, which rebuilds
            // the whole custom bar.
            OPMDelegate.dINSTANCE.setupProbeIconAndSheet(
                customView,
                showSheet,
                probeViewModel,
                onProbeSelected,
                null,
                null,
                probIconLayout
            ) {
                initActionBar()
            }
        }


        searchAct = customView.findViewById<ImageView>(R.id.searchActivity)
        announcement = customView.findViewById<ImageView>(R.id.announcement_ui)
        searchAct.visibility = View.VISIBLE
        // MATCH_PARENT width with centred gravity lets the custom view span the full action bar.
        val params: ActionBar.LayoutParams = ActionBar.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )

        actionBarTitle = customView.findViewById<TextView>(R.id.title)
        // Both the "plus central enterprise" and the "plus or enterprise" checks lead to
        // app_name_plus; only when both are false is app_name used.
        if (OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise) {
            actionBarTitle.setText(R.string.app_name_plus)

        } else if (OPMDelegate.dINSTANCE.isOpmPlusOrEnterprise){
            actionBarTitle.setText(R.string.app_name_plus)
        }
        else {
            actionBarTitle.setText(R.string.app_name)
        }
        // Start gravity is applied only for left-to-right locales. In right-to-left locales the
        // title keeps the gravity from the layout.
        if(TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_LTR) {
            actionBarTitle.gravity = Gravity.START
        }

        actionBar?.setIcon(null)
        // The custom view replaces the whole action bar content. DISPLAY_SHOW_CUSTOM, set above,
        // is what makes it visible.
        actionBar?.setCustomView(customView, params)
        actionBar?.setDisplayShowTitleEnabled(true)
        searchAct.setOnClickListener {
            val intent = Intent(context, StartRunActivity::class.java)
            // FLAG_ACTIVITY_SINGLE_TOP means that if StartRunActivity is already at the top of the
            // task, it receives the intent through onNewIntent instead of a second instance being
            // created.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP;
            startActivity(intent)
        }
        (activity as SliderBaseActivity).showNavigation()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    /*
     * Observers
     */
    internal fun initObservers() {
        // Observers are removed first because initObservers runs again after a probe change.
        // Without this, each call would add another observer and every emission would be handled
        // several times.
        viewModel.overview_error_response.removeObservers(viewLifecycleOwner)
        viewModel.overview_success_reposne.removeObservers(viewLifecycleOwner)
        // A null error shows the empty view with a blank message. Any other error shows the empty
        // view with the text, and the empty view carries the retry action.
        viewModel.overview_error_response.observe(viewLifecycleOwner) {
            if (it == null) {
                setPageView(true, true)
                return@observe
            }
            // An error containing the probe-server phrase is reduced to just that phrase. For
            // example, "Error: Unable to connect Probe Server. (code 500)" is shown as "Unable to
            // connect Probe Server.".
            if (it.contains("Unable to connect Probe Server.")) setPageView(
                true,
                true,
                "Unable to connect Probe Server."
            ) else setPageView(true, true, it)
        }

        // Emissions that arrive while the fragment is detached are dropped, because getString,
        // resources and requireContext below would throw.
        viewModel.overview_success_reposne.observe(viewLifecycleOwner) {
            if (!isAdded) return@observe
            // Passing (true, false) reaches the content branch of setPageView: the loader and the
            // empty view are hidden and the fragment container is shown.
            setPageView(true, false)
            // A null product list loads OverViewFragment into the container directly. If the
            // transaction throws, the rest of the handler is skipped.
            if (it == null) {
                try {
                    val fragment = OverViewFragment()
                    val fragmentManager = fragmentManager
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.replace(R.id.fragmentView, fragment)
                    transaction?.commit()
                } catch (e: Exception) {
                    return@observe
                }
            }
            tablinearlayout?.removeAllViews()
            // Adding the same listener again on each emission does not duplicate callbacks, since
            // TabLayout ignores a listener it already holds.
            productTabLayout!!.addOnTabSelectedListener(this)
            productTabLayout!!.visibility = View.VISIBLE

            // Fixed tabs: 0 overview, 1 separator, 2 custom dashboard; products follow from index 3
            if (productTabLayout!!.tabCount == 0) {
                // Tabs are created only when none exist, so later emissions restyle the existing
                // tabs instead of appending more. For example, 4 products give 3 fixed tabs plus 4
                // product tabs, 7 in total. A change in product count is handled by
                // onProbeSelected clearing the tabs first.
                productTabLayout!!.addTab(productTabLayout!!.newTab().setText(""))
                productTabLayout!!.addTab(productTabLayout!!.newTab().setText(""))
                productTabLayout!!.addTab(productTabLayout!!.newTab().setText("CustomDashboard"))
                for (i in it.orEmpty().indices) {
                    productTabLayout!!.addTab(productTabLayout!!.newTab().setText(getString(R.string.device_catg)))
                }
            }
            try {
                // The three fixed tabs are styled by position: 0 is the icon-only overview, 1 a
                // narrow separator, 2 the custom dashboard.
                for (i in 0..2) {
                    val tabs = productTabLayout!!.getTabAt(i)
                    when (i) {
                        0 -> {
                            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                            val tab = inflater?.inflate(R.layout.productboard_textview, null)
                            val productandImage = tab?.findViewById<RelativeLayout>(R.id.productandimage)
                            val productname = tab?.findViewById<TextView>(R.id.productname)
                            productname?.typeface = roboto_regular
                            val productimage = tab?.findViewById<ImageView>(R.id.productimage)
                            // The sizes are raw pixels, not dp: a 175 px image container inside a
                            // 200 px tab, with 50 px of horizontal icon padding, so the actual
                            // widths vary with screen density.
                            productandImage?.layoutParams = RelativeLayout.LayoutParams(175,ViewGroup.LayoutParams.WRAP_CONTENT);
                            // Only the currently selected tab gets the highlighted background
                            // here; the others keep the layout's default background.
                            if(productTabLayout!!.selectedTabPosition==0 && productandImage != null){
                                productandImage.background=ContextCompat.getDrawable(requireContext(), R.drawable.home_tab_selected)
                            }
                            productname?.setTextColor(Color.parseColor("#ffffff"))
                            // The overview label is hidden, so this tab shows only its icon,
                            // tinted white.
                            productname?.visibility = View.GONE

                            productimage?.setPadding(50,0,50,0)
                            context?.let { ctx ->
                                val color2 = ContextCompat.getColor(ctx, R.color.whitecolor)
                                productimage?.drawable?.let { wrappedDrawable ->
                                    DrawableCompat.setTint(wrappedDrawable, color2)
                                }
                            }
                            // Assigning the custom view replaces the tab's default text view; the
                            // text set at creation is no longer visible.
                            tabs?.customView=tab
                            val mLayoutParams = LinearLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT)
                            mLayoutParams.gravity = Gravity.CENTER
                            tabs?.view?.layoutParams = mLayoutParams
                        }
                        1 -> {
                            // Position 1 uses a separator layout in a 25 px slot. It is a real tab
                            // and can still be selected, which sends it through
                            // commonOntabSelected.
                            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                            val tab = inflater?.inflate(R.layout.seperator_view, null)
                            tabs?.customView=tab
                            val mLayoutParams = LinearLayout.LayoutParams(25, ViewGroup.LayoutParams.WRAP_CONTENT)
                            mLayoutParams.gravity = Gravity.CENTER
                            tabs?.view?.layoutParams = mLayoutParams
                        }
                        2 -> {
                            val tabs2 = productTabLayout!!.getTabAt(2)
                            val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                            val tab = inflater?.inflate(R.layout.productboard_textview, null)
                            val producttitle = tab?.findViewById<TextView>(R.id.productname)
                            producttitle?.setTextColor(resources.getColor(R.color.home_tab_icon_un_selected_color))
                            val productImage = tab?.findViewById<ImageView>(R.id.productimage)
                            // "Custom" matches none of the named cases in getProductDrawable, so
                            // it gets the fallback custom icon.
                            productImage?.setImageDrawable(getProductDrawable("Custom"))
                            context?.let { ctx ->
                                val color = ContextCompat.getColor(ctx, R.color.home_tab_icon_un_selected_color)
                                productImage?.drawable?.let { wrappedDrawable ->
                                    DrawableCompat.setTint(wrappedDrawable, color)
                                }
                            }
                            producttitle?.text = "Custom"
                            tabs2?.customView = tab
                            // When the custom tab is the current selection, it gets the selected
                            // background and title colour, while its icon keeps the unselected
                            // tint.
                            if (productTabLayout!!.selectedTabPosition == 2) {
                                tab?.findViewById<RelativeLayout>(R.id.productandimage)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.home_tab_selected)
                                producttitle?.setTextColor(resources.getColor(R.color.home_tab_icon_selected_color))
                                context?.let { ctx ->
                                    val color1 = ContextCompat.getColor(ctx, R.color.home_tab_icon_un_selected_color)
                                    productImage?.drawable?.let { wrappedDrawable1 ->
                                        DrawableCompat.setTint(wrappedDrawable1, color1)
                                    }
                                }
                            }
                        }
                    }
                }
                // Product i is styled in tab i + 3, matching the order in which the product tabs
                // were created after the three fixed ones.
                for (i in it!!.indices) {
                    val index = i + 3
                    val tabs1 = productTabLayout!!.getTabAt(index)
                    val inflater = context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                    val tab = inflater?.inflate(R.layout.productboard_textview, null)
                    val producttitle = tab?.findViewById<TextView>(R.id.productname)
                    // The product type is written into a separate TextView so that
                    // commonOntabSelected can read it back as the "type" argument of the widget
                    // fragment.
                    val productType = tab?.findViewById<TextView>(R.id.producttype)
                    producttitle?.setTextColor(resources.getColor(R.color.home_tab_icon_un_selected_color))
                    val productImage = tab?.findViewById<ImageView>(R.id.productimage)
                    // The icon is chosen from productType, for example "Network" gives
                    // ic_dark_network. Any type not listed in getProductDrawable gets the custom
                    // icon.
                    productImage?.setImageDrawable(getProductDrawable(it[i].productType))
                    context?.let { ctx ->
                        val color = ContextCompat.getColor(ctx, R.color.home_tab_icon_un_selected_color)
                        productImage?.drawable?.let { wrappedDrawable ->
                            DrawableCompat.setTint(wrappedDrawable, color)
                        }
                    }
                    producttitle?.text = it[i].displayName
                    productType?.text = it[i].productType
                    tabs1?.customView = tab
                    // Restyling re-applies the highlight to the selected product tab, since its
                    // custom view has just been replaced by a fresh, unstyled one.
                    if (productTabLayout!!.selectedTabPosition == index) {
                        tab?.findViewById<RelativeLayout>(R.id.productandimage)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.home_tab_selected)
                        producttitle?.setTextColor(resources.getColor(R.color.home_tab_icon_selected_color))
                        context?.let { ctx ->
                            val color1 = ContextCompat.getColor(ctx, R.color.home_tab_icon_un_selected_color)
                            productImage?.drawable?.let { wrappedDrawable1 ->
                                DrawableCompat.setTint(wrappedDrawable1, color1)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * Maps a product type to its icon by case-insensitive comparison, checked in order. For
     * example "NETWORK" and "network" both give ic_dark_network, while "Custom", an empty string
     * or an unknown type falls through to ic_dark_custom.
     */
    private fun getProductDrawable(pname: String): Drawable? {
        if (pname.equals("OPM", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_overview)
        } else if (pname.equals("Network", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_network)
        } else if (pname.equals("server", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_server)
        } else if (pname.equals("Virtual", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_virtualization)
        } else if (pname.equals("NFA", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_nfa)
        } else if (pname.equals("ncm", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_ncm)
        } else if (pname.equals("FWA", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_firewall)
        } else if (pname.equals("OPUTILS", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_ipam)
        } else if (pname.equals("Storage", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_storage)
        } else if (pname.equals("DPI", ignoreCase = true)) {
            return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_dpi)
        }
        return ContextCompat.getDrawable(requireContext(), R.drawable.ic_dark_custom)
    }

    /**
     * Switches between the loading, empty and content views.
     *
     * @param isDataEmpty shows the empty view with [errorMsg] when set together with [loading]
     * @param loading shows the loading view when set without [isDataEmpty]
     */
    private fun setPageView(isDataEmpty: Boolean, loading: Boolean, errorMsg: String = "") {
        // Shows the empty view with errorMsg and hides the content container and the tab row. The
        // banner is hidden too, so an error page shows nothing but the message and the retry
        // target.
        if (isDataEmpty && loading) {
            loadingview?.visibility = View.GONE
            val emptyView = v?.findViewById<View>(R.id.emptyView)
            emptyView?.visibility = View.VISIBLE
            val emptyMsg = emptyView?.findViewById<TextView>(R.id.emptyMessage)
            emptyMsg?.text = errorMsg
            v?.findViewById<FragmentContainerView>(R.id.fragmentView)?.visibility = View.GONE
            emptyView?.visibility = View.VISIBLE
            productTabLayout!!.visibility = View.GONE
            // Tapping the content text retries: the page switches to loading and products are
            // refetched. The result arrives again through the success or error observer.
            emptyView?.findViewById<TextView>(R.id.content)?.setOnClickListener {
                setPageView(false, true)
                viewModel.fetchproducts()
            }
            applockRecommendationView?.visibility = View.GONE
        } else if (!isDataEmpty && loading) {
            // Loading shows the loader and hides both the empty view and the content container.
            loadingview?.visibility = View.VISIBLE
            val emptyView = v?.findViewById<View>(R.id.emptyView)

            emptyView?.visibility = View.GONE
            fragmentView?.visibility = View.GONE
        } else {
            // Reached for both (true, false) and (false, false). Showing content is also the
            // moment the banner's visibility is re-evaluated.
            showorHideAppLockRecommendation()
            loadingview?.visibility = View.GONE
            v?.findViewById<View>(R.id.emptyView)?.visibility = View.GONE
            fragmentView?.visibility = View.VISIBLE
        }
    }

    /**
     * Caches the views used later and empties the tab container. It then puts the page into the
     * loading state until the first product or error emission arrives.
     */
    private fun initLoaders() {
        v?.findViewById<View>(R.id.pageLoadingView)
        v?.findViewById<View>(R.id.emptyView)
        securityClose = v?.findViewById(R.id.security_recommendation_close)
        applockRecommendationView = v?.findViewById(R.id.applock_recommendation)
        tablinearlayout = v?.findViewById(R.id.tabs)
        tablinearlayout?.removeAllViews()
        horizontalScrollview = v?.findViewById(R.id.horizontalScrollview)
        fragmentView = v?.findViewById(R.id.fragmentView)
        // The !! throws NullPointerException if v is null or the layout has no tabs1 view.
        productTabLayout = v?.findViewById<TabLayout>(R.id.tabs1)!!
        setPageView(false, true)
    }

    override fun onResume() {
        super.onResume()
        // The action bar is rebuilt on each resume, because another screen may have replaced the
        // activity's custom view while this fragment was in the background.
        initActionBar()
        // selectedTabPosition is -1 when nothing is selected, so the bounds check keeps getTabAt
        // from being asked for a position outside 0 until tabCount.
        if (productTabLayout!!.selectedTabPosition >= 0&&productTabLayout!!.selectedTabPosition<productTabLayout?.tabCount!!) {
            if (OPMDelegate.dINSTANCE.paused) {
                val tabAt = productTabLayout!!.getTabAt(productTabLayout!!.selectedTabPosition)
                // Selecting the tab that is already selected triggers onTabReselected. Since
                // paused is set, that reloads the tab's content and clears the flag.
                productTabLayout!!.selectTab(tabAt)
            }
        }
        // Runs only when the banner flag is already "false", and in that case
        // showorHideAppLockRecommendation just hides the banner.
        if (OPMDelegate.dINSTANCE.readEncryptedValue("show_applock_recommendation", "true").equals("false")) {
            showorHideAppLockRecommendation()
        }
        // The previous observer is removed before a new one is added, since onResume runs on every
        // return to the screen.
        viewModel.remoteAnnouncement.removeObservers(viewLifecycleOwner)
        viewModel.remoteAnnouncement.observe(viewLifecycleOwner) { jsonObject ->
            try {
                val localJson = OPMDelegate.dINSTANCE.readEncryptedValue("announcement", "{}")
                    ?: return@observe
                // optString returns an empty string for missing keys and optBoolean returns false,
                // so an announcement without isSupportButtonNeeded hides the support button.
                val title = jsonObject.optString("title")
                val message = jsonObject.optString("message")
                val buildObject = jsonObject.optJSONObject("buildNum")
                val url = jsonObject.optString("url")
                val show_announcement = jsonObject.optString("showAnnouncement")
                val unique = jsonObject.optString("unique")
                val isSupportButtonNeeded = jsonObject.optBoolean("isSupportButtonNeeded")
                val buildconditionLocal = jsonObject.optString("buildCondition")
                // Defaults to "0" when buildNum is absent. With "greaterthan", any app build above
                // 0 then counts as a match.
                var buildNumLocal = "0"
                if (buildObject != null) {
                    // buildNum is an object keyed by condition name. For example, with
                    // buildCondition "lessthan" and buildNum {"lessthan":"120"}, buildNumLocal
                    // becomes "120".
                    buildNumLocal = buildObject.optString(buildconditionLocal)
                }
                // Re-arms announcement_shown to "true" when a stored unique exists and differs
                // from this announcement's, or when the stored build number differs from the
                // app's. Either a new announcement or an app update therefore lifts an earlier
                // dismissal.
                if ((!OPMDelegate.dINSTANCE.readEncryptedValue("last_announcement_unique", "").equals("") && !OPMDelegate.dINSTANCE.readEncryptedValue("last_announcement_unique", "").equals(unique)) || !OPMDelegate.dINSTANCE.readEncryptedValue("announcement_shown_buildnum", "").equals(OPMDelegate.dINSTANCE.buildNumFromApp.toString())) OPMDelegate.dINSTANCE.writeSharedPreferences("announcement_shown", "true")
                // The action-bar icon is shown whenever the build condition holds, even if the
                // sheet itself is not shown automatically.
                if (getBuildConditionStatus(buildconditionLocal, buildNumLocal)) {
                    announcement.visibility = View.VISIBLE
                }
                // The sheet opens automatically only when the server sets showAnnouncement to
                // "true" and the announcement has not been dismissed, that is, the stored flag
                // still reads "true".
                if (show_announcement.equals("true") && OPMDelegate.dINSTANCE.readEncryptedValue("announcement_shown", "true").equals("true")) {
                    if (getBuildConditionStatus(buildconditionLocal, buildNumLocal) && context != null) {
                        // An empty or different stored unique is replaced by this announcement's,
                        // so the check that follows matches and the sheet is shown.
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("last_announcement_unique", "").equals("") || !OPMDelegate.dINSTANCE.readEncryptedValue("last_announcement_unique", "").equals(unique)) {
                            OPMDelegate.dINSTANCE.writeSharedPreferences("last_announcement_unique", unique)
                        }
                        if (OPMDelegate.dINSTANCE.readEncryptedValue("last_announcement_unique", "").equals(unique)) showAnnouncementDialog(title, message, url, isSupportButtonNeeded, unique)
                    }
                }
                // The icon's listener opens the same sheet on demand, regardless of the dismissal
                // flag.
                announcement.setOnClickListener {
                    AppticsEvents.addEvent(ZAEvents.ANNOUNCEMENT.ZA_ANNOUNCEMENT_HOME_ACTIONBAR_ICON)
                    showAnnouncementDialog(title, message, url, isSupportButtonNeeded, unique)
                }
            } catch (e: Exception) {
            }
        }
    }

    private fun getBuildConditionStatus(
        buildconditionLocal: String,
        buildNumLocal: String,
    ): Boolean {
        // Compares the app's build number with the server's threshold. For example, with app build
        // 115 and threshold "120", "lessthan" gives true while "equals" and "greaterthan" give
        // false. An unknown condition returns false. A non-numeric threshold makes toInt throw
        // NumberFormatException, and the observer's catch then skips the rest of its handler.
        if (buildconditionLocal == "lessthan" && OPMDelegate.dINSTANCE.buildNumFromApp < buildNumLocal.toInt()) return true else if (buildconditionLocal == "equals" && OPMDelegate.dINSTANCE.buildNumFromApp == buildNumLocal.toInt()) return true else if (buildconditionLocal == "greaterthan" && OPMDelegate.dINSTANCE.buildNumFromApp > buildNumLocal.toInt()) return true
        return false
    }

    private fun showAnnouncementDialog(
        title: String,
        message: String,
        url: String,
        SupportButtonNeeded: Boolean,
        unique: String,
    ) {
        // A new sheet is built only when none is showing, so an automatic open and an icon tap
        // cannot stack two sheets.
        if (!dialog!!.isShowing) {
            dialog = BottomSheetDialog(requireContext(), R.style.BottomSheetDialog)

            val dialogLayout = layoutInflater.inflate(R.layout.custom_announcement, null)
            val contact_support = dialogLayout.findViewById<MaterialButton>(R.id.contactSupport)
            val cancel = dialogLayout.findViewById<ImageView>(R.id.cancel_annoucement)
            val title_textview = dialogLayout.findViewById<TextView>(R.id.title)
            val message_textview = dialogLayout.findViewById<TextView>(R.id.message)
            val url_textview = dialogLayout.findViewById<TextView>(R.id.announcement_url)
            // The URL row stays hidden unless the server sent a non-empty url.
            if (url.isNotEmpty()) {
                url_textview.visibility = View.VISIBLE
                url_textview.text = url
            }
            title_textview.text = title
            // The message is parsed as HTML in compact mode, and LinkMovementMethod makes its
            // links tappable within the TextView.
            message_textview.text = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
            message_textview.movementMethod = LinkMovementMethod.getInstance()
            message_textview.setLinkTextColor(resources.getColor(R.color.link_color))
            if (SupportButtonNeeded) contact_support.visibility =
                View.VISIBLE else contact_support.visibility = View.GONE
            // Contacting support also counts as dismissal: it stores announcement_shown "false",
            // the unique and the app build number, the same keys the cancel icon writes.
            contact_support.setOnClickListener {
                val emailSelectorIntent = Intent(Intent.ACTION_SENDTO)
                emailSelectorIntent.data = Uri.parse("mailto:")
                val to = resources.getString(R.string.support_emailaddress)
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.announcement_mail_title))
                emailIntent.putExtra(Intent.EXTRA_TEXT, " Dear Support Team,\n" + " I hope this message finds you well. I am currently facing an issue where I am unable to receive notifications for Build Number " + OPMDelegate.dINSTANCE.buildNumFromApp + ", Kindly help. \n")
                // The ACTION_SENDTO "mailto:" selector limits the chooser to apps that handle
                // email, while the ACTION_SEND intent carries the address, subject and body.
                emailIntent.selector = emailSelectorIntent
                requireActivity().startActivity(Intent.createChooser(emailIntent, "Send email..."))
                OPMDelegate.dINSTANCE.writeSharedPreferences("announcement_shown", "false")
                OPMDelegate.dINSTANCE.writeSharedPreferences("last_announcement_unique", unique)
                OPMDelegate.dINSTANCE.writeSharedPreferences("announcement_shown_buildnum", OPMDelegate.dINSTANCE.buildNumFromApp.toString())
                AppticsEvents.addEvent(ZAEvents.ANNOUNCEMENT.ZA_ANNOUNCEMENT_CONTACT_SUPPORT)
                dialog!!.dismiss()
            }
            // Cancelling stores "false" with the unique and the current build number. The
            // observer's re-arm check then stays false until either value changes.
            cancel.setOnClickListener {
                OPMDelegate.dINSTANCE.writeSharedPreferences("announcement_shown", "false")
                OPMDelegate.dINSTANCE.writeSharedPreferences("last_announcement_unique", unique)
                AppticsEvents.addEvent(ZAEvents.ANNOUNCEMENT.ZA_ANNOUNCEMENT_CANCEL)
                OPMDelegate.dINSTANCE.writeSharedPreferences("announcement_shown_buildnum", OPMDelegate.dINSTANCE.buildNumFromApp.toString())
                dialog!!.dismiss()
            }
            // With cancellation disabled, back presses and outside taps do not close the sheet;
            // only the cancel icon or the support button dismiss it.
            dialog!!.setCancelable(false)
            dialog!!.setContentView(dialogLayout)
            dialog!!.show()
            AppticsEvents.addEvent(ZAEvents.ANNOUNCEMENT.ZA_ANNOUNCEMENT_SHOWN)
        }
    }

    override fun onPause() {
        super.onPause()
        // The paused flag lives on the shared delegate. The next onResume and onTabReselected use
        // it to reload the current tab once.
        OPMDelegate.dINSTANCE.paused = true
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        // Tab selection is routed through commonOntabSelected so that reselection after a pause
        // can reuse the same path.
        commonOntabSelected(tab)
    }

    /**
     * Highlights the chosen tab's custom view and replaces the container's fragment. Position 0
     * loads OverViewFragment and every other position loads NewWidgetFragment. A null tab makes
     * the !! throw.
     */
    fun commonOntabSelected(tab: TabLayout.Tab?) {
        val tabView = tab!!.customView
        if (tabView != null) {
            tabView.findViewById<RelativeLayout>(R.id.productandimage)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.home_tab_selected)
        }
        var transaction: FragmentTransaction? = null
        val productImage = tabView?.findViewById<ImageView>(R.id.productimage)
        val producttitle = tabView?.findViewById<TextView>(R.id.productname)
        // The icon is tinted white and the title takes the selected colour; onTabUnselected
        // restores the unselected colours.
        producttitle?.setTextColor(resources.getColor(R.color.home_tab_icon_selected_color))
        context?.let { ctx ->
            val color = ContextCompat.getColor(ctx, R.color.whitecolor)
            productImage?.drawable?.let { wrappedDrawable ->
                DrawableCompat.setTint(wrappedDrawable, color)
            }
        }
        try {
            // Both branches return early when the fragment is detached, since committing a
            // transaction then would fail.
            if (tab.position == 0) {
                if (!isAdded) return
                val fragment = OverViewFragment()
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    transaction = fragmentManager.beginTransaction()
                }
                if (transaction != null) {
                    transaction.replace(R.id.fragmentView, fragment)
                }
                if (transaction != null) {
                    transaction.commit()
                }
            } else {
                if (!isAdded) return
                // Title and type are read back from the tab's own TextViews, which the success
                // observer filled from displayName and productType.
                val product_name = producttitle?.text.toString()
                val productType = tabView?.findViewById<TextView>(R.id.producttype)
                val product_type = productType?.text.toString()
                val bundle = Bundle()
                bundle.putInt("position", 0)
                // The custom dashboard passes type "OPM", title "Custom" and its tab position.
                // Product tabs pass the type and name read from their views.
                if (tab.position == 2) {
                    bundle.putString("type", "OPM")
                    bundle.putString("Title", "Custom")
                    bundle.putInt("tabposition", tab.position)
                    AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_Custom_Dashboard_Clicked)
                } else {
                    bundle.putString("type", product_type)
                    bundle.putString("Title", product_name)
                }
                // The fragment gets the current context through its constructor and its settings
                // through arguments, with "position" always set to 0.
                val fragment = NewWidgetFragment(context)
                fragment.arguments = bundle
                val fragmentManager = fragmentManager
                if (fragmentManager != null) {
                    transaction = fragmentManager.beginTransaction()
                }
                if (transaction != null) {
                    transaction.replace(R.id.fragmentView, fragment)
                }
                if (transaction != null) {
                    transaction.commit()
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Reverses the selection styling. Tab 0 gets a dedicated unselected drawable; every other tab
     * gets a flat background colour and an unselected title colour.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val tabView = tab!!.customView
        val productImage = tabView?.findViewById<ImageView>(R.id.productimage)
        // Both branches reset the icon tint to the unselected colour; tab 0 has no title colour to
        // reset, since its label is hidden.
        if (tab.position == 0) {
            context?.let { ctx ->
                val color = ContextCompat.getColor(ctx, R.color.home_tab_icon_un_selected_color)
                productImage?.drawable?.let { wrappedDrawable ->
                    DrawableCompat.setTint(wrappedDrawable, color)
                }
            }
            if (tabView != null) {
                tabView.findViewById<RelativeLayout>(R.id.productandimage)?.background = ContextCompat.getDrawable(requireContext(), R.drawable.home_tab_unselected_specific)
            }
        } else {
            if (tabView != null) {
                tabView.findViewById<RelativeLayout>(R.id.productandimage)?.setBackgroundColor(resources.getColor(R.color.home_tab_background))
            }
            context?.let { ctx ->
                val color = ContextCompat.getColor(ctx, R.color.home_tab_icon_un_selected_color)
                productImage?.drawable?.let { wrappedDrawable ->
                    DrawableCompat.setTint(wrappedDrawable, color)
                }
            }
            val producttitle = tabView?.findViewById<TextView>(R.id.productname)
            producttitle?.setTextColor(resources.getColor(R.color.home_tab_icon_un_selected_color))
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        // A reselect reloads content only after a pause. Ordinary taps on the current tab do
        // nothing, and the flag is cleared so the reload happens once per resume.
        if (OPMDelegate.dINSTANCE.paused) {
            commonOntabSelected(tab)
            OPMDelegate.dINSTANCE.paused = false
        }
    }

}

/**
 * Extension on CoroutineScope that only forwards to getProbeList.
 */
private suspend fun CoroutineScope.loadProbeList(probeViewModel: ProbeSelectionViewModel) {
    probeViewModel.getProbeList()
}

/**
 * Compose content of the probe picker. It shows a header with up and down counts and a close icon,
 * then a body chosen by the view model's currentState: loader, searchable probe list, or an error
 * screen with retry. Selection goes out through onProbeSelected, and closing writes false to
 * showSheet.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProbeSelectionBottomSheet(
        probeViewModel: ProbeSelectionViewModel,
        showSheet: MutableState<Boolean>,
        onProbeSelected: (probeName:String,probeID:String,isRemoteProbe:String) -> Unit
) {

    // Providing null for LocalRippleConfiguration turns off the ripple on every clickable inside
    // the sheet.
    CompositionLocalProvider(LocalRippleConfiguration provides null) {
        // Both flows are collected as state, so a change in loading state or probe data recomposes
        // the sheet.
        val currentState = probeViewModel.currentState.collectAsState()
        val probeData = probeViewModel.probeData.collectAsState()
        // The query is remembered inside the sheet, so it resets to empty when the sheet leaves
        // composition and is reset explicitly by the close icon.
        val searchQuery = remember { mutableStateOf("") }

        LaunchedEffect(Unit) {//here on firstLaunch it calls the probe list api
            probeViewModel.getProbeList()
        }


        Column(
                modifier = Modifier
                        .background(colorResource(id = R.color.color_white))
                        .fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start) {
            Row(
                    modifier = Modifier
                            .background(colorResource(id = R.color.color_white))
                            .height(56.dp)
                            .fillMaxWidth()
                            .border(
                                    1.dp,
                                    colorResource(id = R.color.color_white),
                                    shape = RoundedCornerShape(
                                            topStart = 16.dp,
                                            topEnd = 16.dp,
                                            bottomStart = 0.dp,
                                            bottomEnd = 0.dp
                                    )
                            ), horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically


            ) {

                Row(
                        modifier = Modifier,
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                ) {
                    // Probes with severity "5" count as up; any other non-null severity counts as
                    // down. A null severity is counted in neither, for example severities "5", "2"
                    // and null give 1 up and 1 down.
                    val probeUpCount = probeData.value.count { it.severity == "5" }
                    val probeDownCount = probeData.value.count { it.severity != "5" && it.severity != null }

                    Text(
                            text = "Choose Probe",
                            modifier = Modifier
                                .padding(start = 15.dp),

                            style = TextStyle(
                                    color = colorResource(id = R.color.text_primary),
                                    fontSize = 20.sp,
                                    fontFamily = FontFamily(Font(R.font.roboto_medium))
                            )
                    )

                    // Each count and its icon appear only when non-zero, so an empty list shows
                    // just the title.
                    if(probeUpCount!=0){

                        Icon(
                                painter = painterResource(id = R.drawable.probe_up),
                                contentDescription = null,
                                modifier=Modifier.padding(start = 15.dp),
                                tint = ComposeColor.Unspecified
                        )

                        Text(
                                text = "$probeUpCount",
                                modifier = Modifier.padding(start = 5.dp),
                                style = TextStyle(
                                        color = colorResource(id = R.color.text_content_light),
                                        fontSize = 15.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                )
                        )

                    }
                    if(probeDownCount!=0){

                        Icon(
                                painter = painterResource(id = R.drawable.probe_down),
                                contentDescription = null,
                                modifier=Modifier.padding(start = 15.dp),
                                tint = ComposeColor.Unspecified
                        )

                        Text(
                                text = "$probeDownCount",
                                modifier = Modifier.padding(start = 5.dp),
                                style = TextStyle(
                                        color = colorResource(id = R.color.text_content_light),
                                        fontSize = 15.sp,
                                        fontFamily = FontFamily(Font(R.font.roboto_regular))
                                )
                        )

                    }




                }

                // Keyed on showSheet, so the same lambda instance is reused across recompositions.
                // Closing both hides the sheet and clears the query for the next opening.
                val onCloseClick = remember(showSheet) {

                    {
                        showSheet.value = false
                        searchQuery.value = ""

                    }

                }
                Icon(
                        imageVector = Icons.Filled.Clear,
                        contentDescription = null,
                        modifier = Modifier
                                .padding(end = 15.dp)
                                .size(24.dp)
                                .clickable(
                                        onClick = onCloseClick
                                ),
                        tint = colorResource(id = R.color.refresh)
                )
            }

            Divider(
                    modifier = Modifier.fillMaxWidth(),
                    color = colorResource(id = R.color.compose_divider_color),
                    thickness = 1.dp,
                    startIndent = 0.dp
            )
            // Every ApiResult value has its own branch; the error, no-internet and timeout
            // branches each retry through getProbeList.
            when (currentState.value) {
                ProbeSelectionViewModel.ApiResult.LOADING -> {
                    LoadingScreen()
                }

                ProbeSelectionViewModel.ApiResult.SUCCESS -> {
                    val focusManager = LocalFocusManager.current
                    val keyboardController = LocalSoftwareKeyboardController.current
                    var isFocused by remember { mutableStateOf(false) }
                    val focusRequester = remember { FocusRequester() }
                    // The search field appears only when there are 5 or more probes; shorter lists
                    // are shown without filtering.
                    if (probeData.value.size>=5) {
                    Row(
                            modifier = Modifier
                                    .background(colorResource(id = R.color.color_white))
                                    .padding(horizontal = 15.dp)
                                    .padding(top = 15.dp)
                                    .height(38.dp)
                                    .fillMaxWidth()
                                    .border(
                                            if (isFocused) 1.5.dp else 1.dp,
                                            if (isFocused) FWAColors.themeButton1 else FWAColors.textDisabled,
                                            RoundedCornerShape(8.dp)
                                    )
                                    .focusRequester(focusRequester)
                                    // border width and colour follow the focus state
                                    .onFocusChanged { isFocused = it.isFocused }
                                    .padding(horizontal = 10.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                                painter = painterResource(id = R.drawable.ic_toolbar_search),
                                contentDescription = null,
                                modifier = Modifier.padding(end = 8.dp),
                                tint = FWAColors.textTertiary
                        )



                        // Submitting clears focus and hides the keyboard when the query is empty
                        // or passes isValidString; otherwise the keyboard stays up. Filtering does
                        // not depend on this, since it follows every keystroke.
                        val onSearchAction = {
                            focusManager.clearFocus()
                            if (searchQuery.value.isEmpty() || searchQuery.value.isValidString()) {
                                keyboardController?.hide()
                            }
                        }

                        val textStyle = LocalTextStyle.current.copy(
                                color = FWAColors.textPrimary,
                                fontSize = 16.sp,
                        )

                        // Each keystroke updates searchQuery, which recomposes the list below with
                        // a new filter.
                        BasicTextField(
                                value = searchQuery.value,
                                onValueChange = { query ->
                                    searchQuery.value = query
                                },
                                modifier = Modifier
                                        .fillMaxWidth()
                                        .weight(1f),
                                textStyle = textStyle,
                                keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(onSearch = { onSearchAction() }),
                                singleLine = true,
                                cursorBrush = SolidColor(FWAColors.themeButton1),
                                decorationBox = { innerTextField ->
                                    Box(
                                            modifier = Modifier,
                                            contentAlignment = Alignment.TopStart
                                    ) {
                                        // The placeholder is drawn under the inner field only
                                        // while the query is empty.
                                        if (searchQuery.value.isEmpty()) {
                                            Text(
                                                    text = "Search Probe",
                                                    color = FWAColors.textTertiary,
                                                    fontSize = 16.sp
                                            )
                                        }
                                        innerTextField()
                                    }
                                }
                        )
                    }

                    }

                    LazyColumn(
                            modifier = Modifier
                                    .background(colorResource(id = R.color.color_white))
                                    .fillMaxSize()
                                    .padding(top = 15.dp)
                    ) {
                        val selectedProbeID =
                                OPMDelegate.dINSTANCE.selectedProbeID
                        val selectedProbeName =
                                OPMDelegate.dINSTANCE.selectedProbeName
                        // Filtering is a case-sensitive substring match on the display name. For
                        // example, "edge" matches "edge-01" but not "Edge-01", and an empty query
                        // keeps every probe.
                        val filteredProbes = probeData.value.filter {
                            it.probeDisplayName.contains(searchQuery.value)
                        }

                        items(
                                count = filteredProbes.size,
                        ) { index ->
                            val data = filteredProbes[index]

                            val onItemClick = remember(data, index, onProbeSelected) {

                                {
                                    // Only the first row or a row with severity "5" reacts to a
                                    // tap; taps on other rows do nothing. The first row is
                                    // taken from the unfiltered probe list, so filtering does
                                    // not enable another row.
                                    if(probeData.value.indexOf(data)==0||data.severity == "5") {
                                        // Picking the "All Probes" row passes "false" as the last
                                        // argument; every other row passes "true".
                                        onProbeSelected(
                                                data.probeDisplayName,
                                                data.probeID,
                                                if (data.probeDisplayName == "All Probes") "false" else "true"
                                        )

                                    }



                                }


                            }

                            Row(
                                    modifier = Modifier
                                            .padding(horizontal = 15.dp, vertical = 2.5.dp)
                                            .background(
                                                    colorResource(id = R.color.probeItemTint),
                                                    shape = RoundedCornerShape(8.dp)
                                            )
                                            .fillMaxSize()
                                            .clickable(
                                                    onClick = onItemClick
                                            ),
                                    horizontalArrangement = Arrangement.Start,
                                    verticalAlignment = Alignment.CenterVertically
                            ) {

                                // The status icon is drawn only for probes with a severity, so
                                // rows without one start directly with the name.
                                if(data.severity!=null) {


                                    // Severity "5" shows the up icon and any other non-null value
                                    // shows the down icon, matching the header counts.
                                    val iconResource =
                                            if (data.severity == "5") R.drawable.probe_up else R.drawable.probe_down

                                    Icon(
                                            painter = painterResource(id = iconResource),
                                            contentDescription = null,
                                            modifier = Modifier.padding(
                                                    start = 15.dp,
                                                    top = 13.dp,
                                                    bottom = 13.dp
                                            ),
                                            tint = ComposeColor.Unspecified
                                    )
                                }


                                Text(
                                        text = data.probeDisplayName,
                                        modifier = Modifier.padding(
                                                start = if (data.probeDisplayName == "All Probes") 15.dp else 5.dp,
                                                top = 13.dp,
                                                bottom = 13.dp
                                        ),
                                        style = TextStyle(
                                                color = if (data.severity == "5" || probeData.value.indexOf(data)==0) colorResource(id = R.color.text_content_light) else colorResource(
                                                        id = R.color.LtTextContentDim
                                                ),
                                                fontSize = 15.sp,
                                                fontFamily = FontFamily(Font(R.font.roboto_regular))
                                        )
                                )

                                Spacer(modifier = Modifier
                                        .weight(1f)
                                        )

                                // the device count column is as wide as the longest count in the list
                                if ( filteredProbes.map{it.deviceCount}.filterNotNull().maxByOrNull { it.length }!=null&&data.deviceCount!=null) {

                                    // x is the length of the longest non-null device count among
                                    // the filtered probes. For example, counts "7", "120" and "35"
                                    // give x = 3, so "999" is measured and every count column
                                    // takes that width.
                                    val x =
                                            filteredProbes.map { it.deviceCount }.filterNotNull().maxByOrNull { it.length }!!.length

                                    val deviceCountText = "9".repeat(x)


                                    // measureTextWidth already adds 23 dp to the measured text,
                                    // and 5 dp more here makes the column 28 dp wider than the
                                    // nines.
                                    val textnew = measureTextWidth(deviceCountText)+5.dp
                                    Row(
                                            modifier = Modifier
                                                    .padding(end = 15.dp)
                                                    .width(textnew),
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top
                                    ) {

                                    Icon(
                                            painter = painterResource(id = R.drawable.device_count_probe),
                                            contentDescription = null,
                                            modifier = Modifier,
                                            tint = if (data.severity == "5" || probeData.value.indexOf(data)==0) ComposeColor.Unspecified else colorResource(
                                                    id = R.color.LtTextContentDim
                                            )
                                    )
                                    Text(
                                            text = data.deviceCount,
                                            modifier = Modifier.padding(start = 5.dp),
                                            style = TextStyle(
                                                    color = if (data.severity == "5" || probeData.value.indexOf(data)==0) colorResource(
                                                            id = R.color.text_primary
                                                    ) else colorResource(id = R.color.LtTextContentDim),
                                                    fontSize = 14.sp,
                                                    fontFamily = FontFamily(Font(R.font.roboto_regular))
                                            ),
                                            maxLines = 1
                                    )

                                    }
                                }


                                // The radio is filled only when both the name and the ID equal the
                                // values stored on OPMDelegate. Rows that cannot be tapped get a
                                // transparent tint, so their radio is invisible.
                                Icon(
                                        painter = painterResource(
                                                id =
                                                if (data.probeDisplayName == selectedProbeName && data.probeID == selectedProbeID)
                                                    R.drawable.radio_selected
                                                else R.drawable.radio_unselected
                                        ),
                                        contentDescription = null,
                                        modifier = Modifier.padding(
                                                start = 10.dp,
                                                end = 15.dp
                                        ),
                                        tint = if (probeData.value.indexOf(data)==0 || data.severity == "5") ComposeColor.Unspecified else ComposeColor.Transparent
                                )
                            }
                        }
                    }
                }

                ProbeSelectionViewModel.ApiResult.ERROR -> {
                    // The retry button calls getProbeList again, which moves currentState back
                    // through the loading branch.
                    ErrorScreen(
                            probeViewModel.errorMessage,
                            onRetry = { probeViewModel.getProbeList() }
                    )
                }
                ProbeSelectionViewModel.ApiResult.NO_INTERNET -> {
                    ErrorScreen(
                            stringResource(id = R.string.tools_noNetwork),
                            onRetry = { probeViewModel.getProbeList() }
                    )

                }
                ProbeSelectionViewModel.ApiResult.TIMEOUT -> {
                    ErrorScreen(
                            stringResource(id = R.string.request_timeout),
                            onRetry = { probeViewModel.getProbeList() }
                    )
                }
            }
        }
    }
}

/**
 * Returns as many nines as the input has characters, for example "1234" gives "9999" and an empty
 * string gives an empty string.
 */
fun maxNines(n: String): String {
    val length = n.length
    return "9".repeat(length)
}
@Composable
fun measureTextWidth(text: String): Dp {
    val textMeasurer = rememberTextMeasurer()
    // The text is measured with the same 14 sp regular font as the device count text in the list
    // rows.
    val size = textMeasurer.measure(AnnotatedString(text), TextStyle(
            fontSize = 14.sp,
            fontFamily = FontFamily(Font(R.font.roboto_regular)))).size


    val density = LocalDensity.current
    // The pixel width becomes dp for the current density, then 18 dp and 5 dp are added. For
    // example, a 40 dp measurement returns 63 dp.
    return with(density) {
        size.width.toDp() + 18.dp // Add padding to the width
    }+5.dp
}
