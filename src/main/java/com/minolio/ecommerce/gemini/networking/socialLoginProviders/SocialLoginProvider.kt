/*
 * Immutable description of one social login provider, whose icon URL may be null.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginProviders

data class SocialLoginProvider(
    val code: String,
    val name: String,
    val iconUrl: String?
)
