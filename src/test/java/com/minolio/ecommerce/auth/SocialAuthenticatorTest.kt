package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import com.apollographql.apollo.api.Input
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.networking.ApiStandIn
import java.security.MessageDigest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Social sign-in and missing information below the screens: the social authenticators as MainActivity
 * keeps them, the provider's result delivered to MainActivity, against the API stand-in and its provider users.
 */
@RunWith(RobolectricTestRunner::class)
class SocialAuthenticatorTest {
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        // The authenticators are built only after MainActivity exists, because they take it as
        // their activity.
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ApiStandIn.start(activity)
        // Setting the authenticators on MainActivity lets the provider results it receives reach
        // them.
        activity.setFacebookAuthenticator(FacebookAuthenticator(activity))
        activity.googleAuthenticator = GoogleAuthenticator(activity)
    }

    /** Starts the login, then hands the provider screen's result (none: cancelled) back to MainActivity. */
    private fun login(login: ((AuthenticationResponse, GeminiAccount) -> Unit) -> Unit, result: Intent?) =
        ApiStandIn.await<Pair<AuthenticationResponse, GeminiAccount>> { done ->
            login { response, account -> done(response to account) }
            // Works only if login started the provider screen at once, before this line runs;
            // otherwise nothing is waiting for a result.
            val started = shadowOf(activity).nextStartedActivityForResult
            // A null result is sent as RESULT_CANCELED with no data, which is how the tests model
            // a cancelled sign-in.
            shadowOf(activity).receiveResult(started.intent, if (result == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, result)
        }

    /**
     * The !! relies on setUp having set the authenticator; the token becomes the only extra.
     */
    private fun facebook(accessToken: String?) = login(activity.facebookAuthenticator!!::login,
        accessToken?.let { Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, it) })

    private fun google(authCode: String?, email: String? = null) = login(activity.googleAuthenticator!!::login,
        authCode?.let { Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, it).putExtra(GoogleSignIn.EXTRA_EMAIL, email) })

    private fun submit(token: String, information: SocialLoginMissingInformation) =
        ApiStandIn.await<AuthenticationResponse> { ApolloAuthenticator(activity).submitMissingInformation(token, information, it) }

    /**
     * Lower-case hex SHA-256 of the email's UTF-8 bytes, two digits per byte, so 64 characters; a
     * byte of -1 formats as "ff".
     */
    private fun hashed(email: String) = MessageDigest.getInstance("SHA-256").digest(email.toByteArray()).joinToString("") { "%02x".format(it) }

    /**
     * The casts fail the test unless the response asks for missing information and carries its
     * form.
     */
    private fun fieldsOf(response: AuthenticationResponse) =
        ((response as AuthenticationResponse.MissingInformation).form as RegisterFormResponse.Success).fields.map { it.name }

    @Test
    fun facebookSignsInALinkedAccount() {
        val (response, account) = facebook("fb-token-ann")
        assertEquals(hashed("ann@example.com"), (response as AuthenticationResponse.Success).hashedEmail)
        // For Facebook the account carries only the provider name, and the Google test expects the
        // email as well.
        assertEquals(GeminiAccount("facebook"), account)
    }

    @Test
    fun facebookAsksANewUserForWhatItLacks() {
        val (response, _) = facebook("fb-token-bo")
        assertEquals(listOf("email", "phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"), fieldsOf(response))
    }

    @Test
    fun facebookCancelOrAnUnknownTokenIsAnError() {
        // A cancel and a token that no provider user has must both end in the same FAILED_LOGIN
        // error.
        for (accessToken in listOf(null, "fb-token-nobody")) {
            val (response, account) = facebook(accessToken)
            assertEquals(AuthenticationError.FAILED_LOGIN, (response as AuthenticationResponse.Error).error)
            assertEquals(GeminiAccount("facebook"), account)
        }
    }

    @Test
    fun googleSignsInALinkedAccount() {
        val (response, account) = google("google-code-cai", "cai@example.com")
        assertEquals(hashed("cai@example.com"), (response as AuthenticationResponse.Success).hashedEmail)
        assertEquals(GeminiAccount("google", "cai@example.com"), account)
    }

    @Test
    fun googleAsksANewUserForWhatItLacks() {
        val (response, _) = google("google-code-dee", "dee@example.com")
        assertEquals(listOf("phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"), fieldsOf(response))
    }

    @Test
    fun googleCancelIsAnError() {
        val (response, account) = google(null)
        assertEquals(AuthenticationError.FAILED_LOGIN, (response as AuthenticationResponse.Error).error)
        assertEquals(GeminiAccount("google"), account)
    }

    @Test
    fun missingInformationCreatesTheAccountOnceComplete() {
        val first = facebook("fb-token-eli").first as AuthenticationResponse.MissingInformation
        // Sends the email and an empty phone number; afterwards the phone number is no longer
        // asked for.
        val partly = submit(first.socialLoginToken!!, SocialLoginMissingInformation(email = Input.optional("eli@example.com"),
            phoneNumber = Input.optional("")))
        assertEquals(listOf("referralCode", "loyaltyOptIn", "marketingConsent"), fieldsOf(partly))

        // Each step returns a new token, and the next submission must use it.
        val token = (partly as AuthenticationResponse.MissingInformation).socialLoginToken!!
        val created = submit(token, SocialLoginMissingInformation(marketingConsent = Input.optional("I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL")))
        assertEquals(hashed("eli@example.com"), (created as AuthenticationResponse.Success).hashedEmail)
        // The token that created the account is refused when sent again.
        assertEquals(AuthenticationError.ALREADY_USED_TOKEN, (submit(token, SocialLoginMissingInformation()) as AuthenticationResponse.Error).error)
        // The same Facebook token now signs in the account that was just created.
        assertEquals(created.hashedEmail, (facebook("fb-token-eli").first as AuthenticationResponse.Success).hashedEmail)
    }
}
