package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

/**
 * Where a site property is shown; the code names no location, so each reads as UNKNOWN__.
 */
enum class LocalizedStringLocation(
  override val rawValue: String
) : EnumValue {
  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * UNKNOWN__ is the only constant, so this never throws, whatever the server sends.
     */
    fun safeValueOf(rawValue: String): LocalizedStringLocation = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
