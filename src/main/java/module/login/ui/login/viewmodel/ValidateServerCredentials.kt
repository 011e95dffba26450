package module.login.ui.login.viewmodel

import module.login.ui.connection.RetrofitClient
import module.login.ui.utilities.LoginModuleUtil

/**
 * Asks the server typed on the login screen (protocol [domainSelected]) for its sign-in options:
 * authentication domains, the password key, SAML details; [viewModel] reads the reply in
 * handleAPIResponse. A server name or port that makes no URL is reported as the error, unless
 * [isValidateserverNeeded] is false (a quiet refresh of a stored server).
 */
fun validateServerCredentialsAsync(
    serverName: String,
    portNo: String,
    allowed: String,
    domainSelected: String,
    viewModel: LoginViewModel,
    isValidateserverNeeded: Boolean
) {
    try {
        val service = RetrofitClient.createAPIService(serverName, portNo, domainSelected, allowed, true)
        val request = if (LoginModuleUtil.productName == "apm") service.getDomainDetailsForAPM()
        else service.getITOMLoginDetails("getDomainList")
        viewModel.handleAPIResponse(request)
    } catch (e: IllegalArgumentException) {
        if (isValidateserverNeeded) viewModel.exceptionfromError.postValue(e.message)
    }
}
