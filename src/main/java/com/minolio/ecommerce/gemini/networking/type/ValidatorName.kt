package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

/**
 * The rule a form field is validated by.
 */
enum class ValidatorName(
  override val rawValue: String
) : EnumValue {
  MAX_LENGTH("MAX_LENGTH"),

  MIN_LENGTH("MIN_LENGTH"),

  NO_DIGITS("NO_DIGITS"),

  NO_SPECIAL_CHARACTERS("NO_SPECIAL_CHARACTERS"),

  REGEX_MATCHES("REGEX_MATCHES"),

  MIN_UPPERCASE("MIN_UPPERCASE"),

  MIN_LOWERCASE("MIN_LOWERCASE"),

  MIN_NUMBERS("MIN_NUMBERS"),

  MIN_SPECIAL_CHARACTERS("MIN_SPECIAL_CHARACTERS"),

  EMAIL_VALIDATION("EMAIL_VALIDATION"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * A rule added on the server reads as UNKNOWN__, so the form still parses.
     */
    fun safeValueOf(rawValue: String): ValidatorName = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
