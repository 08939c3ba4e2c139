/*
 * Exercises ApolloAuthenticator and the HorizonAPI client against the local server that ApiStandIn
 * starts, turning every callback-based call into a blocking one through ApiStandIn.await, which
 * idles the main looper until the callback has run there. setUp must call ApiStandIn.start before
 * NetworkingSiteProperties or the authenticator reach HorizonAPI, so that the client points at
 * that server. The registration, login and password-reset tests each register their own address,
 * then check both the success and error responses.
 */
package com.minolio.ecommerce.networking

import android.app.Activity
import com.apollographql.apollo.api.Input
import com.minolio.ecommerce.R
import com.minolio.ecommerce.auth.ApolloAuthenticator
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.registerForm.Validator
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import java.security.MessageDigest
import java.util.TreeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApolloAuthenticatorTest {
    private lateinit var activity: Activity
    private lateinit var authenticator: ApolloAuthenticator
    private lateinit var siteProperties: NetworkingSiteProperties

    @Before
    fun setUp() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        siteProperties = NetworkingSiteProperties.getInstance(activity, ApiStandIn.start(activity).client)
        // An empty remote map makes error messages resolve from string resources, which
        // registerCreatesTheAccountOnce compares against activity.getString.
        siteProperties.remoteSiteProperties = TreeMap()
        authenticator = ApolloAuthenticator(activity)
    }

    /**
     * Registers with a fixed name, marketing-consent value, two empty strings and
     * Input.optional(true), and returns whichever AuthenticationResponse the callback receives,
     * success or error.
     */
    private fun register(email: String, password: String) = ApiStandIn.await<AuthenticationResponse> {
        authenticator.register(email, password, "Ann Lee", "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "", "",
            Input.optional(true), activity, it)
    }

    private fun login(email: String, password: String) =
        ApiStandIn.await<AuthenticationResponse> { authenticator.login(email, password, true, activity, it) }

    @Test
    fun sitePropertiesOfTheBucketArrive() {
        val response = ApiStandIn.await<SitePropertiesResponse> { HorizonAPI.getInstance(activity).client.getSiteProperties(handler = it) }
        // The cast smart-casts response for the next line and fails the test with a
        // ClassCastException if the call returned an error.
        response as SitePropertiesResponse.Success
        assertEquals("Email address", response.siteProperties.single { it.key == "form.fieldname.email" }.value)
    }

    @Test
    fun registerFormAndSocialProvidersArrive() {
        val form = ApiStandIn.await<RegisterFormResponse> { authenticator.getRegisterForm(it) } as RegisterFormResponse.Success
        assertEquals("ACCOUNT_CREATION", form.identifier)
        assertEquals(listOf("fullName", "email", "password", "phoneNumber", "referrerCode", "loyaltyOptIn", "marketingConsent"), form.fields.map { it.name })
        // Index 2 is the password field only because of the order asserted on the line above.
        val password = form.fields[2]
        assertEquals("PASSWORD", password.type)
        assertTrue(password.confirmable && password.required)
        assertTrue(Validator("MIN_LENGTH", "6") in password.validators)
        assertEquals(3, form.fields.last().options!!.size)

        val providers = ApiStandIn.await<SocialLoginProvidersResponse> { authenticator.getSocialLoginProviders(it) }
        assertEquals(listOf("facebook", "google"), (providers as SocialLoginProvidersResponse.Success).providers.map { it.code })
    }

    @Test
    fun registerCreatesTheAccountOnce() {
        val created = register("Reg@Example.com", "Secret1") as AuthenticationResponse.Success
        assertTrue(created.token.isNotEmpty())
        // The expected hash is the SHA-256 of the lowercased address, so the mixed-case input must
        // be normalized before hashing; %02x renders a negative byte such as -1 as ff.
        val sha = MessageDigest.getInstance("SHA-256").digest("reg@example.com".toByteArray())
        assertEquals(sha.joinToString("") { "%02x".format(it) }, created.hashedEmail)

        // Differs from the first address only in case and uses another password, yet still gets
        // ACCOUNT_EXISTS.
        val again = register("reg@example.com", "Other1") as AuthenticationResponse.Error
        assertEquals(AuthenticationError.ACCOUNT_EXISTS, again.error)
        assertEquals(activity.getString(R.string.errors_account_emailinuse), again.error.getMessage(siteProperties))
    }

    @Test
    fun loginChecksAccountAndPassword() {
        val created = register("login@example.com", "Secret1") as AuthenticationResponse.Success
        val signedIn = login("LOGIN@example.com", "Secret1") as AuthenticationResponse.Success
        assertEquals(created.hashedEmail, signedIn.hashedEmail)
        // Each sign-in issues a fresh token, so it must differ from the one returned at
        // registration.
        assertTrue(signedIn.token != created.token)

        // The password differs only in the case of its first letter, so this rejection shows
        // passwords are compared case-sensitively; an unknown address gets FAILED_LOGIN instead.
        assertEquals(AuthenticationError.INVALID_PASSWORD, (login("login@example.com", "secret1") as AuthenticationResponse.Error).error)
        assertEquals(AuthenticationError.FAILED_LOGIN, (login("nobody@example.com", "Secret1") as AuthenticationResponse.Error).error)
    }

    @Test
    fun forgotPasswordKnowsTheAccount() {
        // The registration result is ignored, because the first reset only needs the account to
        // exist.
        register("forgot@example.com", "Secret1")
        assertEquals(ForgotPasswordResponse.Success,
            ApiStandIn.await<ForgotPasswordResponse> { authenticator.forgotPassword("forgot@example.com", activity, it) })

        val unknown = ApiStandIn.await<ForgotPasswordResponse> { authenticator.forgotPassword("ghost@example.com", activity, it) }
        // An unknown address yields an Error that carries the localized account-not-found string.
        assertEquals(ForgotPasswordResponse.Error(activity.getString(R.string.account_login_error_account_not_found)), unknown)
    }
}
