/*
 * Shows a root cause analysis text for a monitor. The HTML content and the monitor name arrive as
 * fragment arguments in onCreate. onViewCreated wraps the HTML in a body whose text and background
 * colours follow the current night mode, then loads it into a WebView. Back presses pop this
 * fragment off the navigation stack.
 */
package com.calvodex.apm.modules.common.monitorGroupDetails.rca

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.calvodex.apm.R
import com.calvodex.apm.databinding.FragmentRootCauseAnalysisBinding

class RootCauseAnalysisFragment : Fragment() {

    private lateinit var binding : FragmentRootCauseAnalysisBinding
    private var rca : String? = null
    private var name : String? = null
    lateinit var html: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are missing, rca and name stay null; the title is then empty and the body
        // template embeds the text "null".
        arguments?.let {
            rca = it.getString("rca_content")
            name = it.getString("name")
        }
        // Registered with this fragment as the lifecycle owner, so the callback is active only
        // while the fragment is started and is removed when it is destroyed.
        val callback = object: OnBackPressedCallback(true){
            override fun handleOnBackPressed() {
                findNavController().popBackStack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this,callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent; the fragment manager attaches the returned root view.
        binding = FragmentRootCauseAnalysisBinding.inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.monitorName.text = name
        val cssStyle ="<style>" +
                "  * {" +
                "  text-align: left;" +
                "   font: normal normal normal 15px/22px Roboto;" +
                "   letter-spacing: 0px;" +
                "   color : ${getString(R.color.Lt_font_black)}" +
                "  background: ${getString(R.color.Lt_color_surface)}" +
                "  opacity: 2; } " +
                "</style>"
        // Masking uiMode keeps only the night bits, so only UI_MODE_NIGHT_YES gets the dark body
        // and every other value, including undefined, gets the light one.
        val display = requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        when (display) {
            Configuration.UI_MODE_NIGHT_YES -> {
                println("night mode");
                html = "<body style=\"margin: 0; padding: 0; padding-bottom: 25px;" +
                        "color : #ffffff;" +
                        "background-color :#212121;\">" +
                        "$rca</body>"
            }
            else ->{
                println("no no9ght");
                html = "<body style=\"margin: 0; padding: 0; padding-bottom: 25px;" +
                        "color : #00000;" +
                        "background-color :#ffffff;\">" +
                        "$rca</body>"
            }
        }
        binding.contentWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        // Loads the assembled string directly as UTF-8 HTML instead of fetching it from a URL.
        binding.contentWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "")
    }

}
