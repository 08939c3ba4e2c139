package com.minolio.ecommerce.gravity.validation

import android.util.Patterns

/**
 * A rule a field's input must meet, with the message shown when it does not.
 */
sealed class ValidationRule(val message: String) {
    abstract fun isValid(input: String): Boolean

    class EmailValidationRule(message: String) : ValidationRule(message) {
        override fun isValid(input: String) = Patterns.EMAIL_ADDRESS.matcher(input).matches()
    }
}
