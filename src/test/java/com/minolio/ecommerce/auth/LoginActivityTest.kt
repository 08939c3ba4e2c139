/*
 * Drives LoginActivity through its flows with LoginScreen. Each test sets text and clicks views
 * directly, presses back, feeds provider results through provider(), and waits with idleUntil
 * wherever an answer comes back asynchronously. It then checks view visibility and state, the
 * event names from names(), the fields of single events from event(), and the analytics lists.
 * Whole lists are compared, so an extra, missing or reordered event or analytics entry fails the
 * test. Every test builds fresh screens, and several build more than one to cover a second
 * outcome.
 */
package com.minolio.ecommerce.auth

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.view.WindowManager
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.apollographql.apollo.api.Input
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.minolio.ecommerce.common.WebViewActivity
import com.minolio.ecommerce.common.getNetworkingSitePropertiesString
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.R as AppR
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.loginform.LoginViewState
import com.minolio.ecommerce.gravity.messageText
import com.minolio.ecommerce.networking.ApiStandIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** LoginActivity started by an Intent, typed into and tapped, against the API stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    /**
     * This config turns social login on and is passed through the config argument, not as a launch
     * pair.
     */
    private val social = mapOf("social_login_enabled" to "true")
    /**
     * Compared exactly in two tests, as the second text of the loyalty opt-in.
     */
    private val loyaltyText = "Join the rewards club to earn points on every order. By joining you agree to the Rewards club terms"

    /** What the provider's screen hands back for the user behind a Facebook access token or a Google auth code. */
    private fun facebook(accessToken: String) = Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, accessToken)
    /**
     * Unlike the Facebook result, the Google result also carries an email, which is why the
     * missing-information form after Google lacks the email field.
     */
    private fun google(authCode: String, email: String) =
        Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, authCode).putExtra(GoogleSignIn.EXTRA_EMAIL, email)

    @Test
    fun windowIsSecureUnlessScreenshotDisabledSaysOtherwise() {
        // Builds a fresh screen with the given config and tests the FLAG_SECURE bit of its window
        // flags.
        fun secure(vararg config: Pair<String, String>) =
            LoginScreen(config = mapOf(*config)).activity.window.attributes.flags and WindowManager.LayoutParams.FLAG_SECURE != 0
        // The flag is on with no setting and stays on for "TRUE". Of these three cases, only
        // "false" clears it.
        assertTrue(secure())
        assertTrue(secure("screenshot_disabled" to "TRUE"))
        assertFalse(secure("screenshot_disabled" to "false"))
    }

    @Test
    fun emailSignInSendsNothingBlankShowsAnErrorAndFinishesOnSuccess() {
        val screen = LoginScreen("isAlternateAuth" to true)
        val activity = screen.activity
        // An account is registered and awaited first, so the later correct password has something
        // to match.
        ApiStandIn.await<AuthenticationResponse> {
            ApolloAuthenticator(activity).register("jo@example.com", "Secret1", "Jo Lin", "", "", "", Input.optional(null), activity, it)
        }
        val login = activity.loginView
        login.formItemEmail.inputField.setText("jo@example.com")
        // With the password blank nothing is sent: the only event is still the load event, and the
        // button stays enabled.
        login.btnSignIn.performClick()
        assertEquals(listOf("loginLoaded"), screen.names())
        assertTrue(login.btnSignIn.isEnabled)

        login.formItemPassword.inputField.setText("wrong")
        login.btnSignIn.performClick()
        // The wrong password gives one failure event with the standard login type and no reset
        // token, plus one analytics entry, and the activity stays open.
        screen.idleUntil { "loginFailed" in screen.names() }
        assertEquals("The password you entered is incorrect.", login.messageError.shownMessage())
        assertEquals("standard", screen.event("loginFailed").getString("loginType"))
        assertEquals("jo@example.com", screen.event("loginFailed").getString("email"))
        assertNull(screen.event("loginFailed").getString("passwordResetToken"))
        assertEquals(listOf("login_failed"), screen.analytics)
        assertFalse(activity.isFinishing)

        login.formItemPassword.inputField.setText("Secret1")
        login.btnSignIn.performClick()
        screen.idleUntil { activity.isFinishing }
        // Only submitted attempts add a processing event, so the blank click leaves no trace in
        // the full sequence.
        assertEquals(listOf("loginLoaded", "loginProcessing", "loginFailed", "loginProcessing", "loginSuccessToken"), screen.names())
        val success = screen.event("loginSuccessToken")
        // The success event carries the typed credentials and the thg auth method.
        assertEquals(listOf("jo@example.com", "Secret1", "thg"), listOf("email", "password", "authMethod").map { success.getString(it) })
        assertTrue(success.getString("token")!!.isNotEmpty())
        assertEquals("Email", screen.lastAnalytics("login").getString("method"))
    }

    @Test
    fun signUpShowsTheRegisterFormAndBackGoesBackThenCancels() {
        val screen = LoginScreen()
        val activity = screen.activity
        val login = activity.loginView
        login.btnSignUp.performClick()
        // Sign-up swaps visibility, and back from the register view returns to the login view
        // instead of finishing.
        assertEquals(listOf(View.GONE, View.VISIBLE), listOf(login.visibility, activity.registerView().visibility))
        assertEquals("registerLoaded", screen.names().last())
        activity.onBackPressed()
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(login.visibility, activity.registerView().visibility))

        login.btnForgotPassword.performClick()
        // The forgot-password view appears and disappears asynchronously, so both changes are
        // waited for.
        screen.idleUntil { login.forgotPassword.visibility == View.VISIBLE }
        activity.onBackPressed()
        screen.idleUntil { login.forgotPassword.visibility == View.GONE }
        // Back from forgot password returns the login view model to its Login state without
        // finishing.
        assertEquals(LoginViewState.Login, login.viewModel.state)
        assertFalse(activity.isFinishing)

        // Back from the plain login view finishes. It reports a cancel as a loginSuccessToken
        // event with empty token, email and password and no authMethod key.
        activity.onBackPressed()
        val cancel = screen.event("loginSuccessToken")
        assertEquals(listOf("", "", ""), listOf("token", "email", "password").map { cancel.getString(it) })
        assertFalse(cancel.hasKey("authMethod"))
        assertTrue(activity.isFinishing)

        // With LOGIN false the login view is hidden from the start, so a single back press
        // finishes.
        val registerOnly = LoginScreen("LOGIN" to false)
        assertEquals(View.GONE, registerOnly.activity.loginView.visibility)
        registerOnly.activity.onBackPressed()
        assertEquals("loginSuccessToken", registerOnly.names().last())
        assertTrue(registerOnly.activity.isFinishing)
    }

    @Test
    fun forgotPasswordSendsAValidEmailAndShowsDetailsSentOrTheError() {
        val screen = LoginScreen()
        val forgot = screen.activity.loginView.forgotPassword
        screen.activity.loginView.btnForgotPassword.performClick()
        forgot.formItemEmail.inputField.setText("ann@")
        // An incomplete address is rejected locally: the button stays enabled and the state stays
        // InputEmailState.
        forgot.btnResetPassword.performClick()
        assertTrue(forgot.btnResetPassword.isEnabled)
        assertEquals(ForgotPasswordViewState.InputEmailState, forgot.viewModel.state)

        forgot.formItemEmail.inputField.setText("ann@example.com")
        forgot.btnResetPassword.performClick()
        // A valid address disables the button while the request runs, and re-enabling marks the
        // answer.
        assertFalse(forgot.btnResetPassword.isEnabled)
        screen.idleUntil { forgot.btnResetPassword.isEnabled }
        // The sent state carries the address, and the details message shows it.
        assertEquals(ForgotPasswordViewState.ResetDetailsSent("ann@example.com"), forgot.viewModel.state)
        assertEquals(View.VISIBLE, forgot.findViewById<View>(R.id.ll_details_sent).visibility)
        val sentTo = forgot.findViewById<View>(R.id.reset_details_message_view).findViewById<TextView>(R.id.sub_message)
        assertEquals("ann@example.com", sentTo.text.toString())

        screen.activity.onBackPressed()
        screen.activity.loginView.btnForgotPassword.performClick()
        forgot.formItemEmail.inputField.setText("nobody@example.com")
        // After going back and reopening, an address without an account returns to input with an
        // error.
        forgot.btnResetPassword.performClick()
        screen.idleUntil { forgot.btnResetPassword.isEnabled }
        assertEquals(ForgotPasswordViewState.InputEmailState, forgot.viewModel.state)
        // The error is read from the email field itself, not from a banner.
        assertEquals("We could not find an account with that email address.", forgot.formItemEmail.messageText().toString())
        assertFalse(screen.activity.isFinishing)
    }

    @Test
    fun registerValidatesFocusesTheFirstInvalidFieldAndSignsUpOrShowsTheError() {
        val screen = LoginScreen("LOGIN" to false)
        val register = screen.activity.registerView()
        assertEquals(listOf("fullName", "email", "password", "phoneNumber", "referrerCode", "loyaltyOptIn", "marketingConsent"), register.dynamicForm.names())
        register.dynamicForm.type("email" to "gil@example.com")
        register.signUp.performClick()
        // Full name is the first field and is still empty, so it takes focus, and no processing
        // event is sent.
        assertTrue(register.dynamicForm.getChildAt(0).hasFocus())
        assertTrue(register.signUp.isEnabled)
        assertFalse("registerProcessing" in screen.names())

        register.dynamicForm.type("fullName" to "Gil Park", "password" to "Secret1")
        // Answer index 1 is the opt-out. It sends the opt-out selection event now and the
        // do-not-consent value in the sign-up event later.
        register.dynamicForm.chooseMarketingAnswer(1)
        assertEquals("marketingOptOutSelection", screen.names().last())
        register.signUp.performClick()
        screen.idleUntil { screen.activity.isFinishing }
        assertTrue("registerProcessing" in screen.names())
        val signUp = screen.event("signUpSuccessToken")
        assertEquals(listOf("gil@example.com", "Secret1", "thg", "I_DO_NOT_CONSENT_TO_RECEIVING_MARKETING_MATERIAL"),
            listOf("email", "password", "authMethod", "marketingConsent").map { signUp.getString(it) })
        assertEquals("Email", screen.lastAnalytics("sign_up").getString("method"))

        val again = LoginScreen("LOGIN" to false)
        val form = again.activity.registerView()
        // The address differs from the one registered above only in case, and the test expects it
        // to count as taken.
        form.dynamicForm.type("fullName" to "Gil Park", "email" to "GIL@example.com", "password" to "Other1")
        form.dynamicForm.chooseMarketingAnswer(0)
        form.signUp.performClick()
        again.idleUntil { "registerFailed" in again.names() }
        assertEquals("An account with this email address already exists.", form.messageView.shownMessage())
        assertEquals("standard", again.event("registerFailed").getString("registerType"))
        // The failure shows the error in the message view and logs one analytics entry without
        // finishing.
        assertEquals(listOf("register_failed"), again.analytics)
        assertFalse(again.activity.isFinishing)
    }

    @Test
    fun sitePropertiesReachTheViewsAndTheNetworkingStrings() {
        // Clears the remote site properties, so the asserted texts are the ones shown with an
        // empty remote map.
        GravitySiteProperties.getInstance(RuntimeEnvironment.getApplication()).setRemoteSiteProperties(emptyMap())
        val activity = LoginScreen("LOGIN" to false).activity
        assertEquals("Existing customers", activity.loginView.loginTitle.text.toString())
        assertEquals("Or sign up with your email", activity.registerView().registerDynamicFormTitle.text.toString())
        // The networking strings are also read by key through the activity.
        assertEquals("We could not sign you in with that account. Please try again.",
            getNetworkingSitePropertiesString(activity, "account.login.socialloginerror.unknown.message"))
    }

    @Test
    fun socialProvidersFillBothContainersOnlyWhenEnabled() {
        val on = LoginScreen(config = social).activity
        for (container in listOf(on.loginView.socialContainer, on.registerView().socialContainer)) {
            // Both containers show Facebook then Google and no Twitter button, checked by child id
            // in order.
            assertEquals(listOf(R.id.facebook_button, R.id.google_button), (0 until container.childCount).map { container.getChildAt(it).id })
            assertEquals(View.VISIBLE, container.visibility)
        }
        val off = LoginScreen(config = mapOf("social_login_enabled" to "false")).activity
        // With social login off, both containers and both of their titles are hidden.
        assertEquals(listOf(View.GONE, View.GONE, View.GONE, View.GONE), listOf(off.loginView.socialContainer, off.loginView.orSignInWithTitle,
            off.registerView().socialContainer, off.registerView().registerWithSocialLoginTitle).map { it.visibility })
    }

    @Test
    fun socialSignInWithEitherProviderSucceedsFailsOrAsksForWhatIsMissing() {
        val viaFacebook = LoginScreen(config = social)
        viaFacebook.activity.loginView.socialContainer.findViewById<View>(R.id.facebook_button).performClick()
        // The shimmer shows as soon as the button is tapped, before the provider result arrives.
        assertEquals(View.VISIBLE, viaFacebook.activity.findViewById<View>(AppR.id.shimmer_background).visibility)
        viaFacebook.provider(facebook("fb-token-ann"))
        viaFacebook.idleUntil { viaFacebook.activity.isFinishing }
        assertEquals(listOf("loginLoaded", "loginProcessing", "loginSuccessToken"), viaFacebook.names())
        // A Facebook sign-in reports socialLogin as its email and facebook as its auth method.
        assertEquals(listOf("socialLogin", "facebook"), listOf("email", "authMethod").map { viaFacebook.event("loginSuccessToken").getString(it) })
        assertEquals("social", viaFacebook.lastAnalytics("login").getString("method"))

        val viaGoogle = LoginScreen(config = social)
        viaGoogle.activity.loginView.socialContainer.findViewById<View>(R.id.google_button).performClick()
        // A null provider result fails the sign-in. The login view stays, shows the social error
        // and logs a Google-specific analytics entry.
        viaGoogle.provider(null)
        viaGoogle.idleUntil { "loginFailed" in viaGoogle.names() }
        assertEquals(View.VISIBLE, viaGoogle.activity.loginView.visibility)
        assertEquals("We could not sign you in with that account. Please try again.", viaGoogle.activity.loginView.messageError.shownMessage())
        assertEquals("social", viaGoogle.event("loginFailed").getString("loginType"))
        assertEquals(listOf("login_failed_google"), viaGoogle.analytics)
        assertFalse(viaGoogle.activity.isFinishing)

        val missing = LoginScreen(config = social)
        missing.activity.loginView.socialContainer.findViewById<View>(R.id.facebook_button).performClick()
        missing.provider(facebook("fb-token-bo"))
        // This token leads to the missing-information form, which hides both other views.
        missing.idleUntil { missing.activity.missingInfo().visibility == View.VISIBLE }
        assertEquals(listOf(View.GONE, View.GONE), listOf(missing.activity.loginView, missing.activity.registerView()).map { it.visibility })
        // The Facebook result carries no email, so email is the first of the five requested
        // fields.
        assertEquals(listOf("email", "phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"), missing.activity.missingInfo().dynamicForm.names())
        assertEquals(listOf("failed_missingInfo_facebook"), missing.analytics)
    }

    @Test
    fun socialRegistrationWithEitherProviderSucceedsFailsOrAsksForWhatIsMissing() {
        val viaGoogle = LoginScreen("LOGIN" to false, config = social)
        viaGoogle.activity.registerView().socialContainer.findViewById<View>(R.id.google_button).performClick()
        viaGoogle.provider(google("google-code-cai", "cai@example.com"))
        viaGoogle.idleUntil { viaGoogle.activity.isFinishing }
        assertEquals("google", viaGoogle.event("signUpSuccessToken").getString("authMethod"))
        // A social sign-up through the register view logs only a login analytics entry.
        assertEquals(listOf("login"), viaGoogle.analytics)

        val viaFacebook = LoginScreen("LOGIN" to false, config = social)
        viaFacebook.activity.registerView().socialContainer.findViewById<View>(R.id.facebook_button).performClick()
        viaFacebook.provider(facebook("fb-token-nobody"))
        viaFacebook.idleUntil { "registerFailed" in viaFacebook.names() }
        // A failed social sign-up shows its error in the register view's message view, with the
        // social register type.
        assertEquals("We could not sign you in with that account. Please try again.", viaFacebook.activity.registerView().messageView.shownMessage())
        assertEquals("social", viaFacebook.event("registerFailed").getString("registerType"))
        assertEquals(listOf("register_failed_facebook"), viaFacebook.analytics)
        assertFalse(viaFacebook.activity.isFinishing)

        val missing = LoginScreen("LOGIN" to false, config = social)
        missing.activity.registerView().socialContainer.findViewById<View>(R.id.google_button).performClick()
        missing.provider(google("google-code-dee", "dee@example.com"))
        missing.idleUntil { missing.activity.missingInfo().dynamicForm.childCount > 0 }
        // With the email from Google already known, the form asks for four fields, one fewer than
        // after Facebook.
        assertEquals(listOf("phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"), missing.activity.missingInfo().dynamicForm.names())
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(missing.activity.missingInfo(), missing.activity.registerView()).map { it.visibility })
        assertEquals(listOf("register_missingInfo_google"), missing.analytics)
    }

    @Test
    fun missingInformationStaysWhileInvalidTakesANewFormSignsUpOrShowsTheError() {
        val screen = LoginScreen("LOGIN" to false, config = social)
        screen.activity.registerView().socialContainer.findViewById<View>(R.id.facebook_button).performClick()
        screen.provider(facebook("fb-token-fay"))
        val missing = screen.activity.missingInfo()
        screen.idleUntil { missing.dynamicForm.childCount > 0 }
        assertEquals(listOf("email", "phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"), missing.dynamicForm.names())
        // The loyalty opt-in shows its title and the full loyalty text.
        assertEquals(listOf("Rewards club", loyaltyText), missing.dynamicForm.loyaltyOptIn().map { it.text.toString() })

        missing.dynamicForm.type("phoneNumber" to "12ab")
        // An invalid phone number blocks the submit: the button stays enabled and all five fields
        // remain.
        missing.btnContinue.performClick()
        assertTrue(missing.btnContinue.isEnabled)
        assertEquals(5, missing.dynamicForm.childCount)

        missing.dynamicForm.type("phoneNumber" to "0123 456")
        missing.dynamicForm.chooseMarketingAnswer(0)
        missing.btnContinue.performClick()
        // A valid submit is answered with a new form holding only the email field, so the wait is
        // for exactly one child.
        screen.idleUntil { missing.dynamicForm.childCount == 1 }
        assertEquals(listOf("email"), missing.dynamicForm.names())

        missing.dynamicForm.type("email" to "fay@example.com")
        missing.btnContinue.performClick()
        screen.idleUntil { screen.activity.isFinishing }
        // Completing the new form finishes with a loginSuccessToken event, while the analytics
        // method is sign_up with social.
        assertEquals("facebook", screen.event("loginSuccessToken").getString("authMethod"))
        assertEquals("social", screen.lastAnalytics("sign_up").getString("method"))

        val taken = LoginScreen(config = social)
        taken.activity.loginView.socialContainer.findViewById<View>(R.id.facebook_button).performClick()
        taken.provider(facebook("fb-token-bo"))
        val form = taken.activity.missingInfo()
        taken.idleUntil { form.dynamicForm.childCount > 0 }
        // An email that already has an account sends the user back to the login view with its
        // error and hides the form.
        form.dynamicForm.type("email" to "ann@example.com")
        form.dynamicForm.chooseMarketingAnswer(0)
        form.btnContinue.performClick()
        taken.idleUntil { form.btnContinue.isEnabled }
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(taken.activity.loginView, form).map { it.visibility })
        assertEquals("An account with this email address already exists.", taken.activity.loginView.messageError.shownMessage())
    }

    @Test
    fun strippedLoginRemovesSocialPartsForgotPasswordAndSignUp() {
        val login = LoginScreen("STRIPPED_LOGIN" to true, config = social).activity.loginView
        // Stripped login hides the social container and its title even with social login on, along
        // with forgot password and both sign-up views.
        assertEquals(List(5) { View.GONE }, listOf(login.socialContainer, login.orSignInWithTitle, login.btnForgotPassword,
            login.newToGravityTitle, login.btnSignUp).map { it.visibility })
        // The sign-in button's top margin is 24 dp converted to pixels and truncated: at density
        // 2.0 that is 48, and at 1.5 it is 36.
        assertEquals((24 * login.resources.displayMetrics.density).toInt(), (login.btnSignIn.layoutParams as ConstraintLayout.LayoutParams).topMargin)
    }

    @Test
    fun termsLinksOpenTheWebViewScreenWithTheirTitles() {
        LoginScreen()
        val activity = LoginScreen("LOGIN" to false).activity
        val terms = activity.registerView().findViewById<TextView>(R.id.register_ts_and_cs)
        assertEquals("By creating an account you agree to our terms and conditions and privacy policy", terms.text.toString())
        val loyalty = activity.registerView().dynamicForm.loyaltyOptIn()
        assertEquals(listOf("Rewards club", loyaltyText), loyalty.map { it.text.toString() })
        // Collects every clickable span of the terms text and of the second loyalty text, each
        // paired with its view, terms spans first; three pages are expected.
        val links = listOf(terms, loyalty[1]).flatMap { view -> (view.text as Spanned).getSpans(0, view.text.length, ClickableSpan::class.java).map { it to view } }
        val pages = listOf("terms-and-conditions" to "Terms and conditions", "privacy-policy" to "Privacy policy", "rewards-club-terms" to "Rewards club terms")
        assertEquals(pages.size, links.size)
        for ((link, page) in links.zip(pages)) {
            // Each click should start an activity. Its intent builds a WebViewActivity, whose
            // loaded URL ends with the page path and whose toolbar shows the page title.
            link.first.onClick(link.second)
            val screen = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
            assertEquals("https://www.minolio.com/${page.first}", shadowOf(screen.findViewById<WebView>(AppR.id.web_frame)).lastLoadedUrl)
            assertEquals(page.second, screen.findViewById<Toolbar>(AppR.id.toolbar).title)
        }
    }
}
