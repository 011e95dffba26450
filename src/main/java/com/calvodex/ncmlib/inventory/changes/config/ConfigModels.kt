package com.calvodex.ncmlib.inventory.changes.config

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.calvodex.ncmlib.Utils.NCMUtil
import com.calvodex.ncmlib.api.APIResultWrapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Names and versions of the two compared configurations; diffLimitMsg when the diff was cut short. */
data class ConfigData(
    val diffLimitMsg: String?,
    val leftResourceName: String,
    val leftVersionNo: String,
    val rightResourceName: String,
    val rightVersionNo: String
)

data class CompareDevices(val resourceName: String, val resourceId: String)

/** A version (Running/Startup: number and id) or a draft (name and id) of a device's configuration. */
data class CompareVersions(val versionNo: String, val versionId: String, val draftName: String, val draftId: String)

/** The two sides of a diff: a version or draft id and its type (VERSION or DRAFT) each. */
data class ConfigNavData(val isPrev: Boolean, val leftConfigId: String, val leftConfigType: String, val rightConfigId: String, val rightConfigType: String)

/** One line of a side-by-side diff; a style class marks a line as added, deleted or modified. */
data class ConfigListItemLandscape(val leftSideData: String, val rowCount: Int, val rightSideData: String, val leftStyleClass: String?, val rightStyleClass: String?)

/** Parses getConflictDiffdetails into the header data and the lines. */
fun parseConfigDiff(response: JSONObject): Pair<ConfigData, List<ConfigListItemLandscape>> {
    val rows = response.optJSONArray("rows")
    val lines = List(rows?.length() ?: 0) {
        val r = rows!!.getJSONObject(it)
        ConfigListItemLandscape(r.optString("left"), r.optInt("row", it + 1), r.optString("right"),
            r.optString("leftClass").ifEmpty { null }, r.optString("rightClass").ifEmpty { null })
    }
    return Pair(ConfigData(response.optString("diffLimitMsg").ifEmpty { null }, response.optString("leftResourceName"), response.optString("leftVersionNo"),
        response.optString("rightResourceName"), response.optString("rightVersionNo")), lines)
}

/** The diff that the compare screen fetched last, for the diff viewer it opens. */
object ConfigDataManager {
    private var configData: ConfigData? = null
    var rows: List<ConfigListItemLandscape> = emptyList()
    var navData: ConfigNavData? = null

    fun setConfigData(data: ConfigData, lines: List<ConfigListItemLandscape>, nav: ConfigNavData) {
        configData = data
        rows = lines
        navData = nav
    }

    fun getConfigData(): ConfigData = configData ?: throw IllegalStateException("No Data Available")
}

/** The diff shown by the viewer and its line filters (all lines, or only added/modified/deleted). */
class AllConfigViewModel : ViewModel() {
    enum class ApiResult { LOADING, SUCCESS, ERROR }

    private val scope = CoroutineScope(Dispatchers.IO)
    private val _currentState = MutableStateFlow(ApiResult.LOADING)
    val currentState: StateFlow<ApiResult> = _currentState.asStateFlow()
    private val _data = MutableStateFlow<List<ConfigData>>(emptyList())
    val data: StateFlow<List<ConfigData>> = _data.asStateFlow()
    private val rows = mutableStateOf<List<ConfigListItemLandscape>>(emptyList())
    var errorMessage = ""

    override fun onCleared() {
        scope.cancel()
        super.onCleared()
    }

    val added: MutableState<Boolean> = mutableStateOf(true)
    val modified: MutableState<Boolean> = mutableStateOf(true)
    val deleted: MutableState<Boolean> = mutableStateOf(true)
    val diffOnlyClicked: MutableState<Boolean> = mutableStateOf(false)
    val allLinesClicked: MutableState<Boolean> = mutableStateOf(true)
    val selectedRowCount: MutableState<String> = mutableStateOf("")

    /** The lines the filters let through. */
    val landscapeData: List<Any>
        get() = if (allLinesClicked.value) rows.value else rows.value.filter { line ->
            val classes = listOf(line.leftStyleClass, line.rightStyleClass)
            (added.value && "diffNewLine" in classes) || (deleted.value && "diffDeletedLine" in classes) || (modified.value && "diffModifiedLine" in classes)
        }

    fun countOf(styleClass: String) = rows.value.count { it.leftStyleClass == styleClass || it.rightStyleClass == styleClass }

    /** Fetches the diff of the two sides, or (nav null) takes the one the compare screen fetched. */
    fun getConfigData(nav: ConfigNavData?) {
        if (nav == null) {
            rows.value = ConfigDataManager.rows
            _data.value = runCatching { listOf(ConfigDataManager.getConfigData()) }.getOrDefault(emptyList())
            _currentState.value = ApiResult.SUCCESS
            return
        }
        _currentState.value = ApiResult.LOADING
        scope.launch {
            val result = APIResultWrapper.makeAPICall(false) {
                val response = JSONObject(NCMUtil.apiService.getConfigData(left_config_type = nav.leftConfigType, left_config_id = nav.leftConfigId,
                    right_config_type = nav.rightConfigType, right_config_id = nav.rightConfigId))
                val error = APIResultWrapper.fetchErrorMessageFromResponse(response)
                if (error.isNotEmpty()) APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, error) else APIResultWrapper.Success(parseConfigDiff(response))
            }
            if (result is APIResultWrapper.Success) {
                rows.value = result.data.second
                _data.value = listOf(result.data.first)
                _currentState.value = ApiResult.SUCCESS
            } else {
                errorMessage = (result as? APIResultWrapper.Error)?.message ?: ""
                _currentState.value = ApiResult.ERROR
            }
        }
    }
}

/** Follows the first visible line: shows the go-to-top button past the first line and keeps the position. */
class GoToTopCollector(
    private val goToTopVisible: MutableState<Boolean>,
    private val viewModel: AllConfigViewModel,
    private val previousScrollPosition: MutableState<Int>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        goToTopVisible.value = value > 0
        previousScrollPosition.value = value
    }
}
