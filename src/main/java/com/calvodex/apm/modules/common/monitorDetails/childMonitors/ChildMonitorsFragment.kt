package com.calvodex.apm.modules.common.monitorDetails.childMonitors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.databinding.FragmentPerformanceMetricsBinding
import com.calvodex.apm.modules.common.monitorDetails.childMonitors.adapters.StringListRecyclerViewAdapter
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview
import org.json.JSONArray
import org.json.JSONObject

/**
 * Lists the entries of one child monitor of a monitor (for example its disks), from the JSON text
 * in the "content" argument ({"data": [{"DISPLAYNAME": .., "Attribute": [..]}, ..]}). A row opens
 * that entry's attributes as performance metrics.
 */
class ChildMonitorsFragment : Fragment() {
    private lateinit var binding: FragmentPerformanceMetricsBinding
    private var subtitle: String = ""
    private var content: String = "{}"
    private var monitorImage: Int = -1
    private var monitorName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            subtitle = getString("subtitle").orEmpty()
            content = getString("content") ?: "{}"
            monitorImage = getInt("monitor_image", -1)
            monitorName = getString("monitor_name").orEmpty()
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPerformanceMetricsBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val adapter = StringListRecyclerViewAdapter(findNavController())
        binding.recyclerViewList.adapter = adapter
        binding.recyclerViewList.initRecyclerview(requireContext())
        binding.name.text = monitorName
        if (monitorImage != -1) binding.descriptionImage.setImageResource(monitorImage)
        else binding.descriptionImage.visibility = View.GONE

        // Each row: the entry's name, and its attributes wrapped as the metrics screen reads them.
        val entries = JSONObject(content).optJSONArray("data") ?: JSONArray()
        val rows = (0 until entries.length()).mapNotNull { entries.optJSONObject(it) }.map {
            Pair(it.optString("DISPLAYNAME"), "{\"data\":" + it.optString("Attribute", "[]") + "}")
        }
        binding.noContentInfo.visibility = if (rows.isEmpty()) View.VISIBLE else View.GONE
        binding.recyclerViewList.visibility = if (rows.isEmpty()) View.GONE else View.VISIBLE
        adapter.submitList(rows)
    }

    override fun onResume() {
        (activity as AppCompatActivity).supportActionBar?.title = monitorName
        (activity as AppCompatActivity).supportActionBar?.subtitle = subtitle
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        (activity as AppCompatActivity).supportActionBar?.subtitle = null
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
