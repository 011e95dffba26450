/*
 * Runs the login screen's server check, login and configuration requests, and turns each server
 * reply into LiveData updates that the screen observes. Each public entry point starts a coroutine
 * on the IO dispatcher, builds a Retrofit service from the stored server, port and domain, and
 * enqueues calls. The callbacks of those calls go through handleAPIResponse or
 * handleAPIResponseForDemo, which choose a branch by the top-level JSON keys and post a status, a
 * domain list, SAML details or an error message. Transport failures go to executeFailureChecks,
 * which uses the shared counters in LoginModuleUtil so that only the first failure after a reset
 * shows a message. The context field is set by validateServerCredentials or
 * validateLoginCredentials and must be set before any reply arrives.
 */
package module.login.ui.login.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import module.login.R
import module.login.ui.connection.RetrofitClient
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil
import org.json.JSONArray
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginViewModel : ViewModel() {
    /**
     * Only read in this class. When true, failures count against serverexceptioncount, and the
     * first such failure also starts a ping of serverNameTemp.
     */
    var saveclicked: Boolean = false
    /**
     * Only read in this class. When true and saveclicked is false, failed replies raise
     * loginexceptioncount, so only the first one shows an error.
     */
    var loginclicked: Boolean = false
    /**
     * Copied from the last validateServerCredentials call. It decides whether domain-list replies
     * set isServerCredentialsValid and whether save-time failures show messages.
     */
    var isValidateserverNeeded: Boolean = true

    /**
     * Every response handler reads resources and preferences through this field. Reading it before
     * either validate method has assigned it throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context
    /**
     * Error text for the screen. Retrofit callbacks, which run on the main thread on Android,
     * write it with value; IO coroutines write it with postValue.
     */
    var exceptionfromError: MutableLiveData<String> = MutableLiveData()
    /**
     * Result of executePing. It is set only after a save-time server check fails and the server
     * counter reaches 1.
     */
    var pingResult: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds a status string: a tfaMode such as EMAIL, "totpAppNotConfigured", "Failure", or
     * whatever parseLoginDetails or parseAPMLoginDetails return.
     */
    var loginStatus: MutableLiveData<String> = MutableLiveData()
    /**
     * Starts as an empty object and is reset to one on each server check. It is replaced by the
     * samlDetails object only when that object carries a non-empty loginURL.
     */
    var samlStatus: MutableLiveData<JSONObject> = MutableLiveData(JSONObject())

    /**
     * Domain names to offer: the parsed server details, the APM domain labels, or the single entry
     * "Local Authentication" when the server returns no domains.
     */
    var domainList: MutableLiveData<ArrayList<String>> = MutableLiveData()

    var isRefreshingDomain = false
    /**
     * Lock time taken as the server's string from an accountLocked reply. It keeps its initial
     * "299" until such a reply arrives.
     */
    var timeLeft = "299"
    /**
     * Set to true only while isValidateserverNeeded is true and a reply yields a domain list. No
     * code in this class ever sets it to false.
     */
    var isServerCredentialsValid: MutableLiveData<Boolean> = MutableLiveData()

    // Scope for background work, cancelled in onCleared
    private val viewModelScope = CoroutineScope(Dispatchers.IO)

    /**
     * Server name from the last validateServerCredentials call, kept so that executeFailureChecks
     * can ping it later.
     */
    var serverNameTemp = ""

    /**
     * Records the inputs of the check on the view model, then hands the request to
     * validateServerCredentialsAsync on the IO dispatcher. Results come back only through the
     * LiveData fields.
     */
    fun validateServerCredentials(
        serverName: String,
        portNo: String,
        domainSelected: String,
        context: Context,
        isValidateserverNeeded: Boolean,
        allowed: String
    ) {
        // Clears the previous SAML details so that an observer does not act on a stale loginURL
        // from an earlier server.
        samlStatus.value = JSONObject()
        this.context = context
        this.isValidateserverNeeded = isValidateserverNeeded
        serverNameTemp = serverName
        // Resetting the counter lets the first failure of this check show its message and start a
        // ping. Later failures stay silent until the next reset.
        if (isValidateserverNeeded) {
            LoginModuleUtil.serverexceptioncount = 0
        }

        try {
            // The catch below covers starting the coroutine. The call inside it runs later on the
            // IO dispatcher.
            viewModelScope.launch(Dispatchers.IO) {
                validateServerCredentialsAsync(
                    serverName,
                    portNo,
                    allowed,
                    domainSelected,
                    this@LoginViewModel,
                    isValidateserverNeeded
                )
            }
        } catch (e: Exception) {
            // When validation is off, this check posts no error.
            if (isValidateserverNeeded) {
                exceptionfromError.postValue(e.message)
            }
        }


    }

    /**
     * Parses a login, domain-list, server-check or configuration reply and maps it to LiveData. It
     * checks keys in this order: TwoFactorAuth, the IphoneAuth key, "response", "error", then
     * anything else. Callbacks arrive on the main thread, so the value writes are allowed.
     */
    internal fun handleAPIResponse(resp: Call<String>) {

        resp.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                var resonsebody: String? = null
                if (response.isSuccessful) {
                    resonsebody = response.body()
                } else {
                    // Demo mode is read from encrypted preferences, and only the exact text "true"
                    // counts.
                    val isdemomode =
                        LoginHelper.readEncryptedValueForLogin(
                            context,
                            "isDemoConnected",
                            "false"
                        )
                            .equals("true")

                    // On the save path, an HTTP error reaches executeFailureChecks only when
                    // validation is on; there, serverexceptioncount decides whether the error
                    // shows.
                    if (saveclicked) {
                        if (isValidateserverNeeded) {
                            executeFailureChecks(Exception("something went wrong"))
                        }
                    } else {
                        // On the login path the failure is counted here. For example, after
                        // validateLoginCredentials resets the counter to 0, the first HTTP error
                        // makes it 1 and shows the message, and a second makes it 2 and stays
                        // silent.
                        if (loginclicked || isdemomode) {
                            LoginModuleUtil.loginexceptioncount = LoginModuleUtil.loginexceptioncount + 1
                            if (LoginModuleUtil.loginexceptioncount == 1) {
                                exceptionfromError.value = "something went wrong"
                            }
                        }
                    }

                    // HTTP errors never reach the JSON parsing below.
                    return
                }

                //Handle three responses get domain details
                // login getconfiguration
                try {

                    // A null body gets the generic message. A body that is not a JSON object
                    // throws here and ends in the catch at the end of the method.
                    val jsobject =
                        if (resonsebody != null) JSONObject(resonsebody) else null
                    if (jsobject == null) {
                        exceptionfromError.value = "something went wrong"
                        return
                    }
                    // Any reply with TwoFactorAuth ends inside this block, whether or not a field
                    // below matches.
                    if (jsobject.has("TwoFactorAuth")) {
                        val twoFactorAuthObj = jsobject.optJSONObject("TwoFactorAuth") ?: return
                        if (!twoFactorAuthObj.has("Details")) return
                        val detailsObj = twoFactorAuthObj.optJSONObject("Details") ?: return

                        // check authKey
                        if (detailsObj.has("totpAppNotConfigured") && detailsObj.optString("totpAppNotConfigured")
                                .equals("true", ignoreCase = true)
                        ) {
                            // There is no return here, so if authKey is also present, loginStatus
                            // is overwritten with the tfaMode below.
                            loginStatus.value = "totpAppNotConfigured"
                        }
                        if (detailsObj.has("authKey")) {
                            val authkey = detailsObj.optString("authKey")
                            val tfatype = detailsObj.optString("tfaMode")
                            // The email address is stored only for EMAIL mode. The auth key is
                            // stored for every mode before the status is posted, so observers that
                            // read preferences already see it.
                            if (tfatype.equals("EMAIL", ignoreCase = true)){
                             val email = detailsObj.optString("email")
                                LoginHelper.writesharedpreferenceForLogin(context, "two_factor_email_id", email)
                            }
                            LoginHelper.writesharedpreferenceForLogin(context, "two_factor_auth_key", authkey)
                            loginStatus.value = tfatype
                            return
                        }
                        // accountLocked ends the flow even when its value is not "true"; in that
                        // case nothing is posted.
                        if (detailsObj.has("accountLocked")){
                            if(detailsObj.optString("accountLocked") == "true"){
                                timeLeft = detailsObj.optString("timeLeft")
                                val message = detailsObj.optString("message").ifEmpty {
                                    "Account locked due to invalid login attempts."
                                }
                                // For example, an empty server message gives "accountLocked /
                                // Account locked due to invalid login attempts." as the error
                                // text.
                                exceptionfromError.value = "accountLocked / $message"
                            }
                            return
                        }
                        if (detailsObj.has("message")) {
                            val errorMessage = detailsObj.optString("message")
                            val status = detailsObj.optString("status")
                            // A message whose status is anything other than "Failure" is ignored.
                            if (status == "Failure") {
                                loginStatus.value = status
                                exceptionfromError.value = errorMessage
                                return
                            }
                        }

                        return // skip rest of the flow
                    }

                    // These are filled only by the "response" branch and read after the branches,
                    // for APM login results.
                    var domainListArray: JSONArray? = null
                    var apmDomain = ""
                    var isManagerRole = false
                    if (jsobject.has(context.resources.getString(R.string.key_login_IphoneAuth))) {
                        // If the key holds something other than an object, this throw ends in the
                        // catch, which shows its message.
                        val jsobjectIphoneAuth =
                            jsobject.optJSONObject(
                                context.resources.getString(R.string.key_login_IphoneAuth)
                            )
                                ?: throw NullPointerException("null cannot be cast to non-null type org.json.JSONObject")

                        //NCM
                        if (jsobjectIphoneAuth.has(
                                context.resources.getString(R.string.key_login_details)
                            )
                        ) {
                            // Only ncm replies get the build check; other products go straight to
                            // handleLoginStatus.
                            val isLoginProcess = LoginModuleUtil.productName == "ncm"
                            if (!isLoginProcess) {
                                handleLoginStatus(jsobject, context)
                                return
                            }
                            val jsonLoginDetails =
                                jsobjectIphoneAuth.optJSONObject(
                                    context.resources.getString(
                                        R.string.key_login_details
                                    )
                                ) ?: return
                            if (jsonLoginDetails.has(
                                    context.resources.getString(R.string.key_login_build_no)
                                )
                            ) {
                                val strbuildno =
                                    jsonLoginDetails.optString(
                                        context.resources.getString(
                                            R.string.key_login_build_no
                                        )
                                    )
                                // An empty build number posts nothing. A non-numeric one makes
                                // toInt throw NumberFormatException, and the catch shows that
                                // message.
                                if (strbuildno.isNotEmpty()) {
                                    // Example: "127000" parses to 127000, which is below 127257,
                                    // so the status becomes Failure with the upgrade text.
                                    // "127257" itself passes on to handleLoginStatus.
                                    val intbuildno = strbuildno.toInt()
                                    // minimum supported NCM build
                                    if (intbuildno < 127257) {
                                        loginStatus.value = "Failure"
                                        exceptionfromError.value =
                                            context.getString(R.string.ncm_product_upgrade)
                                        return
                                    }
                                    handleLoginStatus(jsobject, context)
                                }
                            } else {
                                handleLoginStatus(jsobject, context)
                            }
                            return
                        }

                        // A reply without a login-details object is a server check. The key is
                        // cleared when absent, and the demo login in validateLoginCredentials
                        // encrypts the password only when this key is non-empty.
                        if (jsobject.has("publicKey")) {
                            val strpublickey = jsobject.optString("publicKey")
                            LoginModuleUtil.encryptKey = strpublickey
                        } else {
                            LoginModuleUtil.encryptKey = ""
                        }
                        if (jsobjectIphoneAuth.has("samlDetails")) {
                            val samlDetailsObject = jsobjectIphoneAuth.optJSONObject("samlDetails")
                            if(samlDetailsObject != null) {

                                // The full SAML object is saved whether or not it has a loginURL;
                                // only one with a loginURL reaches samlStatus.
                                LoginHelper.writeSharedPreferences(
                                    context,
                                    "saml_details",
                                    samlDetailsObject.toString()
                                )
                                val loginUrl = samlDetailsObject.optString("loginURL")
                                if (loginUrl.isNotEmpty()) {
                                    samlStatus.value = samlDetailsObject
                                }
                            }
                        }
                        // The list uses postValue while the valid flag uses value, so observers
                        // see the flag set before the new list is delivered.
                        val serverdetaillist =
                            LoginModuleUtil.parseServerDetails(jsobjectIphoneAuth, context)
                        domainList.postValue(serverdetaillist)
                        if(isValidateserverNeeded){
                            isServerCredentialsValid.value = true
                        }

                        return
                    }

                    //Get Domain List or login
                    if (jsobject.has("response")) {
                        // APM-style reply: the result array decides between a domain list, a login
                        // result and local authentication.
                        val jsobjectResponse =
                            jsobject.optJSONObject("response") ?: return


                        // A "response" without "result" ends silently, with no LiveData change.
                        if (jsobjectResponse.has("result")) {
                            domainListArray = jsobjectResponse.optJSONArray("result")
                            if (domainListArray != null && domainListArray.length() > 0) {
                                val jsobjectdomain = domainListArray.getJSONObject(0)
                                // The first element decides for the whole array: with a label it
                                // is a list of domains, and without one the array is a login
                                // result.
                                if (jsobjectdomain.has("label")) {
                                    //Display domainlist
                                    val domainlistfrom =
                                        LoginModuleUtil.parseApmDomainList(
                                            domainListArray,
                                            context
                                        )
                                    domainList.postValue(domainlistfrom)
                                    if(isValidateserverNeeded){
                                        isServerCredentialsValid.value = true
                                    }
                                    return
                                } else {
                                    //Normal Login
                                    apmDomain =
                                        LoginModuleUtil.parseAPMLoginDetails(
                                            domainListArray,
                                            context
                                        )
                                    // The manager check reads LoginModuleUtil.apmGroupName after
                                    // parseAPMLoginDetails has run. A manager login is refused
                                    // after the branches.
                                    isManagerRole = LoginModuleUtil.apmGroupName.equals(
                                        "manager",
                                        ignoreCase = true
                                    )
                                }
                            } else {
                                //Local
                                val domains = ArrayList<String>()
                                // An empty or missing result array means the server offers only
                                // local authentication.
                                domains.add("Local Authentication")
                                domainList.postValue(domains)
                                if(isValidateserverNeeded){
                                    isServerCredentialsValid.value = true
                                }

                                return
                            }
                        } else {
                            return
                        }

                    } else if (jsobject.has("error")) {
                        // An error object without a message ends with no message posted.
                        val errorobject = jsobject.optJSONObject("error")
                        if (errorobject != null && errorobject.has("message")) {
                            val errormsgpart = errorobject.optString("message")
                            exceptionfromError.value = errormsgpart
                            return
                        }
                        return
                    } else {
                        // Any reply without the known keys gets the generic message.
                        exceptionfromError.value = "something went wrong"
                        return
                    }


                    // This is reached only from the login-result path. The refusal comes before
                    // loginStatus is set, so a manager login posts no status.
                    if (isManagerRole) {
                        exceptionfromError.value = "Manager role is restricted in mobile app"
                        return
                    }

                    // handle  login with default domain
                    loginStatus.value = apmDomain
                    // loginStatus gets the status returned by parseAPMLoginDetails. Failure shows
                    // the first element's message, and ErrorMessage shows "connection failed".
                    if (apmDomain == "Failure") {
                        val jsoneobjectlogindetails = domainListArray!!.optJSONObject(0)
                        if (jsoneobjectlogindetails.has("message")) {
                            val failuremessage = jsoneobjectlogindetails.optString("message")
                            exceptionfromError.value = failuremessage
                            return
                        }
                    } else if (apmDomain == "ErrorMessage") {
                        exceptionfromError.value = "connection failed"
                    }

                } catch (errorvalue: Exception) {
                    // Exceptions whose text mentions xml get the generic message. Any other
                    // exception shows its own message, which may be null.
                    val errormsg = errorvalue.toString()
                    if (errormsg.contains("xml")) {
                        exceptionfromError.value = "something went wrong"
                    } else {
                        exceptionfromError.value = errorvalue.message
                    }
                }
            }

            override fun onFailure(call: Call<String>, t: Throwable) {
                executeFailureChecks(t)
            }
        })
    }

    /**
     * Does the same parsing as handleAPIResponse for the demo and APM login calls, but errors are
     * never counted and show generic text. onEncryptionKeyReady runs only for an IphoneAuth reply,
     * right after encryptKey is written, so the caller can then send the login with the right form
     * of password.
     */
    private fun handleAPIResponseForDemo(
        resp: Call<String>,
        onEncryptionKeyReady: (() -> Unit)? = null
    ) {

        resp.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>, response: Response<String>) {
                var resonsebody: String? = null
                if (response.isSuccessful) {
                    resonsebody = response.body()
                } else {

                    // Unlike handleAPIResponse, an HTTP error here always shows a message,
                    // whatever saveclicked or the counters hold.
                    exceptionfromError.value = "something went wrong"

                    return
                }

                //Handle three responses get domain details
                // login getconfiguration
                try {

                    val jsobject =
                        if (resonsebody != null) JSONObject(resonsebody) else null
                    if (jsobject == null) {
                        exceptionfromError.value = "something went wrong"
                        return
                    }
                    var domainListArray: JSONArray? = null
                    var apmDomain = ""
                    var isManagerRole = false
                    // TwoFactorAuth is not recognised here, and an IphoneAuth reply is always
                    // treated as configuration, with no login-details check.
                    if (jsobject.has(context.resources.getString(R.string.key_login_IphoneAuth))) {
                        val jsobjectIphoneAuth =
                            jsobject.optJSONObject(
                                context.resources.getString(
                                    R.string.key_login_IphoneAuth
                                )
                            )
                                ?: throw NullPointerException("null cannot be cast to non-null type org.json.JSONObject")
                        // In both branches the callback runs right after encryptKey is written.
                        if (jsobject.has("publicKey")) {
                            val strpublickey = jsobject.optString("publicKey")
                            LoginModuleUtil.encryptKey = strpublickey

                            onEncryptionKeyReady?.invoke()
                        } else {
                            // SAML details are handled only when the reply has no publicKey.
                            LoginModuleUtil.encryptKey = ""

                            onEncryptionKeyReady?.invoke()

                            if (jsobjectIphoneAuth.has("samlDetails")) {
                                val samlDetailsObject = jsobjectIphoneAuth.optJSONObject("samlDetails")
                                if (samlDetailsObject != null) {

                                    LoginHelper.writeSharedPreferences(
                                        context,
                                        "saml_details",
                                        samlDetailsObject.toString()
                                    )
                                    val loginUrl = samlDetailsObject.optString("loginURL")
                                    if (loginUrl.isNotEmpty()) {
                                        samlStatus.value = samlDetailsObject
                                    }
                                }
                            }
                        }
                    } else {
                        // The "response" handling below matches handleAPIResponse, except that
                        // server error objects get the generic text.
                        if (jsobject.has("response")) {
                            val jsobjectResponse =
                                jsobject.optJSONObject("response") ?: return


                            if (jsobjectResponse.has("result")) {
                                domainListArray = jsobjectResponse.optJSONArray("result")
                                if (domainListArray != null && domainListArray.length() > 0) {
                                    val jsobjectdomain = domainListArray.getJSONObject(0)
                                    if (jsobjectdomain.has("label")) {
                                        //Display domainlist
                                        val domainlistfrom =
                                            LoginModuleUtil.parseApmDomainList(
                                                domainListArray,
                                                context
                                            )
                                        domainList.postValue(domainlistfrom)
                                        if (isValidateserverNeeded) {
                                            isServerCredentialsValid.value = true
                                        }
                                        return
                                    } else {
                                        //Normal Login
                                        apmDomain =
                                            LoginModuleUtil.parseAPMLoginDetails(
                                                domainListArray,
                                                context
                                            )
                                        isManagerRole = LoginModuleUtil.apmGroupName.equals(
                                            "manager",
                                            ignoreCase = true
                                        )
                                    }
                                } else {//Local
                                    val domains = ArrayList<String>()
                                    domains.add("Local Authentication")
                                    domainList.postValue(domains)
                                    if (isValidateserverNeeded) {
                                        isServerCredentialsValid.value = true
                                    }
                                    return
                                }

                            } else {
                                return
                            }

                        } else if (jsobject.has("error")) {
                            // The server's own error text is not shown on this path.
                            exceptionfromError.value = "something went wrong"
                            return
                        } else {
                            exceptionfromError.value = "something went wrong"
                            return
                        }

                        // Same manager refusal and status mapping as in handleAPIResponse.
                        if (isManagerRole) {
                            exceptionfromError.value = "Manager role is restricted in mobile app"
                            return
                        }

                        // handle  login with default domain
                        loginStatus.value = apmDomain
                        if (apmDomain == "Failure") {
                            val jsoneobjectlogindetails = domainListArray!!.optJSONObject(0)
                            if (jsoneobjectlogindetails.has("message")) {
                                val failuremessage = jsoneobjectlogindetails.optString("message")
                                exceptionfromError.value = failuremessage
                                return
                            }
                        } else if (apmDomain == "ErrorMessage") {
                            exceptionfromError.value = "connection failed"
                        }

                    }


                } catch (errorvalue: Exception) {
                    // Every exception here ends in the generic message.
                    val errormsg = errorvalue.toString()
                    if (errormsg.contains("xml")) {
                        exceptionfromError.value = "something went wrong"
                    } else {
                        exceptionfromError.value = "something went wrong"
                    }
                }
            }

            // Transport failures share the counting rules of the main handler.
            override fun onFailure(call: Call<String>, t: Throwable) {
                executeFailureChecks(t)
            }
        })
    }


    /**
     * Posts the status from parseLoginDetails, then picks the matching message. Statuses not
     * listed below post no message.
     */
    private fun handleLoginStatus(jsonObject: JSONObject, context: Context) {
        val status = LoginModuleUtil.parseLoginDetails(jsonObject.toString(), context)
        loginStatus.value = status
        val iPhoneObject =
            jsonObject.optJSONObject(context.resources.getString(R.string.key_login_IphoneAuth))
        // Failure reads the details with optJSONObject, so a missing details object gives a null
        // message.
        if (status == "Failure") {
            var message: String? = null
            if (iPhoneObject != null) {
                val loginDetails =
                    iPhoneObject.optJSONObject(context.resources.getString(R.string.key_login_details))
                if (loginDetails != null) message =
                    loginDetails.optString(context.resources.getString(R.string.key_login_message))
            }
            exceptionfromError.value = message
        } else if (status == "ErrorMessage") {
            var message: String? = null
            if (iPhoneObject != null) {
                // getJSONObject throws JSONException if the details key is missing. The call runs
                // inside the caller's try, so the catch there shows that error instead.
                val jsonobject = iPhoneObject.getJSONObject(
                    context.resources
                        .getString(R.string.key_login_details)
                )
                if (jsonobject != null) {
                    message =
                        jsonobject.optString(context.resources.getString(R.string.key_login_message))
                }
            }
            exceptionfromError.value = message
        } else if (status.equals(
                context.getString(R.string.product_mismatch_error),
                ignoreCase = true
            )
        ) {
            // The product checks compare the status with resource strings, ignoring case, and show
            // the resource text, so the screen gets the app's own wording.
            exceptionfromError.value = context.getString(R.string.product_mismatch_error)
        } else if (status.equals(
                context.getString(R.string.fwade_not_supported_error),
                ignoreCase = true
            )
        ) {
            exceptionfromError.value = context.getString(R.string.fwade_not_supported_error)
        } else if (status.equals(
                context.getString(R.string.fwastd_not_supported_error),
                ignoreCase = true
            )
        ) {
            exceptionfromError.value = context.getString(R.string.fwastd_not_supported_error)
        } else if (status == "other") {
            // "other" maps to a fixed reachability message.
            exceptionfromError.value = "Server Not Reachable"
        }
    }

    /**
     * Decides whether a failure is shown, using saveclicked, loginclicked, demo mode and the
     * shared counters. Only the failure that takes a counter to exactly 1 can show its message.
     */
    private fun executeFailureChecks(t: Throwable) {
        val isdemomode =
            LoginHelper.readEncryptedValueForLogin(context, "isDemoConnected", "false")
                .equals("true")

        // Save failures count against the server counter, and login or demo failures against the
        // login counter. With neither flag set and demo mode off, nothing is counted.
        if (saveclicked) {
            LoginModuleUtil.serverexceptioncount = LoginModuleUtil.serverexceptioncount + 1
        } else if (loginclicked || isdemomode) {
            LoginModuleUtil.loginexceptioncount = LoginModuleUtil.loginexceptioncount + 1
        }

        if (saveclicked) {
            // Example: after validateServerCredentials resets the counter to 0, the first save
            // failure makes it 1 and starts a ping. A second failure makes it 2 and shows nothing.
            if (isValidateserverNeeded && LoginModuleUtil.serverexceptioncount == 1) {
                // This scope runs on IO, so the blocking ping stays off the main thread. Results
                // switch to Main because they are written with value.
                viewModelScope.launch {
                    try {
                        val pingTest = executePing(serverNameTemp)
                        withContext(Dispatchers.Main) {
                            pingResult.value = pingTest
                            exceptionfromError.value = t.message
                        }
                    } catch (e: Exception) {
                        // Handle any unexpected errors
                        withContext(Dispatchers.Main) {
                            // If the ping throws, the failure message is still shown, but no ping
                            // result is posted.
                            exceptionfromError.value = t.message
                        }
                    }
                }
            }
        } else {
            // Without saveclicked, a counter already at 1 lets the message show. Counters at 0 or
            // above 1 keep this failure silent.
            if (isValidateserverNeeded) {
                //for login
                //login page opend or
                //login request
                if (LoginModuleUtil.loginexceptioncount == 1) {
                    exceptionfromError.value = t.message
                    return
                }

                // Reached when a server count of 1 is still set from an earlier save failure.
                if (LoginModuleUtil.serverexceptioncount == 1) {
                    exceptionfromError.value = t.message
                    return
                }
            } else {
                //for getdomainlist or demo mode
                if (t.toString().contains("CertPathValidatorException") || t.toString()
                        .contains("Chain validation")
                ) {
                    //incase of certificate issue also show same message
                    if (LoginModuleUtil.loginexceptioncount == 1) {
                        // Certificate errors are recognised by the exception text and may show
                        // through either counter.
                        exceptionfromError.value = t.message
                        return
                    }

                    if (LoginModuleUtil.serverexceptioncount == 1) {
                        exceptionfromError.value = t.message
                    }
                } else {
                    // Other errors show only on the first counted login failure.
                    if (isdemomode) {
                        if (LoginModuleUtil.loginexceptioncount == 1) {
                            exceptionfromError.value = t.message
                        }
                    } else {
                        if (LoginModuleUtil.loginexceptioncount == 1) {
                            exceptionfromError.value = t.message
                        }

                    }
                }
            }
        }
    }


    /**
     * Sends the login to the stored server using the method that fits the product, demo mode and
     * default domain. It resets loginexceptioncount so that the first failure of this attempt
     * shows.
     */
    fun validateLoginCredentials(
        context: Context,
        username: String,
        password: String,
        authenticationString: String
    ) {
        try {
            LoginModuleUtil.loginexceptioncount = 0
            viewModelScope.launch(Dispatchers.IO) {
                try {
                // The context is stored before any request is built, so the response handlers can
                // read resources and preferences.
                this@LoginViewModel.context = context
                val servername = LoginModuleUtil.getCurrentServerName(context)
                val portno = LoginModuleUtil.getCurrentPortNo(context)
                val currentdomain = LoginModuleUtil.getCurrentDomain(context)
                val product = LoginModuleUtil.productName
                // Server, port and domain come from the values stored in LoginModuleUtil, not from
                // this method's arguments.
                val apiService = RetrofitClient.createAPIService(
                    servername,
                    portno,
                    currentdomain,
                    "true",
                    true
                )


                //Check connection is for demo
                val isdemomode =
                    LoginHelper.readEncryptedValueForLogin(context, "isDemoConnected", "false")
                        .equals("true")

                // A demo login for a non-APM product takes two steps: fetch the domain list, which
                // may carry publicKey, then send the login from the callback.
                if (isdemomode && LoginModuleUtil.productName != "apm") {

                    val demoRequest = if (LoginModuleUtil.productName == "apm")
                         apiService.getDomainDetailsForAPM()
                    else
                        apiService.getITOMLoginDetails("getDomainList")

                    // The login request is built only inside the callback, after the reply has set
                    // encryptKey, so encryption uses that reply's key.
                    handleAPIResponseForDemo(demoRequest) {
                        LoginModuleUtil.isLocalAuth = true
                        LoginHelper.writeSharedPreferences(context, "islocalauth", "true")
                        // With a key, the password is encrypted with LoginModuleUtil.encryptString
                        // and then URL-encoded. Without one, it is only URL-encoded.
                        if (LoginModuleUtil.encryptKey.isNotEmpty()) {
                            val encryptedPassword = LoginModuleUtil.encryptString(password)
                            val loginRequest = apiService.getITOMLoginDetails(
                                null,
                                encodeString(username),
                                encodeString(encryptedPassword)
                            )
                            handleAPIResponse(loginRequest)
                        } else {
                            val loginRequest = apiService.getITOMLoginDetails(
                                null,
                                encodeString(username),
                                encodeString(password)
                            )
                            handleAPIResponse(loginRequest)
                        }
                    }
                } else {
                    // An APM demo login sends the bare username, with no domain prefix.
                    if (isdemomode && product == "apm") {
                        val apm_login_request =
                            apiService.getLoginDetailsForAPM(
                                null,
                                encodeString(username), encodeString(password)
                            )
                        handleAPIResponse(apm_login_request)
                    } else {
                        when {
                            product == "apm" -> {
                                val loginUserName =
                                    if (!authenticationString.equals("local authentication", ignoreCase = true)) {
                                        "$authenticationString\\$username"
                                    } else {
                                        username
                                    }
                                val apm_login_request =
                                    apiService.getLoginDetailsForAPM(
                                        null, encodeString(loginUserName),
                                        encodeString(password)
                                    )
                                // This APM login goes through the demo handler, so its errors show
                                // the generic message and are not counted.
                                handleAPIResponseForDemo(apm_login_request)
                            }

                            // The when checks in this order: APM product, Radius default domain,
                            // any domain other than "Local Authentication" (AD), and finally
                            // local.
                            LoginModuleUtil.defaultDomain == "Radius Authentication" -> {
                                LoginModuleUtil.isRadiusauth = true
                                LoginHelper.writeSharedPreferences(
                                    context,
                                    "isradiusauth",
                                    "true"
                                )
                                // A Radius login adds only an authenticator id and passes null for
                                // the method and the domain id.
                                val radiusId = encodeString("RadiusAuthenticator")
                                val loginRequest =
                                    apiService.getITOMLoginDetails(
                                        null, encodeString(username), encodeString(
                                            password
                                        ),
                                        null,
                                        null,
                                        radiusId
                                    )
                                handleAPIResponse(loginRequest)
                            }

                            LoginModuleUtil.defaultDomain != "Local Authentication" -> {
                                LoginModuleUtil.isADauth = true
                                LoginHelper.writeSharedPreferences(context, "isadauth", "true")
                                // An AD login sends the method, the domain id and the
                                // authenticator, all URL-encoded.
                                val strmethod = encodeString("adUserLogin")
                                val strdomainid = encodeString(LoginModuleUtil.defaultDomain)
                                val authentication = encodeString("ADAuthenticator")
                                val loginRequest =
                                    apiService.getITOMLoginDetails(
                                        null,
                                        encodeString(username),
                                        encodeString(password),
                                        strmethod,
                                        strdomainid,
                                        authentication
                                    )
                                handleAPIResponse(loginRequest)
                            }

                            else -> {
                                // The flag and the preference record which login method was used.
                                LoginModuleUtil.isLocalAuth = true
                                LoginHelper.writeSharedPreferences(context, "islocalauth", "true")
                                val loginRequest = apiService.getITOMLoginDetails(
                                    null,
                                    encodeString(username),
                                    encodeString(password)
                                )
                                handleAPIResponse(loginRequest)
                            }
                        }
                    }
                }


                } catch (e: Exception) {
                    // Errors inside the coroutine arise on the IO thread, so they are posted.
                    exceptionfromError.postValue(e.message)
                }
            }
        } catch (e: Exception) {
            exceptionfromError.postValue(e.message)
        }
    }

    /**
     * Form-encodes a value as UTF-8 for a query parameter; for example "a b&c" becomes "a+b%26c".
     * On UnsupportedEncodingException it returns an empty string.
     */
    internal fun encodeString(param: String?): String {
        try {
            return URLEncoder.encode(param, "UTF-8")
        } catch (e: UnsupportedEncodingException) {
            return ""
        }

    }

    /**
     * Blocks while a single ping runs, so it must be called off the main thread. It returns true
     * only if the process ends within 3 seconds and its output contains neither failure keyword.
     */
    fun executePing(servername: String): Boolean {
        val output = StringBuilder()
        return try {
            // Error output is merged into standard output, so failure text also reaches the
            // keyword check.
            val pingCommand = ProcessBuilder("/system/bin/ping", "-c", "1", servername)
                .redirectErrorStream(true)
                .start()

            // waitFor returns false if ping is still running after 3 seconds, and that makes the
            // result false.
            val completed = pingCommand.waitFor(3, TimeUnit.SECONDS) // max 3s wait

            // Read the command output
            BufferedReader(InputStreamReader(pingCommand.inputStream)).useLines { lines ->
                lines.forEach { line ->
                    output.append(line).append('\n')
                }
            }
            // Global failure keywords that make the result invalid on any device


            try {
                val failureKeywords = listOf("unknown host", "unreachable")
                // Example: output containing "Unknown host" matches, ignoring case, and gives
                // false even if ping finished in time.
                completed && failureKeywords.none { output.contains(it, ignoreCase = true) }

            }
            catch (ex: Exception) {
                false
            }
        } catch (e: Exception) {
            // Any failure to start or read the process counts as unreachable.
            false
        }


    }

    // Cancel background work when the ViewModel is cleared
    override fun onCleared() {
        super.onCleared()
        // Cancelling stops the coroutines launched from this scope. Calls already enqueued with
        // Retrofit are not tied to the scope.
        viewModelScope.cancel()
    }

    /**
     * Requests getConfiguration with the given token for non-APM products and parses the reply in
     * handleAPIResponse; for APM it sends nothing. context must already be set by an earlier
     * validate call.
     */
    fun sendGetConfiguration(token: String) {
        try {
            // Resets the login counter so that the first failure of this request shows.
            LoginModuleUtil.loginexceptioncount = 0
            viewModelScope.launch(Dispatchers.IO) {
                context = context
                val servername = LoginModuleUtil.getCurrentServerName(context)
                val portno = LoginModuleUtil.getCurrentPortNo(context)
                val currentdomain = LoginModuleUtil.getCurrentDomain(context)
                val product = LoginModuleUtil.productName
                val apiService = RetrofitClient.createAPIService(servername, portno, currentdomain, "true", true)

                if (product != "apm") {
                    // The arguments are the method name, seven nulls, then the token.
                    val configurationRequest = apiService.getITOMLoginDetails("getConfiguration", null, null, null, null, null, null, null, token)
                    // A TwoFactorAuth reply to this request is handled by the first branch of
                    // handleAPIResponse.
                    handleAPIResponse(configurationRequest)
                }
            }
        } catch (e: Exception) {
            exceptionfromError.postValue(e.message)
        }
    }

}
