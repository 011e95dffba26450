/*
 * Runs the second login step: it collects a six-digit one-time code, sends it with an auth key to
 * the server named in its arguments, and turns the JSON reply into a login, an inline error, a
 * lockout countdown or a dialog. newInstance packs five strings into the arguments, and onAttach
 * copies them into fields before any view exists. onActivityCreated then wires the code field, OK,
 * back, resend and help controls. Typing six digits or pressing OK calls sendTFARequest, and
 * resend builds a similar call; both calls go through handleAPIResponse. That method is the single
 * place replies are parsed, and it may replace authKey for later calls. The ignoreChange flag is
 * shared between the text watcher, the focus listener and sendTFARequest so that one code is not
 * submitted twice.
 */
package module.login.ui.login

import android.app.AlertDialog
import android.content.ClipDescription
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.provider.Browser
import android.text.Editable
import android.text.TextWatcher
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.net.SocketTimeoutException
import java.util.concurrent.TimeoutException

import module.login.R
import module.login.databinding.LoginTfaFragmentBinding
import module.login.ui.connection.RetrofitClient
import module.login.ui.login.interfaces.EventsMonitoring
import module.login.ui.login.interfaces.SuccessfulLoginInterface
import module.login.ui.utilities.CustomEditTextListener
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil

import org.json.JSONObject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The connection fields start as empty strings and are filled in onAttach from the argument
 * bundle. authKey can also be replaced later by a server reply, so every submit and resend uses
 * the most recent key.
 */
class LoginTFAFragment : Fragment(), ContextMenu.ContextMenuInfo{
    lateinit var binding: LoginTfaFragmentBinding
    /**
     * True while the field does not hold exactly six characters, and right after an automatic
     * submit. afterTextChanged returns early while it is set, and the focus listener clears it.
     */
    var ignoreChange = false
    /**
     * Set by the custom paste listener before WriteToAllBoxes checks the clipboard.
     */
    var isPasteClicked = false
    var domainString = ""
    var serverName = ""
    var portNumber = ""
    var authKey = ""
    var tfaMode = ""
    /**
     * Only the lockout countdown is kept in a field, so it can be cancelled when a new lock reply
     * arrives and in onDestroyView. The resend countdowns are started without keeping a reference.
     */
    private var lockTimer: CountDownTimer? = null
    /**
     * Both callbacks are read from LoginModuleUtil once, when the fragment object is built. Later
     * changes to those statics do not reach this instance.
     */
    var loginCallback: SuccessfulLoginInterface? = LoginModuleUtil.callback
    var failureevent: EventsMonitoring? = LoginModuleUtil.eventcallback
    /**
     * Inflates the view binding and sends system back presses to a pop of the activity's fragment
     * back stack.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LoginTfaFragmentBinding.inflate(inflater, container, false)
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity!!.supportFragmentManager.popBackStack()
            }
        }
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not register a second handler.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            callback
        )
        return binding.root
    }

    /**
     * The lockout timer's ticks write to the binding without checking isAdded, so it is stopped
     * and dropped together with the view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        lockTimer?.cancel()
        lockTimer = null
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Focus is requested at once and again after a 10 ms post, and only then is the keyboard
        // shown. By that time the field has had a chance to attach to its window.
        binding.tfaOtp.requestFocus()
        binding.tfaOtp.postDelayed({
            binding.tfaOtp.requestFocus()
            val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.tfaOtp, InputMethodManager.SHOW_IMPLICIT)
        }, 10)

        // When the module-wide flag disallows copy and paste, LoginHelper turns it off on the code
        // field.
        if (!LoginModuleUtil.copyPasteEnabled) {
            LoginHelper.disableCopyPaste(binding.tfaOtp)
        }

        // Handling resend text visibility and timer based on tfaMode
        if (tfaMode.equals("TOTP_AUTHENTICATOR", ignoreCase = true)) {
            // For TOTP_AUTHENTICATOR the resend row is hidden. For EMAIL the stored address is
            // shown and a resend cooldown starts. Any other mode leaves the layout as inflated.
            binding.resendOtpLayout.visibility = View.GONE
        } else if (tfaMode.equals("EMAIL", ignoreCase = true)) {
            // The address comes from encrypted login storage under "two_factor_email_id", with a
            // single space as the fallback.
            val emailId = LoginHelper.readEncryptedValueForLogin(
                requireContext(),
                "two_factor_email_id",
                " "
            )
            binding.commonMessage.text = "Enter the OTP sent to ${emailId}"
            binding.resendOtpLayout.visibility = View.VISIBLE

            // Counts down 30 seconds in one-second ticks, keeping the resend row disabled and
            // grey. For example, with 12,400 ms left the label reads "Resend OTP ( 12 s)". The
            // isAdded checks keep requireContext from throwing if the countdown outlives the
            // fragment.
            object : CountDownTimer(30000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    if (isAdded) {
                        binding.resendOtp.text = "Resend OTP ( ${millisUntilFinished / 1000} s)"
                        binding.resendOtpLayout.isEnabled = false
                        binding.resendOtpLayout.isClickable = false
                        binding.resendOtp.setTextColor(
                            requireContext().resources.getColor(
                                R.color.text_primary
                            )
                        )
                    }
                }

                /**
                 * When the cooldown ends, the row is enabled again and shown in the theme button
                 * colour.
                 */
                override fun onFinish() {
                    if (isAdded) {
                        binding.resendOtp.text = "Resend OTP"
                        binding.resendOtpLayout.isEnabled = true
                        binding.resendOtpLayout.isClickable = true
                        binding.resendOtp.setTextColor(
                            requireContext().resources.getColor(
                                R.color.theme_button1
                            )
                        )
                    }
                }
            }.start()
        }


        // The custom listener fires on a paste into the field; the clipboard is then checked for a
        // six-digit number.
        binding.tfaOtp.addListener(object : CustomEditTextListener() {
            override fun onUpdate() {
                isPasteClicked = true
                WriteToAllBoxes(isPasteClicked)
            }
        })

        binding.tfaOtp.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Enables OK only at exactly six characters and sets ignoreChange for every other
            // length. For example, the fifth digit sets the flag and afterTextChanged returns,
            // while the sixth digit clears it and the code is submitted.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.okButton.isEnabled = s.toString().length == 6
                ignoreChange = s.toString().length != 6
            }

            override fun afterTextChanged(s: Editable) {
                // Because onTextChanged has just set the flag for any length other than six, only
                // a six-character code passes this point.
                if (ignoreChange) return
                if (s.toString().isNotEmpty()) {
                    binding.tfaErrorTextLayout.visibility = View.GONE
                }
                // After an automatic submit the flag is set so this same edit does not trigger
                // another send. The next edit recomputes it in onTextChanged.
                if (s.toString().length >= 6) {
                    binding.okButton.isEnabled = true
                    sendTFARequest()
                    ignoreChange = true
                } else {
                    binding.okButton.isEnabled = false
                }
            }
        })

        // Regaining focus clears ignoreChange and hides the inline error, so a field that was
        // cleared after a failure can auto-submit again.
        binding.tfaOtp.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                ignoreChange = false
                showKeyboard(activity, binding.tfaOtp)
                binding.tfaErrorTextLayout.visibility =  View.GONE
            }
        }

        // sendTFARequest checks again that OK is enabled, so this click sends only a six-character
        // code.
        binding.okButton.setOnClickListener {
            sendTFARequest()
        }

        // Returns to the previous screen by popping the fragment back stack.
        binding.backButton.setOnClickListener {
            LoginModuleFragment()
            requireActivity().supportFragmentManager.popBackStack()
        }

        // Online only: asks the server to resend the code with the current authKey, choosing the
        // APM endpoint when productName is "apm". The reply goes through handleAPIResponse, and
        // the 30-second cooldown restarts at once, whatever the reply.
        binding.resendOtpLayout.setOnClickListener {
            if (LoginHelper.isDeviceOnline(activity)) {
                val service = RetrofitClient.createAPIService(serverName, portNumber, domainString,"true", true)
                val apiResponseForAPM = if (LoginModuleUtil.productName=="apm"){
                    service.getLoginDetailsForAPM("resendOTP", null, null, authKey)
                }else{
                    service.getITOMLoginDetails(
                        "resendOTP",
                        null,
                        null,
                        null,
                        null,
                        null,
                        authKey
                    )
                }

                // A reply to resend may carry a new authKey in TwoFactorAuth.Details, which
                // handleAPIResponse stores for the next submit.
                handleAPIResponse(apiResponseForAPM)
                object : CountDownTimer(30000, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                        if (isAdded) { // Ensure fragment is attached
                            binding.resendOtp.text = "Resend OTP ( ${millisUntilFinished / 1000} s)"
                            binding.resendOtpLayout.isEnabled = false
                            binding.resendOtpLayout.isClickable = false
                            binding.resendOtp.setTextColor(requireContext().resources.getColor(R.color.text_primary))
                        }
                    }

                    override fun onFinish() {
                        if (isAdded) { // Ensure fragment is attached
                            binding.resendOtp.text = "Resend OTP"
                            binding.resendOtpLayout.isEnabled = true
                            binding.resendOtpLayout.isClickable = true
                            binding.resendOtp.setTextColor(requireContext().resources.getColor(R.color.theme_button1))
                        }
                    }
                }.start()
            } else {
                // When offline, no request is made; the keyboard is hidden and a no-network toast
                // is shown.
                LoginHelper.hideKeyboard(activity)
               Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            }
        }
        // Opens the product's help page in a browser, tagging the intent with this app's package
        // name. Any exception from starting the activity is swallowed, so the tap then does
        // nothing.
        binding.problemInAuthentication.setOnClickListener {
            val uri = Uri.parse(getURLForProductName())
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.putExtra(Browser.EXTRA_APPLICATION_ID,requireContext().packageName)
            try {
                requireContext().startActivity(intent)
            } catch (anfe: Exception) {

            }
        }
    }

    /**
     * Enqueues the call asynchronously; on Android, Retrofit delivers the callbacks on the main
     * thread. The reply body is parsed as JSON and dispatched on its first matching top-level key:
     * TwoFactorAuth, then the login-details key from resources, then "response". A body with none
     * of these shows a generic error that pops the screen.
     */
    private fun handleAPIResponse(apiResponse: Call<String>) {
        apiResponse.enqueue(object : Callback<String> {
            override fun onResponse(
                call: Call<String>,
                response: Response<String>
            ) {
                // The progress bar is hidden only inside this successful-response branch and in
                // onFailure.
                if (response.isSuccessful) {
                    try {
                        setProgressBarVisible(false)
                        val responseData = response.body()
                        LoginHelper.hideKeyboard(requireActivity())
                        // A null body leaves after the progress bar is hidden, with no message
                        // shown.
                        val jsonObject = responseData?.let { JSONObject(it) }
                        if (jsonObject == null) {
                            return
                        }
                        if (jsonObject.has("TwoFactorAuth")) {
                            // The field is re-enabled and refocused for every TwoFactorAuth reply,
                            // so the user can retry after any of the outcomes below.
                            binding.tfaOtp.isEnabled = true
                            binding.tfaOtp.requestFocus()
                            val twoFactorAuthJson = jsonObject.optJSONObject("TwoFactorAuth")

                            if (twoFactorAuthJson != null) {
                                if (twoFactorAuthJson.has("Details")) {
                                    val detailsJson = twoFactorAuthJson.optJSONObject("Details")

                                    if (detailsJson != null) {
                                        // The Details keys are tested in a fixed order:
                                        // accountLocked, authKey, message, invalidSession. Only
                                        // the first one present is acted on. Every accountLocked
                                        // reply is reported, but the countdown runs only when
                                        // accountLocked is "true" and status is "Failure".
                                        if (detailsJson.has("accountLocked")) {
                                            failureevent?.accountLockedinTFA()
                                            val accountLocked = detailsJson.optString("accountLocked")
                                            val status = detailsJson.optString("status")
                                            val timeLeft = detailsJson.optString("timeLeft")
                                            var message = detailsJson.optString("message")
                                            // An empty or missing message is replaced by a default
                                            // lock text, so the countdown line always has a
                                            // prefix.
                                            if(message.isEmpty()) message ="Account locked due to invalid login attempts."
                                            if (accountLocked.equals("true", ignoreCase = true) &&
                                                status.equals("Failure", ignoreCase = true)) {
                                                binding.tfaErrorTextLayout.visibility = View.VISIBLE
                                                // timeLeft is in seconds; for example, "90" becomes
                                                // 90000 ms. A non-numeric value throws
                                                // NumberFormatException here, and the outer catch
                                                // turns it into the generic dialog.
                                                val timeLeftInMillis = timeLeft.toLong() * 1000
                                                // Any earlier lock countdown is cancelled first, so
                                                // only one timer writes to the error text.
                                                lockTimer?.cancel()
                                                lockTimer = object : CountDownTimer(timeLeftInMillis, 1000) {
                                                    override fun onTick(millisUntilFinished: Long) {
                                                        // Splits the remaining time into whole minutes and
                                                        // seconds. For example, 75,000 ms gives 75 seconds,
                                                        // which is minute 1 and second 15, shown as "01:15".
                                                        val minutesLeft = millisUntilFinished / 1000 / 60
                                                        val secondsLeft = (millisUntilFinished / 1000) % 60
                                                        val formattedTime = String.format("%02d:%02d", minutesLeft, secondsLeft)

                                                        binding.tfaErrorText.text = "${message} Try again after $formattedTime"
                                                    }

                                                    // When the lock expires, the field is cleared and
                                                    // loses focus, and OK is disabled until six digits
                                                    // are entered again.
                                                    override fun onFinish() {
                                                        binding.tfaErrorText.text = "Try again"
                                                        binding.tfaOtp.text = null
                                                        binding.okButton.isEnabled = false
                                                        binding.tfaOtp.clearFocus()
                                                    }
                                                }.start()
                                                return

                                            }
                                            return
                                        }
                                        else if (twoFactorAuthJson.optJSONObject("Details")
                                                .has("authKey")
                                        ) {
                                            // Replaces the stored key, so the next submit or
                                            // resend sends the one the server just issued. No
                                            // message is shown.
                                            val newAuthKey = twoFactorAuthJson.optJSONObject("Details")
                                                .optString("authKey")
                                            authKey = newAuthKey
                                            return
                                        }
                                        else if (twoFactorAuthJson.optJSONObject("Details")
                                                .has("message")
                                        ) {
                                            val messageLogin = twoFactorAuthJson.optJSONObject("Details")
                                                .optString("message")
                                            val detailsStatus = twoFactorAuthJson.optJSONObject("Details")
                                                .optString("status")

                                            // Only a "Failure" status shows the server's message;
                                            // any other status with a message is ignored.
                                            if(detailsStatus.equals("Failure",true)
                                            ){
                                                failureevent?.invalidOTPinTFA()
                                                LoginHelper.hideKeyboard(activity)
                                                binding.tfaErrorTextLayout.visibility = View.VISIBLE
                                                binding.tfaErrorText.text = messageLogin
                                                binding.tfaOtpTextLayout.error = ""

                                                // Clearing the text fires onTextChanged with length
                                                // zero, which disables OK and sets ignoreChange
                                                // until the field is focused again.
                                                binding.tfaOtp.text = null
                                                binding.okButton.isEnabled = false
                                                binding.tfaOtp.clearFocus()
                                            } else {
                                                return
                                            }
                                        }
                                        else if (twoFactorAuthJson.optJSONObject("Details")
                                                .has("invalidSession")
                                        ) {
                                            // Every invalidSession reply is reported to the
                                            // monitoring callback, but the re-login dialog appears
                                            // only when the value is "true" and the status is
                                            // "Failure".
                                            failureevent?.sessionExpiredTFA()
                                            val invalidSession = twoFactorAuthJson.optJSONObject("Details")
                                                .optString("invalidSession")
                                            val detailsStatus = twoFactorAuthJson.optJSONObject("Details")
                                                .optString("status")
                                            if (invalidSession.equals("true", ignoreCase = true) &&
                                                detailsStatus.equals("Failure", ignoreCase = true)) {
                                                createSessionExpiredDialog()
                                            }
                                            return
                                        }
                                        return
                                    }
                                    else if (twoFactorAuthJson.optJSONObject("Details")?.has("status") == true) {
                                        failureevent?.onTFAFailed()
                                        if (twoFactorAuthJson.optJSONObject("Details").optString("status")
                                                .equals("ErrorMessage")) {
                                            failureevent?.onTFAFailed()
                                            createSessionExpiredDialog()
                                        } else {
                                            commonExceptionDialog("something went wrong", true)
                                        }
                                    }
                                    else {
                                        // Reached when Details exists but is not a JSON object;
                                        // the failure is reported and the user is offered
                                        // re-login.
                                        failureevent?.onTFAFailed()
                                        createSessionExpiredDialog()
                                    }
                                    return
                                }
                                else{
                                    // TwoFactorAuth without Details shows the generic error, and
                                    // pressing OK pops the screen.
                                    failureevent?.onTFAFailed()
                                    commonExceptionDialog("something went wrong,please try again", true)
                                }
                            }
                            else{
                                // A TwoFactorAuth value that is not an object is ignored with no
                                // message.
                                return
                            }
                        }

                        else if (jsonObject.has(requireContext().resources.getString(R.string.key_login_IphoneAuth))) {
                            val iphoneAuthJsonObject = jsonObject.optJSONObject(
                                requireContext().resources.getString(R.string.key_login_IphoneAuth)
                            )
                            if (!iphoneAuthJsonObject.has(requireContext().resources.getString(R.string.key_login_details))) {
                                failureevent?.onTFAFailed()
                                commonExceptionDialog("something went wrong,please try again", true)
                                return
                            }
                            val res: String = LoginModuleUtil.parseLoginDetails(
                                jsonObject.toString(),
                                requireContext()
                            )
                            if (res == "Success") {
                                // On success the username is saved, and the form is swapped for
                                // the loading layout. The callbacks fire only when loginCallback
                                // is set, in this order: onTFASuccess with the mode, then
                                // onSuccessFulLogin, then the monitoring event.
                                LoginHelper.writesharedpreferenceForLogin(requireContext(),"login_username",  LoginModuleUtil.userName)
                                binding.loadingProgressLayout.visibility = View.VISIBLE
                                binding.tfaParentLayout.visibility =  View.GONE
                                if (loginCallback != null) {
                                    loginCallback?.onTFASuccess(tfaMode)
                                    loginCallback?.onSuccessFulLogin()
                                    failureevent?.loginSuccessful()
                                }
                            } else if (res =="Failure") {
                                failureevent?.onTFAFailed()
                                createSessionExpiredDialog()
                            } else if (res.equals(requireContext().getString(R.string.product_mismatch_error), ignoreCase = true)) {
                                failureevent?.onTFAFailed()
                                commonExceptionDialog(
                                    requireContext().getString(R.string.product_mismatch_error), true
                                )
                            } else if (res.equals(requireContext().getString(R.string.fwade_not_supported_error), ignoreCase = true)) {
                                failureevent?.onTFAFailed()
                                commonExceptionDialog(
                                    requireContext().getString(R.string.fwade_not_supported_error), true
                                )
                            }else if (res.equals(requireContext().getString(R.string.fwastd_not_supported_error), ignoreCase = true)) {
                                failureevent?.onTFAFailed()
                                commonExceptionDialog(
                                    requireContext().getString(R.string.fwastd_not_supported_error), true
                                )
                            } else if (res =="ErrorMessage"){
                                failureevent?.onTFAFailed()
                                createSessionExpiredDialog()
                            } else{
                                failureevent?.onTFAFailed()
                                commonExceptionDialog(requireContext().getString(R.string.common_error), true)
                            }
                        }
                        else if(jsonObject.has("response"))
                        {
                            // APM-style reply: the "result" array is passed to
                            // parseAPMLoginDetails. A missing or empty array, a non-object
                            // "response", or any result other than the three handled ones leaves
                            // the screen as it is.
                            val dataobjectValue = jsonObject.optJSONObject("response")
                            if (dataobjectValue!=null) {
                                if (dataobjectValue.has("result")) {
                                    val resultValue = dataobjectValue.optJSONArray("result")
                                    if (resultValue != null && resultValue.length() > 0) {
                                        val res: String = LoginModuleUtil.parseAPMLoginDetails(
                                            resultValue,
                                            requireContext()
                                        )
                                        if (res == "Success") {
                                            LoginHelper.writesharedpreferenceForLogin(requireContext(),"login_username",  LoginModuleUtil.userName)
                                            binding.loadingProgressLayout.visibility = View.VISIBLE
                                            binding.tfaParentLayout.visibility =  View.GONE
                                            if (loginCallback != null) {
                                                loginCallback?.onTFASuccess(tfaMode)
                                                loginCallback?.onSuccessFulLogin()
                                                failureevent?.loginSuccessful()
                                            }
                                        } else if (res =="Failure") {
                                            // A "Failure" for the "manager" group, compared
                                            // without case, always shows the fixed restriction
                                            // text. Any other group shows the first result
                                            // element's message, and only if that element has one.
                                            if (LoginModuleUtil.apmGroupName.equals("manager", ignoreCase = true)) {
                                                commonExceptionDialog(
                                                    "Manager role is restricted in mobile app",true
                                                )
                                            } else {
                                                // This local name shadows the outer reply object; it
                                                // refers to the first element of the result array.
                                                val jsonObject = resultValue.optJSONObject(0)
                                                if (jsonObject.has("message")) {
                                                    val errormessage = jsonObject.optString("message")
                                                    commonExceptionDialog(errormessage, true)
                                                }
                                            }
                                        } else if (res =="ErrorMessage"){
                                            commonExceptionDialog(
                                                "connection failed",
                                                true
                                            )
                                        }

                                    }
                                } else{
                                    return
                                }
                            }else{
                                return
                            }
                        }else{
                            failureevent?.onTFAFailed()
                            commonExceptionDialog("something went wrong,please try again", true)
                        }
                    } catch (e: Exception) {
                        if (isAdded) {
                            commonExceptionDialog("something went wrong,please try again", false)
                        }
                    }
                }
            }
            // Network-level failure: a socket or general timeout shows "server not reachable" and
            // keeps the screen. Every other throwable shows the session-expired dialog.
            override fun onFailure(
                call: Call<String>,
                t: Throwable
            ) {
                setProgressBarVisible(false)
                if (!isAdded) return
                if (t is SocketTimeoutException || t is TimeoutException) {
                    commonExceptionDialog("server not reachable",false)
                } else {
                    createSessionExpiredDialog()
                }
            }
        })
    }

    /**
     * Chooses the help page from LoginModuleUtil.productName; any value other than the five listed
     * falls through to the else page.
     */
    private fun getURLForProductName():String {
        return when (LoginModuleUtil.productName) {
            "fwa" -> "https://www.vendor.example/products/firewall/help/two-factor-authentication.html"
            "apm" -> "https://www.vendor.example/products/applications_manager/help/two-factor-authentication.html"
            "nfa" -> "https://www.vendor.example/products/netflow/help/two-factor-authentication.html"
            "ncm" -> "https://www.vendor.example/network-configuration-manager/help/two-factor-authentication.html"
            "opu" -> "https://www.vendor.example/products/oputils/help/two-factor-authentication.html"
            else -> "https://www.vendor.example/network-monitoring/help/two-factor-authentication.html"
        }
    }
    /**
     * Hides the keyboard and, when offline, only shows a toast. When online, a request is built
     * only if OK is enabled and the field is non-empty. Because the watcher enables OK at exactly
     * six characters, this means a full code.
     */
    private fun sendTFARequest() {
        LoginHelper.hideKeyboard(requireActivity())
        if (LoginHelper.isDeviceOnline(activity)) {
            setProgressBarVisible(true)
            if (binding.okButton.isEnabled) {
                // Marks the current text as handled, so afterTextChanged does not send the same
                // code again during this edit.
                ignoreChange = true
                if (binding.tfaOtp.text.toString().isNotEmpty()) {
                    val service = RetrofitClient.createAPIService(serverName, portNumber, domainString, "true", true)
                    // Both endpoints take the "twoFactorAuth" action with the current authKey and
                    // the typed code. The APM one is used when productName is "apm".
                    val apiResponseForAPM = if (LoginModuleUtil.productName=="apm"){
                        val otp =  binding.tfaOtp.text.toString()
                        service.getLoginDetailsForAPM("twoFactorAuth", null, null, authKey,otp)
                    }else{
                        val otp =  binding.tfaOtp.text.toString()
                        service.getITOMLoginDetails(
                            "twoFactorAuth",
                            null, null, null, null, null,
                            authKey,otp
                        )
                    }
                    handleAPIResponse(apiResponseForAPM)
                }
            }
        } else {
            setProgressBarVisible(false)
            LoginHelper.hideKeyboard(activity)
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Checks the first clipboard item and only advises or moves focus; it never inserts text.
     * Nothing happens if the clipboard is empty or not plain text. If the text is all digits and
     * exactly six long, focus moves to OK, which is enabled only when the field already holds six
     * characters. For example, "12345" triggers the length warning and "12a456" the numeric
     * warning.
     */
    private fun WriteToAllBoxes(pasteClicked: Boolean) {
        val maxDigits = 6 // Number of digits expected in the OTP
        val clipboard =
            requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Check if the clipboard contains data
        if (clipboard.hasPrimaryClip()) {
            val clipDescription = clipboard.primaryClipDescription
            // Check if the clipboard data is of type as plain text
            if (clipDescription != null && clipDescription.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                val pasteText = clipboard.primaryClip?.getItemAt(0)?.text?.toString() // Retrieve the pasted text
                if (pasteText != null) {
                    // Check if pasted text is numeric
                    if (pasteText.matches("\\d+".toRegex())) {
                        // Check if the pasted text has exactly the expected number of digits
                        if (pasteText.length == maxDigits) {
                            binding.tfaOtp.clearFocus()
                            binding.okButton.requestFocus()
                            binding.okButton.isEnabled = binding.tfaOtp.text.toString().length == maxDigits
                            return
                        } else {
                            // Show a warning if the pasted text does not have the expected number of digits
                            commonExceptionDialog(
                                "Please enter a maximum of $maxDigits numeric digits.",false)
                        }
                    } else {
                        // Show a warning if the pasted text is not numeric
                        commonExceptionDialog(
                            "Please enter a valid numeric value.",false)
                    }
                }
            }
        }
    }
    /**
     * Copies the five arguments into fields; a key that is absent keeps its empty-string default.
     * requireArguments throws if the fragment was created without a bundle, which newInstance
     * always supplies.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireArguments().getString("domain")?.let {
            domainString = it
        }
        requireArguments().getString("server")?.let {
            serverName = it
        }
        requireArguments().getString("port")?.let {
            portNumber = it
        }
        requireArguments().getString("authKey")?.let {
            authKey = it
        }
        requireArguments().getString("tfaMode")?.let {
            tfaMode = it
        }
    }
    /**
     * Shows a session-expired dialog, dark-themed when the device is in night mode. Its single
     * re-login button closes the dialog and pops back, but only while the fragment is still
     * attached. Any exception while building or showing the dialog is swallowed.
     */
    private fun createSessionExpiredDialog() {
        try {
            val mode = LoginHelper.isDarkTheme(requireActivity())
            val builder: AlertDialog.Builder = if (mode == Configuration.UI_MODE_NIGHT_YES) {
                AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
            } else {
                AlertDialog.Builder(context)
            }
            builder.setTitle(getString(R.string.login_troubleshoot_session_expired))
            builder.setPositiveButton(getString(R.string.re_login)
            ) { dialog: DialogInterface, _ ->
                if (isAdded) {
                    dialog.cancel()
                    requireActivity().supportFragmentManager.popBackStack()
                }
            }
            val alert = builder.create()
            alert.show()

        } catch (e: Exception) {
        }
    }
    /**
     * Shows an error dialog with the given message, and it cannot be dismissed without pressing
     * OK. When popback is true and the back stack has at least one entry, OK pops it immediately;
     * otherwise the screen stays.
     */
    private fun commonExceptionDialog(message: String, popback: Boolean) {
        val mode = LoginHelper.isDarkTheme(requireActivity())
        val builder: AlertDialog.Builder = if (mode == Configuration.UI_MODE_NIGHT_YES) {
            AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK)
        } else {
            AlertDialog.Builder(context)
        }
        builder.setTitle(getString(R.string.login_troubleshoot_errortype_1))
        builder.setMessage(message)
        builder.setPositiveButton(getString(R.string.ok_button)
        ) { dialog, _ ->
            dialog.cancel()
                if (popback && requireActivity().supportFragmentManager.backStackEntryCount > 0) {
                    requireActivity().supportFragmentManager.popBackStackImmediate()
                }
        }

        val alert = builder.create()

        alert.setCancelable(false)
        alert.show()
    }
    /**
     * Forces the soft keyboard open via the view's window token; any exception, for example when
     * the fragment is detached, is swallowed.
     */
    fun showKeyboard(activity: FragmentActivity?, v: View) {
        try {
            val imm = requireActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.toggleSoftInputFromWindow(v.applicationWindowToken, InputMethodManager.SHOW_FORCED, 0)

        } catch (e: Exception) {
        }
    }
    /**
     * Hidden means GONE, so the progress bar takes no space in the layout.
     */
    private  fun setProgressBarVisible(setVisible: Boolean) {
        if (setVisible) {
            binding.serverPgBar.visibility = View.VISIBLE
        } else {
            binding.serverPgBar.visibility = View.GONE
        }
    }

    companion object {
        /**
         * Stores the five strings under the exact keys that onAttach reads. Renaming a key on one
         * side alone would leave the matching field empty.
         */
        fun newInstance(
            domain: String,
            server: String,
            port: String,
            authKey: String,
            tfaMode: String,
        ): LoginTFAFragment {
            val fragment = LoginTFAFragment()
            val args = Bundle()
            args.putString("domain", domain)
            args.putString("server", server)
            args.putString("port", port)
            args.putString("authKey", authKey)
            args.putString("tfaMode", tfaMode)
            fragment.arguments = args
            return fragment
        }
    }
}
