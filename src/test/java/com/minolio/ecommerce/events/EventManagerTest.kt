/*
 * Sends one event through EventManager and reads the last entry that the FirebaseAnalytics
 * instance for the same context recorded. It checks that the name arrives unchanged and that each
 * map entry can be read back by key as a string.
 */
package com.minolio.ecommerce.events

import com.google.firebase.analytics.FirebaseAnalytics
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Analytics events reach Firebase Analytics with their name and parameters. */
@RunWith(RobolectricTestRunner::class)
class EventManagerTest {
    @Test
    fun logsNameAndParams() {
        val context = RuntimeEnvironment.getApplication()
        EventManager.sendEvent(context, Event("login_failed", mapOf("error" to "Wrong password")))

        // Only the most recent logged event is read, so events logged earlier do not affect the
        // check.
        val (name, params) = FirebaseAnalytics.getInstance(context).loggedEvents.last().let { it.first to it.second }
        assertEquals("login_failed", name)
        assertEquals("Wrong password", params.getString("error"))
    }
}
