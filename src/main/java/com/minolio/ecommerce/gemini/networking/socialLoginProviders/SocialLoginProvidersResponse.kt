/*
 * Outcome of fetching social login providers: either the provider list or an error message.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginProviders

import com.minolio.ecommerce.gemini.networking.login.Failable

sealed class SocialLoginProvidersResponse : Failable {
    data class Success(val providers: List<SocialLoginProvider>) : SocialLoginProvidersResponse()
    data class Error(val message: String) : SocialLoginProvidersResponse()
}
