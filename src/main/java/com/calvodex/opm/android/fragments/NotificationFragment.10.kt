package com.calvodex.opm.android.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.preference.PreferenceManager
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.calvodex.opm.R
import com.calvodex.opm.android.utils.LoginUtil
import com.calvodex.opm.android.utils.OPMDelegate
import org.json.JSONObject

class NotificationFragment : BaseFragment() {

    private val opmDelegate = OPMDelegate.dINSTANCE
    private var parentView: View? = null
    private var main_notify_option: LinearLayout? = null
    private var notext: LinearLayout? = null
    private var loadingView: View? = null
    lateinit var viewModel: PushNotificationModel
    private var errorRefresh: TextView? = null

    private var selectedDevices: MutableList<String> = mutableListOf()
    private var allowSwitchLocal = false
    private var notification_enabled: String? = null
    private val loginUtil = LoginUtil
    private var notifications_configuration: LinearLayout? = null

    private fun initObservers() {
        var responseString = ""

        viewModel.getNotificationSettingResponse.observe(viewLifecycleOwner) { response: String? ->
            if (response == null) {
                return@observe
            }
            responseString = response
            val responseObject = JSONObject(responseString)
            // An "error" object without a "message" changes no views here.
            if (responseObject.has("error")) {
                val errorObject: JSONObject? = responseObject.optJSONObject("error")
                if (errorObject != null) {
                    if (errorObject.has("message")) {
                        val errorMsg = errorObject.optString("message")
                        loadingView?.visibility = View.GONE
                        main_notify_option?.visibility = View.GONE
                        notext?.visibility = View.VISIBLE
                        errorRefresh?.visibility = View.VISIBLE
                        errorRefresh?.setOnClickListener {
                            loadingView?.visibility = View.VISIBLE
                            notext?.visibility = View.GONE
                            // The 500 ms delay keeps the loading view visible before reloading.
                            // isAdded stops loadUI from running if the fragment was detached in
                            // the meantime.
                            Handler().postDelayed({
                                if (isAdded) {
                                    loadUI()
                                }
                            }, 500)

                        }
                        val failedText: TextView? = notext?.findViewById(R.id.textvalue)
                        failedText?.text = errorMsg
                        notifications_configuration?.visibility = View.GONE
                    }
                }
            } else {
                checkNotificationSettings(responseObject)

                if (responseObject.has("androidBlocked")) {
                    // The port notice shows if either androidBlocked or gatewayBlocked is "true",
                    // but only when the response has an androidBlocked key.
                    if (responseObject.optString("androidBlocked")
                            .equals("true", ignoreCase = true) || responseObject.optString(
                            "gatewayBlocked"
                        ).equals("true", ignoreCase = true)
                    ) {
                        val portLayout: LinearLayout? = parentView?.findViewById(R.id.portView)
                        portLayout?.visibility = View.VISIBLE
                        val portMessage: TextView? = portLayout?.findViewById(R.id.support_text)
                        portMessage?.text = getString(R.string.portblocked_message)
                        val support_mailid: TextView? = portLayout?.findViewById(R.id.support_mailid)
                        if (support_mailid != null) {
                            support_mailid.setOnClickListener {
                                // The address is read from the view's text at click time, not when
                                // the listener is set.
                                val email = Intent(
                                    Intent.ACTION_SENDTO, Uri.fromParts(
                                        "mailto", support_mailid.text.toString(), null
                                    )
                                )
                                email.addFlags(
                                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                                )
                                email.putExtra(Intent.EXTRA_SUBJECT, "")
                                email.putExtra(Intent.EXTRA_TEXT, "")
                                try {
                                    // With no mail app installed, the click silently does nothing.
                                    startActivity(Intent.createChooser(email, "Choose an Email client :"))
                                } catch (e: ActivityNotFoundException) {
                                }
                            }
                        }
                    }
                }
            }
            // Clearing the value lets the null guard skip the last response when LiveData replays
            // it to a new observer, such as after the view is recreated, so this block runs once
            // per response.
            viewModel.getNotificationSettingResponse.value = null
        }

        viewModel.getNotificationSettingFailure.observe(viewLifecycleOwner) { response: String? ->
            if (response == null) {
                return@observe
            }
            // Failure texts containing "lateinit" are never shown as a toast, but the
            // cached-settings fallback below still runs.
            if (!response.contains("lateinit")) {
                Toast.makeText(requireContext(), response, Toast.LENGTH_SHORT).show()
            }
            notext?.visibility = View.GONE
            val sharedPref =
                PreferenceManager.getDefaultSharedPreferences(requireContext())
            // Cached settings are shown only if "first_entry" was stored as true; otherwise the
            // empty-state view is shown.
            val firstEntry = sharedPref.getBoolean("first_entry", false)
            if (firstEntry) {
                main_notify_option?.visibility = View.VISIBLE
                notification_enabled =
                    opmDelegate.readEncryptedValue("notification_enabled", "false")
                allowSwitchLocal = sharedPref.getBoolean("allow", false)
                // With no stored device set, selectedDevices keeps whatever it already holds.
                val savedDeviceSet = sharedPref.getStringSet("saved_devices", null)
                if (savedDeviceSet != null) {
                    selectedDevices = savedDeviceSet.toMutableList()
                    setDevices_Selected(selectedDevices)
                }
                // A failure while building the Compose view is ignored, so the screen stays in the
                // cached-settings state.
                try {
                    createComposeView(null, allowSwitchLocal)
                } catch (e: Exception) {
                }
                notext?.visibility = View.GONE
            } else {
                main_notify_option?.visibility = View.GONE
                notext?.visibility = View.VISIBLE
            }
            loadingView?.visibility = View.GONE
            // This replaces any listener set by the error-message path, and retries at once
            // instead of after a delay.
            errorRefresh?.setOnClickListener {
                loadingView?.visibility = View.VISIBLE
                loadUI()
            }
            // Reset for the same reason as the settings response: a replayed failure would
            // otherwise toast again and rebuild the cached UI.
            viewModel.getNotificationSettingFailure.value = null
        }
    }

    private fun checkforBuildNumber() {
        // Demo servers show a fixed message instead of the support mail link
        if (loginUtil.getServerName()
                .equals("demo.product.example", ignoreCase = true) || loginUtil.getServerName()
                .equals("demo.productplus.example", ignoreCase = true) || loginUtil.getServerName()
                .equals("enterprise-demo.product.example", ignoreCase = true)
        ) {
            notifications_configuration?.visibility = View.VISIBLE
            val no_notification_text: TextView =
                notifications_configuration?.findViewById<View>(R.id.no_notification_text) as TextView
            no_notification_text.setText(R.string.notification_message_from_demoserver)
            no_notification_text.setTextColor(
                resources.getColor(
                    R.color.notification_demo_text_color
                )
            )
            loadingView?.visibility = View.GONE
        } else {
            // Non-demo servers keep the layout's default text and only get the address styled and
            // made clickable.
            notifications_configuration?.visibility = View.VISIBLE
            val tv: TextView = notifications_configuration?.findViewById<View>(R.id.no_notification_text) as TextView
            val textString = tv.text.toString()
            try {
                // The highlight runs from the start of the address up to the phrase that follows
                // it. If either is missing, indexOf gives -1, setSpan or substring throws, and the
                // catch leaves the text unstyled with no click listener.
                val start = textString.indexOf("product-support@vendor.example", 0)
                val end = textString.indexOf("for setting the environment", 0)
                val spannable: Spannable = SpannableString(textString)
                spannable.setSpan(
                    ForegroundColorSpan(Color(71, 137, 255).toArgb()),
                    start,
                    end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tv.text = spannable
                // The mail target is the same range that was highlighted, so the link matches what
                // the user sees.
                val emailid =
                    textString.substring(
                        start,
                        end
                    )
                tv.setOnClickListener {
                    val email = Intent(
                        Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", emailid, null
                        )
                    )
                    email.addFlags(
                        Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    )
                    email.putExtra(Intent.EXTRA_SUBJECT, "")
                    email.putExtra(Intent.EXTRA_TEXT, "")
                    try {
                        startActivity(Intent.createChooser(email, "Choose an Email client :"))
                    } catch (ex: Exception) {
                    }
                }
            } catch (e: Exception) {
            }
            loadingView?.visibility = View.GONE
        }

    }

}
