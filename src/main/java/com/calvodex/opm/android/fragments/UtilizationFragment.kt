/*
 * Shows a table of utilization figures from the JSON passed in the fragment arguments, with one
 * row per device giving Min, Max and Avg. onCreateView reads the title and prepares the custom
 * action bar view and the binding. Later, onActivityCreated installs that view in the host's
 * action bar and calls initView. initView parses "utilization_data" into parallel lists whose
 * index 0 holds the column labels, and adds one tablerow per index. Data rows show the average as
 * a severity-tinted progress bar, and tapping a device name opens DeviceDetailsFragment for that
 * device.
 */
package com.calvodex.opm.android.fragments

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.RelativeSizeSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider

import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.databinding.UtilizationFragmentBinding
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents

import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class UtilizationFragment : BaseFragment() {

    private lateinit var viewModel: UtilizationViewModel
    private lateinit var binding: UtilizationFragmentBinding
    lateinit var cadapter: ArrayAdapter<String>
    var action_bar: View? = null
    var actionBarParams: ActionBar.LayoutParams? = null
    var actionbarTitle: TextView? = null
    var actionBar: ActionBar? = null
    var x = 0f

    /**
     * Set from the "title" argument. It is shown in the action bar, and the row click listener
     * matches it against the CPU page string to pick the analytics event.
     */
    var title = ""

    companion object {
        fun newInstance() = UtilizationFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // If the bundle has no "title", the value becomes the text "null" rather than failing;
        // requireArguments throws only when no arguments bundle was set at all.
        title = requireArguments().getString("title").toString()

        val inflaterf =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Inflated without a parent, so its layout params are dropped; actionBarParams supplies them in
        // setCustomView.
        action_bar = inflaterf.inflate(R.layout.action_bar, null)
        actionBarParams = ActionBar.LayoutParams(
            ActionBar.LayoutParams.MATCH_PARENT,
            ActionBar.LayoutParams.WRAP_CONTENT,
            Gravity.CENTER
        )
        x = 16f
        // Kept so initActionBar can set the title text after the view is installed in the action
        // bar.
        actionbarTitle = action_bar!!.findViewById<View>(R.id.title) as TextView

        binding = UtilizationFragmentBinding.inflate(inflater)
        // Clears the paused flag on the shared OPMDelegate.dINSTANCE each time this view is
        // created.
        OPMDelegate.dINSTANCE.paused = false
        return binding.root
    }


    /**
     * Rebuilds the whole table, and removeAllViews keeps a second call from duplicating rows. Only
     * the first element of the "utilization_data" array is read, and it must be a JSON object.
     */
    private fun initView() {
        binding.utilizationview.removeAllViews()
        val utilizationData = requireArguments().getString("utilization_data").toString()
        val grpNames = JSONArray(utilizationData)
        val grpName: JSONObject = grpNames.optJSONObject(0)

        val device_name_list: MutableList<String> = ArrayList()
        val originaldevice_name_list: MutableList<String> = ArrayList()
        val minvalue_list: MutableList<String> = ArrayList()
        val maxvalue_list: MutableList<String> = ArrayList()
        val avg_list: MutableList<String> = ArrayList()


        // Index 0 of every list is a column label, so tablerow treats i == 0 as the header and
        // indexes 1..n as devices.
        device_name_list.add("Name")
        originaldevice_name_list.add("Name")
        minvalue_list.add("Min")
        maxvalue_list.add("Max")
        avg_list.add("Avg")


        // Without "graphDetails" only the header row is shown.
        if (grpName.has("graphDetails")) {
            val summaryVal = grpName.optJSONArray("graphDetails")
            val len = summaryVal.length()

            for (i in 0 until len) {

                // Each entry is read as [display name, original name, min, max, avg]. Empty
                // entries are skipped in all five lists together, so the lists stay the same
                // length.
                val newJSON: JSONArray = summaryVal.optJSONArray(i)

                if (newJSON.length() > 0) {
                    device_name_list.add(newJSON.optString(0))
                    originaldevice_name_list.add(newJSON.optString(1))
                    minvalue_list.add(newJSON.optString(2))
                    maxvalue_list.add(newJSON.optString(3))
                    avg_list.add(newJSON.optString(4))

                }
            }
        }
        val linearLayout = LinearLayout(this.context)
        linearLayout.setLayoutParams(
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        )
        linearLayout.orientation = LinearLayout.VERTICAL


        // Rows are added in list order, so the header always comes first.
        for (i in device_name_list.indices) {

            binding.utilizationview.addView(
                tablerow(
                    i,
                    device_name_list,
                    originaldevice_name_list,
                    minvalue_list,
                    maxvalue_list,
                    avg_list
                )
            )

        }
    }

    /**
     * With weightSum 6, a data row uses 2.5 name + 1 min + 1 max + 1 bar + 0.5 number = 6. The
     * header uses 2.5 + 1 + 1 + 1 = 5.5. Each weight unit is a sixth of the width either way, so
     * the header columns line up with the data columns.
     */
    @Throws(JSONException::class)
    fun tablerow(
        i: Int,
        Device: List<String>,
        originaldevice_name_list: List<String>,
        Min: List<String>,
        Max: List<String>,
        Avg: List<String>
    ): LinearLayout {

        val customTypeface = Typeface.createFromAsset(requireContext().assets, "fonts/Roboto-Regular.ttf")
        val tableRow = LinearLayout(context)
        tableRow.weightSum = 6f
        tableRow.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

        val tvDevName = TextView(context)
        tvDevName.typeface = customTypeface
        tvDevName.layoutParams =
            LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 2.5f)
        if (i == 0) {
            tvDevName.text = Device[i]
            tvDevName.setTextColor(resources.getColor(R.color.home_widget_header_color))
        } else {

            tvDevName.text = Device[i]
            tvDevName.setTextColor(resources.getColor(R.color.list_primary_text))

        }

        val tvMin = TextView(context)
        tvMin.typeface = customTypeface
        val params7 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        // The header row (i == 0) ignores taps. The title match is case-insensitive, and any other
        // title is logged as a memory event.
        tvDevName.setOnClickListener {
            if (i != 0) {
                if (title.equals(
                        resources.getString(R.string.slider_top_cpu_detail_page),
                        true
                    )
                ) {
                    AppticsEvents.addEvent(ZAEvents.Dashboard.CPU_Utilization_DeviceDetails)
                } else {
                    AppticsEvents.addEvent(ZAEvents.Dashboard.Memory_Utilization_DeviceDetails)
                }

                val dev_detail_fragment = DeviceDetailsFragment()
                // the details take the device from this bundle, not from a list opened before
                OPMUtil.setDetailsData(null)
                val bundle = Bundle()
                // Passes the second field of the entry, not the displayed name, as the device key.
                bundle.putString(getString(R.string.key_dev_devicename), originaldevice_name_list[i])
                bundle.putBoolean(getString(R.string.key_ack_message), true)
                dev_detail_fragment.arguments = bundle
                // The back stack entry lets Back return to this table.
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, dev_detail_fragment)
                    .addToBackStack(null)
                    .commit()
                // Runs the commit at once on the manager this fragment belongs to, instead of
                // waiting for the next frame.
                val prevFrag: FragmentManager? = fragmentManager
                prevFrag?.executePendingTransactions()
            }

        }
        // Margins and paddings here are raw pixels, not dp.
        params7.setMarginEnd(15)
        tvMin.layoutParams = params7
        if (i == 0) {
            // Header labels get a "%" suffix. Data values go through formatTwo instead.
            tvMin.text = getValueWithSmallPercent(Min[i]).toString()
            tvMin.setTextColor(resources.getColor(R.color.home_widget_header_color))
        } else {

            tvMin.text = formatTwo(Min[i])
            tvMin.setTextColor(resources.getColor(R.color.list_primary_text))

        }
        tvMin.setPadding(15, 15, 15, 15)

        val tvMax = TextView(context)
        tvMax.typeface = customTypeface
        val params1 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        params1.setMarginEnd(15)
        tvMax.layoutParams = params1
        if (i == 0) {
            tvMax.text = getValueWithSmallPercent(Max[i]).toString()
            tvMax.setTextColor(resources.getColor(R.color.home_widget_header_color))
        } else {

            tvMax.text = formatTwo(Max[i])
            tvMax.setTextColor(resources.getColor(R.color.list_primary_text))

        }
        tvMax.setPadding(15, 15, 15, 15)

        val tvAvg = TextView(context)
        tvAvg.typeface = customTypeface
        val params2 = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
        params2.setMarginEnd(15)
        tvAvg.layoutParams = params2

        // Fixed 100 px high with weight 1; it is added only on data rows.
        val params = LinearLayout.LayoutParams(0, 100, 1f)
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.layoutParams = params

        if (i == 0) {
            tvAvg.text = getValueWithSmallPercent(Avg[i]).toString()
            tvAvg.setTextColor(resources.getColor(R.color.home_widget_header_color))
        } else {

            tvAvg.text = formatTwo(Avg[i])

            tvAvg.setTextColor(resources.getColor(R.color.list_primary_text))
            // Tint the bar by severity of the average value
            val avgValue = Avg[i].toFloatOrNull()
            if (avgValue != null && avgValue >= 80.0f) {
                val severityColors: JSONObject = OPMDelegate.dINSTANCE.defaultColors
                var avgcolorList = severityColors.getString("1")
                progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor(avgcolorList))
            } else if (avgValue != null && avgValue >= 60.0f) {
                val severityColors: JSONObject = OPMDelegate.dINSTANCE.defaultColors
                var avgcolorList = severityColors.getString("3")
                progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor(avgcolorList))

            } else {
                val severityColors: JSONObject = OPMDelegate.dINSTANCE.defaultColors
                var avgcolorList = severityColors.getString("5")
                progressBar.progressTintList =
                    ColorStateList.valueOf(Color.parseColor(avgcolorList))

            }
            if (avgValue != null) progressBar.setProgress(avgValue.toInt())
            // Makes the bar look thicker without changing its 100 px layout height.
            progressBar.setScaleY(1.5f)
        }
        tvAvg.setPadding(15, 15, 15, 15)

        // Names stay on one line; numbers may wrap to two lines before ellipsizing.
        tvDevName.setMaxLines(1)
        tvMin.setMaxLines(2)
        tvMax.setMaxLines(2)
        tvAvg.setMaxLines(2)

        tvDevName.ellipsize = TextUtils.TruncateAt.END
        tvMin.ellipsize = TextUtils.TruncateAt.END
        tvMax.ellipsize = TextUtils.TruncateAt.END
        tvAvg.ellipsize = TextUtils.TruncateAt.END


        // The float setter is in sp, so the header is drawn larger than the rows.
        if (i == 0) {
            tvDevName.textSize = 16f
            tvMin.textSize = 16f
            tvMax.textSize = 16f
            tvAvg.textSize = 16f


        } else {

            tvDevName.textSize = 14f
            tvMin.textSize = 14f
            tvMax.textSize = 14f
            tvAvg.textSize = 14f
        }

        tableRow.addView(tvDevName)
        tableRow.addView(tvMin)
        tableRow.addView(tvMax)
        // On data rows the average appears as the bar plus a separate number view. tvAvg is shown
        // only in the header.
        if (i == 0) {
            tableRow.addView(tvAvg)
        } else {

            tableRow.addView(progressBar)

            tableRow.gravity = Gravity.CENTER_VERTICAL

            val textView = TextView(context)
            textView.text = formatTwo(Avg[i])
            textView.setPadding(20, 0, 0, 0)
            textView.gravity = Gravity.CENTER_VERTICAL
            textView.layoutParams =
                LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, .5f)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            textView.setTextColor(resources.getColor(R.color.list_primary_text))

            tableRow.addView(textView)

        }
        tableRow.setPadding(0, 15, 0, 15)

        return tableRow
    }

    /**
     * Appends "%" and doubles the size of the first two characters. For example, "Min" becomes
     * "Min%" with "Mi" enlarged. The value must be at least one character long, because the span
     * runs to index 2.
     */
    fun getValueWithSmallPercent(value: String): SpannableString {

        var valueWithPercent = "$value%"

        val spannable = SpannableString(valueWithPercent)
        val fontSizeSpan = RelativeSizeSpan(2f)
        spannable.setSpan(fontSizeSpan, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }

    // Formats to two decimals, dropping a trailing ".00"
    private fun formatTwo(value: String): String {
        // Non-numeric text is returned unchanged. Locale.US guarantees a dot separator for the
        // split. For example, "3.456" becomes "3.46", "2.5" becomes "2.50", and "7" becomes "7.00"
        // and then "7".
        var answer = value
        var num = answer.toFloatOrNull()
        if (num != null) {
            answer = String.format(Locale.US, "%.2f", num)
            if (answer.endsWith(".00")) {
                answer = answer.split(".")[0]
            }
        }
        return answer

    }

    /**
     * Both init calls depend on state from onCreateView: action_bar, actionbarTitle, title and
     * binding.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initActionBar()
        initView()
        viewModel = ViewModelProvider(this).get(UtilizationViewModel::class.java)
    }

    /**
     * The host must be a SliderBaseActivity, or the cast throws. The drawer is hidden even when
     * there is no action bar.
     */
    private fun initActionBar() {
        actionBar = (requireActivity() as SliderBaseActivity).supportActionBar
        if (actionBar != null) {
            actionBar!!.setCustomView(action_bar, actionBarParams)
            actionBar!!.navigationMode = ActionBar.NAVIGATION_MODE_STANDARD
            actionBar!!.setDisplayShowTitleEnabled(true)
            actionBar!!.setIcon(null)

            actionbarTitle!!.text = title
            actionbarTitle!!.gravity = Gravity.START

        }
        (activity as SliderBaseActivity?)?.hideDrawer()
    }

}
