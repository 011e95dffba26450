package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.calvodex.opm.android.adapters.GraphDataAdapter
import com.calvodex.opm.databinding.AvailabilityBottomsheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Availability of one device (arguments deviceName, probeApiKey, probeUrl), one pager page per
 * period of R.array.time_array; opened from the device details FAB.
 */
class AvailabilityBottomSheetFragment : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = AvailabilityBottomsheetBinding.inflate(inflater, container, false)
        val adapter = GraphDataAdapter(this, arguments?.getString("deviceName"),
            arguments?.getString("probeApiKey"), arguments?.getString("probeUrl"))
        binding.graphListPager.adapter = adapter
        binding.graphListPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = adapter.onPageSelected(position)
        })
        binding.tabs.setupWithViewPager(binding.graphListPager)
        binding.closeBottomSheet.setOnClickListener { dismiss() }
        return binding.root
    }
}
