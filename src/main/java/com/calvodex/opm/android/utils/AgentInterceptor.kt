/*
 * An OkHttp interceptor that sends each outgoing request to the URL returned by
 * OPMUtil.getModifiedUrl and sets a fixed User-Agent on it. It also adds identification headers,
 * chosen by the app build number from OPMDelegate and by whether the request is a
 * "getConfiguration" form call. Before rewriting, a request whose first header value is
 * "AlarmWidget" is flagged as coming from the widget, and that flag is passed to the URL rewrite.
 * The first "getConfiguration" call on a stored build of 126278 or later also records a one-time
 * analytics event and persists a flag for it.
 */
package com.calvodex.opm.android.utils

import android.content.Context
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import java.net.URL
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Response

class AgentInterceptor : Interceptor {

    val userAgent = "OpManagerMobileAppAndroid"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url
        var originalRequest = request
        var fromWidget = false
        // Only the first header's value is checked, so a request with no headers is treated as not
        // coming from the widget.
        if (request.headers.size > 0){
            fromWidget = request.headers.value(0) == "AlarmWidget"
        }
        val modifiedUrl = URL(OPMUtil.getModifiedUrl(url.newBuilder().build().toUrl(), fromWidget))
        // From build 128678 upward this returns early with the "appkey" header, skipping the
        // getConfiguration check and the analytics event below.
        if(OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128678){
            val apiKey = LoginModuleUtil.getAppKeyFromLoginModule()
            return chain.proceed(originalRequest.newBuilder().header("ITOM-APP-INFO",LoginModuleUtil.getUniqueIdForApp()).header("User-Agent", userAgent)
                .header("appkey",apiKey)
                .url(modifiedUrl).build())
        }
        // Matches only a form body whose first field's encoded value is "getConfiguration";
        // non-form or empty bodies go to the plain branch.
        if ((request.body as? FormBody)?.takeIf { it.size > 0 }?.encodedValue(0)=="getConfiguration") {
            // A missing or non-numeric stored build number becomes 0, which takes the branch
            // without ITOM-APP-INFO.
            val buildNum = LoginHelper.readEncryptedValue(OPMDelegate.dINSTANCE as Context, "build_no", "").toIntOrNull() ?: 0
            if(buildNum >= 126278) {
                // The analytics event fires only while the stored flag is still "false"; writing
                // "true" afterwards keeps it from repeating.
                if (OPMDelegate.dINSTANCE.readEncryptedValue("ITOM_APP_INFO_HEADER_SENT", "false")=="false") {
                    AppticsEvents.addEvent(ZAEvents.ZA_ITOM_APP_INFO.SENT)
                    OPMDelegate.dINSTANCE.writeSharedPreferences("ITOM_APP_INFO_HEADER_SENT","true")
                }
                originalRequest = if(OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128100){
                    request.newBuilder().header("ITOM-APP-INFO",LoginModuleUtil.getUniqueIdForApp()).header("User-Agent", userAgent)
                        .header("apiKey", APIHelper.getApiKey())
                        .url(modifiedUrl).build()
                } else {
                    request.newBuilder().header("ITOM-APP-INFO",LoginModuleUtil.getUniqueIdForApp()).header("User-Agent", userAgent).url(modifiedUrl).build()
                }
            } else {
                originalRequest = if(OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128100){
                    request.newBuilder().header("User-Agent", userAgent).header("apiKey", APIHelper.getApiKey()).url(modifiedUrl).build()
                } else {
                    request.newBuilder().header("User-Agent", userAgent).url(modifiedUrl).build()
                }
            }
        } else {
            originalRequest = if(OPMDelegate.dINSTANCE.getBuildNumFromApp() >= 128100){
                request.newBuilder().header("User-Agent", userAgent).header("apiKey", APIHelper.getApiKey()).url(modifiedUrl).build()
            } else {
                request.newBuilder().header("User-Agent", userAgent).url(modifiedUrl).build()
            }
        }

        return chain.proceed(originalRequest)
    }

}
