package com.calvodex.opm.android.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.ActionBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.NotificationActivity
import com.calvodex.opm.android.constants.Constants
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URL

import org.json.JSONArray
import org.json.JSONObject

class NotificationFragment : BaseFragment() {
    private val opmUtil = OPMUtil
    private val opmDelegate = OPMDelegate.dINSTANCE

    lateinit var act: NotificationActivity

    @SuppressLint("StaticFieldLeak")
    private var main_notify_option: LinearLayout? = null

    @SuppressLint("StaticFieldLeak")
    private var notext: LinearLayout? = null

    @SuppressLint("StaticFieldLeak")
    private var errorRefresh: TextView? = null

    @SuppressLint("StaticFieldLeak")
    private var notifications_configuration: LinearLayout? = null

    private var current_enabled: Int = 0

    private var previous_enabled: Int = 0

    // Views related to the request calls

    @SuppressLint("StaticFieldLeak")
    private var loadingView: View? = null

    @SuppressLint("StaticFieldLeak")
    private var emptyView: View? = null

    // Global variable declaration for font type

    private var font: Typeface? = null

    // RecyclerView Layout Manager

    private var mLayoutManager: RecyclerView.LayoutManager? = null

    // Others

    private var actionBar: ActionBar? = null
    private var parentView: View? = null
    var devicefilteclicked: Boolean = false
    private var deviceList: JSONArray? = null
    private var deviceName_list: MutableList<String> = ArrayList<String>()
    private var deviceDisplay_list: MutableList<String> = ArrayList<String>()
    private var probeDisplay_list: MutableList<String> = ArrayList<String>()
    private var length: Int = 0

    private var selectedDevices: MutableList<String> = ArrayList()
    private var width: Int = 0
    private var height: Int = 0
    var triangleposition: Float = 0f
    private var filtervariable: String? = null
    private var allowSwitchLocal: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The view is inflated once and cached, so later onCreateView calls return the same view
        // without running this setup again.
        if (parentView == null) {
            if (arguments != null) {
                // Trust setup and the login check run only when the screen is opened with the
                // from_app_settngs argument set.
                if (requireArguments().getBoolean("from_app_settngs")) {
                    // The SSL setup applies only to https servers, and any failure is ignored so
                    // the view is still inflated.
                    if (LoginUtil.domainString.equals("https", ignoreCase = true)) {
                        try {
                            OPMDelegate.dINSTANCE.getSslContext()
                            OPMUtil.trustonce()
                        } catch (e: Exception) {
                        }
                    }
                    // When no login is stored, this starts navigation to login, but the view below
                    // is still inflated and returned.
                    if (!PreferenceManager.getDefaultSharedPreferences(requireContext())
                            .getBoolean("loginvalue", false)
                    ) {
                        OPMUtil.navigateToLogin(getActivity())
                    }
                }
            }
            parentView = inflater.inflate(R.layout.layout_notifications, container, false)

            initViews()
            loadingView?.visibility = View.VISIBLE
            // The hosting activity must be a NotificationActivity, otherwise this cast throws.
            act = getActivity() as NotificationActivity
            val fragmentName = getString(R.string.actionbar_notifications)
            act.setFragmentName(fragmentName)
            initActionBar()
            font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf")
            // System resources give the whole screen's size in pixels, not the size of this
            // fragment's window.
            width = Resources.getSystem().displayMetrics.widthPixels
            height = Resources.getSystem().displayMetrics.heightPixels

        }
        return parentView
    }

    // Calling to the App Setting

    private fun callToSetting() {
        loadingView?.visibility = View.GONE
        main_notify_option?.visibility = View.GONE
        notext?.visibility = View.GONE
        notifications_configuration?.visibility = View.VISIBLE
        val str = resources.getString(R.string.app_notification_message)
        val text = str
        val notify_text = notifications_configuration?.findViewById<View>(
            R.id.no_notification_text
        ) as TextView
        try {
            // The link color covers the text from the first "Go" up to, but not including, the
            // first ".". If either is missing, or the "." comes first, setSpan throws and the
            // catch leaves the text as the layout set it.
            val start = text.indexOf("Go")
            val end = text.indexOf(".")
            val spannableString: Spannable = SpannableString(text)
            spannableString.setSpan(
                ForegroundColorSpan(resources.getColor(R.color.link_color)),
                start,
                end,
                0
            )
            notify_text.text = spannableString
            notify_text.setOnClickListener { v: View? ->
                previous_enabled = 1
                current_enabled = 0
                val i = Intent()
                i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                // The "package" scheme with this app's package name opens this app's own details
                // page in system settings.
                i.data = Uri.fromParts("package", requireContext().packageName, null)
                startActivity(i)
            }
        } catch (ex: Exception) {
        }
    }

    // Fetching the devices list from the server

    private fun DeviceList(device_layout: LinearLayout?) {
        val token = opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")
        // No request is made unless a token is stored, and an empty token counts as none.
        if (token != null && token != "") {
            // A null filter would be formatted as the text "null", so it is replaced by an empty
            // string.
            if (filtervariable == null) {
                filtervariable = ""
            }

            val format = OPMDelegate.dINSTANCE.getString(R.string.url_monitor_types_devices)
            val url = String.format(
                format,
                LoginUtil.getApikey(),
                filtervariable
            )

            var u: URL? = null
            try {
                // A malformed URL leaves u null, and that null is still passed to getModifiedUrl.
                u = URL(LoginUtil.domainString, LoginUtil.serverName, LoginUtil.getPort(), url)
            } catch (e: MalformedURLException) {
            }
            val newuUrl = OPMUtil.getModifiedUrl(u)

            val listener5: Response.Listener<JSONObject?> = Response.Listener<JSONObject?> { response ->
                if (!isAdded) {
                    return@Listener
                }
                if (response != null) {
                    // The lists and the device views are rebuilt only when the response has a
                    // "rows" array.
                    if (response.has("rows")) {

                        deviceList = response.optJSONArray("rows")
                        storedeviceListData(deviceList)

                        if (device_layout != null) {
                            createDeviceView(device_layout, "")
                        }
                    }
                }
            }
            val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            }
            val jsObjRequest = object : JsonObjectRequest(
                Request.Method.GET,
                newuUrl,
                null,
                listener5,
                errorListener
            ) {}
            // Caching is turned off so that each call fetches the current device list.
            jsObjRequest.setShouldCache(false)
            OPMDelegate.dINSTANCE.addToRequestQueue(jsObjRequest)
        }
    }

    private fun storedeviceListData(deviceList: JSONArray?) {
        // Both lists are replaced on every load, so entries from an earlier response never remain.
        deviceName_list = ArrayList()
        deviceDisplay_list = ArrayList()
        if (deviceList != null) {
            if (deviceList.length() != 0) {
                val len = deviceList.length()
                for (i in 0..<len) {
                    val view = deviceList.optJSONObject(i)

                    // Rows that lack either name are skipped, so the two name lists always have
                    // the same length and matching indices.
                    if (view.has("deviceName") && view.has("displayName")) {
                        deviceName_list.add(view.optString("deviceName"))
                        deviceDisplay_list.add(view.optString("displayName"))

                        if (view.has("probeDisplayName")) {
                            probeDisplay_list.add(view.optString("probeDisplayName"))
                        }
                    }
                }
            }
        }
    }

    // Function definition for creating content view for Monitor settings and Notification rule;
    // when offline, the saved preferences are shown instead

    private fun CreateView() {
        if (opmUtil.checkNetworkConnection()) {
            loadingView?.visibility = View.VISIBLE
            main_notify_option?.visibility = View.GONE
            loadUI()
        } else {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
            notext?.visibility = View.GONE
            val sharedPreferenceManager: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // first_entry marks that settings were saved before. Only then are the stored switch
            // value and device set restored while offline.
            if (sharedPreferenceManager.getBoolean("first_entry", false)) {
                main_notify_option?.visibility = View.VISIBLE

                allowSwitchLocal = sharedPreferenceManager.getBoolean("allow", false)
                val data = sharedPreferenceManager
                    .getStringSet("saved_devices", null)
                if (data != null) {
                    // The saved set has no defined order, so the order of the restored list is not
                    // guaranteed.
                    selectedDevices = ArrayList(data)
                    setDevices_Selected(selectedDevices)
                }
                notext?.visibility = View.GONE
            } else {
                main_notify_option?.visibility = View.GONE
                notext?.visibility = View.VISIBLE
            }
            loadingView?.visibility = View.GONE
        }
    }

    // Initialization of actionbar

    private fun initActionBar() {
        run {
            // This local act hides the property. If getActivity() returns null, actionBar stays
            // null and the title is not set.
            val act = getActivity() as NotificationActivity?
            actionBar = act?.supportActionBar
        }
        actionBar?.title = getString(R.string.actionbar_notifications)
    }

    private fun initViews() {
        main_notify_option = parentView!!.findViewById<View>(R.id.main_notify_option) as LinearLayout
        notext = parentView!!.findViewById<View>(R.id.no_text) as LinearLayout
        errorRefresh = parentView!!.findViewById<View>(R.id.error_refresh) as TextView
        notifications_configuration = parentView?.findViewById<View>(R.id.no_notifications) as LinearLayout
        // The tone files are copied during view setup, so this runs each time the view is first
        // inflated.
        sendMusicToNotificationsFolder()
        mLayoutManager = LinearLayoutManager(requireContext())
        loadingView = parentView!!.findViewById<View>(R.id.pageLoadingView)
        emptyView = parentView!!.findViewById<View>(R.id.emptyView)
    }

    private fun sendMusicToNotificationsFolder() {
        // Copying happens only when the OBB directory's name equals the package name, ignoring
        // case.
        if (requireContext().obbDir
                .getName()
                .equals(requireContext().packageName, ignoreCase = true)
        ) {
            try {
                val folder =
                    File("/storage/emulated/0/", "Notifications")
                if (!folder.exists()) {
                    folder.mkdir()
                }
                val notification_tones = arrayOf(
                    "alarms",
                    "excuse",
                    "gentle",
                    "knock"
                )
                val raw_file_name = arrayOf(
                    "alarms.wav",
                    "excuse.wav",
                    "gentle.wav",
                    "knock.wav"
                )
                // The tone names and the file names are paired by index, so both arrays must stay
                // the same length and in the same order.
                for (i in notification_tones.indices) {
                    val int_random =
                        File(folder, raw_file_name[i])
                    // Files that already exist are left untouched, so each tone is copied at most
                    // once.
                    if (!int_random.exists()) {
                        int_random.createNewFile()
                        val `in`: InputStream =
                            requireContext().resources.openRawResource(
                                requireContext().resources.getIdentifier(
                                    notification_tones[i],
                                    "raw", requireContext().packageName
                                )
                            )
                        val out: OutputStream = FileOutputStream(int_random)
                        val buf = ByteArray(1024)
                        var len: Int = 0
                        // The copy uses a 1024-byte buffer and stops when read returns -1 at the
                        // end of the stream.
                        while ((`in`.read(buf).also { len = it }) != -1) out.write(buf, 0, len)
                        // The media scanner broadcast makes the new file visible to sound pickers
                        // without a rescan.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.setData(Uri.fromFile(int_random))
                        requireContext().sendBroadcast(intent)
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }
}
