package com.calvodex.opm.android.fragments

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.OPMDelegate
import com.calvodex.opm.android.utils.OPMUtil
import java.net.URLDecoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

/**
 * Shows the push-notification settings built from the server response and mirrors them into shared
 * preferences.
 */
class NotificationFragment : BaseFragment() {

    private var notext: LinearLayout? = null
    private var main_notify_option: LinearLayout? = null
    private var opmUtil = OPMUtil
    private var opmDelegate = OPMDelegate.dINSTANCE
    private var allowSwitchLocal: Boolean = false
    private var changed : Boolean = false
    private var loadingView: View? = null
    private  var selectedDevices =  mutableListOf<String>()
    private var to_api_selectedDevices = mutableListOf<String>()
    private var unchanged_selectedDevices = mutableListOf<String>()
    private var length : Int = 0
    private var height : Int = 0

    // Returns the importance of the notification channel whose id contains the severity, or 0 if there is none.
    private fun checkSilentorNot(severity : String): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = OPMDelegate.dINSTANCE.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            var channel_id = severity
            val list_channels = notificationManager.notificationChannels

            for(i in list_channels.indices){
                // The first channel whose id contains the severity wins. If none matches, the
                // severity itself is tried as the channel id.
                if(list_channels[i].id.contains(severity)){
                    channel_id = list_channels[i].id
                    break
                }
            }

            // Returns 0 when no channel exists under the chosen id.
            return if (notificationManager.getNotificationChannel(channel_id) != null){
                notificationManager.getNotificationChannel(channel_id).importance
            } else {
                0 //no channel found for this severity
            }
        }
        return 0 //notification channels are not supported below Oreo
    }

    private fun common_click_navigateToNotificationChannel(
        customPopupDialogShown: MutableState<Boolean>,
        severeText: String,
        severeSwitch: String?,
        response: JSONObject
    ) {
        // While the learn-more popup is showing, a tap only dismisses it and does not navigate.
        if (!customPopupDialogShown.value) {
            navigateToNotificationChannelSettings(severeText, severeSwitch, response)
        } else {
            customPopupDialogShown.value = false
        }
    }

    @Composable
    private fun divider(modifier:Modifier,dp: Dp){
        Divider(
            modifier = modifier,
            thickness = dp,
            color = colorResource(id = R.color.compose_divider_color)
        )
    }

    private fun navigateToNotificationChannelSettings(severeText: String, severeSwitch: String?,response:JSONObject?){
        val notificationChannelSetting = NotificationChannelSetting()

        val bundle = Bundle().apply {
            // Any value other than exactly "Off", including null, counts as enabled.
            putBoolean("severitySettingStatus", severeSwitch!="Off")
            putString("severitySetting", severeText)
            putString(
                "severitySettingTone",
                URLDecoder.decode(getsoundName(severeText), "UTF-8")
            )
            putString("notification_response",response?.toString())
        }
        notificationChannelSetting.arguments = bundle

        // add keeps this fragment underneath, and the back-stack entry lets Back return to it.
        requireActivity().supportFragmentManager.beginTransaction().add(R.id.nfragment, notificationChannelSetting).addToBackStack(null).commit()
    }


    private fun checkNotificationSettings(response: JSONObject) {
        if (!opmUtil.checkNetworkConnection()) {
            Toast.makeText(requireContext(), "No Internet Connection", Toast.LENGTH_SHORT).show()
            notext?.visibility = View.VISIBLE
            // notext must already be set here, because the non-null assertion throws otherwise.
            notext!!.minimumHeight = height
            main_notify_option?.visibility = View.GONE
            loadingView?.visibility = View.GONE
        }
        else {
            main_notify_option?.visibility = View.VISIBLE
            notext?.visibility = View.GONE
            loadingView?.visibility = View.GONE
        }
        // Only a case-insensitive "true" enables notifications. Any other value, or an empty one,
        // is treated as off.
        if(response.has("notificationEnabled")){
            val prefs =
                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit()

            if(response.optString("notificationEnabled").equals("true",true)) {
                allowSwitchLocal = true
                main_notify_option?.visibility = View.VISIBLE
                notext?.visibility = View.GONE
                prefs.putBoolean("allow", true)
                opmDelegate.writeSharedPreferences("notification_enabled", "true")

            } else {
                prefs.putBoolean("allow", false)
                allowSwitchLocal = false
                opmDelegate.writeSharedPreferences("notification_enabled", "false")
            }
            if(response.has("severity")){
                var json_severity = JSONArray()
                var json_pnsSeverity_match: JSONObject? = JSONObject()
                var pnsSeverityJSONArray :JSONArray?

                pnsSeverityJSONArray = response.optJSONArray("severity")
                if(pnsSeverityJSONArray!=null){
                    val pnsSeverityJson = pnsSeverityJSONArray

                    if (pnsSeverityJson.length() == 0) {
                        if(opmDelegate.getBuildNumFromApp() >= 128261 && response.has("settingProps")){
                            // on these builds an empty severity list means every severity is off
                            prefs.putBoolean("clear", false)
                            prefs.putBoolean("trouble", false)
                            prefs.putBoolean("down", false)
                            prefs.putBoolean("attention", false)
                            prefs.putBoolean("critical", false)
                        } else{
                            // Below that build, or without settingProps, an empty list means every
                            // severity is on.
                            prefs.putBoolean("clear", true)
                            prefs.putBoolean("trouble", true)
                            prefs.putBoolean("down", true)
                            prefs.putBoolean("attention", true)
                            prefs.putBoolean("critical", true)
                        }
                    } else {
                        // Matching runs on the array's JSON text, not on its elements: ["2","4"]
                        // serializes to ["2","4"], which contains "2" and "4", so trouble and down
                        // become true and critical, attention and clear become false. The digit
                        // mapping is 1 critical, 2 trouble, 3 attention, 4 down, 5 clear.
                        if(pnsSeverityJson.toString().contains("1")){
                            prefs.putBoolean("critical",true)
                        } else{
                            prefs.putBoolean("critical",false)
                        }
                        if(pnsSeverityJson.toString().contains("2")){
                            prefs.putBoolean("trouble",true)
                        } else{
                            prefs.putBoolean("trouble",false)
                        }
                        if(pnsSeverityJson.toString().contains("3")){
                            prefs.putBoolean("attention",true)
                        } else{
                            prefs.putBoolean("attention",false)
                        }
                        if(pnsSeverityJson.toString().contains("4")){
                            prefs.putBoolean("down",true)
                        } else{
                            prefs.putBoolean("down",false)
                        }
                        if(pnsSeverityJson.toString().contains("5")){
                            prefs.putBoolean("clear",true)
                        } else{
                            prefs.putBoolean("clear",false)
                        }
                    }
                }else{
                    json_pnsSeverity_match= response.optJSONObject("severity")
                    if(json_pnsSeverity_match!=null){
                        // Key "1" can only turn critical on. When it is absent, critical keeps
                        // whatever value was stored before.
                        if(json_pnsSeverity_match.has("1"))
                            prefs.putBoolean("critical",true)
                        if(json_pnsSeverity_match.has("2"))
                            prefs.putBoolean("trouble",true)
                        else
                            prefs.putBoolean("trouble",false)
                        if(json_pnsSeverity_match.has("3"))
                            prefs.putBoolean("attention",true)
                        else
                            prefs.putBoolean("attention",false)
                        if(json_pnsSeverity_match.has("4"))
                            prefs.putBoolean("down",true)
                        else
                            prefs.putBoolean("down",false)
                        if(json_pnsSeverity_match.has("5"))
                            prefs.putBoolean("clear",true)
                        else
                            prefs.putBoolean("clear",false)
                        // This writes the edits so far, but the same editor is still used below,
                        // and the final apply writes the later puts too.
                        prefs.apply()
                    }else{
                        // If "severity" is neither an array nor an object, every severity is
                        // treated as on.
                        prefs.putBoolean("clear", true)
                        prefs.putBoolean("trouble", true)
                        prefs.putBoolean("down", true)
                        prefs.putBoolean("attention", true)
                        prefs.putBoolean("critical", true)
                    }
                }
            }

            if(response.has("selectedDevices")) {
                val json_selected_devices = response.optJSONArray("selectedDevices")
                // Fresh lists are assigned for each response, so entries from an earlier response
                // never carry over.
                selectedDevices = mutableListOf()
                to_api_selectedDevices = mutableListOf()
                unchanged_selectedDevices = mutableListOf()

                if(json_selected_devices.length()!=0){
                    for(i in 0 until json_selected_devices.length()){
                        selectedDevices.add(json_selected_devices.optString(i))
                    }
                    setDevices_Selected(selectedDevices)
                }
                else {
                    setDevices_Selected(selectedDevices)
                }
                unchanged_selectedDevices.addAll(selectedDevices)
                prefs.putStringSet("saved_devices", selectedDevices.toSet())
                // commit writes synchronously and includes every put made on this editor up to
                // here.
                prefs.commit()
            }

            if(response.has("settingProps")){
                val settingProps = response.optJSONObject("settingProps")
                val pnsSeverityProps = settingProps?.optJSONObject("pnsSeverityProps")

                // Without per-severity props, the stored tone data is cleared.
                if(pnsSeverityProps == null) {
                    prefs.putString("tone_pref",null)
                }

                else {
                    // This block runs after the severity block, so flags from pnsSeverityProps
                    // override those derived from "severity".
                    if (pnsSeverityProps.has("1"))
                        prefs.putBoolean("critical", true)
                    if (pnsSeverityProps.has("2"))
                        prefs.putBoolean("trouble", true)
                    else
                        prefs.putBoolean("trouble", false)
                    if (pnsSeverityProps.has("3"))
                        prefs.putBoolean("attention", true)
                    else
                        prefs.putBoolean("attention", false)
                    if (pnsSeverityProps.has("4"))
                        prefs.putBoolean("down", true)
                    else
                        prefs.putBoolean("down", false)
                    if (pnsSeverityProps.has("5"))
                        prefs.putBoolean("clear", true)
                    else
                        prefs.putBoolean("clear", false)
                    // The whole props object is stored as its JSON string.
                    prefs.putString("tone_pref",pnsSeverityProps.toString())
                }
            }
            else{
                prefs.putString("tone_pref",null)
            }

            prefs.putBoolean("first_entry", true)
            prefs.apply()
        }

        try {
            if (allowSwitchLocal)
                createComposeView(response,allowSwitchLocal)
            else
                createComposeView(response,allowSwitchLocal)
        } catch (e:Exception){

        }
    }

    @Composable
    fun AnnotatedClickableText(scope: CoroutineScope, customPopupDialogShown: MutableState<Boolean> , position_learnmore:MutableFloatState){
        val learnMoreText = buildAnnotatedString {
            withStyle(style = SpanStyle(colorResource(id = R.color.secondaryText))) {
                append(resources.getString(R.string.notification_allow_text))
            }
            // The tag is looked up again in onClick, so both strings must change together.
            pushStringAnnotation(
                tag = "Learn more..",
                annotation = "Learn more.."
            )
            withStyle(
                style = SpanStyle(
                    colorResource(id = R.color.status_and_tone_color)
                )
            ) {
                append("  Learn more..")
            }
            pop()
        }

        ClickableText(
            text = learnMoreText,
            modifier = Modifier
                .padding(start = 15.dp, top = 0.dp, end = 15.dp, bottom = 0.dp)
                .clickable(onClick = {
                    customPopupDialogShown.value = true
                }),
            onTextLayout = { textLayoutResult ->
               position_learnmore.floatValue = textLayoutResult.getLineTop(textLayoutResult.lineCount-2)
            },
            onClick = { offset ->
                learnMoreText.getStringAnnotations(
                    tag = "Learn more..",
                    start = offset,
                    end = offset
                )
                    .firstOrNull()?.let {
                        customPopupDialogShown.value = true
                        scope.launch {
                        }
                    }
            }
        )
    }
}
