package com.calvodex.opm.android.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.calvodex.opm.android.utils.LoginUtil
import java.net.URL

/**
 * Shows the logged-in server's web client (opened from the add-device form to add a credential).
 */
class WebViewFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val webView = WebView(requireContext())
        webView.webViewClient = WebViewClient()
        webView.settings.javaScriptEnabled = true
        val login = LoginUtil.INSTANCE
        webView.loadUrl(URL(login.domainString, login.serverName, login.port, "/").toString())
        return webView
    }
}
