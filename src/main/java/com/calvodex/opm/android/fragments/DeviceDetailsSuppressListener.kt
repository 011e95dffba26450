/*
 * Sends a suppress request for one device when the user confirms the suppress dialog on the device
 * details screen, then reports the outcome. The positive callback first checks the network. It
 * then copies the chosen interval and dates onto the fragment and launches a coroutine in the
 * fragment's lifecycle scope, which calls the suppress service and parses the JSON reply. A
 * success message is shown in a dialog, reloads the fragment through initData and logs a success
 * event. Errors and exceptions are shown and logged as failures, with the message stored under
 * "DeviceDetail Page" in the shared custom property map. The other two dialog callbacks do
 * nothing.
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
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * The Ref holders give this listener the same property map and fallback JSON object that the
 * caller holds, so changes made through element are seen on both sides.
 */
class DeviceDetailsSuppressListener(private val fragment: DeviceDetailsFragment, private val customProperty: Ref.ObjectRef<java.util.HashMap<String, String>>, private val deviceName:String?, private val jsonObject: Ref.ObjectRef<JSONObject>, private val id:Int): OnDialogButtonClickListener {
    override fun onPositiveButtonClicked(timeInterval: String) {
        // Not used
    }

    override fun onNegativeButtonClicked(){
        // Not used
    }

    override fun onPositiveButtonClicked_latest(timeInterval: String?, from_date: String?, to_date: String?, isDevice: Boolean, isInterfaceIncluded: Boolean) {
        if(OPMUtil.checkNetworkConnection()){
            try {
                // These values are stored on the fragment because the coroutine below reads the
                // interval and dates back from there.
                fragment.from = from_date
                fragment.to = to_date
                fragment.post_timeinterval = timeInterval
                // Because launch returns at once, any failure inside this block is caught by the
                // inner catch, not by the outer one.
                fragment.lifecycleScope.launch {
                    try{

                        var res:String? = null
                        if(deviceName != null){
                            // The category "Devices" is sent only for the suppress menu action
                            // when the build number is at least 127256; otherwise it is null, and
                            // interfaceIncluded then stays null too.
                            val category = if(id == R.id.action_suppress && fragment.buildnumber!!.toInt() >= 127256) "Devices" else null
                            val interfaceIncluded: String? = if(category != null) isInterfaceIncluded.toString() else null
                            // Only the "-2" interval sends the from and to dates; any other
                            // interval sends just the interval itself.
                            if(fragment.post_timeinterval == "-2"){
                                // When a probe is selected and the product context matches the
                                // central context string, siteName is the text after the last dot
                                // of the device name, so "router.siteA" gives "siteA".
                                res = APIHelper.service.common_suppress(deviceName,fragment.post_timeinterval!!,category, fragment.from,fragment.to, isInterface = interfaceIncluded, siteName = if(OPMDelegate.dINSTANCE.isProbeSelected == "true" && fragment.product_context.equals(fragment.resources.getString(R.string.opm_productcontext_central),true)) deviceName.substringAfterLast(".") else null)
                            }else{
                                res = APIHelper.service.common_suppress(deviceName,fragment.post_timeinterval!!,category, isInterface = interfaceIncluded, siteName = if(OPMDelegate.dINSTANCE.isProbeSelected == "true" && fragment.product_context.equals(fragment.resources.getString(R.string.opm_productcontext_central),true)) deviceName.substringAfterLast(".") else null)
                            }
                        }
                        // A null device name leaves res null, so nothing is shown or logged.
                        if(res == null){
                            return@launch
                        }
                        val resJson = JSONObject(res)
                        // A "result" key is checked before "error"; a result without a message
                        // shows nothing and does not reload.
                        if(resJson.has("result")){
                            val result = resJson.optJSONObject("result")
                            if(result != null){
                                if(result.has("message")){
                                    val msg = result.optString("message")
                                    UIUtil.INSTANCES.showDialog(fragment.activity,"Suppress Action",msg)
                                    fragment.initData()
                                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Success)
                                }
                            }

                        }else if (resJson.has("error")){
                            // Stays empty when the error object or its message is missing, so an
                            // empty dialog is shown.
                            var msg = ""
                            val error = resJson.optJSONObject("error")
                            if(error != null){
                                if(error.has("message")) {
                                    msg = error.getString("message")
                                }
                            }
                            UIUtil.INSTANCES.showDialog(fragment.activity,"Suppress Action",msg)
                            customProperty.element.put("DeviceDetail Page",msg)
                            AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,customProperty.element.asJson())
                        }else if(jsonObject.element!=null){
                            val optJsonError = jsonObject.element.optJSONObject("error")
                            if(optJsonError?.optInt("code")==5000){
                                UIUtil.INSTANCES.showDialog(fragment.activity,"Suppres Action",jsonObject.element.optJSONObject("error")?.optString("message"))
                                AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Success)
                            }
                        }
                    }catch (e:java.lang.Exception){
                        UIUtil.INSTANCES.showDialog(fragment.activity, "Suppress Action", e.message)
                        customProperty.element.put("DeviceDetail Page",e.message.toString())
                        AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,customProperty.element.asJson())
                    }


                }

            }catch (e:Exception){
                // Covers failures before the coroutine starts; an exception with a null message is
                // neither shown nor logged.
                if(e.message != null){
                    UIUtil.INSTANCES.showDialog(fragment.requireActivity(),"Suppress Action",e.message)
                    customProperty.element.put("DeviceDetail Page",e.message.toString())
                    AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,customProperty.element.asJson())
                }
            }

        }else{
            // Without a network only a toast is shown, but the attempt is still logged as a
            // failure.
            UIUtil.INSTANCES.showToastError(fragment.requireActivity(),fragment.requireActivity().getString(R.string.no_network))
            customProperty.element.put("DeviceDetail Page",fragment.requireActivity().getString(R.string.no_network))
            AppticsEvents.addEvent(ZAEvents.Monitoring_DeviceDetails.ZA_Suppress_Device_Failed,customProperty.element.asJson())
        }

    }

}
