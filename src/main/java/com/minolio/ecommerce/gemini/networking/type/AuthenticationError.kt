/*
 * Maps the API's sign-in and registration error codes to constants; Authenticator itself answers
 * with FAILED_LOGIN and UNKNOWN__.
 */
package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

/**
 * Why the API refused a sign-in or a registration.
 */
enum class AuthenticationError(
  override val rawValue: String
) : EnumValue {
  ACCOUNT_EXISTS("ACCOUNT_EXISTS"),

  ACCOUNT_LOCKED("ACCOUNT_LOCKED"),

  ALREADY_USED_TOKEN("ALREADY_USED_TOKEN"),

  EMAIL_VERIFICATION_SENT("EMAIL_VERIFICATION_SENT"),

  EXPIRED_TOKEN("EXPIRED_TOKEN"),

  FAILED_LOGIN("FAILED_LOGIN"),

  INVALID_DATA("INVALID_DATA"),

  INVALID_PASSWORD("INVALID_PASSWORD"),

  INVALID_TOKEN("INVALID_TOKEN"),

  OK_REQUIRES_PASSWORD_RESET("OK_REQUIRES_PASSWORD_RESET"),

  SOCIAL_LINK_PENDING("SOCIAL_LINK_PENDING"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * A linear search over all constants by rawValue; any code not listed here reads as UNKNOWN__
     * instead of throwing.
     */
    fun safeValueOf(rawValue: String): AuthenticationError = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
