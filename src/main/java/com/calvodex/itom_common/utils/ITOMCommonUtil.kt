package com.calvodex.itom_common.utils

import android.app.Application
import com.calvodex.itom_common.utils.api.ITOMCommonApiService
import retrofit2.Retrofit

/** Hooks the shared screens (PDF viewer) need from the app: analytics and an expired key. */
interface ITOMCommonUtilCallback {
    fun addEventToApptics(event: String, properties: HashMap<String, String>? = null) {}
    fun onAPIKeyExpired() {}
}

/** State of the shared itom screens: the application, the server's HTTP service, the app's hooks. */
object ITOMCommonUtil {
    lateinit var application: Application
        private set
    lateinit var apiService: ITOMCommonApiService
        private set
    var callback: ITOMCommonUtilCallback? = null

    fun init(application: Application, callback: ITOMCommonUtilCallback?) {
        this.application = application
        this.callback = callback
    }

    fun setApiData(retrofit: Retrofit) {
        apiService = retrofit.create(ITOMCommonApiService::class.java)
    }
}
