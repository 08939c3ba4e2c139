/*
 * Puts a native login screen into React Native and connects it to email/password sign-in,
 * forgot-password, optional Facebook/Google sign-in and remotely loaded site properties.
 * createViewInstance builds the view, creates the authenticators, registers the Facebook and
 * Google ones on the activity, and then attaches every click handler. Each handler runs an
 * asynchronous authenticator call. Failures are logged through EventManager and shown in the
 * view's error banner. Successes and navigation requests go to JavaScript through RNTEventEmitter.
 * The lateinit authenticators and networkingSiteProperties are shared by all handlers, so they
 * must be assigned before any handler or callback reads them.
 */
package com.minolio.ecommerce.auth

import android.os.Parcel
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.R
import com.minolio.ecommerce.common.RNTEventEmitter
import com.minolio.ecommerce.common.getNetworkingSitePropertiesString
import com.minolio.ecommerce.common.remove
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
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.common.setState
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldValidatorModel
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.forgotpassword.ForgotPasswordViewState
import com.minolio.ecommerce.gravity.formItem.FormItemViewState
import com.minolio.ecommerce.gravity.loginform.LoginView
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationViewType
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerListener
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerViewState
import com.minolio.ecommerce.networking.HorizonAPI
import com.minolio.ecommerce.remoteConfig.RemoteConfigManager
import unnamed.MessageViewType

/**
 * Acts as a React Native view manager for LoginView. Construction throws if reactContext is null
 * or has no current activity, because of the non-null assertion on currentActivity.
 */
class RNTLoginViewManager(reactContext: ReactApplicationContext?) :
        SimpleViewManager<LoginView>() {

    /**
     * Returned by getName. React Native looks up this native component by this exact string.
     */
    private val reactComponentName = "RNTLoginView"

    /**
     * These four fields are assigned in createViewInstance and replaced each time another view is
     * created. Reading them before the first createViewInstance throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var apolloAuthenticator: ApolloAuthenticator
    private lateinit var facebookAuthenticator: FacebookAuthenticator
    private lateinit var googleAuthenticator: GoogleAuthenticator
    private lateinit var networkingSiteProperties: NetworkingSiteProperties
    /**
     * Captured once at construction and used for analytics, site properties, string lookup and web
     * view modals. It is not refreshed if the activity later changes.
     */
    private val currentActivity = reactContext?.currentActivity!!

    /**
     * Carries the only messages sent to JavaScript: "loginCompletion", "goToRegister" and
     * "goToMissingInfo".
     */
    private val eventEmitter = RNTEventEmitter(reactContext)

    /**
     * Holds only the most recently created view; the handlers and callbacks below are handed the
     * view they serve, so a second instance leaves those of the first on their own view.
     */
    lateinit var loginView: LoginView

    override fun getName(): String {
        return reactComponentName
    }

    /**
     * Builds the view and wires it up. The authenticators and site-properties singleton must exist
     * before the setUp calls below, because their click handlers reference them. Every cast of
     * currentActivity to MainActivity throws if the host activity is another type.
     */
    override fun createViewInstance(reactContext: ThemedReactContext): LoginView {
        // Creates an anonymous subclass of LoginView bound to the hosting MainActivity.
        val loginView = object : LoginView(reactContext.currentActivity as MainActivity) {}
        this.loginView = loginView
        apolloAuthenticator = ApolloAuthenticator(reactContext.currentActivity as MainActivity)
        facebookAuthenticator = FacebookAuthenticator(reactContext.currentActivity as MainActivity)
        googleAuthenticator = GoogleAuthenticator(reactContext.currentActivity as MainActivity)
        // The same singleton is read by getMessage to turn AuthenticationError values into display
        // text.
        networkingSiteProperties = NetworkingSiteProperties.getInstance(
                reactContext.currentActivity as MainActivity,
                HorizonAPI.getInstance(reactContext.currentActivity as MainActivity).client
        )
        (reactContext.currentActivity as MainActivity).let { activity ->
            activity.setFacebookAuthenticator(facebookAuthenticator)
            activity.setGoogleAuthenticator(googleAuthenticator)
        }

        // Only listeners are attached here; no network call happens until the user taps a button.
        setUpLoginFunctionality(loginView)
        setUpForgotPasswordFunctionality(loginView)

        // The flag comes from a string. toBoolean is true only for "true", ignoring case, so
        // "TRUE" enables the social buttons, while "1" or a missing key hides them.
        if (RemoteConfigManager.remoteConfigValues["social_login_enabled"]?.toBoolean() == true) {
            setLogInSocialProvidersContainer(loginView)
        } else {
            hideSocialContainers(loginView)
        }

        val horizonAPI = HorizonAPI.getInstance(reactContext.currentActivity as MainActivity)
        // Requests site properties with no filter argument. The Error response and any other
        // response type leave the view's properties untouched.
        horizonAPI.client.getSiteProperties { response ->
            when (response) {
                is SitePropertiesResponse.Success -> {
                    // Drops every property whose key or value is null, and toMap keeps the last
                    // value for a repeated key. For example, [("a","1"), ("b",null), ("a","2")]
                    // becomes {a=2}.
                    val data = response.siteProperties
                            .mapNotNull { siteProperty ->
                                siteProperty.key?.let {
                                    siteProperty.value?.let { value ->
                                        it to value
                                    }
                                }
                            }.toMap()

                    // This unsorted map may be replaced by the case-insensitive FRONTEND map from
                    // setSiteProperties. Whichever response arrives later is the one set last.
                    loginView.viewModel.setRemoteSiteProperties(data)
                }
                is SitePropertiesResponse.Error -> return@getSiteProperties
                else -> return@getSiteProperties
            }
        }

        // Runs on every global layout pass of the view's tree and asks the view to lay itself out
        // again each time.
        loginView.viewTreeObserver.addOnGlobalLayoutListener {
            loginView.requestLayout()
        }
        return loginView
    }


    /**
     * Logs the analytics "login" event and then hands the credentials and token to JavaScript as
     * "loginCompletion". For social logins, email and password arrive here as the literal
     * "socialLogin".
     */
    private fun handleSuccessfulLogin(
            token: String,
            hashedEmail: String?,
            email: String,
            password: String,
            authMethod: String
    ) {
        val args = Arguments.createMap()
        args.putString("token", token)
        args.putString("email", email)
        args.putString("password", password)
        args.putString("authMethod", authMethod)

        // Only the exact value "thg" counts as Email. "facebook", "google" or any other value is
        // reported as social.
        val method = if (authMethod == "thg") {
            "Email"
        } else {
            "social"
        }
        // A null hashedEmail is sent as an empty user_id rather than omitting the key.
        EventManager.sendEvent(
                currentActivity,
                Event(
                        "login",
                        mapOf(
                                "method" to method,
                                "logged_in_state" to "loggedin",
                                "user_id" to (hashedEmail ?: "")
                        )
                )
        )

        // Sent after the analytics event, with token, email, password and authMethod as string
        // entries.
        eventEmitter.sendEvent("loginCompletion", args)
    }

    /**
     * Logs eventName as the analytics event and shows errorMessage in the error banner; the error
     * argument itself is never read.
     */
    private fun handleLoginError(
            loginView: LoginView,
            error: AuthenticationError,
            eventName: String,
            errorMessage: String
    ) {
        val loginEvent = Event(
                eventName, mapOf(
                "error" to errorMessage
        )
        )
        EventManager.sendEvent(
                currentActivity,
                loginEvent
        )

        loginView.messageError.viewModel.setState(MessageViewType.Error(errorMessage))
    }

    /**
     * authMethod defaults to "thg", so logins started from the sign-in button are reported as
     * Email.
     */
    private fun loginWithApollo(
            loginView: LoginView,
            username: String,
            password: String,
            authMethod: String = "thg"
    ) {
        loginView.btnSignIn.isEnabled = false
        // The sign-in button stays disabled for the whole request. The callback re-enables it
        // before inspecting the response, so every outcome, including MissingInformation, leaves
        // it clickable.
        apolloAuthenticator.login(
                username,
                password, false, currentActivity
        ) { response ->
            loginView.btnSignIn.isEnabled = true
            // Only Error and Success act. MissingInformation and any other response just return,
            // with no banner and no event.
            when (response) {
                is AuthenticationResponse.Error -> {
                    handleLoginError(
                            loginView,
                            response.error,
                            "login_failed",
                            response.error.getMessage(networkingSiteProperties)
                    )
                }
                is AuthenticationResponse.MissingInformation -> return@login
                is AuthenticationResponse.Success -> {
                    handleSuccessfulLogin(
                            response.token,
                            response.hashedEmail,
                            username,
                            password,
                            authMethod
                    )
                }
                else -> return@login
            }
        }
    }

    /**
     * Wires the sign-in and sign-up buttons. Sign-up only asks JavaScript to navigate, with an
     * empty payload.
     */
    private fun setUpLoginFunctionality(loginView: LoginView) {
        loginView.btnSignIn.setOnClickListener {
            // The button is disabled at once so a second tap cannot start a parallel request.
            // loginWithApollo keeps it disabled until the response arrives.
            it.isEnabled = false

            loginView.formItemEmail.viewModel.validateField()
            loginView.formItemPassword.viewModel.validateField()

            val email = loginView.formItemEmail.viewModel.inputValue
            val password = loginView.formItemPassword.viewModel.inputValue

            // Only blankness gates the request; the results of both validateField calls are not
            // checked. For example, an email of "   " is blank and re-enables the button, while
            // "abc" proceeds to loginWithApollo.
            if (email.isBlank() || password.isBlank()) {
                it.isEnabled = true
                return@setOnClickListener
            } else {
                loginWithApollo(loginView, email, password)
            }
        }

        loginView.btnSignUp.setOnClickListener {
            eventEmitter.sendEvent("goToRegister", "")
        }
    }

    /**
     * Wires the reset-password button inside the forgot-password subview. Unlike sign-in, it is
     * gated by the email field's validation result.
     */
    private fun setUpForgotPasswordFunctionality(loginView: LoginView) {
        loginView.forgotPassword.btnResetPassword.setOnClickListener {
            it.isEnabled = false
            // When validation fails, the button is re-enabled and no request is made.
            val isValid = loginView.forgotPassword.formItemEmail.viewModel.validateField()
            if (!isValid) {
                it.isEnabled = true
                return@setOnClickListener
            } else {
                val email = loginView.forgotPassword.formItemEmail.viewModel.inputValue
                apolloAuthenticator.forgotPassword(
                        email, currentActivity
                ) { response ->
                    it.isEnabled = true
                    // On success the subview switches to ResetDetailsSent with the entered email.
                    // On error the email field shows the error and is marked invalid. The button
                    // was already re-enabled before this branch.
                    when (response) {
                        is ForgotPasswordResponse.Success -> loginView.forgotPassword.viewModel.state = ForgotPasswordViewState.ResetDetailsSent(email)
                        is ForgotPasswordResponse.Error -> loginView.forgotPassword.formItemEmail.viewModel.apply { state = FormItemViewState.Error(response.error); valid = false }
                    }
                }
            }
        }
    }

    /**
     * A null provider list leaves the container's state unchanged. Otherwise the container gets
     * the list and a listener that routes taps to the matching authenticator.
     */
    private fun setLoginSocialProviders(loginView: LoginView, providers: List<SocialButtonType>?) {
        providers?.let {
            loginView.socialContainer.viewModel.setState(
                    SocialContainerViewState(providers, object : SocialContainerListener {
                        // Only Facebook and Google start a login; a tap on any other button type
                        // does nothing.
                        override fun socialButtonClicked(socialButtonType: SocialButtonType) {
                            if (socialButtonType == SocialButtonType.Facebook) {
                                loginWithFacebook(loginView)
                            } else if (socialButtonType == SocialButtonType.Google) {
                                loginWithGoogle(loginView)
                            }
                        }

                        // The listener is Parcelable only to satisfy the type. It reports no
                        // special contents.
                        override fun describeContents(): Int {

                            return 0
                        }

                        // Writes nothing, so the parcel carries no state for this listener.
                        override fun writeToParcel(dest: Parcel, flags: Int) {
                        }
                    })
            )
        }
    }

    /**
     * Removes both the social button container and its "or sign in with" title.
     */
    private fun hideSocialContainers(loginView: LoginView) {
        loginView.socialContainer.remove()
        loginView.orSignInWithTitle.remove()
    }

    /**
     * Asks the backend which social providers are enabled and starts the FRONTEND site-properties
     * load at the same time. The second request does not wait for the first.
     */
    private fun setLogInSocialProvidersContainer(loginView: LoginView) {
        val listProviders = mutableListOf<SocialButtonType>()
        // Error hides the social section. Any other non-Success response leaves the container as
        // it was.
        apolloAuthenticator.getSocialLoginProviders { response ->
            when (response) {
                is SocialLoginProvidersResponse.Error -> {
                    hideSocialContainers(loginView)
                }
                is SocialLoginProvidersResponse.Success -> {
                    // Provider codes are mapped in backend order. A code that fromValue maps to
                    // null is skipped, so an empty or fully unknown list yields an empty container
                    // rather than hiding it.
                    response.providers.forEach { provider ->
                        SocialButtonType.fromValue(provider.code)?.let {
                            listProviders.add(
                                    it
                            )
                        }
                    }
                    setLoginSocialProviders(loginView, listProviders)
                }
                else -> {
                }
            }
        }

        // Called immediately after the provider request is issued, so it runs only when social
        // login is enabled.
        setSiteProperties(loginView)
    }

    /**
     * Loads FRONTEND site properties and stores them, keyed case-insensitively, on both the view
     * model and the shared NetworkingSiteProperties instance.
     */
    private fun setSiteProperties(loginView: LoginView) {
        HorizonAPI.getInstance(currentActivity).client.getSiteProperties("FRONTEND") { response ->
            when (response) {
                is SitePropertiesResponse.Success -> {
                    val data = response.siteProperties
                            .mapNotNull { siteProperty ->
                                siteProperty.key?.let {
                                    siteProperty.value?.let { value ->
                                        it to value
                                    }
                                }
                            }.toMap()

                    // In a case-insensitive sorted map, keys differing only by case collapse into
                    // one. For example, {"Title"="A", "title"="B"} keeps the key "Title" with
                    // value "B", because the later put replaces the value but keeps the first key.
                    loginView.viewModel.setRemoteSiteProperties(data.toSortedMap(String.CASE_INSENSITIVE_ORDER))

                    val horizonAPI = HorizonAPI.getInstance(currentActivity)
                    // Updating the singleton changes the text that getMessage resolves for later
                    // errors, not just for this view.
                    NetworkingSiteProperties.getInstance(currentActivity, horizonAPI.client)
                            .remoteSiteProperties = data.toSortedMap(String.CASE_INSENSITIVE_ORDER)
                }
                is SitePropertiesResponse.Error -> return@getSiteProperties
                else -> return@getSiteProperties
            }
        }
    }

    /**
     * Drives Facebook sign-in. The callback also supplies the social account, which is needed if
     * the backend asks for more details.
     */
    private fun loginWithFacebook(loginView: LoginView) {
        // Blocks further social taps while a request is pending. Only the Error and
        // MissingInformation branches make the buttons clickable again.
        loginView.socialContainer.setAdapterClickable(false)
        val provider = "facebook"
        facebookAuthenticator.login { response, account ->
            when (response) {
                is AuthenticationResponse.Error -> {
                    handleLoginError(
                            loginView,
                            response.error,
                            "login_failed_$provider",
                            getNetworkingSitePropertiesString(
                                    currentActivity,
                                    "account.login.socialloginerror.unknown.message"
                            )
                    )
                    // Error shows the generic social-login message from site properties, not text
                    // derived from response.error.
                    loginView.socialContainer.setAdapterClickable(true)
                }
                is AuthenticationResponse.MissingInformation -> {
                    handleLoginMissingInformation(
                            loginView,
                            response,
                            account,
                            provider,
                            getNetworkingSitePropertiesString(
                                    currentActivity,
                                    "account.login.socialloginerror.unknown.message"
                            )
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                }
                is AuthenticationResponse.Success -> {
                    // The provider name becomes authMethod, so the analytics method is "social".
                    handleSuccessfulLogin(
                            response.token,
                            response.hashedEmail,
                            "socialLogin",
                            "socialLogin",
                            "facebook"
                    )
                }
                else -> return@login
            }
        }
    }

    /**
     * Same flow as loginWithFacebook, but through googleAuthenticator and with "google" in the
     * failure event names.
     */
    private fun loginWithGoogle(loginView: LoginView) {
        loginView.socialContainer.setAdapterClickable(false)
        val provider = "google"
        googleAuthenticator.login { response, account ->
            when (response) {
                is AuthenticationResponse.Error -> {
                    handleLoginError(
                            loginView,
                            response.error,
                            "login_failed_$provider",
                            getNetworkingSitePropertiesString(
                                    currentActivity,
                                    "account.login.socialloginerror.unknown.message"
                            )
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                }
                is AuthenticationResponse.MissingInformation -> {
                    handleLoginMissingInformation(
                            loginView,
                            response,
                            account,
                            provider,
                            getNetworkingSitePropertiesString(
                                    currentActivity,
                                    "account.login.socialloginerror.unknown.message"
                            )
                    )
                    loginView.socialContainer.setAdapterClickable(true)
                }
                is AuthenticationResponse.Success -> {
                    handleSuccessfulLogin(
                            response.token,
                            response.hashedEmail,
                            "socialLogin",
                            "socialLogin",
                            "google"
                    )
                }
                else -> return@login
            }
        }
    }

    /**
     * Converts each backend validator to a form validator model one to one, keeping its order. An
     * empty list gives an empty list.
     */
    private fun buildValidatorList(validators: List<Validator>): List<FormFieldValidatorModel> {
        val validatorList = mutableListOf<FormFieldValidatorModel>()

        validators.forEach { validator ->
            validatorList.add(
                    FormFieldValidatorModel(
                            validator.name,
                            validator.argument
                    )
            )
        }

        return validatorList
    }

    /**
     * Builds the full terms sentence from four site-property parts joined by single spaces, plus
     * link data for the terms (pt2) and privacy (pt4) parts.
     */
    private fun buildTermsPair(): Pair<String, List<TermsAndConditionsSpannableData>> {

        val agreeTermsText =
                GravitySiteProperties.getInstance(currentActivity).getString(
                        "account.newaccount.createaccountform.termsandconditions.text.pt1"
                )

        val readTermsText =
                GravitySiteProperties.getInstance(currentActivity).getString(
                        "account.newaccount.createaccountform.termsandconditions.text.pt2"
                )

        val punctuationTermsText =
                GravitySiteProperties.getInstance(currentActivity).getString(
                        "account.newaccount.createaccountform.termsandconditions.text.pt3"
                )

        val privacyPolicyText =
                GravitySiteProperties.getInstance(currentActivity).getString(
                        "account.newaccount.createaccountform.termsandconditions.text.pt4"
                )

        return Pair(
                "$agreeTermsText $readTermsText $punctuationTermsText $privacyPolicyText",
                listOf(
                        TermsAndConditionsSpannableData(
                                "https://${
                                    currentActivity.getString(R.string.base_url)
                                }${currentActivity.getString(R.string.terms_url)}",
                                readTermsText
                        ) {
                            // Opens the link's argument as the URL in a web view modal titled with
                            // the capitalized link text, then returns the argument unchanged.
                            startWebViewActivity(it, readTermsText.capitalize())
                            it
                        },
                        TermsAndConditionsSpannableData(
                                "https://${
                                    currentActivity.getString(R.string.base_url)
                                }${currentActivity.getString(R.string.privacy_policy_url)}",
                                privacyPolicyText
                        ) {
                            startWebViewActivity(it, privacyPolicyText.capitalize())
                            it
                        }
                )
        )
    }

    /**
     * Handles a social login that needs more details. A returned registration form is turned into
     * a missing-information screen; a form error is shown in the banner.
     */
    private fun handleLoginMissingInformation(
            loginView: LoginView,
            response: AuthenticationResponse.MissingInformation,
            account: GeminiAccount,
            provider: String,
            error: String
    ) {
        val formFieldList = mutableListOf<FormFieldModel>()
        // Any response type other than Success or Error returns without logging or showing
        // anything.
        when (response.form) {
            is RegisterFormResponse.Success -> {
                response.form.fields.forEach { field ->
                    val formFieldModel = FormFieldModel(
                            field.name,
                            field.type,
                            buildValidatorList(field.validators),
                            field.confirmable,
                            field.required,
                            field.options
                    )
                    formFieldList.add(
                            formFieldModel
                    )
                }

                val formModel = FormModel(
                        response.form.identifier,
                        formFieldList
                )

                // A null social login token is stored as an empty string.
                MissingInformationManager.setSocialAuthenticationsTokenString(
                        response.socialLoginToken ?: ""
                )

                MissingInformationManager.setMissingInfoSocialPlatformProvider(
                        provider
                )

                MissingInformationManager.setMissingInformationViewType(
                        MissingInformationViewType(
                                formModel,
                                null
                        )
                )

                // Sent only after the token, the provider and the view type have been stored in
                // MissingInformationManager.
                eventEmitter.sendEvent("goToMissingInfo", "")

                // Prefers the backend's own message. Otherwise the error is mapped through the
                // site properties.
                val errorMessage = if (response.errorMessage != null) {
                    response.errorMessage
                } else {
                    response.error.getMessage(networkingSiteProperties)
                }

                val eventName = "failed_missingInfo_$provider"
                EventManager.sendEvent(
                        currentActivity,
                        Event(
                                eventName,
                                mapOf(
                                        "error" to errorMessage
                                )
                        )
                )
            }
            is RegisterFormResponse.Error -> {
                // The banner always shows this mapped message. The analytics event uses
                // response.errorMessage instead when it is present.
                val message = response.error.getMessage(networkingSiteProperties)
                val errorMessage = response.errorMessage ?: message
                val eventName = "failed_failed_$provider"
                EventManager.sendEvent(
                        currentActivity,
                        Event(
                                eventName,
                                mapOf(
                                        "error" to errorMessage
                                )
                        )
                )

                loginView.messageError.viewModel.setState(MessageViewType.Error(message))
            }
            else -> return
        }
    }

    /**
     * Shows the URL in a modal web view over the captured activity, passing true for the modal's
     * last parameter.
     */
    private fun startWebViewActivity(url: String, title: String) {
        showWebViewModal(currentActivity, url, title, true)
    }
}
