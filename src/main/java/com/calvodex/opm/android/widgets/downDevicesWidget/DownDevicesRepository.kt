/*
 * Keeps each placed down-devices Glance widget's device list and status, in memory as a StateFlow
 * and on disk as one JSON string in a Preferences DataStore. fetchDestinations is the main path,
 * run one call at a time under a mutex: it drops entries for widgets no longer placed, marks the
 * target LOADING and redraws it, then asks the server and records SUCCESS, FAILURE or NO_NETWORK
 * before publishing and saving. Runtime entries hold Compose mutable state, so toPersisted and
 * toRuntime convert them to a plain form that Gson can write. fetchApiData reads one of two server
 * response shapes, chosen by getBuildNumFromApp.
 */
package com.calvodex.opm.android.widgets.downDevicesWidget

import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.glance.GlanceId
import androidx.glance.appwidget.AppWidgetId
import androidx.glance.appwidget.GlanceAppWidgetManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.calvodex.opm.android.activities.LoginActivity
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.widgets.model.DownDeviceData
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetData
import com.calvodex.opm.android.widgets.model.DownDeviceGlanceWidgetDataPersisted
import com.calvodex.opm.android.widgets.model.State
import java.util.Objects
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The private constructor plus the lazy companion delegate make INSTANCE the only instance, so
 * every widget and caller shares one list and one lock.
 */
class DownDevicesRepository private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first calls from different threads
         * still create only one repository.
         */
        private val instanceDelegate = lazy { DownDevicesRepository() }
        val INSTANCE: DownDevicesRepository
            get() = instanceDelegate.value
    }

    /**
     * A corrupt file is replaced with empty preferences, so the JSON key is missing and
     * loadDownDevicesFromDataStore returns without touching the in-memory list.
     */
    private val Context.dataStore: DataStore<Preferences>
            by preferencesDataStore(
                name = "down_devices_widget_store",
                corruptionHandler = ReplaceFileCorruptionHandler(
                    produceNewData = { emptyPreferences() }
                )
            )

    /**
     * Entries are shared objects whose state and lastUpdatedTime are mutated in place by
     * fetchDestinations, not replaced.
     */
    private val _downDevicesWidgetList =
        MutableStateFlow<List<DownDeviceGlanceWidgetData>>(emptyList())
    val downDevicesWidgetList: StateFlow<List<DownDeviceGlanceWidgetData>> =
        _downDevicesWidgetList

    /**
     * One key holds the JSON array for all widgets; each save rewrites the whole array.
     */
    private val KEY_DOWN_DEVICES_DATA =
        stringPreferencesKey("down_devices_widget_data_json")

    private val gson = Gson()

    // A widget's one-time and periodic fetches are queued together and run at once. Their writes
    // to the same entry's state from two threads could leave it LOADING after both had answered,
    // so fetches run one at a time.
    private val fetchLock = Mutex()

    /* ---------------- MAPPING ---------------- */

    private fun toPersisted(
        data: DownDeviceGlanceWidgetData
    ): DownDeviceGlanceWidgetDataPersisted =
        DownDeviceGlanceWidgetDataPersisted(
            widgetList = data.widgetList?.toList(),
            glanceId = (data.glanceId as? AppWidgetId)?.appWidgetId ?: -1,
            state = data.state.value.name,
            lastUpdatedTime = data.lastUpdatedTime.value,
            failureMessage = data.failureMessage
        )

    /**
     * Inverse of toPersisted. A saved id of -1 comes back as AppWidgetId(-1). State.valueOf throws
     * IllegalArgumentException for an unknown name, and that escapes loadDownDevicesFromDataStore.
     */
    private fun toRuntime(
        persisted: DownDeviceGlanceWidgetDataPersisted
    ): DownDeviceGlanceWidgetData =
        DownDeviceGlanceWidgetData(
            widgetList = persisted.widgetList?.toMutableList(),
            glanceId = AppWidgetId(persisted.glanceId),
            state = mutableStateOf(State.valueOf(persisted.state)),
            lastUpdatedTime = mutableLongStateOf(persisted.lastUpdatedTime),
            failureMessage = persisted.failureMessage
        )

    /* ---------------- PERSISTENCE ---------------- */

    suspend fun saveDownDevicesToDataStore(context: Context) {
        // The list is read inside the edit block, so the snapshot written is the flow's value at
        // the time the transaction runs. For example, two widgets become a JSON array of two
        // objects.
        context.dataStore.edit { preferences ->
            val json = gson.toJson(
                _downDevicesWidgetList.value.map { toPersisted(it) }
            )
            preferences[KEY_DOWN_DEVICES_DATA] = json
        }
    }

    /**
     * Copies one entry from a caller's working list into the flow, replacing the item with the
     * same glanceId or appending it. It does nothing if the working list lacks that id.
     */
    private fun publishEntry(currentData: List<DownDeviceGlanceWidgetData>, glanceId: GlanceId) {
        val entry = currentData.find { it.glanceId == glanceId } ?: return
        // update retries its lambda if the value changed meanwhile, so a concurrent edit to
        // another entry is not lost.
        _downDevicesWidgetList.update { list ->
            if (list.any { it.glanceId == glanceId })
                list.map { if (it.glanceId == glanceId) entry else it }
            else
                list + entry
        }
    }

    /**
     * With no saved key, the method returns early and the current in-memory list stays as it is.
     * Otherwise the whole list is replaced by the saved one.
     */
    suspend fun loadDownDevicesFromDataStore(context: Context) {
        val json = context.dataStore.data
            .first()[KEY_DOWN_DEVICES_DATA] ?: return

        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds DownDeviceGlanceWidgetDataPersisted objects.
        val type =
            object : TypeToken<List<DownDeviceGlanceWidgetDataPersisted>>() {}.type

        val persisted: List<DownDeviceGlanceWidgetDataPersisted> =
            gson.fromJson(json, type)

        _downDevicesWidgetList.value =
            persisted.map { toRuntime(it) }
    }

    /* ---------------- CRUD ---------------- */

    suspend fun removeDestinations(
        widgetIds: List<Int>,
        context: Context
    ) {
        // Reloading first makes the filter work on the saved list, so removal also covers widgets
        // that were never loaded into memory in this process.
        loadDownDevicesFromDataStore(context)

        // The raw ids are wrapped in AppWidgetId so the membership test compares them with the
        // stored GlanceId values by equals.
        val intGlanceIdList =
            widgetIds.map { AppWidgetId(it) }

        _downDevicesWidgetList.value =
            _downDevicesWidgetList.value.filterNot {
                it.glanceId in intGlanceIdList
            }

        // The pruned list is written back at once, so removed widgets do not return on the next
        // load.
        saveDownDevicesToDataStore(context)
    }

    /**
     * Reads only the in-memory list, so it returns null until a load, add or fetch has put an
     * entry for that id there.
     */
    fun getWidgetDataFor(
        glanceId: GlanceId
    ): DownDeviceGlanceWidgetData? =
        _downDevicesWidgetList.value.find {
            it.glanceId == glanceId
        }

    /* ---------------- API FETCH ---------------- */

    suspend fun fetchDestinations(
        context: Context,
        glanceId: GlanceId
    ) = fetchLock.withLock {
        // The ids of all currently placed widgets of this class; entries outside this set belong
        // to widgets that were removed.
        val glanceIds =
            GlanceAppWidgetManager(context)
                .getGlanceIds(DownDeviceWidget::class.java)
                .toSet()

        // The pruning reaches disk only at one of the saves later in this call.
        _downDevicesWidgetList.update { list ->
            list.filter {
                glanceIds.contains(it.glanceId)
            }
        }

        // toMutableList copies only the references, so changing an entry found here also changes
        // the object already held by the flow.
        val currentData =
            _downDevicesWidgetList.value.toMutableList()

        val existing =
            currentData.find { it.glanceId == glanceId }

        // A widget with no entry gets a LOADING entry with an empty list and lastUpdatedTime 0.
        if (existing == null) {
            currentData.add(
                DownDeviceGlanceWidgetData(
                    widgetList = mutableListOf(),
                    glanceId = glanceId,
                    state = mutableStateOf(State.LOADING),
                    lastUpdatedTime = mutableLongStateOf(0L)
                )
            )
        } else {
            existing.state.value = State.LOADING
        }

        // The LOADING state is published before the redraw below, so the widget can show it while
        // the request runs.
        publishEntry(currentData, glanceId)

        try {
            // A failed redraw is only logged, and the fetch still goes ahead.
            DownDeviceWidget().update(context, glanceId)
        } catch (e: Exception) {
            Log.e("DownDevicesWidget", "Failed to update widget", e)
        }

        // The service is taken from OPMDelegate.dINSTANCE rather than from the context that was
        // passed in.
        val connectivityManager =
            OPMDelegate.dINSTANCE.getSystemService(
                Context.CONNECTIVITY_SERVICE
            ) as ConnectivityManager

        // A null activeNetworkInfo means there is no active network, which leads to the NO_NETWORK
        // branch.
        if (connectivityManager.activeNetworkInfo != null) {
            try {
                // Errors in initializing the API or in the newer-format network call come out of
                // fetchApiData and are caught below. Parse errors are returned as list items
                // instead.
                val data = fetchApiData()

                val target =
                    currentData.find { it.glanceId == glanceId }

                target?.apply {
                    widgetList = data.toMutableList()
                    state.value =
                        if (data.firstOrNull()?.errorMessage != null)
                            State.FAILURE
                        else
                            State.SUCCESS

                    lastUpdatedTime.value =
                        System.currentTimeMillis()

                    failureMessage =
                        data.firstOrNull()?.errorMessage
                }

                // The entry is published before the save, so readers of the flow see the result
                // even if the write is slow.
                publishEntry(currentData, glanceId)

                saveDownDevicesToDataStore(context)

            } catch (e: Exception) {
                // On an exception, lastUpdatedTime keeps its previous value, and the list from any
                // earlier fetch stays in place.
                val target =
                    currentData.find { it.glanceId == glanceId }

                target?.state?.value = State.FAILURE
                // Checks run in order and the first match wins. For example, a message containing
                // "failed to connect to" gives "Failed to connect to Server". A message that
                // LoginActivity.hasIpAddress accepts also gives that text, and an unmatched or
                // null message gives an empty string.
                target?.failureMessage =
                    when {
                        e.message?.contains(
                            "failed to connect to"
                        ) == true ->
                            "Failed to connect to Server"

                        e.message?.contains(
                            "Failed to connect"
                        ) == true ->
                            "Failed to connect to Server"

                        LoginActivity.hasIpAddress(e.message) ->
                            "Failed to connect to Server"

                        e.message?.contains(
                            "No address associated with hostname"
                        ) == true ->
                            "Unable to resolve host"

                        e.message?.contains(
                            "Unable to resolve host"
                        ) == true ->
                            "Unable to resolve host"

                        else -> ""
                    }

                publishEntry(currentData, glanceId)

                saveDownDevicesToDataStore(context)
            }
        } else {
            // Without a network, the entry is set to NO_NETWORK and its time is reset to 0. Its
            // device list and failureMessage stay as they were.
            val target =
                currentData.find { it.glanceId == glanceId }

            target?.apply {
                state.value = State.NO_NETWORK
                lastUpdatedTime.value = 0L
            }

            publishEntry(currentData, glanceId)

            saveDownDevicesToDataStore(context)

            try {
                // This branch redraws again after saving, so the widget leaves the LOADING display
                // shown earlier.
                DownDeviceWidget().update(context, glanceId)
            } catch (e: Exception) {
                Log.e("DownDevicesWidget", "Failed to update widget", e)
            }
        }
    }

    /**
     * Appends without checking for an existing entry with the same glanceId. The save runs in a
     * new IO coroutine, so this method returns before the data is on disk.
     */
    fun addWidgetData(
        data: DownDeviceGlanceWidgetData,
        context: Context
    ) {
        val list =
            _downDevicesWidgetList.value.toMutableList()

        list.add(data)
        _downDevicesWidgetList.value = list

        CoroutineScope(Dispatchers.IO).launch {
            saveDownDevicesToDataStore(context)
        }
    }

    /**
     * Runs on the IO dispatcher. Each result is a device list, an empty list, or items carrying an
     * errorMessage.
     */
    private suspend fun fetchApiData(): List<DownDeviceData> =
        withContext(Dispatchers.IO) {

            // The API service is set up lazily on the first fetch.
            if (!APIHelper.isServiceInitialized()) {
                APIHelper.initialize()
            }

            val downDeviceList = mutableListOf<DownDeviceData>()
            val service = APIHelper.service

            // Build 128264 and later return the down-device list directly
            if (OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128264) {

                // This call sits outside the try below, so its network errors propagate to
                // fetchDestinations' catch.
                val result = service.getDownDevices()

                try {
                    // A body that is not an array and contains the text "message" is parsed as a
                    // JSON object.
                    if (!result.trimStart().startsWith("[") && result.contains("message")) {
                        // optString returns an empty string when "message" is absent.
                        val jsonObject = JSONObject(result)
                        downDeviceList.add(
                            DownDeviceData(
                                errorMessage =
                                    jsonObject.optString("message")
                            )
                        )
                    } else {
                        // Casting an array element to JSONObject throws ClassCastException if it
                        // is not an object. Items parsed before that stay in the list, and the
                        // error item is appended after them.
                        val jsonArray = JSONArray(result)
                        for (i in 0 until jsonArray.length()) {
                            // Each missing field defaults to "Unknown".
                            downDeviceList.add(
                                DownDeviceData(
                                    name =
                                        (jsonArray.get(i) as JSONObject)
                                            .optString("deviceName", "Unknown"),
                                    displayName =
                                        (jsonArray.get(i) as JSONObject)
                                            .optString("displayName", "Unknown"),
                                    type =
                                        (jsonArray.get(i) as JSONObject)
                                            .optString("type", "Unknown"),
                                    category =
                                        (jsonArray.get(i) as JSONObject)
                                            .optString("category", "Unknown")
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    downDeviceList.add(
                        DownDeviceData(errorMessage = e.message)
                    )
                }

            } else {

                // In the older format, the network call itself is inside the try, so its failures
                // become an error item rather than an exception.
                try {
                    val dashboardData = service.getDownDeviceInputData()

                    val jsonResponse =
                        JSONObject(dashboardData)

                    // Expected success shape: {"DownDevices":{"Details":[{...}, ...]}}.
                    if (jsonResponse.has("DownDevices")) {

                        jsonResponse.optJSONObject("DownDevices")?.let { details ->

                            if (details.has("Details")) {
                                details.optJSONArray("Details")?.let { detailsArray ->
                                    for (i in 0 until detailsArray.length()) {

                                        // optJSONObject returns null for non-object elements, so
                                        // they are skipped without an error item.
                                        detailsArray.optJSONObject(i)?.let { device ->
                                            downDeviceList.add(
                                                DownDeviceData(
                                                    name =
                                                        device.optString("name", "Unknown"),
                                                    displayName =
                                                        device.optString("displayName", "Unknown"),
                                                    type =
                                                        device.optString("type", "Unknown"),
                                                    category =
                                                        device.optString("category", "Unknown")
                                                )
                                            )
                                        }
                                    }
                                }
                            } else if (details.has("message")) {
                                // The message must be a nested object, as in
                                // {"message":{"message":"text"}}. A plain string value adds
                                // nothing, which leaves an empty list.
                                val messageObject = details.optJSONObject("message")
                                if (messageObject != null && messageObject.has("message")) {
                                    downDeviceList.add(
                                        DownDeviceData(
                                            errorMessage =
                                                details.optJSONObject("message")?.optString("message")
                                        )
                                    )
                                }
                            } else if (details.has("error")) {
                                // If "error" is not an object, requireNonNull throws
                                // NullPointerException, which the catch below turns into an error
                                // item.
                                downDeviceList.add(
                                    DownDeviceData(
                                        errorMessage =
                                            Objects.requireNonNull(
                                                details.optJSONObject("error")
                                            ).optString("message")
                                    )
                                )
                            }
                        }

                    } else if (jsonResponse.has("error")) {
                        // A top-level {"error":{"message":"text"}} becomes one error item. A body
                        // with neither key yields an empty list.
                        downDeviceList.add(
                            DownDeviceData(
                                errorMessage =
                                    Objects.requireNonNull(
                                        jsonResponse.optJSONObject("error")
                                    ).optString("message")
                            )
                        )
                    }

                } catch (e: Exception) {
                    downDeviceList.add(
                        DownDeviceData(errorMessage = e.message)
                    )
                }
            }

            // The caller treats this as a failure only when its first item carries an
            // errorMessage.
            downDeviceList
        }
}
