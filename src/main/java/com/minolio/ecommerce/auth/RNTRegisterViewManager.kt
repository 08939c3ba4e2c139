/*
 * Builds the native registration screen for React Native, wires up email and social sign-up on it,
 * and reports each outcome both to JavaScript and to analytics. createViewInstance creates the
 * view and the three authenticators, loads site properties, then installs the social buttons and
 * the sign-up click handler, so it must run before any handler reads the lateinit fields. A
 * sign-up tap validates the dynamic form and either scrolls to the first invalid field or calls
 * registerWithApollo. Every authenticator callback ends in one of three places:
 * handleSuccessfulSignUp, which emits signUpCompletion; handleRegisterError, which shows the
 * message; or handleLoginMissingInformation, which fills MissingInformationManager and emits
 * goToMissingInfo.
 */
package com.minolio.ecommerce.auth

import android.graphics.Point
import android.view.View
import com.apollographql.apollo.api.Input
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.minolio.ecommerce.MainActivity
import com.minolio.ecommerce.R
import com.minolio.ecommerce.common.RNTEventEmitter
import com.minolio.ecommerce.common.getNetworkingSitePropertiesString
import com.minolio.ecommerce.common.showWebViewModal
import com.minolio.ecommerce.events.Event
import com.minolio.ecommerce.events.EventManager
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.registerForm.Validator
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gravity.common.GravitySiteProperties
import com.minolio.ecommerce.gravity.dynamicForm.FormField
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldModel
import com.minolio.ecommerce.gravity.dynamicForm.FormFieldValidatorModel
import com.minolio.ecommerce.gravity.dynamicForm.FormModel
import com.minolio.ecommerce.gravity.formItem.FormItem
import com.minolio.ecommerce.gravity.formItem.confirmable.ConfirmableFormItem
import com.minolio.ecommerce.gravity.marketingconsent.MarketingConsent
import com.minolio.ecommerce.gravity.missinginformation.MissingInformationViewType
import com.minolio.ecommerce.gravity.register.RegisterView
import com.minolio.ecommerce.gravity.register.TermsAndConditionsSpannableData
import com.minolio.ecommerce.gravity.socialButton.SocialButtonType
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerListener
import com.minolio.ecommerce.gravity.socialContainer.SocialContainerViewState
import com.minolio.ecommerce.networking.HorizonAPI
import unnamed.MessageViewType

/**
 * Exposed to JavaScript under reactComponentName; each created view shares the authenticator and
 * site-property fields below, and each new view reassigns them.
 */
class RNTRegisterViewManager(reactApplicationContext: ReactApplicationContext) : SimpleViewManager<RegisterView>() {
    private val reactComponentName = "RNTRegisterView"

    /**
     * Read once when the manager is built, and throws if no activity exists then; used for
     * site-property lookups, analytics events and the web view modal.
     */
    private val currentActivity = reactApplicationContext.currentActivity!!
    private val eventEmitter = RNTEventEmitter(reactApplicationContext)

    /**
     * Assigned only in createViewInstance; a click or callback that reaches them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var apolloAuthenticator: ApolloAuthenticator
    private lateinit var facebookAuthenticator: FacebookAuthenticator
    private lateinit var googleAuthenticator: GoogleAuthenticator

    /**
     * Used to turn an AuthenticationError into display text through getMessage.
     */
    private lateinit var networkingSiteProperties: NetworkingSiteProperties

    override fun getName(): String = reactComponentName

    override fun createViewInstance(reactContext: ThemedReactContext): RegisterView {
        // The cast throws unless the current activity is a MainActivity, which is the type that
        // holds the authenticator fields set below.
        val currentActivity = reactContext.currentActivity as MainActivity
        val registerView = object : RegisterView(currentActivity) {}
        this.apolloAuthenticator = ApolloAuthenticator(currentActivity)
        this.facebookAuthenticator = FacebookAuthenticator(currentActivity)
        this.googleAuthenticator = GoogleAuthenticator(currentActivity)

        networkingSiteProperties = NetworkingSiteProperties.getInstance(currentActivity, HorizonAPI.getInstance(currentActivity).client)

        // The activity keeps these authenticators, so its activity results reach the social
        // sign-in flows started here.
        currentActivity.facebookAuthenticator = facebookAuthenticator
        currentActivity.googleAuthenticator = googleAuthenticator

        // Runs asynchronously and writes into the view model only on Success; an entry with a null
        // key or a null value is dropped, so key "a" with value null never reaches the map.
        HorizonAPI.getInstance(currentActivity).client.getSiteProperties{
            if (it is SitePropertiesResponse.Success) {
                registerView.viewModel.remoteSiteProperties = it.siteProperties.mapNotNull { property ->
                    Pair(property.key ?: return@mapNotNull null, property.value ?: return@mapNotNull null) }.toMap()
            }
        }

        setUpSocialLoginProviders(registerView)
        setUpRegisterFunctionality(registerView)

        // Asks for another layout on every global layout pass of the view tree.
        registerView.viewTreeObserver.addOnGlobalLayoutListener({ registerView.requestLayout() })

        return registerView
    }

    private fun setUpRegisterFunctionality(registerView: RegisterView) {
        registerView.signUp.setOnClickListener {
            // Blocks repeat taps while the form is checked; it is re-enabled below when validation
            // fails, or in registerWithApollo's callback otherwise.
            it.isEnabled = false
            val mappedFields = HashMap<String, Any?>()
            var scrollPosition: Int? = null
            var shouldSignUp = true
            // Collect every field's value and remember where the first invalid field sits
            for (count in 0..registerView.dynamicForm.childCount) {
                if (registerView.dynamicForm.getChildAt(count) == null) continue
                val child: View? = registerView.dynamicForm.getChildAt(count)
                if (child !is FormField<*, *>) continue
                // Values are keyed by field name, so a later field with the same name overwrites
                // an earlier one.
                mappedFields[child.viewModel.name] = child.viewModel.inputValue
                if (!child.viewModel.validateField()) {
                    // Only the first invalid field picks the focus and scroll target; later
                    // invalid fields just keep sign-up blocked.
                    if (scrollPosition == null) {
                        if (child is ConfirmableFormItem) {
                            // A confirmable item holds two inputs; focus goes to the first unless
                            // it is valid, and then to the second, its confirmation.
                            var targetLocation = child.getChildAt(0) as FormItem
                            if (targetLocation.viewModel.validateField()) targetLocation = child.getChildAt(1) as FormItem
                            targetLocation.inputField.requestFocus()
                            val topLeft = getLocationOnScreen(targetLocation)
                            // The offset is the field's screen y minus its height; a field at y
                            // 900 and 120 tall gives a scroll of 780.
                            scrollPosition = topLeft.y - targetLocation.height
                        }
                        // An optional item takes focus only when its field pair has a non-blank
                        // first value, while a required item always does.
                        if (child is FormItem && !child.viewModel.isRequired && !child.viewModel.field?.first.isNullOrBlank()  || child is FormItem && child.viewModel.isRequired) {
                            child.inputField.requestFocus()
                            val topLeft = getLocationOnScreen(child)
                            scrollPosition = topLeft.y - child.height
                        }
                        if (child is MarketingConsent && !child.viewModel.validateField()) {
                            child.requestFocus()
                            val topLeft = getLocationOnScreen(child)
                            scrollPosition = topLeft.y - child.height
                        }
                    }
                    // Any single invalid field stops the request.
                    shouldSignUp = false
                }
            }

            if (shouldSignUp) {
                // A missing or null entry becomes an empty string; a non-String value makes the
                // cast throw.
                val email = mappedFields["email"] as String? ?: ""
                val password = mappedFields["password"] as String? ?: ""
                val fullName = mappedFields["fullName"] as String? ?: ""
                val marketingConsent = mappedFields["marketingConsent"] as String? ?: ""
                val phoneNumber = mappedFields["phoneNumber"] as String? ?: ""
                val referrerCode = mappedFields["referrerCode"] as String? ?: ""
                // Stays nullable so that "true" in any case gives true, any other text gives
                // false, and absence passes Input.optional(null).
                val loyaltyOptIn = mappedFields["loyaltyOptIn"] as String?
                registerWithApollo(registerView, email, password, fullName, marketingConsent, phoneNumber, referrerCode, Input.optional(loyaltyOptIn?.toBoolean()))
            } else {
                it.isEnabled = true
                // If no branch above set a target, the form scrolls to its bottom.
                if (scrollPosition == null) {
                    registerView.fullScroll(View.FOCUS_DOWN)
                } else {
                    registerView.smoothScrollBy(0, scrollPosition)
                }
            }
        }

        registerView.viewModel.spannablePair = buildTermsPair()
    }

    /**
     * Returns the view's top-left corner in screen coordinates, which the scroll offsets above
     * depend on.
     */
    private fun getLocationOnScreen(view: View): Point {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Point(location[0], location[1])
    }


    /**
     * Joins four site-property text parts into one sentence and attaches links to parts two and
     * four, both built as https plus the base URL resource plus a path resource.
     */
    private fun buildTermsPair() : Pair<String, List<TermsAndConditionsSpannableData>> {
        val termsBeforeLinkText = GravitySiteProperties.getInstance(currentActivity).getString("account.newaccount.createaccountform.termsandconditions.text.pt1")
        val termsText = GravitySiteProperties.getInstance(currentActivity).getString("account.newaccount.createaccountform.termsandconditions.text.pt2")
        val termsAndText = GravitySiteProperties.getInstance(currentActivity).getString("account.newaccount.createaccountform.termsandconditions.text.pt3")
        val privacyPolicyText = GravitySiteProperties.getInstance(currentActivity).getString("account.newaccount.createaccountform.termsandconditions.text.pt4")

        val spannables = listOf<TermsAndConditionsSpannableData>(
                TermsAndConditionsSpannableData("https://${currentActivity.getString(R.string.base_url)}${currentActivity.getString(R.string.terms_url)}", termsText) {
                    // Tapping the terms part opens the web view modal titled with the capitalized
                    // text; the lambda hands its URL argument back unchanged.
                    startWebViewActivity(it, termsText.capitalize())
                    it
                },
                TermsAndConditionsSpannableData("https://${currentActivity.getString(R.string.base_url)}${currentActivity.getString(R.string.privacy_policy_url)}", privacyPolicyText) {
                    startWebViewActivity(it, privacyPolicyText.capitalize())
                    it
                }
        )

        // Parts are joined with single spaces, so "A", "B", "C" and "D" become "A B C D", and the
        // two spannables name the text "B" and "D" to link.
        return Pair(termsBeforeLinkText + " " + termsText + " " + termsAndText + " " + privacyPolicyText, spannables)
    }

    private fun setUpSocialLoginProviders(registerView: RegisterView) {
        // Filled inside the async callback; a provider code that SocialButtonType.fromValue does
        // not map is left out.
        val socialButtons = mutableListOf<SocialButtonType>()

        apolloAuthenticator.getSocialLoginProviders {
            if (it is SocialLoginProvidersResponse.Success) {
                it.providers.forEach { provider ->
                    val socialButtonType = SocialButtonType.fromValue(provider.code)
                    if (socialButtonType != null) {
                        socialButtons.add(socialButtonType)
                    }
                }

                // The container state is set only on a Success response; otherwise the social
                // container is left as it was.
                registerView.socialContainer.viewModel.state = SocialContainerViewState(socialButtons, object : SocialContainerListener {
                    override fun socialButtonClicked(socialButtonType: SocialButtonType) {
                        when (socialButtonType) {
                            // Only Facebook and Google start a flow; any other button type does
                            // nothing.
                            SocialButtonType.Facebook -> registerWithFacebook(registerView)
                            SocialButtonType.Google -> registerWithGoogle(registerView)
                            else -> Unit
                        }
                    }
                })
            }
        }
    }

    /**
     * Button clicks stay off until a response arrives; Error and MissingInformation turn them back
     * on, while Success leaves them off. On Success the literal "socialLogin" fills both the email
     * and password of the completion event.
     */
    fun registerWithFacebook(registerView: RegisterView) {
        val platform = "facebook"
        registerView.socialContainer.setAdapterClickable(false)
        facebookAuthenticator.login { authenticationResponse, geminiAccount ->
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulSignUp(authenticationResponse.token, authenticationResponse.hashedEmail, false,  "socialLogin", "socialLogin", "facebook")
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleRegisterError(registerView, authenticationResponse.error, "register_failed_$platform", getNetworkingSitePropertiesString(currentActivity, "account.login.socialloginerror.unknown.message"))
                registerView.socialContainer.setAdapterClickable(true)
            } else if (authenticationResponse is AuthenticationResponse.MissingInformation) {
                handleLoginMissingInformation(registerView, authenticationResponse, geminiAccount, platform, getNetworkingSitePropertiesString(currentActivity, "account.login.socialloginerror.unknown.message"))
                registerView.socialContainer.setAdapterClickable(true)
            }
        }
    }

    /**
     * Same flow as registerWithFacebook, with the platform "google" used in the event names and as
     * the auth method.
     */
    fun registerWithGoogle(registerView: RegisterView) {
        val platform = "google"
        registerView.socialContainer.setAdapterClickable(false)
        googleAuthenticator.login { authenticationResponse, geminiAccount ->
            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulSignUp(authenticationResponse.token, authenticationResponse.hashedEmail, false,  "socialLogin", "socialLogin", "google")
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleRegisterError(registerView, authenticationResponse.error, "register_failed_$platform", getNetworkingSitePropertiesString(currentActivity, "account.login.socialloginerror.unknown.message"))
                registerView.socialContainer.setAdapterClickable(true)
            } else if (authenticationResponse is AuthenticationResponse.MissingInformation) {
                handleLoginMissingInformation(registerView, authenticationResponse, geminiAccount, platform, getNetworkingSitePropertiesString(currentActivity, "account.login.socialloginerror.unknown.message"))
                registerView.socialContainer.setAdapterClickable(true)
            }
        }
    }

    /**
     * Maps each validator one-to-one into a form validator model, keeping their order.
     */
    private fun buildValidatorList(validators: List<Validator>) : List<FormFieldValidatorModel> {
        val mutableList = mutableListOf<FormFieldValidatorModel>()
        validators.forEach {
            mutableList.add(FormFieldValidatorModel(it.name, it.argument))
        }
        return mutableList
    }

    /**
     * On a form Success, converts each returned field into a FormFieldModel with both boolean
     * flags false and opens the missing-information screen; on a form Error it shows the mapped
     * error instead. Any other form response does nothing.
     */
    private fun handleLoginMissingInformation(registerView: RegisterView, authenticationResponse: AuthenticationResponse.MissingInformation, geminiAccount: GeminiAccount, platform: String, errorMessage: String) {
        val formFieldModels = mutableListOf<FormFieldModel>()
        if (authenticationResponse.form is RegisterFormResponse.Success) {
            val form = authenticationResponse.form
            form.fields.forEach {
                formFieldModels.add(FormFieldModel(it.name, it.type, buildValidatorList(it.validators), false, false, it.options))
            }
            val missingInformationFormInfo = FormModel(form.identifier, formFieldModels)
            // The shared state is written before goToMissingInfo is emitted, so the screen that
            // event opens can read the token, platform and form; a null token is stored as an
            // empty string.
            MissingInformationManager.socialAuthenticationsTokenString = authenticationResponse.socialLoginToken ?: ""
            MissingInformationManager.missingInfoSocialPlatformProvider = platform
            MissingInformationManager.missingInformationViewType = MissingInformationViewType(missingInformationFormInfo, null)
            eventEmitter.sendEvent("goToMissingInfo", "")
            // The analytics text prefers the server's errorMessage and falls back to the mapped
            // AuthenticationError.
            val loginFailedEvent = Event("register_missingInfo_$platform", mapOf("error" to (authenticationResponse.errorMessage ?: authenticationResponse.error.getMessage(networkingSiteProperties))))
            EventManager.sendEvent(currentActivity, loginFailedEvent)
        } else if (authenticationResponse.form is RegisterFormResponse.Error) {
            val error = authenticationResponse.error.getMessage(networkingSiteProperties)
            val loginFailedEvent = Event("register_failed_$platform", mapOf("error" to (authenticationResponse.errorMessage ?: error)))
            EventManager.sendEvent(currentActivity, loginFailedEvent)
            // The user sees the mapped error even when the analytics event carried the server's
            // errorMessage.
            registerView.messageView.viewModel.state = MessageViewType.Error(error)
        }
    }

    /**
     * Re-enables sign-up in the callback whatever the response is; Success goes on as a sign-up
     * with platform "thg", and Error shows the message and scrolls back to the top. Any other
     * response type only restores the button.
     */
    private fun registerWithApollo(registerView: RegisterView, email: String, password: String, name: String, marketingConsent: String, mobileNumber: String, referralCode: String, loyaltyOptIn: Input<Boolean>) {
        registerView.signUp.isEnabled = false
        apolloAuthenticator.register(email, password, name, marketingConsent, mobileNumber, referralCode, loyaltyOptIn, currentActivity){ authenticationResponse ->
            registerView.signUp.isEnabled = true

            if (authenticationResponse is AuthenticationResponse.Success) {
                handleSuccessfulSignUp(authenticationResponse.token, authenticationResponse.hashedEmail, true, email, password, "thg")
            } else if (authenticationResponse is AuthenticationResponse.Error) {
                handleRegisterError(registerView, authenticationResponse.error, "register_failed", authenticationResponse.error.getMessage(networkingSiteProperties))
                registerView.smoothScrollTo(0, 0)
            }
        }
    }

    /**
     * Sends the analytics event before emitting signUpCompletion to JavaScript. A Google sign-in,
     * for example, yields event "login" with method "social" and authMethod "google", while email
     * sign-up yields "sign_up" with method "Email".
     */
    private fun handleSuccessfulSignUp(token: String, hashedEmail: String?, isSignUp: Boolean, email: String, password: String, platform: String) {
        val eventBody = Arguments.createMap()
        eventBody.putString("token", token)
        eventBody.putString("email", email)
        eventBody.putString("password", password)
        eventBody.putString("authMethod", platform)
        EventManager.sendEvent(currentActivity, Event(if(isSignUp) "sign_up" else "login", mapOf(
                "method" to if(platform == "thg") "Email" else "social",
                "logged_in_state" to "loggedin",
                "user_id" to (hashedEmail ?: "")))
        )
        eventEmitter.sendEvent("signUpCompletion", eventBody)
    }

    /**
     * The same reason text goes to the analytics event under "error" and to the on-screen message.
     */
    private fun handleRegisterError(registerView: RegisterView, error: AuthenticationError, eventName: String, registerFailedReason: String) {
        val registerFailedEvent = Event(eventName, mapOf(
                "error" to registerFailedReason))
        EventManager.sendEvent(currentActivity, registerFailedEvent)
        registerView.messageView.viewModel.state = MessageViewType.Error(registerFailedReason)
    }

    private fun startWebViewActivity(url: String, title: String) {
        showWebViewModal(currentActivity, url, title, true)
    }
}
