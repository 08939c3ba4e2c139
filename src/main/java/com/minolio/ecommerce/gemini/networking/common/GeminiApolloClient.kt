/*
 * Wraps an ApolloClient so that each public method builds one GraphQL query or mutation and hands
 * it to the private enqueue helper, together with a builder for failure results and a mapper for
 * the response data, then returns at once. enqueue uses the mapper when the response carries data
 * and the failure builder otherwise, and posts the result through the one shared main-thread
 * Handler. Both social sign-in methods map their form the same way as getRegisterForm and then let
 * socialAnswer pick the result. The top-level getMessage extensions turn AuthenticationError and
 * ForgottenPasswordError values into display text through NetworkingSiteProperties keys.
 */
package com.minolio.ecommerce.gemini.networking.common

import android.os.Handler
import android.os.Looper
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import com.minolio.ecommerce.gemini.networking.GeminiAndroidForgottenPasswordMutation
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGetSitePropertiesForBucketQuery
import com.minolio.ecommerce.gemini.networking.GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery
import com.minolio.ecommerce.gemini.networking.GeminiAndroidLoginMutation
import com.minolio.ecommerce.gemini.networking.GeminiAndroidRegisterMutation
import com.minolio.ecommerce.gemini.networking.GeminiAndroidSocialLoginMissingInfoMutation
import com.minolio.ecommerce.gemini.networking.GeminiAndroidSocialLoginQuery
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterField
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.registerForm.Validator
import com.minolio.ecommerce.gemini.networking.siteProperties.SitePropertiesResponse
import com.minolio.ecommerce.gemini.networking.siteProperties.SiteProperty
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvider
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError
import com.minolio.ecommerce.gemini.networking.type.FormFieldType
import com.minolio.ecommerce.gemini.networking.type.ForgottenPasswordError
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation

/**
 * Runs the shop's GraphQL operations and maps each answer to the app's response types. Every
 * handler is called once, on the main thread.
 */
class GeminiApolloClient(val apolloClient: ApolloClient) {
    /**
     * Every enqueue call shares this Handler, so each handler runs on the main looper whatever
     * thread the Apollo callback arrives on.
     */
    private val mainThread = Handler(Looper.getMainLooper())

    /**
     * The component is sent wrapped in Input.optional. A null properties list gives an Error
     * naming the component, for example "No site properties for FRONTEND". Null entries are
     * dropped, and each value is turned into text with toString.
     */
    fun getSiteProperties(component: String = "FRONTEND", handler: (SitePropertiesResponse) -> Unit) =
        enqueue(apolloClient.query(GeminiAndroidGetSitePropertiesForBucketQuery(Input.optional(component))), handler,
            { SitePropertiesResponse.Error(it) }) { data ->
            data.siteProperties?.properties?.let { properties ->
                SitePropertiesResponse.Success(properties.filterNotNull().map { SiteProperty(it.key, it.value.toString()) })
            } ?: SitePropertiesResponse.Error("No site properties for $component")
        }

    /**
     * A missing login object and a login with no error both fall back to UNKNOWN__ when no token
     * came back.
     */
    fun login(username: String, password: String, alternateAuthEnabled: Boolean, handler: (AuthenticationResponse) -> Unit) =
        enqueue(apolloClient.mutate(GeminiAndroidLoginMutation(username, password, alternateAuthEnabled)), handler,
            { AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, it) }) { data ->
            val login = data.login
            // The token is kept as received and turned into a String only when Success is built.
            val token = login?.token
            // Success needs both no error and a token. A token that arrives together with an error
            // still gives Error, and that Error carries the passwordResetToken as text, or null
            // when there is none.
            if (login?.error == null && token != null) AuthenticationResponse.Success(token.toString(), login.customer?.hashedEmail)
            else AuthenticationResponse.Error(login?.error ?: AuthenticationError.UNKNOWN__,
                passwordResetToken = login?.passwordResetToken?.toString())
        }

    /**
     * With Apollo's Input type, phoneNumber and loyaltyOptIn can be left out of the request
     * entirely (Input.absent) or sent as an explicit null.
     */
    fun register(email: String, password: String, fullName: String, marketingConsent: String, phoneNumber: Input<String?>,
                 referralCode: String, loyaltyOptIn: Input<Boolean?>, handler: (AuthenticationResponse) -> Unit) =
        enqueue(apolloClient.mutate(GeminiAndroidRegisterMutation(email, password, fullName, marketingConsent, phoneNumber,
            referralCode, loyaltyOptIn)), handler, { AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, it) }) { data ->
            val token = data.register.token
            // Unlike login, register is read without a null check, and its Error carries no
            // password reset token.
            if (data.register.error == null && token != null) AuthenticationResponse.Success(token.toString(), data.register.customer?.hashedEmail)
            else AuthenticationResponse.Error(data.register.error ?: AuthenticationError.UNKNOWN__)
        }

    /**
     * Field types go through registerField. Each validator keeps its name's raw text and its
     * argument. answerOptions stays null when absent, and null options inside it are dropped.
     */
    fun getRegisterForm(handler: (RegisterFormResponse) -> Unit) =
        enqueue(apolloClient.query(GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery()), handler,
            { RegisterFormResponse.Error(it) }) { data ->
            data.registerForm?.let { form ->
                RegisterFormResponse.Success(form.identifier, form.fields.map { field ->
                    registerField(field.name, field.type, field.validators.map { Validator(it.name.rawValue, it.argument) },
                        field.confirmable, field.required, field.answerOptions?.mapNotNull { it?.optionKey })
                })
            } ?: RegisterFormResponse.Error("No register form")
        }

    /**
     * Sends the same query as getRegisterForm but reads only its socialLoginProviders part. Each
     * provider's name is turned into text with toString.
     */
    fun getSocialLoginProviders(handler: (SocialLoginProvidersResponse) -> Unit) =
        enqueue(apolloClient.query(GeminiAndroidGet_SocialLoginProviders_RegisterFormQuery()), handler,
            { SocialLoginProvidersResponse.Error(it) }) { data ->
            data.socialLoginProviders?.let { providers ->
                SocialLoginProvidersResponse.Success(providers.map { SocialLoginProvider(it.code, it.name.toString(), it.iconUrl) })
            } ?: SocialLoginProvidersResponse.Error("No social login providers")
        }

    /** Answers null when the reset email is on its way, else why it is not. */
    fun forgotPassword(email: String, handler: (ForgottenPasswordError?) -> Unit) =
        enqueue(apolloClient.mutate(GeminiAndroidForgottenPasswordMutation(email)), handler,
            { ForgottenPasswordError.UNKNOWN_ERROR }) { it.forgottenPassword }

    /** Signs in with the social authentication token that the social-login service issued. */
    fun exchangeSocialAuthenticationToken(token: String, handler: (AuthenticationResponse) -> Unit) =
        enqueue(apolloClient.query(GeminiAndroidSocialLoginQuery(token)), handler,
            { AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, it) }) { data ->
            val exchange = data.exchangeSocialAuthenticationToken
            // Every value below is read null-safely, so a missing exchange ends up as
            // Error(UNKNOWN__) through socialAnswer's last branch.
            val response = exchange?.authenticationResponse
            // The form is mapped exactly as in getRegisterForm. The social login token is passed
            // on so that a MissingInformation answer can carry it to submitMissingInformation.
            socialAnswer(response?.error, response?.token, response?.customer?.hashedEmail, exchange?.form?.let { form ->
                RegisterFormResponse.Success(form.identifier, form.fields.map { field ->
                    registerField(field.name, field.type, field.validators.map { Validator(it.name.rawValue, it.argument) },
                        field.confirmable, field.required, field.answerOptions?.mapNotNull { it?.optionKey })
                })
            }, exchange?.socialLoginToken)
        }

    /**
     * Sends the token together with the information the user filled in, and reads its answer with
     * the same socialAnswer rules as exchangeSocialAuthenticationToken.
     */
    fun submitMissingInformation(token: String, missingInformation: SocialLoginMissingInformation, handler: (AuthenticationResponse) -> Unit) =
        enqueue(apolloClient.mutate(GeminiAndroidSocialLoginMissingInfoMutation(token, missingInformation)), handler,
            { AuthenticationResponse.Error(AuthenticationError.UNKNOWN__, it) }) { data ->
            val socialLogin = data.socialLogin
            // A null socialLogin makes every argument below null, which yields Error(UNKNOWN__).
            val response = socialLogin?.authenticationResponse
            // A second form in this answer means the account still lacks information, and the user
            // is asked again with the new socialLoginToken.
            socialAnswer(response?.error, response?.token, response?.customer?.hashedEmail, socialLogin?.form?.let { form ->
                RegisterFormResponse.Success(form.identifier, form.fields.map { field ->
                    registerField(field.name, field.type, field.validators.map { Validator(it.name.rawValue, it.argument) },
                        field.confirmable, field.required, field.answerOptions?.mapNotNull { it?.optionKey })
                })
            }, socialLogin?.socialLoginToken)
        }

    /** A social sign-in's answer: signed in, a form of what the account still lacks with a new token, or an error. */
    private fun socialAnswer(error: AuthenticationError?, token: Any?, hashedEmail: String?, form: RegisterFormResponse?,
                             socialLoginToken: Any?) = when {
        // A token with no error wins, even when a form is present as well.
        error == null && token != null -> AuthenticationResponse.Success(token.toString(), hashedEmail)
        // Any form without a usable token asks for more information. For example, no error, no
        // token and a form give MissingInformation(UNKNOWN__, form, socialLoginToken as text).
        form != null -> AuthenticationResponse.MissingInformation(error ?: AuthenticationError.UNKNOWN__, form = form,
            socialLoginToken = socialLoginToken?.toString())
        else -> AuthenticationResponse.Error(error ?: AuthenticationError.UNKNOWN__)
    }

    /**
     * A null field type becomes an empty string rather than failing.
     */
    private fun registerField(name: String, type: FormFieldType?, validators: List<Validator>, confirmable: Boolean,
                              required: Boolean, options: List<String>?) =
        RegisterField(name, type?.rawValue ?: "", validators, confirmable, required, options)

    /**
     * Runs the call and hands the mapped answer, or the failure's, to the handler on the main
     * thread. An answer without data counts as a failure.
     */
    private fun <D, R> enqueue(call: ApolloCall<D>, handler: (R) -> Unit, failure: (String) -> R, map: (D) -> R) {
        // The call runs asynchronously. Exactly one of onResponse and onFailure handles it, and
        // each posts the handler once.
        call.enqueue(object : ApolloCall.Callback<D>() {
            // Arrives when the server answered, which can include GraphQL errors.
            override fun onResponse(response: Response<D>) {
                val data = response.data
                // Any data is mapped, and errors beside it are ignored. Without data, the error
                // messages are joined with ", ". For example, errors "a" and "b" give failure("a,
                // b"), a null error list gives "No data", and an empty list gives an empty
                // message.
                val result = if (data != null) map(data) else failure(response.errors?.joinToString { it.message } ?: "No data")
                // The result is computed on the callback's thread, and only the handler call is
                // moved to the main thread.
                mainThread.post { handler(result) }
            }

            // Transport or parsing failures land here, and the exception's text becomes the
            // failure message.
            override fun onFailure(e: ApolloException) {
                // e.toString() includes the exception class name as well as its message.
                mainThread.post { handler(failure(e.toString())) }
            }
        })
    }
}

/**
 * Because this when is an expression over an enum, every constant needs a branch, so adding an
 * AuthenticationError constant breaks compilation until it is mapped here. Keys resolve through
 * NetworkingSiteProperties.getString, which falls back to string resources.
 */
fun AuthenticationError.getMessage(networkingSiteProperties: NetworkingSiteProperties): String =
    when (this) {
        AuthenticationError.ACCOUNT_EXISTS -> networkingSiteProperties.getString("errors.account.emailinuse")
        AuthenticationError.ALREADY_USED_TOKEN -> networkingSiteProperties.getString("errors.general.unknown")
        AuthenticationError.EXPIRED_TOKEN -> networkingSiteProperties.getString("errors.general.unknown")
        AuthenticationError.INVALID_TOKEN -> networkingSiteProperties.getString("errors.general.unknown")
        AuthenticationError.EMAIL_VERIFICATION_SENT -> networkingSiteProperties.getString("account.login.error.pending_action")
        AuthenticationError.OK_REQUIRES_PASSWORD_RESET -> networkingSiteProperties.getString("account.login.error.ok_requires_reset_password")
        AuthenticationError.ACCOUNT_LOCKED -> networkingSiteProperties.getString("account.login.error.account_locked")
        AuthenticationError.FAILED_LOGIN -> networkingSiteProperties.getString("account.login.error.failed_login")
        AuthenticationError.INVALID_DATA -> networkingSiteProperties.getString("account.login.error.invalid_data")
        AuthenticationError.INVALID_PASSWORD -> networkingSiteProperties.getString("account.login.error.incorrect_password")
        AuthenticationError.SOCIAL_LINK_PENDING -> networkingSiteProperties.getString("account.login.error.pending_action")
        AuthenticationError.UNKNOWN__ -> networkingSiteProperties.getString("errors.general.unknown")
    }

/** The same message, with the error as first argument (LoginActivity's form). */
@JvmName("getMessageOf")
fun getMessage(error: AuthenticationError, networkingSiteProperties: NetworkingSiteProperties) = error.getMessage(networkingSiteProperties)

/**
 * Same key lookup as above. Both UNKNOWN_ERROR and UNKNOWN__ show the general unknown-error text.
 */
fun ForgottenPasswordError.getMessage(networkingSiteProperties: NetworkingSiteProperties): String =
    when (this) {
        ForgottenPasswordError.UNKNOWN_ERROR -> networkingSiteProperties.getString("errors.general.unknown")
        ForgottenPasswordError.USER_NOT_FOUND -> networkingSiteProperties.getString("account.login.error.account_not_found")
        ForgottenPasswordError.UNKNOWN__ -> networkingSiteProperties.getString("errors.general.unknown")
    }
