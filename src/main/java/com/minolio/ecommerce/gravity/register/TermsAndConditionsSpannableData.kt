package com.minolio.ecommerce.gravity.register

/**
 * Pairs a URL and a keyword with a function that maps one string to another.
 */
internal data class TermsAndConditionsSpannableData(
    val url: String,
    val keyword: String,
    val function: (String) -> String
)
