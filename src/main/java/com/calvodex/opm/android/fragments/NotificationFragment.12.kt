package com.calvodex.opm.android.fragments

import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.calvodex.opm.R
import org.json.JSONArray
import org.json.JSONObject

class NotificationFragment : BaseFragment() {
    private var severityvaraible: String? = null
    private var nmonitor_filterparam: String? = null
    private var filtervariable: String? = null
    private var nmonitor_apply_value: Boolean = false
    private var title: String? = null

    private var isreset: Boolean = false

    private var nmonitordevice = true

    private var varel_regular: Typeface? = null
    private var alarmFilter: ImageView? = null

    private var severityparams: StringBuilder? = null
    private var categoryparams: StringBuilder? = null
    private var typeparams: StringBuilder? = null
    private var vendorparams: StringBuilder? = null
    private var appsparams: StringBuilder? = null
    private var protocolparams: StringBuilder? = null
    private var f1: JSONObject? = null
    private var loadingView: View? = null
    private var length: Int = 0
    private var nmonitor_SavedFilters_Severity_Ack_Time: MutableList<Boolean>? = null
    private var finalLen = 0
    private var finalLen1 = 0
    private var finalLen2 = 0
    private var finalLen3 = 0
    private var finalLen4 = 0
    private var bool_close = false


    /**
     * Must run after the dialog is shown, because AlertDialog creates its buttons and message view
     * only then; the casts fail if these views are missing.
     */
    private fun styleFilterPopupButtons(filterPopup: AlertDialog, context: NotificationFragment, filterItems: DialogInterface) {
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

    /**
     * Turns the saved selection flags into the query string kept in filtervariable, then reloads
     * the device list. The flags form one flat list: severity labels first, then each JSON group
     * from its finalLen offset onward.
     */
    private fun apply_method(finalSeveritylabels1: List<String>, device_layout: LinearLayout) {
        val finalSeveritylabels = finalSeveritylabels1
        // Records that the filter was applied.
        bool_close = true
        var count = 0
        var severArrayList: MutableList<Boolean>? = ArrayList()
        // A reset replaces the saved selection with `length` false flags. No severity or group
        // value is then selected, and the filter icon reverts to normal.
        if (isreset) {
            // `length` must cover every flag read below, i.e. at least finalSeveritylabels.size
            // and each group's offset plus its key count.
            while (count < this.length) {
                severArrayList.add(count, false)
                count += 1
            }
            this.nmonitor_SavedFilters_Severity_Ack_Time = severArrayList
        } else {
            // Without a reset, the saved selection must already exist, or the loop below fails.
            severArrayList = this.nmonitor_SavedFilters_Severity_Ack_Time
        }
            if(title == getString(R.string.devices)){
                nmonitordevice = false
            }
            // Flag i belongs to label i. Labels are matched ignoring case and map to numeric
            // codes; a label that matches none adds nothing. For example, selected "Critical" and
            // "Clear" append "1,5,".
            for (i in finalSeveritylabels.indices) {
                if (severArrayList!![i]) {
                    if (finalSeveritylabels[i].equals("Service Down", ignoreCase = true)) {
                        // Appends to whatever severityparams already holds, so it must be
                        // non-null.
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

            // The group parameters below are built only for the devices list.
            if(title == getString(R.string.devices)) {
                if (f1!!.has("byCategory")) {
                    var count_list = 0
                    categoryparams = StringBuilder()
                    val jsonObject = f1!!.optJSONObject("byCategory")
                    var key_values: MutableList<String> = ArrayList()
                    var count = 0
                    // The flag positions for this group follow the order keys() returns, so that
                    // order must match the one used when the flags were stored.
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
                        filterArray.add(jsonObject.optJSONArray(key_values[k]))
                        // Every value in the group must be a JSON array of objects; otherwise
                        // optJSONArray or optJSONObject returns null and the call on it fails.
                        count = jsonObject.optJSONArray(key_values[k]).length()

                        count_ = 0
                        var m = 0
                        while (m < count) {
                            // A missing or non-numeric "Count" counts as 0.
                            count_ += jsonObject.optJSONArray(key_values[k]).optJSONObject(m)
                                .optInt("Count")
                            m += 1
                        }
                        // filterArray_split[k] holds the summed "Count" for key_values[k]. For
                        // example, [{"Count":2},{"Count":3}] gives 5.
                        filterArray_split.add(k, count_)
                        count_ = 0
                        k += 1
                    }
                    // The flag at c selects entry count_list of this result, so the result needs
                    // at least as many entries as the group has keys.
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


                // Same as the category group: flags start at finalLen1 and map one-to-one onto the
                // keys.
                if (f1!!.has("byType")) {
                    var count_list = 0
                    typeparams = StringBuilder()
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
                    // With finalLen1 = 7 and three type keys, flags 7, 8 and 9 decide which types
                    // are included.
                    var c = finalLen1
                    for (r in 0 until jsonobject.length()) {
                        if (severArrayList!![c]) {
                            typeparams!!.append(filter_values[count_list]).append(",")
                        }
                        c++
                        count_list++
                    }
                }
                // Same as the category group, with flags starting at finalLen2.
                if (f1!!.has("byVendor")) {
                    vendorparams = StringBuilder()
                    var count_list = 0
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
                // Same as the category group, with flags starting at finalLen3. The values go into
                // the "app" parameter.
                if (f1!!.has("byApps")) {
                    appsparams = StringBuilder()
                    var count_list = 0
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

                // Same as the category group, with flags starting at finalLen4.
                if (f1!!.has("byProtocol")) {
                    protocolparams = StringBuilder()
                    var count_list = 0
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

        // Stores the list that was read. After a reset it is the all-false list.
        nmonitor_SavedFilters_Severity_Ack_Time = severArrayList
        var configurable_filter = ""
        // Keeps only the severity part of the query, or stays null when no severity is selected.
        var configurable_filter_one: String? = null
        // Each parameter list drops its trailing comma and has spaces replaced by '+'
        if (severityparams!!.length > 0) {
            // Dropping the last character is safe only because the length check guarantees at
            // least one "code," entry.
            var severitysubstring: String? = severityparams!!.substring(0, severityparams!!.length - 1)
            // For example, "1,5," becomes "1,5", and "Windows Server," becomes "Windows+Server".
            severitysubstring = severitysubstring!!.replace(" ".toRegex(), "+")
            configurable_filter += "&severity=$severitysubstring"
            configurable_filter_one = configurable_filter
        }

        // Group builders stay null when their key is absent, so each one is null-checked before
        // use.
        if (categoryparams != null && categoryparams!!.length > 0) {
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
        // The same string is stored in both fields, and nmonitor_apply_value marks that a filter
        // is in effect.
        nmonitor_filterparam = configurable_filter
        nmonitor_apply_value = true
        filtervariable = configurable_filter
        severityvaraible = configurable_filter_one

        // The loading view is shown before the list reloads with the new filter.
        loadingView?.visibility = View.VISIBLE
        changeFilterIcon()
        DeviceList(device_layout)
    }

    /**
     * Uses the applied-filter icon whenever any flag is set. The saved selection must be non-null
     * here.
     */
    private fun changeFilterIcon(){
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
}
