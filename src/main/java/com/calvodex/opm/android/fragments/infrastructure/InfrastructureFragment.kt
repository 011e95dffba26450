package com.calvodex.opm.android.fragments.infrastructure

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.MonitorTabDetails

/**
 * Full infrastructure table opened from the overview's infrastructure widget (args "title", "apply",
 * "serialized" = ArrayList<InfraClass> with the header row at index 0). A row with devices opens
 * the device list filtered by its category, as the widget's name cell does.
 */
class InfrastructureFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.title = arguments?.getString("title")
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        val rows = arguments?.getSerializable("serialized") as? ArrayList<InfraClass> ?: arrayListOf()
        val table = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        rows.forEachIndexed { k, row ->
            val line = LinearLayout(context).apply { setPadding(30, 20, 30, 20) }
            listOf(row.category, row.alarmcount, row.deviceCount, row.problematicCount).forEachIndexed { i, text ->
                line.addView(TextView(context).apply { this.text = text },
                    LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, if (i == 0) 2.5f else 1.2f))
            }
            if (k != 0 && row.deviceCount != "0") line.setOnClickListener {
                val fragment = MonitorTabDetails()
                fragment.arguments = Bundle().apply {
                    putString("title", "Devices")
                    putBoolean("apply", false)
                    putString("category_sent_from_infra", "&category=" + row.category)
                }
                switchContentFragment(fragment)
            }
            table.addView(line)
        }
        return ScrollView(context).apply { addView(table) }
    }
}
