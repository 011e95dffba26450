package com.calvodex.opm.android.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Build
import android.preference.PreferenceManager
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import com.calvodex.opm.R
import com.calvodex.opm.android.constants.Constants
import com.calvodex.opm.android.utils.FeedbackBottomSheetDialogClass
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.UIUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.net.MalformedURLException
import java.net.URL
import org.json.JSONArray
import org.json.JSONObject

class NotificationFragment : BaseFragment() {

    private var opmUtil = OPMUtil.INSTANCE
    var opmDelegate = OPMDelegate.dINSTANCE
    var loadingView: View? = null
    private var deviceView : ComposeView? = null
    private var notifications_configuration : LinearLayout? = null
    private var selectedDevices = mutableListOf<String>()
    private var boo : String? =null
    private var notext : LinearLayout? = null
    private var customproperty : HashMap<String, String>? = null
    private var length = 0
    private var bnumber = 0
    lateinit var viewModel : PushNotificationModel

    /**
     * Without network only a toast is shown and nothing else changes. Switching on with no stored
     * token registers first. Otherwise the server is updated directly with the current device
     * selection.
     */
    fun allowSwitchListener(switchChecked: Boolean) {
        if (opmUtil.checkNetworkConnection()) {
            var devices = JSONArray()
            devices = getdeviceforBodyParams(selectedDevices)
            loadingView?.visibility = View.VISIBLE
            if (switchChecked) {
                if (opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "") == "") {
                    // From Android 13 the system permission prompt replaces the in-app dialog
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        OPMDelegate.dINSTANCE.writeSharedPreferences("Notification_Allowed", "true")
                        fetch_and_register_to_server()
                    } else {
                        checkforNotification()
                    }
                } else {
                    updateNotifications(true, 0, devices)
                }
            } else {
                updateNotifications(false, 0, devices)
            }
        } else {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Example: ["a","b"] becomes ["a","b"], and an empty selection becomes ["all"], so the request
     * always names at least one device target.
     */
    private fun getdeviceforBodyParams(selectedDevices: List<String>): JSONArray {
        val devices = JSONArray()

        for(i in selectedDevices.indices){
            devices.put(i, selectedDevices[i])
        }
        if(selectedDevices.isEmpty()){
            devices.put("all")
        }
        return devices
    }

    /**
     * An empty token is ignored. On success the token is stored and the settings reload. On
     * failure the stored token is cleared.
     */
    private fun registerDevice(token: String) {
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

        val Protocol_URL = OPMUtil.INSTANCE.getModifiedUrl(url)

        val listener = Response.Listener<JSONObject> { response ->
            if(isAdded) {
                opmDelegate.writeSharedPreferences("notification_enabled", true.toString())
                OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, token)
                // Refreshes the device list before reloading the settings from the server.
                DeviceList(null)
                loadUI()
            }
        }
        val errorListener = Response.ErrorListener { error ->
            if(isAdded) {
                opmDelegate.writeSharedPreferences("notification_enabled", false.toString())
                loadingView?.visibility = View.GONE
                Toast.makeText(requireContext(), "Allow Permission Failed" + error?.javaClass, Toast.LENGTH_SHORT).show()
                // With the token cleared, the next switch-on goes through registration again
                // instead of a plain update.
                OPMDelegate.dINSTANCE.writeSharedPreferences(Constants.fFIRETOKEN, "")
            }
        }
        val registerDeviceRequest = object : JsonObjectRequest(Request.Method.POST, Protocol_URL, null, listener, errorListener) {}
        registerDeviceRequest.setShouldCache(false)
        OPMDelegate.dINSTANCE.addToRequestQueue(registerDeviceRequest)
    }

    private fun loadUI() {
        viewModel.getNotificationSettingFromServer()
    }

    private fun updateNotifications(checked: Boolean, s: Int, devices: JSONArray) {
        loadingView?.visibility = View.VISIBLE
        // Blocks touches on the whole window until one of the listeners below clears the flag, so
        // the switch cannot be toggled again mid-request.
        requireActivity().window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)

        var updateStateTemplate: String
        var enabled = "false"
        if (checked) enabled = "true"
        val firToken = opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")
        boo=""
        boo = viewModel.getSeverityFromPreferences(context)
        // A missing or empty severity preference is sent as "all".
        if(boo==null || boo == ""){
            boo= "all"
        }else{
            // Drop the trailing separator of the stored severity list
            boo = boo!!.substring(0,boo!!.length-1)
        }
        var url: URL? = null
        var updatenotificationURL : String
        // Without a stored push token no request is sent, and the loading view and touch block set
        // above stay as they are.
        if (!firToken.isNullOrEmpty()) {
            var header = HashMap<String, String>()
            var payload : JSONObject = JSONObject()
            // bnumber below 128261 selects the older template, where severity, state and devices
            // all go in the query string and no form parameters are sent. Otherwise the newer
            // template is used, with the severity and tone settings sent in the settingProps form
            // parameter.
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
                val pref = preferences.getString("tone_pref", null)
                if (pref != null)
                    // tone_pref holds a JSON object string. When it is absent, the literal string
                    // "{}" is stored rather than an empty object.
                    jsonObject.put("pnsSeverityProps", JSONObject(pref))
                else
                    jsonObject.put("pnsSeverityProps", "{}")

                // Device properties are added only when the app build number is at least 128330.
                // The same threshold decides whether the URL is rewritten for selected devices
                // below.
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
            protocolURL = OPMUtil.INSTANCE.getModifiedUrl(url)
            // Uses the same 128330 threshold as the pnsDeviceProps entry, so the device list in
            // the body and the rewritten URL appear together.
            if (OPMDelegate.dINSTANCE.getBuildNumFromApp()>=128330)
            {
                  protocolURL = OPMUtil.INSTANCE.getModifiedUrl_SelectedDevices(URL(protocolURL))
            }
            val listener = Response.Listener<String> { response ->
                if(!isAdded) return@Listener
                loadingView?.visibility=View.GONE
                requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                try {
                    var jsdata : JSONObject = JSONObject(response)
                    // A parseable body carrying an "error" object counts as a failure. Its message
                    // is shown in notext, and the configuration section is hidden.
                    if(jsdata.has("error")){
                        var jsdata = jsdata.optJSONObject("error")
                        if(jsdata != null && jsdata.has("message")){
                            var message = jsdata.optString("message")
                            loadingView?.visibility = View.GONE
                            Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()


                            customproperty!!["UPDATE_REQUEST_FAILED"] = OPMUtil.INSTANCE.customMessage(message)
                            AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)
                            notext!!.findViewById<TextView>(R.id.textvalue).text = message
                            notifications_configuration?.visibility = View.GONE

                        }
                    }
                    else{
                        if (enabled.equals("true", true)) {
                            opmDelegate.writeSharedPreferences("notification_enabled", true.toString())
                            // s == 0 is the only value passed from this fragment. Enable and
                            // disable analytics events are sent only in that case.
                            if (s == 0)
                            {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_ENABLED_IN_NOTIFICATION_PAGE)
                            }
                            deviceView?.visibility = View.VISIBLE
                        } else {
                            opmDelegate.writeSharedPreferences("notification_enabled", false.toString())
                            if (s == 0) {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_DISABLED_IN_NOTIFICATION_PAGE)
                                // The feedback sheet opens only while the stored flag still reads
                                // "false".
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
                            // When disabling, the success event and toast appear only after the
                            // feedback flag reads "true", so they do not fire alongside the
                            // feedback sheet.
                            if (opmDelegate.readEncryptedValue("NOTIFICATION DISALLOW FEEDBACK SHOWN", "false") == "true") {
                                AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_SUCCESS)
                                Toast.makeText(requireContext(), "Updating the notifications settings : Successful",
                                        Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        loadUI()
                    }

                }catch (e: Exception){

                }
            }
            val errorListener = Response.ErrorListener {
                error -> if(!isAdded) return@ErrorListener
                // Only failures without an HTTP response are logged and toasted. Failures that did
                // get a response just reset the loading view and touch block.
                if(error.networkResponse ==null)
                {
                    var cusmessage = requireContext()
                    customproperty!!["UPDATE_REQUEST_FAILED"]  = error.javaClass.toString()
                    AppticsEvents.addEvent(ZAEvents.NOTIFICATION_REGISTER.ZA_NOTIFICATION_SETTING_UPDATE_REQUEST_FAILED)
                    // A no-connection failure shows the error class name. Other failures show a
                    // generic message.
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
            val updateNotificationRequest = object : StringRequest(Request.Method.POST, protocolURL, listener, errorListener) {
                // Volley sends this map as the POST form body. It is empty on the older template
                // and holds only settingProps on the newer one.
                override fun getParams(): MutableMap<String, String> {
                    return header
                }
            }

            updateNotificationRequest.setShouldCache(false)
            OPMDelegate.dINSTANCE.addToRequestQueue(updateNotificationRequest)
        }
    }

    private fun createFeedbackPopup() {
        val fbsdc = FeedbackBottomSheetDialogClass()
        fbsdc.isCancelable = false
        fbsdc.show(requireActivity().supportFragmentManager, "FeedbackBottomSheetDialog")
    }

    private fun checkforNotification() {
        val builder = UIUtil.INSTANCES.getAlertDialogBuilder(activity)
        // The dialog cannot be dismissed without choosing Allow or Cancel, so one of the two
        // handlers always runs.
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
                        // On Cancel, an already registered device reloads its settings. Otherwise
                        // only the loading view is hidden.
                        if(opmDelegate.readEncryptedValue(Constants.fFIRETOKEN, "")!=""){
                            loadUI()
                        }else{
                            loadingView?.visibility = View.GONE
                        }
                    }
                })

        val dialog = builder.create()
        // Dialog buttons exist only once the dialog is shown, so their colours are set here.
        dialog.setOnShowListener(object : DialogInterface.OnShowListener {
            override fun onShow(dialogInterface: DialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.list_primary_text))
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.list_primary_text))
            }
        })
        dialog.show()
        // The message view is created by show(), so it is looked up and resized only after that
        // call.
        val messageText = dialog.findViewById<View>(android.R.id.message) as TextView
        messageText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17F)
    }


}
