package com.calvodex.opm.android.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.graphics.Color
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.views.CustomTypefaceSpan
import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment that builds the device filter popup. The popup has severity counts and tabbed groups of
 * checkboxes that share one flat list of tick states.
 */
class NotificationFragment : BaseFragment() {


    /**
     * Total number of checkboxes: severities plus the key counts of all groups present.
     */
    var length = 0
    /**
     * Tick states for every checkbox, with severities first and then each group's block at its
     * offset.
     */
    lateinit var finalSelectedcheckbox : MutableList<Boolean>
    private var severitylabels: MutableList<String> = ArrayList()
    private var severityValues: MutableList<Int> = ArrayList()
    private var filterobject:String? = null
    var tabLayout: TabLayout? = null
    private var parentView:View? = null
    var title:String? = null
    private var pop_layout: View? = null
    var device_filter_Window: PopupWindow? = null
    private var reset: TextView? = null
    var isreset:Boolean = false
    /**
     * Start index in finalSelectedcheckbox of the byCategory block. finalLen1 to finalLen4 hold
     * the starts of the type, vendor, apps and protocol blocks.
     */
    var finalLen:Int = 0
    var finalLen1:Int = 0
    var finalLen2:Int = 0
    var finalLen3:Int = 0
    var finalLen4:Int = 0
    /**
     * Set when the toolbar close button starts the dismissal, so the dismiss listener skips its
     * own check.
     */
    var bool_close:Boolean = false
    private var nmonitoring_copySeverity: MutableList<String> = ArrayList()
    private var nmonitoring_copySeverityValues: MutableList<Int> = ArrayList()
    /**
     * Selection kept between popup openings and restored when changes are discarded.
     */
    var nmonitor_SavedFilters_Severity_Ack_Time: MutableList<Boolean>? = null
    /**
     * When true, the next open reparses filterobject and starts with all checkboxes unticked.
     * Every path that closes the popup sets it.
     */
    var nmonitordevice:Boolean = false
    var advancedLayout: LinearLayout? = null
    private var applyTextView: TextView? = null
    var f1: JSONObject? = null
    private var severityLayout: LinearLayout? = null
    private var severityparams: StringBuilder? = null
    private var toolbar: Toolbar? = null

    /**
     * Builds and shows the device filter popup. device_layout is passed through to apply_method
     * when filters are applied.
     */
    private fun initiateFilterPopup(device_layout: LinearLayout) {
        try {
            bool_close = false
            // Each opening starts with an empty checkbox list, which is refilled from the saved
            // selection or from the filter counts.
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

            // Focusable lets the popup take key and touch input ahead of the fragment beneath it.
            device_filter_Window?.isFocusable = true

            device_filter_Window?.isOutsideTouchable = true

            device_filter_Window?.isTouchable = true

            // ACTION_OUTSIDE reaches this interceptor only because the window is
            // outside-touchable. Such a touch closes the popup and marks the next open for a fresh
            // load.
            device_filter_Window?.touchInterceptor = View.OnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_OUTSIDE) {
                    device_filter_Window?.dismiss()
                    nmonitordevice = true
                    return@OnTouchListener true
                }
                false
            }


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
                val wrappedDrawable: Drawable = unwrappedDrawable
                wrappedDrawable.setColorFilter(Color.White.value.toInt(), PorterDuff.Mode.SRC_ATOP)
                toolbar?.navigationIcon = wrappedDrawable

            }

            severityLayout = pop_layout!!.findViewById(R.id.filter_by_severity)
            val todoparams = ArrayList<RelativeLayout.LayoutParams>()
            tabLayout = pop_layout!!.findViewById(R.id.tabs)
            tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
            title = getString(R.string.devices)
            // title is set just above, so every devices-only block in this method runs on each
            // call.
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
                // When nmonitordevice is true, the filter JSON is parsed from filterobject and
                // saved. Otherwise the last saved JSON is reused.
                if (nmonitordevice) {
                    try {
                        f1 = JSONObject(filterobject)
                        nsetMonitor_SaveFilterJSONObject(f1)

                    } catch (localJSONException: JSONException) {
                        // A malformed filterobject ends the method here, before showAtLocation, so
                        // no popup is shown.
                        return
                    }
                } else {
                    f1 = ngetMonitor_SaveFilterJSONObject()


                }
            }
            // The TabLayout's first child holds the tab views. Each tab's TextView gets the medium
            // font here because TabLayout has no typeface setter.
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
                            // If bySeverity is an object, optJSONArray returns null and length()
                            // throws, which sends control to the object-parsing catch below.
                            var nSeverity = f1!!.optJSONArray("bySeverity")
                            var i = 0
                            val len = nSeverity.length()
                            while (i < len) {
                                val jobject = nSeverity.optJSONObject(i)
                                // This server label is shown under the shorter name. A missing
                                // Count reads as 0 and a missing Label as an empty string.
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
                                val key = set.next() as String
                                severitylabels.add(i, key)
                                severityValues.add(i, severitySet.optInt(key))
                                i++
                            }
                        }
                    }

                }
                if (nmonitordevice) {
                    // The copy fields hold these same list objects. Later opens with
                    // nmonitordevice false reuse them instead of the freshly parsed severities.
                    nmonitoring_copySeverity = severitylabels
                    nmonitoring_copySeverityValues = severityValues

                } else {
                    severitylabels = nmonitoring_copySeverity
                    severityValues = nmonitoring_copySeverityValues

                }
            }

            // Starts at the severity count so the first group's checkboxes follow the severity
            // entries in the flat list.
            var finalsize = severitylabels.size
            if (title == getString(R.string.devices)) {

                // Checkbox offsets are only computed when the filter groups are not arrays
                try {

                    // optJSONArray returns null when a group is a JSON object, so one of these
                    // length() calls throws and the catch below computes the offsets instead. When
                    // every group is an array, the offsets keep their earlier values.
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
                    // Each group's offset is where its block of checkboxes starts in
                    // finalSelectedcheckbox, after the severity entries. JSONObject.length() is
                    // the key count. For example, with 3 severities, 4 category keys and 2 type
                    // keys, finalLen = 3, finalLen1 = 7, and finalsize ends at 9. A group that is
                    // absent leaves its offset untouched.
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
                    if (nmonitordevice) {

                        // On a fresh load every checkbox starts unticked, one entry per severity
                        // and per group key.
                        for (i in 0 until length) {
                            finalSelectedcheckbox?.add(false)
                        }
                        // The saved selection refers to the same list as finalSelectedcheckbox,
                        // not a copy. Ticking a box therefore also changes the saved list until it
                        // is reassigned.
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

            // Tab positions follow the order the tabs were added: 0 category, 1 type, 2 vendor, 3
            // apps, 4 protocol. Each group is passed its start offset into the flat checkbox list.
            tabLayout?.setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab) {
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

            // The first added tab is already selected before the listener is attached, so no
            // selection callback fires for it. The category content is added here by hand.
            if (title == getString(R.string.devices)) {
                if(f1!!.has("byCategory")){
                    La1.addView(CreateAdvanced(f1!!.optJSONObject("byCategory"), finalLen, null))
                }

            }

            // This is a value copy of the saved selection taken when the popup opens. The saved
            // list and finalSelectedcheckbox can be the same list object, so only this copy can
            // detect changes and restore the selection on close.
            val tempSelectedcheckbox: MutableList<Boolean> = ArrayList()

            for(i in 0 until length)
            {
                tempSelectedcheckbox.add(i,nmonitor_SavedFilters_Severity_Ack_Time!![i])
            }
            val scrollHorizontally = HorizontalScrollView(requireContext())
            scrollHorizontally.overScrollMode = View.OVER_SCROLL_NEVER
            val linearLayoutofdisplay = LinearLayout(requireContext())
            // System display metrics are used here, not the window's, so multi-window sizes are
            // not taken into account.
            val width = Resources.getSystem().displayMetrics.widthPixels
            val height = Resources.getSystem().displayMetrics.heightPixels
            linearLayoutofdisplay.layoutParams = LinearLayout.LayoutParams(width, height / 4)
            linearLayoutofdisplay.orientation = LinearLayout.HORIZONTAL
            val llLayoutBottom = createSeverityView(severitylabels, severityValues, La1)
            // Padding values are raw pixels, not dp. The 100 bottom padding leaves room below the
            // severity strip.
            llLayoutBottom.setPadding(10, 10, 10, 100)
            scrollHorizontally.addView(llLayoutBottom)
            severityLayout!!.addView(scrollHorizontally)

            // These locals capture the lists as they are now, so the listeners below keep using
            // them even if the fields are reassigned later.
            val finalSeveritylabels = severitylabels
            val finalSeverityValues = severityValues
            // Reset unticks every checkbox and sets isreset. It then rebuilds the severity strip
            // and the current tab's content so the views match the cleared state.
            reset?.setOnClickListener {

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
                apply_method(finalSeveritylabels1, device_layout)
                device_filter_Window!!.dismiss()
                nmonitordevice = true
            }

            // bool_close tells the dismiss listener that this handler has already done the change
            // check.
            toolbar?.setNavigationOnClickListener {
                bool_close = true
                // After a reset, the cleared state is applied again before comparing with the
                // snapshot.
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
                    // Any difference from the snapshot taken at open asks the user whether to
                    // apply or discard. "Close" restores the snapshot.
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
                        // Returns without dismissing so the popup stays open until a dialog button
                        // is chosen.
                        return@setNavigationOnClickListener
                    }
                }
                // Nothing changed, so the snapshot is restored and the popup closes.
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
                    // With bool_close set, the navigation handler already compared and decided, so
                    // nothing is done here.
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
                                dialog.show()

                                dialog.setOnShowListener(DialogInterface.OnShowListener {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                })
                                val textView = dialog.findViewById<View>(android.R.id.message) as TextView
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)

                                // Returns so the saved selection is left as is until a dialog
                                // button is chosen.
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
                                dialog.show()
                                dialog.setOnShowListener(DialogInterface.OnShowListener {
                                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(resources.getColor(R.color.url_color_selector))
                                })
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
            // Shown centred over parentView, shifted by 100 pixels on each axis.
            device_filter_Window?.showAtLocation(parentView, Gravity.CENTER, 100, 100)
        }
        catch (e :Exception) {
            // Any failure while building the popup shows it and closes it right away.
            // nmonitordevice is left true so the next open reparses filterobject.
            device_filter_Window?.showAtLocation(parentView, Gravity.CENTER, 100, 100)
            if (device_filter_Window != null) {
                device_filter_Window!!.dismiss()
                nmonitordevice = true
            }
        }

    }

}
