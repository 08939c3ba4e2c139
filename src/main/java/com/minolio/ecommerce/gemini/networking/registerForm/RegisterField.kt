/*
 * One form field's definition; every property has a default, so it can be built with no arguments.
 */
package com.minolio.ecommerce.gemini.networking.registerForm

data class RegisterField(
  val name: String = "",
  val type: String = "",
  val validators: List<Validator> = ArrayList(),
  val confirmable: Boolean = false,
  val required: Boolean = false,
  val options: List<String>? = ArrayList()
)
