/*
 * Runs the confirm action of a suppress dialog for an interface on a details screen. It checks the
 * network, shows a progress bar, blocks touches, and sends a suppress request for the fragment's
 * interface from a coroutine on the fragment's lifecycle scope. The JSON reply decides the
 * outcome. A "result" message is shown and the fragment reloads its data. An "error" message, or
 * any thrown exception, is shown as a failure and logged as an analytics event. Afterwards the
 * progress bar is hidden, the suppress button comes back and touches work again; with no network
 * only a toast appears.
 */
package com.calvodex.opm.android.fragments

import android.view.View
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.lifecycle.lifecycleScope
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.APIHelper
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import com.calvodex.opm.android.utils.UIUtil
import com.calvodex.opm.android.utils.extensions.asJson
import com.calvodex.opm.android.views.OnDialogButtonClickListener
import com.zoho.apptics.analytics.AppticsEvents
import com.zoho.apptics.analytics.ZAEvents
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.HashMap

/**
 * The progress bar is read through a Ref.ObjectRef, so whatever bar the wrapper holds when the
 * button is pressed is the one shown and hidden. The customProperties map is the caller's own
 * object, so the failure text written into it stays visible to the caller.
 */
class InterfaceSuppressListener(
    private val suppressProgress: Ref.ObjectRef<ProgressBar>,
    private val fragment: GeneralDetailsFragment,
    private val customProperties: HashMap<String, String>
) : OnDialogButtonClickListener {
    override fun onPositiveButtonClicked(timeInterval: String) {
    }

    /**
     * The from and to values reach the request only when timeInterval is "-2".
     */
    override fun onPositiveButtonClicked_latest(
        timeInterval: String?,
        from: String?,
        to: String?,
        isDevice: Boolean,
        checked: Boolean
    ) {
        if (OPMUtil.checkNetworkConnection()) {
            try {
                suppressProgress.element?.visibility = View.VISIBLE
                fragment.floating_alarm_suppress?.visibility = View.GONE
                AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Clicked)
                // Block touches on the screen while the suppress request runs
                fragment.activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )
                // The interval is stored on the fragment and read back inside the coroutine. If
                // timeInterval is null, the `!!` below throws, and the inner catch reports it as a
                // failed suppress.
                fragment.post_timeinterval = timeInterval
                fragment.lifecycleScope.launch {
                    try {
                        // If the fragment has no interface name, no request is sent, but the UI is
                        // still restored afterwards.
                        fragment.interface_name?.let {
                            var respSuppress: String? = null

                            // For "-2" the from and to range is passed to the request. Every other
                            // interval sends null for both.
                            if(fragment.post_timeinterval == "-2"){
                                var device_id: String? = null
                                if((OPMDelegate.dINSTANCE.isProbeSelected=="true") && fragment.product_context.equals(fragment.resources.getString(R.string.opm_productcontext_central),true)){
                                    // The device id is the text after the last dot of the
                                    // interface name, so "x.y.42" gives "42". A name without a dot
                                    // is used whole.
                                    device_id = it.substringAfterLast(".")
                                }
                                respSuppress = APIHelper.service.common_suppress(it,fragment.post_timeinterval!!,"Interfaces",from,to,null,device_id)
                            }
                            else{
                                var device_id: String? = null
                                if((OPMDelegate.dINSTANCE.isProbeSelected=="true") && fragment.product_context.equals(fragment.resources.getString(R.string.opm_productcontext_central),true)){
                                    device_id = it.substringAfterLast(".")
                                }
                                respSuppress = APIHelper.service.common_suppress(it,fragment.post_timeinterval!!,"Interfaces",null,null,null,device_id)
                            }
                            // A null reply, or JSON holding neither "result" nor "error", shows
                            // nothing and goes straight to cleanup.
                            if (respSuppress != null) {
                                val json = JSONObject(respSuppress)
                                if (json.has("result")) { // no i18n
                                    val result = json.optJSONObject("result")
                                    if (result != null && result.has("message")) { // no i18n
                                        val message = result.optString("message")
                                        UIUtil.INSTANCES.showDialog(fragment.activity, "Suppress", message)
                                        // The fragment reloads so the screen shows the new
                                        // suppressed state.
                                        fragment.initData()
                                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Success)
                                    }
                                } else if (json.has("error")) { // no i18n
                                    // If the error object has no message, the dialog and the
                                    // analytics property get an empty string.
                                    var message = ""
                                    val error = json.optJSONObject("error")
                                    if (error != null && error.has("message")) { // no i18n
                                        message = error.getString("message") // no i18n
                                    }
                                    UIUtil.INSTANCES.showDialog(fragment.activity, "Suppress Interface Failed", message)
                                    customProperties["Interface Detail Page"] = OPMUtil.customMessage(message)
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed,customProperties.asJson())

                                }
                            }
                        }
                    } catch (e: Exception) {
                        UIUtil.INSTANCES.showDialog(
                            fragment.activity,
                            "Suppress Interface Failed",
                            e.message
                        )
                        customProperties["Interface Detail Page"] =
                            OPMUtil.customMessage(e.message.toString())
                        AppticsEvents.addEvent(
                            ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed,
                            customProperties.asJson()
                        )
                    }
                    // This runs after success and after any caught failure. The clearFlags call
                    // undoes the touch block set above; without it the screen would stay
                    // untouchable.
                    fragment.hidefloating()
                    suppressProgress.element?.visibility = View.GONE
                    fragment.floating_alarm_suppress?.visibility = View.VISIBLE
                    fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }
            } catch (ex: Exception) {
            }
        } else {
            // The activity may be null when the fragment is detached, so the toast is skipped
            // then.
            if (fragment.activity != null) {
                UIUtil.INSTANCES.showToastError(fragment.activity, fragment.activity!!.getString(R.string.no_network))
            }
            fragment.hidefloating()
        }
    }

    override fun onNegativeButtonClicked() {
    }

}
