package com.minolio.ecommerce.auth

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.apollographql.apollo.api.Input
import com.facebook.login.LoginManager
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.analytics.FirebaseAnalytics
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gravity.R
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.loginform.LoginView
import com.minolio.ecommerce.gravity.messageText
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.networking.ApiStandIn
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.remoteConfig.RemoteConfigManager
import java.util.TreeMap
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The host's part of RNTLoginView and RNTRegisterView. The view managers as MinolioPackage registers
 * them create their views in a ThemedReactContext whose current activity is MainActivity; the views sit in
 * MainActivity and talk to the API stand-in; the events emitted to JS and the analytics are read back.
 */
@RunWith(RobolectricTestRunner::class)
class RNTViewsTest {
    private lateinit var activity: MainActivity
    /**
     * Filled by the JS event listener added in setUp and never cleared within a test, so it holds
     * every event in order, including repeats of a name.
     */
    private val events = mutableListOf<Pair<String, Any?>>()
    /**
     * A getter, so every read sees the events logged so far and not a copy taken earlier.
     */
    private val analytics get() = FirebaseAnalytics.getInstance(activity).loggedEvents

    @Before
    fun setUp() {
        ApiStandIn.start(RuntimeEnvironment.getApplication())
        // Turning social login on makes the social buttons appear, and createView waits for those
        // buttons before it returns.
        RemoteConfigManager.setRemoteConfig(JavaOnlyMap.of("social_login_enabled", JavaOnlyMap.of("_value", "true")))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.reactInstanceManager.currentReactContext.addJSEventListener { name, data -> events += name to data }
        // Empties the site properties, so a test that needs them has to wait until a fetch fills
        // them again.
        NetworkingSiteProperties.getInstance(activity, HorizonAPI.getInstance(activity).client).remoteSiteProperties = TreeMap()
        FirebaseAnalytics.getInstance(activity).loggedEvents.clear()
    }

    /** Creates the named view as React Native would, attaches it to MainActivity and waits for its social buttons. */
    private fun <V : View> createView(name: String): V {
        val reactInstanceManager = activity.reactInstanceManager
        // single throws unless exactly one registered manager has this name.
        val manager = reactInstanceManager.getOrCreateViewManagers().single { it.name == name }
        // The themed context wraps the running React context with MainActivity as its activity, so
        // the view can start provider screens for a result from MainActivity.
        val reactContext = ThemedReactContext(reactInstanceManager.currentReactContext as ReactApplicationContext, activity)
        @Suppress("UNCHECKED_CAST") val view = manager.createView(reactContext) as V
        activity.setContentView(view)
        // The Google button appears only once social login has been applied, so returning earlier
        // would let a test tap a missing button.
        until { view.findViewById<View>(R.id.social_container).findViewById<View>(R.id.google_button) != null }
        return view
    }

    /** Runs the main looper's tasks one at a time (the views ask for a new layout on every layout pass) until the condition holds. */
    private fun until(condition: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The failure message lists the JS events and analytics names seen so far, to show how
            // far the flow got before the ten seconds ran out.
            assertTrue("timed out $events ${analytics.map { it.first }}", System.currentTimeMillis() < deadline)
            // Runs one task per turn so the condition is checked between tasks, which matters
            // because each layout pass posts another. When the looper is idle it sleeps for five
            // milliseconds, which gives answers produced off the main thread time to arrive.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    private fun emitted(name: String): Any? {
        // Waits only until some event of that name exists, then returns the data of the latest
        // one, so an earlier event of the same name satisfies the wait.
        until { events.any { it.first == name } }
        return events.last { it.first == name }.second
    }

    /**
     * Does not wait and throws if nothing of that name was logged, so callers read it only after
     * an emitted or until call.
     */
    private fun analytic(name: String) = analytics.last { it.first == name }.second

    /**
     * The cast fails the test unless registration returns Success; the result's hashedEmail is
     * later compared with the user_id sent to analytics.
     */
    private fun createAccount(email: String) = ApiStandIn.await<AuthenticationResponse> {
        ApolloAuthenticator(activity).register(email, "Secret1", "Ann Lee", "I_CONSENT_TO_RECEIVING_MARKETING_MATERIAL", "", "",
            Input.optional(true), activity, it)
    } as AuthenticationResponse.Success

    /** Taps the provider's button and hands its sign-in screen's result back to MainActivity. */
    private fun signInWith(container: View, button: Int, result: Intent) {
        container.findViewById<View>(R.id.social_container).findViewById<View>(button).performClick()
        // Hands RESULT_OK and the given data to the screen the tap started; this relies on the tap
        // having started that screen at once.
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, Activity.RESULT_OK, result)
    }

    private fun facebook(token: String) = Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token)

    private fun google(code: String, email: String) =
        Intent().putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, code).putExtra(GoogleSignIn.EXTRA_EMAIL, email)

    /**
     * Fills both fields and taps, but does not wait; the caller waits for the JS event or the
     * analytics event.
     */
    private fun LoginView.signIn(email: String, password: String) {
        formItemEmail.inputField.setText(email)
        formItemPassword.inputField.setText(password)
        btnSignIn.performClick()
    }

    @Test
    fun loginSignsInOrShowsTheWrongPassword() {
        val account = createAccount("rnt-login@example.com")
        val login = createView<LoginView>("RNTLoginView")
        login.signIn("rnt-login@example.com", "Secret1")
        val completion = emitted("loginCompletion") as JavaOnlyMap
        assertTrue(completion.getString("token")!!.isNotEmpty())
        // The completion hands the typed credentials back to JS, together with the auth method the
        // code expects.
        assertEquals(listOf("rnt-login@example.com", "Secret1", "thg"), listOf("email", "password", "authMethod").map { completion.getString(it) })
        assertEquals("Email", analytic("login").getString("method"))
        assertEquals(account.hashedEmail, analytic("login").getString("user_id"))

        // setUp emptied the site properties, so this waits for a fetch to fill them again before a
        // second view is created.
        until { NetworkingSiteProperties.getInstance(activity, HorizonAPI.getInstance(activity).client).remoteSiteProperties.isNotEmpty() }
        val second = createView<LoginView>("RNTLoginView")
        // The wrong password goes to the first view, so the error should appear only there and the
        // second view's message should stay GONE.
        login.signIn("rnt-login@example.com", "Wrong1")
        until { analytics.any { it.first == "login_failed" } }
        assertEquals("The password you entered is incorrect.", login.messageError.findViewById<TextView>(R.id.message).text)
        assertEquals(View.VISIBLE, login.messageError.visibility)
        assertEquals(View.GONE, second.messageError.visibility)
        assertEquals("The password you entered is incorrect.", analytic("login_failed").getString("error"))
    }

    @Test
    fun signUpButtonAsksJsForTheRegisterScreen() {
        createView<LoginView>("RNTLoginView").btnSignUp.performClick()
        // The event data is an empty string, so JS learns only which screen to show.
        assertEquals("", emitted("goToRegister"))
    }

    @Test
    fun forgotPasswordSendsTheDetailsOrShowsTheError() {
        createAccount("rnt-forgot@example.com")
        val login = createView<LoginView>("RNTLoginView")
        // The email is typed on the login form, not on the reset form; the first reset request
        // must still send it, because the expected error is the unknown-account one.
        login.formItemEmail.inputField.setText("rnt-ghost@example.com")
        login.btnForgotPassword.performClick()
        val forgot = login.forgotPassword
        forgot.btnResetPassword.performClick()
        // The wait relies on the reset button being enabled again once the answer has arrived.
        until { forgot.btnResetPassword.isEnabled }
        assertEquals("We could not find an account with that email address.", forgot.formItemEmail.messageText())

        forgot.formItemEmail.inputField.setText("rnt-forgot@example.com")
        forgot.btnResetPassword.performClick()
        // The state is compared by value, so the email it carries must match as well.
        until { forgot.viewModel.state is ForgotPasswordViewState.ResetDetailsSent }
        assertEquals(ForgotPasswordViewState.ResetDetailsSent("rnt-forgot@example.com"), forgot.viewModel.state)
    }

    @Test
    fun socialSignInHandsOnTheMissingInformationOrSignsIn() {
        val login = createView<LoginView>("RNTLoginView")
        // This token belongs to a provider user with no account, so the view hands over to the
        // missing-information screen instead of signing in.
        signInWith(login, R.id.facebook_button, facebook("fb-token-bo"))
        assertEquals("", emitted("goToMissingInfo"))
        assertTrue(MissingInformationManager.socialAuthenticationsTokenString.isNotEmpty())
        assertEquals("facebook", MissingInformationManager.missingInfoSocialPlatformProvider)
        // The provider gave no email here, so email leads the list of fields still asked for.
        assertEquals(listOf("email", "phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"),
            MissingInformationManager.missingInformationViewType!!.dynamicFormData.fields.map { it.name })
        assertTrue(analytics.any { it.first == "failed_missingInfo_facebook" })

        // The same view signs in a linked Google user straight away.
        signInWith(login, R.id.google_button, google("google-code-cai", "cai@example.com"))
        val completion = emitted("loginCompletion") as JavaOnlyMap
        // For social sign-in the completion puts the socialLogin marker in place of the email.
        assertEquals(listOf("socialLogin", "google"), listOf("email", "authMethod").map { completion.getString(it) })
        assertEquals("social", analytic("login").getString("method"))
    }

    @Test
    fun registerSignsUpOrShowsTheEmailInUse() {
        val register = createView<RegisterView>("RNTRegisterView")
        // Fills the name, email and password fields, both inputs of each confirmable one, answers
        // the marketing question and submits.
        fun fill(email: String) {
            val fields = (0 until register.dynamicForm.childCount).map { register.dynamicForm.getChildAt(it) as FormField<*, *> }
            val values = mapOf("fullName" to "Reg Lee", "email" to email, "password" to "Secret1")
            fields.filter { it.viewModel.name in values }.forEach { field ->
                val items = if (field is ConfirmableFormItem) (0..1).map { field.getChildAt(it) as FormItem } else listOf(field as FormItem)
                items.forEach { it.inputField.setText(values[field.viewModel.name]) }
            }
            // The marketing options arrive after the form, so it waits for a radio button before
            // choosing the first one.
            until { register.dynamicForm.findViewById<View>(R.id.radio_button) != null }
            register.dynamicForm.chooseMarketingAnswer(0)
            register.signUp.performClick()
        }
        fill("rnt-register@example.com")
        val completion = emitted("signUpCompletion") as JavaOnlyMap
        assertTrue(completion.getString("token")!!.isNotEmpty())
        assertEquals(listOf("rnt-register@example.com", "Secret1", "thg"), listOf("email", "password", "authMethod").map { completion.getString(it) })
        assertEquals("Email", analytic("sign_up").getString("method"))

        // A new view replaces MainActivity's content; fill still works on the first view, which it
        // captured.
        createView<RegisterView>("RNTRegisterView")
        fill("rnt-register@example.com")
        // The email is already registered, so this second sign-up must fail.
        until { analytics.any { it.first == "register_failed" } }
        assertEquals("An account with this email address already exists.", register.messageView.findViewById<TextView>(R.id.message).text)
        // The failed attempt must not emit a second completion.
        assertEquals(1, events.count { it.first == "signUpCompletion" })
    }

    @Test
    fun socialRegisterHandsOnTheMissingInformationOrSignsUp() {
        val register = createView<RegisterView>("RNTRegisterView")
        signInWith(register, R.id.google_button, google("google-code-dee", "dee@example.com"))
        assertEquals("", emitted("goToMissingInfo"))
        assertEquals("google", MissingInformationManager.missingInfoSocialPlatformProvider)
        // Google supplied an email, so unlike the Facebook case the form does not ask for one.
        assertEquals(listOf("phoneNumber", "referralCode", "loyaltyOptIn", "marketingConsent"),
            MissingInformationManager.missingInformationViewType!!.dynamicFormData.fields.map { it.name })
        assertTrue(analytics.any { it.first == "register_missingInfo_google" })

        // A linked Facebook user on the register view completes the sign-up straight away.
        signInWith(register, R.id.facebook_button, facebook("fb-token-ann"))
        val completion = emitted("signUpCompletion") as JavaOnlyMap
        assertEquals(listOf("socialLogin", "facebook"), listOf("password", "authMethod").map { completion.getString(it) })
        // The social route logs a login event even though it started on the register view.
        assertEquals("social", analytic("login").getString("method"))
    }
}
