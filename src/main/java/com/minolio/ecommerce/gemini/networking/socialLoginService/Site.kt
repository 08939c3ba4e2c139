/*
 * Site, subsite, provider name and expiry time, plus an access token and an auth code that both
 * default to null.
 */
package com.minolio.ecommerce.gemini.networking.socialLoginService

data class Site(
    val site: Int,
    val subsite: String,
    val expiryTime: Int,
    val providerName: String,
    val accessToken: String? = null,
    val authCode: String? = null
)
