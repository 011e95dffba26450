/*
 * Handles the confirm button of a suppress dialog on the device details screen. It stores the
 * chosen interval and dates on the fragment, calls the suppress API inside the fragment's
 * lifecycle coroutine, then parses the reply into a dialog and an analytics event. The custom
 * property map and the fallback JSON are read through Ref.ObjectRef holders, so the values used
 * are whatever each holder contains when the click arrives. Failure paths write a reason into the
 * map under "DeviceDetail Page" before logging the failed event.
 */
package com.calvodex.opm.android.fragments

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
import org.json.JSONObject
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * id is the view or menu id that opened the dialog and decides whether the request is sent as a
 * device-targeted suppress.
 */
class SuppressRequestListener(
    private val fragment: DeviceDetailsFragment,
    private val customproperty: Ref.ObjectRef<HashMap<String, String>>,
    private val deviceName: String?,
    private val jsonObject: Ref.ObjectRef<JSONObject>,
    private val id: Int
) : OnDialogButtonClickListener {
    /**
     * Wraps plain values in new holders; the map object is still the caller's, but reassigning the
     * caller's variable later will not reach this listener.
     */
    constructor(fragment: DeviceDetailsFragment, customproperty: HashMap<String, String>, deviceName: String?, jsonObject: JSONObject?, id: Int) :
        this(fragment, Ref.ObjectRef<HashMap<String, String>>().apply { element = customproperty }, deviceName, Ref.ObjectRef<JSONObject>().apply { element = jsonObject }, id)
    /**
     * Only onPositiveButtonClicked_latest does any work; the older positive callback and the
     * cancel callback are left empty.
     */
    override fun onPositiveButtonClicked(timeInterval: String) {}
    override fun onNegativeButtonClicked() {}
    override fun onPositiveButtonClicked_latest(
        timeInterval: String?,
        from_date: String?,
        to_date: String?,
        isDevice: Boolean,
        isInterfaceIncluded: Boolean
    ) {
        // When offline no request is sent; the else branch shows a toast and logs a failed event.
        if (OPMUtil.checkNetworkConnection()) {
            try {
                // These are stored on the fragment first because the coroutine reads
                // fragment.from, fragment.to and fragment.post_timeinterval rather than the
                // parameters.
                fragment.from = from_date
                fragment.to = to_date
                fragment.post_timeinterval = timeInterval
                // The coroutine is tied to the fragment's lifecycle; the outer catch only sees
                // exceptions thrown before launch returns, while request and parsing errors go to
                // the inner catch.
                fragment.lifecycleScope.launch {
                    try {
                        // With a null deviceName nothing is sent and no dialog or event appears.
                        deviceName?.let { name ->
                            var targetType: String? = null
                            var suppressInterface: String? = null
                            // Only newer server builds take a target type when suppressing a device
                            if ((id == R.id.action_suppress || id == R.id.suppress_layout) && fragment.buildnumber!!.toInt() >= 127256) {
                                targetType = "Devices"
                                suppressInterface = isInterfaceIncluded.toString()
                            }
                            // Only an interval of "-2" sends the from and to dates; every other
                            // interval sends null for both.
                            val jsonResponse = if (fragment.post_timeinterval.equals("-2")) {
                                APIHelper.service.common_suppress(
                                    name,
                                    fragment.post_timeinterval!!,
                                    targetType,
                                    fragment.from,
                                    fragment.to,
                                    suppressInterface,
                                    if (OPMDelegate.dINSTANCE.isProbeSelected.equals("true") && fragment.product_context.equals(fragment.resources.getString(
                                            R.string.opm_productcontext_central
                                        ), ignoreCase = true)
                                    ) name.substringAfterLast(".") else null
                                )
                            } else {
                                APIHelper.service.common_suppress(
                                    name,
                                    fragment.post_timeinterval!!,
                                    targetType,
                                    null,
                                    null,
                                    suppressInterface,
                                    if (OPMDelegate.dINSTANCE.isProbeSelected.equals("true") && fragment.product_context.equals(
                                            fragment.resources.getString(R.string.opm_productcontext_central),
                                            ignoreCase = true
                                        )
                                    ) name.substringAfterLast(".") else null
                                )
                            }
                            // A null reply is ignored; a reply that is not a JSON object makes
                            // JSONObject throw into the inner catch.
                            jsonResponse?.let {
                                val json = JSONObject(it)
                                if (json.has("result")) {
                                    val result = json.optJSONObject("result")
                                    // A result without a "message" key shows nothing and does not
                                    // refresh the fragment.
                                    result?.let { resultObj ->
                                        if (resultObj.has("message")) {
                                            UIUtil.INSTANCES.showDialog(
                                                fragment.activity,
                                                "Suppress Action",
                                                resultObj.optString(
                                                    "message"
                                                )
                                            )
                                            // Reloads the fragment's data so the screen reflects
                                            // the suppressed state.
                                            fragment.initData()
                                            AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Success)
                                        }
                                    }
                                } else if (json.has("error")) {
                                    // Starts empty so the dialog still opens when the error object
                                    // or its message is missing.
                                    var message = ""
                                    val errorObj = json.optJSONObject("error")
                                    if (errorObj != null) {
                                        if (errorObj.has("message")) {
                                            message = errorObj.getString("message")
                                        }
                                    }
                                    UIUtil.INSTANCES.showDialog(
                                        fragment.activity,
                                        "Suppress Action",
                                        message
                                    )
                                    // The same message shown to the user is attached to the failed
                                    // event's properties.
                                    customproperty.element!!.put("DeviceDetail Page", message)
                                    AppticsEvents.addEvent(
                                        ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,
                                        customproperty.element!!.asJson()
                                    )
                                } else {
                                    // When the reply has neither "result" nor "error", the JSON
                                    // handed to the constructor is checked instead, and a dialog
                                    // plus a success event follow only when its error code equals
                                    // 5000.
                                    jsonObject.element?.let { obj ->
                                        val errorObj = obj.optJSONObject("error")
                                        errorObj?.let { err ->
                                            if (err.optInt("code") == 5000) {
                                                UIUtil.INSTANCES.showDialog(
                                                    fragment.activity,
                                                    "Suppres Action",
                                                    jsonObject.element!!.optJSONObject("error")
                                                        ?.optString("message")
                                                )
                                                AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Success)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Any failure in the request or parsing ends here, showing the exception
                        // message and logging a failed event.
                        UIUtil.INSTANCES.showDialog(
                            fragment.activity,
                            "Suppress Action",
                            e.message
                        )
                        customproperty.element!!.put("DeviceDetail Page", e.message.toString())
                        AppticsEvents.addEvent(
                            ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,
                            customproperty.element!!.asJson()
                        )
                    }
                }
            } catch (e: Exception) {
                // A synchronous exception without a message is swallowed with no dialog or event.
                e.message?.let {
                    UIUtil.INSTANCES.showDialog(fragment.requireActivity(), "Suppress Action", e.message)
                    customproperty.element!!.put("DeviceDetail Page", e.message.toString())
                    AppticsEvents.addEvent(
                        ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,
                        customproperty.element!!.asJson()
                    )
                }
            }
        } else {
            // The no-network string is both shown and recorded as the failure reason.
            UIUtil.INSTANCES.showToastError(fragment.requireActivity(), fragment.requireActivity().getString(R.string.no_network))
            customproperty.element!!.put("DeviceDetail Page", fragment.requireActivity().getString(R.string.no_network))
            AppticsEvents.addEvent(
                ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,
                customproperty.element!!.asJson()
            )
        }
    }
}
