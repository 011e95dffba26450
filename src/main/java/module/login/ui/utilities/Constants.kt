/*
 * Gathers the string keys and values shared across the login module: preference file names, keys
 * stored inside them, cryptographic algorithm names, response status values and authentication
 * type labels. As const vals in a companion object they are compile-time constants, inlined where
 * they are used. The entries marked @Deprecated name older preference stores and point to
 * encrypted shared preferences as their replacement.
 */
package module.login.ui.utilities

class Constants {
    companion object{
        @Deprecated("Using Encrypted Shared Preferences")
        const val USER_PRIVACY_DIALOG_OLD = "oputil_privacy"

        /**
         * Preference file names, as opposed to the per-entry keys that follow.
         */
        const val LOGIN_CURRENT_SERVER_PREFERENCE = "login_current_server_preference"
        const val LOGIN_SERVER_LIST_PREFERENCE = "login_server_list_preference"

        const val LOGIN_USERNAME = "login_username"
        const val LOGIN_PASSWORD = "login_password"
        const val LOGIN_SERVER_NAME = "login_server_name"
        const val LOGIN_PORT_NAME = "login_port_name"
        const val SAML_DETAILS = "saml_details"

        const val LOGIN_CONFIGURATION_PREFERENCE = "login_configuration_preference"

        /** Constants for Unencrypted Preferences*/
        const val LOGIN_OTHER_DATA_UNENCRYPTED_PREFERENCES = "login_other_data_preference"
        const val UNIQUE_DEVICE_ID="unique_device_id"
        const val OTHER = "other"
        const val DOMAIN_STRING = "domain_string"

        const val API_KEY = "login_api"
        const val SECRET_KEY = "secret_key"
        /**
         * "RSA/ECB/OAEPPadding" is a javax.crypto Cipher transformation string, and SHA-256 and
         * MGF1 are the digest and mask-generation names an OAEPParameterSpec takes.
         */
        const val DIGEST_ALGO = "SHA-256"
        const val ENCRYPTION_ALGO = "RSA/ECB/OAEPPadding"
        const val MASK_GENERATION = "MGF1"

        const val BUILD_NUMBER = "build_no"

        const val APM_GROUP_NAME = "groupName"
        const val APM_USER_NAME = "userName"

        const val APM_PORT = "apm_port"

        const val PRODUCTCONTEXT = "productContext"

        /**
         * Status strings; exact spelling and case are part of each value.
         */
        const val SUCCESS_RESPONSE = "Success"
        const val FAILURE_RESPOSE= "Failure"
        const val ERROR_RESPONSE = "ErrorMessage"
        const val LOGIN_RESPONSE = "login_response"

        const val GET_DOMAIN="getDomainList"

        const val LOGIN_DOMAIN_ATTR="adUserLogin"

        /**
         * Authentication type labels.
         */
        const val LOCAL_AUTH = "Local Authentication"
        const val RADIUS_AUTH = "Radius Authentication"

        /**
         * Deprecated old preferences
         * **/
        @Deprecated("Using Encrypted Shared Preferences")
        const val OPUTILS_PREFERENCES_OLD = "oputils_preferences"

        @Deprecated("Using Encrypted Shared Preferences")
        const val SERVER_LIST_PREFERENCES_OLD="server_list_Shared_Prefs"
    }
}
