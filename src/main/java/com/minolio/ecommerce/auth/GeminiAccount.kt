package com.minolio.ecommerce.auth

/** The provider account a social sign-in went through; the email is there when the provider gave one. */
data class GeminiAccount(val providerName: String, val email: String? = null)
