package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

/**
 * Why the API refused a forgotten-password request.
 */
enum class ForgottenPasswordError(
  override val rawValue: String
) : EnumValue {
  UNKNOWN_ERROR("UNKNOWN_ERROR"),

  USER_NOT_FOUND("USER_NOT_FOUND"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * Unlisted raw values read as UNKNOWN__. This is a separate case from the server's
     * UNKNOWN_ERROR.
     */
    fun safeValueOf(rawValue: String): ForgottenPasswordError = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
