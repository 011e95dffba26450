/*
 * Shows the performance metrics of one monitor as a list of name/value rows under a header with
 * the monitor's name and optional image. onCreate copies the content JSON, name and image id from
 * the fragment arguments into fields, and onViewCreated reads those fields to fill the header and
 * build the rows. The JSON's "data" array becomes pairs for the list adapter, or an empty-state
 * message when it has no entries. The system back button and the action bar home item both pop the
 * navigation back stack.
 */
package com.calvodex.apm.modules.common.monitorDetails.childMonitors

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.calvodex.apm.databinding.FragmentPerformanceMetricsBinding
import com.calvodex.apm.modules.common.monitorDetails.childMonitors.adapters.KeyValuePairRecyclerViewAdapter
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview

import org.json.JSONObject

class PerformanceMetricsFragment : Fragment() {
    private lateinit var binding: FragmentPerformanceMetricsBinding
    private lateinit var content: String
    /**
     * Drawable resource id for the header; -1 hides the image and gives the name wrap-content,
     * zero-margin layout params.
     */
    private var monitorImage: Int = 0
    private var monitorName: String = ""
    private val keyValuePairRecyclerViewAdapter = KeyValuePairRecyclerViewAdapter()

    /**
     * Replaces the name view's layout params only when there is no image, dropping any margins the
     * layout gave it.
     */
    private val params: LinearLayout.LayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    )

    init {
        params.setMargins(0, 0, 0, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.run {
            // Keys match PerformanceMetricsFragmentArgs.toBundle; a missing "monitor_image" reads
            // as 0 here, not -1.
            content = getString("content").toString()
            monitorImage = getInt("monitor_image")
            monitorName = getString("monitor_name").toString()
        }

        val backCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        // Tied to this fragment's lifecycle, so it takes back presses only while the fragment is
        // started.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPerformanceMetricsBinding.inflate(inflater)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerViewList.adapter = keyValuePairRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(requireContext(), true)
        binding.name.text = monitorName
        if (monitorImage != -1) {
            binding.descriptionImage.setImageResource(monitorImage)
        } else {
            binding.descriptionImage.visibility = View.GONE
            binding.name.layoutParams = params
        }
        // Each entry becomes one row, e.g. {"DISPLAYNAME":"Latency","Value":"12","Units":"ms"}
        // gives ("Latency", "12ms"); optString returns "" for a missing field, so an entry without
        // Units shows only its value.
        val root = JSONObject(content)
        val data = root.optJSONArray("data")
        // When "data" is absent or not an array, neither the list nor the empty-state view changes
        // visibility.
        data?.let {
            val listKeyValue = mutableListOf<Pair<String, String>>()
            for (i in 0 until data.length()) {
                val obj = data.optJSONObject(i)
                val key = obj.optString("DISPLAYNAME")
                val value = obj.optString("Value") + obj.optString("Units")
                listKeyValue.add(Pair(key, value))
            }
            // An empty "data" array shows the no-content message in place of the list.
            if (listKeyValue.size == 0) {
                binding.noContentInfo.visibility = View.VISIBLE
                binding.recyclerViewList.visibility = View.GONE
            } else {
                binding.noContentInfo.visibility = View.GONE
                binding.recyclerViewList.visibility = View.VISIBLE
                keyValuePairRecyclerViewAdapter.submitList(listKeyValue)
            }
        }
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                findNavController().popBackStack()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }
}
