/*
 * Checks that NetworkingSiteProperties.getString looks up a key first in the remote map, then in
 * string resources, and returns an empty string when neither has it.
 */
package com.minolio.ecommerce.networking

import android.app.Application
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NetworkingSitePropertiesTest {
    @Test
    fun getStringReadsRemoteValueThenStringResourceThenNothing() {
        val context: Application = RuntimeEnvironment.getApplication()
        val client = ApiStandIn.start(context).client
        val siteProperties = NetworkingSiteProperties.getInstance(context, client)
        val response = ApiStandIn.await<SitePropertiesResponse> { client.getSiteProperties("FRONTEND", it) }
        // Keys are sorted case-insensitively, so keys that differ only in case collapse to one
        // entry; !! fails the test on any null key or value.
        siteProperties.remoteSiteProperties = (response as SitePropertiesResponse.Success).siteProperties
            .associate { it.key!! to it.value!! }.toSortedMap(String.CASE_INSENSITIVE_ORDER)

        // The escaped \${path} token is passed literally rather than as a Kotlin template, and is
        // replaced with Email.
        assertEquals("Email is required",
            siteProperties.getString("general.form.input.validation.required", linkedMapOf("\${path}" to "Email")))
        assertEquals("Your account is locked.", siteProperties.getString("account.login.error.account_locked"))
        assertEquals("", siteProperties.getString("no.such.key"))
    }
}
