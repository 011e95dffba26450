/*
 * Handles the buttons of the suppress dialog on an interface details screen and sends the suppress
 * request. Only onPositiveButtonClicked_latest does any work: it checks connectivity, shows the
 * shared progress bar, hides the fragment's floating button and blocks touches. It then launches a
 * coroutine in the fragment's lifecycle scope that calls common_suppress and shows the returned
 * message in a dialog. The fragment supplies the interface name and product context, holds the
 * chosen interval, and reloads through initData after a successful result. Once the request
 * finishes, on success or failure, the coroutine restores the progress bar, the floating button
 * and touch input.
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

import kotlinx.coroutines.launch

import kotlin.jvm.internal.Ref

import org.json.JSONObject

/**
 * The progress bar is held in a Ref, so the listener reads whichever bar the caller has stored
 * there at click time; customproperty is the caller's map, and a failure entry is written into it
 * on error.
 */
class SuppressDialogButtonListener(
    private val suppress_progress: Ref.ObjectRef<ProgressBar>,
    private val fragment: GeneralDetailsFragment,
    private val customproperty: HashMap<String, String>
) :
    OnDialogButtonClickListener {
    /**
     * Cancelling and the older positive callback do nothing here; only the variant taking from, to
     * and the two flags sends a request.
     */
    override fun onNegativeButtonClicked() {
    }

    override fun onPositiveButtonClicked(timeInterval: String) {

    }

    override fun onPositiveButtonClicked_latest(
        timeInterval: String?,
        from: String?,
        to: String?,
        isDevice: Boolean,
        checked: Boolean
    ) {

        // With no connection the request is skipped, and only a toast and hidefloating follow.
        if (OPMUtil.checkNetworkConnection()) {
            try {
                suppress_progress.element?.visibility = View.VISIBLE
                fragment.floating_alarm_suppress?.visibility = View.GONE

                AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Clicked)
                // Block touches on the screen while the suppress request is running
                fragment.activity?.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                )

                // The interval is stored on the fragment before launching, and the coroutine reads
                // it back from there.
                fragment.post_timeinterval = timeInterval

                fragment.lifecycleScope.launch {
                    var jsonResult: String? = null
                    try {
                        // If interface_name is null, no request is made, jsonResult stays null and
                        // only the cleanup at the end runs.
                        fragment.interface_name?.let { interface_name ->
                            jsonResult = if (fragment.post_timeinterval == "-2") {
                                // Only the "-2" interval sends the from and to times; the other
                                // branch sends null for both with the same site rule.
                                APIHelper.service.common_suppress(
                                    name = interface_name,
                                    period = fragment.post_timeinterval!!,
                                    view = "Interfaces",
                                    start_time = from,
                                    end_time = to,
                                    siteName = if (OPMDelegate.dINSTANCE.isProbeSelected == "true" && fragment.product_context.equals(
                                            fragment.resources.getString(R.string.opm_productcontext_central), true
                                        )
                                    ) {
                                        // For a selected probe on the central product context, the
                                        // site name is the text after the last dot of the
                                        // interface name, so "port1.siteA" gives "siteA"; a name
                                        // with no dot is returned whole.
                                        interface_name.substringAfterLast(".")
                                    } else {
                                        null
                                    }
                                )

                            } else {
                                APIHelper.service.common_suppress(
                                    name = interface_name,
                                    period = fragment.post_timeinterval!!,
                                    view = "Interfaces",
                                    start_time = null,
                                    end_time = null,
                                    siteName = if (OPMDelegate.dINSTANCE.isProbeSelected == "true" && fragment.product_context.equals(
                                            fragment.resources.getString(R.string.opm_productcontext_central), true
                                        )
                                    ) {
                                        interface_name.substringAfterLast(".")
                                    } else {
                                        null
                                    }
                                )

                            }
                        }
                        // A body that is not valid JSON throws, and the catch below turns that
                        // into a failure dialog; a body with neither result nor error shows
                        // nothing.
                        jsonResult?.let { json ->
                            val jo = JSONObject(json)
                            if (jo.has("result")) {
                                var jsonMessage: String? = ""
                                val jsonobjResult = jo.optJSONObject("result")
                                if (jsonobjResult != null) {
                                    // Success is reported only when result carries a message; the
                                    // fragment then reloads its data through initData.
                                    if (jsonobjResult.has("message")) {
                                        jsonMessage = jsonobjResult.optString("message")
                                        UIUtil.INSTANCES.showDialog(
                                            fragment.activity,
                                            "Suppress",
                                            jsonMessage
                                        )
                                        fragment.initData()
                                        AppticsEvents.addEvent(ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Success)
                                    }
                                }
                            } else if (jo.has("error")) {
                                // The message defaults to an empty string, so the failure dialog
                                // still appears when error has no message.
                                var jsonMessage = ""
                                val jsonobjError = jo.optJSONObject("error")
                                if (jsonobjError != null) {
                                    if (jsonobjError.has("message")) {
                                        jsonMessage = jsonobjError.getString("message")
                                    }
                                }
                                UIUtil.INSTANCES.showDialog(
                                    fragment.activity,
                                    "Suppress Interface Failed",
                                    jsonMessage
                                )
                                // The failure reason is written into the shared map under this key
                                // before the map is sent with the analytics event.
                                customproperty["Interface Detail Page"] = OPMUtil.customMessage(jsonMessage)
                                AppticsEvents.addEvent(
                                    ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed,
                                    customproperty.asJson()
                                )
                            }
                        }
                    } catch (e: Exception) {

                        UIUtil.INSTANCES.showDialog(fragment.activity, "Suppress Interface Failed", e.message)
                        customproperty["Interface Detail Page"] = OPMUtil.customMessage(e.message.toString())
                        AppticsEvents.addEvent(
                            ZAEvents.Monitoring_InterfaceDetails.ZA_Suppress_Interface_Failed,
                            customproperty.asJson()
                        )
                    }
                    // These steps come after the try and catch, so the progress bar is hidden, the
                    // floating button shown again and touch input re-enabled on success and on
                    // failure alike.
                    fragment.hidefloating()
                    suppress_progress.element?.visibility = View.GONE
                    fragment.floating_alarm_suppress?.visibility = View.VISIBLE
                    fragment.activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
                }

            } catch (e: Exception) {

            }

        } else {
            // The toast needs an attached activity, while hidefloating is called either way.
            if (fragment.activity != null) {
                UIUtil.INSTANCES.showToastError(fragment.activity, fragment.activity!!.getString(R.string.no_network))
            }
            fragment.hidefloating()
        }

    }
}
