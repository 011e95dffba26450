/*
 * Single-method callback signaling that a forced logout has occurred.
 */
package module.login.ui.utilities

public interface ForcedLogoutListener {
    fun onForceLogout()
}
