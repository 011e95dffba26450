package com.calvodex.opm.android.fragments

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.adapters.CommonDetailsPagerAdapter.FragmentType
import com.calvodex.opm.android.adapters.GroupDeviceListAdapter
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.net.MalformedURLException
import java.util.Properties
import javax.net.ssl.SSLContext
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * Detail page for a single device. It handles pull and swipe refresh, tab and page changes, clicks
 * on related list rows and table cells, and the callback that delivers a probe SSL context.
 */
class DeviceDetailsFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener,
    View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
    RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    private var deviceName: String? = null
    private var entityType: String? = null

    private var parentView: View? = null
    private var device_scroll: NestedScrollView? = null
    private var floating_manage_option: TextView? = null
    private var tabLayout: TabLayout? = null
    private var font1: Typeface? = null
    private var performanceList: RecyclerView? = null
    private var buildnumber: String? = null
    internal var fragmentType: String? = null
    private var loadingView: View? = null
    private var detailLayout: LinearLayout? = null
    /**
     * When true, nutanixDetailView hides its whole section, whatever the tab count.
     */
    private var iswlc = false
    private var sub_emptyView: View? = null
    private var fabAction: FloatingActionButton? = null

    private var fragment: String = "DetailsFragment"
    /**
     * Must be set before nutanixDetailView runs for any entity type other than Nutanix-Cluster.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var properties: Properties

    /**
     * Fills the Nutanix/VMware/VM detail section from a JSON result. Each row pairs a label with
     * the value stored under the matching key.
     */
    private fun nutanixDetailView(result: String) {

        val nutanix_header: TextView = parentView!!.findViewById(R.id.nutanix_header)
        val nutanix_error: TextView = parentView!!.findViewById(R.id.nutanix_error)

        val nutanix_detail_layyout: LinearLayout = parentView!!.findViewById(R.id.nutanix_detail_layyout)

        // The section shows only when the tabs are visible, iswlc is false and there are at least
        // three tabs. Older builds hide the tabs in multiple(), so they never get this section.
        if (tabLayout!!.visibility == View.GONE || iswlc) {
            nutanix_header.visibility = View.GONE
            nutanix_detail_layyout.visibility = View.GONE
            return
        } else {
            if (!(tabLayout!!.tabCount >= 3)) {
                nutanix_header.visibility = View.GONE
                nutanix_detail_layyout.visibility = View.GONE
                return
            }

        }
        try {
            // If result is not a JSON object, this throws and the caught exception leaves the
            // section's visibility as it was.
            val jsonObject = JSONObject(result)
            // An "error" object with a message shows the header and the message. Without a
            // message, only the header shows. No rows are added in either case.
            if (jsonObject.has("error")) {
                val error = jsonObject.optJSONObject("error")
                if (error != null && error.has("message")) {

                    nutanix_error.text = error.optString("message")
                    nutanix_header.visibility = View.VISIBLE
                    nutanix_detail_layyout.visibility = View.GONE
                    nutanix_error.visibility = View.VISIBLE
                } else {
                    nutanix_header.visibility = View.VISIBLE
                    nutanix_detail_layyout.visibility = View.GONE
                }
                return
            } else {
                if (jsonObject.has("error")) {
                    nutanix_header.visibility = View.GONE
                    nutanix_detail_layyout.visibility = View.GONE
                    return
                } else {
                    nutanix_header.visibility = View.VISIBLE
                    nutanix_detail_layyout.visibility = View.VISIBLE

                }


            }

            // Row labels and the matching JSON keys, chosen by entity type
            var detailsKey: Array<String>
            // Labels and keys are read by the same index. The loop below runs over valuesKey, so
            // detailsKey must have at least as many entries or indexing throws.
            var valuesKey: Array<String>
            // A null entityType matches none of these checks and falls through to the VM branch.
            if (entityType.equals("Nutanix-Cluster", ignoreCase = true)) {
                nutanix_header.text =
                    resources.getString(R.string.device_detail_nutanix_cluster_label)
                detailsKey = arrayOf(
                    "AOS Version",
                    "NCC Version",
                    "Storage Capacity (GB)",
                    "Total Nu of VMs",
                    "Monitered VMs",
                    "Redundancy Factor",
                    "UUID",
                    "Last Updated Time"
                )
                valuesKey = arrayOf(
                    "AOSVERSION",
                    "NCC_VERSION",
                    "STORAGECAPACITY",
                    "NoOfVm",
                    "MonitoringVm",
                    "REDUNDANCYFACTOR",
                    "uuid",
                    "LASTUPDATEDTIME"
                )
            } else if (entityType.equals("Nutanix-Host", ignoreCase = true)) {
                if (properties.getProperty("opm.device.hostdetails") != null) {
                    nutanix_header.text =
                        properties.getProperty("opm.device.hostdetails")
                } else
                    nutanix_header.text = "opm.device.hostdetails"
                detailsKey = arrayOf(
                    "Hypervisor",
                    "Disk Capacity (GB)",
                    "Memory (GB)",
                    "CPU Model",
                    "CPU Cores",
                    "Total Nu of VMs",
                    "UUID",
                    "Cluster Name",
                    "Boot Time"
                )
                valuesKey = arrayOf(
                    "HYPERVISORDETAIL",
                    "DISKCAPACITY",
                    "MEMORYCAPACITY",
                    "CPUMODEL",
                    "NUMCPUCORES",
                    "TotalVms",
                    "uuid",
                    "CLUSTERNAME",
                    "BOOTTIME"
                )
            } else if (entityType.equals("VMware-Host", ignoreCase = true) || entityType.equals(
                    "VMware-vCenter",
                    ignoreCase = true
                )
            ) {
                nutanix_header.text = "Host Info"
                // Must have at least 14 entries to cover valuesKey below.
                detailsKey = resources.getStringArray(R.array.VM_hostinfo)
                // A label is replaced by its localized text when properties holds a key equal to
                // the label.
                for (i in detailsKey.indices) {
                    if (properties.getProperty(detailsKey[i]) != null)
                        detailsKey[i] = properties.getProperty(detailsKey[i])
                }
                valuesKey = arrayOf(
                    "ENTITYNAME",
                    "CPU_CORES",
                    "CPU_MODEL",
                    "BUILD_INFO",
                    "MEM_CAPACITY_MB",
                    "NUM_PNIC",
                    "NUM_HBA",
                    "CONNECTION_STATUS",
                    "LASTUPDATEDTIME",
                    "VCENTERNAME",
                    "HARDWARE_MODEL",
                    "HARDWARE_VENDOR",
                    "TotalVms",
                    "TotalDataStores"
                )
                // A vCenter first takes the host arrays, then this replaces all three with vCenter
                // ones. VM_centerinfo needs at least 8 entries.
                if (entityType.equals("VMware-vCenter", ignoreCase = true)) {
                    nutanix_header.text = "VCenter Info"
                    detailsKey = resources.getStringArray(R.array.VM_centerinfo)
                    for (i in detailsKey.indices) {
                        if (properties.getProperty(detailsKey[i]) != null)
                            detailsKey[i] = properties.getProperty(detailsKey[i])
                    }
                    valuesKey = arrayOf(
                        "INSTANCE_UUID",
                        "LASTUPDATEDTIME",
                        "PRODUCT_TYPE",
                        "NoOfVm",
                        "MonitoringVm",
                        "UPDATE_INTERVAL",
                        "VCENTER_BUILD_NUMBER",
                        "VCENTER_VERSION"
                    )
                }
            } else {
                if (properties.getProperty("webclient.snapshot.name.vm.details") != null) {
                    nutanix_header.text =
                        properties.getProperty("webclient.snapshot.name.vm.details")
                } else
                    nutanix_header.setText(R.string.device_summary_vm_machine_details)
                detailsKey = arrayOf(
                    "Entity Name",
                    "Is Controller VM",
                    "Power State",
                    "Tools Mounted",
                    "Disk Capacity (GB)",
                    "Memory (GB)",
                    "Memory Reserved (GB)",
                    "vCPUs",
                    "Network Adapters",
                    "UUID",
                    "Cluster Name",
                    "Host Name"
                )
                valuesKey = arrayOf(
                    "ENTITYNAME",
                    "ISCONTROLLERVM",
                    "VM_POWERSTATE",
                    "TOOLSMOUNTED",
                    "DISKCAPACITY",
                    "MEMORYCAPACITY",
                    "MEMRESERVEDCAPACITY",
                    "VCPUCOUNT",
                    "NOOFNETWORKADAPTERS",
                    "uuid",
                    "clusterName",
                    "hostName"
                )
            }

            val inflater =
                requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            for (i in valuesKey.indices) {
                // Used only as the inflate parent so the row gets layout params. Because
                // attachToRoot is false, the row is added to nutanix_detail_layyout instead.
                val detailLayout: ViewGroup =
                    parentView!!.findViewById(R.id.textview_layout)

                val textviews_layout: View = inflater.inflate(
                    R.layout.device_detail_textview_layout,
                    detailLayout,
                    false
                )
                // Shade every other row
                if (i % 2 == 0) textviews_layout.setBackgroundColor(
                    resources.getColor(
                        R.color.cell_background
                    )
                )

                val key: TextView = textviews_layout.findViewById(R.id.key)
                val value: TextView = textviews_layout.findViewById(R.id.value)

                key.text = detailsKey[i]
                // When a key is absent, the value view keeps the text from its inflated layout.
                if (jsonObject.has(valuesKey[i])) {
                    value.text = jsonObject.optString(valuesKey[i])
                }
                // Rows are appended without clearing, so each call adds a full set.
                nutanix_detail_layyout.addView(textviews_layout)
            }

        } catch (e: JSONException) {
        }

    }

    private fun showNoDataAvailable() {
        var emptyView: View?
        try {
            performanceList!!.visibility = View.GONE
            detailLayout!!.visibility = View.GONE
            sub_emptyView!!.visibility = View.VISIBLE
            emptyView = sub_emptyView!!.findViewById(R.id.emptyMessage)
            (emptyView as TextView?)!!.setText(R.string.NoData)
            fabAction?.hide()
            val content: TextView = sub_emptyView!!.findViewById(R.id.content)
            content.visibility = View.GONE
            // The tabs stay visible so the user can still switch pages from the empty state.
            tabLayout!!.visibility = View.VISIBLE
        } catch (e: Exception) {
        }

    }


    override fun onTabUnselected(tab: TabLayout.Tab) {
        val customView = tab.customView
        if (customView != null) {
            val tabText = customView.findViewById<TextView>(R.id.tab)
            // ARGB: white at 0x80 alpha, about half opacity.
            tabText.setTextColor(Color.parseColor("#80ffffff"))
            tabText.typeface = this.font1
            tabText.setBackgroundColor(resources.getColor(R.color.home_tab_background))

        }
    }


    override fun onItemClick(view: View, position: Int, adapter: RecyclerView.Adapter<*>) {
        try {
            // A click from any other adapter type throws ClassCastException, which is caught, so
            // the click does nothing.
            val jsonObject = (adapter as GroupDeviceListAdapter).getJsonObjectAtPosition(position).paramObject

            OPMUtil.setDetailsData(null)
            val bundle = Bundle()
            // groupType is compared case-insensitively. Rows without it, or with a value other
            // than Group, Device or Interface, do nothing.
            if (jsonObject.has("groupType")) {
                if (jsonObject.optString("groupType").equals("Group", ignoreCase = true)) {
                    val name = jsonObject.optString("name")
                    bundle.putString(requireContext().getString(R.string.key_dev_devicename), name)
                    bundle.putString("fragment", "GroupDetailsFragment")
                    bundle.putString("type", getString(R.string.inventory_groups))
                    bundle.putInt("position", position)
                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    // Groups and devices both open the device-style pager. Only the "fragment" and
                    // "type" arguments differ.
                    commonDetailsPagerFragment.fragmentType = FragmentType.device
                    commonDetailsPagerFragment.arguments = bundle

                    switchContentFragment(commonDetailsPagerFragment)

                } else if (jsonObject.optString("groupType")
                        .equals("Device", ignoreCase = true)
                ) {
                    val name = jsonObject.optString("name")
                    bundle.putString(requireContext().getString(R.string.key_dev_devicename), name)
                    bundle.putBoolean(requireContext().getString(R.string.key_ack_message), false)
                    bundle.putString("fragment", "DetailsFragment")
                    bundle.putString("type", getString(R.string.devices))
                    bundle.putInt("position", position)
                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    commonDetailsPagerFragment.fragmentType = FragmentType.device
                    commonDetailsPagerFragment.arguments = bundle

                    switchContentFragment(commonDetailsPagerFragment)

                } else if (jsonObject.optString("groupType")
                        .equals("Interface", ignoreCase = true)
                ) {

                    val name = jsonObject.optString("name")
                    bundle.putString(getString(R.string.key_dev_devicename), name)
                    // The whole row JSON is passed to the interface page under "urlString".
                    bundle.putString("urlString", jsonObject.toString())

                    bundle.putString("type", getString(R.string.monitoring_interface_s))
                    val events = ZAEvents.Monitoring_Interfaces.Interface_DetailPage

                    AppticsEvents.addEvent(events)
                    bundle.putInt("position", position)
                    bundle.putString("fragment", "InterfaceAd")

                    val commonDetailsPagerFragment = CommonDetailsPagerFragment()
                    commonDetailsPagerFragment.fragmentType = FragmentType.general
                    commonDetailsPagerFragment.arguments = bundle

                    switchContentFragment(commonDetailsPagerFragment)
                }

            }
        } catch (e: Exception) {
        }

    }

    override fun onssllistener(newValue: SSLContext, e: Exception) {
        // Once a probe SSL context exists, the fetch is retried. Otherwise the error from the
        // callback is shown.
        if (OPMDelegate.dINSTANCE.probe_sslContext != null) {
            try {
                fetchProbeDetails(deviceName, 2)
            } catch (e1: MalformedURLException) {
                // Shows the callback's exception message, not the MalformedURLException.
                showEmptyView(e.message)
            }

        } else {
            try {
                // The callback may arrive off the main thread, so views are changed on the UI
                // thread. If the fragment is detached, requireActivity throws and the outer catch
                // ends the call.
                requireActivity().runOnUiThread {
                    if (loadingView != null) loadingView!!.visibility = View.GONE
                    try {
                        showEmptyView(e.message)
                    } catch (e1: Exception) {

                        // Fallback text used only when showing the original message throws.
                        showEmptyView("Unknown Error")
                    }

                }
            } catch (e1: Exception) {
            }

        }
    }

    private fun getCustomFields(deviceName: String?) {
        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val RelatedArray: MutableList<Any?> = ArrayList()
        // A null device name does nothing. With no active network the user sees the no-network
        // view and no request starts.
        if (deviceName != null) {
            if (connectivityManager.activeNetworkInfo == null) {
                showNoNetwork()
            } else
                lifecycleScope.launch(block = fetchCustomFields(deviceName, this, RelatedArray))
        }
    }

    /**
     * Builds the page from the product JSON once it arrives. Does nothing if the fragment is not
     * attached.
     */
    @Throws(JSONException::class)
    internal fun multiple(product: String?, device_available: String?) {
        if (isAdded) {
            if (fragmentType == null || !(fragmentType.equals(
                    getString(R.string.inventory_groups),
                    ignoreCase = true
                ))
            ) {

                CreateTabLayout(product, device_available)
            }
            // buildnumber must already hold a numeric string. Null or non-numeric values throw
            // here, not JSONException. Builds below 124042 hide the tabs.
            if (buildnumber!!.toInt() < 124042) {
                if (tabLayout != null) {

                    tabLayout!!.visibility = View.GONE
                }
            }
            if (device_scroll != null) {
                device_scroll!!.scrollTo(0, 0)
                device_scroll!!.visibility = View.VISIBLE
            }
            floating_manage_option!!.visibility = View.GONE
            if (loadingView != null) loadingView!!.visibility = View.GONE
            // A null product leaves the page with no details or alarms. The loading view is hidden
            // anyway.
            if (product != null) {
                setDeviceDetails(JSONObject(product))
                // optJSONArray returns null when "dials" is absent, so setDeviceAlarms can receive
                // null.
                setDeviceAlarms(device_available, JSONObject(product), JSONObject(product).optJSONArray("dials"))
            }
        }
    }

    /**
     * Creates the tabs unless fragmentType names inventory groups. A null fragmentType counts as
     * not groups.
     */
    private fun CreateTabLayout(product: String?, device_available: String?) {
        if (fragmentType != null) {
            if (!fragmentType.equals(getString(R.string.inventory_groups), ignoreCase = true))
                commonTabLayout(product, device_available)
        } else
            commonTabLayout(product, device_available)

    }
}
