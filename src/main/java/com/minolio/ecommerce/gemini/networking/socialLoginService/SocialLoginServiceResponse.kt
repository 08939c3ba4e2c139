/*
 * Outcome of a social login service call: a token on success, otherwise an error message.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

sealed class SocialLoginServiceResponse {
    data class Success(val token: String) : SocialLoginServiceResponse()
    data class Error(val message: String) : SocialLoginServiceResponse()
}
