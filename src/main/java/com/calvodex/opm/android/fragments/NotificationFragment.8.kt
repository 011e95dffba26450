package com.calvodex.opm.android.fragments

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.google.firebase.messaging.FirebaseMessaging
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.UIUtil
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import org.json.JSONArray

// This file is an excerpt of NotificationFragment. It shows the part that builds the
// device-selection popup, wires its controls and the filter dialogs, and two
// request helpers. The other members of the class are declared elsewhere.
//
// Members used here and declared elsewhere in the class:
//   private fun DeviceList(device_layout: LinearLayout)
//   private fun getdeviceforBodyParams(ss: MutableList<String>): JSONArray
//   private fun registerDevice(token: String)
//   private fun loadUI()
//   private fun updateNotifications(b: Boolean, i: Int, s: JSONArray)
//   private fun createDeviceView(device_layout: LinearLayout, s: String)
//   private fun initiateFilterPopup(device_layout: LinearLayout)
class NotificationFragment : BaseFragment() {

    private var loadingView:View? = null
    private var bottomactions_layout: LinearLayout?=null

    private var checkbox_all: CheckBox? = null

    private var deviceName_list: MutableList<String> = ArrayList()
    private var selectedDevices: MutableList<String> = ArrayList()
    private var to_api_selectedDevices: MutableList<String> = ArrayList()
    private var tem_device_list:MutableList<String> = ArrayList()
    private var filterobject: String? = null
    private var sname: String? = null
    private var toolbar: Toolbar? = null
    private var devicefilteclicked: Boolean = false
    private  var select_all :Int = 0
    private  var resetflag :Boolean = false
    private  var changed :Boolean = false
    private var parentView:View?=null
    private var filtervariable:String?=null
    private var severityvaraible:String?=null
    private var popupWindow: PopupWindow?=null
    private var apply: Button?=null
    private var alarmFilter:ImageView?=null
    private var reset:TextView?=null
    /*
    * This function gets the Firebase token and registers it.
    */
    private fun fetch_and_register_to_server() {
        // Each call gets the token task; the success and failure listeners are attached
        // separately. Only success registers the token.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { new_token: String -> registerDevice(new_token) }
        FirebaseMessaging.getInstance().token.addOnFailureListener {
                    // requireActivity throws once the fragment is detached, so the error is shown
                    // only while it is still added.
                    if (isAdded)
                    {
                        loadingView?.visibility = View.GONE
                        UIUtil.INSTANCES.showToastError(requireActivity(),"Error in retrieving Firebase Token (FIS_AUTH_ERROR) ")
                    }

                }
    }

    @Throws(MalformedURLException::class)
    private fun getDeviceList_2() {
        // With no severity chosen, an empty string is passed, so the format call never receives
        // null.
        if (severityvaraible==null){
            sname = ""
        }else{
            sname= severityvaraible!!
        }
        val paramsString = OPMDelegate.dINSTANCE.getString(R.string.url_monitor_types)
        // The second placeholder is always filled with an empty string here.
        val uriParameters = String.format(paramsString, LoginUtil.apikey, "", sname)
        val dishUrl = URL(LoginUtil.domainString, LoginUtil.serverName, LoginUtil.port, uriParameters)
        val url = OPMUtil.getModifiedUrl(dishUrl)
        val deviceListRequest = object : StringRequest(Request.Method.GET, url, Response.Listener{response ->
            if (isAdded) {
                filterobject = response
            }
            filterobject = response
        },Response.ErrorListener{ _ ->
            if (isAdded) {
                // Only the loading indicator is cleared on failure; filterobject keeps its
                // previous value.
                loadingView?.visibility = View.GONE
            }
        }) {}
        // Caching is disabled so every opening of the popup fetches the monitor types again
        // instead of reusing a stored response.
        deviceListRequest.setShouldCache(false)
        OPMDelegate.dINSTANCE.addToRequestQueue(deviceListRequest)
    }

    @SuppressLint("InflateParams")
    fun initiatePopupWindow() {
        // Any exception while building the popup is swallowed, which can leave the popup partly
        // wired.
        try {
            resetflag = false
            // A fresh copy rather than a reference, so this holds the selection as it was when the
            // popup opened. The back-arrow check compares the live selection against it.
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
            // The popup must be focusable for the search EditText to receive keyboard input.
            // Outside touches dismiss it.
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


            // Kotlin == on lists compares elements in order. The select-all box starts checked
            // only when the selection matches the full device list element for element.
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
            // Starts the monitor-type request each time the popup opens; the reply arrives later
            // on the request queue.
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
                // Detects edits since the popup opened by comparing against the snapshot taken on
                // entry. The comparison is order-sensitive: [a,b] against [b,a] counts as changed.
                // When both lists are empty the loop never runs, so changed keeps whatever value
                // the previous comparison left.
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
            // Checking rebuilds the selection from the full device list; unchecking empties all
            // three lists. Either way the list view is redrawn unfiltered.
            checkbox_all!!.setOnClickListener {
                if (checkbox_all?.isChecked == true) {
                    selectedDevices = ArrayList()
                    to_api_selectedDevices = ArrayList()
                    for (i in deviceName_list.indices) {
                        // add(0, ...) inserts at the front, so the lists come out in reverse
                        // order: [a,b,c] becomes [c,b,a]. tem_device_list is not cleared first, so
                        // it grows on every select-all.
                        tem_device_list.add(0, deviceName_list[i])
                        selectedDevices.add(0, deviceName_list[i])
                        to_api_selectedDevices.add(0, deviceName_list[i])
                    }
                    // Tells the Save handler to send the full device list rather than the
                    // per-device selection.
                    select_all = 1
                    createDeviceView(device_layout, "")
                    if (unwrappedDrawable != null) {
                        unwrappedDrawable.setColorFilter(requireContext().resources.getColor(R.color.list_primary_text), android.graphics.PorterDuff.Mode.SRC_ATOP)
                        checkbox_all?.buttonDrawable = unwrappedDrawable
                    }
                } else {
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
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    // Re-filters on every keystroke using the full current text, not only the
                    // changed part.
                    createDeviceView(device_layout, s.toString())
                }

                override fun afterTextChanged(s: Editable) {}
            })

            searchEdt.setOnEditorActionListener(object : TextView.OnEditorActionListener {
                override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // hide the keyboard once the search is submitted
                        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                        imm.hideSoftInputFromWindow(searchEdt.windowToken, 0)
                        // Returning true consumes the search action; other actions return false
                        // and keep their default handling.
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
                // Setting empty text fires the TextWatcher, which redraws the list with an empty
                // filter.
                searchEdt.setText("")
            }
            createDeviceView(device_layout,"")
            // The selection is cleared only after the user confirms in the dialog. The try covers
            // building the dialog, not its button callbacks.
            reset?.setOnClickListener {
                if (isAdded) {
                    try {
                        val alertDialog = UIUtil.INSTANCES.getAlertDialogBuilder(requireActivity(),"","Reset will remove all the selected devices from the list, Are you sure?")
                        alertDialog.setPositiveButton("Yes") { _: DialogInterface?, _: Int ->
                            val childCount = device_layout.childCount
                            for (c in 0 until childCount) {
                                val v = device_layout.getChildAt(c)
                                // The cast requires every child of device_layout to be a CheckBox;
                                // any other view type throws here.
                                val ch = v as CheckBox
                                ch.isChecked = false
                                to_api_selectedDevices = ArrayList()
                            }
                            var array = JSONArray()
                            // After the loop this list is empty, so the server is sent an empty
                            // device selection.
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
                // select_all is 1 only after select-all was ticked; this sends the whole device
                // list. This assigns the same list object, not a copy. When select_all is 0, an
                // empty list is sent. Any other value keeps the current to_api_selectedDevices.
                if (select_all == 1) {
                    // Cleared here so the next save does not send the full list unless select-all
                    // is ticked again.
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
                // Filters are cleared before the list is rebuilt, so it shows every device the
                // next time.
                DeviceList(device_layout)
                popupWindow?.dismiss()

            }

        } catch (e: Exception) {

        }
        // This runs even when setup threw, because the exception above is swallowed.
        devicefilteclicked = false
    }

}
