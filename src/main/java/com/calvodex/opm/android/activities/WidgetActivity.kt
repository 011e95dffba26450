/*
 * Configures filters for one alarm widget. A coroutine reads the widget id from the launching
 * intent and loads that widget's saved filters through AlarmRepository, while a spinner is shown.
 * Once isLoading turns false, the composition builds one state holder per filter from the saved
 * values, turning stored codes back into labels through the two ordered maps, and passes them to
 * CustomBottomSheet. Applying sends the chosen filters to AlarmWidgetReceiver as a broadcast,
 * turning labels back into codes, then returns RESULT_OK with the widget id and finishes.
 */
package com.calvodex.opm.android.activities

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.view.MotionEvent
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalRippleConfiguration
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.glance.appwidget.AppWidgetId
import androidx.lifecycle.lifecycleScope
import com.calvodex.opm.R
import com.calvodex.opm.android.fragments.probeSelection.ProbeData
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.widgets.alarmWidget.AlarmRepository
import com.calvodex.opm.android.widgets.alarmWidget.AlarmWidgetReceiver
import com.calvodex.opm.android.widgets.model.FiltersApplied
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WidgetActivity : AppCompatActivity() {
    /**
     * Both are written by the loading coroutine and read by the composition only after isLoading
     * turns false; when they stay null, every selection starts at its "All" default.
     */
    private var widgetData: GlanceWidgetDataGroup? = null
    private var filters: FiltersApplied? = null
    /**
     * Starts true so the spinner shows first; setting it false recomposes the setContent block
     * into the filter sheet.
     */
    val isLoading = mutableStateOf(true)

    /**
     * Holds the id read from the intent, or null before loading finishes; onApply sends the
     * broadcast only when it is non-null, but always puts it in the result intent.
     */
    var appWidgetIdFinal: Int? = null

    /**
     * Maps each shown label to the code that is stored and broadcast. linkedMapOf keeps insertion
     * order, so the keys list given to the sheet follows this order. Lookups go label to code on
     * apply and code to label on load, where the first entry with a matching value wins.
     */
    val timeHashMap = linkedMapOf(
        "All" to "All",
        "Last 1 Hour" to "onehour",
        "Last 2 Hours" to "twohours",
        "Last 4 Hours" to "fourhours",
        "Last 6 Hours" to "sixhours",
        "Last 8 Hours" to "eighthours",
        "Last 12 Hours" to "twelvehours",
        "Last 24 Hours" to "twfourhours",
        "Today" to "Today",
        "Yesterday" to "Yesterday",
        "7 Days" to "last_7_days",
        "30 Days" to "last_30_days",
        "90 Days" to "last_90_days",
        "Last Week" to "thisweek",
        "Month" to "thismonth",
        "Before 12 Hours" to "before_12_hours",
        "Before 24 Hours" to "before_24_hours",
        "Before 48 Hours" to "before_48_hours"
    )

    /**
     * Same label-to-code scheme as timeHashMap, used for the event type filter.
     */
    val eventTypeHashMap = linkedMapOf(
        "All" to "All",
        "Active Alarm" to "ActiveAlarms",
        "Event Log Alarms" to "EventLogAlarms",
        "Syslog Alarms" to "SyslogAlarms",
        "Trap Alarms" to "TrapAlarms",
        "NFA Alarms" to "NFAAlarms",
        "NCM Alarms" to "NCMAlarms",
        "Firewall Alarms" to "FWAAlarms",
        "Web Alarms" to "WebAlarms",
        "Storage Alarms" to "StorageAlarms"
    )

    /**
     * The opt-in is needed for LocalRippleConfiguration, which is used below.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar color only takes effect when the window draws the system bar backgrounds,
        // so the flag is set first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = getColor(
            R.color.home_status_bar
        )
        super.onCreate(savedInstanceState)
        setContent {
            // Providing null turns off ripple indications for every composable inside this block.
            CompositionLocalProvider(LocalRippleConfiguration provides null) {
                // Reading isLoading.value here subscribes this block, so the loading coroutine's
                // write switches it to the sheet.
                if (isLoading.value) {
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(colorResource(R.color.color_white)),
                        verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        androidx.compose.material.CircularProgressIndicator(
                            color = colorResource(R.color.login_bg_color)
                        )
                    }
                } else {
                    // The option lists start empty. The sheet gets these holders and may fill
                    // them, and the map below reads their values during each recomposition.
                    val categoryOptions = remember { mutableStateOf(emptyList<String>()) }
                    val probeList = remember { mutableStateOf<List<ProbeData>>(mutableListOf()) }
                    val groupOptions = remember { mutableStateOf<List<GroupData>>(mutableListOf()) }
                    // Fixed severity labels; unlike time and event type, they are stored and
                    // broadcast without any mapping.
                    val severityOptions = remember {
                        mutableStateOf<List<String>>(
                            listOf(
                                "All",
                                "Critical",
                                "Trouble",
                                "Attention",
                                "Service Down"
                            )
                        )
                    }
                    // remember runs once, on the first composition of this branch, so filters must
                    // already be loaded. Example: a stored "onehour" becomes "Last 1 Hour". A code
                    // with no entry in the map yields the text "null", because toString is applied
                    // to the null key.
                    val selectedTime = remember {
                        val timeValue = filters?.selectedTime
                        mutableStateOf(
                            when (timeValue) {
                                // The literal text "null" is treated the same as a missing value.
                                null, "All", "null" -> "All" // Default to "All" if null, or "All" or "null"
                                else -> timeHashMap.entries.firstOrNull { it.value == timeValue }?.key.toString()
                            }
                        )
                    }
                    val selectedEventType = remember {
                        val eventTypeValue = filters?.selectedEventType
                        mutableStateOf(
                            when (eventTypeValue) {
                                null, "All", "null" -> "All" // Default to "All" if null, or "All" or "null"
                                else -> eventTypeHashMap.entries.firstOrNull { it.value == eventTypeValue }?.key.toString()
                            }
                        )
                    }
                    // Acknowledgement keeps its stored text unchanged; only the null-like values
                    // become "All".
                    val selectedAcknowledgement = remember {
                        val acknowledgementValue = filters?.selectedAcknowledgement
                        mutableStateOf(
                            when (acknowledgementValue) {
                                null, "All", "null" -> "All" // Default to "All" if null, or "All" or "null"
                                else -> acknowledgementValue // Keep the original value if valid
                            }
                        )
                    }
                    // The values are spread into a mutableStateListOf, so adding or removing
                    // entries recomposes. contains here is a substring test on the stored text, so
                    // "Web,All" becomes ["All"]. Otherwise "Web, Trap" splits and trims to
                    // ["Web","Trap"].
                    val selectedCategory = remember {
                        mutableStateListOf(
                            *when (val categoryValue = filters?.selectedCategory) {
                                null -> listOf("All") // Default to "All" if null
                                else -> when {
                                    categoryValue.contains("All") -> listOf("All") // If the list contains "All", use ["All"]
                                    categoryValue.contains("null") -> listOf("All") // If the list contains "null", use ["All"]
                                    else -> categoryValue.split(",").map { it.trim() } // Otherwise, split by comma and trim any extra spaces
                                }
                            }.toTypedArray()
                        )
                    }

                    // Probes default to "All Probes" rather than "All", and an empty string also
                    // counts as unset.
                    val selectedProbeId = remember {
                        val probeValue = filters?.selectedProbeID
                        mutableStateOf(
                            when (probeValue) {
                                null, "All Probes", "null", "" -> "All Probes"
                                else -> probeValue
                            }
                        )
                    }

                    val selectedProbeName = remember {
                        val probeNameValue = filters?.selectedProbeName
                        mutableStateOf(
                            when (probeNameValue) {
                                null, "All Probes", "null", "" -> "All Probes"
                                else -> probeNameValue
                            }
                        )
                    }

                    // Group name and id default to "All" independently of each other; each uses
                    // only its own stored value.
                    val selectedGroupName = remember {
                        val groupNameValue = filters?.selectedGroupName
                        mutableStateOf(
                            when (groupNameValue) {
                                null, "All", "null" -> "All"
                                else -> groupNameValue
                            }
                        )
                    }

                    val selectedGroupId = remember {
                        val groupIdValue = filters?.selectedGroupID
                        mutableStateOf(
                            when (groupIdValue) {
                                null, "All", "null" -> "All"
                                else -> groupIdValue
                            }
                        )
                    }

                    // Same parsing as selectedCategory: any "All" or "null" substring collapses
                    // the list to ["All"].
                    val selectedSeverity = remember {
                        mutableStateListOf(
                            *when (val severityValue = filters?.selectedSeverity) {
                                null -> listOf("All") // Default to "All" if null
                                else -> when {
                                    severityValue.contains("All") -> listOf("All") // If the list contains "All", use ["All"]
                                    severityValue.contains("null") -> listOf("All") // If the list contains "null", use ["All"]
                                    else -> severityValue.split(",")
                                        .map { it.trim() } // Otherwise, split by comma and trim any extra spaces
                                }
                            }.toTypedArray()
                        )
                    }

                    // Keyed on the activity, so the same lambda is kept across recompositions of
                    // this activity instance.
                    val onApply = remember(this) {
                        {
                            val context = applicationContext
                            // The broadcast runs in its own Main scope rather than lifecycleScope,
                            // so the finish() call below does not cancel it.
                            CoroutineScope(Dispatchers.Main).launch {
                                // Without a widget id, no broadcast is sent; the result is still
                                // set and the activity still finishes.
                                appWidgetIdFinal?.let {
                                    Intent(context, AlarmWidgetReceiver::class.java).also { intent ->
                                        intent.action =
                                            "com.calvodex.ACTION_WIDGET_OPTION_SELECTED"
                                        intent.putExtra("widgetID", appWidgetIdFinal)
                                        // "All" is sent as it is, and other labels are sent as
                                        // their codes, for example "Last 2 Hours" as "twohours".
                                        intent.putExtra(
                                            "selectedTime",
                                            if (selectedTime.value != "All") {
                                                timeHashMap[selectedTime.value]
                                            } else "All"
                                        )
                                        intent.putExtra(
                                            "selectedEventType",
                                            if (selectedEventType.value != "All") {
                                                eventTypeHashMap[selectedEventType.value]
                                            } else "All"
                                        )
                                        intent.putExtra(
                                            "selectedAcknowledgement",
                                            selectedAcknowledgement.value
                                        )
                                        // joinToString reverses the split done on load, for
                                        // example ["Critical","Trouble"] becomes
                                        // "Critical,Trouble".
                                        intent.putExtra(
                                            "selectedCategory",
                                            selectedCategory.joinToString(",")
                                        )
                                        // The probe extras are added only in these two modes;
                                        // otherwise the intent carries no probe keys at all.
                                        if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                                            intent.putExtra(
                                                "selectedProbe",
                                                selectedProbeId.value
                                            )
                                            intent.putExtra(
                                                "selectedProbeName",
                                                selectedProbeName.value
                                            )
                                        }
                                        intent.putExtra("selectedGroupName", selectedGroupName.value)
                                        intent.putExtra("selectedGroupID", selectedGroupId.value)
                                        intent.putExtra(
                                            "selectedSeverity",
                                            selectedSeverity.joinToString(",")
                                        )
                                        context.sendBroadcast(intent)
                                    }
                                }
                            }
                            // Returns RESULT_OK with EXTRA_APPWIDGET_ID, the reply a widget host
                            // expects from a configuration activity before it keeps the widget.
                            val resultValue = Intent()
                            resultValue.putExtra(
                                AppWidgetManager.EXTRA_APPWIDGET_ID,
                                appWidgetIdFinal
                            )
                            setResult(Activity.RESULT_OK, resultValue)
                            finish()
                        }
                    }
                    // Maps each sheet section title to its option labels. Probes and groups are
                    // shown by display name and are rebuilt from the option states on each
                    // recomposition.
                    val map = mapOf(
                        "Time" to timeHashMap.keys.toList(),
                        "Event Type" to eventTypeHashMap.keys.toList(),
                        "Category" to categoryOptions.value,
                        "Probe" to probeList.value.map { it.probeDisplayName },
                        "Group" to groupOptions.value.map { it.groupDisplayName },
                        "Severity" to severityOptions.value
                    )

                    // The sheet gets the same state holders that onApply reads, so the edits made
                    // in the sheet are what gets broadcast.
                    CustomBottomSheet(
                        selectedTime,
                        selectedEventType,
                        selectedAcknowledgement,
                        selectedCategory,
                        selectedProbeId,
                        selectedProbeName,
                        selectedGroupName,
                        selectedGroupId,
                        map,
                        categoryOptions,
                        probeList,
                        groupOptions,
                        selectedSeverity,
                        this,
                        onApply
                    )
                }
            }
        }

        // Loading runs on the IO dispatcher so that a DataStore read does not block the main
        // thread.
        lifecycleScope.launch(Dispatchers.IO) {
            // A missing extra gives 0, which is AppWidgetManager.INVALID_APPWIDGET_ID.
            val widgetID = intent?.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0)
            AlarmRepository.INSTANCE.apply {
                appWidgetIdFinal = widgetID
                glanceId = AppWidgetId(widgetID ?: 0)
                // Stored widgets are read from DataStore only when the in-memory alarmWidgetList
                // is empty.
                if (alarmWidgetList.value.isEmpty() && glanceId != null) {
                    this.loadFromDataStore(baseContext)
                }
                // The saved group for this widget id supplies the filters that the remember blocks
                // read.
                widgetData = getWidgetDataFor(glanceId!!)
                filters = widgetData?.filtersApplied
                // isLoading is changed on the main thread; the half-second delay keeps the spinner
                // visible before the sheet appears.
                withContext(Dispatchers.Main) {
                    delay(0.5.seconds)
                    isLoading.value = false
                }
            }
        }
    }

    /**
     * Touch events that arrive while another window covers this one are dropped. Returning false
     * reports the event as unhandled, so no filter can be changed through an overlaid window.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if ((ev.flags and MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0) {
            return false
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Set in the loading coroutine from the widget id, or from 0 when the intent carries no id.
     */
    private var glanceId: AppWidgetId? = null
}
