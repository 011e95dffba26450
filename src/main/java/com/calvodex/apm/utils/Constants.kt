/*
 * Names the keys and file names used for shared preferences, along with demo server values and a
 * user-agent string. It also sorts a subset of the keys into three lists by how their values are
 * stored: unencrypted strings, unencrypted booleans and encrypted values. The deprecated file
 * names "pref" and "pref_2" sit beside the app-specific file names that replace them.
 */
package com.calvodex.apm.utils

object Constants {
    /* constants for encrypted preferences */
    const val PREF_IS_ENCRYPTION_MIGRATION_COMPLETED = "PREF_IS_ENCRYPTION_MIGRATION_COMPLETED"
    /**
     * Its text differs from PREF_USER_CONSENT_OLD's "userConsent", so a consent stored under the
     * old key is not found under this one; both keys are listed in encryptedKeys.
     */
    const val PREF_USER_CONSENT = "userConsent_reset_2.2.4"

    const val PREF_USER_CONSENT_OLD = "userConsent"

    /* constants for unencrypted preferences */
    const val PREF_DEVICE_ID = "deviceId"
    /**
     * Although the stored text is "deletekey", this key is listed in unencryptedStringsKeys, not
     * among the boolean keys.
     */
    const val PREF_IS_FIREBASE_TOKEN_DELETED = "deletekey"
    const val PREF_SERVER_LIST = "serverlist"
    const val PREF_NOTIFICATION_LIST = "notifylist"

    const val encryptedPreferencesMasterKeyAlias = "_MeS_ApM_ApP_"

    /* constants for secure and non-secure preference files */
    @Deprecated("Use app specific names")
    const val PREFERENCE_FILE_OLD = "pref"
    @Deprecated("Use app specific names")
    const val ROOTED_PREFERENCE_FILE_OLD = "pref_2"
    const val PREFERENCE_FILE_NAME = "apm_shared_preferences"
    const val ROOTED_PREFERENCE_FILE = "apm_rooted_shared_preferences"

    const val PREF_NOTIFICATION_VIBRATION_ENABLED = "notification_vibration_enabled"
    const val PREF_NOTIFICATION_SOUND_ENABLED = "notification_sound_enabled"
    const val PREF_IS_NOTIFICATION_STOPPED = "IS_NOTIFICATION_STOPPED"
    const val PREF_FIREBASE_TOKEN = "token"
    const val PREF_FIREBASE_TOKEN_LOG = "reg_id_log"
    const val PREF_USER = "user"
    const val PREF_API_KEY = "key"
    const val PREF_USER_NAME = "username"
    const val PREF_ROLE = "role"
    const val PREF_IS_ROOTED = "ISROOTED"


    const val DEMO_SERVER_NAME = "demo.server.example"

    /**
     * The stored key text is "pos", not the constant's name, so searching stored data needs that
     * text.
     */
    const val PREF_SERVER_NAME = "pos"
    const val PREF_SERVER_PORT = "port"
    const val PREF_TIMEOUT = "timeout"
    const val PREF_AVAILABILITY_UP = "avail_up"
    const val PREF_AVAILABILITY_DOWN = "avail_down"
    const val PREF_HEALTH_CLEAR = "health_clear"
    const val PREF_HEALTH_WARNING = "health_warning"
    const val PREF_HEALTH_CRITICAL = "health_critical"
    const val PREF_NOTIFY_AFTER_LOGOUT = "notify_aftr_logout"
    const val PREF_BUILD = "build"


    const val USER_AGENT_APM = "apm"

    /**
     * Held as a String, like the demo server name, not as a number.
     */
    const val DEMO_PORT_NUMBER = "443"

    /* keys of string values stored without encryption */
    val unencryptedStringsKeys = listOf(
        Constants.PREF_SERVER_NAME,
        Constants.PREF_SERVER_PORT,
        Constants.PREF_USER,
        Constants.PREF_USER_NAME,
        Constants.PREF_BUILD,
        Constants.PREF_ROLE,
        Constants.PREF_DEVICE_ID,
        Constants.PREF_IS_FIREBASE_TOKEN_DELETED,
        Constants.PREF_NOTIFICATION_LIST,
        Constants.PREF_SERVER_LIST
    )

    /* keys of boolean values stored without encryption */
    val unencryptedBooleanKeys = listOf(
        Constants.PREF_NOTIFICATION_SOUND_ENABLED,
        Constants.PREF_NOTIFICATION_VIBRATION_ENABLED,
        Constants.PREF_HEALTH_CRITICAL,
        Constants.PREF_HEALTH_WARNING,
        Constants.PREF_HEALTH_CLEAR,
        Constants.PREF_AVAILABILITY_UP,
        Constants.PREF_AVAILABILITY_DOWN,
        Constants.PREF_NOTIFY_AFTER_LOGOUT
    )

    /* keys of values stored with encryption */

    val encryptedKeys = listOf(
        Constants.PREF_API_KEY,
        Constants.PREF_FIREBASE_TOKEN,
        Constants.PREF_FIREBASE_TOKEN_LOG,
        Constants.PREF_USER_CONSENT,
        Constants.PREF_USER_CONSENT_OLD
    )
}
