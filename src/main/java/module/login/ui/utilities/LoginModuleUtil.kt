/*
 * Keeps the login module's state in one process-wide object and turns server login responses into
 * that state plus stored preferences written through LoginHelper. parseLoginDetails,
 * parseAPMLoginDetails, parseServerDetails and parseApmDomainList read JSON from the server. The
 * product-aware parser stores "login_api" and "secret_key", which getAppKeyFromLoginModule later
 * reads back to build an AES-GCM app key in generateEncryptedAppkey, while encryptString
 * RSA-encrypts a password with the Base64 public key held in encryptKey. The remaining helpers
 * report whether the device looks rooted or debuggable, pick demo or configured server settings
 * from a stored isDemoConnected flag, and show a certificate warning dialog. productName and
 * productHeader are lateinit and applicationContextFromMainApp starts null, so callers must set
 * them before the methods that read them.
 */
package module.login.ui.utilities

import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Debug
import android.util.Base64
import android.util.TypedValue
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.nio.charset.Charset
import java.security.Key
import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import javax.crypto.spec.SecretKeySpec
import module.login.R
import module.login.ui.login.interfaces.EventsMonitoring
import module.login.ui.login.interfaces.SuccessfulLoginInterface
import org.json.JSONArray
import org.json.JSONObject

/**
 * One process-wide instance (Java: LoginModuleUtil.INSTANCE). All of the fields below are shared
 * mutable state across every caller.
 */
object LoginModuleUtil {

    /** The object itself, which the members below name as INSTANCE. */
    private val INSTANCE: LoginModuleUtil get() = this


    var licensedTo : String? = ""
    var expiresOn : String? = ""
    var licenseType		 : String? = ""
    var buildno : String? = ""
    /**
     * Filled by parseAPMLoginDetails from "GroupName" and "UserName" and also written to
     * preferences as "groupName" and "userName".
     */
    var apmGroupName = ""
    var apmUserName = ""
    var apmServerList : JSONArray = JSONArray()
    /**
     * Filled from "apm_apiKey" in a successful OPM login and stored under "apminopm"; stays as set
     * until another such login or setApmKeyinOpm.
     */
    var apmKeyinOpm : String? =""
    var apmRoleinOpm = ""
    var opmTheme = "-1"
    var fortrustallowedvalue  = "false"
    var timeOutInterval = 30
    /**
     * Demo connection settings: the getCurrent methods return these instead of serverName, port
     * and domainString when the stored isDemoConnected value is "true". demoPortNumber is text and
     * is parsed with toInt there.
     */
    var demoServername = "host-a.example"
    var demoPortNumber = "443"
    var demoDomain    = "https"
    var userName = ""
    var serverName = ""
    /**
     * Short product code such as "opu", "fwa", "ncm", "nfa", "opm" or "apm" that drives the
     * branches in parseLoginDetails and the demo helpers; reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var productName : String
    /**
     * Set by the login parsers on success and stay null until then; buildNo is also stored as
     * "build_no".
     */
    var buildNo : String? = null
    var timeZone : String? = null
    /**
     * Points at the LoginHelper object; several methods below call LoginHelper directly instead,
     * so replacing this reference does not redirect those calls.
     */
    var loginHelper = LoginHelper

    /**
     * Generates and returns the encrypted AppKey
     */
    fun generateEncryptedAppkey(apiKey: String, sharedSecret: String): String {
        // Exceptions from any step, such as an odd-length or non-hex secret, a key of the wrong
        // size or an unavailable cipher, land in the catch, so none escape and callers must test
        // for the marker string.
        return try {
            // The plaintext is the api key, a colon and the current epoch milliseconds, so calls a
            // millisecond apart differ; e.g. key "k1" becomes "k1:" followed by the millisecond
            // count.
            println("generateEncryptedAppkey called")
            // 1. Construct plaintext
            val plain = "$apiKey:${System.currentTimeMillis()}"
            println("apiKey value received ENCR")
            // 2. Derive AES key
            val key = getSecretKey(sharedSecret)
            println("secret key value ENCR is $key")

            // 3. Random IV
            val iv = ByteArray(GCM_IV_LENGTH).apply {
                // A fresh 12-byte IV from SecureRandom on each call, since GCM must not repeat an
                // IV under the same key.
                SecureRandom().nextBytes(this)
            }

            // 4. Encrypt
            val spec = GCMParameterSpec(GCM_TAG_LENGTH, iv)
            // sharedSecret is hex and AES accepts only 16, 24 or 32 key bytes, i.e. 32, 48 or 64
            // hex characters; any other length makes init throw. GCMParameterSpec takes the tag
            // length in bits, so 128 means doFinal appends a 16-byte tag.
            val cipher = Cipher.getInstance(ALGORITHM).apply {
                init(Cipher.ENCRYPT_MODE, key, spec)
            }
            // toByteArray uses UTF-8 by default; the ciphertext is the plaintext length plus the
            // 16 tag bytes.
            val ciphertext = cipher.doFinal(plain.toByteArray())

            // 5. Output = IV + ciphertext (includes auth tag)
            val output = ByteArray(iv.size + ciphertext.size).apply {
                // The IV goes first so a receiver can split off the first 12 bytes as IV and read
                // the rest as ciphertext and tag; e.g. a 20-byte plaintext yields 12 + 20 + 16 =
                // 48 bytes.
                System.arraycopy(iv, 0, this, 0, iv.size)
                System.arraycopy(ciphertext, 0, this, iv.size, ciphertext.size)
            }

                 // Hex doubles the length, so those 48 bytes become 96 lowercase hex characters.
                 output.toHexString()

        } catch (e: Exception) {
            // Returns a fixed marker instead of throwing, so a caller that forwards the result
            // unchecked sends "ENCRYPTION_ERROR" as the key.
            e.printStackTrace()
            "ENCRYPTION_ERROR"
        }
    }

    /**
     * Builds the encrypted AppKey from the stored api key and secret
     */
    fun getAppKeyFromLoginModule(): String {
        // Reads back the api key and secret that a successful parseLoginDetails stored; returns ""
        // when no application context has been set, without touching preferences.
        if (applicationContextFromMainApp !=null) {
           return generateEncryptedAppkey(loginHelper.readEncryptedValue(applicationContextFromMainApp!!,"login_api",""), loginHelper.readEncryptedValue(applicationContextFromMainApp!!, "secret_key", ""));
        }
        return ""
    }

    /**
     * HELPER METHODS
     */

    private fun getSecretKey(sharedSecret: String): SecretKey {
        // The key bytes come straight from the hex text with no derivation step, so the secret's
        // length decides the AES key size.
        val keyBytes = hexStringToByteArray(sharedSecret)
        return SecretKeySpec(keyBytes, "AES")
    }

    /**
     * Whitespace anywhere is removed first, then each pair is parsed base 16: "0a ff" becomes
     * "0aff" and then bytes 10 and -1, since 255 wraps to -1 as a signed byte. Odd length fails
     * the require with IllegalArgumentException; a non-hex pair throws NumberFormatException.
     */
    fun hexStringToByteArray(hex: String): ByteArray {
        val cleanHex = hex.replace("\\s".toRegex(), "")
        require(cleanHex.length % 2 == 0) { "Hex string must have even length" }

        return ByteArray(cleanHex.length / 2) { index ->
            val i = index * 2
            cleanHex.substring(i, i + 2).toInt(16).toByte()
        }
    }

    /**
     * Each byte prints as two lowercase hex digits with a leading zero, read as unsigned: 10 gives
     * "0a", -1 gives "ff". Declared as a member extension, so it is usable only where this object
     * is in scope.
     */
    fun ByteArray.toHexString(): String {
        return joinToString("") { "%02x".format(it) }
    }



    var serverexceptioncount : Int = 0
    var loginexceptioncount : Int = 0
    /**
     * Prefix for the device id built in getUniqueIdForApp; must be set before that call.
     */
    lateinit var productHeader : String
    /**
     * Scheme and port of the configured server, returned by getCurrentDomain and getCurrentPortNo
     * outside demo mode; setDemoServerCredentials overwrites both.
     */
    var domainString    = "http"
    var port = 0
    /**
     * Base64 text of an X.509-encoded RSA public key, read by encryptString.
     */
    var encryptKey = ""
    /**
     * Latest values from a successful login parse; the same values also go to preferences under
     * "login_api" and "secret_key".
     */
    var apikey :String?=null
    var secret : String? = null

    /**
     * Set from "apm_Port" in an OPM login; optInt leaves 0 when the value is missing or not a
     * number.
     */
    var apmPort : Int=0
    var timeFormat : String? = null
    /**
     * Optional listener: parseLoginDetails passes it the server's product type, and the encryption
     * methods report key receipt and failures to it.
     */
    var eventcallback : EventsMonitoring? = null
    var callback : SuccessfulLoginInterface? = null
    var logoutClicked : Boolean = false
    var isconnectedFromLandingPage : Boolean = false
    var isDemoSelected : Boolean = false
    var defaultDomain : String = "Local Authentication"
    lateinit var productContext : String
    var isLocalAuth : Boolean = false
    var isRadiusauth : Boolean = false
    var isADauth : Boolean = false
    var contactSupportEnabled : Boolean = true
    var copyPasteEnabled : Boolean = true
    /**
     * Assigned by getUniqueIdForApp; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var uniqueDeviceID : String
    /**
     * Needed by getAppKeyFromLoginModule, which returns "" without it, and by getUniqueIdForApp,
     * which throws NullPointerException through !! without it.
     */
    var applicationContextFromMainApp : Context? = null




    /**
     * Cipher settings for generateEncryptedAppkey: a 12-byte (96-bit) IV and a tag length given in
     * bits, 128, i.e. 16 bytes.
     */
    private const val ALGORITHM = "AES/GCM/NoPadding"
    private const val GCM_IV_LENGTH = 12
    private const val GCM_TAG_LENGTH = 128


    /**
     * Any code not listed, including "opm", falls to the default name; the match is
     * case-sensitive, so "OPU" also gets the default.
     */
    fun getProductNameFullForm(): String {
        return when (INSTANCE.productName) {
            "opu" -> "OpUtils"
            "ncm" -> "Network Configuration Manager"
            "nfa" -> "NetFlow Analyzer "
            "fwa" -> "FireWall Analyzer"
            "apm" -> "Application Manager"
            else -> "OpManager"
        }
    }

    /**
     * Only the exact, case-sensitive "apm" gets "demo"; every other code gets "admin".
     * getDemoPassWord below applies the same rule.
     */
    fun getDemoUserName(): String
    {
        return  if(productName.equals("apm"))
            "demo"
        else
            "admin"

    }
    fun getDemoPassWord(): String
    {
        return  if(productName.equals("apm"))
            "demo"
        else
            "admin"

    }

    /************************************************************************************
     * Method to decode each response parts from the string response we get from the
     * server
     * @param response is the result from the server
     * @param context
     *
     ****************************************************************************************/

    fun parseLoginDetails(response: String, context: Context): String {
        // Walks response, then login object, then details object using keys from string resources,
        // and compares the app's productName with the server's product type. Returns the status
        // text, a localized mismatch or unsupported message, "other", "timed" for
        // ResponseFailureException, or "Failure" for any other exception, including JSON that is
        // malformed or lacks the login objects.
        try {

            val jsonObjectMain = JSONObject(response)
            val jsonObjectLogin = jsonObjectMain.getJSONObject(context.resources.getString(R.string.key_login_IphoneAuth))
            val jsonObjectLoginDetails = jsonObjectLogin.getJSONObject(context.resources.getString(R.string.key_login_details))
            // optString yields "" when status is missing, which matches neither "Success" nor
            // "ErrorMessage" and falls to the last branch.
            val status: String = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_status))


            // A product key selects the per-product checks; without it the generic path further
            // down stores credentials on success whatever productName is.
            if (jsonObjectLoginDetails.has(context.resources.getString(R.string.key_product))) {
                val productType: String = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_product))
                System.out.println("productType from resp $productType")
                // productName comparisons here are case-sensitive while productType comparisons
                // ignore case; e.g. productType "oputils" passes, but productName "OPU" falls to
                // "other".
                if (productName.equals("opu")) {
                    if (productType.equals("OPUTILS", true)) {
                        // On success the api key, optional secret, build number and full details
                        // are written to preferences; getAppKeyFromLoginModule later reads
                        // "login_api" and "secret_key" from there.
                        return if (status == "Success") {
                            apikey = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_api))
                            loginHelper.writeSharedPreferences(context, "login_api", apikey)
                            if (jsonObjectLoginDetails.has("secret")) {
                                secret = jsonObjectLoginDetails.optString("secret")
                                System.out.println("inside secret key")
                                loginHelper.writeSharedPreferences(context, "secret_key", jsonObjectLoginDetails.optString("secret"))
                            }
                            buildNo = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_build_no))
                            if (jsonObjectLoginDetails.has("timeZone")) {
                                timeZone = jsonObjectLoginDetails.optString("timeZone")
                                timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                                setTimezone(jsonObjectLoginDetails.optString("timeZone"),context)
                            }
                            loginHelper.writeSharedPreferences(context, "login_response", jsonObjectLoginDetails.toString())
                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            status
                        } else if (status == "ErrorMessage") {
                            // getString works as a presence check here: a missing error-message
                            // key throws JSONException, so the method returns "Failure" instead of
                            // the status.
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        } else {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        }
                    } else {
                        // When the server type differs but an apiKey is present, the mismatch
                        // message is returned; without one the result is "other".
                        if (jsonObjectLoginDetails.has("apiKey")) {
                            return context.getString(R.string.product_mismatch_error)
                        } else {
                            return "other";
                        }
                    }
                } else if (productName.equals("fwa")) {
                    // The listener receives productType before it is checked, so it also sees
                    // types this branch then rejects.
                    if (eventcallback != null) {
                        eventcallback?.opmLicense(productType!!)
                    }
                    if (productType.equals("FIREWALL", true)) {
                        return if (status == "Success") {
                            apikey = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_api))
                            loginHelper.writeSharedPreferences(context, "login_api", apikey)
                            if (jsonObjectLoginDetails.has("secret")) {
                                secret = jsonObjectLoginDetails.optString("secret")
                                System.out.println("inside secret key")
                                loginHelper.writeSharedPreferences(context, "secret_key", jsonObjectLoginDetails.optString("secret"))
                            }
                            loginHelper.writeSharedPreferences(context, "login_response", jsonObjectLoginDetails.toString())
                            buildNo = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_build_no))
                            if (jsonObjectLoginDetails.has("timeZone")) {
                                timeZone = jsonObjectLoginDetails.optString("timeZone")
                                timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                                setTimezone(jsonObjectLoginDetails.optString("timeZone"),context)
                            }
                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            status
                        } else if (status == "ErrorMessage") {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        } else {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        }
                    } else {
                       // The two named editions get their own unsupported messages before the
                       // generic mismatch test.
                       if (productType.equals("FWADE", true)) {
                            return context.getString(R.string.fwade_not_supported_error)
                        } else if (productType.equals("FWASTD", true)) {
                            return context.getString(R.string.fwastd_not_supported_error)
                        } else {
                            if (jsonObjectLoginDetails.has("apiKey")) {
                                return context.getString(R.string.product_mismatch_error)
                            } else {
                                return "other";
                            }
                        }
                    }
                } else if (productName.equals("ncm")) {
                    if (eventcallback != null) {
                        eventcallback?.opmLicense(productType!!)
                    }
                    if (productType.equals("NCM", true)) {
                        return if (status == "Success") {
                            apikey = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_api))
                            loginHelper.writeSharedPreferences(context, "login_response", jsonObjectLoginDetails.toString())
                            loginHelper.writeSharedPreferences(context, "login_api", apikey)
                            if (jsonObjectLoginDetails.has("secret")) {
                                secret = jsonObjectLoginDetails.optString("secret")
                                System.out.println("inside secret key")
                                loginHelper.writeSharedPreferences(context, "secret_key", jsonObjectLoginDetails.optString("secret"))
                            }
                            buildNo = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_build_no))
                            if (jsonObjectLoginDetails.has("timeZone")) {
                                timeZone = jsonObjectLoginDetails.optString("timeZone")
                                timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                                setTimezone(jsonObjectLoginDetails.optString("timeZone"),context)
                            }
                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            status
                        } else if (status == "ErrorMessage") {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        } else {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        }
                    } else {
                        // NCMEE returns the raw status with nothing stored, so apikey and the
                        // preferences keep their previous values.
                        if (productType.equals("NCMEE", true)) {
                            return status
                        } else {
                            if (jsonObjectLoginDetails.has("apiKey")) {
                                return context.getString(R.string.product_mismatch_error)
                            } else {
                                return "other";
                            }
                        }
                    }
                } else if (productName.equals("nfa")) {
                    // Four product types are accepted, ignoring case.
                    if (productType.equals("netflow", true) || productType.equals("NFA", true) || productType.equals("NFASTD", true) || productType.equals("NFADE", true)) {

                        return if (status == "Success") {
                            apikey = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_api))
                            loginHelper.writeSharedPreferences(context, "login_response", jsonObjectLoginDetails.toString())
                            loginHelper.writeSharedPreferences(context, "login_api", apikey)
                            if (jsonObjectLoginDetails.has("secret")) {
                                secret = jsonObjectLoginDetails.optString("secret")
                                System.out.println("inside secret key")
                                loginHelper.writeSharedPreferences(context, "secret_key", jsonObjectLoginDetails.optString("secret"))
                            }
                            buildNo = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_build_no))
                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            // For NFA, "timeZone" only feeds timeFormat and the stored preference;
                            // the timeZone field comes from "nfaTimeZone" when present.
                            if (jsonObjectLoginDetails.has("timeZone")) {
                                timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                                setTimezone(jsonObjectLoginDetails.optString("timeZone"),context)
                            }
                            if (jsonObjectLoginDetails.has("nfaTimeZone")) {
                                timeZone = jsonObjectLoginDetails.optString("nfaTimeZone")
                            }
                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            status
                        } else if (status == "ErrorMessage") {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        } else {
                            // Unlike the other products, a non-success status with an apiKey
                            // present returns the mismatch message here.
                            if (jsonObjectLoginDetails.has("apiKey")) {
                                context.getString(R.string.product_mismatch_error)
                            } else {
                                jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                                status
                            }
                        }
                    } else {
                        // Any other product type is treated as a mismatch; this branch has no
                        // "other" result.
                        return context.getString(R.string.product_mismatch_error)
                    }
                } else if (productName.equals("opm")) {
                    System.out.println("matched opm product")
                    // Seven OPM editions are accepted, ignoring case.
                    if (productType.equals("Essential", true) || productType.equals("Enterprise", true) || productType.equals("lee", true) || productType.equals("OPMPLUS", true) || productType.equals("Standard", true) || productType.equals("professional", true) || productType.equals("OPMPLUSEnterprise", true)) {
                        System.out.println("inside 1")
                        return if (status == "Success") {
                            System.out.println("has success response")
                            apikey = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_api))
                            System.out.println("apikey value received")
                            loginHelper.writeSharedPreferences(context, "login_api", apikey)
                            if (jsonObjectLoginDetails.has("secret")) {
                                secret = jsonObjectLoginDetails.optString("secret")
                                loginHelper.writeSharedPreferences(context, "secret_key", jsonObjectLoginDetails.optString("secret"))
                            }

                            loginHelper.writeSharedPreferences(context, "login_response", jsonObjectLoginDetails.toString())
                            buildNo = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_build_no))

                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            System.out.println("build no is $buildNo")
                            if (jsonObjectLoginDetails.has("timeZone")) {
                                timeZone = jsonObjectLoginDetails.optString("timeZone")
                                timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                                setTimezone(jsonObjectLoginDetails.optString("timeZone"),context)
                            }
                            System.out.println("checking apm details in opm login")
                            // APM values carried inside an OPM login are stored under their own
                            // preference keys: "apminopm", "apmroleinopm" and "apm_port".
                            if (jsonObjectLoginDetails.has("apm_apiKey")) {
                                apmKeyinOpm = jsonObjectLoginDetails.optString("apm_apiKey");
                                if (apmKeyinOpm != null) {
                                    loginHelper.writeSharedPreferences(context, "apminopm", apmKeyinOpm)
                                }
                            }
                            if (jsonObjectLoginDetails.has("apm_role")) {
                                apmRoleinOpm = jsonObjectLoginDetails.optString("apm_role");
                                if (apmRoleinOpm != null) {
                                    loginHelper.writeSharedPreferences(context, "apmroleinopm", apmRoleinOpm)
                                }
                            }
                            if (jsonObjectLoginDetails.has("apm_Port")) {
                                apmPort = jsonObjectLoginDetails.optInt("apm_Port");
                                loginHelper.writeSharedPreferences(context, "apm_port", apmPort.toString())
                            }

                            System.out.println("product context check");

                            // productContext is lateinit, so it is set on every OPM success, with
                            // "Probe" when the server omits it.
                            if (jsonObjectLoginDetails.has("productContext")) {
                                productContext = jsonObjectLoginDetails.optString("productContext");
                                loginHelper.writeSharedPreferences(context, "productContext", jsonObjectLoginDetails.optString("productContext"))
                            } else {
                                loginHelper.writeSharedPreferences(context, "productContext", "Probe")
                                productContext = "Probe";
                            }

                            loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                            System.out.println("invoking event callback")
                            // OPM notifies the listener only after a successful login, unlike the
                            // fwa and ncm branches.
                            if (eventcallback != null) {
                                eventcallback?.opmLicense(productType!!)
                            }
                            System.out.println("end here")
                            System.out.println("returning status" + status);
                            status
                        } else if (status == "ErrorMessage") {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        } else {
                            jsonObjectLoginDetails.getString(context.resources.getString(R.string.key_login_error_message))
                            status
                        }

                    } else {
                        return context.getString(R.string.product_mismatch_error)
                    }
                } else {
                    // Codes without a branch here, such as "apm", get "other".
                    return "other";
                }
            } else {
                // Success is matched ignoring case for storing data, but the server's casing is
                // returned, so "success" stores credentials yet returns "success" rather than
                // "Success".
                if (status.equals("Success", true)) {
                    apikey = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_api))
                    loginHelper.writeSharedPreferences(context, "login_response", jsonObjectLoginDetails.toString())
                    loginHelper.writeSharedPreferences(context, "login_api", apikey)

                    if (jsonObjectLoginDetails.has("secret")) {
                        secret = jsonObjectLoginDetails.optString("secret")
                        System.out.println("inside secret key")
                        loginHelper.writeSharedPreferences(context, "secret_key", jsonObjectLoginDetails.optString("secret"))
                    }
                    buildNo = jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_build_no))
                    // When the keys are missing these become "" and stay so; setTimezone runs only
                    // when "timeZone" exists.
                    timeZone = jsonObjectLoginDetails.optString("timeZone")
                    timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                    loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                    if (jsonObjectLoginDetails.has("timeZone")) {
                        timeZone = jsonObjectLoginDetails.optString("timeZone")
                        timeFormat =jsonObjectLoginDetails.optString("timeFormat")
                        setTimezone(jsonObjectLoginDetails.optString("timeZone"),context)
                    }
                }
                // Both branches return status; optString does not throw, so a missing error
                // message does not change the result here.
                return if (status == "ErrorMessage") {
                    jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_error_message))
                    status
                } else {
                    jsonObjectLoginDetails.optString(context.resources.getString(R.string.key_login_error_message))
                    status
                }

            }
        }
        catch (e : ResponseFailureException)
        {
            // A ResponseFailureException anywhere in the parse yields "timed" rather than
            // "Failure".
            return "timed"
        }
        catch (e: Exception) {
            return "Failure"
        }

    }

    fun getUniqueIdForApp() : String
    {
        // Reuses the id stored under "unique_device_id" when non-empty, otherwise creates a random
        // UUID and stores it, so the id stays the same across launches. The result is
        // productHeader, an underscore and the UUID, e.g. header "P" gives "P_" plus a
        // 36-character UUID; uniqueDeviceID gets the same value.
        System.out.println("inside getUniqueIdForApp")
        if(LoginHelper.readEncryptedValue(applicationContextFromMainApp!!,"unique_device_id","").isNotEmpty())
        {
            val uniqueid  = LoginHelper.readEncryptedValue(applicationContextFromMainApp!!,"unique_device_id","")
            uniqueDeviceID=productHeader+"_"+uniqueid;
                System.out.println(" existing unique device id is $uniqueDeviceID")

            return productHeader+"_"+uniqueid;
        }
        else {
            val uniqueid = UUID.randomUUID().toString()
            LoginHelper.writeSharedPreferences(applicationContextFromMainApp!!, "unique_device_id", uniqueid)
            INSTANCE.uniqueDeviceID=productHeader+"_"+uniqueid;
            System.out.println(" new unique device id generated is $uniqueDeviceID")

            return productHeader+"_"+uniqueid;
        }
    }


    fun parseApmDomainList(resultJsonArray: org.json.JSONArray,context : Context) : ArrayList<String>
    {
        // "Local Authentication" is first, followed by each element's "label"; an element without
        // a label adds "", and a non-object element throws JSONException to the caller.
        val localDoaimainList : ArrayList<String> = ArrayList()
        localDoaimainList.add("Local Authentication")
        val resultJsonArraylength = resultJsonArray.length()
        for (index in 0 until resultJsonArraylength) {
            val domainJSONObject = resultJsonArray.getJSONObject(index)
            val domainName = domainJSONObject.optString("label")
            localDoaimainList.add(domainName)
        }
        // The list is stored in ArrayList.toString form, e.g. "[Local Authentication, Corp]", and
        // the selected-domain preference is reset to local authentication.
        loginHelper.writeSharedPreferences(context, "getDomainList", localDoaimainList.toString())
        loginHelper.writeSharedPreferences(context, context.getString(R.string.key_domain_names), "Local Authentication")

        return localDoaimainList
    }

    /************************************************************************************
     *
     * @param jsonPhoneAuth is the json object which contains info regarding the server
     * details
     * @param context
     * @return is the Arraylist of String containing the name of authentication domains that
     * the server supplies
     */

    fun parseServerDetails(jsonPhoneAuth: JSONObject , context: Context) : ArrayList<String>
    {

        // Local authentication is offered only when the response has the radius key or the
        // domain-names key; with neither, the list comes back empty and nothing is stored.
        val localDoaimainList : ArrayList<String> = ArrayList()

        if (jsonPhoneAuth.has(context.resources.getString(R.string.is_radius_enabled)) || jsonPhoneAuth.has(context.resources.getString(R.string.key_domain_names)))
            localDoaimainList.add("Local Authentication")
        if (jsonPhoneAuth.has(context.resources.getString(R.string.is_radius_enabled))) {

            val radiusValue =
                jsonPhoneAuth.optString(context.resources.getString(R.string.is_radius_enabled))
            loginHelper.writeSharedPreferences(context, "Radius Authentication", radiusValue)
            // Only the exact text "true" adds the radius entry; the raw value is stored either
            // way.
            if (radiusValue == "true") {
                localDoaimainList.add("Radius Authentication")
            }
        }
        if (jsonPhoneAuth.has(context.resources.getString(R.string.key_domain_names))) {
            // If the value is not a JSON array, the method returns what it has without storing the
            // domain list.
            val jsonArrayDomainList = jsonPhoneAuth.optJSONArray(context.resources.getString(R.string.key_domain_names)) ?: return localDoaimainList
            var index = 0
            while (index < jsonArrayDomainList.length()) {
                // Each domain must be a string; any other element type throws ClassCastException
                // to the caller. E.g. radius "true" and domains ["AD1"] give Local Authentication,
                // Radius Authentication, AD1.
                localDoaimainList.add(jsonArrayDomainList[index] as String)
                index++
            }
            loginHelper.writeSharedPreferences(context, "getDomainList", localDoaimainList.toString())
            loginHelper.writeSharedPreferences(context, context.getString(R.string.key_domain_names), "Local Authentication")
        }

        return localDoaimainList

    }

    /**
     * Stores the timezone received from the server in shared preferences
     */

    private fun setTimezone(settimezone : String,context: Context)
    {
        // Called from parseLoginDetails; parseAPMLoginDetails writes the same "timezone" key
        // directly.
        loginHelper.writeSharedPreferences(context, "timezone", settimezone)
    }

    /************************************************************************************
     * Decoding the APM login details like buildNo,groupname,usename
     * @param result is the JSON array response from server
     * @param context
     * @return a status string
     ****************************************************************************************/


    fun parseAPMLoginDetails(result: JSONArray, context: Context) : String {
         // apmGroupName is reset to a single space before parsing, so a failed or empty response
         // leaves that value instead of the previous group.
         apmGroupName = " "

        // Only the first array element is read; a missing or empty first object returns
        // "ErrorMessage".
        val loginJsonObject = result.optJSONObject(0)

        if (loginJsonObject != null) {
            if (loginJsonObject.length() > 0) {
                // Any "message" key returns "Failure" before anything is stored.
                if (loginJsonObject.has("message"))
                {
                    return "Failure"
                }


                apmGroupName = loginJsonObject.optString("GroupName")
                apmGroupName = loginJsonObject.optString("GroupName")
                 // A group named "manager", in any case, is refused with "Failure" before
                 // credentials are stored.
                 if (apmGroupName.equals("manager", ignoreCase = true))
                {
                                return "Failure"
                }
                apikey = loginJsonObject.optString(context.resources.getString(R.string.apm_api_key))
                buildNo = loginJsonObject.optString(context.resources.getString(R.string.apm_build_no))
                apmGroupName = loginJsonObject.optString("GroupName")
                apmUserName = loginJsonObject.optString("UserName")
                timeZone = loginJsonObject.optString("TimeZone")
                // Success stores build, api key, group, user and time zone; no "secret_key" is
                // written here.
                loginHelper.writeSharedPreferences(context, "build_no", buildNo)
                loginHelper.writeSharedPreferences(context, "login_api", apikey)
                loginHelper.writeSharedPreferences(context, "groupName", apmGroupName)
                loginHelper.writeSharedPreferences(context, "userName", apmUserName)

                loginHelper.writeSharedPreferences(context, "timezone", timeZone)
                return "Success"
            } else
            {
                return "ErrorMessage";
            }

        }
        return "ErrorMessage";

    }


    /**
     * Root detection api
     */
    fun isDeviceRooted(applicationContext: Context): Boolean {
        // Checks run from cheapest to costliest and stop at the first hit; checkCommands, which
        // starts processes, runs last. An attached debugger or a debuggable app also counts, so
        // debug builds report true on any device.
        if (checkSignedKeys()) {
            return true
        }
        if (checkWithSuperUser()) {
            return true
        }
        if (isDebuggerConnected()) {
            return true
        }
        if (isDebuggable(applicationContext)) {
            return true
        }
        return if (checkCommands()) {
            true
        } else false
    }

    /**
     * checks if the build is signed with test keys.
     * release keys are signed with "release-keys" tag.
     * checks if device is rooted with the rooted keys logic
     */
    fun checkSignedKeys(): Boolean {
        // Null tags count as not test-signed.
        val tags = Build.TAGS
        return tags != null && tags.contains("test-keys")
    }

    /**
     * checks if any of the known root binaries exists
     * @return if user has super user(root) permissions
     */
    fun checkWithSuperUser(): Boolean {
        return try {
            // Every path is checked even after a hit; an exception such as a SecurityException
            // from exists() returns false.
            val binaries = arrayOf(
                "/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
                "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su",
                "/system/bin/failsafe/su", "/data/local/su", "/system/xbin/busybox"
            )
            var result = false
            for (i in 0 until binaries.size) {
                if (File(binaries[i]).exists()) {
                    result = true
                }
            }
            result
        } catch (e: Exception) {
            false
        }
    }

    /**
     * uses shell commands to check if su exists
     */
    fun checkCommands(): Boolean {
        // The || chain stops at the first command that prints output; the last form runs su
        // directly.
        return canExecuteCommand(
            arrayOf(
                "/system/xbin/which",
                "su"
            )
        ) || canExecuteCommand(
            arrayOf(
                "/system/bin/which",
                "su"
            )
        ) || canExecuteCommand(
            arrayOf(
                "which",
                "su"
            )
        ) || canExecuteCommand(
            arrayOf(
                "su"
            )
        )
    }

    /**
     * checks if any debugger is connected with the device.
     */
    fun isDebuggerConnected(): Boolean {
        return Debug.isDebuggerConnected()
    }

    /**
     * checks if the application is built as debuggable.
     */
    fun isDebuggable(applicationContext: Context): Boolean {
        // The infix and binds tighter than !=, so this tests (flags and FLAG_DEBUGGABLE) != 0.
        return applicationContext.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    /**
     * runs the command and returns true if it prints any output;
     * used to check if file/ folder exists
     */
    fun canExecuteCommand(command: Array<String>): Boolean {
        // exec with an array runs the program without a shell; a missing program throws
        // IOException and gives false. readLine blocks until the first line or end of output, and
        // true means at least one line was printed.
        var process: Process? = null
        return try {
            val commandString: StringBuilder = StringBuilder()
            for (subcommand in command) {
                commandString.append(subcommand).append(" ")
            }
            process = Runtime.getRuntime().exec(command)
            val inReader = BufferedReader(InputStreamReader(process.inputStream))
            val response = inReader.readLine()
            response != null
        } catch (e: Exception) {
            false
        } finally {
            // finally destroys the process on every path so a started command does not keep
            // running.
            process?.destroy()
        }
    }

    fun getCurrentServerName(context : Context) : String
    {
        // Only the exact stored text "true" selects the demo server; a missing value defaults to
        // "false".
        if(LoginHelper.readEncryptedValueForLogin(context,"isDemoConnected","false") =="true")
            return demoServername
        else
            return serverName;
    }

    fun getCurrentPortNo(context : Context) : Int
    {
        if(LoginHelper.readEncryptedValueForLogin(context,"isDemoConnected","false") =="true")
            // demoPortNumber is text: the default "443" becomes 443, and non-numeric text throws
            // NumberFormatException.
            return demoPortNumber.toInt()
        else
            return port;
    }

    fun getCurrentDomain(context : Context) : String
    {
        if(LoginHelper.readEncryptedValueForLogin(context,"isDemoConnected","false") =="true")
            return demoDomain
        else
            return domainString;
    }

    /*
      sets the demo server name for all products  */

    fun setDemoServerCredentials()
    {
        // Product codes are matched ignoring case here. Each known product sets its demo host and
        // sets port and domainString to 443 and "https"; getCurrentPortNo in demo mode reads
        // demoPortNumber instead. An unknown code changes nothing.
        if(INSTANCE.productName.equals("opu",true)) {
            INSTANCE.demoServername = "host-a.example"
            INSTANCE.port = 443;
            INSTANCE.domainString = "https";
        }
        else if(INSTANCE.productName.equals("fwa",true))
        {
            INSTANCE.demoServername = "host-b.example"
            INSTANCE.port=443
            INSTANCE.domainString = "https"
        }
        else if(INSTANCE.productName.equals("opm",true))
        {
            INSTANCE.demoServername = "host-c.example"
            INSTANCE.port=443
            INSTANCE.domainString = "https"
        }
        else if(INSTANCE.productName.equals("nfa",true))
        {
            INSTANCE.demoServername ="host-d.example"
            INSTANCE.port=443
            INSTANCE.domainString = "https"
        }
        else if(INSTANCE.productName.equals("apm",true))
        {
            INSTANCE.demoServername = "host-e.example"
            INSTANCE.port=443
            INSTANCE.domainString = "https"
        }
        else if(INSTANCE.productName.equals("ncm",true))
        {
            INSTANCE.demoServername = "host-f.example"
            INSTANCE.port=443
            INSTANCE.domainString = "https"
        }
    }


    /**
     * Shows a non-cancellable dialog so the user must pick Allow or Cancel, each running its
     * callback; both callbacks default to doing nothing.
     */
    fun showCertificateWarningDialog(
        activity: Activity,
        serverName: String,
        onPositiveButtonCallback: () -> Unit = {},
        onNegativeButtonCallback: () -> Unit = {}
    ) {
        // Nothing to show if the activity is finishing
        if (activity.isFinishing) return

        val builder = MaterialAlertDialogBuilder(activity).apply {
            setCancelable(false)
            setTitle("Message")
            setMessage("The Certificate for this server is invalid. You might be connecting to a server that is pretending to be \n $serverName which could put your confidential information at risk.")
            setPositiveButton("Allow") { _, _ ->
                onPositiveButtonCallback()
            }
            setNegativeButton(activity.getString(R.string.cancel)) { _, _ ->
                onNegativeButtonCallback()
            }
        }

        // The dialog is created before showing so the show listener can be attached; its buttons
        // exist only once shown, hence the styling runs in that listener.
        val alertDialog = builder.create()

        // Add the style customizer
        alertDialog.setOnShowListener {
            styleDialogButtons(alertDialog, activity)
        }

        alertDialog.show()
    }


    fun encryptString(password : String):String
    {
        // The key is decoded from Base64, rebuilt as an RSA public key and re-encoded, so an
        // invalid key fails here with a specific code before encryptRSAToString decodes it again.
        // Returns the Base64 ciphertext, "Err-1" when RSA is unavailable, "Err-2" for an invalid
        // key spec, or "Err-3" from encryptRSAToString; malformed Base64 makes Base64.decode throw
        // IllegalArgumentException, which is not caught here.
        val publicKeyString = encryptKey
        var res : String
        // The listener hears of the key before any attempt, even if encryption then fails.
        eventcallback?.passWordEncryptionKeyReceived();
        try
        {
            val keyBytes = publicKeyString.toByteArray()
            val decodedKeyBytes = Base64.decode(keyBytes, Base64.DEFAULT)
            val spec  = X509EncodedKeySpec(decodedKeyBytes)
            val kf = KeyFactory.getInstance("RSA")
            val encodedPubKey = kf.generatePublic(spec).encoded
            val base64forpublickey: String=  Base64.encode(encodedPubKey,Base64.DEFAULT).toString(Charsets.UTF_8)
            val encstr=encryptRSAToString(password,base64forpublickey);
            res = encstr
        }
        catch (noseue : NoSuchAlgorithmException)
        {
            eventcallback?.passWordEncryptionFailureNoSuchAlgorithm();
            res = "Err-1";
        }
        catch (invalidkeye : InvalidKeySpecException)
        {
            eventcallback?.passWordEncryptionInvalidKey();
            res =  "Err-2"
        }

        return res

    }


    fun encryptRSAToString(clearText: String?, publicKey: String): String {
        var encryptedBase64 = ""
        try {
            // OAEP uses SHA-256 for both the digest and MGF1. With a 2048-bit key the plaintext
            // may be at most 256 − 2·32 − 2 = 190 bytes, and the 256-byte ciphertext becomes 344
            // Base64 characters.
            val keyFactory = KeyFactory.getInstance("RSA")
            val str =  publicKey.trim().toByteArray();
           val keyBytes: ByteArray = Base64.decode(str, Base64.DEFAULT)

        val publickey: Key = keyFactory.generatePublic(X509EncodedKeySpec(keyBytes))

        val oaepParams = OAEPParameterSpec(
            "SHA-256",
            "MGF1",
            MGF1ParameterSpec.SHA256,
            PSource.PSpecified.DEFAULT
        )

        val cipher: Cipher
        cipher = Cipher.getInstance("RSA/ECB/OAEPPadding")
        cipher.init(Cipher.ENCRYPT_MODE, publickey, oaepParams)

        encryptedBase64 = Base64.encode(
            cipher.doFinal(clearText?.toByteArray(Charset.forName("UTF-8"))),
            Base64.DEFAULT
        ).toString(Charsets.UTF_8)
        // Base64.DEFAULT inserts line breaks every 76 characters, so CR and LF are stripped to
        // give a single-line value.
        encryptedBase64=   encryptedBase64.replace("(\\r|\\n)".toRegex(),"")

        return encryptedBase64}
        catch (e: Exception) {
            // Any failure, including a null clearText or text too long for the key, returns
            // "Err-3" and reports the no-such-algorithm event.
            eventcallback?.passWordEncryptionFailureNoSuchAlgorithm();
            encryptedBase64 = "Err-3"
        }

        return encryptedBase64
    }


    /**
     * Buttons and message get 17 dip text; each lookup may return null and is then skipped.
     */
    private fun styleDialogButtons(alertDialog: AlertDialog, activity: Activity) {
        // Style positive button
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        }

        // Style negative button
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE)?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        }

        // Style message text
        val messageView = alertDialog.findViewById<TextView>(android.R.id.message)
        messageView?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f)
        }
    }

    /*
     * Getter and setter forms of the properties above for the Kotlin callers that use them (Kotlin
     * cannot call a property accessor by name). Their JVM names end in Kt, apart from the accessors
     * that Java calls, e.g. LoginModuleUtil.INSTANCE.setApikey(..).
     */
    @JvmName("getApikeyKt") fun getApikey() = apikey
    @JvmName("setApikeyKt") fun setApikey(value: String?) { apikey = value }
    @JvmName("getBuildNoKt") fun getBuildNo() = buildNo
    @JvmName("getDomainStringKt") fun getDomainString() = domainString
    @JvmName("setDomainStringKt") fun setDomainString(value: String) { domainString = value }
    @JvmName("setServerNameKt") fun setServerName(value: String) { serverName = value }
    @JvmName("setUserNameKt") fun setUserName(value: String) { userName = value }
    @JvmName("setPortKt") fun setPort(value: Int) { port = value }
    @JvmName("setTimeOutIntervalKt") fun setTimeOutInterval(value: Int) { timeOutInterval = value }
    @JvmName("getProductNameKt") fun getProductName() = productName
    @JvmName("getOpmThemeKt") fun getOpmTheme() = opmTheme
    @JvmName("setDemoServernameKt") fun setDemoServername(value: String) { demoServername = value }
    /**
     * Mirrors only the in-memory flag; the getCurrent methods decide demo mode from the stored
     * isDemoConnected value instead.
     */
    @JvmName("isDemoSelectedKt") fun isDemoSelected() = isDemoSelected
    @JvmName("setDemoSelectedKt") fun setDemoSelected(value: Boolean) { isDemoSelected = value }
    @JvmName("setIsconnectedFromLandingPageKt") fun setIsconnectedFromLandingPage(value: Boolean) { isconnectedFromLandingPage = value }
    @JvmName("getLogoutClickedKt") fun getLogoutClicked() = logoutClicked
    @JvmName("setLogoutClickedKt") fun setLogoutClicked(value: Boolean) { logoutClicked = value }
    @JvmName("getApmKeyinOpmKt") fun getApmKeyinOpm() = apmKeyinOpm
    @JvmName("setApmKeyinOpmKt") fun setApmKeyinOpm(value: String?) { apmKeyinOpm = value }
    @JvmName("getApmRoleinOpmKt") fun getApmRoleinOpm() = apmRoleinOpm
    @JvmName("setApmRoleinOpmKt") fun setApmRoleinOpm(value: String) { apmRoleinOpm = value }
}
