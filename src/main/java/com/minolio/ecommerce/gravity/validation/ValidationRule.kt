package com.minolio.ecommerce.gravity.validation

import android.util.Patterns

/**
 * A rule a field's input must meet, with the message shown when it does not.
 */
sealed class ValidationRule(val message: String) {
    abstract fun isValid(input: String): Boolean

    class EmailValidationRule(message: String) : ValidationRule(message) {
        /**
         * matches() needs the whole input to match, so an empty input fails.
         */
        override fun isValid(input: String) = Patterns.EMAIL_ADDRESS.matcher(input).matches()
    }

    /** No more than [maxLength] characters. */
    class MaxLengthValidationRule(message: String, private val maxLength: Int) : ValidationRule(message) {
        /**
         * length counts UTF-16 units, so a character outside the BMP counts as two.
         */
        override fun isValid(input: String) = input.length <= maxLength
    }

    /** At least [minLength] characters. */
    class MinLengthValidationRule(message: String, private val minLength: Int) : ValidationRule(message) {
        override fun isValid(input: String) = input.length >= minLength
    }

    /** The whole input matches [pattern]. */
    class RegexValidationRule(message: String, pattern: String) : ValidationRule(message) {
        /**
         * The pattern is compiled once. An invalid pattern throws here, at construction.
         */
        private val regex = Regex(pattern)

        /**
         * The whole input must match: "a+" fails on "xa".
         */
        override fun isValid(input: String) = regex.matches(input)
    }

    /** At least [minCount] characters of the class [characters], e.g. "\\p{Lu}" for capitals. */
    class MinCountValidationRule(message: String, characters: String, private val minCount: Int) : ValidationRule(message) {
        private val regex = Regex(characters)

        /**
         * Counts non-overlapping matches. "\\p{Lu}" on "AbC" gives 2, and a minCount of 0 always
         * passes.
         */
        override fun isValid(input: String) = regex.findAll(input).count() >= minCount
    }
}
