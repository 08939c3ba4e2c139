/*
 * Models an authentication call's outcome as one of three Failable subtypes: a success holding a
 * token, a case that still needs registration form data, or a typed error.
 */
package com.minolio.ecommerce.gemini.networking.login

import com.minolio.ecommerce.gemini.networking.registerForm.RegisterFormResponse
import com.minolio.ecommerce.gemini.networking.type.AuthenticationError

sealed class AuthenticationResponse : Failable {
    data class Success(
        val token: String,
        val hashedEmail: String? = null
    ) : AuthenticationResponse()

    /**
     * Pairs the error code with the registration form to show; the message and social login token
     * default to null.
     */
    data class MissingInformation(
        val error: AuthenticationError,
        val errorMessage: String? = null,
        val form: RegisterFormResponse,
        val socialLoginToken: String? = null
    ) : AuthenticationResponse()

    /**
     * Only the error code is required, so a failure can be built from the enum value alone.
     */
    data class Error(
        val error: AuthenticationError,
        val description: String? = null,
        val passwordResetToken: String? = null
    ) : AuthenticationResponse()
}
