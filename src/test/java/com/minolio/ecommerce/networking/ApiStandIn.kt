package com.minolio.ecommerce.networking

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Looper
import com.minolio.apistub.ApiServer
import com.minolio.ecommerce.R
import org.junit.Assert.assertEquals
import org.robolectric.Shadows.shadowOf

/**
 * Starts the API stand-in once, on a free port, and builds HorizonAPI from a context whose setting
 * R.string.api_url names it. Call start() before anything else reaches HorizonAPI.
 */
object ApiStandIn {
    /**
     * Port 0 lets the system pick a free port; lazy starts the server on first use, and every
     * later start() reuses it.
     */
    private val server: ApiServer by lazy { ApiServer.start(0) }

    fun start(context: Context): HorizonAPI = HorizonAPI.getInstance(object : ContextWrapper(context) {
        override fun getResources(): Resources = object : Resources(context.assets, context.resources.displayMetrics,
            context.resources.configuration) {
            override fun getString(id: Int): String = if (id == R.string.api_url) server.url() else super.getString(id)
        }
    })

    /** Starts a call and idles the main looper until its callback has run there; returns what it was given. */
    fun <T : Any> await(call: ((T) -> Unit) -> Unit): T {
        var result: T? = null
        call {
            assertEquals(Looper.getMainLooper().thread, Thread.currentThread())
            result = it
        }
        val deadline = System.currentTimeMillis() + 10_000
        // Idling runs what was posted to the main looper, where the callback must land; the loop
        // gives up after 10 seconds.
        while (result == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result ?: throw AssertionError("no answer from the API stand-in")
    }
}
