package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.GetTable
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.ProbesslListener
import com.calvodex.opm.android.utils.RecyclerItemClickListener
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Objects
import java.util.Properties
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.apache.commons.codec.binary.Base64
import org.json.JSONArray

class DeviceDetailsFragment : BaseFragment(),
    ActionBarRefreshLayout.PullActionListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener,
    RecyclerItemClickListener.OnItemClickListener, GetTable.ClickedTableCell, ProbesslListener {

    lateinit var deviceName: String
    private lateinit var snapshotname: String

    private var actionBar: ActionBar? = null
    private var isPerformanceSelected = false
    private var parentView: View? = null
    private var tab: TabLayout.Tab? = null
    private var prburl: String? = null
    private var product_context: String? = null
    private var istoastshown = false
    protected var loadingView : View ?= null
    protected var emptyView : View ?= null

    private lateinit var properties : Properties

    companion object {
        var firstVisibleInListview = 0
        protected fun convertToPem(cert: X509Certificate): String {
            val encoder = Base64()
            val encondedContent = encoder.encode(cert.encoded)
            val stringBuilder = "\n-----BEGIN CERTIFICATE-----\n"
            return "$stringBuilder${String(encondedContent)}\n-----END CERTIFICATE-----\n"
        }
    }

    inner class ProbeSSLText( var local: ProbesslListener?) {
        fun execute(prburl: String?) {
            viewLifecycleOwner.lifecycleScope.launch(Dispatchers.IO) {
                executeProbeSSL(prburl, this@DeviceDetailsFragment, this@ProbeSSLText)
            }
        }
    }

    private fun requestcommon(tabvalue: CharSequence?){
        try {
            if (Objects.requireNonNull(tabvalue).toString().equals("Virtual Disk",true)) {
                fetchProbeDetails(deviceName, 5)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("Hosts",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("opm.device.nutanixhosts"),true)){
                fetchProbeDetails(deviceName, 6)
            }else if(tab!!.text!!.toString().equals("opm.device.nutanixhosts",true)) {
                fetchProbeDetails(deviceName, 6)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("Virtual Machines",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.vmware.map.vmachines"),true)) {
                fetchProbeDetails(deviceName, 7)
            }else if(tab!!.text!!.toString().equals("webclient.vmware.map.vmachines",true)) {
                fetchProbeDetails(deviceName, 7)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("Disks",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("dashboard.opstor.total.disks.header"),true)) {
                fetchProbeDetails(deviceName, 8)
            }else if(tab!!.text!!.toString().equals("dashboard.opstor.total.disks.header",true)) {
                fetchProbeDetails(deviceName, 8)
            }else if(Objects.requireNonNull(tabvalue).toString().equals("webclient.nutanix.storagecontainers",true) || Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.nutanix.storagecontainers"),true)) {
                fetchProbeDetails(deviceName, 9)
            } else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.snapshot.name.SSID"),true)||Objects.requireNonNull(tabvalue).toString().equals("webclient.snapshot.name.SSID",true)) {
                fetchProbeDetails(deviceName,11)
            } else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.general.accesspoints.tab"),true)) {
                fetchProbeDetails(deviceName,12)
            } else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.devices.details.wlc.rougeaps"),true)) {
                fetchProbeDetails(deviceName,13)
            }else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.devices.details.wlc.clients"),true)) {
                if (snapshotname.equals("WLC_OPM",true))
                    fetchProbeDetails(deviceName,14)
                else if(snapshotname.isNotEmpty())
                    fetchProbeDetails(deviceName,17)
            }else if(Objects.requireNonNull(tabvalue).toString().equals(properties.getProperty("webclient.opm.meraki.mxportinfo"),true)) {
                fetchProbeDetails(deviceName,18)
            }else {
                fetchProbeDetails(deviceName, 15)
            }
        }catch (exp: Exception){}
    }

    override fun onResume() {
        istoastshown = false
        if (isPerformanceSelected) {
            initPObservers()
        }
        initActionBar()
        actionBar?.setDisplayHomeAsUpEnabled(true)
        super.onResume()
    }

    private suspend fun getGroupMembersListSuspend(): Pair<String?, Exception?> = withContext(Dispatchers.IO)
    {
        try {
            val buzzFactor = opmUtil.listLogicalGroupMembers(deviceName)
            return@withContext Pair(buzzFactor, null)
        } catch (e: Exception) {
            return@withContext Pair(null, e)
        }
    }

    override fun onPullUpAction(): Boolean {
        return false
    }

    override fun onDestroyView() {
        if (arguments != null)
            if (arguments?.get("fromNPA") == true)
                actionBar?.hide()
        super.onDestroyView()
    }

    suspend fun handleGroupMembersResult(resultPair: Pair<String?, Exception?>)
    {
        if (!isAdded || parentView == null)
            return
        var buzzFactor = resultPair.first
        var buzzExc = resultPair.second

        withContext(Dispatchers.Main) { handleGroupMembersResultBlock(buzzExc,this@DeviceDetailsFragment, buzzFactor) }
    }


    override fun onItemLongClick(view: View, position: Int) {}
    override fun clickedCellAt(row: Int, position: Int, deviceName: String) {
        val devicedesc = DeviceDetailsFragment()
        OPMUtil.setDetailsData(null)
        val bundle = Bundle()
        bundle.putString(getString(R.string.key_dev_devicename), deviceName)
        bundle.putBoolean(getString(R.string.key_ack_message), true)
        bundle.putInt(resources.getString(R.string.From_Fragment), 2)
        devicedesc.arguments = bundle
        requireActivity().supportFragmentManager.beginTransaction().replace(R.id.container, devicedesc).addToBackStack(null).commit()
        fragmentManager.executePendingTransactions()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageSelected(position: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}


    fun commoninitload_from_retry() {
        emptyView!!.visibility = View.GONE
        if (loadingView != null)
            loadingView!!.visibility = View.VISIBLE
        Handler().postDelayed({
            if (isAdded) {
                initData()
            }
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (product_context != null && product_context.equals(resources.getString(R.string.opm_productcontext_central),true)) {
            if (prburl != null && prburl!!.contains("https")) {
                val proberootPath =  File(OPMDelegate.dINSTANCE.filesDir, "opm")
                val sslprobedir = File(proberootPath, "storedprobessl")
                OPMUtil.deleteRecursive(sslprobedir)
            }
        }
    }

    fun storeprobessl(h: HttpsURLConnection?, url1: String, local: ProbesslListener?) {
        val certs: Array<Certificate> = h!!.serverCertificates
        val probetopdirectory = File(OPMDelegate.dINSTANCE.filesDir, "opm")
        probetopdirectory.mkdir()
        val storedprobesslDir = File(probetopdirectory, "storedprobessl")
        storedprobesslDir.mkdir()
        var digitalCertificatesJson: JSONArray = JSONArray()
        for ((i,cert) in certs.withIndex()) {
            val x509cert = cert as X509Certificate
            digitalCertificatesJson.put(convertToPem(x509cert))
            val sslip: String = url1.split(Regex("//")).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
            val certificatename: String = (sslip.split(Regex(":")).dropLastWhile { it.isEmpty() }.toTypedArray()[0]) + i + ".cert"
            OPMDelegate.dINSTANCE.writeSharedPreferences("probe_ssl_digital_list", digitalCertificatesJson.toString())
            try {
                val cert = File(storedprobesslDir, certificatename)
                cert.createNewFile()
                val certificateWritter = FileWriter(cert.path)
                certificateWritter.append(convertToPem(x509cert))
                certificateWritter.flush()
                certificateWritter.close()
            } catch (e: Exception) {
                local!!.onssllistener(null, e)
                break
            }
        }
    }

    fun getProbeSSLfactory(prburl: String?, probesslListener: ProbesslListener) {
        try {
            ProbeSSLText(probesslListener).execute(prburl)
        } catch (e: Exception) {
            probesslListener.onssllistener(null, e)
        }
    }

    fun getprobesslContext(local: ProbesslListener?) {
        try {
            val sslprobedirpath = (OPMDelegate.dINSTANCE.filesDir.toString() + "/opm/storedprobessl")
            val sslprobedir = File(sslprobedirpath)

            // Load CA certificates from the stored probe files
            // Create a KeyStore containing our trusted CAs
            // Create a trust manager that trusts our CAs
            val keystore = KeyStore.getInstance(KeyStore.getDefaultType())
            keystore.load(null, null)
            val cafactory = CertificateFactory.getInstance("X.509")
            var j = 0
            for (f in sslprobedir.listFiles()!!) {
                val fis = FileInputStream(File(f.absolutePath))
                var ca: Certificate?
                try {
                    fis.read()
                    ca = cafactory.generateCertificate(fis)
                } finally {
                    fis.close()
                }
                keystore.setCertificateEntry(j++.toString(), ca)
            }
            if (keystore.size() != 0) {
                val tmffactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                tmffactory.init(keystore)
                OPMDelegate.dINSTANCE.probe_sslContext = SSLContext.getInstance("TLS")
                OPMDelegate.dINSTANCE.probe_sslContext.init(null, tmffactory.trustManagers, null)
                local!!.onssllistener(OPMDelegate.dINSTANCE.probe_sslContext,null)
            } else {
                local!!.onssllistener(null,null)
            }
        } catch (e: Exception) {
            local!!.onssllistener(null,e)
        }
    }

}
