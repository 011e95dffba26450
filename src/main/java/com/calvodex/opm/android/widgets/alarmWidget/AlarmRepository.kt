/*
 * Keeps the state of each alarm widget in memory as a StateFlow and saves it to a Preferences
 * DataStore, encrypted with an AES/GCM key held in the Android Keystore. To save, runtime groups
 * are turned into a persisted form, serialized with Gson and encrypted; the IV and the ciphertext
 * go under two keys, and loading reverses these steps. fetchDestinationsGroup drops entries for
 * widgets no longer placed, marks the target LOADING and redraws it, then records SUCCESS, FAILURE
 * or NO_NETWORK with filters and time and saves. Item fields are changed in place, then the list
 * value is replaced so collectors see the change.
 */
package com.calvodex.opm.android.widgets.alarmWidget

import android.content.Context
import android.net.ConnectivityManager
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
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
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.viewmodels.Alarm
import com.calvodex.opm.android.widgets.model.AlarmWidgetDataFinal
import com.calvodex.opm.android.widgets.model.FiltersApplied
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroup
import com.calvodex.opm.android.widgets.model.GlanceWidgetDataGroupPersisted
import com.calvodex.opm.android.widgets.model.StateGroup
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import java.security.KeyStore
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor is private, so all callers share the single list and DataStore through INSTANCE.
 */
class AlarmRepository private constructor() {
    /**
     * Only this class writes the backing flow; outside code reads the list through the read-only
     * alarmWidgetList.
     */
    private val _alarmWidgetList = MutableStateFlow<List<GlanceWidgetDataGroup>>(emptyList())
    val alarmWidgetList: StateFlow<List<GlanceWidgetDataGroup>> = _alarmWidgetList

    companion object {
        /**
         * Created on first access; the default lazy mode is synchronized, so concurrent first
         * callers get the same object.
         */
        val INSTANCE: AlarmRepository by lazy { AlarmRepository() }
    }

    /**
     * A corrupt file is replaced by empty preferences, so loadFromDataStore then finds no IV or
     * ciphertext and keeps the list it already has.
     */
    private val Context.dataStore by preferencesDataStore(
        name = "alarm_widget_store",
        corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
    )

    private val GSON = Gson()

    /**
     * Holds the Base64 ciphertext; the matching IV is stored separately under the "iv" key, and
     * the two are only useful together.
     */
    internal val KEY_WIDGET_DATA = stringPreferencesKey("widget_data_json")
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    private fun GlanceWidgetDataGroup.toPersisted(): GlanceWidgetDataGroupPersisted {
        // Only AppWidgetId can be turned back into an id, so any other GlanceId is stored as -1;
        // on reload it comes back as AppWidgetId(-1), which no placed widget matches.
        val appWidgetId = (glanceId as? AppWidgetId)?.appWidgetId ?: -1
        return GlanceWidgetDataGroupPersisted(
            glanceAppWidgetId = appWidgetId,
            state = state.value.name,
            filtersApplied = filtersApplied,
            lastUpdatedTime = lastUpdatedTime?.value ?: 0L,
            alarmWidgetDataFinal = alarmWidgetDataFinal,
        )
    }

    /**
     * StateGroup.valueOf throws IllegalArgumentException if the stored name is not a current
     * constant. failureMessage is not part of the persisted form, so it is not restored here.
     */
    private fun GlanceWidgetDataGroupPersisted.toRuntime(): GlanceWidgetDataGroup {
        return GlanceWidgetDataGroup(
            glanceId = AppWidgetId(appWidgetId = glanceAppWidgetId),
            state = mutableStateOf(StateGroup.valueOf(state)),
            filtersApplied = filtersApplied,
            lastUpdatedTime = mutableLongStateOf(lastUpdatedTime),
            alarmWidgetDataFinal = alarmWidgetDataFinal,
        )
    }

    private val KEY_ALIAS = "glance_widget_key"

    /**
     * Reuses the key under KEY_ALIAS when it exists, so data saved in earlier runs stays
     * decryptable. A new key is made only on first use, and it needs no user authentication, so
     * background widget updates can use it.
     */
    private fun getOrCreateSecretKey(): SecretKey {
        val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
        if (keyStore.containsAlias(KEY_ALIAS)) {
            // This cast throws ClassCastException if the alias holds an entry that is not a secret
            // key.
            val entry = keyStore.getEntry(KEY_ALIAS, null) as KeyStore.SecretKeyEntry
            return entry.secretKey
        }
        val keyGenerator = KeyGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore"
        )
        val parameterSpec = KeyGenParameterSpec.Builder(
            KEY_ALIAS,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        ).setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setUserAuthenticationRequired(false)
            .build()
        keyGenerator.init(parameterSpec)
        return keyGenerator.generateKey()
    }

    private fun encrypt(json: String): Pair<String, String> {
        // init is called without parameters, so the provider picks a fresh random IV on each call,
        // and that IV has to be stored beside the ciphertext. doFinal appends the GCM tag to the
        // ciphertext.
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey())
        val iv = cipher.iv
        val encrypted = cipher.doFinal(json.toByteArray(Charsets.UTF_8))
        // Base64.DEFAULT may insert line breaks; decrypt decodes with the same flag, which accepts
        // them.
        val ivEncoded = Base64.encodeToString(iv, Base64.DEFAULT)
        val encryptedEncoded = Base64.encodeToString(encrypted, Base64.DEFAULT)
        return ivEncoded to encryptedEncoded
    }

    /**
     * Every failure, such as bad Base64, a key that was recreated or a tag mismatch from changed
     * data, returns an empty string. loadFromDataStore treats that as no saved data.
     */
    private fun decrypt(ivEncoded: String, encryptedEncoded: String): String {
        try {
            val iv = Base64.decode(ivEncoded, Base64.DEFAULT)
            val encrypted = Base64.decode(encryptedEncoded, Base64.DEFAULT)

            val cipher = Cipher.getInstance("AES/GCM/NoPadding")
            // The tag length has to match the one used when encrypting; 128 bits is the GCM
            // default the encrypt side got without a spec.
            val spec = GCMParameterSpec(128, iv)
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(), spec)
            val decryptedBytes = cipher.doFinal(encrypted)
            return String(decryptedBytes, Charsets.UTF_8)
        } catch (e: Exception) {
            return ""
        }
    }

    private suspend fun saveToDataStore(
        context: Context,
    ) {
        // The whole list is serialized on each save, so the stored value is always a full snapshot
        // that replaces the previous one.
        val json = GSON.toJson(_alarmWidgetList.value.map { it.toPersisted() })
        val (iv, encrypted) = encrypt(json)

        // IV and ciphertext are written in one edit, so a reader never sees a new IV next to old
        // ciphertext, which would fail the GCM check.
        context.dataStore.edit { prefs ->
            prefs[stringPreferencesKey("iv")] = iv
            prefs[KEY_WIDGET_DATA] = encrypted
        }
    }

    /**
     * Reads one snapshot. If either key is missing or decryption fails, the in-memory list is left
     * as it was, not cleared.
     */
    suspend fun loadFromDataStore(context: Context) {
        val prefs = context.dataStore.data.first()
        val iv = prefs[stringPreferencesKey("iv")]
        val encrypted = prefs[KEY_WIDGET_DATA]
        if (iv == null || encrypted == null) return
        val decryptedJson = decrypt(iv, encrypted)
        if (decryptedJson.isNotEmpty()) {
            val listType = object : TypeToken<List<GlanceWidgetDataGroupPersisted>>() {}.type
            val listPersisted = GSON.fromJson<List<GlanceWidgetDataGroupPersisted>>(decryptedJson, listType)
            _alarmWidgetList.value = listPersisted.map { it.toRuntime() }
        }
    }


    /**
     * Reads only the current in-memory snapshot, with no disk access; after a process start it
     * returns null until loadFromDataStore has run.
     */
    fun getWidgetDataFor(glanceId: GlanceId): GlanceWidgetDataGroup? = alarmWidgetList.value.firstOrNull { it.glanceId == glanceId }

    suspend fun removeDestinations(
        widgetIds: List<Int>,
        context: Context,
    ) {
        //load first
        this.loadFromDataStore(context)
        // Example: stored entries for widgets 5 and 7 with widgetIds [7] leave only widget 5, and
        // that result is saved.
        val glanceIds = widgetIds.map { AppWidgetId(it) }
        _alarmWidgetList.value = _alarmWidgetList.value.filter { !glanceIds.contains(it.glanceId) }
        // save after removing
        saveToDataStore(context)
    }

    suspend fun fetchDestinationsGroup(
        glanceId: GlanceId, selectedTime: String?,
        selectedEventType: String?,
        selectedAcknowledgement: String?,
        selectedCategory: String?,
        selectedProbeID: String?,
        selectedProbeName: String?,
        selectedGroupName: String?,
        selectedGroupID: String?,
        selectedSeverity: String?, context: Context,
    ) {
        // Entries for widgets that are no longer placed are dropped first, so they are neither
        // kept nor saved with this update.
        val glanceManager = GlanceAppWidgetManager(context)
        val glanceIds = glanceManager.getGlanceIds(AlarmWidget::class.java)
        val existingWidgetIds = glanceIds.toSet()
        _alarmWidgetList.value = _alarmWidgetList.value.filter {
            it.glanceId in existingWidgetIds
        }
        val mutableList = _alarmWidgetList.value.toMutableList()

        // A new entry stores filters as text: a null selection becomes the string "null", and the
        // probe fields are "null" unless the app is in a central mode.
        val glanceWidget = mutableList.find { it.glanceId == glanceId }
        if (glanceWidget == null) {
            mutableList.add(
                GlanceWidgetDataGroup(
                    glanceId = glanceId, state = mutableStateOf(StateGroup.LOADING), filtersApplied = FiltersApplied(
                        "$selectedTime",
                        "$selectedEventType",
                        "$selectedAcknowledgement",
                        "$selectedCategory",
                        if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeID"} else "null",
                        if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeName"} else "null",
                        "$selectedGroupName",
                        "$selectedGroupID",
                        "$selectedSeverity",
                    ), lastUpdatedTime = mutableLongStateOf(0L)
                )
            )
        } else {
            // An existing widget keeps its previous data and filters; only the state turns to
            // LOADING until the fetch resolves.
            glanceWidget.state.value = StateGroup.LOADING
        }
        // Published before the redraw below, so the widget renders the LOADING state.
        _alarmWidgetList.value = mutableList.toList()

        // Immediately update the widget UI
        try {
            // A failed redraw is only logged, and the fetch still goes ahead.
            AlarmWidget().update(context, glanceId)
        } catch (e: Exception) {
            Log.e("AlarmWidget", "Failed to update widget", e)
        }

        delay(0.2.toDuration(DurationUnit.SECONDS))
        val connectivityManager = OPMDelegate.dINSTANCE.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // A null activeNetworkInfo means no default network, which leads to the NO_NETWORK branch.
        if (connectivityManager.activeNetworkInfo != null) {
            try {
                // Unlike the stored filters, the probe id reaches the API as a real null outside
                // central modes. The result is either an error String or the alarm data.
                val result = fetchApiData(
                    "$selectedTime",
                    "$selectedEventType",
                    "$selectedAcknowledgement",
                    "$selectedCategory",
                    if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                        "$selectedProbeID"
                    } else null,
                    "$selectedGroupName",
                    "$selectedGroupID",
                    "$selectedSeverity"
                )
                // mutableList is a shallow copy, so item is the same object as in the published
                // list, and the field writes below are visible there before the update call.
                val item = mutableList.find { it.glanceId == glanceId }

                if (result is String) {
                    // Check if the response is an error message
                    if (item != null) {
                        item.alarmWidgetDataFinal = AlarmWidgetDataFinal(null, null)
                        item.state.value = StateGroup.FAILURE
                        item.filtersApplied = FiltersApplied(
                            "$selectedTime",
                            "$selectedEventType",
                            "$selectedAcknowledgement",
                            "$selectedCategory",
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeID"} else "null",
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeName"} else "null",
                            "$selectedGroupName",
                            "$selectedGroupID",
                            "$selectedSeverity",
                        )
                        item.lastUpdatedTime?.value = System.currentTimeMillis()
                        // Only the probe-server message is replaced by a fixed text; any other
                        // error string is shown as returned.
                        if (result.contains("Unable to connect Probe Server.")) {
                            item.failureMessage = "Unable to connect to Probe Server."
                        } else {
                            item.failureMessage = result
                        }
                    }
                } else {
                    // Success case - result is AlarmWidgetDataFinal
                    if (item != null) {
                        // If the result is some other type, the cast throws ClassCastException,
                        // and the catch below turns it into FAILURE.
                        item.alarmWidgetDataFinal = result as AlarmWidgetDataFinal
                        item.state.value = StateGroup.SUCCESS
                        item.filtersApplied = FiltersApplied(
                            "$selectedTime",
                            "$selectedEventType",
                            "$selectedAcknowledgement",
                            "$selectedCategory",
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeID"} else "null",
                            if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeName"} else "null",
                            "$selectedGroupName",
                            "$selectedGroupID",
                            "$selectedSeverity",
                        )
                        item.lastUpdatedTime?.value = System.currentTimeMillis()
                    }
                }
                // Merges against the list as it is now, which may have changed during the fetch.
                // The entry with this glanceId is replaced; if it was removed meanwhile, the item
                // is appended again.
                _alarmWidgetList.update { current ->
                    when {
                        item == null -> current
                        current.any { it.glanceId == glanceId } -> current.map { if (it.glanceId == glanceId) item else it }
                        else -> current + item
                    }
                }
                saveToDataStore(context)
            } catch (e: Exception) {
                // Only the state and the message change here; filters, data and lastUpdatedTime
                // keep their previous values.
                val item = mutableList.find { it.glanceId == glanceId }
                item?.state?.value = StateGroup.FAILURE

                // Checked in order: connection failures, including messages
                // LoginActivity.hasIpAddress accepts, become one text, and host-lookup failures
                // another. Anything else gives an empty message.
                val errorMessage = when {
                    e.message?.contains("failed to connect to") == true -> "Failed to connect to Server"
                    e.message?.contains("Failed to connect") == true || LoginActivity.hasIpAddress(
                        e.message
                    ) -> "Failed to connect to Server"

                    e.message?.contains("No address associated with hostname") == true -> "Unable to resolve host"
                    e.message?.contains("Unable to resolve host") == true -> "Unable to resolve host"
                    else -> ""
                }

                mutableList.find { it.glanceId == glanceId }?.failureMessage = errorMessage
                _alarmWidgetList.update { current ->
                    when {
                        item == null -> current
                        current.any { it.glanceId == glanceId } -> current.map { if (it.glanceId == glanceId) item else it }
                        else -> current + item
                    }
                }
                saveToDataStore(context)
            }
        } else {
            // With no network the filters are still recorded, but lastUpdatedTime is reset to 0.
            // The widget is redrawn after saving.
            val item = mutableList.find { it.glanceId == glanceId }
            item?.let {
                it.state.value = StateGroup.NO_NETWORK
                it.filtersApplied = FiltersApplied(
                    "$selectedTime",
                    "$selectedEventType",
                    "$selectedAcknowledgement",
                    "$selectedCategory",
                    if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeID"} else "null",
                    if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()){"$selectedProbeName"} else "null",
                    "$selectedGroupName",
                    "$selectedGroupID",
                    "$selectedSeverity",
                )
                it.lastUpdatedTime?.value = 0L
            }
            _alarmWidgetList.update { current ->
                when {
                    item == null -> current
                    current.any { it.glanceId == glanceId } -> current.map { if (it.glanceId == glanceId) item else it }
                    else -> current + item
                }
            }
            saveToDataStore(context)
            try {
                AlarmWidget().update(context, glanceId)
            } catch (e: Exception) {
                Log.e("AlarmWidget", "Failed to update widget", e)
            }
        }
    }

    /**
     * Appends without checking for an entry with the same glanceId. The save runs on a new IO
     * coroutine, and this method returns before it finishes.
     */
    fun addWidgetData(data: GlanceWidgetDataGroup, context: Context) {
        val mutableList = _alarmWidgetList.value.toMutableList()
        mutableList.add(data)
        _alarmWidgetList.value = mutableList
        CoroutineScope(Dispatchers.IO).launch {
            saveToDataStore(context)
        }
    }

    /**
     * Every widget gets the default filters, while state, data and time are copied unchanged; the
     * result is saved.
     */
    suspend fun resetFilters(context: Context) {
        _alarmWidgetList.value = alarmWidgetList.value.map {
            it.copy(
                filtersApplied = it.filtersApplied.copy(
                    selectedTime = "All",
                    selectedEventType = "ActiveAlarms",
                    selectedAcknowledgement = "All",
                    selectedCategory = "All",
                    selectedProbeID = "All Probes",
                    selectedProbeName = "All Probes",
                    selectedGroupName = "All",
                    selectedGroupID = "All",
                    selectedSeverity = "All",
                )
            )
        }
        saveToDataStore(context)
    }

    /**
     * Returns whatever alarmApiExecution produces, or the exception message if it throws; a null
     * message becomes the string "null". The token is always passed as an empty string.
     */
    private suspend fun fetchApiData(
        selectedTime: String?,
        selectedEventType: String?,
        selectedAcknowledgement: String?,
        selectedCategory: String?,
        selectedProbe: String?,
        selectedGroupName: String?,
        selectedGroupID: String?,
        selectedSeverity: String?
    ): Any {
        val list = arrayListOf<Alarm>()//holds the final list of alarms
        var apiToken = ""
        return withContext(Dispatchers.IO) {
            // Central modes query the central alarms service; all other modes query the probe
            // service.
            val alarmWidgetCalls = if (OPMDelegate.dINSTANCE.isCentral() || OPMDelegate.dINSTANCE.isOpmPlusCentralEnterprise()) {
                AlarmWidgetCalls(OPMDelegate.dINSTANCE.getCentralAlarmsServiceInstance())
            } else {
                AlarmWidgetCalls(OPMDelegate.dINSTANCE.getProbeAlarmsServiceInstance())
            }
            try {
                alarmApiExecution(
                    alarmWidgetCalls.getAPI(
                        selectedTime,
                        selectedEventType,
                        selectedAcknowledgement,
                        selectedCategory,
                        selectedProbe,
                        selectedGroupID,
                        selectedSeverity,
                        apiToken
                    ),
                    list
                )
            } catch (e: Exception) {
                e.message.toString()
            }
        }
    }

}
