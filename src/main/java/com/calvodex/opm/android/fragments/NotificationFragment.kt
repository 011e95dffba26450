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

/**
 * Fragment state for the notification screen. Every field starts empty, zero, null or lateinit, so
 * nothing here is ready until the fragment assigns it.
 */
class NotificationFragment : BaseFragment() {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and the same
     * applies to act and finalSelectedcheckbox.
     */
    private lateinit var viewModel: PushNotificationModel
    lateinit var act: NotificationActivity
    var popupWindow: PopupWindow? = null
    var pop_layout: View? = null
    var mLayoutManager: RecyclerView.LayoutManager? = null
    var errorRefresh: TextView? = null
    var reset: TextView? = null
    var length: Int = 0
    /**
     * The declared type is read-only List, so code holding this reference cannot add to it and
     * must assign a new list instead.
     */
    var deviceName_list: List<String> = mutableListOf()
    var deviceDisplay_list: List<String> = mutableListOf()
    var probeDisplay_list: List<String> = mutableListOf()
    var temp: String? = null
    var f1: JSONObject? = null
    var buildnumber: String? = null
    var bnumber: Int = 0
    var filterobject: String? = null
    lateinit var finalSelectedcheckbox: List<Boolean>
    var finalLen: Int = 0
    /**
     * selectedDevices, to_api_selectedDevices and unchanged_selectedDevices are separate lists, so
     * changing one never changes the others.
     */
    var selectedDevices: List<String> = mutableListOf()
    var to_api_selectedDevices: List<String> = mutableListOf()
    var unchanged_selectedDevices: List<String> = mutableListOf()
    var checkbox_all: CheckBox? = null
    var loadingView: View? = null
    var dTask: dummyTask? = null
    var sname: String? = null
    var deviceList: JSONArray? = null
    var mAX = 0
    var title: String? = null
    var set1: Boolean = true
    var changed: Boolean = false
    var deviceView: ComposeView? = null
    var height = 0
    var width = 0
    var parentView: View? = null
    var resetflag: Boolean = false
    var emptyView: View? = null
    private var notifManager: NotificationManager? = null
    var boo: String? = null
    var tabLayout: TabLayout? = null

    var bottomactions_layout: LinearLayout? = null
    var notifications_configuration: LinearLayout? = null
    /**
     * OPMUtil and LoginUtil are used here as values, so these fields hold the existing shared
     * instance rather than a new one.
     */
    var opmUtil: OPMUtil = OPMUtil
    var opmDelegate: OPMDelegate? = OPMDelegate.dINSTANCE
    var main_notify_option: LinearLayout? = null
    var notification_enabled: String? = null

    var current_enabled: Int = 0
    var previous_enabled: Int = 0

    var loginUtil: LoginUtil = LoginUtil
    var apply: Button? = null
    var allowSwitchLocal: Boolean = false
    val userAgent: String = "OpManagerMobileAppAndroid"
    var finalLen1: Int = 0
    var finalLen2: Int = 0
    var finalLen3: Int = 0
    var finalLen4: Int = 0
    var tem_device_list: MutableList<String> = mutableListOf()
    var bool_close: Boolean = false
    var select_all: Int = 0

    var alarmFilter: ImageView? = null
    var notext: LinearLayout? = null
    var toolbar: Toolbar? = null
    private var triangleposition: Float = 0.toFloat()
    var categoryparams: StringBuilder = StringBuilder()
    var typeparams: StringBuilder = StringBuilder()
    var vendorparams: StringBuilder = StringBuilder()
    var appsparams: StringBuilder = StringBuilder()
    var protocolparams: StringBuilder = StringBuilder()
    var severitylabels: MutableList<String> = mutableListOf()
    var severityValues: MutableList<Int> = mutableListOf()
    var customproperty: HashMap<String, String> = hashMapOf()

    var advancedLayout: LinearLayout? = null
    var filterImage: ImageView? = null

    var toplayout: RelativeLayout? = null
    var severityLayout: LinearLayout? = null
    var filtervariable: String? = null
    var severityvaraible: String? = null
    /**
     * Unlike the other param builders this one starts null and needs a null check before it is
     * appended to.
     */
    var severityparams: StringBuilder? = null
    var device_filter_Window: PopupWindow? = null
    private var devicefilteclicked: Boolean = false
    var actionBar: ActionBar? = null
    var isreset = false
    var nmonitor_apply_value: Boolean = false
    var nmonitor_filterparam: String? = null

    /**
     * Reads and writes the public property below, so going through these methods or the property
     * directly gives the same result.
     */
    fun ngetMonitor_SaveFilterJSONObject(): JSONObject? {
        return nmonitor_SaveFilterJSONObject
    }
    fun nsetMonitor_SaveFilterJSONObject(monitor_SaveFilterJSONObject: JSONObject?) {
        this.nmonitor_SaveFilterJSONObject = monitor_SaveFilterJSONObject
    }

    var nmonitor_SaveFilterJSONObject: JSONObject? = null
    var nmonitoring_copySeverity: MutableList<String> = mutableListOf()
    var nmonitoring_copySeverityValues: MutableList<Int> = mutableListOf()
    /**
     * Nullable but starts as an empty list, so null and empty must be handled as different cases.
     */
    var nmonitor_SavedFilters_Severity_Ack_Time: MutableList<Boolean>? = mutableListOf()
    var nmonitordevice: Boolean = true
    var font: Typeface? = null
    var varel_regular: Typeface? = null
    var applyTextView: TextView? = null

}
