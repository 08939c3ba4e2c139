/*
 * Describes a form as an identifier plus its list of field models; the class is open, so it can be
 * subclassed.
 */
package com.minolio.ecommerce.gravity.dynamicForm

import com.minolio.ecommerce.gravity.common.GViewState

import kotlinx.parcelize.Parcelize

@Parcelize
open class FormModel(
	
	val identifier: String = "",
	val fields: List<FormFieldModel> = ArrayList()

): GViewState
