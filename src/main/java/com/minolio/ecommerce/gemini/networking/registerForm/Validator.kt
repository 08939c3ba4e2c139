package com.minolio.ecommerce.gemini.networking.registerForm

/**
 * A validation rule of a form field; argument is null where the rule takes no value.
 */
data class Validator(
    val name: String,
    val argument: String?
)
