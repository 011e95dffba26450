/*
 * Shows alarms as a row of tabs over a paging view, one page per alarm type, and keeps that row in
 * step with the action bar and the probe picker. The first onCreateView builds everything: it
 * drops module tabs whose enabled flag is stored as "false", pairs each remaining title with its
 * value, hands both to the pager adapter and styles each tab's custom view. Later onCreateView
 * calls reuse the cached rootView. Tab state is shared through OPMDelegate (adapter, selected tab
 * position, per-tab response arrays) and through the activity-scoped view models. Picking a probe
 * replaces this fragment with a new instance that opens on the same tab.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.adapters.AlarmsViewPagerAdapter
import com.calvodex.opm.android.fragments.probeSelection.ProbeSelectionViewModel
import com.calvodex.opm.android.onProbeSelectedExtension
import com.calvodex.opm.android.utils.CustomViewPager
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.viewmodels.AlarmsViewModel
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import org.json.JSONArray

class AlarmsMainFragment : BaseFragment(), TabLayout.OnTabSelectedListener {

    private lateinit var alarmsViewModel: AlarmsViewModel
    private lateinit var probeViewModel: ProbeSelectionViewModel
    private var rootView: View? = null
    private var safeContext: Context? = null
    private var viewPager: CustomViewPager? = null
    private var tabLayout: TabLayout? = null
    private var font1: Typeface? = null
    private var font2: Typeface? = null
    private var actionBarView: View? = null
    private var actionbarTitle: TextView? = null
    private var supportActionBar: ActionBar? = null
    private var actionBarParams: ActionBar.LayoutParams? = null
    private var adapter: AlarmsViewPagerAdapter? = null
    /**
     * Structural equality means that assigning showSheet the value it already holds (false to
     * false) does not notify its Compose readers.
     */
    private val policy = structuralEqualityPolicy<Boolean>()
    /**
     * Opens and closes the probe sheet. It is handed both to setupProbeIconAndSheet and to
     * onProbeSelectedExtension, so both work on the same state.
     */
    private val showSheet = mutableStateOf(false, policy)
    // The alertType of each visible tab, in tab order (module tabs of disabled modules left out).
    private val tabValues: MutableList<String> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The retained instance keeps its fields, including rootView, across configuration
        // changes. This is why onCreateView can find rootView already set and reuse it.
        retainInstance = true
        setHasOptionsMenu(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Holds the fragment arguments, which are forwarded to the adapter when present.
        var mainBundle: Bundle?
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.alarms_pageradapter_layout, container,
                false
            )
            safeContext = context
            OPMDelegate.dINSTANCE.paused = false
            viewPager = rootView?.findViewById(R.id.alarmsViewPager)
            // With state saving off, the pager does not restore its own page. The starting tab
            // comes only from the eventTypeFilter lookup near the end of setup.
            viewPager?.isSaveEnabled = false
            // On tablets, every page change calls notifyDataSetChanged, which makes the pager
            // query its adapter again.
            if (OPMDelegate.dINSTANCE.isTablet()) {
                viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {

                    }

                    override fun onPageSelected(position: Int) {
                        viewPager?.adapter?.notifyDataSetChanged()
                    }

                    override fun onPageScrollStateChanged(state: Int) {

                    }
                })
            }
            // Every setup step is in one try block. An exception stops the remaining steps, and
            // the view is still returned as built up to that point.
            try {
                mainBundle = arguments
                // Both view models are scoped to the activity, so other fragments of the same
                // activity share their state.
                alarmsViewModel = ViewModelProvider(requireActivity()).get(AlarmsViewModel::class.java)
                probeViewModel = ViewModelProvider(requireActivity()).get(ProbeSelectionViewModel::class.java)
                adapter = AlarmsViewPagerAdapter(childFragmentManager)
                // Publishes this adapter through the shared delegate so code outside this fragment
                // can reach it.
                OPMDelegate.dINSTANCE.adapter = adapter
                if (mainBundle != null) adapter?.mainBundle = mainBundle
                val titleArray = safeContext?.resources?.getStringArray(R.array.alarms_dropdown_displaylist)
                val finalArray: MutableList<String> = mutableListOf()
                // Module tabs are only shown when the module is enabled
                titleArray?.let {
                    // Titles are matched ignoring case. Each module tab is kept unless its stored
                    // flag reads "false" in any case. A missing flag defaults to "false", so that
                    // tab is hidden; any other stored value, such as "true", shows it.
                    for (i in it.indices) {
                        if (titleArray[i].equals("NFA", true)) {
                            if (!OPMDelegate.dINSTANCE.readEncryptedValue("isNFAEnabled", "false")
                                    .equals("false", true)
                            ) {
                                finalArray.add(titleArray[i])
                            }

                        } else if (titleArray[i].equals("NCM", true)) {
                            if (!OPMDelegate.dINSTANCE.readEncryptedValue("isNCMEnabled", "false")
                                    .equals("false", true)
                            ) {
                                finalArray.add(titleArray[i])
                            }

                        } else if (titleArray[i].equals("Firewall", true)) {
                            if (!OPMDelegate.dINSTANCE.readEncryptedValue("isFWAEnabled", "false")
                                    .equals("false", true)
                            ) {
                                finalArray.add(titleArray[i])
                            }

                        } else if (titleArray[i].equals("Storage", true)) {
                            if (!OPMDelegate.dINSTANCE.readEncryptedValue("isSTOEnabled", "false")
                                    .equals("false", true)
                            ) {
                                finalArray.add(titleArray[i])
                            }
                        } else {
                            finalArray.add(titleArray[i])
                        }
                    }
                }
                val newArray = finalArray.toTypedArray()
                val valueArray = safeContext?.resources?.getStringArray(R.array.alarms_dropdown_display_values)
                // Keeps titles and values aligned by index in the full arrays. For example, with
                // titles [Active, NFA, Firewall] and NFA disabled, finalArray is [Active,
                // Firewall], and tabValues gets the values at indices 0 and 2. getOrNull skips any
                // index past the end of the value array.
                titleArray?.forEachIndexed { i, t -> if (t in finalArray) valueArray?.getOrNull(i)?.let { tabValues.add(it) } }
                adapter?.valueList = tabValues.toTypedArray()
                adapter?.titleList = newArray
                viewPager?.adapter = adapter
                viewPager?.disableScroll(true)
                viewPager?.invalidate()
                // The ArrayList constructor argument is only a capacity, so the list starts empty.
                // The repeat then adds one empty JSONArray per tab, making the list the same size
                // as titleList.
                adapter?.titleList?.size?.let {
                    OPMDelegate.dINSTANCE.alarmPageResponses = ArrayList(it)
                    repeat(adapter?.titleList!!.size) {
                        OPMDelegate.dINSTANCE.alarmPageResponses.add(JSONArray())
                    }
                }

                tabLayout = rootView?.findViewById(R.id.alarmsTabLayout)
                // The tabs are created from the adapter's pages. With autoRefresh false, the tabs
                // are not rebuilt when the adapter later reports a change, so the custom views set
                // below stay in place.
                tabLayout?.setupWithViewPager(viewPager, false)
                OPMUtil.setAlarmsMainFragment(this)
                font1 = safeContext?.assets?.let {
                    Typeface.createFromAsset(
                        it,
                        "fonts/Roboto-Regular.ttf"
                    )
                }
                font2 = safeContext?.assets?.let {
                    Typeface.createFromAsset(
                        it,
                        "fonts/Roboto-Medium.ttf"
                    )
                }

                val tabsCount = tabLayout?.tabCount?: 0
                // Tab i shows newArray[i] because the adapter's titleList is newArray and the tabs
                // were created from the adapter.
                for (i in 0 until tabsCount)
                {
                    val useTab: TextView
                    val tab = tabLayout?.getTabAt(i)
                    if (tab != null) {
                        // With a null root, layout parameters declared on the XML root are not
                        // applied.
                        val v = inflater.inflate(R.layout.customtab_layout, null)
                        useTab = v.findViewById(R.id.tab)
                        useTab.text = newArray[i]
                        // Tab 0 is styled as selected by hand. TabLayout selects the first tab
                        // before this listener is registered, so onTabSelected never runs for that
                        // first selection.
                        if (i == 0) 
                        {      
                            safeContext?.let {
                                useTab.background =  ResourcesCompat.getDrawable(it.resources, R.drawable.alarm_tab_background_selected, it.theme)
                            }
                            useTab.setTextColor(Color.parseColor("#ffffff"))
                            useTab.typeface = font2
                        }
                        tab.customView = v
                    }
                }

                // Registered only after every tab has its custom view, because the selection
                // handlers look up R.id.tab inside that view.
                tabLayout?.addOnTabSelectedListener(this)

                val inflate = safeContext?.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater?
                if (inflate != null) {
                    actionBarView = inflate.inflate(R.layout.action_bar, null)
                    actionBarParams = ActionBar.LayoutParams(
                        ActionBar.LayoutParams.MATCH_PARENT,
                        ActionBar.LayoutParams.WRAP_CONTENT,
                        Gravity.CENTER
                    )
                    actionbarTitle = actionBarView?.findViewById(R.id.title)
                }
                // Needs actionBarView, which is only set when the inflater service was found
                // above.
                initActionBar()
                val eventTypeToLoad = arguments?.getString("eventTypeFilter") ?: "ActiveAlarms"
                // indexOfFirst returns -1 when no value matches, and coerceAtLeast turns that into
                // tab 0. For example, a filter "Unknown" gives -1 and then 0. Selecting an index
                // other than 0 fires onTabSelected and onTabUnselected, which restyle the tabs.
                // Selecting 0 again only reaches the empty onTabReselected.
                val tabToSelect = tabValues.indexOfFirst { it.equals(eventTypeToLoad, true) }.coerceAtLeast(0)
                tabLayout?.getTabAt(tabToSelect)?.select()
                OPMDelegate.selectedAlarmTabPosition = tabToSelect
            } catch (ignore: Exception) {
            }
        } else {
            // A view can only have one parent, and adding a view that still has a parent throws
            // IllegalStateException. So the cached rootView is detached before being returned
            // again.
            val parent = rootView?.parent
            (parent as? ViewGroup).also {
                it?.removeView(rootView)
            }
        }
        return rootView
    }


    /**
     * Does nothing unless the host activity is a SliderBaseActivity with a support action bar and
     * actionBarView was inflated. It is called from onCreateView, onResume and after a probe
     * change, so it re-applies the custom view and title every time.
     */
    private fun initActionBar() {
        supportActionBar = (activity as? SliderBaseActivity)?.supportActionBar
        if (supportActionBar != null && actionBarView != null) {
            supportActionBar?.customView = actionBarView
            supportActionBar?.setDisplayShowTitleEnabled(true)
            supportActionBar?.setIcon(null)
            actionbarTitle?.text = getString(R.string.navigationdrawer_alarms)
            actionbarTitle?.gravity = Gravity.LEFT
            OPMDelegate.dINSTANCE.setupProbeIconAndSheet(
                actionBarView,
                showSheet,
                probeViewModel,
                onProbeSelected,
                null,
                null,
                null,
                null
            )
        }
    }

    /**
     * Stored as a property so the same callback object is passed to setupProbeIconAndSheet each
     * time. initFragmentAction stores the current tab's value under eventTypeFilter, falling back
     * to "ActiveAlarms" when the saved position is out of range. The new instance reads that key
     * in onCreateView and opens on the same tab. commitAllowingStateLoss commits even after the
     * activity state has been saved, at the cost of losing the transaction if that state is later
     * restored.
     */
    private val onProbeSelected: (String, String, String) -> Unit =
        { probeName, probeID, isProbeSelected ->
            onProbeSelectedExtension(
                context = context,
                probeName = probeName,
                probeID = probeID,
                isProbeSelected = isProbeSelected,
                showSheet = showSheet,
                initFragmentAction = {
                    val params = HashMap<String, String>()
                    params["probeSelectedFrom"] = "Alarms Fragment"
                    AppticsEvents.addEvent(ZAEvents.Probe.ZA_PROBE_SELECTED, params.asJson())
                    initActionBar()
                    val b = Bundle()
                    b.putString(
                        "eventTypeFilter", tabValues.getOrNull(OPMDelegate.selectedAlarmTabPosition) ?: "ActiveAlarms"
                    )
                    b.putString("text", "Alarms")
                    b.putBoolean("shouldReset", true)
                    val newFragment: BaseFragment = AlarmsMainFragment()
                    newFragment.arguments = b
                    val transaction: FragmentTransaction =
                        parentFragmentManager.beginTransaction()
                    transaction.replace(R.id.container, newFragment)
                    transaction.commitAllowingStateLoss()
                }
            )
        }

    override fun onResume() {
        super.onResume()
        initActionBar()
        // An empty back stack means this is a top-level screen, so navigation is shown. Otherwise
        // the up arrow is enabled and the drawer is hidden.
        if ((activity?.supportFragmentManager?.backStackEntryCount ?: 0) == 0) {
            actionbarTitle?.gravity = Gravity.LEFT
            ((activity as? SliderBaseActivity)?.showNavigation())
        } else {
            actionbarTitle?.gravity = Gravity.START
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            (activity as? SliderBaseActivity)?.hideDrawer()
        }
    }

    /**
     * Ignored for tabs without a custom view. prevPosition is one less than the selected position,
     * and 0 for the first tab. For example, selecting tab 3 sets it to 2, and selecting tab 0 sets
     * it to 0.
     */
    override fun onTabSelected(tab: TabLayout.Tab?) {
        val selectedView = tab?.customView
        selectedView?.also {
            if (tab != null) {
                alarmsViewModel.updateCurrentAlarm(tab.position)
                alarmsViewModel.stopPreLoading = true
                OPMDelegate.selectedAlarmTabPosition = tab.position
                if (tab.position == 0) {
                    alarmsViewModel.prevPosition = 0
                } else {
                    alarmsViewModel.prevPosition = tab.position - 1
                }
                val useTab: TextView = it.findViewById(R.id.tab)
                useTab.setTextColor(Color.parseColor("#ffffff"))
                useTab.typeface = font2
                safeContext?.let {
                    useTab.background = ResourcesCompat.getDrawable(it.resources, R.drawable.alarm_tab_background_selected, it.theme)
                }
                hideKeyboard()
            }
        }
    }

    /**
     * Restyles the tab being left as unselected, in semi-transparent white on the tab background
     * colour. It then asks the adapter for the page at that position and, when it is an
     * OPMAlarmsFragment, ends its action mode. A null tab falls back to position 0. Any exception
     * from this page lookup is swallowed.
     */
    override fun onTabUnselected(tab: TabLayout.Tab?) {
        val selectedView = tab?.customView
        selectedView?.let {
            if (tab != null) {
                val useTab: TextView = it.findViewById(R.id.tab)
                useTab.setTextColor(Color.parseColor("#80ffffff"))
                useTab.typeface = font1
                safeContext?.let {
                    useTab.setBackgroundColor(it.resources.getColor(R.color.home_tab_background, it.theme))
                }
            }
        }

        try {
            val frag = viewPager?.let {
                adapter?.instantiateItem(
                    it as ViewGroup,
                    tab?.position ?: 0
                )
            } as? OPMAlarmsFragment
            frag?.finishActionMode()
        } catch (ignore: Exception) {
        }
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {

    }

    /**
     * The isInitialized check avoids UninitializedPropertyAccessException when setup failed or
     * never ran before alarmsViewModel was assigned.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (this::alarmsViewModel.isInitialized) {
            alarmsViewModel.reset()
        }
        try {
            resetList()
        } catch (ignore: Exception) {
        }

        safeContext = null
    }

    /**
     * Replaces the shared per-tab responses with new empty arrays, one per title, the same way
     * setup does. Nothing changes when the adapter or its titleList is null.
     */
    private fun resetList() {
        if (adapter?.titleList != null) {
            OPMDelegate.dINSTANCE.alarmPageResponses =
                ArrayList(adapter?.titleList!!.size)
            repeat(adapter?.titleList!!.size) {
                OPMDelegate.dINSTANCE.alarmPageResponses.add(JSONArray())
            }
        }
    }
}
