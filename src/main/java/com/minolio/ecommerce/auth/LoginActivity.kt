/*
 * Runs the native login, registration, forgot-password and social missing-information screens
 * inside a React Native activity. It reports each outcome to JavaScript as RCTDeviceEventEmitter
 * events such as loginLoaded, loginFailed, loginSuccessToken and signUpSuccessToken. onCreate
 * attaches click listeners, reads intent extras and remote config, then starts up to three async
 * fetches (social providers, site properties, register form) whose callbacks fill the views. Email
 * and social attempts go through ApolloAuthenticator, FacebookAuthenticator and
 * GoogleAuthenticator. A MissingInformation result swaps in the missingInfo form, whose later
 * submission reuses the token and provider the handler stored, and success paths emit a token and
 * finish the activity.
 */
package com.minolio.ecommerce.auth

import android.content.Intent
import android.graphics.Point
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.apollographql.apollo.api.Input
import com.facebook.react.ReactActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.facebook.shimmer.ShimmerFrameLayout
import com.minolio.ecommerce.R
import com.minolio.ecommerce.common.dpToPixel
import com.minolio.ecommerce.common.getNetworkingSitePropertiesString
import com.minolio.ecommerce.common.hide
import com.minolio.ecommerce.common.remove
import com.minolio.ecommerce.common.show
import com.minolio.ecommerce.common.showWebViewModal
import com.minolio.ecommerce.events.Event
import com.minolio.ecommerce.events.EventManager
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.registerForm.Validator
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.setState
import com.minolio.ecommerce.gravity.dynamicForm.DefaultRegisterForm
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldValidatorModel
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.loginform.LoginView
import com.minolio.ecommerce.gravity.loginform.LoginViewState
import com.minolio.ecommerce.gravity.loyaltyOptin.LoyaltyOptIn
import com.minolio.ecommerce.gravity.loyaltyOptin.LoyaltyOptInViewState
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationView
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationViewType
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerListener
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerViewState
import com.minolio.ecommerce.gravity.theme.ThemeManager
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.remoteConfig.RemoteConfigManager

import unnamed.MessageViewType

/**
 * Extends ReactActivity so reactInstanceManager is available for emitting events. Every emit goes
 * through a safe call on currentReactContext, so an event is dropped without error when no React
 * context exists at that moment.
 */
class LoginActivity : ReactActivity() {

    /**
     * Handles email login, registration, forgot password, the register form fetch, the social
     * provider list and missing-information submission. Being lateinit and assigned in onCreate,
     * any use before onCreate throws UninitializedPropertyAccessException.
     */
    private lateinit var apolloAuthenticator: ApolloAuthenticator

    /**
     * Holds the email form, the forgot-password subview, the social container and the sign-up
     * controls. Flows hide it with remove() while a social attempt runs and show it again on
     * error.
     */
    lateinit var loginView: LoginView
    private lateinit var registerView: RegisterView
    private lateinit var missingInfo: MissingInformationView
    private lateinit var toolbar: Toolbar

    /**
     * Read from the LOGIN extra, default true. onBackPressed uses it to decide whether back from
     * the register screen returns to login or closes the activity.
     */
    private var startsOnLogin: Boolean = true
    /**
     * Read from the isAlternateAuth extra and passed to every email login request.
     */
    private var isAlternateAuth : Boolean = false

    /**
     * Map to store all the key/value pair of the missing information form
     * E.g. if userName and password is missing the map will have [userName: ""], [password: ""]
     * unless user has added the data in respective form fields
     */
    private val missingInfoMap = hashMapOf<String, String>()

    /**
     * Both social authenticators receive every activity result through onActivityResult below.
     */
    private lateinit var facebookAuthenticator: FacebookAuthenticator
    private lateinit var googleAuthenticator: GoogleAuthenticator
    /**
     * Passed to getMessage to turn an AuthenticationError into display text; setSiteProperties
     * later stores remote properties on the same singleton.
     */
    lateinit var networkingSiteProperties: NetworkingSiteProperties

    /**
     * Assigned only when a MissingInformation response carries a usable form. submitMissingInfo
     * passes it as the authMethod, so it must be set before the continue button can submit.
     */
    private lateinit var missingInfoSocialPlatformProvider: String

    /**
     * Loading placeholder for social flows; each flow starts the shimmer and shows
     * shimmerBackground together, and the error and missing-information handlers stop and hide
     * both.
     */
    lateinit var shimmerFrameLayout: ShimmerFrameLayout
    lateinit var shimmerBackground: LinearLayout

    /**
     * Social login token from the latest MissingInformation response, stored as "" by the handlers
     * when the response has none, and sent back with the missing-information submission.
     */
    private lateinit var socialAuthenticationsTokenString: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // FLAG_SECURE is set unless the config value parses to false. String.toBoolean is true
        // only for "true" in any case. So "true" sets the flag, "false" or "yes" leave it clear,
        // and a missing key sets it.
        val screenshotDisabledConfig =
            RemoteConfigManager.remoteConfigValues["screenshot_disabled"] as String?
        if (screenshotDisabledConfig != null) {
            if (screenshotDisabledConfig.toBoolean()) {
                window.setFlags(
                    WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE
                )
            }
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
        // Views must be inflated before the findViewById calls below.
        setContentView(R.layout.activity_login)

        // On recreation from saved state the activity asks to finish. onCreate still runs to the
        // end, so every lateinit field is still assigned before teardown.
        if (savedInstanceState != null) {
            finish()
        }

        toolbar = findViewById(R.id.toolbar)
        facebookAuthenticator = FacebookAuthenticator(this)
        googleAuthenticator = GoogleAuthenticator(this)
        apolloAuthenticator = ApolloAuthenticator(this)
        // Singleton instance shared with setSiteProperties, which writes the remote property map
        // into it.
        networkingSiteProperties = NetworkingSiteProperties.getInstance(
            this,
            HorizonAPI.getInstance(this).client
        )

        // Header colour is applied in code from the login_register_header_background colour
        // resource.
        findViewById<LinearLayout>(R.id.native_header).setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.login_register_header_background
            )
        )

        loginView = findViewById(R.id.login_view)
        registerView = findViewById(R.id.register)
        missingInfo = findViewById(R.id.missing_info)
        shimmerFrameLayout = findViewById(R.id.shimmer_loading)
        shimmerBackground = findViewById(R.id.shimmer_background)

        // Runs on every layout pass of registerView. Marketing consent children added once the
        // dynamic form arrives therefore also get the opt-out callback.
        registerView.viewTreeObserver.addOnGlobalLayoutListener {
            setMarketingConsentCallback()
        }

        // Switches from login to register in place and tells JavaScript the register screen is
        // showing.
        loginView.btnSignUp.setOnClickListener {
            loginView.remove()
            registerView.show()
            reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
                ?.emit("registerLoaded", "")
        }

        // Emitted once at creation, even when the intent opens the register screen first.
        reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
            ?.emit("loginLoaded", "")

        startsOnLogin = intent.getBooleanExtra("LOGIN", true)
        isAlternateAuth = intent.getBooleanExtra("isAlternateAuth", false)

        // With LOGIN false the register screen is shown first, and onBackPressed then closes the
        // activity from it.
        if (!startsOnLogin) {
            loginView.visibility = View.GONE
            registerView.visibility = View.VISIBLE
        }

        // Listeners are attached before any network data arrives; the handlers read view models at
        // click time, not now.
        setUpLoginFunctionality()
        setUpMissingInfoFunctionality()

        setUpRegisterFunctionality()
        setUpForgotPasswordFunctionality()

        // Providers are fetched only when the config string parses to true; a false or missing
        // value removes every social view instead.
        val socialLoginEnabledConfig =
            RemoteConfigManager.remoteConfigValues["social_login_enabled"] as String?
        if (socialLoginEnabledConfig != null) {
            if (socialLoginEnabledConfig.toBoolean()) {
                setLogInSocialProvidersContainer()
            } else {
                hideSocialContainers()
            }
        } else {
            hideSocialContainers()
        }

        setSiteProperties()

        // A stripped login keeps only the email form and sign-in button, removing social options,
        // forgot password and sign-up.
        if (intent.getBooleanExtra("STRIPPED_LOGIN", false)) {
            stripLoginForm()
        }

        // Get dynamic Registration Form
        apolloAuthenticator.getRegisterForm {
            // On success each server field maps to a FormFieldModel carrying its confirmable and
            // required flags. On any error the register screen falls back to DefaultRegisterForm.
            when (it) {
                is RegisterFormResponse.Success -> {
                    val mappedFormFields = mutableListOf<FormFieldModel>()
                    it.fields.forEach { field ->
                        val validators = buildValidatorList(field.validators)
                        mappedFormFields.add(
                            FormFieldModel(
                                field.name,
                                field.type,
                                validators,
                                field.confirmable,
                                field.required,
                                field.options
                            )
                        )
                    }
                    val form = FormModel(it.identifier, mappedFormFields)
                    registerView.dynamicForm.viewModel.setForm(form)
                    // Applies the loyalty label to LoyaltyOptIn children of the newly set form.
                    // setSiteProperties calls it too, since either async callback may finish
                    // first.
                    setRegisterLoyaltyCheckbox()
                }
                is RegisterFormResponse.Error -> registerView.dynamicForm.viewModel.setForm(
                    DefaultRegisterForm
                )
            }
        }
    }

    /**
     * Routes toolbar navigation through the same step-back rules as the system back button.
     */
    private fun onToolbarNavigationClick(view: View) {
        onBackPressed()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Iterates indices 0 through childCount inclusive. getChildAt returns null for the last index,
     * which the null check skips. Each MarketingConsent child emits marketingOptOutSelection with
     * an empty payload whenever its option state changes.
     */
    private fun setMarketingConsentCallback() {
        for (i in 0..registerView.dynamicForm.childCount) {
            registerView.dynamicForm.getChildAt(i) ?: continue
            val item = registerView.dynamicForm.getChildAt(i) as? MarketingConsent ?: continue
            item.setOnOptionStateChangedCallback {
                reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
                    ?.emit("marketingOptOutSelection", "")
            }
        }
    }

    /**
     * Gives every LoyaltyOptIn child in the register form a single option built from the loyalty
     * spannable. Calling it again replaces the state with a fresh spannable.
     */
    private fun setRegisterLoyaltyCheckbox() {
        for (i in 0..registerView.dynamicForm.childCount) {
            registerView.dynamicForm.getChildAt(i) ?: continue
            val item = registerView.dynamicForm.getChildAt(i) as? LoyaltyOptIn ?: continue
            item.viewModel.setState(
                LoyaltyOptInViewState(
                    optionsData = listOf(getLoyaltyOptInSpannable())
                )
            )
        }
    }

    /**
     * Same as setRegisterLoyaltyCheckbox but for the missing-information form, called each time
     * that form is rebuilt.
     */
    private fun setMissingInformationLoyaltyCheckbox() {
        for (i in 0..missingInfo.dynamicForm.childCount) {
            missingInfo.dynamicForm.getChildAt(i) ?: continue
            val item = missingInfo.dynamicForm.getChildAt(i) as? LoyaltyOptIn ?: continue
            item.viewModel.setState(
                LoyaltyOptInViewState(
                    optionsData = listOf(getLoyaltyOptInSpannable())
                )
            )
        }
    }


    /**
     * Collects button types for the provider codes the server returns. Codes that
     * SocialButtonType.fromValue does not recognise are dropped. Both login and register
     * containers get the same list, so an empty success still shows empty containers.
     */
    private fun setLogInSocialProvidersContainer() {
        val listOfSocialProviders: MutableList<SocialButtonType> = mutableListOf()
        //Networking call to get all the social providers, and fill the social providers container
        apolloAuthenticator.getSocialLoginProviders {
            when (it) {
                is SocialLoginProvidersResponse.Success -> {
                    it.providers
                        .forEach { provider ->
                            val providerType = SocialButtonType.fromValue(provider.code)
                            if (providerType != null) {
                                listOfSocialProviders.add(providerType)
                            }
                        }
                    setLoginSocialProviders(listOfSocialProviders)
                    setRegisterSocialProviders(listOfSocialProviders)
                }
                is SocialLoginProvidersResponse.Error -> {
                    // Service call failed, hide social providers
                    hideSocialContainers()
                }
            }
        }
    }

    /**
     * Fetches FRONTEND site properties and pushes them to the login, register and
     * missing-information views and the networking singleton. The error branch leaves every view
     * on whatever properties it already had.
     */
    private fun setSiteProperties() {
        HorizonAPI.getInstance(applicationContext).client.getSiteProperties(
            component = "FRONTEND",
            handler = {
                when (it) {
                    is SitePropertiesResponse.Success -> {
                        val properties = mutableMapOf<String, String>()
                        // Entries with a null key or null value are skipped rather than stored as
                        // empty strings.
                        it.siteProperties.forEach { property ->
                            val key = property.key ?: return@forEach
                            val value = property.value ?: return@forEach
                            properties[key] = value
                        }

                        // Each consumer receives its own case-insensitive sorted copy, so a lookup
                        // of "Foo" finds an entry stored as "foo".
                        loginView.viewModel.setRemoteSiteProperties(properties.toSortedMap(String.CASE_INSENSITIVE_ORDER))
                        registerView.viewModel.setRemoteSiteProperties(properties.toSortedMap(String.CASE_INSENSITIVE_ORDER))
                        // Re-runs the loyalty label here because its text comes from site
                        // properties that may only now be available.
                        setRegisterLoyaltyCheckbox()
                        missingInfo.viewModel.setRemoteSiteProperties(properties.toSortedMap(String.CASE_INSENSITIVE_ORDER))

                        // Local copy of site properties for networking
                        NetworkingSiteProperties.getInstance(
                            applicationContext,
                            HorizonAPI.getInstance(this).client,
                        ).remoteSiteProperties = properties.toSortedMap(String.CASE_INSENSITIVE_ORDER)
                    }
                    is SitePropertiesResponse.Error -> {
                    }
                }
            },
        )
    }

    private fun setUpForgotPasswordFunctionality() {
        // Disables the button for the whole request to block duplicate sends. It is re-enabled on
        // a validation failure and again in the response callback.
        loginView.forgotPassword.btnResetPassword.setOnClickListener { view ->

            view.isEnabled = false

            if (!loginView.forgotPassword.formItemEmail.viewModel.validateField()) {
                view.isEnabled = true
                return@setOnClickListener
            }
            val email = loginView.forgotPassword.formItemEmail.viewModel.inputValue

            apolloAuthenticator.forgotPassword(email, this) {
                view.isEnabled = true
                // An Error marks the email field invalid and shows the server error under it. Any
                // other response moves the forgot-password view to ResetDetailsSent with the
                // submitted email.
                if (it is ForgotPasswordResponse.Error) loginView.forgotPassword.formItemEmail.viewModel.apply { state = FormItemViewState.Error(it.error); valid = false }
                else loginView.forgotPassword.viewModel.setState(ForgotPasswordViewState.ResetDetailsSent(email))
            }
        }
    }

    /**
     * Both fields are validated so their error states render. Only the blank check below decides
     * whether a request is sent.
     */
    private fun setUpLoginFunctionality() {
        loginView.btnSignIn.setOnClickListener { view ->
            view.isEnabled = false

            loginView.formItemEmail.viewModel.validateField()
            loginView.formItemPassword.viewModel.validateField()

            val email = loginView.formItemEmail.viewModel.inputValue
            val password = loginView.formItemPassword.viewModel.inputValue

            // A blank email or password re-enables the button and sends nothing.
            if (email.isBlank() || password.isBlank()) {
                view.isEnabled = true
            } else {
                loginWithApollo(email, password)
                reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
                    ?.emit("loginProcessing", "")
            }

        }
    }

    /**
     * authMethod defaults to "thg", which handleSuccessfulLogin reports as the "Email" method. The
     * button stays disabled until the callback, and a MissingInformation response is ignored here.
     */
    fun loginWithApollo(username: String, password: String, authMethod: String = "thg") {
        loginView.btnSignIn.isEnabled = false
        apolloAuthenticator.login(username, password, isAlternateAuth, this) {
            loginView.btnSignIn.isEnabled = true
            when (it) {
                is AuthenticationResponse.Success -> {
                    handleSuccessfulLogin(
                        it.token,
                        it.hashedEmail,
                        false,
                        username,
                        password,
                        authMethod
                    )
                }
                is AuthenticationResponse.Error -> {
                    // The passwordResetToken from the response is forwarded, and handleLoginError
                    // finishes the activity when it is non-null.
                    handleLoginError(
                        it.error,
                        eventName = "login_failed",
                        errorMessage = getMessage(it.error, networkingSiteProperties),
                        loginType = "standard",
                        email = username,
                        passwordResetToken = it.passwordResetToken
                    )
                }
                else -> {}
            }
        }
    }

    /**
     * Sends an analytics event and emits loginSuccessToken with token, email, password and
     * authMethod, then finishes. Status is "sign_up" only when isNewCustomer is true. For example,
     * submitMissingInfo passes true with "google", giving event "sign_up" with method "social". A
     * null hashedEmail is sent as an empty user_id.
     */
    fun handleSuccessfulLogin(
        token: String,
        hashedEmail: String?,
        isNewCustomer: Boolean,
        email : String,
        password: String,
        authMethod: String,
    ) {
        val status = if (isNewCustomer) "sign_up" else "login"
        val method = if (authMethod == "thg") "Email" else "social"

        val params = mapOf("method" to method, "logged_in_state" to "loggedin", "user_id" to (hashedEmail ?: ""))

        val map: WritableMap = Arguments.createMap()
        map.putString("token", token)
        map.putString("email", email)
        map.putString("password", password)
        map.putString("authMethod", authMethod)
        EventManager.sendEvent(this, Event(status, params))
        reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
            ?.emit("loginSuccessToken", map)

        finish()
    }

    /**
     * Mirrors handleSuccessfulLogin but emits signUpSuccessToken and adds marketingConsent,
     * default "". Social register paths pass isNewCustomer false, so their analytics status is
     * "login".
     */
    private fun handleSuccessfulSignUp(
        token: String,
        hashedEmail: String?,
        isNewCustomer: Boolean,
        email : String,
        password: String,
        authMethod: String,
        marketingConsent: String = "",
    ) {
        val status = if (isNewCustomer) "sign_up" else "login"
        val method = if (authMethod == "thg") "Email" else "social"

        val params = mapOf("method" to method, "logged_in_state" to "loggedin", "user_id" to (hashedEmail ?: ""))

        val map: WritableMap = Arguments.createMap()
        map.putString("token", token)
        map.putString("email", email)
        map.putString("password", password)
        map.putString("authMethod", authMethod)
        map.putString("marketingConsent", marketingConsent)
        EventManager.sendEvent(this, Event(status, params))
        reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
            ?.emit("signUpSuccessToken", map)

        finish()
    }

    /**
     * Removes both social containers plus the titles and divider that frame them, including
     * registerDynamicFormTitle on the register screen.
     */
    private fun hideSocialContainers() {
        loginView.socialContainer.remove()
        loginView.orSignInWithTitle.remove()
        registerView.socialContainer.remove()
        registerView.registerWithSocialLoginTitle.remove()
        registerView.registerDynamicFormTitle.remove()
        registerView.dividerLine.remove()
    }

    /**
     * Removing the elements above the sign-in button would otherwise leave its old margin, so the
     * top margin is reset to 24dp converted to pixels.
     */
    private fun stripLoginForm() {
        hideSocialContainers()
        loginView.btnForgotPassword.remove()
        (loginView.btnSignIn.layoutParams as ConstraintLayout.LayoutParams).topMargin =
            24f.dpToPixel(resources).toInt()
        loginView.newToGravityTitle.remove()
        loginView.btnSignUp.remove()
    }

    /**
     * A null list leaves the container unchanged. Facebook and Google clicks start the login flow
     * and emit loginProcessing; other button types do nothing.
     */
    private fun setLoginSocialProviders(listOfProviders: List<SocialButtonType>?) {
        if (listOfProviders != null) {
            loginView.socialContainer.viewModel.setState(SocialContainerViewState(listOfProviders,
                object : SocialContainerListener {
                    override fun socialButtonClicked(type: SocialButtonType) {
                        when (type) {
                            SocialButtonType.Facebook -> {
                                loginWithFacebook()
                                reactInstanceManager.currentReactContext
                                    ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                    ?.emit("loginProcessing", "")
                            }
                            SocialButtonType.Google -> {
                                loginWithGoogle()
                                reactInstanceManager.currentReactContext
                                    ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                                    ?.emit("loginProcessing", "")
                            }
                            else -> {}
                        }
                    }

                    // describeContents and writeToParcel satisfy the listener type; writeToParcel
                    // writes nothing, so no click handling survives parcelling.
                    override fun describeContents(): Int = 0

                    override fun writeToParcel(dest: Parcel, flags: Int) {
                    }
                }))
        }
    }

    /**
     * Register-side clicks start the social flow without emitting a processing event, unlike the
     * login container.
     */
    private fun setRegisterSocialProviders(listOfProviders: List<SocialButtonType>?) {
        if (listOfProviders != null) {
            registerView.socialContainer.viewModel.setState(SocialContainerViewState(listOfProviders,
                object : SocialContainerListener {
                    override fun socialButtonClicked(type: SocialButtonType) {
                        when (type) {
                            SocialButtonType.Facebook -> {
                                registerWithFacebook()
                            }
                            SocialButtonType.Google -> {
                                registerWithGoogle()
                            }
                            else -> {}
                        }
                    }

                    override fun describeContents(): Int = 0

                    override fun writeToParcel(dest: Parcel, flags: Int) {
                    }
                }))
        }
    }

    /**
     * Disables the social buttons, hides both forms and shows the shimmer while Facebook runs.
     * Every result branch either finishes, restores a screen or re-enables the buttons. On success
     * the literal "socialLogin" is sent as both email and password with authMethod "facebook".
     */
    private fun registerWithFacebook() {
        registerView.socialContainer.setAdapterClickable(false)

        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()

        facebookAuthenticator.login(
            callback = { authResult, account ->

                when (authResult) {
                    is AuthenticationResponse.Success -> handleSuccessfulSignUp(authResult.token, authResult.hashedEmail,false,
                        "socialLogin","socialLogin","facebook")

                    is AuthenticationResponse.Error -> {
                        // Uses the generic social error text from site properties, not a message
                        // derived from authResult.error.
                        handleRegisterError(
                            error = authResult.error,
                            eventName = "register_failed_facebook",
                            errorMessage = getNetworkingSitePropertiesString(this@LoginActivity,
                                "account.login.socialloginerror.unknown.message"),
                            registerType = "social",
                        )
                        registerView.socialContainer.setAdapterClickable(true)
                    }

                    is AuthenticationResponse.MissingInformation -> {
                        // Swaps to the missing-information form, or back to register if the form
                        // fetch failed, and stores the token and provider for submitMissingInfo.
                        handleRegisterMissingInformation(
                            response = authResult,
                            account = account,
                            provider = "facebook",
                            error = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message")
                        )
                        registerView.socialContainer.setAdapterClickable(true)
                    }
                }
            }
        )
    }

    /**
     * Same flow as registerWithFacebook using GoogleAuthenticator, with authMethod "google" and
     * event "register_failed_google".
     */
    private fun registerWithGoogle() {
        registerView.socialContainer.setAdapterClickable(false)

        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()

        googleAuthenticator.login { authResult, account ->
            when (authResult) {
                is AuthenticationResponse.Success -> handleSuccessfulSignUp(authResult.token,authResult.hashedEmail,false,
                    "socialLogin","socialLogin","google")

                is AuthenticationResponse.Error -> {
                    handleRegisterError(
                        error = authResult.error,
                        eventName = "register_failed_google",
                        errorMessage = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message"),
                        registerType = "social",
                    )
                    registerView.socialContainer.setAdapterClickable(true)
                }

                is AuthenticationResponse.MissingInformation -> {
                    handleRegisterMissingInformation(
                        response = authResult,
                        account = account,
                        provider = "google",
                        error = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message")
                    )
                    registerView.socialContainer.setAdapterClickable(true)
                }
            }
        }
    }

    /**
     * Restores the register screen and stops the shimmer, then logs eventName with the message,
     * shows it in the register message view and emits registerFailed with registerType. error is
     * accepted but the shown text comes only from errorMessage.
     */
    private fun handleRegisterError(
        error: AuthenticationError,
        eventName: String,
        errorMessage : String,
        registerType: String,
    ) {
        registerView.show()

        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()

        val params = mapOf("error" to errorMessage)
        EventManager.sendEvent(this, Event(eventName, params))

        registerView.messageView.viewModel.setState(MessageViewType.Error(errorMessage))

        val map: WritableMap = Arguments.createMap()
        map.putString("registerType", registerType)

        reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
            ?.emit("registerFailed", map)
    }

    /**
     * Login-side Facebook flow: buttons disabled, both forms hidden, shimmer shown. Success emits
     * loginSuccessToken with authMethod "facebook", and errors restore the login screen through
     * handleLoginError.
     */
    private fun loginWithFacebook() {

        loginView.socialContainer.setAdapterClickable(false)

        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()

        facebookAuthenticator.login { authResult, account ->
            when (authResult) {
                is AuthenticationResponse.Success -> handleSuccessfulLogin(authResult.token,authResult.hashedEmail,false,"socialLogin","socialLogin","facebook")

                is AuthenticationResponse.Error -> {
                    handleLoginError(
                        error = authResult.error,
                        eventName = "login_failed_facebook",
                        errorMessage = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message"),
                        loginType = "social"
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                    loginView.show()
                }

                is AuthenticationResponse.MissingInformation -> {
                    handleLoginMissingInformation(
                        response = authResult,
                        account = account,
                        provider = "facebook",
                        error = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message")
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                }
            }
        }
    }

    /**
     * Google counterpart of loginWithFacebook, with events "login_failed_google" and authMethod
     * "google".
     */
    private fun loginWithGoogle() {
        loginView.socialContainer.setAdapterClickable(false)

        registerView.remove()
        loginView.remove()
        shimmerFrameLayout.startShimmer()
        shimmerBackground.show()

        googleAuthenticator.login { authResult, account ->
            when (authResult) {
                is AuthenticationResponse.Success -> handleSuccessfulLogin(authResult.token,authResult.hashedEmail,false,"socialLogin","socialLogin","google")

                is AuthenticationResponse.Error -> {
                    handleLoginError(
                        error = authResult.error,
                        eventName = "login_failed_google",
                        errorMessage = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message"),
                        loginType = "social"
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                }

                is AuthenticationResponse.MissingInformation -> {
                    handleLoginMissingInformation(
                        response = authResult,
                        account = account,
                        provider = "google",
                        error = getNetworkingSitePropertiesString(this@LoginActivity, "account.login.socialloginerror.unknown.message")
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                }
            }
        }
    }

    /**
     * passwordResetToken defaults to null, so callers that omit it, such as the social paths, keep
     * the screen open on the error.
     */
    fun handleLoginError(
        error: AuthenticationError,
        eventName: String,
        errorMessage : String,
        loginType : String,
        email: String = "",
        passwordResetToken: String? = null
    ) {
        // Shows the login form even when the error follows a social attempt that had removed it.
        loginView.show()

        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()

        val params = mapOf("error" to errorMessage)
        EventManager.sendEvent(this, Event(eventName, params))

        loginView.messageError.viewModel.setState(MessageViewType.Error(errorMessage))

        val map: WritableMap = Arguments.createMap()
        map.putString("loginType", loginType)
        map.putString("email", email)
        // putString accepts null, so JavaScript receives a null passwordResetToken for social and
        // most email failures.
        map.putString("passwordResetToken", passwordResetToken)
        reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
            ?.emit("loginFailed", map)
        // A non-null token finishes the activity right after loginFailed is emitted, leaving the
        // reset flow to JavaScript.
        if (passwordResetToken !=null) finish()
    }

    /**
     * Both forms are hidden, the shimmer stops and missingInfo is shown. On a form error the
     * register screen returns with the mapped error message. On a register-started flow every
     * field is built with confirmable and required both false, unlike the login-started handler.
     */
    private fun handleRegisterMissingInformation(
        response: AuthenticationResponse.MissingInformation,
        account: GeminiAccount,
        provider: String,
        error: String
    ) {

        registerView.show()
        loginView.remove()

        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()

        missingInfo.show()
        registerView.remove()

        // Branches on the form fetched with the MissingInformation response, not on the
        // authentication outcome itself.
        when (val form = response.form) {
            is RegisterFormResponse.Success -> {
                val formFields = mutableListOf<FormFieldModel>()

                form.fields.forEach {
                    formFields.add(
                        FormFieldModel(
                            it.name,
                            it.type,
                            buildValidatorList(it.validators),
                            false,
                            false,
                            it.options
                        )
                    )
                }

                val displayForm = FormModel(form.identifier, formFields)

                // Stores the token and provider that submitMissingInfo will send back; a null
                // token becomes "".
                socialAuthenticationsTokenString = response.socialLoginToken ?: ""
                missingInfoSocialPlatformProvider = provider

                missingInfo.viewModel.setTermsAndConditionsSpannablePair(buildTermsPair())
                missingInfo.viewModel.setState(MissingInformationViewType(displayForm, null))
                setMissingInformationLoyaltyCheckbox()

                // Prefers the server's errorMessage for analytics and falls back to text mapped
                // from the error code.
                val err = response.errorMessage ?: getMessage(response.error, networkingSiteProperties)
                val params = mapOf("error" to err)
                EventManager.sendEvent(this, Event("register_missingInfo_$provider", params))
            }

            is RegisterFormResponse.Error -> {
                // The user sees only the mapped message, even when the response carried its own
                // errorMessage for analytics.
                val message = getMessage(response.error, networkingSiteProperties)
                val err = response.errorMessage ?: message
                val params = mapOf("error" to err)
                EventManager.sendEvent(this, Event("register_failed_$provider", params))

                missingInfo.remove()
                registerView.show()
                registerView.messageView.viewModel.setState(MessageViewType.Error(message))
            }
        }
    }

    /**
     * Login-started version of the missing-information swap. It keeps each field's confirmable and
     * required flags and logs "failed_missingInfo_<provider>", for example
     * "failed_missingInfo_google".
     */
    private fun handleLoginMissingInformation(
        response: AuthenticationResponse.MissingInformation,
        account: GeminiAccount,
        provider: String,
        error: String
    ) {
        registerView.show()
        loginView.remove()

        shimmerFrameLayout.stopShimmer()
        shimmerBackground.hide()

        missingInfo.show()
        registerView.remove()

        when (val form = response.form) {
            is RegisterFormResponse.Success -> {
                val formFields = mutableListOf<FormFieldModel>()

                form.fields.forEach {
                    formFields.add(
                        FormFieldModel(
                            it.name,
                            it.type,
                            buildValidatorList(it.validators),
                            it.confirmable,
                            it.required,
                            it.options
                        )
                    )
                }

                val displayForm = FormModel(form.identifier, formFields)

                socialAuthenticationsTokenString = response.socialLoginToken ?: ""
                missingInfoSocialPlatformProvider = provider
                // Here the form state is set before the terms pair, the reverse of the
                // register-started handler.
                missingInfo.viewModel.setState(MissingInformationViewType(displayForm, null))
                missingInfo.viewModel.setTermsAndConditionsSpannablePair(buildTermsPair())
                setMissingInformationLoyaltyCheckbox()

                val err = response.errorMessage ?: getMessage(response.error, networkingSiteProperties)
                val params = mapOf("error" to err)
                EventManager.sendEvent(this, Event("failed_missingInfo_$provider", params))
            }

            is RegisterFormResponse.Error -> {
                val message = getMessage(response.error, networkingSiteProperties)
                val err = response.errorMessage ?: message
                val params = mapOf("error" to err)
                EventManager.sendEvent(this, Event("failed_failed_$provider", params))

                missingInfo.remove()
                registerView.show()
                registerView.messageView.viewModel.setState(MessageViewType.Error(message))
            }
        }
    }

    /**
     * Maps each server validator to a model with the same name and argument, keeping order; an
     * empty list yields an empty list.
     */
    private fun buildValidatorList(validator: List<Validator>): List<FormFieldValidatorModel> {
        val list = arrayListOf<FormFieldValidatorModel>()
        validator.forEach {
            list.add(FormFieldValidatorModel(it.name, it.argument))
        }
        return list
    }

    /**
     * Any non-null child that is not a FormField marks the form invalid. Each FormField's value is
     * recorded under its view-model name before it is validated.
     */
    private fun setUpMissingInfoFunctionality() {
        missingInfo.btnContinue.setOnClickListener { view ->

            view.isEnabled = false

            var valid = true
            // Get dynamic views from dynamicForm of missing information scene
            for (i in 0..missingInfo.dynamicForm.childCount) {
                missingInfo.dynamicForm.getChildAt(i) ?: continue
                val item = missingInfo.dynamicForm.getChildAt(i) as? FormField<*, *>
                if (item == null) {
                    valid = false
                    continue
                }
                // Values are stored even for invalid fields, and keys from earlier attempts stay
                // in the map until a repeated MissingInformation response clears it.
                missingInfoMap[item.viewModel.name] = item.viewModel.inputValue
                if (item.viewModel.validateField().not()) {
                    valid = false
                }
            }

            // Stay on the form and scroll to the top while any field is invalid
            if (!valid) {
                missingInfo.scrollY = 0
                view.isEnabled = true
                return@setOnClickListener
            }

            // Only reached once every child is a valid FormField; the button stays disabled until
            // the request returns.
            submitMissingInfo()
        }
    }

    /**
     * Reads the missing-information answers by fixed keys: email, phoneNumber, fullName,
     * referralCode, marketingConsent and loyaltyOptIn. These must match the dynamic field names.
     * loyaltyOptIn becomes true only for a "true" string and null when the key is absent.
     */
    private fun submitMissingInfo() {
        missingInfo.btnContinue.isEnabled = false
        val email = Input.optional(missingInfoMap["email"])
        val phoneNumber = Input.optional(missingInfoMap["phoneNumber"])
        val fullName = Input.optional(missingInfoMap["fullName"])
        val referralCode = Input.optional(missingInfoMap["referralCode"])
        val marketingConsent = Input.optional(missingInfoMap["marketingConsent"])
        val loyaltyOptIn = Input.optional(missingInfoMap["loyaltyOptIn"]?.toBoolean())
        apolloAuthenticator.submitMissingInformation(
            socialAuthenticationsTokenString,
            SocialLoginMissingInformation(
                email = email,
                fullName = fullName,
                loyaltyOptIn = loyaltyOptIn,
                marketingConsent = marketingConsent,
                phoneNumber = phoneNumber,
                referralCode = referralCode
            )
        ) {
            missingInfo.btnContinue.isEnabled = true
            when (it) {
                is AuthenticationResponse.Success -> handleSuccessfulLogin(it.token,it.hashedEmail,true,"socialLogin","socialLogin",missingInfoSocialPlatformProvider)
                is AuthenticationResponse.Error -> {
                    // A failed submission abandons the social flow and shows the error on the
                    // login screen.
                    missingInfo.remove()
                    loginView.show()
                    loginView.messageError.viewModel.setState(MessageViewType.Error(getMessage(it.error, networkingSiteProperties)))
                }
                is AuthenticationResponse.MissingInformation -> {
                    // A further MissingInformation response means the server still needs fields,
                    // so old answers are dropped before the new form is built.
                    missingInfoMap.clear()
                    when (val form = it.form) {

                        is RegisterFormResponse.Success -> {
                            missingInfo.show()
                            loginView.remove()
                            registerView.remove()

                            val formFields = mutableListOf<FormFieldModel>()

                            form.fields.forEach { field ->
                                formFields.add(
                                    FormFieldModel(
                                        field.name,
                                        field.type,
                                        buildValidatorList(field.validators),
                                        field.confirmable,
                                        field.required,
                                        field.options
                                    )
                                )
                            }

                            val displayForm = FormModel(form.identifier, formFields)
                            // Requires a non-null socialLoginToken; the !! operator throws
                            // NullPointerException if it is missing.
                            socialAuthenticationsTokenString = it.socialLoginToken!!
                            missingInfo.viewModel.setState(MissingInformationViewType(displayForm, null))
                            missingInfo.viewModel.setTermsAndConditionsSpannablePair(buildTermsPair())
                        }

                        is RegisterFormResponse.Error -> {
                            // Shows the form's own message on the register screen and logs it as
                            // "failed_failed".
                            val params = mapOf("error" to form.message)
                            EventManager.sendEvent(this, Event("failed_failed", params))

                            missingInfo.remove()
                            registerView.show()
                            registerView.messageView.viewModel.setState(MessageViewType.Error(form.message))
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects every FormField value by view-model name and skips other children. It tracks where
     * the first invalid field sits so the scroll view can move there. Valid input starts
     * registration; invalid input re-enables the button and scrolls.
     */
    private fun setUpRegisterFunctionality() {
        registerView.signUp.setOnClickListener { view ->

            view.isEnabled = false
            // firstInvalidOffset holds the scroll offset of the first failing field only. Later
            // failures skip the focus logic once it is set.
            var valid = true
            var firstInvalidOffset: Int? = null
            val mappedFields = mutableMapOf<String, String>()

            // Get dynamic views from dynamicForm of register scene
            for (i in 0..registerView.dynamicForm.childCount) {
                registerView.dynamicForm.getChildAt(i) ?: continue
                // Children that are not FormField instances are skipped here, not treated as
                // invalid as in the missing-information form.
                val item = (registerView.dynamicForm.getChildAt(i) as? FormField<*, *>) ?: continue
                mappedFields[item.viewModel.name] = item.viewModel.inputValue
                if (item.viewModel.validateField().not()) {
                    valid = false
                } else {
                    continue
                }
                if (firstInvalidOffset != null) {
                    continue
                }
                (item as? ConfirmableFormItem)?.also { it1 ->
                    var confirmableFormItem = it1.getChildAt(0) as FormItem
                    if (confirmableFormItem.viewModel.validateField()) {
                        confirmableFormItem = it1.getChildAt(1) as FormItem
                    }
                    confirmableFormItem.inputField.requestFocus()
                    // Offset is the field's screen y minus its height. For example, a field at
                    // y=900 px with height 120 px gives 780, later passed to smoothScrollBy.
                    firstInvalidOffset = this.getLocationOnScreen(confirmableFormItem).y - confirmableFormItem.height
                }
                (item as? FormItem)?.also { it1 ->
                    if (it1.viewModel.isRequired || it1.viewModel.field?.first.orEmpty().isNotBlank()) {
                        it1.inputField.requestFocus()
                        firstInvalidOffset = this.getLocationOnScreen(it1).y - it1.height
                    }
                }
                (item as? MarketingConsent)?.also { it1 ->
                    if (it1.viewModel.validateField().not()) {
                        it1.requestFocus()
                        firstInvalidOffset = this.getLocationOnScreen(it1).y - it1.height
                    }
                }
            }

            if (valid) {
                reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
                    ?.emit("registerProcessing", "")

                // Missing keys become empty strings, so the request still goes out when the form
                // has no field of that name.
                val email: String = mappedFields["email"] ?: ""
                val password: String = mappedFields["password"] ?: ""
                val fullName: String = mappedFields["fullName"] ?: ""
                val marketingConsent: String = mappedFields["marketingConsent"] ?: ""
                val phoneNumber: String = mappedFields["phoneNumber"] ?: ""
                val referrerCode: String = mappedFields["referrerCode"] ?: ""
                // Null when no loyaltyOptIn field exists; otherwise true only for "true".
                val loyaltyOptIn : Boolean? = mappedFields["loyaltyOptIn"]?.toBoolean()
                this.registerWithApollo(email, password, fullName, marketingConsent, phoneNumber, referrerCode, Input.optional(loyaltyOptIn))
                // Leaves the sign-up button disabled; registerWithApollo re-enables it in its
                // callback.
                return@setOnClickListener
            }
            view.isEnabled = true

            val scrollOffset = firstInvalidOffset
            if (scrollOffset != null) {
                registerView.smoothScrollBy(0, scrollOffset)
            } else {
                // With no offset found the view scrolls to the bottom.
                registerView.fullScroll(View.FOCUS_DOWN)
            }

        }
        // The terms text is built once at setup from site properties available at that moment.
        registerView.viewModel.setSpannablePair(buildTermsPair())
    }

    private fun buildTermsPair(): Pair<String, List<TermsAndConditionsSpannableData>> {
        val pt1 : String = GravitySiteProperties.getInstance(applicationContext).getString("account.newaccount.createaccountform.termsandconditions.text.pt1")
        val pt2 = GravitySiteProperties.getInstance(applicationContext).getString("account.newaccount.createaccountform.termsandconditions.text.pt2")
        val pt3 = GravitySiteProperties.getInstance(applicationContext).getString("account.newaccount.createaccountform.termsandconditions.text.pt3")
        val pt4 = GravitySiteProperties.getInstance(applicationContext).getString("account.newaccount.createaccountform.termsandconditions.text.pt4")
        val terms = listOf(
            TermsAndConditionsSpannableData(
                "https://${
                    getString(
                    R.string.base_url)}${getString(R.string.terms_url)
                }",pt2
            ) {
                startWebViewActivity(it, pt2.capitalize())
                it
            },
            TermsAndConditionsSpannableData(
                "https://${
                    getString(
                        R.string.base_url)}${getString(R.string.privacy_policy_url)
                }",pt4
            ) {
                startWebViewActivity(it, pt4.capitalize())
                it
            }
        )
        return Pair("$pt1 $pt2 $pt3 $pt4", terms)
    }

    /**
     * Builds "<opt1> <opt2>" with opt2 clickable, bold and brand-coloured. For example, opt1
     * "Join" and opt2 "Terms" give "Join Terms", and all three spans cover indices 5 to 10,
     * exactly opt2 without the joining space.
     */
    private fun getLoyaltyOptInSpannable(): SpannableString {
        val opt1 : String = GravitySiteProperties.getInstance(this).getString("form.fieldname.loyaltyoptin")
        val opt2 = GravitySiteProperties.getInstance(this).getString("account.register.loyalty.terms.text")
        val loyaltyTermsUrl = "https://${getString(R.string.base_url)}${
            GravitySiteProperties.getInstance(this)
                .getString("account.register.loyalty.terms.url")
        }"


        val returnText = SpannableString("$opt1 $opt2")

        returnText.setSpan(
            object : ClickableSpan() {
                override fun onClick(p0: View) {
                    // Opens the loyalty terms URL in the web view modal titled with opt2.
                    startWebViewActivity(loyaltyTermsUrl, opt2)
                }
            },
            opt1.length + 1,
            opt1.length + opt2.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        returnText.setSpan(
            StyleSpan(Typeface.BOLD),
            opt1.length + 1,
            opt1.length + opt2.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        returnText.setSpan(
            ForegroundColorSpan(ThemeManager.theme.colors.palette.brand.base),
            opt1.length + 1,
            opt1.length + opt2.length + 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        return returnText
    }

    private fun startWebViewActivity(url: String, title: String) {
        showWebViewModal(url, title, true)
    }

    /**
     * Returns the view's screen coordinates as a Point; setUpRegisterFunctionality reads y to
     * compute scroll offsets.
     */
    private fun getLocationOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)

        return Point(location[0], location[1])
    }

    /**
     * Disables sign-up for the request and re-enables it in the callback. Success emits
     * signUpSuccessToken as a new customer with authMethod "thg". An error shows the mapped
     * message and scrolls to the top, and a MissingInformation response is ignored.
     */
    private fun registerWithApollo(email: String, password: String, fullName: String, marketingConsent: String, phoneNumber: String, referrerCode: String, loyaltyOptIn : Input<Boolean> ) {
        registerView.signUp.isEnabled = false
        apolloAuthenticator.register(email, password, fullName, marketingConsent, phoneNumber, referrerCode, loyaltyOptIn, this) {
            registerView.signUp.isEnabled = true
            when (it) {
                is AuthenticationResponse.Success -> handleSuccessfulSignUp(it.token, it.hashedEmail, true, email, password,"thg", marketingConsent)
                is AuthenticationResponse.Error -> {
                    handleRegisterError(it.error, "register_failed", getMessage(it.error, networkingSiteProperties),"standard")
                    registerView.smoothScrollTo(0, 0)
                }
                else -> {}
            }
        }
    }


    /**
     * Every result goes to both social authenticators, each of which receives the request code
     * along with the data.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        facebookAuthenticator.onActivityResult(requestCode, resultCode, data)
        googleAuthenticator.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Checks run in order: register shown on a login-first start returns to login, forgot password
     * returns to login, sent details return to email input. Otherwise loginSuccessToken is emitted
     * with empty token, email and password and the activity finishes, so JavaScript gets the
     * success event shape with empty values on cancel.
     */
    override fun onBackPressed() {
        if (registerView.visibility == View.VISIBLE && startsOnLogin) {
            registerView.visibility = View.GONE
            loginView.visibility = View.VISIBLE
            // Sign-up is re-enabled on the way back to the login form.
            loginView.btnSignUp.isEnabled = true
        } else if (loginView.viewModel.state is LoginViewState.ForgotPassword) {
            loginView.viewModel.setState(LoginViewState.Login)
            // Both the login state and the forgot-password subview reset, so reopening forgot
            // password starts at the email input.
            loginView.forgotPassword.viewModel.setState(ForgotPasswordViewState.InputEmailState)
        } else if (loginView.forgotPassword.viewModel.state is ForgotPasswordViewState.ResetDetailsSent) {
            loginView.forgotPassword.viewModel.setState(ForgotPasswordViewState.InputEmailState)
        } else {
            val map: WritableMap = Arguments.createMap()
            map.putString("token", "")
            map.putString("email", "")
            map.putString("password", "")
            reactInstanceManager?.currentReactContext?.getJSModule(RCTDeviceEventEmitter::class.java)
                ?.emit("loginSuccessToken", map)
            finish()
        }
    }

}
