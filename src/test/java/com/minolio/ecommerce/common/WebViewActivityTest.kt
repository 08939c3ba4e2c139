/*
 * Checks the route from a host activity to the web view screen. showWebViewModal starts an
 * activity, and the test takes that started intent from Robolectric's record. It then builds
 * WebViewActivity from that same intent and reads what the web view loaded and what the toolbar
 * shows.
 */
package com.minolio.ecommerce.common

import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The React Native views open a link in the in-app web view screen, titled in its toolbar. */
@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    @Test
    fun opensTheUrlUnderItsTitle() {
        val host = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        showWebViewModal(host, "https://www.minolio.com/terms-and-conditions", "Terms", true)

        val intent = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component?.className)
        // Building the screen from the captured intent, not a new one, proves that the URL and
        // title travel inside the intent itself.
        val screen = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        val webView = screen.findViewById<WebView>(R.id.web_frame)
        assertEquals("https://www.minolio.com/terms-and-conditions", shadowOf(webView).lastLoadedUrl)
        assertEquals("Terms", screen.findViewById<Toolbar>(R.id.toolbar).title)
    }
}
