/*
 * Runs the push-notification settings screen: an allow switch, a device picker, one row per
 * severity that opens channel settings, and a diagnosis entry. On start, onViewCreated creates the
 * view model and calls callFirst, which reaches commonOnResume. That path chooses between a
 * demo-server or old-build message, a prompt to enable system notifications, and the full settings
 * UI. For the full UI, loadUI asks the view model for settings, and the observers from
 * initObservers pass each reply to checkNotificationSettings. That method caches values in shared
 * preferences and rebuilds the Compose content. Changes go back to the server through Volley
 * requests built in updateNotifications. The device picker popup can open a filter popup, which
 * keeps every severity and group checkbox in one shared boolean list read through fixed offsets.
 */
package com.calvodex.opm.android.fragments

import android.app.NotificationManager
import android.graphics.Typeface
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.android.activities.NotificationActivity
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import org.json.JSONArray
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.preference.PreferenceManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.calvodex.opm.R
import com.calvodex.opm.android.constants.Constants
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.MalformedURLException
import java.net.URL
import android.os.Build
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.ViewCompat
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import java.net.URLDecoder
import android.content.Context
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Divider
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.delay
import androidx.compose.foundation.Canvas
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Switch
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import android.app.AlertDialog
import android.content.DialogInterface
import android.util.TypedValue
import android.view.Gravity
import android.view.WindowManager
import com.android.volley.toolbox.StringRequest
import com.calvodex.opm.android.utils.FeedbackBottomSheetDialogClass
import com.calvodex.opm.android.utils.UIUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.res.ResourcesCompat
import com.google.firebase.messaging.FirebaseMessaging
import java.util.ArrayList
import android.app.NotificationChannel
import android.graphics.PorterDuff
import android.media.RingtoneManager
import androidx.core.app.NotificationManagerCompat
import com.calvodex.opm.android.utils.APIHelper
import android.content.ActivityNotFoundException
import android.os.Handler
import androidx.compose.ui.graphics.toArgb
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import com.calvodex.opm.android.views.CustomTypefaceSpan
import org.json.JSONException
import android.graphics.drawable.GradientDrawable
import com.calvodex.opm.android.views.VerticalTextView
import java.util.Collections
import android.os.AsyncTask
import android.view.View.OnClickListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvodex.opm.android.views.Horizontalbarchart
import java.lang.ref.WeakReference

class NotificationFragment : BaseFragment() {

    /**
     * Created in onViewCreated. Because it is lateinit, loadUI, initObservers and
     * createComposeView must not run before that point.
     */
    lateinit var viewModel: PushNotificationModel
    /**
     * Set in onCreateView by casting the host activity, so the fragment can only be hosted by
     * NotificationActivity.
     */
    lateinit var act: NotificationActivity
    var popupWindow: PopupWindow? = null
    var pop_layout: View? = null
    var mLayoutManager: RecyclerView.LayoutManager? = null
    var errorRefresh: TextView? = null
    var reset: TextView? = null
    /**
     * Total number of checkboxes in the filter popup: the severity entries plus one entry per key
     * in each group object. It sets the size of the shared selection list.
     */
    var length: Int = 0
    /**
     * Filled by storedeviceListData together with deviceDisplay_list, one entry per server row.
     * The same index refers to the same device in both lists.
     */
    var deviceName_list: MutableList<String> = mutableListOf()
    var deviceDisplay_list: MutableList<String> = mutableListOf()
    /**
     * Appended only for rows that carry probeDisplayName. createDeviceView reads it by device
     * index when the delegate reports central mode.
     */
    var probeDisplay_list: MutableList<String> = mutableListOf()
    var temp: String? = null
    /**
     * Filter JSON shown by the filter popup. It is parsed from filterobject, or restored from
     * nmonitor_SaveFilterJSONObject when nmonitordevice is false.
     */
    var f1: JSONObject? = null
    var buildnumber: String? = null
    /**
     * Server build number, read in commonOnResume and compared with fixed thresholds to choose
     * request templates and screens.
     */
    var bnumber: Int = 0
    /**
     * Raw response text of the filter-data request sent by getDeviceList_2. It is parsed only when
     * the filter popup opens.
     */
    var filterobject: String? = null
    /**
     * Flat selection list for the filter popup. Severity entries come first, then each group's
     * keys starting at finalLen, finalLen1, finalLen2, finalLen3 and finalLen4.
     */
    lateinit var finalSelectedcheckbox: MutableList<Boolean>
    /**
     * Index in the flat selection list where the category keys start. It equals the severity count
     * when category data is present.
     */
    var finalLen: Int = 0
    /**
     * Device names the server reports as selected, or the set saved in preferences while offline.
     * An empty list is shown as "All" and sent as ["all"].
     */
    var selectedDevices: MutableList<String> = mutableListOf()
    /**
     * Working copy edited in the device picker. The save and reset buttons turn it into the
     * request body.
     */
    var to_api_selectedDevices: MutableList<String> = mutableListOf()
    /**
     * Copy of the server's selected devices taken each time a settings reply is handled.
     */
    var unchanged_selectedDevices: MutableList<String> = mutableListOf()
    var checkbox_all: CheckBox? = null
    var loadingView: View? = null
    var dTask: dummyTask? = null
    var sname: String? = null
    var deviceList: JSONArray? = null
    /**
     * Largest group total in the most recent CreateAdvanced call. CreateChart uses it as the
     * common scale, so all bars in one tab share the same length unit.
     */
    var mAX = 0
    var title: String? = null
    var set1: Boolean = true
    /**
     * Set by the picker's back button: true when the working selection differs from
     * selectedDevices in size, or in content at any position.
     */
    var changed: Boolean = false
    var deviceView: ComposeView? = null
    /**
     * Screen height and width in pixels, taken from the system display metrics rather than from
     * this view's size.
     */
    var height = 0
    var width = 0
    var parentView: View? = null
    /**
     * Raised by the picker's apply dialog when select_all is not 1, just before it triggers the
     * save button.
     */
    var resetflag: Boolean = false
    var emptyView: View? = null
    private var notifManager: NotificationManager? = null
    var boo: String? = null
    var tabLayout: TabLayout? = null

    var bottomactions_layout: LinearLayout? = null
    var notifications_configuration: LinearLayout? = null
    var opmUtil: OPMUtil = OPMUtil
    var opmDelegate: OPMDelegate = OPMDelegate.dINSTANCE
    var main_notify_option: LinearLayout? = null
    var notification_enabled: String? = null

    /**
     * current_enabled and previous_enabled together detect a return from the system app-details
     * screen: callToSetting sets previous_enabled to 1, and onResume checks it.
     */
    var current_enabled: Int = 0
    var previous_enabled: Int = 0

    var loginUtil: LoginUtil = LoginUtil.INSTANCE
    var apply: Button? = null
    /**
     * Last known value of the server's notificationEnabled flag, or the cached value from
     * preferences while offline. It decides whether the device and severity sections are built.
     */
    var allowSwitchLocal: Boolean = false
    val userAgent: String = "OpManagerMobileAppAndroid"
    /**
     * Start offsets of the type, vendor, apps and protocol keys in the flat selection list,
     * computed the same way as finalLen.
     */
    var finalLen1: Int = 0
    var finalLen2: Int = 0
    var finalLen3: Int = 0
    var finalLen4: Int = 0
    /**
     * Devices checked in the picker since it opened. createDeviceView treats them as checked even
     * when they are absent from selectedDevices, so ticks survive a redraw caused by search.
     */
    var tem_device_list: MutableList<String> = mutableListOf()
    /**
     * Set when the filter popup is closed by its own close or apply path, so the dismiss listener
     * does not prompt a second time.
     */
    var bool_close: Boolean = false
    /**
     * Picker selection mode. The select-all checkbox sets it to 1 when checked and 0 when
     * unchecked, and each item click sets it to 2. The save button sends every device for 1, an
     * empty list for 0, and the edited list for 2.
     */
    var select_all: Int = 0

    var alarmFilter: ImageView? = null
    var notext: LinearLayout? = null
    var toolbar: Toolbar? = null
    /**
     * Starting value for the remembered "Learn more.." position used to place the popup arrow.
     */
    private var triangleposition: Float = 0.toFloat()
    /**
     * Comma-terminated value lists for each filter group, built by apply_method and trimmed when
     * the query string is assembled.
     */
    var categoryparams: StringBuilder = StringBuilder()
    var typeparams: StringBuilder = StringBuilder()
    var vendorparams: StringBuilder = StringBuilder()
    var appsparams: StringBuilder = StringBuilder()
    var protocolparams: StringBuilder = StringBuilder()
    /**
     * Severity labels and counts from the filter data, kept in the same order. Their positions are
     * the first entries of the flat selection list.
     */
    var severitylabels: MutableList<String> = mutableListOf()
    var severityValues: MutableList<Int> = mutableListOf()
    /**
     * Extra properties recorded when an update request fails. The failure message is stored under
     * UPDATE_REQUEST_FAILED.
     */
    var customproperty: HashMap<String, String> = hashMapOf()

    var advancedLayout: LinearLayout? = null
    var filterImage: ImageView? = null

    var toplayout: RelativeLayout? = null
    var severityLayout: LinearLayout? = null
    /**
     * Query suffix produced by apply_method, for example "&severity=1,3&category=Web+Server", and
     * added to the device list URL. Null is treated as no filter.
     */
    var filtervariable: String? = null
    /**
     * Only the severity part of the last applied filter. getDeviceList_2 sends it so that the
     * filter counts follow the chosen severities.
     */
    var severityvaraible: String? = null
    var severityparams: StringBuilder? = null
    var device_filter_Window: PopupWindow? = null
    /**
     * Cleared at the end of initiatePopupWindow.
     */
    var devicefilteclicked: Boolean = false
    var actionBar: ActionBar? = null
    /**
     * Raised by the filter popup's reset button and cleared by any checkbox click. While it is
     * true, apply_method and the close paths treat every selection as false.
     */
    var isreset = false
    /**
     * Set by apply_method once a filter query has been built. nmonitor_filterparam holds the same
     * string as filtervariable.
     */
    var nmonitor_apply_value: Boolean = false
    var nmonitor_filterparam: String? = null

    /**
     * Returns the filter JSON cached by the previous popup, used when nmonitordevice is false.
     */
    fun ngetMonitor_SaveFilterJSONObject(): JSONObject? {
        return nmonitor_SaveFilterJSONObject
    }
    /**
     * Stores the freshly parsed filter JSON so that a later popup can reuse it without parsing
     * again.
     */
    fun nsetMonitor_SaveFilterJSONObject(monitor_SaveFilterJSONObject: JSONObject?) {
        this.nmonitor_SaveFilterJSONObject = monitor_SaveFilterJSONObject
    }

    var nmonitor_SaveFilterJSONObject: JSONObject? = null
    /**
     * Severity labels and counts kept from the last popup that parsed fresh data. They are
     * restored when the popup reuses its cached state.
     */
    var nmonitoring_copySeverity: MutableList<String> = mutableListOf()
    var nmonitoring_copySeverityValues: MutableList<Int> = mutableListOf()
    /**
     * Selection list that outlives each filter popup. The click handlers read a checkbox's current
     * state from it and then store finalSelectedcheckbox back into it, so after the first click
     * both names refer to the same list.
     */
    var nmonitor_SavedFilters_Severity_Ack_Time: MutableList<Boolean>? = mutableListOf()
    /**
     * True means the next filter popup parses filterobject again and starts with nothing selected.
     * Applying a filter sets it to false, so the next popup restores the saved labels and
     * selections.
     */
    var nmonitordevice: Boolean = true
    var font: Typeface? = null
    var varel_regular: Typeface? = null
    var applyTextView: TextView? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // parentView is kept across view re-creation, so inflation and setup run only once per
        // fragment instance, and later calls return the same view tree.
        if (parentView == null) {
            if (arguments != null) {
                // Only when opened from app settings: on https servers the SSL context is prepared
                // and trust is set up once, and a missing login flag sends the user to the login
                // screen.
                if (requireArguments().getBoolean("from_app_settngs")) {
                    if (LoginUtil.INSTANCE.domainString.equals("https", ignoreCase = true)) {
                        // Errors from the SSL setup are ignored, and the screen continues loading.
                        try {
                            OPMDelegate.dINSTANCE.getSslContext()
                            OPMUtil.trustonce()
                        } catch (e: Exception) {
                        }
                    }
                    if (!PreferenceManager.getDefaultSharedPreferences(requireContext())
                            .getBoolean("loginvalue", false)
                    ) {
                        OPMUtil.navigateToLogin(getActivity())
                    }
                }
            }
            // Inflated before initViews, because initViews looks up its views from parentView with
            // non-null assertions.
            parentView = inflater.inflate(R.layout.layout_notifications, container, false)

            initViews()
            // The loader stays visible until one of the load paths started from onViewCreated
            // hides it.
            loadingView?.visibility = View.VISIBLE
            act = getActivity() as NotificationActivity
            val fragmentName = getString(R.string.actionbar_notifications)
            // The activity keeps the fragment's title so it can report which fragment is in front.
            act.fragmentName = fragmentName
            initActionBar()
            // Typeface used for the device checkboxes in createDeviceView.
            font = Typeface.createFromAsset(getResources().getAssets(), "fonts/Roboto-Regular.ttf")
            width = Resources.getSystem().displayMetrics.widthPixels
            height = Resources.getSystem().displayMetrics.heightPixels

        }
        return parentView
    }

    // Calling to the App Setting

    private fun callToSetting() {
        // Shows the "notifications are off" message in place of the settings, and hides the
        // loader, the settings and the error text.
        loadingView?.visibility = View.GONE
        main_notify_option?.visibility = View.GONE
        notext?.visibility = View.GONE
        notifications_configuration?.visibility = View.VISIBLE
        val text = resources.getString(R.string.app_notification_message)
        val notify_text = notifications_configuration?.findViewById<View>(
            R.id.no_notification_text
        ) as TextView
        try {
            // The link colour covers the text from the first "Go" up to the first "." in the
            // message. If either is missing, setSpan throws, the catch ends the method, and the
            // message stays as the layout defines it with no click handler.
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
                // Opens this app's own details page in system settings, where notifications can be
                // turned on.
                i.data = Uri.fromParts("package", requireContext().packageName, null)
                startActivity(i)
            }
        } catch (ex: Exception) {
        }
    }

    // Fetching the devices list from the server

    private fun DeviceList(device_layout: LinearLayout?) {
        // The device list is requested only when a messaging token is stored. Without one, the
        // device is not registered and no request is sent.
        val token = opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")
        if (token != null && token != "") {
            // Turning null into an empty string keeps String.format from writing the text "null"
            // into the URL.
            if (filtervariable == null) {
                filtervariable = ""
            }

            val format = OPMDelegate.dINSTANCE.getString(R.string.url_monitor_types_devices)
            // The URL template takes the API key and then the filter suffix built by apply_method.
            val url = String.format(
                format,
                LoginUtil.INSTANCE.getApikey(),
                filtervariable
            )

            var u: URL? = null
            // If the parts do not form a valid URL, u stays null and is still passed to
            // getModifiedUrl.
            try {
                u = URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, LoginUtil.INSTANCE.getPort(), url)
            } catch (e: MalformedURLException) {
            }
            val newuUrl = OPMUtil.getModifiedUrl(u)

            val listener: Response.Listener<JSONObject?> = Response.Listener<JSONObject?> { response ->
                if (!isAdded) {
                    return@Listener
                }
                if (response != null) {
                    if (response.has("rows")) {

                        // Only a reply with a "rows" array replaces the cached list. Other replies
                        // leave the previous device lists as they are.
                        deviceList = response.optJSONArray("rows")
                        storedeviceListData(deviceList)

                        // Callers outside the picker pass null. Then only the cached lists are
                        // refreshed, and no checkboxes are drawn.
                        if (device_layout != null) {
                            createDeviceView(device_layout, "")
                        }
                    }
                }
            }
            // Failures are ignored, so the picker keeps showing the last device list it received.
            val errorListener: Response.ErrorListener = Response.ErrorListener { error ->
            }
            val jsObjRequest = NotificationFragmentDeviceListJsonRequest(
                newuUrl,
                this,
                listener,
                errorListener
            )
            // Caching is turned off so that each filter change fetches a fresh list.
            jsObjRequest.setShouldCache(false)
            OPMDelegate.dINSTANCE.addToRequestQueue(jsObjRequest)
        }
    }

    private fun storedeviceListData(deviceList: JSONArray?) {
        // Replaces both lists instead of clearing them, so any earlier reference to the old lists
        // keeps its old contents.
        deviceName_list = ArrayList()
        deviceDisplay_list = ArrayList()
        if (deviceList != null) {
            if (deviceList.length() != 0) {
                val len = deviceList.length()
                for (i in 0..<len) {
                    val view = deviceList.optJSONObject(i)

                    // Rows that lack either name are skipped in both lists, which keeps the two
                    // lists the same length and aligned by index. For example, rows
                    // [{deviceName:a, displayName:A}, {deviceName:b}] give ["a"] and ["A"].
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
        // With a network connection, settings are fetched, and the reply is shown later through
        // the observers. Without one, the state saved by the last successful load in
        // checkNotificationSettings is shown.
        if (opmUtil.checkNetworkConnection()) {
            loadingView?.visibility = View.VISIBLE
            main_notify_option?.visibility = View.GONE
            loadUI()
        } else {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
            notext?.visibility = View.GONE
            val sharedPreferenceManager: SharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // first_entry is written only after a server reply has been cached. On a first launch
            // while offline there is nothing to show, so the no-data text is displayed.
            if (sharedPreferenceManager.getBoolean("first_entry", false)) {
                main_notify_option?.visibility = View.VISIBLE

                allowSwitchLocal = sharedPreferenceManager.getBoolean("allow", false)
                val data = sharedPreferenceManager
                    .getStringSet("saved_devices", null)
                if (data != null) {
                    // A string set does not keep order, so the restored list can be in a different
                    // order from the server's.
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
            // Looks up the host's support action bar so the title can be set again on each resume.
            val act = getActivity() as NotificationActivity?
            actionBar = act?.supportActionBar
        }
        actionBar?.title = getString(R.string.actionbar_notifications)
    }

    private fun initViews() {
        // Each lookup has a non-null assertion, so this must run after parentView has been
        // inflated.
        main_notify_option = parentView!!.findViewById<View>(R.id.main_notify_option) as LinearLayout
        notext = parentView!!.findViewById<View>(R.id.no_text) as LinearLayout
        errorRefresh = parentView!!.findViewById<View>(R.id.error_refresh) as TextView
        notifications_configuration = parentView?.findViewById<View>(R.id.no_notifications) as LinearLayout
        // Tone files are copied while the views are set up, so they are on storage before any
        // channel settings screen is opened.
        sendMusicToNotificationsFolder()
        // This layout manager is created here but not attached to a list in this class.
        mLayoutManager = LinearLayoutManager(requireContext())
        loadingView = parentView!!.findViewById<View>(R.id.pageLoadingView)
        emptyView = parentView!!.findViewById<View>(R.id.emptyView)
    }

    private fun sendMusicToNotificationsFolder() {
        // Copying happens only when the OBB directory's name equals the package name, ignoring
        // case. There is no OBB directory while shared storage is unavailable.
        if (requireContext().obbDir
                ?.getName()
                .equals(requireContext().packageName, ignoreCase = true)
        ) {
            try {
                // Files go into a fixed folder on primary shared storage. mkdir creates only the
                // last level of the path, and its result is not checked.
                val folder =
                    File("/storage/emulated/0/", "Notifications")
                if (!folder.exists()) {
                    folder.mkdir()
                }
                // Raw resource names and target file names are paired by index: entry i in the
                // first array is copied to the file named by entry i in the second.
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
                for (i in notification_tones.indices) {
                    val toneFile =
                        File(folder, raw_file_name[i])
                    // Existing files are left as they are, so a repeated call copies only the
                    // tones that are missing.
                    if (!toneFile.exists()) {
                        toneFile.createNewFile()
                        // The raw resource is found by its name at runtime. If the name is
                        // missing, the identifier is 0, openRawResource throws, and the catch
                        // stops the whole copy.
                        val `in`: InputStream =
                            requireContext().resources.openRawResource(
                                requireContext().resources.getIdentifier(
                                    notification_tones[i],
                                    "raw", requireContext().packageName
                                )
                            )
                        val out: OutputStream = FileOutputStream(toneFile)
                        val buf = ByteArray(1024)
                        var len: Int = 0
                        // Copies in 1 KiB chunks until read returns -1 at the end of the stream.
                        while ((`in`.read(buf).also { len = it }) != -1) out.write(buf, 0, len)
                        out.close()
                        `in`.close()
                        // Asks the media scanner to index the new file, so it can appear in
                        // ringtone pickers.
                        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                        intent.setData(Uri.fromFile(toneFile))
                        requireContext().sendBroadcast(intent)
                    }
                }
            } catch (ignore: Exception) {
            }
        }
    }

    /**
     * Draws one severity row: the label with an arrow, the on or off state read from preferences,
     * and on Android 8 and later, for enabled severities, the channel's tone name or "Silent". Any
     * tap on the row, the arrow or the state icon goes through
     * common_click_navigateToNotificationChannel.
     */
    @Composable
    private fun ShowSeverityCompose(
        value: String,
        response: JSONObject,
        openDialog: MutableState<Boolean>
    ) {
        // Specify the Shared Preference file
        val preferenceManager = PreferenceManager.getDefaultSharedPreferences(requireContext())

        // Toggle for Notify On/Off
        var toggleNotify: String
        var notifySwitch = painterResource(R.drawable.ic_notify_off)
        // The preference key is the lowercased label. The label must therefore lowercase to one of
        // the keys written in checkNotificationSettings ("critical", "trouble", "attention",
        // "down", "clear"), or the row always shows Off.
        if (preferenceManager.getBoolean(value.lowercase(), false)) {
            toggleNotify = "On"
            notifySwitch = painterResource(R.drawable.ic_notify_on)
        } else {
            toggleNotify = "Off"
            notifySwitch = painterResource(R.drawable.ic_notify_off)
        }
        // Toggle for tone and Silent or Not
        val silentOrNot = checkSilentorNot(value)
        // Only IMPORTANCE_LOW shows the silent icon. When no channel exists, checkSilentorNot
        // returns 0, and the tone icon is shown.
        val toneOrSilentImage = if (silentOrNot != NotificationManager.IMPORTANCE_LOW) {
            painterResource(R.drawable.ic_tone)
        } else {
            painterResource(R.drawable.ic_silent)
        }

        //Column Composable
        Column(
            modifier= Modifier.clickable {
                // The column, arrow and state icon each have their own click handler, but all of
                // them call the same method with the same arguments.
                common_click_navigateToNotificationChannel(
                    openDialog,
                    value,
                    toggleNotify,
                    response
                )
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            //Row Composable
            Row(
                modifier = Modifier
                    .padding(15.dp, 0.dp, 5.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                //Text
                Text(
                    text = value,
                    modifier = Modifier.weight(9f),
                    color = colorResource(R.color.compose_severity),
                    fontSize = 15.sp
                )
                //Icon
                Icon(
                    Icons.Default.KeyboardArrowRight,
                    contentDescription = null,  // decorative
                    Modifier.size(22.dp)
                        .weight(1f)
                        .clickable {
                            common_click_navigateToNotificationChannel(
                                openDialog,
                                value,
                                toggleNotify,
                                response
                            )

                        },
                    tint = Color(153, 153, 153)
                )

            }
            //Row Composable
            Row(
                Modifier
                    .height(IntrinsicSize.Min)
                    .padding(15.dp, 6.5.dp, 0.dp, 0.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                //Icon
                Icon(
                    notifySwitch,
                    contentDescription = null,  // decorative
                    Modifier.size(
                        22.dp
                    ).clickable {
                        common_click_navigateToNotificationChannel(
                            openDialog,
                            value,
                            toggleNotify,
                            response
                        )

                    },
                    Color(153, 153, 153)
                )

                //Text
                Text(
                    text = toggleNotify,
                    modifier = Modifier.padding(5.dp, 0.dp, 10.dp, 0.dp),
                    color = if (toggleNotify == "Off") colorResource(R.color.LtTextContentDim) else colorResource(
                        R.color.status_and_tone_color
                    ),
                    fontSize = 14.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_regular)),
                )

                // Tone details are shown only where channels exist (Android 8+) and only for
                // severities that are on. Rows that are off show just the On/Off text.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && preferenceManager.getBoolean(value.lowercase(), false)) {
                    //Vertical Divider
                    divider(
                        Modifier
                            .fillMaxHeight()
                            .width(0.25.dp)
                            .padding(0.dp, 0.dp, 0.dp, 0.dp),
                        0.dp
                    )
                    //Icon
                    Icon(
                        toneOrSilentImage,
                        contentDescription = null,  // decorative
                        Modifier
                            .padding(10.dp, 0.dp, 0.dp, 0.dp)
                            .size(
                                22.dp
                            ),
                        tint = Color(153, 153, 153)
                    )
                    val toneOrSilentName = if (silentOrNot == NotificationManager.IMPORTANCE_LOW) {
                        "Silent"
                    } else {
                        // getsoundName returns "default" when the channel has no sound, and "" if
                        // the lookup fails. The result is URL-decoded before it is shown.
                        URLDecoder.decode(getsoundName(value), "UTF-8")
                    }
                    //Text
                    Text(
                        text = "$toneOrSilentName",
                        modifier = Modifier.padding(6.5.dp, 0.dp, 0.dp, 0.dp),
                        color = colorResource(
                            R.color.status_and_tone_color
                        ),
                        fontSize = 14.sp,
                        fontFamily = FontFamily(Font(R.font.roboto_regular)),

                        )
                }
            }

        }

    }

    // Returns the importance of the notification channel whose id contains the severity, or 0 if there is none.
    private fun checkSilentorNot(severity : String): Int {
        // On Android 8+, the first channel whose id contains the severity text is used. The match
        // is case-sensitive. If nothing matches, the severity text itself is tried as the channel
        // id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = OPMDelegate.dINSTANCE.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var channel_id = severity
            val list_channels = notificationManager.notificationChannels

            for(i in list_channels.indices){
                if(list_channels[i].id.contains(severity)){
                    channel_id = list_channels[i].id
                    break
                }
            }

            // getNotificationChannel is called a second time for the importance, so the null check
            // and the value come from two separate lookups.
            return if (notificationManager.getNotificationChannel(channel_id) != null){
                notificationManager.getNotificationChannel(channel_id).importance
            } else {
                0 //no channel found for this severity
            }
        }
        return 0 //notification channels are not supported below Oreo
    }

    private fun common_click_navigateToNotificationChannel(
        customPopupDialogShown: MutableState<Boolean>,
        severeText: String,
        severeSwitch: String?,
        response: JSONObject
    ) {
        // While the "Learn more" popup is open, a tap on a row only closes it. A second tap then
        // opens the channel settings.
        if (!customPopupDialogShown.value) {
            navigateToNotificationChannelSettings(severeText, severeSwitch, response)
        } else {
            customPopupDialogShown.value = false
        }
    }

    @Composable
    private fun divider(modifier:Modifier,dp: Dp){
        Divider(
            modifier = modifier,
            thickness = dp,
            color = colorResource(id = R.color.compose_divider_color)
        )
    }

    private fun navigateToNotificationChannelSettings(severeText: String, severeSwitch: String?,response:JSONObject?){
        // The settings screen receives four values: whether the severity is on (every value except
        // "Off" counts as on), its label, the decoded tone name, and the whole settings reply as a
        // string.
        val notificationChannelSetting = NotificationChannelSetting()

        val bundle = Bundle().apply {
            putBoolean("severitySettingStatus", severeSwitch!="Off")
            putString("severitySetting", severeText)
            putString(
                "severitySettingTone",
                URLDecoder.decode(getsoundName(severeText), "UTF-8")
            )
            putString("notification_response",response?.toString())
        }
        notificationChannelSetting.arguments = bundle

        // Added on top of the current screen with a back-stack entry, so Back returns here without
        // rebuilding this fragment's views.
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.nfragment, notificationChannelSetting).addToBackStack(null).commit()
    }

    private fun checkNotificationSettings(response: JSONObject) {
        // The offline check runs first and only changes visibility. The reply is still cached and
        // drawn below whichever branch runs.
        if (!opmUtil.checkNetworkConnection()) {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
            notext?.visibility = View.VISIBLE
            notext!!.minimumHeight = height
            main_notify_option?.visibility = View.GONE
            loadingView?.visibility = View.GONE
        }
        else {
            main_notify_option?.visibility = View.VISIBLE
            notext?.visibility = View.GONE
            loadingView?.visibility = View.GONE
        }
        // Preferences are written only when the reply carries notificationEnabled. A reply without
        // it leaves the cache as it is but still rebuilds the UI below.
        if(response.has("notificationEnabled")){
            val prefs =
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()

            // Compares case-insensitively, so "TRUE" also turns the switch on. Only the enabled
            // case brings the settings back into view here.
            if(response.optString("notificationEnabled").equals("true",true)) {
                allowSwitchLocal = true
                main_notify_option?.visibility = View.VISIBLE
                notext?.visibility = View.GONE
                prefs.putBoolean("allow", true)
                opmDelegate.writeSharedPreferences("notification_enabled", "true")

            } else {
                prefs.putBoolean("allow", false)
                allowSwitchLocal = false
                opmDelegate.writeSharedPreferences("notification_enabled", "false")
            }
            if(response.has("severity")){
                var json_severity = JSONArray()
                var json_pnsSeverity_match: JSONObject? = JSONObject()
                var pnsSeverityJSONArray :JSONArray?

                pnsSeverityJSONArray = response.optJSONArray("severity")
                if(pnsSeverityJSONArray!=null){
                    val pnsSeverityJson = pnsSeverityJSONArray

                    // An empty severity array depends on the build: at or above 128261, and when
                    // settingProps is present, every severity is turned off. Otherwise every
                    // severity is turned on.
                    if (pnsSeverityJson.length() == 0) {
                        if(opmDelegate.getBuildNumFromApp() >= 128261 && response.has("settingProps")){
                            // on these builds an empty severity list means every severity is off
                            prefs.putBoolean("clear", false)
                            prefs.putBoolean("trouble", false)
                            prefs.putBoolean("down", false)
                            prefs.putBoolean("attention", false)
                            prefs.putBoolean("critical", false)
                        } else{
                            prefs.putBoolean("clear", true)
                            prefs.putBoolean("trouble", true)
                            prefs.putBoolean("down", true)
                            prefs.putBoolean("attention", true)
                            prefs.putBoolean("critical", true)
                        }
                    } else {
                        // The check looks for each digit in the array's JSON text. For example,
                        // [1,3] becomes "[1,3]", which turns on critical and attention and turns
                        // off trouble, down and clear.
                        if(pnsSeverityJson.toString().contains("1")){
                            prefs.putBoolean("critical",true)
                        } else{
                            prefs.putBoolean("critical",false)
                        }
                        if(pnsSeverityJson.toString().contains("2")){
                            prefs.putBoolean("trouble",true)
                        } else{
                            prefs.putBoolean("trouble",false)
                        }
                        if(pnsSeverityJson.toString().contains("3")){
                            prefs.putBoolean("attention",true)
                        } else{
                            prefs.putBoolean("attention",false)
                        }
                        if(pnsSeverityJson.toString().contains("4")){
                            prefs.putBoolean("down",true)
                        } else{
                            prefs.putBoolean("down",false)
                        }
                        if(pnsSeverityJson.toString().contains("5")){
                            prefs.putBoolean("clear",true)
                        } else{
                            prefs.putBoolean("clear",false)
                        }
                    }
                }else{
                    // When "severity" is an object rather than an array, each key from "1" to "5"
                    // that is present turns its severity on. If the value is neither an array nor
                    // an object, all five are turned on.
                    json_pnsSeverity_match= response.optJSONObject("severity")
                    if(json_pnsSeverity_match!=null){
                        // Key "1" turns critical on, and its absence turns critical off.
                        if(json_pnsSeverity_match.has("1"))
                            prefs.putBoolean("critical",true)
                        else
                            prefs.putBoolean("critical",false)
                        if(json_pnsSeverity_match.has("2"))
                            prefs.putBoolean("trouble",true)
                        else
                            prefs.putBoolean("trouble",false)
                        if(json_pnsSeverity_match.has("3"))
                            prefs.putBoolean("attention",true)
                        else
                            prefs.putBoolean("attention",false)
                        if(json_pnsSeverity_match.has("4"))
                            prefs.putBoolean("down",true)
                        else
                            prefs.putBoolean("down",false)
                        if(json_pnsSeverity_match.has("5"))
                            prefs.putBoolean("clear",true)
                        else
                            prefs.putBoolean("clear",false)
                        prefs.apply()
                    }else{
                        prefs.putBoolean("clear", true)
                        prefs.putBoolean("trouble", true)
                        prefs.putBoolean("down", true)
                        prefs.putBoolean("attention", true)
                        prefs.putBoolean("critical", true)
                    }
                }
            }

            // The three device lists are replaced together. The working list then receives the
            // server's selection, and a copy is kept in unchanged_selectedDevices.
            if(response.has("selectedDevices")) {
                val json_selected_devices = response.optJSONArray("selectedDevices")
                selectedDevices = mutableListOf()
                to_api_selectedDevices = mutableListOf()
                unchanged_selectedDevices = mutableListOf()

                if(json_selected_devices.length()!=0){
                    for(i in 0 until json_selected_devices.length()){
                        selectedDevices.add(json_selected_devices.optString(i))
                    }
                    setDevices_Selected(selectedDevices)
                }
                else {
                    setDevices_Selected(selectedDevices)
                }
                unchanged_selectedDevices.addAll(selectedDevices)
                // Saved as a set for offline use, so duplicate names collapse and order is not
                // kept.
                prefs.putStringSet("saved_devices", selectedDevices.toSet())
                // commit writes synchronously, so the device set is stored before the remaining
                // values are added to this editor.
                prefs.commit()
            }

            // pnsSeverityProps is read after the severity field, so its keys decide the five flags
            // whenever it exists. Its JSON text is saved as tone_pref and later sent back in the
            // update header.
            if(response.has("settingProps")){
                val settingProps = response.optJSONObject("settingProps")
                val pnsSeverityProps = settingProps?.optJSONObject("pnsSeverityProps")

                // If the props are missing, or settingProps itself is missing, tone_pref is
                // cleared, and later updates send an empty props value.
                if(pnsSeverityProps == null) {
                    prefs.putString("tone_pref",null)
                }

                else {
                    if (pnsSeverityProps.has("1"))
                        prefs.putBoolean("critical", true)
                    else
                        prefs.putBoolean("critical", false)
                    if (pnsSeverityProps.has("2"))
                        prefs.putBoolean("trouble", true)
                    else
                        prefs.putBoolean("trouble", false)
                    if (pnsSeverityProps.has("3"))
                        prefs.putBoolean("attention", true)
                    else
                        prefs.putBoolean("attention", false)
                    if (pnsSeverityProps.has("4"))
                        prefs.putBoolean("down", true)
                    else
                        prefs.putBoolean("down", false)
                    if (pnsSeverityProps.has("5"))
                        prefs.putBoolean("clear", true)
                    else
                        prefs.putBoolean("clear", false)
                    prefs.putString("tone_pref",pnsSeverityProps.toString())
                }
            }
            else{
                prefs.putString("tone_pref",null)
            }

            // Marks that the cache holds a full reply. CreateView and the failure observer rely on
            // this flag before showing cached settings offline.
            prefs.putBoolean("first_entry", true)
            prefs.apply()
        }

        try {
            // Both branches make the same call. The switch value is passed through, and
            // createComposeView uses it to choose which sections to build.
            if (allowSwitchLocal)
                createComposeView(response,allowSwitchLocal)
            else
                createComposeView(response,allowSwitchLocal)
        } catch (e:Exception){

        }
    }

    /**
     * Builds the explanation text with a tappable " Learn more.." tail. A tap anywhere on the
     * text, or on the tagged span, sets the popup flag. The text layout callback records where the
     * link sits, so the popup arrow can point at it.
     */
    @Composable
    fun AnnotatedClickableText(scope: CoroutineScope, customPopupDialogShown: MutableState<Boolean> , position_learnmore:MutableFloatState){
        val learnMoreText = buildAnnotatedString {
            withStyle(style = SpanStyle(colorResource(id = R.color.secondaryText))) {
                append(resources.getString(R.string.notification_allow_text))
            }
            // The annotation range covers only the appended " Learn more.." text, so
            // getStringAnnotations finds it only for taps inside that range.
            pushStringAnnotation(
                tag = "Learn more..",
                annotation = "Learn more.."
            )
            withStyle(
                style = SpanStyle(
                    colorResource(id = R.color.status_and_tone_color)
                )
            ) {
                append("  Learn more..")
            }
            pop()
        }

        ClickableText(
            text = learnMoreText,
            modifier = Modifier
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                .clickable(onClick = {
                    customPopupDialogShown.value = true
                }),
            onTextLayout = NotificationFragmentRecordLearnMorePosition(position_learnmore),
            onClick = { offset ->
                learnMoreText.getStringAnnotations(
                    tag = "Learn more..",
                    start = offset,
                    end = offset
                )
                    .firstOrNull()?.let {
                        customPopupDialogShown.value = true
                        scope.launch {
                        }
                    }
            }
        )
    }

    private var responseJson: JSONObject? = null

    /*========================================================================
        Method    : createComposeView
        Purpose   : Method to create Compose View and populate it with values when
                    user lands on this page.
        @param    : response - JSON response shown in the severity rows
        @param    : allowSwitchLocal - whether the device and severity sections are shown
        @return   : void
     =========================================================================*/
    private fun createComposeView(response: JSONObject, allowSwitchLocal: Boolean) {

        // An earlier composition is disposed before new content is set, so each settings reply
        // replaces the whole screen and state is not kept from the previous reply.
        val deviceView : ComposeView? = this.deviceView
        if (deviceView != null) {
            deviceView.disposeComposition()
        }

        this.deviceView = parentView?.findViewById(R.id.compose_device_list)

        this.deviceView?.apply {

            // The composition ends with the view tree's lifecycle, and onResume also disposes it.
            // Anything that needs to redraw must call this method again.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)

            setContent {

                val coroutineScope = rememberCoroutineScope()

                // One flag shared by the switch text, the popup, the rows and all click handlers.
                // True means the "Learn more" popup is open, and almost any tap sets it back to
                // false.
                val stateValue = remember { mutableStateOf(false) }
                val position_learnmore = remember { mutableFloatStateOf(triangleposition) }

                // Keyed on the scroll state object, so this runs once when composed, and again
                // only if the view model hands out a different state object. It does not run on
                // every scroll.
                LaunchedEffect(viewModel.scrollState) {

                    val scrollCond = viewModel.scrollState.isScrollInProgress || viewModel.scrollState.isScrollInProgress
                    if (scrollCond && activity?.window?.decorView?.rootView != null) {
                        val parentHeight =  activity?.window?.decorView?.rootView?.height
                        val keyboardHeight = EstimateKeyboardHeight()
                        // The visible height is the root view's height minus the keyboard inset.
                        // For example, 2200 − 900 = 1300. With the popup open and a scroll offset
                        // above that, the popup is closed.
                        val viewHeight = (parentHeight ?: 0) - keyboardHeight

                        if (stateValue.value && viewModel.scrollState.value > viewHeight) {
                            stateValue.value = false
                        }
                    }
                }
                
                // The scroll state is kept in the view model, so the scroll position carries over
                // when the content is rebuilt. The clickable has no ripple and only closes the
                // popup.
                Column(modifier = Modifier.fillMaxSize().verticalScroll(viewModel.scrollState)
                    .clickable (
                        indication = null,
                        interactionSource = remember { MutableInteractionSource() })
                    { if (stateValue.value) stateValue.value = false },
                    verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
                ){

                    ShowSwitchComposable(coroutineScope, allowSwitchLocal, stateValue, position_learnmore)

                    PopupWindowDialog(stateValue, position_learnmore)

                    //Develop compose for Select Device
                    if (allowSwitchLocal) {
                        divider(Modifier.padding(
                            start = 0.dp, top = 15.dp, end = 0.dp, bottom = 15.dp
                        ), 2.dp)

                        val selectDeviceText = getString(R.string.notification_severity_devices)
                        Text(
                            text = selectDeviceText,
                            modifier = Modifier.padding(
                                start = 15.dp, top = 0.dp, end = 0.dp, bottom = 20.dp
                            ).clickable { if(stateValue.value) stateValue.value = false },
                            color = colorResource(id = R.color.compose_section_head_color),
                            fontSize = 16.sp,
                            fontFamily = FontFamily(
                                Font(
                                    R.font.roboto_medium
                                )
                            ),
                        )

                        // Closes the popup, then waits 200 ms on the fragment's lifecycle scope
                        // before opening the device picker, so the popup is gone before the picker
                        // opens.
                        Box(modifier = Modifier.clickable{lifecycleScope.launch { if(stateValue.value) stateValue.value = false; delay(200); DeviceFilterClickAction(stateValue, this@NotificationFragment)() } },
                        contentAlignment = Alignment.TopStart) {Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                            Row(modifier = Modifier.padding(bottom = 10.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically){
                                val deviceText = this@apply.resources.getString(R.string.notification_choose_device)
                                Text(
                                    text = deviceText,
                                    modifier = Modifier.padding(
                                        start = 15.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ).weight(5f),
                                    color = colorResource(R.color.compose_severity_choose),
                                    fontSize = 15.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_regular,
                                        )
                                    ),
                                )

                                // An empty selection is shown as "All", which matches
                                // getdeviceforBodyParams sending ["all"] for an empty list.
                                // Otherwise the count is shown, for example "3".
                                val selectedCount = if (selectedDevices.size == 0) "All" else "${selectedDevices.size}"

                                Text(
                                    text = selectedCount,
                                    modifier = Modifier.padding(
                                        start = 15.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 0.dp
                                    ).weight(4f),
                                    color = colorResource(R.color.status_and_tone_color),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_regular,
                                        )
                                    ),
                                    textAlign = TextAlign.End
                                )

                                Icon(
                                    imageVector = Icons.Default.KeyboardArrowRight,
                                    contentDescription = null,
                                    modifier =
                                        Modifier.size(22.dp).weight(1f).clickable {lifecycleScope.launch { if(stateValue.value) stateValue.value = false; delay(200); DeviceFilterClickAction(stateValue, this@NotificationFragment)() } },
                                    tint = Color(153,153,153)
                                )
                            }

                            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                                Text(
                                    text = this@apply.resources.getString(R.string.notification_choose_device_description),
                                    modifier = Modifier.padding(
                                        start = 15.dp,
                                        top = 0.dp,
                                        end = 0.dp,
                                        bottom = 15.dp
                                    ),
                                    color = colorResource(R.color.secondaryText),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_regular,
                                        )
                                    ),
                                )
                            }
                        }
                        }

                        divider(Modifier.padding(
                            start = 0.dp, top = 0.dp, end = 0.dp, bottom = 15.dp
                        ), 2.dp)

                            val selectSeverityText = this@apply.context.getString(R.string.notification_severity_label)
                            Text(
                                text = selectSeverityText,
                                modifier = Modifier.padding(
                                    start = 15.dp, top = 0.dp, end = 0.dp, bottom = 10.dp
                                ),
                                color = colorResource(R.color.compose_section_head_color),
                                fontSize = 16.sp,
                                fontFamily = FontFamily(
                                    Font(
                                        R.font.roboto_medium
                                    )
                                ),
                            )

                            val critical = this@apply.context.getString(R.string.notification_severity_critical)
                            // The five severity rows are drawn in a fixed order: critical,
                            // trouble, attention, down, clear. Each reads its own preference key.
                            ShowSeverityCompose(critical, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val troubel =
                                this@apply.context.getString(R.string.notification_severity_trouble)
                            ShowSeverityCompose(troubel, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val attention =
                                this@apply.context.getString(R.string.notification_severity_attention)
                            ShowSeverityCompose(attention, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val down = this@apply.context.getString(R.string.notification_severity_down)
                            ShowSeverityCompose(down, response, stateValue)
                            divider(
                                Modifier.padding(
                                    start = 15.dp, top = 11.5f.dp, end = 0.dp, bottom = 13.5f.dp
                                ),
                                0.25f.dp
                            )

                            val clear = this@apply.context.getString(R.string.notification_severity_clear)
                            ShowSeverityCompose(clear, response, stateValue)

                        divider(Modifier.padding(
                            start = 0.dp, top = 15.dp, end = 0.dp, bottom = 0.dp
                        ), 2.dp)

                        //Develop compose for Run Diagnosis Box
                        Box(
                            modifier = Modifier
                                .padding(
                                    start = 10.dp, top = 15.dp, end = 15.dp, bottom = 15.dp
                                )
                                .background(
                                    color = colorResource(R.color.push_notification_daignosis_box),
                                    RoundedCornerShape(12.dp, 12.dp, 12.dp, 12.dp)
                                ),
                            contentAlignment = Alignment.TopStart
                        ) {
                            // Opens the push-notification diagnosis 200 ms after the tap, inside
                            // the fragment's lifecycleScope.
                            Column(modifier = Modifier.clickable {lifecycleScope.launch {delay(200); PushDiagnosisOpenAction(this@NotificationFragment)() }}, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start){
                                val runDiognosis =
                                    this@apply.context.getString(R.string.notification_run_diagnosis_label)
                                Text(
                                    text = runDiognosis,
                                    modifier = Modifier.padding(
                                        start = 15.dp, top = 15.dp, end = 0.dp, bottom = 10.dp
                                    ),
                                    color = colorResource(R.color.status_and_tone_color),
                                    fontSize = 14.sp,
                                    fontFamily = FontFamily(
                                        Font(
                                            R.font.roboto_medium
                                        )
                                    ),
                                )

                                val diagnosis =
                                    this@apply.context.getString(R.string.notification_diagnosis_description)
                                Text(
                                    text = diagnosis,
                                    modifier = Modifier.padding(
                                        start = 15.dp, top = 0.dp, end = 15.dp, bottom = 15.dp
                                    ),
                                    color = colorResource(R.color.secondaryText),
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }

                // This handler is registered again on every composition and closes the popup when
                // the top layout is tapped.
                toplayout?.setOnClickListener{
                    if (stateValue.value) stateValue.value = false
                }
            }
        }
    }

    @Composable
    private fun ShowSwitchComposable(scope: CoroutineScope, allowSwitch: Boolean, customPopupDialogShown: MutableState<Boolean>, position_learnmore: MutableFloatState){
        // The remembered value is overwritten with allowSwitch on every recomposition. The switch
        // therefore shows the value last passed in, and a tap reaches the listener without
        // changing the switch until the screen is rebuilt.
        val checked = remember{ mutableStateOf(false)}
        checked.value = allowSwitch
        Column(Modifier) {
            Row(Modifier.padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = getString(R.string.notification_allow_switch),
                    Modifier
                        .weight(9f)
                        .align(Alignment.CenterVertically),colorResource(R.color.compose_section_head_color),16.sp,
                    fontFamily = FontFamily(Font(R.font.roboto_medium)))
                Switch(checked = checked.value, onCheckedChange = NotificationFragmentSwitchChangeListener(scope, customPopupDialogShown,this@NotificationFragment),modifier = Modifier
                    .weight(1f)
                    .padding(start = 0.dp, top = 0.dp, end = 10.dp, bottom = 0.dp), enabled = true,
                    colors= SwitchDefaults.colors(checkedThumbColor = colorResource(R.color.switch_thumb_color_checked) , checkedTrackColor = colorResource(R.color.trackColor_checked) ,
                        uncheckedThumbColor = colorResource(
                            R.color.switch_thumb_color_unchecked
                        ), uncheckedTrackColor = colorResource(R.color.trackColor_unchecked)
                    )
                )
            }

            AnnotatedClickableText(scope, customPopupDialogShown, position_learnmore)

        }
    }

    @Composable
    fun TriangleShape(position_learnmore: MutableFloatState) {
        // The draw lambda is remembered per state object, so it is not recreated on each
        // recomposition, and it reads the stored position when it draws.
        Canvas(modifier = Modifier.size(8.dp), onDraw = remember(position_learnmore){NotificationFragmentDrawTriangle(position_learnmore)})
    }

    @Composable
    fun PopupWindowDialog(      customPopupDialogShown: MutableState<Boolean>, position_learnmore: MutableFloatState) {
        val modifier =
            Modifier
                .fillMaxSize()
                .padding(start = 15.dp, end = 15.dp)
        Column(modifier) {

            // The popup is composed only while the shared flag is true. Setting the flag to false
            // anywhere removes it on the next recomposition.
            if (customPopupDialogShown.value) {
                // popup takes four fifths of the fragment width
                val popupWidth = with(LocalDensity.current) { (width * 4 / 5).toDp() }
                Popup(properties = PopupProperties()) {
                    NotificationFragmentPopupContent(popupWidth ,this@NotificationFragment)
                }
            }
        }
    }

    fun setDevices_Selected(selectedDevices: List<String>) {
        // Appends the current selectedDevices field to the working list without clearing it first.
        to_api_selectedDevices.addAll(this.selectedDevices)
    }

    private fun clickListeners() {
        // Resets the severity text to empty. updateNotifications recomputes it from preferences
        // before each request.
        boo = ""
    }

    fun allowSwitchListener(switchChecked: Boolean) {
        // Called by the switch listener. Nothing is sent while offline, and a toast explains why.
        if (opmUtil.checkNetworkConnection()) {
            var devices = JSONArray()
            devices = getdeviceforBodyParams(selectedDevices)
            loadingView?.visibility = View.VISIBLE
            if (switchChecked) {
                // With no stored token, the device must register first. From Android 13
                // registration starts at once; older versions first show the consent dialog. Once
                // a token exists, only the enabled flag and devices are updated.
                if (opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "") == "") {
                    // From Android 13 the system permission prompt replaces the in-app dialog
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        OPMDelegate.dINSTANCE.writeSharedPreferences("Notification_Allowed", "true")
                        fetch_and_register_to_server()
                    } else {
                        checkforNotification()
                    }
                } else {
                    // The 0 marks a change made with the switch. Only such changes record the
                    // enabled or disabled analytics events and can show the feedback sheet.
                    updateNotifications(true, 0, devices)
                }
            } else {
                updateNotifications(false, 0, devices)
            }
        } else {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    private fun getdeviceforBodyParams(selectedDevices: List<String>): JSONArray {
        val devices = JSONArray()

        for(i in selectedDevices.indices){
            // Names go in at their list positions, for example ["a","b"] becomes ["a","b"]. An
            // empty selection becomes ["all"].
            devices.put(i, selectedDevices[i])
        }
        if(selectedDevices.isEmpty()){
            devices.put("all")
        }
        return devices
    }

    private fun registerDevice(token: String) {
        // Without a token there is nothing to register, and the loader stays as it was.
        if (token.isEmpty()) return
        val regStringTemplate =
                OPMDelegate.dINSTANCE.getString(R.string.register_device_token)
        val requestString =
                String.format(regStringTemplate, LoginUtil.INSTANCE.apikey, token)
        var url: URL? = null

        try {
            url = URL(
                    LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName,
                    LoginUtil.INSTANCE.port, requestString
            )
        } catch (e: MalformedURLException) {
        }

        val Protocol_URL = OPMUtil.getModifiedUrl(url)

        val listener = Response.Listener<JSONObject> { response ->
            if(isAdded) {
                opmDelegate.writeSharedPreferences("notification_enabled", true.toString())
                OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, token)
                DeviceList(null)
                loadUI()
            }
        }
        val errorListener = Response.ErrorListener { error ->
            if(isAdded) {
                // On failure the token is cleared, so the next time the switch is turned on,
                // registration is tried again instead of only sending an update.
                opmDelegate.writeSharedPreferences("notification_enabled", false.toString())
                loadingView?.visibility = View.GONE
                Toast.makeText(requireContext(), "Allow Permission Failed" + error?.javaClass, Toast.LENGTH_SHORT).show()
                OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, "")
            }
        }
        val registerDeviceRequest = DeviceRegisterJsonRequest(Protocol_URL, this, listener, errorListener)
        registerDeviceRequest.setShouldCache(false)
        OPMDelegate.dINSTANCE.addToRequestQueue(registerDeviceRequest)
    }

    private fun loadUI() {
        // The result arrives through the LiveData observers set up by initObservers. Without those
        // observers the request runs, but the screen does not change.
        viewModel.getNotificationSettingFromServer()
    }

    private fun updateNotifications(checked: Boolean, s: Int, devices: JSONArray) {
        loadingView?.visibility = View.VISIBLE
        // Touches are blocked until either the success or error listener clears the flag. Both
        // listeners clear it, including when the fragment is still attached and the request fails.
        requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        var updateStateTemplate: String
        var enabled = "false"
        if (checked) enabled = "true"
        val firToken = opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")
        boo=""
        // Preferences give a comma-terminated list such as "1,3,", which is trimmed to "1,3". An
        // empty or null value becomes "all".
        boo = viewModel.getSeverityFromPreferences(context)
        if(boo==null || boo == ""){
            boo= "all"
        }else{
            // Drop the trailing separator of the stored severity list
            boo = boo!!.substring(0,boo!!.length-1)
        }
        var url: URL? = null
        var updatenotificationURL : String
        // Only a device with a stored token sends an update.
        if (!firToken.isNullOrEmpty()) {
            var header = HashMap<String, String>()
            var payload : JSONObject = JSONObject()
            // Builds below 128261 use the older template (key, severities, enabled, devices).
            // Newer builds use a template with the arguments in a different order (key, enabled,
            // devices, severities), plus a settingProps header.
            if (bnumber < 128261)
            {
                updateStateTemplate = OPMDelegate.dINSTANCE.getString(R.string.send_severity_notification)
                updatenotificationURL = String.format(updateStateTemplate, LoginUtil.INSTANCE.apikey, boo, enabled, devices)
            }
            else {
                val notificationDeviceTemplate =
                    OPMDelegate.dINSTANCE.getString(R.string.send_severity_notification_127_latest)
                updatenotificationURL = String.format(notificationDeviceTemplate, LoginUtil.INSTANCE.apikey, enabled, devices, boo)
                val jsonObject = JSONObject()
                val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
                // tone_pref holds the pnsSeverityProps JSON saved from the last reply. If it is
                // missing, the value is the string "{}" rather than an object.
                val pref = preferences.getString("tone_pref", null)
                if (pref != null)
                    jsonObject.put("pnsSeverityProps", JSONObject(pref))
                else
                    jsonObject.put("pnsSeverityProps", "{}")

                // From build 128330 the device list is also sent inside settingProps, and the URL
                // is rewritten again with getModifiedUrl_SelectedDevices below.
                if (OPMDelegate.dINSTANCE.getBuildNumFromApp()>=128330)
                    jsonObject.put("pnsDeviceProps", devices)

                val settingProps= jsonObject.toString()
                header.put("settingProps",settingProps)
            }
            try {
                url = URL(
                    LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName,
                    LoginUtil.INSTANCE.port, updatenotificationURL
                )
            } catch (e: Exception) {
            }
            var protocolURL: String = ""
            protocolURL = url.toString()
            // The toString result is overwritten at once. Only the modified URL is used.
            protocolURL = OPMUtil.getModifiedUrl(url)
            if (OPMDelegate.dINSTANCE.getBuildNumFromApp()>=128330)
            {
                  protocolURL = OPMUtil.getModifiedUrl_SelectedDevices(URL(protocolURL))
            }
            val listener = Response.Listener<String> { response ->
                if(!isAdded) return@Listener
                loadingView?.visibility=View.GONE
                requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                try {
                    var jsdata : JSONObject = JSONObject(response)
                    // A body with an error message is shown as a toast and in the no-data text,
                    // and is recorded as a failed update. The settings are not reloaded on this
                    // path.
                    if(jsdata.has("error")){
                        var jsdata = jsdata.optJSONObject("error")
                        if(jsdata != null && jsdata.has("message")){
                            var message = jsdata.optString("message")
                            loadingView?.visibility = View.GONE
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()


                            customproperty!!["UPDATE_REQUEST_FAILED"] = OPMUtil.customMessage(message)
                            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)
                            notext!!.findViewById<TextView>(R.id.textvalue).text = message
                            notifications_configuration?.visibility = View.GONE

                        }
                    }
                    else{
                        // The enabled flag is stored locally only after the server accepts the
                        // change.
                        if (enabled.equals("true", true)) {
                            opmDelegate.writeSharedPreferences("notification_enabled", true.toString())
                            if (s == 0)
                            {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE)
                            }
                            deviceView?.visibility = View.VISIBLE
                        } else {
                            opmDelegate.writeSharedPreferences("notification_enabled", false.toString())
                            if (s == 0) {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE)
                                // The feedback sheet appears only while the stored flag still
                                // reads "false". The flag is read from encrypted storage and is
                                // not written in this method.
                                if (opmDelegate.readEncryptedValue("NOTIFICATION DISALLOW FEEDBACK SHOWN","false") == "false"){
                                    val dfsprops = JSONObject()
                                    dfsprops.put("ZA_NOTIFICATION_DISABLE_FEEDBACK_SHOWN",viewModel.getSeverityFromPreferences(context))
                                    AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLE_FEEDBACK_SHOWN, dfsprops)
                                    createFeedbackPopup()

                                }
                            }
                            deviceView?.visibility = View.VISIBLE
                        }

                        if (enabled.equals("true", true)) {
                            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS)
                            Toast.makeText(requireContext(), "Updating the notifications settings : Successful", Toast.LENGTH_SHORT).show()
                        } else {
                            // When turning notifications off, the success toast is shown only once
                            // feedback has already been shown, so it does not appear along with
                            // the feedback sheet.
                            if (opmDelegate.readEncryptedValue("NOTIFICATION DISALLOW FEEDBACK SHOWN", "false") == "true") {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS)
                                Toast.makeText(requireContext(), "Updating the notifications settings : Successful",
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // Fetches settings again so the screen matches what the server stored.
                        loadUI()
                    }

                }catch (e: Exception){
                    // A reply that is not valid JSON counts as a failure but still triggers a
                    // reload.
                    Toast.makeText(requireContext(), "Updating the notifications settings: Failed ", Toast.LENGTH_SHORT).show()
                    loadUI()
                }
            }
            val errorListener = Response.ErrorListener {
                error -> if(!isAdded) return@ErrorListener
                // Only failures without an HTTP response, such as timeouts or no connection, are
                // recorded and shown. Failures with a status code only remove the loader and the
                // touch block.
                if(error.networkResponse ==null)
                {
                    var cusmessage = requireContext()
                    customproperty!!["UPDATE_REQUEST_FAILED"]  = error.javaClass.toString()
                    AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)
                    if (error.javaClass.toString().contains("NoConnectionError"))
                    Toast.makeText(
                        requireContext(), "Updating Failed: "+ error.javaClass,
                        Toast.LENGTH_SHORT
                    ).show()
                    else
                    {
                        Toast.makeText(
                            requireContext(), "Updating the notifications settings: Failed ",
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }
                loadingView?.visibility=View.GONE
                requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            }
            // Volley sends the header map as the POST form body. It is empty on the older template
            // and holds only settingProps on the newer one.
            val updateNotificationRequest = NotificationUpdateRequest(Ref.ObjectRef<String>().apply { element = protocolURL },
                Ref.ObjectRef<HashMap<String, String>>().apply { element = header }, this, listener, errorListener)

            updateNotificationRequest.setShouldCache(false)
            OPMDelegate.dINSTANCE.addToRequestQueue(updateNotificationRequest)
        }
    }

    private fun createFeedbackPopup() {
        // The feedback sheet cannot be dismissed by tapping outside it or pressing Back, so it
        // closes only through its own controls.
        val fbsdc = FeedbackBottomSheetDialogClass()
        fbsdc.isCancelable = false
        fbsdc.show(requireActivity().supportFragmentManager, "FeedbackBottomSheetDialog")
    }

    private fun checkforNotification() {
        val builder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
        // The dialog must be answered: Allow starts registration, and Cancel restores the screen.
        builder.setCancelable(false)

        val viewDesc = TextView(requireContext())
        viewDesc.text = "OpManager would like to send Push Notifications"
        viewDesc.setPadding(10, 30, 10, 30)
        viewDesc.gravity = Gravity.CENTER
        viewDesc.setTextColor(resources.getColor(R.color.list_primary_text))
        viewDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        builder.setCustomTitle(UIUtil.INSTANCES.getAlertDialogTitle(requireContext(), "OpManager would like to send Push Notifications"))


        builder.setMessage("Notifications will be received by the app through Firebase Cloud Messaging Service by Google").setPositiveButton("Allow") { dialog, which ->
            OPMDelegate.dINSTANCE.writeSharedPreferences("Notification_Allowed", "true")

            fetch_and_register_to_server()
        }.setNegativeButton("Cancel",object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int){
                        OPMDelegate.dINSTANCE.writeSharedPreferences("Notification_Allowed","false")
                        // If a token already exists, settings are reloaded so the switch returns
                        // to the server's state. Otherwise only the loader is hidden.
                        if(opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")!=""){
                            loadUI()
                        }else{
                            loadingView?.visibility = View.GONE
                        }
                    }
                })

        val dialog = builder.create()
        // Button colours are set in the show listener because the dialog creates its buttons only
        // when it is shown.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.list_primary_text))
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.list_primary_text))
            }
        })
        dialog.show()
        // The platform message view can be found only after show().
        val messageText = dialog.findViewById<View>(android.R.id.message) as TextView
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
    }

    /*
    * This function gets the Firebase token and registers it.
    */
    private fun fetch_and_register_to_server() {
        // Registers a success listener and a failure listener on two separate token requests. The
        // success path goes on to registerDevice.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { new_token: String -> registerDevice(new_token) }
        FirebaseMessaging.getInstance().token.addOnFailureListener {
                    if (isAdded)
                    {
                        loadingView?.visibility = View.GONE
                        UIUtil.INSTANCES.showToastError(requireActivity(),"Error in retrieving Firebase Token (FIS_AUTH_ERROR) ")
                    }

                }
    }

    @Throws(MalformedURLException::class)
    private fun getDeviceList_2() {
        // Null severity text becomes an empty string so that it does not appear as "null" in the
        // URL.
        if (severityvaraible==null){
            sname = ""
        }else{
            sname= severityvaraible!!
        }
        val paramsString = OPMDelegate.dINSTANCE.getString(R.string.url_monitor_types)
        // The URL template takes the API key, an empty second argument, and the severity filter,
        // so the returned counts follow the chosen severities.
        val uriParameters = String.format(paramsString, LoginUtil.INSTANCE.apikey, "", sname)
        val dishUrl = URL(LoginUtil.INSTANCE.domainString, LoginUtil.INSTANCE.serverName, LoginUtil.INSTANCE.port, uriParameters)
        val url = OPMUtil.getModifiedUrl(dishUrl)
        // The reply is kept only as raw text. initiateFilterPopup parses it later, so a filter
        // popup opened before the reply arrives has no filter data to parse.
        val deviceListRequest = DeviceListStringRequest(url, this, Response.Listener{response ->
            if (isAdded) {
                filterobject = response
            }
            filterobject = response
        },Response.ErrorListener{ _ ->
            if (isAdded) {
                loadingView?.visibility = View.GONE
            }
        })
        deviceListRequest.setShouldCache(false)
        OPMDelegate.dINSTANCE.addToRequestQueue(deviceListRequest)
    }

    @SuppressLint("InflateParams")
    fun initiatePopupWindow() {
        try {
            resetflag = false
            // The working list starts as a copy of the committed selection. Edits in the picker
            // change only the copy until save or reset sends it.
            to_api_selectedDevices= ArrayList()
            to_api_selectedDevices.addAll(selectedDevices)
            tem_device_list=ArrayList()
            val inflater: LayoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val popupView = inflater.inflate(R.layout.device_pop_layout, null)
            val device_layout = popupView.findViewById<LinearLayout>(R.id.list) as LinearLayout

            // create the popup window
            val width = FrameLayout.LayoutParams.MATCH_PARENT
            val height = FrameLayout.LayoutParams.MATCH_PARENT

            // create a focus-able popupwindow
            popupWindow = PopupWindow(popupView, width, height)
            popupWindow?.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.White)))
            // set the custom layout to the popupwindow
            popupWindow?.contentView = popupView
            popupWindow?.isFocusable = true
            popupWindow?.isOutsideTouchable = true
            popupWindow?.isTouchable = true

            // display the popup in the center
            popupWindow?.showAtLocation(parentView, Gravity.CENTER, 100, 100)

            apply=popupView.findViewById(R.id.filter_apply) as Button
            reset=popupView.findViewById(R.id.filter_reset) as TextView
            bottomactions_layout=popupView.findViewById(R.id.bottom_actions) as LinearLayout
            alarmFilter = popupView.findViewById(R.id.alarmfilter_icon) as ImageView
            checkbox_all = popupView.findViewById(R.id.select_all) as CheckBox
            checkbox_all!!.setButtonDrawable(R.drawable.checkbox_drawable)

            val appliFont = Typeface.createFromAsset(resources.assets,"fonts/Roboto-Medium.ttf")
            apply!!.typeface = appliFont

            val unwrappedDrawable: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)

            checkbox_all!!.visibility = View.VISIBLE


            // List equality depends on order, so the select-all box starts ticked only when the
            // selection has exactly the server's device order.
            if (selectedDevices==deviceName_list){
                checkbox_all!!.isChecked = true
                if (unwrappedDrawable != null) {
                    unwrappedDrawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), android.graphics.PorterDuff.Mode.SRC_ATOP)
                    checkbox_all!!.buttonDrawable = unwrappedDrawable
                }
            }else{
                if (unwrappedDrawable != null) {
                    unwrappedDrawable.setColorFilter(requireContext().resources.getColor(R.color.list_thirdnary_text), android.graphics.PorterDuff.Mode.SRC_ATOP)
                    checkbox_all!!.buttonDrawable = unwrappedDrawable
                }
                checkbox_all!!.isChecked = false
            }



            alarmFilter?.visibility= View.VISIBLE
            // Fetches the filter data at once, so it is usually ready before the filter icon is
            // tapped.
            getDeviceList_2()
            val upArrow: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_arrow_back_white_24dp, null)
            toolbar = popupView.findViewById(R.id.tool_bar) as Toolbar
            toolbar!!.setTitleTextColor(resources.getColor(R.color.actionbar_title_color))
            toolbar!!.title = "Select Devices"
            if (upArrow != null) {
                toolbar!!.navigationIcon = upArrow
            }
            toolbar!!.setNavigationOnClickListener {
                println("selected size=" + selectedDevices.size)
                println("toapi_selected_size=" + to_api_selectedDevices.size)
                // Compares the lists position by position. The same devices in a different order
                // also count as changed and open the confirmation dialog.
                if (selectedDevices.size == to_api_selectedDevices.size) {
                    for (i in 0 until selectedDevices.size) {
                        if (selectedDevices[i] != to_api_selectedDevices[i]) {
                            changed = true
                            break
                        } else {
                            changed = false
                        }
                    }
                } else {
                    changed = true
                }
                if (!changed) {
                    popupWindow?.dismiss()
                } else {
                    val alertDialog = AlertDialog.Builder(requireContext())
                    alertDialog.setMessage(R.string.FilterMessage)
                    alertDialog.setCancelable(false)
                    alertDialog.create()
                    // Apply runs the save button's handler. Ignore drops any applied filter,
                    // fetches the full device list and settings again, and closes the picker.
                    alertDialog.setPositiveButton(R.string.alarm_filter_apply) { _: DialogInterface?, _: Int ->
                        if (select_all != 1) resetflag =true
                        apply?.performClick()
                    }
                    alertDialog.setNegativeButton(R.string.alarm_filter_ignore) { _: DialogInterface?, _: Int ->
                        popupWindow?.dismiss()
                        filtervariable =null
                        severityvaraible =null
                        DeviceList(device_layout)
                        loadUI()
                        loadingView?.visibility = View.GONE
                        select_all = 0
                    }
                    val alertDialog2 = alertDialog.create()
                    alertDialog2.setOnShowListener {
                        alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(resources.getColor(R.color.list_primary_text))
                        alertDialog2.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(resources.getColor(R.color.list_primary_text))
                    }
                    alertDialog2.show()
                }
            }
            checkbox_all!!.setOnClickListener {
                if (checkbox_all?.isChecked == true) {
                    selectedDevices = ArrayList()
                    to_api_selectedDevices = ArrayList()
                    // Each name is inserted at index 0, so the lists end up in reverse order. For
                    // example, [a,b,c] gives [c,b,a].
                    for (i in deviceName_list.indices) {
                        tem_device_list.add(0, deviceName_list[i])
                        selectedDevices.add(0, deviceName_list[i])
                        to_api_selectedDevices.add(0, deviceName_list[i])
                    }
                    select_all = 1
                    createDeviceView(device_layout, "")
                    if (unwrappedDrawable != null) {
                        unwrappedDrawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), android.graphics.PorterDuff.Mode.SRC_ATOP)
                        checkbox_all?.buttonDrawable = unwrappedDrawable
                    }
                } else {
                    // Clearing everything leaves an empty selection, which the save button sends
                    // as ["all"].
                    selectedDevices = ArrayList()
                    select_all = 0
                    to_api_selectedDevices = ArrayList()
                    tem_device_list = ArrayList()
                    createDeviceView(device_layout,"")
                    if (unwrappedDrawable != null) {
                        unwrappedDrawable.setColorFilter(requireContext().resources.getColor(R.color.list_thirdnary_text), android.graphics.PorterDuff.Mode.SRC_ATOP)
                        checkbox_all?.buttonDrawable = unwrappedDrawable
                    }

                }
            }

            alarmFilter!!.setOnClickListener {
                initiateFilterPopup(device_layout)
            }


            /*
             * Search Listener
             * */
            val searchEdt = popupView.findViewById<EditText>(R.id.search_edit)
            searchEdt.isCursorVisible = true
            val clearicon = popupView.findViewById<ImageView>(R.id.clearicon)
            searchEdt.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                // Every keystroke rebuilds the whole list, keeping only devices whose name
                // contains the typed text.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    createDeviceView(device_layout, s.toString())
                }

                override fun afterTextChanged(s: Editable) {}
            })

            searchEdt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    // The search action only hides the keyboard. Filtering has already happened as
                    // the text changed.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // hide the keyboard once the search is submitted
                        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(searchEdt.windowToken, 0)
                        return true
                    }
                    return false
                }
            })
            searchEdt.onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
                // the clear icon is only shown while the search field has focus
                clearicon.visibility = if (hasFocus) View.VISIBLE else View.GONE
            }
            clearicon.setOnClickListener {
                searchEdt.setText("")
            }
            createDeviceView(device_layout,"")
            // Reset clears every checkbox and sends ["all"] at once with code 6, so the switch
            // analytics events are not recorded. It then clears the filters, refetches devices and
            // closes the picker.
            reset?.setOnClickListener {
                if (isAdded) {
                    try {
                        val alertDialog = UIUtil.INSTANCES.getAlertDialogBuilder(requireActivity(),"","Reset will remove all the selected devices from the list, Are you sure?")
                        alertDialog.setPositiveButton("Yes") { _: DialogInterface?, _: Int ->
                            val childCount = device_layout.childCount
                            for (c in 0 until childCount) {
                                val v = device_layout.getChildAt(c)
                                // Every child is cast to CheckBox, which holds because
                                // createDeviceView adds only checkboxes to this layout.
                                val ch = v as CheckBox
                                ch.isChecked = false
                                to_api_selectedDevices = ArrayList()
                            }
                            var array = JSONArray()
                            array = getdeviceforBodyParams(to_api_selectedDevices)
                            updateNotifications(true, 6, array)
                            tem_device_list=ArrayList()
                            filtervariable = null
                            severityvaraible = null
                            DeviceList(device_layout)
                            popupWindow?.dismiss()
                        }
                        alertDialog.setNegativeButton("No") { _: DialogInterface?, _: Int -> }
                        val alertDialog2 = alertDialog.create()
                        alertDialog2.setOnShowListener {
                            alertDialog2.getButton(AlertDialog.BUTTON_POSITIVE)?.setTextColor(resources.getColor(R.color.list_primary_text))
                            alertDialog2.getButton(AlertDialog.BUTTON_NEGATIVE)?.setTextColor(resources.getColor(R.color.list_primary_text))
                        }
                        alertDialog2.show()
                    } catch (e: Exception) {
                        e.message
                    }
                }

            }

            /*
             * Save button lister
             * */
            apply!!.setOnClickListener {
                AppticsEvents.addEvent(ZAEvents.Notifications_DeviceList.Save)
                // select_all decides what is sent: 1 sends every known device name, 0 sends an
                // empty list (which becomes ["all"]), and 2 keeps the edited working list.
                if (select_all == 1) {
                    select_all = 0
                    to_api_selectedDevices = deviceName_list
                } else if (select_all == 0) to_api_selectedDevices = ArrayList()
                var array = JSONArray()
                array = getdeviceforBodyParams(to_api_selectedDevices)
                AppticsEvents.addEvent(ZAEvents.NOTIFICATION.ZA_NOTIFY_SETTINGS_DEVICE_LIST_SAVED)
                updateNotifications(true, 6, array)
                tem_device_list=ArrayList()
                filtervariable = null
                severityvaraible = null
                DeviceList(device_layout)
                popupWindow?.dismiss()

            }

        } catch (e: Exception) {

        }
        // Runs after the picker is shown, or after any error in building it, because the catch
        // above ignores errors.
        devicefilteclicked = false
    }

    fun getsoundName(severity:String):String{
        try {
            var soundName="default"
            // The severity text becomes the id of the first channel that contains it. If no
            // channel matches, the text itself is used as the id.
            var mseveritytype=severity

            if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.O){
                val notificationManager = OPMDelegate.dINSTANCE.getSystemService(
                    Context.NOTIFICATION_SERVICE
                ) as NotificationManager


                val groups: List<NotificationChannel?> = notificationManager.getNotificationChannels();
                for (name in groups){
                    if(name!!.id.contains(mseveritytype))
                    {
                        mseveritytype=name!!.id

                        break
                    }
                }

                if (notificationManager.getNotificationChannel(mseveritytype) != null) {
                    notificationManager.getNotificationChannel(mseveritytype)
                    if(notificationManager.getNotificationChannel(mseveritytype).getSound()!=null){
                        // The channel sound URI is resolved to a ringtone, and its title is
                        // returned. A channel without a sound returns "default".
                        val ringtone = RingtoneManager.getRingtone(context, notificationManager.getNotificationChannel(mseveritytype).getSound())
                        soundName = ringtone.getTitle(this.context)


                        return soundName
                    }
                    else return soundName
                }

                else  return soundName


            }
            else return soundName
        }catch (e:Exception){
            // Any failure returns an empty string. The empty string is still URL-decoded and shown
            // as the tone name.
            return ""
        }
    }

    fun findLastIndex(str: String, x: Char): Int {
        // Scans the whole string and keeps the last match. For example, "a.b.c" with '.' gives 3,
        // and no match gives -1.
        var lastIndexx = -1
        var index = 0

        while (index < str.length) {
            if (str[index] == x) {
               lastIndexx = index
            }
            index++
        }

        return lastIndexx
    }

    private fun callFirst(
    ){
        // Every branch ends in commonOnResume. The branches differ only in whether the empty view
        // is hidden first and whether the one-time from_system_settings flag is cleared.
        if(LoginUtil.INSTANCE.domainString.equals("https",true)){
            if( OPMDelegate.dINSTANCE.sslContext!=null ){

                emptyView?.visibility=View.GONE
                commonOnResume()
            }
            else{
                if(arguments!=null&&requireArguments().getBoolean("from_system_settings")) {

                    // The argument is cleared so that only the first pass after returning from
                    // system settings hides the empty view.
                    requireArguments().putBoolean("from_system_settings",false)
                    emptyView?.visibility=View.GONE
                    commonOnResume()
                }
                else{
                    commonOnResume()
                }
            }
        }
        else{
            emptyView?.visibility=View.GONE
            commonOnResume()
        }
    }

    private fun showEmptyView(msg:String){
        // The settings are hidden at once. The message and retry tap are set only while the
        // fragment is attached.
        main_notify_option?.visibility=View.GONE
        if(isAdded){
            val emptymsg = emptyView?.findViewById<TextView>(R.id.emptyMessage)
            emptymsg!!.text=msg
            emptymsg!!.setTextColor(resources.getColor(R.color.list_item_sub))

            emptyView?.visibility = View.VISIBLE
            // A tap hides this view, shows the loader and runs the background check again, which
            // ends in callFirst or back in this view.
            emptyView?.setOnClickListener {
                loadingView?.visibility=View.VISIBLE
                emptyView?.visibility = View.GONE
                senddummyforSSL()

            }
            loadingView?.visibility=View.GONE
        }
    }

    private  fun commonOnResume(){

        try {
            // The build number is read first because the rest of this method and
            // updateNotifications depend on it.
            bnumber= opmDelegate.getBuildNumFromApp()
            // Demo servers only show an informational message
            if(loginUtil.serverName.equals("demo.opmanager.com",true)||loginUtil.serverName.equals("demo.opmanagerplus.com",true) || loginUtil.serverName.equals("eedemo.opmanager.com",true)) {
                // Demo servers never load settings and show a fixed message instead.
                notifications_configuration?.visibility = View.VISIBLE
                val tv = notifications_configuration?.findViewById<View>(R.id.no_notification_text) as TextView
                tv.setText(R.string.notification_message_from_demoserver)
                tv.setTextColor(resources.getColor(R.color.notification_demo_text_color))
                loadingView?.visibility=View.GONE
            } else {
                val ftoken = opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")
                if (ftoken != "") {
                    // A stored token with system notifications allowed loads everything. With
                    // system notifications blocked, the user is sent to settings first.
                    val isNotify_channel_checked = NotificationManagerCompat.from(this.requireContext()).areNotificationsEnabled()

                    if (isNotify_channel_checked) {
                        // Builds below 123262 show the unsupported-server message instead of
                        // settings.
                        if(bnumber<123262){
                            checkforBuildNumber()
                        }
                        else{
                            clickListeners()
                            // CreateView starts loadUI before initObservers runs. Because the
                            // observers use LiveData, they still receive the latest value set
                            // before they were registered.
                            CreateView()
                            initObservers()
                            DeviceList(null)
                            notifications_configuration?.visibility = View.GONE

                        }

                    } else {
                        callToSetting()
                    }

                } else {
                    val isNotify_channel_checked = NotificationManagerCompat.from(this.requireContext()).areNotificationsEnabled()
                    // Without a token the device is not registered, so the settings screen is
                    // built from an empty object with the switch off, and no request is sent.
                    if (!isNotify_channel_checked) {
                        callToSetting()
                    } else {
                        if(bnumber<123262){
                            checkforBuildNumber()
                        }
                        else{
                            clickListeners()
                            initObservers()
                            loadingView?.visibility = View.GONE
                            main_notify_option?.visibility = View.VISIBLE
                            notext?.visibility=View.GONE
                            notifications_configuration?.visibility=View.GONE
                            createComposeView(JSONObject(), false)

                        }

                    }

                }


            }

        } catch (e: Exception) {
            // Failures here are only printed, and the loader keeps whatever state it had.
            e.printStackTrace()
        }
    }

    private fun getSelectedDevicesAsfunction(selectedDevices: List<String>,deviceName_list: List<String>,deviceDisplay_list: List<String>): List<String>{
        val selectedDevicesname = mutableListOf<String>()
        // Maps display names back to device names through their shared index. For example,
        // selected ["Web"] with display ["DB","Web"] and names ["d1","w1"] gives ["w1"]. A name
        // that appears twice among display names adds each match.
        for (k in selectedDevices.indices) {
            val deviceDisplayName = selectedDevices[k]
            for(l in deviceDisplay_list.indices){
                if (deviceDisplayName == deviceDisplay_list[l]) {
                    val name = deviceName_list[l]
                    selectedDevicesname.add(name)
                }
            }
        }

        return selectedDevicesname

    }

    private fun isKeyboardVisible(): Boolean {
        // isAcceptingText reports whether an editor is connected to the input method, which is
        // used as a sign that the keyboard is up.
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        return imm.isAcceptingText
    }

    private fun createDeviceView(device_layout:LinearLayout, query:String ){
        // The list is rebuilt from scratch each time, so checkbox states come only from
        // selectedDevices and tem_device_list, not from earlier views.
        device_layout.removeAllViews()
        // Matching sizes tick select-all. Differing sizes leave its current state as it is.
        if(selectedDevices.size==deviceName_list.size){
            checkbox_all?.isChecked=true
        }


        val dp = resources.displayMetrics.density
        for (i in 0 until deviceName_list.size) {
                                val checkbox = CheckBox(requireContext())
            val checkBoxname_test = deviceName_list[i]

            if(OPMDelegate.dINSTANCE.isCentral()){
                // In central mode each row also shows its probe, read from probeDisplay_list at
                // the same index.
                checkbox.text =  deviceDisplay_list[i]+" ( " + probeDisplay_list[i]+" ) "
            }
            else{
                checkbox.text = deviceDisplay_list[i]
            }

            // 15 dp converted to pixels, rounded to nearest. At density 2.75, 15 × 2.75 + 0.5 =
            // 41.75, which becomes 41 px.
            val padding = (15 * dp + 0.5f).toInt()
            checkbox.setPadding(padding, padding, padding, padding)
            checkbox.typeface = font
            // The checkbox id is its index in deviceName_list, not its position after search
            // filtering.
            checkbox.id = i
            checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f)

            // A device counts as checked if it was committed or ticked during this picker session,
            // so ticks made before a search survive the redraw.
            if (selectedDevices.contains(deviceName_list[i]) ||  (tem_device_list.contains(deviceName_list[i]))) {
                checkbox.isChecked = true

                val drawable = ResourcesCompat.getDrawable(resources,R.drawable.checkbox_drawable_latest, null )
                if (drawable != null) {
                    drawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP)
                    checkbox.buttonDrawable = drawable
                }

                select_all = 2
            }
            else {

                val drawable = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)
                if (drawable != null) {
                    drawable.setColorFilter(requireContext().resources.getColor(R.color.list_thirdnary_text),  PorterDuff.Mode.SRC_ATOP)
                    checkbox.buttonDrawable = drawable
                }
                checkbox.isChecked = false
                select_all=2
            }

            checkbox.setOnClickListener {
                if (checkbox.isChecked) {
                    // Each click changes both the working list sent to the server and the session
                    // list used for redraws, and the title shows the working count.
                    to_api_selectedDevices.add(checkBoxname_test)
                    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)
                    if (drawable != null) {
                        drawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), PorterDuff.Mode.SRC_ATOP)
                        checkbox.buttonDrawable = drawable
                    }
                    tem_device_list.add(checkBoxname_test)
                    select_all=2
                    toolbar?.setTitle("${to_api_selectedDevices.size} Selected Devices")
                } else {
                    // Unticking any single device also unticks select-all.
                    if(checkbox_all?.isChecked==true){
                        checkbox_all?.isChecked=false
                    }
                    to_api_selectedDevices.remove(checkBoxname_test)
                    val drawable = ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable_latest, null)
                    if (drawable != null) {
                        drawable.setColorFilter(requireContext().resources.getColor(R.color.list_thirdnary_text), PorterDuff.Mode.SRC_ATOP)
                        checkbox.buttonDrawable = drawable
                    }
                    tem_device_list.remove(checkBoxname_test)
                    select_all=2
                    toolbar?.setTitle("${to_api_selectedDevices.size} Selected Devices")

                }
            }




            // The search is a case-sensitive substring match on the device name, not the display
            // name. An empty query matches every device.
            if(deviceName_list[i].contains(query)){

                device_layout.addView(checkbox)
            }


        }
        // After the loop, an exact list match sets mode 1 and an empty selection sets mode 0.
        // Otherwise the per-item value 2 set in the loop remains.
        if(selectedDevices==deviceName_list){
            select_all=1
        }
        else if(selectedDevices.size==0){
            select_all=0
        }
    }

    override fun onResume() {
        super.onResume()

        initActionBar()

        // Makes sure the API helper is ready before any request. Initialization errors are
        // ignored.
        if(!APIHelper.isServiceInitialized()){
            try {
                APIHelper.initialize()
            }
            catch (e:Exception){

            }
        }


        if(NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()){
            current_enabled=1;
            // A return from the app-details page with notifications now allowed resets both flags
            // and reruns the background check, which reloads the screen through callFirst.
            if(1 == previous_enabled){
                current_enabled=0
                previous_enabled=0

                senddummyforSSL()
            }
        }

        // Releases the Compose content on every resume. The content returns only when
        // createComposeView runs again.
        deviceView?.disposeComposition()




    }

    companion object {
        /**
         * Gives both dialog buttons the dark-mode blue and sets the message and button typeface to
         * varel_regular, with 17 dp button text.
         */
        private fun applyDialogStyle(dialog: AlertDialog, fragment: NotificationFragment, di: DialogInterface) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))

            val messageView = dialog.findViewById<TextView>(android.R.id.message)
            val button1 = dialog.findViewById<TextView>(android.R.id.button1)
            val button2 = dialog.findViewById<TextView>(android.R.id.button2)

            // Set font sizes
            button1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

            button2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)


            // Set fonts

            messageView.typeface = fragment.varel_regular
            button1.typeface = fragment.varel_regular
            button2.typeface = fragment.varel_regular
        }
        private fun onSearchFocusChanged(search_edit_frame_layout: EditText, search_cross_button: ImageView, fragment: NotificationFragment, v:View, hasFocus:Boolean) {
            // While focused, the clear button shows only when the field has text. Losing focus
            // brings back the bottom action bar.
            if(hasFocus){
                search_edit_frame_layout.isCursorVisible = true
                if(search_edit_frame_layout.text.toString() == ""){
                    if(search_edit_frame_layout.text.toString().length == 0){
                        search_cross_button.visibility = View.INVISIBLE

                    }
                    else{

                        search_cross_button.visibility = View.VISIBLE
                    }
                }
                else{
                    search_cross_button.visibility = View.VISIBLE
                }
            }
            else{
                search_edit_frame_layout.isCursorVisible = true


                fragment.bottomactions_layout?.visibility= View.VISIBLE
            }
        }
        private fun applyDialogButtonColors(dialog: AlertDialog, fragment: NotificationFragment, di: DialogInterface) {
            // Applies only the dark-mode blue to both dialog buttons, without changing fonts.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(fragment.resources.getColor(R.color.darkmode_blue))
        }
    }

    private fun initObservers() {
        var responseString = ""

        viewModel.getNotificationSettingResponse.observe(viewLifecycleOwner) { response: String? ->
            if (response == null) {
                return@observe
            }
            responseString = response
            val responseObject = JSONObject(responseString)
            // A server error replaces the settings with its message and a retry link. The retry
            // waits 500 ms and reloads only if the fragment is still attached.
            if (responseObject.has("error")) {
                val errorObject: JSONObject? = responseObject.optJSONObject("error")
                if (errorObject != null) {
                    if (errorObject.has("message")) {
                        val errorMsg = errorObject.optString("message")
                        loadingView?.visibility = View.GONE
                        main_notify_option?.visibility = View.GONE
                        notext?.visibility = View.VISIBLE
                        errorRefresh?.visibility = View.VISIBLE
                        errorRefresh?.setOnClickListener {
                            loadingView?.visibility = View.VISIBLE
                            notext?.visibility = View.GONE
                            Handler().postDelayed({
                                if (isAdded) {
                                    loadUI()
                                }
                            }, 500)

                        }
                        val failedText: TextView? = notext?.findViewById(R.id.textvalue)
                        failedText?.text = errorMsg
                        notifications_configuration?.visibility = View.GONE
                    }
                }
            } else {
                // The reply is cached and drawn first. The blocked-port banner below is added on
                // top of the normal settings.
                checkNotificationSettings(responseObject)

                // gatewayBlocked is examined only when the reply also has androidBlocked. Either
                // value being "true" shows the banner with a mail link.
                if (responseObject.has("androidBlocked")) {
                    if (responseObject.optString("androidBlocked")
                            .equals("true", ignoreCase = true) || responseObject.optString(
                            "gatewayBlocked"
                        ).equals("true", ignoreCase = true)
                    ) {
                        val portLayout: LinearLayout? = parentView?.findViewById(R.id.portView)
                        portLayout?.visibility = View.VISIBLE
                        val portMessage: TextView? = portLayout?.findViewById(R.id.support_text)
                        portMessage?.text = getString(R.string.portblocked_message)
                        val support_mailid: TextView? = portLayout?.findViewById(R.id.support_mailid)
                        if (support_mailid != null) {
                            support_mailid.setOnClickListener {
                                val email = Intent(
                                    Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", support_mailid.text.toString(), null
                                    )
                                )
                                // The mail chooser starts as a separate document with no history.
                                // If no mail app is found, nothing happens.
                                email.addFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                )
                                email.putExtra(Intent.EXTRA_SUBJECT, "")
                                email.putExtra(Intent.EXTRA_TEXT, "")
                                try {
                                    startActivity(Intent.createChooser(email, "Choose an Email client :"))
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                        }
                    }
                }
            }
            viewModel.getNotificationSettingResponse.value = null
        }

        viewModel.getNotificationSettingFailure.observe(viewLifecycleOwner) { response: String? ->
            if (response == null) {
                return@observe
            }
            // Messages containing "lateinit" are not shown as a toast, but the fallback below
            // still runs.
            if (!response.contains("lateinit")) {
                Toast.makeText(requireContext(), response, Toast.LENGTH_SHORT).show()
            }
            notext?.visibility = View.GONE
            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            val firstEntry = sharedPref.getBoolean("first_entry", false)
            // Failure falls back to the cached switch value and devices, provided a reply has been
            // cached before.
            if (firstEntry) {
                main_notify_option?.visibility = View.VISIBLE
                notification_enabled =
                    opmDelegate.readEncryptedValue("notification_enabled", "false")
                allowSwitchLocal = sharedPref.getBoolean("allow", false)
                val savedDeviceSet = sharedPref.getStringSet("saved_devices", null)
                if (savedDeviceSet != null) {
                    selectedDevices = savedDeviceSet.toMutableList()
                    setDevices_Selected(selectedDevices)
                }
                try {
                    createComposeView(JSONObject(), allowSwitchLocal)
                } catch (e: Exception) {
                }
                notext?.visibility = View.GONE
            } else {
                main_notify_option?.visibility = View.GONE
                notext?.visibility = View.VISIBLE
            }
            loadingView?.visibility = View.GONE
            // Retry here only reloads, with no delay, replacing the 500 ms retry set by the
            // response observer.
            errorRefresh?.setOnClickListener {
                loadingView?.visibility = View.VISIBLE
                loadUI()
            }
            viewModel.getNotificationSettingFailure.value = null
        }
    }

    private fun checkforBuildNumber() {
        // Demo servers show a fixed message instead of the support mail link
        if (loginUtil.getServerName()
                .equals("demo.product.example", ignoreCase = true) || loginUtil.getServerName()
                .equals("demo.productplus.example", ignoreCase = true) || loginUtil.getServerName()
                .equals("enterprise-demo.product.example", ignoreCase = true)
        ) {
            notifications_configuration?.visibility = View.VISIBLE
            val no_notification_text: TextView =
                notifications_configuration?.findViewById<View>(R.id.no_notification_text) as TextView
            no_notification_text.setText(R.string.notification_message_from_demoserver)
            no_notification_text.setTextColor(
                resources.getColor(
                    R.color.notification_demo_text_color
                )
            )
            loadingView?.visibility = View.GONE
        } else {
            notifications_configuration?.visibility = View.VISIBLE
            val tv: TextView = notifications_configuration?.findViewById<View>(R.id.no_notification_text) as TextView
            val textString = tv.text.toString()
            try {
                // The link covers the text from the start of the address literal up to the start
                // of the following phrase. That same range, including any space before the phrase,
                // becomes the mailto address. If either part is missing, the catch leaves the text
                // plain.
                val start = textString.indexOf("product-support@vendor.example", 0)
                val end = textString.indexOf("for setting the environment", 0)
                val spannable: Spannable = SpannableString(textString)
                spannable.setSpan(
                    ForegroundColorSpan(Color(71, 137, 255).toArgb()),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv.text = spannable
                val emailid =
                    textString.substring(
                        start,
                        end
                    )
                tv.setOnClickListener {
                    val email = Intent(
                        Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", emailid, null
                        )
                    )
                    email.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                    email.putExtra(Intent.EXTRA_SUBJECT, "")
                    email.putExtra(Intent.EXTRA_TEXT, "")
                    try {
                        startActivity(Intent.createChooser(email, "Choose an Email client :"))
                    } catch (ex: Exception) {
                    }
                }
            } catch (e: Exception) {
            }
            loadingView?.visibility = View.GONE
        }

    }

    private fun initiateFilterPopup(device_layout: LinearLayout) {
        try {
            // Per-popup state is reset here: no close yet, no reset, an empty selection list and
            // an empty severity builder for apply_method to fill.
            bool_close = false
            finalSelectedcheckbox = ArrayList()
            isreset = false
            severityparams = StringBuilder()
            val layoutInflater = requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            pop_layout = layoutInflater.inflate(R.layout.monitor_layout_filter, null)

            device_filter_Window = PopupWindow(
                pop_layout, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            device_filter_Window!!.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.White)))

            device_filter_Window?.contentView = pop_layout

            device_filter_Window?.isFocusable = true

            device_filter_Window?.isOutsideTouchable = true

            device_filter_Window?.isTouchable = true

            // A touch outside the popup dismisses it and marks the next popup to parse fresh data.
            device_filter_Window?.setTouchInterceptor(View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    device_filter_Window?.dismiss()
                    nmonitordevice = true
                    return@OnTouchListener true
                }
                false
            })


            val La1 = pop_layout!!.findViewById<LinearLayout>(R.id.a1View)
            La1.removeAllViews()

            applyTextView = pop_layout!!.findViewById(R.id.filter_apply)
            val typeface = Typeface.createFromAsset(resources.assets, "fonts/Roboto-Medium.ttf")
            applyTextView?.typeface = typeface
            reset = pop_layout!!.findViewById(R.id.filter_reset)
            pop_layout?.visibility = View.VISIBLE
            val font = Typeface.createFromAsset(requireContext().assets, "fonts/Roboto-Medium.ttf")
            val s = SpannableString(getString(R.string.device_filter))

            s.setSpan(CustomTypefaceSpan("", font), 0, s.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
            toolbar = pop_layout!!.findViewById(R.id.tool_bar)
            toolbar?.setTitleTextColor(resources.getColor(R.color.actionbar_title_color))
            toolbar?.title = s
            val unwrappedDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)
            if (unwrappedDrawable != null) {
                unwrappedDrawable.setColorFilter(Color.White.value.toInt(), PorterDuff.Mode.SRC_ATOP)
                toolbar?.navigationIcon = unwrappedDrawable

            }

            severityLayout = pop_layout!!.findViewById(R.id.filter_by_severity)
            val todoparams = ArrayList<RelativeLayout.LayoutParams>()
            tabLayout = pop_layout!!.findViewById(R.id.tabs)
            tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            title = getString(R.string.devices)
            // title is set to the devices string on the line before, so this check and the later
            // title checks always pass in this method.
            if (title == getString(R.string.devices)) {
                tabLayout?.newTab()?.setText(getString(R.string.device_catg))?.let {
                    tabLayout?.addTab(
                        it
                    )
                }
                tabLayout?.newTab()?.setText(getString(R.string.device_type))?.let {
                    tabLayout?.addTab(
                        it
                    )
                }
                tabLayout?.newTab()?.setText(getString(R.string.device_vendor))?.let {
                    tabLayout?.addTab(
                        it
                    )
                }
                tabLayout?.newTab()?.setText(getString(R.string.apps))?.let {
                    tabLayout?.addTab(
                        it
                    )
                }
                tabLayout?.newTab()?.setText(getString(R.string.protocol))?.let {
                    tabLayout?.addTab(
                        it
                    )
                }
                // On a fresh parse the result is also cached. If the parse fails, the method
                // returns before the popup is shown.
                if (nmonitordevice) {
                    try {
                        f1 = JSONObject(filterobject)
                        nsetMonitor_SaveFilterJSONObject(f1)

                    } catch (localJSONException: JSONException) {
                        return
                    }
                } else {
                    f1 = ngetMonitor_SaveFilterJSONObject()


                }
            }
            // The tab strip's first child holds one view per tab, and each TextView inside gets
            // the medium font.
            val tabs = tabLayout!!.getChildAt(0) as ViewGroup

            for (i in 0 until tabs.childCount) {
                val tab = tabs.getChildAt(i) as ViewGroup

                for (j in 0 until tab.childCount) {
                    val tabViewChild = tab.getChildAt(j)

                    if (tabViewChild is TextView) {
                        val type = Typeface.createFromAsset(
                            requireActivity().assets,
                            "fonts/Roboto-Medium.ttf"
                        )
                        tabViewChild.setTypeface(type)

                    }
                }

            }
            severitylabels = ArrayList()
            severityValues = ArrayList()

            if (title == getString(R.string.devices)) {
                if (f1 != null) {
                    if (f1!!.has("bySeverity")) {
                        try {
                            var nSeverity = f1!!.optJSONArray("bySeverity")
                            var i = 0
                            val len = nSeverity.length()
                            while (i < len) {
                                val jobject = nSeverity.optJSONObject(i)
                                // "Service Went Down" is stored as "Service Down" so that the
                                // label matches the names used in apply_method and
                                // setcommonGradient.
                                if(jobject.optString("Label") == "Service Went Down") {
                                    severitylabels.add(i, "Service Down")
                                    severityValues.add(i, jobject.optInt("Count"))
                                } else {
                                    val label = jobject.optString("Label")
                                    severitylabels.add(i, label)
                                    severityValues.add(i, jobject.optInt("Count"))

                                }
                                i++
                            }

                        } catch (e: Exception) {
                            // Severities given as an object of label to count
                            val severitySet =
                                f1!!.optJSONObject("bySeverity")

                            var i = 0
                            val set = severitySet.keys()
                            while (set.hasNext()) {
                                val key = set.next()
                                severitylabels.add(i, key)
                                severityValues.add(i, severitySet.optInt(key))
                                i++
                            }
                        }
                    }

                }
                // A fresh parse saves the labels and counts. A reused popup restores the saved
                // ones, so positions stay aligned with the saved selection.
                if (nmonitordevice) {
                    nmonitoring_copySeverity = severitylabels
                    nmonitoring_copySeverityValues = severityValues

                } else {
                    severitylabels = nmonitoring_copySeverity
                    severityValues = nmonitoring_copySeverityValues

                }
            }

            var finalsize = severitylabels.size
            if (title == getString(R.string.devices)) {

                // Checkbox offsets are only computed when the filter groups are not arrays
                try {

                    val valueCategory = f1!!.optJSONArray("byCategory")
                    val len1 = valueCategory.length()
                    val len12 = f1!!.optJSONArray("byType").length()
                    val valueVendor = f1!!.optJSONArray("byVendor")
                    val len13 = valueCategory.length()
                    val appPackages = f1!!.optJSONArray("byApps")
                    val len14 = valueCategory.length()
                    val protocol = f1!!.optJSONArray("byProtocol")
                    val len15 = valueCategory.length()
                } catch (ex: Exception) {
                    if (f1!!.has("byCategory")) {
                        val categoryLength = f1!!.optJSONObject("byCategory").length()
                        finalLen = finalsize
                        finalsize += categoryLength
                    }
                    if (f1!!.has("byType")) {
                        val typeLength = f1!!.optJSONObject("byType").length()
                        finalLen1 = finalsize
                        finalsize += typeLength
                    }
                    if (f1!!.has("byVendor")) {
                        val vendorLength = f1!!.optJSONObject("byVendor").length()
                        finalLen2 = finalsize
                        finalsize += vendorLength
                    }
                    if (f1!!.has("byApps")) {
                        val appsLength = f1!!.optJSONObject("byApps").length()
                        finalLen3 = finalsize
                        finalsize += appsLength
                    }
                    if (f1!!.has("byProtocol")) {
                        val protocolLength = f1!!.optJSONObject("byProtocol").length()
                        finalLen4 = finalsize
                        finalsize += protocolLength
                    }
                    length = finalsize
                    // On a fresh parse every entry starts unselected, and the list is stored as
                    // the saved selection shared with the click handlers.
                    if (nmonitordevice) {

                        for (i in 0 until length) {
                            finalSelectedcheckbox?.add(false)
                        }
                        nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox

                    }
                    else {

                        for( i in 0 until finalSelectedcheckbox!!.size) {
                            if (finalSelectedcheckbox != null) {
                                finalSelectedcheckbox!!.add(i, nmonitor_SavedFilters_Severity_Ack_Time!![i])
                            }
                        }
                    }
                }
            }

            tabLayout?.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    // Each tab draws only its own group and passes that group's offset, so a click
                    // on a row updates the correct entry of the flat list.
                    if (tabLayout!!.selectedTabPosition==0)
                    {
                        if(f1!!.has("byCategory")){
                            val layout = CreateAdvanced(
                                    f1!!.optJSONObject("byCategory"),
                                    finalLen,
                                    null
                            )
                            La1.removeAllViews()
                            La1.addView(layout)
                        }
                    }
                    else if(tabLayout!!.selectedTabPosition==1){
                        if (f1!!.has("byType")) {
                            val layout = CreateAdvanced(
                                    f1!!.optJSONObject("byType"),
                                    finalLen1,
                                    null
                            )
                            La1.removeAllViews()
                            La1.addView(layout)
                        }
                    }
                    else if (tabLayout!!.selectedTabPosition==2)
                    {
                        if (f1!!.has("byVendor")) {
                            val layout = CreateAdvanced(
                                    f1!!.optJSONObject("byVendor"),
                                    finalLen2,
                                    null
                            )
                            La1.removeAllViews()
                            La1.addView(layout)
                        }
                    }
                    else if (tabLayout!!.selectedTabPosition==3)
                    {
                        if (f1!!.has("byApps")) {
                            val layout = CreateAdvanced(
                                    f1!!.optJSONObject("byApps"),
                                    finalLen3,
                                    null
                            )
                            La1.removeAllViews()
                            La1.addView(layout)
                        }
                    }
                    else if (tabLayout!!.selectedTabPosition==4)
                    {
                        if (f1!!.has("byProtocol")) {
                            val layout = CreateAdvanced(
                                    f1!!.optJSONObject("byProtocol"),
                                    finalLen4,
                                    null
                            )
                            La1.removeAllViews()
                            La1.addView(layout)
                        }
                    }
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {
                }

                override fun onTabReselected(tab: TabLayout.Tab) {
                }
            })

            if (title == getString(R.string.devices)) {
                // The category tab is selected first, so its chart is drawn before any tab has
                // been chosen.
                if(f1!!.has("byCategory")){
                    La1.addView(CreateAdvanced(f1!!.optJSONObject("byCategory"), finalLen, null))
                }

            }

            // A copy of the selection when the popup opens. The close paths compare against it to
            // find unapplied changes, and put it back when the changes are dropped.
            val tempSelectedcheckbox: MutableList<Boolean> = ArrayList()

            for(i in 0 until length)
            {
                tempSelectedcheckbox.add(i,nmonitor_SavedFilters_Severity_Ack_Time!![i])
            }
            val scrollHorizontally = HorizontalScrollView(requireContext())
            scrollHorizontally.overScrollMode = View.OVER_SCROLL_NEVER
            val linearLayoutofdisplay = LinearLayout(requireContext())
            val width = Resources.getSystem().displayMetrics.widthPixels
            val height = Resources.getSystem().displayMetrics.heightPixels
            linearLayoutofdisplay.layoutParams = LinearLayout.LayoutParams(width, height / 4)
            linearLayoutofdisplay.orientation = LinearLayout.HORIZONTAL
            // The severity bar row is the first section. Its clicks redraw the current group tab,
            // because group charts colour only the selected severities.
            val llLayoutBottom = createSeverityView(severitylabels, severityValues, La1)
            llLayoutBottom.setPadding(10, 10, 10, 100)
            scrollHorizontally.addView(llLayoutBottom)
            severityLayout!!.addView(scrollHorizontally)

            val finalSeveritylabels = severitylabels
            val finalSeverityValues = severityValues
            reset?.setOnClickListener {

                // Reset only clears the selection in the popup and redraws it. Nothing is sent
                // until apply is pressed.
                for(i in 0 until length)
                {
                    finalSelectedcheckbox?.set(i,false)
                }
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox
                isreset=true
                llLayoutBottom.removeAllViews()
                scrollHorizontally.removeAllViews()
                scrollHorizontally.addView(createSeverityView(finalSeveritylabels,finalSeverityValues,La1))
                advancedLayout!!.removeAllViews()
                if (tabLayout!!.selectedTabPosition==0)
                {
                    if(f1!!.has("byCategory")){
                        val layout = CreateAdvanced(
                                f1!!.optJSONObject("byCategory"),
                                finalLen,
                                null
                        )
                        La1.removeAllViews()
                        La1.addView(layout)
                    }
                }
                else if(tabLayout!!.selectedTabPosition==1){
                    if (f1!!.has("byType")) {
                        val layout = CreateAdvanced(
                                f1!!.optJSONObject("byType"),
                                finalLen1,
                                null
                        )
                        La1.removeAllViews()
                        La1.addView(layout)
                    }
                }
                else if (tabLayout!!.selectedTabPosition==2)
                {
                    if (f1!!.has("byVendor")) {
                        val layout = CreateAdvanced(
                                f1!!.optJSONObject("byVendor"),
                                finalLen2,
                                null
                        )
                        La1.removeAllViews()
                        La1.addView(layout)
                    }
                }
                else if (tabLayout!!.selectedTabPosition==3)
                {
                    if (f1!!.has("byApps")) {
                        val layout = CreateAdvanced(
                                f1!!.optJSONObject("byApps"),
                                finalLen3,
                                null
                        )
                        La1.removeAllViews()
                        La1.addView(layout)
                    }
                }
                else if (tabLayout!!.selectedTabPosition==4)
                {
                    if (f1!!.has("byProtocol")) {
                        val layout = CreateAdvanced(
                                f1!!.optJSONObject("byProtocol"),
                                finalLen4,
                                null
                        )
                        La1.removeAllViews()
                        La1.addView(layout)
                    }
                }
            }
            val finalSeveritylabels1 = severitylabels
            applyTextView?.setOnClickListener {
                // Apply builds the query, starts the device refetch and closes the popup.
                // nmonitordevice becomes true again after apply_method has set it to false.
                apply_method(finalSeveritylabels1, device_layout)
                device_filter_Window!!.dismiss()
                nmonitordevice = true
            }

            // Any difference from the opening copy opens an apply-or-discard dialog. With no
            // differences, the opening copy is stored back and the popup closes.
            toolbar?.setNavigationOnClickListener {
                bool_close = true
                if (isreset) {
                    for(i in 0 until length)
                    {
                        finalSelectedcheckbox?.set(i,false)
                    }
                    nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox
                }
                var i = 0
                val len2 = tempSelectedcheckbox.size
                while (i < len2) {
                    if (tempSelectedcheckbox[i] == finalSelectedcheckbox[i]) {
                        i++
                    } else {
                        val ab =
                            AlertDialog.Builder(activity)
                        ab.setCustomTitle(
                            UIUtil.INSTANCES.getAlertDialogTitle(requireContext(), "Message")
                        )
                        ab.setMessage("Filters has been changed")
                        ab.setPositiveButton("Apply changes") { dialoginterface, i ->
                            apply_method(finalSeveritylabels1, device_layout)
                            device_filter_Window!!.dismiss()
                            nmonitordevice = true
                        }.setNegativeButton("Close") { dialoginterface, i ->
                            nmonitor_SavedFilters_Severity_Ack_Time = tempSelectedcheckbox
                            device_filter_Window!!.dismiss()
                            nmonitordevice = true
                        }
                        val dialog = ab.create()
                        dialog.setOnShowListener(DialogInterface.OnShowListener {
                            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.url_color_selector))

                        })
                        dialog.show()
                        return@setNavigationOnClickListener
                    }
                }
                nmonitor_SavedFilters_Severity_Ack_Time = tempSelectedcheckbox
                device_filter_Window!!.dismiss()
                nmonitordevice = true
            }

            device_filter_Window?.setOnDismissListener(object : PopupWindow.OnDismissListener {
                override fun onDismiss() {
                    val closeDrawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_close, null)
                    closeDrawable?.setColorFilter(
                        resources.getColor(R.color.black),
                        PorterDuff.Mode.SRC_ATOP
                    )
                    // The close and apply paths set bool_close, so this listener does nothing for
                    // them. Other dismissals, such as Back or an outside tap, run the same change
                    // check as the close button.
                    if (bool_close) {
                    } else if (isreset) {

                        for(i in 0 until length)
                        {
                            finalSelectedcheckbox?.set(i,false)
                        }
                        nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox

                        var i = 0
                        val len2 = tempSelectedcheckbox.size
                        while (i < len2) {
                            if (tempSelectedcheckbox[i] == finalSelectedcheckbox[i]) {
                                i++
                            } else {
                                val ab = AlertDialog.Builder(
                                    activity
                                )
                                ab.setCustomTitle(
                                    UIUtil.INSTANCES.getAlertDialogTitle(
                                    requireContext(),
                                    "Message")
                                )
                                ab.setMessage("Filters has been changed")
                                ab.setPositiveButton("Apply changes") { dialoginterface, i ->
                                    apply_method(finalSeveritylabels1, device_layout)
                                    device_filter_Window!!.dismiss()
                                    nmonitordevice = true

                                }.setNegativeButton("Close") { dialoginterface, i ->
                                    nmonitor_SavedFilters_Severity_Ack_Time = tempSelectedcheckbox
                                    device_filter_Window!!.dismiss()
                                    nmonitordevice = true
                                }
                                val dialog = ab.create()
                                dialog.setOnShowListener(DialogInterface.OnShowListener {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                })
                                dialog.show()
                                val textView = dialog.findViewById<View>(android.R.id.message) as TextView
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

                                return
                            }
                        }
                        nmonitor_SavedFilters_Severity_Ack_Time = tempSelectedcheckbox
                        device_filter_Window!!.dismiss()
                        nmonitordevice = true

                    } else {
                        var i = 0
                        val len2 = tempSelectedcheckbox.size
                        while (i < len2) {
                            if (tempSelectedcheckbox[i] == finalSelectedcheckbox[i]) {
                                i++
                            } else {
                                val ab = AlertDialog.Builder(
                                    activity
                                )
                                ab.setCustomTitle(
                                    UIUtil.INSTANCES.getAlertDialogTitle(
                                    requireContext(),
                                    "Message")
                                )
                                ab.setMessage("Filters has been changed")
                                ab.setPositiveButton("Apply changes") { dialoginterface, i ->
                                    apply_method(finalSeveritylabels1, device_layout)
                                    device_filter_Window!!.dismiss()
                                    nmonitordevice = true

                                }.setNegativeButton("Close") { dialoginterface, i ->
                                    nmonitor_SavedFilters_Severity_Ack_Time = tempSelectedcheckbox
                                    device_filter_Window!!.dismiss()
                                    nmonitordevice = true
                                }
                                val dialog = ab.create()
                                dialog.setOnShowListener(DialogInterface.OnShowListener {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                })
                                dialog.show()
                                val textView = dialog.findViewById<View>(android.R.id.message) as TextView
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

                                return
                            }
                        }
                        nmonitor_SavedFilters_Severity_Ack_Time = tempSelectedcheckbox
                        device_filter_Window!!.dismiss()
                        nmonitordevice = true
                    }
                }
            })
            // Shown last, after every listener is in place.
            device_filter_Window?.showAtLocation(parentView, Gravity.CENTER, 100, 100)
        }
        catch (e :Exception) {
            // If building the popup fails, it is shown and dismissed at once, which resets
            // nmonitordevice so the next attempt parses fresh data.
            device_filter_Window?.showAtLocation(parentView, Gravity.CENTER, 100, 100)
            if (device_filter_Window != null) {
                device_filter_Window!!.dismiss()
                nmonitordevice = true
            }
        }

    }

    private fun styleFilterPopupButtons(filterPopup: AlertDialog, context: NotificationFragment, filterItems: DialogInterface) {
        // Same styling as applyDialogStyle, for the filter dialog: blue buttons, the varel_regular
        // typeface and 17 dp button text.
        filterPopup.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(context.resources.getColor(R.color.darkmode_blue))
        filterPopup.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(context.resources.getColor(R.color.darkmode_blue))
        val filterContent = filterPopup.findViewById<View>(android.R.id.message) as TextView
        val resetValue = filterPopup.findViewById<View>(android.R.id.button1) as TextView
        val applyValue = filterPopup.findViewById<View>(android.R.id.button2) as TextView
        filterContent.setTypeface(context.varel_regular)
        resetValue.setTypeface(context.varel_regular)
        applyValue.setTypeface(context.varel_regular)
        resetValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        applyValue.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
    }

    private fun apply_method(finalSeveritylabels: List<String>, device_layout: LinearLayout) {
        bool_close = true
        var count = 0
        var severArrayList: MutableList<Boolean>? = ArrayList()
        // After a reset, an all-false list of the full length replaces the saved selection.
        // Otherwise the saved selection is used as it is.
        if (isreset) {
            while (count < this.length) {
                severArrayList?.add(count, false)
                count += 1
            }
            this.nmonitor_SavedFilters_Severity_Ack_Time = severArrayList
        } else {
            severArrayList = this.nmonitor_SavedFilters_Severity_Ack_Time
        }
            if(title == getString(R.string.devices)){
                nmonitordevice = false
            }
            // Selected severity labels become numeric codes: critical 1, trouble 2, attention 3,
            // Service Down 4, clear 5, info 6, unknown 7. Other labels add nothing.
            for (i in finalSeveritylabels.indices) {
                if (severArrayList!![i]) {
                    if (finalSeveritylabels[i].equals("Service Down", ignoreCase = true)) {
                        severityparams!!.append("4,")
                    } else if (finalSeveritylabels[i].equals("critical", ignoreCase = true)) {
                        severityparams!!.append("1,")
                    } else if (finalSeveritylabels[i].equals("clear", ignoreCase = true)) {
                        severityparams!!.append("5,")
                    } else if (finalSeveritylabels[i].equals("attention", ignoreCase = true)) {
                        severityparams!!.append("3,")
                    } else if (finalSeveritylabels[i].equals("info", ignoreCase = true)) {
                        severityparams!!.append("6,")
                    } else if (finalSeveritylabels[i].equals("unknown", ignoreCase = true)) {
                        severityparams!!.append("7,")
                    } else if (finalSeveritylabels[i].equals("trouble", ignoreCase = true)) {
                        severityparams!!.append("2,")
                    }
                }
            }

            if(title == getString(R.string.devices)) {
                if (f1!!.has("byCategory")) {
                    var count_list = 0
                    categoryparams = StringBuilder()
                    // The category keys are ordered by their summed counts through GetList, which
                    // is the same order CreateAdvanced draws them, so entry finalLen + n refers to
                    // the n-th drawn row.
                    val jsonObject = f1!!.optJSONObject("byCategory")
                    var key_values: MutableList<String> = ArrayList()
                    var count = 0
                    val keys = jsonObject.keys()
                    while (keys.hasNext()) {
                        key_values.add(keys.next())
                    }
                    val count1 = jsonObject.length()
                    var filterArray: MutableList<JSONArray?> = ArrayList()
                    var filterArray_split: MutableList<Int> = ArrayList()
                    var count_= 0
                    var k = 0
                    while (k < count1) {
                        // A key's total is the sum of the Count fields in its array. For example,
                        // {A:[{Count:2}], B:[{Count:3},{Count:2}]} gives totals [2,5], so the
                        // order is B, then A.
                        filterArray.add(jsonObject.optJSONArray(key_values[k]))
                        count = jsonObject.optJSONArray(key_values[k]).length()

                        count_ = 0
                        var m = 0
                        while (m < count) {
                            count_ += jsonObject.optJSONArray(key_values[k]).optJSONObject(m)
                                .optInt("Count")
                            m += 1
                        }
                        filterArray_split.add(k, count_)
                        count_ = 0
                        k += 1
                    }
                    var filter_values1 = GetList(filterArray.size, filterArray_split, key_values)
                    // Category entries follow the earlier entries in the saved selection, starting at finalLen
                    var c = finalLen
                    for (j in 0 until jsonObject.length()) {
                        if (severArrayList!![c]) {
                            categoryparams!!.append(filter_values1[count_list]).append(",")
                        }
                        c++
                        count_list++
                    }
                }


                if (f1!!.has("byType")) {
                    var count_list = 0
                    typeparams = StringBuilder()
                    // Type keys follow the same total-sorted order and start at finalLen1.
                    val jsonobject = f1!!.optJSONObject("byType")
                    var key_values = mutableListOf<String>()
                    var count = 0
                    val keys = jsonobject.keys()
                    while (keys.hasNext()) {
                        key_values.add(keys.next())
                    }

                    val count_ = jsonobject.length()
                    var FilterArray = mutableListOf<JSONArray?>()
                    var label_count = mutableListOf<Int>()
                    var count__ = 0

                    for (entry in 0 until count_) {
                        FilterArray.add(jsonobject.optJSONArray(key_values[entry]))
                        count__ = jsonobject.optJSONArray(key_values[entry]).length()
                        count = 0
                        for (m in 0 until count__) count += jsonobject.optJSONArray(key_values[entry])
                            .optJSONObject(m).optInt("Count")

                        label_count.add(entry, count)
                        count = 0
                    }
                    var filter_values = GetList(FilterArray.size, label_count, key_values)
                    var c = finalLen1
                    for (r in 0 until jsonobject.length()) {
                        if (severArrayList!![c]) {
                            typeparams!!.append(filter_values[count_list]).append(",")
                        }
                        c++
                        count_list++
                    }
                }
                if (f1!!.has("byVendor")) {
                    vendorparams = StringBuilder()
                    var count_list = 0
                    // Vendor keys follow the same total-sorted order and start at finalLen2.
                    val jsonobject = f1!!.optJSONObject("byVendor")
                    var key_values = mutableListOf<String>()
                    var count_ = 0
                    val keys = jsonobject.keys()
                    while (keys.hasNext()) {
                        key_values.add(keys.next())
                    }
                    val keys_length = jsonobject.length()
                    var filterarry = mutableListOf<JSONArray?>()
                    var super_splitarray = mutableListOf<Int>()
                    var count__ = 0

                    for (p in 0 until keys_length) {
                        filterarry.add(jsonobject.optJSONArray(key_values[p]))
                        count_ = jsonobject.optJSONArray(key_values[p]).length()
                        count__ = 0
                        for (q in 0 until count_) {
                            count__ += jsonobject.optJSONArray(key_values[p]).optJSONObject(q)
                                .optInt("Count")
                        }
                        super_splitarray.add(p, count__)
                        count__ = 0
                    }
                    var filter_values = GetList(filterarry.size, super_splitarray, key_values)

                    var c = finalLen2
                    for (h in 0 until jsonobject.length()) {
                        if (severArrayList!![c]) {
                            vendorparams!!.append(filter_values[count_list]).append(",")
                        }
                        c++
                        count_list++
                    }
                }
                if (f1!!.has("byApps")) {
                    appsparams = StringBuilder()
                    var count_list = 0
                    // App keys follow the same total-sorted order and start at finalLen3.
                    val jsonobject = f1!!.optJSONObject("byApps")
                    var key_values = mutableListOf<String>()
                    var count_ = 0
                    val keys = jsonobject.keys()
                    while (keys.hasNext()) {
                        key_values.add(keys.next())
                    }
                    val keys_length = jsonobject.length()
                    var filterarry = mutableListOf<JSONArray?>()
                    var super_splitarray = mutableListOf<Int>()
                    var count__ = 0

                    for (p in 0 until keys_length) {
                        filterarry.add(jsonobject.optJSONArray(key_values[p]))
                        count_ = jsonobject.optJSONArray(key_values[p]).length()
                        count__ = 0
                        for (q in 0 until count_) {
                            count__ += jsonobject.optJSONArray(key_values[p]).optJSONObject(q)
                                .optInt("Count")
                        }
                        super_splitarray.add(p, count__)
                        count__ = 0
                    }
                    var filter_values = GetList(filterarry.size, super_splitarray, key_values)

                    var c = finalLen3
                    for (h in 0 until jsonobject.length()) {
                        if (severArrayList!![c]) {
                            appsparams!!.append(filter_values[count_list]).append(",")
                        }
                        c++
                        count_list++
                    }
                }

                if (f1!!.has("byProtocol")) {
                    protocolparams = StringBuilder()
                    var count_list = 0
                    // Protocol keys follow the same total-sorted order and start at finalLen4.
                    var jsonobject = f1!!.optJSONObject("byProtocol")
                    var key_values = mutableListOf<String>()
                    var count_ = 0
                    val keys = jsonobject.keys()
                    while (keys.hasNext()) {
                        key_values.add(keys.next())
                    }
                    val keys_length = jsonobject.length()
                    var filterarry = mutableListOf<JSONArray?>()
                    var super_splitarray = mutableListOf<Int>()
                    var count__ = 0

                    for (p in 0 until keys_length) {
                        filterarry.add(jsonobject.optJSONArray(key_values[p]))
                        count_ = jsonobject.optJSONArray(key_values[p]).length()
                        count__ = 0
                        for (q in 0 until count_) {
                            count__ += jsonobject.optJSONArray(key_values[p]).optJSONObject(q)
                                .optInt("Count")
                        }
                        super_splitarray.add(p, count__)
                        count__ = 0
                    }
                    var filter_values2 = GetList(filterarry.size, super_splitarray, key_values)

                    var c = finalLen4
                    for (h in 0 until jsonobject.length()) {
                        if (severArrayList!![c]) {
                            protocolparams!!.append(filter_values2[count_list]).append(",")
                        }
                        c++
                        count_list++
                    }
                }
            }

        // The selection used to build this query is stored back, so the next popup can restore it.
        nmonitor_SavedFilters_Severity_Ack_Time = severArrayList
        var configurable_filter = ""
        var configurable_filter_one: String? = null
        // Each parameter list drops its trailing comma and has spaces replaced by '+'
        if (severityparams!!.length > 0) {
            // For example, "1,3," becomes "&severity=1,3". Only the severity part is also kept
            // separately for getDeviceList_2.
            var severitysubstring: String? = severityparams!!.substring(0, severityparams!!.length - 1)
            severitysubstring = severitysubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&severity=$severitysubstring"
            configurable_filter_one = configurable_filter
        }

        if (categoryparams != null && categoryparams!!.length > 0) {
            // Spaces become '+' for the query. For example, "Web Server,Router," becomes
            // "&category=Web+Server,Router".
            var categorysubstring: String? = categoryparams!!.substring(0, categoryparams!!.length - 1)
            categorysubstring = categorysubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&category=$categorysubstring"
        }
        if (typeparams != null && typeparams!!.length > 0) {
            var typesubstring: String? = typeparams!!.substring(0, typeparams!!.length - 1)
            typesubstring = typesubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&type=$typesubstring"
        }

        if (vendorparams != null && vendorparams!!.length > 0) {
            var vendorsubstring: String? = vendorparams!!.substring(0, vendorparams!!.length - 1)
            vendorsubstring = vendorsubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&vendor=$vendorsubstring"
        }

        if (appsparams != null && appsparams!!.length > 0) {
            var appssubstring: String? = appsparams!!.substring(0, appsparams!!.length - 1)
            appssubstring = appssubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&app=$appssubstring"
        }

        if (protocolparams != null && protocolparams!!.length > 0) {
            var protocolsubstring: String? = protocolparams!!.substring(0, protocolparams!!.length - 1)
            protocolsubstring = protocolsubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&protocol=$protocolsubstring"
        }
        // The combined suffix becomes filtervariable, which DeviceList appends to the device list
        // URL.
        nmonitor_filterparam = configurable_filter
        nmonitor_apply_value = true
        filtervariable = configurable_filter
        severityvaraible = configurable_filter_one

        // The loader stays up until the refetch ends. The filter icon shows whether any checkbox
        // is selected.
        loadingView?.visibility = View.VISIBLE
        changeFilterIcon()
        DeviceList(device_layout)
    }

    private fun changeFilterIcon(){
        // Any selected severity or group entry shows the applied-filter icon. With none selected,
        // the normal icon is shown.
        if(nmonitor_SavedFilters_Severity_Ack_Time!!.contains(true)){
            alarmFilter?.setImageDrawable(
                ResourcesCompat.getDrawable(resources,R.drawable.filter_applied, null)
            )
        }
        else{
            alarmFilter?.setImageDrawable(
                ResourcesCompat.getDrawable(resources,R.drawable.filter_normal, null)
            )
        }
    }

    private fun createSeverityView(
        labels: List<String>,
        values: List<Int>,
        lout: LinearLayout
    ): LinearLayout {
        // Each bar sits in a row that is as wide as the screen and a quarter of the screen high.
        val layout = LinearLayout(requireContext())
        val widthSize = Resources.getSystem().displayMetrics.widthPixels
        val heightSize = Resources.getSystem().displayMetrics.heightPixels
        layout.layoutParams = LinearLayout.LayoutParams(widthSize, heightSize / 4)
        layout.orientation = LinearLayout.HORIZONTAL

        // Bars are added from the last label to the first, and the row is rotated 180°, so the
        // first label ends up on the left again and the bars are drawn from the opposite edge.
        var j = labels.size - 1

        for (i in labels.indices) {
            val view: View = LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_monitor_viewlayout,
                null
            )

            val viewLayout = view.findViewById<LinearLayout>(R.id.composite)
            val onclick = view.findViewById<LinearLayout>(R.id.composite1)

            val maxInList = Collections.max(values)

            val bargraph = View(requireContext())
            // The bar height scales the count to a quarter of the screen width, using integer
            // math. For example, width 1080, count 5 and maximum 20 give 270 × 5 / 20 = 67 px.
            // Results below 1 px are raised to 1 px.
            var viewHeight = (widthSize/4 * values[j] /maxInList)
            if(viewHeight < 1)
                viewHeight = 1
            bargraph.layoutParams = LinearLayout.LayoutParams(
                requireActivity().resources.getDimension(R.dimen.bar_width).toInt(),
                viewHeight
            )

            val severityName = view.findViewById<VerticalTextView>(R.id.severity_label)
            if (labels[j] == "Unknown") {
                severityName.setText(R.string.severity_label_unknown)
            } else {
                severityName.text = labels[j]
            }
            severityName.layoutParams = LinearLayout.LayoutParams(
                requireActivity().resources.getDimension(R.dimen.bar_width).toInt(),
                heightSize
            )

            val severityValue = view.findViewById<TextView>(R.id.severityvalue)
            severityValue.text = values[j].toString()

            val checkBox = view.findViewById<CheckBox>(R.id.checkBox)
            val drawableCheckBox = ResourcesCompat.getDrawable(
                resources,
                R.drawable.checkbox_drawable,
                null
            )
            if (drawableCheckBox != null) {
                drawableCheckBox.setColorFilter(
                    resources.getColor(R.color.Black),
                    PorterDuff.Mode.SRC_ATOP
                )
                checkBox.buttonDrawable = drawableCheckBox
            }

            viewLayout.addView(bargraph)
            var gdDefault = GradientDrawable()

            // The initial state comes from the popup's selection list at the same index as the
            // label. Selected bars take the severity colour, and others take the default bar
            // colour.
            if (finalSelectedcheckbox[j]) {
                setFilterSelectedColor(true,checkBox,severityName)
                gdDefault = setcommonGradient(labels, j, gdDefault)
                bargraph.background = gdDefault
            } else {
                setFilterSelectedColor(false,checkBox,severityName)
                gdDefault.setColor(resources.getColor(R.color.defaultbarcolor))
                bargraph.background = gdDefault
            }

            layout.addView(view)

            layout.rotation = 180f

            val finalI = j
            var gd = gdDefault

            onclick.setOnClickListener {
                isreset = false

                // The current state is read from the saved list. After the first toggle the saved
                // list and finalSelectedcheckbox are the same list, so reading and writing stay in
                // step.
                if (nmonitor_SavedFilters_Severity_Ack_Time!![finalI]) {
                    setFilterSelectedColor(false,checkBox,severityName)
                    gd.setColor(resources.getColor(R.color.defaultbarcolor))
                    bargraph.background = gd
                    finalSelectedcheckbox[finalI] = false
                } else {
                    setFilterSelectedColor(true,checkBox,severityName)
                    gd = setcommonGradient(labels, finalI, gd)
                    bargraph.background = gd
                    finalSelectedcheckbox[finalI] = true
                }
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox

                // The current group tab is redrawn, because its charts colour only segments whose
                // labels match the selected severities.
                if (tabLayout!!.selectedTabPosition == 0) {
                    if (f1!!.has("byCategory")) {
                        val groupLayout = CreateAdvanced(
                            f1!!.optJSONObject("byCategory"),
                            finalLen, null
                        )
                        lout.removeAllViews()
                        lout.addView(groupLayout)
                    }
                } else if (tabLayout!!.selectedTabPosition == 1) {
                    if (f1!!.has("byType")) {
                        val groupLayout = CreateAdvanced(
                            f1!!.optJSONObject("byType"),
                            finalLen1, null
                        )

                        lout.removeAllViews()
                        lout.addView(groupLayout)
                    }
                } else if (tabLayout!!.selectedTabPosition == 2) {
                    if (f1!!.has("byVendor")) {
                        val groupLayout = CreateAdvanced(
                            f1!!.optJSONObject("byVendor"),
                            finalLen2, null
                        )
                        lout.removeAllViews()
                        lout.addView(groupLayout)
                    }
                } else if (tabLayout!!.selectedTabPosition == 3) {
                    if (f1!!.has("byApps")) {
                        val groupLayout = CreateAdvanced(
                            f1!!.optJSONObject("byApps"),
                            finalLen3, null
                        )
                        lout.removeAllViews()
                        lout.addView(groupLayout)
                    }
                } else if (tabLayout!!.selectedTabPosition == 4) {
                    if (f1!!.has("byProtocol")) {
                        val groupLayout = CreateAdvanced(
                            f1!!.optJSONObject("byProtocol"),
                            finalLen4, null
                        )
                        lout.removeAllViews()
                        lout.addView(groupLayout)
                    }
                }
            }

            checkBox.setOnClickListener {
                isreset = false

                if (nmonitor_SavedFilters_Severity_Ack_Time!![finalI]) {
                    setFilterSelectedColor(false,checkBox,severityName)
                    gd.setColor(resources.getColor(R.color.defaultbarcolor))
                    bargraph.background = gd
                    finalSelectedcheckbox[finalI] = false
                } else {
                    setFilterSelectedColor(true,checkBox,severityName)
                    gd = setcommonGradient(labels, finalI, gd)
                    bargraph.background = gd
                    finalSelectedcheckbox[finalI] = true
                }
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox

                // Unlike the row handler, this one does not check for the group key first. A
                // missing group passes null, and CreateAdvanced returns null for it.
                if (tabLayout!!.selectedTabPosition == 0) {
                    val groupLayout = CreateAdvanced(
                        f1!!.optJSONObject("byCategory"),
                        finalLen, null
                    )
                    lout.removeAllViews()
                    lout.addView(groupLayout)
                } else if (tabLayout!!.selectedTabPosition == 1) {
                    val groupLayout = CreateAdvanced(
                        f1!!.optJSONObject("byType"),
                        finalLen1, null
                    )

                    lout.removeAllViews()
                    lout.addView(groupLayout)
                } else if (tabLayout!!.selectedTabPosition == 2) {
                    val groupLayout = CreateAdvanced(
                        f1!!.optJSONObject("byVendor"),
                        finalLen2, null
                    )
                    lout.removeAllViews()
                    lout.addView(groupLayout)
                } else if (tabLayout!!.selectedTabPosition == 3) {
                    val groupLayout = CreateAdvanced(
                        f1!!.optJSONObject("byApps"),
                        finalLen3, null
                    )
                    lout.removeAllViews()
                    lout.addView(groupLayout)
                } else if (tabLayout!!.selectedTabPosition == 4) {
                    val groupLayout = CreateAdvanced(
                        f1!!.optJSONObject("byProtocol"),
                        finalLen4, null
                    )
                    lout.removeAllViews()
                    lout.addView(groupLayout)
                }
            }
            j--
        }
        return layout
    }

    private fun setcommonGradient(
        labels: List<String>,
        finalI: Int,
        gdDefault: GradientDrawable
    ): GradientDrawable {
        // Labels match case-insensitively, and each maps to a key in the delegate's default colour
        // table. Labels without an entry here, such as Info, keep the drawable's current colour.
        if (labels[finalI].equals("CRITICAL", true)) {
            gdDefault.setColor(android.graphics.Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")))
        } else if (labels[finalI].equals("TROUBLE", true)) {
            gdDefault.setColor(android.graphics.Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")))
        } else if (labels[finalI].equals("ATTENTION", true)) {
            gdDefault.setColor(android.graphics.Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")))
        } else if (labels[finalI].equals("Service Down", true)) {
            gdDefault.setColor(android.graphics.Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")))
        } else if (labels[finalI].equals("CLEAR", true)) {
            gdDefault.setColor(android.graphics.Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")))
        } else if (labels[finalI].equals("UNKNOWN", true)) {
            gdDefault.setColor(android.graphics.Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")))
        }
        return gdDefault
    }

    private fun GetList(nl: Int, maxInList: MutableList<Int>, filter_values1: MutableList<String>): List<String> {
        // A descending bubble sort on the counts that swaps the names at the same time. Both lists
        // are changed in place. For example, counts [2,5,3] with names [A,B,C] become [5,3,2] and
        // [B,C,A]. Equal counts keep their order.
        for (i in 0 until nl) {
            for (j in 1 until (nl - i)) {
                if (maxInList[j - 1] < maxInList[j]) {
                    val temp = maxInList[j - 1]
                    maxInList[j - 1] = maxInList[j]
                    maxInList[j] = temp
                    val temp1 = filter_values1[j - 1]
                    filter_values1[j - 1] = filter_values1[j]
                    filter_values1[j] = temp1
                }
            }
        }
        return filter_values1
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun CreateAdvanced(`object`: JSONObject?, ulength: Int, nmonitor: String?): LinearLayout? {
        // Declare a LinearLayout create a LinearLayout for advance filter dialog
        if (nmonitor != null) {
            return null
        }
        if (`object` == null) {
            return null
        }
        advancedLayout = LinearLayout(requireContext())
        advancedLayout!!.setPadding(5, 5, 0, 0)
        advancedLayout!!.orientation = LinearLayout.VERTICAL // set orientation of the advance chart

        // Iterate object and get value from the json Object
        val returnedValue: MutableList<String?> = ArrayList()
        val keys = `object`.keys() // get all key values in advance
        val objectList: MutableList<JSONArray> = ArrayList()
        // Keys and their arrays are gathered in key order, and each key's total is the sum of its
        // Count fields.
        while (keys.hasNext()) {
            val key = keys.next() // get string value for every json key
            returnedValue.add(key) // add value to the returnedValue list
            val jsonObject = `object`.optJSONArray(key) // get chart values for JSONObject
            objectList.add(jsonObject)
        }
        val size = returnedValue.size
        var maxInList: MutableList<Int> = ArrayList()
        for (i in 0 until size) { // i used to get severity status count
            val length = objectList[i].length()
            var m = 0
            for (j in 0 until length) { // j used to get chart value count
                m = m + objectList[i].optJSONObject(j).optInt("Count") // get severity value inside the m i.e {critical:5,clear:6}
            }
            maxInList.add(m)
        }
        // sort the groups by their total count, largest first
        for (i in objectList.indices) {
            for (j in 0 until objectList.size - i) {
                if (j != 0) {
                    if (maxInList[j - 1] < maxInList[j]) {
                        val tempArray = objectList[j - 1]
                        objectList[j - 1] = objectList[j]
                        objectList[j] = tempArray
                        val temp = maxInList[j - 1]
                        maxInList[j - 1] = maxInList[j]
                        maxInList[j] = temp
                        val temp1 = returnedValue[j - 1]
                        returnedValue[j - 1] = returnedValue[j]
                        returnedValue[j] = temp1
                    }
                }
            }
        }
        // The selection list is rebuilt from the saved list, copying at most length entries.
        finalSelectedcheckbox = ArrayList()
        // The largest group total becomes the scale for every chart in this tab.
        mAX = Collections.max(maxInList)
        if (nmonitor_SavedFilters_Severity_Ack_Time != null) {
            for (m in 0 until length) {
                if (m < nmonitor_SavedFilters_Severity_Ack_Time!!.size) {
                    if (finalSelectedcheckbox != null) {
                        finalSelectedcheckbox!!.add(m, nmonitor_SavedFilters_Severity_Ack_Time!![m])
                    }
                }
            }
        }
        for (i in 0 until size) {
            val convertView: View = LayoutInflater.from(requireContext()).inflate(R.layout.advanced_filter_model, null)
            val layout = convertView.findViewById<FrameLayout>(R.id.bar_chart)
            val name = convertView.findViewById<TextView>(R.id.name)
            val value = convertView.findViewById<TextView>(R.id.value)
            val checkBox = convertView.findViewById<CheckBox>(R.id.checkBox)
            // The checkbox state is set before the empty-array check, but rows whose array is
            // empty are never added to the layout.
            setFilterSelectedColor(finalSelectedcheckbox!![i + ulength], checkBox, name)
            val m = objectList[i].length()
            if (m == 0) {
                continue
            }
            val chart = CreateChart(finalSelectedcheckbox!![i + ulength], mAX, maxInList, i, m, objectList[i])
            chart.setPadding(0, 0, 0, 0)
            layout.addView(chart)
            name.text = returnedValue[i]
            value.text = maxInList[i].toString()
            advancedLayout!!.addView(convertView)
            convertView.setOnClickListener(OnClickListener {
                isreset = false
                layout.removeAllViews()
                // The current state is read from the saved selection, the bar is redrawn in the
                // new state, and the updated list is stored as the saved selection.
                if (nmonitor_SavedFilters_Severity_Ack_Time!![i + ulength]) {
                    finalSelectedcheckbox?.set(i + ulength, false)
                    setFilterSelectedColor(false, checkBox, name)
                    layout.addView(CreateChart(false, mAX, maxInList, i, m, objectList[i]))
                } else {
                    finalSelectedcheckbox?.set(i + ulength, true)
                    setFilterSelectedColor(true, checkBox, name)
                    layout.addView(CreateChart(true, mAX, maxInList, i, m, objectList[i]))
                }
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox
            })

            //====== Add value for check box======
            checkBox.setOnClickListener(OnClickListener {
                layout.removeAllViews()
                isreset = false
                if (nmonitor_SavedFilters_Severity_Ack_Time!![i + ulength]) {
                    finalSelectedcheckbox?.set(i + ulength, false)
                    setFilterSelectedColor(false, checkBox, name)
                    layout.addView(CreateChart(false, mAX, maxInList, i, m, objectList[i]))
                } else {
                    finalSelectedcheckbox?.set(i + ulength, true)
                    setFilterSelectedColor(true, checkBox, name)
                    layout.addView(CreateChart(true, mAX, maxInList, i, m, objectList[i]))
                }
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox
            })
        }
        return advancedLayout
    }

    private fun setFilterSelectedColor(selected: Boolean, checkBox: CheckBox, name: TextView) { // =========select checkbox for advance =====
        // Selected checkboxes and labels use the primary text colour. Unselected ones use the
        // third-level text colour.
        if (selected) {
            checkBox.isChecked = true
            val buttonDrawable =
                ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable, null)
            if (buttonDrawable != null) {
                buttonDrawable.setColorFilter(
                    resources.getColor(R.color.list_primary_text),
                    PorterDuff.Mode.SRC_ATOP
                )
                checkBox.buttonDrawable = buttonDrawable
            }
            name.setTextColor(resources.getColor(R.color.list_primary_text))
        } else {
            checkBox.isChecked = false
            val buttonDrawable =
                ResourcesCompat.getDrawable(resources, R.drawable.checkbox_drawable, null)
            if (buttonDrawable != null) {
                buttonDrawable.setColorFilter(
                    resources.getColor(R.color.list_thirdnary_text),
                    PorterDuff.Mode.SRC_ATOP
                )
                checkBox.buttonDrawable = buttonDrawable
            }
            name.setTextColor(resources.getColor(R.color.list_thirdnary_text))
        }
    }

    private fun CreateChart(selected: Boolean, mAX: Int, maxInList: MutableList<Int>, pos: Int, length: Int, `object`: JSONArray): Horizontalbarchart {
        var list: MutableList<Int> = ArrayList()
        val colors =
            intArrayOf(android.graphics.Color.rgb(255, 248, 127), android.graphics.Color.rgb(218, 218, 218), android.graphics.Color.rgb(239, 154, 154), android.graphics.Color.rgb(179, 157, 219), android.graphics.Color.rgb(165, 214, 167), android.graphics.Color.rgb(255, 204, 128), android.graphics.Color.rgb(241, 223, 183))
        // Segment lengths come from each entry's Count. The extra last slot holds the rest of the
        // common scale, mAX minus the sum, so bars from different rows line up.
        for (k in 0 until length) {
            val count = `object`.optJSONObject(k).optInt("Count")
            list.add(count)
        }
        var len = FloatArray(list.size + 1)
        var position = FloatArray(list.size + 1)
        var s = 0
        val commonLabels: MutableList<String?> = ArrayList()
        // The selected severities are the checked entries among the first severitylabels.size
        // positions of the flat selection list.
        for (j in severitylabels.indices) {
            if (finalSelectedcheckbox!![j]) {
                commonLabels.add(severitylabels[j])
            }
        }
        for (k in len.indices) {
            len[k] = 0f
        }
        // When severities are selected, only entries whose label matches one of the severities get
        // a length: selected ones keep their count, and others get 0. With none selected, every
        // entry keeps its count.
        if (commonLabels.size > 0) {
            val objlen = `object`.length()
            var k = 0
            for (entry in 0 until objlen) {
                for (j in severitylabels.indices) {
                    if (k < len.size) {
                        if (`object`.optJSONObject(entry).optString("Label") == (severitylabels[j])) {
                            if (finalSelectedcheckbox!![j]) {
                                len[k] = 0f
                                if (`object`.optJSONObject(entry).optString("Label") == (severitylabels[j])) {
                                    len[k] = `object`.optJSONObject(entry).optInt("Count").toFloat()
                                    s += len[k].toInt()
                                }
                                k++
                            } else {
                                len[k] = 0f
                                k++
                                s = (s + 0f).toInt()
                            }
                        }
                    }
                }
            }
        } else {
            for (i in 0 until length) {
                len[i] = 0f
                val count = `object`.optJSONObject(i).optInt("Count")
                len[i] = count.toFloat()
                s += len[i].toInt()
            }
        }
        len[len.size - 1] = (mAX - s).toFloat()
        var chart = Horizontalbarchart(context)
        var data_clr = IntArray(if (length == 0) 1 else `object`.length() + 1)
        // A selected row is drawn in Status colours. Status 1, 2, 3, 4, 5 and 7 use colour indexes
        // 2, 0, 5, 3, 4 and 1. When severities are selected, only the matching labels are
        // coloured.
        if (selected) {
            if (commonLabels.size > 0) {
                // colour the segments whose label is one of the selected severities
                for (k in commonLabels.indices) {
                    val cnlength = data_clr.size
                    val count = IntArray(cnlength)
                    for (i in 0 until data_clr.size - 1) {
                        count[i] = 10000
                    }
                    for (ll in 0 until data_clr.size - 1) {
                        val findLabel = `object`.optJSONObject(ll).optString("Label")
                        val status = `object`.optJSONObject(ll).optInt("Status")
                        if (findLabel == commonLabels[k]) {
                            when (status) {
                                1 -> data_clr[ll] = colors[2]
                                2 -> data_clr[ll] = colors[0]
                                5 -> data_clr[ll] = colors[4]
                                3 -> data_clr[ll] = colors[5]
                                7 -> data_clr[ll] = colors[1]
                                4 -> data_clr[ll] = colors[3]
                            }
                            count[ll] = ll
                        } else if (count[ll] == 1000) {
                            data_clr[ll] = resources.getColor(R.color.defaultbarcolor)
                            count[ll] = ll
                        }
                    }
                }
            } else {
                for (finalPos in 0 until data_clr.size - 1) {
                    val status = `object`.optJSONObject(finalPos).optInt("Status")
                    when (status) {
                        2 -> data_clr[finalPos] = colors[0]
                        1 -> data_clr[finalPos] = colors[2]
                        5 -> data_clr[finalPos] = colors[4]
                        3 -> data_clr[finalPos] = colors[5]
                        7 -> data_clr[finalPos] = colors[1]
                        4 -> data_clr[finalPos] = colors[3]
                    }
                }
            }
            val actualLen = FloatArray(len.size)
            position = FloatArray(len.size)
            // Pixel width is (width − 100) scaled by 0.8 and then by the segment's share of mAX.
            // For example, width 1080 gives 980 and 784 px usable, so a count of 5 out of 20 gives
            // 196 px. Positions are the running sums.
            val arrayWidth = width - 100
            for (i in actualLen.indices) {
                actualLen[i] = ((arrayWidth - 2 * arrayWidth / 10.0) * len[i] / mAX).toFloat()
            }
            for (i in position.indices) {
                var pos = 0f
                for (j in 0..i) {
                    pos += actualLen[j]
                }
                position[i] = pos
            }
            data_clr[data_clr.size - 1] = resources.getColor(R.color.defaultbarcolor) //default bar color for leftover in advance chart
        } else {
            // An unselected row becomes one default-coloured bar of length mAX positioned at 80%
            // of width. For example, 1080 gives 864.
            data_clr = IntArray(if (length == 0) 1 else length + 1)
            for (i in data_clr.indices) {
                data_clr[i] = resources.getColor(R.color.defaultbarcolor) // default color for chart selection false
            }
            position = FloatArray(2)
            len = FloatArray(2)
            data_clr = IntArray(1)
            position[0] = width * 8 / 10 + 0f
            len[0] = mAX + 0f
            len[1] = 0f
            position[1] = 0f
            data_clr[0] = resources.getColor(R.color.defaultbarcolor) // default color for filter selection false
        }
        chart.setData(len, position, data_clr, false, false)
        // Each chart is as wide as the screen and 60 px tall.
        chart.layoutParams = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(width, 60)
        return chart
    }

    /**
     * Starts the dummy task in the background.
     */
    private fun senddummyforSSL() {
        // Starts the background check. Its result decides between loading the screen and showing
        // the no-network view.
        dTask = dummyTask()
        dTask!!.execute()
    }

    /**
     * Sends a dummy request in the background, then loads the first page
     * or shows the no-network view.
     */
    inner class dummyTask : AsyncTask<Void, Void, String?>() {
        var exception: Exception? = null
        var loadingView: View? = null
        var weakReference: WeakReference<Fragment>? = null
        /**
         * The request runs off the main thread. An exception is saved instead of thrown, so
         * onPostExecute can check it.
         */
        override fun doInBackground(vararg params: Void): String? {
            return try {
                val response = opmUtil.getDummyTask()
                exception = null
                response
            } catch (e: Exception) {
                exception = e
                null
            }
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        /**
         * Does nothing once the fragment is detached. Both branches act the same way, so the
         * result depends only on the connection check at that moment.
         */
        override fun onPostExecute(response: String?) {
            if (!isAdded) return
            if (exception == null) {
                if (opmUtil.checkNetworkConnection()) {
                    callFirst()
                } else {
                    val alert = resources.getString(R.string.no_network)
                    showEmptyView(alert)
                }
            } else {
                if (opmUtil.checkNetworkConnection()) {
                    callFirst()
                } else {
                    val alert = resources.getString(R.string.no_network)
                    showEmptyView(alert)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model must exist before callFirst, because commonOnResume calls initObservers,
        // loadUI and createComposeView, which all use it.
        viewModel = ViewModelProvider(this).get(PushNotificationModel::class.java)
        // Without a connection the empty view is shown. Tapping it runs the background check,
        // which can reach callFirst later.
        if (OPMUtil.checkNetworkConnection()) {
            callFirst()
        } else {
            val alert = resources.getString(R.string.no_network)
            showEmptyView(alert)
        }
    }
}

/** Height in px of the soft keyboard now shown (0 when hidden). */
private fun NotificationFragment.EstimateKeyboardHeight(): Int = activity?.window?.decorView
    ?.let { ViewCompat.getRootWindowInsets(it)?.getInsets(WindowInsetsCompat.Type.ime())?.bottom } ?: 0
