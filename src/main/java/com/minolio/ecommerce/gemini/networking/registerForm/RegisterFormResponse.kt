package com.minolio.ecommerce.gemini.networking.registerForm

import com.minolio.ecommerce.gemini.networking.login.Failable

/**
 * A form from the API: its identifier and fields, or why it could not be had.
 */
sealed class RegisterFormResponse : Failable {
    /**
     * Both cases are final, so a when over them can be exhaustive.
     */
    data class Success(val identifier: String, val fields: List<RegisterField>) : RegisterFormResponse()
    data class Error(val message: String) : RegisterFormResponse()
}
