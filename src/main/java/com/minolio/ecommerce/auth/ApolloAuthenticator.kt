/*
 * Wraps the shop's API client, taken from the HorizonAPI singleton of the given activity, for
 * email sign-in, sign-up, password reset and the social missing-information step. Most methods
 * pass their arguments and callback straight to the client; register reshapes two optional inputs
 * first, and forgotPassword turns the client's nullable error into a ForgotPasswordResponse. No
 * state is kept beyond the client reference.
 */
package com.minolio.ecommerce.auth

import android.app.Activity
import com.apollographql.apollo.api.Input
import com.minolio.ecommerce.gemini.networking.common.NetworkingSiteProperties
import com.minolio.ecommerce.gemini.networking.common.getMessage
import com.minolio.ecommerce.gemini.networking.forgotPassword.ForgotPasswordResponse
import com.minolio.ecommerce.gemini.networking.login.AuthenticationResponse
import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.socialLoginProviders.SocialLoginProvidersResponse
import com.minolio.ecommerce.gemini.networking.type.SocialLoginMissingInformation
import com.minolio.ecommerce.networking.HorizonAPI

/**
 * Signs in, registers and fetches the sign-up form and social providers through the shop's API.
 * Every callback runs once, on the main thread.
 */
class ApolloAuthenticator(activity: Activity) {
    /**
     * Read once per instance; every call below goes through this same client.
     */
    private val client = HorizonAPI.getInstance(activity).client

    fun getRegisterForm(callback: (RegisterFormResponse) -> Unit) = client.getRegisterForm(callback)

    fun getSocialLoginProviders(callback: (SocialLoginProvidersResponse) -> Unit) = client.getSocialLoginProviders(callback)

    fun login(username: String, password: String, alternateAuthEnabled: Boolean, activity: Activity,
              callback: (AuthenticationResponse) -> Unit) = client.login(username, password, alternateAuthEnabled, callback)

    /** An empty phone number is sent as none; Apollo's Input is invariant, so the loyalty choice is rewrapped. */
    fun register(email: String, password: String, fullName: String, marketingConsent: String, phoneNumber: String,
                 referralCode: String, loyaltyOptIn: Input<Boolean>, activity: Activity,
                 callback: (AuthenticationResponse) -> Unit) =
        client.register(email, password, fullName, marketingConsent, Input.optional(phoneNumber.ifEmpty { null }),
            referralCode, Input.optional(loyaltyOptIn.value), callback)

    /**
     * The client hands back null when the request went through, giving Success; a non-null error
     * becomes Error, carrying the text getMessage builds from the site properties fetched for this
     * activity and client.
     */
    fun forgotPassword(email: String, activity: Activity, callback: (ForgotPasswordResponse) -> Unit) =
        client.forgotPassword(email) { error ->
            callback(error?.let { ForgotPasswordResponse.Error(it.getMessage(NetworkingSiteProperties.getInstance(activity, client))) }
                ?: ForgotPasswordResponse.Success)
        }

    /**
     * The token is the social authentication token of a pending social sign-in; only the fields
     * defined in missingInformation reach the request, as its marshaller writes nothing for absent
     * ones.
     */
    fun submitMissingInformation(token: String, missingInformation: SocialLoginMissingInformation,
                                 callback: (AuthenticationResponse) -> Unit) =
        client.submitMissingInformation(token, missingInformation, callback)
}
