/*
 * Shows a bottom sheet that pings one monitor and displays either the returned output as HTML or
 * an error or connectivity message. onCreate reads the resource id, image and name from the
 * arguments. onCreateView and onViewCreated size the sheet, fill the header and start the first
 * fetch. fetchPingResults runs ping on a main-thread coroutine scope, and ping swaps between the
 * loader, info and content sections through makeVisible. The scope lives as long as the fragment
 * and is cancelled in onDestroy.
 */
package com.calvodex.apm.modules.common.monitorDetails.ping

import android.content.Context
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.calvodex.apm.R
import com.calvodex.apm.api.API
import com.calvodex.apm.api.ApiResult
import com.calvodex.apm.databinding.FragmentPingDialogDialogBinding
import com.calvodex.apm.utils.OPMAPMUTILS
import com.calvodex.apm.utils.api_utils.getCustomExceptionMessage
import com.calvodex.apm.utils.kotlin_extensions.isNetworkAvailable
import com.calvodex.apm.utils.kotlin_extensions.optStringCaseInsensitive
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

class PingDialogFragment : BottomSheetDialogFragment() {

    /**
     * Read from the "resource_id" argument; fetchPingResults asserts it is non-null, so the
     * fragment must be created with that argument.
     */
    private var resourceID: String? = null
    private var monitorName : String? = null
    /**
     * Drawable resource id from the "monitor_image" argument; stays 0 when the argument is absent.
     */
    private var monitorImage : Int = 0

    private lateinit var binding: FragmentPingDialogDialogBinding

    /**
     * Uses the Main dispatcher so that ping can update views directly; each fetch launches another
     * coroutine here.
     */
    private val uiScope = CoroutineScope(Dispatchers.Main)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            resourceID = args.getString("resource_id")
            monitorImage = args.getInt("monitor_image")
            monitorName = args.getString("monitor_name")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPingDialogDialogBinding.inflate(inflater)
        // A 2000 px tall screen gives a minimum height of 1400 px, which is reused below as the
        // peek height.
        binding.sheet.minHeight = (resources.displayMetrics.heightPixels * 0.7).toInt()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        binding.descriptionImage.setImageResource(monitorImage)
        binding.monitorName.text = monitorName

        binding.close.setOnClickListener {
            this.dismiss()
        }


        // Starts the first fetch when the sheet opens; the refresh button repeats the same
        // request.
        fetchPingResults()

        binding.refreshButton.setOnClickListener {
            fetchPingResults()
        }

        (dialog as? BottomSheetDialog)?.behavior?.apply {
            // Collapsed with the peek height equal to the minimum height and dragging disabled, so
            // the sheet stays at a fixed height of 70% of the screen.
            state = BottomSheetBehavior.STATE_COLLAPSED
            peekHeight = binding.sheet.minHeight
            isDraggable = false
        }
    }

    private fun fetchPingResults() {
        uiScope.launch {
            ping(resourceID!!)
        }
    }

    /**
     * Matches the given view id and shows that section while hiding the other two; an id that
     * matches none of them leaves visibility unchanged.
     */
    private fun makeVisible(item: Int) {
        when (item) {
            binding.infoSection.id -> {
                binding.infoSection.visibility = View.VISIBLE
                binding.loader.visibility = View.GONE
                binding.content.visibility = View.GONE
            }
            binding.loader.id -> {
                binding.infoSection.visibility = View.GONE
                binding.loader.visibility = View.VISIBLE
                binding.content.visibility = View.GONE
            }
            binding.content.id -> {
                binding.infoSection.visibility = View.GONE
                binding.loader.visibility = View.GONE
                binding.content.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the body markup that ping builds; it is assigned only on success.
     */
    private lateinit var html: String

    private suspend fun ping(res: String) {
        delay(250)
        makeVisible(binding.loader.id)
        // Starts as ERROR, so a path that never sets it shows the info section.
        var result: ApiResult = ApiResult.ERROR
        var message = ""
        var content: String = ""

        try {
            val cm: ConnectivityManager =
                OPMAPMUTILS.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            if (!cm.isNetworkAvailable()) {
                result = ApiResult.NO_INTERNET
                message = getString(R.string.no_network_connectivity)
            } else {
                val service = API.service
                val response = service.pingMonitor(resourceID = res)
                val responseJSON = JSONObject(response)
                // A missing code defaults to "0", which fails the 4000 check; a non-numeric value
                // throws when converted and is caught below.
                val pingResponse : String? = responseJSON.optString("response-code", "0")
                val responseCode: Int = pingResponse!!.toInt()
                // Each `!!` throws when a field is missing; the exception is caught and shown as
                // an error.
                val responseData: JSONObject = responseJSON.optJSONObject("response")!!
                val results: JSONArray = responseData.optJSONArray("result")!!
                // Only the first element of the result array is read.
                val resultObject = results.optJSONObject(0)!!
                message = resultObject.optStringCaseInsensitive("message", "")
                // Success needs code 4000 and an empty message; for example, code 4000 with a
                // non-empty message shows that message as an error.
                if (responseCode != 4000) {
                    result = ApiResult.ERROR
                } else if (message.isNotEmpty()) {
                    result = ApiResult.ERROR
                } else {
                    content = resultObject.optString("Output")
                    result = ApiResult.SUCCESS
                }
            }
        } catch (e: Exception) {
            // A failure in the request or while parsing becomes an error whose text comes from
            // getCustomExceptionMessage.
            message = e.getCustomExceptionMessage()
            result = ApiResult.ERROR
        }

        when (result) {
            ApiResult.ERROR, ApiResult.NO_INTERNET -> {
                binding.infoText.text = message
                makeVisible(binding.infoSection.id)
            }
            ApiResult.SUCCESS -> {
                // Collapses doubled line breaks into one.
                content = content.replace("<br><br>", "<br>")

                // A style block prepended to the body, taking its text and background colours from
                // resources.
                val htmlCode = "<style>  * {" +
                        "  text-align: left; " +
                        "  font: normal normal normal 15px/25px Roboto; " +
                        "  letter-spacing: 0px; " +
                        "  color : " + getString(R.color.Lt_font_black) +
                        "  background: " + getString(R.color.Lt_color_surface) +
                        "  opacity: 1; } </style>"
                // The night-mode bit chooses the dark body colours; any other mode uses the light
                // ones.
                html = if ((requireContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                    "<body style=\"margin: 0; color : #ffffff; background-color :#212121;padding: 0;padding-top: 10px;padding-left: 15px;padding-right: 15px; padding-bottom: 25px;\">$content</body>"
                } else {
                    "<body style=\"margin: 0;color : #00000;background-color :#ffffff; padding: 0;padding-top: 10px;padding-left: 15px;padding-right: 15px; padding-bottom: 25px;\">$content</body>"
                }
                binding.content.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                // Loads the style plus body into the web view as UTF-8 HTML.
                binding.content.loadDataWithBaseURL("", (htmlCode + html), "text/html", "UTF-8", "")

                makeVisible(binding.content.id)
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        // Cancels any running ping before the fragment is torn down, so it no longer reaches the
        // views.
        uiScope.cancel()
        super.onDestroy()
    }

    /**
     * Converts an HTML string into styled text using compact mode.
     */
    private fun getHtmlString(html: String): Spanned {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT)
    }
}
