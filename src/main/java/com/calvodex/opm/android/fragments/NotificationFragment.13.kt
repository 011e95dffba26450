package com.calvodex.opm.android.fragments

import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.tabs.TabLayout
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.views.VerticalTextView
import java.util.Collections
import org.json.JSONObject

class NotificationFragment : BaseFragment() {

    private var finalLen = 0
    private var finalLen1 = 0
    private var finalLen2 = 0
    private var finalLen3 = 0
    private var finalLen4 = 0

    private var f1: JSONObject? = null
    private var tabLayout: TabLayout? = null
    private var isreset = false

    private lateinit var severityValues: List<Int>
    private lateinit var severitylabels: List<String>

    lateinit var finalSelectedcheckbox: MutableList<Boolean>
    private var nmonitor_SavedFilters_Severity_Ack_Time: List<Boolean>? = null

    private fun createSeverityView(
        labels: List<String>,
        values: List<Int>,
        lout: LinearLayout
    ): LinearLayout {
        val layout = LinearLayout(requireContext())
        // Sizes come from the whole screen, not from the parent view. The row is full screen width
        // and a quarter of the screen height.
        val widthSize = Resources.getSystem().displayMetrics.widthPixels
        val heightSize = Resources.getSystem().displayMetrics.heightPixels
        layout.layoutParams = LinearLayout.LayoutParams(widthSize, heightSize / 4)
        layout.orientation = LinearLayout.HORIZONTAL

        // j walks the lists from the last index down while views are added in order. With the 180°
        // rotation below, labels[0] ends up at the left end.
        var j = labels.size - 1

        for (i in labels.indices) {
            val view: View = LayoutInflater.from(requireContext()).inflate(
                R.layout.layout_monitor_viewlayout,
                null
            )

            val viewLayout = view.findViewById<LinearLayout>(R.id.composite)
            val onclick = view.findViewById<LinearLayout>(R.id.composite1)

            // Collections.max throws on an empty list, and the height below divides by this
            // maximum, so values must be non-empty with a non-zero maximum.
            val maxInList = Collections.max(values)

            val bargraph = View(requireContext())
            // Bars scale against the tallest one, so the maximum value gets widthSize/4 pixels;
            // e.g. 1080 px wide, value 5, max 20 gives 270 * 5 / 20 = 67. The division is integer
            // and happens last.
            var viewHeight = (widthSize/4 * values[j] /maxInList)
            // A zero count would give a zero-height bar, so it is kept at 1 px to stay visible.
            if(viewHeight < 1)
                viewHeight = 1
            bargraph.layoutParams = LinearLayout.LayoutParams(
                requireActivity().resources.getDimension(R.dimen.bar_width).toInt(),
                viewHeight
            )

            val severityName = view.findViewById<VerticalTextView>(R.id.severity_label)
            // This is a case-sensitive match, so only exactly "Unknown" uses the localized string.
            // Other labels are shown as given.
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

            // finalSelectedcheckbox is indexed like labels and needs at least labels.size entries.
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

            // The lambdas below capture a var j by reference and would see its final value, so the
            // index is copied here.
            val finalI = j
            val e1: TextView = severityName
            // Both listeners share this one drawable. setcommonGradient recolours and returns the
            // same instance.
            var gd = gdDefault
            val b: View = bargraph

            onclick.setOnClickListener {
                isreset = false

                // The toggle reads the saved list, not finalSelectedcheckbox, so the saved list
                // must be set before any click. After the first click they are the same list.
                if (nmonitor_SavedFilters_Severity_Ack_Time!![finalI]) {
                    setFilterSelectedColor(false,checkBox,e1)
                    gd.setColor(resources.getColor(R.color.defaultbarcolor))
                    b.background = gd
                    finalSelectedcheckbox[finalI] = false
                } else {
                    setFilterSelectedColor(true,checkBox,e1)
                    gd = setcommonGradient(labels, finalI, gd)
                    b.background = gd
                    finalSelectedcheckbox[finalI] = true
                }
                // This shares the list reference rather than copying it, so later toggles on
                // either name affect both.
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox

                // Tabs 0–4 map to byCategory, byType, byVendor, byApps and byProtocol, each with
                // its own finalLen value. lout is rebuilt so it reflects the changed severity
                // selection. Any other tab position leaves lout unchanged.
                if (tabLayout!!.selectedTabPosition == 0) {
                    if (f1!!.has("byCategory")) {
                        val x = CreateAdvanced(
                            f1!!.optJSONObject("byCategory"),
                            finalLen, null
                        )
                        lout.removeAllViews()
                        lout.addView(x)
                    }
                } else if (tabLayout!!.selectedTabPosition == 1) {
                    if (f1!!.has("byType")) {
                        val x1 = CreateAdvanced(
                            f1!!.optJSONObject("byType"),
                            finalLen1, null
                        )

                        lout.removeAllViews()
                        lout.addView(x1)
                    }
                } else if (tabLayout!!.selectedTabPosition == 2) {
                    if (f1!!.has("byVendor")) {
                        val x2 = CreateAdvanced(
                            f1!!.optJSONObject("byVendor"),
                            finalLen2, null
                        )
                        lout.removeAllViews()
                        lout.addView(x2)
                    }
                } else if (tabLayout!!.selectedTabPosition == 3) {
                    if (f1!!.has("byApps")) {
                        val x2 = CreateAdvanced(
                            f1!!.optJSONObject("byApps"),
                            finalLen3, null
                        )
                        lout.removeAllViews()
                        lout.addView(x2)
                    }
                } else if (tabLayout!!.selectedTabPosition == 4) {
                    if (f1!!.has("byProtocol")) {
                        val x3 = CreateAdvanced(
                            f1!!.optJSONObject("byProtocol"),
                            finalLen4, null
                        )
                        lout.removeAllViews()
                        lout.addView(x3)
                    }
                }
            }

            checkBox.setOnClickListener {
                isreset = false

                if (nmonitor_SavedFilters_Severity_Ack_Time!![finalI]) {
                    setFilterSelectedColor(false,checkBox,e1)
                    gd.setColor(resources.getColor(R.color.defaultbarcolor))
                    b.background = gd
                    finalSelectedcheckbox[finalI] = false
                } else {
                    setFilterSelectedColor(true,checkBox,e1)
                    gd = setcommonGradient(labels, finalI, gd)
                    b.background = gd
                    finalSelectedcheckbox[finalI] = true
                }
                nmonitor_SavedFilters_Severity_Ack_Time = finalSelectedcheckbox

                // Unlike the row listener, this does not check has() first, so optJSONObject hands
                // null to CreateAdvanced when the key is absent.
                if (tabLayout!!.selectedTabPosition == 0) {
                    val x = CreateAdvanced(
                        f1!!.optJSONObject("byCategory"),
                        finalLen, null
                    )
                    lout.removeAllViews()
                    lout.addView(x)
                } else if (tabLayout!!.selectedTabPosition == 1) {
                    val x1 = CreateAdvanced(
                        f1!!.optJSONObject("byType"),
                        finalLen1, null
                    )

                    lout.removeAllViews()
                    lout.addView(x1)
                } else if (tabLayout!!.selectedTabPosition == 2) {
                    val x2 = CreateAdvanced(
                        f1!!.optJSONObject("byVendor"),
                        finalLen2, null
                    )
                    lout.removeAllViews()
                    lout.addView(x2)
                } else if (tabLayout!!.selectedTabPosition == 3) {
                    val x2 = CreateAdvanced(
                        f1!!.optJSONObject("byApps"),
                        finalLen3, null
                    )
                    lout.removeAllViews()
                    lout.addView(x2)
                } else if (tabLayout!!.selectedTabPosition == 4) {
                    val x3 = CreateAdvanced(
                        f1!!.optJSONObject("byProtocol"),
                        finalLen4, null
                    )
                    lout.removeAllViews()
                    lout.addView(x3)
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
        var gdDefault1 = gdDefault
        // Matching ignores case. The keys "1"–"5" and "7" must exist in defaultColors, because
        // getString throws JSONException when a key is missing. A label that matches none of these
        // keeps its current colour.
        if (labels[finalI].equals("CRITICAL", true)) {
            gdDefault1.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1")))
        } else if (labels[finalI].equals("TROUBLE", true)) {
            gdDefault1.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2")))
        } else if (labels[finalI].equals("ATTENTION", true)) {
            gdDefault1.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3")))
        } else if (labels[finalI].equals("Service Down", true)) {
            gdDefault1.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4")))
        } else if (labels[finalI].equals("CLEAR", true)) {
            gdDefault1.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("5")))
        } else if (labels[finalI].equals("UNKNOWN", true)) {
            gdDefault1.setColor(Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("7")))
        }
        return gdDefault1
    }

    /**
     * This is an in-place bubble sort, descending by maxInList, with filter_values1 swapped in
     * step. Both lists need at least nl entries. Equal values are never swapped, so their order is
     * kept. For example, [3,7,5] with [a,b,c] becomes [7,5,3] with [b,c,a].
     */
    private fun GetList(nl: Int, maxInList: MutableList<Int>, filter_values1: MutableList<String>): List<String> {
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

}
