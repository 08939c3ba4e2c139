/*
 * Opens a page in an in-app screen: showWebViewModal packs url, title and the back-button flag
 * into intent extras, and WebViewActivity reads them back in onCreate under the same companion
 * keys. The activity sets up the toolbar, then a WebViewClient that stops the refresh spinner when
 * a page finishes and shows the warning view on a load error. Pulling to refresh hides the warning
 * and reloads.
 */
package com.minolio.ecommerce.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.minolio.ecommerce.R

/** Opens url in the in-app web view screen, with title in its toolbar and, if asked, a back button. */
fun Context.showWebViewModal(url: String, title: String, showBackButton: Boolean) {
    startActivity(
        Intent(this, WebViewActivity::class.java)
            .putExtra(WebViewActivity.URL, url)
            .putExtra(WebViewActivity.TITLE, title)
            .putExtra(WebViewActivity.SHOW_BACK_BUTTON, showBackButton)
    )
}

/**
 * Lets Java call the extension as a plain function; without the JvmName both would have the same
 * JVM signature in this file.
 */
@JvmName("showWebViewModalFrom")
fun showWebViewModal(context: Context, url: String, title: String, showBackButton: Boolean) =
    context.showWebViewModal(url, title, showBackButton)

/** The in-app web view screen: pull down to reload; a failed page shows the no-internet warning. */
class WebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = intent.getStringExtra(TITLE)
        // A missing extra reads as false, so no back icon is shown.
        if (intent.getBooleanExtra(SHOW_BACK_BUTTON, false)) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            toolbar.setNavigationOnClickListener { finish() }
        }

        val webView = findViewById<WebView>(R.id.web_frame)
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
        val noInternetWarning = findViewById<View>(R.id.no_internet_warning)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                swipeRefresh.isRefreshing = false
            }

            @Suppress("OVERRIDE_DEPRECATION") // this form is called for the page itself only, on every SDK level
            override fun onReceivedError(view: WebView, errorCode: Int, description: String?, failingUrl: String?) {
                noInternetWarning.show()
            }
        }
        swipeRefresh.setOnRefreshListener {
            // The warning is taken away before the reload, so it only returns if loading fails
            // again.
            noInternetWarning.remove()
            webView.reload()
        }
        // The URL extra must be present; starting this screen without it throws here.
        webView.loadUrl(intent.getStringExtra(URL)!!)
    }

    companion object {
        const val URL = "url"
        const val TITLE = "title"
        const val SHOW_BACK_BUTTON = "showBackButton"
    }
}
