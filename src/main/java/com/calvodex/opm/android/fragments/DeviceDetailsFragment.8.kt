package com.calvodex.opm.android.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import java.net.MalformedURLException
import java.net.URL
import java.util.Properties

/**
 * Shows a device's details, performance monitor and snapshot tabs, and builds each snapshot tab's
 * request from its snap element.
 */
class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
    ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
    RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell,
    ProbesslListener {
    lateinit var columnKeys: Array<String?>
    lateinit var columnNames: Array<String?>
    /**
     * Picks deviceName or name as the query key for the device in tab requests.
     */
    private var iswlc = false

    // Request and response details
    private var snapshotname: String = ""
    /**
     * Maps column value keys to display labels.
     */
    private var properties = Properties()
    private var deviceName: String? = null
    private var snapelements: MutableList<SnapListClass>? = null
    /**
     * One entry per tab position, mapping a tab id to its snap ids.
     */
    private var listoftabwidgets: MutableList<HashMap<String, ArrayList<String>>> = ArrayList()

    // Views
    private var tabLayout: TabLayout? = null
    private var detailLayout: LinearLayout? = null
    private var fabAction: FloatingActionButton? = null
    /**
     * True only while the last tab is selected.
     */
    private var isPerformanceSelected = false
    private var content: RelativeLayout? = null
    private var performanceList: RecyclerView? = null
    private var wlan_recylcer: RecyclerView? = null
    private var performLayout: HorizontalScrollView? = null
    private var device_details_refresh_layout: ActionBarRefreshLayout? = null
    private var fragmentcontainer: FragmentContainerView? = null
    private var sub_loadingView: View? = null
    private var sub_emptyView: View? = null
    private var product_context: String? = null
    private var prbkey: String? = null
    private var prburl: String? = null
    private var common_ur_request: URL? = null
    /**
     * Tab ids in tab order, used as keys into listoftabwidgets.
     */
    private var tabids: MutableList<String> = ArrayList()
    private var font2: Typeface? = null

    /**
     * This function is for to select perticular tab.
     */
    override fun onTabSelected(tab: TabLayout.Tab) {

        // Without a network only a toast appears; the tab still switches and requests are still
        // attempted.
        if (!OPMUtil.checkNetworkConnection()) {
            activity?.let {
                UIUtil.INSTANCES.showToastError(
                    it,
                    requireActivity().getString(R.string.no_network)
                )
            }
        }
        // Views left over from the previous tab are reset before the new tab sets its own.
        wlan_recylcer!!.visibility = View.GONE
        performanceList!!.visibility = View.GONE
        performLayout!!.removeAllViews()


        val tabPos = tab.position
        if (tab.customView != null) {
            val mTabTv = tab.customView!!.findViewById<TextView>(R.id.tab)
            mTabTv.setTextColor(Color.parseColor("#ffffff"))
            mTabTv.typeface = font2
            mTabTv.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
            hideKeyboard()
            content!!.visibility = View.VISIBLE

            // The last tab is always the performance monitor; it hides the action button and turns
            // off pull-to-refresh.
            if (tabPos == tabLayout!!.tabCount - 1) {
                fabAction!!.hide()
                isPerformanceSelected = true
                detailLayout!!.visibility = View.GONE
                device_details_refresh_layout!!.isEnabled = false
                showPerformanceMonitor()
            } else if (tab.position == 0) {
                isPerformanceSelected = false
                fragmentcontainer!!.visibility = View.GONE
                sub_emptyView!!.visibility = View.GONE
                performanceList!!.visibility = View.GONE
                detailLayout!!.visibility = View.VISIBLE
                device_details_refresh_layout!!.isEnabled = true
                if (sub_loadingView != null) {
                    sub_loadingView!!.visibility = View.GONE
                }
                fabAction!!.show()
            } else {
                isPerformanceSelected = false
                fragmentcontainer!!.visibility = View.GONE
                if (sub_loadingView != null) {
                    sub_loadingView!!.visibility = View.VISIBLE
                }
                sub_emptyView!!.visibility = View.GONE
                fabAction!!.hide()
                detailLayout!!.visibility = View.GONE
                val tabtext: String
                // A tab without text gets an empty title, which matches no dname or plural.
                if (tab.text != null) {
                    tabtext = tab.text.toString()
                } else {
                    tabtext = ""
                }


                // Every element is checked, so each match sends its own request for the same tab.
                for (k in 0 until snapelements!!.size) {
                    // Tabs may carry the plural label, so a dname of "Interface" also matches a
                    // tab titled "Interfaces".
                    val count = snapelements!![k].dname + "s" as String
                    var apikey: String? = LoginUtil.apikey

                    // An empty snapshot name or WLC_OPM matches elements by tab title; any other
                    // snapshot matches by the snap id stored for the tab's position.
                    if (snapshotname.isEmpty() || snapshotname.equals(
                            "WLC_OPM",
                            ignoreCase = true
                        )
                    ) {
                        if (tabtext.equals(
                                snapelements!![k].dname,
                                ignoreCase = true
                            ) || tabtext.equals(snapelements!![k].dname, ignoreCase = true)
                            || tabtext.equals(count, ignoreCase = true)
                        ) {
                            // Both arrays take the size of tab_colvalues, so tab_colkeys must hold
                            // at least as many entries.
                            columnNames = arrayOfNulls(snapelements!![k].tab_colvalues.size)
                            columnKeys = arrayOfNulls(snapelements!![k].tab_colvalues.size)
                            for (j in 0 until snapelements!![k].tab_colvalues.size) {
                                // Column labels come from the properties bundle when a key is
                                // present; otherwise the raw column value is shown.
                                if (properties.getProperty(snapelements!![k].tab_colvalues[j] as String) != null) {
                                    columnNames[j] =
                                        properties.getProperty(snapelements!![k].tab_colvalues[j] as String)
                                } else {
                                    columnNames[j] = snapelements!![k].tab_colvalues[j] as String
                                }
                                columnKeys[j] = snapelements!![k].tab_colkeys[j]
                            }

                            // The central product context authenticates with the probe key instead
                            // of the login API key.
                            if (product_context.equals(
                                    resources.getString(R.string.opm_productcontext_central),
                                    ignoreCase = true
                                )
                            ) {
                                apikey = prbkey
                            }
                            var domainName_URL: String? = null
                            // The request path is whatever follows "/client" in apiurl, so
                            // "/client/api/x" splits into "" and "/api/x" and index 1 gives
                            // "/api/x". An apiurl without "/client" has no index 1 and throws. WLC
                            // devices send the device as deviceName, others as name, and only the
                            // first extra parameter pair is appended.
                            domainName_URL = if (iswlc) {
                                if (!snapelements!![k].extraparameter_key.isEmpty()) {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&deviceName=" + deviceName + "&" + snapelements!![k].extraparameter_key[0] + "=" + snapelements!![k].extraparameter_value[0]
                                } else {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&deviceName=" + deviceName
                                }
                            } else {
                                if (!snapelements!![k].extraparameter_key.isEmpty()) {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&name=" + deviceName + "&" + snapelements!![k].extraparameter_key[0] + "=" + snapelements!![k].extraparameter_value[0]
                                } else {
                                    (snapelements!![k].apiurl!!.split("/client".toRegex())
                                        .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&name=" + deviceName
                                }
                            }
                            // Cleared first so that a failed build leaves no earlier tab's URL
                            // behind; requestcommon is skipped on that failure.
                            common_ur_request = null
                            try {
                                if (product_context.equals(
                                        resources.getString(R.string.opm_productcontext_central),
                                        ignoreCase = true
                                    )
                                ) {
                                    // The path begins with "/", so resolving it against prburl
                                    // keeps the probe's scheme, host and port but replaces its
                                    // path.
                                    common_ur_request = URL(URL(prburl), domainName_URL)
                                } else {
                                    common_ur_request = URL(
                                        LoginUtil.domainString,
                                        LoginUtil.serverName,
                                        LoginUtil.port,
                                        domainName_URL
                                    )
                                }
                                requestcommon(tabtext)
                            } catch (e: MalformedURLException) {
                                // A malformed URL leaves the tab without a request
                            }
                        }
                    } else {
                        if (!listoftabwidgets.isEmpty()) {
                            // listoftabwidgets and tabids are indexed by tab position, so both
                            // must stay aligned with the tab order.
                            val tabpositions = listoftabwidgets[tab.position]
                            val tabname = tabids[tab.position]
                            val snapids = tabpositions[tabname]
                            // Only the first snap id listed for the tab is compared.
                            if (snapids != null && snapids[0].equals(
                                    snapelements!![k].snapid,
                                    ignoreCase = true
                                )
                            ) {
                                try {
                                    var domainNameandURL: String?
                                    if (!snapelements!![k].extraparameter_key.isEmpty()) {
                                        domainNameandURL = (snapelements!![k].apiurl!!.split(
                                            "/client".toRegex()
                                        )
                                            .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + "&name=" + deviceName + "&" + snapelements!![k].extraparameter_key[0] + "=" + snapelements!![k].extraparameter_value[0]
                                    } else {
                                        domainNameandURL = "&" + snapelements!![k].parameter + "="
                                        domainNameandURL =
                                            ((snapelements!![k].apiurl!!.split("/client".toRegex())
                                                .dropLastWhile { it.isEmpty() }.toTypedArray())[1] + "?apiKey=" + apikey + domainNameandURL + deviceName)
                                    }
                                    common_ur_request = null
                                    if (product_context.equals(
                                            resources.getString(R.string.opm_productcontext_central),
                                            ignoreCase = true
                                        )
                                    ) {
                                        common_ur_request = URL(URL(prburl), domainNameandURL!!)
                                    } else {
                                        common_ur_request = URL(
                                            LoginUtil.domainString,
                                            LoginUtil.serverName,
                                            LoginUtil.port,
                                            domainNameandURL!!
                                        )
                                    }
                                    requestcommon(tabtext)
                                } catch (e: MalformedURLException) {
                                    // A malformed URL leaves the tab without a request
                                }
                            }
                        }
                    }
                    // Pull-to-refresh stays off on middle tabs, whether or not anything matched.
                    device_details_refresh_layout!!.isEnabled = false
                }
            }
        }
    }

}
