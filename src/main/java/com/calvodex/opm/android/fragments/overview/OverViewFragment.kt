/*
 * Builds the dashboard overview as a RecyclerView of card widgets (recent alarms, infrastructure,
 * down devices, top CPU and top memory), each slot filled when its own response arrives.
 * onCreateView picks the widget set and time-filter tables, creates the view model and starts
 * dummyTask; when that task finishes without error it asks the view model for each widget's data
 * by slot index. Observers in initObservers route each [slot, payload] response to a create*
 * builder, which inflates a card through getBaseView, fills it, stores it into the adapter's
 * dataSet at that slot and notifies only that item. Failures go to createwidgetErrorMessage, which
 * puts an error card in the same slot. The shared view fields (titleView, customlinearlayout and
 * the rest) point at the card most recently inflated, so each builder inflates before touching
 * them.
 */
package com.calvodex.opm.android.fragments.overview

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.os.AsyncTask
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.calvodex.opm.R
import com.calvodex.opm.android.activities.SliderBaseActivity
import com.calvodex.opm.android.adapters.OverviewAdapter
import com.calvodex.opm.android.fragments.AlarmsMainFragment
import com.calvodex.opm.android.fragments.BaseFragment
import com.calvodex.opm.android.fragments.CustomDialogFragment
import com.calvodex.opm.android.fragments.DeviceDetailsFragment
import com.calvodex.opm.android.fragments.MonitorTabDetails
import com.calvodex.opm.android.fragments.UtilizationFragment
import com.calvodex.opm.android.fragments.infrastructure.InfraClass
import com.calvodex.opm.android.fragments.infrastructure.InfrastructureFragment
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.ActionBarRefreshLayout
import com.calvodex.opm.databinding.DialogCommonSingleChoiceListBinding
import com.calvodex.opm.databinding.ListItemSingleChoiceListBinding
import com.calvodex.opm.databinding.OverViewFragmentBinding
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.lang.ref.WeakReference
import java.util.Locale
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the listener for both refresh mechanisms: onRefresh reloads every widget from scratch,
 * while onPullDownAction and onPullUpAction tell ActionBarRefreshLayout whether the list itself
 * can still scroll.
 */
class OverViewFragment : BaseFragment(), ActionBarRefreshLayout.PullActionListener,
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Created once in onCreateView; dummyTask keeps its own reference to it so the burst of widget
     * requests after the task can reach it.
     */
    lateinit var viewModel: OverViewViewModel
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Assigned in onActivityCreated. Every create* method and createwidgetErrorMessage writes into
     * its dataSet by slot, so it has to exist before any LiveData value is delivered; LiveData
     * delivers only once the view lifecycle is started, which comes after onActivityCreated
     * returns.
     */
    lateinit var overviewAdapter: OverviewAdapter

    /**
     * A second inflation of the same layout, separate from parentView; it is used only in
     * onActivityCreated, where its loading and empty views are hidden.
     */
    lateinit var bindings: OverViewFragmentBinding
    /**
     * Loaded from assets on every onCreateView call, including calls that reuse the cached
     * parentView, and applied to most of the text views built in code.
     */
    lateinit var roboto_regular: Typeface
    lateinit var condensed: Typeface
    lateinit var medium: Typeface
    lateinit var regular: Typeface
    /**
     * Cached root view. onCreateView builds it only while it is null, so all setup (slots, filter
     * tables, view model, first request) runs once per fragment instance and later calls reattach
     * the same tree.
     */
    var parentView: View? = null
    var recyclerView: RecyclerView? = null
    var commontext_size = 0f
    var dialchart_label_size = 0f
    /**
     * Time-filter labels from a string array with its first entry removed; the header of the
     * recent-alarms card picks one of them by the position of the stored filter key.
     */
    lateinit var filterdropdown: MutableList<String>
    /**
     * These view references are reassigned by getBaseView and createInfraView for every card
     * built, so they describe only the most recently inflated card; anything set through them must
     * happen before the next card is inflated.
     */
    private var titleView: TextView? = null
    private var progressBar: ProgressBar? = null
    private var cardView: CardView? = null
    private var contentlayout: LinearLayout? = null
    private var errorTextView: TextView? = null
    private var customlinearlayout: LinearLayout? = null
    private var viewall: TextView? = null
    /**
     * Counts keyed by severity name from the slot 0 response; every value in it is summed to size
     * the dial rings.
     */
    var alarmObject: JSONObject? = null
    private var dTask: dummyTask? = null
    var widgetView: View? = null
    /**
     * Holds 2 while CPU rows are built and 0 for memory rows; each tablerow copies it at build
     * time so the row's click logs the matching event.
     */
    private var utilizationType = 0
    var refresh_layout: ActionBarRefreshLayout? = null
    /**
     * Down-device records from the latest response. Row listeners read it at tap time by index, so
     * it must be stored before the rows are built.
     */
    var downdevice_array = JSONArray()
    /**
     * Shared scratch value: it holds a severity name while the alarm dials are built and a query
     * fragment starting with &category= after an infrastructure cell is tapped; whichever listener
     * reads it next gets the last assignment.
     */
    var filtervariable = ""
    /**
     * Key of the selected time filter, one of the timeMapMedium keys; sent as timefilter when a
     * dial opens the alarms list.
     */
    var alarmtimefilter: String? = ""
    var emptyView: View? = null
    var loadingView: View? = null
    /**
     * One entry per dashboard slot, all null until a card arrives. Its size (2, 3, 4 or 5) chooses
     * both the slot mapping used by the success observer and which requests dummyTask sends.
     */
    var widgetViews = arrayListOf<View?>(null, null, null, null)
    /**
     * Parallel to widgetViews: createwidgetErrorMessage takes a failed slot's title from here, so
     * both lists must keep the same length and order.
     */
    var widgetTitles =
        arrayListOf("", "", "", "")

    /**
     * Time-filter keys to display labels. mapOf keeps insertion order, so the index the dialog
     * reports maps back to the same key through keys.toList().
     */
    var timeMapMedium = mapOf<String, String>()


    /**
     * Builds the fragment once: it picks widget slots and titles by build number and edition,
     * loads the time-filter tables, creates the view model and starts the pre-request task. Later
     * calls only detach the cached view from its old parent and return it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        roboto_regular = Typeface.createFromAsset(requireContext().assets, "fonts/Roboto-Regular.ttf")
        if (parentView == null) {
            try {
                parentView = inflater.inflate(R.layout.over_view_fragment, container, false)
                // Kept separately from parentView; the list, refresh layout and status views used
                // elsewhere all come from parentView.
                bindings = OverViewFragmentBinding.inflate(inflater)
                commontext_size = 16f
                dialchart_label_size = 13f
                // Branch order matters: an app build below 126137 gets the four-slot layout before
                // the edition is checked. Central enterprise with a selected probe gets five
                // slots, without one three (alarms, infrastructure, down devices), and every other
                // case five.
                when {
                    OPMDelegate.dINSTANCE.getBuildNumFromApp() < 126137 -> {
                        widgetViews = arrayListOf(null, null, null, null)
                        widgetTitles = arrayListOf(
                            "Recent Alarms",
                            "Down Devices",
                            resources.getString(R.string.slider_top_cpu),
                            resources.getString(R.string.slider_top_memory)
                        )
                    }
                    OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise() -> {
                        if (OPMDelegate.dINSTANCE.getIsProbeSelected() == "true") {
                            widgetViews = arrayListOf(null, null, null, null, null)
                            widgetTitles =
                                arrayListOf(
                                    "Recent Alarms",
                                    resources.getString(R.string.slider_infrastructure),
                                    "Down Devices",
                                    resources.getString(R.string.slider_top_cpu),
                                    resources.getString(R.string.slider_top_memory)
                                )
                        } else {
                            widgetViews = arrayListOf(null, null, null)
                            widgetTitles =
                                arrayListOf(
                                    "Recent Alarms",
                                    resources.getString(R.string.slider_infrastructure),
                                    "Down Devices"
                                )
                        }
                    }
                    else -> {
                        widgetViews = arrayListOf(null, null, null, null, null)
                        widgetTitles =
                            arrayListOf(
                                "Recent Alarms",
                                resources.getString(R.string.slider_infrastructure),
                                "Down Devices",
                                resources.getString(R.string.slider_top_cpu),
                                resources.getString(R.string.slider_top_memory)
                            )
                    }
                }
            } catch (e: Exception) {
                // If any lookup above throws, the fallback is two slots for central enterprise or
                // four otherwise, with no infrastructure widget in either.
                if (OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                    widgetViews = arrayListOf(null, null)
                    widgetTitles =
                        arrayListOf(
                            "Recent Alarms",
                            "Down Devices"
                        )
                } else {
                    widgetViews = arrayListOf(null, null, null, null)
                    widgetTitles =
                        arrayListOf(
                            "Recent Alarms",
                            "Down Devices",
                            resources.getString(R.string.slider_top_cpu),
                            resources.getString(R.string.slider_top_memory)
                        )
                }
            }
            try {

                // From build 127118 on, the map gains day, range and before-N-hours keys and the
                // newer dropdown array is used; older builds and any exception get the eight
                // hour-based keys and the older array.
                if (OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 127118) {
                    timeMapMedium = mapOf(
                        "onehour" to resources.getString(R.string.alarms_filter_dropdown_last1hour),
                        "twohours" to resources.getString(R.string.alarms_filter_dropdown_last2hour),
                        "fourhours" to resources.getString(R.string.alarms_filter_dropdown_last4hour),
                        "sixhours" to resources.getString(R.string.alarms_filter_dropdown_last6hour),
                        "eighthours" to resources.getString(R.string.alarms_filter_dropdown_last8hour),
                        "twelvehours" to resources.getString(R.string.alarms_filter_dropdown_last12hour),
                        "twfourhours" to resources.getString(R.string.alarms_filter_dropdown_last24hour),
                        "Today" to resources.getString(R.string.alarms_filter_dropdown_today),
                        "Yesterday" to resources.getString(R.string.alarms_filter_dropdown_yesterday),

                        "last_7_days" to resources.getString(R.string.alarms_filter_dropdown_7days),
                        "last_30_days" to resources.getString(R.string.alarms_filter_dropdown_30days),
                        "last_90_days" to resources.getString(R.string.alarms_filter_dropdown_90days),
                        "thisweek" to resources.getString(R.string.alarms_filter_dropdown_lastweek),
                        "thismonth" to resources.getString(R.string.alarms_filter_dropdown_month),
                        "before_12_hours" to resources.getString(R.string.alarms_filter_dropdown_before_12_hours),
                        "before_24_hours" to resources.getString(R.string.alarms_filter_dropdown_before_24_hours),
                        "before_48_hours" to resources.getString(R.string.alarms_filter_dropdown_before_48_hours),
                    )
                    // The dropdown labels and the map keys are loaded as a pair, so the newer
                    // array always goes with the longer map and the older array with the shorter
                    // one.
                    filterdropdown = resources.getStringArray(R.array.android_dropdown_arrays)
                        .toMutableList()
                } else {

                    timeMapMedium = mapOf(
                        "onehour" to resources.getString(R.string.alarms_filter_dropdown_last1hour),
                        "twohours" to resources.getString(R.string.alarms_filter_dropdown_last2hour),
                        "fourhours" to resources.getString(R.string.alarms_filter_dropdown_last4hour),
                        "sixhours" to resources.getString(R.string.alarms_filter_dropdown_last6hour),
                        "eighthours" to resources.getString(R.string.alarms_filter_dropdown_last8hour),
                        "twelvehours" to resources.getString(R.string.alarms_filter_dropdown_last12hour),
                        "twfourhours" to resources.getString(R.string.alarms_filter_dropdown_last24hour),
                        "Today" to resources.getString(R.string.alarms_filter_dropdown_today),
                    )
                    filterdropdown =
                        resources.getStringArray(R.array.android_dropdown_arrays_old)
                            .toMutableList()
                }


            } catch (e: Exception) {

                timeMapMedium = mapOf(
                    "onehour" to resources.getString(R.string.alarms_filter_dropdown_last1hour),
                    "twohours" to resources.getString(R.string.alarms_filter_dropdown_last2hour),
                    "fourhours" to resources.getString(R.string.alarms_filter_dropdown_last4hour),
                    "sixhours" to resources.getString(R.string.alarms_filter_dropdown_last6hour),
                    "eighthours" to resources.getString(R.string.alarms_filter_dropdown_last8hour),
                    "twelvehours" to resources.getString(R.string.alarms_filter_dropdown_last12hour),
                    "twfourhours" to resources.getString(R.string.alarms_filter_dropdown_last24hour),
                    "Today" to resources.getString(R.string.alarms_filter_dropdown_today),
                )
                filterdropdown = resources.getStringArray(R.array.android_dropdown_arrays_old)
                    .toMutableList()
            }


            // The first entry of the string array is dropped; the remaining labels are indexed by
            // OPMUtil.getPosition of the stored filter key in createWidget_RecentAlarms.
            filterdropdown.removeAt(0)

            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            // Scoped to this fragment. datsetsize tells dummyTask which requests to send and the
            // map copy gives the view model the same keys, so both are set before senddummyforSSL
            // runs.
            viewModel = ViewModelProvider(this).get(OverViewViewModel::class.java)
            viewModel.datsetsize = widgetViews.size
            viewModel.timeMapMedium_copy = timeMapMedium
            viewModel.npaSupported()
            // Finds the list and refresh layout in parentView; onActivityCreated later attaches
            // the adapter to the recyclerView found here.
            initViews()
            senddummyforSSL(viewModel)
        } else {
            // A cached view still attached to the previous container must be removed first;
            // returning a view that already has a parent makes Android throw when it is added
            // again.
            if (parentView!!.parent != null) {
                val parent = parentView!!.parent as ViewGroup
                parent.removeView(parentView)
            }
        }
        return parentView
    }

    /**
     * Starts a new dummyTask on each call and keeps only the latest in dTask. Widget requests are
     * sent from its onPostExecute, so nothing is fetched until that task finishes.
     */
    private fun senddummyforSSL(viewModel: OverViewViewModel) {
        dTask = dummyTask(viewModel)
        dTask?.execute()
    }

    private
    /**
     * Registers the four LiveData observers against the view lifecycle; called from
     * onActivityCreated. Success payloads are JSONArrays of [slot, data] and failures are strings
     * beginning with the slot digit.
     */
    fun initObservers() {
        viewModel.response_success.observe(viewLifecycleOwner) {
            // With four slots there is no infrastructure widget, so slot 1 is down devices and
            // slots 2 and 3 are CPU and memory; every other size uses the five-slot order, where
            // infrastructure sits at 1 and the rest shift by one.
            if (widgetViews.size == 4) {
                when (it.getInt(0)) {
                    0 -> {
                        // A successful alarms response also hides the loader and empty view and
                        // shows the list; the alarms request is the first one dummyTask sends.
                        setStatusView(false, false, true, "")
                        alarmObject = it.getJSONObject(1) // alarms response
                        createWidget_RecentAlarms(it.getInt(0))
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_ActiveAlarms_ResponseSuccess)

                    }
                    1 -> {
                        // Stored in the field before building because the down-device row
                        // listeners read the array at tap time.
                        downdevice_array = it.getJSONArray(1) // down device response
                        createDownDevicesView(it.getInt(0))
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_DownDevices_ResponseSuccess)
                    }
                    2 -> {
                        createUtilization(
                            it.getJSONArray(1),
                            "CPU",
                            it.getInt(0)
                        ) // cpu usage response
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_CPUUtilization_ResponseSuccess)

                    }
                    3 -> {
                        createUtilization(
                            it.getJSONArray(1),
                            "Memory",
                            it.getInt(0)
                        ) // memory usage response
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_MemoryUtilization_ResponseSuccess)
                    }
                }
            } else {
                when (it.getInt(0)) {
                    0 -> {
                        setStatusView(false, false, true, "")
                        alarmObject = it.getJSONObject(1) // alarms response
                        createWidget_RecentAlarms(it.getInt(0))
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_ActiveAlarms_ResponseSuccess)

                    }
                    1 -> {
                        // The infrastructure payload is a JSONObject, unlike the down-device and
                        // utilization payloads, which are arrays.
                        createInfraView(it.getJSONObject(1), 4, false, it.getInt(0))
                    }

                    2 -> {
                        downdevice_array = it.getJSONArray(1) // down device response
                        createDownDevicesView(it.getInt(0))
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_DownDevices_ResponseSuccess)
                    }
                    3 -> {
                        createUtilization(
                            it.getJSONArray(1),
                            "CPU",
                            it.getInt(0)
                        ) // cpu usage response
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_CPUUtilization_ResponseSuccess)

                    }
                    4 -> {
                        createUtilization(
                            it.getJSONArray(1),
                            "Memory",
                            it.getInt(0)
                        ) // memory usage response
                        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_MemoryUtilization_ResponseSuccess)
                    }
                }
            }
        }
        viewModel.respose_failure.observe(viewLifecycleOwner) {
            // The failure payload carries the slot index as its first character and the message
            // after it. For example, "2Timeout" gives slot = 2 and message = "Timeout". Only one digit is
            // read, so slots 0 to 9 can be expressed.
            val slot = it.substring(0, 1).toInt()
            val message = it.substring(1)
            // Any message mentioning the probe server is reduced to that one sentence, dropping
            // whatever text surrounds it.
            if (message.contains("Unable to connect Probe Server.")) {
                createwidgetErrorMessage("Unable to connect Probe Server.", slot)
            } else {
                createwidgetErrorMessage(message, slot)
            }
        }
        viewModel.testping_success.observe(viewLifecycleOwner) {
            // A successful test ping refetches only the alarms widget.
            viewModel.getRecentAlarms()
        }
        viewModel.testping_failure.observe(viewLifecycleOwner) {
            // A failed ping hides the list and shows the full-page empty view with the message;
            // tapping that view retries.
            setStatusView(false, true, false, it)
        }
    }

    /**
     * Builds the infrastructure card: a header row plus up to three category rows sorted by device
     * count, each cell linking to a filtered list. An error object with a message, or any
     * exception during the build, puts an error card in the slot instead.
     */
    private fun createInfraView(
        infraobject: JSONObject,
        widgetIndex: Int,
        flag: Boolean,
        recyclerPostion: Int
    ) {
        try {
            // optString returns an empty string, not null, for a missing message, so any JSON
            // object under error ends the build here; an error value that is not an object gives
            // null and parsing goes on.
            if (infraobject.has("error")) {
                val errorTry =
                    infraobject.optJSONObject("error")?.optString("message")
                if (errorTry != null) {
                    createwidgetErrorMessage(errorTry, recyclerPostion)
                    return
                }
            }

            // Inflates the card and binds the shared fields directly rather than through
            // getBaseView; the viewall here is a local that shadows the field of the same name.
            val baseView = LayoutInflater.from(context)
                .inflate(R.layout.snapshot_view, null)
            contentlayout =
                baseView.findViewById(R.id.contentlayout)
            customlinearlayout =
                baseView.findViewById(R.id.customView)
            errorTextView =
                baseView.findViewById(R.id.widgeterror)
            cardView = baseView.findViewById(R.id.card)
            val viewall = baseView.findViewById<TextView>(R.id.viewAll)
            progressBar =
                baseView.findViewById(R.id.progressBar)
            titleView = baseView.findViewById(R.id.hai)


            // The card starts in its error state and is switched to content only once
            // InfrastructureView is found; without that key the adapter slot is left as it was.
            progressBar?.visibility = View.GONE
            customlinearlayout?.visibility = View.GONE
            errorTextView?.visibility = View.VISIBLE
            titleView?.text = resources.getString(R.string.slider_infrastructure)


            val layoutGravity = LinearLayout.LayoutParams.MATCH_PARENT
            customlinearlayout?.gravity = Gravity.TOP
            if (infraobject.has("InfrastructureView")) {
                val infraView = infraobject.optJSONObject("InfrastructureView")
                if (infraView != null) {
                    val infraDetailsArray = infraView.optJSONArray("Details")
                    val infraDetailsList = arrayListOf<InfraClass>()
                    if (infraDetailsArray != null) {
                        // Index 0 is a header row built from the same class, so the sort and
                        // infrarow treat position 0 specially.
                        var infraClass = InfraClass("Name", "Alarms", "Devices", "Problematic Devices")
                        infraDetailsList.add(infraClass)
                        for (index in 0 until infraDetailsArray.length()) {
                            val upTimeDetails =
                                infraDetailsArray.optJSONObject(index)
                            // Entries that carry redirectTo are left out of the table.
                            if (!upTimeDetails.has("redirectTo")) {
                                val name = upTimeDetails.optString("name")
                                val alarms = upTimeDetails.optString("alarms")
                                val devices = upTimeDetails.optString("total")
                                val error_device = upTimeDetails.optString("error")
                                infraClass = InfraClass(name, alarms, devices, error_device)
                                infraDetailsList.add(infraClass)


                            }

                        }

                    }

                    val sublinearlayout = LinearLayout(requireContext())
                    sublinearlayout.orientation = LinearLayout.VERTICAL
                    sublinearlayout.layoutParams = LinearLayout.LayoutParams(
                        layoutGravity,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // sort the rows after the header by device count, highest first
                    for (j in 1 until infraDetailsList.size - 1) {
                        for (k in j + 1 until infraDetailsList.size) {

                            if (infraDetailsList[k].deviceCount.toInt() > infraDetailsList[j].deviceCount.toInt()) {
                                var infraptemp = infraDetailsList[j]
                                infraDetailsList[j] = infraDetailsList[k]
                                infraDetailsList[k] = infraptemp

                            }
                        }
                    }
                    // At most four rows are shown, header included, so three categories; taps
                    // still hand the full list to the infrastructure screen.
                    if (infraDetailsList.size <= 4) {
                        for (k in 0 until infraDetailsList.size) {
                            val infraRow: LinearLayout = infrarow(k, infraDetailsList)
                            sublinearlayout!!.addView(infraRow)
                        }
                    } else {
                        for (k in 0 until 4) {
                            val infraRow: LinearLayout = infrarow(k, infraDetailsList)
                            sublinearlayout!!.addView(infraRow)
                        }
                    }


                    // The rows are added only after sorting and trimming, so the visible order
                    // matches the sorted list.
                    customlinearlayout?.addView(sublinearlayout)


                    // Title, view all and the content area all open the same screen with the same
                    // list.
                    titleView?.setOnClickListener { // title redirection
                        gotInfraFragment(infraDetailsList)
                    }


                    viewall?.setOnClickListener {
                        gotInfraFragment(infraDetailsList)
                    }

                    customlinearlayout?.setOnClickListener {
                        gotInfraFragment(infraDetailsList)
                    }

                    // set view
                    contentlayout?.visibility = View.VISIBLE
                    customlinearlayout?.visibility = View.VISIBLE
                    errorTextView?.visibility = View.GONE
                    OPMDelegate.dINSTANCE.show_infra = false


                    // Replaces the placeholder at the slot the response named and redraws only
                    // that item.
                    overviewAdapter.dataSet[recyclerPostion] = baseView
                    overviewAdapter.notifyItemChanged(recyclerPostion)

                }
            }


            cardView?.setOnClickListener {

            }
        } catch (e: Exception) {

            // If the exception has no message nothing is shown and the slot keeps its previous
            // view.
            e.localizedMessage?.let { createwidgetErrorMessage(it, recyclerPostion) }
        }


    }

    /**
     * Hands the parsed rows, header row included, to InfrastructureFragment as a Serializable
     * list, so that screen starts with the data already shown here.
     */
    private fun gotInfraFragment(listofinfraclass: ArrayList<InfraClass>) {
        val bundle = Bundle()
        var title = resources.getString(R.string.slider_infrastructure)
        bundle.putString("title", title)
        bundle.putBoolean("apply", false)
        bundle.putSerializable("serialized", listofinfraclass)
        val fragment = InfrastructureFragment()
        fragment.arguments = bundle
        switchContentFragment(fragment)
    }

    /**
     * Replaces a slot with a new card showing only the message. Messages containing TimeoutError
     * in any case are shown as the localized timeout text. Slots 0 to 4 take their title from
     * widgetTitles; slots 0, 1, 3 and 4 log failure events named after alarms, down devices, CPU
     * and memory in that order, and slot 2 logs none.
     */
    private fun createwidgetErrorMessage(message: String, slot: Int) {
        // A new card is inflated so the error view never reuses a card already in the adapter.
        val baseView = getBaseView()
        progressBar?.visibility = View.GONE
        customlinearlayout?.visibility = View.GONE
        errorTextView?.visibility = View.VISIBLE
        contentlayout?.visibility = View.GONE
        // The view-all link is hidden because an error card has nothing to list.
        baseView.findViewById<TextView>(R.id.viewAll).visibility = View.GONE

        if (message.contains("TimeoutError", true)) {
            errorTextView?.text = activity?.getString(R.string.request_timeout)
        } else {
            errorTextView?.text = message
        }

        // Fixed height from the widgetheight dimension, since the error card has no content to
        // size it.
        baseView.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            resources.getDimensionPixelSize(R.dimen.widgetheight)
        )

        when (slot) {
            0 -> {
                titleView?.text = widgetTitles[slot]
                overviewAdapter.dataSet[slot] = baseView
                AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_ActiveAlarms_ResponseFailure)
            }
            1 -> {
                titleView?.text = widgetTitles[slot]
                overviewAdapter.dataSet[slot] = baseView
                AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_DownDevices_ResponseFailure)
            }
            2 -> {
                titleView?.text = widgetTitles[slot]
                overviewAdapter.dataSet[slot] = baseView
            }
            3 -> {
                titleView?.text = widgetTitles[slot]
                overviewAdapter.dataSet[slot] = baseView
                AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_CPUUtilization_ResponseFailure)
            }
            4 -> {
                titleView?.text = widgetTitles[slot]
                overviewAdapter.dataSet[slot] = baseView
                AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_MemoryUtilization_ResponseFailure)
            }


        }


        overviewAdapter.notifyItemChanged(slot)
    }

    /**
     * Looks up the list, refresh layout and status views in the cached root and adds spacing above
     * the first card and below the last.
     */
    private fun initViews() {
        recyclerView =
            parentView?.findViewById<View>(R.id.overview_recycler) as RecyclerView?
        refresh_layout =
            parentView?.findViewById<View>(R.id.dash_swipelayout) as ActionBarRefreshLayout
        // Converted with dpToPx, which scales by physical xdpi; see that method for the
        // arithmetic.
        val itemOffset = dpToPx(requireContext(), 15)
        recyclerView?.addItemDecoration(ItemOffsetDecoration(itemOffset))

        loadingView = parentView?.findViewById(R.id.pageLoadingView)
        emptyView = parentView?.findViewById(R.id.emptyView)
        refresh_layout?.setOnRefreshListener(this)
        refresh_layout?.let {
            it.setPullActionListener(this)
        }

    }

    /**
     * Adds the offset above the first item and below the last one only; items in between get no
     * extra space from this decoration.
     */
    class ItemOffsetDecoration : RecyclerView.ItemDecoration {
        private val mItemOffset: Int

        constructor(itemOffset: Int) {
            mItemOffset = itemOffset
        }

        /**
         * Alternate constructor that reads the offset in pixels from a dimension resource.
         */
        constructor(context: Context, itemOffsetId: Int) : this(
            context.resources.getDimensionPixelSize(
                itemOffsetId
            )
        )

        override fun getItemOffsets(
            outRect: Rect, view: View, parent: RecyclerView,
            state: RecyclerView.State
        ) {
            super.getItemOffsets(outRect, view, parent, state)
            if (parent.getChildLayoutPosition(view) == 0) {
                outRect.top = mItemOffset
            }
            // Without an adapter the item count is unknown, so no bottom offset is applied; a list
            // with a single item gets both top and bottom offsets.
            if (parent.adapter != null)
                if (parent.getChildLayoutPosition(view) == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = mItemOffset
                }
        }
    }

    /**
     * Scales by the horizontal physical dpi rather than the logical density used by dp(); with
     * xdpi 320, 15 dp gives 15 × 320 / 160 = 30 px, and the result is truncated to an Int.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        return (dp * (context.resources
            .displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT)).toInt()
    }

    /**
     * Wires the observers, then the adapter over widgetViews (all null at first), then hides the
     * binding's loading and empty views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initObservers()
        overviewAdapter =
            OverviewAdapter(
                widgetViews,
                activity
            )
        // Every card has its own view, so fixed size here only concerns the list's own bounds, not
        // item content.
        recyclerView?.setHasFixedSize(true)
        recyclerView?.clipToPadding = true
        recyclerView?.adapter = overviewAdapter
        bindings.root.findViewById<View>(R.id.pageLoadingView).visibility = View.GONE
        bindings.root.findViewById<View>(R.id.emptyView).visibility = View.GONE
    }


    /**
     * Builds the recent-alarms card with one dial per severity (critical, trouble, attention,
     * service down), a time-filter selector in the header and links into the alarms list. The
     * finished card is written to slot 0; recyclerPostion is used only to place an error card.
     */
    private fun createWidget_RecentAlarms(recyclerPostion: Int) {
        try {
            val baseView = getBaseView()
            val headerLayout = baseView.findViewById<LinearLayout>(R.id.header)
            val headerViewAll = baseView.findViewById<TextView>(R.id.viewAll)
            titleView?.text =
                OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.home_recent_alarms_label)
            customlinearlayout?.removeAllViews()
            val piearray =
                FloatArray(2) // 0th position is the alarm count, 1st position is the remaining part of the ring

            val colors =
                IntArray(2) // 0th position is the pie colour, 1st is the ring colour
            val sublinearlayout: LinearLayout


            var i: Int
            progressBar?.visibility = View.GONE
            var trobule_available = 0
            var critical_available = 0
            var attention_available = 0
            var service_down_available = 0
            // The default total of 100 only matters when alarmObject is null; otherwise it is
            // reset to the sum of all counts.
            var sum = 100


            if (alarmObject != null) {
                customlinearlayout?.removeAllViews()
                // Sums the count of every key, not just the four severities; Critical 3 and
                // Trouble 2 give a sum of 5.
                val dataobjects: MutableIterator<*> = alarmObject!!.keys()
                val keyarray = arrayListOf<String>()
                sum = 0
                while (dataobjects.hasNext()) {
                    val dataobject = dataobjects.next()
                    keyarray.add(dataobject as String)
                    sum += alarmObject!!.optInt(dataobject)
                }
                val arrOfAlarmTypes = arrayListOf<String>()

                arrOfAlarmTypes.add(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_critical))
                arrOfAlarmTypes.add(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_trouble))
                arrOfAlarmTypes.add(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_attention))
                arrOfAlarmTypes.add(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_down))


                // Each pass picks a colour key, count and filter name by matching the localized
                // label case-insensitively; a label that matches none of critical, trouble or
                // attention is treated as service down.
                i = 0
                while (i < arrOfAlarmTypes.size) {


                    val alarmCount = TextView(activity)
                    alarmCount.setTextColor(OPMDelegate.dINSTANCE.getApplicationContext().resources.getColor(
                        R.color.list_primary_text))
                    if (arrOfAlarmTypes[i].equals(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_trouble),true)) {

                        colors[0] =
                            Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"))
                        colors[1] = resources.getColor(R.color.piechart_ring_color)
                        alarmCount.text = arrOfAlarmTypes[i]
                        piearray[0] = alarmObject!!.optInt("Trouble").toFloat()
                        // filtervariable is overwritten on each pass, and the value at the moment
                        // a dial is built is what that dial sends.
                        filtervariable = "Trouble"
                        trobule_available = 1



                    } else if (arrOfAlarmTypes[i].equals(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_attention),true)) {

                        colors[0] =
                            Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"))
                        colors[1] = resources.getColor(R.color.piechart_ring_color)

                        alarmCount.text = arrOfAlarmTypes[i]
                        piearray[0] = alarmObject!!.optInt("Attention").toFloat()
                        filtervariable = "Attention"
                        attention_available = 1


                    } else if ( arrOfAlarmTypes[i].equals(OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.alarms_status_critical),true)) {
                        colors[0] =
                            Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"))
                        colors[1] = resources.getColor(R.color.piechart_ring_color)
                        alarmCount.text = arrOfAlarmTypes[i]
                        piearray[0] = alarmObject!!.optInt("Critical").toFloat()
                        filtervariable = "Critical"
                        critical_available = 1


                    } else  {
                        colors[0] =
                            Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"))
                        colors[1] = resources.getColor(R.color.piechart_ring_color)
                        alarmCount.text = arrOfAlarmTypes[i]
                        piearray[0] = alarmObject!!.optInt("Service Down").toFloat()
                        filtervariable = "Service Down"
                        service_down_available = 1

                    }

                    // The ring is the total minus this count, while a zero count gets a ring of
                    // 100 so an empty dial still draws a full ring. With Critical 3 out of 5 the
                    // pie is 3 and the ring 2.
                    piearray[1] = if (piearray[0] == 0F) {
                        100F
                    } else {
                        sum - piearray[0]
                    }
                    val tvtext = alarmCount.text.toString()
                    customlinearlayout?.addView(
                        DialAlarmView(
                            piearray,
                            colors,
                            tvtext,
                            filtervariable,
                            piearray[0]
                        )
                    )


                    i++

                }
            } else {
                // With no alarm data the ring total is 100 and every flag is clear, so the
                // fallback dials below are drawn with zero counts.
                sum = 100
                critical_available = 0
                attention_available = 0
                service_down_available = 0
                trobule_available = 0
            }

            sublinearlayout = LinearLayout(activity)
            sublinearlayout.orientation = LinearLayout.VERTICAL

            // Fallback dials for severities the loop did not mark. Each loop pass marks one flag,
            // so with four distinct labels these run only when alarmObject is null. Their
            // alarmValue is 0, so tapping them does nothing.
            if (critical_available == 0) {


                val c =
                    Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("1"))
                colors[0] = c
                colors[1] = OPMDelegate.dINSTANCE.getApplicationContext().resources.getColor(R.color.piechart_ring_color)
                piearray[0] = 0F
                piearray[1] = sum - piearray[0]
                this.filtervariable = "Critical"
                customlinearlayout?.addView(
                    DialAlarmView(
                        piearray,
                        colors,
                        "Critical",
                        "Critical",
                        0.0F
                    )
                )
            }

            if (attention_available == 0) {//no attention available
                val c =
                    Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("3"))
                colors[0] = c
                colors[1] = OPMDelegate.dINSTANCE.getApplicationContext().resources.getColor(R.color.piechart_ring_color)

                piearray[0] = 0F
                piearray[1] = sum - piearray[0]
                this.filtervariable = "Attention"
                customlinearlayout?.addView(
                    DialAlarmView(
                        piearray,
                        colors,
                        "Attention",
                        "Attention",
                        0.0F
                    )
                )
            }

            if (trobule_available == 0) {//no trouble available
                val c =
                    Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("2"))
                colors[0] = c
                colors[1] = OPMDelegate.dINSTANCE.getApplicationContext().resources.getColor(R.color.piechart_ring_color)

                piearray[0] = 0F
                piearray[1] = sum - piearray[0]
                this.filtervariable = "Trouble"
                customlinearlayout?.addView(
                    DialAlarmView(
                        piearray,
                        colors,
                        "Trouble",
                        "Trouble",
                        0.0F
                    )
                )
            }


            if (service_down_available == 0) {//no service down available
                val c =
                    Color.parseColor(OPMDelegate.dINSTANCE.defaultColors.getString("4"))
                colors[0] = c
                colors[1] = OPMDelegate.dINSTANCE.getApplicationContext().resources.getColor(R.color.piechart_ring_color)

                piearray[0] = 0F
                piearray[1] = sum - piearray[0]
                this.filtervariable = "Service Down"
                customlinearlayout?.addView(
                    DialAlarmView(
                        piearray,
                        colors,
                        "Service Down",
                        "Service Down",
                        0.0F
                    )
                )
            }


            // Header text that shows the current time filter with a dropdown icon tinted to the
            // link colour; tapping it opens the filter dialog.
            val viewall = TextView(context)
            viewall.setPadding(0, 0, 10, 0)
            viewall.gravity = Gravity.END
            viewall.typeface = roboto_regular
            viewall.setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                R.drawable.ic_dashboard_category_dropdown,
                0
            )
            viewall.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F)
            viewall.compoundDrawables[2].setTint(resources.getColor(R.color.link_color))



            progressBar?.visibility = View.GONE

            // time filter dropdown
            if (filterdropdown[OPMUtil.getPosition(
                    OPMDelegate.dINSTANCE.readEncryptedValue(
                        "twfourhours",
                        "twfourhours"
                    ), context
                )].contains("Hour")
            ) {
                // The stored filter key, defaulting to twfourhours, is turned into a position that
                // indexes filterdropdown; labels containing Hour are shortened, so a label like
                // Last 1 Hour shows as Last 1 hr.
                viewall.text = filterdropdown[OPMUtil.getPosition(
                    OPMDelegate.dINSTANCE.readEncryptedValue(
                        "twfourhours",
                        "twfourhours"
                    ), context
                )].replace("Hour", "hr")
            } else {
                viewall.text =
                    filterdropdown[OPMUtil.getPosition(
                        OPMDelegate.dINSTANCE.readEncryptedValue("twfourhours", "twfourhours"), context
                    )]
            }



            viewall.setTextColor(resources.getColor(R.color.link_color))
            headerLayout.addView(viewall)
            viewall.setOnClickListener {


                // The current position preselects the matching radio item in the dialog.
                val selectedOption =
                    OPMUtil.getPosition(
                        OPMDelegate.dINSTANCE.readEncryptedValue(
                            "twfourhours",
                            "twfourhours"
                        ), context
                    )
                showSingleOptionSelectionDialog(
                    null,
                    requireContext(),
                    "Time Filter",
                    timeMapMedium,
                    selectedOption
                ) {

                    // The dialog index is mapped back to a key by map order and saved to
                    // preferences. Slot 0 is then cleared and only the alarms widget is refetched,
                    // with refreshall false so the other slots stay as they are.
                    val filterKey =
                        timeMapMedium.keys.toList()[it]
                    OPMDelegate.dINSTANCE.writeSharedPreferences("twfourhours", filterKey)
                    alarmtimefilter = filterKey
                    val str = "&period=" + filterKey
                    viewModel.refreshall = false
                    overviewAdapter.dataSet[0] = null
                    overviewAdapter.notifyItemChanged(0)
                    viewModel.getRecentAlarms()

                }
            }


            // dialviewlayout
            val layoutparams =
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT

                )

            customlinearlayout?.layoutParams = layoutparams
            // The card is switched from its loading and error state to content only after every
            // dial and the header selector are in place.
            contentlayout?.gravity = Gravity.CENTER
            contentlayout?.visibility = View.VISIBLE
            customlinearlayout?.visibility = View.VISIBLE
            errorTextView?.visibility = View.GONE
            headerViewAll.visibility = View.GONE
            // Slot 0 is written directly, replacing whatever the adapter held there.
            overviewAdapter.dataSet[0] = baseView
            overviewAdapter.notifyItemChanged(0)

            // title redirection
            titleView?.setOnClickListener {

                // Opens the alarms list without a bundle (bundletosend is false), so the severity
                // in filtervariable is not passed on.
                goToAlarmFragment("Alarms", filtervariable, false)

            }// title redirection



            // Stores the key for the current filter position so dial taps send the same period the
            // header shows.
            alarmtimefilter = timeMapMedium.keys.toList()[OPMUtil.getPosition(OPMDelegate.dINSTANCE.readEncryptedValue("twfourhours", "twfourhours"), context)]

        } catch (e: Exception) {
            e.localizedMessage?.let { createwidgetErrorMessage(it, recyclerPostion) }
        }


    }

    /**
     * Builds the down-devices card: up to three device rows, each with an icon chosen by device
     * type, a name that opens device details and a ping action. The title and view-all text both
     * open the full down-devices list.
     */
    private fun createDownDevicesView(recyclerPostion: Int) {
        try {
            val baseView = getBaseView()
            titleView?.text = "Down Devices"
            val viewall = baseView.findViewById<TextView>(R.id.viewAll)
            viewall?.setOnClickListener {

                goToDownDevicesFragment()

            }

            customlinearlayout?.removeAllViews()
            val sublayout = LinearLayout(activity)
            sublayout.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            sublayout.orientation = LinearLayout.VERTICAL

            if (downdevice_array.length() != 0) {

                try {
                    if (downdevice_array.length() > 0) {
                        if (downdevice_array.length() == 1) {

                            downdevice_array.optJSONObject(0) // top first record
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    return
                }
            }
            // Row count is capped at three; an empty array builds a card with no rows rather than
            // an error card.
            val listless = downdevice_array.length()
            var length = listless
            if (downdevice_array.length() > 3) {
                length = 3
            }
            for (position in 0 until length) {
                val downdevicerow =
                    LayoutInflater.from(context).inflate(R.layout.downdevicerow, null)

                if (position < 3) {
                    val imageView = downdevicerow.findViewById<ImageView>(R.id.imageid1)
                    // Types linux and xp select their own icons; any other or missing type gets
                    // the unknown-device icon.
                    if (downdevice_array.optJSONObject(position).optString("type") == "linux") {
                        imageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.linuxdevice3x,
                                null
                            )
                        )
                    } else if (downdevice_array.optJSONObject(position)
                            .optString("type") == "xp"
                    ) {
                        imageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.windowsdevice3x,
                                null
                            )
                        )
                    } else {
                        imageView.setImageDrawable(
                            ResourcesCompat.getDrawable(
                                resources,
                                R.drawable.unknowndevice3x,
                                null
                            )
                        )
                    }


                    val devicename = downdevicerow.findViewById<TextView>(R.id.down_device_name)
                    // The record is read again from the field when tapped, so the tap follows
                    // whatever array the latest response stored.
                    devicename.setOnClickListener {
                        AppticsEvents.addEvent(ZAEvents.Dashboard.DownDevices)
                        val firstObject = downdevice_array.optJSONObject(position)
                        goToDeviceDetailFragment(firstObject)

                    }
                    devicename.text =
                        downdevice_array.optJSONObject(position).optString("displayName")
                    val ping = downdevicerow.findViewById<TextView>(R.id.ping_text)
                    devicename.typeface = roboto_regular
                    ping.typeface = roboto_regular


                    // The ping action is hidden when the stored product context equals OPMCentral,
                    // ignoring case.
                    val productCode = OPMDelegate.dINSTANCE.readEncryptedValue("productContext", requireActivity().getString(
                        R.string.opm_productcontext_default_value))


                    devicename.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    ping.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
                    if (productCode.equals("OPMCentral", true)) {
                        ping.visibility = View.GONE
                    }


                    ping.setOnClickListener {
                        // Without network a toast is shown and no dialog opens; with it, the
                        // dialog gets the device name and a place tag used for analytics.
                        if (OPMUtil.checkNetworkConnection()) {
                            showResponseDialog(
                                ping.id, downdevice_array.optJSONObject(position).optString("name").toString()
                            , "Home_Down_Action_Ping")

                            val additionalProperties = HashMap<String, String>()
                            additionalProperties["Home_Down_Action"] = "Ping"
                            AppticsEvents.addEvent(
                                ZAEvents.AlarmDetails.ZA_ALARMDETAILS_PING_CLICKED,
                                additionalProperties.asJson())
                        } else {
                            Toast.makeText(context, R.string.no_network, Toast.LENGTH_SHORT).show()
                        }

                    }
                    val params = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    // The first row gets 8 dp above it and every row 4 dp below, so adjacent rows
                    // end up 8 dp apart.
                    params.topMargin = if (position == 0) dp(8) else dp(4)
                    params.bottomMargin = dp(4)
                    downdevicerow.layoutParams = params

                    sublayout.addView(downdevicerow)
                }
            }
            // title redirection
            titleView?.setOnClickListener {

                goToDownDevicesFragment()

            }// title redirection

            customlinearlayout?.addView(sublayout)
            progressBar?.visibility = View.GONE
            contentlayout?.visibility = View.VISIBLE
            customlinearlayout?.visibility = View.VISIBLE
            errorTextView?.visibility = View.GONE
            // Written to the slot the response named, then only that item is redrawn.
            overviewAdapter.dataSet[recyclerPostion] = baseView
            overviewAdapter.notifyItemChanged(recyclerPostion)
            val colorCode = context?.resources?.getColor(R.color.link_color)
        } catch (e: Exception) {
            e.localizedMessage?.let { createwidgetErrorMessage(it, recyclerPostion) }
        }

    }

    /**
     * Uses logical density: on a screen with density 2.0, dp(8) returns 16.
     */
    private fun dp(dpValue: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpValue.toFloat(),
            resources.displayMetrics
        ).toInt()
    }

    /**
     * Passes the clicked view's id as an Int under the key_dev_ip key and the device name under
     * key_dev_devicename; no dialog is shown when the fragment has no activity.
     */
    private fun showResponseDialog(id: Int, deviceName: String, actionPlace: String) {
        val manager:FragmentManager? = activity?.supportFragmentManager

        val dialog = CustomDialogFragment()
        val args = Bundle()
        args.putInt(context?.resources?.getString(R.string.key_dev_ip), id)
        args.putString(context?.resources?.getString(R.string.key_dev_devicename), deviceName)
        args.putString("action_place", actionPlace)


        dialog.arguments = args
        if (manager != null) {
            dialog.show(manager, "nn")
        }
    }

    /**
     * Inflates a new snapshot card and repoints the six shared view fields at it. Every widget
     * builder calls this first, so those fields describe the card being built; a reference kept
     * across builders would edit the wrong card.
     */
    private fun getBaseView(): View {
        val widgetView = LayoutInflater.from(context).inflate(R.layout.snapshot_view, null)
        contentlayout = widgetView.findViewById(R.id.contentlayout)
        customlinearlayout = widgetView.findViewById(R.id.customView)
        errorTextView = widgetView.findViewById(R.id.widgeterror)
        cardView = widgetView.findViewById(R.id.card)
        progressBar = widgetView.findViewById(R.id.progressBar)
        titleView = widgetView.findViewById(R.id.hai)
        return widgetView
    }


    /**
     * Opens device details for the record's name. The transaction is committed and executed at
     * once, so the back-stack entry exists before control returns.
     */
    fun goToDeviceDetailFragment(jsonObject: JSONObject) {
        val deviceDetailsFragment = DeviceDetailsFragment()
        // the details take the device from this bundle, not from a list opened before
        OPMUtil.setDetailsData(null)
        val bundle = Bundle()
        bundle.putString(
            OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.key_dev_devicename),
            jsonObject.optString("name")
        )
        bundle.putBoolean(
            OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.key_ack_message),
            true
        )
        bundle.putInt("position", 0)
        bundle.putInt(
            OPMDelegate.dINSTANCE.getApplicationContext().resources.getString(R.string.From_Fragment),
            2
        )
        deviceDetailsFragment.arguments = bundle

        if (activity != null) {
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.container, deviceDetailsFragment)
                ?.addToBackStack(null)
                ?.commit()
            activity?.supportFragmentManager?.executePendingTransactions()
        }
    }

    /**
     * Opens the monitors list titled Down Devices with apply true and no filter, adds it to the
     * back stack and executes it at once.
     */
    fun goToDownDevicesFragment() {
        var intent = Bundle()
        val title = "Down Devices"
        intent.putString("title", title)
        intent.putBoolean("apply", true)
        intent.putString("filter", null)

        val fragment = MonitorTabDetails()
        fragment.arguments = intent
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        transaction?.replace(R.id.container, fragment)
        transaction?.addToBackStack(null)
        transaction?.commit()
        activity?.supportFragmentManager?.executePendingTransactions()
    }

    /**
     * Builds one severity dial: a pie from UIUtil labelled with the count as a whole number and
     * the severity name under it, in a column a quarter of the screen wide (1080 px gives 270 px).
     * Taps with a non-zero count log the filter and open the alarms list filtered by severity and
     * time.
     */
    private fun DialAlarmView(
        piearray: FloatArray,
        colors: IntArray,
        alarmtype: String,
        filtervariable: String,
        alarmValue: Float
    ): View {
        val circular_layout: LinearLayout = LinearLayout(activity)
        circular_layout.orientation = LinearLayout.VERTICAL
        circular_layout.gravity = Gravity.CENTER

        // Resources.getSystem() gives the whole-screen metrics, not the window's, so the quarter
        // width follows the physical screen.
        val displayMetrics = Resources.getSystem().displayMetrics
        val width = displayMetrics.widthPixels
        val layoutParams = LinearLayout.LayoutParams(
            width / 4, LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.weight = 0.5F
        circular_layout.layoutParams = layoutParams


        val pieParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            OPMDelegate.dINSTANCE.getApplicationContext().resources.getDimension(R.dimen.dashboard_dial_pie_width)
                .toInt()
        )
        val pieDimen: Float =
            OPMDelegate.dINSTANCE.getApplicationContext().resources.getDimension(R.dimen.dashboard_dial_pie_width)
        val piechart: View = UIUtil.INSTANCES.CreatePieChart2(
            piearray,
            colors,
            false,
            piearray[0].toInt().toString(),
            activity,
            2
        )
        piechart.layoutParams = pieParams
        val alarmTitle: TextView = TextView(activity)
        alarmTitle.gravity = Gravity.CENTER
        alarmTitle.ellipsize = TextUtils.TruncateAt.MIDDLE
        alarmTitle.text = alarmtype


        alarmTitle.setTextColor(resources.getColor(R.color.list_primary_text))


        alarmTitle.textSize = 14f
        alarmTitle.maxLines = 1
        alarmTitle.typeface = roboto_regular


        circular_layout.addView(piechart)
        circular_layout.addView(alarmTitle)
        circular_layout.setOnClickListener {
            // A zero count disables the tap, which is why the fallback dials built with 0 never
            // navigate.
            if (alarmValue != 0.0f) {
                val additionalProperties = HashMap<String, String>()
                additionalProperties["Dashboard_filter"] = filtervariable
                AppticsEvents.addEvent(ZAEvents.Dashboard.ActiveAlarms, additionalProperties.asJson())
                goToAlarmFragment("Alarms", filtervariable, true)
            }

        }
        return circular_layout

    }


    /**
     * Switches to the alarms screen through the bottom navigation. It scans the first five menu
     * items for the alarms title and selects it; a match in items 0 to 3 leaves menucount under 5,
     * and the alarms fragment then replaces the content with no back-stack entry. When the fifth
     * item matches or none does, the second block marks the delegate paused, resets item 0's icon
     * and title and pushes the fragment onto the back stack. Any exception ends the call silently.
     */
    fun goToAlarmFragment(fragmentType: String, alarmtype: String?, bundletosend: Boolean) {
        lateinit var menu:Menu
        try {
            // A null activity returns here; a host of another type makes the cast throw, and the
            // catch also returns.
            val slider = activity as SliderBaseActivity? ?: return
            val navigation = slider.getNavigation()
            menu = navigation.getMenu()
            val menuItems = ArrayList<String>()
            val size = menu.size()
            for (i in 0 until size) {
                menuItems.add(i, menu.getItem(i).title.toString())
            }
            var menucount = 0
            // Reads indexes 0 to 4 whether or not the menu has that many items; any exception goes
            // to the catch, which returns.
            for (i in 0..4) {
                menucount= menucount+1
                if (menu.getItem(i).title.toString() == getString(R.string.alarms_title)) {
                    navigation.setSelectedItemId(menu.getItem(i).itemId)
                    break
                }
            }
            if (menucount != 5) {
                if (fragmentType.equals("Alarms", ignoreCase = true)) {
                    val fragment = AlarmsMainFragment()
                    if (bundletosend) {
                        val bundle = Bundle()
                        bundle.putString("list", "filter")
                        bundle.putString("filtertype", alarmtype)
                        bundle.putString("timefilter", alarmtimefilter)
                        fragment.arguments = bundle
                    }
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.replace(R.id.container, fragment)
                    transaction?.commit()
                    fragmentManager?.executePendingTransactions()
                }
                return
            }
        } catch (ignored: Exception) {
            return
        }
        try {
            // Only this second path sets the paused flag and adds a back-stack entry.
            OPMDelegate.dINSTANCE.paused = true
            val fragment = AlarmsMainFragment()
            if (bundletosend) {
                val bundle = Bundle()
                bundle.putString("list", "filter")
                bundle.putString("filtertype", alarmtype)
                bundle.putString("timefilter", alarmtimefilter)
                fragment.arguments = bundle
            }
            val errorDrawable =
                ResourcesCompat.getDrawable(resources, R.drawable.ic_dashboard_b, null)
            menu.getItem(0).setIcon(errorDrawable)
            val spannableString = SpannableString(getString(R.string.dashboard_text))
            menu.getItem(0).setTitle(spannableString)
            val transaction = requireFragmentManager().beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
            requireFragmentManager().executePendingTransactions()
        } catch (ignored: Exception) {
        }
    }

    /**
     * Opens the devices list with the category query, plus a severity list for problem counts,
     * under category_sent_from_infra, through the base class's switchContentFragment.
     */
    fun gotoInventoryDevices(filtervariable: String) {
        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_Infrastructure_Widget_Device_Filter_Clicked)

        val intent = Bundle()
        val title = "Devices"
        intent.putString("title", title)
        intent.putBoolean("apply", false)
        intent.putString("category_sent_from_infra", filtervariable)
        val fragment = MonitorTabDetails()
        fragment.arguments = intent
        switchContentFragment(fragment)
    }

    /**
     * Infrastructure variant: always sends a bundle whose timefilter is the given value (a
     * category query when called from infrarow) and, in the first path, tints item 0's dashboard
     * title with bottom_nav_textColor. Menu scanning and the fallback path work as in the Boolean
     * overload.
     */
    fun goToAlarmFragment(fragmentType: String, alarmtype: String?, alarmfilter: String?) {
        AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_Infrastructure_Widget_Alarms_Filter_Clicked)
        lateinit var menu: Menu
        try {

            val slider = activity as SliderBaseActivity? ?: return
            val navigation = slider.getNavigation()
            menu = navigation.getMenu()
            val menuItems = ArrayList<String>()
            val size = menu.size()
            for (i in 0 until size) {
                menuItems.add(i, menu.getItem(i).title.toString())
            }
            var menucount = 0
            for (i in 0..4) {
                menucount= menucount+1
                if (menu.getItem(i).title.toString() == getString(R.string.alarms_title)) {
                    navigation.setSelectedItemId(menu.getItem(i).itemId)
                    break
                }
            }
            if (menucount != 5) {
                if (fragmentType.equals("Alarms", ignoreCase = true)) {

                    val bundle = Bundle()
                    bundle.putString("list", "filter")
                    bundle.putString("filtertype", alarmtype)
                    bundle.putString("timefilter", alarmfilter)
                    val fragment = AlarmsMainFragment()
                    fragment.arguments = bundle
                    val drawable = resources.getDrawable(R.drawable.ic_dashboard_b)
                    menu.getItem(0).setIcon(drawable)
                    val spannableString = SpannableString(getString(R.string.dashboard_text))
                    spannableString.setSpan(
                        ForegroundColorSpan(
                            resources.getColor(
                                R.color.bottom_nav_textColor
                            )
                        ), 0, spannableString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    menu.getItem(0).setTitle(spannableString)
                    val transaction = fragmentManager?.beginTransaction()
                    transaction?.replace(R.id.container, fragment)
                    transaction?.commit()
                    fragmentManager?.executePendingTransactions()
                }
                return
            }
        } catch (ignored: Exception) {
            return
        }
        try {
            OPMDelegate.dINSTANCE.paused = true
            val bundle = Bundle()
            bundle.putString("list", "filter")
            bundle.putString("filtertype", alarmtype)
            bundle.putString("timefilter", alarmfilter)
            val fragment = AlarmsMainFragment()
            fragment.arguments = bundle
            val drawable = resources.getDrawable(R.drawable.ic_dashboard_b)
            menu.getItem(0).setIcon(drawable)
            val spannableString = SpannableString(getString(R.string.dashboard_text))
            menu.getItem(0).setTitle(spannableString)
            val transaction = requireFragmentManager().beginTransaction()
            transaction.replace(R.id.container, fragment)
            transaction.addToBackStack(null)
            transaction.commit()
            requireFragmentManager().executePendingTransactions()
        } catch (ignored: Exception) {
        }
    }


    /**
     * Builds the top CPU or top memory card from the first object's graphDetails. Each record is
     * an array of display name, original name, min, max and average, filling parallel lists whose
     * index 0 is the header. With no records a No Data error card goes in the slot; otherwise a
     * header plus up to three rows are shown, and title, view all and card all open the full list.
     */
    fun createUtilization(utilizationDevices: JSONArray, position: String, recyclerPostion: Int) {
        try {

            val baseView = getBaseView()
            customlinearlayout?.removeAllViews()
            val deviceObject = utilizationDevices.optJSONObject(0)
            val category_list = ArrayList<String>()
            val originaldevice_name_list = ArrayList<String>()
            val min_util_list = ArrayList<String>()
            val max_util_list = ArrayList<String>()
            val avg_util_list = ArrayList<String>()
            if (position == "CPU") {

                titleView?.text = getString(R.string.home_widget_top_cpu)
            } else {
                titleView?.text = getString(R.string.home_widget_top_memory)
            }



            category_list.add("Name")
            originaldevice_name_list.add("Name")
            min_util_list.add("Min")
            max_util_list.add("Max")
            avg_util_list.add("Avg")



            // Zero-length records are skipped; shorter ones yield empty strings for the missing
            // fields through optString.
            if (deviceObject.has("graphDetails")) {
                val graphdetails = deviceObject.optJSONArray("graphDetails")
                if (graphdetails != null) {
                    for (y in 0 until graphdetails.length()) {
                        val recordsarray = graphdetails.optJSONArray(y)
                        if (recordsarray.length() > 0) {
                            val displayName = recordsarray.optString(0)
                            category_list.add(displayName)
                            val displayName_original = recordsarray.optString(1)
                            originaldevice_name_list.add(displayName_original)
                            val min_util = recordsarray.optString(2)
                            min_util_list.add(min_util)
                            val max_util = recordsarray.optString(3)
                            max_util_list.add(max_util)
                            val avg_util = recordsarray.optString(4)
                            avg_util_list.add(avg_util)
                        }
                    }
                }
            }

            // Each list starts with its header, so a size of 1 in any of them means no record was
            // added.
            if (category_list.size == 1 || min_util_list.size == 1 || max_util_list.size == 1 || avg_util_list.size == 1) {
                val noData = resources.getString(R.string.NoData)
                createwidgetErrorMessage(noData, recyclerPostion)
                return
            }

            //creating layout
            val _mainLayout= LinearLayout(requireContext())
            _mainLayout.orientation= LinearLayout.VERTICAL
            val layoutParam= LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            _mainLayout.layoutParams= layoutParam //applying layout params to main layout

            // Four rows include the header, so at most three devices appear in the card.
            val length = if (category_list.size > 4) { // this will handle only 4 items at a time
                4

            }
            else{
                category_list.size
            }

            // Set before the rows are built because tablerow copies it during the build.
            utilizationType = if (position == "CPU") 2 else 0
            for (i in 0 until length) {
                val row = tablerow(
                    i,
                    category_list,
                    originaldevice_name_list,
                    min_util_list,
                    max_util_list,
                    avg_util_list
                )
                _mainLayout.addView(row)//adding the row
            }
            val viewall =  TextView(context)
            viewall.setPadding(0,10,0,0)
            viewall.text = "* " + resources.getString(R.string.last_24_hours)
            viewall.gravity = Gravity.END
            viewall.typeface = roboto_regular
            viewall.setTextColor(resources.getColor(R.color.overview_recentalarms_filter))
            _mainLayout.addView(viewall)

            customlinearlayout?.addView(_mainLayout)
            customlinearlayout?.visibility = View.VISIBLE
            contentlayout?.visibility = View.VISIBLE
            errorTextView?.visibility = View.GONE
            progressBar?.visibility = View.GONE
            titleView?.setOnClickListener {
                listDevicesByUtilization(utilizationDevices)
            }
            val viewAllView = baseView.findViewById<TextView>(R.id.viewAll)
            viewAllView?.setOnClickListener {
                listDevicesByUtilization(utilizationDevices)

            }



            cardView?.setOnClickListener {
                listDevicesByUtilization(utilizationDevices)
            }

            // Both branches write the same way; CPU and memory differ only in the slot the caller
            // passed.
            if (position == "CPU") {
                overviewAdapter.dataSet[recyclerPostion] = baseView
                overviewAdapter.notifyItemChanged(recyclerPostion)


            } else {
                overviewAdapter.dataSet[recyclerPostion] = baseView
                overviewAdapter.notifyItemChanged(recyclerPostion)



            }
        } catch (e: Exception) {
            e.localizedMessage?.let { createwidgetErrorMessage(it, recyclerPostion) }

        }
    }

    // building rows

    @Throws(JSONException::class)
    fun tablerow(
        position: Int,
        devicename_list: List<String>,
        originaldevice_name_list: List<String>,
        min_util_list: List<String>,
        max_util_list: List<String>,
        avg_util_list: List<String>
    ): LinearLayout { // dynamically creating rows
        // Builds one table row in a weightSum of 6: name 2.5, min 1, max 1, then the header's Avg
        // text at 1 or, for body rows, a progress bar at 1 plus a percentage at 0.5. Position 0 is
        // the header and gets the header colour and labels from getValueWithSmallPercent.
        val mainlayout = LinearLayout(context)
        mainlayout.weightSum = 6f
        val linearparams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        mainlayout.layoutParams = linearparams


        // creating text views dynamically
        val textView1 = TextView(context)
        textView1.typeface = roboto_regular
        val textparams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            2.5f
        )
        textView1.layoutParams = textparams
        if (position == 0) {// header
            textView1.text = devicename_list[position]
            textView1.setTextColor(resources.getColor(R.color.home_widget_header_color))

        } else { // body
            textView1.text = devicename_list[position]
            textView1.setTextColor(resources.getColor(R.color.list_primary_text))

        }


        // end of textview 1

        // text view2
        val textView2 = TextView(context)
        textView2.typeface = roboto_regular
        val textparams2 = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        // Captured per row so a later card of the other type does not change what this row logs.
        val rowUtilizationType = utilizationType
        // Body rows open device details by the original name (the record's second field), not the
        // display name shown.
        textView1.setOnClickListener {
            if (position != 0) {
                if (rowUtilizationType == 2) {
                    AppticsEvents.addEvent(ZAEvents.Dashboard.CPU_Utilization_DeviceDetails)
                } else {
                    AppticsEvents.addEvent(ZAEvents.Dashboard.Memory_Utilization_DeviceDetails)
                }
                val deviceDetailsFragment = DeviceDetailsFragment()
                OPMUtil.setDetailsData(null)
                val bundle = Bundle()
                bundle.putString(getString(R.string.key_dev_devicename), originaldevice_name_list[position])
                bundle.putBoolean(getString(R.string.key_ack_message), true)
                deviceDetailsFragment.arguments = bundle
                requireActivity().supportFragmentManager.beginTransaction()
                    .replace(R.id.container, deviceDetailsFragment).addToBackStack(null).commit()
                fragmentManager?.executePendingTransactions()
            }
        }
        textparams2.marginEnd = 15
        textView2.layoutParams = textparams2
        if (position == 0) {// header
            textView2.text = getValueWithSmallPercent(min_util_list.get(position)).toString()
            textView2.setTextColor(resources.getColor(R.color.home_widget_header_color))

        } else {
            // Body values go through formatTwo, so 45.5 shows as 45.50 and 45 as 45.
            textView2.text = formatTwo(min_util_list.get(position))
            textView2.setTextColor(resources.getColor(R.color.list_primary_text))

        }
        textView2.setPadding(15, 15, 15, 15)


        // end of text 2

        // text view3
        val textView3 = TextView(context)
        val params2 = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        textView3.typeface = roboto_regular
        params2.marginEnd = 15
        textView3.layoutParams = params2
        if (position == 0) {// header
            textView3.text = getValueWithSmallPercent(max_util_list[position]).toString()
            textView3.setTextColor(resources.getColor(R.color.home_widget_header_color))

        } else {
            textView3.text = formatTwo(max_util_list[position])
            textView3.setTextColor(resources.getColor(R.color.list_primary_text))


        }
        textView3.setPadding(15, 15, 15, 15)


        // end of textview 3


        //textview4
        val textView4 = TextView(context)
        textView4.typeface = roboto_regular
        val params3 = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1f
        )
        params3.marginEnd = 15
        textView4.layoutParams = params3

        val params4 = LinearLayout.LayoutParams(
            0,
            50,
            1f
        )
        // A local bar that shadows the progressBar field; it is added only to body rows.
        val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal)
        progressBar.layoutParams = params4
        if (position == 0) {// header
            textView4.text = getValueWithSmallPercent(avg_util_list[position]).toString()
            textView4.setTextColor(resources.getColor(R.color.home_widget_header_color))

        } else {
            textView4.text = formatTwo(avg_util_list[position])
            textView4.setTextColor(resources.getColor(R.color.list_primary_text))


            // An average of 80 or more uses colour key 1, 60 to under 80 key 3, anything lower key
            // 5; 72.4 takes key 3. A non-numeric average makes toFloat throw, and
            // createUtilization turns that into an error card.
            if (avg_util_list[position].toFloat() >= 80) {


                progressBar.progressTintList = ColorStateList
                    .valueOf(
                        Color
                            .parseColor(
                                OPMDelegate.dINSTANCE.defaultColors.getString("1")
                            )
                    )


            } else if (avg_util_list[position].toFloat() >= 60) {


                progressBar.progressTintList = ColorStateList
                    .valueOf(
                        Color
                            .parseColor(
                                OPMDelegate.dINSTANCE.defaultColors.getString("3")
                            )
                    )


            } else {


                progressBar.progressTintList = ColorStateList
                    .valueOf(
                        Color
                            .parseColor(
                                OPMDelegate.dINSTANCE.defaultColors.getString("5")
                            )
                    )


            }

            // Truncated to an Int against the bar's default maximum of 100, so 99.9 shows 99.
            progressBar.progress = avg_util_list[position].toFloat().toInt()
            progressBar.scaleY = 1.5f

        }
        textView4.setPadding(15, 15, 15, 15)

        textView1.maxLines = 1
        textView1.ellipsize = TextUtils.TruncateAt.END
        textView2.maxLines = 2
        textView2.ellipsize = TextUtils.TruncateAt.END
        textView3.maxLines = 2
        textView3.ellipsize = TextUtils.TruncateAt.END
        textView4.maxLines = 2
        textView4.ellipsize = TextUtils.TruncateAt.END
        if (position == 0) {// header

            textView1.textSize = 14F
            textView2.textSize = 14F
            textView3.textSize = 14F
            textView4.textSize = 14F
        } else {// body

            textView1.textSize = 14F
            textView2.textSize = 14F
            textView3.textSize = 14F
            textView4.textSize = 14F
        }

        mainlayout.addView(textView1)
        mainlayout.addView(textView2)
        mainlayout.addView(textView3)
        // The header shows the Avg label, while body rows show the bar and the formatted average
        // beside it instead.
        if(position==0){ // header
            mainlayout.addView(textView4)
        }else {//body
            mainlayout.addView(progressBar)
            mainlayout.gravity = Gravity.CENTER_VERTICAL
            val percnetageTextView = TextView(context)
            percnetageTextView.text = formatTwo(avg_util_list[position])
            percnetageTextView.setPadding(20, 0, 0, 0)
            percnetageTextView.gravity = Gravity.CENTER_VERTICAL
            percnetageTextView.layoutParams = LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                0.5f
            )
            percnetageTextView.setTextColor(resources.getColor(R.color.list_primary_text))
            mainlayout.addView(percnetageTextView)


        }

        mainlayout.setPadding(0, 15, 0, 15)

        return mainlayout
    }
    /**
     * Appends a percent sign and draws the first two characters at twice the size, so Min becomes
     * Min% with Mi enlarged. The span end of 2 needs at least two characters; the header labels
     * passed here have three.
     */
    fun getValueWithSmallPercent(value: String): SpannableString? {
        val valueWithPercentSign = "$value%"
        val spannableString = SpannableString(valueWithPercentSign)
        spannableString.setSpan(
            RelativeSizeSpan(2f),
            0,
            2,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    /**
     * Rounds numeric text to two decimals in US format and drops a trailing .00: 45.5 gives 45.50,
     * 45 gives 45, and text that is not a number is returned unchanged.
     */
    private fun formatTwo(value: String): String {
        return value.toFloatOrNull()?.let {
            String.format(Locale.US, "%.2f", it)
                .let { if (it.endsWith(".00")) it.split(".")[0] else it }
        } ?: value
    }

    // building one infrastructure row
    fun infrarow(k: Int, infraDetailsArray: ArrayList<InfraClass>): LinearLayout {

        // Builds one infrastructure row in a weightSum of 6: name 2.5, alarms 1.21, devices 1.21,
        // problematic 1.07. Row 0 is the header; body count cells get the background drawable and
        // link to filtered screens, and a cell showing 0 shows a toast instead.
        val background =
            ResourcesCompat.getDrawable(resources, R.drawable.infratext_background, null)
        var _mainLayout = LinearLayout(context)
        _mainLayout.weightSum = 6F
        val _mainLayotparams = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        _mainLayout.layoutParams = _mainLayotparams
        val tv1 = TextView(context)
        val tv2 = TextView(context)
        val tv3 = TextView(context)
        val tv4 = TextView(context)

        tv1.typeface = roboto_regular
        tv2.typeface = roboto_regular
        tv3.typeface = roboto_regular
        tv4.typeface = roboto_regular



        // creating text views dynamically
        tv1.maxLines = 1
        val params = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        params.weight = 2.5f
        tv1.layoutParams = params


        if (k == 0) {
            tv1.text = infraDetailsArray[k].category
            tv1.gravity = Gravity.START
            tv1.setTextColor(resources.getColor(R.color.home_widget_header_color))

        } else {
            tv1.text = infraDetailsArray[k].category
            tv1.setTextColor(resources.getColor(R.color.list_primary_text))

        }
        val layoutparams = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1.21f
        )
        layoutparams.marginEnd = 15
        tv2.layoutParams = layoutparams
        if (k == 0) {
            tv2.text = infraDetailsArray[k].alarmcount
            tv2.maxLines = 1
            tv2.ellipsize = TextUtils.TruncateAt.END
            tv2.setTextColor(resources.getColor(R.color.home_widget_header_color))
        } else {
            tv2.text = infraDetailsArray[k].alarmcount

            tv2.background = background
            tv2.setTextColor(resources.getColor(R.color.list_primary_text))


        }
        tv2.setPadding(15, 15, 15, 15)
        tv2.setOnClickListener {
            if (k != 0) {
                if (tv2.text != "0") {
                    // The category query is stored in the shared field and passed as the
                    // time-filter argument of the String overload.
                    filtervariable = "&category=" + infraDetailsArray[k].category
                    goToAlarmFragment("Alarms", "Alarms", filtervariable)
                } else {
                    Toast.makeText(context, "No data to show", Toast.LENGTH_SHORT).show()
                }
            }
        }

        val layoutparams1 = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            1.21f
        )
        layoutparams1.marginEnd = 15
        tv3.layoutParams = layoutparams1
        if (k == 0) {
            tv3.text = infraDetailsArray[k].deviceCount.toString()
            tv3.maxLines = 1
            tv3.ellipsize = TextUtils.TruncateAt.END
            tv3.setTextColor(resources.getColor(R.color.home_widget_header_color))

        } else {
            tv3.text = infraDetailsArray[k].deviceCount


            tv3.background = background
            tv3.setTextColor(resources.getColor(R.color.list_primary_text))


        }
        tv3.setPadding(15, 15, 15, 15)
        tv3.setOnClickListener {
            if (k != 0) {
                if (tv3.text != "0") {// navigate to inventory... devices page
                    filtervariable = "&category=" + infraDetailsArray[k].category
                    gotoInventoryDevices(filtervariable)

                } else {
                    Toast.makeText(context, "No data to show", Toast.LENGTH_SHORT).show()
                }
            }
        }
        // The name cell checks the device count, not the alarm count, and opens the same devices
        // list as the devices cell.
        tv1.setOnClickListener {
            if (k != 0) {
                if (tv3.text != "0") {
                    filtervariable = "&category=" + infraDetailsArray[k].category
                    gotoInventoryDevices(filtervariable)
                } else {
                    Toast.makeText(context, "No data to show", Toast.LENGTH_SHORT).show()
                }
            }
        }

        val layoutparams2 = LinearLayout.LayoutParams(
            0,
            ViewGroup.LayoutParams.WRAP_CONTENT, 1.07f
        )
        layoutparams2.marginEnd = 15
        tv4.layoutParams = layoutparams2
        if (k == 0) {
            tv4.text = infraDetailsArray[k].problematicCount
            tv4.ellipsize = TextUtils.TruncateAt.MARQUEE
            tv4.setTextColor(resources.getColor(R.color.home_widget_header_color))
            tv4.canScrollHorizontally(1)
            tv4.marqueeRepeatLimit = 2
            tv4.isSingleLine = true

        } else {
            tv4.text = infraDetailsArray[k].problematicCount

            tv4.background = background

            tv4.setTextColor(resources.getColor(R.color.list_primary_text))


        }
        if (k == 0) {
            tv4.ellipsize = TextUtils.TruncateAt.MARQUEE
        }
        tv4.setPadding(15, 15, 15, 15)
        tv4.setOnClickListener {
            if (k != 0) {
                AppticsEvents.addEvent(ZAEvents.Dashboard.ZA_Infrastructure_Widget_Devices_Problem_Clicked)
                // Problem counts add a fixed severity list to the category query; the values are
                // passed through as they stand.
                if (tv4.text != "0") {// navigate to inventory... devices page
                    filtervariable =
                        "&category=" + infraDetailsArray[k].category + "&severity=1,2,3,4,7"
                    gotoInventoryDevices(filtervariable)

                } else {
                    Toast.makeText(context, "No data to show", Toast.LENGTH_SHORT).show()
                }
            } else {
                // Tapping the header cell selects it, which a TextView needs before its MARQUEE
                // ellipsize starts scrolling a long label.
                tv4.isSelected = true
            }
        }
        tv1.maxLines = 1
        tv1.ellipsize = TextUtils.TruncateAt.END
        tv2.maxLines = 1
        tv2.ellipsize = TextUtils.TruncateAt.END
        if (k == 0) {// header

            tv1.textSize = 14F
            tv2.textSize = 14F
            tv3.textSize = 14F
            tv4.textSize = 14F
        } else {// body

            tv1.textSize = 14F
            tv2.textSize = 14F
            tv3.textSize = 14F
            tv4.textSize = 14F
        }

        _mainLayout.addView(tv1)
        _mainLayout.addView(tv2)
        _mainLayout.addView(tv3)
        _mainLayout.addView(tv4)
        _mainLayout.setPadding(0, 20, 0, 20)

        return _mainLayout
    }


    /**
     * Opens the full utilization list. The title and analytics event come from graphDispName of
     * the first object: CPU in any case means the CPU title, anything else the memory title. The
     * whole array travels as a JSON string under utilization_data. An empty array does nothing and
     * exceptions are only printed.
     */
    fun listDevicesByUtilization(utilizationDevices: JSONArray) {
        try {


            if (utilizationDevices.length() == 0) {
                return
            }

            val deviceObject = utilizationDevices.optJSONObject(0)
            val Cpu_Memory_Title = if (deviceObject != null && deviceObject.has("graphDispName")) {
                deviceObject.optString("graphDispName")
            } else {
                ""
            }
            val title: String
            if (Cpu_Memory_Title.contains("CPU", ignoreCase = true)) {
                AppticsEvents.addEvent(ZAEvents.Dashboard.CPUUtilization)
                title = getString(R.string.home_widget_top_cpu)
            } else {
                AppticsEvents.addEvent(ZAEvents.Dashboard.MemoryUtilization)
                title = getString(R.string.home_widget_top_memory)
            }


            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putBoolean("apply", true)
            bundle.putString("filter", null)
            bundle.putString("utilization_data", utilizationDevices.toString())
            val fragment = UtilizationFragment()
            fragment.arguments = bundle
            switchContentFragment(fragment)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Resets the adapter data to widgetViews, restarts the pre-request task, marks the coming
     * responses as a full refresh and shows the loader; the swipe spinner stops at once instead of
     * waiting for responses.
     */
    override fun onRefresh() {
        overviewAdapter.dataSet = widgetViews
        overviewAdapter.notifyDataSetChanged()
        senddummyforSSL(viewModel)
        viewModel.refreshall = true
        setStatusView(true, false, false)
        refresh_layout?.isRefreshing=false
    }

    /**
     * Runs OPMUtil.getDummyTask off the main thread and, back on it, sends the widget requests by
     * slot. getRecentAlarms goes first in every case; five slots then send infrastructure 1, down
     * devices 2 and reports 3; central enterprise with a count other than 4 sends infrastructure 1
     * and down devices 2; all others send down devices 1 and reports 2.
     */
    private class dummyTask(var viewModel: OverViewViewModel) : AsyncTask<Void, Void, String>() {
        var exception: Exception? = null
        var weakReference: WeakReference<Fragment>? = null
        /**
         * The exception is stored instead of thrown so onPostExecute, which runs on the main
         * thread, can report it.
         */
        override fun doInBackground(vararg voids: Void): String? {
            return try {
                val response = OPMUtil.getDummyTask()
                exception = null
                response
            } catch (e: Exception) {
                exception = e
                null
            }
        }

        override fun onPostExecute(response: String?) {
            if (exception == null) {
                // Network is checked only after the task succeeds; without it the page shows the
                // no-network message through testping_failure.
                if (OPMUtil.checkNetworkConnection()) {
                    viewModel.getRecentAlarms()
                    if (viewModel.datsetsize== 5) {
                        viewModel.getInfraResponse(1)
                        viewModel.getDownDevices(2)
                        viewModel.getReports(3)
                    } else if (viewModel.datsetsize != 4 && OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                        viewModel.getInfraResponse(1)
                        viewModel.getDownDevices(2)

                    } else {
                        viewModel.getDownDevices(1)
                        viewModel.getReports(2)
                    }
                } else {
                    viewModel.testping_failure.postValue("No network connectivity")
                }


            } else {

                // An exception without a message becomes the fixed text Request Timed Out;
                // otherwise the delegate maps the exception to a display message.
                var message = exception!!.message
                if (message != null) {
                    message = OPMDelegate.dINSTANCE.getCustomMessageFromException(exception)
                    viewModel.testping_failure.postValue(message)


                } else {
                    viewModel.testping_failure.postValue("Request Timed Out")

                }
            }
        }


    }


    /**
     * Reports whether the list can still scroll toward its top; with no list it returns true.
     */
    override fun onPullDownAction(): Boolean {
        return recyclerView?.canScrollVertically(-1) ?: true
    }

    /**
     * Pull-up is never offered on this page.
     */
    override fun onPullUpAction(): Boolean {
        return false
    }

    private fun setLoader(){

    }

    /**
     * Shows exactly one of loader, empty view or list when one flag is true. For the empty view,
     * messages containing Server Connection error are shown as the no-network text, and tapping
     * the view shows the loader and restarts the pre-request task.
     */
    fun setStatusView(isLoading: Boolean, isEmpty: Boolean, isList: Boolean , errorResponse : String = "") {
        loadingView?.visibility = if (isLoading) View.VISIBLE else View.GONE
        emptyView?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        recyclerView?.visibility = if (isList) View.VISIBLE else View.GONE
        if (isEmpty) {
            emptyView?.findViewById<TextView>(R.id.emptyMessage)?.let { textView ->
                if (errorResponse.contains("Server Connection error")) {
                    textView.text = resources.getString(R.string.no_network)
                } else {
                    textView.text = errorResponse
                }
            }

            emptyView?.setOnClickListener {
                setStatusView(true, false, false)
                senddummyforSSL(viewModel)
            }
        }
    }


    companion object {
        /**
         * Shows a radio list of dataMap's values in map order, each row tagged with its index. If
         * selectedText is given, the item with equal text is checked; otherwise the item at
         * selectedPosition is. A tap returns the index through the callback and dismisses the
         * dialog.
         */
        fun showSingleOptionSelectionDialog(
            selectedText: String?, context: Context, title: String?,
            dataMap: Map<String, String>, selectedPosition: Int,
            onItemSelectionCallback: ((Int) -> Unit),
        ) {
            val binding = DialogCommonSingleChoiceListBinding.inflate(LayoutInflater.from(context))
            // A null title hides the whole title section.
            title?.apply {
                binding.title.text = this
            } ?: run {
                binding.titleSection.visibility = View.GONE
            }
            dataMap.values.forEachIndexed { index, s ->
                val item = ListItemSingleChoiceListBinding.inflate(LayoutInflater.from(context))
                item.radiobutton.setTextSize(TypedValue.COMPLEX_UNIT_SP,16f)
                item.radiobutton.text = s
                item.root.tag = index
                selectedText?.run {
                    if (selectedText == s) {
                        item.radiobutton.isChecked = true
                    }
                } ?: run {
                    if (index == selectedPosition) {
                        item.radiobutton.isChecked = true
                    }
                }
                binding.items.addView(item.root)
            }
            // Posted so the first item has been laid out and has a height. The list is capped at
            // 70% of the screen height and otherwise fits up to nine items, or nine and a half
            // when there are more, plus vertical padding; with 120 px items, 17 items and a 2000
            // px screen the height is 1140 px plus padding when that stays under 1400 px.
            binding.scrollview.post {
                binding.scrollview.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    height = (Resources.getSystem().displayMetrics.heightPixels * 0.7).toInt().coerceAtMost(
                        (if (binding.items.childCount <= 9) (binding.items.getChildAt(0).height*binding.items.childCount).toFloat() + context.resources.getDimension(
                            R.dimen.content_padding_vertical
                        ) else(binding.items.getChildAt(0).height*9.5).toInt().toFloat() + context.resources.getDimension(
                            R.dimen.content_padding_vertical
                        )).toInt()
                    )
                }
            }
            // Listeners are attached after show() because each one dismisses the dialog it belongs
            // to.
            val dialog = MaterialAlertDialogBuilder(context).setView(binding.root).show()
            binding.items.children.forEach {
                it.setOnClickListener {
                    onItemSelectionCallback.invoke(it.tag as Int)
                    dialog.dismiss()
                }
            }
        }
    }
}
