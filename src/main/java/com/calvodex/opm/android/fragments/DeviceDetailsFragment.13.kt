package com.calvodex.opm.android.fragments

import android.graphics.Color
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import java.net.MalformedURLException
import java.util.Properties
import org.json.JSONObject

class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener, RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {
    private var detailLayout: LinearLayout? = null
    private var sub_emptyView: View? = null
    private var tabLayout: TabLayout? = null
    private var tab: TabLayout.Tab? = null
    private var font2: Typeface? = null
    private var iswlc: Boolean = false
    private var moid: String? = null

    private var deviceJson: JSONObject? = null

    private var tabsList: MutableList<String>? = ArrayList()
    private var tabids: MutableList<String>? = ArrayList()
    private var forselection_tabids: MutableList<String>? = ArrayList()
    private var listoftabwidgets: MutableList<HashMap<String, ArrayList<String>>> = ArrayList()
    private var listHashMap: HashMap<String, ArrayList<String>> = HashMap()
    private var listofassociateid: ArrayList<String> = ArrayList()
    private var snapshotname: String? = null

    private var snapelements: MutableList<SnapListClass>? = null

    private var dials: String? = null

    private var properties: Properties? = null

    private var entityType: String? = null


    /**
     * Parses the device details JSON into the snapshot and tab lists, then builds the tabs
     * that fit the device type and loads the extra summary for Meraki and Nutanix devices.
     */
    private fun commonTabLayout(dial: String?, success: String?) {
        // This is the VMware host tab title when properties have no translation for the key. In
        // that case the key itself is shown.
        var tabTitle: String? = "opm.device.hostdetails"
        println("Hi 7")
        // A null result leaves all fields and tabs untouched.
        if (success == null)
            return
        try {
            // This parses the dials field. The parsed JSON stays in deviceJson for the later tab
            // and summary steps.
            deviceJson = JSONObject(dials)
            if (deviceJson!!.has("entityType")) {
                entityType = deviceJson!!.optString("entityType")
            }
            // Only tabsList and tabids start empty on each call. snapelements is replaced only
            // when snapList is present, and listoftabwidgets and forselection_tabids keep earlier
            // entries.
            tabsList = ArrayList()
            tabids = ArrayList()
            if (deviceJson!!.has("snapDetails")) {
                val snapdetail: JSONObject? = deviceJson!!.optJSONObject("snapDetails")
                if (snapdetail != null) {
                    if (snapdetail.has("snapshotName")) {
                        snapshotname = snapdetail.optString("snapshotName")
                    }

                    if (snapdetail.has("snapList")) {
                        val snaplist = snapdetail.optJSONArray("snapList")
                        snapelements = ArrayList()
                        for (i in 0 until snaplist.length()) {
                            val snapItem = SnapListClass()
                            val eachsnap = snaplist.optJSONObject(i)
                            if (eachsnap.has("snapid"))
                                snapItem.setSnapid(eachsnap.getString("snapid"))
                            if (eachsnap.has("name")) {

                                snapItem.setName(eachsnap.getString("name"))
                                // These three snapshot names are looked up under fixed property
                                // keys. When a key has no translation, the key string itself is
                                // shown.
                                if (snapItem.getName().equals("opm.nutanix.storagecontainers", true)) {
                                    if (properties!!.getProperty("webclient.nutanix.storagecontainers") != null) {
                                        snapItem.setDname(properties!!.getProperty("webclient.nutanix.storagecontainers"))
                                    } else {
                                        snapItem.setDname("webclient.nutanix.storagecontainers")

                                    }

                                } else if (snapItem.getName().equals("webclient.nutanix.vdisk", true)) {
                                    if (properties!!.getProperty("webclient.nutanix.vdisk") != null) {
                                        snapItem.setDname(properties!!.getProperty("webclient.nutanix.vdisk"))
                                    } else {
                                        snapItem.setDname("webclient.nutanix.vdisk")
                                    }

                                } else if (snapItem.getName().equals("opm.device.nutanixhosts", true)) {
                                    if (properties!!.getProperty("opm.device.nutanixhosts") != null) {
                                        snapItem.setDname(properties!!.getProperty("opm.device.nutanixhosts"))
                                    } else {
                                        snapItem.setDname("opm.device.nutanixhosts")
                                    }
                                } else {
                                    // Other snapshots are titled from their desc key. The two
                                    // virtual machine and host desc keys are shown under the map
                                    // and Nutanix host labels instead.
                                    if (properties!!.getProperty(eachsnap.getString("desc")) == null) {
                                        if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualmachinetext", true)) {
                                            snapItem.setDname("webclient.vmware.map.vmachines")
                                        } else if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualhosttext.shortform", true)) {
                                            snapItem.setDname("opm.device.nutanixhosts")
                                        } else
                                            snapItem.setDname(eachsnap.getString("desc"))
                                    } else {
                                        if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualmachinetext", true)) {
                                            snapItem.setDname(properties!!.getProperty("webclient.vmware.map.vmachines"))
                                        } else if (eachsnap.getString("desc").equals("webclient.vimonitor.virtualhosttext.shortform", true)) {
                                            snapItem.setDname(properties!!.getProperty("opm.device.nutanixhosts"))
                                        } else
                                            snapItem.setDname(properties!!.getProperty(eachsnap.getString("desc")))
                                    }
                                }
                            }


                            if (eachsnap.has("apiurl")) {
                                snapItem.setApiurl(eachsnap.optString("apiurl"))
                            }
                            // Extra parameters are read only when "parameter" is present. Key and
                            // value lists grow together, one pair per array entry, with "" for a
                            // missing field.
                            if (eachsnap.has("parameter")) {
                                snapItem.setParameter(eachsnap.optString("parameter"))
                                if (eachsnap.has("parameters")) {
                                    val param = eachsnap.optJSONArray("parameters")
                                    for (k in 0 until param.length()) {
                                        val eachparam = param.optJSONObject(k)
                                        snapItem.getExtraparameter_key().add(eachparam.optString("param"))
                                        snapItem.getExtraparameter_value().add(eachparam.optString("value"))
                                    }
                                }
                            }


                            // A broken snapshot column list still keeps the snapshot entry
                            try {
                                if (eachsnap.has("snapshotData")) {
                                    val snapData = eachsnap.optJSONObject("snapshotData")
                                    if (snapData != null){
                                        val collist = snapData.optJSONArray("colModelList")
                                        val colnames = snapData.optJSONArray("colNamesList")

                                        if (collist != null) {
                                            // checked marks hidden columns so the second pass can
                                            // skip the same indexes in colNamesList. This keeps
                                            // tab_colkeys and tab_colvalues in the same order and
                                            // length. With hidden flags [false, true, false], the
                                            // keys are names 0 and 2, and the values are
                                            // colNamesList[0] and colNamesList[2].
                                            val checked = BooleanArray(collist.length())
                                            for (j in 0 until collist.length()) {
                                                val eachcollist = collist.optJSONObject(j)
                                                if (eachcollist.has("hidden")) {
                                                    if (eachcollist.optBoolean("hidden")) {
                                                        checked[j] = true
                                                    } else {
                                                        checked[j] = false
                                                        snapItem.getTab_colkeys().add(eachcollist.optString("name"))
                                                    }
                                                } else {
                                                    checked[j] = false
                                                    snapItem.getTab_colkeys().add(eachcollist.optString("name"))
                                                }
                                            }
                                            // If colNamesList is absent, this pass throws after
                                            // the keys are already added. The catch below then
                                            // keeps the snapshot with keys but no values.
                                            for (k in 0 until collist.length()) {
                                                if (!checked[k]) {
                                                    snapItem.getTab_colvalues().add(colnames.optString(k))
                                                }
                                            }
                                        }
                                    }else {
                                        // When snapshotData is an array rather than an object,
                                        // only its first element supplies the columns.
                                        val snapDatas = eachsnap.optJSONArray("snapshotData")
                                        if (snapDatas != null) {
                                            val collist = snapDatas.optJSONObject(0).optJSONArray("colModelList")
                                            val colnames = snapDatas.optJSONObject(0).optJSONArray("colNamesList")
                                            val checked = BooleanArray(collist.length())
                                            for (j in 0 until collist.length()) {
                                                val eachcollist = collist.optJSONObject(j)
                                                if (eachcollist.has("hidden")) {
                                                    if (eachcollist.optBoolean("hidden")) {
                                                        checked[j] = true
                                                    } else {
                                                        checked[j] = false
                                                        snapItem.getTab_colkeys().add(eachcollist.optString("name"))
                                                    }
                                                } else {
                                                    checked[j] = false
                                                    snapItem.getTab_colkeys().add(eachcollist.optString("name"))
                                                }
                                            }
                                            for (k in 0 until collist.length()) {
                                                if (!checked[k]) {
                                                    snapItem.getTab_colvalues().add(colnames.optString(k))
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (e: Exception) {
                            }
                            // Every entry in snapList becomes a snapshot item, even when its
                            // column data failed to parse.
                            snapelements?.add(snapItem)
                        }
                    }

                    if (snapdetail.has("tabs")) {
                        try {
                            val tapObjet = snapdetail.optJSONObject("tabs")
                            if (tapObjet != null) {
                                if (tapObjet.has("tabs")) {

                                    val tabs = tapObjet.optJSONArray("tabs")
                                    if (tabs != null) {
                                        // l counts only the tabs kept in tabids, while m indexes
                                        // tabsList, which also keeps the interface tab. For tabs
                                        // [A, intf, B], tabsList is [A, intf, B], tabids is [idA,
                                        // idB], and B's widgets are read with l = 1.
                                        var l = 0
                                        for (m in 0 until tabs.length()) {
                                            tabsList!!.add(tabs.getJSONObject(m).optString("name"))
                                            // The interface tab name stays in tabsList but gets no
                                            // tab id or widget map.
                                            if (!tabsList!![m].equals("webclient.devices.details.intf", true)) {
                                                tabids!!.add(tabs.getJSONObject(m).optString("tabid"))
                                                // Each kept tab adds its own single-entry map to
                                                // listoftabwidgets, so that list follows tabids
                                                // order.
                                                listHashMap = HashMap()
                                                if (tapObjet.has("tabWidgets")) {
                                                    val widgets = tapObjet.optJSONObject("tabWidgets")
                                                    if (widgets != null) {
                                                        val arrays = widgets.optJSONArray(tabids!![l])
                                                        if (arrays != null) {
                                                            // A new association list is made only when this tab
                                                            // has a widget array. Otherwise the map below gets
                                                            // whatever list listofassociateid last held.
                                                            listofassociateid = ArrayList()
                                                            for (k in 0 until arrays.length()) {
                                                                val eacharray = arrays.optJSONObject(k)
                                                                if (eacharray.has("ASSOCIATIONID")) {
                                                                    // forselection_tabids collects the association ids
                                                                    // of every tab in one flat list. Unlike tabsList and
                                                                    // tabids, it is not cleared at the start of a call.
                                                                    forselection_tabids!!.add(eacharray.optString("ASSOCIATIONID"))
                                                                    listofassociateid.add(eacharray.optString("ASSOCIATIONID"))
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                listHashMap[tabids!![l]] = listofassociateid
                                                listoftabwidgets.add(listHashMap)
                                                l++
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }

            // moID is read even when there are no snapDetails. optString gives "" when it is
            // absent.
            moid = deviceJson!!.optString("moID")
            // Tabs are built only while the layout has none, so a later call refreshes the parsed
            // data and the summary calls but leaves the existing tabs as they are.
            if (tabLayout!!.tabCount == 0) {
                if (deviceJson!!.optBoolean("isOPMWLC")) {
                    iswlc = true
                    // The WLC layout builds one tab per tabsList entry. The first tab has a fixed
                    // title, the last is the performance monitor, and each middle tab i is titled
                    // from tabsList[i + 1]. With four entries the tabs are: WLC details,
                    // tabsList[2], tabsList[3], perf monitor. tabsList[0] and tabsList[1] never
                    // give a title.
                    for (i in 0 until tabsList!!.size) {
                        if (i != tabsList!!.size - 1) {
                            if (i == 0) {
                                tabLayout!!.addTab(tabLayout!!.newTab().setText(resources.getString(R.string.device_detail_wlc_details)))
                            } else if (properties!!.getProperty(tabsList!![i + 1]) == null) {
                                tabLayout!!.addTab(tabLayout!!.newTab().setText(tabsList!![i + 1]))
                            } else {
                                tabLayout!!.addTab(tabLayout!!.newTab().setText(properties!!.getProperty(tabsList!![i + 1])))
                            }
                        } else {
                            tabLayout!!.addTab(tabLayout!!.newTab().setText(properties!!.getProperty("webclient.map.perfmonitor.subheading")))
                        }
                    }
                    // Replace the plain tabs with the custom tab views
                    for (i in 0 until tabLayout!!.tabCount) {
                        if (i != tabLayout!!.tabCount - 1) {
                            tab = tabLayout!!.getTabAt(i)
                            if (tab != null) {
                                val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                                val tabText = view.findViewById<TextView>(R.id.tab)
                                if (i == 0) {
                                    tabText.text = resources.getString(R.string.device_detail_wlc_details)
                                } else if (properties!!.getProperty(tabsList!![i + 1]) == null) {
                                    tabText.text = tabsList!![i + 1]
                                } else {
                                    tabText.text = properties!!.getProperty(tabsList!![i + 1])
                                }
                                if (i == 0) {
                                    tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
                                    tabText.setTextColor(Color.parseColor("#ffffff"))
                                    tabText.typeface = font2
                                }
                                tab!!.customView = view
                            }
                        } else {
                            tab = tabLayout!!.getTabAt(i)
                            if (tab != null) {
                                val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                                view.findViewById<TextView>(R.id.tab).text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                                tab!!.customView = view
                            }
                        }
                    }
                    tabLayout!!.addOnTabSelectedListener(this)
                } else if (entityType.equals("VMware-Host", true) || entityType.equals("VMware-vCenter", true)) {
                    // A VMware host gets 4 tabs and a vCenter gets 5. The first tab is the details
                    // tab, the last is the performance monitor, and each middle tab i is titled
                    // from tabsList[i].
                    var tabCount = 4
                    // This check is case-sensitive, unlike the one above. Any other casing that
                    // passed the check above takes the vCenter title and count.
                    if (entityType == "VMware-Host") {
                        if (properties!!.getProperty("opm.device.hostdetails") != null) {
                            tabTitle = properties!!.getProperty("opm.device.hostdetails")
                        }
                    } else {
                        tabTitle = "vCenter Details"
                        tabCount = 5
                    }
                    // The per-tab catch means that a short tabsList only drops the tab whose index
                    // is out of range. The other tabs are still added.
                    for (i in 0 until tabCount) {
                        // A tab that fails to build is skipped
                        try {
                            tab = tabLayout!!.newTab()
                            val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                            val tabText = view.findViewById<TextView>(R.id.tab)
                            if (i == 0) {
                                tabText.text = tabTitle
                                tab!!.text = tabTitle
                                tabText.setBackgroundColor(resources.getColor(R.color.login_bg_color))
                                tabText.setTextColor(Color.parseColor("#ffffff"))
                                tabText.typeface = font2
                            } else if (i == tabCount - 1) {
                                tab!!.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                                tabText.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            } else if (properties!!.getProperty(tabsList!![i]) == null) {
                                tab!!.text = tabsList!![i]
                                tabText.text = tabsList!![i]
                            } else {
                                tab!!.text = properties!!.getProperty(tabsList!![i])
                                tabText.text = properties!!.getProperty(tabsList!![i])
                            }
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                            tabLayout!!.addOnTabSelectedListener(this)
                        } catch (e: Exception) {
                        }
                    }
                } else if (snapshotname.equals("OPMMerakiMS", true) || snapshotname.equals("OPMMerakiMR", true) || snapshotname.equals("OPMMerakiMV", true) || snapshotname.equals("OPMMerakiMX", true) || snapshotname.equals("OPMMerakiMG", true)) {
                    // MS and MR switches get 4 tabs, and the other Meraki models get 2, Summary
                    // and performance monitor.
                    val tabCount = if (snapshotname.equals("OPMMerakiMS", true) || snapshotname.equals("OPMMerakiMR", true)) 4 else 2
                    for (i in 0 until tabCount) {
                        tab = tabLayout!!.newTab()
                        val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                        val tabText = view.findViewById<TextView>(R.id.tab)
                        if (i == 0) {
                            tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
                            tabText.setTextColor(Color.parseColor("#ffffff"))
                            tabText.typeface = font2
                            tabText.text = "Summary"
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                        } else if (i == tabCount - 1) {
                            tab!!.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            tabText.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                        } else if (!tabsList!![i].equals("webclient.devices.details.intf", true)) {
                            if (properties!!.getProperty(tabsList!![i]) == null) {
                                tab!!.text = tabsList!![i]
                                tabText.text = tabsList!![i]
                            } else {
                                tab!!.text = properties!!.getProperty(tabsList!![i])
                                tabText.text = properties!!.getProperty(tabsList!![i])
                            }
                            tab!!.customView = view
                            tabLayout!!.addTab(tab!!)
                        }
                    }
                } else {
                    // Nutanix VM gets 3 tabs, Cluster 6, Host 4, and any other or missing entity
                    // type 2. The middle tabs are titled from tabsList[i].
                    val tabCount = if (entityType != null) {
                        if (entityType.equals("Nutanix-VM", true)) 3
                        else if (entityType.equals("Nutanix-Cluster", true)) 6
                        else if (entityType.equals("Nutanix-Host", true)) 4
                        else 2
                    } else 2
                    for (i in 0 until tabCount) {
                        tab = tabLayout!!.newTab()
                        val view = LayoutInflater.from(context).inflate(R.layout.customtab_layout, null)
                        val tabText = view.findViewById<TextView>(R.id.tab)
                        if (i == 0) {
                            // The first tab title comes from the server properties when present,
                            // otherwise from the app's string resources.
                            if (entityType == null) {
                                if (properties!!.getProperty("webclient.snapshot.testlinks.summary") != null) {
                                    tabText.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                                    tab!!.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                                } else {
                                    tabText.setText(R.string.device_summary)
                                    tab!!.setText(R.string.device_summary)
                                }
                            } else if (entityType.equals("Nutanix-Cluster", true)) {
                                if (properties!!.getProperty("webclient.snapshot.name.nutanix.cluster.details") != null) {
                                    tabText.text = properties!!.getProperty("webclient.snapshot.name.nutanix.cluster.details")
                                    tab!!.text = properties!!.getProperty("webclient.snapshot.name.nutanix.cluster.details")
                                } else {
                                    tabText.setText(R.string.device_summary_clusterdetails)
                                    tab!!.setText(R.string.device_summary_clusterdetails)
                                }
                            } else if (entityType.equals("Nutanix-Host", true)) {
                                if (properties!!.getProperty("webclient.snapshot.name.host.details") != null) {
                                    tabText.text = properties!!.getProperty("webclient.snapshot.name.host.details")
                                    tab!!.text = properties!!.getProperty("webclient.snapshot.name.host.details")
                                } else {
                                    tabText.setText(R.string.device_summary_clusterdetails)
                                    tab!!.setText(R.string.device_summary_clusterdetails)
                                }
                            } else if (properties!!.getProperty("webclient.snapshot.testlinks.summary") != null) {
                                tabText.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                                tab!!.text = properties!!.getProperty("webclient.snapshot.testlinks.summary")
                            } else {
                                tabText.setText(R.string.device_summary)
                                tab!!.setText(R.string.device_summary)
                            }
                        } else if (i == tabCount - 1) {
                            tabText.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                            tab!!.text = properties!!.getProperty("webclient.map.perfmonitor.subheading")
                        } else if (properties!!.getProperty(tabsList!![i]) != null) {
                            tabText.text = properties!!.getProperty(tabsList!![i])
                            tab!!.text = properties!!.getProperty(tabsList!![i])
                        } else {
                            tabText.text = tabsList!![i]
                            tab!!.text = tabsList!![i]
                        }
                        if (i == 0) {
                            tabText.setBackgroundDrawable(resources.getDrawable(R.drawable.home_tab_selected))
                            tabText.setTextColor(Color.parseColor("#ffffff"))
                            tabText.typeface = font2
                        }
                        tab!!.customView = view
                        tabLayout!!.addTab(tab!!)
                    }
                }

                // The detail area replaces the empty view only when at least one tab was added.
                if (tabLayout != null && tabLayout!!.tabCount != 0) {
                    tabLayout!!.visibility = View.VISIBLE
                    detailLayout!!.visibility = View.VISIBLE
                    sub_emptyView!!.visibility = View.GONE
                }
                tabLayout!!.addOnTabSelectedListener(this)
            }

            try {
                if (entityType != null) {
                    // OPMMerakiMG is left out here although it gets Meraki tabs above. The summary
                    // calls also run only when entityType is set.
                    if (snapshotname.equals("OPMMerakiMS", true) || snapshotname.equals("OPMMerakiMR", true) || snapshotname.equals("OPMMerakiMV", true) || snapshotname.equals("OPMMerakiMX", true)) {
                        getMerakiSummary()
                    } else if (!entityType.equals("VMware-Host", true) && !entityType.equals("VMware-vCenter", true)) {
                        try {
                            // This check reads the "type" field, not entityType. Of the Nutanix
                            // devices, only VMs and clusters fetch extra details.
                            if (deviceJson!!.optString("type").equals("Nutanix Virtual Machine", true) || deviceJson!!.optString("type").equals("Nutanix Cluster", true)) {
                                callnutanix_details()
                            }
                        } catch (e: MalformedURLException) {
                        }
                    }
                }

            } catch (ed: Exception) {

            }
        } catch (e: Exception) {

        }
    }
}
