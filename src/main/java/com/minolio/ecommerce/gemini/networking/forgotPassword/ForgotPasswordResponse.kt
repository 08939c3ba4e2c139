/*
 * Represents a forgot-password result as either a stateless success singleton or an error carrying
 * a message string.
 */
package com.minolio.ecommerce.gemini.networking.forgotPassword

import com.minolio.ecommerce.gemini.networking.login.Failable

sealed class ForgotPasswordResponse : Failable {
    object Success : ForgotPasswordResponse()
    data class Error(
        val error: String,
    ) : ForgotPasswordResponse()
}
