package com.calvodex.opm.android.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.View.OnClickListener
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.views.Horizontalbarchart
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

class NotificationFragment : BaseFragment() {
    private var width = 0
    private var length = 0
    private var mAX = 0
    private lateinit var severitylabels: List<String>
    private var isreset = false
    private var dTask: dummyTask? = null
    private var loadingView: View? = null
    private var advancedLayout: LinearLayout? = null
    var finalSelectedcheckbox: MutableList<Boolean>? = null
    internal lateinit var viewModel: PushNotificationModel
    private var nmonitor_SavedFilters_Severity_Ack_Time: MutableList<Boolean>? = null
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun CreateAdvanced(`object`: JSONObject?, ulength: Int, nmonitor: String?): LinearLayout? {
        // Declare a LinearLayout create a LinearLayout for advance filter dialog
        if (nmonitor != null) {
            // A non-null nmonitor means no advanced layout is built; callers must handle the null.
            return null
        }
        if (`object` == null) {
            return null
        }
        // The layout is stored in a field and replaced on every call, so the field only holds the
        // most recent one.
        advancedLayout = LinearLayout(requireContext())
        advancedLayout!!.setPadding(5, 5, 0, 0)
        advancedLayout!!.orientation = LinearLayout.VERTICAL // set orientation of the advance chart

        // Iterate object and get value from the json Object
        val returnedValue: MutableList<String?> = ArrayList()
        // Each key is a group name whose value is an array of {Label, Count, Status} entries;
        // returnedValue and objectList share the same index.
        val keys = `object`.keys() // get all key values in advance
        val objectList: MutableList<JSONArray> = ArrayList()
        while (keys.hasNext()) {
            val key = keys.next() as String // get string value for every json key
            returnedValue.add(key) // add value to the returnedValue list
            val jsonObject = `object`.optJSONArray(key) // get chart values for JSONObject
            objectList.add(jsonObject)
        }
        val size = returnedValue.size
        // Total Count per group, e.g. entries {Count:5} and {Count:6} give 11. This total is the
        // number shown next to the group.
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
        finalSelectedcheckbox = ArrayList()
        // Widest group total; every bar is scaled against it so totals line up. Needs at least one
        // key, since Collections.max throws NoSuchElementException on an empty list.
        mAX = Collections.max(maxInList)
        if (nmonitor_SavedFilters_Severity_Ack_Time != null) {
            // This reads the field length, not a local, so at most that many saved flags are
            // copied, and never more than the saved list holds.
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
            // Group flags sit at offset ulength in the shared flag list, after the flags
            // CreateChart reads by severity index.
            setFilterSelectedColor(finalSelectedcheckbox!![i + ulength], checkBox, name)
            val m = objectList[i].length()
            // A group with no entries gets no row; its colour was already set on an inflated view
            // that is then dropped.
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
                // The toggle reads the saved list and then points the saved field at
                // finalSelectedcheckbox, so after the first click both names share one list.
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
                // The chart is rebuilt rather than updated, so the old bar is removed before the
                // new one is added.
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
            intArrayOf(Color.rgb(255, 248, 127), Color.rgb(218, 218, 218), Color.rgb(239, 154, 154), Color.rgb(179, 157, 219), Color.rgb(165, 214, 167), Color.rgb(255, 204, 128), Color.rgb(241, 223, 183))
        for (k in 0 until length) {
            val count = `object`.optJSONObject(k).optInt("Count")
            list.add(count)
        }
        // One slot per entry plus a last slot for the unused remainder, so every bar spans mAX.
        // For example, counts 5 and 6 with mAX 20 give [5, 6, 9].
        var len = FloatArray(list.size + 1)
        var position = FloatArray(list.size + 1)
        var s = 0
        val commonLabels: MutableList<String?> = ArrayList()
        // The first severitylabels.size flags are the severity filters; only checked ones count
        // toward the bar.
        for (j in severitylabels.indices) {
            if (finalSelectedcheckbox!![j]) {
                commonLabels.add(severitylabels[j])
            }
        }
        for (k in len.indices) {
            len[k] = 0f
        }
        if (commonLabels.size > 0) {
            val objlen = `object`.length()
            var k = 0
            // Slots are filled in entry order and only for entries whose Label is a known
            // severity. An unchecked severity keeps its slot at 0, so it takes no width and adds
            // nothing to s.
            for (i2 in 0 until objlen) {
                for (j in severitylabels.indices) {
                    if (k < len.size) {
                        if (`object`.optJSONObject(i2).optString("Label") == (severitylabels[j])) {
                            if (finalSelectedcheckbox!![j]) {
                                len[k] = 0f
                                if (`object`.optJSONObject(i2).optString("Label") == (severitylabels[j])) {
                                    len[k] = `object`.optJSONObject(i2).optInt("Count").toFloat()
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
            // With no severity checked, every entry counts at its full value.
            for (i in 0 until length) {
                len[i] = 0f
                val count = `object`.optJSONObject(i).optInt("Count")
                len[i] = count.toFloat()
                s += len[i].toInt()
            }
        }
        // Remainder is measured against the largest group, so smaller groups end in a grey tail.
        len[len.size - 1] = (mAX - s).toFloat()
        var chart = Horizontalbarchart(context)
        var data_clr = IntArray(if (length == 0) 1 else `object`.length() + 1)
        if (selected) {
            if (commonLabels.size > 0) {
                // colour the segments whose label is one of the selected severities
                for (k in commonLabels.indices) {
                    val cnlength = data_clr.size
                    val count = IntArray(cnlength)
                    for (i in 0 until data_clr.size - 1) {
                        count[i] = 10000
                    }
                    // Only segments whose Label is checked are coloured by Status. Other segments
                    // keep colour 0 unless set elsewhere.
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
                // Without severity filters, each segment takes the colour for its Status, and an
                // unmapped Status leaves 0.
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
            // 100 px is held back, then a further fifth of the rest. For example, width 600 gives
            // 400 px usable, so a count of 5 with mAX 20 is 100 px.
            val arrayWidth = width - 100
            for (i in actualLen.indices) {
                actualLen[i] = ((arrayWidth - 2 * arrayWidth / 10.0) * len[i] / mAX).toFloat()
            }
            // Running totals give each segment's right edge, e.g. widths [100, 120, 180] become
            // [100, 220, 400].
            for (i in position.indices) {
                var pos = 0f
                for (j in 0..i) {
                    pos += actualLen[j]
                }
                position[i] = pos
            }
            data_clr[data_clr.size - 1] = resources.getColor(R.color.defaultbarcolor) //default bar color for leftover in advance chart
        } else {
            data_clr = IntArray(if (length == 0) 1 else length + 1)
            for (i in data_clr.indices) {
                data_clr[i] = resources.getColor(R.color.defaultbarcolor) // default color for chart selection false
            }
            // A deselected group is drawn as one grey segment covering the whole of mAX; the array
            // filled above is replaced here.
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
        // Fixed 60 px height at the fragment's current width.
        chart.layoutParams = androidx.appcompat.widget.LinearLayoutCompat.LayoutParams(width, 60)
        return chart
    }


    /**
     * Starts the dummy task in the background.
     */
    private fun senddummyforSSL() {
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
        override fun doInBackground(vararg params: Void): String? {
            return try {
                val response = opmUtil.dummyTask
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
         * Whether the dummy request failed or not, only the current network check decides between
         * loading and the empty view.
         */
        override fun onPostExecute(response: String?) {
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
        // The model is scoped to this fragment, so it is recreated with it rather than shared with
        // the activity.
        viewModel = ViewModelProvider(this).get(PushNotificationModel::class.java)
        // Network state is checked once here. Without a connection, no request is made and the
        // no-network message is shown instead.
        if (OPMUtil.checkNetworkConnection()) {
            callFirst()
        } else {
            val alert = resources.getString(R.string.no_network)
            showEmptyView(alert)
        }
    }
}
