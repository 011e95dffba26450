/*
 * Shows one category of alarms in a swipe-to-refresh list, with the category key read from the
 * "type" argument in onCreateView before onViewCreated uses it. The view model comes from the
 * parent fragment, so every category page shares one instance. That instance keeps loading flags,
 * results and exception messages in maps keyed by the category string. Observers are registered
 * first and fetchAlarms is called last. Each result shows exactly one of the loader, the list, the
 * empty notice or the info section. Tapping a row navigates to the details screen with that
 * alarm's id.
 */
package com.calvodex.apm.modules.alarms

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.CommonSwipeToRefreshRecyclerLayoutBinding
import com.calvodex.apm.modules.alarms.adapters.AlarmsRecyclerViewAdapter
import com.calvodex.apm.modules.alarms.models.AlarmDetails
import com.calvodex.apm.utils.kotlin_extensions.initRecyclerview
import com.calvodex.apm.utils.kotlin_extensions.makeVisible

class AlarmCategoryViewpagerFragment : Fragment() {

    private lateinit var binding: CommonSwipeToRefreshRecyclerLayoutBinding
    private lateinit var alarmsViewModel: AlarmsViewModel
    /**
     * Built with the fragment itself, so row clicks reach alarmClickListener through a method
     * reference.
     */
    private val alarmsRecyclerViewAdapter = AlarmsRecyclerViewAdapter(::alarmClickListener)
    private lateinit var alarmCategoryStatus: String

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // we get string value 'type' to check which category of alarm details to show.
        arguments?.let {
            // If "type" is missing, alarmCategoryStatus stays uninitialized and the first read in
            // onViewCreated throws.
            if (it.containsKey("type")) {
                alarmCategoryStatus = it.getString("type")!!
            }
        }

        binding = CommonSwipeToRefreshRecyclerLayoutBinding.inflate(inflater)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Scoping to requireParentFragment() lets sibling category pages share state. It throws if
        // this fragment has no parent fragment.
        alarmsViewModel =
            ViewModelProvider(requireParentFragment()).get(AlarmsViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // If the map has no entry for this category, no observer is attached. While loading, the
        // swipe spinner is stopped so only the loader shows progress.
        alarmsViewModel.loading[alarmCategoryStatus]?.observe(viewLifecycleOwner) {
            if (it) {
                makeVisible(binding, binding.loader.id)
                binding.swipe2Refresh.isRefreshing = false
            }
        }

        binding.swipe2Refresh.setOnRefreshListener {
            alarmsViewModel.fetchAlarms(alarmCategoryStatus)
        }

        binding.refreshButton.setOnClickListener {
            alarmsViewModel.fetchAlarms(alarmCategoryStatus)
        }

        alarmsViewModel.data[alarmCategoryStatus]?.observe(viewLifecycleOwner) {

            when (it.first) {

                // Loading is shown by the loading observer above, so nothing happens here.
                ApiResult.LOADING -> {
                }

                else -> {
                    if (it.second != null) {
                        var alarmsList = it.second as List<AlarmDetails>
                        // The shared search query is matched case-insensitively against name or
                        // shortMsg, so a query "cpu" keeps an alarm named "High CPU".
                        if (alarmsViewModel.searchQuery != "") {
                            alarmsList = alarmsList.filter { alarmDetails ->
                                alarmDetails.name.contains(
                                    alarmsViewModel.searchQuery, true
                                ) || alarmDetails.shortMsg.contains(
                                    alarmsViewModel.searchQuery, true
                                )
                            }
                        }
                        if (alarmsList.isEmpty()) {
                            makeVisible(binding, binding.noContentInfo.id)
                        } else {
                            alarmsRecyclerViewAdapter.submitList(alarmsList)
                            makeVisible(binding, binding.recyclerViewList.id)
                        }
                    } else {
                        // A null payload means an error or no connection, so the info section
                        // shows a message instead of the list.
                        makeVisible(binding, binding.infoSection.id)
                        if (it.first == ApiResult.NO_INTERNET) {
                            binding.infoText.text =
                                getString(R.string.no_network_connectivity)
                        } else if (alarmsViewModel.exceptionMessage[alarmCategoryStatus]?.contains(
                                "This feature is disabled for online demo"
                            ) == true
                        ) {
                            binding.infoText.text =
                                alarmsViewModel.exceptionMessage[alarmCategoryStatus]
                            // For this demo message, the retry button is hidden.
                            binding.refreshButton.visibility = View.GONE
                        } else {
                            binding.infoText.text =
                                alarmsViewModel.exceptionMessage[alarmCategoryStatus]
                        }
                    }
                }
            }
        }

        binding.recyclerViewList.adapter = alarmsRecyclerViewAdapter
        binding.recyclerViewList.initRecyclerview(requireContext())

        // Fetching after the observers are attached means the result is delivered to them.
        alarmsViewModel.fetchAlarms(alarmCategoryStatus)

    }

    internal fun alarmClickListener(
        alarmID: String
    ) {
        // The generated directions action carries the alarm id as its navigation argument.
        this.findNavController().navigate(
            AlarmsFragmentDirections.actionNavAlarmsToAlarmDetailsFragment(
                alarmID
            )
        )
    }
}
