package com.minolio.ecommerce.gemini.networking.type

import com.apollographql.apollo.api.EnumValue

/**
 * The kind of a form field.
 */
enum class FormFieldType(
  override val rawValue: String
) : EnumValue {
  TEXT("TEXT"),

  EMAIL("EMAIL"),

  PASSWORD("PASSWORD"),

  PHONE_NUMBER("PHONE_NUMBER"),

  MARKETING_CONSENT("MARKETING_CONSENT"),

  /**
   * Auto generated constant for unknown enum values
   */
  UNKNOWN__("UNKNOWN__");

  companion object {
    /**
     * A field kind added on the server reads as UNKNOWN__, so such a form still parses.
     */
    fun safeValueOf(rawValue: String): FormFieldType = values().find { it.rawValue == rawValue } ?: UNKNOWN__
  }
}
