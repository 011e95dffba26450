/*
 * Shows the details of one monitored resource, picked by the "resource_id" argument and loaded
 * through MonitorDetailsViewModel. The view model's loading and data LiveData drive makeVisible,
 * which shows exactly one of the loader, the info text or the content, and the data observer
 * rebuilds the content for each result that is not LOADING. The manage and poll-now buttons run
 * view model actions in a main-thread coroutine scope behind a full-page overlay loader and report
 * back through handleAPIResult. The other buttons navigate to the ping, alarm, performance metrics
 * and child monitor screens. Going to the alarm screen sets autoRefreshFlag, so onResume fetches
 * again when the user returns.
 */
package com.calvodex.apm.modules.common.monitorDetails

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.FragmentMonitorDetailsBinding
import com.calvodex.apm.databinding.MonitorDetailsBtnItemBinding
import com.calvodex.apm.utils.api_utils.availabilitySeverity2Drawable
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable
import com.calvodex.apm.utils.api_utils.imgURL2Drawable
import com.calvodex.apm.utils.kotlin_extensions.layout_utils.FullPageOverlayProgressLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

class MonitorDetailsFragment : Fragment() {

    /**
     * Read from the arguments in onCreate. When it is absent, fetches send "0", and the ping and
     * root-cause handlers throw at !! inside their try blocks, so those taps do nothing.
     */
    private var resourceID: String? = null

    private lateinit var binding: FragmentMonitorDetailsBinding
    /**
     * Both of these are built in onAttach, which runs before onCreate, so every later lifecycle
     * callback can use them.
     */
    lateinit var fullPageOverlayProgressLoader: FullPageOverlayProgressLoader
    lateinit var monitorDetailsViewModel: MonitorDetailsViewModel

    /**
     * The scope is not tied to the view lifecycle; it lives until onDestroy cancels it, so a
     * launched action can outlive the view but not the fragment.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)
    /**
     * Set only after navigating to alarm details succeeds; onResume reads it, and
     * fetchMonitorDetails clears it, so each trip away triggers one refetch.
     */
    private var autoRefreshFlag = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            resourceID = it.getString("resource_id")
        }

        // Registered with the fragment as owner, so it is active only while the fragment is
        // started and is removed when the fragment is destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fullPageOverlayProgressLoader = FullPageOverlayProgressLoader(context)
        // Scoped to this fragment, so the view model and its LiveData survive view recreation but
        // not the fragment itself.
        monitorDetailsViewModel = ViewModelProvider(this)[MonitorDetailsViewModel::class.java]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMonitorDetailsBinding.inflate(inflater)
        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)
        return binding.root
    }

    /**
     * An empty message means there is nothing to report. A SUCCESS result shows a toast, and any
     * other result shows a modal dialog that the OK button dismisses. For example (SUCCESS, "")
     * shows nothing and (FAILURE-like, "Error") shows the dialog.
     */
    fun handleAPIResult(data: Pair<ApiResult, String>) {
        when {
            data.second.isEmpty() -> {
                return
            }

            data.first == ApiResult.SUCCESS -> {
                Toast.makeText(requireContext(), data.second, Toast.LENGTH_SHORT).show()
            }

            else -> {
                val alert: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
                alert.setMessage(data.second)
                    .setPositiveButton(getString(R.string.ok)) { dialog, _ -> dialog.cancel() }
                alert.create()
                alert.show()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Pull-to-refresh on the content is switched off; reloading goes through refreshButton
        // instead.
        binding.content.isEnabled = false

        //hide content and show loader
        monitorDetailsViewModel.loading.observe(viewLifecycleOwner) {
            // Only true is handled here. On false the data observer chooses between the content
            // and the info section. Any swipe spinner is cleared as well.
            if (it) {
                makeVisible(binding.loader.id)
                binding.content.isRefreshing = false
            }
        }

        binding.refreshButton.setOnClickListener {
            fetchMonitorDetails()
        }

        // The flag is set only if navigate returns normally. A null resourceID or a failed
        // navigation lands in the empty catch, and the flag stays unchanged.
        binding.btnRootCauseAnalysis.setOnClickListener {
            try {
                val action =
                    MonitorDetailsFragmentDirections.actionMonitorDetailsFragmentToAlarmDetailsFragment(
                        resourceID!!,
                        false
                    )
                findNavController().navigate(action)
                autoRefreshFlag = true
            } catch (_: Exception) {

            }
        }

        binding.btnManage.setOnClickListener {
            // The button stays disabled until the action completes, which blocks repeat taps. The
            // finally block dismisses the loader even when the call fails or is cancelled, while
            // the re-enable below runs only on normal completion.
            it.isEnabled = false

            uiScope.launch {
                fullPageOverlayProgressLoader.show()
                try {
                    val result = monitorDetailsViewModel.monitorAction("manage")
                    handleAPIResult(result)
                } finally {
                    fullPageOverlayProgressLoader.dismiss()
                }
                it.isEnabled = true
            }
        }

        binding.btnPollNow.setOnClickListener {
            it.isEnabled = false
            uiScope.launch {
                fullPageOverlayProgressLoader.show()
                try {
                    val result = monitorDetailsViewModel.monitorAction("poll_now")
                    handleAPIResult(result)
                } finally {
                    fullPageOverlayProgressLoader.dismiss()
                }
                it.isEnabled = true
            }
        }

        binding.btnPing.setOnClickListener {
            try {
                // Compares the current destination with this fragment's graph node, so a second
                // rapid tap after the dialog has opened does nothing.
                val isCurrDestMonitorDetailsFragment =
                    findNavController().currentDestination == findNavController().graph.findNode(
                        R.id.monitorDetailsFragment
                    )

                if (isCurrDestMonitorDetailsFragment) {
                    val pingId = resourceID
                    // Uses the latest loaded details. If nothing has loaded yet, !! throws and the
                    // catch ignores the tap.
                    val monitorDetails = (monitorDetailsViewModel.data.value!!.second!!)
                    val iconURL = monitorDetails.img
                    val monitorName = monitorDetails.displayName
                    val monitorTypeTxt = monitorDetails.type
                    val iconDrawable: Int =
                        imgURL2Drawable(requireContext(), iconURL, monitorTypeTxt)

                    val action =
                        MonitorDetailsFragmentDirections.actionMonitorDetailsFragmentToPingDialogFragment(
                            pingId!!,
                            iconDrawable,
                            monitorName
                        )
                    findNavController().navigate(action)
                }
            } catch (_: Exception) {

            }

        }

        //setup data
        monitorDetailsViewModel.data.observe(viewLifecycleOwner) {
            // LOADING results are skipped here because the loading observer already shows the
            // loader.
            if (it.first == ApiResult.LOADING) {
                return@observe
            }

            if (it.second != null) {
                val context = requireContext()

                //image setup
                val resID: Int =
                    imgURL2Drawable(context, it.second!!.img, it.second!!.type)
                binding.descriptionImage.setImageResource(resID)

                //btn manage
                val btnTxtID = if (it.second!!.managed) R.string.unmanage else R.string.manage
                binding.btnManageTxt.text = getString(btnTxtID)

                // Cleared first because this observer runs for every new result; without this,
                // buttons would pile up with each refresh.
                binding.childMonitorGroup.removeAllViews()
                //setup performance metrics button
                val perfBtn = MonitorDetailsBtnItemBinding.inflate(layoutInflater)
                perfBtn.btnText.text = getString(R.string.performance_metrics)
                // Checking the destination id prevents a double navigation when the button is
                // tapped twice quickly. The lambda captures the result that was rendered.
                perfBtn.btn.setOnClickListener { _ ->
                    if (findNavController().currentDestination?.id == R.id.monitorDetailsFragment) {
                        findNavController().navigate(
                            MonitorDetailsFragmentDirections.actionMonitorDetailsFragmentToPerformanceMetricsFragment(
                                it.second!!.performanceAttributes,
                                it.second!!.displayName,
                                resID
                            )
                        )
                    }
                }
                binding.childMonitorGroup.addView(perfBtn.root)

                //setup child monitor list
                val childMonitorsDataObject = JSONObject(it.second!!.childMonitors)
                val childMonitorsData = childMonitorsDataObject.optJSONArray("data")
                if (childMonitorsData != null) {
                    for (i in 0 until childMonitorsData.length()) {
                        val childMonitorJSON = childMonitorsData.optJSONObject(i)
                        val btn = MonitorDetailsBtnItemBinding.inflate(layoutInflater)
                        btn.btnText.text = childMonitorJSON.optString("DISPLAYNAME")

                        btn.btn.setOnClickListener { _ ->
                            //open child monitor list
                            try {
                                // The child's CHILDMONITORINFO array is wrapped back into the same
                                // {"data": ...} shape; for example "[{…}]" becomes {"data":[{…}]},
                                // and a missing key gives {"data":[]}.
                                val action =
                                    MonitorDetailsFragmentDirections.actionMonitorDetailsFragmentToChildMonitorsFragment(
                                        childMonitorJSON.optString("DISPLAYNAME"),
                                        "{\"data\":" + childMonitorJSON.optString(
                                            "CHILDMONITORINFO",
                                            "[]"
                                        ) + "}",
                                        resID,
                                        it.second!!.displayName
                                    )

                                findNavController().navigate(action)
                            } catch (_: Exception) {

                            }

                        }

                        binding.childMonitorGroup.addView(btn.root)
                    }
                }

                //name
                binding.name.text = it.second!!.displayName

                //health
                val health = healthSeverity2Drawable(it.second!!.health, context)
                binding.health.text = health.second
                binding.healthColour.background = health.first

                //availability
                val availability = availabilitySeverity2Drawable(it.second!!.availability, context)
                binding.availability.text = availability.second
                binding.availabilityColour.background = availability.first


                //resource availability
                binding.todayAvailability.text =
                    this@MonitorDetailsFragment.getPercentageScaledDown("${it.second!!.todayAvailPercent} %")

                //usage info
                if (it.second!!.cpuUsage == "-" && it.second!!.memoryUsage == "-" && it.second!!.diskUsage == "-") {
                    binding.usageGroup.visibility = View.GONE
                } else {
                    binding.usageGroup.visibility = View.VISIBLE

                    binding.cpuUsage.text =
                        this@MonitorDetailsFragment.getPercentageScaledDown(it.second!!.cpuUsage)

                    binding.memoryUsage.text =
                        this@MonitorDetailsFragment.getPercentageScaledDown(it.second!!.memoryUsage)

                    binding.diskUsage.text =
                        this@MonitorDetailsFragment.getPercentageScaledDown(it.second!!.diskUsage)
                }

                //host ip
                binding.hostIp.text = it.second!!.resourceHostName

                //last polled time
                binding.lastPolled.text = it.second!!.lastPolledTime

                // The content is revealed only after every field above has been filled.
                makeVisible(binding.content.id)
            } else {
                if (it.first == ApiResult.NO_INTERNET) {
                    binding.infoText.text = getString(R.string.no_network_connectivity)
                } else {
                    // Failures other than lost connectivity show the view model's
                    // exceptionMessage.
                    binding.infoText.text = monitorDetailsViewModel.exceptionMessage
                }
                makeVisible(binding.infoSection.id)
            }
        }

        // Runs each time the view is created, with the loader shown.
        fetchMonitorDetails()
    }

    override fun onResume() {
        // Refetches before super.onResume after a return from alarm details.
        if (autoRefreshFlag) {
            fetchMonitorDetails(true)
        }
        super.onResume()
    }

    /**
     * The flag is cleared at every fetch, whether from the refresh button, view creation or
     * onResume.
     */
    private fun fetchMonitorDetails(showLoading: Boolean = true) {
        autoRefreshFlag = false
        // A missing resource ID is sent as "0".
        monitorDetailsViewModel.fetchMonitorDetails(resourceID ?: "0", showLoading)
    }

    //views
    private fun makeVisible(item: Int) {
        // Keeps exactly one of the three sections visible. An id that matches none of them leaves
        // visibility unchanged.
        when (item) {
            binding.infoSection.id -> {
                binding.infoSection.visibility = View.VISIBLE
                binding.loader.visibility = View.GONE
                binding.content.visibility = View.GONE
            }

            binding.loader.id -> {
                binding.infoSection.visibility = View.GONE
                binding.loader.visibility = View.VISIBLE
                binding.content.visibility = View.GONE
            }

            binding.content.id -> {
                binding.infoSection.visibility = View.GONE
                binding.loader.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels pending actions. Their loader is dismissed here, while the window is still
        // attached; their button re-enable steps are skipped.
        fullPageOverlayProgressLoader.dismiss()
        uiScope.cancel()
    }

    /**
     * Shrinks only the last character to 81% size, meant for a trailing "%"; for example "45%"
     * keeps "45" full size. An empty string gives a start of -1, which setSpan rejects with an
     * exception.
     */
    private fun getPercentageScaledDown(str: String): SpannableString {
        return SpannableString(str).apply {
            setSpan(RelativeSizeSpan(0.81f), length - 1, length, 0)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the Up arrow enabled in onCreateView; tapping it pops the back
        // stack, just as the back-press callback does.
        if (item.itemId == android.R.id.home) {
            findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }


}
