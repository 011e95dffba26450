/*
 * Backs a network path list screen with Compose and StateFlow state. listData waits one second on
 * the IO dispatcher, checks connectivity, fetches the path list as text, and hands it to
 * parseListData on the main thread, which refills networkPathList in place and sets currentState.
 * manageListNetwork sends a managed or unmanaged change for one path and reports the result
 * through a callback rather than the shared list state, apart from the stored error code and the
 * offline case. Search text and widget state sit in private mutable holders that are exposed
 * read-only.
 */
package com.calvodex.opm.android.fragments.networkPathAnalysis

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvodex.opm.android.fragments.testMonitor.SearchWidgetState
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import java.io.InterruptedIOException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class NetworkPathListViewModel : ViewModel() {

    var topBarHeight = mutableIntStateOf(0)
    /**
     * Holds the code from the last manage error response; nothing here resets it after a later
     * success.
     */
    val manageNetworkErrorCode = mutableIntStateOf(0)
    var currentDataID: Pair<String, Boolean?> = Pair("", null)
    var searchQuery by mutableStateOf<String?>(null)
    private val _searchTextState: MutableState<String> =
        mutableStateOf(value = "")
    /**
     * Readers see this read-only view, so writes must go through updateSearchTextState.
     */
    val searchTextState: State<String> = _searchTextState

    fun updateSearchTextState(newValue: String) {
        _searchTextState.value = newValue
    }

    private val _searchWidgetState: MutableState<SearchWidgetState> = mutableStateOf(SearchWidgetState.CLOSED)
    val searchWidgetState: State<SearchWidgetState> = _searchWidgetState

    fun updateSearchWidgetState(newValue: SearchWidgetState) {
        _searchWidgetState.value = newValue
    }

    val service: APIHelper.OverviewListApi = APIHelper.getService()
    var currentState = MutableStateFlow(ApiResult.LOADING)
    /**
     * parseListData clears and refills this same list instance rather than assigning a new one.
     */
    val networkPathList: MutableStateFlow<MutableList<NetworkPathData>> =
        MutableStateFlow(ArrayList())
    /**
     * An empty string means no error message is pending.
     */
    val listNetworkError = mutableStateOf("")

    enum class ApiResult {
        LOADING, SUCCESS, ERROR, NO_INTERNET, TIMEOUT
    }

    fun listData() {
        currentState.value = ApiResult.LOADING

        // Get connectivity manager
        val manager = OPMDelegate.dINSTANCE.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager

        viewModelScope.launch(Dispatchers.IO) {
            delay(1.seconds)
            // Check for internet connection
            val networkInfo = manager.activeNetworkInfo
            // With no active network the request ends as NO_INTERNET, leaving the list and error
            // text as they were.
            if (networkInfo == null) {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }

            // Timeouts arrive as InterruptedIOException, whose subclasses include
            // SocketTimeoutException, and map to TIMEOUT; any other exception maps to ERROR.
            try {
                val data = service.getNetworkList()
                withContext(Dispatchers.Main) {
                    if (data.length > 0) {
                        listNetworkError.value = ""
                        // An empty body skips this branch, leaving the list and listNetworkError
                        // untouched and setting currentState to ERROR.
                        networkPathList.value = parseListData(data)
                    } else {
                        currentState.value = ApiResult.ERROR
                    }
                }

            } catch (e: InterruptedIOException) {
                // Call timed out
                currentState.value = ApiResult.TIMEOUT

            } catch (e: Exception) {
                // Other unexpected issues
                listNetworkError.value = e.message.toString()
                // e.message.toString() gives the text "null" when the exception carries no
                // message.
                currentState.value = ApiResult.ERROR
            }
        }
    }

    /**
     * Reports "Success" or "Failure" plus an optional message through the callback on the main
     * thread; the offline case sets currentState to NO_INTERNET and never invokes the callback.
     */
    fun manageListNetwork(id: String, managed: Boolean, callback: ManagePathDataFetched) {
        // Get connectivity manager
        val manager = OPMDelegate.dINSTANCE.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        viewModelScope.launch(Dispatchers.IO) {
            delay(1.seconds)
            // Check for internet connection
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo == null) {
                currentState.value = ApiResult.NO_INTERNET
                return@launch
            }
            try {
            // The id is sent as a one-element array text, for example "42" becomes "[42]".
            val manageListID = "[$id]"

                val data =
                    service.manageNetworkPath(moIds = manageListID, isManaged = managed)
                withContext(Dispatchers.Main) {
                    val jsonResponse = JSONObject(data)
                    val errorObject = jsonResponse.optJSONObject("error")
                    if (errorObject != null) {
                        // optInt yields 0 when the error object has no numeric code, so 0 is
                        // stored in that case.
                        val errorCode = jsonResponse.optJSONObject("error")?.optInt("code")
                        errorCode?.let { manageNetworkErrorCode.intValue = it }
                        // optString returns "" for a missing message, which routes such responses
                        // to the code-based text below.
                        if (jsonResponse.optJSONObject("error")?.optString("message") != "") {
                            callback.onDataFetched("Failure", jsonResponse.optJSONObject("error")?.optString("message"))
                        } else  {
                        // For example {"error":{"code":403}} gives "Error 403", and an error
                        // object without a code gives "Error Unknown error occurred".
                        callback.onDataFetched("Failure", "Error ${jsonResponse.optJSONObject("error")?.optString("code", "Unknown error occurred")}")

                        }
                    } else {
                        callback.onDataFetched("Success")
                    }

                }
            } catch (e: Exception) {
                // Any exception, including a response body that is not a JSON object, is reported
                // as Failure with the exception message.
                withContext(Dispatchers.Main) {
                    callback.onDataFetched("Failure", e.message)
                }
            }
        }
    }

    /**
     * Parses a JSON array of path objects into NetworkPathData. On failure, it reads the text as
     * an {"error":{"message":...}} object instead.
     */
    fun parseListData(jsonString: String): MutableList<NetworkPathData> {
        viewModelScope.launch {
            // Clearing first means earlier entries are gone even when parsing then fails.
            networkPathList.value.clear()
            try {
                val jsonResponse = JSONArray(jsonString)
                listNetworkError.value = ""
                val count = jsonResponse.length()
                // An element that is not an object makes optJSONObject return null, so the next
                // line throws into the fallback; entries added before it stay in the list.
                for (i in 0 until count) {
                    val _data = jsonResponse.optJSONObject(i)
                    val pathName = _data.optString("pathName")
                    val destinationPort = _data.optString("destinationPort")
                    val managed = _data.optString("managed")
                    val displayName = _data.optString("name")
                    val destinationHost = _data.optString("destinationHost")
                    val moID = _data.optString("moID")
                    val status = _data.optString("status")
                    val sourceDisplayName = _data.optString("sourceDisplayName")
                    val probeIDAgent = _data.optString("probeID")
                    // optString returns "" for a missing key, so an empty probeID becomes null
                    // here, and probeDisplayName is treated the same way below.
                    var probeID: String? = null
                    if(probeIDAgent.length>0){
                        probeID = probeIDAgent
                    } else{
                        probeID = null
                    }
                    val probeDisplayName = _data.optString("probeDisplayName")
                    var probeDisplayNameDef: String? = null
                    if(probeDisplayName.length>0){
                        probeDisplayNameDef = probeDisplayName
                    } else{
                        probeDisplayNameDef = null
                    }
                    val networkPathData = NetworkPathData(pathName,destinationPort,sourceDisplayName,managed,displayName,destinationHost,moID, status, probeID, probeDisplayNameDef)
                    networkPathList.value.add(networkPathData)
                }
                currentState.value = ApiResult.SUCCESS
            } catch (e: Exception) {
                try {
                    val failureJson = JSONObject(jsonString)
                    val errorObject = failureJson.optJSONObject("error")
                    // An object without error.message leaves currentState and listNetworkError
                    // unchanged.
                    if (errorObject != null && errorObject.has("message")) {
                        val errorMessage = errorObject.optString("message")
                        listNetworkError.value = errorMessage
                        currentState.value = ApiResult.ERROR
                    }
                } catch (e: Exception) {
                    // Text that is neither an array nor an object only records the parse message;
                    // currentState is not changed here.
                    listNetworkError.value = e.message.toString()
                }
            }
        }

        // Returns the same list instance that networkPathList already holds.
        return networkPathList.value
    }
}
