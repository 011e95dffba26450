/*
 * Shows the details of one alarm that AlarmDetailsViewModel fetches, and lets the user acknowledge
 * it, clear it, open its linked monitor or share it. onCreate reads the navigation arguments,
 * onAttach creates the loader and view model, and onCreateView inflates the binding. onViewCreated
 * then wires the listeners and LiveData observers before starting the first fetch. The data
 * observer fills either the content panel or the info panel, and makeVisible keeps only one of the
 * loader, info and content panels visible. Acknowledge and clear run as coroutines on uiScope, and
 * their results go to handleAPIResult, which compares technician values to choose its message.
 */
package com.calvodex.apm.modules.common.alarmDetails

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Pair
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.google.android.material.snackbar.Snackbar
import com.calvodex.apm.R
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.FragmentAlarmDetailsBinding
import com.calvodex.apm.modules.common.alarmDetails.models.AlarmDetailsExtended
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.healthSeverity2Drawable
import com.calvodex.apm.utils.api_utils.imgURL2Drawable
import com.calvodex.apm.utils.kotlin_extensions.layout_utils.FullPageOverlayProgressLoader
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class AlarmDetailsFragment : Fragment() {

    /**
     * Assigned in onCreateView, and every listener and observer below reads it, so any use before
     * onCreateView throws.
     */
    private lateinit var binding: FragmentAlarmDetailsBinding
    lateinit var alarmDetailsViewModel: AlarmDetailsViewModel

    /**
     * Null when no argument is given, in which case fetchAlarmDetails sends "0".
     */
    private var resourceID: String? = null
    lateinit var fullPageOverlayProgressLoader: FullPageOverlayProgressLoader

    /**
     * Only true shows the open-linked button; Bundle.getBoolean gives false when the key is absent
     * from existing arguments.
     */
    private var showLinked: Boolean? = null
    /**
     * Bound to Dispatchers.Main, so handleAPIResult touches views on the main thread; onDestroy
     * cancels the scope, not onDestroyView.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    /**
     * Built in onViewCreated from a string resource with the default locale, and shared by the
     * data observer and shareAlarm.
     */
    private lateinit var  dateFormat: SimpleDateFormat

    private lateinit var html : String

    /**
     * Empty strings mean no value has been captured yet, and handleAPIResult then falls back to a
     * Toast.
     */
    private var oldTechnicianValue = ""
    private var newTechnicianValue = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.let {
            resourceID = it.getString("resourceID")
            showLinked = it.getBoolean("show_linked")
        }

        // Created enabled, so system back pops this destination through the nav controller while
        // the fragment is at least started.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@AlarmDetailsFragment.findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this@AlarmDetailsFragment, callback)

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        fullPageOverlayProgressLoader = FullPageOverlayProgressLoader(context)
        // Scoped to this fragment, so recreated views observe the same view model instance and its
        // data.
        alarmDetailsViewModel = ViewModelProvider(this@AlarmDetailsFragment).get(
            AlarmDetailsViewModel::class.java
        )
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAlarmDetailsBinding.inflate(inflater)

        (activity as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(true)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowHomeEnabled(true)

        return binding.root
    }

    @SuppressLint("SetTextI18n")
    fun handleAPIResult(data: Pair<ApiResult, String>) {
        when {
            data.second.isEmpty() -> {
                return
            }
            data.first == ApiResult.SUCCESS -> {
                if(oldTechnicianValue.isNotEmpty() && newTechnicianValue.isNotEmpty()) {
                    if (oldTechnicianValue == newTechnicianValue) {
                        Snackbar.make(binding.content, data.second.toString() + " Please check after sometime to see the result.", Snackbar.LENGTH_LONG).show()
                    } else {
                        Toast.makeText(requireContext(), data.second.toString(), Toast.LENGTH_SHORT).show()
                    }
                }else{
                    Toast.makeText(requireContext(), data.second.toString(), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                val builder: AlertDialog.Builder = AlertDialog.Builder(requireActivity())
                builder.setMessage(data.second)
                    .setPositiveButton(
                        getString(R.string.ok)
                    ) { dialog, _ -> dialog.cancel() }
                builder.create()
                builder.show()
            }
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dateFormat = SimpleDateFormat(requireContext().getString(R.string.alarms_time_format), Locale.getDefault())

        // Only true is acted on: it shows the loader and stops the swipe-refresh spinner. Leaving
        // the loader depends on the data observer calling makeVisible.
        alarmDetailsViewModel.loading.observe(viewLifecycleOwner
        ) {
            if (it) {
                makeVisible(binding.loader.id)
                binding.content.isRefreshing = false
            }
        }
        binding.content.setOnRefreshListener { fetchAlarmDetails() }
        binding.refreshButton.setOnClickListener {
            fetchAlarmDetails()
        }

        binding.btnAck.setOnClickListener {
            // Captures the technician text shown before the request, so the result can be compared
            // with newTechnicianValue from the latest render.
            oldTechnicianValue = binding.technician.text.toString()
            uiScope.launch { handleAPIResult(alarmDetailsViewModel.acknowledgeAlarm()) }
        }
        binding.btnClear.setOnClickListener {
            uiScope.launch { handleAPIResult(alarmDetailsViewModel.clearAlarm()) }
        }
        if (showLinked == true) {
            binding.btnOpenLinked.visibility = View.VISIBLE
            binding.btnOpenLinked.setOnClickListener {
                val action: NavDirections =
                    if (alarmDetailsViewModel.data.value!!.second!!.type == "HAI") {
                        AlarmDetailsFragmentDirections.actionAlarmDetailsFragmentToMonitorGroupDetailsFragment(
                            alarmDetailsViewModel.data.value!!.second!!.resourceID
                        )
                    } else {
                        AlarmDetailsFragmentDirections.actionAlarmDetailsFragmentToMonitorDetailsFragment(
                            alarmDetailsViewModel.data.value!!.second!!.resourceID
                        )
                    }
                // Any exception from navigate is ignored, so a failed navigation just leaves the
                // user on this screen.
                try {
                    findNavController().navigate(action)
                } catch (e: Exception) {
                }
            }
        } else {
            binding.btnOpenLinked.visibility = View.GONE
        }

        binding.fab.setOnClickListener {
            shareAlarm()
        }

        alarmDetailsViewModel.data.observe(viewLifecycleOwner
        ) {
            // LOADING emissions are skipped here because the loading LiveData already handles
            // them.
            if (it.first == ApiResult.LOADING) return@observe
            if (it.second != null) {
                // A severity of 5 hides Clear, and any other value shows it.
                if (it.second!!.severity != 5) binding.btnClear.visibility = View.VISIBLE
                else binding.btnClear.visibility = View.GONE
                binding.descriptionImage.setImageResource(
                    imgURL2Drawable(
                        requireContext(),
                        it.second!!.img,
                        it.second!!.typeDisplayName
                    )
                )
                binding.name.text = it.second!!.name
                binding.type.text = it.second!!.typeDisplayName
                val (color, state) = healthSeverity2Drawable(
                    it.second!!.severity,
                    requireContext()
                )
                binding.severity.text = state
                binding.severityColour.background = color
                binding.technician.text = it.second!!.technician
                // Uppercases lowercase am/pm markers in the formatted time, e.g. "10:05 pm"
                // becomes "10:05 PM".
                binding.createdOn.text = dateFormat.format(it.second!!.modTime).toString().replace("am", "AM").replace("pm", "PM")
                // Recorded for handleAPIResult's comparison with the value captured at the
                // acknowledge click.
                newTechnicianValue = it.second!!.technician
                // acknowledgable chooses between the acknowledge and unacknowledge label and icon;
                // the same button is used for both.
                if (it.second!!.acknowledgable) {
                    binding.btnAckText.text = getString(R.string.acknowledge)
                    binding.btnAckImage.setImageResource(R.drawable.ack)
                } else {
                    binding.btnAckText.text = getString(R.string.unacknowledge)
                    binding.btnAckImage.setImageResource(R.drawable.unack)
                }
                val stylesheetData = "<style>  * {  text-align: left;   font: normal normal normal 15px/22px Roboto;   letter-spacing: 0px;   color : ${getString(R.color.Lt_font_black)}  background: ${getString(
                    R.color.Lt_color_surface)}  opacity: 1; } </style>"

                // uiMode masked with UI_MODE_NIGHT_MASK equal to UI_MODE_NIGHT_YES selects the
                // dark body colours, and otherwise the light ones; rootCauseAnalysis is inserted
                // into the body as HTML.
                html  = if((requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                    "<body style=\"margin: 0; padding: 0; padding-bottom: 25px;color : #ffffff;background-color :#212121;\">${it.second!!.rootCauseAnalysis}</body>"
                }else{
                    "<body style=\"margin: 0; padding: 0; padding-bottom: 25px;color : #00000;background-color :#ffffff;\">${it.second!!.rootCauseAnalysis}</body>"
                }

                binding.rootCauseAnalysis.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                // Loads the HTML with an empty base URL and an empty history URL.
                binding.rootCauseAnalysis.loadDataWithBaseURL("",
                    html,
                    "text/html",
                    "UTF-8",
                    "" )
                makeVisible(binding.content.id)
                binding.fab.show()
            } else {
                // NO_INTERNET shows a fixed string, and every other failure shows the view model's
                // exceptionMessage.
                if (it.first == ApiResult.NO_INTERNET)
                    binding.infoText.text = getString(R.string.no_network_connectivity)
                else binding.infoText.text = alarmDetailsViewModel.exceptionMessage
                makeVisible(binding.infoSection.id)
                binding.fab.hide()
            }
        }
        // Runs after the observers are registered, so the first result is rendered.
        fetchAlarmDetails()
    }

    private fun fetchAlarmDetails() {
        // The share button stays hidden until a successful render calls fab.show().
        binding.fab.hide()
        alarmDetailsViewModel.fetchAlarmDetails(resourceID ?: "0")

    }

    /**
     * Shows the panel whose id matches and hides the other two; an id that matches none changes
     * nothing.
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

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling drops pending acknowledge or clear results once the fragment is destroyed.
        uiScope.cancel()
    }

    /**
     * Builds the share text from the loaded alarm and opens a chooser. Any exception, such as a
     * malformed URL or missing data, is swallowed, so the tap then does nothing.
     */
    private fun shareAlarm() {
        try {
            // The link combines the server base URL with the view model's entity as a query
            // parameter.
            val alarmURL =
                URL("${OPMAPMUTILS.getServerBaseURL()}/fault/AlarmDetails.do?method=traversePage&tab=tabOne&entity=${alarmDetailsViewModel.entity}")
            val time = dateFormat.format(alarmDetailsViewModel.data.value!!.second!!.modTime).replace("am","AM").replace("pm","PM")
            val (_, severity) = healthSeverity2Drawable(
                alarmDetailsViewModel.data.value!!.second!!.severity,
                requireContext()
            )
            // trimMargin strips everything up to each "|", leaving the name, message, time and
            // severity lines, a blank line, then the URL.
            val messageJanaa =  """
                    |${getString(R.string.name)} : ${alarmDetailsViewModel.data.value!!.second!!.name}
                    |${getString(R.string.message)} : ${alarmDetailsViewModel.data.value!!.second!!.shortMessage}
                    |${getString(R.string.last_updated_time)} : ${time}
                    |${getString(R.string.severity)} : ${severity}
                    |
                    |${alarmURL}
                """.trimMargin()
            val share = Intent(Intent.ACTION_SEND)
            share.action = Intent.ACTION_SEND
            share.putExtra(Intent.EXTRA_TEXT, messageJanaa.trimIndent())
            share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.check_out))
            share.type = "text/plain"
            // A null title makes the chooser use its default title.
            val title = null
            startActivity(Intent.createChooser(share, title))
        } catch (e: Exception) {

        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == android.R.id.home) {
            this@AlarmDetailsFragment.findNavController().popBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
