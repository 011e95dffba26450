/*
 * Shows the details of one monitor group, chosen by a resource ID read from the fragment
 * arguments. The ViewModel is created in onAttach, and onViewCreated registers the loading and
 * data observers before it starts the first fetch; the refresh button and the swipe-to-refresh
 * gesture start the same fetch. Each data emission pairs an ApiResult state with optional details:
 * with details, the observer fills the content views and builds two navigation buttons, and
 * without them it shows a message in the info section. makeVisible shows one of the loader, the
 * content and the info section and hides the other two. Both the back press and the toolbar home
 * item pop the navigation back stack.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.FragmentMonitorGroupDetailsBinding
import com.calvodex.apm.databinding.MonitorDetailsBtnItemBinding
import com.calvodex.apm.utils.api_utils.availabilitySeverity2Drawable
import com.calvodex.apm.utils.api_utils.decimalFormat
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable

class MonitorGroupDetailsFragment : Fragment() {

    /**
     * Stays null when the "resource_id" argument is absent; the fetch then sends "0" instead.
     */
    private var resourceID: String? = null
    private lateinit var binding: FragmentMonitorGroupDetailsBinding
    private lateinit var monitorGroupDetailsViewModel: MonitorGroupDetailsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            resourceID = it.getString("resource_id")
        }
        // Registered with the fragment as lifecycle owner, so the dispatcher drops this callback
        // when the fragment is destroyed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                println("back press in gpdtls")
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoped to this fragment. Creating it here ensures it exists before onViewCreated
        // attaches observers.
        monitorGroupDetailsViewModel =
            ViewModelProvider(this)[MonitorGroupDetailsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMonitorGroupDetailsBinding.inflate(inflater)
        val root = binding.root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // Only a true value has an effect: the loader is shown and the swipe spinner is stopped.
        // Hiding the loader again is left to the data observer through makeVisible.
        monitorGroupDetailsViewModel.loading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                makeVisible(binding.loader.id)
                binding.content.isRefreshing = false
            }
        }


        binding.refreshButton.setOnClickListener {
            fetchMonitorGroupDetails()
        }

        binding.content.setOnRefreshListener {
            fetchMonitorGroupDetails()
        }

        binding.btnRootCauseAnalysis.setOnClickListener {
            // The destination check lets only the first of several quick taps navigate, because
            // after that the current destination is no longer this fragment. The arguments come
            // from the latest details held by the ViewModel.
            if (findNavController().currentDestination == findNavController().graph.findNode(R.id.monitorGroupDetailsFragment)) findNavController().navigate(
                MonitorGroupDetailsFragmentDirections.actionMonitorGroupDetailsFragmentToRootCauseAnalysisFragment(
                    monitorGroupDetailsViewModel.data.value!!.second!!.rca,
                    monitorGroupDetailsViewModel.data.value!!.second!!.name
                )
            )
        }

        monitorGroupDetailsViewModel.data.observe(viewLifecycleOwner) {
            // LOADING emissions are skipped, so the screen keeps its current content until a final
            // result arrives.
            if (it.first == ApiResult.LOADING) return@observe
            it.second?.run {
                binding.name.text = this.name

                // Cleared first so that each refresh adds two buttons instead of piling up new
                // ones.
                binding.subGroups.removeAllViews()
                MonitorDetailsBtnItemBinding.inflate(layoutInflater).apply {
                    // An empty list is detected by comparing its serialized string with "[]". In
                    // that case the button is shown as inert text with no arrow.
                    if (this@run.associatedMonitorsStr == "[]") {
                        btnText.text = getString(R.string.no_associated_monitors)
                        btnArrow.visibility = View.INVISIBLE
                        btn.isClickable = false
                        btn.isFocusable = false
                    } else {
                        btnText.text = getString(R.string.associated_monitors)
                        btn.setOnClickListener{
                            // Unlike the subgroups button, this button does not check the current
                            // destination; any exception from navigate is caught instead.
                            try {
                                findNavController().navigate(
                                    MonitorGroupDetailsFragmentDirections.actionMonitorGroupDetailsFragmentToMonitorGroupList(
                                        this@run.associatedMonitorsStr,
                                        "monitor",
                                        this@run.name
                                    )
                                )
                            } catch (e: Exception) {
                                // navigation failures are ignored
                            }
                        }
                    }

                }.root.let { binding.subGroups.addView(it) }

                MonitorDetailsBtnItemBinding.inflate(layoutInflater).apply {
                    if (this@run.subGroupItemsStr == "[]") {
                        btnText.text = getString(R.string.no_sub_groups)
                        btnArrow.visibility = View.INVISIBLE
                        btn.isClickable = false
                        btn.isFocusable = false
                    }
                    else{
                        btnText.text = getString(R.string.subgroups)
                        btn.setOnClickListener {
                            // Uses the same list destination as the associated monitors button,
                            // but passes "monitor_groups" as the list type in place of "monitor".
                            if (findNavController().currentDestination == findNavController().graph.findNode(R.id.monitorGroupDetailsFragment)) findNavController().navigate(
                                MonitorGroupDetailsFragmentDirections.actionMonitorGroupDetailsFragmentToMonitorGroupList(
                                    this@run.subGroupItemsStr,
                                    "monitor_groups",
                                    this@run.name
                                )
                            )
                        }
                    }

                }.root.let { binding.subGroups.addView(it) }


                // The helper returns a pair: the drawable in first and the label text in second.
                healthSeverity2Drawable(
                    this.health,
                    requireContext()
                ).let {

                    binding.health.text = it.second

                    binding.healthColour.background = it.first
                }

                binding.type.text = this.type

                // Returns the same drawable and label pair as the health helper, here for the
                // availability state.
                availabilitySeverity2Drawable(
                    this.availability,
                    requireContext()
                ).let {

                    binding.availability.text = it.second

                    binding.availabilityColour.background = it.first
                }

                binding.monitorOutages.text = this.monitorOutages

                binding.subgrpOutages.text = this.subgroupOutages

                // Only a value of exactly 0.0 gets the grey shape. Any other value, for example
                // 0.5 or 100.0, gets green.
                if (this.todayAvailability == 0.0) {
                    binding.todaySAvailability.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.shape_rectangle_grey
                        )
                } else {
                    binding.todaySAvailability.background =
                        ContextCompat.getDrawable(
                            requireContext(),
                            R.drawable.shape_rectangle_green
                        )
                }

                // The shared decimalFormat renders the number, and a percent sign is appended
                // after it.
                binding.todaySAvailability.text = decimalFormat.format(this.todayAvailability) + "%"

                // The content is revealed only after every field has been filled, so it never
                // appears half populated.
                makeVisible(binding.content.id)
            } ?: run {
                if (it.first == ApiResult.NO_INTERNET) {
                    binding.infoText.text = getString(R.string.no_network_connectivity)
                } else {
                    binding.infoText.text = monitorGroupDetailsViewModel.exceptionMessage
                }
                makeVisible(binding.infoSection.id)
            }
        }

        // Runs after both observers are registered, so the loading flag and the data from this
        // first fetch reach them.
        fetchMonitorGroupDetails()

    }

    private fun fetchMonitorGroupDetails() {
        // Falls back to "0" when no resource ID was passed.
        monitorGroupDetailsViewModel.fetchMonitorGroupDetails(resourceID ?: "0")
    }

    /**
     * Takes a view ID and compares it with the three view IDs. An ID matching none of them leaves
     * all visibilities unchanged.
     */
    private fun makeVisible(item: Int) {
        if (item == binding.infoSection.id) {
            binding.infoSection.visibility = View.VISIBLE
            binding.loader.visibility = View.GONE
            binding.content.visibility = View.GONE
        } else if (item == binding.loader.id) {
            binding.infoSection.visibility = View.GONE
            binding.loader.visibility = View.VISIBLE
            binding.content.visibility = View.GONE
        } else if (item == binding.content.id) {
            binding.infoSection.visibility = View.GONE
            binding.loader.visibility = View.GONE
            binding.content.visibility = View.VISIBLE

        }
    }

    /**
     * The toolbar home arrow pops the back stack, as the back press does. All other menu items go
     * to the default handling.
     */
    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            item.itemId == android.R.id.home -> {
                findNavController().popBackStack()
                true
            }

            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

}
