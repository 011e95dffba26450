/*
 * Shows a troubleshooting screen after a failed login, built from a domain, server and port passed
 * in as fragment arguments. newInstance packs the three strings into a Bundle, and onAttach copies
 * them into fields. onCreateView then turns those fields into a URL shown after the server label.
 * It also picks version text and hint visibility from LoginModuleUtil.productName. The back button
 * and the system back press both pop the fragment back stack, and onResume hides the action bar
 * for every product except "apm" and "opm".
 */
package module.login.ui.troubleshoot

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import java.net.URL
import module.login.databinding.FragmentLoginModuleTroubleshootBinding
import module.login.ui.login.LoginModuleFragment
import module.login.ui.utilities.LoginModuleUtil

/** Troubleshooting page UI shown for a failed login attempt */
class LoginModuleTroubleshootFragment : Fragment() {

    /**
     * URL scheme; stays empty unless the "domain" argument was supplied, and likewise for
     * serverName and portNumber below.
     */
    var domainString: String = ""
    var serverName: String = ""
    var portNumber: String = ""
    lateinit var binding: FragmentLoginModuleTroubleshootBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToParent is false because the fragment manager attaches the returned root view
        // itself.
        binding = FragmentLoginModuleTroubleshootBinding.inflate(inflater, container, false)
        // Show the app version taken from the product header
        when (LoginModuleUtil.productName) {
            "apm" -> binding.appverison.text = "AppVersion : ${LoginModuleUtil.productHeader.split("APM_ANDROID_")[1]}"
            "fwa" -> binding.appverison.text = "AppVersion : ${LoginModuleUtil.productHeader.split("FWA_ANDROID_")[1]}"
            "nfa" -> binding.appverison.text = "AppVersion : ${LoginModuleUtil.productHeader.split("NFA_ANDROID_")[1]}"
            "opm" -> binding.appverison.text = "AppVersion : ${LoginModuleUtil.productHeader.split("OPM_ANDROID_")[1]}"
            "opu" -> binding.appverison.text = "AppVersion : ${LoginModuleUtil.productHeader.split("OPUTILS_ANDROID_")[1]}"
        }

        binding.backButton.setOnClickListener {
            val loginModuleFragment = LoginModuleFragment()
            requireActivity().supportFragmentManager.popBackStack()
        }

        // "apm" shows only the time-out hint; every other product shows the login-failed group
        // instead.
        if (LoginModuleUtil.productName == "apm") {
            binding.apmTimeOutErrorHint.visibility = View.VISIBLE
            binding.loginFailedGroup.visibility = View.GONE
        } else {
            binding.apmTimeOutErrorHint.visibility = View.GONE
            binding.loginFailedGroup.visibility = View.VISIBLE
        }
        var domain:String = LoginModuleUtil.getDomainString()
        var myURL: URL?
        try {
            myURL = if(domainString == "https"){
                URL(domainString,serverName,portNumber.toInt(),"")
            }else
                URL(domainString,serverName,portNumber.toInt(),"")
        } catch (e: Exception) {
            myURL = null
        }

        // Appends to the label's existing text; a null URL prints as "null" in the string
        // template.
        binding.serverUrl.text = "${binding.serverUrl.text} ${myURL}"
        // Enabled from creation; registering it with viewLifecycleOwner removes it when this view
        // is destroyed.
        val callBack = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                activity!!.supportFragmentManager.popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callBack)

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // The action bar is left as is for "apm" and "opm".
        if (LoginModuleUtil.productName != "apm" && LoginModuleUtil.productName != "opm") {
            if (activity as AppCompatActivity? != null) {
                if ((activity as AppCompatActivity).supportActionBar != null) {
                    (activity as AppCompatActivity).supportActionBar!!.hide()
                }
            }
        }
    }

    /** To set up the url for troubleshoot */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onCreateView, so the fields are filled before the URL is built;
        // arguments!! throws if the fragment was created without an arguments Bundle.
        val domain = arguments!!.getString("domain")
        if (domain != null)
            domainString = domain
        val server = arguments!!.getString("server")
        if (server != null)
            serverName = server
        val port = arguments!!.getString("port")
        if (port != null)
            portNumber = port
    }

    companion object {

        /**
         * The keys written here must match the ones read back in onAttach.
         */
        fun newInstance(domain: String, server: String, port: String): LoginModuleTroubleshootFragment {
            val fragment = LoginModuleTroubleshootFragment()
            val args = Bundle()
            args.putString("domain", domain)
            args.putString("server", server)
            args.putString("port", port)
            fragment.arguments = args
            return fragment
        }
    }
}
