/*
 * Hosts the login module's first screen: it restores saved login settings from encrypted
 * preferences into the shared LoginModuleUtil state, resets that state when a logout is pending,
 * and either shows the welcome layout or jumps straight to LoginModuleFragment. The logout check
 * runs in onCreate before the settings are read, so cleared values are read back as empty.
 * onCreateView inflates the binding that switchFragment and onViewCreated both use. The two
 * buttons record whether a demo connection was picked, in preferences and in LoginModuleUtil,
 * before moving on to the login fragment.
 */
package module.login.ui.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import module.login.R
import module.login.databinding.FragmentLoginModuleWelcomeScreenBinding
import module.login.ui.login.LoginModuleFragment
import module.login.ui.utilities.LoginHelper
import module.login.ui.utilities.LoginModuleUtil

class LoginModuleWelcomeScreenFragment : Fragment() {

	/**
	 * Assigned in onCreateView; switchFragment and onViewCreated touch it, so neither may run
	 * before inflation.
	 */
	private lateinit var binder: FragmentLoginModuleWelcomeScreenBinding

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Check if the user clicked the logout button
		checkForLogout()

		// Apply the login module theme
		setTheme()

		// Read and store various shared preferences and set them in the LoginModuleUtil object
		LoginModuleUtil.setApikey(LoginHelper.readEncryptedValue(requireContext(), "login_api", ""))
		LoginModuleUtil.setUserName(LoginHelper.readEncryptedValueForLogin(requireContext(), "login_username", ""))
		LoginModuleUtil.setServerName(LoginHelper.readEncryptedValueForLogin(requireContext(), "login_server_name", ""))
		// An empty stored port skips setPort and keeps whatever port LoginModuleUtil already
		// holds; a non-empty value must parse as an Int.
		val portName = LoginHelper.readEncryptedValueForLogin(requireContext(), "login_port_name", "")
		if (portName.isNotEmpty()) {
			LoginModuleUtil.setPort(portName.toInt())
		}
		// Defaults to "30" when nothing is stored, so toInt gets a number on a fresh install.
		val timeOutInterval = LoginHelper.readEncryptedValueForLogin(requireContext(), "apm_timeout_interval", "30")
		LoginModuleUtil.setTimeOutInterval(timeOutInterval.toInt())
		LoginModuleUtil.setDomainString(LoginHelper.readEncryptedValueForLogin(requireContext(), "domain_string", ""))
	}

	private fun setTheme() {
		requireActivity().setTheme(R.style.Login_module_theme)
	}


	/**
	 * Acts only while the logout flag is set and clears that flag at the end, so the second call
	 * from onResume is a no-op unless a new logout was flagged.
	 */
	private fun checkForLogout() {
		if (LoginModuleUtil.getLogoutClicked()) {
			// Both demo flags are read before clearAllSavedValues runs, because the reset below
			// depends on how the session was opened.
			val isDemo = LoginHelper.readEncryptedValueForLogin(
				requireContext(), "isDemoConnected", "false"
			) == "true"
			val isConnectedFromLandingPage = LoginHelper.readEncryptedValueForLogin(
				requireContext(), "isconnectedfromLandingPage", "false"
			) == "true"
			LoginHelper.clearAllSavedValues(requireActivity())
			LoginHelper.writeSharedPreferences(requireContext(), "login_api", "")
			LoginHelper.writeSharedPreferences(requireContext(), "apminopm", "")
			LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "false")
			LoginHelper.writesharedpreferenceForLogin(requireContext(), "isconnectedfromLandingPage", "false")
			LoginModuleUtil.setDemoSelected(false)
			LoginModuleUtil.setIsconnectedFromLandingPage(false)
			LoginModuleUtil.setApmKeyinOpm("")
			// A demo session also drops the demo server details
			if (isDemo || isConnectedFromLandingPage) {
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "false")
				LoginHelper.writesharedpreferenceForLogin(
					requireContext(), "isconnectedfromLandingPage", "false"
				)
				LoginModuleUtil.setDemoSelected(false)
				LoginModuleUtil.setIsconnectedFromLandingPage(false)
				LoginModuleUtil.setServerName("")
				LoginModuleUtil.setPort(0)
				LoginModuleUtil.setUserName("")
				LoginModuleUtil.setDomainString("https")
			}
			LoginModuleUtil.setApikey("")
			LoginModuleUtil.setLogoutClicked(false)
			// The returned id is not used here.
			LoginModuleUtil.getUniqueIdForApp()
		}

	}

	/**
	 * Returns the inflated root in both branches, so the welcome layout exists even when the
	 * screen is skipped.
	 */
	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
	): View {
		binder = DataBindingUtil.inflate(
			inflater, R.layout.fragment_login_module_welcome_screen, container, false
		)
		val serverCheck = LoginHelper.readEncryptedValueForLogin(requireContext(), "login_server_name", "")
		val samApi = LoginHelper.readEncryptedValue(requireContext(), "login_api", "")
		// A saved server or API key skips the welcome screen
		if (serverCheck.isNotEmpty() || samApi.isNotEmpty()) {
			// Runs after binder is assigned, which switchFragment needs to hide mainLayout.
			switchFragment()
		} else {
			binder.setLifecycleOwner(this)
			// Registered only when the welcome layout is shown and tied to the view's lifecycle;
			// back then closes every activity in the task instead of popping this fragment.
			val onBackPressedCallback = object : OnBackPressedCallback(true) {
				override fun handleOnBackPressed() {
					this@LoginModuleWelcomeScreenFragment.activity!!.finishAffinity()
				}
			}
			val dispatcher = requireActivity().onBackPressedDispatcher
			dispatcher.addCallback(viewLifecycleOwner, onBackPressedCallback)
		}
		return binder.root
	}

	/**
	 * Matches the product name case-insensitively, for example "OPM" or "opm", and sets the demo
	 * server name, the product label and the connect description for the first match. A blank or
	 * unknown name changes nothing.
	 */
	private fun setValueForProductName() {
		val serverDetails = StringBuilder()
		if (!LoginModuleUtil.getProductName().isBlank()) {
			 if (LoginModuleUtil.getProductName().equals("opm", true)) {
				LoginModuleUtil.setDemoServername("sandbox3.example")
				binder.prodName.text = getString(R.string.product_opm)
				serverDetails.append(getString(R.string.connect_to_own_server_desc_opm))
				binder.connectToServerDesc.text = serverDetails.toString()
			} else if (LoginModuleUtil.getProductName().equals("opu", true)) {
				LoginModuleUtil.setDemoServername("sandbox1.example")
				binder.prodName.text = getString(R.string.product_opu)
				serverDetails.append(getString(R.string.connect_to_own_server_desc_opu))
				binder.connectToServerDesc.text = serverDetails.toString()
			} else if (LoginModuleUtil.getProductName().equals("fwa", true)) {
				LoginModuleUtil.setDemoServername("sandbox2.example")
				binder.prodName.text = getString(R.string.product_fwa)
				serverDetails.append(getString(R.string.connect_to_own_server_desc_fwa))
				binder.connectToServerDesc.text = serverDetails.toString()
			} else if (LoginModuleUtil.getProductName().equals("ncm", true)) {
				 LoginModuleUtil.setDemoServername("sandbox4.example")
				 // Only this branch reapplies the module theme, which onCreate has already set.
				 requireActivity().setTheme(R.style.Login_module_theme)
				 binder.prodName.text = getString(R.string.product_ncm)
				 serverDetails.append(getString(R.string.connect_to_own_server_desc_ncm))
				 binder.connectToServerDesc.text = serverDetails.toString()
			 } else if (LoginModuleUtil.getProductName().equals("nfa", true)) {
				LoginModuleUtil.setDemoServername("sandbox5.example")
				binder.prodName.text = getString(R.string.product_nfa)
				serverDetails.append(getString(R.string.connect_to_own_server_desc_nfa))
				binder.connectToServerDesc.text = serverDetails.toString()
			} else if (LoginModuleUtil.getProductName().equals("apm", true)) {
				LoginModuleUtil.setDemoServername("sandbox6.example")
				 binder.prodName.text = getString(R.string.product_apm)
				 serverDetails.append(getString(R.string.connect_to_own_server_desc_apm))
				 binder.connectToServerDesc.text = serverDetails.toString()
			 }
		}
	}


	/**
	 * Passes this fragment's arguments on unchanged and adds the replace to the back stack, so
	 * back can return here.
	 */
	private fun switchFragment() {
		val loginModuleFragment = LoginModuleFragment()
		val bundle = arguments
		if (bundle != null) loginModuleFragment.arguments = bundle
		requireActivity().supportFragmentManager.beginTransaction().replace(
			R.id.container, loginModuleFragment, "gotologin"
		).addToBackStack(null).commit()
		// Hides the welcome content right away, because the commit is applied asynchronously.
		binder.mainLayout.visibility = View.GONE
	}

	/**
	 * Also runs when onCreateView has already switched away, so the product labels and demo server
	 * name are still set.
	 */
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		setValueForProductName()
		// Choosing your own server clears both demo flags before opening the login form.
		binder.configureServer.setOnClickListener {
			if (LoginHelper.isDeviceOnline(activity)) {
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "false")
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isconnectedfromLandingPage", "false")
				switchFragment()
			} else Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
		}
		// The demo path sets the flags in LoginModuleUtil and in preferences, so a later logout
		// knows to clear the demo server details.
		binder.connectToDemoLayout.setOnClickListener {
			if (LoginHelper.isDeviceOnline(activity)) {
				LoginModuleUtil.setDemoSelected(true)
				LoginModuleUtil.setIsconnectedFromLandingPage(true)
				LoginModuleUtil.setDemoServerCredentials()
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "true")
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isconnectedfromLandingPage", "true")
				switchFragment()
			} else {
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isDemoConnected", "false")
				LoginHelper.writesharedpreferenceForLogin(requireContext(), "isconnectedfromLandingPage", "false")
				LoginModuleUtil.setDemoSelected(false)
				LoginModuleUtil.setIsconnectedFromLandingPage(false)
				Toast.makeText(context, getString(R.string.no_network), Toast.LENGTH_SHORT).show()
			}

		}
	}


	/**
	 * checkForLogout runs again here to catch a logout flagged while this fragment stayed in
	 * memory.
	 */
	override fun onResume() {
		super.onResume()
		checkForLogout()
		// Compared case-sensitively, unlike setValueForProductName, so "OPM" gets the label there
		// but no night-mode handling here.
		if (LoginModuleUtil.getProductName() == "opm") {
			val activity = activity as AppCompatActivity?
			val actionBar: ActionBar? = activity?.supportActionBar
			val theme = LoginModuleUtil.getOpmTheme()
			// Persists the current theme code before applying it.
			LoginHelper.writesharedpreferenceForLogin(requireContext(), "opm_theme", theme)
			// Maps the theme code to night mode: "-1" follows the system, "1" forces light, and
			// any other value, including an empty one, forces dark.
			when {
				theme.equals("-1", true) -> {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
				}
				theme.equals("1", true) -> {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
				}
				else -> {
					AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
				}
			}
		} else {
			// For these five product names the action bar is hidden when the activity has one; any
			// other name leaves it unchanged.
			if (LoginModuleUtil.getProductName() == "nfa" || LoginModuleUtil.getProductName() == "opu" || LoginModuleUtil.getProductName() == "fwa" || LoginModuleUtil.getProductName() == "apm" || LoginModuleUtil.getProductName() == "ncm") {
				val activity = activity as AppCompatActivity?
				if (activity != null && activity.supportActionBar != null) {
					activity.supportActionBar!!.hide()
				}
			}
		}
	}




}
