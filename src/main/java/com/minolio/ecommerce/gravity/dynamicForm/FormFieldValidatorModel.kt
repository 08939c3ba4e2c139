/*
 * Holds one form field validator as a name plus an optional argument, parcelized as view state.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.GViewState

import kotlinx.parcelize.Parcelize

@Parcelize
data class FormFieldValidatorModel(

	val name: String = "",
	val argument: String? = null

): GViewState
