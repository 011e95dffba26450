package module.login.ui.utilities

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.FragmentActivity

/**
 * Storage and small helpers of the login module. Two encrypted preference files: the session
 * (api key, secret, build, server reply, device id: writeSharedPreferences/readEncryptedValue),
 * which a logout clears, and the server being logged in to (name, port, protocol, user, demo
 * flags: writesharedpreferenceForLogin/readEncryptedValueForLogin), which stays.
 */
object LoginHelper {
    private const val KEY_ALIAS = "_LoGiN_MoDuLe_"
    private var session: PreferencesUtil? = null
    private var server: PreferencesUtil? = null

    fun initSharedPreferences(context: Context) {
        val appContext = context.applicationContext
        session = PreferencesUtil(appContext, Constants.LOGIN_CONFIGURATION_PREFERENCE, KEY_ALIAS)
        server = PreferencesUtil(appContext, Constants.LOGIN_CURRENT_SERVER_PREFERENCE, KEY_ALIAS)
    }

    private fun session(context: Context): PreferencesUtil {
        if (session == null) initSharedPreferences(context)
        return session!!
    }

    private fun server(context: Context): PreferencesUtil {
        if (server == null) initSharedPreferences(context)
        return server!!
    }

    /** The stored session value, or [value] when none is stored. */
    @JvmName("readEncryptedValueOrDefault")
    fun readEncryptedValue(context: Context, key: String, value: String): String =
        session(context).readEncryptedValue(key, value)

    /** With a null default: the stored session value, or null when none is stored. */
    @JvmSynthetic
    fun readEncryptedValue(context: Context, key: String, value: Nothing?): String? =
        session(context).preferences.getString(key, value)

    /** The Java form of the two above: the stored value, else [value], which may be null. */
    @JvmName("readEncryptedValue")
    fun readEncryptedValueForJava(context: Context, key: String, value: String?): String? =
        session(context).preferences.getString(key, value)

    /** Stores a session value; null removes it. */
    fun writeSharedPreferences(context: Context, key: String, value: String?) {
        if (value == null) session(context).preferences.edit().remove(key).apply()
        else session(context).writeEncryptedValue(key, value)
    }

    fun readEncryptedValueForLogin(context: Context, key: String, value: String): String =
        server(context).readEncryptedValue(key, value)

    fun writesharedpreferenceForLogin(context: Context, key: String, value: String) {
        server(context).writeEncryptedValue(key, value)
    }

    /** Logout: drops the session values; the server entries stay. */
    fun clearAllSavedValues(activity: Activity) {
        session(activity).preferences.edit().clear().apply()
    }

    fun isDeviceOnline(activity: FragmentActivity?): Boolean {
        val manager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        @Suppress("DEPRECATION")
        return manager?.activeNetworkInfo?.isConnected == true
    }

    fun hideKeyboard(activity: Activity?) {
        val view = activity?.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /** Configuration.UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO, from the activity's configuration. */
    fun isDarkTheme(activity: Activity): Int =
        activity.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

    /** Turns off selecting, copying and pasting in [editText]. */
    fun disableCopyPaste(editText: EditText) {
        val noActions = object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu) = false
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu) = false
            override fun onActionItemClicked(mode: ActionMode, item: MenuItem) = false
            override fun onDestroyActionMode(mode: ActionMode) {}
        }
        editText.isLongClickable = false
        editText.setTextIsSelectable(false)
        editText.customSelectionActionModeCallback = noActions
        editText.customInsertionActionModeCallback = noActions
    }
}
