/*
 * Loads the URL passed under URL_INTENT_KEY into a WebView below a toolbar whose title tracks the
 * page. A missing or blank URL skips loading entirely and shows an error text, a toast and an
 * error title instead. When a URL is present, the WebChromeClient feeds the progress bar, and the
 * WebViewClient hides the bar and shows the page title once loading ends. The back key first steps
 * back through the WebView history, while the toolbar's close icon always finishes the activity.
 */
package com.calvodex.commonsetting

import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.calvodex.commonsetting.databinding.DynamicWebViewActivityBinding

class DynamicWebViewActivity: AppCompatActivity() {

    companion object {
        /**
         * Callers put the URL string into the starting intent under this key.
         */
        const val URL_INTENT_KEY: String = "URL_str"
    }

    lateinit var binding: DynamicWebViewActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DynamicWebViewActivityBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.title = getString(R.string.loading)
        // A missing extra becomes an empty string, so it takes the same error path as a blank URL.
        val url = intent.getStringExtra(URL_INTENT_KEY) ?: ""
        // A whitespace-only value such as "  " trims to length 0 and is treated as no URL.
        if (url.trim().length == 0) {
            Toast.makeText(this, getString(R.string.no_url_found), Toast.LENGTH_SHORT).show()
            binding.webView.visibility = View.GONE
            binding.progressBar.visibility = View.GONE
            binding.errorText.visibility = View.VISIBLE
            binding.errorText. text = getString(R.string.no_url_found)
            supportActionBar?.title = getString(R.string.no_url_found)
        } else {
            binding.webView.webViewClient =  object: WebViewClient() {
                // The title changes from the loading text to the page's own title when each page
                // finishes.
                override fun onPageFinished(view: WebView, _link: String) {
                    super.onPageFinished(view, _link)
                    binding.progressBar.visibility = View.GONE
                    supportActionBar?.title = view.title
                }
            }
            binding.webView.webChromeClient = object: WebChromeClient() {
                // The bar receives the WebView's progress value unchanged.
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    binding.progressBar.progress = newProgress
                }
            }
            binding.webView.loadUrl(url)
        }

        binding.toolbar.apply {
            setNavigationIcon(R.drawable.settings_ic_close)
            // The close icon ends the activity even when the WebView still has history, unlike the
            // back key.
            setNavigationOnClickListener {
                finish()
            }
        }

        // The content view is set only after the toolbar and WebView are configured; the views
        // already exist because the binding was inflated at the top.
        setContentView(binding.root)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // android.R.id.home is the toolbar's up button, and it is routed to the normal back
        // handling.
        if(item.itemId == android.R.id.home){
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // If the WebView has history, for example after following a link, the back key returns one
        // page; otherwise the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && binding.webView.canGoBack()) {
            binding.webView.goBack()
            return true
        }

        return super.onKeyDown(keyCode, event)
    }

}
