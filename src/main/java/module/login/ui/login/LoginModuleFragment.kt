package module.login.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import module.login.R
import module.login.databinding.FragmentLoginModuleBinding
import module.login.ui.login.viewmodel.LoginViewModel
import module.login.ui.troubleshoot.LoginModuleTroubleshootFragment
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil

/**
 * The sign-in form. The user types the server (protocol, name, port) and saves it, which asks the
 * server for its authentication domains; then signs in with an account of one of them. A good
 * sign-in goes to LoginModuleUtil.callback, a second factor opens LoginTFAFragment, and a failure
 * shows the server's message with a link to LoginModuleTroubleshootFragment. A stored session
 * signs in at once, and a demo connection signs in with the demo account.
 */
class LoginModuleFragment : Fragment() {

    private lateinit var binding: FragmentLoginModuleBinding
    private lateinit var viewModel: LoginViewModel
    private val protocols = listOf("http", "https")

    /**
     * True from a request of this screen until its answer is shown. The view model keeps its last
     * answers, and they are delivered again when the view is re-created (back from the
     * troubleshoot or two-factor screen); those are not acted on again.
     */
    private var awaitingReply = false

    /** The server of the running save, stored once the server has answered. */
    private var pendingServer = ""
    private var pendingPort = ""
    private var pendingProtocol = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginModuleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel = ViewModelProvider(this)[LoginViewModel::class.java]
        awaitingReply = false
        observeViewModel()

        // Back leaves the app when the welcome screen would only lead here again.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (LoginHelper.readEncryptedValueForLogin(requireContext(), "login_server_name", "").isEmpty()) {
                    parentFragmentManager.popBackStack()
                } else {
                    requireActivity().finishAffinity()
                }
            }
        })

        binding.protocol.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, protocols)
        binding.protocol.setSelection(protocols.indexOf(LoginModuleUtil.domainString.lowercase()).coerceAtLeast(0))
        binding.serverName.setText(LoginModuleUtil.serverName)
        if (LoginModuleUtil.port > 0) binding.portNumber.setText(LoginModuleUtil.port.toString())
        binding.userName.setText(LoginModuleUtil.userName)
        setDomains(arrayListOf(LoginModuleUtil.defaultDomain))

        binding.saveButton.setOnClickListener { saveServer() }
        binding.loginButton.setOnClickListener { login() }
        binding.troubleshoot.setOnClickListener { openTroubleshoot() }
        binding.errorText.visibility = View.GONE
        binding.troubleshoot.visibility = View.GONE
        binding.samlLogin.visibility = View.GONE
        showProgress(false)

        val isDemo = LoginHelper.readEncryptedValueForLogin(requireContext(), "isDemoConnected", "false") == "true"
        val storedServer = LoginHelper.readEncryptedValueForLogin(requireContext(), "login_server_name", "")
        if (!LoginModuleUtil.apikey.isNullOrEmpty() && !LoginModuleUtil.logoutClicked) {
            // A stored session: no form to fill.
            binding.serverLayout.visibility = View.GONE
            binding.credentialsLayout.visibility = View.GONE
            showProgress(true)
            LoginModuleUtil.eventcallback?.autoLogin()
            LoginModuleUtil.callback?.onSuccessFulLogin()
        } else if (isDemo) {
            binding.serverLayout.visibility = View.GONE
            binding.credentialsLayout.visibility = View.GONE
            LoginModuleUtil.eventcallback?.onDemoTried()
            LoginModuleUtil.userName = LoginModuleUtil.getDemoUserName()
            sendLogin(LoginModuleUtil.getDemoUserName(), LoginModuleUtil.getDemoPassWord())
        } else if (storedServer.isNotEmpty()) {
            // The server is known; its domain list is fetched again without a message on failure.
            binding.credentialsLayout.visibility = View.VISIBLE
            viewModel.validateServerCredentials(
                LoginModuleUtil.serverName, LoginModuleUtil.port.toString(), LoginModuleUtil.domainString,
                requireContext(), false, LoginModuleUtil.fortrustallowedvalue
            )
        } else {
            binding.credentialsLayout.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        viewModel.isServerCredentialsValid.observe(viewLifecycleOwner) { valid ->
            if (!awaitingReply || valid != true) return@observe
            awaitingReply = false
            showProgress(false)
            LoginModuleUtil.serverName = pendingServer
            LoginModuleUtil.port = pendingPort.toInt()
            LoginModuleUtil.domainString = pendingProtocol
            LoginHelper.writesharedpreferenceForLogin(requireContext(), "login_server_name", pendingServer)
            LoginHelper.writesharedpreferenceForLogin(requireContext(), "login_port_name", pendingPort)
            LoginHelper.writesharedpreferenceForLogin(requireContext(), "domain_string", pendingProtocol)
            LoginModuleUtil.eventcallback?.serverSavedSuccessful()
            binding.errorText.visibility = View.GONE
            binding.troubleshoot.visibility = View.GONE
            binding.credentialsLayout.visibility = View.VISIBLE
        }
        viewModel.domainList.observe(viewLifecycleOwner) { domains ->
            if (!domains.isNullOrEmpty()) setDomains(domains)
        }
        viewModel.loginStatus.observe(viewLifecycleOwner) { status ->
            if (!awaitingReply || status == null) return@observe
            when {
                status == "Success" -> {
                    awaitingReply = false
                    LoginHelper.writesharedpreferenceForLogin(requireContext(), "login_username", LoginModuleUtil.userName)
                    LoginModuleUtil.eventcallback?.loginSuccessful()
                    if (isDemo()) LoginModuleUtil.eventcallback?.onDemoSuccessful()
                    LoginModuleUtil.callback?.onSuccessFulLogin()
                }
                status.equals("EMAIL", true) || status.equals("TOTP_AUTHENTICATOR", true) -> {
                    awaitingReply = false
                    showProgress(false)
                    openTwoFactor(status)
                }
                status == "totpAppNotConfigured" -> {
                    // An authenticator app must first be set up on the server's web client.
                    showProgress(false)
                    LoginModuleUtil.eventcallback?.configureTOTP()
                    showError(getString(R.string.login_totp_not_configured))
                }
                // Failures come with their message through exceptionfromError.
                else -> showProgress(false)
            }
        }
        viewModel.exceptionfromError.observe(viewLifecycleOwner) { error ->
            if (!awaitingReply) return@observe
            awaitingReply = false
            showProgress(false)
            var message = if (error.isNullOrEmpty()) getString(R.string.common_error) else error
            if (message.startsWith("accountLocked / ")) {
                message = message.removePrefix("accountLocked / ")
                LoginModuleUtil.eventcallback?.accountLockedinLogin()
            }
            if (viewModel.saveclicked) LoginModuleUtil.eventcallback?.serverSavedFailure(message)
            else LoginModuleUtil.eventcallback?.loginFailure(message)
            if (isDemo()) LoginModuleUtil.eventcallback?.onDemoFailure()
            if (isCertificateError(message) && LoginModuleUtil.fortrustallowedvalue != "true") {
                LoginModuleUtil.showCertificateWarningDialog(requireActivity(), binding.serverName.text.toString(), {
                    LoginModuleUtil.fortrustallowedvalue = "true"
                    LoginModuleUtil.eventcallback?.onSelfSignedAllowed()
                    if (viewModel.saveclicked) saveServer() else login()
                })
                return@observe
            }
            showError(message)
        }
        viewModel.pingResult.observe(viewLifecycleOwner) { reachable ->
            if (reachable) LoginModuleUtil.eventcallback?.loginPingSuccessful()
            else LoginModuleUtil.eventcallback?.loginPingfailure()
        }
        viewModel.samlStatus.observe(viewLifecycleOwner) { samlDetails ->
            val loginUrl = samlDetails?.optString("loginURL").orEmpty()
            binding.samlLogin.visibility = if (loginUrl.isEmpty()) View.GONE else View.VISIBLE
            if (loginUrl.isEmpty()) return@observe
            LoginModuleUtil.eventcallback?.SAMLAuthDetailsReceived()
            // Single sign-on runs in the browser, on the identity provider's page.
            binding.samlLogin.setOnClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(loginUrl)))
            }
        }
    }

    private fun saveServer() {
        val server = binding.serverName.text.toString().trim()
        val port = binding.portNumber.text.toString().trim()
        if (server.isEmpty() || port.toIntOrNull() == null) {
            showError(getString(R.string.login_invalid_server))
            return
        }
        if (!LoginHelper.isDeviceOnline(activity)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            return
        }
        LoginHelper.hideKeyboard(activity)
        pendingServer = server
        pendingPort = port
        pendingProtocol = binding.protocol.selectedItem as String
        LoginModuleUtil.eventcallback?.serverSaved()
        viewModel.saveclicked = true
        viewModel.loginclicked = false
        awaitingReply = true
        showProgress(true)
        viewModel.validateServerCredentials(server, port, pendingProtocol, requireContext(), true, LoginModuleUtil.fortrustallowedvalue)
    }

    private fun login() {
        val user = binding.userName.text.toString().trim()
        val password = binding.password.text.toString()
        if (user.isEmpty() || password.isEmpty()) {
            showError(getString(R.string.login_empty_credentials))
            return
        }
        if (!LoginHelper.isDeviceOnline(activity)) {
            Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
            return
        }
        LoginHelper.hideKeyboard(activity)
        LoginModuleUtil.eventcallback?.loginClicked()
        LoginModuleUtil.userName = user
        sendLogin(user, password)
    }

    private fun sendLogin(user: String, password: String) {
        viewModel.loginclicked = true
        viewModel.saveclicked = false
        awaitingReply = true
        showProgress(true)
        viewModel.validateLoginCredentials(requireContext(), user, password, LoginModuleUtil.defaultDomain)
    }

    /** Fills the domain choice; the chosen one decides local, RADIUS or AD sign-in. */
    private fun setDomains(domains: List<String>) {
        binding.authDomain.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, domains)
        binding.authDomain.setSelection(domains.indexOf(LoginModuleUtil.defaultDomain).coerceAtLeast(0))
        LoginModuleUtil.defaultDomain = domains[binding.authDomain.selectedItemPosition.coerceAtLeast(0)]
        binding.authDomain.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                LoginModuleUtil.defaultDomain = domains[position]
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    private fun openTwoFactor(tfaMode: String) {
        val context = requireContext()
        LoginModuleUtil.eventcallback?.onTFAOpened(tfaMode)
        val tfaFragment = LoginTFAFragment.newInstance(
            LoginModuleUtil.getCurrentDomain(context),
            LoginModuleUtil.getCurrentServerName(context),
            LoginModuleUtil.getCurrentPortNo(context).toString(),
            LoginHelper.readEncryptedValueForLogin(context, "two_factor_auth_key", ""),
            tfaMode
        )
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, tfaFragment).addToBackStack(null).commit()
    }

    private fun openTroubleshoot() {
        LoginModuleUtil.eventcallback?.onTroubleshoot()
        val troubleshootFragment = LoginModuleTroubleshootFragment.newInstance(
            binding.protocol.selectedItem as String,
            binding.serverName.text.toString().trim(),
            binding.portNumber.text.toString().trim()
        )
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, troubleshootFragment).addToBackStack(null).commit()
    }

    private fun showError(message: String) {
        binding.errorText.text = message
        binding.errorText.visibility = View.VISIBLE
        binding.troubleshoot.visibility = View.VISIBLE
    }

    private fun showProgress(visible: Boolean) {
        binding.loginProgress.visibility = if (visible) View.VISIBLE else View.GONE
        binding.saveButton.isEnabled = !visible
        binding.loginButton.isEnabled = !visible
    }

    private fun isDemo() =
        LoginHelper.readEncryptedValueForLogin(requireContext(), "isDemoConnected", "false") == "true"

    private fun isCertificateError(message: String) =
        message.contains("CertPathValidatorException") || message.contains("Chain validation") ||
            message.contains("Trust anchor")
}
