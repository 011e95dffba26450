/*
 * Loads the server's licence summary into a StateFlow and into a "used of purchased" text
 * LiveData. The load starts from init unless the user is on a probe server; in that case
 * licenseData stays Loading until fetchLicenceData is called. Each fetch initializes APIHelper if
 * needed and takes its service. It then parses the JSON and publishes Success for an empty
 * message, or Error for a non-empty message or a thrown exception.
 */
package com.calvodex.opm.android.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calvodex.itom_common.utils.common.UserInfo
import com.calvodex.ncmlib.api.APIResultWrapper
import com.calvodex.opm.android.utils.APIHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class LicenceManageViewModel : ViewModel() {
    /**
     * This is assigned inside fetchLicenceData before first use; reading it before then throws.
     */
    lateinit var apiService: APIHelper.OverviewListApi
    val viewModelScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Shows "0 of 0" until a successful fetch overwrites it, and is not reset on error.
     */
    private val _usedAndPurchasedCount = MutableLiveData("0 of 0")
    val usedAndPurchasedCount: LiveData<String> get() = _usedAndPurchasedCount

    private val _licenseData =
        MutableStateFlow<APIResultWrapper<LicenseInfo>>(APIResultWrapper.Loading)
    val licenseData: StateFlow<APIResultWrapper<LicenseInfo>> = _licenseData.asStateFlow()

    init {
        // licence data is only fetched when not on a probe server
        if (!UserInfo.OPM.isProbeServer()) {
            fetchLicenceData()
        }
    }

    fun fetchLicenceData() {
        _licenseData.value = APIResultWrapper.Loading
        viewModelScope.launch {
            try {
                if (!APIHelper.isServiceInitialized()) {
                    APIHelper.initialize()
                }
                apiService = APIHelper.service
                _licenseData.value = APIResultWrapper.makeAPICall {
                    val jsonString = apiService.getLicenseInfoDetails()
                    val licenceModel = LicenceModel(JSONObject(jsonString))

                    if (licenceModel.message.isEmpty()) {
                        // Inside with, the count fields refer to licenseInfo. The text uses
                        // postValue because this block runs on an IO thread; for example, 12 used
                        // and 50 licensed gives "12 of 50".
                        with(licenceModel.licenseInfo) {

                            //display used and purchased element count
                            _usedAndPurchasedCount.postValue("$usedElementsCount of $licensedElementsCount")

                            APIResultWrapper.Success(this)
                        }
                    } else {
                        APIResultWrapper.Error(APIResultWrapper.ErrorType.API_ERROR, licenceModel.message)
                    }
                }
            } catch (e: Exception) {
                // Exceptions that reach here, such as one from initialize, become an Error, with
                // "Error" as the text when there is no localized message.
                _licenseData.value = APIResultWrapper.Error(
                    APIResultWrapper.ErrorType.API_ERROR,
                    e.localizedMessage ?: "Error"
                )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }


}
