package module.login.ui.login.interfaces

/**
 * Implemented by the app that hosts the login module (set as LoginModuleUtil.callback). The module
 * calls it once a sign-in has gone through, after the session values are stored.
 */
interface SuccessfulLoginInterface {
    fun onSuccessFulLogin()
    fun onTFASuccess(tfamode: String)
}
