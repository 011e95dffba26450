package module.login.ui

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import module.login.R

/**
 * Shown when the device looks rooted (LoginModuleUtil.isDeviceRooted); the stored login has been
 * cleared by then. It tells the user that the app does not run on such a device and closes the
 * app when dismissed.
 */
class SecurityAlertActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.security_alert_title))
            .setMessage(getString(R.string.security_alert_message))
            .setCancelable(false)
            .setPositiveButton(getString(R.string.ok_button)) { _, _ -> finishAffinity() }
            .show()
    }
}
